/*
 * Checks with Robolectric that the RezkaDiagnosis and FxDiagnosis screens tell an answering domain
 * from one that doesn't. Each test saves the local SiteServer's base as the domain, builds the
 * activity and waits for the status text. It then clears that text and types a second address into
 * domainInput, which must start a new check with the opposite result. The Filmix test also presses
 * the update button and watches the progress view appear and go, while catching any exception that
 * escapes a thread. Because the results are posted back to the main thread, await keeps draining
 * the main looper while it polls.
 */
package ua.valnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings.FxDomainPrefs;
import app.settings.RezkaDomainSettings;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** Both diagnosis screens tell a domain that answers from one that doesn't. */
@RunWith(RobolectricTestRunner.class)
public class RezkaDiagnosisTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds in all), and idles the main looper each
     * round so that work posted from background threads reaches the views. It fails with "timed
     * out" if the condition still doesn't hold after the last round.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits for text starting with "Статус:", so an empty view or one still mid-check is never
     * returned.
     */
    private static String status(TextView view) throws InterruptedException {
        await(() -> view.getText().toString().startsWith("Статус:"));
        return view.getText().toString();
    }

    @Test
    public void theRezkaDomainWorksAndAnotherDoesNot() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        RezkaDomainSettings.setRezkaDomain6(c, SiteServer.start().base());
        RezkaDiagnosis screen = Robolectric.buildActivity(RezkaDiagnosis.class).setup().get();
        assertEquals("Статус: работает", status(screen.statusView));

        // Clearing the text first makes the next status() wait for the new check, instead of
        // returning the earlier "работает" at once.
        screen.statusView.setText("");
        // Nothing else starts the second check, so this relies on the screen re-checking when the
        // input text changes.
        screen.domainInput.setText("http://127.0.0.1:9");
        assertEquals("Статус: не работает", status(screen.statusView));
    }

    @Test
    public void theFilmixMirrorWorksAndAnotherDoesNot() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs.setFxDomain(c, SiteServer.start().base());
        FxDiagnosis screen = Robolectric.buildActivity(FxDiagnosis.class).setup().get();
        assertEquals("Статус: работает", status(screen.statusView));

        screen.statusView.setText("");
        screen.domainInput.setText("http://127.0.0.1:9");
        assertEquals("Статус: не работает", status(screen.statusView));

        // The mirror list can't be fetched here: the progress goes, and nothing throws on the
        // request's thread (on a device that stops the app).
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // Saved so that the finally block puts the process-wide handler back for the tests that
        // run later.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The handler runs on the dying thread while the test thread reads the list, hence the
        // CopyOnWriteArrayList.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            View progress = screen.findViewById(R.id.progress);
            screen.findViewById(R.id.fx_diagnostic_update).performClick();
            // The progress view must already be visible right after the click, before the request
            // has finished.
            assertEquals(View.VISIBLE, progress.getVisibility());
            await(() -> progress.getVisibility() == View.GONE);
            assertEquals(Collections.emptyList(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
