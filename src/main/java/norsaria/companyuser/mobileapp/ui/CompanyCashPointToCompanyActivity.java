/*
 * Screen that moves cash points from a base company to a target company, with its mode set by the
 * type code in the launching intent. With code 0 the logged-in company is the base and the
 * intent's company is the target, refreshed from the server; any other code makes the intent's
 * company the base, and the user picks the target from a search dialog over the shared company
 * list. Each request goes through the app core's onRequestJsonData. Replies come back as
 * WEB_RECV_JSON events and are routed by procedure name to handlers. The handlers read the results
 * from the shared app document and clear the ones they finish with.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjCompanyList;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyListSelectAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Takes every click itself through onClick, and reacts to server replies through
 * onRecvControllerEvent only while the activity is visible.
 */
public class CompanyCashPointToCompanyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Source of the move; its id is sent as base_company_id in chargeCashPoint, and a null value
     * blocks the move.
     */
    private ObjRegCompanyList.Item baseCompany = null;
    /**
     * Receiver of the move, sent as company_id; in the search mode it stays null until a company
     * detail arrives, and chargeCashPoint refuses to run while it is null.
     */
    private ObjRegCompanyList.Item targetCompany = null;

    /**
     * Filled from intent extras in onCreate; missing extras leave 0, and typeCd 0 selects the mode
     * where the logged-in company is the base.
     */
    private int companyId = 0;
    private String companyName = "";
    private int typeCd = 0;
    private int cashPoint = 0;

    private TextView companyNameView = null;
    private TextView companyCashPointView = null;

    private EditText targetFindInput = null;

    private TextView targetStateView = null;
    private TextView targetNumView = null;
    private TextView targetNameView = null;
    private TextView targetContactNumView = null;
    private TextView targetCashPointView = null;

    private EditText targetChargePointInput = null;
    private EditText memoInput = null;
    private LinearLayout authorityNumberLayout = null;
    private EditText authorityNumberInput = null;
    private TextView authoritySendView = null;

    /**
     * Only shows the loading view and sends the request; handleCompanyDetail turns it off and
     * replaces targetCompany when the COMPANY_OBJ_LOAD reply arrives.
     */
    private void loadCompany(int companyId) {
        this.displayLoading(true);

        String[] args = new String[1];
        args[0] = "company_id=" + companyId;

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_LOAD, null, args, null, false, null);
    }

    /**
     * Must run after the intent extras are read, because the title depends on typeCd; the back
     * item is handled in onClick like the close button.
     */
    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        ActionBar ab = this.getSupportActionBar();
        if(ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);

            if(typeCd == 0) {
                TextView tvw_title = mToolbar.findViewById(R.id.toolbar_title);
                tvw_title.setText(R.string.title_activity_company_cash_point_charge);
            }
            else {
                TextView tvw_title = mToolbar.findViewById(R.id.toolbar_title);
                tvw_title.setText(R.string.title_activity_company_cash_point_to_company);
            }

            LinearLayout bar_back = mToolbar.findViewById(R.id.toolbar_btn_back);
            bar_back.setOnClickListener(this);
        }
    }

    /**
     * The authority number row starts hidden; the send link beside it still gets this activity as
     * its click listener.
     */
    private void bindViews() {
        companyNameView = this.findViewById(R.id.tvw_company_name);
        companyCashPointView = this.findViewById(R.id.tvw_company_cash_point);

        targetFindInput = this.findViewById(R.id.edt_target_find);

        targetStateView = this.findViewById(R.id.tvw_target_state);
        targetNumView = this.findViewById(R.id.tvw_target_num);
        targetNameView = this.findViewById(R.id.tvw_target_name);
        targetContactNumView = this.findViewById(R.id.tvw_target_contact_num);
        targetCashPointView = this.findViewById(R.id.tvw_target_cash_point);

        targetChargePointInput = this.findViewById(R.id.edt_target_charge_point);
        memoInput = this.findViewById(R.id.edt_target_memo);

        authorityNumberLayout = this.findViewById(R.id.lay_req_authority_number);
        authorityNumberInput = this.findViewById(R.id.edt_req_authority_number);
        authoritySendView = this.findViewById(R.id.tvw_req_authority_num_send);

        View tvw_find= this.findViewById(R.id.tvw_company_find);
        tvw_find.setOnClickListener(this);

        Button btn_ok = this.findViewById(R.id.btn_company_charge);
        btn_ok.setOnClickListener(this);

        Button btn_cancel = this.findViewById(R.id.btn_close);
        btn_cancel.setOnClickListener(this);

        authoritySendView.setOnClickListener(this);

        authorityNumberLayout.setVisibility(View.GONE);
    }

    /**
     * While the app is exiting, has no core or is in the background, every event goes to the base
     * class, so replies arriving then never reach the handlers here.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY which, Object objArg) {
        if(this.getAppCore() == null || this.getAppCore().isAppExit() || !this.isActivityVisible()) {
            super.onRecvControllerEvent(which, objArg);
            return;
        }

        switch(which) {
            case WEB_RECV_JSON:
                this.procRecvProtocol(which, objArg);
                break;
            default:
                super.onRecvControllerEvent(which, objArg);
                break;
        }
    }

    /**
     * A dead app session ends the screen before any extras are read. Example: with typeCd 0 and no
     * selected login company, baseCompany is null and the activity finishes right after the target
     * load has been requested. The header shows the intent's cash point in both modes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_company_cash_point_to_company);

        boolean isAppLife = this.checkAppLife();
        if(!isAppLife) {
            this.checkAppErrorExit();
            return;
        }

        Intent intent = this.getIntent();
        if(intent != null) {
            this.companyId = intent.getIntExtra(this.getString(R.string.key_company_id), 0);
            this.companyName = intent.getStringExtra(this.getString(R.string.key_company_name));
            this.typeCd = intent.getIntExtra(this.getString(R.string.key_type_cd), 0);
            this.cashPoint = intent.getIntExtra(this.getString(R.string.key_company_cash_point), 0);
        }

        this.setupToolbar();
        this.bindViews();
        if(typeCd == 0) {
            this.baseCompany = this.getAppCore().getAppDoc().getSelLoginCompany();
            this.targetCompany = new ObjRegCompanyList.Item(this.companyId, this.companyName, 0, 0.0, 0.0, this.cashPoint);
            this.loadCompany(this.companyId);
        }
        else {
            this.baseCompany = new ObjRegCompanyList.Item(this.companyId, this.companyName, 0, 0.0, 0.0, this.cashPoint);
            this.targetCompany = null;
        }

        if(this.baseCompany == null) {
            this.finish();
            return;
        }

        this.companyNameView.setText(this.baseCompany.company_name);
        this.companyCashPointView.setText(TsUtil.formatMoney(this.cashPoint));
    }

    /**
     * Drops any search dialog still open when the screen returns, so the next find click builds a
     * fresh dialog and adapter binding.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean isAppLife = this.checkAppLife();
        if(!isAppLife) {
            this.checkAppErrorExit();
            return;
        }

        if(this.companyDialog != null) {
            if(this.companyDialog.isShowing()) {
                this.companyDialog.dismiss();
            }
            this.companyDialog = null;
        }
    }

    /**
     * Clears the shared received message before leaving; a successful move also exits through
     * here.
     */
    @Override
    public void onBackPressed() {
        this.getAppCore().getAppDoc().mRecvMsg = null;

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                this.onBackPressed();
                break;
            case R.id.tvw_req_authority_num_send:
                this.requestAuthorityNumber();
                break;
            case R.id.tvw_company_find:
                this.showCompanySearchDialog();
                break;
            case R.id.btn_company_charge:
                this.chargeCashPoint();
                break;
        }
    }

    /**
     * The message box stays open until OK, and the OK callback reads mProcedureResult again. A
     * positive ret_cd closes the screen, while zero or a negative code keeps it open for another
     * try. The shared result is cleared only after OK, not when the box is shown.
     */
    private void handleCashPointMoveResult() {
        this.setWaitHttpRes(false);
        this.displayLoading(false);
        if(this.getAppCore().getAppDoc().mProcedureResult != null) {
            this.showMessageBox(this.getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    if(CompanyCashPointToCompanyActivity.this.getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
                        CompanyCashPointToCompanyActivity.this.onBackPressed();
                    }

                    CompanyCashPointToCompanyActivity.this.getAppCore().getAppDoc().mProcedureResult = null;
                }

                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onCenterClickListener() {

                }
            });
        }
    }

    /**
     * Replaces the target with fresh server values, so the cash amount shown and later checks use
     * the server figure, not the intent's. The state name is looked up only for state_cd of 2 or
     * less; for example, a state_cd of 5 leaves the state text empty. mCompanyDetail is left in
     * the shared document.
     */
    private void handleCompanyDetail() {
        this.displayLoading(false);
        this.setWaitHttpRes(false);
        if(this.getAppCore().getAppDoc().mCompanyDetail != null) {
            ObjCompanyDetail detail = this.getAppCore().getAppDoc().mCompanyDetail;
            this.targetCompany = new ObjRegCompanyList.Item(detail.company_id, detail.company_name, 0, 0.0, 0.0, detail.company_cash_amount);

            String companyStateName = "";
            if(2 >= detail.state_cd) {
                companyStateName = this.getAppCore().getAppDoc().mDlgSelListCompanyState.getObject(detail.state_cd).value;
            }

            this.targetStateView.setText(companyStateName);
            this.targetNumView.setText(detail.company_num);
            this.targetNameView.setText(detail.company_name);
            this.targetContactNumView.setText(detail.manager_contact_num);
            this.targetCashPointView.setText(TsUtil.formatMoney(detail.company_cash_amount));
        }
    }

    /**
     * Only a positive ret_cd records the send time, which starts the resend cooldown checked in
     * requestAuthorityNumber; a failed request can be retried at once.
     */
    private void handleAuthorityResult() {
        this.setWaitHttpRes(false);
        this.displayLoading(false);
        if(this.getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult info = this.getAppCore().getAppDoc().mProcedureResult;
            if(info.ret_cd > 0) {
                this.lastAuthoritySendTime = TsUtil.getCurrentTimeStampSecond();
            }
            // An empty message shows no dialog, but the result is still cleared below.
            if(info.ret_msg.length() > 0) {
                this.showMessageBox(info.ret_msg);
            }
            this.getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * The event payload is the finished protocol object; replies for any other procedure are
     * ignored here.
     */
    private void procRecvProtocol(IAppNotify.APP_NOTIFY mode, Object data) {
        if(data == null)
            return;

        ProtocolHttpRest protocol = (ProtocolHttpRest)data;
        switch(protocol.getProcName()) {
            case COMPANY_OBJ_LOAD:
                this.handleCompanyDetail();
                break;
            case TCM_AUTHORITY_TARGET_REQUEST:
                this.handleAuthorityResult();
                break;
            case COMPANY_CASH_POINT_MOVE:
                this.handleCashPointMoveResult();
                break;
        }
    }

    /**
     * The number is requested for the base company, which is the side giving up points.
     */
    private void requestAuthorityNumber() {
        int current_time = TsUtil.getCurrentTimeStampSecond();

        // Block resending the authority number within 120 seconds of the last successful request
        if(this.lastAuthoritySendTime > 0) {
            // Example: a last send at 1000 with the current time at 1100 gives 100, which is
            // blocked; at 1121 the gap is 121 and the request goes out. A value of 0 means no
            // successful send yet, so the check is skipped.
            if(120 >= current_time - this.lastAuthoritySendTime) {
                this.showMessageBox(this.getString(R.string.failed_authority_already_send_num));
                return;
            }
        }

        // The wait flag set here is cleared by handleAuthorityResult.
        this.displayLoading(true);
        this.setWaitHttpRes(true);

        String[] args = new String[3];
        args[0] = "req_target_type_cd=" + AppDefine.TARGET_TYPE.COMPANY.getValue();
        args[1] = "req_target_id=" + this.baseCompany.company_id;
        args[2] = "req_tag=shopCashMove";

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, args, null, false, null);
    }

    /**
     * Validation comes before the wait check, so input errors are reported even while a request is
     * pending. Both failure paths show the same message and focus the amount field.
     */
    private void chargeCashPoint() {
        if(this.targetCompany == null) {
            this.getAppCore().showToast(this.getString(R.string.failed_not_company));
            return;
        }

        if(this.baseCompany == null) {
            this.getAppCore().showToast(this.getString(R.string.failed_not_charget_company));
            return;
        }

        int point = 0;
        try {
            // Commas are stripped, so "1,500" parses as 1500. Empty text, letters and values
            // beyond the int range throw NumberFormatException, and 0 or a negative amount is
            // rejected below.
            point = Integer.parseInt(this.targetChargePointInput.getText().toString().replace(",", ""));
            if(0 >= point) {
                this.showMessageBox(this.getString(R.string.edit_driver_cash_point_charge_error));
                this.targetChargePointInput.requestFocus();
                return;
            }
        }
        catch (NumberFormatException e) {
            this.showMessageBox(this.getString(R.string.edit_driver_cash_point_charge_error));
            this.targetChargePointInput.requestFocus();
            return;
        }

        // Drops a second tap while a previous move is still waiting, so the same deposit is not
        // sent twice.
        if(this.isWaitHttpRes()) return;

        this.displayLoading(true);
        this.setWaitHttpRes(true);

        String[] args = new String[7];
        args[0] = "base_company_id=" + this.baseCompany.company_id;
        args[1] = "company_id=" + this.targetCompany.company_id;
        args[2] = "deposit_type_cd=34";
        args[3] = "deposit_amount=" + point;
        // The memo and authority number are sent exactly as typed, including when they are empty.
        args[4] = "memo=" + this.memoInput.getText().toString();
        args[5] = "req_authority_key=" + (this.getAppCore().getAppDoc().getLoginKey());
        args[6] = "req_authority_num=" + this.authorityNumberInput.getText().toString();

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_CASH_POINT_MOVE, null, args, null, false, null);
    }

    /**
     * An empty search matches everything. Otherwise a company matches when its number contains the
     * text as typed, or when TsUtil.isTextSearch accepts the name.
     */
    private boolean matchesSearch(ObjCompanyList.Item item, String search) {
        if(TsUtil.isEmptyString(search)) {
            return true;
        }

        if(item.company_num.contains(search)) {
            return true;
        }

        return TsUtil.isTextSearch(item.company_name, search);
    }

    /**
     * Rebuilds the adapter from the shared company list on each call, skipping null entries. It
     * returns true whenever the full list has entries, even if the search matches none; for
     * example, a list of 3 with search "zz" leaves the adapter empty and returns true, so the
     * recycler's empty view shows. A missing or empty list closes any open dialog, shows a toast
     * and returns false.
     */
    private boolean filterCompanyList(String search) {
        if(this.getAppCore().getAppDoc().mCompanyList != null) {
            ArrayList<ObjCompanyList.Item> mainList = this.getAppCore().getAppDoc().mCompanyList.getList();
            if(mainList != null) {
                // companyListAdapter must already exist; showCompanySearchDialog creates it before
                // its first call here.
                this.companyListAdapter.clearItem();
                for(ObjCompanyList.Item item : mainList) {
                    if(item == null)
                        continue;

                    if(this.matchesSearch(item, search)) {
                        this.companyListAdapter.addItem(item);
                    }
                }
            }

            this.companyListAdapter.notifyDataSetChanged();

            if(mainList == null || mainList.size() == 0) {
                if(this.companyDialog != null) {
                    if(this.companyDialog.isShowing()) {
                        this.companyDialog.dismiss();
                    }
                    this.companyDialog = null;
                }
            }
            else return true;
        }
        else {
            if(this.companyDialog != null) {
                if(this.companyDialog.isShowing()) {
                    this.companyDialog.dismiss();
                }
                this.companyDialog = null;
            }
        }

        this.getAppCore().showToast(this.getString(R.string.failed_company_size_0));
        return false;
    }

    /**
     * Created once and reused by every search dialog; the text watcher and the entry click both
     * work on this same instance.
     */
    private RecycleViewCompanyListSelectAdapter companyListAdapter = null;
    /**
     * Set to null whenever the dialog is closed, by a button or by a filter result with no
     * companies.
     */
    private CustomDialog companyDialog = null;
    /**
     * Epoch seconds of the last successful authority request; 0 means none has succeeded yet.
     */
    private int lastAuthoritySendTime = 0;
    /**
     * Does nothing when no company list has been loaded into the shared document.
     */
    private void showCompanySearchDialog() {
        if(getAppCore().getAppDoc().mCompanyList == null) {
            return;
        }

        final String title = this.getString(R.string.title_activity_user_company_check);

        View searchContentView = LayoutInflater.from(this.getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_text_search, null);
        final EditText searchTextEdit = searchContentView.findViewById(R.id.edt_input_text);
        FloatingActionButton searchClearButton = searchContentView.findViewById(R.id.btn_text_clear);
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTextEdit.setText("");
            }
        });
        // Each keystroke re-filters the shared list into the adapter, so the visible list tracks
        // the search text live.
        searchTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCompanyList(s.toString());
            }
        });

        View mainContentView = LayoutInflater.from(this.getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_company_select_listview, null);
        CustomRecyclerView recycler_view = mainContentView.findViewById(R.id.recycler_view);
        // Fixed size is allowed because the recycler's size does not depend on how many companies
        // the filter leaves.
        recycler_view.setHasFixedSize(true);
        View empty_layout = mainContentView.findViewById(R.id.lay_empty_recycler_view);
        recycler_view.setEmptyView(empty_layout);
        recycler_view.setLayoutManager(new CustomLinearLayoutManager(this));
        if(this.companyListAdapter == null) {
            this.companyListAdapter = new RecycleViewCompanyListSelectAdapter(this, null);
        }

        // The search starts from the text in the screen's find field; setText also goes through
        // the watcher above. The explicit filter call's result decides whether the dialog opens at
        // all.
        searchTextEdit.setText(this.targetFindInput.getText().toString());
        if(!this.filterCompanyList(searchTextEdit.getText().toString())) {
            return;
        }

        recycler_view.setAdapter(this.companyListAdapter);
        // Picking an entry closes the dialog and requests that company's details;
        // handleCompanyDetail then makes it the target. The lookup passes the id reported by the
        // adapter to getItemAt.
        this.companyListAdapter.setOnEntryClickListener(new RecycleViewCompanyListSelectAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int position, int id) {
                if(companyDialog != null && companyDialog.isShowing()) {
                    companyDialog.dismiss();
                    companyDialog = null;
                }

                ObjCompanyList.Item info = companyListAdapter.getItemAt(id);
                if(info != null) {
                    loadCompany(info.company_id);
                }
            }
        });
        // The search view is the dialog body, and the list is attached below once the dialog is
        // showing. Both buttons only clear the reference, because the selection itself is made by
        // tapping a list entry.
        this.companyDialog = this.getAppCore().getAppCurrentActivity().createMessageBox(title, "", this.getString(R.string.close), this.getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                companyDialog = null;
            }

            @Override
            public void onCancelClickListener() {
                companyDialog = null;
            }

            @Override
            public void onCenterClickListener() {

            }
        }, searchContentView);
        if(this.companyDialog != null) {
            this.companyDialog.show();
        }
        // The list view is added only if the dialog actually opened; otherwise it is never
        // attached.
        if(this.companyDialog != null && this.companyDialog.isShowing()) {
            this.companyDialog.addView(mainContentView);
            mainContentView.setFocusable(true);
            mainContentView.setFocusableInTouchMode(true);
        }
    }
}
