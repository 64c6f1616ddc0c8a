/*
 * Queries the app's search-suggestion provider through the content resolver for three catalogs.
 * Every site-domain preference is pointed at one local server first. suggest stores the catalog
 * choice, runs the query and flattens each row into text for exact comparison.
 */
package ru.dalsanix.khd.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppCatalogPrefs;
import app.settings.FxDomainPrefs;
import app.settings.FxDomainPrefs2;
import app.settings.RezkaDomainSettings;
import stubs.web.SiteServer;

/** The search suggestions (the app's provider, as the system's search asks it) list the matching titles of the chosen catalog's site. */
@RunWith(RobolectricTestRunner.class)
public class VideoContentProviderTest {

    /** Each row as "title | subtitle | duration in minutes". */
    private static String suggest(Context c, int catalog, String query) {
        AppCatalogPrefs.setAppCatalog(c, catalog);
        StringBuilder b = new StringBuilder();
        // The query text is passed as the first selection argument, while projection, selection
        // and sort order are null.
        try (Cursor rows = c.getContentResolver().query(Uri.parse("content://ru.dalsanix.khd.app.data.VideoContentProvider/search_suggest_query"),
                null, null, new String[]{query}, null)) {
            while (rows.moveToNext()) {
                // Columns 1 and 2 are title and subtitle. Column 5 is a duration in milliseconds,
                // cut to whole minutes, so 6,240,000 ms gives 104.
                b.append(rows.getString(1)).append(" | ").append(rows.getString(2)).append(" | ").append(rows.getInt(5) / 60000).append('\n');
            }
        }
        return b.toString();
    }

    @Test
    public void suggestionsListTheMatchingTitlesInCatalogs0And2And3() {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // All three domain preferences point at the same base, so requests for whichever catalog
        // is chosen reach the local server.
        FxDomainPrefs.setFxDomain(c, base);
        FxDomainPrefs2.setFxDomain(c, base);
        RezkaDomainSettings.setRezkaDomain6(c, base);

        // Catalog 0: the app API's search, then each title's post.
        String rows = suggest(c, 0, "волк");
        assertTrue(rows, rows.startsWith("Морской волк | Год: 2009, Германия, КиноПоиск: 7.1, IMDb: 0, Filmix: 7.1, HD 720, В ролях: Иван Громов, Анна Светлова | 104\n"));
        // One line after splitting shows that no second title matched.
        assertEquals(1, rows.split("\n").length);
        // Catalog 2: the Rezka site's search page, then each title's page.
        assertEquals("Лесная застава | 2015, Россия, , КП: 6.4, IMDb: 6.4 | 45\n", suggest(c, 2, "застава"));
        // Catalog 3: the site's suggestions, then each title's page fragment.
        assertEquals("Звёздный ветер | Год: 2021, FHD 1080 | 88\n", suggest(c, 3, "ветер"));
    }
}
