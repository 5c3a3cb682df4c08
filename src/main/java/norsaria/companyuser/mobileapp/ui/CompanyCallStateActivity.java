/*
 * Loads, shows and saves a company's call-state settings through the app's JSON request layer.
 * onCreate takes the company id and name from the launching intent, and bindViews issues the first
 * load. Replies come back through onRecvControllerEvent, which sends each one by procedure name
 * either to showCallState or to handleSaveResult. showCallState unpacks a bit-flag integer and
 * lookup codes into the controls, and saveCallState packs them back the same way. The three picker
 * dialogs and the company picker share one `dialog` field. The base class's wait-for-response flag
 * stops a save from being sent while another request is pending.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyCallState;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Acts as the single click handler for the toolbar back button, the close and save buttons, and
 * the text views that open pickers.
 */
public class CompanyCallStateActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView companyNameView = null;
	private Switch callStateSwitch = null;
	private RadioButton autoRadio = null;
	private RadioButton manualRadio = null;
	private EditText delayCountEdit = null;
	private EditText stopCountEdit = null;
	private TextView changeStateTypeView = null;
	private Switch waitCountSwitch = null;
	private Switch runSwitch = null;
	private Switch showMinPickupTimeSwitch = null;
	private Switch waitListSwitch = null;
	private Switch waitListWithShareSwitch = null;
	private Switch useDelayPickupTimeSwitch = null;
	private TextView delayPickupTimeView = null;
	private Switch useMinPickupTimeSwitch = null;
	private Switch useShopOrderRegisterSwitch = null;
	private Switch includeSubSwitch = null;
	private TextView minPickupTimeView = null;
	
	/**
	 * Entry chosen from mDlgSelListCallStateType; it stays null until a load or a pick sets it,
	 * and in that case the save sends 0.
	 */
	private ObjKeyStringPair callStateType = null;
	
	/**
	 * Set from the intent and replaced when a company is picked; every load and save sends it as
	 * company_id.
	 */
	private int companyId = 0;
	private String companyName = "";
	
	/**
	 * The one picker dialog currently held; it is cleared when the picker is dismissed by OK or by
	 * an item click, and onResume dismisses it.
	 */
	private CustomDialog dialog = null;
	/**
	 * Both this field and minPickupTime hold entries from the same mDlgSelListMinPickUpRequestTime
	 * list; only their keys are sent on save.
	 */
	private ObjKeyStringPair delayPickupTime = null;
	private ObjKeyStringPair minPickupTime = null;
	
	/**
	 * Held while filterCompanyList clears and refills companyAdapter.
	 */
	private final Object listLock = new Object();
	/**
	 * Created on the first company picker and then reused, so later filtering refills the same
	 * adapter.
	 */
	private DlgCompanySelectListAdapter companyAdapter = null;
	
	/**
	 * The count fields are editable only while the master switch is on and counting_enabled is
	 * true (auto mode); with the master switch off they are disabled whatever the argument.
	 */
	private void setDelayInputsEnabled(boolean counting_enabled) {
		if (callStateSwitch.isChecked()) {
			delayCountEdit.setEnabled(counting_enabled);
			stopCountEdit.setEnabled(counting_enabled);
		} else {
			delayCountEdit.setEnabled(false);
			stopCountEdit.setEnabled(false);
		}
	}
	
	/**
	 * Enables or disables every control that depends on the master switch in one pass. It leaves
	 * the master switch and the pickup-time, shop-order and include-sub controls alone. The master
	 * switch listener calls it first and then narrows the result.
	 */
	private void setCallStateControlsEnabled(boolean enabled) {
		autoRadio.setEnabled(enabled);
		manualRadio.setEnabled(enabled);

		delayCountEdit.setEnabled(enabled);
		stopCountEdit.setEnabled(enabled);

		changeStateTypeView.setEnabled(enabled);

		waitCountSwitch.setEnabled(enabled);
		runSwitch.setEnabled(enabled);
		showMinPickupTimeSwitch.setEnabled(enabled);
		waitListSwitch.setEnabled(enabled);
		waitListWithShareSwitch.setEnabled(enabled);
	}
	
	/**
	 * Uses the same gating as setDelayInputsEnabled: the state-type picker can be enabled only
	 * while the master switch is on.
	 */
	private void setChangeStateTypeEnabled(boolean enabled) {
		if (callStateSwitch.isChecked()) {
			changeStateTypeView.setEnabled(enabled);
		} else {
			changeStateTypeView.setEnabled(false);
		}
	}
	
	/**
	 * Hides the stock title and home icons in favour of the custom title view and back layout;
	 * with no action bar it returns before the back button gets its listener.
	 */
	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}

		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);

		TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
		toolbarTitle.setText(R.string.title_activity_company_call_state);

		LinearLayout backButton = toolbar.findViewById(R.id.toolbar_btn_back);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Looks up every control and wires the click targets, then requests the current state. The
	 * check listeners are attached after that request. Once they are attached, the setChecked
	 * calls in showCallState trigger them, so the enabled states follow the loaded values.
	 */
	private void bindViews() {
		companyNameView = findViewById(R.id.tvw_company_name);
		companyNameView.setOnClickListener(this);

		callStateSwitch = findViewById(R.id.switch_call_state_view);
		autoRadio = findViewById(R.id.rdb_call_state_view_auto);
		manualRadio = findViewById(R.id.rdb_call_state_view_manual);
		delayCountEdit = findViewById(R.id.edt_delay_count);
		stopCountEdit = findViewById(R.id.edt_stop_count);
		changeStateTypeView = findViewById(R.id.tvw_change_state_type);
		changeStateTypeView.setOnClickListener(this);
		waitCountSwitch = findViewById(R.id.switch_call_state_wait_count);
		runSwitch = findViewById(R.id.switch_state_run);
		showMinPickupTimeSwitch = findViewById(R.id.switch_call_state_show_min_pickup_time);
		waitListSwitch = findViewById(R.id.switch_call_state_wait_list);
		waitListWithShareSwitch = findViewById(R.id.switch_call_state_wait_list_with_share);
		useDelayPickupTimeSwitch = findViewById(R.id.switch_use_delay_pikup_time_type_cd);
		delayPickupTimeView = findViewById(R.id.tvw_delay_pikup_time_value);
		delayPickupTimeView.setOnClickListener(this);
		useMinPickupTimeSwitch = findViewById(R.id.switch_use_min_pikup_time_type_cd);
		useShopOrderRegisterSwitch = findViewById(R.id.switch_use_shop_order_register_type_cd);
		includeSubSwitch = findViewById(R.id.switch_is_include_sub);
		minPickupTimeView = findViewById(R.id.tvw_min_pikup_time_value);
		minPickupTimeView.setOnClickListener(this);

		Button saveButton = findViewById(R.id.btn_call_state_save);
		saveButton.setOnClickListener(this);

		Button closeButton = findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		
		requestCallState();
		
		callStateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Turning the switch on enables everything and then narrows it down: the counts
				// stay enabled only in auto mode, and the state-type picker only in manual mode.
				// Turning it off disables everything.
				setCallStateControlsEnabled(isChecked);

				if (isChecked) {
					setDelayInputsEnabled(autoRadio.isChecked());
					setChangeStateTypeEnabled(manualRadio.isChecked());
				}
			}
		});
		
		autoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// The two radios are kept exclusive in code. Checking auto sets manual to false,
				// which fires manual's listener; that listener sets auto back to true. Auto is
				// already true, so CompoundButton makes no further callback and the loop ends.
				setDelayInputsEnabled(isChecked);
				manualRadio.setChecked(!isChecked);
			}
		});
		
		manualRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				setChangeStateTypeEnabled(isChecked);
				autoRadio.setChecked(!isChecked);
			}
		});
	}

	/**
	 * An empty filter matches every company. Otherwise a company matches on a plain substring of
	 * company_num or through TsUtil.isTextSearch on the name; for example, "12" matches
	 * company_num "A123".
	 */
	private boolean matchesCompanyFilter(ObjRegCompanyList.Item item, String filterString) {
		if (filterString.equals("")) {
			return true;
		}

		if (item.company_num.contains(filterString)) {
			return true;
		}

		return TsUtil.isTextSearch(item.company_name, filterString);
	}
	
	/**
	 * A null payload is ignored. Any other payload is treated as the ProtocolHttpRest that made
	 * the request, and replies for other procedures fall through without effect.
	 */
	private void handleJsonResponse(IAppNotify.APP_NOTIFY code, Object object) {
		if (object == null) {
			return;
		}
		
		ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest) object;
		switch (protocolHttpRest.getProcName()) {
		case COMPANY_OPERATING_CALL_STATE_OBJ_LOAD:
			showCallState();
			break;
		case COMPANY_OPERATING_CALL_STATE_OBJ_SAVE:
			handleSaveResult();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears the waiting flag and the loading indicator before reading the result. If
	 * mCompanyCallState is absent, the screen closes.
	 */
	private void showCallState() {
		setWaitHttpRes(false);
		displayLoading(false);
		
		if (getAppCore().getAppDoc().mCompanyCallState != null) {
			ObjCompanyCallState callState = getAppCore().getAppDoc().mCompanyCallState;
			
			// Bits of call_state_flag: 1 master, 2 auto (else manual), 4 wait count, 8 run, 16
			// show minimum pickup time, 32 wait list, 64 wait list with share. For example, flag
			// 11 = 1+2+8 turns on the master switch, auto mode and run, and leaves the rest off.
			callStateSwitch.setChecked((callState.call_state_flag & 1) > 0);
			waitCountSwitch.setChecked((callState.call_state_flag & 4) > 0);
			runSwitch.setChecked((callState.call_state_flag & 8) > 0);
			showMinPickupTimeSwitch.setChecked((callState.call_state_flag & 16) > 0);
			waitListSwitch.setChecked((callState.call_state_flag & 32) > 0);
			waitListWithShareSwitch.setChecked((callState.call_state_flag & 64) > 0);
			
			// Checking one radio fires its listener, which unchecks the other, so only the true
			// side is set here.
			if ((callState.call_state_flag & 2) > 0) {
				autoRadio.setChecked(true);
			} else {
				manualRadio.setChecked(true);
			}
			
			// The counts are written as plain integers; saveCallState strips commas before it
			// parses them back.
			delayCountEdit.setText("" + callState.call_auto_state_1_count);
			stopCountEdit.setText("" + callState.call_auto_state_2_count);
			
			// The lookup can return null for an unknown code. In that case the label keeps its old
			// text, but callStateType is null and a save sends 0.
			callStateType = getAppCore().getAppDoc().mDlgSelListCallStateType.getObject(callState.call_state_type_cd);
			if (callStateType != null) {
				changeStateTypeView.setText(callStateType.value);
			}
			
			// getStringExtra can leave companyName null when the intent lacks the extra.
			if (companyName != null) {
				companyNameView.setText(companyName);
			}
			
			useDelayPickupTimeSwitch.setChecked(callState.use_delay_pickup_time_type_cd > 0);
			
			// The delay value is resolved against the same list as the minimum pickup time below.
			delayPickupTime = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getObject(callState.use_delay_pickup_time_value);
			if (delayPickupTime != null) {
				delayPickupTimeView.setText(delayPickupTime.value);
			}
			
			useMinPickupTimeSwitch.setChecked(callState.use_min_pickup_time_type_cd > 0);
			useShopOrderRegisterSwitch.setChecked(callState.use_shop_order_register_type_cd > 0);
			
			minPickupTime = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getObject(callState.use_min_pickup_time_value);
			if (minPickupTime != null) {
				minPickupTimeView.setText(minPickupTime.value);
			}
		} else {
			onBackPressed();
		}
	}
	
	/**
	 * Shows the server's message. Pressing OK closes the screen when ret_cd is positive (for
	 * example 1) and keeps it open for 0 or below. The stored result is then cleared so it is not
	 * shown again.
	 */
	private void handleSaveResult() {
		setWaitHttpRes(false);
		displayLoading(false);
		
		if (getAppCore().getAppDoc().mProcedureResult != null) {
			showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
				@Override public void onCenterClickListener() {}
				@Override public void onCancelClickListener() {}
				@Override public void onOkClickListener() {
					if (getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
						onBackPressed();
					}
					
					getAppCore().getAppDoc().mProcedureResult = null;
				}
			});
		}
	}
	
	/**
	 * Marks the screen as busy before sending, so isWaitHttpRes blocks a save until showCallState
	 * clears the flag.
	 */
	private void requestCallState() {
		displayLoading(true);
		setWaitHttpRes(true);
		
		String[] strParam = {
				"company_id" + "=" + companyId
		};
		
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OPERATING_CALL_STATE_OBJ_LOAD, null, strParam, null, false, null);
	}
	
	/**
	 * Both counts are checked before anything is sent: "1,200" parses to 1200, while an empty or
	 * non-numeric field shows a toast, focuses that field and sends nothing. The flag is then
	 * built with the same bit layout that showCallState decodes.
	 */
	private void saveCallState() {
		int delayAutoCount = 0;
		try {
			delayAutoCount = Integer.parseInt(delayCountEdit.getText().toString().replace(",", ""));
		} catch (NumberFormatException e) {
			getAppCore().showToast(getString(R.string.edit_wait_state_number));
			delayCountEdit.requestFocus();
			return;
		}
		
		int stopState = 0;
		try {
			stopState = Integer.parseInt(stopCountEdit.getText().toString().replace(",", ""));
		} catch (NumberFormatException e) {
			getAppCore().showToast(getString(R.string.edit_stop_state_number));
			stopCountEdit.requestFocus();
			return;
		}
		
		// Example: master on, auto mode and wait list checked give 0x01|0x02|0x20 = 35.
		int callState = 0;
		
		if (callStateSwitch.isChecked()) {
			callState |= 0x01;
		}
		
		if (autoRadio.isChecked()) {
			callState |= 0x02;
		}
		
		if (waitCountSwitch.isChecked()) {
			callState |= 0x04;
		}
		
		if (runSwitch.isChecked()) {
			callState |= 0x08;
		}
		
		if (showMinPickupTimeSwitch.isChecked()) {
			callState |= 0x10;
		}
		
		if (waitListSwitch.isChecked()) {
			callState |= 0x20;
		}
		
		if (waitListWithShareSwitch.isChecked()) {
			callState |= 0x40;
		}
		
		// This check runs only after validation passes, so a pending load or save drops the click
		// silently.
		if (isWaitHttpRes()) {
			return;
		}
		
		displayLoading(true);
		setWaitHttpRes(true);
		
		// Pickers that were never resolved send key 0, and each switch is sent as 1 or 0.
		String[] strParam = {
				"company_id" + "=" + companyId,
				"call_state_flag" + "=" + callState,
				"call_auto_state_1_count" + "=" + delayAutoCount,
				"call_auto_state_2_count" + "=" + stopState,
				"call_state_type_cd" + "=" + (callStateType == null ? 0 : callStateType.key),
				"use_delay_pickup_time_type_cd" + "=" + (useDelayPickupTimeSwitch.isChecked() ? 1 : 0),
				"use_delay_pickup_time_value" + "=" + (delayPickupTime == null ? 0 : delayPickupTime.key),
				"use_min_pickup_time_type_cd" + "=" + (useMinPickupTimeSwitch.isChecked() ? 1 : 0),
				"use_min_pickup_time_value" + "=" + (minPickupTime == null ? 0 : minPickupTime.key),
				"use_shop_order_register_type_cd" + "=" + (useShopOrderRegisterSwitch.isChecked() ? 1 : 0),
				"is_include_sub" + "=" + (includeSubSwitch.isChecked() ? 1 : 0)
		};
		
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OPERATING_CALL_STATE_OBJ_SAVE, null, strParam, null, false, null);
	}
	
	/**
	 * Rebuilds companyAdapter from mRegCompanyList, skipping null entries; companyAdapter must
	 * already exist. It returns true whenever the source list has entries, even if the filter
	 * matches none. With no list or an empty one, it dismisses and clears the shared dialog, shows
	 * a toast and returns false.
	 */
	private boolean filterCompanyList(String filterString) {
		if (getAppCore().getAppDoc().mRegCompanyList != null) {
			ArrayList<ObjRegCompanyList.Item> companies = getAppCore().getAppDoc().mRegCompanyList.getList();
			
			if (companies != null) {
				synchronized (listLock) {
					companyAdapter.clear();
					
					for (ObjRegCompanyList.Item companyItem : companies) {
						if (companyItem == null) {
							continue;
						}
						
						if (matchesCompanyFilter(companyItem, filterString)) {
							companyAdapter.addItem(companyItem);
						}
					}
				}
			}
			
			companyAdapter.notifyDataSetChanged();
			
			// Example: with three companies and the filter "zzz", the adapter ends up empty, but
			// the method still returns true and the dialog stays open.
			if (companies == null || companies.size() == 0) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					
					dialog = null;
				}
			} else {
				return true;
			}
		} else {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
				dialog = null;
			}
		}
		
		getAppCore().showToast(getString(R.string.failed_company_size_0));
		return false;
	}
	
	/**
	 * Dismisses any open picker and then shows a list from mDlgSelListMinPickUpRequestTime; the
	 * chosen entry goes into delayPickupTime and its label.
	 */
	private void showDelayPickupTimeDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			dialog = null;
		}
		
		View lvwView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
		ListView listView = lvwView.findViewById(R.id.lvw_item);
		
		List<ObjKeyStringPair> listItems = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getList();
		DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), listItems);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				
				// The adapter's item id, not the row position, is used as the lookup key; an id of
				// -1 shows a selection error instead.
				int sel = (int) arg3;
				if (-1 != sel) {
					delayPickupTime = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getObject(sel);
					
					if (delayPickupTimeView != null) {
						delayPickupTimeView.setText(delayPickupTime.value);
					}
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
		
		dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
			@Override public void onCenterClickListener() {}
			@Override public void onCancelClickListener() {}
			@Override public void onOkClickListener() {
				dialog = null;
			}
		}, lvwView);
		
		if (dialog != null) {
			dialog.show();
		}
	}
	
	/**
	 * Same flow as showDelayPickupTimeDialog over the same list, but the choice is stored in
	 * minPickupTime.
	 */
	private void showMinPickupTimeDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			dialog = null;
		}
		
		View lvwView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
		ListView listView = lvwView.findViewById(R.id.lvw_item);
		
		List<ObjKeyStringPair> listItems = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getList();
		DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), listItems);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				
				int sel = (int) arg3;
				if (-1 != sel) {
					minPickupTime = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getObject(sel);
					
					if (minPickupTimeView != null) {
						minPickupTimeView.setText(minPickupTime.value);
					}
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
		
		dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
			@Override public void onCenterClickListener() {}
			@Override public void onCancelClickListener() {}
			@Override public void onOkClickListener() {
				dialog = null;
			}
		}, lvwView);
		
		if (dialog != null) {
			dialog.show();
		}
	}
	
	/**
	 * Does nothing without a registered company list. It builds a search box whose every text
	 * change refilters the list live, and a list view that shows the filtered companies.
	 */
	private void showCompanySelectDialog() {
		if (getAppCore().getAppDoc().mRegCompanyList == null) {
			return;
		}
		
		String title = getString(R.string.title_activity_user_company_select2);
		
		View etsView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_text_search, null);
		EditText searchTextEdit = etsView.findViewById(R.id.edt_input_text);
		FloatingActionButton clearButton = etsView.findViewById(R.id.btn_text_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchTextEdit.setText("");
			}
		});
		
		searchTextEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String filterstring = s.toString();
				filterCompanyList(filterstring);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				/*최종 텍스트*/
			}
		});
		
		View lvwView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
		ListView listView = lvwView.findViewById(R.id.lvw_item);
		
		if (companyAdapter == null) {
			companyAdapter = new DlgCompanySelectListAdapter(this);
		}
		
		// Runs the first fill with the empty search text; when it returns false the method stops
		// before any dialog is built.
		if (!filterCompanyList(searchTextEdit.getText().toString())) {
			return;
		}
		
		listView.setAdapter(companyAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					
					dialog = null;
				}
				
				// The position indexes the filtered adapter, so the item taken matches the row on
				// screen. Picking a company with a positive id switches the screen to it and
				// reloads its state.
				ObjRegCompanyList.Item obj = companyAdapter.getItem(position);
				if (obj != null) {
					if (obj.company_id > 0) {
						companyId = obj.company_id;
						companyName = obj.company_name;
						
						if (companyNameView != null) {
							companyNameView.setText(companyName);
						}
						
						requestCallState();
						return;
					}
				}
				
				getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
			}
		});
		
		// The dialog is built around the search view only; the list view is attached below.
		dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
			@Override public void onCenterClickListener() {}
			@Override public void onCancelClickListener() {}
			@Override public void onOkClickListener() {
				dialog = null;
			}
		}, etsView);
		
		if (dialog != null) {
			dialog.show();
		}
		
		// The list view is added only once the dialog is actually showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.addView(lvwView);
			lvwView.setFocusable(true);
			lvwView.setFocusableInTouchMode(true);
		}
	}
	
	/**
	 * Shows the call-state types. A pick is resolved by the item id, and the label is updated
	 * through runOnUiThread on the current app activity.
	 */
	private void showCallStateTypeDialog() {
		String title = getString(R.string.choose);
		
		List<ObjKeyStringPair> listItems = getAppCore().getAppDoc().mDlgSelListCallStateType.getList();
		
		View lvwView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
		ListView listView = lvwView.findViewById(R.id.lvw_item);
		
		DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), listItems);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				dialog = null;
				
				int sel = (int) arg3;
				if (-1 != sel) {
					callStateType = getAppCore().getAppDoc().mDlgSelListCallStateType.getObject(sel);
					
					getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							changeStateTypeView.setText(callStateType.value);
						}
					});
				} else {
					showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
		
		dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
			@Override public void onCenterClickListener() {}
			@Override public void onCancelClickListener() {}
			@Override public void onOkClickListener() {
				dialog = null;
			}
		}, lvwView);
		
		if (dialog != null) {
			dialog.show();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_close:
		case R.id.toolbar_btn_back: {
			onBackPressed();
			}
			break;
		case R.id.tvw_company_name:
			showCompanySelectDialog();
			break;
		case R.id.tvw_change_state_type:
			showCallStateTypeDialog();
			break;
		case R.id.tvw_delay_pikup_time_value:
			showDelayPickupTimeDialog();
			break;
		case R.id.tvw_min_pikup_time_value:
			showMinPickupTimeDialog();
			break;
		case R.id.btn_call_state_save:
			saveCallState();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_company_call_state);
		
		if(!checkAppLife()){
			checkAppErrorExit();
			return;
		}

		
		Intent params = getIntent();
		if (params != null) {
			// A missing company id defaults to 0, which closes the screen below instead of
			// loading.
			companyId = params.getIntExtra(getString(R.string.key_company_id), 0);
			companyName = params.getStringExtra(getString(R.string.key_company_name));
		}
		
		if (companyId <= 0) {
			onBackPressed();
		} else {
			setupToolbar();
			
			bindViews();
		}
	}
	
	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object object) {
		if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
			super.onRecvControllerEvent(code, object);
			return;
		}
		
		switch (code) {
		case WEB_RECV_JSON:
			handleJsonResponse(code, object);
			break;
		default:
			super.onRecvControllerEvent(code, object);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!checkAppLife()){
			checkAppErrorExit();
			return;
		}

		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}

			dialog = null;
		}

	}

}
