/*
 * Activity that fetches a series page and lets the user pick voice, then season, then episode,
 * then hands a stream URL to the player. loadSource downloads the page; if it embeds a JSON list
 * of voices, a dialog picks one, its seasons fill seasonsData and seasonItems, and the list shows
 * seasons, otherwise loadVideoSources fetches a single manifest and launches playback at a chosen
 * quality. The list click handler set in onCreate switches on showingSeasons: a season click
 * builds that season's episode rows, an episode click starts the player with the rest of the
 * season as a queue. Back, Up and the options menu read the same flag. Static fields hold the
 * current selection and the saved season and voice; onCreate resets them, and network callbacks
 * touch views only through runOnUiThread.
 */
package com.pellato.global.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import app.ui.adapters.SeasonsAdapter;
import app.ads5.AdManager;
import app.domain.TrailerOpener;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.movies2.PlayerLauncher;
import app.settings.AppThemePrefs;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.PlaybackPositions.SeasonHistory;
import app.pellato.json.RegexUtils;

import java.io.IOException;
import java.util.ArrayList;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Tortuga extends AppCompatActivity {
    /**
     * Page URL taken from the "u" intent extra; also the source of the storage key built in
     * onCreate.
     */
    public String sourceUrl;
    public String showTitle;
    /**
     * ShowsSavedStore key, "tt_" plus the last path segment of sourceUrl; static, so it is
     * assigned through the instance in onCreate but shared by all instances.
     */
    public static String savedKey;
    /**
     * Same value as savedKey; used for SeasonHistory watched marks and passed to VideoLauncher
     * when playing a single file.
     */
    public String watchKey;
    public static String savedTitle;
    /**
     * Zero-based index into seasonsData of the season whose episodes are listed; set on each
     * season click.
     */
    public int currentSeasonIndex;
    /**
     * Season position restored from ShowsSavedStore; null means none is stored, which turns off
     * the automatic season click in loadSource.
     */
    public static Integer savedSeasonIndex;
    /**
     * True while the list shows seasons, false while it shows episodes; the click handler, back,
     * Up, the ad cadence and the playlist menu item all branch on it.
     */
    public boolean showingSeasons;
    /**
     * The chosen voice's "folder" array: each element has a "title" and its own "folder" of
     * episodes, each with "title" and "file".
     */
    public JSONArray seasonsData;
    public ListView listView;
    /**
     * Season rows as JSON strings for SeasonsAdapter; stays empty on the single-file path, so back
     * and Up then close the activity.
     */
    public ArrayList<String> seasonItems;
    /**
     * Counts returns from the player outside the season list, cycling through 0, 1 and 2 to space
     * out interstitials.
     */
    public int resultCount;
    /**
     * Selection reported to PlayerLauncher.reportWatched before each launch; reset to null in
     * onCreate.
     */
    public static String selectedVoice;
    public static String fxId;
    public static String selectedSeason;
    public static String selectedEpisode;

    /**
     * Downloads the page at sourceUrl and branches on its content; the progress dialog shown first
     * is hidden in both callbacks.
     */
    public final void loadSource() {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(sourceUrl).header("referer", "https://kinoukr.com/").build()
        ).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                // OkHttp calls back on a worker thread, so dialog, toast and finish are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Tortuga.this, false);
                        Toast.makeText(Tortuga.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(final okhttp3.Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(Tortuga.this, false);
                            // The body is read inside the posted runnable, so the read happens on
                            // the UI thread.
                            String responseText = response.body().string();
                            // A JSON array of voices is embedded as file:'[...]'; otherwise a single file URL is given
                            if (responseText.contains("file:'[")) {
                                // The text after file:' up to the next single quote is taken as
                                // the JSON array; for file:'[{"title":"A","folder":[]}]' the
                                // parsed text is [{"title":"A","folder":[]}], so a single quote
                                // inside the JSON would cut it short.
                                String filePart = responseText.substring(responseText.indexOf("file:'"));
                                filePart = filePart.substring("file:'".length());

                                filePart = filePart.substring(0, filePart.indexOf("'"));

                                final JSONArray array = new JSONArray(filePart);

                                ArrayList<String> voices = new ArrayList<>();


                                // Voice titles are added in array order, so the dialog position
                                // passed to onSelection indexes the same array entry read below.
                                for (int i = 0; i < array.length(); i++) {
                                    voices.add(array.getJSONObject(i).getString("title"));
                                }

                                new MaterialDialog.Builder(Tortuga.this)
                                        .title(R.string.mw_choose_voice)
                                        .items(voices)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                try {
                                                    // The voice name becomes savedTitle, which the
                                                    // season click stores with the season position under
                                                    // savedKey.
                                                    setSelectedVoice(text.toString());

                                                    setSavedTitle(getSelectedVoice());

                                                    setSeasonsData(Tortuga.this, array.getJSONObject(position).getJSONArray("folder"));
                                                    setSeasonItems(Tortuga.this, new ArrayList<String>());
                                                    // One row per season; the subtitle is the episode
                                                    // count of that season's "folder", so a season of 10
                                                    // episodes gets a subtitle starting with "10".
                                                    for (int i = 0; i < getSeasonsData(Tortuga.this).length(); i++) {
                                                        getSeasonItems(Tortuga.this).add(new JSONObject()
                                                                .put("title", getSeasonsData(Tortuga.this).getJSONObject(i).getString("title"))
                                                                .put("subtitle", getSeasonsData(Tortuga.this).getJSONObject(i).getJSONArray("folder").length() + " СЕРИЙ")
                                                                .put("folder", true)
                                                                .toString());
                                                    }
                                                    // The flag is set before the adapter so that the
                                                    // next click, real or simulated, goes through the
                                                    // season branch.
                                                    setShowingSeasons(Tortuga.this, true);
                                                    setTitle(R.string.mw_choos_season);

                                                    SeasonsAdapter adapter = new SeasonsAdapter(
                                                            Tortuga.this,
                                                            getSeasonItems(Tortuga.this)
                                                    );

                                                    getListView(Tortuga.this).setAdapter(adapter);


                                                    // When restoring is enabled and a season position
                                                    // was saved, a click is simulated at that position,
                                                    // which runs the season branch and opens its episode
                                                    // list; a saved index beyond the adapter's range
                                                    // throws and the catch ends the selection there.
                                                    if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Tortuga.this) & getSavedSeasonIndex() != null) {
                                                        getListView(Tortuga.this).performItemClick(
                                                                getListView(Tortuga.this).findViewWithTag(
                                                                        getListView(Tortuga.this).getAdapter().getItem(getSavedSeasonIndex())), getSavedSeasonIndex(),
                                                                getListView(Tortuga.this).getAdapter().getItemId(getSavedSeasonIndex()));
                                                    }

                                                } catch (Exception e) {

                                                }
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                // Dismissing the voice dialog without a choice
                                                // closes the activity.
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // No voice list: the first double-quoted file:"..." value is
                                // taken, so for file:"a/b/master.m3u8" the captured path is
                                // a/b/master.m3u8, and it is loaded as a manifest.
                                String videoPath = RegexUtils.findFirstGroup(responseText, "file:\"([^\"]+)\"");
                                loadVideoSources(videoPath);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the current season as a playlist; the menu only shows this item in episode mode, after
     * a season click has set currentSeasonIndex.
     */
    public final void generateM3u() {
        try {
            JSONArray array = seasonsData.getJSONObject(currentSeasonIndex).getJSONArray("folder");
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();
            int i = 0;
            while (i < array.length()) {
                // Season and episode are shown one-based: show "X" with currentSeasonIndex 1 and i
                // 0 gives "X (2x1)".
                titles.add(String.format("%s (%dx%d)", showTitle, currentSeasonIndex + 1, i + 1));
                urls.add(array.getJSONObject(i).getString("file"));
                i++;
            }
            Library.savePlaylist(urls, titles, showTitle, String.format("%s - Сезон (Tortuga)", currentSeasonIndex + 1), this);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the manifest at url and offers only the qualities whose directory names occur in its
     * text, each pointing at a sibling index.m3u8.
     */
    public final void loadVideoSources(final String url) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(url).build()
        ).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Tortuga.this, false);
                        Toast.makeText(Tortuga.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        DialogHelper.toggleDialog(Tortuga.this, false);

                        try {
                            String data = response.body().string();
                            // Removes the last path segment to get the directory, so
                            // a/b/master.m3u8 gives a/b/ and the 720 entry becomes
                            // a/b/720/index.m3u8; String.replace removes every occurrence of that
                            // segment text.
                            String basePath = url.replace(Uri.parse(url).getLastPathSegment(), "");
                            final ArrayList<String> qualities = new ArrayList<>();
                            final ArrayList<String> urls = new ArrayList<>();
                            // Checks run from lowest to highest, so qualities and urls stay
                            // parallel and ascending, and their last entry is the best quality
                            // found.
                            if (data.contains("/360/")) {
                                qualities.add(getString(R.string._360p));
                                urls.add(basePath + "360/index.m3u8");
                            }
                            if (data.contains("/480/")) {
                                qualities.add(getString(R.string._480p));
                                urls.add(basePath + "480/index.m3u8");
                            }
                            if (data.contains("/720/")) {
                                qualities.add(getString(R.string._720p));
                                urls.add(basePath + "720/index.m3u8");
                            }
                            if (data.contains("/1080/")) {
                                qualities.add(getString(R.string._1080p));
                                urls.add(basePath + "1080/index.m3u8");
                            }

                            // Setting "0" asks the user; "1" takes the second entry found, or the
                            // only one if just one was found; any other value takes the highest.
                            if (QualityPrefs.getQuality(Tortuga.this).equals("0")) {
                                new MaterialDialog.Builder(Tortuga.this)
                                        .title(R.string.mw_choose_quality)
                                        .items(qualities)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                // The selection is reported before the player
                                                // starts, with the season, episode and voice
                                                // currently held in the static fields.
                                                PlayerLauncher.reportWatched(Tortuga.this, getFxId(), getSelectedSeason(), getSelectedEpisode(), getSelectedVoice());
                                                VideoLauncher.launch(Tortuga.this, urls.get(which), getShowTitle(Tortuga.this), null, getWatchKey(Tortuga.this), null, null, null);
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
                                if (QualityPrefs.getQuality(Tortuga.this).equals("1")) {
                                    PlayerLauncher.reportWatched(Tortuga.this, getFxId(), getSelectedSeason(), getSelectedEpisode(), getSelectedVoice());
                                    // Math.min keeps the index in range: with 360, 480 and 720
                                    // found it picks 480 at index 1; with only 720 it picks index
                                    // min(1, 0) = 0; with nothing found the index is -1 and get
                                    // throws.
                                    VideoLauncher.launch(Tortuga.this, urls.get(Math.min(1, urls.size() - 1)), getShowTitle(Tortuga.this), null, getWatchKey(Tortuga.this), null, null, null);
                                } else {
                                    PlayerLauncher.reportWatched(Tortuga.this, getFxId(), getSelectedSeason(), getSelectedEpisode(), getSelectedVoice());
                                    // Any other setting takes the highest quality found.
                                    VideoLauncher.launch(Tortuga.this, urls.get(urls.size() - 1), getShowTitle(Tortuga.this), null, getWatchKey(Tortuga.this), null, null, null);
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Static entry point that runs loadVideoSources on the given activity.
     */
    public static void requestVideoSources(Tortuga tortuga, String url) {
        tortuga.loadVideoSources(url);
    }

    /**
     * The static setters below store their argument and return it unchanged.
     */
    public static String setSelectedEpisode(String selectedEpisode) {
        Tortuga.selectedEpisode = selectedEpisode;
        return selectedEpisode;
    }

    public static String setSelectedVoice(String selectedVoice) {
        Tortuga.selectedVoice = selectedVoice;
        return selectedVoice;
    }

    public static String getSelectedEpisode() {
        return selectedEpisode;
    }

    public static String getSelectedVoice() {
        return selectedVoice;
    }

    public static String getFxId() {
        return fxId;
    }

    public static String setSelectedSeason(String selectedSeason) {
        Tortuga.selectedSeason = selectedSeason;
        return selectedSeason;
    }

    public static String getSelectedSeason() {
        return selectedSeason;
    }

    public static String setSavedTitle(String savedTitle) {
        Tortuga.savedTitle = savedTitle;
        return savedTitle;
    }

    public static Integer setSavedSeasonIndex(Integer savedSeasonIndex) {
        Tortuga.savedSeasonIndex = savedSeasonIndex;
        return savedSeasonIndex;
    }

    public static String getStorageKey() {
        return savedKey;
    }

    public static Integer getSavedSeasonIndex() {
        return savedSeasonIndex;
    }

    public static String getSavedTitle() {
        return savedTitle;
    }

    public static ArrayList<String> getSeasonItems(Tortuga tortuga) {
        return tortuga.seasonItems;
    }

    public static ArrayList<String> setSeasonItems(Tortuga tortuga, ArrayList<String> items) {
        tortuga.seasonItems = items;
        return items;
    }

    public static int setCurrentSeasonIndex(Tortuga tortuga, int index) {
        tortuga.currentSeasonIndex = index;
        return index;
    }

    public static boolean setShowingSeasons(Tortuga tortuga, boolean showing) {
        tortuga.showingSeasons = showing;
        return showing;
    }

    public static boolean isShowingSeasons(Tortuga tortuga) {
        return tortuga.showingSeasons;
    }

    public static JSONArray setSeasonsData(Tortuga tortuga, JSONArray seasonsData) {
        tortuga.seasonsData = seasonsData;
        return seasonsData;
    }

    public static int getCurrentSeasonIndex(Tortuga tortuga) {
        return tortuga.currentSeasonIndex;
    }

    public static JSONArray getSeasonsData(Tortuga tortuga) {
        return tortuga.seasonsData;
    }

    public static ListView getListView(Tortuga tortuga) {
        return tortuga.listView;
    }

    public static String getShowTitle(Tortuga tortuga) {
        return tortuga.showTitle;
    }

    public static String getWatchKey(Tortuga tortuga) {
        return tortuga.watchKey;
    }

    /**
     * Forwards the player result to VideoLauncher with watchKey before deciding whether to show an
     * interstitial.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, this.watchKey);
        // Outside the season list, the ad is only shown on every third return from the player
        if (isShowingSeasons(this)) {
            AdManager.showInterstitialOrFinish(this, true);
        } else if (this.resultCount == 0) {
            AdManager.showInterstitialOrFinish(this, false);
            this.resultCount++;
        } else if (this.resultCount == 2) {
            this.resultCount = 0;
        } else {
            this.resultCount++;
        }
    }

    /**
     * In episode mode with seasons loaded, back rebuilds the season list instead of leaving;
     * otherwise it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!showingSeasons && seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
            return;
        }
        finish();
    }

    /**
     * Applies the theme, resets the shared selection, builds the storage key, starts loading and
     * installs the two-mode list click handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Themes are chosen before super.onCreate so they apply to the inflated layout: "White" or
        // "Dark" anywhere in the setting, or exactly "Black" ignoring case; any other value keeps
        // the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        String s;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tortuga);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_tortuga));
        // Static fields outlive the activity instance, so values from an earlier show are cleared
        // before this show's saved data is read.
        savedSeasonIndex = null;
        savedTitle = null;
        seasonItems = new ArrayList();
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        selectedSeason = null;
        selectedEpisode = null;
        selectedVoice = null;
        this.resultCount = 0;
        this.showingSeasons = true;
        // Without the "u" extra nothing is loaded and the list stays empty.
        if (getIntent().hasExtra("u")) {
            this.sourceUrl = getIntent().getStringExtra("u");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("tt_");
            // A source path ending in /serial/123 gives the key "tt_123".
            stringBuilder.append(Uri.parse(this.sourceUrl).getLastPathSegment());
            s = stringBuilder.toString();
            this.savedKey = s;
            this.watchKey = s;
            if (ShowsSavedStore.hasShowSaved(this.savedKey)) {
                // The stored map keeps the season position as a string under "s" and the voice
                // title under "t".
                savedSeasonIndex = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(this.savedKey).get("s"));
                savedTitle = ShowsSavedStore.getShowTranslationSeason(this.savedKey).get("t");
            }
            this.showTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(this.showTitle);
            // Loading starts before listView is assigned below; the callbacks are posted to the UI
            // thread and cannot run until onCreate returns, so listView is set by then.
            loadSource();
        }
        this.listView = findViewById(R.id.tortuga_list_view);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    StringBuilder stringBuilder;
                    String title;
                    if (Tortuga.isShowingSeasons(Tortuga.this)) {
                        // Each season click stores its position together with the chosen voice
                        // title, so the next visit can reopen this season.
                        Tortuga.setSavedSeasonIndex(position);
                        ShowsSavedStore.saveShowData(Tortuga.getStorageKey(), Tortuga.getSavedTitle(), Integer.toString(Tortuga.getSavedSeasonIndex().intValue()));
                        Tortuga.setCurrentSeasonIndex(Tortuga.this, position);
                        // selectedSeason is one-based for reporting, while currentSeasonIndex
                        // stays zero-based for indexing and watched marks.
                        Tortuga.setSelectedSeason(String.valueOf(Tortuga.getCurrentSeasonIndex(Tortuga.this) + 1));
                        JSONArray array = Tortuga.getSeasonsData(Tortuga.this).getJSONObject(position).getJSONArray("folder");
                        ArrayList<String> items = new ArrayList();
                        int i = 0;
                        while (true) {
                            int episodeIndex = i;
                            if (episodeIndex < array.length()) {
                                title = array.getJSONObject(episodeIndex).getString("title");
                                // Watched marks are keyed by zero-based season and episode
                                // indices; a watched episode's title gets the eye text and a space
                                // in front.
                                if (SeasonHistory.hasSeason(Tortuga.getWatchKey(Tortuga.this), String.valueOf(Tortuga.getCurrentSeasonIndex(Tortuga.this)), String.valueOf(episodeIndex))) {
                                    stringBuilder = new StringBuilder();
                                    stringBuilder.append(getResources().getString(R.string.eye));
                                    stringBuilder.append(" ");
                                    stringBuilder.append(title);
                                    title = stringBuilder.toString();
                                }
                                items.add(new JSONObject().put("title", title).put("folder", false).toString());
                                i = episodeIndex + 1;
                            } else {
                                // The mode switches to episodes only after every row is built,
                                // then the loop leaves through return.
                                Tortuga.setShowingSeasons(Tortuga.this, false);
                                setTitle(R.string.mw_choose_episode);
                                Tortuga.getListView(Tortuga.this).setAdapter(new SeasonsAdapter(Tortuga.this, items));
                                return;
                            }
                        }
                    }
                    // selectedEpisode is one-based, so position 0 reports as "1".
                    Tortuga.setSelectedEpisode(Integer.toString(position + 1));
                    JSONArray episodes = Tortuga.getSeasonsData(Tortuga.this).getJSONObject(Tortuga.getCurrentSeasonIndex(Tortuga.this)).getJSONArray("folder");
                    ArrayList<String> titles = new ArrayList();
                    ArrayList<Uri> urls = new ArrayList();
                    // The queue runs from the clicked episode to the end of the season: clicking
                    // position 3 in a 10-episode season gives 7 entries, the first being the
                    // clicked one.
                    for (int i = position; i < episodes.length(); i++) {
                        titles.add(String.format("%s (%dx%d)", new Object[]{Tortuga.getShowTitle(Tortuga.this), Integer.valueOf(Tortuga.getCurrentSeasonIndex(Tortuga.this) + 1), Integer.valueOf(i + 1)}));
                        urls.add(Uri.parse(episodes.getJSONObject(i).getString("file")));
                    }
                    String[] titleArray = titles.toArray(new String[titles.size()]);
                    Uri[] uriArray = urls.toArray(new Uri[urls.size()]);
                    // The episode is marked watched before launch, so a rebuilt episode list shows
                    // it with the eye prefix.
                    boolean isWatched = SeasonHistory.hasSeason(Tortuga.getWatchKey(Tortuga.this), String.valueOf(Tortuga.getCurrentSeasonIndex(Tortuga.this)), String.valueOf(position));
                    if (!isWatched) {
                        SeasonHistory.saveSeason(Tortuga.getWatchKey(Tortuga.this), String.valueOf(Tortuga.getCurrentSeasonIndex(Tortuga.this)), String.valueOf(position));
                    }
                    // The clicked row's icon is updated at once, since the adapter is not rebuilt
                    // here.
                    ImageView icon = view.findViewById(R.id.seasons_pointer_icon);
                    if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                        icon.setImageResource(R.drawable.episode_played);
                    } else {
                        icon.setImageResource(R.drawable.episode_played_white);
                    }
                    PlayerLauncher.reportWatched(Tortuga.this, Tortuga.getFxId(), Tortuga.getSelectedSeason(), Tortuga.getSelectedEpisode(), Tortuga.getSelectedVoice());
                    // Playback starts at the first queue entry, with the full title and URI arrays
                    // passed as the queue.
                    VideoLauncher.launch(Tortuga.this, uriArray[0].toString(), titleArray[0], uriArray, "0", titleArray, null, null);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    /**
     * Handles the menu: clearing saved season data, clearing watched marks after confirmation,
     * saving the season playlist, or opening the service site.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.clear_data) {
            // Removes the stored entry and clears the static copies, so the automatic season click
            // in loadSource is not triggered afterwards.
            ShowsSavedStore.removeShowSaved(this.savedKey);
            savedTitle = null;
            savedSeasonIndex = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            // Runs only on the positive button and removes every watched mark
                            // stored under watchKey.
                            SeasonHistory.removeSeasons(Tortuga.getWatchKey(Tortuga.this));
                            Toast.makeText(Tortuga.this.getBaseContext(), Tortuga.this.getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (id == R.id.gen_m3u) {
            generateM3u();
        } else if (id == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "http://tortuga.wtf/");
        }
        // Every item, handled or not, is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The playlist item is visible only in episode mode, because generateM3u reads the season
     * chosen by the last season click.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean finalFullSeason = isShowingSeasons(this);
        MenuItem fullSeason = menu.findItem(R.id.gen_m3u);
        if (!finalFullSeason) {
            fullSeason.setVisible(true);
        } else {
            fullSeason.setVisible(false);
        }
        return true;
    }

    @Override
    public void onStart() {
        // Requests the banner ad before the superclass start.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    /**
     * Same navigation as back: episode mode with seasons loaded returns to the season list,
     * otherwise the activity closes; the superclass result is returned in both cases.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!this.showingSeasons && this.seasonItems.size() > 0) {
            this.listView.setAdapter(new SeasonsAdapter(this, this.seasonItems));
            this.showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }else {
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
