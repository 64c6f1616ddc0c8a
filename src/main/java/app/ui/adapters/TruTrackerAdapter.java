/*
 * Renders tracker search results from JSON strings holding title, size, seeds, leechs, id and
 * optional author and date. getView reuses rows through a holder cached in the view tag and
 * applies the text-size preference to every text view on each bind. It then fills the fields,
 * hides the epoch placeholder date, and shows a checked or unchecked play-state icon depending on
 * whether the id is in TrutrackerHistory.
 */
package app.ui.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.TextSizePrefs;
import app.settings.TrutrackerHistory;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class TruTrackerAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    /**
     * Rows are taken from this array by position.
     */
    public final String[] items;

    public TruTrackerAdapter(Activity context, String[] items) {
        super(context, R.layout.adapter_trutracker, items);
        this.activity = context;
        this.items = items;
    }

    public View getView(int position, View view, ViewGroup parent) {
        TruTrackerViewHolder viewHolder;
        View rowView = view;
        if (!(rowView != null)) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_trutracker, null, true);
            viewHolder = new TruTrackerViewHolder();

            viewHolder.titleView = rowView.findViewById(R.id.trutracker_title);
            viewHolder.sizeView = rowView.findViewById(R.id.trutracker_size);
            viewHolder.seedsView = rowView.findViewById(R.id.trutracker_seeds);
            viewHolder.leechsView = rowView.findViewById(R.id.trutracker_leechs);
            viewHolder.dateView = rowView.findViewById(R.id.trutracker_date);

            viewHolder.authorView = rowView.findViewById(R.id.trutracker_author);

            viewHolder.iconView = rowView.findViewById(R.id.trutracker_icon);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (TruTrackerViewHolder) rowView.getTag();
        }

        String item = items[position];

        // The preference is applied with no threshold, unlike the seasons and video adapters.
        viewHolder.dateView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.titleView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.seedsView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.leechsView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.authorView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.sizeView.setTextSize(TextSizePrefs.getTextSize(activity));

        try {
            // A parse failure or a missing required key jumps to the catch, and the row is
            // returned filled only up to that point.
            JSONObject jsonObject = new JSONObject(item);
            // The author view is hidden when the key is missing and shown again when it is
            // present.
            if (jsonObject.has("author")) {
                viewHolder.authorView.setVisibility(View.VISIBLE);
                viewHolder.authorView.setText(jsonObject.getString("author"));
            } else {
                viewHolder.authorView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(Html.fromHtml(jsonObject.getString("title")));
            viewHolder.sizeView.setText(jsonObject.getString("size"));
            // Seeds and leechs are always shown as given, with no "-1" hiding as in
            // TorrentsApiAdapter.
            viewHolder.seedsView.setText(jsonObject.getString("seeds"));
            viewHolder.leechsView.setText(jsonObject.getString("leechs"));
            // When "date" is absent, dateView keeps whatever visibility the recycled row had.
            if (jsonObject.has("date")) {
                String date = jsonObject.getString("date");
                // "01.01.1970" counts as having no date, so the view is hidden.
                if (date.equals("01.01.1970")) {
                    viewHolder.dateView.setVisibility(View.GONE);
                } else {
                    viewHolder.dateView.setVisibility(View.VISIBLE);
                    viewHolder.dateView.setText(date);
                }
            }

            // A missing "id" throws before either icon is set, which leaves the recycled icon
            // unchanged.
            if (TrutrackerHistory.isInTrutrackerHistory(jsonObject.getString("id")))
                viewHolder.iconView.setImageResource(R.drawable.ic_play_state_checked);
            else
                viewHolder.iconView.setImageResource(R.drawable.ic_play_state);

        } catch (Exception e) {
        }
        // Exceptions above are swallowed so that one bad item does not stop the list from drawing.
        return rowView;
    }


    public static class TruTrackerViewHolder {
        public TextView titleView, sizeView, seedsView, leechsView, dateView;
        public TextView authorView;
        public ImageView iconView;
    }


}
