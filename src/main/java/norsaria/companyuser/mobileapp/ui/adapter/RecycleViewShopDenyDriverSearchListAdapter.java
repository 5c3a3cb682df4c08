/*
 * Lists the shops or drivers found for a refusal as check boxes labelled with search_user_name.
 * The tick state lives in each item, so it survives scrolling and recycling: binding copies it
 * into the box, and the box writes changes back through a listener attached per bind. The
 * constructor copies the caller's list, and addItem and clearItem change it under lock.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjShopDenyDriverSearchList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * RecyclerView adapter for the shops or drivers found for a refusal: each row's box shows and
 * sets its item's is_checked. addItem and clearItem change this adapter's copy under lock; the
 * caller notifies.
 */
public class RecycleViewShopDenyDriverSearchListAdapter
        extends RecyclerView.Adapter<RecycleViewShopDenyDriverSearchListAdapter.RecyclerItemViewHolder> {
    /**
     * Guards items only in addItem and clearItem; binding and counting read without it.
     */
    private final Object lock = new Object();
    private final ArrayList<ObjShopDenyDriverSearchList.Item> items = new ArrayList<>();
    private final BaseActivity activity;
    private OnEntryClickListener listener = null;

    public RecycleViewShopDenyDriverSearchListAdapter(BaseActivity activity, ArrayList<ObjShopDenyDriverSearchList.Item> items) {
        this.activity = activity;
        // The rows are copied, so a null list leaves the adapter empty.
        if (items != null)
            this.items.addAll(items);
    }

    public void addItem(ObjShopDenyDriverSearchList.Item item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    public void clearItem() {
        synchronized (lock) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_shop_deny_driver_search, viewGroup, false);
        return new RecyclerItemViewHolder(view, viewType, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        final ObjShopDenyDriverSearchList.Item item = items.get(position);
        // Detaches the previous bind's listener first; otherwise setChecked on a recycled box
        // would write this row's state into the item it showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(item.search_user_name);
        holder.check.setChecked(item.is_checked);
        // Attached after setChecked, so only the user's later taps write back into this row's
        // item.
        holder.check.setOnCheckedChangeListener((button, checked) -> item.is_checked = checked);
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        final CheckBox check;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            check = itemView.findViewById(R.id.chk_search_item);
            // The whole row reports to the listener; a null listener leaves the row without a
            // click handler.
            if (listener != null)
                itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 while the row is being removed.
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
