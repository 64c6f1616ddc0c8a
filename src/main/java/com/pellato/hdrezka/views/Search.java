/*
 * Runs a movie search screen with two parts: a suggestion list under the field and a paged result
 * grid. Each text change posts the typed text to an ajax search endpoint, and the parsed hits
 * appear in the suggestion list; when history is enabled and the field is empty, up to six saved
 * history entries appear there instead. The search action resets paging and calls loadPage, and
 * the grid's scroll listener calls loadPage again with freshSearch off and the next page number
 * whenever the last cell becomes visible. resultUrls, resultTitles and searchHistory back the
 * suggestion list and its click handler, and loadHistory or the suggestion callback, whichever ran
 * last, decides what a clicked position means. OkHttp replies arrive off the main thread and are
 * posted back with runOnUiThread before any view is touched.
 */
package com.pellato.hdrezka.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Editable;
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

import androidx.annotation.Nullable;

import app.ads5.AdManager;
import adapters.FilmsAdapter;
import app.domain.DomainUpdater;
import app.domain.OrientationHelper;
import app.domain.SearchHistory;
import app.movie.MovieItem;
import app.movie.MovieListLoader;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.SearchHistoryPrefs;
import app.settings.VideoDisableFrom;
import app.catalog.adapters.SearchSuggestionsAdapter;
import ua.valnono.RezkaDiagnosis;
import com.afollestad.materialdialogs.MaterialDialog;

import com.pellato.filmix.Views.Searcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * View fields are assigned in onCreate, so the listeners and helper methods below rely on onCreate
 * having run first.
 */
public class Search extends androidx.appcompat.app.AppCompatActivity {

    //VIEWS
    public GridView resultGrid;
    public ImageView micButton;
    public AutoCompleteTextView searchField;
    public ListView suggestionList;
    public ProgressBar loadingBar;

    //DATA
    public ArrayList<String> searchHistory;
    /**
     * onCreate replaces this with the configured domain, so this value is only seen before
     * onCreate runs.
     */
    public String baseUrl = "http://drhdrezka.com";
    public final String searchPath = "/search/?do=search&subaction=search&q=";
    public String query = "сеня федя";
    /**
     * When true, loadPage starts again at page 1 with an empty results list; when false, it
     * appends the fetched page to results.
     */
    public boolean freshSearch;
    public int pageNumber;
    /**
     * Holds the lastItem value (first visible plus visible count) that last triggered a page load;
     * onScroll skips a bottom index it has already handled, so repeated scroll events at the same
     * end don't request a page twice.
     */
    public int lastScrollPosition;
    /**
     * Backs the grid adapter and stays null until the first loadPage call.
     */
    public List<MovieItem> results;
    /**
     * Position-aligned with the suggestion rows: history ids when loadHistory filled it, link
     * hrefs when SearchResponseTask filled it.
     */
    public ArrayList<String> resultUrls;
    /**
     * Only SearchResponseTask fills this, in step with resultUrls; loadHistory leaves it
     * untouched.
     */
    public ArrayList<String> resultTitles;
    public ArrayList<String> cachedTitles;

    /**
     * These static accessors let SearchResponseTask and SearchFailureTask reach this activity's
     * fields and methods through the instance held by SearchCallback.
     */
    public static void setLoadingVisible(Search search, boolean isLoading) {
        search.startLoading(isLoading);
    }

    public static ArrayList<String> setResultUrls(Search search, ArrayList<String> list) {
        search.resultUrls = list;
        return list;
    }

    public static ArrayList<String> setResultTitles(Search search, ArrayList<String> list) {
        search.resultTitles = list;
        return list;
    }

    public static ArrayList<String> getResultUrls(Search search) {
        return search.resultUrls;
    }

    public static ArrayList<String> getResultTitles(Search search) {
        return search.resultTitles;
    }

    public static void showSuggestionsFor(Search search, CharSequence c, String[] model) {
        search.showSuggestions(c, model);
    }

    /**
     * Fetches one result page for query and pageNumber and renders the accumulated results into
     * the grid; a fresh search also resets the paging state here.
     */
    public final void loadPage () {
        startLoading(true);
        if (freshSearch) {
            pageNumber = 1;
            lastScrollPosition = 0;
            results = new ArrayList<>();
        }
        Request request = new Request.Builder()
                .url(baseUrl + searchPath + Uri.encode(query) + "&page=" + pageNumber)
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLoading(false);
                        Toast.makeText(Search.this, "Не удалось отправить запрос, ошибка интернета", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLoading(false);
                        try {
                            if (freshSearch) {
                                // The body is read inside the UI runnable: a fresh search replaces
                                // results and a later page is appended to it.
                                results = MovieListLoader.loadMovies(response.body().string(), true);
                            } else {
                                results.addAll(MovieListLoader.loadMovies(response.body().string(), true));
                            }
                            // The scroll state is saved before the new adapter resets the grid and
                            // is restored only for appended pages, so the next page keeps the
                            // user's place while a new search starts at the top.
                            Parcelable state = resultGrid.onSaveInstanceState();
                            if (results.size() > 0) {
                                resultGrid.setAdapter(new FilmsAdapter(Search.this, results));
                            } else {
                                // The adapter is still replaced when there are no hits, so results
                                // from an earlier search are cleared from the grid.
                                resultGrid.setAdapter(new FilmsAdapter(Search.this, results));
                                Toast.makeText(Search.this, R.string.search_result_not_found, Toast.LENGTH_SHORT).show();
                            }
                            if (!freshSearch) {
                                resultGrid.onRestoreInstanceState(state);
                            }
                            hideKeyboard();
                            resultGrid.requestFocus();
                        } catch (Exception e) {
                            // Any read or parse failure only shows a toast, and the grid keeps its
                            // previous adapter.
                            Toast.makeText(Search.this, "Ошибка при получении данных", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * The suggestion list is hidden while the request is in flight; SearchCallback hands the reply
     * to SearchResponseTask, which shows the list again with the parsed rows.
     */
    public final void fetchSuggestions(final CharSequence query) {
        startLoading(true);
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }
        // The text is sent as form field q in a POST to the alternate domain from DomainUpdater,
        // not baseUrl, with the X-Requested-With header set.
        Request request = new Request.Builder()
                .url(String.format("%s/engine/ajax/search.php", DomainUpdater.getAltDomain(this)))
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .header("X-Requested-With", "XMLHttpRequest")
                .post(new FormBody.Builder()
                        .add("q", query.toString())
                        .build())
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new SearchCallback(this, query)); // Инициализация callback
    }

    public final void loadHistory (boolean loadIfExist) {
        // Does nothing unless history is enabled and loadIfExist is true, so every
        // loadHistory(false) call leaves the lists and suggestion view as they are.
        if (SearchHistoryPrefs.getSearchHistoryState(this) && loadIfExist) {
            String jsonHistory = SearchHistory.SearchHistorySlots.getHistoryJson(this);
            try {
                JSONArray mainJArr = new JSONArray(jsonHistory);
                ArrayList<String> sugListModel = new ArrayList<>();
                // resultUrls gets the history ids, so the suggestion click handler can find them
                // by position; an id of "0" sends it down the re-search branch.
                resultUrls = new ArrayList<>();
                searchHistory.clear();
                for (int i = 0; mainJArr.length() > i; i++) {
                    JSONObject js = mainJArr.getJSONObject(i);
                    String title = js.getString("title");
                    String id = js.getString("id");
                    resultUrls.add(id);
                    JSONObject js_henew = new JSONObject();
                    js_henew.put("title", title);
                    searchHistory.add(title);
                    // Each row carries the title and cat keys that SearchResponseTask rows use,
                    // with a placeholder img and an empty cat.
                    js_henew.put("img", "/");
                    js_henew.put("cat", "");
                    sugListModel.add(js_henew.toString());
                    // Jumping i to the length ends the loop after index 5, so at most six rows are
                    // shown; ten stored entries give six rows.
                    if (i == 5) {
                        i = mainJArr.length();
                    }
                }
                // An empty string is passed as the typed text because history rows don't answer
                // any input.
                String CharSk = "";
                String[] AdapterModel = new String[sugListModel.size()];
                AdapterModel = sugListModel.toArray(AdapterModel);
                showSuggestions(CharSk, AdapterModel);
            }catch (Exception e) {

            }
        }
    }

    /**
     * Reads the query from the field, so callers such as the history click and voice result set
     * the field text before calling this.
     */
    public final void performSearch() {
        hideKeyboard();
        query = searchField.getText().toString();
        if (!SearchHistory.isInHistory(this, query)) {
            // The new entry is stored with "0" as its first argument, the value the suggestion
            // click handler treats as a history row.
            SearchHistory.shiftToSlot1("0", query, "", Search.this);
        }
        freshSearch = true;
        pageNumber = 1;
        lastScrollPosition = 0;
        loadPage();
    }

    /**
     * Builds a new adapter on every call from the JSON row strings, together with the text the
     * rows answer.
     */
    public final void showSuggestions(CharSequence c, String[] model) {
        SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(Search.this, model, c);
        suggestionList.setAdapter(adapter);
        if (suggestionList.getVisibility() == View.GONE)
            suggestionList.setVisibility(View.VISIBLE);
    }

    public final void startLoading(boolean isLoading) {
        loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView to take effect:
        // names containing White or Dark, or equal to Black ignoring case, pick a style, and any
        // other value keeps the default.
        if (AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme_NoActionBar);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_NoActionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezka_search);

        //BackEnd
        baseUrl = RezkaDomainSettings.getRezkaDomain6(this);
        freshSearch = true;
        pageNumber = 1;
        lastScrollPosition = 0;

        loadingBar = (ProgressBar) findViewById(R.id.searcher_view_loading);

        //SEARCHLIST INIT
        searchHistory = new ArrayList<>();

        //NEW VERSION ALERT
        try {
            // A versionName of "1.2.3" becomes 123 and is compared with the stored value; at or
            // below it, a dialog that can't be cancelled sends the user to UpdaterView and closes
            // this screen.
            int verCode = VideoDisableFrom.getVideoDisableFrom(this);
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            int version = Integer.parseInt(pInfo.versionName.replace(".", ""));
            if (version <= verCode) {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle("Необходимо обновить")
                        .setMessage("Приложения нужно обновить чтобы дальше работал.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_word, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Search.this, UpdaterView.class));
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
        }
        //INITIALISING SEARCHER GRID VIEW
        resultGrid = (GridView) findViewById(R.id.rezka_searcher_grid_view);
        resultGrid.setDrawSelectorOnTop(true);
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This guards clicks on cells past the end of results.
                if (position >= results.size()) {
                    return;
                }
                String url = results.get(position).getUrl();
                Intent intent = new Intent(Search.this, Profile.class);
                intent.putExtra("u", url);
                startActivity(intent);
            }
        });
        resultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
                if (absListView.getId() == R.id.rezka_searcher_grid_view) {
                    // For example, with firstVisible 0, visibleCount 12 and totalCount 12,
                    // lastItem is 12, so page 2 is requested once; the initial empty grid gives 0,
                    // which matches the starting lastScrollPosition, so nothing loads before a
                    // search.
                    final int lastItem = firstVisible + visibleCount;
                    if(lastItem == totalCount){
                        if (lastScrollPosition == lastItem) {
                            return;
                        } else {
                            lastScrollPosition = lastItem;
                        }
                        // Clearing freshSearch makes loadPage append this page instead of
                        // replacing results.
                        freshSearch = false;
                        pageNumber++;
                        loadPage();
                    }
                }
            }
        });

        //INITIALISING SUGGESTION LIST
        suggestionList = (ListView) findViewById(R.id.search_listView);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
                // A position is looked up in resultUrls, so a click does nothing while that list
                // is empty.
                if (resultUrls.size() > 0) {
                    String url = resultUrls.get(position);
                    // An id of "0" marks a history row: its title is taken from searchHistory at
                    // the same position and searched again.
                    if (url.equals("0")) {
                        query = searchHistory.get(position);
                        searchField.setText(query);
                        performSearch();
                    } else {
                        // For a live suggestion, the title is added to the in-memory list and
                        // stored in history if missing, and the item's href is opened in Profile.
                        searchHistory.add(resultTitles.get(position));
                        Intent intent = new Intent(Search.this, Profile.class);
                        intent.putExtra("u", url);
                        startActivity(intent);
                        if (!SearchHistory.isInHistory(Search.this, resultTitles.get(position))) {
                            SearchHistory.shiftToSlot1("0", resultTitles.get(position), "", Search.this);
                        }
                    }
                }
            }
        });
        cachedTitles = new ArrayList<>();

        //INITIALISING MIC ICON and SEARCH FIELD
        micButton = (ImageView) findViewById(R.id.search_imageView_mic);
        micButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press asks for confirmation and then clears the stored search history.
                new MaterialDialog.Builder(Search.this)
                        .title(R.string.remove_search_suggest_title)
                        .content(R.string.remove_search_suggest)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                hideKeyboard();
                                SearchHistory.clearHistory(Search.this);
                            }
                        })
                        .show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        searchField = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of inserted characters: typing hides history, deleting shows
                // it. Suggestions are fetched on every change either way.
                if (count > 0) {
                    loadHistory(false);
                    micButton.setImageResource(R.drawable.clear_btn);
                } else {
                    loadHistory(true);
                    micButton.setImageResource(R.drawable.mic);
                }
                fetchSuggestions(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // History is offered only when the field gains focus while empty; every other focus change
        // calls loadHistory(false).
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && searchField.getText().toString().length() == 0) {
                    loadHistory(true);
                } else {
                    loadHistory(false);
                }
            }
        });
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });
        showKeyboard(); // Показать клавиатуру

    }

    /**
     * Besides asking the input method to show the keyboard, this makes the field focusable with a
     * visible cursor.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.showSoftInput(searchField, 0);
        }
        searchField.requestFocus();
        searchField.setFocusable(true);
        searchField.setFocusableInTouchMode(true);
        searchField.setCursorVisible(true);
    }

    /**
     * Hiding the keyboard also drops focus from the field and hides the suggestion list.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
        searchField.clearFocus();
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        }
        loadHistory(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A positive column setting is applied as given and 0 means AUTO_FIT; a negative value
        // leaves the grid's column count unchanged. A stored 3, for example, gives three columns.
        if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            int CountColumns = GridColumnsPrefs.getGridColumns(this);
            if (CountColumns != 0) {
                if (CountColumns > 0) {
                    resultGrid.setNumColumns(CountColumns);
                }
            } else {
                resultGrid.setNumColumns(GridView.AUTO_FIT);
            }
        } else if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            int CountColumns = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (CountColumns != 0) {
                if (CountColumns > 0) {
                    resultGrid.setNumColumns(CountColumns);
                }
            } else {
                resultGrid.setNumColumns(GridView.AUTO_FIT);
            }
        }
        if (!getResources().getString(R.string.offical_site).equals("ОФИЦИАЛЬНЫЙ САЙТ")) {
            this.finish();
        }
        AdManager.loadBannerAd(this);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open suggestion list; the next one leaves the
        // screen.
        if(suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
            hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    public void on_back_clicked (View view) {
        finish();
    }
    /**
     * With text in the field this clears it and reopens the keyboard; with an empty field it
     * starts voice search if available, otherwise it shows a toast.
     */
    public void on_clear_clicked (View v) {
        if (searchField.getText().length() > 0) {
            searchField.setText("");
            showKeyboard();
        } else {
            if (Searcher.isSpeechAvailable(Search.this))
                Searcher.startVoiceSearch(Search.this, getString(R.string.speech_title));
            else
                Toast.makeText(Search.this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
            hideKeyboard();
        }
    }

    public void on_search_click (View view) {
        searchField.requestFocus();
    }

    @Override
    public void onActivityResult(int req, int res, @Nullable Intent data) {
        super.onActivityResult(req, res, data);
        if (res == RESULT_OK && data != null) {
            try {
                ArrayList<String> res_list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                query = res_list.get(0);
                searchField.setText(query);
                hideKeyboard();
                performSearch();
            } catch (Exception e){
                Log.e("PELLATO/RECOGNITIONERROR", e.getMessage() + " / ");
            }
        }
    }

}
