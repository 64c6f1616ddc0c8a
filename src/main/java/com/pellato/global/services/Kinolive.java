/*
 * Screen that loads a show page over HTTP, finds a video link in its HTML and either starts the
 * player at once or fetches a JSON playlist and shows it as a list of seasons or episodes.
 * onCreate resets the shared static state, derives the storage key from the page URL and calls
 * loadMainPage, either directly or after a one-time notice. loadMainPage may hand a path to
 * loadPlaylist, which calls showEpisodes for a flat playlist or loadSeasons for a nested one. The
 * single list click listener then reads the static fields to pick a season or launch an episode.
 * Back and Up navigation swap the list back to the seasons.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.ads5.AdManager;
import app.movies2.PlayerLauncher;
import app.settings.AppThemePrefs;
import app.settings.KinoliveAlertPrefs;
import app.settings.PlaybackPositions;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.ui.adapters.SeasonsAdapter;

import android.app.AlertDialog;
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

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Источник kinolive: список сезонов и серий.
 */

public class Kinolive extends AppCompatActivity {
    /**
     * Default page address; onCreate overwrites it with the "u" intent extra. Because it is
     * static, a value set by one instance stays until the next onCreate replaces it.
     */
    public static String pageUrl = "http://kino-live12.site.http.s71.wbprx.com/715732596-masha-i-medved-mashiny-pesenki-4-sezon.html";
    public ListView mListView;
    public String videoTitle = "TEST";
    public static String showTitle = "TEST";
    /**
     * sourceKey is set in onCreate to "kl2_" plus the numeric prefix of the page name. It keys
     * watch history and player positions, and it is the base of each per-episode player key.
     */
    public String sourceKey, lastPosition = "0";
    /**
     * Counts player returns in onActivityResult and wraps after 2, so the interstitial is tried on
     * every third return.
     */
    public int resultStep;

    //Для поиска сезонов
    public static JSONArray playlist;
    /**
     * One-based season number as text. It is "1" until a season is picked, then index + 1. It
     * appears in history keys, episode titles and the M3U name.
     */
    public static String season;
    public static String episodeNumber;
    /**
     * True while the list shows seasons. The click listener, Back/Up and the options menu read it
     * to decide what a tap or key means.
     */
    public static boolean showingSeasons;
    /**
     * Set only by showEpisodes, for a flat playlist. The click listener checks it before
     * showingSeasons, so a flat list always takes the first branch.
     */
    public static boolean episodesLoaded;
    public static ArrayList<String> episodeFiles;
    /**
     * Zero-based index of the last picked season, read from and written to ShowsSavedStore. When
     * non-null, loadSeasons reopens that season automatically.
     */
    public static Integer savedSeason;
    public static String savedTitle;
    public static ArrayList<String> episodeItems;
    public static ArrayList<String> seasonTitles;
    public static String origin;
    public static String storageKey;

    public static String fxId, seasonKey;

    /**
     * This and the other static accessors below each read or assign one field; the setters return
     * the value they stored. The click listener reaches the shared state through them.
     */
    public static JSONArray setPlaylist(JSONArray jsonArray) {
        playlist = jsonArray;
        return jsonArray;
    }

    /**
     * Builds the season list from each top-level playlist entry's "comment" and shows it. Any
     * failure, such as a missing "comment", ends in the blocked-video notice.
     */
    public final void loadSeasons() {
        try {
            String s;
            seasonTitles = new ArrayList<>();

            for (int i = 0; i < playlist.length(); i++) {
                s = playlist.getJSONObject(i).getString("comment");

                // Both spellings become " - Сезон", so "2 Сезон" and "2 сезон" both show as "2 -
                // Сезон".
                s = s.replace(" Сезон", " - Сезон");
                s = s.replace(" сезон", " - Сезон");

                seasonTitles.add(s);
            }

            // showingSeasons must be true before the simulated click below, so that the listener
            // takes its season branch.
            showingSeasons = true;
            setTitle(getString(R.string.mw_choos_season));

            SeasonsAdapter adapter = new SeasonsAdapter(Kinolive.this, seasonTitles);

            mListView.setAdapter(adapter);
            // Reopens the saved season only when the preference is on. The season branch of the
            // listener never reads the clicked view, so a null from findViewWithTag does not
            // matter there.
            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) && (savedSeason != null)) {
                mListView.performItemClick(mListView.findViewWithTag(mListView.getAdapter().getItem(savedSeason)), savedSeason, mListView.getAdapter().getItemId(savedSeason));
            }

        } catch (Exception ex) {
            DialogHelper.ToastHelper.showVideoBlockedNotice(Kinolive.this);
        }
    }

    public static String getSavedTitle() {
        return savedTitle;
    }

    public static JSONArray getPlaylist() {
        return playlist;
    }

    public static Integer getSavedSeason() {
        return savedSeason;
    }

    public static String getOrigin() {
        return origin;
    }

    public static String getSeasonKey() {
        return seasonKey;
    }

    public static String setSeasonKey(String key) {
        seasonKey = key;
        return key;
    }

    public static boolean isEpisodesLoaded() {
        return episodesLoaded;
    }

    public static String getSourceKey(Kinolive activity) {
        return activity.sourceKey;
    }

    public static ArrayList setEpisodeFiles(ArrayList files) {
        episodeFiles = files;
        return files;
    }

    public static String getShowTitle() {
        return showTitle;
    }

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static String getFxId() {
        return fxId;
    }

    public static String getSeason() {
        return season;
    }

    public static String setSeason(String s) {
        season = s;
        return s;
    }

    public static String getStorageKey() {
        return storageKey;
    }

    public static Integer setSavedSeason(Integer index) {
        savedSeason = index;
        return savedSeason;
    }

    public static boolean isShowingSeasons() {
        return showingSeasons;
    }

    public static boolean setShowingSeasons(boolean b) {
        showingSeasons = b;
        return b;
    }

    public static String setEpisodeNumber(String s) {
        episodeNumber = s;
        return s;
    }

    public static void callLoadSeasons(Kinolive activity) {
        activity.loadSeasons();
    }

    public static void callShowEpisodes(Kinolive activity) {
        activity.showEpisodes();
    }

    public static ArrayList getEpisodeFiles() {
        return episodeFiles;
    }

    public static ListView getEpisodeListView(Kinolive activity) {
        return activity.mListView;
    }

    public static ArrayList getEpisodeItems() {
        return episodeItems;
    }

    public static ArrayList setEpisodeItems(ArrayList items) {
        episodeItems = items;
        return items;
    }

    public static void callLoadPlaylist(Kinolive activity, String url) {
        activity.loadPlaylist(url);
    }

    public static void callLoadMainPage(Kinolive activity) {
        activity.loadMainPage();
    }

    public static String getVideoTitle(Kinolive activity) {
        return activity.videoTitle;
    }

    /**
     * Used when the playlist is flat. It copies each entry's "file" into episodeFiles in list
     * order, so a tapped row index maps directly to its file. Each "comment" becomes a title.
     */
    public final void showEpisodes() {
        try {
            String s;
            ArrayList<String> titles = new ArrayList<>();
            episodeFiles = new ArrayList<>();

            for (int i = 0; i < playlist.length(); i++) {
                //get Files (to data)
                episodeFiles.add(playlist.getJSONObject(i).getString("file"));


                //get Episodes (to items)
                s = playlist.getJSONObject(i).getString("comment");
                s = s.replace(" Серия", " - Серия");
                s = s.replace(" серия", " - Серия");

                // History is keyed by sourceKey, season and the zero-based row index, the same key
                // the click listener saves. A previously launched episode therefore gets the
                // eye-string prefix.
                if (PlaybackPositions.SeasonHistory.hasSeason(sourceKey, season, Integer.toString(i))) {
                    s = getString(R.string.eye) + s;
                }

                titles.add(s);
            }

            // Setting both flags makes later taps use the listener's flat-episode branch and makes
            // Back/Up finish, because seasonTitles stays empty.
            episodesLoaded = true;
            showingSeasons = false;
            setTitle(getString(R.string.mw_choose_episode));
            SeasonsAdapter adapter = new SeasonsAdapter(Kinolive.this, titles);
            mListView.setAdapter(adapter);

        } catch (Exception ex) {
            DialogHelper.ToastHelper.showVideoBlockedNotice(Kinolive.this);
        }
    }

    /**
     * Writes the current episodeFiles as a named playlist. Any exception is swallowed, so a
     * failure gives no feedback.
     */
    public final void generateM3u() {
        try {
            String comment;
            String file;
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> mirrors = new ArrayList<>();

            for (int i = 0; i < episodeFiles.size(); i++) {
                // With showTitle "Show", season "2" and three files, the titles are "Show (2x1)",
                // "Show (2x2)", "Show (2x3)" and the playlist name is "2 - Сезон (Kinolive)".
                comment = String.format("%s (%sx%d)", showTitle, season, i + 1);
                file = episodeFiles.get(i);
                titles.add(comment);
                mirrors.add(file);
            }

            Library.savePlaylist(mirrors, titles, showTitle, String.format("%s - Сезон (Kinolive)", season), this);

        } catch (Exception ignored) {
        }
    }

    //Загрузка плеера
    public final void loadPlaylist(String url) {
        // The caller passes only a path; it is appended to a fixed scheme and host to form the
        // request URL.
        DialogHelper.toggleDialog(getBaseContext(), true);
        url = String.format("http://k37n.live2.pw%s", url);

        // OkHttp calls back on a worker thread, so both callbacks post their UI work, including
        // hiding the progress dialog, through runOnUiThread.
        NetworkClients.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Kinolive.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(getBaseContext(), false);
                        DialogHelper.ToastHelper.showVideoBlockedNotice(Kinolive.this);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Kinolive.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String stringBody;
                        DialogHelper.toggleDialog(getBaseContext(), false);
                        try {
                            stringBody = response.body().string();

                            JSONObject data = new JSONObject(stringBody);

                            // If the first entry has "file", the playlist is treated as flat
                            // episodes; otherwise it is a list of seasons with nested playlists.
                            // An empty array makes getJSONObject(0) throw, which leads to the
                            // notice.
                            playlist = data.getJSONArray("playlist");

                            //episodes (simple case)
                            if (getPlaylist().getJSONObject(0).has("file")) {
                                callShowEpisodes(Kinolive.this);
                            }

                            //seasons
                            else {
                                callLoadSeasons(Kinolive.this);
                            }

                        } catch (Exception ex) {
                            DialogHelper.ToastHelper.showVideoBlockedNotice(Kinolive.this);
                        }
                    }
                });
            }
        });
    }

    //Start
    public final void loadMainPage() {
        // Entry point for the network flow. The page HTML is tested for three markers in a fixed
        // order, and the first match decides the path; no match shows the notice.
        DialogHelper.toggleDialog(this, true);
        NetworkClients.getClient().newCall(new Request.Builder().url(pageUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Kinolive.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(getBaseContext(), false);
                        DialogHelper.ToastHelper.showVideoBlockedNotice(Kinolive.this);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Kinolive.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String stringBody, file;
                        DialogHelper.toggleDialog(getBaseContext(), false);
                        try {
                            stringBody = response.body().string();

                            // A database error page stops the screen: the dialog's button calls
                            // finish, and no link is searched for.
                            if (stringBody.contains("<title>MySQL Fatal Error</title>")) {
                                new AlertDialog.Builder(Kinolive.this)
                                        .setMessage("Сайт kinolive лежит, ошибка MySQL. Тут пока нечего парсить!")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }

                            //Player.js Plugin. HD
                            else if (stringBody.contains("playerjs.html?file=")) {
                                String findHd = "playerjs.html?file=";
                                // 19 is the length of "playerjs.html?file=", so the substring
                                // starts right after the marker; change both together.
                                int findHdLength = 19;

                                stringBody = stringBody.substring(stringBody.indexOf(findHd) + findHdLength);
                                // The link runs up to the next double quote. With no quote left,
                                // indexOf returns -1, substring throws, and the catch shows the
                                // notice.
                                file = stringBody.substring(0, stringBody.indexOf("\""));
                                file = file.trim();

                                // These placeholder tokens are replaced in the same order wherever
                                // a link reaches the player.
                                file = file.replace("{v2}", "fhd");
                                file = file.replace("{v5}", "ms4");
                                file = file.replace("{v1}", "hd");

                                // HLS
                                if (file.endsWith("m3u8")) {
                                    PlayerLauncher.reportWatched(Kinolive.this, getFxId(), getSeasonKey(), getEpisodeNumber(), getOrigin());
                                    VideoLauncher.launch(Kinolive.this, file, getVideoTitle(Kinolive.this), null,
                                            getSourceKey(Kinolive.this), null,null,null);
                                } else {
                                    // A link that does not end in "m3u8" is taken as a playlist
                                    // path and goes through loadPlaylist to the season or episode
                                    // list.
                                    callLoadPlaylist(Kinolive.this, file);
                                }
                            }

                            // Main File, HQ
                            else if (stringBody.contains("&amp;file=")) {
                                String findHq = "&amp;file=";
                                // 10 is the length of "&amp;file=", so the substring below starts
                                // right after the marker; change both together.
                                int findHqLength = 10;

                                stringBody = stringBody.substring(stringBody.indexOf(findHq) + findHqLength);
                                // Unlike the player.js branch, this link is passed to the player
                                // without placeholder replacement.
                                file = stringBody.substring(0, stringBody.indexOf("\""));
                                file = file.trim();

                                PlayerLauncher.reportWatched(Kinolive.this, getFxId(), getSeasonKey(), getEpisodeNumber(), getOrigin());
                                VideoLauncher.launch(Kinolive.this, file, getVideoTitle(Kinolive.this), null,
                                        getSourceKey(Kinolive.this),null,null,null);
                            }


                            //Не то
                            else {
                                DialogHelper.ToastHelper.showVideoBlockedNotice(Kinolive.this);
                            }
                        } catch (Exception ex) {
                            DialogHelper.ToastHelper.showVideoBlockedNotice(Kinolive.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The player result is handed over with sourceKey as its view key before the ad logic
        // runs.
        super.onActivityResult(requestCode, resultCode, data);
        String viewkey = sourceKey;
        VideoLauncher.handleResult(requestCode, resultCode, data, viewkey);

        // A list was shown (seasons or flat episodes), so the user is expected to stay and pick
        // again. The ad is therefore rationed, and the screen is not finished.
        if (!seasonTitles.isEmpty() | episodesLoaded) {

            // Trace: returns one, two and three see steps 0, 1 and 2, and only the first shows an
            // ad; step then wraps to 0, so the fourth return shows one again.
            if (resultStep == 0) {
                AdManager.showInterstitialOrFinish(this, false);
            }

            if (resultStep == 2) {
                resultStep = 0;
            } else {
                resultStep++;
            }

        } else {
            // With no list, the player was started straight from the page, so true is passed for
            // the direct-launch case.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // From an episode list of a season, Back rebuilds the adapter from the kept seasonTitles
        // instead of leaving. In every other case it finishes.
        if (!seasonTitles.isEmpty() & !showingSeasons) {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinolive.this, seasonTitles);
            mListView.setAdapter(adapter);
            setTitle(R.string.mw_choos_season);
            showingSeasons = true;
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to apply to the inflated
        // layout. A value that matches none of the three keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinolive);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_kl);

        if (getIntent().hasExtra("u")) {
            pageUrl = getIntent().getStringExtra("u");
            // The title extra is stored both in the static showTitle, used in episode titles, and
            // in videoTitle, used for direct launches and the subtitle.
            showTitle = videoTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(videoTitle);
        } else {
            finish();
        }

        // Statics outlive the activity, so each one is reset here; otherwise a previous show's
        // season, files or flags would leak into this one.
        episodesLoaded = false;
        resultStep = 0;

        //сезоны
        season = "1";
        savedSeason = null;
        savedTitle = null;
        // Optional id passed on to PlayerLauncher.reportWatched together with seasonKey,
        // episodeNumber and origin.
        fxId = getIntent().hasExtra("fxid") ? getIntent().getExtras().getString("fxid") : null;
        seasonKey = null;
        episodeNumber = null;
        origin = null;

        episodeFiles = new ArrayList<String>();
        episodeItems = new ArrayList<String>();
        showingSeasons = false;
        seasonTitles = new ArrayList<String>();

        mListView = findViewById(R.id.kinolive_list_view);
        // One listener serves three list states, checked in order: flat episodes, seasons, then
        // episodes of a picked season. Any exception inside is swallowed.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {

                try {
                    String file, title;

                    // Flat case: the episode number is i + 1, and the title has no season part,
                    // e.g. "Show (3)" for row 2.
                    if (isEpisodesLoaded()) {
                        setEpisodeNumber(Integer.toString(i + 1));
                        file = (String) getEpisodeFiles().get(i);
                        title = String.format("%s (%d)", getShowTitle(), i + 1);

                        ArrayList<String> titles = new ArrayList<String>();
                        ArrayList<Uri> mirrors = new ArrayList<Uri>();
                        String titleNext;
                        String fileNext;

                        //Удобства с сохранением позиции плейлиста
                        for (int d = i; d < getEpisodeFiles().size(); d++) {
                            // The queue starts at the tapped row: with five files and i = 2 it
                            // holds episodes 3, 4 and 5, so the player can continue to the next
                            // episodes.
                            titleNext = String.format("%s (%d)", getShowTitle(), d + 1);
                            fileNext = (String) getEpisodeFiles().get(d);
                            fileNext = fileNext.replace("{v2}", "fhd");
                            fileNext = fileNext.replace("{v5}", "ms4");
                            fileNext = fileNext.replace("{v1}", "hd");
                            titles.add(titleNext);
                            mirrors.add(Uri.parse(fileNext));
                        }

                        // The titles and URIs are converted to parallel arrays; index k of each
                        // describes the same queued episode.
                        String[] subtitles = titles.toArray(new String[titles.size()]);
                        Uri[] videos = mirrors.toArray(new Uri[mirrors.size()]);

                        //отметка просмотренной серии
                        if (!PlaybackPositions.SeasonHistory.hasSeason(getSourceKey(Kinolive.this), getSeason(), Integer.toString(i))) {
                            // The mark is saved under the zero-based row, matching the check in
                            // showEpisodes and in the season branch, so the eye prefix appears the
                            // next time the list is built.
                            PlaybackPositions.SeasonHistory.saveSeason(getSourceKey(Kinolive.this), getSeason(), Integer.toString(i));
                        }

                        //Change image icon
                        ImageView icon = (ImageView) v.findViewById(R.id.seasons_pointer_icon);

                        // Only the tapped row's icon is changed at once; other rows show marks
                        // when the list is rebuilt.
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            icon.setImageResource(R.drawable.episode_played);
                        } else {
                            icon.setImageResource(R.drawable.episode_played_white);
                        }


                        file = file.replace("{v2}", "fhd");
                        file = file.replace("{v5}", "ms4");
                        file = file.replace("{v1}", "hd");

                        PlayerLauncher.reportWatched(Kinolive.this, getFxId(), getSeasonKey(), getEpisodeNumber(), getOrigin());
                        // The per-episode key adds season and zero-based index to sourceKey; e.g.
                        // "kl2_123" with season "2" and row 4 gives "kl2_123s2e4".
                        VideoLauncher.launch(Kinolive.this, file, title, videos, (getSourceKey(Kinolive.this) + "s" + getSeason() + "e" + i ), subtitles,null,null);

                    } else if (isShowingSeasons()) {
                        // The zero-based index is saved persistently before season is set to i +
                        // 1, so a stored 0 means season "1".
                        setSavedSeason(i);
                        ShowsSavedStore.saveShowData(getStorageKey(), getSavedTitle(), Integer.toString(getSavedSeason()));
                        setSeason(Integer.toString(i+1));
                        setSeasonKey(getSeason());

                        // Each season entry holds its own nested "playlist"; its "file" values
                        // replace episodeFiles in row order.
                        JSONArray seasons = getPlaylist().getJSONObject(i).getJSONArray("playlist");
                        setEpisodeFiles(new ArrayList<String>());
                        setEpisodeItems(new ArrayList<String>());
                        String seasonItemTitle;
                        String seasonItemFile;
                        JSONObject listTitle;

                        for (int d = 0; d < seasons.length(); d++) {
                            seasonItemTitle = seasons.getJSONObject(d).getString("comment");
                            if (PlaybackPositions.SeasonHistory.hasSeason(getSourceKey(Kinolive.this),getSeason(),Integer.toString(d))) {
                                seasonItemTitle = getString(R.string.eye) + seasonItemTitle;
                            }
                            seasonItemFile = seasons.getJSONObject(d).getString("file");
                            // Rows here are passed to the adapter as serialized JSON objects, with
                            // the title and a season subtitle, not as the plain strings used by
                            // loadSeasons and showEpisodes.
                            listTitle = new JSONObject()
                                    .put("title", seasonItemTitle)
                                    .put("folder", false)
                                    .put("subtitle", getSeason() + " - Сезон");
                            getEpisodeFiles().add(seasonItemFile);
                            getEpisodeItems().add(listTitle.toString());
                        }

                        // episodesLoaded stays false, so the next tap falls through to the final
                        // branch, which adds the season to titles.
                        setShowingSeasons(false);
                        setTitle(getString(R.string.mw_choose_episode));

                        //Change ListView
                        SeasonsAdapter adapter = new SeasonsAdapter(Kinolive.this, getEpisodeItems());
                        getEpisodeListView(Kinolive.this).setAdapter(adapter);
                    } else {

                        // This branch mirrors the flat one but adds the season to titles, e.g.
                        // "Show (2x5)" for row 4 of season "2".
                        setEpisodeNumber(Integer.toString(i + 1));
                        file = (String) getEpisodeFiles().get(i);
                        title = String.format("%s (%sx%d)", getShowTitle(), getSeason(), i + 1);

                        ArrayList<String> titles = new ArrayList<String>();
                        ArrayList<Uri> mirrors = new ArrayList<Uri>();
                        String titleNext;
                        String fileNext;

                        //Удобства с сохранением позиции плейлиста
                        for (int d = i; d < getEpisodeFiles().size(); d++) {
                            titleNext = String.format("%s (%sx%d)", getShowTitle(), getSeason(), d + 1);
                            fileNext = (String) getEpisodeFiles().get(d);
                            // Placeholders are replaced for every queued file here, as in the flat
                            // branch above.
                            fileNext = fileNext.replace("{v2}", "fhd");
                            fileNext = fileNext.replace("{v5}", "ms4");
                            fileNext = fileNext.replace("{v1}", "hd");

                            titles.add(titleNext);
                            mirrors.add(Uri.parse(fileNext));
                        }

                        String[] subtitles = titles.toArray(new String[titles.size()]);
                        Uri[] videos = mirrors.toArray(new Uri[mirrors.size()]);

                        //отметка просмотренной серии
                        if (!PlaybackPositions.SeasonHistory.hasSeason(getSourceKey(Kinolive.this), getSeason(), Integer.toString(i))) {
                            PlaybackPositions.SeasonHistory.saveSeason(getSourceKey(Kinolive.this), getSeason(), Integer.toString(i));
                        }

                        //Change image icon
                        ImageView icon = (ImageView) v.findViewById(R.id.seasons_pointer_icon);

                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            icon.setImageResource(R.drawable.episode_played);
                        } else {
                            icon.setImageResource(R.drawable.episode_played_white);
                        }
                        file = file.replace("{v2}", "fhd");
                        file = file.replace("{v5}", "ms4");
                        file = file.replace("{v1}", "hd");

                        PlayerLauncher.reportWatched(Kinolive.this, getFxId(), getSeasonKey(), getEpisodeNumber(), getOrigin());
                        // Same launch as the flat branch: watched report first, then the player
                        // with the queue from the tapped row onward.
                        VideoLauncher.launch(Kinolive.this, file, title, videos, (getSourceKey(Kinolive.this) + "s" + getSeason() + "e" + i ), subtitles,null,null);
                    }

                } catch (Exception e) {
                }
            }
        });

        // Starts empty so code that reads the playlist before any response sees a valid,
        // zero-length array.
        playlist = new JSONArray();

        // For a page name such as ".../12345-some-name.html" the key becomes "kl2_12345". A name
        // without "-" makes indexOf return -1, and substring then throws.
        int nameIndex = pageUrl.lastIndexOf("/");
        String viewKey = pageUrl.substring(nameIndex + 1);
        viewKey = viewKey.substring(0, viewKey.indexOf("-"));

        viewKey = String.format("kl2_%s", viewKey);
        sourceKey = viewKey;
        storageKey = sourceKey;

        // The saved season index and title are restored here so that loadSeasons can reopen that
        // season once the list arrives.
        if (ShowsSavedStore.hasShowSaved(viewKey)) {
            savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
            savedTitle = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
        }

        // On first use the notice is shown and loading waits until it is dismissed. The flag is
        // stored right away, so the notice appears only once.
        if (!KinoliveAlertPrefs.getKinoliveAlert(this)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.zombie_alert_title)
                    .content(R.string.zombie_alert_msg)
                    .positiveText(R.string.understand)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            callLoadMainPage(Kinolive.this);
                        }
                    })
                    .show();
            KinoliveAlertPrefs.setKinoliveAlert(this, true);
        } else {
            loadMainPage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Clearing sets savedSeason to null, so loadSeasons stops reopening a season until the
        // user picks one again.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(storageKey);
            savedTitle = null;
            savedSeason = null;

            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        }

        else if (id == R.id.clear_checks) {
            //Remove all marks (show or episodes)
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // After confirmation, every watched mark stored under this show's
                            // sourceKey is removed; rows already on screen keep their marks until
                            // the list is rebuilt.
                            PlaybackPositions.SeasonHistory.removeSeasons(Kinolive.getSourceKey(Kinolive.this));
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }

        else if (id == R.id.gen_m3u) generateM3u();

        else if (id == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "http://kino-live2.org/");
        }

        // Every handled item still falls through to super, so the Home/Up id also reaches
        // onSupportNavigateUp.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // M3U export is offered only while an episode list is shown, because it reads episodeFiles
        // and season.
        boolean isShowingSeasons = showingSeasons;
        MenuItem generateM3U = menu.findItem(R.id.gen_m3u);
        if (!isShowingSeasons) {
            generateM3U.setVisible(true);
        } else {
            generateM3U.setVisible(false);
        }
        return true;
    }

    @Override
    public void onStart() {
        // The banner load is requested before super.onStart.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same rule as onBackPressed: an episode list inside a season goes back to the seasons;
        // otherwise the screen finishes.
        if ( !seasonTitles.isEmpty() & !showingSeasons) {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinolive.this, seasonTitles);
            mListView.setAdapter(adapter);
            setTitle(R.string.mw_choos_season);
            showingSeasons = true;
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
