package com.pellato.fx;

import android.app.Dialog;
import android.text.Html;
import android.widget.Toast;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.List;

import app.pellato.json.RegexUtils;
import app.settings.FilmixCookiePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserHashPrefs;
import app.settings.FilmixUserIdPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FilmixUserPassPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

/**
 * Answer of the site's login (engine/ajax/user_auth.php). The site signs the account in by setting
 * the DLE session cookies dle_user_id and dle_password; then they are stored with the login as the
 * site session (see Auth.buildCookieHeader), a device token of the app API is asked for with it,
 * and the menu shows the account. Otherwise the page's
 * text is the site's error and is shown as it is.
 */
public class LoginCallback implements Callback {
    public final FilmixMain activity;
    public final Dialog progress;
    public final String login, password;

    public LoginCallback(FilmixMain activity, Dialog progress, String login, String password) {
        this.activity = activity;
        this.progress = progress;
        this.login = login;
        this.password = password;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog may already be gone if it was closed meanwhile.
                if (progress.isShowing()) progress.dismiss();
                Toast.makeText(activity, R.string.fx_login_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String userId = "", userHash = "";
        List<String> cookies = response.headers("Set-Cookie");
        for (String cookie : cookies) {
            // Each Set-Cookie header holds one cookie, and its value runs to the first ';', so
            // attributes such as path are left out.
            if (cookie.startsWith("dle_user_id=")) userId = RegexUtils.findGroup(cookie, "dle_user_id=([^;]*)");
            if (cookie.startsWith("dle_password=")) userHash = RegexUtils.findGroup(cookie, "dle_password=([^;]*)");
        }
        // The body is read here on OkHttp's thread; the UI runnable only gets the string.
        final String body = response.body().string();
        // A dle_user_id of "deleted" is a cookie being cleared, not a sign-in. An empty one means
        // no such cookie came.
        final boolean signedIn = response.isSuccessful() && userId.length() > 0 && !userId.equals("deleted");
        if (signedIn) {
            FilmixUserIdPrefs.setFilmixUserId(App.getPellatoContext(), userId);
            FilmixUserHashPrefs.setFilmixUserHash(App.getPellatoContext(), userHash);
            FilmixUserNamePrefs.setFilmixUserName(App.getPellatoContext(), login);
            FilmixUserPassPrefs.setFilmixUserPass(App.getPellatoContext(), password);
            // The cookie is found anywhere in the header text: "FILMIXNET=abc;" captures "=abc"
            // and is stored as "FILMIXNET=abc;".
            FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;",
                    RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);")));
            // The flag is set last, after the id, hash, name and cookie are stored, so whoever
            // reads it finds them all.
            FilmixUserHasPrefs.setFilmixUserHas(App.getPellatoContext(), true);
            // The app API's device token goes with the account (the logouts clear it): one is
            // asked for with the new session.
            Auth.requestDeviceTokenAuthed(activity);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress.isShowing()) progress.dismiss();
                if (signedIn) {
                    Toast.makeText(activity, activity.getString(R.string.fx_login_success, login), Toast.LENGTH_SHORT).show();
                    activity.invalidateMenu();
                } else {
                    // The body is HTML; fromHtml strips the tags so the site's error shows as
                    // plain text.
                    Toast.makeText(activity, Html.fromHtml(body).toString().trim(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
