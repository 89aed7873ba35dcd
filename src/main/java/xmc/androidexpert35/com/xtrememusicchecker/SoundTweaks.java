/*
 * Static helpers that change audio and power behaviour by running commands in a root shell, plus
 * two helpers that work without root. Each shell helper starts "su", writes newline-terminated
 * commands to its standard input and flushes after each one, then sends exit, waits for the
 * process and destroys it in finally. IO and interrupt failures are swallowed, so callers never
 * learn whether root was granted or a command worked. requestBriefAudioFocus takes and drops
 * transient audio focus, and applyOutputSettings stores three string preferences at once.
 */
package xmc.androidexpert35.com.xtrememusicchecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.DataOutputStream;
import java.io.IOException;

public class SoundTweaks {

    /**
     * Shared log tag; SoundSettingsFragment logs with it when switches change.
     */
    public static String logTag = "Activation result";

    // Utility stuff
    public static final void resetAudioSettings() {
        // Sets back what enableHighPerfMode, enable192kOutput and enable384kOutput set: 32-bit PCM
        // offload off, both sample-rate properties at 48000, and 0 written to the high_perf_mode
        // file found under /sys/module.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The shell variable DIR exists only inside this su session, so the find and the later
            // echo must go through the same process. If find matches nothing, DIR is empty and the
            // echo fails inside the shell without any error reaching Java.
            os.writeBytes("DIR=$(find /sys/module -name high_perf_mode)\n"); //set dir
            os.flush();
            os.writeBytes("setprop audio.offload.pcm.32bit.enable false\n");
            os.flush();
            // Android treats properties starting with ro. as write-once, so these lines take
            // effect only if the property has not already been set since boot.
            os.writeBytes("setprop ro.audio.samplerate 48000\n");
            os.flush();
            os.writeBytes("setprop ro.audio.pcm.samplerate 48000\n");
            os.flush();
            os.writeBytes("echo 0 > $DIR\n"); //we have $DIR, use it
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            // waitFor blocks the calling thread until the shell has run exit or died.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                // destroy runs whether or not the commands succeeded; when exec itself throws,
                // process is still null and there is nothing to destroy.
                process.destroy();
            }
        }
    }

    // Kernel tweaks
    public static final void enableHighPerfMode() {
        // Uses the same find as resetAudioSettings but writes 1 to the high_perf_mode file;
        // resetAudioSettings writes it back to 0.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("DIR=$(find /sys/module -name high_perf_mode)\n"); //set dir
            os.flush();
            os.writeBytes("echo 1 > $DIR\n"); //we have $DIR, use it
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static final void enableHiResAudio() {
        // Sets two hi-res properties in one session; resetAudioSettings does not reset either of
        // them.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop hires_audio_effect_enabled true\n"); //enable hires audio
            os.flush();
            os.writeBytes("setprop ro.hires_audio 1\n");
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static final void applyPowerSaving() {
        // Writes four power-related properties in one su session; none of them is reset by
        // resetAudioSettings.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop pm.sleep_mode 1\n");
            os.flush();
            os.writeBytes("setprop ro.ril.power_collapse 1\n");
            os.flush();
            os.writeBytes("setprop ro.mot.eri.losalert.delay 1000\n");
            os.flush();
            os.writeBytes("setprop power.saving.mode 1\n");
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    // Resampler
    public static final void setSampleRateConverter() {
        //Set props here
        Process process = null;
        // Selects libsamplerate as the preferred sample-rate converter and sets its quality to
        // best, using two properties in one session.
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop audio.converter.samplerate.preferred libsamplerate\n");
            os.flush();
            os.writeBytes("setprop audio.converter.samplerate.libsamplerate.quality best\n");
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

    }

    public static final void setPcmResampler() {
        Process process = null;
        try {
            // Sets three PCM and ALSA related properties in one su session, with the same write,
            // flush and exit pattern as the other helpers.
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop default.pcm.rate_converter samplerate_best\n");
            os.flush();
            os.writeBytes("setprop ro.sound.alsa snd_pcm\n");
            os.flush();
            os.writeBytes("setprop audio.legacy.postproc true\n");
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    // High sample rate outputs
    public static void enable192kOutput() {
        // Writes the same three properties as enable384kOutput and resetAudioSettings, with 192000
        // and 32-bit offload on; whichever of these runs last leaves its values in place.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop audio.offload.pcm.32bit.enable true\n");
            os.flush();
            os.writeBytes("setprop ro.audio.samplerate 192000\n");
            os.flush();
            os.writeBytes("setprop ro.audio.pcm.samplerate 192000\n");
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static final void setHtcAudioRate() {
        Process process = null;
        try {
            // Properties starting with persist. are kept by Android across reboots, so the 192000
            // rate and 2 channels outlast a restart, unlike the other helpers' settings.
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop persist.htc.audio.pcm.samplerate 192000\n"); //htc audio props
            os.flush();
            os.writeBytes("setprop persist.htc.audio.pcm.channels 2\n");
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static void requestBriefAudioFocus(Context context) {
        // Uses the legacy stream-based requestAudioFocus with a null listener, so this code never
        // hears focus changes. new Handler() binds to the calling thread's Looper, so the caller
        // must be on a thread that has one, such as the main thread.
        final AudioManager mAudioManager = (AudioManager)
                context.getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        mAudioManager.requestAudioFocus(null,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // After 300 ms, focus is abandoned with the same null listener that was used in the
        // request. Each call schedules its own release.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mAudioManager.abandonAudioFocus(null);
            }
        }, 300);
    }

    public static void applyOutputSettings(Context context, String key1, String value1,
                                       String key2, String value2, String key3, String value3) {
        // All three pairs go into one editor and one apply, which updates memory at once and
        // writes to disk in the background. If keys repeat, the later pair wins: with key1 and
        // key3 both "bit", value3 is kept.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

        prefsEditor.putString(key1, value1);
        prefsEditor.putString(key2, value2);
        prefsEditor.putString(key3, value3);
        prefsEditor.apply();
    }

    public static final void enable384kOutput() {
        // The highest of the three rate settings: 384000 on both sample-rate properties with
        // 32-bit offload enabled, in one su session.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("setprop audio.offload.pcm.32bit.enable true\n");
            os.flush();
            os.writeBytes("setprop ro.audio.samplerate 384000\n");
            os.flush();
            os.writeBytes("setprop ro.audio.pcm.samplerate 384000\n");
            os.flush();
            //exit cleanly
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            //TODO: error handling
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
