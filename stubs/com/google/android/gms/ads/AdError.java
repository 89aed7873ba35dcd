// Stand-in for the ad service's AdError (Play Services ads, which no registry here serves).
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
