/*
 * An Android service that keeps the app running in the background. On creation it registers itself
 * with AppCore, holds a partial wake lock through PowerService and starts speech through
 * TTSService. On Android O and later, onStartCommand makes it a foreground service with a running
 * notification; older versions build that notification in initServices instead. Received server
 * messages arrive at message_handler, which takes the pending message stored in the app document,
 * shows it through viewMessage and clears it. onDestroy releases the wake lock and speech engine
 * and detaches from AppCore.
 */
package norsaria.companyuser.mobileapp.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.model.ModelNotification;
import norsaria.companyuser.mobileapp.object.ObjRecvMsg;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

public class BackgroundService extends Service {
    /**
     * Set in onCreate and refetched by getAppCore if still null.
     */
    private AppCore appCore = null;
    private PowerService powerService = null;
    private TTSService ttsService = null;

    public BackgroundService() {
    }

    /**
     * 수신된 메시지를 알림바에 표시하고, 보관 중인 메시지를 비운다.
     * - 기사로부터 받은 메시지이면 msg_type_cd 를 0, 아니면 1 로 설정한다
     */
    public Handler message_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message itself is not carried in msg; the handler reads the copy left in the app
            // document and uses msg only for arg1.
            ObjRecvMsg recvMsg = getAppCore().getAppDoc().mRecvMsg;
            if( recvMsg == null || msg == null )
                return ;
            recvMsg.msg_type_cd = (ProtocolHttpRest.HTTP.RECV_FROM_DRIVER_MSG_GET.ordinal() == msg.arg1 ? 0 : 1);
            viewMessage(recvMsg);
            // Cleared after display so that a later call with no new stored message returns early
            // instead of showing it again.
            getAppCore().getAppDoc().mRecvMsg = null;
        }
    };

    /* 현재 어플의 실행 아이콘을 상태바에 보여준다 */
    public void showRunningIcon(Context context, int id_notify)
    {
        // If no AppCore can be obtained, the icon for this id is cancelled instead.
        if( getAppCore() != null ){
            // Uses the same arguments as createRunningNotification except for the final flag,
            // which is false here.
            ModelNotification mn = new ModelNotification(context, id_notify,
                    getString(R.string.notify_running_key),
                    getString(R.string.notify_running_name),
                    getString(R.string.app_name),
                    getString(R.string.app_running),
                    false,
                    -1,
                    2,
                    false);

            NotificationCompat.Builder builder = mn.createNotification();
        }
        else
            hideRunningIcon(context, id_notify);
    }
    /* 어플리케이션 실행 아이콘을 상태바에서 제거한다. */
    public void hideRunningIcon(Context context, int id_notify)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(id_notify);
        }
    }
    /**
     * Used by onStartCommand to supply the notification that startForeground requires on Android O
     * and later.
     */
    private NotificationCompat.Builder createRunningNotification(Context context, int id_notify) {
        ModelNotification mn = new ModelNotification(context, id_notify,
                getString(R.string.notify_running_key),
                getString(R.string.notify_running_name),
                getString(R.string.app_name),
                getString(R.string.app_running),
                false,
                -1,
                2,
                true);

        NotificationCompat.Builder builder = mn.createNotification();
        return builder;
    }
    /* 서버로 부터 메시지가 수신된 경우, 알림바에 표시한다. */
    public void viewMessage(ObjRecvMsg recvMsg)
    {
        // The current time in milliseconds, truncated to an int, gives each message its own
        // notification id. Two messages in the same millisecond share an id.
        int id_notify = (int)System.currentTimeMillis();
        ModelNotification mn = new ModelNotification(this, id_notify,
                getString(R.string.notify_message_key),
                getString(R.string.notify_message_name),
                recvMsg);
        mn.createMessageNotification();
    }
    private AppCore getAppCore() {
        if (appCore == null)
            appCore = AppCore.obtainInstance(this);
        return appCore;
    }
    private void initServices(Context context) {
        // Id 8288 is shared with onDestroy and onStartCommand so they refer to the same running
        // notification.
        int id_notify = 8288;
        int sdk_ver = Build.VERSION.SDK_INT;
        // Before Android O the icon is built here; from O on, onStartCommand handles it as the
        // foreground notification.
        if( sdk_ver < Build.VERSION_CODES.O ) {
            showRunningIcon(context, id_notify);
        }
        powerService = new PowerService(context);
        powerService.init();
        ttsService = new TTSService(context);
        ttsService.init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reuses an existing AppCore before creating one, so the service attaches to the instance
        // the rest of the app uses.
        appCore = AppCore.getInstance();
        if(appCore == null)
            appCore = AppCore.obtainInstance(this);
        appCore.setService(this);
        initServices(this);
    }

    @Override
    public void onDestroy() {
        int id_notify = 8288;
        int sdk_ver = Build.VERSION.SDK_INT;
        if( sdk_ver < Build.VERSION_CODES.O ) {
            hideRunningIcon(this, id_notify);
        }
        // powerService is created in onCreate through initServices, and this call relies on that
        // having happened.
        powerService.release();
        powerService = null;
        if (ttsService != null) {
            ttsService.releaseTTS();
            ttsService = null;
        }
        appCore.setService(null);
        if( sdk_ver >= Build.VERSION_CODES.O ) {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * Returns true only when the TTS option bit is set, the speech service exists and speakTTS
     * managed to post the text.
     */
    public boolean onSpeakTTS(String msg) {
        boolean res = false;
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume_level = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // 옵션의 TTS 사용 비트(0x08)가 켜진 경우에만 읽어준다
        if (appCore != null && (appCore.getAppDoc().mOption & 8) > 0 && ttsService != null) {
            res = ttsService.speakTTS(msg);
        }
        return res;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int sdk_ver = Build.VERSION.SDK_INT;
        if( sdk_ver >= Build.VERSION_CODES.O ) {
            int id_notify = 8288;
            NotificationCompat.Builder nb = createRunningNotification(this, id_notify);
            // The foreground id comes from the current timestamp in seconds, not from id_notify.
            startForeground(TsUtil.getCurrentTimeStampSecond(), nb.build());
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until a new start
        // request arrives.
        return START_NOT_STICKY;
    }

}
