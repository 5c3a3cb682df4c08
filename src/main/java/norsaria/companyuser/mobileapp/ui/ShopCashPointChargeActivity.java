/*
 * Screen that shows one shop from the cached shop list and sends a cash point charge for it, with
 * an optional SMS authority step. onCreate takes the login company from the app document and the
 * shop id from the intent, binds the views and fills them through loadShop. Taps go through
 * onClick to the charge type dialog, requestAuthority or requestShopCharge. Both requests go out
 * through getAppCore().onRequestJsonData, and replies come back as WEB_RECV_JSON events that
 * handleRecvJson routes to a result handler. Those handlers read and then clear mProcedureResult,
 * which is shared in the app document, and they also clear the wait flag set before each request.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify.APP_NOTIFY;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest.HTTP;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class ShopCashPointChargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Login company taken from the app document in onCreate; when it is null the screen closes
     * before any view is bound.
     */
    private ObjRegCompanyList.Item selectedCompany = null;
    /**
     * Shop to charge, read from the intent extra under key_shop_id; 0 means none, which makes
     * onCreate finish.
     */
    private int shopId = 0;
    private TextView companyNameText = null;
    private TextView shopCompanyText = null;
    private TextView shopStateText = null;
    private TextView shopDeptNameText = null;
    private TextView shopNameText = null;
    private TextView shopTelText = null;
    private TextView shopCashPointText = null;
    private TextView chargeTypeText = null;
    private EditText chargePointEdit = null;
    private EditText chargeMemoEdit = null;
    private EditText authorityNumberEdit = null;
    private TextView authoritySendText = null;
    private TextView authorityHintText = null;
    private LinearLayout authorityLayout = null;

    /**
     * Charge type picked in the dialog, null until a pick; its key sets both the sign of the
     * amount and which authority texts are shown.
     */
    private ObjKeyStringPair selectedChargeType = null;
    /**
     * Holds the open charge type dialog so an item click, its OK button or onResume can dismiss it
     * and reset it to null.
     */
    private CustomDialog chargeTypeDialog = null;
    /**
     * Epoch seconds of the last authority request the server accepted; 0 means none yet, which
     * skips the resend wait.
     */
    private int lastAuthoritySendTime = 0;
    /**
     * Config bits copied from the matched shop item in loadShop and tested in updateAuthorityUi.
     */
    private int companyConfigFlag = 0;

    /**
     * Hides the default action bar title and icons so the toolbar's own title view and back button
     * are used; the back button routes through onClick.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(null != ab) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);

            TextView tv = (TextView)toolbar.findViewById(R.id.toolbar_title);
            tv.setText(R.string.title_activity_shop_cash_point_charge);

            LinearLayout bt = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            bt.setOnClickListener(this);
        }
    }

    /**
     * Must run after selectedCompany is set, since it writes the company name, and before
     * loadShop, which fills the views looked up here; every clickable view shares this activity as
     * its listener.
     */
    private void bindViews() {
        companyNameText = (TextView)findViewById(R.id.tvw_company_name);
        shopCompanyText = (TextView)findViewById(R.id.tvw_shop_company);
        shopStateText = (TextView)findViewById(R.id.tvw_shop_state);
        shopDeptNameText = (TextView)findViewById(R.id.tvw_shop_dpt_name);
        shopNameText = (TextView)findViewById(R.id.tvw_shop_name);
        shopTelText = (TextView)findViewById(R.id.tvw_shop_tel);
        shopCashPointText = (TextView)findViewById(R.id.tvw_shop_cash_point);

        chargeTypeText = (TextView)findViewById(R.id.tvw_shop_charge_type);
        chargePointEdit = (EditText)findViewById(R.id.edt_shop_charge_point);
        chargeMemoEdit = (EditText)findViewById(R.id.edt_shop_charege_memo);
        authorityNumberEdit = (EditText)findViewById(R.id.edt_req_authority_number);
        authoritySendText = (TextView)findViewById(R.id.tvw_req_authority_num_send);
        authorityHintText = (TextView)findViewById(R.id.tvw_req_authority_num_hint);
        authorityLayout = (LinearLayout)findViewById(R.id.lay_req_authority_number);
        if(selectedCompany != null) {
            companyNameText.setText(selectedCompany.company_name);
        }

        chargeTypeText.setOnClickListener(this);

        Button bt = (Button)findViewById(R.id.btn_shop_charge);
        bt.setOnClickListener(this);

        bt= (Button)findViewById(R.id.btn_close);
        bt.setOnClickListener(this);

        authoritySendText.setOnClickListener(this);
    }

    private void handleRecvJson(APP_NOTIFY msgId, Object objData) {
        if(objData == null) return;

        ProtocolHttpRest res = (ProtocolHttpRest)objData;
        HTTP httpId = res.getProcName();

        // Only the two procedures this screen sends are handled; any other reply is ignored here.
        switch(httpId) {
            case TCM_AUTHORITY_TARGET_REQUEST:
                handleAuthorityResult();
                break;
            case SHOP_CASH_POINT_CHARGE:
                handleShopChargeResult();
                break;
        }
    }

    private void handleAuthorityResult() {
        // Clears the busy flag and spinner first so the screen is usable again whatever the result
        // holds.
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult procedureResult = getAppCore().getAppDoc().mProcedureResult;
            // Only a positive ret_cd starts the resend wait; a failed request keeps the previous
            // time, so the user may retry at once.
            if (procedureResult.ret_cd > 0) {
                lastAuthoritySendTime = TsUtil.getCurrentTimeStampSecond();
            }


            if(procedureResult.ret_msg.length() > 0) {
                showMessageBox(procedureResult.ret_msg);
            }

            // The result is shared through the app document, so it is cleared after reading to
            // keep a later reply from seeing stale data.
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    private void handleShopChargeResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mProcedureResult != null) {
            // The outcome code is read again when OK is tapped, not now, so the shared result
            // stays set until that callback clears it.
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    // On success the shop list is flagged as changed for the screen that shows it,
                    // and this screen closes.
                    if (getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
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
    }

    private void requestAuthority() {
        int userTypeCd = AppDefine.TARGET_TYPE.SHOP.getValue();
        int userId = shopId;
        int chargeTypeCd = (selectedChargeType != null)?selectedChargeType.key:0;
        int currentTime = TsUtil.getCurrentTimeStampSecond();

        // an authority number may be requested again only after 120 seconds
        if(lastAuthoritySendTime > 0 && 120 >= (currentTime - lastAuthoritySendTime)) {
            showMessageBox(getString(R.string.failed_authority_already_send_num));
            return;
        }

        // Without a chosen charge type no request is sent and no message is shown.
        if(chargeTypeCd == 0) {
            return;
        }

        // Loading and the pending flag stay on until handleAuthorityResult clears both.
        displayLoading(true);
        setWaitHttpRes(true);

        String strTemp;
        // Posted as name=value strings; the target is the shop type with this shop id, tagged
        // companyCharge.
        String[] postStrings = new String[3];
        strTemp = "req_target_type_cd=" + userTypeCd;
        postStrings[0] = strTemp;
        strTemp = "req_target_id=" + userId;
        postStrings[1] = strTemp;
        strTemp = "req_tag=" + "companyCharge";
        postStrings[2] = strTemp;

        getAppCore().onRequestJsonData(HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, postStrings, null, false, null);
    }

    private void requestShopCharge() {
        if(selectedCompany == null) {
            getAppCore().showToast(getString(R.string.failed_not_company));
            return;
        }

        if(shopId <= 0) {
            getAppCore().showToast(getString(R.string.failed_not_driver));
            return;
        }

        int depositAmount;
        try {
            String sAmount = chargePointEdit.getText().toString();
            // Commas are stripped so grouped input parses: "1,500" becomes 1500. Empty text, a
            // non-integer or a value beyond int range throws and shows the same error as a zero or
            // negative amount.
            sAmount = sAmount.replace(",", "");
            int nAmount = Integer.parseInt(sAmount);
            if (nAmount <= 0) {
                showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
                chargePointEdit.requestFocus();
                return;
            }

            depositAmount = nAmount;
        }catch(NumberFormatException e) {
            showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
            chargePointEdit.requestFocus();
            return;
        }

        // A pending reply blocks a second submit, so a double tap sends one charge; the check
        // comes after validation so input errors still show.
        if(this.isWaitHttpRes()) return;

		displayLoading(true);
		setWaitHttpRes(true);

        // Any charge type other than key 0 sends a negative amount: 1500 with key 1 posts
        // deposit_amount=-1500.
        if(selectedChargeType != null && selectedChargeType.key != 0) depositAmount *= -1;

        String strTemp;
		String[] postStrings = new String[6];
		strTemp = "shop_id=" + shopId;
		postStrings[0] = strTemp;
		strTemp = "deposit_type_cd=33";
		postStrings[1] = strTemp;
		strTemp = "deposit_amount=" + depositAmount;
		postStrings[2] = strTemp;
		strTemp = "memo=" + chargeMemoEdit.getText().toString();
		postStrings[3] = strTemp;
        // The login key and the typed authority number go with every charge, whatever the
        // visibility of the authority row.
        strTemp = "req_authority_key=" + getAppCore().getAppDoc().getLoginKey();
        postStrings[4] = strTemp;
        strTemp = "req_authority_num=" + authorityNumberEdit.getText().toString();
        postStrings[5] = strTemp;

		getAppCore().onRequestJsonData(HTTP.SHOP_CASH_POINT_CHARGE, null, postStrings, null, false, null);
    }

    /**
     * Does nothing until a type is chosen, or when the company lacks the SMS authority bit; then
     * the row and texts keep their current state.
     */
    private void updateAuthorityUi() {
        if(selectedChargeType == null) return;

        // The bit is tested with a mask, so any nonzero result counts as set.
        if ((companyConfigFlag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_CASH_WITHDRAW.getValue()) > 0) {
            if(selectedChargeType.key == 0) {
                // 본사 출금
                authorityLayout.setVisibility(View.GONE);
                authoritySendText.setText(getString(R.string.company_cash_point_charge_auth_button));
                authorityHintText.setText(getString(R.string.company_to_shop_cash_point_charge_auth_alert));
            } else {
                // 대리점 출금
                authorityLayout.setVisibility(View.VISIBLE);
                authoritySendText.setText(getString(R.string.shop_cash_point_charge_auth_button));
                authorityHintText.setText(getString(R.string.shop_to_company_cash_point_charge_auth_alert));
            }
        }
    }

    /**
     * Looks the shop up by id in the list cached in the app document instead of fetching it.
     */
    private void loadShop(int shopId, boolean isReload) {
        this.shopId = shopId;

        boolean isSuc = false;
        if( getAppCore().getAppDoc().mShopList != null) {
            for( ObjShopList.Item objItem : getAppCore().getAppDoc().mShopList.getList() ) {
                if( objItem.shop_id == shopId) {
                    isSuc = true;
                    shopCompanyText.setText(objItem.company_name);
                    shopStateText.setText(ObjDriverList.getStateType(objItem.state_cd));
                    shopDeptNameText.setText(objItem.locate_name);
                    shopNameText.setText(objItem.shop_name);
                    shopTelText.setText(objItem.tel_num);
                    // Formats the balance with grouping, so 1234567 shows as 1,234,567 followed by
                    // the unit suffix.
                    shopCashPointText.setText(String.format("%,d원", objItem.shop_point_amount));

                    // The first match wins, and its config flag later drives updateAuthorityUi.
                    companyConfigFlag = objItem.company_level_1_config_flag;

                    break;
                }
            }
        }
        // No cached list or no matching id leaves nothing to show, so the screen closes.
        if( !isSuc) {
            onBackPressed();
        }
    }

    /**
     * Builds a list view over the charge types cached in the app document and shows it inside a
     * message box from the current activity.
     */
    private void showChargeTypeDialog() {
        String strTitle, strMsg;
        strTitle = getString(R.string.dlg_title_charge_type);
        strMsg = "";

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View vwLayout = inflater.inflate(R.layout.layout_listview, null);
        ListView lvwSelect = (ListView)vwLayout.findViewById(R.id.lvw_item);

        List<ObjKeyStringPair> itemList = getAppCore().getAppDoc().mDlgSelListChargeType.getList();
        DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), itemList);
        lvwSelect.setAdapter(adapter);
        lvwSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed and released before the pick is applied.
                if (ShopCashPointChargeActivity.this.chargeTypeDialog != null) {
                    if(ShopCashPointChargeActivity.this.chargeTypeDialog.isShowing()) {
                        ShopCashPointChargeActivity.this.chargeTypeDialog.dismiss();
                    }
                    ShopCashPointChargeActivity.this.chargeTypeDialog = null;
                }

                // The row id serves as the index into the cached list; -1 shows an error instead
                // of selecting.
                int index = (int) id;
                if (-1 != index) {
                    ShopCashPointChargeActivity.this.selectedChargeType =
                            ShopCashPointChargeActivity.this.getAppCore().getAppDoc().mDlgSelListChargeType.getObject(index);

                    // The label and the authority row are updated on the UI thread.
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShopCashPointChargeActivity.this.chargeTypeText.setText(ShopCashPointChargeActivity.this.selectedChargeType.value);

                            updateAuthorityUi();
                        }
                    });
                } else
                    ShopCashPointChargeActivity.this.getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
            }
        });

        chargeTypeDialog = getAppCore().getAppCurrentActivity().createMessageBox(strTitle, strMsg, new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // OK closes without a pick, so only the reference is released.
                ShopCashPointChargeActivity.this.chargeTypeDialog = null;
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        }, vwLayout);

        // When createMessageBox returns null nothing is shown and the field stays null.
        if(chargeTypeDialog != null) chargeTypeDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Close and toolbar back share the back path so the shared message is cleared the same
        // way.
        switch(v.getId()) {
            case R.id.tvw_req_authority_num_send:
                requestAuthority();
                break;
            case R.id.tvw_shop_charge_type:
                showChargeTypeDialog();
                break;
            case R.id.btn_shop_charge:
                requestShopCharge();
                break;
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
		// Clears the shared received message in the app document before leaving.
		getAppCore().getAppDoc().mRecvMsg = null;
		super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cash_point_charge);

        // When the app core is not alive the error exit runs and no views are bound.
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        this.selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();

        if(this.selectedCompany == null) {
            onBackPressed();
            return;
        }

        Intent intent = getIntent();
        if(null != intent) {
            this.shopId = intent.getIntExtra(getString(R.string.key_shop_id), 0);
        }

        setupToolbar();
        bindViews();

        // bindViews comes first because loadShop writes into the bound views.
        if(shopId > 0) {
            loadShop(shopId, true);
        } else {
            // Without a shop id, finish closes directly rather than through onBackPressed, so
            // mRecvMsg is left as is.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // A charge type dialog left over from before a pause is dismissed and dropped, so the next
        // tap builds a fresh one.
        if(this.chargeTypeDialog != null) {
            if(this.chargeTypeDialog.isShowing()) {
                chargeTypeDialog.dismiss();
            }

            chargeTypeDialog = null;
        }
    }

    @Override
    public void onRecvControllerEvent(APP_NOTIFY msgId, Object objData) {
        // Events that arrive while the app core is gone, exiting or this screen is hidden go to
        // the base class, so replies are handled here only while visible.
        if(getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(msgId, objData);
            return;
        }
        switch(msgId) {
            case WEB_RECV_JSON:
                handleRecvJson(msgId, objData);
                break;
            default:
                super.onRecvControllerEvent(msgId, objData);
                break;
        }
    }
}
