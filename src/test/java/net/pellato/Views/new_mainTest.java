/*
 * Drives the main activity and the title page under Robolectric and checks which activity each
 * action starts. Started intents are read in order from the shadow's queue. The first test selects
 * drawer items and a toolbar item one at a time. The second builds the title page with two kinds
 * of "u" extra and checks which catalog page it forwards to.
 */
package net.pellato.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.dalsanix.khd.app.Extensions.Plugins;
import ru.dalsanix.khd.app.R;

/** The older UI: the main screen's drawer and toolbar open their screens; its title page opens the item's catalog page. */
@RunWith(RobolectricTestRunner.class)
public class new_mainTest {

    @Test
    public void theDrawerAndTheToolbarOpenTheirScreens() {
        new_main main = Robolectric.buildActivity(new_main.class).setup().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // In a freshly set-up activity the last item is disabled.
        assertFalse(drawer.findItem(R.id.last).isEnabled());

        main.onNavigationItemSelected(drawer.findItem(R.id.plugins));
        // getNextStartedActivity removes the intent it returns, so each launch must be checked
        // before the next selection. Otherwise the check would see an earlier intent.
        assertEquals(Plugins.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onNavigationItemSelected(drawer.findItem(R.id.favs));
        Intent favs = shadowOf(main).getNextStartedActivity();
        assertEquals(new_favs.class.getName(), favs.getComponent().getClassName());
        assertEquals(0, favs.getIntExtra("i", -1));

        main.onNavigationItemSelected(drawer.findItem(R.id.nav_serials));
        // The series item starts nothing this test checks; its effect shows in the static
        // category, which becomes 3.
        assertEquals(3, (int) new_main.getCategory());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_search));
        assertEquals(new_search.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitlePageOpensTheItemOnItsCatalogsPage() {
        // The prefix is stripped, so "kp_4001" reaches the next page as id "4001". The title page
        // finishes itself right after forwarding.
        new_profile kp = Robolectric.buildActivity(new_profile.class, new Intent().putExtra("u", "kp_4001")).setup().get();
        Intent next = shadowOf(kp).getNextStartedActivity();
        assertEquals(com.pellato.filmix.Views.Others.Kinopoisk.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("id"));
        assertTrue(kp.isFinishing());

        // With the "r_" prefix, the rest of the string (the whole page URL) is passed on unchanged
        // as "u".
        new_profile rezka = Robolectric.buildActivity(new_profile.class, new Intent().putExtra("u", "r_http://r.example/films/a/1-x.html")).setup().get();
        next = shadowOf(rezka).getNextStartedActivity();
        assertEquals(com.pellato.hdrezka.views.Profile.class.getName(), next.getComponent().getClassName());
        assertEquals("http://r.example/films/a/1-x.html", next.getStringExtra("u"));
    }
}
