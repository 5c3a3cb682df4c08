/*
 * Backs a RecyclerView list of notices held in one list of ObjNoticeList.Item; the activity
 * argument is not kept. Add, lookup, clear and sort take syncLock and do not notify the
 * RecyclerView, so the view reflects changes only after the host notifies it. Binding writes into
 * the row the notice target, state, visibility mark, show period, heading, and the registering and
 * deleting users with their times. Clicks go to a listener that must be set before holders are
 * created.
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
import norsaria.companyuser.mobileapp.object.ObjNoticeList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewNoticeListAdapter extends RecyclerView.Adapter<RecycleViewNoticeListAdapter.RecyclerItemViewHolder> {

    /**
     * Holds the row's text views and forwards a click with its view type and layout position.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Overwritten in the constructor. getItemViewType is not overridden, so RecyclerView
         * passes 0 for every row.
         */
        private int viewType = 1;
        private OnEntryClickListener clickListener = null;

        public TextView m_tvw_target;
        public TextView m_tvw_state;
        public TextView m_tvw_show;
        public TextView m_tvw_s_date;
        public TextView m_tvw_e_date;
        public TextView m_tvw_head;
        public TextView m_tvw_reg_name;
        public TextView m_tvw_reg_date;
        public TextView m_tvw_del_name;
        public TextView m_tvw_del_date;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener clicker) {
            super(itemView);

            this.viewType = viewType;
            this.clickListener = clicker;

            // Without a click listener, the row gets no click handler from this holder.
            if (null != clicker)
                itemView.setOnClickListener(this);

            m_tvw_target = itemView.findViewById(R.id.tvw_item_notice_target);
            m_tvw_state = itemView.findViewById(R.id.tvw_item_notice_state);
            m_tvw_show = itemView.findViewById(R.id.tvw_item_notice_show);
            m_tvw_s_date = itemView.findViewById(R.id.tvw_item_notice_s_date);
            m_tvw_e_date = itemView.findViewById(R.id.tvw_item_notice_e_date);
            m_tvw_head = itemView.findViewById(R.id.tvw_item_notice_head);
            m_tvw_reg_name = itemView.findViewById(R.id.tvw_item_notice_reg_name);
            m_tvw_reg_date = itemView.findViewById(R.id.tvw_item_notice_reg_date);
            m_tvw_del_name = itemView.findViewById(R.id.tvw_item_notice_del_name);
            m_tvw_del_date = itemView.findViewById(R.id.tvw_item_notice_del_date);

        }

        @Override
        public void onClick(View v) {
            if (null != clickListener)
                clickListener.onEntryClick(v, this.viewType, getLayoutPosition());
        }

        public int getmViewType() {
            return viewType;
        }

    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    private final Object syncLock = new Object();
    private ArrayList<ObjNoticeList.Item> items = new ArrayList<>();

    private OnEntryClickListener entryClickListener = null;

    /**
     * Copies the given entries, so later additions or removals on the caller's list do not reach
     * the adapter. A null list gives an empty adapter.
     */
    public RecycleViewNoticeListAdapter(BaseActivity activity, ArrayList<ObjNoticeList.Item> items) {
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener clicker) {
        this.entryClickListener = clicker;
    }

    /**
     * Appends without notifying the RecyclerView.
     */
    public void addItem(ObjNoticeList.Item item) {
        synchronized (syncLock) {
            this.items.add(item);
        }
    }

    /**
     * Returns null for a position at or past the end.
     */
    public ObjNoticeList.Item getItemAt(int position) {

        if (this.items == null) {
            return null;
        }

        synchronized (syncLock) {

            if (position >= this.items.size()) {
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

    /**
     * Sorts in place without notifying the RecyclerView.
     */
    public void sort(Comparator<ObjNoticeList.Item> comparator) {
        synchronized (syncLock) {

            if (this.items.size() > 0) {
                Collections.sort(this.items, comparator);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_notice_list, parent, false);
        return new RecyclerItemViewHolder(view, viewType, this.entryClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        // Binds from the holder's current adapter position and skips when RecyclerView reports a
        // negative one.
        int mpos = holder.getAdapterPosition();
        if (mpos < 0) return;

        ObjNoticeList.Item item = this.items.get(mpos);
        if (item != null) {
            AppCore appCore = AppCore.getInstance();
            if (null == appCore) return;

            // A target_id of zero or less shows a fixed label in place of a name; a positive id
            // shows target_name.
            if (0 >= item.target_id) {
                holder.m_tvw_target.setText("소속 전체");
            }
            else {
                holder.m_tvw_target.setText(item.target_name);
            }
            // ObjNoticeList.stateTypeValue turns the state code into text.
            holder.m_tvw_state.setText( ObjNoticeList.stateTypeValue(item.state_cd) );
            // is_show 0 gets one fixed mark, and any other value gets the other.
            holder.m_tvw_show.setText( 0==item.is_show ? "\u2169" : "\u25cb" );

            holder.m_tvw_s_date.setText( item.show_begin_datetime );
            holder.m_tvw_e_date.setText( item.show_end_datetime );
            holder.m_tvw_head.setText( item.notice_head );

            // The registering user is shown by login id, while the deleting user is shown by name.
            holder.m_tvw_reg_name.setText( item.reg_user_login_id );
            holder.m_tvw_reg_date.setText( item.reg_datetime );

            holder.m_tvw_del_name.setText( item.del_user_name );
            holder.m_tvw_del_date.setText( item.del_datetime );

        }
    }
}
