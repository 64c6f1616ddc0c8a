/*
 * Binds an array of JSON strings, one per comment, to list rows. Each row shows the date, the
 * author's name, the comment body rendered from HTML and a circle-cropped avatar loaded with
 * Glide. Rows are recycled through a ViewHolder kept in the view tag. The text size and the name
 * key are read from the settings classes on every bind, so a preference change applies to rows as
 * they are redrawn.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.FxApiPrefs;
import app.settings.AppCatalogPrefs;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

import ru.dalsanix.khd.app.R;

public class CommentAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public CommentAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_comments, items);
        this.activity = activity;
        this.items = items;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated; recycled
     * rows fetch the holder back from the view tag.
     */
    public static class ViewHolder{
        public TextView userName;
        public TextView date;
        public TextView text;

        public ImageView avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_comments, null, true);
            viewHolder = new ViewHolder();

            viewHolder.userName = (TextView) rowView.findViewById(R.id.comment_user_name);
            viewHolder.date = (TextView) rowView.findViewById(R.id.comment_date);
            viewHolder.text = (TextView) rowView.findViewById(R.id.comment_text);
            viewHolder.avatar = (ImageView) rowView.findViewById(R.id.comment_user_avatar);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        String json = items[position];

        // Sizes are reapplied on every bind because a recycled row may have been laid out under an
        // earlier setting.
        viewHolder.date.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.userName.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.text.setTextSize(TextSizePrefs.getTextSize(activity));

        try {
            JSONObject jsonEpisodeList= new JSONObject(json);
            // getString throws when a key is missing, so a comment without "avatar" skips every
            // assignment below and leaves the row's views unchanged.
            String userAvatar = jsonEpisodeList.getString("avatar");

            viewHolder.date.setText(jsonEpisodeList.getString("date"));
            // The "gast_name" key is used only when the catalog setting is 0 and the FxApi flag is
            // on; every other combination reads "name".
            if (AppCatalogPrefs.getAppCatalog(activity) == 0) {
                if (FxApiPrefs.getFxApiEnabled()) {
                    viewHolder.userName.setText(jsonEpisodeList.getString("gast_name"));
                }else{
                    viewHolder.userName.setText(jsonEpisodeList.getString("name"));
                }
            }else{
                viewHolder.userName.setText(jsonEpisodeList.getString("name"));
            }

            // The body is trimmed before HTML parsing, so whitespace at either end of the JSON
            // value doesn't show in the comment.
            viewHolder.text.setText(Html.fromHtml(jsonEpisodeList.getString("text").trim()));
            Glide
                    .with(activity)
                    .load(userAvatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewHolder.avatar);

        }catch (Exception e){
        }

        return rowView;
    }
}
