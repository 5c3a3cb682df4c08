/*
 * Shows SMS recipients, one check box per row labelled with the recipient's name and number, plus
 * a call button. The constructor copies the caller's list; addItem, clearItem, getItemAt and
 * allCheck work on that copy under lock, while getList hands out the list itself. The tick state
 * lives in each item's is_check: setCheck and allCheck write it and notify, and binding copies it
 * into the box. Clicks on the box or the call button go to the entry listener, which tells them
 * apart by the view it receives.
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
import norsaria.companyuser.mobileapp.object.ObjSMSList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * RecyclerView adapter for the SMS recipients: a tick box (name and number) and a call button
 * each, both reported to the entry listener with the clicked view. addItem and clearItem change
 * this adapter's copy under lock; the caller notifies.
 */
public class RecycleViewSMSListAdapter extends RecyclerView.Adapter<RecycleViewSMSListAdapter.RecyclerItemViewHolder> {
    /**
     * Guards items in addItem, clearItem, getItemAt and allCheck; getItemCount, onBindViewHolder
     * and getList read without it.
     */
    private final Object lock = new Object();
    private final ArrayList<ObjSMSList.Item> items = new ArrayList<>();
    private final BaseActivity activity;
    private OnEntryClickListener listener = null;

    public RecycleViewSMSListAdapter(BaseActivity activity, ArrayList<ObjSMSList.Item> items) {
        this.activity = activity;
        // Copies the rows, so a null list leaves the adapter empty.
        if (items != null)
            this.items.addAll(items);
    }

    public void addItem(ObjSMSList.Item item) {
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
     * Returns the backing list, not a copy.
     */
    public ArrayList<ObjSMSList.Item> getList() {
        // Changes made through the returned list bypass the lock and are not notified.
        return items;
    }

    /**
     * A position outside the list returns null.
     */
    public ObjSMSList.Item getItemAt(int position) {
        synchronized (lock) {
            if (position < 0 || position >= items.size())
                return null;
            return items.get(position);
        }
    }

    public void setCheck(int position, boolean check) {
        // getItemAt checks the bounds, so an out-of-range position, such as -1 from a holder no
        // longer in the adapter, does nothing.
        ObjSMSList.Item item = getItemAt(position);
        if (item == null)
            return;
        item.is_check = check;
        // Only that row is rebound, which copies is_check back into its box.
        notifyItemChanged(position);
    }

    public void allCheck(boolean check) {
        synchronized (lock) {
            for (ObjSMSList.Item item : items) {
                item.is_check = check;
            }
        }
        // Called after leaving the lock so that every row rebinds with the new state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_sms, viewGroup, false);
        return new RecyclerItemViewHolder(view, viewType, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        ObjSMSList.Item item = items.get(position);
        // The label is the name and the number separated by two spaces.
        holder.check.setText(item.user_name + "  " + item.user_tel);
        // No change listener is attached here, so ticking the box does not write is_check; the
        // click goes to the entry listener, which can call setCheck.
        holder.check.setChecked(item.is_check);
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        final CheckBox check;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            check = itemView.findViewById(R.id.chk_select);
            // The box and the call button share this handler; a null listener leaves both without
            // one, which is why onClick needs no null check.
            if (listener != null) {
                check.setOnClickListener(this);
                itemView.findViewById(R.id.tvw_send_call).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 while the row is being removed; getItemAt and setCheck
            // return null or do nothing for it.
            listener.onEntryClick(v, viewType, getAdapterPosition());
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        // The listener is captured by holders at creation, so one set later reaches only holders
        // created afterwards.
        this.listener = listener;
    }
}
