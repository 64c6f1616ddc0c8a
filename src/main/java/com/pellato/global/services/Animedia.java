/*
 * Shows a series' seasons scraped from a web page, then a season's episodes fetched as a JSON
 * playlist, and plays the chosen episode followed by the ones after it. onCreate reads the page
 * URL, title and optional id from the intent, restores any saved season and calls loadSeasons. A
 * season click calls loadPlaylist, and an episode click builds the play queue and starts the
 * player. The showingSeasons flag records which list is on screen and steers clicks, back
 * navigation, the menu and handling after playback. Both requests use the proxy client and apply
 * their results on the UI thread.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;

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
import java.util.Locale;

import app.settings.AppThemePrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.PlaybackPositions;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import app.ads5.AdManager;

import app.ui.adapters.SeasonsAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Animedia extends AppCompatActivity {

    /**
     * Playlist entries of the current season, each read for "title" and "file"; it stays null
     * until a playlist has loaded.
     */
    private JSONArray episodeArray;
    private String seriesTitle, mediaId;
    /**
     * Zero-based list position of the chosen season; it is shown plus one in episode titles and
     * used as-is in history and player keys.
     */
    private int seasonIndex;
    /**
     * Season numbers parsed from the page's tab links, already increased by one and indexed by
     * list position, which fill the playlist endpoint.
     */
    private ArrayList<Integer> seasonIds;
    /**
     * Season rows as JSON strings for SeasonsAdapter, kept so back navigation can show them again
     * without reloading.
     */
    private ArrayList<String> seasonItems;
    private boolean showingSeasons;

    /**
     * Counts player returns on the episode list; it cycles through 0, 1 and 2.
     */
    private int resultCount;

    /**
     * Static fields are shared by every instance of the activity and outlive it, so onCreate
     * resets them before use.
     */
    private static String selectedEpisode;
    private static String selectedSeason;
    private static String fxId;
    private static String sourceName;
    private String pageUrl;

    /**
     * A zero-based season position restored from ShowsSavedStore under storageKey, or null when
     * nothing is saved.
     */
    private static Integer savedSeason;
    private static String savedTitle;
    private static String storageKey;

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the stored theme name matches none of these checks, no setTheme call is made; it must
        // run before super.onCreate to affect the views.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animedia);

        savedSeason = null;
        savedTitle = null;

        // fxId is optional and is only passed on when reporting a watched episode.
        if (getIntent().hasExtra("fxid")){
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        selectedSeason = null;
        selectedEpisode = null;
        sourceName = "Animedia";

        setTitle(R.string.video_form_animedia);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seasonIds = new ArrayList<>();
        seasonItems = new ArrayList<>();
        showingSeasons = false;

        listView = findViewById(R.id.animedia_list_view);
        // One listener serves both lists, and showingSeasons decides whether a position means a
        // season or an episode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (showingSeasons){
                        // selectedSeason is one-based for reporting, while seasonIndex and
                        // savedSeason stay zero-based; a click at position 0 gives "1", 0 and 0.
                        selectedSeason = String.valueOf(position + 1);
                        seasonIndex = position;
                        savedSeason = position;
                        // The choice is saved at once, so the next open of this series can click
                        // the same season again.
                        ShowsSavedStore.saveShowData(storageKey, savedTitle, Integer.toString(savedSeason));

                        // The path ends with mediaId and then the parsed season number; for
                        // mediaId "42" and the first tab, whose seasonIds entry is 1, it ends in
                        // 42/1.
                        String endpoint = String.format(
                                Locale.getDefault(),
                                "https://m40.animedia.pro/embeds/playlist-j.txt/%s/%d",
                                mediaId,
                                seasonIds.get(position)
                        );

                        loadPlaylist(endpoint);


                    } else {
                        selectedEpisode = String.valueOf(position + 1);

                        ArrayList<String> titles = new ArrayList<>();
                        ArrayList<Uri> urls = new ArrayList<>();
                        // The queue runs from the clicked episode to the end of the season;
                        // clicking position 2 of 5 queues episodes 3, 4 and 5, titled with "(1x3)"
                        // to "(1x5)" for the first season.
                        for (int i = position; i < episodeArray.length(); i++) {
                            titles.add(String.format(Locale.getDefault(), "%s (%dx%d)", seriesTitle, seasonIndex + 1, i + 1));
                            String url = episodeArray.getJSONObject(i).getString("file");
                            // Playlist links without a scheme get https, so a link starting with
                            // // becomes https: followed by it.
                            if (url.startsWith("//")) {
                                url = String.format("https:%s", url);
                            }
                            urls.add(Uri.parse(url));
                        }
                        Uri[] urlArray = urls.toArray(new Uri[urls.size()]);
                        String[] titleArray = titles.toArray(new String[titles.size()]);

                        String showId = "animedia_" + mediaId;
                        // The episode is recorded as viewed by its zero-based season and position,
                        // which is what loadPlaylist checks to add the eye mark.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(showId, String.valueOf(seasonIndex), String.valueOf(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason(showId, String.valueOf(seasonIndex), String.valueOf(position));
                        }
                        // The clicked row's icon changes at once because the list is not rebuilt
                        // after a click.
                        ImageView imageView = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            imageView.setImageResource(R.drawable.episode_played);
                        } else {
                            imageView.setImageResource(R.drawable.episode_played_white);
                        }
                        PlayerLauncher.reportWatched(Animedia.this, fxId, selectedSeason, selectedEpisode, sourceName);
                        // The first queued item is the clicked episode; the progress key for
                        // mediaId "42", season index 0 and position 2 is "animedia_42s0e2".
                        VideoLauncher.launch(
                                Animedia.this,
                                urlArray[0].toString(),
                                titleArray[0],
                                urls.toArray(new Uri[urls.size()]),
                                String.format(Locale.getDefault(),"animedia_%ss%de%d", mediaId, seasonIndex, position),
                                titleArray,
                                null,
                                null);
                    }
                } catch (Exception ignore) {}



            }
        });
        resultCount = 0;

        // Without the "u" extra there is no page to load, so the activity closes.
        if (getIntent().hasExtra("u")) {

            seriesTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("t"));
            pageUrl = getIntent().getStringExtra("u");
            Uri uri = Uri.parse(pageUrl);
            // mediaId is taken before the query is cut off below; it is null if the URL has no id
            // parameter.
            mediaId = uri.getQueryParameter("id");


            storageKey = "animedia_" + mediaId;
            // Saved data holds the season position under "s" and a title under "t".
            if (ShowsSavedStore.hasShowSaved(storageKey)) {
                savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
                savedTitle = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
            }

            // A URL ending in "?id=42&x=1" is cut to the part before "?", so only the bare page is
            // requested.
            if (pageUrl.contains("?"))
                pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
            loadSeasons();
        } else {
            finish();
        }
    }

    /**
     * Downloads the series page and turns its tab list into season rows; if the tab list is
     * absent, the list stays empty and nothing is shown.
     */
    private void loadSeasons() {
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(pageUrl)
                .header("accept", "*/*")
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();
        NetworkClients.createProxyClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Animedia.this, false);
                        // A failed page load closes the activity, since there is nothing to show
                        // without seasons.
                        Toast.makeText(Animedia.this, "Не удалось загрузить страницу", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Animedia.this, false);
                        try {

                            String html = response.body().string();
                            // The marker locates the season tab list; the text is then cut to end
                            // at the first closing list tag so that only tab links are scanned.
                            String htmlTab = "<ul role=\"tablist\" class=\"media__tabs__nav nav-tabs\"";

                            if (html.contains(htmlTab)) {

                                html = html.substring(html.indexOf(htmlTab));
                                html = html.substring(0, html.indexOf("</ul>"));

                                seasonItems = new ArrayList<>();
                                seasonIds = new ArrayList<>();
                                // Each tab link carries a zero-based season number followed by its label
                                while (html.contains("href=\"#tab")) {
                                    // The offset 10 is the length of the href and tab prefix,
                                    // leaving the season number at the front of the text.
                                    html = html.substring(html.indexOf("href=\"#tab") + 10);
                                    String tmp = html.substring(0, html.indexOf("\""));
                                    html = html.substring(html.indexOf("\""));
                                    // A link to "#tab0" yields the number 0, stored as 1 to match
                                    // the playlist endpoint.
                                    seasonIds.add(Integer.parseInt(tmp.trim()) + 1);

                                    // The label is the text between the link's closing angle
                                    // bracket and the next tag.
                                    html = html.substring(html.indexOf("\">") + 2);
                                    tmp = html.substring(0, html.indexOf("<"));
                                    html = html.substring(html.indexOf("<"));

                                    tmp = tmp.trim();

                                    // A label without a dash gets one in place of each space, so
                                    // "Season 2" becomes "Season - 2".
                                    if (!tmp.contains("-"))
                                        tmp = tmp.replace(" ", " - ");

                                    seasonItems.add(new JSONObject()
                                            .put("title", tmp)
                                            .put("folder", true).toString());
                                }

                                showingSeasons = true;
                                setTitle(R.string.mw_choos_season);
                                SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Animedia.this, seasonItems);
                                listView.setAdapter(seasonsAdapter);

                                // With position saving on, the saved season is clicked
                                // automatically, which leads straight into its playlist.
                                if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Animedia.this) & savedSeason != null) {
                                    listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem((int) savedSeason)),
                                            (int) savedSeason,
                                            listView.getAdapter().getItemId((int) savedSeason));
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged; the dialog was already hidden above.
                            Log.e("ex", e.getMessage() + " / ");
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches a season's playlist, expected as a top-level JSON array, and shows its episodes; a
     * failed request leaves the season list on screen.
     */
    private void loadPlaylist(final String url) {



        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(url)
                .header("accept", "*/*")
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();

        NetworkClients.createProxyClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Animedia.this, false);
                        Toast.makeText(Animedia.this, String.format(getString(R.string.cannot_load_playlist), exception.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Animedia.this, false);
                        try {
                            String rt = response.body().string();
                            // A body that is not a JSON array throws and reaches the parse-error
                            // toast below.
                            episodeArray = new JSONArray(rt);
                            if (episodeArray.length() > 0){

                                ArrayList<String> items = new ArrayList<>();

                                for (int i = 0; i < episodeArray.length(); i++) {
                                    String videoTitle = episodeArray.getJSONObject(i).getString("title");

                                    if (!videoTitle.contains("-"))
                                        videoTitle = videoTitle.replace(" ", " - ");

                                    String showId = "animedia_" + mediaId;
                                    // Episodes already in the viewing history are prefixed with
                                    // the eye string, using the same zero-based keys the click
                                    // handler saves.
                                    if (PlaybackPositions.SeasonHistory.hasSeason(showId, String.valueOf(seasonIndex), String.valueOf(i)))
                                        videoTitle = getResources().getString(R.string.eye) + " " + videoTitle;

                                    items.add(new JSONObject()
                                            .put("title", videoTitle)
                                            .put("folder", false).toString());
                                }

                                SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Animedia.this, items);
                                setTitle(R.string.mw_choose_episode);
                                // The flag switches only after a playlist with entries has parsed,
                                // so an empty or failed playlist leaves the season list active.
                                showingSeasons = false;
                                listView.setAdapter(seasonsAdapter);
                            } else {
                                Toast.makeText(Animedia.this, getString(R.string.playlist_not_contains_episodes), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Animedia.this, R.string.cannot_parse_playlist, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent videoProgressData) {
        super.onActivityResult(requestCode, resultCode, videoProgressData);

        // Playback progress is handed over under mediaId before any ad logic runs.
        VideoLauncher.handleResult(requestCode, resultCode, videoProgressData, mediaId);

        // With the counter starting at 0, the ad call happens on the first, fourth, seventh and
        // later returns in that pattern.
        if (!showingSeasons){
            // On the episode list only every third return from the player triggers the ad call
            if (resultCount == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                resultCount += 1;
            } else if (resultCount == 2) {
                resultCount = 0;
            } else {
                resultCount += 1;
            }
        } else {
            // On the season list, every return makes the call, with true instead of false.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    /**
     * Saves the whole current season as a playlist, with links normalised and titles built the
     * same way as the play queue.
     */
    private void generateM3u() {
        try {
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> links = new ArrayList<>();

            for (int i = 0; i < episodeArray.length(); i++) {
                titles.add(String.format(Locale.getDefault(), "%s (%dx%d)", seriesTitle, seasonIndex + 1, i + 1));
                String url = episodeArray.getJSONObject(i).getString("file");
                if (url.startsWith("//"))
                    url = String.format("https:%s", url);
                links.add(url);
            }

            // The playlist name puts the one-based season number first, so season index 0 gives a
            // name starting with "1".
            Library.savePlaylist(links, titles, seriesTitle, String.format("%s - Сезон (Animedia)", seasonIndex + 1), this);


        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.clear_data:
                // Clears the saved season and title both in the store and in the static fields, so
                // a later season load in this session no longer auto-clicks.
                ShowsSavedStore.removeShowSaved(storageKey);
                savedTitle = null;
                savedSeason = null;
                Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
                break;
            case R.id.clear_checks:
                new MaterialDialog.Builder(this)
                        .title(R.string.clear_checks)
                        .content(getString(R.string.checks_remove_text))
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Viewed marks are removed by the same animedia_ prefixed id
                                // they are saved under.
                                PlaybackPositions.SeasonHistory.removeSeasons("animedia_" + mediaId);
                                Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
                break;
            case R.id.gen_m3u:
                generateM3u();
                break;
            case R.id.service_site:
                // Opens the source site's home page through TrailerOpener.
                TrailerOpener.openLink(App.getPellatoContext(), "https://online.animedia.tv/");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Playlist export needs episodeArray, so it is offered only while the episode list is
        // shown.
        boolean isOnSeriesPage = showingSeasons;

        MenuItem gen_m3u = menu.findItem(R.id.gen_m3u);
        if (!isOnSeriesPage)
            gen_m3u.setVisible(true);
        else
            gen_m3u.setVisible(false);

        return true;
    }

    @Override
    public void onStart() {
        // The banner request is made before super.onStart.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // From the episode list, back goes to the already parsed season list instead of closing;
        // with no seasons parsed, it closes the activity.
        if (!showingSeasons && seasonItems.size() > 0){
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(seasonsAdapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else
            finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up button follows the same rule as the back key.
        if (!showingSeasons && seasonItems.size() > 0){
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(seasonsAdapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else
            finish();
        return super.onSupportNavigateUp();
    }















}
