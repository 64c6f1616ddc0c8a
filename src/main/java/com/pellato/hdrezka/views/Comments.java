/*
 * Fetches the comments for one news item and lists them. onCreate reads the numeric id from the
 * "u" extra and a subtitle from "t", then loadComments sends an asynchronous OkHttp GET to the
 * comments endpoint on the alternate domain. The JSON reply carries HTML in its "comments" field.
 * That HTML is cut into one piece per comment, each piece is reduced by regex to a small JSON
 * string, and the strings go to CommentAdapter for the ListView. A network failure, a reply
 * without "comments" or any parse error shows a toast and closes the activity.
 */
package com.pellato.hdrezka.views;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.settings.AppThemePrefs;

import app.misc.DialogHelper;

import app.misc.NetworkClients;

import app.domain.DomainUpdater;

import app.ads5.AdManager;

import app.catalog.adapters.CommentAdapter;

import app.pellato.json.RegexUtils;

import okhttp3.Call;

import okhttp3.Callback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ua.valnono.RezkaDiagnosis;

import ru.dalsanix.khd.app.R;

public class Comments extends AppCompatActivity {

    /**
     * Taken with getIntExtra, so it is 0 when "u" holds no int; a string extra under "u" passes
     * the hasExtra check but still yields 0.
     */
    public int newsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (AppThemePrefs.getTheme(this).contains("White")) setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark")) setTheme(R.style.AppDarkTheme_actionBar);
        else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) setTheme(R.style.AppBlackTheme_actionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        if (getIntent().hasExtra("u")){
            setTitle(getString(R.string.filmix_comments_for));

            getSupportActionBar().setSubtitle(getIntent().getExtras().getString("t"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            newsId = getIntent().getIntExtra("u", 0);
            loadComments();
        } else finish();

    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
    }

    public final void loadComments(){

        // Показываем диалог загрузки
        DialogHelper.toggleDialog(this, true);

        Request request = new Request.Builder()
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .url(String.format("%s/ajax/get_comments/?news_id=%d&skin=hdrezka",
                        DomainUpdater.getAltDomain(this),
                        newsId))
                .build()
        ;

        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp runs its callbacks on a background thread, so the dialog, toast
                        // and finish are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.toggleDialog(Comments.this, false);
                                Toast.makeText(Comments.this,
                                        "Не удалось загрузить комментарии",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Убираем диалог
                                DialogHelper.toggleDialog(Comments.this, false);

                                try {
                                    String htmlBody = response.body().string();

                                    JSONObject jsonResponse = new JSONObject(htmlBody);

                                    if (jsonResponse.has("comments")) {

                                        List<String> tempComments = new ArrayList();
                                        // Splitting on the opening tag of each comment item leaves
                                        // the markup before the first item in split[0], so the
                                        // loop starts at 1. With three comments split has length 4
                                        // and i runs from 1 to 3.
                                        String[] split = jsonResponse.getString("comments").split("<li id=\"comments-tree-item-");
                                        for (int i = 1; i < split.length; i++) {

                                            String temp = split[i];
                                            JSONObject tempJSON = new JSONObject();

                                            // Each field is the first capture group of its
                                            // pattern, searched only within this comment's piece;
                                            // the name and date patterns stop at a double quote.
                                            tempJSON.put("avatar", RegexUtils.matchGroup(temp,  "<img src=\"(.*?)\" height=\"60\""));
                                            tempJSON.put("name",  RegexUtils.matchGroup(temp, "<span class=\"name\">([^\"]+)<\\/span>"));
                                            tempJSON.put("date",  RegexUtils.matchGroup(temp, "<span class=\"date\">([^\"]+)<\\/span>"));
                                            // The two replaceAll calls rewrite spoiler markup: the
                                            // opening block becomes " <b style='color:red'>[" and
                                            // the closing block "]</b> ". The hidden spoiler text
                                            // therefore shows inline between red brackets.
                                            tempJSON.put("text",  RegexUtils.matchGroup(temp, "<div class=\"text\">(.*?)<\\/div><\\/div>")
                                                    .replaceAll("<!--dle_spoiler--><div class=\"title_spoiler\"><img id=\"image-.*\" style=\"vertical-align: middle;border: none;\" alt=\"\" src=\".*\" \\/><a href=\"javascript:ShowOrHide\\('.*'\\)\">", " <b style='color:red'>[")
                                                    .replaceAll("<img class=\"attention\" height=\"15\" width=\"16\" src=\".*\" alt=\"\" \\/><\\/a><\\/div><div id=\".*\" class=\"text_spoiler\" style=\"display:none;\">", "]</b> "));

                                            // Each comment goes to the adapter as a JSON string
                                            // with the keys avatar, name, date and text.
                                            tempComments.add(tempJSON.toString());

                                        }

                                        final String[] comments = tempComments.toArray(new String[tempComments.size()]);

                                        CommentAdapter adapter = new CommentAdapter(Comments.this, comments);
                                        ListView comment_list = findViewById(R.id.filmix_api_comment_list);
                                        comment_list.setAdapter(adapter);
                                    } else {
                                        Toast.makeText(Comments.this,
                                                "Комментарий отсутсвует к выбранному фильмы",
                                                Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    // Also reached when the body is not valid JSON or a regex
                                    // lookup throws, so any parse failure closes the screen.
                                    Toast.makeText(Comments.this,
                                            "Не удалось получить комментарии",
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returns true after finish, so the up press counts as handled.
        return true;
    }
}
