/*
 * Robolectric tests of ad placement across four networks, driving real screens through Harness.
 * Each test launches first, then uses ads to switch the AppConfig network flags so that only the
 * chosen networks serve. The tests check native ad rows mixed into the home, episode and section
 * lists, interstitials shown between a tap and the screen it opens, the player's banner, and
 * AdActivity.showNativeAd. Ad rows are recognised by their holder type and read through their
 * headline or advertiser name.
 */
package com.pribetec.series_9apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.mobileads.MoPubView;
import com.pribetec.series_9apps.ads.AdActivity;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.holders.AdmobNativeViewHolder;
import com.pribetec.series_9apps.holders.FbNativeAdViewHolder;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Tests call this after Harness.launch, so these flags are the ones read by the screens opened
     * next.
     */
    private static void ads(boolean google, boolean fb, boolean mopub, boolean unity) {
        AppConfig.adMobEnabled = google;
        AppConfig.facebookEnabled = fb;
        AppConfig.moPubEnabled = mopub;
        AppConfig.unityEnabled = unity;
    }

    /** Waits for the list to hold the expected rows; ad rows are read through their holders. */
    private static void assertRows(RecyclerView list, String... want) throws InterruptedException {
        // The wait ends only once the adapter count matches; the rows are then compared one by
        // one, in order.
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == want.length);
        for (int i = 0; i < want.length; i++) {
            View row = Harness.row(list, i);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A Facebook row is read through its holder's advertiser name, an AdMob row through
            // ad_headline, and any other row through its title.
            TextView text = holder instanceof FbNativeAdViewHolder
                    ? ((FbNativeAdViewHolder) holder).advertiserName
                    : row.findViewById(holder instanceof AdmobNativeViewHolder ? R.id.ad_headline : R.id.title);
            assertEquals("row " + i, want[i], text.getText().toString());
        }
    }

    private static RelativeLayout playerBanner() throws InterruptedException {
        // Opens the player on the HD file under the configured video base, only to reach its
        // banner placeholder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), exa.class)
                .putExtra("url", AppConfig.videoBaseUrl + "e0111_hd.wav");
        return Harness.open(exa.class, intent).findViewById(R.id.fl_adplaceholder);
    }

    @Test
    public void homeListHoldsAdMobNativeAds() throws Exception {
        Intent home = Harness.launch();
        ads(true, false, false, false);
        MainActivity main = Harness.open(MainActivity.class, home);
        // With only AdMob on, eight rows result: six section names with ads at positions 1 and 5,
        // numbered #1 and #2.
        assertRows(main.findViewById(R.id.recyclerView), "Drama Picks", "admob-test-3 #1", "Comedy Corner",
                "Mystery Shelf", "Family Time", "admob-test-3 #2", "Science Fiction", "Documentaries");
        Harness.row(main.findViewById(R.id.recyclerView), 2).performClick();
        // Position 2 lies after one ad row, so the section index sent is 2 − 1 = 1, not the
        // adapter position.
        assertEquals(1, Harness.next(sea.class).getIntExtra("link", -1));
    }

    @Test
    public void homeListHoldsFacebookNativeAds() throws Exception {
        Intent home = Harness.launch();
        ads(false, true, false, false);
        MainActivity main = Harness.open(MainActivity.class, home);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // With Facebook on, a single ad sits at position 1, giving seven rows in all.
        String[] rows = {"Drama Picks", "Advertiser fb-test-3", "Comedy Corner", "Mystery Shelf", "Family Time",
                "Science Fiction", "Documentaries"};
        assertRows(list, rows);
        // Row 3 minus the one ad before it gives link 2.
        Harness.row(list, 3).performClick();
        assertEquals(2, Harness.next(sea.class).getIntExtra("link", -1));
        // Reloading the ads and draining the main looper must leave the same rows, with no second
        // ad inserted.
        main.nativeAdsManager.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(list, rows);
    }

    @Test
    public void episodeListHoldsNativeAdsOfEitherNetwork() throws Exception {
        RecyclerView seasons = EpisodesTest.seasons();
        ads(true, false, false, false);
        String ad = "admob-test-3 #";
        // With AdMob, season 0 shows its first episode, then five ads, then the remaining two
        // episodes: eight rows.
        assertRows(EpisodesTest.list(EpisodesTest.episodes(seasons, 0)), "Arrival", ad + 1, ad + 2, ad + 3, ad + 4,
                ad + 5, "Second Thoughts", "Crossing Over");
        ads(false, true, false, false);
        // The same season list is tapped again, which opens a fresh ea that reads the Facebook
        // flags.
        ea screen = EpisodesTest.episodes(seasons, 0);
        // With Facebook, a single ad follows the first episode, giving four rows.
        String[] rows = {"Arrival", "Advertiser fb-test-3", "Second Thoughts", "Crossing Over"};
        assertRows(EpisodesTest.list(screen), rows);
        // As on the home list, a reload must not add or drop rows.
        screen.facebookAdsManager.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(EpisodesTest.list(screen), rows);
    }

    @Test
    public void sectionListHoldsFacebookNativeAds() throws Exception {
        Harness.launch();
        ads(false, true, false, false);
        sea section = Harness.open(sea.class,
                new Intent(RuntimeEnvironment.getApplication(), sea.class).putExtra("link", 0));
        String ad = "Advertiser fb-test-3";
        // Ten rows: eight series with Facebook ads at positions 1 and 4.
        String[] rows = {"Night Harbor", ad, "Paper Orchard", "The Long Night", ad, "River Lanterns", "Copper Valley",
                "Quiet Night Road", "Glass Meadow", "Northbound Signals"};
        assertRows(section.findViewById(R.id.recycler), rows);
        // A reload must keep the same ten rows.
        section.fbAdsManager.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(section.findViewById(R.id.recycler), rows);
    }

    @Test
    public void interstitialOfEachNetworkLeadsToSection() throws Exception {
        // n picks exactly one network per pass: 0 AdMob, 1 Facebook, 2 MoPub, 3 Unity. Each pass
        // launches again.
        for (int n = 0; n < 4; n++) {
            Intent home = Harness.launch();
            AppConfig.interstitialEnabled = true;
            ads(n == 0, n == 1, n == 2, n == 3);
            RecyclerView list = Harness.open(MainActivity.class, home).findViewById(R.id.recyclerView);
            Harness.row(list, 0).performClick();
            // The start waits for the interstitial path to finish, so it is polled instead of read
            // at once.
            Harness.waitUntil(() ->
                    shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // The loading dialog must be dismissed before the section opens, whichever network
            // served.
            assertFalse("loading dialog left open, network " + n, ShadowDialog.getLatestDialog().isShowing());
            sea section = Harness.open(sea.class, Harness.next(sea.class));
            assertEquals("Night Harbor", Harness.title(section.findViewById(R.id.recycler), 0));
        }
    }

    @Test
    public void googleInterstitialOpensOnlyTheScreenOfItsOwnTap() throws Exception {
        Intent home = Harness.launch();
        AppConfig.interstitialEnabled = true;
        ads(true, false, false, false);
        MainActivity main = Harness.open(MainActivity.class, home);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // All eight AdMob-mixed rows must be present before tapping, so positions map to the
        // expected sections.
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == 8);
        Harness.row(list, 0).performClick();
        // The first tap opens link 0 without waiting, and next consumes that start.
        assertEquals(0, Harness.next(sea.class).getIntExtra("link", -1));
        Harness.row(list, 2).performClick();
        // The second tap goes through the interstitial, so its start is awaited; it must carry
        // link 1 from position 2.
        Harness.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(1, Harness.next(sea.class).getIntExtra("link", -1));

        // The interstitial's listener is fetched by reflection so a click can be simulated without
        // a real ad.
        Object interstitial = ReflectionHelpers.getField(main.adHelper, "googleInterstitial");
        ((AdListener) ReflectionHelpers.getField(interstitial, "listener")).onAdClicked();
        shadowOf(Looper.getMainLooper()).idle();
        // A click reloads the interstitial, but that reload must not open any screen by itself.
        assertNull("the reload after a click is kept, not shown", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity());
        // Position 3 maps to link 2. Afterwards the queue must hold exactly that one start, so no
        // earlier tap's screen reopens.
        Harness.row(list, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Harness.next(sea.class).getIntExtra("link", -1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bannerComesFromFirstEnabledNetwork() throws Exception {
        Harness.launch();
        ads(true, true, false, false);
        RelativeLayout banner = playerBanner();
        // With AdMob and Facebook both on, the placeholder holds exactly one Facebook AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

        // With only Unity on, the placeholder holds a Unity BannerView.
        ads(false, false, false, true);
        banner = playerBanner();
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        ads(false, false, true, false);
        banner = playerBanner();
        // With only MoPub on, nothing is added to the placeholder; the separate MoPub view beside
        // it gets the configured unit id instead.
        assertEquals(0, banner.getChildCount());
        MoPubView mopub = ((View) banner.getParent()).findViewById(R.id.moPubViewBanner);
        assertEquals("mopub-test-1", ReflectionHelpers.getField(mopub, "adUnitId"));
    }

    @Test
    public void showNativeAdFillsContainer() throws Exception {
        Intent home = Harness.launch();
        ads(true, false, false, false);
        MainActivity main = Harness.open(MainActivity.class, home);
        RelativeLayout box = new RelativeLayout(main);
        // AdActivity is built with the main activity for both arguments, only to call showNativeAd
        // on a detached container.
        new AdActivity(main, main).showNativeAd(box);
        Harness.waitUntil(() -> box.getChildCount() > 0);
        UnifiedNativeAdView google = (UnifiedNativeAdView) box.getChildAt(0);
        // The AdMob result is a UnifiedNativeAdView whose headline is the first test ad.
        assertEquals("admob-test-3 #1", ((TextView) google.getHeadlineView()).getText().toString());

        ads(false, true, false, false);
        RelativeLayout fbBox = new RelativeLayout(main);
        new AdActivity(main, main).showNativeAd(fbBox);
        Harness.waitUntil(() -> fbBox.getChildCount() > 0);
        // The Facebook result's first child is a TextView whose text includes the Facebook test
        // id.
        assertTrue(((TextView) fbBox.getChildAt(0)).getText().toString().contains("fb-test-3"));
    }
}
