/*
 * Shows the history log of one order. onCreate reads the order id and an optional title from the
 * launching intent, and every onResume requests the order log list over HTTP. Responses come back
 * as WEB_RECV_JSON events, and handleJsonResponse routes them by procedure name. A list response
 * refills the adapter from the shared app document and then sends a detail request. The detail
 * response writes a cost memo line and clears the document's detail field, so the detail is
 * requested only after a list response has been applied.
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
import norsaria.companyuser.mobileapp.object.ObjOrderLogDetail;
import norsaria.companyuser.mobileapp.object.ObjOrderLogList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewOrderLogListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class OrderLogListActivity extends BaseActivity   implements View.OnClickListener {
	private CustomRecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecycleViewOrderLogListAdapter adapter;
	private TextView orderLogTitleView = null;
	/**
	 * Held only while the adapter is cleared and refilled in updateOrderLogList.
	 */
	private final Object lock = new Object();
	private TextView costMemoView = null;
	/**
	 * Stays 0 when the intent has no order id extra, and is then sent as "order_id=0".
	 */
	private long orderId = 0;
	/**
	 * Replaced in onCreate by the intent's title extra, which is null when that extra is absent.
	 */
	private String title = "";

	private void setupRecyclerView() {
		recyclerView = (CustomRecyclerView)findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		View emptyView = findViewById(R.id.lay_empty_recycler_view);
		recyclerView.setEmptyView(emptyView);
		layoutManager = new CustomLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter starts with a null list argument; updateOrderLogList fills it after each
		// list response.
		adapter = new RecycleViewOrderLogListAdapter(getAppCore().getAppCurrentActivity(), null);
		// Rows have no click action because the listener body is empty.
		adapter.setOnEntryClickListener(new RecycleViewOrderLogListAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View parent, int childPos, int position) {
			}
		});
		recyclerView.setAdapter(adapter);
	}

	private void setupToolbar() {
		//툴바를 액티비티의 앱바로 지정 : 액티비티의 상단에 표시됨
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// 액션바의 로고, 홈버튼, 제목을 안보이게 감춤
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);

			TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
			tvTitle.setText(getString(R.string.title_activity_order_log_list));

			LinearLayout btnClose = toolbar.findViewById(R.id.toolbar_btn_back);
			btnClose.setOnClickListener(this);
		}
	}

	private void bindViews()  {
		orderLogTitleView = findViewById(R.id.tvw_order_log_title);
		costMemoView = findViewById(R.id.tvw_order_cost_memo);
		// setSelected(true) starts marquee scrolling if the layout uses marquee ellipsizing for
		// this TextView.
		if (TsUtil.isEmptyString(title))
			orderLogTitleView.setVisibility(View.GONE);
		else {
			orderLogTitleView.setText(title);
			orderLogTitleView.setSelected(true);
		}
	}

	private void handleJsonResponse(IAppNotify.APP_NOTIFY code, Object obj) {
		// A null payload is ignored, and procedure names other than the two cases fall through
		// with no action.
		if (obj == null)
			return;
		ProtocolHttpRest rest = (ProtocolHttpRest)obj;
		switch (rest.getProcName()) {
			case ORDER_LOG_LIST:
				updateOrderLogList();
				break;
			case ORDER_LOG_DETAIL:
				showOrderLogDetail();
				break;
		}
	}

	private void showOrderLogDetail() {
		// The detail comes from the shared app document. The driver name line is prefixed only
		// when driver_id is positive and state_cd is 3 to 6 inclusive. For example, state_cd 3
		// gets the prefix and state_cd 7 does not.
		if (getAppCore().getAppDoc().mOrderLogDetail != null) {
			ObjOrderLogDetail orderDetail = getAppCore().getAppDoc().mOrderLogDetail;
			String costMemo = "요금정보 : 기본요금 " +orderDetail.shop_cost_memo;
			if (0 < orderDetail.driver_id) {
				if (2 < orderDetail.state_cd && 7 > orderDetail.state_cd)
					costMemo = "지정기사 : " +orderDetail.driver_name +"\n" +costMemo;
			}
			costMemoView.setText(costMemo);
		}
		// Cleared after every detail response, even when it was null, so a later response cannot
		// show stale detail.
		getAppCore().getAppDoc().mOrderLogDetail = null;
	}

	private void requestOrderLogDetail() {
		String[] args = new String[1];
		// Arguments are "key=value" strings, so orderId 1234 becomes "order_id=1234". Unlike the
		// list request, this call does not show loading or set the wait flag.
		args[0] = "order_id=" +orderId;
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_LOG_DETAIL, null, args, null, false, null);
	}

	private void requestOrderLogList() {
		// Set here and cleared at the top of updateOrderLogList.
		displayLoading(true);
		setWaitHttpRes(true);
		String[] args = new String[1];
		args[0] = "order_id=" +orderId;
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_LOG_LIST, null, args, null, false, null);
	}

	private void updateOrderLogList() {
		// Cleared before the early returns, so the loading display ends even when no data arrived.
		displayLoading(false);
		setWaitHttpRes(false);
		if (adapter == null)
			return;
		if (getAppCore().getAppDoc().mOrderLogList == null)
			return;
		ArrayList<ObjOrderLogList.Item> arrayList = getAppCore().getAppDoc().mOrderLogList.getList();
		if (arrayList != null) {
			// Null entries are skipped, and notifyDataSetChanged runs after the lock is released.
			synchronized (lock) {
				adapter.clearItem();
				for (ObjOrderLogList.Item entry : arrayList) {
					if (entry == null)
						continue;
					adapter.addItem(entry);
				}
			}
			adapter.notifyDataSetChanged();
		}
		// Chains the detail request; it is not reached when the adapter or the document list is
		// null.
		requestOrderLogDetail();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_close:
			case R.id.toolbar_btn_back:
				onBackPressed();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_log_list);
		// If the app-life check fails, it exits before the intent is read or any view is built.
		if (!checkAppLife()) {
			checkAppErrorExit();
			return;
		}
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getLongExtra(getString(R.string.key_order_id), 0);
			title = intent.getStringExtra(getString(R.string.key_title));
		}
		// bindViews needs title to be read first, which is why the intent is handled before this
		// call.
		setupToolbar();
		bindViews();
		setupRecyclerView();
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object obj) {
		// Events that arrive while the app is exiting or the screen is hidden go to the base class
		// untouched.
		if (getAppCore() == null || getAppCore().isAppExit()) {
			super.onRecvControllerEvent(code, obj);
			return;
		}
		if (!isActivityVisible()) {
			super.onRecvControllerEvent(code, obj);
			return;
		}
		switch (code) {
			case WEB_RECV_JSON:
				handleJsonResponse(code, obj);
				break;
			default:
				super.onRecvControllerEvent(code, obj);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!checkAppLife()) {
			checkAppErrorExit();
			return;
		}
		// Runs on every resume, including the first one right after onCreate, so the list reloads
		// on each return.
		requestOrderLogList();
	}
}
