/*
 * Shows one title from a video site: it fetches the title's page, pulls the embedded player JSON
 * out of it, and either plays a movie or walks the user through voice track, season and episode.
 * loadPage runs the request and hands the parsed object to playMovie or loadSeries. loadSeries
 * fills seasonsJson, seasonKeys and seasonItems, which the list click handler, generateM3u and the
 * back and up handlers all read. The showingSeasons flag says which level the single ListView
 * shows, and it decides clicks, back navigation and menu visibility. Playback starts IMA3 with
 * request code 255, and onActivityResult either relaunches through VideoLauncher or paces
 * interstitial ads.
 */
package com.pellato.global.services;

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

import app.ads5.AdManager;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.ui.adapters.SeasonsAdapter;
import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.VidapiFormatPrefs;
import app.pellato.json.RegexUtils;
import app.movies2.PlayerLauncher;

import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Crypt;
import com.pellato.global.helpers.Library;
import com.pellato.global.widgets.IMA3;

import java.io.IOException;
import java.util.ArrayList;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Ingfilm extends AppCompatActivity {
    public ListView listView;
    public String pageUrl;
    /**
     * Keys of the chosen season's episodes, in names() order, so the clicked position i maps to
     * episodeNames.get(i).
     */
    public ArrayList<String> episodeNames;
    /**
     * selectedIndex is the position of the chosen season in seasonKeys, and it is also the season
     * id in watch history and in generateM3u. resultStep counts player results at the episode
     * level and cycles 0, 1, 2.
     */
    public int selectedIndex, resultStep;
    /**
     * contentKey starts as the raw id and is then overwritten with cacheKey, so history and player
     * ids carry the "ing_" prefix. translator is the chosen voice name saved with the show data,
     * and currentTranslator holds the same value for reportWatched.
     */
    public String videoTitle, contentKey, selectedSeason, selectedEpisode, cacheKey, translator, currentTranslator;
    /**
     * The chosen translator's object: season key, then episode key, then an episode object with
     * hash, title and qualities.
     */
    public JSONObject seasonsJson;
    /**
     * The two lists run in parallel, so list position n is season seasonKeys.get(n). seasonItems
     * holds the row JSON strings and is reused to rebuild the season list on back or up.
     */
    public ArrayList<String> seasonKeys, seasonItems;
    /**
     * Null means there is no saved season to reopen.
     */
    public Integer resumeIndex;
    /**
     * True while the list shows seasons and false while it shows episodes.
     */
    public boolean showingSeasons;
    /**
     * Taken from the optional "fxid" extra and used only for reportWatched.
     */
    public String fxId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up. "White" and "Dark" match as substrings and "Black" only as the whole value ignoring
        // case. Any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingfilm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_videodb));

        // Init Variables
        resumeIndex = null;
        translator = null;
        // Starts empty so the back and up handlers can call size() before any series loads; an
        // empty list makes them finish instead.
        seasonItems = new ArrayList<>();
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }
        selectedSeason = null;
        selectedEpisode = null;
        currentTranslator = null;
        resultStep = 0;
        showingSeasons = true;

        listView = findViewById(R.id.ingfilm_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Season level: builds the episode rows for the clicked season and switches
                    // the list to them.
                    if (showingSeasons) {
                        selectedIndex = i;
                        resumeIndex = selectedIndex;
                        // Stores the season position together with the current translator, so the
                        // next open can restore both.
                        ShowsSavedStore.saveShowData(cacheKey, translator, Integer.toString(selectedIndex));
                        selectedSeason = seasonKeys.get(selectedIndex);

                        JSONObject seasonJson = seasonsJson.getJSONObject(selectedSeason);

                        episodeNames = new ArrayList<>();
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        // Indexes by position into names(). This position is also the episode id
                        // in history and the click position in the episode branch, so all of them
                        // depend on names() returning the same order each time.
                        for (int t = 0; seasonJson.length() > t; t++) {
                            episodeNames.add(seasonJson.names().getString(t));
                            String s = String.format("%s - Серия", seasonJson.names().getString(t));

                            // History is keyed by content, season position and episode position,
                            // and a watched episode gets the eye string prefixed to its label.
                            if(PlaybackPositions.SeasonHistory.hasSeason(contentKey, String.valueOf(selectedIndex), String.valueOf(t))) {
                                s = getResources().getString(R.string.eye) + " " + s;
                            }
                            // Each row is a JSON string with title, subtitle (the episode's title)
                            // and folder false, the same shape as the season rows but with folder
                            // set to false.
                            stringArrayList.add(new JSONObject()
                                    .put("title", s)
                                    .put("subtitle", seasonJson.getJSONObject(seasonJson.names().getString(t))
                                            .getString("title"))
                                    .put("folder", false)
                                    .toString());
                        }
                        // Flipping the flag here sends the next click to the episode branch and
                        // makes the playlist menu item visible.
                        showingSeasons = false;
                        listView.setAdapter(new SeasonsAdapter(Ingfilm.this, stringArrayList));
                        setTitle(R.string.mw_choose_episode);
                    } else {
                        selectedEpisode = episodeNames.get(i);
                        JSONObject episodeJson = seasonsJson.getJSONObject(selectedSeason);
                        ArrayList<String> episodeTitles = new ArrayList<>();
                        ArrayList<Uri> episodeLinks = new ArrayList<>();

                        // Queue the chosen episode and every episode after it
                        for (int t = i; episodeJson.length() > t; t++) {
                            // For a season of 10 episodes and a click at i = 3, the loop adds
                            // positions 3 to 9, so index 0 of both arrays is the clicked episode.
                            JSONObject videosJson = episodeJson.getJSONObject(episodeJson.names().getString(t));

                            // The default leaves the link unchanged, since replacing "hls.m3u8"
                            // with itself does nothing.
                            String format = "hls.m3u8";
                            // Searches the JSON text of the qualities array from highest to
                            // lowest. For ["360","720"], "1080" fails and "720" matches, giving
                            // "720.mp4" when the format preference is mp4 and
                            // "720.mp4:hls:manifest.m3u8" otherwise.
                            String quality = videosJson.getJSONArray("qualities").toString();
                            if (quality.contains("1080")) {
                                if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                    format = "1080.mp4";
                                } else {
                                    format = "1080.mp4:hls:manifest.m3u8";
                                }
                            } else if (quality.contains("720")) {
                                if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                    format = "720.mp4";
                                } else {
                                    format = "720.mp4:hls:manifest.m3u8";
                                }
                            } else if (quality.contains("480")) {
                                if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                    format = "480.mp4";
                                } else {
                                    format = "480.mp4:hls:manifest.m3u8";
                                }
                            } else if (quality.contains("360")) {
                                if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                    format = "360.mp4";
                                } else {
                                    format = "360.mp4:hls:manifest.m3u8";
                                }
                            } else if (quality.contains("240")) {
                                if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                    format = "240.mp4";
                                } else {
                                    format = "240.mp4:hls:manifest.m3u8";
                                }
                            }
                            // Only the "hls.m3u8" part of the link from Crypt.ingfilm is swapped
                            // for the chosen format; a link without that text is used as returned.
                            Uri uri = Uri.parse(Crypt.ingfilm(Ingfilm.this, String.format("/tvseries/%s/", videosJson.getString("hash"))).replace("hls.m3u8", format));

                            episodeTitles.add(videosJson.getString("title"));
                            episodeLinks.add(uri);
                        }

                        Uri[] arrayUris = episodeLinks.toArray(new Uri[episodeLinks.size()]);
                        String[] arrayTitles = episodeTitles.toArray(new String[episodeTitles.size()]);

                        //Save Season view History
                        if(!PlaybackPositions.SeasonHistory.hasSeason(contentKey, String.valueOf(selectedIndex), String.valueOf(i))) {
                            PlaybackPositions.SeasonHistory.saveSeason(contentKey, String.valueOf(selectedIndex), String.valueOf(i));
                        }

                        // Updates the clicked row's icon in place, choosing the drawable by theme,
                        // so the mark appears without rebuilding the adapter.
                        ImageView seasonsPointerIcon = view.findViewById(R.id.seasons_pointer_icon);
                        if(AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            seasonsPointerIcon.setImageResource(R.drawable.episode_played);
                        } else {
                            seasonsPointerIcon.setImageResource(R.drawable.episode_played_white);
                        }

                        // Reports the season key and episode key, not positions, together with the
                        // current voice name.
                        PlayerLauncher.reportWatched(
                                Ingfilm.this,
                                fxId,
                                selectedSeason,
                                selectedEpisode,
                                currentTranslator
                        );
                        // "u" is the clicked episode's link, while "uris" and "titles" carry it
                        // and every following episode. The result comes back to onActivityResult
                        // with code 255.
                        startActivityForResult(new Intent(Ingfilm.this, IMA3.class)
                                .putExtra("service", "Videodb")
                                .putExtra("t", videoTitle)
                                .putExtra("u", episodeLinks.get(0).toString())
                                .putExtra("uris", arrayUris)
                                .putExtra("titles", arrayTitles)
                                .putExtra("id", contentKey),255);
                    }
                } catch (Exception e) {
                    // Any JSON, index or format failure is only logged, and the list stays as it
                    // was.
                    LongLog.logLong("EXXERS", e.getMessage() + " / ");
                }
            }
        });

        if (getIntent().hasExtra("u")) {
            contentKey = getIntent().getStringExtra("u");
            // The page address is built from the id passed in "u".
            pageUrl = String.format("http://ingfilm.ru/vdb/%s.html", contentKey);
            // The id "123" gives "ing_123", which keys both the saved show data and, through
            // contentKey, history and playback.
            cacheKey = "ing_" + contentKey;
            contentKey = cacheKey;

            // Restores the saved season position from "s" and the voice from "t". loadSeries uses
            // the position to reopen that season.
            if (ShowsSavedStore.hasShowSaved(cacheKey)) {
                resumeIndex = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(cacheKey).get("s"));
                translator = ShowsSavedStore.getShowTranslationSeason(cacheKey).get("t");
            }

            getSupportActionBar().setTitle(videoTitle);
            videoTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setTitle(videoTitle);

            // Runs only when the "u" extra is present; without it the list stays empty.
            loadPage();
        }
    }

    @Override
    public void onStart() {
        // Requests the banner before the superclass start.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The playlist item is shown only at the episode level, since generateM3u needs a chosen
        // season.
        boolean hideMenuItems = showingSeasons;

        MenuItem genM3u = menu.findItem(R.id.gen_m3u);

        if (!hideMenuItems) {
            genM3u.setVisible(true);
        } else {
            genM3u.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Clears both the stored and the in-memory season and voice, so a later series load does
        // not reopen a season.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(cacheKey);
            resumeIndex = null;
            translator = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // After confirmation, removes every watched mark for contentKey. Rows already on
            // screen keep their eye prefix until they are rebuilt.
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(contentKey);
                            Toast.makeText(
                                    getBaseContext(),
                                    getString(R.string.checks_is_removed),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }).show();
        } else if (id == R.id.gen_m3u) {
            generateM3u();
        } else if (id == R.id.service_site) {
            // Hands the site's home address to TrailerOpener using the app context.
            TrailerOpener.openLink(App.getPellatoContext(), "http://ingfilm.ru/");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            try {
                // A result carrying "ads" set to true asks for playback again: the returned string
                // list is turned back into a Uri array and passed to VideoLauncher along with the
                // returned link, title, id and titles.
                if(data.hasExtra("ads")) {
                    if (data.getExtras().getBoolean("ads")) {
                        ArrayList<String> uS = data.getExtras().getStringArrayList("uris");
                        ArrayList<Uri> Uris = new ArrayList<>();
                        if (uS != null) {
                            int index = 0;
                            while (uS.size() > index) {
                                Uris.add(Uri.parse(uS.get(index)));
                                index++;
                            }
                        }
                        Uri[] uris = Uris.toArray(new Uri[Uris.size()]);
                        VideoLauncher.launch(Ingfilm.this,
                                data.getStringExtra("u"),
                                data.getStringExtra("t"), uris,
                                data.getExtras().getString("id"),
                                data.getExtras().getStringArray("titles"),
                                null, null);
                    }
                } else {
                    // Without "ads", VideoLauncher handles the result under contentKey, and then
                    // the ad pacing runs.
                    VideoLauncher.handleResult(requestCode, resultCode, data, contentKey);
                    if(!showingSeasons) {
                        // At the episode level only step 0 shows an interstitial. Steps go 0 to 1
                        // to 2 and back to 0, so the 1st, 4th and 7th results show one. At the
                        // season level the call is made on every result, with true.
                        if(resultStep==0) {
                            AdManager.showInterstitialOrFinish(this, false);
                            resultStep++;
                        } else if(resultStep==2) {
                            resultStep=0;
                        } else {
                            resultStep++;
                        }
                    } else {
                        AdManager.showInterstitialOrFinish(this, true);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from episodes rebuilds the season list from the cached seasonItems. An empty cache
        // (a movie or a failed load) closes the screen instead.
        if (!showingSeasons && seasonItems.size() > 0) {
            listView.setAdapter(new SeasonsAdapter(this, seasonItems));
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    public final void generateM3u() {
        try {
            // Uses the season from the last season click and lists the whole season from its first
            // episode. The links are taken without the quality swap.
            JSONObject seasonJson = seasonsJson.getJSONObject(seasonKeys.get(selectedIndex));

            ArrayList<String> episodeTitles = new ArrayList<>();
            ArrayList<String> episodeLinks = new ArrayList<>();

            for (int t = 0; seasonJson.length() > t; t++) {
                JSONObject videosJson = seasonJson.getJSONObject(seasonJson.names().getString(t));

                Uri uri = Uri.parse(Crypt.ingfilm(this, String.format("/tvseries/%s/", videosJson.getString("hash"))));

                episodeTitles.add(videosJson.getString("title"));
                episodeLinks.add(uri.toString());
            }

            // The playlist name reads as the season key, the word for season and the voice in
            // parentheses.
            String title = String.format("%s - Сезон (%s)", selectedSeason, translator);
            Library.savePlaylist(episodeLinks, episodeTitles, videoTitle, title, Ingfilm.this);
        } catch (Exception ignored) {

        }
    }

    public final void loadPage() {
        // Shows the loading dialog. Both the failure and the response paths hide it again on the
        // UI thread.
        DialogHelper.toggleDialog(this, true);
        Request request = new Request.Builder()
                .url(pageUrl)
                .header("Referer", "http://ingfilm.ru/")
                .build();

        // OkHttp runs these callbacks off the main thread, so every UI change is posted through
        // runOnUiThread.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(Ingfilm.this, false);
                        // The toast text says the data could not be fetched.
                        Toast.makeText(Ingfilm.this, "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Ingfilm.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(Ingfilm.this, false);
                            // The player data is the text after "var vdb =" up to the first "<",
                            // trimmed and parsed as JSON. A missing match or bad JSON falls to the
                            // catch and shows the same failure toast.
                            String playerData = RegexUtils.extract(response.body().string(), "var vdb =(.*?)<");
                            playerData = playerData.trim();
                            JSONObject jsonObject = new JSONObject(playerData);

                            // A "movies" type, ignoring case, plays directly; any other type is
                            // treated as a series.
                            if (jsonObject.getString("type").equalsIgnoreCase("movies")) {
                                playMovie(jsonObject);
                            } else {
                                loadSeries(jsonObject);
                            }
                        } catch (Exception ignored) {
                            Toast.makeText(Ingfilm.this, "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    public final void playMovie(final JSONObject jsonObject) {
        JSONObject videosJson = null;
        try {
            // Maps each voice name to an object with hash and qualities.
            videosJson = jsonObject.getJSONObject("translators");

            // More than one voice opens a chooser; a single voice plays at once.
            if (videosJson.length() > 1) {
                final JSONObject finalVideosJson = videosJson;
                ArrayList<String> list = new ArrayList<>();
                for (int t = 0; finalVideosJson.length() > t; t++) {
                    list.add(finalVideosJson.names().getString(t));
                }

                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_voice)
                        .items(list)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                                try {
                                    // The voice is looked up by the label text the user picked.
                                    JSONObject videoJson = finalVideosJson.getJSONObject(charSequence.toString());

                                    // Same highest-first quality choice as in the episode branch.
                                    String format = "hls.m3u8";
                                    String quality = videoJson.getJSONArray("qualities").toString();
                                    if (quality.contains("1080")) {
                                        if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                            format = "1080.mp4";
                                        } else {
                                            format = "1080.mp4:hls:manifest.m3u8";
                                        }
                                    } else if (quality.contains("720")) {
                                        if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                            format = "720.mp4";
                                        } else {
                                            format = "720.mp4:hls:manifest.m3u8";
                                        }
                                    } else if (quality.contains("480")) {
                                        if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                            format = "480.mp4";
                                        } else {
                                            format = "480.mp4:hls:manifest.m3u8";
                                        }
                                    } else if (quality.contains("360")) {
                                        if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                            format = "360.mp4";
                                        } else {
                                            format = "360.mp4:hls:manifest.m3u8";
                                        }
                                    } else if (quality.contains("240")) {
                                        if (VidapiFormatPrefs.getVidapiFormat(Ingfilm.this).equalsIgnoreCase("mp4")) {
                                            format = "240.mp4";
                                        } else {
                                            format = "240.mp4:hls:manifest.m3u8";
                                        }
                                    }

                                    String mUrl = Crypt.ingfilm(Ingfilm.this, String.format("/movies/%s/", videoJson.getString("hash")));
                                    mUrl = mUrl.replace("hls.m3u8", format);

                                    startActivityForResult(new Intent(Ingfilm.this, IMA3.class)
                                            .putExtra("service", "Videodb")
                                            .putExtra("t", videoTitle)
                                            .putExtra("u", mUrl)
                                            .putExtra("id", contentKey),255);
                                } catch (Exception ignored) {
                                }
                            }
                        }).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the voice chooser closes the screen.
                        finish();
                    }
                }).show();
            } else {
                try {
                    // Takes the only voice and uses the link as Crypt.ingfilm returns it, without
                    // the quality swap.
                    String mUrl = Crypt.ingfilm(this, String.format("/movies/%s/", videosJson.getJSONObject(videosJson.names().getString(0)).getString("hash")));
                    startActivityForResult(new Intent(this, IMA3.class)
                            .putExtra("service", "Videobd")
                            .putExtra("t", videoTitle)
                            .putExtra("u", mUrl)
                            .putExtra("id", contentKey),255);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
            // Reached when "translators" is missing or not an object: shows a "could not get info"
            // toast and closes.
            Toast.makeText(this, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final void loadSeries(final JSONObject jsonObject) {
        try {
            // For a series, each voice maps to its seasons object.
            final JSONObject videosJson = jsonObject.getJSONObject("translators");

            if (videosJson.length() > 1) {
                ArrayList<String> list = new ArrayList<>();
                for (int t = 0; videosJson.length() > t; t++) {
                    list.add(videosJson.names().getString(t));
                }

                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_voice)
                        .items(list)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                                try {
                                    // Keeps the picked voice for saved show data, playlist names
                                    // and reportWatched.
                                    translator = charSequence.toString();
                                    currentTranslator = translator;
                                    seasonsJson = videosJson.getJSONObject(charSequence.toString());
                                    seasonKeys = new ArrayList<>();
                                    seasonItems = new ArrayList<>();
                                    // Fills seasonKeys and seasonItems in step, so list position
                                    // and season key stay aligned. The subtitle is the season's
                                    // episode count.
                                    for (int t = 0; seasonsJson.length() > t; t++) {
                                        seasonKeys.add(seasonsJson.names().getString(t));
                                        seasonItems.add(new JSONObject()
                                                .put("title", seasonsJson.names().getString(t) + " - Сезон")
                                                .put("subtitle", seasonsJson.getJSONObject(seasonsJson.names().getString(t)).length() + " СЕРИЙ")
                                                .put("folder", true)
                                                .toString());
                                    }

                                    showingSeasons = true;

                                    setTitle(R.string.mw_choos_season);
                                    listView.setAdapter(new SeasonsAdapter(Ingfilm.this, seasonItems));

                                    // Reopen the last saved season when resuming is enabled
                                    if(SaveShowDataPositionsPrefs.getSaveShowDataPositions(Ingfilm.this) & resumeIndex!=null)
                                        listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(resumeIndex)),
                                                resumeIndex, listView.getAdapter().getItemId(resumeIndex));
                                } catch (Exception ignored) {

                                }
                            }
                        }).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the voice chooser closes the screen.
                        finish();
                    }
                }).show();
            } else {
                try {
                    // Takes the only voice with no dialog and builds the same season rows as the
                    // chooser path.
                    currentTranslator = translator = videosJson.names().getString(0);
                    seasonsJson = videosJson.getJSONObject(videosJson.names().getString(0));
                    seasonKeys = new ArrayList<>();
                    seasonItems = new ArrayList<>();
                    for (int t = 0; seasonsJson.length() > t; t++) {
                        seasonKeys.add(seasonsJson.names().getString(t));
                        seasonItems.add(new JSONObject()
                                .put("title", seasonsJson.names().getString(t) + " - Сезон")
                                .put("subtitle", seasonsJson.getJSONObject(seasonsJson.names().getString(t)).length() + " СЕРИЙ")
                                .put("folder", true)
                                .toString());
                    }

                    showingSeasons = true;
                    setTitle(R.string.mw_choos_season);
                    SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Ingfilm.this, seasonItems);
                    listView.setAdapter(seasonsAdapter);
                } catch (Exception ignored) {

                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same two-level handling as back, then returns the superclass result.
        if (!showingSeasons && seasonItems.size() > 0) {
            listView.setAdapter(new SeasonsAdapter(this, seasonItems));
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
