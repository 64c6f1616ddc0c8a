/*
 * Shows the voices, seasons and episodes of one title from a remote video service and passes the
 * chosen stream URL to the player or the downloader. onCreate decodes a gzip-compressed MovieInfo
 * from the "u" extra and branches on is_serial and has_translation. A serial with voices loads its
 * episode playlist through loadEpisodes, and showSeasons fills the list. Item clicks then switch
 * the same ListView between seasons and episodes, using the showingSeasons flag and seasonIndex.
 * Every request posts a form to /ajax/get_cdn_series/ on the alternate domain with natively
 * supplied headers, and every OkHttp callback moves to the UI thread before it touches views. The
 * saved voice title, saved season and storageKey are static, so all instances of this activity in
 * the process share them.
 */
package com.pellato.global.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.ui.adapters.SeasonsAdapter;

import app.ads5.AdManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;
import com.pellato.global.frameworks.tmdb;

import app.domain.DomainUpdater;
import app.domain.DownloaderLauncher;
import app.domain.TrailerOpener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.pellato.json.LinkDecoder;
import app.pellato.json.PlaylistParser;
import app.pellato.json.RegexUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import app.movie.MovieInfo;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.VidapiFormatPrefs;

/**
 * One activity drives the whole flow: choose a voice, then a season, then an episode, then a
 * quality. The mutable fields below carry state between asynchronous callbacks, so they must be
 * set before the callbacks that read them run.
 */
public class Rezka extends AppCompatActivity {
    /**
     * Built in onCreate from the "u" extra. Its id is the "id" form field of every request and the
     * base of the "r_" keys used for history and playback.
     */
    public MovieInfo videoInfo;
    /**
     * Playlist object taken from videoInfo; its is_serial and has_translation flags choose which
     * branch onCreate takes.
     */
    public JSONObject movieData;
    /**
     * Optional "fxid" extra, passed unchanged to PlayerLauncher.reportWatched; it is null when the
     * extra is absent.
     */
    public String fxId;
    /**
     * Counts returns from the player while no season list is showing. onActivityResult cycles it
     * through 0, 1 and 2 to space out interstitial ads.
     */
    public int playerRetries;
    /**
     * True while the list shows seasons and false while it shows episodes. Click, long-click, back
     * and up navigation all branch on this flag.
     */
    public boolean showingSeasons;
    /**
     * Season objects sorted by showSeasons. Each one has a "seasons" array of episode objects with
     * season, episode and an optional trns field.
     */
    public JSONArray seasonList;
    /**
     * Translator id last passed to loadEpisodes. It is the fallback for episodes that carry no
     * trns field of their own.
     */
    public String translatorId;
    /**
     * Position of the opened season in seasonList, not the season number from the title. It also
     * builds history keys and playback ids.
     */
    public int seasonIndex;
    public String mediaTitle;
    public String mediaYear;
    /**
     * JSON strings for the season rows, kept so that back navigation can restore the season list
     * without a new request. It is empty for movies.
     */
    public ArrayList<String> seasonTitles;
    public ListView sourceListView;
    /**
     * "r_" plus the video id. It is the ShowsSavedStore key for the remembered voice and season.
     */
    public static String storageKey;
    /**
     * Title of the remembered voice, not its id. onCreate matches it against playlist titles to
     * skip the voice dialog.
     */
    public static String savedTranslator;
    /**
     * Remembered season position. When it is not null, showSeasons replays a click on that row.
     */
    public static Integer savedSeason;

    /**
     * Supplies the request headers from native code; every request in this class attaches them.
     */
    private static native Headers RZK_HDRS();

    /**
     * Posts action=get_episodes for the given translator and, on success, parses the episodes
     * field into a playlist and shows its seasons. The translator id is stored before the call so
     * that episode clicks can fall back to it.
     */
    public final void loadEpisodes(String translatorId) {
        this.translatorId = translatorId;
        // Shows the progress dialog. Each callback path below hides it again on the UI thread.
        DialogHelper.toggleDialog(this, true);
        // A new simple client is created per request, and the call is queued asynchronously so the
        // UI thread never blocks on the network.
        NetworkClients.createSimpleClient().newCall(
                new Request.Builder()
                        .url(String.format("%s/ajax/get_cdn_series/", DomainUpdater.getAltDomain(this)))
                        .headers(RZK_HDRS())
                        .post(new FormBody.Builder()
                                .add("id", String.valueOf(videoInfo.getId()))
                                .add("translator_id", translatorId)
                                .add("action", "get_episodes").build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // OkHttp calls back on a worker thread, so the Toast, dialog and finish calls are
                // posted to the UI thread.
                Rezka.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(Rezka.this, false);
                        Toast.makeText(Rezka.this, String.format(Rezka.this.getString(R.string.cannot_load_playlist), exception.getMessage()), Toast.LENGTH_SHORT).show();
                        // Without an episode list the activity has nothing to show, so it closes.
                        Rezka.this.finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Rezka.this.runOnUiThread(new Runnable() {
                    public void run() {
                        JSONObject playlist;
                        // The progress dialog is hidden before parsing, so it also disappears when
                        // parsing throws.
                        DialogHelper.toggleDialog(Rezka.this, false);
                        try {
                            // The response body is read in full on the UI thread, after the
                            // callback has handed the Response over.
                            String responseString = response.body().string();
                            JSONObject jsonMessage = new JSONObject(responseString);

                            if (jsonMessage.getBoolean("success")) {
                                // A null from parseSerialPlaylist only shows a toast and leaves
                                // the activity open on its current content.
                                if ((playlist = PlaylistParser.parseSerialPlaylist(jsonMessage.getString("episodes"))) == null) {
                                    Toast.makeText(Rezka.this, Rezka.this.getString(R.string.cannot_parse_playlist), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Entries are first sorted by title as text; showSeasons then
                                    // reorders them by the digits in each title.
                                    Rezka.this.showSeasons(Rezka.this.sortByKey(playlist.getJSONArray("playlist"), "title"));
                                }
                            } else {
                                // When success is false, the server's message is shown and the
                                // activity closes.
                                Toast.makeText(Rezka.this, jsonMessage.getString("message"), Toast.LENGTH_SHORT).show();
                                Rezka.this.finish();
                            }
                        } catch (Exception exception) {
                            Toast.makeText(Rezka.this, String.format(Rezka.this.getString(R.string.cannot_load_playlist), exception.getMessage()), Toast.LENGTH_SHORT).show();
                            Rezka.this.finish();
                        }
                    }
                });
            }
        });
    }

    //<editor-fold desc="Simplify code operations">
    public final JSONArray sortByKey(JSONArray playlist, final String key) {
        // Returns a new array whose objects are sorted by the string value under key, or the
        // original array if copying or sorting throws. The input is left unchanged.
        try {
            JSONArray result = new JSONArray();
            List<JSONObject> jsonValues = new ArrayList<>();

            for (int i = 0; i < playlist.length(); i++) {
                jsonValues.add(playlist.getJSONObject(i));
            }

            // Collections.sort is stable, so entries with equal keys keep their server order.
            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // If a lookup throws, both values stay empty strings and the pair compares as
                    // equal.
                    String valA = new String();
                    String valB = new String();

                    try {
                        // The cast requires a string value; a number under key throws
                        // ClassCastException, which the outer catch turns into returning the
                        // unsorted playlist.
                        valA = (String) a.get(key);
                        valB = (String) b.get(key);
                    } catch (JSONException e) {
                    }

                    // The comparison is lexicographic, so "Season 10" sorts before "Season 2";
                    // showSeasons corrects this numerically.
                    return valA.compareTo(valB);
                }
            });

            // The sorted list has one entry per input entry, so looping to playlist.length()
            // copies all of them.
            for (int i = 0; i < playlist.length(); i++) {
                result.put(jsonValues.get(i));
            }

            return result;
        } catch (Exception unused) {
            // On any failure, the caller still receives the original, unsorted playlist.
            return playlist;
        }
    }

    /**
     * Sorts seasons numerically, stores them in seasonList, builds one row per season in
     * seasonTitles, and switches the list into season mode. Any exception leaves the list as it
     * was.
     */
    public final void showSeasons(JSONArray playlist) {
        try {
            JSONArray result = new JSONArray();
            List<JSONObject> jsonValues = new ArrayList<>();

            for (int i = 0; i < playlist.length(); i++) {
                jsonValues.add(playlist.getJSONObject(i));
            }

            // Seasons are ordered by the number contained in their title
            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    String valA = new String();
                    String valB = new String();

                    try {
                        // All non-digit characters are stripped, so "Season 12" becomes "12" and
                        // "Season 2" becomes "2". That puts 2 before 12, unlike a text sort.
                        valA = a.getString("title").replaceAll("[^0-9]", "");
                        valB = b.getString("title").replaceAll("[^0-9]", "");
                    } catch (JSONException e) {
                    }

                    // A title without digits gives parseInt an empty string, and a digit run
                    // longer than an int can hold also fails. The NumberFormatException ends
                    // showSeasons in its outer catch.
                    return Integer.compare(Integer.parseInt(valA), Integer.parseInt(valB));
                }
            });

            // Each sorted entry is logged and copied into the result array.
            for (int i = 0; i < playlist.length(); i++) {
                Log.e("SORTED", jsonValues.get(i).toString());
                result.put(jsonValues.get(i));
            }

            // Row position i in the list maps to seasonList index i; the click handlers rely on
            // this match.
            seasonList = result;
            // Rebuilt on each call so it never mixes seasons from two translators.
            seasonTitles = new ArrayList<>();
            int a = 0;
            while (a < result.length()) {
                // The subtitle is the length of the season's episode array followed by a fixed
                // label; a season with 8 episodes reads "8 - " plus that label. folder=true marks
                // the row as a season.
                seasonTitles.add(new JSONObject().put("title", result.getJSONObject(a).getString("title"))
                        .put("subtitle", result.getJSONObject(a).getJSONArray("seasons").length() + " - " + "СЕРИЙ").put("folder", true).toString());
                a++;
            }
            setTitle(R.string.mw_choos_season);
            // Set before the adapter is attached, so the first click is handled as a season click.
            showingSeasons = true;
            sourceListView.setAdapter(new SeasonsAdapter(this, this.seasonTitles));
            // Both the preference and a non-null saved season are needed. The operator is the
            // non-short-circuit &, so both sides are always evaluated.
            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & (Rezka.savedSeason != null)) {
                // Replays a click on the saved row, which opens that season's episode list at
                // once. An index past the adapter's end throws, and the catch below ignores it.
                sourceListView.performItemClick(this.sourceListView.findViewWithTag(this.sourceListView.getAdapter().getItem(savedSeason)), savedSeason, this.sourceListView.getAdapter().getItemId(savedSeason));
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Used for a movie without voices: straems maps resolution keys to URLs. The method builds
     * parallel label and URL lists and lets the quality preference pick an entry.
     */
    public final void showQualityChooser(JSONObject straems) {
        try {
            // Labels and URLs are filled together, so index i in one always matches index i in the
            // other.
            List<String> videoVoicesString = new ArrayList<>();
            List<String> videoVoicesUrl = new ArrayList<>();
            // Keys are checked from lowest to highest resolution, so index 0 is always the lowest
            // available quality and the last index is the highest.
            if (straems.has("240")) {
                String value = straems.getString("240");
                videoVoicesString.add(getString(R.string._240));
                // With the "hls" format preference, the HLS manifest suffix is appended to the
                // URL; otherwise the URL is used as given.
                videoVoicesUrl.add(VidapiFormatPrefs.getVidapiFormat(this).equals("hls") ? String.format("%s:hls:manifest.m3u8", value) : value);
            }
            if (straems.has("360")) {
                String value = straems.getString("360");
                videoVoicesString.add(getString(R.string._360p));
                videoVoicesUrl.add(VidapiFormatPrefs.getVidapiFormat(this).equals("hls") ? String.format("%s:hls:manifest.m3u8", value) : value);
            }
            if (straems.has("480")) {
                String value = straems.getString("480");
                videoVoicesString.add(getString(R.string._480p));
                videoVoicesUrl.add(VidapiFormatPrefs.getVidapiFormat(this).equals("hls") ? String.format("%s:hls:manifest.m3u8", value) : value);
            }
            if (straems.has("720")) {
                String value = straems.getString("720");
                videoVoicesString.add(getString(R.string._720p));
                videoVoicesUrl.add(VidapiFormatPrefs.getVidapiFormat(this).equals("hls") ? String.format("%s:hls:manifest.m3u8", value) : value);
            }
            if (straems.has("1080")) {
                String value = straems.getString("1080");
                videoVoicesString.add(getString(R.string._1080p));
                videoVoicesUrl.add(VidapiFormatPrefs.getVidapiFormat(this).equals("hls") ? String.format("%s:hls:manifest.m3u8", value) : value);
            }
            if (straems.has("1440")) {
                String value = straems.getString("1440");
                videoVoicesString.add(getString(R.string._1440p));
                videoVoicesUrl.add(VidapiFormatPrefs.getVidapiFormat(this).equals("hls") ? String.format("%s:hls:manifest.m3u8", value) : value);
            }
            if (straems.has("2160")) {
                String value = straems.getString("2160");
                videoVoicesString.add(getString(R.string._2160p));
                if (VidapiFormatPrefs.getVidapiFormat(this).equals("hls")) {
                    value = String.format("%s:hls:manifest.m3u8", value);
                }
                videoVoicesUrl.add(value);
            }
            // The stored preference is matched against "0", "1" and "2" through the string's hash
            // code and then equals, the way a string switch works.
            String quality = QualityPrefs.getQuality(this);
            // 65535 means no match. Any other preference value leaves it unchanged, and none of
            // the three branches runs.
            char c = 65535;
            // The hash codes of "0", "1" and "2" are 48, 49 and 50.
            int hashCode = quality.hashCode();
            if (hashCode != 48) {
                if (hashCode != 49) {
                    if (hashCode == 50 && quality.equals("2")) {
                        c = 2;
                    }
                } else if (quality.equals("1")) {
                    c = 1;
                }
            } else if (quality.equals("0")) {
                c = 0;
            }
            // Preference "0" asks the user to pick a quality from a dialog.
            if (c == 0) {
                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_quality).items(videoVoicesString).itemsCallback(new MaterialDialog.ListCallback() {
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String videoVoiceString = videoVoicesUrl.get(which);
                        // Season, episode and translator are null because this path is only used
                        // for a movie without voices.
                        PlayerLauncher.reportWatched(Rezka.this, Rezka.this.fxId, null, null, null);
                        // The player id is "r_" plus the video id, the same key onActivityResult
                        // hands to VideoLauncher.handleResult.
                        VideoLauncher.launch(Rezka.this, videoVoiceString, Rezka.this.videoInfo.getTitle(), null, "r_" + Rezka.this.videoInfo.getId(), null, null, null);
                    }
                }).cancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the quality dialog leaves nothing to show, so the activity
                    // closes.
                    public void onCancel(DialogInterface d) {
                        Rezka.this.finish();
                    }
                }).show();
            } else if (c == 1) {
                // Preference "1" plays the lowest quality. An empty map makes get(0) throw, and
                // the catch below ignores it.
                String videoVoiceString = videoVoicesUrl.get(0);
                PlayerLauncher.reportWatched(this, this.fxId, null, null, null);
                VideoLauncher.launch(this, videoVoiceString, this.videoInfo.getTitle(), null, "r_" + this.videoInfo.getId(), null, null, null);
            } else if (c == 2) {
                // Preference "2" plays the highest quality, at the last index.
                String videoVoiceString = videoVoicesUrl.get(videoVoicesUrl.size() - 1);
                PlayerLauncher.reportWatched(this, this.fxId, null, null, null);
                VideoLauncher.launch(this, videoVoiceString, this.videoInfo.getTitle(), null, "r_" + this.videoInfo.getId(), null, null, null);
            }
        } catch (Exception unused) {
        }
    }
    //</editor-fold>

    public final void loadEpisodeStream(final String season, final String episode, String translatorId) {
        // Requests the stream of one episode with action=get_stream. The reply is handled by
        // PlaylistCallback, which keeps season and episode for the title and the history entry.
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(String.format("%s/ajax/get_cdn_series/", DomainUpdater.getAltDomain(this)))
                .headers(RZK_HDRS())
                .post(new FormBody.Builder()
                        .add("id", String.valueOf(videoInfo.getId()))
                        .add("translator_id", translatorId)
                        .add("season", season)
                        .add("episode", episode)
                        .add("action", "get_stream").build()).build()).enqueue(new PlaylistCallback(this, season, episode));
    }

    //<editor-fold desc="VideoVoices loader">
    private class PlaylistCallback implements Callback {
        /**
         * Keeps the activity and the requested season and episode, because the nested runnables
         * and the quality listener read them after the request has finished.
         */
        public final Rezka rezka;
        public final String season;
        public final String episode;

        /**
         * Season and episode are kept as the server's strings and are never parsed here.
         */
        public PlaylistCallback(Rezka rezka, String season, String episode) {
            this.rezka = rezka;
            this.season = season;
            this.episode = episode;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Each callback only hands off to a runnable on the UI thread; all work with views
            // happens there.
            rezka.runOnUiThread(new FailureRunnable(this, e));
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The Response is passed unread; its body is read inside ResponseRunnable.
            rezka.runOnUiThread(new ResponseRunnable(this, response));
        }

        /**
         * A failed episode request only reports the error and keeps the episode list open, so the
         * user can try again.
         */
        private class FailureRunnable implements Runnable {
            private final PlaylistCallback playlistCallback;
            private final IOException exception;

            public FailureRunnable(PlaylistCallback playlistCallback, IOException exception) {
                this.playlistCallback = playlistCallback;
                this.exception = exception;
            }

            @Override
            public void run() {
                // Обработка неудачного запроса
                DialogHelper.toggleDialog(playlistCallback.rezka, false);
                // The activity is used as the Context for the resource string and the Toast.
                Context context = playlistCallback.rezka;
                Toast.makeText(context, String.format(context.getString(R.string.cannot_load_playlist), exception.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Parses the get_stream reply into subtitles and quality variants and then plays the entry
         * chosen by the quality preference.
         */
        private class ResponseRunnable implements Runnable {
            private final PlaylistCallback playlistCallback;
            private final Response response;

            public ResponseRunnable(PlaylistCallback playlistCallback, Response response) {
                this.playlistCallback = playlistCallback;
                this.response = response;
            }

            @Override
            public void run() {
                // Обработка ответа
                DialogHelper.toggleDialog(playlistCallback.rezka, false);
                try {
                    // Parsing runs on the UI thread; any exception falls through to the generic
                    // toast at the bottom.
                    String responseString = response.body().string();
                    JSONObject jsonMessage = new JSONObject(responseString);
                    if (jsonMessage.getBoolean("success")) {

                        ArrayList<String> subUrlNames = new ArrayList<>();
                        ArrayList<Uri> subUrlUris = new ArrayList<>();
                        // Subtitles are read only when the field holds a string; any other value
                        // type, such as a boolean, leaves both subtitle lists empty.
                        if (jsonMessage.has("subtitle") && jsonMessage.get("subtitle").getClass() == String.class) {
                            // Each item is a bracketed name followed by its path.
                            // "[English]a/en.vtt,[French]a/fr.vtt" yields the names English and
                            // French and the URIs a/en.vtt and a/fr.vtt.
                            String[] subItems = jsonMessage.getString("subtitle").split(",");
                            for (String subItem : subItems) {
                                subUrlNames.add(RegexUtils.firstGroup(subItem, "\\[(.*?)\\]"));
                                subUrlUris.add(Uri.parse(subItem.replaceAll("\\[.*?\\]", "")));
                            }
                        }

                        // The arrays keep the parsed order, so subtitle name i belongs to URI i.
                        Uri[] subtitlesUris = subUrlUris.toArray(new Uri[subUrlUris.size()]);
                        String[] subtitlesNames = subUrlNames.toArray(new String[subUrlNames.size()]);

                        // The decoded link is a comma-separated list of quality entries, each one
                        // starting with a bracketed tag.
                        String videoUrl = LinkDecoder.decodeLink(jsonMessage.getString("url"));
                        String[] videoList = videoUrl.split(",");
                        ArrayList<String> videoUrls = new ArrayList<>();
                        ArrayList<String> videoQEListUrls = new ArrayList<>();

                        for (String videoVoice : videoList) {
                            // An entry that matches none of the tags below keeps an empty label
                            // but still reaches the URL list.
                            String videoQuality = "";

                            // The checks form a chain of separate ifs rather than else-ifs, so
                            // when several of them match, the last one sets the label.
                            if (videoVoice.startsWith("[360p]")){
                                videoQuality = rezka.getString(R.string._360p);
                            }

                            if (videoVoice.startsWith("[480p]")) {
                                videoQuality = rezka.getString(R.string._480p);
                            }

                            if (videoVoice.startsWith("[720p]")) {
                                videoQuality = rezka.getString(R.string._720p);
                            }

                            // The non-short-circuit | gives the same result as || here; both forms
                            // of the 1080p marker are accepted.
                            if (videoVoice.startsWith("[1080p]") | videoVoice.contains(">1080p<")) {
                                videoQuality = rezka.getString(R.string._1080p);
                            }

                            // "[1080p Ultra]" does not start with "[1080p]", because a space
                            // follows the p, so only this check labels it.
                            if (videoVoice.startsWith("[1080p Ultra]") | videoVoice.contains(">1080p Ultra<")) {
                                videoQuality = rezka.getString(R.string._1080pu);
                            }

                            if (videoVoice.startsWith("[1440p]") | videoVoice.contains(">2K<") | videoVoice.startsWith("[2K]")) {
                                videoQuality = rezka.getString(R.string._1440p);
                            }

                            if (videoVoice.startsWith("[2160p]") | videoVoice.startsWith("[4K]") | videoVoice.contains(">4K<")) {
                                videoQuality = rezka.getString(R.string._2160p);
                            }

                            // A plain .mp4 entry gets the HLS manifest suffix under the "hls"
                            // preference. Otherwise the suffix is removed under the "mp4"
                            // preference, so "x/720.mp4:hls:manifest.m3u8" becomes "x/720.mp4".
                            if (videoVoice.endsWith(".mp4")) {
                                videoVoice = VidapiFormatPrefs.getVidapiFormat(rezka).equals("hls") ? videoVoice + ":hls:manifest.m3u8" : videoVoice;
                            } else {
                                videoVoice = VidapiFormatPrefs.getVidapiFormat(rezka).equals("mp4") ? videoVoice.replace(":hls:manifest.m3u8", "") : videoVoice;
                            }

                            // The bracketed tag is removed only after the label has been chosen
                            // from it, leaving just the URL.
                            videoVoice = videoVoice.replaceAll("\\[.*?\\]", "");

                            // Entries of 10 characters or fewer are dropped. URL and label are
                            // added together, so both lists stay aligned by index.
                            if (videoVoice.length() > 10) {
                                videoUrls.add(videoVoice);
                                videoQEListUrls.add(videoQuality);
                            }
                        }

                        // Same mapping of the preference as in showQualityChooser: "0" opens a
                        // dialog, "1" picks the first entry, "2" picks the last, and anything else
                        // does nothing.
                        String quality = QualityPrefs.getQuality(rezka);
                        char c = 65535;
                        int hashCode = quality.hashCode();
                        if (hashCode != 48) {
                            if (hashCode != 49) {
                                if (hashCode == 50 && quality.equals("2")) {
                                    c = 2;
                                }
                            } else if (quality.equals("1")) {
                                c = 1;
                            }
                        } else if (quality.equals("0")) {
                            c = 0;
                        }

                        // The dialog lists the labels, and the listener maps the chosen position
                        // back into videoUrls. This dialog has no cancel listener, so dismissing
                        // it keeps the episode list open.
                        if (c == 0) {
                            new MaterialDialog.Builder(rezka).title(R.string.mw_choose_quality).items(videoQEListUrls)
                                    .itemsCallback(new QualityChoiceListener(this, videoUrls, subtitlesUris, subtitlesNames)).show();
                        } else if (c == 1) {
                            // Here "first" means first in server order, not a sorted lowest
                            // quality. An empty list throws, and the catch shows the generic
                            // toast.
                            String firstUrl = videoUrls.get(0);
                            // The saved translator title is reported along with the season and the
                            // episode.
                            PlayerLauncher.reportWatched(rezka, Rezka.getFxId(rezka), season, episode, Rezka.getSavedTranslator());
                            // The title reads "Name (2x5)". The id uses the list position of the
                            // season, so video 123, seasonIndex 0 and episode "5" give
                            // "r_123s0e5".
                            VideoLauncher.launch(rezka, firstUrl, String.format("%s (%sx%s)", Rezka.getVideoInfo(rezka).getTitle(), season, episode),
                                    null, String.format(Locale.getDefault(), "r_%ds%de%s", Rezka.getVideoInfo(rezka).getId(), Rezka.getSeasonIndex(rezka), episode), null, subtitlesUris, subtitlesNames);
                        } else if (c == 2) {
                            String lastUrl = videoUrls.get(videoUrls.size() - 1);
                            PlayerLauncher.reportWatched(rezka, Rezka.getFxId(rezka), season, episode, Rezka.getSavedTranslator());
                            VideoLauncher.launch(rezka, lastUrl, String.format("%s (%sx%s)", Rezka.getVideoInfo(rezka).getTitle(), season, episode),
                                    null, String.format(Locale.getDefault(), "r_%ds%de%s", Rezka.getVideoInfo(rezka).getId(), Rezka.getSeasonIndex(rezka), episode), null, subtitlesUris, subtitlesNames);
                        }
                    } else {
                        // On success=false the server's message is shown; unlike loadEpisodes, the
                        // activity stays open.
                        Toast.makeText(rezka, jsonMessage.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception unused) {
                    // Covers a missing url, JSON errors and an empty URL list with preference 1 or
                    // 2.
                    Toast.makeText(rezka, "Не удалось получить ссылку на файл", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * Keeps the URLs and subtitles for the dialog choice and reaches the season, episode
             * and activity through the outer runnable.
             */
            private class QualityChoiceListener implements MaterialDialog.ListCallback {
                private final ResponseRunnable responseRunnable;
                private final ArrayList urls;
                private final Uri[] subtitleUris;
                private final String[] subtitleNames;

                QualityChoiceListener(ResponseRunnable responseRunnable, ArrayList urls, Uri[] subtitleUris, String[] subtitleNames) {
                    this.responseRunnable = responseRunnable;
                    this.urls = urls;
                    this.subtitleUris = subtitleUris;
                    this.subtitleNames = subtitleNames;
                }

                @Override
                public void onSelection(MaterialDialog dialog, View textView, int selected, CharSequence text) {
                    // The list is a raw ArrayList, so the chosen entry is cast back to String; its
                    // position matches the label the user tapped.
                    String url = (String) urls.get(selected);
                    // Reports the watched episode through the chain of enclosing objects, with the
                    // same values as the direct branches above.
                    PlayerLauncher.reportWatched(responseRunnable.playlistCallback.rezka, Rezka.getFxId(responseRunnable.playlistCallback.rezka), responseRunnable.playlistCallback.season, responseRunnable.playlistCallback.episode, Rezka.getSavedTranslator());
                    VideoLauncher.launch(responseRunnable.playlistCallback.rezka, url, String.format("%s (%sx%s)", Rezka.getVideoInfo(responseRunnable.playlistCallback.rezka).getTitle(), responseRunnable.playlistCallback.season, responseRunnable.playlistCallback.episode),
                            null, String.format(Locale.getDefault(), "r_%ds%de%s", Rezka.getVideoInfo(responseRunnable.playlistCallback.rezka).getId(), Rezka.getSeasonIndex(responseRunnable.playlistCallback.rezka), responseRunnable.playlistCallback.episode), null, subtitleUris, subtitleNames);
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Direct video loader">

    public final void loadMovie(final JSONObject mvvData) {
        // Requests a movie stream with action=get_movie for the chosen voice entry, then handles
        // subtitles, qualities and the preference the same way as an episode stream.
        DialogHelper.toggleDialog(this, true);
        try {
            // tid, cam, ads and dir are read from the chosen playlist entry. A missing key throws
            // before the request is queued, and the outer catch swallows it.
            NetworkClients.createSimpleClient().newCall(
                    new Request.Builder()
                            .url(String.format("%s/ajax/get_cdn_series/", DomainUpdater.getAltDomain(this)))
                            .headers(RZK_HDRS())
                            .post(new FormBody.Builder()
                                    .add("id", String.valueOf(videoInfo.getId()))
                                    .add("translator_id", mvvData.getString("tid"))
                                    .add("is_camrip", mvvData.getString("cam"))
                                    .add("is_ads", mvvData.getString("ads"))
                                    .add("is_director", mvvData.getString("dir"))
                                    .add("action", "get_movie").build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                    // A failed request keeps the activity open, so the voice dialog can be used
                    // again after a new start.
                    Rezka.this.runOnUiThread(new Runnable() {
                        public void run() {
                            DialogHelper.toggleDialog(Rezka.this, false);
                            Toast.makeText(Rezka.this, String.format(Rezka.this.getString(R.string.cannot_load_playlist), exception.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    Rezka.this.runOnUiThread(new Runnable() {
                        public void run() {
                            DialogHelper.toggleDialog(Rezka.this, false);
                            try {
                                String responseString = response.body().string();
                                JSONObject jsonMessage = new JSONObject(responseString);
                                // The subtitle lists are built before the success check and stay
                                // empty when the reply carries no string subtitle.
                                ArrayList<String> subUrlNames = new ArrayList<>();
                                ArrayList<Uri> subUrlUris = new ArrayList<>();

                                // The success branch parses subtitles and qualities exactly as
                                // ResponseRunnable does for episodes.
                                if (jsonMessage.getBoolean("success")) {
                                    if (jsonMessage.has("subtitle") && jsonMessage.get("subtitle").getClass() == String.class) {
                                        String[] subItems = jsonMessage.getString("subtitle").split(",");
                                        for (String subItem : subItems) {
                                            subUrlNames.add(RegexUtils.firstGroup(subItem, "\\[(.*?)\\]"));
                                            subUrlUris.add(Uri.parse(subItem.replaceAll("\\[.*?\\]", "")));
                                        }
                                    }

                                    Uri[] subtitlesUris = subUrlUris.toArray(new Uri[subUrlUris.size()]);
                                    String[] subtitlesNames = subUrlNames.toArray(new String[subUrlNames.size()]);

                                    // The decoded url field is again a comma-separated list of
                                    // tagged quality entries.
                                    String videoUrl = LinkDecoder.decodeLink(jsonMessage.getString("url"));
                                    String[] videoList = videoUrl.split(",");
                                    ArrayList<String> videoUrls = new ArrayList<>();
                                    ArrayList<String> videoQEListUrls = new ArrayList<>();

                                    for (String videoVoice : videoList) {
                                        String videoQuality = "";

                                        if (videoVoice.startsWith("[360p]")){
                                            videoQuality = Rezka.this.getString(R.string._360p);
                                        }

                                        if (videoVoice.startsWith("[480p]")) {
                                            videoQuality = Rezka.this.getString(R.string._480p);
                                        }

                                        if (videoVoice.startsWith("[720p]")) {
                                            videoQuality = Rezka.this.getString(R.string._720p);
                                        }

                                        if (videoVoice.startsWith("[1080p]") | videoVoice.contains(">1080p<")) {
                                            videoQuality = Rezka.this.getString(R.string._1080p);
                                        }

                                        if (videoVoice.startsWith("[1080p Ultra]") | videoVoice.contains(">1080p Ultra<")) {
                                            videoQuality = Rezka.this.getString(R.string._1080pu);
                                        }

                                        if (videoVoice.startsWith("[1440p]") | videoVoice.contains(">2K<") | videoVoice.startsWith("[2K]")) {
                                            videoQuality = Rezka.this.getString(R.string._1440p);
                                        }

                                        if (videoVoice.startsWith("[2160p]") | videoVoice.startsWith("[4K]") | videoVoice.contains(">4K<")) {
                                            videoQuality = Rezka.this.getString(R.string._2160p);
                                        }

                                        // The same rule for the format preference applies: add the
                                        // HLS suffix to .mp4 entries, or remove it when mp4 is
                                        // preferred.
                                        if (videoVoice.endsWith(".mp4")) {
                                            videoVoice = VidapiFormatPrefs.getVidapiFormat(Rezka.this).equals("hls") ? videoVoice + ":hls:manifest.m3u8" : videoVoice;
                                        } else {
                                            videoVoice = VidapiFormatPrefs.getVidapiFormat(Rezka.this).equals("mp4") ? videoVoice.replace(":hls:manifest.m3u8", "") : videoVoice;
                                        }
                                        videoVoice = videoVoice.replaceAll("\\[.*?\\]", "");

                                        // Entries of 10 characters or fewer are skipped, so label
                                        // and URL indexes stay aligned.
                                        if (videoVoice.length() > 10) {
                                            videoUrls.add(videoVoice);
                                            videoQEListUrls.add(videoQuality);
                                        }
                                    }

                                    String quality = QualityPrefs.getQuality(Rezka.this);
                                    char c = 65535;
                                    int hashCode = quality.hashCode();
                                    if (hashCode != 48) {
                                        if (hashCode != 49) {
                                            if (hashCode == 50 && quality.equals("2")) {
                                                c = 2;
                                            }
                                        } else if (quality.equals("1")) {
                                            c = 1;
                                        }
                                    } else if (quality.equals("0")) {
                                        c = 0;
                                    }

                                    // Preference "0" lists the labels and plays the URL at the
                                    // tapped position.
                                    if (c == 0) {
                                        new MaterialDialog.Builder(Rezka.this)
                                                .title(R.string.mw_choose_quality).items(videoQEListUrls).itemsCallback(new MaterialDialog.ListCallback() {
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                String videoVoiceString = videoUrls.get(which);
                                                // Season and episode are null for a movie; the saved
                                                // translator is still reported.
                                                PlayerLauncher.reportWatched(Rezka.this, Rezka.getFxId(Rezka.this), null, null, Rezka.getSavedTranslator());
                                                // Movies use the id "r_<id>" with no season or
                                                // episode part.
                                                VideoLauncher.launch(Rezka.this, videoVoiceString, Rezka.getVideoInfo(Rezka.this).getTitle(), null, String.format(Locale.getDefault(), "r_%d", Rezka.getVideoInfo(Rezka.this).getId()), null, subtitlesUris, subtitlesNames);
                                            }
                                        }).show();
                                    } else if (c == 1) {
                                        String videoVoiceString = videoUrls.get(0);
                                        PlayerLauncher.reportWatched(Rezka.this, Rezka.getFxId(Rezka.this), null, null, Rezka.getSavedTranslator());
                                        VideoLauncher.launch(Rezka.this, videoVoiceString, Rezka.getVideoInfo(Rezka.this).getTitle(), null, String.format(Locale.getDefault(), "r_%d", Rezka.getVideoInfo(Rezka.this).getId()), null, subtitlesUris, subtitlesNames);
                                    } else if (c == 2) {
                                        // Preference "2" plays the last entry in server order.
                                        String videoVoiceStringMax = videoUrls.get(videoUrls.size() - 1);
                                        PlayerLauncher.reportWatched(Rezka.this, Rezka.getFxId(Rezka.this), null, null, Rezka.getSavedTranslator());
                                        VideoLauncher.launch(Rezka.this, videoVoiceStringMax, Rezka.getVideoInfo(Rezka.this).getTitle(), null, String.format(Locale.getDefault(), "r_%d", Rezka.getVideoInfo(Rezka.this).getId()), null, subtitlesUris, subtitlesNames);
                                    }
                                } else {
                                    // The server's failure message is shown, and the activity
                                    // remains open.
                                    Toast.makeText(Rezka.this, jsonMessage.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception unused) {
                                Toast.makeText(Rezka.this, "Не удалось получить ссылку на файл", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Sends the same get_stream request as loadEpisodeStream but passes the result to the
     * downloader instead of the player; it neither parses subtitles nor records watch history.
     */
    public final void loadDirectStream(String season, String episode, String translatorId) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(String.format("%s/ajax/get_cdn_series/", DomainUpdater.getAltDomain(this)))
                .headers(RZK_HDRS())
                .post(new FormBody.Builder()
                        .add("id", String.valueOf(videoInfo.getId()))
                        .add("translator_id", translatorId)
                        .add("season", season)
                        .add("episode", episode)
                        .add("action", "get_stream").build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                Rezka.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(Rezka.this, false);
                        Toast.makeText(Rezka.this, String.format(Rezka.this.getString(R.string.cannot_load_playlist), exception.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Rezka.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.toggleDialog(Rezka.this, false);
                        try {
                            String responseString = response.body().string();
                            JSONObject jsonMessage = new JSONObject(responseString);
                            if (jsonMessage.getBoolean("success")) {
                                // The url field is decoded and split into tagged quality entries.
                                String videoUrl = LinkDecoder.decodeLink(jsonMessage.getString("url"));
                                String[] videoList = videoUrl.split(",");
                                ArrayList<String> videoUrls = new ArrayList<>();
                                // In this method videoQuality collects the labels, and
                                // videoQEListUrls holds the label of a single entry.
                                ArrayList<String> videoQuality = new ArrayList<>();

                                for (String videoVoice : videoList) {
                                    String videoQEListUrls = "";

                                    if (videoVoice.startsWith("[360p]")){
                                        videoQEListUrls = Rezka.this.getString(R.string._360p);
                                    }

                                    if (videoVoice.startsWith("[480p]")) {
                                        videoQEListUrls = Rezka.this.getString(R.string._480p);
                                    }

                                    if (videoVoice.startsWith("[720p]")) {
                                        videoQEListUrls = Rezka.this.getString(R.string._720p);
                                    }

                                    if (videoVoice.startsWith("[1080p]") | videoVoice.contains(">1080p<")) {
                                        videoQEListUrls = Rezka.this.getString(R.string._1080p);
                                    }

                                    if (videoVoice.startsWith("[1080p Ultra]") | videoVoice.contains(">1080p Ultra<")) {
                                        videoQEListUrls = Rezka.this.getString(R.string._1080pu);
                                    }

                                    if (videoVoice.startsWith("[1440p]") | videoVoice.contains(">2K<") | videoVoice.startsWith("[2K]")) {
                                        videoQEListUrls = Rezka.this.getString(R.string._1440p);
                                    }

                                    if (videoVoice.startsWith("[2160p]") | videoVoice.startsWith("[4K]") | videoVoice.contains(">4K<")) {
                                        videoQEListUrls = Rezka.this.getString(R.string._2160p);
                                    }

                                    // The format preference changes the URL for downloads just as
                                    // it does for playback.
                                    if (videoVoice.endsWith(".mp4")) {
                                        videoVoice = VidapiFormatPrefs.getVidapiFormat(Rezka.this).equals("hls") ? videoVoice + ":hls:manifest.m3u8" : videoVoice;
                                    } else {
                                        videoVoice = VidapiFormatPrefs.getVidapiFormat(Rezka.this).equals("mp4") ? videoVoice.replace(":hls:manifest.m3u8", "") : videoVoice;
                                    }
                                    videoVoice = videoVoice.replaceAll("\\[.*?\\]", "");

                                    // Only URLs longer than 10 characters are kept, together with
                                    // their labels.
                                    if (videoVoice.length() > 10) {
                                        videoUrls.add(videoVoice);
                                        videoQuality.add(videoQEListUrls);
                                    }
                                }

                                // The same preference mapping decides between a dialog, the first
                                // entry and the last entry.
                                String quality = QualityPrefs.getQuality(Rezka.this);
                                char c = 65535;
                                int hashCode = quality.hashCode();

                                if (hashCode != 48) {
                                    if (hashCode != 49) {
                                        if (hashCode == 50 && quality.equals("2")) {
                                            c = 2;
                                        }
                                    } else if (quality.equals("1")) {
                                        c = 1;
                                    }
                                } else if (quality.equals("0")) {
                                    c = 0;
                                }

                                if (c == 0) {
                                    new MaterialDialog.Builder(Rezka.this)
                                            .title(R.string.mw_choose_quality).items(videoQuality).itemsCallback(new MaterialDialog.ListCallback() {
                                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            String videoVoiceString = videoUrls.get(which);
                                            // The downloader gets the video title only, without a
                                            // season or episode suffix.
                                            DownloaderLauncher.launchDownloader(Rezka.this, videoVoiceString, Rezka.getVideoInfo(Rezka.this).getTitle());
                                        }
                                    }).show();
                                } else if (c == 1) {
                                    String videoVoiceString = videoUrls.get(0);
                                    DownloaderLauncher.launchDownloader(Rezka.this, videoVoiceString, Rezka.getVideoInfo(Rezka.this).getTitle());
                                } else if (c == 2) {
                                    String videoVoiceStringMax = videoUrls.get(videoUrls.size() - 1);
                                    DownloaderLauncher.launchDownloader(Rezka.this, videoVoiceStringMax, Rezka.getVideoInfo(Rezka.this).getTitle());
                                }
                            } else {
                                Toast.makeText(Rezka.this, jsonMessage.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception unused) {
                            Toast.makeText(Rezka.this, "Не удалось получить ссылку на файл", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    //</editor-fold>

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Called when the launched player returns. The playback result is handed back with the
        // title's "r_" key before ads are considered.
        super.onActivityResult(requestCode, resultCode, intent);
        VideoLauncher.handleResult(requestCode, resultCode, intent, "r_" + String.valueOf(this.videoInfo.getId()));
        // Outside season mode the counter goes 0, 1, 2, 0. An interstitial is requested only when
        // it reads 0, so on the 1st, 4th and 7th return.
        if (!this.showingSeasons) {
            int i = this.playerRetries;
            if (i == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                this.playerRetries++;
            } else if (i == 2) {
                this.playerRetries = 0;
            } else {
                this.playerRetries++;
            }
        } else {
            // In season mode the ad call is made on every return, with true as its flag.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate and setContentView to take effect. A theme name
        // that matches none of these keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        // Inflates the layout with the theme chosen above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezka);

        // Title and year are kept only for the tmdb lookups in the long-click menus.
        if (getIntent().hasExtra("o")) {
            mediaTitle = getIntent().getStringExtra("o");
            mediaYear = getIntent().getStringExtra("y");
        }
        // A missing "fxid" extra leaves fxId null, and that null is passed on to reportWatched.
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }

        // The static fields outlive the activity, so they are cleared here and then refilled from
        // ShowsSavedStore for the current title.
        savedSeason = null;
        savedTranslator = null;
        playerRetries = 0;
        seasonList = new JSONArray();
        showingSeasons = false;
        seasonTitles = new ArrayList<>();
        // Both listeners below work on this one list, which shows seasons or episodes depending on
        // showingSeasons.
        sourceListView = findViewById(R.id.rezka_source_list_view);
        // A long press opens a context menu whose options depend on whether seasons or episodes
        // are shown.
        sourceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> items, final View viewLay, final int itemNum, long id) {
                AlertDialog.Builder materialDialog = null;

                // In season mode the only option looks up the season, passing the row position
                // plus 1 as the season number.
                if (Rezka.this.showingSeasons) {
                    String[] temp = new String[]{"Информация"};
                    materialDialog = new AlertDialog.Builder(Rezka.this).setItems(temp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    // Информация
                                    tmdb.searchSeason(Rezka.this, Rezka.this.mediaTitle, Rezka.this.mediaYear, String.valueOf(itemNum+1));
                                    break;
                            }
                        }
                    });
                } else {
                    // Episode rows offer five options; the handler below acts on positions 0,
                    // download, and 4, information.
                    String[] temp = new String[]{"Скачать", "Поделиться", "Скопировать", "Отметить просмотренным", "Информация"};
                    // Tag 1 on the row icon marks a watched episode, set by the click handler; it
                    // changes the wording of the fourth option.
                    ImageView iv = (ImageView) viewLay.findViewById(R.id.seasons_pointer_icon);
                    if (iv.getTag() != null && ((Integer) iv.getTag()).intValue() == 1) {
                        temp = new String[]{"Скачать", "Поделиться", "Скопировать", "Удалить отметку", "Информация"};
                    }

                    materialDialog = new AlertDialog.Builder(Rezka.this).setItems(temp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Episodes are read from the season opened last, through
                                // seasonIndex.
                                JSONArray seasonArray = Rezka.this.seasonList.getJSONObject(Rezka.this.seasonIndex).getJSONArray("seasons");
                                // An episode's own trns field overrides the translator id stored
                                // by loadEpisodes.
                                String translatorId = seasonArray.getJSONObject(itemNum).has("trns") ? seasonArray.getJSONObject(itemNum).getString("trns") : Rezka.this.translatorId;
                                if (i == 0) {
                                    // Download starts the direct stream request for that episode.
                                    Rezka.this.loadDirectStream(seasonArray.getJSONObject(itemNum).getString("season"), seasonArray.getJSONObject(itemNum).getString("episode"), translatorId);
                                } else if (i == 4) {
                                    // Информация
                                    tmdb.searchTvShow(Rezka.this, Rezka.this.mediaTitle, Rezka.this.mediaYear, String.valueOf(Rezka.this.seasonIndex + 1), String.valueOf(itemNum+1));
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                // Returning true consumes the long press, so no normal click follows.
                materialDialog.show();
                return true;
            }
        });

        // A tap on a season opens its episodes; a tap on an episode starts playback and marks the
        // row as watched.
        sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> items, View view, int i, long l) {
                try {
                    if (Rezka.this.showingSeasons) {
                        // The season position is kept both in the static field and in
                        // ShowsSavedStore under storageKey, paired with the current translator
                        // title.
                        Rezka.setSavedSeason(i);
                        // The season is stored as a string, so onCreate parses it back with
                        // Integer.parseInt.
                        ShowsSavedStore.saveShowData(Rezka.this.getStorageKey(), Rezka.this.getSavedTranslator(), Integer.toString(Rezka.this.getSavedSeason().intValue()));
                        Rezka.this.seasonIndex = i;
                        // The episodes of the tapped season are turned into rows below.
                        JSONArray seasonInfo = Rezka.this.seasonList.getJSONObject(i).getJSONArray("seasons");
                        ArrayList<String> seasonsList = new ArrayList<>();

                        int a = 0;
                        // Each episode row shows the episode label as its title and the season
                        // label as its subtitle.
                        while (a < seasonInfo.length()) {

                            String seasonString = seasonInfo.getJSONObject(a).getString("season") + " - " + "Сезон";
                            String episodeString = seasonInfo.getJSONObject(a).getString("episode") + " - " + "Серия";

                            // History is keyed by video id, season position and episode position.
                            // A watched episode gets the eye marker in front of its title.
                            if (PlaybackPositions.SeasonHistory.hasSeason(String.valueOf(Rezka.this.videoInfo.getId()), String.valueOf(Rezka.this.seasonIndex), String.valueOf(a))) {
                                episodeString = Rezka.this.getResources().getString(R.string.eye) + " " + episodeString;
                            }

                            // folder=false marks an episode row, in contrast to the season rows.
                            seasonsList.add(new JSONObject()
                                    .put("title", episodeString)
                                    .put("subtitle", seasonString)
                                    .put("folder", false)
                                    .toString());
                            a++;
                        }

                        Rezka.this.setTitle(R.string.mw_choose_episode);
                        // Episode mode is set before the adapter is replaced, so the next tap is
                        // handled as an episode.
                        Rezka.setShowingSeasons(Rezka.this, false);
                        Rezka.getSourceListView(Rezka.this).setAdapter(new SeasonsAdapter(Rezka.this, seasonsList));
                    } else {
                        // Episode rows are in the same order as the season's "seasons" array, so
                        // position i selects episode i.
                        final JSONArray season_array = Rezka.this.seasonList.getJSONObject(Rezka.this.seasonIndex).getJSONArray("seasons");
                        final String trns = season_array.getJSONObject(i).has("trns") ? season_array.getJSONObject(i).getString("trns") : Rezka.this.translatorId;
                        // Playback starts with the episode's own translator when it has one.
                        Rezka.callLoadEpisodeStream(Rezka.this, season_array.getJSONObject(i).getString("season"), season_array.getJSONObject(i).getString("episode"), trns);

                        // The episode is recorded once; a repeated tap does not write it again.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(String.valueOf(Rezka.this.videoInfo.getId()), String.valueOf(Rezka.this.seasonIndex), String.valueOf(i))) {
                            PlaybackPositions.SeasonHistory.saveSeason(String.valueOf(Rezka.this.videoInfo.getId()), String.valueOf(Rezka.this.seasonIndex), String.valueOf(i));
                        }

                        // The icon is updated in place so the watched mark shows without
                        // rebuilding the list. The white-theme check selects the icon variant.
                        ImageView iv = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(Rezka.this.getApplicationContext()).contains("White")) {
                            iv.setImageResource(R.drawable.episode_played);
                        } else {
                            iv.setImageResource(R.drawable.episode_played_white);
                        }
                        // Tag 1 is what the long-click menu reads to offer removing the mark.
                        iv.setTag(1);
                    }
                } catch (Exception unused) {
                }
            }
        });

        // Without the "u" extra, or when anything below throws, control reaches finish at the end.
        if (getIntent().hasExtra("u")) {
            try {
                // The extra is gzip-compressed text that MovieInfo builds the video data from.
                this.videoInfo = new MovieInfo(LinkDecoder.GzipCodec.decompress(getIntent().getStringExtra("u")));
                this.movieData = this.videoInfo.getPlaylist();

                setTitle(R.string.video_from_rezka);
                getSupportActionBar().setSubtitle(this.videoInfo.getTitle());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // Built before the saved-state lookup, which uses it as the key.
                storageKey = "r_" + this.videoInfo.getId();

                // Both the saved season and the saved translator title come from the same stored
                // entry, under the keys "s" and "t".
                if (ShowsSavedStore.hasShowSaved(storageKey)) {
                    savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
                    savedTranslator = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
                }

                MaterialDialog.Builder materialDialog = null;
                int a;
                // Three cases: a serial, a movie with voices, and a movie without voices. Only the
                // first two fall through to the dialog shown at the end.
                if (this.movieData.getBoolean("is_serial")) {
                    // A serial without voices has its seasons directly in the playlist, so no
                    // request is needed.
                    if (!this.movieData.getBoolean("has_translation")) {
                        showSeasons(sortByKey(this.movieData.getJSONArray("playlist"), "title"));
                        return;
                    }
                    // Voice titles are collected in playlist order, so a title's index is also the
                    // index of its playlist entry.
                    ArrayList<String> translatorsList = new ArrayList();
                    final JSONArray playlist = this.movieData.getJSONArray("playlist");
                    a = 0;
                    while (playlist.length() > a) {
                        translatorsList.add(playlist.getJSONObject(a).getString("title"));
                        a++;
                    }

                    // When saving is enabled and a voice was saved, a title that is still offered
                    // skips the voice dialog.
                    if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & (Rezka.savedTranslator != null)) {
                        if (translatorsList.contains(Rezka.savedTranslator)) {
                            // indexOf maps the saved title back to the playlist entry, whose id
                            // starts loading the episodes.
                            this.loadEpisodes(playlist.getJSONObject(translatorsList.indexOf(Rezka.savedTranslator)).getString("id"));
                            return;
                        } else {
                            // A saved title that is no longer in the list falls back to the normal
                            // voice dialog.
                            materialDialog = new MaterialDialog.Builder(this).title(R.string.mw_choose_voice)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            try {
                                                // The chosen title is remembered in the static
                                                // field; it is written to ShowsSavedStore together
                                                // with the next season tap.
                                                Rezka.setSelectedVoice(text.toString());
                                                String tempTraslatorId = playlist.getJSONObject(which).getString("id");
                                                Rezka.this.loadEpisodes(tempTraslatorId);
                                            } catch (JSONException unused) {
                                            }
                                        }
                                    }).cancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface d) {
                                            Rezka.this.finish();
                                        }
                                    });
                        }
                    } else {
                        // Without a usable saved voice, the user picks one from the list;
                        // cancelling closes the activity.
                        materialDialog = new MaterialDialog.Builder(this).title(R.string.mw_choose_voice)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        try {
                                            Rezka.setSelectedVoice(text.toString());
                                            String tempTraslatorId = playlist.getJSONObject(which).getString("id");
                                            Rezka.this.loadEpisodes(tempTraslatorId);
                                        } catch (JSONException unused) {
                                        }
                                    }
                                }).cancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface d) {
                                        Rezka.this.finish();
                                    }
                                });
                    }
                    // The items are set once here, because both builders above leave them out.
                    materialDialog.items(translatorsList);

                } else if (this.movieData.getBoolean("has_translation")) {
                    final JSONArray playlist2 = this.movieData.getJSONArray("playlist");
                    ArrayList<String> translatorsList2 = new ArrayList();
                    a = 0;
                    while (playlist2.length() > a) {
                        translatorsList2.add(playlist2.getJSONObject(a).getString("title"));
                        a++;
                    }

                    materialDialog = new MaterialDialog.Builder(this).title(R.string.mw_choose_voice).items(translatorsList2)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    try {
                                        // The entry is read again from movieData by its position,
                                        // which matches the order of the titles in the dialog.
                                        JSONObject singleItem = Rezka.this.movieData.getJSONArray("playlist").getJSONObject(which);
                                        Rezka.this.loadMovie(singleItem);
                                    } catch (Exception unused) {
                                        Rezka.this.finish();
                                    }
                                }
                            }).cancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface d) {
                                    Rezka.this.finish();
                                }
                            });

                } else {
                    // A movie without voices plays straight from the first playlist object, which
                    // maps resolutions to URLs.
                    showQualityChooser(this.movieData.getJSONArray("playlist").getJSONObject(0));
                    return;
                }

                // A builder is null only on paths that return early, so the check guards the show
                // call.
                if (materialDialog != null) materialDialog.show();
                return;
            } catch (Exception unused) {
            }
        }
        // Reached when "u" is missing or setup throws; nothing can be shown without the video
        // data.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu offers clearing the saved data, clearing the watch marks, and opening the
        // service site.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Clears the stored voice and season for this title and resets the static copies, so the
        // next start shows the dialogs again.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(storageKey);
            savedTranslator = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // Watch marks are removed only after confirmation, for every season of this video id.
            new MaterialDialog.Builder(this).title(R.string.clear_checks).content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes).negativeText(R.string.no).onPositive(new MaterialDialog.SingleButtonCallback() {
                        public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(String.valueOf(Rezka.this.videoInfo.getId()));
                            Toast.makeText(Rezka.this.getBaseContext(), Rezka.this.getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (id == R.id.service_site) {
            // The link opens with the application context rather than this activity.
            TrailerOpener.openLink(App.getPellatoContext(), "https://rezka.ag/");
        }
        // The superclass still gets each item, so other menu handling keeps working.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // From an episode list, back returns to the cached season rows without a new request. In
        // season mode, or when there are no season rows, as for movies, it closes the activity.
        if (this.showingSeasons || this.seasonTitles.size() <= 0) {
            finish();
            return;
        }
        this.sourceListView.setAdapter(new SeasonsAdapter(this, this.seasonTitles));
        this.showingSeasons = true;
        setTitle(R.string.mw_choos_season);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same navigation as onBackPressed; the superclass result is returned in both cases.
        if (this.showingSeasons || this.seasonTitles.size() <= 0) {
            finish();
        } else {
            this.sourceListView.setAdapter(new SeasonsAdapter(this, this.seasonTitles));
            this.showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStart() {
        // The banner ad is requested each time the activity becomes visible, before super.onStart.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
    public static Integer getSavedSeason() {
        return savedSeason;
    }

    /**
     * Returns its argument so the assignment can be used inline; the value is shared by all
     * instances.
     */
    public static Integer setSavedSeason(Integer seasonId) {
        savedSeason = seasonId;
        return seasonId;
    }

    public static String getSavedTranslator() {
        return savedTranslator;
    }

    /**
     * Stores the voice title, not its id; onCreate later matches it against playlist titles.
     */
    public static String setSelectedVoice(String VideoVoiceTitle) {
        savedTranslator = VideoVoiceTitle;
        return VideoVoiceTitle;
    }

    /**
     * Static, so it stays valid in callbacks after the activity has been recreated.
     */
    public static String getStorageKey() {
        return storageKey;
    }

    /**
     * The static wrappers below only forward to instance members of the given activity and add no
     * logic.
     */
    public static void callLoadMovie(Rezka activity, JSONObject movieData) {
        activity.loadMovie(movieData);
    }

    public static JSONObject getMovieData(Rezka activity) {
        return activity.movieData;
    }

    public static JSONArray getSeasonList(Rezka activity) {
        return activity.seasonList;
    }

    public static MovieInfo getVideoInfo(Rezka activity) {
        return activity.videoInfo;
    }

    public static int getSeasonIndex(Rezka activity) {
        return activity.seasonIndex;
    }

    /**
     * Changes which season's episodes the click handlers read.
     */
    public static int setSeasonIndex(Rezka activity, int seasonId) {
        activity.seasonIndex = seasonId;
        return seasonId;
    }

    public static String getFxId(Rezka activity) {
        return activity.fxId;
    }

    public static boolean isShowingSeasons(Rezka activity) {
        return activity.showingSeasons;
    }

    /**
     * Switches the mode used by the click, long-click and navigation handlers without changing the
     * adapter.
     */
    public static boolean setShowingSeasons(Rezka activity, boolean showingSeasons) {
        activity.showingSeasons = showingSeasons;
        return showingSeasons;
    }

    public static ListView getSourceListView(Rezka activity) {
        return activity.sourceListView;
    }

    public static void callShowSeasons(Rezka activity, JSONArray playlist) {
        activity.showSeasons(playlist);
    }

    public static String getTranslatorId(Rezka activity) {
        return activity.translatorId;
    }

    /**
     * Forwards to loadEpisodeStream; the click handler uses it to play an episode.
     */
    public static void callLoadEpisodeStream(Rezka activity, String season, String episode, String translatorId) {
        activity.loadEpisodeStream(season, episode, translatorId);
    }

    public static void callLoadEpisodes(Rezka activity, String translatorId) {
        activity.loadEpisodes(translatorId);
    }

    public static void callLoadDirectStream(Rezka activity, String season, String episode, String translatorId) {
        activity.loadDirectStream(season, episode, translatorId);
    }

    public static JSONArray callSortByKey(Rezka activity, JSONArray playlist, String key) {
        return activity.sortByKey(playlist, key);
    }

    public static String getMediaTitle(Rezka activity) {
        return activity.mediaTitle;
    }

    public static String getMediaYear(Rezka activity) {
        return activity.mediaYear;
    }
    // </editor-fold>
}
