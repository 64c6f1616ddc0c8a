/*
 * Signs in to two site accounts through the account settings screen, with both sites' domains
 * pointed at the stub server. It then checks what the shared preferences hold: whether a user is
 * set, the kept cookies or session hash, and the stored form of the password. A wrong password
 * comes first, so the site's own error text shows as a toast. A right password and a sign-out
 * follow. The local await pumps the main looper between short sleeps, since each sign-in answer
 * arrives from a background thread.
 */
package com.pellato.filmix.Views.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.settings.RezkaAuthCookiesPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.RezkaUserPrefs;
import app.settings.RutrackerDomainPrefs;
import app.settings.RutrackerHash;
import app.settings.RutrackerLoggedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /** Lets the background call land and its UI-thread part run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart, about 5 seconds in all. Each pass runs whatever the
        // background call has posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Fails with "no answer" if the condition is still false after the last pass.
        assertTrue("no answer", done.getAsBoolean());
    }

    @Test
    public void rezkaAndRutrackerSignInKeepTheSitesCookiesAndAWrongPasswordShowsTheSitesError() throws Exception {
        SiteServer site = SiteServer.start();
        AccountSettings accounts = Robolectric.buildActivity(AccountSettings.class).setup().get();
        // Both sites' domains point at the stub, which answers the sign-ins below.
        RezkaDomainSettings.setRezkaDomain6(accounts, site.base());
        RutrackerDomainPrefs.setRutrackerDomain(accounts, site.base());

        ((TextInputEditText) accounts.findViewById(R.id.account_rezka_login)).setText("tester");
        ((TextInputEditText) accounts.findViewById(R.id.account_rezka_password)).setText("wrong");
        accounts.findViewById(R.id.account_rezka_button).performClick();
        // The wrong password comes back as the site's own message in a toast, and no user is
        // recorded.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Неверный пароль", ShadowToast.getTextOfLatestToast());
        assertFalse(RezkaUserPrefs.getRezkaHasUser(accounts));

        ((TextInputEditText) accounts.findViewById(R.id.account_rezka_password)).setText("secret7");
        accounts.findViewById(R.id.account_rezka_button).performClick();
        TextView status = accounts.findViewById(R.id.account_rezka_status);
        // The status text changes to the login name once the sign-in succeeds.
        await(() -> "tester".equals(status.getText().toString()));
        assertTrue(RezkaUserPrefs.getRezkaHasUser(accounts));
        // The stub's answer sets "dle_user_id=7", which is kept among the auth cookies.
        assertTrue(RezkaAuthCookiesPrefs.getRezkaAuthCookies(accounts).contains("dle_user_id=7"));
        // The password is kept only as a salted hash.
        String kept = accounts.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("rezka_user_pass", "");
        // The check accepts the stored value as salted only if it holds a ":" separator and does
        // not contain the typed password.
        assertTrue(kept.contains(":") && !kept.contains("secret7"));
        // The button now reads as sign-out, so the next click on the same button signs the user
        // out.
        assertEquals(accounts.getString(R.string.d_account_logout), ((Button) accounts.findViewById(R.id.account_rezka_button)).getText().toString());

        ((TextInputEditText) accounts.findViewById(R.id.account_rutracker_login)).setText("tester");
        ((TextInputEditText) accounts.findViewById(R.id.account_rutracker_password)).setText("secret7");
        accounts.findViewById(R.id.account_rutracker_button).performClick();
        TextView tracker = accounts.findViewById(R.id.account_rutracker_status);
        await(() -> "tester".equals(tracker.getText().toString()));
        assertTrue(RutrackerLoggedPrefs.isRutrackerLogged(accounts));
        // The tracker's session is kept as a bb_session cookie string, and only its prefix is
        // checked.
        assertTrue(RutrackerHash.getRutrackerHash(accounts).startsWith("bb_session=0-7-"));

        // Signing out drops the cookies again.
        accounts.findViewById(R.id.account_rezka_button).performClick();
        // These checks run straight after the click with no wait, so the sign-out clears the user
        // and cookies without going through the looper.
        assertFalse(RezkaUserPrefs.getRezkaHasUser(accounts));
        assertFalse(RezkaAuthCookiesPrefs.getRezkaAuthCookies(accounts).contains("dle_user_id"));
    }
}
