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

/**
 * Handles a playlist text. A body starting with "http" is a stream URL sent to the quality probe;
 * otherwise it is a JSON voice array {title, file}.
 */
class SeasonLoadCallback
implements Callback {
    final Makrohd activity;

    public SeasonLoadCallback(Makrohd makrohd) {
        this.activity = makrohd;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        this.activity.runOnUiThread(() -> {
            DialogHelper.toggleDialog(this.activity, false);
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, "данные не загружены!", 0).show();
            this.activity.finish();
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.activity.runOnUiThread(() -> {
            DialogHelper.toggleDialog(this.activity, false);
            try {
                JSONArray jSONArray;
                String string = response.body().string();
                if (string.startsWith("http")) {
                    this.activity.loadQualityStreams(string);
                } else {
                    jSONArray = new JSONArray(string);
                    CharSequence[] charSequenceArray = new CharSequence[jSONArray.length()];
                    for (int i = 0; i < jSONArray.length(); ++i) {
                        charSequenceArray[i] = jSONArray.getJSONObject(i).getString("title");
                    }
                    // Not cancelable, so the user must pick a voice to continue.
                    new AlertDialog.Builder(this.activity).setTitle(R.string.mw_choose_voice).setItems(charSequenceArray, new VoiceSelectListener(this, jSONArray)).setCancelable(false).show();
                }
            }
            catch (Exception exception) {
                Toast.makeText(this.activity, "данные не загружены!", 0).show();
                this.activity.finish();
            }
        });
    }
}
