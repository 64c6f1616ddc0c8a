/*
 * Binds each favourite entry, held as a JSON string, into a list row showing title, HTML
 * description, genres and poster. A row's child views are looked up once and kept in a holder
 * stored as the row's tag, so recycled rows skip the lookups. Posters load with Glide unless the
 * disable-images setting is on, in which case the poster view is hidden.
 */
package ui.film;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellato.global.helpers.Library;

import app.settings.DisableImagesPrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import com.bumptech.glide.Glide;

public class FavsAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public static class FilmViewHolder {
        public ImageView poster;
        public TextView titleView;
        public TextView descriptionView;
        public TextView genresView;
        public TextView qualityView;
        public LinearLayout linkView;
    }


    public FavsAdapter(Activity act, String[] arr) {
        super(act, R.layout.adapter_items, arr);
        activity = act;
        items = arr;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        FilmViewHolder viewHolder = null;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with no parent because the adapter returns the row itself; the holder set
            // as its tag is what the else branch reads back.
            rowView = inflater.inflate(R.layout.adapter_items, null, true);
            viewHolder = new FilmViewHolder();
            viewHolder.descriptionView = (TextView) rowView.findViewById(R.id.item_description);
            viewHolder.genresView = (TextView) rowView.findViewById(R.id.item_genres);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.item_title);
            viewHolder.qualityView = (TextView) rowView.findViewById(R.id.item_qualty);
            viewHolder.poster = (ImageView) rowView.findViewById(R.id.item_poster);
            viewHolder.linkView = (LinearLayout) rowView.findViewById(R.id.item_link);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FilmViewHolder)rowView.getTag();
        }

        String s = items[position];
        JSONObject j = null;

        // Malformed JSON or a missing key stops binding at that step and is ignored, so later
        // views, including the cleared quality text, keep whatever the recycled row showed before.
        try {
            j = new JSONObject(s);
            viewHolder.titleView.setText(j.getString("name"));
            viewHolder.descriptionView.setText(Html.fromHtml(j.getString("desc")));
            viewHolder.genresView.setText(j.getString("genres"));
            if (DisableImagesPrefs.getDisableImages(activity)){
                viewHolder.poster.setVisibility(View.GONE);
            }else {
                String url = j.getString("poster");
                // Filmix posters are loaded as small thumbnails
                if (url.contains("filmix.")){
                    try {
                        url = Library.echo(String.format("https://thumbs.filmix.vip/posters/thumbs/w220/%s",
                                Uri.parse(url).getLastPathSegment()), activity);
                    } catch (Exception e){}
                }
                Glide.with(activity)
                        .load(url)
                        .placeholder(R.drawable.null_poster)
                        .into(viewHolder.poster);
            }
            viewHolder.qualityView.setText("");

        } catch (Exception ignored) {

        }
        return rowView;
    }

}
