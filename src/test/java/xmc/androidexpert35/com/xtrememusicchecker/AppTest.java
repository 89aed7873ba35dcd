package xmc.androidexpert35.com.xtrememusicchecker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Starts the app as a person would, and reads what it shows and stores. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final File SU_LOG = new File(System.getenv("SU_LOG"));
    static final File SU_DENIED = new File(SU_LOG + ".denied");

    MainActivity activity;

    @Before
    public void clearSu() throws Exception {
        Files.deleteIfExists(SU_LOG.toPath());
        Files.deleteIfExists(SU_DENIED.toPath());
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Installs the pro package, from the store or from elsewhere. */
    static void installPro(boolean fromStore) {
        PackageInfo info = new PackageInfo();
        info.packageName = "androidexpert35.com.xtrememusicpro";
        shadowOf(context().getPackageManager()).installPackage(info);
        if (fromStore) {
            context().getPackageManager().setInstallerPackageName(info.packageName, "com.android.vending");
        }
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the bottom navigation's item at that place. */
    void navigate(int index) {
        ViewGroup navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.getChildAt(index).performClick();
        idle();
    }

    /** The view of that id on the page now shown. */
    <T extends View> T page(int id) {
        return ((ViewGroup) activity.findViewById(R.id.container)).findViewById(id);
    }

    /** The options menu as the activity fills it. */
    Menu optionsMenu() {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Picks that item of the options menu. */
    void pick(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String dialogTitle() {
        return shadowOf(dialog()).getTitle().toString();
    }

    static String text(int stringId) {
        return context().getString(stringId);
    }

    static String textOf(View view) {
        return ((TextView) view).getText().toString();
    }

    static List<String> suCommands() throws Exception {
        return SU_LOG.exists() ? Files.readAllLines(SU_LOG.toPath()) : List.of();
    }
}
