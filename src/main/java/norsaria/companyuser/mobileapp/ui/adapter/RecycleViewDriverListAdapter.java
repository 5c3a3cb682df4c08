/*
 * Shows the main screen's drivers as cards of rv_item_main_driver_list. Each card has the name
 * with number, company, a state label with a matching background, running and done order counts,
 * phone and address. The caller rebuilds the list with clearItem, addItem and optionally sort,
 * then notifies the RecyclerView itself. Four views in each card share one listener, which
 * receives the tapped view, the view type and the layout position, and looks the driver up with
 * getItemAt.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Adapter for the main screen's driver list. Additions, clearing and sorting take itemsLock and
 * do not notify the RecyclerView, so the caller refreshes the view afterwards.
 */
public class RecycleViewDriverListAdapter extends RecyclerView.Adapter<RecycleViewDriverListAdapter.RecyclerItemViewHolder> {
    /**
     * Taken by addItem, clearItem, getItemAt and sort; getItemCount and onBindViewHolder read
     * items without it.
     */
    private final Object itemsLock = new Object();
    private ArrayList<ObjDriverList.Item> items = new ArrayList<>();

    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    /**
     * Copies the elements into the adapter's own list; null yields an empty list.
     */
    public RecycleViewDriverListAdapter(BaseActivity act, ArrayList<ObjDriverList.Item> items_) {
        items.clear();
        if (items_ != null)
            items.addAll(items_);
    }

    public void addItem(ObjDriverList.Item item) {
        synchronized (itemsLock) {
            items.add(item);
        }
    }

    public void clearItem() {
        synchronized (itemsLock) {
            items.clear();
        }
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public ObjDriverList.Item getItemAt(int position) {
        synchronized (itemsLock) {
            if (position < 0 || position >= items.size())
                return null;
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        // The holder's adapter position is used instead of the position argument. It is -1
        // (NO_POSITION) when the holder has no current position, and the row is then left as it
        // was bound before.
        int idx = holder.getAdapterPosition();
        if (idx < 0)
            return;

        // addItem accepts null, and a null element also leaves the row unbound.
        ObjDriverList.Item item = items.get(idx);
        if (item == null)
            return;

        // For example, driver_name "Driver A" and driver_num 7 show "Driver A (7)".
        holder.m_tvw_driver_name.setText(item.driver_name + " (" + item.driver_num + ")");
        holder.m_tvw_driver_company_name.setText(item.company_name);
        // driver_info_state is set by the driver list fragment before the item is added.
        holder.m_tvw_driver_state.setText(ObjDriverList.getInfoStateType(item.driver_info_state));
        // Both the label and its background drawable come from the same driver_info_state, so they
        // change together.
        holder.m_tvw_driver_state.setBackgroundResource(ObjDriverList.getInfoStateBackgroundResource(item.driver_info_state));
        // running_count fills the first %d and done_count the second; for example, 2 and 5 put 2
        // in the running slot and 5 in the done slot.
        holder.m_tvw_driver_order_count.setText(String.format("진행 %d건 / 완료 %d건", item.running_count, item.done_count));
        holder.m_tvw_driver_tel.setText(item.driver_tel);
        holder.m_tvw_driver_address.setText(item.locate_address);
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_main_driver_list, parent, false);
        return new RecyclerItemViewHolder(view, viewType, entryClickListener);
    }

    /**
     * Holder for one driver row. The card, location, dispatch and call views report to the same
     * listener, which tells them apart by the tapped view.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;
        private OnEntryClickListener entryClickListener = null;

        public CardView m_card_view;
        public TextView m_tvw_driver_name;
        public TextView m_tvw_driver_company_name;
        public TextView m_tvw_driver_state;
        public TextView m_tvw_driver_order_count;
        public TextView m_tvw_driver_tel;
        public TextView m_tvw_driver_address;
        public TextView m_tvw_driver_location;
        public TextView m_tvw_driver_baecha;
        public TextView m_tvw_driver_call;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener entryClickListener_) {
            super(itemView);
            this.viewType = viewType;
            this.entryClickListener = entryClickListener_;

            m_card_view = itemView.findViewById(R.id.card_view);
            m_tvw_driver_name = itemView.findViewById(R.id.tvw_driver_name);
            m_tvw_driver_company_name = itemView.findViewById(R.id.tvw_driver_company_name);
            m_tvw_driver_state = itemView.findViewById(R.id.tvw_driver_state);
            m_tvw_driver_order_count = itemView.findViewById(R.id.tvw_driver_order_count);
            m_tvw_driver_tel = itemView.findViewById(R.id.tvw_driver_tel);
            m_tvw_driver_address = itemView.findViewById(R.id.tvw_driver_address);
            m_tvw_driver_location = itemView.findViewById(R.id.tvw_driver_location);
            m_tvw_driver_baecha = itemView.findViewById(R.id.tvw_driver_baecha);
            m_tvw_driver_call = itemView.findViewById(R.id.tvw_driver_call);

            // Only these four views get a listener; the name, company, state, count, phone and
            // address views have none of their own.
            m_card_view.setOnClickListener(this);
            m_tvw_driver_location.setOnClickListener(this);
            m_tvw_driver_baecha.setOnClickListener(this);
            m_tvw_driver_call.setOnClickListener(this);
        }

        /**
         * Returns the type given to onCreateViewHolder, which is 0 because getItemViewType keeps
         * its default.
         */
        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the position as currently drawn. Pass it to getItemAt, which
            // returns null if the list has since shrunk below it.
            if (entryClickListener != null)
                entryClickListener.onEntryClick(v, viewType, this.getLayoutPosition());
        }
    }

    /**
     * Set it before the list is shown: holders keep the listener they were created with.
     */
    public void setOnEntryClickListener(OnEntryClickListener pListener) {
        entryClickListener = pListener;
    }

    /**
     * Sorts the adapter's list in place under the lock in the comparator's order, leaving an empty
     * list untouched. The view is not notified, so the caller refreshes it afterwards.
     */
    public void sort(Comparator<ObjDriverList.Item> comparator) {
        synchronized (itemsLock) {
            if (items.size() > 0) {
                Collections.sort(items, comparator);
            }
        }
    }
}
