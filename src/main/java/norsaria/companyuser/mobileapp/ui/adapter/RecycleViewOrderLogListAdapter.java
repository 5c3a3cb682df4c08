/*
 * Shows order log entries in a RecyclerView, each with a date, the old and new state, a memo and
 * the name of the person who registered it. The list is filled by the constructor and changed by
 * addItem, clearItem and sort, which take a lock; onBindViewHolder reads an entry by the holder's
 * adapter position and fills five text views, turning state codes into strings with
 * ObjOrder.getStateStringId. A tap on a row goes through the view holder to an optional
 * OnEntryClickListener.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderLogList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewOrderLogListAdapter extends RecyclerView.Adapter<RecycleViewOrderLogListAdapter.RecyclerItemViewHolder> {

    public interface OnEntryClickListener {
        void onEntryClick(View view, int viewType, int position);
    }

    private final Object lock = new Object();
    private ArrayList<ObjOrderLogList.Item> items = new ArrayList<>();
    private OnEntryClickListener listener = null;

    /**
     * Copies the given entries into the adapter's own list; a null list leaves it empty.
     */
    public RecycleViewOrderLogListAdapter(BaseActivity activity, ArrayList<ObjOrderLogList.Item> objShareDriver) {
        items.clear();

        if (null != objShareDriver) {
            items.addAll(objShareDriver);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the entry without sending a RecyclerView notification.
     */
    public void addItem(ObjOrderLogList.Item item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    public void clearItem() {
        synchronized (lock) {
            items.clear();
        }
    }

    /**
     * A position at or past the size yields null.
     */
    public ObjOrderLogList.Item getItemAt(int position) {
        if (null == items) return null;
        synchronized (lock) {
            if (position < items.size())
                return items.get(position);
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int viewType) {
        // The position comes from the holder rather than the int argument; nothing is set when
        // there is no position or no AppCore instance.
        final int position = holder.getAdapterPosition();
        if (position < 0) return;
        ObjOrderLogList.Item item = items.get(position);
        if (null == item) return;

        if (AppCore.getInstance() == null) return;
        holder.m_tvw_item_order_log_date.setText(item.reg_datetime);
        holder.m_tvw_item_order_log_old_state.setText(ObjOrder.getStateStringId(item.old_state_cd));
        holder.m_tvw_item_order_log_new_state.setText(ObjOrder.getStateStringId(item.new_state_cd));
        holder.m_tvw_item_order_log_memo.setText(item.log_body);
        holder.m_tvw_item_order_log_reg_id.setText(item.reg_person_name);
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_order_log_list, viewGroup, false);
        return new RecyclerItemViewHolder(view, viewType, listener);
    }

    /**
     * Reorders the entries in place and sends no RecyclerView notification; an empty list is left
     * alone.
     */
    public void sort(Comparator<ObjOrderLogList.Item> comparator) {
        synchronized (lock) {
            if (items.size() > 0) {
                Collections.sort(items, comparator);
            }
        }
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;
        private OnEntryClickListener listener;

        public TextView m_tvw_item_order_log_date;
        public TextView m_tvw_item_order_log_old_state;
        public TextView m_tvw_item_order_log_new_state;
        public TextView m_tvw_item_order_log_memo;
        public TextView m_tvw_item_order_log_reg_id;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);

            this.viewType = viewType;
            this.listener = listener;

            // Clicks are wired only when a listener exists at creation, so a listener set later
            // through setOnEntryClickListener does not reach existing holders.
            if (null != listener) {
                itemView.setOnClickListener(this);
            }

            m_tvw_item_order_log_date = itemView.findViewById(R.id.tvw_item_order_log_date);
            m_tvw_item_order_log_old_state = itemView.findViewById(R.id.tvw_item_order_log_old_state);
            m_tvw_item_order_log_new_state = itemView.findViewById(R.id.tvw_item_order_log_new_state);
            m_tvw_item_order_log_memo = itemView.findViewById(R.id.tvw_item_order_log_memo);
            m_tvw_item_order_log_reg_id = itemView.findViewById(R.id.tvw_item_order_log_reg_id);
        }

        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View view) {
            // Passes the tapped view, the stored type and the current layout position.
            if (null != listener)
                listener.onEntryClick(view, viewType, getLayoutPosition());
        }
    }
}
