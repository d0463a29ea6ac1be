/*
 * Robolectric tests of the path from a series' seasons to playing or downloading an episode. saia
 * lists the seasons, ea lists a season's episodes and opens a dialog of servers or qualities, and
 * exa plays the chosen URL. The helpers chain these steps, and each waits for its screen's list or
 * dialog before returning, so tests start from a ready, tappable row. Expected URLs are built from
 * the base_url string plus "media/" and a file name.
 */
package com.pribetec.series_9apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpisodesTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String media(String file) {
        // For example, media("e0111_hd.wav") is base_url + "media/e0111_hd.wav".
        return app().getString(R.string.base_url) + "media/" + file;
    }

    /** Opens saia for Night Harbor as sea does and waits for its season rows. */
    static RecyclerView seasons() throws Exception {
        Harness.launch();
        // The series name is set before opening because saia does not set it, and the download
        // title reads it.
        saia.seriesName = "Night Harbor";
        saia screen = Harness.open(saia.class, new Intent(app(), saia.class).putExtra("idSerie", "s01")
                .putExtra("picture_url", app().getString(R.string.base_url) + "poster.png"));
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Waits until at least one season row exists, since the rows arrive asynchronously.
        Harness.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static ea episodes(int season) throws Exception {
        return episodes(seasons(), season);
    }

    /** Taps a season in saia and opens the ea it starts, once its episodes are listed. */
    static ea episodes(RecyclerView seasons, int season) throws Exception {
        // The season's position is tapped, and next returns the Intent that tap started.
        Harness.row(seasons, season).performClick();
        ea screen = Harness.open(ea.class, Harness.next(ea.class));
        // A non-null adapter shows that ea has listed its episodes.
        Harness.waitUntil(() -> list(screen).getAdapter() != null);
        return screen;
    }

    static RecyclerView list(ea screen) {
        return screen.findViewById(R.id.recycler);
    }

    /** Taps an episode row and returns the list of the play dialog it opens. */
    private static RecyclerView dialog(RecyclerView episodes, int position) throws Exception {
        Harness.row(episodes, position).performClick();
        // The wait requires an AlertDialog that is actually showing, not just the latest dialog of
        // another kind.
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewPlay);
    }

    private static List<String> names(RecyclerView list) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's server_name text is read in adapter order.
            names.add(((TextView) Harness.row(list, i).findViewById(R.id.server_name)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView list, int position, int button) throws Exception {
        Harness.row(list, position).findViewById(button).performClick();
    }

    @Test
    public void seasonsOfTheSeriesAreListedAndOpenTheirEpisodes() throws Exception {
        RecyclerView list = seasons();
        // Series s01 has two seasons, which are shown in response order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Season 1", Harness.title(list, 0));
        assertEquals("Season 2", Harness.title(list, 1));
        Harness.row(list, 1).performClick();
        // The saison extra carries the season's name, not its index.
        assertEquals("Season 2", Harness.next(ea.class).getStringExtra("saison"));
    }

    @Test
    public void multiServerEpisodeListsItsLinksToPlayButNotDownload() throws Exception {
        RecyclerView list = list(episodes(1));
        // Season index 1 has two episodes.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fresh Start", Harness.title(list, 0));
        assertEquals("Homeward", Harness.title(list, 1));

        RecyclerView servers = dialog(list, 0);
        // A multi-server episode lists one row per link; here there is only Server 1.
        assertEquals(Arrays.asList("Server 1"), names(servers));
        tap(servers, 0, R.id.download);
        // Download is refused with a toast, and no activity starts.
        assertEquals("Can't Download", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        tap(servers, 0, R.id.play);
        // Play opens the player on the link's media URL.
        assertEquals(media("m0121_a.wav"), Harness.next(exa.class).getStringExtra("url"));
    }

    private static long volleyThreads() {
        // Each RequestQueue starts its own NetworkDispatcher threads, so an unchanged count shows
        // no new queue was made.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void singleServerEpisodeListsQualitiesAndPlaysHighQualityFromVideoBase() throws Exception {
        ea screen = episodes(0);
        // The count is taken before the tap, then compared after the quality request.
        long threads = volleyThreads();
        RecyclerView qualities = dialog(list(screen), 0);
        // A single-server episode lists three qualities, in this order.
        assertEquals(Arrays.asList("Quality 360p", "Quality 720p", "High quality"), names(qualities));
        tap(qualities, 2, R.id.play);
        assertEquals(media("e0111_hd.wav"), Harness.next(exa.class).getStringExtra("url"));
        // The quality request must reuse ea's queue rather than start another.
        assertEquals("the tap reuses the screen's request queue", threads, volleyThreads());
    }

    @Test
    public void failedQualityRequestClosesLoadingDialog() throws Exception {
        ea screen = episodes(0);
        // With the server stopped, the quality request for the next tap is bound to fail.
        Harness.stopServer();
        Harness.row(list(screen), 0).performClick();
        // The loading dialog opens at once on the tap.
        assertTrue(screen.loadingDialog.isShowing());
        // It must close again once the request fails.
        Harness.waitUntil(() -> !screen.loadingDialog.isShowing());
    }

    @Test
    public void downloadAsksForStoragePermissionThenEnqueuesTitledRequest() throws Exception {
        ea screen = episodes(0);
        // The first download tap, made without permission, only asks for storage access.
        tap(dialog(list(screen), 0), 2, R.id.download);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Nothing is enqueued until the permission is granted.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dialog is reopened because the earlier tap left it in an unknown state.
        tap(dialog(list(screen), 0), 2, R.id.download);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The title joins "Downloading", the series name, the season name and the episode name.
        assertEquals("Downloading Night Harbor Season 1 Arrival", shadowOf(request).getTitle().toString());
        assertEquals(media("e0111_hd.wav"), shadowOf(request).getUri().toString());
    }

    private static exa player(String file) throws Exception {
        return Harness.open(exa.class, new Intent(app(), exa.class).putExtra("url", media(file)));
    }

    @Test
    public void playerPlaysEndsOrToastsAndHandlesFullscreenAndBack() throws Exception {
        Harness.launch();
        // A playable file is used, so the player should load and then reach its end.
        exa player = player("e0111_hd.wav");
        View spinner = player.findViewById(R.id.spinnerVideoDetails);
        // The spinner hides once the media is ready.
        Harness.waitUntil(() -> spinner.getVisibility() == View.GONE);
        // Reaching the end of playback closes the player.
        Harness.waitUntil(player::isFinishing);

        exa broken = player("missing.wav");
        // A missing file makes the player show the "not working" toast without finishing.
        Harness.waitUntil(() -> "not working".equals(ShadowToast.getTextOfLatestToast()));
        View icon = broken.findViewById(R.id.exo_fullscreen_icon);
        // Each tap on the icon flips the orientation between landscape and portrait.
        icon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, broken.getRequestedOrientation());
        icon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, broken.getRequestedOrientation());
        icon.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, broken.getRequestedOrientation());
        // Back while in landscape returns the screen to portrait instead of leaving.
        broken.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, broken.getRequestedOrientation());
        // The portrait layout restores the player view to a height of 300.
        assertEquals(300, broken.playerView.getLayoutParams().height);
        assertFalse(broken.isFinishing());
        // A second back, now in portrait, finishes the player.
        broken.onBackPressed();
        assertTrue(broken.isFinishing());
    }
}
