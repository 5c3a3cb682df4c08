/*
 * Shows the drivers barred from one shop, where the shop id comes from the launching intent, and
 * lets the user remove a driver from that list. Each resume requests the list through the app
 * core. Replies come back as WEB_RECV_JSON controller events and are routed by procedure name. A
 * list reply rebuilds the adapter from the app document's shared list. A delete reply shows any
 * return message and then requests the list again. Tapping a row opens a one-entry menu dialog
 * whose only option sends a delete request for that row.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjShopDenyDriverList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgGridViewMenuAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewShopDenyDriverListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class ShopDenyDriverListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Guards only the clear-and-refill of the adapter in updateDenyDriverList.
	 */
	private final Object lock = new Object();
	private CustomRecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecycleViewShopDenyDriverListAdapter adapter;
	private CustomDialog dialog = null;
	/**
	 * Set from the intent extra in onCreate; a value of zero or below finishes the activity there.
	 */
	private int shopId = 0;
	/**
	 * Remembered when the menu opens so the grid click listener can act on it later; cleared once
	 * a delete is sent.
	 */
	private ObjShopDenyDriverList.Item selectedItem = null;

	private void initRecyclerView() {
		recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		View emptyView = findViewById(R.id.lay_empty_recycler_view);
		recyclerView.setEmptyView(emptyView);

		layoutManager = new CustomLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter starts with no data; updateDenyDriverList fills it when the list reply
		// arrives.
		adapter = new RecycleViewShopDenyDriverListAdapter(getAppCore().getAppCurrentActivity(), null);
		adapter.setOnEntryClickListener(new RecycleViewShopDenyDriverListAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View view, int viewType, int position) {
				// A null item here is handled by showDenyDriverMenu, which shows a not-found
				// toast.
				ObjShopDenyDriverList.Item item = adapter.getItemAt(position);
				showDenyDriverMenu(item);
			}
		});

		recyclerView.setAdapter(adapter);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);

			TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
			title.setText(R.string.title_activity_deny_driver_list);

			LinearLayout backButton = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
			// The back button is wired only when the support action bar exists.
			backButton.setOnClickListener(this);
		}
	}

	private void initOptional() {
	}

	/**
	 * A null payload is ignored, and so are procedures other than list and delete.
	 */
	private void onWebRecvJson(IAppNotify.APP_NOTIFY enumAppNotify, Object objv) {
		if (objv == null)
			return;
		ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest) objv;

		switch (protocolHttpRest.getProcName()) {
			case SHOP_DENY_DRIVER_LIST: {
				updateDenyDriverList();
			}
			break;
			case SHOP_DENY_DRIVER_OBJ_DEL: {
				onDenyDeleteResult();
			}
			break;
			default:
			break;
		}
	}

	/**
	 * Clears the loading state and shows ret_msg when it is non-empty. It then nulls the shared
	 * result so the message is not shown again, and reloads the list so the removed driver
	 * disappears.
	 */
	private void onDenyDeleteResult() {
		displayLoading(false);
		setWaitHttpRes(false);

		if (getAppCore().getAppDoc().mProcedureResult != null) {
			if (!TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg)) {
				showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
			}
		}
		getAppCore().getAppDoc().mProcedureResult = null;

		requestDenyDriverList();
	}

	private void requestDenyDriverDelete(int deny_driver_id) {
		// For an id of zero or below, nothing is sent and the loading state is left untouched.
		if (deny_driver_id > 0) {
			displayLoading(true);
			setWaitHttpRes(true);

			// Filters go as "key=value" strings; for example, shop 12 removing driver 7 sends
			// "shop_id=12" and "deny_driver_id=7".
			String[] where = new String[2];
			where[0] = "shop_id=" + shopId;
			where[1] = "deny_driver_id=" + deny_driver_id;

			getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_DENY_DRIVER_OBJ_DEL, null, where, null, false, null);
		}
	}

	private void requestDenyDriverList() {
		displayLoading(true);
		setWaitHttpRes(true);

		String[] where = new String[1];
		where[0] = "shop_id=" + shopId;

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_DENY_DRIVER_LIST, null, where, null, false, null);
	}

	private void updateDenyDriverList() {
		// The loading state is cleared before the null checks, so it ends even when no usable list
		// arrived.
		displayLoading(false);
		setWaitHttpRes(false);
		if (adapter == null)
			return;
		if (getAppCore().getAppDoc().mShopDenyDriverList == null)
			return;

		List<ObjShopDenyDriverList.Item> items = getAppCore().getAppDoc().mShopDenyDriverList.getList();
		if (items == null)
			return;

		// Clears the adapter and refills it under the lock, skipping null entries. The change is
		// announced once, after the lock is released.
		synchronized (lock) {
			adapter.clearItem();
			for (ObjShopDenyDriverList.Item item : items) {
				if (item == null)
					continue;
				adapter.addItem(item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void showDenyDriverMenu(ObjShopDenyDriverList.Item item) {
		if (item == null) {
			getAppCore().showToast(getString(R.string.failed_not_found_shop));
			return;
		}

		String title = getString(R.string.menu_title_main_menu);
		String contents = "";
		List<ObjKeyObjectPair> items = new ArrayList<>();
		// The single menu entry has key 0, which the click handler below maps to delete.
		items.add(new ObjKeyObjectPair(0,getString(R.string.shop_deny_driver_menu_0), null));
		selectedItem = item;

		LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
		View layout = inflater.inflate(R.layout.layout_gridview, null);
		GridView grid_menu = (GridView) layout.findViewById(R.id.gvw_item);
		grid_menu.setNumColumns(1);
		grid_menu.setAdapter(new DlgGridViewMenuAdapter(getAppCore().getAppCurrentActivity(), items));
		grid_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed and dropped before acting on the choice, so the next
				// menu starts fresh.
				if (dialog != null) {
					if (dialog.isShowing())
						dialog.dismiss();
					dialog = null;
				}

				// An id of -1 shows a selection-failure message; an id of 0 sends the delete for
				// the remembered item.
				int selResult = (int) id;
				if (-1 != selResult) {
					if (selectedItem == null) {
						getAppCore().showToast(getString(R.string.failed_not_found_driver));
						return;
					}

					if (selResult == 0) {
						requestDenyDriverDelete(selectedItem.deny_driver_id);
						// Cleared after sending, so a later click without a new menu finds no item
						// and shows a toast.
						selectedItem = null;
					}
				}
				else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		// The message box hosts the grid layout; OK only drops the field reference.
		dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, contents, new CustomDialogListener() {
			@Override
			public void onOkClickListener() {
				dialog = null;
			}

			@Override
			public void onCancelClickListener() {

			}

			@Override
			public void onCenterClickListener() {

			}
		}, layout);

		if (dialog != null) {
			dialog.show();
		}
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.toolbar_btn_back:
			// The toolbar back button and the close button both leave through onBackPressed.
			case R.id.btn_close: {
				onBackPressed();
			} break;
		}
	}

	/*
	 * Activity Override
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deny_driver_list);

		// When the app-life check fails, the activity exits through checkAppErrorExit before any
		// view is set up.
		if (checkAppLife()) {
			Intent intent =  getIntent();
			if (intent != null) {
				shopId = intent.getIntExtra(getString(R.string.key_shop_id), 0);
			}

			if (shopId <= 0) {
				finish();
				return;
			}
		}
		else {
			checkAppErrorExit();
			return;
		}

		initToolbar();
		initOptional();
		initRecyclerView();
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY enumAppNotify, Object objv) {
		if (getAppCore() != null) {
			// While the app is exiting or this activity is hidden, events go to the base class
			// instead of being handled here.
			if ((getAppCore().isAppExit()) || (!isActivityVisible())) {
				super.onRecvControllerEvent(enumAppNotify, objv);
				return;
			}

			switch (enumAppNotify) {
				case WEB_RECV_JSON:
					onWebRecvJson(enumAppNotify, objv);
					break;
				default:
					super.onRecvControllerEvent(enumAppNotify, objv);
					break;
			}
		}
		else {
			super.onRecvControllerEvent(enumAppNotify, objv);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is requested on every resume, including the first one after onCreate.
		if (checkAppLife()) {
			requestDenyDriverList();
		}
		else {
			checkAppErrorExit();
		}
	}
}
