package xmc.androidexpert35.com.xtrememusicchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.ViewGroup;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsTitleHomePageNavigationServiceShortcutAndMenu() {
        start();
        assertEquals("XTREMEMusic™ Free", textOf(activity.getActionBar().getCustomView().findViewById(R.id.name)));
        assertNotNull(page(R.id.AISwitch));
        ViewGroup navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals("Home", textOf(navigation.getChildAt(0)));
        assertEquals("Lossless", textOf(navigation.getChildAt(1)));
        assertEquals("Hi-Res", textOf(navigation.getChildAt(2)));
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        Intent shortcut = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent();
        assertEquals(SettingsActivity.class.getName(), shortcut.getComponent().getClassName());
        assertNotNull(optionsMenu().findItem(R.id.action_exit));
    }
}
