/*
 * Shows a RecyclerView list of cash charge entries; each row gives a formatted charge amount, a
 * charge time, a charge memo and a depositor name, using the same rv_item_cash_misu row layout as
 * the deposit list. The adapter keeps its own ArrayList, which addItem, clearItem and sort change
 * under a private lock without notifying the RecyclerView. Each view holder receives the click
 * listener that is set when the holder is created, and passes clicks back with its view type and
 * layout position.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjCashMisuList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewCashMisuListAdapter
        extends RecyclerView.Adapter<RecycleViewCashMisuListAdapter.RecyclerItemViewHolder> {
    /**
     * Serializes addItem, clearItem, getItemAt and sort against each other; getItemCount and
     * onBindViewHolder read the list without it.
     */
    private final Object lock = new Object();
    private ArrayList<ObjCashMisuList.Item> items = new ArrayList<>();
    private BaseActivity activity;
    private OnEntryClickListener listener = null;

    public RecycleViewCashMisuListAdapter(BaseActivity activity,
                                          ArrayList<ObjCashMisuList.Item> items) {
        super();
        this.activity = activity;

        // Copies the caller's entries into this adapter's list, so adding to or removing from the
        // caller's list later has no effect here, while the Item objects themselves are the same
        // ones. A null argument gives an empty adapter.
        this.items.clear();
        if(items != null)
            this.items.addAll(items);
    }

    public void addItem(ObjCashMisuList.Item item){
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
     * Gives null rather than an exception when the position is at or past the end, such as index 5
     * in a five-item list. A negative index is passed to ArrayList.get, which throws.
     */
    public ObjCashMisuList.Item getItemAt(int position) {
        if (items == null) {
            return null;
        }

        synchronized (lock) {
            if (position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int i) {
        RecyclerItemViewHolder viewHolder = holder;

        // The holder's live adapter position is used instead of the parameter. When it is
        // NO_POSITION (-1), for example after the row's item was removed, nothing is bound.
        int position = viewHolder.getAdapterPosition();
        if (position < 0) {
            return;
        }

        ObjCashMisuList.Item item = items.get(position);
        if(item != null) {
            AppCore core = AppCore.getInstance();
            // The four text fields are filled only when AppCore has an instance; otherwise a
            // recycled row shows the values from its earlier bind.
            if (core != null) {
                viewHolder.m_tvw_item_cash_misu_point.setText(TsUtil.formatMoney(item.charge_amount));
                viewHolder.m_tvw_item_cash_misu_date.setText(item.charge_datetime);
                viewHolder.m_tvw_item_cash_misu_memo.setText(item.charge_memo);
                viewHolder.m_tvw_item_cash_misu_deposit_name.setText(item.deposit_user_name);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_cash_misu, viewGroup, false);
        // The listener is passed as it stands now. Holders created before setOnEntryClickListener
        // keep the old listener, or no click handler at all if it was null.
        return new RecyclerItemViewHolder(view, i, listener);
    }


    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;
        private OnEntryClickListener listener;

        public TextView m_tvw_item_cash_misu_deposit_name;
        public TextView m_tvw_item_cash_misu_point;
        public TextView m_tvw_item_cash_misu_date;
        public TextView m_tvw_item_cash_misu_memo;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);

            this.viewType = viewType;
            this.listener = listener;

            if (listener != null) {
                itemView.setOnClickListener(this);
            }

            m_tvw_item_cash_misu_point = (TextView) itemView.findViewById(R.id.tvw_cash_misu_point);
            m_tvw_item_cash_misu_date = (TextView) itemView.findViewById(R.id.tvw_cash_misu_date);
            m_tvw_item_cash_misu_memo = (TextView) itemView.findViewById(R.id.tvw_cash_misu_memo);
            m_tvw_item_cash_misu_deposit_name = (TextView) itemView.findViewById(R.id.tvw_cash_misu_deposit_name);
        }

        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Sends getLayoutPosition, the row's position in the current layout, which may lag
                // behind adapter changes that are not yet laid out.
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reorders the adapter's own list under the lock without notifying the RecyclerView; the
     * caller triggers the redraw.
     */
    public void sort(Comparator<ObjCashMisuList.Item> objCashMisuListItemComparator) {
        synchronized (lock){
            if(items.size() > 0){
                Collections.sort(items, objCashMisuListItemComparator);
            }
        }
    }
}
