/*
 * Covers the torrent screens: the list built from a title's JSON, the search entry that forwards
 * to the tracker search, the source switches and the torrent file download. The JSON nests
 * seasons, then translations, then episode torrents, and each torrent becomes one row. Each test
 * builds its own activity, so only stored preferences and files can carry over between tests.
 */
package ru.veldetra.lib.torrents.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pellato.global.views.TorrentsApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;
import torrent.TorrentPaths;
import torrents.TorrentDownloader;

/** A title's torrent list shows one row per episode torrent and hands a magnet to the torrent app. */
@RunWith(RobolectricTestRunner.class)
public class FxTorrentTest {

    /**
     * Builds one episode torrent. Size, quality and file count are fixed, and only the label, file
     * link and magnet vary.
     */
    private static JSONObject torrent(String episodes, String file, String magnet) throws Exception {
        return new JSONObject().put("title", episodes).put("size", "1.4 GB").put("quality", "720p").put("files", "2")
                .put("dl_link", file).put("magnet_link", magnet);
    }

    @Test
    public void theRowsAreTheTorrentsAndAMagnetOnlyRowOpensTheMagnet() throws Exception {
        // One season with one translation holds two torrents, giving two rows. The first has an
        // empty file link and only a magnet.
        JSONArray json = new JSONArray().put(new JSONObject().put("title", "Season 1").put("translations", new JSONArray()
                .put(new JSONObject().put("title", "Дубляж").put("episodes", new JSONArray()
                        .put(torrent("1-2", "", "magnet:?xt=urn:btih:abc"))
                        .put(torrent("3-4", "http://t.example/a.torrent", "magnet:?xt=urn:btih:def"))))));
        Intent start = new Intent().putExtra("json", json.toString()).putExtra("q", "Лесная застава").putExtra("o", "Forest Outpost");
        FxTorrent screen = Robolectric.buildActivity(FxTorrent.class, start).setup().get();
        ListView rows = screen.findViewById(R.id.fx_torrent_list);
        assertEquals(2, rows.getAdapter().getCount());

        // Tapping the magnet-only row starts an ACTION_VIEW intent whose data is the magnet, for
        // any app that handles magnet links.
        shadowOf(rows).performItemClick(0);
        Intent magnet = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, magnet.getAction());
        assertEquals("magnet:?xt=urn:btih:abc", magnet.getDataString());
    }

    @Test
    public void withoutItsJsonTheListCloses() {
        // Started with no "json" extra, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(FxTorrent.class).setup().get().isFinishing());
    }

    @Test
    public void theTorrentSearchEntryOpensTheTrackerSearchForTheTitle() {
        // With "t" set to true, the entry forwards at once to TorrentsApi, passing the title and
        // original name on as "q" and "o", and then finishes.
        Search entry = Robolectric.buildActivity(Search.class, new Intent().putExtra("q", "Морской волк")
                .putExtra("orig", "The Sea Wolf").putExtra("type", "M").putExtra("t", true)).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(TorrentsApi.class.getName(), next.getComponent().getClassName());
        assertEquals("Морской волк", next.getStringExtra("q"));
        assertEquals("The Sea Wolf", next.getStringExtra("o"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aSourceSwitchIsStored() {
        TorrentSources screen = Robolectric.buildActivity(TorrentSources.class).setup().get();
        ListView list = screen.findViewById(R.id.torrent_sources_list);
        // Row 4 is Kinozal, checked by default. A single click both turns it off and removes it
        // from the stored source names.
        assertTrue(list.isItemChecked(4));
        shadowOf(list).performItemClick(4);
        assertFalse(app.settings.TorrentSources.Kinozal.getEnabled(RuntimeEnvironment.getApplication()));
        assertFalse(app.settings.TorrentSources.getSourceNames(RuntimeEnvironment.getApplication()).contains("Kinozal"));
    }

    @Test
    public void aTorrentFileTheSiteDoesNotHaveIsNotSavedAndTheErrorIsShown() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The download folder is created first, so if no file is found it is because of the failed
        // request, not a missing folder.
        new File(TorrentPaths.downloadDirectory).mkdirs();
        // The server has nothing at this path, so the downloader must show the error toast and
        // leave no file behind.
        TorrentDownloader.download(SiteServer.start().base() + "/no/such.torrent", screen, "missing.torrent");
        assertEquals(screen.getString(R.string.torrent_download_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(TorrentPaths.downloadDirectory + "missing.torrent").exists());
    }
}
