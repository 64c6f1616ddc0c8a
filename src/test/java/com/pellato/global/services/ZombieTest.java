/*
 * Drives the Collaps screen, class Zombie, under Robolectric, and holds the row and click helpers
 * that RezkaTest and TortugaTest also use. Loading starts only once the one-time notice dialog is
 * dismissed, so each screen test closes it and idles the main looper before waiting for rows. The
 * second test opens a Profile page whose title has no streams. It checks that the source entries
 * built by VideoSources after the play button is pressed contain no Zombie entry. The third test
 * checks that an episode still plays after the saved data is cleared through the menu.
 */
package com.pellato.global.services;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;


import com.pellato.filmix.Framework.VideoSources;
import com.pellato.fx.API.Profile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import java.util.Arrays;

import app.settings.FxDomainPrefs2;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Collaps (Zombie) source lists a serial's seasons and episodes and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class ZombieTest {

    /**
     * Each adapter item is a JSON string. The text is its title, plus " / " and the subtitle when
     * one is present: {"title":"1 - Сезон","subtitle":"2 СЕРИЙ"} gives "1 - Сезон / 2 СЕРИЙ". A
     * non-String item fails the cast, and a missing title throws JSONException.
     */
    static String row(ListView list, int i) throws Exception {
        JSONObject o = new JSONObject((String) list.getAdapter().getItem(i));
        return o.getString("title") + (o.has("subtitle") ? " / " + o.getString("subtitle") : "");
    }

    /**
     * The row view is built fresh with no convertView and passed with the position as both
     * position and id, so listeners reading either get the same index.
     */
    static void click(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void aSerialsEpisodesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        Zombie screen = Robolectric.buildActivity(Zombie.class, new Intent(c, Zombie.class).putExtra("u", base + "/namy/embed/kp/4002")
                .putExtra("t", "Forest Outpost").putExtra("o", "Лесная застава").putExtra("y", "2015")).setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // the one-time notice; loading starts when it closes
        ShadowLooper.idleMainLooper();
        // The wait needs at least one row as well as an adapter, so an adapter that is set but
        // still empty does not end it.
        await(() -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() > 0);
        assertEquals("1 - Сезон / 2 СЕРИЙ", row(screen.listView, 0));
        click(screen.listView, 0);
        // After the season click, row 1 is the second episode; its subtitle is the voice.
        assertEquals("2 - Серия / Оригинал", row(screen.listView, 1));
        click(screen.listView, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));
    }

    @Test
    public void aTitleWithoutStreamsIsNotFoundSoThePlayDialogLeavesZombieOut() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        FxDomainPrefs2.setFxDomain(c, base);
        Profile page = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", base + "/film/104-quiet-pier.html")).setup().get();
        // Profile fills kinopoiskId once the film page has been read; the play button is pressed
        // only after that.
        await(() -> "4004".equals(page.kinopoiskId));
        // The site's not-found page (its error-wrap block) ends Zombie's search without a row, so no blank Zombie screen is offered.
        page.findViewById(R.id.filmix_play_btn).performClick();
        // An empty status log is taken as the point at which every source search has ended and the
        // entry array is final.
        await(() -> VideoSources.getStatusLog().isEmpty());
        // The array's contents form the failure message, so a stray Zombie entry shows in the test
        // report.
        assertFalse(Arrays.toString(VideoSources.sourceEntriesArray), Arrays.toString(VideoSources.sourceEntriesArray).contains("zombie]"));
    }

    @Test
    public void anEpisodePlaysAfterTheSavedDataIsCleared() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        Zombie screen = Robolectric.buildActivity(Zombie.class, new Intent(c, Zombie.class).putExtra("u", base + "/namy/embed/kp/4002")
                .putExtra("t", "Forest Outpost")).setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // the one-time notice
        ShadowLooper.idleMainLooper();
        await(() -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() > 0);
        // The first click opens the season, so row 0 in the list is now episode 1.
        click(screen.listView, 0);
        shadowOf(screen).clickMenuItem(R.id.clear_data);
        // After clear_data, the same episode row still starts Player, with the season 1 episode 1
        // link.
        click(screen.listView, 0);
        assertEquals(base + "/video/102/s1e1.mp4", shadowOf(screen).getNextStartedActivity().getStringExtra("u"));
    }
}
