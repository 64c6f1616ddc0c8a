/*
 * Runs the film search screen. onCreate applies the theme and may block use behind a forced update
 * dialog. It also forwards deep links to a profile screen and wires the result grid and list, the
 * suggestion lists, the mic button and the text box. Each text change calls fetchSuggestions,
 * whose reply returns through SearchCallback and ParseSuggestionsTask, while an empty focused box
 * shows stored history through loadHistory. submitSearch records the query and calls
 * performSearch, which fills the static resultIds and resultJsons lists that the result click
 * handlers index by position. The static helpers read or write fields of a given instance for
 * those other classes.
 */
package com.pellato.filmix.Views;

import app.domain.DomainUpdater;
import app.domain.OrientationHelper;
import app.domain.RecyclerItemClickListener;
import app.domain.SearchHistory;
import app.ads5.AdManager;
import app.catalog.adapters.FilmixGridAdapter;
import app.catalog.adapters.FilmixListAdapter;
import app.catalog.adapters.SearchSuggestionsAdapter;
import app.pellato.json.RegexUtils;
import app.misc.NetworkClients;
import app.settings.AppCatalogPrefs;
import app.settings.AppSearchPrefs;
import app.settings.AppThemePrefs;
import app.settings.BlacklistDatabase;
import app.settings.FilmixCookiePrefs;
import app.settings.FxApiPrefs;
import app.settings.FxSearcherPrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.ListType;
import app.settings.RgsPrefs;
import app.settings.SearchHistoryPrefs;
import app.settings.VideoDisableFrom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.Others.Kinopoisk;
import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.util2.TitleFilter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;

import okhttp3.Call;
import okhttp3.Callback;

public class Searcher extends AppCompatActivity {

    public AutoCompleteTextView searchInput;
    public ImageView micButton, logoImage;
    public ListView searchList, suggestList;
    /**
     * Both lists are static and shared by every instance. The comma declaration initialises only
     * resultJsons, so resultIds is null until onCreate assigns it. Entry n of resultIds is the
     * film id for result row n.
     */
    public static ArrayList<String> resultIds, resultJsons = new ArrayList<>();
    public GridView searchGrid;
    public RecyclerView suggestRecycler;
    public ProgressBar loadingBar;
    /**
     * suggestIds lines up by position with the suggestion rows on screen. It holds either film ids
     * from a fetch or history ids, where "0" marks a stored query. titles has no initialiser here
     * and is set in onCreate.
     */
    public ArrayList<String> suggestIds = new ArrayList<>(), titles, historyTitles = new ArrayList<>();
    /**
     * scrollIndex holds the item count reached when a result view was last scrolled to its end,
     * and submitSearch resets it to 0.
     */
    public int page = 1, scrollMark=0, scrollIndex=0;
    /**
     * While true, performSearch replaces the shared result lists instead of appending to them and
     * skips restoring scroll positions.
     */
    public boolean isFirstPage = true;
    public OkHttpClient httpClient = new OkHttpClient();
    public String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to affect the layout.
        // Values containing White or Dark, or equal to Black in any case, pick a style. Any other
        // value keeps the manifest theme.
        if(AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else if(AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_NoActionBar);
        } else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searcher);
        // Replaces the plain client created at field initialisation with the app's configured
        // client.
        httpClient = NetworkClients.createContextClient(this);
        titles = new ArrayList<>();
        try {
            int newVer = VideoDisableFrom.getVideoDisableFrom(this);
            // The installed versionName is compared as a number after its dots are removed, so
            // 1.2.3 becomes 123. A versionName with other non-digits makes parseInt throw, and the
            // empty catch then shows no dialog.
            int oldVer = Integer.parseInt(getPackageManager().getPackageInfo(getPackageName(), 0).versionName.replace(".", ""));
            // Versions at or below the configured cutoff must be updated before use
            if(oldVer <= newVer){
                // The dialog cannot be cancelled, so its update button is the only way past it.
                // That button opens UpdaterView and closes this screen.
                new AlertDialog.Builder(Searcher.this)
                        .setTitle("Необходимо обновить")
                        .setMessage("Приложения нужно обновить чтобы дальше работал.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_word, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent ud = new Intent(Searcher.this, UpdaterView.class);
                                startActivity(ud);
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception ignored) { }


        if (getIntent() != null && getIntent().getData() != null) {
            String link = getIntent().getData().getLastPathSegment();
            if(link.startsWith("rezka")){
                try {
                    String url = URLDecoder.decode(link.substring(5), "utf-8");
                    Intent mint = new Intent(this, com.pellato.hdrezka.views.Profile.class);
                    mint.putExtra("u", url);
                    startActivity(mint);
                    finish();
                } catch (Exception ignored){}
            } else {
                if(AppCatalogPrefs.getAppCatalog(App.getPellatoContext())==0) {
                    Intent mint = new Intent(this, com.pellato.fx.API.Profile.class);
                    mint.putExtra("u", link);
                    startActivity(mint);
                    finish();
                } else if(AppCatalogPrefs.getAppCatalog(App.getPellatoContext())==3) {
                    Intent mint = new Intent(this, com.pellato.fx.API.Profile.class);
                    mint.putExtra("u", link);
                    startActivity(mint);
                    finish();
                }
            }
        }

        searchGrid = findViewById(R.id.grid_searcher_filmix_view);
        searchGrid.setDrawSelectorOnTop(true);
        // The grid position indexes straight into the static resultIds. An index outside the list
        // throws, and the exception is only printed.
        searchGrid.setOnItemClickListener((adapterView, itemView, i, l) -> {
            try {
                String filmUrl = resultIds.get(i);

                Intent intent = new Intent(Searcher.this, com.pellato.fx.API.Profile.class);
                intent.putExtra("u", filmUrl);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        searchGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(absListView.getId() == R.id.grid_searcher_filmix_view) {
                    final int currentScrollIndex = firstVisibleItem + visibleItemCount;

                    if((currentScrollIndex == totalItemCount)&&(getScrollIndex(Searcher.this) != currentScrollIndex)) {
                        scrollIndex=currentScrollIndex;
                    }
                }
            }
        });

        searchList = findViewById(R.id.searcher_filmix_list);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Same position-to-id lookup as the grid click, for the list layout.
            public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
                try {
                    String filmUrl = resultIds.get(i);

                    Intent intent = new Intent(Searcher.this, com.pellato.fx.API.Profile.class);
                    intent.putExtra("u", filmUrl);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(absListView.getId() == R.id.searcher_filmix_list) {
                    final int currentScrollIndex = firstVisibleItem + visibleItemCount;

                    if((currentScrollIndex == totalItemCount)&&(getScrollIndex(Searcher.this) != currentScrollIndex)) {
                        scrollIndex=currentScrollIndex;
                    }
                }
            }
        });
        suggestList = findViewById(R.id.search_listView);
        // The tapped position indexes suggestIds, historyTitles and titles together. The rows on
        // screen must therefore come from the same fill that set those lists.
        suggestList.setOnItemClickListener((adapterView, itemView, i, l) -> {
            hideSearchInput();
            if(suggestIds.size()>0){
                String filmUrl = suggestIds.get(i);
                // History entries carry the id "0"
                if(filmUrl.equals("0")){
                    // A history row reruns its stored query. setText also fires the text watcher,
                    // so a suggestion fetch starts alongside the search.
                    query = historyTitles.get(i);
                    searchInput.setText(getQuery(Searcher.this));
                    triggerSearch(Searcher.this);
                } else {
                    // The film title is appended to historyTitles. Unless it is already in
                    // history, it is stored through shiftToSlot1 with id "0", the id that marks a
                    // query row in loadHistory.
                    historyTitles.add((String) getTitles(Searcher.this).get(i));
                    Intent intent = new Intent(Searcher.this, com.pellato.fx.API.Profile.class);
                    intent.putExtra("u", filmUrl);
                    startActivity(intent);

                    if(!SearchHistory.isInHistory(Searcher.this, (String) getTitles(Searcher.this).get(i)))
                        SearchHistory.shiftToSlot1("0", (String) getTitles(Searcher.this).get(i), "", Searcher.this);
                }
            }
        });
        resultIds = new ArrayList<>();

        // Lifts every StrictMode thread check on the main thread for this process, so disk and
        // network calls made there do not trip the policy.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        // List type values other than Сетка and Список leave both views as the layout set them.
        switch (ListType.getListType(this)) {
            case "Сетка":
                searchGrid.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
                break;
            case "Список":
                searchGrid.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
                break;
        }
        loadingBar = findViewById(R.id.searcher_view_loading);
        logoImage = findViewById(R.id.search_imageView_logo);
        micButton = findViewById(R.id.search_imageView_mic);
        // Long-pressing the mic offers to clear search history. Returning false leaves the long
        // press unconsumed.
        micButton.setOnLongClickListener(view -> {
            new MaterialDialog.Builder(Searcher.this)
                    .title(R.string.remove_search_suggest_title)
                    .content(R.string.remove_search_suggest)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            hideSearchInput();
                            SearchHistory.clearHistory(Searcher.this);
                        }
                    }).show();

            return false;
        });

        suggestRecycler = findViewById(R.id.search_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        suggestRecycler.setLayoutManager(layoutManager);
        suggestRecycler.setFocusable(true);
        // Same tap rules as suggestList, except that a film tap does not record its title in
        // history.
        suggestRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, suggestRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                hideSearchInput();
                if(suggestIds.size()>0){
                    String filmUrl = suggestIds.get(position);

                    if(filmUrl.equals("0")){
                        query = historyTitles.get(position);
                        searchInput.setText(getQuery(Searcher.this));
                        triggerSearch(Searcher.this);
                    } else {
                        Intent intent = new Intent(Searcher.this, com.pellato.fx.API.Profile.class);
                        intent.putExtra("u", filmUrl);
                        startActivity(intent);
                    }
                }
            }
            @Override public void onItemLongClick(View view, int position) {}
        }));

        searchInput = findViewById(R.id.autoCompleteTextView);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters inserted. Typing hides history and turns the mic
                // into a clear button. A pure deletion shows history and restores the mic.
                if(count>0) {
                    publishHistory(Searcher.this, false);
                    micButton.setImageResource(R.drawable.clear_btn);
                } else {
                    publishHistory(Searcher.this, true);
                    micButton.setImageResource(R.drawable.mic);
                }
                // Every change, clearing included, sends a suggestion request. After a deletion
                // the history shown above is replaced by the fetched rows if the request succeeds.
                requestSuggestionsFor(Searcher.this, charSequence);
            }
            @Override public void afterTextChanged(Editable editable) { }
        });
        // Only the keyboard's search action submits. Other actions are left to default handling.
        searchInput.setOnEditorActionListener((TextView v, int id, KeyEvent key) -> {
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                hideSearchInput();
                triggerSearch(Searcher.this);
                return true;
            }
            return false;
        });
        // Gaining focus with an empty box shows history. Every other focus change calls
        // loadHistory with false, which does nothing.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b&&searchInput.getText().toString().length()==0){
                    publishHistory(Searcher.this, true);
                } else {
                    publishHistory(Searcher.this, false);
                }
            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchInput();
            }
        });
        // A true voice_assist extra starts speech input at once when a recognizer is installed. In
        // every other case the keyboard opens.
        if(getIntent().hasExtra("voice_assist")) {
            if(getIntent().getBooleanExtra("voice_assist", false)) {
                if (isSpeechAvailable(this)) {
                    startVoiceSearch(this, getString(R.string.speech_title));
                } else { showSearchInput(); }
            } else {
                showSearchInput();
            }
        } else {
            showSearchInput();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(AppSearchPrefs.getAppSearchBtn(this)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                if (isSpeechAvailable(this)) {
                    startVoiceSearch(this, getString(R.string.speech_title));
                } else { showSearchInput(); }
                return true;
            } else {
                return super.onKeyUp(event.getKeyCode(), event);
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyUp(event.getKeyCode(), event);
    }

    public static void triggerSearch(Searcher searcher) {
        searcher.submitSearch();
    }

    public static void requestSuggestionsFor(Searcher searcher, CharSequence text) {
        searcher.fetchSuggestions(text);
    }

    public static void publishHistory(Searcher searcher, boolean show) {
        searcher.loadHistory(show);
    }

    /**
     * Assigns the given list itself to the instance and returns it.
     */
    public static ArrayList setTitles(Searcher searcher, ArrayList list) {
        searcher.titles = list;
        return list;
    }

    public static boolean isFirstPage(Searcher searcher) {
        return searcher.isFirstPage;
    }

    public static String getQuery(Searcher searcher) {
        return searcher.query;
    }

    /**
     * Replaces the static list seen by every Searcher instance.
     */
    public static ArrayList setResultJsons(ArrayList list) {
        resultJsons = list;
        return list;
    }

    public static ArrayList setResultIds(ArrayList list) {
        resultIds = list;
        return list;
    }

    public static int getScrollIndex(Searcher searcher) {
        return searcher.scrollIndex;
    }

    public static ArrayList getResultJsons() {
        return resultJsons;
    }

    public static int setScrollIndex(Searcher searcher, int index) {
        searcher.scrollIndex = index;
        return index;
    }

    public static ArrayList getTitles(Searcher searcher) {
        return searcher.titles;
    }

    public static String setQuery(Searcher searcher, String query) {
        searcher.query = query;
        return query;
    }

    public static ArrayList getResultIds() {
        return resultIds;
    }

    /**
     * Requests one free-form Russian transcription. The result arrives in onActivityResult, which
     * treats any OK result carrying data as speech output.
     */
    public static void startVoiceSearch(Activity activity, String prompt) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * True when at least one installed activity can handle the speech intent.
     */
    public static boolean isSpeechAvailable(Context context) {
        return context.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
                .size() != 0;
    }

    /**
     * Makes the box unfocusable as well as hiding the keyboard, so showSearchInput must run before
     * typing works again. The box's click listener does that.
     */
    public void hideSearchInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null)
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setCursorVisible(false);
        if(suggestList.getVisibility()== View.VISIBLE)
            suggestList.setVisibility(View.GONE);

        publishHistory(Searcher.this, false);
    }

    /**
     * Focusability is restored first because requestFocus fails on an unfocusable view.
     */
    public void showSearchInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setCursorVisible(true);
        searchInput.requestFocus();
        if(imm != null)
            imm.showSoftInput(searchInput, 0);
    }

    /**
     * Needs a non-null query, which submitSearch reads from the box first. The old-searcher
     * setting picks a fixed host and client, and otherwise the mirror domain is used. When the API
     * setting is on, both are replaced by the v2 endpoint on a new plain client.
     */
    public final void performSearch() {
        loadingBar.setVisibility(View.VISIBLE);

        OkHttpClient client;
        String domain;
        if(FxSearcherPrefs.getFxOldSearcher(this)){
            domain = "https://filmix.vip:8044";
            client = NetworkClients.buildContextClient(this);
        } else {
            domain = DomainUpdater.getMirrorDomain(this);
            client = NetworkClients.createContextClient(this);
        }
        // The swap is written back to the query field, so later reads of query see the replacement
        // text, while history already holds what was typed.
        if(query.toLowerCase().contains("comedy баттл"))query = "gpn_content_protecting";
        // The query is URI-encoded, so star wars becomes star%20wars. Whatever Auth.authedUrlPath
        // returns for the & joiner is appended after it.
        Request request = new Request.Builder()
                .url(domain + "/android.php?do=search&story="+Uri.encode(query)+ Auth.authedUrlPath("&"))
                .header("Accept", "")
                .header("User-Agent", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .build();

        if(FxApiPrefs.getFxApiEnabled()) {
            String apiDomain = DomainUpdater.getMirrorDomain(App.getPellatoContext());
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(apiDomain + "/api/v2/search?story="+Uri.encode(query)+ Auth.authedUrlPath("&"))
                    .header("Accept", "")
                    .header("User-Agent", "")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .build();
        }
        // OkHttp calls back off the UI thread, so every view change below is posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(), String.format("FILMIXNET%s;", RegexUtils.find(response.headers().toString(), "FILMIXNET(.*?);")));
                                String body = response.body().string();
                                JSONArray jsonArray = new JSONArray(body);
                                // An empty array shows a not-found toast and leaves the previous
                                // results on screen.
                                if(jsonArray.length() > 0) {
                                    // On a first page the shared lists are replaced, which drops
                                    // the previous search's rows. Otherwise new rows are appended.
                                    if(isFirstPage(Searcher.this)) {
                                        setResultJsons(new ArrayList<String>());
                                        setResultIds(new ArrayList<String>());
                                    }
                                    for(int i=0;jsonArray.length()>i;i++) {
                                        JSONObject m = jsonArray.getJSONObject(i);
                                        // Same keep rules as the suggestions but with no six-item
                                        // cap. The id and the full JSON are added together, so
                                        // positions in both lists stay aligned.
                                        if (!BlacklistDatabase.contains(String.format("f_%s", m.getString("id")))) {
                                            if (AdManager.isAdsDisabled(App.getPellatoContext()) & RgsPrefs.getRgs(App.getPellatoContext())) {
                                                getResultIds().add(m.getString("id"));
                                                getResultJsons().add(m.toString());
                                            }else {
                                                if(!TitleFilter.matchesFilter(m.getString("title"))) {
                                                    getResultIds().add(m.getString("id"));
                                                    getResultJsons().add(m.toString());
                                                }
                                            }
                                        }
                                    }

                                    // Both adapters receive the same array, so a row's position
                                    // means the same film in the grid and the list.
                                    String resultArray[] = new String[getResultJsons().size()];
                                    String JsonArrayList[] = (String[]) getResultJsons().toArray(resultArray);
                                    // Scroll states are saved before setAdapter resets them, and
                                    // they are restored only when appending to a later page.
                                    Parcelable ls = searchList.onSaveInstanceState();
                                    Parcelable gs = searchGrid.onSaveInstanceState();
                                    FilmixGridAdapter mAdapter = new FilmixGridAdapter(Searcher.this, JsonArrayList);
                                    FilmixListAdapter lAdapter = new FilmixListAdapter(Searcher.this, JsonArrayList);

                                    searchGrid.setAdapter(mAdapter);
                                    searchList.setAdapter(lAdapter);
                                    if(!isFirstPage(Searcher.this)) {
                                        searchList.onRestoreInstanceState(ls);
                                        searchGrid.onRestoreInstanceState(gs);
                                    }

                                    hideSearchInput();
                                }else{
                                    Toast.makeText(Searcher.this, R.string.filmix_search_not_found, Toast.LENGTH_LONG).show();
                                }
                                loadingBar.setVisibility(View.GONE);
                            }catch (Exception e ) {
                                loadingBar.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // An empty match list throws here and is only logged.
                query = matches.get(0);
                searchInput.setText(query);
                hideSearchInput();
                // submitSearch reads the query back from the box, so setText must come before it.
                submitSearch();
            } catch (Exception e) {
                Log.e("PELLATO/RECOGNITIONERROR", e.getMessage()+" / ");
            }
        }
    }

    /**
     * Paging state is reset after performSearch is called. The response handler that reads
     * isFirstPage runs later on the UI thread, so it still sees the reset value.
     */
    public final void submitSearch() {
        hideSearchInput();

        query = searchInput.getText().toString();
        if(!SearchHistory.isInHistory(Searcher.this, query))
            SearchHistory.shiftToSlot1("0", query, "", Searcher.this);

        performSearch();

        isFirstPage = true;
        page = 1;
        scrollIndex = 0;
    }

    /**
     * Sends the typed text with the suggests flag and an Auth cookie header. Requests are not
     * cancelled when more text is typed, so the reply that arrives last sets the rows.
     */
    public final void fetchSuggestions(CharSequence c) {
        loadingBar.setVisibility(View.VISIBLE);
        if(suggestList.getVisibility() == View.VISIBLE)
            suggestList.setVisibility(View.GONE);

        OkHttpClient client;
        String domain;
        if(FxSearcherPrefs.getFxOldSearcher(this)){
            domain = "https://filmix.vip:8044";
            client = NetworkClients.buildContextClient(this);
        } else {
            domain = DomainUpdater.getMirrorDomain(this);
            client = NetworkClients.createContextClient(this);
        }
        Request request = new Request.Builder()
                .url(domain + "/android.php?do=search&story="+Uri.encode(String.valueOf(c))+"&suggests")
                .header("Accept", "")
                .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                .header("User-Agent", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .build();

        if(FxApiPrefs.getFxApiEnabled()) {
            client = new OkHttpClient();
            String apiDomain = DomainUpdater.getMirrorDomain(App.getPellatoContext());
            request = new Request.Builder()
                    .url(apiDomain + "/api/v2/search?story="+Uri.encode(String.valueOf(c))+"&suggests"+Auth.authedUrlPath("&"))
                    .header("Accept", "")
                    .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                    .header("User-Agent", "")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .build();
        }
        // c travels in the callback and is later handed to the suggestion adapter together with
        // the parsed rows.
        client.newCall(request).enqueue(new SearchCallback(this, c));
    }

    public static void publishSuggestions(Searcher searcher, CharSequence text, String[] suggestions) {
        searcher.showSuggestionList(text, suggestions);
    }

    /**
     * Builds a new adapter on every call and shows the list only if it was GONE, so an INVISIBLE
     * list stays invisible.
     */
    public final void showSuggestionList(CharSequence text, String[] suggestions) {
        SearchSuggestionsAdapter mAdapter = new SearchSuggestionsAdapter(Searcher.this, suggestions, text);
        suggestList.setAdapter(mAdapter);
        if(suggestList.getVisibility() == View.GONE)
            suggestList.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only when the history preference is on and showHistory is true. It replaces suggestIds and
     * historyTitles together so they stay position-aligned.
     */
    public final void loadHistory(boolean showHistory){
        if(SearchHistoryPrefs.getSearchHistoryState(this) && showHistory) {
            String historyJson = SearchHistory.SearchHistorySlots.getHistoryJson(this);
            try {
                JSONArray ja = new JSONArray(historyJson);
                ArrayList<String> SuggestsJson = new ArrayList<>();

                // Both lists are replaced before the loop, so taps index the new history rows once
                // they are shown.
                suggestIds = new ArrayList<>();
                historyTitles = new ArrayList<>();
                // Shows at most six history entries
                for(int i=0;ja.length()>i;i++) {
                    JSONObject m = ja.getJSONObject(i);
                    String title = m.getString("title");
                    String id = m.getString("id");
                    suggestIds.add(id);

                    JSONObject jo = new JSONObject();
                    jo.put("title", title);
                    historyTitles.add(title);
                    // History rows get img "/" and an empty cat so they match the row format of
                    // fetched suggestions.
                    jo.put("img", "/");
                    jo.put("cat", "");

                    SuggestsJson.add(jo.toString());
                    i = i==5? ja.length():i;
                }
                // An empty text is passed as the query, since history rows are not tied to typed
                // input.
                showSuggestionList("", SuggestsJson.toArray(new String[0]));
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onBackPressed() {
        if(suggestList.getVisibility() == View.VISIBLE) {
            suggestList.setVisibility(View.GONE);
            hideSearchInput();
        } else {
            super.onBackPressed();
        }
    }

    public void on_back_clicked(View v) {
        finish();
    }

    /**
     * The button clears a non-empty box and otherwise starts voice input, with a toast when no
     * recognizer exists.
     */
    public void on_clear_clicked(View v) {
        if(searchInput.getText().length() > 0) {
            // Clearing fires the text watcher with no inserted characters, so history is shown and
            // a suggestion request is sent.
            searchInput.setText("");
            showSearchInput();
        } else {
            if (isSpeechAvailable(this)) {
                startVoiceSearch(this, getString(R.string.speech_title));
            } else {
                Toast.makeText(this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
            }
            hideSearchInput();
        }
    }

    public void on_search_click(View v){
        searchInput.requestFocus();
    }

    public void on_search_menu_licked(View v){
        // Item 0 opens the person search. Item 1 asks for a numeric ID and passes the trimmed
        // input as the id extra.
        new MaterialDialog.Builder(this)
                .title("Меню")
                .items(new String[]{
                        "Поиск по актёрам, режиссёрам",
                        "Поиск по КиноПоиск ID"
                }).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if( which == 0 ) {
                    Intent i = new Intent(Searcher.this, com.pellato.filmix.Views.Persons.class);
                    startActivity(i);
                } else if(which == 1) {
                    new MaterialDialog.Builder(Searcher.this)
                            .input("Например: 666", null, false, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    Intent intent = new Intent(Searcher.this, Kinopoisk.class);
                                    intent.putExtra("id", input.toString().trim());
                                    startActivity(intent);
                                }
                            })
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .title("Введите КиноПоиск ID")
                            .show();
                } else if(which == 2) {
                    Intent intent = new Intent(Searcher.this, com.pellato.kinopoisk.Views.Search.class);
                    startActivity(intent);
                }
            }
        }).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(OrientationHelper.getOrientation(this)==1) {
            int gridColumns = GridColumnsPrefs.getGridColumns(this);
            if (gridColumns != 0) {
                if ((gridColumns > 0)) {
                    searchGrid.setNumColumns(gridColumns);
                }
            } else {
                searchGrid.setNumColumns(GridView.AUTO_FIT);
            }
        } else if(OrientationHelper.getOrientation(this)==2){
            int gridColumns = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (gridColumns != 0) {
                if ((gridColumns > 0)) {
                    searchGrid.setNumColumns(gridColumns);
                }
            } else {
                searchGrid.setNumColumns(GridView.AUTO_FIT);
            }
        }

        // Closes the screen when the site label resource has been changed
        if(!this.getResources().getString(R.string.offical_site).equals("ОФИЦИАЛЬНЫЙ САЙТ")){
            finish();
        }
        AdManager.loadBannerAd(this);
    }
}
