// Stand-in for the ad service's FullScreenContentCallback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The full-screen content was dismissed. */
    public void a() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The full-screen content was shown. */
    public void d() {
    }
}
