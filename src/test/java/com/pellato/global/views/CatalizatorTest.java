/*
 * Checks that launcher-channel links reach Catalizator and that it forwards to the right screen
 * and then finishes. The first test sends the program-initialisation broadcast to
 * RunOnInstallReceiver and polls the content resolver's recorded inserts until a preview program
 * titled "Лесная застава" appears. It then opens that program's intent URI through open, which
 * first asserts that the manifest resolves the link to Catalizator. A hand-written favs link must
 * open new_favs, and the second test feeds a link with no recognised key and expects a toast and a
 * finish.
 */
package com.pellato.global.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;

import com.pellato.fx.API.Profile;

import net.pellato.Views.new_favs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.settings.FxDomainPrefs;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.RunOnInstallReceiver;
import stubs.web.SiteServer;

/** The links of the home-screen channels open, through the deep-link router, the title or the list. */
@RunWith(RobolectricTestRunner.class)
public class CatalizatorTest {

    /**
     * Builds the activity from an ACTION_VIEW intent, but only after asserting that the package
     * manager picks Catalizator for the link, so a manifest change fails here rather than later.
     */
    private static Catalizator open(Context c, String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The manifest routes the channel links to this screen.
        assertEquals(Catalizator.class.getName(), c.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // The assertions that follow read the started activity right after this returns, so they
        // rely on the routing having run during setup().
        return Robolectric.buildActivity(Catalizator.class, view).setup().get();
    }

    @Test
    public void aChannelProgramOpensItsTitleAndAChannelItsList() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Points the domain setting at the local SiteServer before the broadcast, so the program
        // data comes from it.
        FxDomainPrefs.setFxDomain(c, SiteServer.start().base());
        new RunOnInstallReceiver().onReceive(c, new Intent("android.media.tv.action.INITIALIZE_PROGRAMS"));
        String program = null;
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so
        // posted work can run. The loop stops once a match is found; there is no timeout
        // assertion, so a missing insert leaves program null and shows up only in open.
        for (int i = 0; i < 100 && program == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Every pass rescans all recorded inserts, so if several match, the last one wins.
            for (ShadowContentResolver.InsertStatement s : shadowOf(c.getContentResolver()).getInsertStatements()) {
                ContentValues v = s.getContentValues();
                // Only preview-program inserts with this exact title count; their
                // COLUMN_INTENT_URI is the link the channel entry carries.
                if (s.getUri().equals(TvContract.PreviewPrograms.CONTENT_URI) && "Лесная застава".equals(v.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE))) {
                    program = v.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI);
                }
            }
        }

        Catalizator router = open(c, program);
        Intent title = shadowOf(router).getNextStartedActivity();
        assertEquals(Profile.class.getName(), title.getComponent().getClassName());
        // The router must hand the title id "102" to Profile as the "u" extra.
        assertEquals("102", title.getStringExtra("u"));
        // The router only forwards: after starting Profile it finishes itself.
        assertTrue(router.isFinishing());

        // A channel link with cat=favs must open new_favs on list 0, tagged "launcher" in its
        // "from" extra.
        Intent favs = shadowOf(open(c, "khdchannel://ru.dalsanix.khd.app/start_app?cat=favs")).getNextStartedActivity();
        assertEquals(new_favs.class.getName(), favs.getComponent().getClassName());
        assertEquals(0, favs.getIntExtra("i", -1));
        assertEquals("launcher", favs.getStringExtra("from"));
    }

    @Test
    public void aLinkWithNoKnownKeyClosesWithTheMessage() {
        // The x key is not one the router acts on, so it must start nothing, finish, and show the
        // unknown_action_exit_app toast.
        Catalizator router = open(RuntimeEnvironment.getApplication(), "khdchannel://ru.dalsanix.khd.app/start_app?x=1");
        assertTrue(router.isFinishing());
        assertEquals(router.getString(R.string.unknown_action_exit_app), ShadowToast.getTextOfLatestToast());
    }
}
