/*
 * Finds the Kodik player page for a title, lists a serial's episodes, and plays the chosen stream.
 * onCreate leads to loadPage, either directly or after a Kinopoisk lookup. A film goes straight on
 * to loadStreams; a serial fills the list, and each tap then calls loadStreams for that episode.
 * loadStreams picks a quality and calls play, which launches VideoLauncher; onActivityResult later
 * hands it the playbackKey that play set. Every request goes through request(), so any failure or
 * unreadable reply ends the screen.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.movies2.PlayerLauncher;
import app.pellato.json.RegexUtils;
import app.settings.KodikPathSettings;
import app.settings.QualityPrefs;
import app.ui.adapters.SeasonsAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.Helpers.Settings;
import ru.dalsanix.khd.app.R;

/**
 * Kodik source. VideoSources passes the player link of the search hit ("u"); ProfileFilmix
 * passes only the Kinopoisk id ("kp"), which is looked up first. The player page is loaded from
 * the Kodik domain setting; a serial lists its episodes (data-id/data-hash of each option), and
 * the chosen video's streams come from a POST to {domain}/{KodikPathSettings path} with the
 * page's urlParams. Stream links are Base64 of ROT13 text unless they are plain.
 */
public class Kodik extends AppCompatActivity {
    public ListView listView;
    public String videoTitle;
    public String fxId;
    public JSONObject urlParams;
    /**
     * episodeIds and episodeHashes run parallel to the list rows, so a row's position indexes both
     * of them.
     */
    public ArrayList<String> episodeIds = new ArrayList<>();
    public ArrayList<String> episodeHashes = new ArrayList<>();
    /**
     * Set only for a serial; it stays null for a film.
     */
    public String seasonNumber;
    /**
     * Stays null until an episode row is tapped; play takes null to mean a film.
     */
    public String episodeNumber;
    /** Where the position is kept: "kodik_" plus the title, and the episode of a serial. */
    public String playbackKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kodik);
        setTitle(R.string.video_from_kodik);
        videoTitle = getIntent().getStringExtra("t");
        fxId = getIntent().getStringExtra("fxid");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(videoTitle);
        }
        listView = findViewById(R.id.kodik_list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions start at 0, so the first row is episode "1".
            episodeNumber = Integer.toString(position + 1);
            loadStreams("seria", episodeIds.get(position), episodeHashes.get(position));
        });

        // "u" takes precedence when both extras are present.
        if (getIntent().hasExtra("u")) {
            loadPage(getIntent().getStringExtra("u"));
        } else {
            // Same search as VideoSources.searchKodik, by Kinopoisk id.
            request(new Request.Builder()
                    .url("https://kodikapi.com/search?token=YOUR_KODIK_TOKEN&kinopoisk_id=" + getIntent().getStringExtra("kp"))
                    .build(), body -> loadPage(new JSONObject(body).getJSONArray("results").getJSONObject(0).getString("link")));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The player page, at the Kodik domain of the settings. */
    public final void loadPage(String link) {
        // A protocol-relative link gets "https:" so it parses; only the path is kept, so the
        // settings domain replaces the link's host. For example, "//host/serial/1/h" becomes
        // "/serial/1/h".
        String path = Uri.parse(link.startsWith("//") ? "https:" + link : link).getEncodedPath();
        request(new Request.Builder().url(Settings.DEFAULT_KODIK_DOMAIN.get(this) + path).build(), page -> {
            // urlParams must be set here before any loadStreams call, including the later row
            // taps.
            urlParams = new JSONObject(RegexUtils.find(page, "var urlParams = '(.*?)';"));
            String type = RegexUtils.find(page, "videoInfo\\.type = '(.*?)';");
            if (!"serial".equals(type)) {
                loadStreams(type, RegexUtils.find(page, "videoInfo\\.id = '(.*?)';"), RegexUtils.find(page, "videoInfo\\.hash = '(.*?)';"));
                return;
            }
            // The season is the option marked selected inside the seasons box.
            seasonNumber = RegexUtils.find(page, "<div class=\"serial-seasons-box\">[\\s\\S]*?<option[^>]*value=\"(\\d+)\"[^>]*selected");
            // If there is no series box, indexOf gives -1 and substring throws, which request()
            // turns into notFound.
            String box = page.substring(page.indexOf("<div class=\"serial-series-box\">"));
            // Matching stops at the first "</select>" so that options of later selects are not
            // picked up; the attributes must appear in the order id, hash, title.
            Matcher m = Pattern.compile("<option[^>]*data-id=\"(.*?)\"[^>]*data-hash=\"(.*?)\"[^>]*data-title=\"(.*?)\"").matcher(box.substring(0, box.indexOf("</select>")));
            ArrayList<String> items = new ArrayList<>();
            while (m.find()) {
                episodeIds.add(m.group(1));
                episodeHashes.add(m.group(2));
                items.add(new JSONObject().put("title", m.group(3)).put("subtitle", seasonNumber + " - Сезон").put("folder", false).toString());
            }
            setTitle(R.string.mw_choose_episode);
            listView.setAdapter(new SeasonsAdapter(this, items));
        });
    }

    /** The links of one video by quality, then the quality choice of the settings. */
    public final void loadStreams(String type, String id, String hash) {
        // The form resends every urlParams entry, then adds the fields of this one video.
        FormBody.Builder form = new FormBody.Builder();
        Iterator<String> keys = urlParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            form.add(key, urlParams.optString(key));
        }
        form.add("type", type).add("hash", hash).add("id", id).add("bad_user", "true").add("info", "{}");
        request(new Request.Builder()
                .url(Settings.DEFAULT_KODIK_DOMAIN.get(this) + "/" + KodikPathSettings.getKodikPath1(this))
                .post(form.build())
                .build(), body -> {
            JSONObject links = new JSONObject(body).getJSONObject("links");
            ArrayList<String> qualities = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();
            // Going from low to high keeps qualities and urls aligned and ascending. For example,
            // links holding only 360 and 720 give ["360p","720p"]; a missing or empty quality is
            // skipped.
            for (String quality : new String[]{"240", "360", "480", "720", "1080"}) {
                JSONArray files = links.optJSONArray(quality);
                if (files != null && files.length() > 0) {
                    qualities.add(quality + "p");
                    // Only the first src of each quality is used.
                    urls.add(decodeLink(files.getJSONObject(0).getString("src")));
                }
            }
            if (urls.isEmpty()) {
                Toast.makeText(this, R.string.file_is_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            // "1" picks the lowest quality present and "2" the highest; with 360 and 720, that
            // gives 360 and 720. Any other value lets the user choose.
            switch (QualityPrefs.getQuality(this)) {
                case "1":
                    play(urls.get(0));
                    break;
                case "2":
                    play(urls.get(urls.size() - 1));
                    break;
                default:
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.mw_choose_quality)
                            .setItems(qualities.toArray(new String[0]), (dialog, which) -> play(urls.get(which)))
                            .show();
            }
        });
    }

    public final void play(String url) {
        // For a film, seasonNumber and episodeNumber are both null here.
        PlayerLauncher.reportWatched(this, fxId, seasonNumber, episodeNumber, null);
        if (episodeNumber == null) {
            playbackKey = "kodik_" + videoTitle;
            VideoLauncher.launch(this, url, videoTitle, null, playbackKey, null, null, null);
        } else {
            // For example, title "X", season "2" and episode "5" give the key "kodik_Xs2e5" and
            // the display title "X (2x5)".
            playbackKey = "kodik_" + videoTitle + "s" + seasonNumber + "e" + episodeNumber;
            VideoLauncher.launch(this, url, String.format("%s (%sx%s)", videoTitle, seasonNumber, episodeNumber), null, playbackKey, null, null, null);
        }
    }

    /** Kodik hands out links as Base64 of ROT13 text; plain links are kept as they are. */
    public static String decodeLink(String src) {
        // Text already starting with "//" or "http" skips decoding.
        if (!src.startsWith("//") && !src.startsWith("http")) {
            StringBuilder rot = new StringBuilder();
            for (char c : src.toCharArray()) {
                // Only ASCII letters are rotated by 13 (for example "abc" becomes "nop"); digits
                // and symbols pass through unchanged.
                if (c >= 'a' && c <= 'z') c = (char) ('a' + (c - 'a' + 13) % 26);
                else if (c >= 'A' && c <= 'Z') c = (char) ('A' + (c - 'A' + 13) % 26);
                rot.append(c);
            }
            String padded = rot.toString();
            while (padded.length() % 4 != 0) padded += "=";
            src = new String(Base64.decode(padded, Base64.DEFAULT));
        }
        // A decoded or plain protocol-relative link also gets "https:".
        return src.startsWith("//") ? "https:" + src : src;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // playbackKey is the one the last play call set, and is null if nothing was played.
        VideoLauncher.handleResult(requestCode, resultCode, data, playbackKey);
    }

    /**
     * Handlers may throw, so a parse error or missing field reaches notFound instead of crashing.
     */
    interface BodyHandler {
        void handle(String body) throws Exception;
    }

    /** One request with the loading dialog; a failure or a reply it cannot read ends the screen. */
    private void request(Request request, BodyHandler handler) {
        // The dialog shown here is hidden on the UI thread in both outcomes: by the reply path, or
        // by notFound.
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> notFound());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read off the UI thread; only the handler runs on it.
                String body = response.body().string();
                runOnUiThread(() -> {
                    DialogHelper.toggleDialog(Kodik.this, false);
                    try {
                        handler.handle(body);
                    } catch (Exception e) {
                        // Any exception from the handler, such as a JSON error or a missing page
                        // part, closes the screen.
                        notFound();
                    }
                });
            }
        });
    }

    private void notFound() {
        DialogHelper.toggleDialog(this, false);
        Toast.makeText(this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
        finish();
    }
}
