/*
 * Shows one notice for creating or editing, aimed at a company (type 10), a shop (20) or a driver
 * (30), and saves it through REST requests. onCreate reads the notice id and target type from the
 * Intent, then initController and initNavigation build the screen. When the id is positive,
 * onResume asks for the stored notice. Replies come back through onRecvControllerEvent and
 * onRecvJson, and each handler reads its data from a field of the app document rather than from
 * the request task. Every list picker (company, shop, driver, notice state) and the date and time
 * dialogs write into shared fields, which req_proc_notice_save later turns into request
 * parameters.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjNoticeDetail;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopSearchList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest.HTTP;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgRegCompanyListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgShopSearchListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Company that picked shops and drivers are searched under and that is sent as
     * target_company_id. It starts as the logged-in company, and picking a company, shop or
     * driver, or loading a notice, replaces it with a new Item that holds only that company id.
     */
    private ObjRegCompanyList.Item      sel_reg_company = null;

    /**
     * A single slot for whichever list dialog is open. Each picker dismisses and nulls it before
     * reusing it, and onResume clears it too.
     */
    private CustomDialog                dialog                  = null;
    private TextView                    tvw_company_field       = null;
    private TextView                    tvw_search_from         = null;
    private TextView                    tvw_search_to           = null;
    private LinearLayout                lay_notice_target       = null;
    private LinearLayout                lay_target_driver       = null;
    private LinearLayout                lay_target_shop         = null;
    private TextView                    tvw_target_company      = null;
    private EditText                    edt_target_driver       = null;
    private EditText                    edt_target_shop         = null;
    private EditText                    edt_notice_head         = null;
    private EditText                    edt_notice_body         = null;
    private TextView                    tvw_notice_state        = null;
    private Button                      btn_notice_register      = null;

    /**
     * Read only when no specific target is chosen (target id 0). There it picks notice_type_cd 2
     * over 1, and a loaded notice with that combination ticks it again.
     */
    private CheckBox                    chk_target_other_company = null;

    /**
     * Notice state chosen from mDlgSelListNoticeType. Its key is sent as state_cd, or 0 while it
     * is still null.
     */
    private ObjKeyStringPair            sel_notice_type         = null;

    // search date
    private int                         sel_date_from           = 0;
    /**
     * Both dates are stored as year * 10000 + month * 100 + day, with a 1-based month, so the date
     * pickers can split them back apart with division and remainder.
     */
    private int                         sel_date_to             = 0;

    /**
     * One hour and minute pair shared by both time dialogs, so the time picked last seeds the next
     * dialog, whether it is for the start or the end.
     */
    private int                         sel_hour                = 0;
    private int                         sel_min                 = 0;

    /**
     * Either empty or "yyyy-MM-dd HH:mm" as built by the time dialogs or copied from a loaded
     * notice. Whether each is empty decides the bits of show_flag on save.
     */
    private String                      show_begin_datetime     = "";
    private String                      show_end_datetime       = "";

    /**
     * Comes from the Intent. 10, 20 and 30 choose the target kind, and any other value makes the
     * screen close.
     */
    private int                         target_type             = 0;

    /**
     * 0 means a new notice. A positive value loads that notice on each resume and selects EDIT
     * rather than ADD authority.
     */
    private long                        edit_nid                = 0L;
    /**
     * A shop or driver id of 0 means nothing is picked. In that case a save sends target_id 0,
     * which lets the checkbox decide notice_type_cd.
     */
    private int                         sel_target_driver_id    = 0;
    private int                         sel_target_shop_id      = 0;
    /**
     * Created once in showDriverPicker and then refilled on each search, so it survives between
     * driver dialogs.
     */
    private DlgDriverSelectListAdapter  mDriverListAdapter;

    /**
     * Held while setDlgDriverListAdapter clears and refills the driver adapter.
     */
    private final Object lock_obj   = new Object();

    /**
     * Hides the default action bar parts and sets the title text from target_type. For an unknown
     * type it closes the screen before the back button listener is attached.
     */
    private void initNavigation() {
        // 액션바 가져오기
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Only 10, 20 and 30 get a title. onCreate has already rejected values of 0 or less, so
        // other positive values end up in the default branch.
        switch (target_type) {
            case 10: /* 회사 대상 공지사항 */
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_notice_company);
                break;
            case 20: /* 매장 대상 공지사항 */
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_notice_shop);
                break;
            case 30: /* 기사 대상 공지사항 */
                ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_notice_driver);
                break;
            // initController has already run by this point. With an unknown type hasEditAuthority
            // returned false, so the register button is hidden while the screen closes.
            default:
                onBackPressed();
                return;
        }
        ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
    }

    /**
     * Looks up the views, shows the target rows and register button that fit target_type and the
     * user's authority, and wires the clicks. It also fills in the company names and sets the
     * default date window to today through seven days later.
     */
    private void initController() {
        tvw_company_field = (TextView) findViewById(R.id.tvw_notice_company);
        tvw_search_from = (TextView) findViewById(R.id.tvw_search_df);
        tvw_search_to = (TextView) findViewById(R.id.tvw_search_dt);
        lay_notice_target = (LinearLayout) findViewById(R.id.lay_target_company);
        lay_target_driver = (LinearLayout) findViewById(R.id.lay_target_driver);
        lay_target_shop = (LinearLayout) findViewById(R.id.lay_target_shop);
        tvw_target_company = (TextView) findViewById(R.id.tvw_target_company);
        edt_target_driver = (EditText) findViewById(R.id.edt_target_driver);
        edt_target_shop = (EditText) findViewById(R.id.edt_target_shop);
        edt_notice_head = (EditText) findViewById(R.id.edt_notice_head);
        edt_notice_body = (EditText) findViewById(R.id.edt_notice_body);
        tvw_notice_state = (TextView) findViewById(R.id.tvw_notice_state);
        btn_notice_register = (Button) findViewById(R.id.btn_notice_register);
        chk_target_other_company = (CheckBox) findViewById(R.id.chk_company_join);

        // Must run after the three layouts are found, since setTargetLayout returns early while
        // any of them is null.
        setTargetLayout();

        // Only shows the button here. onProcNoticeLoad may hide it again when the notice belongs
        // to another company.
        if (hasEditAuthority()) {
            btn_notice_register.setVisibility(View.VISIBLE);
        } else {
            btn_notice_register.setVisibility(View.GONE);
        }

        tvw_search_from.setOnClickListener(this);
        tvw_search_to.setOnClickListener(this);
        btn_notice_register.setOnClickListener(this);
        tvw_notice_state.setOnClickListener(this);

        tvw_target_company.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvw_shop_del)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvw_driver_del)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvw_shop_find)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvw_driver_find)).setOnClickListener(this);

        ((Button) findViewById(R.id.btn_close)).setOnClickListener(this);

        // Needs sel_reg_company to be set first, so onCreate assigns it before it calls this
        // method.
        tvw_target_company.setText(sel_reg_company.company_name);
        tvw_company_field.setText(getAppCore().getAppDoc().getSelLoginCompany().company_name);

        Calendar sel_calendar = Calendar.getInstance();
        // The month from Calendar is 0-based, so 1 is added. For example month index 2 and day 9
        // give year * 10000 + 309.
        sel_date_from = (sel_calendar.get(Calendar.YEAR) * 10000) + ((sel_calendar.get(Calendar.MONTH) + 1) * 100) + sel_calendar.get(Calendar.DAY_OF_MONTH);
        sel_calendar.add(Calendar.DAY_OF_MONTH, +7);
        sel_date_to = (sel_calendar.get(Calendar.YEAR) * 10000) + ((sel_calendar.get(Calendar.MONTH) + 1) * 100) + sel_calendar.get(Calendar.DAY_OF_MONTH);

        // Read after the seven-day shift, which does not change the hour or minute, so the time
        // dialogs open at the current time.
        sel_hour = sel_calendar.get(Calendar.HOUR_OF_DAY);
        sel_min = sel_calendar.get(Calendar.MINUTE);
    }

    /**
     * Filter for the driver dialog. An empty keyword keeps every driver, otherwise a driver is
     * kept when the keyword is a case-sensitive substring of its name, phone or number.
     */
    private boolean isProcessed(ObjDriverList.Item item, String keyword) {
        if (keyword.equals("")) {
            return true;
        }
        if (item.driver_name.contains(keyword)) {
            return true;
        }
        if (item.driver_tel.contains(keyword)) {
            return true;
        }
        if (item.driver_num.contains(keyword)) {
            return true;
        }
        return false;
    }

    /**
     * Handles the NOTICEBOARD_OBJ_LOAD reply by copying mNoticeDetail into the fields and views.
     * It rebuilds the target company, shop and driver choices from the notice, so a later save
     * sends the same target back.
     */
    private void onProcNoticeLoad() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mNoticeDetail == null) {
            return;
        }

        ObjNoticeDetail dto = getAppCore().getAppDoc().mNoticeDetail;

        tvw_company_field.setText(dto.company_name);
        // getObject is given the stored state_cd, and the value it returns is used further down as
        // the label. That call needs a non-null result.
        sel_notice_type = getAppCore().getAppDoc().mDlgSelListNoticeType.getObject(dto.state_cd);

        show_begin_datetime = dto.show_begin_datetime;
        show_end_datetime = dto.show_end_datetime;

        tvw_search_from.setText(show_begin_datetime);
        tvw_search_to.setText(dto.show_end_datetime);

        // For an unknown target_type the method returns here, which leaves the checkbox, state,
        // title and body unfilled.
        switch (target_type) {
            case 10: /* 회사 대상 공지사항 */
                // For a company notice the target id is itself a company id, so it becomes the
                // selected company.
                sel_reg_company = new ObjRegCompanyList.Item(dto.target_id);
                tvw_target_company.setText(dto.target_name);
                break;
            case 20: /* 매장 대상 공지사항 */
                // For shop and driver notices the owning company comes from company_id, and
                // target_id holds the shop or driver id.
                sel_reg_company = new ObjRegCompanyList.Item(dto.company_id);
                sel_target_shop_id = dto.target_id;
                edt_target_shop.setText(dto.target_name);
                // Disabled so that the loaded name cannot be edited while an id is attached. The
                // delete button turns it back on and clears the id.
                edt_target_shop.setEnabled(false);
                tvw_target_company.setText(dto.company_name);
                break;
            case 30: /* 기사 대상 공지사항 */
                sel_reg_company = new ObjRegCompanyList.Item(dto.company_id);
                sel_target_driver_id = dto.target_id;
                edt_target_driver.setText(dto.target_name);
                edt_target_driver.setEnabled(false);
                tvw_target_company.setText(dto.company_name);
                break;
            default:
                return;
        }

        // Mirrors the rule in req_proc_notice_save, where target id 0 with the box ticked is saved
        // as notice_type_cd 2.
        if (0 >= dto.target_id && 2 == dto.notice_type_cd) {
            chk_target_other_company.setChecked(true);
        } else {
            chk_target_other_company.setChecked(false);
        }

        tvw_notice_state.setText(sel_notice_type.value);
        edt_notice_head.setText(dto.notice_head);
        edt_notice_body.setText(dto.notice_body);

        // 다른 회사의 공지사항이면 등록 버튼을 숨김
        if (getAppCore().getAppDoc().getSelLoginCompany().company_id != dto.company_id) {
            btn_notice_register.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the NOTICEBOARD_OBJ_SAVE reply. A positive ret_cd shows the message and closes the
     * screen on OK, while zero or a negative value only shows the message and the form stays open.
     */
    private void onProcSaveResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult == null) {
            return;
        }

        final ObjProcedureResult dto = getAppCore().getAppDoc().mProcedureResult;
        final int ret_code = dto.ret_cd;
        final String ret_msg = dto.ret_msg;

        // Here the shared result is cleared only inside the OK handler, so it stays set until the
        // user confirms the box.
        if (0 < ret_code) {
            showMessageBox(ret_msg, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    // Cleared before going back so that a later screen does not read this stale
                    // result.
                    getAppCore().getAppDoc().mProcedureResult = null;

                    onBackPressed();
                }

                @Override
                public void onCenterClickListener() {
                    ;
                }

                @Override
                public void onCancelClickListener() {
                    ;
                }
            });
        } else {
            // On a failed save the result is cleared at once, and the form keeps what was entered
            // so it can be corrected and sent again.
            showMessageBox(ret_msg);
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * Handles the SHOP_SEARCH_LIST reply by showing the shops found in a list dialog. Picking a
     * shop fixes the shop target and also switches the selected company to that shop's company.
     */
    private void onProcShopSearchResult() {
        displayLoading(false);
        setWaitHttpRes(false);
        if (getAppCore().getAppDoc().mShopSearchList == null) {
            return;
        }
        // An empty result shows a toast and no dialog, and the current shop choice stays as it
        // was.
        if (0 >= getAppCore().getAppDoc().mShopSearchList.getList().size()) {
            getAppCore().showToast(getString(R.string.failed_list_count_0));
            return;
        }

        String title = getString(R.string.title_shop_select);
        ArrayList<ObjShopSearchList.Item> app_list = getAppCore().getAppDoc().mShopSearchList.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View custom_view = inflater.inflate(R.layout.layout_listview, null);
        ListView lvw_item = (ListView) custom_view.findViewById(R.id.lvw_item);
        DlgShopSearchListAdapter mShopSearchListAdapter = new DlgShopSearchListAdapter(this, app_list);
        lvw_item.setAdapter(mShopSearchListAdapter);

        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the pick is applied, so the shared slot is free for
                // the next picker.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                ObjShopSearchList.Item search_item = getAppCore().getAppDoc().mShopSearchList.getList().get(position);
                if (search_item != null) {
                    sel_target_shop_id = search_item.shop_id;
                    edt_target_shop.setText(search_item.shop_name);
                    // Locks the text to the chosen shop name until the shop delete button clears
                    // it.
                    edt_target_shop.setEnabled(false);

                    // Keeps target_company_id in line with the shop, even when the shop belongs to
                    // another listed company.
                    sel_reg_company = new ObjRegCompanyList.Item(search_item.company_id);
                    tvw_target_company.setText(search_item.company_name);
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The dialog comes from the current activity, so it is shown over whatever screen is in
        // front. OK only releases the slot.
        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, custom_view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The driver list has already been stored in the app document, so this only stops the wait
     * state and opens the picker.
     */
    private void onProcDriverFindResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        showDriverPicker();
    }

    /**
     * Sends each finished request to its handler by procedure name, and any other procedure is
     * ignored. A null task is dropped.
     */
    private void onRecvJson(IAppNotify.APP_NOTIFY RECV_HTTP_COMMAND, Object objHttpClientTask) {
        if (objHttpClientTask == null) {
            return;
        }

        ProtocolHttpRest reqTh = (ProtocolHttpRest) objHttpClientTask;

        switch (reqTh.getProcName()) {
            case NOTICEBOARD_OBJ_LOAD:
                onProcNoticeLoad();
                break;
            case NOTICEBOARD_OBJ_SAVE:
                onProcSaveResult();
                break;
            case DRIVER_FIND_LIST:
                onProcDriverFindResult();
                break;
            case SHOP_SEARCH_LIST:
                onProcShopSearchResult();
                break;
        }
    }

    /**
     * Asks for drivers of the selected company, or of the login company when none is selected.
     * Nothing is sent unless the login company id is positive.
     */
    private void req_proc_driver_find() {
        int sel_company_id = getAppCore().getAppDoc().mSelLoginCompany.company_id;
        if (0 >= sel_company_id) {
            return;
        }

        setWaitHttpRes(true);
        displayLoading(true);

        // The filter values are fixed, and typed text is applied later on the device by
        // isProcessed rather than sent to the server.
        String[] params = {
                "company_id=" + ((sel_reg_company != null) ? sel_reg_company.company_id : sel_company_id),
                "state_cd=1",
                "is_work_only=0",
                "is_include_sub=0",
                "is_include_share_company_driver=0"
        };

        getAppCore().onRequestJsonData(HTTP.DRIVER_FIND_LIST, null, params, null, false, null);
    }

    /**
     * Loads the notice named by edit_nid. A new notice (id 0) sends nothing.
     */
    private void req_proc_notice_load() {
        if (0 >= edit_nid) {
            return;
        }

        setWaitHttpRes(true);
        displayLoading(true);

        String[] params = {
                "nid=" + edit_nid
        };

        getAppCore().onRequestJsonData(HTTP.NOTICEBOARD_OBJ_LOAD, null, params, null, false, null);
    }

    /**
     * Builds a save request from the current fields. The same request covers both cases: an
     * edit_nid of 0 is sent for a new notice and a positive one for an edit.
     */
    private void req_proc_notice_save() {
        displayLoading(true);
        setWaitHttpRes(true);

        // Bit 0x01 marks that a start time is set and 0x02 an end time, so both set gives 3 and
        // neither gives 0.
        int show_flag = 0;
        if (!TsUtil.isEmptyString(show_begin_datetime)) {
            show_flag += 0x01;
        }
        if (!TsUtil.isEmptyString(show_end_datetime)) {
            show_flag += 0x02;
        }

        int app_company_id = getAppCore().getAppDoc().getSelLoginCompany().company_id;
        int target_id = 0;

        // A company notice targets the selected company, while shop and driver notices target the
        // picked id, which stays 0 when nothing was picked.
        switch (target_type) {
            case 10: /* 회사 대상 공지사항 */
                target_id = (sel_reg_company != null) ? sel_reg_company.company_id : app_company_id;
                break;
            case 20: /* 매장 대상 공지사항 */
                target_id = sel_target_shop_id;
                break;
            case 30: /* 기사 대상 공지사항 */
                target_id = sel_target_driver_id;
                break;
            default:
                return;
        }

        // A positive target gives 0. Target 0 means no single target, and then the checkbox
        // chooses 2 (ticked) or 1.
        int notice_type_cd;
        if (0 < target_id) {
            notice_type_cd = 0;
        } else {
            notice_type_cd = (chk_target_other_company.isChecked()) ? 2 : 1;
        }

        // Values are joined as "key=value" text exactly as entered, including the notice title and
        // body.
        String[] params = {
                "nid=" + edit_nid,
                "state_cd=" + ((sel_notice_type != null) ? sel_notice_type.key : 0),
                "notice_type_cd=" + notice_type_cd,
                "target_type_cd=" + target_type,
                "target_id=" + (target_id),
                "target_company_id=" + ((sel_reg_company != null) ? sel_reg_company.company_id : app_company_id),
                "company_id=" + app_company_id,
                "reg_user_id=0",
                "reg_user_login_id=",
                "show_flag=" + show_flag,
                "show_begin_datetime=" + show_begin_datetime,
                "show_end_datetime=" + show_end_datetime,
                "notice_head=" + edt_notice_head.getText().toString(),
                "notice_body=" + edt_notice_body.getText().toString(),
                "del_user_id=",
                "del_user_login_id=",
                "notice_img_url=",
        };

        getAppCore().onRequestJsonData(HTTP.NOTICEBOARD_OBJ_SAVE, null, params, null, false, null);
    }

    /**
     * Searches shops by the typed text within the selected company. It only goes ahead when the
     * login company id is positive.
     */
    private void reqProcShopSearch() {
        int sel_company_id = getAppCore().getAppDoc().mSelLoginCompany.company_id;
        if (0 >= sel_company_id) {
            return;
        }

        setWaitHttpRes(true);
        displayLoading(true);

        // Reads sel_reg_company without a null check. It is set in onCreate and only ever replaced
        // with new Items afterwards.
        String[] params = {
                "sel_company_id=" + sel_reg_company.company_id,
                "search_type=" + 1,
                "search_key=" + edt_target_shop.getText().toString(),
                "is_include_sub=" + 0
        };

        getAppCore().onRequestJsonData(HTTP.SHOP_SEARCH_LIST, null, params, null, false, null);
    }

    /**
     * Refills the shared driver adapter with the drivers that match findKey. It returns false and
     * closes the dialog, with a toast, when there is no driver list or the list is empty. A
     * keyword that matches nothing still returns true and leaves an empty list showing.
     */
    private boolean setDlgDriverListAdapter(String findKey) {
        if (getAppCore().getAppDoc().mDriverFindList != null) {
            ArrayList<ObjDriverList.Item> app_unit_list = getAppCore().getAppDoc().mDriverFindList.getList();
            if (app_unit_list != null) {
                // The clear and the adds happen under one lock, so the adapter is never seen half
                // refilled.
                synchronized (lock_obj) {
                    mDriverListAdapter.clear();
                    for (ObjDriverList.Item item : app_unit_list) {
                        if (item != null) {
                            if (isProcessed(item, findKey)) {
                                mDriverListAdapter.addItem(item);
                            }
                        }
                    }
                }
            }

            mDriverListAdapter.notifyDataSetChanged();
            // Checks the size of the unfiltered source list, not the filtered adapter.
            if (0 == app_unit_list.size()) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                getAppCore().showToast(getString(R.string.failed_driver_size_0));

                return false;
            }
        } else {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }

            getAppCore().showToast(getString(R.string.failed_driver_size_0));
            return false;
        }

        return true;
    }

    private void pickBeginTime(int year, int month, int day) {
        // The month arrives already 1-based from the date listener. The date part of the string is
        // built first, and the time dialog then stores it with " HH:mm" appended.
        final int date_from = (year * 10000) + (month * 100) + day;
        final String begin_date = String.format("%04d-%02d-%02d", year, month, day);

        // The false argument shows a 12-hour clock, but hourOfDay still arrives as 0 to 23, so the
        // stored string uses 24-hour time.
        TimePickerDialog timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                sel_hour = hourOfDay;
                sel_min = minute;
                sel_date_from = date_from;
                show_begin_datetime = begin_date + String.format(" %02d:%02d", hourOfDay, minute);
                tvw_search_from.setText(show_begin_datetime);
            }
        }, sel_hour, sel_min, false);

        timeDialog.show();
    }

    /**
     * Works like pickBeginTime but fills the end fields, and it writes into the same shared hour
     * and minute.
     */
    private void pickEndTime(int year, int month, int day) {
        final int date_to = (year * 10000) + (month * 100) + day;
        final String end_date = String.format("%04d-%02d-%02d", year, month, day);

        TimePickerDialog timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                sel_hour = hourOfDay;
                sel_min = minute;
                // No check is made that the end comes after the start, so the two strings are sent
                // as picked.
                sel_date_to = date_to;
                show_end_datetime = end_date + String.format(" %02d:%02d", hourOfDay, minute);
                tvw_search_to.setText(show_end_datetime);
            }
        }, sel_hour, sel_min, false);

        timeDialog.show();
    }

    /**
     * Shows the registered companies in a list dialog. Nothing is shown while mRegCompanyList is
     * null.
     */
    private void selectCompany() {
        if (getAppCore().getAppDoc().mRegCompanyList == null) {
            return;
        }

        String title = getString(R.string.notice_detail_04);
        ArrayList<ObjRegCompanyList.Item> app_list = getAppCore().getAppDoc().mRegCompanyList.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View custom_view = inflater.inflate(R.layout.layout_listview, null);

        ListView lvw_item = (ListView) custom_view.findViewById(R.id.lvw_item);
        lvw_item.setAdapter(new DlgRegCompanyListAdapter(this, app_list));

        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast to int and -1 counts as no selection, but the item is fetched
                // by position.
                int index = (int) id;

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                // Any shop or driver picked before belonged to the old company, so both ids and
                // texts are reset and made editable again.
                if (-1 != index) {
                    ObjRegCompanyList.Item item = getAppCore().getAppDoc().mRegCompanyList.getList().get(position);

                    if (tvw_target_company != null) {
                        tvw_target_company.setText(item.company_name);
                    }

                    // 기사, 매장 선택 데이타 초기화
                    sel_reg_company = new ObjRegCompanyList.Item(item.company_id);
                    sel_target_driver_id = 0;
                    if (edt_target_driver != null) {
                        edt_target_driver.setEnabled(true);
                        edt_target_driver.setText("");
                    }

                    sel_target_shop_id = 0;
                    if (edt_target_shop != null) {
                        edt_target_shop.setEnabled(true);
                        edt_target_shop.setText("");
                    }

                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, custom_view);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Builds a search box dialog, fills the driver list from the stored driver results and
     * attaches the list under the search box. It shows nothing when the stored results are missing
     * or empty.
     */
    private void showDriverPicker() {
        String title = getString(R.string.title_driver_select);
        View custom_view;
        LayoutInflater inflater;
        ListView lvw_item;

        inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        custom_view = inflater.inflate(R.layout.layout_text_search, null);
        final EditText edt_input_text = (EditText) custom_view.findViewById(R.id.edt_input_text);
        FloatingActionButton btn_close = (FloatingActionButton) custom_view.findViewById(R.id.btn_text_clear);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_input_text.setText("");
            }
        });

        edt_input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every change to the text, and clearing with the button also
                // triggers it.
                setDlgDriverListAdapter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View list_view = inflater.inflate(R.layout.layout_small_listview, null);
        lvw_item = (ListView) list_view.findViewById(R.id.lvw_item);

        // Reused between dialogs, and the first fill below replaces whatever it held before.
        if (mDriverListAdapter == null) {
            mDriverListAdapter = new DlgDriverSelectListAdapter(getAppCore().getAppCurrentActivity());
        }

        // The first fill uses the empty box text, so every driver is listed. A false result means
        // a toast was shown and no dialog is built.
        if (!setDlgDriverListAdapter(edt_input_text.getText().toString())) {
            return;
        }
        lvw_item.setAdapter(mDriverListAdapter);

        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }

                ObjDriverList.Item search_item = mDriverListAdapter.getItem(position);
                if (search_item != null) {
                    sel_target_driver_id = search_item.driver_id;
                    edt_target_driver.setText(search_item.driver_name);
                    edt_target_driver.setEnabled(false);

                    sel_reg_company = new ObjRegCompanyList.Item(search_item.company_id);
                    tvw_target_company.setText(search_item.company_name);
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // Only the search box goes into the dialog here, and the list is added once it is showing.
        dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, custom_view);

        if (dialog != null) {
            dialog.show();
        }

        // 검색창 아래에 기사 목록을 붙임
        if (dialog != null) {
            // The list is attached only when show() has left the dialog showing.
            if (dialog.isShowing()) {
                dialog.addView(list_view);
                list_view.setFocusable(true);
                list_view.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * The company row is visible for all three target types, and the shop or driver row only for
     * its own type. An unknown type leaves the rows as inflated.
     */
    private void setTargetLayout() {
        if (lay_notice_target == null) {
            return;
        }
        if (lay_target_shop == null) {
            return;
        }
        if (lay_target_driver == null) {
            return;
        }

        // Running before the layouts are found would leave every row unchanged, because of the
        // null checks above.
        switch (target_type) {
            case 10: /* 회사 */
                lay_notice_target.setVisibility(View.VISIBLE);
                lay_target_shop.setVisibility(View.GONE);
                lay_target_driver.setVisibility(View.GONE);
                break;
            case 20: /* 매장 */
                lay_notice_target.setVisibility(View.VISIBLE);
                lay_target_shop.setVisibility(View.VISIBLE);
                lay_target_driver.setVisibility(View.GONE);
                break;
            case 30: /* 기사 */
                lay_notice_target.setVisibility(View.VISIBLE);
                lay_target_shop.setVisibility(View.GONE);
                lay_target_driver.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Lists the notice states from mDlgSelListNoticeType. The chosen one sets sel_notice_type and
     * its label.
     */
    private void selectNoticeState() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View custom_view = inflater.inflate(R.layout.layout_listview, null);
        ListView lvw_item = (ListView) custom_view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListNoticeType.getList();
        lvw_item.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));

        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                // The row id is used as the index into getObject, and -1 is treated as no
                // selection.
                int sel_index = (int) id;
                if (-1 != sel_index) {
                    sel_notice_type = getAppCore().getAppDoc().mDlgSelListNoticeType.getObject(sel_index);
                    tvw_notice_state.setText(sel_notice_type.value);
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });
        // Built with this activity rather than the current one, unlike the other pickers.
        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, custom_view);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Picks the authority from target_type and from whether this is an edit (edit_nid above 0) or
     * a new notice (edit_nid 0). A negative id or an unknown type gives false.
     */
    private boolean hasEditAuthority() {
        switch (target_type) {
            case 10: /* 회사 대상 공지사항 */
                if (0L < edit_nid && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_COMPANY_EDIT)) {
                    return true;
                } else if (0L == edit_nid && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_COMPANY_ADD)) {
                    return true;
                }
                break;
            case 20: /* 매장 대상 공지사항 */
                if (0L < edit_nid && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_SHOP_EDIT)) {
                    return true;
                } else if (0 == edit_nid && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_SHOP_ADD)) {
                    return true;
                }
                break;
            case 30: /* 기사 대상 공지사항 */
                if (0L < edit_nid && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_DRIVER_EDIT)) {
                    return true;
                } else if (0 == edit_nid && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_DRIVER_ADD)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Splits sel_date_from back into parts. A value with month 3 and day 9 gives month = 309 / 100
     * = 3 and day = 309 % 100 = 9.
     */
    private void showStartDatePicker() {
        int year = sel_date_from / 10000;
        int month = (sel_date_from % 10000) / 100;
        int day = sel_date_from % 100;

        // DatePickerDialog counts months from 0, so month - 1 is passed in and the listener adds 1
        // back before pickBeginTime.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                pickBeginTime(selectedYear, selectedMonth + 1, selectedDay);
            }
        }, year, month - 1, day);

        datePickerDialog.show();
    }

    /**
     * Works like showStartDatePicker, but for sel_date_to and the end time.
     */
    private void showEndDatePicker() {
        int year = sel_date_to / 10000;
        int month = (sel_date_to % 10000) / 100;
        int day = sel_date_to % 100;

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                pickEndTime(selectedYear, selectedMonth + 1, selectedDay);
            }
        }, year, month - 1, day);

        datePickerDialog.show();
    }

    /**
     * Before leaving, reports that a loaded notice was read, then clears mNoticeDetail so the
     * report is sent only once and no other screen sees the old detail.
     */
    @Override
    public void onBackPressed() {
        if (getAppCore().getAppDoc().mNoticeDetail != null) {
            String[] params = {
                    "notice_nid=" + getAppCore().getAppDoc().mNoticeDetail.nid,
                    "target_type_cd=" + 10,
                    "target_id=" + getAppCore().getAppDoc().mNoticeDetail.target_id
            };
            getAppCore().onRequestJsonData(HTTP.NOTICEBOARD_OBJ_READ, null, params, null, false, null);
            // Cleared right after the request is queued, without waiting for a reply.
            getAppCore().getAppDoc().mNoticeDetail = null;
        }

        super.onBackPressed();
    }

    /**
     * Sends each clickable view to its action, and unknown ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
            case R.id.tvw_search_df:
                showStartDatePicker();
                break;
            case R.id.tvw_search_dt:
                showEndDatePicker();
                break;
            case R.id.tvw_notice_state:
                selectNoticeState();
                break;
            case R.id.tvw_target_company:
                selectCompany();
                break;
            // Clearing a driver or shop drops its id, so a later save sends target id 0 unless a
            // new one is picked.
            case R.id.tvw_driver_del:
                sel_target_driver_id = 0;
                if (edt_target_driver != null) {
                    edt_target_driver.setEnabled(true);
                    edt_target_driver.setText("");
                }
                break;
            case R.id.tvw_shop_del:
                sel_target_shop_id = 0;
                if (edt_target_shop != null) {
                    edt_target_shop.setEnabled(true);
                    edt_target_shop.setText("");
                }
                break;
            // No field checks happen before the save request is sent.
            case R.id.btn_notice_register:
                req_proc_notice_save();
                break;
            case R.id.tvw_driver_find:
                req_proc_driver_find();
                break;
            case R.id.tvw_shop_find:
                reqProcShopSearch();
                break;
        }
    }

    /**
     * Needs a live app core before it touches shared state, and otherwise leaves through
     * checkAppErrorExit. A missing or non-positive target type closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // 전달받은 Intent 객체
        Intent passedIntent = getIntent();
        if (passedIntent != null) {
            // Both extras default to 0, which gives a new notice and an invalid type that is then
            // rejected below.
            edit_nid = passedIntent.getLongExtra(getString(R.string.key_notice_id), 0);
            target_type = passedIntent.getIntExtra(getString(R.string.key_notice_type), 0);
        }

        // Defaults the target company to the login company so searches and saves have a company
        // before the user picks one.
        sel_reg_company = getAppCore().getAppDoc().getSelLoginCompany();

        // Returns before initController, so no views are bound for an invalid type.
        if (0 >= target_type) {
            onBackPressed();
            return;
        }

        // initController has to come first, since initNavigation may close the screen after the
        // views are set up.
        initController();
        initNavigation();
    }

    /**
     * Replies are only handled while the app is running and this screen is visible. Otherwise they
     * go to the base class, as do events other than WEB_RECV_JSON.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY RECV_HTTP_COMMAND, Object objHttpClientTask) {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(RECV_HTTP_COMMAND, objHttpClientTask);
            return;
        }

        switch (RECV_HTTP_COMMAND) {
            case WEB_RECV_JSON:
                onRecvJson(RECV_HTTP_COMMAND, objHttpClientTask);
                break;
            default:
                super.onRecvControllerEvent(RECV_HTTP_COMMAND, objHttpClientTask);
                break;
        }
    }

    /**
     * Each resume closes any open picker and reloads an existing notice, so the fields are filled
     * again from the loaded copy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (0 < edit_nid) {
            req_proc_notice_load();
        }
    }
}
