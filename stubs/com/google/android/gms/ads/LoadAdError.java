// Stand-in for the ads SDK's load error: no ad server here, so every load ends in one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
