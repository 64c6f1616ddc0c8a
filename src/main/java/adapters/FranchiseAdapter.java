/*
 * Shows one franchise part per row of adapter_franchise_item from its JSON object. The "num" and
 * "title" strings are shown as they are, then an info line is built from "year" and the optional
 * Kinopoisk rating "kp".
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
 * Rows of the franchise dialog of a Rezka title page: number, title, year and Kinopoisk rating of
 * each part (MovieInfo.getParts()).
 */
public class FranchiseAdapter extends ArrayAdapter<JSONObject> {

    public final Activity activity;
    public final List<JSONObject> parts;

    public FranchiseAdapter(Activity activity, List<JSONObject> parts) {
        super(activity, R.layout.adapter_franchise_item, parts);
        this.activity = activity;
        this.parts = parts;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.adapter_franchise_item, parent, false);
        }
        JSONObject part = parts.get(position);
        ((TextView) view.findViewById(R.id.franchise_item_num)).setText(part.optString("num"));
        ((TextView) view.findViewById(R.id.franchise_item_title)).setText(part.optString("title"));
        // optString gives "" for a missing "kp", and the length test below treats that as no
        // rating.
        String kp = part.optString("kp");
        ((TextView) view.findViewById(R.id.franchise_item_info)).setText(
                kp.length() > 0 ? String.format("%s • KP: %s", part.optString("year"), kp) : part.optString("year"));
        return view;
    }
}
