/*
 * Robolectric tests of the home screen that the launcher opens: the section list loaded from the
 * stub server, the launcher's failure when the server is down, the pages that each menu and drawer
 * item starts, the store and Facebook targets that depend on installed apps, and back handling
 * with the rate dialog. opened() turns the next started intent into one comparable string and
 * consumes that intent, so destinations are compared one at a time. The tests also read and set
 * static AppConfig fields such as developerId, homeList and moreAppsEnabled.
 */
package com.pribetec.series_9apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pribetec.series_9apps.ads.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * rate opens STORE by default; WEB_STORE is the fallback when nothing handles the market URI,
     * and it is also the link appended to the share text.
     */
    static final String STORE = "market://details?id=com.pribetec.series_9apps";
    static final String WEB_STORE = "https://play.google.com/store/apps/details?id=com.pribetec.series_9apps";

    /** What the next started intent opens: its data, its screen, or the text it shares. */
    static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        // Shares go through a chooser, so the wrapped intent is taken out before its data or text
        // is read.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (intent.getData() != null) return intent.getData().toString();
        // A screen reduces to its short class name plus the searchIntent extra, or -1 when that
        // extra is absent; favourites gives .SearchFavoriteActivity0.
        if (intent.getComponent() != null) return intent.getComponent().getShortClassName() + intent.getIntExtra("searchIntent", -1);
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Waits for the drawer's slide; Robolectric draws nothing, so the test drives computeScroll. */
    static void settle(DrawerLayout drawer, boolean open) throws InterruptedException {
        // Each pass steps the drawer's slide and idles the looper until the drawer is open or
        // closed as asked, within waitUntil's 20 s limit.
        Harness.waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    @Test
    public void startShowsSectionsAndATapOpensItsSeries() throws Exception {
        MainActivity home = Harness.open(MainActivity.class, Harness.launch());
        RecyclerView list = home.findViewById(R.id.recyclerView);
        String[] sections = {"Drama Picks", "Comedy Corner", "Mystery Shelf", "Family Time", "Science Fiction", "Documentaries"};
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) assertEquals(sections[i], Harness.title(list, i));

        // Row 2 sends its position as the link extra, and that section holds three series.
        Harness.row(list, 2).performClick();
        Intent intent = Harness.next(sea.class);
        assertEquals(2, intent.getIntExtra("link", -1));
        RecyclerView series = Harness.open(sea.class, intent).findViewById(R.id.recycler);
        assertEquals(3, series.getAdapter().getItemCount());
        assertEquals("Down the River", Harness.title(series, 0));
        assertEquals("Locked Attic", Harness.title(series, 2));
    }

    @Test
    public void startWithoutServerShowsToastAndNoHome() throws Exception {
        // Starting and then stopping the server leaves nothing listening at base_url, so loading
        // fails: the launcher toasts load_failed, finishes and starts no home screen.
        Harness.startServer();
        Harness.stopServer();
        sa launcher = Robolectric.buildActivity(sa.class).setup().get();
        Harness.waitUntil(launcher::isFinishing);
        assertEquals(launcher.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        assertNull(opened());
    }

    @Test
    public void menuAndDrawerItemsOpenTheirPages() throws Exception {
        MainActivity home = Harness.open(MainActivity.class, Harness.launch());
        String share = home.getString(R.string.share_txt) + WEB_STORE;
        String developer = "market://developer?id=" + AppConfig.developerId;
        String mail = "mailto:" + home.getString(R.string.gmail);
        // menu and fromMenu, like items and fromDrawer, are parallel arrays; fb opens the page for
        // appTag from the menu but the one for groupPath from the drawer.
        int[] menu = {R.id.rate, R.id.favorite, R.id.share, R.id.more, R.id.fb, R.id.contactus};
        String[] fromMenu = {STORE, ".SearchFavoriteActivity0", share, developer, "https://www.facebook.com/" + AppConfig.appTag, mail};
        for (int i = 0; i < menu.length; i++) {
            shadowOf(home).clickMenuItem(menu[i]);
            assertEquals(fromMenu[i], opened());
        }

        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        NavigationView navigation = home.findViewById(R.id.navigation_view);
        int[] items = {R.id.moreapps, R.id.favoritedrawer, R.id.share, R.id.rate_app, R.id.fb, R.id.contact_us};
        String[] fromDrawer = {developer, ".SearchFavoriteActivity0", share, STORE, "https://www.facebook.com/" + AppConfig.groupPath, mail};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened and settled before each item and then awaited until closed,
            // which shows that every selection also closes it.
            drawer.openDrawer(GravityCompat.START);
            settle(drawer, true);
            assertTrue(home.onNavigationItemSelected(navigation.getMenu().findItem(items[i])));
            assertEquals(fromDrawer[i], opened());
            settle(drawer, false);
        }
        // With moreAppsEnabled false, the same drawer item returns without starting anything.
        AppConfig.moreAppsEnabled = false;
        home.onNavigationItemSelected(navigation.getMenu().findItem(R.id.moreapps));
        assertNull(opened());
    }

    @Test
    public void storeAndFacebookFallBackOrUseTheirApps() throws Exception {
        MainActivity home = Harness.open(MainActivity.class, Harness.launch());
        // checkActivities(true) makes startActivity fail for any intent that nothing resolves;
        // only WEB_STORE gets a handler, so rate falls back from the market URI to the web link,
        // and the check is switched off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), browser);
        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals(WEB_STORE, opened());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(home.getPackageManager()).installPackage(facebook);
        shadowOf(home).clickMenuItem(R.id.fb);
        assertEquals("fb://page/100000000000002", opened());
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.fb));
        assertEquals("fb://group/100000000000001", opened());
    }

    @Test
    public void backClosesDrawerThenRateDialogButtonsLeave() throws Exception {
        MainActivity home = Harness.open(MainActivity.class, Harness.launch());
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer, true);
        // Back with the drawer open only closes it; the next back shows the rate dialog.
        home.onBackPressed();
        settle(drawer, false);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // rate_no finishes home, empties AppConfig.homeList and popularList, and starts nothing.
        dialog.findViewById(R.id.rate_no).performClick();
        assertTrue(home.isFinishing());
        assertTrue(AppConfig.homeList.isEmpty() && AppConfig.popularList.isEmpty());
        assertNull(opened());

        // A second home from a new launch checks rate_me, which opens STORE and likewise finishes
        // and empties homeList.
        home = Harness.open(MainActivity.class, Harness.launch());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_me).performClick();
        assertEquals(STORE, opened());
        assertTrue(home.isFinishing());
        assertTrue(AppConfig.homeList.isEmpty());
    }
}
