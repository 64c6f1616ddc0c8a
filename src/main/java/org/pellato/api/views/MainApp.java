/*
 * Keeps one list of titles and an offset. The first load and every end-of-scroll hit fetch the
 * next 20 from the offset, add them to the list and rebuild both the list and grid adapters from
 * it. Both views share one click handler and one scroll handler, and onStart decides which view is
 * shown, so the hidden one stays current and a layout switch needs no reload. Responses are
 * applied on the UI thread.
 */
package org.pellato.api.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ads5.AdManager;
import app.domain.OrientationHelper;
import app.misc.NetworkClients;
import app.movies.Movie;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;
import app.ui.adapter.MovieGridAdapter;
import app.ui.adapter.MovieListAdapter;

import models.MovieParser;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

/**
 * Main screen of catalog 1: the newest titles of the catalog-1 API in pages of 20 (the request
 * Search uses, without a query), shown as a list or a grid as ListType says, the next page loaded
 * when the end is scrolled to. A tap opens Profile with the title as the "movie" extra; the
 * toolbar opens Search. With the extra "use_proxy" the requests go through the proxy client.
 */
public class MainApp extends AppCompatActivity {
    public GridView moviesGrid;
    public ListView moviesList;
    public LinearLayout loadingView;
    /**
     * Shared by both adapters and the tap handler; it is replaced only for page 1.
     */
    public List<Movie> movies;
    /** Start index sent as "&start="; grows by 20 a page. */
    public int offset;
    /**
     * The end position that last triggered a load; it stops one end position from loading twice.
     */
    public int lastScrollIndex;
    /**
     * True only until the first end-of-scroll hit, and read when each answer is applied.
     */
    public boolean firstPage;
    public boolean useProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_app);
        setTitle(R.string.main_app_title);

        useProxy = getIntent().getBooleanExtra("use_proxy", false);
        loadingView = findViewById(R.id.main_app_loading);
        moviesGrid = findViewById(R.id.main_app_grid_view);
        moviesList = findViewById(R.id.main_app_list_view);

        AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MainApp.this, Profile.class);
                // position indexes movies, the list both adapters are built from.
                intent.putExtra("movie", movies.get(position));
                startActivity(intent);
            }
        };
        AbsListView.OnScrollListener paging = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the view on show pages, once per end position.
                if (view.getVisibility() != View.VISIBLE) return;
                final int lastVisible = firstVisibleItem + visibleItemCount;
                // Example: after page 1, 20 items with the last one visible give lastVisible 20,
                // so offset becomes 20 and the request asks for start=20. Later events at 20 are
                // ignored until more items arrive, including after a failed page.
                if (totalItemCount > 0 && lastVisible == totalItemCount && lastScrollIndex != lastVisible) {
                    lastScrollIndex = lastVisible;
                    firstPage = false;
                    offset = offset + 20;
                    loadMovies();
                }
            }
        };
        moviesGrid.setOnItemClickListener(open);
        moviesList.setOnItemClickListener(open);
        moviesGrid.setOnScrollListener(paging);
        moviesList.setOnScrollListener(paging);

        movies = new ArrayList<>();
        offset = 0;
        lastScrollIndex = 0;
        firstPage = true;
        loadMovies();
    }

    @Override
    public void onStart() {
        super.onStart();
        int columns = OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE
                ? GridColumnsLandPrefs.getGridColumnsLand(this)
                : GridColumnsPrefs.getGridColumns(this);
        // 0 picks auto-fit, and a negative value keeps the layout's columns.
        if (columns == 0) moviesGrid.setNumColumns(GridView.AUTO_FIT);
        else if (columns > 0) moviesGrid.setNumColumns(columns);
        // Runs on every start, so a changed list type applies on return; any other value leaves
        // the views as they were.
        switch (ListType.getListType(this)) {
            case "Список":
                moviesGrid.setVisibility(View.GONE);
                moviesList.setVisibility(View.VISIBLE);
                break;
            case "Сетка":
                moviesGrid.setVisibility(View.VISIBLE);
                moviesList.setVisibility(View.GONE);
                break;
        }
        AdManager.loadBannerAd(this);
    }

    public final void loadMovies() {
        loadingView.setVisibility(View.VISIBLE);
        // The offset goes in as "start", for example 0, 20 and 40 for pages 1 to 3, always with
        // limit 20.
        Request request = new Request.Builder()
                .url("http://api.catalog.example/hdkinoteatr/videos?limit=20&start=" + offset)
                .build();
        // The proxy choice is fixed for this launch by the extra.
        OkHttpClient client = useProxy ? NetworkClients.createProxyClient() : NetworkClients.createSimpleClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // The exception text is put into the error string, and the loader is
                        // hidden.
                        Toast.makeText(MainApp.this, String.format(getString(R.string.api_search_error), e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status is not checked: whatever body comes back is given to MovieParser, and
                // a parse exception becomes the toast below.
                final String body = response.body().string();
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        try {
                            // Page 1 starts a new list; later pages add to the existing one.
                            if (firstPage) movies = new ArrayList<>();
                            movies.addAll(MovieParser.parse(body));
                            // Both states are saved before setAdapter returns the views to the
                            // top, and they are restored only for appended pages.
                            Parcelable listState = moviesList.onSaveInstanceState();
                            Parcelable gridState = moviesGrid.onSaveInstanceState();
                            // Both adapters are rebuilt even though one view is hidden, which
                            // keeps them in step with the one list.
                            moviesList.setAdapter(new MovieListAdapter(MainApp.this, movies));
                            moviesGrid.setAdapter(new MovieGridAdapter(MainApp.this, movies));
                            if (!firstPage) {
                                moviesList.onRestoreInstanceState(listState);
                                moviesGrid.onRestoreInstanceState(gridState);
                            }
                        } catch (Exception e) {
                            // Catches errors from parsing and from building the adapters, with the
                            // same message format as a network failure.
                            Toast.makeText(MainApp.this, String.format(getString(R.string.api_search_error), e.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_app_menu_search) {
            startActivity(new Intent(this, Search.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
