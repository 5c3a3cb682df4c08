/*
 * Shows the company list in a filtered RecyclerView and opens a per-company grid menu that
 * launches other screens or a confirmed driver shutdown request. On resume, if the app document
 * holds no company list yet, a one-second delayed Handler message triggers requestCompanyList.
 * Otherwise refreshList rebuilds the adapter straight from the cached list. Web replies arrive
 * through onRecvControllerEvent and handleWebResponse, which refreshes the list for COMPANY_LIST
 * or reports the result for DRIVER_SHUTDOWN_ALL_SUB. refreshList passes each cached item through
 * matchesFilter, which combines the radio-button state filter with the search text, while the
 * dialog and selectedCompany fields are shared by the search dialog, the menu dialog and the
 * shutdown confirmation.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjCompanyList;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgGridViewMenuAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Implements View.OnClickListener so the toolbar back layout and the register and search buttons
 * all route through the one onClick switch.
 */
public class CompanyListActivity extends BaseActivity implements View.OnClickListener {

private CustomRecyclerView recyclerView;
/**
 * The adapter stays null until initRecyclerView runs, and refreshList checks for that before
 * touching it; rows are only ever added by refreshList.
 */
private RecycleViewCompanyListAdapter adapter; private RecyclerView.LayoutManager layoutManager;
/**
 * Held only while refreshList clears and refills the adapter; notifyDataSetChanged is called after
 * the lock is released.
 */
private final Object listLock = new Object();
private RadioButton radioCompanyAll = null;
private RadioButton radioCompanyRun = null;
private RadioButton radioCompanyStop = null;
private Button registerButton = null;
private Button searchButton = null;
/**
 * Holds whichever dialog is currently open, search or company menu; each opener overwrites it and
 * the click handlers dismiss it and set it back to null.
 */
private CustomDialog dialog = null;
/**
 * Empty or whitespace-only text means no text filter; the search dialog's own button sets it and
 * the dialog's OK button resets it to empty.
 */
private String searchText = "";
/**
 * Set when the company menu opens and read later by the menu's click handler and the shutdown
 * confirmation; cleared after a screen is launched or the confirmation is answered.
 */
private ObjCompanyList.Item selectedCompany = null;

    /**
     * Runs requestCompanyList when onResume's delayed message arrives; msg.what is ignored, and
     * returning false lets the Handler's own handleMessage run afterwards as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            requestCompanyList();
            return false;
        }
    });

/**
 * Binds the list view to an empty-state layout that is shown while the adapter has no rows, using
 * the custom layout manager.
 */
private void initRecyclerView(){
    recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    View emptyView = findViewById(R.id.lay_empty_recycler_view);
    recyclerView.setEmptyView(emptyView);
    layoutManager = new CustomLinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter is built with the current activity from the app core and null as its data, so it
    // starts with no rows until refreshList adds them.
    adapter = new RecycleViewCompanyListAdapter(getAppCore().getAppCurrentActivity(), null);
    adapter.setOnEntryClickListener(new RecycleViewCompanyListAdapter.OnEntryClickListener() {
        @Override
        public void onEntryClick(View v, int colId, int position) {
            ObjCompanyList.Item item = adapter.getItemAt(position);
            // A row click opens the company menu only when the position still maps to an item and
            // the clicked view is lay_company_item; any other view id is ignored.
            if(item != null){
                switch (v.getId()){
                    case R.id.lay_company_item: showCompanyMenu(item);break;
                    default: break;
                }
            }
        }
    });
    recyclerView.setAdapter(adapter);
}

    /**
     * Turns off the action bar's logo, title and home button and uses the toolbar's own title text
     * and back layout instead; nothing is wired when getSupportActionBar returns null.
     */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            TextView textView = (TextView)toolbar.findViewById(R.id.toolbar_title);
            textView.setText(R.string.title_activity_company_list);
            LinearLayout btnBack = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            // The back layout goes through onClick, which calls onBackPressed.
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * Finds the three state radio buttons and the register and search buttons, attaching a refresh
     * listener to each radio button and onClick to both buttons.
     */
    private void initButtons(){
        radioCompanyAll = (RadioButton)findViewById(R.id.rdb_company_all);
        radioCompanyRun = (RadioButton)findViewById(R.id.rdb_company_run);
        radioCompanyStop = (RadioButton)findViewById(R.id.rdb_company_stop);
        // Each listener ignores isChecked because refreshList re-reads which radio button is
        // checked, so any number of calls leave the list matching the final selection.
        radioCompanyAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshList();
            }
        });

        radioCompanyRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshList();
            }
        });

        radioCompanyStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshList();
            }
        });

        registerButton = (Button)findViewById(R.id.btn_company_register);
        searchButton = (Button)findViewById(R.id.btn_company_search);
        // The register button is shown only with the COMPANY_OBJ_ADD authority; its click listener
        // is still attached below, but a GONE view cannot be tapped.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_ADD)){
            registerButton.setVisibility(View.VISIBLE);
        }else{
            registerButton.setVisibility(View.GONE);
        }

        registerButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

/**
 * Returns true when an item passes both the state filter and the text filter; with neither run nor
 * stop checked, any state_cd passes. For example, with run checked an item with state_cd 2 is
 * rejected at once, before the text test.
 */
private boolean matchesFilter(ObjCompanyList.Item item) {
    // 영업상태 확인 - 전체, 운영(1), 중지(2)
    if (radioCompanyRun.isChecked()) {
        if (1 != item.state_cd) {
            return false;
        }
    } else if (radioCompanyStop.isChecked()) {
        if (2 != item.state_cd) {
            return false;
        }
    }

    // 검색 필터 적용
    if (!searchText.equals("") && searchText.trim().length() > 0) {
        // Blank text such as three spaces skips this test, but non-blank text is matched as typed,
        // untrimmed. The item passes if any of company_name, company_num or tel_num contains it
        // according to TsUtil.isContainsString; e.g. searching "123" keeps an item whose
        // company_num contains "123" even if its name does not.
        boolean foundMatch = false;
        if (TsUtil.isContainsString(item.company_name, searchText)) {
            foundMatch = true;
        }
        if (TsUtil.isContainsString(item.company_num, searchText)) {
            foundMatch = true;
        }
        if (TsUtil.isContainsString(item.tel_num, searchText)) {
            foundMatch = true;
        }

        if (!foundMatch) {
            return false;
        }
    }

    return true;
}

/**
 * Opens a text-input dialog: its inner search button applies the typed text and its OK button
 * clears the filter, and both end in refreshList over the cached list without sending a new
 * request.
 */
private void showSearchDialog(){
    final View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_input_text_search, null);
    final EditText addressEdit = (EditText) view.findViewById(R.id.edt_input_address);

    // This local button shadows the field of the same name and belongs to the inflated dialog
    // view, not the activity layout.
    Button searchButton = (Button) view.findViewById(R.id.btn_address_search);
    searchButton.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The dialog is dismissed and its reference dropped before the filter changes, so the
            // shared dialog field is free for the next dialog.
            if(dialog != null){
                if(dialog.isShowing())
                    dialog.dismiss();
                dialog = null;
            }
            searchText = addressEdit.getText().toString();
            refreshList();
        }
    });

    // The dialog wraps the inflated input view; show is called only if creation returned a dialog.
    dialog = getAppCore().getAppCurrentActivity().createMessageBox(getString(R.string.search), "", new CustomDialogListener() {
        @Override
        public void onCancelClickListener() {
        }

        @Override
        public void onOkClickListener() {
            // OK acts as a reset: it drops the dialog reference and clears searchText, so every
            // item that passes the state filter reappears.
            dialog = null;
            searchText = "";
            refreshList();
        }

        @Override
        public void onCenterClickListener() {
        }
    }, view);

    if(dialog != null){
        dialog.show();
    }
}

    /**
     * Dispatches a web reply by its procedure name; a null payload is ignored and any other
     * payload is cast to ProtocolHttpRest, and other procedure names do nothing here.
     */
    private void handleWebResponse(IAppNotify.APP_NOTIFY notify, Object data) {
        ProtocolHttpRest protocolHttpRest;

        if (data == null) { return; }

        protocolHttpRest = (ProtocolHttpRest) data;
        switch (protocolHttpRest.getProcName()) {
        case COMPANY_LIST:
            // Clearing the wait flag and the loading indicator pairs with setWaitHttpRes(true) in
            // requestCompanyList and displayLoading(true) in onResume.
            setWaitHttpRes(false);
            displayLoading(false);
            refreshList();
            break;

        case DRIVER_SHUTDOWN_ALL_SUB:
            handleShutdownResult();
            break;

        default:
            break;
        }
    }

    /**
     * Clears the waiting state first, so the loading indicator is hidden even when the app
     * document holds no procedure result and the method returns early.
     */
    private void handleShutdownResult(){
        setWaitHttpRes(false);
        displayLoading(false);

        ObjProcedureResult procedureResult = null;
        if (getAppCore().getAppDoc().mProcedureResult == null) return;

        procedureResult = getAppCore().getAppDoc().mProcedureResult;
        // A non-empty ret_msg is shown in a message box; an empty one shows nothing.
        if(procedureResult.ret_msg.length() > 0)
            showMessageBox(procedureResult.ret_msg);

        // Raises the driver-list change flag, then clears the stored result so a later call finds
        // null and reports nothing twice.
        getAppCore().getAppDoc().setDriverListChange(true);
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    //- 회사 부지국 요청하기 ---------------------------------------------------------------
    private void requestCompanyList() {
        // Requests the company list for the selected login company; without one there is no
        // company_id to send, so the loading indicator is hidden and the screen is left instead.
        if (getAppCore().getAppDoc().getSelLoginCompany() == null) {
            displayLoading(false);
            onBackPressed();
            return;
        }

        // The wait flag set here is cleared in handleWebResponse when the COMPANY_LIST reply comes
        // back; state_cd is sent as 0, and state filtering is done locally in matchesFilter.
        setWaitHttpRes(true);
        String[] params = {
                "sel_company_id=" + getAppCore().getAppDoc().getSelLoginCompany().company_id,
                "state_cd=" + 0,
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_LIST, null, params, null, false, null);
    }

    /**
     * Rebuilds the adapter from the app document's cached list, keeping items that pass
     * matchesFilter. It returns without touching the adapter when the adapter, the cached list or
     * its item list is missing, or when the DRIVER_OBJ_LIST authority is lacking.
     */
    private void refreshList() {
ArrayList<ObjCompanyList.Item> list;

        if(adapter == null)
            return;
        if(getAppCore().getAppDoc().mCompanyList == null)
            return;
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_LIST)){
            return;
        }

        list = getAppCore().getAppDoc().mCompanyList.getList();
        if(list == null)
            return;

        synchronized (listLock) {
            // Clearing first makes each call a full rebuild, so repeated calls never add duplicate
            // rows.
            adapter.clearItem();

            for(ObjCompanyList.Item item : list) {
                // Null entries in the cached list are skipped rather than passed to matchesFilter.
                if(item == null)
                    continue;
                if (!matchesFilter(item)) {
                    continue;
                }

                adapter.addItem(item);
            }
        }
        // notifyDataSetChanged redraws every row, which matches the full rebuild above.
        adapter.notifyDataSetChanged();
    }

//- 회사정보 팝업창 --------------------------------------------------------------------------------
    private void showCompanyMenu(final ObjCompanyList.Item selCompany) {
    // Builds the company menu from authority checks, each entry a numeric key and a title, and
    // shows it as a grid inside a dialog; the grid click handler below switches on the clicked
    // item's id using the same numbers.
    List<ObjKeyObjectPair> keyObjectPairs;
    ObjKeyObjectPair keyObjectPair;
    String menuTitle;

        // A null company gets a toast and no menu.
        if(selCompany == null){
            getAppCore().showToast(getString(R.string.failed_not_found_company));
            return;
        }

        // Stored in the field so the grid click handler and the shutdown confirmation can still
        // read it after this method returns.
        selectedCompany = selCompany;

        menuTitle = getString(R.string.menu_title_main_menu) + " (" + selectedCompany.company_name + ")";

        keyObjectPairs = new ArrayList<>();

        // With COMPANY_OBJ_EDIT the entries 0, 6, 7 and 8 are added; without it key 0 is still
        // added with a different title, and both versions open CompanyDetailActivity.
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_EDIT)){
            keyObjectPair = new ObjKeyObjectPair(0, getString(R.string.company_menu_0), null);
            keyObjectPairs.add(keyObjectPair);

            keyObjectPair = new ObjKeyObjectPair(6, getString(R.string.company_menu_6), null);
            keyObjectPairs.add(keyObjectPair);

            keyObjectPair = new ObjKeyObjectPair(7, getString(R.string.company_menu_7), null);
            keyObjectPairs.add(keyObjectPair);

            keyObjectPair = new ObjKeyObjectPair(8, getString(R.string.company_menu_8), null);
            keyObjectPairs.add(keyObjectPair);
        }else {
            keyObjectPair = new ObjKeyObjectPair(0, getString(R.string.company_menu_0_1), null);
            keyObjectPairs.add(keyObjectPair);
        }

        // 나의 등급이 허용한 메뉴 표시하기
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.HOME_SHOP_NOTIFY_EDIT)){
            keyObjectPair = new ObjKeyObjectPair(1, getString(R.string.company_menu_1), null);
            keyObjectPairs.add(keyObjectPair);
        }

        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_CALL_STATE)){
            keyObjectPair = new ObjKeyObjectPair(2, getString(R.string.company_menu_2), null);
            keyObjectPairs.add(keyObjectPair);
        }

        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CALL_SHARE_SETUP)){
            keyObjectPair = new ObjKeyObjectPair(14, getString(R.string.company_menu_14), null);
            keyObjectPairs.add(keyObjectPair);
        }

        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_SHOP_CALL_SETUP)){
            keyObjectPair = new ObjKeyObjectPair(3, getString(R.string.company_menu_3), null);
            keyObjectPairs.add(keyObjectPair);

            keyObjectPair = new ObjKeyObjectPair(9, getString(R.string.company_menu_9), null);
            keyObjectPairs.add(keyObjectPair);
        }

        // 회사충전은 로그인 회사가 아닌 회사에만 가능
        if(selectedCompany.company_id != getAppCore().getAppDoc().getLoginCompanyId()) {
            // Entries 12 and 13 need COMPANY_CASH_EDIT and the SUB_COMPANY_CHARGE bit in the
            // login's company_config_flag, on top of the company check above. The bitwise AND
            // means other flags set alongside that bit do not matter.
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CASH_EDIT) &&
                    (getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.SUB_COMPANY_CHARGE.getValue()) > 0) {
                keyObjectPair = new ObjKeyObjectPair(12, getString(R.string.company_menu_12), null);
                keyObjectPairs.add(keyObjectPair);

                keyObjectPair = new ObjKeyObjectPair(13, getString(R.string.company_menu_13), null);
                keyObjectPairs.add(keyObjectPair);
            }
        }

        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CASH_TONGJANG)){
            keyObjectPair = new ObjKeyObjectPair(4, getString(R.string.company_menu_4), null);
            keyObjectPairs.add(keyObjectPair);

            keyObjectPair = new ObjKeyObjectPair(5, getString(R.string.company_menu_5), null);
            keyObjectPairs.add(keyObjectPair);

            keyObjectPair = new ObjKeyObjectPair(15, getString(R.string.company_menu_15), null);
            keyObjectPairs.add(keyObjectPair);
        }

        // Key 10 is added for every company regardless of authority.
        keyObjectPair = new ObjKeyObjectPair(10, getString(R.string.company_menu_10), null);
        keyObjectPairs.add(keyObjectPair);

        // 하위회사 기사 일괄 종료 메뉴
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT) &&
                getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL)) {
            // Key 11 needs both DRIVER_OBJ_EDIT and ORDER_DRIVER_CONTROL.
            keyObjectPair = new ObjKeyObjectPair(11, getString(R.string.company_menu_11), null);
            keyObjectPairs.add(keyObjectPair);
        }

        // The grid is inflated into a view that becomes the body of the menu dialog created below.
        final View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_gridview, null);

        final GridView gridView = (GridView) view.findViewById(R.id.gvw_item);
        DlgGridViewMenuAdapter dlgGridViewMenuAdapter = new DlgGridViewMenuAdapter(getAppCore().getAppCurrentActivity(), keyObjectPairs);
        gridView.setAdapter(dlgGridViewMenuAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                boolean setCompanyInfo = false;
                String menuTitle;

                // The menu dialog is closed before any action, so each choice either launches a
                // screen or shows the confirmation on its own.
                if(dialog != null){
                    if(dialog.isShowing())
                        dialog.dismiss();
                    dialog = null;
                }

                // An id of -1 is reported as a failed selection instead of being dispatched.
                if ((int) id == -1) {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    return;
                }

                if (selectedCompany == null) {
                    getAppCore().showToast(getString(R.string.failed_not_found_company));
                    return;
                }

                // Cases 0, 6, 7 and 8 set setCompanyInfo so only company_id is added after the
                // switch, while other cases add their own extras. Cases 11 to 14 return from
                // inside the switch, so selectedCompany is not cleared below for them, and an
                // unknown id returns without launching anything.
                switch ((int) id) {
                    case 0: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyDetailActivity.class); setCompanyInfo = true; break;
                    case 1: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyCallShopNoticeActivity.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        break;
                    case 2: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyCallStateActivity.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        break;
                    case 3: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyDeliveryRequestTimeSetupActivity.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        break;
                    case 4: intent = new Intent(getAppCore().getAppCurrentActivity(), CashPointListActivity.class);
                        intent.putExtra(getString(R.string.key_user_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_user_type), 2);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        String userInfo = String.format("회사명:%s / 회사번호:%s", selectedCompany.company_name, selectedCompany.company_num);
                        intent.putExtra(getString(R.string.key_user_info), userInfo);
                        break;
                    case 5: intent = new Intent(getAppCore().getAppCurrentActivity(), CashMisuListActivity.class);
                        intent.putExtra(getString(R.string.key_target_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_user_type), "COM");
                        break;
                    case 6: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyDetailCostActivity.class); setCompanyInfo = true; break;
                    case 7: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyDetailCompanySetUpActivity.class); setCompanyInfo = true; break;
                    case 8: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyDetailDriverSetUpActivity.class); setCompanyInfo = true; break;
                    case 9: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyShopOrderSetup.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        break;
                    case 10: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyStandardTextList.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        break;
                    // Shutdown keeps selectedCompany set because the confirmation reads it, and
                    // its answer clears it.
                    case 11: confirmShutdownAllSub(); return;
                    case 12: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyCashPointToCompanyActivity.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        intent.putExtra(getString(R.string.key_type_cd), 0);
                        // 회사충전/회수 페이지로 전환할 경우 최신 충전금액을 만들어 넘긴다.
                        if(getAppCore().getAppDoc().mCompanyCashAmount == null){
                            // Without a cached cash amount the screen is still opened, just
                            // without the cash point extra.
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            return;
                        }
                        intent.putExtra(getString(R.string.key_company_cash_point), getAppCore().getAppDoc().mCompanyCashAmount.company_cash_amount);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        return;
                    case 13: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyCashPointToCompanyActivity.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        intent.putExtra(getString(R.string.key_type_cd), 1);
                        // Unlike case 12, this passes the selected item's own point_amount rather
                        // than the app document's cash amount.
                        intent.putExtra(getString(R.string.key_company_cash_point), selectedCompany.point_amount);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        return;
                    case 14: intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyOrderShareListActivity.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        return;
                    case 15:
                        intent = new Intent(getAppCore().getAppCurrentActivity(), CashMisuDepositListActivity.class);
                        intent.putExtra(getString(R.string.key_target_id), selectedCompany.company_id);
                        intent.putExtra(getString(R.string.key_user_type), "COM");
                        menuTitle = String.format(getString(R.string.text_company_info), selectedCompany.company_name);
                        intent.putExtra(getString(R.string.key_title), menuTitle);
                        break;
                    default: return;
                }

                if(setCompanyInfo) {
                    intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                }

                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                // Cleared once the screen is launched; the next showCompanyMenu call sets it
                // again.
                selectedCompany = null;
            }
        });

        // The menu dialog's OK button only drops the dialog reference and triggers no menu action.
        dialog = getAppCore().getAppCurrentActivity().createMessageBox(menuTitle, "", new CustomDialogListener() {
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
        }, view);

        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * Asks for confirmation before requesting a driver shutdown for selectedCompany, which must be
     * non-null here because its name is formatted into the message; the reply is handled by
     * handleShutdownResult.
     */
    private void confirmShutdownAllSub(){
        showMessageBox(getString(R.string.alert), String.format(getString(R.string.text_driver_all_sub_shutdown), selectedCompany.company_name), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {
                selectedCompany = null;
            }

            @Override
            public void onOkClickListener() {
                // The OK callback reads selectedCompany again at the moment it is tapped, then
                // clears it after sending.
                String[] params = {
                        "company_id=" + selectedCompany.company_id,
                        "is_include_sub=0"                            // 해당회사까지만
                };

                // The reply comes back as DRIVER_SHUTDOWN_ALL_SUB through handleWebResponse.
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_SHUTDOWN_ALL_SUB, null, params, null, false, null);
                selectedCompany = null;

            }

            @Override
            public void onCenterClickListener() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        // If checkAppLife fails, no views are wired and the error-exit path runs instead.
        if(!checkAppLife()){
            checkAppErrorExit();
            return;
        }

        // initButtons runs before initRecyclerView, so any radio listener fired during setup
        // reaches refreshList while the adapter is still null and returns early.
        initToolbar();
        initButtons();
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_company_register:startActivityWithFadeInOut(new Intent(this, CompanyDetailActivity.class));break;
            case R.id.btn_company_search: showSearchDialog();break;
            case R.id.toolbar_btn_back: onBackPressed();break;
            default:break;
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object data) {
        // Events are passed to the base class untouched when the core is missing or exiting, or
        // when the activity is not visible, so replies arriving in the background do not update
        // this screen.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, data);
            return;
        }

        switch (notify) {
        // Only JSON web replies are handled here; every other notification goes to the base class.
        case WEB_RECV_JSON:
            handleWebResponse(notify, data);
            break;

        default:
            super.onRecvControllerEvent(notify, data);
            break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        if(!checkAppLife()){
            checkAppErrorExit();
            return;
        }

        // With no cached list, loading is shown and the request is sent one second later through
        // handler; with a cached list, the adapter is refilled from it with the current filters
        // and no new request is made.
        if(getAppCore().getAppDoc().mCompanyList == null) {
            displayLoading(true);
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            refreshList();
        }
    }
}
