/*
 * Shows the comment thread of one post and lets a signed-in user add a comment. onCreate applies
 * the theme, stores the post id from the "u" extra in the static postId, and calls loadComments.
 * loadComments shows a blocking progress dialog, fetches the thread as a JSON array, and hands
 * each element's JSON text to CommentAdapter. postComment sends a form post and, once any HTTP
 * response arrives, calls loadComments again to refresh the list. The write menu item appears only
 * when the stored logged-in flag is set.
 */
package com.pellato.filmix.Views.API;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Helpers.Auth;

import app.ads5.AdManager;
import app.catalog.adapters.CommentAdapter;
import app.domain.DomainUpdater;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserNamePrefs;
import app.settings.FxApiPrefs;

import java.io.IOException;
import java.util.ArrayList;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Comments extends AppCompatActivity {
    /**
     * Static, so every instance shares it. onCreate sets it, and both the load and post requests
     * read it.
     */
    public static String postId;
    /**
     * onCreate replaces this default with a context client. loadComments may replace it again, and
     * the field keeps whichever client was set last for later loads.
     */
    public OkHttpClient client = new OkHttpClient();

    public final void loadComments(){
        final MaterialDialog progressDialog = new MaterialDialog.Builder(Comments.this)
                .content("Загрузка...")
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();
        // The default request goes to the older endpoint. When the API preference is on, it is
        // swapped for the v2 path with the auth suffix, served by a fresh plain client. Both
        // requests send empty Accept and User-Agent headers.
        Request request = new Request.Builder().url(String.format("%s/android.php?do=comments&post_id=%s",DomainUpdater.getMirrorDomain(this), postId))
                .header("Accept", "")
                .header("User-Agent", "")
                .build();
        if(FxApiPrefs.getFxApiEnabled()){
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(String.format("%s/api/v2/comments/%s%s", DomainUpdater.getMirrorDomain(this), postId, Auth.authedUrlPath("?")))
                    .header("Accept", "")
                    .header("User-Agent", "")
                    .build();
        }
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure closes the whole screen rather than showing an empty
                        // list.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        Comments.this.finish();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        // A non-2xx status also dismisses the dialog and closes the activity. Only
                        // 2xx replies reach the parsing code.
                        if (response.isSuccessful()) {
                            Comments.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ArrayList<String> strings = new ArrayList<>();
                                        String jsonData = response.body().string();
                                        // The body must be a top-level JSON array. Each element is
                                        // re-serialised to a string for the adapter, so a reply
                                        // with three comments gives three strings. A parse error
                                        // dismisses the dialog and closes the screen.
                                        JSONArray jsonArray = new JSONArray(jsonData);
                                        for (int i=0; jsonArray.length()>i; i++){
                                            JSONObject Jitem = jsonArray.getJSONObject(i);
                                            strings.add(Jitem.toString());
                                        }
                                        String[] items = strings.toArray(new String[strings.size()]);

                                        CommentAdapter adapter = new CommentAdapter(Comments.this, items);
                                        ListView listView = findViewById(R.id.filmix_api_comment_list);
                                        listView.setAdapter(adapter);
                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                    } catch (Exception e) {
                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                        Comments.this.finish();
                                    }
                                }
                            });
                        } else {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            Comments.this.finish();
                        }
                    }
                });
    }

    /**
     * Sends a form with the action name, the stored user name, the static postId and the text. It
     * goes to the trimmed domain, not the mirror domain used for loading, with the cookie and
     * XHR-style headers, over the proxied client.
     */
    public final void postComment(String content){
        FormBody body = new FormBody.Builder()
                .add("action","commentAdd")
                .add("name",FilmixUserNamePrefs.getFilmixUserName(this))
                .add("post_id",postId)
                .add("comments",content)
                .build();
        Request request = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(this)+"/engine/ajax/comments_handler.php")
                .header("Cookie", Auth.buildCookieHeader(this))
                .header("Accept","application/json, text/javascript, */*; q=0.01")
                .header("x-requested-with","XMLHttpRequest")
                .header("content-type","application/x-www-form-urlencoded; charset=UTF-8")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(body)
                .build();
        OkHttpClient client = NetworkClients.createProxiedClient();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Comments.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Comments.this,R.string.error_comment_send, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Both branches reload the thread, so a rejected post still refreshes the
                        // list. The error toast appears on a network failure, or if loadComments
                        // throws while starting.
                        if (response.isSuccessful()){
                            Comments.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        loadComments();
                                    }catch (Exception e){
                                        Toast.makeText(Comments.this,R.string.error_comment_send, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else{
                            Comments.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        loadComments();
                                    }catch (Exception e){
                                        Toast.makeText(Comments.this,R.string.error_comment_send, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        // "White" and "Dark" match anywhere in the value, checked in that order. "Black" must
        // match the whole value, ignoring case. Any other value keeps the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        client = NetworkClients.createContextClient(this);
        // The launching intent must carry extras with a "u" entry, and getExtras() is used without
        // a null check. The optional "t" extra becomes the action bar subtitle.
        postId = getIntent().getExtras().getString("u");
        setTitle(getString(R.string.filmix_comments_for));
        if (getIntent().hasExtra("t"))
            getSupportActionBar().setSubtitle(getIntent().getExtras().getString("t"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadComments();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comments, menu);
        // The write action is shown only when the stored logged-in flag is true, so signed-out
        // users cannot open the comment dialog.
        boolean logged = FilmixUserHasPrefs.getFilmixUserHas(this);
            MenuItem sendCommentM = menu.findItem(R.id.action_comment_write);

        if(logged){
            sendCommentM.setVisible(true);
        }else{
            sendCommentM.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_comment_write){
            View layout = getLayoutInflater().inflate(R.layout.dialog_commentbox, null);
            final EditText comment = layout.findViewById(R.id.commentbox_text);
            // The dialog's negative button carries the send label and triggers the post. The text
            // is passed as typed, so an empty comment is sent too.
            new MaterialDialog.Builder(this)
                    .title(R.string.send_comment)
                    .negativeText(R.string.send)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            String content = comment.getText().toString();
                            postComment(content);
                        }
                    }).customView(layout, true)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner is requested on every start, including when the screen returns to the
        // foreground.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }
}
