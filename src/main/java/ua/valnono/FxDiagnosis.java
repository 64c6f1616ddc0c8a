/*
 * Lets the user edit the server domain, see whether it answers, and pull a replacement from a
 * remote list. onCreate applies the theme from preferences, fills the input with the stored
 * domain, and runs checkStatus at start and after every edit. checkStatus sends an asynchronous
 * request to the domain plus /api/v2/check_update and the auth query, then shows "working" only
 * for HTTP 200. fetchDomains downloads an encrypted list, decrypts it and probes the candidates in
 * turn. The up, back and onclose exits all save the typed domain, relaunch the app in a cleared
 * task and end the process.
 */
package ua.valnono;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Helpers.Auth;

import java.io.IOException;

import app.settings.AppThemePrefs;
import app.settings.FxDomainPrefs;

import app.misc.NetworkClients;

import mobi.zona.utils.CppUtil;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class FxDiagnosis extends AppCompatActivity {

    /**
     * GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
     */
    public final void setProgressVisible(boolean visible){
        LinearLayout layout_err = findViewById(R.id.progress);
        if (visible)
            layout_err.setVisibility(View.VISIBLE);
        else
            layout_err.setVisibility(View.GONE);
    }

    public TextInputEditText domainInput;
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the inflated views use it. "White"
        // and "Dark" match as substrings, while "Black" must match the whole value ignoring case.
        // Any other value keeps the activity's declared theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")){
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx_diagnosis);
        // The up arrow enabled here is routed to onSupportNavigateUp below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Filmix Diagnostic");
        domainInput = findViewById(R.id.fx_diagnostic_domain);
        domainInput.setText(FxDomainPrefs.getFxDomain(this));
        // Only afterTextChanged acts. Each edit sends its own request, and whichever response
        // arrives last sets the status text.
        domainInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkStatus();
            }
        });
        statusView = findViewById(R.id.fx_diagnostic_status);
        checkStatus();
        Button updateButton = findViewById(R.id.fx_diagnostic_update);
        updateButton.setOnClickListener(v -> fetchDomains());
    }

    // Проверяет доступность введенного домена и показывает статус
    public final void checkStatus() {
        try {
            // The URL is the raw input followed by the path and the query from Auth.authedUrlPath.
            // Input that OkHttp cannot parse as a URL, such as text without a scheme, throws here.
            // The outer catch drops that error, so the status text stays as it was.
            Request request = new Request.Builder().url(domainInput.getText().toString()+"/api/v2/check_update"+Auth.authedUrlPath("?")).build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp callbacks run on a background thread, so both outcomes are posted to
                    // the UI thread before touching the view.
                    runOnUiThread(this::showFailure);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    runOnUiThread(() -> showResponse(response));
                }

                private void showFailure() {
                    statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:red'>не работает</span>"));
                }

                private void showResponse(Response response) {
                    try {
                        // Only exactly 200 counts as working. Any other final code, such as 404 or
                        // 500, shows the same red text as a network failure.
                        if (response.code() == 200) {
                            statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:green'>работает</span>"));
                        } else {
                            statusView.setText(Html.fromHtml("<b>Статус:</b> <span style='color:red'>не работает</span>"));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The domain is saved before the restart so the relaunched app reads the new value.
        FxDomainPrefs.setFxDomain(this, domainInput.getText().toString());
        // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task. System.exit then
        // ends the process so nothing loaded earlier survives. Because System.exit does not return
        // normally, the super call below is not reached.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        finish();
        System.exit(0);
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        FxDomainPrefs.setFxDomain(this, domainInput.getText().toString());
        // Performs the same save, relaunch and process exit as onSupportNavigateUp.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        finish();
        System.exit(0);
        super.onBackPressed();
    }

    /**
     * Its single View parameter matches the signature that XML onClick handlers require. It
     * performs the same save and restart.
     */
    public void onclose(View view) {
        FxDomainPrefs.setFxDomain(this, domainInput.getText().toString());
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        finish();
        System.exit(0);
    }

    // Загружает список доменов и подставляет первый отвечающий кодом 200
    public final void fetchDomains() {
        // The progress view is shown until a candidate answers 200 or an error path hides it.
        setProgressVisible(true);
        // The domain list is fetched encrypted and decrypted natively below. A network failure
        // or a failed decrypt or parse hides the progress view without a result.
        Request request = new Request.Builder().url("https://raw.githubusercontent.com/example-owner/temp/refs/heads/main/api/OdmdEepTY5").build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This callback runs off the UI thread, so the view is hidden on the UI thread.
                runOnUiThread(() -> setProgressVisible(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This runs inside the UI-thread runnable. The response body is read
                            // and decrypted here, and the result must be a JSON object with an
                            // array under "fx".
                            String responseString = CppUtil.decrypt(response.body().string());
                            JSONObject json = new JSONObject(responseString);
                            JSONArray domains = json.getJSONArray("fx");
                            // The loop starts at index 1, so element 0 is never probed. For ["a",
                            // "b", "c"], b is tried first, then c.
                            for (int i = 1; i < domains.length(); i++) {
                                Request request = new Request.Builder().url(domains.getString(i)+"/api/v2/check_update"+Auth.authedUrlPath("?")).build();
                                // Each probe is a synchronous execute call made inside this
                                // UI-thread runnable. Any exception it throws goes to the catch
                                // below and hides the progress view.
                                Response r = NetworkClients.createSimpleClient().newCall(request).execute();
                                // Only the first candidate answering 200 is stored. If none
                                // answers, the progress view stays visible.
                                if (r.code() == 200) {
                                    // setText fires afterTextChanged, which already runs
                                    // checkStatus. With the explicit call below, the new domain is
                                    // checked twice.
                                    domainInput.setText(domains.getString(i));
                                    FxDomainPrefs.setFxDomain(FxDiagnosis.this, domains.getString(i));
                                    setProgressVisible(false);
                                    checkStatus();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A failed decrypt, a JSON error or a failed probe ends the search
                            // here without changing the stored domain.
                            setProgressVisible(false);
                        }
                    }
                });
            }
        });
    }
}
