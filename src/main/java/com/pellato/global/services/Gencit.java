/*
 * Shows a two-level list of seasons and episodes for one video page and starts playback of the
 * voice the user picks for an episode. loadSeasons fetches the page named in the intent, pulls a
 * JSON object out of it and lists that object's keys as seasons. Tapping a season calls
 * showEpisodes, which lists the keys of that season's object as episodes. Tapping an episode opens
 * a voice dialog whose VoiceSelectListener calls fetchVideoSources, which sends the stream source
 * and subtitles to VideoLauncher. The showingSeasons flag decides how taps and back navigation are
 * handled, and cacheKey ties the watched-episode marks kept in SeasonHistory to this video.
 */
package com.pellato.global.services;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.SeasonsAdapter;
import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions.SeasonHistory;
import client.BaseClientManager;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import com.afollestad.materialdialogs.MaterialDialog;
import okhttp3.Request;
import okhttp3.Response;
import app.pellato.json.RegexUtils;
import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Gencit extends AppCompatActivity {
    /**
     * Static, so all instances share it, and onCreate resets it to 0 each time.
     */
    public static int pageIndex;
    /**
     * One JSON string per season row for SeasonsAdapter, kept so that back navigation can show the
     * seasons again without fetching the page a second time.
     */
    public ArrayList<String> seasonItems;
    public ArrayList<String> episodeItems;
    public ListView listView;
    public String pageUrl;
    /**
     * True while the list shows seasons; it decides whether a tapped position means a season or an
     * episode, and whether back returns to seasons or closes the activity.
     */
    public boolean showingSeasons;
    public JSONObject seasonsJson;
    public JSONObject episodesJson;
    /**
     * Season keys in the order given by seasonsJson.names(), so a list position maps straight to
     * its key.
     */
    public List<String> seasonNames;
    public List<String> episodeNames;
    /**
     * Position of the last tapped season; together with an episode position it forms the
     * SeasonHistory key.
     */
    public int seasonIndex;
    public String selectedSeason;
    public String videoTitle;
    public String videoSlug;
    /**
     * Set by VoiceSelectListener after the source request is queued and read when the response
     * launches the player.
     */
    public String episodeTitle;
    /**
     * "GENCIT_" plus the last path segment of pageUrl; a page path ending in /abc gives
     * GENCIT_abc.
     */
    public String cacheKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the layout inflates with it; "White"
        // and "Dark" match as substrings, "Black" only as a whole word ignoring case, and any
        // other value keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {setTheme(R.style.AppTheme);}
        else if (AppThemePrefs.getTheme(this).contains("Dark")) {setTheme(R.style.AppDarkTheme_actionBar);}
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {setTheme(R.style.AppBlackTheme_actionBar);}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibix);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Видео с Gencit");

        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));

        pageIndex = 0;
        showingSeasons = true;
        seasonIndex = 0;
        seasonItems = new ArrayList<>();
        episodeItems = new ArrayList<>();

        // Without the "u" extra there is no page to load, so the activity closes at once.
        if (this.getIntent().hasExtra("u")) {
            pageUrl = this.getIntent().getStringExtra("u");
            videoSlug = Uri.parse(pageUrl).getLastPathSegment();
            videoTitle = this.getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(videoTitle);
            cacheKey = MessageFormat.format("GENCIT_{0}", videoSlug);
            loadSeasons();
        }
        else {finish();}
    }

    /**
     * Reads the tapped position against the season list or the episode list, depending on
     * showingSeasons; any JSON or index failure ends in a generic error toast.
     */
    private void onListItemClick(AdapterView parent, View view, int position, long id) {
        try {
            if (showingSeasons) {
                selectedSeason = seasonNames.get(position);
                seasonIndex = position;
                // Each season key maps to an object whose keys are the episodes of that season.
                showEpisodes(seasonsJson.getJSONObject(selectedSeason));
            }
            else {
                String episode = episodeNames.get(position);
                // Each episode key maps to an array of voice objects; their order matches the
                // dialog rows, so the listener can look up the picked entry by index.
                JSONArray voicesArray = episodesJson.getJSONArray(episode);
                List<String> voicesList = new ArrayList<>();

                for (int i = 0; i < voicesArray.length(); i++) {
                    voicesList.add(voicesArray.getJSONObject(i).getString("voice_name"));
                }

                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_voice)
                        .items(voicesList)
                        .itemsCallback(new VoiceSelectListener(this, voicesArray))
                        .show();

                // The episode counts as watched as soon as the dialog opens; season 1 and position
                // 3 are stored as "1" and "3" under cacheKey, and the check stops a second save.
                if (!SeasonHistory.hasSeason(cacheKey, String.valueOf(seasonIndex), String.valueOf(position))) {
                    SeasonHistory.saveSeason(cacheKey, String.valueOf(seasonIndex), String.valueOf(position));
                }

                // Marks the tapped row on the spot instead of rebuilding the list; white themes
                // get the dark drawable and all other themes the white one.
                ImageView dot = view.findViewById(R.id.seasons_pointer_icon);
                if(AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {dot.setImageResource(R.drawable.episode_played);}
                else {dot.setImageResource(R.drawable.episode_played_white);}
            }
        }
        catch (Exception e) {DialogHelper.ToastHelper.showUnknownError(Gencit.this);}
    }

    /**
     * Shows the progress dialog, then asks for the playable source of one voice's video_id, with
     * the page URL as referer.
     */
    public final void fetchVideoSources(String videoId) {
        DialogHelper.toggleDialog(Gencit.this, true);

        NetworkClients.createSimpleClient().newCall(
                new Request.Builder()
                        .url("https://gencit.info/player/responce.php?video_id=" + videoId)
                        .header("user-agent", BaseClientManager.getUserAgent())
                        .header("referer", pageUrl)
                        .header("x-requested-with", "XMLHttpRequest")
                        .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls enqueue callbacks off the main thread, so all dialog and toast work
                // is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LongLog.logLong("ASCASC", e.getMessage() + " / ");
                        DialogHelper.toggleDialog(Gencit.this, false);
                        DialogHelper.ToastHelper.showUnknownError(Gencit.this);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(Gencit.this, false);
                            String data = response.body().string();
                            LongLog.logLong("RES", data);
                            JSONObject json = new JSONObject(data);

                            // A reply without "src" throws here and ends in the error toast, not
                            // in playback.
                            String src = json.getString("src");

                            ArrayList<Uri> subUris = new ArrayList<>();
                            ArrayList<String> subNames = new ArrayList<>();

                            // An empty subtitles array in the raw text means no tracks; otherwise
                            // "subtitles" is read as an object keyed by language code.
                            if (data.contains("\"subtitles\":[]")) {
                                // Ничего не добавляем
                            }
                            else {
                                // Tracks are added in the order ru, ua, en, and each name is added
                                // with its URI, so both lists stay aligned by index.
                                JSONObject subtitles = json.getJSONObject("subtitles");
                                if (subtitles.has("ru")) {
                                    subUris.add(Uri.parse(subtitles.getString("ru")));
                                    subNames.add("Русский");
                                }
                                if (subtitles.has("ua")) {
                                    subUris.add(Uri.parse(subtitles.getString("ua")));
                                    subNames.add("Українська");
                                }
                                if (subtitles.has("en")) {
                                    subUris.add(Uri.parse(subtitles.getString("en")));
                                    subNames.add("English");
                                }
                            }

                            Uri[] subArray = subUris.toArray(new Uri[0]);
                            String[] subNamesArray = subNames.toArray(new String[0]);

                            // The playback key is cacheKey followed by videoId, so GENCIT_abc with
                            // video 123 gives GENCIT_abc123.
                            VideoLauncher.launch(Gencit.this, src, episodeTitle, null,
                                    String.format("%s%s", cacheKey, videoId),
                                    null, subArray, subNamesArray);
                        }
                        catch (Exception e) {DialogHelper.ToastHelper.showUnknownError(Gencit.this);}
                    }
                });
            }
        });
    }

    /**
     * Fetches the page given by the intent, builds one row per season key and shows the rows; a
     * network or parse failure closes the activity after a toast.
     */
    public final void loadSeasons() {
        DialogHelper.toggleDialog(this, true);

        NetworkClients.createSimpleClient().newCall(
                new Request.Builder()
                        .url(pageUrl)
                        .header("referer", "https://reyohoho.github.io/")
                        .header("user-agent", BaseClientManager.getUserAgent())
                        .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Gencit.this, false);
                        DialogHelper.ToastHelper.showUnknownError(Gencit.this);
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(Gencit.this, false);
                            String html = response.body().string();
                            // The season data is embedded as JSON in the page's inputData div
                            String json = RegexUtils.extract(html, "<div id=\"inputData\".*?>(.*)<\\/div>");
                            seasonsJson = new JSONObject(json);
                            seasonNames = new ArrayList<>();
                            seasonItems = new ArrayList<>();

                            // Each row's subtitle counts the episode keys in that season; a season
                            // object with 8 keys reads "8 - СЕРИЙ".
                            for (int i = 0; i < seasonsJson.length(); i++) {
                                String seasonKey = seasonsJson.names().getString(i);
                                seasonNames.add(seasonKey);
                                String title = String.format("%s - Сезон", seasonKey);
                                String data = new JSONObject()
                                        .put("title", title)
                                        .put("folder", true)
                                        .put("subtitle", seasonsJson.getJSONObject(seasonKey).length() + " - СЕРИЙ")
                                        .toString();
                                seasonItems.add(data);
                            }

                            SeasonsAdapter adapter = new SeasonsAdapter(Gencit.this, seasonItems);
                            listView.setAdapter(adapter);
                            showingSeasons = true;
                            setTitle(R.string.mw_choos_season);

                        }
                        catch (Exception e) {
                            // Reached when the page holds no JSON that can be read, which leaves
                            // nothing to show.
                            DialogHelper.ToastHelper.showParseError(Gencit.this);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Swaps the list to the episodes of one season object and keeps that object in episodesJson
     * for the voice lookup on the next tap.
     */
    public final void showEpisodes(JSONObject season) {
        try {
            episodeItems = new ArrayList<>();
            episodesJson = season;
            episodeNames = new ArrayList<>();

            for (int i = 0; i < episodesJson.length(); i++) {
                String episodeKey = episodesJson.names().getString(i);
                episodeNames.add(episodeKey);
                String title = String.format("%s - Серия", episodeKey);
                // Uses the same key as onListItemClick, with the loop index standing for the list
                // position, so a watched episode gets the eye prefix when the list is built again.
                if (SeasonHistory.hasSeason(cacheKey, String.valueOf(seasonIndex), String.valueOf(i))) {
                    title = String.format("%s %s", getResources().getString(R.string.eye), title);
                }
                String data = new JSONObject()
                        .put("title", title)
                        .put("folder", false)
                        .toString();
                episodeItems.add(data);
            }

            SeasonsAdapter adapter = new SeasonsAdapter(this, episodeItems);
            listView.setAdapter(adapter);
            showingSeasons = false;
            setTitle(R.string.mw_choose_episode);
        }
        catch (Exception e) {}
    }

    /**
     * Returns from episodes to the cached season list, or closes the activity when seasons are
     * already shown or none were loaded.
     */
    @Override
    public boolean onSupportNavigateUp() {
        invalidateOptionsMenu();
        
        if (!showingSeasons && seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Gencit.this, seasonItems);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
        else {finish();}
        
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        invalidateOptionsMenu();

        if (!showingSeasons && seasonItems.size() > 0) {
            SeasonsAdapter adapter = new SeasonsAdapter(Gencit.this, seasonItems);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
        else {finish();}
    }
}
