package norsaria.companyuser.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Company picker list of the registered companies, one "name(number)" row each. The caller
 * fills it with clearItem and addItem, then notifies.
 */
public class RecycleViewCompanySelectAdapter extends RecyclerView.Adapter<RecycleViewCompanySelectAdapter.RecyclerItemViewHolder> {
    private final Object lock = new Object();
    private ArrayList<ObjRegCompanyList.Item> items = new ArrayList<>();
    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    public RecycleViewCompanySelectAdapter(BaseActivity activity, ArrayList<ObjRegCompanyList.Item> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addItem(ObjRegCompanyList.Item item) {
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
    public ObjRegCompanyList.Item getItemAt(int position) {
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
        ObjRegCompanyList.Item item = getItemAt(holder.getAdapterPosition());
        if (item != null) {
            holder.nameView.setText(item.company_name + "(" + item.company_num + ")");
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
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }
}
