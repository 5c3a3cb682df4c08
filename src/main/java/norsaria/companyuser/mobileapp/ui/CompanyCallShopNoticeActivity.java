/*
 * Shows and edits one company's shop notice text and pickup delay time. onCreate reads the company
 * id and name from the intent and leaves if the id is not positive. It then binds the toolbar and
 * views and requests the current operating state. Server responses come back as WEB_RECV_JSON
 * events and are routed by procedure name: a load fills the form from the shared
 * mCompanyOperatingState, and a save shows ret_msg and closes the screen on a positive ret_cd. The
 * delay picker and the load both set selectedDelayTime, which saveShopNotice sends, and the wait
 * flag stops a second save while one is pending.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyOperatingState;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class CompanyCallShopNoticeActivity  extends BaseActivity implements View.OnClickListener
{
    /**
     * Bound in initViews and null until then, so applyOperatingState depends on initViews having
     * run first.
     */
    private TextView companyNameView = null;
    private EditText shopNoticeEdit = null;
    private TextView delayTimeView = null;

    /**
     * Option chosen in the picker or matched from the loaded state; null means none, which the
     * save sends as -1.
     */
    private ObjKeyStringPair selectedDelayTime = null;

    /**
     * Filled from the intent extra in onCreate; it stays 0 when the extra is absent, and onCreate
     * then closes the screen.
     */
    private int companyId = 0;
    /**
     * Overwritten in onCreate by getStringExtra, which returns null when the extra is missing.
     */
    private String companyName = "";

    /**
     * Picker dialog currently open, if any; onResume and the item-click handler both dismiss it
     * and clear this reference.
     */
    private CustomDialog dialog = null;

    @Override
    protected void onResume() {
        super.onResume();

        // When checkAppLife fails, the screen exits through checkAppErrorExit and skips the dialog
        // cleanup below.
        if ( !checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        // Drops any picker left open across a pause; an earlier choice stays in selectedDelayTime.
        if( dialog != null ) {
            if( dialog.isShowing() )
                dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY id, Object obj)
    {
        // Events that arrive while the core is missing or exiting, or while the screen is hidden,
        // are passed to the base class without local handling.
        if( getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible() )
        {
            super.onRecvControllerEvent(id, obj);
            return;
        }

        switch(id) {
            case WEB_RECV_JSON :
                handleRecvJson(id, obj);
                break;

            default:
                super.onRecvControllerEvent(id, obj);
                break;
        }
    }

    /**
     * Builds a list dialog from the shared mDlgSelListShopNoticePickUpTime options; tapping a row
     * closes the dialog, stores that option and shows its value text.
     */
    private void showDelayTimePicker()
    {
        String dlg_title = getString(R.string.choose);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListShopNoticePickUpTime.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View viewLayout = inflater.inflate(R.layout.layout_listview, null);
        ListView listView = (ListView)viewLayout.findViewById(R.id.lvw_item);
        DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( dialog != null ) {
                    if( dialog.isShowing() )
                        dialog.dismiss();
                }
                dialog = null;

                // The adapter row id, not the position, is passed to getObject; for example id 3
                // looks up getObject(3), while any id below -1 shows failed_sel_item instead.
                int position_ = (int)id;

                if( -2 < position_ ) {
                    selectedDelayTime = getAppCore().getAppDoc().mDlgSelListShopNoticePickUpTime.getObject(position_);
                    // The text update is posted to the current activity's UI thread.
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            delayTimeView.setText(selectedDelayTime.value);
                        }
                    });
                } else {
                    showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        // The option list is the dialog body; OK only clears the reference, because the row tap
        // already dismisses the dialog.
        dialog = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {

            }
        }, viewLayout);
        // createMessageBox may return null, and then no picker appears.
        if( dialog != null ) {
            dialog.show();
        }
    }

    private void handleRecvJson(IAppNotify.APP_NOTIFY id, Object obj)
    {
        // A null payload has no procedure name and is ignored.
        if( obj == null )
            return;

        ProtocolHttpRest rest = (ProtocolHttpRest)obj;
        // Any other procedure name is ignored here.
        switch(rest.getProcName()) {
            case COMPANY_OPERATING_STATE_OBJ_LOAD :
                applyOperatingState();
                break;
            case COMPANY_OPERATING_STATE_OBJ_SAVE :
                handleSaveResult();
                break;
        }
    }

    /**
     * Clears the wait flag and the loading view, then fills the form; if no state was loaded the
     * screen is closed.
     */
    private void applyOperatingState()
    {
        setWaitHttpRes(false);
        displayLoading(false);
        if( getAppCore().getAppDoc().mCompanyOperatingState != null ) {
            ObjCompanyOperatingState state = getAppCore().getAppDoc().mCompanyOperatingState;

            shopNoticeEdit.setText(state.shop_notify_text);

            // work_delay_time is looked up in the same option list the picker uses; when no option
            // is found the delay text keeps its current value.
            selectedDelayTime = getAppCore().getAppDoc().mDlgSelListShopNoticePickUpTime.getObject(state.work_delay_time);
            if( selectedDelayTime != null ) {
                delayTimeView.setText(selectedDelayTime.value);
            }

            companyNameView.setText(companyName);
        } else {
            onBackPressed();
        }
    }

    /**
     * Shows the server message; pressing OK acts on ret_cd and then resets the shared
     * mProcedureResult to null.
     */
    private void handleSaveResult()
    {
        setWaitHttpRes(false);
        displayLoading(false);
        if( getAppCore().getAppDoc().mProcedureResult != null ) {
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onOkClickListener() {

                    // Only a ret_cd above 0 closes the screen; 0 or below keeps the form open for
                    // another try.
                    if( getAppCore().getAppDoc().mProcedureResult.ret_cd > 0 ) {
                        onBackPressed();
                    }

                    getAppCore().getAppDoc().mProcedureResult = null;
                }

                @Override
                public void onCenterClickListener() {

                }
            });
        }
    }

    /**
     * Sends the form as key=value strings; it does nothing while an earlier request still awaits
     * its response.
     */
    private void saveShopNotice()
    {
        if( isWaitHttpRes() )
            return;

        displayLoading(true);
        setWaitHttpRes(true);

        String[] keys = new String[5];
        keys[0] = "company_id=" + companyId;
        // Sends -1 when no delay option was chosen or matched.
        keys[1] = "work_delay_time=" + (selectedDelayTime == null ? -1 : selectedDelayTime.key);
        // The flag and the memo are always sent as fixed values from this screen.
        keys[2] = "shop_notify_flag=0";
        keys[3] = "shop_notify_text=" + shopNoticeEdit.getText().toString();
        keys[4] = "shop_notify_memo=";

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OPERATING_STATE_OBJ_SAVE, null,
                keys, null, false, null);
    }

    /**
     * Loads the current notice and delay, which reach applyOperatingState through handleRecvJson.
     */
    private void requestOperatingState()
    {
        displayLoading(true);
        setWaitHttpRes(true);
        String strKey = "company_id=" + companyId;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_OPERATING_STATE_OBJ_LOAD, null, new String[] {strKey}, null, false, null);
    }

    @Override
    public void onClick(View v) {
        // The toolbar back button and the close button both leave the screen; tapping the delay
        // text opens the picker.
        switch (v.getId()) {
            case R.id.toolbar_btn_back :
            case R.id.btn_close :
                onBackPressed();
                break;

            case R.id.btn_shop_notice_save :
                saveShopNotice();
                break;

            case R.id.tvw_shop_notice_delay_time :
                showDelayTimePicker();
                break;
        }
    }

    /**
     * Hides the action bar's own title and icons and uses the toolbar's title view and back layout
     * instead; these are wired only when getSupportActionBar returns non-null.
     */
    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = (TextView)toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.title_activity_company_call_shop_notice);

            LinearLayout btnBack = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    private void initViews()
    {
        companyNameView = (TextView)findViewById(R.id.tvw_company_name);
        shopNoticeEdit = (EditText)findViewById(R.id.edt_shop_notice_text);
        delayTimeView = (TextView)findViewById(R.id.tvw_shop_notice_delay_time);

        Button btn = (Button)findViewById(R.id.btn_shop_notice_save);
        btn.setOnClickListener(this);

        btn = (Button)findViewById(R.id.btn_close);
        btn.setOnClickListener(this);

        delayTimeView.setOnClickListener(this);
        // Requested last, after every view the response fills has been bound.
        requestOperatingState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_call_shop_notice);

        if ( !checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        Intent i = getIntent();
        if( i != null ) {
            // A missing id extra defaults to 0, which the check below rejects.
            companyId = i.getIntExtra(getString(R.string.key_company_id), 0);
            companyName = i.getStringExtra(getString(R.string.key_company_name));
        }

        // Without a positive company id there is nothing to load, so the screen closes before any
        // view is wired.
        if( companyId <= 0 ) {
            onBackPressed();
            return;
        }

        initToolbar();
        initViews();
    }
}
