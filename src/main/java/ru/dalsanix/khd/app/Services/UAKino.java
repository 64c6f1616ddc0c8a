/*
 * Plays a video or a series episode from a web video site by scraping its pages. onCreate reads a
 * JSON extra, sets pageUrl and the static mode flags, and calls fetchPage. fetchPage downloads
 * pageUrl asynchronously and hands the body, on the UI thread, to parsePage. parsePage uses the
 * flags to decide whether the text holds a video link, a player link, season tabs or episode JSON.
 * List taps move from seasons to episodes to playback, and Back or Up returns from episodes to the
 * cached season list.
 */
package ru.dalsanix.khd.app.Services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import com.afollestad.materialdialogs.MaterialDialog;
import app.ads5.AdManager;
import okhttp3.Call;
import okhttp3.Callback;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions.SeasonHistory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class UAKino extends AppCompatActivity {

    /**
     * Hidden once a list is filled, and shown again while a tapped season's episodes load.
     */
    public RelativeLayout loadingLayout;
    /**
     * Routes parsePage to the branch that looks for a video link in the page; every onCreate
     * branch clears it before a response can be parsed.
     */
    public static boolean initialLoad = true;
    /**
     * Mode flags that parsePage checks in this order: initialLoad, then iframePlayer, then
     * showingSeasons, then showingEpisodes; being static, they are shared by every instance and
     * reset in onCreate.
     */
    public static boolean iframePlayer = false;
    public static boolean showingSeasons = false;
    public static boolean showingEpisodes = false;
    public static boolean episodesShown = false;
    /**
     * Zero-based position of the tapped season, kept as text for the history keys; seasonNumber
     * holds the one-based form used in titles.
     */
    public static String seasonIndex = null;
    public static String seasonNumber = null;
    public ListView listView;
    /**
     * Filled in step by the season parser, so position i in seasonUids and seasonNames describes
     * the same season; the click listener relies on this.
     */
    public static ArrayList<String> seasonUids;
    public static ArrayList<String> seasonNames;
    /**
     * Rebuilt on each episode response, with names and ids kept at matching positions.
     */
    public static ArrayList<String> episodeNames;
    public static ArrayList<String> episodeIds;
    public static String pageUrl;
    /**
     * Prefixed "y_" plus the video or episode id; used as the history key and passed to
     * VideoLauncher.handleResult.
     */
    public static String playerId = "0";
    /**
     * Title given to the player: videoTitle alone for a film, or videoTitle with a "(season x
     * episode)" suffix for an episode.
     */
    public static String displayTitle;
    public static String videoTitle;
    /**
     * Created only when an episode is tapped, and dismissed once its player link is parsed.
     */
    public MaterialDialog loadingDialog;
    public static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Requests pageUrl asynchronously; a successful body goes to parsePage, and any failure shows
     * a toast and leaves the screen.
     */
    public void fetchPage() {
        AdManager.loadBannerAd(UAKino.this);

        Request request = new Request.Builder()
                .url(pageUrl)
                .build()
                ;

        Call call = httpClient.newCall(request);
        // OkHttp runs these callbacks off the UI thread, so each path posts its work with
        // runOnUiThread before touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Error
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Show message and exit
                        Toast toast = Toast.makeText(UAKino.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT);
                        toast.show();
                        // Calling the superclass method directly skips this class's onBackPressed
                        // override, so a failed request closes the screen even while episodes are
                        // shown.
                        UAKino.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Response received
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Get content
                                String page = response.body().string();
                                parsePage(page);
                            }
                            catch (Exception e) {
                                // Show message and exit
                                Toast toast = Toast.makeText(UAKino.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT);
                                toast.show();
                                UAKino.super.onBackPressed();
                            }
                        }
                    });
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Show message and exit
                            Toast toast = Toast.makeText(UAKino.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT);
                            toast.show();
                            UAKino.super.onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Interprets a downloaded page according to the mode flags, then either starts the next fetch,
     * fills the list, or launches the player; most parse errors end in a silent return.
     */
    public void parsePage(String page) {
        // Initial page load
        if (initialLoad == true) {
            // Check if it's Yadoma page
            if (page.contains("<a href=\"video/")) {
                try {
                    boolean isSerial = false;
                    String mid = null;
                    // Get video link
                    String link = page.substring(page.indexOf("<a href=\"video/")+9);
                    int newIndex = link.indexOf("\"");
                    String url = link.substring(0,newIndex);
                    // Extract mid
                    String substring2 = url.substring(6);
                    mid = substring2.substring(0, substring2.indexOf("-"));
                    // Extract type label
                    String label = page.substring(page.indexOf("title_label\">")+13);
                    label = label.substring(0, label.indexOf("<"));
                    if (label.equals("Сериал")) {
                        isSerial = true;
                    }
                    else if (label.equals("Мультсериал")) {
                        isSerial = true;
                    }
                    // Parse season/not
                    if (isSerial == true) {
                        // Set initial request
                        UAKino.setShowingSeasons(true);
                        // Cleared before the next fetch, so the series page is parsed by the
                        // season branch.
                        UAKino.initialLoad = false;
                        UAKino.setPageUrl("https://yadoma.tv/" + url);
                        // Run
                        UAKino.this.fetchPage();
                    }
                    else {
                        // A single video goes straight to the player page keyed by mid.
                        UAKino.setPageUrl("https://api.yadoma.tv/ifr_player.php?mid=" + mid + "&type=html5&r=core");
                        UAKino.setPlayerId("y_" + mid);
                        // Fetch
                        UAKino.this.fetchPage();
                        // Set
                        UAKino.this.initialLoad = false;
                        UAKino.this.setIframePlayer(true);
                    }
                } catch (Exception e) {
                    return;
                }
            }
            else {
                // Show message and exit
                Toast toast = Toast.makeText(this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT);
                toast.show();
                UAKino.super.onBackPressed();
                return;
            }
        }
        else {
            // Final video link
            if (iframePlayer == true) {
                // Check if working
                if (page.contains("file: '")) {
                    // The link is the single-quoted value after the 7-character "file: '" marker.
                    String finalVideoLink = null;
                    try {
                        // Crop to the part with video urls
                        page = page.substring(page.indexOf("file: '")+7);
                        // Extract url
                        finalVideoLink = page.substring(0, page.indexOf("'"));
                        // Extract-add full url
                        if (finalVideoLink.startsWith("//")) {
                            finalVideoLink = "http:" + finalVideoLink;
                        }

                        // displayTitle and playerId were set before the fetch, by onCreate or by
                        // the episode tap.
                        VideoLauncher.launch(this, finalVideoLink, displayTitle, null, playerId, null, null, null);
                        // Dismiss loading dialog
                        loadingLayout.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        return;
                    }
                }
                else {
                    // Show message and exit
                    Toast toast = Toast.makeText(this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT);
                    toast.show();
                    UAKino.super.onBackPressed();
                    return;
                }
            }
            // Seasons
            else if (showingSeasons == true) {
                try {
                    // Crop
                    while (page.contains("season-tab-btn")) {
                        // Crop
                        page = page.substring(page.indexOf("season-tab-btn"));
                        // UID
                        page = page.substring(page.indexOf("data-season-uid=\"")+17);
                        int newIndex = page.indexOf("\"");
                        String uid = page.substring(newIndex);
                        String seasonUid = page.substring(0, newIndex);
                        seasonUids.add(seasonUid);
                        // Name
                        uid = uid.substring(uid.indexOf("</span>")+7);
                        newIndex = uid.indexOf("<");
                        page = uid.substring(newIndex);
                        String name = uid.substring(0, newIndex).trim();
                        seasonNames.add(name);

                    }

                    // Change title
                    setTitle(getString(R.string.mw_choos_season));
                    // Covert result to list-view
                    ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, seasonNames);
                    listView.setAdapter(arrayAdapter);
                    // Show list
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    return;
                }
            }
            // Episodes
            else if (showingEpisodes == true) {
                try {
                    // Crop to the part with urls
                    JSONObject json = new JSONObject(page);
                    page = json.getString("content");
                    // Arrays for results
                    episodeNames = new ArrayList<>();
                    episodeIds = new ArrayList<>();
                    // Parse
                    // Set counter for episodes
                    int episodeNumber = 0;
                    // Crop
                    while (page.contains("data-uid=\"")) {
                        // Crop
                        page = page.substring(page.indexOf("data-uid=\"")+10);
                        int newIndex = page.indexOf("\"");
                        // The label is read from a fixed 15 characters past the closing quote up
                        // to the next quote, and page resumes at that quote.
                        String uid = page.substring(newIndex + 15);
                        String episodeUid = page.substring(0, newIndex);
                        // Check if watched
                        String watchedMark = "";
                        // Uses the same key shape that the episode tap saves: "y_" plus uid, the
                        // season index and the zero-based episode position, so a played episode
                        // gets the eye mark.
                        if (SeasonHistory.hasSeason("y_" + episodeUid, UAKino.seasonIndex, Integer.toString(episodeNumber))) {
                            watchedMark = getResources().getString(R.string.eye) + " ";
                        }
                        episodeIds.add(episodeUid);
                        // Name
                        newIndex = uid.indexOf("\"");
                        page = uid.substring(newIndex);
                        String name = watchedMark + getString(R.string.episode) + uid.substring(0, newIndex);
                        episodeNames.add(name);
                        // Increase counter
                        episodeNumber++;
                    }
                    // Covert result to list-view
                    ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, episodeNames);
                    listView.setAdapter(arrayAdapter);
                    // Change title
                    setTitle(getString(R.string.mw_choose_episode));
                    // Show list
                    loadingLayout.setVisibility(View.GONE);
                    // Set variables
                    episodesShown = true;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Passes the player's result to VideoLauncher under the current playerId, then finishes unless
     * the user came from an episode list, so series viewers land back on their episodes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Send for result
        VideoLauncher.handleResult(requestCode, resultCode, data, UAKino.playerId);
        // Close
        if (UAKino.episodesShown == false) {
            this.finish();
        }
    }

    /**
     * While episodes are shown, Back redisplays the stored season names without a new request and
     * resets the flags so the next tap is handled as a season tap.
     */
    @Override
    public void onBackPressed() {
        // Check
        if (episodesShown == false) {
            super.onBackPressed();
        }
        else {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, seasonNames);
            listView.setAdapter(arrayAdapter);
            showingEpisodes = false;
            showingSeasons = true;
            episodesShown = false;
            iframePlayer = false;
            initialLoad = false;
        }
    }

    /**
     * Up mirrors onBackPressed, and returns true so the action bar treats the press as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Check
        if (episodesShown == false) {
            super.onBackPressed();
        }
        else {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, seasonNames);
            listView.setAdapter(arrayAdapter);
            showingEpisodes = false;
            showingSeasons = true;
            episodesShown = false;
            iframePlayer = false;
            initialLoad = false;
        }
        return true;
    }

    /**
     * Applies the theme before super.onCreate so the layout is inflated with it; a theme name
     * matching neither check keeps the manifest theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppThemePrefs.getTheme(UAKino.this).contains("White")) {
            setTheme(R.style.AppTheme);
        }
        else if (AppThemePrefs.getTheme(UAKino.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uakino);
        // Variables
        UAKino.seasonUids = new ArrayList<>();
        UAKino.seasonNames = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        UAKino.initialLoad = true;
        UAKino.episodesShown = false;
        UAKino.iframePlayer = false;
        UAKino.showingSeasons = false;
        UAKino.showingEpisodes = false;
        // Set views
        loadingLayout = (RelativeLayout) findViewById(R.id.uakino_loading);
        // Set list
        listView = (ListView) findViewById(R.id.uakino_list_view);
        // The tap's meaning depends on which list is showing: a season tap fetches its episodes,
        // and an episode tap fetches its player page.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Seasons
                if (UAKino.isShowingSeasons() == true) {
                    // Set the season number/index
                    UAKino.setSeasonIndex(Integer.toString(index));
                    UAKino.setSeasonNumber(Integer.toString(index + 1));
                    // Show/search for episodes
                    UAKino.setPageUrl("http://api.yadoma.tv/season_series.php?uid=" + UAKino.getSeasonUids().get(index));
                    UAKino.this.fetchPage();
                    // Set
                    UAKino.setShowingSeasons(false);
                    UAKino.setShowingEpisodes(true);
                    // Set views
                    UAKino.this.loadingLayout.setVisibility(View.VISIBLE);
                }
                // Episodes
                else if (UAKino.isShowingEpisodes() == true) {
                    // With videoTitle "Show", seasonNumber "2" and the fifth episode, displayTitle
                    // becomes "Show (2x5)".
                    setDisplayTitle(getVideoTitle() + " (" + getSeasonNumber() + "x" + Integer.toString(index + 1) + ")");
                    // Get/set the episode url
                    String episodeUid = (String) UAKino.getEpisodeIds().get(index);
                    UAKino.setPageUrl("https://api.yadoma.tv/ifr_player.php?mid=" + episodeUid + "&type=html5&r=core");
                    UAKino.setPlayerId("y_" + episodeUid);
                    // Save history for episode
                    SeasonHistory.saveSeason(UAKino.getPlayerId(), UAKino.getSeasonIndex(), Integer.toString(index));
                    // Play video
                    UAKino.this.fetchPage();
                    // Set after fetchPage; the response is parsed later on this thread, so the
                    // player branch still handles it.
                    UAKino.setIframePlayer(true);
                    // Show loading dialog
                    UAKino.this.loadingDialog = new MaterialDialog.Builder(UAKino.this)
                            .progress(true, 0)
                            .progressIndeterminateStyle(true)
                            .content(R.string.u_getting_url_for_file)
                            .cancelable(false)
                            .show();
                }
            }
        });
        // Get url
        try {
            Bundle extras = getIntent().getExtras();
            String tempTitle = "";
            // Get intent in JSON
            String intent = extras.getString("json");
            JSONObject json = new JSONObject(intent);
            // Determine if it's seasons or not
            boolean isSerial = json.getBoolean("isSerial");
            if (isSerial == true) {
                // Set season url
                UAKino.setShowingSeasons(true);
                // The series page is parsed by the season branch, so the video-link branch is
                // skipped.
                UAKino.this.initialLoad = false;
                UAKino.this.setPageUrl("https://yadoma.tv/" + json.getString("u"));
                // Fetch the page
                UAKino.this.fetchPage();
            }
            else {
                UAKino.setPageUrl("https://api.yadoma.tv/ifr_player.php?mid=" + json.getString("id") + "&type=html5&r=core");
                UAKino.setPlayerId("y_" + json.getString("id"));
                // Fetch
                UAKino.this.fetchPage();
                // Set
                UAKino.this.initialLoad = false;
                UAKino.this.setIframePlayer(true);
            }
            // Get title
            videoTitle = json.getString("t");
            displayTitle = videoTitle;
            tempTitle = videoTitle;
            // Change title and subtitle
            setTitle(R.string.video_from_yadoma);
            getSupportActionBar().setSubtitle(tempTitle);
        }
        catch (Exception e) {
            finish();
            return;
        }
    }

    /**
     * The static setters store the value and return it unchanged; the getters read the same static
     * fields.
     */
    public static String setSeasonNumber(String seasonNumber) {
        UAKino.seasonNumber = seasonNumber;
        return seasonNumber;
    }

    public static String getSeasonNumber() {
        return UAKino.seasonNumber;
    }

    public static String setSeasonIndex(String index) {
        UAKino.seasonIndex = index;
        return index;
    }

    public static String getSeasonIndex() {
        return UAKino.seasonIndex;
    }

    public static String setDisplayTitle(String title) {
        UAKino.displayTitle = title;
        return title;
    }

    public static String getVideoTitle() {
        return UAKino.videoTitle;
    }

    public static String setPageUrl(String url) {
        UAKino.pageUrl = url;
        return url;
    }

    public static boolean setShowingSeasons(boolean set) {
        UAKino.showingSeasons = set;
        return set;
    }

    public static boolean setShowingEpisodes(boolean set) {
        UAKino.showingEpisodes = set;
        return set;
    }

    public static boolean isShowingSeasons() {
        return UAKino.showingSeasons;
    }

    public static boolean isShowingEpisodes() {
        return UAKino.showingEpisodes;
    }

    public static boolean setIframePlayer(boolean set) {
        UAKino.iframePlayer = set;
        return set;
    }

    public static String setPlayerId(String set) {
        UAKino.playerId = set;
        return set;
    }

    public static String getPlayerId() {
        return UAKino.playerId;
    }

    public static ArrayList getSeasonUids() {
        return UAKino.seasonUids;
    }

    public static ArrayList getEpisodeIds() {
        return UAKino.episodeIds;
    }
}
