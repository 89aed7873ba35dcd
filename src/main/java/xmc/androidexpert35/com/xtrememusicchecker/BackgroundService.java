package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the headset notification alive: while it runs, a HeadsetNotificationReceiver hears headset
 * plugs and Bluetooth connections.
 */
public class BackgroundService extends Service {

    private HeadsetNotificationReceiver headsetReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "background_service";
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(HeadsetNotificationReceiver.notificationId,
                    new Notification.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.ic_stat_notify_head)
                            .setContentTitle(getString(R.string.app_name))
                            .build());
        }
        headsetReceiver = new HeadsetNotificationReceiver();
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(headsetReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(headsetReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
