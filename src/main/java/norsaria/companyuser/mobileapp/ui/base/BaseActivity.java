/*
 * Gives every screen the app core, the message boxes, a loading view and the REST wait flag, and
 * receives app core events while it is the screen in front. onResume marks the screen visible,
 * registers it with the app core and opens any queued message; onPause clears the visible flag. A
 * failed request and showSaveResult both hide the loading view and clear the wait flag. Sync
 * server messages and notices are taken from the AppDoc queues and opened in their own screens,
 * with the message screen flag in the app core ensuring only one message screen opens at a time.
 */
package norsaria.companyuser.mobileapp.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjMessageData;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.NoticeDetailActivity;
import norsaria.companyuser.mobileapp.ui.ReceiveMessageActivity;

/**
 * Base of every screen: the app core, the message boxes, the loading view, the wait flag of a
 * pending REST request, and the events of the app core, which go to the screen shown.
 */
public class BaseActivity extends AppCompatActivity implements IAppNotify {
    /**
     * Set in onResume and cleared in onPause.
     */
    private boolean activityVisible = false;
    /**
     * Only stored here; callers set it before a request, and it is cleared in showSaveResult and
     * on WEB_RECV_FAIL.
     */
    private boolean waitHttpRes = false;
    /**
     * Created on the first displayLoading(true) and kept for the life of the screen.
     */
    private View loadingView = null;

    public AppCore getAppCore() {
        return AppCore.obtainInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure the app core exists from the first screen on, before any subclass uses it.
        getAppCore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        // The app core routes its events to the screen registered here, so each resumed screen
        // takes over as the receiver.
        getAppCore().setAppActivity(this);
        // Picks up a message that arrived while no screen could open it, such as one still queued
        // when the message screen closed.
        openQueuedMessage();
    }

    @Override
    protected void onPause() {
        // Cleared before the super call, so the screen counts as hidden from the start of pausing.
        activityVisible = false;
        super.onPause();
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * False when the screen was started without a running app (no app core, or exiting, or no
     * login).
     */
    public boolean checkAppLife() {
        // The null check comes first so that isAppExit is never called without an instance.
        return AppCore.getInstance() != null && !AppCore.getInstance().isAppExit()
                && getAppCore().getAppDoc().mLoginInfoHttp != null;
    }

    /**
     * Ends a screen that checkAppLife found without a running app.
     */
    public void checkAppErrorExit() {
        // The loading view is hidden before finishing, so the screen does not close with a spinner
        // still up.
        displayLoading(false);
        finish();
    }

    public void startActivityWithFadeInOut(Intent intent) {
        startActivity(intent);
        // Must follow the start call directly to replace the default transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityWithFadeInOutForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the phone's dialer with the number.
     */
    public void actionCall(String phoneNumber) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * Asks first (the number as the message); on OK opens the dialer as actionCall does.
     */
    public void actionCallWithComfirmDlg(String phoneNumber) {
        showMessageBox(getString(R.string.send_call), phoneNumber, getString(R.string.cancel), getString(R.string.ok),
                new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        actionCall(phoneNumber);
                    }

                    @Override
                    public void onCenterClickListener() {
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                });
    }

    /**
     * Asks whether to end the app; on OK the app core is marked exiting and every screen closes.
     */
    public void showExit() {
        showMessageBox(getString(R.string.app_exit_title), getString(R.string.app_exit_message),
                getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        // Set before closing, so checkAppLife reports false for any screen checked
                        // afterwards.
                        getAppCore().setAppExit(true);
                        finishAffinity();
                    }

                    @Override
                    public void onCenterClickListener() {
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                });
    }

    public boolean isWaitHttpRes() {
        return waitHttpRes;
    }

    public void setWaitHttpRes(boolean wait) {
        waitHttpRes = wait;
    }

    /**
     * A save's answer (mProcedureResult, then cleared): the loading view and the wait flag end,
     * its message is shown, and OK runs onSaved when the save succeeded (ret_cd above 0).
     */
    protected void showSaveResult(Runnable onSaved) {
        displayLoading(false);
        setWaitHttpRes(false);
        ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
        if (result == null) return;
        // Cleared before the box opens, so a second call for the same answer shows nothing. For
        // example, ret_cd 1 runs onSaved on OK, while ret_cd 0 or below only closes the box.
        getAppCore().getAppDoc().mProcedureResult = null;
        showMessageBox(result.ret_msg, new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                if (result.ret_cd > 0) onSaved.run();
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        });
    }

    public void displayLoading(boolean show) {
        // The plain form can be dismissed by a touch.
        displayLoading(show, true);
    }

    /**
     * Shows or hides a progress view over the screen; a cancelable one is hidden by a touch. The
     * view stays in the screen once added and is only shown or hidden, so that a fragment hiding it
     * while the screen is being measured (the main screen's pages) removes no view midway.
     */
    public void displayLoading(boolean show, boolean cancelable) {
        // The socket models and the main screen's watch-dog timer call this from their threads.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call on the main thread, because views may only be changed there.
            runOnUiThread(() -> displayLoading(show, cancelable));
            return;
        }
        if (loadingView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            // There is nothing to hide before the overlay exists, and no content frame to attach
            // it to yet.
            if (content == null || !show) {
                return;
            }
            FrameLayout overlay = new FrameLayout(this);
            // The clickable overlay covers the whole content and swallows touches, so the screen
            // below cannot be used while it shows.
            overlay.setClickable(true);
            ProgressBar progress = new ProgressBar(this);
            overlay.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = overlay;
        }
        // A cancelable overlay hides itself on a touch; a non-cancelable one drops that listener.
        loadingView.setOnClickListener(cancelable ? v -> displayLoading(false) : null);
        // Clearing the listener does not clear clickability, and this keeps the overlay catching
        // touches in both cases.
        loadingView.setClickable(true);
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A message box, not yet shown: title, message, the cancel, center and OK button texts (an
     * empty or null text hides the button), the listener of the buttons and a view under the
     * message; the forms below leave out what they do not have.
     */
    public CustomDialog createMessageBox(String title, String message, String cancelText, String centerText,
                                         String okText, CustomDialogListener listener, View contentView) {
        return new CustomDialog(this, title, message, cancelText, centerText, okText, listener, contentView);
    }

    public CustomDialog createMessageBox(String title, String message, String cancelText, String okText,
                                         CustomDialogListener listener, View contentView) {
        // With a null center text, the center button stays hidden.
        return createMessageBox(title, message, cancelText, null, okText, listener, contentView);
    }

    public CustomDialog createMessageBox(String title, String message, String okText,
                                         CustomDialogListener listener, View contentView) {
        return createMessageBox(title, message, null, null, okText, listener, contentView);
    }

    public CustomDialog createMessageBox(String title, String message, CustomDialogListener listener, View contentView) {
        // The title and message form uses the OK string as the only button.
        return createMessageBox(title, message, getString(R.string.ok), listener, contentView);
    }

    public CustomDialog showMessageBox(String title, String message, String cancelText, String okText,
                                       CustomDialogListener listener, View contentView) {
        CustomDialog dialog = createMessageBox(title, message, cancelText, okText, listener, contentView);
        dialog.show();
        return dialog;
    }

    public CustomDialog showMessageBox(String title, String message, String cancelText, String okText,
                                       CustomDialogListener listener) {
        return showMessageBox(title, message, cancelText, okText, listener, null);
    }

    public CustomDialog showMessageBox(String title, String message, String okText,
                                       CustomDialogListener listener, View contentView) {
        return showMessageBox(title, message, null, okText, listener, contentView);
    }

    public CustomDialog showMessageBox(String title, String message, String okText, CustomDialogListener listener) {
        return showMessageBox(title, message, null, okText, listener, null);
    }

    public CustomDialog showMessageBox(String title, String message, CustomDialogListener listener, View contentView) {
        return showMessageBox(title, message, null, getString(R.string.ok), listener, contentView);
    }

    public CustomDialog showMessageBox(String title, String message, CustomDialogListener listener) {
        return showMessageBox(title, message, listener, null);
    }

    public CustomDialog showMessageBox(String title, String message) {
        // There is no listener, so OK just closes the box.
        return showMessageBox(title, message, (CustomDialogListener) null);
    }

    /**
     * A box that only the OK button closes when notCancelable is set.
     */
    public CustomDialog showMessageBox(String message, CustomDialogListener listener, boolean notCancelable) {
        // An empty title, so only the message shows.
        CustomDialog dialog = createMessageBox("", message, listener, null);
        dialog.setCancelable(!notCancelable);
        dialog.show();
        return dialog;
    }

    public CustomDialog showMessageBox(String message, CustomDialogListener listener) {
        return showMessageBox(message, listener, false);
    }

    public CustomDialog showMessageBox(String message) {
        return showMessageBox(message, null, false);
    }

    /**
     * Whether the main screen opens the unread notices after the login (once).
     */
    public boolean m_is_notice_check = true;

    /**
     * Opens the oldest notice of the notice board queue (AppDoc), a company notice, in the notice
     * screen; nothing when the queue is empty. isRecvNotice tells a notice just announced by the
     * sync server from the unread ones that the main screen loads after the login; both open the
     * same way.
     */
    public void checkNoticeBoard(boolean isRecvNotice) {
        // Popping removes the notice from the queue, so each notice opens only once.
        ObjMessageData notice = getAppCore().getAppDoc().popNoticeBoardData();
        if (notice == null) {
            return;
        }
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        intent.putExtra(getString(R.string.key_notice_id), notice.message_key);
        intent.putExtra(getString(R.string.key_notice_type), 10);
        startActivityWithFadeInOut(intent);
    }

    /**
     * What a screen does not handle itself: a failed request ends the wait and shows its message;
     * a message that the sync server announces opens the message screen unless one shows (a
     * message still queued when that screen closes opens as the next screen comes back); an
     * announced notice opens when the screen allows notices.
     */
    @Override
    public void onRecvControllerEvent(APP_NOTIFY notify, Object objArg) {
        if (notify == APP_NOTIFY.WEB_RECV_FAIL) {
            displayLoading(false);
            setWaitHttpRes(false);
            if (objArg instanceof ProtocolHttpRest) {
                // The response body's message is preferred; an empty or missing one falls back to
                // the network failure string.
                String message = ((ProtocolHttpRest) objArg).getBodyMsg();
                showMessageBox((message == null || message.isEmpty()) ? getString(R.string.failed_network_not_connect) : message);
            }
        } else if (notify == APP_NOTIFY.SERVER_COMMON_MESSAGE) {
            openQueuedMessage();
        } else if (notify == APP_NOTIFY.SERVER_NOTICE_BOARD && m_is_notice_check) {
            checkNoticeBoard(true);
        }
    }

    /**
     * Opens the message screen for the oldest queued message unless a message screen shows.
     */
    private void openQueuedMessage() {
        if (!getAppCore().isMessageView() && getAppCore().getAppDoc().hasMsgData()) {
            // Set before starting the screen, so another message event arriving meanwhile does not
            // open a second message screen.
            getAppCore().setMessageView(true);
            startActivity(new Intent(this, ReceiveMessageActivity.class));
        }
    }
}
