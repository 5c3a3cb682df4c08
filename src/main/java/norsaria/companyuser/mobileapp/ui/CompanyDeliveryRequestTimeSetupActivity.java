/*
 * Builds one check box per entry of the app document's pickup request time list, tags each with
 * its minute key, and then asks the server for the company's saved times. The GET answer comes
 * back through onRecvControllerEvent, and applyRequestTime ticks the boxes whose bits are set in
 * the stored flag. Saving folds the ticked boxes back into one int flag. Load and save both go
 * through timeFlag, so a box maps to the same bit in both directions, and the wait flag keeps a
 * save from starting while a request is still out.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyShopOrderRequestTime;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The pickup request times that the shops of the company in the intent may choose: one check box
 * per time of the shared pickup time list (0 to 85 minutes, bit minute / 5 of
 * req_order_time_flag). Loads with COMPANY_SHOP_ORDER_REQ_TIME_GET and saves with
 * COMPANY_SHOP_ORDER_REQ_TIME_SET, closing the screen on success.
 */
public class CompanyDeliveryRequestTimeSetupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate; a value of 0 or less closes the screen before any view or
     * request is set up.
     */
    private int companyId = 0;
    private String companyName = "";

    /**
     * Filled once by initViews in the order of the shared time list. Load and save both walk it,
     * so every box must carry an Integer minute tag.
     */
    private final List<CheckBox> timeChecks = new ArrayList<>();

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.company_menu_3);

            LinearLayout btnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tvw_company_name)).setText(companyName);

        LinearLayout timeList = findViewById(R.id.lay_req_time_list);
        // The list is read from the app document before requestRequestTime runs, so the boxes
        // exist by the time applyRequestTime ticks them.
        for (ObjKeyStringPair time : getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getList()) {
            CheckBox check = new CheckBox(this);
            check.setText(time.value);
            // The key is stored as the tag because timeFlag casts the tag to Integer to find the
            // box's bit.
            check.setTag(time.key);
            timeList.addView(check);
            timeChecks.add(check);
        }

        Button btn = findViewById(R.id.btn_obj_save);
        btn.setOnClickListener(this);
        btn = findViewById(R.id.btn_close);
        btn.setOnClickListener(this);
    }

    private static int timeFlag(CheckBox check) {
        // Maps a minute tag to its bit with integer division. A tag of 25 gives 25 / 5 = 5 and 1
        // << 5 = 32; the largest time, 85, gives bit 17.
        return 1 << ((Integer) check.getTag() / 5);
    }

    private void requestRequestTime() {
        displayLoading(true);
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_REQ_TIME_GET, null,
                new String[]{"company_id=" + companyId}, null, false, null);
    }

    private void applyRequestTime() {
        // The wait flag is cleared before anything else, so a save is accepted again even when no
        // data came back.
        setWaitHttpRes(false);
        displayLoading(false);

        ObjCompanyShopOrderRequestTime requestTime = getAppCore().getAppDoc().mCompanyShopOrderRequestTime;
        // Without stored data the boxes keep whatever state they already have.
        if (requestTime == null) return;

        for (CheckBox check : timeChecks) {
            // A stored flag of 33 (bits 0 and 5) ticks the 0 and 25 minute boxes and unticks every
            // other box.
            check.setChecked(0 < (requestTime.req_order_time_flag & timeFlag(check)));
        }
    }

    private void saveRequestTime() {
        // Ignores the tap while a load or an earlier save is still unanswered.
        if (isWaitHttpRes()) return;

        // Starts from 0 so that every unticked box sends a clear bit; with nothing ticked the
        // server receives req_order_time_flag=0.
        int flag = 0;
        for (CheckBox check : timeChecks) {
            if (check.isChecked()) flag |= timeFlag(check);
        }

        displayLoading(true);
        setWaitHttpRes(true);
        String[] params = {
                "company_id=" + companyId,
                "req_order_time_flag=" + flag
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_REQ_TIME_SET, null, params, null, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_obj_save:
                saveRequestTime();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_delivery_request_time_setup);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
        companyName = intent.getStringExtra(getString(R.string.key_company_name));
        if (companyId <= 0) {
            onBackPressed();
            return;
        }

        initToolbar();
        initViews();
        requestRequestTime();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object data) {
        // Everything except a non-null JSON answer goes to the base class, as does any event that
        // arrives while the app is exiting or this screen is hidden.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()
                || notify != IAppNotify.APP_NOTIFY.WEB_RECV_JSON || data == null) {
            super.onRecvControllerEvent(notify, data);
            return;
        }

        switch (((ProtocolHttpRest) data).getProcName()) {
            case COMPANY_SHOP_ORDER_REQ_TIME_GET:
                applyRequestTime();
                break;
            case COMPANY_SHOP_ORDER_REQ_TIME_SET:
                // onBackPressed is handed to showSaveResult as the step to run after the result.
                showSaveResult(this::onBackPressed);
                break;
            default:
                break;
        }
    }
}
