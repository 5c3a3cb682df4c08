/*
 * Shows companies in a RecyclerView, one row per ObjCompanyList.Item with name, number, phone, a
 * state word and cash points. The constructor copies the given items; later rebuilds go through
 * clearItem and addItem under the lock, followed by the caller's notify. Taps on a row's
 * lay_company_item reach the OnEntryClickListener registered with setOnEntryClickListener, which
 * hands back a position that the caller resolves with getItemAt.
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
import norsaria.companyuser.mobileapp.object.ObjCompanyList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Adapter for the company list: name, company number, phone, state and points. Adding and clearing
 * take the lock and do not notify; the caller notifies after a rebuild.
 */
public class RecycleViewCompanyListAdapter extends RecyclerView.Adapter<RecycleViewCompanyListAdapter.RecyclerItemViewHolder> {
    /**
     * Guards every change and every indexed read of items made within this class.
     */
    private final Object lock = new Object();
    private ArrayList<ObjCompanyList.Item> items = new ArrayList<>();
    /**
     * Null by default, and a holder created while it is null ignores taps for as long as it lives.
     */
    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        void onEntryClick(View v, int viewType, int position);
    }

    /**
     * Copies the elements into the adapter's own list; null gives an empty list.
     */
    public RecycleViewCompanyListAdapter(BaseActivity activity, ArrayList<ObjCompanyList.Item> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addItem(ObjCompanyList.Item item) {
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
    public ObjCompanyList.Item getItemAt(int position) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_company_list, parent, false);
        return new RecyclerItemViewHolder(view, viewType, entryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position) {
        // The holder's adapter position is used in place of the position argument; when it is
        // RecyclerView.NO_POSITION (-1), getItemAt returns null and the row keeps its old text.
        ObjCompanyList.Item item = getItemAt(holder.getAdapterPosition());
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.company_name);
        holder.numView.setText(item.company_num);
        holder.telView.setText(item.tel_num);
        // 영업상태: 1 운영, 2 중지, 그 외 대기
        holder.stateView.setText(1 == item.state_cd ? "운영" : (2 == item.state_cd ? "중지" : "대기"));
        // %,d adds the default locale's grouping separators, so 12345 points show as 캐시:12,345
        // under a locale that groups with commas.
        holder.pointView.setText(String.format("캐시:%,d", item.point_amount));
    }

    /**
     * One company row; a tap on the row reports the row layout (lay_company_item) and its position.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The viewType passed in from onCreateViewHolder, handed back unchanged on every click.
         */
        private final int viewType;
        private final OnEntryClickListener listener;
        final TextView nameView;
        final TextView numView;
        final TextView telView;
        final TextView stateView;
        final TextView pointView;

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);
            this.viewType = viewType;
            this.listener = listener;
            nameView = itemView.findViewById(R.id.tvw_company_name);
            numView = itemView.findViewById(R.id.tvw_company_num);
            telView = itemView.findViewById(R.id.tvw_company_tel);
            stateView = itemView.findViewById(R.id.tvw_company_state);
            pointView = itemView.findViewById(R.id.tvw_company_point);
            itemView.findViewById(R.id.lay_company_item).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the position as laid out, which can differ from the adapter
                // position while an update is pending.
                listener.onEntryClick(v, viewType, getLayoutPosition());
            }
        }
    }

    /**
     * Only holders created after this call get the listener, since each holder copies it in its
     * constructor.
     */
    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryClickListener = listener;
    }
}
