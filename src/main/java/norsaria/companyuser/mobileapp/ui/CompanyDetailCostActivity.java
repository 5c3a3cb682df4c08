/*
 * Lets a user view and edit one company's order-cost, fee and program-fee settings and post them
 * back to the server. onCreate reads the company id from the launching intent, binds the views and
 * requests the company record. Replies arrive through onRecvControllerEvent and handleRecvJson,
 * which pass each REST procedure to a handler that reads its result from the shared app document.
 * The loaded ObjCompanyDetail in companyDetail fills the form, and tapping a measure label opens a
 * pick list whose choice is kept in a selected* field. saveCompany merges the edited text,
 * checkbox bits and picked keys with the untouched fields of companyDetail into one save request.
 * A wait flag is set before each request and cleared in each handler, and no second save goes out
 * while it is set.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Acts as the click listener itself, so the save and close buttons, the toolbar back control and
 * every measure label all route to the single onClick switch below.
 */
public class CompanyDetailCostActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Company being edited, read from the intent extra in onCreate. It stays 0 when the extra is
     * missing; for 0 or less onCreate closes the screen and both request methods return early.
     */
    private int companyId = 0;
    private Button saveButton = null;
    /**
     * After a load this holds the same object as the app document's mCompanyDetail, not a copy, so
     * flag bits changed by saveCompany are also seen through the document. It stays null until the
     * first load arrives, and saveCompany closes the screen while it is null.
     */
    private ObjCompanyDetail companyDetail = null;

    /**
     * Each EditText below is sent to the server as its raw text on save. Each TextView named
     * ...Measure shows the label of a picked measure and opens a pick list when tapped.
     */
    private EditText                    basicOrderCostEdit = null;
    private EditText                    basicOrderAdditionalCostEdit = null;
    private CheckBox                    basicOrderCostCheck = null;
    private CheckBox    shopOrderCostCalculateCheck = null;
    private EditText                    basicShopOrderFeeEdit = null;
    private TextView                    basicShopOrderFeeMeasure = null;
    private EditText                    basicOrderSupportCostEdit = null;
    private EditText                    basicDriverOrderFeeEdit = null;
    private EditText                    bindOrderDiscountCostEdit = null;
    private CheckBox                    bindOrderDiscountCheck = null;
    private EditText                    routeOrderAdditionalCostEdit = null;
    private CheckBox                    routeOrderAdditionalCostCheck = null;
    private EditText                    shopMonthlyFeeLevel1Edit = null;
    private TextView                    shopMonthlyFeeLevel1Measure = null;
    private EditText                    shopDailyFeeLevel1Edit = null;
    private TextView                    shopDailyFeeLevel1Measure = null;
    private EditText                    shopOrderFeeLevel1Edit = null;
    private TextView                    shopOrderFeeLevel1Measure = null;
    private EditText                    driverOrderFeeLevel1Edit = null;
    private TextView                    driverOrderFeeLevel1Measure = null;
    private EditText                    shopMonthlyFeeLevel2Edit = null;
    private TextView                    shopMonthlyFeeLevel2Measure = null;
    private EditText                    shopDailyFeeLevel2Edit = null;
    private TextView                    shopDailyFeeLevel2Measure = null;
    private EditText                    shopOrderFeeLevel2Edit = null;
    private TextView                    shopOrderFeeLevel2Measure = null;
    private EditText                    driverOrderFeeLevel2Edit = null;
    private TextView                    driverOrderFeeLevel2Measure = null;
    private EditText                    shopMonthlyFeeLevel3Edit = null;
    private TextView                    shopMonthlyFeeLevel3Measure = null;
    private EditText                    shopDailyFeeLevel3Edit = null;
    private TextView                    shopDailyFeeLevel3Measure = null;
    private EditText                    shopOrderFeeLevel3Edit = null;
    private TextView                    shopOrderFeeLevel3Measure = null;
    private EditText                    driverOrderFeeLevel3Edit = null;
    private TextView                    driverOrderFeeLevel3Measure = null;
    private EditText                    shopMonthlyFeeLevel4Edit = null;
    private TextView                    shopMonthlyFeeLevel4Measure = null;
    private EditText                    shopDailyFeeLevel4Edit = null;
    private TextView                    shopDailyFeeLevel4Measure = null;
    private EditText                    shopOrderFeeLevel4Edit = null;
    private TextView                    shopOrderFeeLevel4Measure = null;
    private EditText                    driverOrderFeeLevel4Edit = null;
    private TextView                    driverOrderFeeLevel4Measure = null;
    private EditText                    progFeeToCompanyLevel1Edit = null;
    private EditText                    progFeeToCompanyLevel2Edit = null;
    private EditText                    progFeeToCompanyLevel3Edit = null;
    private EditText                    progFeeToCompanyLevel4Edit = null;
    private EditText                    progFeeToParentEdit = null;
    private TextView                    progFeeToParentText = null;
    private CheckBox                    taxManagementCheck = null;
    private CheckBox                    parentFeeNotDeductCheck = null;

    /**
     * Picked measure entries, one per fee slot. saveCompany sends each entry's key, and a null
     * entry (no match on load, or a failed lookup) is sent as 0. Only selectedBasicShopFeeMeasure
     * comes from the company shop-fee list; the rest come from the amount-measure list.
     */
    private ObjKeyStringPair selectedBasicShopFeeMeasure = null;
    private ObjKeyStringPair selectedShopMonthlyFee1Measure = null;
    private ObjKeyStringPair selectedShopMonthlyFee2Measure = null;
    private ObjKeyStringPair selectedShopMonthlyFee3Measure = null;
    private ObjKeyStringPair selectedShopMonthlyFee4Measure = null;
    private ObjKeyStringPair selectedShopDailyFee1Measure = null;
    private ObjKeyStringPair selectedShopDailyFee2Measure = null;
    private ObjKeyStringPair selectedShopDailyFee3Measure = null;
    private ObjKeyStringPair selectedShopDailyFee4Measure = null;
    private ObjKeyStringPair selectedShopOrderFee1Measure = null;
    private ObjKeyStringPair selectedShopOrderFee2Measure = null;
    private ObjKeyStringPair selectedShopOrderFee3Measure = null;
    private ObjKeyStringPair selectedShopOrderFee4Measure = null;
    private ObjKeyStringPair selectedDriverOrderFee1Measure = null;
    private ObjKeyStringPair selectedDriverOrderFee2Measure = null;
    private ObjKeyStringPair selectedDriverOrderFee3Measure = null;
    private ObjKeyStringPair selectedDriverOrderFee4Measure = null;

    /**
     * Dialog currently opened by this screen, if any. It is package-private so
     * MeasureItemClickListener can dismiss and clear it. Each show method and onResume dismiss the
     * old one first, so at most one dialog is referenced at a time.
     */
    CustomDialog currentDialog = null;

    /**
     * Installs the layout's Toolbar as the action bar, hides its built-in logo, title and home
     * parts, and writes the screen title into the toolbar's own text view instead. The title and
     * the back handler are set only when getSupportActionBar returns non-null.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        LinearLayout btnBack = null;

        if( actionBar != null ) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);  // 제목 안보이이기.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            final TextView txtTitle = toolbar.findViewById(R.id.toolbar_title);
            txtTitle.setText(R.string.title_activity_company_cost_update);

            //Back버튼 세팅
            btnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            // Back clicks land in onClick, which treats toolbar_btn_back the same as the close
            // button.
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * Binds every field and label to its view, registers the click listeners and sets save-button
     * visibility from the user's authority. It must run after companyId is read, because the
     * visibility check branches on it. It must also run before any load reply, because
     * onCompanyDetailLoaded writes into these views.
     */
    private void initViews() {

        basicOrderCostEdit = findViewById( R.id.edt_basic_order_cost);
        basicOrderAdditionalCostEdit = findViewById( R.id.edt_basic_order_additional_cost );
        basicOrderCostCheck = findViewById( R.id.chk_company_config_flag_none_xy_set_basic_cost );
        shopOrderCostCalculateCheck = findViewById( R.id.chk_shop_order_cost_calculate_type_cd );
        basicShopOrderFeeEdit = findViewById( R.id.edt_basic_shop_order_fee );
        basicShopOrderFeeMeasure = findViewById( R.id.tvw_basic_shop_order_fee_measure );
        basicOrderSupportCostEdit = findViewById( R.id.edt_basic_order_support_cost );
        basicDriverOrderFeeEdit = findViewById( R.id.edt_basic_driver_order_fee );
        bindOrderDiscountCostEdit = findViewById( R.id.edt_bind_order_discount_cost );
        bindOrderDiscountCheck = findViewById( R.id.chk_bind_order_flag_discount_cost_set_all_shop );
        routeOrderAdditionalCostEdit = findViewById( R.id.edt_route_order_additional_cost );
        routeOrderAdditionalCostCheck = findViewById( R.id.chk_route_order_flag_additional_cost_set_all_shop );
        shopMonthlyFeeLevel1Edit = findViewById( R.id.edt_shop_monthly_fee_to_level_1 );
        shopMonthlyFeeLevel1Measure = findViewById( R.id.tvw_shop_monthly_fee_to_level_1_measure );
        shopDailyFeeLevel1Edit = findViewById( R.id.edt_shop_daily_fee_to_level_1 );
        shopDailyFeeLevel1Measure = findViewById( R.id.tvw_shop_daily_fee_to_level_1_measure );
        shopOrderFeeLevel1Edit = findViewById( R.id.edt_shop_order_fee_to_level_1 );
        shopOrderFeeLevel1Measure = findViewById( R.id.tvw_shop_order_fee_to_level_1_measure );
        driverOrderFeeLevel1Edit = findViewById( R.id.edt_driver_order_fee_to_level_1 );
        driverOrderFeeLevel1Measure = findViewById( R.id.tvw_driver_order_fee_to_level_1_measure );
        shopMonthlyFeeLevel2Edit = findViewById( R.id.edt_shop_monthly_fee_to_level_2 );
        shopMonthlyFeeLevel2Measure = findViewById( R.id.tvw_shop_monthly_fee_to_level_2_measure );
        shopDailyFeeLevel2Edit = findViewById( R.id.edt_shop_daily_fee_to_level_2 );
        shopDailyFeeLevel2Measure = findViewById( R.id.tvw_shop_daily_fee_to_level_2_measure );
        shopOrderFeeLevel2Edit = findViewById( R.id.edt_shop_order_fee_to_level_2 );
        shopOrderFeeLevel2Measure = findViewById( R.id.tvw_shop_order_fee_to_level_2_measure );
        driverOrderFeeLevel2Edit = findViewById( R.id.edt_driver_order_fee_to_level_2 );
        driverOrderFeeLevel2Measure = findViewById( R.id.tvw_driver_order_fee_to_level_2_measure );
        shopMonthlyFeeLevel3Edit = findViewById( R.id.edt_shop_monthly_fee_to_level_3 );
        shopMonthlyFeeLevel3Measure = findViewById( R.id.tvw_shop_monthly_fee_to_level_3_measure );
        shopDailyFeeLevel3Edit = findViewById( R.id.edt_shop_daily_fee_to_level_3 );
        shopDailyFeeLevel3Measure = findViewById( R.id.tvw_shop_daily_fee_to_level_3_measure );
        shopOrderFeeLevel3Edit = findViewById( R.id.edt_shop_order_fee_to_level_3 );
        shopOrderFeeLevel3Measure = findViewById( R.id.tvw_shop_order_fee_to_level_3_measure );
        driverOrderFeeLevel3Edit = findViewById( R.id.edt_driver_order_fee_to_level_3 );
        driverOrderFeeLevel3Measure = findViewById( R.id.tvw_driver_order_fee_to_level_3_measure );
        shopMonthlyFeeLevel4Edit = findViewById( R.id.edt_shop_monthly_fee_to_level_4 );
        shopMonthlyFeeLevel4Measure = findViewById( R.id.tvw_shop_monthly_fee_to_level_4_measure );
        shopDailyFeeLevel4Edit = findViewById( R.id.edt_shop_daily_fee_to_level_4 );
        shopDailyFeeLevel4Measure = findViewById( R.id.tvw_shop_daily_fee_to_level_4_measure );
        shopOrderFeeLevel4Edit = findViewById( R.id.edt_shop_order_fee_to_level_4 );
        shopOrderFeeLevel4Measure = findViewById( R.id.tvw_shop_order_fee_to_level_4_measure );
        driverOrderFeeLevel4Edit = findViewById( R.id.edt_driver_order_fee_to_level_4 );
        driverOrderFeeLevel4Measure = findViewById( R.id.tvw_driver_order_fee_to_level_4_measure );
        progFeeToCompanyLevel1Edit = findViewById( R.id.edt_prog_fee_to_company_level_1 );
        progFeeToCompanyLevel2Edit = findViewById( R.id.edt_prog_fee_to_company_level_2 );
        progFeeToCompanyLevel3Edit = findViewById( R.id.edt_prog_fee_to_company_level_3 );
        progFeeToCompanyLevel4Edit = findViewById( R.id.edt_prog_fee_to_company_level_4 );
        progFeeToParentEdit = findViewById( R.id.edt_prog_fee_to_company_parent );
        progFeeToParentText = findViewById( R.id.tvw_prog_fee_to_company_parent );
        taxManagementCheck = findViewById( R.id.chk_company_program_fee_use_tax_management );
        parentFeeNotDeductCheck = findViewById( R.id.chk_company_parent_fee_config_flag_not_deduct_when_benifit_zero );

        // 컨트롤의 클릭 이벤트등록
        saveButton = findViewById(R.id.btn_company_save);

        // Only the measure labels get click listeners; the fee edit fields take plain typed input.
        basicShopOrderFeeMeasure.setOnClickListener(this);

        shopMonthlyFeeLevel1Measure.setOnClickListener(this);

        shopDailyFeeLevel1Measure.setOnClickListener(this);

        shopOrderFeeLevel1Measure.setOnClickListener(this);

        driverOrderFeeLevel1Measure.setOnClickListener(this);

        shopMonthlyFeeLevel2Measure.setOnClickListener(this);

        shopDailyFeeLevel2Measure.setOnClickListener(this);

        shopOrderFeeLevel2Measure.setOnClickListener(this);

        driverOrderFeeLevel2Measure.setOnClickListener(this);

        shopMonthlyFeeLevel3Measure.setOnClickListener(this);

        shopDailyFeeLevel3Measure.setOnClickListener(this);

        shopOrderFeeLevel3Measure.setOnClickListener(this);

        driverOrderFeeLevel3Measure.setOnClickListener(this);

        shopMonthlyFeeLevel4Measure.setOnClickListener(this);

        shopDailyFeeLevel4Measure.setOnClickListener(this);

        shopOrderFeeLevel4Measure.setOnClickListener(this);

        driverOrderFeeLevel4Measure.setOnClickListener(this);

        saveButton.setOnClickListener(this);

        Button closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // An id of 0 checks the add authority and any other id checks the edit authority. Without
        // that authority the save button is removed from layout with GONE, so the user can view
        // the values but not submit them.
        if(companyId == 0) {
            // 신규 가맹점을 추가하는 경우.
            if( !getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_ADD) ) {
                // 저장 버튼이 없다.
                saveButton.setVisibility( View.GONE );
            }
            else {
                saveButton.setVisibility( View.VISIBLE );
            }
        }
        else {
            // 가맹점의 정보를 편집한다.
            if( !getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_EDIT) ) {
                // 저장 버튼이 없다.
                saveButton.setVisibility( View.GONE );
            }
            else {
                saveButton.setVisibility( View.VISIBLE );
            }
        }

        // Ties the discount cost field's enabled state to this checkbox. setChecked only notifies
        // when the state actually changes, so a load updates the field only when the loaded bit
        // differs from the checkbox's current state. Otherwise the field keeps its layout default.
        bindOrderDiscountCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if( bindOrderDiscountCostEdit != null ) {
                    bindOrderDiscountCostEdit.setEnabled(b);
                }
            }
        });
    }

    /**
     * Routes a WEB_RECV_JSON notification by the REST procedure that produced it. A null param is
     * ignored, and any other param is cast to ProtocolHttpRest. Procedures not listed fall through
     * with no effect. Each handler reads its result from the app document, not from param.
     */
    private void handleRecvJson(IAppNotify.APP_NOTIFY id, Object param) {
        if( param == null ) {
            return;
        }

        ProtocolHttpRest.HTTP procName;
        ProtocolHttpRest obj = (ProtocolHttpRest)param;
        procName = obj.getProcName();

        switch( procName ) {
            case COMPANY_OBJ_SAVE: {
                onCompanySaved();
            }
            break;
            case COMPANY_OBJ_LOAD: {
                onCompanyDetailLoaded();
            }
            break;
            case COMPANY_GETCOMPANY_PARENT_ALL_PROGRAM_FEE:
                onParentProgramFeeLoaded();
                break;
        }
    }

    /**
     * Fills the form from the company record that the load request left in the app document, then
     * enables or disables controls by comparing company levels. Wait and loading state are cleared
     * first, so a later requestParentProgramFee call can set them again for its own request.
     */
    private void onCompanyDetailLoaded() {
        setWaitHttpRes(false);
        this.displayLoading(false);

        if (getAppCore().getAppDoc().mCompanyDetail != null) {
            companyDetail = getAppCore().getAppDoc().mCompanyDetail;

            // Numbers are shown by string concatenation, so a stored 0 appears as 0 rather than as
            // an empty field.
            basicOrderCostEdit.setText("" + companyDetail.basic_order_cost);
            basicOrderAdditionalCostEdit.setText("" + companyDetail.basic_order_additional_cost);
            // Each checkbox mirrors one bit of its flag field and is checked when the AND with
            // that bit's value is nonzero. saveCompany writes the bit back the same way.
            basicOrderCostCheck.setChecked((companyDetail.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.NONE_XY_SET_BASIC_COST.getValue()) > 0 );
            basicShopOrderFeeEdit.setText("" + companyDetail.basic_shop_order_fee );
            // Looks up the stored measure key in the company shop-fee list. If getObject returns
            // null, the label keeps its layout text and the field stays null, which saveCompany
            // later sends as 0.
            selectedBasicShopFeeMeasure = getAppCore().getAppDoc().mDlgSelListCompanyShopFee.getObject(companyDetail.basic_shop_order_fee_measure);
            if( selectedBasicShopFeeMeasure != null ) {
                basicShopOrderFeeMeasure.setText(selectedBasicShopFeeMeasure.value);
            }
            basicOrderSupportCostEdit.setText("" + companyDetail.basic_order_support_cost);
            basicDriverOrderFeeEdit.setText("" + companyDetail.basic_driver_order_fee );
            // The discount checkbox is set after the field's text, and through the listener from
            // initViews it may also flip the field's enabled state.
            bindOrderDiscountCostEdit.setText("" + companyDetail.bind_order_discount_cost);
            bindOrderDiscountCheck.setChecked((companyDetail.bind_order_flag & ObjCompanyDetail.BIND_ORDER_FLAG.DISCOUNT_COST_SET_ALL_SHOP.getValue()) > 0 );
            routeOrderAdditionalCostEdit.setText( "" + companyDetail.route_order_additional_cost );
            // Checked on load only when route_order_flag holds the all-shop route bit.
            routeOrderAdditionalCostCheck.setChecked((companyDetail.route_order_flag & ObjCompanyDetail.ROUTE_ORDER_FLAG.ADDITIONAL_COST_SET_ALL_SHOP.getValue()) > 0 );

            //가맹점 업데이트모드
            shopMonthlyFeeLevel1Edit.setText( "" + companyDetail.shop_monthly_fee_to_level_1 );
            // Levels 1 to 4 repeat one pattern for the monthly, daily, shop order and driver order
            // fees. Each looks up its stored key in the amount-measure list, and a null lookup
            // leaves that label unchanged.
            selectedShopMonthlyFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_monthly_fee_to_level_1_measure);
            if( selectedShopMonthlyFee1Measure != null ) {
                shopMonthlyFeeLevel1Measure.setText(selectedShopMonthlyFee1Measure.value);
            }
            shopDailyFeeLevel1Edit.setText( "" + companyDetail.shop_daily_fee_to_level_1 );
            selectedShopDailyFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject( companyDetail.shop_daily_fee_to_level_1_measure );
            if( selectedShopDailyFee1Measure != null ) {
                shopDailyFeeLevel1Measure.setText(selectedShopDailyFee1Measure.value);
            }
            shopOrderFeeLevel1Edit.setText( "" + companyDetail.shop_order_fee_to_level_1 );
            selectedShopOrderFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_order_fee_to_level_1_measure);
            if( selectedShopOrderFee1Measure != null ) {
                shopOrderFeeLevel1Measure.setText(selectedShopOrderFee1Measure.value);
            }
            driverOrderFeeLevel1Edit.setText(""+companyDetail.driver_order_fee_to_level_1);
            selectedDriverOrderFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.driver_order_fee_to_level_1_measure);
            if( selectedDriverOrderFee1Measure != null ) {
                driverOrderFeeLevel1Measure.setText(selectedDriverOrderFee1Measure.value);
            }

            shopMonthlyFeeLevel2Edit.setText( "" + companyDetail.shop_monthly_fee_to_level_2 );
            selectedShopMonthlyFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_monthly_fee_to_level_2_measure);
            if( selectedShopMonthlyFee2Measure != null ) {
                shopMonthlyFeeLevel2Measure.setText(selectedShopMonthlyFee2Measure.value);
            }
            shopDailyFeeLevel2Edit.setText( "" + companyDetail.shop_daily_fee_to_level_2 );
            selectedShopDailyFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_daily_fee_to_level_2_measure);
            if( selectedShopDailyFee2Measure != null ) {
                shopDailyFeeLevel2Measure.setText(selectedShopDailyFee2Measure.value);
            }
            shopOrderFeeLevel2Edit.setText( "" + companyDetail.shop_order_fee_to_level_2 );
            selectedShopOrderFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_order_fee_to_level_2_measure);
            if( selectedShopOrderFee2Measure != null  ) {
                shopOrderFeeLevel2Measure.setText(selectedShopOrderFee2Measure.value );
            }
            driverOrderFeeLevel2Edit.setText(""+companyDetail.driver_order_fee_to_level_2);
            selectedDriverOrderFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.driver_order_fee_to_level_2_measure);
            if( selectedDriverOrderFee2Measure != null ) {
                driverOrderFeeLevel2Measure.setText(selectedDriverOrderFee2Measure.value);
            }

            shopMonthlyFeeLevel3Edit.setText( "" + companyDetail.shop_monthly_fee_to_level_3 );
            selectedShopMonthlyFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject( companyDetail.shop_monthly_fee_to_level_3_measure );
            if( selectedShopMonthlyFee3Measure != null ) {
                shopMonthlyFeeLevel3Measure.setText(selectedShopMonthlyFee3Measure.value);
            }
            shopDailyFeeLevel3Edit.setText( "" +  companyDetail.shop_daily_fee_to_level_3 );
            selectedShopDailyFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_daily_fee_to_level_3_measure);
            if( selectedShopDailyFee3Measure != null ) {
                shopDailyFeeLevel3Measure.setText(selectedShopDailyFee3Measure.value);
            }
            shopOrderFeeLevel3Edit.setText( "" + companyDetail.shop_order_fee_to_level_3 );
            selectedShopOrderFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_order_fee_to_level_3_measure);
            if( selectedShopOrderFee3Measure != null ) {
                shopOrderFeeLevel3Measure.setText(selectedShopOrderFee3Measure.value);
            }
            driverOrderFeeLevel3Edit.setText(""+companyDetail.driver_order_fee_to_level_3);
            selectedDriverOrderFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject( companyDetail.driver_order_fee_to_level_3_measure );
            if( selectedDriverOrderFee3Measure != null ) {
                driverOrderFeeLevel3Measure.setText(selectedDriverOrderFee3Measure.value);
            }

            shopMonthlyFeeLevel4Edit.setText( "" + companyDetail.shop_monthly_fee_to_level_4 );
            selectedShopMonthlyFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject( companyDetail.shop_monthly_fee_to_level_4_measure );
            if( selectedShopMonthlyFee4Measure != null ) {
                shopMonthlyFeeLevel4Measure.setText(selectedShopMonthlyFee4Measure.value);
            }
            shopDailyFeeLevel4Edit.setText( "" + companyDetail.shop_daily_fee_to_level_4 );
            selectedShopDailyFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_daily_fee_to_level_4_measure);
            if( selectedShopDailyFee4Measure != null ) {
                shopDailyFeeLevel4Measure.setText(selectedShopDailyFee4Measure.value);
            }
            shopOrderFeeLevel4Edit.setText( "" + companyDetail.shop_order_fee_to_level_4 );
            selectedShopOrderFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject(companyDetail.shop_order_fee_to_level_4_measure);
            if( selectedShopOrderFee4Measure != null ) {
                shopOrderFeeLevel4Measure.setText(selectedShopOrderFee4Measure.value);
            }
            driverOrderFeeLevel4Edit.setText(""+companyDetail.driver_order_fee_to_level_4);
            selectedDriverOrderFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure.
                    getObject( companyDetail.driver_order_fee_to_level_4_measure );
            if( selectedDriverOrderFee4Measure != null ) {
                driverOrderFeeLevel4Measure.setText(selectedDriverOrderFee4Measure.value);
            }

            // Program fees per level have no measure and are shown as plain numeric text.
            progFeeToCompanyLevel1Edit.setText("" + companyDetail.prog_fee_to_company_level_1);
            progFeeToCompanyLevel2Edit.setText("" + companyDetail.prog_fee_to_company_level_2);
            progFeeToCompanyLevel3Edit.setText("" + companyDetail.prog_fee_to_company_level_3);
            progFeeToCompanyLevel4Edit.setText("" + companyDetail.prog_fee_to_company_level_4);
            // The parent fee text is always filled, even when the field is then disabled below.
            progFeeToParentEdit.setText( "" + companyDetail.prog_fee_to_parent );

            // The parent program fee can be edited only when the logged-in selection's level code
            // is lower than the edited company's. For example, selection level 1 editing a company
            // at level 2 enables it, while equal levels disable it.
            if( getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd < companyDetail.company_level_cd ) {
                //하위업체설정
                progFeeToParentEdit.setEnabled( true );
            }
            else {
                progFeeToParentEdit.setEnabled(false);

            }

            // Each level block enables its fee fields and measure labels only when the logged-in
            // company's level code is below that level. For example, a logged-in level of 2
            // disables levels 1 and 2 (2 < 1 and 2 < 2 are false) and enables levels 3 and 4. A
            // disabled label also stops opening its pick list.
            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 1 ) {
                shopMonthlyFeeLevel1Edit.setEnabled(true);
                shopMonthlyFeeLevel1Measure.setEnabled(true);
                shopDailyFeeLevel1Edit.setEnabled(true);
                shopDailyFeeLevel1Measure.setEnabled(true);
                shopOrderFeeLevel1Edit.setEnabled(true);
                shopOrderFeeLevel1Measure.setEnabled(true);
                driverOrderFeeLevel1Edit.setEnabled(true);
                driverOrderFeeLevel1Measure.setEnabled(true);
            }
            else {
                shopMonthlyFeeLevel1Edit.setEnabled(false);
                shopMonthlyFeeLevel1Measure.setEnabled(false);
                shopDailyFeeLevel1Edit.setEnabled(false);
                shopDailyFeeLevel1Measure.setEnabled(false);
                shopOrderFeeLevel1Edit.setEnabled(false);
                shopOrderFeeLevel1Measure.setEnabled(false);
                driverOrderFeeLevel1Edit.setEnabled(false);
                driverOrderFeeLevel1Measure.setEnabled(false);
            }

            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 2 ) {
                shopMonthlyFeeLevel2Edit.setEnabled(true);
                shopMonthlyFeeLevel2Measure.setEnabled(true);
                shopDailyFeeLevel2Edit.setEnabled(true);
                shopDailyFeeLevel2Measure.setEnabled(true);
                shopOrderFeeLevel2Edit.setEnabled(true);
                shopOrderFeeLevel2Measure.setEnabled(true);
                driverOrderFeeLevel2Edit.setEnabled(true);
                driverOrderFeeLevel2Measure.setEnabled(true);
            }
            else {
                shopMonthlyFeeLevel2Edit.setEnabled(false);
                shopMonthlyFeeLevel2Measure.setEnabled(false);
                shopDailyFeeLevel2Edit.setEnabled(false);
                shopDailyFeeLevel2Measure.setEnabled(false);
                shopOrderFeeLevel2Edit.setEnabled(false);
                shopOrderFeeLevel2Measure.setEnabled(false);
                driverOrderFeeLevel2Edit.setEnabled(false);
                driverOrderFeeLevel2Measure.setEnabled(false);
            }

            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 3 ) {
                shopMonthlyFeeLevel3Edit.setEnabled(true);
                shopMonthlyFeeLevel3Measure.setEnabled(true);
                shopDailyFeeLevel3Edit.setEnabled(true);
                shopDailyFeeLevel3Measure.setEnabled(true);
                shopOrderFeeLevel3Edit.setEnabled(true);
                shopOrderFeeLevel3Measure.setEnabled(true);
                driverOrderFeeLevel3Edit.setEnabled(true);
                driverOrderFeeLevel3Measure.setEnabled(true);
            }
            else {
                shopMonthlyFeeLevel3Edit.setEnabled(false);
                shopMonthlyFeeLevel3Measure.setEnabled(false);
                shopDailyFeeLevel3Edit.setEnabled(false);
                shopDailyFeeLevel3Measure.setEnabled(false);
                shopOrderFeeLevel3Edit.setEnabled(false);
                shopOrderFeeLevel3Measure.setEnabled(false);
                driverOrderFeeLevel3Edit.setEnabled(false);
                driverOrderFeeLevel3Measure.setEnabled(false);
            }

            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 4 ) {
                shopMonthlyFeeLevel4Edit.setEnabled(true);
                shopMonthlyFeeLevel4Measure.setEnabled(true);
                shopDailyFeeLevel4Edit.setEnabled(true);
                shopDailyFeeLevel4Measure.setEnabled(true);
                shopOrderFeeLevel4Edit.setEnabled(true);
                shopOrderFeeLevel4Measure.setEnabled(true);
                driverOrderFeeLevel4Edit.setEnabled(true);
                driverOrderFeeLevel4Measure.setEnabled(true);
            }
            else {
                shopMonthlyFeeLevel4Edit.setEnabled(false);
                shopMonthlyFeeLevel4Measure.setEnabled(false);
                shopDailyFeeLevel4Edit.setEnabled(false);
                shopDailyFeeLevel4Measure.setEnabled(false);
                shopOrderFeeLevel4Edit.setEnabled(false);
                shopOrderFeeLevel4Measure.setEnabled(false);
                driverOrderFeeLevel4Edit.setEnabled(false);
                driverOrderFeeLevel4Measure.setEnabled(false);
            }

            // Per-level program fee fields follow the same rule as the fee blocks above: a field
            // is enabled only for a level above the logged-in company's level code.
            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 1 ) {
                progFeeToCompanyLevel1Edit.setEnabled(true);
            }
            else {
                progFeeToCompanyLevel1Edit.setEnabled(false);
            }

            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 2 ) {
                progFeeToCompanyLevel2Edit.setEnabled(true);
            }
            else {
                progFeeToCompanyLevel2Edit.setEnabled(false);
            }

            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 3 ) {
                progFeeToCompanyLevel3Edit.setEnabled(true);
            }
            else {
                progFeeToCompanyLevel3Edit.setEnabled(false);
            }

            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd < 4 ) {
                progFeeToCompanyLevel4Edit.setEnabled(true);
            }
            else {
                progFeeToCompanyLevel4Edit.setEnabled(false);
            }

            // Only logged-in companies with level code 0 or 1 may change the parent-fee deduction
            // option. Others see its loaded state but cannot toggle it.
            if( getAppCore().getAppDoc().getSelLoginCompany().company_level_cd == 0 || getAppCore().getAppDoc().getSelLoginCompany().company_level_cd == 1 ) {
                parentFeeNotDeductCheck.setEnabled(true);
            }
            else {
                parentFeeNotDeductCheck.setEnabled(false);
            }

            // The checked state is loaded after setEnabled, and setEnabled does not affect the
            // value set here.
            parentFeeNotDeductCheck.setChecked((companyDetail.company_parent_fee_config_flag & ObjCompanyDetail.ORDER_CONFIG_EXTEND_FLAG.ORDER_FEE_NOT_DEDUCT_WHEN_BENIFIT_ZERO.getValue()) > 0 );
            // Companies at level code 1 or below get the tax-management checkbox. Deeper companies
            // instead get a text line about the parent's program fee, which needs a second request
            // whose reply goes to onParentProgramFeeLoaded.
            if( companyDetail.company_level_cd <= 1 ) {
                taxManagementCheck.setVisibility( View.VISIBLE );
                progFeeToParentText.setVisibility( View.GONE );
            }
            else {
                taxManagementCheck.setVisibility( View.GONE );
                progFeeToParentText.setVisibility( View.VISIBLE );

                //요청
                requestParentProgramFee();
            }
            // Any positive calculation type code counts as checked. saveCompany sends back only 1
            // or 0, so a stored 2 would be saved as 1.
            shopOrderCostCalculateCheck.setChecked(companyDetail.shop_order_cost_calculate_type_cd > 0);
        }
        else {
            // With no record in the document the form cannot be filled, so the screen closes.
            onBackPressed();
        }
    }

    /**
     * Handles the reply to requestParentProgramFee by writing one of two fixed strings into the
     * parent-fee text. The true string is used only when level_1_is_use_tax_management_to_prog_fee
     * equals exactly 1, and the false string for any other value. With no result in the document,
     * the text keeps its previous contents.
     */
    private void onParentProgramFeeLoaded() {
        setWaitHttpRes(false);
        displayLoading(false);

        if( getAppCore().getAppDoc().mCompanyParentAllProgramFee != null ) {
            if( 1 == getAppCore().getAppDoc().mCompanyParentAllProgramFee.level_1_is_use_tax_management_to_prog_fee ) {
                progFeeToParentText.setText(getString(R.string.company_cost_detail_13_true));
            }
            else {
                progFeeToParentText.setText(getString(R.string.company_cost_detail_13_false));
            }
        }
    }

    /**
     * Shows the save procedure's message from the shared result. A positive ret_cd waits for OK,
     * then clears the result and closes the screen. Zero or negative shows the message, clears the
     * result at once and leaves the form open for another try. With no result in the document,
     * only the loading state is cleared.
     */
    private void onCompanySaved() {
        setWaitHttpRes(false);
        displayLoading(false);

        if( getAppCore().getAppDoc().mProcedureResult != null ) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
            final int retCode = result.ret_cd;
            String retMsg = result.ret_msg;

            if( retCode > 0 ) {
                showMessageBox( retMsg, new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        // The result is cleared only here, so it stays in the document until the
                        // user confirms the message.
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
                showMessageBox(retMsg);
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    /**
     * Sends the load request for companyId with a single company_id parameter; the reply arrives
     * as COMPANY_OBJ_LOAD through handleRecvJson. It returns before setting the wait flag when
     * companyId is 0 or less, so no loading indicator is left showing.
     */
    private void requestCompanyDetail() {
        if( companyId <= 0 ) {
            //잘못된 접근.
            return;
        }

        setWaitHttpRes( true );
        this.displayLoading(true);

        String[] params = new String[1];
        params[0] = "company_id=" + companyId;
        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_LOAD, null, params, null, false, null);
    }

    /**
     * Builds the save request from the form plus every other field of companyDetail, so the server
     * receives a full company record even though this screen edits only costs and fees. The flag
     * bits are changed on companyDetail itself before sending, so they stay changed even if the
     * server rejects the save.
     */
    private void saveCompany() {
        int i = 0;

        // Refuses a second save, and any save while the load or parent-fee request is still
        // pending.
        if( isWaitHttpRes() ) {
            return;
        }

        // Without a loaded record there is nothing to merge the form into, so the screen closes
        // instead of sending a partial save.
        if( companyDetail == null ) {
            onBackPressed();
            return;
        }

        // Loading is shown and the wait flag is set before the request is built, so a quick second
        // tap is refused by the check above.
        this.displayLoading(true);
        setWaitHttpRes( true );

        // Each checkbox sets or clears only its own bit with OR or AND-NOT, keeping the other bits
        // of the flag as loaded. For example, a flag of 6 with a bit of 4 becomes 2 when unchecked
        // and stays 6 when checked.
        if( basicOrderCostCheck.isChecked() ) {
            companyDetail.company_config_flag |=  ObjCompanyDetail.COMPANY_CONFIG_FLAG.NONE_XY_SET_BASIC_COST.getValue();
        }
        else {
            companyDetail.company_config_flag &=  ~( ObjCompanyDetail.COMPANY_CONFIG_FLAG.NONE_XY_SET_BASIC_COST.getValue() );
        }

        if( bindOrderDiscountCheck.isChecked() ) {
            companyDetail.bind_order_flag |=
                    ObjCompanyDetail.BIND_ORDER_FLAG.DISCOUNT_COST_SET_ALL_SHOP.getValue();
        }
        else {
            companyDetail.bind_order_flag &=
                    ~( ObjCompanyDetail.BIND_ORDER_FLAG.DISCOUNT_COST_SET_ALL_SHOP.getValue());
        }

        if( routeOrderAdditionalCostCheck.isChecked() ) {
            companyDetail.route_order_flag |=
                    ObjCompanyDetail.ROUTE_ORDER_FLAG.ADDITIONAL_COST_SET_ALL_SHOP.getValue();
        }
        else {
            companyDetail.route_order_flag &=
                    ~(ObjCompanyDetail.ROUTE_ORDER_FLAG.ADDITIONAL_COST_SET_ALL_SHOP.getValue());
        }

        if( parentFeeNotDeductCheck.isChecked() ) {
            companyDetail.company_parent_fee_config_flag |=  ObjCompanyDetail.ORDER_CONFIG_EXTEND_FLAG.ORDER_FEE_NOT_DEDUCT_WHEN_BENIFIT_ZERO.getValue();
        }
        else {
            companyDetail.company_parent_fee_config_flag &=  ~( ObjCompanyDetail.ORDER_CONFIG_EXTEND_FLAG.ORDER_FEE_NOT_DEDUCT_WHEN_BENIFIT_ZERO.getValue() );
        }

        // Exactly 140 entries are written below, one per i++, so the array ends up full. Adding a
        // parameter without raising this size throws ArrayIndexOutOfBoundsException. Each entry is
        // a name=value string, added in the order the request is built.
        String[] params = new String[140];
        i = 0;
        params[i++] = "company_id=" + companyId;
        // Fields with no control on this screen are echoed unchanged from the loaded record.
        params[i++] = "company_parent_id=" + companyDetail.company_parent_id;
        params[i++] = "company_owner_id=" + companyDetail.company_owner_id;
        params[i++] = "company_level_cd=" + companyDetail.company_level_cd;

        params[i++] = "state_cd=" + companyDetail.state_cd;
        params[i++] = "del_datetime=" + companyDetail.del_datetime;
        params[i++] = "company_name=" + companyDetail.company_name;
        params[i++] = "company_num=" + companyDetail.company_num;
        params[i++] = "tel_num=" + companyDetail.tel_num;

        params[i++] = "fax_num=" + companyDetail.fax_num;
        params[i++] = "homepage=" + companyDetail.homepage;
        params[i++] = "locate_address=" + companyDetail.locate_address;
        params[i++] = "locate_alternative_address=" + companyDetail.locate_alternative_address;
        params[i++] = "locate_crypt_x=" + companyDetail.locate_crypt_x;

        params[i++] = "locate_crypt_y=" + companyDetail.locate_crypt_y;
        params[i++] = "locate_memo=" + companyDetail.locate_memo;
        params[i++] = "keyphone_recv_line_num=" + companyDetail.keyphone_recv_line_num;
        params[i++] = "manager_name=" + companyDetail.manager_name;
        params[i++] = "manager_contact_num=" + companyDetail.manager_contact_num;
        params[i++] = "manager_email=" + companyDetail.manager_email;

        params[i++] = "account_bank_name=" + companyDetail.account_bank_name;
        params[i++] = "account_num=" + companyDetail.account_num;
        params[i++] = "account_person_name=" + companyDetail.account_person_name;
        // The config flags carry the bits just set or cleared above, together with the untouched
        // bits.
        params[i++] = "company_config_flag=" + companyDetail.company_config_flag;
        params[i++] = "company_config_extend_flag=" + companyDetail.company_config_extend_flag;

        params[i++] = "order_config_flag=" + companyDetail.order_config_flag;
        params[i++] = "biz_name=" + companyDetail.biz_name;
        params[i++] = "biz_num=" + companyDetail.biz_num;
        params[i++] = "biz_type=" + companyDetail.biz_type;
        params[i++] = "biz_condition=" + companyDetail.biz_condition;

        params[i++] = "biz_ceo_name=" + companyDetail.biz_ceo_name;
        params[i++] = "biz_ceo_gender_type=" + companyDetail.biz_ceo_gender_type;
        params[i++] = "biz_ceo_birthdate=" + companyDetail.biz_ceo_birthdate;
        params[i++] = "biz_email=" + companyDetail.biz_email;
        params[i++] = "memo=" + companyDetail.memo;

        // Edited values are sent as the raw text of each field, with no parsing or range check
        // here, so an empty field sends an empty value.
        params[i++] = "basic_order_cost=" + basicOrderCostEdit.getText().toString();
        params[i++] = "basic_order_additional_cost=" + basicOrderAdditionalCostEdit.getText().toString();
        params[i++] = "basic_order_support_cost=" + basicOrderSupportCostEdit.getText().toString();
        params[i++] = "basic_driver_order_fee=" + basicDriverOrderFeeEdit.getText().toString();
        params[i++] = "basic_shop_order_fee=" + basicShopOrderFeeEdit.getText().toString();
        // A missing selection is sent as 0 rather than as the text null.
        params[i++] = "basic_shop_order_fee_measure=" +
                (selectedBasicShopFeeMeasure == null ? 0 : selectedBasicShopFeeMeasure.key);

        params[i++] = "bind_order_discount_cost=" + bindOrderDiscountCostEdit.getText().toString();
        params[i++] = "bind_order_flag=" + companyDetail.bind_order_flag;
        params[i++] = "route_order_additional_cost=" + routeOrderAdditionalCostEdit.getText().toString();
        params[i++] = "route_order_flag=" + companyDetail.route_order_flag;

        // Level 0 values have no control on this screen and are echoed from the record, while
        // levels 1 to 4 come from the form. The same split holds for each fee and measure group
        // below.
        params[i++] = "shop_monthly_fee_to_level_0=" + companyDetail.shop_monthly_fee_to_level_0;
        params[i++] = "shop_monthly_fee_to_level_1=" + shopMonthlyFeeLevel1Edit.getText().toString();
        params[i++] = "shop_monthly_fee_to_level_2=" + shopMonthlyFeeLevel2Edit.getText().toString();
        params[i++] = "shop_monthly_fee_to_level_3=" + shopMonthlyFeeLevel3Edit.getText().toString();
        params[i++] = "shop_monthly_fee_to_level_4=" + shopMonthlyFeeLevel4Edit.getText().toString();

        params[i++] = "shop_monthly_fee_to_level_0_measure=" + companyDetail.shop_monthly_fee_to_level_0_measure;
        params[i++] = "shop_monthly_fee_to_level_1_measure=" +
                (selectedShopMonthlyFee1Measure == null ? 0 : selectedShopMonthlyFee1Measure.key);
        params[i++] = "shop_monthly_fee_to_level_2_measure=" +
                (selectedShopMonthlyFee2Measure == null ? 0 : selectedShopMonthlyFee2Measure.key);
        params[i++] = "shop_monthly_fee_to_level_3_measure=" +
                (selectedShopMonthlyFee3Measure == null ? 0 : selectedShopMonthlyFee3Measure.key);
        params[i++] = "shop_monthly_fee_to_level_4_measure=" +
                (selectedShopMonthlyFee4Measure == null ? 0 : selectedShopMonthlyFee4Measure.key);

        params[i++] = "shop_daily_fee_to_level_0=" + companyDetail.shop_daily_fee_to_level_0;
        params[i++] = "shop_daily_fee_to_level_1=" + shopDailyFeeLevel1Edit.getText().toString();
        params[i++] = "shop_daily_fee_to_level_2=" + shopDailyFeeLevel2Edit.getText().toString();
        params[i++] = "shop_daily_fee_to_level_3=" + shopDailyFeeLevel3Edit.getText().toString();
        params[i++] = "shop_daily_fee_to_level_4=" + shopDailyFeeLevel4Edit.getText().toString();

        params[i++] = "shop_daily_fee_to_level_0_measure=" + companyDetail.shop_daily_fee_to_level_0_measure;
        params[i++] = "shop_daily_fee_to_level_1_measure=" +
                (selectedShopDailyFee1Measure == null ? 0 : selectedShopDailyFee1Measure.key);
        params[i++] = "shop_daily_fee_to_level_2_measure=" +
                (selectedShopDailyFee2Measure == null ? 0 : selectedShopDailyFee2Measure.key);
        params[i++] = "shop_daily_fee_to_level_3_measure=" +
                (selectedShopDailyFee3Measure == null ? 0 : selectedShopDailyFee3Measure.key);
        params[i++] = "shop_daily_fee_to_level_4_measure=" +
                (selectedShopDailyFee4Measure == null ? 0 : selectedShopDailyFee4Measure.key);

        params[i++] = "shop_order_fee_to_level_0=" + companyDetail.shop_order_fee_to_level_0;
        params[i++] = "shop_order_fee_to_level_1=" + shopOrderFeeLevel1Edit.getText().toString();
        params[i++] = "shop_order_fee_to_level_2=" + shopOrderFeeLevel2Edit.getText().toString();
        params[i++] = "shop_order_fee_to_level_3=" + shopOrderFeeLevel3Edit.getText().toString();
        params[i++] = "shop_order_fee_to_level_4=" + shopOrderFeeLevel4Edit.getText().toString();

        params[i++] = "shop_order_fee_to_level_0_measure=" + companyDetail.shop_order_fee_to_level_0_measure;
        params[i++] = "shop_order_fee_to_level_1_measure=" +
                (selectedShopOrderFee1Measure == null ? 0 : selectedShopOrderFee1Measure.key);
        params[i++] = "shop_order_fee_to_level_2_measure=" +
                (selectedShopOrderFee2Measure == null ? 0 : selectedShopOrderFee2Measure.key);
        params[i++] = "shop_order_fee_to_level_3_measure=" +
                (selectedShopOrderFee3Measure == null ? 0 : selectedShopOrderFee3Measure.key);
        params[i++] = "shop_order_fee_to_level_4_measure=" +
                (selectedShopOrderFee4Measure == null ? 0 : selectedShopOrderFee4Measure.key);

        params[i++] = "driver_order_fee_to_level_0=" + companyDetail.driver_order_fee_to_level_0;
        params[i++] = "driver_order_fee_to_level_1=" + driverOrderFeeLevel1Edit.getText().toString();
        params[i++] = "driver_order_fee_to_level_2=" + driverOrderFeeLevel2Edit.getText().toString();
        params[i++] = "driver_order_fee_to_level_3=" + driverOrderFeeLevel3Edit.getText().toString();
        params[i++] = "driver_order_fee_to_level_4=" + driverOrderFeeLevel4Edit.getText().toString();

        params[i++] = "driver_order_fee_to_level_0_measure=" + companyDetail.driver_order_fee_to_level_0_measure;
        params[i++] = "driver_order_fee_to_level_1_measure=" +
                (selectedDriverOrderFee1Measure == null ? 0 : selectedDriverOrderFee1Measure.key);
        params[i++] = "driver_order_fee_to_level_2_measure=" +
                (selectedDriverOrderFee2Measure == null ? 0 : selectedDriverOrderFee2Measure.key);
        params[i++] = "driver_order_fee_to_level_3_measure=" +
                (selectedDriverOrderFee3Measure == null ? 0 : selectedDriverOrderFee3Measure.key);
        params[i++] = "driver_order_fee_to_level_4_measure=" +
                (selectedDriverOrderFee4Measure == null ? 0 : selectedDriverOrderFee4Measure.key);

        // Company order fees are not shown on this screen, so all five levels and their measures
        // are echoed from the record.
        params[i++] = "company_order_fee_to_level_0=" + companyDetail.company_order_fee_to_level_0;
        params[i++] = "company_order_fee_to_level_1=" + companyDetail.company_order_fee_to_level_1;
        params[i++] = "company_order_fee_to_level_2=" + companyDetail.company_order_fee_to_level_2;
        params[i++] = "company_order_fee_to_level_3=" + companyDetail.company_order_fee_to_level_3;
        params[i++] = "company_order_fee_to_level_4=" + companyDetail.company_order_fee_to_level_4;

        params[i++] = "company_order_fee_to_level_0_measure=" + companyDetail.company_order_fee_to_level_0_measure;
        params[i++] = "company_order_fee_to_level_1_measure=" + companyDetail.company_order_fee_to_level_1_measure;
        params[i++] = "company_order_fee_to_level_2_measure=" + companyDetail.company_order_fee_to_level_2_measure;
        params[i++] = "company_order_fee_to_level_3_measure=" + companyDetail.company_order_fee_to_level_3_measure;
        params[i++] = "company_order_fee_to_level_4_measure=" + companyDetail.company_order_fee_to_level_4_measure;

        // Only level 0 of the program fee is echoed. Levels 1 to 4 come from the edit fields,
        // whether or not the load left them enabled.
        params[i++] = "prog_fee_to_company_level_0=" + companyDetail.prog_fee_to_company_level_0;
        params[i++] = "prog_fee_to_company_level_1=" + progFeeToCompanyLevel1Edit.getText().toString();
        params[i++] = "prog_fee_to_company_level_2=" + progFeeToCompanyLevel2Edit.getText().toString();
        params[i++] = "prog_fee_to_company_level_3=" + progFeeToCompanyLevel3Edit.getText().toString();
        params[i++] = "prog_fee_to_company_level_4=" + progFeeToCompanyLevel4Edit.getText().toString();


        // 로그인한 업체 자신을 편집할 때는 저장된 상위 수수료를 그대로 보낸다.
        if( getAppCore().getAppDoc().getLoginCompanyId() == companyId )
        {
            params[i++] = "prog_fee_to_parent=" + companyDetail.prog_fee_to_parent;
        }
        else
        {
            // progFeeToParentEdit was enabled on load only when the selection level is below the
            // edited company's level. Its text is still sent whenever the edited company is not
            // the logged-in one.
            params[i++] = "prog_fee_to_parent=" + progFeeToParentEdit.getText().toString();
        }

        params[i++] = "operating_time_f=" + companyDetail.operating_time_f;
        params[i++] = "operating_time_t=" + companyDetail.operating_time_t;
        params[i++] = "operating_time_is_use=" + companyDetail.operating_time_is_use;
        params[i++] = "basic_order_time=" + companyDetail.basic_order_time;

        params[i++] = "login_option_flag=" + companyDetail.login_option_flag;
        params[i++] = "driver_reorder_penalty_count=" + companyDetail.driver_reorder_penalty_count;
        params[i++] = "driver_reorder_penalty_lock_sec=" + companyDetail.driver_reorder_penalty_lock_sec;
        params[i++] = "driver_reorder_penalty_point=" + companyDetail.driver_reorder_penalty_point;

        params[i++] = "driver_reorder_state_4_penalty_count=" + companyDetail.driver_reorder_state_4_penalty_count;
        params[i++] = "driver_reorder_state_4_penalty_lock_sec=" + companyDetail.driver_reorder_state_4_penalty_lock_sec;
        params[i++] = "driver_reorder_state_4_penalty_point=" + companyDetail.driver_reorder_state_4_penalty_point;

        params[i++] = "driver_config_flag=" + companyDetail.driver_config_flag;
        params[i++] = "driver_app_config_flag=" + companyDetail.driver_app_config_flag;

        params[i++] = "driver_order_listup_delay_sec=" + companyDetail.driver_order_listup_delay_sec;
        params[i++] = "driver_order_click_lock_sec=" + companyDetail.driver_order_click_lock_sec;
        params[i++] = "driver_order_show_max_count=" + companyDetail.driver_order_show_max_count;
        params[i++] = "driver_order_cancel_max_count=" + companyDetail.driver_order_cancel_max_count;
        params[i++] = "driver_order_cancel_time_limit=" + companyDetail.driver_order_cancel_time_limit;

        params[i++] = "driver_call_priority_time_minute=" + companyDetail.driver_call_priority_time_minute;
        params[i++] = "driver_call_priority_time_allow_min=" + companyDetail.driver_call_priority_time_allow_min;
        params[i++] = "calculate_deposit_point_type_cd=" + companyDetail.calculate_deposit_point_type_cd;
        params[i++] = "driver_order_color_min=" + companyDetail.driver_order_color_min;

        // The checkbox state is reduced to 1 or 0 here rather than echoing the loaded code.
        params[i++] = "shop_order_cost_calculate_type_cd=" + (shopOrderCostCalculateCheck.isChecked() ? 1 : 0);
        params[i++] = "shop_config_flag=" + companyDetail.shop_config_flag;
        params[i++] = "driver_order_send_delay_sec=" + companyDetail.driver_order_send_delay_sec;
        params[i++] = "driver_order_click_sec_limit=" + companyDetail.driver_order_click_sec_limit;
        params[i++] = "driver_order_click_count_limit=" + companyDetail.driver_order_click_count_limit;
        params[i++] = "driver_order_click_lock_limit=" + companyDetail.driver_order_click_lock_limit;

        // The authority key comes from the current login in the app document, not from the record.
        params[i++] = "req_authority_key=" + getAppCore().getAppDoc().getLoginKey();
        params[i++] = "req_authority_num=";

        // Carries the bit just set or cleared for parentFeeNotDeductCheck.
        params[i++] = "company_parent_fee_config_flag=" + companyDetail.company_parent_fee_config_flag;

        params[i++] = "o_min_distance=" + companyDetail.o_min_distance;
        params[i++] = "o_max_distance=" + companyDetail.o_max_distance;
        params[i++] = "o_diff_distance=" + companyDetail.o_diff_distance;
        params[i++] = "order_list_open_time=" + companyDetail.order_list_open_time;
        params[i++] = "banktransfer_req_possible_hour_from=" + companyDetail.banktransfer_req_possible_hour_from;
        params[i++] = "banktransfer_req_possible_hour_to=" + companyDetail.banktransfer_req_possible_hour_to;

        params[i++] = "driver_multi_baecha_count=" + companyDetail.driver_multi_baecha_count;

        params[i++] = "view_type_cd=2";

        // The reply arrives as COMPANY_OBJ_SAVE and is handled by onCompanySaved, which clears the
        // wait flag set above.
        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OBJ_SAVE, null, params, null, false, null );
    }

    /**
     * Requests the program-fee settings of the edited company's parents; onCompanyDetailLoaded
     * calls it only for companies above level code 1. It sets the wait flag again, so saving stays
     * blocked until onParentProgramFeeLoaded clears it.
     */
    private void requestParentProgramFee() {
        if( companyId <= 0 ) {
            //잘못된 접근
            return;
        }

        setWaitHttpRes( true );
        displayLoading(true);

        String[] params = new String[1];
        params[0] = "company_id=" + companyId;

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_GETCOMPANY_PARENT_ALL_PROGRAM_FEE,
                null, params, null, false, null);
    }

    /**
     * Stores the picked amount-measure entry for one of sixteen fee slots and shows its label. The
     * slot number packs level and kind: level is measureType / 4 + 1, and kind is measureType % 4
     * in the order monthly, daily, shop order, driver order. For example, 9 gives level 3 and kind
     * 1, the level-3 daily fee. A null lookup replaces the selection with null but leaves the
     * label unchanged. Unknown types do nothing. Package-private so MeasureSelectRunnable can call
     * it.
     */
    final void applyMeasureSelection(int measureType, int itemIndex) {
        switch (measureType) {
            case 0:
                selectedShopMonthlyFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopMonthlyFee1Measure != null) {
                    shopMonthlyFeeLevel1Measure.setText(selectedShopMonthlyFee1Measure.value);
                }
                break;
            case 1:
                selectedShopDailyFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopDailyFee1Measure != null) {
                    shopDailyFeeLevel1Measure.setText(selectedShopDailyFee1Measure.value);
                }
                break;
            case 2:
                selectedShopOrderFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopOrderFee1Measure != null) {
                    shopOrderFeeLevel1Measure.setText(selectedShopOrderFee1Measure.value);
                }
                break;
            case 3:
                selectedDriverOrderFee1Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedDriverOrderFee1Measure != null) {
                    driverOrderFeeLevel1Measure.setText(selectedDriverOrderFee1Measure.value);
                }
                break;
            case 4:
                selectedShopMonthlyFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopMonthlyFee2Measure != null) {
                    shopMonthlyFeeLevel2Measure.setText(selectedShopMonthlyFee2Measure.value);
                }
                break;
            case 5:
                selectedShopDailyFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopDailyFee2Measure != null) {
                    shopDailyFeeLevel2Measure.setText(selectedShopDailyFee2Measure.value);
                }
                break;
            case 6:
                selectedShopOrderFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopOrderFee2Measure != null) {
                    shopOrderFeeLevel2Measure.setText(selectedShopOrderFee2Measure.value);
                }
                break;
            case 7:
                selectedDriverOrderFee2Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedDriverOrderFee2Measure != null) {
                    driverOrderFeeLevel2Measure.setText(selectedDriverOrderFee2Measure.value);
                }
                break;
            case 8:
                selectedShopMonthlyFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopMonthlyFee3Measure != null) {
                    shopMonthlyFeeLevel3Measure.setText(selectedShopMonthlyFee3Measure.value);
                }
                break;
            case 9:
                selectedShopDailyFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopDailyFee3Measure != null) {
                    shopDailyFeeLevel3Measure.setText(selectedShopDailyFee3Measure.value);
                }
                break;
            case 10:
                selectedShopOrderFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopOrderFee3Measure != null) {
                    shopOrderFeeLevel3Measure.setText(selectedShopOrderFee3Measure.value);
                }
                break;
            case 11:
                selectedDriverOrderFee3Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedDriverOrderFee3Measure != null) {
                    driverOrderFeeLevel3Measure.setText(selectedDriverOrderFee3Measure.value);
                }
                break;
            case 12:
                selectedShopMonthlyFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopMonthlyFee4Measure != null) {
                    shopMonthlyFeeLevel4Measure.setText(selectedShopMonthlyFee4Measure.value);
                }
                break;
            case 13:
                selectedShopDailyFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopDailyFee4Measure != null) {
                    shopDailyFeeLevel4Measure.setText(selectedShopDailyFee4Measure.value);
                }
                break;
            case 14:
                selectedShopOrderFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedShopOrderFee4Measure != null) {
                    shopOrderFeeLevel4Measure.setText(selectedShopOrderFee4Measure.value);
                }
                break;
            case 15:
                selectedDriverOrderFee4Measure = getAppCore().getAppDoc().mDlgSelListAmountMeasure
                        .getObject(itemIndex);
                if (selectedDriverOrderFee4Measure != null) {
                    driverOrderFeeLevel4Measure.setText(selectedDriverOrderFee4Measure.value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the amount-measure list for slot measureType after dismissing any dialog already open.
     * Row taps go to a MeasureItemClickListener that carries measureType; it closes the dialog and
     * passes the picked id to applyMeasureSelection on the UI thread. The dialog's OK button only
     * drops the reference, so a selection is made only by tapping a row.
     */
    private void showMeasureDialog(int measureType) {

        // Dismissing a leftover dialog keeps two lists from stacking and keeps currentDialog
        // pointing at the visible one.
        if( currentDialog != null )
        {
            if( currentDialog.isShowing() )
            {
                currentDialog.dismiss();
            }

            currentDialog = null;
        }

        View calcView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);

        ListView listView = (ListView)calcView.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> itemList =
                getAppCore().getAppDoc().mDlgSelListAmountMeasure.getList();
        DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MeasureItemClickListener(this, measureType));

        currentDialog = createMessageBox(getString(R.string.choose),
                "", new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        // OK only forgets the dialog; the slot keeps its earlier selection.
                        currentDialog = null;
                    }

                    @Override
                    public void onCancelClickListener() {
                    }

                    @Override
                    public void onCenterClickListener() {

                    }
                }, calcView );

        // The dialog is shown only when createMessageBox returned one; otherwise currentDialog
        // stays null.
        if( currentDialog != null ) {
            currentDialog.show();
        }
    }

    /**
     * Follows the same flow as showMeasureDialog, but for the single basic shop-fee measure. It
     * uses the company shop-fee list and an inline row listener that writes
     * selectedBasicShopFeeMeasure directly.
     */
    private void showShopFeeDialog() {

        if( currentDialog != null )
        {
            if( currentDialog.isShowing() )
            {
                currentDialog.dismiss();
            }

            currentDialog = null;
        }

        View calcView = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);

        ListView listView = (ListView)calcView.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> itemList =
                getAppCore().getAppDoc().mDlgSelListCompanyShopFee.getList();
        DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap closes the dialog first; the reference is cleared only when the dialog
                // was still showing.
                if( currentDialog.isShowing() )
                {
                    currentDialog.dismiss();
                    currentDialog = null;
                }

                // The row's adapter id, not its position, is used as the lookup key. An id of -1
                // reports a failed selection instead of changing anything.
                int itemIndex = (int)id;
                if( -1 != itemIndex ) {
                    selectedBasicShopFeeMeasure = getAppCore().getAppDoc().mDlgSelListCompanyShopFee.
                            getObject(itemIndex);

                    // The lookup result is stored first, and the label is then written from that
                    // field inside a runnable posted to the app core's current activity.
                    getAppCore().getAppCurrentActivity().runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            basicShopOrderFeeMeasure.setText(selectedBasicShopFeeMeasure.value);
                        }
                    });
                }
                else
                {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        currentDialog = createMessageBox(getString(R.string.choose),
                "", new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        currentDialog = null;
                    }

                    @Override
                    public void onCancelClickListener() {
                    }

                    @Override
                    public void onCenterClickListener() {

                    }
                }, calcView );

        if( currentDialog != null ) {
            currentDialog.show();
        }
    }

    /**
     * Clears the app document's received message before the normal back handling. That covers the
     * exits routed through here: close, toolbar back, a failed or missing load, and a confirmed
     * save.
     */
    @Override
    public void onBackPressed() {
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    /**
     * Dispatches clicks by view id. The sixteen measure labels map to showMeasureDialog slots
     * numbered by level, then by kind (monthly, daily, shop order, driver order), matching the
     * decoding in applyMeasureSelection. For example, the level-2 shop order label is slot 6. Ids
     * not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch( id )
        {
            case R.id.btn_company_save :
            {
                saveCompany();
            }
            break;
            case R.id.btn_close:
            case R.id.toolbar_btn_back :
            {
                onBackPressed();
            }
            break;
            case R.id.tvw_basic_shop_order_fee_measure : {
                showShopFeeDialog();
            }
            break;
            case R.id.tvw_shop_monthly_fee_to_level_1_measure : {
                showMeasureDialog(0);
            }
            break;
            case R.id.tvw_shop_daily_fee_to_level_1_measure : {
                showMeasureDialog(1);
            }
            break;
            case R.id.tvw_shop_order_fee_to_level_1_measure : {
                showMeasureDialog(2);
            }
            break;
            case R.id.tvw_driver_order_fee_to_level_1_measure : {
                showMeasureDialog(3);
            }
            break;
            case R.id.tvw_shop_monthly_fee_to_level_2_measure : {
                showMeasureDialog(4);
            }
            break;
            case R.id.tvw_shop_daily_fee_to_level_2_measure : {
                showMeasureDialog(5);
            }
            break;
            case R.id.tvw_shop_order_fee_to_level_2_measure : {
                showMeasureDialog(6);
            }
            break;
            case R.id.tvw_driver_order_fee_to_level_2_measure : {
                showMeasureDialog(7);
            }
            break;
            case R.id.tvw_shop_monthly_fee_to_level_3_measure : {
                showMeasureDialog(8);
            }
            break;
            case R.id.tvw_shop_daily_fee_to_level_3_measure : {
                showMeasureDialog(9);
            }
            break;
            case R.id.tvw_shop_order_fee_to_level_3_measure : {
                showMeasureDialog(10);
            }
            break;
            case R.id.tvw_driver_order_fee_to_level_3_measure : {
                showMeasureDialog(11);
            }
            break;
            case R.id.tvw_shop_monthly_fee_to_level_4_measure : {
                showMeasureDialog(12);
            }
            break;
            case R.id.tvw_shop_daily_fee_to_level_4_measure : {
                showMeasureDialog(13);
            }
            break;
            case R.id.tvw_shop_order_fee_to_level_4_measure : {
                showMeasureDialog(14);
            }
            break;
            case R.id.tvw_driver_order_fee_to_level_4_measure : {
                showMeasureDialog(15);
            }
            break;
        }
    }

    /**
     * Sets the layout and, when checkAppLife fails, exits through checkAppErrorExit before
     * touching any view. It then reads companyId from the intent extra whose key is a string
     * resource, and binds views before any request so the reply has fields to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail_cost);

        if( !this.checkAppLife() ) {
            checkAppErrorExit();
            return;
        }

        Intent intent = this.getIntent();
        if( null != intent ) {
            companyId = intent.getIntExtra(this.getString(R.string.key_company_id), 0);
        }

        initViews();

        // The load is requested only for a positive id, and its reply is handled later in
        // onCompanyDetailLoaded.
        if( companyId > 0 ) {
            requestCompanyDetail(); //회사정보요청
        }

        // This check comes after the request call, so a non-positive id both skips the request and
        // closes the screen before the toolbar is set up.
        if( companyId <= 0 ) {
            onBackPressed();
            return;
        }

        initToolbar();
    }

    /**
     * Handles controller notifications only while the app core exists, is not exiting and this
     * screen is visible. Otherwise, and for every id except WEB_RECV_JSON, the event goes to the
     * base class unchanged.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY id, Object param) {
        if( getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible() ) {
            super.onRecvControllerEvent(id, param);
            return;
        }

        switch( id ) {
            case WEB_RECV_JSON : {
                // json 응답 처리
                handleRecvJson(id, param);
            }
            break;
            default : {
                super.onRecvControllerEvent(id, param);
            }
        }
    }

    /**
     * Rechecks app life on each resume and drops any open pick-list dialog, so a list must be
     * reopened after the screen returns. Measures already picked stay stored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if( !this.checkAppLife() ) {
            checkAppErrorExit();
            return;
        }

        if( currentDialog != null )
        {
            if( currentDialog.isShowing() )
            {
                currentDialog.dismiss();
            }

            currentDialog = null;
        }
    }

}
