/*
 * Drives the Makrohd screen under Robolectric. The base link is read from MakrohdDomain, so the
 * test follows whatever domain the settings hold. opensFilm101 builds the screen and waits for a
 * two-item quality list. The first test picks 720p and checks the Player link. The second feeds a
 * hand-built OkHttp response, holding the HDVBPlayer page form, through PlayerResponseTask and
 * PlayerLoadCallback. It then checks that a new quality list with the same labels appears.
 */
package com.pellato.global.services;

import static support.Waits.choose;
import static support.Waits.items;
import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.settings.MakroAlertPrefs;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.settings.MakrohdDomain;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Makrohd source (vid<N>.<its domain> over https) reads a film's voice, player page and playlist, lists its qualities and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class MakrohdTest {

    /** Opens film 101 at the address VideoSources hands the screen and waits for its two qualities. */
    private static Makrohd opensFilm101(Context c, String domain) throws Exception {
        // The server and the Makro alert flag are set before setup(), since the screen starts its
        // requests while it is built.
        SiteServer.start();
        MakroAlertPrefs.setMakroAlert(c, true);
        Makrohd screen = Robolectric.buildActivity(Makrohd.class, new Intent(c, Makrohd.class)
                .putExtra("u", domain + "/api/videos.json?token=t&id_kp=4001").putExtra("t", "Морской волк").putExtra("fxid", "101")).setup().get();
        // The wait ends only at exactly two items, the 480p and 720p pair that both tests assert.
        await(() -> listShown() && items().size() == 2);
        return screen;
    }

    @Test
    public void listsAFilmsQualitiesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String domain = MakrohdDomain.getMakrohdDomain(c);
        Makrohd screen = opensFilm101(c, domain);
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        // Index 1 is the 720p entry, matching the 720 segment in the expected playlist path.
        choose(1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(domain + "/makrohd/hls/101/0/720/index.m3u8", play.getStringExtra("u"));
    }

    @Test
    public void aFilmsPlayerObjectPageListsItsQualities() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String domain = MakrohdDomain.getMakrohdDomain(c);
        Makrohd screen = opensFilm101(c, domain);
        // The dialog already shown is kept, so the wait below can tell the list built from the
        // hand-made page apart from it.
        Dialog first = ShadowDialog.getLatestDialog();
        // The page's third form, "new HDVBPlayer({...})", for a film: its file is the film's playlist.
        String page = "<script>var player = new HDVBPlayer({\"cuid\":\"101\",\"key\":\"k101\",\"file\":\"/playlist/101_0.txt\"});</script>";
        // Response.Builder needs a request, protocol, code and message before build() succeeds.
        // run() is called directly, so the page is parsed without going through the network.
        new PlayerResponseTask(new PlayerLoadCallback(screen, domain + "/makrohd/movie/101/iframe"), new Response.Builder()
                .request(new Request.Builder().url(domain).build()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html"), page)).build()).run();
        // The wait ends only when a dialog other than the first one is shown, proving that this
        // page produced its own list.
        await(() -> listShown() && ShadowDialog.getLatestDialog() != first);
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
    }
}
