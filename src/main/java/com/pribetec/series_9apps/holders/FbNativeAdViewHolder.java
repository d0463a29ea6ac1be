/*
 * Caches the asset views of a Facebook native ad row. They are looked up once from the
 * NativeAdLayout root, so binding code can fill them without searching the view tree again.
 */
package com.pribetec.series_9apps.holders;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.pribetec.series_9apps.R;

/**
 * Holds an R.layout.native_adfb_unit row for a Facebook native ad.
 */
public class FbNativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdLayout nativeAdLayout;
    /**
     * Any of these fields is null if the layout lacks the matching id, because findViewById
     * returns null in that case.
     */
    public LinearLayout adChoicesContainer;
    public MediaView adIcon;
    public MediaView mediaView;
    /**
     * The list tests read this text to recognise a Facebook ad row.
     */
    public TextView advertiserName;
    public TextView sponsoredLabel;
    public TextView socialContext;
    public TextView adBody;
    public Button callToAction;

    /**
     * The same NativeAdLayout serves as both the holder's itemView and nativeAdLayout.
     */
    public FbNativeAdViewHolder(NativeAdLayout view) {
        super(view);
        nativeAdLayout = view;
        adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        adIcon = view.findViewById(R.id.native_ad_icon);
        mediaView = view.findViewById(R.id.native_ad_media);
        advertiserName = view.findViewById(R.id.native_advertiser_name);
        sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
        socialContext = view.findViewById(R.id.native_ad_social_context);
        adBody = view.findViewById(R.id.native_ad_body);
        callToAction = view.findViewById(R.id.native_ad_call_to_action);
    }
}
