/*
 * Drives the login intro screen from launch to the main screen through a chain of asynchronous
 * steps. onCreate checks storage and runtime permissions and the battery-optimization whitelist.
 * checkAppKeyAndLoadLogo then resolves the brand, fetching brand info when no app key is held, and
 * loadDevicePhoneNumber derives the login encode key from the device phone number. Login runs as a
 * chain of REST calls through AppCore.onRequestJsonData: web address, application info with a
 * version check, member login, share company list and order company list. Each reply arrives in
 * onRecvControllerEvent, and handleProcResult starts the next step, with data shared through
 * AppCore's document and the "PrefData" preferences until a delayed handler message opens
 * MainActivity.
 */
package norsaria.companyuser.mobileapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kakao.util.maps.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import norsaria.companyuser.mobileapp.ProjectDefine;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.manager.UpdateManager;
import norsaria.companyuser.mobileapp.object.ObjAppWebAddress;
import norsaria.companyuser.mobileapp.object.ObjBrandInfo;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShareCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;
import norsaria.companyuser.mobileapp.ui.dialog.LoginPassWordChangeDialog;
import norsaria.driver.mobileapp.tsutility.ThemeUtil;

/**
 * Implements View.OnClickListener only for the login button; every other step is started by server
 * replies, permission results or activity results.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {
    private ImageView   logoView = null;
    private EditText    idEdit = null;
    private EditText    pwEdit = null;
    private CheckBox    saveIdCheck = null;
    private TextView    versionView = null;

    /**
     * Delay in milliseconds between goNextScreen and the GO_NEXT_SCREEN message that opens
     * MainActivity.
     */
    public static final int DELAY_SEC_GO_NEXT_SCREEN = 1200;
    /**
     * Starts true and becomes false only when the PowerManager check finds the app not exempt from
     * battery optimization; it sets bit 1 of login_flag in requestLogin.
     */
    private boolean ignoreBatteryOptimization = true;
    /**
     * Request code that onActivityResult checks for the overlay permission screen.
     */
    public final int RESULT_REQ_OVERLAY_PERMISSION = 3;
    /**
     * Filled in the FCM completion callback and sent as fcm_token; it stays empty when the token
     * task fails.
     */
    private String fcmToken = "";
    /**
     * Holds the number read in loadDevicePhoneNumber, but storeLoginEncodeKey overwrites it with
     * the letter-mapped form, so after a successful load it no longer contains the digits 0 to 8.
     */
    private String phoneNumber = "";

    /**
     * Last key built by storeLoginEncodeKey; the same value is handed to the app document, which
     * requestApplicationInfo reads back.
     */
    private String loginEncodeKey = "";
    /**
     * Sent as brand_code in the application info request. It is set either by requestBrandInfo or
     * from the saved preference in checkAppKeyAndLoadLogo, and is empty if neither ran or nothing
     * was saved.
     */
    private String brandCode = "";

    /**
     * Created lazily on the first password-change prompt and then reused; handlePasswordSetResult
     * dismisses it and drops the reference after a successful change.
     */
    private LoginPassWordChangeDialog passwordChangeDialog = null;
    /**
     * Main-thread handler that maps message.what back to a HANDLER_REQUEST_WHAT constant; only
     * GO_NEXT_SCREEN is acted on, hiding the loading view and opening MainActivity. Returning
     * false lets Handler.handleMessage also see the message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // fromOrdinal indexes the cached values array, so a what outside 0..1 would throw
            // ArrayIndexOutOfBoundsException.
            HANDLER_REQUEST_WHAT handlerRequestWhat = HANDLER_REQUEST_WHAT.fromOrdinal(message.what);
            switch (handlerRequestWhat) {
                case GO_NEXT_SCREEN:
                    displayLoading(false);
                    goMainActivity();
                    break;
            }

            return false;
        }
    });

    /**
     * Reports true when AppCore is missing, is already exiting or has no document. The thrown
     * exceptions only jump to the catch, so the default true is returned.
     */
    private boolean isAppNotReady() {
        boolean isNotReady = true;

        try {
            if (getAppCore() == null) {
                throw new Exception("AppCore is Null");
            }

            if (getAppCore().isAppExit()) {
                return isNotReady;
            }

            if (getAppCore().getAppDoc() == null) {
                throw new Exception("AppDoc is Null");
            }

            isNotReady = false;
        } catch (Exception ex) {}

        return isNotReady;
    }

    /**
     * Returns false for a null field or empty text. An empty field also gets focus, the cursor at
     * its end and a toast built from the format string with the given name. Text made only of
     * spaces counts as filled.
     */
    private boolean validateRequiredField(EditText editText, String name) {
        if (editText == null) {
            return false;
        }

        boolean isValid = true;
        if (editText.getText().toString().equals("")) {
            isValid = false;
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            getAppCore().showToast(String.format(getString(R.string.fail_text_empyt), name));
        }

        return isValid;
    }

    /**
     * Takes one of two paths. Without an app key, the saved brand code decides between the
     * brand-code entry screen and a BRAND_INFO_GET request, which continues in handleBrandInfo.
     * With an app key, the saved brand code is loaded into the field, the logo is set from the
     * cached brand info and the phone number is loaded directly.
     */
    private void checkAppKeyAndLoadLogo() {
        if (TsUtil.isEmptyString(getAppCore().getAppKey())) {
            SharedPreferences sp = getSharedPreferences("PrefData", MODE_PRIVATE);
            String brandCode = sp.getString(getString(R.string.key_brand_code), "");
            if (TsUtil.isEmptyString(brandCode)) {
                // 브랜드 코드 입력 화면으로 이동
                Intent intentLoadAppKey = new Intent(this, IntroLoadAppKeyActivity.class);
                startActivity(intentLoadAppKey);
                // Finishing here means the flow restarts from IntroLoadAppKeyActivity.
                finish();
            } else {
                // 기존 브랜드 코드로 업체 정보 요청
                requestBrandInfo(brandCode);
            }
        } else {
            // Cached so that requestApplicationInfo can send it later; it is empty when no code
            // was saved.
            brandCode = getSharedPreferences("PrefData", MODE_PRIVATE).getString(getString(R.string.key_brand_code), "");
            ObjBrandInfo objBrandInfo = getAppCore().getAppDoc().mBrandInfo;
            if (objBrandInfo != null) {
                switch(objBrandInfo.b_img) {
                    case "sub_chung":
                        logoView.setImageResource(R.drawable.img_logo_delivery_c);
                        break;
                    default:
                        logoView.setImageResource(R.drawable.img_logo_delivery_c);
                        break;
                }
            }

            // 디바이스 핸드폰 번호 로딩
            loadDevicePhoneNumber(false);
        }
    }

    /**
     * Compares the server's app_version with the 204 this build sends as its own app_version. For
     * example, a server value of 205 opens the update dialog, which is forced unless
     * is_allow_low_version is 1, while 204 or lower goes straight to requestLogin.
     */
    private void checkProgramVersion() {
        if (getAppCore().getAppDoc().mProgramInfo.app_version > 204) {
            displayLoading(false);
            this.showUpdateDialog(1 != getAppCore().getAppDoc().mProgramInfo.is_allow_low_version);
        } else {
            requestLogin();
        }
    }

    /**
     * Marks AppCore as exiting before releasing the singleton, then sends the task to the back and
     * finishes.
     */
    private void exitApp() {
        if (getAppCore() != null) {
            getAppCore().setAppExit(true);
        }

        if (getAppCore() != null) {
            AppCore.releaseInstance();
        }

        moveTaskToBack(true);
        finish();
    }

    /**
     * Binds the views, restores saved credentials and wires the keyboard actions. Next on the id
     * field moves to the password field, and Done on the password field starts login just as the
     * login button does.
     */
    private void initViews() {
        logoView = findViewById(R.id.ivw_main_logo);
        idEdit = findViewById(R.id.edt_intro_id);
        pwEdit = findViewById(R.id.edt_intro_pw);
        saveIdCheck = findViewById(R.id.chk_intro_save);

        versionView = findViewById(R.id.tvw_app_version);
        if (versionView != null) {
            // The version text is a fixed string formatted into the text_app_version resource; it
            // does not depend on the numeric 204 sent to the server.
            versionView.setText(String.format(getString(R.string.text_app_version), "1.29.1"));
        }

        // Must run after idEdit, pwEdit and saveIdCheck are bound, because it writes into them.
        restoreSavedLogin();
        findViewById(R.id.btn_intro_login).setOnClickListener(this);

        idEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    pwEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });

        pwEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startLogin();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Releases the AppCore singleton and finishes, without marking it as exiting and without
     * moving the task to the back as exitApp does.
     */
    private void releaseAndFinish() {
        if (getAppCore() != null) {
            AppCore.releaseInstance();
        }

        finish();
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is granted and either the saved key_permission_type is
     * 1 or the launching intent carries isPermission=true. For example, a granted permission with
     * type 0 and no extra gives false, which makes onCreate open PermissionCheckActivity.
     */
    private boolean isStoragePermissionGranted() {
        boolean bResult = false;

        // 외부 메모리 읽기권한 확인
        int result_read_ext = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result_read_ext == PackageManager.PERMISSION_GRANTED) {
            bResult = true;
            // 외부 메모리 읽기권한이 승인되면 저장된 권한 타입 확인
            SharedPreferences sp = getSharedPreferences("PrefData", MODE_PRIVATE);
            int permission_type = sp.getInt("key_permission_type", 0);
            if (1 == permission_type) {
                bResult = true;
            } else {
                // 저장된 권한 타입이 없으면 인텐트로 넘어온 권한 허용 여부를 사용 (없으면 거부로 판단)
                Intent intent = getIntent();
                if (intent != null) {
                    bResult = intent.getBooleanExtra("isPermission", false);
                }
            }
        }

        return bResult;
    }

    /**
     * Both branches reach the same next step: without a web address, the WEB_ADDRESS_GET reply
     * re-enters through handleProcResult, which calls requestApplicationInfo.
     */
    private void startLogin() {
        if (getAppCore().getAppDoc().mAppWebAddress == null) {
            // 서버정보가 없으면 서버정보부터 불러온다.
            String[] addrGet = {
                    "uak=" + getAppCore().getAppKey(),
                    "lts=" + TsUtil.getCurrentTimeStampSecond(),
                    "idm=0"
            };
            // Sends the app key, the current timestamp in seconds and idm=0 as query values.
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.WEB_ADDRESS_GET, null, addrGet, null, false, null);
        }
        else {
            // 로그인 진행
            requestApplicationInfo();
        }
    }

    /**
     * The password field is filled from preferences even when the stored value is empty. The
     * checkbox is ticked only when a saved id exists, which matches handleLoginResult saving both
     * values or clearing both.
     */
    private void restoreSavedLogin() {
        SharedPreferences sp = getSharedPreferences("PrefData", MODE_PRIVATE);
        String saveIdStr = sp.getString("CompanyUserLoginID", "");
        String savePwStr = sp.getString("CompanyUserLoginPW", "");

        idEdit.setText(saveIdStr);
        pwEdit.setText(savePwStr);
        if (!saveIdStr.equals("")) {
            saveIdCheck.setChecked(true);

            idEdit.requestFocus();
            int position = idEdit.getText().length();
            idEdit.setSelection(position);
        }
    }

    /**
     * Called from goNextScreen just before the delayed switch to MainActivity; it resets AppCore's
     * event time to 0.
     */
    private void resetEventDateTime() {
        getAppCore().setEventDateTime(0);
    }

    /*****************************
     * Fcm 토큰 및 어플리케이션 정보 요청
     *****************************/
    private void requestApplicationInfo() {
        // An empty encode key means the phone number step has not completed, so it is retried
        // here. If that retry starts a permission request or the phone number input screen,
        // phoneNumber is still empty and login stops with a toast.
        if (TsUtil.isEmptyString(getAppCore().getAppDoc().getLoginEncodeKey())) {
            // 전화번호 요청
            loadDevicePhoneNumber(false);
            if (TsUtil.isEmptyString(phoneNumber)) {
                getAppCore().showToast(getString(R.string.fail_device_phone_number_get));
                return;
            }
        }

        // Without a network connection, the dialog's OK finishes the screen and no request is
        // sent.
        if (!TsUtil.isNetworkUse(this)) {
            showMessageBox(getString(R.string.failed_network_not_connect), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    finish();
                }

                @Override
                public void onCenterClickListener() {

                }

                @Override
                public void onCancelClickListener() {

                }
            });
            return;
        }

        // The loading view stays up across the FCM and REST steps that follow; later handlers hide
        // it.
        displayLoading(true);

        // Fcm 토큰 정보 요청
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // 토큰 정보가 있으면 추출한다.
                        if (!task.isSuccessful()) {
                            // A failed token task does not stop the flow; login is then sent with
                            // an empty fcm_token.
                            fcmToken = "";
                        } else {
                            fcmToken = task.getResult().getToken();
                        }

                        // Rest: 어플리케이션 정보 요청
                        String[] applicationInfoGet = {
                                "brand_code=" + brandCode,
                                "app_version=" + 204
                        };
                        // The reply is handled by handleApplicationInfo, which reads mProgramInfo
                        // from the app document.
                        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.APPLICATION_INFO_GET, null, applicationInfoGet, null, false, null);
                    }
                });
    }

    /*****************************
     * 회원 로그인 진행
     *****************************/
    protected void requestLogin() {
        // Both fields are checked before anything is sent; a failure hides the loading view that
        // requestApplicationInfo showed.
        if (!validateRequiredField(idEdit, "아이디")) {
            displayLoading(false);
            return;
        }

        if (!validateRequiredField(pwEdit, "비밀번호")) {
            displayLoading(false);
            return;
        }

        // Bit 0 marks an emulator and bit 1 marks that battery optimization is ignored. For
        // example, a real device on the whitelist sends 2, and an emulator not on it sends 1.
        int login_flag = 0 | (TsUtil.isEmulator() ? 1 : 0) | (ignoreBatteryOptimization? 2 : 0);

        // Rest: 회원 로그인 요청
        String[] loginBody = {
                "app_version=" + 204,
                "login_type=" + 0,
                "login_culture=ko",
                "login_id=" + idEdit.getText().toString(),
                "login_pw=" + pwEdit.getText().toString(),
                "device_name=" + TsUtil.getDevicePhoneModel(),
                "device_unique_id=" + TsUtil.getDeviceUUID(this),
                "fcm_token=" + fcmToken,
                "sdk_version=" + Build.VERSION.SDK_INT,
                "login_flag=" + login_flag
        };
        // Unlike the other requests, this passes true in the fifth argument; the reply goes to
        // handleLoginResult.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_LOGIN, null, loginBody, null, true, null);
    }

    /*****************************
     * 배터리 화이트 리스트 체크
     * 배터리 화이트 리스트에 있는지 체크 후 없으면 안드로이드 설정창에서 해당 화이트 리스트 설정을 할 수 있게 유도하는 함수
     *****************************/
    public boolean checkBatteryWhiteList(int reqCode) {
        // The reset means a skipped or pre-M check leaves the flag true. If the user earlier chose
        // cancel (mIsWhiteListGone above 0), the method returns true here without querying
        // PowerManager.
        ignoreBatteryOptimization = true;
        if (getAppCore().getAppDoc().mIsWhiteListGone > 0) {
            return true;
        }

        // isIgnoringBatteryOptimizations exists only from API 23 (M); older devices keep the flag
        // true and are treated as exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            ignoreBatteryOptimization = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }

        // Returns false while the dialog is shown. OK opens the system exemption request with
        // reqCode, so onActivityResult resumes the flow. Cancel records mIsWhiteListGone=1 on the
        // device and continues with checkAppKeyAndLoadLogo directly.
        if (!ignoreBatteryOptimization) {
            showMessageBox(getString(R.string.dlg_title_battery),
                    getString(R.string.text_msg_battery),
                    getString(R.string.ok),
                    new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            Intent _intent = new Intent();
                            _intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            _intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(_intent, reqCode);
                        }

                        @Override
                        public void onCenterClickListener() {

                        }

                        @Override
                        public void onCancelClickListener() {
                            if (getAppCore() != null) {
                                // Persisted through writeWhiteListGone so that later runs skip
                                // this dialog by way of the check at the top.
                                getAppCore().getAppDoc().mIsWhiteListGone = 1;
                                getAppCore().getDevice().writeWhiteListGone(getAppCore().getAppDoc().mIsWhiteListGone);
                            }

                            // App 로고 로딩
                            checkAppKeyAndLoadLogo();
                        }
                    });

            return false;
        }

        return true;
    }

    /*****************************
     * 주문업체 목록 요청
     *****************************/
    protected void requestOrderCompanyList() {
        // Last REST step of the login chain; its reply leads handleProcResult to call
        // goNextScreen.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_COMPANY_LIST, null, null, null, false, null);
    }

    /*****************************
     * 공유업체 정보 요청
     *****************************/
    protected void requestShareCompanyList() {
        // Sent after a successful login; handleShareCompanyList consumes the reply and then
        // requests the order company list.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHARE_COMPANY_LIST, null, null, null, false, null);
    }

    public void goMainActivity() {
        Intent intentMain = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP together with finish leaves MainActivity without this screen
        // underneath it.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithFadeInOut(intentMain);
        finish();
    }

    public void goNextScreen() {
        displayLoading(true);

        resetEventDateTime();

        // The enum ordinal is used as the message what, which the handler decodes with
        // fromOrdinal. The 1200 ms delay keeps the loading view visible before the switch.
        this.handler.sendEmptyMessageDelayed(HANDLER_REQUEST_WHAT.GO_NEXT_SCREEN.ordinal(), DELAY_SEC_GO_NEXT_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the battery whitelist screen opened by checkBatteryWhiteList(1). A
        // refusal only shows a notice, and the flow still continues below.
        if (1 == requestCode) {
            // 배터리 화이트 리스트 처리
            ignoreBatteryOptimization = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                ignoreBatteryOptimization = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                if (!ignoreBatteryOptimization) {
                    showMessageBox(
                            getString(R.string.dlg_title_battery),
                            getString(R.string.text_msg_battery_uncheck),
                            null);
                }
            }
        }
        else if (RESULT_REQ_OVERLAY_PERMISSION == requestCode) {
            // A refused overlay permission likewise only shows a message before the flow
            // continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    showMessageBox(getString(R.string.text_msg_overlay_uncheck));
                }
            }
        }
        else {
            // Only the two known request codes go on to checkAppKeyAndLoadLogo; any other code
            // returns here.
            return;
        }

        // App 로고 로딩
        checkAppKeyAndLoadLogo();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; OK releases AppCore and finishes.
        showIntroExit();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_intro_login) {
            // 회원 로그인 처리
            startLogin();
        }
    }

    /**
     * Releases any existing AppCore before super.onCreate, then runs the checks in order. Each
     * check that must wait (the permission screen, the runtime permission request 2001, the
     * battery dialog) returns early, and its callback resumes the flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // appcore 초기화
        if (AppCore.getInstance() != null) {
            AppCore.releaseInstance();
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // When AppCore or its document is unavailable, the screen finishes without going further.
        if (isAppNotReady()) {
            releaseAndFinish();
            return;
        }

        // Relies on the document check above, since mSkin is read from the document.
        ThemeUtil.INSTANCE.applyTheme(this.getAppCore().getAppDoc().mSkin);

        initViews();

        // AppController reg
        getAppCore().setAppActivity(this);

        // HASHKEY 생성하여 로그 출력
        String keyHash = getKeyHash(this);
        // Logs the key hash of the signing certificate under the sncboxlog tag.
        Log.e("sncboxlog", keyHash);

        // 권한이 있는지 검사 없다면 권한 체크페이지로 이동
        if (!isStoragePermissionGranted()) {
            // Storage access is handed to PermissionCheckActivity; this screen does not wait for
            // it and finishes immediately.
            startActivityWithFadeInOut(new Intent(this, PermissionCheckActivity.class));
            finish();
            return;
        }

        // 권한 요청
        if (TsUtil.checkRequestPermissions(this, 2001,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE) == false) {
            // On false the method stops here, and the flow continues when a code 2001 result
            // arrives in onRequestPermissionsResult.
            return;
        }

        // 모든 권한이 있어야 하기 때문에 반드시 권한체크 후 배터리 화이트리스트 확인
        if (!checkBatteryWhiteList(1)) {
            // False means the battery dialog is showing; its buttons or onActivityResult continue
            // the flow.
            return;
        }

        // App 로고 로딩
        checkAppKeyAndLoadLogo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object param) {

        // Events received while exiting or while the screen is not visible are passed to
        // BaseActivity instead of driving the login chain.
        if (getAppCore() == null
                || getAppCore().isAppExit()
                || isActivityVisible() == false) {
            super.onRecvControllerEvent(event, param);
            return;
        }

        switch (event) {
            case WEB_RECV_JSON:
                // Every successful REST reply is dispatched by procedure name in handleProcResult.
                handleProcResult(param);
                break;

            case WEB_RECV_FAIL:
                // For failures the param is a ProtocolHttpRest. A non-empty body message is shown
                // and its OK ends the screen; an empty one shows nothing.
                final ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest) param;
                if (!TsUtil.isEmptyString(protocolHttpRest.getBodyMsg())) {
                    showMessageBox(protocolHttpRest.getBodyMsg(),
                            new CustomDialogListener() {
                                @Override
                                public void onOkClickListener() {
                                    releaseAndFinish();
                                }

                                @Override
                                public void onCenterClickListener() {

                                }

                                @Override
                                public void onCancelClickListener() {

                                }
                            }, true);
                }
                break;
            default:
                super.onRecvControllerEvent(event, param);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 300 is the phone number request and 2001 is the batch from onCreate; other codes
        // are ignored.
        switch (requestCode) {
            // 전화번호 권한 체크
            case 300:
                // A denial only shows a toast. loadDevicePhoneNumber(true) then skips asking again
                // and falls back to reading the number or opening the input screen.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                    // 전화번호 권한이 거부되어 있으면 알림메시지 출력
                    getAppCore().showToast(getString(R.string.permission_error_phone_number));
                }

                // 전화번호 자동으로 불러오도록 진행
                loadDevicePhoneNumber(true);
                break;

            case 2001:
                this.handlePermissionResult(permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps Handler message codes to constants by ordinal, so the order of the constants must not
     * change while messages are sent with ordinal().
     */
    public enum HANDLER_REQUEST_WHAT {CHECK_MEMBER_TERM_AGREE, GO_NEXT_SCREEN;
        /**
         * values() returns a new array on every call, so one copy is cached for fromOrdinal.
         */
        private static HANDLER_REQUEST_WHAT[] constants = values();

        public static HANDLER_REQUEST_WHAT fromOrdinal(int ordinal) {
            return constants[ordinal];
        }
    }

    public void showIntroExit() {
        showMessageBox(getString(R.string.app_exit_title), getString(R.string.app_exit_message),
                getString(R.string.cancel), getString(R.string.ok),
                new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        releaseAndFinish();
                    }

                    @Override
                    public void onCenterClickListener() {

                    }

                    @Override
                    public void onCancelClickListener() {

                    }
                });
    }

    /**
     * Dispatcher for successful replies; the login chain only advances through here. Each case
     * reads its data from the app document and starts the next request. A null param is ignored.
     */
    private void handleProcResult(Object param) {
        if (null == param) return;

        ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest)param;
        switch (protocolHttpRest.getProcName()) {
            case BRAND_INFO_GET:
                handleBrandInfo();
                break;

            case WEB_ADDRESS_GET:
                requestApplicationInfo();
                break;

            case APPLICATION_INFO_GET:
                handleApplicationInfo();
                break;

            case COMPANY_USER_LOGIN:
                handleLoginResult();
                break;

            case ORDER_COMPANY_LIST:
                displayLoading(false);
                // With the order company list received, goNextScreen shows the loading view again
                // and schedules the switch to MainActivity.
                goNextScreen();
                break;

            case SHARE_COMPANY_LIST:
                handleShareCompanyList();
                break;

            case COMPANY_USER_PW_SET:
                handlePasswordSetResult();
                break;
        }
    }

    /**
     * Missing brand info ends the screen. b_state 1 accepts the brand: the app key and default web
     * address are taken from it, the REST address is stored under norsaria_url_address and the
     * phone number step follows. Any other state clears the saved brand code and shows an error
     * whose OK ends the screen.
     */
    private void handleBrandInfo() {
        if (getAppCore().getAppDoc().mBrandInfo == null) {
            finish();
            return;
        }

        // 업체 아이콘이미지 로딩
        ObjBrandInfo objBrandInfo = getAppCore().getAppDoc().mBrandInfo;
        switch (objBrandInfo.b_img) {
            case "sub_chung":
                logoView.setImageResource(R.drawable.img_logo_delivery_c);
                break;
            default:
                logoView.setImageResource(R.drawable.img_logo_delivery_c);
                break;
        }

        if (1 == objBrandInfo.b_state) {
            // 참조된 AppKey 저장
            getAppCore().setAppKey(this, objBrandInfo.a_key);

            // 기본 REST주소 로드
            getAppCore().getAppDoc().mAppWebAddress = new ObjAppWebAddress();
            getAppCore().getAppDoc().mAppWebAddress.set(objBrandInfo);

            if (getAppCore().getAppDoc().mAppWebAddress != null) {
                // 서버의 주소를 쉐어드에 저장
                SharedPreferences.Editor edit = getSharedPreferences("PrefData", MODE_PRIVATE).edit();
                edit.putString("norsaria_url_address", getAppCore().getAppDoc().mAppWebAddress.b_rest);
                edit.commit();
            }

            // 디바이스 핸드폰 번호 로딩
            loadDevicePhoneNumber(false);
        } else {
            String message = getString(R.string.fail_get_brand_info_error);
            // State 9 has its own message; every other state except 1 uses the generic one.
            if (9 == objBrandInfo.b_state) {
                message = getString(R.string.fail_get_brand_info_9);
            }

            SharedPreferences.Editor edit = getSharedPreferences("PrefData", MODE_PRIVATE).edit();
            // With the saved code cleared, a later checkAppKeyAndLoadLogo without an app key opens
            // the brand-code entry screen.
            edit.putString(getString(R.string.key_brand_code), "");
            edit.commit();

            //메시지 다이얼로그 출력
            showMessageBox(message, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    releaseAndFinish();
                }

                @Override
                public void onCenterClickListener() {

                }

                @Override
                public void onCancelClickListener() {

                }
            });
        }
    }

    /**
     * The version check runs only when the application info reply filled mProgramInfo; otherwise a
     * login error is shown.
     */
    private void handleApplicationInfo() {
        if (getAppCore().getAppDoc().mProgramInfo != null) {
            // 버전 확인 후 로그인 처리
            checkProgramVersion();
        } else {
            showLoginError(getString(R.string.failed_login));
        }
    }

    /**
     * Has three outcomes. Missing login info or a failed login shows an error. login_encrypt_key
     * 27 asks for a password change. Otherwise credentials are saved or cleared, the session state
     * is built and the share company list is requested.
     */
    private void handleLoginResult() {
        if (getAppCore().getAppDoc().mLoginInfoHttp != null) {
            if (getAppCore().getAppDoc().mLoginInfoHttp.isLogin()) {
                // A value of 27 in login_encrypt_key stops the flow here: the server message is
                // shown, and OK clears the password field and opens the change dialog.
                if (27 == getAppCore().getAppDoc().mLoginInfoHttp.login_encrypt_key) {
                    // 로그인 비밀번호 변경필요한 경우
                    displayLoading(false);
                    showMessageBox(getAppCore().getAppDoc().mLoginInfoHttp.result_msg,
                            new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            // pwEdit 텍스트 비우기
                            pwEdit.setText("");
                            // 비밀번호 변경 다이얼로그 보여주기
                            if (null == passwordChangeDialog) {
                                // The dialog is built with the id entered at the first prompt and
                                // reused afterwards.
                                passwordChangeDialog = new LoginPassWordChangeDialog(IntroActivity.this, getAppCore(), idEdit.getText().toString());
                            }
                            passwordChangeDialog.show();
                        }

                        @Override
                        public void onCenterClickListener() {

                        }

                        @Override
                        public void onCancelClickListener() {

                        }
                    });
                    return;
                }

                // 로그인 정보 저장
                SharedPreferences.Editor edit = getSharedPreferences("PrefData", MODE_PRIVATE).edit();
                // Both values are stored together or both cleared, which restoreSavedLogin relies
                // on.
                if (saveIdCheck.isChecked()) {
                    edit.putString("CompanyUserLoginID", idEdit.getText().toString());
                    edit.putString("CompanyUserLoginPW", pwEdit.getText().toString());
                }
                else {
                    edit.putString("CompanyUserLoginID", "");
                    edit.putString("CompanyUserLoginPW", "");
                }
                edit.commit();

                // 회원로그인 정보 적용
                ObjRegCompanyList.Item regCompanyItem = new ObjRegCompanyList.Item(
                        getAppCore().getAppDoc().mLoginInfoHttp.sel_company_id,
                        getAppCore().getAppDoc().mLoginInfoHttp.sel_company_name,
                        getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd,
                        getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_x,
                        getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_y,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_cash_amount,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_lev_1_config_flag,
                        getAppCore().getAppDoc().mLoginInfoHttp.vaccount_info,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_level_0_id,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_level_1_id,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_level_2_id,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_level_3_id,
                        getAppCore().getAppDoc().mLoginInfoHttp.company_level_4_id
                );
                // The company item built from the login reply becomes the document's selected
                // login company.
                getAppCore().getAppDoc().setSelLoginCompany(regCompanyItem);

                // 회원업체 타입별 계정 등급 정보 생성(회원마다 다름)
                if (getAppCore().getAppDoc().mDlgSelListCompanyLevel != null) {
                    getAppCore().getAppDoc().mDlgSelListCompanyLevel.getList().clear();
                    getAppCore().getAppDoc().mDlgSelListCompanyLevel = null;
                }
                getAppCore().getAppDoc().mDlgSelListCompanyLevel = new ObjKeyStringPairList();
                // Only levels at or below the user's own rank are offered. For example,
                // sel_company_level_cd 2 yields entries 2, 3 and 4, while 0 or less yields all
                // five.
                if (getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd <= 0)
                    getAppCore().getAppDoc().mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(0, "어드민"));
                if (getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd <= 1)
                    getAppCore().getAppDoc().mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(1, "본사"));
                // The label for level 2 depends on whether ProjectDefine.APP_KEY matches the fixed
                // key in this comparison.
                if (getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd <= 2)
                    if (ProjectDefine.APP_KEY.equals("00000000-0000-0000-0000-000000000000"))
                        getAppCore().getAppDoc().mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(2, "총판"));
                    else
                        getAppCore().getAppDoc().mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(2, "본부"));
                if (getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd <= 3)
                    getAppCore().getAppDoc().mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(3, "센터"));
                if (getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd <= 4)
                    getAppCore().getAppDoc().mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(4, "지사"));

                // The authority data and mask from the reply are handed to the app's authority
                // object before the login key is stored.
                getAppCore().getAppAuth().setAuthorityData(
                        getAppCore().getAppDoc().mLoginInfoHttp.authority_data,
                        getAppCore().getAppDoc().mLoginInfoHttp.authority_mask);

                // The unique login key from the reply is stored in the app document.
                getAppCore().getAppDoc().setLoginKey(getAppCore().getAppDoc().mLoginInfoHttp.login_unique_key);

                // 로그인이 성공하면 공유업체목록을 요청한다.
                requestShareCompanyList();
            } else {
                displayLoading(false);
                // A failed login shows the server's result_msg; showLoginError falls back to a
                // default text when that is null.
                showLoginError(getAppCore().getAppDoc().mLoginInfoHttp.result_msg);
            }
        } else {
            displayLoading(false);
            showLoginError(getString(R.string.failed_login));
        }
    }

    /**
     * A denied READ_PHONE_STATE or READ_PHONE_NUMBERS is tolerated; any other denial shows a
     * dialog whose OK ends the screen, and the method stops there. If the two arrays differ in
     * length, the loop is skipped and everything counts as granted. For example, denying only
     * CALL_PHONE blocks, while denying only READ_PHONE_STATE continues to the battery check.
     */
    private void handlePermissionResult(String[] permissions, int[] grantResults) {
        // 권한체크 결과 확인
        boolean is_allow_app_use = true;
        if (grantResults.length == permissions.length) {
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    if (permissions[index].equals(Manifest.permission.READ_PHONE_STATE) == true
                            || permissions[index].equals(Manifest.permission.READ_PHONE_NUMBERS) == true) {
                        continue;
                    }

                    // 권한 요청에 대한 결과 메시지
                    showMessageBox(getString(R.string.failed_permission_denied),
                            new CustomDialogListener() {
                                @Override
                                public void onOkClickListener() {
                                    releaseAndFinish();
                                }

                                @Override
                                public void onCenterClickListener() {

                                }

                                @Override
                                public void onCancelClickListener() {

                                }
                            });
                    is_allow_app_use = false;
                    break;
                }
            }
        }

        // 권한 체크가 끝나면
        if (is_allow_app_use) {
            // 배터리 화이트 리스트 처리
            if (!checkBatteryWhiteList(1)) {
                return;
            }

            // App 로고 로딩
            checkAppKeyAndLoadLogo();
        }
    }

    /**
     * Tries the saved phoneNum preference first. On API 30 and up without READ_PHONE_NUMBERS, and
     * unless it has already asked, it requests the permission and resumes through code 300.
     * Otherwise it reads the device number, and if that is still empty the phone number input
     * screen replaces this one. Any number found ends in storeLoginEncodeKey.
     */
    private void loadDevicePhoneNumber(boolean isPermitChecked) {
        // 쉐어드에 저장된 전화번호 우선 확인
        SharedPreferences sp = getSharedPreferences("PrefData", MODE_PRIVATE);
        phoneNumber = sp.getString( "phoneNum", "");

        // 저장된 전화번호가 없다면
        if (phoneNumber == null || phoneNumber.length() == 0) {
            // Android 11(API 30) 이상에서 READ_PHONE_NUMBERS 권한이 거부 상태로 있는지 여부를 확인한다.
            if (Build.VERSION.SDK_INT > 29) {
                // The isPermitChecked flag stops a second request after the user has answered
                // once, which keeps the method from asking in a loop.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                    // 이미 전화번호 권한요청이 한 번 프로세스가 진행되었다면 예외처리로 넘겨버린다.
                    if (!isPermitChecked) {
                        // 권한 요청 결과에서 다시 처리되기 때문에 여기서는 더이상 진행하지 않는다.
                        requestPhoneNumberPermission();
                        return;
                    }
                }
            }

            // 디바이스에 저장된 핸드폰 번호를 조회한다.
            phoneNumber = TsUtil.getDevicePhoneNumber(this);
            // A null or empty number finishes this screen in favour of PhonenumInputActivity, so
            // storeLoginEncodeKey is not reached.
            if (phoneNumber == null || phoneNumber.length() == 0) {
                // 전화번호가 없을 경우에 전화번호 입력 액티비티로 이동
                Intent inputPhoneNumIntent = new Intent(this, PhonenumInputActivity.class);
                startActivity(inputPhoneNumIntent);
                finish();
                return;
            }
        }

        // 최종적으로 결정난 전화번호를 이용하여 로그인용 인코딩 키값을 준비한다.
        storeLoginEncodeKey();
    }

    /**
     * Maps the digits 0 to 8 to the letters k to s, leaves other characters as they are and
     * Base64-encodes the result. For example, "0108" becomes "klks" before encoding. The key is
     * kept both in the field and in the document.
     */
    private void storeLoginEncodeKey() {
        // 전화번호의 숫자를 문자로 치환한 뒤 Base64 인코딩하여 로그인용 인코딩 키를 생성한다.
        phoneNumber = phoneNumber.replace("0", "k");
        phoneNumber = phoneNumber.replace("1", "l");
        phoneNumber = phoneNumber.replace("2", "m");
        phoneNumber = phoneNumber.replace("3", "n");
        phoneNumber = phoneNumber.replace("4", "o");
        phoneNumber = phoneNumber.replace("5", "p");
        phoneNumber = phoneNumber.replace("6", "q");
        phoneNumber = phoneNumber.replace("7", "r");
        phoneNumber = phoneNumber.replace("8", "s");
        loginEncodeKey = TsUtil.getBase64encode(phoneNumber);
        // Removing spaces and line breaks keeps the key on one line whatever wrapping the encoder
        // adds.
        loginEncodeKey = loginEncodeKey.replace(" ", "");
        loginEncodeKey = loginEncodeKey.replace("\n", "");

        // 로그인 인코딩 키값을 데이터 모델에 저장해둔다.
        getAppCore().getAppDoc().setLoginEncodeKey(loginEncodeKey);
    }

    /**
     * A positive ret_cd counts as success: the dialog is closed and the message is shown in a box.
     * Otherwise the message is only toasted and the dialog stays open. The result is cleared
     * afterwards in every case.
     */
    private void handlePasswordSetResult() {
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult objProcedureResult = getAppCore().getAppDoc().mProcedureResult;
            if (objProcedureResult.ret_cd > 0) {
                if (passwordChangeDialog != null) {
                    passwordChangeDialog.dismiss();
                    passwordChangeDialog = null;
                }

                showMessageBox(objProcedureResult.ret_msg);
            } else {
                getAppCore().showToast(objProcedureResult.ret_msg);
            }
        }
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * Rebuilds the share company map from the newly received list, keyed by share_company_id; a
     * null list leaves the map empty. The order company request is sent either way.
     */
    private void handleShareCompanyList() {
        getAppCore().getAppDoc().mMapShareCompanyList.clear();
        ObjShareCompanyList shareCompanyList = getAppCore().getAppDoc().mShareCompanyList;
        if (shareCompanyList != null && shareCompanyList.getList() != null) {
            for (ObjShareCompanyList.Item item : shareCompanyList.getList()) {
                getAppCore().getAppDoc().mMapShareCompanyList.put(item.share_company_id, item);
            }
        }

        // 주문업체 목록 요청
        requestOrderCompanyList();
    }

    /**
     * Stores the code in the field before the request, so the later application info request sends
     * the same brand code.
     */
    private void requestBrandInfo(String brandCode) {
        this.brandCode = brandCode;

        // Sends the brand code as ubc, along with the fixed atc value and the current timestamp in
        // seconds.
        String[] infoGet = {
                "ubc=" + brandCode,
                "atc=com-app",
                "lts=" + TsUtil.getCurrentTimeStampSecond()
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.BRAND_INFO_GET, null, infoGet, null, false, null);
    }

    /**
     * A null message falls back to the failed_need_member_join text.
     */
    private void showLoginError(String msg) {
        String showMsg = null != msg ? msg : getString(R.string.failed_need_member_join);
        showMessageBox(getString(R.string.alert), showMsg);
    }

    private void showUpdateDialog(final Boolean isForceUpdate) {
        String cancelTitle = getString(isForceUpdate ? R.string.cancel : R.string.app_update_next);
        showMessageBox(getString(R.string.app_update), getString(R.string.app_update_msg), cancelTitle, getString(R.string.ok),
                new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        Intent intent;
                        if (getAppCore().getAppDoc().mProgramInfo.down_url.indexOf("market://") == 0) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getAppCore().getAppDoc().mProgramInfo.down_url));
                            startActivity(intent);
                            finish();
                        }
                        else if (getAppCore().getAppDoc().mProgramInfo.down_url.indexOf("http") == 0
                                && TsUtil.isEmptyString(getAppCore().getAppDoc().mProgramInfo.down_file_name)) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAppCore().getAppDoc().mProgramInfo.down_url));
                            startActivity(intent);
                            finish();
                        }
                        else {
                            new UpdateManager(IntroActivity.this,
                                    getAppCore().getAppDoc().mProgramInfo.down_url,
                                    getAppCore().getAppDoc().mProgramInfo.down_file_name,
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            int nResult = msg.what;
                                            if (nResult == 0) {
                                                exitApp();
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCenterClickListener() {

                    }

                    @Override
                    public void onCancelClickListener() {
                        if (isForceUpdate) {
                            exitApp();
                        } else {
                            requestLogin();
                        }
                    }
                });
    }

    /**
     * Hashes the first signature that can be digested and returns it Base64-encoded without line
     * wraps. Returns null when no package info is found or when no signature could be hashed.
     */
    public static String getKeyHash(final Context context) {
        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        for (Signature signature : packageInfo.signatures) {
            try {
                // "SHA" is the standard Java alias for SHA-1.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                // 다음 서명으로 진행
            }
        }
        return null;
    }

    /**
     * When Android says a rationale should be shown, a dialog explains it first. Its OK requests
     * READ_PHONE_NUMBERS with code 300, and close goes on with loadDevicePhoneNumber(true) without
     * asking. Otherwise the permission is requested directly, and the result returns through
     * onRequestPermissionsResult case 300.
     */
    private void requestPhoneNumberPermission() {
        // 권한 요청 이유를 보여줘야 하는지 여부를 확인한다.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_NUMBERS) == true) {
            // 권한 요청 이유를 팝업으로 알려준 뒤 권한을 요청한다.
            this.showMessageBox(getString(R.string.alert), getString(R.string.permission_alert_phone_number),
                    getString(R.string.close), getString(R.string.ok),
                    new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            // 권한 요청(전화번호 권한)
                            ActivityCompat.requestPermissions(
                                    IntroActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_NUMBERS},
                                    300);
                        }

                        @Override
                        public void onCenterClickListener() {

                        }

                        @Override
                        public void onCancelClickListener() {
                            // 전화번호 자동으로 불러오도록 처리(예외처리 처리)
                            loadDevicePhoneNumber(true);
                        }
                    });
        } else {
            // 권한 요청(전화번호 권한)
            ActivityCompat.requestPermissions(
                    IntroActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_NUMBERS},
                    300);
        }
    }
}
