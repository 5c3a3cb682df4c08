/*
 * Shows company drivers on a map fragment next to either a driver list or a three-column driver
 * grid, plus a list of waiting orders, and lets the user select, track, call, message or shut down
 * a driver and assign orders to them. Events reach it through onRecvControllerEvent: sync packets
 * add or drop orders, real-time packets refresh single drivers, and HTTP results are routed by
 * procedure name, with unhandled ones passed on to the map fragment. The driver and order pools
 * live in appCore.appDoc, and the activity only filters them into adapters. It keeps
 * selectedDriverId, pendingDriverId and the view-mode flags in step with the fragment's callbacks.
 * A Timer watchdog started in onResume and stopped in onPause and onDestroy keeps re-requesting
 * the driver list until a locate request is outstanding on a connected real server.
 */
package norsaria.companyuser.mobileapp.ui.map

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import norsaria.companyuser.mobileapp.R
import norsaria.companyuser.mobileapp.appmain.AppCore
import norsaria.companyuser.mobileapp.custom.CustomDialog
import norsaria.companyuser.mobileapp.custom.CustomDialogListener
import norsaria.companyuser.mobileapp.custom.CustomGridLayoutManager
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView
import norsaria.companyuser.mobileapp.event.IAppNotify
import norsaria.companyuser.mobileapp.event.IFragmentMapEvent
import norsaria.companyuser.mobileapp.model.ModelAuthority
import norsaria.companyuser.mobileapp.`object`.ObjCompanyDetail
import norsaria.companyuser.mobileapp.`object`.ObjCompanyUserList
import norsaria.companyuser.mobileapp.`object`.ObjDriverControl
import norsaria.companyuser.mobileapp.`object`.ObjOrder
import norsaria.companyuser.mobileapp.`object`.ObjRegCompanyList
import norsaria.companyuser.mobileapp.protocol_real.PK_BASE_REAL
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp
import norsaria.companyuser.mobileapp.tsutility.TsUtil
import norsaria.companyuser.mobileapp.ui.MessageDriverDetailActivity
import norsaria.companyuser.mobileapp.ui.ShopDetailActivity
import norsaria.companyuser.mobileapp.ui.adapter.DlgDriverControlListAdapter
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyCheckListAdapter
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewDriverMapGridListAdapter
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewDriverOrderListAdapter
import norsaria.companyuser.mobileapp.ui.base.BaseActivity
import norsaria.companyuser.mobileapp.ui.base.BaseMapFragment
import norsaria.companyuser.mobileapp.ui.map.fragment.DriverControlDaumMapBoundsFragment
import norsaria.companyuser.mobileapp.ui.map.fragment.DriverControlGoogleMapFragment
import norsaria.companyuser.mobileapp.ui.map.fragment.DriverControlNaverMapBoundsFragment

/**
 * Registered as the click listener for the toolbar back button and every button in initViews, so
 * all of their taps are routed through onClick below.
 */
class DriverControlMapActivity : BaseActivity(), View.OnClickListener, IFragmentMapEvent {
    private var orderListLayout: RelativeLayout? = null
    private var selCompanyText: TextView? = null
    private var viewDriverButton: Button? = null
    private var orderViewButton: Button? = null
    private var mapViewButton: Button? = null
    private var multiBaechaButton: Button? = null

    private var runningListLayout: LinearLayout? = null
    private var driverCallLayout: LinearLayout? = null
    private var driverCallButton: Button? = null
    private var driverExitButton: Button? = null
    private var driverMessageButton: Button? = null
    private var driverViewButton: Button? = null
    private var driverListLayout: RelativeLayout? = null

    private var onlyState2ViewCheck: CheckBox? = null
    private var marker2Check: CheckBox? = null
    private var restDriverCheck: CheckBox? = null

    private var viewMapFab: FloatingActionButton? = null
    private var driverSearchFab: FloatingActionButton? = null
    private var zoomInFab: FloatingActionButton? = null
    private var zoomOutFab: FloatingActionButton? = null

    private var selectedDriverText: TextView? = null
    private var driverGridVisibleButton: Button? = null
    private var locateTrackSwitch: Switch? = null

    /**
     * Container that toggleDriverMapView and the order-list toggle hide and show.
     * driverFragmentLayout is the container that onCreate fills with mapFragment.
     */
    private var rayFragmentLayout: ConstraintLayout? = null
    private var driverFragmentLayout: ConstraintLayout? = null

    // Layout recycler view controllers
    private var companyCheckAdapter: RecycleViewCompanyCheckListAdapter? = null
    /**
     * Created on first use by showDriverSelectDialog and refilled under driverLock by
     * filterDriverList. The same instance is reused by later dialogs.
     */
    private var driverListAdapter: DlgDriverControlListAdapter? = null
    /**
     * Backs orderRecyclerView. It holds the waiting orders accepted by isOrderVisible and the set
     * of order ids checked for multi assignment.
     */
    private var driverOrderAdapter: RecycleViewDriverOrderListAdapter? = null
    /**
     * Backs the three-column driver grid. refreshDriverList and refreshDriverItem fill it from the
     * driver pool through isDriverIncluded.
     */
    private var driverGridAdapter: RecycleViewDriverMapGridListAdapter? = null

    private var orderRecyclerView: CustomRecyclerView? = null
    private var driverOrderRecyclerView: CustomRecyclerView? = null
    private var driverRecyclerView: CustomRecyclerView? = null
    private var driverGridRecyclerView: CustomRecyclerView? = null

    private var orderLayoutManager: RecyclerView.LayoutManager? = null

    // Objects
    private lateinit var mapFragment: BaseMapFragment

    // Variables
    private var isMapReady = false
    private var isPaused = false
    /**
     * Tracks the dialog that is currently open. Each dialog method overwrites it and the dialog
     * callbacks set it back to null, so the filter functions can dismiss it when their source list
     * turns out empty.
     */
    private var currentDialog: CustomDialog? = null
    /**
     * Set once a driver list or locate-begin request has been issued. While it is true and the
     * real server is connected, the watchdog task skips its request.
     */
    private var isLocateRequested = false
    /**
     * Re-entry guard for refreshDriverList. It is not a lock, because the flag is read and written
     * without synchronization.
     */
    private var isRefreshingDriverList = false
    /**
     * Cleared in onPause, so that only the first onResume after a pause redoes the locate setup
     * and restarts the watchdog.
     */
    private var isResumeInitialized = false
    /**
     * Driver id taken from the launch intent. That driver is focused, scrolled to and tracked once
     * it shows up. A value of 0 means no driver is pending.
     */
    private var pendingDriverId = 0
    /**
     * Starts true. toggleOrderView shows the order list layout when this flips to false, and shows
     * the driver_order_view label while it is true.
     */
    private var isOrderListShown = true
    /**
     * True while the map container has been hidden by toggleDriverMapView. Several paths reset it
     * to false when they bring the map back.
     */
    private var isMapViewHidden = false
    private var watchDogTask: TimerTask? = null
    private var watchDogTimer: Timer? = null

    /**
     * A value of 0 or below means no driver is selected. Most driver actions check this before
     * doing anything.
     */
    private var selectedDriverId = 0
    private var selectedDriverName = ""
    private var selectedDriverContact = ""

    private var driverSearchText: String = ""
    /**
     * The order carried by a DRIVER_BAECHA_STATE_* or DRIVER_LOCATE_REQUEST event. It is cleared
     * when the driver pick, the locate result or the dialog's OK finishes with it.
     */
    private var selectedOrder: ObjOrder? = null
    /**
     * Set by addOrderToList when a new order enters the order list. The re-sort by timeComparator
     * is deferred to the end of the next refreshDriverList.
     */
    private var isOrderSortPending = false

    // Sync objects
    private val companyLock = Any()
    /**
     * companyLock and driverLock wrap the clear-and-refill steps in filterCompanyList and
     * filterDriverList. Those run both from dialog setup and from text-change callbacks.
     */
    private val driverLock = Any()
    private val orderLock = Any()

    // Constants
    private val watchDogPeriod = 10000

    /**
     * Switches the screen between the grid layout (option 1) and the list layout (any other
     * value). If the map was hidden, it is first made visible again so that neither mode starts
     * without a map.
     */
    private fun applyMapViewMode(option: Int) {
        if (isMapViewHidden) {
            rayFragmentLayout?.visibility = View.VISIBLE
            isMapViewHidden = false
            mapViewButton?.text = getString(R.string.driver_map_hide)
        }

        // Grid mode hides the list and the running-order panel, shows the grid with its toggle and
        // the map toggle, then fills the grid from the driver pool.
        if (1 == option) {
            viewDriverButton?.visibility = View.GONE
            driverListLayout?.visibility = View.GONE
            runningListLayout?.visibility = View.GONE
            driverGridRecyclerView?.apply {
                visibility = View.VISIBLE
                driverGridVisibleButton?.text = getString(R.string.unvisible)
            }
            driverGridVisibleButton?.visibility = View.VISIBLE
            mapViewButton?.visibility = View.VISIBLE
            refreshDriverList()
        } else {
            driverFragmentLayout?.let {
                it.visibility = View.VISIBLE
                driverSearchFab?.show()
                viewMapFab?.show()
            }
            viewDriverButton?.visibility = View.VISIBLE
            driverGridRecyclerView?.visibility = View.GONE
            driverGridVisibleButton?.visibility = View.GONE
            mapViewButton?.visibility = View.GONE
        }
    }

    /**
     * Ends the wait state for a SHOP_DENY_DRIVER_OBJ_SAVE reply and shows its ret_msg, if there is
     * one. The shared mProcedureResult is then cleared, so a later reply is not confused with this
     * one.
     */
    private fun showProcedureResult() {
        appCore.appCurrentActivity.setWaitHttpRes(false)
        appCore.appCurrentActivity.displayLoading(false)

        val result = appCore.appDoc.mProcedureResult
        result?.let {
            if (false == TsUtil.isEmptyString(result.ret_msg)) {
                appCore.appCurrentActivity.showMessageBox(result.ret_msg)
            }
        }

        appCore.appDoc.mProcedureResult = null
    }

    /**
     * Rebuilds the grid adapter from the whole driver pool. It returns early when the app document
     * or the pool list is missing, or when a refresh is already running.
     */
    private fun refreshDriverList() {
        if (null == appCore) {
            return
        }
        if (null == appCore.appDoc) {
            return
        }

        if (isRefreshingDriverList) {
            return
        }

        if (null == appCore.appDoc.mRecvDriverUserPool.getList()) {
            return
        }

        isRefreshingDriverList = true

        val drivers = appCore.appDoc.mRecvDriverUserPool.getList()

        // The grid is emptied first, so after the loop it holds exactly the drivers that pass
        // isDriverIncluded. The removeDriverItem branch then acts on an already cleared adapter.
        clearDriverGrid()

        for (driver in drivers) {
            if (isDriverIncluded(driver)) {
                addDriverItem(driver)
            } else {
                removeDriverItem(driver.driver_id)
            }
        }

        // Sorting and the full notify only happen in grid mode. In list mode the adapter is filled
        // but left unsorted.
        if (1 == appCore.appDoc.mDriverMapViewType) {
            driverGridAdapter?.let {
                it.sort()
                it.notifyDataSetChanged()
            }
        }

        // The scroll is only repeated when the pending driver has already become the selected one,
        // which addDriverItem arranges. getPosition must return 0 or more for it to happen.
        if (0 < pendingDriverId && pendingDriverId == selectedDriverId) {
            driverGridRecyclerView?.let {
                driverGridAdapter?.let {
                    val position = it.getPosition(pendingDriverId)
                    if (0 <= position) {
                        if (1 == appCore.appDoc.mDriverMapViewType) {
                            driverGridRecyclerView?.scrollToPosition(position)
                        }
                    }
                }
            }
        }

        isRefreshingDriverList = false

        // Applies the deferred order re-sort that addOrderToList requested, once per driver
        // refresh.
        if (isOrderSortPending) {
            isOrderSortPending = false
            driverOrderAdapter?.let {
                it.sort(timeComparator)
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Handles the DRIVER_LOCATE_GET reply for selectedOrder by copying the driver's coordinates
     * into the order and opening the locate map with that single order.
     */
    private fun applyDriverLocateResult() {
        setWaitHttpRes(false)
        displayLoading(false)

        selectedOrder?.let {
            appCore.appDoc.mDriverLocateGet?.let { locate ->
                val customDriver = appCore.appDoc.mRecvDriverUserPool.get(locate.driver_id)
                // If the driver is not in the pool, the raw coordinates from the reply are used.
                // Otherwise the pooled driver is updated first and the order takes the updated
                // coordinates, so pool and order agree.
                if (null == customDriver) {
                    it.driver_locate_crypt_x = locate.locate_crypt_x
                    it.driver_locate_crypt_y = locate.locate_crypt_y
                } else {
                    customDriver.setDataDriverExtend(locate)
                    it.driver_locate_crypt_x = customDriver.locate_crypt_x
                    it.driver_locate_crypt_y = customDriver.locate_crypt_y
                }
            }

            // The locate map reads mMapOrderList, so the list is replaced with only this order.
            appCore.appDoc.mMapOrderList.clear()
            appCore.appDoc.mMapOrderList.add(it)

            openLocateMap()
        }

        // Cleared even when selectedOrder was already null, so each locate request is used once.
        selectedOrder = null
    }

    /**
     * Result handler for DRIVER_SHUTDOWN. A positive ret_cd clears the marker selection and
     * removes the selected driver from the map. A message, if any, is shown regardless of the
     * code.
     */
    private fun handleStateChangeResult() {
        appCore.appCurrentActivity.setWaitHttpRes(false)
        appCore.appCurrentActivity.displayLoading(false)

        val result = appCore.appDoc.mProcedureResult
        result?.let {
            if (0 < it.ret_msg.length) {
                appCore.appCurrentActivity.showMessageBox(it.ret_msg)
            }

            if (0 < it.ret_cd) {
                mapFragment.gridSelMarkerItem(null)
                mapFragment.removeDriverControlItem(selectedDriverId)
            }
        }

        appCore.appDoc.mProcedureResult = null
    }

    /**
     * Shows the ORDER_OBJ_COPY result. Unlike showProcedureResult, mProcedureResult is cleared
     * only when the user presses OK, so it stays set while the box is open.
     */
    private fun showProcedureMessage() {
        appCore.appCurrentActivity.setWaitHttpRes(false)
        appCore.appCurrentActivity.displayLoading(false)

        val result = appCore.appDoc.mProcedureResult
        result?.let {
            appCore.appCurrentActivity.showMessageBox(it.ret_msg, object : CustomDialogListener {
                override fun onCenterClickListener() {
                }

                override fun onOkClickListener() {
                    appCore.appDoc.mProcedureResult = null
                }

                override fun onCancelClickListener() {
                }
            })
        }
    }

    /**
     * Reply handler for SHOP_OBJ_LOAD. It passes the loaded shop's ids, name and config flag to
     * ShopDetailActivity and records the shop as the selected one first.
     */
    private fun openShopDetail() {
        appCore.appCurrentActivity.setWaitHttpRes(false)
        appCore.appCurrentActivity.displayLoading(false)

        val shopObject = appCore.appDoc.mShopObject
        shopObject?.let {
            val intent = Intent(appCore.appCurrentActivity, ShopDetailActivity::class.java)
            intent.putExtra(getString(R.string.key_shop_id), it.shop_id)
            intent.putExtra(getString(R.string.key_company_id), it.company_id)
            intent.putExtra(getString(R.string.key_company_name), it.company_name)
            intent.putExtra(getString(R.string.key_company_config_flag), it.company_config_flag)

            appCore.appDoc.setSelShopObject(it)
            appCore.appCurrentActivity.startActivityWithFadeInOut(intent)
        }
    }

    private fun removeDriverItem(driverId: Int) {
        driverGridAdapter?.delItem(driverId)
    }

    /**
     * Starts a driver list load in one of two ways, chosen by the login's is_web_req_map. A value
     * of 0 sends a locate-begin on the real socket. Any other value posts a DRIVER_CONTROL_LIST
     * HTTP request for the login company including sub-companies.
     */
    private fun requestDriverControlList() {
        if (null == appCore) {
            return
        }
        if (null == appCore.appDoc) {
            return
        }
        if (null == appCore.appDoc.getSelLoginCompany()) {
            return
        }

        val loginInfo = appCore.appDoc.mLoginInfoHttp
        // isLocateRequested is set even when the socket is not connected. The watchdog only skips
        // while both the flag is set and the socket is connected, so it keeps calling until the
        // connection is back.
        if (0 == loginInfo.is_web_req_map) {
            isLocateRequested = true
            if (appCore.isRealConnected()) {
                appCore.realServer.sendSocketLocateBegin()
            }
        } else {
            val args = arrayOf(
                "company_id=" + appCore.appDoc.getLoginCompanyId(),
                "is_include_sub=1"
            )

            appCore.onRequestJsonData(
                ProtocolHttpRest.HTTP.DRIVER_CONTROL_LIST, null, args, null, false, null
            )

            isLocateRequested = true
        }
    }

    /**
     * Asks the server for the current location of selectedOrder's driver. applyDriverLocateResult
     * consumes the reply.
     */
    private fun requestDriverLocate() {
        if (null == selectedOrder) {
            return
        }

        setWaitHttpRes(true)
        displayLoading(true)

        val args = arrayOf(
            "driver_id=" + selectedOrder!!.driver_id
        )

        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.DRIVER_LOCATE_GET, null, args, null, false, null
        )
    }

    /**
     * Assigns every order checked in the order list to the selected driver after a confirmation.
     * It needs a selected driver and at least one checked order, and shows a toast otherwise.
     */
    private fun confirmAssignSelectedOrders() {
        if (null == driverOrderAdapter) {
            return
        }

        if (0 >= selectedDriverId) {
            appCore.showToast(getString(R.string.fali_driver_selected))
            return
        }

        if (0 >= (driverOrderAdapter?.sizeSelOrder() ?: 0)) {
            appCore.showToast(getString(R.string.failed_not_empty_sel_item))
            return
        }

        // The format string has one %d, filled with the number of checked orders, and one %s,
        // filled with text_driver_baecha_selected.
        val msg = String.format(
            "\ucd1d %d\uac74\uc744 %s",
            driverOrderAdapter?.sizeSelOrder(),
            getString(R.string.text_driver_baecha_selected)
        )

        appCore.appCurrentActivity.showMessageBox(
            selectedDriverName, msg, getString(R.string.cancel), getString(R.string.ok),
            object : CustomDialogListener {
                override fun onCenterClickListener() {
                }

                // Each checked order that is still in the adapter gets its own ORDER_STATE_CHANGE
                // request to state 4, with the driver id as extra_data_int. State 4 is the same
                // code showDriverSelectDialog uses for DRIVER_BAECHA_STATE_4.
                override fun onOkClickListener() {
                    driverOrderAdapter?.let {
                        // Ids are collected while iterating the selection list and deleted from
                        // the adapter only after that loop ends. An id whose order is already gone
                        // is still removed.
                        val removeOrders = ArrayList<Long>()
                        for (orderId in it.getSelOrderList()) {
                            it.getItem(orderId)?.let { order ->
                                requestOrderStateChange(
                                    orderId,
                                    order.state_cd,
                                    4,
                                    selectedDriverId,
                                    ""
                                )
                            }

                            removeOrders.add(orderId)
                        }

                        for (orderId in removeOrders) {
                            it.delItem(orderId)
                            if (0 < selectedDriverId) {
                                if (marker2Check!!.isChecked) {
                                    mapFragment.removeMarker(orderId)
                                }
                            }
                        }

                        it.clearSelOrderList()
                    }

                }

                override fun onCancelClickListener() {
                }

            })
    }

    /**
     * Posts one ORDER_STATE_CHANGE form. The old state is sent so the server can compare it with
     * the order's current state, and extraDataInt carries the assigned driver id.
     */
    private fun requestOrderStateChange(
        orderId: Long,
        orderState: Int,
        newState: Int,
        extraDataInt: Int,
        extraDataVar: String?
    ) {
        appCore.appCurrentActivity.setWaitHttpRes(true)
        appCore.appCurrentActivity.displayLoading(true)

        val formData = arrayOf(
            "order_id=" + orderId,
            "req_old_state_cd=$orderState",
            "req_new_state_cd=$newState",
            "extra_data_int=" + extraDataInt,
            "extra_data_var="
        )

        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, formData, null, false, null
        )
    }

    /**
     * Refills companyCheckAdapter with the registered companies that match searchText. It returns
     * false after closing the dialog and showing a toast when the registry is missing or has no
     * companies. A registry whose list is null returns true with an empty adapter.
     */
    private fun filterCompanyList(searchText: String): Boolean {
        val regCompanyList = appCore.appDoc.mRegCompanyList
        if (null != regCompanyList) {
            val companies = regCompanyList.getList()
            companies?.let { company ->
                synchronized(companyLock) {
                    companyCheckAdapter?.clearItem()

                    for (entry in company) {
                        entry?.let {
                            if (matchCompany(it, searchText)) {
                                companyCheckAdapter?.addItem(it)
                            }
                        }
                    }
                }
            }

            companyCheckAdapter?.notifyDataSetChanged()

            // Emptiness is judged on the full registry, not on the filtered result, so a search
            // with no hits keeps the dialog open.
            if (null != companies && 0 == companies.size) {
                currentDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                    currentDialog = null
                }

                appCore.showToast(getString(R.string.failed_company_size_0))
                return false
            }
        } else {
            currentDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                currentDialog = null
            }

            appCore.showToast(getString(R.string.failed_company_size_0))
            return false
        }

        return true
    }

    /**
     * Refills driverListAdapter with the logged-in drivers that match searchText and, when
     * orderCompanyId is positive, belong to that company. Like filterCompanyList, it returns false
     * and closes the dialog only when the pool itself is missing or empty.
     */
    private fun filterDriverList(searchText: String, orderCompanyId: Int): Boolean {
        if (null != appCore.appDoc.mRecvDriverUserPool) {
            val driverList = appCore.appDoc.mRecvDriverUserPool.getList()
            driverList?.let { driver ->

                synchronized(driverLock) {
                    driverListAdapter?.clear()

                    for (custom in driver) {
                        custom?.let {
                            if (matchDriver(it, searchText, orderCompanyId)) {
                                driverListAdapter?.addItem(it)
                            }
                        }
                    }
                }

                driverListAdapter?.notifyDataSetChanged()

                if (0 == driver.size) {
                    currentDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                        currentDialog = null
                    }

                    appCore.showToast(getString(R.string.failed_driver_size_0))
                    return false
                }
            } ?: return true
        } else {
            currentDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                currentDialog = null
            }

            appCore.showToast(getString(R.string.failed_driver_size_0))
            return false
        }

        return true
    }

    /**
     * Stores the chosen view type (0 list, 1 grid) in the app document and on the device, then
     * applies it.
     */
    fun changeMapViewType(option: Int) {
        appCore.appDoc.mDriverMapViewType = option
        appCore.device.writeDriverMapViewType(option)

        // A selected driver is dropped first by simulating a tap on driverViewButton. That clears
        // the fragment's marker selection before the layout is switched.
        if (0 < selectedDriverId) {
            driverViewButton?.callOnClick()
            driverViewButton?.visibility = View.GONE
            driverCallLayout?.visibility = View.GONE
        }

        applyMapViewMode(option)
    }

    /**
     * Selects the driver's marker and moves the map to its coordinates. Null does nothing.
     */
    private fun moveMapToDriver(selectedDriver: ObjDriverControl?) {
        selectedDriver?.let {
            mapFragment.gridSelMarkerItem(selectedDriver)
            mapFragment.controlMapMove(selectedDriver.locate_crypt_x, selectedDriver.locate_crypt_y)
        }
    }

    /**
     * Opens a searchable driver picker for selectedOrder. Choosing a driver sends a state change
     * to 3, 4 or 5, depending on which DRIVER_BAECHA_STATE_* event opened it.
     */
    private fun showDriverSelectDialog(what: IAppNotify.APP_NOTIFY?) {
        if (null == selectedOrder) {
            return
        }

        // The initial 5 is always overwritten by the when below. Any other event clears
        // selectedOrder and returns without a dialog.
        var setState = 5
        val title = getString(R.string.title_driver_select)

        when (what) {
            IAppNotify.APP_NOTIFY.DRIVER_BAECHA_STATE_3 -> setState = 3
            IAppNotify.APP_NOTIFY.DRIVER_BAECHA_STATE_4 -> setState = 4
            IAppNotify.APP_NOTIFY.DRIVER_BAECHA_STATE_5 -> setState = 5
            else -> {
                selectedOrder = null
                return
            }
        }

        val layout = LayoutInflater.from(appCore.appCurrentActivity).inflate(
            R.layout.layout_driver_text_search, null
        )

        val editText = layout.findViewById<EditText>(R.id.edt_input_text)
        val checkBox = layout.findViewById<CheckBox>(R.id.chk_sel_company)

        val checkText = getString(R.string.text_driver_group_view)
        // text_driver_group_view is a format string filled with the order's company name. While
        // checked, the box limits the list to that company's drivers.
        checkBox.text = String.format(checkText, selectedOrder?.company_name)

        val deleteFab = layout.findViewById<FloatingActionButton>(R.id.btn_text_clear)
        deleteFab.setOnClickListener { editText.setText("") }

        // Every keystroke refilters the list. Both this watcher and the check box pass the order's
        // company id only while the box is checked, and 0 (all companies) otherwise.
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterDriverList(
                    s.toString(), if (checkBox.isChecked) selectedOrder!!.company_id else 0
                )
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            val searchText = editText.text.toString()
            val companyId = if (isChecked) selectedOrder!!.company_id else 0
            filterDriverList(searchText, companyId)
        }

        val listLayout =
            LayoutInflater.from(appCore.appCurrentActivity).inflate(
                R.layout.layout_small_listview,
                null
            )

        val listView = listLayout?.findViewById<ListView>(R.id.lvw_item) as ListView

        if (null == driverListAdapter) {
            driverListAdapter = DlgDriverControlListAdapter(appCore.appCurrentActivity)
        }

        // The initial fill decides whether the dialog opens at all. An empty or missing pool ends
        // here, after filterDriverList has shown its toast.
        if (false == filterDriverList(
                editText.text.toString(),
                if (checkBox.isChecked) selectedOrder!!.company_id else 0
            )
        ) {
            return
        }

        listView.adapter = driverListAdapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, selectedTag ->
            currentDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                currentDialog = null
            }

            // The fourth click argument is the adapter's item id, read here as the driver id. -1
            // shows an error message instead of sending a request.
            val driverId = selectedTag.toInt()
            if (-1 != driverId) {
                requestOrderStateChange(
                    selectedOrder!!.order_id, selectedOrder!!.state_cd, setState, driverId, ""
                )

                selectedOrder = null
            } else {
                appCore.appCurrentActivity.showMessageBox(getString(R.string.failed_sel_item))
            }
        }

        // The list layout is added only after show() reports the dialog as showing, so the picker
        // opens with both the search bar and the list.
        currentDialog = appCore.appCurrentActivity.createMessageBox(
            title, "", object : CustomDialogListener {
                override fun onCenterClickListener() {
                }

                override fun onOkClickListener() {
                    currentDialog = null
                    selectedOrder = null
                }

                override fun onCancelClickListener() {
                }

            }, layout
        )

        currentDialog?.show()

        if (currentDialog != null && currentDialog!!.isShowing) {
            currentDialog?.addView(listLayout)
            listLayout?.isFocusable = true
            listLayout?.isFocusableInTouchMode = true
        }
    }

    /**
     * Builds the setup dialog. The switch mirrors bit 0x8000 of mOption and is shown only with the
     * ORDER_OBJ_STATE_CHANGE authority. The radio pair reflects mDriverMapViewType, and the second
     * pair reflects bit 0x80000, which getDriverOrderList also reads to pick shop names or arrival
     * names.
     */
    private fun showDriverListOption() {
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_driver_control_setup_dialog, null)

        val layGroupMultiBaecha = layout.findViewById<Group>(R.id.groupMultiBaecha)
        val switchMultiBaecha = layout.findViewById<Switch>(R.id.switchMultiBaecha)
        switchMultiBaecha.isChecked = appCore.appDoc.mOption and 0x8000 > 0

        if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE)) {
            layGroupMultiBaecha.visibility = View.VISIBLE
        } else {
            layGroupMultiBaecha.visibility = View.GONE
        }

        val btnListType = layout.findViewById<RadioButton>(R.id.rbDriverListType)
        val btnGridType = layout.findViewById<RadioButton>(R.id.rbDriverGridType)

        if (0 == appCore.appDoc.mDriverMapViewType) {
            btnListType.isChecked = true
        } else {
            btnGridType.isChecked = true
        }

        val rbArvLocateAddressType = layout.findViewById<RadioButton>(R.id.rbArvLocateAddressType)
        val rbShopNameType = layout.findViewById<RadioButton>(R.id.rbShopNameType)

        if (appCore.appDoc.mOption and 0x80000 > 0) {
            rbShopNameType.isChecked = true
        } else {
            rbArvLocateAddressType.isChecked = true
        }

        // the dialog's listener sets both bits, stores them and applies the view type
        val optionListener = DriverListOptionDialogListener(switchMultiBaecha, this, rbShopNameType, btnListType)
        // Center and cancel are delegated to optionListener unchanged. OK runs it and then
        // re-evaluates the multi-assign button, because the 0x8000 bit may have changed.
        val customDialog = createMessageBox(
            getString(R.string.text_driver_control_setup),
            "",
            getString(R.string.close),
            getString(R.string.ok),
            object : CustomDialogListener by optionListener {
                override fun onOkClickListener() {
                    optionListener.onOkClickListener()
                    updateMultiBaechaButton()
                }
            },
            layout
        )

        customDialog?.show()
    }

    /**
     * Real-time packets may arrive off the main thread, so the grid update is posted to the UI
     * thread unless the call is already on it.
     */
    private fun onDriverLocateReceived(driverId: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshDriverItem(driverId)
        } else {
            appCore.appCurrentActivity.runOnUiThread {
                refreshDriverItem(driverId)
            }
        }
    }

    /**
     * Despite its name, this dialog edits the driver search text. Pressing search stores the text,
     * hands it to the fragment, turns the search button into a close button and reloads both the
     * map and, in grid mode, the grid.
     */
    private fun showAddressSearchDialog() {
        val layout = LayoutInflater.from(appCore.appCurrentActivity)
            .inflate(R.layout.layout_input_text_search, null)

        val editText = layout.findViewById<EditText>(R.id.edt_input_address)
        editText.hint = getString(R.string.text_driver_search_hint)
        val searchBtn = layout.findViewById<Button>(R.id.btn_address_search)

        searchBtn.setOnClickListener {
            currentDialog?.let {
                it.dismiss()
                currentDialog = null
            }

            driverSearchText = editText.text.toString()
            mapFragment.setDriverSearch(driverSearchText)

            driverSearchFab?.setImageResource(R.drawable.ic_icon_close)

            mapFragment.receiveDriverControlList()

            if (1 == appCore.appDoc.mDriverMapViewType) {
                refreshDriverList()
            }
        }

        currentDialog = appCore.appCurrentActivity.createMessageBox(
            getString(R.string.message_driver_object_02),
            "",
            object : CustomDialogListener {
                override fun onCenterClickListener() {
                    currentDialog = null
                }

                override fun onOkClickListener() {
                    currentDialog = null
                }

                override fun onCancelClickListener() {
                    currentDialog = null
                }
            },
            layout
        )

        currentDialog?.show()
    }


    /**
     * Adds a logged-in driver to the grid, rebuilding its name prefix and order summary each time.
     * Drivers not logged in are ignored without being removed.
     */
    private fun addDriverItem(driver: ObjDriverControl) {
        if (1 == driver.is_login) {
            driver.driver_name_prefix = ""
            // The prefix is rebuilt from empty on each call. One fixed marker is appended when bit
            // 2 of locate_flag is set, and another when the driver is not one of the login
            // company's, so markers never accumulate.
            if ((driver.locate_flag and 2) > 0) {
                driver.driver_name_prefix = driver.driver_name_prefix + "(\ud734)"
            }

            if (false == driver.isMyDriver(appCore.appDoc.getLoginCompanyId())) {
                driver.driver_name_prefix = driver.driver_name_prefix + "\ud0c0)"
            }

            // At most three running-order summaries, built by getDriverOrderList.
            driver.shop_names = getDriverOrderList(driver.driver_id)

            if (0 < selectedDriverId && driver.driver_id == selectedDriverId) {
                driver.is_selected = true
                driverGridAdapter?.selItem(selectedDriverId)
            }

            driverGridAdapter?.addItem(driver)

            // For the driver named in the launch intent, this is where it becomes selected.
            // selectedDriverId is set before the switch is turned on because the switch listener
            // rejects tracking when no driver is selected or pending.
            if (0 < pendingDriverId && pendingDriverId == driver.driver_id) {
                locateTrackSwitch?.let {
                    selectedDriverId = driver.driver_id
                    it.isChecked = true
                }

                moveMapToDriver(driver)

                driverGridRecyclerView?.let {
                    driverGridAdapter?.let {
                        val position = it.getPosition(pendingDriverId)
                        if (0 <= position) {
                            if (1 == appCore.appDoc.mDriverMapViewType) {
                                driverGridRecyclerView?.scrollToPosition(position)
                            }
                        }
                    }
                }

                // pendingDriverId is kept until the map is ready, so onMapReady or a later refresh
                // can still move the map to this driver.
                if (isMapReady) {
                    pendingDriverId = 0
                }
                return
            }

            // With tracking on, each update of the selected driver moves the map to its new
            // coordinates.
            if (0 < selectedDriverId && selectedDriverId == driver.driver_id) {
                if (locateTrackSwitch?.isChecked == true) {
                    mapFragment.controlMapMove(driver.locate_crypt_x, driver.locate_crypt_y)
                }
            }
        }
    }

    /**
     * Asks for confirmation and then posts DRIVER_SHUTDOWN for the selected driver.
     * handleStateChangeResult handles the reply.
     */
    private fun confirmDriverShutdown() {
        if (0 >= selectedDriverId) {
            return
        }

        appCore.appCurrentActivity.showMessageBox(
            getString(R.string.alert),
            String.format(getString(R.string.text_driver_shutdown), selectedDriverName),
            getString(R.string.cancel),
            getString(R.string.ok),
            object : CustomDialogListener {
                override fun onCenterClickListener() {}

                override fun onOkClickListener() {
                    val args = arrayOf("driver_id=$selectedDriverId")
                    appCore.onRequestJsonData(
                        ProtocolHttpRest.HTTP.DRIVER_SHUTDOWN, null, args, null, false, null
                    )
                }

                override fun onCancelClickListener() {}
            }
        )
    }

    private fun clearDriverGrid() {
        driverGridAdapter?.clearItem()
    }

    /**
     * Opens the company filter dialog with a search bar. Pressing the all-company text clears the
     * selection, while OK selects the checked companies. Either path reloads the map and, in grid
     * mode, the grid.
     */
    private fun showCompanySelectDialog() {
        if (null == appCore.appDoc.mRegCompanyList) {
            return
        }

        val title = getString(R.string.title_activity_user_company_check)

        val layout = LayoutInflater.from(appCore.appCurrentActivity)
            .inflate(R.layout.layout_text_search, null)

        val editText = layout.findViewById<EditText>(R.id.edt_input_text)
        val deleteFab = layout.findViewById<FloatingActionButton>(R.id.btn_text_clear)

        deleteFab.setOnClickListener {
            editText.setText("")
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {
                filterCompanyList(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })

        val listLayout = LayoutInflater.from(appCore.appCurrentActivity)
            .inflate(R.layout.layout_company_check_listview, null)

        val allCompanyText = listLayout.findViewById<TextView>(R.id.tvw_all_company)
        val listView = listLayout.findViewById<CustomRecyclerView>(R.id.recycler_view)
        listView.setHasFixedSize(true)
        listView.setEmptyView(listLayout.findViewById(R.id.lay_empty_recycler_view))
        listView.layoutManager = CustomLinearLayoutManager(this)

        if (null == companyCheckAdapter) {
            companyCheckAdapter = RecycleViewCompanyCheckListAdapter(this, null)
        }

        // No dialog opens when the registry is empty, because filterCompanyList has already shown
        // a toast.
        if (!filterCompanyList(editText.text.toString())) {
            return
        }

        listView.adapter = companyCheckAdapter

        // Clearing is_show on every registry item resets the check boxes, so the next dialog
        // starts unchecked.
        allCompanyText.setOnClickListener {
            currentDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                currentDialog = null
            }

            appCore.appDoc.clearSelComopanyList()

            if (null != appCore.appDoc.mRegCompanyList) {
                if (null != appCore.appDoc.mRegCompanyList.getList()) {
                    for (item in appCore.appDoc.mRegCompanyList.getList()) {
                        item.is_show = false
                    }
                }
            }

            selCompanyText?.text = getString(R.string.text_all_company)
            mapFragment.receiveDriverControlList()

            if (1 == appCore.appDoc.mDriverMapViewType) {
                refreshDriverList()
            }

            if (marker2Check?.isChecked == true) {
                mapFragment.setAddCheckOrderMarkerView(true)
            }
        }

        currentDialog = appCore.appCurrentActivity.createMessageBox(
            title,
            "",
            getString(R.string.close),
            getString(R.string.ok),
            object : CustomDialogListener {
                override fun onCenterClickListener() {}

                // The loop only covers the items currently in the adapter, so a company checked
                // before the search text filtered it out is not added. Names are joined with ", ",
                // giving for example "A, B" for two checked companies.
                override fun onOkClickListener() {
                    currentDialog = null
                    appCore.appDoc.clearSelComopanyList()

                    var comapnyNames = ""
                    val itemCount = companyCheckAdapter?.itemCount ?: 0

                    for (i in 0 until itemCount) {
                        companyCheckAdapter?.let {
                            val item = it.getItemAt(i)
                            item?.let { company ->
                                if (company.is_show) {
                                    appCore.appDoc.addSelCompanyList(company)

                                    if (false == TsUtil.isEmptyString(comapnyNames)) {
                                        comapnyNames = "$comapnyNames, "
                                    }

                                    comapnyNames = comapnyNames + company.company_name
                                }
                            }
                        }
                    }

                    // No checked company means no filter, and the label falls back to
                    // text_all_company.
                    if (TsUtil.isEmptyString(comapnyNames)) {
                        comapnyNames = getString(R.string.text_all_company)
                    }

                    selCompanyText?.text = comapnyNames

                    mapFragment.receiveDriverControlList()

                    if (1 == appCore.appDoc.mDriverMapViewType) {
                        refreshDriverList()
                    }

                    if (marker2Check?.isChecked == true) {
                        mapFragment.setAddCheckOrderMarkerView(true)
                    }
                }

                override fun onCancelClickListener() {
                    currentDialog = null
                }

            },
            layout
        )

        currentDialog?.show()

        if (currentDialog != null && currentDialog!!.isShowing) {
            currentDialog?.addView(listLayout)
            listLayout.isFocusable = true
            listLayout.isFocusableInTouchMode = true
        }
    }

    /**
     * Binds the order list, driver list, running-order list and driver grid recycler views, and
     * creates the order and grid adapters with their click handling.
     */
    private fun initRecyclerViews() {
        // Shared by the order list and the driver order list
        val decoration = DividerItemDecoration(
            appCore.appCurrentActivity, DividerItemDecoration.VERTICAL
        ).apply {
            setDrawable(resources.getDrawable(R.drawable.shape_divider))
        }

        // orderRecyclerView shows driverOrderAdapter. Its layout manager is also kept in
        // orderLayoutManager.
        orderRecyclerView = findViewById<CustomRecyclerView>(R.id.recycler_order_view).apply {
            setHasFixedSize(true)
            setEmptyView(this@DriverControlMapActivity.findViewById<View>(R.id.lay_empty_recycler_view))

            orderLayoutManager = CustomLinearLayoutManager(appCore.appCurrentActivity).also {
                layoutManager = it
            }

            addItemDecoration(decoration)
        }

        // A tap on an order row hands the order to the fragment. Taps on any other child view of
        // the row are ignored.
        driverOrderAdapter = RecycleViewDriverOrderListAdapter(
            appCore.appCurrentActivity, null
        ).apply {
            setOnEntryClickListener(object : RecycleViewDriverOrderListAdapter.OnEntryClickListener {
                override fun onEntryClick(
                    view: View?, viewType: Int, position: Int, isSel: Boolean
                ) {
                    getItemAt(position)?.let {
                        if (view?.id == R.id.lay_order_item) {
                            mapFragment.clickOrderListView(it)
                        }
                    }
                }
            })

            // The check listener used for multi assignment is installed only if bit 0x8000 is set
            // when the views are built. Each check or uncheck updates the selection set and the
            // assign button.
            if (appCore.appDoc.mOption and 0x8000 > 0) {
                setOnEntryCheckListener(object : RecycleViewDriverOrderListAdapter.OnEntryCheckListener {
                    override fun onEntryCheck(
                        view: CompoundButton?, viewType: Int, position: Int, isChecked: Boolean
                    ) {
                        getItemAt(position)?.let { order ->
                            if (isChecked) {
                                driverOrderAdapter?.addSelOrder(order.order_id)
                            } else {
                                driverOrderAdapter?.delSelOrder(order.order_id)
                            }

                            updateMultiBaechaButton()
                        }
                    }
                })
            }
        }.also {
            orderRecyclerView?.adapter = it
        }

        driverRecyclerView = findViewById<CustomRecyclerView>(R.id.recycler_driver_view).apply {
            setHasFixedSize(true)
            layoutManager = CustomLinearLayoutManager(appCore.appCurrentActivity)
        }

        driverOrderRecyclerView = findViewById<CustomRecyclerView>(R.id.recycler_driver_order_view).apply {
            setHasFixedSize(true)
            layoutManager = CustomLinearLayoutManager(appCore.appCurrentActivity)
            addItemDecoration(decoration)
        }

        // The grid uses three columns.
        driverGridRecyclerView = findViewById<CustomRecyclerView>(R.id.recycler_driver_grid_view).apply {
            setHasFixedSize(true)
            layoutManager = CustomGridLayoutManager(appCore.appCurrentActivity, 3)
        }

        driverGridAdapter = RecycleViewDriverMapGridListAdapter(
            appCore.appCurrentActivity, null
        ).apply {
            setOnEntryClickListener(object : RecycleViewDriverMapGridListAdapter.OnEntryClickListener {
                override fun onEntryClick(view: View?, viewType: Int, position: Int) {
                    driverGridAdapter?.getItemAt(position)?.let {
                        if (isMapViewHidden) {
                            rayFragmentLayout?.visibility = View.VISIBLE
                            isMapViewHidden = false
                            mapViewButton?.text = getString(R.string.driver_map_hide)
                        }

                        // The marker-info area opens the driver's running orders. The main click
                        // area toggles selection, so tapping the selected driver again deselects
                        // it, and in both cases the map moves to the driver.
                        when (view?.id) {
                            R.id.lay_map_marker_info -> showDriverOrderListDialog(it.driver_id)

                            R.id.view_click -> {
                                if (it.driver_id == selectedDriverId) {
                                    mapFragment.gridSelMarkerItem(null)
                                } else {
                                    mapFragment.gridSelMarkerItem(it)
                                }

                                mapFragment.controlMapMove(it.locate_crypt_x, it.locate_crypt_y)
                            }
                        }
                    }
                }
            })
        }.also {
            driverGridRecyclerView?.adapter = it
        }
    }

    /**
     * Shows a dialog with the running orders of one driver, using a fresh adapter for each dialog.
     * A tap closes it and opens the fragment's menu for that order.
     */
    private fun showDriverOrderListDialog(driverId: Int) {
        val listLayout = LayoutInflater.from(appCore.appCurrentActivity).inflate(
            R.layout.layout_recycler_view, null
        )

        val listView = listLayout.findViewById<RecyclerView>(R.id.recycler_view)
        listView.layoutManager = CustomLinearLayoutManager(appCore.appCurrentActivity)

        val adapter = RecycleViewDriverOrderListAdapter(this, null)

        listView.adapter = adapter
        adapter.setOnEntryClickListener(object : RecycleViewDriverOrderListAdapter.OnEntryClickListener {
            override fun onEntryClick(view: View?, viewType: Int, position: Int, isSel: Boolean) {
                currentDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                        currentDialog = null
                    }
                }

                adapter.getItemAt(position)?.let {
                    mapFragment.showOrderMenu(it)
                }
            }
        })

        val appDoc = appCore.appDoc ?: return

        val orders = appDoc.mRecvOrderPool.getDriverOrderList(driverId)
        orders?.let {
            for (order in it) {
                if (null != order && isDriverRunningOrder(order, driverId)) {
                    adapter.addItem(order)
                }
            }
        }

        // A driver with no running orders gets a toast instead of an empty dialog.
        if (0 >= adapter.itemCount) {
            appCore.showToast(getString(R.string.text_order_not_find))
            return
        }

        currentDialog = appCore.appCurrentActivity.createMessageBox(
            getString(R.string.text_driver_run_list), "", object : CustomDialogListener {
                override fun onCenterClickListener() {
                }

                override fun onCancelClickListener() {
                }

                override fun onOkClickListener() {
                    currentDialog = null
                }
            }, listLayout
        )

        currentDialog?.show()
    }

    /**
     * The back button's listener is set only when the support action bar exists after
     * setSupportActionBar.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayUseLogoEnabled(false)
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(false)
            toolbar.findViewById<TextView>(R.id.toolbar_title)
                .setText(R.string.title_activity_driver_control)
            toolbar.findViewById<LinearLayout>(R.id.toolbar_btn_back).setOnClickListener(
                this
            )
        }
    }

    /**
     * Looks up every view, fills the company label, applies authority-based visibility, wires
     * click and check listeners and restores the saved check states. It must run after mapFragment
     * is assigned, because setting the check boxes here can fire listeners that call into it.
     */
    private fun initViews() {
        rayFragmentLayout = findViewById(R.id.ray_fragment)
        driverFragmentLayout = findViewById(R.id.driver_fragment)

        orderListLayout = findViewById(R.id.ray_order_list)
        selCompanyText =
            findViewById(R.id.tvw_sel_company)
        viewDriverButton =
            findViewById(R.id.btn_view_driver)
        orderViewButton =
            findViewById(R.id.btn_order_view)
        mapViewButton =
            findViewById(R.id.btn_map_view)
        multiBaechaButton =
            findViewById(R.id.btn_multi_baecha)

        runningListLayout =
            findViewById(R.id.lay_driver_running_list)
        driverCallLayout =
            findViewById(R.id.lay_driver_call)
        driverCallButton =
            findViewById(R.id.btn_driver_call)
        driverExitButton =
            findViewById(R.id.btnDriverExit)
        driverMessageButton =
            findViewById(R.id.btn_driver_message)
        driverViewButton =
            findViewById(R.id.btn_driver_view)
        driverListLayout =
            findViewById(R.id.ray_list)

        onlyState2ViewCheck =
            findViewById(R.id.chk_only_state_2_view)
        marker2Check =
            findViewById(R.id.chk_marker_state_2_view)
        restDriverCheck =
            findViewById(R.id.chk_marker_driver_rest_view)

        viewMapFab =
            findViewById(R.id.button_view_map)
        driverSearchFab =
            findViewById(R.id.button_driver_search)
        zoomInFab =
            findViewById(R.id.button_view_map_zoom_in)
        zoomOutFab =
            findViewById(R.id.button_view_map_zoom_out)

        selectedDriverText =
            findViewById(R.id.tvw_driver_selected)
        driverGridVisibleButton =
            findViewById(R.id.btn_driver_grid_visible)
        locateTrackSwitch = findViewById(R.id.switch_driver_locate_track)

        // Selected company names are joined with ", ". No selection shows text_all_company.
        var selectedCompanies = ""

        if (null != appCore.appDoc.getSelCompanyList()) {
            for (company in appCore.appDoc.getSelCompanyList()) {
                if (false == TsUtil.isEmptyString(selectedCompanies)) {
                    selectedCompanies = "$selectedCompanies, "
                }

                selectedCompanies = selectedCompanies + company.company_name
            }
        }

        if (TsUtil.isEmptyString(selectedCompanies)) {
            selectedCompanies = getString(R.string.text_all_company)
        }

        selCompanyText?.text = selectedCompanies

        val closeButton = findViewById<View>(R.id.btn_close)
        closeButton.setOnClickListener(this)

        // The order list controls need both ORDER_OBJ_LIST and ORDER_OBJ_STATE_CHANGE.
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) && appCore.appAuth.isHaveAuthority(
                ModelAuthority.ORDER_OBJ_STATE_CHANGE
            )
        ) {
            orderViewButton?.visibility = View.VISIBLE

            if (false == isOrderListShown) {
                orderListLayout?.visibility = View.VISIBLE
            }
        } else {
            orderViewButton?.visibility = View.GONE
            orderListLayout?.visibility = View.GONE
        }

        selCompanyText?.setOnClickListener(this)
        viewDriverButton?.setOnClickListener(this)
        orderViewButton?.setOnClickListener(this)
        mapViewButton?.setOnClickListener(this)
        multiBaechaButton?.setOnClickListener(this)

        driverCallButton?.setOnClickListener(this)
        driverExitButton?.setOnClickListener(this)
        driverMessageButton?.setOnClickListener(this)
        driverViewButton?.setOnClickListener(this)

        findViewById<View>(R.id.btn_driver_close)
            .setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_map_setting)
            .setOnClickListener(this)

        viewMapFab?.setOnClickListener(this)
        driverSearchFab?.setOnClickListener(this)
        zoomInFab?.setOnClickListener(this)
        zoomOutFab?.setOnClickListener(this)

        driverGridVisibleButton?.setOnClickListener(this)

        // Refills the order list, then stores the inverse of the check as
        // mIsDriverControlOrderStateAllView (checked gives 0) and writes it to the device.
        onlyState2ViewCheck?.setOnCheckedChangeListener { _, isChecked ->
            setOrderListView()
            appCore.appDoc.mIsDriverControlOrderStateAllView = if (isChecked) 0 else 1
            appCore.device.writeDriverControlOrderState2Hide(appCore.appDoc.mIsDriverControlOrderStateAllView)
        }

        // Passes the choice to the fragment, then stores it as 1 or 0 and writes it to the device.
        // addOrderToList reads this box to decide on accepted-order markers.
        marker2Check?.setOnCheckedChangeListener { _, isChecked ->
            mapFragment.setAddCheckOrderMarkerView(isChecked)
            appCore.appDoc.mIsDriverControlOrderState2Marker = if (isChecked) 1 else 0
            appCore.device.writeDriverControlOrderState2Marker(appCore.appDoc.mIsDriverControlOrderState2Marker)
        }

        // Reloads only when the fragment's current rest-driver setting differs, so setting the box
        // to its current value does no work. isDriverIncluded reads the box to hide resting
        // drivers.
        restDriverCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (mapFragment.isRestDriverView() != isChecked) {
                mapFragment.setAddCheckRestDriverView(isChecked)

                refreshDriverList()
                mapFragment.receiveDriverControlList()
            }
        }

        // If either the company config flag or the user extra flag has its hide-state-0 bit set,
        // state-0 orders are forced hidden and the box is hidden, so the user cannot turn that
        // back on.
        val companyConfigFlag = appCore.appDoc.mLoginInfoHttp.company_config_flag and
                ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.value

        val userExtraFlag = appCore.appDoc.mLoginInfoHttp.company_user_extra_flag and
                ObjCompanyUserList.EXTRA_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.value

        if (0 < companyConfigFlag || 0 < userExtraFlag) {
            appCore.appDoc.mIsDriverControlOrderStateAllView = 0
            onlyState2ViewCheck?.isChecked = true
            onlyState2ViewCheck?.visibility = View.GONE
        }

        // Restores both boxes from the stored values. Changing a box here fires its listener
        // above.
        onlyState2ViewCheck?.isChecked = appCore.appDoc.mIsDriverControlOrderStateAllView <= 0
        marker2Check?.isChecked = appCore.appDoc.mIsDriverControlOrderState2Marker > 0

        // Tracking can only be switched on while a driver is selected or pending, otherwise it
        // flips straight back. Switching it off drops any pending driver.
        locateTrackSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (selectedDriverId <= 0 && pendingDriverId <= 0) {
                    locateTrackSwitch?.isChecked = false
                }
            } else {
                pendingDriverId = 0
            }
        }

        // The shutdown button needs both DRIVER_OBJ_EDIT and ORDER_DRIVER_CONTROL.
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.DRIVER_OBJ_EDIT) && appCore.appAuth.isHaveAuthority(
                ModelAuthority.ORDER_DRIVER_CONTROL
            )
        ) {
            driverExitButton?.visibility = View.VISIBLE
        } else {
            driverExitButton?.visibility = View.GONE
        }
    }

    /**
     * Stops the embedded fragment first and then opens the map activity for the current map type,
     * with key_map_type 0.
     */
    private fun openLocateMap() {
        mapFragment.onStopActivity()

        val intent = Intent(this, TsUtil.getMapClass(appCore.appDoc.mMapType))
        intent.putExtra(
            getString(R.string.key_map_type), 0
        )
        startActivityWithFadeInOut(intent)
    }

    /**
     * Re-evaluates one pooled driver after a location packet, then adds or removes it. A driver
     * missing from the pool changes nothing.
     */
    private fun refreshDriverItem(driverId: Int) {
        val driver = appCore.appDoc.mRecvDriverUserPool.get(driverId)
        driver?.let {
            if (isDriverIncluded(it)) {
                addDriverItem(it)
            } else {
                removeDriverItem(it.driver_id)
            }
        }
    }

    /**
     * An empty search matches everything. Otherwise the company number is matched by plain
     * substring, and the name through TsUtil.isTextSearch.
     */
    private fun matchCompany(entry: ObjRegCompanyList.Item, searchText: String): Boolean {
        if ("" == searchText) {
            return true
        }

        val companyNumber: String = entry.company_num

        if (companyNumber.contains(searchText)) {
            return true
        }

        return TsUtil.isTextSearch(entry.company_name, searchText)
    }

    /**
     * Logged-out drivers and, when orderCompanyId is positive, drivers of other companies never
     * match. For the rest, an empty search matches, or the text must be a substring of the name,
     * contact, device number or driver number.
     */
    private fun matchDriver(driverInfo: ObjDriverControl?, searchText: String, orderCompanyId: Int): Boolean {
        driverInfo?.let {
            if (orderCompanyId > 0) {
                if (orderCompanyId != it.company_id) {
                    return false
                }
            }

            if (0 == it.is_login) {
                return false
            }

            if ("" == searchText) {
                return true
            }

            if (it.driver_name.contains(searchText)) {
                return true
            }

            if (it.driver_contact_num.contains(searchText)) {
                return true
            }

            if (it.driver_device_num.contains(searchText)) {
                return true
            }

            return it.driver_num.contains(searchText)
        } ?: return false
    }

    /**
     * Decides grid membership. The driver must pass the search text, be logged in, not be resting
     * unless the rest box is on, and match a selected company.
     */
    private fun isDriverIncluded(driverInfo: ObjDriverControl): Boolean {
        if (!isSearchDriver(driverInfo)) {
            return false
        }

        if (1 != driverInfo.is_login) {
            return false
        }

        // Drivers on rest are hidden unless the rest check box is on
        restDriverCheck?.let {
            if (!it.isChecked) {
                if ((driverInfo.locate_flag and 2) > 0) {
                    return false
                }
            }
        }

        // A null selection list means all companies, so the driver is included. An empty list
        // includes nobody, because the loop never runs.
        val companies = appCore.appDoc.getSelCompanyList() ?: return true

        // With bit 0x800 of mOption set, matching goes through isMyDriver. Otherwise the driver's
        // company_id must equal the selected company's id.
        for (company in companies) {
            if (appCore.appDoc.mOption and 0x800 > 0) {
                if (driverInfo.isMyDriver(company.company_id)) {
                    return true
                }
            } else {
                if (company.company_id == driverInfo.company_id) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * True only for a running order that belongs to driverId.
     */
    private fun isDriverRunningOrder(order: ObjOrder, driverId: Int): Boolean {
        if (driverId != order.driver_id) {
            return false
        }

        return order.isRunningOrder()
    }

    /**
     * Decides whether an order appears in the waiting-order list. Running, picked-up, done and
     * cancelled orders never do, and state-0 orders are dropped while the state-2-only box is
     * checked.
     */
    private fun isOrderVisible(order: ObjOrder): Boolean {
        if (order.isRunningOrder()) {
            return false
        }

        if (order.isPickUpOrder()) {
            return false
        }

        if (order.isDoneOrder()) {
            return false
        }

        if (order.isCancelOrder()) {
            return false
        }

        if (onlyState2ViewCheck?.isChecked == true) {
            if (ObjOrder.ORDER_STATE.STATE_0.ordinal == order.state_cd) {
                return false
            }
        }

        val myCompanyId = appCore.appDoc.getLoginCompanyId()

        // Bit 0x100000 is passed on as the include flag. Bit 0x200 picks isMyOrder over
        // isOnlyMyOrder for each selected company, and the first company that accepts the order
        // wins.
        val includeNoCallOrder = appCore.appDoc.mOption and 0x100000 > 0
        val companyList = appCore.appDoc.getSelCompanyList()

        companyList?.let {
            for (company in it) {
                val companyId = company.company_id
                val result =
                    if (appCore.appDoc.mOption and 0x200 > 0) {
                        order.isMyOrder(companyId, myCompanyId, null, includeNoCallOrder)
                    } else {
                        order.isOnlyMyOrder(companyId, myCompanyId, null, includeNoCallOrder)
                    }

                if (result) {
                    return true
                }
            }

            return false
        }

        // With no company selection, the order is checked against the login company and
        // mOrderCompanyList.
        val selectedCompanyId = appCore.appDoc.getLoginCompanyId()
        return order.isMyOrder(
            selectedCompanyId,
            selectedCompanyId,
            appCore.appDoc.mOrderCompanyList,
            includeNoCallOrder
        )
    }

    /**
     * Only when bit 0x8000 is set. The net rule is that the multi-assign button is visible while a
     * driver is selected and at least one order is checked, and gone otherwise. For example, with
     * a driver selected and 2 orders checked, a GONE button becomes VISIBLE; deselecting the
     * driver turns it GONE again.
     */
    private fun updateMultiBaechaButton() {
        if (0 < appCore.appDoc.mOption and 0x8000) {
            val button = multiBaechaButton
            if (null == button) {
                return
            }

            if (0 >= selectedDriverId) {
                if (button.visibility != View.VISIBLE) {
                    return
                }
            } else {
                val size = driverOrderAdapter?.sizeSelOrder() ?: 0
                if (0 < size) {
                    if (button.visibility == View.GONE) {
                        button.visibility = View.VISIBLE
                    }
                    return
                } else if (button.visibility != View.VISIBLE) {
                    return
                }
            }

            button.visibility = View.GONE
        }
    }

    /**
     * Flips the driver list and sets the button label to match the new state.
     */
    private fun toggleDriverListView() {
        val driverList = driverListLayout ?: return
        val button = viewDriverButton ?: return

        if (driverList.visibility == View.VISIBLE) {
            driverList.visibility = View.GONE
        } else {
            driverList.visibility = View.VISIBLE
        }

        button.text = getString(
            if (driverList.visibility == View.VISIBLE) R.string.unvisible else R.string.visible
        )
    }

    /**
     * The confirmation's center button opens the message screen for the driver, and its OK button
     * dials selectedDriverContact.
     */
    private fun callDriver() {
        if (0 < selectedDriverId) {
            appCore.appCurrentActivity.showMessageBox(
                getString(R.string.alert),
                String.format("[%s] \uc804\ud654 \uc5f0\uacb0 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?", selectedDriverName),
                getString(R.string.close),
                getString(R.string.send_call),
                object : CustomDialogListener {
                    override fun onCenterClickListener() {
                        val intent = Intent(
                            appCore.appCurrentActivity, MessageDriverDetailActivity::class.java
                        )
                        intent.putExtra(
                            getString(R.string.key_driver_id), selectedDriverId
                        )
                        appCore.appCurrentActivity.startActivityWithFadeInOut(intent)
                    }

                    override fun onOkClickListener() {
                        appCore.appCurrentActivity.actionCall(selectedDriverContact)
                    }

                    override fun onCancelClickListener() {}
                })
        }
    }

    /**
     * OK opens MessageDriverDetailActivity with the selected driver's id.
     */
    private fun sendDriverMessage() {
        if (0 < selectedDriverId) {
            appCore.appCurrentActivity.showMessageBox(
                getString(R.string.alert),
                String.format("[%s] \uba54\uc138\uc9c0\ub97c \ubcf4\ub0b4\uc2dc\uaca0\uc2b5\ub2c8\uae4c?", selectedDriverName),
                getString(R.string.close),
                getString(R.string.button_driver_message),
                object : CustomDialogListener {
                    override fun onCenterClickListener() {}

                    override fun onOkClickListener() {
                        val intent = Intent(
                            appCore.appCurrentActivity, MessageDriverDetailActivity::class.java
                        )
                        intent.putExtra(
                            getString(R.string.key_driver_id), selectedDriverId
                        )
                        appCore.appCurrentActivity.startActivityWithFadeInOut(intent)
                    }

                    override fun onCancelClickListener() {}
                })
        }
    }

    /**
     * The search button toggles. With no search text it opens the search dialog. With a search
     * active it clears the text, restores the search icon and reloads the map and grid.
     */
    private fun toggleDriverSearch() {
        if (TsUtil.isEmptyString(driverSearchText)) {
            showAddressSearchDialog()
            return
        }

        driverSearchText = ""
        driverSearchFab?.setImageResource(
            R.drawable.ic_search_white_36dp
        )
        mapFragment.setDriverSearch(driverSearchText)
        mapFragment.receiveDriverControlList()

        if (1 == appCore.appDoc.mDriverMapViewType) {
            refreshDriverList()
        }
    }

    /**
     * Flips the grid's visibility and its button label together.
     */
    private fun toggleDriverGridView() {
        val grid = driverGridRecyclerView ?: return
        val button = driverGridVisibleButton ?: return

        if (grid.visibility == View.VISIBLE) {
            grid.visibility = View.GONE
            button.text = getString(R.string.visible)
        } else {
            grid.visibility = View.VISIBLE
            button.text = getString(R.string.unvisible)
        }
    }

    /**
     * Hides or shows whichever container is in front. That is rayFragmentLayout while
     * isOrderListShown is true and the fragment container otherwise. The floating buttons follow
     * the same state.
     */
    private fun toggleDriverMapView() {
        if (null == mapViewButton) {
            return
        }

        isMapViewHidden = !isMapViewHidden

        if (isMapViewHidden) {
            if (isOrderListShown) {
                rayFragmentLayout?.visibility = View.GONE
            } else {
                driverFragmentLayout?.visibility = View.GONE
            }
            driverSearchFab?.hide()
            viewMapFab?.hide()
        } else {
            if (isOrderListShown) {
                rayFragmentLayout?.visibility = View.VISIBLE
            } else {
                driverFragmentLayout?.visibility = View.VISIBLE
            }
            driverSearchFab?.show()
            viewMapFab?.show()
        }

        mapViewButton?.text = getString(
            if (isMapViewHidden) R.string.driver_map_view else R.string.driver_map_hide
        )
    }

    /**
     * Flips isOrderListShown. The order layout is shown when the flag becomes false and the user
     * has both order authorities; otherwise it is hidden. In grid mode the map container and
     * buttons are swapped accordingly.
     */
    private fun toggleOrderView() {
        if (orderViewButton != null) {
            isOrderListShown = !isOrderListShown

            if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) && appCore.appAuth.isHaveAuthority(
                    ModelAuthority.ORDER_OBJ_STATE_CHANGE
                ) && isOrderListShown.not()
            ) {
                // In grid mode the map is restored first if hidden, and the fragment container
                // gives way to the order list.
                orderListLayout?.visibility = View.VISIBLE

                if (1 == appCore.appDoc.mDriverMapViewType) {
                    if (isMapViewHidden) {
                        rayFragmentLayout?.visibility = View.VISIBLE
                        isMapViewHidden = false
                        mapViewButton?.text = getString(R.string.driver_map_hide)
                    }

                    driverFragmentLayout?.visibility = View.GONE
                    driverSearchFab?.hide()
                    viewMapFab?.hide()
                }

                mapViewButton?.visibility = View.GONE
            } else {
                orderListLayout?.visibility = View.GONE

                if (1 == appCore.appDoc.mDriverMapViewType) {
                    if (isMapViewHidden) {
                        rayFragmentLayout?.visibility = View.VISIBLE
                        isMapViewHidden = false
                        mapViewButton?.text = getString(R.string.driver_map_hide)
                    }

                    driverFragmentLayout?.visibility = View.VISIBLE
                    driverSearchFab?.show()
                    viewMapFab?.show()
                    mapViewButton?.visibility = View.VISIBLE
                }
            }

            orderViewButton?.text = getString(
                if (isOrderListShown) R.string.driver_order_view else R.string.driver_order_hide
            )
        }
    }

    /**
     * Reacts to real-socket packets by header command: 1103 restarts the driver list request, 1132
     * and 1133 refresh each listed driver, and 1112 removes the logged-out driver from the grid.
     * The packet is also forwarded to the fragment by the caller.
     */
    private fun onRealPacket(obj: Any?) {
        if (null == obj) {
            return
        }

        // obj must be a PK_BASE_REAL, otherwise this cast throws. Each branch then casts again to
        // the packet class for its command.
        val packet = obj as PK_BASE_REAL
        val cmd = packet.getHeadCmd()

        when (cmd.toInt()) {
            1103 -> {
                requestDriverControlList()
            }
            1132 -> {
                val packetDriverLocate = obj as ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT
                for (item in packetDriverLocate.m_locate_list) {
                    onDriverLocateReceived(item.m_driver_id)
                }
            }
            1133 -> {
                val packetDriverLocateList = obj as ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT
                for (item in packetDriverLocateList.m_locate_list) {
                    onDriverLocateReceived(item.m_driver_id)
                }
            }
            1112 -> {
                val packetLogout = obj as ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT
                // A logged-out driver is removed from the grid on the UI thread. The map fragment
                // gets the same packet as well.
                runOnUiThread { removeDriverItem(packetLogout.m_driver_id) }
            }
        }
    }

    /**
     * Handles sync packets. 7001 only shows the alive toast, while 1201 and 1203 pass their order
     * id to addOrderToList. Every other command is ignored here.
     */
    private fun onSyncPacket(obj: Any?) {
        if (null == obj) {
            return
        }

        val packet = obj as PK_BASE_SYNC
        val cmd = packet.getHeadCmd()

        var orderId: Long = 0

        when (cmd.toInt()) {
            7001 -> {
                appCore.showRecvAliveToast()
                return
            }
            1201 -> {
                val packetOrderAdd = obj as ProtocolSyncCompanyUserApp.PK_ORDER_ADD
                orderId = packetOrderAdd.m_order_id.toLong()
            }
            1203 -> {
                val packetStateChange = obj as ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE
                orderId = packetStateChange.m_order_id.toLong()
            }
            else -> {
                return
            }
        }

        addOrderToList(orderId)
    }

    /**
     * Routes an HTTP reply by procedure name. Replies for procedures without a case, including
     * ORDER_STATE_CHANGE, go to the fragment.
     */
    private fun onWebJsonResult(what: IAppNotify.APP_NOTIFY?, obj: Any?) {
        if (null == obj) {
            return
        }

        val procName = (obj as ProtocolHttpRest).getProcName()

        when (procName) {
            ProtocolHttpRest.HTTP.SHOP_DENY_DRIVER_OBJ_SAVE -> showProcedureResult()
            ProtocolHttpRest.HTTP.ORDER_OBJ_COPY -> showProcedureMessage()
            ProtocolHttpRest.HTTP.SHOP_OBJ_LOAD -> openShopDetail()
            // Once the list reply arrives, the socket locate stream is started if connected and
            // the grid is rebuilt.
            ProtocolHttpRest.HTTP.DRIVER_CONTROL_LIST -> {
                if (appCore.isRealConnected()) {
                    appCore.realServer.sendSocketLocateBegin()
                }
                refreshDriverList()
            }
            ProtocolHttpRest.HTTP.DRIVER_LOCATE_GET -> applyDriverLocateResult()
            // After an order list load the waiting orders are refilled. The fragment gets the
            // reply only while a driver is selected.
            ProtocolHttpRest.HTTP.ORDER_LIST -> {
                setOrderListView()
                if (0 < selectedDriverId) {
                    mapFragment.onRecvControllerEvent(what, obj)
                }
            }
            ProtocolHttpRest.HTTP.DRIVER_SHUTDOWN -> handleStateChangeResult()
            else -> {
                mapFragment.onRecvControllerEvent(what, obj)
            }
        }
    }

    /**
     * Applies the selection layout on the UI thread. runOnUiThread runs it at once when already
     * called from there.
     */
    @SuppressLint("RestrictedApi")
    private fun updateDriverSelectionUi(isSel: Boolean) {
        runOnUiThread { applyDriverSelection(isSel, this@DriverControlMapActivity) }
    }

    /**
     * Selecting (isSel true) shows the call panel, checks the message authority, enables the
     * selection mode of the order rows and shows the tracking switch. Deselecting reverses this
     * and drops any pending driver. The list-mode button swap happens only when mDriverMapViewType
     * is 0.
     */
    private fun applyDriverSelection(isSel: Boolean, item: DriverControlMapActivity) {
        if (isSel) {
            if (0 == item.appCore.appDoc.mDriverMapViewType) {
                item.driverListLayout?.visibility = View.GONE
                item.viewDriverButton?.visibility = View.GONE
                item.driverViewButton?.visibility = View.VISIBLE
            }

            item.driverCallLayout?.visibility = View.VISIBLE

            if (item.appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_DRIVER)) {
                item.driverMessageButton?.visibility = View.VISIBLE
            } else {
                item.driverMessageButton?.visibility = View.GONE
            }

            item.driverOrderAdapter?.let {
                it.setSelDriver(true)
                it.notifyDataSetChanged()
                item.updateMultiBaechaButton()
            }

            item.marker2Check?.isChecked = item.appCore.appDoc.mIsDriverControlOrderState2Marker > 0
            item.driverSearchFab?.visibility = View.GONE
            item.locateTrackSwitch?.visibility = View.VISIBLE
        } else {
            item.pendingDriverId = 0

            if (0 == item.appCore.appDoc.mDriverMapViewType) {
                item.viewDriverButton?.visibility = View.VISIBLE
                item.runningListLayout?.visibility = View.GONE
                item.driverViewButton?.visibility = View.GONE
            }

            item.driverCallLayout?.visibility = View.GONE

            item.driverOrderAdapter?.let {
                it.setSelDriver(false)
                it.notifyDataSetChanged()
                item.updateMultiBaechaButton()
            }

            item.driverSearchFab?.visibility = View.VISIBLE
            item.locateTrackSwitch?.visibility = View.GONE
        }
    }

    /**
     * Applies one changed order to the order list, the map markers and the grid's order summaries.
     * It is called for sync add and state-change packets.
     */
    fun addOrderToList(orderId: Long) {
        if (null == appCore.appDoc) {
            return
        }

        if (null == driverOrderAdapter) {
            return
        }

        val order = appCore.appDoc.mRecvOrderPool.get(orderId) ?: return
        val isVisible = isOrderVisible(order)

        // A newly visible order marks the list for a deferred re-sort. An order that is no longer
        // visible also loses its check and may hide the multi-assign button.
        if (isVisible) {
            if (driverOrderAdapter?.addItem(order) == true) {
                isOrderSortPending = true
            }
        } else {
            driverOrderAdapter?.delSelOrder(order.order_id)
            driverOrderAdapter?.delItem(order)
            updateMultiBaechaButton()
        }

        // A running order of the selected driver has its marker removed and re-added, so it
        // reflects the new state. An order taken away from that driver loses its marker. With the
        // accepted-marker box on, markers are shown only for accepted orders.
        if (0 < selectedDriverId) {
            if (selectedDriverId == order.driver_id && order.isRunningOrder()) {
                mapFragment.removeMarker(order.order_id)
                mapFragment.addMarker(order)
            } else {
                if (order.old_driver_id == selectedDriverId) {
                    mapFragment.removeMarker(order.order_id)
                }

                if (marker2Check?.isChecked == true) {
                    if (false == order.isAcceptOrder()) {
                        mapFragment.removeMarker(order.order_id)
                    } else {
                        mapFragment.addMarker(order)
                    }
                }
            }
        } else {
            if (marker2Check?.isChecked == true) {
                if (false == order.isAcceptOrder()) {
                    mapFragment.removeMarker(order.order_id)
                } else {
                    mapFragment.addMarker(order)
                }
            }
        }

        // In grid mode both the previous and the current driver's summaries are rebuilt, since the
        // order may have moved from one to the other.
        if (1 == appCore.appDoc.mDriverMapViewType) {
            driverGridAdapter?.let {
                if (0 < order.old_driver_id) {
                    val entry = it.getItem(order.old_driver_id)
                    entry?.let {
                        it.shop_names = getDriverOrderList(it.driver_id)
                        driverGridAdapter?.updateItem(it)
                    }
                }

                if (0 < order.driver_id) {
                    val entry = it.getItem(order.driver_id)
                    entry?.let {
                        it.shop_names = getDriverOrderList(it.driver_id)
                        driverGridAdapter?.updateItem(it)
                    }
                }
            }
        }
    }

    /**
     * Returns up to three HTML snippets, one per running order of the driver. Each is colored by
     * whether the order is picked up and reads elapsed minutes, a ')', then the shop name or the
     * arrival name.
     */
    fun getDriverOrderList(driverId: Int): ArrayList<String> {
        val orders = appCore.appDoc.mRecvOrderPool.getDriverOrderList(driverId)
        val orderNames = ArrayList<String>()
        val curTime = TsUtil.getCurrentTimeStampSecond()

        orders?.let {
            for (order in it) {
                if (null != order && isDriverRunningOrder(order, driverId)) {
                    val color = if (order.isPickUpOrder()) "<font color='#0288d1'>" else "<font color='#259b24'>"
                    // Elapsed minutes use integer division and are capped at 99. For example, 750
                    // seconds gives 12, and 7500 seconds gives 125, which becomes 99.
                    var minute = (curTime - order.date_2_ticks) / 60

                    if (99 < minute) {
                        minute = 99
                    }

                    // Bit 0x80000 of mOption picks the shop name; otherwise the arrival location
                    // name is used.
                    val orderInfo = "$color$minute)" + (if (AppCore.getInstance().appDoc.mOption and 0x80000 > 0) {
                        order.shop_name
                    } else {
                        order.arv_locate_name
                    }) + "</font>"

                    orderNames.add(orderInfo)
                }

                // The check runs after every order, so the loop stops as soon as three entries
                // exist.
                if (3 <= orderNames.size) {
                    break
                }
            }
        }

        return orderNames
    }

    fun getRecyclerDriverOrderView(): CustomRecyclerView? {
        return driverOrderRecyclerView
    }

    fun getRecyclerDriverView(): CustomRecyclerView? {
        return driverRecyclerView
    }

    /**
     * True when there is no search text, or when the text is a substring of the driver's name,
     * number, device number or contact number. Matching is case-sensitive.
     */
    fun isSearchDriver(item: ObjDriverControl): Boolean {
        if (TsUtil.isEmptyString(driverSearchText)) {
            return true
        }

        if (item.driver_name.contains(driverSearchText)) {
            return true
        }

        if (item.driver_num.contains(driverSearchText)) {
            return true
        }

        if (item.driver_device_num.contains(driverSearchText)) {
            return true
        }

        return item.driver_contact_num.contains(driverSearchText)
    }

    /**
     * True between startWatchDogTimer and the next stopWatchDogTimer.
     */
    fun isStartWatchDogTimer(): Boolean {
        return null != watchDogTimer
    }

    /**
     * Buttons without a case here, such as the map, zoom-in and zoom-out buttons, reach the
     * fragment through the final branch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.toolbar_btn_back -> super.onBackPressed()
            R.id.tvw_sel_company -> showCompanySelectDialog()
            R.id.btn_order_view -> toggleOrderView()
            R.id.btn_map_view -> toggleDriverMapView()
            R.id.btn_multi_baecha -> confirmAssignSelectedOrders()
            R.id.btn_close -> onBackPressed()
            R.id.btn_driver_close -> {
                runningListLayout?.visibility = View.GONE
                driverCallLayout?.visibility = View.GONE
                mapFragment.gridSelMarkerItem(null)
            }
            // Resets the list toggle label and clears the fragment's marker selection, which
            // changeMapViewType also relies on through callOnClick.
            R.id.btn_driver_view -> {
                viewDriverButton?.text = getString(R.string.visible)
                mapFragment.gridSelMarkerItem(null)
            }
            R.id.btnDriverExit -> confirmDriverShutdown()
            R.id.btn_driver_call -> callDriver()
            R.id.btn_driver_message -> sendDriverMessage()
            R.id.btn_view_driver -> toggleDriverListView()
            R.id.btn_map_setting -> showDriverListOption()
            R.id.btn_driver_grid_visible -> toggleDriverGridView()
            R.id.button_driver_search -> toggleDriverSearch()
            else -> mapFragment.onClick(view)
        }
    }

    /**
     * Picks the map fragment from mMapType, with unknown types using the same fragment as type 1,
     * before initViews. It then attaches the fragment and applies the saved view type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_control_map)

        isLocateRequested = false
        isMapReady = false

        val transaction = supportFragmentManager.beginTransaction()

        mapFragment = when (appCore.appDoc.mMapType) {
            1 -> DriverControlNaverMapBoundsFragment()
            2 -> DriverControlDaumMapBoundsFragment()
            3 -> DriverControlGoogleMapFragment()
            else -> DriverControlNaverMapBoundsFragment()
        }

        initToolbar()
        initViews()
        initRecyclerViews()

        // The pending driver id is read even without the extra, defaulting to 0. Fragment
        // arguments are only set when the extra exists, and they are set before the transaction
        // commits.
        val intent = intent
        if (null != intent) {
            pendingDriverId = intent.getIntExtra(getString(R.string.key_driver_id), 0)
            if (intent.hasExtra(getString(R.string.key_driver_id))) {
                mapFragment.arguments = bundleOf(getString(R.string.key_driver_id) to pendingDriverId)
            }
        }

        transaction.replace(R.id.driver_fragment, mapFragment)
        transaction.commit()

        // selectedDriverId is still 0 here, so only applyMapViewMode runs. In grid mode that
        // already fills the grid.
        changeMapViewType(appCore.appDoc.mDriverMapViewType)
    }

    /**
     * Removes a deleted order from the list. Its marker is removed only while a driver is selected
     * and the accepted-marker box is checked.
     */
    override fun onDeleteOrder(order: ObjOrder?) {
        driverOrderAdapter?.delItem(order)

        if (0 < selectedDriverId) {
            if (marker2Check?.isChecked == true) {
                order?.let {
                    mapFragment.removeMarker(it.order_id)
                }
            }
        }
    }

    /**
     * Stops the watchdog and, if connected, sets the real server's driver control timer to 0.
     * onResume sets it to -1.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopWatchDogTimer()

        if (appCore.isRealConnected()) {
            appCore.realServer.setDriverControlTimer(0)
        }
    }

    /**
     * Only map type 3 handles the pending driver here: it moves the map, selects the driver, turns
     * tracking on and refreshes the grid. Other types reach the same state through addDriverItem.
     * During that refresh addDriverItem sees isMapReady and clears pendingDriverId.
     */
    override fun onMapReady() {
        isMapReady = true

        if (3 == appCore.appDoc.mMapType) {
            if (0 < appCore.appDoc.mRecvDriverUserPool.getSize() && 0 < pendingDriverId) {
                val driver = appCore.appDoc.mRecvDriverUserPool.get(pendingDriverId)
                driver?.let {
                    moveMapToDriver(it)
                    locateTrackSwitch?.let {
                        selectedDriverId = driver.driver_id
                        it.isChecked = true
                    }

                    mapFragment.controlMapMove(driver.locate_crypt_x, driver.locate_crypt_y)
                    refreshDriverList()
                }
            }
        }
    }

    /**
     * Stopping the watchdog and clearing isResumeInitialized makes the next onResume repeat the
     * locate setup.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        isResumeInitialized = false
        stopWatchDogTimer()
    }

    /**
     * While the app is exiting or the activity is not visible, every event goes only to the base
     * class. Otherwise socket packets are handled here and then forwarded to the fragment.
     */
    override fun onRecvControllerEvent(what: IAppNotify.APP_NOTIFY?, obj: Any?) {
        if (appCore == null || appCore.isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(what, obj)
            return
        }

        when (what) {
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET -> {
                onSyncPacket(obj)
                mapFragment.onRecvControllerEvent(what, obj)
            }
            IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET -> {
                onRealPacket(obj)
                mapFragment.onRecvControllerEvent(what, obj)
            }
            IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> {
                onWebJsonResult(what, obj)
            }
            IAppNotify.APP_NOTIFY.DRIVER_BAECHA_STATE_3,
            IAppNotify.APP_NOTIFY.DRIVER_BAECHA_STATE_4,
            IAppNotify.APP_NOTIFY.DRIVER_BAECHA_STATE_5 -> {
                // The event object must be an ObjOrder, otherwise this cast throws.
                selectedOrder = obj as ObjOrder
                showDriverSelectDialog(what)
            }
            IAppNotify.APP_NOTIFY.DRIVER_LOCATE_REQUEST -> {
                selectedOrder = obj as ObjOrder
                requestDriverLocate()
            }
            IAppNotify.APP_NOTIFY.START_LOCATE_MAP -> {
                openLocateMap()
            }
            else -> {
                mapFragment.onRecvControllerEvent(what, obj)
                super.onRecvControllerEvent(what, obj)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        mapFragment.onRestartActivity()
    }

    /**
     * When checkAppLife passes, the first resume after creation or a pause re-arms locate
     * tracking, loads drivers if a request is due or a pending driver is already in the pool, and
     * starts the watchdog. Otherwise checkAppErrorExit runs.
     */
    override fun onResume() {
        super.onResume()

        if (checkAppLife()) {
            appCore.appDoc.setDriverControlMavViewRequest(false)
            isPaused = false

            if (!isResumeInitialized) {
                isResumeInitialized = true

                if (appCore.appDoc.isDriverControlMap()) {
                    isLocateRequested = true

                    if (appCore.isRealConnected()) {
                        appCore.realServer.setDriverControlTimer(-1)
                    }
                }

                var isRequested = false
                if (0 < appCore.appDoc.mRecvDriverUserPool.getSize() && 0 < pendingDriverId) {
                    isRequested = true
                }

                // The map type 2 fragment loads without waiting for onMapReady. The other types
                // wait for isMapReady.
                if (mapFragment is DriverControlDaumMapBoundsFragment || isMapReady) {
                    if (isLocateRequested || isRequested) {
                        mapFragment.receiveDriverControlList()
                        refreshDriverList()
                    }
                }

                startWatchDogTimer()
            }
        } else {
            checkAppErrorExit()
        }
    }

    /**
     * Detaching and re-attaching in one transaction makes the fragment rebuild its view.
     */
    override fun refreshFragment(fragment: BaseMapFragment, fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        transaction.detach(fragment)
        transaction.attach(fragment)
        transaction.commit()
    }

    /**
     * Rebuilds the waiting-order list from the order pool and sorts it by remaining request time.
     * Nothing happens without the ORDER_OBJ_LIST authority or before initRecyclerViews has created
     * the adapter.
     */
    override fun setOrderListView() {
        if (null == driverOrderAdapter) {
            return
        }

        if (null == appCore.appDoc) {
            return
        }

        if (!appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST)) {
            return
        }

        val orderPool = appCore.appDoc.mRecvOrderPool

        orderPool?.let {
            driverOrderAdapter?.clearItem()

            // Iterates a copy of the pool's list, so the loop walks a fixed snapshot.
            for (order in ArrayList(it.getList())) {
                order?.let {
                    if (isOrderVisible(order)) {
                        driverOrderAdapter?.addItem(order)
                    }
                }
            }
        }

        driverOrderAdapter?.sort(timeComparator)
        driverOrderAdapter?.notifyDataSetChanged()
    }

    /**
     * Fragment callback for a marker selection. It moves the grid check mark, records the driver's
     * name and contact, and switches the layout between selected and unselected (id 0 or below).
     */
    override fun setSelDriverItem(
        id: Int, name: String, contact: String, isSelect: Boolean
    ) {
        val adapter = driverGridAdapter

        if (id != selectedDriverId && 0 < selectedDriverId) {
            adapter?.let {
                it.unCheckItem(selectedDriverId)
            }
        }

        // checkItem returns the row index used for scrolling, or 0 when there is no grid adapter.
        val index = driverGridAdapter?.checkItem(id) ?: 0

        // Any selection other than the pending driver cancels the pending focus and scrolls the
        // grid to the new row.
        if (0 >= pendingDriverId || pendingDriverId != id) {
            pendingDriverId = 0
            if (1 == appCore.appDoc.mDriverMapViewType) {
                driverGridRecyclerView?.scrollToPosition(index)
            }
        }

        selectedDriverId = id
        selectedDriverName = name
        selectedDriverContact = contact

        selectedDriverText?.let {
            it.text = String.format(getString(R.string.driver_selected), name)
        }

        // Only a confirmed selection of the pending driver turns tracking on and consumes
        // pendingDriverId.
        if (isSelect && selectedDriverId == pendingDriverId) {
            locateTrackSwitch?.isChecked = true
            pendingDriverId = 0
        }

        updateDriverSelectionUi(id > 0)
    }

    /**
     * Shows or hides the running-order panel in list mode only. It is shown only when a driver is
     * selected. Off the main thread, the change is posted to the panel's own view.
     */
    override fun visibleDriverRunnigList(isShow: Boolean, isDriverSel: Boolean) {
        if (1 != appCore.appDoc.mDriverMapViewType) {
            if (isShow) {
                if (isDriverSel) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runningListLayout?.visibility = View.VISIBLE
                    } else {
                        runningListLayout?.post { showRunningListView(this) }
                    }
                }
            } else {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runningListLayout?.visibility = View.GONE
                } else {
                    runningListLayout?.post { hideRunningListView(this) }
                }
            }
        }
    }

    private fun showRunningListView(item: DriverControlMapActivity) {
        item.runningListLayout?.visibility = View.VISIBLE
    }

    private fun hideRunningListView(item: DriverControlMapActivity) {
        item.runningListLayout?.visibility = View.GONE
    }

    /**
     * Orders orders by state_cd in ascending order.
     */
    private fun compareOrderState(o1: ObjOrder, o2: ObjOrder): Int {
        if (o1.state_cd == o2.state_cd) {
            return 0
        }

        if (o1.state_cd > o2.state_cd) {
            return 1
        }

        return -1
    }

    // Orders with less remaining request time come first
    private fun compareOrderByRequestTime(o1: ObjOrder, o2: ObjOrder): Int {
        // Remaining time is the request time times 60 minus the elapsed seconds. For example, A
        // with 30 and 600 s elapsed has 1200 left, and B with 20 and 300 s elapsed has 900 left,
        // so B sorts first.
        val curTime = TsUtil.getCurrentTimeStampSecond()
        val remain1 = o1.shop_request_time * 60 - (curTime - o1.date_2_ticks)
        val remain2 = o2.shop_request_time * 60 - (curTime - o2.date_2_ticks)

        if (remain1 == remain2) {
            return 0
        }

        if (remain2 < remain1) {
            return 1
        }

        return -1
    }

    private val stateComparator = object : Comparator<ObjOrder> {
        override fun compare(o1: ObjOrder, o2: ObjOrder): Int {
            return compareOrderState(o1, o2)
        }
    }

    /**
     * The comparator setOrderListView and refreshDriverList use for the order list.
     */
    private val timeComparator = object : Comparator<ObjOrder> {
        override fun compare(o1: ObjOrder, o2: ObjOrder): Int {
            return compareOrderByRequestTime(o1, o2)
        }
    }

    /**
     * Restarts the watchdog. The first run is immediate and the period is watchDogPeriod
     * milliseconds (10000, so 10 seconds). The task runs on the Timer's background thread and
     * calls requestDriverControlList from there.
     */
    private fun startWatchDogTimer() {
        stopWatchDogTimer()

        if (null == watchDogTimer) {
            watchDogTimer = Timer()
            watchDogTask = object : TimerTask() {
                override fun run() {
                    if (isLocateRequested && appCore.isRealConnected()) {
                        return
                    }
                    requestDriverControlList()
                }
            }

            watchDogTimer!!.schedule(watchDogTask, 0L, watchDogPeriod.toLong())
        }
    }

    /**
     * Cancels the task and then the timer and drops both, so a later start creates fresh ones. It
     * does nothing if they are already gone.
     */
    private fun stopWatchDogTimer() {
        if (null != watchDogTask) {
            watchDogTask!!.cancel()
            watchDogTask = null
        }

        if (null != watchDogTimer) {
            watchDogTimer!!.cancel()
            watchDogTimer = null
        }
    }
}
