// Stand-in for the Facebook Audience Network SDK: loads a batch of native ads on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ads.clear();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeAd(context, placementId));
            }
            if (listener != null) {
                listener.onAdsLoaded();
            }
        });
    }

    /** Returns the loaded ads one at a time, then null. */
    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.remove(0);
    }

    public int getUniqueNativeAdCount() {
        return count;
    }

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
