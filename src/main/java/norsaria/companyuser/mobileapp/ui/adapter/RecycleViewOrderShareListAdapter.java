/*
 * Shows order share records as RecyclerView rows, one row layout per item. The adapter keeps its
 * own list of items; adding, clearing, looking up and sorting that list happen under itemsLock.
 * None of those methods notifies the RecyclerView, so the caller must notify the adapter after
 * changing the list. Binding fills each row's text views from the item and formats the address and
 * costs through TsUtil and AppCore settings. A row click goes to the listener with the view, the
 * holder's view type and its layout position.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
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
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderShareList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewOrderShareListAdapter extends RecyclerView.Adapter<RecycleViewOrderShareListAdapter.RecyclerItemViewHolder> {
    /**
     * Guards adds, clears, lookups and sorts of items; getItemCount and onBindViewHolder read the
     * list without taking it.
     */
    private final Object			itemsLock = new Object();
    private ArrayList<ObjOrderShareList.Item> items = new ArrayList<>();

    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        public void onEntryClick(View v, int viewType, int position);
    }

    /**
     * Copies the element references from items_ into the adapter's own list, so later adds or
     * removes on the caller's list do not change the rows; a null argument gives an empty list.
     */
    public RecycleViewOrderShareListAdapter(BaseActivity act, ArrayList<ObjOrderShareList.Item> items_) {
        items.clear();
        if ( items_ != null )
            items.addAll(items_);
    }

    /**
     * Appends under the lock without notifying the RecyclerView, so the new row appears only after
     * the caller notifies the adapter.
     */
    public void addItem(ObjOrderShareList.Item item) {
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
     * Returns null for a position at or past the end of the list.
     */
    public ObjOrderShareList.Item getItemAt(int position) {
        if( items == null )
            return null;

        synchronized (itemsLock) {
            if( position >= items.size() )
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
        // Reads the holder's current adapter position rather than the position argument. A
        // negative value means the holder has no position, for example while its row is being
        // removed, and the row is then left unbound.
        int idx = holder.getAdapterPosition();
        if( idx < 0 )
            return;

        ObjOrderShareList.Item item = items.get(idx);

        // The address formatting below reads the address view type through AppCore.getInstance(),
        // so the row stays unbound while there is no instance.
        if ( null==item || null==AppCore.getInstance() )
            return;

        holder.m_tvw_item_order_share_date.setText(item.date);
        holder.m_tvw_item_order_share_num.setText(item.order_num);
        holder.m_tvw_item_order_share_state.setText(ObjOrder.getStateStringId(item.state_cd));

        // The arrival text is the address, chosen by the app-wide address view type, then a space
        // and the memo. An empty memo therefore leaves a trailing space.
        String arv_text = TsUtil.getLocateAddress( AppCore.getInstance().getAppDoc().mAddressViewType,
                                item.arv_locate_name,
                                item.arv_locate_address,
                                item.arv_locate_alternative_address) +" "+item.arv_locate_memo;

        holder.m_tvw_item_order_share_arv.setText(arv_text);
        holder.m_tvw_item_order_share_driver_name.setText(item.driver_name);
        holder.m_tvw_item_order_share_req_time.setText(item.req_time);
        holder.m_tvw_item_order_share_shop_cost.setText(TsUtil.formatMoney(item.shop_cost));
        holder.m_tvw_item_order_share_customer_pay_type.setText(ObjOrder.getCustPayTypeName(item.customer_pay_type_cd));
        holder.m_tvw_item_order_share_customer_cost.setText(TsUtil.formatMoney(item.customer_cost));
        holder.m_tvw_item_order_share_shop_request_memo.setText(item.shop_request_memo);
        holder.m_tvw_item_order_share_customer_pay_step_memo.setText(item.customer_pay_step_memo);
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = R.layout.rv_item_order_share_list;

        Context   ctx   = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(layoutRes, parent, false);

        // The holder keeps the listener that is set when it is created. A later
        // setOnEntryClickListener call reaches only holders created after it.
        RecyclerItemViewHolder holder = new RecyclerItemViewHolder(view, viewType, entryClickListener);
        return holder;
    }

    /**
     * Looks up the row's text views once when the holder is built, so binding only sets their
     * text.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;

        private OnEntryClickListener entryClickListener = null;

        public TextView m_tvw_item_order_share_date;                //시간
        public TextView m_tvw_item_order_share_num;                 //지시번호
        public TextView m_tvw_item_order_share_state;               //진행상태
        public TextView m_tvw_item_order_share_arv;                 //도착지
        public TextView m_tvw_item_order_share_driver_name;                //기사이름
        public TextView m_tvw_item_order_share_req_time;            //배차시간
        public TextView m_tvw_item_order_share_shop_cost;           //배달 대행료
        public TextView m_tvw_item_order_share_customer_pay_type;   //운임지급구분
        public TextView m_tvw_item_order_share_customer_cost;       //운임 고객 청구액
        public TextView m_tvw_item_order_share_shop_request_memo;   //상점요청사항
        public TextView m_tvw_item_order_share_customer_pay_step_memo;  //주문메모


        //뷰홀더생성자
        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener entryClickListener_) {
            super(itemView);
            this.viewType = viewType;

            this.entryClickListener = entryClickListener_;
            // The row is clickable only if a listener existed when the holder was created.
            if( this.entryClickListener != null )
                itemView.setOnClickListener(this);

            m_tvw_item_order_share_date = (TextView)itemView.findViewById(R.id.tvw_item_order_share_date);
            m_tvw_item_order_share_num = (TextView)itemView.findViewById(R.id.tvw_item_order_share_num);
            m_tvw_item_order_share_state = (TextView)itemView.findViewById(R.id.tvw_item_order_share_state);
            m_tvw_item_order_share_arv = (TextView)itemView.findViewById(R.id.tvw_item_order_share_arv);
            m_tvw_item_order_share_driver_name = (TextView)itemView.findViewById(R.id.tvw_item_order_share_driver);
            m_tvw_item_order_share_req_time = (TextView)itemView.findViewById(R.id.tvw_item_order_share_req_time);
            m_tvw_item_order_share_shop_cost = (TextView)itemView.findViewById(R.id.tvw_item_order_share_shop_cost);
            m_tvw_item_order_share_customer_pay_type = (TextView)itemView.findViewById(R.id.tvw_item_order_share_customer_pay_type);
            m_tvw_item_order_share_customer_cost = (TextView)itemView.findViewById(R.id.tvw_item_order_share_customer_cost);
            m_tvw_item_order_share_shop_request_memo = (TextView)itemView.findViewById(R.id.tvw_item_order_share_shop_request_memo);
            m_tvw_item_order_share_customer_pay_step_memo = (TextView)itemView.findViewById(R.id.tvw_item_order_share_customer_pay_step_memo);
        }

        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View v) {
            // Reports the layout position, which can differ from the adapter position while
            // updates are pending.
            if( entryClickListener != null )
                entryClickListener.onEntryClick(v, viewType, this.getLayoutPosition());
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener pListener) {
        entryClickListener = pListener;
    }

    /**
     * Sorts in place under the lock. The rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void sort(Comparator<ObjOrderShareList.Item> comparator) {
        synchronized (itemsLock) {
            if (items.size() > 0) {
                Collections.sort(items, comparator);
            }
        }
    }
}
