/*
 * Runs the Filmix source screen under Robolectric with the Filmix domain pointed at the stub site.
 * A serial's first list has two rows, and a tapped row goes through the quality dialog to a
 * recorded Player intent. showEpisodes is then fed a two-season playlist to check opening a season
 * and going back. A title the stub lacks makes the screen finish with a toast. The dialog steps
 * use AVideoTest's dialogWith and choose.
 */
package com.pellato.filmix.Services;

import support.Waits;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.settings.FxDomainPrefs;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Filmix source of the catalogue lists a serial's seasons and episodes from the voice's playlist, then the qualities, and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class FilmixTest {

    @Test
    public void listsTheSeasonsEpisodesAndQualitiesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        FxDomainPrefs.setFxDomain(c, base);
        Filmix screen = Robolectric.buildActivity(Filmix.class, new Intent(c, Filmix.class)
                .putExtra("u", base + "/film/102-forest-outpost.html").putExtra("t", "Лесная застава")).setup().get();
        Waits.await(() -> screen.listView.getAdapter() != null);
        ListView list = screen.listView;
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 plays as season 1, episode 2, the "/1/2/" in the played path, so this list holds
        // episodes rather than seasons.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // dialogWith finds the open dialog offering "1080p (Высокий)", and choose picks its first
        // entry, which is the 1080 file.
        AVideoTest.choose(AVideoTest.dialogWith("1080p (Высокий)"), 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/fx/video/102/1/2/1080.mp4", play.getStringExtra("u"));

        // With several seasons a tapped season lists its episodes, and back returns to the seasons.
        screen.showEpisodes("[{\"title\":\"1 сезон\",\"folder\":[{\"id\":\"s1e1\",\"title\":\"1 серия\",\"file\":\"a\"}]},"
                + "{\"title\":\"2 сезон\",\"folder\":[{\"id\":\"s2e1\",\"title\":\"1 серия\",\"file\":\"b\"},{\"id\":\"s2e2\",\"title\":\"2 серия\",\"file\":\"c\"}]}]");
        // Row 1 is "2 сезон". Its episodes are listed as id and title joined by a space, so the
        // second row reads "s2e2 2 серия".
        list.performItemClick(null, 1, 1);
        assertEquals("s2e2 2 серия", list.getAdapter().getItem(1));
        // Back moves from the episodes up to the season list without leaving the screen.
        screen.onBackPressed();
        assertEquals("2 сезон", list.getAdapter().getItem(1));

        Filmix missing = Robolectric.buildActivity(Filmix.class, new Intent(c, Filmix.class)
                .putExtra("u", base + "/film/999-no-such-title.html").putExtra("t", "Нет такого")).setup().get();
        // The stub has no page for this title, so the screen shows the not-found toast and
        // finishes itself.
        Waits.await(missing::isFinishing);
        assertEquals(c.getString(R.string.mw_file_is_not_found), ShadowToast.getTextOfLatestToast());
    }
}
