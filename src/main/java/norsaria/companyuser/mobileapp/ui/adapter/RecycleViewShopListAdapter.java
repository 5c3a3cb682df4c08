/*
 * Shows shops as card rows, each giving the company and shop names, completed order count and
 * sales, phone number, state with point amount, address and login status. The adapter's item list
 * is changed and read under itemsLock, and the caller must notify the adapter after changes. Each
 * holder forwards clicks on the card, the call label and the location label to one listener, along
 * with the clicked view, so the listener can tell which action was taken.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewShopListAdapter extends RecyclerView.Adapter<RecycleViewShopListAdapter.RecyclerItemViewHolder> {
    private final Object			itemsLock = new Object();
    private ArrayList<ObjShopList.Item> items = new ArrayList<>();

    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        public void onEntryClick(View v, int viewType, int position);
    }

    /**
     * Copies element references into the adapter's own list; a null argument gives an empty list.
     */
    public RecycleViewShopListAdapter(BaseActivity act, ArrayList<ObjShopList.Item> items_) {
        items.clear();
        if ( items_ != null )
            items.addAll(items_);
    }

    /**
     * No RecyclerView notification is sent, so the new row shows only after the caller notifies
     * the adapter.
     */
    public void addItem(ObjShopList.Item item) {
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
     * Returns null for a position at or past the end.
     */
    public ObjShopList.Item getItemAt(int position) {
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
        // Uses the holder's current adapter position and leaves rows that have no position
        // unbound.
        int idx = holder.getAdapterPosition();
        if( idx < 0 )
            return;

        ObjShopList.Item item = items.get(idx);

        if ( null==item || null==AppCore.getInstance() )
            return;

        holder.m_tvw_company_name.setText(item.company_name);
        holder.m_tvw_shop_name.setText(item.shop_name);
        // The count is printed as-is and the sales with grouping separators for the default
        // locale. For example, 12 and 1234567 give "12건/1,234,567원".
        holder.m_tvw_shop_sum.setText(String.format("%d건/%,d원", item.order_count_complete, item.shop_cost_complete));
        holder.m_tvw_shop_tel.setText(item.tel_num);
        // Puts the state name from ObjShopList.getStateType before the point amount, which is
        // grouped the same way as the sales above.
        holder.m_tvw_shop_cash.setText(String.format("%s/캐시:%,d", ObjShopList.getStateType(item.state_cd), item.shop_point_amount));
        holder.m_tvw_shop_address.setText(item.locate_address);

        // Both labels are set on every bind because holders are reused. An is_login of 0 shows the
        // offline label, and any other value shows the online label.
        if( item.is_login ==0 ){
            holder.m_tvw_shop_online.setVisibility(View.GONE);
            holder.m_tvw_shop_offline.setVisibility(View.VISIBLE);
        }else{
            holder.m_tvw_shop_online.setVisibility(View.VISIBLE);
            holder.m_tvw_shop_offline.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = R.layout.rv_item_main_shop_list;

        Context   ctx   = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(layoutRes, parent, false);

        // The holder keeps the listener that is set when it is created, so setOnEntryClickListener
        // affects only later holders.
        RecyclerItemViewHolder holder = new RecyclerItemViewHolder(view, viewType, entryClickListener);
        return holder;
    }

    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;

        private OnEntryClickListener entryClickListener = null;

        public CardView m_card_view;

        public TextView m_tvw_company_name;                 //업체이름
        public TextView m_tvw_shop_name;                    //상점이름
        public TextView m_tvw_shop_online;                  //로그인=영업중
        public TextView m_tvw_shop_offline;                 //로그아웃=마감중
        public TextView m_tvw_shop_sum;                     //배달건/매출
        public TextView m_tvw_shop_tel;                     //전화번호
        public TextView m_tvw_shop_call;                    //전화하기
        public TextView m_tvw_shop_cash;                    //캐시
        public TextView m_tvw_shop_address;                 //주소
        public TextView m_tvw_shop_location;                //위치보기

        //뷰홀더생성자
        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener entryClickListener_) {
            super(itemView);
            this.viewType = viewType;

            this.entryClickListener = entryClickListener_;
            if( this.entryClickListener != null )
                itemView.setOnClickListener(this);

            this.m_card_view = (CardView) itemView.findViewById(R.id.card_view);

            this.m_tvw_company_name = (TextView)itemView.findViewById(R.id.tvw_shop_company_name);
            this.m_tvw_shop_name = (TextView)itemView.findViewById(R.id.tvw_shop_name);
            this.m_tvw_shop_online = (TextView)itemView.findViewById(R.id.tvw_shop_online);
            this.m_tvw_shop_offline = (TextView)itemView.findViewById(R.id.tvw_shop_offline);
            this.m_tvw_shop_sum = (TextView)itemView.findViewById(R.id.tvw_shop_sum);
            this.m_tvw_shop_tel = (TextView)itemView.findViewById(R.id.tvw_shop_tel);
            this.m_tvw_shop_call = (TextView)itemView.findViewById(R.id.tvw_shop_call);
            this.m_tvw_shop_cash = (TextView)itemView.findViewById(R.id.tvw_shop_cash);
            this.m_tvw_shop_address = (TextView)itemView.findViewById(R.id.tvw_shop_address);
            this.m_tvw_shop_location = (TextView)itemView.findViewById(R.id.tvw_shop_location);

            //카드뷰 클릭
            this.m_card_view.setOnClickListener(this);

            //전화걸기 클릭
            this.m_tvw_shop_call.setOnClickListener(this);

            //위치보기 클릭
            this.m_tvw_shop_location.setOnClickListener(this);
        }

        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View v) {
            if( entryClickListener != null )
                entryClickListener.onEntryClick(v, viewType, this.getLayoutPosition());
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener pListener) {
        entryClickListener = pListener;
    }

    /**
     * Sorts in place under the lock; the caller must notify the adapter for the new order to show.
     */
    public void sort(Comparator<ObjShopList.Item> comparator) {
        synchronized (itemsLock) {
            if (items.size() > 0) {
                Collections.sort(items, comparator);
            }
        }
    }
}
