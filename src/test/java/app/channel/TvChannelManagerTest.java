/*
 * Drives the install receiver against a local stub site and checks what it inserted through
 * Robolectric's recording content resolver: four channels first, then at least six preview
 * programs written asynchronously. Titles are matched only for programs in the news channel, whose
 * id the receiver stores in preferences.
 */
package app.channel;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import app.settings.FxDomainPrefs;
import ru.dalsanix.khd.app.RunOnInstallReceiver;
import stubs.web.SiteServer;

/** On install the home-screen channels are created and filled with the catalog's titles. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelManagerTest {

    /**
     * Returns the recorded insert values for one URI in insertion order, so channel order can be
     * asserted.
     */
    private static List<ContentValues> inserted(Context c, android.net.Uri uri) {
        List<ContentValues> out = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement s : shadowOf(c.getContentResolver()).getInsertStatements()) {
            if (s.getUri().equals(uri)) out.add(s.getContentValues());
        }
        return out;
    }

    @Test
    public void theChannelsAreCreatedAndTheNewsChannelListsTheCatalog() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The catalog domain points at the stub server, so the programs come from its pages rather
        // than the network.
        FxDomainPrefs.setFxDomain(c, SiteServer.start().base());

        new RunOnInstallReceiver().onReceive(c, new Intent("android.media.tv.action.INITIALIZE_PROGRAMS"));
        List<ContentValues> channels = inserted(c, TvContract.Channels.CONTENT_URI);
        assertEquals(4, channels.size());
        assertEquals("Обновлении / Новинки", channels.get(0).getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME));
        // -1 when the receiver stored no id, and then no program would match below.
        long news = c.getSharedPreferences("Global", 0).getLong("news_channel_id", -1);

        // Program inserts arrive later than the channel inserts, so the test polls until six are
        // there.
        await(() -> inserted(c, TvContract.PreviewPrograms.CONTENT_URI).size() >= 6);
        StringBuilder titles = new StringBuilder();
        for (ContentValues p : inserted(c, TvContract.PreviewPrograms.CONTENT_URI)) {
            if (p.getAsLong(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID) == news) titles.append(p.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE)).append('|');
        }
        // Each title is followed by "|", so a match needs the whole title to end there; the joined
        // string is the failure message.
        assertTrue(titles.toString(), titles.toString().contains("Морской волк|") && titles.toString().contains("Лесная застава|")
                && titles.toString().contains("Звёздный ветер|"));
    }
}
