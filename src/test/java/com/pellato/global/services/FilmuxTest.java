/*
 * Checks the Filmux screen, which is given a page URL and loads it itself after setup. An embed
 * page for a film leads to a quality dialog. A playlist page for a serial fills the
 * filmux_list_view with episodes. Both paths end in a started intent that carries the chosen file.
 */
package com.pellato.global.services;

import static support.Waits.choose;
import static support.Waits.items;
import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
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

import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Filmux source offers a film's qualities and a serial's episodes from the player page, and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class FilmuxTest {

    /**
     * The URL goes in unchanged, with no prior fetch as in FilmozavrTest, so each test has to wait
     * for the screen's own load.
     */
    private static Filmux open(Context c, String u, String title) {
        return Robolectric.buildActivity(Filmux.class, new Intent(c, Filmux.class)
                .putExtra("u", u).putExtra("t", title).putExtra("fxid", "0")).setup().get();
    }

    @Test
    public void listsTheStreamsAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        Filmux film = open(c, base + "/filmux/embed/101", "The Sea Wolf");
        // The quality dialog appears only after the embed page is loaded and parsed.
        await(S1Steps::listShown);
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        // Index 1 is the 720p entry.
        choose(1);
        assertEquals(base + "/video/101/720.mp4", shadowOf(film).getNextStartedActivity().getStringExtra("u"));

        // The /playlist/ path leads the screen to the episode list instead of a quality dialog.
        Filmux serial = open(c, base + "/filmux/playlist/102", "Forest Outpost");
        ListView list = serial.findViewById(R.id.filmux_list_view);
        // The adapter stays null until the playlist loads.
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("1 серия", "2 серия"), rows(list));
        // Row 1 is episode 2, so the expected file is s1e2.
        tap(list, 1);
        Intent play = shadowOf(serial).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));
    }
}
