/*
 * Checks whether the saved site domain answers, and searches a chain of sources for one that
 * works. On open, the domain field is filled from settings and probed. Every edit probes again and
 * shows a colored status line. The update button walks a fixed fallback chain: two fixed mirrors,
 * a redirect service, a plain-text file, then an encoded list file. Each step hands over to the
 * next on any failure or non-200 answer, and the first address that answers 200 is written into
 * the field and settings. Leaving the screen by any route saves the field and restarts the app
 * process.
 */
package ua.valnono;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.global.frameworks.App;

import java.io.IOException;

import app.settings.AppThemePrefs;
import app.settings.RezkaAuthCookiesPrefs;
import app.settings.RezkaAutoUpdateDomainPrefs;
import app.settings.RezkaDomainSettings;
import app.settings.RezkaHeadersPrefs;

import client.BaseClientManager;

import app.misc.NetworkClients;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class RezkaDiagnosis extends AppCompatActivity {

    /**
     * Holds the candidate domain. Every status check reads it, both the user and the mirror search
     * write it, and its text is what gets saved on exit.
     */
    public TextInputEditText domainInput;
    /**
     * Receives the HTML status line from checkDomainStatus; it is only written inside
     * runOnUiThread blocks.
     */
    public TextView statusView;

    /**
     * Up navigation leaves the same way as back: the typed domain is saved first so the restarted
     * app starts with it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        RezkaDomainSettings.setRezkaDomain6(this, domainInput.getText().toString());

        // The launch intent of the app's own package starts its entry screen again from scratch.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TASK together with NEW_TASK drops every activity of the current task, so no
        // earlier screen survives holding the previous domain.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(mStartActivity);
        finish();
        // Ending the process discards anything already loaded with the old domain; System.exit
        // does not return, so the following line is not reached.
        System.exit(0);

        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        RezkaDomainSettings.setRezkaDomain6(this, domainInput.getText().toString());

        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(mStartActivity);
        finish();
        System.exit(0);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so inflated views use it.
        // White and Dark match as substrings, so "DarkBlue" picks the dark theme, while Black must
        // be the whole value ignoring case; a value matching none keeps the manifest theme.
        if (AppThemePrefs.getTheme(RezkaDiagnosis.this).contains("White"))
            setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(RezkaDiagnosis.this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(RezkaDiagnosis.this).equalsIgnoreCase("Black"))
            setTheme(R.style.AppBlackTheme_actionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezka_diagnosis);


        // The up arrow routes through onSupportNavigateUp, so it also saves and restarts.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Rezka Diagnostic");


        CheckBox autoUpdate = (CheckBox) this.findViewById(R.id.rezka_diagnostic_auto);
        // The listener is attached before the saved value is restored. When the saved value is
        // true, setChecked changes the state and the listener writes that same true back once.
        autoUpdate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RezkaAutoUpdateDomainPrefs.setRezkaAutoUpdateDomain(isChecked);
        });
        autoUpdate.setChecked(RezkaAutoUpdateDomainPrefs.getRezkaAutoUpdateDomain());

        domainInput = (TextInputEditText)this.findViewById(R.id.rezka_diagnostic_domain);
        // The saved domain is filled in before the watcher is attached, so this setText starts no
        // check; the explicit call below does the first one.
        domainInput.setText(RezkaDomainSettings.getRezkaDomain6(this));
        domainInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a new request. With a half-typed value such as "h", the URL
                // builder throws, checkDomainStatus swallows it, and the status keeps its previous
                // text.
                checkDomainStatus();
            }
        });

        statusView = (TextView)this.findViewById(R.id.rezka_diagnostic_status);

        // statusView is assigned just above, so the callbacks of this first check have a view to
        // write to.
        checkDomainStatus();

        Button updateBtn = (Button)this.findViewById(R.id.rezka_diagnostic_update);
        // The button starts the fallback chain at its first fixed mirror.
        updateBtn.setOnClickListener(this::onUpdateClick);

    }

    /**
     * Sends one asynchronous request to the field's text, with headers chosen by buildHeaders for
     * that URL, and maps the outcome to working, working but login needed, or not working. Earlier
     * calls are never cancelled, so with fast typing the answer that arrives last sets the text.
     */
    public final void checkDomainStatus() {
        try{
            // Request.Builder.url throws IllegalArgumentException for text that is not an http or
            // https URL; the outer catch drops it, so no request is sent.
            Request domainRequest = new Request.Builder()
                    .url(domainInput.getText().toString())
            .headers(buildHeaders(domainInput.getText().toString()))
            .build();

        NetworkClients.createSimpleClient().newCall(domainRequest).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // Any transport error, such as an unknown host or a timeout, shows the red
                // not-working state.
                runOnUiThread(() -> {
                    statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:red'>не работает</span>"));
                });
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        // A 200 whose body contains the sign-in page title means the site answers
                        // but needs an account, shown orange with the settings path. A 200 without
                        // it is green, 401 and 403 are also orange, and every other code, such as
                        // 404 or 502, is red.
                        if (response.code() == 200) {
                            // The body is read only in the 200 case; any error reading it lands in
                            // the empty catch and leaves the status unchanged.
                            String responseString = response.body().string();
                            if (responseString.contains("<title>Sign In</title>")) {
                                statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:#ff9900'>работает, но нужна авторизация</span><small> (Настройки->Аккаунты->Rezka)</small>"));
                            } else {
                                statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:green'>работает</span>"));
                            }
                        } else if (response.code() == 401 || response.code() == 403) {
                            statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:#ff9900'>работает, но нужна авторизация</span><small> (Настройки->Аккаунты->Rezka)</small>"));
                        } else {
                            statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:red'>не работает</span>"));
                        }
                    } catch (Exception e) {

                    }
                });
            }
        });
        } catch (Exception ignored) {}
    }

    private void onUpdateClick(View v) {
        checkHdrzkMirror();
    }

    /**
     * First step of the chain: shows the progress bar and probes the first fixed mirror with its
     * own header set. A 200 stores it in the field and settings and rechecks the status; a
     * transport failure, a non-200 code or an exception hands over to checkFlypinkMirror.
     */
    public final void checkHdrzkMirror() {
        setProgressVisible(true);
        Request request = new Request.Builder()
                .url("https://hdrzk.org")
                .headers(buildHeaders("https://hdrzk.org"))
        .build();

        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // hdrzk.org not working, try flypink.org
                checkFlypinkMirror();
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        if (response.code() == 200) {
                            // setText also fires the text watcher, which starts one status check;
                            // the explicit call below starts a second check for the same address.
                            domainInput.setText("https://hdrzk.org");
                            RezkaDomainSettings.setRezkaDomain6(RezkaDiagnosis.this, "https://hdrzk.org");
                            // The progress bar stays visible while control passes down the chain.
                            // It is hidden only by a step that finds a domain, or by the last
                            // step.
                            setProgressVisible(false);
                            checkDomainStatus();
                        } else {
                            // hdrzk.org not working, try flypink.org
                            checkFlypinkMirror();
                        }
                    } catch (Exception e) {
                        // hdrzk.org not working, try flypink.org
                        checkFlypinkMirror();
                    }
                });
            }
        });
    }

    /**
     * Second step: the same probe and success handling as the first step, against the second fixed
     * mirror, whose headers come from the second branch of buildHeaders. Any failure passes to
     * checkRzkLink.
     */
    public final void checkFlypinkMirror() {
        setProgressVisible(true);
        Request request = new Request.Builder()
                .url("https://flypink.org")
                .headers(buildHeaders("https://flypink.org"))
        .build();

        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // flypink.org not working, try rzk.link
                checkRzkLink();
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        if (response.code() == 200) {
                            domainInput.setText("https://flypink.org");
                            RezkaDomainSettings.setRezkaDomain6(RezkaDiagnosis.this, "https://flypink.org");
                            setProgressVisible(false);
                            checkDomainStatus();
                        } else {
                            // flypink.org not working, try rzk.link
                            checkRzkLink();
                        }
                    } catch (Exception e) {
                        // flypink.org not working, try rzk.link
                        checkRzkLink();
                    }
                });
            }
        });
    }

    /**
     * Third step: asks a redirect service where it points and treats the redirect target as a
     * candidate domain.
     */
    public final void checkRzkLink() {
        setProgressVisible(true);

        // Only the user agent from BaseClientManager is sent; no cookies or site headers go to
        // this host.
        Request request = new Request.Builder()
                .url("https://rzk.link")
                .header("User-Agent", BaseClientManager.getUserAgent())
        .build();

        // A fresh client with redirects off lets the 3xx answer itself reach onResponse, so its
        // Location header can be read; a client that follows redirects would hand back the final
        // page instead.
        new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build()
                .newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // rzk.link not working, try fetcher
                fetchGithubMirror();
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        // "0" marks a missing Location header and is tested below.
                        String url = response.header("Location", "0");
                        if (url.endsWith("/")) { url = url.substring(0,url.lastIndexOf("/")); }
                        // The test runs after trimming; "0" has no slash, so the marker survives
                        // the trim unchanged.
                        if (!url.equalsIgnoreCase("0")) {
                            Request domainRequest = new Request.Builder()
                                    .url(url)
                                    .headers(buildDefaultHeaders())
                                    .build();
                            // A blocking execute call made inside the UI-thread block. Any
                            // exception it throws goes to the catch and on to fetchGithubMirror.
                            int code = NetworkClients.createSimpleClient().newCall(domainRequest)
                                    .execute().code();
                            // Only code 200 accepts the candidate; anything else continues the
                            // chain.
                            if (code == 200) {
                                domainInput.setText(url);
                                RezkaDomainSettings.setRezkaDomain6(RezkaDiagnosis.this, url);
                                setProgressVisible(false);
                                checkDomainStatus();
                            } else {
                                // rzk.link not working, try fetcher
                                fetchGithubMirror();
                            }
                        } else {
                            // rzk.link not working, try fetcher
                            fetchGithubMirror();
                        }
                    } catch (Exception e) {
                        // rzk.link not working, try fetcher
                        fetchGithubMirror();
                    }
                });
            }
        });
    }

    /**
     * Fourth step: downloads a plain-text file whose trimmed content is taken as one domain URL,
     * probes it, and saves it on 200. A download error, an unusable body or a non-200 probe moves
     * on to fetchExtDomain. The progress bar is left as the earlier steps set it.
     */
    public final void fetchGithubMirror() {
        Request request = new Request.Builder()
                .url("https://raw.githubusercontent.com/example-user/hdrezka-fetcher/main/mirror.txt")
        .build();

        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                fetchExtDomain();
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        // trim strips surrounding whitespace and line breaks. Unlike the redirect
                        // and list steps, a trailing slash is kept.
                        String responseBody = response.body().string().trim();
                        Request domainRequest = new Request.Builder()
                                .url(responseBody)
                                .headers(buildDefaultHeaders())
                                .build();
                        int code = NetworkClients.createSimpleClient().newCall(domainRequest)
                                .execute().code();
                        if (code == 200) {
                            domainInput.setText(responseBody);
                            RezkaDomainSettings.setRezkaDomain6(RezkaDiagnosis.this, responseBody);
                            setProgressVisible(false);
                            checkDomainStatus();
                        } else {
                            fetchExtDomain();
                        }
                    } catch (Exception e) {
                        fetchExtDomain();
                    }
                });
            }
        });
    }

    /**
     * Last step: reads an encoded list file, takes one candidate from it, probes it and saves it
     * on 200. It ends the chain, so every failure here shows a long toast instead of calling
     * another step.
     */
    public final void fetchExtDomain() {
        Request request = new Request.Builder()
                .url("https://vsr01.zonasearch.com/static/ext0.txt")
                .header("User-Agent", BaseClientManager.getUserAgent())
        .build();

        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            // A network failure of this last source means every source failed, so the bar is
            // hidden and the user is asked whether the connection works.
            @Override public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    setProgressVisible(false);
                    Toast.makeText(RezkaDiagnosis.this,
                            "Что-то пошло не так, не удалось получить домен со всех источников. Интрнет хоть работает?",
                            Toast.LENGTH_LONG).show();
                });
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    try {
                        // Hidden before anything else, so it is gone whether the probe below
                        // succeeds, fails or throws.
                        setProgressVisible(false);
                        // the response is Base64-encoded JSON; the mirror is the first entry of array "2"
                        String responseBody = response.body().string();
                        byte[] decodedBytes = Base64.decode(responseBody, Base64.DEFAULT);
                        // new String without a charset decodes the bytes with the platform default
                        // charset.
                        String decodedString = new String(decodedBytes);

                        JSONObject json = new JSONObject(decodedString);
                        // getJSONArray and getString throw JSONException when the key is missing,
                        // is not an array, or the array is empty; that is caught below and ends in
                        // the manual-domain toast.
                        String domain_mirror = json.getJSONArray("2").getString(0);
                        // The same single trailing-slash trim as for the redirect target.
                        if (domain_mirror.endsWith("/")) { domain_mirror = domain_mirror.substring(0,domain_mirror.lastIndexOf("/")); }
                        Request domainRequest = new Request.Builder()
                                .url(domain_mirror)
                                .headers(buildDefaultHeaders())
                                .build();
                        int code = NetworkClients.createSimpleClient().newCall(domainRequest)
                                .execute().code();
                        // On 200 the field, settings and status are updated; the bar was already
                        // hidden above.
                        if (code == 200) {
                            domainInput.setText(domain_mirror);
                            RezkaDomainSettings.setRezkaDomain6(RezkaDiagnosis.this, domain_mirror);
                            checkDomainStatus();
                        } else {
                            // A non-200 probe and any exception end in the same toast, telling the
                            // user to get a working domain and enter it by hand.
                            Toast.makeText(RezkaDiagnosis.this,
                                    "Не смог найти рабочий домен, отправь письмо на mirror@hdrezka.org чтобы получить рабочий и ставь вручную.",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(RezkaDiagnosis.this,
                                "Не смог найти рабочий домен, отправь письмо на mirror@hdrezka.org чтобы получить рабочий и ставь вручную.",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Chooses its branch by substring match on the given URL, so a path or query that contains a
     * mirror name also selects that mirror's branch. Every branch ends with the same
     * desktop-browser user agent.
     */
    public static Headers buildHeaders(String mirror) {
        Headers.Builder headersBuilder = new Headers.Builder();

        // A stored extra-header string. In the first branch it supplies the headers themselves; in
        // the second it only works as a switch.
        String headersOfRezka = RezkaHeadersPrefs.getRezkaHeaders(App.getPellatoContext());
        if (mirror.contains("hdrzk.org")) {
            if (!headersOfRezka.isEmpty()) {
                // Pairs are separated by "|" and each pair is name:value, so "A:1|B:2" adds A=1
                // and B=2. The value is the text between the first and second colon, so "A:x:y"
                // yields x.
                String[] headersArr = headersOfRezka.split("\\|");
                for (String header : headersArr) {
                    String[] headersKey = header.split(":");
                    headersBuilder.add(headersKey[0], headersKey[1]);
                }
                // Cookies are attached only when the stored header string is non-empty; when it is
                // empty, this branch sends only the user agent.
                headersBuilder.add("cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()));
            }
        } else if (mirror.contains("flypink.org")) {
            // The stored string is used here only for its emptiness test. When it is non-empty,
            // the two fixed app headers and the cookies are sent; otherwise only the user agent.
            if (!headersOfRezka.isEmpty()) {
                headersBuilder.add("X-Hdrezka-Android-App-V2", "1");
                headersBuilder.add("X-Hdrezka-Android-App-Version-V2", "0.9.12 %CE%B2");
                headersBuilder.add("cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()));
            }
        } else {
            // Any other mirror gets browser-style accept headers plus the cookies. For the two
            // hosts named here, the cookie value gains an extra leading entry, so stored "a=b"
            // becomes "hdmbbs=1; a=b".
            boolean fixCoRzka = mirror.contains("rezka.si") | mirror.contains("rezka.fi");
            headersBuilder.add("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7");
            headersBuilder.add("accept-language", "ru-RU,ru;q=0.9,en-US;q=0.8,en;q=0.7");
            headersBuilder.add("cookie", fixCoRzka ? "hdmbbs=1; " + RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()) : RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()));
        }

        // Added after the branches, so every header set built here carries it, including the cases
        // that add nothing else.
        headersBuilder.add("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/133.0.0.0 Safari/537.36");

        return headersBuilder.build();
    }

    /**
     * Same header rules as buildHeaders, but the branch comes from the domain saved in settings
     * rather than from a given URL. The chain uses it to probe candidates, so their headers follow
     * whichever domain was saved before the search.
     */
    public static Headers buildDefaultHeaders() {
        Headers.Builder headersBuilder = new Headers.Builder();

        String headersOfRezka = RezkaHeadersPrefs.getRezkaHeaders(App.getPellatoContext());
        // Read on every call, so after a step saves a new domain, the next headers built here
        // follow it.
        String domainRezka = RezkaDomainSettings.getRezkaDomain6(App.getPellatoContext());
        if (domainRezka.contains("hdrzk.org")) {
            if (!headersOfRezka.isEmpty()) {
                String[] headersArr = headersOfRezka.split("\\|");
                for (String header : headersArr) {
                    String[] headersKey = header.split(":");
                    headersBuilder.add(headersKey[0], headersKey[1]);
                }
                headersBuilder.add("cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()));
            }
        } else if (domainRezka.contains("flypink.org")) {
            if (!headersOfRezka.isEmpty()) {
                headersBuilder.add("X-Hdrezka-Android-App-V2", "1");
                headersBuilder.add("X-Hdrezka-Android-App-Version-V2", "0.9.12 %CE%B2");
                headersBuilder.add("cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()));
            }
        } else {
            boolean fixCoRzka = domainRezka.contains("rezka.si") | domainRezka.contains("rezka.fi");
            headersBuilder.add("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7");
            headersBuilder.add("accept-language", "ru-RU,ru;q=0.9,en-US;q=0.8,en;q=0.7");
            headersBuilder.add("cookie", fixCoRzka ? "hdmbbs=1; " + RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()) : RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()));
        }

        headersBuilder.add("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/133.0.0.0 Safari/537.36");

        return headersBuilder.build();
    }

    /**
     * Same save-and-restart sequence as back and up navigation, with the View parameter of a
     * layout click handler.
     */
    public void onclose(View view) {
        RezkaDomainSettings.setRezkaDomain6(RezkaDiagnosis.this, domainInput.getText().toString());

        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(mStartActivity);
        finish();
        System.exit(0);
    }

    /**
     * Looks the view up on each call. GONE makes the hidden bar take no layout space.
     */
    public final void setProgressVisible(boolean visible) {
        LinearLayout progress = findViewById(R.id.progress);
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
