/*
 * Shows a list of strings in a RecyclerView, one text row each, with every string rendered as
 * HTML. The adapter copies the list it is given. The add, clear, get and sort methods take a
 * private lock, while the swap and remove callbacks from CustomItemMoveCallback change the list
 * directly and notify the view. Row taps go to an OnEntryClickListener, which each holder captures
 * when it is created.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.custom.CustomItemMoveCallback;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewStringListAdapter extends RecyclerView.Adapter<RecycleViewStringListAdapter.RecyclerItemViewHolder> implements CustomItemMoveCallback.ItemTouchHelperAdapter {
    private final Object lock = new Object();
    private ArrayList<String> items = new ArrayList<String>();
    private RecycleViewStringListAdapter.OnEntryClickListener entryClickListener = null;
    private BaseActivity activity = null;

    public RecycleViewStringListAdapter(BaseActivity activity, ArrayList<String> items) {
        super();
        this.activity = activity;

        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * The RecyclerView is not notified here or in clearItem, so the caller must notify it before
     * the new content shows.
     */
    public void addItem(String shop) {
        synchronized (lock){
            items.add(shop);
        }
    }

    public void clearItem() {
        synchronized (lock) {
            items.clear();
        }
    }

    /**
     * An index at or past the size gives null, and a negative index throws inside get, which the
     * catch also turns into null.
     */
    public String getItemAt(int index) {
        try{
            if(items != null ) {
                synchronized (lock) {
                    if(index >= items.size())
                        return null;
                    return  items.get(index);
                }
            }
            return null;
        }catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Returns the live list, so edits made through it skip the lock and view notification.
     */
    public ArrayList<String> getList() {
        return items;
    }
    @Override
    public void onBindViewHolder(final RecyclerItemViewHolder viewHolder, int position) {
        // Use the holder's current adapter position; it is negative when the holder is no longer bound.
        int pos = viewHolder.getAdapterPosition();

        if (pos < 0)
            return;
        final String shop = items.get(pos);
        // A null entry or missing AppCore returns early and leaves the holder showing whatever
        // text it had from its last binding.
        if(shop == null)
            return;

        if(AppCore.getInstance() == null)
            return;

        // The string is parsed as HTML, so markup such as bold tags is styled and not shown as
        // text.
        viewHolder.textView.setText(Html.fromHtml(shop));
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_map_grid_order, viewGroup, false);
        // The listener is read at creation, so setting it later does not affect holders that
        // already exist.
        RecyclerItemViewHolder vh = new RecyclerItemViewHolder(v, i, entryClickListener);

        return vh;
    }

    @Override
    public void onItemDismiss(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A swap equals a move only when the positions are adjacent. For example, 0 to 1 on
        // [A,B,C] gives [B,A,C].
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        // each data item is just a string in this case
        private TextView textView;
        private RecycleViewStringListAdapter.OnEntryClickListener listener;
        private int viewType;
        public RecyclerItemViewHolder(View v, int viewType,  RecycleViewStringListAdapter.OnEntryClickListener listener) {
            super(v);

            this.viewType = viewType;
            this.listener = listener;
            textView = (TextView) v.findViewById(R.id.tvw_shop_name);

            // Without a listener the row gets no click handler at all.
            if(listener != null) {
                v.setOnClickListener(this);
            }
        }

        public int getmViewType(){
            return viewType;
        }
        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.onEntryClick(view, viewType, getLayoutPosition());
            }
        }
    }
    public void setOnEntryClickListener(RecycleViewStringListAdapter.OnEntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    public interface OnEntryClickListener{
        void onEntryClick(View view, int viewType, int position);
    }

    /**
     * Sorting does not notify the view.
     */
    public void sort(Comparator<String> cmp) {
        synchronized (lock){
            if(items.size() > 0) {
                Collections.sort(items, cmp);
            }
        }
    }
}
