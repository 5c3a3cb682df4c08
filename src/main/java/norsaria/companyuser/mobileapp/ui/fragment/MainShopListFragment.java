/*
 * Shows the shop list of the selected login company in a recycler view and filters it on the
 * client by company, login state, state code and a search keyword. Tapping a shop opens an action
 * menu whose entries depend on the user's authorities. Shop data and HTTP results arrive through
 * the shared document object, and responses come back in through onRecvControllerEvent, which
 * either redraws the list or continues a pending flow. Blocking a driver for a shop runs as a
 * chain: menu key 13, driver list request, driver picker, memo dialog, save request, result
 * message. The fields currentDialog and selectedShop carry state across these steps.
 */
package norsaria.companyuser.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.Collator;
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
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjSMSList;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.CashMisuDepositListActivity;
import norsaria.companyuser.mobileapp.ui.CashMisuListActivity;
import norsaria.companyuser.mobileapp.ui.CashPointListActivity;
import norsaria.companyuser.mobileapp.ui.MessageListActivity;
import norsaria.companyuser.mobileapp.ui.MessageShopDetailActivity;
import norsaria.companyuser.mobileapp.ui.ShopCashPointChargeActivity;
import norsaria.companyuser.mobileapp.ui.ShopCashPointToDriverActivity;
import norsaria.companyuser.mobileapp.ui.ShopDeliveryRequestTimeSetupActivity;
import norsaria.companyuser.mobileapp.ui.ShopDenyDriverAllShopToDriver;
import norsaria.companyuser.mobileapp.ui.ShopDenyDriverListActivity;
import norsaria.companyuser.mobileapp.ui.ShopDetailActivity;
import norsaria.companyuser.mobileapp.ui.ShopManagementFeeSetupActivity;
import norsaria.companyuser.mobileapp.ui.ShopOrderRequestSetupActivity;
import norsaria.companyuser.mobileapp.ui.ShopRunningOptionSetupActivity;
import norsaria.companyuser.mobileapp.ui.SmsSendActivity;
import norsaria.companyuser.mobileapp.ui.VanRequestActivity;
import norsaria.companyuser.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgGridViewMenuAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewShopListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseFragment;

/**
 * Implements View.OnClickListener itself, so the toolbar buttons wired in setupButtons all land in
 * one onClick switch keyed by view id.
 */
public class MainShopListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Length of the reload lock window. requestShopList starts reloadTimer for 3000 ms, and only
     * the timer's onFinish clears shopListRequesting, so a second request inside that window is
     * refused with a toast.
     */
    private static int reloadTimeoutMillis = 3000;
    /**
     * Countdown step for reloadTimer; with 1000 ms ticks over 3000 ms, the reload button text
     * counts down in whole seconds.
     */
    private static int reloadTickMillis = 1000;
    private View rootView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the filtered, name-sorted shops that refreshShopList rebuilds from the document's full
     * list. It is null until setupRecyclerView runs, and refreshShopList does nothing while it is
     * null.
     */
    private RecycleViewShopListAdapter shopListAdapter;
    private CustomRecyclerView recyclerView;
    /**
     * Held while the shop adapter is cleared and refilled, so code holding the same lock never
     * sees a half-built list; sorting and notifying happen after the lock is released.
     */
    private final Object shopListLock = new Object();
    /**
     * Same role as shopListLock, for the driver picker adapter while filterDriverList rebuilds it.
     */
    private final Object driverListLock = new Object();
    /**
     * Created the first time the driver picker opens and reused afterwards, so each later open
     * only refilters it.
     */
    private DlgDriverSelectListAdapter driverSelectAdapter = null;
    /**
     * Set once onViewCreated has wired the views.
     */
    private boolean viewCreated = false;
    /**
     * The one dialog this fragment tracks. Every show path overwrites it, and click handlers
     * dismiss it and set it to null, so opening a new dialog or resuming leaves at most one
     * tracked dialog.
     */
    private CustomDialog currentDialog = null;
    /**
     * Free text from the search dialog; an empty or whitespace-only value means matchesShop
     * applies no keyword filter.
     */
    private String addressKeyword = "";
    private RadioButton allShopRadio = null;
    private RadioButton onlineShopRadio = null;
    private RadioButton offlineShopRadio = null;
    private Button registerButton = null;
    private Button messageButton = null;
    private Button reloadButton = null;
    private Button smsButton = null;
    private Button stateButton = null;
    /**
     * True from requestShopList until reloadTimer finishes, not until the response arrives.
     */
    private boolean shopListRequesting = false;
    private CountDownTimer reloadTimer = null;
    /**
     * Shop the open menu or deny-driver flow acts on. showShopMenu sets it, and it is cleared when
     * an action completes or a dialog ends. requestDriverList, filterDriverList,
     * showDenyDriverDialog and matchesDriver with the group option all need it non-null.
     */
    private ObjShopList.Item selectedShop = null;
    /**
     * Counters filled as a side effect of matchesShop during refreshShopList and then written into
     * the three radio labels; they count shops by is_login.
     */
    private int onlineDriverCount = 0;
    private int offlineDriverCount = 0;
    /**
     * Current state-code filter. requestShopList sends its key as state_cd, or -1 when it is null.
     */
    private ObjKeyStringPair selectedShopState = null;

    /**
     * Makes refreshOnResume ask for the shop list at most once per fragment instance, even when
     * the document still has no list on later resumes.
     */
    private boolean shopListRequested = false;

    /**
     * Orders shops by shop_name with a default-locale Collator, so ordering follows the device
     * language's collation rules rather than raw char codes; refreshShopList applies it after
     * every rebuild.
     */
    private static final Comparator<ObjShopList.Item> shopNameComparator = new Comparator<ObjShopList.Item>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(ObjShopList.Item o1, ObjShopList.Item o2) {
            return collator.compare(o1.shop_name, o2.shop_name);
        }
    };

    /**
     * Orders shops by ascending company_id using comparisons rather than subtraction, so ids far
     * apart cannot overflow. For example, 5 against 12 gives -1, and 12 against 12 gives 0.
     */
    private static final Comparator<ObjShopList.Item> companyIdComparator = new Comparator<ObjShopList.Item>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(ObjShopList.Item o1, ObjShopList.Item o2) {
            int company_id1 = o1.company_id;
            int company_id2 = o2.company_id;
            if(company_id1 == company_id2) return 0;
            else if (company_id1 < company_id2) return -1;
            return +1;
        }
    };

    /**
     * Sends the block-driver save request for a shop, with the memo text. The result comes back as
     * SHOP_DENY_DRIVER_OBJ_SAVE, and handleDenyDriverResult then lowers the waiting flag and
     * loading indicator raised here.
     */
    private void requestDenyDriver(int shop_id, int driver_id, String deny_memo) {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);
        // Arguments go to onRequestJsonData as key=value strings; the memo is appended exactly as
        // typed.
        String [] argKeys = {
                "shop_id=" + shop_id,
                "deny_driver_id=" + driver_id,
                "deny_memo=" + deny_memo,
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_DENY_DRIVER_OBJ_SAVE, null, argKeys, null, false, null);
    }

    /**
     * First step of blocking a driver for selectedShop: asks the server for drivers of the login
     * company, including sub-companies and shared-company drivers. Nothing is sent when no shop is
     * selected or the login company id is zero or less. The response arrives as DRIVER_FIND_LIST,
     * and handleDriverListResult then opens the picker.
     */
    private void requestDriverList(int selectedItem) {
        if(selectedShop == null) return;
        int company_id = getAppCore().getAppDoc().getSelLoginCompany().company_id;
        if(company_id <= 0) return;
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);
        String [] argKeys = {
                "company_id=" + company_id,
                "state_cd=1", // 정상상사원만 조회되도록
                "is_work_only=" + 0,
                "is_include_sub=1", // 하위업체를 포함해서 검색되도록
                "is_include_share_company_driver=1", // 공유업체소속 기사포함하여 요청
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_FIND_LIST, null, argKeys, null, false, null);
    }

    /**
     * Rebuilds the driver picker adapter from the document's driver list, keeping drivers that
     * pass matchesDriver. It returns false, closes the current dialog and shows a toast when there
     * is no list, no selected shop, or a null or empty list. Otherwise it returns true, even if no
     * driver matched, leaving an empty picker. The adapter must already exist;
     * showDriverSelectDialog creates it before its first call.
     */
    private boolean filterDriverList(String filterText, boolean isGroupOnlyRate) {
        if(getAppCore().getAppDoc().mDriverFindList == null || selectedShop == null) {
            if(currentDialog != null) {
                if(currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                currentDialog = null;
            }
            getAppCore().showToast(getString(R.string.failed_driver_size_0));
            return false;
        }
        ArrayList<ObjDriverList.Item> rateList = getAppCore().getAppDoc().mDriverFindList.getList();
        // When the list is null, the adapter keeps its previous rows; the empty check below then
        // closes the dialog.
        if(rateList != null) {
            synchronized (driverListLock) {
                driverSelectAdapter.clear();
                for (ObjDriverList.Item item : rateList) {
                    if (item == null) continue;
                    if (matchesDriver(item, filterText, isGroupOnlyRate)) {
                        driverSelectAdapter.addItem(item);
                    }
                }
            }
        }
        driverSelectAdapter.notifyDataSetChanged();
        // Checked against the full list, not the filtered rows, so a search with no hits keeps the
        // dialog open with an empty list.
        if(rateList == null || rateList.size() == 0) {
            if(currentDialog != null) {
                if(currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                currentDialog = null;
            }
            getAppCore().showToast(getString(R.string.failed_driver_size_0));
           return false;
        }
        return true;
    }

    /**
     * Rebuilds the visible list from the document's full shop list: clears the adapter, adds each
     * non-null shop that passes matchesShop, sorts by name and notifies. It skips all of this when
     * the adapter is not set up, no list has arrived, or the user lacks SHOP_OBJ_LIST. The
     * counters are reset first because matchesShop increments them. Example: 3 logged-in and 2
     * logged-out shops of the selected companies give labels for 5, 3 and 2, whichever radio is
     * checked.
     */
    private void refreshShopList() {
        if(shopListAdapter == null) return;
        if(getAppCore().getAppDoc().mShopList == null) return;
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_LIST)) return;
        onlineDriverCount = 0;
        offlineDriverCount = 0;
        ArrayList<ObjShopList.Item> rateList = getAppCore().getAppDoc().mShopList.getList();
        if(rateList != null) {
            synchronized (shopListLock) {
                shopListAdapter.clearItem();
                for (ObjShopList.Item item : rateList) {
                    if (item == null) continue;
                    if (matchesShop(item)) {
                        shopListAdapter.addItem(item);
                    }
                }
            }
            shopListAdapter.sort(shopNameComparator);
            shopListAdapter.notifyDataSetChanged();
        }
        // Labels are written only when a current activity exists to load the format strings; with
        // a null shop list they show zeros, since the counters were just reset.
        if(getAppCore().getAppCurrentActivity() != null) {
            allShopRadio.setText(String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_driver_all), onlineDriverCount + offlineDriverCount));
            onlineShopRadio.setText(String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_driver_online), onlineDriverCount));
            offlineShopRadio.setText(String.format(getAppCore().getAppCurrentActivity().getString(R.string.text_driver_offline), offlineDriverCount));
        }
    }

    /**
     * Asks for a memo and a confirmation before blocking selItem for selectedShop. OK sends
     * requestDenyDriver with the memo text, or an empty string if the memo field was not found in
     * the layout. Both OK and cancel end the flow by clearing currentDialog and selectedShop.
     */
    private void showDenyDriverDialog(ObjDriverList.Item selItem) {
        if(selectedShop == null || selItem == null) return;
        String title = getAppCore().getAppCurrentActivity().getString(R.string.order_menu_16);
        View customView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_input_memo, null);
        EditText memoEdit = customView.findViewById(R.id.edt_input_memo);
        String textInfo = String.format(getString(R.string.text_deny_driver_register), selectedShop.shop_name, selItem.driver_name);
        currentDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, textInfo, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        // selectedShop is read here before it is cleared below, so the shop id
                        // sent is the one the flow started with.
                        requestDenyDriver(selectedShop.shop_id, selItem.driver_id, memoEdit != null ? memoEdit.getText().toString() : "");
                        currentDialog = null;
                        selectedShop = null;
                    }

                    @Override
                    public void onCancelClickListener() {
                        currentDialog = null;
                        selectedShop = null;
                    }

                    @Override
                    public void onCenterClickListener() {}
                }, customView);
        if(currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Opens the driver picker once the driver list has arrived. A search box and a same-company
     * checkbox refilter the list live through filterDriverList, and picking a row closes the
     * picker and moves on to showDenyDriverDialog. If the document has no list, the flow ends by
     * clearing selectedShop. If the first filter fails, no dialog is created.
     */
    private void showDriverSelectDialog() {
        if(getAppCore().getAppDoc().mDriverFindList == null) {
            selectedShop = null;
            return;
        }
        // 다이얼로그 생성
        String title = getAppCore().getAppCurrentActivity().getString(R.string.title_driver_select);
        View customView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_driver_text_search, null);
        EditText textEdit = (EditText) customView.findViewById(R.id.edt_input_text);
        CheckBox groupViewChk = customView.findViewById(R.id.chk_sel_company);
        // The checkbox label names the selected shop's company, because a checked box keeps only
        // drivers whose company_id equals the shop's.
        if(groupViewChk != null) groupViewChk.setText(String.format(getString(R.string.text_driver_group_view), selectedShop.company_name));

        FloatingActionButton textClearBtn = customView.findViewById(R.id.btn_text_clear);
        textClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEdit.setText("");
            }
        });
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke, using the checkbox's current state.
                filterDriverList(s.toString(), groupViewChk.isChecked());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        groupViewChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Refilters with the current search text whenever the same-company option is
                // toggled.
                filterDriverList(textEdit.getText().toString(), isChecked);
            }
        });
        // 리스트 만들기
        View collectView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
        ListView listView = (ListView) collectView.findViewById(R.id.lvw_item);
        // The adapter is created before the first filter call because filterDriverList writes into
        // it.
        if(driverSelectAdapter == null) {
            driverSelectAdapter = new DlgDriverSelectListAdapter(getAppCore().getAppCurrentActivity());
        }
        // A missing or empty driver list stops here, before the dialog is built; filterDriverList
        // has already shown the toast and cleared any dialog.
        if(!filterDriverList(textEdit.getText().toString(), groupViewChk.isChecked())) return;
        listView.setAdapter(driverSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                if(currentDialog != null) {
                    if (currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                    currentDialog = null;
                }
                // Rows are read back from the filtered adapter, so the position matches the row
                // the user saw.
                ObjDriverList.Item selItem = driverSelectAdapter.getItem(position);
                if(selItem != null) {
                    showDenyDriverDialog(selItem);
                } else {
                    // A missing row shows an error and ends the flow by clearing the selected
                    // shop.
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    selectedShop = null;
                }
            }
        });
        // 다이얼로그 생성
        currentDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() { }

            @Override
            public void onOkClickListener() {
                currentDialog = null;
                selectedShop = null;
            }

            @Override
            public void onCenterClickListener() { }
        }, customView);
        if(currentDialog != null) {
            currentDialog.show();
        }
        // 리스트 대화창 포함하기
        if(currentDialog != null && currentDialog.isShowing()) {
            currentDialog.addView(collectView);
            collectView.setFocusable(true);
            collectView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Builds a grid menu of actions for one shop, adding entries by authority and using each
     * entry's integer key as the action code the click handler switches on. Key 0 appears either
     * way, with a different label for non-editors, and key 7 is added for every user. selectedShop
     * is cleared after most actions, but keys 6, 12 and 13 return early and leave it set; the
     * deny-driver flow under key 13 needs it set.
     */
    private void showShopMenu(ObjShopList.Item item) {
        if(item == null) {
            getAppCore().showToast(getString(R.string.failed_not_found_shop));
            return;
        }
        String title = getString(R.string.menu_title_main_menu) + " (" + item.shop_name + ")";
        // 엑션시트 아이템 만들기
        List<ObjKeyObjectPair> collectMenu = new ArrayList<>();
        // Editors get the details entry plus key 12; other users get key 0 under a different label
        // and no key 12.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT)) {
            collectMenu.add(new ObjKeyObjectPair(0, getString(R.string.shop_menu_0), null));
            collectMenu.add(new ObjKeyObjectPair(12, getString(R.string.shop_menu_12), null));
        } else {
            collectMenu.add(new ObjKeyObjectPair(0, getString(R.string.shop_menu_0_1), null));
        }
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_SHOP)) {
            collectMenu.add(new ObjKeyObjectPair(1, getString(R.string.shop_menu_1), null));
        }
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_SHOP)) {
            collectMenu.add(new ObjKeyObjectPair(2, getString(R.string.shop_menu_2), null));
        }
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_CASH_EDIT)) {
            collectMenu.add(new ObjKeyObjectPair(3, getString(R.string.shop_menu_3), null));
            collectMenu.add(new ObjKeyObjectPair(4, getString(R.string.shop_menu_4), null));
        }
        // Keys 5, 8 and 15 open three different cash ledger screens under one authority.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_CASH_TONGJANG)) {
            collectMenu.add(new ObjKeyObjectPair(5, getString(R.string.shop_menu_5), null));
            collectMenu.add(new ObjKeyObjectPair(8, getString(R.string.shop_menu_8), null));
            collectMenu.add(new ObjKeyObjectPair(15, getString(R.string.shop_menu_15), null));
        }
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_CALL_SETUP)) {
            collectMenu.add(new ObjKeyObjectPair(6, getString(R.string.shop_menu_6), null));
        }
        collectMenu.add(new ObjKeyObjectPair(7, getString(R.string.shop_menu_7), null));
        // Keys 10 and 11 share the SHOP_CALL_SETUP check with key 6 but are added after key 7, so
        // they keep this insertion order in the list handed to the grid adapter.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_CALL_SETUP)) {
            collectMenu.add(new ObjKeyObjectPair(10, getString(R.string.shop_menu_10), null));
            collectMenu.add(new ObjKeyObjectPair(11, getString(R.string.shop_menu_11), null));
        }
        // Keys 9, 13 and 14 all concern blocked drivers and all need DRIVER_SHOP_DENY_LIST.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_SHOP_DENY_LIST)) {
            collectMenu.add(new ObjKeyObjectPair(9, getString(R.string.shop_menu_9), null));
            collectMenu.add(new ObjKeyObjectPair(13, getString(R.string.shop_menu_13), null));
            collectMenu.add(new ObjKeyObjectPair(14, getString(R.string.shop_menu_14), null));
        }
        if(collectMenu.size() <= 0) return;
        // Set only once there is a menu to show, just before the dialog is built.
        selectedShop = item;
        // 대화창에 띄워지는 사용자정의뷰(레아아웃) 객체 얻기
        View customView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_gridview, null);
        // 사용자정의뷰에 붙어있는 각항목을 생성
        GridView gridView = (GridView) customView.findViewById(R.id.gvw_item);
        gridView.setAdapter(new DlgGridViewMenuAdapter(getAppCore().getAppCurrentActivity(), collectMenu));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(currentDialog != null) {
                    if (currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                    currentDialog = null;
                }
                // The adapter's item id is used as the menu key, not the grid position; an id of
                // -1 is treated as a failed selection.
                int menuIndex = (int)id;
                if(-1 == menuIndex) {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    return;
                }
                // Every action needs the shop, so a cleared selection aborts with a toast instead
                // of starting any screen.
                if(selectedShop == null) {
                    getAppCore().showToast(getString(R.string.failed_not_found_shop));
                    return;
                }
                Intent intent = null;
                switch (menuIndex) {
                    case 0:    // 상점상세
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDetailActivity.class);
                        // The details screen also gets the company context, and the shop object is
                        // stored in the shared document before the activity starts.
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_company_id), selectedShop.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedShop.company_name);
                        intent.putExtra(getString(R.string.key_company_config_flag), selectedShop.company_config_flag);
                        getAppCore().getAppDoc().setSelShopObject(selectedShop);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 1:    // 문자보내기
                        intent = new Intent(getAppCore().getAppCurrentActivity(), MessageShopDetailActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_company_id), selectedShop.company_id);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 2:    // 받은문자함
                        intent = new Intent(getAppCore().getAppCurrentActivity(), MessageListActivity.class);
                        // Message type 1 is passed with the shop id as the target id.
                        intent.putExtra(getString(R.string.key_msg_type), 1); /* 상점 */
                        intent.putExtra(getString(R.string.key_target_id), selectedShop.shop_id);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 3:    // 캐쉬충전
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopCashPointChargeActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 4:    // 캐쉬예치
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopCashPointToDriverActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 5:    // 상점 캐시동장 [슈퍼관리자] ###
                        intent = new Intent(getAppCore().getAppCurrentActivity(), CashPointListActivity.class);
                        intent.putExtra(getString(R.string.key_user_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_user_type), 1);
                        intent.putExtra(getString(R.string.key_company_id), selectedShop.company_id);
                        // The info line is formatted from the shop name, phone number and company
                        // name, and passed as plain text.
                        String userInfo = String.format("상점명:%s / 전화:%s / 소속회사:%s", selectedShop.shop_name, selectedShop.tel_num, selectedShop.company_name);
                        intent.putExtra(getString(R.string.key_user_info), userInfo);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 6:    // 배차 설정
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDeliveryRequestTimeSetupActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_shop_name), selectedShop.shop_name);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        // return rather than break, so selectedShop is not cleared for this
                        // action.
                        return;
                    case 7:    // 밴 운행 요청
                        intent = new Intent(getAppCore().getAppCurrentActivity(), VanRequestActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_shop_name), selectedShop.shop_name);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 8:    // 상점 캐시 동장 [회사관리자] ###
                        intent = new Intent(getAppCore().getAppCurrentActivity(), CashMisuListActivity.class);
                        intent.putExtra(getString(R.string.key_target_id), selectedShop.shop_id);
                        // The user type here is the string "SHP", while cases 5 and 14 put
                        // integers under the same key.
                        intent.putExtra(getString(R.string.key_user_type), "SHP");
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 9:    // 거부 등록된 기사리스트
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDenyDriverListActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 10:   // 자동 요청 시간설정
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopOrderRequestSetupActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_shop_name), selectedShop.shop_name);
                        intent.putExtra(getString(R.string.key_shop_contact_num), selectedShop.tel_num);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 11:   //관리비 설정
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopManagementFeeSetupActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_shop_name), selectedShop.shop_name);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 12:   // 상점운행옵션 수정
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopRunningOptionSetupActivity.class);
                        intent.putExtra(getString(R.string.key_shop_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_shop_name), selectedShop.shop_name);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        return;
                    case 13:   // 거부기사 등록을 위한 기사리스트 요청
                        // Starts the deny-driver chain. return keeps selectedShop for the driver
                        // picker and memo dialog that follow the response.
                        requestDriverList(0);
                        return;
                    case 14:   // 상점의 거부기사 리스트 등록 [양방향]
                        intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDenyDriverAllShopToDriver.class);
                        intent.putExtra(getString(R.string.key_user_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_user_type), 2);
                        intent.putExtra(getString(R.string.key_user_name), selectedShop.shop_name);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    case 15:    // 상점 누적 캐시동장 [파트너관리자] ###
                        intent = new Intent(getAppCore().getAppCurrentActivity(), CashMisuDepositListActivity.class);
                        intent.putExtra(getString(R.string.key_target_id), selectedShop.shop_id);
                        intent.putExtra(getString(R.string.key_user_type), "SHP");
                        // The title is built from the text_user_info format, using the company
                        // name, a fixed label and the shop name.
                        intent.putExtra(getString(R.string.key_title), String.format(getString(R.string.text_user_info), selectedShop.company_name, "선택상점", selectedShop.shop_name));
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    default:
                        return;
                }
                // Reached only by cases that break; clears the selection once an activity has been
                // started.
                selectedShop = null;
            }
        });
        //2. 다이얼로그 생성
        currentDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() { }

            @Override
            public void onOkClickListener() {
                currentDialog = null;
            }

            @Override
            public void onCenterClickListener() { }
        }, customView);
        //3. 대화창 보여주기
        if(currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Closes any open dialog and lets the user pick a state-code filter from the document's option
     * list. A valid pick updates the button label, stores the key in the document and requests the
     * list again from the server. State filtering therefore happens both in the request and in
     * matchesShop.
     */
    private void showShopStateDialog() {
        if(currentDialog != null) {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = null;
        }
        // 대화창에 띄워지는 사용자정의뷰(레아아웃) 객체 얻기
        View customView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        // 사용자정의뷰에 붙어있는 각항목을 생성
        ListView listView = (ListView) customView.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> listItem = getAppCore().getAppDoc().mDlgSelListShopStateSearchType.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), listItem));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }
                // The row id is used as the lookup key into the option list, not the position.
                int key = (int)id;
                // The choice is kept in both the field and the document, so updateStateLabel can
                // restore the label later.
                selectedShopState = getAppCore().getAppDoc().mDlgSelListShopStateSearchType.getObject(key);
                if(selectedShopState != null) {
                    stateButton.setText(selectedShopState.value);
                    getAppCore().getAppDoc().setSelShopStateType(selectedShopState.key);
                    requestShopList();
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });
        //2. 다이얼로그 생성
        currentDialog = getAppCore().getAppCurrentActivity().createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() { }

            @Override
            public void onOkClickListener() {
                currentDialog = null;
            }

            @Override
            public void onCenterClickListener() { }
        }, customView);
        //3. 대화창 보여주기
        if(currentDialog != null) {
            currentDialog.show();
        }
    }

    // 생성자(프레그먼트가 생성될때 반드시 static 함수호출로만 할수 있도록한다.)
    public MainShopListFragment() {    }

    /*
     * - 이함수에서 설정된 변수들은 onCreate(), onCreateView() 함수보다 먼저 호출된다.
     */
    public static MainShopListFragment newInstance(int page) {
        // Stores the page position in the arguments bundle, so it survives recreation through the
        // empty public constructor.
        Bundle args = new Bundle();
        args.putInt("position", page);
        MainShopListFragment fragment = new MainShopListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the page position back, defaulting to 0 when no arguments were set; the value
        // stays local to this method.
        Bundle bundle = this.getArguments();
        int position = 0;
        if(bundle != null) {
            position = bundle.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 현재 프레그먼트에 출력할 화면 객체를 생성한다.
        View rootLayout = inflater.inflate(R.layout.fragment_main_shop_list, container, false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // Radios, buttons, the reload timer and the recycler view are all wired here, so they
        // exist before onResume calls refreshOnResume.
        setupButtons(view);
        // 뷰가 생성되었음을 설정한다.
        viewCreated = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Every resume redraws from the document, requests the list if none was ever requested,
        // and closes any tracked dialog.
        super.onResume();
        // 화면갱신 필요시
        refreshOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Skips when there is no app core; otherwise restores the state label, then rebuilds the list.
     */
    private void refreshViews() {
        if(getAppCore() == null) return;
        updateStateLabel();
        refreshShopList();
    }

    private void updateStateLabel() {
        // Reads the stored state key back from the document, so the label matches the filter after
        // the fragment is recreated. A key with no matching option leaves the label unchanged.
        selectedShopState = getAppCore().getAppDoc().mDlgSelListShopStateSearchType.getObject(getAppCore().getAppDoc().getSelShopStateType());
        if(stateButton != null && selectedShopState != null) stateButton.setText(selectedShopState.value);
    }

    /**
     * Creates the recycler view, its empty view, layout manager and adapter, and routes taps. The
     * card opens the shop menu, the phone field calls the shop, and the location field opens a map
     * of that one shop.
     */
    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        // Tells RecyclerView that adapter changes do not change its own size, so it skips relayout
        // of itself on updates.
        recyclerView.setHasFixedSize(true);
        View emptyView = view.findViewById(R.id.lay_empty_recycler_view);
        recyclerView.setEmptyView(emptyView);
        // use a linear layout manager
        layoutManager = new CustomLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Create a new adapter
        shopListAdapter = new RecycleViewShopListAdapter(getAppCore().getAppCurrentActivity(), null);
        shopListAdapter.setOnEntryClickListener(new RecycleViewShopListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int position, int index) {
                // The adapter reports an index used to fetch the shop, and a null result ignores
                // the tap.
                final ObjShopList.Item item = shopListAdapter.getItemAt(index);
                if(item == null) return;
                switch (view.getId()) {
                    case R.id.card_view: // 상점정보 보여주기
                        showShopMenu(item);
                        break;
                    case R.id.tvw_shop_call:
                        getAppCore().getAppCurrentActivity().actionCall(item.tel_num);
                        break;
                    case R.id.tvw_shop_location:
                        // Both coordinates must be positive; a shop at 0 or below on either axis
                        // gets a toast instead of a map.
                        if(0 >= item.locate_x || 0 >= item.locate_y) {
                            getAppCore().showToast(getString(R.string.failed_location_empty));
                            return;
                        }
                        // The shared map list is reset to hold only this shop. The map activity,
                        // chosen by the document's map type, is then started with map type 3.
                        getAppCore().getAppDoc().mMapShopList.clear();
                        getAppCore().getAppDoc().mMapShopList.add(item);
                        Intent mapIntent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
                        mapIntent.putExtra(getString(R.string.key_map_type), 3);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(mapIntent);
                        break;
                }
            }
         });
        recyclerView.setAdapter(shopListAdapter);
    }

    /**
     * Looks up the radios and buttons, hides buttons the user has no authority for and attaches
     * listeners. It then prepares the reload timer and sets up the recycler view last.
     */
    private void setupButtons(View view) {
        allShopRadio = view.findViewById(R.id.rdb_shop_all);
        onlineShopRadio = view.findViewById(R.id.rdb_shop_online);
        offlineShopRadio = view.findViewById(R.id.rdb_shop_offline);
        // A check change on any radio rebuilds the list locally from data already loaded; no new
        // request is sent.
        allShopRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshShopList();
            }
        });
        onlineShopRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshShopList();
            }
        });
        offlineShopRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshShopList();
            }
        });

        registerButton = view.findViewById(R.id.btn_shop_register);
        messageButton = view.findViewById(R.id.btn_shop_message);
        reloadButton = view.findViewById(R.id.btn_shop_reload);
        smsButton = view.findViewById(R.id.btn_sms_send);
        stateButton = view.findViewById(R.id.btn_shop_state_cd);
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_ADD)) {
            registerButton.setVisibility(View.VISIBLE);
        } else {
            registerButton.setVisibility(View.GONE);
        }
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_SHOP)) {
            messageButton.setVisibility(View.VISIBLE);
        } else {
            messageButton.setVisibility(View.GONE);
        }
        // The SMS button shares the list authority, since it sends to the listed shops.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_LIST)) {
            smsButton.setVisibility(View.VISIBLE);
        } else {
            smsButton.setVisibility(View.GONE);
        }
        registerButton.setOnClickListener(this);
        view.findViewById(R.id.btn_shop_search).setOnClickListener(this);
        messageButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        stateButton.setOnClickListener(this);
        // 프레그먼트의 재요청 방지 타이머 초기화
        reloadTimer = new CountDownTimer(reloadTimeoutMillis, reloadTickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(reloadButton != null && shopListRequesting) {
                    // Integer division floors the remaining time: for example, 2400 ms shows 2,
                    // followed by a seconds suffix.
                    long sec = millisUntilFinished / 1000;
                    reloadButton.setText(sec + "초");
                }
            }

            @Override
            public void onFinish() {
                // Skips when the activity is gone or finishing, because restoring the label needs
                // it to load the reload string.
                if(getAppCore() == null || getAppCore().getAppCurrentActivity() == null || getAppCore().getAppCurrentActivity().isFinishing()) return;
                if(reloadButton != null && getAppCore().getAppCurrentActivity() != null) {
                    reloadButton.setText(getAppCore().getAppCurrentActivity().getString(R.string.reload));
                    // The only place the request lock is released, about three seconds after the
                    // request started.
                    shopListRequesting = false;
                }
            }
        };
        // refreshShopList returns early until shopListAdapter exists, so this must run before any
        // redraw.
        setupRecyclerView(view);
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object arg) {
        switch (event) {
            case WEB_RECV_JSON: {
                handleJsonResponse(event, arg);
                break;
            }
            case LIST_DATA_CHANGE:
                // 리스트가 변경되었다.
                refreshShopList();
                break;
            case SYNC_SOCKET_CONNECT_SUCCESS:
                // 소켓통신 연결되었다.
                refreshViews();
                break;
            case SYNC_SOCKET_DISCONNECTED: {
                refreshViews();
                break;
            }
            default:
                break;
        }
    }

    private void refreshOnResume() {
        // Does nothing if checkAppLife fails or the app is exiting.
        if(! checkAppLife()) return;
        if(getAppCore() != null) {
            if(getAppCore().isAppExit()) return;
            // 상점리스트 요청하지 않았으면 요청한다
            if (getAppCore().getAppDoc().mShopList == null && !shopListRequested) {
                shopListRequested = true;
                requestShopList();
            }
            //프레그먼트 화면 갱신
            refreshViews();
            // 대화창 닫기
            if (currentDialog != null) {
                if (currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                currentDialog = null;
            }
        }
    }

    /**
     * Handles the toolbar buttons by view id. Search and state open dialogs, reload requests the
     * list, and register opens an empty shop detail screen. Message opens a message screen for the
     * login company, and SMS hands the filtered shops to the SMS screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_shop_search: {
                showAddressSearchDialog();
                break;
            }
            case R.id.btn_shop_state_cd: {
                showShopStateDialog();
                break;
            }
            case R.id.btn_shop_reload: {
                requestShopList();
                break;
            }
            case R.id.btn_shop_register: {
                // No shop id is passed here, unlike menu key 0.
                intent = new Intent(getAppCore().getAppCurrentActivity(), ShopDetailActivity.class);
                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                break;
            }
            case R.id.btn_shop_message: {
                intent = new Intent(getAppCore().getAppCurrentActivity(), MessageShopDetailActivity.class);
                // 로그인한 회사아이디 전달
                intent.putExtra(getString(R.string.key_company_id), getAppCore().getAppDoc().getLoginCompanyId());
                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                break;
            }
            case R.id.btn_sms_send: {
                sendSms();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the shop-list request for the selected login company and its sub-companies, with the
     * chosen state code or -1 when none is chosen. A second call before reloadTimer finishes is
     * refused with a toast. The response arrives as SHOP_LIST, and handleJsonResponse redraws the
     * list from the document.
     */
    public void requestShopList() {
        if(shopListRequesting) {
            getAppCore().showToast(getString(R.string.failed_fast_driver_search));
            return;
        }
        // The timer and the flag are set before the request goes out, so taps during the request
        // are already refused.
        if(reloadTimer != null) {
            reloadTimer.start(); // 빠른검색 막기위한 타이머
        }
        shopListRequesting = true; // 프로세스[요청중:true, 요청완료:false]
        getAppCore().getAppCurrentActivity().displayLoading(true);
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        // Example: a chosen option with key 2 sends state_cd=2; with no option, state_cd=-1 is
        // sent.
        int state_cd = selectedShopState != null ? selectedShopState.key : -1;
        String[] array = {
                "sel_company_id=" + getAppCore().getAppDoc().getSelLoginCompany().company_id,
                "state_cd=" + state_cd,
                "is_include_sub=1", // 서브업체를 포함해서 전체검색 되도록
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_LIST, null, array, null, false, null);
    }

    /**
     * Applies the same-company rule first; after that, an empty keyword keeps every remaining
     * driver. Otherwise the keyword must appear in the name, phone or driver number, checked with
     * a case-sensitive String.contains. selectedShop is read only when groupOnlyRate is set.
     */
    private boolean matchesDriver(ObjDriverList.Item item, String keyWord, boolean groupOnlyRate) {
        if(groupOnlyRate && (selectedShop.company_id != item.company_id)) return false;
        if(keyWord.equals("")) return true;
        if(item.driver_name.contains(keyWord)) return true;
        if(item.driver_tel.contains(keyWord)) return true;
        if(item.driver_num.contains(keyWord)) return true;
        return false;
    }

    /**
     * Decides whether a shop is shown, and counts it as online or offline along the way. The
     * company check runs first and rejects shops of other companies before they are counted. The
     * radio, state-code, authority and keyword checks run after counting, so the counters cover
     * all shops of the selected companies. With no company list selected, every shop is counted.
     */
    private boolean matchesShop(ObjShopList.Item item) {
        // 현재 선택된 회사가 있을때 회사를 검색필터로 하여 검색
        int transCompanyId = 0;
        if(getAppCore().getAppDoc().getSelCompanyList() != null) {
            boolean isFind = false;
            // Stops at the first selected company that owns the shop. Ownership is decided by
            // isMyShop when bit 0x1000 of the document option is set, and by exact company_id
            // equality otherwise.
            for (ObjRegCompanyList.Item cItem : getAppCore().getAppDoc().getSelCompanyList()) {
                transCompanyId = cItem.company_id;
                if((getAppCore().getAppDoc().mOption & 0x1000) > 0) {
                    isFind = item.isMyShop(transCompanyId);
                } else {
                    isFind = (transCompanyId == item.company_id);
                }
                if(isFind) {
                    break;
                }
            }
            if(!isFind) return false;
            // Any is_login value other than 1 counts as offline.
            if(1 != item.is_login) offlineDriverCount ++;
            else onlineDriverCount ++;
        } else {
            if(1 != item.is_login) offlineDriverCount ++;
            else onlineDriverCount ++;
        }
        // 접속상태 필터하기
        if(onlineShopRadio.isChecked()) {
            if(1 != item.is_login) return false;
        } else if(offlineShopRadio.isChecked()) {
            if(0 != item.is_login) return false;
        }
        // 현재 선택된 옵션으로 상태코드가 선택된 경우 리스트 필터하기
        int selStateType = getAppCore().getAppDoc().getSelShopStateType();
        // A negative stored state means no state filter. For example, a stored 1 keeps only shops
        // with state_cd 1.
        if(selStateType >= 0) {
            if(selStateType != item.state_cd) return false;
        }
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_LIST)) return false;
        // 상점 리스트 필터하기
        if(! addressKeyword.equals("") && addressKeyword.trim().length() > 0) {
            // 소속된업체가 검색되도록 필터에 추가한다.
            boolean isFilter = TsUtil.isContainsString(item.company_name, addressKeyword);
            isFilter = TsUtil.isContainsString(item.shop_name, addressKeyword) || isFilter;
            isFilter = TsUtil.isContainsString(item.tel_num, addressKeyword) || isFilter;
            isFilter = TsUtil.isContainsString(item.locate_address, addressKeyword) || isFilter;
            if(!isFilter) return false;
        }
        return true;
    }

    /**
     * Replaces the document's SMS list with one entry per shop that passes the current filters,
     * then opens the SMS screen with no extras. Each entry starts unchecked and uses the mobile
     * number when present, else the phone number. Nothing happens if no shop list has arrived.
     */
    private void sendSms() {
        if(getAppCore().getAppDoc().mShopList == null) return;
        getAppCore().getAppDoc().mSMSList = null;
        getAppCore().getAppDoc().mSMSList = new ObjSMSList();
        ArrayList<ObjShopList.Item> rateList = getAppCore().getAppDoc().mShopList.getList();
        for(ObjShopList.Item item : rateList) {
            if(matchesShop(item)) {
                ObjSMSList.Item smsItem = new ObjSMSList.Item();
                smsItem.user_name = item.shop_name;
                // Example: an empty mobile_num with tel_num set gives user_tel equal to tel_num.
                smsItem.user_tel = TsUtil.isEmptyString(item.mobile_num) ? item.tel_num : item.mobile_num;
                smsItem.is_check = false;
                getAppCore().getAppDoc().mSMSList.getList().add(smsItem);
            }
        }
        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), SmsSendActivity.class);
        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
    }

    /**
     * Filters the already loaded list by keyword without any server request. The search button
     * applies the typed keyword and redraws. The dialog's OK button clears the keyword and
     * redraws, acting as a reset.
     */
    private void showAddressSearchDialog() {
        View customView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_input_text_search, null);
        final EditText addressEdit = (EditText) customView.findViewById(R.id.edt_input_address);
        Button searchBtn = (Button)customView.findViewById(R.id.btn_address_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentDialog != null) {
                    if (currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                    currentDialog = null;
                }
                addressKeyword = addressEdit.getText().toString();
                refreshShopList();
            }
        });
        currentDialog = getAppCore().getAppCurrentActivity().createMessageBox(getString(R.string.search), "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() { }

            @Override
            public void onOkClickListener() {
                currentDialog = null;
                addressKeyword = "";
                refreshShopList();
            }

            @Override
            public void onCenterClickListener() { }
        }, customView);
        if(currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Routes HTTP results by procedure name and ignores a null argument; only the three procedures
     * this fragment sends are handled.
     */
    private void handleJsonResponse(IAppNotify.APP_NOTIFY what, Object arg) {
        if(arg == null) return;
        ProtocolHttpRest argObj = (ProtocolHttpRest) arg;
        switch (argObj.getProcName()) {
            case SHOP_LIST:
                // 상점리스트 받으면 상점화면을 갱신해주도록 한다
                refreshShopList();
                break;
            case SHOP_DENY_DRIVER_OBJ_SAVE:
                handleDenyDriverResult();
                break;
            case DRIVER_FIND_LIST:
                handleDriverListResult();
                break;
            default:
                break;
        }
    }

    /**
     * Lowers the waiting flag and loading indicator raised by requestDenyDriver, and shows the
     * server's message when one is present. It then clears the stored result, so a later response
     * does not show the same message.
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
     * Second step of the deny-driver chain: clears the waiting state, then opens the picker using
     * the driver list now in the document.
     */
    private void handleDriverListResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        showDriverSelectDialog();
    }
}
