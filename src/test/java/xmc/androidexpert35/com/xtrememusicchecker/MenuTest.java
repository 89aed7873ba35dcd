package xmc.androidexpert35.com.xtrememusicchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    private void choosePreset(int index) {
        pick(R.id.action_preset);
        shadowOf(dialog()).clickOnItem(index);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void proUserPresetStoresSwitchesOutputRestartsAndToasts() throws Exception {
        installPro(true);
        start();
        pick(R.id.action_preset);
        ListView choices = dialog().getListView();
        assertEquals(5, choices.getCount());
        assertEquals("Balanced", choices.getItemAtPosition(2));
        shadowOf(dialog()).clickOnItem(2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, prefs().getInt("SelectedItem", -1));
        assertTrue(prefs().getBoolean("switchon4", false));
        assertFalse(prefs().getBoolean("switchon8", true));
        assertEquals("192000", prefs().getString("resample", null));
        assertTrue(suCommands().contains("setprop pm.sleep_mode 1"));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Balanced profile enabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPresetGivesItsOutputFormatAndToast() {
        installPro(true);
        String[][] expected = {
                {"96000", "24", "All switches have been resetted!"},
                {"384000", "32", "Sound Quality prefered profile enabled!"},
                {"192000", "32", "Balanced profile enabled!"},
                {"192000", "32", "Bass prefered profile enabled!"},
                {"192000", "32", "Battery profile enabled!"}};
        for (int index = 0; index < expected.length; index++) {
            start();
            choosePreset(index);
            assertEquals(expected[index][0], prefs().getString("resample", null));
            assertEquals(expected[index][1], prefs().getString("bit", null));
            assertEquals(expected[index][2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void selectWithoutTappingKeepsTheSavedPreset() {
        installPro(true);
        start();
        choosePreset(2);
        start();
        pick(R.id.action_preset);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("switchon4", false));
        assertEquals("Balanced profile enabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeUserPresetGivesProDialogAndLearnMoreTheDonateDialog() {
        start();
        pick(R.id.action_preset);
        assertEquals(text(R.string.pro_name), dialogTitle());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Donate & Support me!", dialogTitle());
        assertEquals(-1, prefs().getInt("SelectedItem", -1));
    }

    @Test
    public void statusDialogShowsVersionEditionAndOutput() {
        start();
        pick(R.id.action_status);
        assertEquals(text(R.string.staus_name), dialogTitle());
        String status = shadowOf(dialog()).getMessage().toString();
        for (String part : new String[] {"v10.2", "v10.1.3.ai", "04/01/2021", "Edition: Free",
                "Bluetooth: no", "Engine installed: no", "Bit depth: 24 bit", "Sample rate: 96000 Hz"}) {
            assertTrue(status, status.contains(part));
        }
    }

    @Test
    public void donateHelpLinksAndExitItems() {
        start();
        pick(R.id.action_donate);
        assertEquals("Donate & Support me!", dialogTitle());
        assertEquals(text(R.string.prodialog_text), textOf(dialog().findViewById(R.id.text_pro)));
        pick(R.id.action_help);
        assertEquals("F.A.Q.", dialogTitle());
        assertTrue(textOf(dialog().findViewById(R.id.text_help)).startsWith("Do I need root?"));
        pick(R.id.action_gplus);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://social.example/developer", link.getDataString());
        pick(R.id.action_telegram);
        assertEquals("https://chat.example/join/group", shadowOf(activity).getNextStartedActivity().getDataString());
        pick(R.id.action_exit);
        assertEquals(text(R.string.exit_title), dialogTitle());
    }

    @Test
    public void storeInstalledProPackageMakesProWithThanksOnce() {
        installPro(true);
        start();
        assertEquals("Pro", MainActivity.edition);
        assertEquals("XTREMEMusic™ Pro", textOf(activity.getActionBar().getCustomView().findViewById(R.id.name)));
        AlertDialog thanks = dialog();
        assertEquals(text(R.string.purchase_thanks), dialogTitle());
        assertFalse(optionsMenu().findItem(R.id.action_donate).isVisible());
        start();
        assertSame(thanks, dialog());
    }

    @Test
    public void proPackageFromElsewhereGivesLicenceFailedDialog() {
        installPro(false);
        start();
        assertEquals(text(R.string.licencse_failed), dialogTitle());
        assertFalse(shadowOf(dialog()).isCancelable());
    }
}
