/*
 * Loads a shop's shop_config_flag and shows one check box per entry of OPTIONS, ticked where its
 * bit is set. Saving starts from the loaded flag and only sets or clears the bits of OPTIONS, so
 * bits without a box go back to the server unchanged. The optionLoaded guard stops a save from
 * being built before a loaded flag is available. The save answer goes to showSaveResult with the
 * back press as its action.
 */
package norsaria.companyuser.mobileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjShopDetail.SHOP_CONFIG_FLAG;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * A shop's running options: one box for each bit of SHOP_CONFIG_FLAG but the two tax bits, which
 * the shop detail edits. Bits without a box are saved as they were loaded.
 */
public class ShopRunningOptionSetupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to OPTION_TEXTS: entry i is labelled by OPTION_TEXTS[i], so both arrays must keep
     * the same order and length, or the label loop reads past the end of OPTION_TEXTS.
     */
    private static final SHOP_CONFIG_FLAG[] OPTIONS = {
            SHOP_CONFIG_FLAG.EXPORT_EXCEL,
            SHOP_CONFIG_FLAG.WITHDRAW,
            SHOP_CONFIG_FLAG.CUSTOMER_APP_ADVERTISEMENT,
            SHOP_CONFIG_FLAG.USING_SHOP_DENY_DRIVER,
            SHOP_CONFIG_FLAG.USING_SHOP_TO_COMPANY_MESSAGE,
            SHOP_CONFIG_FLAG.CASH_ORDER_RECV_DIRVER_CASH,
            SHOP_CONFIG_FLAG.USE_VACCOUNT_DEPOSIT_FEE_FROM_COMPANY,
            SHOP_CONFIG_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE};
    private static final int[] OPTION_TEXTS = {
            R.string.shops_option_export_excel,
            R.string.shops_option_withdraw,
            R.string.shops_option_customer_app_advertisement,
            R.string.shops_option_using_shop_deny_driver,
            R.string.shops_option_using_shop_to_company_message,
            R.string.shops_option_cash_order_recv_driver_cash,
            R.string.shops_option_vaccount_deposit_fee_from_company,
            R.string.shops_option_only_jasa_driver_use};

    private int shopId = 0;
    /**
     * The flag as loaded. It is the base of every save, which is what carries the bits without a
     * box through unchanged.
     */
    private int shopConfigFlag = 0;
    /**
     * Becomes true only when a load answer is non-null; until then, save does nothing.
     */
    private boolean optionLoaded = false;
    /**
     * Index i of this array belongs to OPTIONS[i].
     */
    private final CheckBox[] optionChecks = new CheckBox[OPTIONS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_running_option_setup);
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        shopId = getIntent().getIntExtra(getString(R.string.key_shop_id), 0);
        // A missing or non-positive shop id closes the screen before boxes are built or a request
        // is sent.
        if (shopId <= 0) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.shop_menu_12);
            ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tvw_shop_name)).setText(getIntent().getStringExtra(getString(R.string.key_shop_name)));
        LinearLayout optionLayout = (LinearLayout) findViewById(R.id.lay_running_option_list);
        for (int i = 0; i < OPTIONS.length; i++) {
            optionChecks[i] = new CheckBox(this);
            optionChecks[i].setText(OPTION_TEXTS[i]);
            optionLayout.addView(optionChecks[i]);
        }
        findViewById(R.id.btn_obj_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        displayLoading(true);
        // Cleared before the request, so a failed answer leaves optionLoaded false and keeps saves
        // disabled.
        getAppCore().getAppDoc().mShopRunningOption = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_LOAD, null,
                new String[]{"shop_id=" + shopId}, null, false, null);
    }

    private void onOptionLoaded() {
        displayLoading(false);
        if (getAppCore().getAppDoc().mShopRunningOption == null) return;
        shopConfigFlag = getAppCore().getAppDoc().mShopRunningOption.shop_config_flag;
        optionLoaded = true;
        for (int i = 0; i < OPTIONS.length; i++) {
            // A box is ticked when any bit of its option's value is set in the loaded flag.
            optionChecks[i].setChecked((shopConfigFlag & OPTIONS[i].getValue()) != 0);
        }
    }

    private void saveOption() {
        // Without a loaded flag, a save would start from 0 and clear every bit that has no box, so
        // it is refused.
        if (isWaitHttpRes() || !optionLoaded) return;
        // Example: if the loaded flag has EXPORT_EXCEL and a tax bit set and only the export box
        // is unticked, the saved flag keeps the tax bit and loses only EXPORT_EXCEL.
        int flag = shopConfigFlag;
        for (int i = 0; i < OPTIONS.length; i++) {
            if (optionChecks[i].isChecked()) {
                flag |= OPTIONS[i].getValue();
            } else {
                // Clearing is needed as well as setting, because the base flag may already hold
                // the bit of a box the user unticked.
                flag &= ~OPTIONS[i].getValue();
            }
        }
        displayLoading(true);
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_SAVE, null,
                new String[]{"shop_id=" + shopId, "shop_config_flag=" + flag}, null, false, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_obj_save) {
            saveOption();
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg) {
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON && objArg != null) {
            // Consumes every JSON answer; only other notifications reach the base class.
            switch (((ProtocolHttpRest) objArg).getProcName()) {
                case SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_LOAD:
                    onOptionLoaded();
                    break;
                case SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_SAVE:
                    showSaveResult(this::onBackPressed);
                    break;
                default:
                    break;
            }
            return;
        }
        super.onRecvControllerEvent(notify, objArg);
    }
}
