/*
 * Shows a form to create or edit one driver, fills it from server replies and saves it, and also
 * handles the driver's virtual account, real-name check and company change.
 * refreshCompanyAndButton starts a request chain: fee groups, deduct groups, bohum types, then,
 * for an existing driver, the driver record and its virtual account. Each step is started by the
 * handler of the step before. Replies arrive through onRecvControllerEvent and handleJsonResponse,
 * and each handler reads its result from a field of getAppDoc(), often clearing it afterwards.
 * Picker dialogs share the one dialog field, and saveDriver turns the inputs and chosen values
 * into save parameters.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjCompanyDriverBohumTypeList;
import norsaria.companyuser.mobileapp.object.ObjDriver;
import norsaria.companyuser.mobileapp.object.ObjDriverOrderGroupList;
import norsaria.companyuser.mobileapp.object.ObjDriverRealName;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjVAccountKICC;
import norsaria.companyuser.mobileapp.object.ObjVAccountKsNet;
import norsaria.companyuser.mobileapp.object.ObjVAccountNewAssignInfo;
import norsaria.companyuser.mobileapp.object.ObjVAccountResult;
import norsaria.companyuser.mobileapp.object.ObjVAccountWelcome;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest.HTTP;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanyDriverBohumTypeAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgDriverOrderGroupAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyObjectPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * One onClick switch handles the clicks for every view registered in bindViews and setupToolbar;
 * that switch is the only click entry point besides the listeners built inside the dialogs.
 */
public class DriverDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Company the driver belongs to. Its company_id is sent by every list request in the chain and
     * by saveDriver, so the chain methods after requestFeeGroupList rely on it being set.
     */
    private ObjRegCompanyList.Item selectedCompany = null;
    /**
     * Company picked in the change-company dialog. It is held until the server answers in
     * handleChangeCompanyResult or the user cancels, and it becomes selectedCompany only when the
     * reply has a positive result code.
     */
    private ObjRegCompanyList.Item changeTargetCompany = null;
    /**
     * Driver record taken from the DRIVER_OBJ_LOAD reply. It stays null for a new driver, which
     * makes saveDriver start its flag words from 0 and makes the virtual-account methods return
     * early.
     */
    private ObjDriver driverObj = null;
    /**
     * The one picker or company dialog currently open. Each show method dismisses and clears it
     * before building a new one, and OK or an item click sets it back to null.
     */
    private CustomDialog dialog = null;
    private TextView companyNameView = null;
    private EditText driverNameInput = null;
    private TextView genderTypeView = null;
    private EditText socialNumInput = null;
    private EditText driverNumInput = null;
    private EditText realNameInput = null;
    private EditText realSocialNumInput = null;
    private EditText birthdateInput = null;
    private EditText deviceNumInput = null;
    private EditText contactNumInput = null;
    private TextView loginFlagView = null;
    private EditText memoInput = null;
    private EditText bankNameInput = null;
    private EditText bankAccountInput = null;
    private EditText bankOwnerInput = null;
    private EditText withdrawMinCashInput = null;
    private CheckBox withdrawableCheck = null;
    private TextView licenseNumInput = null;
    private TextView licenseTypeView = null;
    private EditText carNumInput = null;
    private TextView carTypeView = null;
    private EditText bohumNumInput = null;
    private TextView bohumEndDateView = null;
    private CheckBox bohumAutoLockCheck = null;
    private CheckBox deliveryCheck = null;
    private CheckBox quickCheck = null;
    private CheckBox errandCheck = null;
    private CheckBox motorcycleCheck = null;
    private CheckBox truckCheck = null;
    private CheckBox damasCheck = null;
    private CheckBox laboCheck = null;
    private CheckBox vanCheck = null;
    private EditText callMoneyInput = null;
    private TextView driverStateView = null;
    private TextView bohumStateView= null;
    private EditText orderFeeInput = null;
    private EditText orderFeeAddInput = null;
    private EditText reorderPenaltyInput = null;
    private EditText reorderState4PenaltyInput = null;
    private EditText orderCountInput = null;
    private EditText callDelayInput = null;
    private CheckBox orderCopyCheck = null;
    private CheckBox driverControlCheck = null;
    private CheckBox forcedAssignBlockCheck = null;
    private CheckBox orderSearchCheck = null;
    private CheckBox chatUserlistCheck = null;
    private CheckBox safetyHelmetCheck = null;
    private TextView feeGroupView = null;
    private TextView cashGroupView = null;
    private TextView joinDateView = null;
    private TextView workStartDateView = null;
    private TextView outDateView = null;
    private TextView quitMemoInput = null;
    private TextView operatingStartView = null;
    private TextView operatingEndView = null;
    private CheckBox operatingUseCheck = null;
    private ImageButton clearDateButton = null;
    private TextView vaccountNumView = null;
    private Button vaccountAssignButton = null;
    private Button vaccountDeleteButton = null;
    /**
     * Counters for one multi-account delete: requests expected, replies received, and replies with
     * result code "0000". onVaccountDeleteClick resets all three and handleVaccountDeleteResult
     * compares them.
     */
    private int vaccountDeleteTotal = 0;
    private int vaccountDeleteDone = 0;
    private int vaccountDeleteSuccess = 0;
    private TextView bohumTypeView = null;
    private TextView bohumInfoView = null;
    private TextView realNameTypeView = null;
    private TextView realNameCheckView = null;
    private RadioButton localRadio = null;
    private RadioButton foreignerRadio = null;
    private Button changeCompanyButton = null;
    private Button driverRequestButton = null;
    /**
     * Driver id read from the intent. It is -1 when no extra was passed, and only a value above 0
     * is treated as an existing driver by the checks below.
     */
    private int driverId = 0;
    /**
     * Selected code/label pairs for the picker fields. Each is null until a pick or a load;
     * saveDriver then sends 0, or 1 for driverState.
     */
    private ObjKeyStringPair genderType = null;
    private ObjKeyStringPair driverState = null;
    private ObjKeyStringPair licenseType = null;
    private ObjKeyStringPair carType = null;
    /**
     * Fee group picked or matched from the loaded driver; its group_id is saved as
     * driver_order_fee_group_id, and 0 is sent when it is null.
     */
    private ObjDriverOrderGroupList.Item feeGroup = null;
    /**
     * Last deduct group picked in the dialog; only its id is kept for saving, copied into
     * cashDeductGroupId.
     */
    private ObjDriverOrderGroupList.Item deductGroup = null;
    /**
     * Bohum type picked or matched from the loaded driver. It may be the placeholder that
     * addDefaultBohumType inserts at the head of the list.
     */
    private ObjCompanyDriverBohumTypeList.Item bohumType = null;
    /**
     * First item of the last virtual-account reply. Each handler that reads that reply resets it
     * to null before looking at the new list.
     */
    private ObjVAccountNewAssignInfo.Item vaccountNewAssignInfo = null;
    /**
     * Last date written by setDateText, packed as year*10000 + month*100 + day. Every date picker
     * opens at this value, whichever field it edits.
     */
    private int dateKey = 0;
    /**
     * Cash deduct group id saved with the driver. It comes from the loaded driver and is replaced
     * by a pick in the deduct group dialog; 0 or less is shown as not selected.
     */
    private int cashDeductGroupId = 0;
    /**
     * Guards the rebuild of companyListAdapter in filterCompanies.
     */
    final private Object listLock = new Object();
    /**
     * Adapter shared by both company dialogs. It is created on first use and refilled by
     * filterCompanies on every keystroke.
     */
    private DlgCompanySelectListAdapter companyListAdapter = null;
    /**
     * Bank picked in the settle bank dialog. requestVaccountAssign sends its obj and value, or
     * empty strings while nothing has been picked.
     */
    private ObjKeyObjectPair settleBank = null;
    /**
     * Operating hours packed as hour*100 + minute, so 14:05 is 1405. They are loaded from the
     * driver or set by the time pickers, and saved as operating_time_f and operating_time_t.
     */
    private int operatingStartTime = 0;
    private int operatingEndTime = 0;
    /**
     * Clock time when bindViews ran; both time pickers open at it rather than at the stored
     * operating hours.
     */
    private int nowHour = 0;
    private int nowMinute = 0;
    /**
     * Name, number and foreigner choice last confirmed, either by the real-name check or by a
     * loaded driver flagged as checked. The text watchers and the radio listener compare the
     * inputs against them, and an empty realName or realSocialNo turns that comparison off.
     */
    private String realName = "";
    private String realSocialNo = "";
    private boolean isForeigner = false;

    /**
     * Returns true when the caller must stop. That happens when the view is null, or when its
     * trimmed text is empty; in the empty case a toast shows the message and the field gets focus.
     * A value of only spaces counts as empty.
     */
    private boolean checkRequiredField(EditText view, String message) {
        if (view == null) {
            return true;
        }

        String text = view.getText().toString().trim();
        if (TsUtil.isEmptyString(text)) {
            getAppCore().showToast(message);
            view.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Shows the company name and the add-or-update button label, then starts the request chain for
     * that company's lists. Picking another company calls this again, so the group and bohum lists
     * always belong to the company shown.
     */
    private void refreshCompanyAndButton() {
        if (selectedCompany != null) {
            companyNameView.setText(selectedCompany.company_name);
        }

        // Any driverId of 0 or less, including the -1 of a missing extra, gets the add label.
        if (driverId > 0) {
            driverRequestButton.setText(getString(R.string.button_driver_update));
        } else {
            driverRequestButton.setText(getString(R.string.button_driver_request));
        }

        // Starts fee groups, then deduct groups, then bohum types, then the driver load;
        // handleJsonResponse advances each step.
        requestFeeGroupList();
    }

    /**
     * The change-company button shows only for an existing driver, and only when the login is a
     * level 0 or level 1 company, or a level 2 or 3 company whose level-1 config flag has the
     * USING_SUB_COMPANY_DRVSHP_CHANGE_COMPANY bit set.
     */
    private void updateChangeCompanyVisibility() {
        ObjLoginInfoHttp loginInfoHttp = getAppCore().getAppDoc().mLoginInfoHttp;
        boolean visible = driverId > 0
                && (loginInfoHttp.isLevel_0_Company()
                || loginInfoHttp.isLevel_1_Company()
                || ((loginInfoHttp.company_lev_1_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SUB_COMPANY_DRVSHP_CHANGE_COMPANY.getValue()) > 0
                && (loginInfoHttp.isLevel_2_Company() || loginInfoHttp.isLevel_3_Company())));
        changeCompanyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the toolbar title for add, update or view-only mode and wires the back button. It runs
     * after bindViews, so it can hide the request button that bindViews showed for a user who may
     * add drivers but not edit an existing one.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the title and the back button are left unset.
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // View-only mode applies only to an existing driver without edit authority; a new driver
        // always gets the request title.
        if (driverId > 0) {
            if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT)) {
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_driver_view);
                if (driverRequestButton != null) {
                    driverRequestButton.setVisibility(View.GONE);
                }
            } else {
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_driver_update);
            }
        } else {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_driver_request);
        }

        ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
    }

    /**
     * Looks up every form view, sets the default dates and click listeners, and adds the watchers
     * that track whether the real-name fields still match the last confirmed check. It must run
     * before anything else that touches the view fields.
     */
    private void bindViews() {
        companyNameView = findViewById(R.id.tvw_driver_company);
        driverNameInput = findViewById(R.id.edt_driver_name);
        genderTypeView = findViewById(R.id.tvw_change_gender_type);
        socialNumInput = findViewById(R.id.edt_driver_social);
        driverNumInput = findViewById(R.id.edt_driver_num);
        realNameInput = findViewById(R.id.edt_driver_name_2);
        realSocialNumInput = findViewById(R.id.edt_driver_social_2);
        birthdateInput = findViewById(R.id.edt_driver_birthdate);
        deviceNumInput = findViewById(R.id.edt_device_num);
        contactNumInput = findViewById(R.id.edt_driver_tel);
        loginFlagView = findViewById(R.id.tvw_driver_login_flag);
        memoInput = findViewById(R.id.edt_driver_memo);
        bankNameInput = findViewById(R.id.edt_driver_bank_name);
        bankAccountInput = findViewById(R.id.edt_driver_bank_account);
        bankOwnerInput = findViewById(R.id.edt_driver_bank_owner);
        withdrawMinCashInput = findViewById(R.id.edt_driver_withdraw_min_cash);
        withdrawableCheck = findViewById(R.id.chk_driver_withdrawable);
        licenseNumInput = findViewById(R.id.edt_driver_license_num);
        licenseTypeView = findViewById(R.id.tvw_change_license_type);
        carNumInput = findViewById(R.id.edt_driver_car_num);
        carTypeView = findViewById(R.id.tvw_change_car_type);
        bohumNumInput = findViewById(R.id.edt_driver_bohum_num);
        bohumEndDateView = findViewById(R.id.tvw_driver_bohum_end_date);
        bohumAutoLockCheck = findViewById(R.id.chk_driver_bohum_auto_lock);
        deliveryCheck = findViewById(R.id.chk_driver_job_baedal);
        quickCheck = findViewById(R.id.chk_driver_job_quick);
        errandCheck = findViewById(R.id.chk_driver_job_errand);
        motorcycleCheck = findViewById(R.id.chk_driver_car_01);
        truckCheck = findViewById(R.id.chk_driver_car_02);
        damasCheck = findViewById(R.id.chk_driver_car_03);
        laboCheck = findViewById(R.id.chk_driver_car_04);
        vanCheck = findViewById(R.id.chk_driver_car_05);
        callMoneyInput = findViewById(R.id.edt_driver_call_money);
        driverStateView = findViewById(R.id.tvw_change_driver_state);
        bohumStateView = findViewById(R.id.tvw_change_driver_bohum_state);
        orderFeeInput = findViewById(R.id.edt_driver_order_fee);
        orderFeeAddInput = findViewById(R.id.edt_driver_order_fee_add_amount);
        reorderPenaltyInput = findViewById(R.id.edt_driver_reorder_penalty);
        reorderState4PenaltyInput = findViewById(R.id.edt_driver_reorder_state_4_penalty);
        orderCountInput = findViewById(R.id.edt_driver_order_count);
        callDelayInput = findViewById(R.id.edt_driver_call_delay);
        orderCopyCheck = findViewById(R.id.chk_driver_option_01);
        driverControlCheck = findViewById(R.id.chk_driver_option_02);
        forcedAssignBlockCheck = findViewById(R.id.chk_driver_option_03);
        orderSearchCheck = findViewById(R.id.chk_driver_option_06);
        chatUserlistCheck = findViewById(R.id.chk_driver_config_flag_company_chat_userlist_show_forced);
        safetyHelmetCheck = findViewById(R.id.chk_driver_have_safety_helmet);
        feeGroupView = findViewById(R.id.tvw_change_driver_fee_group);
        cashGroupView = findViewById(R.id.tvw_change_driver_cash_group);
        joinDateView = findViewById(R.id.tvw_driver_work_join_date);
        workStartDateView = findViewById(R.id.tvw_driver_work_start_date);
        outDateView = findViewById(R.id.tvw_driver_out_datetime);
        quitMemoInput = findViewById(R.id.edt_driver_quit_memo);
        operatingStartView = findViewById(R.id.tvw_operating_time_f);
        operatingEndView = findViewById(R.id.tvw_operating_time_t);
        operatingUseCheck = findViewById(R.id.chk_operating_time_is_use);
        clearDateButton = findViewById(R.id.btn_date_clear);
        vaccountNumView = findViewById(R.id.tvw_vaccount_num);
        bohumTypeView = findViewById(R.id.tvw_bohum_type);
        bohumInfoView = findViewById(R.id.tvw_bohum_info);
        realNameTypeView = findViewById(R.id.tvw_driver_real_name_type);
        realNameCheckView = findViewById(R.id.tvw_driver_real_name_check);
        localRadio = findViewById(R.id.rbDriverLocal);
        foreignerRadio = findViewById(R.id.rbDriverForeigner);
        vaccountAssignButton = findViewById(R.id.btn_vaccount_assign);
        vaccountDeleteButton = findViewById(R.id.btn_vaccount_delete);
        changeCompanyButton = findViewById(R.id.btn_change_company);
        driverRequestButton = findViewById(R.id.btn_driver_request);

        // The save button shows when the user may either add or edit; setupToolbar narrows this
        // for existing drivers.
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_ADD)
                || getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT)) {
            driverRequestButton.setVisibility(View.VISIBLE);
        } else {
            driverRequestButton.setVisibility(View.GONE);
        }

        // All three dates start at today. This also leaves dateKey at today, so the first date
        // picker opens there.
        Calendar calendar = Calendar.getInstance();
        setDateText(bohumEndDateView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        setDateText(joinDateView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        setDateText(workStartDateView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        changeCompanyButton.setOnClickListener(this);
        companyNameView.setOnClickListener(this);
        genderTypeView.setOnClickListener(this);
        licenseTypeView.setOnClickListener(this);
        carTypeView.setOnClickListener(this);
        bohumEndDateView.setOnClickListener(this);
        driverStateView.setOnClickListener(this);
        bohumStateView.setOnClickListener(this);
        feeGroupView.setOnClickListener(this);
        cashGroupView.setOnClickListener(this);
        joinDateView.setOnClickListener(this);
        workStartDateView.setOnClickListener(this);
        outDateView.setOnClickListener(this);
        driverRequestButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        vaccountAssignButton.setOnClickListener(this);
        vaccountDeleteButton.setOnClickListener(this);
        operatingStartView.setOnClickListener(this);
        operatingEndView.setOnClickListener(this);
        bohumTypeView.setOnClickListener(this);
        clearDateButton.setOnClickListener(this);
        realNameCheckView.setOnClickListener(this);

        // The time pickers open at this captured time; it is not updated later.
        Calendar now = new GregorianCalendar();
        nowHour = now.get(Calendar.HOUR_OF_DAY);
        nowMinute = now.get(Calendar.MINUTE);

        realNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is compared until a check has succeeded. After that, any difference from
                // the confirmed name marks the record unchecked and shows the check button, and
                // typing the exact confirmed name back restores the checked state.
                if (TsUtil.isEmptyString(realName)) {
                    return;
                }

                if (!realName.equals(s.toString())) {
                    realNameTypeView.setText(getString(R.string.text_driver_real_name_uncheck));
                    realNameCheckView.setVisibility(View.VISIBLE);
                } else {
                    realNameTypeView.setText(getString(R.string.text_driver_real_name_check));
                    realNameCheckView.setVisibility(View.GONE);
                }
            }
        });

        realSocialNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the confirmed number: with confirmed value X, changing the field
                // to X plus one digit shows the check button, and deleting that digit hides it
                // again.
                if (TsUtil.isEmptyString(realSocialNo)) {
                    return;
                }

                if (!realSocialNo.equals(s.toString())) {
                    realNameTypeView.setText(getString(R.string.text_driver_real_name_uncheck));
                    realNameCheckView.setVisibility(View.VISIBLE);
                } else {
                    realNameTypeView.setText(getString(R.string.text_driver_real_name_check));
                    realNameCheckView.setVisibility(View.GONE);
                }
            }
        });

        foreignerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only reacts while both fields still equal the confirmed values. Then a foreigner
                // choice different from the confirmed one marks the record unchecked, and
                // switching back marks it checked.
                if (TsUtil.isEmptyString(realSocialNo)
                        || TsUtil.isEmptyString(realName)
                        || !realName.equals(realNameInput.getText().toString())
                        || !realSocialNo.equals(realSocialNumInput.getText().toString())) {
                    return;
                }

                if (isForeigner != isChecked) {
                    realNameTypeView.setText(getString(R.string.text_driver_real_name_uncheck));
                    realNameCheckView.setVisibility(View.VISIBLE);
                } else {
                    realNameTypeView.setText(getString(R.string.text_driver_real_name_check));
                    realNameCheckView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns whether virtual-account issue and delete may go ahead. It is allowed when the
     * level-2 extended flag's DISABLE_COMPANY_LEVEL_2_DRIVER_VACCOUNT_ISSUE bit is clear. With the
     * bit set, it is still allowed when the logged-in company is itself the level 0, 1 or 2
     * company. A refusal shows a message box.
     */
    private boolean checkVaccountIssuePermission() {
        ObjLoginInfoHttp login = getAppCore().getAppDoc().mLoginInfoHttp;
        boolean allowed = (login.company_lev_2_config_extend_flag
                & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.DISABLE_COMPANY_LEVEL_2_DRIVER_VACCOUNT_ISSUE.getValue()) <= 0;

        if (!allowed && (
                login.company_level_0_id == getAppCore().getAppDoc().getLoginCompanyId()
                        || login.company_level_1_id == getAppCore().getAppDoc().getLoginCompanyId()
                        || login.company_level_2_id == getAppCore().getAppDoc().getLoginCompanyId())) {
            allowed = true;
        }

        if (!allowed) {
            showMessageBox(getString(R.string.DisableDriverVaccountIssue));
        }

        return allowed;
    }

    /**
     * An empty keyword matches every company. Otherwise a company matches when its company_num
     * contains the keyword, or when TsUtil.isTextSearch accepts its name.
     */
    private boolean matchesCompanySearch(ObjRegCompanyList.Item item, String keyword) {
        if (keyword.equals("")) {
            return true;
        }
        if (item.company_num.contains(keyword)) {
            return true;
        }
        return TsUtil.isTextSearch(item.company_name, keyword);
    }

    /**
     * Routes a JSON reply by its procedure name. The fee and deduct group replies only start the
     * next request in the load chain; the dialogs and handleDriverLoaded read those lists later
     * from getAppDoc(). A null payload is ignored.
     */
    private void handleJsonResponse(final IAppNotify.APP_NOTIFY event, Object data) {
        if (data == null) {
            return;
        }

        ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest) data;
        switch (protocolHttpRest.getProcName()) {
            case DRIVER_OBJ_SAVE:
                handleDriverSaveResult();
                break;
            case COMPANY_DRIVER_BOHUM_TYPE_LIST:
                handleBohumTypeList();
                break;
            case DRIVER_OBJ_LOAD:
                handleDriverLoaded();
                break;
            case DRIVER_ORDER_FEE_GROUP_LIST:
                requestDeductGroupList();
                break;
            case DRIVER_ORDER_DEDUCT_GROUP_LIST:
                requestBohumTypeList();
                break;
            // Both of these assign replies share one handler.
            case WELCOME_VACCOUNT_ASSIGN:
            case KICC_VACCOUNT_ASSIGN:
                handleVaccountAssignResult();
                break;
            // This assign reply is handled after a two-second notice instead of at once.
            case KSNET_VACCOUNT_ASSIGN:
                showAliveMessageThenRefresh();
                break;
            // All three delete replies feed the counting handler.
            case KICC_VACCOUNT_DELETE:
            case WELCOME_VACCOUNT_DELETE:
            case KSNET_VACCOUNT_DELETE:
                handleVaccountDeleteResult();
                break;
            case VACCOUNT_NEW_ASSIGN_INFO:
                handleVaccountNewAssignInfo();
                break;
            case VACCOUNT_OBJ_LOAD:
                handleVaccountObjLoaded();
                break;
            case VACCOUNT_OBJ_DEL:
                handleVaccountDelResult();
                break;
            case DRIVER_CHANGE_COMPANY:
                handleChangeCompanyResult();
                break;
            case IS_REAL_NAME:
                handleRealNameResult();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the change-company reply. It shows any message, and on a positive ret_cd it adopts
     * the target company, marks the driver list changed and reloads the lists for the new company.
     * The result and the pending target are cleared either way.
     */
    private void handleChangeCompanyResult() {
        displayLoading(false);
        ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
        if (result != null) {
            if (!TsUtil.isEmptyString(result.ret_msg)) {
                showMessageBox(result.ret_msg);
            }
            if (result.ret_cd > 0) {
                selectedCompany = changeTargetCompany;
                getAppCore().getAppDoc().setDriverListChange(true);
                refreshCompanyAndButton();
            }
            getAppCore().getAppDoc().mProcedureResult = null;
        }
        changeTargetCompany = null;
    }

    /**
     * Last step of the list chain. It inserts the placeholder bohum type, then either ends loading
     * for a new driver or loads the existing driver, whose handler ends loading.
     */
    private void handleBohumTypeList() {
        addDefaultBohumType();

        // The wait flag set by requestFeeGroupList is cleared here for a new driver, since no
        // driver load follows.
        if (driverId <= 0) {
            setWaitHttpRes(false);
            displayLoading(false);
            bohumType = null;
            bohumTypeView.setText(getString(R.string.text_driver_not_selected));
            bohumInfoView.setText(getString(R.string.driver_detail_bohum_info));
        } else {
            requestDriverLoad();
        }
    }

    /**
     * On success it stores the confirmed name, number and foreigner flag from the reply and marks
     * the record checked; these values then drive the watchers set up in bindViews. On failure
     * only the server message is shown. The shared result is cleared in both cases.
     */
    private void handleRealNameResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        ObjDriverRealName result = getAppCore().getAppDoc().mDriverRealName;
        if (result != null) {
            if (result.getReturnCode() > 0) {
                realName = result.getName();
                realSocialNo = result.getSsnOrResidenceNo();
                isForeigner = result.getForeigner();
                realNameCheckView.setVisibility(View.GONE);
                realNameTypeView.setText(getString(R.string.text_driver_real_name_check));
            } else {
                if (!TsUtil.isEmptyString(result.getReturnMessage())) {
                    showMessageBox(result.getReturnMessage());
                }
            }
        }

        getAppCore().getAppDoc().mDriverRealName = null;
    }

    /**
     * Shows a message that cannot be cancelled for 2000 ms, then closes it and handles the reply
     * like the other assign replies. The Handler posts to the thread that created it.
     */
    private void showAliveMessageThenRefresh() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getAppCore().getAppCurrentActivity());
        builder.setMessage(getString(R.string.alive_receive_message));

        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.setCancelable(false);
        alert.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alert.dismiss();
                handleVaccountAssignResult();
            }
        }, 2000);
    }

    /**
     * Fills the form from the loaded driver. The code lookups use lists fetched earlier in the
     * chain, so the fee group and bohum type stay unset when those lists are missing. The company
     * field is disabled because a loaded driver changes company only through the change-company
     * button.
     */
    private void handleDriverLoaded() {
        setWaitHttpRes(false);
        displayLoading(false);

        // requestDriverLoad cleared this field, so null here means the reply brought no driver.
        if (getAppCore().getAppDoc().mDriverObj == null) {
            return;
        }

        driverObj = getAppCore().getAppDoc().mDriverObj;
        companyNameView.setEnabled(false);
        genderType = getAppCore().getAppDoc().mDlgSelListGenderType.getObject(driverObj.driver_gender_type);
        driverState = getAppCore().getAppDoc().mDlgSelListDriverStateType.getObject(driverObj.state_cd);
        licenseType = getAppCore().getAppDoc().mDlgSelListDriverLicenseType.getObject(driverObj.license_type_cd);
        carType = getAppCore().getAppDoc().mDlgSelListDriverCarType.getObject(driverObj.car_type_cd);

        if (getAppCore().getAppDoc().mDriverOrderFeeGroupList != null) {
            feeGroup = getAppCore().getAppDoc().mDriverOrderFeeGroupList.getObject(driverObj.driver_order_fee_group_id);
        }

        if (getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst != null) {
            bohumType = getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst.getObject(driverObj.bohum_type_cd);
            if (bohumType != null) {
                bohumTypeView.setText(bohumType.bohum_type_name);
                bohumInfoView.setText(bohumType.bohum_memo);
            } else {
                bohumTypeView.setText(getString(R.string.text_driver_not_selected));
                bohumInfoView.setText(getString(R.string.driver_detail_bohum_info));
            }
        }

        companyNameView.setText(driverObj.company_name);
        driverNameInput.setText(driverObj.driver_name);
        if (genderType != null) {
            genderTypeView.setText(genderType.value);
        }
        socialNumInput.setText(driverObj.driver_social_num);
        // These setText calls fire the real-name watchers, which return early while realName and
        // realSocialNo are still empty; the confirmed values are assigned only near the end of
        // this method.
        realNameInput.setText(driverObj.driver_name_2);
        realSocialNumInput.setText(driverObj.driver_social_num_2);
        birthdateInput.setText(driverObj.driver_birthdate);
        driverNumInput.setText(driverObj.driver_num);
        deviceNumInput.setText(driverObj.driver_device_num);
        contactNumInput.setText(driverObj.driver_contact_num);
        memoInput.setText(driverObj.memo);
        bankNameInput.setText(driverObj.account_bank_name);
        bankAccountInput.setText(driverObj.account_num);
        bankOwnerInput.setText(driverObj.account_person_name);
        // Numbers are shown as plain text or through TsUtil.formatMoney; saveDriver removes commas
        // before parsing them back.
        withdrawMinCashInput.setText("" + driverObj.driver_withdraw_min_remain);
        withdrawableCheck.setChecked(1 == driverObj.driver_withdraw_flag);
        licenseNumInput.setText(driverObj.license_num);
        if (licenseType != null) {
            licenseTypeView.setText(licenseType.value);
        }
        carNumInput.setText(driverObj.car_num);
        if (carType != null) {
            carTypeView.setText(carType.value);
        }
        bohumEndDateView.setText(driverObj.bohum_end_datetime);
        // Each check box shows one bit of a flag word; saveDriver rebuilds the same bits from the
        // boxes.
        bohumAutoLockCheck.setChecked((ObjDriver.DRIVER_CONFIG_FLAG.BOHUM_END_AUTO_LOCK.getValue() & driverObj.driver_config_flag) > 0);
        deliveryCheck.setChecked((ObjDriver.ORDER_OBTAIN_ORDER_TYPE_FLAG.DELIVERY.getValue() & driverObj.order_obtain_order_type_flag) > 0);
        quickCheck.setChecked((ObjDriver.ORDER_OBTAIN_ORDER_TYPE_FLAG.QUICK.getValue() & driverObj.order_obtain_order_type_flag) > 0);
        errandCheck.setChecked((ObjDriver.ORDER_OBTAIN_ORDER_TYPE_FLAG.ERRAND.getValue() & driverObj.order_obtain_order_type_flag) > 0);
        motorcycleCheck.setChecked((ObjDriver.ORDER_OBTAIN_FLAG.MOTORCYCLE.getValue() & driverObj.order_obtain_flag) > 0);
        truckCheck.setChecked((ObjDriver.ORDER_OBTAIN_FLAG.TRUCK.getValue() & driverObj.order_obtain_flag) > 0);
        damasCheck.setChecked((ObjDriver.ORDER_OBTAIN_FLAG.DAMAS.getValue() & driverObj.order_obtain_flag) > 0);
        laboCheck.setChecked((ObjDriver.ORDER_OBTAIN_FLAG.LABO.getValue() & driverObj.order_obtain_flag) > 0);
        vanCheck.setChecked((ObjDriver.ORDER_OBTAIN_FLAG.VAN.getValue() & driverObj.order_obtain_flag) > 0);
        safetyHelmetCheck.setChecked((ObjDriver.EQUIPMENT_OPTION_FLAG.DRIVER_HAVE_SAFETY_HELMET.getValue() & driverObj.equipment_option_flag) > 0);
        callMoneyInput.setText(TsUtil.formatMoney(driverObj.driver_cash_amount));
        if (driverState != null) {
            driverStateView.setText(driverState.value);
        }
        // The bohum state is always shown empty and always saved as 0.
        bohumStateView.setText("");
        orderFeeInput.setText(TsUtil.formatMoney(driverObj.driver_order_fee));
        orderFeeAddInput.setText(TsUtil.formatMoney(driverObj.driver_order_fee_add_amount));
        reorderPenaltyInput.setText("" + driverObj.driver_reorder_penalty_point);
        reorderState4PenaltyInput.setText("" + driverObj.driver_reorder_state_4_penalty_point);
        orderCountInput.setText("" + driverObj.order_max_running_count);
        callDelayInput.setText("" + driverObj.order_obtain_delay_sec);
        orderCopyCheck.setChecked((ObjDriver.DRIVER_CONFIG_FLAG.ORDER_COPY.getValue() & driverObj.driver_config_flag) > 0);
        driverControlCheck.setChecked((ObjDriver.DRIVER_CONFIG_FLAG.DRIVER_CONTROL.getValue() & driverObj.driver_config_flag) > 0);
        forcedAssignBlockCheck.setChecked((ObjDriver.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_BLOCK.getValue() & driverObj.driver_config_flag) > 0);
        orderSearchCheck.setChecked((ObjDriver.DRIVER_CONFIG_FLAG.ORDER_SEARCH.getValue() & driverObj.driver_config_flag) > 0);
        chatUserlistCheck.setChecked((ObjDriver.DRIVER_CONFIG_FLAG.COMPANY_CHAT_USERLIST_SHOW_FORCED.getValue() & driverObj.driver_config_flag) > 0);

        if (feeGroup != null) {
            feeGroupView.setText(feeGroup.group_name);
        }

        cashDeductGroupId = driverObj.driver_cash_deduct_group_id;
        // A group id of 0 or less shows the not-selected label instead of the loaded group name.
        if (cashDeductGroupId <= 0) {
            cashGroupView.setText(getString(R.string.text_driver_not_selected));
        } else {
            cashGroupView.setText(driverObj.driver_cash_deduct_group_nameString);
        }

        joinDateView.setText(driverObj.join_datetime);
        workStartDateView.setText(driverObj.work_begin_datetime);
        outDateView.setText(driverObj.out_datetime);
        quitMemoInput.setText(driverObj.work_end_memo);
        operatingStartTime = driverObj.operating_time_f;
        operatingEndTime = driverObj.operating_time_t;
        // Splits hour*100 + minute back into hh:mm, so 930 shows as 09:30.
        operatingStartView.setText(String.format("%02d:%02d", driverObj.operating_time_f / 100, driverObj.operating_time_f % 100));
        operatingEndView.setText(String.format("%02d:%02d", driverObj.operating_time_t / 100, driverObj.operating_time_t % 100));
        operatingUseCheck.setChecked(1 == driverObj.operating_time_is_use);

        // Builds a warning line from driver_login_flag. Bit 1 set adds the first label, bit 2
        // clear adds the second, and bit 4 set adds the third, joined by commas. For example 6
        // shows only the third label, 1 shows the first two, and 0 shows only the second.
        String sLoginFlag = "";
        if ((driverObj.driver_login_flag & 1) > 0) {
            sLoginFlag += "" + "에뮬레이터";
        }
        if ((driverObj.driver_login_flag & 2) <= 0) {
            sLoginFlag += TsUtil.isEmptyString(sLoginFlag) ? "" : ", ";
            sLoginFlag += "" + "배터리 사용량 최적화 목록에서 제외 안함";
        }
        if ((driverObj.driver_login_flag & 4) > 0) {
            sLoginFlag += TsUtil.isEmptyString(sLoginFlag) ? "" : ", ";
            sLoginFlag += "" + "백그라운드 위치 허용 안함";
        }
        // With no labels the line is hidden.
        if (TsUtil.isEmptyString(sLoginFlag)) {
            loginFlagView.setVisibility(View.GONE);
        } else {
            loginFlagView.setVisibility(View.VISIBLE);
            loginFlagView.setText(sLoginFlag);
        }

        driverRequestButton.setText(getString(R.string.button_driver_update));
        // A driver already flagged as real-name checked starts in the checked state, with the
        // confirmed values taken from the loaded name and number; otherwise the check button is
        // shown. The radio is set before realName is assigned, so on a first load its listener
        // returns early.
        if ((ObjDriver.DRIVER_CONFIG_FLAG.IS_DRIVER_REAL_NAME_CHECK.getValue() & driverObj.driver_config_flag) > 0) {
            isForeigner = ((ObjDriver.DRIVER_CONFIG_FLAG.IS_DRIVER_FOREIGNER.getValue() & driverObj.driver_config_flag) > 0);
            foreignerRadio.setChecked(isForeigner);

            realNameCheckView.setVisibility(View.GONE);
            realNameTypeView.setText(getString(R.string.text_driver_real_name_check));

            realName = driverObj.driver_name_2;
            realSocialNo = driverObj.driver_social_num_2;
        } else {
            realNameCheckView.setVisibility(View.VISIBLE);
            realNameTypeView.setText(getString(R.string.text_driver_real_name_uncheck));
        }

        // Continues the chain with the virtual account lookup.
        loadVaccount();
    }

    /**
     * Handles the save reply. A positive ret_cd shows the message and, on OK, marks the driver
     * list changed and leaves the screen; otherwise the message is shown and the result cleared,
     * so the form stays open for editing.
     */
    private void handleDriverSaveResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult proc = getAppCore().getAppDoc().mProcedureResult;
            int ret_cd = proc.ret_cd;
            String ret_msg = proc.ret_msg;
            if (ret_cd > 0) {
                showMessageBox(ret_msg, new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        getAppCore().getAppDoc().setDriverListChange(true);
                        getAppCore().getAppDoc().mProcedureResult = null;
                        onBackPressed();
                    }

                    @Override
                    public void onCenterClickListener() {
                        //SUPPRESS CHECKSTYLE
                    }

                    @Override
                    public void onCancelClickListener() {
                        //SUPPRESS CHECKSTYLE
                    }
                });
            } else {
                showMessageBox(ret_msg);
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    /**
     * Shared handler for the assign replies. Result code "0000" reloads the account so the view
     * shows the new number; any other code shows the message. The result is cleared only on
     * failure.
     */
    private void handleVaccountAssignResult() {
        displayLoading(false);
        if (getAppCore().getAppDoc().mVaccountResult != null) {
            ObjVAccountResult result = getAppCore().getAppDoc().mVaccountResult;
            if (result.ret_cd.equals("0000")) {
                loadVaccount();
            } else {
                showMessageBox(result.ret_msg);
                getAppCore().getAppDoc().mVaccountResult = null;
            }
        }
    }

    /**
     * Called once per delete reply. Each reply counts as done, and as a success when its code is
     * "0000". When done reaches total the account is reloaded and the failures reported. For
     * example three requests with one failure show the single-failure message after the third
     * reply, and two failures show the count message with 2.
     */
    private void handleVaccountDeleteResult() {
        vaccountDeleteDone++;
        displayLoading(false);

        if (getAppCore().getAppDoc().mVaccountResult != null) {
            if (getAppCore().getAppDoc().mVaccountResult.ret_cd.equals("0000")) {
                vaccountDeleteSuccess++;
            }
        }
        getAppCore().getAppDoc().mVaccountResult = null;

        if (vaccountDeleteTotal == vaccountDeleteDone) {
            loadVaccount();
            if (vaccountDeleteSuccess < vaccountDeleteTotal) {
                if (1 < (vaccountDeleteTotal - vaccountDeleteSuccess)) {
                    showMessageBox(String.format(getString(R.string.failed_vaccount_delete_array), (vaccountDeleteTotal - vaccountDeleteSuccess)));
                } else if (1 == (vaccountDeleteTotal - vaccountDeleteSuccess)) {
                    showMessageBox(getString(R.string.failed_vaccount_delete_single));
                }
            }
        }
    }

    /**
     * Handles VACCOUNT_NEW_ASSIGN_INFO. It takes the first offered account and sends the assign
     * request that matches its agency code. An offer whose nonzero agency differs from the
     * driver's, or whose agency is 0, is refused with a message before any request is built.
     */
    private void handleVaccountNewAssignInfo() {
        displayLoading(false);
        vaccountNewAssignInfo = null;

        if (getAppCore().getAppDoc().mVaccountNewAssignInfo != null) {
            if (getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().size() > 0) {
                vaccountNewAssignInfo = getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().get(0);
            }
        }

        if (vaccountNewAssignInfo != null) {
            int vaccount_agency_cd = vaccountNewAssignInfo.vaccount_agency_cd;
            String vaccount_num = vaccountNewAssignInfo.vaccount_num;
            String vaccount_bank_code = vaccountNewAssignInfo.vaccount_bank_code;
            long ksnet_vaccount_no = vaccountNewAssignInfo.extra_data_int64;
            int assign_user_type_cd = ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.DRIVER.getValue();
            int assign_user_id = driverId;
            String assign_user_name = vaccountNewAssignInfo.assign_user_name;
            String assign_user_use_purpose = vaccountNewAssignInfo.assign_user_use_purpose;
            String assign_proc_company_user_name = getAppCore().getAppDoc().mLoginInfoHttp.company_user_name;

            if (vaccount_agency_cd != 0 && driverObj.vaccount_agency_cd != vaccount_agency_cd) {
                showMessageBox(getString(R.string.failed_not_vaccount_other));
                return;
            }

            if (vaccount_agency_cd == 0) {
                showMessageBox(getString(R.string.failed_not_vaccount_system));
                return;
            }

            HTTP apiCd = null;
            byte[] postBytes = null;
            // Agency codes are grouped by which assign request they use; codes not listed send
            // nothing, and loading is already off.
            switch (vaccountNewAssignInfo.vaccount_agency_cd) {
                case 5:
                case 452:
                case 501:
                case 602:
                case 651:
                case 702:
                case 1001:
                case 962:
                    // In this group a number longer than 4 characters is refused, and
                    // extra_data_int64 of 0 is refused as a duplicate; both messages reload the
                    // account on OK. A 5-character number fails the first test, while 4 characters
                    // pass it.
                    if (4 < vaccount_num.length()) {
                        showMessageBox(getString(R.string.failed_vaccount_num),
                                new CustomDialogListener() {
                                    @Override
                                    public void onOkClickListener() {
                                        loadVaccount();
                                    }

                                    @Override
                                    public void onCenterClickListener() {
                                        //SUPPRESS CHECKSTYLE
                                    }

                                    @Override
                                    public void onCancelClickListener() {
                                        //SUPPRESS CHECKSTYLE
                                    }
                                });
                        return;
                    }
                    if (0 == ksnet_vaccount_no) {
                        showMessageBox(getString(R.string.failed_vaccount_num_dup),
                                new CustomDialogListener() {
                                    @Override
                                    public void onOkClickListener() {
                                        loadVaccount();
                                    }

                                    @Override
                                    public void onCenterClickListener() {
                                        //SUPPRESS CHECKSTYLE
                                    }

                                    @Override
                                    public void onCancelClickListener() {
                                        //SUPPRESS CHECKSTYLE
                                    }
                                });
                        return;
                    }

                    // extra_data_int64 is passed as the account number for this group's request
                    // body.
                    apiCd = HTTP.KSNET_VACCOUNT_ASSIGN;
                    postBytes = ObjVAccountKsNet.requestVAccountAssignByte(this
                            , ksnet_vaccount_no
                            , vaccount_agency_cd
                            , vaccount_num
                            , vaccount_bank_code
                            , assign_user_type_cd
                            , assign_user_id
                            , assign_user_name
                            , assign_user_use_purpose
                            , assign_proc_company_user_name);
                    break;

                case 1:
                    apiCd = HTTP.KICC_VACCOUNT_ASSIGN;
                    postBytes = ObjVAccountKICC.requestVAccountAssignByte(this
                            , vaccount_agency_cd
                            , vaccount_num
                            , assign_user_type_cd
                            , assign_user_id
                            , assign_user_name
                            , assign_user_use_purpose
                            , assign_proc_company_user_name);
                    break;

                // These codes send no assign request: an empty number shows a message, and any
                // other number just reloads the account.
                case 551:
                case 751:
                    if (vaccountNewAssignInfo.vaccount_num.length() <= 0) {
                        showMessageBox(getString(R.string.failed_vaccount_length_0));
                    } else {
                        loadVaccount();
                    }
                    break;
                // Same handling as the codes above.
                case 25:
                    if (vaccountNewAssignInfo.vaccount_num.length() <= 0) {
                        showMessageBox(getString(R.string.failed_vaccount_length_0));
                    } else {
                        loadVaccount();
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 15:
                case 35:
                case 45:
                case 70:
                case 951:
                case 961:
                case 1101:
                    apiCd = HTTP.WELCOME_VACCOUNT_ASSIGN;
                    postBytes = ObjVAccountWelcome.requestVAccountAssignByte(this
                            , vaccount_agency_cd
                            , vaccount_num
                            , assign_user_type_cd
                            , assign_user_id
                            , assign_user_name
                            , assign_user_use_purpose
                            , assign_proc_company_user_name);
                    break;
                default:
                    break;
            }

            // Only a built request body is sent. Its reply comes back under apiCd and is handled
            // by handleVaccountAssignResult or showAliveMessageThenRefresh.
            if (postBytes != null) {
                displayLoading(true);
                getAppCore().onRequestByteData(apiCd
                        , null
                        , postBytes
                        , false
                        , null);
            }
        }
    }

    /**
     * Handles VACCOUNT_OBJ_DEL. A positive ret_cd reloads the account, otherwise the message is
     * shown; the result is cleared in both cases.
     */
    private void handleVaccountDelResult() {
        displayLoading(false);
        vaccountNewAssignInfo = null;
        if (getAppCore().getAppDoc().mProcedureResult == null) {
            return;
        }

        ObjProcedureResult proc = getAppCore().getAppDoc().mProcedureResult;
        if (proc.ret_cd > 0) {
            loadVaccount();
        } else {
            showMessageBox(proc.ret_msg);
        }

        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * Shows the first loaded account as its number followed by the bank name in parentheses when
     * there is one, e.g. "12345 (name)". An empty number, or no item at all, shows the assign
     * button; a number shows the delete button instead. The list stays in getAppDoc(), where
     * onVaccountDeleteClick reads it.
     */
    private void handleVaccountObjLoaded() {
        displayLoading(false);
        vaccountNewAssignInfo = null;
        if (getAppCore().getAppDoc().mVaccountNewAssignInfo != null) {
            if (getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().size() > 0) {
                vaccountNewAssignInfo = getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().get(0);
            }
        }

        if (vaccountNewAssignInfo != null) {
            String account = vaccountNewAssignInfo.vaccount_num;
            if (!TsUtil.isEmptyString(vaccountNewAssignInfo.vaccount_bank_name)) {
                account = String.format("%s (%s)", account, vaccountNewAssignInfo.vaccount_bank_name);
            }
            vaccountNumView.setText(account);
            if (TsUtil.isEmptyString(vaccountNewAssignInfo.vaccount_num)) {
                vaccountAssignButton.setVisibility(View.VISIBLE);
                vaccountDeleteButton.setVisibility(View.GONE);
            } else {
                vaccountAssignButton.setVisibility(View.GONE);
                vaccountDeleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            vaccountNumView.setText("");
            vaccountAssignButton.setVisibility(View.VISIBLE);
            vaccountDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Third request in the chain. selectedCompany is set here, because requestFeeGroupList returns
     * early without it and nothing later in the chain starts.
     */
    private void requestBohumTypeList() {
        String[] paramNames = {
                "company_id=" + selectedCompany.company_id
        };
        getAppCore().onRequestJsonData(HTTP.COMPANY_DRIVER_BOHUM_TYPE_LIST, null, paramNames, null, false, null);
    }

    /**
     * Clears the old driver first so handleDriverLoaded can tell a reply without a driver from a
     * stale one. For a new driver it does nothing.
     */
    private void requestDriverLoad() {
        if (driverId <= 0) {
            return;
        }

        getAppCore().getAppDoc().mDriverObj = null;
        String[] paramNames = {
                "driver_id=" + driverId
        };
        getAppCore().onRequestJsonData(HTTP.DRIVER_OBJ_LOAD, null, paramNames, null, false, null);
    }

    /**
     * Validates the form, packs the check boxes into flag words and sends DRIVER_OBJ_SAVE. Each
     * failing check shows a toast, focuses the field where there is one, and sends nothing.
     */
    private void saveDriver() {
        if (selectedCompany == null) {
            getAppCore().showToast(getString(R.string.failed_not_company));
            return;
        }

        // Name, driver number and device number are the required text fields, checked in this
        // order.
        if (checkRequiredField(driverNameInput, getString(R.string.fail_driver_name_empty))) {
            return;
        }

        if (checkRequiredField(driverNumInput, getString(R.string.fail_driver_num_empty))) {
            return;
        }

        if (checkRequiredField(deviceNumInput, getString(R.string.fail_device_num_empty))) {
            return;
        }

        // Every numeric field follows the same rule: empty means 0, and commas are removed, so
        // "1,500" becomes 1500. A negative value, or text that is not an int, including values
        // beyond the int range, stops the save with that field's toast.
        int withdrawMinCash;
        try {
            String cashText = withdrawMinCashInput.getText().toString();
            if (TsUtil.isEmptyString(cashText)) {
                withdrawMinCash = 0;
            } else {
                withdrawMinCash = Integer.parseInt(cashText.replace(",", ""));
            }

            if (withdrawMinCash < 0) {
                getAppCore().showToast(getString(R.string.edit_driver_withdraw_min_cash_empty));
                withdrawMinCashInput.requestFocus();
                return;
            }
        } catch (NumberFormatException ex) {
            getAppCore().showToast(getString(R.string.edit_driver_withdraw_min_cash_empty));
            withdrawMinCashInput.requestFocus();
            return;
        }

        int driverOrderFee;
        try {
            String feeText = orderFeeInput.getText().toString();
            if (TsUtil.isEmptyString(feeText)) {
                driverOrderFee = 0;
            } else {
                driverOrderFee = Integer.parseInt(feeText.replace(",", ""));
            }

            if (driverOrderFee < 0) {
                getAppCore().showToast(getString(R.string.edit_driver_driver_order_fee_empty));
                orderFeeInput.requestFocus();
                return;
            }
        } catch (NumberFormatException ex) {
            getAppCore().showToast(getString(R.string.edit_driver_driver_order_fee_empty));
            orderFeeInput.requestFocus();
            return;
        }

        int driverOrderFeeAdd;
        try {
            String feeAddText = orderFeeAddInput.getText().toString();
            if (TsUtil.isEmptyString(feeAddText)) {
                driverOrderFeeAdd = 0;
            } else {
                driverOrderFeeAdd = Integer.parseInt(feeAddText.replace(",", ""));
            }

            if (driverOrderFeeAdd < 0) {
                getAppCore().showToast(getString(R.string.edit_driver_driver_order_fee_add_amount_empty));
                orderFeeAddInput.requestFocus();
                return;
            }
        } catch (NumberFormatException ex) {
            getAppCore().showToast(getString(R.string.edit_driver_driver_order_fee_add_amount_empty));
            orderFeeAddInput.requestFocus();
            return;
        }

        int driverReorderPenaltyPoint;
        try {
            String reorderText = reorderPenaltyInput.getText().toString();
            if (TsUtil.isEmptyString(reorderText)) {
                driverReorderPenaltyPoint = 0;
            } else {
                driverReorderPenaltyPoint = Integer.parseInt(reorderText.replace(",", ""));
            }

            if (driverReorderPenaltyPoint < 0) {
                getAppCore().showToast(getString(R.string.edit_driver_reorder_penalty_empty));
                reorderPenaltyInput.requestFocus();
                return;
            }
        } catch (NumberFormatException ex) {
            getAppCore().showToast(getString(R.string.edit_driver_reorder_penalty_empty));
            reorderPenaltyInput.requestFocus();
            return;
        }

        int driverReorderState4PenaltyPoint;
        try {
            String reorder4Text = reorderState4PenaltyInput.getText().toString();
            if (TsUtil.isEmptyString(reorder4Text)) {
                driverReorderState4PenaltyPoint = 0;
            } else {
                driverReorderState4PenaltyPoint = Integer.parseInt(reorder4Text.replace(",", ""));
            }

            if (driverReorderState4PenaltyPoint < 0) {
                // This field shares its message with the other penalty field.
                getAppCore().showToast(getString(R.string.edit_driver_reorder_penalty_empty));
                reorderState4PenaltyInput.requestFocus();
                return;
            }
        } catch (NumberFormatException ex) {
            getAppCore().showToast(getString(R.string.edit_driver_reorder_penalty_empty));
            reorderState4PenaltyInput.requestFocus();
            return;
        }

        int orderMaxRunningCount;
        try {
            String orderCountText = orderCountInput.getText().toString();
            if (TsUtil.isEmptyString(orderCountText)) {
                orderMaxRunningCount = 0;
            } else {
                orderMaxRunningCount = Integer.parseInt(orderCountText.replace(",", ""));
            }

            if (orderMaxRunningCount < 0) {
                getAppCore().showToast(getString(R.string.edit_driver_running_order_count_empty));
                orderCountInput.requestFocus();
                return;
            }
        } catch (NumberFormatException ex) {
            getAppCore().showToast(getString(R.string.edit_driver_running_order_count_empty));
            orderCountInput.requestFocus();
            return;
        }

        int orderObtainDelaySec;
        try {
            String delayText = callDelayInput.getText().toString();
            if (TsUtil.isEmptyString(delayText)) {
                orderObtainDelaySec = 0;
            } else {
                orderObtainDelaySec = Integer.parseInt(delayText.replace(",", ""));
            }

            if (orderObtainDelaySec < 0) {
                getAppCore().showToast(getString(R.string.edit_driver_order_delay_empty));
                callDelayInput.requestFocus();
                return;
            }
        } catch (NumberFormatException ex) {
            getAppCore().showToast(getString(R.string.edit_driver_order_delay_empty));
            callDelayInput.requestFocus();
            return;
        }

        // Config and equipment flags start from the loaded driver's values, so bits with no box on
        // this form keep their value; each box then sets or clears only its own bit. A new driver
        // starts from 0.
        int orFlag = driverObj == null ? 0 : driverObj.driver_config_flag;
        int orEqFlag = driverObj == null ? 0 : driverObj.equipment_option_flag;

        if (bohumAutoLockCheck.isChecked()) {
            orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.BOHUM_END_AUTO_LOCK.getValue();
        } else {
            orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.BOHUM_END_AUTO_LOCK.getValue();
        }

        if (orderCopyCheck.isChecked()) {
            orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.ORDER_COPY.getValue();
        } else {
            orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.ORDER_COPY.getValue();
        }

        if (driverControlCheck.isChecked()) {
            orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.DRIVER_CONTROL.getValue();
        } else {
            orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.DRIVER_CONTROL.getValue();
        }

        if (forcedAssignBlockCheck.isChecked()) {
            orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_BLOCK.getValue();
        } else {
            orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_BLOCK.getValue();
        }

        if (orderSearchCheck.isChecked()) {
            orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.ORDER_SEARCH.getValue();
        } else {
            orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.ORDER_SEARCH.getValue();
        }

        if (chatUserlistCheck.isChecked()) {
            orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.COMPANY_CHAT_USERLIST_SHOW_FORCED.getValue();
        } else {
            orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.COMPANY_CHAT_USERLIST_SHOW_FORCED.getValue();
        }

        if (safetyHelmetCheck.isChecked()) {
            orEqFlag |= ObjDriver.EQUIPMENT_OPTION_FLAG.DRIVER_HAVE_SAFETY_HELMET.getValue();
        } else {
            orEqFlag &= ~ObjDriver.EQUIPMENT_OPTION_FLAG.DRIVER_HAVE_SAFETY_HELMET.getValue();
        }

        // A visible check button means the current name, number or foreigner choice is
        // unconfirmed. In that case the checked bit is cleared and the foreigner bit is left as it
        // was. When the button is hidden, the checked bit is set and the foreigner bit follows the
        // radio.
        if (realNameCheckView.getVisibility() == View.VISIBLE) {
            orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.IS_DRIVER_REAL_NAME_CHECK.getValue();
        } else {
            orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.IS_DRIVER_REAL_NAME_CHECK.getValue();
            if (foreignerRadio.isChecked()) {
                orFlag |= ObjDriver.DRIVER_CONFIG_FLAG.IS_DRIVER_FOREIGNER.getValue();
            } else {
                orFlag &= ~ObjDriver.DRIVER_CONFIG_FLAG.IS_DRIVER_FOREIGNER.getValue();
            }
        }

        // The order type and vehicle flags are rebuilt from 0, so only checked boxes end up set.
        int order_obtain_order_type_flag = 0;
        if (deliveryCheck.isChecked()) {
            order_obtain_order_type_flag |= ObjDriver.ORDER_OBTAIN_ORDER_TYPE_FLAG.DELIVERY.getValue();
        }
        if (quickCheck.isChecked()) {
            order_obtain_order_type_flag |= ObjDriver.ORDER_OBTAIN_ORDER_TYPE_FLAG.QUICK.getValue();
        }
        if (errandCheck.isChecked()) {
            order_obtain_order_type_flag |= ObjDriver.ORDER_OBTAIN_ORDER_TYPE_FLAG.ERRAND.getValue();
        }

        int order_obtain_flag = 0;
        if (motorcycleCheck.isChecked()) {
            order_obtain_flag |= ObjDriver.ORDER_OBTAIN_FLAG.MOTORCYCLE.getValue();
        }
        if (truckCheck.isChecked()) {
            order_obtain_flag |= ObjDriver.ORDER_OBTAIN_FLAG.TRUCK.getValue();
        }
        if (damasCheck.isChecked()) {
            order_obtain_flag |= ObjDriver.ORDER_OBTAIN_FLAG.DAMAS.getValue();
        }
        if (laboCheck.isChecked()) {
            order_obtain_flag |= ObjDriver.ORDER_OBTAIN_FLAG.LABO.getValue();
        }
        if (vanCheck.isChecked()) {
            order_obtain_flag |= ObjDriver.ORDER_OBTAIN_FLAG.VAN.getValue();
        }

        // No save is sent while any tracked request is pending, including the startup chain, so a
        // double tap sends one save. The check comes after validation, so its toasts still appear.
        if (isWaitHttpRes()) {
            return;
        }

        displayLoading(true);
        setWaitHttpRes(true);
        // Each parameter is a name=value string. A driverId of -1 or 0 is sent as 0. Unpicked
        // codes go as 0, except state_cd, which defaults to 1, and the date fields go as their
        // shown text.
        String[] paramNames = {
                "company_id=" + selectedCompany.company_id,
                "driver_id=" + (driverId <= 0 ? 0 : driverId),
                "driver_name=" + driverNameInput.getText().toString(),
                "driver_gender_type=" + (genderType == null ? 0 : genderType.key),
                "driver_social_num=" + socialNumInput.getText().toString(),
                "driver_num=" + driverNumInput.getText().toString(),
                "driver_contact_num=" + contactNumInput.getText().toString(),
                "driver_name_2=" + realNameInput.getText().toString(),
                "driver_social_num_2=" + realSocialNumInput.getText().toString(),
                "driver_device_num=" + deviceNumInput.getText().toString(),
                "driver_birthdate=" + birthdateInput.getText().toString(),
                "memo=" + memoInput.getText().toString(),
                "account_bank_name=" + bankNameInput.getText().toString(),
                "account_num=" + bankAccountInput.getText().toString(),
                "account_person_name=" + bankOwnerInput.getText().toString(),
                "driver_withdraw_min_remain=" + withdrawMinCash,
                "driver_withdraw_flag=" + (withdrawableCheck.isChecked() ? 1 : 0),
                "license_type_cd=" + (licenseType == null ? 0 : licenseType.key),
                "license_num=" + licenseNumInput.getText().toString(),
                "equipment_option_flag=" + orEqFlag,
                "car_type_cd=" + (carType == null ? 0 : carType.key),
                "car_num=" + carNumInput.getText().toString(),
                "bohum_num=" + bohumNumInput.getText().toString(),
                "bohum_begin_datetime=",
                "bohum_end_datetime=" + bohumEndDateView.getText().toString(),
                "bohum_type_cd=" + (bohumType == null ? 0 : bohumType.bohum_type_cd),
                "driver_config_flag=" + orFlag,
                "order_obtain_order_type_flag=" + order_obtain_order_type_flag,
                "order_obtain_flag=" + order_obtain_flag,
                "paycoq_id=",
                "paycoq_pw=",
                "state_cd=" + (driverState == null ? 1 : driverState.key),
                "bohum_state=0",
                "driver_order_fee=" + driverOrderFee,
                "driver_order_fee_add_amount=" + driverOrderFeeAdd,
                "driver_reorder_penalty_point=" + driverReorderPenaltyPoint,
                "driver_reorder_state_4_penalty_point=" + driverReorderState4PenaltyPoint,
                "order_max_running_count=" + orderMaxRunningCount,
                "order_obtain_delay_sec=" + orderObtainDelaySec,
                "driver_order_fee_group_id=" + (feeGroup == null ? 0 : feeGroup.group_id),
                "driver_cash_deduct_group_id=" + cashDeductGroupId,
                "join_datetime=" + joinDateView.getText().toString(),
                "out_datetime=" + outDateView.getText().toString(),
                "work_begin_datetime=" + workStartDateView.getText().toString(),
                "work_end_memo=" + quitMemoInput.getText().toString(),
                "operating_time_is_use=" + (operatingUseCheck.isChecked() ? 1 : 0),
                "operating_time_f=" + operatingStartTime,
                "operating_time_t=" + operatingEndTime
        };
        getAppCore().onRequestJsonData(HTTP.DRIVER_OBJ_SAVE, null, paramNames, null, false, null);
    }

    /**
     * Second request in the chain, started by the fee group reply.
     */
    private void requestDeductGroupList() {
        String[] paramNames = {
                "company_id=" + selectedCompany.company_id
        };
        getAppCore().onRequestJsonData(HTTP.DRIVER_ORDER_DEDUCT_GROUP_LIST, null, paramNames, null, false, null);
    }

    /**
     * First request in the chain. It sets the wait flag and loading indicator that the end of the
     * chain clears. Without a company nothing is sent and the chain does not start.
     */
    private void requestFeeGroupList() {
        if (selectedCompany == null) {
            return;
        }

        setWaitHttpRes(true);
        displayLoading(true);
        String[] paramNames = {
                "company_id=" + selectedCompany.company_id
        };
        getAppCore().onRequestJsonData(HTTP.DRIVER_ORDER_FEE_GROUP_LIST, null, paramNames, null, false, null);
    }

    /**
     * Sends the name, number and foreigner choice for a real-name check once both fields are
     * filled; handleRealNameResult then stores what the server confirms.
     */
    private void checkRealName() {
        if (checkRequiredField(realNameInput, getString(R.string.fail_driver_name2_empty))) {
            return;
        }

        if (checkRequiredField(realSocialNumInput, getString(R.string.fail_driver_social_num_2_empty))) {
            return;
        }

        // Recorded at send time; a successful reply replaces it with the server's value.
        isForeigner = foreignerRadio.isChecked();
        displayLoading(true);
        setWaitHttpRes(true);
        String[] paramNames = {
                "name=" + realNameInput.getText().toString(),
                "ssnOrResidenceNo=" + realSocialNumInput.getText().toString(),
                "foreigner=" + isForeigner
        };
        getAppCore().onRequestJsonData(HTTP.IS_REAL_NAME, null, paramNames, null, false, null);
    }

    /**
     * Asks for a new account offer for the driver; handleVaccountNewAssignInfo then sends the
     * agency-specific assign request. The bank fields are empty unless a settle bank was picked on
     * this screen.
     */
    private void requestVaccountAssign() {
        getAppCore().getAppDoc().mVaccountWelcome = null;
        if (driverObj == null) {
            return;
        }

        displayLoading(true);
        String[] paramNames = {
                "company_level_0_id=" + driverObj.company_level_0_id,
                "company_level_1_id=" + driverObj.company_level_1_id,
                "req_assign_bank_cd=" + (settleBank == null ? "" : settleBank.obj.toString()),
                "req_assign_bank_nm=" + (settleBank == null ? "" : settleBank.value),
                "assign_user_type_cd=" + ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.DRIVER.getValue(),
                "assign_user_id=" + driverId,
                "assign_user_name=" + driverObj.driver_name,
                "assign_user_use_purpose=",
                "vaccount_type_cd=" + 0
        };
        getAppCore().onRequestJsonData(HTTP.VACCOUNT_NEW_ASSIGN_INFO, null, paramNames, null, false, null);
    }

    /**
     * Deletes the account through VACCOUNT_OBJ_DEL. It is used for agency codes 551, 751 and 25,
     * whose reply is handled by handleVaccountDelResult rather than by the counting delete
     * handler.
     */
    private void requestVaccountDelete() {
        if (driverObj == null) {
            return;
        }

        displayLoading(true);
        String[] paramNames = {
                "company_level_0_id=" + driverObj.company_level_0_id,
                "company_level_1_id=" + driverObj.company_level_1_id,
                "assign_user_type_cd=" + ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.DRIVER.getValue(),
                "assign_user_id=" + driverId,
                "vaccount_type_cd=" + 0
        };
        getAppCore().onRequestJsonData(HTTP.VACCOUNT_OBJ_DEL, null, paramNames, null, false, null);
    }

    /**
     * Requests the driver's virtual account list. Each assign and delete path ends by calling
     * this, so the view shows the server's state.
     */
    private void loadVaccount() {
        getAppCore().getAppDoc().mVaccountWelcome = null;
        if (driverObj == null) {
            return;
        }

        displayLoading(true);
        String[] paramNames = {
                "company_level_0_id=" + driverObj.company_level_0_id,
                "company_level_1_id=" + driverObj.company_level_1_id,
                "assign_user_type_cd=" + ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.DRIVER.getValue(),
                "assign_user_id=" + driverId,
                "vaccount_type_cd=" + 0
        };
        getAppCore().onRequestJsonData(HTTP.VACCOUNT_OBJ_LOAD, null, paramNames, null, false, null);
    }

    /**
     * Needs a loaded driver and both add and edit authority. Agency 25 first asks for a settle
     * bank, and the pick sends the request; every other agency confirms in a dialog.
     */
    private void onVaccountAssignClick() {
        if (driverId <= 0 || driverObj == null) {
            getAppCore().showToast(getString(R.string.failed_not_found_driver));
            return;
        }

        if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_ADD)
                || !getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT)) {
            getAppCore().showToast(getString(R.string.failed_not_auth));
            return;
        }

        if (25 == driverObj.vaccount_agency_cd) {
            showSettleBankDialog();
            return;
        }

        showMessageBox(getString(R.string.alert), getString(R.string.text_vaccount_assign), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                requestVaccountAssign();
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        });
    }

    /**
     * Same preconditions as the assign click: a loaded driver, add authority and edit authority,
     * each failure with its toast.
     */
    private void onVaccountDeleteClick() {
        if (driverId <= 0 || driverObj == null) {
            getAppCore().showToast(getString(R.string.failed_not_found_driver));
            return;
        }

        if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_ADD)) {
            getAppCore().showToast(getString(R.string.failed_not_auth));
            return;
        }

        if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT)) {
            getAppCore().showToast(getString(R.string.failed_not_auth));
            return;
        }

        showMessageBox(getString(R.string.alert), getString(R.string.text_vaccount_delete), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // Sends one delete per listed account that has a number, counting each in
                // vaccountDeleteTotal. Accounts without a number are only counted and reported at
                // the end.
                vaccountDeleteTotal = 0;
                vaccountDeleteDone = 0;
                vaccountDeleteSuccess = 0;
                String assign_proc_company_user_name = getAppCore().getAppDoc().mLoginInfoHttp.company_user_name;
                int nullCount = 0;

                for (ObjVAccountNewAssignInfo.Item assignInfo : getAppCore().getAppDoc().mVaccountNewAssignInfo.getList()) {
                    if (!TsUtil.isEmptyString(assignInfo.vaccount_num)) {
                        vaccountDeleteTotal++;

                        HTTP apiCd = null;
                        byte[] postBytes = null;
                        // The agency code picks the delete request, in the same groups as the
                        // assign switch.
                        switch (assignInfo.vaccount_agency_cd) {
                            case 5:
                            case 452:
                            case 501:
                            case 602:
                            case 651:
                            case 702:
                            case 1001:
                            case 962:
                                apiCd = HTTP.KSNET_VACCOUNT_DELETE;
                                postBytes = ObjVAccountKsNet.requestVAccountResetByte(DriverDetailActivity.this
                                        , assignInfo.vaccount_agency_cd
                                        , assignInfo.vaccount_bank_code
                                        , assignInfo.vaccount_num
                                        , assign_proc_company_user_name);
                                break;
                            case 1:
                                apiCd = HTTP.KICC_VACCOUNT_DELETE;
                                postBytes = ObjVAccountKICC.requestVAccountResetByte(DriverDetailActivity.this
                                        , assignInfo.vaccount_agency_cd
                                        , assignInfo.vaccount_num
                                        , assign_proc_company_user_name);
                                break;

                            // These codes use the list-level delete instead of a per-agency body.
                            case 551:
                            case 751:
                            case 25:
                                requestVaccountDelete();
                                break;
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 15:
                            case 35:
                            case 45:
                            case 70:
                            case 951:
                            case 961:
                            case 1101:
                                apiCd = HTTP.WELCOME_VACCOUNT_DELETE;
                                postBytes = ObjVAccountWelcome.requestVAccountResetByte(DriverDetailActivity.this
                                        , assignInfo.vaccount_agency_cd
                                        , assignInfo.assign_user_type_cd
                                        , assignInfo.assign_user_id
                                        , assignInfo.assign_user_name
                                        , assignInfo.assign_user_use_purpose
                                        , assignInfo.extra_data_string
                                        , assign_proc_company_user_name);
                                break;
                            default:
                                break;
                        }

                        if (postBytes != null) {
                            getAppCore().onRequestByteData(apiCd
                                    , null
                                    , postBytes
                                    , false
                                    , null);
                        }
                    } else {
                        nullCount++;
                    }
                }

                // One empty account shows the single message; more show the count message, e.g.
                // with 3.
                if (1 < nullCount) {
                    showMessageBox(String.format(getString(R.string.failed_vaccount_del_cno_empty_array), nullCount));
                } else if (1 == nullCount) {
                    showMessageBox(getString(R.string.failed_vaccount_del_cno_empty_single));
                }
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        });
    }

    /**
     * Refills companyListAdapter with the companies that match the keyword, skipping null items.
     * It returns true when the source list has any companies, even if none match. With no list or
     * an empty list it closes the current dialog, shows a toast and returns false, so the callers
     * stop before building their dialog.
     */
    private boolean filterCompanies(String keyword) {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            ArrayList<ObjRegCompanyList.Item> agencyList = getAppCore().getAppDoc().mRegCompanyList.getList();
            if (agencyList != null) {
                synchronized (listLock) {
                    companyListAdapter.clear();
                    for (ObjRegCompanyList.Item item : agencyList) {
                        if (item == null) {
                            continue;
                        }
                        if (matchesCompanySearch(item, keyword)) {
                            companyListAdapter.addItem(item);
                        }
                    }
                }
            }
            companyListAdapter.notifyDataSetChanged();

            if (agencyList != null && agencyList.size() != 0) {
                return true;
            }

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

    /**
     * Puts a placeholder entry labelled not selected at index 0 of the fetched bohum list, so the
     * picker offers that row first. Nothing is added when the list is missing.
     */
    private void addDefaultBohumType() {
        if (getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst != null
                && getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst.getList() != null) {
            ObjCompanyDriverBohumTypeList.Item allBohumType = new ObjCompanyDriverBohumTypeList.Item();
            allBohumType.bohum_type_name = getString(R.string.text_driver_not_selected);
            allBohumType.bohum_memo = getString(R.string.driver_detail_bohum_info);
            getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst.getList().add(0, allBohumType);
        }
    }

    /**
     * Writes the date as yyyy-MM-dd and records it in dateKey; with month 7 and day 9 the key ends
     * in 0709.
     */
    private void setDateText(TextView view, int y, int m, int d) {
        dateKey = y * 10000 + m * 100 + d;
        view.setText(String.format("%04d-%02d-%02d", y, m, d));
    }

    /**
     * Lists the car types. A click closes the dialog and looks the choice up by its row id, with
     * -1 treated as no valid row.
     */
    private void showCarTypeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListDriverCarType.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    carType = getAppCore().getAppDoc().mDlgSelListDriverCarType.getObject(selId);

                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            carTypeView.setText(carType.value);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The list view sits inside the app's message box; OK only drops the reference.
        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Company picker for moving an existing driver. A search box filters the list as the user
     * types, and a pick goes to confirmChangeCompany. The adapter must exist before the first
     * filterCompanies call, which also decides whether the dialog opens at all.
     */
    private void showCompanySelectDialog() {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_select2);
            getAppCore().getAppDoc().mRegCompanyList.getList();
            View searchLayout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_text_search, null);
            EditText searchText = searchLayout.findViewById(R.id.edt_input_text);
            FloatingActionButton clearBtn = searchLayout.findViewById(R.id.btn_text_clear);

            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchText.setText("");
                }
            });

            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterCompanies(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            View layout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
            ListView listView = layout.findViewById(R.id.lvw_item);

            if (companyListAdapter == null) {
                companyListAdapter = new DlgCompanySelectListAdapter(this);
            }

            if (!filterCompanies(searchText.getText().toString())) {
                return;
            }

            listView.setAdapter(companyListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                    }

                    ObjRegCompanyList.Item item = companyListAdapter.getItem(position);
                    if (item != null) {
                        changeTargetCompany = item;
                        confirmChangeCompany();
                    } else {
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
                    //SUPPRESS CHECKSTYLE
                }

                @Override
                public void onCancelClickListener() {
                    //SUPPRESS CHECKSTYLE
                }
            }, searchLayout);
            if (dialog != null) {
                dialog.show();
            }

            // The list is added below the search box only once the dialog is showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.addView(layout);
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Asks to confirm moving the driver from the current company to changeTargetCompany. OK sends
     * DRIVER_CHANGE_COMPANY and Cancel drops the target. Nothing happens for a new driver, or
     * without both companies.
     */
    private void confirmChangeCompany() {
        if (changeTargetCompany == null || selectedCompany == null || driverId <= 0) {
            return;
        }

        String message = String.format(getString(R.string.text_change_company_check)
                , selectedCompany.company_name
                , changeTargetCompany.company_name);
        showMessageBox(getString(R.string.text_change_company_confim)
                , message
                , getString(R.string.cancel)
                , getString(R.string.ok)
                , new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        displayLoading(true);
                        String[] paramNames = {
                                "sel_driver_id=" + driverId,
                                "new_company_id=" + changeTargetCompany.company_id
                        };
                        getAppCore().onRequestJsonData(HTTP.DRIVER_CHANGE_COMPANY, null, paramNames, null, false, null);
                    }

                    @Override
                    public void onCenterClickListener() {
                        //SUPPRESS CHECKSTYLE
                    }

                    @Override
                    public void onCancelClickListener() {
                        changeTargetCompany = null;
                    }
                });
    }

    /**
     * Lists the bohum types, including the placeholder from addDefaultBohumType; a missing or
     * empty list shows a toast instead. A pick updates both the name and the info text.
     */
    private void showBohumTypeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst == null
                || getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst.getList().size() <= 0) {
            getAppCore().showToast(getString(R.string.empty_data));
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);

        ArrayList<ObjCompanyDriverBohumTypeList.Item> list = getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst.getList();
        listView.setAdapter(new DlgCompanyDriverBohumTypeAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    bohumType = getAppCore().getAppDoc().mCompanyDriverBohumTypeLIst.getObject(selId);
                    if (bohumType != null) {
                        bohumTypeView.setText(bohumType.bohum_type_name);
                        bohumInfoView.setText(bohumType.bohum_memo);
                    }
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Lists the deduct groups fetched in the chain. A pick keeps the group and copies its id into
     * cashDeductGroupId for saving.
     */
    private void showDeductGroupDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (getAppCore().getAppDoc().mDriverOrderDeductGroupList == null
                || getAppCore().getAppDoc().mDriverOrderDeductGroupList.getList().size() <= 0) {
            getAppCore().showToast(getString(R.string.empty_data));
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);
        ArrayList<ObjDriverOrderGroupList.Item> list = getAppCore().getAppDoc().mDriverOrderDeductGroupList.getList();

        listView.setAdapter(new DlgDriverOrderGroupAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    deductGroup = getAppCore().getAppDoc().mDriverOrderDeductGroupList.getObject(selId);
                    cashDeductGroupId = deductGroup.group_id;

                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cashGroupView.setText(deductGroup.group_name);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Lists the fee groups fetched first in the chain; a pick replaces feeGroup, which saveDriver
     * sends by id.
     */
    private void showFeeGroupDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (getAppCore().getAppDoc().mDriverOrderFeeGroupList == null
                || getAppCore().getAppDoc().mDriverOrderFeeGroupList.getList().size() <= 0) {
            getAppCore().showToast(getString(R.string.empty_data));
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);
        ArrayList<ObjDriverOrderGroupList.Item> list = getAppCore().getAppDoc().mDriverOrderFeeGroupList.getList();

        listView.setAdapter(new DlgDriverOrderGroupAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    feeGroup = getAppCore().getAppDoc().mDriverOrderFeeGroupList.getObject(selId);

                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            feeGroupView.setText(feeGroup.group_name);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Lists the driver states; a pick replaces driverState, whose key is saved as state_cd.
     */
    private void showDriverStateDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListDriverStateType.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    driverState = getAppCore().getAppDoc().mDlgSelListDriverStateType.getObject(selId);

                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            driverStateView.setText(driverState.value);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Lists the gender types; unlike the other pickers, the click handler checks the dialog for
     * null before closing it.
     */
    private void showGenderDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListGenderType.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    genderType = getAppCore().getAppDoc().mDlgSelListGenderType.getObject(selId);

                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            genderTypeView.setText(genderType.value);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Lists the license types; a pick replaces licenseType, whose key is saved as license_type_cd.
     */
    private void showLicenseDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListDriverLicenseType.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    licenseType = getAppCore().getAppDoc().mDlgSelListDriverLicenseType.getObject(selId);

                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            licenseTypeView.setText(licenseType.value);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Picks the start of the operating hours, stored as hour*100 + minute, so 21:30 is 2130. The
     * local dialog hides the dialog field, so the shared picker dialog is not touched. It opens at
     * the time captured in bindViews, in 12-hour mode.
     */
    private void showStartTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                operatingStartTime = hourOfDay * 100 + minutes;
                operatingStartView.setText(String.format("%02d:%02d", hourOfDay, minutes));
            }
        }, nowHour, nowMinute, false);
        dialog.show();
    }

    /**
     * Same as the start picker, for the end of the operating hours.
     */
    private void showEndTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                operatingEndTime = hourOfDay * 100 + minutes;
                operatingEndView.setText(String.format("%02d:%02d", hourOfDay, minutes));
            }
        }, nowHour, nowMinute, false);
        dialog.show();
    }

    /**
     * Company picker for a new driver. It is reached by tapping the company name, which
     * handleDriverLoaded disables for a loaded driver. A pick replaces selectedCompany and
     * restarts the list chain for that company.
     */
    private void showCompanySearchDialog() {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_select2);
            View searchLayout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_text_search, null);
            EditText searchText = searchLayout.findViewById(R.id.edt_input_text);
            FloatingActionButton clearBtn = searchLayout.findViewById(R.id.btn_text_clear);

            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchText.setText("");
                }
            });

            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterCompanies(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            View layout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
            ListView listView = layout.findViewById(R.id.lvw_item);

            if (companyListAdapter == null) {
                companyListAdapter = new DlgCompanySelectListAdapter(this);
            }

            if (!filterCompanies(searchText.getText().toString())) {
                return;
            }

            listView.setAdapter(companyListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                    }

                    ObjRegCompanyList.Item item = companyListAdapter.getItem(position);
                    if (item != null) {
                        selectedCompany = item;
                        refreshCompanyAndButton();
                    } else {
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
                    //SUPPRESS CHECKSTYLE
                }

                @Override
                public void onCancelClickListener() {
                    //SUPPRESS CHECKSTYLE
                }
            }, searchLayout);
            if (dialog != null) {
                dialog.show();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.addView(layout);
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Opens a date picker at dateKey and writes the pick into the given view. With a key ending in
     * 0709 it opens at month index 6, since the dialog counts months from 0, and the callback adds
     * 1 back.
     */
    private void showDatePicker(final TextView view) {
        if (view == null) {
            return;
        }

        int y = dateKey / 10000;
        int m = dateKey % 10000 / 100;
        int d = dateKey % 100;
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                setDateText(view, i, i1 + 1, i2);
            }
        }, y, m - 1, d);
        dialog.show();
    }

    /**
     * Lists the settle banks for agency 25. A pick stores the item at the clicked position and
     * asks for a new account with it.
     */
    private void showSettleBankDialog() {
        String title = getString(R.string.dlg_title_vaccount_bank_select_settlebank);
        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListVaccountSettleBank.getList();
        View layout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listView = layout.findViewById(R.id.lvw_item);

        listView.setAdapter(new DlgKeyObjectPairAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                int selId = (int) id;
                if (-1 != selId) {
                    settleBank = getAppCore().getAppDoc().mDlgSelListVaccountSettleBank.getList().get(position);
                    requestVaccountAssign();
                } else {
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
                //SUPPRESS CHECKSTYLE
            }

            @Override
            public void onCancelClickListener() {
                //SUPPRESS CHECKSTYLE
            }
        }, layout);
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes all registered clicks. Both virtual-account buttons must pass
     * checkVaccountIssuePermission first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_company:
                showCompanySelectDialog();
                break;
            case R.id.tvw_driver_company:
                showCompanySearchDialog();
                break;
            case R.id.tvw_change_gender_type:
                showGenderDialog();
                break;
            case R.id.tvw_change_license_type:
                showLicenseDialog();
                break;
            case R.id.tvw_change_car_type:
                showCarTypeDialog();
                break;
            case R.id.tvw_driver_bohum_end_date:
                showDatePicker(bohumEndDateView);
                break;
            case R.id.tvw_change_driver_state:
                showDriverStateDialog();
                break;
            case R.id.tvw_change_driver_fee_group:
                showFeeGroupDialog();
                break;
            case R.id.tvw_change_driver_cash_group:
                showDeductGroupDialog();
                break;
            case R.id.tvw_driver_work_join_date:
                showDatePicker(joinDateView);
                break;
            case R.id.tvw_driver_work_start_date:
                showDatePicker(workStartDateView);
                break;
            case R.id.tvw_driver_out_datetime:
                showDatePicker(outDateView);
                break;
            case R.id.btn_driver_request:
                saveDriver();
                break;
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_vaccount_assign:
                if (checkVaccountIssuePermission()) {
                    onVaccountAssignClick();
                }
                break;
            case R.id.btn_vaccount_delete:
                if (checkVaccountIssuePermission()) {
                    onVaccountDeleteClick();
                }
                break;
            case R.id.tvw_operating_time_f:
                showStartTimePicker();
                break;
            case R.id.tvw_operating_time_t:
                showEndTimePicker();
                break;
            case R.id.tvw_bohum_type:
                showBohumTypeDialog();
                break;
            // Clears only the out date, which saveDriver then sends empty.
            case R.id.btn_date_clear:
                if (outDateView != null) {
                    outDateView.setText("");
                }
                break;
            case R.id.tvw_driver_real_name_check:
                checkRealName();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views, reads the driver and company from the intent, then sets up the toolbar and
     * starts loading. Without a driver id extra the screen adds a new driver for the login's
     * selected company. With one, it also needs a company name and a positive company id, or it
     * leaves the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        bindViews();

        Intent intent = getIntent();
        if (intent != null) {
            driverId = intent.getIntExtra(getString(R.string.key_driver_id), -1);
            if (-1 != driverId) {
                String companyName = intent.getStringExtra(getString(R.string.key_company_name));
                int companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
                int company_config_flag = intent.getIntExtra(getString(R.string.key_company_config_flag), 0);

                if (!TsUtil.isEmptyString(companyName) && companyId > 0) {
                    // Builds a minimal company item from the intent, with only the id, name and
                    // config flag filled.
                    selectedCompany = new ObjRegCompanyList.Item(companyId, companyName, 0, 0.0, 0.0, 0, company_config_flag, 0, "");
                } else {
                    onBackPressed();
                }
            }
        }

        if (-1 == driverId) {
            selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
        }

        // The toolbar needs driverId, and the request chain needs selectedCompany, so both come
        // after the intent is read.
        setupToolbar();
        refreshCompanyAndButton();
        updateChangeCompanyVisibility();
    }

    /**
     * Handles JSON replies only while the app is running and this screen is visible. Other events,
     * and replies that arrive at any other time, go to the base class.
     */
    @Override
    public void onRecvControllerEvent(final IAppNotify.APP_NOTIFY event, Object data) {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(event, data);
            return;
        }

        switch (event) {
            case WEB_RECV_JSON:
                handleJsonResponse(event, data);
                break;
            default:
                super.onRecvControllerEvent(event, data);
                break;
        }
    }

    /**
     * Closes any picker left open when the screen comes back, so the shared dialog field starts
     * empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
