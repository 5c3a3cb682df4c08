/*
 * Holds a private list of company items of one type T and shows each as a single text row of
 * rv_item_company_select. The subclass supplies only each row's text through rowText. addItem and
 * clearItem change the list but never notify the RecyclerView. Each holder is given the click
 * listener when it is created, and a tap reports the holder's layout position, which the caller
 * turns back into an item with getItemAt.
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

/**
 * Company picker list, one "name(number)" row each. The caller fills it with clearItem and
 * addItem, then notifies. A subclass for each company list's item type reads its fields.
 */
public abstract class RecycleViewCompanySelectBaseAdapter<T> extends RecyclerView.Adapter<RecycleViewCompanySelectBaseAdapter.RecyclerItemViewHolder> {
    /**
     * Taken by addItem, clearItem and getItemAt; getItemCount reads the size without it.
     */
    private final Object lock = new Object();
    private ArrayList<T> items = new ArrayList<>();
    /**
     * Null until setOnEntryClickListener is called. Each holder receives it when created, so
     * setting it later reaches only holders created after that.
     */
    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    protected RecycleViewCompanySelectBaseAdapter(ArrayList<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * "name(number)".
     */
    protected abstract String rowText(T item);

    public void addItem(T item) {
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
    public T getItemAt(int position) {
        synchronized (lock) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_company_select, parent, false);
        return new RecyclerItemViewHolder(view, viewType, entryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        // Uses the holder's adapter position, not the position argument. When that position is -1
        // (NO_POSITION), getItemAt returns null and the row keeps whatever text it had.
        T item = getItemAt(holder.getAdapterPosition());
        if (item != null) {
            holder.nameView.setText(rowText(item));
        }
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        final TextView nameView;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            nameView = itemView.findViewById(R.id.tvw_company_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The viewType passed here is the one onCreateViewHolder received, which is 0
                // because getItemViewType keeps its default.
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }
}
