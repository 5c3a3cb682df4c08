/*
 * Needs a selected login company and a driver id from the intent. The driver's details, and
 * whether an authority number is required, come from the app document's already loaded driver
 * list, with no request of this screen's own. A tap on the shop find field runs a shop search, and
 * the SHOP_SEARCH_LIST answer opens a picker whose choice sets shopId. Sending reads the amount,
 * the radio choice and the authority number. Every answer arrives through onRecvControllerEvent
 * and is routed by procedure name in handleProtocolResult; each request sets the wait flag and the
 * loading display, and each result handler clears them.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopSearchList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgShopSearchListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Sends a driver's cash (SEND_CASH_TO_SHOP) or mileage (SEND_MILEAGE_TO_SHOP) to a shop. The driver
 * comes from the launching intent and the shop is picked from a searched list. An SMS authority
 * number is asked for only when the driver's company flag requires it.
 */
public class DriverCashPointToShopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The login company selected in the app document. Its id is sent as sel_company_id when
     * searching for shops.
     */
    private ObjRegCompanyList.Item selectedCompany = null;
    /**
     * Read from the intent; if it stays 0, onCreate finishes the screen.
     */
    private int driverId = 0;
    /**
     * Stays 0 until a shop is picked, and requestSend refuses to run while it is 0.
     */
    private int shopId = 0;
    private TextView driverCompanyView = null;
    private TextView driverStateView = null;
    private TextView driverNumView = null;
    private TextView driverNameView = null;
    private TextView driverTelView = null;
    private TextView driverCashPointView = null;
    private EditText shopFindInput = null;
    private TextView shopNameView = null;
    private TextView shopTelView = null;
    private TextView shopCashPointView = null;
    /**
     * When checked the mileage request is sent; otherwise the cash request is sent.
     */
    private RadioButton mileageRadio = null;
    private EditText chargePointInput = null;
    private EditText chargeMemoInput = null;
    private EditText authorityNumberInput = null;
    private LinearLayout authorityNumberLayout = null;
    /**
     * The open shop picker, kept so that onResume and a row tap can close it.
     */
    private CustomDialog shopSelectDialog = null;
    /**
     * Seconds timestamp of the last successful authority request; 0 means none yet.
     */
    private int lastAuthoritySendTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_cash_point_to_shop);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // Read before any view is bound; without a selected company the screen closes at once.
        selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
        if (selectedCompany == null) {
            onBackPressed();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            driverId = intent.getIntExtra(getString(R.string.key_driver_id), 0);
        }
        setupToolbar();
        bindViews();

        // Without a driver id the activity calls finish directly rather than onBackPressed, so
        // mRecvMsg is not cleared on this path.
        if (driverId > 0) {
            selectDriver(driverId);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // A picker still open when the screen comes back is dismissed and forgotten.
        if (shopSelectDialog != null) {
            if (shopSelectDialog.isShowing()) {
                shopSelectDialog.dismiss();
            }
            shopSelectDialog = null;
        }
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
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.title_activity_driver_cash_point_to_shop);
            LinearLayout back = toolbar.findViewById(R.id.toolbar_btn_back);
            back.setOnClickListener(this);
        }
    }

    private void bindViews() {
        driverCompanyView = findViewById(R.id.tvw_driver_company);
        driverStateView = findViewById(R.id.tvw_driver_state);
        driverNumView = findViewById(R.id.tvw_driver_num);
        driverNameView = findViewById(R.id.tvw_driver_name);
        driverTelView = findViewById(R.id.tvw_driver_tel);
        driverCashPointView = findViewById(R.id.tvw_driver_cash_point);
        shopFindInput = findViewById(R.id.edt_shop_find);
        shopNameView = findViewById(R.id.tvw_shop_name);
        shopTelView = findViewById(R.id.tvw_shop_tel);
        shopCashPointView = findViewById(R.id.tvw_shop_cash_point);
        mileageRadio = findViewById(R.id.rdb_send_mileage);
        chargePointInput = findViewById(R.id.edt_shop_charge_point);
        chargeMemoInput = findViewById(R.id.edt_shop_charege_memo);
        authorityNumberInput = findViewById(R.id.edt_req_authority_number);
        authorityNumberLayout = findViewById(R.id.lay_req_authority_number);

        findViewById(R.id.tvw_shop_find).setOnClickListener(this);
        findViewById(R.id.btn_shop_charge).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.tvw_req_authority_num_send).setOnClickListener(this);
    }

    private void handleProtocolResult(Object objPassingParam) {
        if (objPassingParam == null) {
            return;
        }

        // The procedure name picks the handler; answers to any other procedure are ignored.
        switch (((ProtocolHttpRest) objPassingParam).getProcName()) {
            case SEND_CASH_TO_SHOP:
            case SEND_MILEAGE_TO_SHOP:
                handleSendResult();
                break;
            case TCM_AUTHORITY_TARGET_REQUEST:
                handleAuthorityResult();
                break;
            case SHOP_SEARCH_LIST:
                showShopSelectDialog();
                break;
            default:
                break;
        }
    }

    private void handleAuthorityResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
        if (result == null) {
            return;
        }
        // Only a positive ret_cd starts the 120-second wait, so a failed request can be tried
        // again at once.
        if (result.ret_cd > 0) {
            lastAuthoritySendTime = TsUtil.getCurrentTimeStampSecond();
        }
        // An empty message shows no box.
        if (result.ret_msg.length() > 0) {
            showMessageBox(result.ret_msg);
        }
        // Cleared so that a later handler does not act on this result.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    private void handleSendResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult == null) {
            return;
        }

        // The result is cleared, and the screen closed on success, when OK is pressed.
        showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // The result is read when OK is pressed rather than when the answer arrived.
                if (getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
                    // Flags the driver and shop lists in the app document as changed before the
                    // screen closes.
                    getAppCore().getAppDoc().setDriverListChange(true);
                    getAppCore().getAppDoc().setShopListChange(true);
                    onBackPressed();
                }
                getAppCore().getAppDoc().mProcedureResult = null;
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        });
    }

    private void requestAuthorityNumber() {
        int currentTimeStamp = TsUtil.getCurrentTimeStampSecond();

        // An authority number may be requested again only after 120 seconds.
        if (lastAuthoritySendTime > 0 && 120 >= (currentTimeStamp - lastAuthoritySendTime)) {
            showMessageBox(getString(R.string.failed_authority_already_send_num));
            return;
        }

        displayLoading(true);
        setWaitHttpRes(true);
        // The request targets the driver of this screen, with the driver type code and the driver
        // id.
        String[] items = {
                "req_target_type_cd=" + AppDefine.TARGET_TYPE.DRIVER.getValue(),
                "req_target_id=" + driverId,
                "req_tag=shopCashMove"
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, items, null, false, null);
    }

    private void requestSend() {
        if (driverId <= 0) {
            getAppCore().showToast(getString(R.string.failed_not_driver));
            return;
        }
        if (shopId <= 0) {
            getAppCore().showToast(getString(R.string.failed_not_shop));
            return;
        }

        int chargePoint;
        try {
            // Commas are stripped, so "1,000" parses as 1000; anything else that is not a
            // positive int gets the same message.
            chargePoint = Integer.parseInt(chargePointInput.getText().toString().replace(",", ""));
            // Zero and negative amounts are refused with the same message as unparsable text.
            if (chargePoint <= 0) {
                showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
                chargePointInput.requestFocus();
                return;
            }
        } catch (NumberFormatException e) {
            showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
            chargePointInput.requestFocus();
            return;
        }

        // Validation runs before the wait check, so bad input still gets its message while a
        // request is out.
        if (isWaitHttpRes()) {
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);

        // The authority number is always sent, and it is empty when its field is hidden; the login
        // key goes with it as req_authority_key.
        String[] items = {
                "driver_id=" + driverId,
                "shop_id=" + shopId,
                "deposit_amount=" + chargePoint,
                "memo=" + chargeMemoInput.getText().toString(),
                "req_authority_key=" + getAppCore().getAppDoc().getLoginKey(),
                "req_authority_num=" + authorityNumberInput.getText().toString()
        };
        getAppCore().onRequestJsonData(mileageRadio.isChecked()
                ? ProtocolHttpRest.HTTP.SEND_MILEAGE_TO_SHOP
                : ProtocolHttpRest.HTTP.SEND_CASH_TO_SHOP, null, items, null, false, null);
    }

    private void requestShopFind() {
        // Shops of the logged-in company and its sub companies whose name matches the search text.
        displayLoading(true);
        setWaitHttpRes(true);
        // The search text is sent as typed and may be empty.
        String[] items = {
                "sel_company_id=" + selectedCompany.company_id,
                "search_type=1",
                "search_key=" + shopFindInput.getText().toString(),
                "is_include_sub=1"
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_SEARCH_LIST, null, items, null, false, null);
    }

    /**
     * Fills the driver views from the loaded driver list; a driver missing from it leaves the
     * screen, because nothing can be sent without one.
     */
    private void selectDriver(int driverId) {
        // A missing driver list is handled the same way as a driver that is not in the list.
        if (getAppCore().getAppDoc().mDriverList != null) {
            for (ObjDriverList.Item item : getAppCore().getAppDoc().mDriverList.getList()) {
                if (item.driver_id == driverId) {
                    driverCompanyView.setText(item.company_name);
                    driverStateView.setText(ObjDriverList.getStateType(item.state_cd));
                    driverNumView.setText(item.driver_num);
                    driverNameView.setText(item.driver_name);
                    driverTelView.setText(item.driver_tel);
                    driverCashPointView.setText(item.driver_point_amount);

                    // True when the driver's company config flag has the SMS authority bit set;
                    // only then is the number field shown.
                    boolean needAuthority = (item.company_level_1_config_flag
                            & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_CASH_WITHDRAW.getValue()) > 0;
                    authorityNumberLayout.setVisibility(needAuthority ? View.VISIBLE : View.GONE);
                    return;
                }
            }
        }
        onBackPressed();
    }

    private void selectShop(ObjShopSearchList.Item item) {
        shopId = item.shop_id;
        shopNameView.setText(item.shop_name);
        shopTelView.setText(item.tel_num);
        // Digits are grouped, so 15000 shows as 15,000 followed by the suffix.
        shopCashPointView.setText(String.format("%,d원", item.shop_cash_amount));
    }

    private void showShopSelectDialog() {
        // Cleared first, so an empty or missing result still ends the wait.
        displayLoading(false);
        setWaitHttpRes(false);

        if (getAppCore().getAppDoc().mShopSearchList == null) {
            return;
        }
        final ArrayList<ObjShopSearchList.Item> list = getAppCore().getAppDoc().mShopSearchList.getList();
        // An empty result shows a toast and opens no picker.
        if (list.size() <= 0) {
            getAppCore().showToast(getString(R.string.failed_list_count_0));
            return;
        }

        // The content and the dialog are built with the app's current activity rather than with
        // this one.
        View contentView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView listView = contentView.findViewById(R.id.lvw_item);
        listView.setAdapter(new DlgShopSearchListAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shopSelectDialog != null) {
                    if (shopSelectDialog.isShowing()) {
                        shopSelectDialog.dismiss();
                    }
                    shopSelectDialog = null;
                }
                // The adapter's row id is the company id, so the shop is taken by position; -1
                // means no usable item.
                if (-1 != (int) id) {
                    // position indexes the same list that the adapter was given, so the row maps
                    // to its shop directly.
                    selectShop(list.get(position));
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        shopSelectDialog = getAppCore().getAppCurrentActivity().createMessageBox(getString(R.string.title_shop_select), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                shopSelectDialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, contentView);

        // The dialog is shown only if createMessageBox returned one.
        if (shopSelectDialog != null) {
            shopSelectDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit through back or close clears mRecvMsg before the screen goes.
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvw_shop_find:
                requestShopFind();
                break;
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_shop_charge:
                requestSend();
                break;
            case R.id.tvw_req_authority_num_send:
                requestAuthorityNumber();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY appNotify, Object objPassingParam) {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(appNotify, objPassingParam);
            return;
        }

        // JSON answers are routed here; every other event goes to the base class.
        if (appNotify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON) {
            handleProtocolResult(objPassingParam);
        } else {
            super.onRecvControllerEvent(appNotify, objPassingParam);
        }
    }
}
