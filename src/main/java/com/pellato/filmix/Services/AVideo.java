/*
 * Shows one title's voice-overs, seasons and episodes from a remote JSON endpoint, then fetches an
 * HLS playlist and hands the chosen stream to the player. Selection state lives in static fields
 * that onCreate resets. Each list click updates that state and calls loadData again, which posts
 * it and reads the reply to decide whether to ask for a voice, list seasons, list episodes or
 * fetch the playlist. loadPlaylist parses the variant streams, picks one by the quality preference
 * and launches playback. Back and up navigation step from episodes to seasons, and a per-title
 * store remembers the voice and season index between launches.
 */
package com.pellato.filmix.Services;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.ads5.AdManager;
import app.ui.adapters.SeasonsAdapter;
import app.misc.NetworkClients;
import app.movies2.PlayerLauncher;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.QualityPrefs;
import app.settings.SaveShowDataPositionsPrefs;
import app.settings.ShowsSavedStore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * Every selection field below is static, so it belongs to the class and not to one screen;
 * onCreate must reset it before the first loadData, or values left by a previously opened title
 * would be posted.
 */
public class AVideo extends AppCompatActivity {

    /**
     * Sent as the "episode" form field; it is 0 until an episode row is clicked, so the first
     * requests ask for title-level data.
     */
    public static Integer currentEpisode;
    /**
     * Translator name remembered between launches: onCreate loads it from the saved-data store,
     * and loadData compares it with the names in the reply to pick that voice without a dialog.
     */
    public static String voice;
    /**
     * Voice name passed to the watched report when playback starts; it is null until a voice is
     * picked.
     */
    public static String voiceName;
    public static String kpId = "";
    public static String videoTitle = "";
    /**
     * Once true, loadData skips the translator step and goes on to seasons or the manifest.
     */
    public static Boolean voiceChosen = false;
    /**
     * The chosen translator's "identifier" query value, posted with each request; it stays empty
     * until a voice is picked.
     */
    public static String identifier = "";
    public static Integer currentSeason;
    public static String queryParams = "";
    /**
     * False means the list shows seasons and a click picks a season; true means it shows episodes
     * and a click starts playback of one.
     */
    public static Boolean episodesMode = false;
    /**
     * Season number as text, used only for the watched report.
     */
    public static String seasonString;
    public static String episodeNumber;
    public static String subtitle;
    /**
     * Optional "fxid" intent extra, passed on to the watched report; it is null when the extra is
     * absent.
     */
    public static String fxId;
    /**
     * When true, the next loadData reply is read only for its manifest link, then the flag is
     * cleared.
     */
    public static Boolean episodeSelected;

    /**
     * Key the player uses for saved playback position. It starts as the title key and becomes
     * per-episode on an episode click, e.g. kpId "123", season 2, episode 5 gives "avi_123s2e5".
     */
    public static String storageKey;
    public static String episodeTitle;
    /**
     * Season titles and season numbers are parallel lists: the title shown at list position i
     * belongs to the number at index i.
     */
    public static ArrayList<String> seasonTitles;
    public static ArrayList<Integer> seasonNumbers;
    /**
     * Episode titles and numbers are parallel in the same way, rebuilt each time an episode list
     * loads.
     */
    public static ArrayList<String> episodeTitles;
    public static ArrayList<Integer> episodeNumbers;
    /**
     * True while the episode list is shown; back and up then return to the seasons, and a finished
     * playback does not close the screen.
     */
    public static boolean inEpisodeList;
    public OkHttpClient httpClient = new OkHttpClient();
    public ListView listView;
    /**
     * One indeterminate progress dialog, built in onCreate and reused by both network methods,
     * which change only its text.
     */
    public com.afollestad.materialdialogs.MaterialDialog progressDialog;
    /**
     * Title-level key for the saved voice and season store; unlike storageKey it never gets an
     * episode suffix.
     */
    public static String savedKey;
    /**
     * List index of the remembered season, not the season number; null means none is saved or it
     * was cleared.
     */
    public static Integer savedSeasonPosition;
    public static Integer selectedSeasonPosition;
    /**
     * Counts playback returns in the episode list so the interstitial is shown only on some of
     * them.
     */
    public int launchCount = 0;

    /**
     * Each setter assigns its static field and returns the stored value; each getter returns the
     * field as it is, so it can be null where the field was reset.
     */
    private static ArrayList setEpisodeNumbers (ArrayList _en) {
        return episodeNumbers = _en;
    }
    private static String setEpisodeNumber (String n) {
        return episodeNumber = n;
    }
    private static boolean setInEpisodeList(boolean q) {
        return inEpisodeList = q;
    }
    private static String setQueryParams(String qp) {
        return queryParams = qp;
    }
    private static boolean isInEpisodeList() {
        return inEpisodeList;
    }
    private static ArrayList getEpisodeNumbers() {
        return episodeNumbers;
    }
    private static String getSavedKey() {
        return savedKey;
    }
    public static Boolean isEpisodeSelected() {
        return episodeSelected;
    }
    private static Boolean setEpisodeSelected(Boolean opt) {
        return episodeSelected = opt;
    }
    private static String setVoice(String v) {
        return voice = v;
    }
    private static String getVoiceName() {
        return voiceName;
    }
    private static Boolean setVoiceChosen(Boolean opt){
        return voiceChosen = opt;
    }
    private static String setIdentifier(String i){
        return identifier = i;
    }
    private static Integer getSavedSeasonPosition() {
        return savedSeasonPosition;
    }
    private static ArrayList setSeasonTitles (ArrayList st) {
        return seasonTitles = st;
    }
    private static Integer setSelectedSeasonPosition (Integer i) {
        return selectedSeasonPosition = i;
    }
    private static ArrayList getSeasonTitles() {
        return seasonTitles;
    }
    private static String getVoice(){
        return voice;
    }
    private static Boolean isVoiceChosen(){
        return voiceChosen;
    }
    private static ArrayList getEpisodeTitles() {
        return episodeTitles;
    }
    private static ArrayList setEpisodeTitles (ArrayList et) {
        return episodeTitles = et;
    }
    private static String getEpisodeNumber() {
        return episodeNumber;
    }
    private static Integer setCurrentSeason(Integer cs) {
        return currentSeason = cs;
    }
    private static ArrayList setSeasonNumbers(ArrayList sn){
        return seasonNumbers = sn;
    }
    private static Integer getCurrentSeason() {
        return currentSeason;
    }
    private static Integer setSavedSeasonPosition(Integer sp) {
        return savedSeasonPosition = sp;
    }
    private static String setVoiceName(String vn) {
        return voiceName = vn;
    }
    public static String getFxId() {
        return fxId;
    }
    private static ArrayList getSeasonNumbers() { return seasonNumbers; }
    private static String getSeasonString() { return seasonString; }
    private static String setSeasonString(String s) { return seasonString = s; }
    private static Boolean setEpisodesMode(Boolean opt){
        return episodesMode = opt;
    }
    private static String getKpId() {
        return kpId;
    }
    private static String setSubtitle(String s) {return subtitle = s;}
    private static String setEpisodeTitle(String et) { return episodeTitle = et; }
    private static Integer setCurrentEpisode(Integer ce) {
        return currentEpisode = ce;
    }
    private static String getEpisodeTitle() { return episodeTitle; }
    private static Boolean isEpisodesMode(){
        return episodesMode;
    }
    private static String setStorageKey(String sk){ return storageKey = sk; }
    public static String getVideoTitle() {
        return videoTitle;
    }
    public static String getStorageKey() {
        return storageKey;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A theme name containing "White" or "Dark", or equal to "Black" in any case, picks a
        // style; any other name keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")){
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        // setTheme runs before super.onCreate and setContentView so the chosen style applies to
        // the inflated layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_avideo);
        // Reset every static selection field, because the class keeps them after a previous
        // title's screen is gone.
        savedSeasonPosition = null;
        voice = null;
        if (getIntent().hasExtra("fxid")) {
            fxId = getIntent().getExtras().getString("fxid");
        } else {
            fxId = null;
        }

        seasonString = null;
        episodeNumber = null;
        voiceName = null;
        // The "kp" and "t" extras give the title id posted to the server and the subtitle shown in
        // the action bar.
        kpId = getIntent().getExtras().getString("kp");
        videoTitle = getIntent().getExtras().getString("t");
        currentEpisode = 0;
        currentSeason = 0;
        identifier = "";
        queryParams = "";
        episodesMode =  false;
        voiceChosen = false;
        episodesMode = false;
        episodeSelected = false;
        // Both keys start as "avi_" plus the id, e.g. "avi_123"; savedKey keeps this value while
        // storageKey later gains the episode suffix.
        storageKey = "avi_" + kpId;
        savedKey = storageKey;
        launchCount = 0;

        // Restore the saved season index from field "s" and the voice from field "t";
        // Integer.parseInt throws if "s" is not a number.
        if(ShowsSavedStore.hasShowSaved(storageKey)) {
            savedSeasonPosition = Integer.parseInt(ShowsSavedStore.getShowTranslationSeason(savedKey).get("s"));
            voice = ShowsSavedStore.getShowTranslationSeason(savedKey).get("t");
        }

        progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).progress(true, 0).progressIndeterminateStyle(true).build();
        setTitle(getString(R.string.video_from_avideo));
        getSupportActionBar().setSubtitle(videoTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.avideo_list_view);

        // One listener serves both list modes, and episodesMode decides what a clicked position
        // means.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!isEpisodesMode()) {
                    // The position is stored as an index for restoring the list, while the season
                    // number at that index drives the request.
                    setSavedSeasonPosition(position);
                    setSelectedSeasonPosition(position);
                    setSeasonString(Integer.toString((Integer) getSeasonNumbers().get(position)));
                    Integer season = (Integer) getSeasonNumbers().get(position);
                    setCurrentSeason(season);
                    setQueryParams("&season=" + season);
                    setEpisodesMode(true);
                    setInEpisodeList(true);
                    setEpisodeSelected(false);
                    // Persist the current voice and season index under the title key so the next
                    // launch can pick both again without prompts.
                    ShowsSavedStore.saveShowData(getSavedKey(), getVoice(), Integer.toString(getSavedSeasonPosition()));
                } else {
                    // Episode numbers come from the same index in the parallel list, so position 0
                    // may be episode 1 or any number the server sent.
                    setEpisodeNumber(Integer.toString((Integer)getEpisodeNumbers().get(position)));
                    Integer episode = (Integer) getEpisodeNumbers().get(position);
                    setCurrentEpisode(episode);
                    setQueryParams(
                            "&season=" + getCurrentSeason() +
                            "&episode=" + episode); // Получаем query-string
                    setEpisodeSelected(true);
                    // Player title, e.g. video "Name" in season 2, episode 5 gives "Name (2x5)".
                    setEpisodeTitle(String.format("%s (%dx%d)",
                            getVideoTitle(), getCurrentSeason(), episode));
                    setStorageKey("avi_" + getKpId() + "s" + getCurrentSeason() + "e" + episode);
                    // Mark the episode as watched in the per-title history once; the episode list
                    // reads this to add the marker prefix.
                    if (!PlaybackPositions.SeasonHistory.hasSeason("avi_" + getKpId(),
                            Integer.toString(getCurrentSeason()), Integer.toString(episode))) {
                        PlaybackPositions.SeasonHistory.saveSeason("avi_" + getKpId(),
                                Integer.toString(getCurrentSeason()), Integer.toString(episode));
                    }

                    // The clicked row's icon changes at once because the list is not rebuilt when
                    // an episode starts.
                    ImageView pointer = (ImageView) (view).findViewById(R.id.seasons_pointer_icon);
                    if (AppThemePrefs.getTheme(getApplicationContext()).contains("White")) {
                        pointer.setImageResource(R.drawable.episode_played);
                    }else {
                        pointer.setImageResource(R.drawable.episode_played_white);
                    }
                }
                // Both branches end in a reload; the flags set above decide whether the reply is
                // read as an episode list or as a manifest.
                loadData();
            }
        });

        // First request goes out with season 0, episode 0 and an empty identifier, so the reply
        // brings the translator and season data.
        loadData();

    }

    /**
     * Downloads a master HLS playlist, builds a label and an absolute link for each variant
     * stream, then launches one variant or asks the user, as the quality preference sets.
     */
    private void loadPlaylist(String m3u8) {
        progressDialog.setContent(R.string.avideo_playlist_load);
        progressDialog.show();
        Request plReq = new Request.Builder().url(m3u8).build();
        // OkHttp runs the callback on a background thread, so dialog, toast and launch calls are
        // posted with runOnUiThread.
        NetworkClients.createSimpleClient().newCall(plReq).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                // The dialog is dismissed for any response, before its status is checked.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                // A response that is not successful ends here with no message once the dialog is
                // closed.
                if(response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String playlist = response.body().string();
                                // A playlist without this tag gives no list and no launch.
                                if (playlist.contains("#EXT-X-STREAM-INF:RESOLUTION=")) {
                                    String file_link;
                                    final ArrayList<String> links = new ArrayList<>();
                                    ArrayList<String> titles = new ArrayList<>();
                                    String resolution;
                                    // Each pass cuts the playlist down to the text after the
                                    // current link, so the next check finds the next variant tag
                                    // or ends the loop.
                                    while (playlist.contains("#EXT-X-STREAM-INF:RESOLUTION=")) {
                                        String first = playlist.substring(playlist.indexOf("#EXT-X-STREAM-INF:RESOLUTION="));
                                        // Skip the 29 characters of the tag itself, then keep the
                                        // value up to the first comma.
                                        first = first.substring(29);
                                        int l = first.indexOf(",");
                                        // resolution keeps everything from the first comma onward,
                                        // so the later search for the line end looks only past this
                                        // tag's attributes.
                                        resolution = first.substring(l);
                                        first = first.substring(0, l);
                                        // The quality label comes from how the value starts: a
                                        // value starting "64", "85", "128" or "192" gets the
                                        // matching fixed label.
                                        if(first.startsWith("64")){
                                            titles.add("360p (Низкое)");
                                        }
                                        if(first.startsWith("85")){
                                            titles.add("480p (Среднее)");
                                        }
                                        if(first.startsWith("128")){
                                            titles.add("720p (Высокое)");
                                        }
                                        if(first.startsWith("192")){
                                            titles.add("1080p (Высокое)");
                                        }
                                        // Move past the tag line to the next line, which holds the
                                        // variant link.
                                        resolution = resolution.substring(resolution.indexOf("\n") + 1);
                                        int end = resolution.indexOf(".m3u8");
                                        // The rest of the text from ".m3u8" on becomes the
                                        // playlist for the next pass.
                                        playlist = resolution.substring(end);
                                        // The ".m3u8" suffix is cut off by the substring and added
                                        // back here. A variant line with no ".m3u8" gives indexOf
                                        // -1 and throws. Relative links are resolved against the
                                        // playlist URL.
                                        file_link = response.request().url().resolve(resolution.substring(0, end) + ".m3u8").toString();
                                        links.add(file_link);
                                    }
                                    // Quality preference "0" asks the user each time, "1" takes
                                    // the second variant in playlist order, and "2" takes the last
                                    // one. With a single variant, "1" takes that one.
                                    switch (QualityPrefs.getQuality(AVideo.this)){
                                        case "0":
                                            new com.afollestad.materialdialogs.MaterialDialog.Builder(AVideo.this).title(R.string.mw_choose_quality).
                                                    items(titles).itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(com.afollestad.materialdialogs.MaterialDialog materialDialog, View itemView, int i, CharSequence charSequence) {
                                                    // Index i in the dialog matches the same index in
                                                    // links, as titles and links are filled in the same
                                                    // order.
                                                    String l = links.get(i);
                                                    PlayerLauncher.reportWatched(AVideo.this,
                                                            getFxId(), getSeasonString(), getEpisodeNumber(), getVoiceName());
                                                    VideoLauncher.launch(AVideo.this,
                                                            l,getEpisodeTitle(),
                                                            null, getStorageKey(), null, null, null);

                                                    // Outside the episode list the screen shows a single
                                                    // video, so it closes after launch; in the episode
                                                    // list it stays for the next pick.
                                                    if(!isInEpisodeList()) {
                                                        finish();
                                                    }
                                                }
                                            }).cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {
                                                    // Cancelling the quality dialog also closes a
                                                    // single-video screen but leaves the episode list
                                                    // open.
                                                    if(!isInEpisodeList()) {
                                                        finish();
                                                    }
                                                }
                                            }).show();
                                            break;

                                        case "1":
                                            String l = links.get(Math.min(1, links.size() - 1));
                                            PlayerLauncher.reportWatched(AVideo.this,
                                                    getFxId(), getSeasonString(), getEpisodeNumber(), getVoiceName());
                                            VideoLauncher.launch(AVideo.this,
                                                    l,getEpisodeTitle(), null, getStorageKey(), null, null, null);
                                            break;

                                        case "2":
                                            l = links.get(links.size()-1);
                                            PlayerLauncher.reportWatched(AVideo.this, getFxId(), getSeasonString(), getEpisodeNumber(), getVoiceName());
                                            VideoLauncher.launch(AVideo.this, l,getEpisodeTitle(),
                                                    null, getStorageKey(), null, null, null);
                                            break;
                                    }
                                }
                            }catch (IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AVideo.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                                        AVideo.super.onBackPressed();
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the current selection state as a form and reads the reply in this order: error,
     * selected episode, translator choice, season list, episode list, or manifest for a single
     * video.
     */
    private void loadData() {
        progressDialog.setContent(R.string.avideo_loading_data);
        progressDialog.show();

        // The request carries an XMLHttpRequest header and a referer built from the title id, and
        // posts the id, fixed type "serial", current season, episode and identifier.
        Request vRequest = new Request.Builder().url("http://apivideo.ru/videos.json")
                        .header("x-requested-with", "XMLHttpRequest")
                        .header("referer", "https://apivideo.ru/embed/" + kpId + "/")
                        .post(new FormBody.Builder()
                                .add("kpid", kpId)
                                .add("type", "serial")
                                .add("season", Integer.toString(currentSeason))
                                .add("episode", Integer.toString(currentEpisode))
                                .add("identifier", identifier)
                                .build()).build();

        // The response handler does all of its work inside runOnUiThread, since it changes the
        // dialog, list and title.
        NetworkClients.createSimpleClient().newCall(vRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            final String jdata = response.body().string();
                            JSONObject avideoJson = new JSONObject(jdata);

                            // Any reply with an "error" key ends the screen with a not-found
                            // toast.
                            if (avideoJson.has("error")) {
                                Log.e("avideo_search", "query_not_found");
                                Toast.makeText(AVideo.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (isEpisodeSelected()) {
                                String worker = avideoJson.getJSONObject("manifest").getString("m3u8");
                                if (avideoJson.has("subtitle")) {
                                    setSubtitle(avideoJson.getString("subtitle"));
                                } else {
                                    setSubtitle("");
                                }
                                loadPlaylist(worker);
                                setEpisodeSelected(false);
                            } else {
                                // A non-empty translator array means a voice must be chosen first,
                                // unless one already is.
                                if (avideoJson.getJSONArray("translator").length() != 0) {
                                    if (!isVoiceChosen()) {
                                        final JSONArray translators = avideoJson.getJSONArray("translator");
                                        final ArrayList<String> translatorsName = new ArrayList<>();
                                        final ArrayList<String> translatorsIdentifier = new ArrayList<>();
                                        // Each translator's identifier is taken from the query of
                                        // its relative url, which gets a fixed base address added
                                        // so Uri can parse it.
                                        for (int i = 0; i < translators.length(); i++) {
                                            JSONObject item = translators.getJSONObject(i);
                                            translatorsName.add(item.getString("name"));
                                            translatorsIdentifier.add(Uri.parse(
                                                    "https://apivideo.ru" + item.getString("url"))
                                                    .getQueryParameter("identifier"));
                                        }
                                        // The single & evaluates both sides; the saved voice is
                                        // used only when the save-positions preference is on and a
                                        // voice is stored.
                                        if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(AVideo.this)
                                                & getVoice() != null) {
                                            // The saved voice must equal a listed name exactly; a
                                            // match picks its identifier and reloads with no
                                            // dialog.
                                            if (translatorsName.contains(getVoice())) {
                                                setVoiceChosen(true);
                                                setIdentifier(translatorsIdentifier.get(
                                                        translatorsName.indexOf(getVoice())));
                                                setVoiceName(getVoice());
                                                loadData();
                                            } else {
                                                // A stored voice that is no longer listed falls back
                                                // to the same choice dialog as a first visit.
                                                new com.afollestad.materialdialogs.MaterialDialog.Builder(AVideo.this)
                                                        .title(R.string.mw_choose_voice)
                                                        .items(translatorsName)
                                                        .itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                                                            @Override
                                                            public void onSelection(com.afollestad.materialdialogs.MaterialDialog materialDialog, View view,
                                                                                 int i, CharSequence charSequence) {
                                                                // A picked voice is kept both as the name to report
                                                                // and as the voice that is saved with the season.
                                                                setVoiceChosen(true);
                                                                setIdentifier(translatorsIdentifier.get(i));
                                                                setVoiceName(charSequence.toString());
                                                                setVoice(charSequence.toString());
                                                                loadData();
                                                            }
                                                        }).show();
                                            }
                                        } else {
                                            new com.afollestad.materialdialogs.MaterialDialog.Builder(AVideo.this).title(R.string.mw_choose_voice).
                                                    items(translatorsName).itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                                                @Override
                                                public void onSelection(com.afollestad.materialdialogs.MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                                    setVoiceChosen(true);
                                                    setIdentifier(translatorsIdentifier.get(i));
                                                    setVoiceName(charSequence.toString());
                                                    setVoice(charSequence.toString());
                                                    loadData();
                                                }
                                            }).show();
                                        }
                                    } else {
                                        // A non-empty season array means a series; an empty one
                                        // means a single video whose manifest is in this reply.
                                        if (avideoJson.getJSONObject("playlist").getJSONArray("seasons").length() != 0) {
                                            if (!isEpisodesMode()) {
                                                final JSONArray seasonsData = avideoJson.getJSONObject("playlist").getJSONArray("seasons");
                                                setSeasonTitles(new ArrayList<String>());
                                                setSeasonNumbers(new ArrayList<Integer>());
                                                Integer seasonsNumbersStart;
                                                for (int i = 0; i < seasonsData.length(); i++) {
                                                    // Each season's "name" field must be an integer; it
                                                    // is both the label number and the number posted
                                                    // later.
                                                    seasonsNumbersStart = seasonsData.getJSONObject(i).getInt("name");
                                                    getSeasonTitles().add(String.format("%d - Сезон",
                                                            seasonsNumbersStart));
                                                    getSeasonNumbers().add(seasonsNumbersStart);
                                                }
                                                setTitle(R.string.mw_choos_season);
                                                SeasonsAdapter sAdapter = new SeasonsAdapter(AVideo.this, getSeasonTitles());
                                                listView.setAdapter(sAdapter);
                                                // With the preference on and an index saved, a
                                                // simulated click on that row runs the listener,
                                                // which saves state and loads its episodes at once.
                                                if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(AVideo.this) &
                                                        getSavedSeasonPosition() != null) {
                                                    listView.performItemClick(
                                                            listView.findViewWithTag(
                                                                    listView.getAdapter().getItem(
                                                                            getSavedSeasonPosition())),
                                                            getSavedSeasonPosition(),
                                                            listView.getAdapter().getItemId(getSavedSeasonPosition()));
                                                }
                                            } else {
                                                // In episodes mode the same reply shape holds the
                                                // episodes of the season set by the last season
                                                // click.
                                                final JSONArray episodesData = avideoJson.getJSONObject("playlist").getJSONArray("episodes");
                                                setEpisodeTitles(new ArrayList<String>());
                                                setEpisodeNumbers(new ArrayList<Integer>());
                                                Integer episodesNumbersStart;
                                                for (int i = 0; i < episodesData.length(); i++) {
                                                    episodesNumbersStart = episodesData.getJSONObject(i).getInt("name");
                                                    String et = String.format("%d - Серия", episodesNumbersStart);

                                                    // Episodes found in the watched history get the eye
                                                    // string as a prefix to their label.
                                                    if (PlaybackPositions.SeasonHistory.hasSeason("avi_" + getKpId(),
                                                            Integer.toString(getCurrentSeason()), Integer.toString(episodesNumbersStart))) {

                                                        et = getResources().getString(R.string.eye) + " " + et;

                                                    }
                                                    getEpisodeTitles().add(et);
                                                    getEpisodeNumbers().add(episodesNumbersStart);
                                                }
                                                // Each episode row goes to the adapter as a JSON
                                                // string with title, subtitle and a false folder
                                                // flag.
                                                ArrayList<String> rEpisodeTitles = new ArrayList<>();
                                                JSONObject tmpEpisodeObject;
                                                for (int i = 0; i < getEpisodeTitles().size(); i++) {
                                                    tmpEpisodeObject = new JSONObject();
                                                    tmpEpisodeObject.put("title", getEpisodeTitles().get(i));
                                                    // The subtitle shows the saved season index plus
                                                    // one, e.g. index 1 shows as 2, along with the voice
                                                    // name.
                                                    tmpEpisodeObject.put("subtitle", String.format("%d - Сезон, %s",
                                                            getSavedSeasonPosition() + 1, getVoice()));
                                                    tmpEpisodeObject.put("folder", false);
                                                    rEpisodeTitles.add(tmpEpisodeObject.toString());
                                                }
                                                setTitle(R.string.mw_choose_episode);
                                                SeasonsAdapter eAdapter = new SeasonsAdapter(AVideo.this, rEpisodeTitles);
                                                listView.setAdapter(eAdapter);
                                            }
                                        } else {
                                            // No seasons means a single video, so the manifest
                                            // link is read and the playlist loaded right away.
                                            String worker = avideoJson.getJSONObject("manifest").getString("m3u8");
                                            if (avideoJson.has("subtitle")) {
                                                setSubtitle(avideoJson.getString("subtitle"));
                                            } else {
                                                setSubtitle("");
                                            }
                                            loadPlaylist(worker);
                                            setEpisodeSelected(false);
                                        }
                                    }
                                } else {
                                    // Without translators the same season, episode and manifest
                                    // logic runs with no voice step, so the identifier stays
                                    // empty.
                                    if (avideoJson.getJSONObject("playlist").getJSONArray("seasons").length() != 0) {
                                        if (!isEpisodesMode()) {
                                            final JSONArray seasonsData = avideoJson.getJSONObject("playlist").getJSONArray("seasons");
                                            setSeasonTitles(new ArrayList<String>());
                                            setSeasonNumbers(new ArrayList<Integer>());
                                            Integer seasonsNumbersStart;
                                            for (int i = 0; i < seasonsData.length(); i++) {
                                                seasonsNumbersStart = seasonsData.getJSONObject(i).getInt("name");
                                                getSeasonTitles().add(String.format("%d - Сезон", seasonsNumbersStart));
                                                getSeasonNumbers().add(seasonsNumbersStart);
                                            }
                                            setTitle(R.string.mw_choos_season);
                                            SeasonsAdapter sAdapter = new SeasonsAdapter(AVideo.this, getSeasonTitles());
                                            listView.setAdapter(sAdapter);
                                            if (SaveShowDataPositionsPrefs.getSaveShowDataPositions(AVideo.this) & getSavedSeasonPosition() != null) {
                                                listView.performItemClick(listView.findViewWithTag(listView.getAdapter().getItem(getSavedSeasonPosition())),
                                                        getSavedSeasonPosition(), listView.getAdapter().getItemId(getSavedSeasonPosition()));
                                            }
                                        } else {
                                            final JSONArray episodesData = avideoJson.getJSONObject("playlist").getJSONArray("episodes");
                                            setEpisodeTitles(new ArrayList<String>());
                                            setEpisodeNumbers(new ArrayList<Integer>());
                                            Integer episodesNumbersStart;
                                            for (int i = 0; i < episodesData.length(); i++) {
                                                episodesNumbersStart = episodesData.getJSONObject(i).getInt("name");
                                                String et = String.format("%d - Серия", episodesNumbersStart);

                                                if (PlaybackPositions.SeasonHistory.hasSeason("avi_" + getKpId(),
                                                        Integer.toString(getCurrentSeason()), Integer.toString(episodesNumbersStart))) {

                                                    et = getResources().getString(R.string.eye) + " " + et;

                                                }
                                                getEpisodeTitles().add(et);
                                                getEpisodeNumbers().add(episodesNumbersStart);
                                            }
                                            ArrayList<String> rEpisodeTitles = new ArrayList<>();
                                            JSONObject tmpEpisodeObject;
                                            for (int i = 0; i < getEpisodeTitles().size(); i++) {
                                                tmpEpisodeObject = new JSONObject();
                                                tmpEpisodeObject.put("title", getEpisodeTitles().get(i));
                                                tmpEpisodeObject.put("subtitle", String.format("%d - Сезон, %s", getSavedSeasonPosition() + 1, getVoice()));
                                                tmpEpisodeObject.put("folder", false);
                                                rEpisodeTitles.add(tmpEpisodeObject.toString());
                                            }
                                            setTitle(R.string.mw_choose_episode);
                                            SeasonsAdapter eAdapter = new SeasonsAdapter(AVideo.this, rEpisodeTitles);
                                            listView.setAdapter(eAdapter);
                                        }
                                    } else {
                                        String worker = avideoJson.getJSONObject("manifest").getString("m3u8");
                                        if (avideoJson.has("subtitle")) {
                                            setSubtitle(avideoJson.getString("subtitle"));
                                        } else {
                                            setSubtitle("");
                                        }
                                        loadPlaylist(worker);
                                        setEpisodeSelected(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("avideo_search", "try_err: " + e.getMessage());
                            Toast.makeText(AVideo.this, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e("avideo_search", "net_err: " + e.getMessage());
                        Toast.makeText(AVideo.this, R.string.mw_file_is_not_found,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Hands the player result and the current per-episode key to VideoLauncher, then decides about
     * an interstitial. In the episode list launchCount cycles 0, 1, 2, 0, and the ad call is made
     * only when it is 0, so once per three returns; outside the list the ad call is made each time
     * with true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, storageKey);
        if(inEpisodeList) {
            if(launchCount == 0) {
                AdManager.showInterstitialOrFinish(AVideo.this,false);
                launchCount++;
            } else if(launchCount == 2) {
                launchCount = 0;
            } else {
                launchCount++;
            }
        } else {
            AdManager.showInterstitialOrFinish(AVideo.this,true);
        }
    }

    @Override
    public void onBackPressed() {
        // Outside the episode list this is the normal back; inside it the cached season titles are
        // shown again with no network request.
        if(!inEpisodeList) {
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter mAdapter = new SeasonsAdapter(AVideo.this, seasonTitles);
            listView.setAdapter(mAdapter);
            // Clearing these flags makes the next click read as a season choice again.
            episodesMode = false;
            setEpisodeSelected(false);
            inEpisodeList = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.standart_sources_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both menu actions work on the title key; neither reloads the list.
        switch (item.getItemId()) {

            // Forgets the saved voice and season index here and in the store, so the next launch
            // asks again.
            case R.id.clear_data:
                ShowsSavedStore.removeShowSaved(savedKey);
                voice = null;
                savedSeasonPosition = null;
                Toast.makeText(this, getString(R.string.reset_saved_data_toast), Toast.LENGTH_SHORT).show();
                break;
            // After confirmation, removes the watched history for this title; the markers are gone
            // only once an episode list is rebuilt.
            case R.id.clear_checks:
                new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .title(R.string.clear_checks)
                        .content(getString(R.string.checks_remove_text))
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
                                PlaybackPositions.SeasonHistory.removeSeasons("avi_"+getKpId());
                                Toast.makeText(AVideo.this, getString(R.string.checks_is_removed), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
                break;
        }
        // The superclass result is returned whatever item was handled.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner ad is requested each time the screen becomes visible.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar acts like back: it leaves the screen only when no episode list is
        // shown, and it always reports the event as handled.
        if(!inEpisodeList) {
            super.onBackPressed();
        } else {
            setTitle(getString(R.string.mw_choos_season));
            SeasonsAdapter sAdapter = new SeasonsAdapter(AVideo.this, seasonTitles);
            listView.setAdapter(sAdapter);
            episodesMode = false;
            setEpisodeSelected(false);
            inEpisodeList = false;
        }
        return true;
    }
}
