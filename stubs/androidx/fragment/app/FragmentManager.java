// Stand-in for AndroidX's FragmentManager: shows one page a container, and keeps the pages before
// on a back stack.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class FragmentManager {

    /** One entry a transaction kept on the back stack: the container and the page it showed. */
    private static final class BackStackEntry {
        final int containerId;
        final Fragment previous;

        BackStackEntry(int containerId, Fragment previous) {
            this.containerId = containerId;
            this.previous = previous;
        }
    }

    private final Activity activity;
    private final Deque<BackStackEntry> backStack = new ArrayDeque<>();
    private final Map<Integer, Fragment> shown = new HashMap<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void replace(int containerId, Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            backStack.push(new BackStackEntry(containerId, shown.get(containerId)));
        }
        fragment.activity = activity;
        // Only onCreate and onCreateView run here; AndroidX also drives onAttach, onStart,
        // onResume and the teardown callbacks.
        fragment.onCreate(null);
        show(containerId, fragment);
    }

    /** Returns to the page before the last transaction kept on the back stack; false when none. */
    public boolean popBackStack() {
        // Pops at once and reports it, like AndroidX's popBackStackImmediate; its popBackStack
        // returns nothing and pops asynchronously.
        BackStackEntry entry = backStack.poll();
        if (entry == null) {
            return false;
        }
        show(entry.containerId, entry.previous);
        return true;
    }

    private void show(int containerId, Fragment fragment) {
        ViewGroup container = activity.findViewById(containerId);
        container.removeAllViews();
        shown.put(containerId, fragment);
        if (fragment != null) {
            View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
            if (view != null) {
                container.addView(view);
            }
        }
    }
}
