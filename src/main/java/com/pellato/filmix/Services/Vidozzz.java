/*
 * Shows the voice tracks, seasons and episodes of one title from a JSON payload passed in the "u"
 * extra, with the "t" extra as the subtitle. onCreate reads the first entry of its "data" array
 * and branches on "is_multiseries". A single title goes through a sound pick to a request for its
 * iframe URL with "&snd=" appended. A series goes through a sound pick to loadSeasons, and then
 * showEpisodes for the chosen season. Static lists and fields hold the current season and episode
 * lists; onCreate resets them, and loadSeasons or showEpisodes rebuild them each time they run.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import app.ads5.AdManager;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import com.afollestad.materialdialogs.MaterialDialog;
import okhttp3.Request;

public class Vidozzz extends AppCompatActivity {
    String title;
    String extensionKey;
    private int adCounter;
    ListView listView;
    private static ArrayList<Integer> seasonIndicies = new ArrayList<>();
    private static ArrayList<String> seasonTitles = new ArrayList<>();
    String hash;
    static String seriesIframeUrl;
    String soundId;
    String seriesName;
    Integer selectedSeasonIndex;
    Integer savedSeasonIndex;
    static int soundPosition; // позиция в массиве с нужной нам локализацией
    boolean showingEpisodes;
    boolean showingSeasons;
    MaterialDialog loadingDialog;
    private JSONObject seriesData;
    static ArrayList<Integer> episodeNumbers = new ArrayList<>();
    static ArrayList<Integer> seasonNumbers = new ArrayList<>();
    private static ArrayList<String> episodeTitles = new ArrayList<>();

    /**
     * Pulls three single- or double-quoted values out of the page text, keeping the defaults when
     * a key is missing. For example, if "proto: '" is absent, indexOf gives -1, so -1 + 8 = 7 < 8
     * and the default protocol stays. Only an empty path counts as failure, because protocol and
     * host always have fallbacks.
     */
    final void tryParseHlsUrl(String template) {
        String protocol = "https://";
        String host = "gethdhls.com";
        String path = "";

        try {
            int startIndex = template.indexOf("proto: '") + 8;
            if (startIndex < 8) throw new IllegalArgumentException();
            String rest = template.substring(startIndex);
            protocol = rest.substring(0, rest.indexOf("'")).trim();
        } catch (Exception ignored) {

        }

        try {
            int startIndex = template.indexOf("host: \"") + 7;
            if (startIndex < 7) throw new IllegalArgumentException();
            String rest = template.substring(startIndex);
            host = rest.substring(0, rest.indexOf("\"")).trim();
        } catch (Exception ignored) {

        }

        try {
            int startIndex = template.indexOf("hls_master_file_path: '") + 23;
            if (startIndex < 23) throw new IllegalArgumentException();
            String rest = template.substring(startIndex);
            path = rest.substring(0, rest.indexOf("'")).trim();
        } catch (Exception ignored) {

        }

        if (path.length() > 0) {
            loadHlsStream(protocol + host + path);
        } else {
            showErrorAndExit();
        }
    }

    /**
     * With more than one sound, the dialog callback gets the ids and the URL and continues from
     * the user's choice. With exactly one, that sound is used directly. An empty "sounds" array
     * makes soundIds.get(0) throw, which ends in showErrorAndExit.
     */
    private void handleSingleSeries(JSONObject data) {
        try {
            String iframeUrl = data.getString("iframe_url");

            ArrayList<String> soundIds = new ArrayList<>();
            ArrayList<String> soundNames = new ArrayList<>();

            for (int i = 0; (data.getJSONArray("sounds").length() > i); i++) {
                soundIds.add(data.getJSONArray("sounds").getJSONObject(i).getString("id"));
                soundNames.add(data.getJSONArray("sounds").getJSONObject(i).getString("name"));
            }

            if (soundNames.size() > 1) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(2131821106);
                builder.items(soundNames);
                builder.itemsCallback(new MovieSoundCallback(this, soundIds, iframeUrl));
                builder.cancelListener(new MovieSoundCancelListener(this));
                builder.show();
            } else {
                soundId = soundIds.get(0);
                loadSoundStream(iframeUrl);
            }
        } catch (Exception e) {
            showErrorAndExit();
        }
    }

    /**
     * Keeps data in the seriesData field so showEpisodes can look up episodes for the same sound
     * position later. The three lists are rebuilt in step, so a list row's index is also its index
     * into seasons_info.
     */
    final void loadSeasons(JSONObject data, int position) {
        seriesData = data;

        try {
            JSONArray seasons = data.getJSONArray("sounds").getJSONObject(position).getJSONArray("seasons_info");
            seasonIndicies = new ArrayList<>();
            seasonNumbers = new ArrayList<>();
            seasonTitles = new ArrayList<>();
            for (int i = 0; (seasons.length() > i); i++) {
                seasonIndicies.add(i);
                seasonNumbers.add(seasons.getJSONObject(i).getInt("season_number"));
                seasonTitles.add(String.format("%d - Сезон", seasons.getJSONObject(i).getInt("season_number")));
            }
            setTitle(2131821103);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonTitles);
            listView.setAdapter(adapter);
        } catch (Exception ignored) {
            showErrorAndExit();
        }
    }

    /**
     * Swallows any exception, so a call before onCreate has built loadingDialog does nothing.
     * Hiding calls cancel and then dismiss, and only while the dialog is showing.
     */
    final void showLoading(boolean isIt) {
        try {
            if (isIt) {
                if (!loadingDialog.isShowing())
                    loadingDialog.show();
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception ignored) {

        }
    }

    final void loadSoundStream(String urlTemplate) {
        showLoading(true);

        // soundId must be set before this call, because the request URL is the template with
        // "&snd=" plus that id.
        Request h = new Request.Builder().url(urlTemplate + "&snd=" + soundId).build();

        NetworkClients.getClient().newCall(h).enqueue(new SoundStreamCallback(this));
    }

    private void loadHlsStream(String template) {
        showLoading(true);

        Request h = new Request.Builder().url(template).build();

        NetworkClients.getClient().newCall(h).enqueue(new HlsStreamCallback(this));
    }

    /**
     * Same sound selection as handleSingleSeries, except the pick leads to the season list. The
     * one-sound path fixes soundPosition at 0, and showEpisodes uses it to index the "sounds"
     * array.
     */
    private void handleMultiSeries(JSONObject data) {
        try {
            ArrayList<String> soundIds = new ArrayList<>();
            ArrayList<String> soundNames = new ArrayList<>();

            for (int i = 0; (data.getJSONArray("sounds").length() > i); i++) {
                soundIds.add(data.getJSONArray("sounds").getJSONObject(i).getString("id"));
                soundNames.add(data.getJSONArray("sounds").getJSONObject(i).getString("name"));
            }

            if (soundNames.size() > 1) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(2131821106);
                builder.items(soundNames);
                builder.itemsCallback(new SeriesSoundCallback(this, soundIds, data));
                builder.cancelListener(new SeriesSoundCancelListener(this));
                builder.show();
            } else {
                soundId = soundIds.get(0);
                soundPosition = 0;
                loadSeasons(data, 0);
            }
        } catch (Exception e) {
            showErrorAndExit();
        }
    }

    /**
     * Needs seriesData, soundPosition and selectedSeasonIndex to be set already. A null
     * selectedSeasonIndex throws on unboxing and is caught, which leaves the list unchanged. Each
     * value in "episodes" is an integer episode number.
     */
    final void showEpisodes() {
        try {
            episodeTitles = new ArrayList<>();
            episodeNumbers = new ArrayList<>();
            JSONArray episodes = seriesData.getJSONArray("sounds")
                    .getJSONObject(soundPosition)
                    .getJSONArray("seasons_info")
                    .getJSONObject(selectedSeasonIndex)
                    .getJSONArray("episodes");

            for (int i = 0; i < episodes.length(); i++) {
                int episodeNumber = episodes.getInt(i);
                String title = String.format("%d - Серия", episodeNumber);
                // The history key uses the season's index in seasons_info, not its season_number,
                // along with the episode number. An episode that has an entry gets a resource
                // string put before its title.
                if (PlaybackPositions.SeasonHistory.hasSeason("hd_" + hash, Integer.toString(selectedSeasonIndex), Integer.toString(episodeNumber))) {
                    title = getResources().getString(2131820831) + " " + title;
                }
                episodeTitles.add(title);
                episodeNumbers.add(episodeNumber);
            }
            showingEpisodes = true;
            showingSeasons = false;
            setTitle(2131821104);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, episodeTitles);
            listView.setAdapter(adapter);
        } catch (Exception ignored) {

        }
    }

    /**
     * Hides the loading dialog before the toast so it does not stay on screen while the activity
     * finishes.
     */
    final void showErrorAndExit() {
        showLoading(false);
        Toast.makeText(this, 2131820925, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation from the episode list goes back to the cached season titles without
        // parsing the JSON again. From any other state it behaves like Back and leaves the
        // activity.
        if (!showingEpisodes) {
            super.onBackPressed();
        } else {
            setTitle(getString(2131821103));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonTitles);
            listView.setAdapter(adapter);
            showingSeasons = true;
            showingEpisodes = false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handed to VideoLauncher with extensionKey first, whatever the list state.
        VideoLauncher.handleResult(requestCode, resultCode, data, extensionKey);
        if(showingEpisodes) {
            // While episodes are listed, adCounter cycles 0, 1, 2, 0, and the ad call runs only at
            // 0. So results one, four, seven and so on trigger it, which is one in every three. In
            // any other state the call runs on every result, with true as its flag.
            if(adCounter == 0) {
                AdManager.showInterstitialOrFinish(this, false);
                adCounter++;
            } else if(adCounter == 2) {
                adCounter = 0;
            } else {
                adCounter++;
            }
        } else {
            AdManager.showInterstitialOrFinish(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Same logic as onSupportNavigateUp, so hardware Back and the action-bar Up arrow both
        // step from episodes back to seasons.
        if (!showingEpisodes) {
            super.onBackPressed();
        } else {
            setTitle(getString(2131821103));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonTitles);
            listView.setAdapter(adapter);
            showingSeasons = true;
            showingEpisodes = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so it applies when the views are inflated. A
        // theme name with neither "White" nor "Dark" keeps the manifest theme.
        if(AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(2131886091);
        } else if(AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(2131886090);
        }
        super.onCreate(savedInstanceState);
        setContentView(2131558453);
        title = getIntent().getExtras().getString("t");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(title);
        setTitle(2131821489);
        adCounter = 0;

        MaterialDialog.Builder loadingDialogBuilder = new MaterialDialog.Builder(this);
        loadingDialogBuilder.progress(true, 0);
        loadingDialogBuilder.cancelable(true);

        loadingDialog = loadingDialogBuilder.build();

        // The static lists outlive the activity, so they are reset here to stop a previous title's
        // seasons or episodes from appearing.
        seasonIndicies = new ArrayList<>();
        seasonTitles = new ArrayList<>();
        episodeNumbers = new ArrayList<>();
        episodeTitles = new ArrayList<>();
        listView = (ListView) findViewById(2131362293);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        showingSeasons = true;

        try {
            // This local variable hides the seriesData field. The field is filled only when
            // loadSeasons runs. Any missing key or bad JSON here ends in showErrorAndExit.
            JSONObject seriesData = new JSONObject(getIntent().getExtras().getString("u")).getJSONArray("data").getJSONObject(0);
            hash = seriesData.getString("hash");
            seriesIframeUrl = seriesData.getString("iframe_url");

            if (seriesData.getInt("is_multiseries") == 0) {
                handleSingleSeries(seriesData);
            } else {
                handleMultiSeries(seriesData);
            }
        } catch (Exception ignored) {
            showErrorAndExit();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every onStart, so the banner is requested again each time the activity becomes
        // visible.
        AdManager.loadBannerAd(this);
    }
}
