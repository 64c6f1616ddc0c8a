/*
 * Walks the selector HTML of a service's iframe player: first a dubbing choice, then a season
 * ("source") list, then an episode ("series") list, and finally HDGO opens with the iframe URL.
 * The first data is the intent's "u" extra, a JSON string with "selectors" and "player" HTML.
 * Later steps call the same AJAX endpoint, building its select parameter from the static postId,
 * sourceId, seriesId and dubbing, and Uafilm* callback objects handle the responses. All HTML is
 * read with indexOf and substring. listShown marks whether episodes are on screen.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import app.ads5.AdManager;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import com.afollestad.materialdialogs.MaterialDialog;
import okhttp3.Request;

public class Uafilm extends androidx.appcompat.app.AppCompatActivity {

    /**
     * The static dubbing, sourceId, seriesId and postId are shared by all instances and feed the
     * select parameter of each request.
     */
    static String dubbing;
    MaterialDialog progressDialog;
    static String sourceId;
    /**
     * Parallel to sourceCaptions: caption i in the season list stands for value i.
     */
    static ArrayList<String> sourceValues = new ArrayList<>();
    private static ArrayList<String> sourceCaptions = new ArrayList<>();
    private static ArrayList<String> episodeCaptions = new ArrayList<>();
    static ArrayList<String> episodeValues = new ArrayList<>();
    static String seriesId;
    static String movieTitle = "MOVIE.TITLE";
    /**
     * Set to true in onCreate and whenever the view returns to the season list.
     */
    static boolean isTopLevel = true;
    static String postId;
    private static String source_con;
    String intentTitle = "MOVIE.TITLE";
    /**
     * True once loadEpisodes shows episodes. Back and up use it to return to seasons, and
     * openPlayerActivity keeps this activity open only while it is true.
     */
    private boolean listShown;
    ListView listView;


    /**
     * Hides the dialog only if it is showing, so repeated hide calls do nothing.
     */
    final void setLoading(boolean makeVisible) {
        if (makeVisible) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fills the episode list from the "series" select. For example, two options valued "1" and "2"
     * give captions "1 - Серія" and "2 - Серія", each prefixed with log_checked if history has
     * ("ua_"+postId, sourceId, value). If that select is missing, indexOf returns -1, substring
     * throws and showLoadError runs.
     */
    final void loadEpisodes(String conts) {
        try {
            episodeCaptions = new ArrayList<String>();
            episodeValues = new ArrayList<String>();

            conts = new JSONObject(conts).getString("selectors");
            conts = conts.substring(conts.indexOf("<select name=\"series\""));
            conts = conts.substring(0, conts.indexOf("</select"));
            while (conts.contains("<option value=\"")) {
                String tmp = conts;
                // 15 is the length of `<option value="`, so tmp starts at the value itself.
                tmp = tmp.substring(tmp.indexOf("<option value=\"") + 15);
                // rest starts at the closing quote, so the next search begins past this option;
                // the loop ends when no option tag is left.
                String rest = tmp.substring(tmp.indexOf("\""));
                conts = rest;
                tmp = tmp.substring(0, tmp.indexOf("\""));

                episodeValues.add(tmp);
                String DS = String.format("%s - Серія", tmp);
                if (PlaybackPositions.SeasonHistory.hasSeason("ua_" + postId, sourceId, tmp)) {
                    DS = getResources().getString(R.string.log_checked) + " " + DS;
                }
                episodeCaptions.add(DS);
            }


            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, episodeCaptions);
            listView.setAdapter(adapter);
            setTitle(R.string.process_choose_episode);
            listShown = true;
        } catch (Exception e) {
            showLoadError();
        }
    }

    /**
     * HDGO gets "live", the iframe URL as "u", the title as "t" and the service name as "s". When
     * no episode list is shown, this activity finishes, so back from the player skips it.
     */
    final void openPlayerActivity(String playerUrl) {
        Intent i = new Intent(Uafilm.this, HDGO.class);
        i.putExtra("live", true);
        i.putExtra("u", playerUrl);
        i.putExtra("t", movieTitle);
        i.putExtra("s", getResources().getString(R.string.service_uafilm));
        startActivity(i);
        if (!listShown) {
            finish();
        }
    }

    /**
     * If the response has a "source" select, it lists seasons; otherwise it cuts the iframe src
     * from "player" (13 is the length of `<iframe src="`) and opens it at once. Any parse failure
     * ends in showLoadError.
     */
    final void parseSources(String conts) {
        try {
            sourceCaptions = new ArrayList<String>();
            sourceValues = new ArrayList<String>();

            JSONObject nsk = new JSONObject(conts);
            if (nsk.getString("selectors").contains("<select name=\"source\"")) {
                conts = nsk.getString("selectors");
                conts = conts.substring(conts.indexOf("<select name=\"source\""));
                conts = conts.substring(0, conts.indexOf("</select"));
                while (conts.contains("<option value=\"")) {
                    String tmp = conts;
                    tmp = tmp.substring(tmp.indexOf("<option value=\"") + 15);
                    String rest = tmp.substring(tmp.indexOf("\""));
                    conts = rest;
                    tmp = tmp.substring(0, tmp.indexOf("\""));

                    sourceValues.add(tmp);
                    sourceCaptions.add(String.format("%s - Сезон", tmp));

                }

                ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sourceCaptions);
                listView.setAdapter(adapter);
                setTitle(R.string.process_choose_season);
            } else {
                conts = nsk.getString("player");
                conts = conts.substring(conts.indexOf("<iframe src=\"") + 13);
                conts = conts.substring(0, conts.indexOf("\""));
                openPlayerActivity(conts);
            }

        } catch (Exception e) {
            showLoadError();
        }
    }

    /**
     * Collects each option's value and text in parallel. For example, `<option value=" 2
     * ">Studio</option>` yields value "2" and caption "Studio", so dialog item i maps to
     * values[i].
     */
    private void showDubbingDialog(String captions) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> captionsArr = new ArrayList<>();

        while (captions.contains("<option value=\"")) {
            String tmp = captions;
            tmp = tmp.substring(tmp.indexOf("<option value=\"") + 15);
            String rest = tmp.substring(tmp.indexOf("\""));
            captions = rest;
            tmp = tmp.substring(0, tmp.indexOf("\""));
            values.add(tmp.trim());
            tmp = rest;
            // Skips to the end of the opening tag and keeps the text up to the next "</" as the
            // caption.
            tmp = tmp.substring(tmp.indexOf(">") + 1);
            rest = tmp.substring(tmp.indexOf("</"));
            captions = rest;

            tmp = tmp.substring(0, tmp.indexOf("</"));
            captionsArr.add(tmp.trim());


        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(Uafilm.this);
        builder.title(R.string.choose_dub);
        builder.items(captionsArr);
        builder.itemsCallback(new UafilmDubbingSelectCallback(this, values));
        builder.cancelListener(new UafilmDubbingButtonCallback(this));

        builder.show();
    }

    /**
     * The one failure path for every parse step: it hides the progress dialog, shows a toast and
     * closes the activity.
     */
    final void showLoadError() {
        setLoading(false);
        Toast.makeText(Uafilm.this, R.string.cant_get_episode_data, Toast.LENGTH_SHORT).show();
        finish();
    }

    final void loadSource() {
        setLoading(true);
        // The select value is URL-encoded (%3D is "=", %26 is "&"), so the server reads
        // "source=S&series=1&dubbing=D".
        Request req = new Request.Builder().url("https://uafilm.tv/engine/ajax/iframePlayer.php?post_id=" + postId + "&select=source%3D" + sourceId + "%26series%3D1%26dubbing%3D" + dubbing)
                .addHeader("x-requested-with", "XMLHttpRequest").build();
        NetworkClients.getClient().newCall(req).enqueue(new UafilmSourceCallback(this));
    }

    /**
     * Same request as loadSource, but with the chosen seriesId instead of series 1.
     */
    final void loadSeries() {
        setLoading(true);
        Request req = new Request.Builder().url("https://uafilm.tv/engine/ajax/iframePlayer.php?post_id=" + postId + "&select=source%3D" + sourceId + "%26series%3D" + seriesId + "%26dubbing%3D" + dubbing)
                .addHeader("x-requested-with", "XMLHttpRequest").build();
        NetworkClients.getClient().newCall(req).enqueue(new UafilmSeriesCallback(this));
    }

    /**
     * Same request with source fixed at 1 and series 1, for when no season has been chosen yet.
     */
    final void loadDefaultSource() {
        setLoading(true);
        Request req = new Request.Builder().url("https://uafilm.tv/engine/ajax/iframePlayer.php?post_id=" + postId + "&select=source%3D1%26series%3D1%26dubbing%3D" + dubbing)
                .addHeader("x-requested-with", "XMLHttpRequest").build();
        NetworkClients.getClient().newCall(req).enqueue(new UafilmDefaultSourceCallback(this));
    }

    /**
     * When episodes are shown, rebuilds the season list from sourceCaptions and clears listShown
     * instead of leaving; returns true to mark the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!listShown) {
            super.onBackPressed();
        } else {
            setTitle(R.string.process_choose_season);
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sourceCaptions);
            listView.setAdapter(adapter);
            isTopLevel = true;
            listShown = false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!listShown) {
            super.onBackPressed();
        } else {
            setTitle(R.string.process_choose_season);
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sourceCaptions);
            listView.setAdapter(adapter);
            isTopLevel = true;
            listShown = false;
        }
    }

    /**
     * The "u" extra must be JSON with "selectors" and "player". Empty selectors mean a single
     * player, which opens at once; because listShown is still false, this activity then finishes.
     * Otherwise postId is read after "initPlayer('" (12 characters) up to the next quote; for
     * example "initPlayer('123'" gives "123". After that the dubbing select is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.MainTheme_White);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.MainTheme_Dark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdgo_list);
        intentTitle = getIntent().getExtras().getString("t");
        movieTitle = intentTitle;
        isTopLevel = true;
        listShown = false;

        setTitle(R.string.service_uafilm);

        getSupportActionBar().setSubtitle(intentTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.progress(true, 0);
        builder.progressIndeterminateStyle(true);
        progressDialog = builder.build();
        listView = (ListView) findViewById(R.id.hdgo_list_view);

        listView.setOnItemClickListener(new UafilmItemClickListener(this));

        source_con = getIntent().getExtras().getString("u");

        try {
            JSONObject ussr = new JSONObject(source_con);
            if (ussr.getString("selectors").length() == 0) {
                String playerUrl = ussr.getString("player");
                playerUrl = playerUrl.substring(playerUrl.indexOf("<iframe src=\"") + 13);
                playerUrl = playerUrl.substring(0, playerUrl.indexOf("\""));
                openPlayerActivity(playerUrl);
            } else {
                String ns = ussr.getString("selectors");
                ns = ns.substring(ns.indexOf("initPlayer('") + 12);
                postId = ns.substring(0, ns.indexOf("'"));
                ns = ussr.getString("selectors");

                String captions = ns.substring(ns.indexOf("<select name=\"dubbing\""));
                captions = captions.substring(0, captions.indexOf("</select"));

                showDubbingDialog(captions);
            }
        } catch (Exception e) {
            showLoadError();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the banner loads again each time the activity becomes visible.
        AdManager.loadBannerAd(this);
    }

}
