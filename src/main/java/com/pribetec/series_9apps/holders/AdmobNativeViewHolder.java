/*
 * Wraps a row whose root view must be a UnifiedNativeAdView and hands that view to
 * AdActivity.registerAssetViews once, when the holder is made.
 */
package com.pribetec.series_9apps.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribetec.series_9apps.ads.AdActivity;

/**
 * Holds an R.layout.ad_unified row, its asset views registered on the ad view.
 */
public class AdmobNativeViewHolder extends RecyclerView.ViewHolder {
    private final UnifiedNativeAdView adView;

    public AdmobNativeViewHolder(View view) {
        super(view);
        // The cast throws ClassCastException if the inflated root is any other view type.
        adView = (UnifiedNativeAdView) view;
        AdActivity.registerAssetViews(adView);
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
