/*
 * Android screen that turns a title id from its launch intent into playable stream URLs. It
 * requests a player page from the configured domain, pulls an encoded player payload out of the
 * returned HTML, decodes it into per-quality URLs and hands one to VideoLauncher. For a series, a
 * seasons map is parsed and shown in one ListView; the same view is then switched between season
 * rows and episode rows, and the seasonsShown flag tells the click handler, back and up which mode
 * it is in. Static fields (season and episode numbers, fxid, extra key, storage key) are reset in
 * onCreate and read by the episode callback and OnPlaylistLoaded when reporting a watch. Network
 * callbacks arrive off the main thread and post to the UI thread before touching the dialog,
 * toasts or views.
 */
package com.pellato.global.services;

import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import app.domain.TrailerOpener;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.KinobumDomainPrefs;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.VidapiFormatPrefs;
import app.settings.PlaybackPositions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Holds both the per-instance list state and, through the public static bridge methods, the
 * process-wide static state that helper classes reach without a direct field reference.
 */
public class KinoMonster extends AppCompatActivity {

    /**
     * Zero-based index of the season last opened for this title, read from ShowsSavedStore in
     * onCreate; null means nothing is saved, and loadSeasons then skips reopening a season.
     */
    public static Integer savedSeason = null;
    /**
     * Passed as the second argument to ShowsSavedStore.saveShowData; onCreate and the clear-data
     * menu item reset it to null.
     */
    public static String savedSeasonKey = null;
    /**
     * Taken from the "fxid" intent extra, or null when that extra is absent; forwarded to
     * PlayerLauncher.reportWatched before every launch.
     */
    public static String fxid;
    public static String extraKey;
    /**
     * Built as "mon_" + newsId, so newsId 3577 gives "mon_3577"; the same prefix keys the playback
     * history and the VideoLauncher id.
     */
    public static String storageKey;

    /**
     * One-based strings set by the click handler (list position 0 becomes "1") and shown in the
     * player title as "Name (SxE)".
     */
    public static String seasonNumber;
    public static String episodeNumber;

    /**
     * Overwritten by the "u" intent extra in onCreate; it goes into every request URL and storage
     * key.
     */
    public String newsId = "3577";
    public String title = "TEST";
    /**
     * Filled from KinobumDomainPrefs in onCreate and sent both as the URL host part and as the
     * referer header on every request.
     */
    public String baseUrl;

    /**
     * Zero-based index into seasonNames of the season whose episodes are currently listed.
     */
    public int selectedSeason;
    public ListView listView;
    /**
     * Season keys in the order of the seasons JSON; index i here matches index i of seasonItems
     * and of the season list rows.
     */
    public ArrayList<String> seasonNames;
    /**
     * One JSON string per season row (title, subtitle, folder flag) for SeasonsAdapter; it stays
     * empty for a film, which is how back, up and onActivityResult tell a series from a film.
     */
    public ArrayList<String> seasonItems;
    /**
     * Maps each season key to an object of episodes, each with "text", "translations" and
     * "hash_sum" entries.
     */
    public JSONObject seasonsJson;
    /**
     * Counter cycling 0, 1, 2 that spaces interstitials after playback returns in series mode.
     */
    public int activityResultStep;
    /**
     * True while the list shows seasons, false while it shows episodes.
     */
    public boolean seasonsShown;

    /**
     * These static getters and setters give callbacks and helper classes access to activity state;
     * the setters return the value they have just stored.
     */
    public static String getFxid() {
        return fxid;
    }

    public static void startEpisode(KinoMonster kinoMonster, String key) {
        kinoMonster.loadEpisode(key);
    }

    public static JSONObject getQualityUrls(KinoMonster kinoMonster, String fidValue) {
        return kinoMonster.buildQualityUrls(fidValue);
    }

    public static Integer getSavedSeason() {
        return savedSeason;
    }

    public static String getNewsId(KinoMonster kinoMonster) {
        return kinoMonster.newsId;
    }

    public static ListView getListView(KinoMonster kinoMonster) {
        return kinoMonster.listView;
    }

    public static boolean isSeasonsShown(KinoMonster kinoMonster) {
        return kinoMonster.seasonsShown;
    }

    public static String getSavedSeasonKey() {
        return savedSeasonKey;
    }

    public static int setSelectedSeason(KinoMonster kinoMonster, int i) {
        kinoMonster.selectedSeason = i;
        return kinoMonster.selectedSeason;
    }

    public static String getStorageKey() {
        return storageKey;
    }

    public static boolean setSeasonsShown(KinoMonster kinoMonster, boolean shown) {
        kinoMonster.seasonsShown = shown;
        return kinoMonster.seasonsShown;
    }

    public static JSONObject setSeasonsJson(KinoMonster kinoMonster, JSONObject jsonObject) {
        kinoMonster.seasonsJson = jsonObject;
        return kinoMonster.seasonsJson;
    }

    public static ArrayList getSeasonNames(KinoMonster kinoMonster) {
        return kinoMonster.seasonNames;
    }

    public static JSONObject getSeasonsJson(KinoMonster kinoMonster) {
        return kinoMonster.seasonsJson;
    }

    public static Integer setSavedSeason(Integer num) {
        savedSeason = num;
        return savedSeason;
    }

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static String setEpisodeNumber(String number) {
        episodeNumber = number;
        return episodeNumber;
    }

    public static int getSelectedSeason(KinoMonster kinoMonster) {
        return kinoMonster.selectedSeason;
    }

    public static String getSeasonNumber() {
        return seasonNumber;
    }

    public static String setSeasonNumber(String number) {
        seasonNumber = number;
        return seasonNumber;
    }

    public static String getBaseUrl(KinoMonster kinoMonster) {
        return kinoMonster.baseUrl;
    }

    public static String getExtraKey() {
        return extraKey;
    }

    public static String getVideoTitle(KinoMonster kinoMonster) {
        return kinoMonster.title;
    }

    public static ArrayList getSeasonItems(KinoMonster kinoMonster) {
        return kinoMonster.seasonItems;
    }

    public static void startMovie(KinoMonster kinoMonster, String url) {
        kinoMonster.loadMovie(url);
    }

    public static void startSeasons(KinoMonster kinoMonster, String url) {
        kinoMonster.loadSeasons(url);
    }

    /**
     * Shows the progress dialog and requests the ajax player module for newsId with the referer
     * set to baseUrl; baseUrl must already be set, which onCreate ensures before calling this. The
     * response is handled by PlayerPageCallback on this activity.
     */
    public final void loadVideoFrame() {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createDefaultClient().newCall(new Request.Builder().header("referer", baseUrl).url(String.format("%s/engine/modules/vdb/ajax/vdb_ajax.php?newsId=%s&kpId=666&imdbId=&worldArtId=", baseUrl, newsId)).build()).enqueue(new PlayerPageCallback(this));
    }

    /**
     * Decodes a player payload into a JSON object mapping "720", "480", "360" and "240" to stream
     * URLs. Any failure along the way ends in the catch block, which finishes the activity and
     * returns null.
     */
    public final JSONObject buildQualityUrls(String fidValue) {
        try {
            // A value starting with "#" loses its first two characters, the "#" and the one that
            // follows it, before cleaning.
            String format_id = fidValue.startsWith("#") ? fidValue.substring(2) : fidValue;
            // Remove the inserted segments, then decode the Base64 JSON payload
            String format_id2 = format_id.replace("//ZGZzbHMz", "").replaceAll("//.*?=", "").replace("=", "");
            JSONObject json = new JSONObject(new String(Base64.decode(format_id2, 0)));
            String file = json.getString("file");
            // Keeps everything up to and including the first ".m3u8", dropping any query after it;
            // when the marker is absent indexOf gives -1, substring throws and the catch block
            // runs.
            file = file.substring(0, file.indexOf(".m3u8")) + ".m3u8";
            String baseurl = file.substring(0, file.lastIndexOf("/"));

            // A protocol-relative base (starting with //) gets an http: scheme so the player
            // receives an absolute URL.
            if (baseurl.startsWith("//")) {
                baseurl = String.format("http:%s", baseurl);
            }

            // With the "mp4" format preference each quality points at a plain file such as
            // base/720.mp4; any other value gives an HLS manifest path appended to the same file
            // name.
            if (VidapiFormatPrefs.getVidapiFormat(this).equals("mp4")) {
                return new JSONObject()
                        .put("720", baseurl + "/720.mp4")
                        .put("480", baseurl + "/480.mp4")
                        .put("360", baseurl + "/360.mp4")
                        .put("240", baseurl + "/240.mp4");
            } else {
                return new JSONObject()
                        .put("720", baseurl + "/720.mp4:hls:manifest.m3u8")
                        .put("480", baseurl + "/480.mp4:hls:manifest.m3u8")
                        .put("360", baseurl + "/360.mp4:hls:manifest.m3u8")
                        .put("240", baseurl + "/240.mp4:hls:manifest.m3u8");
            }
        } catch (Exception e) {
            // The activity is finished here, so callers that see null only show a toast and
            // return.
            Log.e("EX", e.getMessage() + " / ");
            Toast.makeText(this, "Не удалось парсить плеер", Toast.LENGTH_SHORT).show();
            finish();
            return null;
        }
    }

    /**
     * Fetches a series page and extracts the seasons object embedded in it as a JSON.parse string
     * literal. The seasons are then listed, and the saved season is reopened when that preference
     * is on. A network failure or a missing or unparsable playlist finishes the activity.
     */
    public final void loadSeasons(String url) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createDefaultClient().newCall(new Request.Builder().url(url).header("referer", baseUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call smartCall, IOException e) {
                // OkHttp runs callbacks on a background thread, so all UI work is posted to the
                // main thread.
                KinoMonster.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(KinoMonster.this, false);
                        Toast.makeText(KinoMonster.this, "Не удалось получить плейлист", Toast.LENGTH_SHORT).show();
                        KinoMonster.this.finish();
                    }
                });
            }

            @Override
            public void onResponse(Call smartCall, Response response) {
                KinoMonster.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(KinoMonster.this, false);
                        try {
                            String html = response.body().string();

                            if (!html.contains("JSON.parse('")) {
                                Toast.makeText(KinoMonster.this, "Плейлист отсутсвует", Toast.LENGTH_SHORT).show();
                                KinoMonster.this.finish();
                                return;
                            }

                            // 12 is the length of "JSON.parse('", so the text starts right after
                            // the opening quote and is cut at the next single quote. A literal
                            // that contains a single quote is therefore truncated and fails to
                            // parse.
                            html = html.substring(html.indexOf("JSON.parse('") + 12);
                            html = html.substring(0, html.indexOf("'"));
                            KinoMonster.setSeasonsJson(KinoMonster.this, new JSONObject(html));
                            JSONArray names = KinoMonster.getSeasonsJson(KinoMonster.this).names();

                            // Builds one row per season key, for example key "2" with 10 episodes
                            // gives title "2 - Сезон" and subtitle "10 СЕРИЙ"; rows are appended
                            // to the existing lists.
                            for (int i = 0; i < names.length(); i++) {
                                KinoMonster.getSeasonItems(KinoMonster.this).add(new JSONObject()
                                                .put("title", names.getString(i) + " - Сезон")
                                                .put("subtitle", String.format(Locale.getDefault(), "%d СЕРИЙ", KinoMonster.getSeasonsJson(KinoMonster.this).getJSONObject(names.getString(i)).length()))
                                                .put("folder", true)
                                                .toString());
                                // Added in the same loop as the row, so list position and
                                // seasonNames index stay aligned for the click handler.
                                KinoMonster.getSeasonNames(KinoMonster.this).add(names.getString(i));
                            }

                            KinoMonster.this.setTitle(R.string.mw_choos_season);
                            KinoMonster.setSeasonsShown(KinoMonster.this, true);
                            KinoMonster.getListView(KinoMonster.this).setAdapter(new SeasonsAdapter(KinoMonster.this, KinoMonster.getSeasonItems(KinoMonster.this)));
                            // Reopen the season saved for this title
                            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(KinoMonster.this) & (KinoMonster.getSavedSeason() != null)) {
                                // performItemClick goes through the listener set in onCreate, so
                                // the season branch runs exactly as if tapped: it opens that
                                // season's episodes and saves the index again.
                                KinoMonster.getListView(KinoMonster.this).performItemClick(KinoMonster.getListView(KinoMonster.this).findViewWithTag(KinoMonster.getListView(KinoMonster.this).getAdapter().getItem(KinoMonster.getSavedSeason())), KinoMonster.getSavedSeason(), KinoMonster.getListView(KinoMonster.this).getAdapter().getItemId(KinoMonster.getSavedSeason()));
                            }
                        } catch (Exception e) {
                            Toast.makeText(KinoMonster.this, "Не удалось парсить плейлист", Toast.LENGTH_SHORT).show();
                            KinoMonster.this.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests a film page with the same referer; the response is handled through
     * PlaylistCallback, whose monster field OnPlaylistLoaded uses to reach this activity.
     */
    public final void loadMovie(String url) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createDefaultClient().newCall(new Request.Builder().header("referer", baseUrl).url(url).build()).enqueue(new PlaylistCallback(this));
    }

    /**
     * Loads one episode page, where key is the voice-over hash chosen in the click handler. Unlike
     * the seasons path, a failure here only shows a toast, so the user stays on the episode list
     * and can try again.
     */
    public final void loadEpisode(String key) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createDefaultClient().newCall(new Request.Builder().url(String.format("%s/episode/tvseries/%s/%s/", baseUrl, key, newsId)).header("referer", baseUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call smartCall, IOException e) {
                KinoMonster.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(KinoMonster.this, false);
                        Toast.makeText(KinoMonster.this, "Не удалось получить ссылку на файл", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                KinoMonster.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(KinoMonster.this, false);
                        try {
                            String html = response.body().string();

                            if (!html.contains("Playerjs(\"")) {
                                Toast.makeText(KinoMonster.this, "Плеер не найден", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            
                            // 10 is the length of the player-constructor marker including its
                            // opening quote, so the payload runs up to the next double quote and
                            // then goes to buildQualityUrls.
                            html = html.substring(html.indexOf("Playerjs(\"") + 10);
                            html = html.substring(0, html.indexOf("\""));
                            final JSONObject object = KinoMonster.getQualityUrls(KinoMonster.this, html);
                            // Null only comes back after buildQualityUrls has already failed and
                            // finished the activity.
                            if (object == null) {
                                Toast.makeText(KinoMonster.this, "Файл не найден", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            
                            // Labels are in ascending order, matching the index-to-key mapping in
                            // the chooser below: 0 is "240" and 3 is "720".
                            ArrayList<String> qualityLabels = new ArrayList<>();
                            qualityLabels.add(KinoMonster.this.getString(R.string._240));
                            qualityLabels.add(KinoMonster.this.getString(R.string._360p));
                            qualityLabels.add(KinoMonster.this.getString(R.string._480p));
                            qualityLabels.add(KinoMonster.this.getString(R.string._720p));
                            // Quality preference "0" asks each time, "1" always plays 240 and "2"
                            // always plays 720; any other value launches nothing.
                            switch (QualityPrefs.getQuality(KinoMonster.this)) {
                                case "0":
                                    new MaterialDialog.Builder(KinoMonster.this)
                                            .title(R.string.mw_choose_quality)
                                            .items(qualityLabels)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                                                    try {
                                                        String url = "";
                                                        if (i == 0) {
                                                            url = object.getString("240");
                                                        } else if (i == 1) {
                                                            url = object.getString("360");
                                                        } else if (i == 2) {
                                                            url = object.getString("480");
                                                        } else if (i == 3) {
                                                            url = object.getString("720");
                                                        }
                                                        // The watch is reported before the player starts;
                                                        // the title becomes, for example, "TEST (2x5)" for
                                                        // season 2, episode 5.
                                                        PlayerLauncher.reportWatched(KinoMonster.this, KinoMonster.getFxid(), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber(), KinoMonster.getExtraKey());
                                                        VideoLauncher.launch(KinoMonster.this, url, String.format("%s (%sx%s)", KinoMonster.getVideoTitle(KinoMonster.this), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber()), null, "mon_" + KinoMonster.getNewsId(KinoMonster.this), null, null, null);
                                                    } catch (Exception unused) {
                                                    }
                                                }
                                            })
                                            .show();
                                    return;
                                case "1":
                                    PlayerLauncher.reportWatched(KinoMonster.this, KinoMonster.getFxid(), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber(), KinoMonster.getExtraKey());
                                    VideoLauncher.launch(KinoMonster.this, object.getString("240"), String.format("%s (%sx%s)", KinoMonster.getVideoTitle(KinoMonster.this), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber()), null, "mon_" + KinoMonster.getNewsId(KinoMonster.this), null, null, null);
                                    return;
                                case "2":
                                    PlayerLauncher.reportWatched(KinoMonster.this, KinoMonster.getFxid(), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber(), KinoMonster.getExtraKey());
                                    VideoLauncher.launch(KinoMonster.this, object.getString("720"), String.format("%s (%sx%s)", KinoMonster.getVideoTitle(KinoMonster.this), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber()), null, "mon_" + KinoMonster.getNewsId(KinoMonster.this), null, null, null);
                                    return;
                                default:
                                    return;
                            }
                        } catch (Exception e) {
                            Toast.makeText(KinoMonster.this, "Не удалось получить файл", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        VideoLauncher.handleResult(requestCode, resultCode, intent, newsId);

        if (seasonItems.isEmpty()) {
            AdManager.showInterstitialOrFinish(KinoMonster.this, true);
            return;
        }

        // With a season list, the ad is shown on every third return
        if (activityResultStep == 0) {
            AdManager.showInterstitialOrFinish(KinoMonster.this, false);
            activityResultStep++;
        } else if (activityResultStep == 2) {
            activityResultStep = 0;
        } else {
            activityResultStep++;
        }
    }

    @Override
    public void onBackPressed() {
        // From the episode list of a series, back rebuilds the season list from seasonItems
        // instead of leaving; from the season list or a film, the screen closes.
        if ((!seasonItems.isEmpty()) & (!seasonsShown)) {
            listView.setAdapter(new SeasonsAdapter(KinoMonster.this, seasonItems));
            setTitle(R.string.mw_choos_season);
            seasonsShown = true;
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView to take effect; "White"
        // and "Dark" match as substrings, "Black" only as the whole value ignoring case, and any
        // other value keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_kino_monster);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(title);
        // Read before any request is made, since every URL and referer is built from it.
        baseUrl = KinobumDomainPrefs.getDefaultKinobumDomain(this);
        setTitle(R.string.video_from_monster);

        // "u" carries the newsId and "t" the subtitle title; without "u" the activity is told to
        // finish.
        if (getIntent().hasExtra("u")) {
            newsId = getIntent().getStringExtra("u");
            title = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(title);
        } else {
            finish();
        }

        seasonNames = new ArrayList<>();
        seasonItems = new ArrayList<>();
        seasonsJson = new JSONObject();
        seasonsShown = false;
        // Static fields outlive the activity, so they are reset here to keep values from a
        // previously opened title out of this one.
        savedSeason = null;
        savedSeasonKey = null;
        storageKey = "mon_" + newsId;

        // The saved entry stores the season index as the string "s"; Integer.parseInt throws on a
        // non-numeric value.
        if (ShowsSavedStore.hasShowSaved(storageKey)) {
            savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
        }

        activityResultStep = 0;

        // A missing "fxid" extra explicitly clears any value left from the previous title.
        if (getIntent().hasExtra("fxid")) {
            fxid = getIntent().getExtras().getString("fxid");
        } else {
            fxid = null;
        }

        seasonNumber = null;
        episodeNumber = null;
        extraKey = null;
        listView = (ListView) findViewById(R.id.monster_list_view);
        // One listener serves both modes: in season mode a tap lists that season's episodes, in
        // episode mode it resolves a voice-over hash and loads the episode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    if (KinoMonster.isSeasonsShown(KinoMonster.this)) {
                        // Season branch: index 1 stores savedSeason 1 and seasonNumber "2", then
                        // persists the index under storageKey.
                        KinoMonster.setSavedSeason(position);
                        KinoMonster.setSeasonNumber(String.valueOf(position + 1));
                        KinoMonster.setSelectedSeason(KinoMonster.this, position);
                        ShowsSavedStore.saveShowData(KinoMonster.getStorageKey(), KinoMonster.getSavedSeasonKey(), Integer.toString(KinoMonster.getSavedSeason()));
                        // Looks the season up by the key at the same position, relying on
                        // seasonNames staying aligned with the rows.
                        JSONObject episodes = KinoMonster.getSeasonsJson(KinoMonster.this).getJSONObject((String) KinoMonster.getSeasonNames(KinoMonster.this).get(position));
                        ArrayList<String> items = new ArrayList<>();

                        for (int i = 0; i < episodes.length(); i++) {
                            JSONObject episodeJson = episodes.getJSONObject(episodes.names().getString(i));
                            // " серия" becomes " - Серия", and a resulting "- -" collapses to a
                            // single "-" when the text already had a dash.
                            String episodeTitle = episodeJson.getString("text").replace(" серия", " - Серия").replace("- -", "-");

                            // Episodes already recorded in the history under storage key, season
                            // index and episode index get the eye string prefixed as a watched
                            // mark.
                            if (PlaybackPositions.SeasonHistory.hasSeason("mon_" + KinoMonster.getNewsId(KinoMonster.this), String.valueOf(KinoMonster.getSelectedSeason(KinoMonster.this)), Integer.toString(i))) {
                                episodeTitle = KinoMonster.this.getString(R.string.eye) + episodeTitle;
                            }

                            String subtitle = ((String) KinoMonster.getSeasonNames(KinoMonster.this).get(KinoMonster.getSelectedSeason(KinoMonster.this))) + " - Сезон";

                            // Each voice-over name is appended after "・": one voice gives "2 -
                            // Сезон・A", two give "2 - Сезон・A・B"; null or empty translations leave
                            // the subtitle unchanged.
                            if (!episodeJson.isNull("translations")) {
                                if (episodeJson.getJSONObject("translations").length() == 1) {
                                    subtitle += "・" + episodeJson.getJSONObject("translations").getString(episodeJson.getJSONObject("translations").names().getString(0));
                                } else if (episodeJson.getJSONObject("translations").length() > 1) {
                                    for (int j = 0; j < episodeJson.getJSONObject("translations").length(); j++) {
                                        subtitle += "・" + episodeJson.getJSONObject("translations").getString(episodeJson.getJSONObject("translations").names().getString(j));
                                    }
                                }
                            }

                            items.add(new JSONObject()
                                            .put("title", episodeTitle)
                                            .put("subtitle", subtitle)
                                            .put("folder", false)
                                            .toString());
                        }

                        // The flag is flipped only after the rows are built, so a JSON error above
                        // leaves the list in season mode.
                        KinoMonster.setSeasonsShown(KinoMonster.this, false);
                        KinoMonster.this.setTitle(R.string.mw_choose_episode);
                        KinoMonster.getListView(KinoMonster.this).setAdapter(new SeasonsAdapter(KinoMonster.this, items));
                    } else {
                        // Episode branch: marks the episode as watched in the history once and
                        // swaps the row's icon to the played variant matching the theme.
                        if (!PlaybackPositions.SeasonHistory.hasSeason("mon_" + KinoMonster.getNewsId(KinoMonster.this), String.valueOf(KinoMonster.getSelectedSeason(KinoMonster.this)), Integer.toString(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason("mon_" + KinoMonster.getNewsId(KinoMonster.this), String.valueOf(KinoMonster.getSelectedSeason(KinoMonster.this)), Integer.toString(position));
                        }

                        ImageView imageView = (ImageView) view.findViewById(R.id.seasons_pointer_icon);

                        if (AppThemePrefs.getTheme(KinoMonster.this.getApplicationContext()).contains("White")) {
                            imageView.setImageResource(R.drawable.episode_played);
                        } else {
                            imageView.setImageResource(R.drawable.episode_played_white);
                        }

                        // One-based: position 0 gives episode "1", read later for the report and
                        // the player title.
                        KinoMonster.setEpisodeNumber(String.valueOf(position + 1));
                        JSONObject seasonJson = KinoMonster.getSeasonsJson(KinoMonster.this).getJSONObject((String) KinoMonster.getSeasonNames(KinoMonster.this).get(KinoMonster.getSelectedSeason(KinoMonster.this)));
                        // The episode is found by its position in names() of the same season
                        // object the rows were built from, so row order and key order match.
                        JSONObject episode = seasonJson.getJSONObject(seasonJson.names().getString(position));
                        String hash = null;

                        // Without translations, the first entry of hash_sum is taken as the
                        // episode hash.
                        if (episode.isNull("translations")) {
                            hash = episode.getJSONObject("hash_sum").getString(episode.getJSONObject("hash_sum").names().getString(0));
                        } else {
                            // With several voices the user picks one; the chosen voice key indexes
                            // hash_sum and loading starts from the dialog, so this path returns
                            // without loading.
                            if (episode.getJSONObject("translations").length() > 1) {
                                final ArrayList voiceNames = new ArrayList();
                                final ArrayList voiceKeys = new ArrayList();

                                for (int i = 0; i < episode.getJSONObject("translations").length(); i++) {
                                    String voiceKey = episode.getJSONObject("translations").names().getString(i);
                                    voiceKeys.add(voiceKey);
                                    voiceNames.add(episode.getJSONObject("translations").getString(voiceKey));
                                }

                                new MaterialDialog.Builder(KinoMonster.this)
                                    .title(R.string.mw_choose_voice)
                                    .items(voiceNames)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                                            try {
                                                KinoMonster.startEpisode(KinoMonster.this, episode.getJSONObject("hash_sum").getString((String) voiceKeys.get(which)));
                                            } catch (Exception unused) {
                                            }
                                        }
                                    }).show();
                                return;
                            }

                            // Exactly one voice uses the first hash_sum entry; an empty
                            // translations object has no usable hash and only shows a toast.
                            if (episode.getJSONObject("translations").length() == 1) {
                                hash = episode.getJSONObject("hash_sum").getString(episode.getJSONObject("hash_sum").names().getString(0));
                            } else {
                                Toast.makeText(KinoMonster.this, "Не найден hash выбранного эпизода", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        KinoMonster.startEpisode(KinoMonster.this, hash);
                    }
                } catch (Exception e) {
                    Toast.makeText(KinoMonster.this, "Не удалось обработать запрос", Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadVideoFrame();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // clear_data drops the saved season for this title; clear_checks asks for confirmation and
        // then removes the whole watched history under "mon_" + newsId; service_site opens the
        // source site.
        if (itemId == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(storageKey);
            savedSeasonKey = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.clear_checks) {
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                PlaybackPositions.SeasonHistory.removeSeasons("mon_" + KinoMonster.getNewsId(KinoMonster.this));
                                Toast.makeText(KinoMonster.this.getBaseContext(), KinoMonster.this.getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                            }
                        }).show();
        } else if (itemId == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "https://4.kinobum.cc/");
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        // Starts loading the banner ad before the base class's onStart runs.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same navigation as onBackPressed; the base result is returned in either case.
        if ((!seasonItems.isEmpty()) & (!seasonsShown)) {
            listView.setAdapter(new SeasonsAdapter(KinoMonster.this, seasonItems));
            setTitle(R.string.mw_choos_season);
            seasonsShown = true;
        } else {
            finish();
        }
        
        return super.onSupportNavigateUp();
    }
}
