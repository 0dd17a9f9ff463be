/*
 * Stand-in for the Google Mobile Ads banner, which no registry here serves. It loads and shows no
 * ad: it is an empty frame, as a banner is before its ad arrives, that writes each call to
 * android.util.Log under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "Ads";

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored here, while the real banner uses the size to lay out and request its ad.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "load " + adUnitId + " for test devices " + request.getTestDevices());
    }

    public void resume() {
        Log.i(TAG, "resume " + adUnitId);
    }

    public void pause() {
        Log.i(TAG, "pause " + adUnitId);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + adUnitId);
    }
}
