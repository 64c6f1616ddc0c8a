/*
 * Shows the signed-in user's profile and lets the user toggle two sync preferences or log out.
 * onCreate applies the theme, binds the switches to their preference setters, then loads the
 * profile from either the v2 API or the legacy endpoint depending on FxApiPrefs. Both loaders show
 * a blocking progress dialog, fetch asynchronously, and on the UI thread pass the body to
 * bindUserData or, on a failed status or body read, to showAuthErrorAndLogout, which wipes stored
 * credentials. The static helpers checkProStatus, refreshAuth and savePlusStatus update the stored
 * pro-plus flag from outside this screen through the App context.
 */
package com.pellato.filmix.Views;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import java.io.IOException;

import app.settings.AppThemePrefs;
import app.settings.DisableImagesPrefs;
import app.settings.FilmixAuthCodePrefs;
import app.settings.FilmixSyncPrefs;
import app.settings.FilmixSyncPrefs2;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserHashPrefs;
import app.settings.FilmixUserIdPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FilmixUserPassPrefs;
import app.settings.FilmixUserProPrefs;
import app.settings.FxApiPrefs;
import app.settings.XfxTokenPrefs;

import app.domain.DomainUpdater;
import app.misc.NetworkClients;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class Account extends AppCompatActivity {

    /**
     * Replaced in onCreate by a client from NetworkClients before loadProfile uses it;
     * loadProfileV2 ignores this field and builds its own client.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Static bridge that lets the network callbacks reach bindUserData on the given instance.
     */
    public static void applyUserData(Account owner, String response) {
        owner.bindUserData(response);
    }
    /**
     * Static bridge from the callbacks to showAuthErrorAndLogout.
     */
    public static void reportAuthError(Account owner) {
        owner.showAuthErrorAndLogout();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Must run before loadProfile below, which sends its request through this client.
        client = NetworkClients.createContextClient(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.my_account));

        //filmix history sync switch
        SwitchCompat mySwitch = (SwitchCompat) findViewById(R.id.filmix_sync_history);
        // The listener is attached before setChecked, so restoring the saved state may fire it and
        // write the same value back to preferences.
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FilmixSyncPrefs2.setFilmixSyncHistory(Account.this, isChecked);
            }
        });
        mySwitch.setChecked(FilmixSyncPrefs2.getFilmixSyncHistory(this));

        //filmix state sync switch
        SwitchCompat mySwitch2 = (SwitchCompat) findViewById(R.id.filmix_sync_state);
        mySwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FilmixSyncPrefs.setFilmixSync(Account.this, isChecked);
            }
        });
        mySwitch2.setChecked(FilmixSyncPrefs.getFilmixSync(this));

        // Chooses the profile endpoint: the v2 JSON API when enabled, otherwise the legacy
        // android.php query.
        if (FxApiPrefs.getFxApiEnabled()) {

            loadProfileV2();
        } else {

            loadProfile();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    public final void bindUserData(String response) {
        ImageView ut = (ImageView) findViewById(R.id.account_type);
        TextView date2 = (TextView) findViewById(R.id.user_pro_date);
        try {
            // Every field comes from the user_data object; a missing key or malformed JSON throws,
            // and the empty catch below leaves the remaining views as they were.
            JSONObject data = (new JSONObject(response)).getJSONObject("user_data");
            //Проверяем аккаунт
            if (data.getBoolean("is_pro")) {
                ut.setImageResource(R.drawable.pro_icon);
                date2.setTextColor(getResources().getColor(R.color.pro_color));
            }
            // Checked after is_pro so it overrides: with is_pro and is_pro_plus both true, the
            // pro-plus icon and colour win and the stored flag becomes true; with only is_pro
            // true, the pro icon shows but the flag is stored as false.
            if (data.getBoolean("is_pro_plus")) {
                ut.setImageResource(R.drawable.proplus_icon);
                date2.setTextColor(getResources().getColor(R.color.proplus_color));
                FilmixUserProPrefs.setFilmixUserPro(this, true);
            } else {
                FilmixUserProPrefs.setFilmixUserPro(this, false);
            }
            ImageView uimg = (ImageView) findViewById(R.id.user_image);
            // When images are disabled, a local placeholder replaces the avatar; otherwise Glide
            // loads the photo URL and crops it to a circle.
            if (DisableImagesPrefs.getDisableImages(this)) {
                uimg.setImageResource(R.drawable.null_poster);
            } else {
                Glide
                        .with(this)
                        .load(data.getString("foto"))
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.noavatar)
                        .into(uimg);
            }
            //показываем дату PRO, если она есть
            if (!data.isNull("pro_date")) {
                // A null pro_date hides the date line; otherwise the date is shown only for pro or
                // pro-plus accounts, and all other accounts see the inactive text.
                String ds = "PRO: неактивен";
                if (data.getBoolean("is_pro") || data.getBoolean("is_pro_plus")) {
                    ds = data.getString("pro_date");
                }
                date2.setText(ds);
                date2.setVisibility(View.VISIBLE);
            } else {
                date2.setVisibility(View.GONE);
            }
            getSupportActionBar().setSubtitle(data.getString("display_name"));

            ((TextView) findViewById(R.id.user_name)).setText(data.getString("display_name"));
            ((TextView) findViewById(R.id.user_login)).setText(data.getString("login"));
            // The subtitle was set to the display name above and is now extended with the login;
            // e.g. display name Film Fan and login fan01 give "Film Fan (fan01)".
            getSupportActionBar().setSubtitle(String.format("%s (%s)", getSupportActionBar().getSubtitle(), data.getString("login")));
        } catch (Exception e) {
        }
    }

    /**
     * Credentials are cleared in the dismiss listener, so closing the dialog in any way that
     * dismisses it logs the user out and closes this screen.
     */
    public final void showAuthErrorAndLogout() {
        new MaterialDialog.Builder(Account.this)
                .content(R.string.auth_err)
                .positiveText(R.string.ok_button)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Name, hash, password and id are overwritten with the marker "deleted",
                        // while the auth code and token are emptied and the has-user flag is
                        // cleared.
                        FilmixUserNamePrefs.setFilmixUserName(Account.this, "deleted");
                        FilmixUserHashPrefs.setFilmixUserHash(Account.this, "deleted");
                        FilmixUserPassPrefs.setFilmixUserPass(Account.this, "deleted");
                        FilmixUserIdPrefs.setFilmixUserId(Account.this, "deleted");
                        FilmixAuthCodePrefs.setFilmixAuthCode(Account.this, "");
                        FilmixUserHasPrefs.setFilmixUserHas(Account.this, false);
                        XfxTokenPrefs.setXfxToken(Account.this, "");
                        finish();
                    }
                })
                .show();
    }
    public void on_logout_click(View v) {
        // The logout action sits on the negative button; the neutral button only closes the dialog
        // and leaves all stored data intact.
        new MaterialDialog.Builder(Account.this)
                .content(R.string.logout_content)
                .negativeText(R.string.logout)
                .neutralText(R.string.no)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FilmixUserNamePrefs.setFilmixUserName(Account.this, "deleted");
                        FilmixUserHashPrefs.setFilmixUserHash(Account.this, "deleted");
                        FilmixUserPassPrefs.setFilmixUserPass(Account.this, "deleted");
                        FilmixUserIdPrefs.setFilmixUserId(Account.this, "deleted");
                        FilmixUserHasPrefs.setFilmixUserHas(Account.this, false);
                        FilmixAuthCodePrefs.setFilmixAuthCode(Account.this, "");
                        // Besides the credentials, logout also resets the stored pro-plus flag.
                        FilmixUserProPrefs.setFilmixUserPro(Account.this, false);
                        XfxTokenPrefs.setXfxToken(Account.this, "");
                        Account.this.finish();
                    }
                })
                .show();

    }

    /**
     * Runs only for a logged-in user and returns at once; the result arrives later on an OkHttp
     * thread and only updates FilmixUserProPrefs.
     */
    public static void checkProStatus() {
        if (FilmixUserHasPrefs.getFilmixUserHas(App.getPellatoContext())) {
            // Fetches the site's profile page with a browser User-Agent and the session cookie
            // built by Auth, through the proxied client.
            Request request = new Request.Builder()
                    .url(DomainUpdater.getTrimmedDomain(App.getPellatoContext()) + "/profile")
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                    .build();
            OkHttpClient client = NetworkClients.createProxiedClient();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    FilmixUserProPrefs.setFilmixUserPro(App.getPellatoContext(), false);
                }
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    try {
                        String str = response.body().string();
                        // The page text is searched for the literal marker; a body without it, an
                        // exception while reading, or a network failure all store false.
                        if (str.contains("is_user_pro_plus: 1")) {
                            FilmixUserProPrefs.setFilmixUserPro(App.getPellatoContext(), true);
                        } else {

                            FilmixUserProPrefs.setFilmixUserPro(App.getPellatoContext(), false);
                        }
                    } catch (Exception e) {
                        FilmixUserProPrefs.setFilmixUserPro(App.getPellatoContext(), false);
                    }
                }
            });
        }

    }

    /**
     * Delegates to Auth.fetchUserProfileLegacy only when a user is stored; otherwise nothing
     * happens.
     */
    public static void refreshAuth(){
        if (FilmixUserHasPrefs.getFilmixUserHas(App.getPellatoContext())) {
            Auth.fetchUserProfileLegacy();
        }
    }

    /**
     * Parses the same user_data shape as bindUserData but records only is_pro_plus; e.g.
     * {"user_data":{"is_pro_plus":true}} stores true, while malformed JSON or a missing key stores
     * false.
     */
    public static void savePlusStatus(String s, Context c){
        try {
            JSONObject json = new JSONObject(s);
            JSONObject d = json.getJSONObject("user_data");
            if (d.getBoolean("is_pro_plus")){
                FilmixUserProPrefs.setFilmixUserPro(c, true);
            } else {
                FilmixUserProPrefs.setFilmixUserPro(c, false);
            }

        }catch (Exception e) {
            FilmixUserProPrefs.setFilmixUserPro(c, false);
        }
    }

    public final void loadProfileV2() {
        // A non-cancelable indeterminate dialog blocks the screen until a callback dismisses it.
        final MaterialDialog progress = new MaterialDialog.Builder(this)
                .cancelable(false)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();
        // authedUrlPath receives "?" here and "&" in loadProfile, matching whether the URL already
        // carries a query string.
        Request request = new Request.Builder()
                .url(DomainUpdater.getMirrorDomain(this) + "/api/v2/user_profile" + Auth.authedUrlPath("?"))
                .header("User-Agent", "")
                .build();
        // Uses a fresh default client rather than this.client, so the NetworkClients configuration
        // does not apply to this request.
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                            progress.dismiss();
                            // String.valueOf keeps a null exception message from failing and shows
                            // the text null instead.
                            Toast.makeText(Account.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                // A non-2xx status is treated as an authentication error and logs the user out
                // through reportAuthError.
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The body is read inside the UI runnable; a read failure is
                                // reported as an auth error as well.
                                final String username = response.body().string();
                                applyUserData(Account.this, username);
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                            reportAuthError(Account.this);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                                reportAuthError(Account.this);
                        }
                    });
                }
                // Runs right after the UI work is posted, so the dialog may be dismissed before
                // the profile is bound.
                progress.dismiss();
            }
        });
    }
    public final void loadProfile() {
        final MaterialDialog progress = new MaterialDialog.Builder(this)
                .cancelable(false)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();
        Request request = new Request.Builder()
                .url(DomainUpdater.getMirrorDomain(this) + "/android.php?user_profile" + Auth.authedUrlPath("&"))
                .header("User-Agent", "")
                .build();
        // Legacy endpoint, sent through this.client as configured in onCreate; the handling below
        // mirrors loadProfileV2.
        this.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                            progress.dismiss();
                            Toast.makeText(Account.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                final String response_text = response.body().string();
                                applyUserData(Account.this, response_text);

                            } catch (Exception e){
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                            reportAuthError(Account.this);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                                reportAuthError(Account.this);
                        }
                    });
                }
                // Reached for both successful and failed statuses once the UI work has been
                // posted.
                progress.dismiss();
            }
        });
    }

}
