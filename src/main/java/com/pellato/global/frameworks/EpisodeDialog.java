/*
 * Runs on the UI thread after the episode request answers. It hides the progress dialog, reads the
 * JSON body and fills the episode layout with title, still image, season and episode numbers with
 * air date, description, rating, crew and guest stars. Any missing field or unreadable body falls
 * into one catch that shows a short toast instead of the dialog. The activity and context reach it
 * through the callback chain SearchCallback, SeasonTask, EpisodeCallback.
 */
package com.pellato.global.frameworks;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.misc.DialogHelper;

import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import com.bumptech.glide.Glide;

public class EpisodeDialog implements Runnable {
    public final EpisodeCallback episodeCallback;
    public final Response response;

    public EpisodeDialog(EpisodeCallback episodeCallback, Response response) {
        this.episodeCallback = episodeCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // Hidden first so the spinner closes on both success and failure.
        DialogHelper.toggleDialog(episodeCallback.seasonTask.searchCallback.context, false);
        try {
            // A response body can be read only once, so it is parsed here into the single object
            // used by every field below.
            JSONObject Jobject = new JSONObject(response.body().string());
            View v = episodeCallback.seasonTask.searchCallback.activity.getLayoutInflater().inflate(R.layout.dialog_tmdb_episode, null);
            ((TextView) v.findViewById(R.id.tmdb_episode_title)).setText(Jobject.getString("name"));
            // The relative still_path is appended to the w500 base, e.g. /abc.jpg becomes the base
            // URL followed by /abc.jpg.
            Glide.with(episodeCallback.seasonTask.searchCallback.activity).load(String.format("https://image.tmdb.org/t/p/w500%s", Jobject.getString("still_path"))).into(((ImageView) v.findViewById(R.id.tmdb_episode_image)));
            ((TextView) v.findViewById(R.id.tmdb_episode_subtitle)).setText(String.format("%s - СЕЗОН, %s - СЕРИЯ%s%s", Jobject.getString("season_number"), Jobject.getString("episode_number"), "・", tmdb.formatAirDate(Jobject.getString("air_date"))));
            ((TextView) v.findViewById(R.id.tmdb_episode_desc)).setText(Jobject.getString("overview"));
            ((TextView) v.findViewById(R.id.tmdb_episode_rating)).setText(Html.fromHtml(String.format("<b>Рейтинг TMDb:</b> %s (%s)", TextUtils.htmlEncode(Jobject.getString("vote_average")), TextUtils.htmlEncode(Jobject.getString("vote_count")))));
            // Each entry is prefixed with a comma and space, so with entries A (Director) and B
            // (Writer) the text is ", A (Director), B (Writer)". substring(2) below drops the
            // leading separator, and names are HTML-encoded because Html.fromHtml renders the
            // result.
            String crew = "";
            for (int i = 0; i < Jobject.getJSONArray("crew").length(); i++) {
                crew = String.format("%s, %s (%s)", crew, TextUtils.htmlEncode(Jobject.getJSONArray("crew").getJSONObject(i).getString("name")), TextUtils.htmlEncode(Jobject.getJSONArray("crew").getJSONObject(i).getString("job")));
            }
            TextView tmdbCrew = ((TextView) v.findViewById(R.id.tmdb_episode_crew));
            // An empty crew array leaves the string empty, and the row is hidden instead of
            // showing only its label.
            if (crew.length() > 0) {
                tmdbCrew.setText(Html.fromHtml("<b>Съёмочная группа:</b> " + crew.substring(2)));
            } else tmdbCrew.setVisibility(View.GONE);

            // Built the same way as crew, pairing each name with the character played.
            String guest = "";
            for (int i = 0; i < Jobject.getJSONArray("guest_stars").length(); i++) {
                guest = String.format("%s, %s (%s)", guest, TextUtils.htmlEncode(Jobject.getJSONArray("guest_stars").getJSONObject(i).getString("name")), TextUtils.htmlEncode(Jobject.getJSONArray("guest_stars").getJSONObject(i).getString("character")));
            }
            TextView tmdbGuest = ((TextView) v.findViewById(R.id.tmdb_episode_guest));
            if (guest.length() > 0) {
                tmdbGuest.setText(Html.fromHtml("<b>Приглашенные звезды:</b> " + guest.substring(2)));
            } else tmdbGuest.setVisibility(View.GONE);
            // Reached only after every field above parsed without error.
            new AlertDialog.Builder(episodeCallback.seasonTask.searchCallback.activity).setView(v).setPositiveButton(R.string.close, new CloseListener(this)).show();
        } catch (Exception E) {
            Toast.makeText(episodeCallback.seasonTask.searchCallback.activity, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
        }
    }
}
