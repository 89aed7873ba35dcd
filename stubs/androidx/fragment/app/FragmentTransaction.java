// Stand-in for AndroidX's FragmentTransaction: a replace, kept on the back stack or not, done when
// committed.
package androidx.fragment.app;

public class FragmentTransaction {

    private final FragmentManager manager;
    private int containerId;
    private Fragment fragment;
    private boolean addToBackStack;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Replaces the page in the container with the fragment. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        this.containerId = containerViewId;
        this.fragment = fragment;
        return this;
    }

    /** Keeps the page before on the back stack. */
    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    public int commit() {
        // Runs at once, unlike AndroidX, where commit schedules the work asynchronously.
        manager.replace(containerId, fragment, addToBackStack);
        return 0;
    }
}
