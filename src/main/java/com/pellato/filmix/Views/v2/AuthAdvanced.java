/*
 * Manages the signed-in account's devices and local sign-out. onCreate requests the device list
 * with the session cookie, shows each device's model name, and keeps the matching ids in deviceIds
 * at the same positions. Tapping a row asks for confirmation and sends a remove request for that
 * id. When the server reports the removal, a new device token is requested and the screen closes.
 * on_fx_c_d signs out locally by overwriting the stored credential preferences and closing.
 */
package com.pellato.filmix.Views.v2;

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

import app.domain.DomainUpdater;

import app.misc.NetworkClients;

import okhttp3.Call;
import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class AuthAdvanced extends AppCompatActivity {
    public ListView consoleList;
    public ProgressBar progressBar;

    /**
     * Server ids in the same order as the displayed model names, so a tapped row index selects the
     * id to remove. Only the list response fills it.
     */
    public List<String> deviceIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_advanced);
        setTitle("Аккаунт Filmix");
        deviceIds = new ArrayList<>();
        consoleList = findViewById(R.id.fx_console_list);
        consoleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int i, long id) {
                // The row is cast to AppCompatTextView because its text is read back for the confirmation
                // message.
                final AppCompatTextView itemValue = (AppCompatTextView) view;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthAdvanced.this);
                // fx_c_mess is a format string whose placeholder receives the tapped row's model
                // name.
                alertDialog.setMessage(String.format(getString(R.string.fx_c_mess), itemValue.getText().toString()))
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            // On Yes, sends the remove request for deviceIds at the tapped index.
                            // That URL already has ?id=, so the auth suffix is joined with "&",
                            // and the context comes from App's global context.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Remove device
                                NetworkClients.createDefaultClient()
                                        .newCall(new Request.Builder()
                                                .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                                                .url(String.format("%s/adgvn/device/remove?id=%s%s",
                                                        DomainUpdater.getTrimmedDomain(App.getPellatoContext()),
                                                        deviceIds.get(i),
                                                        Auth.authedUrlPath("&")))
                                                .build())
                                        .enqueue(new Callback() {
                                            // A network failure only shows a toast; the list and
                                            // the screen stay as they are.
                                            @Override
                                            public void onFailure(Call call, final IOException e) {
                                                AuthAdvanced.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(AuthAdvanced.this, String.format("Не удалось удалить: %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(Call call, final Response response) {
                                                AuthAdvanced.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            String body = response.body().string();
                                                            JSONObject jo = new JSONObject(body);
                                                            // Success is recognised only by the exact removal
                                                            // confirmation message, compared ignoring case. Any
                                                            // other message is shown in a toast, and a missing
                                                            // key or a non-JSON body is reported through the
                                                            // catch.
                                                            if (jo.getString("message").equalsIgnoreCase("Устройство удалено!")) {
                                                                // A fresh device token is requested before the
                                                                // screen closes.
                                                                Auth.requestDeviceTokenAuthed(AuthAdvanced.this);
                                                                AuthAdvanced.this.finish();
                                                            } else {
                                                                Toast.makeText(AuthAdvanced.this, String.format("Не удалось удалить: %s", jo.getString("message")), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (Exception e) {
                                                            Toast.makeText(AuthAdvanced.this, String.format("Не удалось удалить: %s", e.getMessage()), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                            // No closes the dialog without sending anything.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });
        progressBar = findViewById(R.id.fx_c_progress);
        // Runs once per creation. The list URL has no query yet, so the auth suffix starts it with
        // "?".
        NetworkClients.createDefaultClient()
                .newCall(new Request.Builder()
                        .header("Cookie", Auth.buildCookieHeader(AuthAdvanced.this))
                        .url(DomainUpdater.getTrimmedDomain(AuthAdvanced.this) + "/adgvn/device/list" + Auth.authedUrlPath("?"))
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        AuthAdvanced.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(AuthAdvanced.this, "Ошибка: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        AuthAdvanced.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                try {
                                    String body = response.body().string();
                                    JSONObject bodyObject = new JSONObject(body);
                                    JSONArray items = bodyObject.getJSONArray("items");
                                    ArrayList<String> devices = new ArrayList<>();
                                    // Model and id are added in the same pass, which keeps devices
                                    // and deviceIds aligned. A missing key throws and the adapter
                                    // is never set, so the list stays empty.
                                    for (int i = 0; i < items.length(); i++) {
                                        devices.add(items.getJSONObject(i).getString("model"));
                                        deviceIds.add(items.getJSONObject(i).getString("id"));
                                    }
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                            AuthAdvanced.this,
                                            android.R.layout.simple_list_item_1, devices);
                                    consoleList.setAdapter(arrayAdapter);
                                } catch (Exception e) {
                                    Toast.makeText(AuthAdvanced.this, "Ошибка: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Takes a View, the form of a click handler, and signs out locally without any server request.
     * Name, hash, password and id become "deleted", the auth code and token become empty, both
     * flags become false, and the screen closes.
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
