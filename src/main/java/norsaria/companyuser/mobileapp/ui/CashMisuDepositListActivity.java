/*
 * Shows the deposit entries for one target user in a list that a search box can narrow. onCreate
 * reads the target id, user type and title from the launching intent and closes the screen when
 * the id is missing or not positive. Otherwise it builds the toolbar, the user label and the list.
 * Each onResume sends a CASH_MISU_DEPOSIT_LIST request. When a WEB_RECV_JSON event for that
 * procedure arrives through onRecvControllerEvent, refreshList rebuilds the adapter from the list
 * held in the app document. Typing in the search box calls refreshList too, so the list already
 * held is filtered again without a new request.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import norsaria.companyuser.mobileapp.object.ObjCashMisuDepositList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCashMisuDepositListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class CashMisuDepositListActivity extends BaseActivity implements View.OnClickListener
{
	private RecyclerView.LayoutManager layoutManager;
	private CustomRecyclerView recyclerView;
	private RecycleViewCashMisuDepositListAdapter adapter;
	/**
	 * Stays null until setupRecyclerView runs, so refreshList checks it and then treats the search
	 * text as empty.
	 */
	private EditText searchEdit = null;
    /**
     * Guards the clear-and-refill of the adapter in refreshList.
     */
    private final Object lock = new Object();
	/**
	 * Holds 0 when the intent lacks the extra, and onCreate then finishes the screen.
	 */
	private int targetId = 0;
	private String userType = "";
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_misu_deposit_list);
		
		if(checkAppLife() == false) {
			checkAppErrorExit();
			return;
		}
		
		Intent intent = getIntent();
		if(intent != null) {
			targetId = intent.getIntExtra(getString(R.string.key_target_id), 0);
			userType = intent.getStringExtra(getString(R.string.key_user_type));
			title = intent.getStringExtra(getString(R.string.key_title));
		}
		// The default of 0 and any negative id both close the screen before any view is set up or
		// any request is sent.
		if(targetId <= 0) {
			finish();
			return;
		}
		
		setupToolbar();
		showUserInfo();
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

			// The toolbar shows a fixed string resource, while the per-user title from the intent
			// goes to tvw_user_info in showUserInfo.
			View $titleView = toolbar.findViewById(R.id.toolbar_title);
			((TextView)$titleView).setText(R.string.title_activity_cash_misu_list);
			
			View $btnv = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
			$btnv.setOnClickListener(this);
		}
	}
	
	private void showUserInfo()
	{
		((TextView) findViewById(R.id.tvw_user_info)).setText(title);
	}
	
	private void setupRecyclerView()
	{
		recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		View emptyView = (View) findViewById(R.id.lay_empty_recycler_view);
		recyclerView.setEmptyView(emptyView);
		
		searchEdit = (EditText) findViewById(R.id.edtMisuDepositSearch);
		layoutManager = new CustomLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		
		// The adapter starts with a null list, and rows are added only by refreshList.
		adapter = new RecycleViewCashMisuDepositListAdapter(getAppCore().getAppCurrentActivity(), null);
		adapter.setOnEntryClickListener(new RecycleViewCashMisuDepositListAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View view, int type, int pos) {
			
			}
		});
		recyclerView.setAdapter(adapter);
		
		searchEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshList();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(checkAppLife() == false) {
			checkAppErrorExit();
			return;
		}
		// Runs on every return to the foreground, so the list is fetched again after the user
		// comes back from another screen.
		requestDepositList();
	}
	
	/**
	 * The match is a case-sensitive substring test on the memo or the depositor name. An empty
	 * search matches every item because contains("") is true. For example, the search "fund"
	 * matches the memo "refund".
	 */
	private boolean matchesSearch(String search, ObjCashMisuDepositList.Item o)
	{
		return o.memo.contains(search) || o.deposit_user_name.contains(search);
	}
	
	private void requestDepositList()
	{
		displayLoading(true);
		setWaitHttpRes(true);
		// Each parameter is a "key=value" string. If the user-type extra was absent, string
		// concatenation produces "charge_user_type=null".
		String[] params = new String[2];
		params[0] = "charge_user_id=" + targetId;
		params[1] = "charge_user_type=" + userType;
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CASH_MISU_DEPOSIT_LIST, null, params, null, false, null);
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
		// A non-null payload is cast to ProtocolHttpRest, and only the deposit-list procedure
		// leads to a redraw.
		if(objArg == null) return;
		ProtocolHttpRest.HTTP procName = ((ProtocolHttpRest) objArg).getProcName();
		switch(procName)
		{
			case CASH_MISU_DEPOSIT_LIST: {
				refreshList();
			} break;
			
			default:break;
		}
	}
	
	private void refreshList()
	{
		// The loading indicator and the wait flag are cleared before the early returns, so they
		// are reset even when no data is present.
		displayLoading(false);
		setWaitHttpRes(false);
		if(adapter == null) {
			return;
		}
		if(getAppCore().getAppDoc().mCashMisuDepositList == null) {
			return;
		}
		String searchTxt = "";
		if(searchEdit != null) {
			searchTxt = searchEdit.getText().toString();
		}
		ArrayList<ObjCashMisuDepositList.Item> list = getAppCore().getAppDoc().mCashMisuDepositList.getList();
		if(list != null) {
			// The adapter is cleared and refilled with the null-free, matching items while the
			// lock is held. It is notified once, after the loop.
			synchronized(lock) {
				adapter.clearItem();
				for(ObjCashMisuDepositList.Item it : list) {
					if(it == null) {
						continue;
					}
					if(matchesSearch(searchTxt, it) == false) {
						continue;
					}
					adapter.addItem(it);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg)
	{
		// When the app is exiting or this screen is hidden, events go to the base handler, so a
		// response that arrives while hidden is not drawn here. The next onResume requests the
		// list again.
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
