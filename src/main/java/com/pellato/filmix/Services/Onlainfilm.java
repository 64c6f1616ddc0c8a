/*
 * Finds a title on a film service, lists its seasons or episodes and hands the chosen stream URL
 * to VideoLauncher. onCreate goes one of two ways. If the intent has "live", f_parse fetches a
 * page path at once; otherwise post_search posts a title search. Each network step is enqueued on
 * OkHttp with a callback object that is given this activity. f_playlist fills the shared ListView
 * from the playlist JSON, and choose_quality turns a stream string into a final URL. first_open
 * decides whether back and up return to the season list or close the activity.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.Helpers.Settings;
import app.ads5.AdManager;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.ProxySettings;
import app.settings.QualityPrefs;
import com.afollestad.materialdialogs.MaterialDialog;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Request;
import unnamed.Az;

public class Onlainfilm extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set from the "filmid" query parameter in load_air. It is used in the "of_" watched-episode
     * key and passed to VideoLauncher.handleResult.
     */
    String film_id;
    /**
     * Start position handed to every VideoLauncher.launch call; it starts at "0".
     */
    String timecode = "0";
    boolean season_title = false;
    /**
     * The "playlist" array from the player JSON, replaced on every f_playlist call.
     */
    JSONArray flArray;
    private ArrayList<String> episodeArray;
    /**
     * True when the first playlist entry has its own nested "playlist", which means the list shows
     * seasons rather than episodes.
     */
    boolean num_ser;
    boolean season_page;
    MaterialDialog mProgressDialog;
    /**
     * Counter that cycles through 0, 1 and 2 in onActivityResult to space out interstitial ads;
     * onCreate resets it to 0.
     */
    private int int_park = 0;
    static String filetitle;
    static String tvtitle = "Железный человек 3";
    static String playlist_link;
    private static String film_link = "http://onlainfilm.club";
    static int int_select;
    /**
     * When true, onBackPressed and onSupportNavigateUp restore the season list instead of leaving,
     * and they reset it to false.
     */
    boolean first_open;
    static ArrayList<String> find_array = new ArrayList<>();
    ListView lview;

    private void load_air(String url, String referer) {

        url = url.replace("&amp;", "&");
        Uri uri = Uri.parse(url);
        String pldex = "";
        if (url.contains("pl=1")) {
            pldex = "&pl=1";
        }

        // Rebuilds the player URL from only scheme, host, path, filename, filmid and the optional
        // "pl=1" flag, dropping any other query parameters. "&amp;" was unescaped first so
        // getQueryParameter sees real separators.
        String nredirs = String.format("%s://%s%s?filename=%s%s&filmid=%s",
                uri.getScheme(),
                uri.getHost(),
                uri.getPath(),
                uri.getQueryParameter("filename"),
                pldex,
                uri.getQueryParameter("filmid")
        );
        film_id = uri.getQueryParameter("filmid");

        mProgressDialog.setContent(R.string.wait);
        mProgressDialog.show();

        // FORCE_NETWORK skips OkHttp's cache, so each call fetches a fresh page. header() replaces
        // any earlier User-Agent, while addHeader() appends.
        Request request = new Request.Builder().url(nredirs)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                .addHeader("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2")
                .addHeader("Referer", referer)
                .addHeader("Upgrade-Insecure-Requests", "1")
                .header("User-Agent", ProxySettings.getUserAgent(this))
                .build();
        NetworkClients.getClient().newCall(request).enqueue(new OnlainfilmPlayerCallback(this));
    }

    /**
     * Builds the playable URL from one of two formats: a single URL ending in "[...].mp4" whose
     * brackets list the qualities, or a comma-separated list of full URLs. Quality preference "0"
     * shows a dialog, "1" launches the first entry and "2" the last. Any other value launches
     * nothing.
     */
    final void choose_quality(String new_a) {
        if (new_a.endsWith("].mp4")) {
            ArrayList new_c = new ArrayList();
            ArrayList new_d = new ArrayList();
            String new_b = new_a.substring(0, new_a.lastIndexOf("["));
            String new_c_1 = new_a.substring(new_a.lastIndexOf("["));
            String new_c_2 = new_c_1.substring(0, new_c_1.indexOf("]"));
            // Matching is by substring over the bracketed quality list only, so digits in the
            // host or path do not add entries.
            if (new_c_2.contains("240")) {
                new_c.add("240p (Низкий)");
                new_d.add(new_b + "240p.mp4");
            }
            if (new_c_2.contains("360")) {
                new_c.add("360p (Средний)");
                new_d.add(new_b + "360p.mp4");
            }
            if (new_c_2.contains("480")) {
                new_c.add("480p (Средний)");
                new_d.add(new_b + "480p.mp4");
            }
            if (new_c_2.contains("720")) {
                new_c.add("720p (Высокий)");
                new_d.add(new_b + "720p.mp4");
            }
            if (new_c_2.contains("1080")) {
                new_c.add("1080p (Высокий)");
                new_d.add(new_b + "1080p.mp4");
            }
            if (new_c_2.contains("1440")) {
                new_c.add("1440p (Высокий)");
                new_d.add(new_b + "1440p.mp4");
            }
            if (new_c_2.contains("2160")) {
                new_c.add("4K (Высокий)");
                new_d.add(new_b + "2160p.mp4");
            }

            // new_c (labels) and new_d (URLs) are filled in parallel and in ascending order.
            // Dialog item i therefore maps to new_d[i], "1" picks the lowest listed quality and
            // "2" the highest.
            switch (QualityPrefs.getQuality(this)) {
                case "0":
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title(R.string.video_quality_preff);
                    builder.negativeText(R.string.video_quality_dismiss);
                    builder.items(new_c);
                    builder.itemsCallback(new OnlainfilmQualitySelectCallback(this, new_d));
                    builder.cancelListener(new OnlainfilmQualityButtonCallback(this));
                    // Because the dialog is not cancelable, back presses and outside taps do not
                    // close it; the user must pick an item or press the negative button.
                    builder.cancelable(false);
                    builder.onNegative(new OnlainfilmQualityNegativeCallback(this));
                    builder.cancelable(false);
                    builder.show();
                    break;
                case "1":
                    VideoLauncher.launch(this, (String) new_d.get(0), filetitle, null, timecode, null, null, null);
                    break;
                case "2":
                    VideoLauncher.launch(this, (String) new_d.get(new_d.size() - 1), filetitle, null, timecode, null, null, null);
                    break;
            }
        } else {
            // Trims one edge comma on each side, then collapses repeated commas. For example,
            // ",a.mp4,,b.mp4," becomes "a.mp4,b.mp4", so the split loop below sees no empty
            // entries.
            if (new_a.startsWith(",")) {
                new_a = new_a.substring(1);
            }
            if (new_a.endsWith(",")) {
                new_a = new_a.substring(0, new_a.length() - 1);
            }
            String f_url = new_a.replace(",,,,", ",").replace(",,,", ",").replace(",,", ",");

            // "mp4," appears only when an mp4 URL is followed by another entry. A single URL skips
            // the loop and is launched directly.
            if (f_url.contains("mp4,")) {
                ArrayList streams = new ArrayList();
                ArrayList q_types = new ArrayList();
                // The added trailing comma lets the last pass pick up the final URL. For example,
                // "a/360p.mp4,a/720p.mp4," yields streams [a/360p.mp4, a/720p.mp4] and then leaves
                // f_url empty.
                f_url = f_url + ",";
                while (f_url.contains(",")) {
                    String r_q = f_url.substring(f_url.indexOf(",") + 1);
                    String link = f_url.substring(0, f_url.indexOf(","));

                    // Entries that end in none of these suffixes are dropped, so streams can hold
                    // fewer URLs than the input had.
                    if (link.endsWith("360p.mp4")) {
                        streams.add(link);
                        q_types.add("360p (Низкое)");
                    } else if (link.endsWith("480p.mp4")) {
                        streams.add(link);
                        q_types.add("480p (Среднее)");
                    } else if (link.endsWith("720p.mp4")) {
                        streams.add(link);
                        q_types.add("720\u0440 (Высокое)");
                    } else if (link.endsWith("1080p.mp4")) {
                        streams.add(link);
                        q_types.add("1080\u0440 (Высокое)");
                    } else if (link.endsWith("1440p.mp4")) {
                        streams.add(link);
                        q_types.add("2\u041a (Высокое)");
                    } else if (link.endsWith("2160p.mp4")) {
                        streams.add(link);
                        q_types.add("4\u041a (Высокое)");
                    }

                    f_url = r_q;
                }

                // Same preference mapping as the bracket branch. This dialog, however, has no
                // negative button and stays cancelable, and launches use tvtitle, which onCreate
                // sets equal to filetitle.
                switch (QualityPrefs.getQuality(this)) {
                    case "0":
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                        builder.items(q_types);
                        builder.title(R.string.video_quality_preff);
                        builder.itemsCallback(new OnlainfilmStreamSelectCallback(this, streams));
                        builder.cancelListener(new OnlainfilmStreamButtonCallback(this));
                        builder.show();
                        break;
                    case "1":
                        VideoLauncher.launch(this, (String) streams.get(0), tvtitle, null, timecode, null, null, null);
                        break;
                    case "2":
                        VideoLauncher.launch(this, (String) streams.get(streams.size() - 1), tvtitle, null, timecode, null, null, null);
                        break;
                }

            } else {
                VideoLauncher.launch(this, f_url, tvtitle, null, timecode, null, null, null);
            }
        }
    }

    /**
     * Appends url_page straight onto film_link with no separator, so url_page must carry its own
     * leading slash. OnlainfilmPageCallback also receives url_page.
     */
    final void f_parse(String url_page) {
        mProgressDialog.setContent(R.string.series_list_load);
        mProgressDialog.show();
        Request request = new Request.Builder().url(String.format("%s%s", film_link, url_page))
                .cacheControl(CacheControl.FORCE_NETWORK).build();
        NetworkClients.getClient().newCall(request).enqueue(new OnlainfilmPageCallback(this, url_page));
    }

    /**
     * Parses {"playlist":[...]} into list captions. For example, three flat entries give "1 -
     * Серия" to "3 - Серия", and any episode found in history under ("of_"+film_id, "0", index) is
     * prefixed with the log_checked text. An empty array makes getJSONObject(0) throw, so the
     * error path shows a toast and finishes.
     */
    final void f_playlist(String result) {
        String name;
        try {
            flArray = new JSONObject(result).getJSONArray("playlist");
            episodeArray = new ArrayList<String>();
            num_ser = flArray.getJSONObject(0).has("playlist");

            for (int k = 0; flArray.length() > k; k++) {

                if (num_ser) {
                    // Season captions are never checked against history; only flat episode lists
                    // get the watched marker, always under season "0".
                    name = String.format("%d - Сезон", k + 1);
                } else {
                    name = String.format("%d - Серия", k + 1);

                    if (PlaybackPositions.SeasonHistory.hasSeason("of_" + film_id, Integer.toString(0), Integer.toString(k))) {
                        name = String.format("%s %s", getString(R.string.log_checked), name);
                    }
                }
                episodeArray.add(name);
            }

            // season_title records which level is on screen, alongside the window title.
            if (num_ser) {
                setTitle(getString(R.string.menu_choose_season));
                season_title = true;
            } else {
                setTitle(getString(R.string.menu_choose_series));
                season_title = false;
            }
            ArrayAdapter adapter = new ArrayAdapter<String>(Onlainfilm.this, android.R.layout.simple_list_item_1, episodeArray);
            lview.setAdapter(adapter);
        } catch (Exception ew) {
            Log.e("onlainfilm_playlist_err", ew.getMessage() + " / " + tvtitle);
            Toast.makeText(Onlainfilm.this, R.string.episode_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the search progress text and posts the title search to film_link + "/load/". The
     * result goes to OnlainfilmSearchCallback.
     */
    private void post_search() {
        mProgressDialog.setContent(R.string.wait_search);
        mProgressDialog.show();
        Az.a(this);

        // The request is sent as a form: "query" is the title from the intent and "a" is fixed
        // at "2".
        FormBody form = new FormBody.Builder()
                .add("query", tvtitle)
                .add("a", "2")
                .build();
        Request request = new Request.Builder().url(String.format("%s/load/", film_link))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                .addHeader("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2")
                .addHeader("Cache-Control", "max-age=0")
                .addHeader("Origin", film_link)
                .addHeader("Referer", String.format("%s/load/", film_link))
                .addHeader("Upgrade-Insecure-Requests", "1")
                .header("User-Agent", ProxySettings.getUserAgent(this))
                .post(form)
                .build();
        NetworkClients.getClient().newCall(request).enqueue(new OnlainfilmSearchCallback(this));

    }

    /**
     * Does the same as onBackPressed: inside a season it rebuilds the list from episodeArray and
     * retitles it as the season list instead of leaving. Returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {

        if (!first_open) {
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.menu_choose_season));
            ArrayAdapter<String> iAarr = new ArrayAdapter<String>(Onlainfilm.this, android.R.layout.simple_list_item_1, episodeArray);
            lview.setAdapter(iAarr);
            first_open = false;
            season_title = true;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The player result is passed to VideoLauncher.handleResult before any ad decision, keyed
        // by film_id.
        VideoLauncher.handleResult(requestCode, resultCode, data, film_id);
        // While inside a season, the ad (finish false) runs only on the first of every three returns
        // from the player (int_park cycles 0,1,2); otherwise it runs with true every time.
        if (first_open) {
            // Worked trace of four returns inside a season: int_park goes 0→1 (ad), 1→2, 2→0, 0→1
            // (ad).
            if (int_park == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                int_park++;
            } else if (int_park == 2) {
                int_park = 0;
            } else {
                int_park++;
            }
        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    /**
     * Inside a season, back returns to the season list; at top level it closes the activity.
     */
    @Override
    public void onBackPressed() {

        if (!first_open) {
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.menu_choose_season));
            ArrayAdapter<String> iAarr = new ArrayAdapter<String>(Onlainfilm.this, android.R.layout.simple_list_item_1, episodeArray);
            lview.setAdapter(iAarr);
            first_open = false;
            season_title = true;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // would not use it.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.MainTheme_White);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.MainTheme_Dark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alloha_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int_park = 0;
        // film_link is replaced at runtime, so the static default is only used if the domain setting returns it.
        film_link = Settings.DEFAULT_ONLAINFILM_DOMAIN.get(this);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.progress(true, 0);
        builder.progressIndeterminateStyle(true);
        // One indeterminate progress dialog is built here and reused by load_air, f_parse and
        // post_search, which only change its text before showing it.
        mProgressDialog = builder.build();

        lview = (ListView) findViewById(R.id.alloha_list_view);

        lview.setOnItemClickListener(new OnlainfilmItemClickListener(this));

        episodeArray = new ArrayList<>();
        flArray = new JSONArray();
        num_ser = false;
        first_open = false;
        season_title = false;

        // getExtras() must be non-null and hold "ru". tvtitle and filetitle are static, so each
        // new instance overwrites them for all others.
        tvtitle = getIntent().getExtras().getString("ru");
        filetitle = tvtitle;
        getSupportActionBar().setSubtitle(tvtitle);
        setTitle(getString(R.string.search_on_the_service));

        // With "live", the "u" extra is a page path loaded through f_parse; otherwise the title
        // search runs.
        if (getIntent().hasExtra("live")) {
            f_parse(getIntent().getExtras().getString("u"));
        } else {
            post_search();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the banner loads again each time the activity becomes visible.
        AdManager.loadBannerAd(this);
    }
}
