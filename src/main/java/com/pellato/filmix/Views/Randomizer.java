/*
 * Lets the user pick a country, a genre, a content type and a year range, then asks the site's
 * random_movie.php endpoint for one title and opens it in Profile. onCreate fills the country and
 * genre spinners from FilterCatalog JSON and wires listeners that write each choice into the
 * static fields through the set* methods. on_random_clicked keeps both years between 1902 and
 * HelpUs.currentYear, joins the fields into one filter string and passes it to requestRandomMovie.
 * requestRandomMovie POSTs the filter and takes the data-id of the result from the returned HTML.
 * The code lists must be created and seeded before loadCountries and loadGenres run, because those
 * methods append to them.
 */
package com.pellato.filmix.Views;

import app.domain.FilterCatalog;
import app.domain.DomainUpdater;
import app.domain.ResponseSink;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.fx.API.Profile;

import java.io.IOException;
import java.util.ArrayList;

import app.settings.AppThemePrefs;
import app.settings.XfxTokenPrefs;

import app.misc.NetworkClients;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;

import ua.valnono.HelpUs;

import app.ads5.AdManager;

public class Randomizer extends AppCompatActivity {
    /**
     * Filter fragments that run parallel to the country spinner entries. Index 0 holds an empty
     * string for the not-selected item, and each later index holds the code for the country label
     * at the same position, so a spinner position can index this list directly.
     */
    public static ArrayList<String> countryCodes;
    public static ArrayList<String> genreCodes;
    /**
     * The current selections that on_random_clicked joins into the filter string. Only the spinner
     * listeners, through the set* methods, write them.
     */
    public static String countryCode;
    public static String genreCode;
    public static String filmTypeSuffix;
    /**
     * Built in onCreate from the trimmed domain; requestRandomMovie posts to it.
     */
    public static String randomMovieUrl;
    /**
     * Years as last parsed from the edit boxes. A value of 0 means unset, and on_random_clicked
     * clamps it before use.
     */
    public static int maxYear;
    public static int minYear;
    public EditText minYearEdit;
    public EditText maxYearEdit;
    /**
     * onCreate replaces this with NetworkClients.createContextClient, while requestRandomMovie
     * builds its own proxied client for each request.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * Builds the spinner labels from the countries JSON object, one label per key, and appends the
     * matching code to countryCodes for each key, so the two lists grow in step after their shared
     * first entry. Every 'f' in a key is replaced with '-c', so a key f12 becomes the fragment
     * -c12. If reading or parsing fails, the error is logged and the labels gathered so far are
     * returned.
     */
    public final ArrayList<String> loadCountries() {
        ArrayList<String> countries = new ArrayList<>();
        countries.add(getString(R.string.randomizer_spinner_not_selected));
        try
        {
            JSONObject countriesJson = new JSONObject(FilterCatalog.getCountriesJson(this));
            for (int i = 0; i < countriesJson.names().length(); i++)
            {
                String countryId = countriesJson.names().getString(i);
                countries.add(countriesJson.getString(countryId));
                countryCodes.add(countryId.replace("f", "-c"));
            }
        }
        catch (Exception ex)
        {
            Log.e("ex", ex.getMessage());
        }
        return countries;
    }

    /**
     * Works like loadCountries but for genres, replacing 'f' with '-g', so a key f3 becomes -g3.
     * It appends to genreCodes, which must already exist.
     */
    public final ArrayList<String> loadGenres() {
        ArrayList<String> genres = new ArrayList<>();
        genres.add(getString(R.string.randomizer_spinner_not_selected_genres));

        try
        {
            JSONObject genresJson = new JSONObject(FilterCatalog.getGenresJson(this));
            for (int i = 0; i < genresJson.names().length(); i++)
            {
                String genreId = genresJson.names().getString(i);
                genres.add(genresJson.getString(genreId));
                genreCodes.add(genreId.replace("f", "-g"));
            }
        }
        catch (Exception ex)
        {
            Log.e("ex", ex.getMessage());
        }

        return genres;
    }

    // Getter'ы
    public static ArrayList getGenreCodes() {
        // Returns the raw list, so callers cast each element to String.
        return genreCodes;
    }

    public static ArrayList getCountryCodes() {
        return countryCodes;
    }

    // Setter'ы
    public static String setGenreCode(String genreCode) {
        Randomizer.genreCode = genreCode;
        return genreCode;
    }

    /**
     * Each setter stores its argument in the static field and returns it, which lets onCreate set
     * maxYear and show the value in one expression.
     */
    public static int setMaxYear(int maxYear) {
        Randomizer.maxYear = maxYear;
        return maxYear;
    }

    public static String setFilmTypeSuffix(String filmTypeSuffix) {
        Randomizer.filmTypeSuffix = filmTypeSuffix;
        return filmTypeSuffix;
    }

    public static int setMinYear(int minYear) {
        Randomizer.minYear = minYear;
        return minYear;
    }

    public static String setCountryCode(String countryCode) {
        Randomizer.countryCode = countryCode;
        return countryCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Настройка темы
        if (AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);

        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it. A theme string that matches none of the three checks leaves the theme
        // unchanged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_randomizer);
        httpClient = NetworkClients.createContextClient(this);
        setTitle(getString(R.string.randomizer_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The trimmed domain is read once here, so later domain changes are not seen until the
        // activity is recreated.
        randomMovieUrl = DomainUpdater.getTrimmedDomain(this) + "/engine/ajax/random_movie.php";

        final Button randomButton = findViewById(R.id.randomizer_btn);

        // Адаптер стран на спиннере
        countryCodes = new ArrayList<>();
        // This empty first code lines up with the not-selected label that loadCountries adds
        // first. The list must exist before loadCountries appends to it.
        countryCodes.add("");
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, loadCountries());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner countrysSpinner = findViewById(R.id.randomizer_countrys_spinner);
        // Maps the selected position straight to a code. Position 0 gives the empty string, so no
        // country fragment is added to the filter.
        countrysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCountryCode((String) getCountryCodes().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        countrysSpinner.setAdapter(countryAdapter);

        // Адаптер жанров на спиннере
        genreCodes = new ArrayList<>();
        // Seeded the same way as countryCodes, to line up with the genre not-selected label.
        genreCodes.add("");
        ArrayAdapter<String> genreAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, loadGenres());
        genreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner genresSpinner = findViewById(R.id.randomizer_genres_spinner);
        genresSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setGenreCode((String) getGenreCodes().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        genresSpinner.setAdapter(genreAdapter);

        // Спиннер типа контента
        Spinner contentType = findViewById(R.id.randomizer_spinner);
        // Position 0 adds no suffix, 1 adds -m7 and 2 adds -m14, and the title and button text
        // change with the choice. Any other position leaves the previous suffix in place.
        contentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position)
                {
                    case 0:
                        setTitle(getString(R.string.randomizer_title));
                        randomButton.setText(R.string.randomizer_title);
                        setFilmTypeSuffix("");
                        break;
                    case 1:
                        setTitle(getString(R.string.randomizer_title_1));
                        randomButton.setText(R.string.randomizer_title_1);
                        setFilmTypeSuffix("-m7");
                        break;
                    case 2:
                        setTitle(getString(R.string.randomizer_title_2));
                        randomButton.setText(R.string.randomizer_title_2);
                        setFilmTypeSuffix("-m14");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        minYearEdit = findViewById(R.id.min_year_edittext);
        // minYear starts unset (0, taken as 1902), matching the empty box.
        setMinYear(0);
        minYearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try
                {
                    // Keeps minYear in step with every edit. Text that does not parse, such as an
                    // empty box, leaves the last value in place.
                    setMinYear(Integer.parseInt(minYearEdit.getText().toString()));
                }
                catch (Exception ignored) {}
            }
        });
        minYearEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the box, out-of-range text is rewritten: a year below 1902
                // becomes the randomizer_min_year string, and one above HelpUs.currentYear becomes
                // that year. The setText call fires afterTextChanged, which updates minYear.
                if (!hasFocus) {
                    try
                    {
                        int minYearFav = Integer.parseInt(minYearEdit.getText().toString());
                        if (minYearFav < 1902)
                            minYearEdit.setText(R.string.randomizer_min_year);
                        if (minYearFav > HelpUs.currentYear)
                            minYearEdit.setText(String.valueOf(HelpUs.currentYear));
                    }
                    catch (Exception ignored) {}
                }
            }
        });

        maxYearEdit = findViewById(R.id.max_year_edittext);
        // maxYear starts at the current year, matching the initial text.
        maxYearEdit.setText(String.valueOf(setMaxYear(HelpUs.currentYear)));
        maxYearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try
                {
                    // Mirrors the min box: parsed edits update maxYear, and unparsable text keeps
                    // the last value.
                    setMaxYear(Integer.parseInt(maxYearEdit.getText().toString()));
                }
                catch (Exception ignored) {}
            }
        });
        maxYearEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                {
                    try
                    {
                        // Applies the same clamping on focus loss as the min box, to the max box.
                        int minYearFav = Integer.parseInt(maxYearEdit.getText().toString());
                        if (minYearFav < 1902)
                            maxYearEdit.setText(R.string.randomizer_min_year);
                        if (minYearFav > HelpUs.currentYear)
                            maxYearEdit.setText(String.valueOf(HelpUs.currentYear));
                    }
                    catch (Exception ignored) {}
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Клик по кнопке случайного фильма
    public void on_random_clicked(View view) {
        // Clamps both years before building the filter. A maxYear of 0 or past the current year
        // becomes the current year, and one below 1902 becomes 1902. A minYear past the current
        // year becomes the current year, and 0 or below 1902 becomes 1902. Each clamp also
        // rewrites its box.
        if (maxYear > HelpUs.currentYear || maxYear == 0) {
            maxYear = HelpUs.currentYear;
            maxYearEdit.setText(String.valueOf(HelpUs.currentYear));
        } else {
            if (maxYear < 1902) {
                maxYear = 1902;
                maxYearEdit.setText(R.string.randomizer_min_year);
            }
        }
        if (minYear > HelpUs.currentYear) {
            minYear = HelpUs.currentYear;
            minYearEdit.setText(String.valueOf(HelpUs.currentYear));
        } else {
            if (minYear == 0 || minYear < 1902) {
                minYear = 1902;
                minYearEdit.setText(R.string.randomizer_min_year);
            }
        }

        // For example, years 1990 and 2000 with country fragment -c5, no genre and suffix -m7 give
        // the filter y1990;2000-c5-m7. If min still exceeds max after clamping, only a toast is
        // shown and no request is sent.
        if (minYear > maxYear)
            // Если минимальный год выше максимального
            Toast.makeText(this, R.string.randomizer_min_error, Toast.LENGTH_SHORT).show();
        else
            // Отправление запроса рандомного фильма
            requestRandomMovie("y" + minYear + ";" + maxYear + countryCode + genreCode + filmTypeSuffix);
    }

    /**
     * Shows an indeterminate progress dialog and posts the filter as a form field with the stored
     * X-FX-Token header. On success it opens Profile with the id from the reply. Every failure
     * path dismisses the dialog and shows the same not-found toast.
     */
    public final void requestRandomMovie(final String filter) {
        // Всплывающий диалог загрузки
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .progressIndeterminateStyle(true)
                .progress(true, 0)
                .show();

        FormBody formBody = new FormBody.Builder()
                .add("filter", filter).build();
        // The later post(formBody) replaces the empty body passed to method, so the form is what
        // gets sent.
        Request request = new Request.Builder()
                .url(randomMovieUrl)
                .header("accept", "")
                .header("X-FX-Token", XfxTokenPrefs.getXfxToken(this))
                .header("User-Agent", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(formBody).build();
        NetworkClients.createProxiedClient()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so dialog and toast work goes through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (dialog.isShowing())
                            dialog.dismiss();

                        Toast.makeText(Randomizer.this, R.string.randomizer_not_found_film, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful())
                {
                    ResponseSink.handleResponse(response, Randomizer.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (dialog.isShowing())
                                    dialog.dismiss();

                                String result = response.body().string();

                                // Takes the text after the first data-id=" marker, which is 9
                                // characters long, up to the next quote, so ...data-id="123"...
                                // yields 123. Any exception here ends in the not-found toast.
                                String id = result.substring(result.indexOf("data-id=\"") + 9);
                                id = id.substring(0, id.indexOf("\""));

                                Intent intent = new Intent(Randomizer.this, Profile.class);
                                intent.putExtra("u", id.trim()); // Передаём Id случайного фильма
                                startActivity(intent);
                            } catch (Exception e) {

                                if (dialog.isShowing())
                                    dialog.dismiss();

                                Toast.makeText(Randomizer.this, R.string.randomizer_not_found_film, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else
                {
                    // Logs non-2xx replies before showing the same not-found toast as a network
                    // failure.
                    Log.e("notsuc", response.toString() + "/");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing())
                                dialog.dismiss();
                            Toast.makeText(Randomizer.this, R.string.randomizer_not_found_film, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
