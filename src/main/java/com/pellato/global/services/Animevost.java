/*
 * Lists the seasons or episodes of one show from a remote JSON API, turns a chosen episode's
 * player page into download links, and starts playback. onCreate reads the "u" intent extra: a
 * JSON object with a "u" id goes straight to loadInfo, and any other object becomes a season list
 * whose tap sets the id and calls loadInfo. loadInfo hands the response to parsePlaylist, which
 * either shows a numerically sorted episode list or plays a lone entry at once; an episode tap or
 * that lone entry goes through loadEpisode, which picks a quality and calls VideoLauncher. The
 * onSeasonList flag decides what a list tap and a back press mean. Network callbacks move to the
 * UI thread before they touch dialogs or views.
 */
package com.pellato.global.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import app.ads5.AdManager;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

/**
 * Most state sits in static fields reached through the static getters and setters, so onCreate
 * resets it on each launch; instance fields hold the list view, the current episode links and the
 * ad counter.
 */
public class Animevost extends AppCompatActivity {
    /**
     * Show id placed in the info request path and in the history and resume keys of the form
     * "animevost_" plus id.
     */
    public static String animeId;
    /**
     * True while the list shows seasons, so a tap picks a season and back closes the activity;
     * false while it shows episodes.
     */
    public static boolean onSeasonList;
    /**
     * Parallel to seasonDataList: the title at index i belongs to the season JSON text at index i.
     */
    public static ArrayList<String> seasonTitles;
    public static ArrayList<String> seasonDataList;
    public static String title;
    /**
     * Taken from the "fxid" extra (null when absent) and passed to PlayerLauncher.reportWatched.
     */
    public static String fxId;
    public static String sourceName;
    public static String seasonNumber;
    /**
     * 1-based row position as text; the empty string set in onCreate means no row was tapped,
     * which makes loadEpisode use the plain title and the key without an episode suffix.
     */
    public static String episodeNumber;
    public static String selectedEpisode;
    public ListView listView;
    /**
     * Player page paths in sorted key order, so index i matches episode row i; its size also
     * decides whether a failure or cancel closes the activity.
     */
    public ArrayList<String> episodeUrls;
    /**
     * Counts results from the player so the ad manager runs only on some of them.
     */
    public int resultStep;
    /**
     * Resume key passed to VideoLauncher: "animevost_" plus id, with "s0e" plus episode number
     * when an episode row was tapped.
     */
    public static String seriesKey;
    public static String getSourceName() {
        return sourceName;
    }


    public static String getShowTitle() {
        return title;
    }

    public static String getFxId() {
        return fxId;
    }

    public Context context;
    public static String getSelectedEpisode() {
        return selectedEpisode;
    }
    /**
     * Each setter stores the value in the static field and returns the same argument.
     */
    public static String setSelectedEpisode(String selectedEpisode) {
        Animevost.selectedEpisode = selectedEpisode;
        return selectedEpisode;
    }

    public static String getSeasonNumber() {
        return seasonNumber;
    }

    public static String setSeasonNumber(String seasonNumber) {
        Animevost.seasonNumber = seasonNumber;
        return seasonNumber;
    }

    public static String setEpisodeNumber(String episodeNumber) {
        Animevost.episodeNumber = episodeNumber;
        return episodeNumber;
    }

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static String getAnimeId() {
        return animeId;
    }
    public static ArrayList getSeasonDataList() {
        return seasonDataList;
    }
    public static String setSeriesKey(String seriesKey) {
        Animevost.seriesKey = seriesKey;
        return seriesKey;
    }
    public static String setAnimeId(String animeId) {
        Animevost.animeId = animeId;
        return animeId;
    }


    public static String getSeriesKey() {
        return seriesKey;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so the views are inflated with it; "Black"
        // must match exactly (ignoring case) while the others match as substrings, and with no
        // match the default theme stays.
        if (AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animevost);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_animevost);
        // The statics keep values from an earlier launch, so every one is reset here before the
        // list is filled.
        onSeasonList = false;
        seasonTitles = new ArrayList<>();
        seasonDataList = new ArrayList<>();
        fxId = getIntent().hasExtra("fxid") ? getIntent().getExtras().getString("fxid") : null;
        seasonNumber = null;
        selectedEpisode = null;
        sourceName = "Animevost";
        context = this;
        resultStep = 0;
        episodeNumber = "";
        listView = (ListView) findViewById(R.id.animevost_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i on the season list is season i+1; the id is read from the stored season
                // JSON, and when it is missing the id becomes null and the key "animevost_null".
                if (isOnSeasonList()) {
                    setSeasonNumber(Integer.toString(i + 1));
                    String tmp_id;
                    try {
                         tmp_id = parseJson((String) getSeasonDataList().get(i)).getString("id");
                    } catch (JSONException e) {
                        tmp_id = null;
                    }
                    setAnimeId(tmp_id);
                    setSeriesKey("animevost_" + getAnimeId());
                    loadInfo();
                } else {
                    // Episode row i is episode i+1; the link comes from episodeUrls at the same
                    // index, which parsePlaylist keeps aligned with the rows.
                    setEpisodeNumber(Integer.toString(i + 1));
                    setSelectedEpisode(getEpisodeNumber());
                    // A show without a season list is reported as season "1".
                    if (getSeasonTitles().size() == 0)
                        setSeasonNumber("1");
                    loadEpisode(episodeUrls.get(i));
                    // History is kept under season "0" whatever season was tapped, the same key
                    // parsePlaylist checks when it adds the eye mark.
                    if (!PlaybackPositions.SeasonHistory.hasSeason("animevost_" + getAnimeId(), "0", getEpisodeNumber()))
                        PlaybackPositions.SeasonHistory.saveSeason("animevost_" + getAnimeId(), "0", getEpisodeNumber());
                    // The cast relies on the row view being an AppCompatTextView; the eye prefix
                    // is added only once, so a second tap does not double it.
                    AppCompatTextView textView = (AppCompatTextView) view;
                    if (!textView.getText().toString().startsWith(getString(R.string.eye)))
                        textView.setText(String.format("%s %s", getString(R.string.eye), textView.getText()));
                }
            }
        });
        episodeUrls = new ArrayList<>();
        // Without the "u" extra there is nothing to show, so the activity closes at once.
        if (getIntent().hasExtra("u")) {
            String data = getIntent().getExtras().getString("u");
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A "u" member means a single show, so its episodes load straight away and no
                // season list exists.
                if (jsonObject.has("u")) {
                    onSeasonList = false;
                    animeId = jsonObject.getString("u");
                    seriesKey = "animevost_" + animeId;
                    loadInfo();
                } else {
                    // Otherwise the keys are read as "1season", "2season" and so on, counting from
                    // 1 up to the number of names; with 3 names it reads "1season" to "3season".
                    // Single quotes are swapped for double quotes so the text parses as JSON.
                    JSONArray p = jsonObject.names();
                    int i = 0;
                    while (i < p.length()) {
                        i++;
                        final String cSeasonNumber = Integer.toString(i);
                        String season = jsonObject.getString(cSeasonNumber + "season").replace("'", "\"");
                        // The label suffix depends on the season's "type" field: "season" gives
                        // one suffix, any other or missing value gives the other.
                        String seasonName = cSeasonNumber + (parseJson(season).optString("type").equals("season") ? " - Сезон" : " - Часть");
                        seasonDataList.add(season);
                        seasonTitles.add(seasonName);
                    }
                    onSeasonList = true;
                    setTitle(getString(R.string.mw_choos_season));
                    listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, seasonTitles));
                }
            } catch (Exception ignored) {
            }

            // Runs even when the parse above failed, because that exception is swallowed; the
            // subtitle and banner still appear.
            Animevost.title = getIntent().getExtras().getString("t");
            getSupportActionBar().setSubtitle(title);
            AdManager.loadBannerAd(this);
        } else finish();

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Back from the season list, or when there were no seasons, closes the activity; back from
        // an episode list shows the season list again instead.
        if (onSeasonList | seasonTitles.size() == 0)
            finish();
        else {
            setTitle(getString(R.string.mw_choos_season));
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, seasonTitles));
            onSeasonList = true;
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Bad text yields an empty object, so optString returns "" and getString throws the
     * JSONException that the season tap catches.
     */
    public final JSONObject parseJson(String seasonData) {
        try {
            return new JSONObject(seasonData);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static boolean isOnSeasonList() {
        return onSeasonList;
    }

    public static ArrayList getSeasonTitles() {
        return seasonTitles;
    }

    /**
     * Shows the progress dialog and requests info for the current animeId in the background; any
     * failure closes the activity, because without the playlist nothing can be shown.
     */
    public final void loadInfo() {
        DialogHelper.toggleDialog(context, true);
        NetworkClients.createSimpleClient().newCall(
                new Request.Builder().url("https://api.animevost.org/animevost/api/v0.2/GetInfo/" + animeId).build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Animevost.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(context, false);
                        Toast.makeText(context, String.format(getString(R.string.animovest_net_err), e.getMessage()), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on the callback thread, and only the parsing, which touches
                    // views, runs on the UI thread.
                    final String data = response.body().string();
                    Animevost.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.toggleDialog(context, false);
                            parsePlaylist(data);
                        }
                    });
                } catch (final Exception e) {
                    Animevost.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.toggleDialog(context, false);
                            Toast.makeText(context, String.format(getString(R.string.animovest_net_err), e.getMessage()), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Expects the first element of "data" to hold a "series" string whose keys name episodes and
     * whose values are player page paths; any missing piece ends in the catch, which closes the
     * activity.
     */
    public final void parsePlaylist(String pl) {
        try {
            JSONObject jObject = new JSONObject(pl).getJSONArray("data").getJSONObject(0);
            String json = jObject.getString("series").replace("'", "\"");
            JSONObject jsonObject = new JSONObject(json);
            JSONArray p = jsonObject.names();
            // Two or more keys build an episode list, exactly one is played at once with no list,
            // and zero is treated as an error.
            if (p.length() > 1) {
                ArrayList<String> seasonName = new ArrayList<>();
                ArrayList<String> seasonKeys = new ArrayList<>();
                episodeUrls = new ArrayList<>();

                for (int i = 0; i < p.length(); i++) {
                    // Display names keep the digits of their keys, which is what lets the two
                    // separate sorts below give the same order.
                    seasonName.add(p.getString(i).replace("серия", " - Серия"));
                    seasonKeys.add(p.getString(i));
                }

                // Sorts by the number inside each key instead of as text: "10серия" gives 10 and
                // "2серия" gives 2, so 2 comes first; a key without digits counts as 0.
                Collections.sort(seasonKeys, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        int num1 = extractNumber(o1);
                        int num2 = extractNumber(o2);
                        return num1 - num2;
                    }

                    public int extractNumber(String name) {
                        String numStr = name.replaceAll("[^0-9]", "");
                        return numStr.isEmpty() ? 0 : Integer.parseInt(numStr);
                    }
                });

                // Links are added in sorted key order, so episodeUrls index i matches display row
                // i.
                for (int j = 0; j < seasonKeys.size(); j++) {
                    episodeUrls.add(jsonObject.getString(seasonKeys.get(j)));
                }

                // Same numeric comparator on the display names; Collections.sort is stable, so
                // names with equal numbers keep the same relative order as their keys.
                Collections.sort(seasonName, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        int num1 = extractNumber(o1);
                        int num2 = extractNumber(o2);
                        return num1 - num2;
                    }

                    public int extractNumber(String name) {
                        String numStr = name.replaceAll("[^0-9]", "");
                        return numStr.isEmpty() ? 0 : Integer.parseInt(numStr);
                    }
                });

                ArrayList<String> epData = new ArrayList<>();

                int index = 0;
                while (seasonName.size() > index) {
                    String numId = seasonName.get(index);
                    // Watched state is checked with season "0" and row index + 1, the same values
                    // the episode tap saves.
                    if (PlaybackPositions.SeasonHistory.hasSeason("animevost_" + animeId, "0", Integer.toString(index + 1)))
                        numId = getResources().getString(R.string.eye) + " " + numId;
                    epData.add(numId);
                    index++;
                }

                onSeasonList = false;
                setTitle(getString(R.string.mw_choose_episode));
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, epData));
            } else if (p.length() == 1) {
                loadEpisode(jsonObject.getString(p.getString(0)));
                // Marked as season list so back closes the activity, since no episode list exists.
                onSeasonList = true;
            } else {
                onSeasonList = true;
                Toast.makeText(this, getString(R.string.animevost_playlist_error), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            // Any parse failure closes the activity after the toast, because there is nothing to
            // list.
            onSeasonList = true;
            Toast.makeText(this, getString(R.string.animevost_playlist_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Fetches the player page for one path and scrapes its download links; on a network failure
     * the activity closes only when there is no episode list to return to.
     */
    public final void loadEpisode(String url) {
        DialogHelper.toggleDialog(context, true);
        NetworkClients.createSimpleClient().newCall(
                new Request.Builder().url("https://play.aniland.org/" + url).build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Animevost.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(context, false);
                        Toast.makeText(context, String.format(getString(R.string.animovest_net_err), e.getMessage()), Toast.LENGTH_SHORT).show();
                        if (episodeUrls.size() == 0)
                            finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String data = response.body().string();
                    ArrayList<String> urls = new ArrayList<>();
                    ArrayList<String> qualities = new ArrayList<>();
                    // Collect the download links of the player page for each available quality
                    while (data.contains("download=\"invoice\" target=\"_blank\" href=\"")) {
                        // Each pass keeps the text from the closing quote on, so the next search
                        // starts after this link; links with neither marker are skipped.
                        String rest = data.substring(data.indexOf("download=\"invoice\" target=\"_blank\" href=\"") + "download=\"invoice\" target=\"_blank\" href=\"".length());
                        int endPos = rest.indexOf("\"");
                        data = rest.substring(endPos);
                        final String url = rest.substring(0, endPos);
                        // "filehd" links are listed as 720p with the marker rewritten to "hd", and
                        // "filestd" links as 480p with "std"; a link holding both markers adds two
                        // entries.
                        if (url.contains("filehd")) {
                            qualities.add(getString(R.string._720p));
                            urls.add(url.replace("filehd", "hd"));
                        }
                        if (url.contains("filestd")) {
                            qualities.add(getString(R.string._480p));
                            urls.add(url.replace("filestd", "std"));
                        }
                    }
                    // An empty result goes to the catch below like any other error.
                    if (urls.isEmpty())
                        throw new IOException("no download links");
                    Animevost.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.toggleDialog(context, false);
                            final String tiltleAPL;
                            // An empty episode number means the lone-entry path of parsePlaylist,
                            // so no episode suffix goes into the key or the title.
                            if (getEpisodeNumber().length() > 0) {
                                setSeriesKey("animevost_" + getAnimeId() + "s0e" + getEpisodeNumber());
                                tiltleAPL = getShowTitle() + " (" + getEpisodeNumber() + " - Серия)";
                            } else {
                                setSeriesKey("animevost_" + getAnimeId());
                                tiltleAPL = getShowTitle();
                            }
                            // With several links the quality preference decides: "0" asks the
                            // user, "1" takes the first link found on the page, "2" the last; any
                            // other value launches nothing.
                            if (urls.size() > 1)
                                switch (QualityPrefs.getQuality(Animevost.this)) {
                                    case "0":
                                        new MaterialDialog.Builder(Animevost.this)
                                                .title(R.string.mw_choose_quality)
                                                .items(qualities)
                                                .itemsCallback(new MaterialDialog.ListCallback() {
                                                    @Override
                                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                        String url = urls.get(which);
                                                        PlayerLauncher.reportWatched(Animevost.this, getFxId(), getSeasonNumber(), getSelectedEpisode(), getSourceName());
                                                        VideoLauncher.launch(
                                                                Animevost.this,
                                                                url, tiltleAPL,
                                                                null,
                                                                getSeriesKey(), null, null, null);
                                                    }
                                                })
                                                .cancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialogInterface) {
                                                        // Cancelling closes the activity only when there is
                                                        // no episode list and the season list is not
                                                        // showing.
                                                        if (episodeUrls.size() == 0 && !isOnSeasonList())
                                                            finish();
                                                    }
                                                })
                                                .show();
                                        break;
                                    case "1":
                                        String url = urls.get(0);
                                        PlayerLauncher.reportWatched(Animevost.this, getFxId(), getSeasonNumber(), getSelectedEpisode(), getSourceName());
                                        VideoLauncher.launch(Animevost.this, url, tiltleAPL, null, getSeriesKey(), null, null, null);
                                        break;
                                    case "2":
                                        url = urls.get(urls.size() - 1);
                                        PlayerLauncher.reportWatched(Animevost.this, getFxId(), getSeasonNumber(), getSelectedEpisode(), getSourceName());
                                        VideoLauncher.launch(Animevost.this, url, tiltleAPL, null, getSeriesKey(), null, null, null);
                                        break;
                                }
                            else {
                                String url = urls.get(0);
                                PlayerLauncher.reportWatched(Animevost.this, getFxId(), getSeasonNumber(), getSelectedEpisode(), getSourceName());
                                VideoLauncher.launch(Animevost.this, url, tiltleAPL, null, getSeriesKey(), null, null, null);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Errors from the body read or the scraping close the activity only when there
                    // is no episode list; otherwise the user stays on the list.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogHelper.toggleDialog(context, false);
                            if (episodeUrls.size() == 0) {
                                Toast.makeText(context, getString(R.string.anilan_error), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, getString(R.string.anilan_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Player results are passed on with the show id before the ad logic runs.
        VideoLauncher.handleResult(requestCode, resultCode, data, animeId);

        // resultStep cycles 0 -> 1 -> 2 -> 0; the ad manager is called only at step 0
        if (episodeUrls.size() > 0) {
            // With an episode list, the first result calls the ad manager and moves to step 1, the
            // second moves to 2, and the third resets to 0 without a call, so the fourth calls it
            // again.
            if (resultStep == 0) {
                AdManager.showInterstitialOrFinish(this, false);
            } else if (resultStep == 2) {
                resultStep = 0;
                return;
            }
            resultStep++;
        } else {
            // Without an episode list each result calls the ad manager with true.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Same choice as the up button, but super is not called, so the default back handling
        // never runs.
        if (onSeasonList | seasonTitles.size() == 0)
            finish();
        else {
            setTitle(getString(R.string.mw_choos_season));
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonTitles));
            onSeasonList = true;
        }
    }

}
