/*
 * Builds the two kinds of credentials that Filmix requests carry: a cookie string from stored
 * preferences, and an authorisation query that ends in the stored device token. The token request
 * and the profile fetch run asynchronously on OkHttp threads and write their results straight into
 * preferences. Failures are silently dropped, so callers learn the outcome only by reading those
 * preferences later.
 */
package com.pellato.filmix.Helpers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.pellato.filmix.Views.Account;
import com.pellato.global.frameworks.App;

import java.io.IOException;

import app.domain.DomainUpdater;
import app.misc.NetworkClients;
import app.settings.FilmixAuthCodePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserHashPrefs;
import app.settings.FilmixUserIdPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The Filmix session: the site's cookie header (DLE user id and password hash from the login,
 * plus the FILMIXNET cookie the site sets) and the device authorisation of the app API (the
 * token from /api/v2/token_request, kept in FilmixAuthCodePrefs, sent with the device data on
 * every API request).
 */
public class Auth {

    /** Whether a site account is signed in. */
    public static boolean isLoggedIn(Context context) {
        // Reads a stored flag only; no request checks the session.
        return FilmixUserHasPrefs.getFilmixUserHas(context);
    }

    /** The Cookie header of the site session ("deleted" values when signed out, as the site does). */
    public static String buildCookieHeader(Context context) {
        // The third part is the raw stored filmix_cookie string; when none is stored, the header
        // ends in "; " with nothing after it.
        return String.format("dle_user_id=%s; dle_password=%s; %s",
                FilmixUserIdPrefs.getFilmixUserId(context),
                FilmixUserHashPrefs.getFilmixUserHash(context),
                context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("filmix_cookie", ""));
    }

    public static String getCookies(Context context) {
        return buildCookieHeader(context);
    }

    public static String getCookie(Context context) {
        return buildCookieHeader(context);
    }

    /**
     * The app-API authorisation query, opened with sep ("?" for a path without a query, "&" to
     * join one): device id, name, OS, vendor and the stored token.
     */
    public static String authedUrlPath(String sep) {
        Context context = App.getPellatoContext();
        // ANDROID_ID may be null, which the next line sends as an empty value.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each value is percent-encoded, so a model name with spaces or "&" cannot break the
        // query; with sep "?" the result starts "?user_dev_id=" and goes right after the path.
        return sep + "user_dev_id=" + Uri.encode(deviceId == null ? "" : deviceId)
                + "&user_dev_name=" + Uri.encode(Build.MODEL)
                + "&user_dev_os=" + Uri.encode(Build.VERSION.RELEASE)
                + "&user_dev_vendor=" + Uri.encode(Build.MANUFACTURER)
                + "&user_dev_token=" + Uri.encode(FilmixAuthCodePrefs.getFilmixAuthCode(context));
    }

    /** Asks for a device token when none is stored. */
    public static void requestTokenIfNeeded(Activity activity) {
        // Only an empty stored code triggers a request; a stored code is never refreshed here.
        if (FilmixAuthCodePrefs.getFilmixAuthCode(activity).isEmpty()) {
            requestDeviceTokenAuthed(activity);
        }
    }

    /**
     * Asks the app API for a new device token with the site session's cookies, so the token is
     * bound to the signed-in account, and stores its "code".
     */
    public static void requestDeviceTokenAuthed(Activity activity) {
        // The application context outlives the activity, so the callback does not keep the
        // activity alive.
        final Context context = activity.getApplicationContext();
        Request request = new Request.Builder()
                .url(DomainUpdater.getMirrorDomain(context) + "/api/v2/token_request" + authedUrlPath("?"))
                .header("Cookie", buildCookieHeader(context))
                .build();
        // enqueue returns at once and the token arrives later on an OkHttp thread, so callers
        // cannot read it right after this call.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            // A failed request leaves the stored code empty, so the next requestTokenIfNeeded
            // tries again.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer, or a body without a string "code", stores nothing; the
                    // JSON exception is swallowed below.
                    if (response.isSuccessful()) {
                        FilmixAuthCodePrefs.setFilmixAuthCode(context, new JSONObject(response.body().string()).getString("code"));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** Reads the profile from the legacy endpoint and stores the account's PRO+ state. */
    public static void fetchUserProfileLegacy() {
        final Context context = App.getPellatoContext();
        // The query is joined with "&" because the path already opens it with "?user_profile";
        // unlike the token request, no Cookie header is sent.
        Request request = new Request.Builder()
                .url(DomainUpdater.getMirrorDomain(context) + "/android.php?user_profile" + authedUrlPath("&"))
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // Account.savePlusStatus parses and stores the PRO+ state, and it runs on
                        // the OkHttp thread.
                        Account.savePlusStatus(response.body().string(), context);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Called by the title pages once a title's name and year are known. Nothing in the tree says
     * what it did with them, so it does nothing.
     */
    public static void showPlayer(Activity activity, String title, String year) {
    }

    /** Same as showPlayer, for the HDRezka title page. */
    public static void check(Activity activity, String title, String year) {
        // Forwards to showPlayer, so it does nothing either.
        showPlayer(activity, title, year);
    }
}
