/*
 * Loads a video page from the URL in the intent, asks the site's player API for its translations,
 * and then plays either a single file or a season and episode list built from a decoded playlist.
 * The usual path is fetchPageMeta, requestPlayerData, parseVoices, then loadPlaylist and
 * showEpisodes, then a list tap into selectQualityAndPlay. A single-file translation goes from
 * parseVoices straight to selectQualityAndPlay with position -1. The flags isSeason, episode_show,
 * season_show and isEpis decide what a list tap and back do. The fields episodeUrl, urls, vTitle
 * and intentUri carry the current lists into playback. Network callbacks run on OkHttp threads and
 * move UI work onto the main thread with runOnUiThread.
 */
package com.pellato.filmix.Services;

import app.domain.DomainUpdater;
import app.domain.LinkDecoder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import androidx.appcompat.widget.AppCompatTextView;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Widgets.IMAActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.FilmixVoicePrefs;
import app.settings.FilmixVoicesPrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.XfxTokenPrefs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Filmix extends AppCompatActivity {

    /**
     * Static, so the values outlive this activity instance. onCreate resets both to "". playerId
     * is "f_<postId>" and gains "s<season>e<episode>" once an episode is tapped; episodeIndex is
     * the tapped season's list position as a string.
     */
    public static String episodeIndex, playerId;
    /**
     * A single client serves the page, player-data and playlist requests of this activity.
     */
    public final OkHttpClient client = new OkHttpClient();
    /**
     * names/urls are parallel quality labels and full file URLs built in ascending quality order.
     * episodeUrl/episodeName are parallel for the list now shown. voice_names holds the decoded
     * link and voice_iso the key of each translation at the same index. season holds the season
     * titles.
     */
    public ArrayList<String> names, urls, episodeUrl, episodeName, voice_names, voice_iso, season;
    /**
     * Kept after parsing so a season tap can read that season's "folder" array by its list
     * position.
     */
    public JSONArray seasonsData;
    /**
     * The one list view shows seasons or episodes; its adapter is swapped rather than a new screen
     * opened.
     */
    public ListView listView;
    /**
     * Set whenever an episode list is shown. It keeps dialog cancels from closing the activity,
     * and it picks the ad-counting branch in onActivityResult.
     */
    public boolean isEpis = false;
    /**
     * True while the season list is shown, so a tap opens that season instead of playing.
     */
    public boolean isSeason = false;
    /**
     * True only when the shown episodes came from a season tap; back then returns to the season
     * list instead of closing.
     */
    public boolean season_show = false;
    /**
     * True while episodes are shown; only then does a tap start playback.
     */
    public boolean episode_show = false;
    /**
     * Uris from the tapped episode to the end of the list, handed to the player as its playlist;
     * null until an episode list is played.
     */
    public Uri[] intentUri;
    public Context context;
    /**
     * Player titles parallel to intentUri, for example "Name (2x5)"; null until set, in which case
     * the plain title is used.
     */
    public String[] vTitle;
    /**
     * vara is the title from the "t" extra. postId is the numeric part of the page URL's last path
     * segment.
     */
    public String vara, postId;
    /**
     * True when translation links point to playlists that need loadPlaylist; false when they are
     * direct files with quality brackets.
     */
    public boolean multivoices = false;
    /**
     * Drives the visibility of the first menu item, which clears the remembered translation for
     * this post.
     */
    public boolean filmixRemOption = false;
    public Integer voiceIndex;
    /**
     * Loading overlay, hidden once showEpisodes runs.
     */
    public RelativeLayout fl;
    public boolean isDefVoiceShowed = false;
    /**
     * Counts finished plays in episode mode so that an interstitial is requested only on some of
     * them.
     */
    public int countAds = 0;

    public static String getPlayerId() {
        return playerId;
    }

    /**
     * Returns the assigned value, as do the other setters in this class.
     */
    public static String setPlayerId(String id) {
        return playerId = id;
    }

    public static String getEpisodeIndex() {
        return episodeIndex;
    }

    public static String setEpisodeIndex(String index) {
        return episodeIndex = index;
    }

    /**
     * Reads the page URL and title from the intent, derives the post id, and starts the request
     * chain. Everything after that is driven by callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Set Theme
        if (AppThemePrefs.getTheme(this).contains("White")) {
            // setTheme must run before super.onCreate and setContentView so the views inflate with
            // it. A theme name with neither word leaves the manifest theme in place.
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filmix);
        // Enables the up arrow, which onSupportNavigateUp handles like back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intentUri = null;
        vTitle = null;
        context = this;
        // The static ids are cleared because a previous instance may have left the last episode's
        // ids in them.
        playerId = "";
        episodeIndex = "";
        countAds = 0;

        //Init preloader
        fl = (RelativeLayout) findViewById(R.id.filmix_loading);

        //Init Movie List
        listView = (ListView) findViewById(R.id.filmix_list_view);
        // One listener serves both list modes; the flags set by showEpisodes, showEpisodeList and
        // the back handlers choose the branch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap while neither isSeason nor episode_show is set does nothing.
                if (!isSeason) {
                    if (episode_show) {

                        //Save select episode into player ID
                        isEpis = true;
                        // Example: postId "12345", season position "1" and tapped row 3 give
                        // "f_12345s1e3". A flat playlist leaves episodeIndex "", which gives
                        // "f_12345se3".
                        setPlayerId("f_" + getPostId() + "s" + getEpisodeIndex() + "e" + position);
                        // Records the season and episode last opened for this post in
                        // PlaybackPositions.
                        PlaybackPositions.SeasonHistory.saveSeason("f_" + getPostId(), getEpisodeIndex(), Integer.toString(position));

                        // The tapped position is passed on so that playback runs from this episode
                        // to the end of the list.
                        selectQualityAndPlay(episodeUrl.get(position), position);
                        AppCompatTextView mTextView = (AppCompatTextView) view;
                        // The eye prefix marks a row as opened. The startsWith check keeps
                        // repeated taps from stacking prefixes.
                        if(!mTextView.getText().toString().startsWith(getString(R.string.eye))){
                            mTextView.setText(String.format("%s %s", getString(R.string.eye), mTextView.getText()));
                        }
                    }
                } else {
                    // Tapping a season records its index and lists that season's episodes; back
                    // then returns to the season list.
                    setEpisodeIndex(Integer.toString(position));
                    // Fresh lists replace the previously opened season's episodes, so indexes
                    // match the new adapter.
                    episodeName = new ArrayList<String>();
                    episodeUrl = new ArrayList<String>();
                    try {
                        // A season entry without a "folder" array, or a bad entry, throws and ends
                        // in a toast and finish.
                        JSONArray folder = seasonsData.getJSONObject(position).getJSONArray("folder");
                        for (int i = 0; i < folder.length(); i++) {
                            episodeUrl.add(folder.getJSONObject(i).getString("file"));
                            episodeName.add(folder.getJSONObject(i).getString("id") + " " + folder.getJSONObject(i).getString("title"));
                        }
                        setTitle(R.string.mw_choose_episode);
                        showEpisodeList(episodeName);
                        // This must follow showEpisodeList, which clears season_show; otherwise
                        // back would close the activity instead of returning to the seasons.
                        season_show = true;
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });

        //Init title
        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();
        // "t" is the title, shown as the action bar subtitle and used in player titles.
        vara = arguments.getString("t");
        setTitle(getString(R.string.video_from_filmix));
        getSupportActionBar().setSubtitle(vara);

        //Get document
        final String url = getIntent().getExtras().getString("u");

        //Get movie id
        try {
            // Example: ".../12345-some-name.html" gives the segment "12345-some-name.html" and
            // then the id "12345" before the first hyphen. A segment without a hyphen makes
            // indexOf return -1 and substring throw, which leads to the toast.
            String postIdAttach = url.substring(url.lastIndexOf("/") + 1);
            fetchPageMeta(url, postIdAttach.substring(0, postIdAttach.indexOf("-")).trim());
        } catch (Exception e) {
            Toast.makeText(this, R.string.error_data_decrypt, Toast.LENGTH_SHORT).show();
            // super.onBackPressed skips this class's override, so this always closes the activity
            // and never shows the season list.
            super.onBackPressed();
        }

    }

    /**
     * Decides whether the decoded playlist is a season list or a flat episode list by trying the
     * season shape first and falling back when it throws.
     */
    public void showEpisodes(String response) {
        fl.setVisibility(View.GONE);
        season = new ArrayList<String>();
        this.isEpis = true;
        try {
            // The array is stored before the loop so season taps can index into it.
            JSONArray data = new JSONArray(response);
            seasonsData = data;
            for (int i = 0; i < data.length(); i++) {
                //Only seasons carry a nested folder of episodes
                data.getJSONObject(i).getJSONArray("folder");
                season.add(data.getJSONObject(i).getString("title"));
            }

            this.setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, season);
            listView.setAdapter(adapter);
            // Season mode makes the next tap open that season instead of playing.
            isSeason = true;
            episode_show = false;
        } catch (Exception e) {

            //Plain playlist without seasons
            setTitle(R.string.mw_choose_episode);
            season_show = false;
            episode_show = true;
            isSeason = false;
            episodeName = new ArrayList<String>();
            episodeUrl = new ArrayList<String>();

            String playlistScript;

            playlistScript = response;

            try {
                JSONArray jsonArray = new JSONArray(playlistScript);
                for (int i = 0; i < jsonArray.length(); i++) {
                    episodeUrl.add(jsonArray.getJSONObject(i).getString("file"));
                    // Row labels are "<id> <title>", at the same index as their file in
                    // episodeUrl.
                    episodeName.add(jsonArray.getJSONObject(i).getString("id") + " " + jsonArray.getJSONObject(i).getString("title"));

                }

                //Set playlist
                showEpisodeList(episodeName);

            } catch (Exception e1) {
                Toast.makeText(context, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Puts a name list on the view and switches the flags to episode mode. It clears season_show,
     * so a caller coming from a season must set it again afterwards.
     */
    private void showEpisodeList(ArrayList<String> namesList) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, namesList);
        listView.setAdapter(adapter);
        episode_show = true;
        isSeason = false;
        isEpis = true;
        season_show = false;

    }

    /**
     * Fetches the page with the stored cookie and token headers. It extracts a key from the page
     * script and collects the response headers, then chains into requestPlayerData.
     */
    public void fetchPageMeta(String filmUrl, String metaPostId) {
    	Request request = new Request.Builder().url(filmUrl)
    		.header("Accept", "")
			.header("Cookie2", "$Version=1")
			.header("Host", DomainUpdater.getFilmixDomain(this))
			.header("Cookie", Auth.buildCookieHeader(this))
			.header("X-FX-Token", XfxTokenPrefs.getXfxToken(this))
			.header("User-Agent", "")
			.build();
		// Callbacks run off the main thread, so every toast and finish is posted with
		// runOnUiThread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (response.isSuccessful()) {
					try {
						String body = response.body().string();
						// An absent marker makes indexOf return -1, and substring(-1) throws into
						// the catch below, which shows a toast and finishes.
						String tmpMeta = body.substring(body.indexOf("meta_key = ['"));
						// The first skip of 13 is the marker's length, and the skip of 4 passes
						// "', '". Example: "meta_key = ['aa', 'bb']" gives "aa', 'bb']", then "',
						// 'bb']", then "bb']". The next line cuts at the quote, leaving "bb", the
						// second array element.
						String metaKey = tmpMeta.substring(13).substring(tmpMeta.substring(13).indexOf("', '")).substring(4);
						metaKey = metaKey.substring(0, metaKey.indexOf("'"));
						final String metaKeyStr = metaKey;
						Headers headers = response.headers();
						String headersStr = "";
						// The values of every response header are joined with no separator.
						// requestPlayerData sends the result at the front of its Cookie header.
						for (int i = 0; i < headers.size(); i++) {
							headersStr += headers.value(i);
						}
						final String actualHeadersStr = headersStr;

						// This runs on the OkHttp callback thread; it only builds and enqueues the
						// next request and touches no views.
						requestPlayerData(metaPostId, metaKeyStr, actualHeadersStr, filmUrl);
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
		});
    }


    /*
     * Builds the quality list for the file and starts playback
     * */
    public void selectQualityAndPlay(String url, final int position) {

        try {
            names = new ArrayList<String>();
            urls = new ArrayList<String>();
            String baseUrl = url.substring(0, url.lastIndexOf("["));
            String temp = url.substring(url.lastIndexOf("["));
            String temp2 = temp.substring(0, temp.indexOf("]"));

            String var1 = "360.mp4";
            ArrayList<String> varVal = new ArrayList<>();
            // Checks go from lowest to highest, so index 0 of urls is the worst quality and the
            // last index the best; cases "1" and "2" depend on this order.
            if (temp2.contains("360")) {
                names.add("360p (Средний)");
                urls.add(baseUrl + "360.mp4");
                varVal.add("360.mp4");
            }
            if (temp2.contains("480")) {
                names.add("480p (Средний)");
                urls.add(baseUrl + "480.mp4");
                varVal.add("480.mp4");
            }
            if (temp2.contains("720")) {
                names.add("720p (Высокий)");
                urls.add(baseUrl + "720.mp4");
                varVal.add("720.mp4");
            }
            if (temp2.contains("1080")) {
                names.add("1080p (Высокий)");
                urls.add(baseUrl + "1080.mp4");
                varVal.add("1080.mp4");
            }
            if (temp2.contains("1440")) {
                names.add("1440p (Высокий)");
                urls.add(baseUrl + "1440.mp4");
                varVal.add("1440.mp4");
            }
            if (temp2.contains("2160")) {
                names.add("2160p (Высокий)");
                urls.add(baseUrl + "2160.mp4");
                varVal.add("2160.mp4");
            }

            // "0" asks in a dialog, "1" takes the lowest found quality and "2" the highest; any
            // other value falls out of the switch with nothing started. An empty urls list makes
            // get() throw in cases "1" and "2", which leads to the toast and finish.
            switch (QualityPrefs.getQuality(this)) {
                case "0":
                    //СПРАШИВАТЬ
                    new MaterialDialog.Builder(Filmix.this)
                            .title(R.string.mw_choose_quality)
                            .negativeText(R.string.mw_cancel)
                            .items(names)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                                    // The dialog item index i matches urls and varVal, because all
                                    // three lists were filled together.
                                    String video_url = getUrls().get(i);
                                    String video_name = video_url.substring(video_url.lastIndexOf("/")).substring(1);
                                    // Position -1 comes from the single-file path, where no
                                    // episode list exists. intentUri and vTitle then keep their
                                    // current values, which are null on a first play.
                                    if (position >= 0) {

                                        String var = varVal.get(i);

                                        ArrayList<Uri> videoUrl = new ArrayList<Uri>();
                                        ArrayList<String> videoTitle = new ArrayList<String>();
                                        int seasonIndex;
                                        try {
                                            // Season number is the stored position plus one.
                                            // Example: episodeIndex "1" and position 4 give the
                                            // first title "Name (2x5)". A flat list has
                                            // episodeIndex "", so parseInt throws and the season
                                            // shows as 0.
                                            seasonIndex = Integer.parseInt(getEpisodeIndex()) + 1;
                                        } catch (Exception e) {
                                            seasonIndex = 0;
                                        }
                                        // Builds the playlist from the tapped episode through the
                                        // last one, so the player can go on to the following
                                        // episodes.
                                        for (int c = 0; position + c < getEpisodeUrl().size(); c++) {
                                            String episodeFile = getEpisodeUrl().get(position + c);

                                            //URL
                                            String episodeBase = episodeFile.substring(0, episodeFile.lastIndexOf("["));
                                            // The quality test searches only the episode URL's
                                            // bracket. An episode lacking the chosen quality falls
                                            // back to 480.
                                            if (episodeFile.substring(episodeFile.lastIndexOf("[")).contains(var.replace(".mp4", "")))
                                                videoUrl.add(Uri.parse(episodeBase + var));
                                            else
                                                videoUrl.add(Uri.parse(episodeBase + "480.mp4"));

                                            // The arrays are rebuilt on each pass; only the state
                                            // after the last pass matters, and it then holds every
                                            // collected entry.
                                            setIntentUri(new Uri[videoUrl.size()]);
                                            setIntentUri(videoUrl.toArray(getIntentUri()));

                                            //Title
                                            videoTitle.add(getVideoTitle() + " (" + (seasonIndex) + "x" + (position + c + 1) + ")");

                                            setVTitle(new String[videoTitle.size()]);
                                            setVTitle(videoTitle.toArray(getVTitle()));
                                        }
                                    }

                                    //Add IMA Player if installed from Play Store
                                    if (isInstalledFromPlayStore()) {
                                        Intent newIntent = new Intent(Filmix.this, IMAActivity.class);
                                        newIntent.putExtra("t", video_name);
                                        newIntent.putExtra("u", video_url);
                                        newIntent.putExtra("id", getPlayerId());
                                        // Request code 255 brings the result back to
                                        // onActivityResult, which can relaunch the player from the
                                        // returned extras.
                                        startActivityForResult(newIntent, 255);
                                    } else {
                                        VideoLauncher.launch(Filmix.this, video_url, getVTitle() != null ? getVTitle()[0] : getVideoTitle(), getIntentUri(), getPlayerId(), getVTitle(), null, null);
                                    }
                                }
                            })
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancel closes the activity only outside episode mode, where
                                    // there is no list to go back to.
                                    if (!isEpis) {
                                        finish();
                                    }
                                }
                            })
                            .cancelable(false)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if (!isEpis) {
                                        finish();
                                    }
                                }
                            })
                            .cancelable(false)
                            .show();
                    break;
                case "1":
                    //ХУДШЕЕ КАЧЕСТВО

                    String worst_url = getUrls().get(0);
                    // The file name is the text after the last slash of the chosen URL, passed as
                    // the player title extra.
                    String worst_file = worst_url.substring(worst_url.lastIndexOf("/")).substring(1);
                    if (position >= 0) {
                        String var;

                        // The suffix of the chosen URL gives the quality name applied to every
                        // following episode. Example: "…film_360.mp4" gives "360.mp4", and an
                        // episode whose bracket lacks "360" gets its "480.mp4" file instead.
                        if (worst_url.endsWith("360.mp4")) {
                            var = "360.mp4";
                        } else if (worst_url.endsWith("480.mp4")) {
                            var = "480.mp4";
                        } else if (worst_url.endsWith("720.mp4")) {
                            var = "720.mp4";
                        } else if (worst_url.endsWith("1080.mp4")) {
                            var = "1080.mp4";
                        } else if (worst_url.endsWith("1440.mp4")) {
                            var = "1440.mp4";
                        } else if (worst_url.endsWith("2160.mp4")) {
                            var = "2160.mp4";
                        } else {
                            var = "480.mp4";
                        }
                        ArrayList<Uri> videoUrl = new ArrayList<Uri>();
                        ArrayList<String> videoTitle = new ArrayList<String>();
                        int seasonIndex;
                        try {
                            seasonIndex = Integer.parseInt(getEpisodeIndex()) + 1;
                        } catch (Exception e) {
                            seasonIndex = 0;
                        }
                        for (int c = 0; position + c < getEpisodeUrl().size(); c++) {
                            String episodeFile = getEpisodeUrl().get(position + c);

                            //URL
                            String episodeBase = episodeFile.substring(0, episodeFile.lastIndexOf("["));
                            if (episodeFile.substring(episodeFile.lastIndexOf("[")).contains(var.replace(".mp4", "")))
                                videoUrl.add(Uri.parse(episodeBase + var));
                            else
                                videoUrl.add(Uri.parse(episodeBase + "480.mp4"));

                            setIntentUri(new Uri[videoUrl.size()]);
                            setIntentUri(videoUrl.toArray(getIntentUri()));

                            //Title
                            videoTitle.add(getVideoTitle() + " (" + (seasonIndex) + "x" + (position + c + 1) + ")");

                            setVTitle(new String[videoTitle.size()]);
                            setVTitle(videoTitle.toArray(getVTitle()));
                        }
                    }
                    // Same hand-off as in the dialog branch: the player activity when the
                    // installer check passes, otherwise VideoLauncher with the built playlist.
                    if (isInstalledFromPlayStore()) {
                        Intent newIntent = new Intent(Filmix.this, IMAActivity.class);
                        newIntent.putExtra("t", worst_file);
                        newIntent.putExtra("u", worst_url);
                        newIntent.putExtra("id", getPlayerId());
                        startActivityForResult(newIntent, 255);
                    } else {
                        VideoLauncher.launch(Filmix.this, worst_url, getVTitle() != null ? getVTitle()[0] : getVideoTitle(), getIntentUri(), getPlayerId(), getVTitle(), null, null);
                    }
                    break;
                case "2":
                    //ЛУЧШЕЕ КАЧЕСТВО

                    String best_url = getUrls().get(getUrls().size() - 1);
                    String best_file = best_url.substring(best_url.lastIndexOf("/")).substring(1);

                    String var;

                    // Unlike case "1", the quality name is worked out before the position check,
                    // but it is used only inside it.
                    if (best_url.endsWith("360.mp4")) {
                        var = "360.mp4";
                    } else if (best_url.endsWith("480.mp4")) {
                        var = "480.mp4";
                    } else if (best_url.endsWith("720.mp4")) {
                        var = "720.mp4";
                    } else if (best_url.endsWith("1080.mp4")) {
                        var = "1080.mp4";
                    } else if (best_url.endsWith("1440.mp4")) {
                        var = "1440.mp4";
                    } else if (best_url.endsWith("2160.mp4")) {
                        var = "2160.mp4";
                    } else {
                        var = "480.mp4";
                    }

                    if (position >= 0) {
                        ArrayList<Uri> videoUrl = new ArrayList<Uri>();
                        ArrayList<String> videoTitle = new ArrayList<String>();

                        int seasonIndex;
                        try {
                            seasonIndex = Integer.parseInt(getEpisodeIndex()) + 1;
                        } catch (Exception e) {
                            seasonIndex = 0;
                        }
                        for (int c = 0; position + c < getEpisodeUrl().size(); c++) {
                            String episodeFile = getEpisodeUrl().get(position + c);

                            //URL
                            String episodeBase = episodeFile.substring(0, episodeFile.lastIndexOf("["));
                            // The bracket test matches the number as text. For "1080.mp4" it
                            // checks for "1080" in the episode's own bracket; without it the
                            // episode falls back to "480.mp4".
                            if (episodeFile.substring(episodeFile.lastIndexOf("[")).contains(var.replace(".mp4", "")))
                                videoUrl.add(Uri.parse(episodeBase + var));
                            else
                                videoUrl.add(Uri.parse(episodeBase + "480.mp4"));

                            setIntentUri(new Uri[videoUrl.size()]);
                            setIntentUri(videoUrl.toArray(getIntentUri()));

                            //Title
                            videoTitle.add(getVideoTitle() + " (" + (seasonIndex) + "x" + (position + c + 1) + ")");

                            setVTitle(new String[videoTitle.size()]);
                            setVTitle(videoTitle.toArray(getVTitle()));
                        }
                    }
                    // Playback starts from best_url even when a playlist was built; the playlist
                    // goes along as the intentUri and title arrays.
                    if (isInstalledFromPlayStore()) {
                        Intent newIntent = new Intent(Filmix.this, IMAActivity.class);
                        newIntent.putExtra("t", best_file);
                        newIntent.putExtra("u", best_url);
                        newIntent.putExtra("id", getPlayerId());
                        startActivityForResult(newIntent, 255);
                    } else {
                        VideoLauncher.launch(Filmix.this, best_url, getVTitle() != null ? getVTitle()[0] : getVideoTitle(), getIntentUri(), getPlayerId(), getVTitle(), null, null);
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.playlist_Error, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The gen_m3u item is hidden while the season list is shown and visible for episode lists
        // and single files.
        if (!isSeason) {
            menu.findItem(R.id.gen_m3u).setVisible(true);
        } else {
            menu.findItem(R.id.gen_m3u).setVisible(false);
        }
        // The item at index 0 of the inflated menu is the one shown when a translation choice is
        // remembered; this depends on the order of items in R.menu.filmix.
        if (this.filmixRemOption) {
            //Display option to clear saved translation
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filmix, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.gen_m3u) {
            generateM3u();
        } else if (id == R.id.action_filmix_default_translations) {
            filmixRemOption = false;
            FilmixVoicesPrefs.setFilmixVoice(Filmix.this, Boolean.FALSE, getPostId());
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void generateM3u() {

    }

    /**
     * Sends the post id as a form POST to the player-data endpoint on the mirror domain. The page
     * URL goes as Referer and the gathered header values in front of the auth cookie.
     */
    public void requestPlayerData(String postIdStr, String metaKey, String headersStr, String filmUrl) {
    	postId = postIdStr;
    	// The base player id is set here, before any episode is chosen; an episode tap later
    	// extends it.
    	playerId = "f_" + postId;

    	FormBody reqBody = new FormBody.Builder()
			.add("post_id", postIdStr)
			.add("showfull", "true")
			.build();

        // The URL uses the mirror domain while the Host header names the main domain, so the
        // request line and Host differ.
        String baseUrl = DomainUpdater.getMirrorDomain(this);
        Request request = new Request.Builder().url(baseUrl + "/api/movies/player_data")
                .header("Referer", filmUrl)
                .header("Cookie", headersStr + "; " + Auth.buildCookieHeader(this))
                .header("Accept", "")
                .header("User-Agent", "")
                .header("Cookie2", "$Version=1")
                .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2")
                .header("X-Requested-With", "XMLHttpRequest")
                .header("Origin", baseUrl)
                .header("Host", DomainUpdater.getFilmixDomain(this))
				.header("X-FX-Token", XfxTokenPrefs.getXfxToken(this))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(reqBody)
                .build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Filmix.this, R.string.mw_file_is_not_found,
                                 Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (response.isSuccessful()) {
					// The body is read and parsed on the main thread. A failure here is only
					// logged, because parseVoices handles its own errors with a toast and finish.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String mResponse = response.body().string();
								parseVoices(mResponse);
							} catch (Exception e) {
								Log.e("filmix_Err", e.getMessage() + " /");
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Filmix.this, R.string.mw_file_is_not_found,
                                    Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
        });
    }

    /**
     * Reads message.translations from the player-data JSON. Each key of its "flash" object is a
     * translation name, and each value is a link passed through LinkDecoder. A remembered choice,
     * a picker dialog or the only entry then goes to loadPlaylist or selectQualityAndPlay.
     */
    public void parseVoices(String json) {
		voice_names = new ArrayList<String>();
		voice_iso = new ArrayList<String>();
    	try {
		JSONObject jsonObject = new JSONObject(json)
			.getJSONObject("message")
			.getJSONObject("translations");
		
		multivoices = true;
		// Only the exact value "no" marks direct files; any other value of "pl" is treated as
		// playlists.
		if (jsonObject.getString("pl").equals("no")) {
			multivoices = false;
		}
		
		JSONObject tlObj = jsonObject.getJSONObject("flash");
		Iterator<String> iter = tlObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			String decodedStr = tlObj.getString(key);
			decodedStr = LinkDecoder.decodeLink(decodedStr);
			// A null decode drops both the key and the link, so voice_iso and voice_names stay
			// index-aligned.
			if (decodedStr != null) {
				voice_names.add(decodedStr);
				voice_iso.add(key);
			}
		}
		
		// The per-post flag says a choice is remembered; the index itself comes from
		// FilmixVoicePrefs. An index beyond the current list throws and ends in the toast and
		// finish.
		if (FilmixVoicesPrefs.getFilmixVoice(this, postId)) {
			filmixRemOption = true;
			invalidateOptionsMenu();
			String filmixVar = voice_names.get(FilmixVoicePrefs.getFilmixVoice(this, postId));
			
			if (multivoices) {
				loadPlaylist(filmixVar);
			} else {
				selectQualityAndPlay(filmixVar, -1);
			}
		} else {
			filmixRemOption = false;
			// Two or more translations get a picker; exactly one is played directly. With none,
			// get(0) throws and the catch shows a toast and finishes.
			if (voice_iso.size() > 1) {
				if (multivoices) {
					//Мультиголос
					new MaterialDialog.Builder(Filmix.this)
						.title(R.string.mw_choose_voice)
						.negativeText(R.string.mw_cancel)
						.items(voice_iso)
						.checkBoxPromptRes(R.string.filmix_rememb_choosed, false, null)
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
								voiceIndex = position;
								if (dialog.isPromptCheckBoxChecked()) {
									FilmixVoicePrefs.setFilmixVoice(Filmix.this, voiceIndex, getPostId());
								}
								String voiceUrl = voice_names.get(position);
								loadPlaylist(voiceUrl);
							}
						})
						.cancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the translation picker closes the activity, since no
								// list has been shown yet.
								finish();
							}
						})
						.cancelable(false)
						.onNegative(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								finish();
							}
						})
						.cancelable(false)
						.show();
				} else {
					// The direct-file picker has no remember checkbox and sends the chosen link
					// straight to quality selection with position -1.
					new MaterialDialog.Builder(Filmix.this)
						.title(R.string.mw_choose_voice)
						.negativeText(R.string.mw_cancel)
						.items(voice_iso)
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
								String voiceUrl = voice_names.get(position);
								selectQualityAndPlay(voiceUrl, -1);
							}
						})
						.cancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								finish();
							}
						})
						.cancelable(false)
						.onNegative(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								finish();
							}
						})
						.cancelable(false)
						.show();
				}
			} else {
				//Всего 1 перевод
				String rnsvar = voice_names.get(0);
				if (multivoices) {
					loadPlaylist(rnsvar);
				} else {
					selectQualityAndPlay(rnsvar, -1);
				}
			}
		}
    	} catch (Exception e) {
		// Any JSON shape mismatch or bad index in this method ends here, with a toast and finish.
		Log.e("err", e.getMessage() + "/");
		Toast.makeText(this, R.string.playlist_error, Toast.LENGTH_SHORT).show();
		finish();
    	}
    }

    /**
     * Fetches a translation's playlist, decodes the body with LinkDecoder, and passes the result
     * to showEpisodes on the main thread.
     */
    public void loadPlaylist(String playlistUrl) {

    	// Only links starting with "http" are requested; anything else, such as a failed decode,
    	// closes the activity.
    	if (!playlistUrl.startsWith("http")) {
    		Toast.makeText(this, R.string.playlist_error, Toast.LENGTH_SHORT).show();
    		finish();
    		return;
    	}

        // Any "/up5/" path segment is changed to "/up/" before the request is made.
        Request plReq = new Request.Builder().url(playlistUrl.replace("/up5/", "/up/"))
                .header("Accept", "")
                .header("Cookie2", "$Version=1")
                .header("Host", DomainUpdater.getFilmixDomain(this))
                .header("Cookie", Auth.buildCookieHeader(this))
				.header("X-FX-Token", XfxTokenPrefs.getXfxToken(this))
                .header("User-Agent", "")
                .build();

    	client.newCall(plReq).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (response.isSuccessful()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String pllist_raw = response.body().string();
								String pllist = LinkDecoder.decodeLink(pllist_raw);
								// Decoding and parsing run on the main thread. showEpisodes
								// catches its own JSON errors, so this catch only sees errors from
								// reading or decoding.
								showEpisodes(pllist);
							} catch (Exception e) {
								Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Filmix.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
		});
	}

    /**
     * The private accessors below read and write the instance fields used by the playback code.
     */
    private Uri[] getIntentUri() {
        return intentUri;
    }

    private Uri[] setIntentUri(Uri[] uri) {
        return intentUri = uri;
    }

    private String getPostId() {
        return postId;
    }

    private String getVideoTitle() {
        return vara;
    }

    private ArrayList<String> getUrls() {
        return urls;
    }

    private String[] getVTitle() {
        return vTitle;
    }

    private String[] setVTitle(String[] vTitle) {
        return this.vTitle = vTitle;
    }

    private ArrayList<String> getEpisodeUrl() {
        return episodeUrl;
    }

    /**
     * Mirrors onBackPressed: from a season's episodes the up arrow restores the season list, and
     * in any other state it closes. Returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Both flags are true only after a season tap, so a flat playlist or a single file just
        // closes.
        if (isEpis && season_show) {
            this.setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, this.season);
            listView.setAdapter(adapter);
            this.season_show = true;
            this.episode_show = false;
            this.isEpis = false;
            this.isSeason = true;
        } else {
            super.onBackPressed();
        }
        return true;
    }

    /**
     * Handles results with RESULT_OK only; other result codes are ignored. Any exception inside,
     * such as null extras, is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // A true "ads" extra relaunches playback with the URL, title and id returned in
                // the extras and the current playlist arrays.
                if (data.hasExtra("ads")) {
                    if (data.getExtras().getBoolean("ads")) {
                        VideoLauncher.launch(Filmix.this, data.getExtras().getString("u"),
                                data.getExtras().getString("t"), getIntentUri(), data.getExtras().getString("id"), getVTitle(), null, null);
                    }
                } else {
                    // A result without "ads" goes to VideoLauncher with the current player id, and
                    // an interstitial may follow.
                    VideoLauncher.handleResult(requestCode, resultCode, data, playerId);
                    if (isEpis) {
                        // In episode mode the counter runs 0, 1, 2 and back to 0. A request is
                        // made only at 0, so it comes on the first finished play and then on every
                        // third.
                        if (countAds == 0) {
                            AdManager.showInterstitialOrFinish(Filmix.this, false);
                            countAds++;
                        } else if (countAds == 2) {
                            countAds = 0;
                        } else {
                            countAds++;
                        }
                    } else {
                        // Outside episode mode every finished play makes a request, passing true.
                        AdManager.showInterstitialOrFinish(Filmix.this, true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns from a season's episodes to the season list instead of closing; the adapter is
     * rebuilt from the saved season titles.
     */
    @Override
    public void onBackPressed() {
        // Same condition as onSupportNavigateUp: only episodes opened from a season lead back to
        // the season list.
        if (isEpis && season_show) {
            this.setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, this.season);
            listView.setAdapter(adapter);
            this.season_show = true;
            this.episode_show = false;
            this.isEpis = false;
            this.isSeason = true;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Decides which player opens: IMAActivity when this returns true, VideoLauncher otherwise.
     */
    public final boolean isInstalledFromPlayStore() {
        try {
            PackageManager pm = getPackageManager();
            // The installer of the package "ru.veldetra.lib.ads" is checked, not this app's own
            // installer. A missing package or a null installer throws, which yields false.
            PackageInfo packageInfo = pm.getPackageInfo("ru.veldetra.lib.ads", 0);
            String installSource = pm.getInstallerPackageName(packageInfo.packageName);
            return installSource.equals("com.android.vending");
        } catch (Exception e) {
            return false;
        }
    }

}
