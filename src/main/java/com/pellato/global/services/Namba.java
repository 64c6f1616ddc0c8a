/*
 * Shows a chosen show's seasons and episodes, or a movie's voice variants, parsed from a page
 * whose URL comes in the intent, and starts playback. onCreate sets the theme, reads the "u", "t"
 * and "fxid" extras, restores any saved season and calls loadSeasons. That method cuts the JSON
 * array after the "file" key out of the raw page text. For a movie path it offers voice variants
 * and passes one to loadPlaylist, which picks a quality from an m3u8 listing; otherwise it fills
 * the season list. One click listener, switched by atTopLevel, either opens a season's episodes or
 * plays an episode. The static fields outlive the activity, so onCreate resets them.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.movies2.PlayerLauncher;
import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.ui.adapters.SeasonsAdapter;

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
import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Namba extends AppCompatActivity {
    /**
     * Zero-based season position read from ShowsSavedStore in onCreate; after the seasons load it
     * is replayed as a click so the same season opens again.
     */
    public static Integer savedSeason = null;
    public static String savedTitle = null;
    /**
     * Same value as playbackKey, e.g. "nmb_123" for a page path ending in "123"; used as the
     * ShowsSavedStore key.
     */
    public static String storageKey;
    public String playbackKey;
    /**
     * Passed to PlayerLauncher.reportWatched: fxId comes from the intent, seasonNumber is set when
     * a season is clicked and episodeNumber when an episode is clicked, both one-based; sourceName
     * is only ever set to null here.
     */
    public static String fxId, seasonNumber, episodeNumber, sourceName;
    public String showTitle, pageUrl;
    /**
     * Season objects, each with a "title" and a "folder" array of episode objects that carry
     * "title" and a relative "file" path.
     */
    public JSONArray seasons;
    /**
     * Zero-based index of the open season in seasons; also the season argument of the
     * SeasonHistory watched marks.
     */
    public int seasonIndex;
    /**
     * Season rows as JSON strings, kept so back and up can rebuild the season list without
     * reloading; stays empty on the movie path.
     */
    public ArrayList<String> listItems;
    /**
     * Counts returns from the player while on the episode list, cycling 0, 1, 2 so that only some
     * returns show an interstitial.
     */
    public int activityStep;
    /**
     * True while the season list is shown and on the movie path, false while an episode list is
     * shown; it drives the click listener, back, up, the menu and the ad logic.
     */
    public boolean atTopLevel;
    public ListView listView;


    public final void loadSeasons() {
        // Shows the progress dialog; both callbacks hide it again.
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(pageUrl)
                .build();
        // OkHttp runs the callbacks on its own thread, so each one moves to the UI thread before
        // touching views or dialogs.
        NetworkClients.createDefaultClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Namba.this, false);
                        Toast.makeText(Namba.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
                        // Without data there is nothing to show, so the screen closes.
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Namba.this, false);
                        try {
                            String res = response.body().string();
                            LongLog.logLong("RES", res);
                            String fileJson;
                            // A page whose URL path contains "movies" holds voice variants; any
                            // other path holds seasons.
                            if ( Uri.parse(pageUrl).getPath().contains("movies")){
                                // Adding 8 skips the 7-character marker plus one more character,
                                // so with one space after the colon, as in "file": [{...}], the
                                // cut starts at the opening bracket.
                                fileJson = res.substring(res.indexOf("\"file\":")+8);
                                // The cut ends at the first closing bracket, which the movie
                                // entries are assumed not to contain; a trailing comma is dropped
                                // and the bracket is added back so the text parses as an array.
                                fileJson = fileJson.substring(0, fileJson.indexOf("]")).trim();
                                if (fileJson.endsWith(",")) {
                                    fileJson = fileJson.substring(0, fileJson.length() - 1);
                                }
                                fileJson += "]";
                                final JSONArray json = new JSONArray(fileJson);
                                // Several variants open a choice dialog; a single one goes
                                // straight to its playlist; with none, getJSONObject(0) throws and
                                // the catch below logs it.
                                if (json.length()>1){
                                    ArrayList<String> titles = new ArrayList<>();
                                    for (int i = 0; i < json.length(); i++) {
                                        titles.add(json.getJSONObject(i).getString("title"));
                                    }
                                    new com.afollestad.materialdialogs.MaterialDialog.Builder(Namba.this)
                                            .title(R.string.mw_choose_voice)
                                            .items(titles)
                                            .itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(com.afollestad.materialdialogs.MaterialDialog materialDialog, View view, int i, CharSequence text) {
                                                    try {
                                                       // The chosen variant's "file" is a playlist path
                                                       // that loadPlaylist resolves and fetches.
                                                       loadPlaylist(json.getJSONObject(i).getString("file"));
                                                    } catch (JSONException e) {

                                                    }
                                                }
                                            }).cancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // Dismissing the voice choice leaves nothing to show,
                                            // so the activity closes.
                                            finish();
                                        }
                                    }).show();
                                } else {
                                    loadPlaylist(json.getJSONObject(0).getString("file"));
                                }

                            } else {
                                // Season entries hold inner "folder" arrays, so the cut stops at
                                // the first "]," rather than the first "]", so inner closing
                                // brackets not followed by a comma do not end it.
                                fileJson = res.substring(res.indexOf("\"file\":") + 8);
                                fileJson = fileJson.substring(0, fileJson.indexOf("],")).trim();
                                if (fileJson.endsWith(",")) {
                                    fileJson = fileJson.substring(0, fileJson.length() - 1);
                                    // Only when the cut ends with a comma, a comma followed by a
                                    // newline and a bracket at that exact indentation is merged
                                    // into "]", removing a trailing comma inside the text before
                                    // parsing.
                                    fileJson = fileJson.replace(",\n" +
                                            "              ]\n", "]");
                                }
                                fileJson += "]";

                                seasons = new JSONArray(fileJson);
                                listItems = new ArrayList<>();
                                for (int i = 0; i < seasons.length(); i++) {
                                    // Each row has the season title, a subtitle from its episode
                                    // count, e.g. a folder of 12 gives "12 СЕРИЙ", and folder true
                                    // so the adapter shows it as a folder row.
                                    listItems.add(
                                            new JSONObject().put("title", seasons.getJSONObject(i).getString("title"))
                                                    .put("subtitle", seasons.getJSONObject(i).getJSONArray("folder").length() + " СЕРИЙ")
                                                    .put("folder", true)
                                                    .toString()
                                    );
                                }
                                atTopLevel = true;
                                setTitle(R.string.mw_choos_season);
                                SeasonsAdapter adapter = new SeasonsAdapter(Namba.this, listItems);
                                listView.setAdapter(adapter);
                                // Replays a click on the saved position, which runs the listener's
                                // top-level branch and opens that season's episodes directly.
                                if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Namba.this) & savedSeason!=null){
                                    listView.performItemClick(
                                            listView.findViewWithTag(listView.getAdapter().getItem(savedSeason)),
                                            savedSeason,
                                            listView.getAdapter().getItemId(savedSeason));
                                }
                            }
                        } catch (Exception e) {
                            // Any cut or parse failure only logs; the dialog is already hidden and
                            // the list stays as it was.
                            LongLog.logLong("EXCAS", e.getMessage() + " / ");
                        }
                    }
                });
            }
        });
    }
    /**
     * Builds a playlist of every episode in the open season, with full URLs and titles such as
     * "Show (2x3)" for seasonIndex 1 and episode index 2, and hands both lists to
     * Library.savePlaylist.
     */
    public final void exportM3u() {
        try {
            JSONArray episodes = seasons.getJSONObject(seasonIndex).getJSONArray("folder");
            ArrayList<String> videoUrls = new ArrayList<>();
            ArrayList<String> videoTitles = new ArrayList<>();
            for (int index = 0; episodes.length() > index; index++) {
                String videoTitle = String.format("%s (%dx%d)", showTitle, seasonIndex + 1, index + 1);
                String videoUrl = "https://nm2.me" +episodes.getJSONObject(index).getString("file");

                videoUrls.add(videoUrl);
                videoTitles.add(videoTitle);
            }
            // Any failure, e.g. no season open yet, is swallowed, so the menu action then does
            // nothing.
            Library.savePlaylist(
                    videoUrls,
                    videoTitles,
                    showTitle,
                    String.format("%s - Сезон (Namba)", seasonIndex),
                    this
            );
        } catch (Exception e){}
    }

    /**
     * Fetches an m3u8 master listing, keeps the lines ending in a known quality suffix and
     * launches one of them by the quality preference.
     */
    public final void loadPlaylist(String url){
        // Every ".." in the path is replaced by the site's host, turning the relative paths in the
        // page data into absolute URLs.
        url = url.replace("..","https://nm2.me");
        Uri uri = Uri.parse(url);
        // Removes the last path segment so the variant file names in the listing can be appended,
        // e.g. ".../a/b/index.m3u8" becomes ".../a/b/".
        final String baseUrl = url.replace(uri.getLastPathSegment(),"");
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(url)
                .build();
        NetworkClients.createDefaultClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Namba.this, false);
                        Toast.makeText(Namba.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
            @Override
            public void onResponse(okhttp3.Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(Namba.this, false);
                            String plist = response.body().string();
                            // Variants are collected in listing order, not sorted by quality, with
                            // a matching label for each; lines without one of the four suffixes
                            // are ignored.
                            String[] lines = plist.split("\n");
                            ArrayList<String> urls = new ArrayList<>();
                            ArrayList<String> labels = new ArrayList<>();
                            for (String url : lines) {
                                if (url.endsWith("-360-.m3u8")){
                                    urls.add(baseUrl + url);
                                    labels.add(getString(R.string._360p));
                                }
                                if (url.endsWith("-480-.m3u8")){
                                    urls.add(baseUrl + url);
                                    labels.add(getString(R.string._480p));
                                }
                                if (url.endsWith("-720-.m3u8")){
                                    urls.add(baseUrl + url);
                                    labels.add(getString(R.string._720p));
                                }
                                if (url.endsWith("-1080-.m3u8")){
                                    urls.add(baseUrl + url);
                                    labels.add(getString(R.string._1080p));
                                }
                            }
                            // Preference "0" asks the user each time; "1" is handled below; any
                            // other value takes the last variant found.
                            if (QualityPrefs.getQuality(App.getPellatoContext()).equals("0")){
                                new com.afollestad.materialdialogs.MaterialDialog.Builder(Namba.this)
                                        .title(R.string.mw_choose_quality)
                                        .items(labels)
                                        .itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(com.afollestad.materialdialogs.MaterialDialog materialDialog, View view, int i, CharSequence text) {
                                                // The watch is reported before the player starts,
                                                // using the ids held in the static fields.
                                                PlayerLauncher.reportWatched(Namba.this, fxId, seasonNumber, episodeNumber, sourceName);
                                                // playbackKey is passed as the key under which
                                                // VideoLauncher keeps the playback position.
                                                VideoLauncher.launch(Namba.this, urls.get(i), showTitle, null, playbackKey,null, null, null);
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                // Dismissing the quality choice closes the activity.
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // Preference "1" takes the second variant found, or the only one
                                // if just one was found.
                                if (QualityPrefs.getQuality(App.getPellatoContext()).equals("1")) {
                                    PlayerLauncher.reportWatched(Namba.this, fxId, seasonNumber, episodeNumber, sourceName);
                                    VideoLauncher.launch(Namba.this, urls.get(Math.min(1, urls.size() - 1)), showTitle, null, playbackKey,null, null, null);

                                } else {
                                    PlayerLauncher.reportWatched(Namba.this, fxId, seasonNumber, episodeNumber, sourceName);
                                    // Takes the last variant in listing order; if no line matched,
                                    // get(-1) throws and the catch below drops it.
                                    VideoLauncher.launch(Namba.this, urls.get(urls.size()-1), showTitle, null, playbackKey,null, null, null);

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
     * Обработка результата запуска видео
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to VideoLauncher together with the same playbackKey used at launch.
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, playbackKey);

        // On the episode list, returns run step 0 → ad and 1, step 1 → 2, step 2 → 0, so the
        // first, fourth, seventh return show an interstitial and the others do not.
        if (!atTopLevel) {
            if (activityStep == 0) {
                AdManager.showInterstitialOrFinish(Namba.this, false);
                activityStep++;
            } else if (activityStep == 2 ) {
                activityStep = 0;
            } else {
                activityStep++;
            }
        } else {
            // From the season list or the movie path, the interstitial is shown with the true flag
            // on every return.
            AdManager.showInterstitialOrFinish(Namba.this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // From an episode list, goes back to the saved season rows instead of leaving; on the
        // movie path listItems is empty, so back always closes.
        if (!atTopLevel && listItems.size()>0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Namba.this, listItems);
            listView.setAdapter(adapter);
            atTopLevel = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    /**
     * The theme is set before super.onCreate and setContentView so the inflated layout uses it;
     * any other theme value keeps the manifest theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        /* Тема */
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namba);

        /* Инициализация ActionBar */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_namba));

        // These statics keep values from an earlier instance, so they are cleared before the
        // extras and the store set them again.
        savedSeason = null;
        savedTitle = null;
        listItems = new ArrayList<>();

        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        seasonNumber = null;
        episodeNumber = null;
        sourceName = null;

        /* Инициализация всякого связанного с воспроизведением и просмотром */
        activityStep=0;
        atTopLevel = true;

        /* Начальные переменные для обработки списков */
        listView = (ListView) findViewById(R.id.namba_list_view);
        // One listener serves both levels: at top level a click opens a season, otherwise it plays
        // an episode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!atTopLevel) {
                    try {
                        // Position is zero-based, so the reported episode number is one higher.
                        episodeNumber = Integer.toString(position+1);
                        JSONArray episodes = seasons.getJSONObject(seasonIndex).getJSONArray("folder");
                        ArrayList<Uri> videoUrls = new ArrayList<>();
                        ArrayList<String> videoTitles = new ArrayList<>();
                        // Queues the clicked episode and all episodes after it, e.g. a click at
                        // position 3 of 10 gives 7 entries, the clicked one first.
                        for (int index = position; episodes.length() > index; index++) {
                            String videoTitle = String.format("%s (%dx%d)", showTitle, seasonIndex + 1, index + 1);
                            Uri videoUrl = Uri.parse("https://nm2.me" +episodes.getJSONObject(index).getString("file"));
                            videoUrls.add(videoUrl);
                            videoTitles.add(videoTitle);
                        }

                        String[] videoTitlesList = new String[videoTitles.size()];
                        videoTitlesList =  videoTitles.toArray(videoTitlesList);
                        Uri[] videoUrlsList = new Uri[videoUrls.size()];
                        videoUrlsList = videoUrls.toArray(videoUrlsList);

                        // Marks the episode as watched under playbackKey, the zero-based season
                        // index and episode position, the same keys checked when the eye marker is
                        // drawn.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(playbackKey, String.valueOf(seasonIndex), String.valueOf(position))){
                            PlaybackPositions.SeasonHistory.saveSeason(playbackKey, String.valueOf(seasonIndex), String.valueOf(position));
                        }
                        // Updates the clicked row's icon at once, choosing the drawable that suits
                        // the light or dark theme.
                        ImageView icon = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")){
                            icon.setImageResource(R.drawable.episode_played);
                        } else {
                            icon.setImageResource(R.drawable.episode_played_white);
                        }

                        PlayerLauncher.reportWatched(Namba.this, fxId, seasonNumber, episodeNumber, sourceName);
                        // Starts playback at the first queued entry and passes the full URL and
                        // title arrays so the player can go on to the next episodes.
                        VideoLauncher.launch(Namba.this, videoUrlsList[0].toString(), videoTitlesList[0], videoUrlsList, "0", videoTitlesList,null, null);
                    } catch (Exception e) {
                        LongLog.logLong("EXXX", e.getMessage() + " / ");

                    }
                } else {

                    try {
                        // Saves the clicked season under storageKey with the current savedTitle,
                        // so the next visit reopens it.
                        savedSeason = position;
                        ShowsSavedStore.saveShowData(storageKey, savedTitle, Integer.toString(savedSeason));
                        seasonIndex = position;
                        seasonNumber = String.valueOf(seasonIndex + 1);

                        // Builds the episode rows, prefixing the eye string to each episode
                        // already marked as watched for this season.
                        JSONArray episodes = seasons.getJSONObject(seasonIndex).getJSONArray("folder");
                        ArrayList<String> episodesList = new ArrayList<>();
                        for (int index = 0; episodes.length() > index; index++) {
                            String episode = episodes.getJSONObject(index).getString("title");
                            if (PlaybackPositions.SeasonHistory.hasSeason(playbackKey, String.valueOf(seasonIndex), String.valueOf(index))){
                                episode = getResources().getString(R.string.eye) + " " + episode;
                            }
                            episodesList.add(new JSONObject()
                                    .put("title", episode)
                                    .put("folder", false)
                                    .toString());
                        }

                        // Switches to episode mode after the rows are built, so a failure above
                        // leaves the season list and its mode untouched.
                        atTopLevel = false;
                        setTitle(R.string.mw_choose_episode);
                        SeasonsAdapter adapter = new SeasonsAdapter(Namba.this, episodesList);
                        listView.setAdapter(adapter);
                    } catch (Exception e) {}
                }
            }
        });


        // Without the "u" extra nothing is fetched and the list stays empty.
        if (getIntent().hasExtra("u")) {
            pageUrl = getIntent().getStringExtra("u");
            // The key is "nmb_" plus the last path segment of the page URL, so the same page
            // always maps to the same saved data.
            playbackKey = "nmb_" + Uri.parse(pageUrl).getLastPathSegment();
            storageKey = playbackKey;
            if (ShowsSavedStore.hasShowSaved(storageKey)) {
                // The store keeps the season position as the string under "s" and the title under
                // "t".
                savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
                savedTitle = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
            }
            showTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(showTitle);
            loadSeasons();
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
        if (id == R.id.clear_data) {
            // Forgets the saved season and title both in the store and in memory, so the next load
            // opens no season by itself.
            ShowsSavedStore.removeShowSaved(storageKey);
            savedTitle = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if ( id == R.id.clear_checks){
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            // After confirmation, drops every watched mark stored for this show's
                            // playbackKey.
                            PlaybackPositions.SeasonHistory.removeSeasons(playbackKey);
                            Toast.makeText(Namba.this.getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (id == R.id.gen_m3u){
            exportM3u();
        } else if (id == R.id.service_site){
            TrailerOpener.openLink(App.getPellatoContext(), "https://nm2.me/");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Playlist export needs an open season, so its menu item is shown only on the episode
        // list.
        boolean visiblity = atTopLevel;
        MenuItem m3uItem = menu.findItem(R.id.gen_m3u);
        if (!visiblity){
            m3uItem.setVisible(true);
        } else {
            m3uItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onStart() {
        // The banner ad is requested each time the activity becomes visible, before super.onStart.
        AdManager.loadBannerAd(this);
        super.onStart();
    }
    @Override
    public boolean onSupportNavigateUp(){
        // The action bar's up arrow works like back: from an episode list it rebuilds the season
        // list, otherwise it closes the activity.
        if (!atTopLevel && listItems.size()>0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Namba.this, listItems);
            listView.setAdapter(adapter);
            atTopLevel = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
