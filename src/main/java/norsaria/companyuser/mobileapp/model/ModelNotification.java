/*
 * Builds and posts Android notifications in two forms, one for a received message and one generic.
 * The message constructor fills the title and text from an ObjRecvMsg, and
 * createMessageNotification sends a tap to the message display screen with that message's fields
 * as extras. The full constructor feeds createNotification, whose tap opens
 * BackgroundRunningActivity. That method either posts the notification or, on API 26+ with
 * returnBuilder set, hands the builder back unposted. On API 26+ both methods register a channel
 * before building.
 */
package norsaria.companyuser.mobileapp.model;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjRecvMsg;
import norsaria.companyuser.mobileapp.ui.IntroActivity;
import norsaria.companyuser.mobileapp.ui.ReceiveNotifyMessageActivity;

public class ModelNotification {

    private Context context;
    private int notificationId;
    private String channelId;
    private String channelName;
    private String title;
    private String text;
    private boolean autoCancel;
    /**
     * Only createNotification reads this: a value above zero adds the default notification sound,
     * and zero or below hides the channel badge.
     */
    private int soundType;
    /**
     * Passed straight to NotificationChannel, so it only takes effect on API 26+.
     */
    private int importance;
    private boolean returnBuilder;
    /**
     * Set only by the message constructor; createMessageNotification reads its fields for the tap
     * intent.
     */
    private ObjRecvMsg recvMsg = null;

    public ModelNotification(Context context, int notificationId, String channelId, String channelName, String title, String text, boolean autoCancel, int soundType, int importance, boolean returnBuilder) {
        this.context = context;
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.title = title;
        this.text = text;
        this.autoCancel = autoCancel;
        this.soundType = soundType;
        this.importance = importance;
        this.returnBuilder = returnBuilder;
    }

    /**
     * Fields are first given defaults and then overwritten below, so a null msg leaves the title
     * and text empty rather than null.
     */
    public ModelNotification(Context context, int notificationId, String channelId, String channelName, ObjRecvMsg msg) {
        this.title = "";
        this.text = "";
        this.autoCancel = false;
        this.soundType = 0;    // default : no sound
        this.importance = 0;
        this.returnBuilder = false;

        this.context = context;
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.recvMsg = msg;
        if (msg != null) {
            this.title = recvMsg.reg_prsn;
            this.text = recvMsg.body;
        }
        this.autoCancel = true;
        this.soundType = 0;
        // High importance lets the system make a sound and show a heads-up banner for the channel
        // on API 26+.
        this.importance = NotificationManager.IMPORTANCE_HIGH;
        this.returnBuilder = false;
    }

    public void createMessageNotification()
    {
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationMgr != null) {
            // Points at a resource of this package by its numeric id and is used as the channel
            // and notification sound.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131623945");
            // Android fixes a channel's sound once it is created, so adding the URI to the id
            // keeps this channel apart from any channel made under the bare id.
            this.channelId = this.channelId + ((uri == null) ? "" : uri.toString());
            // Notification channels exist only from API 26; below that the builder ignores the
            // channel id and the builder's own settings apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(this.channelId, this.channelName, this.importance);
                if (uri != null) {
                    channel.setSound(uri, new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build());
                    channel.setShowBadge(true);
                }
                notificationMgr.createNotificationChannel(channel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, this.channelId);

            //노티피케이션 터치시 수신메시지표시 화면으로 이동
            Intent intent = new Intent(context, ReceiveNotifyMessageActivity.class);
            // Expects the message constructor with a non-null message, since every extra reads a
            // field of recvMsg.
            intent.putExtra(context.getString(R.string.key_msg_id), recvMsg.nid);
            intent.putExtra(context.getString(R.string.key_user_id), recvMsg.target_id);
            intent.putExtra(context.getString(R.string.key_msg_head), recvMsg.head);
            intent.putExtra(context.getString(R.string.key_msg_body), recvMsg.body);
            intent.putExtra(context.getString(R.string.key_msg_reg_persn), recvMsg.reg_prsn);
            intent.putExtra(context.getString(R.string.key_msg_reg_date), recvMsg.reg_date);
            intent.putExtra(context.getString(R.string.key_type_cd), recvMsg.msg_type_cd);

            // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent with the same
            // request code already exists, and API 31+ requires an explicit mutability flag.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // Using notificationId as the request code gives each notification id its own
            // PendingIntent, so taps on different notifications keep their own extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);
            notificationBuilder.setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(false);

            if (uri != null) {
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                // Called after DEFAULT_ALL, so this URI replaces the default sound on versions
                // where the builder, not the channel, decides the sound.
                notificationBuilder.setSound(uri);
            }
            notificationMgr.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Returns the builder only on API 26+ with returnBuilder true; otherwise it posts the
     * notification itself and returns null, which is also the result when no NotificationManager
     * is available.
     */
    public NotificationCompat.Builder createNotification() {
        NotificationCompat.Builder ntfBuilder = null;
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationMgr != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(this.channelId, this.channelName, this.importance);
                if (this.soundType <= 0) {
                    channel.setShowBadge(false);
                }
                notificationMgr.createNotificationChannel(channel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, this.channelId);

            //노티피케이션 터치시 BackgroundRunningActivity 로 이동
            Intent intent = new Intent(context, BackgroundRunningActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity instead of
            // stacking a new one on each tap.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);
            notificationBuilder.setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setShowWhen(false);

            if (this.soundType > 0) {
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            // Below API 26 the notification is always posted here, whatever returnBuilder says.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !this.returnBuilder) {
                notificationMgr.notify(notificationId, notificationBuilder.build());
            }
            else {
                ntfBuilder = notificationBuilder;
            }
        }
        return ntfBuilder;
    }

    /**
     * Invisible stop for notification taps: it opens IntroActivity only when the app has no
     * current activity, then closes itself.
     */
    public static class BackgroundRunningActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AppCore core = AppCore.getInstance();
            if (core == null || core.getAppCurrentActivity() == null) {
                Intent intent = new Intent(this, IntroActivity.class);
                startActivity(intent);
            }
            // Finishes in both cases, so this activity never stays on the back stack.
            finish();
        }
    }
}
