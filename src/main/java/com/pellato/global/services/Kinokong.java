/*
 * Shows the videos found on a web page whose URL comes in the "u" extra, and starts playback.
 * onCreate resets the shared selection state, reads the extras and calls fetchPage to download the
 * HTML asynchronously. If the page holds an inline player definition, its last source is played at
 * once. Otherwise the "pl" URL is handed to loadPlaylistJson, which fills the list with either
 * seasons or a flat episode list. Item clicks and back navigation move between the season and
 * episode views according to the static seasonMode and showingSeasons flags. onActivityResult
 * passes player results on and decides when an interstitial is shown.
 */
package com.pellato.global.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.ads5.AdManager;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.ui.adapters.SeasonsAdapter;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import app.movies2.PlayerLauncher;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

/**
 * Most selection fields are static, so they outlive a single instance and are shared with any
 * other one. onCreate therefore resets them every time it runs.
 */
public class Kinokong extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Replaced by the "t" extra when one is present. It prefixes queued episode titles and is the
     * title for direct playback.
     */
    private String screenTitle = "KINOKONG";
    /**
     * Set from the "u" extra. Both network requests also send it as the Referer header.
     */
    static String pageUrl;

    private ListView listView;
    /**
     * Stays true only while the loaded playlist is nested as seasons that each contain episodes.
     */
    private static boolean seasonMode;
    /**
     * Together with seasonMode this picks the click branch: (true, true) is the season list,
     * (true, false) is one season's episodes, and a false seasonMode is a flat episode list.
     */
    private static boolean showingSeasons;
    /**
     * Holds a 1-based string that is passed to reportWatched, for example "1" for the first
     * season.
     */
    private static String selectedSeason;
    private static String selectedEpisode;
    /**
     * Holds the 0-based position of the chosen season in the playlist array. It is used for the
     * JSON lookup, history keys and clip ids.
     */
    private static int seasonIndex;
    /**
     * Stays an empty object until loadPlaylistJson parses a response. A click before then throws
     * inside the handler, which ends in the parse error toast.
     */
    private JSONObject playlistJson;
    /**
     * Keeps the serialized season rows so that back navigation can rebuild the season list without
     * parsing again.
     */
    private static ArrayList<String> currentItems;

    /**
     * Comes from the "fxid" extra and is null when that extra is absent. It is only forwarded to
     * reportWatched.
     */
    private static String fxId;

    private static String extraInfo;
    /**
     * Built as "kk_" plus the part of the last path segment before its first hyphen. For example,
     * a segment "123-some-title" gives "kk_123". It falls back to "0" when parsing fails.
     */
    private static String contentId;
    /**
     * Counts player returns in playlist mode and cycles through 0, 1 and 2.
     */
    private int playCount = 0;
    /**
     * Becomes true when the page had no inline player and the playlist path was taken.
     * onActivityResult uses it to choose the ad behaviour.
     */
    private boolean useAltPlaylist;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so that the inflated views use it. A stored
        // theme that matches neither test keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")){
            setTheme(R.style.AppTheme);
        }else if (AppThemePrefs.getTheme(this).contains("Dark") || AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinokong);
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        // These are static, so without this reset a previous title's season, episode and counters
        // would carry over into this screen.
        selectedSeason = null;
        selectedEpisode = null;
        extraInfo = null;
        seasonIndex = 0;
        playCount = 0;
        useAltPlaylist = false;


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_kinokong);

        if (getIntent().hasExtra("t")) {
            screenTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(screenTitle);
        }


        // Both flags start false, so a click before the playlist loads falls into the flat-list
        // branch.
        seasonMode = false;
        showingSeasons = false;
        listView = findViewById(R.id.kk_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This branch runs while the season list is shown. Clicking row i replaces the
                // list with the episodes of season i.
                if (seasonMode & showingSeasons) {

                    // seasons -> episodes
                    seasonIndex = i;
                    // Converts the 0-based row into the 1-based season label, so row 0 becomes
                    // "1".
                    selectedSeason = Integer.toString(seasonIndex + 1);
                    try {

                        // Each season entry is expected to hold its own "playlist" array of
                        // episodes.
                        JSONArray playlistItems = playlistJson.getJSONArray("playlist").getJSONObject(i).getJSONArray("playlist");
                        ArrayList<String> episodes = new ArrayList<>();
                        for (int j = 0; j < playlistItems.length(); j++) {
                            // This step removes a tag, the text after it and a following
                            // parenthesized group. It then trims the result and rewrites the
                            // lowercase, capitalized and uppercase forms of the episode word to "
                            // - Серия".
                            String elemName = playlistItems.getJSONObject(j).getString("comment")
                                    .replaceAll("\\<.*?\\>.*?\\(.*?\\)", "")
                                    .trim()
                                    .replace("серия", " - Серия")
                                    .replace("Серия", " - Серия")
                                    .replace("СЕРИЯ", " - Серия")
                                    .replace("- -", "-");

                            // Prefixes the eye marker when history already holds this content id,
                            // the 0-based season and the 0-based episode j. These are the same
                            // keys that are saved when an episode is played.
                            if (PlaybackPositions.SeasonHistory.hasSeason(contentId, Integer.toString(Kinokong.seasonIndex), Integer.toString(j))) {
                                elemName = getString(R.string.eye) + elemName;
                            }


                            JSONObject jsonObject;
                            String descr;
                            // The text after the last "<br>" becomes the subtitle. Brackets are
                            // then dropped, and any tag followed by word characters is removed
                            // from the title. For example, "Pilot<br>Intro" gives the title
                            // "Pilot" and the subtitle "Intro".
                            if (elemName.contains("<br>")) {
                                descr = elemName.substring(elemName.lastIndexOf("<br>") + 4);
                                elemName = elemName.replace("[", "").replace("]", "");
                                elemName = elemName.replaceAll("\\<.*?\\>\\w+", "");
                                jsonObject = new JSONObject()
                                        .put("title", elemName)
                                        .put("folder", false)
                                        .put("id", contentId)
                                        .put("subtitle", descr);
                            } else {
                                jsonObject = new JSONObject()
                                        .put("title", elemName)
                                        .put("folder", false)
                                        .put("id", contentId);
                            }
                            // Each row is a JSON string for SeasonsAdapter. A false "folder" marks
                            // the row as a playable episode and not a season.
                            episodes.add(jsonObject.toString());

                        }


                        SeasonsAdapter adapter = new SeasonsAdapter(Kinokong.this, episodes);
                        getListView().setAdapter(adapter);
                        setTitle(R.string.mw_choose_episode);
                        // Switches to the episode view, so the next click plays an episode and
                        // back returns to the seasons.
                        setShowingSeasons(false);
                    } catch (Exception e) {
                        // Any JSON problem leaves the current list in place and only shows a
                        // toast.
                        Toast.makeText(Kinokong.this, getString(R.string.playlist_parse_error), Toast.LENGTH_SHORT).show();
                    }
                } else if (seasonMode & !showingSeasons){
                    selectedEpisode = Integer.toString(i+1);

                    try {
                        JSONArray playlistItems = playlistJson.getJSONArray("playlist").getJSONObject(seasonIndex).getJSONArray("playlist");

                        ArrayList<Uri> movies = new ArrayList<>();
                        ArrayList<String> series = new ArrayList<>();
                        String url;
                        // Queues every episode from the clicked one to the end of the season so
                        // the player can advance. For example, with 10 episodes, seasonIndex 0 and
                        // i=3, there are 7 entries titled "Title (1x4)" through "Title (1x10)".
                        for (int j=i; j < playlistItems.length(); j++) {
                            url = playlistItems.getJSONObject(j).getString("file");
                            // A "file" value can list several comma-separated variants. Only the
                            // last one is kept.
                            url = resolveStreamUrl(url);
                            String seasonEpisodeTitle = String.format(Locale.getDefault(), "%s (%dx%d)", getScreenTitle(Kinokong.this), getSeasonIndex() + 1, j+1);
                            movies.add(Uri.parse(url));
                            series.add(seasonEpisodeTitle);
                        }
                        Uri[] movies_array = movies.toArray(new Uri[movies.size()]);
                        String[] series_array = series.toArray(new String[series.size()]);

                        // The clip id joins the content id, the 0-based season and the 0-based
                        // episode, for example "kk_123s0e3".
                        String clipId = contentId + "s" + seasonIndex + "e"+i;

                        // Records the episode under the same 0-based keys that the list checks
                        // when it adds the eye marker.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(contentId, Integer.toString(seasonIndex), Integer.toString(i))) {
                            PlaybackPositions.SeasonHistory.saveSeason(contentId, Integer.toString(seasonIndex), Integer.toString(i));
                        }
                        // The adapter is not rebuilt, so the clicked row's icon is switched to the
                        // played drawable here. The variant depends on the theme.
                        ImageView imageView = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")){
                            imageView.setImageResource(R.drawable.episode_played);
                        }else {
                            imageView.setImageResource(R.drawable.episode_played_white);
                        }

                        PlayerLauncher.reportWatched(Kinokong.this, fxId, selectedSeason, selectedEpisode, extraInfo);
                        // The first queue entry is always the clicked episode itself, because the
                        // loop starts at i.
                        VideoLauncher.launch(Kinokong.this, movies.get(0).toString(), series.get(0), movies_array, clipId, series_array, null, null);

                    } catch (Exception e){
                        Toast.makeText(Kinokong.this, getString(R.string.playlist_parse_error), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // In a flat list the season label is fixed to "1". seasonIndex keeps whatever
                    // value it has, which is 0 after onCreate, and it feeds the clip id and
                    // history keys.
                    selectedEpisode = Integer.toString(i+1);
                    selectedSeason = "1";
                    String url;
                    try {
                        // Here the top-level playlist array is itself the episode list.
                        JSONArray playlistItems = playlistJson.getJSONArray("playlist");
                        ArrayList<Uri> movies = new ArrayList<>();
                        ArrayList<String> series = new ArrayList<>();
                        for (int j=i; j < playlistItems.length(); j++) {
                            url = playlistItems.getJSONObject(j).getString("file");
                            url = resolveStreamUrl(url);
                            String seasonEpisodeTitle = String.format(Locale.getDefault(), "%s (%dx%d)", getScreenTitle(Kinokong.this), getSeasonIndex() + 1, j+1);
                            movies.add(Uri.parse(url));
                            series.add(seasonEpisodeTitle);
                        }
                        Uri[] movies_array = movies.toArray(new Uri[movies.size()]);
                        String[] series_array = series.toArray(new String[series.size()]);

                        String clipId = contentId + "s" + seasonIndex + "e"+i;

                        if (!PlaybackPositions.SeasonHistory.hasSeason(contentId, Integer.toString(seasonIndex), Integer.toString(i))) {
                            PlaybackPositions.SeasonHistory.saveSeason(contentId, Integer.toString(seasonIndex), Integer.toString(i));
                        }
                        ImageView imageView = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")){
                            imageView.setImageResource(R.drawable.episode_played);
                        }else {
                            imageView.setImageResource(R.drawable.episode_played_white);
                        }

                        PlayerLauncher.reportWatched(Kinokong.this, fxId, selectedSeason, selectedEpisode, extraInfo);
                        VideoLauncher.launch(Kinokong.this, movies.get(0).toString(), series.get(0), movies_array, clipId, series_array, null, null);

                    } catch (Exception e) {
                        Toast.makeText(Kinokong.this, getString(R.string.playlist_parse_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // These start empty so that accessors and clicks see empty objects, not null, while the
        // request is pending.
        playlistJson = new JSONObject();
        currentItems = new ArrayList<>();
        // Without a "u" extra there is nothing to load, so the activity closes at once.
        if (getIntent().hasExtra("u")) {
            pageUrl = getIntent().getExtras().getString("u");
            try {
                Uri road = Uri.parse(pageUrl);
                String pp = road.getLastPathSegment();
                contentId = "kk_"+pp.substring(0, pp.indexOf("-"));
            } catch (Exception e){
                contentId = "0";
            }
            fetchPage();
        } else {
            finish();
        }
    }

    public static boolean isSeasonMode() {
        return seasonMode;
    }

    public static boolean isShowingSeasons() {
        return showingSeasons;
    }

    public static String getSelectedSeason() {
        return selectedSeason;
    }

    public static String getSelectedEpisode() {
        return selectedEpisode;
    }

    public JSONObject getPlaylistJson() {
        return playlistJson;
    }

    public static int getSeasonIndex() {
        return seasonIndex;
    }

    /**
     * Like the other static setters, this returns the value it assigned.
     */
    public static int setSeasonIndex(int i) {
        return seasonIndex = i;
    }

    public static String setSelectedSeason(String i) {
        return selectedSeason = i;
    }

    public static String setSelectedEpisode(String i) {
        return selectedEpisode = i;
    }

    public static ArrayList setCurrentItems(ArrayList items) {
        return currentItems = items;
    }

    public static ArrayList getCurrentItems() {
        return currentItems;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * This is a static setter, but it writes the playlist into the given instance's field.
     */
    public static JSONObject setPlaylistJson(Kinokong pls, JSONObject jsonObject) {
        return pls.playlistJson = jsonObject;
    }

    public static boolean setSeasonMode(boolean bool) {
        return seasonMode = bool;
    }

    public static boolean setShowingSeasons(boolean bool) {
        return showingSeasons = bool;
    }

    public static String getContentId() {
        return contentId;
    }

    public static String resolveStreamUrl(String url) {
        return extractLastUrl(url);
    }

    /**
     * Splits on commas, takes the last piece and strips every bracketed label. For example,
     * "[480]a.mp4,[720]b.mp4" becomes "b.mp4".
     */
    public static String extractLastUrl(String url) {
        return url.split(",")[url.split(",").length-1].replaceAll("\\[.*?\\]", "") ;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // From one season's episode list, this rebuilds the season list from currentItems and
        // stays on the screen. In every other state it finishes. Either way it returns the result
        // of super.
        if (seasonMode & !showingSeasons) {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinokong.this, currentItems);
            listView.setAdapter(adapter);
            setTitle(R.string.mw_choos_season);
            seasonMode = true;
            showingSeasons = true;
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as the Up button, going from episodes to seasons before it
        // closes the screen.
        if (seasonMode & !showingSeasons) {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinokong.this, currentItems);
            listView.setAdapter(adapter);
            setTitle(R.string.mw_choos_season);
            seasonMode = true;
            showingSeasons = true;
        } else {
            finish();
        }

    }

    private void fetchPage() {

        // Shows the progress dialog, then issues an asynchronous GET that sends the page itself as
        // Referer along with desktop browser headers. OkHttp calls back on a background thread, so
        // each result is posted to the UI thread.
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient()
                .newCall(new Request.Builder()
                        .url(pageUrl)
                        .header("Referer", pageUrl)
                        .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Kinokong.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a network failure the dialog is hidden, a toast is shown and
                                // the screen closes.
                                DialogHelper.toggleDialog(Kinokong.this, false);
                                Toast.makeText(Kinokong.this, getString(R.string.unable_to_get_kk), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        Kinokong.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Kinokong.this, false);
                                try {
                                    String response_html = response.body().string();
                                    String vid;
                                    // The offset 20 is the length of the marker text {id:"player",
                                    // file:", so the substring starts just after its opening
                                    // quote. The source list runs up to the next quote.
                                    if (response_html.contains("{id:\"player\", file:\"")){
                                        setUseAltPlaylist(false);
                                        String url = response_html.substring(response_html.indexOf("{id:\"player\", file:\"") + 20);
                                        vid = url.substring(0, url.indexOf("\""));
                                        // The sources are comma-separated, with bracketed labels
                                        // stripped off. Every source goes into movies, and quality
                                        // labels are added only for names ending in 480.mp4 or
                                        // 720.mp4.
                                        String[] parsedVideoSources = vid.trim().split(",");
                                        ArrayList<String> movies = new ArrayList<>();
                                        ArrayList<String> series = new ArrayList<>();
                                        for (String source : parsedVideoSources) {
                                            source = source.replaceAll("\\[.*?\\]","");
                                            String quality;
                                            movies.add(source);
                                            if (source.endsWith("480.mp4")){
                                                quality = getString(R.string._480p);
                                                series.add(quality);
                                            }
                                            if (source.endsWith("720.mp4")){
                                                quality = getString(R.string._720p);
                                                series.add(quality);
                                            }
                                        }
                                        PlayerLauncher.reportWatched(Kinokong.this, getFxId(), getSelectedSeason(), getSelectedEpisode(), getExtraInfo());
                                        // Plays the last source directly with no queue. For
                                        // example, "[480]a_480.mp4,[720]a_720.mp4" plays
                                        // a_720.mp4.
                                        VideoLauncher.launch(Kinokong.this, movies.get(movies.size()-1), getScreenTitle(Kinokong.this), null, getContentId(), null, null, null);
                                    } else {
                                        // playlist
                                        setUseAltPlaylist(true);
                                        // Takes the text after the 4-character marker pl:" up to
                                        // the next quote as the playlist URL, then requests it.
                                        String url = response_html.substring(response_html.indexOf("pl:\"") + 4);
                                        vid = url.substring(0, url.indexOf("\""));
                                        loadPlaylistJson(vid);

                                    }
                                } catch (Exception e) {
                                    // A parse failure of the page is logged under "kkex" and shown
                                    // as a toast. Unlike a network failure, it leaves the screen
                                    // open.
                                    Log.e("kkex", e.getMessage() + " / ");
                                    Toast.makeText(Kinokong.this, getString(R.string.playlist_parse_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    private void loadPlaylistJson(String url) {
        // Works like fetchPage, but every outcome, whether a network failure or a parse error,
        // closes the screen.
        DialogHelper.toggleDialog(Kinokong.this, true);
        NetworkClients.createSimpleClient()
                .newCall(new Request.Builder()
                        .url(url)
                        .header("Referer", pageUrl)
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Kinokong.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Kinokong.this, false);
                                Toast.makeText(Kinokong.this, getString(R.string.playlist_parse_error), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        Kinokong.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Kinokong.this, false);
                                try {
                                    String playlistSource = response.body().string();

                                    // The parsed playlist is stored so that later clicks can read
                                    // seasons and files from it.
                                    setPlaylistJson(Kinokong.this, new JSONObject(playlistSource));
                                    JSONArray playlistArray = getPlaylistJson().getJSONArray("playlist");
                                    setCurrentItems(new ArrayList<>());
                                    // Only the first entry is checked to decide whether the
                                    // playlist is nested. An empty array throws here and ends in
                                    // the toast and finish.
                                    if (playlistArray.getJSONObject(0).has("playlist")) {
                                        for (int i = 0; i < playlistArray.length(); i++) {
                                            String seasonTitle;
                                            // The subtitle is the number of episodes in the
                                            // season, for example 12 entries give "12 СЕРИЙ".
                                            String epCount = String.format("%d СЕРИЙ", playlistArray.getJSONObject(i).getJSONArray("playlist").length());
                                            // All tags are stripped, and the season word in any of
                                            // its three casings is rewritten to " - Сезон".
                                            seasonTitle = playlistArray.getJSONObject(i).getString("comment")
                                                    .replaceAll("\\<.*?\\>", "")
                                                    .trim()
                                                    .replace("сезон", " - Сезон")
                                                    .replace("Сезон", " - Сезон")
                                                    .replace("СЕЗОН", " - Сезон")
                                                    .replace("-  -", "-");
                                            JSONObject jsonObject = new JSONObject()
                                                    .put("title", seasonTitle)
                                                    .put("subtitle", epCount)
                                                    .put("folder", true)
                                                    .put("id", contentId);
                                            // The season rows go into currentItems so that back
                                            // navigation can redraw this list later.
                                            getCurrentItems().add(jsonObject.toString());
                                        }
                                        SeasonsAdapter adapter = new SeasonsAdapter(Kinokong.this, getCurrentItems());
                                        getListView().setAdapter(adapter);
                                        setTitle(R.string.mw_choos_season);
                                        setSeasonMode(true);
                                        setShowingSeasons(true);
                                    } else {
                                        // In a flat list there are no seasons to go back to, so
                                        // both flags are set false after filling.
                                        ArrayList<String> episodes = new ArrayList<>();
                                        for (int j = 0; j < playlistArray.length(); j++){
                                            String elemName = playlistArray.getJSONObject(j).getString("comment")
                                                    .replaceAll("\\<.*?\\>.*?\\(.*?\\)", "")
                                                    .trim()
                                                    .replace("серия", " - Серия")
                                                    .replace("Серия", " - Серия")
                                                    .replace("СЕРИЯ", " - Серия")
                                                    .replace("- -", "-");
                                            // The history lookup uses the current seasonIndex, 0
                                            // after onCreate, together with the episode position
                                            // j.
                                            if (PlaybackPositions.SeasonHistory.hasSeason(contentId, Integer.toString(Kinokong.seasonIndex), Integer.toString(j))) {
                                                elemName = getString(R.string.eye) + elemName;
                                            }
                                            JSONObject jsonObject;
                                            String descr;
                                            if (elemName.contains("<br>")) {
                                                descr = elemName.substring(elemName.lastIndexOf("<br>") + 4);
                                                // Unlike the season branch, the title here is cut at
                                                // the first "<br>". For example, "Pilot<br>Intro"
                                                // gives the title "Pilot" and the subtitle "Intro".
                                                elemName = elemName.substring(0,elemName.indexOf("<br>"));
                                                jsonObject = new JSONObject()
                                                        .put("title", elemName)
                                                        .put("folder", false)
                                                        .put("id", contentId)
                                                        .put("subtitle", descr);
                                            } else {
                                                jsonObject = new JSONObject()
                                                        .put("title", elemName)
                                                        .put("folder", false)
                                                        .put("id", contentId);
                                            }
                                            episodes.add(jsonObject.toString());
                                        }
                                        SeasonsAdapter adapter = new SeasonsAdapter(Kinokong.this, episodes);
                                        getListView().setAdapter(adapter);
                                        setTitle(R.string.mw_choose_episode);
                                        setSeasonMode(false);
                                        setShowingSeasons(false);
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(Kinokong.this, getString(R.string.playlist_parse_error), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * This static accessor reads the instance's title, whether that is the default or the one
     * taken from the "t" extra.
     */
    private static String getScreenTitle(Kinokong kinokong) {
        return kinokong.screenTitle;
    }

    @Override
    public void onStart() {
        // Requests the banner ad each time the screen becomes visible, before calling super.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    private static String getFxId() {
        return fxId;
    }

    private static String getExtraInfo() {
        return extraInfo;
    }

    private static void requestPlaylist(Kinokong kinokong, String url) {
        kinokong.loadPlaylistJson(url);
    }

    /**
     * Returns the flag it was given so the call can be used inline.
     */
    private boolean setUseAltPlaylist(boolean altMode) {
        useAltPlaylist = altMode;
        return altMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Player results are passed on with the content id before any ad decision is made.
        VideoLauncher.handleResult(requestCode, resultCode, data, contentId);
        // in playlist mode the interstitial is shown only on every third return
        if (useAltPlaylist) {
            // Tracing the counter: the 1st return shows the ad and counter becomes 1, the 2nd only
            // increments to 2, and the 3rd resets it to 0 and returns. The ad therefore appears on
            // the 1st, 4th, 7th and later returns in that pattern.
            if (playCount == 0) {
                AdManager.showInterstitialOrFinish(Kinokong.this, false);
            } else if (playCount == 2) {
                playCount = 0;
                return;
            }
            playCount += 1;
        } else {
            // On the direct-play path every return triggers the interstitial call, with true as
            // its second argument.
            AdManager.showInterstitialOrFinish(Kinokong.this, true);
        }
    }

}
