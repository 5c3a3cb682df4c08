/*
 * Shows the order-share entries for one selected company and lets the user switch company, open a
 * share's detail, delete a share or change its state. The company comes from the launching intent
 * or from the login company. onResume then sends a COMPANY_ORDER_SHARE_LIST request, and the
 * answer arrives later through onRecvControllerEvent, which routes it to refreshOrderShareList to
 * rebuild the sorted list from the app document. Delete and state-set requests share one result
 * path that shows the server message and then reloads the list. The single dialog field holds
 * whichever popup is open, company picker or item menu, and each selection path dismisses it and
 * resets it to null.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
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
import norsaria.companyuser.mobileapp.object.ObjCompanyOrderShareList;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyObjectPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyOrderShareListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The activity is its own click listener for the toolbar back button, the close button and the two
 * header labels, all dispatched in onClick.
 */
public class CompanyOrderShareListActivity extends BaseActivity  implements View.OnClickListener {
    private RecyclerView.LayoutManager layoutManager;
    private CustomRecyclerView recyclerView;
    private RecycleViewCompanyOrderShareListAdapter adapter;

    /**
     * Held while the list adapter is cleared and refilled in refreshOrderShareList; the sort and
     * notify calls run after it is released.
     */
    private final Object listLock = new Object();

    private TextView tvwCompanySel = null;
    private TextView tvwCompanyShareAdd = null;

    /**
     * Only one popup is tracked at a time; opening the item menu or the company picker overwrites
     * it, and selection handlers dismiss and clear it before acting.
     */
    private CustomDialog dialog = null;

    /**
     * The company whose shares are listed; its company_id is the request parameter and is compared
     * against each item's ids to build the menu.
     */
    private ObjRegCompanyList.Item selectedCompany = null;

    /**
     * Held while the picker adapter is cleared and refilled by filterCompanies.
     */
    private final Object companyListLock = new Object();
    /**
     * Created on the first picker opening and reused afterwards, so filterCompanies must not run
     * before showCompanySelectDialog has set it.
     */
    private DlgCompanySelectListAdapter companyListAdapter = null;

    /**
     * The row the menu was opened for; the menu's click handler reads this field rather than the
     * clicked position, so it must stay set until a menu entry is chosen.
     */
    private ObjCompanyOrderShareList.Item selectedItem = null;

    private void initRecyclerView() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        View empty = findViewById(R.id.lay_empty_recycler_view);
        recyclerView.setEmptyView(empty);

        layoutManager = new CustomLinearLayoutManager(this);

        recyclerView.setLayoutManager((CustomLinearLayoutManager)layoutManager);

        adapter = new RecycleViewCompanyOrderShareListAdapter(getAppCore().getAppCurrentActivity(), null);
        adapter.setOnEntryClickListener(new RecycleViewCompanyOrderShareListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int entryType, int position) {

                // Rows are resolved through the adapter at click time, and a position that yields
                // no item opens no menu.
                ObjCompanyOrderShareList.Item item = adapter.getItemAt(position);
                if (item == null) return;

                showOrderShareMenu(item);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Title and back-button wiring happen only when a support action bar exists after
        // setSupportActionBar.
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView titleView = toolbar.findViewById(R.id.toolbar_title);
            titleView.setText(R.string.title_activity_company_order_share_list);

            LinearLayout btnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    private void initViews() {
        tvwCompanySel = (TextView) findViewById(R.id.tvw_company_sel);
        tvwCompanyShareAdd = (TextView) findViewById(R.id.tvw_company_share_add);

        tvwCompanySel.setOnClickListener(this);
        tvwCompanyShareAdd.setOnClickListener(this);

        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        final Intent intent = getIntent();
        // A missing extra reads as 0, which falls into the login-company branch below.
        int company_id = intent.getIntExtra(getString(R.string.key_company_id), 0);
        String company_name = intent.getStringExtra(getString(R.string.key_company_name));

        // Any id of zero or less uses the login company from the app document; a positive id, e.g.
        // 42 with name "A", builds a new item from the two extras without looking it up in the
        // registered list.
        if (company_id <= 0) {
            selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
        } else {
            selectedCompany = new ObjRegCompanyList.Item(company_id, company_name);
        }

        tvwCompanySel.setText(selectedCompany.company_name);
    }

    @Override
    public void onClick(View v) {
        // Close and toolbar back share one case and both end the screen through onBackPressed.
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
            case R.id.tvw_company_sel:
                showCompanySelectDialog();
                break;
            case R.id.tvw_company_share_add:
                openShareAddDetail();
                break;
            default:
                break;
        }
    }

    /**
     * @param s
     * @return 일치하면 true, 아니면 false
     */
    private boolean matchesCompany(final ObjRegCompanyList.Item item, final String s) {
        // An empty pattern matches every company, so the picker opens with the full list before
        // the user types.
        if (s.equals("")) {
            return true;
        }
        // Checks are tried in order: company_num as a plain substring (pattern "12" matches number
        // "3120"), then the name through TsUtil.isTextSearch; the first hit wins.
        if (item.company_num.contains(s)) {
            return true;
        }
        if (TsUtil.isTextSearch(item.company_name, s)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the picker list from mRegCompanyList, keeping only non-null companies that match
     * the pattern. Returns true whenever the source list has entries, even if the pattern matched
     * none of them, so the dialog stays open with an empty list while typing. When the source is
     * missing or empty it closes any open dialog, shows the failed_company_size_0 toast and
     * returns false.
     */
    private boolean filterCompanies(final String pattern) {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            final ArrayList<ObjRegCompanyList.Item> list = getAppCore().getAppDoc().mRegCompanyList.getList();
            if (list != null) {
                synchronized (companyListLock) {
                    companyListAdapter.clear();

                    for (final ObjRegCompanyList.Item item : list) {
                        if (item != null) {
                            if (matchesCompany(item, pattern)) {
                                companyListAdapter.addItem(item);
                            }
                        }
                    }
                }
            }

            // Notify runs outside the lock, and it also runs when the source list is null and the
            // adapter was left unchanged.
            companyListAdapter.notifyDataSetChanged();

            // The test is on the full source list, not on the number of matches.
            if (list != null && list.size() != 0) {
                return true;
            }

            // Reaching here means the source list is empty or null, so any open dialog is closed
            // and the reference dropped.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        } else {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        }

        getAppCore().showToast(getString(R.string.failed_company_size_0));

        return false;
    }

    private void showCompanySelectDialog() {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_select3);
            // Search header: the clear button empties the field, and every text change re-filters
            // through filterCompanies, so clearing also restores the full list through the
            // empty-pattern rule.
            View search = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_text_search, null);
            final EditText edtInput = search.findViewById(R.id.edt_input_text);
            final FloatingActionButton btnClearText = search.findViewById(R.id.btn_text_clear);
            btnClearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    edtInput.setText("");
                }
            });

            edtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(final Editable s) {
                }

                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    filterCompanies(s.toString());
                }
            });

            View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
            ListView listView = view.findViewById(R.id.lvw_item);
            // The adapter is created once and reused across openings; it is set before the first
            // filterCompanies call, which fills it.
            if (companyListAdapter == null) {
                companyListAdapter = new DlgCompanySelectListAdapter(this);
            }

            // The dialog is built only when the initial fill with the empty pattern finds
            // companies; otherwise filterCompanies has already shown the toast and nothing opens.
            if (filterCompanies(edtInput.getText().toString())) {
                listView.setAdapter(companyListAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a company closes the picker first, then swaps selectedCompany,
                        // updates the header label and requests that company's share list; the
                        // visible rows change only when the response arrives.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = null;
                        }

                        final ObjRegCompanyList.Item cur = companyListAdapter.getItem(position);
                        if (cur != null) {
                            selectedCompany = cur;

                            tvwCompanySel.setText(selectedCompany.company_name);

                            requestCompanyOrderShareList();
                        } else {
                            getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                        }
                    }
                });

                dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
                    @Override
                    public void onCancelClickListener() {
                    }

                    @Override
                    public void onOkClickListener() {
                        // The OK handler only clears the field; it calls no dismiss of its own.
                        dialog = null;
                    }

                    @Override
                    public void onCenterClickListener() {
                    }
                }, search);
                if (dialog != null) {
                    dialog.show();
                }
                // The company list view is added below the search header only when the dialog is
                // actually showing after show().
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.addView(view);
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                    }
                }
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // 주문공유 선택 메뉴
    //-----------------------------------------------------------------------------------------
    private void showOrderShareMenu(ObjCompanyOrderShareList.Item selItem) {
        // Without a selected company there are no ids to compare against, so no menu opens.
        if (selectedCompany == null) return;

        selectedItem = selItem;

        String appName = getString(R.string.menu_title_main_menu);
        // With company_name "A", for example, the title becomes the menu_title_main_menu text
        // followed by " (A)".
        String title = appName + " (" + selectedCompany.company_name + ")";
        List<ObjKeyObjectPair> listMenu = new ArrayList<>();

        // 관리업체와 작성자가 같은 오더 (본인이 작성한 오더)
        if (selectedItem.company_id == selectedCompany.company_id) {
            listMenu.add(new ObjKeyObjectPair(0, getString(R.string.company_order_share_menu_0), null));    // 주문공유 상세
            listMenu.add(new ObjKeyObjectPair(1, getString(R.string.company_order_share_menu_1), null));    // 주문공유 삭제
        }

        // 관리업체와 수주업체가 같은 오더 (본인이 수주한 오더)
        if (selectedItem.share_company_id == selectedCompany.company_id) {
            // The state entry offers the opposite code: share_state_cd 1 shows key 3, which sends
            // state 2; any other value shows key 2, which sends state 1.
            if (1 == selectedItem.share_state_cd) {
                listMenu.add(new ObjKeyObjectPair(3, getString(R.string.company_order_share_menu_3), null)); // 주문금지
            } else {
                listMenu.add(new ObjKeyObjectPair(2, getString(R.string.company_order_share_menu_2), null)); // 주문허용
            }
        }

        View menu = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listView = menu.findViewById(R.id.lvw_item);
        listView.setAdapter(new DlgKeyObjectPairAdapter(getAppCore().getAppCurrentActivity(), listMenu));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                // The row id is read as the menu key 0 to 3; an id of -1 shows the failed_sel_item
                // message instead of running an action.
                int selItem = (int) id;

                if (-1 != selItem) {
                    // selectedItem is checked again because every action below uses the field, not
                    // the clicked row.
                    if (selectedItem == null) {
                        getAppCore().showToast(getString(R.string.failed_not_found_company_order_share));
                        return;
                    }

                    switch (selItem) {
                        case 0:     // 주문공유 상세
                            // Detail opens with the item's own company_id, company_name and
                            // share_company_id, not with the selected company's values.
                            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyOrderShareDetail.class);
                            intent.putExtra(getString(R.string.key_company_id), selectedItem.company_id);
                            intent.putExtra(getString(R.string.key_company_name), selectedItem.company_name);
                            intent.putExtra(getString(R.string.key_share_company_id), selectedItem.share_company_id);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            break;
                        case 1:     // 주문공유 삭제
                            requestDelete(selectedItem.company_id, selectedItem.share_company_id);
                            break;
                        case 2:     // 주문허용
                            requestStateSet(selectedItem.company_id, selectedItem.share_company_id, 1);
                            break;
                        case 3:     // 주문금지
                            requestStateSet(selectedItem.company_id, selectedItem.share_company_id, 2);
                            break;
                    }
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The body shows the ordering company name, then the receiving company name, on two lines.
        String bodys = String.format("발주회사 : %s\n수주회사 : %s", selectedItem.company_name, selectedItem.share_company_name);
        // The menu view goes in as the dialog's extra content; OK only clears the field.
        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, bodys, new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }
        }, menu);
        if (dialog != null) {
            dialog.show();
        }
    }

    //-----------------------------------------------------------------------------------------

    private void openShareAddDetail() {
        // Opens the same detail screen as menu key 0, but with the selected company and
        // share_company_id 0 instead of an existing share's id.
        if (selectedCompany == null) return;

        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyOrderShareDetail.class);
        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
        intent.putExtra(getString(R.string.key_share_company_id), 0);
        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
    }

    private void requestCompanyOrderShareList() {
        if (selectedCompany == null) return;

        // The loading indicator and wait flag are cleared when the matching response comes back in
        // onWebRecvJson; the rows are then read from getAppDoc().mCompanyOrderShareList, not from
        // this call.
        displayLoading(true);
        setWaitHttpRes(true);

        // For example, company_id 15 gives the single parameter "company_id=15".
        String[] params = {
                "company_id=" + (selectedCompany == null ? 0 : selectedCompany.company_id)
        };

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_ORDER_SHARE_LIST, null, params, null, false, null);
    }

    private void requestDelete(int company_id, int share_company_id) {
        // Both ids must be positive; zero or negative ids show the not-found toast and send
        // nothing. Ids 3 and 7, for example, send "company_id=3" and "share_company_id=7".
        if (company_id <= 0 || share_company_id <= 0) {
            getAppCore().showToast(getString(R.string.failed_not_found_company_order_share));
            return;
        }

        setWaitHttpRes(true);
        displayLoading(true);

        String[] params = {
                "company_id=" + company_id,
                "share_company_id=" + share_company_id
        };

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_ORDER_SHARE_DEL, null, params, null, false, null);
    }

    /**
     * Uses the same guard as requestDelete; the third parameter is the code chosen in the menu, 1
     * or 2, e.g. "share_state_cd=2".
     */
    private void requestStateSet(int company_id, int share_company_id, int share_state_cd) {
        if (company_id <= 0 || share_company_id <= 0) {
            getAppCore().showToast(getString(R.string.failed_not_found_company_order_share));
            return;
        }

        setWaitHttpRes(true);
        displayLoading(true);

        String[] params = {
                "company_id=" + company_id,
                "share_company_id=" + share_company_id,
                "share_state_cd=" + share_state_cd
        };

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_ORDER_SHARE_STATE_SET, null, params, null, false, null);
    }

    //-----------------------------------------------------------------------------------------
    // 업체 주문공유 리스트 UI 새로고침 하기
    //-----------------------------------------------------------------------------------------
    private static final Comparator<ObjCompanyOrderShareList.Item> VIEW_SEQ_COMPARATOR = new Comparator<ObjCompanyOrderShareList.Item>() {
        @Override
        public int compare(ObjCompanyOrderShareList.Item left, ObjCompanyOrderShareList.Item right) {
            int returnVal;
            if (left.view_seq == right.view_seq) {
                returnVal = 0;
            } else if (left.view_seq < right.view_seq) {
                returnVal = -1;
            } else {
                returnVal = 1;
            }
            return returnVal;
        }
    };

    /**
     * Orders by owner_id through a Collator for the default locale, so text compares by locale
     * rules rather than raw character codes.
     */
    private static final Comparator<ObjCompanyOrderShareList.Item> OWNER_ID_COMPARATOR = new Comparator<ObjCompanyOrderShareList.Item>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(ObjCompanyOrderShareList.Item o1, ObjCompanyOrderShareList.Item o2) {
            return collator.compare(o1.owner_id, o2.owner_id);
        }
    };

    /**
     * 업체 주문공유 정보 리스트 UI 새로고침하기
     */
    private void refreshOrderShareList() {
        // Nothing happens before initRecyclerView has run or before any list has been stored in
        // the app document.
        if (adapter == null) return;

        if (getAppCore().getAppDoc().mCompanyOrderShareList == null) return;

        ArrayList<ObjCompanyOrderShareList.Item> list = getAppCore().getAppDoc().mCompanyOrderShareList.getList();
        if (list != null) {
            // The adapter is emptied and refilled from the document's list, skipping null entries;
            // a null list leaves the adapter untouched.
            synchronized (listLock) {
                adapter.clearItem();

                for (ObjCompanyOrderShareList.Item item : list) {
                    if (item != null) {
                        adapter.addItem(item);
                    }
                }
            }

            // The view_seq sort runs last and sets the final order; owner_id order survives only
            // among equal view_seq values, and only if the adapter's sort keeps equal items in
            // place.
            adapter.sort(OWNER_ID_COMPARATOR);
            adapter.sort(VIEW_SEQ_COMPARATOR);

            adapter.notifyDataSetChanged();
        }
    }

    private void onProcedureResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        // The server message is shown only when it is non-empty, and mProcedureResult is cleared
        // so the same result is not shown again.
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
            if (!TsUtil.isEmptyString(result.ret_msg)) {
                showMessageBox(result.ret_msg);
            }

            getAppCore().getAppDoc().mProcedureResult = null;
        }

        // Runs whether or not a result was present, so every delete or state change ends with a
        // fresh list request.
        requestCompanyOrderShareList();
    }

    /**
     * WEB_RECV_JSON 메시지 핸들러
     */
    private void onWebRecvJson(final IAppNotify.APP_NOTIFY appNotify, Object param) {
        // A null param is ignored; otherwise param is cast to ProtocolHttpRest, and responses for
        // other procedures pass through the switch untouched.
        if (param == null) return;

        ProtocolHttpRest res = (ProtocolHttpRest) param;

        ProtocolHttpRest.HTTP procName = res.getProcName();
        switch (procName)
        {
            case COMPANY_ORDER_SHARE_LIST:
                // For list requests this case is the only place that clears the loading state.
                displayLoading(false);
                setWaitHttpRes(false);
                refreshOrderShareList();
                break;
            case COMPANY_ORDER_SHARE_DEL:               // 주문공유 삭제
            case COMPANY_ORDER_SHARE_STATE_SET:         // 주문공유 상태 설정
                onProcedureResult();
                break;
        }
    }

    //-----------------------------------------------------------------------------------------
    @Override
    public void onRecvControllerEvent(final IAppNotify.APP_NOTIFY appNotify, Object param) {
        // Events are handled only while the app core exists, is not exiting and this screen is
        // visible; otherwise the base class gets them, and onResume requests the list again once
        // the screen returns.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(appNotify, param);
            return;
        }

        switch (appNotify)
        {
            case WEB_RECV_JSON:
                onWebRecvJson(appNotify, param);
                break;
            default:
                super.onRecvControllerEvent(appNotify, param);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_order_share_list);

        // checkAppLife runs after setContentView; when it fails, the error exit runs and no view
        // is wired.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        selectedItem = null;

        // Order matters: the toolbar comes first, then initViews picks selectedCompany, then the
        // recycler view gets its adapter; the first list request waits until onResume.
        initToolbar();
        initViews();
        initRecyclerView();
    }

    //-----------------------------------------------------------------------------------------
    // Activity Control Event
    //-----------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // The list is reloaded on every resume, so it reflects the server each time the screen
        // comes back, for example after the detail screen closes.
        requestCompanyOrderShareList();
    }
}
