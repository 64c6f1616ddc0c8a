/*
 * Fills a grid of recently watched items from an array of JSON strings, showing title,
 * translation, a poster derived from the item's link, and either a season and episode label or a
 * display date. Cells are inflated once, and their views are cached in a LastSeenGridViewHolder
 * held in the tag. The poster step has its own try, so a link that cannot be parsed leaves the
 * poster alone while the rest of the cell is still filled.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.bumptech.glide.Glide;
import app.settings.DisableImagesPrefs;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class LastSeenGridAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public LastSeenGridAdapter(Activity activity, String[] items) {

        super(activity, R.layout.adapter_last_seen_grid, items);

        this.activity = activity;
        this.items=items;
    }
    public static class LastSeenGridViewHolder {
        public TextView title;
        public ImageView poster;
        public LinearLayout translationView;
        public TextView seasons;
        public TextView translation;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LastSeenGridViewHolder viewHolder = null;
        View rowView = view;

        if (rowView==null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_last_seen_grid, null, true);
            viewHolder = new LastSeenGridViewHolder();
            viewHolder.poster = (ImageView) rowView.findViewById(R.id.a_grid_last_seen_poster);
            viewHolder.title = (TextView) rowView.findViewById(R.id.a_grid_last_seen_title);
            viewHolder.seasons = (TextView) rowView.findViewById(R.id.a_grid_last_seen_seasons);
            viewHolder.translation = (TextView) rowView.findViewById(R.id.a_grid_last_seen_translation);
            viewHolder.translationView = (LinearLayout) rowView.findViewById(R.id.a_grid_last_seen_translation_view);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (LastSeenGridViewHolder) rowView.getTag();
        }
        final String CardNumber = items[position];

        viewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.seasons.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.translation.setTextSize(TextSizePrefs.getTextSize(activity));

        try {
            JSONObject m = new JSONObject(CardNumber);


            viewHolder.title.setText(m.getString("title"));
            viewHolder.translation.setText(m.getString("translation"));

            // Visibility is decided from the JSON value, not from the text set above: a null or
            // empty translation hides the block.
            if (!m.isNull("translation")) {
                if (m.getString("translation").length()>0) {
                    viewHolder.translationView.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.translationView.setVisibility(View.GONE);
                }
            }
            else {
                viewHolder.translationView.setVisibility(View.GONE);
            }

            try {
                Uri lu = Uri.parse(m.getString("link"));
                // The link's last path segment is expected to be an id, a dash, then a slug, and
                // the id becomes the poster file suffix.
                String p = lu.getLastPathSegment();
                int dash = p.indexOf("-");
                // For a segment 4567-s-title.html, dash is 4, pk is 4567 and the poster file
                // becomes title_4567.jpg; with no dash, substring throws and the inner catch skips
                // the poster.
                String pk = p.substring(0, dash);

                // this poster path skips three characters after the first dash
                String poster_link = "https://thumbs.filmixapp.cyou/posters/1221/thumbs/w220/" + p.substring(dash + 3).replace(".html", "") + "_" + pk + ".jpg";

                if (DisableImagesPrefs.getDisableImages(activity)) {
                    viewHolder.poster.setVisibility(View.GONE);
                }
                else {
                    Glide.with(activity).load(poster_link).into(viewHolder.poster);
                }
            }
            catch (Exception ignore){

            }

            // season is required; a value above zero shows S and E labels, e.g. season 2 with
            // episode 5 gives S2E5.
            int sc = m.getInt("season");
            if (sc > 0) {

                viewHolder.seasons.setText(String.format(Locale.getDefault(), "S%dE%s", sc, m.getString("episode")));
            } else {

                // w_date must contain a space with a colon after it, otherwise these substring
                // calls throw and display_date below is never set.
                int pos =m.getString("w_date").indexOf(" ");
                String wital=m.getString("w_date").substring(pos).trim();
                wital = wital.substring(0, wital.lastIndexOf(":"));

                // Seasonless items show display_date exactly as it comes.
                viewHolder.seasons.setText(m.getString("display_date"));
            }
        } catch (Exception ex){
            // Failures are logged; the cell keeps whatever was set before the throw.
            Log.e("ex", ex.getMessage() + " / ");
        }
        return rowView;
    }
}
