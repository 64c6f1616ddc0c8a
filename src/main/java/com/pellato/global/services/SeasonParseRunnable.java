/*
 * Parses the film's season-files response on the UI thread and opens the language dialog for it.
 * It hides the progress dialog first, takes only the first entry of the "data" array and turns
 * that entry's "files" languages into labels. SeasonItemClickListener handles a pick and
 * SeasonCancelListener closes the activity on cancel; both reach the activity through this
 * object's callback field.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class SeasonParseRunnable implements Runnable {
    final SeasonFilesCallback callback;
    private final Response response;

    public SeasonParseRunnable(SeasonFilesCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(callback.imovies, false);
        try {

            // OkHttp delivers every HTTP status here, so an error response with an unexpected body
            // throws and takes the catch branch, closing the activity.
            String data = response.body().string();
            JSONObject root = new JSONObject(data);
            JSONArray seasonArrays = root.getJSONArray("data");

            // Обрабатываем данные
            JSONObject songObject = seasonArrays.getJSONObject(0);
            // An empty data array makes the line above throw, which closes the activity through
            // the catch.
            String title = songObject.getString("title");
            JSONArray files = songObject.getJSONArray("files");

            List<String> transLTitles = new ArrayList<>();
            String tr;
            int filesLen = files.length();

            for (int i = 0; i < filesLen; i++) {
                tr = files.getJSONObject(i).getString("lang");
                // Codes without a label are shown as received; list order matches files, so the
                // picked index selects the same entry.
                if (tr.equals("GEO")) tr = "Georgian (ქართული ენა)";
                if (tr.equals("RUS")) tr = "Русский";
                if (tr.equals("ENG")) tr = "Original (English)";

                transLTitles.add(tr);
            }

            new MaterialDialog.Builder(callback.imovies)
                    .title(callback.imovies.getString(R.string.choose_lang))
                    .items(transLTitles)
                    .itemsCallback(new SeasonItemClickListener(this, files, title))
                    .cancelListener(new SeasonCancelListener(this))
                    .show();


        } catch (Exception e) {
            Toast.makeText(callback.imovies, "Ошибка при парсинге #1", Toast.LENGTH_SHORT).show();
            callback.imovies.finish();
        }
    }
}
