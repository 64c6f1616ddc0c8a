/*
 * Shows user reviews from JSON strings: author, date, title, review count, an HTML-formatted body
 * and a round avatar. getView inflates the review layout only when no cell can be reused;
 * otherwise it takes the ReviewViewHolder from the view tag. On each bind it applies the text size
 * preference to all five text views and fills them from the JSON keys. It then either hides the
 * avatar or loads it with Glide, depending on the disable-images setting. Exceptions from parsing
 * or from missing keys are logged.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import app.settings.DisableImagesPrefs;
import app.settings.TextSizePrefs;

public class ReviewsAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    /**
     * Same array given to the ArrayAdapter superclass; rows are read from it by position.
     */
    public final String[] items;

    public ReviewsAdapter(Activity activity, String[] objects) {
        super(activity, R.layout.adapter_reviews, objects);
        this.activity = activity;
        items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReviewViewHolder reviewViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_reviews, null, true);
            reviewViewHolder = new ReviewViewHolder();
            reviewViewHolder.userName = convertView.findViewById(R.id.review_user_name);
            reviewViewHolder.date = convertView.findViewById(R.id.review_date);
            reviewViewHolder.text = convertView.findViewById(R.id.review_text);
            reviewViewHolder.reviewTitle = convertView.findViewById(R.id.review_title);
            reviewViewHolder.count = convertView.findViewById(R.id.user_reviews_count);
            reviewViewHolder.avatar = convertView.findViewById(R.id.review_user_avatar);
            convertView.setTag(reviewViewHolder);
        } else {
            reviewViewHolder = (ReviewViewHolder) convertView.getTag();
        }
        String item = items[position];
        // The preference is read again for each view on every bind, so size changes apply as rows
        // are redrawn.
        reviewViewHolder.reviewTitle.setTextSize(TextSizePrefs.getTextSize(activity));
        reviewViewHolder.date.setTextSize(TextSizePrefs.getTextSize(activity));
        reviewViewHolder.text.setTextSize(TextSizePrefs.getTextSize(activity));
        reviewViewHolder.userName.setTextSize(TextSizePrefs.getTextSize(activity));
        reviewViewHolder.count.setTextSize(TextSizePrefs.getTextSize(activity));
        try {
            // Keys are read with getString, so the first missing one among date, text, title, user
            // and count throws and leaves the views after it unfilled.
            JSONObject queryReview = new JSONObject(item);
            reviewViewHolder.date.setText(queryReview.getString("date"));
            // Only the body is parsed as HTML; title and user name are shown as plain text.
            reviewViewHolder.text.setText(Html.fromHtml(queryReview.getString("text")));
            reviewViewHolder.reviewTitle.setText(queryReview.getString("title"));
            reviewViewHolder.userName.setText(queryReview.getString("user"));
            // getString also returns a numeric JSON value as text, so count may be stored either
            // way.
            reviewViewHolder.count.setText(queryReview.getString("count"));
            if (DisableImagesPrefs.getDisableImages(activity)) {
                reviewViewHolder.avatar.setVisibility(View.GONE);
            } else if (!DisableImagesPrefs.getDisableImages(activity)) {
                // Glide crops the avatar to a circle and shows the noavatar drawable until the ava
                // URL loads; if ava is missing, getString throws before Glide is called.
                Glide
                        .with(activity)
                        .load(queryReview.getString("ava"))
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.noavatar)
                        .into(reviewViewHolder.avatar);
            } else {
                reviewViewHolder.avatar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logs the exception message under the adapter tag; the cell is still returned, so the
            // list keeps its row.
            Log.e("adapter", e.getMessage());
        }
        return convertView;
    }

    public static class ReviewViewHolder {
        public TextView text;
        public TextView reviewTitle;
        public TextView count;
        public TextView userName;
        public TextView date;
        public ImageView avatar;
    }
}
