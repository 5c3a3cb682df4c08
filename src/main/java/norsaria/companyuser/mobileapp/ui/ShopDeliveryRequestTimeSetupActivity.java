/*
 * Loads a shop's req_order_time_flag and shows it as one check box per entry of the shared pickup
 * time list, ticking the boxes whose bits are set. Saving packs the ticked boxes back into a flag.
 * Each box's tag holds its bit index, which is derived from the entry's key in minutes, so loading
 * and saving agree on which bit belongs to which box. Server answers come back through
 * onRecvControllerEvent, which sends the get answer to onRequestTimeLoaded and the set answer to
 * showSaveResult with the back press as its action.
 */
package norsaria.companyuser.mobileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The pickup request times a shop may choose from: one box for each entry of the shared pickup
 * time list (every 5 minutes), loaded and saved as the bits of req_order_time_flag.
 */
public class ShopDeliveryRequestTimeSetupActivity extends BaseActivity implements View.OnClickListener {
    private int shopId = 0;
    /**
     * Boxes in list order; each tag is an Integer bit index that both load and save read back.
     */
    private final List<CheckBox> timeChecks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_delivery_request_time_setup);
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // A missing or non-positive shop id closes the screen before any view is wired or any
        // request is sent.
        shopId = getIntent().getIntExtra(getString(R.string.key_shop_id), 0);
        if (shopId <= 0) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.shop_menu_6);
            ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tvw_shop_name)).setText(getIntent().getStringExtra(getString(R.string.key_shop_name)));

        // bit n of the flag is the entry of n × 5 minutes
        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.lay_request_time_list);
        for (ObjKeyStringPair pair : getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getList()) {
            CheckBox check = new CheckBox(this);
            check.setText(pair.value);
            // Integer division of the key in minutes gives the bit index: key 15 gives tag 3,
            // which is bit value 8. A key that is not a multiple of 5 truncates onto its
            // neighbour, so 7 shares tag 1 with 5. Tags must stay below 32, because Java uses only
            // the low five bits of an int shift count.
            check.setTag(pair.key / 5);
            timeLayout.addView(check);
            timeChecks.add(check);
        }
        findViewById(R.id.btn_obj_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        displayLoading(true);
        // Cleared before the request, so an answer that fails to fill it leaves it null instead of
        // showing stale data.
        getAppCore().getAppDoc().mShopOrderRequestTime = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_ORDER_REQ_TIME_GET, null,
                new String[]{"shop_id=" + shopId}, null, false, null);
    }

    private void onRequestTimeLoaded() {
        displayLoading(false);
        // On a null answer every box stays unticked.
        if (getAppCore().getAppDoc().mShopOrderRequestTime == null) return;
        int flag = getAppCore().getAppDoc().mShopOrderRequestTime.req_order_time_flag;
        for (CheckBox check : timeChecks) {
            // Example: flag 9 (binary 1001) ticks the boxes tagged 0 and 3, which are the 0- and
            // 15-minute keys.
            check.setChecked((flag & (1 << (int) check.getTag())) != 0);
        }
    }

    private void saveRequestTime() {
        // A second press while a save is in flight is dropped; the wait flag is raised here before
        // the request.
        if (isWaitHttpRes()) return;
        int flag = 0;
        for (CheckBox check : timeChecks) {
            if (check.isChecked()) {
                // Unticked boxes add nothing, so ticking none sends a flag of 0.
                flag |= 1 << (int) check.getTag();
            }
        }
        displayLoading(true);
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_ORDER_REQ_TIME_SET, null,
                new String[]{"shop_id=" + shopId, "req_order_time_flag=" + flag}, null, false, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_obj_save) {
            saveRequestTime();
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg) {
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON && objArg != null) {
            // Every WEB_RECV_JSON answer with an argument is consumed here, including other
            // procedures, which fall to default; only other notifications reach the base class.
            switch (((ProtocolHttpRest) objArg).getProcName()) {
                case SHOP_ORDER_REQ_TIME_GET:
                    onRequestTimeLoaded();
                    break;
                case SHOP_ORDER_REQ_TIME_SET:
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
