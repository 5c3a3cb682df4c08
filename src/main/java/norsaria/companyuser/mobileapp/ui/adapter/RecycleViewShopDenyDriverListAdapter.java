/*
 * Lists the drivers a shop refuses, showing each one's name, registration date and time, and
 * refusal memo. The constructor copies the caller's list; addItem, clearItem and getItemAt work on
 * that copy under lock, and row taps go to the entry listener with the row's adapter position. The
 * listener is captured when each holder is created, so it must be set before the rows are built.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjShopDenyDriverList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * RecyclerView adapter for the drivers a shop refuses. addItem and clearItem change this
 * adapter's copy under lock; the caller notifies.
 */
public class RecycleViewShopDenyDriverListAdapter
        extends RecyclerView.Adapter<RecycleViewShopDenyDriverListAdapter.RecyclerItemViewHolder> {
    /**
     * Guards items in addItem, clearItem and getItemAt; getItemCount and onBindViewHolder read
     * without it.
     */
    private final Object lock = new Object();
    private final ArrayList<ObjShopDenyDriverList.Item> items = new ArrayList<>();
    private final BaseActivity activity;
    private OnEntryClickListener listener = null;

    public RecycleViewShopDenyDriverListAdapter(BaseActivity activity, ArrayList<ObjShopDenyDriverList.Item> items) {
        this.activity = activity;
        // The rows are copied, so later changes to the caller's list are not seen; a null list
        // means an empty adapter.
        if (items != null)
            this.items.addAll(items);
    }

    public void addItem(ObjShopDenyDriverList.Item item) {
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
     * A position outside the list returns null.
     */
    public ObjShopDenyDriverList.Item getItemAt(int position) {
        synchronized (lock) {
            // Also turns a -1 position, reported by a holder being removed, into null.
            if (position < 0 || position >= items.size())
                return null;
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_shop_deny_driver, viewGroup, false);
        // The listener current at this moment is passed, so a later setOnEntryClickListener does
        // not reach this holder.
        return new RecyclerItemViewHolder(view, viewType, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        // Unlike getItemAt, this does not check the bounds; RecyclerView only asks for positions
        // below getItemCount.
        ObjShopDenyDriverList.Item item = items.get(position);
        holder.driverName.setText(item.driver_name);
        holder.regDatetime.setText(item.reg_datetime);
        holder.denyMemo.setText(item.deny_memo);
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        final TextView driverName;
        final TextView regDatetime;
        final TextView denyMemo;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            driverName = itemView.findViewById(R.id.tvw_deny_driver_name);
            regDatetime = itemView.findViewById(R.id.tvw_deny_reg_datetime);
            denyMemo = itemView.findViewById(R.id.tvw_deny_memo);
            // Only rows created while a listener was set get a click handler, so onClick never
            // runs with a null listener.
            if (listener != null)
                itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is taken at click time, and can be -1 while the row is being removed.
            listener.onEntryClick(v, viewType, getAdapterPosition());
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }
}
