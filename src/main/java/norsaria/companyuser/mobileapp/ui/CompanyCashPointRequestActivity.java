/*
 * Lets the logged-in company request a cash point withdrawal to its registered bank account.
 * onCreate takes the selected login company from the shared document and closes if there is none,
 * then binds the views. onResume reloads the company detail, which fills the bank fields and the
 * balance and rebuilds selectedCompany. Submitting checks the amount against that balance and
 * checks the bank fields before sending CASHPOINTREQUEST_OBJ_SAVE; the safety checkbox turns the
 * save button on and off. The authority number row appears only when the company's SMS config flag
 * is set, and requesting a number has a 120 second resend limit. Responses arrive as WEB_RECV_JSON
 * events and are routed by procedure name.
 */
package norsaria.companyuser.mobileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCashPointRequest;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class CompanyCashPointRequestActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * The amount check reads this company's balance; it starts as the login selection and is
     * replaced on each company detail load.
     */
    private ObjRegCompanyList.Item selectedCompany = null;

    private TextView regCompanyNameView = null;
    private TextView userNameView = null;
    private TextView bankNameView = null;
    private TextView accountNumView = null;
    private TextView accountPersonNameView = null;
    private TextView companyCashPointView = null;
    private EditText requestCashPointEdit = null;
    private EditText memoEdit = null;

    /**
     * Authority number input, its send link and the row holding them; the row is hidden unless the
     * SMS authority flag is set.
     */
    private EditText authorityNumEdit = null;
    private TextView authorityNumSendView = null;
    private LinearLayout authorityNumLayout = null;

    /**
     * Checking it enables the save button and unchecking it disables the button.
     */
    private CheckBox lastSafetyCheck = null;

    private Button saveButton = null;

    private CustomDialog dialog = null;

    /**
     * Time in seconds of the last successful authority request; 0 means none yet, so no resend
     * limit applies.
     */
    private int lastAuthorityRequestTime = 0;

    @Override
    protected void onResume() {
        super.onResume();

        if ( !checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        if( dialog != null ) {
            if( dialog.isShowing() )
                dialog.dismiss();
            dialog = null;
        }

        // Runs on every resume, including the first after onCreate, so the balance and bank fields
        // are reloaded each time the screen comes back.
        requestCompanyDetail();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY id, Object obj)
    {
        // Events that arrive while the core is missing or exiting, or while the screen is hidden,
        // are passed to the base class without local handling.
        if( getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible() )
        {
            super.onRecvControllerEvent(id, obj);
            return;
        }

        switch(id) {
            case WEB_RECV_JSON :
                handleRecvJson(id, obj);
                break;

            default:
                super.onRecvControllerEvent(id, obj);
                break;
        }
    }

    private void handleRecvJson(IAppNotify.APP_NOTIFY id, Object obj)
    {
        // A null payload has no procedure name and is ignored; other procedure names in the switch
        // below are also ignored.
        if( obj == null )
            return;

        ProtocolHttpRest rest = (ProtocolHttpRest)obj;
        switch(rest.getProcName()) {
            case COMPANY_OBJ_LOAD :
                applyCompanyDetail();
                break;
            case CASHPOINTREQUEST_OBJ_SAVE :
                handleCashPointResult();
                break;
            case TCM_AUTHORITY_TARGET_REQUEST :
                handleAuthorityResult();
                break;
        }
    }

    /**
     * Clears the wait flag and the loading view, records the send time only on success, and shows
     * any server message.
     */
    private void handleAuthorityResult()
    {
        setWaitHttpRes(false);
        displayLoading(false);

        if( getAppCore().getAppDoc().mProcedureResult != null ) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;

            // A failed request leaves the timer unchanged, so the user can ask again at once.
            if( result.ret_cd > 0 ) {
                lastAuthorityRequestTime = TsUtil.getCurrentTimeStampSecond();
            }

            // An empty message is not shown.
            if( result.ret_msg.length() > 0 ) {
                showMessageBox(result.ret_msg);
            }

            // Resets the shared result so that a later handler does not read this one.
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * Hides the loading view but leaves the wait flag alone, because requestCompanyDetail never
     * sets it.
     */
    private void applyCompanyDetail()
    {
        displayLoading(false);
        if( getAppCore().getAppDoc().mCompanyDetail != null ) {
            ObjCompanyDetail detail = getAppCore().getAppDoc().mCompanyDetail;
            bankNameView.setText(detail.account_bank_name);
            accountNumView.setText(detail.account_num);
            accountPersonNameView.setText(detail.account_person_name);
            companyCashPointView.setText(TsUtil.formatMoney(detail.company_cash_amount));

            // Rebuilt from the freshly loaded detail; submitCashPointRequest checks the requested
            // amount against its company_cash_amount.
            selectedCompany = new ObjRegCompanyList.Item(detail);
        }
    }

    /**
     * Shows the server message; on OK a positive ret_cd closes the screen, and the shared result
     * is reset to null either way.
     */
    private void handleCashPointResult()
    {
        setWaitHttpRes(false);
        displayLoading(false);
        if( getAppCore().getAppDoc().mProcedureResult != null ) {
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onOkClickListener() {

                    if( getAppCore().getAppDoc().mProcedureResult.ret_cd > 0 ) {
                        finish();
                    }

                    getAppCore().getAppDoc().mProcedureResult = null;
                }

                @Override
                public void onCenterClickListener() {

                }
            });
        }
    }

    /**
     * Asks the server to send an authority number for the login company; the response is handled
     * in handleAuthorityResult.
     */
    private void requestAuthorityNumber()
    {
        int currentTimeStamp = TsUtil.getCurrentTimeStampSecond();

        // A new authority number may be requested only after 120 seconds
        if( 0 < lastAuthorityRequestTime ) {
            // For example, with the last request at 1000 and the time now 1120 the difference is
            // 120, so the request is still blocked; at 1121 it goes through.
            if( 120 >= (currentTimeStamp - lastAuthorityRequestTime) ) {
                showMessageBox(getString(R.string.failed_authority_already_send_num));
                return;
            }
        }

        int companyId = getAppCore().getAppDoc().getLoginCompanyId();

        displayLoading(true);
        setWaitHttpRes(true);

        // The target is the login company, and req_tag names this screen's action.
        String[] keys = {"req_target_type_cd=" + AppDefine.TARGET_TYPE.COMPANY.getValue(),
                "req_target_id=" + companyId,
                "req_tag=" + "companyCashPointRequest"};

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, keys, null, false, null);
    }

    /**
     * Checks run in order: company, amount, balance, then the three bank fields; the first failure
     * shows a message and stops.
     */
    private void submitCashPointRequest()
    {
        if( selectedCompany == null ) {
            getAppCore().showToast(getString(R.string.failed_not_company));
            return;
        }

        int cashPointAmt = 0;
        try {
            // Commas are stripped first, so "1,500" parses as 1500. Empty or non-numeric text, or
            // a value beyond int range, throws NumberFormatException and gets the same message as
            // a zero or negative amount.
            cashPointAmt = Integer.parseInt(requestCashPointEdit.getText().toString().replace(",", ""));
            if( 0 >= cashPointAmt ) {
                showMessageBox(getString(R.string.edit_cash_point_request_error));
                requestCashPointEdit.requestFocus();
                return;
            }
        } catch (NumberFormatException e) {
            showMessageBox(getString(R.string.edit_cash_point_request_error));
            requestCashPointEdit.requestFocus();
            return;
        }

        // A request above the loaded balance is rejected; for example, with a balance of 1000 a
        // request of 1500 fails.
        if( selectedCompany.company_cash_amount < cashPointAmt ) {
            showMessageBox(getString(R.string.edit_cash_point_request_error2));
            requestCashPointEdit.requestFocus();
            return;
        }

        // These views are filled only by applyCompanyDetail, so these checks test the loaded
        // account data, not user input.
        if( TsUtil.isEmptyString(bankNameView.getText().toString()) ) {
            showMessageBox(getString(R.string.edit_bank_name_error));
            return;
        }

        if( TsUtil.isEmptyString(accountNumView.getText().toString()) ) {
            showMessageBox(getString(R.string.edit_account_num_error));
            return;
        }

        if( TsUtil.isEmptyString(accountPersonNameView.getText().toString()) ) {
            showMessageBox(getString(R.string.edit_account_person_name_error));
            return;
        }

        // The wait check comes after validation, so input errors are still reported while a
        // request is pending.
        if( isWaitHttpRes() )
            return;

        displayLoading(true);
        setWaitHttpRes(true);

        // req_id=0 is sent with the form; the authority number is sent as typed whether or not its
        // row is visible.
        String[] keys = {"req_id=0",
                "account_bank_name=" + bankNameView.getText().toString(),
                "account_num=" + accountNumView.getText().toString(),
                "account_person_name=" + accountPersonNameView.getText().toString(),
                "req_cash_point_amount=" + cashPointAmt,
                "reg_company_id=" + getAppCore().getAppDoc().getLoginCompanyId(),
                "reg_user_type=" + ObjCashPointRequest.REG_USER_TYPE.COMPANY.getValue(),
                "reg_user_id=" + getAppCore().getAppDoc().mLoginInfoHttp.company_user_id,
                "reg_memo=" + memoEdit.getText().toString(),
                "req_authority_key=" + getAppCore().getAppDoc().getLoginKey(),
                "req_authority_num=" + authorityNumEdit.getText().toString()};

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CASHPOINTREQUEST_OBJ_SAVE, null,
                keys, null, false, null);
    }

    /**
     * Does not set the wait flag, unlike the save and authority requests.
     */
    private void requestCompanyDetail()
    {
        displayLoading(true);
        String strKey = "company_id=" + getAppCore().getAppDoc().getLoginCompanyId();
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_LOAD, null,
                new String[] {strKey}, null, false, null);
    }

    /**
     * The bitwise AND is nonzero only when the SMS authority bit is set in
     * company_lev_1_config_flag; other bits do not affect the result.
     */
    private void updateAuthorityNumVisibility()
    {
        if( (getAppCore().getAppDoc().mLoginInfoHttp.company_lev_1_config_flag &
                ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_CASH_WITHDRAW.getValue()) > 0 ) {
            authorityNumLayout.setVisibility(View.VISIBLE);
        } else {
            authorityNumLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the toolbar back button and the close button call finish() directly.
        switch (v.getId()) {
            case R.id.toolbar_btn_back :
            case R.id.btn_close :
                finish();
                break;

            case R.id.tvw_req_authority_num_send :
                requestAuthorityNumber();
                break;

            case R.id.btn_obj_save :
                submitCashPointRequest();
                break;
        }
    }

    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = (TextView)toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.title_activity_cash_point_request);

            LinearLayout btnBack = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * The company and user names come at once from the login info; the bank and balance fields
     * wait for the company detail response.
     */
    private void initViews()
    {
        regCompanyNameView = (TextView)findViewById(R.id.tvw_reg_company_name);
        userNameView = (TextView)findViewById(R.id.tvw_reg_company_user_name);
        bankNameView = (TextView)findViewById(R.id.tvw_bank_name);
        accountNumView = (TextView)findViewById(R.id.tvw_account_num);
        accountPersonNameView = (TextView)findViewById(R.id.tvw_account_person_name);
        companyCashPointView = (TextView)findViewById(R.id.tvw_company_cash_point);
        requestCashPointEdit = (EditText) findViewById(R.id.edt_request_cash_point);
        memoEdit = (EditText)findViewById(R.id.edt_reg_memo);

        authorityNumEdit = (EditText)findViewById(R.id.edt_req_authority_number);
        authorityNumSendView = (TextView)findViewById(R.id.tvw_req_authority_num_send);
        authorityNumLayout = (LinearLayout)findViewById(R.id.lay_req_authority_number);

        lastSafetyCheck = (CheckBox)findViewById(R.id.chk_last_safety);
        saveButton = (Button)findViewById(R.id.btn_obj_save);

        regCompanyNameView.setText(getAppCore().getAppDoc().mLoginInfoHttp.sel_company_name);
        userNameView.setText(getAppCore().getAppDoc().mLoginInfoHttp.company_user_name);

        saveButton.setOnClickListener(this);
        Button btn = (Button)findViewById(R.id.btn_close);
        btn.setOnClickListener(this);

        authorityNumSendView.setOnClickListener(this);

        // saveButton is assigned above this listener, so the null check only guards against a
        // missing view.
        lastSafetyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( saveButton != null ) {
                    saveButton.setEnabled(isChecked);
                }
            }
        });

        // Visibility is set once here from the login flags and is not rechecked after later loads.
        updateAuthorityNumVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_cash_point_request);

        if ( !checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        // The initial company comes from the login selection; without one the screen closes before
        // any view is bound.
        selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
        if( selectedCompany == null )
        {
            finish();
            return;
        }

        initToolbar();
        initViews();
    }
}
