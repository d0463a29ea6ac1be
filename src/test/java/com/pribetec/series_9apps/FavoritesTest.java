/*
 * Robolectric tests of the favourite heart on a section's series list, the favourites screen, the
 * search dialog from sea's menu, and the story dialog that a row's share button opens. Each test
 * first calls Harness.launch, which starts the stub HTTP server and runs the launcher sa until it
 * finishes, so that sea and SearchFavoriteActivity are built after the app's data has loaded. The
 * helpers reach rows through Harness.row, which scrolls a position into view and waits for its
 * view holder.
 */
package com.pribetec.series_9apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites, search and the story dialog, reached through sea as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Expected toast texts are read from the app's string resources, so the assertions follow the
     * resources instead of copied literals.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static sea section() throws Exception {
        return Harness.open(sea.class, new Intent(RuntimeEnvironment.getApplication(), sea.class).putExtra("link", 0));
    }

    private static SearchFavoriteActivity screen(Intent intent) throws Exception {
        return Harness.open(SearchFavoriteActivity.class, intent);
    }

    /**
     * searchIntent 0 puts SearchFavoriteActivity in favourites mode; a successful search opens the
     * same screen with 1.
     */
    private static SearchFavoriteActivity favourites() throws Exception {
        return screen(new Intent(RuntimeEnvironment.getApplication(), SearchFavoriteActivity.class)
                .putExtra("searchIntent", 0));
    }

    private static RecyclerView list(SearchFavoriteActivity activity) {
        return activity.findViewById(R.id.recyclerViewSearchAndFavorite);
    }

    private static void tap(RecyclerView list, int position, int id) throws Exception {
        Harness.row(list, position).findViewById(id).performClick();
        Harness.waitUntil(() -> true);
    }

    /**
     * The count is checked first, so extra or missing rows fail even when the listed titles match
     * a prefix.
     */
    private static void assertTitles(RecyclerView list, String... titles) throws Exception {
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], Harness.title(list, i));
        }
    }

    private static Dialog search(sea activity) {
        shadowOf(activity).clickMenuItem(R.id.search);
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.btn_search).performClick();
        Harness.waitUntil(() -> true);
    }

    /**
     * A second tap on the same row's heart toasts alreadyinfavorite instead of saving the series
     * again.
     */
    @Test
    public void sectionHeartSavesSeriesOnce() throws Exception {
        Harness.launch();
        RecyclerView list = section().findViewById(R.id.recycler);
        tap(list, 0, R.id.favorite);
        assertEquals(str(R.string.addedfavorite), ShadowToast.getTextOfLatestToast());
        tap(list, 0, R.id.favorite);
        assertEquals(str(R.string.alreadyinfavorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListOpenAndRemove() throws Exception {
        Harness.launch();
        SearchFavoriteActivity empty = favourites();
        assertEquals(str(R.string.favorite_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        RecyclerView section = section().findViewById(R.id.recycler);
        tap(section, 0, R.id.favorite);
        tap(section, 2, R.id.favorite);
        SearchFavoriteActivity saved = favourites();
        RecyclerView list = list(saved);
        assertTitles(list, "Night Harbor", "The Long Night");

        // saia.seriesName is static, so it is cleared first to prove that this click, not an
        // earlier one, set it.
        saia.seriesName = null;
        Harness.row(list, 1).performClick();
        Intent open = Harness.next(saia.class);
        // The series id and the poster URL, built as base_url followed by the file name, travel to
        // saia as extras.
        assertEquals("s03", open.getStringExtra("idSerie"));
        assertEquals(str(R.string.base_url) + "poster.png", open.getStringExtra("picture_url"));
        assertEquals("The Long Night", saia.seriesName);

        // A heart tap on the favourites list drops that row at once; the screen stays open until
        // the last row goes, then toasts favorite_empty and finishes.
        tap(list, 0, R.id.favorite);
        assertTitles(list, "The Long Night");
        assertFalse(saved.isFinishing());
        tap(list, 0, R.id.favorite);
        assertEquals(str(R.string.favorite_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.isFinishing());
        // A fresh favourites screen finishing at once shows that the removals were stored, not
        // only dropped from the adapter.
        assertTrue("removals reach the database", favourites().isFinishing());
    }

    @Test
    public void searchFromMenuListsMatchesAndTogglesFavourite() throws Exception {
        Harness.launch();
        sea activity = section();
        Dialog dialog = search(activity);
        // Empty and blank queries are ignored: the dialog stays open, no toast shows and no screen
        // starts.
        submit(dialog, "");
        submit(dialog, "   ");
        assertTrue(dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        submit(search(activity), "zzz");
        assertEquals(str(R.string.nothingfound), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog = search(activity);
        // The mixed-case query still matches the three titles containing Night, and a search with
        // results dismisses the dialog.
        submit(dialog, "nIGHT");
        assertFalse(dialog.isShowing());
        Intent intent = Harness.next(SearchFavoriteActivity.class);
        assertEquals(1, intent.getIntExtra("searchIntent", -1));
        RecyclerView list = list(screen(intent));
        assertTitles(list, "Night Harbor", "The Long Night", "Quiet Night Road");

        // In search mode the heart toggles: the first tap adds, and the second removes the series
        // and its row from the results, unlike the section screen's alreadyinfavorite toast.
        tap(list, 1, R.id.favorite);
        assertEquals(str(R.string.addedfavorite), ShadowToast.getTextOfLatestToast());
        tap(list, 1, R.id.favorite);
        assertTitles(list, "Night Harbor", "Quiet Night Road");
    }

    @Test
    public void shareShowsStoryFromServer() throws Exception {
        Harness.launch();
        // A share is started on this activity, which is destroyed before its reply is shown; the
        // dialog read later must hold the story asked for on the fresh screen.
        ActivityController<sea> left = Robolectric.buildActivity(sea.class,
                new Intent(RuntimeEnvironment.getApplication(), sea.class).putExtra("link", 0)).setup();
        Harness.row(left.get().findViewById(R.id.recycler), 1).findViewById(R.id.share).performClick();
        left.pause().stop().destroy();
        tap(section().findViewById(R.id.recycler), 0, R.id.share);
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // After the first dialog appears, the looper runs for 500 ms more, so that any later reply
        // would already have shown its dialog before the latest one is read.
        long settled = System.currentTimeMillis() + 500;
        Harness.waitUntil(() -> System.currentTimeMillis() > settled);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Night Harbor", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals("A fictional drama series called Night Harbor, made up for local testing.",
                ((TextView) dialog.findViewById(R.id.story)).getText().toString());
        assertEquals("Drama", ((TextView) dialog.findViewById(R.id.item_type)).getText().toString());
    }
}
