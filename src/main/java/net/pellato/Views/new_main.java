/*
 * Shows a browsable catalogue in either a grid or a list, with a spinner in the action bar and a
 * navigation drawer for switching sections, options-menu sorting and genre filters, and drawer
 * shortcuts to other screens. Paging state is held in static fields shared by every instance: the
 * category, the page number, the list and page URLs, the item lists and the last scroll position.
 * Choosing a category, sort, year or genre resets that state and asks for a fresh load. Reaching
 * the end of either view builds the next page URL from listUrl and asks for more. Tapping an item
 * opens new_profile with the entry at that position in itemNames.
 */
package net.pellato.Views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.pellato.filmix.Views.Support;
import com.pellato.global.helpers.Library;

import java.util.ArrayList;

import app.ads5.AdManager;
import config.SiteConfig;
import app.settings.ActivationCheck;
import app.settings.AppThemePrefs;
import app.settings.AppVersionPrefs;
import app.settings.DefaultSortByYearSettings;
import app.settings.DefaultSortSettings;
import app.settings.DefaultTopbarPageSettings;
import app.settings.LastItemDatabase;
import app.settings.ListType;
import app.settings.StorageHelper;
import app.settings.UpdateChecker;
import app.settings.UpdatePrefs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.Plugins;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.Donate;

/**
 * Also serves as the drawer's item listener, so onNavigationItemSelected below handles drawer
 * taps. Most paging state is static and survives a new instance, which is why onCreate resets it
 * explicitly.
 */
public class new_main extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Armed by the first back press and cleared two seconds later by a delayed task in
     * onBackPressed.
     */
    public boolean backPressedOnce = false;

    /**
     * Index of the selected section. It doubles as the spinner position and the drawer menu index,
     * and applyCategory maps values 0 to 5 to section paths.
     */
    public static Integer category = 0;
    public static String currentSearch = "";
    /**
     * One-based page counter. Scrolling to the end raises it before the next page URL is built,
     * and every reset sets it back to 1.
     */
    public static int pageNumber = 1;
    /**
     * Read through canLoadMore() by both scroll listeners. When it is false, no further page is
     * requested.
     */
    public static boolean canLoadMore = true;
    /**
     * Indexed by the position the user tapped, so its order must match the order of the items the
     * adapter shows.
     */
    public static ArrayList<String> itemNames;
    public static ArrayList<String> loadedItems;
    /**
     * URL for the next request. It holds a section or genre URL, or a page URL derived from
     * listUrl.
     */
    public static String categoryUrl;
    /**
     * Base URL of the current section or genre. Page URLs are appended to it, so it must end with
     * a slash.
     */
    public static String listUrl;
    /**
     * Filled from the package info in onCreate and left empty if that lookup throws. It is used in
     * the update dialog title and the about text.
     */
    public static String appVersion = "";
    /**
     * Takes "0", "1" or "2". The genre dialog sets it according to the current category.
     */
    public static String genreFilter = "0";
    public static boolean loading = false;
    /**
     * Value of firstVisibleItem + visibleItemCount at which the last page was requested. It stops
     * repeated onScroll calls at the same end position from requesting the same page twice.
     */
    public static int lastScrollEnd = 0;
    /**
     * Controls whether the genres menu item is visible. The spinner callback sets it, and both
     * menu callbacks read it.
     */
    public static boolean genresEnabled = false;
    /**
     * Only one of the two views is visible at a time, chosen by the stored list type. Both views
     * share the same click and paging logic.
     */
    public GridView itemsGrid;
    public ListView itemsList;
    public LinearLayout loadingIndicator;
    public RelativeLayout errorLayout;

    @Override
    public void onCreate(Bundle saved) {

        // setTheme must run before super.onCreate and setContentView so that the inflated views
        // use the chosen style. A stored theme that matches none of these branches keeps the theme
        // declared for the activity.
        if (AppThemePrefs.getTheme(new_main.this).contains("White")) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(new_main.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(new_main.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_NoActionBar);
        }

        super.onCreate(saved);
        setContentView(R.layout.new_main_activity);

        errorLayout = (RelativeLayout) findViewById(R.id.new_items_error_1);
        loadingIndicator = (LinearLayout) findViewById(R.id.new_items_loading);

        // These static fields outlive the activity, so each new instance starts from a clean first
        // page instead of inheriting the previous paging.
        genreFilter = "0";
        loading = false;
        itemNames = new ArrayList();
        loadedItems = new ArrayList();
        pageNumber = 1;
        // Restores the user's preferred starting section. It is applied further down through
        // setSelectedNavigationItem, which triggers the spinner callback.
        category = DefaultTopbarPageSettings.getDefaultTopbarPage(new_main.this);

        // Permits every operation on the main thread for this thread's policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        UpdateChecker.checkForUpdates(this);

        // The caught exception is ignored, so appVersion stays as it was if the package info
        // cannot be read.
        try {
            PackageInfo e = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion = e.versionName;
        } catch (Exception ignored) {
            ;
        }

        // Set default settings
        if (UpdatePrefs.checkFirstRun(new_main.this)) {
            StorageHelper.createDefaultFiles(new_main.this);
        }

        // Check update info
        if (AppVersionPrefs.hasNewerVersion(new_main.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new_main.this);
            builder.setMessage(R.string.m_updated);
            builder.setNeutralButton(R.string.ok_button, null);
            // The title resource contains a "%v" placeholder, which is replaced by the running
            // version name.
            builder.setTitle(getString(R.string.m_updated_title).replace("%v", appVersion));
            builder.setCancelable(true);
            builder.create().show();
            // Stores the version with its dots removed, so "1.2.3" is saved as "123". This happens
            // after the dialog is built, so the notice is shown for each newer version.
            AppVersionPrefs.setLastVersion(new_main.this, appVersion.replace(".", ""));
        }

        // Set up content view
        itemsGrid = (GridView) findViewById(R.id.grid_items_view);
        // The tap position indexes itemNames directly, and the value found there is passed as the
        // "u" extra.
        itemsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                String url = (String) new_main.getItemNames().get(position);
                Intent intent = new Intent(new_main.this, new_profile.class);
                intent.putExtra("u", url);
                startActivity(intent);
            }
        });
        // Endless scrolling. When the last visible row is also the last row in the adapter, the
        // next page is requested once for that end position.
        itemsGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int ss) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.grid_items_view) {
                    // Counts the rows up to the bottom of the screen. For example, 10 + 8 = 18
                    // against a total of 18 means the end has been reached.
                    int loaded = firstVisibleItem + visibleItemCount;
                    // With lastScrollEnd already at 18, later callbacks at the same end do
                    // nothing. The check passes again only after the adapter grows and a new end
                    // is reached.
                    if ((loaded == totalItemCount) && (new_main.getLastScrollEnd() != loaded)) {
                        if (new_main.canLoadMore()) {
                            new_main.setLoading(false);

                            loadingIndicator.setVisibility(View.VISIBLE);

                            new_main.setPageNumber(new_main.getPageNumber() + 1);
                            // Given a listUrl of base + "/movies/" and a new pageNumber of 2, this
                            // yields base + "/movies/page/2/".
                            new_main.setCategoryUrl(new_main.getListUrl() + "page/" + new_main.getPageNumber() + "/");
                            new_main.requestLoad(new_main.this, "d");

                            // Records this end position so the duplicate-request check above
                            // works.
                            new_main.setLastScrollEnd(loaded);
                        }
                    }
                }
            }
        });

        // Same click and paging behaviour as the grid, attached to the list view, which is shown
        // when the list type calls for it.
        itemsList = (ListView) findViewById(R.id.new_main_items_list);
        itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                String url = (String) new_main.getItemNames().get(position);
                Intent intent = new Intent(new_main.this, new_profile.class);
                intent.putExtra("u", url);
                startActivity(intent);
            }
        });
        itemsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int ss) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == R.id.new_main_items_list) {
                    int loaded = firstVisibleItem + visibleItemCount;
                    if ((loaded == totalItemCount) && (new_main.getLastScrollEnd() != loaded)) {
                        if (new_main.canLoadMore()) {
                            new_main.setLoading(false);

                            loadingIndicator.setVisibility(View.VISIBLE);

                            new_main.setPageNumber(new_main.getPageNumber() + 1);
                            new_main.setCategoryUrl(new_main.getListUrl() + "page/" + new_main.getPageNumber() + "/");
                            new_main.requestLoad(new_main.this, "d");

                            new_main.setLastScrollEnd(loaded);
                        }
                    }
                }
            }
        });

        // ListType stores one of the strings from new_items_list_types_array. The first value
        // shows the list and the second shows the grid. Any other value leaves both views as the
        // layout sets them.
        switch (ListType.getListType(this)) {
            case "Таблица":
                itemsGrid.setVisibility(View.GONE);
                itemsList.setVisibility(View.VISIBLE);
                break;

            case "Сетка":
                itemsGrid.setVisibility(View.VISIBLE);
                itemsList.setVisibility(View.GONE);
                break;
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button. syncState shows the button in the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The spinner entries must follow the category order used by applyCategory and by the
        // drawer section items, because a position is stored directly as category.
        ArrayAdapter<String> topBarAdapter = new ArrayAdapter<>(new_main.this, R.layout.spinner_item, getResources().getStringArray(R.array.new_items_topbar_list));
        topBarAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // List navigation replaces the title with the category spinner, which is why the title is
        // hidden first.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // Runs for each spinner selection, including the one made programmatically at the end of
        // onCreate and from the drawer. It is the single place that switches sections.
        getSupportActionBar().setListNavigationCallbacks(topBarAdapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int position, long id) {
                // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the genres item
                // appears or disappears to match genresEnabled.
                category = position;

                // Genres menu is offered only for films and serials
                if (category == 2 | category == 3) {
                    genresEnabled = true;
                } else {
                    genresEnabled = false;
                }

                new_main.this.invalidateOptionsMenu();

                // Reset checked item in sidebar
                navigationView.getMenu().getItem(category).setChecked(true);

                // Reset scroller values
                loading = true;
                // Same reset as resetPaging, but applyCategory does the load here instead of
                // loadItems("s") directly.
                pageNumber = 1;
                lastScrollEnd = 0;
                loadedItems = new ArrayList();
                itemNames = new ArrayList();

                // Sets categoryUrl and listUrl from the new category, triggers a load, and resets
                // the year sort preference to "0".
                reloadCategory(new_main.this);
                return false;
            }
        });

        // Selecting the stored category here fires the callback above, so the first load starts
        // from here.
        getSupportActionBar().setSelectedNavigationItem(category);

        // The "last" drawer entry is enabled only when the stored last item has at least 3
        // characters. onStart repeats this check each time the screen becomes visible.
        if (LastItemDatabase.getLastItem().length() < 3) {
            navigationView.getMenu().findItem(R.id.last).setEnabled(false);
        }

        Library.initLibrary(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list type is read again because it may have been changed from another screen while
        // this one was stopped.
        switch (ListType.getListType(this)) {
            case "Таблица":
                itemsGrid.setVisibility(View.GONE);
                itemsList.setVisibility(View.VISIBLE);
                break;

            case "Сетка":
                itemsGrid.setVisibility(View.VISIBLE);
                itemsList.setVisibility(View.GONE);
                break;
        }

        AdManager.loadBannerAd(new_main.this);

        // Unlike onCreate, this also re-enables the entry once a last item has been stored.
        if (LastItemDatabase.getLastItem().length() < 3) {
            ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.last).setEnabled(false);
        } else {
            ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.last).setEnabled(true);
        }

        // The ads-off entry is hidden when ActivationCheck reports the app as activated and shown
        // otherwise.
        if (ActivationCheck.isActivated(this)) {
            ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.ads_off).setVisible(false);
        } else {
            ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.ads_off).setVisible(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_main, menu);

        // Checks the menu item that matches the stored sort key. A key not listed here leaves no
        // sort item checked.
        switch (DefaultSortSettings.getDefaultSortBy(new_main.this)) {
            case "rating_kinopoisk":
                menu.findItem(R.id.menu_sorting_kp).setChecked(true);
                break;

            case "comm_num":
                menu.findItem(R.id.menu_sorting_comments).setChecked(true);
                break;

            case "date":
                menu.findItem(R.id.menu_sorting_date).setChecked(true);
                break;

            case "title":
                menu.findItem(R.id.menu_sorting_title).setChecked(true);
                break;

            case "news_read":
                menu.findItem(R.id.menu_sorting_views).setChecked(true);
                break;

            case "rating_imdb":
                menu.findItem(R.id.menu_sorting_imdb).setChecked(true);
                break;

            case "rateval":
                menu.findItem(R.id.menu_sorting_rating).setChecked(true);
                break;

            case "date_fn":
                menu.findItem(R.id.menu_sorting_premier).setChecked(true);
                break;
        }

        // Same approach for the year filter. Only "0" and 2010 to 2017 have menu items.
        switch (DefaultSortByYearSettings.getDefaultSortByYear(new_main.this)) {
            case "0":
                menu.findItem(R.id.menu_sorting_with_years_0).setChecked(true);
                break;

            case "2010":
                menu.findItem(R.id.menu_sorting_with_years_2010).setChecked(true);
                break;

            case "2011":
                menu.findItem(R.id.menu_sorting_with_years_2011).setChecked(true);
                break;

            case "2012":
                menu.findItem(R.id.menu_sorting_with_years_2012).setChecked(true);
                break;

            case "2013":
                menu.findItem(R.id.menu_sorting_with_years_2013).setChecked(true);
                break;

            case "2014":
                menu.findItem(R.id.menu_sorting_with_years_2014).setChecked(true);
                break;

            case "2015":
                menu.findItem(R.id.menu_sorting_with_years_2015).setChecked(true);
                break;

            case "2016":
                menu.findItem(R.id.menu_sorting_with_years_2016).setChecked(true);
                break;

            case "2017":
                menu.findItem(R.id.menu_sorting_with_years_2017).setChecked(true);
                break;
        }

        // Visibility set at inflation time. onPrepareOptionsMenu keeps it in step after
        // invalidateOptionsMenu.
        if (genresEnabled) {
            menu.findItem(R.id.menu_new_genres).setVisible(true);
        } else {
            menu.findItem(R.id.menu_new_genres).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (genresEnabled) {
            menu.findItem(R.id.menu_new_genres).setVisible(true);
        } else {
            menu.findItem(R.id.menu_new_genres).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults used only when the matching switch case does not run. The second switch saves a
        // value only for the same ids that set it, so these defaults are never saved on their own.
        String sorting = "date";
        String sortingYear = "0";
        // First pass: checks the tapped item and picks its value, or runs the action for non-sort
        // items.
        switch (item.getItemId()) {
            case R.id.menu_sorting_with_years_0:
                item.setChecked(true);
                sortingYear = "0";
                break;

            case R.id.menu_sorting_with_years_2010:
                item.setChecked(true);
                sortingYear = "2010";
                break;

            case R.id.menu_sorting_with_years_2011:
                item.setChecked(true);
                sortingYear = "2011";
                break;

            case R.id.menu_sorting_with_years_2012:
                item.setChecked(true);
                sortingYear = "2012";
                break;

            case R.id.menu_sorting_with_years_2013:
                item.setChecked(true);
                sortingYear = "2013";
                break;

            case R.id.menu_sorting_with_years_2014:
                item.setChecked(true);
                sortingYear = "2014";
                break;

            case R.id.menu_sorting_with_years_2015:
                item.setChecked(true);
                sortingYear = "2015";
                break;

            case R.id.menu_sorting_with_years_2016:
                item.setChecked(true);
                sortingYear = "2016";
                break;

            case R.id.menu_sorting_with_years_2017:
                item.setChecked(true);
                sortingYear = "2017";
                break;

            case R.id.menu_sorting_kp:
                item.setChecked(true);
                sorting = "rating_kinopoisk";
                break;

            case R.id.menu_sorting_imdb:
                item.setChecked(true);
                sorting = "rating_imdb";
                break;

            case R.id.menu_sorting_date:
                item.setChecked(true);
                sorting = "date";
                break;

            case R.id.menu_sorting_rating:
                item.setChecked(true);
                sorting = "rateval";
                break;

            case R.id.menu_sorting_views:
                item.setChecked(true);
                sorting = "news_read";
                break;

            case R.id.menu_sorting_comments:
                item.setChecked(true);
                sorting = "comm_num";
                break;

            case R.id.menu_sorting_premier:
                item.setChecked(true);
                sorting = "date_fn";
                break;

            case R.id.menu_sorting_title:
                item.setChecked(true);
                sorting = "title";
                break;

            case R.id.menu_new_genres:
                showGenresDialog();
                break;

            case R.id.menu_new_items_list_type:
                MaterialDialog.Builder builder = new MaterialDialog.Builder(new_main.this);
                builder.title(R.string.new_items_type_change_title);
                builder.items(getResources().getStringArray(R.array.new_items_list_types_array));
                builder.itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The name stored is the string at the tapped position, which is the value
                        // onCreate and onStart later match to pick a view.
                        ListType.setListType(new_main.this, getResources().getStringArray(R.array.new_items_list_types_array)[position]);
                        switch (position) {
                            case 0:
                                itemsGrid.setVisibility(View.GONE);
                                itemsList.setVisibility(View.VISIBLE);
                                break;

                            case 1:
                                itemsGrid.setVisibility(View.VISIBLE);
                                itemsList.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
                builder.show();
                break;

            case R.id.menu_new_search:
                startActivity(new Intent(new_main.this, new_search.class));
                break;
        }

        // Second pass: saves the chosen year or sort key as the new default, then clears paging
        // and reloads with mode "s".
        switch (item.getItemId()) {
            case R.id.menu_sorting_with_years_0: case R.id.menu_sorting_with_years_2010: case R.id.menu_sorting_with_years_2011: case R.id.menu_sorting_with_years_2012: case R.id.menu_sorting_with_years_2013: case R.id.menu_sorting_with_years_2014: case R.id.menu_sorting_with_years_2015: case R.id.menu_sorting_with_years_2016: case R.id.menu_sorting_with_years_2017:
                DefaultSortByYearSettings.setDefaultSortByYear(new_main.this, sortingYear);
                resetPaging();
                break;

            case R.id.menu_sorting_kp: case R.id.menu_sorting_imdb: case R.id.menu_sorting_date: case R.id.menu_sorting_rating: case R.id.menu_sorting_views: case R.id.menu_sorting_comments: case R.id.menu_sorting_premier: case R.id.menu_sorting_title:
                DefaultSortSettings.setDefaultSortBy(new_main.this, sorting);
                resetPaging();
                break;
        }

        // Returns the superclass result, so menu items are not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The genre names in new_film_genres and the paths in new_film_genres_link are matched by
     * index, so both arrays must stay the same length and order.
     */
    public final void showGenresDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(new_main.this);
        builder.title(R.string.title_genres_films);
        builder.items(R.array.new_film_genres);

        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // The genre path is appended to the base URL. It also becomes listUrl, so later
                // pages follow the genre rather than the section.
                new_main.setCategoryUrl(SiteConfig.getBaseUrl() + getResources().getStringArray(R.array.new_film_genres_link)[position]);
                new_main.setListUrl(new_main.getCategoryUrl());

                // Reset scroller values
                new_main.setLoading(true);
                new_main.setPageNumber(1);
                new_main.setLastScrollEnd(0);
                new_main.setLoadedItems(new ArrayList());
                new_main.setItemNames(new ArrayList());

                // Set new default genre filter when requesting data
                new_main.setGenreFilter((new_main.getCategory() == 2 ? "1" : (new_main.getCategory() == 3 ? "2" : "0")));

                // Requested in mode "g", unlike the "s" mode used for section and sort changes.
                new_main.requestLoad(new_main.this, "g");
            }
        });

        builder.show();
    }

    /**
     * Replaces "VER" in the about text with appVersion. The neutral button opens an external page
     * in a browser, and the positive button opens Support.
     */
    public final void showAboutDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(new_main.this);
        builder.title(R.string.about);
        builder.content(getString(R.string.about_page_text).replace("VER", new_main.appVersion));
        builder.positiveText(R.string.m_write_us);
        builder.neutralText(R.string.m_forum_text);

        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://4pda.ru/forum/index.php?showtopic=787648"));
                startActivity(i);
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                Intent intent = new Intent(new_main.this, Support.class);
                startActivity(intent);
            }
        });
        builder.show();
    }


    /**
     * Receives the load mode passed in by the callers: "s" after a reset, "d" for the next page or
     * a retry, and "g" after a genre choice.
     */
    public final void loadItems(String mode) {
    }

    /**
     * Clears paging state and the item lists before loading, so the first page of the new sort is
     * not added to the old results.
     */
    public final void resetPaging() {
        loading = true;
        pageNumber = 1;
        lastScrollEnd = 0;
        loadedItems = new ArrayList();
        itemNames = new ArrayList();
        loadItems("s");
    }

    /**
     * Hides the error panel and requests with mode "d", using the same URLs and page number as
     * before.
     */
    public void on_refresh_clicked(View view) {
        errorLayout.setVisibility(View.GONE);
        loadItems("d");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Screen entries set intent and start it after the switch. Section entries and dialogs
        // leave intent null, and the drawer closes in every case.
        int id = item.getItemId();
        Intent intent = null;
        switch (id) {
            case R.id.plugins:
                intent = new Intent(new_main.this, Plugins.class);
                break;

            case R.id.favs:
                intent = new Intent(new_main.this, new_favs.class);
                intent.putExtra("i", 0);
                intent.putExtra("t", (getResources().getString(R.string.f_my_favs)));
                break;

            case R.id.next:
                intent = new Intent(new_main.this, new_favs.class);
                intent.putExtra("i", 1);
                intent.putExtra("t", (getResources().getString(R.string.next_films)));
                break;

            case R.id.history:
                intent = new Intent(new_main.this, new_favs.class);
                intent.putExtra("i", 2);
                intent.putExtra("t", (getResources().getString(R.string.viewed)));
                break;

            // Reopens the most recently stored item, in the same way as a list tap.
            case R.id.last:
                intent = new Intent(new_main.this, new_profile.class);
                intent.putExtra("u", LastItemDatabase.getLastItem());
                break;

            case R.id.donate:
                intent = new Intent(new_main.this, Donate.class);
                break;

            case R.id.settings:
                intent = new Intent(new_main.this, new_settings.class);
                break;

            // Starts its own activity and leaves intent null. The store's app scheme is tried
            // first, and its web page is used if no app can handle that scheme.
            case R.id.ads_off:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.veldetra.lib.ads")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.veldetra.lib.ads")));
                }
                break;

            case R.id.email_us:
                intent = new Intent(new_main.this, Support.class);
                break;

            case R.id.about_app:
                showAboutDialog();
                break;

            // Changing the spinner selection runs its callback, which does the actual section
            // switch and reset. The drawer and spinner therefore share the same index order.
            case R.id.nav_new_items:
                category = 1;
                getSupportActionBar().setSelectedNavigationItem(category);
                break;

            case R.id.nav_best_items:
                category = 0;
                getSupportActionBar().setSelectedNavigationItem(category);
                break;

            case R.id.nav_films:
                category = 2;
                getSupportActionBar().setSelectedNavigationItem(category);
                break;

            case R.id.nav_serials:
                category = 3;
                getSupportActionBar().setSelectedNavigationItem(category);
                break;

            case R.id.nav_cartoon:
                category = 4;
                getSupportActionBar().setSelectedNavigationItem(category);
                break;

            case R.id.nav_documentary:
                category = 5;
                getSupportActionBar().setSelectedNavigationItem(category);
                break;
        }
        if (intent != null) startActivity(intent);

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the press without arming the exit flag.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // A second press within two seconds leaves the screen
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                RelativeLayout newMainPage = (RelativeLayout) findViewById(R.id.new_main_page);
            }
            // Each press outside the drawer arms the flag again and schedules it to clear after
            // 2000 ms, so only two presses close together leave the screen.
            backPressedOnce = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super
                .onActivityResult(requestCode, resultCode, intent);

        // Result of the all-files storage access request
        if (requestCode == 2296) {
            // The storage check exists only on Android 11 (R) and above. On older versions this
            // result is ignored.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    StorageHelper.createAppFolders();
                } else {
                    Toast.makeText(this, "Чтобы сохранить офлайн закладки, историю и всякие данные нужно дать разрешения на память!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Static accessors let the anonymous listeners and other code read and change the shared
     * paging state. Each setter returns the value it stored.
     */
    public static int getPageNumber() {
        return pageNumber;
    }

    public static int setPageNumber(int num) {
        pageNumber = num;
        return pageNumber;
    }

    public static int getLastScrollEnd() {
        return lastScrollEnd;
    }

    public static int setLastScrollEnd(int scrollEnd) {
        lastScrollEnd = scrollEnd;
        return lastScrollEnd;
    }

    public static Integer getCategory() {
        return category;
    }

    public static Integer setCategory(Integer cat) {
        category = cat;
        return category;
    }

    public static String getListUrl() {
        return listUrl;
    }

    public static String setListUrl(String val) {
        listUrl = val;

        return listUrl;
    }

    public static String getCategoryUrl() {
        return categoryUrl;
    }

    public static String setCategoryUrl(String val) {
        categoryUrl = val;

        return categoryUrl;
    }

    public void on_update_clicked(View view) {
        errorLayout.setVisibility(View.GONE);
        loadItems("d");
    }

    /**
     * Static entry point that forwards the mode to loadItems on the given instance.
     */
    public static void requestLoad(new_main self, String mode) {
        self.loadItems(mode);
    }

    /**
     * Replaces the list reference instead of clearing it, so code still holding the old list keeps
     * its old contents.
     */
    public static ArrayList setLoadedItems(ArrayList items) {
        loadedItems = items;
        return loadedItems;
    }

    public static ArrayList setItemNames(ArrayList itemNms) {
        itemNames = itemNms;
        return itemNames;
    }

    /**
     * Returns the shared list itself, not a copy. Both click listeners index into it by tap
     * position.
     */
    public static ArrayList getItemNames() {
        return itemNames;
    }

    /**
     * Static wrapper that switches the given instance to the current category.
     */
    public static void reloadCategory(new_main self) {
        self.applyCategory();
    }

    /**
     * Maps category to a section path under the site base URL. A value outside 0 to 5 keeps the
     * previous categoryUrl.
     */
    public final void applyCategory() {
        switch (category) {
            case 0:
                categoryUrl = SiteConfig.getBaseUrl() + "/bestmovies/";
                break;

            case 1:
                categoryUrl = SiteConfig.getBaseUrl() + "/filmy-2017/";
                break;

            case 2:
                categoryUrl = SiteConfig.getBaseUrl() + "/movies/";
                break;

            case 3:
                categoryUrl = SiteConfig.getBaseUrl() + "/serials/";
                break;

            case 4:
                categoryUrl = SiteConfig.getBaseUrl() + "/cartoons/";
                break;

            case 5:
                categoryUrl = SiteConfig.getBaseUrl() + "/tv/";
                break;
        }

        // The section URL becomes the base for page URLs, which replaces any genre URL set
        // earlier.
        listUrl = categoryUrl;
        loadItems("s");

        // The year filter is reset to "0" after loadItems has been called, so each section switch
        // leaves the year preference at "0" for later requests and menus.
        DefaultSortByYearSettings.setDefaultSortByYear(new_main.this, "0");
    }

    /**
     * Getter for the flag that allows or stops scroll-driven page requests. Both scroll listeners
     * check it.
     */
    public static boolean canLoadMore() {
        return canLoadMore;
    }

    public static boolean setGenresEnabled(boolean var) {
        genresEnabled = var;
        return genresEnabled;
    }

    /**
     * The spinner callback, the genre dialog and resetPaging set this to true. The scroll
     * listeners set it to false before asking for the next page.
     */
    public static boolean setLoading(boolean load) {
        loading = load;
        return loading;
    }

    /**
     * Stores the genre filter chosen by showGenresDialog and returns it.
     */
    public static String setGenreFilter(String genre) {
        genreFilter = genre;
        return genreFilter;
    }
}
