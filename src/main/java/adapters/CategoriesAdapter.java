/*
 * Binds each folder JSON object of the shared list to one row of adapter_categories_item, putting
 * its "title" and "subtitle" strings into the two text views. A missing key shows as empty text,
 * since optString returns "" for it.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

/**
 * Rows of the Rezka bookmark folders: the folder title and its "В разделе: N" subtitle.
 */
public class CategoriesAdapter extends ArrayAdapter<JSONObject> {

    public final Activity activity;
    public final List<JSONObject> categories;

    public CategoriesAdapter(Activity activity, List<JSONObject> categories) {
        super(activity, R.layout.adapter_categories_item, categories);
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when the list view passes none to reuse; attachToRoot is
            // false because the list view adds the row itself.
            view = activity.getLayoutInflater().inflate(R.layout.adapter_categories_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.categories_item_title)).setText(categories.get(position).optString("title"));
        ((TextView) view.findViewById(R.id.categories_item_subtitle)).setText(categories.get(position).optString("subtitle"));
        return view;
    }
}
