/*
 * Checks the catalog search screen and the system search suggestions against the local site
 * server. searchFor() types a query and sends the keyboard's search action, either on a new
 * activity or on one already showing results. The first test uses the second form to prove that a
 * new query restarts paging and replaces the old rows, and that an empty query lists nothing. The
 * second test queries VideoContentProvider directly, with the site catalogue set to 0, under which
 * the app catalog setting reads 3.
 */
package com.pellato.fx.API;

import static support.Waits.await;
import static support.Waits.rows;
import static support.Waits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.settings.AppCatalogPrefs;
import app.settings.FxCataloguePrefs;
import app.settings.FxDomainPrefs2;
import app.settings.FxDomainPrefs;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.data.VideoContentProvider;
import stubs.web.SiteServer;

/** Searching the catalog lists the matching titles only; the system search gets suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearcherTest {

    /**
     * Builds a fresh Searcher and runs the query on it through the overload below.
     */
    private Searcher searchFor(String text) {
        return searchFor(Robolectric.buildActivity(Searcher.class).setup().get(), text);
    }

    private Searcher searchFor(Searcher searcher, String text) {
        AutoCompleteTextView input = searcher.findViewById(R.id.autoCompleteTextView);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action must not close the screen, even for an empty query.
        assertFalse(searcher.isFinishing());
        return searcher;
    }

    @Test
    public void aWordListsTheMatchingTitlesAndAnEmptyQueryNone() throws Exception {
        SiteServer server = SiteServer.start();
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, server.base());

        Searcher searcher = searchFor("волк");
        ListView found = searcher.findViewById(R.id.searcher_filmix_list);
        await(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(rows(found).contains("Морской волк"));

        // Once the list's end has asked for the next page, a second search on the same screen
        // starts over from the first page: only its titles are listed, and a tap opens the new title.
        await(() -> searcher.searchStart == 2);
        searchFor(searcher, "застава");
        await(() -> found.getAdapter() != null && rows(found).contains("Лесная застава"));
        assertEquals(1, found.getAdapter().getCount());
        // Clicks row 0 on the ListView itself. The started intent's "u" extra must be the new
        // title's id, not one from the earlier results.
        found.performItemClick(null, 0, 0);
        assertEquals("102", shadowOf(searcher).getNextStartedActivity().getStringExtra("u"));

        // A new activity, so that an empty result cannot be confused with rows left over from
        // earlier searches.
        ListView none = searchFor("").findViewById(R.id.searcher_filmix_list);
        await(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void theSuggestionProviderAnswersWithTheMatchingTitle() {
        SiteServer server = SiteServer.start();
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, server.base());
        FxCataloguePrefs.setFxCatalogue(c, 0);
        assertEquals(3, AppCatalogPrefs.getAppCatalog(c));
        // Registers the provider under its authority, so that the content resolver below reaches
        // it.
        Robolectric.setupContentProvider(VideoContentProvider.class, "ru.dalsanix.khd.app.data.VideoContentProvider");

        // The search text goes in as the first selection argument; the projection, selection and
        // sort order are null.
        Cursor rows = c.getContentResolver().query(Uri.parse("content://ru.dalsanix.khd.app.data.VideoContentProvider/search"),
                null, null, new String[]{"ветер"}, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("Звёздный ветер", rows.getString(rows.getColumnIndex("suggest_text_1")));
        // The suggestion row carries the title's id, 103, in its suggest_intent_data_id column.
        assertEquals("103", rows.getString(rows.getColumnIndex("suggest_intent_data_id")));
    }
}
