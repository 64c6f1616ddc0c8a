/*
 * Shows a list of seasons and episodes, or a single film, for the id passed in the "kp" extra, and
 * then hands a chosen stream URL to VideoLauncher. Every downloaded body goes through
 * handleResponse, which uses the mode string to pick the next step: PAGE goes to parsePage, M3U8
 * goes to parseJsonUrl and FILE goes to playM3u8. Before each request, the caller sets pageUrl and
 * mode. For a film, the path is parsePage, requestYoutubeValidate, startCountdown, postLoadVideo,
 * parseJsonUrl and then playM3u8. For a series, a season tap reloads the page with its episodes,
 * and an episode tap requests the stats URL, which returns the same JSON that parseJsonUrl reads.
 * Several fields are static, so every instance of this activity shares them.
 */
package ru.dalsanix.khd.app.Services;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ads5.AdManager;
import okhttp3.Call;
import okhttp3.Callback;
import app.misc.NetworkClients;
import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import app.settings.QualityPrefs;
import app.settings.AppThemePrefs;
import client.BaseClientManager;
import app.settings.PlaybackPositions;

public class VideoFrame extends AppCompatActivity {
    /**
     * This activity's own client is used by loadPage and postLoadVideo. fetchPage and the token
     * POST use the client from NetworkClients instead.
     */
    private OkHttpClient httpClient;
    RelativeLayout loadingLayout;
    private ListView listView;


    /**
     * This is the URL for the next loadPage or fetchPage call. Each step overwrites it before
     * making its request, so it always holds only the latest target.
     */
    private String pageUrl;
    private String baseUrl;
    MaterialDialog loadingDialog;
    /**
     * This template is filled by parsePage on series pages. Its |id| placeholder is replaced per
     * episode in the click handler.
     */
    private String statsUrlTemplate = "";
    private static String videoTitle = "";
    private String displayTitle = "";
    /**
     * This key is passed to VideoLauncher for saving and restoring the playback position. A film
     * uses "v_" plus kpId, and an episode adds season and episode suffixes.
     */
    private static String settingKey = "0";

    /**
     * This value is one of "PAGE", "M3U8" or "FILE", and handleResponse reads it to decide how to
     * parse the next body.
     */
    private String mode;
    /**
     * seasonTitles and seasonLinks are filled together in parsePage, so index i in one belongs to
     * index i in the other. The back handlers reuse seasonTitles to redraw the season list without
     * a new request.
     */
    private ArrayList<String> seasonTitles;
    private static ArrayList<String> episodeTitles;
    private ArrayList<String> seasonLinks;
    private ArrayList<String> episodeIds;

    /**
     * When this is true, parsePage takes the episode branch and a list tap is treated as an
     * episode tap. When it is false, both are treated as seasons.
     */
    private boolean episodeListShown;
    /**
     * This is true only while a season's episodes are involved. It decides whether back leaves the
     * activity, how often interstitials run, and whether closing the quality dialog finishes the
     * activity.
     */
    private boolean seasonSelected;
    private static String seasonNumber;
    private static String seasonId;
    private static String kpId;
    /**
     * This counter only advances for series. It cycles 0, 1, 2 in onActivityResult.
     */
    private int adCounter;
    /**
     * This field stays null until startCountdown runs, which is why onDestroy checks it.
     */
    private CountDownTimer countDownTimer;

    public VideoFrame() {
        httpClient = new OkHttpClient();
        seasonSelected = false;
        mode = "PAGE";
        adCounter = 0;
    }

    /**
     * A theme value containing "White" or "Dark" selects a style. Any other value keeps the theme
     * from the manifest. setTheme has to run before super.onCreate and setContentView for the
     * style to be applied to this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeId;
        if (AppThemePrefs.getTheme(this).contains("White")) {
            themeId = R.style.AppTheme;
            setTheme(themeId);
        }
        else
        if (AppThemePrefs.getTheme(this).contains("Dark")) {
            themeId = R.style.AppDarkTheme_actionBar;
            setTheme(themeId);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_frame);
        adCounter = 0;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        statsUrlTemplate = "";
        setTitle(getString(R.string.video_from_iframe));
        loadingLayout=(RelativeLayout)findViewById(R.id.vf_loading);

        // This dialog is not cancellable. It stays up from an episode tap until fetchPage gets an
        // answer, and loadPage also closes it after handling a response.
        loadingDialog = new MaterialDialog.Builder(this)
                .content(R.string.gettings_link)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .build();

        // The intent must carry extras with "t" and "kp". Without any extras, getExtras() returns
        // null and this line throws. The title is kept in two places: videoTitle stays the bare
        // title, and displayTitle is later replaced with the season and episode text.
        videoTitle = displayTitle = getIntent().getExtras().getString("t");
        getSupportActionBar().setSubtitle(videoTitle);

        seasonSelected = false;
        mode = "PAGE";

        kpId = getIntent().getExtras().getString("kp");
        // This is the film key. An episode tap replaces it with a per-episode key before playback.
        settingKey = "v_" + kpId;
        pageUrl = "https://videoframe.online/kp/" + kpId + "/";

        episodeListShown = false;
        seasonTitles = new ArrayList<String>();
        seasonLinks = new ArrayList<String>();
        episodeIds = new ArrayList<String>();
        listView = (ListView)findViewById(R.id.vf_list_view);

        // The same ListView shows seasons first and then episodes, and episodeListShown tells the
        // handler which list was tapped.
        listView.setOnItemClickListener(
                new android.widget.AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            final View view,
                            int position,
                            long id)
                    {
                        if (!episodeListShown) {
                            // Row 0 becomes season "1", so this assumes the rows appear in season
                            // order.
                            seasonNumber = Integer.toString(position + 1);
                            episodeListShown = true;
                            pageUrl = "https://videoframe.online" + seasonLinks.get(position);
                            // This drops the first four characters of the link and keeps
                            // everything up to the next slash. For example, "/ab/5821/list" gives
                            // "5821/list" and then the seasonId "5821".
                            String tappedId = seasonLinks.get(position).substring(4);
                            seasonId = tappedId.substring(0, tappedId.indexOf("/"));
                            seasonSelected = true;
                            mode = "PAGE";
                            // Reloading in PAGE mode sends the season page back to parsePage.
                            // Because episodeListShown is now true, parsePage builds the episode
                            // list.
                            loadPage(true);
                        }
                        else {
                            // For example, videoTitle "Show", season "2" and row 4 give "Show
                            // (2x5). " followed by the episode title.
                            displayTitle = videoTitle + " (" + seasonNumber + "x" + Integer.toString(position + 1) + "). " + episodeTitles.get(position);
                            // seasonId is taken from the link of the season row that was tapped,
                            // so it matches the episodes listed here.
                            String key = seasonId +  "_" + episodeIds.get(position);
                            // Filling |id| completes the stats URL whose other placeholders
                            // parsePage already set.
                            pageUrl = statsUrlTemplate.replace("|id|", key);
                            loadingDialog.show();
                            // The episode index saved here is zero-based. parsePage checks the
                            // same zero-based counter with hasSeason to mark episodes as watched.
                            PlaybackPositions.SeasonHistory.saveSeason("v_" + kpId, seasonNumber, Integer.toString(position));
                            fetchPage();
                            // mode and settingKey are assigned after fetchPage is called. This
                            // still takes effect in time, because the response is posted with
                            // runOnUiThread and cannot run until this click handler returns.
                            mode = "M3U8";
                            // Both parts of the key are zero-based. For example, kpId "77",
                            // seasonNumber "2" and row 4 give "v_77s1e4".
                            settingKey = "v_" + kpId + "s" + (Integer.parseInt(seasonNumber) - 1) + "e" + position;
                        }
                    }
                });

        // The first load always shows the full-screen loading layout. The season tap also passes
        // true.
        loadPage(true);
    }

    /**
     * Fetches pageUrl with browser-like headers and passes the body to handleResponse on the UI
     * thread. The Referer is a relative path built from kpId.
     */
    public void loadPage(boolean hasTitle) {
        if (hasTitle)
            loadingLayout.setVisibility(View.VISIBLE);
        AdManager.loadBannerAd(this);
        Request request = new Request.Builder()
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2")
                .header("Connection","keep-alive")
                .header("Referer", String.format("/video/%s/page.html", kpId))
                .header("Upgrade-Insecure-Requests", "1")
                .header("User-Agent", BaseClientManager.getUserAgent(this))
                .url(pageUrl)
                .build();
        // On a failure or a non-success status, the code calls super.onBackPressed directly. This
        // skips this class's own onBackPressed, so the activity leaves even when an episode list
        // is showing.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(VideoFrame.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        VideoFrame.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            Toast.makeText(VideoFrame.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            VideoFrame.super.onBackPressed();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The body is read inside the UI-thread runnable, and
                                // handleResponse runs before the dialog is checked. An exception
                                // from parsing therefore skips the dismiss below.
                                String result = response.body().string();
                                handleResponse(result);
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Fetches pageUrl without extra headers through the shared client. Unlike loadPage, a failure
     * calls finish(), and the status code is not checked, so any body is parsed according to the
     * current mode.
     */
    private void fetchPage() {
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        NetworkClients
                .getClient()
                .newCall(new Request.Builder().url(pageUrl).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                Toast.makeText(VideoFrame.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                                VideoFrame.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The loading dialog is closed before parsing. This keeps it from
                                // covering the quality dialog that playM3u8 may open.
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                try {
                                    String result = response.body().string();
                                    handleResponse(result);
                                } catch (IOException ex) {
                                    Toast.makeText(VideoFrame.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                                    VideoFrame.this.finish();
                                }
                            }
                        });
                    }
                });
    }



    /**
     * Series pages are recognised by a seasons div. Any page without one is treated as a film and
     * passed to requestYoutubeValidate.
     */
    private void parsePage(String html){
        Log.e("Res", html);
        if (html.contains("<div class='seasons'>")) {
             Log.e("serial", "true");
             if (!episodeListShown) {
                 int start = html.indexOf("<div class='seasons'>");
                 String tmp = html.substring(start);
                 // Only the text up to the first closing div is scanned, so season links after it
                 // are not picked up.
                 int end = tmp.indexOf("</div>");
                 String seasons = tmp.substring(0, end);
                 seasonLinks = new ArrayList<String>();
                 seasonTitles = new ArrayList<String>();

                 // Each pass cuts the remaining text after the match it consumed, so the loop
                 // stops when no href is left. For "href='/a/1/'>Season 1</a>", the link is
                 // "/a/1/". substring(end + 2) then skips the quote and the following character,
                 // and the text up to the next "<" gives the title "Season 1".
                 while (seasons.contains("href='")) {
                     start = seasons.indexOf("href='") + 6;
                     tmp = seasons.substring(start);
                     end = tmp.indexOf("'");
                     seasons = tmp.substring(end + 2);
                     String link = tmp.substring(0, end);
                     seasonLinks.add(link);
                     String id = link.substring(4);
                     // After the loop, seasonId holds the last season's id. It is replaced when
                     // the user taps a season.
                     seasonId = id.substring(0, id.indexOf("/"));

                     end = seasons.indexOf("<");
                     String finalSeason = seasons.substring(0, end);
                     seasons = seasons.substring(end);
                     seasonTitles.add(finalSeason);
                 }


                 setTitle(getString(R.string.mw_choos_season));
                 ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                         android.R.layout.simple_list_item_1, seasonTitles);
                 listView.setAdapter(arrayAdapter);

             }
             else {
                 episodeTitles = new ArrayList<String>();
                 List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
                 episodeIds = new ArrayList<String>();

                 // The episode block runs from the items div to the first "<script>". If the items
                 // div is missing, indexOf returns -1 and substring throws, which ends parsePage.
                 int start = html.indexOf("<div class='items'>");
                 String tmp = html.substring(start);
                 int end = tmp.indexOf("<script>");
                 String episodes = tmp.substring(0, end);
                 int numb = 0;
                 String id;

                 // Each item is read as data-id, then data-num, then title. After every value, the
                 // remaining text is cut at its closing quote, so the next search starts after it.
                 // All three lists (episodeIds, episodeTitles, listData) grow together, so a row
                 // position indexes all of them.
                 while (episodes.contains("data-id='")){
                     Map<String, String> m = new HashMap<String, String>(2);

                     start = episodes.indexOf("data-id='") + 9;
                     tmp = episodes.substring(start);
                     end = tmp.indexOf("'");
                     episodes = tmp.substring(end);
                     id = tmp.substring(0, end);
                     episodeIds.add(id);

                     start = episodes.indexOf("data-num='") + 10;
                     tmp = episodes.substring(start);
                     end = tmp.indexOf("'");
                     episodes = tmp.substring(end);
                     String number = tmp.substring(0, end);

                     // numb counts items from zero in page order, which matches the index saved by
                     // the click handler.
                     if (PlaybackPositions.SeasonHistory.hasSeason("v_" + kpId, seasonNumber, Integer.toString(numb)))
                         number = getResources().getString(R.string.eye) + " " + number;

                     m.put("episode", number + " - серия");
                     numb++;

                     start = episodes.indexOf("title='") + 7;
                     tmp = episodes.substring(start);
                     end = tmp.indexOf("'>");
                     episodes = tmp.substring(end);
                     String title = tmp.substring(0, end);
                     m.put("title", title);

                     listData.add(m);
                     episodeTitles.add(title);
                 }

                 setTitle(R.string.mw_choose_episode);
                 // The "episode" and "title" keys go to the two text lines of simple_list_item_2.
                 SimpleAdapter simpleAdapter = new SimpleAdapter(this, listData,
                         android.R.layout.simple_list_item_2,
                         new String[]{"episode", "title"},
                         new int[]{android.R.id.text1, android.R.id.text2});
                 listView.setAdapter(simpleAdapter);
             }

             // The |..| placeholders are filled from the page attributes below; |id| is set per episode
             statsUrlTemplate = "https://videoframe.online/stats.php?y=|y|&id=|id|&t=|t|&c=|c|&type=tv&k=|k|&key=|key|";

             // Each block below fills one placeholder from the first matching attribute on the
             // page. If an extraction throws, that placeholder stays in the template unchanged.
             try {
                 int start = html.indexOf("data-cost='") + 11;
                 String tmp = html.substring(start);
                 int end = tmp.indexOf("'");
                 String cost = tmp.substring(0, end);
                 statsUrlTemplate = statsUrlTemplate.replace("|c|", cost);
             }
             catch (Exception ex) {

             }

            try {
                int start = html.indexOf("data-translate='") + 16;
                String tmp = html.substring(start);
                int end = tmp.indexOf("'");
                String translate = tmp.substring(0, end);
                statsUrlTemplate = statsUrlTemplate.replace("|t|", translate);
            }
            catch (Exception ex) {

            }

            try {
                int start = html.indexOf("data-st='") + 9;
                String tmp = html.substring(start);
                int end = tmp.indexOf("'");
                String k = tmp.substring(0, end);
                statsUrlTemplate = statsUrlTemplate.replace("|k|", k);
            }
            catch (Exception ex) {

            }

            try {
                int start = html.indexOf("data-valid='") + 12;
                String tmp = html.substring(start);
                int end = tmp.indexOf("'");
                String key = tmp.substring(0, end);
                statsUrlTemplate = statsUrlTemplate.replace("|key|", key);
            }
            catch (Exception ex) {

            }

            try {
                int start = html.indexOf("{videoId:\"") + 10;
                String tmp = html.substring(start);
                int end = tmp.indexOf("\"");
                String videoId = tmp.substring(0, end);
                statsUrlTemplate = statsUrlTemplate.replace("|y|", videoId);
            }
            catch (Exception ex) {

            }
         }
        else {
            requestYoutubeValidate(html);
        }
    }

    /**
     * Reads the data-token attribute and then the data-type attribute that follows it, posts both
     * as a form, and passes the returned "validate" string to startCountdown. The variable token
     * holds the rest of the page after the token's closing quote, while id holds the token value
     * itself.
     */
    private void requestYoutubeValidate(String html){
        try {
            int start = html.indexOf("data-token='") + 12;
            String tmp = html.substring(start);
            int end = tmp.indexOf("'");
            String token = tmp.substring(end);
            String id = tmp.substring(0, end);

            start = token.indexOf("data-type='") + 11;
            tmp = token.substring(start);
            end = tmp.indexOf("'");
            String type = tmp.substring(0, end);

            NetworkClients
                    .getClient()
                    .newCall(new Request.Builder()
                            .url("http://videoframe.online/loadvideo")
                            .header("Accept", "*/*")
                            .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2")
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .header("Origin", "http://videoframe.online")
                            .header("Referer", "http://videoframe.online/")
                            .header("User-Agent", "Android 6.0 / Chrome (Linux)")
                            .header("X-REF", "=")
                            .post(new FormBody.Builder()
                                    .add("token", id)
                                    .add("type", type)
                                    .build())
                            .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, final Response response) {

                            // The JSON is read along the path show, then youtube, then validate. A
                            // missing key throws, and nothing else happens.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String res = response.body().string();
                                        JSONObject root = new JSONObject(res);
                                        JSONObject obj = root.getJSONObject("show");
                                        obj = obj.getJSONObject("youtube");
                                        final String validate = obj.getString("validate");
                                        startCountdown(validate);
                                    }
                                    catch (Exception ex) {
                                    }
                                }
                            });
                        }
                    });

        }
        catch (Exception ex) {

        }
    }

    /**
     * Shows a progress dialog with a maximum of 15 that cannot be cancelled, then calls
     * postLoadVideo when the timer finishes.
     */
    public void startCountdown(String validate) {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.loading_data)
                .progress(false, 15, false)
                .show();


        // Runs for 15 seconds with one tick per second and then posts the validate value. The
        // timer is cancelled in onDestroy, so it does not fire after the activity has left.
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts up the seconds that have passed. For example, 12000 ms left
                // gives 15 - 12 = 3.
                int diff = 15 - (int) (millisUntilFinished / 1000);
                dialog.setProgress(diff);
            }
            @Override
            public void onFinish() {
                if (dialog.isShowing())
                    dialog.dismiss();
                postLoadVideo(validate);
            }
        };
        countDownTimer.start();


    }

    /**
     * Sends a GET to the loadvideo endpoint with the validate value as the X-CSRF-TOKEN header,
     * and passes the JSON answer to parseJsonUrl.
     */
    public void postLoadVideo(String validate) {

        final MaterialDialog parsingDialog = new MaterialDialog.Builder(this)
                .content(R.string.parsing_data)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();

           Request request = new Request.Builder()
                    .url("http://videoframe.online/loadvideo")
                    .header("Accept", "application/json, text/javascript, */*; q=0.01")
                    .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2")
                    .header("Origin", "http://videoframe.online")
                    .header("Referer", "http://videoframe.online/")
                    .header("User-Agent", "Android 6.0 / Chrome (Linux)")
                    .header("X-CSRF-TOKEN", validate)
                    .header("X-Requested-With", "XMLHttpRequest")
                    .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if (parsingDialog.isShowing()) {
                            parsingDialog.dismiss();
                        }

                        Toast.makeText(VideoFrame.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                        // This uses super.onBackPressed, like loadPage, so it leaves the activity
                        // instead of going back to a season list.
                        VideoFrame.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (parsingDialog.isShowing()) {
                    parsingDialog.dismiss();
                }

                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            Toast.makeText(VideoFrame.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            VideoFrame.super.onBackPressed();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = response.body().string();
                                parseJsonUrl(result);
                            } catch (Exception ex) {
                                Log.e("asc", ex.getMessage() + "/");
                            }
                        }
                    });
                }
            }
        });
    }


    private void parseJsonUrl(String html) {
        try {
            JSONObject url = new JSONObject(html);
            String m3u8Url = url.getString("url");
            baseUrl = m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1);

            this.mode = "FILE";
            this.pageUrl = m3u8Url;
            fetchPage();
        }
        catch(Exception ex){

        }
    }

    /**
     * Each "RESOLUTION=" entry adds a label to selectBoxValues and a URL to urls at the same
     * index, so a dialog position selects the matching stream.
     */
    private void playM3u8(String html) {
       try {

            int start;
            String resolution;
            String tmp;
            String rest;
            int end;
            final ArrayList<String> urls = new ArrayList<String>();
            final ArrayList<String> selectBoxValues = new ArrayList<String>();

            while (html.contains("RESOLUTION=")) {
                start = html.indexOf("RESOLUTION=") + 11;
                tmp = html.substring(start);

                // The resolution text runs until the "./" that starts the relative path. Its
                // height is the part after "x", so "1280x720" gives "720". Heights not listed
                // below keep their raw digits as the label.
                end = tmp.indexOf("./");
                rest = tmp.substring(end);
                resolution = tmp.substring(0, end);

                resolution = resolution.trim();
                tmp = resolution.substring(resolution.indexOf("x") + 1);

                switch (tmp) {
                    case "240":
                        tmp = "240p (Низкое)";
                        break;
                    case "360":
                        tmp = "360p (Низкое)";
                        break;
                    case "480":
                        tmp = "480p (Среднее)";
                        break;
                    case "720":
                        tmp = "720p (Высокое)";
                        break;
                    case "1080":
                        tmp = "1080p (Высокое)";
                        break;
                }

                selectBoxValues.add(tmp);
                end = rest.indexOf(".m3u8");
                // Continuing from ".m3u8" makes the next search start after this entry.
                html = rest.substring(end);


                // For example, "./720/index.m3u8" becomes "720/index.m3u8", gets baseUrl in front
                // of it, and then has any ":hls:manifest.m3u8" text removed.
                tmp = rest.substring(0, end) + ".m3u8";
                tmp = tmp.substring(2);
                tmp = baseUrl + tmp;
                tmp = tmp.replace(":hls:manifest.m3u8", "");
                urls.add(tmp);
            }

            // "0" lets the user pick a quality, "1" plays the second stream, "2" the last one
            switch (QualityPrefs.getQuality(this)) {
                case "0":
                    new MaterialDialog.Builder(this)
                            .items(selectBoxValues)
                            .title(R.string.mw_choose_quality)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                    VideoLauncher.launch(VideoFrame.this, urls.get(which), displayTitle, null, settingKey, null, null, null);
                                }

                            }).dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // For a film, closing the dialog ends the activity. For a series, the
                            // episode list stays so another episode can be picked.
                            if (!seasonSelected)
                                finish();
                        }
                    }).show();
                    break;
                case "1":

                    // A single variant is played as it is. Preference values other than "0",
                    // "1" and "2" play nothing.
                    VideoLauncher.launch(this, urls.get(Math.min(1, urls.size() - 1)), displayTitle, null, settingKey, null, null, null);
                    break;
                case "2":

                    // If no variants were parsed, urls.size() - 1 is -1. The get throws, the catch
                    // below ends the method, and nothing plays.
                    VideoLauncher.launch(this, urls.get(urls.size() - 1), displayTitle, null, settingKey, null, null, null);
                    break;
            }
        }
        catch (Exception ex) {

        }
    }

    /**
     * Hides the full-screen loading layout and sends the body to the parser for the current mode.
     * A mode with no matching branch ignores the body.
     */
    private void handleResponse(String result) {
        loadingLayout.setVisibility(View.GONE);
        if (mode.equals("PAGE")) {
            // Only a body equal to this exact text counts as not found. Any other body is parsed
            // as a page.
            if (result.equals("Sorry, not found")) {
                Toast.makeText(this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                super.onBackPressed();
            } else
                parsePage(result);
        } else if (mode.equals("M3U8")) {
            parseJsonUrl(result);
        } else if (mode.equals("FILE")) {
            playM3u8(result);
        }
    }

    /**
     * The player's result is passed along with the settingKey of the item that was just launched.
     * Films pass true to showInterstitialOrFinish, and series pass false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            VideoLauncher.handleResult(requestCode, resultCode, data, settingKey);
            if (seasonSelected){
                // For series the counter cycles 0, 1, 2, so AdManager.showInterstitialOrFinish runs on the first
                // return and then on every third one. Films call it on every return.
                if (adCounter == 0){
                    AdManager.showInterstitialOrFinish(this, false);
                    adCounter++;
                }
                else if (adCounter == 2){
                    adCounter = 0;
                }
                else {
                    adCounter++;
                }
            }
            else {
                AdManager.showInterstitialOrFinish(this, true);
            }
    }

    /**
     * On an episode list, this redraws the stored season titles without a request and resets the
     * flags, so the next tap is treated as a season tap in PAGE mode. On the season list or a
     * film, the activity leaves. Returning true marks the up action as handled.
     */
    @Override
    public boolean onSupportNavigateUp (){
        if ( !seasonSelected ) {
            super.onBackPressed();
        }
        else {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, seasonTitles);
            listView.setAdapter(arrayAdapter);
            seasonSelected = false;
            mode = "PAGE";
            episodeListShown = false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Back follows the same rules as the up button: from episodes it returns to the season list,
     * and otherwise it leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if ( !seasonSelected ) {
            super.onBackPressed();
        }
        else {
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, seasonTitles);
            listView.setAdapter(arrayAdapter);
            seasonSelected = false;
            mode = "PAGE";
            episodeListShown = false;
        }
    }

}
