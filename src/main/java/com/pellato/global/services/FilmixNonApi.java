/*
 * Shows the videos of one title in a single list screen: a movie is played straight away, and a
 * series is browsed season by season and then episode by episode. Start-up runs in a fixed chain.
 * onCreate reads the intent and any saved progress, then calls refreshCookies. That calls
 * loadPlayerData, which either launches a movie or calls loadPlaylist for the chosen voice. The
 * playlist fills seasonsData, and clicks on the list move between seasons and episodes.
 * showingSeasons, currentSeason and seasonsData are shared by the click handler, back navigation,
 * the menu and result handling. The static fields hold the current pick and saved progress, and
 * onCreate resets them.
 */
package com.pellato.global.services;

import app.domain.DomainUpdater;
import app.domain.TrailerOpener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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
import app.settings.AppThemePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserProPrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;
import app.ui.adapters.SeasonsAdapter;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.Helpers.Settings.FXEX_COOKIES;
import ru.dalsanix.khd.app.R;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.FormBody;

import app.movies2.PlayerLauncher;

public class FilmixNonApi extends AppCompatActivity {

    /**
     * The single list is reused for both levels; every switch between seasons and episodes sets a
     * new SeasonsAdapter on it.
     */
    public ListView listView;
    /**
     * Season rows as JSON strings, built by loadPlaylist and kept so that back navigation can
     * restore the season level. It stays empty for a movie, and that is what lets back finish the
     * screen.
     */
    public ArrayList<String> seasonList;
    /**
     * True while the list shows seasons. It decides which branch a click takes and what back does.
     * It also decides whether the playlist menu item is visible and how onActivityResult calls the
     * ad manager. It starts false and only becomes true once a playlist has loaded.
     */
    public boolean showingSeasons;
    /**
     * A 0-based index into seasonsData for the season whose episodes are listed; it is set only by
     * a season click.
     */
    public int currentSeason;
    /**
     * The playlist array: each element has a "title" and a "folder" array of episodes, and each
     * episode has "id", "title" and "file".
     */
    public JSONArray seasonsData;
    /**
     * Cycles through 0, 1 and 2 in onActivityResult while episodes are listed.
     */
    public int launchCount;

    /**
     * Taken from the "fxid" extra, or null when absent, and passed to
     * PlayerLauncher.reportWatched.
     */
    public static String filmixId;
    /**
     * The 1-based number of the last clicked episode, as a string: position 0 gives "1".
     */
    public static String episodeNumber;
    /**
     * The 1-based season number as a string, set from the clicked season position plus one.
     */
    public static String seasonNumber;
    /**
     * The name of the voice picked in the dialog. It is used in reportWatched and in the saved
     * playlist name, and stays null when a saved voice is resumed without the dialog.
     */
    public static String voiceName;
    /**
     * A 0-based season index read from or written to ShowsSavedStore under key "s"; null means no
     * season has been saved.
     */
    public static Integer savedSeasonIndex;
    /**
     * The saved voice name, stored in ShowsSavedStore under key "t". It lets loadPlayerData skip
     * the voice dialog.
     */
    public static String savedVoice;
    /**
     * The "f_" + postId key used for ShowsSavedStore; the same string also keys PlaybackPositions
     * and VideoLauncher.
     */
    public static String storageKey;

    /**
     * Replaced in onCreate by the "u" extra, and sent as post_id in loadPlayerData.
     */
    public String postId = "123366";
    /**
     * Replaced in onCreate by the "t" extra; it is used as the movie title and as the prefix of
     * every episode title.
     */
    public String movieTitle = "TEST";

    /**
     * Posts post_id to the player-data endpoint and branches on the reply: "pl" equal to "no"
     * means a movie with direct links per voice, anything else means a series whose voices point
     * to a playlist. The progress dialog opened here is closed on both success and failure.
     */
    public final void loadPlayerData() {
        DialogHelper.toggleDialog(this, true);

        String playerUrl = String.format("%s/api/movies/player-data?t=" + System.currentTimeMillis(),
                DomainUpdater.getTrimmedDomain(this));

        // Cookies come from Auth.getCookies here, while loadPlaylist and refreshCookies use
        // Auth.buildCookieHeader. The accept and x-requested-with headers ask for a JSON reply.
        Request request = new Request.Builder()
                .url(playerUrl)
                .header("cookie", Auth.getCookies(this))
                .header("referer", DomainUpdater.getTrimmedDomain(this))
                .header("accept", "application/json, text/javascript, */*; q=0.01")
                .header("x-requested-with", "XMLHttpRequest")
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .post(new FormBody.Builder()
                        .add("post_id", postId)
                        .add("showfull", "true")
                        .build())
                .build();

        // The callbacks of the okhttp Call run on a background thread, so every UI step is posted
        // through runOnUiThread.
        NetworkClients.createProxiedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(FilmixNonApi.this, false);
                        Toast.makeText(FilmixNonApi.this, "Не удалось загрузить страницу", Toast.LENGTH_SHORT).show();
                        // A network failure closes the screen, because nothing else on it works
                        // without player data.
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(FilmixNonApi.this, false);

                            // The body is read on the UI thread inside the posted Runnable, after
                            // the background callback has returned.
                            String responseBody = response.body().string();
                            JSONObject json = new JSONObject(responseBody);
                            // Every later branch reads message.translations; a missing key throws
                            // and ends in the catch at the bottom.
                            final JSONObject video = json.getJSONObject("message")
                                    .getJSONObject("translations");

                            // No playlist: each translation holds direct quality links
                            if (video.getString("pl").equalsIgnoreCase("no")) {
                                // Maps each voice name to its encoded link string; the key order
                                // of names() sets the order of the voice dialog.
                                final JSONObject videos = video.getJSONObject("video");
                                final ArrayList<String> videoList = new ArrayList<>();

                                // names() is evaluated again on every pass, and the list index
                                // "which" in the dialog matches the position here.
                                for (int i = 0; i < videos.names().length(); i++) {
                                    videoList.add(videos.names().getString(i));
                                }

                                new MaterialDialog.Builder(FilmixNonApi.this)
                                        .title(R.string.mw_choose_voice)
                                        .items(videoList)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                try {
                                                    // Decode the link with hash
                                                    String rawLink = videos.getString(videoList.get(which));
                                                    String[] qualityLinks = decodeLink(rawLink, 8).split(",");

                                                    // links and qualities grow together, so index i in
                                                    // the quality dialog picks links.get(i).
                                                    final ArrayList<String> links = new ArrayList<>();
                                                    ArrayList<String> qualities = new ArrayList<>();

                                                    for (String q : qualityLinks) {
                                                        if (q.startsWith("[360p]")) {
                                                            links.add(q.replaceAll("\\[.*?\\]", ""));
                                                            qualities.add(getString(R.string._360p));
                                                        }
                                                        if (q.startsWith("[480p]")) {
                                                            links.add(q.replaceAll("\\[.*?\\]", ""));
                                                            qualities.add(getString(R.string._480p));
                                                        }
                                                        if (q.startsWith("[720p]")) {
                                                            links.add(q.replaceAll("\\[.*?\\]", ""));
                                                            qualities.add(getString(R.string._720p));
                                                        }
                                                        // Tags 1080p, 2K and 4K UHD are kept only when both
                                                        // FilmixUserHasPrefs and FilmixUserProPrefs return
                                                        // true; otherwise those links never reach the list.
                                                        if (q.startsWith("[1080p]") & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this) & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this)) {
                                                            links.add(q.replaceAll("\\[.*?\\]", ""));
                                                            qualities.add(getString(R.string._1080p));
                                                        }
                                                        if (q.startsWith("[2K]") & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this) & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this)) {
                                                            links.add(q.replaceAll("\\[.*?\\]", ""));
                                                            qualities.add(getString(R.string._1440p));
                                                        }
                                                        if (q.startsWith("[4K UHD]") & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this) & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this)) {
                                                            links.add(q.replaceAll("\\[.*?\\]", ""));
                                                            qualities.add(getString(R.string._2160p));
                                                        }
                                                    }

                                                    // Quality selection logic
                                                    switch (QualityPrefs.getQuality(FilmixNonApi.this)) {
                                                        // The quality preference is a string. A value other
                                                        // than "0", "1" or "2" matches no case, so nothing
                                                        // is launched and the screen stays open.
                                                        case "0": // Manual quality selection
                                                            new MaterialDialog.Builder(FilmixNonApi.this)
                                                                    .title(R.string.mw_choose_quality)
                                                                    .items(qualities)
                                                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                                                        @Override
                                                                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                                            // "which" here is the index in the quality dialog,
                                                                            // which lines up with links because both lists were
                                                                            // filled in the same step.
                                                                            String playerUrl = links.get(which);
                                                                            VideoLauncher.launch(
                                                                                    FilmixNonApi.this,
                                                                                    playerUrl,
                                                                                    movieTitle,
                                                                                    null,
                                                                                    "f_" + postId,
                                                                                    null,
                                                                                    null,
                                                                                    null
                                                                            );
                                                                        }
                                                                    })
                                                                    .cancelListener(new DialogInterface.OnCancelListener() {
                                                                        @Override
                                                                        public void onCancel(DialogInterface dialog) {
                                                                            finish();
                                                                        }
                                                                    })
                                                                    .show();
                                                            break;
                                                        // Takes the first entry that survived the filter, in
                                                        // the order the decoded string listed them.
                                                        case "1": // Lowest quality
                                                            VideoLauncher.launch(
                                                                    FilmixNonApi.this,
                                                                    links.get(0),
                                                                    movieTitle,
                                                                    null,
                                                                    "f_" + postId,
                                                                    null, null, null
                                                            );
                                                            break;
                                                        // Takes the last surviving entry, in the same string
                                                        // order as case "1".
                                                        case "2": // Highest quality
                                                            VideoLauncher.launch(
                                                                    FilmixNonApi.this,
                                                                    links.get(links.size() - 1),
                                                                    movieTitle,
                                                                    null,
                                                                    "f_" + postId,
                                                                    null, null, null
                                                            );
                                                            break;
                                                    }
                                                } catch (Exception e) {
                                                    // Any decode or lookup failure for the picked voice
                                                    // closes the screen after the toast.
                                                    Toast.makeText(FilmixNonApi.this, "Не удалось парсить плейлист", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                // Dismissing the voice dialog closes the screen,
                                                // since no other action is offered at that point.
                                                finish();
                                            }
                                        })
                                        .show();
                                // Stops here, so the series handling below runs only when "pl" is
                                // not "no".
                                return;
                            }

                            // Translations with a season playlist
                            final JSONObject videos = video.getJSONObject("video");
                            // For a series, each voice name maps to an encoded playlist URL rather
                            // than to quality links.
                            final ArrayList<String> videoList = new ArrayList<>();

                            for (int i = 0; i < videos.names().length(); i++) {
                                videoList.add(videos.names().getString(i));
                            }

                            // Resume applies only when the save-positions preference is on and a
                            // voice was saved. If the saved voice is among the current ones, its
                            // playlist loads with no dialog. If it is gone, the dialog is shown
                            // instead.
                            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(FilmixNonApi.this) & getSavedVoice() != null) {
                                if (videoList.contains(FilmixNonApi.getSavedVoice())) {
                                    try {
                                        // Decode stored link
                                        String link = decodeLink(videos.getString(getSavedVoice()), 8);
                                        // This path does not set voiceName, so getVoiceName
                                        // returns null for the rest of the session unless a voice
                                        // is picked later.
                                        loadPlaylist(link);
                                    } catch (Exception e) {
                                        // Ignore
                                    }
                                } else {
                                    // The same voice dialog as the non-resume branch below, shown
                                    // because the saved voice is no longer offered.
                                    new MaterialDialog.Builder(FilmixNonApi.this)
                                            .title(R.string.mw_choose_voice)
                                            .items(videoList)
                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                    try {
                                                        // Decode the link with hash
                                                        String link = decodeLink(videos.getString(videoList.get(which)), 8);
                                                        // The request is only queued here. Its response is
                                                        // posted to the UI thread, so the assignments below
                                                        // finish before the playlist is shown.
                                                        loadPlaylist(link);
                                                        // The picked voice becomes both the current voice
                                                        // and the saved voice.
                                                        voiceName = text.toString();
                                                        savedVoice = voiceName;

                                                        // The pick is written to ShowsSavedStore only when a
                                                        // season index already exists, because the store
                                                        // takes the voice and the season together.
                                                        if (FilmixNonApi.getSavedSeasonIndex() != null)
                                                        ShowsSavedStore.saveShowData(
                                                                FilmixNonApi.getStorageKey(),
                                                                FilmixNonApi.getSavedVoice(),
                                                                Integer.toString(FilmixNonApi.getSavedSeasonIndex())
                                                        );
                                                    } catch (Exception e) {
                                                        // Ignore
                                                    }
                                                }
                                            })
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    finish();
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                // Shown whenever resume does not apply: the preference is off or
                                // no voice was saved.
                                new MaterialDialog.Builder(FilmixNonApi.this)
                                        .title(R.string.mw_choose_voice)
                                        .items(videoList)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                try {
                                                    // Decode the link with hash
                                                    String link = decodeLink(videos.getString(videoList.get(which)), 8);
                                                    // Follows the same order as the resume-dialog
                                                    // branch: queue the playlist first, then record the
                                                    // voice.
                                                    loadPlaylist(link);
                                                    voiceName = text.toString();
                                                    savedVoice = voiceName;

                                                    // As above, saving waits until a season index
                                                    // exists; the season click saves the pair later.
                                                    if (FilmixNonApi.getSavedSeasonIndex() != null)
                                                    ShowsSavedStore.saveShowData(
                                                            FilmixNonApi.getStorageKey(),
                                                            FilmixNonApi.getSavedVoice(),
                                                            Integer.toString(FilmixNonApi.getSavedSeasonIndex())
                                                    );
                                                } catch (Exception e) {
                                                    // Ignore
                                                }
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception ex) {
                            // The full exception text is compared, ignoring case. It matches the
                            // org.json error raised when "video" is an empty array instead of an
                            // object, and that case alone shows the blocked dialog. Both of its
                            // exits close the screen.
                            if ("Value [] at video of type org.json.JSONArray cannot be converted to JSONObject".equalsIgnoreCase(ex.getMessage())) {
                                new MaterialDialog.Builder(FilmixNonApi.this)
                                        .title("Заблокирован")
                                        .content("Данный материал заблокирован на сайте, недоступен!")
                                        .positiveText("OK")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                finish();
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialogInterface) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // Any other parse failure only shows a toast and leaves the screen
                                // open with an empty list.
                                Toast.makeText(FilmixNonApi.this, "Похоже источник сломался или недоступен", Toast.LENGTH_SHORT).show();
                            }
                            Log.e("EX", ex.getMessage() + " / ");
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads a season playlist, decodes it and fills the list with seasons. When resume is on
     * and a season index was saved, it then opens that season by simulating a click.
     */
    public final void loadPlaylist(String url) {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url(url)
                .header("Cookie", Auth.buildCookieHeader(this))
                .build();

        NetworkClients.createProxiedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(FilmixNonApi.this, false);
                        Toast.makeText(FilmixNonApi.this, "Не удалось загрузить плейлист", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(FilmixNonApi.this, false);

                            // The body goes through decodeLink with a type of 0; a body that does
                            // not start with "#" is parsed as it is.
                            String body = decodeLink(response.body().string(), 0);
                            // The whole array is kept in seasonsData, because the season click,
                            // the episode click and generateM3u all read it by index.
                            seasonsData = new JSONArray(body);
                            // A fresh list replaces any earlier one, so loading a second voice
                            // does not append duplicate seasons.
                            seasonList = new ArrayList<>();

                            // Build season list
                            for (int i = 0; i < seasonsData.length(); i++) {
                                // Each row is a JSON string for SeasonsAdapter. The subtitle shows
                                // the episode count, for example 12 episodes gives "12 - СЕРИЙ",
                                // and folder true marks it as a season row.
                                JSONObject seasonItem = new JSONObject()
                                        .put("title", seasonsData.getJSONObject(i).getString("title"))
                                        .put("subtitle", seasonsData.getJSONObject(i).getJSONArray("folder").length() + " - СЕРИЙ")
                                        .put("folder", true);

                                seasonList.add(seasonItem.toString());
                            }

                            // Show the season list
                            showingSeasons = true;
                            // showingSeasons is set before the simulated click below, so that
                            // click takes the season branch.
                            SeasonsAdapter adapter = new SeasonsAdapter(FilmixNonApi.this, seasonList);
                            listView.setAdapter(adapter);
                            setTitle(R.string.mw_choos_season);

                            // Resume saved progress
                            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(FilmixNonApi.this) & getSavedSeasonIndex() != null) {
                                // The click goes through the list's OnItemClickListener. The
                                // season branch there uses only the position, so the view found by
                                // tag does not change which season opens. A saved index of 1 opens
                                // the second season.
                                listView.performItemClick(
                                        listView.findViewWithTag(listView.getAdapter().getItem(getSavedSeasonIndex())),
                                        getSavedSeasonIndex(),
                                        listView.getAdapter().getItemId(getSavedSeasonIndex())
                                );
                            }
                        } catch (Exception e) {
                            Log.e("EX", e.getMessage() + " / ");
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a playlist file for every episode of currentSeason in a quality the user picks, then
     * hands it to Library.savePlaylist. The menu item calling this is shown only while episodes
     * are listed, so seasonsData and currentSeason are set by then.
     */
    public final void generateM3u() {
        try {
            // Any JSON failure while building jumps to the outer catch, and no dialog is shown.
            JSONArray seasonEpisodes = seasonsData.getJSONObject(currentSeason).getJSONArray("folder");

            // links holds one JSON string per episode, each mapping a size key such as "720" to
            // that episode's URL.
            final ArrayList<String> links = new ArrayList<>();
            final ArrayList<String> titles = new ArrayList<>();
            // qualityNames and qualitySizes run in parallel: the dialog shows the names, and the
            // picked index selects the size key.
            final ArrayList<String> qualityNames = new ArrayList<>();
            final ArrayList<String> qualitySizes = new ArrayList<>();

            // Build playlist
            for (int i = 0; i < seasonEpisodes.length(); i++) {
                // The episode id is turned into a short label: "s2e5" loses every "s" to give
                // "2e5", then every "e" becomes "x", giving "Title (2x5)".
                titles.add(String.format("%s (%s)",
                        this.movieTitle,
                        seasonEpisodes.getJSONObject(i).getString("id")
                                .replace("s", "")
                                .replace("e", "x")));

                JSONObject linkObj = new JSONObject();
                String[] episodeLinks = seasonEpisodes.getJSONObject(i).getString("file").split(",");
                String episodeFile = seasonEpisodes.getJSONObject(i).getString("file");

                // The quality choices come only from the first episode that has at least one known
                // marker; later episodes do not add to them.
                if (qualityNames.isEmpty()) {
                    // The checks run from 360 up to 2160, so the sizes list is always in ascending
                    // order.
                    if (episodeFile.contains("_360.mp4")) {
                        qualityNames.add(getString(R.string._360p));
                        qualitySizes.add("360");
                    }
                    if (episodeFile.contains("_480.mp4")) {
                        qualityNames.add(getString(R.string._480p));
                        qualitySizes.add("480");
                    }
                    if (episodeFile.contains("_720.mp4")) {
                        qualityNames.add(getString(R.string._720p));
                        qualitySizes.add("720");
                    }
                    if (episodeFile.contains("_1080.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this)) {
                        qualityNames.add(getString(R.string._1080p));
                        qualitySizes.add("1080");
                    }
                    if (episodeFile.contains("_1440.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this)) {
                        qualityNames.add(getString(R.string._1440p));
                        qualitySizes.add("1440");
                    }
                    if (episodeFile.contains("_2160.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this)) {
                        qualityNames.add(getString(R.string._2160p));
                        qualitySizes.add("2160");
                    }
                }

                // Each comma-separated entry is matched by its file suffix. A later entry with the
                // same suffix overwrites the earlier one in linkObj.
                for (String ln : episodeLinks) {
                    if (ln.contains("_360.mp4"))
                        linkObj.put("360", ln.replaceAll("\\[.*?\\]", ""));
                    if (ln.contains("_480.mp4"))
                        linkObj.put("480", ln.replaceAll("\\[.*?\\]", ""));
                    if (ln.contains("_720.mp4"))
                        linkObj.put("720", ln.replaceAll("\\[.*?\\]", ""));
                    if (ln.contains("_1080.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                        linkObj.put("1080", ln.replaceAll("\\[.*?\\]", ""));
                    if (ln.contains("_1440.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                        linkObj.put("1440", ln.replaceAll("\\[.*?\\]", ""));
                    if (ln.contains("_2160.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                        linkObj.put("2160", ln.replaceAll("\\[.*?\\]", ""));
                }

                // Stored as text and parsed again in the dialog callback, so every episode keeps
                // its own set of sizes.
                links.add(linkObj.toString());
            }

            // Quality selection for M3U generation
            new MaterialDialog.Builder(this)
                    .items(qualityNames)
                    .title(R.string.mw_choose_quality)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            try {
                                // The picked size key, for example "720" when 720p was chosen.
                                String quality = qualitySizes.get(which);
                                ArrayList<String> urls = new ArrayList<>();

                                for (int i = 0; i < links.size(); i++) {
                                    JSONObject qualitySet = new JSONObject(links.get(i));
                                    // An episode without the picked size falls back to the key
                                    // that names() lists last for that episode.
                                    if (qualitySet.has(quality))
                                        urls.add(qualitySet.getString(quality));
                                    else
                                        urls.add(qualitySet.getString(qualitySet.names().getString(qualitySet.names().length() - 1)));
                                }

                                // Save as M3U playlist
                                Library.savePlaylist(
                                        urls,
                                        titles,
                                        movieTitle,
                                        String.format("%s - Сезон (%s)",
                                                (currentSeason + 1),
                                                getVoiceName()),
                                        FilmixNonApi.this
                                );
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Loads the site's start page with the stored cookie header and passes the response to
     * FXEX_COOKIES.set. Only after that does it call loadPlayerData. The whole start-up chain
     * begins here.
     */
    public final void refreshCookies() {
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(this))
                .header("cookie", Auth.buildCookieHeader(this))
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();

        // A different client from the proxied one used for player data and playlists.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open with no content; loadPlayerData is not
                        // called.
                        DialogHelper.toggleDialog(FilmixNonApi.this, false);
                        Toast.makeText(FilmixNonApi.this, "что-то сломалось!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(FilmixNonApi.this, false);
                            // Must run before loadPlayerData, whose request reads cookies through
                            // Auth.getCookies.
                            FXEX_COOKIES.set(FilmixNonApi.this, response);
                            loadPlayerData();
                        } catch (Exception ex) {
                            Toast.makeText(FilmixNonApi.this, "что-то сломалось!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity result is passed to VideoLauncher first, with postId, whatever list level
        // is showing.
        super.onActivityResult(requestCode, resultCode, data);

        // Handle external video player results
        {
            VideoLauncher.handleResult(requestCode, resultCode, data, postId);
        }

        // While episodes are listed, only the first of every three results calls the ad manager
        if (!showingSeasons) {
            {
                // The counter trace runs like this: at 0 the ad manager is called and the count
                // becomes 1. At 1 it becomes 2. At 2 it resets to 0 and returns early. So the
                // first, fourth and seventh results call it.
                if (launchCount == 0) {
                    AdManager.showInterstitialOrFinish(this, false);
                } else if (launchCount == 2) {
                    launchCount = 0;
                    return;
                }

                launchCount++;
            }
        } else {
            // At the season level every result calls the ad manager, with true instead of false.
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    /**
     * Goes back from episodes to seasons by restoring seasonList. It finishes when the list
     * already shows seasons, or when no season was ever loaded, as for a movie.
     */
    @Override
    public void onBackPressed() {
        if (showingSeasons || seasonList.size() <= 0) {
            finish();
        } else {
            // A new adapter is built from the kept seasonList, so no network request is needed to
            // go back.
            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonList);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
    }

    /**
     * Sets up the screen and its static state, wires the list's two-level click handling, and
     * starts the network chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Apply theme
        {
            // The theme is applied before super.onCreate and setContentView, so the views inflate
            // with it. A value that matches none of the three checks keeps the theme declared for
            // the activity.
            if (AppThemePrefs.getTheme(this).contains("White"))
                setTheme(R.style.AppTheme);
            else if (AppThemePrefs.getTheme(this).contains("Dark"))
                setTheme(R.style.AppDarkTheme_actionBar);
            else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
                setTheme(R.style.AppBlackTheme_actionBar);
        }

        // Called after setTheme so that the chosen theme takes effect.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filmix_non_api);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_filmix);

        // Reset saved progress
        savedSeasonIndex = null;
        // Static fields outlive an activity instance, so saved progress from the previous title is
        // cleared before this one's is read.
        savedVoice = null;

        // Get Filmix ID if provided
        if (getIntent().hasExtra("fxid"))
            filmixId = getIntent().getExtras().getString("fxid");
        else
            filmixId = null;

        // Get post ID and title
        if (getIntent().hasExtra("u")) {
            // The "u" extra becomes both postId and the "f_" storage key. For example, "u" = "5"
            // gives storageKey "f_5".
            postId = getIntent().getStringExtra("u");
            storageKey = "f_" + postId;
            movieTitle = getIntent().getExtras().getString("t");
            getSupportActionBar().setSubtitle(movieTitle);

            // Load saved season and voice if available
            if (ShowsSavedStore.hasShowSaved(storageKey)) {
                // The stored season comes back as text under "s" and is parsed into a 0-based
                // index; the voice comes back under "t".
                savedSeasonIndex = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(storageKey).get("s"));
                savedVoice = ShowsSavedStore.getShowTranslationSeason(storageKey).get("t");
            }
        } else {
            // Without the "u" extra there is no title to load, so the screen is finished.
            finish();
        }

        // The list is empty until a playlist loads; back navigation and onSupportNavigateUp rely
        // on that.
        seasonList = new ArrayList<>();
        seasonNumber = null;
        episodeNumber = null;
        voiceName = null;

        // The click listener must be attached before refreshCookies, because loadPlaylist may
        // simulate a click as soon as its data arrives.
        listView = findViewById(R.id.fxex_list_view);

        // One listener serves both levels. At the episode level it plays from the clicked episode
        // onward. At the season level it saves the pick and lists that season's episodes. Any
        // exception is swallowed, so a failed click leaves the list as it was.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                try {
                    if (!showingSeasons) {
                        // Play the selected episode
                        episodeNumber = Integer.toString(position + 1);
                        // Reads the episodes of the season opened last, through currentSeason, not
                        // through the clicked row.
                        final JSONArray episodes = seasonsData.getJSONObject(currentSeason).getJSONArray("folder");
                        final ArrayList<String> links = new ArrayList<>();
                        final ArrayList<String> titles = new ArrayList<>();
                        final ArrayList<String> qualityNames = new ArrayList<>();
                        final ArrayList<String> qualitySizes = new ArrayList<>();

                        // Build playlist from the selected episode onward
                        for (int i = position; i < episodes.length(); i++) {
                            // The loop starts at the clicked position, so the player gets that
                            // episode and all later ones. Position 2 of 10 episodes gives 8 titles
                            // and URLs, and index 0 is the third episode.
                            titles.add(String.format("%s (%s)",
                                    movieTitle,
                                    episodes.getJSONObject(i).getString("id")
                                            .replace("s", "")
                                            .replace("e", "x")));

                            JSONObject linkObj = new JSONObject();
                            String[] episodeLinks = episodes.getJSONObject(i).getString("file").split(",");
                            String episodeFile = episodes.getJSONObject(i).getString("file");

                            // As in generateM3u, the quality names come from the first episode in
                            // range that has a known marker, in ascending order of size.
                            if (qualityNames.isEmpty()) {
                                if (episodeFile.contains("_360.mp4")) {
                                    qualityNames.add(getString(R.string._360p));
                                    qualitySizes.add("360");
                                }
                                if (episodeFile.contains("_480.mp4")) {
                                    qualityNames.add(getString(R.string._480p));
                                    qualitySizes.add("480");
                                }
                                if (episodeFile.contains("_720.mp4")) {
                                    qualityNames.add(getString(R.string._720p));
                                    qualitySizes.add("720");
                                }
                                if (episodeFile.contains("_1080.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this)) {
                                    qualityNames.add(getString(R.string._1080p));
                                    qualitySizes.add("1080");
                                }
                                if (episodeFile.contains("_1440.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this)) {
                                    qualityNames.add(getString(R.string._1440p));
                                    qualitySizes.add("1440");
                                }
                                if (episodeFile.contains("_2160.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this)) {
                                    qualityNames.add(getString(R.string._2160p));
                                    qualitySizes.add("2160");
                                }
                            }

                            // Bracketed tags are stripped and each URL is stored under its size
                            // key; the higher sizes need both preferences.
                            for (String ln : episodeLinks) {
                                if (ln.contains("_360.mp4"))
                                    linkObj.put("360", ln.replaceAll("\\[.*?\\]", ""));
                                if (ln.contains("_480.mp4"))
                                    linkObj.put("480", ln.replaceAll("\\[.*?\\]", ""));
                                if (ln.contains("_720.mp4"))
                                    linkObj.put("720", ln.replaceAll("\\[.*?\\]", ""));
                                if (ln.contains("_1080.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                                    linkObj.put("1080", ln.replaceAll("\\[.*?\\]", ""));
                                if (ln.contains("_1440.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                                    linkObj.put("1440", ln.replaceAll("\\[.*?\\]", ""));
                                if (ln.contains("_2160.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                                    linkObj.put("2160", ln.replaceAll("\\[.*?\\]", ""));
                            }

                            links.add(linkObj.toString());
                        }

                        // Quality selection logic
                        switch (QualityPrefs.getQuality(FilmixNonApi.this)) {
                            // In manual mode, playback waits for the quality dialog. The watched
                            // mark below runs right after this switch, without waiting for the
                            // pick.
                            case "0": // Manual selection
                                new MaterialDialog.Builder(FilmixNonApi.this)
                                        .items(qualityNames)
                                        .title(R.string.mw_choose_quality)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int qualityIndex, CharSequence text) {
                                                try {
                                                    // The index from the quality dialog selects the size
                                                    // key through the parallel qualitySizes list.
                                                    String quality = qualitySizes.get(qualityIndex);
                                                    ArrayList<Uri> urlsArr = new ArrayList<>();

                                                    // Episodes without the chosen size fall back to the
                                                    // key that names() lists last for them.
                                                    for (int i = 0; i < links.size(); i++) {
                                                        JSONObject qualitySet = new JSONObject(links.get(i));
                                                        if (qualitySet.has(quality))
                                                            urlsArr.add(Uri.parse(qualitySet.getString(quality)));
                                                        else
                                                            urlsArr.add(Uri.parse(qualitySet.getString(qualitySet.names().getString(qualitySet.names().length() - 1))));
                                                    }

                                                    // The titles and URLs are passed as arrays with the
                                                    // same indexes, so entry i of each belongs to the
                                                    // same episode.
                                                    String[] titlesArr = new String[titles.size()];
                                                    titlesArr = titles.toArray(titlesArr);
                                                    Uri[] urls = urlsArr.toArray(new Uri[urlsArr.size()]);

                                                    // Reported before the player starts, using the
                                                    // static values set by the last season click, this
                                                    // click and the voice choice.
                                                    PlayerLauncher.reportWatched(
                                                            FilmixNonApi.this,
                                                            getFilmixId(),
                                                            getSeasonNumber(),
                                                            getEpisodeNumber(),
                                                            getVoiceName()
                                                    );

                                                    // The first URL and title start playback; the full
                                                    // arrays pass the rest of the episodes along for
                                                    // continued play.
                                                    VideoLauncher.launch(
                                                            FilmixNonApi.this,
                                                            urls[0].toString(),
                                                            titlesArr[0],
                                                            urls,
                                                            "",
                                                            titlesArr,
                                                            null,
                                                            null
                                                    );
                                                } catch (Exception e) {
                                                    // Ignore
                                                }
                                            }
                                        })
                                        .show();
                                break;

                            // Lowest quality is index 0, because the sizes list is built in
                            // ascending order.
                            case "1": // Lowest quality
                                try {
                                    // qualitySizes.get(0) throws when no known marker was found;
                                    // the inner catch then skips playback.
                                    String quality = qualitySizes.get(0);
                                    ArrayList<Uri> urlsArr = new ArrayList<>();

                                    for (int i = 0; i < links.size(); i++) {
                                        JSONObject qualitySet = new JSONObject(links.get(i));
                                        if (qualitySet.has(quality))
                                            urlsArr.add(Uri.parse(qualitySet.getString(quality)));
                                        else
                                            urlsArr.add(Uri.parse(qualitySet.getString(qualitySet.names().getString(qualitySet.names().length() - 1))));
                                    }

                                    String[] titlesArr = new String[titles.size()];
                                    titlesArr = titles.toArray(titlesArr);
                                    Uri[] urls = urlsArr.toArray(new Uri[urlsArr.size()]);

                                    PlayerLauncher.reportWatched(
                                            FilmixNonApi.this,
                                            getFilmixId(),
                                            getSeasonNumber(),
                                            getEpisodeNumber(),
                                            getVoiceName()
                                    );

                                    VideoLauncher.launch(
                                            FilmixNonApi.this,
                                            urls[0].toString(),
                                            titlesArr[0],
                                            urls,
                                            "",
                                            titlesArr,
                                            null,
                                            null
                                    );
                                } catch (Exception e) {
                                    // Ignore
                                }
                                break;

                            // Highest quality is the last index of the ascending sizes list. For
                            // example, ["360","720"] picks "720".
                            case "2": // Highest quality
                                try {
                                    // Episodes that lack this size fall back to their own last
                                    // listed key, as in the other cases.
                                    String quality = qualitySizes.get(qualitySizes.size() - 1);
                                    ArrayList<Uri> urlsArr = new ArrayList<>();

                                    for (int i = 0; i < links.size(); i++) {
                                        JSONObject qualitySet = new JSONObject(links.get(i));
                                        if (qualitySet.has(quality))
                                            urlsArr.add(Uri.parse(qualitySet.getString(quality)));
                                        else
                                            urlsArr.add(Uri.parse(qualitySet.getString(qualitySet.names().getString(qualitySet.names().length() - 1))));
                                    }

                                    String[] titlesArr = new String[titles.size()];
                                    titlesArr = titles.toArray(titlesArr);
                                    Uri[] urls = urlsArr.toArray(new Uri[urlsArr.size()]);

                                    PlayerLauncher.reportWatched(
                                            FilmixNonApi.this,
                                            getFilmixId(),
                                            getSeasonNumber(),
                                            getEpisodeNumber(),
                                            getVoiceName()
                                    );

                                    VideoLauncher.launch(
                                            FilmixNonApi.this,
                                            urls[0].toString(),
                                            titlesArr[0],
                                            urls,
                                            "",
                                            titlesArr,
                                            null,
                                            null
                                    );
                                } catch (Exception e) {
                                    // Ignore
                                }
                                break;
                        }

                        // Mark episode as watched
                        if (!PlaybackPositions.SeasonHistory.hasSeason("f_" + postId, String.valueOf(currentSeason),
                                Integer.toString(position))) {
                            {
                                // History is keyed by "f_" + postId, the 0-based season and the
                                // 0-based episode position. These are the same indexes the season
                                // branch checks when it adds the watched mark.
                                PlaybackPositions.SeasonHistory.saveSeason("f_" + postId,
                                        String.valueOf(currentSeason),
                                        Integer.toString(position));
                            }
                        }

                        // Update icon based on theme
                        ((ImageView) view.findViewById(R.id.seasons_pointer_icon)).setImageResource(
                                AppThemePrefs.getTheme(getApplicationContext()).contains("White") ?
                                        R.drawable.episode_played : R.drawable.episode_played_white
                        );
                    } else {
                        // Remember the selected season
                        {
                            // Selecting a season saves it at once, together with whatever voice is
                            // saved, so the next visit can open it directly.
                            savedSeasonIndex = position;
                            ShowsSavedStore.saveShowData(storageKey, savedVoice, Integer.toString(savedSeasonIndex));
                        }

                        // seasonNumber is 1-based for reporting, while currentSeason stays 0-based
                        // for indexing seasonsData.
                        seasonNumber = String.valueOf(position + 1);
                        currentSeason = position;

                        // Show episodes of the selected season
                        JSONArray episodes = seasonsData.getJSONObject(position).getJSONArray("folder");
                        // Builds the episode rows in the same JSON row format as the seasons, with
                        // folder false.
                        ArrayList<String> list = new ArrayList<>();

                        for (int i = 0; i < episodes.length(); i++) {
                            // Parenthesised parts are removed from the title, so "Episode 3 (abc)"
                            // becomes "Episode 3 ".
                            String title = episodes.getJSONObject(i).getString("title").replaceAll("\\(.*?\\)", "");
                            // Episodes already in the history get the eye string in front of their
                            // title.
                            if (PlaybackPositions.SeasonHistory.hasSeason("f_" + postId, String.valueOf(currentSeason),
                                    Integer.toString(i))) {
                                title = getResources().getString(R.string.eye) + " " + title;
                            }

                            String subtitle = "";
                            String episodeFile = episodes.getJSONObject(i).getString("file");

                            // The quality summary is listed from highest to lowest, the reverse of
                            // the order used for playback.
                            if (episodeFile.contains("_2160.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                                subtitle += "2160p, ";
                            if (episodeFile.contains("_1440.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                                subtitle += "1440p, ";
                            if (episodeFile.contains("_1080.mp4") & FilmixUserProPrefs.getFilmixUserPro(FilmixNonApi.this) & FilmixUserHasPrefs.getFilmixUserHas(FilmixNonApi.this))
                                subtitle += "1080p, ";
                            if (episodeFile.contains("_720.mp4"))
                                subtitle += "720p, ";
                            if (episodeFile.contains("_480.mp4"))
                                subtitle += "480p, ";
                            if (episodeFile.contains("_360.mp4"))
                                subtitle += "360p, ";

                            // The summary is cut down like this: "720p, 480p, " is trimmed to
                            // "720p, 480p,", and the last character is dropped to give "720p,
                            // 480p". The season title is then added after "・".
                            subtitle = subtitle.trim();
                            subtitle = subtitle.substring(0, subtitle.length() - 1) + "・" + seasonsData.getJSONObject(position).getString("title");

                            JSONObject seasonItem = new JSONObject()
                                    .put("title", title)
                                    .put("subtitle", subtitle)
                                    .put("folder", false);

                            list.add(seasonItem.toString());
                        }

                        // The level switches to episodes only after every row is built, so a
                        // failure part-way leaves the season list showing.
                        showingSeasons = false;
                        SeasonsAdapter adapter = new SeasonsAdapter(FilmixNonApi.this, list);
                        listView.setAdapter(adapter);
                        setTitle(R.string.mw_choose_episode);
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
        });

        refreshCookies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu offers clear_data, clear_checks, gen_m3u and service_site, all handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Clearing removes the stored voice and season for this title and resets the static
        // copies. The next voice pick therefore shows the dialog again.
        if (id == R.id.clear_data) {
            ShowsSavedStore.removeShowSaved(storageKey);
            savedVoice = null;
            savedSeasonIndex = null;
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // Watched marks are removed only after the user confirms; the negative button just
            // closes the dialog.
            new MaterialDialog.Builder(FilmixNonApi.this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Removes the history for every season of this title at once, using
                            // the same "f_" + postId key as the marks.
                            PlaybackPositions.SeasonHistory.removeSeasons("f_" + postId);
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        } else if (id == R.id.gen_m3u) {
            // generateM3u runs synchronously here and shows its own quality dialog.
            generateM3u();
        } else if (id == R.id.service_site) {
            // Opens the site through TrailerOpener with the application context held by App, not
            // this activity.
            TrailerOpener.openLink(App.getPellatoContext(), "https://filmix.co/");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean showingSeasons = this.showingSeasons;
        MenuItem generatePlaylist = menu.findItem(R.id.gen_m3u);

        // The playlist item is visible only while episodes are listed, since generateM3u needs
        // currentSeason to point to an opened season.
        if (!showingSeasons) {
            generatePlaylist.setVisible(true);
        } else {
            generatePlaylist.setVisible(false);
        }

        return true;
    }

    @Override
    public void onStart() {
        // The banner is requested before super.onStart on every start, not just the first one.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation uses the same rule as back: finish at the season level or for a movie,
        // otherwise restore the season list. The super result is returned in both cases.
        if (showingSeasons || seasonList.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter adapter = new SeasonsAdapter(this, seasonList);
            listView.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
        return super.onSupportNavigateUp();
    }

    public static String getFilmixId() {
        return filmixId;
    }

    public static String getEpisodeNumber() {
        return episodeNumber;
    }

    public static String getSeasonNumber() {
        return seasonNumber;
    }

    public static String getVoiceName() {
        return voiceName;
    }

    public static String getStorageKey() {
        return storageKey;
    }

    public static String getSavedVoice() {
        return savedVoice;
    }

    public static Integer getSavedSeasonIndex() {
        return savedSeasonIndex;
    }

    // Strips the "#2" prefix and padding markers, then Base64-decodes; the second argument is not used
    public static String decodeLink(String data, int type)
    {
        // Only text that starts with "#" is decoded; anything else, such as a plain JSON playlist
        // body, is returned unchanged.
        if(data.startsWith("#"))
        {
            // Each marker is removed wherever it appears, in the order listed. The fifth marker is
            // a prefix of the fourth, so removing the longer one first keeps its tail from staying
            // in the Base64 text.
            data = data.replace("#2","").replace(":<:bE5qSTlWNVUxZ01uc3h0NFFy","").replace(":<:bzl3UHQwaWk0MkdXZVM3TDdB","").replace(":<:SURhQnQwOEM5V2Y3bFlyMGVI","").replace(":<:SURhQnQwOEM5V2Y3bFly","").replace(":<:MTluMWlLQnI4OXVic2tTNXpU","").replace(":<:Mm93S0RVb0d6c3VMTkV5aE54","");
            // Decodes with flag 0, the Base64 default, and builds the result using the platform's
            // default charset.
            return new String(Base64.decode(data, 0));
        }
        // Returns the input unchanged when there is no "#" prefix, so callers can pass both
        // encoded and plain text.
        return data;
    }

}
