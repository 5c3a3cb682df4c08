/*
 * Lets a user move cash points from a shop to a driver of the selected login company. onCreate
 * reads the shop id from the intent and fills the shop section from the shop list cached in the
 * app document. Tapping the find label requests a driver list; its response arrives through
 * onRecvControllerEvent as WEB_RECV_JSON and opens a selection dialog filtered by the typed text.
 * Picking a driver fills the driver section from that same cached list, and the charge button
 * sends a DRIVER_CASH_POINT_MOVE request. Each procedure result comes back in the shared
 * mProcedureResult field, which the handlers clear once read, and a successful move marks the
 * driver and shop lists as changed before closing the screen.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Acts as the single click listener for the toolbar back button and every button wired in
 * bindViews.
 */
public class ShopCashPointToDriverActivity extends BaseActivity implements View.OnClickListener
{
	/*************************************************************************************************************/
	/* member variable */
	private ObjRegCompanyList.Item	selectedCompany = null;
	/**
	 * Set from the intent extra and then by selectShop; 0 means no shop, which makes onCreate
	 * finish the screen.
	 */
	private int						shopId = 0;
	/**
	 * Stays 0 until selectDriver finds the id in the cached find list; requestCashPointCharge
	 * refuses to send while it is not positive.
	 */
	private int						driverId = 0;
	private TextView				shopNameView = null;
	private TextView				shopCashPointView = null;
	private EditText				driverFindInput = null;
	private TextView				driverCompanyView = null;
	private TextView				driverStateView = null;
	private TextView				driverNumView = null;
	private TextView				driverNameView = null;
	private TextView				driverTelView = null;
	private TextView				driverCashPointView = null;
	private EditText				chargePointInput = null;
	private EditText				chargeMemoInput = null;
	private EditText				authorityNumberInput = null;
	private LinearLayout			authorityNumberLayout = null;
	/**
	 * The open driver picker, cleared when an item is clicked, when OK is pressed and in onResume.
	 */
	private CustomDialog			driverSelectDialog = null;
	/**
	 * Seconds timestamp of the last authority request whose result code was positive; 0 means none
	 * yet, which skips the resend wait.
	 */
	private int						lastAuthoritySendTime = 0;

	/*************************************************************************************************************/
	/* protected override function */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cash_point_to_driver);

		// A dead app session exits here before any app document data is read.
		if (!checkAppLife()) {
			checkAppErrorExit();
			return;
		}
		selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();

		// Without a selected login company there is no context for the transfer, so the screen
		// backs out.
		if (selectedCompany == null) {
			onBackPressed();
			return;
		}

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves 0, which sends the screen to finish below.
			shopId = intent.getIntExtra(getString(R.string.key_shop_id), 0);

		}
		setupToolbar();

		bindViews();

		// selectShop writes into the bound views, so it must run after bindViews; a shop id
		// missing from the cached list makes selectShop back out instead.
		if (shopId > 0)
			selectShop(shopId, true);
		else
			finish();
	}
	@Override
	protected void onResume() {
		super.onResume();

		if (!checkAppLife()) {
			checkAppErrorExit();
			return;
		}

		// A picker left from before the pause is dismissed and dropped, so the next find response
		// builds a fresh one.
		if (driverSelectDialog != null) {
			if (driverSelectDialog.isShowing())
				driverSelectDialog.dismiss();

			driverSelectDialog = null;
		}
	}

	/*************************************************************************************************************/
	/* private function */
	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		// The default title and home views are hidden in favour of the toolbar's own title text
		// and back button, which routes through onClick.
		if (actionBar != null) {
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			TextView viewTitle = toolbar.findViewById(R.id.toolbar_title);
			viewTitle.setText(R.string.title_activity_shop_cash_point_to_driver);
			LinearLayout btnBack = toolbar.findViewById(R.id.toolbar_btn_back);
			btnBack.setOnClickListener(this);
		}
	}

	private void bindViews() {
		shopNameView = findViewById(R.id.tvw_shop_name);
		shopCashPointView = findViewById(R.id.tvw_shop_cash_point);
		driverFindInput = findViewById(R.id.edt_driver_find);
		driverCompanyView = findViewById(R.id.tvw_driver_company);
		driverStateView = findViewById(R.id.tvw_driver_state);
		driverNumView = findViewById(R.id.tvw_driver_num);
		driverNameView = findViewById(R.id.tvw_driver_name);
		driverTelView = findViewById(R.id.tvw_driver_tel);
		driverCashPointView = findViewById(R.id.tvw_driver_cash_point);
		chargePointInput = findViewById(R.id.edt_driver_charge_point);
		chargeMemoInput = findViewById(R.id.edt_driver_charege_memo);
		authorityNumberInput = findViewById(R.id.edt_req_authority_number);
		authorityNumberLayout = findViewById(R.id.lay_req_authority_number);

		// The find label, charge, close and authority send controls all share onClick.
		findViewById(R.id.tvw_driver_find).setOnClickListener(this);
		Button btnDriverCharge = findViewById(R.id.btn_driver_charge);
		btnDriverCharge.setOnClickListener(this);
		Button btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);
		findViewById(R.id.tvw_req_authority_num_send).setOnClickListener(this);
	}

	/**
	 * Returns false before the views are bound; an empty filter matches every driver, otherwise a
	 * case-sensitive substring match on name or number, e.g. input "12" matches driver number
	 * "A123".
	 */
	private boolean matchesDriverFilter(final ObjDriverList.Item item) {
		if (driverFindInput == null)
			return false;

		if (TsUtil.isEmptyString(driverFindInput.getText().toString()))
			return true;

		if (item.driver_name.contains(driverFindInput.getText().toString()))
			return true;

		if (item.driver_num.contains(driverFindInput.getText().toString()))
			return true;

		return false;
	}

	private void handleProtocolResult(IAppNotify.APP_NOTIFY appNotify, Object objPassingParam) {
		if (objPassingParam == null)
			return;

		ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest)objPassingParam;

		// Dispatches on the procedure that produced the response; responses for other procedures
		// are ignored here.
		switch (protocolHttpRest.getProcName()) {
			case DRIVER_CASH_POINT_MOVE: handleCashPointMoveResult(); break;
			case TCM_AUTHORITY_TARGET_REQUEST: handleAuthorityResult(); break;
			case DRIVER_FIND_LIST: showDriverSelectDialog(); break;
		}
	}

	private void handleAuthorityResult() {
		// The wait flag and loader are cleared before the null check, so the screen is never left
		// busy even without a result.
		setWaitHttpRes(false);
		displayLoading(false);

		if (null == getAppCore().getAppDoc().mProcedureResult)
			return;

		final ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
		// Only a positive result code starts the 120-second resend wait.
		if (result.ret_cd > 0) {
			lastAuthoritySendTime = TsUtil.getCurrentTimeStampSecond();
		}

		if (result.ret_msg.length() > 0) {
			showMessageBox(result.ret_msg);
		}

		// Clearing the shared result keeps a later handler from reading this stale response.
		getAppCore().getAppDoc().mProcedureResult = null;
	}

	private void handleCashPointMoveResult() {
		setWaitHttpRes(false);
		displayLoading(false);

		if (null == getAppCore().getAppDoc().mProcedureResult)
			return;

		// The result is read again inside the OK callback, so it is left in place until the user
		// dismisses the message and only cleared there.
		showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
			@Override
			public void onOkClickListener() {
				// On success both lists are marked changed so other screens reload them, then this
				// screen closes.
				if (getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
					getAppCore().getAppDoc().setDriverListChange(true);
					getAppCore().getAppDoc().setShopListChange(true);
					onBackPressed();
				}

				getAppCore().getAppDoc().mProcedureResult = null;
			}

			@Override
			public void onCancelClickListener() { }

			@Override
			public void onCenterClickListener() { }
		});
	}

	private void requestAuthorityNumber() {
		// With a last send at 1000, a request at 1120 (difference 120) is still refused, while one
		// at 1121 goes through.
		final int currentTimeStamp = TsUtil.getCurrentTimeStampSecond();

		// an authority number may be requested again only after 120 seconds
		if (lastAuthoritySendTime > 0 && 120 >= (currentTimeStamp - lastAuthoritySendTime)) {
			showMessageBox(getString(R.string.failed_authority_already_send_num));
			return;
		}

		// Loader and wait flag are undone in handleAuthorityResult when the response arrives.
		displayLoading(true);
		setWaitHttpRes(true);

		String[] items = {
				"req_target_type_cd=" + AppDefine.TARGET_TYPE.SHOP.getValue(),
				"req_target_id=" + shopId,
				"req_tag=driverCashMove"
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, items, null, false, null);
	}

	private void requestCashPointCharge() {
		if (shopId <= 0) {
			getAppCore().showToast(getString(R.string.failed_not_shop));
			return;
		}
		if (driverId <= 0) {
			getAppCore().showToast(getString(R.string.failed_not_driver));
			return;
		}

		int chargePoint = 0;
		try {
			final String chargePointStr = chargePointInput.getText().toString();
			// Commas are stripped so "1,500" parses as 1500; empty or non-numeric text throws and
			// is handled like a non-positive amount.
			chargePoint = Integer.parseInt(chargePointStr.replace(",", ""));

			if (chargePoint <= 0) {
				showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
				chargePointInput.requestFocus();
				return;
			}
		} catch (NumberFormatException e) {
			showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
			chargePointInput.requestFocus();
			return;
		}

		// Checked after validation, so a tap while a request is pending still shows input errors
		// but sends nothing.
		if (isWaitHttpRes())
			return;

		displayLoading(true);
		setWaitHttpRes(true);

		// The authority number text is sent whether or not its layout is visible, so a hidden
		// field sends an empty value.
		String[] items = {
				"driver_id=" + driverId,
				"shop_id=" + shopId,
				"deposit_type_cd=32",
				"deposit_amount=" + chargePoint,
				"cash_move_direction=1",
				"memo=" + chargeMemoInput.getText().toString(),
				"req_authority_key=" + getAppCore().getAppDoc().getLoginKey(),
				"req_authority_num=" + authorityNumberInput.getText().toString()
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_CASH_POINT_MOVE, null, items, null, false, null);
	}

	private void requestDriverFind() {
		// The company comes from the same selected login company checked in onCreate; a
		// non-positive id sends nothing.
		final int companyId = getAppCore().getAppDoc().getSelLoginCompany().company_id;

		if (companyId <= 0)
			return;

		// Only the loader is shown here; showDriverSelectDialog hides it when the list arrives,
		// and the wait flag is not used for this request.
		displayLoading(true);

		final String[] items = {
				"company_id=" + companyId,
				"state_cd=1",
				"is_work_only=0",
				"is_include_sub=1",
				"is_include_share_company_driver=0",
				"is_always_show_login_company=0"
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_FIND_LIST, null, items, null, false, null);
	}

	private void selectDriver(int driverId, boolean lastUse) {
		// The id is stored first and reset to 0 below if no cached driver matches, so a stale
		// selection never reaches the charge request.
		this.driverId = driverId;
		boolean result = false;
		if (getAppCore().getAppDoc().mDriverFindList != null) {
			// The loop does not stop at a match, so if ids repeat the last matching item fills the
			// views.
			for (ObjDriverList.Item item : getAppCore().getAppDoc().mDriverFindList.getList()) {
				if (item.driver_id == driverId) {
					result = true;
					driverCompanyView.setText(item.company_name);
					driverStateView.setText(ObjDriverList.getStateType(item.state_cd));
					driverNumView.setText(item.driver_num);
					driverNameView.setText(item.driver_name);
					driverTelView.setText(item.driver_tel);
					driverCashPointView.setText(item.driver_point_amount);
				}
			}
		}
		if (!result)
			this.driverId = 0;
	}

	private void selectShop(final int shopId, final boolean lastShopSelect) {
		boolean result = false;
		this.shopId = shopId;

		if (getAppCore().getAppDoc().mShopList != null) {
			for (ObjShopList.Item item : getAppCore().getAppDoc().mShopList.getList()) {
				if (item.shop_id == shopId) {
					result = true;
					shopNameView.setText(item.shop_name);
					// Formats with grouping separators, e.g. 12345 shows as "12,345원".
					shopCashPointView.setText(String.format("%,d원", item.shop_point_amount));

					// The authority number row appears only when the shop's level-1 company config
					// flag has the SMS withdraw authority bit set.
					if ((item.company_level_1_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_CASH_WITHDRAW.getValue()) > 0) {
						authorityNumberLayout.setVisibility(View.VISIBLE);
					} else {
						authorityNumberLayout.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
		// An id not found in the cached shop list closes the screen.
		if (!result)
			onBackPressed();
	}

	private void showDriverSelectDialog() {
		displayLoading(false);

		final String dialogTitle = getString(R.string.title_driver_select);
		// Inflated with the current activity, which also builds and shows the dialog below.
		final View contentView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
		final ListView listView = contentView.findViewById(R.id.lvw_item);
		final List<ObjDriverList.Item> dialogItemList = new ArrayList<>();

		if (getAppCore().getAppDoc().mDriverFindList != null) {
			for (ObjDriverList.Item item : getAppCore().getAppDoc().mDriverFindList.getList()) {
				// Only drivers passing the text filter at the moment the response arrives are
				// listed.
				if (matchesDriverFilter(item))
					dialogItemList.add(item);
			}
		}

		listView.setAdapter(new DlgDriverSelectListAdapter(this, dialogItemList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (driverSelectDialog != null) {
					if (driverSelectDialog.isShowing())
						driverSelectDialog.dismiss();

					driverSelectDialog = null;
				}
				// The row id reported by the adapter is taken as the driver id; -1 means the row
				// gave no usable id and an error message is shown instead.
				final int select = (int)id;
				if (-1 != select) {
					selectDriver(select, false);
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		// OK only drops the reference; choosing a driver happens through the list item click,
		// which also dismisses the dialog.
		driverSelectDialog = getAppCore().getAppCurrentActivity().createMessageBox(dialogTitle, "", new CustomDialogListener() {
			@Override
			public void onOkClickListener() {
				driverSelectDialog = null;
			}

			@Override
			public void onCenterClickListener() {
			}

			@Override
			public void onCancelClickListener() {
			}
		}, contentView);

		if (driverSelectDialog != null)
			driverSelectDialog.show();
	}

	/*************************************************************************************************************/
	/* public override function */
	@Override
	public void onBackPressed() {
		// Clears the shared received message so it does not carry over to the screen being
		// returned to.
		getAppCore().getAppDoc().mRecvMsg = null;

		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvw_driver_find:
				requestDriverFind();
				break;
			case R.id.toolbar_btn_back:
			case R.id.btn_close:
				onBackPressed();
				break;
			case R.id.btn_driver_charge:
				requestCashPointCharge();
				break;
			case R.id.tvw_req_authority_num_send:
				requestAuthorityNumber();
				break;
		}
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY appNotify, Object objPassingParam) {
		// While the app is exiting or this screen is not visible, every event is left to the base
		// class.
		if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
			super.onRecvControllerEvent(appNotify, objPassingParam);
			return;
		}

		switch (appNotify) {
			// Only JSON web responses are handled here; all other notifications go to the base
			// class.
			case WEB_RECV_JSON: handleProtocolResult(appNotify, objPassingParam); break;
			default: super.onRecvControllerEvent(appNotify, objPassingParam); break;
		}
	}
	/*************************************************************************************************************/
}
