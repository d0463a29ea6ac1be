package com.pribetec.series_9apps.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribetec.series_9apps.R;

/**
 * Holds an R.layout.ad_unified row, with its asset views registered on the ad view as
 * AdActivity.populateNativeAdView does.
 */
public class AdmobNativeViewHolder extends RecyclerView.ViewHolder {
    private final UnifiedNativeAdView adView;

    public AdmobNativeViewHolder(View view) {
        super(view);
        adView = (UnifiedNativeAdView) view;
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
