/*
 * Tests catalog 2's Search screen against the local SiteServer, where searchForOutpost types a
 * query, fires the keyboard search action and waits for results. The first test checks the single
 * match, and that tapping it opens Profile with the title's name and its getKinopoiskId value. The
 * second test starts another search, taps the previous results before the new ones arrive, and
 * then picks the newest history row.
 */
package com.pellato.hdrezka.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings.RezkaDomainSettings;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** Catalog 2: the search lists only the matching titles, and a title's page shows its data. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Checks done up to 100 times, 50 ms apart, idling the main looper between checks, and then
     * asserts it with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the search screen on the stand-in site and searches "застава" until its result shows. */
    static Search searchForOutpost() throws Exception {
        RezkaDomainSettings.setRezkaDomain6(RuntimeEnvironment.getApplication(), SiteServer.start().base());
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        AutoCompleteTextView field = search.findViewById(R.id.autoCompleteTextView);
        field.setText("застава");
        // IME_ACTION_SEARCH mimics the keyboard's search key, which is what starts the request.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridView grid = search.findViewById(R.id.rezka_searcher_grid_view);
        // Waits for any row rather than a given count, so callers check the count themselves.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return search;
    }

    @Test
    public void aQueryListsOnlyItsTitlesAndTheTitlePageShowsTheTitle() throws Exception {
        Search search = searchForOutpost();
        GridView grid = search.findViewById(R.id.rezka_searcher_grid_view);
        // Only one of the site's titles contains "застава".
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Лесная застава", search.results.get(0).getName());

        // Tapping the result must start Profile, whose intent is then used to build the page.
        shadowOf(grid).performItemClick(0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(Profile.class.getName(), open.getComponent().getClassName());
        Profile page = Robolectric.buildActivity(Profile.class, open).setup().get();
        await(() -> page.film != null);
        assertEquals("Лесная застава", ((TextView) page.findViewById(R.id.filmix_api_title)).getText().toString());
        // The loaded film must carry the id 4002.
        assertEquals(4002, page.film.getKinopoiskId());
    }

    @Test
    public void duringANewSearchTheShownResultTapsSafelyAndAHistoryRowSearchesItsOwnQuery() throws Exception {
        Search search = searchForOutpost();
        AutoCompleteTextView field = search.findViewById(R.id.autoCompleteTextView);
        GridView grid = search.findViewById(R.id.rezka_searcher_grid_view);
        field.setText("");

        // A second search: until its page arrives the grid still shows the first one's result.
        field.setText("море");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test passes only if these taps on the previous result throw nothing.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) shadowOf(grid).performItemClick(i);

        // The history shown again starts with the newest query, and its first row searches that.
        field.setText("");
        // Clearing the field shows the history again, and row 0 is the newest query, "море".
        shadowOf((ListView) search.findViewById(R.id.search_listView)).performItemClick(0);
        // query holds the search that was run, so this shows the row searched its own text rather
        // than the field's empty one.
        assertEquals("море", search.query);
    }
}
