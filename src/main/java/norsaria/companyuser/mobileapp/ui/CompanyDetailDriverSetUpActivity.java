/*
 * Lets a user edit one company's driver-side settings. It loads the company's record by id and
 * shows two bit-flag words, driver_config_flag and driver_app_config_flag, as switches and its
 * numeric limits as text fields. requestCompanyDetail, saveCompanyDetail and the order-setup
 * dialog each send an HTTP request through the app core. Each reply comes back through
 * onRecvControllerEvent, which routes it by procedure name to applyCompanyDetail, handleSaveResult
 * or handleDriverOrderSetupResult. Those handlers read the reply from shared fields on the app
 * document (mCompanyDetail, mProcedureResult), not from the event payload. Each request sets the
 * wait-for-response flag, each handler clears it, and saving is refused while it is set; tapping
 * the company name opens a searchable picker that can switch the screen to another company.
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

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Registers itself as the click listener for the toolbar back area, the close, save and
 * apply-delay buttons and the company name, so onClick at the end of the class is the single
 * dispatch point for those taps.
 */
public class CompanyDetailDriverSetUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the company being edited; 0 means none was passed in the intent. It is replaced when
     * the user picks another company in the select dialog, and it is the company_id sent with
     * every request.
     */
    private int companyId = 0;
    private Button saveButton = null;

    /**
     * The loaded record, set only by applyCompanyDetail. saveCompanyDetail changes its two flag
     * words in place and sends its other fields back unchanged, so saving is refused while it is
     * still null.
     */
    private ObjCompanyDetail companyDetail = null;

    private TextView companyNameView = null;
    /**
     * Each switch from here on mirrors exactly one bit. Most map to driver_config_flag;
     * hideOrderCustomerPayTypeSwitch, useBaechaWndClickDelaySwitch,
     * driverListEnableAttendOptionSwitch and the hide-sort and show-only switches further down map
     * to driver_app_config_flag. A new switch needs matching lines in bindViews,
     * applyCompanyDetail and saveCompanyDetail.
     */
    private Switch randomClickBlockSwitch = null;
    private Switch directRunAbleSwitch = null;
    private Switch gpsOnSwitch = null;
    private Switch newOrderRandomDisplaySwitch = null;
    private Switch newOrderCostDisplaySwitch = null;
    private Switch customerCostEditBlockSwitch = null;
    private Switch distanceCircleLockSwitch = null;
    private Switch distanceSortAbleSwitch = null;
    private Switch customerPayTypeEditBlockSwitch= null;
    private Switch hideOrderCustomerPayTypeSwitch = null;
    private Switch arvLocateEditAbleSwitch = null;
    private Switch useDriverOrderAssignRequestSwitch = null;
    private Switch allocationNotifySwitch = null;
    private Switch notifyReplaySwitch = null;
    private Switch allowDriverOrderCancelSwitch = null;
    private Switch onlySortTypeDate2Switch = null;
    private Switch allowDriverDoneToPickupSwitch = null;
    private Switch forcedOrderAssignHideOtherSwitch = null;
    private Switch minusCallPrioritySwitch = null;
    private Switch allowSelectOrderCompanySwitch = null;

    /**
     * Numeric company fields shown as text. applyCompanyDetail fills them with "" + value, and
     * saveCompanyDetail sends their text as typed without parsing, so an empty field is sent as an
     * empty value.
     */
    private EditText driverOrderColorMinEdit = null;
    private EditText driverOrderListupDelaySecEdit = null;
    private EditText driverOrderClickLockSecEdit = null;
    private EditText driverOrderShowMaxCountEdit = null;
    private EditText driverOrderCancelMaxCountEdit = null;
    private EditText driverOrderCancelTimeLimitEdit = null;
    private EditText driverMultiBaechaCountEdit = null;
    private EditText driverCallPriorityTimeMinuteEdit = null;
    private EditText driverCallPriorityTimeAllowMinEdit = null;
    private EditText driverReorderPenaltyCountEdit = null;
    private EditText driverReorderPenaltyLockSecEdit = null;
    private EditText driverReorderPenaltyPointEdit = null;
    private EditText driverReorderState4PenaltyCountEdit = null;
    private EditText driverReorderState4PenaltyLockSecEdit = null;
    private EditText driverReorderState4PenaltyPointEdit = null;
    private EditText driverOrderSendDelaySecEdit = null;
    private EditText driverOrderClickSecLimitEdit = null;
    private EditText driverOrderClickCountLimitEdit = null;
    private EditText driverOrderClickLockLimitEdit = null;
    /**
     * The three distance fields are enabled and disabled together by the distance circle lock
     * switch's listener.
     */
    private EditText oMinDistanceEdit = null;
    private EditText oMaxDistanceEdit = null;
    private EditText oDiffDistanceEdit = null;

    /**
     * The reorder penalty group. The order assign request switch enables or disables all of these,
     * and the point-use switch also governs the point field and the support-amount switch.
     */
    private Switch reorderPenaltyPointUseSwitch = null;
    private Switch penaltyPointToCompanySupportAmountSwitch = null;
    private Switch penaltyCountResetAfterPenaltySwitch = null;

    /**
     * The state-4 penalty group. The driver order cancel switch enables or disables it together
     * with the cancel count and time limit fields.
     */
    private Switch reorderState4PenaltyAmountUseSwitch = null;
    private Switch penaltyState4PointToCompanySupportAmountSwitch = null;
    private Switch penaltyState4CountResetAfterPenaltySwitch = null;
    private Switch reorderViewFixSwitch = null;
    private Switch allowAppChangeWithdrawCashAccountSwitch = null;
    private Switch disableAppSendCashToDriverSwitch = null;
    private Switch allowAppOrder4SendToOtherDriverSwitch = null;
    private Switch disableAppPlanPickTimeSwitch = null;
    /**
     * When checked, this switch sets the NOT_USE_BAECHA_WND_CLICK_DELAY bit in
     * driver_app_config_flag; when unchecked, it clears that bit.
     */
    private Switch useBaechaWndClickDelaySwitch = null;
    private Switch driverListEnableAttendOptionSwitch = null;

    /**
     * Opens showDriverOrderSetupDialog, which sends its own request separate from the main save.
     */
    private Button applyDelaySecButton = null;



    /**
     * Each hide-sort switch maps to its own bit in driver_app_config_flag.
     */
    private Switch hideSortDate2AscSwitch = null;
    private Switch hideSortDate2DescSwitch = null;
    private Switch hideSortDistanceSwitch = null;

    private Switch hideSortGanadaAscSwitch = null;
    private Switch hideSortGanadaDescSwitch = null;
    private Switch hideSortUrgencySwitch = null;

    private Switch hideSortJasaAndDate2AscSwitch = null;
    private Switch hideSortJasaAndDate2DescSwitch = null;
    private Switch hideSortJasaAndDistanceSwitch = null;
    private Switch hideSortJasaAndUrgencySwitch = null;

    /**
     * showOnlyViewAllOrdersSwitch is disabled whenever showOnlyJasaOrderSwitch is checked; its
     * checked state is still saved as it stands.
     */
    private Switch showOnlyJasaOrderSwitch = null;
    private Switch driverRestDisableSwitch = null;
    private Switch showOnlyViewAllOrdersSwitch = null;
    private Switch disableOrderDoneOneTouchSwitch = null;


    /**
     * The one dialog handle shared by the company picker. onResume, filterCompanyList and the
     * picker's item click all dismiss it and set it to null, so only one picker is tracked at a
     * time.
     */
    private CustomDialog messageDialog = null;

    /**
     * Held while filterCompanyList clears and refills the adapter, so a rebuild is never
     * interleaved with another rebuild under the same lock.
     */
    private final Object syncLock = new Object();
    /**
     * Created lazily by showCompanySelectDialog and reused by later pickers. filterCompanyList
     * dereferences it directly, so it must exist before that method runs.
     */
    private DlgCompanySelectListAdapter companyListAdapter = null;


    /**
     * Sets up the screen. Order matters here: views are bound before the load request so that
     * applyCompanyDetail has targets when the reply arrives. With no positive company id, the
     * screen leaves at once instead of showing a toolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_detail_driver_set_up);

        // If the app core reports the app is not alive, checkAppErrorExit handles it and no views
        // are bound and no request is made.
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
        //intent data get
        Intent intent = getIntent();
        if (intent != null) {
            // The id defaults to 0 when the extra is missing, and 0 leads to the onBackPressed
            // branch below.
            companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
        }

        // bindViews also decides whether the save button is visible, and that decision depends on
        // companyId, so companyId must be read from the intent first.
        bindViews();
        // Sends the load request; the form stays unfilled until the COMPANY_OBJ_LOAD reply reaches
        // applyCompanyDetail.
        if (companyId > 0) {
            requestCompanyDetail();
        }

        if (companyId > 0) {
            setupToolbar();
        } else {
            // A missing or non-positive id closes the screen through the overridden onBackPressed,
            // which also clears mRecvMsg.
            onBackPressed();
        }
    }

    /**
     * Repeats the app-life check each time the screen returns, and closes any company picker still
     * open from before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
        // Dismisses the dialog only if it is showing, but always drops the reference, so a later
        // picker starts from a null handle.
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
    }

    /**
     * Replaces the default action bar title and home icon with the layout's own title text and
     * back area; the back area reports to onClick like the buttons do.
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            // The title and back views are looked up and wired only when an action bar exists
            // after setSupportActionBar.
            TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            textView.setText(R.string.title_activity_driver_set_up);

            LinearLayout backButton = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            backButton.setOnClickListener(this);
        }
    }

    /**
     * Finds every view, wires click and checked-change listeners, and shows the save button
     * according to the user's authority. The checked-change listeners keep dependent fields
     * enabled or disabled. CompoundButton.setChecked notifies a listener only when the state
     * actually changes, so after a load, a switch whose value equals its current state leaves its
     * dependent views as they were.
     */
    private void bindViews() {
        companyNameView = (TextView) findViewById(R.id.tvw_company_name);
        randomClickBlockSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_random_click_block);
        directRunAbleSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_direct_run_able);

        gpsOnSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_gps_on);
        newOrderRandomDisplaySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_new_order_random_display);
        newOrderCostDisplaySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_new_order_cost_display);
        customerCostEditBlockSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_customer_cost_edit_block);
        distanceCircleLockSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_distance_circle_lock);
        distanceSortAbleSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_distance_sort_able);
        customerPayTypeEditBlockSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_customer_pay_type_edit_block);
        hideOrderCustomerPayTypeSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_hide_order_customer_pay_type_cd);
        arvLocateEditAbleSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_dpt_locate_edit_able);
        useDriverOrderAssignRequestSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_driver_assign_request_able);
        allocationNotifySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_allocation_notify);
        notifyReplaySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_notify_replay);
        allowDriverOrderCancelSwitch = (Switch) findViewById(R.id.switch_allow_driver_order_cancel);
        onlySortTypeDate2Switch = (Switch) findViewById(R.id.switch_driver_config_flag_only_sort_type_date_2);
        allowDriverDoneToPickupSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_allow_driver_done_to_pickup);
        forcedOrderAssignHideOtherSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_forced_order_assign_hide_other);
        minusCallPrioritySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_minus_call_priority);
        allowSelectOrderCompanySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_allow_select_order_company);

        driverOrderColorMinEdit = (EditText) findViewById(R.id.edt_driver_order_color_min);
        driverOrderListupDelaySecEdit = (EditText) findViewById(R.id.edt_driver_order_listup_delay_sec);
        driverOrderClickLockSecEdit = (EditText) findViewById(R.id.edt_driver_order_click_lock_sec);
        driverOrderShowMaxCountEdit = (EditText) findViewById(R.id.edt_driver_order_show_max_count);
        driverOrderCancelMaxCountEdit = (EditText) findViewById(R.id.edt_driver_order_cancel_max_count);
        driverOrderCancelTimeLimitEdit = (EditText) findViewById(R.id.edtDriverOrderCancelTimeLimit);
        driverMultiBaechaCountEdit = (EditText) findViewById(R.id.edtDriverMultiBaechaCount);
        driverCallPriorityTimeMinuteEdit = (EditText) findViewById(R.id.edt_driver_call_priority_time_minute);
        driverCallPriorityTimeAllowMinEdit = (EditText) findViewById(R.id.edt_driver_call_priority_time_allow_min);
        driverReorderPenaltyCountEdit = (EditText) findViewById(R.id.edt_driver_reorder_penalty_count);
        driverReorderPenaltyLockSecEdit = (EditText) findViewById(R.id.edt_driver_reorder_penalty_lock_sec);
        driverReorderPenaltyPointEdit = (EditText) findViewById(R.id.edt_driver_reorder_penalty_point);
        driverReorderState4PenaltyCountEdit = (EditText) findViewById(R.id.edt_driver_reorder_state_4_penalty_count);
        driverReorderState4PenaltyLockSecEdit = (EditText) findViewById(R.id.edt_driver_reorder_state_4_penalty_lock_sec);
        driverReorderState4PenaltyPointEdit = (EditText) findViewById(R.id.edt_driver_reorder_state_4_penalty_point);
        driverOrderSendDelaySecEdit = (EditText) findViewById(R.id.edt_driver_order_send_delay_sec);
        driverOrderClickSecLimitEdit = (EditText) findViewById(R.id.edt_driver_order_click_sec_limit);
        driverOrderClickCountLimitEdit = (EditText) findViewById(R.id.edt_driver_order_click_count_limit);
        driverOrderClickLockLimitEdit = (EditText) findViewById(R.id.edt_driver_order_click_lock_limit);
        oMinDistanceEdit = (EditText) findViewById(R.id.edt_driver_order_min_distance);
        oMaxDistanceEdit = (EditText) findViewById(R.id.edt_driver_order_max_distance);
        oDiffDistanceEdit = (EditText) findViewById(R.id.edt_driver_order_diff_distance);

        reorderPenaltyPointUseSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_reorder_penalty_point_use);
        penaltyPointToCompanySupportAmountSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_driver_penalty_point_to_company_support_amount);
        penaltyCountResetAfterPenaltySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_driver_penalty_count_reset_after_penalty);

        reorderState4PenaltyAmountUseSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_reorder_state_4_penalty_point_use);
        penaltyState4PointToCompanySupportAmountSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_driver_reorder_state_4_penalty_point_to_company_support_amount);
        penaltyState4CountResetAfterPenaltySwitch = (Switch) findViewById(R.id.switch_driver_config_flag_driver_reorder_state_4_penalty_count_reset_after_penalty);
        reorderViewFixSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_reorder_view_fix);
        allowAppChangeWithdrawCashAccountSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_allow_app_change_withdraw_cash_account);
        disableAppSendCashToDriverSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_disable_app_send_cash_to_driver);
        allowAppOrder4SendToOtherDriverSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_allow_app_order_4_send_to_other_driver);
        disableAppPlanPickTimeSwitch = (Switch) findViewById(R.id.switch_driver_config_flag_disable_app_plan_pick_time);
        useBaechaWndClickDelaySwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_use_baecha_wnd_click_delay);

        driverListEnableAttendOptionSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_driver_list_is_enable_attend_option);

        applyDelaySecButton = (Button) findViewById(R.id.btn_driver_all_order_obtain_delay_sec_apply);



        hideSortDate2AscSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_date_2_asc_hide);
        hideSortDate2DescSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_date_2_desc_hide);
        hideSortDistanceSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_distance_hide);

        hideSortGanadaAscSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_ganada_asc_hide);
        hideSortGanadaDescSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_ganada_desc_hide);
        hideSortUrgencySwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_urgency_hide);

        hideSortJasaAndDate2AscSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_jasa_and_date_2_asc_hide);
        hideSortJasaAndDate2DescSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_jasa_and_date_2_desc_hide);
        hideSortJasaAndDistanceSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_jasa_and_distance_hide);
        hideSortJasaAndUrgencySwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_sort_jasa_and_urgency_hide);

        showOnlyJasaOrderSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_show_only_jasa_order);
        driverRestDisableSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_driver_rest_disable);
        showOnlyViewAllOrdersSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_show_only_view_all_orders);
        disableOrderDoneOneTouchSwitch = (Switch) findViewById(R.id.switch_driver_app_config_flag_disable_order_done_one_touch);

        saveButton = (Button) findViewById(R.id.btn_company_save);

        // The four click targets here and the toolbar back area all go through this activity's
        // onClick.
        applyDelaySecButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Button closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        companyNameView.setOnClickListener(this);

        // When point use is switched off, the point field is disabled and the support-amount
        // switch is disabled and forced unchecked, so the support-amount bit is saved cleared.
        // When point use is switched on, the support-amount switch is enabled but left unchecked.
        reorderPenaltyPointUseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (driverReorderPenaltyPointEdit != null) {
                    driverReorderPenaltyPointEdit.setEnabled(b);
                }
                if (penaltyPointToCompanySupportAmountSwitch != null) {
                    penaltyPointToCompanySupportAmountSwitch.setEnabled(b);
                    // This unchecking is the only place in this class where one switch changes
                    // another switch's checked state.
                    if (b == false) {
                        penaltyPointToCompanySupportAmountSwitch.setChecked(false);
                    }
                }
            }
        });

        // The call priority minute and allow-minute fields follow this switch; both are enabled
        // only while it is checked.
        minusCallPrioritySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (driverCallPriorityTimeMinuteEdit != null) {
                    driverCallPriorityTimeMinuteEdit.setEnabled(b);
                    driverCallPriorityTimeAllowMinEdit.setEnabled(b);
                }
            }
        });

        // The min, max and diff distance fields follow the lock switch together, and only when all
        // three views were found.
        distanceCircleLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if ((oMinDistanceEdit != null) && (oMaxDistanceEdit != null) && (oDiffDistanceEdit != null)) {
                    oMinDistanceEdit.setEnabled(b);
                    oMaxDistanceEdit.setEnabled(b);
                    oDiffDistanceEdit.setEnabled(b);
                }
            }
        });


        showOnlyJasaOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // the view-all-orders option is only editable while own-company-only is off
                if (showOnlyViewAllOrdersSwitch != null) {
                    showOnlyViewAllOrdersSwitch.setEnabled(!b);
                }
            }
        });

        // Enables or disables the whole reorder penalty group. This listener also sets the point
        // field and the support-amount switch, which the point-use listener sets too, so whichever
        // listener fires last decides their enabled state.
        useDriverOrderAssignRequestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                reorderPenaltyPointUseSwitch.setEnabled(b);
                penaltyPointToCompanySupportAmountSwitch.setEnabled(b);
                penaltyCountResetAfterPenaltySwitch.setEnabled(b);

                driverReorderPenaltyCountEdit.setEnabled(b);
                driverReorderPenaltyLockSecEdit.setEnabled(b);
                driverReorderPenaltyPointEdit.setEnabled(b);
            }
        });

        // Enables or disables the cancel count and time limit fields together with the state-4
        // penalty switches and fields. Disabled views keep their values, and those values are
        // still saved.
        allowDriverOrderCancelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                driverOrderCancelMaxCountEdit.setEnabled(b);
                driverOrderCancelTimeLimitEdit.setEnabled(b);

                reorderState4PenaltyAmountUseSwitch.setEnabled(b);
                penaltyState4PointToCompanySupportAmountSwitch.setEnabled(b);
                penaltyState4CountResetAfterPenaltySwitch.setEnabled(b);

                driverReorderState4PenaltyCountEdit.setEnabled(b);
                driverReorderState4PenaltyLockSecEdit.setEnabled(b);
                driverReorderState4PenaltyPointEdit.setEnabled(b);
            }
        });

        // A company id of 0 checks the add authority and any other id checks the edit authority.
        // The save button is shown only with that authority; otherwise it is GONE, so
        // saveCompanyDetail cannot be reached from the screen.
        boolean bAllowAuth = false;
        if (companyId == 0) {
            bAllowAuth = getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_ADD);
        } else {
            bAllowAuth = getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_EDIT);
        }
        if (bAllowAuth) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether one picker entry passes the search text. Empty text matches every item.
     * Otherwise an item matches if company_num contains the text as a substring (for example "12"
     * matches "A1203"), or failing that if TsUtil.isTextSearch matches it against company_name.
     */
    private boolean matchesCompany(ObjRegCompanyList.Item item, String filterText) {
        if (filterText.equals("")) {
            return true;
        } else {
            if (item.company_num.contains(filterText)) {
                return true;
            } else {
                if (TsUtil.isTextSearch(item.company_name, filterText)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every exit from this screen goes through here, including the automatic ones in onCreate,
     * applyCompanyDetail and saveCompanyDetail.
     */
    @Override
    public void onBackPressed() {
        // Clears the app document's mRecvMsg before the activity finishes.
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    /**
     * Receives controller events. Only WEB_RECV_JSON is handled here; every other notification,
     * and every notification that arrives while this screen cannot act on it, goes to the base
     * class.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object data) {
        // When the app core is missing, the app is exiting, or this activity is not visible, the
        // event goes to the base class, so a reply that arrives while hidden never reaches the
        // handlers here.
        if ((getAppCore() == null) || (getAppCore().isAppExit() == true) || (isActivityVisible() == false)) {
            super.onRecvControllerEvent(notify, data);
            return;
        }
        switch (notify) {
            case WEB_RECV_JSON:
                handleRecvJson(notify, data);
                break;
            default:
                super.onRecvControllerEvent(notify, data);
                break;
        }
    }

    /**
     * Routes a JSON reply by its procedure name. The reply data itself is read by each handler
     * from the app document, not from this object. A null payload is ignored.
     */
    private void handleRecvJson(IAppNotify.APP_NOTIFY notify, Object data) {
        if (data == null) {
            return;
        }
        // The payload is cast to ProtocolHttpRest without a type check; other payload types on
        // this event would throw here.
        ProtocolHttpRest protocolHttpRest = (ProtocolHttpRest) data;

        // Procedure names other than the three below fall through with no action, so their wait
        // and loading state is not cleared here.
        switch (protocolHttpRest.getProcName()) {
            case COMPANY_OBJ_LOAD:
                applyCompanyDetail();
                break;
            case COMPANY_OBJ_SAVE:
                handleSaveResult();
                break;
            case DRIVER_ORDER_SETUP_OBJ_SAVE:
                handleDriverOrderSetupResult();
                break;
        }
    }

    /**
     * Fills every view from the app document's mCompanyDetail after a load reply. Each switch is
     * set from one bit and each text field from one number. If no record came back, the screen is
     * closed instead.
     */
    private void applyCompanyDetail() {
        // Clears the wait flag and the loading indicator first, so saving is possible again once
        // the form is filled.
        setWaitHttpRes(false);
        displayLoading(false);
        if (getAppCore().getAppDoc().mCompanyDetail != null) {
            // companyDetail now refers to the same object as the app document's mCompanyDetail, so
            // the flag edits saveCompanyDetail makes to it also appear in the app document.
            companyDetail = getAppCore().getAppDoc().mCompanyDetail;
            if (companyNameView != null) {
                companyNameView.setText(companyDetail.company_name);
            }
            // A switch is checked when the bitwise AND of the flag word and its bit is positive.
            // For example, with driver_config_flag 5 and a bit value of 4, 5 & 4 = 4, so the
            // switch is checked; with a bit value of 2, 5 & 2 = 0, so it is unchecked.
            randomClickBlockSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.RANDOM_CLICK_BLOCK.getValue()) > 0);
            directRunAbleSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue()) > 0);
            gpsOnSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.GPS_ON.getValue()) > 0);
            newOrderRandomDisplaySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.NEW_ORDER_RANDOM_DISPLAY.getValue()) > 0);
            newOrderCostDisplaySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.NEW_ORDER_COST_DISPLAY.getValue()) > 0);
            customerCostEditBlockSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.CUSTOMER_COST_EDIT_BLOCK.getValue()) > 0);
            distanceCircleLockSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue()) > 0);
            distanceSortAbleSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISTANCE_SORT_ABLE.getValue()) > 0);
            customerPayTypeEditBlockSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()) > 0);
            // Unlike its neighbours, this switch reads driver_app_config_flag, and
            // saveCompanyDetail writes it back to that same word.
            hideOrderCustomerPayTypeSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue()) > 0);
            arvLocateEditAbleSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ARV_LOCATE_EDIT_ABLE.getValue()) > 0);
            useDriverOrderAssignRequestSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) > 0);
            allocationNotifySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOCATION_NOTIFY.getValue()) > 0);
            notifyReplaySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.NOTIFY_REPLAY.getValue()) > 0);
            allowDriverOrderCancelSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_DRIVER_ORDER_CANCEL.getValue()) > 0);

            // These setChecked calls can fire the listeners wired in bindViews. Checking point use
            // after order assign request means the point-use listener runs second for the views
            // both touch.
            reorderPenaltyPointUseSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_PENALTY_POINT_USE.getValue()) > 0);
            penaltyPointToCompanySupportAmountSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_POINT_TO_COMPANY_SUPPORT_AMOUNT.getValue()) > 0);
            penaltyCountResetAfterPenaltySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_COUNT_RESET_AFTER_PENALTY.getValue()) > 0);

            reorderState4PenaltyAmountUseSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_STATE_4_PENALTY_AMOUNT_USE.getValue()) > 0);
            penaltyState4PointToCompanySupportAmountSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_STATE_4_POINT_TO_COMPANY_SUPPORT_AMOUNT.getValue()) > 0);
            penaltyState4CountResetAfterPenaltySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_STATE_4_COUNT_RESET_AFTER_PENALTY.getValue()) > 0);
            onlySortTypeDate2Switch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ONLY_SORT_TYPE_DATE_2.getValue()) > 0);
            allowDriverDoneToPickupSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_DRIVER_DONE_TO_PICKUP.getValue()) > 0);
            forcedOrderAssignHideOtherSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue()) > 0);
            minusCallPrioritySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.MINUS_CALL_PRIORITY.getValue()) > 0);
            allowSelectOrderCompanySwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_SELECT_ORDER_COMPANY.getValue()) > 0);
            
            reorderViewFixSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) > 0);
            allowAppChangeWithdrawCashAccountSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_APP_CHANGE_WITHDRAW_CASH_ACCOUNT.getValue()) > 0);
            disableAppSendCashToDriverSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISABLE_APP_SEND_CASH_TO_DRIVER.getValue()) > 0);
            allowAppOrder4SendToOtherDriverSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER.getValue()) > 0);
            disableAppPlanPickTimeSwitch.setChecked((companyDetail.driver_config_flag & ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISABLE_APP_PLAN_PICK_TIME.getValue()) > 0);
            // A checked state here means the NOT_USE_BAECHA_WND_CLICK_DELAY bit is set.
            useBaechaWndClickDelaySwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.NOT_USE_BAECHA_WND_CLICK_DELAY.getValue()) > 0);
            driverListEnableAttendOptionSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DRIVER_LIST_IS_ENABLE_ATTEND_OPTION.getValue()) > 0);

            hideSortDate2AscSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_ASC.getValue()) > 0);
            hideSortDate2DescSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_DESC.getValue()) > 0);
            hideSortDistanceSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DISTANCE.getValue()) > 0);

            hideSortGanadaAscSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_ASC.getValue()) > 0);
            hideSortGanadaDescSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_DESC.getValue()) > 0);
            hideSortUrgencySwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_URGENCY.getValue()) > 0);

            hideSortJasaAndDate2AscSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_ASC.getValue()) > 0);
            hideSortJasaAndDate2DescSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_DESC.getValue()) > 0);
            hideSortJasaAndDistanceSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DISTANCE.getValue()) > 0);
            hideSortJasaAndUrgencySwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_URGENCY.getValue()) > 0);

            showOnlyJasaOrderSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue()) > 0);
            driverRestDisableSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DRIVER_REST_DISABLE.getValue()) > 0);
            showOnlyViewAllOrdersSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue()) > 0);
            disableOrderDoneOneTouchSwitch.setChecked((companyDetail.driver_app_config_flag & ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DISABLE_ORDER_DONE_ONE_TOUCH.getValue()) > 0);

            // Numbers are turned into text by string concatenation, for example 30 becomes "30",
            // and saveCompanyDetail later sends that text back as typed.
            driverOrderColorMinEdit.setText("" + companyDetail.driver_order_color_min);
            driverOrderListupDelaySecEdit.setText("" + companyDetail.driver_order_listup_delay_sec);
            driverOrderClickLockSecEdit.setText("" + companyDetail.driver_order_click_lock_sec);
            driverOrderShowMaxCountEdit.setText("" + companyDetail.driver_order_show_max_count);
            driverCallPriorityTimeMinuteEdit.setText("" + companyDetail.driver_call_priority_time_minute);
            driverCallPriorityTimeAllowMinEdit.setText("" + companyDetail.driver_call_priority_time_allow_min);
            driverOrderCancelMaxCountEdit.setText("" + companyDetail.driver_order_cancel_max_count);
            driverOrderCancelTimeLimitEdit.setText("" + companyDetail.driver_order_cancel_time_limit);
            driverMultiBaechaCountEdit.setText("" + companyDetail.driver_multi_baecha_count);
            driverReorderPenaltyCountEdit.setText("" + companyDetail.driver_reorder_penalty_count);
            driverReorderPenaltyLockSecEdit.setText("" + companyDetail.driver_reorder_penalty_lock_sec);
            driverReorderPenaltyPointEdit.setText("" + companyDetail.driver_reorder_penalty_point);
            driverReorderState4PenaltyCountEdit.setText("" + companyDetail.driver_reorder_state_4_penalty_count);
            driverReorderState4PenaltyLockSecEdit.setText("" + companyDetail.driver_reorder_state_4_penalty_lock_sec);
            driverReorderState4PenaltyPointEdit.setText("" + companyDetail.driver_reorder_state_4_penalty_point);
            driverOrderSendDelaySecEdit.setText("" + companyDetail.driver_order_send_delay_sec);
            driverOrderClickSecLimitEdit.setText("" + companyDetail.driver_order_click_sec_limit);
            driverOrderClickCountLimitEdit.setText("" + companyDetail.driver_order_click_count_limit);
            driverOrderClickLockLimitEdit.setText("" + companyDetail.driver_order_click_lock_limit);
            oMinDistanceEdit.setText("" + companyDetail.o_min_distance);
            oMaxDistanceEdit.setText("" + companyDetail.o_max_distance);
            oDiffDistanceEdit.setText("" + companyDetail.o_diff_distance);


        } else {
            // With no record in the app document, the user is returned to the previous screen
            // rather than shown an empty form.
            onBackPressed();
        }
    }

    /**
     * Handles the save reply from the app document's mProcedureResult. A positive ret_cd counts as
     * success: the message is shown and the screen closes when OK is pressed. Any other code only
     * shows the message and keeps the screen open.
     */
    private void handleSaveResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
            int ret_cd = result.ret_cd;
            String ret_msg = result.ret_msg;

            // For example, ret_cd 1 takes the success branch, while 0 or -1 takes the message-only
            // branch.
            if (ret_cd > 0) {
                showMessageBox(ret_msg, new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        // The result is cleared only when OK is pressed, just before leaving, so
                        // it stays in the app document while the success message is showing.
                        getAppCore().getAppDoc().mProcedureResult = null;
                        onBackPressed();
                    }

                    @Override
                    public void onCenterClickListener() {}

                    @Override
                    public void onCancelClickListener() {}
                });
            } else {
                // On failure the result is cleared right after the message is shown, so the user
                // can edit and save again.
                showMessageBox(ret_msg);
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    /**
     * Handles the order-setup reply. It shows ret_msg only when it is not empty and always clears
     * the result, and it never leaves the screen.
     */
    private void handleDriverOrderSetupResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
            String ret_msg = result.ret_msg;
            // An empty message means the reply passes silently apart from the loading indicator
            // being hidden.
            if (TsUtil.isEmptyString(ret_msg) == false) {
                showMessageBox(ret_msg);
            }
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * Starts loading the company named by companyId and does nothing for ids of 0 or less. The
     * reply arrives as a COMPANY_OBJ_LOAD event and is applied by applyCompanyDetail.
     */
    private void requestCompanyDetail() {
        if (companyId <= 0) {
            return;
        }
        // The wait flag is set before the request, so a save tap while the load is in flight is
        // ignored by saveCompanyDetail.
        setWaitHttpRes(true);
        displayLoading(true);

        // The request carries only the company id, for example "company_id=42".
        String[] params = {
                "company_id=" + companyId
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_LOAD, null, params, null, false, null);
    }

    /**
     * Writes every switch back into the two flag words of companyDetail, then sends the whole
     * record. Values this screen does not edit are copied from companyDetail as loaded; driver
     * limits are taken from the text fields. The reply is handled by handleSaveResult.
     */
    private void saveCompanyDetail() {
        // Ignores the tap while any request is pending, which keeps a second save or a save during
        // loading from being sent.
        if (isWaitHttpRes() == true) {
            return;
        }
        // Without a loaded record there is nothing to send, so the screen is closed instead.
        if (companyDetail == null) {
            onBackPressed();
            return;
        }
        // The loading indicator and wait flag are set before the flags are rebuilt, and
        // handleSaveResult clears them.
        displayLoading(true);
        setWaitHttpRes(true);

        // Each block sets or clears one bit and leaves the others alone. For example, with flag 5
        // and bit 2, checking gives 5 | 2 = 7; with flag 5 and bit 4, unchecking gives 5 & ~4 = 1.
        // isChecked is read whether or not the switch is enabled, so a disabled switch saves its
        // last state.
        if (randomClickBlockSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.RANDOM_CLICK_BLOCK.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.RANDOM_CLICK_BLOCK.getValue();
        }
        if (directRunAbleSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue();
        }
        if (gpsOnSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.GPS_ON.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.GPS_ON.getValue();
        }
        if (newOrderRandomDisplaySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.NEW_ORDER_RANDOM_DISPLAY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.NEW_ORDER_RANDOM_DISPLAY.getValue();
        }
        if (newOrderCostDisplaySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.NEW_ORDER_COST_DISPLAY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.NEW_ORDER_COST_DISPLAY.getValue();
        }
        if (customerCostEditBlockSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.CUSTOMER_COST_EDIT_BLOCK.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.CUSTOMER_COST_EDIT_BLOCK.getValue();
        }
        if (distanceCircleLockSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue();
        }
        if (distanceSortAbleSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISTANCE_SORT_ABLE.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISTANCE_SORT_ABLE.getValue();
        }
        if (customerPayTypeEditBlockSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue();
        }
        // This bit belongs to driver_app_config_flag, matching how applyCompanyDetail read it.
        if (hideOrderCustomerPayTypeSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue();
        }
        if (arvLocateEditAbleSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ARV_LOCATE_EDIT_ABLE.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ARV_LOCATE_EDIT_ABLE.getValue();
        }
        if (useDriverOrderAssignRequestSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue();
        }

        if (allocationNotifySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOCATION_NOTIFY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOCATION_NOTIFY.getValue();
        }

        if (notifyReplaySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.NOTIFY_REPLAY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.NOTIFY_REPLAY.getValue();
        }

        if (allowDriverOrderCancelSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_DRIVER_ORDER_CANCEL.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_DRIVER_ORDER_CANCEL.getValue();
        }

        // The penalty switches are written even when order assign request is off and they are
        // disabled, so their last checked state is stored regardless.
        if (reorderPenaltyPointUseSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_PENALTY_POINT_USE.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_PENALTY_POINT_USE.getValue();
        }

        if (penaltyPointToCompanySupportAmountSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_POINT_TO_COMPANY_SUPPORT_AMOUNT.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_POINT_TO_COMPANY_SUPPORT_AMOUNT.getValue();
        }

        if (penaltyCountResetAfterPenaltySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_COUNT_RESET_AFTER_PENALTY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_COUNT_RESET_AFTER_PENALTY.getValue();
        }

        if (reorderState4PenaltyAmountUseSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_STATE_4_PENALTY_AMOUNT_USE.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_STATE_4_PENALTY_AMOUNT_USE.getValue();
        }

        if (penaltyState4PointToCompanySupportAmountSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_STATE_4_POINT_TO_COMPANY_SUPPORT_AMOUNT.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_STATE_4_POINT_TO_COMPANY_SUPPORT_AMOUNT.getValue();
        }

        if (penaltyState4CountResetAfterPenaltySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_STATE_4_COUNT_RESET_AFTER_PENALTY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.PENALTY_STATE_4_COUNT_RESET_AFTER_PENALTY.getValue();
        }

        if (onlySortTypeDate2Switch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ONLY_SORT_TYPE_DATE_2.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ONLY_SORT_TYPE_DATE_2.getValue();
        }
        if (allowDriverDoneToPickupSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_DRIVER_DONE_TO_PICKUP.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_DRIVER_DONE_TO_PICKUP.getValue();
        }

        if (forcedOrderAssignHideOtherSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue();
        }

        if (minusCallPrioritySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.MINUS_CALL_PRIORITY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.MINUS_CALL_PRIORITY.getValue();
        }
        if (allowSelectOrderCompanySwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_SELECT_ORDER_COMPANY.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_SELECT_ORDER_COMPANY.getValue();
        }

        if (reorderViewFixSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_VIEW_FIX.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.REORDER_VIEW_FIX.getValue();
        }
        if (allowAppChangeWithdrawCashAccountSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_APP_CHANGE_WITHDRAW_CASH_ACCOUNT.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_APP_CHANGE_WITHDRAW_CASH_ACCOUNT.getValue();
        }
        if (disableAppSendCashToDriverSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISABLE_APP_SEND_CASH_TO_DRIVER.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISABLE_APP_SEND_CASH_TO_DRIVER.getValue();
        }
        if (allowAppOrder4SendToOtherDriverSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER.getValue();
        }
        if (disableAppPlanPickTimeSwitch.isChecked()) {
            companyDetail.driver_config_flag |= ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISABLE_APP_PLAN_PICK_TIME.getValue();
        } else {
            companyDetail.driver_config_flag &= ~ObjCompanyDetail.DRIVER_CONFIG_FLAG.DISABLE_APP_PLAN_PICK_TIME.getValue();
        }

        // A checked switch sets NOT_USE_BAECHA_WND_CLICK_DELAY, keeping the same meaning
        // applyCompanyDetail used when it read the bit.
        if (useBaechaWndClickDelaySwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.NOT_USE_BAECHA_WND_CLICK_DELAY.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.NOT_USE_BAECHA_WND_CLICK_DELAY.getValue();
        }

        if (driverListEnableAttendOptionSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DRIVER_LIST_IS_ENABLE_ATTEND_OPTION.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DRIVER_LIST_IS_ENABLE_ATTEND_OPTION.getValue();
        }

        // The hide-sort, show-only, rest and one-touch switches from here to the end of the block
        // all write driver_app_config_flag.
        if (hideSortDate2AscSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_ASC.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_ASC.getValue();
        }
        if (hideSortDate2DescSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_DESC.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_DESC.getValue();
        }
        if (hideSortDistanceSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DISTANCE.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DISTANCE.getValue();
        }

        if (hideSortGanadaAscSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_ASC.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_ASC.getValue();
        }
        if (hideSortGanadaDescSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_DESC.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_DESC.getValue();
        }

        if (hideSortUrgencySwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_URGENCY.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_URGENCY.getValue();
        }

        if (hideSortJasaAndDate2AscSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_ASC.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_ASC.getValue();
        }

        if (hideSortJasaAndDate2DescSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_DESC.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_DESC.getValue();
        }
        if (hideSortJasaAndDistanceSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DISTANCE.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DISTANCE.getValue();
        }
        if (hideSortJasaAndUrgencySwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_URGENCY.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_URGENCY.getValue();
        }
        if (showOnlyJasaOrderSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue();
        }
        if (driverRestDisableSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DRIVER_REST_DISABLE.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DRIVER_REST_DISABLE.getValue();
        }
        if (showOnlyViewAllOrdersSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue();
        }

        if (disableOrderDoneOneTouchSwitch.isChecked()) {
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DISABLE_ORDER_DONE_ONE_TOUCH.getValue();
        } else {
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.DISABLE_ORDER_DONE_ONE_TOUCH.getValue();
        }

        // Each entry is a "name=value" string built by concatenation. Fields from companyDetail
        // are sent as their current values, so a null String field becomes the text "null". Fields
        // read from EditTexts are sent as raw text, for example an empty color field gives
        // "driver_order_color_min=". The flag words are sent after being rebuilt above.
        String[] params = {
                "company_id=" + companyId,
                "company_parent_id=" + companyDetail.company_parent_id,
                "company_owner_id=" + companyDetail.company_owner_id,
                "company_level_cd=" + companyDetail.company_level_cd,
                "state_cd=" + companyDetail.state_cd,
                "del_datetime=" + companyDetail.del_datetime,
                "company_name=" + companyDetail.company_name,
                "company_num=" + companyDetail.company_num,
                "tel_num=" + companyDetail.tel_num,
                "fax_num=" + companyDetail.fax_num,
                "homepage=" + companyDetail.homepage,
                "locate_address=" + companyDetail.locate_address,
                "locate_alternative_address=" + companyDetail.locate_alternative_address,
                "locate_crypt_x=" + companyDetail.locate_crypt_x,
                "locate_crypt_y=" + companyDetail.locate_crypt_y,
                "locate_memo=" + companyDetail.locate_memo,
                "keyphone_recv_line_num=" + companyDetail.keyphone_recv_line_num,
                "manager_name=" + companyDetail.manager_name,
                "manager_contact_num=" + companyDetail.manager_contact_num,
                "manager_email=" + companyDetail.manager_email,
                "account_bank_name=" + companyDetail.account_bank_name,
                "account_num=" + companyDetail.account_num,
                "account_person_name=" + companyDetail.account_person_name,
                "company_config_flag=" + companyDetail.company_config_flag,
                "company_config_extend_flag=" + companyDetail.company_config_extend_flag,
                "order_config_flag=" + companyDetail.order_config_flag,
                "biz_name=" + companyDetail.biz_name,
                "biz_num=" + companyDetail.biz_num,
                "biz_type=" + companyDetail.biz_type,
                "biz_condition=" + companyDetail.biz_condition,
                "biz_ceo_name=" + companyDetail.biz_ceo_name,
                "biz_ceo_gender_type=" + companyDetail.biz_ceo_gender_type,
                "biz_ceo_birthdate=" + companyDetail.biz_ceo_birthdate,
                "biz_email=" + companyDetail.biz_email,
                "memo=" + companyDetail.memo,
                "basic_order_cost=" + companyDetail.basic_order_cost,
                "basic_order_additional_cost=" + companyDetail.basic_order_additional_cost,
                "basic_order_support_cost=" + companyDetail.basic_order_support_cost,
                "basic_driver_order_fee=" + companyDetail.basic_driver_order_fee,
                "basic_shop_order_fee=" + companyDetail.basic_shop_order_fee,
                "basic_shop_order_fee_measure=" + companyDetail.basic_shop_order_fee_measure,
                "bind_order_discount_cost=" + companyDetail.bind_order_discount_cost,
                "bind_order_flag=" + companyDetail.bind_order_flag,
                "route_order_additional_cost=" + companyDetail.route_order_additional_cost,
                "route_order_flag=" + companyDetail.route_order_flag,
                "shop_monthly_fee_to_level_0=" + companyDetail.shop_monthly_fee_to_level_0,
                "shop_monthly_fee_to_level_1=" + companyDetail.shop_monthly_fee_to_level_1,
                "shop_monthly_fee_to_level_2=" + companyDetail.shop_monthly_fee_to_level_2,
                "shop_monthly_fee_to_level_3=" + companyDetail.shop_monthly_fee_to_level_3,
                "shop_monthly_fee_to_level_4=" + companyDetail.shop_monthly_fee_to_level_4,
                "shop_monthly_fee_to_level_0_measure=" + companyDetail.shop_monthly_fee_to_level_0_measure,
                "shop_monthly_fee_to_level_1_measure=" + companyDetail.shop_monthly_fee_to_level_1_measure,
                "shop_monthly_fee_to_level_2_measure=" + companyDetail.shop_monthly_fee_to_level_2_measure,
                "shop_monthly_fee_to_level_3_measure=" + companyDetail.shop_monthly_fee_to_level_3_measure,
                "shop_monthly_fee_to_level_4_measure=" + companyDetail.shop_monthly_fee_to_level_4_measure,
                "shop_daily_fee_to_level_0=" + companyDetail.shop_daily_fee_to_level_0,
                "shop_daily_fee_to_level_1=" + companyDetail.shop_daily_fee_to_level_1,
                "shop_daily_fee_to_level_2=" + companyDetail.shop_daily_fee_to_level_2,
                "shop_daily_fee_to_level_3=" + companyDetail.shop_daily_fee_to_level_3,
                "shop_daily_fee_to_level_4=" + companyDetail.shop_daily_fee_to_level_4,
                "shop_daily_fee_to_level_0_measure=" + companyDetail.shop_daily_fee_to_level_0_measure,
                "shop_daily_fee_to_level_1_measure=" + companyDetail.shop_daily_fee_to_level_1_measure,
                "shop_daily_fee_to_level_2_measure=" + companyDetail.shop_daily_fee_to_level_2_measure,
                "shop_daily_fee_to_level_3_measure=" + companyDetail.shop_daily_fee_to_level_3_measure,
                "shop_daily_fee_to_level_4_measure=" + companyDetail.shop_daily_fee_to_level_4_measure,
                "shop_order_fee_to_level_0=" + companyDetail.shop_order_fee_to_level_0,
                "shop_order_fee_to_level_1=" + companyDetail.shop_order_fee_to_level_1,
                "shop_order_fee_to_level_2=" + companyDetail.shop_order_fee_to_level_2,
                "shop_order_fee_to_level_3=" + companyDetail.shop_order_fee_to_level_3,
                "shop_order_fee_to_level_4=" + companyDetail.shop_order_fee_to_level_4,
                "shop_order_fee_to_level_0_measure=" + companyDetail.shop_order_fee_to_level_0_measure,
                "shop_order_fee_to_level_1_measure=" + companyDetail.shop_order_fee_to_level_1_measure,
                "shop_order_fee_to_level_2_measure=" + companyDetail.shop_order_fee_to_level_2_measure,
                "shop_order_fee_to_level_3_measure=" + companyDetail.shop_order_fee_to_level_3_measure,
                "shop_order_fee_to_level_4_measure=" + companyDetail.shop_order_fee_to_level_4_measure,
                "driver_order_fee_to_level_0=" + companyDetail.driver_order_fee_to_level_0,
                "driver_order_fee_to_level_1=" + companyDetail.driver_order_fee_to_level_1,
                "driver_order_fee_to_level_2=" + companyDetail.driver_order_fee_to_level_2,
                "driver_order_fee_to_level_3=" + companyDetail.driver_order_fee_to_level_3,
                "driver_order_fee_to_level_4=" + companyDetail.driver_order_fee_to_level_4,
                "driver_order_fee_to_level_0_measure=" + companyDetail.driver_order_fee_to_level_0_measure,
                "driver_order_fee_to_level_1_measure=" + companyDetail.driver_order_fee_to_level_1_measure,
                "driver_order_fee_to_level_2_measure=" + companyDetail.driver_order_fee_to_level_2_measure,
                "driver_order_fee_to_level_3_measure=" + companyDetail.driver_order_fee_to_level_3_measure,
                "driver_order_fee_to_level_4_measure=" + companyDetail.driver_order_fee_to_level_4_measure,
                "company_order_fee_to_level_0=" + companyDetail.company_order_fee_to_level_0,
                "company_order_fee_to_level_1=" + companyDetail.company_order_fee_to_level_1,
                "company_order_fee_to_level_2=" + companyDetail.company_order_fee_to_level_2,
                "company_order_fee_to_level_3=" + companyDetail.company_order_fee_to_level_3,
                "company_order_fee_to_level_4=" + companyDetail.company_order_fee_to_level_4,
                "company_order_fee_to_level_0_measure=" + companyDetail.company_order_fee_to_level_0_measure,
                "company_order_fee_to_level_1_measure=" + companyDetail.company_order_fee_to_level_1_measure,
                "company_order_fee_to_level_2_measure=" + companyDetail.company_order_fee_to_level_2_measure,
                "company_order_fee_to_level_3_measure=" + companyDetail.company_order_fee_to_level_3_measure,
                "company_order_fee_to_level_4_measure=" + companyDetail.company_order_fee_to_level_4_measure,
                "prog_fee_to_company_level_0=" + companyDetail.prog_fee_to_company_level_0,
                "prog_fee_to_company_level_1=" + companyDetail.prog_fee_to_company_level_1,
                "prog_fee_to_company_level_2=" + companyDetail.prog_fee_to_company_level_2,
                "prog_fee_to_company_level_3=" + companyDetail.prog_fee_to_company_level_3,
                "prog_fee_to_company_level_4=" + companyDetail.prog_fee_to_company_level_4,
                "prog_fee_to_parent=" + companyDetail.prog_fee_to_parent,
                "operating_time_f=" + companyDetail.operating_time_f,
                "operating_time_t=" + companyDetail.operating_time_t,
                "operating_time_is_use=" + companyDetail.operating_time_is_use,
                "basic_order_time=" + companyDetail.basic_order_time,
                "login_option_flag=" + companyDetail.login_option_flag,
                "driver_reorder_penalty_count=" + driverReorderPenaltyCountEdit.getText().toString(),
                "driver_reorder_penalty_lock_sec=" + driverReorderPenaltyLockSecEdit.getText().toString(),
                "driver_reorder_penalty_point=" + driverReorderPenaltyPointEdit.getText().toString(),
                "driver_reorder_state_4_penalty_count=" + driverReorderState4PenaltyCountEdit.getText().toString(),
                "driver_reorder_state_4_penalty_lock_sec=" + driverReorderState4PenaltyLockSecEdit.getText().toString(),
                "driver_reorder_state_4_penalty_point=" + driverReorderState4PenaltyPointEdit.getText().toString(),
                "driver_config_flag=" + companyDetail.driver_config_flag,
                "driver_app_config_flag=" + companyDetail.driver_app_config_flag,
                "driver_order_listup_delay_sec=" + driverOrderListupDelaySecEdit.getText().toString(),
                "driver_order_click_lock_sec=" + driverOrderClickLockSecEdit.getText().toString(),
                "driver_order_show_max_count=" + driverOrderShowMaxCountEdit.getText().toString(),
                "driver_order_cancel_max_count=" + driverOrderCancelMaxCountEdit.getText().toString(),
                "driver_order_cancel_time_limit=" + driverOrderCancelTimeLimitEdit.getText().toString(),
                "driver_call_priority_time_minute=" + driverCallPriorityTimeMinuteEdit.getText().toString(),
                "driver_call_priority_time_allow_min=" + driverCallPriorityTimeAllowMinEdit.getText().toString(),
                "calculate_deposit_point_type_cd=" + companyDetail.calculate_deposit_point_type_cd,
                "driver_order_color_min=" + driverOrderColorMinEdit.getText().toString(),
                "shop_order_cost_calculate_type_cd=" + companyDetail.shop_order_cost_calculate_type_cd,
                "shop_config_flag=" + companyDetail.shop_config_flag,
                "driver_order_send_delay_sec=" + driverOrderSendDelaySecEdit.getText().toString(),
                "driver_order_click_sec_limit=" + driverOrderClickSecLimitEdit.getText().toString(),
                "driver_order_click_count_limit=" + driverOrderClickCountLimitEdit.getText().toString(),
                "driver_order_click_lock_limit=" + driverOrderClickLockLimitEdit.getText().toString(),
                "req_authority_key=" + getAppCore().getAppDoc().getLoginKey(),
                "req_authority_num=",

                "company_parent_fee_config_flag=" + companyDetail.company_parent_fee_config_flag,

                "o_min_distance=" + oMinDistanceEdit.getText().toString(),
                "o_max_distance=" + oMaxDistanceEdit.getText().toString(),
                "o_diff_distance=" + oDiffDistanceEdit.getText().toString(),
                "order_list_open_time=" + companyDetail.order_list_open_time,
                "banktransfer_req_possible_hour_from=" + companyDetail.banktransfer_req_possible_hour_from,
                "banktransfer_req_possible_hour_to=" + companyDetail.banktransfer_req_possible_hour_to,
                "driver_multi_baecha_count=" + driverMultiBaechaCountEdit.getText().toString(),
                "view_type_cd=3"
        };

        // Sends the save. Its reply arrives as a COMPANY_OBJ_SAVE event and is handled by
        // handleSaveResult.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_SAVE, null, params, null, false, null);
    }

    /**
     * Rebuilds the picker's adapter from the app document's mRegCompanyList, keeping the items
     * matchesCompany accepts. It returns true whenever the source list has at least one entry,
     * even if the filter matched none. With no list or an empty list, it closes any open picker,
     * shows a toast and returns false.
     */
    private boolean filterCompanyList(String filterText) {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            ArrayList<ObjRegCompanyList.Item> orgList = getAppCore().getAppDoc().mRegCompanyList.getList();
            if (orgList != null) {
                // The clear-and-refill runs under syncLock, and null entries in the source list
                // are skipped.
                synchronized (syncLock) {
                    companyListAdapter.clear();

                    for (ObjRegCompanyList.Item item : orgList) {
                        if (item == null) {
                            continue;
                        }

                        if (matchesCompany(item, filterText) == true) {
                            companyListAdapter.addItem(item);
                        }
                    }
                }
            }

            // Called after the lock is released; the adapter must already exist, which
            // showCompanySelectDialog ensures before its first call.
            companyListAdapter.notifyDataSetChanged();

            // For example, a source list of 5 companies with the filter "zz" leaves the adapter
            // empty but still returns true, so the picker stays open showing nothing.
            if (orgList != null && orgList.size() != 0) {
                return true;
            } else {
                // An empty source list closes the picker. Because this method runs on every
                // keystroke, the dialog can close while the user is typing.
                if (messageDialog != null) {
                    if (messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                    messageDialog = null;
                }
            }
        } else {
            if (messageDialog != null) {
                if (messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
                messageDialog = null;
            }
        }
        // Reached only on the failure paths above; the success path has already returned true.
        getAppCore().showToast(getString(R.string.failed_company_size_0));
        return false;
    }

    /**
     * Asks for an order count and a delay in seconds for the current company and sends them as
     * DRIVER_ORDER_SETUP_OBJ_SAVE. The reply goes to handleDriverOrderSetupResult. Nothing happens
     * before a company has loaded.
     */
    private void showDriverOrderSetupDialog() {
        if (companyDetail == null) {
            return;
        }
        String title = getString(R.string.dialog_title_driver_order_setup);
        // The dialog text is a resource format string with the loaded company name inserted.
        String content = String.format(getString(R.string.dialog_content_driver_order_setup), companyDetail.company_name);

        LayoutInflater inflater = LayoutInflater.from(this);
        View inputView = inflater.inflate(R.layout.layout_input_driver_order_setup, null);
        final EditText maxCountEdit = (EditText) inputView.findViewById(R.id.edt_order_max_count);
        final EditText delaySecEdit = (EditText) inputView.findViewById(R.id.edt_order_delay_sec);

        // Both fields start empty with the same input type. Focus is requested on the delay field
        // first and then on the count field, so the count field ends up holding focus.
        delaySecEdit.setText("");
        delaySecEdit.setInputType(2);
        delaySecEdit.requestFocus();
        delaySecEdit.setSelection(delaySecEdit.getText().length());

        maxCountEdit.setText("");
        maxCountEdit.setInputType(2);
        maxCountEdit.requestFocus();
        maxCountEdit.setSelection(maxCountEdit.getText().length());

        // The dialog's OK action is labelled with the save string and its other button with the
        // close string. The inflated input view is passed in as the dialog body.
        showMessageBox(title, content, getString(R.string.close), getString(R.string.save), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                try {
                    // An empty field is sent as -1. For example, a blank count and a delay of "5"
                    // send order_max_running_count=-1 and order_obtain_delay_sec=5.
                    int maxCount = -1;
                    int delaySec = -1;

                    if (TsUtil.isEmptyString(maxCountEdit.getText().toString()) == false) {
                        maxCount = Integer.parseInt(maxCountEdit.getText().toString());
                    }

                    if (TsUtil.isEmptyString(delaySecEdit.getText().toString()) == false) {
                        delaySec = Integer.parseInt(delaySecEdit.getText().toString());
                    }

                    // The wait flag and loading indicator are set only after both fields parse.
                    // Text that does not parse, or a number outside the int range such as
                    // "3000000000", throws NumberFormatException, which is caught silently, and
                    // nothing is sent.
                    setWaitHttpRes(true);
                    displayLoading(true);

                    String[] params = {
                            "company_id=" + companyId,
                            "order_max_running_count=" + maxCount,
                            "order_obtain_delay_sec=" + delaySec
                    };
                    // Unlike saveCompanyDetail, this path does not check isWaitHttpRes before
                    // sending.
                    getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_ORDER_SETUP_OBJ_SAVE, null, params, null, false, null);

                } catch (NumberFormatException e) { }
            }

            @Override
            public void onCenterClickListener() { }

            @Override
            public void onCancelClickListener() { }
        }, inputView);
    }

    /**
     * Builds and shows the company picker: a search field above a list backed by
     * companyListAdapter. Typing re-filters the list on each change. Choosing an item switches the
     * screen to that company by reloading it. Nothing opens if the company list is absent, or if
     * filterCompanyList reports it empty.
     */
    private void showCompanySelectDialog() {
        if (getAppCore().getAppDoc().mRegCompanyList == null) return;

        String title = getString(R.string.title_activity_user_company_select2);
        // Views are inflated from the app core's current activity, and the dialog is later created
        // through that same activity.
        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View searchView = inflater.inflate(R.layout.layout_text_search, null);
        final EditText searchEdit = (EditText) searchView.findViewById(R.id.edt_input_text);
        FloatingActionButton clearEditButton = (FloatingActionButton) searchView.findViewById(R.id.btn_text_clear);

        // Clearing the text also triggers the text watcher, which re-filters with an empty string
        // and so shows every company again.
        clearEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Runs on every character change with the full current text.
                filterCompanyList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        View listLayout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
        ListView listView = (ListView) listLayout.findViewById(R.id.lvw_item);

        // The adapter is created once and kept, so a later picker reuses it and the next
        // filterCompanyList call refills it.
        if (companyListAdapter == null) {
            companyListAdapter = new DlgCompanySelectListAdapter(this);
        }

        // The first filter runs with the empty search text, so it lists every company. If the
        // source list is empty, the method returns before any dialog exists.
        if (filterCompanyList(searchEdit.getText().toString()) == false) {
            return;
        }
        listView.setAdapter(companyListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Closes the picker before acting on the choice.
                if (messageDialog != null) {
                    if (messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                    messageDialog = null;
                }
                ObjRegCompanyList.Item item = companyListAdapter.getItem(position);
                if (item != null) {
                    int selectedCompanyId = item.company_id;
                    if (selectedCompanyId > 0) {
                        // companyId is replaced before the request, so the load and any later save
                        // use the new company. The visible fields keep the old values until
                        // applyCompanyDetail runs for the new reply.
                        companyId = selectedCompanyId;
                        requestCompanyDetail();
                        return;
                    }
                }
                // Reached when the tapped entry is null or has no positive company_id.
                getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
            }
        });

        // Stored in messageDialog so the item click, filterCompanyList and onResume can find and
        // close it.
        messageDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // The OK action only drops the reference; the dialog does not reload anything.
                messageDialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, searchView);

        // The list layout is attached only after show, and only if the dialog actually reports
        // itself as showing.
        if (messageDialog != null) {
            messageDialog.show();
        }

        // the company list is added below the search field once the dialog is showing
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.addView(listLayout);

                listLayout.setFocusable(true);
                listLayout.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Dispatches taps on the views registered in bindViews and setupToolbar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button and the toolbar back area both leave through onBackPressed, which
            // clears mRecvMsg.
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;

            // The save button is visible only with add or edit authority, so this case is reached
            // only then.
            case R.id.btn_company_save:
                saveCompanyDetail();
                break;

           // Tapping the company name opens the picker used to switch companies.
           case R.id.tvw_company_name:
                showCompanySelectDialog();
                break;

            // Opens the order count and delay dialog for the current company.
            case R.id.btn_driver_all_order_obtain_delay_sec_apply:
                showDriverOrderSetupDialog();
                break;
        }
    }
}
