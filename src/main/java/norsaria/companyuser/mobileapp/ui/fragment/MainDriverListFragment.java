/*
 * Shows the login company's drivers in a filtered, sorted list and sends per-driver actions to
 * other screens. Driver data lives in the shared app document: requestDriverList sends an HTTP
 * request, the reply comes back through onRecvControllerEvent as WEB_RECV_JSON, and
 * refreshDriverList rebuilds the adapter by passing each driver through isDisplayDriver (company,
 * state, online radio and search text) and deriving its status from the order pool. Tapping a card
 * opens an authority-gated grid menu, and other cells open a map, a dispatch dialog or a phone
 * call. At most one message box is tracked in currentDialog, and the result handlers clear the
 * loading and wait flags that are set before each request.
 */
package norsaria.companyuser.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderStateChange;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjSMSList;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.CashMisuDepositListActivity;
import norsaria.companyuser.mobileapp.ui.CashMisuListActivity;
import norsaria.companyuser.mobileapp.ui.CashPointListActivity;
import norsaria.companyuser.mobileapp.ui.DriverCashPointChargeActivity;
import norsaria.companyuser.mobileapp.ui.DriverCashPointToShopActivity;
import norsaria.companyuser.mobileapp.ui.DriverDetailActivity;
import norsaria.companyuser.mobileapp.ui.DriverPenaltyListActivity;
import norsaria.companyuser.mobileapp.ui.MainActivity;
import norsaria.companyuser.mobileapp.ui.MessageDriverDetailActivity;
import norsaria.companyuser.mobileapp.ui.MessageListActivity;
import norsaria.companyuser.mobileapp.ui.ShopDenyDriverAllShopToDriver;
import norsaria.companyuser.mobileapp.ui.ShopDetailActivity;
import norsaria.companyuser.mobileapp.ui.SmsSendActivity;
import norsaria.companyuser.mobileapp.ui.adapter.DlgGridViewMenuAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewDriverListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseFragment;
import norsaria.companyuser.mobileapp.ui.dialog.DriverBaechaListDialog;
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity;

public class MainDriverListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Sorts drivers by running_count in descending order, because it returns 1 when the first
     * count is smaller. For example, counts 3 and 1 give compare(3, 1) = -1, so the driver with 3
     * running orders is listed first; equal counts return 0.
     */
    private static final Comparator<ObjDriverList.Item> runningCountComparator = new Comparator<ObjDriverList.Item>() {
        @Override
        public int compare(ObjDriverList.Item object1, ObjDriverList.Item object2) {
            int out = 0;
            if (object1.running_count == object2.running_count) {
                out = 0;
            } else if (object1.running_count < object2.running_count) {
                out = 1;
            } else {
                out = -1;
            }
            return out;
        }
    };
    /**
     * Held while refreshDriverList clears and refills the adapter, so two refreshes cannot
     * interleave their clearItem and addItem calls.
     */
    private final Object listLock = new Object();
    private View rootView;
    /**
     * Set after initView has bound every widget; the widget fields stay null until then.
     */
    private boolean viewCreated = false;
    private RadioButton allRadio = null;
    private RadioButton onlineRadio = null;
    private RadioButton offlineRadio = null;
    private Button registerButton = null;
    private Button viewButton = null;
    private Button messageButton = null;
    private Button reloadButton = null;
    private Button smsButton = null;
    private Button stateButton = null;

    /* 리사이클러뷰 */
    private CustomRecyclerView driverRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecycleViewDriverListAdapter driverListAdapter;

    /**
     * The one message box this fragment tracks; each dialog builder dismisses or replaces it, and
     * resumeFragment dismisses it.
     */
    private CustomDialog currentDialog = null;
    /**
     * Driver chosen in the grid menu; it must stay set until the chosen action reads it, which for
     * menu key 8 is after the shutdown confirmation closes.
     */
    private ObjDriverList.Item selectedDriver = null;
    /**
     * Dispatch dialog opened from a card's baecha cell, together with the driver it was opened
     * for, so onOrderStateChangeResult can reopen it with fresh data.
     */
    private DriverBaechaListDialog baechaDialog = null;
    private ObjDriverList.Item baechaDriver = null;

    /**
     * Text from the search dialog; an empty or whitespace-only value turns off the search filter
     * in isDisplayDriver.
     */
    private String searchText = "";

    /**
     * While true, each countdown tick writes the remaining seconds onto the reload button;
     * onFinish sets it back to false.
     */
    private boolean countdownActive = false;
    private CountDownTimer reloadCountDownTimer = null;
    /**
     * The countdown runs for 3000 ms and ticks every 1000 ms.
     */
    private static int timerTotalMillis = 3000;
    private static int timerIntervalMillis = 1000;
    /**
     * Totals for the radio labels; isDisplayDriver adds to them, and refreshDriverList resets them
     * to zero before each pass.
     */
    private int onlineCount = 0;
    private int offlineCount = 0;

    /**
     * State filter item from the document's driver state list; its key is sent as state_cd by
     * requestDriverList, and when it is null -1 is sent.
     */
    private ObjKeyStringPair selectedState = null;

    /**
     * Set once a DRIVER_LIST reply arrives, so resumeFragment does not send another initial
     * request while mDriverList is still null.
     */
    private boolean driverListLoaded = false;

    /**
     * Builds the grid menu for one driver from the user's authorities and shows it in a message
     * box. Each entry is keyed by a number that the click handler switches on. A null driver only
     * shows a toast.
     */
    private void showDriverMenu(ObjDriverList.Item inTargetObject) {
        if (inTargetObject == null) {
            getAppCore().showToast(getString(R.string.failed_not_found_driver));
            return;
        }
        String title = getString(R.string.menu_title_main_menu) + " (" + inTargetObject.driver_name + ")";
        List<ObjKeyObjectPair> menus = new ArrayList<ObjKeyObjectPair>();

        // Key 0 is always added, with edit or view-only wording depending on DRIVER_OBJ_EDIT, so
        // the menu always has at least this entry.
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT)) {
            menus.add(new ObjKeyObjectPair(0, getString(R.string.driver_menu_0), null));
        } else {
            menus.add(new ObjKeyObjectPair(0, getString(R.string.driver_menu_0_1), null));
        }

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_DRIVER)) {
            menus.add(new ObjKeyObjectPair(1, getString(R.string.driver_menu_1), null));
        }
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_DRIVER)) {
            menus.add(new ObjKeyObjectPair(2, getString(R.string.driver_menu_2), null));
        }
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_CASH_EDIT)) {
            menus.add(new ObjKeyObjectPair(3, getString(R.string.driver_menu_3), null));
            menus.add(new ObjKeyObjectPair(4, getString(R.string.driver_menu_4), null));
        }
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_CASH_TONGJANG)) {
            menus.add(new ObjKeyObjectPair(5, getString(R.string.driver_menu_5), null));
            menus.add(new ObjKeyObjectPair(6, getString(R.string.driver_menu_6), null));
            // Key 10 is added between 6 and 7, so under DRIVER_CASH_TONGJANG the grid shows the
            // cash entries in the order 5, 6, 10, 7.
            menus.add(new ObjKeyObjectPair(10, getString(R.string.driver_menu_10), null));
            menus.add(new ObjKeyObjectPair(7, getString(R.string.driver_menu_7), null));
        }
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_SHOP_DENY_LIST)) {
            menus.add(new ObjKeyObjectPair(9, getString(R.string.driver_menu_9), null));
        }
        // Key 8 needs both DRIVER_OBJ_EDIT and ORDER_DRIVER_CONTROL.
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT)) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL)) {
                menus.add(new ObjKeyObjectPair(8, getString(R.string.driver_menu_8), null));
            }
        }

        if (menus.size() <= 0) {
            return;
        }

        // ----------------------------------------
        selectedDriver = inTargetObject;
        // ----------------------------------------

        View dialogView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_gridview, null);
        // The grid is shown as the custom content view of a message box with an empty message.
        GridView mainMenuGridView = (GridView) dialogView.findViewById(R.id.gvw_item);
        mainMenuGridView.setAdapter(new DlgGridViewMenuAdapter(getAppCore().getAppCurrentActivity(), menus));
        // Dismisses the menu first, then uses the row id as the menu key and opens the matching
        // screen with the driver's ids as extras.
        mainMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentDialog != null) {
                    if (currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                    currentDialog = null;
                }

                // A row id of -1 is treated as an invalid pick and shows a failure message.
                int key_cd = (int) id;

                if (-1 != key_cd) {
                    // The driver may have been cleared by a shutdown prompt or an earlier pick, so
                    // it is checked again here.
                    if (selectedDriver == null) {
                        getAppCore().showToast(getString(R.string.failed_not_found_driver));
                        return;
                    }

                    Intent intent = null;

                    switch (key_cd) {
                        case 0:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), DriverDetailActivity.class);
                            intent.putExtra(getString(R.string.key_driver_id), selectedDriver.driver_id);
                            intent.putExtra(getString(R.string.key_company_id), selectedDriver.company_id);
                            intent.putExtra(getString(R.string.key_company_name), selectedDriver.company_name);
                            intent.putExtra(getString(R.string.key_company_config_flag), selectedDriver.company_config_flag);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 1:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), MessageDriverDetailActivity.class);
                            intent.putExtra(getString(R.string.key_driver_id), selectedDriver.driver_id);
                            intent.putExtra(getString(R.string.key_company_id), selectedDriver.company_id);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 2:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), MessageListActivity.class);
                            intent.putExtra(getString(R.string.key_msg_type), 0);
                            intent.putExtra(getString(R.string.key_target_id), selectedDriver.driver_id);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 3:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), DriverCashPointChargeActivity.class);
                            intent.putExtra(getString(R.string.key_driver_id), selectedDriver.driver_id);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 4:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), DriverCashPointToShopActivity.class);
                            intent.putExtra(getString(R.string.key_driver_id), selectedDriver.driver_id);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 5:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), CashPointListActivity.class);
                            intent.putExtra(getString(R.string.key_user_id), selectedDriver.driver_id);
                            intent.putExtra(getString(R.string.key_user_type), 0);
                            intent.putExtra(getString(R.string.key_company_id), selectedDriver.company_id);
                            // Builds the text passed to the point list screen from the driver's
                            // name, number and company.
                            String new_content = String.format("기사명:%s / 기사번호:%s / 소속회사:%s",
                                    selectedDriver.driver_name,
                                    selectedDriver.driver_num,
                                    selectedDriver.company_name
                            );
                            intent.putExtra(getString(R.string.key_user_info), new_content);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 6:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), CashMisuListActivity.class);
                            intent.putExtra(getString(R.string.key_target_id), selectedDriver.driver_id);
                            intent.putExtra(getString(R.string.key_user_type), "DRV");
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 7:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), DriverPenaltyListActivity.class);
                            intent.putExtra(getString(R.string.key_driver_id), selectedDriver.driver_id);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        // Returns without clearing selectedDriver, because confirmDriverShutdown
                        // reads it when the user answers and clears it in both the OK and cancel
                        // paths.
                        case 8:
                            confirmDriverShutdown();
                            return;

                        case 9:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDenyDriverAllShopToDriver.class);
                            intent.putExtra(getString(R.string.key_user_id), selectedDriver.driver_id);
                            intent.putExtra(getString(R.string.key_user_type), 1);
                            intent.putExtra(getString(R.string.key_user_name), selectedDriver.driver_name);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case 10:
                            intent = new Intent(getAppCore().getAppCurrentActivity(), CashMisuDepositListActivity.class);
                            intent.putExtra(getString(R.string.key_target_id), selectedDriver.driver_id);
                            intent.putExtra(getString(R.string.key_user_type), "DRV");
                            String content = String.format(getString(R.string.text_user_info),
                                    selectedDriver.company_name, "선택기사", selectedDriver.driver_name);
                            intent.putExtra(getString(R.string.key_title), content);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        // An unknown key returns early and leaves selectedDriver set.
                        default:
                            return;
                    }

                    // Cleared after an activity launch so a later menu cannot act on this driver.
                    selectedDriver = null;

                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The OK callback only drops the tracked reference, so later dismissal checks find no
        // dialog.
        CustomDialog msgbox = getAppCore().getAppCurrentActivity().createMessageBox(
                title,
                "",
                new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        currentDialog = null;
                    }

                    @Override
                    public void onCancelClickListener() {

                    }

                    @Override
                    public void onCenterClickListener() {
                    }
                }, dialogView);

        currentDialog = msgbox;
        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Asks for confirmation before shutting the selected driver down. OK sends DRIVER_SHUTDOWN
     * with only driver_id as a condition, and the reply is shown by onDriverShutdownResult. Both
     * answers clear selectedDriver, so it must still be set when this is called.
     */
    private void confirmDriverShutdown() {
        getAppCore().getAppCurrentActivity().showMessageBox(
                getString(R.string.alert), String.format(getString(R.string.text_driver_shutdown), selectedDriver.driver_name), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        String[] arrCond = new String[]{
                                "driver_id=" + selectedDriver.driver_id
                        };
                        // Unlike the list requests, no loading indicator or wait flag is set
                        // before this request, even though onDriverShutdownResult clears both.
                        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_SHUTDOWN, null, arrCond, null, false, null);
                        selectedDriver = null;
                    }

                    @Override
                    public void onCancelClickListener() {
                        selectedDriver = null;
                    }

                    @Override
                    public void onCenterClickListener() {
                    }
                }
        );
    }

    /**
     * Shows the document's driver state choices in a list dialog, replacing any tracked dialog
     * first. Picking a state stores it in the document, updates the button and reloads the list
     * from the server.
     */
    private void showDriverStateDialog() {
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = null;
        }

        View dialogView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView motorcycleListView = (ListView) dialogView.findViewById(R.id.lvw_item);
        // Picking an item reads the state back with getObject(row id), so row ids are used as
        // indexes into this same list.
        List<ObjKeyStringPair> selDriverStateList = getAppCore().getAppDoc().mDlgSelListDriverStateSearchType.getList();
        motorcycleListView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), selDriverStateList));
        motorcycleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }

                int idx = (int) id;
                selectedState = getAppCore().getAppDoc().mDlgSelListDriverStateSearchType.getObject(idx);
                if (selectedState != null) {
                    stateButton.setText(selectedState.value);
                    // Stored in the document because isDisplayDriver and refreshStateButton read
                    // the state from there, not from selectedState.
                    getAppCore().getAppDoc().setSelDriverStateType(selectedState.key);
                    getAppCore().getAppCurrentActivity().displayLoading(true);
                    getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
                    // Resets the document's driver timer check counter after a manual reload.
                    getAppCore().getAppDoc().mDriverTimerCheckCount = 0;
                    requestDriverList();

                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        CustomDialog msgbox = getAppCore().getAppCurrentActivity().createMessageBox(
                getString(R.string.choose),
                "",
                new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        currentDialog = null;
                    }

                    @Override
                    public void onCancelClickListener() {

                    }

                    @Override
                    public void onCenterClickListener() {
                    }
                }, dialogView);

        currentDialog = msgbox;
        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Re-syncs the state button with the document and then rebuilds the list; it does nothing once
     * the app core is gone.
     */
    private void refreshView() {
        if (getAppCore() == null) {
            return;
        }

        refreshStateButton();
        refreshDriverList();
    }

    private void refreshStateButton() {
        // Reads the state item from the document's current selection type, so selectedState
        // follows the document even if it was changed elsewhere.
        selectedState = getAppCore().getAppDoc().mDlgSelListDriverStateSearchType.getObject(getAppCore().getAppDoc().getSelDriverStateType());
        if (stateButton != null && selectedState != null) {
            stateButton.setText(selectedState.value);
        }
    }

    /**
     * Binds the recycler view with an empty-state view and a driver adapter that starts with no
     * items, then sends cell clicks to actions chosen by the clicked view's id.
     */
    private void initRecyclerView(View view) {

        driverRecyclerView = view.findViewById(R.id.fragment_recycler_view);
        // Fixed size tells the RecyclerView that adapter changes do not change its own size, so it
        // can skip relayout when items change.
        driverRecyclerView.setHasFixedSize(true);

        View emptyView = view.findViewById(R.id.lay_empty_recycler_view);

        driverRecyclerView.setEmptyView(emptyView);

        layoutManager = new CustomLinearLayoutManager(getActivity());
        driverRecyclerView.setLayoutManager(layoutManager);

        driverListAdapter = new RecycleViewDriverListAdapter(getAppCore().getAppCurrentActivity(), null);

        driverListAdapter.setOnEntryClickListener(new RecycleViewDriverListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View v, int btn_id, int position) {

                // The position comes from the adapter; a null item, such as one removed by a
                // refresh in between, is ignored.
                ObjDriverList.Item clickItem = driverListAdapter.getItemAt(position);
                if (null != clickItem) {
                    switch (v.getId()) {

                        case R.id.tvw_driver_location:
                            Intent intent;
                            // Without ORDER_DRIVER_CONTROL a tap on the location cell does
                            // nothing.
                            if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL)) {
                                break;
                            }

                            // 기사 GPS 좌표 위치 방어로직
                            ObjDriverControl item = getAppCore().getAppDoc().mRecvDriverUserPool.get(clickItem.driver_id);
                            // A driver missing from the live control pool is built from the list
                            // item and added to the pool, so the map has an entry to show.
                            if (item == null) {
                                item = new ObjDriverControl();
                                item.initData();
                                item.setData(clickItem);
                                getAppCore().getAppDoc().mRecvDriverUserPool.add(item);
                            }

                            // Zero or negative on either coordinate is treated as having no
                            // position: a toast is shown and the map is not opened.
                            if (0.0 >= item.locate_crypt_x || 0.0 >= item.locate_crypt_y) {
                                getAppCore().showToast(getString(R.string.failed_location_empty));
                                break;
                            }

                            // 선택한 기사 정보 임시 저장
                            getAppCore().getAppDoc().mMapDriverList.clear();
                            // The document's map driver list is replaced with just this driver
                            // before the map starts, so the map shows only this one driver.
                            getAppCore().getAppDoc().mMapDriverList.add(item);
                            // The map activity class is chosen from the document's map type; map
                            // type extra 1 is what this single-driver view passes.
                            intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
                            intent.putExtra(getString(R.string.key_map_type), 1);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;

                        case R.id.card_view:
                            showDriverMenu(clickItem);
                            break;

                        case R.id.tvw_driver_baecha:
                            // Any dispatch dialog still open is closed and forgotten before a new
                            // one is made for the tapped driver.
                            if(baechaDialog != null){
                                if(baechaDialog.isShowing()){
                                    baechaDialog.dismiss();
                                }
                                baechaDialog = null;
                                baechaDriver = null;
                            }

                            baechaDriver = clickItem;
                            // Built without a cancel option and without a title, and given
                            // currentDialog; it has to be closed through its own controls.
                            baechaDialog = new DriverBaechaListDialog(getAppCore().getAppCurrentActivity(), getAppCore(), clickItem, currentDialog);
                            baechaDialog.setCancelable(false);
                            baechaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            baechaDialog.show();
                            break;

                        // Dials the driver's phone number through the hosting activity.
                        case R.id.tvw_driver_call:
                            getAppCore().getAppCurrentActivity().actionCall(clickItem.driver_tel);
                            break;

                    }
                }
            }
        });

        driverRecyclerView.setAdapter(driverListAdapter);

    }

    /**
     * Creates the fragment with its tab index stored under the "position" argument.
     */
    public static MainDriverListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("position", index);
        MainDriverListFragment fragment = new MainDriverListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the filter radios, the action buttons and the reload countdown, and hides buttons the
     * user has no authority for. Reload, search and state buttons are always shown. Every radio
     * change rebuilds the list locally, with no new request.
     */
    private void initView(View rootView) {
        allRadio = (RadioButton) rootView.findViewById(R.id.rdb_driver_all);
        onlineRadio = (RadioButton) rootView.findViewById(R.id.rdb_driver_online);
        offlineRadio = (RadioButton) rootView.findViewById(R.id.rdb_driver_offline);

        allRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshDriverList();
            }
        });

        onlineRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshDriverList();
            }
        });

        offlineRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshDriverList();
            }
        });

        registerButton = (Button) rootView.findViewById(R.id.btn_driver_register);
        viewButton = (Button) rootView.findViewById(R.id.btn_driver_view);
        messageButton = (Button) rootView.findViewById(R.id.btn_driver_message);
        reloadButton = (Button) rootView.findViewById(R.id.btn_driver_reload);
        smsButton = (Button) rootView.findViewById(R.id.btn_sms_send);
        stateButton = (Button) rootView.findViewById(R.id.btn_driver_state_cd);

        // Each button's visibility follows one authority: register needs DRIVER_OBJ_ADD, map view
        // ORDER_DRIVER_CONTROL, message ORDER_MESSAGE_TO_DRIVER and SMS DRIVER_OBJ_LIST.
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_ADD)) {
            registerButton.setVisibility(View.VISIBLE);
        } else {
            registerButton.setVisibility(View.GONE);
        }

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL)) {
            viewButton.setVisibility(View.VISIBLE);
        } else {
            viewButton.setVisibility(View.GONE);
        }

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_DRIVER)) {
            messageButton.setVisibility(View.VISIBLE);
        } else {
            messageButton.setVisibility(View.GONE);
        }

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_LIST)) {
            smsButton.setVisibility(View.VISIBLE);
        } else {
            smsButton.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.btn_driver_search).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        stateButton.setOnClickListener(this);

        // The countdown relabels the reload button while it runs and puts the plain reload label
        // back when it ends.
        reloadCountDownTimer = new CountDownTimer(timerTotalMillis, timerIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (reloadButton != null) {
                    if (countdownActive) {
                        // Integer division rounds down, so 2400 ms left shows as "2초".
                        long seconds = millisUntilFinished / 1000;
                        reloadButton.setText(seconds + "초");
                    }
                }
            }

            @Override
            public void onFinish() {
                // The timer can end after the fragment's activity is gone, so it stops here before
                // touching resources.
                if (getAppCore() == null) {
                    return;
                }
                if (getAppCore().getAppCurrentActivity() == null) {
                    return;
                }
                if (getAppCore().getAppCurrentActivity().isFinishing()) {
                    return;
                }

                if (reloadButton != null) {
                    if (getAppCore().getAppCurrentActivity() != null) {
                        reloadButton.setText(getAppCore().getAppCurrentActivity().getString(R.string.reload));
                        countdownActive = false;
                    }
                }
            }
        };

        initRecyclerView(rootView);
    }

    /**
     * Decides whether one driver is shown, and as a side effect adds it to onlineCount or
     * offlineCount. Counting happens right after the company check, before the state, radio and
     * search filters, so the radio labels reflect every driver of the selected companies. Drivers
     * of other companies return false without being counted.
     */
    private boolean isDisplayDriver(ObjDriverList.Item inDriverObject) {
        // 같은회사의 기사만 표시. 이면 true
        if (getAppCore().getAppDoc().getSelCompanyList() != null) {
            boolean isFind = false;

            // A driver passes if it matches any selected company. When bit 0x800 of mOption is
            // set, the match goes through isMyDriver; otherwise the company ids must be equal.
            for (ObjRegCompanyList.Item company : getAppCore().getAppDoc().getSelCompanyList()) {
                int dst_company_id = company.company_id;

                if ((getAppCore().getAppDoc().mOption & 0x800) > 0) {
                    if (inDriverObject.isMyDriver(dst_company_id)) {
                        isFind = true;
                        break;
                    }
                } else {
                    if (dst_company_id == inDriverObject.company_id) {
                        isFind = true;
                        break;
                    }
                }
            }

            // A driver counts as online only when driver_online is 1 and is_attendance is above
            // zero; anything else counts as offline.
            if (isFind == true) {
                // 기사 오폰 카운트
                if (1 == inDriverObject.driver_online && inDriverObject.is_attendance > 0) {
                    onlineCount++;
                } else {
                    offlineCount++;
                }

            } else {
                return false;
            }

        } else {
            // 기사 오폰 카운트
            if (1 == inDriverObject.driver_online && inDriverObject.is_attendance > 0) {
                onlineCount++;
            } else {
                offlineCount++;
            }
        }

        // 기사상태가 다를 경우 패스
        int state_type = getAppCore().getAppDoc().getSelDriverStateType();
        // A negative state type means no state filter; otherwise only drivers whose state_cd
        // equals it are shown.
        if (state_type >= 0 && state_type != inDriverObject.state_cd) {
            return false;
        }

        // The online radio drops drivers whose online flag or attendance is zero; the offline
        // radio drops drivers that meet the online count rule; the all radio keeps everyone.
        if (onlineRadio.isChecked()) {
            if (inDriverObject.driver_online == 0 || inDriverObject.is_attendance == 0) {
                return false;
            }
        } else if (offlineRadio.isChecked()) {
            if (1 == inDriverObject.driver_online && inDriverObject.is_attendance > 0) {
                return false;
            }
        }
        // 검색 필터
        if (searchText.equals("") == false && searchText.trim().length() > 0) {
            // The driver is kept if any of company name, driver name, phone or driver number
            // contains the search text, as tested by TsUtil.isContainsString.
            boolean is_contain = false;
            if (TsUtil.isContainsString(inDriverObject.company_name, searchText))    // 소속 회사명
                is_contain = true;
            if (TsUtil.isContainsString(inDriverObject.driver_name, searchText))    // 기사명
                is_contain = true;
            if (TsUtil.isContainsString(inDriverObject.driver_tel, searchText))     // 기사전화번호
                is_contain = true;
            if (TsUtil.isContainsString(inDriverObject.driver_num, searchText))     // 기사번호
                is_contain = true;

            if (is_contain == false)
                return false;
        }

        return true;
    }

    /**
     * Shows a search box in a message box. Its search button saves the typed text and filters the
     * list locally, and the dialog's OK clears the search and shows every driver again.
     */
    private void showSearchDialog() {
        View dialogView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_input_text_search, null);
        final EditText addressEdit = dialogView.findViewById(R.id.edt_input_address);

        Button searchButton = dialogView.findViewById(R.id.btn_address_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDialog != null) {
                    if (currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                    currentDialog = null;
                }

                // Only the local filter changes; the server is not queried again.
                searchText = addressEdit.getText().toString();
                refreshDriverList();
            }
        });

        CustomDialog msgbox = getAppCore().getAppCurrentActivity().createMessageBox(
                getString(R.string.search),
                "",
                new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {

                        // OK in this dialog means clear the search, not apply it.
                        currentDialog = null;
                        searchText = "";
                        refreshDriverList();
                    }

                    @Override
                    public void onCancelClickListener() {

                    }

                    @Override
                    public void onCenterClickListener() {
                    }
                }, dialogView);

        currentDialog = msgbox;
        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Rebuilds the document's SMS list from every driver in mDriverList, not just the filtered
     * rows, with none checked, and then opens the SMS send screen. It does nothing when no driver
     * list is loaded.
     */
    private void startSmsSend() {
        if (getAppCore().getAppDoc().mDriverList == null) {
            return;
        }
        // A new list replaces the old one, so checks left from an earlier SMS session do not carry
        // over.
        getAppCore().getAppDoc().mSMSList = null;
        getAppCore().getAppDoc().mSMSList = new ObjSMSList();

        for (ObjDriverList.Item iter_driver : getAppCore().getAppDoc().mDriverList.getList()) {
            ObjSMSList.Item item = new ObjSMSList.Item();

            item.user_name = iter_driver.driver_name;
            item.user_tel = iter_driver.driver_tel;
            item.is_check = false;

            getAppCore().getAppDoc().mSMSList.getList().add(item);
        }

        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(new Intent(getAppCore().getAppCurrentActivity(), SmsSendActivity.class));
    }

    /**
     * Casts the event to the REST call that finished and sends it to the matching result handler
     * by procedure name. Other procedure names are ignored, and a null event does nothing.
     */
    private void onRecvWebJson(IAppNotify.APP_NOTIFY notify, Object eventObject) {
        if (eventObject == null) {
            return;
        }

        ProtocolHttpRest rest = (ProtocolHttpRest) eventObject;
        switch (rest.getProcName()) {
            case DRIVER_LIST:
                // The flag is set before refreshing so that resumeFragment treats the first load
                // as done.
                driverListLoaded = true;
                refreshDriverList();
                break;

            case SHOP_OBJ_LOAD:
                onShopObjLoadResult();
                break;

            case ORDER_OBJ_COPY:
                onOrderCopyResult();
                break;

            case DRIVER_SHUTDOWN:
                onDriverShutdownResult();
                break;

            case SHOP_DENY_DRIVER_OBJ_SAVE:
                onShopDenyDriverSaveResult();
                break;

            case ORDER_STATE_CHANGE:
                onOrderStateChangeResult();
                break;
        }
    }

    /**
     * Runs on every resume. It stops if the app is shutting down, sends the first driver list
     * request only when no list exists and none has arrived, redraws, and dismisses any message
     * box left open.
     */
    private void resumeFragment() {
        if (checkAppLife() == false) {
            return;
        }

        if (getAppCore() == null) {
            return;
        }

        if (getAppCore().isAppExit()) {
            return;
        }

        // Only the first load shows the loading indicator; a list already in the document is shown
        // without waiting.
        if (getAppCore().getAppDoc().mDriverList == null) {
            if (driverListLoaded == false) {
                getAppCore().getAppCurrentActivity().displayLoading(true);
                getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
                requestDriverList();
            }
        }

        refreshView();

        // Any tracked dialog is closed on resume, so a dialog left open before the pause does not
        // come back.
        if (this.currentDialog != null) {
            if (this.currentDialog.isShowing()) {
                this.currentDialog.dismiss();
            }
            this.currentDialog = null;
        }
    }

    /**
     * Clears the loading state and shows the server's message only when it is not empty. The
     * procedure result is cleared even when it was null.
     */
    private void onShopDenyDriverSaveResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            if (TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg) == false) {
                getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            }
        }
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * Shows the non-empty result message of a driver shutdown and then clears the shared result; a
     * missing result only clears the loading state.
     */
    private void onDriverShutdownResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult item = getAppCore().getAppDoc().mProcedureResult;
            if (item.ret_msg.length() > 0) {
                getAppCore().getAppCurrentActivity().showMessageBox(item.ret_msg);
            }
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * Shows the order copy result message. The shared procedure result is cleared only when the
     * user presses OK, so it stays set while the message box is open.
     */
    private void onOrderCopyResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult proc = getAppCore().getAppDoc().mProcedureResult;
            getAppCore().getAppCurrentActivity().showMessageBox(proc.ret_msg, new CustomDialogListener() {
                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onOkClickListener() {

                    getAppCore().getAppDoc().mProcedureResult = null;
                }

                @Override
                public void onCenterClickListener() {
                }
            });
        }
    }

    /**
     * Applies a server-confirmed order state change to the local order pool, shows the server's
     * message, and then reopens the dispatch dialog so it shows the new state.
     */
    private void onOrderStateChangeResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if (getAppCore().getAppDoc().mOrderStateChange != null) {
            ObjOrderStateChange item = getAppCore().getAppDoc().mOrderStateChange;
            if (TsUtil.isEmptyString(item.ret_msg) == false) {
                getAppCore().getAppCurrentActivity().showMessageBox(item.ret_msg);
            }

            // A positive ret_cd is taken as success; only then is the local pool touched.
            if (item.ret_cd > 0) {
                // The pool is changed only when the order is already there and its local state
                // differs from the new one; an unknown order or an unchanged state is left alone.
                ObjOrder check = getAppCore().getAppDoc().mRecvOrderPool.get(item.order_id);
                // 등록된 오더가 있고 상태가 바뀐 경우에만 반영
                if (check == null || check.state_cd == item.new_state_cd) {

                } else {
                    // Bit 0x100000 of mOption is passed through as the auto-scroll argument of
                    // changeState.
                    boolean isOrderStateChangeAutoScroll = ((getAppCore().getAppDoc().mOption & 0x100000) > 0);

                    getAppCore().getAppDoc().mRecvOrderPool.changeState(
                            item.order_id,
                            item.new_state_cd, item.new_driver_id, true,
                            getAppCore().getAppDoc().getLoginCompanyId(),
                            getAppCore().getAppDoc().mOrderCompanyList,
                            isOrderStateChangeAutoScroll
                    );

                }
            }
        }
        // Clears the shared procedure result; mOrderStateChange is left as it is.
        getAppCore().getAppDoc().mProcedureResult = null;

        // The dialog is built again for the same driver, since the old one shows the state from
        // before the change.
        if (baechaDialog != null && baechaDriver != null) {
            if (baechaDialog.isShowing()) {
                baechaDialog.dismiss();
            }
            baechaDialog = null;

            baechaDialog = new DriverBaechaListDialog(getAppCore().getAppCurrentActivity(), getAppCore(), baechaDriver, currentDialog);
            baechaDialog.setCancelable(false);
            baechaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            baechaDialog.show();
        }
    }

    /**
     * Opens the shop detail screen for a loaded shop and also stores it as the document's selected
     * shop; it does nothing when no shop object came back.
     */
    private void onShopObjLoadResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if (getAppCore().getAppDoc().mShopObject != null) {
            ObjShopList.Item shopObject = getAppCore().getAppDoc().mShopObject;
            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDetailActivity.class);
            intent.putExtra(getString(R.string.key_shop_id), shopObject.shop_id);
            intent.putExtra(getString(R.string.key_company_id), shopObject.company_id);
            intent.putExtra(getString(R.string.key_company_name), shopObject.company_name);
            intent.putExtra(getString(R.string.key_company_config_flag), shopObject.company_config_flag);
            getAppCore().getAppDoc().setSelShopObject(shopObject);
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
        }
    }

    /**
     * Rebuilds the adapter from the document's full driver list. Each driver is filtered and
     * counted by isDisplayDriver, gets its done and running order counts from the order pool, and
     * gets a display state. The rows are then sorted busiest first and the radio labels are
     * updated with the counts. It does nothing before the adapter exists, without a list, or
     * without DRIVER_OBJ_LIST.
     */
    private void refreshDriverList() {
        if (driverListAdapter == null) {
            return;
        }

        if (getAppCore().getAppDoc().mDriverList == null) {
            return;
        }

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_LIST) == false) {
            return;
        }
            // Reset here because isDisplayDriver only increments; skipping this would add counts
            // up over each refresh.
            onlineCount = 0;
            offlineCount = 0;
            ArrayList<ObjDriverList.Item> list = getAppCore().getAppDoc().mDriverList.getList();

            if(list != null) {
                // Only clearing and refilling happen inside the lock; the sort and the notify
                // below run after it is released.
                synchronized (listLock) {
                    driverListAdapter.clearItem();

                    for (ObjDriverList.Item item : list) {
                        if (item == null) {
                            continue;
                        }

                        // 필터링
                        if(!isDisplayDriver(item)) {
                            continue;
                        }

                        // Counts come from the live order pool on every refresh and are written
                        // onto the shared driver item, so the sort and cells use current values.
                        item.done_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverDoneOrderCount(item.driver_id);
                        item.running_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverRunningOrderCount(item.driver_id);
                        // Display state order: offline wins first (EXIT), then attendance 0
                        // (WORK_OUT), attendance 2 (REST), and otherwise RUN or WAIT by running
                        // orders. For example, online with attendance 1 and 2 running orders gives
                        // RUN.
                        if (item.driver_online == 0) {
                            item.driver_info_state = ObjDriverList.DRIVER_INFO_STATE_TYPE.EXIT.getValue();   // 퇴근
                        } else {
                            if (item.is_attendance == 0) {
                                item.driver_info_state = ObjDriverList.DRIVER_INFO_STATE_TYPE.WORK_OUT.getValue();  // 출근 전
                            } else if (item.is_attendance == 2) {
                                item.driver_info_state = ObjDriverList.DRIVER_INFO_STATE_TYPE.REST.getValue(); // 휴식
                            } else {
                                if (item.running_count > 0) {
                                    item.driver_info_state = ObjDriverList.DRIVER_INFO_STATE_TYPE.RUN.getValue();  // 운행중
                                } else {
                                    item.driver_info_state = ObjDriverList.DRIVER_INFO_STATE_TYPE.WAIT.getValue(); // 대기중
                                }
                            }
                        }

                        driverListAdapter.addItem(item);
                    }
                }

                // 운행 카운트 순서로 정렬
                driverListAdapter.sort(runningCountComparator);

                // The whole dataset is reported changed because the adapter was fully rebuilt.
                driverListAdapter.notifyDataSetChanged();
            }

            if(getAppCore().getAppCurrentActivity() != null) {
                // The all label shows online plus offline, which is every driver that passed the
                // company check, whatever radio is checked.
                allRadio.setText(String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_driver_all), (onlineCount + offlineCount)));
                onlineRadio.setText(String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_driver_online), onlineCount));
                offlineRadio.setText(String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_driver_offline), offlineCount));
            }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_driver_search:
                showSearchDialog();
                break;

            case R.id.btn_sms_send:
                startSmsSend();
                break;

            case R.id.btn_driver_register:
                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(new Intent(getAppCore().getAppCurrentActivity(), DriverDetailActivity.class));
                break;

            case R.id.btn_driver_state_cd:
                showDriverStateDialog();
                break;

            // Manual reload shows loading, marks the activity as waiting, and requests the list;
            // the reply clears the waiting state through the result path.
            case R.id.btn_driver_reload:
                getAppCore().getAppCurrentActivity().displayLoading(true);
                getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
                requestDriverList();
                break;

            case R.id.btn_driver_view: {
                // The control map opens only when no request for it is pending and the current
                // activity is not already a DriverControlMapActivity.
                if (!getAppCore().getAppDoc().isDriverControlMavViewRequest()) {
                    if (getAppCore().getAppCurrentActivity() instanceof DriverControlMapActivity) {
                        return;
                    }
                    // The flag is set before the launch, so a second tap cannot start the map
                    // twice.
                    getAppCore().getAppDoc().setDriverControlMavViewRequest(true);
                    Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapDriverControlClass(getAppCore().getAppDoc().mMapType));
                    getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                }
                break;
            }
            // Opens the message screen for the login company rather than for one driver.
            case R.id.btn_driver_message: {
                Intent intent = new Intent(getAppCore().getAppCurrentActivity(), MessageDriverDetailActivity.class);
                intent.putExtra(getString(R.string.key_company_id), getAppCore().getAppDoc().getLoginCompanyId());
                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int idx = getArguments().getInt("position");
        }

    }

    /**
     * Inflated without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_main_driver_list, container, false);
    }

    /**
     * On a watchdog tick for the driver list screen it requests the list again when the driver
     * timer check allows it. The wait flag stays set around the work, so a tick that arrives
     * meanwhile returns at once.
     */
    @Override
    public void onNotifyWatchDogTimer(MainActivity.SCREEN_MODE mode) {
        super.onNotifyWatchDogTimer(mode);

        if (MainActivity.SCREEN_MODE.DRIVER_LIST == mode) {
            if (isWaitFragmentJobFinish()) { // 다른 타이머가 백그라운드 작업중이면 대기
                return;
            }
            setWaitFragmentJobFinish(true);

            // 기사리스트 조회
            if (getDriverTimerCheck()) {
                // The request only sends; the list is redrawn later, when the DRIVER_LIST reply
                // comes back through onRecvWebJson.
                requestDriverList();
            }
            setWaitFragmentJobFinish(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * List data changes only rebuild the rows, while socket connect and disconnect events also
     * re-sync the state button; web replies go to onRecvWebJson.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object eventObject) {
        switch (notify) {
            case LIST_DATA_CHANGE:
                refreshDriverList();
                break;

            case SYNC_SOCKET_DISCONNECTED:
                refreshView();
                break;

            case SYNC_SOCKET_CONNECT_SUCCESS:
                refreshView();
                break;

            case WEB_RECV_JSON:
                onRecvWebJson(notify, eventObject);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeFragment();
    }

    /**
     * Stores the root view and binds every widget before marking the view as created; the refresh
     * methods need these fields set.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        initView(view);
        viewCreated = true;
    }

    /**
     * Asks the server for drivers of the selected login company, including sub-companies, filtered
     * by the chosen state. The reply is handled asynchronously in onRecvWebJson, so callers that
     * show loading must rely on the result path to clear it.
     */
    public void requestDriverList() {
        // -1 is sent when no state has been chosen.
        int selState = -1;
        if (selectedState != null) {
            selState = selectedState.key;
        }

        // 기사 리스트 요청
        String[] arrCond = new String[]{
                "sel_company_id=" + getAppCore().getAppDoc().getSelLoginCompany().company_id,
                "state_cd=" + selState,
                "is_include_sub=1"
        };
        // The conditions are passed as "name=value" strings.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, arrCond, null, false, null);
    }

}
