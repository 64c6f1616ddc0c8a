/*
 * Binds each torrent search result, held as a JSON string, into a list row showing title, size,
 * seeds, leechers and server. Row child views are looked up once and kept in a holder stored as
 * the row's tag. On Android TV devices the title takes the medium text appearance.
 */
package ui.torrent;

import app.domain.DeviceType;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class SearchTorrentAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public static class SearchTorrentViewHolder {
        public TextView titleView;
        public TextView sizeView;
        public TextView seedsView;
        public TextView leechersView;
        public TextView serverView;
    }

    public SearchTorrentAdapter(Activity act, String[] arr) {
        super(act, R.layout.adapter_search_torrent, arr);
        activity = act;
        items = arr;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        SearchTorrentViewHolder viewHolder = null;
        // A row is built only when there is no view to recycle, so the lookups run once per row
        // and not once per bind.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_search_torrent, null, true);
            viewHolder = new SearchTorrentViewHolder();
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.torrent_title);
            viewHolder.sizeView = (TextView) rowView.findViewById(R.id.torrent_size);
            viewHolder.seedsView = (TextView) rowView.findViewById(R.id.torrent_seeds);
            viewHolder.leechersView = (TextView) rowView.findViewById(R.id.torrent_leachers);
            viewHolder.serverView = (TextView) rowView.findViewById(R.id.torrent_server);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (SearchTorrentViewHolder)rowView.getTag();
        }

        String s = items[position];
        JSONObject j = null;

        try {
            if (DeviceType.isAndroidTv(activity)){
                // setTextAppearance(int) needs API 23 (M), so older TV devices keep the layout's
                // title style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.titleView.setTextAppearance(android.R.style.TextAppearance_Medium);
                }
            }
            j = new JSONObject(s);
            // The key is read as "leachers" exactly as written. getString throws when a key is
            // missing, and the catch then skips seeds, size, title and server, so those keep the
            // recycled row's old text.
            viewHolder.leechersView.setText(j.getString("leachers"));
            viewHolder.seedsView.setText(j.getString("seeds"));
            viewHolder.sizeView.setText(j.getString("size"));
            // The two replaces run before Html.fromHtml, so double-escaped titles still decode.
            // For example, "Tom &amp;amp; Jerry" becomes "Tom &amp; Jerry" after the replace, then
            // "Tom & Jerry" after fromHtml.
            viewHolder.titleView.setText(Html.fromHtml(j.getString("title").replace("&#039;","'").replace("&amp;","&")));
            viewHolder.serverView.setText(j.getString("server"));

        } catch (Exception ignored) {

        }
        return rowView;
    }

}
