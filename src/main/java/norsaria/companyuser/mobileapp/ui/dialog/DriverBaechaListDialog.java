/*
 * Shows the orders assigned to one driver, taken from the app's shared received-order pool, and
 * can send that driver's running orders to a map screen. onCreate loads the layout and makes the
 * window non-touch-modal with no dimming. It then runs initViews, which binds the name label and
 * buttons, and initRecyclerView, which builds the adapter and calls updateOrderList.
 * updateOrderList keeps the pool orders whose driver_id matches, sorts them and writes the name
 * with a count. It also keeps the running ones in driverOrders, which showDriverMap later copies
 * into the app document's map lists before starting the map activity.
 */
package norsaria.companyuser.mobileapp.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.manager.ContainerOrderPool;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewOrderSmallListAdapter;

@SuppressLint("DefaultLocale")
public class DriverBaechaListDialog extends Dialog implements View.OnClickListener {
	private Context context 					= null;
	private AppCore appCore 					= null;
	private TextView driverNameView 			= null;
	private CustomRecyclerView recyclerView;
	private RecycleViewOrderSmallListAdapter orderAdapter;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Held while the adapter is cleared and refilled, so one instance never interleaves two
	 * rebuilds of the list.
	 */
	private final Object lock 					= new Object();
	private CustomDialog customDialog;
	/**
	 * Holds only this driver's running orders. It is cleared and rebuilt on each updateOrderList,
	 * and showDriverMap reads it.
	 */
	private ArrayList<ObjOrder> driverOrders 	= new ArrayList<>();
	private ObjDriverList.Item driverItem 		= null;
	/**
	 * One instance is reused for every row tap instead of being created per click.
	 */
	private ShowOrderMenuDialog orderMenuDialog = new ShowOrderMenuDialog();
	//--------------------------------------------------------------------------------------------//
	public DriverBaechaListDialog(Context context, AppCore appCore, ObjDriverList.Item driverItem, CustomDialog customDialog) {
		super(context, R.style.DialogThemeNoMargin);
		this.context				= context;
		this.driverItem				= driverItem;
		this.appCore				= appCore;
		this.customDialog			= customDialog;
	}

	private AppCore getAppCore(){
		return appCore;
	}
	//--------------------------------------------------------------------------------------------//
	private void initRecyclerView(){
		// Without an AppCore or a driver there is nothing to list, so the dialog closes itself
		// before touching any view.
		if (appCore == null || driverItem == null){
			dismiss();
			return;
		}

		recyclerView		= findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		View empty 			= findViewById(R.id.lay_empty_recycler_view);
		recyclerView.setEmptyView(empty);

		layoutManager 		= new CustomLinearLayoutManager(appCore.getAppCurrentActivity());
		recyclerView.setLayoutManager(layoutManager);

		orderAdapter 		= new RecycleViewOrderSmallListAdapter(appCore.getAppCurrentActivity(), null);
		orderAdapter.setOnEntryClickListener(new RecycleViewOrderSmallListAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View view, int rid, int position) {
				// A stale position can yield no item, in which case the tap is ignored.
				ObjOrder item 	= orderAdapter.getItemAt(position);
				if (item == null)
					return;
				orderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), item, customDialog, 0, "", false);
			}
		});
		recyclerView.setAdapter(orderAdapter);

		updateOrderList();
	}
	//--------------------------------------------------------------------------------------------//
	private void initViews(){
		if (appCore == null || driverItem == null){
			dismiss();
			return;
		}

		driverNameView		= findViewById(R.id.tvw_driver_name);

		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.btn_driver_map).setOnClickListener(this);
	}
	//--------------------------------------------------------------------------------------------//
	private boolean isDriverOrder(ObjOrder order){
		// Matches only on driver_id. For example, an order with driver_id 7 is kept only when this
		// dialog was opened for driver 7.
		return (order.driver_id == driverItem.driver_id);
	}
	//--------------------------------------------------------------------------------------------//
	private static final Comparator<ObjOrder> orderSortComparator = new Comparator<ObjOrder>() {
		@Override
		public int compare(ObjOrder lhs, ObjOrder rhs) {
			/* ascending comparison */
			if(rhs.state_cd == lhs.state_cd){
				if(rhs.date_6_ticks == lhs.date_6_ticks){
					return (rhs.call_datetime_ticks < lhs.call_datetime_ticks) ? 1 : -1;
				}
				return (rhs.date_6_ticks < lhs.date_6_ticks) ? 1 : -1;
			}
			return (rhs.state_cd > lhs.state_cd) ? -1 : 1;
		}
	};
	//--------------------------------------------------------------------------------------------//
	private void updateOrderList(){
		// Counts only orders the adapter accepted, including ones that are not running.
		int orderCnt	= 0;

		if (driverOrders != null)
			driverOrders.clear();
		
		// Each early exit below still shows the plain driver name, without a count, and leaves the
		// list empty.
		if (orderAdapter == null){
			driverNameView.setText(driverItem.driver_name);
			return;
		}

		final AppDoc appDoc 		= appCore.getAppDoc();
		if (appDoc == null){
			driverNameView.setText(driverItem.driver_name);
			return;
		}

		// Without the order-list authority, no orders are shown at all.
		if (!appCore.getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST)){
			driverNameView.setText(driverItem.driver_name);
			return;
		}

		ContainerOrderPool pool 	= appDoc.mRecvOrderPool;
		if (pool != null) {
			synchronized (lock) {
				orderAdapter.clearItem();
				// The loop walks a new ArrayList built from the pool's list, not the pool's list
				// object itself.
				ArrayList<ObjOrder> list	= new ArrayList<>(pool.getList());
				for (ObjOrder order : list) {
					if (order == null)
						continue;
					if (!isDriverOrder(order))
						continue;
					// An order the adapter rejects is neither counted nor added to driverOrders.
					if (!orderAdapter.addItem(order))
						continue;
					++orderCnt;
					if (driverOrders != null){
						// Only running orders are passed on to the map, while the count covers
						// every accepted order.
						if (order.isRunningOrder()){
							driverOrders.add(order);
						}
					}
				}
				//------------------------------------------------------------//
				if (recyclerView != null)
					recyclerView.smoothScrollToPosition(0);
				//------------------------------------------------------------//
			}
		}

		// Sorting happens once, after all items are added and outside the lock, and the view is
		// then redrawn.
		orderAdapter.sort(orderSortComparator);
		orderAdapter.notifyDataSetChanged();
		// For example, a driver name "A" with 3 accepted orders is shown as "A[3건]".
		driverNameView.setText(String.format("%s[%d건]", driverItem.driver_name, orderCnt));
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_close: {
				dismiss();
				break;
			} case R.id.btn_driver_map: {
				showDriverMap();
				break;
			} default: {
			}
		}
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_driver_baecha_list);

		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it.
		// Clearing FLAG_DIM_BEHIND keeps that window undimmed.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// initViews must run first, because updateOrderList, called from initRecyclerView, writes
		// to driverNameView.
		initViews();
		initRecyclerView();
	}
	//--------------------------------------------------------------------------------------------//
	public void showDriverMap(){
		// The dialog is dismissed before any check, so it closes even when a toast reports a
		// failure below.
		dismiss();

		if (appCore == null || driverItem == null)
			return;

		if (!appCore.getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL)){
			appCore.showToast(context.getString(R.string.failed_not_auth));
			return;
		}

		//------------------------------------------------------------------------------------------//
		ObjDriverControl driverControl 		= getAppCore().getAppDoc().mRecvDriverUserPool.get(driverItem.driver_id);
		if (driverControl == null){
			driverControl 					= new ObjDriverControl();
			driverControl.initData();
			driverControl.setData(driverItem);
			getAppCore().getAppDoc().mRecvDriverUserPool.add(driverControl);
		}

		// A zero or negative coordinate on either axis counts as no known location, and the map is
		// not opened.
		if (0.0 >= driverControl.locate_crypt_x || 0.0 >= driverControl.locate_crypt_y){
			appCore.showToast(context.getString(R.string.failed_location_empty));
			return;
		}

		// Replaces the contents of the document's map order and driver lists with this driver's
		// running orders and its single control entry.
		appCore.getAppDoc().mMapOrderList.clear();
		appCore.getAppDoc().mMapOrderList.addAll(driverOrders);

		appCore.getAppDoc().mMapDriverList.clear();
		appCore.getAppDoc().mMapDriverList.add(driverControl);

		//------------------------------------------------------------------------------------------//	
		Intent intent 						= new Intent(appCore.getAppCurrentActivity(), TsUtil.getMapClass(appCore.getAppDoc().mMapType));
		intent.putExtra(context.getString(R.string.key_map_type), 2);
		appCore.getAppCurrentActivity().startActivityWithFadeInOut(intent);
	}
	//--------------------------------------------------------------------------------------------//
}
