/*
 * Loads a film page named by the "u" intent extra, finds its player data, and then either offers
 * one video in several qualities or fetches a season playlist so the user can pick a season and
 * then an episode. loadPage downloads the page and reads the post id that keys saved positions and
 * watched marks. It then branches: an inline file list goes through the quality preference
 * straight to VideoLauncher, while a playlist address is handed to loadPlaylist. loadPlaylist
 * fills the static seasons array and shows the season list; a season tap builds episodeEntries and
 * switches to episodes, and an episode tap plays that episode and every later one of the season.
 * The showingSeasons and showingEpisodes flags carry the list mode shared by the click listener,
 * back navigation, the menu and onActivityResult, and many fields are static, so their values
 * outlive one activity instance.
 */
package com.pellato.filmix.Services;

import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import okhttp3.Call;
import okhttp3.Callback;
import app.misc.NetworkClients;
import app.movies2.PlayerLauncher;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.DefaultKvhdDomainPrefs;
import app.domain.TrailerOpener;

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

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Kinovhd extends AppCompatActivity {

    public ListView listView;
    public MaterialDialog loadingDialog;

    /**
     * True while the list shows episodes; back and up then return to the season list instead of
     * leaving, and onActivityResult counts results only in this mode.
     */
    public boolean showingEpisodes = false;
    /**
     * Static, so it keeps the mode of the previous instance until loadPlaylist or a back step sets
     * it to true again; onCreate does not reset it.
     */
    public static boolean showingSeasons = true;
    public String filmName = "FILM_NAME";
    public static String pageUrl = "https://kino-v-hd.com/31-дневники-вампира-2009.html";
    public String postId = "0";
    /**
     * Counts player results while episodes are shown, cycling through 0, 1 and 2 so that an
     * interstitial is requested on one result in three.
     */
    public int activityResultCount = 0;
    public static String serviceName  = "Kinovhd";

    /**
     * Season array from the playlist JSON; each object has a "title" and a "folder" array of
     * episodes, each with its own "title" and "file".
     */
    public static JSONArray seasons;
    /**
     * One entry per episode of the opened season, indexed by zero-based episode position; each is
     * a JSON array string of that episode's comma-split sources.
     */
    public static ArrayList<String> episodeEntries;
    public static ArrayList<String> seasonTitles = new ArrayList<>();
    /**
     * One-based number of the opened season, the tapped position plus one.
     */
    public static Integer currentSeason = 0;
    public static String episodeNumber;
    public static String fxId;
    public static String userId;
    public static String seasonKey;
    /**
     * Key handed to the player: "khd_<postId>" after the page loads, replaced by a per-episode key
     * when an episode starts.
     */
    public static String cacheKey;
    //for save
    public static String dataKey, savedTitle;
    /**
     * Zero-based season position remembered for this show; it is restored from ShowsSavedStore and
     * that season is reopened automatically when the playlist loads.
     */
    public static Integer savedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView so the inflated views use it;
        // a value matching none of the three checks keeps the default theme.
        if(AppThemePrefs.getTheme(this).contains("White")){
            this.setTheme(R.style.AppTheme);
        }else if(AppThemePrefs.getTheme(this).contains("Dark")){
            this.setTheme(R.style.AppDarkTheme_actionBar);
        }else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            this.setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinovhd);

        // These statics survive from any earlier instance, so they are cleared here before this
        // show's intent values are read.
        savedIndex = null;
        savedTitle = null;
        if(getIntent().hasExtra("fxid")){
            fxId = getIntent().getExtras().getString("fxid");
        }else{
            fxId =null;
        }
        seasonKey = null;
        episodeNumber = null;
        userId = null;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_kinovhd);
        activityResultCount = 0;
        if(getIntent().hasExtra("t")) {
            filmName = getIntent().getExtras().getString("t");
            getSupportActionBar().setSubtitle(filmName);
            // Used as the prefix of every episode title, for example "Show (2x3)".
            serviceName = filmName;
        }
        if(getIntent().hasExtra("u")) {
            pageUrl = getIntent().getExtras().getString("u");
        }else{
            // Without a page address there is nothing to load, and showError closes the activity.
            showError();
        }
        // A single indeterminate progress dialog, reused by setLoading for both network steps.
        loadingDialog = new MaterialDialog.Builder(this)
                .cancelable(true)
                .progress(true, 0)
                .build();

        listView = findViewById(R.id.kinovhd_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                //seasons
                if(showingSeasons) {
                    // The season is stored at once so that reopening the show jumps back to it;
                    // savedTitle stays whatever was loaded for this key, possibly null.
                    savedIndex = position;
                    // Positions are zero-based, but the season numbers shown and used as keys are
                    // one-based: tapping the third row gives currentSeason 3 and seasonKey "3".
                    currentSeason = (position + 1);
                    seasonKey = Integer.toString(currentSeason);
                    ShowsSavedStore.saveShowData(dataKey, savedTitle, Integer.toString(savedIndex));
                    try {
                        JSONArray je = seasons.getJSONObject(position).getJSONArray("folder");
                        ArrayList<String> fContent = new ArrayList<>();
                        episodeEntries = new ArrayList<>();
                        for (int i = 0; je.length() > i; i++) {

                            String title = je.getJSONObject(i).getString("title");

                            // Watched episodes are found by show key, season number and zero-based
                            // episode index, the same triple written when an episode starts, and
                            // they get the eye-mark prefix.
                            if(PlaybackPositions.SeasonHistory.hasSeason("khd_" + postId, Integer.toString(currentSeason), Integer.toString(i))){
                                String eyemark = getResources().getString(R.string.eye);
                                title = eyemark + " " + title;
                            }

                            fContent.add(
                                    new JSONObject()
                                            .put("title", title)
                                            .put("subtitle", currentSeason + " - Сезон")
                                            .put("folder", false)
                                            .toString()
                            );

                            // The comma-separated "file" value becomes a JSON array string, so
                            // "a,b" turns into ["a","b"] and later code can take element 0 as the
                            // first source.
                            episodeEntries.add(String.format(
                                    "[\"%s\"]",
                                    je.getJSONObject(i)
                                            .getString("file")
                                            .replace(",", "\",\"")
                            ));
                        }
                        SeasonsAdapter customAdapter = new SeasonsAdapter(Kinovhd.this, fContent);
                        listView.setAdapter(customAdapter);
                        setTitle(R.string.mw_choose_episode);
                        showingSeasons = false;
                        showingEpisodes = true;
                    } catch (Exception e) {
                    }
                }else{ //episodes

                    // episodeNumber is one-based for reportWatched, while cacheKey and the watched
                    // history below use the zero-based position.
                    episodeNumber = Integer.toString(position + 1);

                    try {
                        ArrayList<Uri> episodeUris = new ArrayList<>();
                        ArrayList<String> episodeNames = new ArrayList<>();

                        int num;
                        // Builds a playlist from the tapped episode to the end of the season: with
                        // five episodes and position 2, entries 2, 3 and 4 are added.
                        for (int i = 0; (num = i + position ) < episodeEntries.size(); i++) {
                            String entry = episodeEntries.get(num);
                            // Only the first source of each episode is played.
                            String url = new JSONArray(entry).getString(0);
                            if(url.startsWith("[")){
                                url = url.substring(url.indexOf("]") + 1);
                            }
                            // Numbering starts at the tapped episode: for season 2 and position 1,
                            // the items are titled "Name (2x2)", "Name (2x3)" and so on.
                            String episodeTitle = String.format("%s (%dx%d)", serviceName, currentSeason, position + 1 + i);

                            episodeUris.add(Uri.parse(url));
                            episodeNames.add(episodeTitle);
                        }

                        Uri[] uriList = episodeUris.toArray(new Uri[episodeUris.size()]);
                        String[] nameList = episodeNames.toArray(new String[episodeNames.size()]);

                        // For postId "123", season 2 and position 4, this gives "khd_123s2e4".
                        cacheKey = String.format("khd_%ss%de%d",
                                postId,
                                currentSeason,
                                position
                        );

                        // Marks the episode as watched so the eye prefix appears the next time
                        // this season is opened.
                        if (!PlaybackPositions.SeasonHistory.hasSeason("khd_" + postId, Integer.toString(currentSeason), Integer.toString(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason("khd_" + postId, Integer.toString(currentSeason), Integer.toString(position));
                        }
                        // The row's icon is switched at once because the list is not rebuilt; the
                        // white-theme check matches the theme choice made in onCreate.
                        ImageView imageView = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")){
                            imageView.setImageResource(R.drawable.episode_played);
                        }else{
                            imageView.setImageResource(R.drawable.episode_played_white);
                        }
                        PlayerLauncher.reportWatched(Kinovhd.this, fxId, seasonKey, episodeNumber, userId);
                        // The first item is the tapped episode, and the arrays give the player the
                        // rest of the season to continue with.
                        VideoLauncher.launch(Kinovhd.this,episodeUris.get(0).toString(),nameList[0],uriList,cacheKey, nameList,null,null);

                    } catch (Exception e) {
}
                }

            }
        });
        loadPage();
    }

    /**
     * Shows or hides the shared progress dialog; any exception from the dialog is swallowed, so
     * callbacks can call this without checks.
     */
    public final void setLoading(boolean show){
        try {
            if (show) {
                loadingDialog.show();
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player result is passed on with the post id before any ad call.
        VideoLauncher.handleResult(requestCode, resultCode, data,postId);
        // In episode mode the counter runs 0 to an ad and then 1, 1 to 2, and 2 back to 0 with no
        // ad, so only the first of every three results requests an interstitial; outside episode
        // mode every result calls it with true.
        if(showingEpisodes) {
            if (activityResultCount == 0) {
                AdManager.showInterstitialOrFinish(this, false);
            } else if (activityResultCount == 2) {
                activityResultCount = 0;
                return;
            }
            activityResultCount++;
        }else{
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the episode list only returns to the season list, rebuilt from seasonTitles;
        // from the season list it leaves the activity.
        if(!showingEpisodes) {
            super.onBackPressed();
        }else{
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter customAdapter = new SeasonsAdapter(Kinovhd.this, seasonTitles);
            listView.setAdapter(customAdapter);
            showingSeasons = true;
            showingEpisodes = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Playlist export needs episodeEntries, so the item is shown only when the season list is
        // not on screen.
        boolean showState = showingSeasons;
        MenuItem m3uMenuItem = menu.findItem(R.id.gen_m3u);
        if (!showState) {
            m3uMenuItem.setVisible(true);
        } else {
            m3uMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int nItemId = item.getItemId();
        // Forgets the remembered season for this show's dataKey, both in the store and in memory.
        if (nItemId == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(dataKey);
            savedTitle = null;
            savedIndex = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();

        } else if (nItemId == R.id.clear_checks) {
            new MaterialDialog.Builder(this).title(R.string.clear_checks).content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            // Removes every watched mark stored under this show's key, across all
                            // seasons.
                            PlaybackPositions.SeasonHistory.removeSeasons("khd_" + postId);
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();

        } else if (nItemId == R.id.gen_m3u) {

            exportM3u();

        } else if (nItemId == R.id.service_site) {
            // Opens the service site through TrailerOpener, using the app-wide context.
            TrailerOpener.openLink(App.getPellatoContext(), "https://hdone.tv/");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the whole opened season as a playlist, using the same URL cleanup and titles as an
     * episode tap at position 0: for season 2 the titles run "Name (2x1)", "Name (2x2)", and the
     * playlist name is "2 - Сезон (Kinovhd)".
     */
    public final void exportM3u(){
        try {

            ArrayList<String> fWebLink = new ArrayList<>();
            ArrayList<String> fVideoFiles = new ArrayList<>();

            int num;
            for (int i = 0; (num = i + 0 ) < episodeEntries.size(); i++) {
                String entry = episodeEntries.get(num);
                String url = new JSONArray(entry).getString(0);
                if(url.startsWith("[")){
                    url = url.substring(url.indexOf("]") + 1);
                }
                String episodeTitle = String.format("%s (%dx%d)", serviceName, currentSeason, 0 + 1 + i);
                fWebLink.add(url);
                fVideoFiles.add(episodeTitle);
            }
            Library.savePlaylist(
                    fWebLink,
                    fVideoFiles,
                    filmName,
                    String.format("%s - Сезон (Kinovhd)",currentSeason),
                    Kinovhd.this);

        }catch (Exception e){}
    }


    /**
     * Fetches the page on an OkHttp background thread and handles the result on the UI thread,
     * because the handlers touch views, dialogs and toasts.
     */
    public final void loadPage(){
        setLoading(true);
        Request request = new Request.Builder().url(pageUrl).build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showError();
                    }
                });
            }
            @Override
            public void onResponse(Call call,  final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        String body = "";
                        try {
                            /* try get post id */ {
                                // A response body can be read only once, so it is kept here for
                                // both parsing steps below.
                                body = response.body().string();
                                // Skips the 20 characters of the post_id marker and cuts at the
                                // next quote, leaving the hidden field's value.
                                String sDiv = body.substring(body.indexOf("id=\"post_id\" value=\"") + 20);
                                sDiv = sDiv.substring(0, sDiv.indexOf("\""));
                                postId = sDiv.trim();
                                // Both the player cache key and the saved-position key become
                                // "khd_<postId>", for example "khd_123".
                                cacheKey = "khd_" + sDiv.trim();
                                dataKey = cacheKey;

                                // Restores the remembered season index "s" and title "t" when this
                                // show was saved earlier.
                                if(ShowsSavedStore.hasShowSaved(dataKey)){
                                    savedIndex = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(dataKey).get("s"));
                                    savedTitle = ShowsSavedStore.getShowTranslationSeason(dataKey).get("t");
                                }
                            }
                        }catch (Exception e){}
                        // A failure in the post-id step is ignored, and parsing continues with
                        // whatever body was read.
                        try {

                        // An inline "playe" file list means a single video with quality variants;
                        // otherwise the page points to a season playlist.
                        if (body.contains("id:\"playe\", file:\"")) {
                            // 18 is the length of the marker, so the cut starts at the file value;
                            // the list is then turned into a JSON array the same way as episode
                            // files.
                            String sDiv = body.substring(body.indexOf("id:\"playe\", file:\"") + 18);
                            sDiv = sDiv.substring(0, sDiv.indexOf("\""));
                            sDiv = String.format("[\"%s\"]", sDiv.replace(",", "\",\""));

                            ArrayList<String> fContent = new ArrayList<>();
                            ArrayList<String> fTitle = new ArrayList<>();
                            JSONArray j = new JSONArray(sDiv);

                            String suffix = "";
                            // Builds parallel lists of URLs and quality labels in the page's
                            // order, which the quality preference below picks from.
                            for (int i = 0; i < j.length(); i++ ) {
                                String entry = j.getString(i);
                                if (entry.startsWith("[360]")){
                                    Uri uri = Uri.parse(entry.substring(5));
                                    String name  = uri.getQueryParameter("name");
                                    String ha  = uri.getQueryParameter("ha");
                                    String base = uri.getScheme() + "://" +  uri.getAuthority();
                                    suffix = base + "/mp4/" + ha + "/" + name;
                                    fContent.add(suffix + ".mp4");
                                    fTitle.add(getString(R.string._360p));
                                }else if(entry.startsWith("[480]")){
                                    Uri uri = Uri.parse(entry.substring(5));
                                    String name  = uri.getQueryParameter("name");
                                    String ha  = uri.getQueryParameter("ha");
                                    String base = uri.getScheme() + "://" +  uri.getAuthority();
                                    suffix = base + "/mp4/" + ha + "/" + name;
                                    fContent.add(suffix + ".mp4");
                                    fTitle.add(getString(R.string._480p));
                                }else if(entry.startsWith("[720]")){
                                    fContent.add(String.format("%s.hd.mp4", suffix));
                                    fTitle.add(getString(R.string._720p));
                                }else if(entry.startsWith("[1080]")){
                                    fContent.add(String.format("%s.1080.mp4", suffix));
                                    fTitle.add(getString(R.string._1080p));
                                }else if(entry.startsWith("[4")){
                                    fContent.add(String.format("%s.4k.mp4", suffix));
                                    fTitle.add(getString(R.string._2160p));
                                }else{
                                    fContent.add(entry);
                                    fTitle.add(getString(R.string._standart));
                                }
                            }

                            // Preference "0" asks every time, "1" takes the first listed entry and
                            // "2" the last; any other value launches nothing.
                            switch (QualityPrefs.getQuality(Kinovhd.this)){
                                case "0":
                                    new MaterialDialog.Builder(Kinovhd.this).title(R.string.mw_choose_quality)
                                            .items(fTitle)
                                            .itemsCallback(
                                                    new MaterialDialog.ListCallback() {
                                                        @Override
                                                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence itemText) {
                                                            String videoUrl = fContent.get(position);
                                                            PlayerLauncher.reportWatched(Kinovhd.this, fxId, seasonKey, episodeNumber, userId);
                                                            VideoLauncher.launch( Kinovhd.this, videoUrl, filmName, null, cacheKey, null, null, null);
                                                        }
                                                    })
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    // Cancelling the choice closes the activity unless
                                                    // the user is in the episode list.
                                                    if (!showingEpisodes) {
                                                        finish();
                                                    }
                                                }
                                            })
                                            .show();
                                    break;
                                case "1":
                                    String dVideoUrl = fContent.get(0);
                                    PlayerLauncher.reportWatched(Kinovhd.this, fxId, seasonKey, episodeNumber, userId);
                                    VideoLauncher.launch(Kinovhd.this, dVideoUrl, filmName, null, cacheKey, null, null, null);
                                    break;
                                case "2":
                                    dVideoUrl = fContent.get(fContent.size() - 1);
                                    PlayerLauncher.reportWatched(Kinovhd.this, fxId, seasonKey, episodeNumber, userId);
                                    VideoLauncher.launch(Kinovhd.this, dVideoUrl, filmName, null, cacheKey, null, null, null);
                                    break;
                            }
                        }else{
                            // 30 is the marker's length; the value is the playlist address,
                            // prefixed with the configured default domain when it is a path.
                            String sDiv = body.substring(body.indexOf("new Playerjs({id:\"play\",file:\"") + 30);
                            sDiv = sDiv.substring(0, sDiv.indexOf("\""));
                            String url = sDiv;
                            if(sDiv.startsWith("/")){
                                url = DefaultKvhdDomainPrefs.getDefaultKvhdDomain(Kinovhd.this) + sDiv;
                            }
                            loadPlaylist(url);
                        }

                        }catch (Exception e){
                            // A parse failure in either branch shows the error toast and closes
                            // the activity.
                            showError();
                        }
                    }
                });
            }
        });
    }
    /**
     * Downloads the season playlist JSON and shows its season titles, again handling the response
     * on the UI thread.
     */
    public final void loadPlaylist(String url){
        setLoading(true);
        Request request = new Request.Builder().url(url).build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        showError();
                    }
                });
            }
            @Override
            public void onResponse(Call call,  final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        try {

                            String body = response.body().string();
                            seasons = new JSONArray(body);
                            // A new list replaces the static one, and back navigation later
                            // rebuilds the season list from these titles.
                            seasonTitles = new ArrayList<>();
                            for(int i=0;i < seasons.length();i++){
                                seasonTitles.add(seasons.getJSONObject(i).getString("title"));
                            }

                            SeasonsAdapter customAdapter = new SeasonsAdapter(Kinovhd.this, seasonTitles);
                            listView.setAdapter(customAdapter);

                            setTitle(R.string.mw_choos_season);
                            showingSeasons = true;

                            //loading saved options
                            if(SaveShowDataPositionsPrefs.getSaveShowDataPositions(Kinovhd.this) & savedIndex != null){
                                listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(savedIndex)), savedIndex, listView.getAdapter().getItemId(savedIndex));
                            }

                        } catch (Exception e) {
                            showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the progress dialog, shows a toast and finishes the activity.
     */
    public final void showError(){
        setLoading(false);
        Toast.makeText(this, R.string.kinovhd_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A banner is requested each time the activity becomes visible.
        AdManager.loadBannerAd(Kinovhd.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Works like onBackPressed: the up arrow leaves only from the season list, and returning
        // true marks the event as handled.
        if(!showingEpisodes) {
            super.onBackPressed();
        }else{
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter customAdapter = new SeasonsAdapter(Kinovhd.this, seasonTitles);
            listView.setAdapter(customAdapter);
            showingSeasons = true;
            showingEpisodes = false;
        }
        return true;
    }
}
