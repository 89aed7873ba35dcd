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

    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    public void setDisplayShowCustomEnabled(boolean show) {
        bar.setDisplayShowCustomEnabled(show);
    }

    /** Inflates the custom view from a layout. */
    public void setCustomView(int layoutId) {
        bar.setCustomView(layoutId);
    }

    public void setBackgroundDrawable(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public View getCustomView() {
        return bar.getCustomView();
    }
}
