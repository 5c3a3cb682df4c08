/*
 * Shows a RecyclerView list of cash deposit entries; each row gives a formatted deducted amount, a
 * registration time, a memo and a depositor name. The adapter owns its own ArrayList, which
 * addItem, clearItem and sort change while holding a private lock. None of these notifies the
 * RecyclerView, so callers issue the notify call themselves. A listener set through
 * setOnEntryClickListener is handed to each view holder when it is created and reports clicks with
 * the row's view type and layout position.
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
import norsaria.companyuser.mobileapp.object.ObjCashMisuDepositList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewCashMisuDepositListAdapter
        extends RecyclerView.Adapter<RecycleViewCashMisuDepositListAdapter.RecyclerItemViewHolder> {
    /**
     * Held by addItem, clearItem, getItemAt and sort; getItemCount and onBindViewHolder read the
     * list without taking it.
     */
    private final Object lock = new Object();
    private ArrayList<ObjCashMisuDepositList.Item> items = new ArrayList<>();
    private BaseActivity activity;
    private OnEntryClickListener listener = null;

    public RecycleViewCashMisuDepositListAdapter(BaseActivity activity,
                                                 ArrayList<ObjCashMisuDepositList.Item> items) {
        super();
        this.activity = activity;

        // The given entries are added to this adapter's own list, so later changes to the caller's
        // list do not reach the adapter, although the Item objects are shared. A null argument
        // leaves the adapter empty.
        this.items.clear();
        if(items != null)
            this.items.addAll(items);
    }

    public void addItem(ObjCashMisuDepositList.Item item){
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
     * Returns null for a position at or past the end; for example, position 3 in a three-item list
     * gives null. A negative position goes on to ArrayList.get, which throws
     * IndexOutOfBoundsException.
     */
    public ObjCashMisuDepositList.Item getItemAt(int position) {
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

        // Uses the holder's current adapter position instead of the parameter. When RecyclerView
        // cannot resolve that position, for example after the item was removed, it is NO_POSITION
        // (-1) and the bind is skipped.
        int position = viewHolder.getAdapterPosition();
        if (position < 0) {
            return;
        }

        ObjCashMisuDepositList.Item item = items.get(position);
        if(item != null) {
            AppCore core = AppCore.getInstance();
            // Fields are set only when AppCore has an instance; otherwise the row keeps the text
            // from its previous bind.
            if (core != null) {
                viewHolder.m_tvw_item_cash_misu_point.setText(TsUtil.formatMoney(item.deduct_amount));
                viewHolder.m_tvw_item_cash_misu_date.setText(item.reg_datetime);
                viewHolder.m_tvw_item_cash_misu_memo.setText(item.memo);
                viewHolder.m_tvw_item_cash_misu_deposit_name.setText(item.deposit_user_name);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_cash_misu, viewGroup, false);
        // The listener is read at this moment. A listener set later never reaches holders that
        // already exist, and a holder created while it was null gets no click handler.
        return new RecycleViewCashMisuDepositListAdapter.RecyclerItemViewHolder(view, i, listener);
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
                // Reports getLayoutPosition, which is the position as currently laid out and can
                // differ from the adapter position while updates are pending.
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
     * Sorts the adapter's own list in place under the lock. The RecyclerView is not told, so the
     * caller notifies it before the new order is drawn.
     */
    public void sort(Comparator<ObjCashMisuDepositList.Item> objCashMisuDepositListItemComparator) {
        synchronized (lock){
            if(items.size() > 0){
                Collections.sort(items, objCashMisuDepositListItemComparator);
            }
        }
    }
}
