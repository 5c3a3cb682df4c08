/*
 * Shows and edits a shop's automatic pickup request: a switch for on or off, and a time chosen
 * from the shared pickup time list. onCreate loads the order registration setting. onSettingLoaded
 * sets the switch and looks up the stored time in the list. A tap on the time text opens a list
 * dialog whose choice replaces requestTime. Saving sends the switch state and the chosen key as
 * the call setup, and the save answer goes to showSaveResult with the back press as its action.
 */
package norsaria.companyuser.mobileapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjShopOrderRegistrationSetting;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * A shop's automatic pickup request: on or off, and its time from the shared pickup time list;
 * loaded from the order registration setting and saved as its call setup.
 */
public class ShopOrderRequestSetupActivity extends BaseActivity implements View.OnClickListener {
    private int shopId = 0;
    private SwitchCompat autoRequestSwitch = null;
    private TextView requestTimeText = null;
    /**
     * The chosen list entry; its key is what gets saved. It stays null until a setting is loaded
     * with a time found in the list, or until the user picks one.
     */
    private ObjKeyStringPair requestTime = null;
    /**
     * Kept so the item click handler can close the dialog that holds the list.
     */
    private CustomDialog timeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_request_setup);
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        shopId = getIntent().getIntExtra(getString(R.string.key_shop_id), 0);
        // A missing or non-positive shop id closes the screen before any request is sent.
        if (shopId <= 0) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.shop_menu_10);
            ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tvw_shop_name)).setText(getIntent().getStringExtra(getString(R.string.key_shop_name)));
        ((TextView) findViewById(R.id.tvw_shop_contact_num)).setText(getIntent().getStringExtra(getString(R.string.key_shop_contact_num)));
        autoRequestSwitch = (SwitchCompat) findViewById(R.id.switch_auto_request);
        requestTimeText = (TextView) findViewById(R.id.tvw_shop_request_time);
        requestTimeText.setOnClickListener(this);
        findViewById(R.id.btn_obj_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        displayLoading(true);
        // Cleared before the request, so onSettingLoaded can tell a failed answer from stale data.
        getAppCore().getAppDoc().mShopOrderRegistrationSetting = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_ORDER_REGISTRATION_SETTING_OBJ_LOAD, null,
                new String[]{"shop_id=" + shopId}, null, false, null);
    }

    private void onSettingLoaded() {
        displayLoading(false);
        ObjShopOrderRegistrationSetting setting = getAppCore().getAppDoc().mShopOrderRegistrationSetting;
        // On a null answer the switch stays off and no time is shown.
        if (setting == null) return;
        // Any non-zero is_auto_request counts as on; saving always writes back 1 or 0.
        autoRequestSwitch.setChecked(setting.is_auto_request != 0);
        // The stored time is looked up in the shared list; a value with no matching entry leaves
        // requestTime null and the time text unchanged.
        requestTime = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getObject(setting.shop_request_time);
        if (requestTime != null) {
            requestTimeText.setText(requestTime.value);
        }
    }

    private void showRequestTimeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.lvw_item);
        listView.setAdapter(new DlgKeyStringPairAdapter(this, getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes only a dialog that is still showing, then drops the reference so it is
                // not dismissed twice.
                if (timeDialog != null && timeDialog.isShowing()) {
                    timeDialog.dismiss();
                }
                timeDialog = null;
                // The row id is narrowed to int and looked up the same way shop_request_time is on
                // load, so the adapter's item ids must be the list keys.
                requestTime = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getObject((int) id);
                if (requestTime != null) {
                    requestTimeText.setText(requestTime.value);
                }
            }
        });
        // Stored in the field before show(), so a click after opening finds the dialog.
        timeDialog = createMessageBox(getString(R.string.choose), "", null, view);
        timeDialog.show();
    }

    private void saveSetting() {
        // A second press while a save is pending is dropped; the flag is raised before the
        // request.
        if (isWaitHttpRes()) return;
        displayLoading(true);
        setWaitHttpRes(true);
        // When no time has been loaded or picked, 0 is sent as shop_request_time.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_ORDER_REGISTRATION_SETTING_CALL_SETUP_OBJ_SAVE, null, new String[]{
                "shop_id=" + shopId,
                "is_auto_request=" + (autoRequestSwitch.isChecked() ? 1 : 0),
                "shop_request_time=" + ((requestTime == null) ? 0 : requestTime.key)}, null, false, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        } else if (id == R.id.tvw_shop_request_time) {
            showRequestTimeDialog();
        } else if (id == R.id.btn_obj_save) {
            saveSetting();
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg) {
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON && objArg != null) {
            // Consumes every JSON answer, including ones for other procedures; only other
            // notifications go to the base class.
            switch (((ProtocolHttpRest) objArg).getProcName()) {
                case SHOP_ORDER_REGISTRATION_SETTING_OBJ_LOAD:
                    onSettingLoaded();
                    break;
                case SHOP_ORDER_REGISTRATION_SETTING_CALL_SETUP_OBJ_SAVE:
                    showSaveResult(this::onBackPressed);
                    break;
                default:
                    break;
            }
            return;
        }
        super.onRecvControllerEvent(notify, objArg);
    }
}
