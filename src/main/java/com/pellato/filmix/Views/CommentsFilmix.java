/*
 * Shows the comments of one post and lets a user with the right pref post a new one. onCreate
 * picks a theme, reads the intent extras "t" (subtitle), "id" (post id) and "u" (comments page
 * URL), opens a loading dialog and calls loadComments. That method fetches the page through OkHttp
 * on a background thread and hands the HTML, on the UI thread, to showComments through
 * displayComments; showComments scrapes it into four parallel lists for CommentsAdapter.
 * postComment sends a form to the site's comments handler and, on any HTTP response, reloads the
 * list through the same path.
 */
package com.pellato.filmix.Views;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.CommentsAdapter;
import app.domain.DomainUpdater;
import app.misc.NetworkClients;
import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserNamePrefs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pellato.filmix.Helpers.Auth;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

/**
 * Posting a comment and loading comments share the commentsUrl and postId values set in onCreate,
 * so both must run only after onCreate.
 */
public class CommentsFilmix extends AppCompatActivity {

    public String postId;
    /**
     * Static, so every instance shares it: the most recently created activity overwrites it, and
     * loadComments in any instance reads that newest URL.
     */
    public static String commentsUrl = "";
    /**
     * Created in onCreate and dismissed in both loadComments callbacks; reloads after posting do
     * not show it again.
     */
    public MaterialDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views are built
        // with it; a value matching none of the three keeps the manifest theme, and a value
        // containing both "White" and "Dark" gets White.
        if(AppThemePrefs.getTheme(this).contains("White")){
            this.setTheme(R.style.AppTheme);
        }
        else if(AppThemePrefs.getTheme(this).contains("Dark")){
            this.setTheme(R.style.AppDarkTheme_actionBar);
        }
        else if(AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            this.setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_filmix);
        setTitle(getString(R.string.filmix_comments_for));
        getSupportActionBar().setSubtitle(getIntent().getExtras().getString("t"));
        loadingDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .cancelable(true)
                .content(R.string.comments_is_loading)
                .show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        postId = getIntent().getStringExtra("id");
        commentsUrl = getIntent().getExtras().getString("u");
        loadComments();
    }

    public final void loadComments(){
        Request reqh = new Request.Builder()
                .url(commentsUrl)
                .header("x-requested-with", "XMLHttpRequest")
                .build();
        // OkHttp calls both callbacks on its own thread, so each one posts a Runnable to the UI
        // thread before touching the dialog, Toasts or views.
        NetworkClients.createProxiedClient().newCall(reqh).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ERROR",e.getMessage()+" / ");
                        loadingDialog.dismiss();
                        Toast.makeText(CommentsFilmix.this,"Не удалось получить данные",Toast.LENGTH_SHORT).show();
                        // Any network failure closes the activity rather than leaving an empty
                        // list.
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The HTTP status is not checked, so an error page body is parsed too; any
                        // exception from reading the body or from showComments (for example a
                        // missing "<script>" after the list) ends in the Toast and finish below.
                        try {
                            loadingDialog.dismiss();
                            displayComments(CommentsFilmix.this, response.body().string());
                        }catch (Exception ex){
                            Log.e("ASASC",ex.getMessage()+" / ");
                            Toast.makeText(CommentsFilmix.this,"Не удалось получить данные",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    public final void showComments(String data){
        ArrayList<String> userName = new ArrayList();
        ArrayList<String> userComment = new ArrayList();
        ArrayList<String> userAvatar = new ArrayList();
        ArrayList<String> commentDate = new ArrayList();
        TextView t = (TextView) findViewById(R.id.filmix_comment_empty);
        // Without the comments list marker, the empty label is shown and the list keeps whatever
        // adapter it had.
        if(!data.contains("<div id=\"dle-comments-list\"")){
            t.setVisibility(View.VISIBLE);
            return;
        }
        else {
            t.setVisibility(View.GONE);
        }
        // Keeps only the text from the list marker up to the first "<script>" after it; if none
        // follows, indexOf gives -1 and substring throws.
        data = data.substring(data.indexOf("<div id=\"dle-comments-list\""));
        data = data.substring(0,data.indexOf("<script>"));
        // Each pass reads one comment as avatar, name, date and text, with every step cutting data
        // just past what it read so the next step searches further on. Each step has its own try,
        // so a failing step adds nothing to its list and leaves data where the previous step left
        // it, and the four lists can then differ in length.
        while (data.contains("<img src=\"")){
            //Аватарка
            try {
                // The offset 10 is the length of <img src=". For <img src="/u/a.png"> the value is
                // /u/a.png, data resumes at the closing quote, and the leading slash makes it the
                // mirror domain plus /u/a.png.
                String aa = data.substring(data.indexOf("<img src=\"") + 10);
                int i = aa.indexOf("\"");
                data = aa.substring(i);
                aa = aa.substring(0,i);
                if(aa.startsWith("/")) aa = DomainUpdater.getMirrorDomain(this) + aa;
                userAvatar.add(aa);
            }catch (Exception e){}
            //Имя пользователя
            try {
                // The offset 27 is the length of the name div's opening tag. A linked name such as
                // <a href="/u/x">Ivan</a> loses its first "<", is cut at the next "<", gets "<"
                // back and has the <a ...> tag removed, giving Ivan; a plain Ivan</div> becomes
                // <Ivan and then Ivan.
                String aa = data.substring(data.indexOf("<div class=\"comment-name \">") + 27);
                if(aa.startsWith("<")) aa = aa.trim().substring(1);
                int i = aa.indexOf("<");
                data = aa.substring(i);
                aa = aa.substring(0,i);
                aa = "<"+aa.trim();
                aa = aa.replaceAll("<a.*?>", "").replace("<", "");
                userName.add(aa);
            }
            catch (Exception e){
                Log.e("user_err", e.getMessage() + "/");
            }
            //Дата и время
            try {
                // The offset 26 is the length of the date div's opening tag; the date is the
                // trimmed text up to the next tag.
                String aa = data.substring(data.indexOf("<div class=\"comment-date\">") + 26);
                int i = aa.indexOf("<");
                data = aa.substring(i);
                aa = aa.substring(0,i);
                commentDate.add(aa.trim());
            }catch (Exception e){}
            //Комментарий
            try {
                // The text starts after the ">" closing the comm-id div's opening tag and ends at
                // the first "</div>" after it.
                String aa = data.substring(data.indexOf("<div id='comm-id-"));
                int i = aa.indexOf(">");
                aa = aa.substring(i+1);
                i = aa.indexOf("</div>");
                data = aa.substring(i);
                aa = aa.substring(0, i);
                // Line breaks become newlines, all other tags are dropped, and only &quot; is
                // decoded.
                aa = aa.replace("<br />", "\n").replaceAll("<[^>]*>", "").replace("&quot;", "\"");
                userComment.add(aa);
            }
            catch (Exception e){
            }
            // The arrays and adapter are rebuilt on every pass, so after the last pass the list
            // shows all parsed comments.
            String[] UName = new String[userName.size()];
            UName = userName.toArray(UName);
            String[] UComment = new String[userComment.size()];
            UComment = userComment.toArray(UComment);
            String[] UAvatar = new String[userAvatar.size()];
            UAvatar = userAvatar.toArray(UAvatar);
            String[] CommDate = new String[commentDate.size()];
            CommDate = commentDate.toArray(CommDate);
            CommentsAdapter cAdapter = new CommentsAdapter(CommentsFilmix.this, UAvatar, UName, CommDate, UComment);
            ListView lv = (ListView) findViewById(R.id.filmix_comment_list);
            lv.setAdapter(cAdapter);
        }
    }

    /**
     * Static wrappers that let the anonymous callbacks and dialog listener call the instance
     * methods of the given activity.
     */
    public static void submitComment(CommentsFilmix from, String body){
        from.postComment(body);
    }

    public static void reloadComments(CommentsFilmix from){
        from.loadComments();
    }

    public static void displayComments(CommentsFilmix from, String data){
        from.showComments(data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comments, menu);
        // The write item is shown only when the stored pref says the user has an account; this
        // runs when the menu is built.
        boolean uhas = FilmixUserHasPrefs.getFilmixUserHas(this);
        MenuItem mn = menu.findItem(R.id.action_comment_write);
        if(uhas){
            mn.setVisible(true);
        }
        else {
            mn.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if(id == R.id.action_comment_write){
            // The entered text is sent as is when the positive button is pressed, including an
            // empty string.
            View dView = getLayoutInflater().inflate(R.layout.dialog_commentbox,null);
            final EditText commentBox = (EditText) dView.findViewById(R.id.commentbox_text);
            new MaterialDialog.Builder(CommentsFilmix.this)
                    .title(R.string.send_comment)
                    .positiveText(R.string.send)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            String comtxt = commentBox.getText().toString();
                            submitComment(CommentsFilmix.this,comtxt);
                        }
                    })
                    .customView(dView, true)
                    .show();
        }
        // Every item also reaches super; the Up arrow is handled in onSupportNavigateUp.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A banner is requested on every onStart, so also when returning to this screen.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    public final void postComment(final String comment){
        // Sends the stored user name, the post id from the "id" extra and the comment text, with
        // the cookie header from Auth for the logged-in session.
        FormBody formBody = new FormBody.Builder()
                .add("action", "commentAdd")
                .add("name",FilmixUserNamePrefs.getFilmixUserName(this))
                .add("post_id", postId)
                .add("comments", comment)
                .build();
        Request req = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(this) + "/engine/ajax/comments_handler.php")
                .header("Cookie", Auth.buildCookieHeader(this))
                .header("Accept", "application/json, text/javascript, */*; q=0.01")
                .header("x-requested-with", "XMLHttpRequest")
                .header("content-type", "application/x-www-form-urlencoded; charset=UTF-8")
                .method("POST", RequestBody.create(null, new byte[0]))
                .post(formBody)
                .build();
        NetworkClients.createProxiedClient().newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only shows a Toast; the activity stays open.
                        Toast.makeText(CommentsFilmix.this, R.string.error_comment_send, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Both branches reload the list, so a rejected comment shows no error; the Toast
                // appears only if starting the reload throws.
                if(response.isSuccessful()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                reloadComments(CommentsFilmix.this);
                            }catch (Exception e){
                                Toast.makeText(CommentsFilmix.this, R.string.error_comment_send, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                reloadComments(CommentsFilmix.this);
                            }catch (Exception e){
                                Toast.makeText(CommentsFilmix.this, R.string.error_comment_send, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

            }
        });
    }
}
