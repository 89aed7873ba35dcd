/*
 * Hosts the app's main screen: three bottom-navigation tabs, an options menu, and dialogs for
 * status, help, donation, exit and sound presets. onCreate loads preferences, checks whether the
 * pro package is installed, starts BackgroundService and fills static status strings that other
 * screens and the status dialog read. Choosing a preset writes a fixed set of preference flags,
 * hands the output rate, bit depth and label to SoundTweaks, then restarts the activity so
 * onCreate and onResume read the new values back. A headset receiver is registered in onResume and
 * unregistered in onPause. For free users, interstitial ads are loaded and shown before some menu
 * actions.
 */
package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import core.device.support.DeviceSupport;

import java.io.File;
import java.util.Arrays;

/**
 * Holds its status in public static fields, so every instance and any other class sees the same
 * values; an instance's prefs and prefsEditor are valid only after its onCreate has run.
 */
public class MainActivity extends AppCompatActivity {
    // engine states
    public static String currentProfile;
    /**
     * Set in onCreate from the engine library check and formatted into the status dialog; edition
     * is "Pro" or the localized free label.
     */
    public static String engineStatus, effectStatus, engineMode, edition, engineInstalled;
    /**
     * Copied from the "resample" and "bit" preferences, with defaults "96000" and "24", in both
     * onCreate and onResume.
     */
    public static String bitDepth, sampleRate;
    /**
     * Loaded from the "isExit" preference in onCreate and set to true when the exit dialog is
     * confirmed.
     */
    public static boolean exitRequested;
    /**
     * True when proPackageName is installed; it decides the action bar title, whether the donate
     * item is hidden, whether ads load, and whether the preset dialog opens.
     */
    public static boolean isPro;
    private SharedPreferences prefs;
    /**
     * Shared by all profile methods; onCreate creates it, and saveSelectedPreset replaces it with
     * a fresh editor from the same preferences.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Position of the checked entry in the preset dialog; -1 when no preset has been saved yet.
     */
    private int selectedPresetIndex = 0;
    /**
     * Null until a load succeeds, and cleared again once the ad is shown or a load fails.
     */
    InterstitialAd mInterstitialAd;
    BottomNavigationView bottomNavigation;
    /**
     * Mirrors the "bt_p" preference ("yes" or "no") for the status dialog.
     */
    public String btPreference;
    public String proPackageName = "androidexpert35.com.xtrememusicpro";
    /**
     * appVersion, buildVersion and releaseDate are only used as arguments to the status dialog's
     * format string.
     */
    public String appVersion = "v10.2";
    public String buildVersion = "v10.1.3.ai";

    public String releaseDate = "04/01/2021";
    /**
     * Application context kept statically so the exit dialog's listener can get the notification
     * service.
     */
    public static Context appContext;

    /**
     * Applies the highest-rate profile: all device tweaks when supported, most switches on except
     * switchon4, then output at 384000 Hz and 32 bit.
     */
    private void applySoundQualityProfile() {

        // Audio focus is requested before any tweak, whether or not the device is supported, so
        // the focus request always happens first.
        SoundTweaks.requestBriefAudioFocus(this);

            // The SoundTweaks calls run only on supported devices; the preference flags below are
            // written either way, so the switches show this profile even when no tweak was
            // applied.
            if (DeviceSupport.isSupported()) {
                SoundTweaks.setPcmResampler();
                SoundTweaks.setSampleRateConverter();
                SoundTweaks.setHtcAudioRate();
                SoundTweaks.enableHighPerfMode();
                SoundTweaks.enable384kOutput();
                SoundTweaks.enableHiResAudio();
                SoundTweaks.enable192kOutput();

            }

            prefsEditor.putBoolean("switchon2", true);
            prefsEditor.putString("it's2","on");
        prefsEditor.putBoolean("switchon2", true);
        prefsEditor.putString("it's2","on");
        prefsEditor.putBoolean("carBool", true);
            prefsEditor.putBoolean("switchon3", true);
            prefsEditor.putString("it's3","on");
            prefsEditor.putBoolean("switchon5", true);
            prefsEditor.putString("it's5","on");
            prefsEditor.putBoolean("switchon4", false);
            prefsEditor.putString("it's4","off");
        prefsEditor.putBoolean("AIBool", true);
            prefsEditor.putBoolean("switchon10", true);
            prefsEditor.putString("bt_p","yes");
            prefsEditor.putBoolean("switchon", true);
            prefsEditor.putString("it's","on");
            prefsEditor.putBoolean("switchon9", true);
            prefsEditor.putString("it's9","on");
            prefsEditor.putBoolean("switchon6", true);
            prefsEditor.putString("it's6","on");
            prefsEditor.putBoolean("switchon7", true);
            prefsEditor.putString("it's7","on");
            prefsEditor.putBoolean("switchon8", true);
            prefsEditor.putString("it's8","on");
            // apply() writes in the background; the restart below reads the same in-memory
            // SharedPreferences, so the new values are already visible to it.
            prefsEditor.apply();
            // The key and value pairs are the same preference keys onResume reads back
            // ("resample", "bit", "textstring"), so the label shown on the settings tab follows
            // this call.
            SoundTweaks.applyOutputSettings(
                    this,
                    "resample", "384000",
                    "bit", "32",
                    "textstring", "Current Sound Output: 32bit 384Khz");
            // finish() followed by startActivity(getIntent()) rebuilds the activity, so onCreate
            // and onResume reload sampleRate, bitDepth and the output label;
            // overridePendingTransition(0, 0) removes both animations, so the restart is not
            // visible.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);

            Toast.makeText(this, "Sound Quality prefered profile enabled!", Toast.LENGTH_LONG).show();
        }

    /**
     * Same order of steps as the sound quality profile, but with fewer tweaks, applyPowerSaving,
     * switchon4 on, switchon6 through switchon9 off, and output at 192000 Hz and 32 bit.
     */
    private void applyBalancedProfile() {
        SoundTweaks.requestBriefAudioFocus(this);

            if (DeviceSupport.isSupported()) {
                SoundTweaks.setPcmResampler();
                SoundTweaks.setSampleRateConverter();
                SoundTweaks.setHtcAudioRate();

                SoundTweaks.applyPowerSaving();
                SoundTweaks.enable192kOutput();

            }

            prefsEditor.putBoolean("switchon2", true);
            prefsEditor.putString("it's2","on");
            prefsEditor.putBoolean("switchon3", true);
            prefsEditor.putString("it's3","on");
            prefsEditor.putBoolean("switchon5", true);
            prefsEditor.putString("it's5","on");
            prefsEditor.putBoolean("switchon4", true);
            prefsEditor.putString("it's4","on");
        prefsEditor.putBoolean("AIBool", true);
            prefsEditor.putBoolean("switchon10", true);
            prefsEditor.putString("bt_p","yes");
            prefsEditor.putBoolean("switchon", true);
            prefsEditor.putString("it's","on");
            prefsEditor.putBoolean("switchon9", false);
            prefsEditor.putString("it's9","off");
            prefsEditor.putBoolean("switchon6", false);
            prefsEditor.putString("it's6","off");
            prefsEditor.putBoolean("switchon7", false);
            prefsEditor.putString("it's7","off");
            prefsEditor.putBoolean("switchon8", false);
            prefsEditor.putString("it's8","off");
            prefsEditor.apply();
            SoundTweaks.applyOutputSettings(
                    this,
                    "resample", "192000",
                    "bit", "32",
                    "textstring", "Current Sound Output: 32bit 192Khz");
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);

            Toast.makeText(this, "Balanced profile enabled!", Toast.LENGTH_LONG).show();
        }

    /**
     * Lightest profile: only the sample rate converter, power saving and 192k output are applied;
     * switchon3, switchon4 and switchon10 stay on while every other switch is set off.
     */
    private void applyBatteryProfile() {
        SoundTweaks.requestBriefAudioFocus(this);

            if (DeviceSupport.isSupported()) {
                SoundTweaks.setSampleRateConverter();

                SoundTweaks.applyPowerSaving();
                SoundTweaks.enable192kOutput();
            }

            prefsEditor.putBoolean("switchon3", true);
            prefsEditor.putString("it's3","on");
            prefsEditor.putBoolean("switchon4", true);
            prefsEditor.putString("it's4","on");
        prefsEditor.putBoolean("AIBool", true);
            prefsEditor.putBoolean("switchon10", true);

            prefsEditor.putString("bt_p","yes");
            prefsEditor.putBoolean("switchon2", false);
            prefsEditor.putString("it's2","off");
            prefsEditor.putBoolean("switchon5", false);
            prefsEditor.putString("it's5","off");
            prefsEditor.putBoolean("switchon", false);
            prefsEditor.putString("it's","off");
            prefsEditor.putBoolean("switchon9", false);
            prefsEditor.putString("it's9","off");
            prefsEditor.putBoolean("switchon6", false);
            prefsEditor.putString("it's6","off");
            prefsEditor.putBoolean("switchon7", false);
            prefsEditor.putString("it's7","off");
            prefsEditor.putBoolean("switchon8", false);
            prefsEditor.putString("it's8","off");
            prefsEditor.apply();
            SoundTweaks.applyOutputSettings(
                    this,
                    "resample", "192000",
                    "bit", "32",
                    "textstring", "Current Sound Output: 32bit 192Khz");
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);

            Toast.makeText(this, "Battery profile enabled!", Toast.LENGTH_LONG).show();
        }
    /**
     * Opens prefs lazily because it can be called before onCreate has set the field; returns -1
     * when no preset has ever been saved.
     */
    private int getSelectedPreset() {

        if(prefs == null){
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return prefs.getInt("SelectedItem", -1);
    }
    /**
     * Reports true as soon as either engine library exists in any of the system or vendor soundfx
     * folders; it only checks that the file exists, not that it loads.
     */
    public static boolean isEngineInstalled(){
        String[] libNames = { "/system/lib/soundfx/libxtrememusicengine.so",
                "/system/vendor/lib/soundfx/libxtrememusicengine.so",
                "/vendor/lib/soundfx/libxtrememusicengine.so",
                "/system/lib/soundfx/libxtrememusicfx.so",
                "/system/vendor/lib/soundfx/libxtrememusicfx.so",
                "/vendor/lib/soundfx/libxtrememusicfx.so"};

        for (String libName: libNames) {
            if (new File(libName).exists()){
                return true;
            }
        }
        return false;
    }
    /**
     * Matches the service by its fully qualified class name against every entry the
     * ActivityManager returns; the Integer.MAX_VALUE limit asks for the whole list.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    /**
     * getPackageInfo throws NameNotFoundException for a missing package, so the exception is how
     * absence is detected; a missing package is logged and returns false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("ERROR", "package not found");
            return false;
        }

    }

    /**
     * Registered for headset plug and both Bluetooth ACL actions; only the "state" extra is read,
     * and getInt returns 0 when that extra is absent, so the Bluetooth broadcasts report false.
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Broadcasts without extras are ignored rather than treated as unplugged.
            if (extras == null) {
                return;
            }
            // For headset plug, state 1 means plugged in and 0 means unplugged.
            int state = extras.getInt("state");
            onHeadsetStateChanged(state == 1);
        }
    };

    public void onHeadsetStateChanged(boolean boolHeadset) { }

    /**
     * Saves the selected preset to the shared preferences.
     */
    private void saveSelectedPreset(int selectedPreset) {

        // prefs may still be null when called before onCreate, so it is fetched here; the editor
        // is then replaced, and later profile writes go through this new editor.
        if(prefs == null){
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        prefsEditor = prefs.edit();
        prefsEditor.putInt("SelectedItem", selectedPreset);
        prefsEditor.apply();
    }

    /**
     * Maps each bottom navigation item to a new fragment instance and swaps it into the container;
     * returning false for unknown items leaves the current selection unchanged.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Fragment fragment = null;

            switch (item.getItemId()) {
                case R.id.navigation_home:
                    fragment = SoundSettingsFragment.newInstance("", "");
                    break;
                case R.id.navigation_notifications:
                    fragment = LosslessFragment.newInstance("", "");
                    break;
                case R.id.navigation_sms:
                    fragment = HiResFragment.newInstance("", "");
                    break;
                default:
                    return false;
            }

            // Every tab change goes through switchFragment, which adds it to the back stack, so
            // Back returns to the previous tab's fragment.
            switchFragment(fragment);
            return true;
        }
    };
    /**
     * Runs on every tap in the list, so the choice is saved immediately and stays saved even if
     * the dialog is then cancelled; only Select applies it.
     */
    DialogInterface.OnClickListener presetChoiceListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int index) {
            // update selected preset
            saveSelectedPreset(index);
            selectedPresetIndex = index;
        }
    };

    /**
     * Listener for confirm dialog button
     */
    DialogInterface.OnClickListener presetConfirmListener = new DialogInterface.OnClickListener() {
        // Turns the index into a profile name, then the name into a profile method; the indices
        // follow the order of the profile_array entries, because setSingleChoiceItems reports list
        // positions.
        public void onClick(DialogInterface dialog, int id) {
            // Starts empty so any index outside 0 to 4 matches no branch below; for example,
            // pressing Select with nothing checked leaves selectedPresetIndex at -1 and applies
            // nothing.
            currentProfile = "";
            if (selectedPresetIndex == 0) {
                currentProfile = "Disabled";
            }else if (selectedPresetIndex == 1){
                currentProfile = "Sound Quality Prefered";
            }
            else if (selectedPresetIndex == 2) {
                currentProfile = "Balanced";

            } else if (selectedPresetIndex == 3) {
                currentProfile = "Bass Prefered";

            } else if (selectedPresetIndex == 4) {
                currentProfile = "Battery Prefered";

            }

            // Index 0 maps to "Disabled", which resets every switch instead of applying a profile.
            if (currentProfile.equals("Disabled")) {
                resetAllSwitches();
            }

            else if (currentProfile.equals("Sound Quality Prefered")) {

                applySoundQualityProfile();
            }

            else if (currentProfile.equals("Bass Prefered")) {

                applyBassProfile();
            } else if (currentProfile.equals("Balanced")) {

                applyBalancedProfile();
            } else if (currentProfile.equals("Battery Prefered")) {

                applyBatteryProfile();
            }

        }
    };

    /**
     * Like the balanced profile, but without power saving and with carBool on and switchon4 off;
     * output is 192000 Hz and 32 bit.
     */
    public void applyBassProfile() {
        SoundTweaks.requestBriefAudioFocus(this);
        if (DeviceSupport.isSupported()) {
            SoundTweaks.setPcmResampler();
            SoundTweaks.setSampleRateConverter();
            SoundTweaks.setHtcAudioRate();

            SoundTweaks.enable192kOutput();

        }

        prefsEditor.putBoolean("switchon2", true);
        prefsEditor.putString("it's2", "on");
        prefsEditor.putBoolean("switchon3", true);
        prefsEditor.putString("it's3", "on");
        prefsEditor.putBoolean("switchon5", true);
        prefsEditor.putString("it's5", "on");


        prefsEditor.putBoolean("carBool", true);
        prefsEditor.putBoolean("switchon4", false);
        prefsEditor.putString("it's4", "off");
        prefsEditor.putBoolean("AIBool", true);

        prefsEditor.putBoolean("switchon10", true);
        prefsEditor.putString("bt_p", "yes");
        prefsEditor.putBoolean("switchon", true);
        prefsEditor.putString("it's", "on");


        prefsEditor.putBoolean("switchon9", false);
        prefsEditor.putString("it's9", "off");
        prefsEditor.putBoolean("switchon6", false);
        prefsEditor.putString("it's6", "off");
        prefsEditor.putBoolean("switchon7", false);
        prefsEditor.putString("it's7", "off");
        prefsEditor.putBoolean("switchon8", false);
        prefsEditor.putString("it's8", "off");
        prefsEditor.apply();
        SoundTweaks.applyOutputSettings(
                this,
                "resample", "192000",
                "bit", "32",
                "textstring", "Current Sound Output: 32bit 192Khz");
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);

        Toast.makeText(this, "Bass prefered profile enabled!", Toast.LENGTH_LONG).show();

    }

    /**
     * Turns every switch and AIBool off and sets "bt_p" to "no", but still sets carBool to true;
     * output returns to the same 96000 Hz, 24 bit values that onCreate and onResume use as
     * defaults.
     */
    public void resetAllSwitches() {
        prefsEditor.putBoolean("switchon2", false);
        prefsEditor.putString("it's2", "off");
        prefsEditor.putBoolean("switchon3", false);
        prefsEditor.putString("it's3", "off");
        prefsEditor.putBoolean("switchon5", false);
        prefsEditor.putString("it's5", "off");


        prefsEditor.putBoolean("switchon4", false);
        prefsEditor.putString("it's4", "off");
        prefsEditor.putBoolean("AIBool", false);

        prefsEditor.putBoolean("switchon10", false);
        prefsEditor.putString("bt_p", "no");
        prefsEditor.putBoolean("switchon", false);
        prefsEditor.putString("it's", "off");


        prefsEditor.putBoolean("switchon9", false);
        prefsEditor.putString("it's9", "off");
        prefsEditor.putBoolean("switchon6", false);
        prefsEditor.putString("it's6", "off");
        prefsEditor.putBoolean("switchon7", false);
        prefsEditor.putString("it's7", "off");
        prefsEditor.putBoolean("carBool", true);
        prefsEditor.putBoolean("switchon8", false);
        prefsEditor.putString("it's8", "off");
        prefsEditor.apply();
        // Unlike the profile methods, it requests no audio focus and calls no device tweaks; it
        // only rewrites preferences and the output settings.
        SoundTweaks.applyOutputSettings(
                this,
                "resample", "96000",
                "bit", "24",
                "textstring", "Current Sound Output: 24bit 96Khz");
        // Restarts the activity without animation so the reset values are read again on start.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);

        Toast.makeText(this, "All switches have been resetted!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Confirming stops everything: sets the exit flag, removes the headset notification, stops
     * BackgroundService, then ends the process with System.exit(0).
     */
    public void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.exit_title);
        builder.setMessage(R.string.exit_content);

        builder.setPositiveButton("ok", new
                DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int which){
                        exitRequested = true;

                        // Uses the static appContext, so onCreate must have run at least once
                        // before this can be confirmed.
                        NotificationManager notificationManager = (NotificationManager) (appContext.getSystemService(Context.NOTIFICATION_SERVICE));
                        notificationManager.cancel(HeadsetNotificationReceiver.notificationId);
                        Intent serviceIntent = new Intent(MainActivity.this, BackgroundService.class);
                        stopService(serviceIntent);
                        finish();
                        System.exit(0);

                    }
                });

        builder.show();

    }

    /**
     * Not cancelable and has only one button, so the only way out is to kill the process.
     */
    public void showLicenseFailedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.licencse_failed);
        builder.setMessage(R.string.license_failed_text);

        // Set up the buttons
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Killing its own pid ends the process at once; System.exit(1) after it only runs
                // if the kill has not taken effect yet.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }});


        builder.setCancelable(false);

        builder.show();
    }
    /**
     * Shown to free users who pick the preset menu item; Learn more opens the donate dialog, and
     * Cancel only closes this dialog.
     */
    public void showProDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.pro_name);
        builder.setMessage(R.string.pro_dialog);

        // Set up the buttons
        builder.setPositiveButton (R.string.learn_more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFragment dialogFragment = new DonateDialogFragment();
                dialogFragment.show(getFragmentManager(), "donateDialogue");

            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        builder.setCancelable(false);

        builder.show();

    }

    /**
     * Replaces whatever is in R.id.container and records the change on the back stack.
     */
    public void switchFragment(Fragment fragment) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Starts SettingsActivity by class name string, so renaming that class also needs this string
     * changed.
     */
    public void openSettings() {
        Intent i = new Intent();
        i.setClassName(this, "xmc.androidexpert35.com.xtrememusicchecker.SettingsActivity");
        startActivity(i);
    }

    /**
     * The checked item comes from the saved preset, and -1 leaves no entry checked;
     * presetChoiceListener saves each tap and presetConfirmListener applies it on Select.
     */
    public void showPresetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Your Sound Preset");

        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Select", presetConfirmListener);
        String[] items = getResources().getStringArray(R.array.profile_array);
        selectedPresetIndex = getSelectedPreset();
        builder.setSingleChoiceItems(items, selectedPresetIndex, presetChoiceListener);
        builder.show();
    }

    /**
     * Undoes the registrations made in onResume, so the receiver only runs while the activity is
     * in the foreground.
     */
    protected void onPause() {
        super.onPause();
        unregisterReceiver(headsetReceiver);
    }

    /**
     * The same receiver object is registered once for each of three actions; the preference reads
     * below refresh the statics after a profile restart or a return from settings.
     */
    protected void onResume() {
        super.onResume();
        IntentFilter plugIntent = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, plugIntent);

        IntentFilter btConnectedIntent = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(headsetReceiver, btConnectedIntent);
        IntentFilter btDisconnectedIntent = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(headsetReceiver, btDisconnectedIntent);


        // prefs is set in onCreate, which always runs before the first onResume, so it is not null
        // here.
        sampleRate = prefs.getString("resample","96000");
        bitDepth = prefs.getString("bit","24");

        btPreference = prefs.getString("bt_p", "no");

        // Pushes the saved output label into SoundSettingsFragment's static field, defaulting to
        // the 24-bit 96 kHz text.
        SoundSettingsFragment.currentOutputText = prefs.getString("textstring","Current Sound Output: 24bit 96Khz");

    }

    /**
     * Runs in order: layout, pro check, preferences, system bar styling, custom action bar,
     * background service start, app shortcut, saved output values, the first fragment, engine
     * status strings, and finally the installer check for pro users.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = getApplicationContext();

        PackageManager packageManager = getPackageManager();
       // isPro must be set before edition, the thanks dialog, the action bar title and the
       // installer check below, since all of them read it.
       isPro = isPackageInstalled(proPackageName, packageManager);


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();


        edition = isPro ? "Pro" : getString(R.string.free);
        // Pro users see the thanks dialog; showProThanksDialog itself makes sure it appears only
        // once.
        if(isPro)
        {
            showProThanksDialog();
        }

        // On Android O and later, asks for a light navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // Outside night mode, the status bar uses dark icons; the existing flags are ORed in so
        // the navigation bar flag set above is kept.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES){
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The action bar shows only the custom layout, whose name view then shows the Pro or Free
        // title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); //Enable CustomView in ActionBar

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_action_bar);//Assign custom ActionBar contents using layoutid

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//Make the background of the actionbar Transparent
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.name);
        title.setText(isPro ? "XTREMEMusic™ Pro" : "XTREMEMusic™ Free");

        bottomNavigation = findViewById(R.id.bottom_navigation);
        DeviceSupport.isSupported();
        // The service is started only when it is not already listed as running; Android O and
        // later require startForegroundService when starting from here.
        if (!isServiceRunning(BackgroundService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, BackgroundService.class));
            } else {
                startService(new Intent(this, BackgroundService.class));
            }
        }
        // Publishes one dynamic launcher shortcut that opens SettingsActivity, replacing any
        // dynamic shortcuts set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { // Android 7.1
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { // Android 7.1
                shortcutManager.setDynamicShortcuts(Arrays.asList(
                        new ShortcutInfo.Builder(this, "second_shortcut")
                                .setShortLabel(getString(R.string.update_short))
                                .setLongLabel(getString(R.string.update_long))
                                .setIcon(Icon.createWithResource(this, R.drawable.levels))
                                .setIntents(new Intent[] { new Intent(Intent.ACTION_MAIN, Uri.EMPTY,
                                        this, SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

                                }).build()));
            }
        }

        sampleRate = prefs.getString("resample","96000");
        bitDepth = prefs.getString("bit","24");



        // Restores the exit flag from the "isExit" preference, defaulting to false.
        exitRequested = prefs.getBoolean("isExit", false);

        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // Shows the first tab's fragment on start; it is added to the back stack like any other
        // switch.
        switchFragment(SoundSettingsFragment.newInstance("", ""));

        //DriverSpecs interface

        if (isEngineInstalled() ) {
            // Both branches set the same engine, effect and mode strings; only engineInstalled
            // differs, the localized yes or the literal "no".
            engineStatus = getString(R.string.yes);
            effectStatus = getString(R.string.yes);
            engineMode = getString(R.string.normal);
            engineInstalled = getString(R.string.yes);
        } else {
            engineStatus = getString(R.string.yes);
            effectStatus = getString(R.string.yes);
            engineMode = getString(R.string.normal);
            engineInstalled = "no";

        }

        if(isPro) {
            // For pro users, a missing installer package name or one other than the Play Store
            // package opens the license failed dialog, which ends the process when confirmed.
            String installerPackageName = getPackageManager().getInstallerPackageName(proPackageName);

            if (installerPackageName == null || !installerPackageName.equals("com.android.vending")){
            Log.d("MainActivity","App has been hacked");
            showLicenseFailedDialog();
            return;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Pro users never see the donate menu item.
        if (isPro) {
            MenuItem donateItem = menu.findItem(R.id.action_donate);
            donateItem.setVisible(false);
        }
        return true;
    }

    /**
     * Loading is asynchronous: the result reaches mInterstitialAd only later, in onAdLoaded, and a
     * failure clears it.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i("MainActivity", loadAdError.getMessage());
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Full screen callbacks are attached right after loading, so an ad that is shown
                // later already has them.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    // Clearing the reference when the ad shows means each loaded ad is shown at
                    // most once.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Shows only an ad that has already finished loading; otherwise it logs and does nothing.
     */
    public void showInterstitialAd() {
        // Show the ad if it's ready, otherwise only log it.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        // For free users, a load starts and show runs right away; because the load finishes later,
        // show uses whatever ad an earlier load stored, if any, and the settings screen opens
        // either way.
        if (id == R.id.action_settings) {
            if (!isPro) {
                loadInterstitialAd();
                showInterstitialAd();
            }

            openSettings();
            return true;
        }
        if (item.getItemId() == R.id.action_about) {
            if (!isPro) {
                loadInterstitialAd();
                showInterstitialAd();
            }
            Intent i = new Intent();
            i.setClassName(this, "xmc.androidexpert35.com.xtrememusicchecker.Aboutactivity");
            startActivity(i);
            return true;
        }
        if (id == R.id.action_donate) {
            DialogFragment dialogFragment = new DonateDialogFragment();
            dialogFragment.show(getFragmentManager(), "donateDialogue");
            return true;
        }
        if (id == R.id.action_status) {
            showStatusDialog();
            return true;

        }
        // Presets are a pro feature; free users get the pro dialog instead.
        if (id == R.id.action_preset) {
            if (isPro) {
                showPresetDialog();
            } else {
                showProDialog();
            }
            return true;
        }

        if (id == R.id.action_exit) {
            showExitDialog();
            return true;
        }
        if (id == R.id.action_gplus) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/developer"));
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_telegram) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/join/group"));
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_help) {
            DialogFragment dialogFragment2 = new HelpDialogFragment();
            dialogFragment2.show(getFragmentManager(), "helpdialog");
            return true;
        }

        // Unhandled items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class so the framework can rebuild it without an outer instance; it uses the
     * platform DialogFragment, so it is shown with getFragmentManager().
     */
    public static class DonateDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Donate & Support me!");
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // The layout's text view is filled with the prodialog_text resource parsed as HTML.
            View view = inflater.inflate(R.layout.prodialog, null);
            TextView tv = view.findViewById(R.id.text_pro);
            tv.setText(Html.fromHtml(getString(R.string.prodialog_text)));

            builder.setView(view);

            builder.setNegativeButton (R.string.no_thanks, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            // Ok opens the pro package's store listing in a viewer; No thanks only dismisses.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=androidexpert35.com.xtrememusicpro"));
                    startActivity(intent);
                }
            });
            return builder.create();
        }
    }

    /**
     * Uses its own preferences file, separate from the default one, for the shown flag; the flag
     * is saved right after show, so the dialog appears once even if it is dismissed without
     * pressing OK.
     */
    public void showProThanksDialog(){
        SharedPreferences prefs = getSharedPreferences("newpref3", Context.MODE_PRIVATE);
        boolean thanksShown = prefs.getBoolean("dialog4", false);
        if(!thanksShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.purchase_thanks);
            builder.setMessage(R.string.pro_features);

            builder.setPositiveButton("OK", null);
            builder.show();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("dialog4", true);
            editor.apply();
        }
    }
    /**
     * Static nested dialog that shows the faq resource as HTML inside the help layout, with a
     * single Ok button that only dismisses.
     */
    public static class HelpDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("F.A.Q.");
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View view = inflater.inflate(R.layout.help, null);
            TextView tv = view.findViewById(R.id.text_help);
            tv.setText(Html.fromHtml(getString(R.string.faq)));
            builder.setView(view);

            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            return builder.create();
        }
    }


    /**
     * Builds the status text from the static fields set in onCreate and onResume; if a profile
     * restart has not yet happened they hold the last values read.
     */
    public void showStatusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.staus_name);

        // Arguments are passed in this fixed order, so they must match the placeholders of the
        // driver_status string resource; the eleven values include edition, btPreference and the
        // output bit depth and sample rate.
        String message = String.format(getResources().getString(R.string.driver_status),
                appVersion,
                buildVersion,
                releaseDate,
                edition,
                effectStatus,
                btPreference,
                engineMode,
                engineInstalled,
                engineStatus,
                bitDepth,
                sampleRate);

        // The formatted string is parsed as HTML, so markup in the resource is rendered in the
        // dialog.
        builder.setMessage(Html.fromHtml(message));

        builder.show();

    }

}
