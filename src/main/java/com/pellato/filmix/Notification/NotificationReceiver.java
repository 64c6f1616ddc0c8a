package com.pellato.filmix.Notification;

import app.domain.DomainUpdater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.notifications.NotificationHelper;

import com.pellato.filmix.Helpers.Auth;

import java.io.IOException;

import app.settings.BlacklistDatabase;
import app.settings.FilmixUserHasPrefs;
import app.settings.NotificationIdStore;
import app.settings.NotificationsEnabledPrefs;
import app.settings.UpdatePrefs;
import app.settings.UpdateVersionStore;

import app.misc.NetworkClients;

import mobi.zona.utils.CppUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

/**
 * Receiver that fetches unread notifications from the site's API and, when enabled, checks for an
 * app update.
 */
public class NotificationReceiver extends BroadcastReceiver {
    public String firstNotificationId;
    public String dateString;
    public String bodyText;
    public String movieId;
    public String movieName;
    public String summary;
    public int unreadCount;

    public int shownCount = 0;

    public final void checkForUpdate(final Context context) {
        final Request request = new Request.Builder()
                .url("https://raw.githubusercontent.com/sample-owner/temp/main/api/VgEU128Eu")
                .build();
        final OkHttpClient client = NetworkClients.createSimpleClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String enc = response.body().string();
                    String data = CppUtil.decrypt(enc);
                    JSONObject jsonObject = new JSONObject(data);
                    // Dots are stripped before comparing, so "1.2.10" becomes 1210 and "1.3"
                    // becomes 13. Versions with different numbers of digits do not compare by
                    // their real order.
                    int foundVersion = Integer.parseInt(jsonObject
                            .getString("version")
                            .replace(".", ""));
                    int thisVersion = Integer.parseInt(context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName
                            .replace(".", ""));
                    // check for update
                    if (foundVersion > thisVersion & !UpdateVersionStore.hasUpdateVersion(foundVersion)) {
                        // Formats the original dotted version string, not the stripped number.
                        String bodyText = String.format(context.getString(R.string.notification_update_text), jsonObject.getString("version"));
                        // show app update notification to user
                        NotificationHelper.showAppUpdateNotification(
                                context, /*             context object          */
                                bodyText, /*            body text               */
                                foundVersion, /*        new notification id     */
                                context.getString(R.string.notification_update_title) /*     title string            */
                        );
                        // write to mem. notif. was shown
                        UpdateVersionStore.saveUpdateVersion(foundVersion);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Non-short-circuit & evaluates both preference reads even when the first is false.
        if (FilmixUserHasPrefs.getFilmixUserHas(context) & NotificationsEnabledPrefs.getNotificationsEnabled(context)) {
            final OkHttpClient client = NetworkClients.createSimpleClient();
            final FormBody formBody = new FormBody.Builder()
                    .add("page", "1")
                    .build();
            final Request request = new Request.Builder()
                    .url(String.format("%s/api/notifications/get", DomainUpdater.getTrimmedDomain(context)))
                    .header("Cookie", Auth.getCookies(context))
                    .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .method("POST", RequestBody.create(null, new byte[]{}))
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("notify_err", "msg / " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        try {
                            String enc = response.body().string();
                            JSONObject jsonObject = new JSONObject(enc);
                            jsonObject = jsonObject.getJSONObject("message");
                            // check contains unread messages
                            if (jsonObject.has("unreaded")) {
                                unreadCount = jsonObject.getInt("unreaded");
                            }
                            if (jsonObject.has("items")) {
                                JSONArray items = jsonObject.getJSONArray("items");
                                // Items are walked in server order. Only the first unreadCount
                                // non-blacklisted entries can be shown.
                                for (int q = 0; items.length() > q; q++) {
                                    JSONObject _tmp = items.getJSONObject(q);
                                    // Entries whose data is not an object are skipped without
                                    // consuming an unread slot.
                                    if (_tmp.get("data").getClass() == JSONObject.class) {
                                        String link = items.getJSONObject(q).getJSONObject("data").getString("movie_link");
                                        // The film id is the last path segment up to its first
                                        // dash, e.g. ".../123-name.html" gives "123". A segment
                                        // with no dash throws, which aborts the whole loop.
                                        String _sid = link.substring(link.lastIndexOf("/") + 1);
                                        String sid = _sid.substring(0, _sid.indexOf("-"));
                                        String kk_mid = "f_" + sid;
                                        if (!BlacklistDatabase.contains(kk_mid)) {
                                            // From here jsonObject is reassigned to the item and
                                            // then to its data object. The outer "message" object
                                            // is no longer reachable.
                                            jsonObject = items.getJSONObject(q);
                                            String notification_id = jsonObject.getString("id");
                                            int nid = Integer.parseInt(notification_id);
                                            // This is recorded only when the first item passes the
                                            // blacklist check.
                                            if (q == 0) {
                                                firstNotificationId = notification_id;
                                            }
                                            String type = jsonObject.getString("type");
                                            dateString = jsonObject.getString("date_string");

                                            if (type.equals("new_episode_vo")) {
                                                jsonObject = jsonObject.getJSONObject("data");
                                                String vo = jsonObject.getString("vo");
                                                String _vo = "";
                                                if (vo.length() > 0) {
                                                    _vo = String.format(" - (%s)", vo);
                                                }
                                                movieName = jsonObject.getString("movie_name");
                                                bodyText = String.format(context.getString(R.string.bg_notification_new_episode_text),
                                                        jsonObject.getString("episode"),
                                                        jsonObject.getString("season"), _vo);
                                            }

                                            if (type.equals("new_vo")) {
                                                jsonObject = jsonObject.getJSONObject("data");
                                                String vo = jsonObject.getString("vo");
                                                movieName = jsonObject.getString("movie_name");
                                                bodyText = String.format(context.getString(R.string.bg_notification_new_vo_text), vo);
                                            }

                                            if (type.equals("new_quality")) {
                                                jsonObject = jsonObject.getJSONObject("data");
                                                String quality = jsonObject.getString("quality");
                                                movieName = jsonObject.getString("movie_name");
                                                // This reuses the new_vo text resource with the
                                                // quality string.
                                                bodyText = String.format(context.getString(R.string.bg_notification_new_vo_text), quality);
                                            }

                                            if (type.equals("new_episode")) {
                                                jsonObject = jsonObject.getJSONObject("data");
                                                String _t = jsonObject.getString("translation");
                                                String t = "";
                                                if (_t.length() > 0) {
                                                    t = String.format(" - (%s)", _t);
                                                }
                                                movieName = jsonObject.getString("movie_name");
                                                bodyText = String.format(context.getString(R.string.bg_notification_new_episode_text),
                                                        jsonObject.getString("episode"),
                                                        jsonObject.getString("season"), t);
                                            }

                                            // json_data is the payload Notify parses when the
                                            // notification is opened. Its keys (id, s, e, t, type,
                                            // n, nid) must match what Notify reads.
                                            String json_data = "";
                                            if (type.equals("comm_like")) {
                                                jsonObject = jsonObject.getJSONObject("data");
                                                JSONObject jx = new JSONObject();
                                                // For comment types, id holds the full movie link.
                                                // Notify trims it to the numeric part when it starts
                                                // with "http".
                                                jx.put("id", jsonObject.getString("movie_link"));
                                                jx.put("type", type);
                                                jx.put("n", jsonObject.getString("movie_name"));
                                                jx.put("nid", notification_id);
                                                json_data = jx.toString();
                                                movieName = jsonObject.getString("user_name");
                                                bodyText = String.format(context.getString(R.string.bg_notification_new_like_text),
                                                        jsonObject.getString("comm_text"),
                                                        jsonObject.getString("movie_name"));
                                            }

                                            if (type.equals("comm_ans")) {
                                                jsonObject = jsonObject.getJSONObject("data");
                                                JSONObject jx = new JSONObject();
                                                jx.put("id", jsonObject.getString("movie_link"));
                                                jx.put("type", type);
                                                jx.put("n", jsonObject.getString("movie_name"));
                                                jx.put("nid", notification_id);
                                                json_data = jx.toString();
                                                movieName = jsonObject.getString("user_name");
                                                bodyText = String.format(context.getString(R.string.bg_notifications_comm_ans),
                                                        jsonObject.getString("comm_text"),
                                                        jsonObject.getString("movie_name"));
                                            }

                                            // This checks the data object for these types. For
                                            // other types jsonObject is still the item, so movieId
                                            // depends on the item itself having movie_link.
                                            if (jsonObject.has("movie_link")) {
                                                movieId = jsonObject.getString("movie_link");
                                                int index = movieId.lastIndexOf("/");
                                                String tmp = movieId.substring(index + 1);
                                                movieId = tmp.substring(0, tmp.indexOf("-"));
                                                // check for series data
                                                if (type.equals("new_episode")) {
                                                    String e = jsonObject.getString("episode");
                                                    String s = jsonObject.getString("season");
                                                    String t = jsonObject.getString("translation");
                                                    JSONObject jo = new JSONObject();
                                                    jo.put("id", movieId);
                                                    jo.put("e", e);
                                                    jo.put("s", s);
                                                    jo.put("t", t);
                                                    jo.put("type", type);
                                                    jo.put("n", movieName);
                                                    jo.put("nid", notification_id);
                                                    json_data = jo.toString();
                                                }
                                                // check for new quality
                                                if (type.equals("new_quality")) {
                                                    String _t = jsonObject.getString("quality");
                                                    JSONObject jo = new JSONObject();
                                                    jo.put("id", movieId);
                                                    jo.put("t", _t);
                                                    jo.put("type", type);
                                                    jo.put("n", movieName);
                                                    jo.put("nid", notification_id);
                                                    json_data = jo.toString();
                                                }
                                                // check for new vo
                                                if (type.equals("new_vo")) {
                                                    String _t = jsonObject.getString("vo");
                                                    JSONObject jo = new JSONObject();
                                                    jo.put("id", movieId);
                                                    jo.put("t", _t);
                                                    jo.put("type", type);
                                                    jo.put("n", movieName);
                                                    jo.put("nid", notification_id);
                                                    json_data = jo.toString();
                                                }
                                                // check for new episode with vo
                                                if (type.equals("new_episode_vo")) {
                                                    String e = jsonObject.getString("episode");
                                                    String s = jsonObject.getString("season");
                                                    String t = jsonObject.getString("vo");
                                                    JSONObject jo = new JSONObject();
                                                    jo.put("id", movieId);
                                                    jo.put("e", e);
                                                    jo.put("s", s);
                                                    jo.put("t", t);
                                                    jo.put("type", type);
                                                    jo.put("n", movieName);
                                                    jo.put("nid", notification_id);
                                                    json_data = jo.toString();
                                                }
                                            } else {
                                                // A type not handled above has no text of its own;
                                                // the item is skipped and the later ones are read.
                                                continue;
                                            }

                                            // The summary is built but is not used in the shown
                                            // code.
                                            summary = String.format("%s %s %s", movieName, bodyText, dateString);
                                            // show notification with unread messages
                                            if (unreadCount > 0) {
                                                // The saved ids prevent re-showing a notification
                                                // already displayed on a previous poll.
                                                if (!NotificationIdStore.hasNotificationId(nid)) {
                                                    NotificationHelper.showFilmixNotification(
                                                            context,
                                                            bodyText,
                                                            nid,
                                                            movieName,
                                                            Integer.parseInt(movieId),
                                                            dateString, type, json_data);
                                                    // write to mem. notif. was shown
                                                    NotificationIdStore.saveNotificationId(nid);
                                                }
                                                // one unread notification fewer left to show
                                                unreadCount = unreadCount - 1;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("notify_err", e.getMessage() + " / ");
                        }
                    }
                }
            });
        }

        // The update check runs independently of the login check above. Both requests are
        // asynchronous and may finish in either order.
        if (UpdatePrefs.isCheckForUpdate(context) & NotificationsEnabledPrefs.getNotificationsEnabled(context)) {
            checkForUpdate(context);
        }
    }
}
