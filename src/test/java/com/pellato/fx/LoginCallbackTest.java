/*
 * Signs in through the main screen's login dialog against the local site server. A wrong password
 * must show the site's error toast and leave the app signed out. The right one stores the user
 * name, the signed-in flag and a cookie with the account id, and then obtains a device token. The
 * account and devices screens are built afterward and depend on that token. Each step therefore
 * awaits the previous one's stored result before the next screen is built.
 */
package com.pellato.fx;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.Account;
import com.pellato.filmix.Views.v2.AuthAdvanced;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.settings.FilmixAuthCodePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FxDomainPrefs2;
import app.settings.FxDomainPrefs;
import app.settings.TermOfUsePrefs;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The login dialog's request: a wrong password shows the site's error, the right one signs in; the account's pages show it. */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {

    /** The account dialog of the main screen, filled in and sent. */
    private static void login(FilmixMain main, String login, String password) {
        // showLoginDialog is called directly, and the dialog is taken as the latest one, so no
        // other dialog may open in between.
        main.showLoginDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.d_login)).setText(login);
        ((EditText) dialog.getCustomView().findViewById(R.id.d_pass)).setText(password);
        // Only sends the request; the outcome arrives later and is awaited by the caller.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void aWrongPasswordShowsTheSitesErrorAndTheRightOneSignsIn() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer server = SiteServer.start();
        FxDomainPrefs.setFxDomain(c, server.base());
        FxDomainPrefs2.setFxDomain(c, server.base());
        TermOfUsePrefs.setTermOfUse(c, true);
        FilmixMain main = Robolectric.buildActivity(FilmixMain.class).setup().get();

        login(main, "tester", "wrong1");
        // String.valueOf guards against a null toast text while polling; the expected text is the
        // site's own error message.
        await(() -> "Неверный пароль".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(Auth.isLoggedIn(c));

        login(main, "tester", "secret7");
        // The signed-in flag is awaited first, since the name and cookie are read right after it.
        await(() -> FilmixUserHasPrefs.getFilmixUserHas(c));
        assertEquals("tester", FilmixUserNamePrefs.getFilmixUserName(c));
        // The id 7 belongs to the account "tester" on the server, and the cookie header doubles as
        // the failure message.
        assertTrue(Auth.buildCookieHeader(c), Auth.buildCookieHeader(c).contains("dle_user_id=7;"));

        // The account screen reads the profile through the app API with the device token of the session.
        await(() -> !FilmixAuthCodePrefs.getFilmixAuthCode(c).isEmpty());
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        await(() -> "tester".equals(((TextView) account.findViewById(R.id.user_login)).getText().toString()));

        // The account's devices list this one (its token), by the model its token was asked with.
        AuthAdvanced devices = Robolectric.buildActivity(AuthAdvanced.class).setup().get();
        await(() -> devices.consoleList.getAdapter() != null);
        // deviceIds and the adapter share row order, so the token's index gives the row whose
        // label must be this device's model.
        int row = devices.deviceIds.indexOf(FilmixAuthCodePrefs.getFilmixAuthCode(c));
        assertTrue(row >= 0);
        assertEquals(Build.MODEL, devices.consoleList.getAdapter().getItem(row));
    }
}
