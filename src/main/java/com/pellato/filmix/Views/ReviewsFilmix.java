/*
 * Shows the user reviews of one title by downloading its reviews page and scraping each review out
 * of the HTML. onCreate takes the subtitle from extra t and the page base from extra u, appends
 * /reviews and opens a progress dialog. It then calls loadReviews, which needs the URL and the
 * dialog to be set first. On success the body goes through showReviews to parseReviews, which
 * turns each review into a small JSON string for ReviewsAdapter. On failure the activity shows a
 * toast and closes.
 */
package com.pellato.filmix.Views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Helpers.Auth;

import java.io.IOException;
import java.util.ArrayList;

import app.settings.AppThemePrefs;

import app.misc.NetworkClients;

import app.domain.DomainUpdater;

import app.ads5.AdManager;

import app.catalog.adapters.ReviewsAdapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class ReviewsFilmix extends AppCompatActivity {
    public static String reviewsUrl;
    public MaterialDialog progressDialog;
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * Static entry point used from the response callback; it only forwards to parseReviews.
     */
    public static void showReviews(ReviewsFilmix activity, String htmlContent) {
        activity.parseReviews(htmlContent);
    }

    public final void loadReviews() {
        // Sends the session cookie from Auth.buildCookieHeader so the page is fetched as the
        // signed-in user.
        Request request = new Request.Builder()
                .url(reviewsUrl)
                .header("Cookie", Auth.buildCookieHeader(this))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        Toast.makeText(ReviewsFilmix.this, R.string.error_get_page, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (response.isSuccessful())
                {
                    // The body is read and parsed inside runOnUiThread because parseReviews
                    // touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                String htmlContent = response.body().string();

                                showReviews(ReviewsFilmix.this, htmlContent);
                            } catch (Exception ex) {
                                Log.e("ex", ex.getMessage() + "/");
                            }
                        }
                    });
                }
                else
                {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("notsuc", response.toString() + "/");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ReviewsFilmix.this, R.string.error_get_page, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Cuts the page down to the span from the first avatar-block div to the filter_data script. It
     * then loops while an img tag remains, each pass reading six fields in page order: avatar,
     * author, count, date, headline and full text. After each field, source is moved past it, so
     * the next search starts later and the loop ends once no img tag is left.
     */
    public final void parseReviews(String source) {
        try
        {
            int start = source.indexOf("<div class=\"avatar-block\">");
            // start must be above 0. With no avatar block, the filmix_review_empty view is set to
            // GONE.
            if (start > 0)
            {
                source = source.substring(start);
                source = source.substring(0, source.indexOf("script> var filter_data={};"));
                ArrayList<String> reviews = new ArrayList<>();

                while (source.contains("<img src=\""))
                {
                    JSONObject jsonObject = new JSONObject();
                    // Each added offset is the length of the marker just found, so the substring
                    // begins right after it: 10 for the img src marker, 20 for the author div, 18
                    // for the count em, 46 for the headline div and 23 for the text-full div.
                    String temp = source.substring(source.indexOf("<img src=\"") + 10);
                    int er = temp.indexOf("\"");
                    source = temp.substring(er);
                    String ava = temp.substring(0, er);
                    // Relative avatar paths get the mirror domain in front, so /a.png becomes that
                    // domain followed by /a.png.
                    if (ava.startsWith("/"))
                        ava = DomainUpdater.getMirrorDomain(this) + ava;
                    jsonObject.put("ava", ava);
                    temp = source.substring(source.indexOf("<div class=\"author\">") + 20);
                    er = temp.indexOf("</div>");
                    source = temp.substring(er);
                    // The author markup is stripped with a non-greedy tag regex, leaving the plain
                    // name.
                    jsonObject.put("user", temp.substring(0, er).trim().replaceAll("<.*?>", ""));
                    temp = source.substring(source.indexOf("<em class=\"count\">") + 18);
                    er = temp.indexOf("<");
                    source = temp.substring(er);
                    jsonObject.put("count", temp.substring(0, er).trim());
                    // The date is read from the element text after the closing > of the
                    // datePublished tag, not from its content attribute.
                    temp = source.substring(source.indexOf("itemprop=\"datePublished\" content=\""));
                    temp = temp.substring(temp.indexOf(">") + 1);
                    er = temp.indexOf("<");
                    source = temp.substring(er);
                    jsonObject.put("date", temp.substring(0, er).trim());
                    temp = source.substring(source.indexOf("<div itemprop=\"headline\" class=\"review-title\">") + 46);
                    er = temp.indexOf("<");
                    source = temp.substring(er);
                    jsonObject.put("title", temp.substring(0, er).trim().toUpperCase());
                    temp = source.substring(source.indexOf("<div class=\"text-full\">") + 23);
                    er = temp.indexOf("</div>");
                    source = temp.substring(er);
                    // The review text keeps its inner HTML up to the first closing div.
                    jsonObject.put("text", temp.substring(0, er));
                    reviews.add(jsonObject.toString());
                }

                String[] finds = reviews.toArray(new String[reviews.size()]);
                ReviewsAdapter mArrayAdapter = new ReviewsAdapter(this, finds);
                ListView votesList = findViewById(R.id.filmix_review_list);
                votesList.setAdapter(mArrayAdapter);
                // With zero reviews, the filmix_review_empty view is set to GONE, as in the other
                // empty paths.
                if (finds.length == 0)
                    ((TextView)findViewById(R.id.filmix_review_empty)).setVisibility(View.GONE);
            }
            else
                ((TextView)findViewById(R.id.filmix_review_empty)).setVisibility(View.GONE);
        }
        catch (Exception ex)
        {
            // Any failure while scraping ends the same way as an empty result. For example, when
            // the filter_data marker is absent, substring(0, -1) throws.
            TextView reviewEmpty = findViewById(R.id.filmix_review_empty);
            reviewEmpty.setVisibility(View.GONE);
        }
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

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_filmix);
        httpClient = NetworkClients.createProxiedClient();
        setTitle(getString(R.string.filmix_reviews_for));
        // Extra t becomes the action bar subtitle.
        getSupportActionBar().setSubtitle(getIntent().getExtras().getString("t"));

        progressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .content(R.string.recesiya_loading)
                .show();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reviewsUrl = getIntent().getExtras().getString("u");
        // A base URL B from extra u becomes B/reviews.
        reviewsUrl = String.format("%s/reviews", reviewsUrl);

        // Runs last, after the dialog exists, because every response path reads progressDialog.
        loadReviews();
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
}
