/*
 * Shows the company's received orders in a RecyclerView, filtered by permission, company,
 * per-state checkboxes and a typed search, then sorted by a key the user picks. Full rebuilds run
 * off the UI thread: requestRefresh has refreshOrderList copy the visible orders from AppDoc's
 * mRecvOrderPool into a fresh snapshot, hand it to the adapter, and post a label update that also
 * re-sorts. Socket packets instead add or drop a single order through addOrderToList. While the
 * list scrolls, several paths only set base-class flags, and the watchdog tick later carries out
 * that work through checkPendingRefresh. Driver assignment is a chain of events: a
 * DRIVER_BAECHA_STATE_* notice stores selectedOrder and pendingNewState, the driver-list HTTP
 * reply opens a picker, and the pick sends an order state change whose reply updates the pool.
 */
package norsaria.companyuser.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.manager.ContainerOrderPool;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjCompanyUserList;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderStateChange;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.MainActivity;
import norsaria.companyuser.mobileapp.ui.OrderShareListActivity;
import norsaria.companyuser.mobileapp.ui.ShopDetailActivity;
import norsaria.companyuser.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewOrderListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseFragment;
import norsaria.companyuser.mobileapp.ui.dialog.ShowOrderMenuDialog;
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity;

public class MainOrderListFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View rootView = null;
    private CustomRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecycleViewOrderListAdapter orderListAdapter;
    /**
     * Guards the pool-to-snapshot copy in refreshOrderList. requestRefresh can start several
     * worker threads, and this lock makes their adapter replacements happen one after another.
     */
    private final Object orderListLock = new Object();
    /**
     * Held while updateDriverList clears and refills driverSelectAdapter. Both the picker's text
     * watcher and its company checkbox call updateDriverList.
     */
    private final Object driverListLock = new Object();
    private DlgDriverSelectListAdapter driverSelectAdapter = null;
    private CheckBox state0CheckBox = null;
    private CheckBox state2CheckBox = null;
    private CheckBox state4CheckBox = null;
    private CheckBox state5CheckBox = null;
    private CheckBox state6CheckBox = null;
    private CheckBox state7CheckBox = null;
    private TextView touchLockText = null;
    private TextView lockText = null;
    private TextView searchText = null;
    private EditText searchEdit = null;
    private Button shareListButton = null;
    private TextView sortingText = null;
    /**
     * The dialog this fragment currently shows: the driver picker, the search-type list or the
     * sorting list. Callbacks and handleResume dismiss it and reset it to null. Opening another
     * dialog overwrites the reference.
     */
    private CustomDialog dialog = null;
    private boolean viewCreated = false;
    /**
     * The order being acted on across asynchronous steps. A controller event sets it, the
     * driver-list or driver-location reply reads it, and it is cleared when that step finishes or
     * the picker is closed.
     */
    private ObjOrder selectedOrder = null;
    private String searchKeyword = "";
    /**
     * Target state requested with the driver list. showDriverSelectDialog only continues for 3, 4
     * or 5, and the picked driver is sent together with this value.
     */
    private int pendingNewState = 0;
    /**
     * When true, handleSocketPacket ignores order-add and state-change packets, so the list stays
     * as it is. Clearing the flag in toggleAutoRefresh or updateLockButtons triggers a full
     * rebuild.
     */
    private boolean autoRefreshEnabled = false;
    /**
     * When true, a tap on a row only shows a toast instead of opening the order menu or the driver
     * actions.
     */
    private boolean touchLocked = false;
    /**
     * True while the RecyclerView is being dragged or is settling. notifyListChanged,
     * setStateFilter and LIST_DATA_CHANGE defer their work through the base-class flags while it
     * is set.
     */
    private boolean scrolling = false;

    /**
     * Current sort choice taken from mDlgSelListOrerSorting. Its key picks the comparator in
     * sortOrderList, and getSortingKey treats null as key 0.
     */
    ObjKeyStringPair sortingOption = null;
    /**
     * Chosen search field. A key of 0, or a null option, searches every field; keys 1 to 8 each
     * limit isOrderVisible to one order field.
     */
    ObjKeyStringPair searchTypeOption = null;
    private ShowOrderMenuDialog orderMenuDialog = new ShowOrderMenuDialog();

    /**
     * Places STATE_0 orders behind all others. If only the left order is STATE_0 the result is
     * greater; if only the right one is, it is less. Two orders in the same group compare equal,
     * so their relative order depends on the earlier sort. sortOrderList applies this after the
     * main sort when option bit 0x400 is set.
     */
    private static final Comparator<ObjOrder> holdFirstComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            if (ObjOrder.ORDER_STATE.STATE_0.ordinal() == o1.state_cd && ObjOrder.ORDER_STATE.STATE_0.ordinal() != o2.state_cd)
                return 1;
            if (ObjOrder.ORDER_STATE.STATE_0.ordinal() != o1.state_cd && ObjOrder.ORDER_STATE.STATE_0.ordinal() == o2.state_cd)
                return -1;
            return 0;
        }
    };

    /**
     * Sorts by date_2_ticks, oldest first. It compares with < instead of subtracting, so large
     * tick values cannot overflow the int result.
     */
    private static final Comparator<ObjOrder> dateAscComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            if (o1.date_2_ticks == o2.date_2_ticks)
                return 0;
            if (o1.date_2_ticks < o2.date_2_ticks)
                return -1;
            return 1;
        }
    };

    /**
     * Uses the same key as dateAscComparator with the results flipped, so the newest date_2_ticks
     * comes first. sortOrderList uses it for key 0, which is also what it falls back to when no
     * sort option is set.
     */
    private static final Comparator<ObjOrder> dateDescComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            if (o1.date_2_ticks == o2.date_2_ticks)
                return 0;
            if (o1.date_2_ticks < o2.date_2_ticks)
                return 1;
            return -1;
        }
    };

    /**
     * Sorts by order_id, smallest first, comparing rather than subtracting so large long ids
     * cannot overflow.
     */
    private static final Comparator<ObjOrder> orderIdAscComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            if (o1.order_id == o2.order_id)
                return 0;
            if (o1.order_id < o2.order_id)
                return -1;
            return 1;
        }
    };

    /**
     * Reverse of orderIdAscComparator: the largest order_id comes first.
     */
    private static final Comparator<ObjOrder> orderIdDescComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            if (o1.order_id == o2.order_id)
                return 0;
            if (o1.order_id < o2.order_id)
                return 1;
            return -1;
        }
    };

    /**
     * Sorts by the numeric state_cd, lowest first. Sort key 2 selects this one and key 3 selects
     * its reverse below.
     */
    private static final Comparator<ObjOrder> stateAscComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            if (o1.state_cd == o2.state_cd)
                return 0;
            if (o1.state_cd < o2.state_cd)
                return -1;
            return 1;
        }
    };

    /**
     * Reverse of stateAscComparator: the highest state_cd comes first.
     */
    private static final Comparator<ObjOrder> stateDescComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            if (o1.state_cd == o2.state_cd)
                return 0;
            if (o1.state_cd < o2.state_cd)
                return 1;
            return -1;
        }
    };

    /**
     * Compares shop_name with a Collator for the default locale, so names follow that locale's
     * collation rules rather than raw char codes.
     */
    private static final Comparator<ObjOrder> shopNameAscComparator = new Comparator<ObjOrder>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            return collator.compare(o1.shop_name, o2.shop_name);
        }
    };

    private static final Comparator<ObjOrder> shopNameDescComparator = new Comparator<ObjOrder>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            // Only the results -1 and 1 are swapped. Any other value from the collator, including
            // 0, is returned unchanged.
            int result = collator.compare(o1.shop_name, o2.shop_name);
            switch(result)
            {
                case -1: return 1;
                case 1: return -1;
            }
            return result;
        }
    };

    /**
     * Sorts by remaining seconds, defined as shop_request_time × 60 minus the seconds elapsed
     * since date_2_ticks. Example: now = 1000, date_2_ticks = 400 and shop_request_time = 15 give
     * 900 − 600 = 300 seconds left. Orders with less time left come first, and overdue orders have
     * negative values, so they sort ahead of all others. The current time is read on every
     * comparison.
     */
    private static final Comparator<ObjOrder> remainingTimeComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder o1, ObjOrder o2) {
            int nowTS = TsUtil.getCurrentTimeStampSecond();
            int o1Time = nowTS - o1.date_2_ticks;
            int o2Time = nowTS - o2.date_2_ticks;
            int o1RemainTime = (o1.shop_request_time * 60) - o1Time;
            int o2RemainTime = (o2.shop_request_time * 60) - o2Time;
            if(o1RemainTime == o2RemainTime)
                return 0;
            if(o2RemainTime < o1RemainTime)
                return 1;
            return -1;
        }
    };

    /**
     * Moves the shared order text size by changeValue and keeps it within 11 to 30. Example: at
     * 30, a +1 step gives 31, which shows the max-value toast and leaves the size unchanged. A
     * valid size is stored in AppDoc, written to the device settings, and redrawn through
     * notifyListChanged.
     */
    private void changeTextSize(int changeValue) {
        int textSize = getAppCore().getAppDoc().mOrderTextSize + changeValue;
        if(30 < textSize) {
            getAppCore().showToast(getString(R.string.failed_max_value_text_size));
            return;
        }
        if(11 > textSize) {
            getAppCore().showToast(getString(R.string.failed_min_value_text_size));
            return;
        }
        getAppCore().getAppDoc().mOrderTextSize = textSize;
        getAppCore().getDevice().writeTextSize(textSize);
        notifyListChanged();
    }

    /**
     * Makes both lock labels and icons match touchLocked and autoRefreshEnabled. When
     * autoRefreshEnabled is false it first starts a rebuild, so a resume or a socket connect or
     * disconnect picks up any changes. It does nothing before the app core exists.
     */
    private void updateLockButtons() {
        if(getAppCore() == null)
            return;
        if(!autoRefreshEnabled) {
            requestRefresh();
        }
        if(touchLockText != null) {
            if(touchLocked) {
                touchLockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_lock));
                touchLockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_lock), null);
            } else {
                touchLockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_release));
                touchLockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_unlock), null);
            }
        }
        if(lockText != null) {
            if(autoRefreshEnabled) {
                lockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_stop));
                lockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_pause), null);
            } else {
                lockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_auto));
                lockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_auto), null);
            }
        }
    }

    /**
     * Carries out work that was deferred because the list was scrolling or the call came from off
     * the UI thread. A pending redraw takes priority and is posted to the UI thread; a pending
     * rebuild starts only when no redraw is pending. At most one of the two runs per watchdog
     * tick, and any exception is logged and dropped.
     */
    private void checkPendingRefresh()
    {
        if(getActivity() == null)
            return;
        try
        {
            if(isChangeFragmentData()) {
                setChangeFragmentData(false);
                if(getAppCore().getAppCurrentActivity() != null) {
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyListChanged();
                        }
                    });
                }
            }
            else
            if(isSetChangeListView()) {
                setChangeListView(false);
                requestRefresh();
            }
        }
        catch(Exception ex)
        {
            printLog("Error: " , ex.getMessage());
        }
    }

    /**
     * Rewrites each state checkbox label as the state name plus its order count, then re-sorts if
     * asked. It needs the adapter and a current activity, and returns early without them.
     */
    private void updateStateCounts(boolean isRequestSort)
    {
        if (orderListAdapter == null)
            return;
        if(getAppCore().getAppCurrentActivity() == null)
            return;
        // Nonzero when option bit 0x20000 is set. Every label then shows a count from the whole
        // mRecvOrderPool, even for states that are hidden.
        int recvOptionCount = getAppCore().getAppDoc().mOption & 0x20000;
        // The STATE_0 label is only touched when neither the company config flag nor the user's
        // extra flag hides STATE_0 orders, which matches the checkbox visibility set in initViews.
        if(0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue())
           && 0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_user_extra_flag & ObjCompanyUserList.EXTRA_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue())) {
            if (state0CheckBox != null) {
                // Without option 0x20000, a hidden state shows only its name, and a shown state
                // shows the adapter's count for the visible snapshot.
                if (0 >= recvOptionCount && !getAppCore().getAppDoc().getOrderShowState(0))
                    state0CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_0));
                else {
                    int count = (0 < recvOptionCount) ? getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_0.ordinal()) : orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_0.ordinal());
                    state0CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_0) +
                            "\r\n" + String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_count2), count));
                }
            }
        }

        if (state2CheckBox != null) {
            if (0 >= recvOptionCount && !getAppCore().getAppDoc().getOrderShowState(2))
                state2CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_2));
            else {
                // This box covers STATE_1 and STATE_2 together. Example: 3 visible orders in
                // STATE_1 and 2 in STATE_2 give it a count of 5. From the pool it uses
                // getAcceptCount instead.
                int count = (0 < recvOptionCount) ? getAppCore().getAppDoc().mRecvOrderPool.getAcceptCount() :
                                                    orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_1.ordinal()) +
                                                    orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_2.ordinal());
                state2CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_2) +
                        "\r\n" + String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_count2), count));
            }
        }
        if (state4CheckBox != null) {
            if (0 >= recvOptionCount && !getAppCore().getAppDoc().getOrderShowState(4))
                state4CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_4));
            else {
                // This box sums STATE_3 and STATE_4 from the adapter, or uses getBaechaCount when
                // counting from the pool.
                int count = (0 < recvOptionCount) ?  getAppCore().getAppDoc().mRecvOrderPool.getBaechaCount() :
                                                     orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal()) +
                                                     orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal());
                state4CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_4) +
                        "\r\n" + String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_count2), count));
            }
        }
        if (state5CheckBox != null) {
            if (0 >= recvOptionCount && !getAppCore().getAppDoc().getOrderShowState(5))
                state5CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_5));
            else {
                int count = (0 < recvOptionCount) ?  getAppCore().getAppDoc().mRecvOrderPool.getPickUpCount() :
                                                     orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal());
                state5CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_5) +
                        "\r\n" + String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_count2), count));
            }
        }
        if (state6CheckBox != null) {
            if (0 >= recvOptionCount && !getAppCore().getAppDoc().getOrderShowState(6))
                state6CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_6));
            else {
                int count = (0 < recvOptionCount) ?  getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_6.ordinal()) :
                                                     orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_6.ordinal());
                state6CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_6) +
                        "\r\n" + String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_count2), count));
            }
        }
        if (state7CheckBox != null) {
            if (0 >= recvOptionCount && !getAppCore().getAppDoc().getOrderShowState(7))
                state7CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_7));
            else {
                int count = (0 < recvOptionCount) ?  getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_7.ordinal()) :
                                                     orderListAdapter.getCount(ObjOrder.ORDER_STATE.STATE_7.ordinal());
                state7CheckBox.setText(getAppCore().getAppCurrentActivity().getString(R.string.state_7) +
                        "\r\n" + String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_count2), count));
            }
        }
        // Callers pass true after the adapter contents changed, so the new snapshot is sorted and
        // redrawn before the user sees it.
        if(isRequestSort)
            sortOrderList();
    }

    private int getSortingKey()
    {
        // A missing sort option maps to key 0, the newest-first date order.
        return (sortingOption == null) ? 0 : sortingOption.key;
    }

    /**
     * Sets up the list: the empty view that CustomRecyclerView shows when there are no rows, a
     * vertical divider, the row-click handler, and the scroll listener that maintains the
     * scrolling flag.
     */
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setHasFixedSize(true);

        // 리사이클러뷰에 LinearLayoutManager 객체 지정.
        View emptyView = view.findViewById(R.id.lay_empty_recycler_view);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new CustomLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getAppCore().getAppCurrentActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // 리사이클러뷰 어댑터 객체 생성
        orderListAdapter = new RecycleViewOrderListAdapter(getAppCore().getAppCurrentActivity(), null);
        orderListAdapter.setOnEntryClickListener(new RecycleViewOrderListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int entryType, int position) {
                // With touch lock on, a tap is blocked before any order lookup.
                if(touchLocked)
                {
                    getAppCore().showToast(getString(R.string.text_order_touch));
                    return;
                }
                ObjOrder order = orderListAdapter.getItemAt(position);
                if(order != null)
                {
                    // A tap on the driver area opens the driver actions; a tap anywhere else opens
                    // the order menu for the same order.
                    if(view.getId() == R.id.lay_order_driver)
                    {
                        showOrderActions(order);
                    }
                    else
                    {
                        orderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), order, dialog, 0, "", true);
                    }
                }
            }
        });
        // 리사이클러뷰에 어댑터 객체 지정.
        recyclerView.setAdapter(orderListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both dragging and settling count as scrolling, so deferred refreshes wait until
                // the list has fully stopped.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 사용자가 움직이는 중입니다.
                    scrolling = true;
                } else {
                    // 멈췄습니다.
                    scrolling = false;
                }
            }
        });
    }

    /**
     * Looks up and wires all controls. The listeners are attached here, before onViewCreated sets
     * the initial checkbox states, so those setChecked calls reach onCheckedChanged and
     * setStateFilter.
     */
    private void initViews(View view) {
        initRecyclerView(view);
        state0CheckBox = (CheckBox) view.findViewById(R.id.chk_state_sel_0);
        state2CheckBox = (CheckBox) view.findViewById(R.id.chk_state_sel_2);
        state4CheckBox = (CheckBox) view.findViewById(R.id.chk_state_sel_4);
        state5CheckBox = (CheckBox) view.findViewById(R.id.chk_state_sel_5);
        state6CheckBox = (CheckBox) view.findViewById(R.id.chk_state_sel_6);
        state7CheckBox = (CheckBox) view.findViewById(R.id.chk_state_sel_7);
        touchLockText = (TextView) view.findViewById(R.id.tvw_order_touch_lock);
        lockText = (TextView) view.findViewById(R.id.tvw_order_lock);
        searchEdit = (EditText) view.findViewById(R.id.edt_order_search);
        searchText = (TextView) view.findViewById(R.id.tvw_order_search);
        shareListButton = (Button) view.findViewById(R.id.btn_order_share_list);
        sortingText = (TextView) view.findViewById(R.id.tvw_order_sorting);

        state0CheckBox.setOnCheckedChangeListener(this);
        state2CheckBox.setOnCheckedChangeListener(this);
        state4CheckBox.setOnCheckedChangeListener(this);
        state5CheckBox.setOnCheckedChangeListener(this);
        state6CheckBox.setOnCheckedChangeListener(this);
        state7CheckBox.setOnCheckedChangeListener(this);
        touchLockText.setOnClickListener(this);
        lockText.setOnClickListener(this);
        shareListButton.setOnClickListener(this);
        sortingText.setOnClickListener(this);

        view.findViewById(R.id.fab_order_search).setOnClickListener(this);
        view.findViewById(R.id.ibtn_order_text_size_up).setOnClickListener(this);
        view.findViewById(R.id.ibtn_order_text_size_down).setOnClickListener(this);
        searchText.setOnClickListener(this);
        shareListButton.setVisibility(View.GONE);
        // Restores the saved sort choice from AppDoc so the label and sortOrderList agree. If no
        // entry matches, the label keeps its layout text and key 0 is used.
        sortingOption = getAppCore().getAppDoc().mDlgSelListOrerSorting.getObject(getAppCore().getAppDoc().mOrderSortingType);
        if(sortingOption != null)
        {
            sortingText.setText(sortingOption.value);
        }
        // Each edit of the inline search box copies its text into searchKeyword and starts a full
        // rebuild. This happens on every change, without waiting for the user to finish typing.
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(searchEdit != null) {
                    searchKeyword = searchEdit.getText().toString();
                    requestRefresh();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The STATE_0 box is shown only when neither hide flag is set. isOrderVisible drops hold
        // orders under the same condition, so a hidden box never has rows left behind it.
        if(0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue())
            && 0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_user_extra_flag & ObjCompanyUserList.EXTRA_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue()))
            state0CheckBox.setVisibility(View.VISIBLE);
        else
            state0CheckBox.setVisibility(View.GONE);
    }

    /**
     * Decides whether a driver belongs in the picker. A positive companyId must equal the driver's
     * company_id. An empty query then accepts the driver; otherwise the query must appear in
     * driver_name, driver_tel or driver_num. Example: the query "12" with companyId 0 keeps a
     * driver whose driver_num contains "12", whatever its company.
     */
    private boolean matchesDriverFilter(ObjDriverList.Item item, String searchQuery, int companyId) {
        if (companyId > 0 && companyId != item.company_id) {
            return false;
        }
        if (searchQuery.equals("")) {
            return true;
        }
        if (item.driver_name.contains(searchQuery)) {
            return true;
        }
        if (item.driver_tel.contains(searchQuery)) {
            return true;
        }
        return item.driver_num.contains(searchQuery);
    }

    /**
     * Applies the filters in order: list permission, the STATE_0 hide flags, company ownership,
     * the per-state show flags, and the search keyword. The first filter that fails returns false.
     * Both full rebuilds and single-order updates use this method, so they agree on which orders
     * appear.
     */
    private boolean isOrderVisible(ObjOrder order) {
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST))
            return false;
        if(order.isHoldOrder() && (
                0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue())
                || 0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_user_extra_flag & ObjCompanyUserList.EXTRA_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue()))
        )
            return false;
        boolean match = false;
        int companyId = getAppCore().getAppDoc().getLoginCompanyId();
        // Option bit 0x100000 is passed as isIncludeChild to both ownership checks.
        boolean isIncludeChild = (0 < (getAppCore().getAppDoc().mOption & 0x100000));
        // With a selected company list, an order is kept if it matches any selected company.
        // Option bit 0x200 picks isMyOrder; without it, isOnlyMyOrder is used.
        if(getAppCore().getAppDoc().getSelCompanyList() != null)
        {
            for(ObjRegCompanyList.Item item : getAppCore().getAppDoc().getSelCompanyList())
            {
                if(0 < (getAppCore().getAppDoc().mOption & 0x200))
                {
                    if(order.isMyOrder(item.company_id, companyId, null, isIncludeChild))
                    {
                        match = true;
                        break;
                    }
                }
                else
                {
                    if(order.isOnlyMyOrder(item.company_id, companyId, null, isIncludeChild))
                    {
                        match = true;
                        break;
                    }
                }
            }
        }
        else
        {
            // Without a selection, ownership is checked against the login company and
            // mOrderCompanyList.
            match = order.isMyOrder(companyId, companyId, getAppCore().getAppDoc().mOrderCompanyList, isIncludeChild);
        }
        if(!match)
            return false;
        // Per-state show flags from AppDoc, which the checkboxes write through setStateFilter.
        // Each isXxxOrder check covers the states that its checkbox controls.
        if(!getAppCore().getAppDoc().getOrderShowState(0) && order.isHoldOrder())
            return false;
        if(!getAppCore().getAppDoc().getOrderShowState(2) && order.isWaitOrder())
            return false;
        if(!getAppCore().getAppDoc().getOrderShowState(4) && order.isBaechaOrder())
            return false;
        if(!getAppCore().getAppDoc().getOrderShowState(5) && order.isPickUpOrder())
            return false;
        if(!getAppCore().getAppDoc().getOrderShowState(6) && order.isDoneOrder())
            return false;
        if(!getAppCore().getAppDoc().getOrderShowState(7) && order.isCancelOrder())
            return false;
        // A keyword made only of spaces counts as no search, so every order passes this step.
        if(!searchKeyword.equals("") && 0 < searchKeyword.trim().length())
        {
            // 검색어가 있으면 검색 유형에 맞는 항목으로 필터링
            int searchTypeKey = (searchTypeOption == null) ? 0 : searchTypeOption.key;
            // Match is reset, and any field allowed by the search type can set it again. Example:
            // type key 2 with the keyword "Cafe" checks only shop_name, while key 0 checks all
            // eight fields.
            match = false;
            if((0 == searchTypeKey || 1 == searchTypeKey) && TsUtil.isContainsString(order.order_num, searchKeyword))
                match = true;
            if((0 == searchTypeKey || 2 == searchTypeKey) && TsUtil.isContainsString(order.shop_name, searchKeyword))
                match = true;
            if((0 == searchTypeKey || 3 == searchTypeKey) && TsUtil.isContainsString(order.dpt_person_tel_num, searchKeyword))
                match = true;
            if((0 == searchTypeKey || 4 == searchTypeKey) && TsUtil.isContainsString(order.arv_locate_name, searchKeyword))
                match = true;
            if((0 == searchTypeKey || 5 == searchTypeKey) && TsUtil.isContainsString(order.driver_name, searchKeyword))
                match = true;
            if((0 == searchTypeKey || 6 == searchTypeKey) && TsUtil.isContainsString(order.driver_num, searchKeyword))
                match = true;
            if((0 == searchTypeKey || 7 == searchTypeKey) && TsUtil.isContainsString(order.driver_contact_num, searchKeyword))
                match = true;
            if((0 == searchTypeKey || 8 == searchTypeKey) && TsUtil.isContainsString(order.company_name, searchKeyword))
                match = true;
            if(!match)
                return false;
        }
        return true;
    }

    /**
     * Works as a toggle. With no keyword, it opens the search dialog; with a keyword set, it
     * clears the search, resets the label and rebuilds.
     */
    private void onSearchClick() {
        if(TsUtil.isEmptyString(searchKeyword)) {
            View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_input_order_search, null);
            final EditText addressEdit = (EditText) view.findViewById(R.id.edt_input_address);
            // Each time the dialog opens, the search type starts from
            // mDlgSelListOrderSearchType.getObject(0), whatever was chosen before.
            searchTypeOption = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getObject(0);

            final TextView typeText = (TextView) view.findViewById(R.id.tvw_input_type);
            typeText.setText(searchTypeOption.value);
            typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchTypeDialog(typeText);
                }
            });
            getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.search), "", getString(R.string.close), getString(R.string.search), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    // On confirm, the typed text becomes searchKeyword. The label shows "type :
                    // keyword" with a close icon, or the plain search label if the text is blank,
                    // and then the list rebuilds.
                    dialog = null;
                    searchKeyword = addressEdit.getText().toString();
                    if(searchText != null) {
                        if(searchKeyword.equals("") || 0 >= searchKeyword.trim().length()) {
                            searchText.setText(getString(R.string.search));
                            searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_search), null);
                        }
                        else {
                            searchText.setText(searchTypeOption.value + " : " + searchKeyword);
                            searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_close), null);
                        }
                    }
                    requestRefresh();
                }

                @Override
                public void onCenterClickListener() {

                }

                @Override
                public void onCancelClickListener() {
                    // Cancelling also resets the search type and rebuilds, so an earlier search
                    // does not stay active.
                    searchKeyword = "";
                    searchTypeOption = null;
                    if(searchText != null) {
                        searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_search), null);
                        searchText.setText(getString(R.string.search));
                    }
                    requestRefresh();
                }
            }, view);
        }
        else {
            // Second press while a search is active: it clears the keyword and the type together.
            searchKeyword = "";
            searchTypeOption = null;
            if(searchText != null) {
                searchText.setText(getString(R.string.search));
                searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_search), null);
            }
            requestRefresh();
        }
    }

    /**
     * Flips autoRefreshEnabled, updates its label and icon, and shows a message. While the flag is
     * set, incremental socket updates are skipped.
     */
    private void toggleAutoRefresh()
    {
        String msg;
        autoRefreshEnabled = !autoRefreshEnabled;
        if(autoRefreshEnabled) {
            lockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_stop));
            lockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_pause), null);
            msg = getAppCore().getAppCurrentActivity().getString(R.string.text_order_lock);
        } else {
            // The rebuild runs when the flag is cleared, because order packets were ignored while
            // it was set.
            requestRefresh();
            lockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_auto));
            lockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_auto), null);
            msg = getAppCore().getAppCurrentActivity().getString(R.string.text_order_unlock);
        }
        getAppCore().getAppCurrentActivity().showMessageBox(msg);
    }

    /**
     * Flips touchLocked, updates its label and icon, and shows a message. The row-click handler
     * checks the flag on each tap.
     */
    private void toggleTouchLock()
    {
        String msg;
        touchLocked = !touchLocked;
        if(touchLocked) {
            touchLockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_lock));
            touchLockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_lock), null);
            msg = getAppCore().getAppCurrentActivity().getString(R.string.text_order_touch_lock);
        } else {
            touchLockText.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_release));
            touchLockText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_small_unlock), null);
            msg = getAppCore().getAppCurrentActivity().getString(R.string.text_order_touch_unlock);
        }
        getAppCore().getAppCurrentActivity().showMessageBox(msg);
    }

    private void onSortingClick()
    {
        showSortingDialog();
    }

    /**
     * Writes a checkbox state into AppDoc's show flags and rebuilds the list, or only flags a
     * rebuild while scrolling. Boxes 2 and 4 each control two states: 1–2 and 3–4.
     */
    private void setStateFilter(int state, boolean isChecked)
    {
        AppDoc doc = getAppCore().getAppDoc();
        if(doc == null)
            return;
        switch(state)
        {
            case -1:
                // Case -1 toggles everything. If states 2, 4, 5, 6 and 7 are all shown, every
                // state is hidden; otherwise every state, including 0, 1 and 3, is shown. Example:
                // with 6 hidden, every state becomes shown.
                boolean checked = true;
                checked &= doc.getOrderShowState(2);
                checked &= doc.getOrderShowState(4);
                checked &= doc.getOrderShowState(5);
                checked &= doc.getOrderShowState(6);
                checked &= doc.getOrderShowState(7);
                checked = !checked;
                for(int i = 0; i < ObjOrder.ORDER_STATE.values().length; i++)
                {
                    doc.setOrderShowState(i, checked);
                }
                break;
            case 0:
                doc.setOrderShowState(0, isChecked);
                break;
            case 2:
                doc.setOrderShowState(1, isChecked);
                doc.setOrderShowState(2, isChecked);
                break;
            case 4:
                doc.setOrderShowState(3, isChecked);
                doc.setOrderShowState(4, isChecked);
                break;
            case 5:
                doc.setOrderShowState(5, isChecked);
                break;
            case 6:
                doc.setOrderShowState(6, isChecked);
                break;
            case 7:
                doc.setOrderShowState(7, isChecked);
                break;
            default:
                // Any other state number toggles its own flag and ignores isChecked.
                doc.setOrderShowState(state, !doc.getOrderShowState(state));
                break;
        }
        // A rebuild during a scroll would replace rows under the user's finger, so it is left for
        // checkPendingRefresh.
        if(scrolling)
            setChangeListView(true);
        else
            requestRefresh();
    }
    /**
     * Handles sync packets. Commands 1201 and 1203 are read as an order add and an order state
     * change, and each updates the one order named in the packet. Command 7001 shows
     * showRecvAliveToast and redraws the list.
     */
    private void handleSocketPacket(Object data) {
        if (data == null)
            return;
        // Assumes every packet delivered with SYNC_SOCKET_RECV_PACKET is a PK_BASE_SYNC.
        PK_BASE_SYNC packet = (PK_BASE_SYNC) data;
        switch (packet.getHeadCmd()) {
            case 1201: {
                ProtocolSyncCompanyUserApp.PK_ORDER_ADD p = (ProtocolSyncCompanyUserApp.PK_ORDER_ADD) packet;
                // Skipped while autoRefreshEnabled is set. Clearing the flag later rebuilds from
                // the pool, which the packet already updated.
                if(autoRefreshEnabled)
                    return;
                addOrderToList(p.m_order_id);
                break;
            }
            case 1203: {
                ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE p = (ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE) packet;
                if(autoRefreshEnabled)
                    return;
                addOrderToList(p.m_order_id);
                break;
            }
            case 7001: {
                getAppCore().showRecvAliveToast(autoRefreshEnabled);
                notifyListChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Dispatches a finished REST call by procedure name. The handlers read the parsed result from
     * AppDoc fields, not from data. An ORDER_LIST reply triggers a full rebuild.
     */
    private void handleHttpResponse(Object data) {
        if (data == null)
            return;
        ProtocolHttpRest protocol = (ProtocolHttpRest) data;
        switch (protocol.getProcName()) {
            case ORDER_STATE_CHANGE:
                handleOrderStateChangeResult();
                break;
            case SHOP_DENY_DRIVER_OBJ_SAVE:
                handleDenyDriverResult();
                break;
            case DRIVER_FIND_LIST:
                handleDriverFindResult();
                break;
            case DRIVER_LOCATE_GET:
                handleDriverLocateResult();
                break;
            case ORDER_OBJ_COPY:
                handleOrderCopyResult();
                break;
            case SHOP_OBJ_LOAD:
                handleShopObjectResult();
                break;
            case ORDER_LIST:
                requestRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * On resume, once the app is alive: hides the loading indicator, syncs the lock labels (which
     * may rebuild), and dismisses any dialog left open from before, so dialog starts out null.
     */
    private void handleResume() {
        if(getAppCore() == null || getAppCore().isAppExit())
            return;
        if(!checkAppLife())
            return;
        getAppCore().getAppCurrentActivity().displayLoading(false);
        updateLockButtons();
        if(dialog != null)
        {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Clears the waiting and loading state, shows the server message if there is one, and then
     * discards mProcedureResult so later replies do not reuse it.
     */
    private void handleDenyDriverResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        if(getAppCore().getAppDoc().mProcedureResult != null && !TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg)) {
            getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
        }
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * The driver list is now in AppDoc.mDriverFindList, so the picker can be built from it.
     */
    private void handleDriverFindResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        showDriverSelectDialog();
    }

    /**
     * Opens the map for selectedOrder after its driver's position arrives. The order is given the
     * reported coordinates before the map starts.
     */
    private void handleDriverLocateResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        if(selectedOrder != null) {
            if(getAppCore().getAppDoc().mDriverLocateGet != null) {
                // If the driver is already tracked in mRecvDriverUserPool, that entry is updated
                // from the reply and its coordinates are copied. Otherwise the reply's coordinates
                // go straight onto the order.
                ObjDriverControl driverControl = getAppCore().getAppDoc().mRecvDriverUserPool.get(getAppCore().getAppDoc().mDriverLocateGet.driver_id);
                if(driverControl == null) {
                    selectedOrder.driver_locate_crypt_x = getAppCore().getAppDoc().mDriverLocateGet.locate_crypt_x;
                    selectedOrder.driver_locate_crypt_y = getAppCore().getAppDoc().mDriverLocateGet.locate_crypt_y;
                }
                else
                {
                    driverControl.setDataDriverExtend(getAppCore().getAppDoc().mDriverLocateGet);
                    selectedOrder.driver_locate_crypt_x = driverControl.locate_crypt_x;
                    selectedOrder.driver_locate_crypt_y = driverControl.locate_crypt_y;
                }
            }
            // The map screen reads mMapOrderList, so it is reset to hold just this order before
            // launch, and map type 0 is passed as an extra.
            getAppCore().getAppDoc().mMapOrderList.clear();
            getAppCore().getAppDoc().mMapOrderList.add(selectedOrder);
            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
            intent.putExtra(getString(R.string.key_map_type), 0);
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
        }
        // Cleared whether or not the map opened, which ends this driver-location request.
        selectedOrder = null;
    }

    /**
     * Shows the copy result message. Here mProcedureResult is cleared only when the user confirms
     * the message box, not right away.
     */
    private void handleOrderCopyResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        if(getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
            getAppCore().getAppCurrentActivity().showMessageBox(result.ret_msg, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    getAppCore().getAppDoc().mProcedureResult = null;
                }

                @Override
                public void onCenterClickListener() {

                }

                @Override
                public void onCancelClickListener() {

                }
            });
        }
    }

    /**
     * Applies a confirmed state change. A message is shown when ret_msg is present, and a positive
     * ret_cd counts as success.
     */
    private void handleOrderStateChangeResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        if(getAppCore().getAppDoc().mOrderStateChange != null) {
            ObjOrderStateChange result = getAppCore().getAppDoc().mOrderStateChange;
            if(!TsUtil.isEmptyString(result.ret_msg))
                getAppCore().getAppCurrentActivity().showMessageBox(result.ret_msg);
            if(0 < result.ret_cd)
            {
                ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(result.order_id);
                // The pool is changed only if its copy still has the old state. If a socket packet
                // has already applied the change, it is not applied a second time.
                if(order != null && order.state_cd != result.new_state_cd)
                {
                    boolean isIncludeChild = (0 < (getAppCore().getAppDoc().mOption & 0x100000));
                    getAppCore().getAppDoc().mRecvOrderPool.changeState(result.order_id, result.new_state_cd, result.new_driver_id, true, getAppCore().getAppDoc().getLoginCompanyId(), getAppCore().getAppDoc().mOrderCompanyList, isIncludeChild);
                    if(orderListAdapter != null) {
                        // The updated pool order goes into the adapter, and counts and sorting are
                        // refreshed only when addItem returns 1.
                        updateStateCounts((1 == orderListAdapter.addItem(order)));
                    }
                }
            }
        }
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * Opens the shop detail screen for the loaded shop. The ids and config flag travel as extras,
     * and the shop object is also stored in AppDoc as the selected shop.
     */
    private void handleShopObjectResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        if(getAppCore().getAppDoc().mShopObject != null) {
            ObjShopList.Item shopObj = getAppCore().getAppDoc().mShopObject;
            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDetailActivity.class);
            intent.putExtra(getString(R.string.key_shop_id), shopObj.shop_id);
            intent.putExtra(getString(R.string.key_company_id), shopObj.company_id);
            intent.putExtra(getString(R.string.key_company_name), shopObj.company_name);
            intent.putExtra(getString(R.string.key_company_config_flag), shopObj.company_config_flag);
            getAppCore().getAppDoc().setSelShopObject(shopObj);
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
        }
    }

    /**
     * Redraws the adapter directly only on the main thread while not scrolling. In every other
     * case it sets the base-class flag, and the watchdog tick redraws later through
     * checkPendingRefresh.
     */
    private void notifyListChanged()
    {
        if(Looper.myLooper() == Looper.getMainLooper() && !scrolling) {
            if(orderListAdapter != null) {
                setChangeFragmentData(false);
                orderListAdapter.notifyDataSetChanged();
            }
        }
        else {
            setChangeFragmentData(true);
        }
    }

    // 기사 목록 조회
    private void requestDriverFind(int newState, int companyId)
    {
        // Needs both a selected order and a positive login company. If either is missing, no
        // request is sent and no loading state is shown.
        if(selectedOrder == null)
            return;
        if(getAppCore().getAppDoc().getSelLoginCompany().company_id <= 0)
            return;
        // Kept so that showDriverSelectDialog, run when the reply arrives, knows which state to
        // request for the picked driver.
        pendingNewState = newState;
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);

        // is_work_only is 1 when the company config has WORKOUT_DRIVER_OPERATING_BLOCK set and 0
        // otherwise. The other filters ask for state 1 drivers, including sub-company and
        // shared-company drivers.
        int nOpCashState = (getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.WORKOUT_DRIVER_OPERATING_BLOCK.getValue())>0 ? 1 : 0;
        String[] _params = new String[]{
                "company_id=" + companyId,
                "state_cd=1",
                "is_work_only=" + nOpCashState,
                "is_include_sub=1",
                "is_include_share_company_driver=1"
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_FIND_LIST, null, _params, null, false, null);
    }

    /**
     * Asks for the selected order's driver position. The reply is handled in
     * handleDriverLocateResult. Callers must set selectedOrder first; onRecvControllerEvent checks
     * it for null before calling.
     */
    private void requestDriverLocate() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);
        String[] _params = new String[]{
                "driver_id=" + selectedOrder.driver_id,
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LOCATE_GET, null, _params, null, false, null);
    }

    /**
     * Sends the state change. The driver id picked in the dialog travels as extra_data_int, and
     * the reply comes back as ORDER_STATE_CHANGE in handleHttpResponse.
     */
    private void requestOrderStateChange(long orderId, int oldStateCd, int newStateCd, int extraDataInt, String extraDataVar)
    {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);
        String[] _params = new String[]{
                "order_id=" + orderId,
                "req_old_state_cd=" + oldStateCd,
                "req_new_state_cd=" + newStateCd,
                "extra_data_int=" + extraDataInt,
                "extra_data_var=",
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, _params, null, false, null);
    }

    /**
     * Refills the picker's adapter with the drivers from mDriverFindList that pass
     * matchesDriverFilter. It returns true whenever the source list is non-empty, even if the
     * filter leaves no rows. Example: 5 drivers with a query that matches none gives an empty list
     * and true.
     */
    private boolean updateDriverList(String text, int companyId) {
        if (getAppCore().getAppDoc().mDriverFindList != null) {
            ArrayList<ObjDriverList.Item> driverList = getAppCore().getAppDoc().mDriverFindList.getList();
            if (driverList != null) {
                synchronized (driverListLock) {
                    driverSelectAdapter.clear();
                    for (ObjDriverList.Item item : driverList) {
                        if (item == null) {
                            continue;
                        }
                        if (matchesDriverFilter(item, text, companyId)) {
                            driverSelectAdapter.addItem(item);
                        }
                    }
                }
            }
            driverSelectAdapter.notifyDataSetChanged();
            // With no list, or an empty one, any open dialog is closed and the no-drivers toast is
            // shown, so the picker never opens empty.
            if (driverList == null || driverList.size() == 0) {
                if(dialog != null)
                {
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
            }
            else
                return true;
        } else {
            if(dialog != null)
            {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        }
        getAppCore().showToast(getString(R.string.failed_driver_size_0));
        return false;
    }

    // 주문 현황을 그리드에 설정
    private void refreshOrderList() {
        // Rebuilds the adapter from the pool. It runs on the thread that requestRefresh chose,
        // which is usually a worker thread, so the label update is posted back to the UI thread at
        // the end.
        AppDoc doc = getAppCore().getAppDoc();
        if(doc == null)
            return;
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST))
        {
            // Without list permission, the adapter is emptied and given zero counts for every
            // state.
            orderListAdapter.replaceAll(new ArrayList<ObjOrder>(), new int[ObjOrder.ORDER_STATE.values().length]);
            postUpdateStateCounts();
            return;
        }
        ContainerOrderPool pool = doc.mRecvOrderPool;
        if (pool != null) {
            synchronized (orderListLock) {
                ArrayList<ObjOrder> source = pool.getList();
                ArrayList<ObjOrder> snapshot = new ArrayList<>();
                int[] stateCounts = new int[ObjOrder.ORDER_STATE.values().length];
                if (source != null) {
                    for (ObjOrder order : source) {
                        if (order != null) {
                            if (isOrderVisible(order)) {
                                // Each visible order is copied into a new ObjOrder, so later pool
                                // updates do not change rows that are already displayed.
                                ObjOrder item = new ObjOrder();
                                item.initData();
                                item.setData(order);
                                snapshot.add(item);
                                // Counts are indexed by state_cd, so state_cd must stay below the
                                // number of ORDER_STATE values.
                                stateCounts[item.state_cd]++;
                            }
                        }
                    }
                }
                orderListAdapter.replaceAll(snapshot, stateCounts);
            }
        }
        postUpdateStateCounts();
    }

    /**
     * Builds the driver picker for selectedOrder. It has a search box, a checkbox that limits
     * drivers to the order's company, and a list. Any pendingNewState other than 3, 4 or 5 drops
     * the selection and opens nothing.
     */
    private void showDriverSelectDialog()
    {
        if(selectedOrder == null)
            return;
        if(3 != pendingNewState && 4 != pendingNewState && 5 != pendingNewState) {
            selectedOrder = null;
            return;
        }
        String title = getString(R.string.title_driver_select);
        View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_driver_text_search, null);
        // 이제 텍스트박스와 체크박스이벤트 들어갑니다.
        final EditText searchEdit = (EditText) view.findViewById(R.id.edt_input_text);
        final CheckBox onlyEdit = (CheckBox) view.findViewById(R.id.chk_sel_company);
        if(onlyEdit != null) {
            onlyEdit.setText(String.format(getString(R.string.text_driver_group_view), selectedOrder.company_name));
        }
        FloatingActionButton clearButton = (FloatingActionButton) view.findViewById(R.id.btn_text_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        // searchEdit here is the picker's own box declared above, not the fragment's inline search
        // field. Each keystroke re-filters the driver list.
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the company checkbox is ticked, the order's company_id limits the drivers
                // shown; otherwise 0 means any company.
                updateDriverList(s.toString(), onlyEdit.isChecked() ? selectedOrder.company_id : 0);
            }
        });

        onlyEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDriverList(searchEdit.getText().toString(), isChecked ? selectedOrder.company_id : 0);
            }
        });
        View view2 = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
        ListView listView = (ListView)view2.findViewById(R.id.lvw_item);
        if(driverSelectAdapter == null) {
            driverSelectAdapter = new DlgDriverSelectListAdapter(getAppCore().getAppCurrentActivity());
        }
        // If the first fill finds no drivers, updateDriverList has already shown a toast, and the
        // picker is not created.
        if(!updateDriverList(searchEdit.getText().toString(), onlyEdit.isChecked() ? selectedOrder.company_id : 0))
            return;
        listView.setAdapter(driverSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(dialog != null)
                {
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                // The adapter's item id is the driver id, and -1 means no valid row was picked.
                int driverId = (int)id;
                if(-1 != driverId){
                    // The selection is cleared once the request is sent, so a late driver-list
                    // reply cannot open a second picker for the same order.
                    requestOrderStateChange(selectedOrder.order_id, selectedOrder.state_cd, pendingNewState, driverId, "");
                    selectedOrder = null;
                    pendingNewState = 0;
                }
                else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // Closing the picker drops the pending assignment as well.
                dialog = null;
                selectedOrder = null;
                pendingNewState = 0;
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onCancelClickListener() {

            }
        }, view);
        if(dialog != null)
            dialog.show(); // 해당 show가 되어야 레이아웃 표시

        // The list view is added only after a successful show, and it is made focusable so it can
        // take touch and key input inside the dialog.
        if(dialog != null && dialog.isShowing())
        {
            dialog.addView(view2);
            view2.setFocusable(true);
            view2.setFocusableInTouchMode(true);
        }
    }

    /**
     * With driver-control permission, an assigned running order opens the driver-control map for
     * its driver, and only one such request can be open at a time. Every other case opens the
     * regular order menu.
     */
    private void showOrderActions(final ObjOrder order)
    {
        if(order == null)
            return;
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL))
        {
            if(0 < order.driver_id && order.isRunningOrder()) {
                if(!getAppCore().getAppDoc().isDriverControlMavViewRequest()) {
                    // It does not open a second map when that map screen is already in front.
                    if(getAppCore().getAppCurrentActivity() instanceof DriverControlMapActivity)
                        return;
                    getAppCore().getAppDoc().setDriverControlMavViewRequest(true);
                    Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapDriverControlClass(getAppCore().getAppDoc().mMapType));
                    intent.putExtra(getString(R.string.key_driver_id), order.driver_id);
                    getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                }
                return;
            }
        }
        orderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), order, dialog, 0, "", true);
    }

    /**
     * Lists the search types for the search dialog. Picking one updates searchTypeOption and the
     * label passed in; an id of -1 shows an error message.
     */
    private void showSearchTypeDialog(final TextView searchTypeText)
    {
        String title = getString(R.string.choose);
        List<ObjKeyStringPair> itemList = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getList();
        View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView)view.findViewById(R.id.lvw_item);
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), itemList, getAppCore(), false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                int keyCode = (int)id;
                if(-1 != keyCode){
                    searchTypeOption = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getObject(keyCode);
                    if(searchTypeOption != null) {
                        if(searchTypeText != null) {
                            searchTypeText.setText(searchTypeOption.value);
                        }
                    }
                }
                else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onCancelClickListener() {

            }
        }, view);
        if(dialog != null)
            dialog.show(); // 해당 show가 되어야 레이아웃 표시
    }

    /**
     * Lists the sort options. A pick is saved in AppDoc and on the device, the label is updated,
     * and the current rows are re-sorted without a rebuild.
     */
    private void showSortingDialog()
    {
        String title = getString(R.string.button_order_sorting);
        List<ObjKeyStringPair> itemList = getAppCore().getAppDoc().mDlgSelListOrerSorting.getList();
        View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView)view.findViewById(R.id.lvw_item);
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), itemList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(dialog != null)
                {
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                int keyCode = (int)id;
                if(-1 != keyCode){
                    sortingOption = getAppCore().getAppDoc().mDlgSelListOrerSorting.getObject(keyCode);
                    if(sortingOption != null) {
                        // Saving the key means initViews restores the same sort choice the next
                        // time the view is created.
                        getAppCore().getAppDoc().mOrderSortingType = sortingOption.key;
                        getAppCore().getDevice().writeOrderSorting(getAppCore().getAppDoc().mOrderSortingType);
                        if(sortingText != null) {
                            sortingText.setText(sortingOption.value);
                        }
                        sortOrderList();
                    }
                }
                else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onCancelClickListener() {

            }
        }, view);
        if(dialog != null)
            dialog.show(); // 해당 show가 되어야 레이아웃 표시
    }

    /**
     * Creates the fragment with its tab position stored in the argument bundle under "position".
     */
    public static MainOrderListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("position", index);

        MainOrderListFragment fragment = new MainOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sorts the adapter by the chosen key: 0 date newest first, 1 date oldest first, 2 and 3 state
     * up and down, 4 and 5 shop name up and down, 6 remaining time. Any other key leaves the order
     * unchanged. After that comes the optional STATE_0 pass and a redraw.
     */
    private void sortOrderList()
    {
        if(orderListAdapter != null)
        {
            // An empty adapter skips the main sort, but the STATE_0 pass and the redraw still run.
            if(orderListAdapter.getItemCount() > 0) {
                switch (getSortingKey()) {
                    case 0:
                        orderListAdapter.sort(dateDescComparator);
                        break;
                    case 1:
                        orderListAdapter.sort(dateAscComparator);
                        break;
                    case 2:
                        orderListAdapter.sort(stateAscComparator);
                        break;
                    case 3:
                        orderListAdapter.sort(stateDescComparator);
                        break;
                    case 4:
                        orderListAdapter.sort(shopNameAscComparator);
                        break;
                    case 5:
                        orderListAdapter.sort(shopNameDescComparator);
                        break;
                    case 6:
                        orderListAdapter.sort(remainingTimeComparator);
                        break;
                    default:
                        break;
                }
            }
            // Option bit 0x400 adds a second sort with holdFirstComparator, which moves STATE_0
            // orders to the end.
            if(0 < (getAppCore().getAppDoc().mOption & 0x400))
                orderListAdapter.sort(holdFirstComparator);
            notifyListChanged();
        }
    }

    /**
     * Posts updateStateCounts(true) to the UI thread, because refreshOrderList usually runs on a
     * worker thread and the labels must be changed on the UI thread. It does nothing without a
     * core or a current activity.
     */
    private void postUpdateStateCounts() {
        if(getAppCore() == null)
            return;
        if(getAppCore().getAppCurrentActivity() == null)
            return;
        getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStateCounts(true);
            }
        });
    }

    /**
     * Starts a full rebuild. From the main thread it starts a new thread for each call; from any
     * other thread it runs inline. It does nothing until the adapter exists.
     */
    private void requestRefresh()
    {
        if (orderListAdapter == null)
            return;
        if(Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshOrderList();
                }
            }).start();
        }
        else {
            refreshOrderList();
        }

    }

    /**
     * Applies a change to one order from the pool. A visible order is added or updated through
     * addItem; an order that no longer passes isOrderVisible is removed through delItem.
     */
    public void addOrderToList(long orderId)
    {
        if (getAppCore().getAppDoc() == null || orderListAdapter == null)
            return;
        ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(orderId);
        if(order != null)
        {
            // Labels and sorting are refreshed only when the adapter reports a change: addItem
            // returning more than 0, or delItem returning true. Example: an order moved to a
            // hidden state is deleted, and the counts drop by one.
            boolean isRequestSort = isOrderVisible(order) ? (0 < orderListAdapter.addItem(order)) : orderListAdapter.delItem(order);
            if(isRequestSort) {
                updateStateCounts(isRequestSort);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Maps each state checkbox to the state number that setStateFilter expects. Other ids are
     * ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int orderState;
        switch(compoundButton.getId())
        {
            case R.id.chk_state_sel_0:
                orderState = 0;
                break;
            case R.id.chk_state_sel_2:
                orderState = 2;
                break;
            case R.id.chk_state_sel_4:
                orderState = 4;
                break;
            case R.id.chk_state_sel_5:
                orderState = 5;
                break;
            case R.id.chk_state_sel_6:
                orderState = 6;
                break;
            case R.id.chk_state_sel_7:
                orderState = 7;
                break;
            default:
                return;
        }
        setStateFilter(orderState, isChecked);
    }

    /**
     * Dispatches every clickable control wired in initViews. The search button and the search
     * label share one handler.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            default:
                break;
            case R.id.ibtn_order_text_size_up:
                changeTextSize(1);
                break;
            case R.id.ibtn_order_text_size_down:
                changeTextSize(-1);
                break;
            case R.id.fab_order_search:
            case R.id.tvw_order_search:
                onSearchClick();
                break;
            case R.id.btn_order_share_list:
                Intent intent = new Intent(getAppCore().getAppCurrentActivity(), OrderShareListActivity.class);
                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                break;
            case R.id.tvw_order_sorting:
                onSortingClick();
                break;
            case R.id.tvw_order_touch_lock:
                toggleTouchLock();
                break;
            case R.id.tvw_order_lock:
                toggleAutoRefresh();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_main_order_list, container,false);
    }

    /**
     * Watchdog tick, used only while the order list screen is active. The wait flag stops
     * overlapping ticks, and nothing runs while the list is scrolling, so deferred redraws and
     * rebuilds wait until it stops.
     */
    @Override
    public void onNotifyWatchDogTimer(MainActivity.SCREEN_MODE screenMode) {
        super.onNotifyWatchDogTimer(screenMode);
        if(MainActivity.SCREEN_MODE.ORDER_LIST == screenMode) {
            if(isWaitFragmentJobFinish())
                return;
            if(!scrolling) {
                setWaitFragmentJobFinish(true);
                checkPendingRefresh();
                setWaitFragmentJobFinish(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Routes app events. Socket connect and disconnect resync the lock labels. LIST_DATA_CHANGE
     * rebuilds now, or flags a rebuild while scrolling. Web replies go to handleHttpResponse.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY appNotify, Object data) {
        switch (appNotify) {
            case SYNC_SOCKET_CONNECT_SUCCESS:
                updateLockButtons();
                break;
            case SYNC_SOCKET_DISCONNECTED:
                updateLockButtons();
                break;
            case SYNC_SOCKET_RECV_PACKET:
                handleSocketPacket(data);
                break;
            case LIST_DATA_CHANGE: {
                if(scrolling)
                    setChangeListView(true);
                else
                    requestRefresh();
                break;
            }
            case WEB_RECV_JSON: {
                handleHttpResponse(data);
                break;
            }
            // DRIVER_BAECHA_STATE_3, _4 and _5 each store the order and request its company's
            // drivers together with the target state. The reply continues in
            // showDriverSelectDialog.
            case DRIVER_BAECHA_STATE_3:
            {
                selectedOrder = (ObjOrder) data;
                if(selectedOrder != null)
                    requestDriverFind(3, selectedOrder.company_id);
                break;
            }
            case DRIVER_BAECHA_STATE_4:
            {
                selectedOrder = (ObjOrder) data;
                if(selectedOrder != null)
                    requestDriverFind(4, selectedOrder.company_id);
                break;
            }
            case DRIVER_BAECHA_STATE_5:
            {
                selectedOrder = (ObjOrder) data;
                if(selectedOrder != null)
                    requestDriverFind(5, selectedOrder.company_id);
                break;
            }
            // Stores the order and asks for its driver's location. The map opens when the reply
            // arrives.
            case DRIVER_LOCATE_REQUEST:
            {
                selectedOrder = (ObjOrder) data;
                if(selectedOrder != null)
                    requestDriverLocate();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handleResume();
    }

    /**
     * Builds the views and sets the first filter: states 2, 4 and 5 shown; 0, 6 and 7 not.
     * setChecked calls the listener only when the state actually changes, so only boxes whose
     * layout state differs reach setStateFilter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews(view);
        if(state0CheckBox != null && state2CheckBox != null && state4CheckBox != null && state5CheckBox != null  && state6CheckBox != null && state7CheckBox != null) {
            state0CheckBox.setChecked(false);
            state2CheckBox.setChecked(true);
            state4CheckBox.setChecked(true);
            state5CheckBox.setChecked(true);
            state6CheckBox.setChecked(false);
            state7CheckBox.setChecked(false);
        }
        viewCreated = true;
    }
}
