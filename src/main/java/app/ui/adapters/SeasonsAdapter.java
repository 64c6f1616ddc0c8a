/*
 * Fills list rows for season or episode entries, where each item is either a JSON object string or
 * plain text. getView reuses a recycled row through the holder stored in its tag and applies the
 * text-size preference. It then picks the light or dark icon set from the theme name and sets the
 * title, an optional subtitle and a pointer icon showing played, not played or folder. The played
 * state is marked by the R.string.eye text inside the title, and that text is removed before
 * display.
 */
package app.ui.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import app.settings.AppThemePrefs;
import app.settings.TextSizePrefs;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class SeasonsAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    /**
     * getView reads rows from this list by position.
     */
    public final ArrayList<String> items;

    public SeasonsAdapter(Activity context, ArrayList<String> items) {
        super(context, R.layout.adapter_seasons_episodes, items);
        this.activity = context;
        this.items = items;
    }

    public View getView(int position, View view, ViewGroup parent) {
        SeasonsViewHolder viewHolder;
        View rowView = view;
        // With no recycled view, a row is inflated and its holder is cached in the tag, so later
        // binds skip the findViewById lookups.
        if (!(rowView != null)) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_seasons_episodes, null, true);
            viewHolder = new SeasonsViewHolder();

            viewHolder.titleView = rowView.findViewById(R.id.seasons_title);
            viewHolder.subtitleView = rowView.findViewById(R.id.seasons_subtitle);
            viewHolder.pointerIcon = rowView.findViewById(R.id.seasons_pointer_icon);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (SeasonsViewHolder) rowView.getTag();
        }

        // Trimming lets an item with leading spaces still be recognised as JSON by the "{" check.
        String item = items.get(position).trim();

        // Only a preference above 15 overrides the layout's text size. For example, 18 sets both
        // views to 18, while 14 leaves them as the layout defines.
        if (TextSizePrefs.getTextSize(activity) > 15f) {
            viewHolder.subtitleView.setTextSize(TextSizePrefs.getTextSize(activity));
            viewHolder.titleView.setTextSize(TextSizePrefs.getTextSize(activity));
        }

        // A theme name containing "White" selects the plain drawables, and any other theme selects
        // the _white variants.
        boolean isLight = AppThemePrefs.getTheme(activity).contains("White");
        int playedIcon, notPlayedIcon, folderIcon;
        if (isLight) {
            playedIcon = R.drawable.episode_played;
            notPlayedIcon = R.drawable.episode_not_played;
            folderIcon = R.drawable.baseline_folder_24;
        } else {
            playedIcon = R.drawable.episode_played_white;
            notPlayedIcon = R.drawable.episode_not_played_white;
            folderIcon = R.drawable.baseline_folder_24_white;
        }

        try {
            if (item.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(item);
                viewHolder.titleView.setText(Html.fromHtml(jsonObject.getString("title").replace(activity.getString(R.string.eye), "").trim()));
                if (jsonObject.has("subtitle")) {
                    viewHolder.subtitleView.setText(jsonObject.getString("subtitle"));
                    viewHolder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    // The subtitle is hidden explicitly so that a recycled row from a subtitled
                    // item does not keep showing it.
                    viewHolder.subtitleView.setVisibility(View.GONE);
                }

                // getBoolean throws when "folder" is missing, which jumps to the catch after the
                // title and subtitle are already set.
                boolean folder = jsonObject.getBoolean("folder");
                if (!folder) {
                    // The played check uses the raw title, before the eye text is removed for
                    // display.
                    if (jsonObject.getString("title").contains(activity.getString(R.string.eye))) {
                        viewHolder.pointerIcon.setImageResource(playedIcon);
                        // The tag is 1 for played and 0 for not played, and folder rows leave the
                        // tag as it was.
                        viewHolder.pointerIcon.setTag(1);
                    } else {
                        viewHolder.pointerIcon.setImageResource(notPlayedIcon);
                        viewHolder.pointerIcon.setTag(0);
                    }
                } else viewHolder.pointerIcon.setImageResource(folderIcon);

            } else {
                viewHolder.titleView.setText(item.replace(activity.getString(R.string.eye), "").trim());

                // Plain-text items count as playable when they contain "серия", "часть" or "фильм"
                // in any case. For example, "Серия 3" gets a played or not-played icon, and "Сезон
                // 1" gets the folder icon. Non-short-circuit | evaluates all three tests, but the
                // result is the same as with ||.
                if ((item.toLowerCase().contains("серия")) | (item.toLowerCase().contains("часть")) | (item.toLowerCase().contains("фильм"))) {
                    if (item.contains(activity.getString(R.string.eye))) {
                        viewHolder.pointerIcon.setImageResource(playedIcon);
                        viewHolder.pointerIcon.setTag(1);
                    } else {
                        viewHolder.pointerIcon.setImageResource(notPlayedIcon);
                        viewHolder.pointerIcon.setTag(0);
                    }
                } else viewHolder.pointerIcon.setImageResource(folderIcon);
            }

        } catch (Exception e) {
        }
        // Any exception in the try block is swallowed, and the row is returned filled as far as
        // the binding got.
        return rowView;
    }


    public static class SeasonsViewHolder {
        public MaterialTextView titleView, subtitleView;
        public ImageView pointerIcon;
    }

}
