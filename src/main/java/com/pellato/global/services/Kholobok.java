/*
 * Activity that walks the user through a video page for one title: pick a voice, then for a series
 * a season and an episode, and finally a quality. The page URL and title arrive as intent extras,
 * and loadTranslators fetches the page and branches on whether it is a movie. Each later step
 * requests the same base URL with added translation, season and episode parameters, parses a
 * select block out of the HTML and feeds the next step, with OkHttp replies posted to the UI
 * thread. One ListView serves seasons and episodes, switched by showingSeasons, and watched
 * episodes are tracked in SeasonHistory.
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

import app.ads5.AdManager;
import app.domain.TrailerOpener;
import app.pellato.json.RegexUtils;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions.SeasonHistory;
import app.settings.ShowsSavedStore;
import app.ui.adapters.SeasonsAdapter;

import com.pellato.global.frameworks.App;

import client.BaseClientManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class Kholobok extends AppCompatActivity {

    /**
     * Season rows as JSON strings with a title and folder set to true, fed to SeasonsAdapter. The
     * list stays empty for movies, which makes back and up finish the activity.
     */
    public ArrayList<String> seasonItems;
    /**
     * Episode rows as JSON strings with folder set to false, replaced on each loadEpisodes reply.
     */
    public ArrayList<String> episodeItems;
    /**
     * Season option values, index-aligned with seasonItems; selectedIndex picks the one used in
     * episode URLs.
     */
    public List<String> seasonValues;
    /**
     * Episode option values, index-aligned with episodeItems and with the list positions the user
     * clicks.
     */
    public ArrayList<String> episodeValues;
    public String videoTitle;
    /**
     * Page URL from the "u" extra. Every request appends its parameters with ? or &, depending on
     * whether the URL already has a query.
     */
    public String baseUrl;
    public ListView episodeList;
    /**
     * True only for a movie page that also lists translators; QualityListener then passes cacheKey
     * as the launch id instead of "0".
     */
    public boolean movie;
    /**
     * Static, so the count is shared by all instances; onCreate resets it to 0.
     */
    public static int resultStep;
    /**
     * Tells which content the shared ListView holds, and therefore how clicks and the back key are
     * handled.
     */
    public boolean showingSeasons;
    /**
     * kholobok_ plus the last path segment of baseUrl, e.g. kholobok_123 for a path ending in
     * /123. It keys SeasonHistory and the launch ids.
     */
    public String cacheKey;
    public String dataKey;
    /**
     * Position of the chosen season in seasonValues, also used as the season key in SeasonHistory.
     */
    public int selectedIndex;
    /**
     * Voice value chosen in loadTranslators; loadSeasons sets it, and loadEpisodes and loadEpisode
     * reuse it.
     */
    public String translator;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            try {
                // If the result carries an "ads" extra set to true, VideoLauncher is relaunched
                // with the URL, title, id and titles extras it returned, plus the ad URIs. An
                // "ads" extra set to false does nothing.
                if (data.hasExtra("ads")) {
                    if (data.getExtras().getBoolean("ads")) {
                        ArrayList<String> u_s = data.getExtras().getStringArrayList("uris");
                        ArrayList<Uri> u = new ArrayList<Uri>();
                        if (u_s != null) {
                            // A missing "uris" list leaves the Uri array empty.
                            for (int i = 0; u_s.size() > i; i++) {
                                u.add(Uri.parse(u_s.get(i)));
                            }
                        }
                        Uri[] ads = new Uri[u.size()];
                        ads = u.toArray(ads);

                        VideoLauncher.launch(this,
                                data.getStringExtra("u"),
                                data.getStringExtra("t"),
                                ads,
                                data.getExtras().getString("id"),
                                data.getExtras().getStringArray("titles"),
                                null,
                                null
                        );
                    }
                } else {
                    // Without an "ads" extra, the result first goes to VideoLauncher.handleResult
                    // under cacheKey, before the AdManager step.
                    VideoLauncher.handleResult(requestCode, resultCode, data, cacheKey);

                    // showingSeasons stays false for movies and while episodes are listed, so both
                    // take this counting branch. At resultStep 0,
                    // AdManager.interstitialOrFinish(this, false) runs and the count becomes 1. At
                    // 1 it only becomes 2, and at 2 it resets to 0 and returns, so the call fires
                    // on the first of every three results.
                    if (showingSeasons == false) {
                        if (resultStep == 0) {
                            AdManager.interstitialOrFinish(this, false);
                        } else if (resultStep == 2) {
                            resultStep = 0;
                            return;
                        }
                        resultStep++;


                    } else {
                        // While seasons are listed, the call passes true and runs on every result
                        // without touching the count.
                        AdManager.interstitialOrFinish(this, true);
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From the episode list with seasons loaded, back rebuilds the season list from
        // seasonItems instead of leaving. In the season list, or for a movie with no seasons, it
        // finishes.
        if (!showingSeasons & seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonItems);
            episodeList.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so it applies to this
        // activity's views. White and Dark are substring checks and Black is an exact
        // case-insensitive match; a value matching none of them keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")){
            setTheme(R.style.AppTheme);
        }else if (AppThemePrefs.getTheme(this).contains("Dark")){
            setTheme(R.style.AppDarkTheme_actionBar);
        }else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kholobok);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_kholobok));
        // Without the "u" extra there is no page to load, so the activity finishes.
        if (getIntent().hasExtra("u")) {
            baseUrl = getIntent().getStringExtra("u");
              cacheKey = "kholobok_" + Uri.parse(baseUrl).getLastPathSegment();
                // dataKey equals cacheKey and is used only to clear saved show data from the menu.
                dataKey = cacheKey;
            videoTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(videoTitle);
            // The request is asynchronous and its UI work is posted to the main thread, so the
            // fields set below in onCreate are in place before the reply is handled.
            loadTranslators();
        } else {
            finish();
        }
        // Resetting the static counter starts the result cycle fresh for each new activity.
        resultStep = 0;
        seasonItems = new ArrayList<>();
        episodeList = findViewById(R.id.khlst);
        episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A season click remembers its position and loads that season's episodes by its
                // option value.
                if (showingSeasons) {
                    selectedIndex = position;
                    loadEpisodes(seasonValues.get(position));
                } else {
                    // An episode click starts loading that episode and records the pair (season
                    // position, episode position) in SeasonHistory only if it is not already
                    // there. loadEpisodes checks the same pair to prefix watched titles.
                    loadEpisode(episodeValues.get(position));
                    if (!SeasonHistory.hasSeason(cacheKey, String.valueOf(selectedIndex), String.valueOf(position))) {
                       SeasonHistory.saveSeason(cacheKey, String.valueOf(selectedIndex), String.valueOf(position));
                    }
                    ((ImageView) view.findViewById(R.id.seasons_pointer_icon)).setImageResource(AppThemePrefs.getTheme(getApplicationContext()).contains("White") ? R.drawable.episode_played : R.drawable.episode_played_white);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();

        // clear_data drops ShowsSavedStore data for dataKey. clear_checks asks for confirmation
        // before removing all SeasonHistory marks for cacheKey.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(dataKey);
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            SeasonHistory.removeSeasons(cacheKey);
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        } else if (id == R.id.service_site) {
            // Opens the source site through TrailerOpener with the application context.
            TrailerOpener.openLink(App.getPellatoContext(), "https://kholobok.biz/");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // The banner is requested before super.onStart, on every start, so it is requested again
        // whenever the activity returns to the foreground.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar up arrow mirrors the back key: it returns from episodes to the season
        // list and otherwise finishes.
        if (!showingSeasons & seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonItems);
            episodeList.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }


    /**
     * Requests the page for one movie translation and hands the reply to QualityCallback. An id of
     * "0" requests baseUrl unchanged; otherwise the translation parameter is appended, so a base
     * ending in ?x=1 with id 5 gives ?x=1&translation=5. The same referer and user agent headers
     * go on every request in this class.
     */
    public final void loadTranslation(final String id) {
        String videoUrl = baseUrl;
        if (!id.equalsIgnoreCase("0")) {
            videoUrl = baseUrl.contains("?")
                    ? baseUrl + "&translation=" + id
                    : baseUrl + "?translation=" + id;
        }
        // QualityCallback switches the dialog off again on reply, parse error or failure.
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(videoUrl)
                .header("referer", "https://flixcdn.live/video/")
                .header("user-agent", BaseClientManager.getUserAgent())
                .build();
        NetworkClients.createDefaultClient().newCall(request)
                .enqueue(new QualityCallback(this));
    }

    /**
     * Requests one episode for the chosen voice and season, so translator, seasonValues and
     * selectedIndex must already be set by loadSeasons and a season click. With translator 7,
     * season value 2 and id 5, the query is translation=7&season=2&episode=5. The reply goes to
     * EpisodeQualityCallback, which keeps id for the title and intro key.
     */
    public final void loadEpisode(String id) {
        String videoUrl = baseUrl.contains("?")
                ? String.format("%s&translation=%s&season=%s&episode=%s", baseUrl, translator, seasonValues.get(selectedIndex), id)
                : String.format("%s?translation=%s&season=%s&episode=%s", baseUrl, translator, seasonValues.get(selectedIndex), id);
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(videoUrl)
                .header("referer", "https://flixcdn.live/video/")
                .header("user-agent", BaseClientManager.getUserAgent())
                .build();
        NetworkClients.createDefaultClient().newCall(request)
                .enqueue(new EpisodeQualityCallback(this, id));
    }

    /**
     * First step: fetches baseUrl itself and reads the voice choices from its translator select
     * block.
     */
    public final void loadTranslators() {
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(baseUrl)
                .header("referer", "https://flixcdn.live/video/")
                .header("user-agent", BaseClientManager.getUserAgent())
                .build();
        NetworkClients.createDefaultClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Kholobok.this, false);
                                Toast.makeText(Kholobok.this, "Данные не загружены", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DialogHelper.toggleDialog(Kholobok.this, false);
                                    String body = response.body().string();
                                    // The page text type = 'movie' marks a movie; any other page
                                    // is treated as a series.
                                    if (body.contains("type = 'movie'")) {
                                        movie = true;
                                        // A movie page without a translator list skips the voice
                                        // dialog. The flag is cleared again, and
                                        // loadTranslation("0") requests baseUrl without a
                                        // translation parameter.
                                        if (!body.contains("<select name=\"translator\"")) {
                                            movie = false;
                                            loadTranslation("0");
                                        } else {
                                            // Cuts the body down to the translator select block.
                                            // If either marker is missing, indexOf returns -1 and
                                            // substring throws, so the catch shows a toast and
                                            // finishes.
                                            body = body.substring(body.indexOf("<select name=\"translator\""));
                                            body = body.substring(0, body.indexOf("</select>"));
                                            // Splitting on <option leaves the text before the
                                            // first option at index 0, so the loop starts at 1.
                                            // Each option adds a value and a title at the same
                                            // index; value="5">Voice< gives 5 and Voice.
                                            String[] voice_raw = body.split("<option");
                                            final List<String> values = new ArrayList<>();
                                            final List<String> titles = new ArrayList<>();
                                            for (int i = 1; i < voice_raw.length; i++) {
                                                String data = voice_raw[i];
                                                values.add(RegexUtils.firstGroup(data, "value=\"(.*?)\""));
                                                titles.add(RegexUtils.firstGroup(data, ">(.*?)<"));
                                            }
                                            new MaterialDialog.Builder(Kholobok.this)
                                                    .title(R.string.mw_choose_voice)
                                                    .items(titles)
                                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                                        @Override
                                                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                                            String data = values.get(i);
                                                            // For a movie, the chosen voice goes straight to the
                                                            // quality request.
                                                            loadTranslation(data);
                                                        }
                                                    })
                                                    .cancelable(true)
                                                    .cancelListener(new DialogInterface.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialogInterface) {
                                                            finish();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    } else {
                                        // A series page must contain a translator select block;
                                        // without one, substring throws and the catch closes the
                                        // activity.
                                        body = body.substring(body.indexOf("<select name=\"translator\""));
                                        body = body.substring(0, body.indexOf("</select>"));
                                        String[] voice_raw = body.split("<option");
                                        final List<String> values = new ArrayList<>();
                                        final List<String> titles = new ArrayList<>();
                                        for (int i = 1; i < voice_raw.length; i++) {
                                            String data = voice_raw[i];
                                            values.add(RegexUtils.firstGroup(data, "value=\"(.*?)\""));
                                            titles.add(RegexUtils.firstGroup(data, ">(.*?)<"));
                                        }
                                        new MaterialDialog.Builder(Kholobok.this)
                                                .title(R.string.mw_choose_voice)
                                                .items(titles)
                                                .itemsCallback(new MaterialDialog.ListCallback() {
                                                    @Override
                                                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                                        String data = values.get(i);
                                                        // For a series, the chosen voice leads to the season
                                                        // list instead.
                                                        loadSeasons(data);
                                                    }
                                                })
                                                .cancelable(true)
                                                .cancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialogInterface) {
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    }
                                } catch (Exception e) {
                                    // Parse errors end the activity, just as a failed request
                                    // does.
                                    Toast.makeText(Kholobok.this, "Данные не загружены", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Stores the chosen voice, then fetches season 1, episode 1 for it only to read the season
     * select block. The parsed seasonValues and seasonItems replace any earlier lists.
     */
    public final void loadSeasons(String id) {
        translator = id;
        String videoUrl = baseUrl.contains("?")
                ? baseUrl + "&translation=" + id + "&season=1&episode=1"
                : baseUrl + "?translation=" + id + "&season=1&episode=1";
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(videoUrl)
                .header("referer", "https://flixcdn.live/video/")
                .header("user-agent", BaseClientManager.getUserAgent())
                .build();
        NetworkClients.createDefaultClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Kholobok.this, false);
                                Toast.makeText(Kholobok.this, "Данные не загружены", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DialogHelper.toggleDialog(Kholobok.this, false);
                                    String body = response.body().string();
                                    // A reply without a season select block or its closing tag
                                    // throws here and ends in the catch.
                                    body = body.substring(body.indexOf("<select name=\"season\""));
                                    body = body.substring(0, body.indexOf("</select>"));
                                    String[] season_raw = body.split("<option");
                                    seasonItems = new ArrayList<>();
                                    seasonValues = new ArrayList<>();
                                    for (int i = 1; i < season_raw.length; i++) {
                                        String data = season_raw[i];
                                        seasonValues.add(RegexUtils.firstGroup(data, "value=\"(.*?)\""));
                                        String title = RegexUtils.firstGroup(data, ">(.*?)<");
                                        // Each row is a JSON string with the option title and
                                        // folder set to true; episode rows use false.
                                        JSONObject seasonItem = new JSONObject()
                                                .put("title", title)
                                                .put("folder", true);
                                        seasonItems.add(seasonItem.toString());
                                    }
                                    // Setting the flag makes the next click load episodes and
                                    // makes the back key finish.
                                    showingSeasons = true;
                                    SeasonsAdapter adapter = new SeasonsAdapter(Kholobok.this, seasonItems);
                                    episodeList.setAdapter(adapter);
                                    setTitle(R.string.mw_choos_season);
                                } catch (Exception e) {
                                    Toast.makeText(Kholobok.this, "Данные не загружены", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Fetches episode 1 of the given season value for the stored translator, only to read the
     * episode select block. The reply replaces episodeItems and episodeValues and switches the
     * shared list to episodes.
     */
    public final void loadEpisodes(String id) {
        DialogHelper.toggleDialog(this, true);
        String videoUrl = baseUrl.contains("?")
                ? baseUrl + "&translation=" + translator + "&season=" + id + "&episode=1"
                : baseUrl + "?translation=" + translator + "&season=" + id + "&episode=1";

        Request request = new Request.Builder()
                .url(videoUrl)
                .header("referer", "https://flixcdn.live/video/")
                .header("user-agent", BaseClientManager.getUserAgent())
                .build();
        NetworkClients.createDefaultClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Kholobok.this, false);
                                Toast.makeText(Kholobok.this, "Данные не загружены", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DialogHelper.toggleDialog(Kholobok.this, false);
                                    String body = response.body().string();
                                    body = body.substring(body.indexOf("<select name=\"episode\""));
                                    body = body.substring(0, body.indexOf("</select>"));
                                    String[] episode_raw = body.split("<option");
                                    episodeItems = new ArrayList<>();
                                    episodeValues = new ArrayList<>();
                                    for (int i = 1; i < episode_raw.length; i++) {
                                        String data = episode_raw[i];
                                        String title = RegexUtils.firstGroup(data, ">(.*?)<");
                                        // i - 1 is the row's list position, the same number the
                                        // click handler saves. With selectedIndex 0 and a saved
                                        // pair (0, 2), the third row gets the eye string prefixed.
                                        if (SeasonHistory.hasSeason(cacheKey, String.valueOf(selectedIndex), String.valueOf(i - 1))) {
                                            title = getResources().getString(R.string.eye) + " " + title;
                                        }
                                        episodeValues.add(RegexUtils.firstGroup(data, "value=\"(.*?)\""));
                                        JSONObject episodeItem = new JSONObject()
                                                .put("title", title)
                                                .put("folder", false);
                                        episodeItems.add(episodeItem.toString());
                                    }
                                    // Clearing the flag makes clicks load single episodes and lets
                                    // back return to the season list.
                                    showingSeasons = false;


                                    SeasonsAdapter adapter = new SeasonsAdapter(Kholobok.this, episodeItems);
                                    episodeList.setAdapter(adapter);
                                    setTitle(R.string.mw_choose_episode);
                                } catch (Exception e) {
                                    Toast.makeText(Kholobok.this, "Данные не загружены", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });

                    }
                });
    }
}
