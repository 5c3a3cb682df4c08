/*
 * Lets a user view and edit two groups of server-side settings for one company: additional-cost
 * options for shop orders, and the delayed and minimum pickup-time options of the operating call
 * state. Loading is chained: the call state is requested first, and its JSON response, delivered
 * through onRecvControllerEvent and dispatchHttpResult, triggers the shop-order-setup request.
 * Saving runs the other way: the shop order setup is sent, its response triggers the call-state
 * save, and that response shows the server's message. Results are read from appCore.appDoc rather
 * than from the response object, and one selectDialog field is shared by every picker dialog.
 */
package norsaria.companyuser.mobileapp.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.floatingactionbutton.FloatingActionButton

import norsaria.companyuser.mobileapp.R
import norsaria.companyuser.mobileapp.custom.CustomDialog
import norsaria.companyuser.mobileapp.custom.CustomDialogListener
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView
import norsaria.companyuser.mobileapp.event.IAppNotify
import norsaria.companyuser.mobileapp.`object`.ObjKeyStringPair
import norsaria.companyuser.mobileapp.`object`.ObjRegCompanyList
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.companyuser.mobileapp.tsutility.TsUtil
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanySelectAdapter
import norsaria.companyuser.mobileapp.ui.base.BaseActivity

/**
 * Registers itself as the click listener for the toolbar back layout, the company label, the
 * measure and pickup-time labels, and the save and close buttons.
 */
class SimpleDelayOrderSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Starts at 0 and is set from appDoc.selLoginCompany in onCreate, then replaced by any company
     * chosen in the search dialog. Every request sends it as company_id, and a value of 0 or less
     * stops onCreate and skips the shop-order-setup load.
     */
    private var companyId: Int = 0
    private var companyName: String = ""

    /**
     * The single picker or search dialog currently open. Each show method dismisses and clears the
     * previous one before building a new one, and OK or an item choice resets it to null.
     */
    private var selectDialog: CustomDialog? = null
    private var selCompanyView: TextView? = null
    private var companyNameView: TextView? = null
    private var additionalCostSwitch: Switch? = null
    private var additionalCostByDaySwitch: Switch? = null
    private var additionalCostByTimeSwitch: Switch? = null
    private var additionalCostByWeatherSwitch: Switch? = null
    private var additionalCostByExtraSwitch: Switch? = null
    private var additionalCostEdit: EditText? = null
    private var additionalCostMemoEdit: EditText? = null
    private var useDelayPickupTimeSwitch: Switch? = null
    private var useMinPickupTimeSwitch: Switch? = null
    private var includeSubSwitch: Switch? = null
    private var delayPickupTimeView: TextView? = null
    private var minPickupTimeView: TextView? = null
    private var additionalCostMeasureView: TextView? = null

    private var saveButton: Button? = null
    private var closeButton: Button? = null

    /**
     * Entries currently chosen from the selection lists. Their key is sent on save, and when an
     * entry is null the request sends 0 instead. They are filled both from loaded data and from
     * the picker dialogs.
     */
    private var additionalCostMeasure: ObjKeyStringPair? = null
    private var delayPickupTime: ObjKeyStringPair? = null
    private var minPickupTime: ObjKeyStringPair? = null
    /**
     * Held while populateCompanyList clears and refills companyAdapter, so refills done through it
     * do not interleave their clearItem and addItem calls.
     */
    private val listLock = Any()
    /**
     * Created on the first company search and reused afterwards; its items are rebuilt on every
     * keystroke in the search box.
     */
    private var companyAdapter: RecycleViewCompanySelectAdapter? = null

    /**
     * Refreshes both company labels, then restarts the whole load chain for companyId, so picking
     * another company reloads every setting shown on screen.
     */
    private fun showCompanyInfo() {
        selCompanyView?.setText(this.companyName)
        companyNameView?.setText(this.getString(R.string.company_shop_order_set_up_01) + " - " + this.companyName)
        requestCallStateLoad()
    }

    /**
     * Hides the action bar's built-in title, logo and up arrow, and uses the toolbar's own title
     * view and back layout instead. Nothing is set up when no support action bar exists.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
            toolbar.findViewById<TextView>(R.id.toolbar_title).setText(R.string.title_activity_company_shop_order_set_up)
            toolbar.findViewById<LinearLayout>(R.id.toolbar_btn_back).setOnClickListener(this)
        }
    }

    /**
     * Must run after setContentView, since every view is looked up in that layout; the double-bang
     * calls throw if a clickable view is absent. Ends by calling showCompanyInfo, which sends the
     * first load request.
     */
    private fun bindViews() {
        selCompanyView = findViewById(R.id.tvw_sel_company)
        companyNameView = findViewById(R.id.tvw_company_name)
        additionalCostSwitch = findViewById(R.id.switch_additional_cost)
        additionalCostByDaySwitch = findViewById(R.id.switch_additional_cost_by_day)
        additionalCostByTimeSwitch = findViewById(R.id.switch_additional_cost_by_time)
        additionalCostByWeatherSwitch = findViewById(R.id.switch_additional_cost_by_weather)
        additionalCostByExtraSwitch = findViewById(R.id.switch_additional_cost_by_extra)
        additionalCostEdit = findViewById(R.id.edt_additional_cost)
        additionalCostMeasureView = findViewById(R.id.tvw_additional_cost_measure)
        additionalCostMemoEdit = findViewById(R.id.edt_additional_cost_memo)
        useDelayPickupTimeSwitch = findViewById(R.id.switch_use_delay_pikup_time_type_cd)
        delayPickupTimeView = findViewById(R.id.tvw_delay_pikup_time_value)
        useMinPickupTimeSwitch = findViewById(R.id.switch_use_min_pikup_time_type_cd)
        includeSubSwitch = findViewById(R.id.switch_is_include_sub)
        minPickupTimeView = findViewById(R.id.tvw_min_pikup_time_value)
        saveButton = findViewById(R.id.btn_company_save)
        closeButton = findViewById(R.id.btn_close)

        selCompanyView!!.setOnClickListener(this)
        additionalCostMeasureView!!.setOnClickListener(this)
        saveButton!!.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)
        delayPickupTimeView!!.setOnClickListener(this)
        minPickupTimeView!!.setOnClickListener(this)

        // Turning the extra-cost switch on or off enables or disables the cost amount, measure and
        // memo fields, including when applyShopOrderSetup sets the switch from loaded data.
        additionalCostByExtraSwitch?.setOnCheckedChangeListener { _, isChecked ->
            setAdditionalCostEnabled(isChecked)
        }

        showCompanyInfo()
    }

    private fun setAdditionalCostEnabled(enabled: Boolean) {
        additionalCostMeasureView?.setEnabled(enabled)
        additionalCostEdit?.setEnabled(enabled)
        additionalCostMemoEdit?.setEnabled(enabled)
    }

    /**
     * An empty search text matches every company. Otherwise a substring of company_num matches,
     * and failing that the name is tested by TsUtil.isTextSearch. For example, searching "12"
     * keeps a company numbered "A1203" without looking at its name.
     */
    private fun matchesSearch(item: ObjRegCompanyList.Item, searchText: String): Boolean {
        if (searchText == "") {
            return true
        }
        if (item.company_num.contains(searchText)) {
            return true
        }
        return TsUtil.isTextSearch(item.company_name, searchText)
    }

    /**
     * Routes each JSON response by its procName; notify is not consulted here. A null respObj is
     * ignored, and respObj is cast directly, so every payload reaching here has to be a
     * ProtocolHttpRest. Unknown procNames do nothing.
     */
    private fun dispatchHttpResult(notify: IAppNotify.APP_NOTIFY?, respObj: Any?) {
        if (respObj == null) {
            return
        }
        val protocol = respObj as ProtocolHttpRest
        when (protocol.procName) {
            ProtocolHttpRest.HTTP.COMPANY_OPERATING_CALL_STATE_OBJ_LOAD -> applyCallStateResult()
            ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_SETUP_OBJ_LOAD -> applyShopOrderSetup()
            ProtocolHttpRest.HTTP.COMPANY_OPERATING_CALL_STATE_OBJ_SAVE -> applyProcedureResult()
            // After the shop order setup is saved, the call state is saved as well
            ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_SETUP_OBJ_SAVE -> requestCallStateSave()
            else -> {
            }
        }
    }

    /**
     * Clears the wait flag and spinner, then fills the pickup-time switches and values from
     * appDoc.mCompanyCallState. Values are found by key in mDlgSelListMinPickUpRequestTime. When a
     * key is not in that list, the field becomes null while the label keeps its old text, so a
     * later save sends 0 for it. Always continues with the shop-order-setup load, even when no
     * call state was loaded.
     */
    private fun applyCallStateResult() {
        setWaitHttpRes(false)
        displayLoading(false)
        val state = appCore.appDoc.mCompanyCallState
        if (state != null) {
            // A type code above 0 counts as on; 0 or a negative code leaves the switch off.
            useDelayPickupTimeSwitch!!.setChecked(state.use_delay_pickup_time_type_cd > 0)
            delayPickupTime = appCore.appDoc.mDlgSelListMinPickUpRequestTime.getObject(state.use_delay_pickup_time_value)
            if (delayPickupTime != null) {
                delayPickupTimeView!!.setText(delayPickupTime!!.value)
            }
            useMinPickupTimeSwitch!!.setChecked(state.use_min_pickup_time_type_cd > 0)
            minPickupTime = appCore.appDoc.mDlgSelListMinPickUpRequestTime.getObject(state.use_min_pickup_time_value)
            if (minPickupTime != null) {
                minPickupTimeView!!.setText(minPickupTime!!.value)
            }
        }
        requestShopOrderSetupLoad()
    }

    /**
     * Shows the save outcome message from appDoc.mProcedureResult. With ret_cd above 0, the
     * dialog's OK clears the result and leaves the screen. With 0 or below, the message is shown
     * and the result is cleared at once, keeping the user on the form. A missing result only hides
     * the spinner.
     */
    private fun applyProcedureResult() {
        setWaitHttpRes(false)
        displayLoading(false)
        val result = appCore.appDoc.mProcedureResult ?: return
        val code = result.ret_cd
        val message = result.ret_msg
        if (code > 0) {
            showMessageBox(message, object : CustomDialogListener {
                override fun onOkClickListener() {
                    appCore.appDoc.mProcedureResult = null
                    onBackPressed()
                }

                override fun onCancelClickListener() {}
                override fun onCenterClickListener() {}
            })
            return
        }
        showMessageBox(message)
        appCore.appDoc.mProcedureResult = null
    }

    /**
     * Each bit of additional_cost_flag drives one switch: 0x01 additionalCostSwitch, 0x02 ByDay,
     * 0x04 ByTime, 0x08 ByExtra, 0x10 ByWeather. For example, a flag of 0x0B (11) turns on the
     * general, day and extra switches and leaves time and weather off. requestShopOrderSetupSave
     * rebuilds the same bit layout, so both must change together.
     */
    private fun applyShopOrderSetup() {
        setWaitHttpRes(false)
        displayLoading(false)
        val setup = appCore.appDoc.mCompanyShopOrderSetup ?: return
        val additionalCostFlag = setup.additional_cost_flag
        additionalCostSwitch!!.setChecked(additionalCostFlag and 0x01 > 0)
        additionalCostByDaySwitch!!.setChecked(additionalCostFlag and 0x02 > 0)
        additionalCostByTimeSwitch!!.setChecked(additionalCostFlag and 0x04 > 0)
        additionalCostByExtraSwitch!!.setChecked(additionalCostFlag and 0x08 > 0)
        additionalCostByWeatherSwitch!!.setChecked(additionalCostFlag and 0x10 > 0)
        additionalCostEdit?.setText("" + setup.additional_cost)
        additionalCostMemoEdit?.setText("" + setup.additional_cost_memo)
        // The measure key is looked up in mDlgSelListAmountMeasure; an unknown key leaves
        // additionalCostMeasure null, so saving sends 0.
        additionalCostMeasure = appCore.appDoc.mDlgSelListAmountMeasure.getObject(setup.additional_cost_measure)
        if (additionalCostMeasure != null) {
            additionalCostMeasureView!!.setText(additionalCostMeasure!!.value)
        }
        // Enabling is set here as well as by the switch listener, because setChecked fires the
        // listener only when the state actually changes; this keeps the fields in step with the
        // extra switch either way.
        additionalCostMeasureView?.setEnabled(additionalCostByExtraSwitch!!.isChecked)
        additionalCostEdit?.setEnabled(additionalCostByExtraSwitch!!.isChecked)
        additionalCostMemoEdit?.setEnabled(additionalCostByExtraSwitch!!.isChecked)
    }

    /**
     * Turns on the spinner and the wait flag before sending; applyCallStateResult turns both off
     * when the response arrives. Parameters are plain name=value strings.
     */
    private fun requestCallStateLoad() {
        displayLoading(true)
        setWaitHttpRes(true)
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OPERATING_CALL_STATE_OBJ_LOAD, null, arrayOf("company_id=" + companyId), null, false, null)
    }

    /**
     * Runs only as the second step of saving, after the shop-order-setup save responds. It resends
     * the loaded call state with only the pickup-time fields and is_include_sub taken from the
     * form, so fields this screen does not show keep their loaded values. Without a loaded call
     * state it just hides the spinner.
     */
    private fun requestCallStateSave() {
        val state = appCore.appDoc.mCompanyCallState ?: run {
            displayLoading(false)
            return
        }
        val callAutoState1Count = state.call_auto_state_1_count
        val callAutoState2Count = state.call_auto_state_2_count
        val callStateType = appCore.appDoc.mDlgSelListCallStateType.getObject(state.call_state_type_cd)
        val sourceFlag = state.call_state_flag
        // Copies bits 0x01 to 0x40 of the loaded flag and drops every higher bit, the same as
        // sourceFlag and 0x7F; for example, 0xC5 becomes 0x45.
        val callStateFlag = 0 or
                (if (sourceFlag and 0x01 > 0) 1 else 0) or
                (if (sourceFlag and 0x02 > 0) 2 else 0) or
                (if (sourceFlag and 0x04 > 0) 4 else 0) or
                (if (sourceFlag and 0x08 > 0) 8 else 0) or
                (if (sourceFlag and 0x10 > 0) 0x10 else 0) or
                (if (sourceFlag and 0x20 > 0) 0x20 else 0) or
                (if (sourceFlag and 0x40 > 0) 0x40 else 0)
        // Skips the save when another request is still awaited.
        if (isWaitHttpRes()) {
            return
        }
        setWaitHttpRes(true)
        // call_state_type_cd sends the key of the matching entry in mDlgSelListCallStateType, or 0
        // when the loaded code has no entry. Switches and use_shop_order_register_type_cd are sent
        // as 1 or 0.
        val params = arrayOf(
            "company_id=" + companyId,
            "call_state_flag=" + callStateFlag,
            "call_auto_state_1_count=" + callAutoState1Count,
            "call_auto_state_2_count=" + callAutoState2Count,
            "call_state_type_cd=" + (callStateType?.key ?: 0),
            "use_delay_pickup_time_type_cd=" + (if (useDelayPickupTimeSwitch?.isChecked() == true) 1 else 0),
            "use_delay_pickup_time_value=" + (if (delayPickupTime != null) delayPickupTime!!.key else 0),
            "use_min_pickup_time_type_cd=" + (if (useMinPickupTimeSwitch?.isChecked() == true) 1 else 0),
            "use_min_pickup_time_value=" + (if (minPickupTime != null) minPickupTime!!.key else 0),
            "use_shop_order_register_type_cd=" + if (state.use_shop_order_register_type_cd > 0) 1 else 0,
            "is_include_sub=" + if (includeSubSwitch?.isChecked() == true) 1 else 0
        )
        // Its response is routed to applyProcedureResult, which hides the spinner and shows the
        // server message.
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OPERATING_CALL_STATE_OBJ_SAVE, null, params, null, false, null)
    }

    /**
     * First step of saving, started by the save button; it is ignored while a response is awaited.
     */
    private fun requestShopOrderSetupSave() {
        if (isWaitHttpRes()) {
            return
        }
        displayLoading(true)
        // Cost text is parsed with commas removed and an empty box read as 0, so "1,500" sends
        // 1500. Text that still fails to parse, such as "12a" or a number beyond Int range, leaves
        // additionalCost at 0 without telling the user.
        var additionalCost = 0
        val costEdit = additionalCostEdit!!
        try {
            var costText = costEdit.text.toString()
            if (costText == "") {
                costText = "0"
            }
            costText = costText.replace(",", "")
            additionalCost = costText.toInt()
        } catch (ignored: NumberFormatException) {
        }
        val additionalCostMemo = additionalCostMemoEdit!!.text.toString()
        val additionalCostMeasureKey = if (additionalCostMeasure != null) additionalCostMeasure!!.key else 0
        // Bits are built to match the layout read in applyShopOrderSetup; for example, with only
        // the day and extra switches on, the flag is 0x02 or 0x08 = 0x0A (10).
        var additionalCostFlag = 0
        if (additionalCostSwitch?.isChecked() == true) {
            additionalCostFlag = additionalCostFlag or 0x01
        }
        if (additionalCostByDaySwitch?.isChecked() == true) {
            additionalCostFlag = additionalCostFlag or 0x02
        }
        if (additionalCostByTimeSwitch?.isChecked() == true) {
            additionalCostFlag = additionalCostFlag or 0x04
        }
        if (additionalCostByExtraSwitch?.isChecked() == true) {
            additionalCostFlag = additionalCostFlag or 0x08
        }
        if (additionalCostByWeatherSwitch?.isChecked() == true) {
            additionalCostFlag = additionalCostFlag or 0x10
        }
        // The memo is appended as typed into its name=value string.
        val params = arrayOf(
            "company_id=" + companyId,
            "additional_cost_flag=" + additionalCostFlag,
            "additional_cost=" + additionalCost,
            "additional_cost_measure=" + additionalCostMeasureKey,
            "additional_cost_memo=" + additionalCostMemo,
            "is_include_sub=" + if (includeSubSwitch?.isChecked() == true) 1 else 0
        )
        // The spinner turned on above stays on until the call-state save answer reaches
        // applyProcedureResult.
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_SETUP_OBJ_SAVE, null, params, null, false, null)
    }

    /**
     * Second step of loading, called from applyCallStateResult. With no valid companyId it sends
     * nothing, and the spinner stays off because applyCallStateResult already hid it.
     */
    private fun requestShopOrderSetupLoad() {
        if (companyId <= 0) {
            return
        }
        setWaitHttpRes(true)
        displayLoading(true)
        val params = arrayOf("company_id=" + companyId)
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_SETUP_OBJ_LOAD, null, params, null, false, null)
    }

    /**
     * Refills companyAdapter with the companies from appDoc.mRegCompanyList that match searchText,
     * so companyAdapter must already exist. Returns true whenever the full list has at least one
     * company, even if the filter matched none. Only a missing or empty list closes the open
     * dialog, shows a toast and returns false.
     */
    private fun populateCompanyList(searchText: String): Boolean {
        val companyList = appCore.appDoc.mRegCompanyList
        if (companyList != null) {
            val items = companyList.list
            if (items != null) {
                synchronized(listLock) {
                    companyAdapter!!.clearItem()
                    for (item in items) {
                        // Null entries in the list are skipped.
                        if (item == null) {
                            continue
                        }
                        if (matchesSearch(item, searchText)) {
                            companyAdapter!!.addItem(item)
                        }
                    }
                }
            }
            companyAdapter!!.notifyDataSetChanged()
            if (items != null && items.size != 0) {
                return true
            }
        }
        if (selectDialog != null && selectDialog!!.isShowing()) {
            selectDialog!!.dismiss()
        }
        selectDialog = null
        appCore.showToast(getString(R.string.failed_company_size_0))
        return false
    }

    /**
     * Replaces any open dialog with a list of amount-measure choices. Choosing a row calls
     * onMeasureSelected, and OK only clears selectDialog without changing the choice.
     */
    private fun showMeasureDialog() {
        if (selectDialog != null && selectDialog!!.isShowing()) {
            selectDialog!!.dismiss()
        }
        selectDialog = null

        val inflater = LayoutInflater.from(this)
        val selectView = inflater.inflate(R.layout.layout_listview, null)
        val listView = selectView.findViewById<ListView>(R.id.lvw_item)
        val adapter = DlgKeyStringPairAdapter(appCore.appCurrentActivity, appCore.appDoc.mDlgSelListAmountMeasure.list)
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onMeasureSelected(parent, view, position, id)
        }

        selectDialog = createMessageBox(getString(R.string.choose), "", object : CustomDialogListener {
            override fun onOkClickListener() {
                selectDialog = null
            }

            override fun onCancelClickListener() {}
            override fun onCenterClickListener() {}
        }, selectView)
        if (selectDialog != null) {
            selectDialog!!.show()
        }
    }

    /**
     * Closes the dialog, then looks up the choice by passing the adapter's row id, not the
     * position, to getObject. An id of -1 shows a failure message instead. The label is updated
     * through runOnUiThread of appCore's current activity.
     */
    private fun onMeasureSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (selectDialog!!.isShowing()) {
            selectDialog!!.dismiss()
            selectDialog = null
        }
        val index = id.toInt()
        if (-1 != index) {
            additionalCostMeasure = appCore.appDoc.mDlgSelListAmountMeasure.getObject(index)
            appCore.getAppCurrentActivity().runOnUiThread { updateMeasureText() }
            return
        }
        appCore.getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item))
    }

    private fun updateMeasureText() {
        if (additionalCostMeasure != null) {
            additionalCostMeasureView?.setText(additionalCostMeasure!!.value)
        }
    }

    /**
     * Works like showMeasureDialog but offers mDlgSelListMinPickUpRequestTime, the same list used
     * by showMinPickupDialog, so both pickup values share one set of choices.
     */
    private fun showDelayPickupDialog() {
        if (selectDialog != null && selectDialog!!.isShowing()) {
            selectDialog!!.dismiss()
        }
        selectDialog = null

        val inflater = LayoutInflater.from(this)
        val selectView = inflater.inflate(R.layout.layout_listview, null)
        val listView = selectView.findViewById<ListView>(R.id.lvw_item)
        val adapter = DlgKeyStringPairAdapter(appCore.appCurrentActivity, appCore.appDoc.mDlgSelListMinPickUpRequestTime.list)
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onDelayPickupSelected(parent, view, position, id)
        }

        selectDialog = createMessageBox(getString(R.string.choose), "", object : CustomDialogListener {
            override fun onOkClickListener() {
                selectDialog = null
            }

            override fun onCancelClickListener() {}
            override fun onCenterClickListener() {}
        }, selectView)
        if (selectDialog != null) {
            selectDialog!!.show()
        }
    }

    /**
     * Same lookup as onMeasureSelected, but sets the label directly on the calling thread. The
     * chosen key is only sent later, by requestCallStateSave.
     */
    private fun onDelayPickupSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (selectDialog!!.isShowing()) {
            selectDialog!!.dismiss()
            selectDialog = null
        }
        val index = id.toInt()
        if (-1 != index) {
            delayPickupTime = appCore.appDoc.mDlgSelListMinPickUpRequestTime.getObject(index)
            delayPickupTimeView?.setText(delayPickupTime?.value)
            return
        }
        appCore.getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item))
    }

    /**
     * Differs from showDelayPickupDialog only in routing a chosen row to onMinPickupSelected.
     */
    private fun showMinPickupDialog() {
        if (selectDialog != null && selectDialog!!.isShowing()) {
            selectDialog!!.dismiss()
        }
        selectDialog = null

        val inflater = LayoutInflater.from(this)
        val selectView = inflater.inflate(R.layout.layout_listview, null)
        val listView = selectView.findViewById<ListView>(R.id.lvw_item)
        val adapter = DlgKeyStringPairAdapter(appCore.appCurrentActivity, appCore.appDoc.mDlgSelListMinPickUpRequestTime.list)
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onMinPickupSelected(parent, view, position, id)
        }

        selectDialog = createMessageBox(getString(R.string.choose), "", object : CustomDialogListener {
            override fun onOkClickListener() {
                selectDialog = null
            }

            override fun onCancelClickListener() {}
            override fun onCenterClickListener() {}
        }, selectView)
        if (selectDialog != null) {
            selectDialog!!.show()
        }
    }

    /**
     * An id of -1 keeps the previous minPickupTime and shows a failure message.
     */
    private fun onMinPickupSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (selectDialog!!.isShowing()) {
            selectDialog!!.dismiss()
            selectDialog = null
        }
        val index = id.toInt()
        if (-1 != index) {
            minPickupTime = appCore.appDoc.mDlgSelListMinPickUpRequestTime.getObject(index)
            minPickupTimeView?.setText(minPickupTime?.value)
            return
        }
        appCore.getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item))
    }

    /**
     * Opens a dialog where typing filters the registered companies and tapping one switches this
     * screen to that company. Does nothing when no company list has been loaded. The search box is
     * passed as the dialog's content, and the result list is added only after the dialog is
     * showing.
     */
    private fun showCompanySearchDialog() {
        if (appCore.appDoc.mRegCompanyList == null) {
            return
        }
        val dialogTitle = getString(R.string.title_activity_user_company_check)

        val searchInflater = LayoutInflater.from(appCore.appCurrentActivity)
        val searchView = searchInflater.inflate(R.layout.layout_text_search, null)
        val searchEditText = searchView.findViewById<EditText>(R.id.edt_input_text)
        searchView.findViewById<FloatingActionButton>(R.id.btn_text_clear).setOnClickListener {
            searchEditText.setText("")
        }
        // Every keystroke refilters the whole list through populateCompanyList; if the list has
        // become empty, that call closes this dialog.
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                populateCompanyList(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })

        val dialogInflater = LayoutInflater.from(appCore.appCurrentActivity)
        val dialogView = dialogInflater.inflate(R.layout.layout_company_select_listview, null)
        val recyclerView = dialogView.findViewById<CustomRecyclerView>(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.setEmptyView(dialogView.findViewById(R.id.lay_empty_recycler_view))
        recyclerView.layoutManager = CustomLinearLayoutManager(this)

        // The adapter is created once and kept, so later searches reuse it, and its click listener
        // is set again each time.
        if (companyAdapter == null) {
            companyAdapter = RecycleViewCompanySelectAdapter(this, null)
        }
        // Fills the list using the current search text, which is empty at this point, so every
        // company is shown first. When there is no company, the toast has already been shown and
        // no dialog opens.
        if (!populateCompanyList(searchEditText.text.toString())) {
            return
        }
        recyclerView.adapter = companyAdapter
        // Picking a company closes the dialog, takes its id and name, and reloads both settings
        // groups for it through showCompanyInfo. A position with no item does nothing further.
        companyAdapter?.setOnEntryClickListener(object : RecycleViewCompanySelectAdapter.OnEntryClickListener {
            override fun onEntryClick(view: View?, viewType: Int, position: Int) {
                if (selectDialog != null && selectDialog!!.isShowing()) {
                    selectDialog!!.dismiss()
                    selectDialog = null
                }
                val selected = (if (companyAdapter != null) companyAdapter!!.getItemAt(position) else null) ?: return
                companyId = selected.company_id
                companyName = selected.company_name
                showCompanyInfo()
            }
        })

        selectDialog = appCore.appCurrentActivity.createMessageBox(dialogTitle, "", getString(R.string.close), object : CustomDialogListener {
            override fun onOkClickListener() {
                selectDialog = null
            }

            override fun onCancelClickListener() {}
            override fun onCenterClickListener() {}
        }, searchView)
        if (selectDialog != null) {
            selectDialog!!.show()
        }
        // The recycler list is added only if show left the dialog visible, and is made focusable
        // so it can take focus in touch mode.
        if (selectDialog != null && selectDialog!!.isShowing()) {
            selectDialog!!.addView(dialogView)
            dialogView.isFocusable = true
            dialogView.isFocusableInTouchMode = true
        }
    }

    /**
     * Both the toolbar back layout and the close button leave the screen without saving; ids not
     * listed are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.toolbar_btn_back, R.id.btn_close -> onBackPressed()
            R.id.btn_company_save -> requestShopOrderSetupSave()
            R.id.tvw_sel_company -> showCompanySearchDialog()
            R.id.tvw_additional_cost_measure -> showMeasureDialog()
            R.id.tvw_delay_pikup_time_value -> showDelayPickupDialog()
            R.id.tvw_min_pikup_time_value -> showMinPickupDialog()
            else -> {
            }
        }
    }

    /**
     * The layout is set before the checks. The screen closes itself when checkAppLife fails (after
     * calling checkAppErrorExit), when no login company is selected, or when that company's id is
     * 0 or less. bindViews runs before setupToolbar and already sends the first load request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_order_setting)

        if (!checkAppLife()) {
            checkAppErrorExit()
            return
        }
        if (appCore.appDoc.selLoginCompany == null) {
            onBackPressed()
            return
        }

        val selectedCompany = appCore.appDoc.selLoginCompany
        companyId = selectedCompany.company_id
        companyName = selectedCompany.company_name
        if (companyId <= 0) {
            onBackPressed()
            return
        }

        bindViews()
        setupToolbar()
    }

    /**
     * Only WEB_RECV_JSON events that arrive while the app is not exiting and this activity is
     * visible are handled here; every other event goes to BaseActivity.
     */
    override fun onRecvControllerEvent(notify: IAppNotify.APP_NOTIFY?, respObj: Any?) {
        if (appCore == null || appCore.isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, respObj)
            return
        }
        if (notify != IAppNotify.APP_NOTIFY.WEB_RECV_JSON) {
            super.onRecvControllerEvent(notify, respObj)
            return
        }
        dispatchHttpResult(notify, respObj)
    }
}
