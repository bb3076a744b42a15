// Stand-in for the ad network adapter: no ad service here, the class only keys network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
