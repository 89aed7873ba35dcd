/*
 * Shows or removes an ongoing high-priority notification when a broadcast reports a headset or
 * Bluetooth connection change. Each call creates the notification channel on Android O and later,
 * picks bit-depth and sample-rate labels from two string preferences, and builds the notification.
 * It then posts the notification when the extras' "state" is 1 or the action is a Bluetooth ACL
 * connect, and cancels it otherwise. Posting and cancelling share the static id, so at most one
 * such notification exists.
 */
package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class HeadsetNotificationReceiver extends BroadcastReceiver {

    public static int notificationId = 1;
    public Notification notification;
    private String sampleRateLabel;
    private String bitDepthLabel;
    private String channelId = "some_channel_id";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // Broadcasts without extras are ignored, so nothing is posted or cancelled for them.
        if (extras == null)
            return;
        String action = intent.getAction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // createNotificationChannel with an existing id does not add a second channel, so it
            // can run on every broadcast. Lights, vibration and sound are off so the ongoing
            // notice stays silent.
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "Headset notification",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String hiResCheck = sharedPrefs.getString("it's8", "");
        String restorerCheck = sharedPrefs.getString("it's", "");
        // The first preference wins: when it is "on" the labels are 32 bit and 384Khz even if the
        // second is also on. When neither is "on", compared without case, the labels fall back to
        // 24 bit and 96Khz.
        if (hiResCheck.equalsIgnoreCase("on")) {
            bitDepthLabel = "32 bit";
            sampleRateLabel = "384Khz";
        } else if (restorerCheck.equalsIgnoreCase("on")) {
            bitDepthLabel = "32 bit";
            sampleRateLabel = "192Khz";
        } else {
            bitDepthLabel = "24 bit";
            sampleRateLabel = "96Khz";
        }

            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.mipmap.ic_stat_notify_head)
                            .setContentTitle(context.getResources().getString(R.string.notify_title))
                            .setContentText(context.getResources().getString(R.string.notify_body, bitDepthLabel, sampleRateLabel))
                            .setOngoing(true)
                            .setChannelId(channelId)
                            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setContentIntent(PendingIntent.getActivity(
                                    context,
                                    0,
                                    new Intent(context, MainActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT))
                            .setPriority(NotificationCompat.PRIORITY_HIGH);
            notification = builder.build();

        // A missing "state" extra reads as 0, so broadcasts that lack it and are not ACL connects
        // cancel the notification.
        if (extras.getInt("state") == 1 ||
                BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            mNotificationManager.notify(notificationId, notification);
        } else {
            mNotificationManager.cancel(notificationId);
        }

        }
}
