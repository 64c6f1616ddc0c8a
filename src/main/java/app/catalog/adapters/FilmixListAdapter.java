/*
 * Fills list rows from an array of JSON strings, each describing a title with actors, year,
 * quality, poster, rating, last episode and serial status. getView inflates the same row layout as
 * FilmixDetailAdapter only when no recycled row is passed. It keeps the child views in a
 * FilmixListViewHolder stored as the row's tag, then parses the item and rebinds every view.
 * Display preferences control quality, poster, rating and text size. A failure anywhere is logged,
 * and the row is returned as far as it was filled.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellato.global.helpers.Library;

import app.util2.CommentFormatter;
import com.bumptech.glide.Glide;
import app.settings.DisableImagesPrefs;
import app.settings.ShowQualityInPosterPrefs;
import app.settings.RatingPosterPrefs;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class FilmixListAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public FilmixListAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_filmix_items, items);
        this.activity = activity;
        this.items=items;
    }

    public static class FilmixListViewHolder {
        public TextView title;
        public TextView actors;
        public TextView year;
        public TextView genres;
        public TextView quality;
        public TextView translate;
        public TextView serialStatus;
        public TextView serialStatusText;
        public LinearLayout serialStatusLayout;
        public ImageView poster;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FilmixListViewHolder viewHolder = null;
        View rowView = view;

        if (rowView==null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_filmix_items, null, true);
            viewHolder = new FilmixListViewHolder();
            viewHolder.actors = (TextView) rowView.findViewById(R.id.item_actors);
            viewHolder.translate = (TextView) rowView.findViewById(R.id.item_translate);
            viewHolder.year = (TextView) rowView.findViewById(R.id.item_year);
            viewHolder.genres = (TextView) rowView.findViewById(R.id.item_genres);
            viewHolder.title = (TextView) rowView.findViewById(R.id.item_title);
            viewHolder.quality = (TextView) rowView.findViewById(R.id.item_qualty);
            viewHolder.poster = (ImageView) rowView.findViewById(R.id.item_poster);
            viewHolder.serialStatusText = (TextView) rowView.findViewById(R.id.items_serial_status_txt);
            viewHolder.serialStatus = (TextView) rowView.findViewById(R.id.item_serial_status);
            viewHolder.serialStatusLayout = (LinearLayout) rowView.findViewById(R.id.items_serial_status);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FilmixListViewHolder) rowView.getTag();
        }
        final String CardNumber = items[position];

        try {
            JSONObject m = new JSONObject(CardNumber);
            // poster is read first, so an item without it throws before the preferences, sizes or
            // any text are applied.
            String poster = m.getString("poster");
            if (ShowQualityInPosterPrefs.getShowQualityInPoster(activity)) {
                viewHolder.quality.setVisibility(View.VISIBLE);
            } else {
                viewHolder.quality.setVisibility(View.GONE);
            }

            // Text sizes are applied only after the item parses, so an unparsable item keeps the
            // recycled row's sizes.
            viewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.actors.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.year.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.genres.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.translate.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.serialStatus.setTextSize(TextSizePrefs.getTextSize(activity));

            viewHolder.title.setText(m.getString("title"));
            // The actors array is flattened (brackets and quotes dropped, a space after each
            // comma) and then passed through Html.fromHtml, so HTML entities in names are decoded
            // and tags dropped before display.
            viewHolder.actors.setText(Html.fromHtml(m.getJSONArray("actors").toString().replace("[", "").replace("]","").replace("\"","").replace(",",", ")).toString());
            // Keeps Latin letters, the hyphen and the digit 4, so HD 720 shows as HD.
            viewHolder.quality.setText(m.getString("quality").replaceAll("[^A-Za-z-4k]", ""));
            viewHolder.year.setText(String.format("Год: %s",m.getString("year")));
            if (DisableImagesPrefs.getDisableImages(activity)) {
                viewHolder.poster.setVisibility(View.GONE);
            }
            else {
                // The poster value goes through Library.echo before Glide loads it, with
                // null_poster as the placeholder.
                Glide.with(activity).load(Library.echo(poster, activity)).placeholder(R.drawable.null_poster).into(viewHolder.poster);
            }

            // With the rating preference on, the badge shows the raw rating: red when it starts
            // with a minus (-3), green otherwise (12).
            if (RatingPosterPrefs.getShowRatingInPoster(activity)) {
                String rating = m.getString("rating");
                viewHolder.serialStatusText.setText(rating);

                if (rating.startsWith("-")) {
                    viewHolder.serialStatusLayout.setBackgroundResource(R.drawable.filmix_profile_quality_bg_red);
                } else {
                    viewHolder.serialStatusLayout.setBackgroundResource(R.drawable.filmix_profile_quality_bg_green);
                }
                viewHolder.serialStatusLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.serialStatusLayout.setVisibility(View.GONE);
            }

            // last_episode may be missing; then the serial and translation text is cleared.
            JSONObject lastEpisode = m.optJSONObject("last_episode");
            if (lastEpisode != null && lastEpisode.has("episode")) {
                // Season comes first here, e.g. season 2, episode 5 gives 2 - Сезон, 5 - Серия;
                // translation is required once episode is present.
                String status_text = String.format("%s - Сезон, %s - Серия", lastEpisode.getString("season"), lastEpisode.getString("episode"));
                viewHolder.serialStatus.setText(status_text);
                viewHolder.translate.setText(lastEpisode.getString("translation"));
            }
            else {
                viewHolder.serialStatus.setText("");

                viewHolder.translate.setText("");
            }


            // Must run after the episode block: for serial status 2, the stat's comment, passed
            // through CommentFormatter.fixEncoding, replaces the season and episode text, while
            // other statuses keep it.
            if (!(m.isNull("serial_stats"))) {
                if (m.getJSONObject("serial_stats").getString("status").equals("2")) {
                    viewHolder.serialStatus.setText(CommentFormatter.fixEncoding(m.getJSONObject("serial_stats").getString("comment")));
                }
            }
        } catch (Exception e) {
            // Only the message is logged; views set before the failure keep their new values, and
            // the rest keep the recycled ones.
            Log.e("CHACH", e.getMessage() + " / ");
        }

        return rowView;

    }
}
