/*
 * Shows one company's settings screen: it loads the company record by id, shows its bit flags,
 * times and list choices as switches and text fields, and writes the edited record back. onCreate
 * reads the id and calls initViews, which binds views and wires the switch dependencies, and then
 * requestCompanyDetail. The server reply comes back through onRecvControllerEvent and
 * onProtocolResult to applyCompanyDetail, which reads the record from the shared app document and
 * keeps it in companyDetail. On save, saveCompanyDetail folds every switch back into
 * companyDetail's flag words and sends all fields as key=value strings; handleSaveResult then
 * shows the server message. The single dialog field is shared by all list-selection dialogs, so
 * each opener and onResume must reset it.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Acts as the click listener for every clickable view on the screen, so onClick routes all clicks
 * by view id; the time pickers and list dialogs write their choices into fields that are only sent
 * when the user saves.
 */
public class CompanyDetailCompanySetUpActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Id of the company being edited, read from the launching intent and replaced when another
     * company is picked in the select dialog; zero or below makes onCreate leave the screen.
     */
    private int companyId = 0;
    private Button saveButton = null;
    /**
     * The last loaded record, taken by reference from the app document's mCompanyDetail;
     * saveCompanyDetail changes its flag fields in place and serializes it, and while it is null a
     * save only closes the screen.
     */
    private ObjCompanyDetail companyDetail = null;

    private TextView companyNameText = null;
    private TextView operatingTimeFromText = null;
    private TextView operatingTimeToText = null;
    private TextView orderListOpenTimeText = null;
    private Switch operatingTimeUseSwitch = null;
    private Switch withdrawAbleSwitch = null;
    private Switch shopCashPointWithdrawSwitch = null;
    private Switch companyChatHideSwitch = null;
    private Switch driverChatUserListHideSwitch = null;
    private Switch workoutDriverOperatingBlockSwitch = null;
    private Switch doneOrderCostEditSwitch = null;
    private Switch usingShopDenyDriverSwitch = null;
    private Switch usingShopDenyDriverShopAbleSwitch = null;
    private Switch usingShopToCompanyMessageSwitch = null;
    private Switch notUseFoodReadySwitch = null;
    private Switch notUseFoodAfterSwitch = null;
    private Switch companyUserAppHideState0OrderSwitch = null;
    private Switch quickDeliverySwitch;
    private Switch accountSecurityEnhancementSwitch;
    private TextView accountSecurityEnhancementContentText;
    private TextView basicOrderTimeText;
    private Switch useMileagePointSwitch;
    private Switch taxDataPrintSwitch;
    private Switch taxTnbAgentSwitch;

    private Switch doNotSendNewOrderToDriverSwitch;
    private Switch chargeShopOrderCheckDriverCashSwitch;
    private Switch allowCardCustomerCostZeroSwitch;
    private LinearLayout bankTransferHourLayout;
    private TextView bankTransferFromText;
    private TextView bankTransferToText;
    /**
     * Pair picked for the basic order time; its key is sent on save, and when it is null the save
     * falls back to the loaded basic_order_time.
     */
    private ObjKeyStringPair selectedBasicOrderTime = null;
    /**
     * Times are kept as HHMM integers, for example 9:30 becomes 930; they come from the loaded
     * record or a time picker and are sent as they are on save.
     */
    private int operatingTimeFrom = 0;
    private int operatingTimeTo = 0;
    private int bankTransferFrom = 0;
    private int bankTransferTo = 0;
    /**
     * Wall-clock hour and minute captured once in initViews; every time picker opens at this time,
     * not at the stored value.
     */
    private int currentHour = 0;
    private int currentMinute = 0;
    /**
     * One dialog reference shared by the basic-order-time, order-list-open-time and company-select
     * dialogs; a non-null value means a dialog may still be open.
     */
    private CustomDialog dialog = null;
    /**
     * Guards the clear-and-refill of companyAdapter in filterCompanyList.
     */
    private final Object lock = new Object();
    /**
     * Created lazily the first time the company-select dialog opens, and reused after that.
     */
    private DlgCompanySelectListAdapter companyAdapter = null;
    /**
     * Pair picked for the order list open time; when it is null the save sends 0, not the loaded
     * value.
     */
    private ObjKeyStringPair selectedOrderListOpenTime = null;

    /**
     * Checks app state, reads the company id, builds the views and starts the load. initViews runs
     * before the id check, so the views exist even on the path that leaves at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail_company_set_up);

        // If the app core is not in a usable state, exit through the error path before any view or
        // app-document access.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, which the check below turns into leaving the screen.
            companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
        }

        initViews();

        // The load request is asynchronous; its result reaches applyCompanyDetail later through
        // WEB_RECV_JSON.
        if (companyId > 0) requestCompanyDetail();

        // Without a valid id there is nothing to load or save, so the screen closes without
        // setting up the toolbar.
        if (companyId <= 0) {
            onBackPressed();
            return;
        }

        setupToolbar();
    }

    /**
     * Hides the standard action bar parts and uses the toolbar's own title view and back layout;
     * the back layout's clicks go through onClick like the close button.
     */
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = (TextView)toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.title_activity_company_set_up);

            LinearLayout backButton = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            backButton.setOnClickListener(this);
        }
    }

    /**
     * Binds every view, registers click handlers, and sets up rules that depend on the logged-in
     * company before any data arrives. The switch listeners set here also fire when
     * applyCompanyDetail later calls setChecked and changes a state.
     */
    private void initViews()
    {
        companyNameText = findViewById(R.id.tvw_company_name);
        operatingTimeFromText = findViewById(R.id.tvw_operating_time_f);
        operatingTimeToText = findViewById(R.id.tvw_operating_time_t);
        orderListOpenTimeText = findViewById(R.id.tvw_order_list_open_time);
        operatingTimeUseSwitch = findViewById(R.id.switch_operating_time_is_use);
        withdrawAbleSwitch = findViewById(R.id.switch_company_config_flag_withdraw_able);
        shopCashPointWithdrawSwitch = findViewById(R.id.switch_shop_config_flag_is_use_shop_cashpoint_withdraw);
        companyChatHideSwitch = findViewById(R.id.switch_company_config_flag_company_chat_hide);
        driverChatUserListHideSwitch = findViewById(R.id.switch_driver_app_config_flag_company_chat_userlist_hide);
        workoutDriverOperatingBlockSwitch = findViewById(R.id.switch_company_config_flag_workout_driver_operating_block);
        doneOrderCostEditSwitch = findViewById(R.id.switch_company_config_flag_done_order_cost_edit);
        usingShopDenyDriverSwitch = findViewById(R.id.switch_company_config_flag_using_shop_deny_driver);
        usingShopDenyDriverShopAbleSwitch = findViewById(R.id.switch_company_config_flag_using_shop_deny_driver_shop_able);
        usingShopToCompanyMessageSwitch = findViewById(R.id.switch_company_config_flag_using_shop_to_company_message);
        notUseFoodReadySwitch = findViewById(R.id.switch_shop_config_flag_not_use_food_ready);
        notUseFoodAfterSwitch = findViewById(R.id.switch_shop_config_flag_not_use_food_after);
        companyUserAppHideState0OrderSwitch = findViewById(R.id.switch_company_config_flag_company_user_app_hide_state_0_order);
        quickDeliverySwitch=findViewById(R.id.switch_company_shop_config_flag_is_use_quick_delivery);
        accountSecurityEnhancementSwitch = findViewById(R.id.switch_company_config_flag_company_user_account_security_enhancement);
        accountSecurityEnhancementContentText = findViewById(R.id.tvw_company_config_flag_company_user_account_security_enhancement_content);
        basicOrderTimeText = findViewById(R.id.tvw_basic_order_time);
        useMileagePointSwitch = findViewById(R.id.switch_use_mileage_point_for_calculate);
        taxDataPrintSwitch = findViewById(R.id.switch_company_config_flag_tax_data_print);
        taxTnbAgentSwitch = findViewById(R.id.switch_company_config_flag_tax_tnb_agent);
        doNotSendNewOrderToDriverSwitch = findViewById(R.id.switch_company_config_flag_do_not_send_new_order_to_driver);
        chargeShopOrderCheckDriverCashSwitch = findViewById(R.id.switch_company_config_flag_charge_shop_order_check_driver_cash);
        allowCardCustomerCostZeroSwitch = findViewById(R.id.switch_company_config_flag_allow_card_customer_cost_zero);
        bankTransferHourLayout = findViewById(R.id.lay_banktransfer_req_possible_hour);
        bankTransferFromText = findViewById(R.id.tvw_banktransfer_req_possible_hour_from);
        bankTransferToText = findViewById(R.id.tvw_banktransfer_req_possible_hour_to);
        saveButton = findViewById(R.id.btn_company_save);

        companyNameText.setOnClickListener(this);
        operatingTimeFromText.setOnClickListener(this);
        operatingTimeToText.setOnClickListener(this);
        bankTransferFromText.setOnClickListener(this);
        bankTransferToText.setOnClickListener(this);
        orderListOpenTimeText.setOnClickListener(this);
        basicOrderTimeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        Button closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // Captured once, so pickers opened much later still start at the time the screen was
        // built.
        Calendar calendar = new GregorianCalendar();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        ObjLoginInfoHttp loginInfoHttp = getAppCore().getAppDoc().mLoginInfoHttp;
        if (loginInfoHttp != null) {
            // Security enhancement is editable only when the login company is the level 0 or level
            // 1 company, or is the level 2 company and the level 2 extended flag has the
            // IS_USE_COMPANY_LEVEL_2_AS_BRAND bit; otherwise it is disabled and greyed. Without
            // login info neither branch runs and the layout's state is kept.
            if (getAppCore().getAppDoc().getLoginCompanyId() == loginInfoHttp. company_level_0_id || getAppCore().getAppDoc().getLoginCompanyId() == loginInfoHttp. company_level_1_id || (0 < (loginInfoHttp.company_lev_2_config_extend_flag & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.IS_USE_COMPANY_LEVEL_2_AS_BRAND.getValue()) && getAppCore().getAppDoc().getLoginCompanyId() == loginInfoHttp.company_level_2_id)) {
                accountSecurityEnhancementSwitch.setEnabled(true);
            } else {
                accountSecurityEnhancementSwitch.setEnabled(false);
                updateSecurityTextColor(false);
            }
        }

        // Hidden until applyCompanyDetail decides from the loaded record whether bank transfer
        // hours apply.
        bankTransferHourLayout.setVisibility(View.GONE);

        // Turning deny-driver off also unchecks and disables the dependent shop-able switch;
        // turning it on only re-enables it and leaves it unchecked.
        usingShopDenyDriverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) usingShopDenyDriverShopAbleSwitch.setChecked(b);
                usingShopDenyDriverShopAbleSwitch.setEnabled(b);
            }
        });
        // The label turns grey unless the switch is both checked and enabled, so a disabled switch
        // stays grey even when its loaded value is on.
        accountSecurityEnhancementSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSecurityTextColor(b && accountSecurityEnhancementSwitch.isEnabled());
            }
        });
        // Turning withdraw off also clears the shop cash point switch, so that flag cannot stay
        // set without withdraw; the shop switch's enabled state is recomputed on every change.
        withdrawAbleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b) shopCashPointWithdrawSwitch.setChecked(false);
                shopCashPointWithdrawSwitch.setEnabled(canEnableShopCashPointWithdraw());
            }
        });

        // With no company id the add authority decides whether Save is shown; with an id the edit
        // authority decides.
        if (companyId == 0) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_ADD))
                saveButton.setVisibility(View.VISIBLE);
            else
                saveButton.setVisibility(View.GONE);
        }
        else {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_EDIT))
                saveButton.setVisibility(View.VISIBLE);
            else
                saveButton.setVisibility(View.GONE);
        }

        // First evaluation, before any record has loaded; the withdraw listener re-evaluates it
        // each time withdraw changes.
        shopCashPointWithdrawSwitch.setEnabled(canEnableShopCashPointWithdraw());
    }

    /**
     * Returns false when withdraw is unchecked or login info is missing. When the company being
     * edited is the login company, it returns true only for a level 0 or level 1 login, or a level
     * 2 login with the brand bit, the same test initViews uses. For any other company it returns
     * true. Example: login company 12 editing company 12 with level_1 id 12 gives true; if no
     * level id equals 12 and the brand test fails, it gives false.
     */
    private boolean canEnableShopCashPointWithdraw() {
        if (withdrawAbleSwitch != null) {
            if (!withdrawAbleSwitch.isChecked())
                return false;
        }

        ObjLoginInfoHttp loginInfoHttp = getAppCore().getAppDoc().mLoginInfoHttp;
        if (loginInfoHttp == null)
            return false;

        if (companyId == getAppCore().getAppDoc().getLoginCompanyId()) {
            return getAppCore().getAppDoc().getLoginCompanyId() == loginInfoHttp.company_level_0_id ||
                    getAppCore().getAppDoc().getLoginCompanyId() == loginInfoHttp.company_level_1_id ||
                    (0 < (loginInfoHttp.company_lev_2_config_extend_flag & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.IS_USE_COMPANY_LEVEL_2_AS_BRAND.getValue())
                            && getAppCore().getAppDoc().getLoginCompanyId() == loginInfoHttp.company_level_2_id);
        }

        return true;
    }

    /**
     * An empty keyword matches every item. Otherwise a substring of company_num matches, and
     * failing that TsUtil.isTextSearch decides on the name. The keyword arrives exactly as typed
     * in the search field.
     */
    private boolean matchesCompanySearch(ObjRegCompanyList.Item item, String lowerKeyword)
    {
        if (lowerKeyword.equals("")) return true;
        if (item.company_num.contains(lowerKeyword)) return true;
        return (TsUtil.isTextSearch(item.company_name, lowerKeyword));
    }

    /**
     * Handles a finished REST call: the payload is the ProtocolHttpRest object, and its procedure
     * name chooses between the save and load handlers. A null payload is ignored.
     */
    private void onProtocolResult(IAppNotify.APP_NOTIFY notify, Object data)
    {
        if (data == null) return;
        ProtocolHttpRest protocol = (ProtocolHttpRest)data;

        switch (protocol.getProcName()) {
            case COMPANY_OBJ_SAVE:
                handleSaveResult();
                break;
            case COMPANY_OBJ_LOAD:
                applyCompanyDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the waiting flag and the spinner first, so the screen is unblocked even when no
     * record came back. The record is then read from the shared app document, not from the
     * protocol object.
     */
    private void applyCompanyDetail()
    {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mCompanyDetail != null) {
            //회원사정보가 정상적으로 들어 오면 표시한다
            companyDetail = getAppCore().getAppDoc().mCompanyDetail;

            if (companyNameText != null) {
                companyNameText.setText(companyDetail.company_name);
            }

            // Kept in fields so a save without any picker use sends the loaded values back
            // unchanged.
            operatingTimeFrom = companyDetail.operating_time_f;
            operatingTimeTo = companyDetail.operating_time_t;

            // Splits HHMM into hours and minutes: 1405 / 100 = 14 and 1405 % 100 = 5, shown as
            // "14:05".
            operatingTimeFromText.setText(String.format("%02d:%02d", (int) (companyDetail.operating_time_f / 100), (int) (companyDetail.operating_time_f % 100)));
            operatingTimeToText.setText(String.format("%02d:%02d", (int) (companyDetail.operating_time_t / 100), (int) (companyDetail.operating_time_t % 100)));

            bankTransferFrom = companyDetail.banktransfer_req_possible_hour_from;
            bankTransferTo = companyDetail.banktransfer_req_possible_hour_to;
            bankTransferFromText.setText(String.format("%02d:%02d", (int) (companyDetail.banktransfer_req_possible_hour_from / 100), (int) (companyDetail.banktransfer_req_possible_hour_from % 100)));
            bankTransferToText.setText(String.format("%02d:%02d", (int) (companyDetail.banktransfer_req_possible_hour_to / 100), (int) (companyDetail.banktransfer_req_possible_hour_to % 100)));

            // Only the value 1 turns the switch on; any other stored value shows as off.
            operatingTimeUseSwitch.setChecked(1 == companyDetail.operating_time_is_use);
            // Each switch is on when its mask shares a bit with the flag word. Withdraw is set
            // before shop cash point, so the withdraw listener has already run when the next line
            // reads withdrawAbleSwitch.isChecked().
            withdrawAbleSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.WITHDRAW_ABLE.getValue() & companyDetail.company_config_flag) > 0);
            shopCashPointWithdrawSwitch.setChecked(withdrawAbleSwitch.isChecked() && (ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_SHOP_CASH_POINT_WITHDRAW.getValue() & companyDetail.shop_config_flag) > 0);
            companyChatHideSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_CHAT_HIDE.getValue() & companyDetail.company_config_flag) > 0);
            driverChatUserListHideSwitch.setChecked((ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.COMPANY_CHAT_USERLIST_HIDE.getValue() & companyDetail.driver_app_config_flag) > 0);
            workoutDriverOperatingBlockSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.WORKOUT_DRIVER_OPERATING_BLOCK.getValue() & companyDetail.company_config_flag) > 0);
            doneOrderCostEditSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.DONE_ORDER_COST_EDIT.getValue() & companyDetail.company_config_flag) > 0);
            // The parent is set before the child. Setting the parent to off fires its listener,
            // which clears and disables the child, so the child line also requires the parent bit.
            usingShopDenyDriverSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER.getValue() & companyDetail.company_config_flag) > 0);
            usingShopDenyDriverShopAbleSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER.getValue() & companyDetail.company_config_flag) > 0 && (ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER_SHOP_ABLE.getValue() & companyDetail.company_config_flag) > 0);
            usingShopToCompanyMessageSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_TO_COMPANY_MESSAGE.getValue() & companyDetail.company_config_flag) > 0);
            // Looks up the stored key in the shared pick-up time list. If nothing matches, the
            // text keeps its old content and the field becomes null, so the save falls back to the
            // record's own value.
            selectedBasicOrderTime = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getObject(companyDetail.basic_order_time);
            if (selectedBasicOrderTime != null) {
                basicOrderTimeText.setText(selectedBasicOrderTime.value);
            }
            // The mileage type code is 1 for on; anything else shows as off.
            useMileagePointSwitch.setChecked(1 == companyDetail.calculate_deposit_point_type_cd);
            taxDataPrintSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.TAX_DATA_PRINT.getValue() & companyDetail.company_config_flag) > 0);
            taxTnbAgentSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue() & companyDetail.company_config_flag) > 0);
            notUseFoodReadySwitch.setChecked((ObjCompanyDetail.SHOP_CONFIG_FLAG.NOT_USE_FOOD_READY.getValue() & companyDetail.shop_config_flag) > 0);
            notUseFoodAfterSwitch.setChecked((ObjCompanyDetail.SHOP_CONFIG_FLAG.NOT_USE_FOOD_AFTER.getValue() & companyDetail.shop_config_flag) > 0);
            companyUserAppHideState0OrderSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue() & companyDetail.company_config_flag) > 0);
            quickDeliverySwitch.setChecked((ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_QUICK_DELIVERY.getValue() & companyDetail.shop_config_flag) > 0);
            // The security switch listener fires here and sets the label colour from
            // checked-and-enabled, using the enabled state initViews set.
            accountSecurityEnhancementSwitch.setChecked(0 < (ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.COMPANY_USER_ACCOUNT_SECURITY_ENHANCEMENT.getValue() & companyDetail.company_config_extend_flag));
            doNotSendNewOrderToDriverSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.DO_NOT_SEND_NEW_ORDER_TO_DRIVER.getValue() & companyDetail.company_config_flag) > 0);
            chargeShopOrderCheckDriverCashSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.CHARGE_SHOP_ORDER_CHECK_DRIVER_CASH.getValue() & companyDetail.company_config_flag) > 0);
            allowCardCustomerCostZeroSwitch.setChecked((ObjCompanyDetail.COMPANY_CONFIG_FLAG.ALLOW_CARD_CUSTOMER_COST_ZERO.getValue() & companyDetail.company_config_flag) > 0);

            // If this lookup finds no match, the save later sends 0 for order_list_open_time,
            // unlike the basic order time fallback.
            selectedOrderListOpenTime = getAppCore().getAppDoc().mDlgSelListOrderListOpenTime.getObject(companyDetail.order_list_open_time);
            if (selectedOrderListOpenTime != null) {
                orderListOpenTimeText.setText(selectedOrderListOpenTime.value);
            }

            // 자기 회원사를 보고 있으나 레벨 0/1 또는 브랜드로 쓰는 레벨 2 회원사가 아니면 출금 설정을 잠근다
            if (companyDetail.company_id == getAppCore().getAppDoc().getLoginCompanyId() && getAppCore().getAppDoc().getLoginCompanyId() != companyDetail.company_level_0_id && (getAppCore().getAppDoc().getLoginCompanyId() != companyDetail.company_level_1_id && (0 >= (companyDetail.company_level_2_config_extend_flag & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.IS_USE_COMPANY_LEVEL_2_AS_BRAND.getValue()) || getAppCore().getAppDoc().getLoginCompanyId() != companyDetail.company_level_2_id))) {
                // When the lock applies, withdraw cannot be changed and quick delivery is hidden.
                // This test uses the level ids carried in the loaded record, not the login info
                // used in initViews.
                withdrawAbleSwitch.setEnabled(false);
                quickDeliverySwitch.setVisibility(View.GONE);
            }
            else {
                // Quick delivery is shown only when the level 1 company's extended flag has the
                // quick delivery brand bit.
                withdrawAbleSwitch.setEnabled(true);
                if (0 < (companyDetail.company_level_1_config_extend_flag & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.IS_USE_QUICK_DELIVERY_BRAND.getValue()))
                    quickDeliverySwitch.setVisibility(View.VISIBLE);
                else
                    quickDeliverySwitch.setVisibility(View.GONE);
            }

            // 레벨 0/1 회원사로 로그인했고 대상이 레벨 2 이하인 상위 회원사 자신일 때만 표시한다
            if ((getAppCore().getAppDoc().getLoginCompanyId() == companyDetail.company_level_0_id || getAppCore().getAppDoc().getLoginCompanyId() == companyDetail.company_level_1_id) && companyDetail.company_id > 0 && 2 >= companyDetail.company_level_cd && (companyDetail.company_id == companyDetail.company_level_0_id || companyDetail.company_id == companyDetail.company_level_1_id || companyDetail.company_id == companyDetail.company_level_2_id))
                bankTransferHourLayout.setVisibility(View.VISIBLE);
            else
                bankTransferHourLayout.setVisibility(View.GONE);

            // 브랜드의 매장캐쉬포인트출금 사용 여부에 따라 표시
            if ((companyDetail.company_level_1_shop_config_flag & ObjCompanyDetail.SHOP_CONFIG_FLAG.BRAND_SHOP_CASH_POINT_WITHDRAW_ABLE.getValue())>0)
                shopCashPointWithdrawSwitch.setVisibility(View.VISIBLE);
            else
                shopCashPointWithdrawSwitch.setVisibility(View.GONE);
        }
        else {
            // No record was loaded, so there is nothing to edit and the screen closes.
            onBackPressed();
        }
    }

    /**
     * A ret_cd above zero counts as success. On success the stored result is cleared only when the
     * user presses OK, and the screen then closes. On failure the message is shown and the result
     * is cleared at once, leaving the form open for another try.
     */
    private void handleSaveResult()
    {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult procedureResult = getAppCore().getAppDoc().mProcedureResult;
            if (procedureResult.ret_cd > 0) {
                // When the saved company is the selected login company, the new
                // company_config_flag is copied into the login info so code that reads it sees the
                // change. The extended and shop flag words are not copied.
                if (getAppCore().getAppDoc().getSelLoginCompany().company_id == companyDetail.company_id) {
                    getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag = companyDetail.company_config_flag;
                }

                showMessageBox(procedureResult.ret_msg, new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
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
            }
            else {
                // The waiting flag was already cleared above, so Save can be pressed again after a
                // failure.
                showMessageBox(procedureResult.ret_msg);
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    /**
     * Sends a load request with only the company id. It sets the waiting flag first, which makes
     * saveCompanyDetail refuse to run until applyCompanyDetail clears it. It is also called after
     * a company is picked in the select dialog, and the form is then refilled.
     */
    private void requestCompanyDetail() {
        if (companyId <= 0) return;

        setWaitHttpRes(true);
        displayLoading(true);

        String[] params = new String[1];
        params[0] = "company_id=" + companyId;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_LOAD, null, params, null, false, null);
    }

    /**
     * Writes the switch states into companyDetail and sends the whole record. A pending request,
     * either load or save, makes it return at once, which blocks double submits.
     */
    private void saveCompanyDetail() {
        if (isWaitHttpRes()) {
            return;
        }
        else if (companyDetail == null) {
            onBackPressed();
            return;
        }

        displayLoading(true);
        setWaitHttpRes(true);

        // Each switch either ORs its mask in or ANDs its inverse, so only that bit changes.
        // Example: word 0b0101 with mask 0b0100 cleared gives 0b0001, and 0b0001 with it set gives
        // 0b0101.
        if (withdrawAbleSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.WITHDRAW_ABLE.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.WITHDRAW_ABLE.getValue();
        if(shopCashPointWithdrawSwitch.isChecked())
            companyDetail.shop_config_flag |= ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_SHOP_CASH_POINT_WITHDRAW.getValue();
        else
            companyDetail.shop_config_flag &= ~ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_SHOP_CASH_POINT_WITHDRAW.getValue();
        if (companyChatHideSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_CHAT_HIDE.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_CHAT_HIDE.getValue();
        if (driverChatUserListHideSwitch.isChecked())
            companyDetail.driver_app_config_flag |= ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.COMPANY_CHAT_USERLIST_HIDE.getValue();
        else
            companyDetail.driver_app_config_flag &= ~ObjCompanyDetail.DRIVER_APP_CONFIG_FLAG.COMPANY_CHAT_USERLIST_HIDE.getValue();
        if (workoutDriverOperatingBlockSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.WORKOUT_DRIVER_OPERATING_BLOCK.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.WORKOUT_DRIVER_OPERATING_BLOCK.getValue();
        if (doneOrderCostEditSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.DONE_ORDER_COST_EDIT.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.DONE_ORDER_COST_EDIT.getValue();
        // Shop-able is written before deny-driver, so the else branch below can clear it again; a
        // shop-able bit is therefore never saved while deny-driver is off.
        if (usingShopDenyDriverShopAbleSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER_SHOP_ABLE.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER_SHOP_ABLE.getValue();
        if (usingShopDenyDriverSwitch.isChecked()) {
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER.getValue();
        }
        else {
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER.getValue();
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_DENY_DRIVER_SHOP_ABLE.getValue();
        }
        if (usingShopToCompanyMessageSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_TO_COMPANY_MESSAGE.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SHOP_TO_COMPANY_MESSAGE.getValue();
        if (taxDataPrintSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.TAX_DATA_PRINT.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.TAX_DATA_PRINT.getValue();
        if (taxTnbAgentSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue();
        if (doNotSendNewOrderToDriverSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.DO_NOT_SEND_NEW_ORDER_TO_DRIVER.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.DO_NOT_SEND_NEW_ORDER_TO_DRIVER.getValue();
        if (chargeShopOrderCheckDriverCashSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.CHARGE_SHOP_ORDER_CHECK_DRIVER_CASH.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.CHARGE_SHOP_ORDER_CHECK_DRIVER_CASH.getValue();
        if (allowCardCustomerCostZeroSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.ALLOW_CARD_CUSTOMER_COST_ZERO.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.ALLOW_CARD_CUSTOMER_COST_ZERO.getValue();
        if (notUseFoodReadySwitch.isChecked())
            companyDetail.shop_config_flag |= ObjCompanyDetail.SHOP_CONFIG_FLAG.NOT_USE_FOOD_READY.getValue();
        else
            companyDetail.shop_config_flag &= ~ObjCompanyDetail.SHOP_CONFIG_FLAG.NOT_USE_FOOD_READY.getValue();
        if (notUseFoodAfterSwitch.isChecked())
            companyDetail.shop_config_flag |= ObjCompanyDetail.SHOP_CONFIG_FLAG.NOT_USE_FOOD_AFTER.getValue();
        else
            companyDetail.shop_config_flag &= ~ObjCompanyDetail.SHOP_CONFIG_FLAG.NOT_USE_FOOD_AFTER.getValue();
        if (companyUserAppHideState0OrderSwitch.isChecked())
            companyDetail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue();
        else
            companyDetail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_USER_APP_HIDE_STATE_0_ORDER.getValue();
        if (accountSecurityEnhancementSwitch.isChecked())
            companyDetail.company_config_extend_flag |= ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.COMPANY_USER_ACCOUNT_SECURITY_ENHANCEMENT.getValue();
        else
            companyDetail.company_config_extend_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.COMPANY_USER_ACCOUNT_SECURITY_ENHANCEMENT.getValue();
        if (quickDeliverySwitch.isChecked())
            companyDetail.shop_config_flag |= ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_QUICK_DELIVERY.getValue();
        else
            companyDetail.shop_config_flag &= ~ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_QUICK_DELIVERY.getValue();
        // Converts the two boolean switches back to the 1/0 codes that applyCompanyDetail reads.
        companyDetail.calculate_deposit_point_type_cd = useMileagePointSwitch.isChecked() ? 1 : 0;

        companyDetail.operating_time_is_use = operatingTimeUseSwitch.isChecked() ? 1 : 0;

        // The array size must equal the highest index plus one; every slot from 0 to 139 is filled
        // below, so adding a field means growing the array and keeping the indices contiguous.
        String[] params = new String[140];
        // Uses the companyId field, which requestCompanyDetail used to load the record now being
        // sent.
        params[0] = "company_id=" + companyId;
        params[1] = "company_parent_id=" + companyDetail.company_parent_id;
        params[2] = "company_owner_id=" + companyDetail.company_owner_id;
        params[3] = "company_level_cd=" + companyDetail.company_level_cd;
        params[4] = "state_cd=" + companyDetail.state_cd;
        params[5] = "del_datetime=" + companyDetail.del_datetime;
        // Values are joined to their keys with plain string concatenation; a null String field
        // becomes the text "null".
        params[6] = "company_name=" + companyDetail.company_name;
        params[7] = "company_num=" + companyDetail.company_num;
        params[8] = "tel_num=" + companyDetail.tel_num;
        params[9] = "fax_num=" + companyDetail.fax_num;
        params[10] = "homepage=" + companyDetail.homepage;
        params[11] = "locate_address=" + companyDetail.locate_address;
        params[12] = "locate_alternative_address=" + companyDetail.locate_alternative_address;
        params[13] = "locate_crypt_x=" + companyDetail.locate_crypt_x;
        params[14] = "locate_crypt_y=" + companyDetail.locate_crypt_y;
        params[15] = "locate_memo=" + companyDetail.locate_memo;
        params[16] = "keyphone_recv_line_num=" + companyDetail.keyphone_recv_line_num;
        params[17] = "manager_name=" + companyDetail.manager_name;
        params[18] = "manager_contact_num=" + companyDetail.manager_contact_num;
        params[19] = "manager_email=" + companyDetail.manager_email;
        params[20] = "account_bank_name=" + companyDetail.account_bank_name;
        params[21] = "account_num=" + companyDetail.account_num;
        params[22] = "account_person_name=" + companyDetail.account_person_name;
        // The flag words are sent after the switch changes above, so these lines must stay after
        // that block.
        params[23] = "company_config_flag=" + companyDetail.company_config_flag;
        params[24] = "company_config_extend_flag=" + companyDetail.company_config_extend_flag;
        params[25] = "order_config_flag=" + companyDetail.order_config_flag;
        params[26] = "biz_name=" + companyDetail.biz_name;
        params[27] = "biz_num=" + companyDetail.biz_num;
        params[28] = "biz_type=" + companyDetail.biz_type;
        params[29] = "biz_condition=" + companyDetail.biz_condition;
        params[30] = "biz_ceo_name=" + companyDetail.biz_ceo_name;
        params[31] = "biz_ceo_gender_type=" + companyDetail.biz_ceo_gender_type;
        params[32] = "biz_ceo_birthdate=" + companyDetail.biz_ceo_birthdate;
        params[33] = "biz_email=" + companyDetail.biz_email;
        params[34] = "memo=" + companyDetail.memo;
        params[35] = "basic_order_cost=" + companyDetail.basic_order_cost;
        params[36] = "basic_order_additional_cost=" + companyDetail.basic_order_additional_cost;
        params[37] = "basic_order_support_cost=" + companyDetail.basic_order_support_cost;
        params[38] = "basic_driver_order_fee=" + companyDetail.basic_driver_order_fee;
        params[39] = "basic_shop_order_fee=" + companyDetail.basic_shop_order_fee;
        params[40] = "basic_shop_order_fee_measure=" + companyDetail.basic_shop_order_fee_measure;
        params[41] = "bind_order_discount_cost=" + companyDetail.bind_order_discount_cost;
        params[42] = "bind_order_flag=" + companyDetail.bind_order_flag;
        params[43] = "route_order_additional_cost=" + companyDetail.route_order_additional_cost;
        params[44] = "route_order_flag=" + companyDetail.route_order_flag;
        params[45] = "shop_monthly_fee_to_level_0=" + companyDetail.shop_monthly_fee_to_level_0;
        params[46] = "shop_monthly_fee_to_level_1=" + companyDetail.shop_monthly_fee_to_level_1;
        params[47] = "shop_monthly_fee_to_level_2=" + companyDetail.shop_monthly_fee_to_level_2;
        params[48] = "shop_monthly_fee_to_level_3=" + companyDetail.shop_monthly_fee_to_level_3;
        params[49] = "shop_monthly_fee_to_level_4=" + companyDetail.shop_monthly_fee_to_level_4;
        params[50] = "shop_monthly_fee_to_level_0_measure=" + companyDetail.shop_monthly_fee_to_level_0_measure;
        params[51] = "shop_monthly_fee_to_level_1_measure=" + companyDetail.shop_monthly_fee_to_level_1_measure;
        params[52] = "shop_monthly_fee_to_level_2_measure=" + companyDetail.shop_monthly_fee_to_level_2_measure;
        params[53] = "shop_monthly_fee_to_level_3_measure=" + companyDetail.shop_monthly_fee_to_level_3_measure;
        params[54] = "shop_monthly_fee_to_level_4_measure=" + companyDetail.shop_monthly_fee_to_level_4_measure;
        params[55] = "shop_daily_fee_to_level_0=" + companyDetail.shop_daily_fee_to_level_0;
        params[56] = "shop_daily_fee_to_level_1=" + companyDetail.shop_daily_fee_to_level_1;
        params[57] = "shop_daily_fee_to_level_2=" + companyDetail.shop_daily_fee_to_level_2;
        params[58] = "shop_daily_fee_to_level_3=" + companyDetail.shop_daily_fee_to_level_3;
        params[59] = "shop_daily_fee_to_level_4=" + companyDetail.shop_daily_fee_to_level_4;
        params[60] = "shop_daily_fee_to_level_0_measure=" + companyDetail.shop_daily_fee_to_level_0_measure;
        params[61] = "shop_daily_fee_to_level_1_measure=" + companyDetail.shop_daily_fee_to_level_1_measure;
        params[62] = "shop_daily_fee_to_level_2_measure=" + companyDetail.shop_daily_fee_to_level_2_measure;
        params[63] = "shop_daily_fee_to_level_3_measure=" + companyDetail.shop_daily_fee_to_level_3_measure;
        params[64] = "shop_daily_fee_to_level_4_measure=" + companyDetail.shop_daily_fee_to_level_4_measure;
        params[65] = "shop_order_fee_to_level_0=" + companyDetail.shop_order_fee_to_level_0;
        params[66] = "shop_order_fee_to_level_1=" + companyDetail.shop_order_fee_to_level_1;
        params[67] = "shop_order_fee_to_level_2=" + companyDetail.shop_order_fee_to_level_2;
        params[68] = "shop_order_fee_to_level_3=" + companyDetail.shop_order_fee_to_level_3;
        params[69] = "shop_order_fee_to_level_4=" + companyDetail.shop_order_fee_to_level_4;
        params[70] = "shop_order_fee_to_level_0_measure=" + companyDetail.shop_order_fee_to_level_0_measure;
        params[71] = "shop_order_fee_to_level_1_measure=" + companyDetail.shop_order_fee_to_level_1_measure;
        params[72] = "shop_order_fee_to_level_2_measure=" + companyDetail.shop_order_fee_to_level_2_measure;
        params[73] = "shop_order_fee_to_level_3_measure=" + companyDetail.shop_order_fee_to_level_3_measure;
        params[74] = "shop_order_fee_to_level_4_measure=" + companyDetail.shop_order_fee_to_level_4_measure;
        params[75] = "driver_order_fee_to_level_0=" + companyDetail.driver_order_fee_to_level_0;
        params[76] = "driver_order_fee_to_level_1=" + companyDetail.driver_order_fee_to_level_1;
        params[77] = "driver_order_fee_to_level_2=" + companyDetail.driver_order_fee_to_level_2;
        params[78] = "driver_order_fee_to_level_3=" + companyDetail.driver_order_fee_to_level_3;
        params[79] = "driver_order_fee_to_level_4=" + companyDetail.driver_order_fee_to_level_4;
        params[80] = "driver_order_fee_to_level_0_measure=" + companyDetail.driver_order_fee_to_level_0_measure;
        params[81] = "driver_order_fee_to_level_1_measure=" + companyDetail.driver_order_fee_to_level_1_measure;
        params[82] = "driver_order_fee_to_level_2_measure=" + companyDetail.driver_order_fee_to_level_2_measure;
        params[83] = "driver_order_fee_to_level_3_measure=" + companyDetail.driver_order_fee_to_level_3_measure;
        params[84] = "driver_order_fee_to_level_4_measure=" + companyDetail.driver_order_fee_to_level_4_measure;
        params[85] = "company_order_fee_to_level_0=" + companyDetail.company_order_fee_to_level_0;
        params[86] = "company_order_fee_to_level_1=" + companyDetail.company_order_fee_to_level_1;
        params[87] = "company_order_fee_to_level_2=" + companyDetail.company_order_fee_to_level_2;
        params[88] = "company_order_fee_to_level_3=" + companyDetail.company_order_fee_to_level_3;
        params[89] = "company_order_fee_to_level_4=" + companyDetail.company_order_fee_to_level_4;
        params[90] = "company_order_fee_to_level_0_measure=" + companyDetail.company_order_fee_to_level_0_measure;
        params[91] = "company_order_fee_to_level_1_measure=" + companyDetail.company_order_fee_to_level_1_measure;
        params[92] = "company_order_fee_to_level_2_measure=" + companyDetail.company_order_fee_to_level_2_measure;
        params[93] = "company_order_fee_to_level_3_measure=" + companyDetail.company_order_fee_to_level_3_measure;
        params[94] = "company_order_fee_to_level_4_measure=" + companyDetail.company_order_fee_to_level_4_measure;
        params[95] = "prog_fee_to_company_level_0=" + companyDetail.prog_fee_to_company_level_0;
        params[96] = "prog_fee_to_company_level_1=" + companyDetail.prog_fee_to_company_level_1;
        params[97] = "prog_fee_to_company_level_2=" + companyDetail.prog_fee_to_company_level_2;
        params[98] = "prog_fee_to_company_level_3=" + companyDetail.prog_fee_to_company_level_3;
        params[99] = "prog_fee_to_company_level_4=" + companyDetail.prog_fee_to_company_level_4;
        params[100] = "prog_fee_to_parent=" + (null == companyDetail ? 0 : companyDetail.prog_fee_to_parent);
        // Times come from the fields the pickers update, not from companyDetail, whose
        // operating_time_f and operating_time_t are never changed on this screen.
        params[101] = "operating_time_f=" + operatingTimeFrom;
        params[102] = "operating_time_t=" + operatingTimeTo;
        params[103] = "operating_time_is_use=" + companyDetail.operating_time_is_use;
        // Sends the picked pair's key, or the loaded value when nothing was resolved or picked.
        params[104] = "basic_order_time=" + (null == selectedBasicOrderTime ? companyDetail.basic_order_time : selectedBasicOrderTime.key);
        params[105] = "login_option_flag=" + companyDetail.login_option_flag;
        params[106] = "driver_reorder_penalty_count=" + companyDetail.driver_reorder_penalty_count;
        params[107] = "driver_reorder_penalty_lock_sec=" + companyDetail.driver_reorder_penalty_lock_sec;
        params[108] = "driver_reorder_penalty_point=" + companyDetail.driver_reorder_penalty_point;
        params[109] = "driver_reorder_state_4_penalty_count=" + companyDetail.driver_reorder_state_4_penalty_count;
        params[110] = "driver_reorder_state_4_penalty_lock_sec=" + companyDetail.driver_reorder_state_4_penalty_lock_sec;
        params[111] = "driver_reorder_state_4_penalty_point=" + companyDetail.driver_reorder_state_4_penalty_point;
        params[112] = "driver_config_flag=" + companyDetail.driver_config_flag;
        params[113] = "driver_app_config_flag=" + companyDetail.driver_app_config_flag;
        params[114] = "driver_order_listup_delay_sec=" + companyDetail.driver_order_listup_delay_sec;
        params[115] = "driver_order_click_lock_sec=" + companyDetail.driver_order_click_lock_sec;
        params[116] = "driver_order_show_max_count=" + companyDetail.driver_order_show_max_count;
        params[117] = "driver_order_cancel_max_count=" + companyDetail.driver_order_cancel_max_count;
        params[118] = "driver_order_cancel_time_limit=" + companyDetail.driver_order_cancel_time_limit;
        params[119] = "driver_call_priority_time_minute=" + companyDetail.driver_call_priority_time_minute;
        params[120] = "driver_call_priority_time_allow_min=" + companyDetail.driver_call_priority_time_allow_min;
        params[121] = "calculate_deposit_point_type_cd=" + companyDetail.calculate_deposit_point_type_cd;
        params[122] = "driver_order_color_min=" + companyDetail.driver_order_color_min;
        params[123] = "shop_order_cost_calculate_type_cd=" + companyDetail.shop_order_cost_calculate_type_cd;
        params[124] = "shop_config_flag=" + companyDetail.shop_config_flag;
        params[125] = "driver_order_send_delay_sec=" + companyDetail.driver_order_send_delay_sec;
        params[126] = "driver_order_click_sec_limit=" + companyDetail.driver_order_click_sec_limit;
        params[127] = "driver_order_click_count_limit=" + companyDetail.driver_order_click_count_limit;
        params[128] = "driver_order_click_lock_limit=" + companyDetail.driver_order_click_lock_limit;
        // The login key goes with the request as the authority key; the authority number is sent
        // empty.
        params[129] = "req_authority_key=" + getAppCore().getAppDoc().getLoginKey();
        params[130] = "req_authority_num=";
        params[131] = "company_parent_fee_config_flag=" + companyDetail.company_parent_fee_config_flag;
        params[132] = "o_min_distance=" + companyDetail.o_min_distance;
        params[133] = "o_max_distance=" + companyDetail.o_max_distance;
        params[134] = "o_diff_distance=" + companyDetail.o_diff_distance;
        // Sends 0 when no order list open time was resolved or picked.
        params[135] = "order_list_open_time=" + (null == selectedOrderListOpenTime ? 0 : selectedOrderListOpenTime.key);
        // Bank transfer hours are sent in HHMM form even when their layout is hidden, so a hidden
        // screen sends back the loaded values.
        params[136] = "banktransfer_req_possible_hour_from=" + bankTransferFrom;
        params[137] = "banktransfer_req_possible_hour_to=" + bankTransferTo;
        params[138] = "driver_multi_baecha_count=" + companyDetail.driver_multi_baecha_count;
        params[139] = "view_type_cd=1";
        // The reply returns through WEB_RECV_JSON and COMPANY_OBJ_SAVE to handleSaveResult, which
        // clears the waiting flag.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_SAVE, null, params, null, false, null);
    }

    /**
     * Rebuilds companyAdapter from the shared registered-company list using matchesCompanySearch.
     * It needs companyAdapter to exist, and showCompanySelectDialog creates it before the first
     * call. Returns true whenever the source list has items, even if no item matches the keyword;
     * otherwise it closes any open dialog, shows a toast and returns false.
     */
    private boolean filterCompanyList(String keyword) {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            ArrayList<ObjRegCompanyList.Item> companyList = getAppCore().getAppDoc().mRegCompanyList.getList();

            if (companyList != null) {
                // Clearing and refilling happen under the lock so no other caller sees a
                // half-filled adapter.
                synchronized (lock) {
                    companyAdapter.clear();

                    for (ObjRegCompanyList.Item item : companyList) {
                        // Null entries in the source list are skipped, not passed to the matcher.
                        if (item == null) continue;

                        if (matchesCompanySearch(item, keyword)) {
                            companyAdapter.addItem(item);
                        }
                    }
                }
            }

            // Runs even when the source list is null inside a non-null wrapper, so the list view
            // shows the cleared adapter.
            companyAdapter.notifyDataSetChanged();

            // Example: 5 registered companies and a keyword matching none leaves the list empty
            // but still returns true and keeps the dialog open.
            if (companyList != null && companyList.size() != 0) return true;
            // An empty source list closes the dialog and drops the reference, then falls through
            // to the toast.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        }
        else {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        }

        getAppCore().showToast(getString(R.string.failed_company_size_0));
        return false;
    }

    /**
     * Colours both the switch label and its description together: the primary text colour when
     * enabled, grey otherwise.
     */
    private void updateSecurityTextColor(boolean enable)
    {
        if (enable) {
            accountSecurityEnhancementSwitch.setTextColor(getResources().getColor(R.color.appThemeTextPrimary));
            accountSecurityEnhancementContentText.setTextColor(getResources().getColor(R.color.appThemeTextPrimary));
        }
        else {
            accountSecurityEnhancementSwitch.setTextColor(getResources().getColor(R.color.md_grey_500));
            accountSecurityEnhancementContentText.setTextColor(getResources().getColor(R.color.md_grey_500));
        }
    }

    /**
     * Back and close both leave through onBackPressed; Save is visible only with the needed
     * authority, but the handler itself does not check authority.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.tvw_company_name:
                showCompanySelectDialog();
                break;
            case R.id.tvw_operating_time_f:
                showOperatingTimeFromPicker();
                break;
            case R.id.tvw_operating_time_t:
                showOperatingTimeToPicker();
                break;
            case R.id.tvw_banktransfer_req_possible_hour_from:
                showBankTransferFromPicker();
                break;
            case R.id.tvw_banktransfer_req_possible_hour_to:
                showBankTransferToPicker();
                break;
            case R.id.btn_company_save:
                saveCompanyDetail();
                break;
            case R.id.tvw_order_list_open_time:
                showOrderListOpenTimeDialog();
                break;
            case R.id.tvw_basic_order_time:
                showBasicOrderTimeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the shared received-message slot in the app document before leaving, so the next
     * screen does not pick up a message meant for this one.
     */
    @Override
    public void onBackPressed()
    {
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    /**
     * Passes every event to the base class while the app is exiting or this screen is not visible,
     * so replies are only applied to a visible screen. Only WEB_RECV_JSON is handled here.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object param)
    {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, param);
            return;
        }

        switch (notify) {
            case WEB_RECV_JSON:
                onProtocolResult(notify, param);
                break;
            default:
                super.onRecvControllerEvent(notify, param);
                break;
        }
    }

    /**
     * Runs the same app-state check as onCreate, then closes any list dialog left from before the
     * pause and resets the shared reference so the openers start fresh.
     */
    @Override
    protected void onResume()
    {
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
    }

    /**
     * Opens a 12-hour time picker at the captured current time and stores the choice as HHMM, for
     * example 18:30 becomes 1830, shown as "18:30". The value is only sent when the user saves.
     */
    private void showBankTransferFromPicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hh, int mm) {
                        bankTransferFrom = hh * 100 + mm;
                        bankTransferFromText.setText(String.format("%02d:%02d", hh, mm));
                    }
                }, currentHour, currentMinute, false);
        timePickerDialog.show();
    }

    /**
     * Same as the from picker, but it fills the bank transfer end time.
     */
    private void showBankTransferToPicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hh, int mm) {
                        bankTransferTo = hh * 100 + mm;
                        bankTransferToText.setText(String.format("%02d:%02d", hh, mm));
                    }
                }, currentHour, currentMinute, false);
        timePickerDialog.show();
    }

    /**
     * Closes any open list dialog first, unlike the order-list-open-time dialog, which refuses to
     * open while one exists. The row id the list reports is used as the lookup key; -1 is treated
     * as a failed selection.
     */
    private void showBasicOrderTimeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView)layout.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> lst = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getList();

        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), lst));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs only inside the dialog created below, so the shared reference is set by the
                // time a row can be clicked.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                int selectedId = (int)id;
                if (-1 != selectedId) {
                    selectedBasicOrderTime = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getObject(selectedId);
                    // The text update is posted to the UI thread of the current app activity, not
                    // necessarily this one.
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            basicOrderTimeText.setText(selectedBasicOrderTime.value);
                        }
                    });
                }
                else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The list view is passed as the dialog content; OK only drops the reference, and the
        // choice is already applied by the row click.
        dialog = createMessageBox(getString(R.string.choose), "", new CustomDialogListener() {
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
    }

    /**
     * Opens at the captured current time and stores the start of operating hours as HHMM, for
     * example 8:05 becomes 805, shown as "08:05".
     */
    private void showOperatingTimeFromPicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hh, int mm) {
                        operatingTimeFrom = hh*100+mm;
                        operatingTimeFromText.setText(String.format("%02d:%02d", hh, mm));
                    }
                }, currentHour, currentMinute, false);
        timePickerDialog.show();
    }

    /**
     * Same as the from picker, but it fills the end of operating hours.
     */
    private void showOperatingTimeToPicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hh, int mm) {
                        operatingTimeTo = hh*100+mm;
                        operatingTimeToText.setText(String.format("%02d:%02d", hh, mm));
                    }
                }, currentHour, currentMinute, false);
        timePickerDialog.show();
    }

    /**
     * Does nothing until the registered-company list exists in the app document. The dialog holds
     * a search field that refilters on every keystroke, with a list added under it. Picking a row
     * switches companyId and reloads, and applyCompanyDetail then refills the whole form.
     */
    private void showCompanySelectDialog() {
        if (getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_select2);
            LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View itemView = inflater.inflate(R.layout.layout_text_search, null);
            final EditText searchEdit = itemView.findViewById(R.id.edt_input_text);
            FloatingActionButton clearButton = itemView.findViewById(R.id.btn_text_clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Emptying the field triggers onTextChanged, which refilters with "" and so
                    // lists every company.
                    searchEdit.setText("");
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterCompanyList(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View listLayout = inflater.inflate(R.layout.layout_small_listview, null);
            ListView listView = (ListView)listLayout.findViewById(R.id.lvw_item);

            if (companyAdapter == null) companyAdapter = new DlgCompanySelectListAdapter(this);

            // Fills the adapter before the dialog exists. An empty source list stops here, after
            // filterCompanyList has shown its toast.
            if (!filterCompanyList(searchEdit.getText().toString())) return;

            listView.setAdapter(companyAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                    }

                    // The item comes from the filtered adapter by position, so it matches what the
                    // user sees after filtering.
                    ObjRegCompanyList.Item item = companyAdapter.getItem(position);
                    // Only a positive id reloads; otherwise the form keeps the current company and
                    // an error box is shown.
                    if (item != null && item.company_id > 0) {
                        companyId = item.company_id;
                        requestCompanyDetail();
                    }
                    else {
                        getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    }
                }
            });

            // Built on the current app activity with the search view as content; OK only drops the
            // reference.
            dialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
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
            }, itemView);

            if (dialog != null) {
                dialog.show();
            }

            // The list is attached only after the dialog is showing, so a dialog that failed to
            // show never gets it.
            if (dialog != null && dialog.isShowing()) {
                dialog.addView(listLayout);

                listLayout.setFocusable(true);
                listLayout.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Refuses to open while the shared reference is set; it is cleared by OK, by a row pick, and
     * by onResume. The picked pair is applied to the text at once and sent as its key on the next
     * save.
     */
    private void showOrderListOpenTimeDialog()
    {
        if (dialog != null) return;

        String title = getString(R.string.preference_order_list_open_time);
        List<ObjKeyStringPair> lst = getAppCore().getAppDoc().mDlgSelListOrderListOpenTime.getList();

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView)layout.findViewById(R.id.lvw_item);

        listView.setAdapter(new DlgKeyStringPairAdapter(this, lst, getAppCore(), false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The reference is dropped only if the dialog was still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                // The row id the list reports is used as the lookup key; -1 is treated as a failed
                // selection.
                int selectedId = (int)id;
                if (-1 != selectedId) {
                    selectedOrderListOpenTime = getAppCore().getAppDoc().mDlgSelListOrderListOpenTime.getObject(selectedId);
                    // A key that does not resolve leaves both the text and the earlier choice's
                    // display unchanged, but the field is already null, so the save sends 0.
                    if (selectedOrderListOpenTime != null) {
                        orderListOpenTimeText.setText(selectedOrderListOpenTime.value);
                    }
                }
                else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        dialog = createMessageBox(title, "", new CustomDialogListener() {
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
    }
}
