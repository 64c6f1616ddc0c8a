/*
 * Loads a video page named by the intent's "u" extra, pulls stream links out of it, and either
 * lists a playlist's episodes or picks a quality and hands one stream to VideoLauncher. onCreate
 * stores the extras in pageUrl, watchKey and videoTitle, then runs loadProtonSources when the URL
 * contains "protonvideo" and loadPageSources otherwise. Both loaders fetch with OkHttp and do
 * their parsing on the UI thread. After a playlist page, episodeFiles holds the parsed array that
 * the list click handler, generateM3u and onActivityResult all read. Watched episodes are stored
 * under watchKey with season "0", and launchCount sets how often onActivityResult shows an
 * interstitial.
 */
package com.pellato.global.services;

import app.domain.TrailerOpener;
import app.ads5.AdManager;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.VidapiFormatPrefs;
import app.ui.adapters.SeasonsAdapter;
import app.pellato.json.RegexUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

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

import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class Filmux extends AppCompatActivity {

    /**
     * Source page from the "u" extra. Both loaders fetch it, and watchKey is built from its last
     * path segment.
     */
    private String pageUrl;
    /**
     * "fu_" plus the last path segment of pageUrl. It keys the watched marks and the playback
     * results passed to VideoLauncher.
     */
    private String watchKey;
    /**
     * Taken from the "t" extra. It is the player title, the action bar subtitle and the saved
     * playlist name.
     */
    private String videoTitle;
    /**
     * Gets an adapter only when the page is a playlist. A click plays from the clicked episode to
     * the end.
     */
    private ListView episodeListView;
    /**
     * Stays null unless a playlist page was parsed. onActivityResult uses null to tell
     * single-video mode from playlist mode, and the item clicks and generateM3u read its "file"
     * entries.
     */
    private JSONArray episodeFiles;
    /**
     * Counts player returns in playlist mode, cycling through 0, 1 and 2. An interstitial is shown
     * only when the count is 0.
     */
    private int launchCount = 0;

    /**
     * Fetches pageUrl with a referer header and shows the progress dialog until a callback
     * arrives. URLs containing "playlist" are parsed into an episode list; any other page is
     * parsed into quality variants of one video.
     */
    public final void loadPageSources() {

        DialogHelper.toggleDialog(Filmux.this, true);

        // OkHttp delivers onFailure and onResponse off the main thread, so every dialog, toast and
        // view change below is posted through runOnUiThread.
        NetworkClients.createSimpleClient()
                .newCall(new Request.Builder()
                        .url(pageUrl)
                        .header("referer", "https://filmux.net/")
                        .build())
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException error) {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // On a network failure there is nothing to show, so the dialog is
                                // hidden, an error toast appears and the activity closes.
                                DialogHelper.toggleDialog(Filmux.this, false);

                                Toast.makeText(Filmux.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();

                                finish();

                            }

                        });

                    }

                    @Override
                    public void onResponse(Call call, final Response response) {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {

                                    DialogHelper.toggleDialog(Filmux.this, false);

                                    // Any exception from here to the end of the parse falls into
                                    // the empty catch below. The dialog is already hidden by then,
                                    // so the activity stays open with no list and no player.
                                    final String page = response.body().string();

                                    if (pageUrl.contains("playlist")) {


                                        // Cuts the array that follows the first "file:" up to the
                                        // first "],", swaps single quotes for double ones and puts
                                        // back the bracket the cut removed. Example:
                                        // file:[{'comment':'E1','file':'a'}], becomes
                                        // [{"comment":"E1","file":"a"}].
                                        String j = page.substring(page.indexOf("file:") + 5);

                                        j = j.substring(0, j.indexOf("],")).replace("'", "\"") + "]";

                                        episodeFiles = new JSONArray(j);

                                        ArrayList<String> strings = new ArrayList<>();

                                        for (int i = 0; i < episodeFiles.length(); i++) {

                                            // Each item's "comment" field is its row title. If the
                                            // history already holds episode i under season "0",
                                            // the eye string is put in front of the title.
                                            String title = episodeFiles.getJSONObject(i).getString("comment");

                                            if (PlaybackPositions.SeasonHistory.hasSeason(watchKey, String.valueOf(0), String.valueOf(i)))
                                                title = getResources().getString(R.string.eye) + " " + title;

                                            // The adapter takes each row as a JSON string with a
                                            // title and folder set to false, so every row is an
                                            // episode, not a folder.
                                            strings.add(
                                                    new JSONObject().put("title", title).put("folder", false).toString()
                                            );

                                        }

                                        SeasonsAdapter listAdapter = new SeasonsAdapter(Filmux.this, strings);

                                        episodeListView.setAdapter(listAdapter);

                                        setTitle(R.string.mw_choose_episode);

                                        // Returns early so the single-video quality parsing below
                                        // never runs on a playlist page.
                                        return;

                                    }

                                    // Single-video page: the first file:"..." value is split on
                                    // commas, one piece per quality variant, kept in page order.
                                    final String[] fileString = RegexUtils.extract(page,
                                            "file:\"(.*?)\"")
                                            .split(",");

                                    final List<String> files = new ArrayList<>();
                                    final ArrayList<String> qualities = new ArrayList<>();

                                    for (String file : fileString) {

                                        // A variant can hold alternatives joined by " or ", and
                                        // only the last one is kept.
                                        String[] linkList = file.split(" or ");
                                        String link = linkList[linkList.length - 1];

                                        // A quality label is added when a tag matches; a variant
                                        // without a recognized tag is labelled with its link, so
                                        // the labels stay aligned with files and the dialog index
                                        // picks the matching link.
                                        if (link.contains("[240p]"))
                                            qualities.add(getString(R.string._240));
                                        if (link.contains("[360p]"))
                                            qualities.add(getString(R.string._360p));
                                        if (link.contains("[480p]"))
                                            qualities.add(getString(R.string._480p));
                                        if (link.contains("[720p]"))
                                            qualities.add(getString(R.string._720p));
                                        if (link.contains("[1080p]"))
                                            qualities.add(getString(R.string._1080p));
                                        if (link.contains("[2160p]"))
                                            qualities.add(getString(R.string._2160p));
                                        if (qualities.size() == files.size())
                                            qualities.add(link.replaceAll("\\[.*?\\]", ""));

                                        files.add(link.replaceAll("\\[.*?\\]", ""));

                                    }

                                    // The stored preference picks the stream. "0" asks in a
                                    // dialog, "1" takes the first listed variant, "2" takes the
                                    // last. Any other value launches nothing.
                                    switch (QualityPrefs.getQuality(Filmux.this)) {

                                        case "0":

                                            new MaterialDialog.Builder(Filmux.this)
                                                    .title(R.string.mw_choose_quality)
                                                    .items(qualities)
                                                    .itemsCallback(new MaterialDialog.ListCallback() {

                                                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                                            // which indexes files in the same order the labels
                                                            // were added to qualities, so the chosen label maps
                                                            // to its own link.
                                                            String qualityStream = files.get(which);

                                                            // Launches a single stream with no queue. The list
                                                            // and title-array arguments are null, and watchKey
                                                            // is passed for playback tracking.
                                                            VideoLauncher.launch(
                                                                    Filmux.this,
                                                                    qualityStream,
                                                                    videoTitle,
                                                                    null,
                                                                    watchKey,
                                                                    null,
                                                                    null,
                                                                    null
                                                            );

                                                        }

                                                    })
                                                    .cancelListener(new DialogInterface.OnCancelListener() {

                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {

                                                            // Dismissing the quality dialog without a choice
                                                            // closes the activity.
                                                            finish();

                                                        }

                                                    })
                                                    .show();

                                            break;

                                        case "1":

                                            // Plays the variant that appears first in the page's
                                            // file value.
                                            VideoLauncher.launch(
                                                    Filmux.this,
                                                    files.get(0),
                                                    videoTitle,
                                                    null,
                                                    watchKey,
                                                    null,
                                                    null,
                                                    null
                                            );

                                            break;

                                        case "2":

                                            // Plays the variant that appears last in the page's
                                            // file value.
                                            VideoLauncher.launch(
                                                    Filmux.this,
                                                    files.get(files.size() - 1),
                                                    videoTitle,
                                                    null,
                                                    watchKey,
                                                    null,
                                                    null,
                                                    null
                                            );

                                            break;

                                    }

                                } catch (Exception ignored) {

                                }

                            }

                        });
                    }

                });

    }

    /**
     * Builds an M3U playlist from episodeFiles and saves it through Library.savePlaylist, named
     * after videoTitle with a " (Filmux)" suffix. On a single-video page episodeFiles is null, so
     * the loop throws, the empty catch takes it, and nothing is saved.
     */
    public final void generateM3u() {

        try {

            ArrayList<String> episodeTitles = new ArrayList<>();
            ArrayList<String> episodeLinks = new ArrayList<>();

            for (int i = 0; i < episodeFiles.length(); i++) {

                // Keeps only the last comma-separated variant and strips its bracketed tag, as
                // onItemClick does.
                String[] variants = episodeFiles.getJSONObject(i).getString("file").split(",");
                Uri episodeFile = Uri.parse(variants[variants.length - 1].replaceAll("\\[.*?\\]", ""));

                episodeTitles.add(episodeFile.getLastPathSegment());
                episodeLinks.add(episodeFile.toString());

            }

            Library.savePlaylist(episodeLinks, episodeTitles, videoTitle, String.format("%s (Filmux)", videoTitle), this);

        } catch (Exception ignored) {

        }

    }

    /**
     * Works like loadPageSources for a single video, with three differences. It reads a
     * JSON-quoted "file" key, rewrites links to suit the stored format preference, and reads
     * quality from a path segment instead of a bracket tag. A parse failure here shows a toast and
     * closes the activity.
     */
    public final void loadProtonSources() {

        DialogHelper.toggleDialog(Filmux.this, true);

        NetworkClients.createSimpleClient()
                .newCall(new Request.Builder()
                        .url(pageUrl)
                        .header("referer", "https://filmux.net/")
                        .build())
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException error) {

                        // A network failure is handled as in loadPageSources: the dialog is
                        // hidden, a toast is shown and the activity closes.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                DialogHelper.toggleDialog(Filmux.this, false);

                                Toast.makeText(Filmux.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();

                                finish();

                            }

                        });

                    }

                    @Override
                    public void onResponse(Call call, final Response response) {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {

                                    DialogHelper.toggleDialog(Filmux.this, false);

                                    final String page = response.body().string();

                                    // Takes the first "file":"..." value and splits it on commas
                                    // into variants in page order.
                                    final String[] fileString = RegexUtils.extract(page, "\"file\":\"(.*?)\"").split(",");

                                    final List<String> files = new ArrayList<>();
                                    final ArrayList<String> qualities = new ArrayList<>();

                                    for (String file : fileString) {

                                        String[] linkList = file.split(" or ");
                                        String link = linkList[linkList.length - 1];

                                        if (VidapiFormatPrefs.getVidapiFormat(Filmux.this).equalsIgnoreCase("mp4"))
                                            link = link.replace(":hls:manifest.m3u8", "");
                                        else if (link.endsWith(".mp4"))
                                            link = String.format("%s:hls:manifest.m3u8", link);

                                        // The quality comes from the file name in the path. Both
                                        // "/720.mp4" and "/720.mp4:hls:manifest.m3u8" contain
                                        // "/720.", so they get the 720p label.
                                        if (link.contains("/240."))
                                            qualities.add(getString(R.string._240));
                                        if (link.contains("/360."))
                                            qualities.add(getString(R.string._360p));
                                        if (link.contains("/480."))
                                            qualities.add(getString(R.string._480p));
                                        if (link.contains("/720."))
                                            qualities.add(getString(R.string._720p));
                                        if (link.contains("/1080."))
                                            qualities.add(getString(R.string._1080p));
                                        if (link.contains("/2160."))
                                            qualities.add(getString(R.string._2160p));
                                        // A link whose path matched no quality gets the link
                                        // itself as its label. This keeps qualities and files the
                                        // same length, so a dialog index picks the right entry.
                                        if (qualities.size() == files.size())
                                            qualities.add(link.replaceAll("\\[.*?\\]", ""));

                                        files.add(link.replaceAll("\\[.*?\\]", ""));

                                    }

                                    // Uses the same preference codes as loadPageSources: "0" opens
                                    // a dialog, "1" takes the first variant, "2" takes the last.
                                    switch (QualityPrefs.getQuality(Filmux.this)) {

                                        case "0":

                                            new MaterialDialog.Builder(Filmux.this)
                                                    .title(R.string.mw_choose_quality)
                                                    .items(qualities)
                                                    .itemsCallback(new MaterialDialog.ListCallback() {

                                                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                                            // which maps straight into files, because labels and
                                                            // links were appended together in one loop.
                                                            String qualityStream = files.get(which);

                                                            VideoLauncher.launch(
                                                                    Filmux.this,
                                                                    qualityStream,
                                                                    videoTitle,
                                                                    null,
                                                                    watchKey,
                                                                    null,
                                                                    null,
                                                                    null
                                                            );

                                                        }

                                                    })
                                                    .cancelListener(new DialogInterface.OnCancelListener() {

                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {

                                                            // Cancelling the quality dialog closes the activity.
                                                            finish();

                                                        }

                                                    })
                                                    .show();

                                            break;

                                        case "1":

                                            VideoLauncher.launch(
                                                    Filmux.this,
                                                    files.get(0),
                                                    videoTitle,
                                                    null,
                                                    watchKey,
                                                    null,
                                                    null,
                                                    null
                                            );

                                            break;

                                        case "2":

                                            VideoLauncher.launch(
                                                    Filmux.this,
                                                    files.get(files.size() - 1),
                                                    videoTitle,
                                                    null,
                                                    watchKey,
                                                    null,
                                                    null,
                                                    null
                                            );

                                            break;

                                    }

                                } catch (Exception ignored) {

                                    // Parse errors, such as a missing "file" value or an empty
                                    // list, show the load error and close the activity, unlike
                                    // loadPageSources, which stays open.
                                    Toast.makeText(Filmux.this, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();

                                    finish();

                                }

                            }

                        });
                    }

                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView so those views are built with
        // it. "White" and "Dark" are found by substring and checked first, "Black" must match
        // exactly, and any other value keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filmux);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from));

        // Starts the ad cycle at zero, so the first return from the player in playlist mode can
        // show an interstitial.
        launchCount = 0;

        episodeListView = (ListView) findViewById(R.id.filmux_list_view);

        // Clicking a row queues that episode and all the ones after it. With 5 episodes, clicking
        // position 2 builds arrays of 3, with episode 2 at index 0.
        episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                    List<String> episodes = new ArrayList<>();
                    List<Uri> videoSrc = new ArrayList<>();

                    for (int i = position; i < episodeFiles.length(); i++) {

                        String[] files = episodeFiles.getJSONObject(i)
                                .getString("file")
                                .split(",");

                        // Like generateM3u, this keeps the last comma-separated variant and drops
                        // its bracketed tag before parsing it as a Uri.
                        Uri episodeUri = Uri.parse(files[files.length - 1].replaceAll("\\[.*?\\]", ""));

                        episodes.add(episodeUri.getLastPathSegment());

                        videoSrc.add(episodeUri);

                    }

                    String[] newCastVids = episodes.toArray(new String[episodes.size()]);
                    Uri[] newLinkVids = videoSrc.toArray(new Uri[videoSrc.size()]);

                    // Marks the episode watched under season "0" if it isn't stored yet. This is
                    // the mark that adds the eye prefix the next time the list is built.
                    if (!PlaybackPositions.SeasonHistory.hasSeason(watchKey, String.valueOf(0), String.valueOf(position)))
                        PlaybackPositions.SeasonHistory.saveSeason(watchKey, String.valueOf(0), String.valueOf(position));

                    // Updates the clicked row's icon right away. The white theme gets the dark
                    // drawable and every other theme gets the white one.
                    ImageView check = (ImageView) view.findViewById(R.id.seasons_pointer_icon);

                    if (AppThemePrefs.getTheme(getApplicationContext()).contains("White"))
                        check.setImageResource(R.drawable.episode_played);
                    else check.setImageResource(R.drawable.episode_played_white);

                    // Starts at the first queued episode and passes the full queue of links and
                    // titles, so the player can move on to the next episodes.
                    VideoLauncher.launch(
                            Filmux.this,
                            newLinkVids[0].toString(),
                            newCastVids[0],
                            newLinkVids,
                            String.valueOf(0),
                            newCastVids,
                            null,
                            null
                    );

                } catch (Exception ignored) {

                }

            }

        });

        // Without the "u" extra nothing is loaded, and pageUrl, watchKey and videoTitle stay null.
        if (getIntent().hasExtra("u")) {

            pageUrl = getIntent().getStringExtra("u");
            watchKey = "fu_" + Uri.parse(pageUrl).getLastPathSegment();
            videoTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(videoTitle);

            // Pages whose URL contains "protonvideo" use the JSON-quoted file format and the
            // path-based quality labels. All other pages go to loadPageSources.
            if (pageUrl.contains("protonvideo")) {

                loadProtonSources();

            } else {

                loadPageSources();

            }

        }

    }

    @Override
    public void onBackPressed() {

        // Back closes the activity at once, in both list mode and single-video mode.
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The result is always passed to VideoLauncher with watchKey before any ad logic runs.
        VideoLauncher.handleResult(requestCode, resultCode, data, watchKey);

        // Playlist mode, where episodeFiles is set, counts returns. On 0 it shows an interstitial
        // with false and moves to 1, on 1 it moves to 2, and on 2 it resets to 0 with no ad. That
        // gives one interstitial every three returns.
        if (null != episodeFiles) {

            if (launchCount == 0) {

                AdManager.showInterstitialOrFinish(this, false);
                launchCount++;

            } else if (launchCount == 2) {

                launchCount = 0;

            } else {

                launchCount++;

            }

        } else {

            // Single-video mode passes true, while playlist mode passes false.
            AdManager.showInterstitialOrFinish(this, true);

        }

    }

    @Override
    public void onStart() {

        // The banner is requested before super.onStart, on every start of the activity.
        AdManager.loadBannerAd(this);

        super.onStart();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The M3U item is shown on every page. On a single-video page generateM3u saves nothing,
        // because episodeFiles is null.
        menu.findItem(R.id.gen_m3u).setVisible(true);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.gen_m3u:

                generateM3u();

                break;

            case R.id.clear_data:

                break;

            case R.id.clear_checks:

                // Asks for confirmation. On yes it removes every watched mark stored for watchKey
                // and shows a toast. Rows already on screen keep their eye prefix and icon until
                // the list is built again.
                new MaterialDialog.Builder(this)
                        .title(R.string.clear_checks)
                        .content(getString(R.string.checks_remove_text))
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                PlaybackPositions.SeasonHistory.removeSeasons(watchKey);

                                Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();

                            }

                        })
                        .show();

                break;

            case R.id.service_site:

                // Opens the service website through TrailerOpener with the application context.
                TrailerOpener.openLink(App.getPellatoContext(), "https://filmux.me/");

                break;

        }

        // Every case falls through to the superclass, whether or not it handled the item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the activity, the same as back.
        finish();
        return super.onSupportNavigateUp();
    }

}
