/*
 * Runs the title screens and the source screens under Robolectric against a local SiteServer. Each
 * test writes the stub's base address into the domain settings, so lookups through those domains
 * reach the stub. A title page's play button fills VideoSources' static entries array and list
 * view. The sourceRow helper scans that array for a service's row, and a click on the row records
 * the source activity's intent, which the test checks or builds into that activity. VideoSources'
 * status log emptying is taken as the sign that every search has ended. VideoSources and FxApi
 * keep static state, so a later step reads what the latest play click or screen left there.
 */
package com.pellato.filmix.Framework;

import static support.Waits.chooseLast;
import static support.Waits.items;
import static support.Waits.await;
import static support.Waits.rows;
import static support.Waits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pellato.filmix.Services.FxApi;
import com.pellato.filmix.Services.Kodik;
import com.pellato.fx.API.Profile;
import com.pellato.global.services.Gencit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.settings.AnidubServicePrefs;
import app.settings.FxDomainPrefs;
import app.settings.FxDomainPrefs2;
import app.settings.KpubApiUser;
import app.settings.QualityPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.ZonaDomain;
import ru.dalsanix.khd.app.Helpers.Settings;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Services.Zona;
import stubs.web.SiteServer;

/** The title page's play button lists the sources that have the title; a source screen lists its streams and plays one. */
@RunWith(RobolectricTestRunner.class)
public class VideoSourcesTest {

    /**
     * Returns the index of the first entry in the static VideoSources.sourceEntriesArray that
     * starts with the key followed by "]", or -1 if none does. The bracket keeps one key from
     * matching a longer one: "filmix]" is not a prefix of "filmixex]...", and "kodik]" is not a
     * prefix of "kodik1]...". The array holds whichever search ran last.
     */
    private static int sourceRow(String service) {
        for (int i = 0; i < VideoSources.sourceEntriesArray.length; i++) {
            if (VideoSources.sourceEntriesArray[i].startsWith(service + "]")) return i;
        }
        return -1;
    }

    @Test
    public void playOnATitlePageListsTheSourcesThatHaveTheTitle() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // Points the Filmix, Zona and Rezka domains at the stub. The two flags below turn on the
        // sources that need a signed-in Kinopub account or an opted-in Anidub service.
        FxDomainPrefs2.setFxDomain(c, base);
        FxDomainPrefs.setFxDomain(c, base);
        ZonaDomain.setZonaDomain(c, base);
        RezkaDomainSettings.setRezkaDomain6(c, base);
        KpubApiUser.setKpubApiUser(c, true);
        AnidubServicePrefs.setServiceAnidub(c, true);
        // setup() takes the activity through create, start and resume. The title text fills in
        // only once the background load of the film page returns, which is why the next line waits
        // for it.
        Profile page = Robolectric.buildActivity(Profile.class,
                new Intent(c, Profile.class).putExtra("u", base + "/film/101-the-sea-wolf.html")).setup().get();
        await(() -> ((TextView) page.findViewById(R.id.filmix_api_title)).getText().toString().equals("Морской волк"));
        // The Kinopoisk API's search by title and year gives the page its Kinopoisk card and id.
        await(() -> page.findViewById(R.id.kp_btn).getVisibility() == View.VISIBLE);
        // kinopoiskId is a plain field on the page. It must be set before the play click for the
        // sources searched by that id to take part.
        assertEquals("4001", page.kinopoiskId);

        // The sources get the plain title: the Filmix source matches it, and Zona shows it; Rezka and
        // FilmixEx search by "Title YEAR".
        page.findViewById(R.id.filmix_play_btn).performClick();
        // sourceRow gives -1 until a service's entry exists, so this polls until all four
        // stub-backed services have a row.
        await(() -> sourceRow("zona") >= 0 && sourceRow("filmix") >= 0 && sourceRow("rezka") >= 0 && sourceRow("filmixex") >= 0);
        ListView list = VideoSources.sourcesListView;
        // The sources on fixed HTTPS hosts find the film too (Kinopub for a signed-in account, Anidub once switched on),
        // and so do those asked by the Kinopoisk id; then every search has ended.
        for (String source : new String[]{"Alloha", "Anidub", "Kinopub", "Kinotochka", "Kodik", "Makrohd", "Kholobok", "Zombie"}) {
            // rows(list) is matched on the service name between a "|" and a space, as it appears
            // in the list's rendered text. Each source is awaited in turn.
            await(() -> rows(list).contains("|" + source + " "));
        }
        // Waits for the status log to drain, so every source has answered before a row is picked.
        await(() -> VideoSources.getStatusLog().isEmpty());
        int row = sourceRow("zona");
        // performItemClick needs a row view, so the adapter builds a fresh one for the index; the
        // position and the id are both passed as the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Robolectric only records the started intent, and the checks read the extras VideoSources
        // put on it.
        Intent source = shadowOf(page).getNextStartedActivity();
        assertEquals(Zona.class.getName(), source.getComponent().getClassName());
        // The slug is the film address's last segment without its numeric prefix or extension:
        // "/film/101-the-sea-wolf.html" gives "the-sea-wolf".
        assertEquals("the-sea-wolf", source.getStringExtra("u"));
        assertEquals("Морской волк", source.getStringExtra("t"));
        // The default of true passed to getBooleanExtra makes this check fail if the "type" extra
        // is missing as well as if it is true.
        assertFalse(source.getBooleanExtra("type", true));

        // The next title's search ends (no source left waiting) once its own sources have answered.
        Profile next = Robolectric.buildActivity(Profile.class,
                new Intent(c, Profile.class).putExtra("u", base + "/film/103-star-wind.html")).setup().get();
        // A second Profile for another film. Its play click refills the shared static list, so the
        // rows read below belong to this title.
        await(() -> ((TextView) next.findViewById(R.id.filmix_api_title)).getText().toString().equals("Звёздный ветер"));
        await(() -> next.findViewById(R.id.kp_btn).getVisibility() == View.VISIBLE);
        next.findViewById(R.id.filmix_play_btn).performClick();
        await(() -> VideoSources.getStatusLog().isEmpty());

        // Kodik lists a row a voice; the "ОРИГ." row plays the original voice's stream.
        Settings.DEFAULT_KODIK_DOMAIN.set(c, base);
        // sourcesListView is static and now holds the second title's sources.
        ListView sources = VideoSources.sourcesListView;
        // "kodik1" is the first Kodik row. texts gathers the row view's text into label for the
        // check that follows.
        row = sourceRow("kodik1");
        StringBuilder label = new StringBuilder();
        texts(sources.getAdapter().getView(row, null, sources), label);
        assertTrue(label.toString(), label.toString().contains("ОРИГ."));
        sources.performItemClick(sources.getAdapter().getView(row, null, sources), row, row);
        // The Kodik activity is built from the intent that the row click recorded.
        // DEFAULT_KODIK_DOMAIN was pointed at the stub before this point, so the screen's request
        // goes to the stub.
        Kodik kodik = Robolectric.buildActivity(Kodik.class, shadowOf(next).getNextStartedActivity()).setup().get();
        // Polls until the latest dialog is the quality AlertDialog whose first item is "720p".
        // Picking item 0 then starts the player.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "720p".equals(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(base + "/video/103/orig/720.mp4", shadowOf(kodik).getNextStartedActivity().getStringExtra("u"));
    }

    @Test
    public void inCatalog2ThePlayDialogListsTheSourcesAtTheNativeAddressesAndGencitPlaysAnEpisode() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // Only the Rezka domain points at the stub in this test; the other listed sources keep
        // their own addresses.
        RezkaDomainSettings.setRezkaDomain6(c, base);
        // This Profile is the hdrezka class, not the fx one used above. Its film field turns
        // non-null once the series page has loaded.
        com.pellato.hdrezka.views.Profile page = Robolectric.buildActivity(com.pellato.hdrezka.views.Profile.class,
                new Intent(c, com.pellato.hdrezka.views.Profile.class).putExtra("u", base + "/series/genre/102-forest-outpost.html")).setup().get();
        await(() -> page.film != null);

        page.findViewById(R.id.filmix_play_btn).performClick();
        // Waits for the four rows this catalogue's play dialog offers.
        await(() -> sourceRow("kholobok") >= 0 && sourceRow("gencit") >= 0 && sourceRow("zombie") >= 0 && sourceRow("rezka") >= 0);
        ListView list = VideoSources.sourcesListView;
        int row = sourceRow("gencit");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent source = shadowOf(page).getNextStartedActivity();
        assertEquals(Gencit.class.getName(), source.getComponent().getClassName());
        // Builds the Gencit screen from the recorded intent. Its adapter items are JSON strings,
        // so the first row is parsed to read its title.
        Gencit screen = Robolectric.buildActivity(Gencit.class, source).setup().get();
        await(() -> screen.listView.getAdapter() != null);
        assertEquals("1 - Сезон", new JSONObject((String) screen.listView.getAdapter().getItem(0)).getString("title"));
        // Season 1, episode 2, its one voice: the stream comes from the player's https host.
        screen.listView.performItemClick(screen.listView.getAdapter().getView(0, null, screen.listView), 0, 0);
        screen.listView.performItemClick(screen.listView.getAdapter().getView(1, null, screen.listView), 1, 1);
        assertEquals(Arrays.asList("Оригинал"), items());
        // chooseLast takes the last item of the open dialog, here the only voice.
        chooseLast();
        // peekNextStartedActivity leaves the intent in place for the get on the next line. The
        // wait covers a player start that comes after a further background request.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://gencit.info/video/102/s1e2.mp4", play.getStringExtra("u"));
    }

    @Test
    public void theFilmixSourcePlaysAFilmsChosenStreamAndListsTheEpisodesOfAnArrayPlaylistsVoice() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // VideoSources hands the "filmix" screen the title's post as the site gives it.
        String post;
        // Fetches the post JSON straight from the stub over HTTP, which is the text VideoSources
        // would pass in "u".
        try (InputStream in = new URL(base + "/api/v2/post/101").openStream()) {
            post = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The screen gets the raw post plus its title, original title and year. setup() is enough
        // for the voice dialog to be open, since items() is read at once with no wait.
        FxApi screen = Robolectric.buildActivity(FxApi.class, new Intent(c, FxApi.class).putExtra("live", true)
                .putExtra("u", post).putExtra("t", "Морской волк").putExtra("o", "The Sea Wolf").putExtra("y", "2009")).setup().get();
        assertEquals(Arrays.asList("Дубляж"), items());
        chooseLast();
        // The quality dialog follows the voice dialog, with 480p before 720p, so chooseLast takes
        // 720p, the stream checked below.
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        chooseLast();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/101/720.mp4", play.getStringExtra("u"));

        // A serial whose playlist comes as an array, with two voices, in a fresh start: the picked
        // voice lists its episodes.
        JSONObject serial;
        // The serial's post is reshaped before use. The same "Оригинал" object is also stored
        // under "Дубляж", so the qualities [480,720] put on its episode 1 apply to both voices.
        // The map is then wrapped as the single element of a playlist array.
        try (InputStream in = new URL(base + "/api/v2/post/102").openStream()) {
            serial = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject voices = serial.getJSONObject("player_links").getJSONObject("playlist").getJSONObject("1");
        voices.put("Дубляж", voices.getJSONObject("Оригинал"));
        voices.getJSONObject("Оригинал").getJSONObject("1").put("qualities", new JSONArray("[480,720]"));
        serial.getJSONObject("player_links").put("playlist", new JSONArray().put(voices));
        // FxApi keeps its position in static state left over from the film screen above. Setting
        // it to null lets this screen start from its voice list.
        FxApi.setCurrentPosition(null);
        FxApi show = Robolectric.buildActivity(FxApi.class, new Intent(c, FxApi.class).putExtra("live", true)
                .putExtra("u", serial.toString()).putExtra("t", "Лесная застава").putExtra("o", "Forest Outpost").putExtra("y", "2015")).setup().get();
        assertEquals(Arrays.asList("Оригинал", "Дубляж"), items());
        // chooseLast picks "Дубляж", which shares its episode data with "Оригинал".
        chooseLast();
        // Two rows, one for each episode in that voice's season.
        assertEquals(2, show.listView.getAdapter().getCount());
        // With the "low" quality preference, episode 1 (480p and 720p) plays its 480p stream.
        QualityPrefs.setQuality(c, "1");
        show.listView.performItemClick(show.listView.getAdapter().getView(0, null, show.listView), 0, 0);
        assertEquals(base + "/video/102/s1e1.mp4?q=480", shadowOf(show).getNextStartedActivity().getStringExtra("u"));
    }

    @Test
    public void aTitleTheSourceDoesNotHaveShowsNotFound() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The stub has no title under this slug. The screen shows the not-found toast and
        // finishes, which await polls through isFinishing.
        ZonaDomain.setZonaDomain(c, SiteServer.start().base());
        Zona screen = Robolectric.buildActivity(Zona.class, new Intent(c, Zona.class).putExtra("live", true)
                .putExtra("u", "no-such-title").putExtra("type", false).putExtra("t", "Нет такого")).setup().get();
        await(screen::isFinishing);
        assertEquals(c.getString(R.string.mw_file_is_not_found), ShadowToast.getTextOfLatestToast());
    }
}
