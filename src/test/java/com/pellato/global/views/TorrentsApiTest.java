/*
 * Opens TorrentsApi against the local SiteServer with a skip word and a 2000 MB size ceiling set,
 * then waits for the result list to fill. It checks that the releases the skip word names are
 * missing while the 480p releases remain. It also checks that a size written with a decimal comma
 * falls under the limit.
 */
package com.pellato.global.views;

import static support.Waits.await;
import static support.Waits.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.FxDomainPrefs2;
import app.settings.TorrentSkipSizePrefs;
import app.settings.TorrentSkippersPrefs;
import stubs.web.SiteServer;

/** The torrent search's filters: the skip list and the size limit. */
@RunWith(RobolectricTestRunner.class)
public class TorrentsApiTest {

    @Test
    public void theSkipListAndSizeLimitHideOnlyWhatTheyName() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, SiteServer.start().base());
        // A capitalised word with a trailing comma skips that word's releases only.
        TorrentSkippersPrefs.setTorrentSkippers(c, "720P,");
        // The limit is in megabytes, as the 1536 MB example below is compared against it.
        TorrentSkipSizePrefs.setTorrentSkipIfBigger(c, 2000);
        TorrentsApi torrents = Robolectric.buildActivity(TorrentsApi.class, new Intent(c, TorrentsApi.class)
                .putExtra("q", "Морской волк").putExtra("o", "The Sea Wolf").putExtra("y", "2009").putExtra("fx", "101")).setup().get();
        // Both 480p rows must be present first, so the absence check below runs on a loaded list
        // rather than an empty one.
        await(() -> torrents.resultList.getAdapter() != null && rows(torrents.resultList).contains("(2009) 480p Дубляж")
                && rows(torrents.resultList).contains("(480p Дубляж) [1 файл]"));
        // The row text is passed as the failure message, so a failing run prints what was listed.
        assertFalse(rows(torrents.resultList), rows(torrents.resultList).contains("720p"));
        // A decimal comma: 1,5 GB is 1536 MB, under the 2000 MB limit.
        assertTrue(torrents.isSizeInRange("1,5 GB"));
    }
}
