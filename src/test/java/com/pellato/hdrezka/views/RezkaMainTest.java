/*
 * Tests RezkaMain's grid against the local SiteServer. The default Новинки section lists all four
 * titles, the serials section only its one, and tapping a title starts Profile with a /series/
 * URL. A domain that does not answer must end loading with no items. Taps on the grid while a
 * section switch is still loading must not throw.
 */
package com.pellato.hdrezka.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings.RezkaDomainSettings;
import app.settings.RezkaSerialPath;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** Catalog 2: the main screen lists the site's titles per section and opens a title's page. */
@RunWith(RobolectricTestRunner.class)
public class RezkaMainTest {

    /**
     * Checks done up to 100 times, 50 ms apart, idling the main looper between checks. It then
     * asserts the condition, failing with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theNewSectionListsEveryTitleAndASectionOnlyItsOwn() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        RezkaDomainSettings.setRezkaDomain6(c, SiteServer.start().base());
        RezkaMain main = Robolectric.buildActivity(RezkaMain.class).setup().get();
        GridView grid = main.findViewById(R.id.rezka_main_grid);
        // The opening section lists all four titles of the site.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals("Новинки", main.getSupportActionBar().getTitle());

        // Selecting the nav item directly switches the section; sectionPath must then equal the
        // stored serials path.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_serials));
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Лесная застава", main.items.get(0).getName());
        assertEquals(RezkaSerialPath.getRezkaSerialPath(c), main.sectionPath);

        shadowOf(grid).performItemClick(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Profile.class.getName(), open.getComponent().getClassName());
        // SiteServer.start() is called again only to get the base URL, so this relies on it
        // returning the same server's address.
        assertTrue(open.getStringExtra("u").startsWith(SiteServer.start().base() + "/series/"));
    }

    @Test
    public void aDomainThatDoesNotAnswerLeavesTheGridEmpty() throws Exception {
        // The load from this loopback address on port 9 is expected to fail.
        RezkaDomainSettings.setRezkaDomain6(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9");
        RezkaMain main = Robolectric.buildActivity(RezkaMain.class).setup().get();
        // Waits for the loading view to leave VISIBLE; a failed load must still hide it, or this
        // times out.
        await(() -> main.loadingView.getVisibility() != android.view.View.VISIBLE);
        assertEquals(0, main.items.size());
    }

    @Test
    public void aTitleStillShownAfterASectionSwitchTapsSafely() throws Exception {
        RezkaDomainSettings.setRezkaDomain6(RuntimeEnvironment.getApplication(), SiteServer.start().base());
        RezkaMain main = Robolectric.buildActivity(RezkaMain.class).setup().get();
        GridView grid = main.findViewById(R.id.rezka_main_grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Before the new section's page arrives, every title the grid shows can be tapped.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_serials));
        // Taps every position the grid still shows while the new section's request is in flight;
        // the test passes only if none of these taps throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) shadowOf(grid).performItemClick(i);
        // The switch must still complete with the serials section's single title.
        await(() -> grid.getAdapter().getCount() == 1);
    }
}
