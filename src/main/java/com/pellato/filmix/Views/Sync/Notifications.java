/*
 * Shows the user's site notifications as a list that loads more pages on scroll, and routes each
 * tap to the player, a profile screen, a comment screen or a link. loadNotifications posts the
 * current page number to the notifications API and parses the reply on the UI thread into two
 * lists that grow in step. entries holds the JSON rows the adapter draws, and the static items
 * holds each row's tap target at the same position. The scroll listener advances the page and
 * calls loadNotifications again at the list's end, and each parse rebuilds the adapter over every
 * row gathered so far. Unread rows get a red marker, markAsRead reports the first item's id to the
 * server, and both network replies refresh the stored FILMIXNET cookie.
 */
package com.pellato.filmix.Views.Sync;

import app.domain.DomainUpdater;
import app.domain.TrailerOpener;
import app.misc.NetworkClients;
import app.notifications.NotificationHelper;
import app.settings.AppThemePrefs;
import app.settings.BlacklistDatabase;
import app.settings.FilmixCookiePrefs;
import app.settings.FilmixUserHasPrefs;
import app.pellato.json.RegexUtils;
import app.catalog.adapters.NotificationsAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Services.FxApi;
import com.pellato.filmix.Views.API.Comments;
import com.pellato.fx.API.Profile;
import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

import ru.dalsanix.khd.app.R;

public class Notifications extends AppCompatActivity {
    /**
     * Replaced by a fresh client from NetworkClients at the start of every loadNotifications call,
     * so this initial instance never sends a request.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    public LinearLayout loadingView;
    public ListView listView;

    /**
     * Set from the server's unreaded count on each page, then counted down as rows get the red
     * marker, so only that many shown rows of the page are flagged.
     */
    public int unreadCount = 0;
    /**
     * page is the string form of pageNumber, sent as the form field; the first load uses 1, and
     * the scroll listener keeps the two in step.
     */
    public String page = "1";
    public int pageNumber = 1;
    /**
     * Row count at which the last page load was triggered; starting at 0 means an empty list (0 of
     * 0 rows visible) does not trigger a load.
     */
    public int lastPage = 0;

    /**
     * Set from the movie name of comment-like and comment-answer rows as they are parsed.
     */
    public static String lastTitle;
    /**
     * Set to the first item's id before markAsRead, then to the id of the page's row at index 0 if
     * that row is shown.
     */
    public static String lastNotificationId;
    /**
     * Tap target for each list row, looked up by position: a tech link, a JSON string of player or
     * profile params, a bare numeric id, or an empty string. It is static, so onCreate clears it,
     * and it must gain exactly one element per row added to entries.
     */
    public static ArrayList<String> items = new ArrayList<>();
    /**
     * JSON text per displayed row (date, title, type); it grows across pages and is handed whole
     * to a new adapter after each parse.
     */
    public ArrayList<String> entries = new ArrayList<>();

    /**
     * Posts the notification id to the set_read endpoint with the stored cookies and an XHR
     * header. It returns at once; the reply is used only to save the new FILMIXNET cookie, and
     * failures are only logged.
     */
    public static void markAsRead(Context context, String id) {

        FormBody body = new FormBody.Builder()
                .add("id", id)
                .build();

        // method sets an empty POST body, but the post(body) call after it replaces that, so the
        // form carrying id is what gets sent.
        Request request = new Request.Builder()
                .url(String.format("%s/api/notifications/set_read", DomainUpdater.getTrimmedDomain(context)))
                .header("Cookie", Auth.getCookies(context))
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .header("X-Requested-With", "XMLHttpRequest")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(body)
                .build();

        // A client is built per call, since this static method cannot reach the activity's
        // httpClient field.
        OkHttpClient httpClient = NetworkClients.createSimpleClient();

        // enqueue returns immediately, and the callbacks run on an OkHttp worker thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("set_Read_err", "msg / " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Saves, under the app-wide context rather than the passed one, a cookie rebuilt
                // as FILMIXNET plus what RegexUtils.match finds in the raw header text, plus a
                // semicolon.
                FilmixCookiePrefs.setFilmixCookie(
                        App.getPellatoContext(),
                        String.format(
                                "FILMIXNET%s;",
                                RegexUtils.match(response.headers().toString(), "FILMIXNET(.*?);")
                        )
                );
            }
        });
    }

    /**
     * Applies the theme, builds the list with click and scroll handling, then starts the first
     * page load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView so the layout inflates
        // with it; "White" and "Dark" are substring tests, "Black" must match whole ignoring case,
        // and any other value keeps the activity's default theme.
        if (AppThemePrefs.getTheme(Notifications.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(Notifications.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(Notifications.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.notifications));

        // Lifts StrictMode's thread rules so the main thread may do network I/O; loadNotifications
        // reads the response body inside runOnUiThread, which would otherwise throw
        // NetworkOnMainThreadException.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Both lists start empty so row positions on this screen match items; items is static and
        // would otherwise keep rows from an earlier instance.
        entries = new ArrayList<>();
        items.clear();
        loadingView = findViewById(R.id.notifications_loading);
        listView = findViewById(R.id.notifications_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // position indexes items, which relies on items and entries having been filled in
                // the same order during parsing.
                String current = items.get(position);

                // Tech-info rows store the mirror link ending in this page name, which is opened
                // directly.
                if (current.endsWith("avariya-v-dc.html")) {
                    TrailerOpener.openLink(Notifications.this, current);
                } else if (current.contains("{")) {
                    try {
                        JSONObject object = new JSONObject(current);

                        // Types 0 (new episode) and 4 (new episode voice-over) carry id, season,
                        // episode and translation for FxApi to load player links; the single |
                        // evaluates both sides but acts as an or here.
                        if (object.getInt("type") == 0 | object.getInt("type") == 4) {
                            FxApi.loadPlayerLinks(
                                    Notifications.this,
                                    object.getString("id"),
                                    object.getString("s"),
                                    object.getString("e"),
                                    object.getString("t"),
                                    object.getString("title"));
                        } else if (object.getInt("type") == 5 | object.getInt("type") == 6) {
                            // Types 5 and 6 (new voice-over and new quality) open Profile with the
                            // movie id as extra u.
                            Intent intent = new Intent(Notifications.this, Profile.class);
                            intent.putExtra("u", object.getString("id"));
                            startActivity(intent);
                        } else {
                            // Any other JSON type opens Comments with the id and title.
                            Intent intent = new Intent(Notifications.this, Comments.class);
                            intent.putExtra("u", object.getString("id"));
                            intent.putExtra("t", object.getString("title"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // A missing key or unparsable JSON lands here and only shows a toast.
                        Log.e("EXXX", e.getMessage() + " / ");
                        Toast.makeText(Notifications.this, R.string.notification_file_get_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Comment-like and comment-answer rows store just the numeric movie id, e.g.
                    // 12345, which Comments receives as u; an empty target also comes here, with u
                    // empty.
                    Intent intent = new Intent(Notifications.this, Comments.class);
                    intent.putExtra("u", current);
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.notifications_list_view) {

                    // Position just past the last visible row; it equals totalItemCount only when
                    // the bottom row is on screen. Example: with 20 rows and rows 15 to 19
                    // visible, 15 + 5 = 20.
                    final int firstItem = firstVisibleItem + visibleItemCount;

                    // Load the next page once the end of the list is reached
                    if (firstItem == totalItemCount) {
                        // lastPage holds the total from the previous trigger, so more scroll
                        // events at the same bottom do not fire again. With 20 rows, the first
                        // bottom event loads page 2 and sets lastPage to 20, and later events at
                        // 20 rows do nothing. If a page adds no rows or fails, the total stays the
                        // same and no further page is requested.
                        if (lastPage != firstItem) {

                            loadingView.setVisibility(View.VISIBLE);

                            // pageNumber starts at 1 for the initial load, so the first bottom
                            // event asks for page 2.
                            pageNumber++;
                            page = Integer.toString(pageNumber);

                            loadNotifications();

                            // loadNotifications only queues the request, so this runs before any
                            // rows arrive and blocks a second trigger while the page is in flight.
                            lastPage = firstItem;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        // Fetches page 1; later pages come only from the scroll listener.
        loadNotifications();

    }

    /**
     * Finishes the activity when the up arrow is tapped, then returns the default handling's
     * result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();

        return super.onSupportNavigateUp();
    }

    /**
     * Requests the page named by page and, when the reply arrives, appends its rows to entries and
     * items and rebuilds the list; when FilmixUserHasPrefs is false it does nothing, leaving the
     * loading view as it is.
     */
    public final void loadNotifications() {

        httpClient = NetworkClients.createSimpleClient();

        if (FilmixUserHasPrefs.getFilmixUserHas(this)) {
            /// from Filmix
            FormBody body = new FormBody.Builder()
                    .add("page", page)
                    .build();

            // Called before the request is built, so it runs before Auth.getCookies is read for
            // the Cookie header.
            Auth.requestTokenIfNeeded(this);

            Request request = new Request.Builder()
                    .url(String.format("%s/api/notifications/get", DomainUpdater.getTrimmedDomain(this)))
                    .header("Cookie", Auth.getCookies(this))
                    .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(body)
                    .build();

            // OkHttp calls back on a worker thread, so every view change below is posted with
            // runOnUiThread.
            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    Log.e("notify_err_ioe", "msg / " + e.getMessage());

                    // Only hides the loading view; pageNumber stays advanced, so the next trigger
                    // asks for the page after the one that failed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) {

                    // Replies that are not successful skip parsing and only hide the loading view.
                    if (response.isSuccessful()) {
                        // All parsing, including reading the body, runs on the main thread, which
                        // the StrictMode setting in onCreate permits.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Refreshes the stored FILMIXNET cookie from this reply before
                                    // the body is parsed.
                                    FilmixCookiePrefs.setFilmixCookie(
                                            App.getPellatoContext(),
                                            String.format(
                                                    "FILMIXNET%s;",
                                                    RegexUtils.match(response.headers().toString(), "FILMIXNET(.*?);")
                                            )
                                    );

                                    String json = response.body().string();

                                    // Rows live under message.items; a reply without message
                                    // throws into the catch below and leaves the list unchanged.
                                    JSONObject message = new JSONObject(json).getJSONObject("message");

                                    if (message.has("unreaded")) {
                                        unreadCount = message.getInt("unreaded");

                                        if (unreadCount > 0) {
                                            // With unread notifications, the first item's id is
                                            // sent to markAsRead right away, before any rows are
                                            // shown.
                                            lastNotificationId = message.getJSONArray("items").getJSONObject(0).getString("id");
                                            markAsRead(Notifications.this, lastNotificationId);
                                        }
                                    }

                                    if (message.has("items")) {

                                        JSONArray notifications = message.getJSONArray("items");

                                        for (int n = 0; n < notifications.length(); n++) {

                                            // Only rows whose data is a JSON object are shown;
                                            // other rows add nothing to either list, so positions
                                            // stay aligned.
                                            if (notifications.getJSONObject(n).get("data").getClass() == JSONObject.class) {

                                                String movieUrl = notifications.getJSONObject(n).getJSONObject("data").getString("movie_link");
                                                // Keeps the last path segment, then the part before
                                                // its first hyphen, as the blacklist key:
                                                // .../12345-some-title.html becomes
                                                // 12345-some-title.html, then f_12345. A segment
                                                // with no hyphen makes substring throw, which ends
                                                // the whole page in the outer catch.
                                                movieUrl = movieUrl.substring(movieUrl.lastIndexOf("/") + 1);
                                                movieUrl = String.format("f_%s", movieUrl.substring(0, movieUrl.indexOf("-")));

                                                // Blacklisted titles are skipped before anything is
                                                // added, keeping items and entries the same length.
                                                if (BlacklistDatabase.contains(movieUrl)) continue;

                                                String prefix = "";

                                                // The red asterisk marks the first unreadCount shown
                                                // rows of the page: with 2 unread and 3 rows, rows
                                                // one and two get it and the third does not.
                                                if (unreadCount > 0) {
                                                    prefix = "<font color=\"red\">*</font> ";
                                                    unreadCount--;
                                                }

                                                JSONObject f = notifications.getJSONObject(n);

                                                String id = f.getString("id");

                                                if (n == 0) {
                                                    lastNotificationId = id;
                                                }

                                                JSONObject final_object = new JSONObject();

                                                String type = f.getString("type");

                                                String notification = "";
                                                String movieName = "";

                                                String dateString = f.getString("date_string");

                                                // Numeric code stored in the tap target and read by
                                                // the click listener: 0 episode, 5 voice-over, 6
                                                // quality, 4 episode voice-over, 1 comment like, 2
                                                // comment answer, 3 tech info; any other type keeps
                                                // -1.
                                                int notificationType = -1;
                                                if (type.equals("new_episode")) {

                                                    try {

                                                        f = f.getJSONObject("data");

                                                        // A non-empty translation becomes a bold suffix,
                                                        // e.g. Dub gives " - <b>(Dub)</b>", and an empty one
                                                        // adds nothing.
                                                        int translation = f.getString("translation").length();
                                                        String trans = translation > 0 ? String.format(" - <b>(%s)</b>", f.getString("translation")) : "";

                                                        movieName = f.getString("movie_name");
                                                        notification = String.format(getString(R.string.notifications_title), prefix, f.getString("episode"), f.getString("season"), f.getString("movie_name"), trans);

                                                    } catch (Exception e) {
                                                        // A missing field leaves an empty title, but the row
                                                        // is still listed, since notificationType is set
                                                        // after the catch.
                                                        notification = "";
                                                    }

                                                    notificationType = 0;

                                                }

                                                if (type.equals("new_vo")) {

                                                    try {

                                                        f = f.getJSONObject("data");

                                                        String vo = f.getString("vo");
                                                        movieName = f.getString("movie_name");
                                                        notification = String.format(getString(R.string.notifications_vo_title), prefix, vo, movieName);

                                                    } catch (Exception e) {
                                                        notification = "";
                                                    }

                                                    notificationType = 5;

                                                }

                                                if (type.equals("new_quality")) {

                                                    // Set before the try, unlike the other branches,
                                                    // with the same effect: a failed parse still leaves
                                                    // type 6.
                                                    notificationType = 6;

                                                    try {

                                                        f = f.getJSONObject("data");

                                                        String quality = f.getString("quality");
                                                        movieName = f.getString("movie_name");
                                                        notification = String.format(getString(R.string.notifications_quality_title), prefix, movieName, quality);

                                                    } catch (Exception e) {
                                                        notification = "";
                                                    }

                                                }

                                                if (type.equals("new_episode_vo")) {

                                                    try {

                                                        f = f.getJSONObject("data");

                                                        int translation = f.getString("vo").length();
                                                        String trans = translation > 0 ? String.format(" - <b>(%s)</b>", f.getString("vo")) : "";

                                                        movieName = f.getString("movie_name");
                                                        notification = String.format(getString(R.string.notifications_title), prefix, f.getString("episode"), f.getString("season"), f.getString("movie_name"), trans);

                                                    } catch (Exception e) {
                                                        notification = "";
                                                    }

                                                    notificationType = 4;

                                                }

                                                if (type.equals("comm_like")) {

                                                    try {

                                                        f = f.getJSONObject("data");
                                                        // Each comment row overwrites lastTitle, so after a
                                                        // page it holds the last such row's movie name.
                                                        lastTitle = f.getString("movie_name");
                                                        movieName = f.getString("movie_name");
                                                        notification = String.format(getString(R.string.notifications_comment_like_title), prefix, f.getString("user_name"), f.getString("comm_text"), f.getString("movie_name"));

                                                    } catch (Exception e) {
                                                        notification = "";
                                                    }

                                                    notificationType = 1;

                                                }

                                                if (type.equals("comm_ans")) {

                                                    try {

                                                        f = f.getJSONObject("data");
                                                        lastTitle = f.getString("movie_name");
                                                        movieName = f.getString("movie_name");
                                                        notification = String.format(getString(R.string.notification_comm_ans), prefix, f.getString("user_name"), f.getString("comm_text"), f.getString("movie_name"));

                                                    } catch (Exception e) {
                                                        notification = "";
                                                    }

                                                    notificationType = 2;

                                                }

                                                // Reads movie_name and data from the outer row
                                                // object, since f is not replaced with its data
                                                // here; any <p> tags are stripped from the text.
                                                if (type.equals("tech_info")) {

                                                    movieName = f.getString("movie_name");
                                                    notification = f.getString("data").replace("<p>", "").replace("</p>", "");

                                                    // A tech_info row queues this link, and the
                                                    // movie_link branch below is skipped for it, so the
                                                    // row has exactly one entry in items.
                                                    items.add(DomainUpdater.getMirrorDomain(Notifications.this) + "/avariya-v-dc.html");
                                                    notificationType = 3;

                                                }

                                                // For every typed row except tech info, f is now the
                                                // data object, whose movie_link gives the id; an
                                                // unknown type leaves f as the outer row, which may
                                                // lack the key and then gets an empty target.
                                                if (notificationType != 3 && f.has("movie_link")) {
                                                    String url = f.getString("movie_link");
                                                    url = url.substring(url.lastIndexOf("/") + 1);
                                                    // Same trimming as the blacklist key, without the f_
                                                    // prefix: 12345-some-title.html gives 12345.
                                                    url = url.substring(0, url.indexOf("-"));

                                                    // Episode rows pack everything the player needs into
                                                    // JSON, with t from translation; type 4 below does
                                                    // the same with t from vo.
                                                    if (notificationType == 0) {
                                                        String episode = f.getString("episode");
                                                        String season = f.getString("season");
                                                        String translation = f.getString("translation");

                                                        JSONObject params = new JSONObject();
                                                        params.put("id", url);
                                                        params.put("e", episode);
                                                        params.put("s", season);
                                                        params.put("t", translation);
                                                        params.put("type", notificationType);
                                                        params.put("title", movieName);

                                                        url = params.toString();
                                                    }

                                                    if (notificationType == 4) {
                                                        String episode = f.getString("episode");
                                                        String season = f.getString("season");
                                                        String translation = f.getString("vo");

                                                        JSONObject params = new JSONObject();
                                                        params.put("id", url);
                                                        params.put("e", episode);
                                                        params.put("s", season);
                                                        params.put("t", translation);
                                                        params.put("type", notificationType);
                                                        params.put("title", movieName);

                                                        url = params.toString();
                                                    }

                                                    // Voice-over and quality rows keep only id, t, type
                                                    // and title; the click listener opens Profile with
                                                    // the id for these.
                                                    if (notificationType == 5) {

                                                        String translation = f.getString("vo");

                                                        JSONObject params = new JSONObject();
                                                        params.put("id", url);
                                                        params.put("t", translation);
                                                        params.put("type", notificationType);
                                                        params.put("title", movieName);

                                                        url = params.toString();
                                                    }

                                                    if (notificationType == 6) {

                                                        String quality = f.getString("quality");

                                                        JSONObject params = new JSONObject();
                                                        params.put("id", url);
                                                        params.put("t", quality);
                                                        params.put("type", notificationType);
                                                        params.put("title", movieName);

                                                        url = params.toString();
                                                    }

                                                    // Comment rows reach here with url still the bare
                                                    // id, which the click listener treats as a Comments
                                                    // target.
                                                    items.add(url);
                                                } else if (notificationType != 3) {
                                                    // Keeps one items entry per row even without a link;
                                                    // tech-info rows added theirs above.
                                                    items.add("");
                                                }

                                                // type here is the server's type string, not the
                                                // numeric code.
                                                final_object.put("date", dateString);
                                                final_object.put("title", notification);
                                                final_object.put("type", type);

                                                entries.add(final_object.toString());
                                            }
                                        }

                                        // The adapter is rebuilt over every entry gathered so far,
                                        // not just this page's rows.
                                        String[] stringArray = new String[entries.size()];
                                        stringArray = entries.toArray(stringArray);

                                        NotificationsAdapter adapter = new NotificationsAdapter(Notifications.this, stringArray);
                                        // Saving and restoring the list state around setAdapter
                                        // keeps the scroll position instead of jumping back to the
                                        // top.
                                        Parcelable state = listView.onSaveInstanceState();
                                        listView.setAdapter(adapter);
                                        listView.onRestoreInstanceState(state);

                                        // Reached only after a page with items has been shown.
                                        NotificationHelper.cancelNotifications(Notifications.this);
                                    }

                                } catch (Exception e) {

                                    // Builds the stack trace, one frame per line, for the log; the
                                    // list keeps its previous adapter.
                                    String f = "";

                                    for (int i = 0; i < e.getStackTrace().length; i++) {

                                        f = f + "\n" + e.getStackTrace()[i];

                                    }

                                    Log.e("notify_err_trace", f);

                                }

                                // Runs whether or not the parse succeeded, so the loading view
                                // shown by the scroll listener is hidden either way.
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // No retry is made; because lastPage was already set, no further page is
                        // requested until the row count changes.
                        Log.e("notify_err", "network");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            });
        }
    }

}
