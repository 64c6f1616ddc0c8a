/*
 * Lists a title's seasons and then their episodes in one ListView, switching modes through the
 * static flags showingSeasons and showingEpisodes. Picking a season builds the episode rows and a
 * parallel URL list from that season's "playlist" array. Picking an episode launches it together
 * with every later episode and records it in PlaybackPositions.SeasonHistory. It also builds
 * episodeKey, which onActivityResult hands to VideoLauncher.handleResult. The static state is
 * shared by every instance and is reset in onCreate.
 */
package net.pellato.Services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;

import org.json.JSONArray;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Kinosha extends AppCompatActivity {
    public ListView listView;
    /**
     * Mode flags are static, so a newer instance overwrites an older one's state.
     */
    public static boolean showingSeasons;
    public static boolean showingEpisodes;
    public static boolean hasSeasons;
    /**
     * Indexed by season row position; each element needs a "playlist" array whose items carry
     * "comment" and "file".
     */
    public JSONArray seasonsData;
    public static String mediaId;
    /**
     * Source for the season list when Back or Up leaves the episode list.
     */
    public static ArrayList<String> seasonTitles;
    /**
     * One URL per episode row, in row order, so a clicked position indexes it directly.
     */
    public static ArrayList<String> episodeUrls;
    /**
     * Built as mediaId + "s" + season + "e" + position, e.g. "42s1e3"; it is "" until an episode
     * is launched.
     */
    public static String episodeKey;
    public static String episodeId;
    public static String season;

    public static boolean isShowingSeasons(){
        return showingSeasons;
    }

    public static String getMediaId(){
        return mediaId;
    }
    public static ArrayList getEpisodeUrls(){
        return episodeUrls;
    }

    /**
     * These setters return their argument.
     */
    public static ArrayList setEpisodeUrls(ArrayList s){
        episodeUrls = s;
        return s;
    }
    public static String setEpisodeKey(String k){
        episodeKey = k;
        return k;
    }
    public static boolean setShowingEpisodes(boolean s){
        showingEpisodes = s;
        return s;
    }
    public static String getEpisodeKey(){
        return episodeKey;
    }

    public static String setSeason(String s){
        season = s;
        return s;
    }
    public static boolean setShowingSeasons(boolean s){
        showingSeasons = s;
        return s;
    }
    public static String getSeason(){
        return season;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the key of the last launched episode, or "" if none has been launched.
        VideoLauncher.handleResult(requestCode, resultCode, data, episodeKey);
    }

    @Override
    public void onBackPressed() {
        // Returns to the season list only when hasSeasons is set; otherwise the default back
        // handling runs.
        if(showingEpisodes && hasSeasons){
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonTitles);
            listView.setAdapter(arrayAdapter);
            showingEpisodes = false;
            showingSeasons = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate and setContentView to take effect; any
        // other theme name keeps the manifest theme.
        if(AppThemePrefs.getTheme(this).contains("White")){
            setTheme(R.style.AppTheme);
        } else if(AppThemePrefs.getTheme(this).contains("Dark")){
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinosha);
        // The intent must carry extras; getExtras() returns null when there are none, which would
        // throw here.
        mediaId = getIntent().getExtras().getString("id");
        // Statics outlive earlier instances, so they are cleared for this title.
        episodeKey = "";
        episodeId = "";
        season = "";
        getSupportActionBar().setSubtitle(getIntent().getExtras().getString("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showingSeasons = false;
        showingEpisodes = false;
        hasSeasons = false;

        listView = (ListView)findViewById(R.id.ksh_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isShowingSeasons()){
                    try{
                        // The season is stored first so the hasSeason checks below look up the
                        // right season.
                        setSeason(Integer.toString(position));
                        JSONArray playlist = seasonsData.getJSONObject(position).getJSONArray("playlist");
                        setEpisodeUrls(new ArrayList<String>());
                        List<Map<String, String>> episodeTitles = new ArrayList<>();

                        for(int i=0; i < playlist.length(); i++){
                            Map<String, String> datum = new HashMap<>(2);
                            String comment = playlist.getJSONObject(i).getString("comment");
                            String title = "";

                            // Text before the first <br> becomes the episode label and the rest
                            // becomes the subtitle. For example, "<b>Ep 2</b><br>Pilot<br>Part 1"
                            // gives "Ep 2" and "Pilot Part 1".
                            if(comment.contains("<br>")){
                                title = comment.substring(comment.indexOf("<br>") + 4).replace("<br>", " ");
                                comment = comment.substring(0, comment.indexOf("<br>"));
                            }

                            // Episodes recorded as watched for this media and season get the eye
                            // prefix.
                            if(PlaybackPositions.SeasonHistory.hasSeason(getMediaId(), getSeason(), Integer.toString(i))){
                                comment = getResources().getString(R.string.eye) + " " + comment;
                            }

                            datum.put("episode", comment.replace("<b>", "").replace("</b>", "").trim());
                            datum.put("title", title.trim());
                            episodeTitles.add(datum);
                            String fileUrl = playlist.getJSONObject(i).getString("file");
                            // A trailing comma keeps the text before the first comma; otherwise
                            // the text after it is kept. So "a," gives "a", "a,b" gives "b", and
                            // "url" gives "url" because indexOf returns -1.
                            String file = (fileUrl.endsWith(",")) ? (fileUrl.substring(0, fileUrl.indexOf(","))): (fileUrl.substring(fileUrl.indexOf(",")+1, fileUrl.length()));
                            getEpisodeUrls().add(file);
                        }

                        setTitle(getString(R.string.mw_choose_episode));
                        SimpleAdapter simpleAdapter = new SimpleAdapter(Kinosha.this, episodeTitles, android.R.layout.simple_list_item_2,
                                new String[]{"episode", "title"},
                                new int[]{android.R.id.text1, android.R.id.text2});

                        listView.setAdapter(simpleAdapter);
                        // Modes switch only after the adapter is set, so a parse failure leaves
                        // the season list active.
                        setShowingSeasons(false);
                        setShowingEpisodes(true);

                    }catch (Exception er){
                        // On failure, season and episodeUrls may already hold this season's
                        // partial data.
                        Log.e("as", er.getMessage());
                    }
                } else {
                    String name = (String) getEpisodeUrls().get(position);
                    // The chosen episode and every following one form the playlist
                    ArrayList<Uri> videos = new ArrayList<>();
                    int i = 0;
                    // The playlist starts at the clicked episode: with 5 URLs and position 2, URIs
                    // 2, 3 and 4 are queued.
                    while(i+position < getEpisodeUrls().size()){
                        videos.add(Uri.parse((String) getEpisodeUrls().get(i + position)));
                        i++;
                    }
                    Uri[] videosUri =  videos.toArray(new Uri[videos.size()]);

                    // Saved before launch, so the eye marker shows when the episode list is
                    // rebuilt.
                    PlaybackPositions.SeasonHistory.saveSeason(getMediaId(), getSeason(), Integer.toString(position));
                    setEpisodeKey(getMediaId() + "s" + getSeason() + "e" + position);

                    VideoLauncher.launch(Kinosha.this,
                            name,
                            null,
                            videosUri,
                            getEpisodeKey(),
                            null, null, null);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, including the return from the player.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Mirrors onBackPressed; returning true reports that Up was handled.
        if(showingEpisodes && hasSeasons){
            setTitle(getString(R.string.mw_choos_season));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, seasonTitles);
            listView.setAdapter(arrayAdapter);
            showingEpisodes = false;
            showingSeasons = true;
        } else {
            super.onBackPressed();
        }
        return true;
    }

}
