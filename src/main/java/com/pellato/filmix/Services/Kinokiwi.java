/*
 * Looks up a title on a remote film service, lists its episodes or playlist groups, then lists
 * playable items and launches VideoView with quality variants. With the "live" extra it uses the
 * given movie id and fetches episodes directly; otherwise it first runs a search built from the
 * title and year. Every request is rewritten through a proxy prefix and enqueued with a callback
 * that holds this activity. parseEpisodes and parseItems fill the one ListView from fetched text.
 * The static `listReady` flag decides whether a tap loads a group's playlist (true) or plays an
 * item (false), and `episodeListShown` drives back navigation.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import app.ads5.AdManager;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import com.afollestad.materialdialogs.MaterialDialog;
import okhttp3.CacheControl;
import okhttp3.Request;

@SuppressWarnings("deprecation")
public class Kinokiwi extends androidx.appcompat.app.AppCompatActivity {
    /**
     * These are static and onCreate appends ids and search terms to them. They are therefore reset
     * at the start of onCreate, so a second launch does not extend an already extended string.
     */
    private static String searchUrl   = "http://www.kinokiwi.com/services/films/search_slr.php?term=",
                   playlistUrlFormat  = "http://www.kinokiwi.com/playlist.php?movie_id=%s&activeseria=0&group=%s&language=&start=null&disablesubs=0",
                   englishTitle;
    static String  moviePageUrl       = "http://www.kinokiwi.com/movies/",
                   episodesUrl        = "http://www.kinokiwi.com/services/get_episodes.php?movie_id=",
                   displayTitle,
                   russianTitle,
                   releaseYear;
    static String movieId;
    static boolean isLive             = false;
    /**
     * The episode row tapped in group mode. It is sent as the playlist "group" parameter and used
     * in the watched-history key.
     */
    static int groupId;

    private JsonHelper helper = new JsonHelper();
    MaterialDialog progressDialog;
    ListView listView;
    /**
     * Set to "kw_" plus the movie id in live mode. It is passed to VideoLauncher and prefixes the
     * "d" extra given to the player.
     */
    String trackingKey;
    private static ArrayList<String> itemLabels, episodeLabels;
    /**
     * One JSON string per playlist item, in the same order as `itemLabels`. Each holds whichever
     * of "hd", "high" and "medium" were found.
     */
    static ArrayList<String> sourceJsons;
    static Integer defaultIndex = 0;
    /**
     * True while the episode or group list is shown, so a tap loads that group's playlist. False
     * while playable items are shown.
     */
    static boolean listReady = true;
    private static boolean episodeListShown;
    /**
     * Counts player results on the item list rather than back presses. It cycles 0, 1, 2, and an
     * interstitial is offered on the 0 step.
     */
    private int backPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so the layout inflates with it.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.WhiteTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.DarkTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinokiwi);
        // The four URLs are restored to their bases here, before the live or search branch appends
        // to them.
        searchUrl = "http://www.kinokiwi.com/services/films/search_slr.php?term=";
        moviePageUrl = "http://www.kinokiwi.com/movies/";
        episodesUrl = "http://www.kinokiwi.com/services/get_episodes.php?movie_id=";
        playlistUrlFormat = "http://www.kinokiwi.com/playlist.php?movie_id=%s&activeseria=0&group=%s&language=&start=null&disablesubs=0";

        if (getIntent().hasExtra("live")) {
            movieId = getIntent().getExtras().getString("u");
            russianTitle = getIntent().getExtras().getString("t");
            trackingKey = "kw_" + movieId;
            // In live mode the movie id is appended to the page and episode URLs. Only the episode
            // list is then requested.
            moviePageUrl += movieId;
            episodesUrl += movieId;

            loadEpisodes();
        }
        else {
            russianTitle = getIntent().getExtras().getString("ru");
            englishTitle = getIntent().getExtras().getString("en");
            releaseYear = getIntent().getExtras().getString("y");
            displayTitle = russianTitle;
            // The English title is preferred when present. With "Title" and year "2010", the term
            // becomes "Title 2010".
            if (englishTitle != null) {
                searchUrl += String.format("%s %s", englishTitle, releaseYear);
            }else {
                searchUrl += String.format("%s %s", russianTitle, releaseYear);
            }
            loadSearch();
        }
        // Loading dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(Kinokiwi.this);
        // The spinner cannot be dismissed by the user; parse results and errors hide it.
        builder.cancelable(false);
        builder.progress(true, 0);
        builder.progressIndeterminateStyle(true);
        // The dialog is built without showing, so its content text can be set before it appears.
        progressDialog = builder.build();
        progressDialog.setContent(2131820960);
        progressDialog.show();
        // ListView
        listView = (ListView) findViewById(R.id.kinokiwiListView);
        // Listener
        listView.setOnItemClickListener((parent, view, position, id) -> {
                // In group mode the row index becomes `groupId` and the handler returns before any
                // player intent is built.
                if (listReady) {
                    groupId = position;
                    loadPlaylist();
                    return;
                }
                Intent playerIntent = new Intent(getApplicationContext(), VideoView.class);
                playerIntent.putExtra("n", displayTitle);
                if (isLive) {
                    playerIntent.putExtra("s", "Проп. ссылка");
                } else {
                    playerIntent.putExtra("s", "Серия " + (position + 1));
                    playerIntent.putExtra("t", movieId);
                    // With trackingKey "kw_42", tapping the first row gives "kw_42s1e1", because
                    // the episode number is the position plus one.
                    playerIntent.putExtra("d", trackingKey + "s1e" + (position + 1));
                }
                // An empty JSONObject serialises as "{}", which is two characters. A longer string
                // means at least one quality URL was stored.
                if (sourceJsons.get(position).length() > 2) {
                    JSONObject srcObj = helper.getJSONObject(sourceJsons.get(position));
                    // `isNull` is true for missing keys as well, so absent qualities become empty
                    // strings.
                    String hd = (srcObj.isNull("hd")) ? "" : srcObj.optString("hd");
                    String high = (srcObj.isNull("high")) ? "" : srcObj.optString("high");
                    String medium = (srcObj.isNull("medium")) ? "" : srcObj.optString("medium");
                    // When an HD link exists, it goes in "u3" with high in "u2". Medium is offered
                    // as "u1" only if it differs from the HD link.
                    if (hd.length() > 0) {
                        if (!medium.equals(hd)) {
                            playerIntent.putExtra("a1", "Качество: Средний");
                            playerIntent.putExtra("u1", medium);
                        }
                        playerIntent.putExtra("a2", "Качество: Высокий");
                        playerIntent.putExtra("u2", high);
                        playerIntent.putExtra("u3", hd);
                    } else {
                        playerIntent.putExtra("a1", "Качество: Средний");
                        playerIntent.putExtra("u1", medium);
                        playerIntent.putExtra("a2", "Качество: Высокий");
                        playerIntent.putExtra("u2", high);
                    }
                    playerIntent.putExtra("stream", true);
                    startActivityForResult(playerIntent, 55);
                } else {
                    // Without stored qualities, live mode only shows a format toast. Otherwise the
                    // raw source string is passed to the quality chooser.
                    if (isLive) {
                        Toast.makeText(Kinokiwi.this, R.string.invalid_music_playlist_format,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        showQualityDialog(sourceJsons.get(position));
                    }
                }
        });
        getSupportActionBar().setSubtitle(russianTitle);
        setTitle(2131821492);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadSearch()
    {
        // Requests go through the proxy by swapping the site prefix.
        Request theRequest = new Request.Builder().url(searchUrl.replace("http://www.kinokiwi.com/", "http://proxy.example/proxy.php?http://www.kinokiwi.com/"))
                .cacheControl(CacheControl.FORCE_NETWORK)
                // The "identity" value asks for an uncompressed body. FORCE_NETWORK makes each
                // lookup fetch fresh text.
                .addHeader("Accept-Encoding", "identity").build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new KinokiwiSearchCallback(this));
    }

    final void loadEpisodes()
    {
        // Same proxy rewrite, cache bypass and uncompressed encoding as the search request.
        Request theRequest = new Request.Builder().url(episodesUrl.replace("http://www.kinokiwi.com/", "http://proxy.example/proxy.php?http://www.kinokiwi.com/"))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("Accept-Encoding", "identity").build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new KinokiwiEpisodesCallback(this));
    }

    final void loadPlaylist()
    {
        // Loading dialog
        progressDialog.setContent(2131820799);
        // The same spinner is reused with different content text while the playlist loads.
        progressDialog.show();
        // Loading page
        // The proxy rewrite is done before formatting, so the movie id and group number are not
        // altered by replace().
        Request theRequest = new Request.Builder().url(String.format(playlistUrlFormat
                .replace("http://www.kinokiwi.com/", "http://proxy.example/proxy.php?http://www.kinokiwi.com/"),
                movieId, groupId))
                .addHeader("Accept-Encoding", "identity")
                .cacheControl(CacheControl.FORCE_NETWORK).build();
        NetworkClients.getClient().newCall(theRequest).enqueue(new KinokiwiPlaylistCallback(this));
    }

    final void parseEpisodes(String json)
    {
        itemLabels = new ArrayList<>();
        episodeLabels = new ArrayList<>();
        try {
            JSONObject output = new JSONObject(json);
            // Only the number of keys in "episodes" is used; their values are not read. For
            // example, three keys produce rows numbered 1 to 3.
            JSONObject vlist = output.getJSONObject("episodes");
            if (vlist == null) {
                Toast.makeText(this, R.string.nofound_string, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                int count = vlist.length();
                for (int i = 0; i < count; i++) {
                    episodeLabels.add(String.format(getString(R.string.game_episode_variant), i + 1));
                }
                // The spinner is closed only on success. The catch path finishes the activity
                // instead.
                progressDialog.dismiss();

                setTitle(getString(R.string.sezon));
                ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, episodeLabels);
                listView.setAdapter(adapter);
                // Marks the shown list as groups, so the next tap goes to loadPlaylist.
                listReady = true;
            }
        } catch (Exception ex) {
            // Any parse error is logged, reported with a toast and ends the activity.
            Log.e("kinokiwi_seria_episodes", "err_while_parse_json: " + ex.getMessage());
            Toast.makeText(this, R.string.data_fetch_err, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    final void showQualityDialog(String srcStr) {
        ArrayList<String> titles = new ArrayList<>(), sources = new ArrayList<>();
        // Each source tag yields the text between "RUS|" and the next "|", with "&amp;" decoded. A
        // title is added only for the _hd_, _high_ and _medium_ markers.
        while (srcStr.contains("<jwplayer:source file=\"")) {
            // Each source is parsed like those in parseItems: the text after "lang=\"" (6
            // characters), then after "RUS|" (4 characters), up to the next "|".
            try {
                String source = srcStr.substring(srcStr.indexOf("<jwplayer:source file=\""));
                source = source.substring(source.indexOf("lang=\"") + 6);
                source = source.substring(source.indexOf("RUS|") + 4);
                int pipeIndex = source.indexOf("|");
                // The remainder starts at the pipe, so the next pass searches beyond the source
                // just read.
                String remainingStr = source.substring(pipeIndex);
                source = source.substring(0, pipeIndex);
                source = source.replace("&amp;", "&");
                sources.add(source);
                if (source.contains("_hd_")) {
                    titles.add("Высокий (HD)");
                } else if (source.contains("_high_")) {
                    titles.add("Высокий");
                } else if (source.contains("_medium_")) {
                    titles.add("Средний");
                }
                srcStr = remainingStr;
            } catch (Exception ex) {

            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(Kinokiwi.this);
        builder.title(R.string.quality_string);
        builder.items(titles);
        // The tapped index selects from `sources` in the order the tags were read. The player gets
        // one URL with "stream" false.
        builder.itemsCallback((dialog, itemView, i, text) -> {
            Intent intent = new Intent(getApplicationContext(), VideoView.class);
            intent.putExtra("n", displayTitle);
            intent.putExtra("s", "Проп. ссылка");
            intent.putExtra("u1", sources.get(i));
            intent.putExtra("stream", false);
            startActivityForResult(intent, 55);
        });
        builder.onNegative((dialog, which) -> dialog.cancel());
        builder.cancelable(true);
        builder.show();
    }

    /**
     * Builds one entry per "<item>" block. Each entry is a JSON object of quality URLs plus a
     * label that is marked when watched history has that group and index.
     */
    final void parseItems(String playlistStr) {
        sourceJsons = new ArrayList<>();
        itemLabels = new ArrayList<>();
        int idx = 0;
        // The loop ends once no "<item>" remains in the text still being consumed.
        while (playlistStr.contains("<item>")) {
            JSONObject source = new JSONObject();
            try {
                int itemTagIdx = playlistStr.indexOf("<item>");
                String itemStart = playlistStr.substring(itemTagIdx);
                int itemEndIdx = itemStart.indexOf("</item>");
                // Continue after the end of the current item
                playlistStr = itemStart.substring(itemEndIdx);

                // Only the text of this item, before its closing tag, is searched for sources.
                String item = itemStart.substring(0, itemEndIdx);
                while (item.contains("<jwplayer:source file=\"")) {
                    try {
                        String srcStr = item.substring(item.indexOf("<jwplayer:source file=\""));
                        srcStr = srcStr.substring(srcStr.indexOf("lang=\"") + 6);
                        srcStr = srcStr.substring(srcStr.indexOf("RUS|") + 4);
                        int pipeIndex = srcStr.indexOf("|");
                        String remainingStr = srcStr.substring(pipeIndex);
                        srcStr = srcStr.substring(0, pipeIndex);

                        srcStr = srcStr.replace("&amp;", "&");
                        item = remainingStr;
                        // A later source with the same marker overwrites the earlier one. A source
                        // matching none of the three markers is dropped.
                        if (srcStr.contains("_hd_")) {
                            source.put("hd", srcStr);
                        } else if (srcStr.contains("_high_")) {
                            source.put("high", srcStr);
                        } else if (srcStr.contains("_medium_")) {
                            source.put("medium", srcStr);
                        }
                    } catch (Exception ex) { }
                }
                // Added even when no quality matched, giving "{}". The click handler then sees a
                // length of 2 and takes the non-stream path.
                sourceJsons.add(source.toString());
                String episodeLabel = "";
                // The history key uses the zero-based index. The label below shows that index plus
                // one.
                if (PlaybackPositions.SeasonHistory.hasSeason("kw_" + movieId, Integer.toString(groupId), Integer.toString(idx))) {
                    episodeLabel = getResources().getString(R.string.watched_string);
                }
                itemLabels.add(String.format(getString(R.string.kinokiwi_variant), episodeLabel, idx + 1));
                idx += 1;
            } catch (Exception ex) { }
        }
        // Show result
        setTitle(getString(R.string.seria));
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, itemLabels);
        listView.setAdapter(adapter);
        // Switches taps to play mode and lets back return to the episode list.
        listReady = false;
        episodeListShown = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is recorded under `trackingKey` before the ad step.
        VideoLauncher.handleResult(requestCode, resultCode, data, trackingKey);
        // On the item list, ads follow the three-step counter. Elsewhere the ad helper is called
        // every time, with true.
        if (episodeListShown) {
            if (backPressCount == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                backPressCount++;
            } else if (backPressCount == 2) {
                backPressCount = 0;
            } else {
                backPressCount++;
            }
        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from items redraws the cached episode labels and restores group mode without
        // refetching.
        if (episodeListShown) {
            setTitle(getString(R.string.sezon));
            ArrayAdapter adapter = new ArrayAdapter<>(Kinokiwi.this, android.R.layout.simple_list_item_1, episodeLabels);
            listView.setAdapter(adapter);
            listReady = true;
            episodeListShown = false;
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (episodeListShown) {
            setTitle(getString(R.string.sezon));
            ArrayAdapter adapter = new ArrayAdapter<>(Kinokiwi.this, android.R.layout.simple_list_item_1, episodeLabels);
            listView.setAdapter(adapter);
            listReady = true;
            episodeListShown = false;
        } else {
            super.onBackPressed();

        }

        // After the same handling as back, the superclass result is returned.
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onStart() {
        // The banner is requested before the superclass start runs, on every start.
        AdManager.loadBannerAd(this);
        super.onStart();
    }
}
