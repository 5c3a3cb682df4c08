/*
 * Builds and runs an action menu for one order. showOrderMenu checks the logged-in user's
 * authorities and the order's state to build a list of numbered entries. It shows them as a grid
 * inside a custom message box headed by a short order summary, and sends each tap to
 * onOrderMenuItemClick. That handler closes the menu, then opens a screen, places a call, raises
 * an app event, or asks for confirmation before sending a request. The request helpers mark the
 * current activity as waiting, show its loading indicator and post key=value pairs through
 * AppCore; the selected driver id is kept in a field between showing the menu and handling a tap.
 */
package norsaria.companyuser.mobileapp.ui.dialog

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import android.widget.TimePicker
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.jvm.internal.Ref
import norsaria.companyuser.mobileapp.R
import norsaria.companyuser.mobileapp.appmain.AppCore
import norsaria.companyuser.mobileapp.custom.CustomDialog
import norsaria.companyuser.mobileapp.custom.CustomDialogListener
import norsaria.companyuser.mobileapp.event.IAppNotify.APP_NOTIFY
import norsaria.companyuser.mobileapp.model.ModelAuthority
import norsaria.companyuser.mobileapp.`object`.ObjKeyObjectPair
import norsaria.companyuser.mobileapp.`object`.ObjOrder
import norsaria.companyuser.mobileapp.`object`.ObjOrder.ORDER_STATE
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.companyuser.mobileapp.tsutility.TsUtil
import norsaria.companyuser.mobileapp.ui.MessageDriverDetailActivity
import norsaria.companyuser.mobileapp.ui.MessageShopDetailActivity
import norsaria.companyuser.mobileapp.ui.OrderDetailActivity
import norsaria.companyuser.mobileapp.ui.OrderLogListActivity
import norsaria.companyuser.mobileapp.ui.adapter.DlgGridViewMenuAdapter
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity

/**
 * Holds the menu dialog and the selected driver between the call that shows the menu and the later
 * item tap, so one instance serves one menu at a time.
 */
class ShowOrderMenuDialog {
    /**
     * The menu dialog currently on screen, or null when none has been created or after closeDialog
     * or its OK button cleared it; isShowDialog and closeDialog both read it.
     */
    var m_custom_dlg: CustomDialog? = null
    /**
     * Driver id passed to showOrderMenu; zero means no driver was chosen, and menu items 4, 5 and
     * 6 use it to choose between a direct state change and an app event.
     */
    var m_sel_driver_id = 0

    /**
     * Returns the AppCore singleton, or null when getInstance returns null; every entry point here
     * checks or forces this before use.
     */
    val appCore: AppCore?
        get() = if (AppCore.getInstance() == null) null else AppCore.getInstance()

    /**
     * Dismisses the menu dialog if one is held and drops the reference so a later isShowDialog
     * reports false.
     */
    fun closeDialog() {
        if (null != m_custom_dlg) {
            m_custom_dlg?.dismiss()
            m_custom_dlg = null
        }
    }

    /**
     * True only when a dialog is held and reports itself showing; a held but already dismissed
     * dialog gives false.
     */
    val isShowDialog: Boolean
        get() = if (null == m_custom_dlg) {
            false
        } else m_custom_dlg?.isShowing == true

    /**
     * Member extension on Context, so callers need this dialog object in scope; the receiver
     * supplies getString and is passed on as the context for item handling. _is_baecha_driver is
     * nullable, and null is treated like false wherever it is tested.
     */
    fun Context.showOrderMenu(
        _order: ObjOrder?, _custom_dlg: CustomDialog?,
        _driver_id: Int = 0, _driver_name: String = "", _is_baecha_driver: Boolean? = true
    ) {

        // Returns silently with no menu when AppCore is unavailable.
        if (null == appCore) return

        // Local non-null copy that shadows the property, so the rest of the method can use it
        // without further null checks.
        val appCore = appCore ?: return

        // A null order shows a toast and never opens the menu.
        if (null == _order) {
            appCore.showToast(getString(R.string.failed_not_found_order))
            return
        }
        // The order is kept in a Ref holder so the grid click listener and the nested confirmation
        // listeners all read the same reference.
        val selOrder = Ref.ObjectRef<ObjOrder?>()

        selOrder.element = _order
        // Stored on the instance because the item handler runs later and reads it through outer.
        m_sel_driver_id = _driver_id
        // Title is the main-menu caption followed by the order's company name in parentheses.
        var title = getString(R.string.menu_title_main_menu)
        title += " (" + _order.company_name + ")"
        // The list order here is the order the entries appear in the grid, and each pair's first
        // value is the number that the click handler's when branches match.
        var sel_order_menu_list = ArrayList<ObjKeyObjectPair>()
        // Company of the logged-in user, passed to the order's permission checks below.
        val login_company_id = appCore.appDoc.selLoginCompany.company_id

        /* 주문정보 */
        sel_order_menu_list.add(
            if ((appCore.appAuth.isHaveAuthority(
                    ModelAuthority.ORDER_OBJ_EDIT
                ) && selOrder.element!!.isUpdateUseOrder(
                    login_company_id,
                    appCore.appDoc.mOrderCompanyList
                ))
            ) ObjKeyObjectPair(
                0, getString(R.string.order_menu_0), null
            ) else ObjKeyObjectPair(
                0, getString(R.string.order_menu_0_1), null
            )
        )

        /* 기사 관련 */
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE)
            && selOrder.element!!.isUpdateShareOrder(login_company_id, appCore.appDoc.mOrderCompanyList)
        ) {
            // Entries 1, 2, 3, 7 and 8 are all gated by the state-change authority together with
            // isUpdateShareOrder.
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    1, getString(R.string.order_menu_1), null
                )
            )
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    2, getString(R.string.order_menu_2), null
                )
            )
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    3, getString(R.string.order_menu_3), null
                )
            )
            // Entries 4 and 5 are added only when the caller passed true; false or null leaves
            // them out.
            if (true == _is_baecha_driver) {
                sel_order_menu_list.add(
                    ObjKeyObjectPair(
                        4, getString(R.string.order_menu_4), null
                    )
                )
                sel_order_menu_list.add(
                    ObjKeyObjectPair(
                        5, getString(R.string.order_menu_5), null
                    )
                )
            }
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    7, getString(R.string.order_menu_7), null
                )
            )
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    8, getString(R.string.order_menu_8), null
                )
            )
        }

        /* 메시지*/
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_DRIVER)) {
            // The driver message entry needs an assigned driver (id above zero) and an order that
            // is either running or done.
            if (selOrder.element!!.driver_id > 0) {
                if (selOrder.element!!.isRunningOrder() || selOrder.element!!.isDoneOrder()) {
                    sel_order_menu_list.add(
                        ObjKeyObjectPair(
                            14, getString(R.string.order_menu_14), null
                        )
                    )
                }
            }
        }
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_SHOP)) {
            // The shop message entry needs a positive shop id and the same shared-order check used
            // for the state entries.
            if (selOrder.element!!.shop_id > 0 && selOrder.element!!.isUpdateShareOrder(
                    login_company_id,
                    appCore.appDoc.mOrderCompanyList
                )
            ) {
                sel_order_menu_list.add(
                    ObjKeyObjectPair(
                        15, getString(R.string.order_menu_15), null
                    )
                )
            }
        }

        /* 주문이력*/
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST)
            && selOrder.element!!.isUpdateShareOrder(
                login_company_id,
                appCore.appDoc.mOrderCompanyList
            )
        ) {
            // Order history entry, gated by the list authority and the shared-order check.
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    9, getString(R.string.order_menu_9), null
                )
            )
        }

        /* 전화연결 */
        if (!TsUtil.isEmptyString(selOrder.element!!.caller_id) && selOrder.element!!.isUpdateShareOrder(
                login_company_id,
                appCore.appDoc.mOrderCompanyList
            )
        ) {
            // Calling the caller needs a non-empty caller_id and the shared-order check, but no
            // authority.
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    10, getString(R.string.order_menu_10), null
                )
            )
        }
        // Calling the driver needs a non-empty contact number and a running or done order, with no
        // authority or company check.
        if (!TsUtil.isEmptyString(selOrder.element!!.driver_contact_num) && (selOrder.element!!.isRunningOrder() || selOrder.element!!.isDoneOrder())) {
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    12, getString(R.string.order_menu_12), null
                )
            )
        }

        /* 배차 */
        if (true == _is_baecha_driver) {
            // Entry 13 depends only on the caller's flag, with no authority check.
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    13, getString(R.string.order_menu_13), null
                )
            )
        }

        /* 기사 차단 목록
        * */
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT) && selOrder.element!!.isJasaOrder(
                login_company_id
            ) && selOrder.element!!.shop_id > 0
        ) {
            // Entry 19 requires shop edit authority, an order for which isJasaOrder is true for
            // the login company, and a positive shop id.
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    19, getString(R.string.order_menu_19), null
                )
            )
        }
        // The deny-list entry needs the authority and an assigned driver.
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.DRIVER_SHOP_DENY_LIST) && selOrder.element!!.driver_id > 0) {
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    16, getString(R.string.order_menu_16), null
                )
            )
        }

        /* 복사 추가 */
        if (appCore.appAuth.isHaveAuthority(ModelAuthority.ORDER_OBJ_ADD)
            && selOrder.element!!.isUpdateUseOrder(
                login_company_id,
                appCore.appDoc.mOrderCompanyList
            )
        ) {
            // Entries 17 and 18 share one condition and differ only in the state sent to
            // copyOrder.
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    17, getString(R.string.order_menu_17), null
                )
            )
            sel_order_menu_list.add(
                ObjKeyObjectPair(
                    18, getString(R.string.order_menu_18), null
                )
            )
        }


        // The grid layout is inflated against the current activity and later passed as the message
        // box's custom content view.
        val order_view = LayoutInflater.from(appCore.appCurrentActivity)
            .inflate(R.layout.layout_small_gridview, null)

        /* GridView 설정*/
        val gvwMenu = order_view.findViewById<GridView>(R.id.gvw_item)
        // The adapter receives the full entry list built above.
        gvwMenu.adapter = DlgGridViewMenuAdapter(appCore.appCurrentActivity, sel_order_menu_list)


        // Each tap is forwarded with the Context receiver and the shared order holder, so the
        // handler does not depend on this method's locals.
        gvwMenu.onItemClickListener = AdapterView.OnItemClickListener { parent, _view, _position, _id ->
            onOrderMenuItemClick(this@ShowOrderMenuDialog, selOrder, appCore, this@showOrderMenu, parent, _view, _position, _id)
        }


        // Message body starts with the order number; lines for shop and arrival location follow,
        // separated by newlines.
        var full_msg = "오더번호)" + _order.order_num
        /* 접수시간 ticks 표시 */
        if (appCore.appDoc.mOption and 0x10000 > 0) {
            // Inside the mOption bit test, the receipt time is appended only when date_2_ticks is
            // positive; the product with 1000L is computed as Long before formatting.
            if (_order.date_2_ticks > 0) {
                full_msg += " 접)" + TsUtil.getTimeStampToDateTime(_order.date_2_ticks * 1000L)
            }
        }
        full_msg += "\n출)" + _order.shop_name
        // Arrival text comes from TsUtil.getLocateAddress, which is given the view type from
        // appDoc and the order's name, address and alternative address.
        full_msg += "\n도)" + TsUtil.getLocateAddress(
            AppCore.getInstance().appDoc.mAddressViewType,
            _order.arv_locate_name, _order.arv_locate_address,
            _order.arv_locate_alternative_address
        )

        // With a driver selected, the driver's name line is placed before the whole summary, so it
        // appears first.
        if (m_sel_driver_id > 0) {
            full_msg = "선택기사)" + _driver_name + "\n" + full_msg
        }
        // The OK listener only clears the field; it does not call dismiss itself.
        m_custom_dlg = appCore.appCurrentActivity.createMessageBox(
            title,
            full_msg, object : CustomDialogListener {
                override fun onOkClickListener() {
                    this@ShowOrderMenuDialog.m_custom_dlg = null
                }

                override fun onCancelClickListener() {
                }

                override fun onCenterClickListener() {
                }
            }, order_view
        )
        // Showing happens after the field is assigned, so isShowDialog is true once the dialog is
        // up.
        m_custom_dlg?.show()
    }

    /**
     * Runs for every grid tap; the when branches use the same numbers as the keys added in
     * showOrderMenu, plus -1 and extra numbers (6 and 11) that showOrderMenu never adds.
     */
    private fun onOrderMenuItemClick(outer: ShowOrderMenuDialog, selOrder: Ref.ObjectRef<ObjOrder?>, appCore: AppCore, context: Context, parent: AdapterView<*>?, _view: View, _position: Int, _id: Long) {
        // The menu is closed before any branch runs, so a tap always leaves the menu, including
        // the branches that only show a toast.
        if (outer.isShowDialog) {
            outer.closeDialog()
        }
        // Every branch except -1 and the catch-all first checks that the order is still present
        // and shows the not-found toast when it is missing.
        when (_id.toInt()) {
            -1 -> appCore.appCurrentActivity.showMessageBox(context.getString(R.string.failed_sel_item))

            // * 주문정보 *//
            0 -> {
                // Branch 0 opens order detail.
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Uses appDoc.loginCompanyId here, while showOrderMenu read
                // selLoginCompany.company_id for the same checks.
                val login_company_id = appCore.appDoc.loginCompanyId
                val intent = Intent(appCore.appCurrentActivity, OrderDetailActivity::class.java)
                intent.putExtra(context.getString(R.string.key_order_id), selOrder.element!!.order_id)
                intent.putExtra(context.getString(R.string.key_company_name), selOrder.element!!.company_name)
                intent.putExtra(context.getString(R.string.key_company_id), selOrder.element!!.company_id)
                // The my-order extra is the same isUpdateUseOrder result that chose between the
                // two caption strings for entry 0.
                intent.putExtra(context.getString(R.string.key_my_order), selOrder.element!!.isUpdateUseOrder(login_company_id, appCore.appDoc.mOrderCompanyList))
                appCore.appCurrentActivity.startActivityWithFadeInOut(intent)
            }

            // * 주문복사 *//
            17 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Copies the order with the state ordinal of STATE_0; branch 18 sends STATE_2
                // instead.
                outer.copyOrder(selOrder.element!!.order_id, ORDER_STATE.STATE_0.ordinal)
            }
            18 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                outer.copyOrder(selOrder.element!!.order_id, ORDER_STATE.STATE_2.ordinal)
            }

            //* 기사 *//
            1 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Sends the current state_cd as the old state, STATE_0 as the new state, and no
                // extra data, without asking for confirmation.
                outer.changeOrderState(
                    selOrder.element!!.order_id, selOrder.element!!.state_cd,
                    ORDER_STATE.STATE_0.ordinal, 0, ""
                )
            }
            2 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Branch 2 builds a date/time chooser prefilled with the current local date and
                // time; the Ref holders let the picker callbacks and the OK listener share the
                // values.
                val calendar = GregorianCalendar()
                val year = Ref.IntRef()
                year.element = calendar[Calendar.YEAR]
                val month = Ref.IntRef()
                // Calendar.MONTH is zero-based, so 1 is added whenever it is shown or sent; month
                // element 0 appears as 1 and is formatted as 01.
                month.element = calendar[Calendar.MONTH]
                val day = Ref.IntRef()
                day.element = calendar[Calendar.DAY_OF_MONTH]
                val hour = Ref.IntRef()
                hour.element = calendar[Calendar.HOUR_OF_DAY]
                val minute = Ref.IntRef()
                minute.element = calendar[Calendar.MINUTE]
                val select_date_view = LayoutInflater.from(appCore.appCurrentActivity).inflate(R.layout.layout_reservation_order, null)

                val tvw_date = select_date_view.findViewById<TextView>(R.id.tvw_date)
                val tvw_time = select_date_view.findViewById<TextView>(R.id.tvw_time)
                tvw_date.text = String.format("%d년 %d월 %d일", year.element, month.element + 1, day.element)
                tvw_time.text = String.format("%d시 %d분", hour.element, minute.element)

                // Tapping either text opens a picker that writes back into the same holders and
                // refreshes that text.
                tvw_date.setOnClickListener { _view1 ->
                    outer.showDatePicker(appCore, year, month, day, tvw_date, _view1!!)
                }
                tvw_time.setOnClickListener { _view1 ->
                    outer.showTimePicker(
                        appCore, hour, minute, tvw_time, _view1!!
                    )
                }
                // The chooser view is the dialog's content; only OK sends a request.
                appCore.appCurrentActivity.showMessageBox(
                    context.getString(R.string.order_menu_2), "", context.getString(R.string.cancel), context.getString(R.string.ok), object : CustomDialogListener {
                        override fun onOkClickListener() {
                            // Sends STATE_1 with the chosen moment as extra text; for example hour
                            // 9 and minute 7 become 09:07 after the zero-padded date part.
                            outer.changeOrderState(
                                selOrder.element!!.order_id,
                                selOrder.element!!.state_cd,
                                ORDER_STATE.STATE_1.ordinal,
                                0,
                                String.format(
                                    "%04d-%02d-%02d %02d:%02d",
                                    year.element,
                                    month.element + 1,
                                    day.element,
                                    hour.element,
                                    minute.element
                                )
                            )
                        }

                        override fun onCancelClickListener() {
                        }

                        override fun onCenterClickListener() {
                        }
                    },
                    select_date_view
                )
            }
            3 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Branch 3 asks for confirmation, then moves the order to STATE_2.
                appCore.appCurrentActivity.showMessageBox(
                    context.getString(R.string.alert),
                    context.getString(R.string.text_order_state_chagne_request),
                    context.getString(R.string.cancel),
                    context.getString(R.string.ok),
                    object : CustomDialogListener {
                        override fun onOkClickListener() {
                            outer.changeOrderState(
                                selOrder.element!!.order_id, selOrder.element!!.state_cd,
                                ORDER_STATE.STATE_2.ordinal, 0, ""
                            )
                        }

                        override fun onCancelClickListener() {
                        }

                        override fun onCenterClickListener() {
                        }
                    }
                )
            }
            4 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // With a driver chosen in the menu call, the state change carries that driver id
                // as extra_data_int.
                if (outer.m_sel_driver_id > 0) {
                    outer.changeOrderState(
                        selOrder.element!!.order_id,
                        selOrder.element!!.state_cd,
                        ORDER_STATE.STATE_3.ordinal,
                        outer.m_sel_driver_id,
                        ""
                    )
                } else {
                    // Without a chosen driver, the order is handed to the app event
                    // DRIVER_BAECHA_STATE_3 instead of sending a request here.
                    appCore.notifyControllerEvent(APP_NOTIFY.DRIVER_BAECHA_STATE_3, selOrder.element)
                }
            }
            5 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Same pattern as branch 4, with STATE_4 and the matching event.
                if (outer.m_sel_driver_id > 0) {
                    outer.changeOrderState(
                        selOrder.element!!.order_id,
                        selOrder.element!!.state_cd,
                        ORDER_STATE.STATE_4.ordinal,
                        outer.m_sel_driver_id,
                        ""
                    )
                } else {
                    appCore.notifyControllerEvent(APP_NOTIFY.DRIVER_BAECHA_STATE_4, selOrder.element)
                }
            }
            6 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Same pattern with STATE_5; showOrderMenu does not add entry 6.
                if (outer.m_sel_driver_id > 0) {
                    outer.changeOrderState(
                        selOrder.element!!.order_id,
                        selOrder.element!!.state_cd,
                        ORDER_STATE.STATE_5.ordinal,
                        outer.m_sel_driver_id,
                        ""
                    )
                } else {
                    appCore.notifyControllerEvent(APP_NOTIFY.DRIVER_BAECHA_STATE_5, selOrder.element)
                }
            }
            7 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Branch 7 confirms, then sends STATE_6; branch 8 below does the same with
                // STATE_7.
                appCore.appCurrentActivity.showMessageBox(
                    context.getString(R.string.alert),
                    context.getString(R.string.text_order_state_chagne_done),
                    context.getString(R.string.cancel),
                    context.getString(R.string.ok),
                    object : CustomDialogListener {
                        override fun onOkClickListener() {
                            outer.changeOrderState(
                                selOrder.element!!.order_id, selOrder.element!!.state_cd,
                                ORDER_STATE.STATE_6.ordinal, 0, ""
                            )
                        }

                        override fun onCancelClickListener() {
                        }

                        override fun onCenterClickListener() {
                        }
                    }
                )
            }
            8 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                appCore.appCurrentActivity.showMessageBox(
                    context.getString(R.string.alert),
                    context.getString(R.string.text_order_state_chagne_cancel),
                    context.getString(R.string.cancel),
                    context.getString(R.string.ok),
                    object : CustomDialogListener {
                        override fun onOkClickListener() {
                            outer.changeOrderState(
                                selOrder.element!!.order_id, selOrder.element!!.state_cd,
                                ORDER_STATE.STATE_7.ordinal, 0, ""
                            )
                        }

                        override fun onCancelClickListener() {
                        }

                        override fun onCenterClickListener() {
                        }
                    }
                )
            }

            // * 주문이력 *//
            9 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Opens the order log screen with the order id and a title filled from the order's
                // business date, number and company name.
                val intent = Intent(appCore.appCurrentActivity, OrderLogListActivity::class.java)
                intent.putExtra(context.getString(R.string.key_order_id), selOrder.element!!.order_id)
                intent.putExtra(
                    context.getString(R.string.key_title),
                    String.format(context.getString(R.string.text_order_log_list), (selOrder.element as ObjOrder).order_biz_date, (selOrder.element as ObjOrder).order_num, (selOrder.element as ObjOrder).company_name)
                )
                appCore.appCurrentActivity.startActivityWithFadeInOut(intent)
            }

            // * 전화연결 *//
            10 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Branches 10, 11 and 12 each pass one phone field to actionCall: the caller, the
                // arrival person and the driver.
                appCore.appCurrentActivity.actionCall((selOrder.element as ObjOrder).caller_id)
            }
            11 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                appCore.appCurrentActivity.actionCall((selOrder.element as ObjOrder).arv_person_tel_num)
            }
            12 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                appCore.appCurrentActivity.actionCall((selOrder.element as ObjOrder).driver_contact_num)
            }
            13 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // A zero or negative value in either departure coordinate counts as no location,
                // and nothing else happens.
                if (0.0 >= selOrder.element!!.dpt_locate_crypt_x || 0.0 >= selOrder.element!!.dpt_locate_crypt_y) {
                    appCore.showToast(context.getString(R.string.failed_location_empty))
                    return
                }
                // With no assigned driver, the map list is replaced by this single order before
                // the map is shown.
                if (selOrder.element!!.driver_id <= 0) {
                    appCore.getAppDoc().mMapOrderList.clear()
                    appCore.getAppDoc().mMapOrderList.add(selOrder.element)
                    run {
                        // If the map activity is already current it is told by event to locate;
                        // otherwise the map class for the configured map type is started with map
                        // type extra 0.
                        if (appCore.appCurrentActivity is DriverControlMapActivity) {
                            appCore.notifyControllerEvent(APP_NOTIFY.START_LOCATE_MAP, null)
                        } else {
                            val map_intent = Intent(
                                appCore.appCurrentActivity,
                                TsUtil.getMapClass(appCore.appDoc.mMapType)
                            )
                            map_intent.putExtra(context.getString(R.string.key_map_type), 0)
                            appCore.appCurrentActivity.startActivityWithFadeInOut(map_intent)
                        }
                    }
                } else {
                    // With an assigned driver, the order is sent as a driver-location event
                    // instead of opening the map here.
                    appCore.notifyControllerEvent(APP_NOTIFY.DRIVER_LOCATE_REQUEST, selOrder.element)
                }
            }
            14 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Branches 14 and 15 open the message screens keyed by the order's driver id or
                // shop id.
                val intent = Intent(appCore.appCurrentActivity, MessageDriverDetailActivity::class.java)
                intent.putExtra(context.getString(R.string.key_driver_id), (selOrder.element as ObjOrder).driver_id)
                appCore.appCurrentActivity.startActivityWithFadeInOut(intent)
            }
            15 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                val intent = Intent(appCore.appCurrentActivity, MessageShopDetailActivity::class.java)
                intent.putExtra(context.getString(R.string.key_shop_id), (selOrder.element as ObjOrder).shop_id)
                appCore.appCurrentActivity.startActivityWithFadeInOut(intent)
            }

            // * deny_driver *//
            16 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                val current_activity = appCore.appCurrentActivity
                // Branch 16 asks for a memo before anything is sent.
                outer.showDenyMemoDialog(current_activity, selOrder.element as ObjOrder)
            }
            19 -> {
                if (null == selOrder.element) {
                    appCore.showToast(context.getString(R.string.failed_not_found_order))
                    return
                }
                // Branch 19 requests the order's shop by id.
                outer.loadShop(selOrder.element!!.shop_id)
            }
            else -> if (null == selOrder.element) {
                // Numbers with no branch of their own do nothing unless the order is missing.
                appCore.showToast(context.getString(R.string.failed_not_found_order))
            }
        }
    }

    /**
     * Shows a memo prompt naming the order's shop and driver; OK posts the deny entry with the
     * typed memo. The dialog is not stored in m_custom_dlg, so closeDialog does not affect it.
     */
    private fun showDenyMemoDialog(context: Context, objOrder: ObjOrder) {
        val title = context.getString(R.string.order_menu_16)
        val inputView = LayoutInflater.from(appCore!!.appCurrentActivity)
            .inflate(R.layout.layout_input_memo, null)
        val edtInputMemo = inputView.findViewById<EditText>(R.id.edt_input_memo)
        val msg = String.format(
            context.getString(R.string.text_deny_driver_register),
            objOrder.shop_name, objOrder.driver_name
        )
        // Forces AppCore non-null, so this throws if the singleton is gone.
        appCore!!.appCurrentActivity.createMessageBox(
            title,
            msg,
            context.getString(R.string.cancel),
            context.getString(R.string.ok),
            object : CustomDialogListener {
                override fun onOkClickListener() {
                    saveDenyDriver(
                        objOrder.shop_id,
                        objOrder.driver_id, edtInputMemo?.text?.toString() ?: ""
                    )
                }

                override fun onCancelClickListener() {
                }

                override fun onCenterClickListener() {
                }
            },
            inputView
        ).show()
    }


    /**
     * Show date picker dialog.
     *
     * @param _view view
     */
    private fun showDatePicker(appCore: AppCore, year: Ref.IntRef, month: Ref.IntRef, day: Ref.IntRef, tvDate: TextView, _view: View) {
        // The picker opens on the values last stored in the holders, so reopening shows the
        // previous choice.
        val datePickerDialog = DatePickerDialog(
            appCore.appCurrentActivity,
            DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, y: Int, m: Int, d: Int -> updateDateText(year, month, day, tvDate, datePicker, y, m, d) },
            year.element, month.element, day.element
        )
        datePickerDialog.show()
    }

    /**
     * Update date text.
     *
     * @param year  year
     * @param month month
     * @param day   day
     */
    private fun updateDateText(year: Ref.IntRef, month: Ref.IntRef, day: Ref.IntRef, tvDate: TextView, view: DatePicker?, _year: Int, _month: Int, _day: Int) {
        // Writes the picked values back into the shared holders that branch 2's OK listener
        // formats; month stays zero-based and only the display adds 1.
        year.element = _year
        month.element = _month
        day.element = _day
        tvDate.text = String.format("%d년 %d월 %d일", year.element, month.element + 1, day.element)
    }

    private fun showTimePicker(appCore: AppCore, hour: Ref.IntRef, minute: Ref.IntRef, tvTime: TextView, _view: View) {
        // The final false asks for the 12-hour picker; the callback still delivers hour_of_day in
        // 0 to 23, which is what gets stored.
        val timePickerDialog = TimePickerDialog(
            appCore.appCurrentActivity,
            TimePickerDialog.OnTimeSetListener { _view1: TimePicker?, h: Int, m: Int -> updateTimeText(hour, minute, tvTime, _view1, h, m) },
            hour.element, minute.element, false
        )
        timePickerDialog.show()
    }

    /**
     * Stores the 24-hour hour and the minute for the later request text and refreshes the label
     * without zero padding.
     */
    private fun updateTimeText(hour: Ref.IntRef, minute: Ref.IntRef, tvTime: TextView, view: TimePicker?, hour_of_day: Int, m: Int) {
        hour.element = hour_of_day
        minute.element = m
        tvTime.text = String.format("%d시 %d분", hour.element, minute.element)
    }

    /* http request */
    private fun changeOrderState(_order_id: Long, _order_state: Int, _new_state: Int, _extra_data_int: Int, _extara_data_var: String) {
        // The four request helpers share this sequence: force AppCore, flag the activity as
        // waiting, show loading, then post.
        val appCore = appCore!!

        // The waiting flag and loading indicator are set before the request is issued and are not
        // cleared in this class.
        appCore.appCurrentActivity.isWaitHttpRes = true
        appCore.appCurrentActivity.displayLoading(true)

        // Values are joined into key=value strings as given, with no encoding, so extra_data_var
        // is posted exactly as formatted by the caller.
        val post_var = arrayOf(
            "order_id=" + _order_id,
            "req_old_state_cd=" + _order_state,
            "req_new_state_cd=" + _new_state,
            "extra_data_int=" + _extra_data_int,
            "extra_data_var=" + _extara_data_var
        )
        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE,
            null,
            post_var,
            null,
            false,
            null
        )
    }


    private fun copyOrder(_order_id: Long, _order_state: Int) {
        val appCore = appCore!!

        appCore.appCurrentActivity.isWaitHttpRes = true
        appCore.appCurrentActivity.displayLoading(true)

        // Sends the source order id and the state ordinal the copy should take.
        val post_var = arrayOf(
            "order_id=" + _order_id,
            "state_cd=" + _order_state,
        )
        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.ORDER_OBJ_COPY,
            null,
            post_var,
            null,
            false,
            null
        )
    }

    private fun loadShop(_shop_id: Int) {
        val appCore = appCore!!

        appCore.appCurrentActivity.isWaitHttpRes = true
        appCore.appCurrentActivity.displayLoading(true)

        // Only the shop id is posted.
        val post_var = arrayOf(
            "shop_id=" + _shop_id
        )
        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.SHOP_OBJ_LOAD,
            null,
            post_var,
            null,
            false,
            null
        )
    }

    private fun saveDenyDriver(_shop_id: Int, _driver_id: Int, _memo: String) {
        val appCore = appCore!!

        appCore.appCurrentActivity.isWaitHttpRes = true
        appCore.appCurrentActivity.displayLoading(true)

        // Posts the shop, the driver to deny and the memo text, which may be empty.
        val post_var = arrayOf(
            "shop_id=" + _shop_id,
            "deny_driver_id=" + _driver_id,
            "deny_memo=" + _memo
        )
        appCore.onRequestJsonData(
            ProtocolHttpRest.HTTP.SHOP_DENY_DRIVER_OBJ_SAVE,
            null,
            post_var,
            null,
            false,
            null
        )
    }
}
