/*
 * Shows one received message (head, body, sender, date) and lets the user reply to its sender as a
 * driver or shop message. The message comes from the shared app document's mRecvMsg. When that is
 * empty, onCreate obtains message data from popMsgData and requests the detail over HTTP.
 * Responses arrive through onRecvControllerEvent as WEB_RECV_JSON and are routed by
 * handleHttpResponse. A detail response re-renders from mRecvMsg, and a send result opens a
 * dialog. A send sets the base class's waiting flag, which blocks further sends until the result
 * clears it. onBackPressed clears mRecvMsg and the message-view flag.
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
import norsaria.companyuser.mobileapp.manager.SoundManager;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjMessageData;
import norsaria.companyuser.mobileapp.object.ObjRecvMsg;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class ReceiveMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHead, tvBody, tvRegDate, tvRegPerson;
    private LinearLayout sendLayout = null;
    private TextView messageCountView = null;
    private EditText messageInput =null;
    private Button messageListButton = null;
    private Button sendButton = null;

    /**
     * Set only on onCreate's popMsgData path. When it is null, the message-list button is hidden
     * and messageType keeps its default of 0.
     */
    private ObjMessageData messageData = null;

    /**
     * Copied from the displayed message's target_id. A value of 0 or less blocks both sending and
     * opening the message list.
     */
    private int targetId = 0;
    /**
     * 0 selects the driver endpoint and head label, and 1 selects the shop endpoint. It is taken
     * from messageData, so it stays 0 when there is no message data.
     */
    private int messageType = 0;
    /**
     * Maximum reply length. It comes from the login info and falls back to 200.
     */
    private int textSizeLimit = 0;

    /**
     * Called from onCreate, onResume and after a detail response, so it must tolerate a missing
     * mRecvMsg and missing messageData. With no mRecvMsg, the views keep whatever text they
     * already have.
     */
    private void showRecvMessage() {
        if (null == getAppCore().getAppDoc().mRecvMsg) {
            return;
        }
        ObjRecvMsg recvMsg = getAppCore().getAppDoc().mRecvMsg;
        targetId = recvMsg.target_id;
        tvHead.setText(recvMsg.head);
        tvBody.setText(recvMsg.body);
        tvRegPerson.setText(recvMsg.reg_prsn);
        tvRegDate.setText(recvMsg.reg_date);

        // Attaches the data taken from popMsgData to the shared message record, so both refer to
        // the same message.
        if (null != messageData) {
            getAppCore().getAppDoc().mRecvMsg.message_data = messageData;
        }

        // Without message data there is no type to list by, so the list button is removed from the
        // layout.
        if (null == messageData) {
            messageListButton.setVisibility(View.GONE);
        } else {
            messageType = messageData.message_type;
        }
    }

    /**
     * Turns off the action bar's own title, logo and home/up display and uses the toolbar's title
     * view and back area instead. The back area routes to onClick like the close button.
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

        // Blanks the texts so nothing stale is visible while a detail request is still pending.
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

        // A missing login info or a non-positive limit both end here. For example, a limit of 0
        // becomes 200.
        if (textSizeLimit <= 0) {
            textSizeLimit = 200;
        }

        // For an empty input with the default limit, the counter starts as "(0 / 200)".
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
                        // Over the limit, the text is cut to its first textSizeLimit - 1
                        // characters. With a limit of 200, pasting up to 205 characters leaves
                        // 199. This setText re-enters afterTextChanged, where the shorter text
                        // takes the else branch, so the counter is refreshed again but the toast
                        // appears once.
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
     * Casts param to ProtocolHttpRest and dispatches on its procedure name. Procedure names not
     * listed are ignored.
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
            case RECV_FROM_DRIVER_MSG_GET:
            case RECV_FROM_SHOP_MSG_GET:
                // A detail response plays the message sound and re-renders from mRecvMsg as it
                // stands when the response arrives.
                getAppCore().playSound(SoundManager.SOUND_TYPE.Msg);
                showRecvMessage();
                break;
        }
    }

    /**
     * The waiting flag and spinner are cleared before anything else, so the screen accepts input
     * again even when mProcedureResult is null and no dialog is shown.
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
                    // Clears the result before leaving, so a later showProcedureResult will not
                    // show the same result again.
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
     * Checks run in order: target, then type, then a pending request. Only after all three pass
     * are the spinner and waiting flag turned on.
     */
    private void sendMessage() {
        if(targetId <= 0) {
            getAppCore().showToast(getString(R.string.failed_not_found_target));
            return;
        }

        if (messageType < 0) {
            return;
        }

        // Stops a second tap from starting another request while the first is still outstanding.
        if (isWaitHttpRes()) {
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);

        // Seven key=value strings. Only to_id, message_head and message_body vary, and the body is
        // appended exactly as typed.
        String[] arrParams = new String[7];
        arrParams[0] = "nid=0";
        arrParams[1] = "to_id=" + targetId;
        arrParams[2] = "to_company_id=0";
        arrParams[3] = "message_type_cd=0";
        // A type of 0 gets the driver head label, and any other value gets the shop label.
        arrParams[4] = "message_head=" + (0 == messageType ? "회사▶기사 메세지" : "회사▶상점 메세지");
        arrParams[5] = "message_body=" + messageInput.getText().toString();
        arrParams[6] = "is_read=" + 0;
        if (0 == messageType) {
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_DRIVER, null, arrParams,null, false, null);
        } else if (1 == messageType) {
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_SHOP, null, arrParams,null, false, null);
        }
    }

    /**
     * Maps message_type through TYPE.fromOrdinal to the matching detail endpoint, and both cases
     * send msg_id=message_key. Other types send no request. The answer comes back through
     * handleHttpResponse.
     */
    private void requestMessageDetail() {
        if (null != messageData) {
            String[] arrParams = new String[1];
            switch (ObjMessageData.TYPE.fromOrdinal(messageData.message_type)) {
                case MSG_FROM_DRIVER:
                    // 기사▶회사
                    arrParams[0] = "msg_id=" + messageData.message_key;
                    getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.RECV_FROM_DRIVER_MSG_GET, null, arrParams,null, false, null);
                    break;
                case MSG_FROM_SHOP:
                    // 상점▶회사
                    arrParams[0] = "msg_id=" + messageData.message_key;
                    getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.RECV_FROM_SHOP_MSG_GET, null, arrParams,null, false, null);
                    break;
            }
        }
    }

    /**
     * For example, 37 characters with a limit of 200 show "(37 / 200)".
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

        // Exits before any views are bound when the app-life check fails.
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        setupToolbar();
        initViews();

        // There are two entry paths: an mRecvMsg already in the document is shown directly, and
        // otherwise message data is fetched and a detail request is sent.
        if (null != getAppCore().getAppDoc().mRecvMsg) {
            showRecvMessage();
        } else {
            messageData = null;
            messageData = getAppCore().getAppDoc().popMsgData();
            if (null == messageData) {
                // With nothing to read, pressing OK leaves the screen. The return also skips the
                // reply-permission setup below.
                showMessageBox("읽어 올 메세지가 더이상 없습니다. 확인 해 주십시오.", new CustomDialogListener() {
                    @Override
                    public void onCancelClickListener() {

                    }

                    @Override
                    public void onOkClickListener() {
                        onBackPressed();
                    }

                    @Override
                    public void onCenterClickListener() {

                    }
                });
                return;
            }
            requestMessageDetail();
        }

        // The reply controls follow the user's authority for the message type: 0 needs
        // ORDER_MESSAGE_TO_DRIVER and 1 needs ORDER_MESSAGE_TO_SHOP. On the mRecvMsg path
        // messageData is null, so this block is skipped and the layout's default visibility stays.
        if (null != messageData) {
            if (0 == messageData.message_type) {
                if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_DRIVER)) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendLayout.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    sendLayout.setVisibility(View.GONE);
                }
            } else if (1 == messageData.message_type) {
                if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_TO_SHOP)) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendLayout.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    sendLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        // Re-renders on every resume, picking up an mRecvMsg that changed while the screen was
        // hidden.
        showRecvMessage();
    }

    @Override
    public void onBackPressed() {
        if (null != getAppCore() && null != getAppCore().getAppDoc()) {
            // With mRecvMsg cleared, the next opening of this screen takes the popMsgData path.
            getAppCore().getAppDoc().mRecvMsg = null;
            getAppCore().setMessageView(false);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the message-view flag for exits that did not pass through onBackPressed.
        if (null != getAppCore()) {
            if (getAppCore().isMessageView()) {
                getAppCore().setMessageView(false);
            }
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object param) {
        // WEB_RECV_JSON is handled here only while the app is not exiting and this activity is
        // visible. Every other case goes to the base class.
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
                // The list needs a target, and it is opened with the current messageType and
                // targetId.
                if (targetId <= 0) {
                    return;
                }

                Intent messageListIntent = new Intent(this, MessageListActivity.class);
                messageListIntent.putExtra(getString(R.string.key_msg_type), messageType);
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
