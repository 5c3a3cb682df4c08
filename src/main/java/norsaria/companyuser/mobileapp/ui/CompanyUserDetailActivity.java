/*
 * Shows a form for registering a new company user or viewing and editing an existing one. onCreate
 * reads the company context from Intent extras and the selected user from the shared app document,
 * then wires the views and fills them. Clicks all go through onClick, which opens a selection
 * dialog or sends an HTTP request through getAppCore().onRequestJsonData. Replies come back
 * through onRecvControllerEvent and are routed by procedure name to handlers that read and then
 * clear the shared mProcedureResult. One messageDialog field holds whichever list dialog is open,
 * and every dialog opener dismisses the previous one first.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjCompanyUserList;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgRegCompanyListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The activity is its own click listener, so every clickable view it wires ends up in the one
 * onClick switch.
 */
public class CompanyUserDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A null value means registration mode and a non-null value means an existing user; it is read
     * once in onCreate and decides labels, visibility, button text and the company_user_id that is
     * sent.
     */
    private ObjCompanyUserList.Item selectedUser = null;

    /**
     * Its key is sent as authority_level_id. saveUser refuses to send while this is null, so in
     * registration mode nothing can be saved until the level list arrives or the user picks a
     * level.
     */
    private ObjKeyStringPair authorityLevel = null;
    /**
     * Its key is sent as state_cd. It is rebuilt in bindUserData and replaced by the state dialog.
     */
    private ObjKeyStringPair userState = null;

    private TextView companyText = null;
    private TextView levelText = null;
    private EditText nameEdit = null;
    private EditText socialNumEdit = null;
    private EditText companyNumEdit = null;
    private EditText contactNumEdit = null;
    private EditText bankNameEdit = null;
    private EditText accountNumEdit = null;
    private EditText accountPersonNameEdit = null;
    private EditText loginIdEdit = null;
    private EditText loginPwEdit = null;
    private CheckBox pwVisibleCheck = null;
    private TextView joinDateText = null;
    private TextView stateText = null;
    private EditText outDateEdit = null;
    private EditText memoEdit = null;
    private EditText reqAuthorityNumEdit = null;
    private LinearLayout reqAuthorityLayout = null;
    private CheckBox dormantCheck = null;
    private Switch appHideSwitch = null;
    private Button pwClearButton = null;
    private Button requestButton = null;

    /**
     * Holds the join date packed as year*10000 + month*100 + day with a 1-based month, so month 3
     * and day 7 add 307. Only setJoinDate writes it, so in edit mode it keeps today's date while
     * the text shows the server's join_datetime.
     */
    int joinDateValue = 0;

    /**
     * Only one list dialog is tracked at a time; every show method, item click and onResume
     * dismisses it and sets it to null.
     */
    private CustomDialog messageDialog = null;

    /**
     * Must be positive or onCreate finishes the activity. The company dialog can replace it, and
     * it is sent with both the save and the authority-number requests.
     */
    private int companyId = 0;
    private String companyName = "";
    /**
     * Time in seconds of the last successful authority-number request; 0 means none yet, which
     * turns the 120-second resend check off.
     */
    private int lastAuthorityRequestTime = 0;
    /**
     * Bit flags of the chosen company; bindUserData tests them in registration mode to decide
     * whether the authority-number row is shown.
     */
    private int companyConfigFlag = 0;
    /**
     * When true, the authority-number row stays hidden in both modes, whatever the company flag
     * holds.
     */
    private boolean isTopLevelAdmin = false;

    /**
     * Writes a fixed value into the password field so the form shows it while the reset request is
     * in flight; the reset reply is not written back into this field.
     */
    private void fillDefaultPassword() {
        if( null != loginPwEdit ) {
            loginPwEdit.setText("0000");
        }
    }

    /**
     * Fills every field for the current mode and ends by requesting the authority level list. It
     * first sets today's date through setJoinDate so joinDateValue is always valid; in edit mode
     * the join text is then overwritten by the server value. It is called again after a company is
     * picked, so any unsaved edits are replaced by the stored or empty values.
     */
    private void bindUserData() {
        Calendar cal = Calendar.getInstance();
        setJoinDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));

        if( null != selectedUser ) {
            companyText.setEnabled(false);
            levelText.setText(selectedUser.level_name);
            // Compares the logged-in account's id with the selected user so people cannot change
            // the level of their own account.
            if( getAppCore().getAppDoc().mLoginInfoHttp.company_user_id == selectedUser.company_user_id ) {
                // 나의 등록계정 LEVEL 변경 막기
                levelText.setEnabled(false);
            } else {
                // 다른계정 LEVEL 변경 가능
                levelText.setEnabled(true);
            }
            nameEdit.setText(selectedUser.company_user_name);
            socialNumEdit.setText(selectedUser.social_num);
            companyNumEdit.setText(selectedUser.company_user_num);;
            contactNumEdit.setText(selectedUser.contact_num);
            bankNameEdit.setText(selectedUser.account_bank_name);
            accountNumEdit.setText(selectedUser.account_num);
            accountPersonNameEdit.setText(selectedUser.account_person_name);
            loginIdEdit.setText(selectedUser.login_id);
            loginPwEdit.setText(selectedUser.login_pw);
            joinDateText.setText(selectedUser.join_datetime);
            stateText.setText(ObjCompanyUserList.getStateType(selectedUser.state_cd));
            // Only state codes above 2 show the stored out date; for example state 3 shows
            // out_datetime, while states 1 and 2 clear the field.
            if( 2 < selectedUser.state_cd) {
                outDateEdit.setText(selectedUser.out_datetime);
            } else {
                outDateEdit.setText("");
            }
            memoEdit.setText(selectedUser.memo);
            requestButton.setText(getString(R.string.button_company_user_update));
            // Both pairs are rebuilt from the stored codes, so saving without touching the dialogs
            // resends the user's current state and level.
            userState = new ObjKeyStringPair(selectedUser.state_cd, ObjCompanyUserList.getStateType(selectedUser.state_cd));
            authorityLevel = new ObjKeyStringPair(selectedUser.authority_level_id, selectedUser.level_name);

            // In edit mode the flag comes from the user record, which the company dialog
            // overwrites. The row shows only when the USE_SMS_AUTHORITY_INFO_CHANGE bit is set and
            // the viewer is not a top-level admin.
            if( 0 < (selectedUser.company_level_1_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_INFO_CHANGE.getValue())) {
                if( isTopLevelAdmin ) {
                    reqAuthorityLayout.setVisibility(View.GONE);
                } else {
                    reqAuthorityLayout.setVisibility(View.VISIBLE);
                }
            } else {
                reqAuthorityLayout.setVisibility(View.GONE);
            }

            boolean dormant = false;
            boolean appHide = false;
            // is_dormant_state counts as dormant when it is above 0, and the hide switch reflects
            // one bit of extra_flag; saveUser writes both back.
            if( 0 < selectedUser.is_dormant_state ) dormant = true;
            if( 0 < (selectedUser.extra_flag & ObjCompanyUserList.EXTRA_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue()) ) appHide = true;
            dormantCheck.setChecked(dormant);
            // The checkbox is enabled only when the user is already dormant, so it can be cleared
            // but never set; its listener also disables it once it is unchecked.
            dormantCheck.setEnabled(dormant);
            appHideSwitch.setChecked(appHide);
        } else {
            // Registration mode leaves the company label enabled and blanks every input, so the
            // form starts empty.
            companyText.setEnabled(true);
            levelText.setText("");
            nameEdit.setText("");
            socialNumEdit.setText("");
            companyNumEdit.setText("");;
            contactNumEdit.setText("");
            bankNameEdit.setText("");
            accountNumEdit.setText("");
            accountPersonNameEdit.setText("");
            loginIdEdit.setText("");
            loginPwEdit.setText("");
            outDateEdit.setText("");
            memoEdit.setText("");
            requestButton.setText(getString(R.string.button_company_user_request));

            // A new user defaults to the WORK state until another state is picked in the dialog.
            userState = new ObjKeyStringPair(ObjCompanyUserList.STATE_TYPE.WORK.getValue(), ObjCompanyUserList.getStateType(ObjCompanyUserList.STATE_TYPE.WORK));
            // The level stays unset until onAuthLevelListResult picks the first entry of the list.
            authorityLevel = null;

            // Registration mode has no user record, so it tests the company flag that came from
            // the Intent or from the company dialog.
            if( 0 < (companyConfigFlag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_INFO_CHANGE.getValue())) {
                if( isTopLevelAdmin ) {
                    reqAuthorityLayout.setVisibility(View.GONE);
                } else {
                    reqAuthorityLayout.setVisibility(View.VISIBLE);
                }
            } else {
                reqAuthorityLayout.setVisibility(View.GONE);
            }

            stateText.setText(userState.value);
        }

        // 상태표시 사용가의 LEVEL 정보 가져오기
        requestAuthLevelList();
    }

    /**
     * Leaves the label untouched when TsUtil.isEmptyString reports the name empty, for example
     * when the Intent had no name extra and getStringExtra returned null.
     */
    private void showCompanyName() {
        if( TsUtil.isEmptyString(companyName) == false ) {
            companyText.setText(companyName);
        }
    }

    /**
     * Replaces the default action bar look with the layout's custom title and back button. The
     * title depends on the mode and, in edit mode, on the SHOP_OBJ_EDIT authority.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ) {
            // 툴바 로고 표시 제거
            actionBar.setDisplayUseLogoEnabled(false);
            // title 표시 제거
            actionBar.setDisplayShowTitleEnabled(false);
            // 타이틀(홈)을 보여줄 것인가
            actionBar.setDisplayShowHomeEnabled(false);
            // back key 비활성화
            actionBar.setDisplayHomeAsUpEnabled(false);

            if( null != selectedUser ) {
                if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT)) {
                    ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_company_user_update);
                } else {
                    ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_company_user_view);
                }
            } else {
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_company_user_request);
            }

            // The custom back layout is routed through onClick, where it shares a branch with the
            // close button.
            LinearLayout backBtn = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            backBtn.setOnClickListener(this);
        }
    }

    /**
     * Must run before every other method that touches views, because it assigns all of the view
     * fields. It shows the save button only with COMPANY_USER_OBJ_EDIT in edit mode or
     * COMPANY_USER_OBJ_ADD in registration mode.
     */
    private void bindViews() {
        companyText = (TextView) findViewById(R.id.tvw_company_user_company);
        levelText = (TextView) findViewById(R.id.tvw_company_user_level);
        nameEdit = (EditText) findViewById(R.id.edt_company_user_name);
        socialNumEdit = (EditText) findViewById(R.id.edt_company_user_social);
        companyNumEdit = (EditText) findViewById(R.id.edt_company_user_num);;
        contactNumEdit = (EditText) findViewById(R.id.edt_company_user_tel);
        bankNameEdit = (EditText) findViewById(R.id.edt_company_user_bank_name);
        accountNumEdit = (EditText) findViewById(R.id.edt_company_user_account_num);
        accountPersonNameEdit = (EditText) findViewById(R.id.edt_company_user_account_person_name);
        loginIdEdit = (EditText) findViewById(R.id.edt_company_user_login_id);
        loginPwEdit = (EditText) findViewById(R.id.edt_company_user_login_pw);
        pwVisibleCheck = (CheckBox) findViewById(R.id.chk_company_user_pw_visible);
        joinDateText = (TextView) findViewById(R.id.tvw_company_user_join);
        stateText = (TextView) findViewById(R.id.tvw_company_user_state);
        outDateEdit = (EditText) findViewById(R.id.edt_company_user_out);
        memoEdit = (EditText) findViewById(R.id.edt_company_user_memo);
        reqAuthorityNumEdit = (EditText) findViewById(R.id.edt_req_authority_number);
        dormantCheck = (CheckBox) findViewById(R.id.chk_is_dormant_state);
        appHideSwitch = (Switch) findViewById(R.id.switch_extra_flag_app_hide_state_0_order);
        reqAuthorityLayout = (LinearLayout) findViewById(R.id.lay_req_authority_number);
        pwClearButton = (Button) findViewById(R.id.btn_company_user_pw_clear);
        requestButton = (Button) findViewById(R.id.btn_company_user_request);

        if( null != selectedUser ) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_OBJ_EDIT)) {
                requestButton.setVisibility(View.VISIBLE);
            } else {
                requestButton.setVisibility(View.GONE);
            }
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_OBJ_EDIT)) {
                // This is the only place the clear-password button is made visible and it is never
                // hidden here, so otherwise its visibility comes from the layout.
                pwClearButton.setVisibility(View.VISIBLE);
            }
            // In edit mode the password cannot be typed; the only way to change it here is the
            // reset request sent by the clear button.
            loginPwEdit.setEnabled(false);
        } else {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_OBJ_ADD)) {
                requestButton.setVisibility(View.VISIBLE);
            } else {
                requestButton.setVisibility(View.GONE);
            }
        }

        levelText.setOnClickListener(this);
        joinDateText.setOnClickListener(this);
        stateText.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        pwClearButton.setOnClickListener(this);
        findViewById(R.id.tvw_req_authority_num_send).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(this);

        // Switches between plain text and password input, which is the only difference between the
        // two input types.
        pwVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    loginPwEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    loginPwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Greys the label when the box is unchecked and disables it in the same step, so after
        // clearing dormancy the box cannot be checked again on this screen.
        dormantCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( isChecked ) {
                    dormantCheck.setTextColor(getResources().getColor(R.color.appThemeTextPrimary));
                } else {
                    dormantCheck.setTextColor(getResources().getColor(R.color.md_grey_500));
                    dormantCheck.setEnabled(isChecked);
                }
            }
        });
    }

    /**
     * A null payload is ignored. Otherwise the payload must be a ProtocolHttpRest, and procedures
     * other than the four listed are ignored without touching the loading state.
     */
    private void handleProtocolResult(IAppNotify.APP_NOTIFY eNotify, Object obj) {
        if( null == obj ) return;

        ProtocolHttpRest httpRest = (ProtocolHttpRest) obj;
        switch ( httpRest.getProcName() ) {
            case COMPANY_USER_AUTH_LEVEL_LIST:
                onAuthLevelListResult();
                break;
            case COMPANY_USER_OBJ_SAVE:
                onUserSaveResult();
                break;
            case TCM_AUTHORITY_TARGET_REQUEST:
                onAuthorityTargetResult();
                break;
            case COMPANY_USER_PW_RESET:
                onPwResetResult();
                break;
        }
    }

    /**
     * Clears the wait flag and loading view that requestAuthLevelList set. In registration mode it
     * selects the first level if the list has one; an empty or missing list leaves authorityLevel
     * null, so saving stays blocked.
     */
    private void onAuthLevelListResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        // 등록모드에서는 Level을 하나 자동선택해줌
        if( null == selectedUser ) {
            if( null != getAppCore().getAppDoc().mCompanyUserAuthLevelList ) {
                if( 0 < getAppCore().getAppDoc().mCompanyUserAuthLevelList.getList().size() ) {
                    authorityLevel = getAppCore().getAppDoc().mCompanyUserAuthLevelList.getList().get(0);
                    levelText.setText(authorityLevel.value);
                }
            }
        }
    }

    /**
     * Only a positive ret_cd records the send time, so a failed request does not start the
     * 120-second wait. The shared result is cleared afterward so a later handler cannot read it
     * again.
     */
    private void onAuthorityTargetResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if( null != getAppCore().getAppDoc().mProcedureResult ) {
            ObjProcedureResult obj = getAppCore().getAppDoc().mProcedureResult;
            if( 0 < obj.ret_cd ) {
                lastAuthorityRequestTime = TsUtil.getCurrentTimeStampSecond();
            }

            if( 0 < obj.ret_msg.length() ) {
                showMessageBox(obj.ret_msg);
            }
            // 처리결과는 한번 보여주고 삭제한다.
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * On success (positive ret_cd) the result stays in the app document until OK is pressed, which
     * then clears it and leaves the screen. On failure the message is shown and the result cleared
     * at once, so the user stays on the form and can try again.
     */
    private void onUserSaveResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if( null != getAppCore().getAppDoc().mProcedureResult ) {
            ObjProcedureResult obj = getAppCore().getAppDoc().mProcedureResult;
            final int returnCode = obj.ret_cd;
            final String message = obj.ret_msg;
            if( 0 < returnCode ) {
                showMessageBox(message, new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        // 처리결과는 한번 보여주고 삭제한다.
                        getAppCore().getAppDoc().mProcedureResult = null;
                        onBackPressed();
                    }
                    @Override
                    public void onCancelClickListener() {}
                    @Override
                    public void onCenterClickListener() {}
                });
            } else {
                showMessageBox(message);
                // 처리결과는 한번 보여주고 삭제한다.
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    /**
     * Clears the wait state set by resetPassword, shows any server message and discards the shared
     * result whether the reset succeeded or not.
     */
    private void onPwResetResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if( null != getAppCore().getAppDoc().mProcedureResult ) {
            ObjProcedureResult obj = getAppCore().getAppDoc().mProcedureResult;

            if( 0 < obj.ret_msg.length() ) {
                showMessageBox(obj.ret_msg);
            }

            // 처리결과는 한번 보여주고 삭제한다.
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * Refuses to resend within 120 seconds of the last successful send; for example, with a stored
     * time of 1000, a click at 1100 (a gap of 100) is refused and a click at 1121 (121) goes out.
     * The request names the current companyId as a COMPANY target with a fixed tag.
     */
    private void requestAuthorityNumber() {
        int currentTS = TsUtil.getCurrentTimeStampSecond();
        int saveTS = lastAuthorityRequestTime;

        // 2분이 넘었는지 확인하고 발송하도록 한다.
        if( 0 < saveTS && 120 >= (currentTS - saveTS)) {
            showMessageBox(getString(R.string.failed_authority_already_send_num));
            return;
        }

        displayLoading(true);
        setWaitHttpRes(true);

        ArrayList<String> param = new ArrayList<>();
        param.add("req_target_type_cd=" + AppDefine.TARGET_TYPE.COMPANY.getValue());
        param.add("req_target_id=" + companyId);
        param.add("req_tag=companyUserDataChange");

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, param.toArray(new String[param.size()]), null, false, null);
    }

    /**
     * Raises the loading and wait flags before sending; onAuthLevelListResult lowers them when the
     * COMPANY_USER_AUTH_LEVEL_LIST reply arrives and then reads mCompanyUserAuthLevelList.
     */
    private void requestAuthLevelList() {
        displayLoading(true);
        setWaitHttpRes(true);

        ArrayList<String> param = new ArrayList<>();
        param.add("is_sub=1");

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_AUTH_LEVEL_LIST, null, param.toArray(new String[param.size()]), null, false, null);
    }

    /**
     * The level check runs before the wait check, so a missing level always shows the toast. The
     * wait flag then blocks a second save while one is in flight, and it is set before sending so
     * repeated taps are dropped.
     */
    private void saveUser() {
        if( null == authorityLevel ) {
            getAppCore().showToast(getString(R.string.fail_company_user_auth_level));
            return;
        }

        if( isWaitHttpRes() ) return;

        displayLoading(true);
        setWaitHttpRes(true);

        int dormantFlag = 0;
        if( dormantCheck.isChecked() ) {
            dormantFlag = 1;
        } else {
            dormantFlag = 0;
        }

        int orgExtraFlag = 0;
        if( null != selectedUser ) {
            orgExtraFlag = selectedUser.extra_flag;
        }

        // Changes only the hide bit and keeps every other bit of the stored extra_flag. For
        // example, if the bit were 1 and the stored flag 6, checking gives 7 and unchecking leaves
        // 6; with a stored 7, unchecking gives 6. In registration mode the base is 0.
        int newExtraFlag = 0;
        if( appHideSwitch.isChecked() ) {
            // 기존의 FLAG_0을 살려두고 OR처리
            newExtraFlag = orgExtraFlag | ObjCompanyUserList.EXTRA_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue();
        } else {
            // 기존의 FLAG_0을 살려두고 BIT처리
            newExtraFlag = orgExtraFlag & ~ObjCompanyUserList.EXTRA_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue();
        }

        ArrayList<String> param = new ArrayList<>();
        // A company_user_id of 0 marks a new user; otherwise the selected user's id is sent.
        param.add("company_user_id=" + ((null != selectedUser) ? selectedUser.company_user_id : 0));
        param.add("company_id=" + companyId);
        param.add("authority_level_id=" + authorityLevel.key);
        param.add("company_user_name=" + nameEdit.getText().toString());
        param.add("social_num=" + socialNumEdit.getText().toString());
        param.add("company_user_num=" + companyNumEdit.getText().toString());
        param.add("contact_num=" + contactNumEdit.getText().toString());
        param.add("account_bank_name=" + bankNameEdit.getText().toString());
        param.add("account_num=" + accountNumEdit.getText().toString());
        param.add("account_person_name=" + accountPersonNameEdit.getText().toString());
        param.add("login_id=" + loginIdEdit.getText().toString());
        param.add("login_pw=" + loginPwEdit.getText().toString());
        // Sends the label text as it is: either the yyyy-mm-dd string from setJoinDate or, in edit
        // mode, the server's join_datetime unchanged if the picker was not used.
        param.add("join_datetime=" + joinDateText.getText().toString());
        // Falls back to state code 1 when no state object is set.
        param.add("state_cd="  + ((null != userState) ? userState.key : 1));
        param.add("is_dormant_state=" + dormantFlag);
        param.add("memo=" + memoEdit.getText().toString());
        param.add("extra_flag=" + newExtraFlag);
        // The login key and the typed authority number are always sent, so when the row is hidden
        // the number goes out as empty text.
        param.add("req_authority_key=" + getAppCore().getAppDoc().getLoginKey());
        param.add("req_authority_num=" + reqAuthorityNumEdit.getText().toString());     // 변경허가번호

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_OBJ_SAVE, null, param.toArray(new String[param.size()]), null, false, null);
    }

    /**
     * Does nothing in registration mode. It sends the stored id and login id of the selected user,
     * not the text currently in the login field.
     */
    private void resetPassword() {
        if( null == selectedUser ) return;

        displayLoading(true);
        setWaitHttpRes(true);

        ArrayList<String> param = new ArrayList<>();
        param.add("sel_company_user_id=" + selectedUser.company_user_id);
        param.add("sel_login_id=" + selectedUser.login_id);

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_PW_RESET, null, param.toArray(new String[param.size()]), null, false, null);
    }


    /**
     * Expects a 1-based month. For example, month 3 and day 7 give a packed value ending in 0307
     * and text ending in -03-07, with the year padded to four digits.
     */
    private void setJoinDate(int year, int month, int day) {
        int date = year * 10000 + month * 100 + day;
        joinDateValue = date;
        joinDateText.setText( String.format("%04d-%02d-%02d", year, month, day));
    }

    /**
     * Returns without showing anything while the level list is still null, for example before the
     * first reply arrives. A picked row is looked up by the adapter's item id rather than its
     * position, so getObject must accept whatever id DlgKeyStringPairAdapter returns; an id of -1
     * shows an error instead.
     */
    private void showAuthLevelDialog() {
        if ( null != messageDialog ) {
            if( messageDialog.isShowing() ) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }

        if( null == getAppCore().getAppDoc().mCompanyUserAuthLevelList ) {
            return;
        }

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView) layout.findViewById(R.id.lvw_item);

        List<ObjKeyStringPair> mListData = getAppCore().getAppDoc().mCompanyUserAuthLevelList.getList();

        DlgKeyStringPairAdapter dlgKeyStringPairAdapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), mListData);
        listView.setAdapter(dlgKeyStringPairAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                if (messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                if (-1 != id) {
                    authorityLevel = getAppCore().getAppDoc().mCompanyUserAuthLevelList.getObject((int)id);
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The label is updated through the current activity's runOnUiThread
                            // while authorityLevel itself was already set on the click thread.
                            levelText.setText(authorityLevel.value);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // createMessageBox wraps the list layout; pressing OK only drops the field's reference,
        // and the picked value is already applied on item click.
        messageDialog = createMessageBox(getString(R.string.auth_level), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                messageDialog = null;
            }
            @Override
            public void onCancelClickListener() {
            }
            @Override
            public void onCenterClickListener() {
            }
        }, layout);

        if (null != messageDialog) {
            messageDialog.show();
        }
    }

    /**
     * Works like the level dialog but uses the state list kept in the app document. A picked row
     * replaces userState, which saveUser later sends as state_cd.
     */
    private void showUserStateDialog() {
        if ( null != messageDialog ) {
            if( messageDialog.isShowing() ) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView) layout.findViewById(R.id.lvw_item);

        List<ObjKeyStringPair> mListData = getAppCore().getAppDoc().mDlgSelListCompanyUserStateType.getList();

        DlgKeyStringPairAdapter dlgKeyStringPairAdapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), mListData);
        listView.setAdapter(dlgKeyStringPairAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                if (messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                if (-1 != id) {
                    userState = getAppCore().getAppDoc().mDlgSelListCompanyUserStateType.getObject((int)id);
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stateText.setText(userState.value);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        messageDialog = createMessageBox(getString(R.string.auth_level), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                messageDialog = null;
            }
            @Override
            public void onCancelClickListener() {
            }
            @Override
            public void onCenterClickListener() {
            }
        }, layout);

        if (null != messageDialog) {
            messageDialog.show();
        }
    }

    /**
     * Returns at once if no registered-company list is loaded. A row is read by position from the
     * same list the adapter shows.
     */
    private void showCompanySelectDialog() {
        if( null == getAppCore().getAppDoc().mRegCompanyList ) return;

        final String title = getString(R.string.title_activity_user_company_select2);
        final String message = "";

        ArrayList<ObjRegCompanyList.Item> mListData = getAppCore().getAppDoc().mRegCompanyList.getList();

        View layout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView)layout.findViewById(R.id.lvw_item);

        DlgRegCompanyListAdapter dlgListViewAdapter = new DlgRegCompanyListAdapter(CompanyUserDetailActivity.this, mListData);
        listView.setAdapter(dlgListViewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                if ( null != messageDialog ) {
                    if( messageDialog.isShowing() ) {
                        messageDialog.dismiss();
                    }
                    messageDialog = null;
                }

                ObjRegCompanyList.Item item = getAppCore().getAppDoc().mRegCompanyList.getList().get(position);
                if( null != item ) {
                    // Replaces the company context and copies its flag into the selected user, so
                    // that bindUserData's edit branch tests the new company's flag. The rebind
                    // then resets the form and asks for the level list again.
                    companyId = item.company_id;
                    companyName = item.company_name;
                    companyConfigFlag = item.company_level_1_config_flag;
                    if( null != selectedUser ) {
                        selectedUser.company_level_1_config_flag = companyConfigFlag;
                    }

                    showCompanyName();
                    bindUserData();
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        messageDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, message, new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                messageDialog = null;
            }
            @Override
            public void onCancelClickListener() {
            }
            @Override
            public void onCenterClickListener() {
            }
        }, layout);

        if (null != messageDialog) {
            messageDialog.show();
        }
    }

    /**
     * Unpacks joinDateValue; for month 3 and day 7, (value % 10000) / 100 gives 3 and value % 100
     * gives 7. DatePickerDialog counts months from 0, so 1 is taken off when opening and
     * setJoinDate gets it added back.
     */
    private void showJoinDatePicker() {
        int year = joinDateValue / 10000;
        int month = (joinDateValue % 10000) / 100;
        int day = joinDateValue % 100;

        DatePickerDialog dlg = new DatePickerDialog(CompanyUserDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                setJoinDate(year, month+1, dayOfMonth);
            }
        }, year, month-1, day);
        dlg.show();
    }


    // ###############################################################
    // Activity Default Override Function
    // ###############################################################
    @Override
    public void onBackPressed() {
        // 이전 전문 초기화
        getAppCore().getAppDoc().mRecvMsg = null;
        // Also reached after a successful save when OK is pressed, and from the close and toolbar
        // back buttons.
        super.onBackPressed();
    }

    /**
     * Every listener wired in bindViews and setupToolbar arrives here, picked by view id; ids that
     * are not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvw_company_user_company:
                showCompanySelectDialog();
                break;
            case R.id.tvw_company_user_level:
                showAuthLevelDialog();
                break;
            case R.id.tvw_company_user_join:
                showJoinDatePicker();
                break;
            case R.id.tvw_company_user_state:
                showUserStateDialog();
                break;
            case R.id.tvw_req_authority_num_send:
                requestAuthorityNumber();
                break;
            case R.id.btn_company_user_pw_clear:
                // The field is filled before the request is built. In registration mode
                // resetPassword returns early, but the field is still filled.
                fillDefaultPassword();
                resetPassword();
                break;
            case R.id.btn_company_user_request:
                saveUser();
                break;
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the app-life check so that even the early-exit path has a
        // content view.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_user_detail);

        if( !checkAppLife() ) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        if( null != intent ) {
            companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
            companyName = intent.getStringExtra(getString(R.string.key_company_name));             // 회사명칭이 파라메터로 같이와야 함.
            companyConfigFlag = intent.getIntExtra(getString(R.string.key_company_level_1_config_flag), 0);
            isTopLevelAdmin = intent.getBooleanExtra(getString(R.string.key_is_top_level_admin), false);
        }

        // A missing or non-positive company id ends the activity before any view is wired, because
        // saving and the authority requests both need it.
        if( 0 >= companyId ) {
            finish();
            return;
        }

        // A null result puts the screen in registration mode for the rest of its life.
        selectedUser = getAppCore().getAppDoc().getSelCompanyUser();

        // This order matters: bindViews assigns the view fields that setupToolbar, showCompanyName
        // and bindUserData all use, and bindUserData must run last because it starts the level
        // list request.
        bindViews();
        setupToolbar();
        showCompanyName();
        bindUserData();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY eNotify, Object obj) {
        // When the core is gone or exiting, or the activity is not visible, events go to the base
        // class, so replies that arrive while hidden never reach these handlers or clear their
        // loading state.
        if( (null == getAppCore())
                || getAppCore().isAppExit()
                || !isActivityVisible() ) {
            super.onRecvControllerEvent(eNotify, obj);
            return;
        }

        // Only WEB_RECV_JSON is handled here; every other notification goes to the base class.
        switch ( eNotify ) {
            case WEB_RECV_JSON:
                handleProtocolResult(eNotify, obj);
                break;
            default:
                super.onRecvControllerEvent(eNotify, obj);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if( !checkAppLife() ) {
            checkAppErrorExit();
            return;
        }
        // Any list dialog left open is dismissed and its reference dropped, so coming back to the
        // screen never shows a stale selection list.
        if ( null != messageDialog) {
            if(messageDialog.isShowing()){
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
    }
}
