/*
 * Lists the seasons and episodes of a show scraped from a web page, and starts playback of one
 * episode or of a single stream. onCreate sets the theme, resets the static playback stamps, and
 * then runs initialize, either at once or after a one-time alert dialog is dismissed. initialize
 * reads the "u" and "t" extras, restores a saved season index and calls loadPage. loadPage fetches
 * the page in the background and, back on the UI thread, passes the body to parseSeasons when it
 * holds a playlist marker, or to parseSingleSource otherwise. List state lives in static fields
 * that the click listener, back and up handling, the menu and onActivityResult all read and write.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.ZombieAlert;
import app.ads5.AdManager;
import app.pellato.json.RegexUtils;
import app.ui.adapters.SeasonsAdapter;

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
import com.pellato.global.helpers.Library;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

import app.movies2.PlayerLauncher;

/*
    Activity: Collaps
 */
public class Zombie extends AppCompatActivity {

    // Prepare
    public ListView listView;
    /**
     * 0 while the season list is shown and 1 while an episode list is shown; back, up, menu
     * visibility and the ad logic all branch on it.
     */
    public static Integer navLevel = 0;
    /**
     * One-based season number, set to the clicked season's list position plus one.
     */
    public static Integer selectedSeason = 0;
    /**
     * Zero-based list position of the last opened season; when it is not null, parseSeasons clicks
     * it automatically so the saved season reopens.
     */
    public static Integer savedSeason;
    public static String savedEpisodeKey;
    /**
     * Counts returns from the player while an episode list is shown, cycling 0, 1, 2, 0, so an
     * interstitial is requested on the first return and then on every third.
     */
    public static int playbackStage = 0;

    // Database
    public static String storageId;
    /**
     * Always set to the same value as storageId in initialize; it keys the saved-show store, while
     * storageId keys playback history.
     */
    public static String storageKey;

    // M3U8
    public static ArrayList<String> streamUrls;
    /**
     * Only ever reset to empty lists in this class; season-list rows go into seasonItems instead.
     */
    public static ArrayList<String> episodeItems;
    /**
     * JSON strings of the season rows, kept so back and up can rebuild the season list without
     * parsing the page again.
     */
    public static ArrayList<String> seasonItems;

    public static String title;
    public static String showTitle;
    /**
     * Page address from the "u" extra; its last path segment forms storageId.
     */
    public static String sourceUrl;

    // Video stamps
    public static String fxId;
    public static String playerTag;
    public static String seasonKey;
    public static String episodeTag;

    /**
     * Season objects in ascending season order once parseSeasons has run; list positions index
     * into it directly.
     */
    public static JSONArray seasons;

    /**
     * Read from the page on each load and kept per instance.
     */
    public Long unixTime;

    /**
     * Shows the progress dialog, then requests sourceUrl with browser-like headers through OkHttp;
     * both callbacks hide the dialog again.
     */
    public final void loadPage() {
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .addHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7")
                .addHeader("accept-language", "ru-RU,ru;q=0.9,en-US;q=0.8,en;q=0.7")
                .addHeader("cache-control", "no-cache")
                .addHeader("connection", "keep-alive")
                .addHeader("upgrade-insecure-requests", "1")
                .addHeader("origin", "https://api.namy.ws")
                .addHeader("referer", "https://api.namy.ws/")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .url(sourceUrl)
                .build();
        // OkHttp calls these callbacks off the main thread, so each one posts its work to the UI
        // thread before it touches views.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Zombie.this,false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception here is swallowed, so if reading the body or parsing the
                        // time fails, neither a list nor the player opens.
                        try {
                            DialogHelper.toggleDialog(Zombie.this, false);
                            String content = response.body().string();
                            // Takes the text between "unixTime= " and the next ";", so a page
                            // holding "unixTime= 1700;" stores 1700.
                            setUnixTime(Zombie.this, Long.parseLong(RegexUtils.findGroup(content, "unixTime= (.*?);").trim()));
                            // The "playlist:" marker marks a multi-season show; a page without it
                            // is treated as one stream.
                            if (content.contains("playlist:"))
                                openSeasons(Zombie.this, content);
                            else openSingleSource(Zombie.this, content);
                        } catch (Exception ignored) { }
                    }
                });

            }
        });
    }

    /**
     * Saves the current season's streams as a playlist. Episode titles read like "Name (2x3)" for
     * season 2, episode 3. An empty streamUrls makes get(0) throw, and then nothing is saved.
     */
    public final void generateM3u() {
        try {
            String quality = streamUrls.get(0);
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < streamUrls.size(); i++) {
                String u = streamUrls.get(i);
                titles.add(String.format(Locale.getDefault(), "%s (%dx%d)", title, selectedSeason, i + 1));
                urls.add(u);
            }
            Library.savePlaylist(urls, titles, title, String.format("%s - Сезон (Zombie)", selectedSeason), this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Cuts the season array out of the page text, sorts it, and shows one row per season.
     */
    public final void parseSeasons(String content) {
        try {
            // The offset 8 is the length of "seasons:". The text is then cut at "qualityByWidth",
            // trimmed, and its last two characters are dropped, so the page must put exactly two
            // characters after the array before that marker, or JSONArray parsing fails and the
            // catch only logs it.
            String seasonString = content.substring(content.indexOf("seasons:") + 8);
            seasonString = seasonString.substring(0, seasonString.indexOf("qualityByWidth")).trim();
            seasonString = seasonString.substring(0, seasonString.length() - 2).trim();
            seasons = new JSONArray(seasonString);

            List<JSONObject> seasonList = new ArrayList<>();
            for (int i = 0; i < seasons.length(); i++) {
                seasonList.add(seasons.getJSONObject(i));
            }

            // 按季数排序
            Collections.sort(seasonList, new Comparator<JSONObject>() {
                // If a lookup throws, the values already read are compared and any unread value
                // stays 0, so a season without a number sorts as season 0.
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    int season1 = 0;
                    int season2 = 0;
                    try {
                        season1 = o1.getInt("season");
                        season2 = o2.getInt("season");
                    } catch (JSONException e) {
                    }
                    // Subtraction is enough here because season numbers are small and cannot
                    // overflow an int.
                    return season1 - season2;
                }
            });

            // 重新组装JSONArray
            JSONArray sortedSeasons = new JSONArray();
            for (int i = 0; i < seasons.length(); i++) {
                sortedSeasons.put(seasonList.get(i));
            }
            seasons = sortedSeasons;

            episodeItems = new ArrayList<>();
            seasonItems = new ArrayList<>();
            for (int q = 0; q < seasons.length(); q++) {
                // Each row carries a title, a count of episodes as its subtitle, and a folder flag
                // for the adapter.
                JSONObject json = new JSONObject()
                        .put("title", seasons.getJSONObject(q).getString("season") + " - Сезон")
                        .put("subtitle", seasons.getJSONObject(q).getJSONArray("episodes").length() + " СЕРИЙ")
                        .put("folder", true);
                seasonItems.add(json.toString());
            }
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter mAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(mAdapter);
            navLevel = 0;
            // A non-short-circuit & is used, so both sides run; performItemClick then runs the
            // level-0 branch of the listener for the saved position, which opens that season's
            // episodes.
            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & !(savedSeason == null)) {
                /* Apply saved stamps */
                listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(savedSeason)), savedSeason, listView.getAdapter().getItemId(savedSeason));
            }
        } catch (Exception e) {
            Log.e("PAPAPPA", e.getMessage()+" / ");
        }
    }

    public final void initialize() {
        listView = findViewById(R.id.zombie_list_view);
        // A single listener serves both levels: at level 0 a click opens that season's episodes,
        // and at level 1 it plays the clicked episode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getNavLevel() == 0) {
                    // The season position is stored and persisted before the episodes are built,
                    // so the same season reopens next time even if parsing fails below.
                    setSavedSeason(position);
                    ShowsSavedStore.saveShowData(getStorageKey(),
                            getSavedEpisodeKey(),
                            Integer.toString(getSavedSeason()));
                    setSelectedSeason(position + 1);
                    setSeasonKey(Integer.toString(getSelectedSeason()));
                    try {
                        JSONArray episodes = getSeasons().getJSONObject(position).getJSONArray("episodes");
                        ArrayList<String> episodeList = new ArrayList<>();
                        // Replaced on every season click, so generateM3u always exports the season
                        // that is open.
                        streamUrls = new ArrayList<>();
                        for (int q = 0; q < episodes.length(); q++) {
                            streamUrls.add(episodes.getJSONObject(q).getString("hls"));
                            String t = episodes.getJSONObject(q).getString("episode") + " - Серия";
                            // Episodes already in playback history get the eye string as a prefix.
                            // The history key uses the one-based season number but the zero-based
                            // episode index.
                            if (PlaybackPositions.SeasonHistory.hasSeason(getStorageId(), Integer.toString(getSelectedSeason()), Integer.toString(q))) {
                                t = String.format("%s %s",
                                        getResources().getString(R.string.eye),
                                        t);
                            }
                            // Flattens the JSON array of audio track names into text, so ["A","B"]
                            // becomes A, B.
                            String subtitle = episodes.getJSONObject(q).getJSONObject("audio").getJSONArray("names").toString()
                                    .replace("\"", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                    .replace(",", ", ");
                            JSONObject json = new JSONObject()
                                    .put("title", t)
                                    .put("subtitle", subtitle)
                                    .put("folder", false);
                            episodeList.add(json.toString());
                        }
                        setTitle(getString(R.string.mw_choose_episode));
                        SeasonsAdapter mAdapter = new SeasonsAdapter(Zombie.this, episodeList);
                        listView.setAdapter(mAdapter);
                        setNavLevel(1);
                    } catch (Exception ignored) {
                    }
                } else {
                    // The tag is one-based for the watch report, while history and playKey use the
                    // zero-based position.
                    setEpisodeTag(Integer.toString(position + 1));
                    if (!PlaybackPositions.SeasonHistory.hasSeason(getStorageId(),
                            Integer.toString(getSelectedSeason()),
                            Integer.toString(position))) {
                        // Records the episode as watched only once, then swaps the row's icon at
                        // once to match the theme without rebuilding the list.
                        PlaybackPositions.SeasonHistory.saveSeason(getStorageId(),
                                Integer.toString(getSelectedSeason()),
                                Integer.toString(position));
                    }
                    ImageView imageView = view.findViewById(R.id.seasons_pointer_icon);
                    imageView.setImageResource(
                            AppThemePrefs.getTheme(getApplicationContext()).contains("White") ? R.drawable.episode_played :
                                    R.drawable.episode_played_white);
                    // For storageId "zb_abc", season 2 and position 0, this gives "zb_abcs2e0".
                    String playKey = String.format(
                            "%ss%de%d", getStorageId(), getSelectedSeason(), position);
                    try {
                        // Uses the selected season, which the season-list click set from the
                        // same index that opened this list.
                        JSONArray episodes = getSeasons().getJSONObject(getSelectedSeason() - 1).getJSONArray("episodes");
                        ArrayList<Uri> CastA = new ArrayList<>();
                        ArrayList<String> CastB = new ArrayList<>();
                        // The queue runs from the clicked episode to the end of the season, so
                        // clicking position 2 of 10 passes 8 URIs with the clicked episode first.
                        for (int q = position; q < episodes.length(); q++) {
                            JSONObject json = episodes.getJSONObject(q);
                            String hls = json.getString("hls");
                            // Player titles come from each episode's "title" key, while the list
                            // rows use its "episode" key.
                            CastB.add(json.getString("title"));
                            CastA.add(Uri.parse(hls));
                        }
                        Uri[] CastURIs = CastA.toArray(new Uri[CastA.size()]);
                        String[] CastTs = CastB.toArray(new String[CastB.size()]);

                        PlayerLauncher.reportWatched(Zombie.this,
                                getFxId(),
                                getSeasonKey(),
                                getEpisodeTag(),
                                getPlayerTag());
                        VideoLauncher.launch(
                                Zombie.this,
                                CastURIs[0].toString(),
                                CastTs[0],
                                CastURIs,
                                playKey,
                                CastTs,
                                null,
                                null);
                    } catch (JSONException e) {
                        Log.e("ECASP", e.getMessage() + " / ");
                    }
                }
            }
        });
        // Resets the shared state before loading, since static fields keep their values from any
        // earlier instance.
        navLevel = 0;
        playbackStage = 0;
        seasonItems = new ArrayList<>();
        episodeItems = new ArrayList<>();
        streamUrls = new ArrayList<>();
        // Without the "u" extra the activity closes at once; "t" supplies the subtitle and both
        // titles.
        if (getIntent().hasExtra("u")) {
            getSupportActionBar().setSubtitle(getIntent().getExtras().getString("t"));
            showTitle = getIntent().getExtras().getString("t");
            title = getIntent().getExtras().getString("t");
            sourceUrl = getIntent().getExtras().getString("u");
            if (sourceUrl != null) {
                // The storage id is "zb_" plus the text after the last slash, so ".../abc" gives
                // "zb_abc".
                storageId = "zb_" + sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
                storageKey = storageId;
                if (ShowsSavedStore.hasShowSaved(storageId)) {
                    // Only the "s" entry of the saved show data is read, giving the season
                    // position to reopen.
                    savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
                }
            } else {
                finish();
            }
            // The page still loads when sourceUrl is null, because finish() does not stop this
            // method from running on.
            loadPage();
        } else finish();
    }

    @Override
    public void onStart() {
        // The banner is requested before the superclass start runs.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views are built
        // with the default theme.
        if (AppThemePrefs.getTheme(this).contains("White"))
            this.setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            this.setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            this.setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zombie);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_zombie);
        // These stamps are static, so they are cleared here or they would carry over from an
        // earlier show.
        savedSeason = null;
        savedEpisodeKey = null;
        // The "fxid" extra is optional; without it fxId stays null and is passed like that to the
        // watch reports.
        if (getIntent().hasExtra("fxid")) fxId = getIntent().getExtras().getString("fxid");
        else fxId = null;
        seasonKey = null;
        episodeTag = null;
        playerTag = null;
        // The alert is shown only once, because the flag is stored right away; initialize then
        // runs on dismiss instead of straight away.
        if (!ZombieAlert.isZombieAlert(this)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.zombie_alert_title)
                    .content(R.string.zombie_alert_msg)
                    .positiveText(R.string.understand)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            callInitialize(Zombie.this);
                        }
                    })
                    .show();
            ZombieAlert.setZombieAlert(this, true);
        } else initialize();
    }

    @Override
    public void onBackPressed() {
        // At the episode level, back returns to the cached season rows instead of closing the
        // activity.
        if (navLevel == 0) {
            finish();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter mAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(mAdapter);
            navLevel = 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The export item is shown only at level 1, where streamUrls holds the open season's
        // streams.
        int nav_level = navLevel;
        MenuItem m3u8 = menu.findItem(R.id.gen_m3u);
        if (nav_level == 0) {
            m3u8.setVisible(false);
        } else {
            m3u8.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_data) {
            // Forgetting the saved show and clearing both stamps stops the next season list from
            // reopening a season automatically.
            ShowsSavedStore.removeShowSaved(storageKey);
            savedEpisodeKey = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.clear_checks) {
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Clears this show's watched episodes only after the user confirms.
                            PlaybackPositions.SeasonHistory.removeSeasons(getStorageId());
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        } else if (item.getItemId() == R.id.gen_m3u) {
            generateM3u();
        } else if (item.getItemId() == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "https://collaps.org/contact");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the quoted value after `hls: "` (6 characters long) as the stream address and plays it
     * under the show title, with storageId as its position key. Any exception, such as a missing
     * closing quote, shows the blocked-video notice.
     */
    public final void parseSingleSource(String content) {
        try {
            String urlclipstring = content.substring(content.indexOf("hls: \"") + 6);
            urlclipstring = urlclipstring.substring(0, urlclipstring.indexOf("\"")).trim();
            PlayerLauncher.reportWatched(Zombie.this,
                    getFxId(),
                    getSeasonKey(),
                    getEpisodeTag(),
                    getPlayerTag());
            VideoLauncher.launch(Zombie.this, urlclipstring, showTitle, null, storageId, null, null, null);
        } catch (Exception e) {
            DialogHelper.ToastHelper.showVideoBlockedNotice(this);
        }
    }

    public static String getFxId() {
        return fxId;
    }

    public static String getEpisodeTag() {
        return episodeTag;
    }

    public static JSONArray getSeasons() {
        return seasons;
    }

    public static Integer getNavLevel() {
        return navLevel;
    }

    public static Integer getSavedSeason() {
        return savedSeason;
    }

    public static String getSavedEpisodeKey() {
        return savedEpisodeKey;
    }

    public static String getStorageKey() {
        return storageKey;
    }

    public static String getSeasonKey() {
        return seasonKey;
    }

    public static Integer getSelectedSeason() {
        return selectedSeason;
    }

    public static String getStorageId() {
        return storageId;
    }

    public static String getPlayerTag() {
        return playerTag;
    }

    /**
     * Static wrappers like this one let the dialog and network callbacks reach instance methods
     * through an explicit instance.
     */
    public static void callInitialize(Zombie zombie) {
        zombie.initialize();
    }

    /**
     * The setters below store the value and return it unchanged.
     */
    public static Long setUnixTime(Zombie zombie, Long i) {
        zombie.unixTime = i;
        return i;
    }

    public static Integer setNavLevel(Integer i) {
        navLevel = i;
        return i;
    }

    public static Integer setSavedSeason(Integer i) {
        savedSeason = i;
        return i;
    }

    public static String setSeasonKey(String key) {
        seasonKey = key;
        return key;
    }

    public static String setEpisodeTag(String tag) {
        episodeTag = tag;
        return tag;
    }

    public static Integer setSelectedSeason(Integer i) {
        selectedSeason = i;
        return i;
    }

    public static void openSingleSource(Zombie zombie, String content) {
        zombie.parseSingleSource(content);
    }

    public static void openSeasons(Zombie zombie, String content) {
        zombie.parseSeasons(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Playback results go to the launcher with storageId first, so each return from the player
        // passes through it before any ad is requested.
        VideoLauncher.handleResult(requestCode, resultCode, data, storageId);
        /* Interst ads */
        if (navLevel == 1) {
            // Worked cycle: stage 0 requests an interstitial and moves to 1, the next return moves
            // to 2, the next resets to 0, and the one after that requests an ad again.
            if (playbackStage == 0) {
                playbackStage ++;
                AdManager.showInterstitialOrFinish(this, false);
            } else if (playbackStage == 2) {
                playbackStage = 0;
            } else playbackStage ++;
        } else {
            // Single-source playback leaves navLevel at 0, so its returns always take this branch
            // with true.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same behavior as back, except that the superclass up handling still runs after the
        // season list is restored.
        if (navLevel == 0) {
            finish();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter mAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(mAdapter);
            navLevel = 0;
        }
        return super.onSupportNavigateUp();
    }
}
