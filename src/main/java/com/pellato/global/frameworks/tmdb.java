/*
 * Holds TMDb helpers: date formatting, ad unit keys that prefer stored preferences over native
 * defaults, and two lookups that query the TMDb search endpoint and then show a season or episode
 * dialog. searchSeason makes its two requests through nested anonymous callbacks. searchTvShow
 * starts the same search and leaves the rest to SearchCallback, SeasonTask, EpisodeCallback and
 * EpisodeDialog. Both lookups open the progress dialog first, every completion path closes it, and
 * both cast the context to Activity so results can be posted back to the UI thread.
 */
package com.pellato.global.frameworks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.DefaultBannerIdPrefs;
import app.settings.DefaultFullIdPrefs;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import com.bumptech.glide.Glide;

import okhttp3.Call;
import okhttp3.Callback;

public class tmdb {
    /**
     * Gives the same result as formatDate; the season and episode dialogs use it for air_date.
     */
    public static String formatAirDate(String from) {
        return formatDate(from);
    }

    /**
     * Turns yyyy-MM-dd into day, short stand-alone month name and year in the default locale, e.g.
     * 2021-03-05 becomes 05 Mar 2021 in English. Text that does not parse, including an empty
     * string, is returned unchanged; parse reads only a leading date, so trailing text is ignored.
     */
    public static String formatDate(String stringDate) {
        SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = from.parse(stringDate);
            // The reused variable now holds the output format, and this line runs only when
            // parsing succeeded.
            from = new SimpleDateFormat("dd LLL yyyy");
            stringDate = from.format(date);
        } catch (ParseException ignore) {
        }
        return stringDate;
    }

    /**
     * An empty stored banner id falls back to the native TMDbBnr value; any non-empty stored id is
     * returned as it is.
     */
    public static String getBannerKey(){
        if(DefaultBannerIdPrefs.getDefaultBannerId().length()==0){
            return tmdb.TMDbBnr();
        }else{
            return DefaultBannerIdPrefs.getDefaultBannerId();
        }
    }

    /**
     * Follows the same rule for the full-screen id: the stored value when non-empty, otherwise
     * TMDbFull.
     */
    public static String getFullKey(){
        if(DefaultFullIdPrefs.getDefaultFullId().length()==0){
            return tmdb.TMDbFull();
        }else{
            return DefaultFullIdPrefs.getDefaultFullId();
        }
    }

    /**
     * Implemented in native code; calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native static String TMDbFull();
    public native static String TMDbBnr();
    public native static String TMDbApi();
    public native static String TMDbNtv4();
    public native static String TMDbGgl();

    /**
     * Looks up a show by title and year, then shows a dialog for one season of the first match.
     */
    public static void searchSeason(Context context, String Quest, String year, String season) {
        String first = "";
        // Only the first four characters are sent as the air year, e.g. 2019-2021 becomes 2019;
        // shorter values, including empty, pass through unchanged.
        if (year.length() > 4) first = year.substring(0, 4);
        else first = year;
        // The context must be an Activity, or this cast throws before any request starts.
        Activity activity = (Activity) context;
        // Opened before the request; each failure path and the final dialog step below close it.
        DialogHelper.toggleDialog(context, true);
        NetworkClients.createSimpleClient().newCall(new Request.Builder().url("https://api.themoviedb.org/3/search/tv?api_key=YOUR_TMDB_API_KEY&language=ru-RU&query=" + Quest + "&page=1&first_air_date_year=" + first).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("EFIALE", e.getMessage() + " / ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.toggleDialog(context, false);
                        Toast.makeText(context, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty results array, bad JSON or a failed read all land in the catch
                        // below, which closes the progress dialog.
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // The first search result decides which show's season is loaded.
                            String id = object.getJSONArray("results").getJSONObject(0).getString("id");
                            NetworkClients.createSimpleClient().newCall(new Request.Builder().url(String.format("https://api.themoviedb.org/3/tv/%s/season/%s?api_key=YOUR_TMDB_API_KEY", id, season)).build()).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogHelper.toggleDialog(context, false);
                                            Toast.makeText(context, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Closed before parsing so it goes away whether or not
                                            // the dialog below is built.
                                            DialogHelper.toggleDialog(context, false);
                                            try {
                                                String jsonData = response.body().string();
                                                JSONObject Jobject = new JSONObject(jsonData);
                                                View v = activity.getLayoutInflater().inflate(R.layout.dialog_tmdb_season, null);
                                                ((TextView) v.findViewById(R.id.tmdb_season_title)).setText(Jobject.getString("name"));
                                                // poster_path is appended to the w500 base; the next
                                                // line counts episodes as the length of the episodes
                                                // array, e.g. 10 entries show as 10 followed by the
                                                // label, a dot and the formatted air date.
                                                Glide.with(activity).load(String.format("https://image.tmdb.org/t/p/w500%s", Jobject.getString("poster_path"))).into(((ImageView) v.findViewById(R.id.tmdb_season_image)));
                                                ((TextView) v.findViewById(R.id.tmdb_season_subtitle)).setText(String.format("%d - СЕРИЙ%s%s", Jobject.getJSONArray("episodes").length(), "・", formatAirDate(Jobject.getString("air_date"))));
                                                ((TextView) v.findViewById(R.id.tmdb_season_desc)).setText(Jobject.getString("overview"));
                                                // The close button only dismisses the dialog; its
                                                // listener does nothing else.
                                                new AlertDialog.Builder(activity).setView(v).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        return;
                                                    }
                                                }).show();
                                            } catch (Exception E) {
                                                Log.e("EwXXX", E.getMessage() + " / ");
                                                Toast.makeText(activity, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            DialogHelper.toggleDialog(context, false);
                            Log.e("EXXX", e.getMessage() + " / ");
                            Toast.makeText(activity, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts the episode lookup. The year is cut the same way as in searchSeason, and the season
     * and episode travel inside SearchCallback to the later request.
     */
    public static void searchTvShow(Context context, String Quest, String year, String season, String episode) {

        String first = "";
        if (year.length() > 4) first = year.substring(0, 4);
        else first = year;

        // Uses the same Activity cast as searchSeason; whichever callback ends the chain closes
        // the dialog opened next.
        Activity activity = (Activity) context;
        DialogHelper.toggleDialog(context, true);

        NetworkClients.createSimpleClient().newCall(new Request.Builder().url("https://api.themoviedb.org/3/search/tv?api_key=YOUR_TMDB_API_KEY&language=ru-RU&query=" + Quest + "&page=1&first_air_date_year=" + first).build()).enqueue(new SearchCallback(activity, context, season, episode));
    }
}
