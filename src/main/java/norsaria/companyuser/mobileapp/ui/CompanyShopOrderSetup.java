/*
 * Shows and saves one company's shop order settings: five cost switches, an amount, a measure, a
 * memo and a sub-company switch. onCreate reads the company id and name from the intent and sends
 * a load request. Replies come back through onRecvControllerEvent and are routed by procedure name
 * to the load or save handler. Those handlers read their results from shared app-document fields.
 * The five cost switches travel as one bit flag, and a single messageDialog field is shared by the
 * measure picker and the company picker, so opening either one closes whatever was open before.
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
import norsaria.companyuser.mobileapp.object.ObjCompanyShopOrderSetup;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class CompanyShopOrderSetup extends BaseActivity implements View.OnClickListener {

    /**
     * Stays 0 until onCreate reads the intent, which defaults to -1 when the extra is absent; any
     * value of zero or below makes requestLoad do nothing and makes onCreate leave the screen.
     * Picking a company in the company dialog replaces it.
     */
    private int companyId = 0;
    private String companyName = "";

    private Button saveButton = null;
    private TextView companyNameView = null;
    private Switch additionalCostSwitch = null;
    private EditText additionalCostEdit = null;
    private TextView additionalCostMeasureView = null;
    private EditText additionalCostMemoEdit = null;
    private Switch additionalCostByDaySwitch = null;
    private Switch additionalCostByTimeSwitch = null;
    private Switch additionalCostByExtraSwitch = null;
    private Switch additionalCostByWeatherSwitch = null;
    private Switch includeSubSwitch = null;

    /**
     * Set from the loaded settings by key, or from the measure dialog by row; requestSave sends
     * its key, or 0 while it is null.
     */
    private ObjKeyStringPair selectedMeasure = null;

    /**
     * Holds at most one open picker dialog; every path that opens, selects from or resumes past a
     * dialog dismisses it and nulls this field first.
     */
    private CustomDialog messageDialog = null;
    /**
     * Guards the clear-then-refill of the company adapter so the list is never rebuilt by two
     * filter calls at once.
     */
    private final Object lock = new Object();
    /**
     * Created on the first opening of the company dialog and reused afterwards; filterCompanies
     * assumes it is already non-null.
     */
    private DlgCompanySelectListAdapter companyListAdapter = null;

    @Override
    public void onBackPressed() {
        // Clears the shared received-message slot on the app document before the default back
        // handling runs, so it does not carry over past this screen.
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    /**
     * Hides the stock title, logo and home/up affordances and shows the custom title and back
     * layout inside the toolbar instead. The back listener is attached only when an action bar
     * exists.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            // 타이틀바 설정
            TextView text_title = toolbar.findViewById(R.id.toolbar_title);
            text_title.setText(R.string.title_activity_company_shop_order_set_up);
            LinearLayout btn_back = toolbar.findViewById(R.id.toolbar_btn_back);
            btn_back.setOnClickListener(this);
        }
    }

    /**
     * Must run after setContentView. It binds every field used by the load and save handlers and
     * routes the measure label, save, close and company-name clicks to onClick.
     */
    private void initViews() {
        companyNameView = findViewById(R.id.tvw_select_company);
        additionalCostSwitch = findViewById(R.id.switch_additional_cost);
        additionalCostEdit = findViewById(R.id.edt_additional_cost);
        additionalCostMeasureView = findViewById(R.id.tvw_additional_cost_measure);
        additionalCostMemoEdit = findViewById(R.id.edt_additional_cost_memo);
        additionalCostByDaySwitch = findViewById(R.id.switch_additional_cost_by_day);
        additionalCostByTimeSwitch = findViewById(R.id.switch_additional_cost_by_time);
        additionalCostByExtraSwitch = findViewById(R.id.switch_additional_cost_by_extra);
        additionalCostByWeatherSwitch = findViewById(R.id.switch_additional_cost_by_weather);
        includeSubSwitch = findViewById(R.id.switch_is_include_sub);

        saveButton = findViewById(R.id.btn_company_save);

        additionalCostMeasureView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        companyNameView.setOnClickListener(this);

        // The extra-cost switch enables or disables the amount, measure and memo inputs together,
        // so they can be edited only while it is on.
        additionalCostByExtraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (additionalCostMeasureView != null) additionalCostMeasureView.setEnabled(b);
                if (additionalCostEdit != null) additionalCostEdit.setEnabled(b);
                if (additionalCostMemoEdit != null) additionalCostMemoEdit.setEnabled(b);
            }
        });
    }

    /**
     * An empty search matches every company; otherwise a substring of company_num matches first,
     * then TsUtil.isTextSearch is tried on the name. For example, search "12" matches company_num
     * "A123" without the name being checked. The search must not be null, because equals is called
     * on it.
     */
    private boolean matchesCompany(ObjRegCompanyList.Item item, String search) {
        if (search.equals("")) {
            return true;
        }

        if (item.company_num.contains(search)) {
            return true;
        } else {
            if (TsUtil.isTextSearch(item.company_name, search)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object data) {
        // Events arriving while the core is missing, the app is exiting or this screen is not
        // visible go to the base class untouched; only visible JSON replies are handled here.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(event, data);
            return;
        }

        switch (event) {
            case WEB_RECV_JSON:
                handleHttpResult(event, data);
                break;
            default:
                super.onRecvControllerEvent(event, data);
                break;
        }
    }

    /**
     * The notification object is the finished REST call; its procedure name picks the load or save
     * handler, and other procedure names are ignored here.
     */
    private void handleHttpResult(IAppNotify.APP_NOTIFY event, Object notify_obj) {
        if (null == notify_obj) {
            return;
        }
        ProtocolHttpRest rest = (ProtocolHttpRest) notify_obj;
        ProtocolHttpRest.HTTP proc_name = rest.getProcName();
        switch (proc_name) {
            case COMPANY_SHOP_ORDER_SETUP_OBJ_LOAD:
                handleLoadResult();
                break;
            case COMPANY_SHOP_ORDER_SETUP_OBJ_SAVE:
                handleSaveResult();
                break;
        }
    }

    /**
     * Clears the pending-request flag and spinner before reading mCompanyShopOrderSetup, so a
     * missing result still unblocks later requests.
     */
    private void handleLoadResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mCompanyShopOrderSetup != null) {
            ObjCompanyShopOrderSetup item = getAppCore().getAppDoc().mCompanyShopOrderSetup;

            // Bit 1 is the base switch, 2 day, 4 time, 8 extra and 0x10 weather. For example, a
            // flag of 13 (8+4+1) turns on base, time and extra and turns off day and weather.
            additionalCostSwitch.setChecked((item.additional_cost_flag & 1) > 0);
            additionalCostByDaySwitch.setChecked((item.additional_cost_flag & 2) > 0);
            additionalCostByTimeSwitch.setChecked((item.additional_cost_flag & 4) > 0);
            additionalCostByExtraSwitch.setChecked((item.additional_cost_flag & 8) > 0);
            additionalCostByWeatherSwitch.setChecked((item.additional_cost_flag & 0x10) > 0);
            // The amount is shown as plain digits; requestSave strips commas anyway, so either
            // form parses back.
            additionalCostEdit.setText(item.additional_cost + "");
            additionalCostMemoEdit.setText(item.additional_cost_memo + "");

            // Maps the stored measure key to its entry; when no entry is found the label keeps its
            // previous text.
            selectedMeasure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.getObject(item.additional_cost_measure);
            if (selectedMeasure != null) {
                additionalCostMeasureView.setText(selectedMeasure.value);
            }

            // Repeated here because setChecked fires the extra switch's listener only when the
            // state changes; if the loaded value matches the current state, the inputs would
            // otherwise keep a stale enabled state.
            if (additionalCostMeasureView != null) additionalCostMeasureView.setEnabled(additionalCostByExtraSwitch.isChecked());
            if (additionalCostEdit != null) additionalCostEdit.setEnabled(additionalCostByExtraSwitch.isChecked());
            if (additionalCostMemoEdit != null) additionalCostMemoEdit.setEnabled(additionalCostByExtraSwitch.isChecked());
        } else {
            // Without a loaded settings object there is nothing to edit, so the screen is left.
            onBackPressed();
        }
    }

    /**
     * A positive ret_cd shows the message and leaves the screen once OK is pressed. Any other code
     * shows the message, clears the result at once and keeps the screen open so the user can edit
     * and save again.
     */
    private void handleSaveResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult proc_result = getAppCore().getAppDoc().mProcedureResult;
            int ret_cd = proc_result.ret_cd;
            String ret_msg = proc_result.ret_msg;

            if (ret_cd > 0) {
                showMessageBox(ret_msg, new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        // Cleared before leaving so a later screen does not read this result
                        // again.
                        getAppCore().getAppDoc().mProcedureResult = null;
                        onBackPressed();
                    }

                    @Override
                    public void onCancelClickListener() {
                    }

                    @Override
                    public void onCenterClickListener() {
                    }
                });
            } else {
                showMessageBox(ret_msg);
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    private void requestSave() {
        // Blocks a second save while any request is pending; handleSaveResult or handleLoadResult
        // clears the flag.
        if (isWaitHttpRes() == true) {
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);

        int additional_cost = 0;
        String sub_total = "0";
        try {
            // An empty field becomes "0" and commas are removed, so "1,500" saves as 1500. Text
            // such as "12.5", "abc" or a value beyond int range throws NumberFormatException and
            // leaves the amount at 0.
            sub_total = additionalCostEdit.getText().toString();
            if (sub_total.equals("")) sub_total = "0";
            additional_cost = Integer.parseInt(sub_total.replace(",", ""));
        } catch (NumberFormatException e) {
            // ignore
        }

        String additional_cost_memo = additionalCostMemoEdit.getText().toString();
        int additional_cost_measure_key = 0;
        if (selectedMeasure != null) {
            additional_cost_measure_key = selectedMeasure.key;
        }
        int additional_cost_flag = 0;
        // Packs the switches with the same bits that handleLoadResult unpacks. For example, base
        // plus weather gives 1 | 0x10 = 17.
        if (additionalCostSwitch.isChecked()) additional_cost_flag |= 1;
        if (additionalCostByDaySwitch.isChecked()) additional_cost_flag |= 2;
        if (additionalCostByTimeSwitch.isChecked()) additional_cost_flag |= 4;
        if (additionalCostByExtraSwitch.isChecked()) additional_cost_flag |= 8;
        if (additionalCostByWeatherSwitch.isChecked()) additional_cost_flag |= 0x10;

        // Each parameter is a "key=value" string; the memo is appended as typed, and the
        // sub-company switch is sent as 1 or 0.
        String s1 = "company_id=" + companyId;
        String s2 = "additional_cost_flag=" + additional_cost_flag;
        String s3 = "additional_cost=" + additional_cost;
        String s4 = "additional_cost_measure=" + additional_cost_measure_key;
        String s5 = "additional_cost_memo=" + additional_cost_memo;
        String s6 = "is_include_sub=" + (includeSubSwitch.isChecked() ? 1 : 0);

        String[] params_s = {s1, s2, s3, s4, s5, s6};
        // The reply arrives later as a WEB_RECV_JSON event and is handled by handleSaveResult.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_SETUP_OBJ_SAVE, null,
                params_s, null, false, null);
    }

    private void requestLoad() {
        // Returning here before the flag and spinner are set means an invalid id never leaves the
        // screen waiting.
        if (companyId <= 0) {
            return;
        }
        setWaitHttpRes(true);
        displayLoading(true);

        String s1 = "company_id=" + companyId;
        String[] params_s = {s1};
        // The reply arrives as a WEB_RECV_JSON event and fills the switches and inputs in
        // handleLoadResult.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_SHOP_ORDER_SETUP_OBJ_LOAD, null,
                params_s, null, false, null);
    }

    /**
     * Rebuilds the adapter from the registered company list using matchesCompany. It returns true
     * whenever that source list has entries, even if the search matched none; for example, "zzz"
     * against ten companies empties the adapter but still returns true. It returns false, closes
     * any dialog and shows a toast only when the source list is missing or empty.
     */
    private boolean filterCompanies(String search) {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            ArrayList<ObjRegCompanyList.Item> list = getAppCore().getAppDoc().mRegCompanyList.getList();
            if (list != null) {
                synchronized (lock) {
                    companyListAdapter.clear();
                    for (ObjRegCompanyList.Item item : list) {
                        if (item == null) {
                            continue;
                        }
                        if (matchesCompany(item, search)) {
                            companyListAdapter.addItem(item);
                        }
                    }
                }
            }

            // 리스트 갱신
            companyListAdapter.notifyDataSetChanged();

            // Emptiness is checked on the source list, not the filtered result.
            if (list == null || list.size() == 0) {
                // 항목 개수가 없습니다.
                if (messageDialog != null) {
                    if (messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                    messageDialog = null;
                }
            } else {
                return true;
            }
        } else {
            // 항목 개수가 없습니다.
            if (messageDialog != null) {
                if (messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
                messageDialog = null;
            }
        }
        getAppCore().showToast(getString(R.string.failed_company_size_0));
        return false;
    }

    /**
     * Closes any open dialog and then builds a list of the amount measures from
     * mDlgSelListAmountMeasure. A tapped row stores the chosen measure and updates the label.
     */
    private void showMeasureDialog() {
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
        // 사용자 정의 레이아웃 뷰 추가
        View listView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        // 금액 단위 선택 리스트뷰
        ListView lvw_msglist = listView.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> item_list = getAppCore().getAppDoc().mDlgSelListAmountMeasure.getList();
        lvw_msglist.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), item_list));
        lvw_msglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // messageDialog is assigned below before the dialog is shown, so it is set while
                // rows can be tapped.
                if (messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }
                // The row id, not the position argument, is used as the index passed to getObject;
                // a row id of -1 is reported as a failed selection.
                int position = (int) l;
                if (-1 != position) {
                    selectedMeasure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.getObject(position);
                    // UI반영
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (selectedMeasure != null && additionalCostMeasureView != null) {
                                additionalCostMeasureView.setText(selectedMeasure.value);
                            }
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The list view is passed as the dialog's custom content; OK only forgets the dialog
        // reference.
        messageDialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                messageDialog = null;
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        }, listView);
        if (messageDialog != null) {
            messageDialog.show();
        }
    }

    /**
     * Works only when a registered company list exists. The search box is the dialog's content,
     * and the company list is attached under it after the dialog is shown. Typing re-filters the
     * list live, and picking a company with a positive id switches companyId and reloads the
     * settings.
     */
    private void showCompanySelectDialog() {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_select2);

            // 사용자 설정 레이아웃을 다이얼로그에 추가
            View custom_view_msg = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_text_search, null);
            EditText edt_search = custom_view_msg.findViewById(R.id.edt_input_text);
            FloatingActionButton btn_search_clear = custom_view_msg.findViewById(R.id.btn_text_clear);
            btn_search_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text triggers onTextChanged, which filters with "" and restores
                    // the full list.
                    edt_search.setText("");
                }
            });
            edt_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String search = charSequence.toString();
                    filterCompanies(search);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            View custom_view_list = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
            // 리스트 뷰를 선택한다.
            ListView lvw_company_list = custom_view_list.findViewById(R.id.lvw_item);
            // Reused across openings; filterCompanies clears whatever an earlier search left in
            // it.
            if (companyListAdapter == null) {
                companyListAdapter = new DlgCompanySelectListAdapter(this);
            }

            // 항목이 없을 경우 메시지 박스 클리어
            if (filterCompanies(edt_search.getText().toString()) == false) {
                return;
            }

            lvw_company_list.setAdapter(companyListAdapter);
            lvw_company_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (messageDialog != null) {
                        if (messageDialog.isShowing()) {
                            messageDialog.dismiss();
                        }
                        messageDialog = null;
                    }

                    ObjRegCompanyList.Item item = companyListAdapter.getItem(i);
                    // Entries without a positive company_id are rejected, so requestLoad is never
                    // reached with an invalid id from here.
                    if (item != null && item.company_id > 0) {
                        // 업체 선택
                        companyId = item.company_id;
                        companyName = item.company_name;
                        if (companyNameView != null) companyNameView.setText(companyName);
                        requestLoad();
                    } else {
                        getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    }
                }
            });

            // 업체 리스트 팝업
            messageDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    messageDialog = null;
                }

                @Override
                public void onCancelClickListener() {
                }

                @Override
                public void onCenterClickListener() {
                }
            }, custom_view_msg);
            if (messageDialog != null) {
                messageDialog.show();
            }
            // The list is added only when the dialog was created and is showing.
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.addView(custom_view_list);
                custom_view_list.setFocusable(true);
                custom_view_list.setFocusableInTouchMode(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back and close buttons both leave through onBackPressed, so the shared
        // message slot is cleared either way.
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.tvw_select_company:
                showCompanySelectDialog();
                break;
            case R.id.tvw_additional_cost_measure:
                showMeasureDialog();
                break;
            case R.id.btn_company_save:
                requestSave();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stops here when the app core is no longer alive, before touching any dialog.
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        // Any picker left open when the screen resumes is dismissed, so a resumed screen starts
        // with no open dialog.
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the life check so the views exist for initViews.
        setContentView(R.layout.activity_company_shop_order_set_up);

        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
        
        initViews();

        // 전달받은 인텐트 처리
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, so requestLoad does nothing and the check below leaves the
            // screen.
            companyId = intent.getIntExtra(getString(R.string.key_company_id), -1);
            companyName = intent.getStringExtra(getString(R.string.key_company_name));
            // The name view is filled only for a non-empty name; otherwise it keeps its layout
            // text until a company is picked.
            if (TsUtil.isEmptyString(companyName) == false) {
                if (companyNameView != null) companyNameView.setText(companyName);
            }
            requestLoad();
        }

        // Checked after the load attempt, so an invalid id leaves the screen without ever showing
        // the spinner, and the toolbar is set up only for a valid company.
        if (companyId <= 0) {
            onBackPressed();
            return;
        }
        // 기본 설정
        setupToolbar();
    }


}
