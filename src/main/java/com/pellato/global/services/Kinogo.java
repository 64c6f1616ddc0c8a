/*
 * Requests the download block for newsId from a fixed endpoint and splits the returned HTML into
 * one chunk per translation. For each chunk it builds a JSON entry with a "translation" label and
 * a "files" array of single-key objects, one per quality. The user picks a translation in one
 * dialog and then a quality in a second, and the chosen link is moved onto the fixed host and
 * logged. Pages that contain "cdn_download_season" produce no dialog at all. Network failures and
 * parse errors are only logged, and cancelling either dialog closes the activity.
 */
package com.pellato.global.services;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.misc.NetworkClients;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class Kinogo extends AppCompatActivity {

    /**
     * Sent as the news_id query parameter.
     */
    public String newsId = "222";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinogo);

        // Runs once per creation, and the request completes asynchronously.
        loadTranslations();
    }

    public final void loadTranslations() {
        Request downloadRequest = new Request.Builder()
                .url("https://3.kinogo.by/engine/ajax/cdn_download.php?news_id="+newsId)
                .build();
        // onFailure only logs, so after a network error the screen stays empty.
        NetworkClients.createSimpleClient().newCall(downloadRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("FAIL", e.getMessage()+" / ");
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The body is read and parsed inside this runnable, on the UI thread, where the
                // dialogs also have to be built.
                Kinogo.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String allData = response.body().string();

                            if (!allData.contains("cdn_download_season")) {
                                ArrayList<String> translations = new ArrayList<>();

                                // Each download item holds one translation with its links per quality
                                while (allData.contains("<div class=\"cdn_download_item\">")) {
                                    // Each pass moves allData to the next item's opening div,
                                    // takes the text up to the first "</div>" after it and keeps
                                    // the rest for the next pass. The loop stops when no item
                                    // opening remains.
                                    String tmpData = allData.substring(allData.indexOf("<div class=\"cdn_download_item\">")).toString();
                                    int end = tmpData.indexOf("</div>");
                                    allData = tmpData.substring(end).toString();
                                    String allDataAfter = tmpData.substring(0, end).toString();
                                    translations.add(allDataAfter);
                                }

                                final ArrayList<String> resultData = new ArrayList<>();
                                for (int i=0; i<translations.size(); i++) {

                                    String itemContent = translations.get(i);

                                    JSONObject translationEntry = new JSONObject();

                                    // 41 is the length of the span opening tag searched for, so
                                    // spanContent starts at the country text.
                                    String spanContent = itemContent.substring(itemContent.indexOf("<span style=\"text-transform: uppercase;\">")+41);
                                    int indexTextAfter = spanContent.indexOf("</");

                                    String textAfter = spanContent.substring(indexTextAfter+14);
                                    String countryName = spanContent.substring(0, indexTextAfter).trim().toUpperCase();
                                    // The name runs from 14 characters past the start of the
                                    // country's closing tag up to the next "</span>". For example,
                                    // country "ru" and name "Dub" give "Dub (RU)".
                                    String translateName = textAfter.substring(0, textAfter.indexOf("</span>")).trim();
                                    String translate = String.format("%s (%s)", translateName, countryName);

                                    translationEntry.put("translation", translate);

                                    JSONArray urlArray = new JSONArray();

                                    // Each pass cuts past the next href=" and reads up to the
                                    // closing quote. Links for other qualities are dropped, and
                                    // each kept link becomes its own one-key object.
                                    while (itemContent.contains("href=\"")) {
                                        String tmpString = itemContent.substring(itemContent.indexOf("href=\"")+6).toString();
                                        int urlLIndex = tmpString.indexOf("\"");
                                        itemContent = tmpString.substring(urlLIndex).toString();
                                        String url = tmpString.substring(0, urlLIndex).toString();

                                        if (url.contains("quality=720")) {
                                            urlArray.put(new JSONObject().put("720", url));
                                        }
                                        if (url.contains("quality=480")) {
                                            urlArray.put(new JSONObject().put("480", url));
                                        }
                                        if (url.contains("quality=360")) {
                                            urlArray.put(new JSONObject().put("360", url));
                                        }
                                        if (url.contains("quality=240")) {
                                            urlArray.put(new JSONObject().put("240", url));
                                        }
                                    }

                                    translationEntry.put("files", urlArray);

                                    resultData.add(translationEntry.toString());
                                }

                                // The labels keep the order of resultData, so the dialog index
                                // selects the matching entry.
                                ArrayList<String> translationList = new ArrayList<>();
                                for (int i = 0; i<resultData.size(); i++) {
                                    JSONObject translate = new JSONObject(resultData.get(i));
                                    translationList.add(translate.getString("translation"));
                                }

                                new MaterialDialog.Builder(Kinogo.this)
                                        .title(R.string.mw_choose_voice)
                                        .items(translationList)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                try {
                                                    JSONObject file = new JSONObject(resultData.get(which));
                                                    // Merges the per-quality objects into one object keyed by quality
                                                    String formattedFiles = file.getJSONArray("files").toString().replace("[", "").replace("]", "").replace("},{", ",");

                                                    JSONObject files = new JSONObject(formattedFiles);
                                                    final ArrayList<String> filesList = new ArrayList<>();
                                                    final ArrayList<String> filesListNames = new ArrayList<>();

                                                    // The options are always offered in ascending order,
                                                    // whatever order the page used, and filesList and
                                                    // filesListNames stay aligned by index.
                                                    if (files.has("240")) {
                                                        filesList.add(files.getString("240"));
                                                        filesListNames.add(getString(R.string._240));
                                                    }
                                                    if (files.has("360")) {
                                                        filesList.add(files.getString("360"));
                                                        filesListNames.add(getString(R.string._360p));
                                                    }
                                                    if (files.has("480")) {
                                                        filesList.add(files.getString("480"));
                                                        filesListNames.add(getString(R.string._480p));
                                                    }
                                                    if (files.has("720")) {
                                                        filesList.add(files.getString("720"));
                                                        filesListNames.add(getString(R.string._720p));
                                                    }

                                                    new MaterialDialog.Builder(Kinogo.this)
                                                            .title(R.string.quality)
                                                            .items(filesListNames)
                                                            .itemsCallback(new MaterialDialog.ListCallback() {
                                                                @Override
                                                                public void onSelection(MaterialDialog dialog1, View itemView1, int which1, CharSequence text1) {
                                                                    String playerUrl = filesList.get(which1);
                                                                    String playUrl = playerUrl.replaceAll("http.*?\\/\\/.*?\\/", "https://3.kinogo.by/");
                                                                    Log.e("files", playUrl);
                                                                }
                                                            })
                                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                                @Override
                                                                public void onCancel(DialogInterface dialog1 ) {
                                                                    // Cancelling the quality dialog closes the activity,
                                                                    // just as cancelling the translation dialog does.
                                                                    finish();
                                                                }
                                                            })
                                                            .show();
                                                } catch (Exception e) {
                                                    Log.e("FILES", e.getMessage()+" / ");
                                                }
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception e) {
                            Log.e("ex", e.getMessage()+" / ");
                        }
                    }
                });
            }
        });
    }
}
