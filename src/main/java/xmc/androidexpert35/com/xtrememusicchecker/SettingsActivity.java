package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

/**
 * Downloads the sound engine: the normal zip or the Magisk one, and with forceReinstall the
 * install dialog after it. FileDownloadTask reads both flags.
 */
public class SettingsActivity extends Activity {

    public static boolean magiskInstall;
    public static boolean forceReinstall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Switch magiskSwitch = findViewById(R.id.magisk_switch);
        final Switch reinstallSwitch = findViewById(R.id.reinstall_switch);
        magiskSwitch.setChecked(magiskInstall);
        reinstallSwitch.setChecked(forceReinstall);
        findViewById(R.id.download_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magiskInstall = magiskSwitch.isChecked();
                forceReinstall = reinstallSwitch.isChecked();
                new FileDownloadTask(SettingsActivity.this).execute();
            }
        });
    }
}
