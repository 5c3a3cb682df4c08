/*
 * Edits two things for one shop. The first is a single fee setting, loaded into two fields and
 * saved from them. The second is a list of per-month fees. onCreate sends the fee load and the
 * month list request together. Tapping a row loads that month, and its answer opens the month
 * dialog filled in; the add button opens the same dialog empty. Fee saves, month saves and deletes
 * all end in onSaved, which shows the server's message and reloads the list after a successful
 * month change. Every request clears its AppDoc field first, so a handler that finds it null knows
 * nothing arrived.
 */
package norsaria.companyuser.mobileapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjShopManagementFee;
import norsaria.companyuser.mobileapp.object.ObjShopManagementFeeMonthlyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewStringListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * A shop's management fee: the monthly fee setting, loaded and saved, and the list of fees of
 * single months; a month is added, or loaded and then saved or deleted, in a message box.
 */
public class ShopManagementFeeSetupActivity extends BaseActivity implements View.OnClickListener {
    private int shopId = 0;
    private EditText feeEdit = null;
    private EditText memoEdit = null;
    /**
     * Rows are added in the same order as mShopManagementFeeMonthlyList.getList(), so a row
     * position is an index into that list, which requestMonthlyLoad relies on.
     */
    private RecycleViewStringListAdapter monthlyAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_management_fee_setup);
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        shopId = getIntent().getIntExtra(getString(R.string.key_shop_id), 0);
        if (shopId <= 0) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.shop_menu_11);
            ((LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back)).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.tvw_shop_name)).setText(getIntent().getStringExtra(getString(R.string.key_shop_name)));
        feeEdit = (EditText) findViewById(R.id.edt_management_fee);
        memoEdit = (EditText) findViewById(R.id.edt_management_fee_memo);
        findViewById(R.id.btn_management_fee_save).setOnClickListener(this);
        findViewById(R.id.btn_monthly_add).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        CustomRecyclerView recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        // Shown in place of the list while the adapter has no rows.
        recyclerView.setEmptyView(findViewById(R.id.lay_empty_recycler_view));
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        monthlyAdapter = new RecycleViewStringListAdapter(this, null);
        monthlyAdapter.setOnEntryClickListener(new RecycleViewStringListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int viewType, int position) {
                // Only the position is passed on; the month is fetched fresh from the server
                // rather than read from the row text.
                requestMonthlyLoad(position);
            }
        });
        recyclerView.setAdapter(monthlyAdapter);

        displayLoading(true);
        // The fee load and the month list go out together; only onFeeLoaded clears the loading
        // display, and the list answer does not touch it.
        getAppCore().getAppDoc().mShopManagementFee = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_MANAGEMENT_FEE_SETTING_OBJ_LOAD, null,
                new String[]{"shop_id=" + shopId}, null, false, null);
        requestMonthlyList();
    }

    private void requestMonthlyList() {
        // Clearing it makes taps during a reload hit the null check in requestMonthlyLoad and be
        // ignored, while the old rows stay on screen.
        getAppCore().getAppDoc().mShopManagementFeeMonthlyList = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_LIST, null,
                new String[]{"shop_id=" + shopId}, null, false, null);
    }

    private void onFeeLoaded() {
        displayLoading(false);
        ObjShopManagementFee fee = getAppCore().getAppDoc().mShopManagementFee;
        if (fee == null) return;
        // Concatenating with an empty string turns the numeric fee into text for the field.
        feeEdit.setText("" + fee.management_fee);
        memoEdit.setText(fee.memo);
    }

    private void onMonthlyListLoaded() {
        // A null answer returns before clearing, so the previous rows remain.
        if (getAppCore().getAppDoc().mShopManagementFeeMonthlyList == null) return;
        monthlyAdapter.clearItem();
        for (ObjShopManagementFeeMonthlyList.Item item : getAppCore().getAppDoc().mShopManagementFeeMonthlyList.getList()) {
            // Month and memo are HTML-escaped because they are placed into a string built with <b>
            // and <br> tags, so characters such as "<" in a memo stay literal text.
            monthlyAdapter.addItem(String.format("<b>%s</b> %s원<br>%s", TextUtils.htmlEncode(item.fee_month),
                    TsUtil.formatMoney(item.fee_amount), TextUtils.htmlEncode(item.memo)));
        }
        // One refresh after all rows are added, instead of one per row.
        monthlyAdapter.notifyDataSetChanged();
    }

    /**
     * The amount as typed, commas left out; null (after the message) when it is not a number.
     */
    private Integer readAmount(EditText edit) {
        try {
            // Commas are stripped first, so "1,500" gives 1500 and "-500" gives -500. Input such
            // as "", "12a" or "3000000000" (beyond int range) throws and takes the message path.
            return Integer.parseInt(edit.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            showMessageBox(getString(R.string.edit_driver_cash_point_charge_error));
            edit.requestFocus();
            return null;
        }
    }

    private void saveFee() {
        Integer fee = readAmount(feeEdit);
        // The amount is checked before the wait flag, so a bad amount shows its message even while
        // another save is pending.
        if (fee == null || isWaitHttpRes()) return;
        displayLoading(true);
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_MANAGEMENT_FEE_SETTING_OBJ_SAVE, null, new String[]{
                "shop_id=" + shopId,
                "management_fee=" + fee,
                "memo=" + memoEdit.getText().toString()}, null, false, null);
    }

    private void requestMonthlyLoad(int position) {
        // Guards against a tap while the list is null or reloading, and against a position outside
        // the current list.
        if (getAppCore().getAppDoc().mShopManagementFeeMonthlyList == null
                || position < 0 || position >= getAppCore().getAppDoc().mShopManagementFeeMonthlyList.getList().size()) {
            return;
        }
        ObjShopManagementFeeMonthlyList.Item item = getAppCore().getAppDoc().mShopManagementFeeMonthlyList.getList().get(position);
        displayLoading(true);
        // Cleared so the answer handler opens the dialog only when this load actually filled it.
        getAppCore().getAppDoc().mShopManagementFeeMonthly = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_LOAD, null,
                new String[]{"shop_id=" + shopId, "monthly_id=" + item.monthly_id}, null, false, null);
    }

    /**
     * A month in a message box: save (OK), delete (center, a loaded month only) or close.
     */
    private void showMonthlyDialog(final ObjShopManagementFeeMonthlyList.Item item) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_management_fee_monthly, null);
        final EditText monthEdit = (EditText) view.findViewById(R.id.edt_fee_month);
        final EditText amountEdit = (EditText) view.findViewById(R.id.edt_fee_amount);
        final EditText monthMemoEdit = (EditText) view.findViewById(R.id.edt_fee_memo);
        // A positive monthly_id marks a month loaded from the server; anything else, such as the
        // add button's fresh item, leaves the fields empty.
        if (item.monthly_id > 0) {
            monthEdit.setText(item.fee_month);
            amountEdit.setText("" + item.fee_amount);
            monthMemoEdit.setText(item.memo);
        }
        // Passing null for the center text leaves a new month without a delete choice.
        createMessageBox(getString(R.string.shops_management_fee_monthly), "", getString(R.string.close),
                (item.monthly_id > 0) ? getString(R.string.shops_delete) : null, getString(R.string.save),
                new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        Integer amount = readAmount(amountEdit);
                        // A bad amount sends nothing; readAmount has already shown the message and
                        // focused the field.
                        if (amount == null) return;
                        displayLoading(true);
                        // monthly_id is sent as it stands, so a new month carries its item's
                        // non-positive id. Neither this request nor the delete raises the wait
                        // flag, so isWaitHttpRes does not block them.
                        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_SAVE, null, new String[]{
                                "shop_id=" + shopId,
                                "monthly_id=" + item.monthly_id,
                                "fee_month=" + monthEdit.getText().toString(),
                                "fee_amount=" + amount,
                                "memo=" + monthMemoEdit.getText().toString()}, null, false, null);
                    }

                    @Override
                    public void onCenterClickListener() {
                        displayLoading(true);
                        // Deletes by the id of the month the dialog was opened with, without
                        // checking the edited fields.
                        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_DEL, null,
                                new String[]{"shop_id=" + shopId, "monthly_id=" + item.monthly_id}, null, false, null);
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                }, view).show();
    }

    /**
     * The answer's message is shown; a changed month reloads the list.
     */
    private void onSaved(boolean monthly) {
        displayLoading(false);
        setWaitHttpRes(false);
        // With no result the loading display and wait flag are still cleared, but no message is
        // shown and the list is not reloaded.
        if (getAppCore().getAppDoc().mProcedureResult == null) return;
        showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
        // Example: a month save answered with ret_cd 1 reloads the list, while ret_cd 0 only shows
        // the message; a fee save never reloads.
        if (monthly && getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
            requestMonthlyList();
        }
        // Cleared after use, so a later answer that brings no result is not shown this one's
        // message.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.toolbar_btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_management_fee_save) {
            saveFee();
        } else if (id == R.id.btn_monthly_add) {
            // A fresh item has no positive monthly_id, so the dialog opens empty and without the
            // delete choice.
            showMonthlyDialog(new ObjShopManagementFeeMonthlyList.Item());
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object objArg) {
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_JSON && objArg != null) {
            switch (((ProtocolHttpRest) objArg).getProcName()) {
                case SHOP_MANAGEMENT_FEE_SETTING_OBJ_LOAD:
                    onFeeLoaded();
                    break;
                case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_LIST:
                    onMonthlyListLoaded();
                    break;
                case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_LOAD:
                    // The month load has no handler method; the spinner is cleared here, and the
                    // dialog opens only if the answer filled the field.
                    displayLoading(false);
                    if (getAppCore().getAppDoc().mShopManagementFeeMonthly != null) {
                        showMonthlyDialog(getAppCore().getAppDoc().mShopManagementFeeMonthly);
                    }
                    break;
                case SHOP_MANAGEMENT_FEE_SETTING_OBJ_SAVE:
                    onSaved(false);
                    break;
                case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_SAVE:
                // Save and delete share one path, since both change the list and need the same
                // reload on success.
                case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_DEL:
                    onSaved(true);
                    break;
                default:
                    break;
            }
            return;
        }
        super.onRecvControllerEvent(notify, objArg);
    }
}
