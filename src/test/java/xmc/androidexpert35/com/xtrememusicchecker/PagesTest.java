package xmc.androidexpert35.com.xtrememusicchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;

import org.junit.Test;

public class PagesTest extends AppTest {

    private void assertOutput(String bit, String resample, String text) {
        assertEquals(bit, prefs().getString("bit", null));
        assertEquals(resample, prefs().getString("resample", null));
        assertEquals("Current Sound Output: " + text, prefs().getString("textstring", null));
    }

    private void assertStored(String number, boolean on) {
        assertEquals(on, prefs().getBoolean("switchon" + number, !on));
        assertEquals(on ? "on" : "off", prefs().getString("it's" + number, null));
    }

    @Test
    public void homePageShowsOutputAndStoresItsSwitches() {
        prefs().edit().putString("textstring", "Current Sound Output: 32bit 192Khz").putBoolean("AIBool", true).commit();
        start();
        assertEquals("Current Sound Output: 32bit 192Khz", textOf(page(R.id.textView3)));
        Switch engine = page(R.id.switch1);
        assertEquals(View.GONE, engine.getVisibility());
        assertEquals(View.VISIBLE, page(R.id.textView4).getVisibility());
        assertEquals(text(R.string.no_soundmod), textOf(page(R.id.textView4)));
        engine.setChecked(true);
        engine.setChecked(false);
        assertEquals(text(R.string.turn_off_warning_message), shadowOf(dialog()).getMessage().toString());

        Switch ai = page(R.id.AISwitch);
        assertTrue(ai.isChecked());
        ai.performClick();
        assertFalse(prefs().getBoolean("AIBool", true));
        ((Switch) page(R.id.BTSwitch)).performClick();
        assertTrue(prefs().getBoolean("switchon10", false));
        assertEquals("yes", prefs().getString("bt_p", null));
        assertEquals("yes", activity.btPreference);
        ((Switch) page(R.id.carSwitch)).performClick();
        assertTrue(prefs().getBoolean("carBool", false));
    }

    @Test
    public void freeUserCannotTogglePagesProSwitches() {
        start();
        navigate(1);
        for (int id : new int[] {R.id.switch4, R.id.switch5, R.id.switch10, R.id.switch_dsd}) {
            assertFalse(page(id).isEnabled());
        }
        assertTrue(textOf(page(R.id.switch10)).endsWith("(Not Supported)"));
        navigate(2);
        assertFalse(page(R.id.switch3).isEnabled());
        assertFalse(page(R.id.switch6).isEnabled());
        assertTrue(page(R.id.switch2).isEnabled());
        assertTrue(page(R.id.switch_hr).isEnabled());
    }

    @Test
    public void losslessSwitchesStorePrefsApplyTweaksAndShowDialogs() throws Exception {
        installPro(true);
        start();
        navigate(1);
        assertFalse(page(R.id.switch10).isEnabled());
        ((Switch) page(R.id.switch4)).performClick();
        assertStored("3", true);
        assertEquals(text(R.string.effect_applied), dialogTitle());
        ((Switch) page(R.id.switch5)).performClick();
        assertStored("4", true);
        ((Switch) page(R.id.switch_dsd)).performClick();
        assertStored("9", true);
        assertTrue(suCommands().contains("setprop default.pcm.rate_converter samplerate_best"));
        assertTrue(suCommands().contains("setprop pm.sleep_mode 1"));
        ((Switch) page(R.id.switch4)).performClick();
        assertStored("3", false);
        assertEquals(text(R.string.effect_disabled), dialogTitle());
    }

    @Test
    public void withoutRootTheSwitchesStoreButApplyNoTweak() throws Exception {
        SU_DENIED.createNewFile();
        installPro(true);
        start();
        navigate(1);
        ((Switch) page(R.id.switch4)).performClick();
        assertStored("3", true);
        assertEquals(text(R.string.effect_applied), dialogTitle());
        assertTrue(suCommands().isEmpty());
    }

    @Test
    public void hiResSwitchesStorePrefsApplyTweaksAndShowDialogs() throws Exception {
        installPro(true);
        start();
        navigate(2);
        ((Switch) page(R.id.switch3)).performClick();
        assertStored("2", true);
        assertEquals(text(R.string.effect_applied), dialogTitle());
        ((Switch) page(R.id.switch6)).performClick();
        assertStored("5", true);
        assertEquals(text(R.string.warning), dialogTitle());
        ((Switch) page(R.id.switch30)).performClick();
        assertStored("7", true);
        assertTrue(suCommands().contains("setprop audio.converter.samplerate.preferred libsamplerate"));
        assertTrue(suCommands().contains("setprop persist.htc.audio.pcm.samplerate 192000"));
        assertTrue(suCommands().contains("setprop hires_audio_effect_enabled true"));
        assertTrue(suCommands().contains("setprop ro.hires_audio 1"));
        ((Switch) page(R.id.switch30)).performClick();
        assertStored("7", false);
        assertEquals(text(R.string.effect_disabled), dialogTitle());
    }

    @Test
    public void restorerThenHiResGiveTheOutputFormatOfTheRules() throws Exception {
        start();
        navigate(2);
        Switch restorer = page(R.id.switch2);
        Switch hiRes = page(R.id.switch_hr);
        restorer.performClick();
        assertStored("", true);
        assertOutput("32", "192000", "32bit 192Khz");
        assertEquals("XTREMEMusic™ Hi-Res Restorer", dialogTitle());
        assertTrue(suCommands().contains("setprop ro.audio.samplerate 192000"));
        hiRes.performClick();
        assertStored("8", true);
        assertOutput("32", "384000", "32bit 384Khz");
        assertEquals(text(R.string.hr_dialog_tilte), dialogTitle());
        assertTrue(suCommands().contains("setprop ro.audio.samplerate 384000"));
        hiRes.performClick();
        assertOutput("32", "192000", "32bit 192Khz");
        restorer.performClick();
        assertOutput("24", "96000", "24bit 96Khz");
        assertEquals(text(R.string.effect_disabled), dialogTitle());
        assertTrue(suCommands().contains("setprop ro.audio.samplerate 48000"));
    }

    @Test
    public void restorerTurnedOffUnderHiResIsRevertedWhenHiResGoesOff() throws Exception {
        start();
        navigate(2);
        Switch restorer = page(R.id.switch2);
        Switch hiRes = page(R.id.switch_hr);
        restorer.performClick();
        hiRes.performClick();
        restorer.performClick();
        assertFalse(suCommands().contains("setprop ro.audio.samplerate 48000"));
        hiRes.performClick();
        assertOutput("24", "96000", "24bit 96Khz");
        assertTrue(suCommands().contains("setprop ro.audio.samplerate 48000"));
    }

    @Test
    public void hiResThenRestorerKeepHiResFormatOnHomePageAndStatus() {
        start();
        navigate(2);
        Switch restorer = page(R.id.switch2);
        ((Switch) page(R.id.switch_hr)).performClick();
        restorer.performClick();
        assertOutput("32", "384000", "32bit 384Khz");
        restorer.performClick();
        assertOutput("32", "384000", "32bit 384Khz");
        navigate(0);
        assertEquals("Current Sound Output: 32bit 384Khz", textOf(page(R.id.textView3)));
        pick(R.id.action_status);
        String status = shadowOf(dialog()).getMessage().toString();
        assertTrue(status, status.contains("Bit depth: 32 bit") && status.contains("Sample rate: 384000 Hz"));
    }
}
