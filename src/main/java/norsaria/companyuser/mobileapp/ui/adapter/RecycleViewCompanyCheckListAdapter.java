/*
 * Shows registered companies as a RecyclerView list of check boxes. Each box is labelled
 * name(number) and checked from the item's is_show flag, and toggling it writes the new state
 * straight back into that Item. The constructor copies only references, so the changed flags can
 * be seen through the Item objects the caller passed in. addItem and clearItem change the list
 * under a private lock without notifying the RecyclerView.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewCompanyCheckListAdapter
        extends RecyclerView.Adapter<RecycleViewCompanyCheckListAdapter.RecyclerItemViewHolder> {
    private final Object lock = new Object();
    private ArrayList<ObjRegCompanyList.Item> items = new ArrayList<>();
    private BaseActivity activity;
    private OnEntryClickListener listener = null;

    public RecycleViewCompanyCheckListAdapter(BaseActivity activity,
                                              ArrayList<ObjRegCompanyList.Item> items) {
        super();
        this.activity = activity;

        // Takes the caller's entries into this adapter's own list; a null argument leaves it
        // empty.
        this.items.clear();
        if(items != null)
            this.items.addAll(items);
    }

    public void addItem(ObjRegCompanyList.Item item){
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
     * Returns null for a position at or past the end; a negative position reaches ArrayList.get,
     * which throws.
     */
    public ObjRegCompanyList.Item getItemAt(int position) {
        if (items == null) {
            return null;
        }

        synchronized (lock) {
            if (position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int i) {
        RecyclerItemViewHolder viewHolder = holder;

        // Binding uses the holder's live adapter position and is skipped when that position is
        // NO_POSITION (-1).
        int position = viewHolder.getAdapterPosition();
        if (position < 0) {
            return;
        }

        ObjRegCompanyList.Item item = items.get(position);
        if(item != null) {
            AppCore core = AppCore.getInstance();
            if (core != null) {
                // For example, name "Alpha" with number 12 gives the label "Alpha(12)".
                viewHolder.checkBox.setText(item.company_name + "(" + item.company_num + ")");
                // The old listener is removed before setChecked because, on a recycled holder, it
                // still belongs to the item bound earlier. Left in place, it would copy this
                // item's state into that earlier item's is_show.
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(item.is_show);
                // A new listener tied to this item keeps is_show in step with the box from now on.
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.is_show = isChecked;
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_check_key_value, viewGroup, false);
        // Reads the listener at creation time, so holders made before setOnEntryClickListener keep
        // the earlier value and get no click handler if it was null.
        return new RecyclerItemViewHolder(view, i, listener);
    }


    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;
        private OnEntryClickListener listener;

        private CheckBox checkBox;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);

            this.viewType = viewType;
            this.listener = listener;

            if (listener != null) {
                itemView.setOnClickListener(this);
            }

            // Only the check box is looked up; the row click listener, when present, is attached
            // to the whole item view.
            checkBox = itemView.findViewById(R.id.chk_value);
        }

        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;

    }
}
