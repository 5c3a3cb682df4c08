/*
 * Sends a message from the selected company to drivers, and resolves the target driver along the
 * way. onCreate requires a selected login company and reads company and driver ids from the
 * intent. A given driver is filled in by loadDriver, either from the cached driver list or through
 * a DRIVER_OBJ_LOAD request. Otherwise the search link sends DRIVER_FIND_LIST, and the filtered
 * results are offered in a dialog whose pick sets driverId and companyId. Every server response
 * arrives through onRecvControllerEvent and handleRecvJson, which dispatch on the procedure name
 * to a handler that clears the loading state first.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjDriver;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Composes a message to a driver (SEND_MSG_TO_DRIVER). With a driver id in the intent, the target
 * is fixed and the search bar is hidden. Otherwise the driver is picked through search, or the
 * message goes out to the company's drivers, with or without the joined companies' drivers.
 */
public class MessageDriverDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Either the logged-in company or the only selectable company; while it is null, send and
     * search do nothing but return.
     */
    private ObjRegCompanyList.Item company = null;
    /**
     * Sent as to_company_id. The intent value is overwritten in initViews by company.company_id,
     * and a chosen driver's company replaces it again in setDriverInfo.
     */
    private int companyId = 0;
    /**
     * Zero or less means no single driver is chosen, which makes sendMessage pick a type of 1 or 2
     * instead of 0.
     */
    private int driverId = 0;

    private LinearLayout searchLayout = null;
    private CheckBox joinCheckBox = null;
    private TextView companyNameView = null;
    private EditText targetEdit = null;
    private TextView driverNameView = null;
    private TextView driverStateView = null;
    private TextView driverNumView = null;
    private TextView driverTelView = null;
    private EditText messageEdit = null;
    private TextView messageCountView = null;

    /**
     * Kept so that an item click, the OK button and onResume can dismiss the dialog and drop the
     * reference.
     */
    private CustomDialog driverSearchDialog = null;

    /**
     * Set in initViews before the text watcher is added, and used both to cut input and for the
     * counter.
     */
    private int messageSizeLimit = 0;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.title_activity_driver_message_send);

            LinearLayout back = toolbar.findViewById(R.id.toolbar_btn_back);
            back.setOnClickListener(this);
        }
    }

    private void initViews() {
        companyNameView = findViewById(R.id.tvw_message_company);
        joinCheckBox = findViewById(R.id.chk_driver_company_join);
        searchLayout = findViewById(R.id.lay_target_search);
        targetEdit = findViewById(R.id.edt_message_targhet);
        driverNameView = findViewById(R.id.tvw_driver_name);
        driverStateView = findViewById(R.id.tvw_driver_state);
        driverNumView = findViewById(R.id.tvw_driver_num);
        driverTelView = findViewById(R.id.tvw_driver_tel);
        messageEdit = findViewById(R.id.edt_driver_message);
        messageCountView = findViewById(R.id.tvw_message_count);

        findViewById(R.id.tvw_message_target_search).setOnClickListener(this);
        findViewById(R.id.btn_message_send).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        if (company != null) {
            companyNameView.setText(company.company_name);
            companyId = company.company_id;
        }

        if (getAppCore().getAppDoc().mLoginInfoHttp != null) {
            messageSizeLimit = getAppCore().getAppDoc().mLoginInfoHttp.message_text_size_limit;
        }
        // A missing or non-positive limit in the login info falls back to 200 characters.
        if (0 >= messageSizeLimit) {
            messageSizeLimit = 200;
        }
        // Shows the starting count, for example "(0 / 200)" with the default limit and an empty
        // field.
        updateMessageCount(messageEdit.getText().toString().length());
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input over the limit is cut to the limit; the setText re-entry then stays
                // within it.
                if (messageSizeLimit < s.toString().length()) {
                    messageEdit.setText(s.subSequence(0, messageSizeLimit));
                    getAppCore().showToast(String.format(getString(R.string.failed_message_size_limit), messageSizeLimit));
                }
                // Runs whether or not a cut happened. With a limit of 200, pasting text that makes
                // 230 characters ends with the counter at "(200 / 200)".
                updateMessageCount(messageEdit.getText().toString().length());
            }
        });
    }

    private void handleRecvJson(Object msgInfo) {
        if (msgInfo == null) {
            return;
        }
        // The cast assumes that msgInfo is a ProtocolHttpRest. Other procedures are ignored and
        // leave the loading state as it is.
        switch (((ProtocolHttpRest) msgInfo).getProcName()) {
            case SEND_MSG_TO_DRIVER:
                onSendResult();
                break;
            case DRIVER_FIND_LIST:
                onDriverSearchResult();
                break;
            case DRIVER_OBJ_LOAD:
                onDriverLoaded();
                break;
            default:
                break;
        }
    }

    private void onSendResult() {
        // Clearing the wait flag here lets sendMessage run again after a reply.
        setWaitHttpRes(false);
        displayLoading(false);

        // With no stored result, no message box appears and the screen stays open.
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            // The stored result is cleared, and the screen closed, only when OK is pressed.
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    getAppCore().getAppDoc().mProcedureResult = null;
                    onBackPressed();
                }

                @Override
                public void onCancelClickListener() {
                }

                @Override
                public void onCenterClickListener() {
                }
            });
        }
    }

    private void onDriverLoaded() {
        displayLoading(false);
        setWaitHttpRes(false);

        // If the driver cannot be loaded, there is nothing to send to, so the screen closes.
        ObjDriver driver = getAppCore().getAppDoc().mDriverObj;
        if (driver != null) {
            setDriverInfo(driver.driver_id, driver.company_id, driver.company_name, driver.driver_name,
                    driver.state_cd, driver.driver_num, driver.driver_contact_num);
            // After loading, the search bar is hidden, so the fixed target cannot be replaced.
            searchLayout.setVisibility(View.GONE);
        } else {
            onBackPressed();
        }
    }

    /**
     * The found drivers whose name or number contains the search text (all of them for an empty
     * text) are offered in a dialog.
     */
    private void onDriverSearchResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        // With no result list, loading is hidden, but neither a dialog nor a toast is shown.
        if (getAppCore().getAppDoc().mDriverFindList == null) {
            return;
        }
        // The keyword is read when the response arrives, not when the search was sent. Matching
        // uses String.contains, so "12" matches a driver number "0123".
        String keyword = targetEdit.getText().toString();
        final List<ObjDriverList.Item> list = new ArrayList<>();
        for (ObjDriverList.Item item : getAppCore().getAppDoc().mDriverFindList.getList()) {
            if (TsUtil.isEmptyString(keyword) || item.driver_name.contains(keyword) || item.driver_num.contains(keyword)) {
                list.add(item);
            }
        }
        // When nothing matches, only a toast appears and the dialog is not built.
        if (list.isEmpty()) {
            getAppCore().showToast(getString(R.string.failed_list_count_0));
            return;
        }

        View v = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listView = v.findViewById(R.id.lvw_item);
        listView.setAdapter(new DlgDriverSelectListAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed and dropped before the pick is applied, whatever was
                // chosen.
                if (driverSearchDialog != null) {
                    if (driverSearchDialog.isShowing()) {
                        driverSearchDialog.dismiss();
                    }
                    driverSearchDialog = null;
                }

                // An adapter id of -1 is treated as no selectable item.
                if (-1 != (int) id) {
                    // position indexes the same filtered list given to the adapter, so row and
                    // item line up.
                    ObjDriverList.Item item = list.get(position);
                    setDriverInfo(item.driver_id, item.company_id, item.company_name, item.driver_name,
                            item.state_cd, item.driver_num, item.driver_tel);
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });
        // Built on the current activity with the list view as its content; its OK button only
        // drops the reference.
        driverSearchDialog = getAppCore().getAppCurrentActivity().createMessageBox(getString(R.string.title_driver_select), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                driverSearchDialog = null;
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        }, v);
        // The dialog is shown only when one was created.
        if (driverSearchDialog != null) {
            driverSearchDialog.show();
        }
    }

    private void sendMessage() {
        if (company == null) {
            getAppCore().showToast(getString(R.string.failed_not_company));
            return;
        }
        // Type 0 targets one driver. With no driver chosen, the join checkbox picks between 2 and 1.
        int messageType;
        // For example, with no driver chosen and the box checked, the type is 2; once a driver is
        // picked from search, the type is 0 whatever the box says.
        if (0 >= driverId) {
            messageType = joinCheckBox.isChecked() ? 2 : 1;
        } else {
            messageType = 0;
        }

        // Any pending request, whether a search, a load or a send, makes a send press do nothing.
        if (isWaitHttpRes()) {
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);

        // nid and is_read are fixed at 0, and to_id is 0 for the company-wide types. The header is
        // fixed text, and the body is the field as typed, kept within the limit only by the text
        // watcher.
        String[] params = {
                "nid=0",
                "to_id=" + driverId,
                "to_company_id=" + companyId,
                "message_type_cd=" + messageType,
                "message_head=회사▶기사 메세지",
                "message_body=" + messageEdit.getText().toString(),
                "is_read=0"
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_DRIVER, null, params, null, false, null);
    }

    private void searchDriver() {
        if (company == null) {
            return;
        }

        setWaitHttpRes(true);
        displayLoading(true);
        // The search uses company.company_id, not companyId, so it stays within that company even
        // after a driver of another company was picked. The other flags are fixed values.
        String[] params = {
                "company_id=" + company.company_id,
                "state_cd=1",
                "is_work_only=0",
                "is_include_sub=1",
                "is_include_share_company_driver=0",
                "is_always_show_login_company=0"
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_FIND_LIST, null, params, null, false, null);
    }

    /**
     * The parameter shadows the field; the field changes only when the response reaches
     * setDriverInfo.
     */
    private void requestDriverLoad(int driverId) {
        setWaitHttpRes(true);
        displayLoading(true);
        String[] params = {
                "driver_id=" + driverId
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_OBJ_LOAD, null, params, null, false, null);
    }

    private void setDriverInfo(int driverId, int companyId, String companyName, String driverName, int stateCd,
                               String driverNum, String tel) {
        // A positive id here switches sendMessage to type 0.
        this.driverId = driverId;
        // The chosen driver's company replaces the logged-in company as the recipient company.
        this.companyId = companyId;
        companyNameView.setText(companyName);
        driverNameView.setText(driverName);
        // The state code is shown as the text that ObjDriverList.getStateType returns for it.
        driverStateView.setText(ObjDriverList.getStateType(stateCd));
        driverNumView.setText(driverNum);
        driverTelView.setText(tel);
    }

    /**
     * Looks in the loaded driver list first and asks the server only when no entry has this id.
     */
    private void loadDriver(int driverId) {
        // When the cached list holds the id, the fields are filled and the search bar is hidden at
        // once, with no request.
        if (getAppCore().getAppDoc().mDriverList != null) {
            for (ObjDriverList.Item item : getAppCore().getAppDoc().mDriverList.getList()) {
                if (item.driver_id == driverId) {
                    setDriverInfo(item.driver_id, item.company_id, item.company_name, item.driver_name,
                            item.state_cd, item.driver_num, item.driver_tel);
                    searchLayout.setVisibility(View.GONE);
                    return;
                }
            }
        }
        requestDriverLoad(driverId);
    }

    private void updateMessageCount(int len) {
        // For example, "(12 / 200)" after twelve characters under the default limit.
        messageCountView.setText(String.format("(%d / %d)", len, messageSizeLimit));
    }

    @Override
    public void onBackPressed() {
        // The shared mRecvMsg is cleared on every exit from this screen, including after a send is
        // confirmed and after a failed load.
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
            case R.id.btn_message_send:
                sendMessage();
                break;
            case R.id.tvw_message_target_search:
                searchDriver();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_message_detail);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // A selected login company is required.
        company = getAppCore().getAppDoc().getSelLoginCompany();
        if (company == null) {
            onBackPressed();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The company id read here is overwritten in initViews, because company is never null
            // by then.
            companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
            driverId = intent.getIntExtra(getString(R.string.key_driver_id), 0);
        }

        // With no driver given and exactly one selectable company, that company is the target.
        if (0 >= driverId
                && getAppCore().getAppDoc().mSelCompanyList != null
                && 1 == getAppCore().getAppDoc().mSelCompanyList.getList().size()) {
            company = getAppCore().getAppDoc().mSelCompanyList.getList().get(0);
        }
        // The toolbar and views are set up only after company is final, since initViews copies its
        // name and id.
        initToolbar();
        initViews();
        // A fixed driver makes the join option meaningless.
        if (0 < driverId) {
            joinCheckBox.setVisibility(View.GONE);
            // Called after initViews because loadDriver may write into the driver views and the
            // search bar at once.
            loadDriver(driverId);
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object msgInfo) {
        // While the app is exiting or the screen is hidden, responses are not handled here but
        // passed to the base class.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, msgInfo);
            return;
        }
        // Every JSON response goes through handleRecvJson; other notifications go to the base
        // class.
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON) {
            handleRecvJson(msgInfo);
        } else {
            super.onRecvControllerEvent(notify, msgInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // A search dialog still open when the screen resumes is closed, so a new search is needed
        // to pick a driver.
        if (driverSearchDialog != null) {
            if (driverSearchDialog.isShowing()) {
                driverSearchDialog.dismiss();
            }
            driverSearchDialog = null;
        }
    }
}
