/*
 * Fills grid cells from an array of JSON strings, each describing a title with poster, quality,
 * favourite flag, serial progress and rating. getView inflates the cell only when no recycled view
 * is passed, caches its child views in a FilmixGridViewHolder kept in the view's tag, and rebinds
 * everything from the JSON at that position. Preferences decide whether quality, poster and rating
 * are shown. They also decide whether the favourite mark comes from the item data or the local
 * favourites store. Failures are logged and the cell is returned partly filled.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.global.helpers.Library;

import com.bumptech.glide.Glide;
import app.settings.DisableImagesPrefs;
import app.settings.FavouritesDatabase;
import app.settings.FilmixUserHasPrefs;
import app.settings.ShowQualityInPosterPrefs;
import app.settings.RatingPosterPrefs;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class FilmixGridAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;
    public FilmixGridAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_grid_filmix_items_lsit, items);
        this.activity = activity;
        this.items=items;
    }
    public static class FilmixGridViewHolder {
        public RelativeLayout likeView;
        public TextView title;
        public ImageView poster;
        public TextView quality;
        public TextView serialStatusText;
        public LinearLayout serialStatusLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        FilmixGridViewHolder viewHolder = null;

        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_grid_filmix_items_lsit, null, true);
            viewHolder = new FilmixGridViewHolder();
            viewHolder.poster = (ImageView) rowView.findViewById(R.id.grid_items_image);
            viewHolder.quality = (TextView) rowView.findViewById(R.id.grid_items_quality);
            viewHolder.title = (TextView) rowView.findViewById(R.id.grid_items_title);
            viewHolder.serialStatusText = (TextView) rowView.findViewById(R.id.items_serial_status_txt);
            viewHolder.serialStatusLayout = (LinearLayout) rowView.findViewById(R.id.items_serial_status);
            viewHolder.likeView = rowView.findViewById(R.id.grid_items_like);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FilmixGridViewHolder) rowView.getTag();
        }

        final String CardNumber = items[position];
        // Quality visibility is set before parsing, so it follows the preference even when the
        // JSON later fails.
        if (ShowQualityInPosterPrefs.getShowQualityInPoster(activity)) {
            viewHolder.quality.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quality.setVisibility(View.GONE);
        }

        viewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.serialStatusText.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.quality.setTextSize(TextSizePrefs.getTextSize(activity));

        try {
            JSONObject m = new JSONObject(CardNumber);


            // The local favourites key is the id with an f_ prefix, e.g. id 123 gives f_123; a
            // missing id throws before any text is set.
            String _uid = "f_" + m.getString("id");
            // When FilmixUserHasPrefs is true, the item's own favorited boolean decides likeView;
            // otherwise membership of the key in FavouritesDatabase decides, and favorited is not
            // read.
            if (FilmixUserHasPrefs.getFilmixUserHas(activity)) {
                if (!m.getBoolean("favorited")) {
                    viewHolder.likeView.setVisibility(View.GONE);
                } else {
                    viewHolder.likeView.setVisibility(View.VISIBLE);
                }
            } else {
                if (!FavouritesDatabase.contains(_uid)) {
                    viewHolder.likeView.setVisibility(View.GONE);
                } else {
                    viewHolder.likeView.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.title.setText(m.getString("title"));
            // The poster value is passed through Library.echo before loading, and it is read even
            // when images are disabled, so a missing poster key still throws.
            String ada= Library.echo(m.getString("poster"), activity);
            if (DisableImagesPrefs.getDisableImages(activity)) {
                viewHolder.poster.setVisibility(View.GONE);
            }
            else {
                // Glide shows the null_poster drawable until the image arrives.
                Glide.with(activity).load(ada).placeholder(R.drawable.null_poster).into(viewHolder.poster);
            }
            // The regex keeps only Latin letters, the hyphen and the digit 4, so HD 720 becomes
            // HD.
            viewHolder.quality.setText(m.getString("quality").replaceAll("[^A-Za-z-4k]", ""));

            // isNull is true both for a missing key and for a JSON null, so either case falls
            // through to the rating branch.
            if (!m.isNull("serial_stats")) {
                // Status 1 shows episode progress on a green badge instead of the rating;
                // getJSONObject throws if last_episode is absent.
                if (m.getJSONObject("serial_stats").getString("status").equals("1")) {
                    viewHolder.serialStatusLayout.setBackgroundResource(R.drawable.filmix_profile_quality_bg_green);
                    if (m.getJSONObject("last_episode").has("episode")) {
                        // Puts the episode before the season, e.g. episode 5 of season 2 gives 5
                        // серия (x2).
                        String status_text = String.format("%s серия (x%s)", m.getJSONObject("last_episode").getString("episode"), m.getJSONObject("last_episode").getString("season"));

                        viewHolder.serialStatusText.setText(status_text);
                        viewHolder.serialStatusLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With no episode the text is cleared, and the badge's visibility is not
                        // changed here.
                        viewHolder.serialStatusText.setText("");
                    }
                } else {
                    // Any other status shows the rating, as in the branch below, when the rating
                    // preference allows.
                    if (RatingPosterPrefs.getShowRatingInPoster(activity)) {
                        String rating = m.getString("rating");
                        viewHolder.serialStatusText.setText(rating);

                        // A leading minus marks a negative rating: -3 gets the red badge, while 12
                        // or 0 gets the green one.
                        if (rating.startsWith("-")) {
                            viewHolder.serialStatusLayout.setBackgroundResource(R.drawable.filmix_profile_quality_bg_red);
                        } else {
                            viewHolder.serialStatusLayout.setBackgroundResource(R.drawable.filmix_profile_quality_bg_green);
                        }
                        viewHolder.serialStatusLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.serialStatusLayout.setVisibility(View.GONE);
                    }
                }
            } else {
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

            }

        } catch (Exception ex) {
            // Errors are only logged; the cell keeps the values set before the failure.
            Log.e("ERRORO", ex.getMessage() + " / ");
        }

        return rowView;
    }
}
