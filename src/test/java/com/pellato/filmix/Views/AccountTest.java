/*
 * Checks that a failed profile request on the account screen leaves the stored signed-in flag set.
 */
package com.pellato.filmix.Views;

import static support.Waits.await;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.settings.FilmixUserHasPrefs;
import app.settings.FxDomainPrefs;

/** The account screen of a signed-in user keeps the sign-in when the site doesn't answer. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aSiteThatDoesNotAnswerKeepsTheSignIn() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // No host of this name resolves (stubs/hosts), so the profile request fails.
        FxDomainPrefs.setFxDomain(c, "http://offline.invalid");
        FilmixUserHasPrefs.setFilmixUserHas(c, true);
        Robolectric.buildActivity(Account.class).setup();
        // The failure is told by a toast, or by a second dialog (after the progress one).
        await(() -> ShadowToast.shownToastCount() > 0 || ShadowDialog.getShownDialogs().size() > 1);
        // Dismissing the latest dialog and idling the looper runs any dismiss handling before the
        // flag is read.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // The flag is read only after the screen has handled the failure, so any reset on error
        // would show here.
        assertTrue(FilmixUserHasPrefs.getFilmixUserHas(c));
    }
}
