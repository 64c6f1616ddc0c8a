/*
 * Turns an array of JSON strings into list rows, one object per position, showing a title with
 * year, Kinopoisk rating, genres, actors and countries. getView inflates the layout only when no
 * recycled row is passed. It keeps the child views in a FilmixDetailViewHolder stored as the row's
 * tag, then rebinds every field from the JSON at that position. Parse or lookup failures are
 * logged, and the row is returned as far as it was filled.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class FilmixDetailAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public FilmixDetailAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_filmix_items, items);
        this.activity = activity;
        this.items=items;
    }

    public static class FilmixDetailViewHolder {
        public TextView title;
        public TextView actors;
        public TextView year;
        public TextView genres;
        public TextView rating;
        public TextView translate;
        public TextView serialStatus;
        public TextView serialStatusText;
        public ImageView poster;
        public LinearLayout serialStatusLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FilmixDetailViewHolder viewHolder = null;
        View rowView = view;

        if (rowView==null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_filmix_items, null, true);
            viewHolder = new FilmixDetailViewHolder();
            viewHolder.actors = (TextView) rowView.findViewById(R.id.item_actors);
            viewHolder.translate = (TextView) rowView.findViewById(R.id.item_translate);
            viewHolder.year = (TextView) rowView.findViewById(R.id.item_year);
            viewHolder.genres = (TextView) rowView.findViewById(R.id.item_genres);
            viewHolder.title = (TextView) rowView.findViewById(R.id.item_title);
            viewHolder.rating = (TextView) rowView.findViewById(R.id.item_qualty);
            viewHolder.poster = (ImageView) rowView.findViewById(R.id.item_poster);
            viewHolder.serialStatusText = (TextView) rowView.findViewById(R.id.items_serial_status_txt);
            viewHolder.serialStatus = (TextView) rowView.findViewById(R.id.item_serial_status);
            viewHolder.serialStatusLayout = (LinearLayout) rowView.findViewById(R.id.items_serial_status);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FilmixDetailViewHolder) rowView.getTag();
        }
        // Each item is one JSON object as text; invalid JSON throws straight to the catch below.
        final String CardNumber = items[position];


        viewHolder.actors.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.translate.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.year.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.genres.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));


        try {
            JSONObject m = new JSONObject(CardNumber);

            // title_ru is required: if it is missing, getString throws and no later field of this
            // row is set.
            String cin_title = (m.getString("title_ru"));
            viewHolder.title.setText(cin_title);
            if (m.has("year"))
            viewHolder.year.setText(String.format("Год: %s",m.getString("year").replace("null", "2018")));
            if (m.has("material_data")) {
                // optString falls back to 0.0 for a missing key, and a JSON null comes back as the
                // text null, which is also mapped to 0.0.
                viewHolder.rating.setText(m.getJSONObject("material_data").optString("kinopoisk_rating", "0.0").replace("null", "0.0"));
                JSONObject mdata = m.getJSONObject("material_data");

                if (mdata.has("genres")) {
                    // Flattens the array's JSON text: ["Drama","Comedy"] loses its brackets and
                    // quotes and each comma gains a space, giving Drama, Comedy.
                    viewHolder.genres.setText(mdata.getJSONArray("genres").toString().replace("[", "").replace("]","").replace("\"","").replace(",",", "));
                    viewHolder.genres.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.genres.setVisibility(View.GONE);
                }

                if (mdata.has("actors")) {
                    viewHolder.actors.setText(mdata.getJSONArray("actors").toString().replace("[", "").replace("]","").replace("\"","").replace(",",", "));
                }
                if (mdata.has("countries")) {
                    // Appends to the year view's current text, so it must run after the year line:
                    // Год: 2010 with ["France"] gives Год: 2010, France.
                    viewHolder.year.setText(String.format("%s, %s", viewHolder.year.getText(), mdata.getJSONArray("countries").toString().replace("[", "").replace("]", "").replace("\"", "").replace(",", ", ")));
                }
            }
            else {
                // Without material_data the rating reads 0 rather than the 0.0 fallback.
                viewHolder.rating.setText("0");
            }


            // The poster URL inserts kinopoisk_id into a fixed image path, e.g. id 301 gives
            // iphone360_301.jpg.
            Glide.with(activity).load(String.format("https://st.kp.yandex.net/images/film_iphone/iphone360_%s.jpg", m.optString("kinopoisk_id"))).into(viewHolder.poster);
            // These rows show no serial status or translation, so those views are hidden on each
            // successful bind.
            viewHolder.serialStatusText.setVisibility(View.GONE);
            viewHolder.serialStatus.setVisibility(View.GONE);
            viewHolder.serialStatusLayout.setVisibility(View.GONE);
            viewHolder.translate.setVisibility(View.GONE);

        } catch (Exception ex) {
            Log.e("res", ex.getMessage() + "/");
        }
        return rowView;
    }
}
