/*
 * Keeps one marker item per id, found with markerId by a linear search, and binds each item to
 * rv_item_map_marker_list using the subclass's markerName and countText. On the main thread,
 * addItem, delItem and setItemCount notify the RecyclerView at once. On other threads they only
 * set dataChange, which a caller reads with isDataChange and resets with setDataChange after
 * refreshing the whole list. clearItem and sort never notify. Taps report the holder's layout
 * position for use with getItemAt.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import norsaria.companyuser.mobileapp.R;

/**
 * The driver list beside a driver map: one row a driver marker, with its name and its assigned
 * (state 4) and picked-up (state 5) order counts. Rows are kept by marker_id. Off the main thread
 * changes only raise the data-change flag; the map fragment notifies later. Each map service's
 * marker item is its own type: a subclass for each reads its fields.
 */
public abstract class RecycleViewMapMarkerListAdapter<T> extends RecyclerView.Adapter<RecycleViewMapMarkerListAdapter.RecyclerItemViewHolder> {
    private final Object lock = new Object();
    private final ArrayList<T> items = new ArrayList<>();
    private OnEntryClickListener listener = null;
    /**
     * Set by changes made off the main thread; only setDataChange clears it.
     */
    private boolean dataChange = false;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    protected RecycleViewMapMarkerListAdapter(ArrayList<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    protected abstract int markerId(T item);

    protected abstract String markerName(T item);

    /**
     * "assigned/picked-up".
     */
    protected abstract String countText(T item);

    protected abstract void setCount(T item, int state4Count, int state5Count);

    /**
     * The row of the driver, or null.
     */
    public T getItem(int markerId) {
        synchronized (lock) {
            int index = indexOf(markerId);
            return index < 0 ? null : items.get(index);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the lock held; returns the first matching index, or -1.
     */
    private int indexOf(int markerId) {
        for (int i = 0; i < items.size(); i++) {
            if (markerId(items.get(i)) == markerId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends the marker, or puts it in place of the row of the same marker_id.
     */
    public void addItem(T item) {
        synchronized (lock) {
            int index = indexOf(markerId(item));
            if (index < 0) {
                items.add(item);
            } else {
                items.set(index, item);
            }
            // An appended item sits at the new last index: for example, a size of 5 after
            // appending gives index 4 and an insert notice, while a replacement reports a change
            // at its old index.
            changed(index < 0 ? items.size() - 1 : index, index < 0);
        }
    }

    public void delItem(int markerId) {
        synchronized (lock) {
            int index = indexOf(markerId);
            if (index < 0) {
                return;
            }
            items.remove(index);
            // myLooper equals the main looper only on the main thread; on any other thread the
            // removal is just flagged.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyItemRemoved(index);
            } else {
                dataChange = true;
            }
        }
    }

    private void changed(int index, boolean inserted) {
        // Any thread other than the main one, including one with no looper (myLooper returns
        // null), only raises the flag.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            dataChange = true;
        } else if (inserted) {
            notifyItemInserted(index);
        } else {
            notifyItemChanged(index);
        }
    }

    /**
     * Sets the order counts of the driver's row, if it has one.
     */
    public void setItemCount(int markerId, int state4Count, int state5Count) {
        synchronized (lock) {
            int index = indexOf(markerId);
            if (index < 0) {
                return;
            }
            // The counts are written into the existing object through the subclass, so a caller
            // already holding that item from getItem sees them too.
            setCount(items.get(index), state4Count, state5Count);
            changed(index, false);
        }
    }

    public T getItemAt(int position) {
        synchronized (lock) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    /**
     * Without notifying the view.
     */
    public void clearItem() {
        synchronized (lock) {
            items.clear();
        }
    }

    /**
     * By name, without notifying the view.
     */
    public void sort() {
        synchronized (lock) {
            // Uses String.compareTo, so the order is case-sensitive by character code, and every
            // markerName must be non-null.
            Collections.sort(items, (a, b) -> markerName(a).compareTo(markerName(b)));
        }
    }

    /**
     * Marks the list changed (or not); isSort also sorts it now.
     */
    public void setDataChange(boolean change, boolean isSort) {
        // Sorting before the flag is set means setDataChange(true, true) leaves the list sorted
        // for the full refresh the flag asks for; the sort itself notifies nothing.
        if (isSort) {
            sort();
        }
        dataChange = change;
    }

    public boolean isDataChange() {
        return dataChange;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_map_marker_list, parent, false);
        return new RecyclerItemViewHolder(view, viewType, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        // Binds by the position argument and reads the item under the lock.
        T item = getItemAt(position);
        if (item == null) {
            return;
        }
        holder.nameView.setText(markerName(item));
        holder.countView.setText(countText(item));
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        private final TextView nameView;
        private final TextView countView;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            nameView = itemView.findViewById(R.id.tvw_marker_name);
            countView = itemView.findViewById(R.id.tvw_marker_count);
            // The whole row is clickable, so the listener receives the root view, type 0
            // (getItemViewType keeps its default) and the layout position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }
}
