/*
 * Checks how the pre-roll screen hands the item back to its caller. With an ad URL stored, the
 * screen runs its ad stages and finishes with RESULT_OK. The calling screen's onActivityResult
 * then turns that result into a Player start for the same stream. Back is refused while the
 * countdown runs, although the result is already set. When no ad URL is stored, the screen
 * finishes at once. All three tests start the screen with the same intent from asFilmixStartsIt.
 */
package com.pellato.filmix.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellato.filmix.Services.Filmix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings.AlaserUrlPrefs;
import ru.dalsanix.khd.app.Player;

@RunWith(RobolectricTestRunner.class)
public class IMAActivityTest {

    /** The pre-roll as Filmix starts it (extras t, u, id; request code 255). */
    private static Intent asFilmixStartsIt() {
        // Extra u is the stream the result must carry back to the caller, and the assertions below
        // compare against this exact string, so changing it here means changing them too.
        return new Intent(RuntimeEnvironment.getApplication(), IMAActivity.class)
                .putExtra("t", "720.mp4").putExtra("u", "http://127.0.0.1/s/1/720.mp4").putExtra("id", "1");
    }

    @Test
    public void withAnAdTagThePreRollEndsWithoutAnAdAndFilmixPlaysTheItem() {
        AlaserUrlPrefs.setAlaserUrl(RuntimeEnvironment.getApplication(), "https://ads.example/vast");
        // setup() runs create, start and resume, so the ad flow begins, and idleMainLooper then
        // runs the callbacks it posted until the screen gives up on every tag.
        IMAActivity ad = Robolectric.buildActivity(IMAActivity.class, asFilmixStartsIt()).setup().get();
        ShadowLooper.idleMainLooper();
        // Main, backup and last tag each failed; the screen then closed and handed the item back.
        assertEquals(2, IMAActivity.adStage);
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        Intent result = shadowOf(ad).getResultIntent();
        // The extra ads=true marks this intent as the ad screen's result, and the same intent is
        // passed on unchanged to the caller below.
        assertTrue(result.getBooleanExtra("ads", false));

        // The caller is only built, never set up, because onActivityResult is called directly and
        // needs neither its layout nor its own loading.
        Filmix filmix = Robolectric.buildActivity(Filmix.class).get();
        filmix.onActivityResult(255, Activity.RESULT_OK, result);
        Intent play = shadowOf(filmix).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // The URL reaching Player comes from extra u of the result intent, which the ad screen
        // carried over from its starting intent.
        assertEquals("http://127.0.0.1/s/1/720.mp4", play.getStringExtra("u"));
    }

    @Test
    public void backIsRefusedWhileTheCountdownRunsButTheItemIsAlreadyHandedBack() {
        AlaserUrlPrefs.setAlaserUrl(RuntimeEnvironment.getApplication(), "https://ads.example/vast");
        // Shown but not yet started: the countdown has only begun.
        IMAActivity ad = Robolectric.buildActivity(IMAActivity.class, asFilmixStartsIt()).create().get();
        // Back is pressed while the activity is created but not yet started, and the screen is
        // expected to stay open.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        // The result is already RESULT_OK with the item's id at this point, before any ad has run.
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        assertEquals("1", shadowOf(ad).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void withAdsSwitchedOffItHandsBackAtOnce() {
        // No ad URL is stored in this test, so create() alone is enough for the screen to finish
        // and hand the stream back.
        IMAActivity ad = Robolectric.buildActivity(IMAActivity.class, asFilmixStartsIt()).create().get();
        assertTrue(ad.isFinishing());
        assertEquals("http://127.0.0.1/s/1/720.mp4", shadowOf(ad).getResultIntent().getStringExtra("u"));
    }
}
