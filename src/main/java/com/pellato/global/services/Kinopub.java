/*
 * Shows one catalogue item from the remote video API and either plays it directly or lets the user
 * drill down from a season list into an episode list. onCreate reads the item id and title from
 * the intent, resets shared static state and calls loadItem. The HTTP callback in loadItem then
 * fills the season list or starts the player for a single video. One list view serves both levels,
 * and showingSeasons tells the click listener, back handling and the up button which level is on
 * screen. Each launch goes to the player and comes back through onActivityResult, which passes the
 * result on and paces interstitial ads.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

import app.settings.AppThemePrefs;
import app.settings.KpubAccessTokenPrefs;
import app.settings.KpubApiUser;
import app.settings.PlaybackPositions;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import app.ads5.AdManager;

import app.ui.adapters.SeasonsAdapter;

import app.movies2.PlayerLauncher;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

/**
 * Activity whose list rows are JSON strings with title, subtitle and folder keys, drawn by
 * SeasonsAdapter at both the season and the episode level.
 */
public class Kinopub extends AppCompatActivity {

    /**
     * Default item id; onCreate replaces it with the "u" extra and finishes the activity when that
     * extra is absent.
     */
    public String itemId = "24398";
    public String itemTitle;
    /**
     * Holds one row per season, built in loadItem. It stays empty for a single video, which is how
     * onActivityResult, onBackPressed and onSupportNavigateUp tell a series from a movie.
     */
    public ArrayList<String> seasonTitles;
    /**
     * Parallel to episodeTitles: entry j holds the hls4 stream of episode j of the selected
     * season, so the two lists are always rebuilt together.
     */
    public ArrayList<Uri> episodeUris;
    public ArrayList<String> episodeTitles;
    public ListView listView;
    /**
     * True while season rows are shown and false while episode rows (or nothing) are shown; the
     * click listener branches on it.
     */
    public boolean showingSeasons;
    /**
     * Raw seasons array from the response. Season clicks index it by list position, so its order
     * matches seasonTitles.
     */
    public JSONArray seasons;
    /**
     * These static fields are shared by every instance of this activity; onCreate resets them so a
     * new item does not inherit the previous item's selection.
     */
    public static String savedDataKey;
    /**
     * Zero-based index of the last opened season. onCreate restores it from the saved store, and
     * loadItem uses it to reopen that season automatically.
     */
    public static Integer savedSeason;
    public static String savedSeasonKey;
    /**
     * One-based season and episode numbers as strings, taken from row positions rather than the
     * JSON number fields, and passed to PlayerLauncher.reportWatched.
     */
    public static String selectedSeasonNumber;
    public static String selectedEpisodeNumber;
    public static String fxId;
    public static String pendingSelection;
    /**
     * Zero-based index of the season whose episodes are shown; it is part of the watch-mark keys
     * and the player key.
     */
    public int selectedSeasonIndex;
    // Counts returns from the player; the interstitial is shown on every third one
    public int playbackStep;

    /**
     * Fetches the item with the stored access token as a bearer header. A progress dialog is shown
     * here and hidden in either callback.
     */
    public final void loadItem() {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url("https://api.service-kp.com/v1/items/" + itemId + "?exclude_info=1")
                .header("Authorization", "Bearer " + KpubAccessTokenPrefs.getKpubAccessToken(this))
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // OkHttp runs its callbacks off the main thread, so every view change,
                        // toast and finish call is posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("FAILER", e.getMessage() + " / ");
                                DialogHelper.toggleDialog(Kinopub.this, false);
                                Toast.makeText(Kinopub.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Kinopub.this, false);
                                try {
                                    String stringResponse = response.body().string();
                                    // The body can be read only once. Any parse error or missing
                                    // key lands in the catch below, which closes the activity.
                                    JSONObject item = new JSONObject(stringResponse).getJSONObject("item");
                                    if (item.has("seasons")) {
                                        seasons = item.getJSONArray("seasons");
                                        seasonTitles = new ArrayList<>();
                                        for (int i = 0; i < seasons.length(); i++) {
                                            // A season whose number is 2 and which has 10 episodes
                                            // becomes a row titled "2 - Сезон" with subtitle "10
                                            // СЕРИЙ" and folder set to true.
                                            String seasonTitle = (new JSONObject()).put("title", String.format("%d - Сезон", seasons.getJSONObject(i).getInt("number")))
                                                    .put("subtitle", String.format("%d СЕРИЙ", seasons.getJSONObject(i).getJSONArray("episodes").length()))
                                                    .put("folder", true)
                                                    .toString();
                                            seasonTitles.add(seasonTitle);
                                        }
                                        showingSeasons = true;
                                        SeasonsAdapter adapter = new SeasonsAdapter(Kinopub.this, seasonTitles);
                                        listView.setAdapter(adapter);
                                        setTitle(R.string.mw_choos_season);
                                        // When remembering positions is enabled and a season was
                                        // saved, the click listener fires for that row, so its
                                        // episode list opens without user input.
                                        if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Kinopub.this) & (Kinopub.savedSeason == null ? false : true)) {
                                            listView.performItemClick(
                                                    listView.findViewWithTag(listView.getAdapter().getItem(Kinopub.savedSeason)),
                                                    (int) Kinopub.savedSeason,
                                                    listView.getAdapter().getItemId(Kinopub.savedSeason)
                                            );
                                        }
                                    } else if (item.has("videos")){
                                        // For a single video only the first file of the first
                                        // video is used; its url object holds one entry per stream
                                        // type.
                                        JSONObject streamUrl = item.getJSONArray("videos").getJSONObject(0).getJSONArray("files").getJSONObject(0).getJSONObject("url");
                                        String videoFileUri;
                                        // The hls4 stream is preferred, otherwise the http entry
                                        // is used; getString throws into the catch when neither
                                        // exists.
                                        if (streamUrl.has("hls4")) {
                                            videoFileUri = streamUrl.getString("hls4");
                                            PlayerLauncher.reportWatched(Kinopub.this, fxId, Kinopub.selectedSeasonNumber, Kinopub.selectedEpisodeNumber, Kinopub.pendingSelection);
                                            VideoLauncher.launch(Kinopub.this, videoFileUri, itemTitle, null, "kpub_" + itemId, null, null, null);
                                        } else {
                                            videoFileUri = streamUrl.getString("http");
                                            PlayerLauncher.reportWatched(Kinopub.this, fxId, Kinopub.selectedSeasonNumber, Kinopub.selectedEpisodeNumber, Kinopub.pendingSelection);
                                            VideoLauncher.launch(Kinopub.this, videoFileUri, itemTitle,null, "kpub_" + itemId, null, null, null);
                                        }
                                    } else {
                                        // Items with neither seasons nor videos can't be shown, so
                                        // the activity closes.
                                        Toast.makeText(Kinopub.this, "Данный тип контента не поддерживается!", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    Log.e("EXXXX", e.getMessage() + " / ");
                                    Toast.makeText(Kinopub.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Runs when the player returns. VideoLauncher.handleResult gets the result together with the
     * item id before any ad logic runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, itemId);
        if (!seasonTitles.isEmpty()) {
            // For a series the counter cycles through 0, 1 and 2. The first, fourth and seventh
            // returns find it at 0 and get the ad; the others only move it on.
            if (playbackStep == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                playbackStep++;
            } else if (playbackStep == 2) {
                playbackStep = 0;
            } else {
                playbackStep++;
            }
        } else {
            // A single video passes true instead of false on every return.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    /**
     * The theme is set before super.onCreate so the inflated layout uses it. A theme value that
     * matches none of the three checks keeps the activity's declared theme.
     */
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
        setContentView(R.layout.activity_kinopub);

        setTitle(R.string.video_from_kp);
        seasons = new JSONArray();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Users without API access leave at once.
        if (!KpubApiUser.getKpubApiUser(this)) {
            finish();
        }

        if (getIntent().hasExtra("u")) {
            itemId = getIntent().getStringExtra("u");
            itemTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(itemTitle);
        } else {
            finish();
        }

        // The saved season is read under the "kpub_" prefixed key. The store keeps it as a string
        // under "s", which is parsed here into an index.
        savedSeason = null;
        savedSeasonKey = null;
        savedDataKey = "kpub_" + itemId;
        if (ShowsSavedStore.hasShowSaved(Kinopub.savedDataKey)) {
            savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(Kinopub.savedDataKey).get("s"));
        }

        // Counters and selections start fresh for each item, since the static fields may still
        // hold values from an earlier one.
        playbackStep = 0;
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        selectedSeasonNumber = null;
        selectedEpisodeNumber = null;
        pendingSelection = null;
        seasonTitles = new ArrayList<>();
        episodeUris = new ArrayList<>();
        episodeTitles = new ArrayList<>();
        showingSeasons = false;

        listView = (ListView) findViewById(R.id.kinopub_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // First level: a season row replaces the list with that season's episodes and
                    // stores the season index in the saved store.
                    if (showingSeasons) {
                        selectedSeasonNumber = String.valueOf(i + 1);
                        savedSeason = i;
                        ShowsSavedStore.saveShowData(savedDataKey, savedSeasonKey, Integer.toString(savedSeason));
                        selectedSeasonIndex = i;
                        JSONArray currentEpisodes = seasons.getJSONObject(i).getJSONArray("episodes");
                        ArrayList<String> episodes = new ArrayList<>();
                        episodeTitles = new ArrayList<>();
                        episodeUris = new ArrayList<>();
                        for (int j = 0; j < currentEpisodes.length(); j++) {
                            // Episode labels use the episode's own number field. The label of an
                            // episode already marked watched in this season gets the eye string in
                            // front.
                            String episodeTitle = String.format(Locale.getDefault(), "%d - Серия", currentEpisodes.getJSONObject(j).getInt("number"));
                            if (PlaybackPositions.SeasonHistory.hasSeason("kpub_" + itemId, String.valueOf(selectedSeasonIndex), Integer.toString(j))) {
                                episodeTitle = getString(R.string.eye) + episodeTitle;
                            }
                            episodeTitles.add(currentEpisodes.getJSONObject(j).getString("title"));
                            // Only the hls4 stream of each episode's first file is collected; if
                            // an episode lacks it, the exception is caught and the click has no
                            // effect.
                            episodeUris.add(Uri.parse(currentEpisodes.getJSONObject(j).getJSONArray("files").getJSONObject(0).getJSONObject("url").getString("hls4")));
                            String episodeTitle1 = (new JSONObject()).put("title", episodeTitle)
                                    .put("subtitle", currentEpisodes.getJSONObject(j).getString("title"))
                                    .put("folder", false)
                                    .toString();
                            episodes.add(episodeTitle1);
                        }
                        // Clearing the flag after the episode rows are built makes the next click
                        // take the episode branch.
                        showingSeasons = false;
                        SeasonsAdapter adapter = new SeasonsAdapter(Kinopub.this, episodes);
                        listView.setAdapter(adapter);
                        setTitle(R.string.mw_choose_episode);
                    } else {
                        selectedEpisodeNumber = String.valueOf(i + 1);
                        ArrayList<String> u = new ArrayList<>();
                        ArrayList<Uri> l_u = new ArrayList<>();
                        // Builds a playlist from the clicked episode to the end of the season.
                        // With 8 episodes and a click on position 5, the arrays hold episodes 5, 6
                        // and 7, and the first of them plays.
                        for (int j = i; j< episodeUris.size(); j++) {
                            u.add(episodeTitles.get(j));
                            l_u.add(episodeUris.get(j));
                        }
                        String[] t = u.toArray(new String[u.size()]);
                        Uri[] urls = l_u.toArray(new Uri[l_u.size()]);
                        // Marks the episode watched only once, under the same item, season and
                        // episode keys that the eye prefix checks.
                        if (!PlaybackPositions.SeasonHistory.hasSeason("kpub_" + itemId, String.valueOf(selectedSeasonIndex), Integer.toString(i)))
                            PlaybackPositions.SeasonHistory.saveSeason("kpub_" + itemId, String.valueOf(selectedSeasonIndex), Integer.toString(i));
                        // The tapped row's icon changes right away, before the player starts, so
                        // the mark is visible on return without rebuilding the list.
                        ImageView imageView = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            imageView.setImageResource(R.drawable.episode_played);
                        } else {
                            imageView.setImageResource(R.drawable.episode_played_white);
                        }
                        // The watch report is sent before the launch, with the season and episode
                        // numbers just set from row positions.
                        PlayerLauncher.reportWatched(Kinopub.this, fxId, Kinopub.selectedSeasonNumber, Kinopub.selectedEpisodeNumber, Kinopub.pendingSelection);
                        // The player key joins the item id, season index and episode position:
                        // item 24398, season index 1 and episode 3 give "24398s1e3".
                        VideoLauncher.launch(Kinopub.this, urls [0].toString(), t[0], urls,
                                String.format(Locale.getDefault(), "%ss%de%d", itemId, selectedSeasonIndex, i), t, null, null);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Loading starts only after the listener and state are ready, because the response may
        // auto-click the saved season.
        loadItem();
    }

    /**
     * From a series' episode list, up shows the season rows already built; otherwise the activity
     * closes. The superclass call still runs afterwards.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!seasonTitles.isEmpty() & !showingSeasons) {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinopub.this, seasonTitles);
            listView.setAdapter(adapter);
            setTitle(R.string.mw_choos_season);
            showingSeasons = true;
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Follows the same two-level rule as the up button, but without calling the superclass
     * handler.
     */
    @Override
    public void onBackPressed() {
        if (!seasonTitles.isEmpty() & !showingSeasons) {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinopub.this, seasonTitles);
            listView.setAdapter(adapter);
            setTitle(R.string.mw_choos_season);
            showingSeasons = true;
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Forgets the saved season for this item, both in the store and in the static fields, so
        // the next load does not reopen it.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(Kinopub.savedDataKey);
            savedSeasonKey = null;
            savedSeason = null;
            Toast.makeText(Kinopub.this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) { new MaterialDialog.Builder(Kinopub.this)
                .title(R.string.clear_checks)
                .content(getString(R.string.checks_remove_text))
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Runs only after the user confirms the dialog.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The watch marks are removed using the prefixed item key.
                        PlaybackPositions.SeasonHistory.removeSeasons("kpub_" + itemId);
                        Toast.makeText(Kinopub.this.getBaseContext(), Kinopub.this.getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                    }
                }).show();
        } else if (id == R.id.service_site) {
                    // Opens the service's website through the app-wide context rather than this
                    // activity.
                    TrailerOpener.openLink(App.getPellatoContext(), "https://kino.pub/");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner request starts before the superclass onStart runs.
     */
    @Override
    public void onStart() {
        AdManager.loadBannerAd(this);
        super.onStart();
    }
}
