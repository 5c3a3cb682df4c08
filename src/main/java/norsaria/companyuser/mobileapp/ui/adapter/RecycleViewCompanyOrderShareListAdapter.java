/*
 * Shows a company's order shares in a RecyclerView: each row labels the ordering and the receiving
 * company, turns share_state_cd into an allow or a forbid word and prints view_seq. The
 * constructor copies the given list; clearItem, addItem and sort then work under the lock, and the
 * caller notifies afterwards. The whole row is clickable and reports its layout position to the
 * listener set through setOnEntryClickListener, which the caller resolves with getItemAt.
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
import norsaria.companyuser.mobileapp.object.ObjCompanyOrderShareList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Adapter for a company's order shares: ordering company, receiving company, state and view order.
 * Adding, clearing and sorting take the lock and do not notify.
 */
public class RecycleViewCompanyOrderShareListAdapter extends RecyclerView.Adapter<RecycleViewCompanyOrderShareListAdapter.RecyclerItemViewHolder> {
    /**
     * Guards structural changes, sorting and indexed reads of items within this class.
     */
    private final Object lock = new Object();
    private ArrayList<ObjCompanyOrderShareList.Item> items = new ArrayList<>();
    /**
     * Null by default; holders created while it is null never report taps.
     */
    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    /**
     * The elements are copied, so a null list gives an empty adapter and later changes to the
     * caller's list do not show.
     */
    public RecycleViewCompanyOrderShareListAdapter(BaseActivity activity, ArrayList<ObjCompanyOrderShareList.Item> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addItem(ObjCompanyOrderShareList.Item item) {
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
     * Null for a position outside the list.
     */
    public ObjCompanyOrderShareList.Item getItemAt(int position) {
        synchronized (lock) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    /**
     * A stable sort (Collections.sort), so rows that compare equal keep their order.
     */
    public void sort(Comparator<ObjCompanyOrderShareList.Item> comparator) {
        synchronized (lock) {
            // Reorders in place without notifying; the rows on screen keep their old order until
            // the caller calls notifyDataSetChanged.
            Collections.sort(items, comparator);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_company_order_share, parent, false);
        return new RecyclerItemViewHolder(view, viewType, entryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        // Reads the holder's adapter position; a holder without one (RecyclerView.NO_POSITION, -1)
        // gets null here and keeps its previous text.
        ObjCompanyOrderShareList.Item item = getItemAt(holder.getAdapterPosition());
        if (item == null) {
            return;
        }
        holder.companyView.setText("발주: " + item.company_name);
        holder.shareCompanyView.setText("수주: " + item.share_company_name);
        // 공유상태: 1 주문허용, 그 외 주문금지
        holder.stateView.setText(1 == item.share_state_cd ? "주문허용" : "주문금지");
        // A view_seq of 3 shows as "3".
        holder.seqView.setText(String.valueOf(item.view_seq));
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        final TextView companyView;
        final TextView shareCompanyView;
        final TextView stateView;
        final TextView seqView;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            companyView = itemView.findViewById(R.id.tvw_company_name);
            shareCompanyView = itemView.findViewById(R.id.tvw_share_company_name);
            stateView = itemView.findViewById(R.id.tvw_share_state);
            seqView = itemView.findViewById(R.id.tvw_view_seq);
            // The whole item view is the click target, unlike the company list adapter, which
            // listens only on an inner layout.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is the laid-out one and can differ from the adapter position while
                // updates are pending.
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }

    /**
     * Holders copy the listener when they are created, so it must be set before the rows are first
     * built.
     */
    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }
}
