/*
 * The screen keeps one list of titles, a current section path and a page counter. Opening a
 * section resets all three and requests page 1, and reaching the grid's end advances the counter
 * and requests the next page. Answers arrive on OkHttp threads and are applied on the UI thread,
 * where an answer whose section path no longer matches is thrown away. Each applied answer
 * rebuilds the adapter from the list. For appended pages the grid's scroll state is saved and
 * restored, and the proxy choice is fixed per launch.
 */
package com.pellato.hdrezka.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapters.FilmsAdapter;

import app.ads5.AdManager;
import app.domain.DomainUpdater;
import app.domain.OrientationHelper;
import app.misc.NetworkClients;
import app.movie.MovieItem;
import app.movie.MovieListLoader;
import app.settings.AppThemePrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.RezkaAnimePathPrefs;
import app.settings.RezkaAnimePathPrefs2;
import app.settings.RezkaCartoonPath;
import app.settings.RezkaCartoonTitle;
import app.settings.RezkaDefaultCategorySettings;
import app.settings.RezkaFilmsPathSettings;
import app.settings.RezkaFilmsPathTitleSettings;
import app.settings.RezkaSerialPath;
import app.settings.RezkaSerialTitle;
import app.settings.RezkaSortingPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

import ua.valnono.RezkaDiagnosis;

/**
 * Main screen of catalog 2 (the Rezka-type site at the alternate domain): a side drawer with the
 * sections (new, films, series, cartoons, anime; their paths and titles come from the Rezka path
 * settings), a grid of the section's titles loaded page by page as the grid is scrolled to its
 * end, and a tap opening the title's Profile. The start section is RezkaDefaultCategorySettings,
 * the sort is RezkaSortingPrefs. With the extra "use_proxy" the pages go through the proxy client.
 */
public class RezkaMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public GridView itemsGrid;
    public LinearLayout loadingView;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    /**
     * Backs the grid's adapter and the tap handler; it is replaced on each section change and on
     * each page 1.
     */
    public List<MovieItem> items;
    /**
     * Path of the section on show; answers are checked against it to drop stale ones.
     */
    public String sectionPath;
    /**
     * Starts at 1 per section and grows by one each time the grid's end is reached.
     */
    public int pageNumber;
    /**
     * The end position that last triggered a load, so one position loads only once.
     */
    public int lastScrollIndex;
    /**
     * True only for a section's page 1; it decides between replacing and appending.
     */
    public boolean firstPage;
    public boolean useProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inflated layout uses it. "White" and
        // "Dark" may appear anywhere in the name, while "Black" must match the whole name in any
        // case. Any other name keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme_NoActionBar);
        else if (AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_NoActionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_NoActionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezka_main);

        // Read once per launch; when true, every page goes through createProxyClient, which still
        // rereads the proxy settings per request.
        useProxy = getIntent().getBooleanExtra("use_proxy", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        loadingView = findViewById(R.id.rezka_main_loading);
        items = new ArrayList<>();

        itemsGrid = findViewById(R.id.rezka_main_grid);
        itemsGrid.setDrawSelectorOnTop(true);
        itemsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                Intent intent = new Intent(RezkaMain.this, Profile.class);
                // position indexes the current items list, the same list the adapter was built
                // from.
                intent.putExtra("u", items.get(position).getUrl());
                startActivity(intent);
            }
        });
        itemsGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once per end position, as in the Rezka favourites.
                final int lastVisible = firstVisibleItem + visibleItemCount;
                // Example: 12 titles with 10 visible from index 2 give lastVisible 12, equal to
                // the total, so lastScrollIndex becomes 12 and page 2 is requested. Further events
                // at that end are ignored until the list grows. A failed page leaves the total
                // unchanged, so that end does not request again, and an empty grid never pages.
                if (totalItemCount > 0 && lastVisible == totalItemCount && lastScrollIndex != lastVisible) {
                    lastScrollIndex = lastVisible;
                    firstPage = false;
                    pageNumber++;
                    loadPage();
                }
            }
        });

        // The saved default section is an id name of the drawer menu ("nav_new_items" ...).
        int sectionId = getResources().getIdentifier(RezkaDefaultCategorySettings.getRezkaDefaultCategoryId(this), "id", getPackageName());
        // getIdentifier gives 0 for an unknown name, and an id outside the drawer menu is also
        // refused; both fall back to the new-items section.
        if (sectionId == 0 || navigationView.getMenu().findItem(sectionId) == null) sectionId = R.id.nav_new_items;
        openSection(sectionId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 0 means auto-fit, a negative value keeps the grid's columns.
        int columns = OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE
                ? GridColumnsLandPrefs.getGridColumnsLand(this)
                : GridColumnsPrefs.getGridColumns(this);
        if (columns == 0) itemsGrid.setNumColumns(GridView.AUTO_FIT);
        else if (columns > 0) itemsGrid.setNumColumns(columns);

        // Called on every start, not only at creation.
        AdManager.loadBannerAd(this);
    }

    /** Shows a drawer section from its first page. */
    public final void openSection(int sectionId) {
        String title;
        // Each section takes its path and title from its settings; any other id, nav_new_items
        // included, shows "/new/".
        if (sectionId == R.id.nav_films) {
            sectionPath = RezkaFilmsPathSettings.getRezkaFilmsPath(this);
            title = RezkaFilmsPathTitleSettings.getRezkaFilmsPathTitle(this);
        } else if (sectionId == R.id.nav_serials) {
            sectionPath = RezkaSerialPath.getRezkaSerialPath(this);
            title = RezkaSerialTitle.getRezkaSerialPathTitle(this);
        } else if (sectionId == R.id.nav_cartoon) {
            sectionPath = RezkaCartoonPath.getRezkaCartoonPath(this);
            title = RezkaCartoonTitle.getRezkaCartoonTitle(this);
        } else if (sectionId == R.id.nav_anime) {
            sectionPath = RezkaAnimePathPrefs.getRezkaAnimePath(this);
            title = RezkaAnimePathPrefs2.getRezkaAnimePathTitle(this);
        } else {
            sectionPath = "/new/";
            title = getString(R.string.rezka_main_new_items);
        }
        navigationView.setCheckedItem(sectionId);
        // setSupportActionBar ran in onCreate, so the action bar exists here.
        getSupportActionBar().setTitle(title);

        // A fresh list and an empty adapter clear the old section at once, before its page 1
        // arrives.
        items = new ArrayList<>();
        itemsGrid.setAdapter(new FilmsAdapter(this, items));
        // The counters reset, so paging of the new section starts at page 1 with no remembered end
        // position.
        pageNumber = 1;
        lastScrollIndex = 0;
        firstPage = true;
        loadPage();
    }

    /** Requests page pageNumber of the current section: {alt}{path}page/N/?{sorting}. */
    public final void loadPage() {
        setLoading(true);
        // replaceFirst drops only a leading "&": a stored "&filter=last" with path "/new/" on page
        // 3 gives {alt}/new/page/3/?filter=last.
        String url = String.format("%s%spage/%d/?%s", DomainUpdater.getAltDomain(this), sectionPath, pageNumber,
                RezkaSortingPrefs.getRezkaSortingPath(this).replaceFirst("^&", ""));
        Request request = new Request.Builder()
                .url(url)
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .build();
        OkHttpClient client = useProxy ? NetworkClients.createProxyClient() : NetworkClients.createSimpleClient();
        // Copies of the current path and first-page flag, since the fields may change before the
        // answer arrives.
        final String path = sectionPath;
        final boolean first = firstPage;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure hides the loader and warns even if the section changed meanwhile;
                // pageNumber stays advanced.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        Toast.makeText(RezkaMain.this, R.string.rezka_main_load_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status hands MovieListLoader an empty body instead of the error page.
                final String body = response.isSuccessful() ? response.body().string() : "";
                // The body is fully read, and the response closed, off the UI thread.
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An answer for a section that is no longer shown is dropped.
                        if (!path.equals(sectionPath)) return;
                        // Reached only for the section on show, so a dropped answer leaves the
                        // loader as the newer request set it.
                        setLoading(false);
                        List<MovieItem> page = MovieListLoader.loadMovies(body, true);
                        // The first page replaces the grid, later pages are appended in place.
                        if (first) items = page;
                        else items.addAll(page);
                        // The state is taken before setAdapter resets the grid to the top, and it
                        // is restored only for appended pages, so page 1 starts at the top.
                        Parcelable state = itemsGrid.onSaveInstanceState();
                        itemsGrid.setAdapter(new FilmsAdapter(RezkaMain.this, items));
                        if (!first) itemsGrid.onRestoreInstanceState(state);
                        // Only an empty page 1 warns; an empty later page adds nothing without a
                        // message.
                        if (first && items.isEmpty()) {
                            Toast.makeText(RezkaMain.this, R.string.rezka_main_load_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    public final void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rezka_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rezka_main_search) {
            startActivity(new Intent(this, Search.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rezka_nav_favorites) {
            // Favorites opens with "from" set to "left" and this screen finishes, so back does not
            // return here.
            startActivity(new Intent(this, Favorites.class).putExtra("from", "left"));
            finish();
        } else if (id == R.id.settings) {
            startActivity(new Intent(this, Settings.class));
        } else {
            // Any other drawer item is treated as a section and meets openSection's fallback.
            openSection(id);
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
