/*
 * Wraps four ad networks (AdMob, Facebook Audience Network, MoPub and Unity) behind one object
 * built from a Context and a host Activity. AppConfig's static enabled flags pick the network, and
 * its id lists supply the unit ids. initAds must run first, because it creates the interstitial
 * and banner objects that loadBanner and the show methods use. Banners try Facebook before AdMob,
 * while native ads and interstitials try AdMob before Facebook. In each case only the first
 * enabled network is used. The interstitial methods start the caller's Intent either before the ad
 * shows or from the ad's dismiss, close or error callbacks.
 */
package com.pribetec.series_9apps.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribetec.series_9apps.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdActivity extends Activity {



    /**
     * Used for SDK initialization, AdMob views, the loading dialogs in the AdMob, MoPub and Unity
     * paths, and every startActivity call.
     */
    Context context;
    /**
     * Used where a real Activity is needed: layout inflation, findViewById, lifecycle checks, the
     * Facebook dialog, MoPubInterstitial and the Unity SDK.
     */
    Activity activity;

    com.google.android.gms.ads.InterstitialAd googleInterstitial;
    MoPubInterstitial mopubInterstitial;
    private MoPubView mopubBanner;
    BannerView unityBanner;
    AdView facebookBanner;
    InterstitialAd facebookInterstitial;
    /**
     * Only showMoPubInterstitial reads or writes this flag.
     */
    private boolean interstitialPending = false;
    /**
     * Holds the AdMob native ad currently on screen, so loadGoogleNative can destroy it when a
     * newer one arrives. Facebook native ads are not kept here.
     */
    private UnifiedNativeAd nativeAd;

    public AdActivity(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    /**
     * Each call returns a new listener, so both initializeSdk calls in initMoPub end up in
     * onSdkInitialized.
     */
    private SdkInitializationListener createInitListener() {
        return () -> onSdkInitialized();
    }
    /**
     * Uses moPubIds index 0 as the banner unit and index 1 as the interstitial unit, so that list
     * needs at least two entries. The interstitial built and loaded here is replaced whenever a
     * later initialization callback finds the field set.
     */
    private void initMoPub() {
        // Create a SdkConfiguration by passing in a valid adunit ID
        // for a banner in your application
        SdkConfiguration sdkConfigurationBanner = new SdkConfiguration.Builder(AppConfig.moPubIds.get(0))
                .withLegitimateInterestAllowed(false)
                .build();

        SdkConfiguration sdkConfigurationInterstitial = new SdkConfiguration.Builder(AppConfig.moPubIds.get(1))
                .withLegitimateInterestAllowed(false)
                .build();
        // Two initializations, one per configuration, so onSdkInitialized can run twice.
        MoPub.initializeSdk(context, sdkConfigurationBanner,createInitListener());
        MoPub.initializeSdk(context, sdkConfigurationInterstitial, createInitListener());

        mopubInterstitial = new MoPubInterstitial(activity, AppConfig.moPubIds.get(1));
        mopubInterstitial.load();
    }

    /**
     * Runs after each MoPub initialization. Each time it destroys the interstitial built before and
     * creates and loads a new one. The banner only reloads here if loadMoPubBanner has
     * already assigned it.
     */
    private void onSdkInitialized() {
        Log.d("s", "Initialization completed");
        // Null means initMoPub has not yet created its own interstitial, so nothing is rebuilt
        // here.
        if (mopubInterstitial != null) {
            Log.d("s", "moPubInterstitial != null");
            mopubInterstitial.destroy();
            // Create a MoPubInterstitial object using the Activity and your Ad Unit ID
            mopubInterstitial = new MoPubInterstitial(activity, AppConfig.moPubIds.get(1));
            mopubInterstitial.load();
        }else{
            Log.d("s", "moPubInterstitial is null");

        }

        if (mopubBanner != null) {
            mopubBanner.setAdUnitId(AppConfig.moPubIds.get(0));

            mopubBanner.loadAd();



        }

    }


    /** Registers R.layout.ad_unified's asset views on its ad view. */
    public static void registerAssetViews(UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    /**
     * Fills each registered asset view from the ad. The casts assume R.layout.ad_unified uses a
     * TextView, Button, ImageView and RatingBar for the matching ids.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        registerAssetViews(adView);

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon uses GONE and frees its space, while the other optional assets use INVISIBLE
        // and keep theirs, so the layout does not shift.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Asynchronous: the lambda runs only when AdMob delivers an ad, then replaces view's children
     * with the filled ad view. No failure listener is attached here, so on failure view keeps its
     * old content.
     */
    private void loadGoogleNative( String adUnitId, RelativeLayout view) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(nativeAd -> {
            // OnUnifiedNativeAdLoadedListener implementation.
            boolean isDestroyed = false;
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older devices the check
            // relies on isFinishing and isChangingConfigurations alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isDestroyed = activity.isDestroyed();
            }
            // An ad that arrives after the Activity is gone, or while it is being recreated, is
            // destroyed at once instead of being placed in a window that is going away.
            if (isDestroyed || activity.isFinishing() || activity.isChangingConfigurations()) {
                nativeAd.destroy();
                return;
            }

            // Destroying the previous ad before storing the new one keeps at most one live native
            // ad per AdActivity.
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
            }
            this.nativeAd = nativeAd;

            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity)
                    .inflate(R.layout.ad_unified, null);

            populateNativeAdView(nativeAd, adView);
            // Clearing first makes a repeated load replace the old ad rather than stack a second
            // one.
            view.removeAllViews();
            view.addView(adView);

        });


        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        // With false, native video ads play with sound from the start.
        videoOptions.setStartMuted(false);

        NativeAdOptions.Builder adLoaderOptions = new NativeAdOptions.Builder();
        adLoaderOptions.setVideoOptions(videoOptions.build());
        builder.withNativeAdOptions(adLoaderOptions.build());
        builder.build().loadAd(new AdRequest.Builder().build());


    }

    /**
     * Static and independent of initAds; it uses facebookIds index 2. On load, the SDK-rendered
     * template replaces view's children at full width and a fixed height of 600 pixels. The error
     * callback is empty, so on failure view keeps its old content.
     */
    public  static void loadFacebookNative(Context context, RelativeLayout view) {
         NativeAd nativeAd = new NativeAd(context, AppConfig.facebookIds.get(2));

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                View adView = NativeAdView.render(
                                        context,
                                        nativeAd);
                                view.removeAllViews();
                                view.addView(adView, new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        600));
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        })
                        .build());
     }



    /**
     * Needs facebookInterstitial from initAds. Each call loads a new ad behind a non-cancelable
     * loading dialog and shows it as soon as it loads, so the user waits for the network before
     * moving on. The intent starts when the ad is dismissed or the load fails.
     */
    private void showFacebookInterstitial(Intent intent) {
        final Dialog dialog = new Dialog(activity);


        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Log.d("s", " onInterstitialDismissed " + ad.toString());
                                if(dialog.isShowing())
                                    dialog.dismiss();

                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.d("s", " onError " + adError.getErrorMessage());

                                if(dialog.isShowing())
                                    dialog.dismiss();

                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d("s", " onAdLoaded " + ad.toString());
                                // The loading dialog stays up beneath the ad and is closed in
                                // onInterstitialDismissed.
                                facebookInterstitial.show();

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        })
                        .build());


    }

    /**
     * Facebook and Unity banners are created in initAds, so that method must have run with the
     * same flags. The AdMob banner is built anew on each call from adMobIds index 0. The MoPub
     * branch ignores view and uses the moPubViewBanner already in the Activity's layout.
     */
    public void loadBanner(RelativeLayout view) {
        if (AppConfig.facebookEnabled) {

            facebookBanner.loadAd();
            view.addView(facebookBanner);

        } else if (AppConfig.adMobEnabled) {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            // Specify the Ad Size and Ad Unit ID.
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(AppConfig.adMobIds.get(0));

            adView.loadAd(new AdRequest.Builder().build());
            view.addView(adView);
        } else if (AppConfig.moPubEnabled) {

            loadMoPubBanner();
        }else  if (AppConfig.unityEnabled) {
            unityBanner.load();
            view.addView(unityBanner);
        }
    }

    /**
     * Unlike the loaders, which pick one network, this initializes every enabled network. AdMob
     * uses adMobIds index 1 for its interstitial, and Facebook uses facebookIds 1 for the
     * interstitial and 0 for a 50-dp banner.
     */
    public void initAds() {
        if (AppConfig.adMobEnabled) {

            // The completion callback is empty, and the interstitial load below is issued without
            // waiting for it.
            MobileAds.initialize(context, initializationStatus -> {
            });

            googleInterstitial = new com.google.android.gms.ads.InterstitialAd(context);

            googleInterstitial.setAdUnitId(AppConfig.adMobIds.get(1));
            googleInterstitial.loadAd(new AdRequest.Builder().build());
        }

        if (AppConfig.facebookEnabled) {
            AudienceNetworkAds.initialize(context);
            facebookInterstitial = new InterstitialAd(context,AppConfig.facebookIds.get(1));
            facebookBanner = new AdView(context, AppConfig.facebookIds.get(0), AdSize.BANNER_HEIGHT_50);


        }

        if (AppConfig.moPubEnabled) {
            initMoPub();
        }

        if (AppConfig.unityEnabled) {

            // Takes unityIds index 0 as the game id, with test mode off.
            UnityAds.initialize(activity, AppConfig.unityIds.get(0), false);

            unityBanner = new BannerView(activity, AppConfig.unityIds.get(1), new UnityBannerSize(320, 50));

            // Preloads the placement at unityIds index 2, which showUnityInterstitial later checks
            // and shows. Index 1 is the 320x50 banner placement.
            UnityAds.load(AppConfig.unityIds.get(2));
        }


    }

    /**
     * Looks the MoPubView up in the host Activity's current layout, so that layout must contain
     * R.id.moPubViewBanner. Assigning the field also lets onSdkInitialized reload this banner.
     */
    public void loadMoPubBanner() {

        mopubBanner = activity.findViewById(R.id.moPubViewBanner);
        mopubBanner.setAdUnitId(AppConfig.moPubIds.get(0));

        mopubBanner.loadAd();

    }

    public void showNativeAd(RelativeLayout view) {

        if (AppConfig.adMobEnabled) {
            // Uses adMobIds index 2. Facebook is used only when AdMob is off, and with neither
            // enabled, view is left unchanged.
            loadGoogleNative(AppConfig.adMobIds.get(2), view);
        }else if (AppConfig.facebookEnabled) {
            loadFacebookNative(context, view);
        }

    }

    /**
     * Only the first enabled network in this order handles the call. If none is enabled, the
     * intent is not started.
     */
    public void showInterstitial(Intent intent) {
        if (AppConfig.adMobEnabled) {
            showGoogleInterstitial(intent);
        }else if (AppConfig.facebookEnabled) {
            showFacebookInterstitial(intent);
        }else if (AppConfig.moPubEnabled) {
            showMoPubInterstitial(intent);
        }else if (AppConfig.unityEnabled) {
            showUnityInterstitial(intent);
        }
    }

    /**
     * Two paths. When an ad is already loaded, the intent starts first and the ad shows right
     * after. Otherwise a load is requested, and the user waits behind the loading dialog while the
     * listener decides when the intent starts.
     */
    void showGoogleInterstitial(Intent intent) {
        final Dialog dialog = new Dialog(context);


        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (googleInterstitial.isLoaded()) {
            if(dialog.isShowing())
                dialog.dismiss();

            context.startActivity(intent);
            // An earlier call's listener would start its own intent again when this ad closes.
            googleInterstitial.setAdListener(new AdListener() {});
            googleInterstitial.show();
        } else {
            googleInterstitial.loadAd(new AdRequest.Builder().build());

            // The listener is set only on the not-loaded path and acts for this call while its
            // dialog shows; the loaded path replaces it.
            googleInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // A failure while the dialog is up sends the user on without an ad.
                    if (dialog.isShowing()) {
                        dialog.dismiss();

                        context.startActivity(intent);
                    }

                    Log.d("ADS", " onError " + error.getMessage());


                }
                @Override
                public void onAdLoaded() {
                    Log.d("TAG", "onAdLoaded.");
                    // Dismissing and then showing means the ad appears only while the user is
                    // still waiting. A load that completes after the dialog has closed stays
                    // cached for the next isLoaded check.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        googleInterstitial.show();
                    }

                }
                @Override
                public void onAdOpened() {

                }
                @Override
                public void onAdLeftApplication() {

                }
                @Override
                public void onAdClicked() {


                    // A click starts a reload, so the next call may find an ad ready; it is not shown
                    // now, as the dialog is gone.
                    googleInterstitial.loadAd(new AdRequest.Builder().build());
                }
                @Override
                public void onAdClosed() {

                    // Closing the ad shown by onAdLoaded is where this path starts the intent.
                    if (dialog.isShowing())
                        dialog.dismiss();

                    context.startActivity(intent);

                }



            });

        }
    }

    /**
     * After a show, the flag forces a reload on the next call. If no ad is ready, the intent starts
     * without one.
     */
    public void showMoPubInterstitial(Intent intent) {
        // reload after an interstitial has been shown
        if (interstitialPending) {
            mopubInterstitial.load();

            interstitialPending = false;
        }

        // When an ad is ready, the intent starts before show is called, and the flag then
        // schedules a reload for the next call.
        if (mopubInterstitial.isReady()) {
            final Dialog dialog = new Dialog(context);

            dialog.setContentView(R.layout.loading);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Log.d("s", "moPubInterstitial.isReady");
            if(dialog.isShowing())
                dialog.dismiss();
            context.startActivity(intent);
            mopubInterstitial.show();
            interstitialPending = true;
        } else {
            context.startActivity(intent);
        }
    }
    /**
     * Starts the intent on every call. With a ready ad at unityIds index 2, the show request comes
     * first; without one, a load is requested for the next call. The loading dialog is shown and
     * dismissed within the same call.
     */
    public void showUnityInterstitial(Intent intent){
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (UnityAds.isReady(AppConfig.unityIds.get(2))) {
            UnityAds.show(activity, AppConfig.unityIds.get(2));
        }else{
            UnityAds.load(AppConfig.unityIds.get(2));

        }
        if(dialog.isShowing())
            dialog.dismiss();
         context.startActivity(intent);

    }





}
