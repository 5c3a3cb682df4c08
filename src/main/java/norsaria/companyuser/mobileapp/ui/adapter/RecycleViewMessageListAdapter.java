/*
 * Lists received messages in a RecyclerView, one row per ObjMessageList.Item showing its head,
 * body, registering person and date. The constructor copies the caller's list, and addItem and
 * clearItem change that copy under syncLock. getItemCount and onBindViewHolder read the copy
 * without the lock. onCreateViewHolder hands the current entry listener to each new holder, so
 * setOnEntryClickListener has to come before the rows are created.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjMessageList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Adapter for received message rows. Adding and clearing do not notify the view; the caller has
 * to refresh it.
 */
public class RecycleViewMessageListAdapter extends RecyclerView.Adapter<RecycleViewMessageListAdapter.RecyclerItemViewHolder> {

    /**
     * Row holder. Item clicks reach the listener only when one was given at creation, with the
     * position at the moment of the click.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Always replaced by the constructor argument, which is the view type RecyclerView passed
         * to onCreateViewHolder.
         */
        private int viewType = 1;
        private OnEntryClickListener clickListener = null;

        public TextView m_tvw_head;
        public TextView m_tvw_body;
        public TextView m_tvw_reg_person;
        public TextView m_tvw_reg_date;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener clicker) {
            super(itemView);

            this.viewType = viewType;
            this.clickListener = clicker;

            // Without a listener the row gets no click handler at all, so clicks on it do nothing.
            if (null != clicker)
                itemView.setOnClickListener(this);

            m_tvw_head = itemView.findViewById(R.id.tvw_item_message_head);
            m_tvw_body = itemView.findViewById(R.id.tvw_item_message_body);
            m_tvw_reg_person = itemView.findViewById(R.id.tvw_item_message_reg_person);
            m_tvw_reg_date = itemView.findViewById(R.id.tvw_item_message_reg_date);
        }

        @Override
        public void onClick(View v) {
            if (null != clickListener)
                clickListener.onEntryClick(v, this.viewType, getLayoutPosition());
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    private final Object syncLock = new Object();
    /**
     * Guarded by syncLock in addItem, getItemAt and clearItem only.
     */
    private ArrayList<ObjMessageList.Item> items = new ArrayList<>();

    private OnEntryClickListener entryClickListener = null;

    public RecycleViewMessageListAdapter(BaseActivity activity, ArrayList<ObjMessageList.Item> items) {
        if (items != null) {
            // The rows are copied, so later changes to the caller's list are not seen here; a null
            // list leaves the adapter empty.
            this.items.addAll(items);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener clicker) {
        this.entryClickListener = clicker;
    }

    public void addItem(ObjMessageList.Item item) {
        synchronized (syncLock) {
            this.items.add(item);
        }
    }

    /**
     * Returns null past the end of the list.
     */
    public ObjMessageList.Item getItemAt(int position) {
        synchronized (syncLock) {
            if (position < 0 || position >= this.items.size()) {
                return null;
            }
            return this.items.get(position);
        }
    }

    public void clearItem() {
        synchronized (syncLock) {
            this.items.clear();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_message_list, parent, false);
        // The listener is captured when the holder is created, so a listener set later reaches
        // only holders created after it.
        return new RecyclerItemViewHolder(view, viewType, this.entryClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        ObjMessageList.Item item = this.items.get(position);
        // addItem accepts null, and a null entry skips binding, leaving the holder's texts as they
        // were last bound.
        if (item != null) {
            holder.m_tvw_head.setText(item.head);
            holder.m_tvw_body.setText(item.body);
            holder.m_tvw_reg_person.setText(item.reg_person);
            holder.m_tvw_reg_date.setText(item.reg_date);
        }
    }
}
