/*
 * Lets the user pick a video source, then a season and episode or a quality, and starts playback
 * for that choice. The intent extra "u" holds JSON text whose "results" array lists sources;
 * loadResults picks one and hands it to processResponse. For a series, the list first shows
 * seasons and then episodes, and the flag showingSeasons tracks which level is shown; for a film,
 * a quality dialog goes straight to startPlayer. Static fields carry the saved season, title and
 * keys so other classes can read them, and onCreate resets them on each launch. Watched episodes
 * and the last season are stored under keys derived from the source link.
 */
package com.pellato.global.services;

import app.ads5.AdManager;
import app.domain.TrailerOpener;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.ui.adapters.SeasonsAdapter;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import ua.valnono.BazonWebPlayer;

public class Bazon extends AppCompatActivity {
    /**
     * Static copy of storageKey, used as the key for ShowsSavedStore so the saved season survives
     * across launches.
     */
    public static  String cacheKey;
    /**
     * Zero-based index of the last opened season, restored from ShowsSavedStore in onCreate and
     * reset to null on each launch or by the clear_data menu item.
     */
    public  static Integer savedSeason;
    public  static String savedTitle;
    public ListView listView;
    public int selectedSeason;

    public boolean showingSeasons;  //// Default false

    /**
     * One-based season and episode numbers as text, set when a row is tapped; statics so other
     * classes can read them through the getters.
     */
    public static String seasonNumber, episodeNumber;

    /**
     * Rows for the season level, each a JSON string with title, subtitle and folder keys for
     * SeasonsAdapter; kept so the back actions can rebuild the season list.
     */
    public  ArrayList<String> seasonTitles;
    /**
     * Key for playback history and watched marks, derived in onCreate from the link of the first
     * result.
     */
    public String storageKey;
    /**
     * Counts returns from the player while episodes are listed, cycling 0, 1, 2 to space out
     * interstitials.
     */
    public int adCounter;
    public static String savedQuality, fxId;
    /**
     * Base link of the chosen source; episode requests append season and episode query parameters
     * to it.
     */
    public String link;
    public String userAgent, referer, kinopoiskId;

    public String pendingTitle;
    /**
     * Maps each season name to an object whose keys are episode numbers, taken from the chosen
     * result.
     */
    public JSONObject episodes;
    public List<String> episodeList;

    public JSONArray resultsArray;

    /**
     * Reads the results array from sourceUrl and chooses one entry, by dialog when there are
     * several and directly when there is one.
     */
    public final void loadResults() {
        try {
            // sourceUrl holds JSON text at this point, not a fetched address, so it is parsed in
            // place.
            JSONArray results = new JSONObject(sourceUrl).getJSONArray("results");
            if (results.length() > 1) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    String voice = results.getJSONObject(i).getString("translation");
                    String translation = results.getJSONObject(i).getString("studio");
                    String quality = results.getJSONObject(i).getString("max_qual");

                    // Builds labels such as "Dub (Studio, 1080p)"; when studio comes through as
                    // the text null the label becomes "Dub (1080p)", because "null, " is removed.
                    list.add(String.format("%s (%s, %sp)",voice,translation,quality).replace("null, ",""));
                }
                // Not cancelable, so the user must pick a source before the list fills.
                new MaterialDialog.Builder(Bazon.this)
                    .title(R.string.mw_choose_voice)
                    .items(list)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            try {
                                 {
                                    processResponse(results.getJSONObject(which));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                }).cancelable(false).show();
            } else {
                // Exactly one result skips the dialog; an empty array makes getJSONObject(0)
                // throw, which lands in the catch below.
                processResponse(results.getJSONObject(0));
            }
        } catch (Exception e) {
            // Any parse failure shows a short toast and closes the screen, since nothing can be
            // listed without results.
            Log.e("EXX", e.getMessage() + " / ");
            Toast.makeText(Bazon.this, "Не удалось спарсить данные", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Splits on the "serial" flag: a series fills the season list from "episodes", a film offers
     * quality choices for its link. Any exception here is swallowed.
     */
    public final void processResponse(JSONObject object) {

        try {
            link = object.getString("link");
            // Only the text "1", in any case, counts as a series; any other value takes the film
            // branch.
            boolean isSerial = object.getString("serial").equalsIgnoreCase("1");

            if (isSerial) {
                if (object.has("episodes")) {
                    episodes = object.getJSONObject("episodes");
                    seasonTitles = new ArrayList<String>();
                    episodeList = new ArrayList<String>();
                    // episodes.names() gives the season keys in the order of iteration, so row i
                    // is season key i; later lookups by selectedSeason rely on that same order.
                    for (int i = 0; i < episodes.length(); i++) {
                        String season = episodes.names().getString(i);
                        // Subtitle shows the episode count, the number of keys in that season's
                        // object.
                        String episodecnt = episodes.getJSONObject(season).length() + " - СЕРИЙ";
                        seasonTitles.add(new JSONObject().put("title", season + " - Сезон").put("subtitle", episodecnt).put("folder", true).toString());
                        showingSeasons = true;
                        SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonTitles);
                        listView.setAdapter(seasonsAdapter);
                        setTitle(R.string.mw_choos_season);
                    }
                    // When the user keeps positions and a season was saved for this show, the
                    // saved row is clicked for them, so the list opens straight on that season's
                    // episodes.
                    if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(Bazon.this) & savedSeason != null) {
                        listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(savedSeason)), savedSeason, listView.getAdapter().getItemId(savedSeason));

                    }
                } else {
                    Toast.makeText(this, "Ошибка плейлиста", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                String quality = object.getString("max_qual").toString();
                String url = object.getString("link").toString();
                List<String> list = new ArrayList<>();

                // Qualities are cumulative: max_qual "1080" yields 480, 720 and 1080, so dialog
                // index 2 maps to "1080" below. A value matching none of the checks falls back to
                // 480 only.
                String maxQuality = quality;
                //список качеств
                if (maxQuality.contains("2160")) {
                    list.add(Bazon.this.getString(R.string._480p));
                    list.add(Bazon.this.getString(R.string._720p));
                    list.add(Bazon.this.getString(R.string._1080p));
                    list.add(Bazon.this.getString(R.string._2160p));
                } else if (maxQuality.contains("1080")) {
                    list.add(Bazon.this.getString(R.string._480p));
                    list.add(Bazon.this.getString(R.string._720p));
                    list.add(Bazon.this.getString(R.string._1080p));
                } else if (maxQuality.contains("720")) {
                    list.add(Bazon.this.getString(R.string._480p));
                    list.add(Bazon.this.getString(R.string._720p));
                } else {
                    list.add(Bazon.this.getString(R.string._480p));
                }

                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_voice)
                        .items(list)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The index from the dialog equals the position in the list built
                                // above, so case 3 can only occur when 2160 was offered.
                                switch (which) {
                                    case 0: {
                                        startPlayer(url, "480");
                                        break;
                                    }
                                    case 1: {
                                        startPlayer(url, "720");
                                        break;
                                    }
                                    case 2: {
                                        startPlayer(url, "1080");
                                        break;
                                    }
                                    case 3: {
                                        startPlayer(url, "2160");
                                        break;
                                    }

                                }
                            }
                        }).cancelable(false).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens the web player with the stream address in extra "u" and the quality text in extra "q".
     */
    public final void startPlayer(String file, String quality) {
        startActivity(new Intent(Bazon.this, BazonWebPlayer.class).putExtra("u", file).putExtra("q", quality));
    }


    /**
     * Replaced in onCreate by the extra "u", which must carry the JSON with a results array.
     */
    public String sourceUrl = "http://v1575947327.bazon.to/embed/1b04e5bfc359bc9cfcf784a94dba0dda";
    public String title = "TEST_BAZON";
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView, or the views are built
        // with the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bazon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_bazon);
        pendingTitle = "";
        // Without the extra "u" there is nothing to parse, so the screen is closed.
        if (getIntent().hasExtra("u")) {
            sourceUrl = getIntent().getStringExtra("u");
            title = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(title);
        } else {
            finish();
        }

        // Static state is cleared here so a new launch does not show values left by an earlier
        // instance.
        savedSeason = null;

        savedTitle = null;

        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }


        seasonNumber = null;
        episodeNumber = null;
        savedQuality = null;

        try {
            // Reads the first result for the key fields; the source picked later in loadResults
            // may differ, but storageKey always comes from entry 0.
            kinopoiskId = new JSONObject(sourceUrl).getJSONArray("results").getJSONObject(0).getString("kinopoisk_id");
            link = new JSONObject(sourceUrl).getJSONArray("results").getJSONObject(0).getString("link");
            String serialLinkGet = new JSONObject(sourceUrl).getJSONArray("results").getJSONObject(0).getString("link");
            // storage key is built from the start of the link's last path segment
            String cut;
            // Key is "bazon_" plus the start of the link's last segment: a segment "abcdef123456"
            // gives "bazon_abcdef1234" for links over 10 characters. A segment shorter than the
            // cut length throws, the catch swallows it, and storageKey stays unset.
            if (serialLinkGet.length() > 10) {cut = new StringBuilder(Uri.parse(serialLinkGet).getLastPathSegment()).substring(0, 10);storageKey = "bazon_" + cut;} else {cut = new StringBuilder(Uri.parse(serialLinkGet).getLastPathSegment()).substring(0, 5); storageKey = "bazon_" + cut;}
            cacheKey = storageKey;

        } catch (Exception ignored) {

        }

        // Restores the saved season index from the stored map entry "s" and the title from entry
        // "t"; a non-numeric "s" makes parseInt throw here.
        if (ShowsSavedStore.hasShowSaved(cacheKey)) {
            savedSeason = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(cacheKey).get("s"));

            savedTitle = ShowsSavedStore.getShowTranslationSeason(cacheKey).get("t");

        }
        adCounter = 0;

        listView = (ListView) findViewById(R.id.bazon_list_view);

        // One listener serves both levels, and showingSeasons decides whether a tap opens a season
        // or plays an episode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                try {
                    if (showingSeasons) {
                        setSelectedSeason(position);

                        savedSeason = position;

                        // Stores the tapped season so the next launch can reopen it through
                        // savedSeason.
                        ShowsSavedStore.saveShowData(cacheKey, Bazon.getSavedTitle(), Integer.toString(Bazon.getSavedSeason()));

                        // Season number is one-based text: tapping the second row gives "2".
                        seasonNumber = String.valueOf(selectedSeason + 1);

                        JSONObject season = episodes.getJSONObject(episodes.names().getString(selectedSeason));
                        ArrayList<String> episodeList = new ArrayList<String>();
                        for (int i = 0; i < season.length(); i++) {
                            String name = season.names().getString(i) + " - Серия";
                            // History uses zero-based season and episode indexes; a watched
                            // episode gets the eye string in front of its name.
                            if (PlaybackPositions.SeasonHistory.hasSeason(storageKey, String.valueOf(getSelectedSeason()), String.valueOf(i)))
                                name = Bazon.this.getResources().getString(R.string.eye) + " " + name;
                            episodeList.add(new JSONObject().put("title", name).put("subtitle", null).put("folder", false).toString());
                        }
                        // The flag flips before the adapter swap so the next tap on this list is
                        // handled as an episode.
                        showingSeasons = false;
                        SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Bazon.this, episodeList);
                        listView.setAdapter(seasonsAdapter);
                        setTitle(R.string.mw_choose_episode);
                    } else {
                        episodeNumber = String.valueOf(position + 1);

                        // Marks the episode as watched once, then swaps the row icon right away
                        // without rebuilding the list.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(storageKey, String.valueOf(getSelectedSeason()), String.valueOf(position))) {
                            PlaybackPositions.SeasonHistory.saveSeason(storageKey, String.valueOf(getSelectedSeason()), String.valueOf(position));
                        }

                        ImageView ic = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(Bazon.this.getApplicationContext()).contains("White")) {
                            ic.setImageResource(R.drawable.episode_played);
                        } else {
                            ic.setImageResource(R.drawable.episode_played_white);
                        }

                        JSONObject season = episodes.getJSONObject(episodes.names().getString(selectedSeason));
                        // Episode keys are one-based text, so position 4 looks up key "5"; its
                        // value is searched for quality numbers as in processResponse.
                        String currentEpisode = season.getString(episodeNumber);

                        List<String> list = new ArrayList<>();

                        if (currentEpisode.contains("2160")) {
                            list.add(Bazon.this.getString(R.string._480p));
                            list.add(Bazon.this.getString(R.string._720p));
                            list.add(Bazon.this.getString(R.string._1080p));
                            list.add(Bazon.this.getString(R.string._2160p));
                        } else if (currentEpisode.contains("1080")) {
                            list.add(Bazon.this.getString(R.string._480p));
                            list.add(Bazon.this.getString(R.string._720p));
                            list.add(Bazon.this.getString(R.string._1080p));
                        } else if (currentEpisode.contains("720")) {
                            list.add(Bazon.this.getString(R.string._480p));
                            list.add(Bazon.this.getString(R.string._720p));
                        } else {
                            list.add(Bazon.this.getString(R.string._480p));
                        }

                        new MaterialDialog.Builder(Bazon.this)
                                .title(R.string.mw_choose_voice)
                                .items(list)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        switch (which) {
                                            case 0: {
                                                String playlistUrl = "";
                                                // For selectedSeason 1 and position 4 this builds
                                                // link + "?season=2&episode=5"; only the quality
                                                // text differs between the cases.
                                                playlistUrl = String.format(Locale.getDefault(), "%s?season=%d&episode=%d", link, selectedSeason + 1, position + 1);
                                                startPlayer(playlistUrl, "480");
                                                break;
                                            }
                                            case 1: {
                                                String playlistUrl = "";
                                                playlistUrl = String.format(Locale.getDefault(), "%s?season=%d&episode=%d", link, selectedSeason + 1, position + 1);
                                                startPlayer(playlistUrl, "720");
                                                break;
                                            }
                                            case 2: {
                                                String playlistUrl = "";
                                                playlistUrl = String.format(Locale.getDefault(), "%s?season=%d&episode=%d", link, selectedSeason + 1, position + 1);
                                                startPlayer(playlistUrl, "1080");
                                                break;
                                            }
                                            case 3: {
                                                String playlistUrl = "";
                                                playlistUrl = String.format(Locale.getDefault(), "%s?season=%d&episode=%d", link, selectedSeason + 1, position + 1);
                                                startPlayer(playlistUrl, "2160");
                                                break;
                                            }

                                        }
                                    }
                                }).cancelable(true).show();
                    }
                } catch (Exception e) {
                    Log.e("EXX", e.getMessage() + " / ");
                }
            }
        });
        // Created before loadResults so the back handlers find an empty list for films or failed
        // loads and simply finish.
        seasonTitles = new ArrayList<String>();
        resultsArray = new JSONArray();
        loadResults();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns super's result in every case, so the menu items do not mark the event as
        // consumed.
        int id = item.getItemId();
        if (id == R.id.clear_data) {
            // Drops the saved season for this show and clears the in-memory copies so the next
            // auto-open does not fire.
            ShowsSavedStore.removeShowSaved(cacheKey);
            savedTitle = null;
            savedSeason = null;
            Toast.makeText(Bazon.this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // Asks for confirmation before wiping all watched marks stored under storageKey.
            new MaterialDialog.Builder(Bazon.this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(storageKey);
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (id == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "http://bazon.to/");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled; any exception while reading the result is
        // swallowed.
        if (resultCode == RESULT_OK) {
            try {
                // A result flagged "ads" carries a stream, title, poster and subtitle addresses,
                // which are passed on to VideoLauncher together with the current referer and
                // userAgent fields.
                if (data.hasExtra("ads")) {
                    if (data.getExtras().getBoolean("ads")) {
                        List<Uri> sUbtItLeS = new ArrayList<>();
                        ArrayList<String> subtitles = data.getExtras().getStringArrayList("uris");
                        if (subtitles != null) for (int i = 0; subtitles.size() > i; i++)
                            sUbtItLeS.add(Uri.parse(subtitles.get(i)));
                        Uri[] subs = sUbtItLeS.toArray(new Uri[sUbtItLeS.size()]);

                        String url = data.getStringExtra("u");

                        String title = data.getStringExtra("t");

                        String poster = data.getExtras().getString("id");

                        VideoLauncher.launch(this,
                                new JSONObject().put("url", url).put("referer", referer).put("service", "bazon").put("ua", userAgent).toString(),
                            title, subs, poster, data.getExtras().getStringArray("titles"), null,null);
                    }
                } else {
                    // Otherwise the result goes to VideoLauncher with storageKey before the ad
                    // step.
                    VideoLauncher.handleResult(requestCode, resultCode, data, storageKey);
                    // while episodes are listed, the interstitial is shown on every third return
                    if (!isShowingSeasons()) {
                        // With the counter at 0 the interstitial is requested and the counter
                        // moves to 1; at 1 it just moves to 2; at 2 it resets to 0, so returns 1,
                        // 4, 7 request an ad.
                        if (adCounter == 0) {
                            AdManager.showInterstitialOrFinish(Bazon.this, false);
                            adCounter++;
                            return;
                        } else if (adCounter == 2) {
                            adCounter = 0;
                            return;
                        }
                        adCounter++;
                    } else {
                        // At the season level an interstitial is requested on every return.
                        AdManager.showInterstitialOrFinish(Bazon.this, true);
                    }
                }
            } catch (Exception ignore) {
            }

        }

    }
    @Override
    public void onStart() {
        // Requests the banner before the base class finishes starting.
        AdManager.loadBannerAd(Bazon.this);
        super.onStart();
    }
    /**
     * Back goes from the episode list up to the cached season list; from the season list, or for a
     * film with no seasons, it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (!showingSeasons && seasonTitles.size() > 0) {
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(this, seasonTitles);
            listView.setAdapter(seasonsAdapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        } else {
            finish();
        }
    }

    /**
     * Sets the static season index and returns the same value.
     */
    public static Integer setSavedSeason(Integer SavedSeason) {
        savedSeason = SavedSeason;
        return SavedSeason;
    }

    public static Integer getSavedSeason() {
        return savedSeason;
    }


    /**
     * Static accessors let other classes read the key and saved title of the current show.
     */
    public static String getCacheKey() {
        return cacheKey;
    }


    public static String getSavedTitle() {
        return savedTitle;
    }


    /**
     * Same two-level behavior as onBackPressed, applied to the action bar Up button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!isShowingSeasons() && seasonTitles.size() > 0) {
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(Bazon.this, seasonTitles);
            getListView().setAdapter(seasonsAdapter);
            setShowingSeasons(true);
            setTitle(R.string.mw_choos_season);
        } else finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Setters here return the value they store, so a call can be used inline.
     */
    public boolean setShowingSeasons(boolean showingSeasons) {
        this.showingSeasons = showingSeasons;
        return showingSeasons;
    }

    public ListView getListView() {
        return listView;
    }

    public boolean isShowingSeasons() {
        return showingSeasons;
    }

    /**
     * Stores the zero-based index of the open season; the click handler reads it for history keys
     * and episode lookups.
     */
    public int setSelectedSeason(int SelectedSeason) {
        selectedSeason = SelectedSeason;
        return SelectedSeason;
    }

    public int getSelectedSeason() {
        return selectedSeason;
    }

    /**
     * Season-to-episodes object from the chosen result, or null before a series is loaded.
     */
    public JSONObject getEpisodesJson() {
        return episodes;
    }

    /**
     * Static setter for the one-based season text; returns the value it stores.
     */
    public static String setSeasonNumber(String seasonNumber) {
        Bazon.seasonNumber = seasonNumber;
        return seasonNumber;
    }

    public String getStorageKey() {
        return storageKey;
    }

    /**
     * Static accessors for the one-based episode text of the last tapped row.
     */
    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static String setEpisodeNumber(String episodeNumber) {
        Bazon.episodeNumber = episodeNumber;
        return episodeNumber;
    }


}
