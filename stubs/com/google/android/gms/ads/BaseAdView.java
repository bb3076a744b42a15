// Stand-in for the ads SDK's banner view: no ad server here, so a loaded banner shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseAdView extends View {
    private String adUnitId;
    private AdSize adSize;

    BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No ad shows, so the banner takes no room.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // No ad can be filled, so the view stays empty.
    public void loadAd(AdRequest request) {
    }

    // Nothing is loaded, so there is nothing to release.
    public void destroy() {
    }
}
