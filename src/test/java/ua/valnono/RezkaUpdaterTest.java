/*
 * Checks with Robolectric that RezkaUpdater always goes on to RezkaMain, and that it either keeps
 * the saved Rezka domain or replaces it. The second test sets the JVM's http.proxyHost and
 * http.proxyPort to the SiteServer port, so a request for a mirror host reaches the local server.
 * The @After method clears those properties so that later tests connect directly. next() polls
 * until the activity has started another activity, then takes that intent.
 */
package ua.valnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pellato.hdrezka.views.RezkaMain;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings.RezkaDomainSettings;
import stubs.web.SiteServer;

/**
 * Before the catalog-2 main screen, a saved domain that answers is kept; when it doesn't, the
 * first mirror of the chain that answers (http://hdrzk.org, reached here through the JVM's HTTP
 * proxy setting to the stand-in) is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class RezkaUpdaterTest {

    /**
     * Same polling as in RezkaDiagnosisTest: up to 100 rounds of 50 ms, idling the main looper
     * each time, then a "timed out" failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @After
    public void direct() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static Intent next(RezkaUpdater updater) throws InterruptedException {
        // peek leaves the intent queued, so the wait doesn't consume it; getNextStartedActivity
        // then removes it and returns it.
        await(() -> shadowOf(updater).peekNextStartedActivity() != null);
        return shadowOf(updater).getNextStartedActivity();
    }

    @Test
    public void aSavedDomainThatAnswersIsKept() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        RezkaDomainSettings.setRezkaDomain6(c, SiteServer.start().base());
        RezkaUpdater updater = Robolectric.buildActivity(RezkaUpdater.class).setup().get();
        assertEquals(RezkaMain.class.getName(), next(updater).getComponent().getClassName());
        // This holds only if calling SiteServer.start() a second time gives the same base as the
        // first call.
        assertEquals(SiteServer.start().base(), RezkaDomainSettings.getRezkaDomain6(c));
    }

    @Test
    public void aDeadDomainIsReplacedByTheFirstMirrorThatAnswers() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // From here on, plain-HTTP requests in this JVM go through the local server, whatever host
        // they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        // The dead saved domain forces the updater to walk the mirror chain, and the first mirror
        // that answers ends up saved.
        RezkaDomainSettings.setRezkaDomain6(c, "http://127.0.0.1:9");
        RezkaUpdater updater = Robolectric.buildActivity(RezkaUpdater.class).setup().get();
        assertEquals(RezkaMain.class.getName(), next(updater).getComponent().getClassName());
        assertEquals("https://hdrzk.org", RezkaDomainSettings.getRezkaDomain6(c));
    }
}
