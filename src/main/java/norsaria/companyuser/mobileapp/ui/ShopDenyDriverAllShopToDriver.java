/*
 * Lets the user pick one target (a driver or a shop, passed in through the intent) and mark it as
 * denied for many shops or drivers at once. The search button or a company pick sends a search
 * request, and the JSON reply, delivered through onRecvControllerEvent, rebuilds the checkable
 * list from the app document's shared mShopDenyDriverSearchList. The save button sends one save
 * request per checked row, counts the replies, reports the total when all have answered, and then
 * searches again. The company picker dialog filters the registered company list as the user types
 * and sets the company used by later searches.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopDenyDriverSearchList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewShopDenyDriverSearchListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * When targetType is 1 the target is a driver and each list row is a shop; for any other positive
 * type the target is a shop and each row is a driver.
 */
public class ShopDenyDriverAllShopToDriver extends BaseActivity implements View.OnClickListener {
    private RecyclerView.LayoutManager layoutManager;
    private CustomRecyclerView recyclerView;
    private RecycleViewShopDenyDriverSearchListAdapter driverSearchAdapter;

    /**
     * Held while the search adapter is cleared and refilled, so a rebuild is not interleaved with
     * another one on the same lock.
     */
    private final Object listLock = new Object();

    /**
     * targetType and targetId both stay 0 unless the intent supplies them, and onCreate finishes
     * the screen when either is not positive.
     */
    private int targetType = 0;
    private int targetId = 0;
    private String targetName = "";
    /**
     * Company sent as sel_company_id with each search; it starts as the login company and is
     * replaced by a pick in the company dialog.
     */
    private int companyId = 0;
    private TextView companyNameView = null;
    private CheckBox includeSubCheck = null;
    private TextView targetHeadView = null;
    private TextView targetNameView = null;
    private TextView searchHeadView = null;
    private CheckBox allCheckBox = null;
    /**
     * Guards the company dialog's adapter while refreshCompanyList refills it on each keystroke.
     */
    private final Object companyListLock = new Object();
    private DlgCompanySelectListAdapter companySelectAdapter = null;
    private CustomDialog companyDialog = null;

    /**
     * Counters for one batch save: pendingCount is the number of requests sent, and the other two
     * count the replies that came back as success or failure.
     */
    private int pendingCount = 0;
    private int successCount = 0;
    private int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deny_driver_all_save_list);

        // The app-life check runs right after the layout is set, so a dead app exits before any
        // intent data or app document is read.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            targetId = currentIntent.getIntExtra(getString(R.string.key_user_id), 0);
            targetType = currentIntent.getIntExtra(getString(R.string.key_user_type), 0);
            targetName = currentIntent.getStringExtra(getString(R.string.key_user_name));
        }

        // A missing or non-positive user id or type leaves nothing to deny against, so the screen
        // closes before any view is wired.
        if (targetId <= 0 || targetType <= 0) {
            finish();
            return;
        }

        setupToolbar();
        setupViews();
        setupRecyclerView();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            // Only the title text depends on the target type; the back button listener is attached
            // only when a support action bar exists.
            if (1 == targetType) {
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_deny_driver_list_all_to_driver);
            } else {
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_deny_driver_list_all_to_shop);
            }

            LinearLayout top_back_layout = toolbar.findViewById(R.id.toolbar_btn_back);
            top_back_layout.setOnClickListener(this);
        }
    }

    private void setupViews() {
        companyNameView = findViewById(R.id.tvw_company_name);
        includeSubCheck = findViewById(R.id.chk_is_include_sub);
        targetHeadView = findViewById(R.id.tvw_head_target_name);
        targetNameView = findViewById(R.id.tvw_target_name);
        searchHeadView = findViewById(R.id.tvw_head_search_name);
        allCheckBox = findViewById(R.id.chk_head_all_check);

        // Both the shown company name and companyId come from the login info, so the first search
        // uses the logged-in company until another is picked.
        companyNameView.setText(getAppCore().getAppDoc().mLoginInfoHttp.sel_company_name);
        companyId = getAppCore().getAppDoc().getLoginCompanyId();

        companyNameView.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_obj_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        if (1 == targetType) {
            targetHeadView.setText(getString(R.string.shop_deny_driver_all_driver));
            searchHeadView.setText(getString(R.string.deny_search_title_shop));
        } else {
            targetHeadView.setText(getString(R.string.shop_deny_driver_all_shop));
            searchHeadView.setText(getString(R.string.deny_search_title_driver));
        }

        targetNameView.setText(targetName);

        // Checking or unchecking the header box sets every row of the shared search list to the
        // same state and redraws the list.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getAppCore().getAppDoc().mShopDenyDriverSearchList == null)
                    return;

                for (ObjShopDenyDriverSearchList.Item item : getAppCore().getAppDoc().mShopDenyDriverSearchList.getList()) {
                    item.is_checked = isChecked;
                }

                if (driverSearchAdapter != null)
                    driverSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The adapter starts with no data; rows are added only by refreshSearchList after a search
     * reply arrives, and the empty view shows until then.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        View emptyView = findViewById(R.id.lay_empty_recycler_view);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        driverSearchAdapter = new RecycleViewShopDenyDriverSearchListAdapter(getAppCore().getAppCurrentActivity(), null);
        // Row clicks do nothing here; rows are selected only through their check state.
        driverSearchAdapter.setOnEntryClickListener(new RecycleViewShopDenyDriverSearchListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View v, int entry_type, int position) {
            }
        });
        recyclerView.setAdapter(driverSearchAdapter);
    }

    /**
     * An empty search word matches every company; otherwise a company matches when its
     * registration number contains the word or TsUtil.isTextSearch accepts its name. For example,
     * "12" matches a company whose number is "3124567" whatever its name.
     */
    private boolean isCompanyMatch(ObjRegCompanyList.Item item, String searchword) {
        //검색어체크
        if (searchword.equals(""))
            return true;

        //사업자번호는 부분적으로 탐색되도록
        if (item.company_num.contains(searchword))
            return true;

        //업체상호 검색
        if (TsUtil.isTextSearch(item.company_name, searchword))
            return true;

        return false;
    }

    /**
     * Only a SHOP_DENY_SEARCH_LIST reply is handled: it hides the spinner that requestDenyList
     * showed and rebuilds the list. Replies to the per-row saves are handled by the Handler passed
     * in saveCheckedItems instead.
     */
    private void handleProtocolResult(IAppNotify.APP_NOTIFY notify, Object object) {
        if (object == null) {
            return;
        }

        ProtocolHttpRest httpProc = (ProtocolHttpRest) object;

        switch (httpProc.getProcName()) {
            case SHOP_DENY_SEARCH_LIST:
                displayLoading(false);
                refreshSearchList();
                break;
            default:
                break;
        }
    }

    /**
     * Without a valid company id no request is sent and no spinner is shown. The request carries
     * the company, the target and the include-sub check box as 1 or 0; its reply comes back as
     * WEB_RECV_JSON.
     */
    private void requestDenyList() {
        if (companyId <= 0)
            return;

        displayLoading(true);
        String[] add_parameters = new String[]{
                "sel_company_id=" + companyId,
                "target_id=" + targetId,
                "target_type=" + targetType,
                "is_include_sub=" + (includeSubCheck.isChecked() ? 1 : 0)
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_DENY_SEARCH_LIST, null, add_parameters, null, false, null);
    }

    /**
     * Sends one SHOP_DENY_DRIVER_OBJ_SAVE request per checked row, each with its own reply
     * Handler, and resets the counters before starting.
     */
    private void saveCheckedItems() {
        if (getAppCore().getAppDoc().mShopDenyDriverSearchList == null)
            return;

        pendingCount = 0;
        successCount = 0;
        failCount = 0;

        displayLoading(true);

        for (ObjShopDenyDriverSearchList.Item item : getAppCore().getAppDoc().mShopDenyDriverSearchList.getList()) {
            if (item.is_checked) {
                ++pendingCount;

                // The shop and driver ids swap by target type. With type 1 (target driver 7) a
                // checked shop row with search_user_id 42 sends shop_id=42 and deny_driver_id=7;
                // with type 2 (target shop 7) a driver row 42 sends shop_id=7 and
                // deny_driver_id=42. The memo is always sent empty.
                String[] add_parameters = new String[]{
                        "shop_id=" + ((1 == targetType) ? item.search_user_id : targetId),
                        "deny_driver_id=" + ((1 == targetType) ? targetId : item.search_user_id),
                        "deny_memo="
                };
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_DENY_DRIVER_OBJ_SAVE, null, add_parameters, null, false, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        // Success is read from the app document's shared mProcedureResult; a null
                        // result or a ret_cd of 0 or less counts as a failure.
                        if (getAppCore().getAppDoc().mProcedureResult != null && getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
                            ++successCount;
                        } else {
                            ++failCount;
                        }

                        // The summary appears once the replies counted reach the number sent. With
                        // 3 checked rows and replies success, fail, success, the third reply makes
                        // 2+1 reach 3, so the message reads total 3, 2 succeeded. The counters are
                        // then reset and the list is searched again to show the new state.
                        if (pendingCount <= (successCount + failCount)) {
                            displayLoading(false);
                            String message = String.format("총 %d건 중 %d건 성공하였습니다.", pendingCount, successCount);
                            showMessageBox(message);
                            pendingCount = 0;
                            successCount = 0;
                            failCount = 0;
                            requestDenyList();
                        }
                        return false;
                    }
                }));
            }
        }

        // When no row was checked, no request and no reply will hide the spinner, so it is hidden
        // here.
        if (pendingCount <= 0)
            displayLoading(false);
    }

    /**
     * Refills the company dialog adapter with the companies that match the word, and returns false
     * (closing any open dialog and showing a toast) when the registered list is missing or empty.
     */
    private boolean refreshCompanyList(String searchword) {
        if (getAppCore().getAppDoc().mRegCompanyList == null) {
            if (companyDialog != null) {
                if (companyDialog.isShowing())
                    companyDialog.dismiss();
                companyDialog = null;
            }

            getAppCore().showToast(getString(R.string.failed_company_size_0));
            return false;
        }

        ArrayList<ObjRegCompanyList.Item> companyItems = getAppCore().getAppDoc().mRegCompanyList.getList();

        if (companyItems != null) {
            synchronized (companyListLock) {
                companySelectAdapter.clear();

                for (ObjRegCompanyList.Item item : companyItems) {
                    if (item == null)
                        continue;

                    if (isCompanyMatch(item, searchword))
                        companySelectAdapter.addItem(item);
                }
            }
        }

        companySelectAdapter.notifyDataSetChanged();

        // The emptiness test uses the full registered list, not the filtered result, so a word
        // that matches nothing leaves the dialog open with an empty list and still returns true.
        if (companyItems.size() == 0) {
            if (companyDialog != null) {
                if (companyDialog.isShowing())
                    companyDialog.dismiss();
                companyDialog = null;
            }

            getAppCore().showToast(getString(R.string.failed_company_size_0));
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the list from the latest search reply with every row unchecked.
     */
    private void refreshSearchList() {
        if (driverSearchAdapter == null)
            return;

        if (getAppCore().getAppDoc().mShopDenyDriverSearchList == null)
            return;

        for (ObjShopDenyDriverSearchList.Item item : getAppCore().getAppDoc().mShopDenyDriverSearchList.getList()) {
            item.is_checked = false;
        }

        // Unchecking the header box here keeps it in step with the rows that were just cleared; if
        // the box was checked, its listener runs and clears the rows again.
        allCheckBox.setChecked(false);
        ArrayList<ObjShopDenyDriverSearchList.Item> searchItems = getAppCore().getAppDoc().mShopDenyDriverSearchList.getList();

        if (searchItems != null) {
            synchronized (listLock) {
                driverSearchAdapter.clearItem();

                for (ObjShopDenyDriverSearchList.Item item : searchItems) {
                    if (item == null)
                        continue;

                    driverSearchAdapter.addItem(item);
                }
            }
        }

        driverSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the picker as a message box whose body is the search field, and adds the company list
     * view to it once it is shown. A missing registered company list is handled as an app error
     * rather than as an empty picker.
     */
    private void showCompanySelectDialog() {
        if (getAppCore().getAppDoc().mRegCompanyList == null) {
            checkAppErrorExit();
            return;
        }

        String message = "";
        String title = getString(R.string.title_activity_user_company_select);
        View editTextView = LayoutInflater.from(getAppCore().getAppCurrentActivity())
                .inflate(R.layout.layout_text_search, null);

        final EditText editText = editTextView.findViewById(R.id.edt_input_text);

        FloatingActionButton clearButton = editTextView.findViewById(R.id.btn_text_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change to the search text refilters the list; a false return here can
                // dismiss the dialog while the user is typing.
                refreshCompanyList(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        View contentView = LayoutInflater.from(getAppCore().getAppCurrentActivity())
                .inflate(R.layout.layout_small_listview, null);
        ListView listView = contentView.findViewById(R.id.lvw_item);

        if (companySelectAdapter == null)
            companySelectAdapter = new DlgCompanySelectListAdapter(this);

        // The first fill uses the field's starting text, so all companies are listed; when it
        // fails the dialog is never created.
        if (!refreshCompanyList(editText.getText().toString()))
            return;

        listView.setAdapter(companySelectAdapter);
        // Choosing a company closes the dialog, switches companyId, clears both the stored search
        // list and the adapter so the old company's rows no longer show, and then searches for the
        // new company.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selView, int position, long id) {
                if (companyDialog != null) {
                    if (companyDialog.isShowing())
                        companyDialog.dismiss();
                    companyDialog = null;
                }

                ObjRegCompanyList.Item company = companySelectAdapter.getItem(position);

                if (company != null) {
                    companyId = company.company_id;
                    companyNameView.setText(company.company_name);

                    if (getAppCore().getAppDoc().mShopDenyDriverSearchList != null) {
                        getAppCore().getAppDoc().mShopDenyDriverSearchList.getList().clear();
                    }

                    driverSearchAdapter.clearItem();
                    driverSearchAdapter.notifyDataSetChanged();

                    requestDenyList();
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // OK only drops the reference; the company pick happens through a row click, not through
        // the dialog buttons.
        companyDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, message, new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                companyDialog = null;
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        }, editTextView);

        if (companyDialog != null) {
            companyDialog.show();
        }
        // The list view is attached only after show() succeeds, since addView is applied to a
        // dialog that is actually on screen.
        if (companyDialog != null && companyDialog.isShowing()) {
            companyDialog.addView(contentView);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The close button and the toolbar back area both leave the screen through onBackPressed.
        switch (v.getId()) {
            case R.id.tvw_company_name:
                showCompanySelectDialog();
                break;
            case R.id.btn_search:
                requestDenyList();
                break;
            case R.id.btn_obj_save:
                saveCheckedItems();
                break;
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object object) {
        // Events that arrive while the app is exiting or the screen is not visible go to the base
        // class, so a search reply that arrives then does not rebuild this list.
        if (getAppCore() == null
                || getAppCore().isAppExit()
                || (isActivityVisible() == false)) {
            super.onRecvControllerEvent(notify, object);
            return;
        }

        switch (notify) {
            case WEB_RECV_JSON:
                handleProtocolResult(notify, object); // Json 결과 처리
                break;
            default:
                super.onRecvControllerEvent(notify, object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the app-life check on every return to the screen, because the app state may have
        // been lost while the screen was in the background.
        if (!checkAppLife()) {
            checkAppErrorExit();
        }
    }
}
