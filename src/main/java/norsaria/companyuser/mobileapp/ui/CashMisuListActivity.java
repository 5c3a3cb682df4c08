/*
 * Shows the charge entries for one target together with the sum of their charge amounts. onCreate
 * reads the target id and type from the intent and finishes when the id is not positive. Otherwise
 * it binds the toolbar, the sum label and the list. Each onResume sends a CASH_MISU_LIST request.
 * A WEB_RECV_JSON event for that procedure reaches handleHttpResponse, and refreshList then copies
 * the app document's list into the adapter and writes the total.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCashMisuList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCashMisuListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class CashMisuListActivity extends BaseActivity implements View.OnClickListener
{
    private RecyclerView.LayoutManager layoutManager;
	private CustomRecyclerView recyclerView;
    private RecycleViewCashMisuListAdapter adapter;
    private final Object lock = new Object();
	/**
	 * Bound in bindSumView; refreshList writes the formatted total into it only when it is
	 * non-null.
	 */
	private TextView sumView = null;
	private int targetId = 0;
	/**
	 * Read from the user-type extra and sent as target_type; it is null if that extra is missing.
	 */
	private String targetType = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_misu_list);
        
        if(checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
		
		Intent intent = getIntent();
		if(intent != null) {
			targetId = intent.getIntExtra(getString(R.string.key_target_id), 0);
			targetType = intent.getStringExtra(getString(R.string.key_user_type));
		}
		// A missing id defaults to 0, so both an absent id and a non-positive id close the screen
		// before setup.
		if(targetId <= 0) {
			finish();
			return;
		}

		setupToolbar();
		bindSumView();
	    setupRecyclerView();
    }
	
	private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ac = getSupportActionBar();
        if(ac != null)
        {
            ac.setDisplayUseLogoEnabled(false);
            ac.setDisplayShowTitleEnabled(false);
            ac.setDisplayShowHomeEnabled(false);
            ac.setDisplayHomeAsUpEnabled(false);

            // Uses the same title resource as the deposit list screen.
            View $titleView = toolbar.findViewById(R.id.toolbar_title);
	        ((TextView)$titleView).setText(R.string.title_activity_cash_misu_list);

            View $btnv = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            $btnv.setOnClickListener(this);
        }
    }
	
	private void bindSumView()
	{
		sumView = (TextView)findViewById(R.id.tvw_cash_misu_sum);
	}
	
	private void setupRecyclerView()
	{
		recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		
		View emptyView = (View) findViewById(R.id.lay_empty_recycler_view);
		recyclerView.setEmptyView(emptyView);
		
		layoutManager = new CustomLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		
		// The adapter starts with a null list and receives items only from refreshList.
		adapter = new RecycleViewCashMisuListAdapter(getAppCore().getAppCurrentActivity(), null);
		adapter.setOnEntryClickListener(new RecycleViewCashMisuListAdapter.OnEntryClickListener()
		{
			@Override
			public void onEntryClick(View view, int type, int pos) {
			}
		});
		recyclerView.setAdapter(adapter);
	}

    @Override
    public void onResume()
    {
        super.onResume();
        if(checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
        // The list is fetched again on every resume, which also refreshes the total.
        requestCashMisuList();
    }
	
	@Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        }
    }
	
	private void handleHttpResponse(IAppNotify.APP_NOTIFY notify, Object objArg)
    {
        // Responses for procedures other than CASH_MISU_LIST are ignored.
        if(objArg == null) return;
        ProtocolHttpRest.HTTP procName = ((ProtocolHttpRest) objArg).getProcName();
        switch(procName)
        {
            case CASH_MISU_LIST: {
	            refreshList();
            } break;
		
            default:break;
        }
    }
	
	private void requestCashMisuList()
	{
		displayLoading(true);
		setWaitHttpRes(true);
		String[] params = new String[2];
		// Sent as "key=value" strings. For example, an id of 42 with type "A" gives "target_id=42"
		// and "target_type=A".
		params[0] = "target_id=" + targetId;
		params[1] = "target_type=" + targetType;
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CASH_MISU_LIST, null, params, null, false, null);
	}
	
	private void refreshList()
	{
		// These are cleared first, so an early return still hides the loading state.
		displayLoading(false);
		setWaitHttpRes(false);
		if(adapter == null) {
			return;
		}
		// When the document holds no list, the method returns before the sum label is touched, so
		// the previous text stays.
		if(getAppCore().getAppDoc().mCashMisuList == null) {
			return;
		}
		// The total is the int sum of charge_amount over the non-null items. For example, 12000
		// and 3500 give 15500. When getList returns null, the adapter is left as it was and the
		// label shows 0.
		int sum = 0;
		ArrayList<ObjCashMisuList.Item> list = getAppCore().getAppDoc().mCashMisuList.getList();
		if(list != null) {
			// The clear-and-refill happens under the lock, and the change notice is sent once,
			// after the lock is released.
			synchronized(lock) {
				adapter.clearItem();
				for(ObjCashMisuList.Item it : list) {
					if(it == null) {
						continue;
					}
					adapter.addItem(it);
					sum += it.charge_amount;
				}
			}
			adapter.notifyDataSetChanged();
		}
		if(sumView != null) {
			// %,d inserts the default locale's grouping separators, so 15500 shows as "15,500원" in
			// a locale that groups with commas.
			sumView.setText(String.format("%,d원", sum));
		}
	}

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg)
    {
        // While the app is exiting or the screen is hidden, events go to the base handler and the
        // list is not redrawn until the request that follows the next resume.
        if(getAppCore() == null || getAppCore().isAppExit()) {
            super.onRecvControllerEvent(notify, objArg);
            return;
        }
        if(isActivityVisible() == false) {
            super.onRecvControllerEvent(notify, objArg);
            return;
        }

        switch(notify) {
            case WEB_RECV_JSON: {
                handleHttpResponse(notify, objArg);
            }break;
            default: {
                super.onRecvControllerEvent(notify, objArg);
            } break;
        }
    }
}
