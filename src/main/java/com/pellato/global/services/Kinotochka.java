/*
 * Lists and plays videos from one web source. onCreate takes a page URL and a title from the
 * intent, and loadPage fetches that page. For a single film it starts the player; for a series it
 * builds a season list. Picking a season calls loadEmbed, which pulls a playlist URL from the
 * embed page, and loadPlaylist turns that JSON into an episode list in the same ListView. The
 * fields showingSeasons, seasonIndex and seasonKey are shared by all these steps: they decide what
 * a list click means and under which key watched episodes are recorded. Player results come back
 * through onActivityResult, and back or up returns from episodes to seasons.
 */
package com.pellato.global.services;

import app.ads5.AdManager;
import app.domain.TrailerOpener;
import app.pellato.json.RegexUtils;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.LongLog;
import app.settings.PlaybackPositions;
import app.ui.adapters.SeasonsAdapter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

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
import com.pellato.global.widgets.IMA3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import client.BaseClientManager;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Keeps the scraped season and episode lists between network callbacks. Inside this class every
 * field is read and written on the UI thread, because each callback posts its work through
 * runOnUiThread.
 */
public class Kinotochka extends AppCompatActivity {

    /**
     * Page URL from the "u" extra, set once in onCreate and passed to loadPage.
     */
    public String sourceUrl;
    public String videoTitle;
    /**
     * Built as "DOT_" plus the part of the URL's last path segment before its first dash, so
     * segment "123-name" gives "DOT_123". It falls back to "0" when that fails. It is the history
     * key, and without the prefix it is the current season's embed key.
     */
    public String seasonKey;
    /**
     * A single ListView shows either seasons or episodes; switching views swaps its adapter rather
     * than its visibility.
     */
    public ListView episodeList;
    /**
     * Zero-based position of the season last picked. It is kept after switching to episodes, so
     * episode titles and history entries refer to that season.
     */
    public int seasonIndex;
    /**
     * True while the list shows seasons and false while it shows episodes; click handling, back,
     * up and ad pacing all branch on it.
     */
    public boolean showingSeasons;
    /**
     * Embed keys at the same indices as seasonItems, so a clicked row position selects its key
     * directly.
     */
    public ArrayList<String> seasonKeys;
    public ArrayList<String> seasonItems;
    public ArrayList<String> episodeItems;
    /**
     * Stream URLs at the same indices as episodeItems; a clicked position indexes both.
     */
    public ArrayList<String> episodeFiles;
    /**
     * Cycles through 0, 1 and 2 across returns from the player in episode mode.
     */
    public int adStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so inflated views use it. A value that
        // matches none of the three branches leaves the manifest theme in place.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinotochka);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_from_kinotochka));

        episodeList = findViewById(R.id.kdotlst);
        episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // In season mode the row position indexes seasonKeys; any exception is swallowed,
                // so a bad index simply does nothing.
                if (showingSeasons) {
                    try {
                        seasonIndex = position;
                        String key = seasonKeys.get(position);
                        loadEmbed(key);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        ArrayList<String> uris = new ArrayList<>();
                        ArrayList<String> titles = new ArrayList<>();
                        // The selected episode and all following ones form the playback queue
                        for (int i = position; i < episodeFiles.size(); i++) {
                            uris.add(episodeFiles.get(i));
                            // For title "Show", seasonIndex 0 and i 2, this gives "Show (1x3)".
                            titles.add(String.format(Locale.getDefault(), "%s (%dx%d)", videoTitle, seasonIndex + 1, i + 1));
                        }

                        String[] _titles = new String[titles.size()];
                        _titles = titles.toArray(_titles);
                        // The history entry is keyed by seasonKey, season index and episode
                        // position, and is written only the first time.
                        if (!PlaybackPositions.SeasonHistory.hasSeason(seasonKey, String.valueOf(seasonIndex), String.valueOf(position)))
                            PlaybackPositions.SeasonHistory.saveSeason(seasonKey, String.valueOf(seasonIndex), String.valueOf(position));
                        // Marks the clicked row as played at once, without reloading the list; the
                        // icon variant follows the theme.
                        ImageView imageView = (ImageView) view.findViewById(R.id.seasons_pointer_icon);
                        if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                            imageView.setImageResource(R.drawable.episode_played);
                        } else {
                            imageView.setImageResource(R.drawable.episode_played_white);
                        }
                        // The first queue entry goes in "t" and "u", and the whole queue in "uris"
                        // and "titles". Request code 255 is the same one the single-video path
                        // uses.
                        Intent i = new Intent(Kinotochka.this, IMA3.class).putExtra("service", "Kinotochka").putExtra("t", _titles[0]).putExtra("u", uris.get(0)).putExtra("uris", uris).putExtra("titles", _titles).putExtra("id", "0");
                        startActivityForResult(i, 255);
                    } catch (Exception e) {
                    }
                }
            }
        });
        adStep = 0;
        // Starting from an empty list lets back and up check its size without a null check before
        // any seasons load.
        seasonItems = new ArrayList<>();

        if (getIntent().hasExtra("u")) {
            sourceUrl = getIntent().getStringExtra("u");
            videoTitle = getIntent().getStringExtra("t");
            getSupportActionBar().setSubtitle(videoTitle);
            try {
                String url = Uri.parse(sourceUrl).getLastPathSegment();
                seasonKey = "DOT_" + url.substring(0, url.indexOf("-"));
            } catch (Exception e) {
                // Covers a segment without a dash (indexOf returns -1 and substring throws) or a
                // URL with no path segment.
                seasonKey = "0";
            }
            loadPage(sourceUrl);
        } else {
            // Without a "u" extra there is nothing to load.
            finish();
        }
    }

    /**
     * Fetches the embed page for a season key and takes the first file:"..." value through
     * RegexUtils as the playlist URL for loadPlaylist. A progress dialog stays up until the
     * response arrives. On failure only a toast appears and the season list stays.
     */
    public final void loadEmbed(String key) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient()
        .newCall(new Request.Builder()
        .url("https://kinovibe.vip/embed/" + key)
        .header("user-agent", BaseClientManager.getUserAgent())
        .build())
        .enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // OkHttp calls these callbacks off the main thread, so the dialog and toast work
                // is posted to it.
                runOnUiThread(() -> {
                    DialogHelper.toggleDialog(Kinotochka.this, false);
                    Toast.makeText(Kinotochka.this, "\u0437\u0430\u043f\u0440\u043e\u0441 \u043d\u0435 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u0430\u043d", Toast.LENGTH_SHORT).show();
                });
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        DialogHelper.toggleDialog(Kinotochka.this, false);
                        // Reading, matching and starting loadPlaylist share one try, so a missing
                        // match or any later exception ends in the same toast.
                        String code = response.body().string();
                        String url = RegexUtils.matchFirst(code, "file:\"(.*?)\"");
                        loadPlaylist(url);
                    } catch (Exception e) {
                        Toast.makeText(Kinotochka.this, "\u0437\u0430\u043f\u0440\u043e\u0441 \u043d\u0435 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u0430\u043d", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Fetches the title page and branches on its markup. A waiting marker closes the activity, a
     * series marker builds the season list, and any other page is treated as a single video and
     * opened in the player. Unlike the other two loaders, both failure paths finish the activity,
     * since nothing is on screen yet.
     */
    public final void loadPage(String url) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient()
        .newCall(new Request.Builder()
        .url(url)
        .header("user-agent", BaseClientManager.getUserAgent())
        .build())
        .enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    DialogHelper.toggleDialog(Kinotochka.this, false);
                    Toast.makeText(Kinotochka.this, "Сервис недоступен", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DialogHelper.toggleDialog(Kinotochka.this, false);
                            String XML_Code = response.body().string();
                            if (XML_Code.contains("<div class=\"wait_status\">")) {
                                Toast.makeText(Kinotochka.this, "\u041c\u0430\u0442\u0435\u0440\u0438\u0430\u043b \u0435\u0449\u0451 \u043d\u0435 \u0432\u044b\u043b\u043e\u0436\u0435\u043d \u0438 \u043e\u0436\u0438\u0434\u0430\u0435\u0442\u0441\u044f \u043d\u0430 \u0432\u044b\u0431\u0440\u0430\u043d\u043d\u043e\u043c \u0438\u0441\u0442\u043e\u0447\u043d\u0438\u043a\u0435", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                if (XML_Code.contains("class=\"FullstoryStorySerias\"")) {
                                    if (XML_Code.contains("<ul class=\"seasons-list\">")) {
                                        // Cuts from the list start to the first "</ul>". Splitting
                                        // on "<li>" leaves the text before the first item at index
                                        // 0, which is why the loop starts at 1.
                                        String _season = XML_Code.substring(XML_Code.indexOf("<ul class=\"seasons-list\">"));
                                        _season = _season.substring(0, _season.indexOf("</ul>"));
                                        String[] seasons = _season.split("<li>");
                                        seasonItems = new ArrayList<>();
                                        seasonKeys = new ArrayList<>();
                                        for (int i = 1; i < seasons.length; i++) {
                                            // Linked seasons carry their own key, the current one has none
                                            if (seasons[i].contains("<a href=")) {
                                                // The greedy ".*" runs to the last slash, so href
                                                // "/serials/456-name.html" yields key "456".
                                                seasonKeys.add(RegexUtils.matchFirst(seasons[i], "<a href=\".*\\/(.*?)-.*?\">"));
                                                seasonItems.add(new JSONObject().put("title", RegexUtils.matchFirst(seasons[i], ">(.*?)<\\/a>")).put("folder", true).toString());
                                            } else {
                                                // The season of the page being viewed is not a link,
                                                // so it reuses the page's own id.
                                                seasonKeys.add(seasonKey.replace("DOT_", ""));
                                                seasonItems.add(new JSONObject().put("title", RegexUtils.matchFirst(seasons[i], "<b>(.*?)<\\/b>")).put("folder", true).toString());
                                            }
                                            // These lines run once per item; after the last pass
                                            // the adapter holds every season.
                                            showingSeasons = true;
                                            setTitle(R.string.mw_choos_season);
                                            SeasonsAdapter adapter = new SeasonsAdapter(Kinotochka.this, seasonItems);
                                            episodeList.setAdapter(adapter);
                                        }
                                    } else {
                                        // A series page without a season list gets one made-up
                                        // season pointing at the page's own key, so the
                                        // season-then-episode flow stays the same.
                                        seasonItems = new ArrayList<>();
                                        seasonKeys = new ArrayList<>();
                                        seasonKeys.add(seasonKey.replace("DOT_", ""));
                                        seasonItems.add(new JSONObject().put("title", "1 - Сезон").put("folder", true).toString());
                                        showingSeasons = true;
                                        setTitle(R.string.mw_choos_season);
                                        SeasonsAdapter adapter = new SeasonsAdapter(Kinotochka.this, seasonItems);
                                        episodeList.setAdapter(adapter);
                                    }
                                } else {
                                    // Single video: take the player's file value and drop the quality prefix
                                    String data = XML_Code.substring(XML_Code.indexOf("{id:\"playerjshd\", file:\"") + 24);
                                    data = data.substring(0, data.indexOf("\""));
                                    if (data.contains("mp4,")) {
                                        data = data.substring(data.indexOf("mp4,") + 4);
                                    }
                                    if (data.endsWith(",")) {
                                        data = data.substring(0, data.length() - 1);
                                    }
                                    // Here "id" is seasonKey, whereas the episode path sends "0".
                                    Intent i = new Intent(Kinotochka.this, IMA3.class).putExtra("service", "Kinotochka").putExtra("t", videoTitle).putExtra("u", data).putExtra("id", seasonKey);
                                    startActivityForResult(i, 255);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while parsing, including missing markers, logs the
                            // message, shows a toast and closes the activity.
                            LongLog.logLong("EX", e.getMessage() + " / ");
                            Toast.makeText(Kinotochka.this, "Сервис недоступен", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Expects JSON with a "playlist" array whose entries have "file" and "comment". It rebuilds
     * both episode lists and switches the view to episode mode. Errors only show a toast, leaving
     * the previous list and mode as they were.
     */
    public final void loadPlaylist(String query) {
        DialogHelper.toggleDialog(this, true);
        NetworkClients.createSimpleClient()
        .newCall(new Request.Builder()
        .url(query)
        .header("user-agent", BaseClientManager.getUserAgent())
        .build())
        .enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    DialogHelper.toggleDialog(Kinotochka.this, false);
                    Toast.makeText(Kinotochka.this, "\u0437\u0430\u043f\u0440\u043e\u0441 \u043d\u0435 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u0430\u043d", Toast.LENGTH_SHORT).show();
                });
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        DialogHelper.toggleDialog(Kinotochka.this, false);
                        String code = response.body().string();
                        JSONObject jsonObject = new JSONObject(code);
                        JSONArray playlist = jsonObject.getJSONArray("playlist");
                        episodeFiles = new ArrayList<>();
                        episodeItems = new ArrayList<>();
                        for (int i = 0; i < playlist.length(); i++) {
                            String file = playlist.getJSONObject(i).getString("file");
                            // Strips the bracketed quality wrapper, so "[480,A]" becomes "A".
                            file = file.replace("[480,", "");
                            file = file.replace("]", "");
                            episodeFiles.add(file);
                            String _title = playlist.getJSONObject(i).getString("comment");
                            String _subtitle = null;
                            // A comment such as "Episode 1<br>Extra" gives the title "Episode 1"
                            // and the subtitle "Extra"; without "<br>" the subtitle stays null.
                            if (_title.contains("<br>")) {
                                _subtitle = _title.substring(_title.indexOf("<br>") + 4);
                                _title = _title.substring(0, _title.indexOf("<br>"));
                            }
                            // Prefixes the eye string to episodes already recorded under
                            // seasonKey, seasonIndex and this index, the same key the click
                            // handler writes.
                            if (PlaybackPositions.SeasonHistory.hasSeason(seasonKey, String.valueOf(seasonIndex), String.valueOf(i)))
                                _title = getResources().getString(R.string.eye) + " " + _title;
                            episodeItems.add(new JSONObject().put("title", _title).put("subtitle", _subtitle).put("folder", false).toString());
                        }
                        // Set only after both lists are complete, so later clicks index the new
                        // episodeFiles.
                        showingSeasons = false;
                        SeasonsAdapter adapter = new SeasonsAdapter(Kinotochka.this, episodeItems);
                        episodeList.setAdapter(adapter);
                        setTitle(R.string.mw_choose_episode);
                    } catch (Exception e) {
                        Toast.makeText(Kinotochka.this, "\u0437\u0430\u043f\u0440\u043e\u0441 \u043d\u0435 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u0430\u043d", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Only RESULT_OK is handled, and all exceptions are ignored. When "ads" is true, the player
     * launch is rebuilt from the returned extras, with the "uris" strings turned into a Uri array
     * that is empty if the list is missing. When "ads" is present but false, nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (data.hasExtra("ads")) {
                    boolean hasAds = data.getExtras().getBoolean("ads");
                    if (hasAds) {
                        ArrayList<String> _sources = data.getExtras().getStringArrayList("uris");
                        ArrayList<Uri> ads_tag_uris = new ArrayList<>();
                        if (_sources != null) {
                            for (int i = 0; _sources.size() > i; i++) {
                                ads_tag_uris.add(Uri.parse(_sources.get(i)));
                            }
                        }
                        Uri[] uris = new Uri[ads_tag_uris.size()];
                        VideoLauncher.launch(Kinotochka.this, data.getStringExtra("u"), data.getStringExtra("t"), ads_tag_uris.toArray(uris), data.getExtras().getString("id"), data.getExtras().getStringArray("titles"), null, null);
                    }
                } else {
                    // Without "ads", the result goes to VideoLauncher under seasonKey before any
                    // interstitial call.
                    VideoLauncher.handleResult(requestCode, resultCode, data, seasonKey);
                    if (!showingSeasons) {
                        // Counts returns from episodes; the ad manager is called on every third one
                        if (adStep == 0) {
                            AdManager.showInterstitialOrFinish(this, false);
                            adStep++;
                        } else if (adStep == 2) {
                            adStep = 0;
                        } else {
                            adStep++;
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
        // From episodes, when seasons exist, this rebuilds the season adapter from the kept
        // seasonItems instead of refetching. In season mode, or for a single video where
        // seasonItems is empty, it closes the activity. seasonIndex is left unchanged.
        if (showingSeasons || seasonItems.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinotochka.this, seasonItems);
            episodeList.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.clear_data) {
            Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.clear_checks) {
            // Asks for confirmation, then removes every history entry under seasonKey. Rows
            // already shown keep their eye marker until loadPlaylist builds the list again.
            new MaterialDialog.Builder(Kinotochka.this)
                    .title(R.string.clear_checks)
                    .content(getString(R.string.checks_remove_text))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            PlaybackPositions.SeasonHistory.removeSeasons(seasonKey);
                            Toast.makeText(getBaseContext(), getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        } else if (id == R.id.service_site) {
            // Opens the service's site through TrailerOpener using the application context.
            TrailerOpener.openLink(App.getPellatoContext(), "https://kinovibe.co");
        }

        // Every item, handled or not, also goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // A banner is requested each time the activity starts, before super.onStart runs.
        AdManager.loadBannerAd(this);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same branching as onBackPressed, but the superclass result is still returned afterwards.
        if (showingSeasons || seasonItems.size() <= 0) {
            finish();
        } else {
            SeasonsAdapter adapter = new SeasonsAdapter(Kinotochka.this, seasonItems);
            episodeList.setAdapter(adapter);
            showingSeasons = true;
            setTitle(R.string.mw_choos_season);
        }
        return super.onSupportNavigateUp();
    }

}
