/*
 * Builds a settings screen whose switches take their initial state from default shared preferences
 * and write back to them when toggled. onCreateView first loads the sample rate and bit depth into
 * MainActivity's static fields and shows the saved output text. It then wires four switches. The
 * sound mod switch only reacts when turned off, while the AI, Bluetooth and car switches each
 * store a boolean and briefly request audio focus. The Bluetooth switch also writes "bt_p" and
 * calls the host's onResume, so the fragment must sit in a MainActivity.
 */
package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SoundSettingsFragment extends Fragment {

    public TextView btSwitchText;
    public TextView outputText;
    private String param1Value;
    private String param2Value;
    public static String currentOutputText;
    private boolean carEnabled;
    public boolean aiEnabled;
    private SharedPreferences   sharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    public Switch btSwitch;
    public Switch soundModSwitch;
    public Switch aiSwitch;
    public Switch carSwitch;
    /**
     * Static and set from "switchon10" each time the view is created, so other classes can read
     * the state loaded last; toggling the switch updates the preference but not this field.
     */
    public static boolean btSwitchOn;
    private TextView aiSwitchText;

    /**
     * The arguments go into a Bundle so they survive the fragment being recreated; onCreate reads
     * them back by the same keys.
     */
    public static SoundSettingsFragment newInstance(String param1, String param2) {
        SoundSettingsFragment fragment = new SoundSettingsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * OK opens the link through ACTION_VIEW; Cancel only closes the dialog, and in both cases the
     * switch stays unchecked.
     */
    private void showTurnOffDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.turn_off_warning);
        builder.setMessage(R.string.turn_off);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://link.example/qTMvj4"));
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Shown when the sound mod switch is turned off while isEngineInstalled is false; it only
     * informs and changes nothing.
     */
    public void showTurnOffWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.turn_off_warning);
        builder.setMessage(R.string.turn_off_warning_message);
        builder.setPositiveButton("ok", null);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_one, container, false);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = sharedPrefs.edit();
        // These defaults match the default output text read just after, so a fresh install shows
        // one consistent state.
        MainActivity.sampleRate = sharedPrefs.getString("resample", "96000");
        MainActivity.bitDepth = sharedPrefs.getString("bit", "24");
        currentOutputText = sharedPrefs.getString("textstring", "Current Sound Output: 24bit 96Khz");
        outputText = fragView.findViewById(R.id.textView3);
        outputText.setText(currentOutputText);
        soundModSwitch = fragView.findViewById(R.id.switch1);
        // If soundmod is not detected in the system, hide the switch
        // and set explicit message
        if(!MainActivity.isEngineInstalled()) {
            soundModSwitch.setVisibility(View.GONE);
        }
        // The checked state is set before the listener is attached, so this initial value does not
        // open a dialog.
        soundModSwitch.setChecked(MainActivity.isEngineInstalled());

        // Without the engine, the no_soundmod message replaces the output line.
        if(!MainActivity.isEngineInstalled()){
            TextView noSoundModText = fragView.findViewById(R.id.textView4);
            noSoundModText.setText(R.string.no_soundmod);
            noSoundModText.setVisibility(View.VISIBLE);
            outputText.setVisibility(View.GONE);
        }
        soundModSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on does nothing. Inside the off branch, isChecked is already
                // false, so isEngineInstalled alone picks the link dialog or the plain warning.
                if (!isChecked) {
                    // Show turn off dialog
                    if (!isChecked && MainActivity.isEngineInstalled()) {
                        showTurnOffDialog();
                    } else {
                        SoundSettingsFragment.this.showTurnOffWarning();
                    }
                }
            }
        });

        aiSwitchText = fragView.findViewById(R.id.AISwitch_text);
        aiSwitch = fragView.findViewById(R.id.AISwitch);
        // isPro changes only the labels, not what the switch stores.
        if(MainActivity.isPro) {
            aiSwitch.setText(R.string.XMAI_pro);
            aiSwitchText.setText(R.string.AI_text_pro);
        } else {
            aiSwitch.setText(R.string.XMAI);
            aiSwitchText.setText(R.string.AI_text);
        }
        aiEnabled = sharedPrefs.getBoolean("AIBool", false);
        // Restored before the listener is attached, so loading the saved state neither rewrites it
        // nor requests audio focus.
        aiSwitch.setChecked(aiEnabled);
        aiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    prefsEditor.putBoolean("AIBool", true);
                    prefsEditor.apply();
                    Log.i(SoundTweaks.logTag, "Effect applied successfully");
                } else {
                    prefsEditor.putBoolean("AIBool", false);
                    prefsEditor.apply();
                }
                // Transient focus is requested on every toggle and released by SoundTweaks after
                // 300 ms.
                SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
            }
        });

        btSwitch = fragView.findViewById(R.id.BTSwitch);
        btSwitchText = fragView.findViewById(R.id.BTSwitch_text);
        btSwitchText.setText(R.string.bt_about_text);
        btSwitchOn = sharedPrefs.getBoolean("switchon10", false);

        btSwitch.setChecked(btSwitchOn);
        btSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The boolean and the "bt_p" string are staged together and written by a
                    // single apply, so the two keys change together.
                    prefsEditor.putBoolean("switchon10", true);
                    prefsEditor.putString("bt_p", "yes");
                    prefsEditor.apply();
                } else {
                    prefsEditor.putBoolean("switchon10", false);
                    prefsEditor.putString("bt_p", "no");
                    prefsEditor.apply();
                    Log.i(SoundTweaks.logTag, "Effect applied successfully");
                }
                // The cast to MainActivity throws ClassCastException if the fragment is hosted by
                // another activity; onResume is then called directly on the host.
                SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                ((MainActivity) getActivity()).onResume();
            }
        });

        carSwitch = fragView.findViewById(R.id.carSwitch);
        carEnabled = sharedPrefs.getBoolean("carBool", false);
        // Same order as the other switches: the saved value is applied before the listener exists,
        // so it triggers no write.
        carSwitch.setChecked(carEnabled);
        carSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    prefsEditor.putBoolean("carBool", true);
                    prefsEditor.apply();
                    Log.i(SoundTweaks.logTag, "Effect applied successfully");
                } else {
                    prefsEditor.putBoolean("carBool", false);
                    prefsEditor.apply();
                }
                SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
            }
        });

        return fragView;
    }
}
