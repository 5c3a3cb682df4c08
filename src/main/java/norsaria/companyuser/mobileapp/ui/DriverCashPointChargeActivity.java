/*
 * Lets a company user charge or withdraw cash points for one driver and, where the driver's
 * company requires it, request an authority number before submitting. onCreate takes the logged-in
 * company from the shared app document and the driver id from the launching intent, binds the
 * views, then fills the driver details from the document's cached driver list. Picking a charge
 * type in a list dialog sets selectedChargeType, which decides the authority labels, the authority
 * target and the sign of the amount. Both requests go through getAppCore().onRequestJsonData with
 * the wait flag set, and the replies come back through onRecvControllerEvent, which routes them by
 * procedure name to a handler that reads and then clears the document's shared mProcedureResult.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.Dialog;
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

import java.util.Iterator;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class DriverCashPointChargeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Logged-in company taken from the document in onCreate; the screen closes when it is null, so
	 * later code relies on it being set.
	 */
	private ObjRegCompanyList.Item selectedCompany = null;
	/**
	 * Driver being charged; 0 means no driver id arrived in the intent.
	 */
	private int driverId = 0;
	private TextView companyNameView= null;
	private TextView driverCompanyView = null;
	private TextView driverStateView = null;
	private TextView driverNumView = null;
	private TextView driverNameView = null;
	private TextView driverTelView = null;
	private TextView driverCashPointView = null;
	private TextView driverChargeTypeView= null;
	private EditText chargePointEdit = null;
	private EditText chargeMemoEdit = null;
	private EditText authorityNumberEdit = null;
	private TextView authoritySendView = null;
	private TextView authorityHintView = null;
	private LinearLayout authorityLayout = null;

    /**
     * Charge type picked from the dialog; while null, it is handled like key 0 (a charge rather
     * than a withdrawal).
     */
    private ObjKeyStringPair selectedChargeType = null;
    /**
     * Open charge-type dialog, or null; it is cleared when an item is picked, when OK is pressed
     * and in onResume.
     */
    private CustomDialog chargeTypeDialog = null;

	/**
	 * Seconds timestamp of the last authority request the server accepted; 0 means none yet, so
	 * the cooldown does not apply.
	 */
	private int lastAuthoritySendTime = 0;

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			TextView tvwTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
			tvwTitle.setText(R.string.title_activity_driver_cash_point_charge);
			LinearLayout layBack = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
			layBack.setOnClickListener(this);
		}
	}

	private void bindViews() {
		companyNameView = (TextView) findViewById(R.id.tvw_company_name);
		driverCompanyView = (TextView) findViewById(R.id.tvw_driver_company);
		driverStateView = (TextView) findViewById(R.id.tvw_driver_state);
		driverNumView = (TextView) findViewById(R.id.tvw_driver_num);
		driverNameView = (TextView) findViewById(R.id.tvw_driver_name);
		driverTelView = (TextView) findViewById(R.id.tvw_driver_tel);
		driverCashPointView = (TextView) findViewById(R.id.tvw_driver_cash_point);
		driverChargeTypeView= (TextView) findViewById(R.id.tvw_driver_charge_type);
		chargePointEdit = (EditText) findViewById(R.id.edt_driver_charge_point);
		chargeMemoEdit = (EditText) findViewById(R.id.edt_driver_charege_memo);
		authorityNumberEdit = (EditText) findViewById(R.id.edt_req_authority_number);
		authoritySendView = (TextView) findViewById(R.id.tvw_req_authority_num_send);
		authorityHintView = (TextView) findViewById(R.id.tvw_req_authority_num_hint);
		authorityLayout = (LinearLayout) findViewById(R.id.lay_req_authority_number);

		// The company name is shown once here; the driver fields are filled later by
		// loadDriverInfo.
		if (selectedCompany != null) {
			companyNameView.setText(selectedCompany.company_name);
		}

		driverChargeTypeView.setOnClickListener(this);

		Button btnOk = (Button) findViewById(R.id.btn_driver_charge);
		btnOk.setOnClickListener(this);
		Button btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);

        authoritySendView.setOnClickListener(this);
	}

	private void handleRecvJson(IAppNotify.APP_NOTIFY message, Object object) {
		if (null == object) return;
		ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest) object;
		switch (protocolHttpRest.getProcName()) {
			case DRIVER_CASH_POINT_CHARGE:
				handleChargeResult();
				break;

			case TCM_AUTHORITY_TARGET_REQUEST:
				handleAuthorityResult();
				break;

			default:
				break;
		}
	}

	private void handleAuthorityResult() {
		setWaitHttpRes(false);
		displayLoading(false);

		// The reply is read from the shared document rather than from the protocol object, and it
		// is set to null afterwards so no later handler reads it again.
		ObjProcedureResult objProcedureResult = getAppCore().getAppDoc().mProcedureResult;
		if (objProcedureResult != null) {
			ObjProcedureResult item = objProcedureResult;
			// Only a positive ret_cd starts the resend cooldown; a failed request can be retried
			// at once.
			if (item.ret_cd > 0) {
				lastAuthoritySendTime = TsUtil.getCurrentTimeStampSecond();
			}
			// Any server message is shown whether or not the request succeeded; an empty message
			// shows no box.
			if (item.ret_msg.length() > 0) {
				showMessageBox(item.ret_msg);
			}
			getAppCore().getAppDoc().mProcedureResult = null;
		}
	}

	private void handleChargeResult() {
		setWaitHttpRes(false);
		displayLoading(false);

		ObjProcedureResult objProcedureResult = getAppCore().getAppDoc().mProcedureResult;
		if (objProcedureResult != null) {
			// The result stays visible until the user presses OK; only then is the outcome acted
			// on.
			showMessageBox(objProcedureResult.ret_msg, new CustomDialogListener() {
				@Override
				public void onOkClickListener() {
					ObjProcedureResult item = getAppCore().getAppDoc().mProcedureResult;
					// On success, the document's driver-list-changed flag is set and the screen
					// closes; on failure the screen stays open so the input can be corrected and
					// sent again.
					if (item.ret_cd > 0) {
						getAppCore().getAppDoc().setDriverListChange(true);
						onBackPressed();
					}
					getAppCore().getAppDoc().mProcedureResult = null;
				}

				@Override
				public void onCenterClickListener() {
				}

				@Override
				public void onCancelClickListener() {
				}
			});
		}
	}

	private void requestAuthority() {
		int key_num = (selectedChargeType != null) ? selectedChargeType.key : 0;
		// Cooldown example: with the last send at 1000 and now 1120, the difference of 120 is
		// still within the limit, so the request is refused; at 1121 it is allowed.
		int curTime = TsUtil.getCurrentTimeStampSecond();
		// An authority number may be requested again only after two minutes
		if (lastAuthoritySendTime > 0 && (60 * 2) >= curTime - lastAuthoritySendTime) {
			showMessageBox(getString(R.string.failed_authority_already_send_num));
			return;
		}

		int target_type = 0;
		int target_id = 0;
		String procTag = "";
		
		// Key 0 asks the server for a number aimed at the company; any other key aims it at the
		// driver. The tag string travels with the request as req_tag.
		if (key_num == 0) {
			target_type = AppDefine.TARGET_TYPE.COMPANY.getValue();
			target_id = selectedCompany.company_id;
			procTag = "driverCharge";
		} else {
			target_type = AppDefine.TARGET_TYPE.DRIVER.getValue();
			target_id = driverId;
			procTag = "companyCharge";
		}
		displayLoading(true);
		setWaitHttpRes(true);
		String strData[] = {
				"req_target_type_cd=" + target_type,
				"req_target_id=" + target_id,
				"req_tag=" + procTag
		};
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, strData, null, false, null);
	}

	/**
	 * Checks are done in this order: company, driver, then amount. Each failure shows a message
	 * and sends nothing.
	 */
	private void requestCharge() {
		if( selectedCompany == null ) {
			getAppCore().showToast(getString(R.string.failed_not_company));
			return;
		}

		if( driverId <= 0 ) {
			getAppCore().showToast(getString(R.string.failed_not_driver));
			return;
		}

		int charge_point = 0;
		try {
			String strNum = chargePointEdit.getText().toString();
			// Thousands separators are removed, so "1,000" parses as 1000. An empty field,
			// letters, or a value beyond int range throws NumberFormatException and shows the same
			// error as zero or a negative amount.
			strNum = strNum.replace(",", "");
			charge_point = Integer.parseInt(strNum);
			if (charge_point <= 0){
				showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
				chargePointEdit.requestFocus();
				return;
			}
		} catch (NumberFormatException e) {
			showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
			chargePointEdit.requestFocus();
			return;
		}

		// The pending-request check comes after validation, so input errors are still reported,
		// but a second tap while a charge is in flight sends nothing.
		if( isWaitHttpRes() ) return;
		displayLoading(true);
		setWaitHttpRes(true);

		// Any charge type other than key 0 withdraws the amount
		if (selectedChargeType != null && selectedChargeType.key != 0) {
			// Example: 500 entered with charge type key 1 is sent as deposit_amount=-500.
			charge_point = charge_point * -1;
		}
		
		String authority_key = getAppCore().getAppDoc().getLoginKey();
		// Sent as typed. It may be empty when the authority layout is hidden for this driver.
		String authority_number = authorityNumberEdit.getText().toString();
		String strData[] = {
			"driver_id=" + this.driverId,
			"deposit_type_cd=31",
			"deposit_amount=" + charge_point,
			"memo=" + chargeMemoEdit.getText().toString(),
			"req_authority_key=" + authority_key,
			"req_authority_num=" + authority_number
		};
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_CASH_POINT_CHARGE, null, strData, null,false, null);
	}

	private void updateAuthorityUi() {
        // With no selection, the labels keep whatever text the layout gave them.
        if( selectedChargeType == null )
            return;

        if (selectedChargeType.key == 0) {
			authoritySendView.setText(getString(R.string.company_cash_point_charge_auth_button));
			authorityHintView.setText(getString(R.string.company_to_driver_cash_point_charge_auth_alert));
		} else {
			authoritySendView.setText(getString(R.string.driver_cash_point_charge_auth_button));
			authorityHintView.setText(getString(R.string.driver_to_company_cash_point_charge_auth_alert));
		}
    }


	/**
	 * Scans the cached driver list for the first entry with this id and copies its fields into the
	 * views. If the list is null or has no match, the screen closes instead.
	 */
	private void loadDriverInfo(int driverId, boolean reserveFocus) {
		this.driverId = driverId;
		boolean bFindItem = false;
		if (getAppCore().getAppDoc().mDriverList != null) {
			List<ObjDriverList.Item> list = getAppCore().getAppDoc().mDriverList.getList();
			for (ObjDriverList.Item item : list)
			{
				if (item.driver_id != driverId) continue;
				driverCompanyView.setText(item.company_name);
				driverStateView.setText(ObjDriverList.getStateType(item.state_cd));
				driverNumView.setText(item.driver_num);
				driverNameView.setText(item.driver_name);
				driverTelView.setText(item.driver_tel);
				driverCashPointView.setText(item.driver_point_amount);

				int level_1_config_flag = item.company_level_1_config_flag;
				// The authority input is shown only when the withdraw-authority bit is set in the
				// company's level-1 config flags.
				boolean bNeedAuthCheck = (level_1_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_CASH_WITHDRAW.getValue()) > 0;
				authorityLayout.setVisibility(bNeedAuthCheck ? View.VISIBLE : View.GONE);
				bFindItem = true;

				break;
			}
		}
		if (!bFindItem) {
			onBackPressed();
			return;
		}
	}

	private void showChargeTypeDialog() {
		String dlg_title = getString(R.string.dlg_title_charge_type);

        // The dialog body is a plain list view whose rows come from the document's charge-type
        // list, drawn by DlgKeyStringPairAdapter.
        View mDlgView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
		final ListView lvw_item = (ListView) mDlgView.findViewById(R.id.lvw_item);
		List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListChargeType.getList();
		lvw_item.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
		lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (chargeTypeDialog != null) {
                    if (chargeTypeDialog.isShowing())
                        chargeTypeDialog.dismiss();
                    chargeTypeDialog = null;
                }

                // The row id l is used as the index into mDlgSelListChargeType; -1 is treated as
                // no valid item.
                int selPos = (int) l;
                if (-1 != selPos) {
                    selectedChargeType = getAppCore().getAppDoc().mDlgSelListChargeType.getObject(selPos);
                    // The label and authority texts are set through runOnUiThread on the app's
                    // current activity.
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            driverChargeTypeView.setText(selectedChargeType.value);
                            updateAuthorityUi();
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
			}
		});

		// createMessageBox may return null, in which case no dialog is shown and chargeTypeDialog
		// stays null.
		chargeTypeDialog = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
			@Override
			public void onOkClickListener() {
				chargeTypeDialog = null;
			}

			@Override
			public void onCenterClickListener() {
			}

			@Override
			public void onCancelClickListener() {
			}
		}, mDlgView);
		if( chargeTypeDialog != null ) {
			chargeTypeDialog.show();
		}
	}


	@Override
	public void onBackPressed() {
		// The document's received message is cleared before every exit through this method,
		// including the early exits from onCreate and loadDriverInfo.
		getAppCore().getAppDoc().mRecvMsg = null;
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.toolbar_btn_back:
			case R.id.btn_close:
				onBackPressed();
				break;

			case R.id.tvw_driver_charge_type:
                showChargeTypeDialog();
				break;

			case R.id.tvw_req_authority_num_send:
				requestAuthority();
				break;

			case R.id.btn_driver_charge:
				requestCharge();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_cash_point_charge);
		// If the app is not in a usable state, the error-exit path runs and nothing is read from
		// the document.
		if( ! checkAppLife() ) {
			checkAppErrorExit();
			return;
		}

		selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
		if( selectedCompany == null ) {
			onBackPressed();
			return;
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			driverId = intent.getIntExtra(getString(R.string.key_driver_id), 0);
		}

		setupToolbar();
		bindViews();

		// A missing or zero driver id ends the activity with finish() rather than trying to load a
		// driver.
		if (driverId > 0) {
			this.loadDriverInfo(driverId, true);
		}
		else {
			finish();
		}
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY message, Object object) {
		// While the app is exiting or this screen is not visible, every event goes to the base
		// class unhandled here, so a late reply does not update hidden views.
		if( getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible() ) {
			super.onRecvControllerEvent(message, object);
			return;
		}

		switch (message) {
			// Only JSON replies are handled here; every other notification goes to the base class.
			case WEB_RECV_JSON:
				handleRecvJson(message, object);
				break;

			default:
				super.onRecvControllerEvent(message, object);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if( !checkAppLife() ) {
			checkAppErrorExit();
			return;
		}

        // Any charge-type dialog still open when the screen resumes is closed, but
        // selectedChargeType and its label are kept.
        if( chargeTypeDialog != null ) {
            if( chargeTypeDialog.isShowing() )
                chargeTypeDialog.dismiss();
            chargeTypeDialog = null;
        }

	}

}
