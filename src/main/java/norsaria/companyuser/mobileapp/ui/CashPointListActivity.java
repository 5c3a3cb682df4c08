/*
 * Reads the user id, type, company id and label from the launching intent, and closes at once
 * without a positive user id. It then asks the HTTP layer for the cash point list that matches the
 * user type. The answer arrives later as a WEB_RECV_JSON event; the activity then reads the list
 * held by the app document and fills a string adapter with one HTML line per entry. Clearing the
 * document's list before each request means refreshList shows nothing rather than an older list
 * when the reply brings no data.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCashPointList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewStringListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Shows the cash point entries of a driver (user type 0), a shop (1) or a company (2), one line
 * of text each.
 */
public class CashPointListActivity extends BaseActivity implements View.OnClickListener {
    private RecycleViewStringListAdapter adapter;
    private int userId = 0;
    private int userType = 0;
    private int companyId = 0;
    private String userInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_point_list);
        // When checkAppLife fails, the error exit runs and the return stops setup before any view
        // is built or any request is made.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        userId = intent.getIntExtra(getString(R.string.key_user_id), 0);
        userType = intent.getIntExtra(getString(R.string.key_user_type), 0);
        companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
        userInfo = intent.getStringExtra(getString(R.string.key_user_info));
        // Without a positive user id there is nothing to request, so the screen closes before
        // building its views.
        if (userId <= 0) {
            finish();
            return;
        }

        setupToolbar();
        ((TextView) findViewById(R.id.tvw_user_info)).setText(userInfo);

        CustomRecyclerView recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setEmptyView(findViewById(R.id.lay_empty_recycler_view));
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new RecycleViewStringListAdapter(this, null);
        recyclerView.setAdapter(adapter);

        requestCashPointList();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_cash_point_list);
            ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
        }
    }

    /**
     * The list constant and the id parameter follow the user type.
     */
    private void requestCashPointList() {
        ProtocolHttpRest.HTTP http;
        String[] params;
        // Type 2 and every other value take the company branch. There userId itself is sent as
        // company_id, and companyId is not used.
        if (userType == 0) {
            http = ProtocolHttpRest.HTTP.DRIVER_CASH_POINT_LIST;
            params = new String[]{"company_id=" + companyId, "driver_id=" + userId};
        } else if (userType == 1) {
            http = ProtocolHttpRest.HTTP.SHOP_CASH_POINT_LIST;
            params = new String[]{"company_id=" + companyId, "shop_id=" + userId};
        } else {
            http = ProtocolHttpRest.HTTP.COMPANY_CASH_POINT_LIST;
            params = new String[]{"company_id=" + userId};
        }
        // The loading view and the wait flag stay on until refreshList turns them off when the
        // reply arrives.
        displayLoading(true);
        setWaitHttpRes(true);
        // Set to null before the request, so the null check in refreshList reflects this reply
        // only.
        getAppCore().getAppDoc().mCashPointList = null;
        getAppCore().onRequestJsonData(http, null, params, null, false, null);
    }

    private void refreshList() {
        displayLoading(false);
        setWaitHttpRes(false);
        // Loading is already turned off above, so a reply without a list leaves the old rows in
        // place and does not leave the screen waiting.
        if (getAppCore().getAppDoc().mCashPointList == null) {
            return;
        }
        adapter.clearItem();
        ArrayList<ObjCashPointList.Item> list = getAppCore().getAppDoc().mCashPointList.getList();
        for (ObjCashPointList.Item item : list) {
            // The line is markup with br and b tags, so reg_datetime and memo are HTML-escaped.
            // The amounts come from formatMoney and contain only digits, commas and a minus sign.
            // A deposit of 12500 with a cash amount of 30000 shows "12,500원" in bold, then "(잔액
            // 30,000원)".
            adapter.addItem(String.format("%s<br><b>%s원</b> (잔액 %s원)<br>%s",
                    TextUtils.htmlEncode(item.reg_datetime),
                    TsUtil.formatMoney(item.deposit_amount),
                    TsUtil.formatMoney(item.cash_amount),
                    TextUtils.htmlEncode(item.memo)));
        }
        // One full refresh after all rows are added, instead of one per item.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button and the toolbar back arrow both behave as the system back.
        if (id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg) {
        // JSON replies with a non-null argument end here: the three cash point lists refresh the
        // screen, and any other such reply is dropped without reaching the base class. Every other
        // notification goes to super.
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON && objArg != null) {
            switch (((ProtocolHttpRest) objArg).getProcName()) {
                case DRIVER_CASH_POINT_LIST:
                case SHOP_CASH_POINT_LIST:
                case COMPANY_CASH_POINT_LIST:
                    refreshList();
                    break;
                default:
                    break;
            }
            return;
        }
        super.onRecvControllerEvent(notify, objArg);
    }
}
