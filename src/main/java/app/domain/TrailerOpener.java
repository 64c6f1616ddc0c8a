package app.domain;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pellato.global.widgets.WebActivity;

import ru.dalsanix.khd.app.R;

import app.settings.LongLog;

/**
 * Opens a link either in the app's own web screen or in an external browser tab.
 */
public class TrailerOpener {
    public static void openLink(Context context, String link) {
        // Links containing "null.cc" go to WebActivity under the extra "u"; launch errors are
        // ignored.
        if (link.contains("null.cc")) {
            try {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("u", link);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            try {
                O0O.OOO_2.O_2 builder = new O0O.OOO_2.O_2();
                int colorPrimary = OOoO.O0O_2.OO(context, R.color.colorPrimary);
                builder.oo(colorPrimary);
                builder.o();
                builder.oO(true);
                builder.OO(BitmapFactory.decodeResource(context.getResources(), R.drawable.back));
                O0O.OOO_2 customTabsActivitiesHelper = builder.O();
                // NEW_TASK allows starting from a non-Activity context.
                customTabsActivitiesHelper.O.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsActivitiesHelper.O(context, Uri.parse(link));
            } catch (Exception ex) {

                LongLog.logLong("EXXX", ex.getMessage() + " / ");
            }
        }
    }
}
