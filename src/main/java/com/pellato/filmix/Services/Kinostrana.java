/*
 * Opens a video page whose address comes from the launching intent, pulls a player id and either a
 * playlist link or a single multi-quality file string out of its HTML, and lets the user go from
 * season to episode to quality before handing the chosen mp4 to the video launcher. onCreate
 * resets the per-title state, wires the list click handler and calls fetchFilmPage, which calls
 * loadPlaylist or showQualityDialog. loadPlaylist fills the one ListView with either seasons or a
 * flat episode list. Most state is held in static fields shared by every instance and kept between
 * launches, and viewMode and isShowingEpisodes decide what a row click, back and dialog cancel do.
 * The last chosen season and watched marks are stored under keys built from "ks_" plus the player
 * id.
 */
package com.pellato.filmix.Services;

import app.domain.FileNotFoundHandler;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.BigseeCookiesSettings;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import app.movies2.PlayerLauncher;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import okhttp3.Call;
import okhttp3.Callback;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

/**
 * Activity for one title; the static fields below are read and written from network callbacks and
 * click listeners through the static accessors.
 */
public class Kinostrana extends AppCompatActivity {

    /**
     * Zero-based season index, restored from ShowsSavedStore or set on a season click; while it is
     * non-null, loadPlaylist reopens that season automatically if the preference allows.
     */
    public static Integer savedSeason = null;
    /**
     * One-based season number as text, passed to reportWatched; a click on season index 1 stores
     * "2".
     */
    public static String  seasonNumber = null;
    public static String   episodeNumber = null;
    public static String   sourceTag = null;
    public static String  playerId = null;
    /**
     * Either "season" or "episode"; the row click handler branches on it.
     */
    public static String viewMode = "season";
    public static String  filmixId = null;
    public static String   filmId = null;
    /**
     * Key given to VideoLauncher for the launched video: "ks_<playerId>" after the page loads,
     * then a per-episode key once an episode is picked.
     */
    public static String   watchKey = null;
    public static String   pageUrl = "http://kinostrana.tv/series/dnevniki-vampira-serial-2009-the-vampire-diaries.html";
    public static String   defaultTitle = "Престиж";
    public static String   episodeTitle = null;
    public static String   storageKey = null;
    /**
     * Parsed playlist from loadPlaylist; in season mode each element holds a "folder" array of
     * episodes, otherwise each element is an episode with "title" and "file".
     */
    public static JSONArray jsonItems;
    /**
     * Season titles in display order, kept so back navigation can rebuild the season list without
     * refetching.
     */
    public ArrayList<String>   listItems;
    /**
     * Episode file strings, index-aligned with the rows of the episode list currently shown, so
     * row i plays fileUrls.get(i).
     */
    public ArrayList<String>    fileUrls;
    public ListView   kSListView;
    public MaterialDialog progressDialog;
    /**
     * True only while one season's episodes are listed; a flat playlist or single file leaves it
     * false, so back leaves the activity and cancelling the quality dialog finishes it.
     */
    public static boolean isShowingEpisodes = false;

    /**
     * Zero-based index of the season whose episodes are listed, used to build watch keys and
     * titles.
     */
    public static int currentSeason = 0;
    /**
     * Per-instance counter that spaces out interstitial ads while browsing episodes; it cycles 0,
     * 1, 2.
     */
    public int launchCount = 0;

    /**
     * Each static setter here stores its argument and returns the stored value.
     */
    public static String setWatchKey(String key) {
        watchKey = key;
        return watchKey;
    }

    public static String setEpisodeNumber(String number) {
        episodeNumber = number;
        return episodeNumber;
    }

    public static String getWatchKey() {
        return watchKey;
    }

    public static boolean isShowingEpisodes() {
        return isShowingEpisodes;
    }

    public static JSONArray setJsonItems(JSONArray items) {
        jsonItems = items;
        return jsonItems;
    }

    public static String getFilmId() {
        return filmId;
    }

    public static JSONArray getJsonItems() {
        return jsonItems;
    }

    public static String setViewMode(String mode) {
        viewMode = mode;
        return viewMode;
    }

    public static String getSeasonNumber() {
        return seasonNumber;
    }

    public static int getCurrentSeason() {
        return currentSeason;
    }

    public static int setCurrentSeason(int value) {
        currentSeason = value;
        return currentSeason;
    }

    public static Integer getSavedSeason() {
        return savedSeason;
    }

    public static String setStorageKey(String key) {
        storageKey = key;
        return storageKey;
    }

    public static String setSeasonNumber(String number) {
        seasonNumber = number;
        return seasonNumber;
    }

    public static String getStorageKey() {
        return storageKey;
    }

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static boolean setShowingEpisodes(boolean showing) {
        isShowingEpisodes = showing;
        return isShowingEpisodes;
    }

    public static String getPlayerId() {
        return playerId;
    }

    /**
     * Static wrappers over instance fields and methods take the activity explicitly, so the
     * anonymous callbacks reach them through the same accessor style as the static state.
     */
    public static ArrayList getFileUrls(Kinostrana activity) {
        return activity.fileUrls;
    }

    public static ArrayList setFileUrls(Kinostrana activity, ArrayList urls) {
        activity.fileUrls = urls;
        return activity.fileUrls;
    }

    public static Integer setSavedSeason(Integer season) {
        savedSeason = season;
        return savedSeason;
    }

    public static String setPlayerId(String id) {
        playerId = id;
        return playerId;
    }

    public static ListView getListView(Kinostrana activity) {
        return activity.kSListView;
    }

    public static String getViewMode() {
        return viewMode;
    }

    public static String getSourceTag() {
        return sourceTag;
    }

    public static ArrayList setListItems(Kinostrana activity, ArrayList value) {
        activity.listItems = value;
        return activity.listItems;
    }

    public static String getFilmixId() {
        return filmixId;
    }

    public static String getDefaultTitle() {
        return defaultTitle;
    }

    public static String getEpisodeTitle() {
        return episodeTitle;
    }

    public static String setEpisodeTitle(String title) {
        episodeTitle = title;
        return episodeTitle;
    }

    public static ArrayList getListItems(Kinostrana activity) {
        return activity.listItems;
    }

    public static void pickQualityFor(Kinostrana activity, String fileUrl) {
        activity.showQualityDialog(fileUrl);
    }

    public static void loadPlaylistFor(Kinostrana activity, String playlistUrl) {
        activity.loadPlaylist(playlistUrl);
    }

    /**
     * Downloads the page at pageUrl and decides on the main thread whether it holds a playlist or
     * a single file string; any failure ends in the file-not-found handler.
     */
    public final void fetchFilmPage() {

        // The stored cookie string is sent with the page request.
        Request request = new Request.Builder()
                .url(pageUrl)
                .header("Cookie", BigseeCookiesSettings.getBigseeCookies(this))
                .build();
        // enqueue runs the call asynchronously, so both callbacks arrive off the UI thread.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Posted to the UI thread because the handler shows UI and finishes the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileNotFoundHandler.showFileNotFoundAndFinish(Kinostrana.this);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Parsing also runs on the UI thread because its results drive dialogs and list
                // adapters.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String hhwpl = response.body().string();

                            if (hhwpl.contains("window.player_id = 'videoplayer")) {
                                // skip past the marker; the player id runs up to the next quote
                                String strPLID = hhwpl.substring(hhwpl.indexOf("window.player_id = 'videoplayer") + 31);
                                    // The id runs to the next single quote; with "window.player_id
                                    // = 'videoplayer123'" this stores "123".
                                    setPlayerId(strPLID.substring(0, strPLID.indexOf("'")));
                                    // Watch key and storage key both become "ks_123" for that
                                    // example; storageKey keeps this value while watchKey is later
                                    // replaced per episode.
                                    setWatchKey("ks_" + getPlayerId());
                                    setStorageKey(getWatchKey());
                                    // A saved entry stores the season index under "s" as text,
                                    // parsed back to the zero-based index used by the auto-open in
                                    // loadPlaylist.
                                    if (ShowsSavedStore.hasShowSaved(getStorageKey())) {
                                        setSavedSeason(Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(getStorageKey()).get("s")));
                                    }

                            }else {
                                FileNotFoundHandler.showFileNotFoundAndFinish(Kinostrana.this);
                            }

                            // "isPl:true" marks a playlist page; only then is the no-space form
                            // "filejs:'" searched, and 8 is that marker's length.
                            if (hhwpl.contains("isPl:true")) {
                                if (hhwpl.contains("filejs:'")) {

                                    String link_temp = hhwpl.substring(
                                            hhwpl.indexOf("filejs:'") + 8);
                                    // The playlist address ends at the next single quote.
                                    String plLink = link_temp.substring(0, link_temp.indexOf("'"));

                                    loadPlaylistFor(Kinostrana.this, plLink);

                                }
                            } else if (hhwpl.contains("filejs: '")) {
                                String link_temp = hhwpl.substring(
                                        hhwpl.indexOf("filejs: '") + 9);
                                String filLink = link_temp.substring(0, link_temp.indexOf("'"));

                                pickQualityFor(Kinostrana.this, filLink);

                            }
                        } catch (Exception e) {
                            FileNotFoundHandler.showFileNotFoundAndFinish(Kinostrana.this);
                        }

                    }
                });
            }
        });
    }

    /**
     * Splits a quality-tagged file string into labelled mp4 addresses and either asks the user or
     * picks one automatically according to QualityPrefs.
     */
    public final void showQualityDialog(String string) {
        // Dismisses the loading spinner shown since onCreate before any dialog or player appears.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        String temp;
        String fromTag;
        ArrayList<CharSequence> qualityNames = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();

        // For "[240]a/x.mp4,[720]a/y.mp4", the 240 block takes the text after the five-character
        // tag up to ".mp4", giving "a/x", and appends ".mp4" back; the 720 block yields "a/y.mp4".
        // A tag with no later ".mp4" makes substring throw.
        if (string.contains("[240]")) {
            fromTag = string.substring(string.indexOf("[240]"));
            temp = fromTag.substring(5, fromTag.indexOf(".mp4"));
            qualityNames.add("240p (Низкое)");
            urls.add(temp + ".mp4");

        }

        if (string.contains("[360]")) {
            fromTag = string.substring(string.indexOf("[360]"));
            temp = fromTag.substring(5, fromTag.indexOf(".mp4"));
            qualityNames.add("360p (Среднее)");
            urls.add(temp + ".mp4");

        }

        if (string.contains("[480]")) {
            fromTag = string.substring(string.indexOf("[480]"));
            temp = fromTag.substring(5, fromTag.indexOf(".mp4"));
            qualityNames.add("480p (Среднее)");
            urls.add(temp + ".mp4");

        }

        if (string.contains("[720]")) {
            fromTag = string.substring(string.indexOf("[720]"));
            temp = fromTag.substring(5, fromTag.indexOf(".mp4"));
            qualityNames.add("720p (Высокое)");
            urls.add(temp + ".mp4");

        }

        // The 1080 tag is six characters long, hence the offset of 6 instead of 5.
        if (string.contains("[1080]")) {
            fromTag = string.substring(string.indexOf("[1080]"));
            temp = fromTag.substring(6, fromTag.indexOf(".mp4"));
            qualityNames.add("1080p (Высокое)");
            urls.add(temp + ".mp4");

        }

        // If no known tag is found, nothing is launched and only the spinner has been dismissed.
        if (qualityNames.size() > 0) {
            // "0" asks the user, "1" takes the first entry and "2" the last; any other stored
            // value launches nothing.
            switch (QualityPrefs.getQuality(this)) {
                case "0":
                    new MaterialDialog.Builder(this)
                            .title(R.string.mw_choose_quality)
                            .items(qualityNames)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {

                                    // Dialog positions match the urls list because both lists are
                                    // filled together in the same tag order.
                                    String cUrl = urls.get(position);
                                    PlayerLauncher.reportWatched(
                                            Kinostrana.this,
                                            getFilmixId(),
                                            getSeasonNumber(),
                                            getEpisodeNumber(),
                                            getSourceTag());

                                    // The same watchKey is later passed to
                                    // VideoLauncher.handleResult in onActivityResult.
                                    VideoLauncher.launch(
                                            Kinostrana.this,
                                            cUrl,
                                            getEpisodeTitle(),
                                            null,
                                            getWatchKey(),
                                            null,
                                            null, null);}
                            })
                            .cancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInt) {
                                        // Cancelling while browsing a season's episodes keeps the
                                        // list open; in the single-file or flat playlist case it
                                        // closes the activity.
                                        if(!isShowingEpisodes()) {
                                            finish();
                                        }
                                    }
                                })
                            .show();
                    break;
                case "1":
                    // The tags are checked from 240 up, so index 0 is the lowest quality found;
                    // for the example above that is "a/x.mp4".
                    String lowestUrl = urls.get(0);
                    PlayerLauncher.reportWatched(this, filmixId, seasonNumber, episodeNumber, sourceTag);
                    VideoLauncher.launch(this, lowestUrl, episodeTitle, null, watchKey, null, null, null);
                    break;
                case "2":
                    // The last entry is the highest quality found, "a/y.mp4" in the example.
                    String highestUrl = urls.get(urls.size()-1);
                    PlayerLauncher.reportWatched(this, filmixId, seasonNumber, episodeNumber, sourceTag);
                    VideoLauncher.launch(this, highestUrl, episodeTitle, null, watchKey, null, null, null);
                    break;
            }
        }

    }

    /**
     * Called when the player returns; the result goes to VideoLauncher with the current watchKey,
     * then an interstitial may be shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, watchKey);
        if (isShowingEpisodes) {
            // While episodes are listed, the ad call runs only when the counter is 0: returns one,
            // two and three give counts 1, 2 and 0, so the fourth return shows an ad again, one
            // every third return.
            if (launchCount == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                launchCount++;
            }
            else if (launchCount == 2 ){
                launchCount = 0;
            } else {
                launchCount++;
            }
        } else {
            // Outside episode browsing the ad call is made on every return, with true as its
            // second argument.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    /**
     * Back from an episode list returns to the season list built from listItems instead of leaving
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (!isShowingEpisodes) {
            super.onBackPressed();
        } else {
            // Возвращаем список сезонов в списке если был нажат bback
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter adapter = new SeasonsAdapter(Kinostrana.this, listItems);
            kSListView.setAdapter(adapter);
            viewMode = "season";
            isShowingEpisodes = false;
        }
    }

    /**
     * Applies the stored theme before super.onCreate, resets the per-title static state, sets up
     * the list and starts fetchFilmPage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Themes containing "White" or "Dark", or exactly "Black" ignoring case, pick a style; any
        // other value leaves the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinostrana);

        // These statics survive from earlier launches, so they are cleared here; viewMode,
        // isShowingEpisodes, playerId and the keys are reassigned later during loading instead.
        savedSeason = null;
        currentSeason = 0;
        filmId = null;
        if (getIntent().hasExtra("fxid")) {
            filmixId = getIntent().getExtras().getString("fxid");
        } else {
            filmixId = null;
        }
        seasonNumber = null;
        episodeNumber = null;
        sourceTag = null;

        // Indeterminate spinner dismissed by showQualityDialog or by either loadPlaylist callback.
        progressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.video_from_kinostrana));

        listItems = new ArrayList<>();
        fileUrls = new ArrayList<>();

        kSListView = (ListView) findViewById(R.id.ks_list_view);

        // One handler serves both list modes, choosing by viewMode: a season row opens that
        // season's episodes and an episode row starts playback.
        kSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (getViewMode().equals("season")) {
                    // The zero-based index is both remembered and saved, while seasonNumber gets
                    // the one-based form; row 0 becomes season "1".
                    setSavedSeason(i);
                    setCurrentSeason(i);
                    setSeasonNumber(Integer.toString(i+1));
                    ShowsSavedStore.saveShowData(getStorageKey(), getFilmId(), Integer.toString(getSavedSeason()));
                    try{
                    // Built from the cached playlist, so no request is made; any JSON error is
                    // swallowed and the season list stays on screen.
                    JSONArray episodesJson = getJsonItems().getJSONObject(i).getJSONArray("folder");
                    ArrayList<String> episodes = new ArrayList<>();
                    // fileUrls is replaced before filling so its indices line up with the new
                    // episode rows.
                    setFileUrls(Kinostrana.this, new ArrayList<>());
                        for (int j = 0; j < episodesJson.length(); j++) {

                        String episode_temp = episodesJson.getJSONObject(j).getString("title").replace("<br/>", " - ");


                        try {
                            // Strips the markup: "<div class=a>Ep 1</div><div
                            // class=b>Sub</div></div>" loses its opening tags, the double close is
                            // dropped and the remaining close tag becomes the dot separator,
                            // giving "Ep 1・Sub".
                            String ns1 = episode_temp.replaceAll("<div .*?>", "");
                            String ns2 = ns1.replace("</div></div>", "");
                            String ns3 = ns2.replace("</div>", "・");

                            episode_temp = ns3;
                        } catch (Exception e) {
                        }



                        // Watched marks are keyed by "ks_" plus player id with zero-based season
                        // and episode indices; a marked episode gets the eye string in front.
                        if (PlaybackPositions.SeasonHistory.hasSeason(
                                "ks_" + getPlayerId(),
                                Integer.toString(i),
                                Integer.toString(j))) {
                            episode_temp = getResources().getString(R.string.eye) + " " + episode_temp;
                        }
                        episodes.add(episode_temp);
                        getFileUrls(Kinostrana.this).add(episodesJson.getJSONObject(j).getString("file"));


                    }

                    setTitle(R.string.mw_choose_episode);
                    SeasonsAdapter adapter = new SeasonsAdapter(Kinostrana.this, episodes);
                    getListView(Kinostrana.this).setAdapter(adapter);
                    setViewMode("episode");
                    // From here, back and cancel return to the season list instead of finishing.
                    setShowingEpisodes(true);
                    }catch (Exception e){}
                } else {
                    int episode = i + 1;
                    setEpisodeNumber(Integer.toString(episode));

                    // Season and episode parts are zero-based: player id 123, season index 1 and
                    // row 4 give "ks_123s1e4", while the title shows "(2x5)".
                    setWatchKey(String.format("ks_%ss%de%d", getPlayerId(), getCurrentSeason(), i));

                    setEpisodeTitle(String.format("%s (%dx%d)",
                            getDefaultTitle(),
                            getCurrentSeason() + 1,
                            episode));

                    // The episode is recorded as watched only once, using the same key format
                    // checked when the list is built.
                    if(!PlaybackPositions.SeasonHistory.hasSeason("ks_" + getPlayerId(), Integer.toString(getCurrentSeason()), Integer.toString(i))) {
                        PlaybackPositions.SeasonHistory.saveSeason("ks_" + getPlayerId(), Integer.toString(getCurrentSeason()), Integer.toString(i));
                    };
                    // The clicked row's icon is switched to the played image right away,
                    // white-themed or not, without rebuilding the list.
                    ImageView imageView  = (ImageView) view.findViewById(R.id.seasons_pointer_icon);

                    if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                        imageView.setImageResource(R.drawable.episode_played);
                    }else {
                        imageView.setImageResource(R.drawable.episode_played_white);
                    }
                    // The file string for row i is passed on for quality selection.
                    pickQualityFor(Kinostrana.this, (String) getFileUrls(Kinostrana.this).get(i));
                }
            }
        });

        // An optional title extra replaces the default and also becomes the title for a single
        // file.
        if (getIntent().hasExtra("t")) {
            defaultTitle = getIntent().getExtras().getString("t");
            episodeTitle = defaultTitle;
        }

        getSupportActionBar().setSubtitle(defaultTitle);

        // Without a "u" extra, pageUrl keeps its current static value.
        if (getIntent().hasExtra("u")) {
            pageUrl = getIntent().getExtras().getString("u");
        }

        // Called last so the list, listener and titles exist before any callback uses them.
        fetchFilmPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Removing the saved show data and nulling savedSeason stops the next playlist load from
        // reopening a season.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(storageKey);
            filmId = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        }

        // Clearing watched marks asks for confirmation first and removes every mark under this
        // player id.
        if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog reDialog, DialogAction dialAc) {
                            PlaybackPositions.SeasonHistory.removeSeasons("ks_" + getPlayerId());
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }


        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A banner ad is requested each time the activity becomes visible.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow mirrors onBackPressed and always reports the event as handled.
        if (!isShowingEpisodes) {
            super.onBackPressed();
        } else {
            // Возвращаем список сезонов в списке если был нажат bback
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter adapter = new SeasonsAdapter(Kinostrana.this, listItems);
            kSListView.setAdapter(adapter);
            viewMode = "season";
            isShowingEpisodes = false;
        }
        return true;
    }

    /**
     * Fetches the playlist JSON and shows either its seasons or, when it has no folders, its
     * episodes directly.
     */
    public final void loadPlaylist(String urPL) {

        Request request = new Request.Builder()
                .url(urPL)
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is dismissed in both callbacks, so an error dialog or the
                        // list appears without it.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        FileNotFoundHandler.showFileNotFoundAndFinish(Kinostrana.this);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            String hhwpl = response.body().string();

                            // The whole body must be a JSON array; anything else goes to the catch
                            // below.
                            setJsonItems(new JSONArray(hhwpl));


                            // Only the first element is checked: a "folder" key there means the
                            // list is treated as seasons; an empty array throws and ends in the
                            // error handler.
                            if (getJsonItems().getJSONObject(0).has("folder")) {
                                setListItems(Kinostrana.this, new ArrayList<String>());

                                for (int i = 0; getJsonItems().length() > i; ++i) {
                                    // Season titles may hold HTML, so they are rendered to plain
                                    // text.
                                    getListItems(Kinostrana.this).add(Html.fromHtml(getJsonItems().getJSONObject(i).getString("title")).toString());
                                }

                                setTitle(R.string.mw_choos_season);
                                SeasonsAdapter adapter = new SeasonsAdapter(Kinostrana.this, getListItems(Kinostrana.this));
                                getListView(Kinostrana.this).setAdapter(adapter);
                                setViewMode("season");
                                // Both sides are evaluated, but the right one is only a null
                                // check; with the preference on and a season saved, the matching
                                // row is clicked so its episode list opens directly.
                                if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Kinostrana.this) & getSavedSeason() != null) {
                                    getListView(Kinostrana.this).performItemClick(getListView(Kinostrana.this).findViewWithTag(getListView(Kinostrana.this).getAdapter().getItem(getSavedSeason())), getSavedSeason(), getListView(Kinostrana.this).getAdapter().getItemId(getSavedSeason()));
                                }


                            } else {
                                // A flat playlist is a single implicit season, so watched marks
                                // below use season "0".
                                ArrayList<String> episodes = new ArrayList<>();
                                setFileUrls(Kinostrana.this, new ArrayList<>());
                                for (int i = 0; i < getJsonItems().length(); i++) {
                                    String episode_temp = getJsonItems().getJSONObject(i).getString("title").replace("<br/>", " - ");

                                    try {
                                        String ns1 = episode_temp.replaceAll("<div .*?>", "");
                                        String ns2 = ns1.replace("</div></div>", "");
                                        // Same cleanup as the season path, but the leftover close
                                        // tags become " / ".
                                        String ns3 = ns2.replace("</div>", " / ");
                                        episode_temp = ns3;
                                    } catch (Exception e) {
                                    }

                                    if (PlaybackPositions.SeasonHistory.hasSeason(
                                            "ks_" + getPlayerId(),
                                            Integer.toString(0),
                                            Integer.toString(i))) {
                                        episode_temp = getResources().getString(R.string.eye) + " " + episode_temp;
                                    }
                                    episodes.add(episode_temp);
                                    getFileUrls(Kinostrana.this).add(getJsonItems().getJSONObject(i).getString("file"));
                                }
                                setTitle(R.string.mw_choose_episode);
                                SeasonsAdapter adapter = new SeasonsAdapter(Kinostrana.this, episodes);
                                getListView(Kinostrana.this).setAdapter(adapter);
                                setViewMode("episode");
                                // Left false so back leaves the activity and cancelling the
                                // quality dialog finishes it, as no season list exists to return
                                // to.
                                setShowingEpisodes(false);
                            }

                        } catch (Exception e) {
                            FileNotFoundHandler.showFileNotFoundAndFinish(Kinostrana.this);
                        }
                    }
                });

            }


        });

    }
}
