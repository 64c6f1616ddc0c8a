/*
 * Runs the API catalog's main screen, title page, reviews, comments and search under Robolectric
 * against a local server started by SiteServer. Before each test the JVM proxy properties route
 * plain-HTTP requests for the catalog's fixed host to that server, and they are cleared
 * afterwards. Loads finish off the main thread, so assertions go through await, which sleeps and
 * flushes the main looper until the expected adapter or toast appears. The search tests also check
 * that rows stay usable after an empty result and that a late reply to an older query is dropped.
 */
package org.pellato.api.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.rows;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.movies.Movie;
import app.settings.ListType;
import com.pellato.filmix.Views.API.Comments;
import com.pellato.filmix.Views.ReviewsFilmix;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/**
 * Catalog 1: the main screen lists the API's titles and opens a title's page and its
 * comments; its search opens the titles it finds. The API's host is written in the code, so
 * plain-HTTP requests to it go to the stand-in through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    /**
     * Polls up to 100 times with 50 ms sleeps (about 5 seconds), idling the main looper each round
     * so posted results are delivered. The final check fails with "timed out" if the condition is
     * still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Before
    public void throughTheStandIn() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The server's port becomes the proxy port, so every plain-HTTP connection goes to it.
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        // Local addresses bypass the proxy, so requests already aimed at the local server reach it
        // directly.
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
    }

    @After
    public void direct() {
        // Cleared so later test classes in the same JVM connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    @Test
    public void theMainScreenListsTheTitlesAndOpensOne() throws Exception {
        MainApp main = Robolectric.buildActivity(MainApp.class).setup().get();
        GridView grid = main.findViewById(R.id.main_app_grid_view);
        // The grid's adapter is set by the asynchronous load, and the wait ends once it holds the
        // four titles the server returns.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

        // Position 1 is the second title, and its Movie is passed serialized under "movie".
        shadowOf(grid).performItemClick(1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Profile.class.getName(), open.getComponent().getClassName());
        Movie movie = (Movie) open.getSerializableExtra("movie");
        assertEquals("Лесная застава", movie.getName());

        Profile page = Robolectric.buildActivity(Profile.class, open).setup().get();
        assertEquals("Лесная застава", ((TextView) page.findViewById(R.id.api_profile_title)).getText().toString());
        // Title and subtitle are checked without any wait, so the page must fill them during setup
        // from the Movie extra.
        assertEquals("Forest Outpost", ((TextView) page.findViewById(R.id.api_profile_subtitle)).getText().toString());

        // The page's reviews come from the title's site page.
        shadowOf(page).clickMenuItem(R.id.api_menu_reviews);
        // The reviews activity is built from the intent the menu click started, so it gets exactly
        // the extras the page sends.
        ReviewsFilmix reviews = Robolectric.buildActivity(ReviewsFilmix.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = reviews.findViewById(R.id.filmix_review_list);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // rows(list) is also the assertion message, so a failure prints the list. The heading is
        // matched in upper case because the row shows it that way.
        assertTrue(rows(list), rows(list).contains("Граница рядом".toUpperCase()) && rows(list).contains("Кинолюб"));

        // Sharing the title sends its name and its page link.
        page.shareMovie();
        // shareMovie starts a chooser, and the shared text sits in the intent wrapped under
        // EXTRA_INTENT.
        String text = ((Intent) shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(movie.getName()) && text.contains(movie.getPage()));

        // Its menu opens the title's comments.
        shadowOf(page).clickMenuItem(R.id.api_menu_comments);
        Comments comments = Robolectric.buildActivity(Comments.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView commentList = comments.findViewById(R.id.filmix_api_comment_list);
        await(() -> commentList.getAdapter() != null);
        // The comments screen puts the title's name in the action bar subtitle and must not finish
        // itself once its list loads.
        assertEquals("Лесная застава", comments.getSupportActionBar().getSubtitle().toString());
        assertFalse(comments.isFinishing());
    }

    @Test
    public void theSearchListsTheMatchingTitlesAndItsRowsAndSuggestionsOpenThem() throws Exception {
        MainApp main = Robolectric.buildActivity(MainApp.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_app_menu_search);
        // The search screen is built from the intent the menu item started.
        Search search = Robolectric.buildActivity(Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AutoCompleteTextView input = search.findViewById(R.id.main_app_edit_box);
        input.setText("застава");
        ListView suggestions = search.findViewById(R.id.main_app_search_suggestions);
        // Typing alone fetches suggestions, with no submit, and exactly one matching title is
        // expected.
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        // A null view with position and id 0 calls the item click listener directly for the first
        // row.
        suggestions.performItemClick(null, 0, 0);
        assertEquals("Лесная застава", ((Movie) shadowOf(search).getNextStartedActivity().getSerializableExtra("movie")).getName());

        // Submitting fills both the list and the grid. Both are clicked below so that either
        // layout opens the same title.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.main_app_search_list_view);
        GridView grid = search.findViewById(R.id.main_app_search_grid_view);
        await(() -> results.getAdapter() != null && grid.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        for (AdapterView<?> rows : new AdapterView<?>[]{results, grid}) {
            rows.performItemClick(null, 0, 0);
            Intent open = shadowOf(search).getNextStartedActivity();
            assertEquals(Profile.class.getName(), open.getComponent().getClassName());
            assertEquals("Лесная застава", ((Movie) open.getSerializableExtra("movie")).getName());
        }

        // A search that finds nothing leaves the old row on screen; a tap on it opens that row's title.
        input.setText("квазар");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty result shows only as the not-found toast, so the wait watches the latest toast
        // text.
        await(() -> search.getString(R.string.filmix_search_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // The old result row is still in the adapter, so position 0 still opens the earlier title.
        results.performItemClick(null, 0, 0);
        assertEquals("Лесная застава", ((Movie) shadowOf(search).getNextStartedActivity().getSerializableExtra("movie")).getName());
    }

    @Test
    public void inTheGridOneEnterSearchesOnceTheNextPageLoadsAndAnOldQuerysReplyIsLeftOut() throws Exception {
        // The grid list type is stored before the screen is built, so the grid is the view that
        // loads.
        ListType.setListType(RuntimeEnvironment.getApplication(), "Сетка");
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        AutoCompleteTextView input = search.findViewById(R.id.main_app_edit_box);
        GridView grid = search.findViewById(R.id.main_app_search_grid_view);

        // One press of Enter lists each title once; the grid at its end asks for the next page.
        input.setText("застава");
        // Enter is sent as separate down and up events, and the pair must start only one search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> search.offset == 20);
        // The extra sleep and idle give a repeated search or its reply time to arrive, so a count
        // of 1 shows that no rows were added twice.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid.getAdapter().getCount());

        // A new query sent before the old one's reply lists only its own titles.
        input.setText("застава");
        // Two queries go out back to back. The wait ends when the newer query's title is first,
        // and the pause then lets the older reply arrive, so the count shows it was not added.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.setText("волк");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "Морской волк".equals(((Movie) grid.getAdapter().getItem(0)).getName()));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid.getAdapter().getCount());
    }
}
