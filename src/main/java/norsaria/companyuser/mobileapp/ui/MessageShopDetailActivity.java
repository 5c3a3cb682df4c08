/*
 * A screen for writing a message from the selected login company to one shop and sending it with
 * SEND_MSG_TO_SHOP. A shop can come from the intent: it is looked up in the cached mShopList, or
 * fetched with SHOP_OBJ_LOAD if it is not cached. A shop can also be picked from a dialog filled
 * by a SHOP_SEARCH_LIST request. All replies arrive through onRecvControllerEvent and
 * handleRecvJson, which route them by procedure name; each handler clears the loading view and the
 * pending-request flag set before the request. The message text is cut at a length limit taken
 * from the login info, or 200 if that is missing.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.object.ObjShopSearchList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.DlgShopSearchListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class MessageShopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Company selected at login, replaced in onCreate by the only entry of mSelCompanyList when no
     * shop is given; when it is null, searching, loading and sending all stop.
     */
    private ObjRegCompanyList.Item company = null;
    /**
     * Company id sent as to_company_id; it is overwritten by initViews, by setShopInfo and by
     * loadShop.
     */
    private int                     companyId = 0;

    /**
     * Target shop id; zero or below means no single shop is chosen, and sendMessage then picks a
     * broadcast type.
     */
    private int                     shopId = 0;

    private LinearLayout            searchLayout = null;
    private CheckBox joinCheckBox = null;
    private TextView                companyNameView = null;
    private EditText targetEdit = null;
    private TextView                targetSearchView = null;
    private TextView                shopNameView = null;
    private TextView                shopStateView = null;
    private TextView                shopDeptView = null;
    private TextView                shopTelView = null;
    private EditText                messageEdit = null;
    private TextView                messageCountView = null;

    private CustomDialog            shopSearchDialog = null;

    /**
     * Maximum message length in characters, set in initViews before the text watcher is attached.
     */
    private int                     messageSizeLimit = 0;
    private void initToolbar() {
        //기본 툴바 제거
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //액션바 설정
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);               //로고아이콘 표시 안함
            actionBar.setDisplayShowTitleEnabled(false);             //타이틀부분에 기본 타이틀 표시 안함
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView vw = toolbar.findViewById(R.id.toolbar_title);
            vw.setText(R.string.title_activity_shop_message_send);

            LinearLayout layout = toolbar.findViewById(R.id.toolbar_btn_back);
            layout.setOnClickListener(this);
        }
    }

    private void initViews() {
        companyNameView = findViewById(R.id.tvw_message_company);
        joinCheckBox = findViewById(R.id.chk_shop_company_join);
        searchLayout = findViewById(R.id.lay_target_search);
        targetEdit = findViewById(R.id.edt_message_targhet);
        targetSearchView = findViewById(R.id.tvw_message_target_search);
        shopNameView = findViewById(R.id.tvw_shop_name);
        shopStateView = findViewById(R.id.tvw_shop_state);
        shopDeptView = findViewById(R.id.tvw_shop_dpt_name);
        shopTelView = findViewById(R.id.tvw_shop_tel);
        messageEdit = findViewById(R.id.edt_shop_message);
        messageCountView = findViewById(R.id.tvw_message_count);

        targetSearchView.setOnClickListener(this);

        // Runs after onCreate has read the intent, so the selected company's id replaces any
        // company id passed in the intent.
        if (company != null) {
            companyNameView.setText(company.company_name);
            companyId = company.company_id;
        }

        Button btn = findViewById(R.id.btn_message_send);
        btn.setOnClickListener(this);

        btn = findViewById(R.id.btn_close);
        btn.setOnClickListener(this);

        if (getAppCore().getAppDoc().mLoginInfoHttp != null) {
            messageSizeLimit = getAppCore().getAppDoc().mLoginInfoHttp.message_text_size_limit;
        }

        // A limit that is missing or not positive falls back to 200, so the counter and truncation
        // always have a positive bound.
        if (0 >= messageSizeLimit) {
            messageSizeLimit = 200;
        }
        //TextWatcher 등록
        updateMessageCount(messageEdit.getText().toString().length());
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (messageEdit != null) {
                    // Text beyond the limit is cut back, for example 205 pasted characters become
                    // 200 when the limit is 200. setText fires this watcher again, and that second
                    // pass, now at the limit, takes the else branch.
                    if (messageSizeLimit < s.toString().length()) {
                        messageEdit.setText(s.subSequence(0, messageSizeLimit));
                        updateMessageCount(messageEdit.getText().toString().length());

                        // The toast fills the limit into the failed_message_size_limit format
                        // string.
                        getAppCore().showToast(String.format(getString(R.string.failed_message_size_limit)
                                , messageSizeLimit));
                    } else {
                        updateMessageCount(messageEdit.getText().toString().length());
                    }
                }
            }
        });
    }

    private void handleRecvJson(IAppNotify.APP_NOTIFY notify, Object msgInfo) {
        if (msgInfo == null) {
            return;
        }
        ProtocolHttpRest proto = (ProtocolHttpRest) msgInfo;
        switch(proto.getProcName()) {

            case SEND_MSG_TO_SHOP:
                onSendResult();
                break;
            case SHOP_SEARCH_LIST:
                onShopSearchResult();
                break;
            case SHOP_OBJ_LOAD:
                onShopLoaded();
                break;
        }
    }

    private void onSendResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        // The result message is shown only when a procedure result was stored; pressing OK clears
        // it and leaves the screen.
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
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
    }
    private void onShopLoaded() {
        displayLoading(false);
        setWaitHttpRes(false);

        // A found shop fills the detail views and hides the search row, because the target is
        // fixed; if no shop comes back, the screen closes.
        if (getAppCore().getAppDoc().mShopObject != null) {
            ObjShopList.Item item = getAppCore().getAppDoc().mShopObject;
            setShopInfo(item.shop_id, item.company_id, item.company_name, item.shop_name
                                , item.state_cd, item.locate_name, item.tel_num);
            searchLayout.setVisibility(View.GONE);
        }
        else {
            onBackPressed();
        }
    }
    private void onShopSearchResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        if (getAppCore().getAppDoc().mShopSearchList != null) {
            // An empty result only shows a toast, and no picker dialog is built.
            if (0 >= getAppCore().getAppDoc().mShopSearchList.getList().size()) {
                getAppCore().showToast(getString(R.string.failed_list_count_0));
                return;
            }
            //Create Alert Dialog Box
            String title = getString(R.string.title_shop_select);

            ArrayList<ObjShopSearchList.Item> list = getAppCore().getAppDoc().mShopSearchList.getList();
            // The list layout is inflated with the current activity from the app core, and the
            // same list object is passed to the adapter that a tap later indexes.
            View v = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
            ListView listView = v.findViewById(R.id.lvw_item);
            listView.setAdapter(new DlgShopSearchListAdapter(MessageShopDetailActivity.this, list));

            /**
             * ITEM CLICK LISTENER SETTING
             **/
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picker is closed and forgotten before the choice is applied, so a later
                    // search creates a new dialog.
                    if (shopSearchDialog != null) {
                        if (shopSearchDialog.isShowing()) {
                            shopSearchDialog.dismiss();
                        }
                        shopSearchDialog = null;
                    }

                    // A row id of -1 is treated as no valid item and shows an error box instead of
                    // selecting a shop.
                    if (-1 != (int) id) {
                        // position indexes the shared search list directly, which matches the rows
                        // because the adapter was built from that list.
                        ObjShopSearchList.Item item = getAppCore().getAppDoc().mShopSearchList.getList().get(position);

                        if (item != null) {
                            setShopInfo(item.shop_id, item.company_id, item.company_name, item.shop_name
                                    , item.state_cd, item.locate_name, item.tel_num);
                        }
                    } else {
                        getAppCore().getAppCurrentActivity()
                                .showMessageBox(getString(R.string.failed_sel_item));
                    }
                }
            });
            // The list view becomes the dialog's content; OK only drops the reference, and
            // selection happens through the row tap.
            shopSearchDialog = getAppCore().getAppCurrentActivity()
                    .createMessageBox(title, "", new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            shopSearchDialog = null;
                        }

                        @Override
                        public void onCancelClickListener() {
                        }

                        @Override
                        public void onCenterClickListener() {
                        }
                    }, v);

            if (shopSearchDialog != null) {
                shopSearchDialog.show();
            }
        }
    }
//---------------------------------------------------------------------------------------
// Implements
//---------------------------------------------------------------------------------------
    private void sendMessage() {
        int shopMessageType;

        if (company == null) {
            getAppCore().showToast(getString(R.string.failed_not_company));
            return;
        }
        // Type 0 targets the chosen shop; with no shop, type 2 is sent when the join box is
        // checked and type 1 otherwise. For example, shopId 0 with the box unchecked sends
        // message_type_cd=1.
        if (0 >= shopId) {
            shopMessageType = joinCheckBox.isChecked() ? 2 : 1;
        } else {
            shopMessageType = 0;
        }

        // While an earlier request is still waiting for its reply, the send is silently dropped,
        // which prevents double sends from repeated taps.
        if (isWaitHttpRes()) {
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);

        // The header text is fixed, and the body is the raw text of the edit field, already held
        // within messageSizeLimit by the text watcher.
        String []params = new String[] {"nid=0", "to_id=" + shopId
                            , "to_company_id=" + companyId
                            , "message_type_cd=" + shopMessageType
                            , "message_head=회사▶상점 메세지"
                            , String.format("message_body=%s", messageEdit.getText().toString())
                            , "is_read=0"
        };

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_SHOP, null, params, null, false,null);
    }
    private void searchShop() {
        if (company == null) {
            return;
        }

        // Sets the pending flag so that a send is ignored until onShopSearchResult clears the
        // flag.
        setWaitHttpRes(true);
        displayLoading(true);
        // The edit field text is used as the search key within the selected company, with
        // sub-companies excluded.
        String []params = new String[] {"sel_company_id=" + company.company_id
                                        , "search_type=1"
                                        , String.format("search_key=%s", targetEdit.getText().toString())
                                        , "is_include_sub=0"
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_SEARCH_LIST, null, params, null, false,null);
    }

    /**
     * The shop is fetched by id only; the reply is handled in onShopLoaded, which either fills the
     * views or closes the screen.
     */
    private void requestShopLoad(int shopId) {
        if (company == null) {
            return;
        }
        setWaitHttpRes(true);
        displayLoading(true);
        String []params = new String[] {"shop_id=" + shopId
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_OBJ_LOAD, null, params, null, false,null);
    }

    /**
     * Stores both ids used by sendMessage and shows the shop; the state code is converted to
     * display text by ObjShopList.getStateType.
     */
    private void setShopInfo(int shopId, int companyId, String companyName, String shopName, int state_cd, String locate_name, String telNum) {
        this.shopId = shopId;
        this.companyId = companyId;
        companyNameView.setText(companyName);
        shopNameView.setText(shopName);
        shopStateView.setText(ObjShopList.getStateType(state_cd));
        shopDeptView.setText(locate_name);
        shopTelView.setText(telNum);
    }
    /**
     * Looks first in the cached mShopList and fills the views for each matching entry; only when
     * nothing matches is a server load started, whose reply hides the search row in onShopLoaded.
     */
    private void loadShop(int shopId, boolean hideSearchLay) {
        int count = 0;

        this.shopId = shopId;
        if (getAppCore().getAppDoc().mShopList != null) {
            for (ObjShopList.Item item : getAppCore().getAppDoc().mShopList.getList()) {

                if (item.shop_id == shopId) {
                    count++;
                    this.companyId = item.company_id;

                    shopNameView.setText(item.shop_name);
                    shopStateView.setText(ObjShopList.getStateType(item.state_cd));
                    shopDeptView.setText(item.locate_name);
                    shopTelView.setText(item.tel_num);
                    companyNameView.setText(item.company_name);
                    if (hideSearchLay) {
                        searchLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (0 >= count) {
            requestShopLoad(shopId);
        }
    }

    private void updateMessageCount(int len) {
        if (messageCountView != null) {
            // Shows the counter as "(current / limit)", for example (12 / 200).
            messageCountView.setText(String.format("(%d / %d)", len, messageSizeLimit));
        }
    }
    //----------------------------------------------------------------------------------------
    // onXXXXX Implements
    //----------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Clears the shared mRecvMsg before leaving, and this covers the close button, the toolbar
        // back button and the system back key.
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
            case R.id.btn_message_send:
                sendMessage();
                break;
            case R.id.tvw_message_target_search:
                searchShop();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_message_detail);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // Without a selected login company nothing on this screen can be sent, so the activity
        // closes at once.
        company = getAppCore().getAppDoc().getSelLoginCompany();

        if (company == null) {
            onBackPressed();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
            shopId = intent.getIntExtra(getString(R.string.key_shop_id), 0);
        }

        // When no shop is given and exactly one company is in the selection list, that company
        // becomes the sender and target company.
        if (0 >= shopId
            && getAppCore().getAppDoc().mSelCompanyList != null
            && 1 == getAppCore().getAppDoc().mSelCompanyList.getList().size()
        ) {
            company = getAppCore().getAppDoc().mSelCompanyList.getList().get(0);
        }
        initToolbar();
        initViews();
        // With a fixed shop the join option is hidden and the shop is loaded, and the search row
        // is hidden once the details are found.
        if (0 < shopId) {
            joinCheckBox.setVisibility(View.GONE);
            loadShop(shopId, true);
        }

    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object msgInfo) {

        // Replies that arrive while the screen is hidden or the app is exiting go to the base
        // class and do not change this screen.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, msgInfo);
            return;
        }
        switch(notify) {

            case WEB_RECV_JSON:
                handleRecvJson(notify, msgInfo);
                break;
            default:
                super.onRecvControllerEvent(notify, msgInfo);
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // Any shop picker left open when the screen resumes is closed and dropped, so a stale
        // dialog is not shown over the screen.
        if (shopSearchDialog != null) {
            if (shopSearchDialog.isShowing()) {
                shopSearchDialog.dismiss();
            }
            shopSearchDialog = null;
        }
    }
}
