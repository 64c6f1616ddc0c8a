/*
 * Renders JSON notification strings as list rows, each with an HTML title, a date and an icon
 * chosen from the notification type. getView reuses cells through a NotificationViewHolder kept in
 * the view tag. It then parses the item and fills the views on each call. A parse error or a
 * missing key stops binding at that point and is logged, and the cell is returned anyway.
 */
package app.catalog.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import app.settings.TextSizePrefs;

public class NotificationsAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;

    public NotificationsAdapter(Activity activity, String[] objects) {
        super(activity, R.layout.adapter_notifications, objects);
        this.activity = activity;
        items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotificationViewHolder notificationViewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_notifications, null, true);
            notificationViewHolder = new NotificationViewHolder();
            notificationViewHolder.title = convertView.findViewById(R.id.notification_items_title);
            notificationViewHolder.date = convertView.findViewById(R.id.notification_items_date);
            notificationViewHolder.icon = convertView.findViewById(R.id.notification_items_icon);
            convertView.setTag(notificationViewHolder);
        } else {
            notificationViewHolder = (NotificationViewHolder) convertView.getTag();
        }
        String item = items[position];
        // Sizes come from the preference on each bind, so a setting change applies when rows are
        // redrawn.
        notificationViewHolder.title.setTextSize(TextSizePrefs.getTextSize(activity));
        notificationViewHolder.date.setTextSize(TextSizePrefs.getTextSize(activity));
        try {
            JSONObject jItem = new JSONObject(item);
            // Escaped angle brackets are turned back into tags before HTML parsing, so a title of
            // &lt;b&gt;New&lt;/b&gt; shows New in bold; API 24 and above use the flags overload,
            // older releases the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationViewHolder.title.setText(Html.fromHtml(jItem.getString("title").replace("&lt;", "<").replace("&gt;", ">"), Html.FROM_HTML_MODE_LEGACY));
            } else {
                notificationViewHolder.title.setText(Html.fromHtml(jItem.getString("title").replace("&lt;", "<").replace("&gt;", ">")));
            }
            notificationViewHolder.date.setText(jItem.getString("date"));
            String cat = jItem.getString("type");
            // c stays nonzero unless the type equals comm_like; the hash comparison is only a
            // cheap pre-check and equals makes the final decision.
            char c = 65535;
            if (cat.hashCode() == -1500626710 && cat.equals("comm_like")) {
                c = 0;
            }
            // Only comm_like gets the like icon; every other type gets the generic notification
            // icon.
            if (c != 0) {
                notificationViewHolder.icon.setImageResource(R.drawable.ic_notification);
            } else {
                notificationViewHolder.icon.setImageResource(R.drawable.ic_like);
            }
        } catch (Exception e) {
            // A missing title, date or type key ends binding here; views set earlier in the try
            // keep their new values.
            Log.e("adapter", e.getMessage());
        }
        return convertView;
    }

    public static class NotificationViewHolder {
        public TextView title;
        public TextView date;
        public ImageView icon;
    }
}
