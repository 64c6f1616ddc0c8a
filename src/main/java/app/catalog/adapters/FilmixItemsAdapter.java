/*
 * Binds each JSON string in the array to a grid cell showing a title from title_ru, a rating taken
 * from material_data and a poster loaded with Glide. getView inflates the cell layout only when no
 * view is offered for reuse. It caches the child views in a FilmixViewHolder stored as the view's
 * tag. On every call it reapplies the text size preference and the JSON fields. Parsing errors are
 * logged and the cell is returned as it stands.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import app.settings.TextSizePrefs;

public class FilmixItemsAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    /**
     * Same array handed to the ArrayAdapter superclass; getView reads rows from it directly by
     * position.
     */
    public final String[] items;

    public FilmixItemsAdapter(Activity activity, String[] objects) {
        super(activity, R.layout.adapter_grid_filmix_items_lsit, objects);
        this.activity = activity;
        items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilmixViewHolder holder;
        // A null convertView means no cell can be reused, so the layout is inflated and its
        // children are looked up once; otherwise the holder saved in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_grid_filmix_items_lsit, null, true);
            holder = new FilmixViewHolder();
            holder.image = convertView.findViewById(R.id.grid_items_image);
            holder.quality = convertView.findViewById(R.id.grid_items_quality);
            holder.title = convertView.findViewById(R.id.grid_items_title);
            holder.serialStatusText = convertView.findViewById(R.id.items_serial_status_txt);
            holder.serialStatus = convertView.findViewById(R.id.items_serial_status);
            convertView.setTag(holder);
        } else {
            holder = (FilmixViewHolder) convertView.getTag();
        }
        String item = items[position];
        // The size is read from the preference on every bind, so a changed setting shows up as
        // rows are redrawn.
        holder.title.setTextSize(TextSizePrefs.getTextSize(this.activity));
        holder.quality.setTextSize(TextSizePrefs.getTextSize(this.activity));
        holder.serialStatusText.setTextSize(TextSizePrefs.getTextSize(this.activity));
        try {
            JSONObject entry = new JSONObject(item);
            String rus = entry.getString("title_ru");
            holder.title.setText(rus);
            JSONObject material_data = null;
            if (entry.has("material_data")) {
                material_data = entry.getJSONObject("material_data");
                // A missing rating gives 0.0, and any literal text null in the value is replaced
                // by 0.0; an entry with no material_data at all shows 0 instead.
                holder.quality.setText(material_data.optString("kinopoisk_rating", "0.0").replace("null", "0.0"));
            } else {
                holder.quality.setText("0");
            }
            // The poster URL is a fixed pattern with the entry's id string inserted; Glide loads
            // it asynchronously into the cell's image.
            Glide
                    .with(activity)
                    .load(String.format("https://st.kp.yandex.net/images/film_iphone/iphone360_%s.jpg", entry.optString("kinopoisk_id")))
                    .into(holder.image);
            // Both serial status views are hidden for every row this adapter binds.
            holder.serialStatusText.setVisibility(View.GONE);
            holder.serialStatus.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("data", item);
            Log.e("rerr", e.getMessage() + "/");
        }
        return convertView;
    }

    public static class FilmixViewHolder {
        public TextView title;
        public TextView quality;
        public TextView serialStatusText;
        public ImageView image;
        public LinearLayout serialStatus;
    }
}
