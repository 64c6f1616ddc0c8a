/*
 * Lists the devices linked to the signed-in account and lets the user unlink one, or sign out on
 * this device only. onCreate wires the row tap handler first and then fetches the device list in
 * the background. Each returned item adds its model name to the on-screen adapter and its id to
 * deviceIds at the same index, so a tapped row's position selects the id sent in the removal
 * request. Both requests carry the cookie and the auth query suffix from Auth, and both target the
 * mirror domain from DomainUpdater. Network callbacks switch back to the UI thread before they
 * touch views or show toasts.
 */
package com.pellato.filmix.Views.API;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.global.frameworks.App;

import app.domain.DomainUpdater;
import app.misc.NetworkClients;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.settings.FilmixAuthCodePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserHashPrefs;
import app.settings.FilmixUserIdPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FilmixUserPassPrefs;
import app.settings.FilmixUserProPrefs;
import app.settings.XfxTokenPrefs;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class AuthAdvanced extends AppCompatActivity {
    public ProgressBar progressBar;
    public ListView deviceList;
    /**
     * Server ids of the listed devices, in the same order as the model names in the adapter. The
     * removal handler reads this list by row position.
     */
    public List<String> deviceIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_advanced);
        setTitle("Аккаунт Filmix");
        // The list is created before the request is queued, so the response callback always has a
        // list to append to.
        deviceIds = new ArrayList<>();
        deviceList = findViewById(R.id.fx_console_list);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The row's text is the device model, and it fills the fx_c_mess format to build
                // the confirmation prompt.
                AppCompatTextView txt = (AppCompatTextView) view;
                String mess = String.format(getString(R.string.fx_c_mess), txt.getText().toString());
                new AlertDialog.Builder(AuthAdvanced.this)
                        .setMessage(mess)
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal runs only after the positive button is pressed. Tapping
                                // row 2 sends id=deviceIds.get(2). authedUrlPath is given "&"
                                // because the URL already has a query started by "id=".
                                OkHttpClient client = NetworkClients.createSimpleClient();
                                Request request = new Request.Builder()
                                        .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                                        .url(String.format("%s/adgvn/device/remove?id=%s%s", DomainUpdater.getMirrorDomain(App.getPellatoContext()),deviceIds.get(position), Auth.authedUrlPath("&")))
                                        .build();
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // OkHttp failure callbacks run off the UI thread, so the
                                        // toast is posted through runOnUiThread.
                                        AuthAdvanced.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AuthAdvanced.this, String.format("Не удалось удалить: %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        AuthAdvanced.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // A failure reading or parsing the body, or a reply
                                                    // with no "message" key, lands in the catch and
                                                    // shows the same "could not remove" toast as a
                                                    // rejected request.
                                                    String body = response.body().string();
                                                    JSONObject jsonObject = new JSONObject(body);
                                                    // Success is recognised only when "message" equals
                                                    // this exact text, ignoring case. On success the
                                                    // token is requested again if needed and the screen
                                                    // closes. Any other message is shown to the user as
                                                    // the reason for the failure.
                                                    if(jsonObject.getString("message").equalsIgnoreCase("Устройство удалено!")) {
                                                        Auth.requestTokenIfNeeded(AuthAdvanced.this);
                                                        finish();
                                                    }else{
                                                        Toast.makeText(AuthAdvanced.this, String.format("Не удалось удалить: %s", jsonObject.getString("message")), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {
                                                    Toast.makeText(AuthAdvanced.this, String.format("Не удалось удалить: %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }).setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        });
        progressBar = findViewById(R.id.fx_c_progress);
        // The list request takes the auth suffix with "?" because the path has no query of its
        // own.
        OkHttpClient client = NetworkClients.createSimpleClient();
        Request request = new Request.Builder()
                .header("Cookie", Auth.buildCookieHeader(this))
                .url(DomainUpdater.getMirrorDomain(this) + "/adgvn/device/list" + Auth.authedUrlPath("?"))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AuthAdvanced.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is hidden before anything else on both the failure and
                        // response paths, so it never stays up.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AuthAdvanced.this, "Ошибка: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                AuthAdvanced.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        try {
                            String body = response.body().string();
                            JSONObject jsonObject = new JSONObject(body);
                            JSONArray jsonArray = jsonObject.getJSONArray("items");
                            ArrayList<String> models = new ArrayList<>();
                            // Each item must have both "model" and "id". A missing key throws, the
                            // catch shows an error toast and no adapter is set. An empty "items"
                            // array gives an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                models.add(jsonArray.getJSONObject(i).getString("model"));
                                deviceIds.add(jsonArray.getJSONObject(i).getString("id"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AuthAdvanced.this, android.R.layout.simple_list_item_1, models);
                            deviceList.setAdapter(adapter);
                        } catch (Exception e) {
                            Toast.makeText(AuthAdvanced.this, "Ошибка: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Signs out locally. It overwrites the stored name, hash, password and id with "deleted",
     * clears the logged-in and pro flags, and empties the auth code and token, then closes the
     * screen. No request is sent to the server.
     */
    public void on_fx_c_d(View view) {
        FilmixUserNamePrefs.setFilmixUserName(this, "deleted");
        FilmixUserHashPrefs.setFilmixUserHash(this, "deleted");
        FilmixUserPassPrefs.setFilmixUserPass(this, "deleted");
        FilmixUserIdPrefs.setFilmixUserId(this, "deleted");
        FilmixUserHasPrefs.setFilmixUserHas(this, false);
        FilmixAuthCodePrefs.setFilmixAuthCode(this, "");
        FilmixUserProPrefs.setFilmixUserPro(this, false);
        XfxTokenPrefs.setXfxToken(this, "");
        finish();
    }
}
