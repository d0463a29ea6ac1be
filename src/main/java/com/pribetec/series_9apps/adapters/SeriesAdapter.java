/*
 * Shows a list in which FavoriteItem series rows and native ads from the AdMob or Facebook SDK
 * share one List<Object>. Each entry's runtime type picks its view type, onCreateViewHolder builds
 * an ad holder or a SeriesViewHolder according to the AppConfig network flags, and
 * onBindViewHolder fills it, sending ads to bindAdmobAd or bindFbAd. Series rows load their own
 * picture URL through Glide. The flags are read again when binding, so they must not change
 * between creating and binding a holder, and ad entries must belong to the network whose flag is
 * checked first.
 */
package com.pribetec.series_9apps.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribetec.series_9apps.R;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.holders.AdmobNativeViewHolder;
import com.pribetec.series_9apps.holders.FbNativeAdViewHolder;
import com.pribetec.series_9apps.holders.SeriesViewHolder;
import com.pribetec.series_9apps.listeners.FavoriteClickListener;
import com.pribetec.series_9apps.models.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Shared with the caller, not copied; sea inserts loaded ads into this same list and then
     * calls the adapter's notify methods.
     */
    List<Object> items;
    /**
     * Passed into each SeriesViewHolder; ad holders never see it.
     */
    FavoriteClickListener listener;
    /**
     * Overwritten on every series-row bind, so it only points at the most recently bound holder,
     * not at any particular row.
     */
    SeriesViewHolder currentHolder;

    public SeriesAdapter(Context context, List<Object> items, FavoriteClickListener listener) {
        this.context=context;
        this.items=items;
        this.listener=listener;
    }

    // 1 marks a native ad entry, 0 a regular item
    @Override
    public int getItemViewType(int position) {
        return (items.get(position) instanceof UnifiedNativeAd||items.get(position) instanceof NativeAd) ? 1 : 0;
    }
    @Override
    public int getItemCount() {
        // Includes ad entries, since they sit in items beside the series rows.
        return items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==1){
            // AdMob wins when both flags are set, and each ad entry is then cast to
            // UnifiedNativeAd at bind time.
            if(AppConfig.adMobEnabled)
                return new AdmobNativeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified,parent,false));
            else if(AppConfig.facebookEnabled){
                NativeAdLayout adView=(NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_adfb_unit,parent,false);

                return new FbNativeAdViewHolder(adView);
            }
        }
        // Also used for ad entries when neither network flag is set; onBindViewHolder then binds
        // nothing into them, as it checks the same flags.
        return new SeriesViewHolder(LayoutInflater.from(context),parent,listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)!=1) {
            currentHolder = (SeriesViewHolder) holder;
            // Every non-ad entry must be a FavoriteItem for this cast.
            FavoriteItem item = (FavoriteItem) items.get(position);
            currentHolder.title.setText(item.getTitle());
            // Logs title and picture URL for each series row bound.
            Log.d("s","recyclerViewHolder.title_textview "+item.getTitle());
            Log.d("s", "pic" + item.getPictureUrl());

            // Unlike the episode list, each row loads its own getPictureUrl();
            // DiskCacheStrategy.ALL keeps both original and resized images on disk.
            Glide.with(context)
                    .load(item.getPictureUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(currentHolder.icon);
        }else if(AppConfig.adMobEnabled)
            bindAdmobAd((UnifiedNativeAd)items.get(position),((AdmobNativeViewHolder)holder).getAdView());
        else if(AppConfig.facebookEnabled)
            bindFbAd(holder,(NativeAd)items.get(position));

    }
    /**
     * Fills an AdMob UnifiedNativeAdView. Headline, body and button text are written first; then a
     * null optional asset is hidden with INVISIBLE so the layout keeps its shape, while a null
     * icon uses GONE and gives up its space.
     */
    private void bindAdmobAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }


        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon()
                    .getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }


        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        // A null rating hides the RatingBar; otherwise the Double is narrowed with floatValue()
        // for setRating.
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Ties the ad to the view last, after all asset views hold their content; for a recycled
        // holder this switches the view to the newly bound ad.
        adView.setNativeAd(ad);
    }

    /**
     * Binds a Facebook NativeAd into its holder; for a null ad nothing changes, so a reused holder
     * still shows its earlier ad.
     */
    private void bindFbAd(RecyclerView.ViewHolder holder, NativeAd nativeAd) {
        FbNativeAdViewHolder fbHolder=(FbNativeAdViewHolder)holder;
        if (nativeAd != null) {
            fbHolder.adChoicesContainer.removeAllViews();
            fbHolder.advertiserName.setText(nativeAd.getAdvertiserName());
            fbHolder.adBody.setText(nativeAd.getAdBodyText());
            fbHolder.socialContext.setText(nativeAd.getAdSocialContext());
            // Fixed label text.
            fbHolder.sponsoredLabel.setText("Sponsored");

            fbHolder.callToAction.setText(nativeAd.getAdCallToAction());
            // INVISIBLE instead of GONE keeps the button's space when there is no call to action.
            fbHolder.callToAction.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


            // A new AdOptionsView is built on every bind; clearing the container just before
            // adding leaves only this one inside.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, fbHolder.nativeAdLayout);
            fbHolder.adChoicesContainer.removeAllViews();
            fbHolder.adChoicesContainer.addView(adOptionsView, 0);

            // Clicks are taken only by the icon, media view and call-to-action button.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(fbHolder.adIcon);
            clickableViews.add(fbHolder.mediaView);
            clickableViews.add(fbHolder.callToAction);

            // Registers the holder's NativeAdLayout with the ad, using mediaView as media and
            // adIcon as icon.
            nativeAd.registerViewForInteraction(
                    fbHolder.nativeAdLayout, fbHolder.mediaView, fbHolder.adIcon,clickableViews);
        }

    }

}
