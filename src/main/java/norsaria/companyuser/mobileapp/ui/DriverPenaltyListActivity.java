/*
 * Fetches one driver's penalty list from the server each time the screen resumes, and shows it in
 * a recycler view. onCreate reads the driver id from the intent and closes the screen when the id
 * is not positive. onResume sends a DRIVER_PENALTY_LIST request with that id. The response comes
 * back through onRecvControllerEvent as WEB_RECV_JSON, and refreshList then rebuilds the adapter
 * from the shared app document's mDriverPenaltyList. The loading indicator and the wait flag are
 * set when the request goes out and cleared when the response arrives.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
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
import norsaria.companyuser.mobileapp.object.ObjDriverPenaltyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewDriverPenaltyListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Shows the re-order penalties of one driver (DRIVER_PENALTY_LIST).
 */
public class DriverPenaltyListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the empty view given in setupRecyclerView whenever the adapter holds no items.
     */
    private CustomRecyclerView recyclerView;
    private RecycleViewDriverPenaltyListAdapter adapter;
    /**
     * Only refreshList synchronizes on this object, around clearing and refilling the adapter.
     */
    private final Object lock = new Object();
    /**
     * Stays 0 when the intent carries no id, and onCreate finishes the screen in that case.
     */
    private int driverId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_penalty_list);

        // The layout is already set, but the intent is not read and no views are wired when the
        // app check fails.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields the default 0, which the check below treats as no driver.
            driverId = intent.getIntExtra(getString(R.string.key_driver_id), 0);
        }
        // Without a driver there is nothing to list.
        if (driverId <= 0) {
            finish();
            return;
        }

        setupToolbar();
        // The adapter must exist before the first response reaches refreshList, because
        // refreshList uses it without a null check.
        setupRecyclerView();
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title text and the back button listener are wired only when the support action bar
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.title_activity_driver_penalty_list);

            LinearLayout back = toolbar.findViewById(R.id.toolbar_btn_back);
            back.setOnClickListener(this);
        }
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(findViewById(R.id.lay_empty_recycler_view));
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));

        // The adapter starts with a null list, so items come only from refreshList.
        adapter = new RecycleViewDriverPenaltyListAdapter(getAppCore().getAppCurrentActivity(), null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // The list is requested again on every resume, so returning to the screen reloads it.
        requestPenaltyList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button and the toolbar back button both leave through onBackPressed.
        if (id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        }
    }

    private void requestPenaltyList() {
        displayLoading(true);
        setWaitHttpRes(true);
        String[] params = {
                "driver_id=" + driverId
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_PENALTY_LIST, null, params, null, false, null);
    }

    private void refreshList() {
        displayLoading(false);
        setWaitHttpRes(false);
        // With no list in the document, loading is hidden, but the adapter keeps whatever items it
        // already showed.
        if (getAppCore().getAppDoc().mDriverPenaltyList == null) {
            return;
        }

        ArrayList<ObjDriverPenaltyList.Item> list = getAppCore().getAppDoc().mDriverPenaltyList.getList();
        synchronized (lock) {
            // Clearing first means a repeated response replaces the rows instead of adding them
            // twice; null entries are skipped.
            adapter.clearItem();
            if (list != null) {
                for (ObjDriverPenaltyList.Item item : list) {
                    if (item != null) {
                        adapter.addItem(item);
                    }
                }
            }
        }
        // Notified outside the locked block, as one full data change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg) {
        // While the app is exiting or the screen is hidden, events go to the base class, so the
        // list is not refreshed then.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, objArg);
            return;
        }

        // The cast assumes that a WEB_RECV_JSON argument is a ProtocolHttpRest; responses for
        // other procedures go to the base class.
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON && objArg != null
                && ((ProtocolHttpRest) objArg).getProcName() == ProtocolHttpRest.HTTP.DRIVER_PENALTY_LIST) {
            refreshList();
        } else {
            super.onRecvControllerEvent(notify, objArg);
        }
    }
}
