/*
 * Builds a settings page of five switches for audio output options, each mirrored in the app's
 * default SharedPreferences as a "switchon…" boolean plus an "it's…" string of "on" or "off". Each
 * switch is set from its stored boolean before its listener is attached. A toggle then writes both
 * keys, requests brief audio focus, calls a SoundTweaks routine when DeviceSupport.isSupported()
 * returns true, and shows a dialog. The restorer switch and the Hi-Res switch share the output
 * format: each reads the other's stored flag to decide which resample rate and bit depth to pass
 * to SoundTweaks.applyOutputSettings.
 */
package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import core.device.support.DeviceSupport;

public class HiResFragment extends Fragment {
    private String firstArg;
    private String secondArg;

    /**
     * Hold the stored values read when the view is built. restorerOn is read again inside the
     * Hi-Res switch's off branch, so it can change after creation.
     */
    public boolean restorerOn;
    public boolean upsamplingOn;
    public boolean sampleRateOn;
    public boolean speakerHiResOn;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * These static fields are reassigned every time onCreateView runs, so they point at the
     * switches of the most recently built view.
     */
    public static Switch hiResRestorerSwitch;
    public static Switch sampleRateSwitch;
    public static Switch speakerHiResSwitch;
    public static Switch upsamplingSwitch;
    public static Switch hiResSwitch;

    /**
     * Mirrors the "switchon8" preference. The restorer listener reloads it from prefs before each
     * decision instead of trusting the last value held here.
     */
    public static boolean hiResEnabled;
    public TextView sampleRateDesc;
    public TextView speakerHiResDesc;



    public HiResFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings under "param1" and "param2" in the argument bundle, where onCreate
     * reads them back.
     */
    public static HiResFragment newInstance(String param1, String param2) {
        HiResFragment fragment = new HiResFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The layout is inflated with a null parent because the dialog supplies its own container. A
     * null button listener means "ok" only dismisses the dialog.
     */
    private void showRestorerDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());
        alert.setTitle("XTREMEMusic™ Hi-Res Restorer");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        alert.setView(inflater.inflate(R.layout.retorepro, null));
        alert.setPositiveButton("ok", null);
        alert.show();

    }

    private void showSpeakerHiResWarning() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());
        alert.setTitle(R.string.warning);
        alert.setMessage(R.string.speaker_hires_text);
        alert.setPositiveButton("Ok", null);
        alert.show();

    }

    /**
     * Not cancelable, so the user has to press Ok to leave it.
     */
    private void showHiResDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());
        alert.setTitle(R.string.hr_dialog_tilte);
        alert.setMessage(R.string.hr_dialog_text);
        alert.setPositiveButton("Ok", null);
        alert.setCancelable(false);
        alert.show();

    }
    /**
     * The button listener is empty, so pressing "ok" only closes the dialog.
     */
    public void showEffectAppliedDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());
        alert.setTitle(R.string.effect_applied);
        alert.setMessage(R.string.effect_applied_text);
        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();
    }

    public void showEffectDisabledDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());
        alert.setTitle(R.string.effect_disabled);
        alert.setMessage(R.string.effect_disabled_text);
        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass result is discarded; the fragment returns its own inflated layout
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_two, container, false);


        // A single editor is created per view and shared by every listener below. Each branch
        // calls apply, so later reads through prefs in the same or another listener see the new
        // values at once.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();


        hiResRestorerSwitch = view.findViewById(R.id.switch2);
        // Pro users see a different label; the switch behaves the same either way.
        if (MainActivity.isPro) {
            hiResRestorerSwitch.setText("XTREMEMusic™ Hi-Res Restorer Pro");
        }

        restorerOn = prefs.getBoolean("switchon", false);

        // The switch is checked before its listener is attached, so restoring saved state does not
        // re-run the handler, re-apply settings or pop a dialog.
        hiResRestorerSwitch.setChecked(restorerOn);

        hiResRestorerSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            prefsEditor.putBoolean("switchon", true);
                            prefsEditor.putString("it's", "on");
                            prefsEditor.apply();
                            Log.i(SoundTweaks.logTag, "Effect applied successfully");
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            // The format change is skipped while "switchon8" is true. For example,
                            // if Hi-Res is on and the restorer is switched on, the 384000/32
                            // output set by Hi-Res stays in place and only the restorer dialog
                            // appears.
                            hiResEnabled = prefs.getBoolean("switchon8", false);
                            // The Hi-Res switch already sets its own output format
                            if (!hiResEnabled) {

                                // Arguments come in key/value pairs: rate 192000, bit depth 32,
                                // and the status text. onResume of MainActivity is called directly
                                // afterwards, so it runs with these values already passed.
                                SoundTweaks.applyOutputSettings(getActivity(),"resample",
                                        "192000", "bit", "32",
                                        "textstring", "Current Sound Output: 32bit 192Khz");
                                ((MainActivity) getActivity()).onResume();
                                // Only the SoundTweaks device call is gated. The preference
                                // writes, applyOutputSettings and onResume run on every device.
                                if (DeviceSupport.isSupported()) {

                                    SoundTweaks.enable192kOutput();
                                }
                            }
                            // Shown whether or not the output format was changed above.
                            showRestorerDialog();
                        } else {
                            prefsEditor.putBoolean("switchon", false);
                            prefsEditor.putString("it's", "off");
                            prefsEditor.apply();
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            hiResEnabled = prefs.getBoolean("switchon8", false);
                            // Turning the restorer off drops to 96000 Hz / 24 bit, again only when
                            // Hi-Res is off. Otherwise the Hi-Res format is left alone.
                            if (!hiResEnabled) {

                                SoundTweaks.applyOutputSettings(getActivity(),"resample",
                                        "96000", "bit", "24",
                                        "textstring", "Current Sound Output: 24bit 96Khz");
                                ((MainActivity) getActivity()).onResume();
                                if (DeviceSupport.isSupported()) {

                                    SoundTweaks.resetAudioSettings();
                                }
                            }
                            showEffectDisabledDialog();

                        }

                    }
                });


        sampleRateSwitch = view.findViewById(R.id.switch3);
        sampleRateDesc = view.findViewById(R.id.textView7);
        // Non-pro users get a disabled switch that still shows the stored state, so a saved true
        // stays checked.
        if(!MainActivity.isPro){
            sampleRateSwitch.setEnabled(false);
        }
        sampleRateDesc.setText(R.string.samplerate_desc);
        sampleRateOn = prefs.getBoolean("switchon2", false);

        sampleRateSwitch.setChecked(sampleRateOn);

        sampleRateSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            prefsEditor.putBoolean("switchon2", true);
                            prefsEditor.putString("it's2", "on");
                            prefsEditor.apply();
                            Log.i(SoundTweaks.logTag, "Effect applied successfully");

                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            // Only the on branch calls a SoundTweaks routine. The off branch
                            // clears the preferences, requests focus and shows the disabled
                            // dialog.
                            if (DeviceSupport.isSupported()) {

                                SoundTweaks.setSampleRateConverter();
                            }
                            showEffectAppliedDialog();
                        } else {
                            prefsEditor.putBoolean("switchon2", false);
                            prefsEditor.putString("it's2", "off");
                            prefsEditor.apply();
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            showEffectDisabledDialog();

                        }

                    }
                });



        speakerHiResSwitch = view.findViewById(R.id.switch6);
        speakerHiResDesc = view.findViewById(R.id.textView10);
        if(!MainActivity.isPro){
            speakerHiResSwitch.setEnabled(false);
        }
        speakerHiResDesc.setText(R.string.speakerhr_desc);
        speakerHiResOn = prefs.getBoolean("switchon5", false);

        speakerHiResSwitch.setChecked(speakerHiResOn);

        speakerHiResSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            prefsEditor.putBoolean("switchon5", true);
                            prefsEditor.putString("it's5", "on");
                            prefsEditor.apply();
                            Log.i(SoundTweaks.logTag, "Effect applied successfully");
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            if (DeviceSupport.isSupported()) {

                                SoundTweaks.setHtcAudioRate();
                            }
                            // Turning this on shows a warning instead of the usual applied dialog.
                            showSpeakerHiResWarning();
                        } else {
                            prefsEditor.putBoolean("switchon5", false);
                            prefsEditor.putString("it's5", "off");
                            prefsEditor.apply();
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            showEffectDisabledDialog();

                        }

                    }
                });

        // Unlike the sample-rate and speaker switches, this one is not disabled for non-pro users.
        upsamplingSwitch = view.findViewById(R.id.switch30);
        upsamplingOn = prefs.getBoolean("switchon7", false);

        upsamplingSwitch.setChecked(upsamplingOn);

        upsamplingSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            prefsEditor.putBoolean("switchon7", true);
                            prefsEditor.putString("it's7", "on");
                            prefsEditor.apply();
                            Log.i(SoundTweaks.logTag, "Effect applied successfully");
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            if (DeviceSupport.isSupported()) {

                                SoundTweaks.enableHiResAudio();
                            }
                            showEffectAppliedDialog();
                        } else {
                            prefsEditor.putBoolean("switchon7", false);
                            prefsEditor.putString("it's7", "off");
                            prefsEditor.apply();
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            showEffectDisabledDialog();

                        }

                    }
                });





        // Not gated on pro. Its stored flag "switchon8" is what the restorer listener checks.
        hiResSwitch = view.findViewById(R.id.switch_hr);

        hiResEnabled = prefs.getBoolean("switchon8", false);

        hiResSwitch.setChecked(hiResEnabled);

        hiResSwitch
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                prefsEditor.putBoolean("switchon8", true);
                                prefsEditor.putString("it's8", "on");
                                prefsEditor.apply();
                                Log.i(SoundTweaks.logTag, "Effect applied successfully");
                                // Written unconditionally: 384000 Hz / 32 bit overrides whatever
                                // the restorer chose. The restorer listener defers to this switch
                                // while it is on.
                                SoundTweaks.applyOutputSettings(getActivity(),"resample",
                                        "384000", "bit", "32",
                                        "textstring", "Current Sound Output: 32bit 384Khz");
                                ((MainActivity) getActivity()).onResume();
                                SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);

                                if (DeviceSupport.isSupported()) {

                                    SoundTweaks.enable384kOutput();
                                }
                                // Non-cancelable dialog; see showHiResDialog.
                                showHiResDialog();
                            } else {
                                prefsEditor.putBoolean("switchon8", false);
                                prefsEditor.putString("it's8", "off");
                                prefsEditor.apply();

                                // Fall back to the format chosen by the restorer switch
                                restorerOn = prefs.getBoolean("switchon", false);

                                // The output falls back according to the restorer flag just
                                // reloaded from prefs. With "switchon" false it becomes 96000/24
                                // plus resetAudioSettings on supported devices. With it true it
                                // becomes 192000/32 plus enable192kOutput. Both match what the
                                // restorer listener itself would apply.
                                if (!restorerOn) {
                                    SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                                    SoundTweaks.applyOutputSettings(getActivity(),"resample",
                                            "96000", "bit", "24",
                                            "textstring", "Current Sound Output: 24bit 96Khz");
                                    ((MainActivity) getActivity()).onResume();
                                    if (DeviceSupport.isSupported()) {
                                        SoundTweaks.resetAudioSettings();
                                    }
                                } else {
                                    SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);

                                    if (DeviceSupport.isSupported()) {
                                        SoundTweaks.enable192kOutput();
                                    }
                                    SoundTweaks.applyOutputSettings(getActivity(),"resample",
                                            "192000", "bit", "32",
                                            "textstring", "Current Sound Output: 32bit 192Khz");
                                    ((MainActivity) getActivity()).onResume();
                                }
                                // Shown in both fallback cases.
                                showEffectDisabledDialog();

                            }

                        }
                    });


        return view;
    }
}
