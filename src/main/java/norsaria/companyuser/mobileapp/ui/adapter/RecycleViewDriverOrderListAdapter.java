/*
 * Backs a RecyclerView list of driver orders. Each ObjOrder is kept both in an ordered list that
 * decides row positions and in a ContainerOrder looked up by order_id, and a separate list holds
 * the selected order ids. Add, update and delete take syncLock and notify the RecyclerView
 * directly only when run on the main looper; from other threads they just raise the dataChange
 * flag. Binding fills each real order row with a countdown built from the request time, the state
 * label and colour, and both locations. A selection checkbox is shown only when several app
 * settings allow it. Row clicks and checkbox changes go out through two listener interfaces, which
 * must be set before holders are created.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RecycleViewDriverOrderListAdapter extends RecyclerView.Adapter<RecycleViewDriverOrderListAdapter.RecyclerItemViewHolder> {

    /**
     * Caches the row's views and relays clicks and checkbox changes, tagging each with the row's
     * view type and its layout position.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
    {
        /**
         * Row type handed in from onCreateViewHolder: 0 for a real order, 1 for a missing order or
         * one with order_id 0. Only type 0 rows are filled in at bind time.
         */
        private int viewType = 1;
        private OnEntryClickListener clickListener = null;
        private OnEntryCheckListener checkListener = null;

        private LinearLayout orderLayout = null;
        private TextView residualTimeView = null;
        private TextView shopRequestTimeView = null;
        private TextView stateNameView = null;
        private TextView dptNameView = null;
        private TextView arvNameView = null;
        private CheckBox selectCheckBox = null;

        /**
         * The listeners are the ones the adapter held when the holder was made, so setting a
         * listener later does not reach holders that already exist.
         */
        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener clicker, OnEntryCheckListener checker)
        {
            super(itemView);

            this.viewType = viewType;
            this.clickListener = clicker;
            this.checkListener = checker;

            if (null != clicker)
                itemView.setOnClickListener(this);

            this.orderLayout = itemView.findViewById(R.id.lay_order_item);
            this.residualTimeView = itemView.findViewById(R.id.tvw_residual_time);
            this.shopRequestTimeView = itemView.findViewById(R.id.tvw_shop_req_time);
            this.stateNameView = itemView.findViewById(R.id.tvw_state_name);
            this.dptNameView = itemView.findViewById(R.id.tvw_dpt_name);
            this.arvNameView = itemView.findViewById(R.id.tvw_arv_name);
            this.selectCheckBox = itemView.findViewById(R.id.chk_order_sel);


            // The order area always gets this holder as its click handler, even with no click
            // listener, so a tap there can still toggle the checkbox when a check listener is set.
            this.orderLayout.setOnClickListener(this);

            if(null != checker)
                this.selectCheckBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v)
        {
            boolean selected = false;
            if((null != checkListener) && (null != selectCheckBox))
            {
                // Tapping the row flips the checkbox. setChecked fires onCheckedChanged at once,
                // so the check listener hears the new state before the click listener gets the
                // same value below. Without a check listener, selected stays false.
                selectCheckBox.setChecked(!selectCheckBox.isChecked());
                selected = selectCheckBox.isChecked();
            }

            if (null != clickListener)
                clickListener.onEntryClick(v, this.viewType, getLayoutPosition(), selected);
        }

        /**
         * Reached both from a direct tap on the checkbox and from the toggle in onClick.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if(null != checkListener)
                checkListener.onEntryCheck(buttonView, this.viewType, getLayoutPosition(), isChecked);
        }

        public int getmViewType() {
            return viewType;
        }
    }


    /**
     * Guards orders, orderContainer and selectedOrderIds in the item methods, which may be called
     * off the main thread.
     */
    private final Object syncLock = new Object();
    /**
     * Display order; positions passed to the RecyclerView are indexes into this list.
     */
    private ArrayList<ObjOrder> orders = new ArrayList<>();

    /**
     * The same orders keyed by order_id, used to detect duplicates and for lookups. Add and delete
     * keep it in step with orders.
     */
    private ContainerOrder orderContainer = new ContainerOrder();
    /**
     * Ids of checked orders. Because it is keyed by id rather than position, it stays valid across
     * sorting and rebinding; it is cleared together with the items.
     */
    private ArrayList<Long> selectedOrderIds = new ArrayList<>();


    public interface OnEntryClickListener
    {
        void onEntryClick(View v, int viewType, int position, boolean isChecked);
    }

    public interface OnEntryCheckListener
    {
        void onEntryCheck(CompoundButton buttonView, int viewType,  int position, boolean checked);
    }

    private BaseActivity activity;
    private OnEntryClickListener entryClickListener = null;
    private OnEntryCheckListener entryCheckListener = null;
    /**
     * Set by the host; one of the conditions for showing the selection checkbox.
     */
    private boolean selDriver = false;
    /**
     * Becomes true when a change is made off the main looper without notifying the RecyclerView.
     */
    private boolean dataChange = false;

    /**
     * Copies the given entries into both stores, so later additions or removals on the caller's
     * list do not reach the adapter. A null list gives an empty adapter.
     */
    public RecycleViewDriverOrderListAdapter(BaseActivity activity, ArrayList<ObjOrder> orders) {

        this.activity = activity;

        this.orders.clear();
        this.orderContainer.clear();
        this.selectedOrderIds.clear();

        if (orders != null) {
            this.orders.addAll(orders);
            this.orderContainer.addAll(orders);
        }
    }

    public void setSelDriver(boolean selDriver)
    {
        this.selDriver = selDriver;
    }


    /**
     * Example: position 3 in a three-item list gives null from getItemAt, and an order with
     * order_id 0 also gives type 1. Type 1 rows are left unfilled by onBindViewHolder; any other
     * order gives type 0.
     */
    @Override
    public int getItemViewType(int position) {
        ObjOrder item = this.getItemAt(position);
        if (item == null || item.order_id == 0) return 1;
        else return 0;
    }

    public void setOnEntryClickListener(OnEntryClickListener clicker)
    {
        entryClickListener = clicker;
    }

    public void setOnEntryCheckListener(OnEntryCheckListener checker)
    {
        entryCheckListener = checker;
    }

    /**
     * Upserts by order_id. An order already in the container is updated in place with setData and
     * the method returns false. Otherwise the item is appended to both stores and true is
     * returned. For an update, the list entry found by indexOf is updated too, and the row is
     * refreshed with the new item as payload.
     */
    public boolean addItem(ObjOrder item) {
        synchronized (syncLock) {
            ObjOrder order = this.orderContainer.get(item.order_id);
            if (null != order) {
                order.setData(item);

                int index = this.orders.indexOf(order);
                if (-1 < index) {
                    ObjOrder foundOrder = this.orders.get(index);
                    foundOrder.setData(item);

                    // RecyclerView notifications belong on the main thread, so off it only the
                    // dataChange flag is set, leaving the refresh to whoever reads isDataChange.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        notifyItemChanged(index, item);
                    } else {
                        setDataChange(true);
                    }
                }

                return false;
            }

            this.orders.add(this.orders.size(), item);
            this.orderContainer.add(item);

            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The new item was appended, so its position is the last index.
                notifyItemInserted(orders.size() - 1);
            } else {
                setDataChange(true);
            }
            return true;
        }
    }

    /**
     * Removes the id from the container and the selection, then removes the item from the list and
     * reports removal at the index it had. Nothing happens if the id is not in the container.
     */
    public void delItem(ObjOrder item) {
        synchronized (syncLock) {
            ObjOrder order = this.orderContainer.get(item.order_id);
            if (null != order) {
                this.orderContainer.remove(item.order_id);
                this.selectedOrderIds.remove(item.order_id);

                int index = this.orders.indexOf(item);
                if (-1 < index) {
                    this.orders.remove(item);

                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        notifyItemRemoved(index);
                    } else {
                        setDataChange(true);
                    }
                }
            }
        }
    }

    /**
     * Same as delItem(ObjOrder) but looks the entry up by id. The selection entry is removed even
     * when the id is not in the container.
     */
    public void delItem(long order_id) {
        synchronized (syncLock) {
            ObjOrder order = this.orderContainer.get(order_id);
            if (null != order) {
                this.orderContainer.remove(order_id);

                int index = this.orders.indexOf(order);
                if (-1 < index) {
                    this.orders.remove(order);

                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        notifyItemRemoved(index);
                    } else {
                        setDataChange(true);
                    }
                }
            }

            // order_id is a long, so this boxes it and calls remove(Object), removing the id by
            // value rather than by index.
            this.selectedOrderIds.remove(order_id);
        }
    }

    public ObjOrder getItem(long order_id)
    {
        synchronized (syncLock) {
            return this.orderContainer.get(order_id);
        }
    }

    /**
     * Returns null instead of throwing for a position below 0 or at or past the end;
     * getItemViewType maps that null to type 1.
     */
    public ObjOrder getItemAt(int position) {

        if (orders == null) {
            return null;
        }

        synchronized (syncLock) {
            try {
                if (position >= orders.size() || position < 0) {
                    return null;
                }

                return this.orders.get(position);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                return null;
            }
        }
    }

    /**
     * Empties all three stores without notifying the RecyclerView, so the view stays stale until
     * the caller notifies it.
     */
    public void clearItem()
    {
        synchronized (syncLock) {
            this.orders.clear();
            this.orderContainer.clear();
            this.selectedOrderIds.clear();
        }
    }

    /**
     * Reorders the list in place without notifying. The container and selection are keyed by id
     * and stay valid.
     */
    public void sort(Comparator<ObjOrder> comparator)
    {
        synchronized (syncLock) {

            if (this.orders.size() > 0) {
                Collections.sort(this.orders, comparator);
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_driver_order_list, parent, false);
        return new RecyclerItemViewHolder(view, viewType, entryClickListener, entryCheckListener);
    }

    /**
     * Only type 0 rows are filled; type 1 rows keep the layout as inflated or as last bound.
     */
    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position)
    {
        if (holder.getmViewType() == 0)
        {
            // Uses the holder's current adapter position rather than the position argument. It
            // gives up on a negative value, which RecyclerView reports while the holder has no
            // valid position.
            int mpos = holder.getAdapterPosition();
            if ( mpos < 0 ) return;

            ObjOrder order = orders.get(mpos);
            if( order != null)
            {
                AppCore appCore = AppCore.getInstance();
                if ( null == appCore ) return;

                String residualTime = "\u25A1";
                int residualMinute = 0;

                // The countdown shows a fixed placeholder for STATE_6 and STATE_7 and when
                // date_2_ticks is not positive. Otherwise it shows shop_request_time minus the
                // whole minutes elapsed since date_2_ticks.
                int currentTime = TsUtil.getCurrentTimeStampSecond();
                if(ObjOrder.ORDER_STATE.STATE_6.ordinal() == order.state_cd || ObjOrder.ORDER_STATE.STATE_7.ordinal() == order.state_cd)
                {
                    residualTime = "\u25A1";
                }
                else if(0 < order.date_2_ticks) {
                    // Example: shop_request_time 30 and 1530 seconds elapsed give 30 - 25 = 5,
                    // shown as "05". A result of 12 shows as "12", 0 as "0", -7 as "-7", and
                    // anything at or below -99 as "-99".
                    residualMinute = (int) ((currentTime - order.date_2_ticks) / 60);
                    residualMinute = order.shop_request_time - residualMinute;
                    if(10 > residualMinute)
                    {
                        if(0 < residualMinute)
                            residualTime = "0" + String.valueOf(residualMinute);
                        else if(-99 < residualMinute)
                            residualTime = String.valueOf(residualMinute);
                        else
                            residualTime = "-99";
                    }
                    else
                        residualTime = String.valueOf(residualMinute);
                }

                holder.residualTimeView.setText(residualTime);
                holder.shopRequestTimeView.setText(String.valueOf(order.shop_request_time));
                holder.stateNameView.setBackgroundResource(ObjOrder.getStateDrawableID(order.state_cd));
                holder.stateNameView.setText(activity.getString(ObjOrder.getStateStringId(order.state_cd)));
                holder.dptNameView.setText(order.dpt_locate_name);

                // The row background follows the order state colour unless mSkin is 15, in which
                // case the layout background is left as it is.
                if(15 != appCore.getAppDoc().mSkin)
                    holder.orderLayout.setBackgroundColor(appCore.getOrderStateColor(order.state_cd));

                int addressViewType = appCore.getAppDoc().mAddressViewType;
                // Arrival text is the location name, a space, then the address form chosen by
                // mAddressViewType.
                String arvName = order.arv_locate_name + " " + TsUtil.getLocateAddress(addressViewType, order.arv_locate_address, order.arv_locate_alternative_address);
                holder.arvNameView.setText(arvName);

                // The checkbox appears only when all four hold: state code below STATE_3, bit
                // 0x8000 set in mOption, selDriver on, and isUpdateShareOrder true for the login
                // company and the order company list. In every other case it is hidden.
                if(ObjOrder.ORDER_STATE.STATE_3.ordinal() > order.state_cd && 0 < (0x8000 & appCore.getAppDoc().mOption) && this.selDriver && order.isUpdateShareOrder(appCore.getAppDoc().getLoginCompanyId(), appCore.getAppDoc().mOrderCompanyList))
                {
                    // The checked state comes from selectedOrderIds so recycled rows show the
                    // right selection. When this changes the box's state, it also fires the check
                    // listener.
                    holder.selectCheckBox.setChecked(this.selectedOrderIds.contains(order.order_id));
                    holder.selectCheckBox.setVisibility(View.VISIBLE);
                }
                else
                    holder.selectCheckBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter itself only ever sets this to true; clearing it is left to the caller.
     */
    public void setDataChange(boolean set)
    {
        this.dataChange = set;
    }

    public boolean isDataChange()
    {
        return this.dataChange;
    }

    public void clearSelOrderList()
    {
        this.selectedOrderIds.clear();
    }

    /**
     * An id is added once; a repeated id is ignored.
     */
    public void addSelOrder(long order_id)
    {
        if(!this.selectedOrderIds.contains(order_id))
            this.selectedOrderIds.add(order_id);
    }

    public void delSelOrder(long order_id)
    {
        if(this.selectedOrderIds.contains(order_id))
            this.selectedOrderIds.remove(order_id);
    }

    public int sizeSelOrder()
    {
        return this.selectedOrderIds.size();
    }

    /**
     * Returns the internal list itself, so changes the caller makes through it change the
     * adapter's selection.
     */
    public ArrayList<Long> getSelOrderList()
    {
        return this.selectedOrderIds;
    }
}
