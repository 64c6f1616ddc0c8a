/*
 * Provides a screen for looking up a person (actor, director) and listing their films in a grid,
 * with typed or voice input. A query reaches search(), which posts it to the site's person-search
 * endpoint and pulls person links out of the returned HTML. One hit opens loadPersonPage()
 * directly, and several hits open a picker dialog. loadPersonPage() scrapes the person's page into
 * the info panel and the film grid, while loadPersonById() fills the same views from a JSON API
 * when the activity is started with a "pid" extra. The shared ids list must stay index-aligned
 * with the grid adapter, because item clicks read it by position.
 */
package com.pellato.filmix.Views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.catalog.adapters.PersonsAdapter;
import app.ads5.AdManager;
import app.domain.DomainUpdater;
import app.domain.OrientationHelper;
import app.settings.AppThemePrefs;
import app.settings.BlacklistDatabase;
import app.settings.GridColumnsLandPrefs;
import app.settings.GridColumnsPrefs;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.fx.API.Profile;
import com.pellato.global.frameworks.App;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import com.bumptech.glide.Glide;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;

/**
 * Every network callback hops back to the main thread with runOnUiThread before touching views,
 * because OkHttp delivers enqueue callbacks on its own worker threads.
 */
public class Persons extends AppCompatActivity {

    /**
     * Typed query box; its text drives whether clearMicButton shows the clear or the microphone
     * icon.
     */
    public AutoCompleteTextView searchBox;
    public ImageView clearMicButton;
    /**
     * Holds the person's image, name, birth, place and film count; it is hidden while a search
     * runs and shown once a page has been parsed.
     */
    public LinearLayout infoPanel;
    public ProgressBar loadingBar;
    public GridView resultsGrid;
    /**
     * Text sent as the searchStr form field; it must be set before search() is called, since
     * search() reads this field and not the box.
     */
    public String query;
    /**
     * Film ids in the same order as the grid adapter's items, so onItemClick can map a grid
     * position to an id; it is replaced whenever a new film list is built.
     */
    public ArrayList<String> ids;


    /**
     * Hides the soft keyboard for the search box's window and drops focus so the cursor stops
     * blinking; the service lookup can return null, hence the guard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        searchBox.clearFocus();
    }

    /**
     * Shows the keyboard and re-enables focus and cursor on the search box.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(searchBox, 0);
        searchBox.requestFocus();
        searchBox.setFocusable(true);
        searchBox.setFocusableInTouchMode(true);
        searchBox.setCursorVisible(true);
    }

    /**
     * Resets the grid to an empty adapter and the ids list before sending, so stale results from
     * an earlier person are not clickable while the request is pending.
     */
    public final void search() {
        ids = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        PersonsAdapter adapter = new PersonsAdapter(this, data);
        resultsGrid.setAdapter(adapter);
        showLoading(true);
        infoPanel.setVisibility(View.GONE);
        // Restricted to HTTP/1.1 for this request; loadPersonById builds its client without that
        // restriction.
        OkHttpClient client = new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .build();
        // Posts the query as the form field searchStr to the AJAX search script on the current
        // site domain, with the XHR marker header and the login cookie built by Auth.
        Request request = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(App.getPellatoContext()) + "/engine/ajax/persones_search.php")
                .header("x-requested-with","XMLHttpRequest")
                .header("cookie", Auth.buildCookieHeader(this))
                .post(new FormBody.Builder()
                        .add("searchStr", query)
                        .build())
                .build();

        // enqueue returns at once; the result arrives later on a background thread, so the spinner
        // stays visible until a callback hides it.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        // The toast appends the IOException message to the fixed text.
                        Toast.makeText(Persons.this, "Не удалось запустить поиск: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        try {
                            // The body is read inside the UI runnable; the server wraps its HTML
                            // result list in the JSON field named error.
                            String json_ = response.body().string();
                            if (json_.length() > 0) {
                                JSONObject json = new JSONObject(json_);
                                String body = json.getString("error");
                                ArrayList<String> names = new ArrayList<>();
                                // This local list shadows the ids field and is captured by the
                                // dialog callback below, so a choice at index i opens the link
                                // found at position i.
                                final ArrayList<String> ids = new ArrayList<>();
                                if (body.contains("<a href=\"")) {
                                    // Each pass moves past one anchor: +9 skips the 9 characters
                                    // of <a href=" so the href runs up to the next quote, and +19
                                    // skips <div class="title"> so the name runs up to the next
                                    // tag. For example, an anchor with href X and title Y adds X
                                    // to ids and the trimmed Y to names.
                                    while (body.contains("<a href=\"")) {
                                        body = body.substring(body.indexOf("<a href=\"") + 9);
                                        String id = body.substring(0, body.indexOf("\""));
                                        ids.add(id);
                                        body = body.substring(body.indexOf("\""));
                                        body = body.substring(body.indexOf("<div class=\"title\">") + 19);
                                        names.add(body.substring(0, body.indexOf("<")).trim());
                                        body = body.substring(body.indexOf("<"));
                                    }
                                    if (names.size() != 0) {
                                        // A single match skips the picker and loads that person's
                                        // page straight away.
                                        if (names.size() == 1) {
                                            loadPersonPage(ids.get(0));
                                        } else {
                                            // With two or more matches the user chooses from a
                                            // list of names; ids[i] and names[i] come from the
                                            // same anchor.
                                            new MaterialDialog.Builder(Persons.this)
                                                    .title("Результаты")
                                                    .items(names)
                                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                                        @Override
                                                        public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                                                            loadPersonPage(ids.get(i));
                                                        }
                                                    })
                                                    .show();
                                        }
                                    } else
                                        Toast.makeText(Persons.this, "По Вашему запросу ничего не найдено!", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(Persons.this, "По Вашему запросу ничего не найдено!", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(Persons.this, "По Вашему запросу ничего не найдено!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // An empty body, a body without anchors, JSON without the error field,
                            // or any parse failure all end in the same not-found toast.
                            Toast.makeText(Persons.this, "По Вашему запросу ничего не найдено!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Scrapes a person's HTML page at the given URL into the info panel and then builds the film
     * grid from the same page.
     */
    public final void loadPersonPage(String id) {
        String url = id;
        // URLs beginning with the torrent.cdn prefix are fetched over plain http; the same rewrite
        // is applied to posters and film images below.
        if (id.startsWith("https://torrent.cdn"))
            url = id.replace("https://", "http://");
        showLoading(true);
        OkHttpClient client = new OkHttpClient.Builder()
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // The login cookie is attached only when the URL has the same scheme, host and port as the
        // site domain, so other hosts do not receive it.
        if (isSameOrigin(url, DomainUpdater.getTrimmedDomain(App.getPellatoContext())))
            requestBuilder.header("cookie", Auth.buildCookieHeader(Persons.this));
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        Toast.makeText(Persons.this, "Не удалось запустить поиск: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        // Declared outside the try so that the film-list parse after it can reuse
                        // the downloaded page.
                        String body = "";
                        try {
                            body = response.body().string();
                            // Each field sits in its own try, so a missing or odd tag only leaves
                            // that view unchanged and the other fields still fill in.
                            try {
                                // +35 skips the 35 characters of the og:image meta prefix, so the
                                // content URL runs up to the next quote.
                                String meta = body.substring(body.indexOf("<meta property=\"og:image\" content=\"") + 35);
                                String poster = meta.substring(0, meta.indexOf("\""));
                                if (poster.startsWith("https://torrent.cdn"))
                                    poster = poster.replace("https://", "http://");
                                // A poster URL ending in the site's default image name shows the
                                // bundled noavatar drawable instead of loading it with Glide.
                                if (poster.endsWith("filmix.png")) {
                                    ((ImageView) findViewById(R.id.persons_image)).setImageResource(R.drawable.noavatar);
                                } else {
                                    Glide.with(Persons.this).load(poster).into(((ImageView) findViewById(R.id.persons_image)));
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                // +34 skips <div class="name" itemprop="name">, and the name is
                                // the trimmed text up to the next tag.
                                String name = body.substring(body.indexOf("<div class=\"name\" itemprop=\"name\">") + 34);
                                ((TextView) findViewById(R.id.persons_name)).setText(name.substring(0, name.indexOf("<")).trim());
                            } catch (Exception ignored) {
                            }
                            try {
                                // Takes everything from the birthDate time tag up to </time> and
                                // strips every tag with the non-greedy <.*?> pattern, leaving only
                                // the visible text; without the tag the field shows N/A.
                                if (body.contains("<time class=\"personebirth\" itemprop=\"birthDate\" datetime=\"")) {
                                    String birth = body.substring(body.indexOf("<time class=\"personebirth\" itemprop=\"birthDate\" datetime=\""));
                                    birth = birth.substring(0, birth.indexOf("</time>")).replaceAll("<.*?>", "");
                                    ((TextView) findViewById(R.id.persons_bday)).setText(birth.trim());
                                } else
                                    ((TextView) findViewById(R.id.persons_bday)).setText("N/A");
                            } catch (Exception ignored) {
                            }
                            try {
                                // +43 skips the address span's opening tag; the place view is
                                // shown only when that span exists and hidden otherwise.
                                if (body.contains("<span class=\"text-item\" itemprop=\"address\">")) {
                                    String address = body.substring(body.indexOf("<span class=\"text-item\" itemprop=\"address\">") + 43);
                                    String place = address.substring(0, address.indexOf("<"));
                                    TextView p = (TextView) findViewById(R.id.persons_place);
                                    p.setText(place.trim());
                                    p.setVisibility(View.VISIBLE);
                                } else {
                                    ((TextView) findViewById(R.id.persons_place)).setVisibility(View.GONE);
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                // +19 skips <span class="mark">, and its text becomes the film
                                // count; a missing span or a parse failure shows 0.
                                if (body.contains("<span class=\"mark\">")) {
                                    String mark = body.substring(body.indexOf("<span class=\"mark\">") + 19);
                                    String count = mark.substring(0, mark.indexOf("<"));
                                    ((TextView) findViewById(R.id.persons_films_count)).setText(count.trim());
                                } else
                                    ((TextView) findViewById(R.id.persons_films_count)).setText("0");
                            } catch (Exception ignored) {
                                ((TextView) findViewById(R.id.persons_films_count)).setText("0");
                            }
                            // The panel is revealed only after the reads of all five fields have
                            // been attempted.
                            infoPanel.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // Reached when the body cannot be read; the message of that exception
                            // is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Persons.this, "Не удалось запустить поиск: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Returning here leaves the grid as search() left it, empty, because
                            // no film list is parsed.
                            return;
                        }
                        try {
                            // Only the first news-wrap list is scanned, cut at its first </ul>, so
                            // anchors elsewhere on the page are ignored; if the list is absent,
                            // substring(-1) throws and the grid is not replaced.
                            String list = body.substring(body.indexOf("<ul class=\"slider-wrap overview\" id=\"news-wrap\">"));
                            list = list.substring(0, list.indexOf("</ul>"));
                            ArrayList<String> data = new ArrayList<String>();
                            ids = new ArrayList<>();
                            while (list.contains("<a href=\"")) {
                                list = list.substring(list.indexOf("<a href=\"") + 9);
                                String link = list.substring(0, list.indexOf("\""));
                                // The id is the last path segment up to its first hyphen; for
                                // example, a link ending in /12345-some-title gives 12345.
                                String id = link.substring(link.lastIndexOf("/") + 1);
                                id = id.substring(0, id.indexOf("-"));
                                // Blacklist entries are keyed as f_ followed by the film id.
                                if (BlacklistDatabase.contains(String.format("f_%s", id))) continue;
                                // ids and data each get one entry per film in this pass, which
                                // keeps grid positions and ids aligned.
                                ids.add(id);
                                list = list.substring(list.indexOf("\""));
                                // +10 skips <img src=" to reach the poster URL, and +23 skips <div
                                // class="film-name"> to reach the title text.
                                list = list.substring(list.indexOf("<img src=\"") + 10);
                                String image_link = list.substring(0, list.indexOf("\""));
                                String image_link_orig = image_link;
                                if (image_link.startsWith("https://torrent.cdn"))
                                    image_link_orig = image_link.replace("https://", "http://");
                                list = list.substring(list.indexOf("\""));
                                list = list.substring(list.indexOf("<div class=\"film-name\">") + 23);
                                String name = list.substring(0, list.indexOf("<"));
                                list = list.substring(list.indexOf("<"));
                                // Each grid item is handed to PersonsAdapter as a JSON string with
                                // id, poster and title keys; loadPersonById builds items of the
                                // same form.
                                data.add(new JSONObject()
                                        .put("id", id)
                                        .put("poster", image_link_orig)
                                        .put("title", name)
                                        .toString());
                            }
                            PersonsAdapter adapter = new PersonsAdapter(Persons.this, data);
                            resultsGrid.setAdapter(adapter);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the spinner for true and removes it from layout (GONE) for false.
     */
    public final void showLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private static boolean isSameOrigin(String url, String base) {
        try {
            URI target = new URI(url);
            URI origin = new URI(base);
            return target.getScheme() != null && target.getHost() != null
                    && target.getScheme().equalsIgnoreCase(origin.getScheme())
                    && target.getHost().equalsIgnoreCase(origin.getHost())
                    && target.getPort() == origin.getPort();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles the voice-recognition result: the first entry of EXTRA_RESULTS becomes the query, is
     * shown in the box and is searched at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                query = result.get(0);
                searchBox.setText(query);
                hideKeyboard();
                search();
            } catch (Exception e) {
                // A missing or empty result list throws inside the try and is only logged, so no
                // search starts.
                Log.e("PELLATO/RECOGNITIONERROR", e.getMessage() + " / ");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; White and Dark are case-sensitive substring checks tried in that order, while Black
        // must match the whole name ignoring case. Any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")){
            setTheme(R.style.AppTheme_NoActionBar);
        }
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
        {
            setTheme(R.style.AppDarkTheme_NoActionBar);
        }
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
        {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persons);
        // Initialised before any listener can fire, so an early grid click does not find a null
        // list.
        ids = new ArrayList<>();
        loadingBar = findViewById(R.id.persons_loading);
        showLoading(false);
        clearMicButton = findViewById(R.id.persons_clear_mic_btn);
        searchBox = findViewById(R.id.presons_edit_box);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text turns the button into a clear button and empty text turns it back
                // into a microphone, and on_clear_clicked branches on the same length test.
                if (s.length() > 0) {
                    clearMicButton.setImageResource(R.drawable.clear_btn);
                } else {
                    clearMicButton.setImageResource(R.drawable.mic);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Check if the action is the search
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Handle the search action here
                    hideKeyboard();
                    // The query is copied from the box only when the keyboard's search action is
                    // pressed.
                    query = searchBox.getText().toString();
                    search();
                    return true; // Return true to indicate that the action has been handled
                }
                return false; // Return false for other actions
            }
        });
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });
        infoPanel = findViewById(R.id.persons_info_panel);
        infoPanel.setVisibility(View.GONE);
        resultsGrid = findViewById(R.id.grid_persons_view);
        resultsGrid.setDrawSelectorOnTop(true);
        // The info panel is hidden while the grid has focus or is touched, freeing screen space
        // for the films; returning false lets the grid still handle the touch itself.
        resultsGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                infoPanel.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        });
        resultsGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                infoPanel.setVisibility(View.GONE);
                return false;
            }
        });
        resultsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The same film id is passed under both the u and id extras to the Profile screen.
                Intent intent = new Intent(Persons.this, Profile.class);
                intent.putExtra("u", ids.get(position));
                intent.putExtra("id", ids.get(position));
                startActivity(intent);
            }
        });
        // A pid extra loads the person straight from the API and uses the person extra only as the
        // text in the box; a person extra alone runs a name search; with neither, the keyboard
        // opens for typing.
        if (getIntent().hasExtra("pid")) {
            query = getIntent().getStringExtra("person");
            searchBox.setText(query);
            hideKeyboard();
            loadPersonById(getIntent().getStringExtra("pid"));
        } else if (getIntent().hasExtra("person")) {
            hideKeyboard();
            query = getIntent().getStringExtra("person");
            searchBox.setText(query);
            search();

        } else {
            showKeyboard();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Column counts come from separate preferences for orientation values 1 and 2: a positive
        // value sets that many columns, 0 selects AUTO_FIT, and a negative value leaves the
        // layout's count unchanged. For example, 3 gives three columns and 0 lets the grid fit as
        // many as the width allows.
        if (OrientationHelper.getOrientation(this) == 1)
        {
            int columns = GridColumnsPrefs.getGridColumns(this);
            if (columns != 0){
                if (columns > 0)
                {
                    resultsGrid.setNumColumns(columns);
                }
            }
            else {
                resultsGrid.setNumColumns(GridView.AUTO_FIT);
            }
        }
        else if (OrientationHelper.getOrientation(this) == 2)
        {
            int columns = GridColumnsLandPrefs.getGridColumnsLand(this);
            if (columns != 0){
                if (columns > 0)
                {
                    resultsGrid.setNumColumns(columns);
                }
            }
            else {
                resultsGrid.setNumColumns(GridView.AUTO_FIT);
            }
        }
        // The activity closes itself whenever the offical_site string resource differs from the
        // literal compared here.
        if (!getResources().getString(R.string.offical_site).equals("ОФИЦИАЛЬНЫЙ САЙТ"))
        {
            finish();
        }
        // The banner is requested on every start, including returns from the Profile screen.
        AdManager.loadBannerAd(this);
    }


    public void on_back_clicked(View view) {
        finish();
    }

    /**
     * Acts as clear when the box has text, and as the voice-search trigger when it is empty,
     * matching the icon set by the text watcher.
     */
    public void on_clear_clicked(View view) {
        if (searchBox.getText().length() > 0) {
            searchBox.setText("");
            showKeyboard();
        } else {
            // Voice search is launched through Searcher with a hint prompt only when Searcher
            // reports speech as available; otherwise a not-working toast is shown.
            if (Searcher.isSpeechAvailable(this)) {
                Searcher.startVoiceSearch(this, "Имя актёра, актрисы, режиссёра ...");
            } else {
                Toast.makeText(this, R.string.function_not_working, Toast.LENGTH_SHORT).show();
            }
            hideKeyboard();
        }
    }

    public void on_person_search_click(View view) {
        showKeyboard();
    }

    /**
     * Fetches a person as JSON from the mirror domain's v2 person endpoint, with the path suffix
     * from Auth.authedUrlPath, and fills the same views that loadPersonPage scrapes from HTML.
     */
    public final void loadPersonById(String pid) {
        showLoading(true);
        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        // No cookie header is sent on this request.
        Request request = new Request.Builder()
                .url(DomainUpdater.getMirrorDomain(App.getPellatoContext()) + "/api/v2/person/" + pid + Auth.authedUrlPath("?"))
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        Toast.makeText(Persons.this, "Не удалось запустить поиск: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        try {
                            String body = response.body().string();
                            JSONObject person = new JSONObject(body);
                            // A poster that does not start with http is treated as missing and
                            // shows the noavatar drawable.
                            if (person.getString("poster").startsWith("http"))
                                Glide.with(Persons.this).load(person.getString("poster")).into(((ImageView) findViewById(R.id.persons_image)));
                            else
                                ((ImageView) findViewById(R.id.persons_image)).setImageResource(R.drawable.noavatar);
                            // The original name is preferred when longer than 3 characters,
                            // otherwise the local name is used, and in both cases the age follows
                            // in parentheses, e.g. a name N with age A shows as N (A).
                            if (person.getString("original_name").length() > 3)
                                ((TextView) findViewById(R.id.persons_name)).setText(String.format("%s (%s)", person.getString("original_name"), person.getString("age")));
                            else
                                ((TextView) findViewById(R.id.persons_name)).setText(String.format("%s (%s)", person.getString("name"), person.getString("age")));
                            // The zodiac sign is appended in parentheses only when the field is
                            // not JSON null.
                            if (person.isNull("zodiac"))
                                ((TextView) findViewById(R.id.persons_bday)).setText(String.format("%s", person.getString("birth")));
                            else
                                ((TextView) findViewById(R.id.persons_bday)).setText(String.format("%s (%s)", person.getString("birth"), person.getString("zodiac")));
                            // A birth place of exactly "-" (ignoring case) hides the place view;
                            // any other value is shown.
                            if (person.getString("birth_place").equalsIgnoreCase("-")) {
                                TextView p = (TextView) findViewById(R.id.persons_place);
                                p.setText(person.getString("birth_place"));
                                p.setVisibility(View.GONE);
                            } else {
                                TextView p = (TextView) findViewById(R.id.persons_place);
                                p.setText(person.getString("birth_place"));
                                p.setVisibility(View.VISIBLE);
                            }
                            ((TextView) findViewById(R.id.persons_films_count)).setText(String.valueOf(person.getJSONArray("movies").length()));
                            // Reached only if every field above parsed; a missing key throws
                            // earlier, and the views already filled keep their new values.
                            infoPanel.setVisibility(View.VISIBLE);
                            JSONArray arr = person.getJSONArray("movies");
                            ArrayList<String> data = new ArrayList<String>();
                            ids = new ArrayList<>();
                            // Each movie adds its id to ids and a matching id/poster/title item to
                            // data, so positions stay aligned; a movie missing any of these keys
                            // aborts the whole loop and the grid keeps its previous adapter.
                            for (int i = 0; i < arr.length(); i++) {
                                ids.add(arr.getJSONObject(i).getString("id"));
                                data.add(new JSONObject()
                                        .put("id", arr.getJSONObject(i).getString("id"))
                                        .put("poster", arr.getJSONObject(i).getString("poster"))
                                        .put("title", arr.getJSONObject(i).getString("title"))
                                        .toString());
                            }
                            PersonsAdapter adapter = new PersonsAdapter(Persons.this, data);
                            resultsGrid.setAdapter(adapter);
                        } catch (Exception e) {
                            // Any JSON or read failure ends here and shows the exception message
                            // in a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Persons.this, "Не удалось запустить поиск: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                });
            }
        });
    }
}
