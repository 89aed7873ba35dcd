/*
 * Builds a second settings page of four switches, each stored in the default SharedPreferences
 * under "switchon3", "switchon4", "switchon6" or "switchon9" plus a matching "it's…" string.
 * Because HiResFragment uses the same preference file, the key numbers of the two pages must stay
 * distinct. Each switch is filled from its stored value before its listener is attached. Turning
 * one on writes prefs, requests brief audio focus, runs a SoundTweaks routine on devices
 * DeviceSupport reports as supported (the DSD switch runs none) and shows a dialog. Turning one
 * off writes prefs, requests focus and shows the disabled dialog. Every switch is disabled for
 * non-pro users, and the DSP switch also when a vendor library file is absent.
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

import java.io.File;

public class LosslessFragment extends Fragment {
    private String firstArg;
    private String secondArg;

    public boolean losslessOn;
    public boolean powerManagerOn;
    public boolean dspOn;
    public boolean dsdOn;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    public static Switch losslessSwitch;
    public static Switch powerManagerSwitch;
    public static Switch dspSwitch;
    public static Switch dsdSwitch;
    public TextView losslessDesc;
    public TextView powerManagerDesc;
    public TextView dspDesc;
    /**
     * Checks each listed path with File.exists and stops at the first match. It returns true if
     * any file is present and false if none is, including when the list is empty.
     */
    public boolean hasAdrenoUtils (){
        boolean has = false;
        String[] libs = new String[]{
                "/system/vendor/lib/libadreno_utils.so",
        };

        for(String lib : libs) {
            File file = new File(lib);
            if(file.exists()==true) {
                has =  true;
                break;
            }
        }
        return has;
    }
    public LosslessFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings as "param1" and "param2", which onCreate reads back into firstArg and
     * secondArg.
     */
    public static LosslessFragment newInstance(String param1, String param2) {
        LosslessFragment fragment = new LosslessFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty listener makes "ok" a plain dismiss.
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


        View view = inflater.inflate(R.layout.fragment_three, container, false);


        // One editor is shared by all four listeners. Each branch calls apply before any follow-up
        // work.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();


        losslessSwitch = view.findViewById(R.id.switch4);
        losslessDesc = view.findViewById(R.id.textView8);
        // Disabled for non-pro users but still set from the stored value, so a saved true stays
        // checked.
        if(!MainActivity.isPro){
            losslessSwitch.setEnabled(false);
        }
        losslessDesc.setText(R.string.lossless_desc);
        losslessOn = prefs.getBoolean("switchon3", false);

        // Set before the listener is attached, so restoring saved state triggers no handler,
        // audio-focus request or dialog.
        losslessSwitch.setChecked(losslessOn);

        losslessSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            prefsEditor.putBoolean("switchon3", true);
                            prefsEditor.putString("it's3", "on");
                            prefsEditor.apply();
                            Log.i(SoundTweaks.logTag, "Effect applied successfully");
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            // Only the SoundTweaks call is device-gated. The preferences and
                            // dialog are updated on every device.
                            if (DeviceSupport.isSupported()) {

                                SoundTweaks.setPcmResampler();
                            }
                            showEffectAppliedDialog();

                        } else {
                            prefsEditor.putBoolean("switchon3", false);
                            prefsEditor.putString("it's3", "off");
                            prefsEditor.apply();
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);

                            showEffectDisabledDialog();
                        }

                    }
                });

        powerManagerSwitch = view.findViewById(R.id.switch5);
        powerManagerDesc = view.findViewById(R.id.textView9);
        if(!MainActivity.isPro){
            powerManagerSwitch.setEnabled(false);
        }
        powerManagerDesc.setText(R.string.power_manager_desc);
        powerManagerOn = prefs.getBoolean("switchon4", false);

        powerManagerSwitch.setChecked(powerManagerOn);

        powerManagerSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            prefsEditor.putBoolean("switchon4", true);
                            prefsEditor.putString("it's4", "on");
                            prefsEditor.apply();
                            Log.i(SoundTweaks.logTag, "Effect applied successfully");
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            if (DeviceSupport.isSupported()) {

                                // As with the other switches, only the on branch calls a
                                // SoundTweaks routine.
                                SoundTweaks.applyPowerSaving();
                            }
                            showEffectAppliedDialog();

                        } else {
                            prefsEditor.putBoolean("switchon4", false);
                            prefsEditor.putString("it's4", "off");
                            prefsEditor.apply();
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);

                            showEffectDisabledDialog();
                        }

                    }
                });



        dspSwitch = view.findViewById(R.id.switch10);
           dspDesc = view.findViewById(R.id.textView16);
        // The two checks are independent and each can only disable the switch. A pro user without
        // the library file gets a disabled switch labelled "(Not Supported)". A non-pro user with
        // the file gets a disabled switch with its normal label.
        if(!hasAdrenoUtils()){
            dspSwitch.setText("Qualcomm Hexagon DSP Enhancer™ (Not Supported)");
            dspSwitch.setEnabled(false);
        }
           if(!MainActivity.isPro){
               dspSwitch.setEnabled(false);
           }
           dspDesc.setText(R.string.DSP_desc);
           dspOn = prefs.getBoolean("switchon6", false);

           // A stored true is still shown as checked even when the switch was disabled above.
           dspSwitch.setChecked(dspOn);

        dspSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            prefsEditor.putBoolean("switchon6", true);
                            prefsEditor.putString("it's6", "on");
                            prefsEditor.apply();
                            Log.i(SoundTweaks.logTag, "Effect applied successfully");
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                            if (DeviceSupport.isSupported()) {

                                // Reached only when the user could toggle the switch, which
                                // requires both pro status and the library file.
                                SoundTweaks.enableHighPerfMode();
                            }
                            showEffectAppliedDialog();

                        } else {
                            prefsEditor.putBoolean("switchon6", false);
                            prefsEditor.putString("it's6", "off");
                            prefsEditor.apply();
                            SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);

                            showEffectDisabledDialog();
                        }


                    }
                });


        // The DSD switch has no description view, unlike the other three.
        dsdSwitch = view.findViewById(R.id.switch_dsd);

        if (!MainActivity.isPro) {
            dsdSwitch.setEnabled(false);
        }
        dsdOn = prefs.getBoolean("switchon9", false);

        dsdSwitch.setChecked(dsdOn);

        dsdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Neither branch calls a SoundTweaks routine besides the audio-focus request. The
                // switch only records its state and shows the matching dialog.
                if (isChecked) {
                    prefsEditor.putBoolean("switchon9", true);
                    prefsEditor.putString("it's9", "on");
                    prefsEditor.apply();
                    Log.i(SoundTweaks.logTag, "Effect applied successfully");

                    SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);

                    showEffectAppliedDialog();
                } else {
                    prefsEditor.putBoolean("switchon9", false);
                    prefsEditor.putString("it's9", "off");
                    prefsEditor.apply();
                    SoundTweaks.requestBriefAudioFocus(MainActivity.appContext);
                    showEffectDisabledDialog();

                }

            }
        });



        // The returned view holds the four switches whose references were also stored in the
        // static fields above.
        return view;

    }


}
