/*
 * Shows company users as rows of rv_item_company_user, with one text view each for user name,
 * company, level name, contact number and a state label derived from state_cd. The caller fills
 * the adapter's own list with clearItem and addItem and then refreshes the view itself. The
 * listener is handed to each holder when it is created. A tap on the row's lay_company_user_item
 * layout reports the layout position, and getItemAt turns that position back into the user.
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
import norsaria.companyuser.mobileapp.object.ObjCompanyUserList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Adapter for the company users: name, company, authority level, contact and state. Adding and
 * clearing take the lock and do not notify.
 */
public class RecycleViewCompanyUserListAdapter extends RecyclerView.Adapter<RecycleViewCompanyUserListAdapter.RecyclerItemViewHolder> {
    /**
     * Taken by addItem, clearItem and getItemAt; getItemCount reads the size without it.
     */
    private final Object lock = new Object();
    private ArrayList<ObjCompanyUserList.Item> items = new ArrayList<>();
    /**
     * Copied into each holder in onCreateViewHolder, so it must be set before the first rows are
     * created to reach every row.
     */
    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    /**
     * Copies the given elements into the adapter's own list; null leaves the list empty.
     */
    public RecycleViewCompanyUserListAdapter(BaseActivity activity, ArrayList<ObjCompanyUserList.Item> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addItem(ObjCompanyUserList.Item item) {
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
    public ObjCompanyUserList.Item getItemAt(int position) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_company_user, parent, false);
        return new RecyclerItemViewHolder(view, viewType, entryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        // Binds by the holder's adapter position. While that position is -1 (NO_POSITION),
        // getItemAt returns null and the row is left as it was last bound.
        ObjCompanyUserList.Item item = getItemAt(holder.getAdapterPosition());
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.company_user_name);
        holder.companyView.setText(item.company_name);
        holder.levelView.setText(item.level_name);
        holder.contactView.setText(item.contact_num);
        // The state text is not stored on the item; it is looked up from state_cd through
        // ObjCompanyUserList.getStateType on every bind.
        holder.stateView.setText(ObjCompanyUserList.getStateType(item.state_cd));
    }

    /**
     * One user row; a tap on the row reports the row layout (lay_company_user_item) and its
     * position.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final int viewType;
        private final OnEntryClickListener listener;
        final TextView nameView;
        final TextView companyView;
        final TextView levelView;
        final TextView contactView;
        final TextView stateView;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            nameView = itemView.findViewById(R.id.tvw_company_user_name);
            companyView = itemView.findViewById(R.id.tvw_company_user_company);
            levelView = itemView.findViewById(R.id.tvw_company_user_level);
            contactView = itemView.findViewById(R.id.tvw_company_user_tel);
            stateView = itemView.findViewById(R.id.tvw_company_user_state);
            // Only this inner layout takes clicks, so the listener receives it as v rather than
            // the row's root view.
            itemView.findViewById(R.id.lay_company_user_item).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // viewType is 0 because getItemViewType is not overridden; the position is the
                // layout position as it is currently drawn.
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }
}
