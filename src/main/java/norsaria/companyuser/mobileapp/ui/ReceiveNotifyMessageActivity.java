/*
 * Shows a message whose fields arrive as intent extras and lets the user reply to its sender.
 * onCreate requires a positive message id extra, builds its own ObjRecvMsg from the extras, and
 * keeps it in the recvMsg field instead of the shared document. recvMsg then drives rendering, the
 * reply type, the reply target and the message-list extras. When the document already holds an
 * mRecvMsg and no id extra is present, onCreate calls showRecvMessage and returns before the
 * reply-permission setup. Only send results are handled from HTTP responses. Back and destroy
 * still clear the shared mRecvMsg and the message-view flag.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjRecvMsg;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class ReceiveNotifyMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHead, tvBody, tvRegDate, tvRegPerson;
    private LinearLayout sendLayout = null;
    private TextView messageCountView = null;
    private EditText messageInput =null;
    private Button messageListButton = null;
    private Button sendButton = null;

    /**
     * Copied from recvMsg.target_id by showRecvMessage. A value of 0 or less blocks sending and
     * listing.
     */
    private int targetId = 0;
    /**
     * Reply length limit, taken from the login info and falling back to 200 when missing or not
     * positive.
     */
    private int textSizeLimit = 0;

    /**
     * Built by onCreate from intent extras. Every later step returns early or reads from it, so it
     * must be set before a reply can be sent.
     */
    private ObjRecvMsg recvMsg = null;

    /**
     * Renders only the locally built message, not the document's mRecvMsg.
     */
    private void showRecvMessage() {
        if (null == recvMsg) {
            return;
        }

        targetId = recvMsg.target_id;
        tvHead.setText(recvMsg.head);
        tvBody.setText(recvMsg.body);
        tvRegPerson.setText(recvMsg.reg_prsn);
        tvRegDate.setText(recvMsg.reg_date);
    }

    /**
     * The toolbar's back area is wired to onClick, where it acts like the close button.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView tvw = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tvw.setText(R.string.title_activity_receive_message);
            LinearLayout ll = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            ll.setOnClickListener(this);
        }
    }

    private void initViews() {
        tvHead = (TextView) findViewById(R.id.tvw_head);
        tvBody = (TextView) findViewById(R.id.tvw_body);
        tvRegDate = (TextView) findViewById(R.id.tvw_reg_date);
        tvRegPerson = (TextView) findViewById(R.id.tvw_reg_person);
        sendLayout = (LinearLayout) findViewById(R.id.lay_msg_send);
        messageCountView = (TextView) findViewById(R.id.tvw_message_count);
        messageInput = (EditText)findViewById(R.id.edt_message_send);
        sendButton = (Button) findViewById(R.id.btn_message_send);
        messageListButton = (Button) findViewById(R.id.btn_message_list);

        // Empty until showRecvMessage fills them from the extras.
        tvHead.setText("");
        tvBody.setText("");
        tvRegDate.setText("");
        tvRegPerson.setText("");
        sendButton.setOnClickListener(this);
        messageListButton.setOnClickListener(this);
        ((Button)findViewById(R.id.btn_close)).setOnClickListener(this);

        if (null != getAppCore().getAppDoc().mLoginInfoHttp) {
            textSizeLimit = getAppCore().getAppDoc().mLoginInfoHttp.message_text_size_limit;
        }

        if (textSizeLimit <= 0) {
            textSizeLimit = 200;
        }

        // Shows the starting counter, for example "(0 / 200)" with the default limit.
        updateCharCount(messageInput.getText().toString().length());
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != messageInput) {
                    if (textSizeLimit < s.toString().length()) {
                        // Cuts the text to textSizeLimit - 1 characters, so a limit of 200 leaves
                        // 199. The setText call runs this watcher again, which then only refreshes
                        // the counter.
                        messageInput.setText(s.subSequence(0, textSizeLimit - 1));
                        updateCharCount(messageInput.getText().toString().length());
                        getAppCore().showToast(String.format(getString(R.string.failed_message_size_limit), textSizeLimit));
                    } else {
                        updateCharCount(messageInput.getText().toString().length());
                    }
                }
            }
        });
    }

    /**
     * Only the two send procedures are handled, and any other response is ignored.
     */
    private void handleHttpResponse(IAppNotify.APP_NOTIFY code, Object param) {
        if (null == param) {
            return;
        }
        ProtocolHttpRest httpData = (ProtocolHttpRest)param;
        switch (httpData.getProcName()) {
            case SEND_MSG_TO_DRIVER:
            case SEND_MSG_TO_SHOP:
                showProcedureResult();
                break;
        }
    }

    /**
     * Turns off the waiting state first, so a missing mProcedureResult still unlocks the screen.
     */
    private void showProcedureResult() {
        setWaitHttpRes(false);
        displayLoading(false);
        if (null != getAppCore().getAppDoc().mProcedureResult) {
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onOkClickListener() {
                    // Clears the shared result before going back, so it is not shown again later.
                    getAppCore().getAppDoc().mProcedureResult = null;
                    onBackPressed();
                }

                @Override
                public void onCenterClickListener() {

                }
            });
        }
    }

    /**
     * recvMsg.msg_type_cd plays the role of the type: 0 sends to the driver endpoint and 1 to the
     * shop endpoint.
     */
    private void sendMessage() {
        if (null == recvMsg) {
            return;
        }
        if(targetId <= 0) {
            getAppCore().showToast(getString(R.string.failed_not_found_target));
            return;
        }

        if (recvMsg.msg_type_cd < 0) {
            return;
        }

        // Blocks repeat sends until showProcedureResult clears the flag.
        if (isWaitHttpRes()) {
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);

        // to_id, message_head and message_body are filled in, and the rest are fixed values.
        String[] arrParams = new String[7];
        arrParams[0] = "nid=0";
        arrParams[1] = "to_id=" + targetId;
        arrParams[2] = "to_company_id=0";
        arrParams[3] = "message_type_cd=0";
        // A msg_type_cd of 0 picks the driver label, and anything else picks the shop label.
        arrParams[4] = "message_head=" + (0 == recvMsg.msg_type_cd ? "회사▶기사 메세지" : "회사▶상점 메세지");
        arrParams[5] = "message_body=" + messageInput.getText().toString();
        arrParams[6] = "is_read=" + 0;
        if (0 == recvMsg.msg_type_cd) {
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_DRIVER, null, arrParams,null, false, null);
        } else if (1 == recvMsg.msg_type_cd) {
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_SHOP, null, arrParams,null, false, null);
        }
    }

    /**
     * Writes "(current / limit)", for example "(12 / 200)".
     */
    private void updateCharCount(int curSize) {
        if (null != messageCountView) {
            messageCountView.setText(String.format("(%d / %d)", curSize, textSizeLimit));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_message);

        // Leaves before binding views when the app-life check fails.
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        setupToolbar();
        initViews();

        // The document's message is used only when no message id extra came with the intent, and
        // this path returns before the permission block.
        if (null != getAppCore().getAppDoc().mRecvMsg && !getIntent().hasExtra(getString(R.string.key_msg_id))) {
            showRecvMessage();
            return;
        } else {
            Intent msgIntent = getIntent();
            if (null != msgIntent) {
                long message_id = msgIntent.getLongExtra(getString(R.string.key_msg_id), 0);
                // A missing or non-positive message id (default 0) ends the activity immediately.
                if (0 >= message_id) {
                    finish();
                    return;
                }

                // Each extra is copied into a new ObjRecvMsg. Missing integer extras default to 0,
                // so an absent type code means the driver type.
                recvMsg = new ObjRecvMsg();
                recvMsg.nid = message_id;
                recvMsg.head = msgIntent.getStringExtra(getString(R.string.key_msg_head));
                recvMsg.body = msgIntent.getStringExtra(getString(R.string.key_msg_body));
                recvMsg.reg_prsn = msgIntent.getStringExtra(getString(R.string.key_msg_reg_persn));
                recvMsg.reg_date = msgIntent.getStringExtra(getString(R.string.key_msg_reg_date));
                recvMsg.target_id = msgIntent.getIntExtra(getString(R.string.key_user_id), 0);
                recvMsg.msg_type_cd = msgIntent.getIntExtra(getString(R.string.key_type_cd), 0);

                showRecvMessage();
            }
        }

        // The reply area follows the user's authority for the type code. Codes other than 0 and 1
        // leave the layout's default visibility.
        if (0 == recvMsg.msg_type_cd) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_DRIVER)) {
                sendButton.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.GONE);
                sendLayout.setVisibility(View.GONE);
            }
        } else if (1 == recvMsg.msg_type_cd) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_SHOP)) {
                sendButton.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.GONE);
                sendLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Unlike the document-based screen, nothing is re-rendered on resume because recvMsg does
        // not change after onCreate.
        super.onResume();
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
    }

    @Override
    public void onBackPressed() {
        if (null != getAppCore() && null != getAppCore().getAppDoc()) {
            // Clears the shared message even though this screen reads recvMsg, keeping the
            // document in the same state as the other receive screen leaves it.
            getAppCore().getAppDoc().mRecvMsg = null;
            getAppCore().setMessageView(false);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the message-view flag for exits that skipped onBackPressed.
        if (null != getAppCore()) {
            if (getAppCore().isMessageView()) {
                getAppCore().setMessageView(false);
            }
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object param) {
        // HTTP results are handled only while visible and the app is not exiting, and everything
        // else goes to the base class.
        if (null != getAppCore() && false == getAppCore().isAppExit() && true == isActivityVisible()) {
            switch (code) {
                case WEB_RECV_JSON:
                    handleHttpResponse(code, param);
                    break;
                default:
                    super.onRecvControllerEvent(code, param);
                    break;
            }
        } else {
            super.onRecvControllerEvent(code, param);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close: {
                onBackPressed();
                break;
            }
            case R.id.btn_message_list: {
                // Listing needs both a target and a built message, and the type code and target
                // are passed as extras.
                if (targetId <= 0 || null == recvMsg) {
                    return;
                }

                Intent messageListIntent = new Intent(this, MessageListActivity.class);
                messageListIntent.putExtra(getString(R.string.key_msg_type), recvMsg.msg_type_cd);
                messageListIntent.putExtra(getString(R.string.key_target_id), targetId);
                startActivityWithFadeInOut(messageListIntent);
                break;
            }
            case R.id.btn_message_send: {
                sendMessage();
                break;
            }
        }
    }
}
