/*
 * Drives the blacklist end to end through Robolectric activities. It points the settings page at a
 * local site server, counts search results, adds an entry straight to BlacklistDatabase, and then
 * removes it through the BlackList screen opened from the settings page. The search helper builds
 * a fresh Search activity on every call, so each count shows the database as it stands at that
 * moment. The assertions depend on the order: count, add, count, remove, count.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.pellato.global.views.BlackList;
import com.pellato.hdrezka.views.Search;

import net.pellato.Views.Settings.settings_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** A blacklisted title drops out of the search results until it is taken off the blacklist screen. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistDatabaseTest {

    /** Spinners report setSelection as on a device (at layout), not at once as Robolectric's default does. */
    @Before
    public void realSpinners() {
        // Set before each test so that activities built afterwards read it; the @After below
        // clears it so other test classes keep the default.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Checks the condition up to 200 times, sleeping 25 ms and draining the main looper between
     * tries. Work that posts its result to the main thread therefore gets about 5 seconds (200 ×
     * 25 ms) before the assertion fails with "no answer".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Runs a Rezka search for "st" (Forest Outpost, Star Wind) and returns how many titles it lists. */
    private static int search() throws InterruptedException {
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        GridView grid = search.findViewById(R.id.rezka_searcher_grid_view);
        AutoCompleteTextView field = search.findViewById(R.id.autoCompleteTextView);
        field.setText("st");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The grid gets an adapter only once the results arrive, so a non-null adapter marks the
        // end of the search.
        await(() -> grid.getAdapter() != null);
        return grid.getAdapter().getCount();
    }

    @Test
    public void blacklistedTitleIsHiddenUntilRemovedFromTheBlacklistScreen() throws Exception {
        SiteServer site = SiteServer.start();
        settings_2 page = Robolectric.buildActivity(settings_2.class).setup().get();
        // Must come before the first search, which reads this domain; the count of 2 is the two
        // titles the search matches.
        RezkaDomainSettings.setRezkaDomain6(page, site.base());
        assertEquals(2, search());

        // As the Rezka title page's "to blacklist" action stores it.
        BlacklistDatabase.addOrReplace("r_103", "Звёздный ветер (2021)");
        assertEquals(1, search());

        page.on_black_list(null);
        // on_black_list only starts BlackList through the settings page. The started intent is
        // captured here and the activity is built from it by hand, since Robolectric launches
        // nothing itself.
        Intent next = shadowOf(page).getNextStartedActivity();
        BlackList list = Robolectric.buildActivity(BlackList.class, next).setup().get();
        ListView rows = list.findViewById(R.id.bl_list_view);
        assertEquals(1, rows.getAdapter().getCount());
        // Tapping the only row opens a confirm dialog whose positive button removes the entry.
        // Idling the looper lets the list, empty box and subtitle refresh before they are checked.
        shadowOf(rows).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(BlacklistDatabase.contains("r_103"));
        // With its last entry gone, the screen lists nothing, shows its empty box and counts 0.
        assertEquals(0, rows.getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.bl_emptybox).getVisibility());
        assertEquals(list.getString(R.string.favs_count, 0), list.getSupportActionBar().getSubtitle().toString());
        // With the entry gone, the same search lists both titles again.
        assertEquals(2, search());
    }
}
