/*
 * Lists and plays the episodes of one title. onCreate reads a data URL from the launching intent,
 * and loadSeasonData fetches a JSON array from it. The array is shown either as a season list
 * (showSeasons) or, when it holds one entry, directly as an episode list (showEpisodes). Both
 * lists share one ListView, and the showingSeasons flag tells the click listener, back handling
 * and result handling which list is on screen. Picking an episode passes its stored address to
 * openPlayer, which reads the video host page, resolves the final file address from a redirect and
 * hands it to VideoLauncher.
 */
package com.pellato.global.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.pellato.json.RegexUtils;
import app.misc.DialogHelper;
import app.misc.NetworkClients;

import client.BaseClientManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Anidub extends AppCompatActivity {

    /**
     * Source JSON for each season row, kept in the same order as seasonTitles, so a clicked
     * position indexes both lists.
     */
    public ArrayList<JSONObject> seasonItems;

    public ListView episodeList;
    public JSONArray responseArray;
    public ArrayList<String> seasonTitles;
    /**
     * True while the season list is on screen. It decides what a click does and whether back or up
     * returns to seasons or closes the activity.
     */
    public boolean showingSeasons;
    /**
     * Episode and season numbers are 1-based list positions and appear in the player title as
     * "(season x episode)".
     */
    public int episodeNumber;
    public int seasonNumber;
    public int selectedIndex;
    public Integer savedPosition;
    public String selectedIndexText;
    public String videoTitle = "tes";
    public String savedTitle;
    public String savedUrl;
    public String filmId;
    /**
     * Passed to VideoLauncher both when launching and when handling its result.
     */
    public String playbackPosition = "0";
    /**
     * Cycles through 0, 1 and 2 across returns from the player while the episode list is shown.
     */
    public int pendingStep;
    /**
     * Video page address per episode row. Index i matches row i of the episode list because
     * skipped entries are added to neither list.
     */
    public ArrayList<String> episodeUrls;
    public String pendingUrl;



    /**
     * Shows the progress dialog until the callback ends. A network failure closes the activity,
     * while a body that is not a JSON array only shows a parse error and leaves the screen open.
     */
    public final void loadSeasonData(String url) {
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder().url(url).build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        DialogHelper.toggleDialog(Anidub.this, false);
                        DialogHelper.ToastHelper.showUnknownError(Anidub.this);
                        finish();
                    }
                });
            }
            @Override public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                            DialogHelper.toggleDialog(Anidub.this, false);
                            String responseData = response.body().string();
                            responseArray = new JSONArray(responseData);
                            // A single entry skips the season step, so seasonTitles stays empty
                            // and seasonNumber keeps its value of 1 from onCreate.
                            if (responseArray.length() == 1) showEpisodes(responseArray.getJSONObject(0));
                             else showSeasons(responseArray);
                        } catch (Exception e) {
                            DialogHelper.ToastHelper.showParseError(Anidub.this);
                        }
                    }
                });
            }
        });
    }

    /* =======================
       Core logic
       =======================
    */

    public final void showEpisodes(JSONObject season) {
        // Builds one row per player entry found in the season's xfields text. Each entry is
        // matched again with the same pattern to take its captured address. Entries starting with
        // "|playerfull|" are dropped and not counted. Example: three matches where the first is a
        // playerfull entry yield two rows, "1 - Серия" and "2 - Серия", and episodeUrls holds the
        // second and third addresses.
        try {
            String xfields = season.getString("xfields");
            List<String> playerPlaylist = RegexUtils.findAll(xfields, "\\|player.*?\\|(.*?)\\|");

            // No match falls through to the "no Sibnet players" toast, as does a list made only
            // of skipped entries.
            if (playerPlaylist.size() > 0) {
                ArrayList<String> tmpEpisodes = new ArrayList<String>();
                episodeUrls = new ArrayList<String>();
                int counter = 0;

                for (int i = 0; i < playerPlaylist.size(); i++) {
                    String item = playerPlaylist.get(i);
                    LongLog.logLong("ITEM", item);

                    if (item.startsWith("|playerfull|")) continue;

                    counter += 1;
                    String url = RegexUtils.findFirst(item, "\\|player.*?\\|(.*?)\\|");
                    String title = MessageFormat.format("{0} - Серия", counter);
                    episodeUrls.add(url);
                    tmpEpisodes.add(new JSONObject().put("title", title).put("folder", false).toString());
                }

                // The adapter is only replaced when at least one row was built; otherwise the
                // previous list stays on screen under the toast.
                if (tmpEpisodes.size() > 0) {
                    showingSeasons = false;
                    setTitle(R.string.mw_choose_episode);
                    episodeList.setAdapter(new SeasonsAdapter(Anidub.this, tmpEpisodes));
                    return;
                }
            }
            Toast.makeText(this, "Отсутсвуют плееры Sibnet", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            DialogHelper.ToastHelper.showParseError(Anidub.this);
        }
    }

    /* =======================
       Player + extractor
       =======================
    */

    public final void openPlayer(final String url) {
        // Resolves a playable address in two requests. The page is fetched asynchronously with a
        // referer and a desktop browser User-Agent header, and everything after that happens in
        // the callback.
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
                .url(url)
                .header("referer", "https://video.sibnet.ru/")
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36").build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        DialogHelper.toggleDialog(Anidub.this, false);
                        Toast.makeText(Anidub.this, "Не удалось загрузить плеер", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                            DialogHelper.toggleDialog(Anidub.this, false);
                            String responseText = response.body().string();
                            // The page embeds the source path in its player setup script. The
                            // captured path is relative, so the host is put in front of it.
                            String mp4File = RegexUtils.findFirst(responseText, "player\\.src\\(\\[\\{src\\: \"(.*?)\"");
                            String mp4Link = "https://video.sibnet.ru" + mp4File;

                            // Redirects are not followed so the final video address can be read from the Location header
                            OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build();
                            Request request = new Request.Builder()
                                    .url(mp4Link)
                                    .header("referer", url)
                                    .header("User-Agent", BaseClientManager.getUserAgent()).build();
                            Response mp4Response = client.newCall(request).execute();
                            String mp4Final = mp4Response.header("Location", "x");
                            mp4Final = MessageFormat.format("https:{0}", mp4Final);

                            // Title example: videoTitle "Name", season 2, episode 5 gives "Name
                            // (2x5)".
                            VideoLauncher.launch(Anidub.this, mp4Final, MessageFormat.format("{0} ({1}x{2})", videoTitle, seasonNumber, episodeNumber), null, playbackPosition, null, null, null);
                        } catch (Exception e) {
                            DialogHelper.ToastHelper.showParseError(Anidub.this);
                        }
                    }
                });
            }
        });
    }

    /* =======================
       UI helpers
       =======================
    */

    public final void showSeasons(JSONArray items) {
        // Rebuilds both parallel lists from scratch. Each subtitle joins the addseason and
        // addepisode fields when they are non-empty: season "2" with episodes "12" gives "2 -
        // сезон | 12 серий", episodes alone give "12 серий", and neither leaves it empty.
        try {
            seasonItems = new ArrayList<JSONObject>();
            seasonTitles = new ArrayList<String>();

            for (int i = 0; i < items.length(); i++) {
                String title = items.getJSONObject(i).getString("title");
                String xfields = items.getJSONObject(i).getString("xfields");
                String season = RegexUtils.findFirst(xfields, "addseason\\|(.*?)\\|").trim();
                String episode = RegexUtils.findFirst(xfields, "addepisode\\|(.*?)\\|").trim();
                String subtitle = "";
                if (season.length() > 0) subtitle = MessageFormat.format("{0} - сезон", season);
                if (episode.length() > 0) if (subtitle.length() > 0) subtitle = MessageFormat.format("{0} | {1} серий", subtitle, episode); else subtitle = MessageFormat.format("{0} серий", episode);
                seasonItems.add(items.getJSONObject(i));
                seasonTitles.add(new JSONObject().put("title", title).put("subtitle", subtitle).put("folder", true).toString());
            }
            // Reached only after every item parsed; an exception part-way skips this and leaves
            // the previous adapter in place.
            showingSeasons = true;            setTitle(R.string.mw_choos_season);
            episodeList.setAdapter(new SeasonsAdapter(Anidub.this, seasonTitles));
        } catch (Exception e) {
            DialogHelper.ToastHelper.showParseError(Anidub.this);
        }
    }

    /* =======================
       Activity plumbing
       =======================
    */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VideoLauncher sees every result first, along with the current playbackPosition.
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, playbackPosition);
        // While browsing episodes, an interstitial is shown on the first of every three returns
        if (showingSeasons) AdManager.showInterstitialOrFinish(Anidub.this, true);
         else if (pendingStep == 0) {
            // Trace for consecutive returns in the episode list: step 0 shows the ad and moves to
            // 1, step 1 moves to 2, and step 2 resets to 0, so the fourth return shows an ad
            // again. In the season list the call passes true every time and leaves the counter
            // untouched.
            AdManager.showInterstitialOrFinish(Anidub.this, false);
            pendingStep += 1;
        } else if (pendingStep == 2) {
            pendingStep = 0;
            return;
        } else pendingStep += 1;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns to the season list only when one was built; for a single-season title
        // seasonTitles is empty and the activity closes instead. The adapter is rebuilt from the
        // kept titles, so no network request is made.
        if (!showingSeasons && seasonTitles.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Anidub.this, seasonTitles);
            episodeList.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Same rule as up navigation: back from episodes shows the seasons, otherwise it closes.
        if (!showingSeasons && seasonTitles.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Anidub.this, seasonTitles);
            episodeList.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else finish();
    }

    @Override
    public void onStart() {
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so inflated views use
        // it. "White" is checked before "Dark", "Black" needs a case-insensitive exact match, and
        // any other value keeps the activity's default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme); else if (AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar); else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anidub);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_anidub));

        savedPosition = null;
        savedUrl = null;
        pendingUrl = null;

        if (getIntent().hasExtra("fxid")) filmId = getIntent().getExtras().getString("fxid"); else filmId = null;
        savedTitle = null;
        selectedIndexText = null;
        pendingStep = 0;

        seasonNumber = 1;
        showingSeasons = true;
        episodeList = findViewById(R.id.anidub_list_view);
        // What a position means depends on showingSeasons. In the season list it selects a
        // seasonItems entry and records the 1-based season; in the episode list it selects the
        // matching episodeUrls entry. Any exception here is swallowed, so a failed click does
        // nothing.
        episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (showingSeasons) {
                        seasonNumber = position + 1;
                        selectedIndex = position;
                        savedPosition = selectedIndex;
                        selectedIndexText = String.valueOf(selectedIndex + 1);
                        showEpisodes(seasonItems.get(position));
                    } else {
                        episodeNumber = position + 1;
                        openPlayer(episodeUrls.get(position));
                    }
                } catch (Exception ignored) {}
            }
        });

        // Starting with empty lists keeps back navigation and the season branch of the click
        // listener from reaching null before any data arrives.
        seasonItems = new ArrayList<JSONObject>();
        seasonTitles = new ArrayList<String>();

        // Without a "u" extra nothing is loaded and the list stays empty. "t" supplies the title
        // used in the action bar and in the player.
        if (getIntent().hasExtra("u")) {
            playbackPosition = "0";
            videoTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setTitle(videoTitle);
            loadSeasonData(getIntent().getStringExtra("u"));
        }
    }
}
