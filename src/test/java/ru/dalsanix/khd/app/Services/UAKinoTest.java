/*
 * Builds the episode screen from a serial's JSON entry and walks it from the season list to the
 * episode list to the player launch. HTTP requests go through a local server started by
 * SiteServer, which is set as the JVM proxy before the test and cleared after. Lists load
 * asynchronously, so each step waits through Waits.await before checking rows.
 */
package ru.dalsanix.khd.app.Services;

import static support.Waits.await;
import static support.Waits.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The UAKino (yadoma) source lists a serial's seasons and episodes and plays the chosen episode's file. */
@RunWith(RobolectricTestRunner.class)
public class UAKinoTest {

    // The season's episode list is asked over plain http.
    @Before
    public void throughTheStandIn() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
    }

    @After
    public void direct() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void listsASerialsEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // VideoSources' "yadoma" launch passes the entry as the "json" extra.
        String entry = new JSONObject().put("isSerial", true).put("u", "video/102-forest-outpost.html").put("id", "102").put("t", "Лесная застава").toString();
        UAKino screen = Robolectric.buildActivity(UAKino.class, new Intent(c, UAKino.class).putExtra("json", entry)).setup().get();
        ListView list = screen.listView;
        await(() -> list.getAdapter() != null);
        // The expected string follows the rows format, with one "|"-prefixed entry per row; the
        // trailing space is part of the row text.
        assertEquals("|1 сезон ", rows(list));
        list.performItemClick(null, 0, 0);
        await(() -> list.getAdapter().getCount() == 2);
        // Episode labels use the app's localized episode string, so the expected text is built
        // from that resource rather than written out.
        String episode = c.getString(R.string.episode);
        assertEquals("|" + episode + "1 |" + episode + "2 ", rows(list));
        list.performItemClick(null, 1, 1);
        Intent[] play = new Intent[1];
        // play[0] keeps the first started intent. getNextStartedActivity removes what it returns,
        // so the assignment inside the condition stops polling as soon as one intent appears.
        await(() -> play[0] != null || (play[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Player.class.getName(), play[0].getComponent().getClassName());
        // The file URL carries the entry's id 102 together with season 1 and episode 2, the second
        // row tapped above.
        assertEquals("https://api.yadoma.tv/video/102/s1e2.mp4", play[0].getStringExtra("u"));
    }
}
