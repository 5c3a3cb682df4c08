/*
 * Edits a shop's VAN payment setting: loads it from the server by shop id, lets the user pick a
 * VAN company from a server list shown in a dialog, and saves the fields back. Each request sets a
 * wait flag and a loading indicator before calling getAppCore().onRequestJsonData. Replies arrive
 * as WEB_RECV_JSON in onRecvControllerEvent, are routed by procedure name in procHttpProtocol, and
 * each handler clears the flag and indicator, then reads its result from the app document
 * (mVanLoad, mShopVanList or mProcedureResult). mVanCompanyId is shared by the load reply, the
 * picker and the save request. The shop id comes from the launching intent; without a positive one
 * the screen closes before any request.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjShopVanList;
import norsaria.companyuser.mobileapp.object.ObjVanShopLoad;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgVanListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class VanInfoActivity extends BaseActivity implements View.OnClickListener {
    // 화면 컨트롤
    private TextView vwVanName = null;
    private TextView btnVanList = null;
    private EditText etxtVanTID = null;
    private EditText etxtVanMemo = null;
    private EditText etxtVanExtraFlag = null;
    /**
     * Read from the launching intent in onCreate; stays 0 when the extra is absent.
     */
    private int mShopId = 0;
    /**
     * Sent with the save request; set by the load reply or by a picker choice, and stays 0 if
     * neither supplies one.
     */
    private int mVanCompanyId = 0;
    /**
     * The VAN company picker dialog; reset to null when a row is picked, on OK, or in onResume.
     */
    private CustomDialog mMsgBox = null;

    /**
     * 입력박스값 빈공백검사
     */
    private boolean checkEditInputEmpty(EditText editCtrl, String msg) {
        // A null control counts as empty, so the caller aborts the save. Text is trimmed first, so
        // input of only spaces is also empty, shows the toast and takes focus.
        if(null == editCtrl) return true;
        String strInput = editCtrl.getText().toString().trim();
        if(TsUtil.isEmptyString(strInput)) {
            getAppCore().showToast(msg);
            editCtrl.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * 입력박스값 빈공백검사
     */
    private boolean checkEditInputEmpty(TextView editCtrl, String msg) {
        // Used for the VAN name, whose field is a TextView; the EditText overload above is the
        // more specific match for the terminal id field.
        if(null == editCtrl) return true;
        String strInput = editCtrl.getText().toString().trim();
        if(TsUtil.isEmptyString(strInput)) {
            getAppCore().showToast(msg);
            editCtrl.requestFocus();
            return true;
        }
        return false;
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); //액션바와 같게 만들어줌
        //앱 타이틀바 설정
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            //////////////////////////////////////////////////////////////////////////
            //toolbar에 있는 컨트롤 초기화
            TextView vwToolbarTitle =  toolbar.findViewById(R.id.toolbar_title);
            vwToolbarTitle.setText(R.string.title_activity_van_info);
            LinearLayout layBtnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            layBtnBack.setOnClickListener(this);
        }
    }

    private void initViews() {
        this.vwVanName = findViewById(R.id.tvw_van_name);
        this.btnVanList = findViewById(R.id.tvw_van_list_search);
        this.etxtVanTID = findViewById(R.id.edt_van_terminal_id);
        this.etxtVanMemo = findViewById(R.id.edt_van_memo);
        this.etxtVanExtraFlag = findViewById(R.id.edt_van_extra_setting);
        // 이벤트
        this.btnVanList.setOnClickListener(this);
        findViewById(R.id.btn_van_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // 데이터 요청
        requestVanSetting();
    }

    private void procHttpProtocol(IAppNotify.APP_NOTIFY appNotify, Object msgObj) {
        // A null message is ignored; replies for any other procedure name fall through the switch
        // without effect.
        if(null == msgObj) return;
        ProtocolHttpRest httpRest = (ProtocolHttpRest) msgObj;
        switch(httpRest.getProcName()) {
            case SHOP_PAYMENT_VAN_SETTING_OBJ_LOAD:
                // VAN 정보 불러오기 응답
                onGetVanSetting();
                break;
            case SHOP_PAYMENT_VAN_SETTING_OBJ_SAVE:
                // VAN 정보 저장 응답
                onSetVanSetting();
                break;
            case SHOP_PAYMENT_VAN_COMPANY_LIST:
                // 벤 리스트 응답
                onViewVanList();
                break;
        }
    }

    /**
     * VAN 정보 불러오기 응답
     */
    private void onGetVanSetting() {
        setWaitHttpRes(false);
        displayLoading(false);
        // 결과 표시
        if(null != getAppCore().getAppDoc().mVanLoad) {
            ObjVanShopLoad vd = getAppCore().getAppDoc().mVanLoad;
            vwVanName.setText(vd.van_company_name);
            etxtVanTID.setText(vd.van_login_id);
            etxtVanMemo.setText(vd.memo);
            // Concatenating with an empty string turns the flag into text for the field.
            etxtVanExtraFlag.setText("" + vd.extra_flag);
            mVanCompanyId = vd.van_company_id;
        }
    }

    /**
     * 리스트 보기 시작
     */
    private void onViewVanList() {
        setWaitHttpRes(false);
        displayLoading(false);
        if(null != getAppCore().getAppDoc().mShopVanList) {
            // An empty company list shows a toast and opens no dialog.
            if(getAppCore().getAppDoc().mShopVanList.getList().size() <= 0) {
                getAppCore().showToast(getString(R.string.failed_list_count_0));
                return;
            }
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.layout_listview, null);
            DlgVanListAdapter adapter = new DlgVanListAdapter(this, getAppCore().getAppDoc().mShopVanList.getList());
            ListView lstView = view.findViewById(R.id.lvw_item);
            lstView.setAdapter(adapter);
            lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row closes the dialog before the form is filled.
                    if(mMsgBox.isShowing()) {
                        mMsgBox.dismiss();
                        mMsgBox = null;
                    }
                    // The item is read by the clicked position from the same document list the
                    // adapter was built from.
                    ObjShopVanList.Item objVan = (ObjShopVanList.Item) getAppCore().getAppDoc().mShopVanList.getList().get(position);
                    if(null != objVan) {
                        // Only the company id, name and memo change; the terminal id and extra
                        // flag keep what the user entered.
                        mVanCompanyId = objVan.van_company_id;
                        vwVanName.setText(objVan.van_company_name);
                        etxtVanMemo.setText(objVan.memo);
                    }
                }
            });
            CustomDialogListener dlgListener = new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    // OK only forgets the dialog reference here.
                    mMsgBox = null;
                }

                @Override
                public void onCenterClickListener() {}

                @Override
                public void onCancelClickListener() {}
            };
            // The inflated list view is passed in as the dialog's content.
            mMsgBox = createMessageBox(getString(R.string.shop_van_info_01_01), "", dlgListener, view);
            if(null != mMsgBox) {
                mMsgBox.show();
            }
        }
    }

    /**
     * VAN 정보 저장 응답
     */
    private void onSetVanSetting() {
        setWaitHttpRes(false);
        displayLoading(false);
        // 결과 표시
        if(null != getAppCore().getAppDoc().mProcedureResult) {
            CustomDialogListener dlgListener = new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    // A return code above 0 counts as success: the result is set to OK and the
                    // screen closes; otherwise the screen stays open for edits. In both cases the
                    // stored result is cleared after OK.
                    if(getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
                        setResult(Activity.RESULT_OK);
                        onBackPressed();
                    }
                    getAppCore().getAppDoc().mProcedureResult = null;
                }

                @Override
                public void onCenterClickListener() {}

                @Override
                public void onCancelClickListener() {}
            };
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, dlgListener);
        }
    }

    /**
     * VAN 업체 리스트 요청
     */
    private void requestVanCompanyList() {
        displayLoading(true);
        setWaitHttpRes(true);
        // The company list request takes no parameters and, unlike the save, does not check for a
        // pending request first.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_PAYMENT_VAN_COMPANY_LIST, null, null, null,false, null);
    }

    /**
     * VAN 설정 정보 요청
     */
    private void requestVanSetting() {
        displayLoading(true);
        setWaitHttpRes(true);
        // Example: shop id 15 gives the parameter "shop_id=15".
        String[] params = {"shop_id=" + mShopId};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_PAYMENT_VAN_SETTING_OBJ_LOAD, null, params, null,false, null);
    }

    /**
     * VAN 설정 정보 저장
     */
    private void saveVanSetting() {
        // Validation runs before the pending-request check, so input errors are reported even
        // while a request is in flight.
        if(checkEditInputEmpty(this.vwVanName, getString(R.string.fail_van_name_empty))) return;
        if(checkEditInputEmpty(this.etxtVanTID, getString(R.string.fail_van_tid_empty))) return;
        int extra_flag;
        try {
            // Commas are removed before parsing, so "1,024" becomes 1024; an empty or non-numeric
            // field shows a toast and takes focus.
            extra_flag = Integer.parseInt(etxtVanExtraFlag.getText().toString().replace(",", ""));
        } catch (NumberFormatException nfe) {
            getAppCore().showToast(getString(R.string.edit_extra_flag_number));
            etxtVanExtraFlag.requestFocus();
            return;
        }
        if(isWaitHttpRes()) return;
        displayLoading(true);
        setWaitHttpRes(true);
        // The login password parameter is always sent with no value.
        String[] params = {"shop_id=" + mShopId, "van_company_id=" + mVanCompanyId,
                "van_company_name=" + this.vwVanName.getText().toString(), "van_login_id=" + this.etxtVanTID.getText().toString(), "van_login_pw=",
                "memo=" + this.etxtVanMemo.getText().toString(), "extra_flag=" + extra_flag};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_PAYMENT_VAN_SETTING_OBJ_SAVE, null, params, null,false, null);
    }

    // 클릭 이벤트 리스너
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_van_save:
                // VAN 설정 저장
                saveVanSetting();
                break;
            case R.id.tvw_van_list_search:
                // VAN 업체 리스트 요청
                requestVanCompanyList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_info);
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        Intent intent = getIntent();
        if(null != intent) {
            // The extra is looked up under a key taken from a string resource; a missing extra
            // gives 0.
            mShopId = intent.getIntExtra(getString(R.string.key_shop_id), 0);
        }
        // 사용불가
        if(mShopId <= 0) {
            onBackPressed();
            return;
        }
        // 툴바 초기화
        this.initToolbar();
        // 화면 초기화
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // 메시지 박스 삭제
        if(null != mMsgBox) {
            if(mMsgBox.isShowing()) {
                mMsgBox.dismiss();
            }
            mMsgBox = null;
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY appNotify, Object msgObj) {
        if(null == getAppCore()) {
            super.onRecvControllerEvent(appNotify, msgObj);
            return;
        }
        // While the app is exiting or this screen is not visible, events go to the base class and
        // are not processed here.
        if(getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(appNotify, msgObj);
           return;
        }
        switch(appNotify) {
            case WEB_RECV_JSON:
                // Json 처리
                procHttpProtocol(appNotify, msgObj);
                break;
            default:
                super.onRecvControllerEvent(appNotify, msgObj);
                break;
        }
    }
}
