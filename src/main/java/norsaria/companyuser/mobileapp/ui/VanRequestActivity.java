/*
 * Loads a shop's VAN request into a state, date and memo view, saves the memo, and opens
 * PictureSaveActivity for a saved request. The shop comes from the intent id when one is given,
 * and AppDoc's selected shop is then made to match it; otherwise the selected shop is used as it
 * is. Loading raises the wait flag, so a save is refused until the load answers. A save answer
 * reloads the request instead of closing the screen, so vanRequest and its id stay current for the
 * picture button.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.object.ObjShopVanRequest;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * A shop's VAN request: loads it, saves its memo and opens the picture upload for it. The shop
 * comes in the intent (shop list) or is the shop whose detail screen is open (AppDoc's selected
 * shop, which the picture upload names its file after).
 */
public class VanRequestActivity extends BaseActivity implements View.OnClickListener {
    private int shopId = 0;
    private String shopName = "";
    /**
     * The last loaded request, or null before a load or after an empty answer; save and the
     * picture button both read its id.
     */
    private ObjShopVanRequest vanRequest = null;
    private TextView stateText = null;
    private TextView dateText = null;
    private EditText memoEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_request);
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        ObjShopList.Item selShop = getAppCore().getAppDoc().getSelShopObject();
        shopId = getIntent().getIntExtra(getString(R.string.key_shop_id), 0);
        // An intent id takes priority over the selected shop.
        if (shopId > 0) {
            shopName = getIntent().getStringExtra(getString(R.string.key_shop_name));
            // The selected shop is replaced only when it is missing or belongs to another shop.
            // The replacement carries just the id and the name, so the picture upload names its
            // file after this shop.
            if (selShop == null || selShop.shop_id != shopId) {
                selShop = new ObjShopList.Item();
                selShop.shop_id = shopId;
                selShop.shop_name = shopName;
                getAppCore().getAppDoc().setSelShopObject(selShop);
            }
        } else if (selShop != null) {
            shopId = selShop.shop_id;
            shopName = selShop.shop_name;
        }
        if (shopId <= 0) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_van_request);
            ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tvw_shop_name)).setText(shopName);
        stateText = (TextView) findViewById(R.id.tvw_van_request_state);
        dateText = (TextView) findViewById(R.id.tvw_van_request_date);
        memoEdit = (EditText) findViewById(R.id.edt_van_request_memo);
        findViewById(R.id.btn_van_request_picture).setOnClickListener(this);
        findViewById(R.id.btn_van_request_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        // Sent last, after every view field is bound, because the answer handler writes into them.
        requestVanRequest();
    }

    private void requestVanRequest() {
        displayLoading(true);
        // Raising the wait flag during the load makes saveVanRequest ignore presses until
        // onVanRequestLoaded clears it.
        setWaitHttpRes(true);
        // Cleared before the request, so a failed answer leaves vanRequest null instead of reusing
        // an earlier shop's request.
        getAppCore().getAppDoc().mShopVanRequest = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_PAYMENT_VAN_REQUEST_OBJ_LOAD, null,
                new String[]{"shop_id=" + shopId}, null, false, null);
    }

    private void onVanRequestLoaded() {
        displayLoading(false);
        setWaitHttpRes(false);
        vanRequest = getAppCore().getAppDoc().mShopVanRequest;
        // With no request, the views keep their previous text and vanRequest becomes null, so a
        // later save sends id 0.
        if (vanRequest == null) {
            return;
        }
        stateText.setText(vanRequest.state_name);
        dateText.setText(vanRequest.reg_datetime);
        memoEdit.setText(vanRequest.memo);
    }

    private void saveVanRequest() {
        if (isWaitHttpRes()) return;
        displayLoading(true);
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_PAYMENT_VAN_REQUEST_OBJ_SAVE, null, new String[]{
                "shop_id=" + shopId,
                "van_request_id=" + ((vanRequest == null) ? 0 : vanRequest.van_request_id),
                "memo=" + memoEdit.getText().toString()}, null, false, null);
    }

    /**
     * The picture belongs to a saved request: its id goes as the picture type.
     */
    private void openPictureSave() {
        // The picture needs a saved request, meaning a positive id; with none, only the message is
        // shown.
        if (vanRequest == null || vanRequest.van_request_id <= 0) {
            showMessageBox(getString(R.string.fail_van_request_empty));
            return;
        }
        Intent intent = new Intent(this, PictureSaveActivity.class);
        intent.putExtra(getString(R.string.key_picture_type), vanRequest.van_request_id);
        startActivityWithFadeInOut(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_van_request_save) {
            saveVanRequest();
        } else if (id == R.id.btn_van_request_picture) {
            openPictureSave();
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg) {
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON && objArg != null) {
            switch (((ProtocolHttpRest) objArg).getProcName()) {
                case SHOP_PAYMENT_VAN_REQUEST_OBJ_LOAD:
                    onVanRequestLoaded();
                    break;
                case SHOP_PAYMENT_VAN_REQUEST_OBJ_SAVE:
                    // Hands a reload to showSaveResult instead of the back press the other setup
                    // screens pass, so the screen stays open and refreshes vanRequest from the
                    // server.
                    showSaveResult(this::requestVanRequest);
                    break;
                default:
                    break;
            }
            return;
        }
        super.onRecvControllerEvent(notify, objArg);
    }
}
