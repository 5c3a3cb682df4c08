/*
 * Lists shared orders within a date range and counts them by state. bindViews sets a default range
 * from seven days ago to today. Tapping either date opens a DatePickerDialog, whose result is
 * stored as a year*10000+month*100+day integer and shown as yyyy-mm-dd. The search button sends
 * both integers as search_df and search_dt. The WEB_RECV_JSON response reaches updateShareList,
 * which refills the adapter from the app document and tallies state codes 4, 5 and 6 into three
 * counters. Nothing is requested on resume, so data loads only when the search button is pressed.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjOrderShareList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewOrderShareListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class OrderShareListActivity extends BaseActivity   implements View.OnClickListener {
	private CustomRecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecycleViewOrderShareListAdapter adapter;

	/**
	 * Held only while the adapter is cleared and refilled in updateShareList.
	 */
	private final Object lock = new Object();
	private TextView dateFromView = null;
	private TextView dateToView = null;
	private TextView progressCallCountView = null;
	private TextView pickupCallCountView = null;
	private TextView doneCallCountView = null;
	/**
	 * Packed dates, for example month 3 day 7 contributing 307. They stay 0 until bindViews sets
	 * the defaults.
	 */
	private int  searchDateFrom = 0;
	private int  searchDateTo = 0;

	private void setupRecyclerView() {
		recyclerView = (CustomRecyclerView)findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		View emptyView = findViewById(R.id.lay_empty_recycler_view);
		recyclerView.setEmptyView(emptyView);
		layoutManager = new CustomLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new RecycleViewOrderShareListAdapter(getAppCore().getAppCurrentActivity(), null);
		adapter.setOnEntryClickListener(new RecycleViewOrderShareListAdapter.OnEntryClickListener() {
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
			tvTitle.setText(R.string.title_activity_order_share_list);

			LinearLayout btnClose = toolbar.findViewById(R.id.toolbar_btn_back);
			btnClose.setOnClickListener(this);
		}
	}

	private void bindViews()  {
		dateFromView = findViewById(R.id.tvw_search_df);
		dateToView = findViewById(R.id.tvw_search_dt);
		progressCallCountView = findViewById(R.id.tvw_progress_call_cnt);
		pickupCallCountView = findViewById(R.id.tvw_pickup_call_cnt);
		doneCallCountView = findViewById(R.id.tvw_done_call_cnt);
		dateFromView.setOnClickListener(this);
		dateToView.setOnClickListener(this);
		Button searchBtn = findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(this);

		// Calendar.add carries across month and year boundaries. MONTH is zero-based, hence the +1
		// before packing.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		setSearchDateFrom(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) +1, cal.get(Calendar.DATE));
		// A fresh Calendar is needed because cal was shifted back seven days.
		cal = Calendar.getInstance();
		setSearchDateTo(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) +1 , cal.get(Calendar.DATE));
	}

	private void handleJsonResponse(IAppNotify.APP_NOTIFY code, Object obj) {
		// Procedure names other than ORDER_SHARE_LIST are ignored.
		if (obj == null)
			return;
		ProtocolHttpRest rest = (ProtocolHttpRest)obj;
		switch (rest.getProcName()) {
			case ORDER_SHARE_LIST:
				updateShareList();
				break;
		}
	}

	private void requestShareList() {
		displayLoading(true);
		setWaitHttpRes(true);
		// Sends the packed integers as they are, so both dates must have been set by bindViews or
		// a picker first.
		String[] args = new String[2];
		args[0] = "search_df=" +searchDateFrom;
		args[1] = "search_dt=" +searchDateTo;
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_SHARE_LIST, null, args, null, false, null);
	}

	private void updateShareList() {
		// Cleared before the early returns so the loading display always ends.
		displayLoading(false);
		setWaitHttpRes(false);
		if (adapter == null)
			return;
		// When the document list is null, this returns before the count views, so they keep their
		// previous values.
		if (getAppCore().getAppDoc().mOrderShareList == null )
			return;
		ArrayList<ObjOrderShareList.Item> arrayList = getAppCore().getAppDoc().mOrderShareList.getList();
		// When the list itself is null, the counters stay 0 and the three views show zero.
		int nProgressCnt = 0;
		int nPickupCnt = 0;
		int nDoneCnt = 0;
		if (arrayList != null) {
			synchronized (lock) {
				adapter.clearItem();
				for (ObjOrderShareList.Item entry : arrayList) {
					if (entry == null)
						continue;
					adapter.addItem(entry);
					// Codes other than 4, 5 and 6 are added to the adapter but not counted.
					switch (entry.state_cd) {
						case 4:	// 진행중(배차),
							nProgressCnt++;
							break;

						case 5:	// 픽업(도착)
							nPickupCnt++;
							break;

						case 6:	// 배달(도착)처리된 콜
							nDoneCnt++;
							break;


					}
				}
			}
			adapter.notifyDataSetChanged();
		}
		// R.string.text_count is used as a format string with a single integer argument.
		progressCallCountView.setText(String.format(getString(R.string.text_count),nProgressCnt));
		pickupCallCountView.setText(String.format(getString(R.string.text_count),nPickupCnt));
		doneCallCountView.setText(String.format(getString(R.string.text_count), nDoneCnt));
	}


	private void setSearchDateFrom(int nYear, int nMonth, int nDay) {
		// Packs the date, so the picker can unpack it later with division and modulo.
		searchDateFrom = nYear*10000 +nMonth*100 +nDay;
		StringBuilder builder = new StringBuilder();
		builder.append("");
		builder.append(String.valueOf(nYear));
		builder.append("-");
		String strMonth = String.valueOf(nMonth);
		// Single-digit values are zero-padded, so month 3 prints as "03" and the display width
		// stays fixed.
		if (10 > nMonth)
			strMonth = "0" +strMonth;
		builder.append(strMonth);
		builder.append("-");
		String strDay = String.valueOf(nDay);
		if (10 > nDay)
			strDay = "0" +strDay;
		builder.append(strDay);
		builder.append("");
		dateFromView.setText(builder.toString());
	}

	private void setSearchDateTo(int nYear, int nMonth, int nDay) {
		// Same packing and formatting as setSearchDateFrom, but for the end date view.
		searchDateTo = nYear*10000 +nMonth*100 +nDay;
		StringBuilder builder = new StringBuilder();
		builder.append("");
		builder.append(String.valueOf(nYear));
		builder.append("-");
		String strMonth = String.valueOf(nMonth);
		if (10 > nMonth)
			strMonth = "0" +strMonth;
		builder.append(strMonth);
		builder.append("-");
		String strDay = String.valueOf(nDay);
		if (10 > nDay)
			strDay = "0" +strDay;
		builder.append(strDay);
		builder.append("");
		dateToView.setText(builder.toString());
	}
	private void showDateFromPicker() {
		// Unpacks the packed date: /10000 gives the year, (%10000)/100 the month, and %100 the
		// day. The dialog takes a zero-based month, hence month-1, and the callback adds 1 back.
		int year = searchDateFrom/10000;
		int month = (searchDateFrom%10000)/100;
		int day = searchDateFrom%100;
		DatePickerDialog dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// Only stores and shows the chosen date; no request is sent until search is
				// pressed.
				setSearchDateFrom(year, month+1, day);
			}
		}, year, month-1, day);
		dlg.show();
	}

	private void showDateToPicker() {
		// Same unpacking as showDateFromPicker, applied to the end date.
		int year = searchDateTo/10000;
		int month = (searchDateTo%10000)/100;
		int day = searchDateTo%100;

		DatePickerDialog dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				setSearchDateTo(year, month+1, day);
			}
		}, year, month-1, day);
		dlg.show();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_close:
			case R.id.toolbar_btn_back:
				onBackPressed();
				break;
			case R.id.btn_search:
				// The range is not checked, so a start date after the end date is sent as is.
				requestShareList();
				break;
			case R.id.tvw_search_df:
				showDateFromPicker();
				break;
			case R.id.tvw_search_dt:
				showDateToPicker();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_share_list);
		// On a failed app-life check, no views or listeners are set up.
		if (!checkAppLife()) {
			checkAppErrorExit();
			return;
		}
		setupToolbar();
		bindViews();
		setupRecyclerView();
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object obj) {
		if (getAppCore() == null || getAppCore().isAppExit()) {
			super.onRecvControllerEvent(code, obj);
			return;
		}
		// Responses arriving while the screen is hidden go to the base class and do not update
		// this list.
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
		// Only the app-life check runs here; unlike the order log screen, there is no reload.
		super.onResume();
		if (!checkAppLife()) {
			checkAppErrorExit();
			return;
		}
	}
}
