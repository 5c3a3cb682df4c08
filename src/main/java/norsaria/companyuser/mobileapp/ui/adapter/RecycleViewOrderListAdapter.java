/*
 * Shows a live list of orders in a RecyclerView and keeps a count of orders per state. Each order
 * is held twice: in the ArrayList orders, whose order gives the row positions, and in a
 * ContainerOrder looked up by order_id. The constructor, addItem, the delItem methods, clearItem
 * and replaceAll all change both collections, and every method except clearItem also updates the
 * stateCounts array, which is indexed by state_cd. addItem and the delItem methods also send the
 * matching RecyclerView notification when the order is found in the list. onBindViewHolder builds
 * one row's text from the order and from display options in AppCore's document, and
 * onViewAttachedToWindow applies text size and pick-up date visibility.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import norsaria.companyuser.mobileapp.object.ObjShareCompanyList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class RecycleViewOrderListAdapter extends RecyclerView.Adapter<RecycleViewOrderListAdapter.RecyclerItemViewHolder> {

    /**
     * Called for a tap on a row or on its driver area; viewType is the holder's stored type and
     * position is its layout position at the time of the tap.
     */
    public interface OnEntryClickListener {
        void onEntryClick(View view, int viewType, int position);
    }

    private BaseActivity activity;

    /**
     * Guards orders and orderContainer in the mutating methods, in the lookups and in sort;
     * getItemCount and onBindViewHolder read orders without taking it.
     */
    private final Object lock = new Object();
    /**
     * Display order of the rows: index i here is adapter position i.
     */
    private ArrayList<ObjOrder> orders = new ArrayList<>();
    /**
     * Keyed by order_id and filled with the same ObjOrder references as orders, so the delete
     * methods can find the list entry from an id.
     */
    private ContainerOrder orderContainer = new ContainerOrder();
    private OnEntryClickListener listener = null;

    /**
     * One counter per ORDER_STATE value, indexed by state_cd; a state_cd at or past the array
     * length is never counted, so with N states a code of N is skipped.
     */
    private int[] stateCounts = new int[ObjOrder.ORDER_STATE.values().length];

    /**
     * Counts are rebuilt from the given list, and both collections receive the same object
     * references; a null list leaves everything empty.
     */
    public RecycleViewOrderListAdapter(BaseActivity activity, ArrayList<ObjOrder> objOrderList) {
        this.activity = activity;
        orders.clear();
        orderContainer.clear();

        if (null != stateCounts) {
            for (int i = 0; i < stateCounts.length; i++) {
                stateCounts[i] = 0;
            }
        }

        if (null != objOrderList) {
            for (ObjOrder order : objOrderList) {
                if (null != stateCounts && order.state_cd < stateCounts.length)
                    stateCounts[order.state_cd]++;
                orders.add(order);
                orderContainer.add(order);
            }
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    // 2: existing order updated, 1: new order added
    public int addItem(ObjOrder objOrder) {
        // Looks the order up by order_id: a known order is overwritten in place and returns 2, an
        // unknown one is appended as a new row and returns 1.
        synchronized (lock) {
            ObjOrder item = orderContainer.get(objOrder.order_id);
            if (item != null) {
                // The old state is uncounted before setData overwrites state_cd, and the new state
                // is counted below, so a change from state 2 to 3 moves one unit from
                // stateCounts[2] to stateCounts[3].
                if (null != stateCounts && item.state_cd < stateCounts.length)
                    stateCounts[item.state_cd]--;
                item.setData(objOrder);
                int index = orders.indexOf(item);
                if (-1 < index) {
                    orders.get(index).setData(objOrder);
                    // Passing objOrder as the payload requests a partial rebind of this row rather
                    // than a full one.
                    notifyItemChanged(index, objOrder);
                }
                if (null != stateCounts && objOrder.state_cd < stateCounts.length)
                    stateCounts[objOrder.state_cd]++;
                return 2;
            }
            else {
                // A fresh ObjOrder filled by setData is stored, not the argument itself.
                ObjOrder newOrder = new ObjOrder();
                newOrder.setData(objOrder);
                orders.add(orders.size(), newOrder);
                orderContainer.add(newOrder);
                // After the append the new row's position is size minus one, for example 5 when
                // the list grew from 5 to 6 entries.
                notifyItemInserted(orders.size() - 1);
                if (null != stateCounts && objOrder.state_cd < stateCounts.length)
                    stateCounts[newOrder.state_cd]++;
                return 1;
            }
        }
    }

    /**
     * Resets only the counters; the rows and the container keep their orders.
     */
    public void clearCount() {
        if (null == stateCounts) return;
        for (int i = 0; i < stateCounts.length; i++) {
            stateCounts[i] = 0;
        }
    }

    /**
     * Empties both collections but leaves stateCounts as they are and sends no RecyclerView
     * notification.
     */
    public void clearItem() {
        synchronized (lock) {
            orders.clear();
            orderContainer.clear();
        }
    }

    /**
     * The container entry is removed first; the count and the row are removed only if the order is
     * also found in the list, and only then is true returned.
     */
    public boolean delItem(long lOrderId) {
        synchronized (lock) {
            ObjOrder order = orderContainer.get(lOrderId);
            if (order != null) {
                orderContainer.remove(lOrderId);

                int index = orders.indexOf(order);
                if (-1 < index) {
                    if (null != stateCounts && order.state_cd < stateCounts.length)
                        stateCounts[order.state_cd]--;
                    orders.remove(order);
                    notifyItemRemoved(index);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the stored order by objOrder.order_id, so the argument need not be the stored
     * instance; the return value follows the same rule as the id version.
     */
    public boolean delItem(ObjOrder objOrder) {
        synchronized (lock) {
            ObjOrder item = orderContainer.get(objOrder.order_id);
            if (item != null) {
                orderContainer.remove(item.order_id);

                int order = orders.indexOf(item);
                if (-1 < order) {
                    if (null != stateCounts && objOrder.state_cd < stateCounts.length)
                        stateCounts[item.state_cd]--;
                    orders.remove(item);
                    notifyItemRemoved(order);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 for a state code at or past the number of states.
     */
    public int getCount(int state_cd) {
        if (null != stateCounts) {
            if (state_cd < stateCounts.length) {
                return stateCounts[state_cd];
            }
        }
        return 0;
    }

    public ObjOrder getItem(long lOrderId) {
        synchronized (lock) {
            return orderContainer.get(lOrderId);
        }
    }

    /**
     * Any position outside 0 to size minus one yields null instead of an exception.
     */
    public ObjOrder getItemAt(int position) {
        if (null == orders) return null;
        synchronized (lock) {
            try {
                if (position < orders.size() && position >= 0)
                    return orders.get(position);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                return null;
            }
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * The counts are copied from the caller's array rather than recomputed from the list, and a
     * null array keeps the previous counts; no RecyclerView notification is sent.
     */
    public void replaceAll(ArrayList<ObjOrder> objOrderList, int[] counts) {
        synchronized (lock) {
            orders.clear();
            orderContainer.clear();
            if (null != objOrderList) {
                orders.addAll(objOrderList);
                orderContainer.addAll(objOrderList);
            }

            if (null != counts) {
                for (int i = 0; i < counts.length; i++) {
                    stateCounts[i] = counts[i];
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ObjOrder order = getItemAt(position);
        if (null != order && 0L != order.order_id)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int viewType) {
        // The int parameter is the position RecyclerView passes; the body takes the position from
        // holder.getBindingAdapterPosition instead and returns early when it is negative.
        if (holder.getmViewType() == 0) {
            final int position = holder.getBindingAdapterPosition();
            if (position < 0) return;
            ObjOrder order = orders.get(position);
            if (null == order) return;
            if (AppCore.getInstance() == null) return;

            // Option bit 0x40000 of mOption chooses between the two time formats below.
            boolean bRemainTimeShow = ( (AppCore.getInstance().getAppDoc().mOption & 0x40000) > 0 );
            String strTime = "-";
            String strTimeWarn = "";
            int nShowTime = -99;
            if (bRemainTimeShow) {
                int nCurDateTicks = TsUtil.getCurrentTimeStampSecond();

                // In this format there is no countdown for states 6, 7 and 1 or when date_2_ticks
                // is unset; state 6 shows date_6_ticks as a date-time, converted from seconds to
                // milliseconds, and the rest keep "-".
                if ( (ObjOrder.ORDER_STATE.STATE_6.ordinal() == order.state_cd) ||
                        (ObjOrder.ORDER_STATE.STATE_7.ordinal() == order.state_cd) ||
                        (ObjOrder.ORDER_STATE.STATE_1.ordinal()  == order.state_cd) ||
                        (0 >= order.date_2_ticks) ) {
                    if (ObjOrder.ORDER_STATE.STATE_6.ordinal() == order.state_cd)
                        strTime = TsUtil.getTimeStampToDateTime(order.date_6_ticks * 1000L);
                }
                else {
                    // Remaining minutes are shop_request_time minus whole minutes since
                    // date_2_ticks; with a request of 30 and 1500 s elapsed, elapsedMin is 25 and
                    // nShowTime is 5, shown as "05분".
                    int elapsedMin = (nCurDateTicks - order.date_2_ticks) / 60;
                    nShowTime = order.shop_request_time - elapsedMin; // 소요시간계산
                    if (10 <= nShowTime)
                        strTime = String.valueOf(nShowTime) + "분";
                    else if (0 >= nShowTime) {    // 0분이하
                        strTimeWarn = "";
                        // Values below -99 are clamped to -99, so an order 150 minutes late shows
                        // "-99분".
                        if (-99 > nShowTime) {
                            nShowTime = -99;
                        }
                        strTime = String.valueOf(nShowTime) + "분";
                    }
                    else {  //  1분 ~ 9분
                        strTimeWarn = "";
                        strTime = "0" + String.valueOf(nShowTime) + "분";
                    }
                }

                holder.tvwOrderItemTime.setText(strTime + strTimeWarn);
            }
            else {
                // In this format the countdown for state 6 stops at date_6_ticks; other states
                // count to the current time.
                int curTicks = 0;
                if (ObjOrder.ORDER_STATE.STATE_6.ordinal() == order.state_cd)
                    curTicks = order.date_6_ticks;
                else
                    curTicks = TsUtil.getCurrentTimeStampSecond();
                int elapsedMin = (curTicks - order.date_2_ticks) / 60;
                int remainTime = order.shop_request_time - elapsedMin; // 소요시간계산
                if (10 <= remainTime)         // 10분이상
                    strTime = String.valueOf(remainTime);
                else if (0 < remainTime)        // 1 ~ 9분
                    strTime = "0" + String.valueOf(remainTime);
                else {    // 0분이하
                    strTimeWarn = "";
                    // Below -99 nShowTime keeps its initial -99, so the display is clamped the
                    // same way; the elapsed minutes follow in parentheses, for example "05(25)".
                    if (-99 <= remainTime) {
                        nShowTime = remainTime;
                    }
                    strTime = String.valueOf(nShowTime);
                }

                // States 7 and 1 and an unset date_2_ticks show "-"; state 6 is not excluded here
                // and shows its stopped countdown.
                if ((ObjOrder.ORDER_STATE.STATE_7.ordinal() == order.state_cd) ||
                        (ObjOrder.ORDER_STATE.STATE_1.ordinal() == order.state_cd) ||
                        (0 >= order.date_2_ticks)) {
                    holder.tvwOrderItemTime.setText("-");     // delivery status text
                } else {
                    holder.tvwOrderItemTime.setText(strTime + strTimeWarn + "(" + elapsedMin + ")");     // delivery status text
                }
            }

            String orderNum = order.order_num;  //  뒤의 4자리.
            // Shows at most the last four characters, so "A1234567" becomes "4567"; Math.max keeps
            // a shorter number whole.
            if (orderNum.length() > 0)
                holder.tvwOrderItemNum.setText(order.order_num.substring(Math.max(0, orderNum.length() - 4), order.order_num.length()));

            // Order type 11 shows the text_self string in place of the state name.
            if (11 == order.order_type_cd)
                holder.tvwOrderItemState.setText(activity.getString(R.string.text_self));
            else
                holder.tvwOrderItemState.setText(ObjOrder.getStateStringId(order.state_cd));

            int 옵션 = AppCore.getInstance().getAppDoc().mOption;
            String customer_cost_text = "";
            if ((옵션 & 0x4000) > 0) {    //  고객요금 출력
                int customer_cost = order.customer_cost;
                // Shown in thousands with one decimal from the hundreds digit, the rest dropped,
                // plus a closing bracket: 12345 becomes "12.3)".
                customer_cost_text = String.format("%d.%d)", customer_cost / 1000, (customer_cost % 1000) / 100);
            }

            if ((옵션 & 0x10000) > 0) {    //  픽업시간 출력
                String txt_date_2_ticks = "";
                int date_2_ticks = order.date_2_ticks;
                // A zero or negative pick-up time leaves the field empty.
                if (date_2_ticks > 0)
                    txt_date_2_ticks = TsUtil.getTimeStampToDateTime(date_2_ticks * 1000L);

                holder.tvwOrderItemDate2.setText(txt_date_2_ticks);
            }

            String order_title = "";
            // The fast-delivery flag puts a prefix at the start of the title.
            if ((order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()) > 0) {
                order_title += "\uAE09)";
            }

            // The title is built in this order: fast prefix, short payment-type name, customer
            // cost, departure name, then the requested minutes.
            order_title += ObjOrder.getCustPayTypeShortName(order.customer_pay_type_cd);
            order_title += customer_cost_text;

            String tmp = "";
            // An empty departure name falls back to the shop name.
            if (TsUtil.isEmptyString(order.dpt_locate_name)) {
                tmp = order.shop_name;
            }
            else {
                tmp = order.dpt_locate_name;
            }
            order_title += tmp;

            // A request time of 0 or less is shown as the immediate marker instead of a minute
            // count.
            if (order.shop_request_time > 0) {
                tmp = "(" + order.shop_request_time + "분)";
            }
            else {
                tmp = "(즉시)";
            }
            order_title += tmp;

            holder.tvwOrderDptName.setText(order_title);

            // mAddressViewType selects which of the arrival name and addresses TsUtil uses, and
            // the arrival memo is appended after a space.
            tmp = TsUtil.getLocateAddress(AppCore.getInstance().getAppDoc().mAddressViewType, order.arv_locate_name, order.arv_locate_address, order.arv_locate_alternative_address);
            holder.tvwOrderArvName.setText(tmp + " " + order.arv_locate_memo);

            String av = "";
            // The driver text is set to empty when driver_id is 0, so a reused row does not keep
            // an earlier driver's name.
            if (0 != order.driver_id)
                av = String.format("%s", order.driver_name);
            holder.tvwDriverName.setText(av);

            // 상태별로 리스트 바탕색 다르게 하기.
            holder.layOrderStateCd.setBackgroundColor(AppCore.getInstance().getOrderStateColor(order.state_cd));

            int shop_cost = order.shop_cost;
            // Same thousands format as the customer cost but without the bracket: 4500 becomes
            // "4.5".
            av = String.format("%d.%d", shop_cost / 1000, (shop_cost % 1000) / 100);

            if ((order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()) > 0) {
                // The filled fast icon is used only when a positive fast amount exists and the
                // order is in state 6; the fast amount is shown on a second line, for example
                // "4.5\n+1.0".
                if (order.shop_cost_fast_amount > 0 && ObjOrder.ORDER_STATE.STATE_6.ordinal() == order.state_cd)
                    holder.tvwShopCost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_fast_1, 0, 0, 0);
                else
                    holder.tvwShopCost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_fast_0, 0, 0, 0);

                int shop_cost_fast_amount = order.shop_cost_fast_amount;
                String shop_cost_fast_amount_text = String.format("%d.%d", shop_cost_fast_amount / 1000, (shop_cost_fast_amount % 1000) / 100);

                holder.tvwShopCost.setText(String.format("%s\n+%s", av, shop_cost_fast_amount_text));
            }
            else {
                // The icon is cleared so a row reused from a fast-delivery order does not keep it.
                holder.tvwShopCost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.tvwShopCost.setText(String.format("%s", av));
            }

            av = TsUtil.formatDistance(order.locate_distance);
            holder.tvwOrderDistance.setText(av);

            int my_company_id = AppCore.getInstance().getAppDoc().getSelLoginCompany().company_id;
            // Own-company orders hide the marker; obtained and other orders each show their own
            // icon, and a non-zero mShareOrderColor replaces the state color set above.
            if (order.isJasaOrder(my_company_id)) {
                holder.ivwOrderItemCompany.setVisibility(View.GONE);
            }
            else if (order.isObtainOrder(my_company_id)) {
                holder.ivwOrderItemCompany.setImageResource(R.drawable.ic_order_baecha);
                holder.ivwOrderItemCompany.setVisibility(View.VISIBLE);
                if (AppCore.getInstance().getAppDoc().mShareOrderColor != 0)
                    holder.layOrderStateCd.setBackgroundColor(AppCore.getInstance().getAppDoc().mShareOrderColor);
            }
            else {
                holder.ivwOrderItemCompany.setImageResource(R.drawable.ic_order_tasa);
                holder.ivwOrderItemCompany.setVisibility(View.VISIBLE);
                if (AppCore.getInstance().getAppDoc().mShareOrderColor != 0)
                    holder.layOrderStateCd.setBackgroundColor(AppCore.getInstance().getAppDoc().mShareOrderColor);
            }

            // 상태별로 Image 출력
            if (ObjOrder.ORDER_STATE.STATE_0.ordinal() < order.state_cd && order.state_cd < ObjOrder.ORDER_STATE.STATE_5.ordinal()) {
                // The extra-flag image appears only for states strictly between the STATE_0 and
                // STATE_5 ordinals and only when TsUtil returns a non-zero resource; otherwise it
                // is hidden.
                if (TsUtil.getExtraFlagImage(order.extra_flag) != 0) {
                    holder.ivwFoodType.setVisibility(View.VISIBLE);
                    holder.ivwFoodType.setImageResource(TsUtil.getExtraFlagImage(order.extra_flag));
                }
                else {
                    holder.ivwFoodType.setVisibility(View.GONE);
                }
            }
            else {
                holder.ivwFoodType.setVisibility(View.GONE);
            }

            holder.tvwOrderCompanyName.setText(order.company_name);

            // Reset first for reused rows; a company name is shown only for a positive driver_id
            // on a running or done order, taken from the share company map and, failing that, the
            // registered company map, and it is hidden when neither map has driver_company_id.
            holder.tvwDriverCompanyName.setText("");
            if ( (0 < order.driver_id) && (order.isRunningOrder() || order.isDoneOrder()) ) {
                ObjShareCompanyList.Item objItem = AppCore.getInstance().getAppDoc().mMapShareCompanyList.get(order.driver_company_id);
                if (null != objItem) {
                    holder.tvwDriverCompanyName.setVisibility(View.VISIBLE);
                    holder.tvwDriverCompanyName.setText(objItem.share_company_name);
                }
                else {
                    String company_name = AppCore.getInstance().getAppDoc().mMapRegCompanyList.get(order.driver_company_id);
                    if (null != company_name) {
                        holder.tvwDriverCompanyName.setVisibility(View.VISIBLE);
                        holder.tvwDriverCompanyName.setText(company_name);
                    }
                    else
                        holder.tvwDriverCompanyName.setVisibility(View.GONE);
                }
            }
            else
                holder.tvwDriverCompanyName.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type inflates the same layout; the type is kept in the holder so that binding
        // and clicks can tell the types apart.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_main_order_list, viewGroup, false);
        return new RecyclerItemViewHolder(view, viewType, listener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerItemViewHolder holder) {
        // A holder with no adapter position returns before super and before any styling is
        // applied.
        if (holder.getAdapterPosition() < 0) return;

        super.onViewAttachedToWindow(holder);
        // The same 0x10000 option bit that fills the pick-up time in onBindViewHolder decides here
        // whether that field is visible.
        if ((AppCore.getInstance().getAppDoc().mOption & 0x10000) > 0)
            holder.tvwOrderItemDate2.setVisibility(View.VISIBLE);
        else
            holder.tvwOrderItemDate2.setVisibility(View.GONE);

        int textSize = AppCore.getInstance().getAppDoc().mOrderTextSize;
        // A size of 0 or less keeps the layout's sizes; the two company name views are not
        // resized.
        if (textSize > 0) {
            holder.tvwOrderItemNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwOrderItemState.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwOrderItemTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwOrderItemDate2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwOrderDptName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwOrderArvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwDriverName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwShopCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvwOrderDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
	}

    /**
     * Reorders only the list that drives positions; the container is keyed by id and unaffected,
     * and no RecyclerView notification is sent.
     */
    public void sort(Comparator<ObjOrder> comparator) {
        synchronized (lock) {
            if (orders.size() > 0) {
                Collections.sort(orders, comparator);
            }
        }
    }

    /**
     * Looks up the row's views once so each bind only sets their content.
     */
    public static class RecyclerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;
        private OnEntryClickListener listener;

        private LinearLayout layOrderStateCd = null;
        private LinearLayout layOrderDriver = null;

        private TextView tvwOrderItemNum = null;          // order_num only tail 4 charcters
        private TextView tvwOrderItemState = null;        // order_state_cd
        private TextView tvwOrderItemTime = null;         // delivery status
        private TextView tvwOrderItemDate2 = null;        // pick-up date
        private TextView tvwOrderDptName = null;          // order title
        private TextView tvwOrderArvName = null;          // arv_locate_name/arv_locat_address/arv_memo
        private TextView tvwDriverName = null;            // driver name
        private TextView tvwShopCost = null;              // shop cost

        private TextView tvwOrderDistance = null;         // 이동거리
        private TextView tvwOrderCompanyName = null;      // 대리사 정보
        private TextView tvwDriverCompanyName = null;     // 타사 명
        private ImageView ivwOrderItemCompany = null;     // 배차/타사 오더 표시
        private ImageView ivwFoodType = null;             // 기타 플래그 이미지 출력

        public RecyclerItemViewHolder(View itemView, int viewType, OnEntryClickListener listener) {
            super(itemView);

            this.viewType = viewType;
            this.listener = listener;
            layOrderStateCd      = itemView.findViewById(R.id.lay_order_state_cd);
            layOrderDriver       = itemView.findViewById(R.id.lay_order_driver);

            tvwOrderItemNum      = itemView.findViewById(R.id.tvw_order_item_num);
            tvwOrderItemState    = itemView.findViewById(R.id.tvw_order_item_state);
            tvwOrderItemTime     = itemView.findViewById(R.id.tvw_order_item_time);
            tvwOrderItemDate2    = itemView.findViewById(R.id.tvw_order_item_date_2);
            tvwOrderDptName      = itemView.findViewById(R.id.tvw_order_dpt_name);
            tvwOrderArvName      = itemView.findViewById(R.id.tvw_order_arv_name);
            tvwDriverName        = itemView.findViewById(R.id.tvw_driver_name);
            tvwShopCost          = itemView.findViewById(R.id.tvw_shop_cost);
            tvwOrderDistance     = itemView.findViewById(R.id.tvw_order_distance);

            ivwOrderItemCompany  = itemView.findViewById(R.id.ivw_order_item_company);
            ivwFoodType          = itemView.findViewById(R.id.ivw_food_type);
            tvwOrderCompanyName  = itemView.findViewById(R.id.tvw_order_company_name);
            tvwDriverCompanyName = itemView.findViewById(R.id.tvw_driver_company_name);

            // Clicks are wired only when a listener exists at creation, so a listener set later
            // reaches only holders created after it.
            if (null != listener) {
                itemView.setOnClickListener(this);
                layOrderDriver.setOnClickListener(this);
            }
        }

        public int getmViewType() {
            return viewType;
        }

        @Override
        public void onClick(View view) {
            if (null != listener) {
                // The view argument lets the listener tell a tap on the row from a tap on the
                // driver area.
                listener.onEntryClick(view, viewType, getLayoutPosition());
            }
        }
    }
}
