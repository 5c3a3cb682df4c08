/*
 * Shows the users of one company, filtered by state radio buttons and an optional text search.
 * onCreate takes the selected login company from the app document and builds the toolbar, views
 * and list. Each onResume shows loading and posts a delayed message whose handler sends the HTTP
 * user-list request. When a WEB_RECV_JSON event for COMPANY_USER_LIST arrives, loading is hidden
 * and refreshCompanyUserList rebuilds the adapter from the document's cached list. The search,
 * user-menu and company-selection dialogs share the dialog field. Picking a company requests a new
 * list; tapping a user or the register button opens CompanyUserDetailActivity.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyUserList;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyObjectPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyUserListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Listens for its own radio buttons' check changes and its buttons' clicks; both are routed
 * through the switch statements in onCheckedChanged and onClick.
 */
public class CompanyUserListActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CustomRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecycleViewCompanyUserListAdapter adapter;
    /**
     * Held only while refreshCompanyUserList clears and refills the recycler adapter;
     * notifyDataSetChanged runs after the lock is released.
     */
    private final Object listLock = new Object();

    private RadioButton allRadio = null;
    private RadioButton runRadio = null;
    private RadioButton stopRadio = null;
    private RadioButton delRadio = null;
    private TextView companyNameView = null;
    private Button registerButton = null;
    private Button searchButton = null;


    /**
     * Holds whichever dialog is currently open, as returned by createMessageBox. Item clicks and
     * OK buttons dismiss it and set it back to null.
     */
    private CustomDialog dialog = null;
    /**
     * An empty or whitespace-only value turns the text filter off. The search dialog's button sets
     * it, and its OK button resets it to empty.
     */
    private String searchText = "";

    /**
     * Set when a user row is tapped and read by the menu's click handler. It is cleared after the
     * detail screen is launched.
     */
    private ObjCompanyUserList.Item selectedUser = null;
    /**
     * Starts as the document's selected login company and is replaced from the company dialog;
     * while it is null, requestCompanyUserList leaves the screen.
     */
    private ObjRegCompanyList.Item selectedCompany = null;
    /**
     * Held while filterCompanyList clears and refills companySelectAdapter.
     */
    private final Object companyListLock = new Object();
    /**
     * Created the first time the company dialog opens and then reused. Each filter pass clears and
     * refills its contents.
     */
    private DlgCompanySelectListAdapter companySelectAdapter = null;

    // Requests the company user list once the delayed message arrives
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            requestCompanyUserList();
            return false;
        }
    });

    /**
     * The list starts with a null data set and shows lay_empty_recycler_view when it has no rows.
     * Rows are added later by refreshCompanyUserList.
     */
    private void initRecyclerView() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        View emptyView = findViewById(R.id.lay_empty_recycler_view);
        recyclerView.setEmptyView(emptyView);

        layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecycleViewCompanyUserListAdapter(getAppCore().getAppCurrentActivity(), null);
        adapter.setOnEntryClickListener(new RecycleViewCompanyUserListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int groupPos, int pos) {
                // The lookup uses the flat position pos; groupPos is ignored. A null item ends the
                // click without any message.
                ObjCompanyUserList.Item item = adapter.getItemAt(pos);
                if(item == null) {
                    return;
                }

                // Only a tap on the row layout itself opens the user menu; clicks on any other
                // view id are ignored.
                switch (view.getId()) {
                    case R.id.lay_company_user_item:
                        showUserMenu(item);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // If there is no support action bar, the back button gets no listener and the title is not
        // set.
        if(ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);

            TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            titleView.setText(R.string.title_activity_company_user_list);

            LinearLayout btnBack = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    private void initViews() {
        allRadio = (RadioButton)findViewById(R.id.rdb_company_user_all);
        runRadio = (RadioButton)findViewById(R.id.rdb_company_user_run);
        stopRadio = (RadioButton)findViewById(R.id.rdb_company_user_stop);
        delRadio = (RadioButton)findViewById(R.id.rdb_company_user_del);

        registerButton = (Button)findViewById(R.id.btn_company_user_register);
        searchButton = (Button)findViewById(R.id.btn_company_user_search);

        companyNameView = (TextView)findViewById(R.id.tvw_company_name);
        // The register button is shown only with the COMPANY_USER_OBJ_ADD authority; otherwise it
        // is GONE, so onClick never sees it.
        registerButton.setVisibility((getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_OBJ_ADD))? View.VISIBLE : View.GONE);

        allRadio.setOnCheckedChangeListener(this);
        runRadio.setOnCheckedChangeListener(this);
        stopRadio.setOnCheckedChangeListener(this);
        delRadio.setOnCheckedChangeListener(this);
        companyNameView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // onCreate sets selectedCompany before calling initViews, so the company name is shown as
        // soon as the screen appears.
        if(selectedCompany !=null) {
            companyNameView.setText(selectedCompany.company_name);
        }
    }

    /**
     * An empty key matches every company. Otherwise a company matches on a substring of
     * company_num or on TsUtil.isTextSearch over the name. For example, key "12" matches
     * company_num "A120" whatever the name is. The key must not be null, because key.equals runs
     * first.
     */
    private boolean matchesCompany(ObjRegCompanyList.Item item, String key) {
        if(key.equals("")) {
            return true;
        }

        if(item.company_num.contains(key)) {
            return true;
        }

        if(TsUtil.isTextSearch(item.company_name, key)) {
            return true;
        }
        return false;
    }

    private boolean matchesCompanyUser(ObjCompanyUserList.Item item) {
        // The run, stop and del buttons keep only state_cd 1, 2 or 3 respectively. When none of
        // them is checked (the all button), every state passes.
        if(runRadio.isChecked()) {
            if(1 != item.state_cd ) {
                return false;
            }
        } else if(stopRadio.isChecked()) {
            if(2 != item.state_cd ) {
                return false;
            }
        } else if(delRadio.isChecked()) {
            if(3 != item.state_cd ) {
                return false;
            }
        }

        //텍스트 서치
        if(!searchText.equals("") && searchText.trim().length() > 0) {
            boolean found = false;
            found = TsUtil.isContainsString(item.company_name, searchText);
            if(TsUtil.isContainsString(item.company_user_name, searchText)) {
                found = true;
            }
            if(TsUtil.isContainsString(item.company_user_num, searchText)) {
                found = true;
            }
            if(TsUtil.isContainsString(item.login_id, searchText)) {
                found = true;
            }
            if(TsUtil.isContainsString(item.contact_num, searchText)) {
                found = true;
            }
            if(!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Filters only the list already cached in the document and sends no new request. The dialog's
     * own search button applies the typed text, and its OK button clears the filter.
     */
    private void showSearchDialog() {
        Context context = getAppCore().getAppCurrentActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout_in = inflater.inflate(R.layout.layout_input_text_search, null);
        // Despite its name, this field holds the free-text search term.
        final EditText addressInput = (EditText)layout_in.findViewById(R.id.edt_input_address);
        // This local variable hides the searchButton field; listeners set here belong to the
        // dialog's button, not the screen's.
        final Button searchButton = (Button)layout_in.findViewById(R.id.btn_address_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null) {
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                searchText = addressInput.getText().toString();

                // The new searchText is stored before the refresh, so matchesCompanyUser reads the
                // new term when it rebuilds the list.
                refreshCompanyUserList();
            }
        });

        dialog = getAppCore().getAppCurrentActivity().createMessageBox(getString(R.string.search), "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onOkClickListener() {
                dialog = null;
                searchText = "";

                refreshCompanyUserList();
            }

            @Override
            public void onCenterClickListener() {
            }
        }, layout_in);

        // createMessageBox can return null; in that case nothing is shown and the listeners above
        // are never used.
        if(dialog==null) {
            return;
        }

        dialog.show();
    }

    /**
     * data must be a ProtocolHttpRest; null is ignored. Only COMPANY_USER_LIST is handled: it
     * hides the loading indicator and rebuilds the list from the document's mCompanyUserList, not
     * from this event's data.
     */
    private void handleRecvJson(final IAppNotify.APP_NOTIFY command, final Object data) {
        if (data == null) {
            return;
        }

        ProtocolHttpRest json_protocol = (ProtocolHttpRest) data;
        switch (json_protocol.getProcName()) {
            case COMPANY_USER_LIST:
                displayLoading(false);
                refreshCompanyUserList();
                break;
            default:
                break;
        }
    }

    /**
     * With no selected company, it hides loading and goes back instead of sending a request.
     * Otherwise it marks the screen as waiting and sends one parameter; for example, company_id 7
     * gives "company_id=7".
     */
    private void requestCompanyUserList() {
        if(selectedCompany == null) {
            displayLoading(false);
            onBackPressed();
            return;
        }

        StringBuilder sb = new StringBuilder();
        setWaitHttpRes(true);

        sb.append("company_id=").append(selectedCompany.company_id);
        String[] httpParams = { sb.toString() };

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_LIST,
                null, httpParams
                ,null, false, null);
    }

    /**
     * Rebuilds companySelectAdapter from the document's company list, keeping the rows that match
     * the key. If the list is missing or empty, it dismisses the open dialog, shows a toast and
     * returns false. companySelectAdapter must already exist; showCompanySelectDialog creates it
     * before the first call.
     */
    private boolean filterCompanyList(String key) {
        if(getAppCore().getAppDoc().mRegCompanyList == null) {
            if(dialog != null) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            getAppCore().showToast(getString(R.string.failed_company_size_0));
            return false;
        }

        ArrayList<ObjRegCompanyList.Item> itemList = getAppCore().getAppDoc().mRegCompanyList.getList();
        if(itemList == null) {
            if(dialog != null) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            getAppCore().showToast(getString(R.string.failed_company_size_0));
            return false;
        } else {
            synchronized (companyListLock) {
                companySelectAdapter.clear();

                for(ObjRegCompanyList.Item item : itemList) {
                    if(item == null) {
                        continue;
                    }
                    if(matchesCompany(item, key)) {
                        companySelectAdapter.addItem(item);
                    }
                }
            }
            companySelectAdapter.notifyDataSetChanged();
        }

        // This check uses the unfiltered list. A key that matches nothing therefore leaves the
        // adapter empty but still returns true.
        if(itemList.size() == 0) {
            if(dialog != null) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }

            getAppCore().showToast(getString(R.string.failed_company_size_0));
            return false;
        }
        return true;
    }

    /**
     * Returns without changing the displayed rows when there is no adapter, no cached list, or no
     * DRIVER_OBJ_LIST authority. Otherwise it replaces every row with the items that pass
     * matchesCompanyUser, skipping null entries.
     */
    private void refreshCompanyUserList() {
        if(adapter==null) {
            return;
        }
        if(getAppCore().getAppDoc().mCompanyUserList==null) {
            return;
        }

        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_LIST)) {
            return;
        }

        ArrayList<ObjCompanyUserList.Item> itemList =
                getAppCore().getAppDoc().mCompanyUserList.getList();
        if(itemList==null) {
            return;
        }

        synchronized (listLock) {
            adapter.clearItem();

            for (ObjCompanyUserList.Item item : itemList) {
                if(item == null) {
                    continue;
                }
                if(!matchesCompanyUser(item)) {
                    continue;
                }
                adapter.addItem(item);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a one-entry menu with key 0. The label depends on the COMPANY_USER_OBJ_EDIT
     * authority, but both labels lead to the same detail screen.
     */
    private void showUserMenu(ObjCompanyUserList.Item item) {
        if(item == null) {
            getAppCore().showToast(getString(R.string.failed_not_found_company_user));
            return;
        }

        selectedUser = item;

        StringBuilder title = new StringBuilder(getString(R.string.menu_title_main_menu));
        // The title adds the user's login id; for example, login_id "kim01" gives the main menu
        // title followed by " (kim01)".
        title.append(" (").append(selectedUser.login_id).append(")");

        int index = 0;
        List<ObjKeyObjectPair> menu = new ArrayList<ObjKeyObjectPair>();
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_OBJ_EDIT)) {
            menu.add(new ObjKeyObjectPair(index, getString(R.string.company_user_menu_0), null));
        } else {
            menu.add(new ObjKeyObjectPair(index, getString(R.string.company_user_menu_0_1), null));
        }

        Context context = getAppCore().getAppCurrentActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dlgview = inflater.inflate(R.layout.layout_listview, null);

        ListView lv_appmenu = (ListView)dlgview.findViewById(R.id.lvw_item);
        // This local adapter hides the recycler adapter field within this method.
        DlgKeyObjectPairAdapter adapter = new DlgKeyObjectPairAdapter(getAppCore().getAppCurrentActivity(), menu);
        lv_appmenu.setAdapter(adapter);
        lv_appmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(dialog != null) {
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                // The row id is used as the menu key. An id of -1 is treated as no selection and
                // shows a message instead.
                int command = (int)id;
                if(-1 == command) {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    return;
                }

                if(selectedUser == null) {
                    getAppCore().showToast(getString(R.string.failed_not_found_company_user));
                    return;
                }

                switch (command) {
                    case 0:
                        // Stores the tapped user in the document before launching; the register
                        // path in onClick stores null instead.
                        getAppCore().getAppDoc().setSelCompanyUser(selectedUser);
                        Intent intent = new Intent(CompanyUserListActivity.this, CompanyUserDetailActivity.class);
                        intent.putExtra(getString(R.string.key_company_id), selectedUser.company_id);
                        intent.putExtra(getString(R.string.key_company_name), selectedUser.company_name);
                        // The company extras come from the tapped user, but the config flag and
                        // the top-level flag come from selectedCompany.
                        intent.putExtra(getString(R.string.key_company_level_1_config_flag), selectedCompany.company_level_1_config_flag);
                        boolean hasPermission = false;
                        // The flag is true when the selected company's id equals its level 0 or
                        // level 1 id. For example, company_id 5 with company_level_0_id 5 gives
                        // true.
                        if (selectedCompany.company_id == selectedCompany.company_level_0_id
                                || selectedCompany.company_id == selectedCompany.company_level_1_id) {
                            hasPermission = true;
                        }
                        intent.putExtra(getString(R.string.key_is_top_level_admin), hasPermission);
                        startActivityWithFadeInOut(intent);
                        selectedUser = null;
                        break;
                    default:
                        break;
                }
            }
        });

        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title.toString(), "", new CustomDialogListener() {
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
        }, dlgview);

        if(dialog==null) {
            return;
        }

        dialog.show();
    }

    /**
     * If the document has no company list, the app's error-exit check runs instead. Otherwise it
     * opens a dialog with a live search field. The matching companies' list view is attached only
     * after the dialog is shown.
     */
    private void showCompanySelectDialog() {
        if(getAppCore().getAppDoc().mRegCompanyList == null) {
            checkAppErrorExit();
            return;
        }

        String title = getString(R.string.title_activity_user_company_select);

        Context context = getAppCore().getAppCurrentActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout_srch_text = inflater.inflate(R.layout.layout_text_search, null);

        final EditText searchInput = (EditText) layout_srch_text.findViewById(R.id.edt_input_text);
        FloatingActionButton btnClear = (FloatingActionButton) layout_srch_text.findViewById(R.id.btn_text_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change filters the list again; if the company list has become empty or
                // missing, that call also closes the dialog.
                filterCompanyList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LayoutInflater inflater2 = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View dlgview = inflater2.inflate(R.layout.layout_small_listview, null);

        ListView lv_appmenu = (ListView)dlgview.findViewById(R.id.lvw_item);
        // The adapter is created before the first filterCompanyList call, which uses it without a
        // null check.
        if(companySelectAdapter == null) {
            companySelectAdapter = new DlgCompanySelectListAdapter(this);
        }

        // The first pass uses the current, empty search text. A false result has already shown a
        // toast, so no dialog is built.
        if(!filterCompanyList(searchInput.getText().toString())) {
            return;
        }

        lv_appmenu.setAdapter(companySelectAdapter);
        lv_appmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(dialog != null) {
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                ObjRegCompanyList.Item item = companySelectAdapter.getItem(position);
                if(item != null) {
                    // Choosing a company replaces the selection and shows its name. The new list
                    // is requested right away rather than through the delayed handler.
                    selectedCompany = item;
                    companyNameView.setText(selectedCompany.company_name);

                    displayLoading(true);
                    requestCompanyUserList();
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
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {

            }
        }, layout_srch_text);


        if(dialog==null) {
            return;
        }
        dialog.show();
        // The list view is attached only when the dialog actually became visible; otherwise it is
        // never added.
        if(dialog != null) {
            if (dialog.isShowing()) {
                dialog.addView(dlgview);
                dlgview.setFocusable(true);
                dlgview.setFocusableInTouchMode(true);
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rdb_company_user_all:
            case R.id.rdb_company_user_run:
            case R.id.rdb_company_user_stop:
            case R.id.rdb_company_user_del:
                refreshCompanyUserList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvw_company_name:
                showCompanySelectDialog();
                break;
            case R.id.btn_company_user_register:
                if(selectedCompany == null) {
                    return;
                }
                getAppCore().getAppDoc().setSelCompanyUser(null);

                Intent intent = new Intent(CompanyUserListActivity.this, CompanyUserDetailActivity.class);
                intent.putExtra(getString(R.string.key_company_id), selectedCompany.company_id);
                intent.putExtra(getString(R.string.key_company_name), selectedCompany.company_name);
                intent.putExtra(getString(R.string.key_company_level_1_config_flag), selectedCompany.company_level_1_config_flag);
                boolean hasPermission = false;
                if(selectedCompany.company_id == selectedCompany.company_level_0_id
                    || selectedCompany.company_id == selectedCompany.company_level_1_id) {
                    hasPermission = true;
                }
                intent.putExtra(getString(R.string.key_is_top_level_admin), hasPermission);
                startActivityWithFadeInOut(intent);
                break;
            case R.id.btn_company_user_search:
                showSearchDialog();
                break;
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_user_list);

        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // The company must be read before initViews, which shows its name.
        selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
        initToolbar();
        initViews();
        initRecyclerView();
    }

    @Override
    public void onRecvControllerEvent(final IAppNotify.APP_NOTIFY command, final Object data) {
        if(getAppCore()==null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(command, data);
            return;
        }

        switch (command) {
            case WEB_RECV_JSON:
                handleRecvJson(command, data);
                break;
            default:
                super.onRecvControllerEvent(command, data);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        displayLoading(true);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

}
