/*
 * Shows one title's videos from a remote source in a single ListView. onCreate loads the page
 * named by the "u" extra. If the page has an embedded playlist, parsePlaylist offers a voice
 * dialog, then a season list, then an episode list. Otherwise the page's single id goes straight
 * to fetchVideoUrls, which asks the API for the links, picks one by the quality preference and
 * hands it to VideoLauncher. The showingSeasons flag tells the shared click listener, back
 * handling and ad logic which list is on screen. Static fields carry the chosen voice, season and
 * episode to the launch, to watch reports and to the saved-show store.
 */
package com.pellato.global.services;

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

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.domain.LinkDecoder;
import app.domain.TrailerOpener;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.UstKeysPrefs;
import app.settings.VidapiFormatPrefs;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import app.ui.adapters.SeasonsAdapter;

import app.ads5.AdManager;

import app.pellato.json.RegexUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

import app.movies2.PlayerLauncher;

import client.BaseClientManager;
import web.UstoreParams;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Ustore extends AppCompatActivity {

    /**
     * Season names from the chosen voice's data object, sorted by their digits the same way as
     * itemList, so index i names the season in row i.
     */
    public ArrayList<String> seasonKeys;
    /**
     * The chosen voice's "data" object: each key is a season name whose value is an object mapping
     * episode names to the source id passed to fetchVideoUrls.
     */
    public JSONObject seasonsJson;
    /**
     * Source ids of the open season, added in the same order as the episode rows, so a row
     * position indexes this list directly.
     */
    public ArrayList<String> episodeUrls;

    /**
     * "us_" plus the last path segment of the page URL; keys the saved voice and season in
     * ShowsSavedStore. Static, so it outlives this instance until the next onCreate sets it.
     */
    public static String cacheKey;
    /**
     * Taken from the "fxid" extra, or null when absent; only passed on to
     * PlayerLauncher.reportWatched.
     */
    public static String fxId;
    /**
     * Same value as cacheKey, but used for watched-episode marks and for playback results in
     * onActivityResult.
     */
    public String videoKey;
    public ListView mListView;
    /**
     * JSON strings of the season rows. It stays empty when the page has no playlist, and the back
     * handlers rely on that to finish instead of showing an empty season list.
     */
    public ArrayList<String> itemList;
    /**
     * True while the season list is on screen. It is false before any list is shown and while the
     * episode list is shown.
     */
    public boolean showingSeasons;
    /**
     * Counts returns from the player while the episode list is on screen, cycling through 0, 1 and
     * 2.
     */
    public int activityResultCount;

    /**
     * Row position of the season, restored from the store or set on each season tap; null means no
     * season to reopen.
     */
    public static Integer savedSeason;
    /**
     * Voice restored from the store or picked in the dialog; parsePlaylist compares it with the
     * playlist's "translate" names.
     */
    public static String voiceName;
    /**
     * Voice actually applied to the season list, sent with every watch report; stays null until a
     * voice is applied.
     */
    public static String savedVoice;
    /**
     * Season key and 1-based episode number of the current pick, both sent to reportWatched.
     */
    public static String selectedSeason;
    public static String selectedEpisode;
    /**
     * Row position of the open season, used as the season part of watched-history keys.
     */
    public int seasonIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the style applies to the layout inflated next.
        // "White" and "Dark" match anywhere in the name, "Black" only as the whole name ignoring
        // case, and any other value keeps the manifest theme.
        String theme = AppThemePrefs.getTheme(Ustore.this);
        if (theme.contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (theme.contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (theme.equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ustore);
        setTitle(R.string.video_from_ustore);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        itemList = new ArrayList<>();
        // These fields are static and survive from an earlier instance, so each new screen clears
        // them before restoring anything.
        savedSeason = null;
        voiceName = null;
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        selectedSeason = null;
        selectedEpisode = null;
        savedVoice = null;
        activityResultCount = 0;
        mListView = findViewById(R.id.ustore_list_view);
        // One listener serves both lists: on the season list it builds the episode list, and on
        // the episode list it starts playback.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                if (showingSeasons) {
                    seasonIndex = position;
                    // The season is saved with the current voice on every tap, including the
                    // automatic tap from parsePlaylist, so the next opening can reopen it.
                    savedSeason = position;
                    ShowsSavedStore.saveShowData(cacheKey, voiceName, Integer.toString(savedSeason));
                    // Position maps to seasonKeys because both lists are sorted by the same
                    // digits, and row titles add only non-digit text to the key.
                    final String season = seasonKeys.get(position);
                    selectedSeason = season;
                    try {
                        JSONObject episodes = seasonsJson.getJSONObject(season);
                        episodeUrls = new ArrayList<>();
                        ArrayList<String> jsonArrayList = new ArrayList<String>();
                        // Episodes follow the order of names() and are not sorted, unlike seasons.
                        for (int i = 0; i < episodes.length(); i++) {
                            String serija = String.format("%s - Серия", episodes.names().getString(i));
                            // An episode already in the watched history for this title and season
                            // row gets the eye prefix.
                            if (PlaybackPositions.SeasonHistory.hasSeason(videoKey, String.valueOf(seasonIndex), String.valueOf(i))) {
                                serija = getResources().getString(R.string.eye) + " " + serija;
                            }
                            jsonArrayList.add(new JSONObject().put("title", serija).put("folder", false).toString());
                            // Added in the same loop as the row, which keeps episodeUrls parallel
                            // to the rows.
                            episodeUrls.add(episodes.getString(episodes.names().getString(i)));
                        }
                        showingSeasons = false;
                        setTitle(R.string.mw_choose_episode);
                        SeasonsAdapter adapter = new SeasonsAdapter(Ustore.this, jsonArrayList);
                        mListView.setAdapter(adapter);
                    } catch (Exception ignored) {
                    }
                } else {
                    // The episode number is 1-based while history uses the 0-based row: the third
                    // row gives selectedEpisode "3" and history index "2".
                    selectedEpisode = String.valueOf(position + 1);
                    fetchVideoUrls(episodeUrls.get(position));
                    // The episode is marked watched as soon as it is tapped, while the link
                    // request is still in flight and whether or not it succeeds.
                    if(!PlaybackPositions.SeasonHistory.hasSeason(videoKey, String.valueOf(seasonIndex), String.valueOf(position))) {
                        PlaybackPositions.SeasonHistory.saveSeason(videoKey, String.valueOf(seasonIndex), String.valueOf(position));
                    }
                    ((ImageView) view.findViewById(R.id.seasons_pointer_icon)).setImageResource(AppThemePrefs.getTheme(getApplicationContext()).contains("White") ? R.drawable.episode_played : R.drawable.episode_played_white);
                }
            }
        });
        // Without a "u" extra there is nothing to load, and the screen finishes at once.
        if (getIntent().hasExtra("u")) {
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("t"));
            String stringURL = getIntent().getStringExtra("u");
            try {
                // For a page URL ending in "/abc" both keys become "us_abc".
                videoKey = "us_" + Uri.parse(stringURL).getLastPathSegment();
                cacheKey = "us_" + Uri.parse(stringURL).getLastPathSegment();
                // A saved show restores its season row and voice, which parsePlaylist uses to skip
                // the dialogs.
                if (ShowsSavedStore.hasShowSaved(cacheKey)) {
                    savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(Ustore.cacheKey).get("s"));
                    voiceName = ShowsSavedStore.getShowTranslationSeason(Ustore.cacheKey).get("t");
                }
                // The progress dialog stays up until one of the callbacks below hides it.
                DialogHelper.toggleDialog(Ustore.this, true);
                NetworkClients.createSimpleClient()
                        .newCall(new Request.Builder()
                                .url(stringURL)
                                .header("referer", "https://yohoho.cc/")
                                .header("user-agent", BaseClientManager.getUserAgent())
                                .build())
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // OkHttp calls back on a worker thread, so dialogs, toasts and
                                // finish are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DialogHelper.toggleDialog(Ustore.this, false);
                                        Toast.makeText(Ustore.this, "Не удалось загрузить страницу", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            DialogHelper.toggleDialog(Ustore.this, false);
                                            String html = response.body().string();
                                            if (html.contains("\"playlist\":")) {
                                                // The offset 11 is the length of the quoted key plus
                                                // its colon, so the text starts at the playlist's
                                                // opening bracket. It is then cut at the first
                                                // closing bracket, so the playlist array must
                                                // contain no earlier ']'. A parse failure lands in
                                                // the empty catch below.
                                                String playlistHtml = html.substring(html.indexOf("\"playlist\":") + 11);
                                                String dubblers = playlistHtml.substring(0, playlistHtml.indexOf("]") + 1);
                                                parsePlaylist(new JSONArray(dubblers));
                                            } else {
                                                // No playlist on the page: a single video identified by its id
                                                String videoSource = RegexUtils.extract(html, "\"id\":.*?\"(.*?)\"");
                                                // The regex takes the quoted value of the first "id"
                                                // key on the page.
                                                fetchVideoUrls(videoSource);
                                            }
                                        } catch (Exception ignored) {

                                        }
                                    }
                                });
                            }
                        });
            } catch (final Exception ignored) {
                //ignored
            }
        } else {
            finish();
        }
    }

    /**
     * Requests the link list for one source id and starts the player. The progress dialog is
     * hidden in both callbacks, and all result handling runs on the UI thread.
     */
    public final void fetchVideoUrls(String videoSource) {
        DialogHelper.toggleDialog(Ustore.this, true);
        // The stored keys must hold at least five colon-separated fields. With fewer, the index
        // throws here before any request is made.
        String authKey = UstKeysPrefs.getUstKeys(App.getPellatoContext()).split(":")[4];
        NetworkClients.createSimpleClient()
                .newCall(new Request.Builder()
                        .header("referer", "https://start.u-cdn.top/")
                        .url(String.format("https://ustore.bz/%s?id=%s%s", authKey, videoSource, UstoreParams.querySuffix))
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DialogHelper.toggleDialog(Ustore.this, false);
                                Toast.makeText(Ustore.this, "Не удалось получить ссылку на файл #3", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Ustore.this, false);
                                try {
                                    String json = response.body().string();
                                    JSONObject jsonObject = new JSONObject(json);
                                    String title = jsonObject.getString("title");
                                    JSONArray urlArray = jsonObject.getJSONArray("url");
                                    ArrayList<String> urlList = new ArrayList<>();
                                    ArrayList<String> qualityList = new ArrayList<>();
                                    for (int i = 0; i < urlArray.length(); i++) {
                                        // Each entry is decoded by LinkDecoder before use, so the
                                        // list holds decoded URLs.
                                        String videoUrl = LinkDecoder.decodeRemoteLink(urlArray.getString(i));
                                        // With the "mp4" format preference the HLS manifest suffix
                                        // is cut off, which can make several entries equal.
                                        if(VidapiFormatPrefs.getVidapiFormat(Ustore.this).equals("mp4")) videoUrl = videoUrl.replace(":hls:manifest.m3u8", "");
                                        // Duplicates are dropped after decoding and cutting, so
                                        // each URL appears once and qualityList stays parallel to
                                        // urlList.
                                        if (!urlList.contains(videoUrl)) {
                                            urlList.add(videoUrl);
                                            // The label is picked from a path marker: a URL
                                            // containing "/720-" gets the 720p label, and one
                                            // matching no marker gets 360p.
                                            qualityList.add(videoUrl.contains("/480-") ? getString(R.string._480p) :
                                                    videoUrl.contains("/720-") ? getString(R.string._720p) :
                                                            videoUrl.contains("/1080-") ? getString(R.string._1080p) :
                                                                    videoUrl.contains("/1440-") ? getString(R.string._1440p) :
                                                                            videoUrl.contains("/2160-") ? getString(R.string._2160p) :
                                                                                    getString(R.string._360p));
                                        }
                                    }
                                    // Subtitle labels and URIs are read into parallel arrays; they
                                    // stay null when the response has no "subtitles" key or
                                    // reading fails.
                                    String[] subtitle_label = null;
                                    Uri[] subtitle_src = null;
                                    try {
                                        if (jsonObject.has("subtitles")) {
                                            ArrayList<Uri> subtitles = new ArrayList<>();
                                            ArrayList<String> subtitles_labels = new ArrayList<>();
                                            JSONArray subtitlesArray = jsonObject.getJSONArray("subtitles");
                                            for (int i = 0; i < subtitlesArray.length(); i++) {
                                                subtitles_labels.add(subtitlesArray.getJSONObject(i).getString("label"));
                                                subtitles.add(Uri.parse(subtitlesArray.getJSONObject(i).getString("src")));
                                            }
                                            try {
                                                subtitle_src = new Uri[subtitles.size()];
                                                subtitle_src = subtitles.toArray(subtitle_src);
                                                try {
                                                    subtitle_label = new String[subtitles_labels.size()];
                                                    subtitle_label = subtitles_labels.toArray(subtitle_label);
                                                } catch (Exception ignore) {
                                                }
                                            } catch (Exception ex) {
                                                subtitle_label = null;
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        subtitle_label = null;
                                        subtitle_src = null;
                                    }
                                    final String[] subtitleLabels = subtitle_label;
                                    final Uri[] subtitleUris = subtitle_src;
                                    // The quality preference only applies when more than one
                                    // distinct link remains.
                                    if (urlList.size() > 1) {
                                        // "0" asks with a dialog, "1" takes the first link and "2"
                                        // the last, in the order the API returned them. Any other
                                        // value launches nothing.
                                        switch (QualityPrefs.getQuality(Ustore.this)) {
                                            case "0":
                                                new MaterialDialog.Builder(Ustore.this).title(R.string.mw_choose_quality)
                                                        .items(qualityList)
                                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                                            @Override
                                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                                // The watch report is sent just before the player
                                                                // starts, with the current static voice, season and
                                                                // episode.
                                                                PlayerLauncher.reportWatched(Ustore.this, fxId, selectedSeason, selectedEpisode, savedVoice);
                                                                // The playback key "us_" plus the source id is
                                                                // passed with the chosen URL; the dialog index
                                                                // matches urlList because the lists are parallel.
                                                                VideoLauncher.launch(Ustore.this, urlList.get(position), title, null, "us_" + videoSource, null, subtitleUris, subtitleLabels);
                                                            }
                                                        }).show();
                                                break;
                                            case "1":
                                                PlayerLauncher.reportWatched(Ustore.this, fxId, selectedSeason, selectedEpisode, savedVoice);
                                                VideoLauncher.launch(Ustore.this, urlList.get(0), title, null, "us_" + videoSource, null, subtitleUris, subtitleLabels);
                                                break;
                                            case "2":
                                                PlayerLauncher.reportWatched(Ustore.this, fxId, selectedSeason, selectedEpisode, savedVoice);
                                                VideoLauncher.launch(Ustore.this, urlList.get(urlList.size() - 1), title, null, "us_" + videoSource, null, subtitleUris, subtitleLabels);
                                                break;
                                        }
                                    } else {
                                        // A single link is launched without subtitles, even when
                                        // the response listed some.
                                        PlayerLauncher.reportWatched(Ustore.this, fxId, selectedSeason, selectedEpisode, savedVoice);
                                        VideoLauncher.launch(Ustore.this, urlList.get(0), title, null, "us_" + videoSource, null, null, null);
                                    }
                                } catch (Exception ignored) {
                                    // Also reached when the response has no links, because get(0)
                                    // on an empty list throws.
                                    Toast.makeText(Ustore.this, "Не удалось получить ссылку на файл #4", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds the season list for one voice of the playlist. It first tries to restore the saved
     * voice and season without dialogs, and falls back to the voice dialog. Cancelling that dialog
     * closes the screen.
     */
    public final void parsePlaylist(JSONArray playlist) {
        try {
            // Voice names in playlist order, so an index into this list is also an index into the
            // playlist.
            ArrayList<String> d = new ArrayList<>();
            for (int i = 0; i < playlist.length(); ++i) {
                d.add( playlist.getJSONObject(i).getString("translate"));
            }
            // Restoring needs the save-positions preference on and a voice loaded from the store.
            // With the non-short-circuit & both sides are evaluated.
            boolean isSavedTranslator = SaveShowDataPositionsPrefs.getSaveShowDataPositions(this)
                    & voiceName != null;
            if (!isSavedTranslator) {
                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_voice)
                        .items(d)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                try {
                                    voiceName = text.toString();
                                    savedVoice = voiceName;
                                    // The dialog position equals the playlist index because the
                                    // items came from d in the same order.
                                    seasonsJson = playlist.getJSONObject(position).getJSONObject("data");
                                    seasonKeys = new ArrayList<>();
                                    itemList = new ArrayList<>();
                                    // Each season row is a JSON string with the key in its title,
                                    // the episode count in its subtitle and folder set to true.
                                    for (int i = 0; i < seasonsJson.names().length(); i++) {
                                        seasonKeys.add(seasonsJson.names().getString(i));
                                        itemList.add(new JSONObject()
                                                .put("title", seasonsJson.names().getString(i) + " - Сезон")
                                                .put("subtitle", String.format("%d - СЕРИЙ", seasonsJson.getJSONObject(seasonsJson.names().getString(i)).length()))
                                                .put("folder", true).toString());
                                    }
                                    // Seasons sort by the digits in their keys, so keys "10", "2"
                                    // and "1" become 1, 2, 10. A key with no digits counts as 0
                                    // and comes first.
                                    Collections.sort(seasonKeys, new Comparator<String>() {
                                        @Override
                                        public int compare(String str1, String str2) {
                                            int num1 = extractNumber(str1);
                                            int num2 = extractNumber(str2);
                                            return num1 - num2;
                                        }
                                        private int extractNumber(String str) {
                                            String numberString = str.replaceAll("\\D", "");

                                            return numberString.isEmpty() ? 0 : Integer.parseInt(numberString);
                                        }
                                    });
                                    // The row sort reads the title from each row's JSON; its added
                                    // text has no digits, so the rows end up in the same order as
                                    // seasonKeys.
                                    Collections.sort(itemList, new Comparator<String>() {
                                        @Override
                                        public int compare(String str1, String str2) {
                                            int num1 = extractNumber(str1);
                                            int num2 = extractNumber(str2);
                                            return num1 - num2;
                                        }
                                        private int extractNumber(String str) {
                                            try {
                                                str = new JSONObject(str).getString("title");
                                            } catch (Exception e) {
                                            }
                                            String numberString = str.replaceAll("\\D", "");

                                            return numberString.isEmpty() ? 0 : Integer.parseInt(numberString);
                                        }
                                    });
                                    setTitle(R.string.mw_choos_season);
                                    // Setting this before the adapter makes the next tap open
                                    // episodes.
                                    showingSeasons = true;
                                    SeasonsAdapter adapter = new SeasonsAdapter(Ustore.this, itemList);
                                    mListView.setAdapter(adapter);
                                } catch (Exception ignored) {
                                    // A failure here leaves the previous list or an empty screen
                                    // in place and is only logged.
                                    Log.e("USTEXXX", ignored.getMessage() + " / ");
                                }
                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .show();
            } else {
                // The saved voice is restored only if the page still offers a voice with exactly
                // that name.
                if (d.contains(voiceName)) {
                    // Errors while restoring the saved translation are ignored
                    try {
                        // savedVoice is set to the restored name inside the index lookup, so watch
                        // reports use it without a dialog.
                        seasonsJson = playlist.getJSONObject(d.indexOf(savedVoice = voiceName)).getJSONObject("data");
                        seasonKeys = new ArrayList<>();
                        itemList = new ArrayList<>();
                        for (int i = 0; i < seasonsJson.names().length(); i++) {
                            seasonKeys.add(seasonsJson.names().getString(i));
                            itemList.add(new JSONObject()
                                    .put("title", seasonsJson.names().getString(i) + " - Сезон")
                                    .put("subtitle", String.format("%d - СЕРИЙ", seasonsJson.getJSONObject(seasonsJson.names().getString(i)).length()))
                                    .put("folder", true).toString());
                        }
                        Collections.sort(seasonKeys, new Comparator<String>() {
                            @Override
                            public int compare(String str1, String str2) {
                                int num1 = extractNumber(str1);
                                int num2 = extractNumber(str2);
                                return num1 - num2;
                            }
                            private int extractNumber(String str) {
                                String numberString = str.replaceAll("\\D", "");
                                return numberString.isEmpty() ? 0 : Integer.parseInt(numberString);
                            }
                        });
                        Collections.sort(itemList, new Comparator<String>() {
                            @Override
                            public int compare(String str1, String str2) {
                                int num1 = extractNumber(str1);
                                int num2 = extractNumber(str2);
                                return num1 - num2;
                            }
                            private int extractNumber(String str) {
                                try {
                                    str = new JSONObject(str).getString("title");
                                } catch (Exception e) {
                                }
                                String numberString = str.replaceAll("\\D", "");
                                return numberString.isEmpty() ? 0 : Integer.parseInt(numberString);
                            }
                        });
                        setTitle(R.string.mw_choos_season);
                        showingSeasons = true;
                        SeasonsAdapter adapter = new SeasonsAdapter(Ustore.this, itemList);
                        mListView.setAdapter(adapter);
                        // With a saved season row the same click listener is called for it, so the
                        // screen opens straight on that season's episodes and saves the pair
                        // again.
                        if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Ustore.this)
                                & savedSeason != null) {
                            mListView.performItemClick(
                                    mListView.findViewWithTag(mListView.getAdapter().getItem(savedSeason)),
                                    savedSeason,
                                    mListView.getAdapter().getItemId(savedSeason)
                            );
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // The saved voice is not on this page, so the user picks one as if nothing was
                    // saved.
                    new MaterialDialog.Builder(this)
                            .title(R.string.mw_choose_voice)
                            .items(d)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    try {
                                        voiceName = text.toString();
                                        savedVoice = voiceName;
                                        seasonsJson = playlist.getJSONObject(position).getJSONObject("data");
                                        seasonKeys = new ArrayList<>();
                                        itemList = new ArrayList<>();
                                        for (int i = 0; i < seasonsJson.names().length(); i++) {
                                            seasonKeys.add(seasonsJson.names().getString(i));
                                            itemList.add(new JSONObject()
                                                    .put("title", seasonsJson.names().getString(i) + " - Сезон")
                                                    .put("subtitle", String.format("%d - СЕРИЙ", seasonsJson.getJSONObject(seasonsJson.names().getString(i)).length()))
                                                    .put("folder", true).toString());
                                        }
                                        Collections.sort(seasonKeys, new Comparator<String>() {
                                            @Override
                                            public int compare(String str1, String str2) {
                                                int num1 = extractNumber(str1);
                                                int num2 = extractNumber(str2);
                                                return num1 - num2;
                                            }
                                            private int extractNumber(String str) {
                                                String numberString = str.replaceAll("\\D", "");
                                                return numberString.isEmpty() ? 0 : Integer.parseInt(numberString);
                                            }
                                        });
                                        Collections.sort(itemList, new Comparator<String>() {
                                            @Override
                                            public int compare(String str1, String str2) {
                                                int num1 = extractNumber(str1);
                                                int num2 = extractNumber(str2);
                                                return num1 - num2;
                                            }
                                            private int extractNumber(String str) {
                                                try {
                                                    str = new JSONObject(str).getString("title");
                                                } catch (Exception e) {
                                                }
                                                String numberString = str.replaceAll("\\D", "");
                                                return numberString.isEmpty() ? 0 : Integer.parseInt(numberString);
                                            }
                                        });
                                        setTitle(R.string.mw_choos_season);
                                        showingSeasons = true;
                                        SeasonsAdapter adapter = new SeasonsAdapter(Ustore.this, itemList);
                                        mListView.setAdapter(adapter);
                                    } catch (Exception ignored) {
                                    }
                                }
                            })
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        } catch (Exception ex) {
            // Reached when a playlist entry lacks "translate" or the array cannot be read; the
            // screen closes.
            Toast.makeText(Ustore.this, "Не удалось парсить плейлист #5", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Playback results are handed on with videoKey, the same key used for the watched marks.
        VideoLauncher.handleResult(requestCode, resultCode, data, videoKey);
        // A page without a playlist never shows seasons, so its returns use the counting branch
        // too.
        if (!showingSeasons){
            // In the episode list the interstitial is shown on every third return
            if (activityResultCount == 0) {
                // From the episode list the interstitial call uses false; from the season list it
                // uses true.
                AdManager.showInterstitialOrFinish(Ustore.this, false);
                activityResultCount++;
            } else if (activityResultCount == 2) {
                activityResultCount = 0;
            } else {
                activityResultCount++;
            }
        } else {
            AdManager.showInterstitialOrFinish(Ustore.this, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu offers clearing the saved voice and season, clearing watched marks, and opening
        // the service site.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.clear_data) {
            // The in-memory copies are reset too, so nothing already loaded is restored from them
            // later in this screen.
            ShowsSavedStore.removeShowSaved(cacheKey);
            voiceName = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive( new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            // Marks are removed only after the user confirms; rows already shown
                            // keep their icons until the list is rebuilt.
                            PlaybackPositions.SeasonHistory.removeSeasons(videoKey);
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        } else if (id == R.id.service_site) {
            // The fixed service site is opened through TrailerOpener with the application context.
            TrailerOpener.openLink(App.getPellatoContext(), "https://apidevel.ustore.bz/");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // From the episode list, back returns to the season list kept in itemList. With no season
        // list, as on a single-video page, it finishes.
        if (!showingSeasons && itemList.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Ustore.this, itemList);
            mListView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same step back as onBackPressed, for the action bar's up arrow.
        if (!showingSeasons && itemList.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Ustore.this, itemList);
            mListView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStart() {
        // The banner is requested before super.onStart on every start, including returns from the
        // player.
        AdManager.loadBannerAd(Ustore.this);
        super.onStart();
    }
}
