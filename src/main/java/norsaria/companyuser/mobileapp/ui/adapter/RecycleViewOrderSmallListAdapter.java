/*
 * Shows orders as compact RecyclerView rows with the newest added order at the top. The adapter
 * keeps each order twice: in a list that fixes the row order and in a ContainerOrder keyed by
 * order_id that is used for lookups. addItem and both delItem overloads update the two together
 * under itemsLock and send fine-grained RecyclerView notifications. An order_id already present
 * refreshes the existing row, and a new order_id inserts a row. Binding picks the shown time from
 * the order state, builds departure and arrival text and colours the state area.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.manager.ContainerOrder;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewOrderSmallListAdapter extends RecyclerView.Adapter<RecycleViewOrderSmallListAdapter.RecyclerItemViewHolder> {
    private final Object			itemsLock = new Object();
    /**
     * Fixes the row order. The same order objects are also kept in orderContainer, keyed by
     * order_id.
     */
    private ArrayList<ObjOrder>     orders = new ArrayList<>();
    private ContainerOrder orderContainer = new ContainerOrder();

    private OnEntryClickListener entryClickListener = null;

    public interface OnEntryClickListener {
        public void onEntryClick(View v, int viewType, int position);
    }

    /**
     * Fills the row list and the id container from the same source so both start out holding the
     * same orders. A null argument leaves both empty.
     */
    public RecycleViewOrderSmallListAdapter(BaseActivity act, ArrayList<ObjOrder> orders_) {
        this.orders.clear();
        this.orderContainer.clear();
        if ( orders_ != null ) {
            this.orders.addAll(orders_);
            orderContainer.addAll(orders_);
        }
    }

    /**
     * For an order_id already held, this copies the new data into the stored object, refreshes its
     * row if the list holds it and returns false. Otherwise it inserts the order at the top and
     * returns true. Adding two orders with ids 7 and 8 and then 7 again leaves two rows: 8 above
     * 7, with 7 updated.
     */
    public boolean addItem(ObjOrder item) {
        synchronized (itemsLock) {
                ObjOrder tmp = orderContainer.get(item.order_id);
                if (null != tmp) {
                    tmp.setData(item);

                    // 이미 있는 주문은 갱신만 하고 false를 반환한다.
                    boolean nres = false;
                    int	idx = orders.indexOf(tmp);
                    if (-1 < idx) {
                        ObjOrder copy = orders.get(idx);
                        copy.setData(item);
                        // Passing item as the payload lets the RecyclerView rebind that row
                        // partially instead of rebuilding the whole view.
                        notifyItemChanged(idx, item);
                    }

                    return nres;
                }

            //실제는 데이터 리스트에 아이템 추가하면 된다.

            orders.add(0, item);
            orderContainer.add(item);
            // Index 0 must match the orders.add(0, item) above, so the new row animates in at the
            // top.
            notifyItemInserted(0);

            return true;
        }
    }

    public ObjOrder getItem(long order_id) {
        synchronized (itemsLock) {
            ObjOrder order = orderContainer.get(order_id);
            return order;
        }
    }

    /**
     * Clears both collections together so that id lookups and rows stay in step; no notification
     * is sent.
     */
    public void clearItem() {
        synchronized (itemsLock) {
            orders.clear();
            orderContainer.clear();
        }
    }

    /**
     * The container entry is removed before the list is searched. A false result can therefore
     * come after the order_id was already dropped from the container, when the list lookup does
     * not find the passed object.
     */
    public boolean delItem(ObjOrder order) {
        synchronized (itemsLock) {
                ObjOrder tmp = orderContainer.get(order.order_id);
                if (null != tmp) {
                    orderContainer.remove(order.order_id);
                } else {
                    return false;
                }

                // The index is read before removal so notifyItemRemoved reports the row's old
                // position.
                int	idx = orders.indexOf(order);
                if (-1 < idx) {
                    orders.remove(order);
                    notifyItemRemoved(idx);
                    return true;
                }

                return false;
        }
    }

    public boolean delItem(long order_id) {
        synchronized (itemsLock) {
                ObjOrder tmp = orderContainer.get(order_id);
                if (null != tmp) {
                    orderContainer.remove(order_id);
                } else {
                    return false;
                }

                // Searches for the container's own object, the same reference that addItem put in
                // both collections.
                int	idx = orders.indexOf(tmp);
                if (-1 < idx) {
                    orders.remove(tmp);
                    notifyItemRemoved(idx);
                    return true;
                }

                return false;
        }
    }

    /**
     * 리스트에서 아이템 조회 (index 로 조회)
     */
    public ObjOrder getItemAt(int position) {
        if( orders == null )
            return null;

        synchronized (itemsLock) {
            try {
                if (position >= orders.size() || position < 0)
                    return null;

                return orders.get(position);
            }catch( ArrayIndexOutOfBoundsException e ){
                return null;
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Type 0 marks a real order with a non-zero order_id. A null item or an order_id of 0 gives
     * type 1, and onBindViewHolder leaves those rows unbound.
     */
    @Override
    public int getItemViewType(int position) {
        ObjOrder o = getItemAt(position);
        if( null != o && 0!=o.order_id )
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        if( holder.getmViewType() != 0 )
            return;

        int idx = holder.getAdapterPosition();
        if( idx < 0 )
            return;

        // Like the lookup above, this uses the holder's adapter position and skips rows that
        // currently have no position.
        ObjOrder order = orders.get(idx);

        if ( null==order || null==AppCore.getInstance() )
            return;

        // Shows only the last four characters, e.g. "A0012345" gives "2345"; a shorter order_num
        // is shown whole. order_num must be non-null.
        holder.numView.setText(order.order_num.substring(Math.max(0, order.order_num.length()-4), order.order_num.length()));
        holder.stateView.setText(ObjOrder.getStateStringId(order.state_cd));

        // 완료된 건은 콜완료 시간을 리스트에 표시한다.
        String displayTime = "";
        // A state equal to STATE_6's ordinal shows its date_6 time. Any other state shows the
        // date_4 time when it is above zero, otherwise an empty string.
        if( ObjOrder.ORDER_STATE.STATE_6.ordinal() == order.state_cd ) {
            // The ticks are seconds. The long cast is applied before multiplying, so the product
            // in milliseconds is computed in long: 90 ticks gives 90000 ms.
            long time_millis = (long) order.date_6_ticks * 1000;
            displayTime = TsUtil.getTimeStampToDateTime(time_millis);
        }else{
            if( order.date_4_ticks > 0 ) {
                long time_millis = (long) order.date_4_ticks * 1000;
                displayTime = TsUtil.getTimeStampToDateTime(time_millis);
            }
        }

        holder.timeView.setText(displayTime);

        int addresViewType = AppCore.getInstance().getAppDoc().mAddressViewType;
        // The arrival text is the name, then a space, then the address chosen by the app-wide
        // address view type.
        String arv_text = order.arv_locate_name + " " + TsUtil.getLocateAddress(addresViewType,
                                                                order.arv_locate_address,
                                                                order.arv_locate_alternative_address);
        holder.arvNameView.setText(arv_text);

        String defPayType = ObjOrder.getCustPayTypeShortName(order.customer_pay_type_cd);
        // Pay-type short name, followed directly by the departure name, or by the shop name when
        // the departure name is empty, then the request minutes in parentheses. For example, short
        // name "X", shop "Mart" and 15 give "XMart(15분)", and no request time "XMart(즉시)".
        String custPayType = defPayType+"" +
                ((TsUtil.isEmptyString(order.dpt_locate_name))?
                        order.shop_name :
                        order.dpt_locate_name) +
                "(" + ((order.shop_request_time > 0)? order.shop_request_time + "분" : "즉시") + ")";
        holder.dptNameView.setText(custPayType);
        // Colours the state area with the colour AppCore returns for the order's state code.
        holder.stateLayout.setBackgroundColor(AppCore.getInstance().getOrderStateColor(order.state_cd));
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = R.layout.rv_item_order_small_list;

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

        private LinearLayout stateLayout = null;

        private TextView numView = null;
        private TextView stateView = null;
        private TextView timeView = null;
        private TextView dptNameView = null;
        private TextView arvNameView = null;

        //뷰홀더생성자
        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener entryClickListener_) {
            super(itemView);
            this.viewType = viewType;

            this.entryClickListener = entryClickListener_;
            // The row is clickable only if a listener existed when the holder was created.
            if( this.entryClickListener != null )
                itemView.setOnClickListener(this);

            stateLayout = (LinearLayout)itemView.findViewById(R.id.lay_order_state_cd);

            this.numView = (TextView)itemView.findViewById(R.id.tvw_order_item_num);
            this.stateView = (TextView)itemView.findViewById(R.id.tvw_order_item_state);
            this.dptNameView = (TextView)itemView.findViewById(R.id.tvw_order_dpt_name);
            this.arvNameView = (TextView)itemView.findViewById(R.id.tvw_order_arv_name);
            this.timeView = (TextView)itemView.findViewById(R.id.tvw_order_item_time);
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
     * Reorders only the list. orderContainer is keyed by id and is unaffected, and no notification
     * is sent.
     */
    public void sort(Comparator<ObjOrder> comparator) {
        synchronized (itemsLock) {
            if (orders.size() > 0) {
                Collections.sort(orders, comparator);
            }
        }
    }
}
