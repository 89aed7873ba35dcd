package xmc.androidexpert35.com.xtrememusicchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class HeadsetTest extends AppTest {

    private final NotificationManager notifications = context().getSystemService(NotificationManager.class);

    private String plugIn(Intent intent) {
        context().sendBroadcast(intent);
        idle();
        return shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText().toString();
    }

    private static Intent plug(int state) {
        return new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    @Test
    public void plugPostsNotificationWithStoredFormatAndUnplugCancelsIt() {
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create();
        prefs().edit().putString("it's8", "on").putString("it's", "on").commit();
        assertEquals("Output: 32 bit 384Khz", plugIn(plug(1)));
        context().sendBroadcast(plug(0));
        idle();
        assertNull(shadowOf(notifications).getNotification(HeadsetNotificationReceiver.notificationId));
        service.destroy();
    }

    @Test
    public void notificationFormatFollowsRestorerOrDefault() {
        Robolectric.buildService(BackgroundService.class).create();
        assertEquals("Output: 24 bit 96Khz", plugIn(plug(1)));
        prefs().edit().putString("it's", "on").commit();
        assertEquals("Output: 32 bit 192Khz",
                plugIn(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra("state", 0)));
    }

    @Test
    public void destroyedServiceNoLongerPostsNotifications() {
        Robolectric.buildService(BackgroundService.class).create().destroy();
        notifications.cancelAll();
        context().sendBroadcast(plug(1));
        idle();
        assertEquals(0, notifications.getActiveNotifications().length);
    }
}
