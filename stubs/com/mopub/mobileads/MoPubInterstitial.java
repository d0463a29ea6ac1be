// Stand-in for the MoPub SDK: an interstitial that is ready as soon as it is loaded.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    private final String adUnitId;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
    }

    public void destroy() {
        ready = false;
    }
}
