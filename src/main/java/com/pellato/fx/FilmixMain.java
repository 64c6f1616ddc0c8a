/*
 * Runs the main catalog screen. A section spinner, mirrored by the navigation drawer, picks a
 * category URL. loadItems posts the sort settings to that URL, cuts each <article> block out of
 * the returned HTML and shows the blocks through a grid adapter and a list adapter. Scrolling to
 * the end asks for the next page. Paging and filter state sits in static fields (currentUrl,
 * categoryUrl, pageBaseUrl, filterSuffix, filterParams, currentPage, resetList, canLoadMore,
 * itemLinks, itemJsons), and every reload path resets these before calling loadItems. Filter,
 * account, login and unread-notification work runs through dialogs and asynchronous OkHttp calls,
 * which post back to the UI thread before touching views or the toolbar menu.
 */
package com.pellato.fx;

import app.domain.CategoryUtil;
import app.domain.DomainUpdater;
import app.domain.FilterCatalog;
import app.domain.OrientationHelper;
import app.domain.TrailerOpener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.About;
import com.pellato.filmix.Views.Account;
import com.pellato.filmix.Views.Others.Kinopoisk;
import com.pellato.filmix.Views.Randomizer;
import com.pellato.filmix.Views.Sync.Notifications;
import com.pellato.filmix.Views.Sync.Subscriptions;
import com.pellato.fx.API.Searcher;
import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.AppRun;
import com.pellato.global.helpers.Library;
import com.pellato.global.views.Activation;
import com.pellato.global.views.Torrents;
import com.pellato.hdrezka.views.Profile;
import com.pellato.hdrezka.views.Search;
import com.pellato.kinopoisk.Views.KPMain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.settings.ActivationCheck;
import app.settings.AdultContentPrefs;
import app.settings.AppCatalogPrefs;
import app.settings.AppThemePrefs;
import app.settings.AppVersionPrefs;
import app.settings.CountryFilterSettings;
import app.settings.DefaultSortSettings;
import app.settings.FilmixAuthCodePrefs;
import app.settings.FilmixCookiePrefs;
import app.settings.FilmixUserHashPrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserIdPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FilmixUserPassPrefs;
import app.settings.FilmixUserProPrefs;
import app.settings.FilterCategories;
import app.settings.FilterCountriesPrefs;
import app.settings.FilterGenres;
import app.settings.GenreFilterSettings;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.LastItemDatabase;
import app.settings.LeftMenuSettings;
import app.settings.ListType;
import app.settings.StorageHelper;
import app.settings.TermOfUsePrefs;
import app.settings.TopbarItemPrefs;
import app.settings.UpdateChecker;
import app.settings.VideoDisableFrom;
import app.settings.XfxTokenPrefs;
import app.settings.YearFilterSettings;
import app.settings.YearsFilterSettings;

import app.misc.NetworkClients;
import app.pellato.json.RegexUtils;
import app.ads5.AdManager;
import app.badges.GroupCountDrawable;
import app.channel.ChannelBrowsePrompt;
import app.catalog.adapters.FilmixItemAdapter;
import app.catalog.adapters.GridFilmixAdapter;
import app.util2.TelegramLauncher;
import client.BaseClientManager;
import androidx.core.content.ContextCompat;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.pellato.Views.new_favs;
import net.pellato.Views.new_settings;

import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.Plugins;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;

import ua.valnono.HelpUs;
import ru.dalsanix.khd.app.Views.Donate;

/**
 * Serves as the listener for three sources: drawer item taps, clicks on the toolbar ActionMenuView
 * (forwarded to onOptionsItemSelected) and spinner selection, which is what actually switches
 * sections and starts a load.
 */
public class FilmixMain
        extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ActionMenuView.OnMenuItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Section URL templates are assigned in onCreate as relative paths that still carry "%s" sort
     * placeholders; onItemSelected prefixes them with the mirror domain and loadItems strips the
     * placeholders before each request.
     */
    public static String cartoonsUrl;
    public static String popularUrl;

    /**
     * Codes that run parallel to the names returned by buildCountryNames: the country shown at
     * dialog position i is sent as countryCodes.get(i), so both lists must be filled in the same
     * loop.
     */
    public ArrayList<String> countryCodes = new ArrayList<>();

    /**
     * True only while the section is films, serials or cartoons; onCreateOptionsMenu and
     * invalidateMenu read it to show or hide the filter toolbar item.
     */
    public boolean filtersVisible;

    /**
     * Gate for paging. The scroll listeners clear it before asking for a page, and only a
     * successfully parsed response in loadItems sets it back to true. So at most one page request
     * is in flight, and after a failed load no further pages are requested until some later load
     * succeeds.
     */
    public static boolean canLoadMore = true;
    /**
     * Item count at which the last page request fired. onScroll keeps firing while the list rests
     * at its end, and comparing against this value stops the same page from being requested twice.
     * Every list reset puts it back to 0.
     */
    public static int lastScrollEnd;

    /**
     * Country, genre and year codes concatenated in c, g, y order. It is appended to request URLs
     * only for the films, serials and cartoons sections.
     */
    public static String filterSuffix = "";

    /**
     * itemLinks and itemJsons are parallel lists: the same index refers to the same parsed
     * article. Click handlers index both with the adapter position, so the two must always grow
     * together and be replaced together.
     */
    public static ArrayList<String> itemLinks;
    public static ArrayList<String> itemJsons;
    /**
     * Section URL without the filter suffix and without a page parameter; paging and
     * resetToCategory rebuild currentUrl from it.
     */
    public static String categoryUrl;
    /**
     * Page number of the last request. It starts at 1, and the scroll listeners increment it
     * before building the "&cstart=" parameter, so the first page load from scrolling asks for
     * page 2.
     */
    public static int currentPage = 1;

    public static String topViewsUrl;

    public static String animeUrl;

    public static String documentaryUrl;

    /**
     * Section URL as chosen from the spinner. The filter dialog restarts from this value, so a
     * genre link picked from the toolbar, which replaces only categoryUrl and currentUrl, is
     * dropped once filters are applied or reset.
     */
    public static String pageBaseUrl;
    /**
     * Category keys in spinner order; indexOf turns a key into the spinner position that
     * setSelection needs.
     */
    public static ArrayList<String> sectionList;

    /**
     * versionName of the installed package. It is used in the what's-new title and, with dots
     * removed, stored as the last seen version.
     */
    public static String appVersion = "";

    /**
     * Retry counter. on_update_clicked increments it and every successful load resets it to 0.
     */
    public static int updateCount;

    public static String serialsUrl;
    public static String cartoonSeriesUrl;

    public TextView genresView; // диалог жанров
    /**
     * Comma-separated names shown in the filter dialog. loadPreferences restores them and the
     * filter dialog's OK button persists them. The same holds for countriesLabel and yearsLabel.
     */
    public static String genresLabel;
    public TextView countriesView; // диалог стран
    public static String countriesLabel;
    public TextView yearsView; // диалог годов выпуска
    public static String yearsLabel;
    // выбранные индексы Стран/Жанров/Лет
    public static Integer countryIndices[];
    public static Integer genreIndices[];
    public static Integer yearIndices[];

    public static String filmsUrl;
    public static String uhdUrl;
    public static String newItemsUrl;

    /**
     * URL the next loadItems call requests. loadItems rewrites it in place (placeholders stripped,
     * domain and script swapped), so after a load it holds the request form rather than the
     * template form.
     */
    public static String currentUrl;

    /**
     * Holds the keys "c", "g" and "y" mapped to concatenated filter codes. on_filter_clicked fills
     * it live as boxes are checked and loadPreferences fills it from storage. showFilterDialog
     * only reads the keys that are present.
     */
    public static Map<String, String> filterParams = new HashMap<String, String>();

    /**
     * Key from CategoryUtil.getCategoryKeys; the code compares it against literal keys such as
     * "films" to decide on filter handling.
     */
    public String currentSection;
    /**
     * When true, the next successful response replaces both item lists and does not restore the
     * old scroll position; loadItems sets it back to false afterwards so later pages append.
     */
    public static boolean resetList;

    /**
     * Codes parallel to the names from buildGenreNames. They are rebuilt on each call, so an index
     * picked in the dialog matches even when the adult genre is left out.
     */
    public ArrayList<String> genreCodes = new ArrayList<>();
    public LinearLayout loadingView;

    public Spinner sectionSpinner;
    public Menu navMenu;
    public DrawerLayout drawerLayout;
    /**
     * Stays true for 2000 ms after a back press so that a second press inside that window leaves
     * the activity.
     */
    public boolean backPressedOnce = false;

    /**
     * Static accessor so code holding only a FilmixMain reference can reach the drawer menu.
     */
    public static Menu getNavMenu(FilmixMain filmixMain) { return filmixMain.navMenu; }
    /**
     * Unread notification count as text from the server; invalidateMenu draws it into the toolbar
     * badge.
     */
    public String unreadCount = "0";
    public ListView listView;
    public GridView gridView;
    public RelativeLayout errorView;
    public ActionMenuView toolbarMenuView;
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * String.format template: the %s is replaced with DomainUpdater.getTrimmedDomain before each
     * notification request.
     */
    public static String notificationsUrl = "%s/api/notifications/get";

    /**
     * AndroidX requires registerForActivityResult to be called before the activity is started, so
     * the launcher is created in a field initializer rather than on demand.
     */
    public ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));

    public static void onPermissionResult(Boolean isGranted) {
        isGranted.booleanValue();
    }

    /**
     * Notification posting became a runtime permission at API 33 (TIRAMISU). The request is
     * launched only there and only while not yet granted; older releases skip it, and any
     * exception is swallowed.
     */
    public final void requestNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Загрузка настроек
     */
    public final void loadPreferences() {
        // Forced-update check. The dots are removed from versionName and the rest is parsed, so
        // "2.4" gives 24, and a stored VideoDisableFrom threshold of 24 or more shows a
        // non-cancelable dialog whose only button opens UpdaterView and finishes this activity. A
        // version name that does not parse throws inside this try, so no dialog appears while the
        // filter loading below still runs.
        try {
            int pref_video_disable_from = VideoDisableFrom.getVideoDisableFrom(this);
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = Integer.parseInt(pinfo.versionName.replace(".", ""));
            if (versionCode <= pref_video_disable_from){
                new AlertDialog.Builder(this)
                        .setTitle("Необходимо обновить")
                        .setMessage("Приложения нужно обновить чтобы дальше работал.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_word, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(FilmixMain.this, UpdaterView.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        }catch (Exception e){}
        // Restores the filter labels shown in the dialog's text views and the index arrays used to
        // pre-check the multi-choice lists.
        countriesLabel = FilterCountriesPrefs.getFilterCountries(this);
        genresLabel = FilterGenres.getFilterGenres(this);
        yearsLabel = YearsFilterSettings.getFilterYears(this);
        countryIndices = CountryFilterSettings.getFilterSelectedCountries(this);
        genreIndices = GenreFilterSettings.getFilterSelectedGenres(this);
        yearIndices = YearFilterSettings.getFilterSelectedYears(this);

        // парсим фильтры
        JSONObject filters;
        // Rebuilds filterSuffix and filterParams from the stored JSON in the same c, g, y order
        // that showFilterDialog writes. If the stored string is empty or invalid, or a key is
        // missing, JSONException is thrown before either field is assigned, so both keep their
        // previous values. This is why the reset path clears them itself.
        try {
            filters = new JSONObject(FilterCategories.getFilterCategories(this));
            filterSuffix = filters.getString("c") + filters.getString("g") + filters.getString("y");
            filterParams = new HashMap<String, String>();
            filterParams.put("c", filters.getString("c"));
            filterParams.put("g", filters.getString("g"));
            filterParams.put("y", filters.getString("y"));
        } catch (JSONException ignored) {}
    }

    /**
     * Posts page=1 to the notifications endpoint with the session cookie and an XMLHttpRequest
     * header. The answer arrives on an OkHttp thread and the UI work is posted back with
     * runOnUiThread.
     */
    public final void loadNotifications() {

        // Nothing is requested for logged-out users, so unreadCount keeps its last value.
        if(FilmixUserHasPrefs.getFilmixUserHas(this)) {
            FormBody formBody = new FormBody.Builder()
                    .add("page", "1")
                    .build();
            // The builder takes .method("POST", empty body) and then .post(formBody); OkHttp keeps
            // the last method and body set, so the form with page=1 is what goes out.
            Request request = new Request.Builder()
                    .url(String.format(notificationsUrl, DomainUpdater.getTrimmedDomain(this)))
                    .header("Cookie", Auth.getCookies(this))
                    .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(formBody).build();
            // A network failure is only logged; the badge keeps showing the previous count.
            NetworkClients.createProxiedClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("notify_err","msg / "+ e.getMessage());
                }
                @Override
                public void onResponse(Call call, final Response response) {
                    if(response.isSuccessful()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread, where reading the body is allowed because
                                // onCreate lifted the StrictMode thread policy. The stored session
                                // cookie is refreshed from the text that the regex captures from
                                // the response headers. Then only when the "message" object has
                                // "unreaded" is the count replaced and the menu redrawn; any parse
                                // error is logged.
                                try {
                                    // Парсим cookies
                                    FilmixCookiePrefs.setFilmixCookie(
                                            App.getPellatoContext(),
                                            String.format("FILMIXNET%s;", RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);"))
                                    );
                                    String json = response.body().string();
                                    JSONObject jsob = new JSONObject(json).getJSONObject("message");
                                    // количество непрочитанных уведомлений
                                    if(jsob.has("unreaded")){
                                        String notifications = jsob.getString("unreaded");
                                        unreadCount = notifications;
                                        invalidateMenu();
                                    }
                                }catch (Exception e){
                                    Log.e("notify_err","msg / "+ e.getMessage());
                                }

                            }
                        });
                    }
                    else {
                        // Non-2xx responses are only logged.
                        Log.e("notify_err","network /"+ response.toString());
                    }
                }
            });

        }
    }

    /**
     * Sort changes reload the current category from page 1 with empty lists. categoryUrl has no
     * filter suffix, so the filterable sections add it back, as paging does.
     */
    public final void resetToCategory() {
        FilmixMain.resetList = true;
        FilmixMain.currentPage = 1;
        lastScrollEnd = 0;
        itemJsons = new ArrayList<>();
        itemLinks = new ArrayList<>();
        FilmixMain.currentUrl = FilmixMain.categoryUrl;
        // The single | evaluates all three equals calls; any match appends the filter suffix. For
        // example, with section "films", categoryUrl U and suffix S, the reload requests U
        // followed by S as page 1 with empty lists.
        if (currentSection.equals("films") | currentSection.equals("serials") | currentSection.equals("cartoons"))
            FilmixMain.currentUrl += FilmixMain.filterSuffix;
        loadItems();
    }

    /**
     * The three TextViews are kept in fields so on_filter_clicked can update the labels while this
     * dialog is still open.
     */
    public final void showFilterDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_filters, null);
        countriesView = (TextView) view.findViewById(R.id.filter_countries);
        countriesView.setText(countriesLabel);
        genresView = (TextView) view.findViewById(R.id.filter_genres);
        genresView.setText(genresLabel);
        yearsView = (TextView) view.findViewById(R.id.filter_years);
        yearsView.setText(yearsLabel);
        new MaterialDialog.Builder(this)
                .title(R.string.filter)
                .customView(view, true)
                .positiveText(R.string.ok_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // сохраняем значения
                        JSONObject filters = new JSONObject();
                        // This local filterSuffix shadows the static field, and the field is only
                        // updated later through setFilterSuffix. Each key present in filterParams
                        // adds its codes in c, g, y order, and its selected indices are saved as a
                        // space-separated string, so indices {0, 3, 5} become "0 3 5". A missing
                        // key stores "" for that part and leaves its indices preference untouched.
                        String filterSuffix = "";
                        String c = "";
                        String g = "";
                        String y = "";
                        if(getFilterParams().containsKey("c")) {
                            filterSuffix += getFilterParams().get("c");
                            c = c + getFilterParams().get("c");
                            String is = "";
                            for (Integer i : getCountryIndices())
                                is += i + " ";
                            is = is.trim();
                            CountryFilterSettings.setFilterSelectedCountries(FilmixMain.this, is);
                        }
                        try {
                            filters.put("c", c);
                        } catch (JSONException ignored) {}
                        if(getFilterParams().containsKey("g")) {
                            filterSuffix += getFilterParams().get("g");
                            g = g + getFilterParams().get("g");
                            String is = "";
                            for (Integer i : getGenreIndices())
                                is += i + " ";
                            is = is.trim();
                            GenreFilterSettings.setFilterSelectedGenres(FilmixMain.this, is);
                        }
                        try {
                            filters.put("g", g);
                        } catch (JSONException ignored) {}
                        if(getFilterParams().containsKey("y")) {
                            filterSuffix += getFilterParams().get("y");
                            y = y + getFilterParams().get("y");
                            String is = "";
                            for (Integer i : getYearIndices())
                                is += i + " ";
                            is = is.trim();
                            YearFilterSettings.setFilterSelectedYears(FilmixMain.this, is);
                        }
                        try {
                            filters.put("y", y);
                        } catch (JSONException ignored) {}

                        // Persists the JSON and the three labels so loadPreferences restores the
                        // same filter after a restart.
                        FilterCategories.setFilterCategories(FilmixMain.this, filters.toString());
                        FilterCountriesPrefs.setFilterCountries(FilmixMain.this, getCountriesLabel());
                        FilterGenres.setFilterGenres(FilmixMain.this, getGenresLabel());
                        YearsFilterSettings.setFilterYears(FilmixMain.this, getYearsLabel());

                        // Restarts from the spinner section's base URL. categoryUrl keeps the URL
                        // without the suffix for paging, and currentUrl gets the new suffix. The
                        // page, scroll marker and lists are reset so loadItems replaces the
                        // contents.
                        setFilterSuffix(filterSuffix);
                        setCurrentUrl(getPageBaseUrl());
                        setCategoryUrl(getCurrentUrl());
                        appendToCurrentUrl(getFilterSuffix());
                        resetList = true;
                        currentPage = 1;
                        lastScrollEnd = 0;
                        itemJsons = new ArrayList<String>();
                        itemLinks = new ArrayList<String>();
                        loadItems();
                    }
                })
                .negativeText(R.string.filter_default)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Reset clears every stored filter preference. filterParams and
                        // filterSuffix are cleared in memory explicitly because loadPreferences,
                        // given the now empty JSON, throws and would leave the old values in
                        // place; it still reloads the empty labels and indices.
                        FilterCategories.setFilterCategories(FilmixMain.this, "");
                        FilterCountriesPrefs.setFilterCountries(FilmixMain.this, "");
                        FilterGenres.setFilterGenres(FilmixMain.this, "");
                        YearsFilterSettings.setFilterYears(FilmixMain.this, "");
                        YearFilterSettings.setFilterSelectedYears(FilmixMain.this, "");
                        GenreFilterSettings.setFilterSelectedGenres(FilmixMain.this, "");
                        CountryFilterSettings.setFilterSelectedCountries(FilmixMain.this, "");
                        setFilterParams(new HashMap<String, String>());

                        loadPreferences();

                        setFilterSuffix("");
                        setCurrentUrl(getPageBaseUrl());
                        setCategoryUrl(getCurrentUrl());
                        appendToCurrentUrl(getFilterSuffix());
                        resetList = true;
                        currentPage = 1;
                        lastScrollEnd = 0;
                        itemJsons = new ArrayList<String>();
                        itemLinks = new ArrayList<String>();
                        loadItems();
                    }
                })
                .show();
    }

    /**
     * Connects the drawer and the home icon, then fills the section spinner. A stored last item
     * shorter than 3 characters is treated as absent, so the "last" drawer entry is disabled.
     */
    public final void setupNavigationDrawer() {
        ImageView homeIcon = (ImageView) findViewById(R.id.iv_toolbar_home);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setVerticalScrollBarEnabled(false);

        // Dark themes get a separate selectable item background for the drawer entries.
        if (AppThemePrefs.getTheme(this).contains("Dark")){
            navigationView.setItemBackground(getResources().getDrawable(R.drawable.selectableitemsbglist));
        }

        // инициализация nav меню
        navMenu = navigationView.getMenu();
        if (LastItemDatabase.getLastItem().length() < 3) navMenu.findItem(R.id.last).setEnabled(false);

        // кнопка открытия меню
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START, true);
            }
        });

        // адаптер категорий
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, CategoryUtil.getCategoryTitles(this));
        // The spinner shows CategoryUtil titles while sectionList holds the keys from the same
        // helper; a position is only meaningful if both arrays come in the same order.
        categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sectionSpinner = (Spinner)findViewById(R.id.topbar_items);
        sectionSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setAdapter(categoryAdapter);

        String sectionValue;
        // The stored default section is used only while it is still enabled in the left menu
        // settings; otherwise the first enabled menu item is used.
        if (LeftMenuSettings.containsMenuItem(this, TopbarItemPrefs.getDefaultTopbarItem(this))) {
            sectionValue = TopbarItemPrefs.getDefaultTopbarItem(this);
        } else {
            sectionValue = LeftMenuSettings.getFirstMenuItem(this);
        }
        FilmixMain.this.currentSection = sectionValue;
        // sectionList must already be filled, which onCreate does before calling this method. The
        // spinner reports the selection to onItemSelected, and that call performs the first load.
        FilmixMain.this.sectionSpinner.setSelection(sectionList.indexOf(sectionValue));
    }

    // кнопки вверху справа
    public final void setupToolbarMenu() {
        // меню вверху справа
        toolbarMenuView = (ActionMenuView) findViewById(R.id.amvMenu);
        // An ActionMenuView has no options-menu callback of its own, so onCreateOptionsMenu is
        // called by hand to inflate into its menu, and its clicks come back through
        // onMenuItemClick.
        toolbarMenuView.setOnMenuItemClickListener(this);
        onCreateOptionsMenu(toolbarMenuView.getMenu());
    }

    // диалог учетной записи
    public final void showAccountDialog() {

        // если есть авторизация, открываем диалог с данными профиля
        if(FilmixUserHasPrefs.getFilmixUserHas(this)) {
            // For a logged-in user, the profile page is fetched with the stored cookies, and the
            // user name and PRO state are scraped out of its HTML.
            Request request = new Request.Builder()
                    .url(DomainUpdater.getTrimmedDomain(FilmixMain.this) + "/profile")
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                    .header("Cookie", Auth.buildCookieHeader(FilmixMain.this))
                    .build();
            NetworkClients.createProxiedClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure shows a short toast on the UI thread and no dialog.
                    FilmixMain.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FilmixMain.this, "Не удалось получить данные", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Refreshes the session cookie from the response headers, then reads
                            // the body on the UI thread (allowed by the StrictMode policy from
                            // onCreate). Any exception here is swallowed and no dialog appears.
                            try {
                                // Получаем куки
                                FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;",
                                        RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);")
                                ));
                                String profile = response.body().string();
                                // Ищем данные о пользователе
                                String userName = RegexUtils.findGroup(profile, "var dle_user_name=\"(.*?)\";");
                                // The status starts as "неактивен". The PRO+ check runs after the
                                // PRO check, so a page carrying both flags shows "PRO+".
                                String proStatus = "неактивен";
                                // Устанавливаем PRO статус, если пользователь PRO
                                if(profile.contains("is_user_pro: 1")) proStatus = "PRO";
                                if(profile.contains("is_user_pro_plus: 1")) proStatus = "PRO+";
                                // Читаем дату окончания PRO
                                String date = RegexUtils.findGroup(profile, "<span class=\"pro-icon-wrap poster-tooltip\" title=\"(.*?)\">");

                                // The expiry text from the tooltip is appended only for PRO
                                // states; for example "PRO+" becomes "PRO+<br/>" followed by the
                                // captured title.
                                if(proStatus.contains("PRO")) proStatus = proStatus + "<br/>" + date;

                                // Открываем диалог
                                new MaterialDialog.Builder(FilmixMain.this)
                                        .title("Аккаунт Filmix")
                                        .content(Html.fromHtml(String.format("<b>Логин:</b> %s<br/><b>Статус PRO:</b> %s", userName, proStatus)))
                                        .positiveText(R.string.close)
                                        .negativeText(R.string.account_exit)
                                        .negativeColorRes(R.color.def_red_color)
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // выходим из аккаунта : очищаем все данные
                                                FilmixUserNamePrefs.setFilmixUserName(FilmixMain.this, "deleted");
                                                // Logging out overwrites the stored credentials with
                                                // the marker "deleted" and clears the flags and
                                                // tokens. invalidateMenu then swaps the login title
                                                // back to menu_auth and hides the notification icon.
                                                FilmixUserHashPrefs.setFilmixUserHash(FilmixMain.this, "deleted");
                                                FilmixUserPassPrefs.setFilmixUserPass(FilmixMain.this, "deleted");
                                                FilmixUserIdPrefs.setFilmixUserId(FilmixMain.this, "deleted");
                                                FilmixUserHasPrefs.setFilmixUserHas(FilmixMain.this, false);
                                                FilmixAuthCodePrefs.setFilmixAuthCode(FilmixMain.this, "");
                                                FilmixUserProPrefs.setFilmixUserPro(FilmixMain.this, false);
                                                XfxTokenPrefs.setXfxToken(FilmixMain.this, "");
                                                // обновляем меню
                                                invalidateMenu();
                                            }
                                        })
                                        .show();
                            } catch (Exception ignored) {}
                        }
                    });
                }

            });
        }
        // иначе открываем диалог входа в аккаунт
        else {
            showLoginDialog();
        }

    }

    /**
     * Shows the login form. Only input that passes the length checks reaches the network; anything
     * else gets a snackbar on the main page layout.
     */
    public final void showLoginDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_login, null);
        final EditText loginField = (EditText) view.findViewById(R.id.d_login);
        final EditText passField = (EditText) view.findViewById(R.id.d_pass);
        new MaterialDialog.Builder(this)
                .customView(view, true)
                .title(R.string.authenticate_title)
                .positiveText(R.string.login)
                .negativeText(R.string.registration)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Проверка
                        RelativeLayout link_window = (RelativeLayout) findViewById(R.id.filmix_main_page);
                        String login = loginField.getText().toString();
                        String password = passField.getText().toString();
                        Snackbar snackbar;
                        // The login must be 3 to 60 characters and the password at least 4. "ab"
                        // gives the login error, and "abc" with "123" gives the password error.
                        // Valid input returns before snackbar.show, and every other branch assigns
                        // snackbar, which is what lets the later show() compile.
                        if (login.length() < 3 | login.length() > 60) {
                            snackbar = Snackbar.make(link_window, getString(R.string.r_login_error_1), Snackbar.LENGTH_SHORT);
                        } else if (password.length() < 4) {
                            snackbar = Snackbar.make(link_window, R.string.r_pass_error_1, Snackbar.LENGTH_SHORT);
                        } else {
                            FilmixMain.startLogin(FilmixMain.this, login, password); // старт авторизации с передачей логина и пароля
                            return;
                        }
                        snackbar.show();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // The negative button hands the registration address to
                    // TrailerOpener.openLink.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // открытие ссылки регистрации
                        TrailerOpener.openLink(FilmixMain.this, "https://filmix.co/register");
                    }
                })
                .build()
                .show();
    }

    /**
     * Opens a progress dialog the user cannot cancel, then posts the credentials as a form to the
     * auth endpoint.
     */
    public final void performLogin(final String login, final String password) {
        final MaterialDialog progress = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .content(R.string.authenticating)
                .show();
        FormBody formBody = new FormBody.Builder()
                .add("login_password", password)
                .add("login_name", login)
                .add("login_not_save", "1")
                .add("login", "submit")
                .build();
        Request request = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/engine/ajax/user_auth.php")
                .header("Accept", "*/*")
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .header("User-Agent", BaseClientManager.getUserAgent())
                .header("Referer", DomainUpdater.getTrimmedDomain(this))
                .header("Cookie", "x-auth=4; x-a-key=YOUR_ACCESS_KEY;")
                .header("X-Requested-With", "XMLHttpRequest")
                .post(formBody)
                .build();
        // LoginCallback receives the activity, the progress dialog and both credentials; from here
        // the response and the still-open dialog are handled there.
        NetworkClients.createProxiedClient().newCall(request).enqueue(new LoginCallback(this, progress, login, password));
    }

    public final void showAbout() {
        Intent intent = new Intent(this, About.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result for request code 2296 is handled only on API 30 (R) and above. If all-files
        // access is now granted, the app folders are created; otherwise a toast explains why
        // storage access is needed.
        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                StorageHelper.createAppFolders();
            } else {
                Toast.makeText(this, "Чтобы сохранить офлайн закладки, историю и всякие данные нужно дать разрешения на память!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // An open drawer is closed first and the back press ends there.
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
        } else {
            // The first press shows a snackbar and a second press inside 2000 ms calls super. Each
            // press sets the flag again and posts its own reset, so an earlier reset can clear the
            // flag set by a later press.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                RelativeLayout link_window = (RelativeLayout)findViewById(R.id.filmix_main_page);
                Snackbar.make(link_window, R.string.main_exit_toast, Snackbar.LENGTH_SHORT).show();
            }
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
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that views are
        // inflated with it. "White" and "Dark" are matched as substrings and "Black" by
        // case-insensitive equality; any other value keeps the manifest theme.
        if(AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme_NoActionBar);
        else if(AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_NoActionBar);
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_NoActionBar);

        // Only the White theme also recolours the status bar, and setStatusBarColor exists from
        // API 21 (LOLLIPOP).
        if(AppThemePrefs.getTheme(this).contains("White") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark_material_dark));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filmix_main);
        //Инициализируем библиотеку
        Library.initLibrary(FilmixMain.this);
        // Library initialisation runs before the PRO status check and before anything else that
        // reads shared state.
        Account.checkProStatus();

        // если юзер не принял соглашение, то показываем ему
        if(!TermOfUsePrefs.getTermOfUse(this)){
            // The terms dialog does not block: onCreate carries on underneath. Accepting stores
            // the flag so the dialog does not return, and choosing exit finishes the activity.
            new MaterialDialog.Builder(this)
                    .content(getString(R.string.main_app_start_text))
                    .title(getString(R.string.main_app_start_title))
                    .positiveText(R.string.ok_button)
                    .negativeText(R.string.btn_exit)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            TermOfUsePrefs.setTermOfUse(FilmixMain.this, true);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }

        // разрешаем соединения в основном потоке
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts the StrictMode thread checks. The response callbacks in this activity
        // depend on that, because they read response bodies inside runOnUiThread.
        StrictMode.setThreadPolicy(policy);

        requestNotificationPermission();

        // Проверка обновления
        UpdateChecker.checkForUpdates(this);
        // Поиск зеркал
        AppRun.selectFxServer();

        // сбрасываем состояние списка
        FilmixMain.resetList = false;
        // Starts with empty lists and paging switched off, because canLoadMore is false until the
        // first load succeeds.
        FilmixMain.itemLinks = new ArrayList<String>();
        FilmixMain.itemJsons = new ArrayList<String>();
        FilmixMain.currentPage = 1;
        FilmixMain.canLoadMore = false;
        filtersVisible = false;

        loadingView = (LinearLayout) findViewById(R.id.new_items_loading);
        errorView = (RelativeLayout) findViewById(R.id.error_page);

        // Проверка обновлений
        app.update.UpdateChecker.checkForUpdate(this);

        // инициализация массивов
        this.countryCodes = new ArrayList<>();

        // Парсим версию
        try {
            // If the package lookup fails, appVersion keeps its previous value.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pinfo.versionName;
        } catch (Exception e) { }


        // Показываем, что нового в обновлённой версии
        if (AppVersionPrefs.hasNewerVersion(this)) {
            // The what's-new dialog offers TelegramLauncher.openTelegram on its negative button.
            // Storing the dotless version right after showing it means the dialog appears once per
            // version.
            new MaterialDialog.Builder(this)
                    .title(String.format(getString(R.string.updated_to), appVersion))
                    .items(R.array.whats_new)
                    .positiveText(R.string.close)
                    .negativeText("TELEGRAM")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            TelegramLauncher.openTelegram(FilmixMain.this);
                        }
                    })
                    .show();
            AppVersionPrefs.setLastVersion(this, appVersion.replace(".", ""));
        }
        // инициализация статических ссылок
        FilmixMain.newItemsUrl = "/android.php?orderby=%s&orderdir=%s";

        // Relative templates for each section, told apart by their requested_url value. Each "%s"
        // is removed in loadItems rather than filled, because sorting is sent as form fields
        // instead.
        FilmixMain.filmsUrl = "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s0";

        FilmixMain.serialsUrl = "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s7";

        FilmixMain.cartoonsUrl = "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s14";
        FilmixMain.cartoonSeriesUrl = "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s93";
        FilmixMain.animeUrl = "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s0-s7-s14-g21";
        FilmixMain.documentaryUrl = "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s0-s7-g16";

        FilmixMain.uhdUrl = "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s0-q4";

        FilmixMain.topViewsUrl = "/android.php?do=top_views&orderby=%s&orderdir=%s";
        FilmixMain.popularUrl = "/android.php?do=popular&orderby=%s&orderdir=%s";


        // инициализируем список категорий
        FilmixMain.sectionList = new ArrayList<String>();
        // sectionList must be filled before setupNavigationDrawer, which looks up the default
        // section's position in it.
        sectionList.addAll(Arrays.asList(CategoryUtil.getCategoryKeys(this)));

        // The toolbar menu is built before the drawer and spinner because invalidateMenu, reached
        // from section selection, reads toolbarMenuView.
        setupToolbarMenu(); // верхнее меню в панели
        setupNavigationDrawer(); // Настраиваем левое меню

        // Диалог с предложением открыть канал
        ChannelBrowsePrompt.promptIfNeeded(this);

        // загружаем настройки
        loadPreferences();

        Button btn_update = (Button)findViewById(R.id.main_update_btn);

        // The grid's left focus goes to the home icon so that directional navigation can reach the
        // drawer button.
        gridView = findViewById(R.id.grid_items_view);
        gridView.setNextFocusLeftId(R.id.iv_toolbar_home);
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gridView.setDrawSelectorOnTop(true);
        // A grid tap opens the item page with the link at the same position. Exceptions such as an
        // index past the end while lists are being rebuilt are swallowed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    String link = (String) FilmixMain.getItemLinks().get(position);
                    Intent intent = new Intent(FilmixMain.this, com.pellato.fx.API.Profile.class);
                    intent.putExtra("u", link);
                    startActivity(intent);
                }catch (Exception ignored){}
            }
        });
        // Paging trigger. With 20 items, the first visible at 14 and 6 visible, lastItem is 20,
        // equal to totalItemCount. If lastScrollEnd is not 20 and canLoadMore is true, page 2 is
        // requested and lastScrollEnd becomes 20, so later callbacks at the same end do nothing.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(absListView.getId() == R.id.grid_items_view) {
                    int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount)
                        if(FilmixMain.getLastScrollEnd() != lastItem)
                            if(FilmixMain.isCanLoadMore()){
                                FilmixMain.setCanLoadMore(false);
                                loadingView.setVisibility(View.VISIBLE);
                                currentPage = currentPage + 1;
                                if(getCurrentSection(FilmixMain.this).equals("films") |
                                        getCurrentSection(FilmixMain.this).equals("serials") |
                                        getCurrentSection(FilmixMain.this).equals("cartoons")){
                                    // Only the filterable sections put the filter suffix back
                                    // before the page parameter. For example, page 3 of films
                                    // requests categoryUrl + filterSuffix + "&cstart=3", while
                                    // other sections request categoryUrl + "&cstart=3".
                                    currentUrl = getCategoryUrl() + getFilterSuffix();
                                }else
                                    currentUrl = getCategoryUrl();
                                currentUrl += "&cstart=" + currentPage;
                                lastScrollEnd = lastItem;
                                loadItems();
                            }
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) { }
        });

        // The list view mirrors the grid, and its left focus also goes to the home icon.
        listView = (ListView) findViewById(R.id.new_main_items_list);
        listView.setNextFocusLeftId(R.id.iv_toolbar_home);
        // Unlike the grid, a list tap also passes the raw article HTML as the "json" extra, taken
        // from itemJsons at the same position as the link.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    String link = (String) FilmixMain.getItemLinks().get(position);
                    String _json = (String) FilmixMain.getItemJsons().get(position);
                    Intent intent = new Intent(FilmixMain.this, com.pellato.fx.API.Profile.class);
                    intent.putExtra("u", link);
                    intent.putExtra("json", _json);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same paging rule as the grid listener above, applied when the list view is the one
        // scrolled.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(absListView.getId() == R.id.new_main_items_list) {
                    int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount)
                        if(FilmixMain.getLastScrollEnd() != lastItem)
                            if(FilmixMain.isCanLoadMore()){
                                FilmixMain.setCanLoadMore(false);
                                loadingView.setVisibility(View.VISIBLE);
                                currentPage = currentPage + 1;
                                if(getCurrentSection(FilmixMain.this).equals("films") |
                                        getCurrentSection(FilmixMain.this).equals("serials") |
                                        getCurrentSection(FilmixMain.this).equals("cartoons")){
                                    currentUrl = getCategoryUrl() + getFilterSuffix();
                                }else
                                    currentUrl = getCategoryUrl();
                                currentUrl += "&cstart=" + currentPage;
                                lastScrollEnd = lastItem;
                                loadItems();
                            }
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) { }
        });

        // "Сетка" shows the grid and "Список" shows the list; any other stored value leaves both
        // views as the layout declares them.
        String listType = ListType.getListType(this);
        switch (listType){
            case "Сетка":
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case "Список":
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates into whichever menu is passed in, which here is the ActionMenuView's menu.
        // Catalog values 0 and 2 check their radio items; other values check neither.
        getMenuInflater().inflate(R.menu.filmix_main, menu);

        switch (AppCatalogPrefs.getAppCatalog(this)){
            case 0: menu.findItem(R.id.filmix_menu_cat_fx).setChecked(true); break;
            case 2: menu.findItem(R.id.filmix_menu_cat_rezka).setChecked(true); break;
        }

        // The checked sort item follows the stored sort key, using the same keys
        // onOptionsItemSelected writes.
        switch (DefaultSortSettings.getDefaultSortBy(this)){
            case "rating": menu.findItem(R.id.menu_sorting_rating).setChecked(true); break;
            case "comm_num": menu.findItem(R.id.menu_sorting_comments).setChecked(true); break;
            case "date": menu.findItem(R.id.menu_sorting_date).setChecked(true); break;
            case "year": menu.findItem(R.id.menu_sorting_year).setChecked(true); break;
            case "title": menu.findItem(R.id.menu_sorting_abc).setChecked(true); break;
            case "news_read": menu.findItem(R.id.menu_sorting_views).setChecked(true); break;
        }

        // фильтры и поиск
        if (filtersVisible) menu.findItem(R.id.filmix_filters).setVisible(true);
        else menu.findItem(R.id.filmix_filters).setVisible(false);

        // The notification icon shows only for logged-in users; a missing item throws and is
        // ignored.
        try {
            if(FilmixUserHasPrefs.getFilmixUserHas(this))
                menu.findItem(R.id.ic_notification).setVisible(true);
            else menu.findItem(R.id.ic_notification).setVisible(false);
        } catch (Exception e) {
        }

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the same key array that fills sectionList, so the spinner title and
        // the key stay paired.
        this.currentSection = CategoryUtil.getCategoryKeys(this)[i];

        // Only these three sections accept the country, genre and year filter, so the filter
        // toolbar item appears only for them.
        if (FilmixMain.this.currentSection.equals("films") | FilmixMain.this.currentSection.equals("serials") | FilmixMain.this.currentSection.equals("cartoons")) {
            filtersVisible = true;
        } else {
            filtersVisible = false;
        }
        invalidateMenu();
        // Each case builds the section URL from the mirror domain and a template, copies it to
        // categoryUrl and pageBaseUrl before any suffix, and checks the matching drawer entry.
        // Films, serials and cartoons then add filterSuffix to currentUrl. A key without a case
        // leaves the URLs unchanged, so the reload below repeats the previous section.
        switch (FilmixMain.this.currentSection) {
            case "news": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.newItemsUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.navMenu.findItem(R.id.nav_new_items).setChecked(true);
                break;
            }
            case "new_see": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.topViewsUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.navMenu.findItem(R.id.nav_now).setChecked(true);
                break;
            }
            case "films": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.filmsUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.currentUrl = FilmixMain.this.currentUrl + FilmixMain.this.filterSuffix;
                FilmixMain.this.navMenu.findItem(R.id.nav_films).setChecked(true);
                break;
            }
            case "serials": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.serialsUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.currentUrl = FilmixMain.this.currentUrl + FilmixMain.this.filterSuffix;
                FilmixMain.this.navMenu.findItem(R.id.nav_serials).setChecked(true);
                break;
            }
            case "cartoons": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.cartoonsUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.currentUrl = FilmixMain.this.currentUrl + FilmixMain.this.filterSuffix;
                FilmixMain.this.navMenu.findItem(R.id.nav_cartoon).setChecked(true);
                break;
            }
            case "cartoon_series": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.cartoonSeriesUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.navMenu.findItem(R.id.nav_cartoon_series).setChecked(true);
                break;
            }
            case "anime": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.animeUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.navMenu.findItem(R.id.nav_anime).setChecked(true);
                break;
            }
            case "tv": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.documentaryUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.navMenu.findItem(R.id.nav_documentary).setChecked(true);
                break;
            }
            case "uhd": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.uhdUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.navMenu.findItem(R.id.nav_uhd).setChecked(true);
                break;
            }
            case "top": {
                FilmixMain.this.currentUrl = DomainUpdater.getMirrorDomain(FilmixMain.this) + FilmixMain.popularUrl;
                FilmixMain.this.categoryUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.pageBaseUrl = FilmixMain.this.currentUrl;
                FilmixMain.this.navMenu.findItem(R.id.nav_popular).setChecked(true);
                break;
            }
        }
        // A full reset to page 1 with new empty lists, so the response replaces the shown items.
        FilmixMain.resetList = true;
        FilmixMain.currentPage = 1;
        FilmixMain.lastScrollEnd = 0;
        FilmixMain.itemJsons = new ArrayList<String>();
        FilmixMain.itemLinks = new ArrayList<String>();
        this.loadItems();
    }

    // метод загрузки записей
    public final void loadItems() {

        // patch для предотвращения ошибки
        currentUrl = currentUrl.replace("&orderdir=%s", "");
        // Together with the line above, turns a template into a request URL.
        // "/android.php?do=cat&category=&orderby=%s&orderdir=%s&requested_url=filters/s0" loses
        // both placeholders, and "/android.php?orderby=%s&orderdir=%s" ends as "/android.php?".
        // The mirror domain is then swapped for the trimmed domain and android.php for loader.php.
        // Each step does nothing to an already converted URL, so the rewrite can run on every
        // call.
        currentUrl = currentUrl.replace("&orderby=%s", "");
        currentUrl = currentUrl.replace("?orderby=%s", "?");
        currentUrl = currentUrl.replace(DomainUpdater.getMirrorDomain(FilmixMain.this), DomainUpdater.getTrimmedDomain(FilmixMain.this));
        currentUrl = currentUrl.replace("android.php", "loader.php");
        loadingView.setVisibility(View.VISIBLE);

        // Sorting by "title" goes ascending and every other key descending. URLs containing
        // "do=cat" use the "cat" sort field names and the rest use "main", and these values are
        // sent as the form body.
        String direction = "desc";
        if (DefaultSortSettings.getDefaultSortBy(this).equals("title")) direction = "asc";
        String item_class = "main";
        if(currentUrl.contains("do=cat")) item_class = "cat";
        // параметры сортировки
        FormBody body = new FormBody.Builder()
                .add("dlenewssortby", DefaultSortSettings.getDefaultSortBy(this))
                .add("dledirection", direction)
                .add("set_new_sort", "dle_sort_" + item_class)
                .add("set_direction_sort", "dle_direction_" + item_class)
                .build();
        // An "&rnd=" query parameter is appended to every request URL. The session cookie, a
        // desktop browser user agent and the XMLHttpRequest header go with it.
        Request request = new Request.Builder()
                .url(currentUrl + "&rnd=" + new Random(9999999).nextInt())
                .header("Accept", "*/*")
                .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .header("x-requested-with", "XMLHttpRequest")
                .post(body)
                .build();
        NetworkClients.createProxiedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // On a network failure the spinner is hidden and the error page shown. canLoadMore
                // stays false, so scrolling requests nothing more until a load succeeds.
                FilmixMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) {
                FilmixMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                if(response.isSuccessful()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                List<String> cookies = response.headers("set-cookie");
                                for (int i = 0; i < cookies.size(); i++) {
                                    String string = cookies.get(i);
                                    if (string.indexOf(";") >= 0) string.substring(0, string.indexOf(";"));
                                }
                                // Every successful page load also refreshes the unread
                                // notification count and stores the refreshed session cookie.
                                loadNotifications();

                                FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;", RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);")));

                                // прячем индикатор загрузки записей
                                loadingView.setVisibility(View.GONE);
                                // сбрасываем счетчик неудачных попыток
                                updateCount = 0;
                                // сбрасываем список если надо
                                if (resetList) {
                                    // Replaces the lists when resetting, so that items appended by
                                    // an earlier response before this one arrived do not remain.
                                    FilmixMain.itemJsons = new ArrayList<String>();
                                    FilmixMain.itemLinks = new ArrayList<String>();
                                }
                                String htmlData = response.body().string();
                                // парсим статьи
                                String parser = htmlData;
                                String article_html = "";
                                // Each pass cuts from the next "<article" up to, but not
                                // including, "</article>" and resumes the search at the closing
                                // tag. "<article>A</article><article>B</article>" yields
                                // "<article>A" and "<article>B". A block without a closing tag
                                // makes indexOf return -1, substring throws, and the catch below
                                // shows the error page.
                                while (parser.contains("<article")){
                                    parser = parser.substring(parser.indexOf("<article"));
                                    int end = parser.indexOf("</article>");
                                    article_html = parser.substring(0, end);
                                    parser = parser.substring(end);

                                    FilmixMain.getItemJsons().add(article_html);
                                    // The link comes from the itemprop="url" anchor inside the
                                    // same block, keeping itemLinks index-aligned with itemJsons.
                                    FilmixMain.getItemLinks().add(RegexUtils.findGroup(article_html, "<a itemprop=\"url\" href=\"([^\"]+)\""));
                                }
                                // Scroll state is saved before the adapters are replaced. Both
                                // adapters are rebuilt from the whole accumulated array on every
                                // page, and the old position is restored only when appending, so a
                                // reset starts at the top.
                                Parcelable state = listView.onSaveInstanceState();
                                Parcelable stategrid = gridView.onSaveInstanceState();
                                String[] JSons = new String[FilmixMain.getItemJsons().size()];
                                JSons = (String[]) FilmixMain.getItemJsons().toArray(JSons);

                                GridFilmixAdapter gridAdapter = new GridFilmixAdapter(FilmixMain.this, JSons);
                                FilmixItemAdapter listAdapter = new FilmixItemAdapter(FilmixMain.this, JSons);
                                gridView.setAdapter(gridAdapter);
                                listView.setAdapter(listAdapter);
                                if(!resetList) listView.onRestoreInstanceState(state);
                                if(!resetList) gridView.onRestoreInstanceState(stategrid);
                                // Later pages of the same list are appended to it.
                                resetList = false;

                                // Re-enables paging only after a complete successful parse.
                                canLoadMore = true;
                                errorView.setVisibility(View.GONE);
                            }catch (Exception ex){
                                // Any exception while reading or parsing hides the spinner and
                                // shows the error page, and paging stays off.
                                loadingView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                else {
                    // Non-2xx responses get the same error page as network failures.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }
    /**
     * Re-applies the badge, filter visibility, list-type title and icon, login title and
     * notification visibility to the ActionMenuView's menu. Anything that changes one of these
     * states calls this method.
     */
    public void invalidateMenu() {
        Menu menu=toolbarMenuView.getMenu();
        updateNotificationBadge(this, unreadCount, menu);
        // фильтры и поиск
        if (filtersVisible) menu.findItem(R.id.filmix_filters).setVisible(true);
        else menu.findItem(R.id.filmix_filters).setVisible(false);

        // The toggle's title and icon show the mode currently displayed: "Список" shows the list
        // icon and anything else the grid icon.
        if(ListType.getListType(this).equals("Список")) {
            menu.findItem(R.id.filmix_list_type).setTitle("Список");
            menu.findItem(R.id.filmix_list_type).setIcon(R.drawable.view_list);
        }
        else {
            menu.findItem(R.id.filmix_list_type).setTitle("Сетка");
            menu.findItem(R.id.filmix_list_type).setIcon(R.drawable.view_grid);
        }

        // A logged-in user sees their stored name as the account item title.
        if(FilmixUserHasPrefs.getFilmixUserHas(this)) menu.findItem(R.id.filmix_login).setTitle(FilmixUserNamePrefs.getFilmixUserName(this));
        else menu.findItem(R.id.filmix_login).setTitle(R.string.menu_auth);

        if(FilmixUserHasPrefs.getFilmixUserHas(this)) {
            menu.findItem(R.id.ic_notification).setVisible(true);
        }
        else menu.findItem(R.id.ic_notification).setVisible(false);

    }

    /**
     * Static accessors used from the anonymous callbacks and other classes; each setter returns
     * the value it stored.
     */
    public static String getCategoryUrl(){
        return categoryUrl;
    }
    /**
     * Plain string concatenation, so a null argument appends the text "null".
     */
    public static String appendToCurrentUrl (Object str){
        return currentUrl = currentUrl + str;
    }

    public static String setCategoryUrl(String str){
        FilmixMain.categoryUrl = str;
        return str;
    }

    public static String getFilterSuffix(){
        return filterSuffix;
    }
    public static String setFilterSuffix(String value){
        FilmixMain.filterSuffix = value;
        return value;
    }

    public static ArrayList getItemLinks(){
        return itemLinks;
    }
    public static ArrayList setItemLinks(ArrayList array){
        FilmixMain.itemLinks = array;
        return array;
    }

    public static ArrayList setItemJsons(ArrayList array){
        FilmixMain.itemJsons = array;
        return array;
    }
    public static ArrayList getItemJsons(){
        return itemJsons;
    }

    public static boolean isCanLoadMore(){
        return canLoadMore;
    }
    public static boolean setCanLoadMore(boolean value){
        return canLoadMore = value;
    }

    public static int getCurrentPage(){
        return FilmixMain.currentPage;
    }
    public static int setCurrentPage(int value){
        return FilmixMain.currentPage = value;
    }

    public static int getLastScrollEnd(){
        return lastScrollEnd;
    }
    public static int setLastScrollEnd(int value){
        return lastScrollEnd = value;
    }

    public static int setUpdateCount(int value){
        return updateCount = value;
    }

    public static Map getFilterParams(){
        return filterParams;
    }
    public static Map setFilterParams(Map map){
        return filterParams = map;
    }

    public static String getGenresLabel(){
        return FilmixMain.genresLabel;
    }
    public static String setGenresLabel(String label){
        return FilmixMain.genresLabel = label;
    }

    public static String getCountriesLabel(){
        return FilmixMain.countriesLabel;
    }
    public static String setCountriesLabel(String label){
        return FilmixMain.countriesLabel = label;
    }

    public static String getYearsLabel(){
        return FilmixMain.yearsLabel;
    }
    public static String setYearsLabel(String label){
        return FilmixMain.yearsLabel = label;
    }

    public static Integer[] getGenreIndices(){
        return FilmixMain.genreIndices;
    }
    public static Integer[] setGenreIndices(Integer[] indices){
        return FilmixMain.genreIndices = indices;
    }

    public static Integer[] getCountryIndices(){
        return FilmixMain.countryIndices;
    }
    public static Integer[] setCountryIndices(Integer[] indices){
        return FilmixMain.countryIndices = indices;
    }

    public static Integer[] getYearIndices(){
        return FilmixMain.yearIndices;
    }
    public static Integer[] setYearIndices(Integer[] indices){
        return FilmixMain.yearIndices = indices;
    }

    public static String getCurrentUrl(){
        return currentUrl;
    }
    public static String setCurrentUrl(String url){
        return currentUrl = url;
    }

    public static String getPageBaseUrl(){
        return pageBaseUrl;
    }
    /**
     * Takes an instance because currentSection, unlike the URL fields, is per activity.
     */
    public static String getCurrentSection(FilmixMain filmixMain) {
        return filmixMain.currentSection;
    }
    public static String setUnreadCount(FilmixMain filmixMain, String count) {
        filmixMain.unreadCount = count;
        return count;
    }
    public static boolean isResetList(){
        return resetList;
    }
    public static boolean setResetList(boolean reset){
        return resetList = reset;
    }

    /**
     * Static wrappers that let callers holding a FilmixMain reference run its instance loaders.
     */
    public static void reloadPreferences(FilmixMain viewer) {
        viewer.loadPreferences();
    }

    public static void reloadNotifications(FilmixMain viewer) {
        viewer.loadNotifications();
    }

    public static void startLogin(FilmixMain viewer, String login, String password) {
        viewer.performLogin(login, password);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Toolbar ActionMenuView clicks are routed through the same handler as options-menu
        // clicks.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            // изменения метода сортировки
            case R.id.menu_sorting_rating:
                // Each sort item stores its key, using the same keys onCreateOptionsMenu checks,
                // and reloads the current category from page 1 through resetToCategory.
                item.setChecked(true);
                DefaultSortSettings.setDefaultSortBy(FilmixMain.this, "rating");
                resetToCategory();
                break;
            case R.id.menu_sorting_date:
                item.setChecked(true);
                DefaultSortSettings.setDefaultSortBy(FilmixMain.this, "date");
                resetToCategory();
                break;
            case R.id.menu_sorting_year:
                item.setChecked(true);
                DefaultSortSettings.setDefaultSortBy(FilmixMain.this, "year");
                resetToCategory();
                break;
            case R.id.menu_sorting_abc:
                item.setChecked(true);
                DefaultSortSettings.setDefaultSortBy(FilmixMain.this, "title");
                resetToCategory();
                break;
            case R.id.menu_sorting_views:
                item.setChecked(true);
                DefaultSortSettings.setDefaultSortBy(FilmixMain.this, "news_read");
                resetToCategory();
                break;
            case R.id.menu_sorting_comments:
                item.setChecked(true);
                DefaultSortSettings.setDefaultSortBy(FilmixMain.this, "comm_num");
                resetToCategory();
                break;

            // переключение каталогов с перезапуском приложения
            case R.id.filmix_menu_cat_fx:
                // Switching catalogs stores 0 or 2, relaunches the package's launch intent in a
                // new, cleared task, finishes this activity and ends the process with
                // System.exit(0), so the relaunched task starts in a new process that reads the
                // stored catalog.
                AppCatalogPrefs.setAppCatalog(this, 0);
                Intent restartIntent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restartIntent);
                finish();
                System.exit(0);
                break;
            case R.id.filmix_menu_cat_rezka:
                AppCatalogPrefs.setAppCatalog(this, 2);
                Intent restartIntent2 = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                restartIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restartIntent2);
                finish();
                System.exit(0);
                break;
            case R.id.filmix_login:
                showAccountDialog();
                break;
            case R.id.filmix_list_type:
                // Swaps which view is visible and stores the choice; invalidateMenu then updates
                // the toggle's title and icon.
                if(ListType.getListType(this).equals("Список")){
                    ListType.setListType(this, "Сетка");
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
                else
                {
                    ListType.setListType(this, "Список"); // показываем список
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }
                invalidateMenu();
                break;
            case R.id.filmix_search:
                Intent searchIntent = new Intent(this, Searcher.class);
                startActivity(searchIntent);
                break;
            case R.id.filmix_genres:
                MaterialDialog.Builder genresDialog;
                // Only films, serials and cartoons have a genre dialog; other sections fall
                // through to super with no dialog.
                switch (currentSection) {
                    case "films":
                        genresDialog = new MaterialDialog.Builder(this)
                                .title(R.string.title_genres_films)
                                .items(R.array.filmix_films_genres)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        // The picked index selects the same index in the matching
                                        // links array, so each names array and its links array
                                        // must have the same order and length. The link becomes
                                        // both currentUrl and categoryUrl with no filter suffix.
                                        // Paging in these sections still appends filterSuffix.
                                        FilmixMain.setCurrentUrl(DomainUpdater.getMirrorDomain(FilmixMain.this) + getResources().getStringArray(R.array.filmix_films_links)[which]);
                                        FilmixMain.setCategoryUrl(FilmixMain.getCurrentUrl());
                                        FilmixMain.setResetList(true);
                                        FilmixMain.setCurrentPage(1);
                                        FilmixMain.setLastScrollEnd(0);
                                        FilmixMain.setItemJsons(new ArrayList<String>());
                                        FilmixMain.setItemLinks(new ArrayList<String>());
                                        FilmixMain.reloadItems(FilmixMain.this);
                                    }
                                });
                        break;
                    case "serials":
                        genresDialog = new MaterialDialog.Builder(this)
                                .title(R.string.title_genres_serials)
                                .items(R.array.filmix_serials_genres)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        FilmixMain.setCurrentUrl(DomainUpdater.getMirrorDomain(FilmixMain.this) + getResources().getStringArray(R.array.filmix_serials_links)[which]);
                                        FilmixMain.setCategoryUrl(FilmixMain.getCurrentUrl());
                                        FilmixMain.setResetList(true);
                                        FilmixMain.setCurrentPage(1);
                                        FilmixMain.setLastScrollEnd(0);
                                        FilmixMain.setItemJsons(new ArrayList<String>());
                                        FilmixMain.setItemLinks(new ArrayList<String>());
                                        FilmixMain.reloadItems(FilmixMain.this);
                                    }
                                });
                        break;
                    case "cartoons":
                        genresDialog = new MaterialDialog.Builder(this)
                                .title(R.string.cartoons_with_genres)
                                .items(R.array.filmix_cartoons_genres)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        FilmixMain.setCurrentUrl(DomainUpdater.getMirrorDomain(FilmixMain.this) + getResources().getStringArray(R.array.filmix_cartoon_links)[which]);
                                        FilmixMain.setCategoryUrl(FilmixMain.getCurrentUrl());
                                        FilmixMain.setResetList(true);
                                        FilmixMain.setCurrentPage(1);
                                        FilmixMain.setLastScrollEnd(0);
                                        FilmixMain.setItemJsons(new ArrayList<String>());
                                        FilmixMain.setItemLinks(new ArrayList<String>());
                                        FilmixMain.reloadItems(FilmixMain.this);
                                    }
                                });
                        break;

                    default:
                        return super.onOptionsItemSelected(item);
                }
                genresDialog.show();
                break;

            // Opens the country, genre and year filter dialog for the current section.
            case R.id.filmix_filters:
                showFilterDialog();
                break;

            case R.id.ic_notification:
                Intent notificationsIntent = new Intent(this, Notifications.class);
                startActivity(notificationsIntent);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Section entries set currentSection and move the spinner, and the spinner's
        // onItemSelected does the loading. An AdapterView reports selection only when it changes,
        // so choosing the section already shown does not reload it.
        Intent intent = null;
        switch (item.getItemId()) {

            case R.id.nav_uhd: {
                currentSection = "uhd";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_new_items: {
                currentSection = "news";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_now: {
                currentSection = "new_see";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_popular: {
                currentSection = "top";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_films: {
                currentSection = "films";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_serials: {
                currentSection = "serials";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_cartoon: {
                currentSection = "cartoons";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_cartoon_series: {
                currentSection = "cartoon_series";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_anime: {
                currentSection = "anime";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            case R.id.nav_documentary: {
                currentSection = "tv";
                sectionSpinner.setSelection(sectionList.indexOf(currentSection));
                break;
            }
            // Entries that leave this screen only prepare an intent here; it is started after the
            // switch.
            case R.id.nav_random:
                intent = new Intent(this, Randomizer.class);
                break;
            case R.id.about_app:
                showAbout();
                break;
            case R.id.favs:
                intent = new Intent(this, new_favs.class);
                intent.putExtra("i", 0);
                intent.putExtra("t", getResources().getString(R.string.f_my_favs));
                break;
            case R.id.next:
                intent = new Intent(this, new_favs.class);
                intent.putExtra("i", 1);
                intent.putExtra("t", getResources().getString(R.string.next_films));
                break;
            case R.id.history:
                intent = new Intent(this, new_favs.class);
                intent.putExtra("i", 2);
                intent.putExtra("t", getResources().getString(R.string.viewed));
                break;
            case R.id.last:
                // The stored last item is routed by its prefix. "kp_123" opens Kinopoisk with id
                // "123", and "r_abc" opens the hdrezka Profile with u "abc". Anything else goes to
                // the API Profile as a link.
                if (LastItemDatabase.getLastItem().startsWith("kp_")) {
                    String id = LastItemDatabase.getLastItem().substring(3);
                    intent = new Intent(this, Kinopoisk.class);
                    intent.putExtra("id", id);
                }
                else if (LastItemDatabase.getLastItem().startsWith("r_")) {
                    String id = LastItemDatabase.getLastItem().substring(2);
                    intent = new Intent(this, Profile.class);
                    intent.putExtra("u", id);
                }
                else {
                    intent = new Intent(this, com.pellato.fx.API.Profile.class);
                    intent.putExtra("u", LastItemDatabase.getLastItem());
                }
                break;
            case R.id.nav_rezka:
                intent = new Intent(this, Search.class);
                break;
            case R.id.nav_rutracker:
                intent = new Intent(this, Torrents.class);
                break;
            case R.id.nav_kp:
                intent = new Intent(this, KPMain.class);
                break;
            case R.id.ads_off:
                intent = new Intent(this, Activation.class);
                break;
            case R.id.subs:
                intent = new Intent(this, Subscriptions.class);
                break;
            case R.id.settings:
                intent = new Intent(this, new_settings.class);
                break;
            case R.id.pokormi_kota:
                intent = new Intent(this, Donate.class);
                break;
            case R.id.plugins:
                intent = new Intent(this, Plugins.class);
                break;
        }
        // Only entries that set an intent start an activity; the drawer is closed for every entry.
        if(intent != null)
            startActivity(intent);

        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // число колонок сетки: 0 — автоподбор
        int columns;
        // Orientation values 1 and 2 read the GridColumnsPrefs and GridColumnsLandPrefs counts
        // respectively. A count of 0 means AUTO_FIT and a positive count is used as is; a negative
        // count or any other orientation value leaves the grid unchanged.
        if (OrientationHelper.getOrientation(this).intValue() == 1) {
            columns = GridColumnsPrefs.getGridColumns(this);
            if (columns == 0) gridView.setNumColumns(GridView.AUTO_FIT);
            else if (columns > 0) gridView.setNumColumns(columns);
        } else if (OrientationHelper.getOrientation(this).intValue() == 2) {
            columns = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (columns == 0) gridView.setNumColumns(GridView.AUTO_FIT);
            else if (columns > 0) gridView.setNumColumns(columns);
        }

        // Reapplies the stored list type on every start and moves focus to the visible view.
        String listType = ListType.getListType(this);
        switch (listType){
            case "Сетка":
                gridView.setVisibility(View.VISIBLE);
                gridView.requestFocus();
                listView.setVisibility(View.GONE);
                break;
            case "Список":
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.requestFocus();
                break;
        }

        AdManager.onStart(this);

        // The "last" entry is re-evaluated on each start, so an item opened elsewhere enables it
        // on return.
        if (LastItemDatabase.getLastItem().length() < 3) navMenu.findItem(R.id.last).setEnabled(false);
        else navMenu.findItem(R.id.last).setEnabled(true);

        // The activation entry is hidden once ActivationCheck reports the app as activated.
        if (ActivationCheck.isActivated(this)) navMenu.findItem(R.id.ads_off).setVisible(false);
        else navMenu.findItem(R.id.ads_off).setVisible(true);

        // These drawer entries are always hidden; the rest follow LeftMenuSettings keys.
        navMenu.findItem(R.id.nav_kp).setVisible(false);
        navMenu.findItem(R.id.nav_rezka).setVisible(false);
        navMenu.findItem(R.id.nav_random).setVisible(LeftMenuSettings.containsMenuItem(this, "random"));
        navMenu.findItem(R.id.nav_rutracker).setVisible(LeftMenuSettings.containsMenuItem(this, "torrents"));
        navMenu.findItem(R.id.last).setVisible(LeftMenuSettings.containsMenuItem(this, "last"));
        navMenu.findItem(R.id.favs).setVisible(LeftMenuSettings.containsMenuItem(this, "mfavs"));
        navMenu.findItem(R.id.subs).setVisible(false);
        navMenu.findItem(R.id.next).setVisible(LeftMenuSettings.containsMenuItem(this, "mnext"));
        navMenu.findItem(R.id.history).setVisible(LeftMenuSettings.containsMenuItem(this, "mhistory"));
        navMenu.findItem(R.id.plugins).setVisible(false);

        // Each start refreshes the unread count and reapplies the toolbar state, for example after
        // a login done in another screen.
        loadNotifications();
        invalidateMenu();

        if (LeftMenuSettings.containsMenuItem(this, "news")) navMenu.findItem(R.id.nav_new_items).setVisible(true);
        else navMenu.findItem(R.id.nav_new_items).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "films")) navMenu.findItem(R.id.nav_films).setVisible(true);
        else navMenu.findItem(R.id.nav_films).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "serials")) navMenu.findItem(R.id.nav_serials).setVisible(true);
        else navMenu.findItem(R.id.nav_serials).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "cartoons")) navMenu.findItem(R.id.nav_cartoon).setVisible(true);
        else navMenu.findItem(R.id.nav_cartoon).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "cartoon_series")) navMenu.findItem(R.id.nav_cartoon_series).setVisible(true);
        else navMenu.findItem(R.id.nav_cartoon_series).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "anime")) navMenu.findItem(R.id.nav_anime).setVisible(true);
        else navMenu.findItem(R.id.nav_anime).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "tv")) navMenu.findItem(R.id.nav_documentary).setVisible(true);
        else navMenu.findItem(R.id.nav_documentary).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "uhd")) navMenu.findItem(R.id.nav_uhd).setVisible(true);
        else navMenu.findItem(R.id.nav_uhd).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "new_see")) navMenu.findItem(R.id.nav_now).setVisible(true);
        else navMenu.findItem(R.id.nav_now).setVisible(false);
        if (LeftMenuSettings.containsMenuItem(this, "top")) navMenu.findItem(R.id.nav_popular).setVisible(true);
        else navMenu.findItem(R.id.nav_popular).setVisible(false);
    }

    public void on_filter_clicked(View v){
        ArrayList<String>items;
        MaterialDialog.Builder filtersDialog;
        // The clicked view's tag selects the list: 0 countries, 1 genres, 2 years; any other tag
        // returns without a dialog. A tag that is not a number throws NumberFormatException.
        switch (Integer.parseInt(v.getTag().toString())){
            case 0: // страны
                // alwaysCallMultiChoiceCallback makes the callback run on every check change, so
                // the label and filterParams update while boxes are ticked and OK only closes the
                // list. The stored indices pre-check the previous choice.
                filtersDialog = new MaterialDialog.Builder(this)
                        .title(R.string.country)
                        .items(buildCountryNames())
                        .alwaysCallMultiChoiceCallback()
                        .itemsCallbackMultiChoice(countryIndices, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // сохраняем индексы
                                setCountryIndices(which);
                                String filters_label = "";
                                String filters_codes = "";
                                // which and text have the same length. Codes are joined with no
                                // separator, and the label is built as "A, B, ", trimmed to "A,
                                // B," and cut by one character to "A, B". No selection gives an
                                // empty label.
                                for (int i=0; i < text.length; i++){
                                    filters_label += text[i] + ", ";
                                    filters_codes += countryCodes.get(which[i]);
                                }
                                filters_label = filters_label.trim();
                                if(filters_label.length() > 0){
                                    filters_label = filters_label.substring(0, filters_label.length() - 1);
                                }
                                setCountriesLabel(filters_label);
                                countriesView.setText(getCountriesLabel());
                                // Remove followed by put replaces the entry. An empty selection
                                // stores "", so showFilterDialog still finds the key and writes an
                                // empty part.
                                getFilterParams().remove("c");
                                getFilterParams().put("c", filters_codes);
                                return true;
                            }
                        });

                break;
            case 1: // жанры
                filtersDialog = new MaterialDialog.Builder(this)
                        .title(R.string.genres)
                        .items(buildGenreNames())
                        .alwaysCallMultiChoiceCallback()
                        .itemsCallbackMultiChoice(genreIndices, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // сохраняем индексы
                                setGenreIndices(which);
                                String filters_label = "";
                                String filters_codes = "";
                                for (int i=0; i < text.length; i++){
                                    filters_label += text[i] + ", ";
                                    filters_codes += genreCodes.get(which[i]);
                                }
                                filters_label = filters_label.trim();
                                if(filters_label.length() > 0){
                                    filters_label = filters_label.substring(0, filters_label.length() - 1);
                                }
                                setGenresLabel(filters_label);
                                genresView.setText(getGenresLabel());
                                getFilterParams().remove("g");
                                getFilterParams().put("g", filters_codes);
                                return true;
                            }
                        });

                break;

            case 2: // года выпуска
                // Years run from HelpUs.currentYear down to 1903, newest first, so index 0 is the
                // current year and yearIndices refer to these positions.
                items = new ArrayList<String>();
                // собираем список лет от текущего до 1903
                int year = HelpUs.currentYear;
                while (year > 1902) {
                    items.add(Integer.toString(year));
                    year--;
                }

                filtersDialog = new MaterialDialog.Builder(this)
                        .title(R.string.year_of_show)
                        .items(items)
                        .alwaysCallMultiChoiceCallback()
                        .itemsCallbackMultiChoice(yearIndices, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // сохраняем индексы
                                setYearIndices(which);
                                String filters_label = "";
                                String filters_codes = "";
                                for (int i=0; i < text.length; i++){
                                    filters_label += text[i] + ", ";
                                    // A year code is "-y" followed by the year text, so picking
                                    // two years gives two "-y" segments in selection order.
                                    filters_codes += "-y" + items.get(which[i]);
                                }
                                filters_label = filters_label.trim();
                                if(filters_label.length() > 0){
                                    filters_label = filters_label.substring(0, filters_label.length() - 1);
                                }
                                setYearsLabel(filters_label);
                                yearsView.setText(getYearsLabel());
                                getFilterParams().remove("y");
                                getFilterParams().put("y", filters_codes);
                                return true;
                            }
                        });

                break;
            default: return;
        }
        // The OK button is added to whichever builder the switch produced.
        filtersDialog.positiveText(R.string.ok_button).show();
    }

    public static void reloadItems (FilmixMain viewer) {
        viewer.loadItems();
    }


    /**
     * Reads the country JSON object. For each key, its value is the shown name and the key, with
     * every "f" replaced by "-c", is appended to countryCodes. On any parse error the names
     * collected so far are returned and the error is logged.
     */
    public final ArrayList<String> buildCountryNames() {
        ArrayList<String> items = new ArrayList<>();
        try {
            JSONObject file_segment = new JSONObject(FilterCatalog.getCountriesJson(this));
            for (int i=0; i < file_segment.names().length(); i++) {
                String code = file_segment.names().getString(i);
                items.add(file_segment.getString(code));
                this.countryCodes.add(code.replace("f", "-c"));
            }
        }
        catch (Exception ex){ Log.e("ex", ex.getMessage());}
        return items;
    }

    /**
     * genreCodes is reset first so positions match this call's names. With adult content switched
     * off, the "Для взрослых" entry is skipped in both lists together, keeping them index-aligned.
     * Codes replace each "f" in the key with "-g".
     */
    public final ArrayList<String> buildGenreNames() {
        ArrayList<String> items = new ArrayList<>();
        this.genreCodes = new ArrayList<>();
        try {
            JSONObject file_segment = new JSONObject(FilterCatalog.getGenresJson(this));
            for (int i=0; i < file_segment.names().length(); i++) {
                String code = file_segment.names().getString(i);
                String name = file_segment.getString(code);
                // жанр для взрослых показываем только если он разрешён
                if (!AdultContentPrefs.getAdultContent(this) && name.equals("Для взрослых")) continue;
                items.add(name);
                this.genreCodes.add(code.replace("f", "-g"));
            }
        }
        catch (Exception ex){ Log.e("ex", ex.getMessage());}
        return items;
    }


    /**
     * Retry button: hides the error page and reloads. The warning dialog appears only on exactly
     * the fourth retry since the last successful load, because a success resets the counter to 0.
     */
    public void on_update_clicked(View v){
        FilmixMain.updateCount++;
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadItems();

        if (FilmixMain.updateCount == 4) {
            new MaterialDialog
                    .Builder(this)
                    .title(R.string.app_not_working_dialog_title)
                    .content(R.string.app_not_working_dialog_msg)
                    .positiveText(R.string.ok_button)
                    .show();
        }

    }

    /**
     * Expects the notification item's icon to be a LayerDrawable with an ic_group_count layer. Any
     * exception, such as a missing item or an icon of another type, is swallowed and leaves the
     * icon as it was.
     */
    public void updateNotificationBadge(Context context, String count, Menu menuitem) {
        try {
            LayerDrawable icon = (LayerDrawable) menuitem.findItem(R.id.ic_notification).getIcon();

            // Update LayerDrawable's BadgeDrawable
            Drawable drawable = icon.findDrawableByLayerId(R.id.ic_group_count);

            // An existing GroupCountDrawable in the layer is reused; otherwise a new one is
            // created and put into the layer, then the count is written to it.
            GroupCountDrawable badge;

            // Reuse drawable if possible
            if (drawable != null && drawable instanceof GroupCountDrawable) {
                badge = (GroupCountDrawable) drawable;
            } else {
                badge = new GroupCountDrawable(context);
            }

            badge.setCount(count);
            icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        } catch (Exception e) {
        }
    }

}
