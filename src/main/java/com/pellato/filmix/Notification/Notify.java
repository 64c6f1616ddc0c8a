package com.pellato.filmix.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Services.FxApi;
import com.pellato.filmix.Views.API.Comments;
import com.pellato.fx.API.Profile;
import com.pellato.filmix.Views.Sync.Notifications;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

/**
 * Trampoline activity that opens when a notification is tapped. It marks the notification read,
 * routes by type, then finishes.
 */
public class Notify extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        // This throws outside the try if the intent has no extras, which crashes instead of
        // showing the toast.
        String js = getIntent().getExtras().getString("js");
        try {
            JSONObject jsonObject = new JSONObject(js);
            // The notification is marked read before routing, so a later parse failure still
            // leaves it marked read.
            Notifications.markAsRead(this, jsonObject.getString("nid"));
            // if title is player intent
            if (jsonObject.getString("type").equals("new_episode")) {
                String filmixID = jsonObject.getString("id");
                String s = jsonObject.getString("s");
                String e = jsonObject.getString("e");
                String t = jsonObject.getString("t");
                FxApi.loadPlayerLinks(this, filmixID, s, e, t, jsonObject.getString("n"));
                // It returns without calling finish(); the player loading is left to own this
                // activity's lifetime.
                return;
            } else if (jsonObject.getString("type").equals("new_episode_vo")) {
                String filmixID = jsonObject.getString("id");
                String s = jsonObject.getString("s");
                String e = jsonObject.getString("e");
                String t = jsonObject.getString("t");
                FxApi.loadPlayerLinks(this, filmixID, s, e, t, jsonObject.getString("n"));
                return;
            } else if (jsonObject.getString("type").equals("new_vo")) {
                String profile_id = jsonObject.getString("id");
                // Payloads built from a full movie link are cut to the numeric id before the last
                // dash; already numeric ids pass through unchanged.
                if (profile_id.startsWith("http")) {
                    String st = profile_id.substring(profile_id.lastIndexOf("/") + 1);
                    int _i = st.indexOf("-");
                    profile_id = st.substring(0, _i).trim();
                }
                Intent intent = new Intent(this, Profile.class);
                intent.putExtra("u", profile_id);
                intent.putExtra("t", jsonObject.getString("n"));
                startActivity(intent);
            } else if (jsonObject.getString("type").equals("new_quality")) {
                String profile_id = jsonObject.getString("id");
                if (profile_id.startsWith("http")) {
                    String st = profile_id.substring(profile_id.lastIndexOf("/") + 1);
                    int _i = st.indexOf("-");
                    profile_id = st.substring(0, _i).trim();
                }
                Intent intent = new Intent(this, Profile.class);
                intent.putExtra("u", profile_id);
                intent.putExtra("t", jsonObject.getString("n"));
                startActivity(intent);
            } else {
                // comment notifications open the comments screen
                String profile_id = jsonObject.getString("id");
                if (profile_id.startsWith("http")) {
                    String st = profile_id.substring(profile_id.lastIndexOf("/") + 1);
                    int _i = st.indexOf("-");
                    profile_id = st.substring(0, _i).trim();
                }
                Intent intent = new Intent(this, Comments.class);
                intent.putExtra("u", profile_id);
                intent.putExtra("t", jsonObject.getString("n"));
                startActivity(intent);
            }
            finish();
        } catch (Exception e) {
            // Any missing key or malformed id shows the generic error and closes.
            Toast.makeText(this, getString(R.string.notification_file_get_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
