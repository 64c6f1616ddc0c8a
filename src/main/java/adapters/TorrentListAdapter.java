/*
 * Each array entry is the JSON text of one torrent and becomes one row. The JSON is parsed again
 * on every getView call. The HTML title is rendered with Html.fromHtml, and the info line joins
 * episodes, quality, size and files.
 */
package adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

/**
 * Rows of the torrent list of FxTorrent; each item is the JSON of one torrent: title (HTML with
 * bold parts), size, episodes, quality and number of files.
 */
public class TorrentListAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    public final String[] items;

    public TorrentListAdapter(Activity activity, String[] items) {
        super(activity, R.layout.adapter_torrent_list_item, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.adapter_torrent_list_item, parent, false);
        }
        // getString throws for a missing key, and an entry that is not valid JSON also throws. The
        // catch then skips the rest silently, so the views not yet set keep the text they had
        // before.
        try {
            JSONObject item = new JSONObject(items[position]);
            ((TextView) view.findViewById(R.id.torrent_list_item_title)).setText(Html.fromHtml(item.getString("title")));
            ((TextView) view.findViewById(R.id.torrent_list_item_info)).setText(String.format("%s • %s • %s • %s",
                    item.getString("episodes"), item.getString("quality"), item.getString("size"), item.getString("files")));
        } catch (Exception ignored) {
        }
        return view;
    }
}
