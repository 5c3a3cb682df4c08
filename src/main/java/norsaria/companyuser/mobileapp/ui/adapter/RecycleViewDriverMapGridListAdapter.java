/*
 * Keeps one ObjDriverControl per driver_id for the driver map's grid and draws each cell from
 * rv_item_driver_map_grid. addItem, clearItem and sort change the list without notifying, while
 * delItem, updateItem, checkItem and unCheckItem notify the view themselves. Selection is held in
 * two places: selectedId for one driver, and each item's is_selected flag. A cell is highlighted
 * when either of them marks it. The activity is kept only to resolve the two cell colours.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The driver grid of the driver map: one cell a driver, with its name (and prefix) and up to
 * three of its running orders (shop_names, HTML). A tap on the name reports view_click, a tap on
 * the orders lay_map_marker_info. Cells are kept by driver_id; the selected driver's cell is
 * marked.
 */
public class RecycleViewDriverMapGridListAdapter extends RecyclerView.Adapter<RecycleViewDriverMapGridListAdapter.RecyclerItemViewHolder> {
    private final Object lock = new Object();
    private final ArrayList<ObjDriverControl> items = new ArrayList<>();
    private final BaseActivity activity;
    private OnEntryClickListener listener = null;
    /**
     * 0 means no driver is selected; onBindViewHolder only honours positive ids.
     */
    private int selectedId = 0;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    public RecycleViewDriverMapGridListAdapter(BaseActivity activity, ArrayList<ObjDriverControl> items) {
        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position of the driver's cell, or -1.
     */
    public int getPosition(int driverId) {
        // A linear scan over the list. Java locks are re-entrant, so addItem, delItem and getItem
        // can call this while already holding the lock.
        synchronized (lock) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).driver_id == driverId) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Appends the driver, or puts it in place of the cell of the same driver_id; without
     * notifying the view.
     */
    public void addItem(ObjDriverControl item) {
        synchronized (lock) {
            // Replacing instead of appending keeps at most one cell per driver_id. For example,
            // adding driver 12 twice leaves one cell holding the second object, at the first
            // cell's position.
            int index = getPosition(item.driver_id);
            if (index < 0) {
                items.add(item);
            } else {
                items.set(index, item);
            }
        }
    }

    public void delItem(int driverId) {
        synchronized (lock) {
            int index = getPosition(driverId);
            if (index >= 0) {
                items.remove(index);
                // Only a removal that actually happened is reported; an unknown driverId changes
                // nothing.
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Redraws the driver's cell.
     */
    public void updateItem(ObjDriverControl item) {
        // Looks up the position by driver_id only and does not store the passed object. The new
        // data must already be in the list, for example put there by addItem.
        int index = getPosition(item.driver_id);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public ObjDriverControl getItem(int driverId) {
        synchronized (lock) {
            int index = getPosition(driverId);
            return index < 0 ? null : items.get(index);
        }
    }

    public ObjDriverControl getItemAt(int position) {
        synchronized (lock) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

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
            // driver_name must be non-null.
            Collections.sort(items, (a, b) -> a.driver_name.compareTo(b.driver_name));
        }
    }

    /**
     * The driver marked in the cells drawn from now on.
     */
    public void selItem(int driverId) {
        // Sets only the id: nothing is notified and no is_selected flag changes, so cells already
        // drawn keep their look until they are rebound.
        selectedId = driverId;
    }

    /**
     * Marks the driver's cell selected; returns its position (0 when it has none).
     */
    public int checkItem(int driverId) {
        selectedId = driverId;
        ObjDriverControl item = getItem(driverId);
        if (item == null) {
            // With no cell for this driver, every cell is redrawn against the new selectedId.
            notifyDataSetChanged();
            return 0;
        }
        // The flag stays set until unCheckItem, so checking several drivers in turn can leave
        // several cells marked at once.
        item.is_selected = true;
        int index = getPosition(driverId);
        notifyItemChanged(index);
        return index;
    }

    public void unCheckItem(int driverId) {
        // selectedId is cleared only when it names this driver, so unchecking another driver keeps
        // the current selection.
        if (selectedId == driverId) {
            selectedId = 0;
        }
        ObjDriverControl item = getItem(driverId);
        if (item != null) {
            item.is_selected = false;
            notifyItemChanged(getPosition(driverId));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_driver_map_grid, parent, false);
        return new RecyclerItemViewHolder(view, viewType, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        ObjDriverControl item = getItemAt(position);
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.driver_name_prefix + item.driver_name);
        // For example, selectedId 12 highlights driver 12's cell even when its is_selected is
        // false, while selectedId 0 highlights only cells whose flag is set.
        boolean selected = item.is_selected || (0 < selectedId && selectedId == item.driver_id);
        holder.nameView.setBackgroundColor(activity.getResources().getColor(
                selected ? R.color.grid_menu_item_pressed : R.color.grid_menu_item));
        // The shop_names entries are joined with <br> and parsed as HTML, so each order goes on
        // its own line; null shows an empty cell.
        holder.ordersView.setText(item.shop_names == null ? ""
                : Html.fromHtml(TextUtils.join("<br>", item.shop_names)));
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        private final TextView nameView;
        private final TextView ordersView;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            nameView = itemView.findViewById(R.id.view_click);
            ordersView = itemView.findViewById(R.id.tvw_driver_orders);
            // The name view and the orders layout both report to the same listener, which tells
            // them apart by v.
            nameView.setOnClickListener(this);
            itemView.findViewById(R.id.lay_map_marker_info).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }
}
