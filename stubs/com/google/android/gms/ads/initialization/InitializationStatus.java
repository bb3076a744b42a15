// Stand-in for the ads SDK's initialization status: no ad service here, it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
