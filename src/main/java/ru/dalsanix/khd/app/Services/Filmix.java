/*
 * Looks up a title on the site's mobile pages and plays it, one asynchronous step at a time.
 * onCreate searches for "title year", and parseSearchResult takes the first hit's id and page
 * link. loadMoviePage fetches that page, then requestPlayerData posts for player data, and
 * parseVoices splits the reply into voices. A chosen voice link goes either to chooseQuality,
 * which launches VideoLauncher, or through loadEpisodes to showEpisodes, which fills the list with
 * seasons or episodes. OkHttp callbacks show results through runOnUiThread; a failed request shows
 * a toast and closes the screen. The list mode is kept in shared boolean fields, and the season
 * and player key in two static fields.
 */
package ru.dalsanix.khd.app.Services;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.FilmixVoicePrefs;
import app.settings.FilmixVoicesPrefs;
import app.settings.PlaybackPositions;
import app.settings.ProxySettings;
import app.settings.QualityPrefs;

import app.domain.LinkDecoder;
import codec.NameDecoder;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Holds the state of one lookup. loadMoviePage calls requestPlayerData directly from the OkHttp
 * worker thread; the other callbacks switch to the UI thread before touching views or fields.
 */
public class Filmix extends AppCompatActivity {
    /**
     * Position of the voice picked in the remember-prompt dialog; it is the index stored per movie
     * in FilmixVoicePrefs.
     */
    public Integer voiceIndex;
    public String title;
    public String year;
    public String movieId;
    public String searchQuery;
    public ListView listView;
    /**
     * Zero-based row of the tapped season, as a string, used both as a JSON key and inside
     * playerKey. It is static, so every instance shares it, and onCreate resets it to "".
     */
    public static String season;
    public RelativeLayout loadingLayout;
    /**
     * One client serves the search, page, player-data and episode-list requests.
     */
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Parallel to qualityLabels: index i of one matches index i of the other, in ascending
     * resolution.
     */
    public ArrayList<String> videoUrls;
    public ArrayList<String> qualityLabels;
    /**
     * voiceNames and voiceUrls are parallel lists filled by parseVoices; a dialog row position
     * indexes straight into voiceUrls.
     */
    public ArrayList<String> voiceNames;
    public ArrayList<String> voiceUrls;
    /**
     * Kept after the first parse so back and up navigation can show the season list again without
     * another request.
     */
    public ArrayList<String> seasonNames;
    /**
     * Parallel lists. A tapped row's position picks the link from episodeUrls and also becomes the
     * episode number in playerKey.
     */
    public ArrayList<String> episodeTitles;
    public ArrayList<String> episodeUrls;
    /**
     * The decoded episode data. Season taps read episodes from it again instead of reloading.
     */
    public JSONObject dataJson;
    /**
     * Set whenever showEpisodes runs or a season is opened, and cleared by back or up. While it is
     * true, cancelling the quality dialog does not close the screen.
     */
    public boolean choosingSeason = false;
    public boolean hasSeasons = false;
    /**
     * True while the season list is on screen, so the click listener treats each row as a season.
     */
    public boolean episodeListShown = false;
    /**
     * True while the episode list is on screen, so the click listener treats each row as an
     * episode to play.
     */
    public boolean episodeMode = false;
    /**
     * Chooses the path in parseVoices. When true, a voice link is loaded as an episode listing;
     * when false, it is treated as a playable link with quality options.
     */
    public boolean rememberVoice = false;
    /**
     * Shows or hides the first options-menu item, which clears the voice saved for this movie.
     */
    public boolean hasSavedVoice = false;
    public boolean pendingFlag = false;
    /**
     * Key passed to VideoLauncher: "f_<id>" for a film, or "f_<id>s<season>e<row>" for an episode.
     * It is static and reset in onCreate.
     */
    public static String playerKey;

    /**
     * Static accessors that give the anonymous listeners below access to instance and static
     * state. Each setter returns the value it just stored.
     */
    public static String setSeason(String season) {
        return Filmix.season=season;
    }

    public static ArrayList getEpisodeUrls(Filmix filmix) {
        return filmix.episodeUrls;
    }

    public static ArrayList getVideoUrls(Filmix filmix) {
        return filmix.videoUrls;
    }

    public static ArrayList setEpisodeTitles(Filmix filmix, ArrayList arrayList) {
        return filmix.episodeTitles=arrayList;
    }

    public static String setPlayerKey(String playerKey) {
        return Filmix.playerKey=playerKey;
    }

    public static boolean isEpisodeListShown(Filmix filmix) {
        return filmix.episodeListShown;
    }

    public static boolean isChoosingSeason(Filmix filmix) {
        return filmix.choosingSeason;
    }

    public static ArrayList setEpisodeUrls(Filmix filmix, ArrayList arrayList) {
        return filmix.episodeUrls=arrayList;
    }

    public static String getMovieId(Filmix filmix) {
        return filmix.movieId;
    }

    public static String getSeason() {
        return Filmix.season;
    }

    public static String getPlayerKey() {
        return Filmix.playerKey;
    }

    public static boolean setChoosingSeason(Filmix filmix, boolean z) {
        return filmix.choosingSeason=z;
    }

    public static boolean isEpisodeMode(Filmix filmix) {
        return filmix.episodeMode;
    }

    public static Integer setVoiceIndex(Filmix filmix, Integer num) {
        return filmix.voiceIndex=num;
    }

    public static ArrayList getVoiceUrls(Filmix filmix) {
        return filmix.voiceUrls;
    }

    public static Integer getVoiceIndex(Filmix filmix) {
        return filmix.voiceIndex;
    }

    public void chooseQuality(String playerLink) {
        qualityLabels = new ArrayList<>();
        videoUrls = new ArrayList<>();
        // The link must contain "[" and a later "]", or substring throws. The quality text keeps
        // the leading "[", which does no harm to the contains checks.
        String playerLinkBase = playerLink.substring(0, playerLink.lastIndexOf("["));
        String qualitiesPart = playerLink.substring(playerLink.lastIndexOf("[") );
        final String qualities = qualitiesPart.substring(0, qualitiesPart.indexOf("]"));
        // Plain substring checks, tested in ascending order, so index 0 is the lowest quality
        // present and the last index is the highest. At least one must match for the direct-play
        // cases below.
        if (qualities.contains("360")) {
            qualityLabels.add("360p (Средний)");
            videoUrls.add(playerLinkBase + "360.mp4");
        }
        if (qualities.contains("480")) {
            qualityLabels.add("480p (Средний)");
            videoUrls.add(playerLinkBase + "480.mp4");
        }
        if (qualities.contains("720")) {
            qualityLabels.add("720p (Высокий)");
            videoUrls.add(playerLinkBase + "720.mp4");

        }
        if (qualities.contains("1080")) {
            qualityLabels.add("1080p (Высокий)");
            videoUrls.add(playerLinkBase + "1080.mp4");

        }
        if (qualities.contains("1440")) {
            qualityLabels.add("1440p (Высокий)");
            videoUrls.add(playerLinkBase + "1440.mp4");

        }
        if (qualities.contains("2160")) {
            qualityLabels.add("2160p (Высокий)");
            videoUrls.add(playerLinkBase + "2160.mp4");
        }
        // "1" plays the lowest quality found, "2" the highest, and "0" opens a picker. Any other
        // value launches nothing.
        String qualityPrefs = QualityPrefs.getQuality(this);
        switch (qualityPrefs) {
            case "1":
                String videoUrl = videoUrls.get(0);
                // The name shown by the player is the last path segment, for example "f_720.mp4".
                String videoName = videoUrl.substring(videoUrl.lastIndexOf("/")).substring(1);
                VideoLauncher.launch(this, videoUrl, videoName, null, Filmix.playerKey, null, null, null);
                return;
            case "2":
                videoUrl = videoUrls.get(videoUrls.size() - 1);
                videoName = videoUrl.substring(videoUrl.lastIndexOf("/")).substring(1);
                VideoLauncher.launch(this, videoUrl, videoName, null, Filmix.playerKey, null, null, null);
                return;
            // The picker reads videoUrls through the static accessor, so a row's position maps
            // straight to its URL.
            case "0":
                new MaterialDialog.Builder(this)
                        .title(R.string.mw_choose_quality)
                        .negativeText(R.string.mw_cancel)
                        .items(qualityLabels)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                final String videoUrl = (String) Filmix.getVideoUrls(Filmix.this).get(position);
                                final String videoName = videoUrl.substring(videoUrl.lastIndexOf("/")).substring(1);
                                VideoLauncher.launch(Filmix.this, videoUrl, videoName, null, Filmix.getPlayerKey(), null, null, null);
                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Closes the screen on cancel only when no episode list is behind
                                // the dialog. When opened from an episode tap, cancel leaves the
                                // episode list in place.
                                if (!Filmix.isChoosingSeason(Filmix.this)) {
                                    Filmix.super.onBackPressed();
                                }
                            }
                        })
                        .cancelable(false)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (!Filmix.isChoosingSeason(Filmix.this)) {
                                    Filmix.super.onBackPressed();
                                }
                            }
                        })
                        .cancelable(false)
                        .show();
                break;
        }
    }


    /**
     * Turns the decoded JSON into the list contents. If "seasons" holds entries with a "title", it
     * shows their titles. Otherwise it lists episodes for the current static season. A parse
     * failure gives an empty episode list.
     */
    public void showEpisodes(String data) {
        loadingLayout.setVisibility(View.GONE);
        seasonNames = new ArrayList<>();
        // Set before parsing so that back or up can return to the season list from an episode list
        // opened later.
        choosingSeason = true;
        try {
            // A malformed body, or a missing "seasons" object, throws here and lands in the outer
            // catch, which shows an empty episode list.
            dataJson = new JSONObject(data);
            JSONObject seasonsData = dataJson.getJSONObject("seasons");
            // Seasons are listed in the order org.json returns the keys. Entries that are not
            // objects or have no "title" are skipped.
            Iterator<String> seasonKeys = seasonsData.keys();
            while (seasonKeys.hasNext()) {
                try {
                    JSONObject dataForSeason = seasonsData.getJSONObject(seasonKeys.next());
                    seasonNames.add(dataForSeason.getString("title"));
                    hasSeasons = true;
                } catch (Exception ignored) {
                }
            }
            // At least one titled season was found, so the rows stand for seasons and the click
            // listener fills episodes on demand.
            if (hasSeasons == true) {
                setTitle(R.string.mw_choos_season);
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonNames);
                listView.setAdapter(adapter);
                episodeListShown = true;
            } else {
                setTitle(R.string.mw_choose_episode);
                episodeMode = true;
                episodeListShown = false;
                hasSeasons = false;
                episodeTitles = new ArrayList<>();
                episodeUrls = new ArrayList<>();
                JSONObject seasonData;
                // Episodes come from a top-level "episodes" object if there is one, otherwise from
                // the current season's entry. Either way they are then keyed by the static season
                // string.
                if (dataJson.has("episodes")) {
                    seasonData = dataJson.getJSONObject("episodes");
                } else {
                    seasonData = seasonsData.getJSONObject(season).getJSONObject("episodes");
                }
                JSONObject episodeNumbers = seasonData.getJSONObject(season);
                Iterator<String> episodeKeys = episodeNumbers.keys();
                while (episodeKeys.hasNext()) {
                    try {
                        JSONObject episode = episodeNumbers.getJSONObject(episodeKeys.next());
                        // A name and link are added together, so the two lists stay index-aligned
                        // even when an entry is skipped.
                        episodeTitles.add(episode.getString("name"));
                        episodeUrls.add(episode.getString("link"));
                    } catch (Exception ignored) {
                    }
                }
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, episodeTitles);
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Any parse failure leaves the screen in episode mode with an empty list.
            setTitle(R.string.mw_choose_episode);
            episodeMode = true;
            episodeListShown = false;
            hasSeasons = false;
            episodeTitles = new ArrayList<>();
            episodeUrls = new ArrayList<>();
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, episodeTitles);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Fetches a voice's episode listing, decodes the body with LinkDecoder, and passes the result
     * to showEpisodes on the UI thread. A network failure or a non-success status shows a toast
     * and closes the screen.
     */
    public void loadEpisodes(final String link) {
        Request request = new Request.Builder()
                .url(link)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        Filmix.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Decoding or parse errors are swallowed here, so the screen stays
                                // as it was and the loading view stays visible.
                                showEpisodes(LinkDecoder.decodeLink(response.body().string()));
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            Filmix.super.onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * First network step. It shows a banner ad and requests the search page for searchQuery. On
     * success, parseSearchResult runs on the UI thread.
     */
    public void searchMovie() {
        AdManager.loadBannerAd(this);
        String url;
        // searchQuery is the title and year joined by a space, appended to the path as they are.
        url = "http://m.filmix.cc/search/" + searchQuery;
        Request request = new Request.Builder()
                .url(url)
                .header("Host", "m.filmix.cc")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        Filmix.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reading the body or parsing can throw. Errors are dropped,
                                // leaving the loading view visible.
                                parseSearchResult(response.body().string());
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            Filmix.super.onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the "html5" object from the player_data reply into parallel name and URL lists. Names
     * pass through NameDecoder and links through LinkDecoder.
     */
    public void parseVoices(String data) {
        // Both lists are recreated on each call, so positions from an earlier reply cannot leak
        // into this one.
        voiceUrls = new ArrayList<>();
        voiceNames = new ArrayList<>();
        String varName = "\"html5\":{";
        if (data.contains(varName)) {
            // Skipping one extra character past the opening brace drops the quote before the first
            // name, so the text starts with a bare name.
            data = data.substring(data.indexOf(varName)).substring(varName.length() + 1);
            // Cuts at the object's closing brace and appends the ,\" separator. That way the last
            // entry ends like every other one, and the loop stops once the text is used up.
            data = data.substring(0, data.indexOf("}")) + ",\"";
            // entries look like name":"encoded link","next name":"...
            while (data.contains(",\"")) {
                // Trace: A\":\"x\",\"B\":\"y\",\" gives name A and link x, leaving B\":\"y\",\".
                // The next pass gives B and y and leaves an empty string, which ends the loop.
                int nameEnd = data.indexOf("\"");
                String link = data.substring(nameEnd).substring(3);
                voiceNames.add(NameDecoder.decode(data.substring(0, nameEnd)));
                int linkEnd = link.indexOf("\"");
                String rest = link.substring(linkEnd);
                voiceUrls.add(LinkDecoder.decodeLink(link.substring(0, linkEnd)));
                // Skips the three separator characters between a link and the next name.
                data = rest.substring(3);
            }
            final String voiceUrl;
            // When a voice is saved for this movie, it is used with no dialog, and the menu item
            // that clears it becomes visible.
            if (FilmixVoicesPrefs.getFilmixVoice(this, movieId)) {
                hasSavedVoice = true;
                invalidateOptionsMenu();
                // The saved index is used as given; it must be within the voices of this reply.
                voiceUrl = voiceUrls.get(FilmixVoicePrefs.getFilmixVoice(this, movieId));
                if (rememberVoice) {
                    loadEpisodes(voiceUrl);
                } else {
                    chooseQuality(voiceUrl);
                }
            } else {
                hasSavedVoice = false;
                // Only asks when there is a real choice. A single voice goes straight on below.
                if (voiceNames.size() > 1) {
                    if (rememberVoice) {
                        // The episode-path dialog has a checkbox. When checked, the chosen row is
                        // saved as this movie's default voice.
                        new MaterialDialog.Builder(this)
                                .title(R.string.mw_choose_voice)
                                .negativeText(R.string.mw_cancel)
                                .items(voiceNames)
                                .checkBoxPromptRes(R.string.filmix_rememb_choosed, false, null)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        Filmix.setVoiceIndex(Filmix.this, position);
                                        if (dialog.isPromptCheckBoxChecked()) {
                                            // Stored by movie id, so later visits to the same
                                            // movie take the saved-voice branch above.
                                            FilmixVoicePrefs.setFilmixVoice(Filmix.this, Filmix.getVoiceIndex(Filmix.this), Filmix.getMovieId(Filmix.this));
                                        }
                                        final String voiceUrl = (String) Filmix.getVoiceUrls(Filmix.this).get(position);
                                        loadEpisodes(voiceUrl);
                                    }
                                })
                                .cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        Filmix.super.onBackPressed();
                                    }
                                })
                                .cancelable(false)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        Filmix.super.onBackPressed();
                                    }
                                })
                                .cancelable(false)
                                .show();
                    } else {
                        new MaterialDialog.Builder(this)
                                .title(R.string.mw_choose_voice)
                                .negativeText(R.string.mw_cancel)
                                .items(voiceNames)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                        String voiceUrl = (String) Filmix.getVoiceUrls(Filmix.this).get(position);
                                        chooseQuality(voiceUrl);
                                    }
                                })
                                .cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        Filmix.super.onBackPressed();
                                    }
                                })
                                .cancelable(false)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        Filmix.super.onBackPressed();
                                    }
                                })
                                .cancelable(false)
                                .show();
                    }
                } else {
                    // Exactly one voice. If the html5 object held no entries, this get throws and
                    // the exception is dropped by the caller's catch.
                    voiceUrl = voiceUrls.get(0);
                    if (rememberVoice) {
                        loadEpisodes(voiceUrl);
                    } else {
                        chooseQuality(voiceUrl);
                    }
                }
            }
        } else {
            // parseVoices already runs on the UI thread, so the toast and close happen at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                    Filmix.super.onBackPressed();
                }
            });
        }
    }

    /**
     * Posts the movie id to the player-data endpoint and gives the reply to parseVoices on the UI
     * thread. It also sets movieId and the film-level playerKey used by chooseQuality. metaKey is
     * accepted but not sent.
     */
    public void requestPlayerData(String id, String metaKey, String cookie, String referrer) {
        movieId = id;
        // The film key, "f_" plus the id. An episode tap later extends it with season and row.
        Filmix.playerKey = "f_" + movieId;
        RequestBody formBody2 = new FormBody.Builder()
                .add("post_id", id)
                .add("showfull", "true")
                .build();
        // The cookie and referrer come from the movie-page fetch. The other headers match those of
        // a form-encoded XMLHttpRequest from the site's own origin.
        Request request2 = new Request.Builder()
                .url("http://m.filmix.cc/api/movies/player_data")
                .header("Referer", referrer)
                .header("Cookie", cookie)
                .header("User-Agent", ProxySettings.getUserAgent(this))
                .header("Accept", "application/json, text/javascript, */*; q=0.01")
                .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2")
                .header("X-Requested-With", "XMLHttpRequest")
                .header("Host", "m.filmix.cc")
                .header("Origin", "https://m.filmix.cc")
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .header("X-Compress", "null")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(formBody2)
                .build();
        httpClient.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        Filmix.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Parse or decode errors in parseVoices are dropped, leaving the
                                // loading view on screen.
                                parseVoices(response.body().string());
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            Filmix.super.onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes the first search hit only. It reads the id after the first `id="movie-` marker and the
     * first href after that id, then loads that page.
     */
    public void parseSearchResult(String data) {
        try {
            // No hit at all shows a toast and closes the screen.
            if (!data.contains("id=\"movie-")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        Filmix.super.onBackPressed();
                    }
                });
                return;
            }
            data = data.substring(data.indexOf("id=\"movie-") + 10);
            String rest = data.substring(data.indexOf("\""));
            String id = data.substring(0, data.indexOf("\""));
            final String itemLink = rest.substring(rest.indexOf("href=\"") + 6);
            loadMoviePage(itemLink.substring(0, itemLink.indexOf("\"")), id);
        } catch (Exception e) {
            // Other parse errors are only logged, and the screen keeps showing the loading view.
            Log.e("ex", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // From an episode list reached through seasons, back shows the season list again and
        // clears choosingSeason, so the next back press leaves the screen.
        if (choosingSeason && hasSeasons) {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonNames);
            listView.setAdapter(adapter);
            episodeListShown = true;
            episodeMode = false;
            choosingSeason = false;
            hasSeasons = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates any views. A theme name with
        // neither word keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filmix);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The statics outlive the activity, so they are cleared here to stop a season or key from
        // an earlier title leaking in.
        Filmix.playerKey = "";
        Filmix.season = "";
        loadingLayout = findViewById(R.id.filmix_loading);
        listView = findViewById(R.id.filmix_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the season list is showing, a tap records the season (its list position)
                // and lists that season's episodes; back then returns to the season list. In the
                // episode list, a tap plays the episode and saves its position in the season
                // history.
                if (!Filmix.isEpisodeListShown(Filmix.this)) {
                    // Rows in neither mode are ignored.
                    if (Filmix.isEpisodeMode(Filmix.this)) {
                        String episodeLink = (String) Filmix.getEpisodeUrls(Filmix.this).get(position);
                        // Example: movie 123, season "1" and the fifth row give "f_123s1e4". The
                        // quality dialog and the launch read this key.
                        Filmix.setPlayerKey("f_" + Filmix.getMovieId(Filmix.this) + "s" + Filmix.getSeason() + "e" + position);
                        chooseQuality(episodeLink);
                        Filmix.setChoosingSeason(Filmix.this, true);
                        PlaybackPositions.SeasonHistory.saveSeason("f_" + Filmix.getMovieId(Filmix.this), Filmix.getSeason(), Integer.toString(position));
                    }
                    return;
                }
                // The row position becomes the season key. Seasons are found only when the JSON
                // keys match zero-based row numbers.
                Filmix.setSeason(Integer.toString(position));
                Filmix.setEpisodeTitles(Filmix.this, new ArrayList<String>());
                Filmix.setEpisodeUrls(Filmix.this, new ArrayList<String>());
                try {
                    // The same lookup as in showEpisodes, rerun for the new season against the
                    // stored dataJson. Failures leave empty lists.
                    JSONObject seasonData = dataJson.has("episodes") ? dataJson.getJSONObject("episodes") : dataJson.getJSONObject("seasons").getJSONObject(season).getJSONObject("episodes");
                    JSONObject episodeNumbers = seasonData.getJSONObject(season);
                    Iterator<String> episodeKeys = episodeNumbers.keys();
                    while (episodeKeys.hasNext()) {
                        try {
                            JSONObject episode = episodeNumbers.getJSONObject(episodeKeys.next());
                            episodeTitles.add(episode.getString("name"));
                            episodeUrls.add(episode.getString("link"));
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
                setTitle(R.string.mw_choose_episode);
                listView.setAdapter(new ArrayAdapter<>(Filmix.this, android.R.layout.simple_list_item_1, episodeTitles));
                episodeMode = true;
                episodeListShown = false;
                choosingSeason = true;
            }
        });
        // The extras "t" and "y" must be present; getExtras returns null without them and this
        // line would throw.
        title = getIntent().getExtras().getString("t");
        year = getIntent().getExtras().getString("y");
        searchQuery = title + " " + year;
        setTitle(title);
        searchMovie();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filmix, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu item 0 is the clear-saved-voice action, shown only while a saved voice is in use.
        if (hasSavedVoice) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clears the saved-voice flag for this movie, so the next lookup asks again. This does not
        // change the current playback path.
        if (item.getItemId() == R.id.action_filmix_default_translations) {
            hasSavedVoice = false;
            FilmixVoicesPrefs.setFilmixVoice(this, Boolean.valueOf(false), movieId);
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The same season-list return as onBackPressed, for the toolbar's up arrow. Returning true
        // marks the event as handled either way.
        if (choosingSeason && hasSeasons) {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonNames);
            listView.setAdapter(adapter);
            episodeListShown = true;
            episodeMode = false;
            choosingSeason = false;
            hasSeasons = true;
        } else {
            super.onBackPressed();
        }
        return true;
    }

    /**
     * Fetches the movie page and pulls out the second value of its meta_key array. It then calls
     * requestPlayerData directly from the OkHttp worker thread, which only builds and enqueues
     * another call.
     */
    public void loadMoviePage(final String videoUrl, final String id) {
        Request request = new Request.Builder()
                .url(videoUrl)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        Filmix.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        // 13 is the length of "meta_key = ['" and 4 is the length of "', '". So
                        // "meta_key = ['a', 'b']" gives code "b". A page without the marker
                        // throws, and the exception is dropped.
                        String htmlCode = data.substring(data.indexOf("meta_key = ['")).substring(13);
                        String code = htmlCode.substring(htmlCode.indexOf("', '")).substring(4);
                        code = code.substring(0, code.indexOf("'"));
                        Headers headerList = response.headers();
                        // Every response header value is appended in order with no separator. For
                        // example, "text/html" then "k=v" gives "text/htmlk=v", which is sent as
                        // the Cookie header.
                        String cookie = "";
                        for (int index = 0; index < headerList.size(); index++) {
                            cookie = cookie + headerList.value(index);
                        }
                        // videoUrl here is the page link, and it becomes the Referer of the
                        // player-data request.
                        requestPlayerData(id, code, cookie, videoUrl);
                    } catch (Exception ignored) {
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            Filmix.super.onBackPressed();
                        }
                    });
                }
            }
        });
    }
}
