/*
 * Runs a search screen that sends the typed query to the configured site's search page, parses the
 * returned HTML into a grid of movies, and loads further pages as the grid is scrolled to its end.
 * One ListView shows either saved search history or live suggestions. history_ids and the title
 * lists hold the data behind its rows, and suggestion replies replace them through the static
 * accessors at the bottom. Each text change calls setComplete, while submitting or a voice result
 * calls startSearch. doLoad makes the page request, and its replies are applied on the UI thread.
 */
package com.pellato.kinopoisk.Views;

import app.domain.OrientationHelper;
import app.domain.SearchHistory;
import app.catalog.adapters.SearchSuggestionsAdapter;
import adapters.FilmsAdapter;
import app.misc.NetworkClients;
import app.movie.MovieItem;
import app.movie.MovieListLoader;
import app.settings.AppThemePrefs;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.SearchHistoryPrefs;
import app.suggest.SuggestApi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Views.Others.Kinopoisk;
import com.pellato.filmix.Views.Searcher;
import com.pellato.hdrezka.views.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class Search extends AppCompatActivity {
    //Global
    public String baseUrl = "http://drhdrezka.com";
    /**
     * Item count reached at the last paging trigger, so that one scroll to the end loads a page
     * only once.
     */
    public int lastScrollPos;
    /**
     * True when doLoad should replace the results and restart paging, and false when it appends
     * the next page.
     */
    public boolean freshSearch;
    public GridView results;
    /**
     * One-based page number sent to the site. The scroll listener advances it and a fresh search
     * resets it.
     */
    public int page;
    public final String searchPath = "/index.php?do=search&subaction=search&q=";
    public String query = "сеня федя";
    public List<MovieItem> results_list;
    public ProgressBar loader;
    public ArrayList<String> history_titles;
    public ListView history;
    public AutoCompleteTextView input;
    public ImageView mic;
    /**
     * Per-row ids of whatever the ListView shows. On click, a row whose id is "0" is treated as a
     * saved query and any other value as a film id. Rows index into this list, history_titles and
     * recent_search_titles together.
     */
    public ArrayList<String> history_ids;
    public ArrayList<String> recent_search_titles;
    public ArrayList<String> recent_search_ids;

    //Load items
    public final void doLoad() {
        // Shown here and hidden again in both reply handlers, whatever the outcome.
        loader.setVisibility(View.VISIBLE);
        // A fresh search starts a new list at page 1 with the scroll marker reset. Paging keeps
        // the list, so the next page is appended to it.
        if (freshSearch) {
            page = 1;
            lastScrollPos = 0;
            results_list = new ArrayList<>();
        }

        // The query is URL encoded before it is concatenated, so spaces, Cyrillic and reserved
        // characters stay part of the query text.
        Request request = new Request.Builder().url(baseUrl + searchPath + android.net.Uri.encode(query) + "&page=" + page).build();

        // OkHttp calls back off the main thread, so both handlers switch to runOnUiThread before
        // touching any view.
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        Toast.makeText(Search.this, "Не удалось отправить запрос, ошибка интернета", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        try {

                            // Reads the whole body. A failure here or in parsing falls into the
                            // catch below and shows the error toast instead of changing the grid.
                            String html = response.body().string();

                            if (freshSearch) {
                                results_list = MovieListLoader.loadMovies(html, false);
                            } else {
                                results_list.addAll(MovieListLoader.loadMovies(html, false));
                            }

                            // The grid's scroll state is saved before the adapter is replaced,
                            // because setting a new adapter returns the grid to the top.
                            Parcelable state = results.onSaveInstanceState();
                            if (results_list.size() > 0) {
                                results.setAdapter(new FilmsAdapter(Search.this, results_list));

                            } else {
                                // An empty result still gets a new adapter, so the grid is cleared
                                // of earlier results before the not-found toast.
                                results.setAdapter(new FilmsAdapter(Search.this, results_list));
                                Toast.makeText(Search.this, R.string.search_result_not_found, Toast.LENGTH_SHORT).show();
                            }
                            // Only an appended page restores the saved position. A fresh search
                            // stays at the top.
                            if (!freshSearch) {
                                results.onRestoreInstanceState(state);
                            }

                            // Hiding the keyboard also collapses the history list, and focus then
                            // moves to the grid.
                            hideKey();
                            results.requestFocus();
                        } catch (Exception e) {
                            Toast.makeText(Search.this, "Ошибка при получении данных", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    public final void setComplete(CharSequence s) {

        // Requests suggestions for the current text. The loader stays visible until one of
        // SuggestCallback's runnables clears it, and the history list is hidden while the request
        // runs.
        loader.setVisibility(View.VISIBLE);

        if(history.getVisibility() == View.VISIBLE)
        {
            history.setVisibility(View.GONE);
        }

        // the suggestions arrive in SuggestCallback
        SuggestApi.newCall(SuggestApi.buildRequest(s.toString())).enqueue(new SuggestCallback(this, s));
    }

    /**
     * Puts the given JSON row strings into the ListView through a new adapter and makes the list
     * visible. It serves both saved history and live suggestions, and the typed text s goes to the
     * adapter along with the rows.
     */
    public final void showSuggestions(CharSequence s, String[] complete_fetch_list) {
        SearchSuggestionsAdapter q = new SearchSuggestionsAdapter(this, complete_fetch_list, s);
        history.setAdapter(q);

        if (history.getVisibility() == View.GONE) {
            history.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the history preference is on and s is true, so a call with false returns
     * without changing anything. Each saved entry becomes a row with a "/" image and an empty
     * category, and its id and title are stored at that row's index.
     */
    public final void loadHistory(boolean s) {

        if (SearchHistoryPrefs.getSearchHistoryState(this) && s) {
            String foo = SearchHistory.SearchHistorySlots.getHistoryJson(this);
            try {
                // Malformed history JSON throws here, before the id and title lists are reset, and
                // the empty catch leaves the list as it was.
                JSONArray js = new JSONArray(foo);

                ArrayList<String> hist_fetched = new ArrayList<>();
                int i = 0;
                history_ids = new ArrayList<>();
                history_titles = new ArrayList<>();
                while (js.length() > i) {
                    JSONObject item = js.getJSONObject(i);
                    String complete = item.getString("title");
                    String id = item.getString("id");

                    history_ids.add(id);
                    JSONObject root = new JSONObject();

                    root.put("title", complete);

                    // history_titles is rebuilt from scratch together with history_ids, so both
                    // share the same indices.
                    history_titles.add(complete);

                    root.put("img", "/");
                    root.put("cat", "");

                    hist_fetched.add(root.toString());

                    // Stops after index 5 by pushing i to the array length, so at most six entries
                    // show. With ten saved entries, rows 0 to 5 are built.
                    if (i == 5) {
                        i = js.length();
                    }
                    i++;
                }
                String[] complete_fetch_list = hist_fetched.toArray(new String[hist_fetched.size()]);
                showSuggestions("", complete_fetch_list);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Takes the query from the input and records it in history under id "0" unless it is already
     * there. It then resets paging and loads page 1.
     */
    public final void startSearch() {
        hideKey();
        query = input.getText().toString();
        if (!SearchHistory.isInHistory(this, query)) {
            SearchHistory.shiftToSlot1("0", query, "", this);
        }

        freshSearch = true;
        page = 1;
        lastScrollPos = 0;
        doLoad();

    }

    /**
     * Raises the soft keyboard when the service is available, then makes the input focused,
     * focusable and showing its cursor.
     */
    public void showKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, 0);
        }
        input.requestFocus();
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.setCursorVisible(true);
    }

    /**
     * Hides the keyboard, drops input focus and collapses the history or suggestion list.
     */
    public void hideKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        input.clearFocus();

        if (history.getVisibility() == View.VISIBLE) {
            history.setVisibility(View.GONE);
        }

        loadHistory(false);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is used. The first recognizer match becomes the query
        // and is searched at once, and any failure, such as a missing or empty result list, is
        // only logged.
        if (resultCode == RESULT_OK && null != data) {
            try {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String string = result.get(0);
                query = string;
                input.setText(string);
                hideKey();
                startSearch();
            } catch (Exception e) {
                Log.e("PELLATO/RECOGNITIONERROR", e.getMessage() + " / ");
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open history or suggestion list. Only when that list is closed does
        // it leave the screen.
        if (history.getVisibility() == View.VISIBLE) {
            history.setVisibility(View.GONE);
            hideKey();
        } else {
            super.onBackPressed();
        }
    }

    public void on_back_clicked(View v) {
        finish();
    }

    /**
     * The same button clears the text when there is any, and otherwise starts voice input, whose
     * result comes back through onActivityResult.
     */
    public void on_clear_clicked(View v) {
        if (input.getText().length() > 0) {
            input.setText("");
            showKey();
        } else {
            if(Searcher.isSpeechAvailable(this)) {
                Searcher.startVoiceSearch(this, getString(R.string.speech_title));
            } else {
                Toast.makeText(this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
            }
            hideKey();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates any views. A theme value that
        // matches none of the three checks keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_NoActionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            setTheme(R.style.AppBlackTheme_NoActionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezka_search);

        // Replaces the hard-coded default base with the domain from settings before any request is
        // made.
        baseUrl = RezkaDomainSettings.getRezkaDomain6(this);

        freshSearch = true;
        page = 1;
        lastScrollPos = 0;
        loader = findViewById(R.id.searcher_view_loading);

        history_titles = new ArrayList<>();

        results = (GridView) findViewById(R.id.rezka_searcher_grid_view);
        results.setDrawSelectorOnTop(true);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long i) {
                // Taps on positions that results_list does not hold are ignored.
                if (position >= results_list.size()) {
                    return;
                }
                MovieItem movieItem = results_list.get(position);

                // The film screen receives the item URL in the "u" extra.
                String url = movieItem.getUrl();
                Intent film = new Intent(Search.this, Profile.class);
                film.putExtra("u", url);
                startActivity(film);
            }
        });

        results.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
                // Paging triggers when the last visible item is the last item. For example, first
                // 10 plus visible 10 equals total 20, and lastScrollPos then becomes 20, so
                // further scroll events at that end do not ask for the same page again. An empty
                // grid gives 0 equal to 0 with lastScrollPos 0, so nothing loads.
                if (absListView.getId() == R.id.rezka_searcher_grid_view) {
                    final int lastItem = first + visible;

                    if (lastItem == total) {
                        if (lastScrollPos != lastItem) {
                            freshSearch = false;
                            page++;
                            lastScrollPos = lastItem;
                            doLoad();
                        }
                    }

                }
            }

        });

        history = (ListView) findViewById(R.id.search_listView);


        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideKey();
                // A tap reads the id at the index the row was built with. Id "0" reruns that saved
                // query. Any other id opens the film screen with that id, appends the suggestion
                // title to history_titles and saves it as a query unless it is already stored.
                if (history_ids.size() > 0) {
                    String target = history_ids.get(i);
                    if (target.equals("0")) {
                        query = history_titles.get(i);
                        input.setText(query);
                        startSearch();
                    } else {
                        history_titles.add(recent_search_titles.get(i));
                        Intent film = new Intent(Search.this, Kinopoisk.class);
                        film.putExtra("id", target);
                        startActivity(film);
                        if (!SearchHistory.isInHistory(Search.this, recent_search_titles.get(i))) {
                            SearchHistory.shiftToSlot1("0", recent_search_titles.get(i), "", Search.this);
                        }
                    }
                }
            }
        });

        recent_search_ids = new ArrayList<>();

        mic = (ImageView) findViewById(R.id.search_imageView_mic);

        // A long press offers to clear all saved history. Returning false leaves the long press
        // unconsumed.
        mic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new MaterialDialog.Builder(Search.this).title(R.string.remove_search_suggest_title)
                        .content(R.string.remove_search_suggest).positiveText(R.string.yes).negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                hideKey();
                                SearchHistory.clearHistory(Search.this);

                            }
                        }).show();

                return false;
            }
        });

        input = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count > 0 means characters were inserted, so the mic icon becomes a clear
                // button. Otherwise the text shrank, so history is offered and the mic icon
                // returns.
                if (count > 0) {
                    loadHistory(false);
                    mic.setImageResource(R.drawable.clear_btn);
                } else {
                    loadHistory(true);
                   mic.setImageResource(R.drawable.mic);
                }
                // Every change, including one that empties the field, sends a suggestion request.
                // Because it runs after loadHistory, it hides the list that was just shown until
                // the reply arrives.
                setComplete(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed, and other actions fall through to
                // default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideKey();
                    startSearch();
                    return true;
                }

                return false;
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus on an empty field shows history. Every other focus change calls
                // loadHistory(false), which leaves the list unchanged.
                if (hasFocus && input.getText().toString().length() == 0) {
                    loadHistory(true);
                } else {
                    loadHistory(false);
                }

            }
        });

        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showKey();
            }
        });


        // The screen opens with the keyboard raised and the input ready for typing.
        showKey();
    }

    public void on_search_click(View v) {
        input.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The column count comes from the setting for the current orientation. A positive value is
        // used as is, 0 means auto-fit, and a negative value keeps the layout's own count.
        if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            int col = GridColumnsPrefs.getGridColumns(this);
            if (col != 0) {
                if (col > 0)
                    results.setNumColumns(col);
            } else {
                results.setNumColumns(GridView.AUTO_FIT);
            }
        } else if (OrientationHelper.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            int col = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (col != 0) {
                if (col > 0)
                    results.setNumColumns(col);
            } else {
                results.setNumColumns(GridView.AUTO_FIT);
            }
        }
        // Closes the screen whenever the offical_site string resource differs from this fixed
        // text.
        if (!getResources().getString(R.string.offical_site).equals("ОФИЦИАЛЬНЫЙ САЙТ")){
            finish();
        }
    }

    // Accessors used by the suggestion callback classes
    public static ArrayList<String> setResultNames(Search search, ArrayList<String> list) {
        search.recent_search_titles = list;
        return list;
    }

    public static ArrayList<String> getResultNames(Search search) {
        return search.recent_search_titles;
    }

    /**
     * Suggestion replies replace history_ids here, so later clicks on list rows resolve against
     * suggestion ids at the same indices.
     */
    public static ArrayList<String> setResultIds(Search search, ArrayList<String> list) {
        search.history_ids = list;
        return list;
    }

    public static ArrayList<String> getResultIds(Search search) {
        return search.history_ids;
    }

    /**
     * Lets the callback runnables show or hide the loader without reaching the view directly.
     */
    public static void setLoadingState(Search search, boolean f) {
        search.setLoading(f);
    }

    public static void displaySuggestions(Search search, CharSequence s, String[] complete_fetch_list) {
        search.showSuggestions(s, complete_fetch_list);
    }

    public final void setLoading(boolean f) {
        loader.setVisibility(f ? View.VISIBLE : View.GONE);
    }
}
