/*
 * Shows six horizontal lists of recent movie and serial updates from a JSON feed, one card per
 * category, loaded strictly one after another. loadUpdates requests the current updatesPath and
 * keeps up to ten entries whose kinopoisk_id has not been shown yet. It then uses categoryIndex to
 * pick the card, fills it, advances the index and path, and calls itself again. The chain state
 * lives in static fields that onCreate resets before starting the first request. The menu and
 * navigation open the search screen or a full category list, or go back to FilmixMain when the
 * activity was opened with "from" set to "left".
 */
package com.pellato.kinopoisk.Views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads5.AdManager;
import app.catalog.adapters.KinopoiskRecyclerAdapter;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;

import com.pellato.fx.FilmixMain;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class KPMain extends AppCompatActivity {

    /**
     * Point at the list and card of the category being filled; cases 1 to 5 of loadUpdates rebind
     * both to the next category's views.
     */
    public RecyclerView recyclerView;
    public CardView cardView;
    public LinearLayout loadingView;
    /**
     * Only the first list uses this manager; every later list gets a new horizontal manager when
     * it is bound.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Static, so the feed path outlives this activity; onCreate resets it together with
     * categoryIndex, so a new instance starts from the movies path.
     */
    public static String updatesPath = "/api/movies_updates.json?api_token=YOUR_API_TOKEN";
    /**
     * Selects which of the six categories (0 to 5) the next response fills.
     */
    public static Integer categoryIndex = 0;
    /**
     * Set from the "from" extra; when true, both up and back navigation start FilmixMain before
     * finishing.
     */
    public static Boolean fromLeft = false;
    /**
     * Concatenated "[id]" markers of every entry already shown; cleared in onCreate.
     */
    public static String seenIds = "";

    /**
     * Shows the loading view, then queues an asynchronous request to the host plus updatesPath.
     * OkHttp runs the callbacks off the main thread, so all view work is posted through
     * runOnUiThread.
     */
    public final void loadUpdates() {
        loadingView.setVisibility(View.VISIBLE);
        final Request request = new Request.Builder().url(String.format("%s%s", "https://streamguard.cc", updatesPath)).build();
        NetworkClients.getSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                // An unsuccessful status does nothing: the loading view stays visible and no
                // further category is requested.
                if (!response.isSuccessful()) {
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The body is read inside the UI runnable and can be consumed only
                                // once.
                                String responseData = response.body().string();
                                JSONObject res = new JSONObject(responseData);
                                JSONArray updArr = res.getJSONArray("updates");
                                ArrayList<String> updList = new ArrayList<>();
                                for (int i = 0; i < updArr.length(); i++) {
                                    JSONObject Li = updArr.getJSONObject(i);
                                    // Serial entries keep their data under "serial", so the nested
                                    // object replaces the entry and is what the adapter receives.
                                    if (Li.has("serial")) {
                                        Li = Li.getJSONObject("serial");
                                    }
                                    // isNull is true both for a missing key and for JSON null, so
                                    // entries without an id are skipped.
                                    if(Li.isNull("kinopoisk_id")) continue;
                                    // Only entries whose id is not yet in the marker string are
                                    // listed; duplicates later in the same feed are dropped too,
                                    // because the marker is appended straight away.
                                    if(!getSeenIds().contains(Li.getString("kinopoisk_id")))
                                    {
                                        updList.add(Li.toString());
                                        // seenIds is static and is cleared only in onCreate, so
                                        // ids shown in an earlier category are left out of every
                                        // later list.
                                        appendSeenId(String.format("[%s]", Li.getString("kinopoisk_id")));
                                    }
                                    // Setting i to the array length ends the loop once ten entries
                                    // are kept; a shorter feed simply gives a shorter list.
                                    if(updList.size() == 10){
                                        i = updArr.length();
                                    }
                                }
                                // Copies the kept JSON strings into an array sized exactly to the
                                // list, which is the form the adapter constructor takes.
                                String[] updListArr = new String[updList.size()];
                                updListArr = updList.toArray(updListArr);
                                final KinopoiskRecyclerAdapter adapter = new KinopoiskRecyclerAdapter(KPMain.this, updListArr);
                                // Each category fills its own card, then the next category is requested
                                switch (getCategoryIndex())
                                {
                                    // The first category reuses the list, card and layout manager
                                    // bound in onCreate.
                                    case 0:
                                        recyclerView.setAdapter(adapter);
                                        cardView.setVisibility(View.VISIBLE);
                                        setCategoryIndex(getCategoryIndex() + 1);
                                        setUpdatesPath("/api/movies_updates.json?api_token=YOUR_API_TOKEN&category=Russian");
                                        reloadUpdates(KPMain.this);
                                        break;
                                    case 1:
                                        // Rebinding the fields here means any later use of
                                        // recyclerView or cardView refers to this category's
                                        // views.
                                        recyclerView = (RecyclerView) findViewById(R.id.kp_rus_movies_list);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(KPMain.this, LinearLayoutManager.HORIZONTAL, false));
                                        cardView = (CardView) findViewById(R.id.kp_rus_movies_card);
                                        recyclerView.setAdapter(adapter);
                                        cardView.setVisibility(View.VISIBLE);
                                        setCategoryIndex(getCategoryIndex() + 1);
                                        setUpdatesPath("/api/serials_updates.json?api_token=YOUR_API_TOKEN");
                                        reloadUpdates(KPMain.this);
                                        break;
                                    case 2:
                                        recyclerView = (RecyclerView) findViewById(R.id.kp_serials_list);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(KPMain.this, LinearLayoutManager.HORIZONTAL, false));
                                        cardView = (CardView) findViewById(R.id.kp_serials_card);
                                        recyclerView.setAdapter(adapter);
                                        cardView.setVisibility(View.VISIBLE);
                                        setCategoryIndex(getCategoryIndex() + 1);
                                        setUpdatesPath("/api/serials_updates.json?api_token=YOUR_API_TOKEN&category=Russian");
                                        reloadUpdates(KPMain.this);
                                        break;
                                    case 3:
                                        recyclerView = (RecyclerView) findViewById(R.id.kp_rus_serials_list);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(KPMain.this, LinearLayoutManager.HORIZONTAL, false));
                                        cardView = (CardView) findViewById(R.id.kp_rus_serials_card);
                                        recyclerView.setAdapter(adapter);
                                        cardView.setVisibility(View.VISIBLE);
                                        setCategoryIndex(getCategoryIndex() + 1);
                                        setUpdatesPath("/api/movies_updates.json?api_token=YOUR_API_TOKEN&category=Anime");
                                        reloadUpdates(KPMain.this);
                                        break;
                                    case 4:
                                        recyclerView = (RecyclerView) findViewById(R.id.kp_anime_list);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(KPMain.this, LinearLayoutManager.HORIZONTAL, false));
                                        cardView = (CardView) findViewById(R.id.kp_anime_card);
                                        recyclerView.setAdapter(adapter);
                                        cardView.setVisibility(View.VISIBLE);
                                        setCategoryIndex(getCategoryIndex() + 1);
                                        setUpdatesPath("/api/serials_updates.json?api_token=YOUR_API_TOKEN&category=Anime");
                                        reloadUpdates(KPMain.this);
                                        break;
                                    case 5:
                                        recyclerView = (RecyclerView) findViewById(R.id.kp_anime_serial_list);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(KPMain.this, LinearLayoutManager.HORIZONTAL, false));
                                        cardView = (CardView) findViewById(R.id.kp_anime_serial_card);
                                        recyclerView.setAdapter(adapter);
                                        cardView.setVisibility(View.VISIBLE);
                                        // Only the last category hides the loading view; if any
                                        // earlier request gets an error status or throws, the chain
                                        // stops and the loading view stays visible.
                                        getLoadingView(KPMain.this).setVisibility(View.GONE);
                                        // Leaves the runnable without changing the index or path,
                                        // so no seventh request is made.
                                        return;
                                }

                            } catch (Exception win) {
                                // Parse or view errors are only logged; a null message is logged
                                // as "null/".
                                Log.e("catch", win.getMessage()+"/");
                            }
                        }
                    });
                }
            }

            // Network failures hide the loading view and show the error, which also stops the
            // category chain.
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because the callback arrives on a network thread.
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(KPMain.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * These static accessors read or write the instance fields for the anonymous callbacks; each
     * setter returns the value it stored.
     */
    public static LinearLayout getLoadingView(KPMain kpMain) {
        return kpMain.loadingView;
    }

    public static RecyclerView getRecyclerView(KPMain kpMain) {
        return kpMain.recyclerView;
    }

    public static CardView getCardView(KPMain kpMain) {
        return kpMain.cardView;
    }

    public static CardView setCardView(KPMain kpMain, CardView viewById) {
        kpMain.cardView = viewById;
        return viewById;
    }

    public static RecyclerView setRecyclerView(KPMain kpMain, RecyclerView viewById) {
        kpMain.recyclerView = viewById;
        return viewById;
    }

    /**
     * Reads the shared category counter that loadUpdates advances after each card.
     */
    public static Integer getCategoryIndex() {
        return categoryIndex;
    }

    /**
     * Starts the next request of the chain on the given instance.
     */
    public static void reloadUpdates(KPMain kpMain) {
        kpMain.loadUpdates();
    }

    public static String getSeenIds() {
        return seenIds;
    }

    /**
     * Appends the argument's string form, e.g. "[123]", so seen ids stay separated by brackets.
     */
    public static String appendSeenId(Object object) {
        seenIds += object;
        return seenIds;
    }

    public static Integer setCategoryIndex(Integer integer) {
        categoryIndex = integer;
        return integer;
    }

    public static String setUpdatesPath(String updPath) {
        updatesPath = updPath;
        return updatesPath;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it. "White" and "Dark" match as substrings, "Black" only as the whole value, ignoring
        // case; any other value leaves the default theme.
        if(AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if(AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpmain);
        if(getIntent().hasExtra("from"))
        {
            // Any "from" value other than "left" sets fromLeft to false.
            fromLeft = getIntent().getExtras().getString("from").equals("left");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.kp));
        getSupportActionBar().setSubtitle(getString(R.string.all_cats));
        // Resets the static chain state so a new instance starts at category 0 with nothing marked
        // as seen.
        categoryIndex = 0;
        seenIds = "";
        updatesPath = "/api/movies_updates.json?api_token=YOUR_API_TOKEN";
        loadingView = findViewById(R.id.kp_loading);
        recyclerView = findViewById(R.id.kp_movies_list);
        cardView = findViewById(R.id.kp_movies_card);
        layoutManager = new LinearLayoutManager(KPMain.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts the chain; each response triggers the request for the following category.
        loadUpdates();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Requests a banner each time the activity becomes visible, not only on creation.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.kp_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu event is still passed to the superclass after the search screen is started.
        if(item.getItemId() == R.id.kp_search) startActivity(new Intent(KPMain.this, KPSearch.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When opened with "from" set to "left", returns to FilmixMain instead of just closing.
        if(fromLeft) startActivity(new Intent(KPMain.this, FilmixMain.class));
        KPMain.this.finish();
        return true;
    }

    public void on_showmore_clicked(View view){
        Intent sct = new Intent(KPMain.this, KPList.class);
        // The view's tag must hold integer text; any other value makes parseInt throw
        // NumberFormatException.
        sct.putExtra("id", Integer.parseInt(view.getTag().toString()));
        startActivity(sct);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like up navigation.
        if(fromLeft) startActivity(new Intent(KPMain.this, FilmixMain.class));
        KPMain.this.finish();
    }
}
