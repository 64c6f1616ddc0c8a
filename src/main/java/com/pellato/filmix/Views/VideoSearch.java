/*
 * Dispatches a search over a fixed set of source keys and reacts to taps on the sources list.
 * onCreate resets the two static result lists and then runs searchSource for three keys, and
 * searchSource maps each key to one method. Search terms live in static fields with defaults.
 * Tapping a row parses the entry at that position of sourceResults as JSON and logs its service
 * and url.
 */
package com.pellato.filmix.Views;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class VideoSearch extends AppCompatActivity {

    public ListView sourcesList;

    private static final String KINOKIWI_BASE_URL = "http://www.kinokiwi.com/services/films/search_slr.php?term=";
    /**
     * Starts as the bare base address. searchKinokiwi rebuilds it from the title and year.
     */
    public static String searchUrl = KINOKIWI_BASE_URL;
    public static String searchTitle = "Revolution";
    public static String searchYear = "2012";
    /**
     * While this is null, the "hdgo" key only logs an error and does no search.
     */
    public static String kpId = null;

    public static ArrayList<String> pendingResults;
    public static ArrayList<String> sourceResults;

    public static ArrayList getResults(){
        return sourceResults;
    }

    public final void checkKpId(){
        if (kpId==null){
            Log.e("hdgo_search_err", "KPID is empty, skipping;");
        }
    }

    public final void searchKp(){

    }

    public final void searchMoonwalk(){

    }

    public final void searchKodik(){

    }

    public final void searchKinokiwi(){
        // Builds the address from the base on each call. With the defaults every call gives
        // "...term=Revolution 2012".
        searchUrl = KINOKIWI_BASE_URL + String.format("%s %s", searchTitle, searchYear);
        // The replace routes the direct host through the proxy.
        searchUrl = searchUrl.replace("http://www.kinokiwi.com/", "http://proxy.example/proxy.php?http://www.kinokiwi.com/");
    }

    /**
     * A key with no matching case does nothing, and a null key throws a NullPointerException from
     * the string switch.
     */
    public final void searchSource(String Source){
        switch (Source) {
            case "kp":
                searchKp();
                break;
            case "hdgo":
                checkKpId();
                break;
            case "kinokiwi":
                searchKinokiwi();
                break;
            case "moonwalk":
                searchMoonwalk();
                break;
            case "kodik":
                searchKodik();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        // Relaxes the main thread policy so network or disk work on the UI thread is not flagged
        // by StrictMode.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        sourcesList = findViewById(R.id.video_sources_list);
        sourcesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position must exist in sourceResults, and the entry must be JSON with
                // "service" and "url". A parse failure shows the error toast.
                String results = (String) getResults().get(position);
                try{
                    JSONObject jsonObject = new JSONObject(results);
                    Log.e(jsonObject.getString("service"), jsonObject.getString("url"));
                }catch (Exception e){
                    Toast.makeText(VideoSearch.this, R.string.video_sources_url_get_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        pendingResults = new ArrayList<>();
        sourceResults = new ArrayList<>();
        searchSource("kp");
        searchSource("kodik");
        searchSource("kinokiwi");
    }
}
