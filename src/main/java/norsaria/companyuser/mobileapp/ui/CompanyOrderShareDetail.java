/*
 * Reads the company from the intent and, for an existing share, the share company id; a positive
 * share id triggers COMPANY_ORDER_SHARE_LOAD, and its answer fills the views from the app
 * document. For a new share, a tap on the share company name opens a picker of the app document's
 * registered companies, and the pick sets shareCompanyId. shareCompanyId is the state that load,
 * picker and save share: save refuses to run while it is 0. The switch and the sequence field are
 * turned into share_state_cd and view_seq only at save time.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyOrderShareList;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * One order share of the company in the intent: the receiving company, whether it may take orders
 * and its place in the list. A share company id of 0 adds a new share, whose receiving company is
 * picked from the registered companies; otherwise the share is loaded (COMPANY_ORDER_SHARE_LOAD).
 * Saving sends COMPANY_ORDER_SHARE_SAVE and closes the screen on success.
 */
public class CompanyOrderShareDetail extends BaseActivity implements View.OnClickListener {
    private int companyId = 0;
    private String companyName = "";
    /**
     * Comes from the intent and defaults to 0, which stands for a new share until the picker sets
     * it. It is sent with both the load and the save.
     */
    private int shareCompanyId = 0;

    private TextView companyNameView = null;
    private TextView shareCompanyView = null;
    private Switch shareStateSwitch = null;
    private EditText viewSeqEdit = null;

    /**
     * The open company picker, kept so that a row tap can dismiss it. It is set back to null when
     * the dialog closes through a row or through OK.
     */
    private CustomDialog dialog = null;
    /**
     * Created the first time the picker opens and refilled on every later opening.
     */
    private DlgCompanySelectListAdapter companyListAdapter = null;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.company_order_share_menu_0);

            LinearLayout btnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    private void initViews() {
        companyNameView = findViewById(R.id.tvw_company_name);
        shareCompanyView = findViewById(R.id.tvw_share_company_name);
        shareStateSwitch = findViewById(R.id.switch_share_state);
        viewSeqEdit = findViewById(R.id.edt_view_seq);

        companyNameView.setText(companyName);
        // Only a new share picks its receiving company; a loaded one keeps it.
        if (shareCompanyId <= 0) {
            shareCompanyView.setOnClickListener(this);
        }

        Button btn = findViewById(R.id.btn_obj_save);
        btn.setOnClickListener(this);
        btn = findViewById(R.id.btn_close);
        btn.setOnClickListener(this);
    }

    private void requestShareLoad() {
        displayLoading(true);
        setWaitHttpRes(true);

        String[] params = {
                "company_id=" + companyId,
                "share_company_id=" + shareCompanyId
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_ORDER_SHARE_LOAD, null, params, null, false, null);
    }

    private void applyShare() {
        // Clears the wait flag before reading the result, so a save can be started even when no
        // share came back.
        setWaitHttpRes(false);
        displayLoading(false);

        ObjCompanyOrderShareList.Item share = getAppCore().getAppDoc().mCompanyOrderShareObj;
        // If no share was loaded, the fields keep their layout defaults.
        if (share == null) return;

        shareCompanyView.setText(share.share_company_name);
        // 공유상태: 1 주문허용, 2 주문금지
        shareStateSwitch.setChecked(1 == share.share_state_cd);
        // The sequence is shown as text so it can be edited and then sent back as typed.
        viewSeqEdit.setText(String.valueOf(share.view_seq));
    }

    private void saveShare() {
        // This check comes before the wait check, so a new share without a picked company always
        // gets the message, even while a request is pending.
        if (shareCompanyId <= 0) {
            showMessageBox(getString(R.string.failed_not_company));
            return;
        }
        if (isWaitHttpRes()) return;

        displayLoading(true);
        setWaitHttpRes(true);

        // Trimmed so that a field holding only spaces counts as empty.
        String viewSeq = viewSeqEdit.getText().toString().trim();
        // The state is sent as 1 when the switch is on and 2 when it is off. An empty sequence
        // field sends 0, and any other text is sent as typed; for example "3" gives view_seq=3.
        String[] params = {
                "company_id=" + companyId,
                "share_company_id=" + shareCompanyId,
                "share_state_cd=" + (shareStateSwitch.isChecked() ? 1 : 2),
                "view_seq=" + (viewSeq.isEmpty() ? "0" : viewSeq)
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_ORDER_SHARE_SAVE, null, params, null, false, null);
    }

    /**
     * The registered companies to pick the receiving company from.
     */
    private void showShareCompanyDialog() {
        // Without a loaded company list there is nothing to pick, so only the toast is shown and
        // no dialog opens.
        if (getAppCore().getAppDoc().mRegCompanyList == null) {
            getAppCore().showToast(getString(R.string.failed_company_size_0));
            return;
        }

        if (companyListAdapter == null) {
            companyListAdapter = new DlgCompanySelectListAdapter(this);
        }
        // Cleared before refilling so that reopening the picker does not duplicate rows; null
        // entries are skipped.
        companyListAdapter.clear();
        for (ObjRegCompanyList.Item item : getAppCore().getAppDoc().mRegCompanyList.getList()) {
            if (item != null) companyListAdapter.addItem(item);
        }
        companyListAdapter.notifyDataSetChanged();

        // Inflated without a parent because it becomes the content view handed to
        // createMessageBox.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
        ListView listView = view.findViewById(R.id.lvw_item);
        listView.setAdapter(companyListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The dialog is closed and forgotten before the item is read, so a later tap never
                // reuses a dismissed dialog.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                dialog = null;

                ObjRegCompanyList.Item item = companyListAdapter.getItem(position);
                if (item == null) return;
                // A pick only changes this screen; nothing reaches the server until save.
                shareCompanyId = item.company_id;
                shareCompanyView.setText(item.company_name);
            }
        });

        dialog = createMessageBox(getString(R.string.title_activity_user_company_select3), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                // OK only drops the reference; the share company stays as it was.
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.tvw_share_company_name:
                showShareCompanyDialog();
                break;
            case R.id.btn_obj_save:
                saveShare();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_order_share_detail);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
        companyName = intent.getStringExtra(getString(R.string.key_company_name));
        // Optional extra that defaults to 0, which opens the screen for a new share.
        shareCompanyId = intent.getIntExtra(getString(R.string.key_share_company_id), 0);
        if (companyId <= 0) {
            onBackPressed();
            return;
        }

        initToolbar();
        initViews();
        // A new share skips the load, so its fields start at their layout defaults.
        if (shareCompanyId > 0) {
            requestShareLoad();
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object data) {
        // Everything except a non-null JSON answer goes to the base class, as does any event that
        // arrives while the app is exiting or this screen is hidden.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()
                || notify != IAppNotify.APP_NOTIFY.WEB_RECV_JSON || data == null) {
            super.onRecvControllerEvent(notify, data);
            return;
        }

        switch (((ProtocolHttpRest) data).getProcName()) {
            case COMPANY_ORDER_SHARE_LOAD:
                applyShare();
                break;
            case COMPANY_ORDER_SHARE_SAVE:
                // onBackPressed is handed to showSaveResult as the step to run after the result.
                showSaveResult(this::onBackPressed);
                break;
            default:
                break;
        }
    }
}
