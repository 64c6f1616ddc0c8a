/*
 * Fills list rows for video entries, where every item must be a JSON object string with title and
 * id plus optional subtitle, source and add. getView reuses rows through a holder in the tag and
 * applies the text-size preference above 15. It picks light or dark icons from the theme name,
 * shows or hides each optional field, and marks the row played when
 * PlaybackPositions.SeasonHistory.hasSeason reports the id.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class VidApiAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    /**
     * getView reads rows from this list by position.
     */
    public final ArrayList<String> items;

    public VidApiAdapter(Activity context, ArrayList<String> items) {
        super(context, R.layout.adapter_vidapi, items);
        this.activity = context;
        this.items = items;
    }

    public View getView(int position, View view, ViewGroup parent) {
        VidApiViewHolder viewHolder;
        View rowView = view;
        if (!(rowView != null)) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_vidapi, null, true);
            viewHolder = new VidApiViewHolder();

            viewHolder.titleView = rowView.findViewById(R.id.vidapi_title);
            viewHolder.subtitleView = rowView.findViewById(R.id.vidapi_subtitle);
            viewHolder.pointerIcon = rowView.findViewById(R.id.vidapi_pointer_icon);
            viewHolder.sourceView = rowView.findViewById(R.id.vidapi_source);
            viewHolder.additionalView = rowView.findViewById(R.id.vidapi_additional);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (VidApiViewHolder) rowView.getTag();
        }

        // Items are trimmed before parsing. There is no plain-text fallback here, unlike
        // SeasonsAdapter.
        String item = items.get(position).trim();

        if (TextSizePrefs.getTextSize(activity) > 15f) {
            viewHolder.subtitleView.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.titleView.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.additionalView.setTextSize(TextSizePrefs.getTextSize(activity) - 1);
            viewHolder.sourceView.setTextSize(TextSizePrefs.getTextSize(activity) - 1);
        }

        // A theme name containing "White" selects the plain drawables, and any other theme selects
        // the _white variants.
        boolean isLight = AppThemePrefs.getTheme(activity).contains("White");
        int playedIcon, notPlayedIcon;
        if (isLight) {
            playedIcon = R.drawable.episode_played;
            notPlayedIcon = R.drawable.episode_not_played;
        } else {
            playedIcon = R.drawable.episode_played_white;
            notPlayedIcon = R.drawable.episode_not_played_white;
        }

        try {
            // A non-JSON item throws here, and nothing in the row is updated.
            JSONObject jsonObject = new JSONObject(item);

            // The title is shown as plain text with no HTML parsing and no eye-text removal.
            viewHolder.titleView.setText(jsonObject.getString("title").trim());
            // Each optional field is either filled and shown or explicitly hidden, so recycled
            // rows do not keep values from another item.
            if (jsonObject.has("subtitle")) {
                viewHolder.subtitleView.setText(jsonObject.getString("subtitle"));
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subtitleView.setVisibility(View.GONE);
            }
            if (jsonObject.has("source")) {
                viewHolder.sourceView.setText(jsonObject.getString("source"));
                viewHolder.sourceView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }
            if (jsonObject.has("add")) {
                viewHolder.additionalView.setText(jsonObject.getString("add"));
                viewHolder.additionalView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.additionalView.setVisibility(View.GONE);
            }

            // Only the id varies between rows, since the other two arguments are always "0".
            // Unlike SeasonsAdapter, no tag is set on the icon.
            if (PlaybackPositions.SeasonHistory.hasSeason(jsonObject.getString("id"), "0", "0"))
                viewHolder.pointerIcon.setImageResource(playedIcon);
            else
                viewHolder.pointerIcon.setImageResource(notPlayedIcon);
        } catch (Exception e) {
        }
        // A missing "title" or "id" ends binding in the catch, and the row is still returned.
        return rowView;
    }


    public static class VidApiViewHolder {
        public MaterialTextView titleView, subtitleView, sourceView, additionalView;
        public ImageView pointerIcon;
    }

}
