/*
 * Downloads an embedded player page, pulls a JSON playlist out of it with a regular expression and
 * lets the user drill down to one stream. Series pages show a season list, then an episode list
 * whose taps EpisodeItemClickListener handles through the static accessors (atRoot, selectedIndex,
 * folders, episodes), then quality and voice dialogs; films show voice and then quality dialogs
 * from here. The chosen stream goes to VideoLauncher when isActivated holds, otherwise to IMA3
 * with request code 255. onActivityResult then either relaunches with the returned extras or runs
 * the interstitial logic, and back or up returns from episodes to seasons before closing.
 */
package com.pellato.global.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppThemePrefs;
import app.settings.FilmixHashPrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions;
import app.settings.SystemHashPrefs;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.pellato.json.RegexUtils;
import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import com.afollestad.materialdialogs.MaterialDialog;

import com.pellato.global.views.Activation;
import com.pellato.global.widgets.IMA3;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class VideoFrame extends AppCompatActivity {

    /**
     * videoId is "VDFRM_" plus the last path segment of url; it keys watch history and is passed
     * to the player.
     */
    public String url, title, videoId;
    /**
     * Holds the episode array of the season on screen; EpisodeItemClickListener indexes it by row.
     */
    public JSONArray episodes;
    public ListView listView;
    /**
     * One JSON string per row, the form SeasonsAdapter is given; seasonTitles stays empty for
     * films, which is how back and up tell there is no season level.
     */
    public ArrayList<String> seasonTitles, episodeTitles;
    public boolean isSerial;
    /**
     * Season array parsed from a series page; each element's "folder" array holds that season's
     * episodes.
     */
    public JSONArray folders;
    /**
     * 0-based row of the season last tapped; it keys watch history and the episode id.
     */
    public int selectedIndex;
    /**
     * True on the season list (and always for films), false on an episode list; it picks the click
     * branch, the back behaviour and the ad rule.
     */
    public boolean atRoot;
    /**
     * Static, so shared by every instance; onCreate resets it and onActivityResult counts returns
     * from playback with it.
     */
    public static int resultCount;

    /**
     * These static accessors are the way EpisodeItemClickListener and PlaybackChoiceListener read
     * and change this instance's state.
     */
    public static void showEpisodesOf(VideoFrame frame, JSONArray episodes) {
        frame.showEpisodes(episodes);
    }

    public static JSONArray getFolders(VideoFrame frame) {
        return frame.folders;
    }

    public static boolean isAtRoot(VideoFrame frame) {
        return frame.atRoot;
    }

    /**
     * Returns the stored index for chaining; the shown caller ignores it.
     */
    public static int setSelectedIndex(VideoFrame frame, int index) {
        frame.selectedIndex = index;
        return index;
    }

    public static int getSelectedIndex(VideoFrame frame) {
        return frame.selectedIndex;
    }

    public static boolean isActivatedOf(VideoFrame frame) {
        return frame.isActivated();
    }

    public static String getVideoId(VideoFrame frame) {
        return frame.videoId;
    }

    public static JSONArray getEpisodes(VideoFrame frame) {
        return frame.episodes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate; "White" and "Dark" match anywhere in the
        // stored name, "Black" only as the whole name in any case, and other values set no theme
        // here.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocdn);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_from_iframe);

        // resultCount is static, so it is reset here for each new screen.
        resultCount = 0;
        atRoot = true;
        selectedIndex = 0;
        seasonTitles = new ArrayList<>();
        episodeTitles = new ArrayList<>();

        // Without a "u" extra there is nothing to load, so the activity closes.
        if(getIntent().hasExtra("u")){
            url = getIntent().getStringExtra("u");
            // Keep everything after the first subdomain and put a fixed subdomain in front
            String host = RegexUtils.match(url, "https:\\/\\/.*?\\.(.*)");
            url = String.format("https://672431256.%s", host);
            title = getIntent().getStringExtra("t");
            // Only a path containing "/embed-serials/" is treated as a series; every other page
            // takes the film branch in loadVideo.
            isSerial = url.contains("/embed-serials/");
            // The URL above yields "VDFRM_42"; a trailing slash would leave just "VDFRM_".
            videoId = "VDFRM_" + url.substring(url.lastIndexOf("/") + 1);
            // loadVideo only enqueues the request; its callbacks post to the UI thread and run
            // after onCreate returns, so listView is set by the time they use it.
            loadVideo();
        }
        else {
            finish();
        }

        listView = findViewById(R.id.videocdn_list_view);
        listView.setOnItemClickListener(new EpisodeItemClickListener(this));
    }

    // Activated either by a matching activation code or by the ad library installed from Google Play
    public final boolean isActivated() {
        boolean a = false;
        // A stored hash longer than one character decides by code: activated when the trimmed
        // system hash equals Activation.computeKey of that hash.
        if (FilmixHashPrefs.getFilmixHash(this).length() > 1) {
            String CODe = FilmixHashPrefs.getFilmixHash(this);
            String CC = SystemHashPrefs.getSystemHash(this).trim();
            String TAB = Activation.computeKey(CODe);
            return CC.equals(TAB);
        } else {
            try {
                PackageInfo info;
                // Otherwise the result depends on the installer of the checked package; a missing
                // package or a null installer throws, and the catch leaves false.
                info = getPackageManager().getPackageInfo("ru.veldetra.lib.ads", 0);

                String installer = getPackageManager().getInstallerPackageName(info.packageName);
                a = installer.equals("com.android.vending");

            } catch (Exception e) {
            }
            return a;
        }
    }

    @Override
    public void onStart() {
        // The banner is requested before super.onStart, on every start, including returns from the
        // player.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    public final void loadVideo() {
        // Shows the progress dialog; showFailure or the first step of onResponse turns it off
        // again.
        DialogHelper.toggleDialog(this, true);
        // The request carries a fixed referer and a desktop browser user agent; OkHttp calls back
        // on its own thread, hence runOnUiThread in both callbacks.
        NetworkClients.createSimpleClient().newCall(new Request.Builder()
            .url(url)
            .header("referer", "https://referer-host.example/")
            .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36")
            .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows an error, hides the progress dialog and closes the
                // screen.
                runOnUiThread(() -> showFailure());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(VideoFrame.this, false);
                            // Any failure reading or parsing the body falls to the catch below,
                            // which logs and toasts but leaves the screen open.
                            String content = response.body().string();
                            if (isSerial) {
                                // Captures the text between "file: [" and "]});" and wraps it in
                                // brackets again to parse it as a JSON array of seasons.
                                String a = RegexUtils.match(content, "file: \\[(.*?)\\]\\}\\);");
                                folders = new JSONArray(String.format("[%s]", a.trim()));

                                seasonTitles = new ArrayList<>();

                                for(int i = 0; i < folders.length(); i++) {
                                    JSONObject folder = folders.getJSONObject(i);
                                    String folderTitle = folder.getString("title");
                                    // Each season becomes a SeasonsAdapter row with folder true
                                    // and a subtitle made of its episode count and a fixed suffix.
                                    JSONObject folderJson = new JSONObject()
                                        .put("title", folderTitle)
                                        .put("folder", true)
                                        .put("subtitle", folder.getJSONArray("folder").length() + " - СЕРИЙ");
                                    seasonTitles.add(folderJson.toString());
                                }

                                SeasonsAdapter adapter = new SeasonsAdapter(VideoFrame.this, seasonTitles);
                                listView.setAdapter(adapter);
                                // Marks the season level, so EpisodeItemClickListener takes its
                                // season branch.
                                atRoot = true;
                                setTitle(R.string.mw_choos_season);
                            } else {
                                // The film pattern has no space after "file:", unlike the series
                                // one.
                                String a = RegexUtils.match(content, "file:\\[(.*?)\\]\\}\\);");
                                String json = String.format("[%s]", a.trim());
                                // Drops a trailing comma after the last object so the array ends
                                // at that object; replace removes every "},]" in the string, not
                                // only the last.
                                if (json.endsWith("},]")) {
                                    json = json.replace("},]", "}]");
                                }

                                JSONArray videos = new JSONArray(json);

                                ArrayList<String> voices = new ArrayList<>();

                                // Dialog rows follow the array order, so the tapped index "which"
                                // addresses the same element of videos.
                                for(int i = 0; i < videos.length(); i++) {
                                    JSONObject video = videos.getJSONObject(i);
                                    voices.add(video.getString("title"));
                                }

                                // Cancelling the voice dialog finishes the activity, so backing
                                // out of the choice leaves the screen.
                                new MaterialDialog.Builder(VideoFrame.this)
                                    .title(R.string.mw_choose_voice)
                                    .items(voices)
                                    .itemsCallback((dialog, view, which, text) -> {
                                        try {
                                            // The voice's "file" string goes to parseQualities,
                                            // which opens the quality dialog.
                                            String file = videos.getJSONObject(which).getString("file");
                                            parseQualities(file);
                                        } catch (Exception ignored) {
                                            DialogHelper.ToastHelper.showParseError(VideoFrame.this);
                                        }
                                    })
                                    .cancelListener(di -> finish())
                                    .show();
                            }
                        } catch (Exception e) {
                            LongLog.logLong("EX", e.getMessage()+" / ");
                            DialogHelper.ToastHelper.showParseError(VideoFrame.this);
                        }
                    }
                });
            }
        });
    }

    public final void parseQualities(String file) {
        try {
            // The file string is comma-separated; a piece is kept only if it contains "480]",
            // "720]", "1080]" or "2160]", and pieces with none of these are dropped.
            String[] qualities = file.split(",");

            ArrayList<String> qualityStrings = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();

            for(String quality : qualities) {
                if(quality.contains("480]")) {
                    qualityStrings.add(getString(R.string._480p));
                    // Label and address are added as a pair, so dialog row i maps to urls[i];
                    // bracketed tags are stripped, e.g. "[720]x.mp4" gives the _720p label and
                    // "x.mp4". The checks are not exclusive, so a piece matching two markers
                    // appears twice.
                    urls.add(quality.replaceAll("\\[.*?\\]", "").trim());
                }

                if(quality.contains("720]")) {
                    qualityStrings.add(getString(R.string._720p));
                    urls.add(quality.replaceAll("\\[.*?\\]", "").trim());
                }

                if(quality.contains("1080]")) {
                    qualityStrings.add(getString(R.string._1080p));
                    urls.add(quality.replaceAll("\\[.*?\\]", "").trim());
                }

                if(quality.contains("2160]")) {
                    qualityStrings.add(getString(R.string._2160p));
                    urls.add(quality.replaceAll("\\[.*?\\]", "").trim());
                }
            }

            // Cancelling the quality dialog closes the activity, as the voice dialog does.
            new MaterialDialog.Builder(VideoFrame.this)
                .title(R.string.mw_choose_quality)
                .items(qualityStrings)
                .itemsCallback((dialog, view, qualityIndex, quality) -> onQualityChosen(urls, dialog, view, qualityIndex, quality))
                .cancelListener(di -> onDialogDismissed(di))
                .show();
        } catch (Exception ignored) {
            DialogHelper.ToastHelper.showParseError(VideoFrame.this);
        }
    }

    private void onQualityChosen(ArrayList<String> urls, MaterialDialog dialog, View view, int qualityIndex, CharSequence quality) {
        // qualityIndex is the dialog row, which lines up with urls because both lists were filled
        // together.
        String file = urls.get(qualityIndex);

        // Activated users go straight to the player; others go through IMA3, whose result comes
        // back to onActivityResult with request code 255.
        if (isActivated()) {
            VideoLauncher.launch(this, file, title, null, videoId, null, null, null);
        } else {
            startActivityForResult(new Intent(this, IMA3.class).putExtra("service", "Videoframe").putExtra("t", title).putExtra("u", file).putExtra("id", videoId), 255);
        }
    }

    private void onDialogDismissed(DialogInterface ignored) {
        finish();
    }

    private void showFailure() {
        DialogHelper.ToastHelper.showUnknownError(this);
        DialogHelper.toggleDialog(this, false);
        finish();
    }

    public final void showEpisodes(JSONArray episodes) {
        try {
            // A new list on each call, so switching seasons does not append to the previous rows;
            // episodes is kept for the click listener to index.
            episodeTitles = new ArrayList<>();
            this.episodes = episodes;

            for(int i = 0; i < episodes.length(); i++) {
                JSONObject episode = episodes.getJSONObject(i);
                String episodeTitle = episode.getString("title");
                // Looked up by videoId, season index and 0-based row, the same values
                // PlaybackChoiceListener saves, so a watched episode gets the eye prefix the next
                // time the list is built.
                if (PlaybackPositions.SeasonHistory.hasSeason(videoId, String.valueOf(selectedIndex), String.valueOf(i))) {
                    episodeTitle = getResources().getString(R.string.eye) + " " + episodeTitle;
                }
                JSONObject folderJson = new JSONObject().put("title", episodeTitle).put("folder", false);
                episodeTitles.add(folderJson.toString());
            }

            SeasonsAdapter adapter = new SeasonsAdapter(VideoFrame.this, episodeTitles);
            listView.setAdapter(adapter);
            // Marks the episode level, so the next tap takes the quality branch and back or up
            // returns to seasons.
            atRoot = false;
            setTitle(R.string.mw_choose_episode);
        } catch (Exception e) {
            DialogHelper.ToastHelper.showParseError(VideoFrame.this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        invalidateOptionsMenu();
        // A film never fills seasonTitles, so it also closes here; otherwise the season list is
        // rebuilt from the stored rows without reloading the page.
        if (atRoot || seasonTitles.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter adapter = new SeasonsAdapter(VideoFrame.this, seasonTitles);
            listView.setAdapter(adapter);
            atRoot = true;
            setTitle(R.string.mw_choos_season);
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any exception, including one from a null data intent, is
        // swallowed.
        if (resultCode == RESULT_OK) {
            try {
                // An "ads" extra means the result carries launch data: when true, the "uris"
                // strings become Uri objects and the player starts with the returned address,
                // title, id and titles.
                if (data.hasExtra("ads")) {
                    if (data.getExtras().getBoolean("ads")) {
                        ArrayList<String> uri_strings = data.getExtras().getStringArrayList("uris");
                        ArrayList<Uri> uris = new ArrayList<>();
                        if (uri_strings != null) {
                            for (int ii = 0; uri_strings.size() > ii; ii++) {
                                uris.add(Uri.parse(uri_strings.get(ii)));
                            }
                        }
                        VideoLauncher.launch(this, data.getStringExtra("u"), data.getStringExtra("t"), uris.toArray(new Uri[uris.size()]), data.getExtras().getString("id"), data.getExtras().getStringArray("titles"), null, null);
                    }
                } else {
                    // Without "ads", VideoLauncher processes the result under this videoId before
                    // the ad logic runs.
                    VideoLauncher.handleResult(requestCode, resultCode, data, videoId);
                    // Inside a season, only every third returning playback triggers the ad check
                    if (!atRoot) {
                        // Trace: 0 calls the ad manager and becomes 1, 1 becomes 2, 2 resets to 0
                        // and returns, so the first, fourth, seventh return and so on reach the ad
                        // manager.
                        if (resultCount == 0) {
                            AdManager.showInterstitialOrFinish(this, false);
                        } else if (resultCount == 2) {
                            resultCount = 0;
                            return;
                        }
                        resultCount++;
                    } else {
                        // On the season list, and for films, every return calls the ad manager,
                        // with true instead of false.
                        AdManager.showInterstitialOrFinish(this, true);
                    }
                }
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void onBackPressed() {
        invalidateOptionsMenu();
        // Same steps as onSupportNavigateUp, but without calling super, so the default back
        // handling never runs here.
        if (atRoot || seasonTitles.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter adapter = new SeasonsAdapter(VideoFrame.this, seasonTitles);
            listView.setAdapter(adapter);
            atRoot = true;
            setTitle(R.string.mw_choos_season);
        }
    }
}
