// Stand-in for the ads SDK's error: no ad server here, errors are made by the stand-ins.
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
