/*
 * Renders torrent search results, where each item is a JSON string with title, size, seeds,
 * leechs, id and optional date and service. getView reuses rows through a cached holder, applies
 * the text-size preference to every text view and, on Android TV at API 23 or higher, switches to
 * larger text appearances. Counts of "-1" hide their block, the epoch placeholder date is hidden,
 * and the service is cut at its first dot. The shared service/date container shows only when one
 * of them is shown. The viewed icon appears when the id is found in TrutrackerHistory.
 */
package app.ui.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.domain.DeviceType;

import app.settings.TextSizePrefs;
import app.settings.TrutrackerHistory;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class TorrentsApiAdapter extends ArrayAdapter<String> {

    public final Activity activity;
    /**
     * Rows are read straight from this array by position.
     */
    public final String[] items;

    public TorrentsApiAdapter(Activity context, String[] items) {
        super(context, R.layout.adapter_torrents_api, items);
        this.activity = context;
        this.items = items;
    }

    public View getView(int position, View view, ViewGroup parent) {
        TorrentViewHolder viewHolder;
        View rowView = view;
        if (!(rowView != null)) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.adapter_torrents_api, null, true);
            viewHolder = new TorrentViewHolder();

            viewHolder.titleView = rowView.findViewById(R.id.torrent_api_item_title);
            viewHolder.sizeView = rowView.findViewById(R.id.torrent_api_item_size);
            viewHolder.seedsView = rowView.findViewById(R.id.torrent_api_item_seeds);
            viewHolder.leechsView = rowView.findViewById(R.id.torrent_api_item_leachs);
            viewHolder.dateView = rowView.findViewById(R.id.torrent_api_item_date);
            viewHolder.serviceView = rowView.findViewById(R.id.torrent_api_item_service);
            viewHolder.viewedIcon = rowView.findViewById(R.id.torrent_api_viewed_icon);
            viewHolder.serviceDateView = rowView.findViewById(R.id.torrent_api_service_date_view);
            viewHolder.seedsLayout = rowView.findViewById(R.id.torrent_api_seeds_view);
            viewHolder.leechsLayout = rowView.findViewById(R.id.torrent_api_leechs_view);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (TorrentViewHolder) rowView.getTag();
        }

        String item = items[position];

        // Unlike the seasons and video adapters, the size is applied on every bind with no
        // threshold.
        viewHolder.dateView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.titleView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.sizeView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.seedsView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.leechsView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.dateView.setTextSize(TextSizePrefs.getTextSize(activity));
        viewHolder.serviceView.setTextSize(TextSizePrefs.getTextSize(activity));


        try {

            // setTextAppearance(int) exists only from API 23, which explains the version check.
            // Because it runs after the size calls, any size in these styles replaces the
            // preference size on TV.
            if (DeviceType.isAndroidTv(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.titleView.setTextAppearance(R.style.TextAppearance_AppCompat_Title);
                viewHolder.serviceView.setTextAppearance(R.style.TextAppearance_MaterialComponents_Subtitle1);
                viewHolder.seedsView.setTextAppearance(R.style.TextAppearance_MaterialComponents_Subtitle1);
                viewHolder.leechsView.setTextAppearance(R.style.TextAppearance_MaterialComponents_Subtitle1);
                viewHolder.sizeView.setTextAppearance(R.style.TextAppearance_MaterialComponents_Subtitle1);
                viewHolder.dateView.setTextAppearance(R.style.TextAppearance_MaterialComponents_Subtitle1);
            }

            // If parsing fails or a required key is missing, the rest is skipped and the row is
            // returned as filled so far.
            JSONObject jsonObject = new JSONObject(item);

            viewHolder.titleView.setText(Html.fromHtml(jsonObject.getString("title")));
            viewHolder.sizeView.setText(jsonObject.getString("size"));

            // JSONObject.getString also turns a numeric -1 into "-1", so both a number and a
            // string mark an unknown count and hide the block.
            if (jsonObject.getString("seeds").equals("-1")) {
                viewHolder.seedsLayout.setVisibility(View.GONE);
            } else {
                viewHolder.seedsView.setText(jsonObject.getString("seeds"));
                viewHolder.seedsLayout.setVisibility(View.VISIBLE);
            }

            if (jsonObject.getString("leechs").equals("-1")) {
                viewHolder.leechsLayout.setVisibility(View.GONE);
            } else {
                viewHolder.leechsView.setText(jsonObject.getString("leechs"));
                viewHolder.leechsLayout.setVisibility(View.VISIBLE);
            }
            // These flags record what was actually shown, so the shared container below can be
            // hidden when neither field is shown.
            boolean serviceVisible = false, dateVisible = false;
            // When "date" is absent, dateView keeps its earlier visibility and dateVisible stays
            // false.
            if (jsonObject.has("date")) {
                String date = jsonObject.getString("date");
                // "01.01.1970" is treated as having no date.
                if (!(date.equals("01.01.1970"))) {
                    viewHolder.dateView.setVisibility(View.VISIBLE);
                    viewHolder.dateView.setText(date);
                    dateVisible = true;
                } else {
                    viewHolder.dateView.setVisibility(View.GONE);
                }
            }

            if (jsonObject.has("service")) {
                String service = jsonObject.getString("service");
                // The service is cut at its first dot. For example, "example.net" becomes
                // "example", and ".net" becomes an empty string, which the length check then keeps
                // from being shown.
                if (service.contains(".")) {
                    try {
                        service = service.substring(0, service.indexOf("."));
                    } catch (Exception e) {
                    }
                }
                if (service.length() > 0) {
                    viewHolder.serviceView.setText(service);
                    serviceVisible = true;
                }
            }

            // The container is hidden only when both flags are false. Non-short-circuit | gives
            // the same result as || here.
            if (dateVisible | serviceVisible)
                viewHolder.serviceDateView.setVisibility(View.VISIBLE);
            else
                viewHolder.serviceDateView.setVisibility(View.GONE);


            // A missing "id" throws here, which leaves the viewed icon in its earlier state.
            if (TrutrackerHistory.isInTrutrackerHistory(jsonObject.getString("id")))
                viewHolder.viewedIcon.setVisibility(View.VISIBLE);
            else
                viewHolder.viewedIcon.setVisibility(View.GONE);

        } catch (Exception e) {
        }
        return rowView;
    }


    public static class TorrentViewHolder {
        public TextView titleView, sizeView, seedsView, leechsView, dateView, serviceView;
        public ImageView viewedIcon;
        public LinearLayout leechsLayout, serviceDateView, seedsLayout;
    }

}
