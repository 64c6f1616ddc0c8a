/*
 * Handles on the UI thread the playlist response requested by loadPlaylist. A body that starts
 * with "http" is taken as a stream URL and goes straight to loadQualityStreams. Any other body is
 * parsed as a JSON array of voices, whose "title" values fill a list dialog, and
 * VoiceSelectListener receives the choice together with the same array. A failed request or a
 * failed parse shows a toast and closes the activity.
 */
package com.pellato.global.services;

import android.app.AlertDialog;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

import app.misc.DialogHelper;

import okhttp3.Response;

import org.json.JSONArray;

import ru.dalsanix.khd.app.R;

class SeasonLoadCallback
implements Callback {
    final Makrohd activity;

    public SeasonLoadCallback(Makrohd makrohd) {
        this.activity = makrohd;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.activity.runOnUiThread(() -> {
            DialogHelper.toggleDialog(this.activity, false);
            Toast.makeText(this.activity, "данные не загружены!", Toast.LENGTH_SHORT).show();
            this.activity.finish();
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.activity.runOnUiThread(() -> {
            DialogHelper.toggleDialog(this.activity, false);
            try {
                JSONArray voices;
                String body = response.body().string();
                // The prefix test is case-sensitive and does not trim, so a body with leading
                // whitespace is treated as JSON.
                if (body.startsWith("http")) {
                    this.activity.loadQualityStreams(body);
                } else {
                    voices = new JSONArray(body);
                    CharSequence[] voiceTitles = new CharSequence[voices.length()];
                    for (int i = 0; i < voices.length(); ++i) {
                        voiceTitles[i] = voices.getJSONObject(i).getString("title");
                    }
                    // The dialog cannot be cancelled, so the user must choose a voice; item
                    // positions match array indexes because the titles were filled in array order.
                    new AlertDialog.Builder(this.activity).setTitle(R.string.mw_choose_voice).setItems(voiceTitles, new VoiceSelectListener(this, voices)).setCancelable(false).show();
                }
            }
            catch (Exception exception) {
                Toast.makeText(this.activity, "данные не загружены!", Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }
        });
    }
}
