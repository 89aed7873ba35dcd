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

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Starts an activity from the host. */
    public void startActivity(Intent intent) {
        // Throws NullPointerException until a FragmentManager attaches it, where AndroidX throws
        // IllegalStateException.
        activity.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
