/*
 * Backs a RecyclerView list of driver penalty entries held in one list of
 * ObjDriverPenaltyList.Item. The item methods take syncLock, but none of them notify the
 * RecyclerView, so the view reflects adds, clears and sorts only after the host calls a notify
 * method. Binding copies into the row the entry's date, number, driver, penalty type and count,
 * amounts formatted as money, and departure and arrival text. Row clicks go to a listener that
 * must be set before holders are created.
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
import norsaria.companyuser.mobileapp.object.ObjDriverPenaltyList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewDriverPenaltyListAdapter extends RecyclerView.Adapter<RecycleViewDriverPenaltyListAdapter.RecyclerItemViewHolder> {

    /**
     * Holds the row's text views and forwards a click with its view type and layout position.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Overwritten in the constructor. The adapter does not override getItemViewType, so
         * RecyclerView passes 0 here for every row.
         */
        private int viewType = 1;
        private OnEntryClickListener clickListener = null;

        public TextView m_tvw_item_driver_penalty_date;
        public TextView m_tvw_item_driver_penalty_num;
        public TextView m_tvw_item_driver_penalty_driver_name;
        public TextView m_tvw_item_driver_penalty_driver_num;
        public TextView m_tvw_item_driver_penalty_type;
        public TextView m_tvw_item_driver_penalty_penalty_cost;
        public TextView m_tvw_item_driver_penalty_penalty_count;
        public TextView m_tvw_item_driver_penalty_dpt_name;
        public TextView m_tvw_item_driver_penalty_arv_name;
        public TextView m_tvw_item_driver_penalty_shop_cost;
        public TextView m_tvw_item_driver_penalty_driver_order_fee;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener clicker)
        {
            super(itemView);

            this.viewType = viewType;
            this.clickListener = clicker;

            // Without a click listener, the row gets no click handler from this holder.
            if (null != clicker)
                itemView.setOnClickListener(this);

            m_tvw_item_driver_penalty_date = itemView.findViewById(R.id.tvw_item_driver_penalty_date);
            m_tvw_item_driver_penalty_num = itemView.findViewById(R.id.tvw_item_driver_penalty_num);
            m_tvw_item_driver_penalty_driver_name = itemView.findViewById(R.id.tvw_item_driver_penalty_driver_name);
            m_tvw_item_driver_penalty_driver_num = itemView.findViewById(R.id.tvw_item_driver_penalty_driver_num);
            m_tvw_item_driver_penalty_type = itemView.findViewById(R.id.tvw_item_driver_penalty_type);
            m_tvw_item_driver_penalty_penalty_cost = itemView.findViewById(R.id.tvw_item_driver_penalty_penalty_cost);
            m_tvw_item_driver_penalty_penalty_count = itemView.findViewById(R.id.tvw_item_driver_penalty_penalty_count);
            m_tvw_item_driver_penalty_dpt_name = itemView.findViewById(R.id.tvw_item_driver_penalty_dpt_name);
            m_tvw_item_driver_penalty_arv_name = itemView.findViewById(R.id.tvw_item_driver_penalty_arv_name);

            m_tvw_item_driver_penalty_shop_cost = itemView.findViewById(R.id.tvw_item_driver_penalty_shop_cost);
            m_tvw_item_driver_penalty_driver_order_fee = itemView.findViewById(R.id.tvw_item_driver_penalty_driver_order_fee);
        }

        @Override
        public void onClick(View v)
        {
            if (null != clickListener)
                clickListener.onEntryClick(v, this.viewType, getLayoutPosition());
        }

        public int getmViewType() {
            return viewType;
        }

    }

    /**
     * Guards items in the add, lookup, clear and sort methods.
     */
    private final Object syncLock = new Object();
    private ArrayList<ObjDriverPenaltyList.Item> items = new ArrayList<>();

    public interface OnEntryClickListener
    {
        void onEntryClick(View v, int viewType,  int position);
    }

    private BaseActivity activity;
    private OnEntryClickListener entryClickListener = null;

    /**
     * Copies the given entries, so later additions or removals on the caller's list do not reach
     * the adapter. A null list gives an empty adapter.
     */
    public RecycleViewDriverPenaltyListAdapter(BaseActivity activity, ArrayList<ObjDriverPenaltyList.Item> items) {
        this.activity = activity;
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener clicker)
    {
        this.entryClickListener = clicker;
    }

    /**
     * Appends without notifying the RecyclerView.
     */
    public void addItem(ObjDriverPenaltyList.Item item) {
        synchronized (syncLock) {
            this.items.add(item);
        }
    }

    /**
     * Returns null for a position at or past the end.
     */
    public ObjDriverPenaltyList.Item getItemAt(int position) {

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

    public void clearItem()
    {
        synchronized (syncLock) {
            this.items.clear();
        }
    }

    /**
     * Sorts in place without notifying the RecyclerView.
     */
    public void sort(Comparator<ObjDriverPenaltyList.Item> comparator)
    {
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
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_driver_penalty_list, parent, false);
        return new RecyclerItemViewHolder(view, viewType, this.entryClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position)
    {
        // Uses the holder's current adapter position and skips the bind when it is negative, as
        // RecyclerView reports while the holder has no valid position.
        int mpos = holder.getAdapterPosition();
        if ( mpos < 0 ) return;

        ObjDriverPenaltyList.Item item = this.items.get(mpos);
        if( item != null)
        {
            AppCore appCore = AppCore.getInstance();
            if ( null == appCore ) return;


            // Concatenating with an empty string turns reorder_datetime into text.
            holder.m_tvw_item_driver_penalty_date.setText("" + item.reorder_datetime);
            holder.m_tvw_item_driver_penalty_num.setText(item.reorder_num);
            holder.m_tvw_item_driver_penalty_driver_name.setText(item.driver_name);
            holder.m_tvw_item_driver_penalty_driver_num.setText(item.driver_num);

            // Code 1 shows the first fixed label with driver_cancel_count; code 2 shows the second
            // label with driver_running_cancel_count. Any other code leaves both views with
            // whatever text they already had.
            int reorder_penalty_type_cd = item.reorder_penalty_type_cd;

            if (1 == reorder_penalty_type_cd) {
                holder.m_tvw_item_driver_penalty_type.setText("배차요청 재접수");
                holder.m_tvw_item_driver_penalty_penalty_count.setText(item.driver_cancel_count + "");
            } else if (2 == reorder_penalty_type_cd) {
                holder.m_tvw_item_driver_penalty_type.setText("배차확정 재접수");
                holder.m_tvw_item_driver_penalty_penalty_count.setText(item.driver_running_cancel_count + "");
            }

            // Amounts go through TsUtil.formatMoney for display.
            holder.m_tvw_item_driver_penalty_penalty_cost.setText(TsUtil.formatMoney(item.reorder_penalty_amount));

            // Each location shows its address, or its name when the address is empty, then a space
            // and the memo. Example: an empty address, name A and memo B show "A B".
            holder.m_tvw_item_driver_penalty_dpt_name.setText((TsUtil.isEmptyString(item.dpt_locate_address) ? item.dpt_locate_name : item.dpt_locate_address) + " " + item.dpt_locate_memo);
            holder.m_tvw_item_driver_penalty_arv_name.setText((TsUtil.isEmptyString(item.arv_locate_address) ? item.arv_locate_name : item.arv_locate_address) + " " + item.arv_locate_memo);

            holder.m_tvw_item_driver_penalty_shop_cost.setText(TsUtil.formatMoney(item.shop_cost));
            holder.m_tvw_item_driver_penalty_driver_order_fee.setText(TsUtil.formatMoney(item.driver_order_fee));
        }
    }

}
