// Stand-in for AndroidX's Fragment, which no registry here serves: a page whose view its
// FragmentManager puts into the activity's container.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private Bundle arguments;
    Activity activity;

    /** Sets the arguments. */
    public void s1(Bundle args) {
        arguments = args;
    }

    /** The arguments. */
    public Bundle o() {
        return arguments;
    }

    /** The host activity. */
    public Activity i() {
        return activity;
    }

    /** Starts an activity from the host. */
    public void A1(Intent intent) {
        activity.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
