package xmc.androidexpert35.com.xtrememusicchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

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
        assertTrue(optionsMenu().findItem(R.id.action_donate).isVisible());
    }

    @Test
    public void navigationShowsEachPageAndBackReturnsToThePageBefore() {
        start();
        navigate(1);
        assertNotNull(page(R.id.switch4));
        navigate(2);
        assertNotNull(page(R.id.switch_hr));
        activity.onBackPressed();
        assertNotNull(page(R.id.switch4));
        assertNull(page(R.id.switch_hr));
        activity.onBackPressed();
        assertNotNull(page(R.id.AISwitch));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void freeUserGetsNoReadyAdAndSettingsStillOpens() {
        start();
        pick(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.startsWith("No ad"));
        assertEquals("The interstitial ad wasn't ready yet.", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void proUserOpensSettingsWithoutAd() {
        installPro(true);
        start();
        pick(R.id.action_settings);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }

    @Test
    public void aboutOpensAboutactivity() {
        start();
        pick(R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(Aboutactivity.class.getName(), about.getComponent().getClassName());
        Aboutactivity screen = Robolectric.buildActivity(Aboutactivity.class, about).setup().get();
        assertEquals(text(R.string.about_text),
                textOf(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)));
    }
}
