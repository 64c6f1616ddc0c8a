/*
 * Shows one comment per row from four parallel arrays indexed by position. texts backs the
 * adapter, so its length sets the row count, and the other arrays must be at least as long. Each
 * row gets the chosen text size, plain name and date, and the comment rendered as HTML.
 */
package app.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.TextSizePrefs;

import com.bumptech.glide.Glide;

import ru.dalsanix.khd.app.R;

/**
 * Comments given as parallel arrays (avatar URL, user name, date, text), one row each, in the row
 * layout of app.catalog.adapters.CommentAdapter.
 */
public class CommentsAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] avatars, names, dates, texts;

    public CommentsAdapter(Activity activity, String[] avatars, String[] names, String[] dates, String[] texts) {
        super(activity, R.layout.adapter_comments, texts);
        this.activity = activity;
        this.avatars = avatars;
        this.names = names;
        this.dates = dates;
        this.texts = texts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused when given. Otherwise the row is inflated with a null root,
        // so the attach flag has no effect.
        View rowView = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.adapter_comments, null, true);
        TextView userName = rowView.findViewById(R.id.comment_user_name);
        TextView date = rowView.findViewById(R.id.comment_date);
        TextView text = rowView.findViewById(R.id.comment_text);
        // The size is read again for each row, so a changed preference applies to rows drawn
        // afterwards.
        userName.setTextSize(TextSizePrefs.getTextSize(activity));
        date.setTextSize(TextSizePrefs.getTextSize(activity));
        text.setTextSize(TextSizePrefs.getTextSize(activity));
        userName.setText(names[position]);
        date.setText(dates[position]);
        text.setText(Html.fromHtml(texts[position].trim()));
        try {
            // A failure while loading the avatar is swallowed, so the row still shows its text.
            Glide.with(activity).load(avatars[position]).into((ImageView) rowView.findViewById(R.id.comment_user_avatar));
        } catch (Exception ignored) {
        }
        return rowView;
    }
}
