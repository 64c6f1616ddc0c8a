/*
 * Checks the random pick screen against the local site server. A valid year range leads, after the
 * site answers, to a title page being started. A range whose first year is after its last shows an
 * error toast and starts nothing. The last test checks that a maximum year typed on one instance
 * does not carry over to the next.
 */
package com.pellato.filmix.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.pellato.fx.API.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.settings.FxDomainPrefs2;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The random pick opens a title of the chosen years; a range turned round asks nothing of the site. */
@RunWith(RobolectricTestRunner.class)
public class RandomizerTest {

    /**
     * Points the app at the server, fills both year boxes and presses the button. It returns right
     * after the click; any network answer comes later, so callers poll or idle the main looper
     * themselves.
     */
    private static Randomizer pick(String from, String to) {
        Context c = RuntimeEnvironment.getApplication();
        FxDomainPrefs2.setFxDomain(c, SiteServer.start().base());
        Randomizer r = Robolectric.buildActivity(Randomizer.class).setup().get();
        ((EditText) r.findViewById(R.id.min_year_edittext)).setText(from);
        ((EditText) r.findViewById(R.id.max_year_edittext)).setText(to);
        r.findViewById(R.id.randomizer_btn).performClick();
        return r;
    }

    @Test
    public void aRandomTitleOfTheChosenYearsOpens() throws Exception {
        Randomizer r = pick("2010", "2020");
        Intent open = null;
        // Up to 100 rounds, each sleeping 50 ms and then running 50 ms of main-looper time, give
        // the site about five seconds of real time to answer before open stays null and the next
        // line fails.
        for (int i = 0; i < 100 && open == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            open = shadowOf(r).getNextStartedActivity();
        }
        assertEquals(Profile.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("u"));
    }

    @Test
    public void aRangeTurnedRoundIsRefused() {
        Randomizer r = pick("2020", "2010");
        // The refusal happens on the click itself, so the toast is already there without idling
        // the looper.
        assertEquals(r.getString(R.string.randomizer_min_error), ShadowToast.getTextOfLatestToast());
        // Runs anything still queued on the main looper, so that a start posted after the click
        // would be seen by the next check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(r).getNextStartedActivity());
        assertTrue(!r.isFinishing());
    }

    @Test
    public void aMaxYearOfAnEarlierVisitIsNotKept() {
        Randomizer first = Robolectric.buildActivity(Randomizer.class).setup().get();
        ((EditText) first.findViewById(R.id.max_year_edittext)).setText("2005");
        // Opened again, the box shows the current year, and the pick goes by what it shows.
        Randomizer r = Robolectric.buildActivity(Randomizer.class).setup().get();
        ((EditText) r.findViewById(R.id.min_year_edittext)).setText("2010");
        r.findViewById(R.id.randomizer_btn).performClick();
        // If the 2005 from the first instance were kept, 2010 to 2005 would be a reversed range
        // and would raise this toast.
        assertNotEquals(r.getString(R.string.randomizer_min_error), ShadowToast.getTextOfLatestToast());
    }
}
