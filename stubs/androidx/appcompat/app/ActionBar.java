// Stand-in for AndroidX AppCompat's ActionBar: the members that the app chains, on the platform
// action bar.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the display options. */
    public void u(int options) {
        bar.setDisplayOptions(options);
    }

    /** Shows or hides the custom view. */
    public void v(boolean show) {
        bar.setDisplayShowCustomEnabled(show);
    }

    /** Inflates the custom view from a layout. */
    public void s(int layoutId) {
        bar.setCustomView(layoutId);
    }

    /** Sets the background drawable. */
    public void r(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** The custom view. */
    public View i() {
        return bar.getCustomView();
    }
}
