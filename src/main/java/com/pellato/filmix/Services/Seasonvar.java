/*
 * Drives a screen for one show: it downloads the show page, lists its seasons, then for a chosen
 * season gets the voice-over tracks, then that track's episode playlist, and starts the player on
 * the chosen episode. Network calls run through OkHttp callbacks, and each result is applied on
 * the UI thread. The steps chain in a fixed order: loadSeasonList, then a season tap calls
 * loadSeasonPage, which calls loadPlayerVoices, which calls loadEpisodePlaylist, and an episode
 * tap ends in playEpisode. Most state sits in static fields that any instance shares and onCreate
 * resets, and inSeasonList and inEpisodeList track which list the one ListView shows.
 */
package com.pellato.filmix.Services;

import app.domain.TrailerOpener;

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
import java.net.URLDecoder;
import java.util.ArrayList;

import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.SeasonvarHash;
import app.settings.ShowsSavedStore;

import app.misc.NetworkClients;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

import app.ui.adapters.SeasonsAdapter;
import app.ads5.AdManager;
import app.movies2.PlayerLauncher;

/**
 * Activity that owns the list view, the loading dialog and the static navigation state; the static
 * get/set pairs below let its anonymous callbacks and listeners read and write that state.
 */
public class Seasonvar extends AppCompatActivity {

    /**
     * Single list reused for both seasons and episodes; its adapter is swapped when the screen
     * changes level.
     */
    public ListView listView;
    /**
     * Key for this show in ShowsSavedStore, built in onCreate as "s_" plus the page URL's last
     * path segment without ".html", e.g. "show-12.html" gives "s_show-12".
     */
    public static String cacheKey;

    /**
     * Per-instance list kept index-aligned with episodeSources: entry i holds episode i's subtitle
     * Uri or a fixed filler Uri, so playEpisode can index both lists with the same position.
     */
    public ArrayList<Uri> episodeUris;
    // Source url
    public static String pageUrl = "";
    /**
     * True while the list shows seasons; onItemClick uses it to choose between opening a season
     * and playing an episode, and onPrepareOptionsMenu uses it to hide the playlist export.
     */
    public static boolean inSeasonList = true;
    /**
     * Absolute season page URLs in page order, parallel to seasonTitles, so a list position picks
     * the URL for the tapped title.
     */
    public static ArrayList<String> seasonUrls;
    public static ArrayList<String> seasonTitles;
    /**
     * Token cut from the season page by loadSeasonPage; secureTime below is filled the same way.
     */
    public static String secureMark = "";
    public static String secureTime = "";
    /**
     * Season id read from the season page's data-id-season attribute; it is sent to the player
     * endpoint and forms the "s_" + id key for watched-episode history and progressKey.
     */
    public static String seasonId = "";
    /**
     * Value of the optional "fxid" intent extra, or null when absent; it is passed to
     * PlayerLauncher.reportWatched.
     */
    public static String fxId;
    /**
     * Serial id read from the data-id-serial attribute and posted as the "serial" form field.
     */
    public static String serialId = "";
    /**
     * 1-based season number as text, set from the tapped position plus one; it appears in episode
     * titles and the playlist name.
     */
    public static String selectedSeason;
    /**
     * Name of the voice-over track in use; it is also saved in ShowsSavedStore and used in the
     * exported playlist name.
     */
    public static String selectedVoice;
    /**
     * One JSON string per episode with an "sd" URL and, for entries marked as dual quality, an
     * "hd" URL; list positions match episode list positions.
     */
    public static ArrayList<String> episodeSources;
    /**
     * True after an episode playlist is shown; back, up navigation and onActivityResult branch on
     * it.
     */
    public static boolean inEpisodeList = false;
    /**
     * 0 selects SD and 1 selects HD in playEpisode; it is unboxed in a switch there.
     */
    public static Integer quality = 0;
    /**
     * Stream URL picked in the quality step of onItemClick.
     */
    public static String streamUrl = "";

    // Loading
    public MaterialDialog loadingDialog;

    /**
     * Copy of the selected season number that goes to PlayerLauncher.reportWatched.
     */
    public static String savedSeason;
    /**
     * 1-based number of the tapped episode as text, also passed to reportWatched.
     */
    public static String episodeNumber;
    /**
     * Show title from the "t" extra, used as the base of every episode title.
     */
    public static String title;

    /**
     * Key under which the player stores playback progress, formatted in playEpisode and handed to
     * VideoLauncher.handleResult.
     */
    public static String progressKey;
    /**
     * Also holds the "t" extra.
     */
    public static String showTitle;
    /**
     * Despite the name, this holds the 0-based list position of the season last opened, read from
     * the saved "s" entry or set on a season tap; null means nothing is saved.
     */
    public static Integer savedEpisode;
    /**
     * Voice name restored from the saved "t" entry or set when a voice is chosen; null means no
     * saved choice.
     */
    public static String savedVoice;

    /**
     * Tells whether the list currently shows seasons.
     */
    public static boolean isSeasonList()
    {
        return inSeasonList;
    }

    public static String getSelectedSeason()
    {
        return selectedSeason;
    }

    /**
     * Saved season position, or null when none is saved; callers that turn it into text with
     * Integer.toString unbox it.
     */
    public static Integer getSavedEpisode() {
        return savedEpisode;
    }

    // Counts activity results while the episode list is shown, reset after the third one
    public int activityResultState = 0;

    /**
     * The accessors and setters from here on read or write the static fields; each setter returns
     * its argument unchanged.
     */
    public static ArrayList getSeasonTitles()
    {
        return seasonTitles;
    }

    public static ArrayList getSeasonUrls()
    {
        return seasonUrls;
    }
    public static String getSavedVoice()
    {
        return savedVoice;
    }

    public static ArrayList getEpisodeSources()
    {
        return episodeSources;
    }

    public static String getSelectedVoice()
    {
        return selectedVoice;
    }

    public static String getSeasonId()
    {
        return seasonId;
    }

    public static String getCacheKey()
    {
        return cacheKey;
    }

    /**
     * Stores the season number passed to reportWatched.
     */
    public static String setSavedSeason(String s)
    {
        savedSeason = s;
        return s;
    }

    /**
     * Replaces the episode source list; loadEpisodePlaylist installs a new empty list before
     * filling it so that entries from an earlier season don't remain.
     */
    public static ArrayList setEpisodeSources(ArrayList al)
    {
        episodeSources = al;
        return al;
    }

    public static Integer setSavedEpisode(Integer i) {
        savedEpisode = i;
        return i;
    }

    public static String setSavedVoice(String s)
    {
        savedVoice = s;
        return s;
    }

    public static String setSelectedVoice(String s)
    {
        selectedVoice = s;
        return s;
    }

    public static String setSelectedSeason(String s)
    {
        selectedSeason = s;
        return s;
    }

    public static String setStreamUrl(String s)
    {
        streamUrl = s;
        return s;
    }

    public static Integer setQuality(Integer i)
    {
        quality = i;
        return i;
    }

    public static boolean setSeasonList(boolean b)
    {
        inSeasonList = b;
        return b;
    }

    /**
     * Instance-field accessors take the activity explicitly because episodeUris is not static.
     */
    public static ArrayList getEpisodeUris(Seasonvar ctx)
    {
        return ctx.episodeUris;
    }

    /**
     * Installs a new Uri list on the given activity and returns it.
     */
    public static ArrayList setEpisodeUris(Seasonvar ctx, ArrayList al)
    {
        ctx.episodeUris = al;
        return al;
    }

    public static ArrayList setSeasonTitles(ArrayList al)
    {
        seasonTitles = al;
        return al;
    }

    public static ArrayList setSeasonUrls(ArrayList al)
    {
        seasonUrls = al;
        return al;
    }

    public static String setSecureTime(String s)
    {
        secureTime = s;
        return s;
    }

    public static String setSerialId(String s)
    {
        serialId = s;
        return s;
    }

    public static String setSeasonId(String s)
    {
        seasonId = s;
        return s;
    }

    public static String setSecureMark(String s)
    {
        secureMark = s;
        return s;
    }

    public static boolean setInEpisodeList(boolean b)
    {
        inEpisodeList = b;
        return b;
    }

    /**
     * Shows the not-found toast and closes the activity through showNotFound.
     */
    public static void showErrorAndFinish(final Seasonvar ctx)
    {
        ctx.showNotFound();
    }

    public static String setEpisodeNumber(String s)
    {
        episodeNumber = s;
        return s;
    }

    /**
     * Forwards to playEpisode; the click listener and the quality dialog call it.
     */
    public static void playEpisodeFor(final Seasonvar ctx, int i, View view)
    {
        ctx.playEpisode(i, view);
    }

    /**
     * Each static loader below forwards to the instance method of the same purpose.
     */
    public static void loadVoices(final Seasonvar ctx)
    {
        ctx.loadPlayerVoices();
    }

    /**
     * Loads one season's page; see loadSeasonPage.
     */
    public static void loadSeasons(Seasonvar ctx, String url)
    {
        ctx.loadSeasonPage(url);
    }

    /**
     * Loads one voice track's playlist; see loadEpisodePlaylist.
     */
    public static void loadEpisodeList(Seasonvar ctx, String url)
    {
        ctx.loadEpisodePlaylist(url);
    }

    /**
     * Downloads a season page and cuts four values from its text by fixed markers, then requests
     * the voice list. The dialog shown here stays up until loadPlayerVoices dismisses it. A failed
     * request closes the activity.
     */
    public final void loadSeasonPage(String u)
    {
        // The dialog stays visible across the follow-up voice request.
        loadingDialog.show();
        Request r = new Request.Builder().url(u).build();
        // Uses the simple client from NetworkClients, not Library's client used for the season
        // list and player calls.
        Call loadHistory = NetworkClients.createSimpleClient().newCall(r);
        loadHistory.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks off the main thread, so UI work and finish() are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Seasonvar ctx = Seasonvar.this;
                        showErrorAndFinish(ctx);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The body is read once, and the four blocks below all search the same
                        // string.
                        String responseBody = "";
                        try {
                            responseBody = response.body().string();
                            // The offset 15 is the length of the "'secureMark': '" marker, so the
                            // cut starts at the value and the next line ends it at the closing
                            // quote.
                            String secureMark = responseBody.substring(responseBody.indexOf("'secureMark': '") + 15);
                            secureMark = secureMark.substring(0, secureMark.indexOf("'"));
                            setSecureMark(secureMark.trim());
                        }
                        catch (Exception e) {
                            Seasonvar ctx = Seasonvar.this;
                            showErrorAndFinish(ctx);
                        }
                        // Each value has its own try block, so a failure in one still lets the
                        // others run.
                        try {
                            // The offset 7 skips "'time':", and the value runs to the next "}".
                            String secureTime = responseBody.substring(responseBody.indexOf("'time':") + 7);
                            secureTime = secureTime.substring(0, secureTime.indexOf("}"));
                            setSecureTime(secureTime.trim());
                        }
                        catch (Exception e) {
                            Seasonvar ctx = Seasonvar.this;
                            showErrorAndFinish(ctx);
                        }
                        try {
                            // The offset 16 skips data-id-season=" up to the value, and the next
                            // line ends it at the closing quote; the serial id below uses a marker
                            // of the same length.
                            String seasonId = responseBody.substring(responseBody.indexOf("data-id-season=\"") + 16);
                            seasonId = seasonId.substring(0, seasonId.indexOf("\""));
                            setSeasonId(seasonId.trim());
                        }
                        catch (Exception e) {
                            Seasonvar ctx = Seasonvar.this;
                            showErrorAndFinish(ctx);
                        }
                        try {
                            String serialId = responseBody.substring(responseBody.indexOf("data-id-serial=\"") + 16);
                            serialId = serialId.substring(0, serialId.indexOf("\""));
                            setSerialId(serialId.trim());
                        }
                        catch (Exception e) {
                            Seasonvar ctx = Seasonvar.this;
                            showErrorAndFinish(ctx);
                        }
                        // Runs after all four blocks, whatever their outcome.
                        Seasonvar ctx = Seasonvar.this;
                        loadVoices(ctx);
                    }
                });
            }
        });
    }

    /**
     * Exports the current season as a playlist through Library.savePlaylist, always using the SD
     * URL of each episode. Titles follow playEpisode's pattern, e.g. season "2", third entry gives
     * "Title (2x3)". The name combines season and voice. A parse or save failure is ignored
     * without a message.
     */
    public final void generatePlaylist()
    {
        try {
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            // Walks every episode from the first; the zero offsets leave the index unchanged.
            for(int i = 0; (0 + i) < episodeSources.size(); i++) {
                String episodeSource = episodeSources.get(i + 0);
                JSONObject jsonObject = new JSONObject(episodeSource);
                urls.add(jsonObject.getString("sd"));
                String title2 = title + " (" + selectedSeason + "x" + (i + 1)+ ")";
                titles.add(title2);
            }
            // The format fills the season number first and the voice name second.
            Library.savePlaylist(urls, titles, title, String.format("%s - Сезон (%s)", selectedSeason, selectedVoice), this);
        } catch (Exception e) {}
    }

    /**
     * Fetches the show page from pageUrl and builds the season list from the anchors inside its
     * season block. It then reopens the saved season if that setting is on. A request failure only
     * logs and closes the dialog, while a parse error closes the activity.
     */
    public final void loadSeasonList()
    {
        loadingDialog.show();
        // pageUrl comes from the "u" extra set in onCreate.
        Request r = new Request.Builder().url(pageUrl).build();
        Call loadHistory = Library.getHttpClient().newCall(r);
        loadHistory.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("EASC", e.getMessage() + " / ");
                            // The dialog may already be gone, and any error while closing it is
                            // ignored.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        catch (Exception exception){
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        catch (Exception e) {}
                        // A failure anywhere in parsing or building the list goes to the catch
                        // below and ends the activity.
                        try {
                            String htmlResponse = response.body().string();
                            // Only the part from this block's opening tag to the first closing div
                            // is searched for links.
                            String target = "<div class=\"pgs-seaslist\">";
                            int pos = htmlResponse.indexOf(target);
                            // A missing marker (-1), or one at the very start (0), leaves the list
                            // unset and the screen empty without an error.
                            if(pos <= 0) return;
                            htmlResponse = htmlResponse.substring(pos);
                            // Cuts the block at its first "</div>", so anchors after it are not
                            // read.
                            htmlResponse = htmlResponse.substring(0, htmlResponse.indexOf("</div>"));
                            // Fresh lists replace any earlier seasons before the loop appends.
                            setSeasonTitles(new ArrayList<String>());
                            setSeasonUrls(new ArrayList<String>());
                            // 1-based counter used only for the season titles.
                            int katX = 1;
                            while(htmlResponse.contains("<a href=\""))
                            {
                                // The offset 9 skips '<a href="' up to the URL, and spos marks its
                                // closing quote.
                                String st = htmlResponse.substring(htmlResponse.indexOf("<a href=\"") + 9);
                                int spos = st.indexOf("\"");
                                // The remainder skips the quote and one more character, so the
                                // next pass finds the next anchor; the loop ends when no anchor is
                                // left.
                                htmlResponse = st.substring(spos + 2);
                                st = st.substring(0,spos);
                                // Site-relative paths are made absolute with the API base URL, and
                                // full URLs are kept as they are.
                                if(st.startsWith("/"))
                                {
                                    st = Library.getApiUrl() + st;
                                }

                                // Titles follow the anchor order, e.g. the third link becomes "3 -
                                // Сезон", with no regard to the link text.
                                getSeasonTitles().add(String.format("%d - Сезон", katX));
                                getSeasonUrls().add(st);
                                katX++;
                            }
                            // The title, adapter and auto-open below run only once the season
                            // lists are filled.
                            setTitle(R.string.mw_choos_season);
                            SeasonsAdapter listAdapter = new SeasonsAdapter(Seasonvar.this, getSeasonTitles());
                            listView.setAdapter(listAdapter);
                            // The single & evaluates both sides, and the saved position is used
                            // only when it is not null; the click goes through onItemClick, which
                            // loads that season just as a tap would.
                            if(SaveShowDataPositionsPrefs.getSaveShowDataPositions(Seasonvar.this) & getSavedEpisode() != null)
                            {
                                // Reopen the last saved season
                                listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(getSavedEpisode())), getSavedEpisode(), listView.getAdapter().getItemId(getSavedEpisode()));
                            }
                        }
                        catch (Exception e)
                        {
                            Seasonvar ctx = Seasonvar.this;
                            showErrorAndFinish(ctx);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a short "not found" toast and finishes the activity; every parse failure path ends
     * here.
     */
    public final void showNotFound()
    {
        Toast.makeText(this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Plays the tapped episode and queues every later episode of the season behind it, so the
     * player gets URLs from index to the last entry. It records the episode as watched, changes
     * the row's icon and reports the view. Any exception is ignored with no message to the user.
     */
    public final void playEpisode(int index, View itemView)
    {
        try {
            ArrayList<Uri> episodeUrl = new ArrayList<>();
            ArrayList<String> title = new ArrayList<>();
            // Starts at the tapped index, e.g. index 2 of 5 episodes queues episodes 3, 4 and 5.
            for(int i = 0; (index + i) < episodeSources.size(); i++) {
                String episodeSource = episodeSources.get(i + index);
                JSONObject jsonObject = new JSONObject(episodeSource);
                // HD is used only when the entry has an "hd" URL and quality is 1; otherwise the
                // SD URL is taken.
                if(jsonObject.has("hd"))
                {
                    switch (quality)
                    {
                        case 0:
                            episodeSource = jsonObject.getString("sd");
                            break;
                        case 1:
                            episodeSource = jsonObject.getString("hd");
                            break;
                    }
                }
                else {
                    episodeSource = jsonObject.getString("sd");
                }
                // Applies a fixed path substitution to URLs that contain "/hd_".
                if(episodeSource.contains("/hd_"))
                {
                    episodeSource = episodeSource.replace("/fi2lm/", "/film/");
                }
                Uri parsed = Uri.parse(episodeSource);
                episodeUrl.add(parsed);
                // Episode numbers count from the tapped one, e.g. index 2 with season "1" gives
                // "Title (1x3)" first.
                String title2 = Seasonvar.title + " (" + selectedSeason + "x" + (index + 1 + i)+ ")";
                title.add(title2);
            }
            // Element 0 of both arrays is the tapped episode, which launch below starts with.
            Uri[] urls = episodeUrl.toArray(new Uri[episodeUrl.size()]);
            String[] strings = title.toArray(new String[title.size()]);
            // Only the tapped episode's subtitle Uri is passed, taken from episodeUris at the same
            // index.
            Uri[] tvdburis = {episodeUris.get(index)};
            // The key joins the season id and the 0-based index, e.g. season id "42" and index 3
            // give "s_42s0e3".
            progressKey = String.format("s_%ss0e%d", seasonId, index);
            // Records the episode as watched once; loadEpisodePlaylist reads the same key to add
            // the eye marker.
            if(!PlaybackPositions.SeasonHistory.hasSeason("s_" + seasonId, "0", Integer.toString(index))) {
                PlaybackPositions.SeasonHistory.saveSeason("s_" + seasonId, "0", Integer.toString(index));
            }
            // The icon is picked to contrast with the theme: the plain variant for White themes
            // and the white variant for the rest.
            ImageView imageView = (ImageView) itemView.findViewById(R.id.seasons_pointer_icon);
            if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                imageView.setImageResource(R.drawable.episode_played);
            }
            else {
                imageView.setImageResource(R.drawable.episode_played_white);
            }
            // Reports with the season and episode numbers set in onItemClick and the current
            // voice.
            PlayerLauncher.reportWatched(this, fxId, savedSeason, episodeNumber, selectedVoice);
            // Starts the player on the first URL and title, and passes the full queue and
            // progressKey for resume.
            VideoLauncher.launch(this, urls[0].toString(), strings[0], urls, progressKey, strings, tvdburis, null);
        } catch (Exception e) {}
    }

    /**
     * Downloads a voice track's playlist as JSON and rebuilds episodeSources, episodeUris and the
     * episode titles, then switches the list to episodes. An empty playlist shows a "season
     * locked" toast and stays on the current screen. A parse error closes the activity.
     */
    public final void loadEpisodePlaylist(String playlistUrl)
    {

        // The file name in the link is swapped before the request, e.g. ".../plist.txt" becomes
        // ".../list.xml".
        playlistUrl = playlistUrl.replace("plist.txt", "list.xml");
        // loadPlayerVoices has already dismissed the dialog, so it is shown again here.
        loadingDialog.show();
        Request r = new Request.Builder().url(playlistUrl).build();
        Call loadHistory = NetworkClients.createSimpleClient().newCall(r);
        loadHistory.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        catch (Exception e) {}
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        catch (Exception e) {}
                        try {
                            String htmlResponse = response.body().string();
                            // The nested try sends JSON errors to the same not-found exit as body
                            // read errors, after logging the message.
                            try {
                                JSONObject playerData = new JSONObject(htmlResponse);
                                JSONArray playlistData = playerData.getJSONArray("playlist");
                                // Returning here skips the list resets below, so the previous
                                // sources and flags stay as they were.
                                if (playlistData.length() == 0) {
                                    Toast.makeText(Seasonvar.this, R.string.season_locked, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String title = "";
                                ArrayList<String> episodes = new ArrayList<>();
                                // Both lists are replaced before the loop so their indexes match
                                // the new playlist.
                                setEpisodeSources(new ArrayList<String>());
                                // Exactly one Uri is added per entry in the branches below; this
                                // keeps the list aligned with episodeSources.
                                setEpisodeUris(Seasonvar.this, new ArrayList<Uri>());
                                for (int i = 0; playlistData.length() > i; i++) {
                                    JSONObject episodeData = playlistData.getJSONObject(i);
                                    // A "sub" value is turned into an API-based URL from its path
                                    // alone; an absent or null "sub" gets a fixed filler Uri so
                                    // the index still matches.
                                    if(episodeData.has("sub")) {
                                        if(!episodeData.isNull("sub"))
                                            getEpisodeUris(Seasonvar.this).add(Uri.parse(Library.getApiUrl() + Uri.parse(episodeData.getString("sub")).getPath()));
                                        else
                                            getEpisodeUris(Seasonvar.this).add(Uri.parse("http://null.com"));
                                    }
                                    else getEpisodeUris(Seasonvar.this).add(Uri.parse("http://null.com"));
                                    // Line breaks in the comment become newlines, and the season
                                    // number is appended.
                                    title = episodeData.getString("comment").replace("<br>", "\n") + "・" + getSelectedSeason() + " - Сезон";
                                    // Episodes found in watched history under "s_" + seasonId get
                                    // the eye string as a prefix.
                                    if(PlaybackPositions.SeasonHistory.hasSeason("s_" + getSeasonId(),Integer.toString(0),Integer.toString(i))) {
                                        title = getResources().getString(R.string.eye) + " " + title;
                                    }
                                    episodes.add(title);
                                    // The "file" URL is used as the SD source.
                                    String ep720li = episodeData.getString("file");
                                    try {
                                        // An HD URL is built from the SD path on a fixed host,
                                        // with "/7f_" replaced by "/hd_".
                                        String ep1080li = ("http://data-hd.datalock.ru") + Uri.parse(ep720li).getPath().replace("/7f_", "/hd_");
                                        // Only entries whose title contains "sd/hd" in any case
                                        // store an "hd" key, and the quality choice in onItemClick
                                        // depends on that key.
                                        if (title.toLowerCase().contains("sd/hd")) {
                                            JSONObject temp = new JSONObject();
                                            temp.put("sd", ep720li);
                                            temp.put("hd", ep1080li);
                                            getEpisodeSources().add(temp.toString());
                                        }
                                        else {
                                            JSONObject temp = new JSONObject();
                                            temp.put("sd", ep720li);
                                            getEpisodeSources().add(temp.toString());
                                        }
                                    }
                                    catch (Exception e){
                                        // If building the HD URL fails, a dual-quality entry
                                        // stores the SD URL under both keys.
                                        if(title.toLowerCase().contains("sd/hd")) {
                                            JSONObject temp = new JSONObject();
                                            temp.put("sd", ep720li);
                                            temp.put("hd", ep720li);
                                            getEpisodeSources().add(temp.toString());
                                        }
                                        else {
                                            JSONObject temp = new JSONObject();
                                            temp.put("sd", ep720li);
                                            getEpisodeSources().add(temp.toString());
                                        }
                                    }


                                }
                                // Switches mode only after every entry is built; the adapter below
                                // shows the new titles.
                                setInEpisodeList(true);
                                setSeasonList(false);
                                setTitle(R.string.mw_choose_episode);
                                SeasonsAdapter listAdapter = new SeasonsAdapter(Seasonvar.this, episodes);
                                listView.setAdapter(listAdapter);

                            } catch (Exception e) {
                                Log.e("ex", e.getMessage() + " / ");
                                Seasonvar ctx = Seasonvar.this;
                                showErrorAndFinish(ctx);
                            }
                        } catch (Exception e) {
                            Seasonvar ctx = Seasonvar.this;
                            showErrorAndFinish(ctx);
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes each player result to VideoLauncher with the current progressKey, then decides
     * whether to show an interstitial ad.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the progressKey of the episode launched last.
        VideoLauncher.handleResult(requestCode, resultCode, data, progressKey);
        // In the episode list the counter goes 0, 1, 2 and then back to 0, so only the first of
        // every three results asks for an ad.
        if (inEpisodeList) {

            // Asks for an ad with false, and the counter then moves to 1.
            if (activityResultState == 0) {
                AdManager.showInterstitialOrFinish(this, false);
            } else if (activityResultState == 2) {
                activityResultState = 0;
                return;
            }
            // Reached for states 0 and 1 only.
            activityResultState++;
        }
        else
            AdManager.showInterstitialOrFinish(this, true);
    }

    /**
     * In the episode list, back returns to the season list without leaving the activity; otherwise
     * it follows the default behaviour.
     */
    @Override
    public void onBackPressed() {
        // On the season list, default back handling applies.
        if(!inEpisodeList) {
            super.onBackPressed();
            return;
        }
        // Restores the season list from the titles in memory without a new request and resets both
        // mode flags.
        setTitle(getString(R.string.mw_choos_season));
        SeasonsAdapter listAdapter = new SeasonsAdapter(Seasonvar.this, seasonTitles);
        listView.setAdapter(listAdapter);
        inSeasonList = true;
        inEpisodeList = false;
    }

    /**
     * Applies the saved theme, resets the static state left from any earlier instance, reads the
     * intent extras, restores saved choices and starts the season list download.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate and setContentView so that the views are built with
        // that theme.
        if(AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if(AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);

        // Handing the theme setup to the base class first is what makes the choice above take
        // effect.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seasonvar);
        // Static fields outlive an activity instance, so the values from a previous show are
        // cleared here.
        savedEpisode = null;
        savedVoice = null;
        episodeUris = new ArrayList<>();
        if(getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        }
        else {
            fxId = null;
        }
        savedSeason = null;
        episodeNumber = null;
        selectedVoice = null;
        loadingDialog = new MaterialDialog.Builder(this)
                .progressIndeterminateStyle(true)
                .progress(true, 0).build();
        // The "t" and "u" extras are read with no presence check, so the intent must carry them.
        title = getIntent().getExtras().getString("t");
        activityResultState = 0;
        showTitle = getIntent().getExtras().getString("t");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(getIntent().getExtras().getString("t"));
        pageUrl = getIntent().getExtras().getString("u");
        // Builds the store key from the page URL; see cacheKey.
        cacheKey = "s_" + Uri.parse(pageUrl).getLastPathSegment().replace(".html", "");
        // Restores the saved season position from "s" and the voice from "t"; parseInt throws if
        // "s" is not a number.
        if(ShowsSavedStore.hasShowSaved(cacheKey)) {
            // The saved season later reopens that list position automatically in loadSeasonList.
            savedEpisode = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(cacheKey).get("s"));
            savedVoice = ShowsSavedStore.getShowTranslationSeason(cacheKey).get("t");
        }
        listView = (ListView) findViewById(R.id.seasonvar_list_view);
        inSeasonList = true;
        // One listener serves both modes and branches on isSeasonList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, int position, long l)
            {
                // In the season list, a tap saves the position with the current voice and loads
                // that season's page.
                if(isSeasonList()) {
                    // Saves the position before it is persisted, so a later visit can reopen the
                    // same season.
                    setSavedEpisode(position);
                    ShowsSavedStore.saveShowData(getCacheKey(), getSavedVoice(), Integer.toString(getSavedEpisode()));
                    String pageUrl = (String) getSeasonUrls().get(position);
                    // The position is 0-based, e.g. the first row becomes season "1".
                    setSelectedSeason("" + (position + 1));
                    setSavedSeason(getSelectedSeason());
                    loadSeasons(Seasonvar.this, pageUrl);
                }
                else {
                    // In the episode list, a tap stores the 1-based episode number and picks a
                    // quality from the entry and the preference.
                    setEpisodeNumber(Integer.toString(position + 1));
                    try {
                        String episodeSource = (String) getEpisodeSources().get(position);
                        final JSONObject jsonObject = new JSONObject(episodeSource);
                        // Entries without an "hd" key skip the preference and always play SD.
                        if(jsonObject.has("hd")) {
                            // Preference "0" asks each time, "1" always plays SD and "2" plays HD;
                            // any other value does nothing.
                            switch (QualityPrefs.getQuality(Seasonvar.this))
                            {
                                case "0":
                                    new MaterialDialog.Builder(Seasonvar.this)
                                            .title(R.string.mw_choose_quality)
                                            .items(new String[]{"Средний (SD)", "Высокий (HD)"})
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                     @Override
                                                     public void onSelection(MaterialDialog dialog, View dialogView, int which, CharSequence text) {
                                                         // Row 0 sets SD and row 1 sets HD; playback follows
                                                         // either way, even if reading the URL throws.
                                                         switch (which) {
                                                             case 0:
                                                                 setQuality(0);
                                                                 // On a JSONException the episode is still played,
                                                                 // and playEpisode then reads the source itself.
                                                                 try {
                                                                     setStreamUrl(jsonObject.getString("sd"));
                                                                 } catch (JSONException e) {
                                                                     playEpisodeFor(Seasonvar.this, position, view);
                                                                     return;
                                                                 }
                                                                 break;
                                                             case 1:
                                                                 setQuality(1);
                                                                 try {
                                                                     setStreamUrl(jsonObject.getString("hd"));
                                                                 } catch (JSONException e) {
                                                                     playEpisodeFor(Seasonvar.this, position, view);
                                                                     return;
                                                                 }
                                                                 break;
                                                             default:
                                                                 setQuality(which);
                                                                 playEpisodeFor(Seasonvar.this, position, view);
                                                                 return;
                                                         }
                                                         playEpisodeFor(Seasonvar.this, position, view);
                                                     }
                                                 }).show();
                                    break;
                                // Plays SD even though this entry also has an HD URL.
                                case "1":
                                    setQuality(0);
                                    setStreamUrl(jsonObject.getString("sd"));
                                    playEpisodeFor(Seasonvar.this, position, view);
                                    break;
                                // HD is chosen here, with an SD branch when no "hd" key is
                                // present.
                                case "2":
                                    if(jsonObject.has("hd")) {
                                        setStreamUrl(jsonObject.getString("hd"));
                                        setQuality(1);
                                    }
                                    else {
                                        setQuality(0);
                                        setStreamUrl(jsonObject.getString("sd"));
                                    }
                                    playEpisodeFor(Seasonvar.this, position, view);
                                    break;
                            }
                        }
                        else {
                            // Single-quality entries always play SD.
                            setQuality(0);
                            setStreamUrl(jsonObject.getString("sd"));
                            playEpisodeFor(Seasonvar.this, position, view);
                        }
                    }
                    catch (Exception e) {
                        // Any error while choosing the quality closes the activity.
                        showErrorAndFinish(Seasonvar.this);
                    }
                }
            }
        });
        // The season title is shown while the season list loads.
        setTitle(R.string.mw_choos_season);
        // Begins the chain of requests described above.
        loadSeasonList();
    }

    /**
     * Inflates the menu with the reset, clear-history, playlist export and site items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    /**
     * Handles the menu items, then passes the item on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Removes this show's saved voice and season and clears both in memory, so the next visit
        // neither reopens a season nor picks a voice on its own.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(cacheKey);
            savedVoice = null;
            savedEpisode = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(Seasonvar.this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                              @Override
                              public void onClick(MaterialDialog dialog, DialogAction which) {
                                  PlaybackPositions.SeasonHistory.removeSeasons("s_" + getSeasonId());
                                  Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                              }
                          }
                    ).show();
        } else if (id == R.id.gen_m3u) {
            // Exports the current episode sources; see generatePlaylist.
            generatePlaylist();
        } else if (id == R.id.service_site) {
            // Opens the service's site with the application context.
            TrailerOpener.openLink(App.getPellatoContext(), "http://seasonvar.ru/");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the menu is about to be shown, so the item follows the current mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Playlist export is shown only in the episode list
        boolean hasEpisodes = inSeasonList;
        // Visible only when inSeasonList is false, i.e. after an episode playlist has been loaded.
        MenuItem m3uItem = menu.findItem(R.id.gen_m3u);
        if (!hasEpisodes) {
            m3uItem.setVisible(true);
        } else {
            m3uItem.setVisible(false);
        }
        return true;
    }

    /**
     * Requests a banner ad each time the activity becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
    }

    /**
     * The action bar's up arrow goes back to the season list in episode mode just like back, and
     * otherwise runs the default back handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if(!inEpisodeList){
            super.onBackPressed();
            return true;
        }
        setTitle(getString(R.string.mw_choos_season));
        SeasonsAdapter listAdapter = new SeasonsAdapter(Seasonvar.this, seasonTitles);
        listView.setAdapter(listAdapter);
        inSeasonList = true;
        inEpisodeList = false;
        return true;
    }

    /**
     * Posts the season and serial ids to the player endpoint and collects the voice tracks from
     * the "/playls2" links in the reply. It opens a saved voice directly when allowed and present,
     * and otherwise offers a choice dialog. Parse errors are ignored without a message.
     */
    public final void loadPlayerVoices()
    {
        loadingDialog.show();
        // The request carries a cookie from SeasonvarHash and an XMLHttpRequest header, and its
        // form sends the ids set by loadSeasonPage.
        Request r = new Request.Builder().url(Library.getApiUrl() + "/player.php")
                .header("Cookie", SeasonvarHash.getSeasonvarHash(this))
                .header("X-Requested-With", "XMLHttpRequest")
                .post(new FormBody.Builder()
                        .add("id", seasonId)
                        .add("serial", serialId)
                        .add("secure", "YOUR_SECURE_TOKEN")
                        .add("time", "")
                        .add("type", "html5")
                        .build()
                ).build();
        // This call goes through Library's HTTP client.
        Call loadHistory = Library.getHttpClient().newCall(r);
        loadHistory.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        catch (Exception e) {}
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        catch (Exception e) {}
                        try {
                            String responseBody = response.body().string();
                            ArrayList<String> dubs = new ArrayList<String>();
                            ArrayList<String> dubUrls = new ArrayList<String>();
                            // Each pass handles one "/playls2" link and cuts the body after it, so
                            // the loop ends when no link is left.
                            while(responseBody.contains("/playls2"))
                            {
                                // The body now starts at the link, and the path runs up to the
                                // next double quote.
                                responseBody = responseBody.substring(responseBody.indexOf("/playls2"));
                                // The remainder starts at that quote, so the next search begins
                                // after this link.
                                int aspos = responseBody.indexOf("\"");
                                String st = responseBody.substring(0, aspos);
                                responseBody = responseBody.substring(aspos);
                                String url = (Library.getApiUrl() + st);
                                dubUrls.add(url.trim());
                                // The voice name sits between "/trans" and the next slash, e.g.
                                // ".../transX/list.txt" gives "X" after the five-letter prefix is
                                // cut.
                                String voiceDub = url.substring(url.indexOf("/trans") + 1);
                                voiceDub = voiceDub.substring(5, voiceDub.indexOf("/"));
                                // An empty name gets the "standard" label from the resources.
                                if(voiceDub.length() == 0) {
                                    voiceDub = getString(R.string.standart);
                                }
                                // Percent-encoded names are decoded as UTF-8, and the raw text is
                                // kept if decoding fails.
                                try {
                                    voiceDub = URLDecoder.decode(voiceDub, "utf-8");
                                }catch (Exception e){}
                                // dubs and dubUrls grow together, so one index picks both a name
                                // and its playlist link.
                                dubs.add(voiceDub.replace("Субтитры", "Оригинал").trim());
                            }
                            // The single & evaluates both sides; a saved voice is used only when
                            // the save setting is on.
                            if(SaveShowDataPositionsPrefs.getSaveShowDataPositions(Seasonvar.this) & getSavedVoice() != null) {
                                if(dubs.contains(getSavedVoice()))
                                {
                                    // Opens the saved voice's playlist directly and saves the
                                    // choice again with the current season.
                                    String playlistUrl = dubUrls.get(dubs.indexOf(getSavedVoice()));
                                    setSelectedVoice(getSavedVoice());
                                    ShowsSavedStore.saveShowData(getCacheKey(), getSavedVoice(), Integer.toString(getSavedEpisode()));
                                    loadEpisodeList(Seasonvar.this, playlistUrl);
                                }
                                else {
                                    // The saved voice is missing from this season, so the user
                                    // chooses; the choice replaces the saved voice.
                                    new MaterialDialog.Builder(Seasonvar.this)
                                            .title(R.string.mw_choose_voice)
                                            .items(dubs)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                                    String playlistUrl = dubUrls.get(position);
                                                    setSelectedVoice(text.toString());
                                                    setSavedVoice(getSelectedVoice());
                                                    ShowsSavedStore.saveShowData(getCacheKey(), getSelectedVoice(), Integer.toString(getSavedEpisode()));
                                                    loadEpisodeList(Seasonvar.this, playlistUrl);
                                                }
                                            })
                                            .cancelable(true)
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                }
                                            })
                                            .show();
                                }
                            }
                            else {
                                // With no saved voice or with saving off, the user always chooses,
                                // and cancelling does nothing.
                                new MaterialDialog.Builder(Seasonvar.this)
                                        .title(R.string.mw_choose_voice)
                                        .items(dubs)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                                String playlistUrl = dubUrls.get(position);
                                                setSelectedVoice(text.toString());
                                                setSavedVoice(getSelectedVoice());
                                                ShowsSavedStore.saveShowData(getCacheKey(), getSelectedVoice(), Integer.toString(getSavedEpisode()));
                                                loadEpisodeList(Seasonvar.this, playlistUrl);
                                            }
                                        })
                                        .cancelable(true)
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                            }
                                        })
                                        .show();
                            }
                        }
                        catch (Exception e) {}
                    }
                });
            }
        });
    }
}
