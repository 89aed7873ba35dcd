/*
 * Keeps one boolean in a private preferences file recording whether this is the app's first
 * launch; it reads as true until setFirstTimeLaunch stores false.
 */
package xmc.androidexpert35.com.xtrememusicchecker;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {

	// Shared pref mode
	int PRIVATE_MODE = 0;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	// Shared preferences file name
	private static final String PREF_NAME = "androidhive-welcome";

	private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
	
	public FirstLaunchPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		prefsEditor = prefs.edit();
	}

	public boolean isFirstTimeLaunch() {
		return prefs.getBoolean(IS_FIRST_TIME_LAUNCH, true);
	}

	public void setFirstTimeLaunch(boolean isFirstTime) {
		prefsEditor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
		// commit writes synchronously, so the flag is on disk before this method returns.
		prefsEditor.commit();
	}

}
