/*
 * Downloads the embed page named by the launching Intent, pulls out the player's JSON config
 * embedded in it, and either shows a two-level season and episode list or, for a single video,
 * picks a stream quality and passes the stream to the video player. onCreate applies the theme,
 * resets the shared state and calls loadPlaylist. The network callback fills seasonsJson and
 * seasonItems, and the list click handler switches between seasons and episodes, using
 * showingSeasons as the mode flag. Static fields hold the current show key, season, episode and
 * related ids so that other classes can read them through static getters.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.settings.AppThemePrefs;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.PlaybackPositions;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import app.movies2.PlayerLauncher;

public class Onik extends AppCompatActivity {

    /**
     * Default page address; onCreate replaces it with the "u" extra, and loadPlaylist requests
     * whatever value it holds.
     */
    public String videoUrl = "https://pleerzx.club/embed/d9c8eda7892435e17b2c99efe965acf5/e/8e0a80fd4f85c4e50ae73d79a0f181b2/?sid=488";
    /**
     * Built as onik_ plus the video_id query parameter of videoUrl, and used as the key for
     * watched history, saved positions and the player; a missing parameter yields the text
     * onik_null.
     */
    public String videoKey;
    public String showTitle = "TEST";
    public ListView listView;
    /**
     * True while the list shows seasons and false while it shows episodes (or for a single video);
     * the click handler, back and up navigation and onActivityResult all branch on it.
     */
    public boolean showingSeasons;
    /**
     * Zero-based index of the opened season, used in history keys and in the "(SxE)" titles as
     * index plus one.
     */
    public int selectedSeason;
    /**
     * These static fields are shared by every instance and were last written by whichever instance
     * set them; onCreate resets them so values from an earlier show do not carry over.
     */
    public static String fxId;
    /**
     * One-based numbers kept as strings for reportWatched; for example, list position 2 gives "3".
     */
    public static String seasonNumber;
    public static String episodeNumber;
    public static String showKey;
    /**
     * Zero-based index of the last chosen season, restored from ShowsSavedStore; null means
     * nothing is saved, which disables the automatic reopening of a season.
     */
    public static Integer savedSeason;
    public static String translationName;
    public static String playerTag;
    /**
     * JSON strings for the season rows, kept so that back navigation can rebuild the season list
     * without reloading the page.
     */
    public ArrayList<String> seasonItems;
    /**
     * The "file" array of the player config; each element has a "title" and a "folder" array of
     * episodes.
     */
    public JSONArray seasonsJson;
    /**
     * Stream addresses in the same order as the rows of the episode list currently shown.
     */
    public List<String> episodeUrls;
    /**
     * Cycles 0, 1, 2 in onActivityResult to space out interstitial ads.
     */
    public int adCounter;


    /*
        Create activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies when the layout is
        // inflated; if no branch matches, the manifest theme stays in effect.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        }else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onik);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_onik);

        // finish() only schedules closing, so without the "u" extra the rest of onCreate still
        // runs with the default videoUrl and a null videoKey.
        if(getIntent().hasExtra("u")) {
            videoUrl = getIntent().getStringExtra("u");
            Uri uri = Uri.parse(videoUrl);
            // For example, a query of video_id=42 gives the key "onik_42".
            videoKey = String.format("onik_%s", uri.getQueryParameter("video_id"));
            showTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(showTitle);
        } else {
            finish();
        }

        // Static values survive from earlier instances, so they are cleared before they are filled
        // for this show.
        savedSeason = null;
        translationName = null;

        if(getIntent().hasExtra("fxid")) fxId = getIntent().getExtras().getString("fxid");
        else fxId = null;
        seasonNumber = null;
        episodeNumber = null;
        playerTag = null;

        // The saved-show store is keyed by the same value as videoKey; the stored "s" entry is the
        // zero-based season index written by the click handler.
        showKey = videoKey;
        if(ShowsSavedStore.hasShowSaved(showKey)) {
            savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(showKey).get("s"));
        }

        seasonItems = new ArrayList();
        listView = findViewById(R.id.onik_list_view);
        // A single handler serves both list modes: in season mode it builds the episode rows for
        // the tapped season, and in episode mode it plays from the tapped episode onward.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    if (showingSeasons) {
                        // position is zero-based, while seasonNumber is one-based.
                        selectedSeason = position;
                        seasonNumber = String.valueOf(position + 1);
                        savedSeason = position;

                        // Persisting the choice lets the next visit reopen this season
                        // automatically when the saving preference is on.
                        ShowsSavedStore.saveShowData(showKey, translationName, Integer.toString(savedSeason));

                        JSONArray seasonFolder = seasonsJson.getJSONObject(position).getJSONArray("folder");

                        ArrayList episodeItems = new ArrayList();
                        episodeUrls = new ArrayList();
                        for (int i = 0; i < seasonFolder.length(); i++) {
                            // Removes the shortest prefix ending in "езон", puts " - " before
                            // "серия" and trims; for instance "1 сезон 5 серия" becomes "5  -
                            // Серия".
                            String episodeTitle = seasonFolder.getJSONObject(i).getString("title").replaceAll(".*?езон", "").replace("серия", " - Серия").trim();

                            // Rows already recorded in SeasonHistory (videoKey, zero-based season,
                            // zero-based episode) get the eye string as a watched mark.
                            if(PlaybackPositions.SeasonHistory.hasSeason(videoKey, String.valueOf(selectedSeason), String.valueOf(i))) {
                                episodeTitle = getResources().getString(R.string.eye)+" "+episodeTitle;
                            }

                            // "file" may list several comma-separated variants, each led by a
                            // bracketed label; only the last one is kept with its label removed,
                            // and a protocol-relative address starting with // gets the https:
                            // scheme.
                            String[] parts = seasonFolder.getJSONObject(i).getString("file").split(",");

                            String episodeFile = parts[parts.length - 1].replaceAll("\\[.*?\\]", "");
                            if (episodeFile.startsWith("/")) episodeFile = "https:" + episodeFile;
                            episodeUrls.add(episodeFile);

                            // The subtitle is "Auto", then any resolution read from the address
                            // ending, then "・" and the season title; an address ending in
                            // 720p.mp4/master.m3u8 gives "Auto, 720p・" followed by the season
                            // title.
                            String episodeSubTitle = "Auto";
                            if (episodeFile.endsWith("1080p.mp4/master.m3u8")) episodeSubTitle += ", 1080p";
                            if (episodeFile.endsWith("720p.mp4/master.m3u8")) episodeSubTitle += ", 720p";
                            if (episodeFile.endsWith("480p.mp4/master.m3u8")) episodeSubTitle += ", 480p";
                            if (episodeFile.endsWith("360p.mp4/master.m3u8")) episodeSubTitle += ", 360p";
                            if (episodeFile.endsWith("240p.mp4/master.m3u8")) episodeSubTitle += ", 240p";
                            if (episodeFile.endsWith("2160p.mp4/master.m3u8")) episodeSubTitle += ", 2160p";
                            episodeSubTitle += "・" + seasonsJson.getJSONObject(position).getString("title");

                            // The row is encoded as a JSON string for SeasonsAdapter; folder=false
                            // marks it as an episode row.
                            JSONObject item = new JSONObject()
                                    .put("title", episodeTitle)
                                    .put("subtitle", episodeSubTitle)
                                    .put("folder", false);
                            episodeItems.add(item.toString());
                        }
                        // The mode flips only after every episode has been parsed, so a JSON error
                        // leaves the list in season mode.
                        showingSeasons = false;
                        setTitle(R.string.mw_choose_episode);

                        listView.setAdapter(new SeasonsAdapter(Onik.this, episodeItems));
                    } else {

                        episodeNumber = Integer.toString(position + 1);

                        int n = 0;
                        ArrayList<String> finalUrlsTitlesArrayList = new ArrayList<>();
                        ArrayList<Uri> finalUrlsArrayList = new ArrayList<>();

                        // Builds a queue from the tapped episode to the end of the season. With 10
                        // episodes, tapping position 7 in season index 1 gives three entries
                        // titled "Title (2x8)", "Title (2x9)" and "Title (2x10)".
                        for (int i = position; i < episodeUrls.size(); i++) {
                            finalUrlsTitlesArrayList.add(String.format(Locale.getDefault(), "%s (%dx%d)", showTitle, selectedSeason+1, i+1));
                            finalUrlsArrayList.add(Uri.parse(episodeUrls.get(i)));
                        }

                        Uri[] urls = finalUrlsArrayList.toArray(new Uri[finalUrlsArrayList.size()]);
                        String[] titles = finalUrlsTitlesArrayList.toArray(new String[finalUrlsTitlesArrayList.size()]);

                        // Uses the static ids set above; fxId is null when the Intent had no
                        // "fxid" extra.
                        PlayerLauncher.reportWatched(Onik.this, getFxId(), getSeasonNumber(), getEpisodeNumber(), getPlayerTag());

                        // Recording the episode here makes it show the eye mark the next time the
                        // episode list is built.
                        if(!PlaybackPositions.SeasonHistory.hasSeason(videoKey, String.valueOf(selectedSeason), String.valueOf(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason(videoKey, String.valueOf(selectedSeason), String.valueOf(position));
                        }

                        // Updates the tapped row's icon at once, choosing the drawable that
                        // contrasts with the White theme or with the others.
                        ImageView icon = view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            icon.setImageResource(R.drawable.episode_played);
                        }else {
                            icon.setImageResource(R.drawable.episode_played_white);
                        }

                        // Starts at entry n = 0, the tapped episode, and hands the whole queue so
                        // the player can move on to the following episodes.
                        VideoLauncher.launch(Onik.this,
                                urls[n].toString(),
                                titles[n],
                                urls,
                                videoKey,
                                titles,
                                null,
                                null
                        );
                    }
                } catch (Exception e) {
                    // Any parsing or index error is only logged, and the tap has no effect.
                    Log.e("EXXX", e.getMessage()+" / ");
                }
            }
        });
        
        loadPlaylist();
    }

    /*
        Load playlist
     */
    public final void loadPlaylist() {
        // Shows the progress dialog; both callbacks hide it again.
        DialogHelper.toggleDialog(this, true);

        final Request.Builder requestBuilder = new Request.Builder()
                .url(videoUrl)
                .header("Referer", "https://pleerzx.club");
        // enqueue runs the request off the main thread, so each callback posts its work through
        // runOnUiThread before touching dialogs, views or toasts.
        NetworkClients.createSimpleClient().newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Onik.this, false);
                        // The failure message is inserted into the cannot_load_playlist format
                        // string, and then the activity closes.
                        Toast.makeText(Onik.this, String.format(getString(R.string.cannot_load_playlist), e.getMessage()), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Onik.this, false);
                        try {
                            // An OkHttp body can be read only once, so it is read into data here
                            // and worked on as a string.
                            String data = response.body().string();

                            // Cuts the text from the {"id":"videoPlayer" object to the first ");"
                            // after it, so that a page containing call({"id":"videoPlayer",...});
                            // leaves just the object for JSONObject.
                            if(data.contains("{\"id\":\"videoPlayer\"")) {
                                int start = data.indexOf("{\"id\":\"videoPlayer\"");
                                data = data.substring(start);
                                int end = data.indexOf(");");
                                data = data.substring(0,end);
                                JSONObject json = new JSONObject(data);

                                // The type of "file" chooses the flow: an array means seasons with
                                // episode folders, and a string means one video in several
                                // qualities.
                                if (json.get("file").getClass() == JSONArray.class) {
                                    seasonsJson = json.getJSONArray("file");

                                    seasonItems = new ArrayList();
                                    // Each season row's subtitle is its episode count plus a fixed
                                    // suffix; a folder of 12 entries gives "12 -  СЕРИЙ".
                                    for (int i = 0; i < seasonsJson.length(); i++) {
                                        JSONObject item = new JSONObject()
                                                .put("title", seasonsJson.getJSONObject(i).getString("title"))
                                                .put("subtitle", seasonsJson.getJSONObject(i).getJSONArray("folder").length()+" -  СЕРИЙ")
                                                .put("folder", true);
                                        seasonItems.add(item.toString());
                                    }

                                    setTitle(R.string.mw_choos_season);
                                    showingSeasons = true;

                                    SeasonsAdapter adapter = new SeasonsAdapter(Onik.this, seasonItems);
                                    listView.setAdapter(adapter);


                                    // When position saving is on and a season is saved, the
                                    // handler above is run as if that row had been tapped; an
                                    // index beyond the season count makes getItem throw, which
                                    // lands in the catch below.
                                    boolean isSeasonSaved = (savedSeason == null ? false : true);
                                    if(SaveShowDataPositionsPrefs.getSaveShowDataPositions(Onik.this) & isSeasonSaved) {
                                        listView.performItemClick(
                                                listView.findViewWithTag(listView.getAdapter().getItem(savedSeason)),
                                                savedSeason,
                                                listView.getAdapter().getItemId(savedSeason));
                                    }

                                } else if (json.get("file").getClass() == String.class) {

                                    String episodeFile = json.getString("file");

                                    // The variants are kept in page order; each bracketed label
                                    // that matches a known resolution adds a display name, and the
                                    // label is stripped from the address.
                                    String[] parts = episodeFile.split(",");
                                    final ArrayList<String> translateList = new ArrayList<>();
                                    final ArrayList<String> translateTitlesList = new ArrayList<>();

                                    for (String part : parts) {
                                        if (part.startsWith("[240")) translateTitlesList.add(getString(R.string._240));
                                        if (part.startsWith("[360")) translateTitlesList.add(getString(R.string._360p));
                                        if (part.startsWith("[480")) translateTitlesList.add(getString(R.string._480p));
                                        if (part.startsWith("[720")) translateTitlesList.add(getString(R.string._720p));
                                        if (part.startsWith("[1080")) translateTitlesList.add(getString(R.string._1080p));
                                        if (part.startsWith("[2160")) translateTitlesList.add(getString(R.string._2160p));
                                        String liveStreamUrl = part.replaceAll("\\[.*?\\]", "");
                                        if (liveStreamUrl.startsWith("/")) liveStreamUrl = "https:" + liveStreamUrl;
                                        translateList.add(liveStreamUrl);
                                    }

                                    // Quality setting "0" asks the user, "1" takes the first
                                    // variant and "2" the last, both in page order; any other
                                    // value launches nothing.
                                    switch (QualityPrefs.getQuality(Onik.this)) {
                                        case "0": {
                                            // The tapped index is looked up in translateList, and
                                            // cancelling the dialog closes the activity.
                                            new MaterialDialog.Builder(Onik.this)
                                                    .title(R.string.mw_choose_quality)
                                                    .items(translateTitlesList)
                                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                                        @Override
                                                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                            VideoLauncher.launch(Onik.this,
                                                                    translateList.get(which),
                                                                    getShowTitle(Onik.this),
                                                                    null,
                                                                    getVideoKey(Onik.this),
                                                                    null,
                                                                    null,
                                                                    null
                                                            );
                                                        }
                                                    })
                                                    .cancelListener(new DialogInterface.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {
                                                            finish();
                                                        }
                                                    })
                                                    .show();
                                            break;
                                        }
                                        case "1": {
                                            VideoLauncher.launch(Onik.this,
                                                    translateList.get(0),
                                                    getShowTitle(Onik.this),
                                                    null,
                                                    getVideoKey(Onik.this),
                                                    null,
                                                    null,
                                                    null
                                            );
                                            break;
                                        }
                                        case "2": {
                                            VideoLauncher.launch(Onik.this,
                                                    translateList.get(translateList.size() - 1),
                                                    getShowTitle(Onik.this),
                                                    null,
                                                    getVideoKey(Onik.this),
                                                    null,
                                                    null,
                                                    null
                                            );
                                            break;
                                        }
                                    }
                                } else {
                                    // "file" exists but is neither an array nor a string.
                                    Toast.makeText(Onik.this, "Ошибка при определнии плеера!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The page lacks the player marker, so nothing is parsed and the
                                // activity stays open.
                                Toast.makeText(Onik.this, "Плеер не найден!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any failure while reading or parsing logs the full stack trace,
                            // shows a toast and closes the activity.
                            for (int i = 0; i < e.getStackTrace().length; i++) {
                                Log.e("STRCK #"+i, e.getStackTrace()[i].toString());
                            }
                            Log.e("EXXXX", e.getMessage()+" / ");
                            Toast.makeText(Onik.this, "Страница не содержит видео!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // VideoLauncher receives the player's result together with videoKey, presumably so it can
        // store the position under the same key used for history.
        VideoLauncher.handleResult(requestCode, resultCode, data, videoKey);

        // In episode mode, returns 1, 4, 7 and so on show an ad: the counter goes 0 (ad) to 1,
        // then 2, then back to 0 with no ad. In season mode or for a single video, every return
        // calls the ad with true.
        if(!showingSeasons) {
            if (adCounter == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                adCounter++;
            }else if (adCounter==2){
                adCounter = 0;
            }else {
                adCounter++;
            }
        }else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }


    /*
        Back button
     */
    @Override
    public void onBackPressed() {
        // From an episode list this goes back to the cached season list instead of leaving; for a
        // single video seasonItems is empty, so the activity closes.
        if (showingSeasons!=true && seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Mirrors onBackPressed for the action bar's up arrow.
        if (showingSeasons!=true && seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonItems);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }

    /*
        Create menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    /*
        Menu listener
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Forgets the saved season for this show, so the next load opens the season list without
        // an automatic tap.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(showKey);
            translationName = null;
            savedSeason = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // After confirmation, clears every watched mark stored under videoKey for this show.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(videoKey);
                            Toast.makeText(Onik.this.getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }


    /*
        Start activity
     */
    @Override
    public void onStart() {
        // The banner is requested before super.onStart on every start, not only on the first one.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    // Getter/Setter

    public static Integer getSavedSeason() {
        // Static getters return the shared values last written by any instance.
        return savedSeason;
    }

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static String getShowKey() {
        return showKey;
    }

    public static String getTranslationName() {
        return translationName;
    }

    public static String getFxId() {
        return fxId;
    }

    public static String getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * Accessors for instance fields take the instance as an argument; each setter returns the
     * value it assigned.
     */
    public static ArrayList getSeasonItems(Onik onik) {
        return onik.seasonItems;
    }

    public static ArrayList setSeasonItems(Onik onik, ArrayList seasonItems) {
        onik.seasonItems = seasonItems;
        return seasonItems;
    }

    public static JSONArray setSeasonsJson(Onik onik, JSONArray seasonsJson) {
        onik.seasonsJson = seasonsJson;
        return seasonsJson;
    }

    public static JSONArray getSeasonsJson(Onik onik) {
        return onik.seasonsJson;
    }

    public static String setEpisodeNumber(String episodeNumber) {
        Onik.episodeNumber = episodeNumber;
        return episodeNumber;
    }

    public static String getPlayerTag() {
        return playerTag;
    }

    public static List setEpisodeUrls(Onik onik, List episodeUrls) {
        onik.episodeUrls = episodeUrls;
        return episodeUrls;
    }

    /**
     * Used by the quality branch to pass this instance's key to the player.
     */
    public static String getVideoKey(Onik onik) {
        return onik.videoKey;
    }

    public static String setSeasonNumber(String seasonNumber) {
        Onik.seasonNumber = seasonNumber;
        return seasonNumber;
    }

    public static Integer setSavedSeason(Integer savedSeason) {
        Onik.savedSeason = savedSeason;
        return savedSeason;
    }

    public static int setSelectedSeason(Onik onik, int selectedSeason) {
        onik.selectedSeason = selectedSeason;
        return selectedSeason;
    }

    public static String getShowTitle(Onik onik) {
        return onik.showTitle;
    }

    public static boolean setShowingSeasons(Onik onik, boolean showingSeasons) {
        onik.showingSeasons = showingSeasons;
        return showingSeasons;
    }

    public static ListView getListView(Onik onik) {
        return onik.listView;
    }

    public static boolean isShowingSeasons(Onik onik) {
        return onik.showingSeasons;
    }

    public static int getSelectedSeason(Onik onik) {
        return onik.selectedSeason;
    }

    public static List getEpisodeUrls(Onik onik) {
        return onik.episodeUrls;
    }
}
