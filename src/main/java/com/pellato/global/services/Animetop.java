/*
 * Shows a title's seasons and episodes from a remote playlist service and starts playback of the
 * chosen episode, queueing the episodes after it. onCreate reads a JSON array of seasons from the
 * "u" extra: a single season has its playlist loaded at once, while several are listed for the
 * user to pick, and a saved season can be reopened automatically. loadPlaylist POSTs the season
 * id, sorts the returned episodes by the digits in their names, and fills two parallel static
 * lists of stream URIs and display labels. Most state sits in static fields that the click
 * listener, the network callback and back/up handling all read, so onCreate resets them before
 * anything else uses them.
 */
package com.pellato.global.services;

import app.ui.adapters.SeasonsAdapter;
import app.ads5.AdManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.domain.TrailerOpener;
import app.movies2.PlayerLauncher;
import app.settings.AppThemePrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.settings.PlaybackPositions;

import android.content.Context;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

/**
 * Screen that lists either seasons or episodes, depending on inSeasonList.
 */
public class Animetop extends AppCompatActivity {

    /**
     * Counter used by onActivityResult to decide when an interstitial is shown; onCreate sets it
     * to 0.
     */
    public int playStep;

    /**
     * Filled only when the intent lists more than one season. While it is empty, back and up close
     * the screen instead of returning to a season list.
     */
    public static ArrayList<String> seasonTitles;
    public static String sourceName;
    public static String playTitle;
    /**
     * Zero-based season position stored under storageKey; null means nothing is saved.
     */
    public static Integer savedIndex;
    public Context hostContext;

    public static String fxId;
    public static String seasonNumber;
    public static String episodeNumber;
    public static String animeKey;

    public static ArrayList<String> seasonIds;
    /**
     * playUris and episodeLabels are parallel: index k in both refers to the k-th episode after
     * sorting. Both are replaced with new lists on each playlist load.
     */
    public static ArrayList<Uri> playUris;
    public static ArrayList<String> episodeLabels;
    public static String seriesTitle;

    public static String storageKey;
    public static String resumeKey;
    /**
     * True while the list shows seasons. The click listener uses it to decide between opening a
     * playlist and playing an episode.
     */
    public static boolean inSeasonList;
    /**
     * Zero-based season position kept as a string ("0" when there is only one season). It is used
     * in watched-history keys, in the play title and, plus one, in episode labels.
     */
    public static String seasonIndex;

    public ListView listView;

    public static String setPlayTitle(String t) {
        playTitle = t;
        return playTitle;
    }
    public static String getPlayTitle() {
        return playTitle;
    }
    public static String getSourceName() {
        return sourceName;
    }
    public static String setAnimeKey(String t) {
        animeKey = t;
        return animeKey;
    }
    public static String getAnimeKey() {
        return animeKey;
    }
    public static String setSeasonNumber(String t) {
        seasonNumber = t;
        return seasonNumber;
    }
    public static String getSeasonNumber() {
        return seasonNumber;
    }
    public static String getStorageKey() {
        return storageKey;
    }
    public static String getResumeKey() {
        return resumeKey;
    }
    public static Context getHostContext(Animetop t) { return t.hostContext; }
    public static ArrayList getSeasonIds() {
        return seasonIds;
    }
    public static ArrayList getPlayUris() {
        return playUris;
    }
    public static ArrayList setPlayUris(ArrayList<Uri> a) {
        playUris = a;
        return playUris;
    }
    public static ArrayList setEpisodeLabels(ArrayList<String> a) {
        episodeLabels = a;
        return episodeLabels;
    }
    public static ArrayList getEpisodeLabels() {
        return episodeLabels;
    }
    public static String getSeriesTitle() {
        return seriesTitle;
    }
    public static ListView getListView(Animetop t) { return t.listView; }
    public static boolean setInSeasonList(boolean b) {
        inSeasonList = b;
        return inSeasonList;
    }
    public static boolean isInSeasonList() {
        return inSeasonList;
    }
    public static String setSeasonIndex(String i) {
        seasonIndex = i;
        return seasonIndex;
    }
    public static String getSeasonIndex() {
        return seasonIndex;
    }
    public static String setEpisodeNumber(String t) {
        episodeNumber = t;
        return episodeNumber;
    }
    public static String getEpisodeNumber() {
        return episodeNumber;
    }
    public static String getFxId() {
        return fxId;
    }
    public static Integer setSavedIndex(Integer i) {
        savedIndex = i;
        return savedIndex;
    }
    public static Integer getSavedIndex() {
        return savedIndex;
    }

    /**
     * Static entry point used by the list click listener to start loading a season's playlist.
     */
    public static void requestPlaylist(final Animetop c, final String i) {
        c.loadPlaylist(i);
    }

    /**
     * Shows the progress dialog, then sends the season id as the form field "id". OkHttp runs both
     * callbacks off the main thread, so each one posts its work with runOnUiThread before touching
     * views or toasts.
     */
    public final void loadPlaylist(final String playlistId) {
        DialogHelper.toggleDialog(Animetop.this, true);
        final Call call = NetworkClients.createSimpleClient().newCall(
                new Request.Builder().url("http://api.animetop.info/v1/playlist").post(
                        new FormBody.Builder().add("id", playlistId).build()
                ).build()
        );

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the progress dialog and reports that the playlist could not be
                        // fetched.
                        DialogHelper.toggleDialog(getHostContext(Animetop.this), false);
                        Toast.makeText(getHostContext(Animetop.this), "Не удалось получить плейлист", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(getHostContext(Animetop.this), false);
                            final String jsonbody = response.body().string();

                            final JSONArray js = new JSONArray(jsonbody);
                            final List<JSONObject> jsonValues = new ArrayList<JSONObject>();

                            for (int i = 0; i < js.length(); i++) {
                                jsonValues.add(js.getJSONObject(i));
                            }

                            // Orders episodes by the number formed from all digits in "name". For
                            // example "10 серия" gives 10 and "2 серия" gives 2, so 2 comes first,
                            // while "1-2" gives 12. A name with no digits counts as 0. If reading
                            // either name throws, both values stay 0 and the pair compares as
                            // equal.
                            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                                @Override
                                public int compare(final JSONObject a, final JSONObject b) {
                                    int valA = 0;
                                    int valB = 0;
                                    try {
                                        valA = extractNumber(((String) a.get("name")));
                                        valB = extractNumber(((String) b.get("name")));
                                    } catch (Exception e) { }
                                    return valA - valB;
                                }

                                public int extractNumber(final String a) {
                                    final String out = a.replaceAll("\\D", "");
                                    return out.isEmpty() ? 0 : Integer.parseInt(out);
                                }
                            });


                            final ArrayList episodesListNames = new ArrayList<String>();

                            setPlayUris(new ArrayList<Uri>());
                            setEpisodeLabels(new ArrayList<String>());

                            for (int j = 0; j < jsonValues.size(); j++) {
                                JSONObject objEpisode = jsonValues.get(j);

                                // Inserts a dash before the episode word and capitalises it, so "3
                                // серия" becomes "3 - Серия".
                                final String episodeTitle = objEpisode.getString("name").replace(" серия", " - Серия");

                                // Watched history is keyed by animeKey, season position and the
                                // episode's position after sorting. Watched rows get the eye
                                // string prepended.
                                if (PlaybackPositions.SeasonHistory.hasSeason(getAnimeKey(), getSeasonIndex(), Integer.toString(j))) {
                                    episodesListNames.add(getResources().getString(R.string.eye) + " " + episodeTitle);
                                } else {
                                    episodesListNames.add(episodeTitle);
                                }

                                // Label is "<series> (<season>x<episode>)", both one-based. For
                                // example, with seasonIndex "0" and j = 4 it ends in "(1x5)". A
                                // non-numeric seasonIndex throws here and lands in the
                                // parse-failure toast.
                                getEpisodeLabels().add(String.format(Locale.getDefault(), "%s (%sx%d)", getSeriesTitle(), Integer.parseInt(getSeasonIndex()) + 1, j + 1));
                                getPlayUris().add(Uri.parse(objEpisode.getString("std")));
                            }

                            // A playlist with exactly one episode skips the episode list and
                            // starts playback straight away with that stream.
                            if (episodesListNames.size() == 1) {
                                PlayerLauncher.reportWatched(Animetop.this, getFxId(), getSeasonNumber(),  getEpisodeNumber(), getSourceName());
                                VideoLauncher.launch(Animetop.this, getPlayUris().get(0).toString(), getSeriesTitle(), null, getAnimeKey(), null, null, null);
                            } else {
                                // Switches to episode mode, so the next list click plays an
                                // episode instead of loading a playlist.
                                setInSeasonList(false);
                                setTitle(getString(R.string.mw_choose_episode));
                                SeasonsAdapter adapter = new SeasonsAdapter(Animetop.this, episodesListNames);
                                getListView(Animetop.this).setAdapter(adapter);
                            }

                        } catch (Exception e) {
                            // Any failure while reading or parsing, such as a missing body,
                            // invalid JSON or a missing "name" or "std" key, ends here. The
                            // progress dialog was already hidden at the start of the try block.
                            Toast.makeText(getHostContext(Animetop.this), "Не удалось парсить плейлист", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Gives the player result to VideoLauncher under the current animeKey, then decides whether to
     * show an interstitial. The second argument of showInterstitialOrFinish is true only when no
     * episodes were loaded.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, animeKey);

        // The step cycles 0 -> 1 -> 2 -> 0 across returns to this activity
        if (playUris.size() > 0) {
            // Starting from 0, returns 1, 4, 7 and so on show the ad; the two returns between them
            // only advance the step.
            if (playStep == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                playStep = 1;
            } else if (playStep == 2) {
                playStep = 0;
            } else {
                playStep++;
            }
        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen when the season list is already showing or when there is only one
        // season; otherwise it rebuilds the season list. Both operands are evaluated because the
        // operator is a non-short-circuit |.
        if (inSeasonList | seasonTitles.size() == 0) {
            finish();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter adapter = new SeasonsAdapter(Animetop.this, seasonTitles);
            listView.setAdapter(adapter);
            inSeasonList = true;
        }
    }

    /**
     * The theme must be applied before super.onCreate and setContentView to take effect. "White"
     * and "Dark" are matched as substrings and "Black" exactly, ignoring case; any other value
     * keeps the default theme.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        String currentTheme = AppThemePrefs.getTheme(this);
        if (currentTheme.contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (currentTheme.contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (currentTheme.equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animetop);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.video_from_animevost);

        // These fields are static and outlive any single instance, so values from an earlier
        // screen are cleared here.
        savedIndex = null;
        resumeKey = null;

        inSeasonList = false;
        seasonTitles = new ArrayList<String>();
        seasonIds = new ArrayList<String>();
        playUris = new ArrayList<Uri>();
        episodeLabels = new ArrayList<String>();
        seasonIndex = "0";

        listView = findViewById(R.id.animetop_list_view);

        // In season mode a click saves the season position, then loads that season. animeKey and
        // seasonNumber are set after the request is made, but the response is handled in a
        // runnable posted to the UI thread, which runs after this handler returns, so it sees the
        // new values.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> a, final View v, final int i, final long b) {
                if (isInSeasonList()) {
                    setSavedIndex(i);
                    ShowsSavedStore.saveShowData(getStorageKey(), getResumeKey(), Integer.toString(getSavedIndex()));

                    setSeasonIndex(Integer.toString(i));

                    requestPlaylist(Animetop.this, (String) (getSeasonIds().get(i)));
                    setAnimeKey("animevost_" + (String) (getSeasonIds().get(i)));
                    setSeasonNumber(Integer.toString(i + 1));
                } else {
                    // Episode mode: episodeNumber is one-based and is sent along with the watched
                    // report.
                    setEpisodeNumber(Integer.toString(i + 1));

                    ArrayList<Uri> from_each = new ArrayList<Uri>();
                    ArrayList<String> titles = new ArrayList<String>();

                    // Queues the clicked episode and every one after it. For example, with 10
                    // episodes and i = 3 the arrays hold positions 3 to 9, with the clicked
                    // episode first.
                    for (int y = i; y < getPlayUris().size(); y++) {
                        from_each.add((Uri) getPlayUris().get(y));
                        titles.add((String) getEpisodeLabels().get(y));
                    }

                    String [] titles_ = titles.toArray(new String[titles.size()]);
                    Uri [] uris_ =  from_each.toArray(new Uri[from_each.size()]);

                    // Builds the play title from animeKey, season and zero-based episode; for key
                    // K, season "0" and i = 3 it is "Ks0e3".
                    setPlayTitle(getAnimeKey() + "s" + getSeasonIndex() + "e" + Integer.toString(i));

                    // Records the episode as watched only once.
                    if (!PlaybackPositions.SeasonHistory.hasSeason(getAnimeKey(), getSeasonIndex(), Integer.toString(i))) {
                        PlaybackPositions.SeasonHistory.saveSeason(getAnimeKey(), getSeasonIndex(), Integer.toString(i));
                    }

                    // Updates the clicked row's icon directly, so the mark appears without
                    // rebuilding the adapter.
                    ImageView image_pointer = v.findViewById(R.id.seasons_pointer_icon);
                    if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                        image_pointer.setImageResource(R.drawable.episode_played);
                    } else {
                        image_pointer.setImageResource(R.drawable.episode_played_white);
                    }

                    PlayerLauncher.reportWatched(Animetop.this, getFxId(), getSeasonNumber(), getEpisodeNumber(), getSourceName());

                    VideoLauncher.launch(Animetop.this, uris_[0].toString(), titles_[0], uris_, getPlayTitle(), titles_, null, null);
                }
            }
        });

        // With an "fxid" extra, the saved season position is read from the "s" entry of the stored
        // data. Without it, fxId stays null and storageKey keeps its previous value.
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
            storageKey = "ani_" + fxId;

            if (ShowsSavedStore.hasShowSaved(storageKey)) {
                savedIndex = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
            }
        } else {
            fxId = null;
        }

        seasonNumber = null;
        episodeNumber = null;

        sourceName = "Animevost";
        hostContext = this;
        playStep = 0;

        try {
            // The "u" extra holds a JSON array of objects that each have "title" and "id". A
            // missing extra or malformed JSON throws, and the catch below closes the screen.
            final JSONArray arr = new JSONArray(getIntent().getExtras().getString("u"));

            if (arr.length() > 0) {
                if (arr.length() == 1) {
                    getSupportActionBar().setSubtitle(arr.getJSONObject(0).getString("title"));
                    loadPlaylist(arr.getJSONObject(0).getString("id"));

                    // Set after loadPlaylist is called, but the response is handled later on the
                    // UI thread, so the episode history lookups already use this key.
                    animeKey = "animevost_" + arr.getJSONObject(0).getString("id");
                } else {
                    seasonTitles = new ArrayList<String>();
                    seasonIds = new ArrayList<String>();

                    for (int tt = 0; tt < arr.length(); tt++) {
                        seasonTitles.add(arr.getJSONObject(tt).getString("title"));
                        seasonIds.add(arr.getJSONObject(tt).getString("id"));
                    }

                    inSeasonList = true;

                    setTitle(getString(R.string.mw_choos_season));

                    SeasonsAdapter adapter = new SeasonsAdapter(Animetop.this, seasonTitles);
                    listView.setAdapter(adapter);

                    // When restoring is enabled and a season was saved, a simulated tap runs the
                    // same listener path as a real one: it saves the position and opens that
                    // season's playlist. Both operands of & are evaluated.
                    if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(this) & savedIndex != null) {
                        listView.performItemClick(
                                listView.findViewWithTag(listView.getAdapter().getItem(savedIndex)),
                                savedIndex,
                                listView.getAdapter().getItemId(savedIndex)
                        );
                    }
                }
            } else {
                // An empty season array leaves nothing to show, so the screen closes.
                finish();
            }

            // The series title is read after the playlist request starts and is in place before
            // the response builds the labels. Its subtitle replaces the season subtitle set above.
            seriesTitle = getIntent().getExtras().getString("t");

            getSupportActionBar().setSubtitle(seriesTitle);

            AdManager.loadBannerAd(this);

        } catch (Exception e) {
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // "clear_data" deletes the stored show entry and clears the in-memory resume values.
        // "clear_checks" asks for confirmation and then removes all watched marks for the current
        // animeKey. "service_site" opens the service's website.
        final int id = item.getItemId();
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(storageKey);
            resumeKey = null;
            savedIndex = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            new MaterialDialog.Builder(this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(getAnimeKey());
                            Toast.makeText(Animetop.this.getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        } else if (id == R.id.service_site) {
            TrailerOpener.openLink(App.getPellatoContext(), "https://animetop.org/");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same decision as onBackPressed, but the result of the superclass call is still returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (inSeasonList | seasonTitles.size() == 0) {
            finish();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter adapter = new SeasonsAdapter(Animetop.this, seasonTitles);
            listView.setAdapter(adapter);
            inSeasonList = true;
        }

        return super.onSupportNavigateUp();
    }

}
