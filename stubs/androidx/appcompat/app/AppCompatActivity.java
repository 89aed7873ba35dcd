// Stand-in for AndroidX AppCompat's AppCompatActivity, which no registry here serves: an Activity
// with the members that the app calls, on the platform action bar and views.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private final FragmentManager fragmentManager = new FragmentManager(this);

    /** The support action bar, over the platform one. */
    public ActionBar getSupportActionBar() {
        // Never null here, unlike AppCompat, which returns null without an action bar.
        return new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public void onBackPressed() {
        if (!fragmentManager.popBackStack()) {
            super.onBackPressed();
        }
    }
}
