/*
 * Binds each torrent entry, held as a JSON string, into a list row showing title, size, episodes,
 * quality and files. Row child views are looked up once and kept in a holder stored as the row's
 * tag. On Android TV devices the title takes the medium text appearance.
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

public class FxTorrentAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public static class FxTorrentViewHolder {
        public TextView titleView;
        public TextView sizeView;
        public TextView episodesView;
        public TextView qualityView;
        public TextView filesView;
    }

    public FxTorrentAdapter(Activity act, String[] arr) {
        super(act, R.layout.adapter_fx_torrent, arr);
        activity = act;
        items = arr;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        FxTorrentViewHolder viewHolder = null;
        // A row is built only when there is no view to recycle, so the lookups run once per row
        // and not once per bind.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_fx_torrent, null, true);
            viewHolder = new FxTorrentViewHolder();
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.fx_torrent_title);
            viewHolder.sizeView = (TextView) rowView.findViewById(R.id.fx_torrent_size);
            viewHolder.episodesView = (TextView) rowView.findViewById(R.id.fx_torrent_episodes);
            viewHolder.qualityView = (TextView) rowView.findViewById(R.id.fx_torrent_quality);
            viewHolder.filesView = (TextView) rowView.findViewById(R.id.fx_torrent_files);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FxTorrentViewHolder)rowView.getTag();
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
            // getString throws when a key is missing; the catch then skips every later field, so a
            // recycled row can keep text from the entry it showed before.
            j = new JSONObject(s);
            viewHolder.episodesView.setText(j.getString("episodes"));
            viewHolder.filesView.setText(j.getString("files"));
            viewHolder.sizeView.setText(j.getString("size"));
            // The entity replaces come first so a doubly escaped title decodes fully. "&amp;#039;"
            // becomes "&#039;" and then "'" after fromHtml.
            viewHolder.titleView.setText(Html.fromHtml(j.getString("title").replace("&#039;","'").replace("&amp;","&")));
            viewHolder.qualityView.setText(j.getString("quality"));

        } catch (Exception ignored) {

        }
        return rowView;
    }

}
