/*
 * Shows a list of standard-text items in a RecyclerView, where each row has the item's text, a
 * drag handle and a delete button. The adapter keeps its own copy of the list it is given.
 * addItem, clearItem, getItemAt and sort take a private lock, while the move and dismiss callbacks
 * from CustomItemMoveCallback change the list directly and then notify the view. A touch on the
 * drag handle hands the holder to the OnStartDragListener. Row and delete clicks go to the
 * OnEntryClickListener, which each holder captures when it is created.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.custom.CustomItemMoveCallback;
import norsaria.companyuser.mobileapp.object.ObjCompanyStandardTextList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewStandardTextListAdapter extends RecyclerView.Adapter<RecycleViewStandardTextListAdapter.RecyclerItemViewHolder> implements CustomItemMoveCallback.ItemTouchHelperAdapter {
    /**
     * Guards the list in the add, clear, get and sort methods; getItemCount, binding and the move
     * callbacks read or change the list without it.
     */
    private final Object lock = new Object();
    private ArrayList<ObjCompanyStandardTextList.Item> items = new ArrayList<ObjCompanyStandardTextList.Item>();
    private RecycleViewStandardTextListAdapter.OnEntryClickListener entryClickListener = null;
    private BaseActivity mBaseActivity = null;
    private OnStartDragListener mDragListener;
    public RecycleViewStandardTextListAdapter(BaseActivity activity, ArrayList<ObjCompanyStandardTextList.Item> items, OnStartDragListener dragListener) {
        super();
        this.mBaseActivity = activity;

        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
        mDragListener = dragListener;
    }

    /**
     * The RecyclerView is not notified here or in clearItem, so the caller must call a notify
     * method before the change shows.
     */
    public void addItem(ObjCompanyStandardTextList.Item item) {
        synchronized (lock){
            items.add(item);
        }
    }

    public void clearItem() {
        synchronized (lock) {
            items.clear();
        }
    }

    /**
     * An index at or past the size returns null, and a negative index makes get throw, which the
     * catch also turns into null.
     */
    public ObjCompanyStandardTextList.Item getItemAt(int index) {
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
     * Returns the live list rather than a copy, so changes made through it skip both the lock and
     * view notification.
     */
    public ArrayList<ObjCompanyStandardTextList.Item> getList() {
        return items;
    }
    @Override
    public void onBindViewHolder(final RecycleViewStandardTextListAdapter.RecyclerItemViewHolder viewHolder, int position) {
        // Use the holder's current adapter position; it is negative when the holder is no longer bound.
        int pos = viewHolder.getAdapterPosition();

        if (pos < 0)
            return;
        final ObjCompanyStandardTextList.Item item = items.get(pos);

        // When the item is null or AppCore is missing, the text is left as is, so a recycled
        // holder keeps its previous row's text.
        if(item != null && AppCore.getInstance() != null) {
            viewHolder.textView.setText(item.standard_text);
        }

        // The drag starts on ACTION_DOWN. Returning false leaves the touch unconsumed, so the
        // handle still receives the rest of the event stream.
        viewHolder.selectIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDragListener.onStartDrag(viewHolder);
                }
                return false;
            }
        });
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_company_standard_text, viewGroup, false);
        // The current listener is passed in at creation, so a listener set after holders exist
        // never reaches those holders. The view type is 0 here because getItemViewType is not
        // overridden.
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
        // Swapping matches the notifyItemMoved animation only for neighbouring positions. For
        // example, 1 to 2 on [A,B,C] gives [A,C,B] in both, but 0 to 2 would swap to [C,B,A].
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView textView;
        private ImageView selectIcon;
        private ImageButton delteIcon;
        private RecycleViewStandardTextListAdapter.OnEntryClickListener listener;
        private int viewType;

        public RecyclerItemViewHolder(View v, int viewType,  RecycleViewStandardTextListAdapter.OnEntryClickListener listener) {
            super(v);

            this.viewType = viewType;
            this.listener = listener;
            textView = (TextView) v.findViewById(R.id.tvw_standard_text);
            selectIcon = (ImageView) v.findViewById(R.id.ivw_sel_item);
            delteIcon = (ImageButton) v.findViewById(R.id.ivb_del_item);

            // Click handlers are attached only when a listener exists; otherwise the row and the
            // delete button ignore taps.
            if(listener != null) {
                v.setOnClickListener(this);
                delteIcon.setOnClickListener(this);
            }
        }


        public int getmViewType(){
            return viewType;
        }
        @Override
        public void onClick(View view) {
            if(listener != null){
                // The tapped view is passed on, so the receiver can tell a delete-button tap from
                // a row tap by the view's id.
                listener.onEntryClick(view, viewType, getLayoutPosition());
            }
        }
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerItemViewHolder viewHolder);
    }

    public void setOnEntryClickListener(RecycleViewStandardTextListAdapter.OnEntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    public interface OnEntryClickListener{
        void onEntryClick(View view, int viewType, int position);
    }

    /**
     * The view is not notified of the new order.
     */
    public void sort(Comparator<ObjCompanyStandardTextList.Item> cmp) {
        synchronized (lock){
            if(items.size() > 0) {
                Collections.sort(items, cmp);
            }
        }
    }
}
