/*
 * Lists ObjMenu entries for the menu tab, binding each entry's m_menu_name into a
 * rv_item_main_menu_list row. The caller fills the adapter's own list with clearItem and addItem,
 * then notifies the RecyclerView. A tap on the whole row reports the holder's layout position,
 * which getItemAt turns back into the ObjMenu.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjMenu;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Adapter for the menu tab: one row with the name of each menu entry. Additions and clearing take
 * itemsLock and do not notify the RecyclerView.
 */
public class RecycleViewMainMenuListAdapter extends RecyclerView.Adapter<RecycleViewMainMenuListAdapter.RecyclerItemViewHolder> {
    /**
     * Taken by addItem, clearItem and getItemAt; getItemCount reads the size without it.
     */
    private final Object itemsLock = new Object();
    private ArrayList<ObjMenu> items = new ArrayList<>();

    /**
     * Handed to each holder in onCreateViewHolder; while it is null, taps do nothing.
     */
    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    /**
     * Copies the elements into the adapter's own list; null yields an empty list.
     */
    public RecycleViewMainMenuListAdapter(BaseActivity act, ArrayList<ObjMenu> items_) {
        items.clear();
        if (items_ != null)
            items.addAll(items_);
    }

    /**
     * Appends without notifying the view; adding the same entry twice shows it twice.
     */
    public void addItem(ObjMenu item) {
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
    public ObjMenu getItemAt(int position) {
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
        // Binds by the holder's adapter position. A -1 (NO_POSITION) or any other out-of-range
        // position gets null from getItemAt and leaves the row's old text.
        ObjMenu item = getItemAt(holder.getAdapterPosition());
        if (item == null)
            return;
        holder.m_tvw_menu_name.setText(item.m_menu_name);
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_main_menu_list, parent, false);
        return new RecyclerItemViewHolder(view, viewType, entryClickListener);
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;
        private OnEntryClickListener entryClickListener = null;

        public TextView m_tvw_menu_name;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener entryClickListener_) {
            super(itemView);
            this.viewType = viewType;
            this.entryClickListener = entryClickListener_;

            m_tvw_menu_name = itemView.findViewById(R.id.tvw_menu_name);
            // The whole row is the click target, so v in the listener is the row's root view.
            itemView.setOnClickListener(this);
        }

        /**
         * The type from onCreateViewHolder, which is 0 because getItemViewType keeps its default.
         */
        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View v) {
            // The layout position is the row as it is drawn. getItemAt turns it into the entry, or
            // returns null if the list has since shrunk.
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
}
