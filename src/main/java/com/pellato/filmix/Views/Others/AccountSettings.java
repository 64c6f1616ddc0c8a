/*
 * Lets the user sign in to and out of the Rezka and Rutracker sites, and shows the state of each
 * account, including the Filmix account. Each login posts a form and runs asynchronously. Its
 * callback reads the Set-Cookie headers through cookieHeader and stores the cookies and the login
 * when the answer proves success. It then calls showMessage, which returns to the UI thread, runs
 * showStates and shows a toast for any text. Signing out only clears the local flag and cookies;
 * no request is sent.
 */
package com.pellato.filmix.Views.Others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Views.Account;

import java.io.IOException;

import org.json.JSONObject;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.RezkaAuthCookiesPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.RezkaSyncPrefs;
import app.settings.RezkaUserNamePrefs;
import app.settings.RezkaUserPassPrefs;
import app.settings.RezkaUserPrefs;
import app.settings.RutrackerDomainPrefs;
import app.settings.RutrackerHash;
import app.settings.RutrackerLoggedPrefs;
import app.settings.RutrackerLogin;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

/**
 * Accounts page of the settings ("настройки-аккаунты"): the Filmix account (its own screen), and
 * the sign-in of Rezka and Rutracker, whose cookies the Rezka pages, history sync and the
 * Rutracker catalog send.
 */
public class AccountSettings extends AppCompatActivity {

    /**
     * The login checks read the cookies from the Set-Cookie headers of the login answer itself. If
     * redirects were followed, OkHttp would return the final page instead, and that page's headers
     * may not carry those cookies.
     */
    public OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it. White and Dark match on a substring, Black matches the whole name ignoring case,
        // and any other value keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        setTitle(R.string.settings);
        // The subtitle is the fifth entry (index 4) of the settings list.
        getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.settings_list)[4]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SwitchCompat rezkaSync = findViewById(R.id.account_rezka_sync);
        // The stored state is applied before the listener is attached, so setting the initial
        // value does not fire a write back to the preferences.
        rezkaSync.setChecked(RezkaSyncPrefs.getRezkaSync(this));
        rezkaSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RezkaSyncPrefs.setRezkaSync(AccountSettings.this, isChecked);
            }
        });
        ((TextInputEditText) findViewById(R.id.account_rezka_login)).setText(RezkaUserNamePrefs.getRezkaUserName(this));
        ((TextInputEditText) findViewById(R.id.account_rutracker_login)).setText(RutrackerLogin.getRutrackerLogin(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
        // This runs in onStart rather than onCreate, so the states are refreshed when the user
        // comes back from the Filmix account screen.
        showStates();
    }

    /** Shows who is signed in on each site and names the buttons after what they do. */
    public final void showStates() {
        ((TextView) findViewById(R.id.account_filmix_status)).setText(FilmixUserHasPrefs.getFilmixUserHas(this)
                ? FilmixUserNamePrefs.getFilmixUserName(this) : getString(R.string.d_account_not_logged));
        ((TextView) findViewById(R.id.account_rezka_status)).setText(RezkaUserPrefs.getRezkaHasUser(this)
                ? RezkaUserNamePrefs.getRezkaUserName(this) : getString(R.string.d_account_not_logged));
        ((Button) findViewById(R.id.account_rezka_button)).setText(RezkaUserPrefs.getRezkaHasUser(this)
                ? R.string.d_account_logout : R.string.d_account_login);
        ((TextView) findViewById(R.id.account_rutracker_status)).setText(RutrackerLoggedPrefs.isRutrackerLogged(this)
                ? RutrackerLogin.getRutrackerLogin(this) : getString(R.string.d_account_not_logged));
        ((Button) findViewById(R.id.account_rutracker_button)).setText(RutrackerLoggedPrefs.isRutrackerLogged(this)
                ? R.string.d_account_logout : R.string.d_account_login);
    }

    /** Click handler named in the layout: the Filmix account screen, once signed in on the main screen. */
    public void on_filmix_account(View v) {
        // Filmix sign-in happens on the main screen, not here; this only opens the account screen
        // or shows a hint.
        if (FilmixUserHasPrefs.getFilmixUserHas(this)) {
            startActivity(new Intent(this, Account.class));
        } else {
            Toast.makeText(this, R.string.d_account_filmix_hint, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Click handler named in the layout. Signed in: signs out (the stored cookies are dropped).
     * Otherwise posts the login form to {Rezka domain}/ajax/login/; the site answers JSON
     * {"success":true} and sets the dle_user_id/dle_password cookies, or "message" on failure.
     */
    public void on_rezka_login(View v) {
        // Signing out is local only: the flag and the auth cookies are cleared, while the stored
        // login name stays and still fills the field in onCreate.
        if (RezkaUserPrefs.getRezkaHasUser(this)) {
            RezkaUserPrefs.setRezkaHasUser(this, false);
            RezkaAuthCookiesPrefs.setRezkaAuthCookies(this, "");
            showStates();
            return;
        }
        // The login is trimmed, but the password is sent exactly as typed, so leading or trailing
        // spaces in it are kept.
        final String login = String.valueOf(((TextInputEditText) findViewById(R.id.account_rezka_login)).getText()).trim();
        final String password = String.valueOf(((TextInputEditText) findViewById(R.id.account_rezka_password)).getText());
        Request request = new Request.Builder()
                .url(RezkaDomainSettings.getRezkaDomain6(this) + "/ajax/login/")
                .post(new FormBody.Builder()
                        .add("login_name", login)
                        .add("login_password", password)
                        .add("login_not_save", "0")
                        .build())
                .build();
        // OkHttp calls these callbacks on a background thread, which is why every UI update goes
        // through showMessage.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showMessage(getString(R.string.d_account_login_failed));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not JSON, such as an HTML page, throws here and ends in the
                    // generic failure message.
                    JSONObject answer = new JSONObject(response.body().string());
                    String cookies = cookieHeader(response);
                    // Both conditions are needed: success with no dle_user_id cookie counts as a
                    // failure, and the site's "message" is shown, or the generic text if the
                    // answer has none.
                    if (answer.optBoolean("success") && cookies.contains("dle_user_id=")) {
                        RezkaUserNamePrefs.setRezkaUserName(AccountSettings.this, login);
                        RezkaUserPassPrefs.setRezkaUserPass(AccountSettings.this, password);
                        // The whole cookie header from cookieHeader is stored, not only the user
                        // id, so later requests can send it as it is.
                        RezkaAuthCookiesPrefs.setRezkaAuthCookies(AccountSettings.this, cookies);
                        // The flag is set last, after the name, password and cookies are stored.
                        RezkaUserPrefs.setRezkaHasUser(AccountSettings.this, true);
                        // Passing null refreshes the labels without showing a toast.
                        showMessage(null);
                    } else {
                        showMessage(answer.optString("message", getString(R.string.d_account_login_failed)));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.d_account_login_failed));
                }
            }
        });
    }

    /**
     * Click handler named in the layout. Signed in: signs out. Otherwise posts the forum login form
     * to {Rutracker domain}/forum/login.php; a good login answers with the bb_session cookie, which
     * the tracker pages send as the stored hash.
     */
    public void on_rutracker_login(View v) {
        // As with Rezka, signing out clears only the logged-in flag and the stored hash; no
        // request goes to the site.
        if (RutrackerLoggedPrefs.isRutrackerLogged(this)) {
            RutrackerLoggedPrefs.setRutrackerLogged(this, false);
            RutrackerHash.setRutrackerHash(this, "");
            showStates();
            return;
        }
        final String login = String.valueOf(((TextInputEditText) findViewById(R.id.account_rutracker_login)).getText()).trim();
        String password = String.valueOf(((TextInputEditText) findViewById(R.id.account_rutracker_password)).getText());
        Request request = new Request.Builder()
                .url(RutrackerDomainPrefs.getRutrackerDomain(this) + "/forum/login.php")
                .post(new FormBody.Builder()
                        .add("login_username", login)
                        .add("login_password", password)
                        .add("login", "вход")
                        .build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showMessage(getString(R.string.d_account_login_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String cookies = cookieHeader(response);
                // Only the headers are used, so the response is closed here to release its
                // connection without reading the body.
                response.close();
                // Success is judged only by whether a bb_session cookie is present; the HTTP
                // status is not checked.
                if (cookies.contains("bb_session=")) {
                    RutrackerLogin.setRutrackerLogin(AccountSettings.this, login);
                    RutrackerHash.setRutrackerHash(AccountSettings.this, cookies);
                    RutrackerLoggedPrefs.setRutrackerLogged(AccountSettings.this, true);
                    showMessage(null);
                } else {
                    showMessage(getString(R.string.d_account_login_failed));
                }
            }
        });
    }

    /** The response's cookies as one "name=value; " header string. */
    public static String cookieHeader(Response response) {
        // Each Set-Cookie header keeps only its name=value part before the first semicolon. For
        // example, "a=1; path=/" and "b=2; HttpOnly" give "a=1; b=2; ". A response with no such
        // headers gives "", which fails both contains checks.
        String cookies = "";
        for (String cookie : response.headers("Set-Cookie")) {
            cookies += cookie.split(";")[0] + "; ";
        }
        return cookies;
    }

    /** Back on the UI thread: refreshes the states and shows the message, if any. */
    public final void showMessage(final String message) {
        // Safe to call from OkHttp threads, because the refresh and the toast are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStates();
                if (message != null) {
                    Toast.makeText(AccountSettings.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing the activity returns to the previous screen; returning true marks the up
        // navigation as handled.
        finish();
        return true;
    }
}
