/*
 * Shows a company's delivery locates in two lists, one for locates whose flag has bit 0x01 clear
 * and one for locates where it is set, and lets the user move a selected locate between them,
 * clear all flags or save a memo. Every action sends a request through appCore with the current
 * companyId. Replies return through onRecvControllerEvent into handleHttpResult, which reads the
 * result from appCore.appDoc rather than from the event object. A locate list reply fills both
 * adapters and then requests the memo. A flag or save reply reports the outcome and requests the
 * list again, so the lists are rebuilt after every change.
 */
package norsaria.companyuser.mobileapp.ui

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import com.google.android.material.floatingactionbutton.FloatingActionButton

import norsaria.companyuser.mobileapp.R
import norsaria.companyuser.mobileapp.custom.CustomDialog
import norsaria.companyuser.mobileapp.custom.CustomDialogListener
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView
import norsaria.companyuser.mobileapp.databinding.ActivityCompanyDeliveryLocateExceptSetupBinding
import norsaria.companyuser.mobileapp.event.IAppNotify
import norsaria.companyuser.mobileapp.`object`.ObjDeliveryLocate
import norsaria.companyuser.mobileapp.`object`.ObjRegCompanyList
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.companyuser.mobileapp.tsutility.TsUtil
import norsaria.companyuser.mobileapp.ui.adapter.LocateItemAdapter
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanySelectAdapter
import norsaria.companyuser.mobileapp.ui.base.BaseActivity

class CompanyDeliveryLocateExceptActivity : BaseActivity() {

    /**
     * The first access calls setContentView and inflates the layout, so the layout is only set
     * once something touches binding; in onCreate that happens at the company name line, and only
     * when the app-life check passes.
     */
    private val binding: ActivityCompanyDeliveryLocateExceptSetupBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_company_delivery_locate_except_setup)
    }

    /**
     * Sent as company_id in every request; it is 0 until onCreate copies the logged-in company,
     * and it changes again when a company is picked in the dialog.
     */
    private var companyId = 0
    private var companyName = ""
    /**
     * Kept so filterCompanies and onCompanySelected can dismiss the open dialog; it is reset to
     * null whenever the dialog is closed through this class.
     */
    private var companyDialog: CustomDialog? = null
    /**
     * Last row tapped in either list; the move buttons act on it, and it is reset to null on every
     * list refresh because positions change.
     */
    private var selectedLocate: ObjDeliveryLocate? = null
    /**
     * Sent as except_flag with the memo save; this class only reads it, so it goes out as 0.
     */
    private var exceptFlag = 0

    private var companyAdapter: RecycleViewCompanySelectAdapter? = null
    /**
     * Guards clearing and refilling companyAdapter while the search text is applied.
     */
    private val lock = Any()

    /**
     * A tap makes the row the shared selection and removes the highlight from the other list, so
     * at most one row is highlighted across both lists.
     */
    private val locateAdapter: LocateItemAdapter by lazy {
        LocateItemAdapter { item, pos ->
            selectedLocate = item
            exceptAdapter.setSelectedPos(-1)
            locateAdapter.setSelectedPos(pos)
        }
    }

    /**
     * Mirror of locateAdapter for the second list: a tap here clears the highlight in the first
     * list.
     */
    private val exceptAdapter: LocateItemAdapter by lazy {
        LocateItemAdapter { item, pos ->
            selectedLocate = item
            locateAdapter.setSelectedPos(-1)
            exceptAdapter.setSelectedPos(pos)
        }
    }

    /**
     * Hides the default title, logo and home button; the custom title and back button are only
     * wired when a support action bar exists.
     */
    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
            binding.toolbarTitle.text = getString(R.string.title_activity_company_delivery_locate_except)
            binding.toolbarBtnBack.setOnClickListener { onBackClick(this, it) }
        }
    }

    private fun onBackClick(view: CompanyDeliveryLocateExceptActivity, v: View) {
        view.finish()
    }

    private fun setupViews() {
        binding.rvLocate.adapter = locateAdapter
        binding.rvLocateExcept.adapter = exceptAdapter

        binding.tvwCompanyName.setOnClickListener { onCompanyNameClick(this, it) }
        binding.ibtnLocateRight.setOnClickListener { onLocateRightClick(this, it) }
        binding.ibtnLocateLeft.setOnClickListener { onLocateLeftClick(this, it) }
        binding.btnLocateClear.setOnClickListener { onClearClick(this, it) }
        binding.btnClose.setOnClickListener { onCloseClick(this, it) }
        binding.btnLocateMemo.setOnClickListener { onMemoClick(this, it) }
        requestLocateList()
    }

    private fun onCompanyNameClick(view: CompanyDeliveryLocateExceptActivity, v: View) {
        view.showCompanySelectDialog()
    }

    /**
     * Moves the selection into the second list by setting bit 0x01 and keeping the other bits,
     * e.g. flag 0x04 is sent as 0x05. Nothing is sent if no row is selected or the bit is already
     * set.
     */
    private fun onLocateRightClick(view: CompanyDeliveryLocateExceptActivity, v: View) {
        val item = view.selectedLocate ?: return
        if (item.locateFlag and 0x01 <= 0) {
            view.requestFlagSet(item, item.locateFlag or 0x01)
        }
    }

    /**
     * Reverse of the right button: clears only bit 0x01, e.g. 0x05 is sent as 0x04; skipped when
     * the bit is already clear.
     */
    private fun onLocateLeftClick(view: CompanyDeliveryLocateExceptActivity, v: View) {
        val item = view.selectedLocate ?: return
        if (item.locateFlag and 0x01 > 0) {
            view.requestFlagSet(item, item.locateFlag and 0x01.inv())
        }
    }

    /**
     * Sends only company_id, so the clear applies to the company as a whole, not to the selected
     * locate.
     */
    private fun onClearClick(view: CompanyDeliveryLocateExceptActivity, v: View) {
        view.requestFlagClear()
    }

    private fun onCloseClick(view: CompanyDeliveryLocateExceptActivity, v: View) {
        view.finish()
    }

    /**
     * A blank memo only shows a toast; no save request is sent.
     */
    private fun onMemoClick(view: CompanyDeliveryLocateExceptActivity, v: View) {
        if (TsUtil.isEmptyString(binding.edtLocateMemo.text?.toString())) {
            view.appCore.showToast(view.getString(R.string.company_delivery_locate_except_setup_07))
        } else {
            view.requestExceptSave()
        }
    }

    /**
     * An empty search matches every company; otherwise a substring match on company_num wins, and
     * only then is the name tested with TsUtil.isTextSearch.
     */
    private fun matchesSearch(item: ObjRegCompanyList.Item, searchText: String): Boolean {
        if (searchText == "") return true
        if (item.company_num.contains(searchText)) return true
        return TsUtil.isTextSearch(item.company_name, searchText)
    }

    /**
     * The reply object is cast to ProtocolHttpRest only to read procName; the data itself comes
     * from appCore.appDoc. Procedures not listed here are ignored.
     */
    private fun handleHttpResult(key: IAppNotify.APP_NOTIFY?, obj: Any?) {
        obj ?: return
        when ((obj as ProtocolHttpRest).procName) {
            ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_LIST -> updateLocateLists()
            ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_FLAG_SET,
            ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_FLAG_CLEAR,
            ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_SAVE -> showProcedureResult()
            ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_LOAD -> showMemo()
            else -> {}
        }
    }

    /**
     * If no memo object is present, the memo field keeps its current text.
     */
    private fun showMemo() {
        appCore.appDoc.mCompanyDeliveryLocateExceptMemo?.let {
            binding.edtLocateMemo.setText(it.locateExceptMemo)
        }
    }

    /**
     * A ret_cd of zero or less is shown in a message box; a positive code shows ret_msg as a toast
     * only when the message is not empty.
     */
    private fun showProcedureResult() {
        appCore.appDoc.mProcedureResult?.let {
            if (it.ret_cd <= 0) showMessageBox(it.ret_msg)
            else if (!TsUtil.isEmptyString(it.ret_msg)) appCore.showToast(it.ret_msg)
        }
        // Re-requesting the list after set, clear or save rebuilds both lists so a moved locate
        // appears on its new side; the list reply then reloads the memo too.
        requestLocateList()
    }

    /**
     * Parameters are passed as name=value strings.
     */
    private fun requestFlagClear() {
        val array = arrayOf("company_id=$companyId")
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_FLAG_CLEAR, null, array, null, false, null)
    }

    private fun requestExceptLoad() {
        val array = arrayOf("company_id=$companyId")
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_LOAD, null, array, null, false, null)
    }

    /**
     * The memo text is inserted into the parameter string as typed.
     */
    private fun requestExceptSave() {
        val array = arrayOf(
            "company_id=$companyId",
            "locate_except_memo=${binding.edtLocateMemo.text}",
            "except_flag=$exceptFlag"
        )
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_SAVE, null, array, null, false, null)
    }

    private fun requestLocateList() {
        val array = arrayOf("company_id=$companyId")
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_LIST, null, array, null, false, null)
    }

    /**
     * A locate is identified by company_id plus its four level codes; flag is the full new value,
     * not just the changed bit.
     */
    private fun requestFlagSet(item: ObjDeliveryLocate, flag: Int) {
        val array = arrayOf(
            "company_id=$companyId",
            "locate_level_0_code=${item.arvLocateLevel0Code}",
            "locate_level_1_code=${item.arvLocateLevel1Code}",
            "locate_level_2_code=${item.arvLocateLevel2Code}",
            "locate_level_3_code=${item.arvLocateLevel3Code}",
            "locate_flag=${flag}"
        )
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_DELIVERY_LOCATE_FLAG_SET, null, array, null, false, null)
    }

    /**
     * Rebuilds companyAdapter from mRegCompanyList and returns true when that list has at least
     * one entry, even if the search matches none of them. Otherwise it closes the dialog, shows a
     * toast and returns false. companyAdapter must already exist; showCompanySelectDialog creates
     * it before the first call.
     */
    private fun filterCompanies(searchText: String): Boolean {
        val dialog: Dialog?
        if (appCore.appDoc.mRegCompanyList != null) {
            val list = appCore.appDoc.mRegCompanyList.list
            if (list != null) {
                synchronized(lock) {
                    companyAdapter!!.clearItem()
                    for (item in list) {
                        if (item != null && matchesSearch(item, searchText)) {
                            companyAdapter!!.addItem(item)
                        }
                    }
                }
            }
            // Runs outside the lock, and also when the list is null, leaving the adapter
            // unchanged.
            companyAdapter!!.notifyDataSetChanged()
            if (list != null && list.size != 0) {
                return true
            }
            dialog = companyDialog
            if (dialog != null) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                companyDialog = null
            }
        } else {
            dialog = companyDialog
            if (dialog != null) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                companyDialog = null
            }
        }
        appCore.showToast(getString(R.string.failed_company_size_0))
        return false
    }

    /**
     * Splits the reply by bit 0x01, e.g. flag 0x05 goes to the second list and 0x04 to the first.
     * Both selections are cleared before the new lists are submitted because old positions may
     * point at different rows.
     */
    private fun updateLocateLists() {
        val allLocates = mutableListOf<ObjDeliveryLocate>()
        val exceptLocates = mutableListOf<ObjDeliveryLocate>()

        val list = appCore.appDoc.mCompanyDeliveryLocateList?.list
        if (list != null) {
            for (item in list) {
                // Bit 0x01 of the locate flag puts the locate in the excluded list
                if ((item.locateFlag and 0x01) > 0) {
                    exceptLocates.add(item)
                } else {
                    allLocates.add(item)
                }
            }
        }

        selectedLocate = null
        locateAdapter.setSelectedPos(-1)
        exceptAdapter.setSelectedPos(-1)
        locateAdapter.submitList(allLocates)
        exceptAdapter.submitList(exceptLocates)

        // Chaining the memo load here keeps the memo in step with whichever company's list was
        // just loaded.
        requestExceptLoad()
    }

    /**
     * Does nothing when no company list is loaded. It builds a search field and a list, fills the
     * list with an empty filter, and stops before creating the dialog if there are no companies.
     */
    private fun showCompanySelectDialog() {
        if (appCore.appDoc.mRegCompanyList != null) {
            val title = getString(R.string.title_activity_user_company_check)
            val searchLayout = LayoutInflater.from(appCore.appCurrentActivity).inflate(R.layout.layout_text_search, null)

            val editText = searchLayout.findViewById<EditText>(R.id.edt_input_text)
            val btnClear: FloatingActionButton = searchLayout.findViewById(R.id.btn_text_clear)

            // Clearing the text also refilters, through the text watcher, back to all companies.
            btnClear.setOnClickListener { clearSearchText(editText, it) }

            // Each text change refilters the adapter at once.
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    filterCompanies(s.toString())
                }
            })

            val listView = LayoutInflater.from(appCore.appCurrentActivity).inflate(R.layout.layout_company_select_listview, null)
            val recyclerView = listView.findViewById<CustomRecyclerView>(R.id.recycler_view)

            recyclerView.setHasFixedSize(true)
            recyclerView.setEmptyView(listView.findViewById(R.id.lay_empty_recycler_view))
            recyclerView.layoutManager = CustomLinearLayoutManager(this)

            if (companyAdapter == null) {
                companyAdapter = RecycleViewCompanySelectAdapter(this, null)
            }

            if (!filterCompanies(editText.text.toString())) return

            recyclerView.adapter = companyAdapter
            companyAdapter?.setOnEntryClickListener { view, groupPos, childPos ->
                onCompanySelected(this, view, groupPos, childPos)
            }

            // The search field is passed as the dialog content; the close button only drops the
            // reference.
            companyDialog = appCore.appCurrentActivity.createMessageBox(title, "", getString(R.string.close), object : CustomDialogListener {
                override fun onOkClickListener() { companyDialog = null }
                override fun onCancelClickListener() {}
                override fun onCenterClickListener() {}
            }, searchLayout)

            // The company list is added only after the dialog is actually showing.
            companyDialog?.show()
            if (companyDialog != null && companyDialog!!.isShowing) {
                companyDialog!!.addView(listView)
                listView.isFocusable = true
                listView.isFocusableInTouchMode = true
            }
        }
    }

    /**
     * Closes the dialog and takes the entry at childPos; groupPos is not used. It switches
     * companyId, clears the memo and requests the new company's list, which in turn loads its
     * memo.
     */
    private fun onCompanySelected(view: CompanyDeliveryLocateExceptActivity, listView: View, groupPos: Int, childPos: Int) {
        if (companyDialog != null && companyDialog!!.isShowing) {
            companyDialog?.dismiss()
            companyDialog = null
        }

        val item = companyAdapter?.getItemAt(childPos) ?: return
        companyId = item.company_id

        companyName = item.company_name
        binding.tvwCompanyName.text = companyName
        binding.edtLocateMemo.setText("")

        view.requestLocateList()
    }

    private fun clearSearchText(editText: EditText, view: View) {
        editText.setText("")
    }

    /**
     * Without a selected login company the screen backs out before any layout or request is made;
     * otherwise the name is shown before setupViews sends the first list request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkAppLife()) {
            checkAppErrorExit()
        } else {
            if (appCore.appDoc.selLoginCompany == null) {
                onBackPressed()
            } else {
                companyId = appCore.appDoc.selLoginCompany.company_id
                companyName = appCore.appDoc.selLoginCompany.company_name
                binding.tvwCompanyName.text = companyName
                setupViews()
                initToolbar()
            }
        }
    }

    /**
     * Replies are handled only while the app is not exiting and this screen is visible; all other
     * events, and every event otherwise, go to the base class.
     */
    override fun onRecvControllerEvent(key: IAppNotify.APP_NOTIFY?, obj: Any?) {
        if (appCore != null && !appCore.isAppExit && isActivityVisible) {
            when (key) {
                IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> handleHttpResult(key, obj)
                else -> super.onRecvControllerEvent(key, obj)
            }
        } else {
            super.onRecvControllerEvent(key, obj)
        }
    }
}
