/*
 * Fills list rows of recently watched items from an array of JSON strings. Each row shows a watch
 * date and time, title, optional season and episode, a poster derived from the item's link and an
 * optional translation. Each row is inflated once, with its views cached in a
 * LastSeenListViewHolder in the tag. The poster step has its own try, so a bad link only skips the
 * poster. Any other failure is swallowed silently, and the row is returned as far as it was
 * filled.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import com.bumptech.glide.Glide;
import app.settings.DisableImagesPrefs;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class LastSeenListAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public LastSeenListAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_last_seen_list, items);
        this.activity = activity;
        this.items = items;
    }

    public static class LastSeenListViewHolder {
        public TextView title;
        public TextView datetime;
        public TextView translation;
        public TextView seasons;
        public ImageView poster;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LastSeenListViewHolder viewHolder = null;
        View rowView = view;

        if (rowView==null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_last_seen_list, null, true);
            viewHolder = new LastSeenListViewHolder();
            viewHolder.title = (TextView) rowView.findViewById(R.id.a_list_last_seen_title);
            viewHolder.translation = (TextView) rowView.findViewById(R.id.a_list_last_seen_translation);
            viewHolder.datetime = (TextView) rowView.findViewById(R.id.a_list_last_seen_datetime);
            viewHolder.seasons = (TextView) rowView.findViewById(R.id.a_list_last_seen_seasons);
            viewHolder.poster = (ImageView) rowView.findViewById(R.id.a_list_last_seen_poster);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (LastSeenListViewHolder) rowView.getTag();
        }
        final String CardNumber = items[position];

        viewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.translation.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.datetime.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.seasons.setTextSize(TextSizePrefs.getTextSize(activity));

        try {
            JSONObject m = new JSONObject(CardNumber);

            // Takes the time after the first space of w_date and drops the seconds: a w_date whose
            // part after the space is 18:42:10 gives 18:42, shown after display_date and в. With
            // no space or colon these calls throw and the row gets no new text.
            int pos =m.getString("w_date").indexOf(" ");
            String wital=m.getString("w_date").substring(pos).trim();
            wital = wital.substring(0, wital.lastIndexOf(":"));

            viewHolder.datetime.setText(String.format("%s в %s", m.getString("display_date"), wital));
            viewHolder.title.setText(m.getString("title"));

            // season is required; above zero the label reads e.g. 2 - Сезон, 5 - Серия and is
            // shown, otherwise it is emptied and hidden.
            int sc = m.getInt("season");
            if (sc > 0) {

                viewHolder.seasons.setText(String.format(Locale.getDefault(), "%d - Сезон, %s - Серия", sc, m.getString("episode")));
                viewHolder.seasons.setVisibility(View.VISIBLE);
            } else {
                viewHolder.seasons.setText("");
                viewHolder.seasons.setVisibility(View.GONE);
            }

            try {
                Uri lu = Uri.parse(m.getString("link"));
                String p = lu.getLastPathSegment();
                int dash = p.indexOf("-");
                String pk = p.substring(0, dash);

                // Unlike the grid adapter, this skips only the dash: 4567-title.html gives
                // title_4567.jpg, under a path without the 1221 folder.
                String poster_link = "https://thumbs.filmixapp.cyou/posters/thumbs/w220/" + p.substring(dash + 1).replace(".html", "") + "_" + pk + ".jpg";

                if (DisableImagesPrefs.getDisableImages(activity)) {
                    viewHolder.poster.setVisibility(View.GONE);
                }
                else {
                    Glide.with(activity).load(poster_link).into(viewHolder.poster);
                }
            }
            catch (Exception ignore){

            }
            // translation is required and is read after the poster step; only non-empty text keeps
            // the view visible.
            viewHolder.translation.setText(m.getString("translation"));
            if (viewHolder.translation.getText().toString().length()>0) {
                viewHolder.translation.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.translation.setVisibility(View.GONE);
            }
        } catch (Exception ignore){}
        return rowView;
    }

}
