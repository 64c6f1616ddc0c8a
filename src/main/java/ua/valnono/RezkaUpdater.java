/*
 * Finds a reachable site domain before opening RezkaMain, trying one source after another until a
 * candidate answers with HTTP 200. onCreate probes the saved domain with a blocking call. Each
 * later step is an asynchronous OkHttp call whose callback does one of two things: it stores the
 * working domain with setRezkaDomain6 and calls proceedToMain, or it starts the next step through
 * a static helper. The order is checkHdrezkaMirror, checkFlypinkMirror, resolveRzkLinkMirror,
 * fetchGithubMirror, then fetchZonasearchMirror. The last step opens RezkaMain whether or not it
 * finds a domain, so the chain ends in the main screen either way.
 */
package ua.valnono;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.hdrezka.views.RezkaMain;

import java.io.IOException;

import app.settings.AppThemePrefs;
import app.settings.RezkaDomainSettings;

import client.BaseClientManager;

import app.misc.NetworkClients;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class RezkaUpdater extends AppCompatActivity {
    /**
     * Going back from this screen still lands on RezkaMain: it is started, this activity finishes,
     * and only then does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        Intent nintent = new Intent(RezkaUpdater.this, RezkaMain.class);
        startActivity(nintent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it. "White" and "Dark" match as substrings, while "Black" must equal the stored
        // value ignoring case; any other value keeps the activity's default theme.
        if(AppThemePrefs.getTheme(this).contains("White")){
            setTheme(R.style.AppTheme);
        }else if(AppThemePrefs.getTheme(this).contains("Dark")){
            setTheme(R.style.AppDarkTheme_actionBar);
        }else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezka_updater);
        getSupportActionBar().hide();
        // Определить зеркало: сначала сохранённый домен, затем по очереди hdrzk.org, flypink.org, rzk.link, GitHub и zonasearch
        try {
            // Blocking probe of the domain saved earlier. If it answers 200 the stored value is
            // kept and RezkaMain opens at once. Any other code, or any exception while building or
            // executing the request, such as a malformed saved URL, starts the fallback chain.
            Request rsta = new Request.Builder()
                    .url(RezkaDomainSettings.getRezkaDomain6(this))
                    .headers(RezkaDiagnosis.buildDefaultHeaders())
                    .build();
            Response sra = NetworkClients.createSimpleClient().newCall(rsta).execute();
            if (sra.code() == 200) {
                openRezkaMain();
            } else {
                checkHdrezkaMirror();
            }
        }catch (Exception e) {
            checkHdrezkaMirror();
        }
    }

    /**
     * Static entry points the callbacks use to move the chain along; this one ends it by opening
     * RezkaMain.
     */
    public static void proceedToMain(RezkaUpdater updater) {
        updater.openRezkaMain();
    }

    /**
     * Called when the checkHdrezkaMirror probe does not succeed; it starts the checkFlypinkMirror
     * step.
     */
    public static void onFlypinkFailed(RezkaUpdater updater) {
        updater.checkFlypinkMirror();
    }
    /**
     * Second fallback step. On 200 the same address is stored and RezkaMain opens; otherwise
     * control passes to resolveRzkLinkMirror through onRzkLinkFailed.
     */
    public final void checkFlypinkMirror() {
        OkHttpClient c = NetworkClients.createSimpleClient();
        Request rsta = new Request.Builder()
                .url("https://flypink.org")
                .headers(RezkaDiagnosis.buildHeaders("https://flypink.org"))
                .build();

        c.newCall(rsta).enqueue(new Callback() {
            private void handleResponse(Response response) {
                try {
                    if (response.code() == 200) {
                        RezkaDomainSettings.setRezkaDomain6(RezkaUpdater.this, "https://flypink.org");
                        proceedToMain(RezkaUpdater.this);
                    } else {
                        onRzkLinkFailed(RezkaUpdater.this);
                    }
                } catch (Exception e) {
                    onRzkLinkFailed(RezkaUpdater.this);
                }
            }

            // Transport failures such as no connection or a timeout go straight to the next step
            // from the OkHttp thread; that step only enqueues a new request.
            @Override
            public void onFailure(Call call, IOException e) {
                onRzkLinkFailed(RezkaUpdater.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp delivers the response on a worker thread, so the status check and any
                // activity start are posted to the UI thread.
                runOnUiThread(() -> handleResponse(response));
            }
        });
    }


    /**
     * Called after checkFlypinkMirror fails; it starts resolveRzkLinkMirror.
     */
    public static void onRzkLinkFailed(RezkaUpdater updater) {
        updater.resolveRzkLinkMirror();
    }
    /**
     * First fallback step, started when the saved domain does not answer 200. The probe goes over
     * plain http, but on success the https form of the same host is what gets saved.
     */
    public final void checkHdrezkaMirror() {
        OkHttpClient c = NetworkClients.createSimpleClient();
        Request rsta = new Request.Builder()
                .url("http://hdrzk.org")
                .headers(RezkaDiagnosis.buildHeaders("http://hdrzk.org"))
                .build();

        c.newCall(rsta).enqueue(new Callback() {
            private void handleResponse(Response response) {
                try {
                    if (response.code() == 200) {
                        RezkaDomainSettings.setRezkaDomain6(RezkaUpdater.this, "https://hdrzk.org");
                        proceedToMain(RezkaUpdater.this);
                    } else {
                        onFlypinkFailed(RezkaUpdater.this);
                    }
                } catch (Exception e) {
                    onFlypinkFailed(RezkaUpdater.this);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onFlypinkFailed(RezkaUpdater.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> handleResponse(response));
            }
        });
    }


    /**
     * Ends this screen: RezkaMain is started and this activity finished, so back navigation does
     * not return to the updater.
     */
    public final void openRezkaMain() {
        Intent nintent = new Intent(RezkaUpdater.this, RezkaMain.class);
        startActivity(nintent);
        finish();
    }

    /**
     * Last step of the chain. It downloads an encoded domain list, probes the first entry of array
     * "2", and opens RezkaMain on every outcome, showing a toast when no working domain was
     * confirmed.
     */
    public final void fetchZonasearchMirror() {
        OkHttpClient c = NetworkClients.createSimpleClient();
        Request rsta = new Request.Builder()
                .url("https://vsr01.zonasearch.com/static/ext0.txt")
                .header("User-Agent", BaseClientManager.getUserAgent())
                .build();

        c.newCall(rsta).enqueue(new Callback() {
            // Used when the list cannot be downloaded at all: it warns that no source gave a
            // domain and still continues to RezkaMain with whatever domain is stored.
            private void showFallbackToast() {
                Toast.makeText(RezkaUpdater.this, "Что-то пошло не так, не удалось получить домен со всех источников. Интрнет хоть работает?", Toast.LENGTH_LONG).show();
                proceedToMain(RezkaUpdater.this);
            }

            private void parseZonasearchResponse(Response response) {
                try {
                    // Ответ: Base64 от JSON, домен берётся из массива "2"
                    byte[] decoded = Base64.decode(response.body().string(), Base64.DEFAULT);
                    String output = new String(decoded);
                    JSONObject domainsJson = new JSONObject(output);
                    String url = domainsJson.getJSONArray("2").getString(0);
                    if (url.endsWith("/")) url = url.substring(0, url.lastIndexOf("/"));

                    OkHttpClient c2 = NetworkClients.createSimpleClient();
                    Request rstb = new Request.Builder()
                            .url(url)
                            .headers(RezkaDiagnosis.buildDefaultHeaders())
                            .build();

                    // The candidate is checked with a blocking call. The domain is saved only on
                    // 200, but RezkaMain opens afterwards either way.
                    Response sr = c2.newCall(rstb).execute();
                    if (sr.code() == 200) {
                        RezkaDomainSettings.setRezkaDomain6(RezkaUpdater.this, url);
                    } else {
                        Toast.makeText(RezkaUpdater.this, "Не смог найти рабочий домен, отправь письмо на mirror@hdrezka.org чтобы получить рабочий и ставь вручную.", Toast.LENGTH_LONG).show();
                    }
                    proceedToMain(RezkaUpdater.this);
                } catch (Exception exception) {
                    Toast.makeText(RezkaUpdater.this, "Не смог найти рабочий домен, отправь письмо на mirror@hdrezka.org чтобы получить рабочий и ставь вручную.", Toast.LENGTH_LONG).show();
                    proceedToMain(RezkaUpdater.this);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A toast must be shown from the UI thread, so the failure handling is posted
                // there.
                runOnUiThread(() -> showFallbackToast());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> parseZonasearchResponse(response));
            }
        });
    }


    /**
     * Has the signature of a layout onClick handler. Unlike openRezkaMain it does not finish this
     * activity, so the updater stays on the back stack.
     */
    public void onclose(View view) {
        Intent intent = new Intent(RezkaUpdater.this, RezkaMain.class);
        startActivity(intent);
    }

    /**
     * Third step: reads where the redirect address points and tests that target with a second,
     * blocking request. A missing Location header, a non-200 target or any exception moves on to
     * fetchGithubMirror.
     */
    public final void resolveRzkLinkMirror() {
        // Редиректы не выполняются, чтобы прочитать заголовок Location
        OkHttpClient c = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
        Request rst = new Request.Builder()
                .url("https://rzk.link")
                .header("User-Agent", BaseClientManager.getUserAgent())
                .build();

        c.newCall(rst).enqueue(new Callback() {
            private void handleResponse(Response response) {
                try {
                    String redirect = response.header("Location", "0");
                    if (redirect.endsWith("/")) {
                        redirect = redirect.substring(0, redirect.lastIndexOf("/"));
                    }

                    if (!redirect.equalsIgnoreCase("0")) {
                        OkHttpClient c2 = NetworkClients.createSimpleClient();
                        Request rstb = new Request.Builder()
                                .url(redirect)
                                .headers(RezkaDiagnosis.buildDefaultHeaders())
                                .build();
                        Response sr = c2.newCall(rstb).execute();

                        if (sr.code() == 200) {
                            RezkaDomainSettings.setRezkaDomain6(RezkaUpdater.this, redirect);
                            proceedToMain(RezkaUpdater.this);
                        } else {
                            onGithubFailed(RezkaUpdater.this);
                        }
                    } else {
                        onGithubFailed(RezkaUpdater.this);
                    }
                } catch (Exception e) {
                    onGithubFailed(RezkaUpdater.this);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onGithubFailed(RezkaUpdater.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> handleResponse(response));
            }
        });
    }


    /**
     * Called when resolveRzkLinkMirror gives no domain; it starts fetchGithubMirror.
     */
    public static void onGithubFailed(RezkaUpdater updater) {
        updater.fetchGithubMirror();

    }
    /**
     * Fourth step: downloads a plain-text file holding one mirror address and probes it with a
     * blocking request. The download itself carries no extra headers.
     */
    public final void fetchGithubMirror() {
        OkHttpClient client = NetworkClients.createSimpleClient();
        Request request = new Request.Builder()
                .url("https://raw.githubusercontent.com/example-user/hdrezka-fetcher/main/mirror.txt")
                .build();

        client.newCall(request).enqueue(new Callback() {
            private void handleResponse(Response response) {
                try {
                    // Surrounding whitespace, such as a trailing newline, is trimmed from the
                    // body. If that URL is not accepted or its request fails, the chain moves
                    // on to zonasearch.
                    String mirrorUrl = response.body().string().trim();
                    OkHttpClient c2 = NetworkClients.createSimpleClient();
                    Request rstb = new Request.Builder()
                            .url(mirrorUrl)
                            .headers(RezkaDiagnosis.buildDefaultHeaders())
                            .build();

                    Response sr = c2.newCall(rstb).execute();
                    if (sr.code() == 200) {
                        RezkaDomainSettings.setRezkaDomain6(RezkaUpdater.this, mirrorUrl);
                        proceedToMain(RezkaUpdater.this);
                    } else {
                        onZonasearchFailed(RezkaUpdater.this);
                    }
                } catch (Exception e) {
                    onZonasearchFailed(RezkaUpdater.this);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the earlier steps, a transport failure here is passed on from the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onZonasearchFailed(RezkaUpdater.this);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> handleResponse(response));
            }
        });
    }

    /**
     * Called when fetchGithubMirror gives no domain; it starts the final fetchZonasearchMirror
     * step.
     */
    public static void onZonasearchFailed(RezkaUpdater updater) {
        updater.fetchZonasearchMirror();
    }
}
