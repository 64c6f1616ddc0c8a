/*
 * Opens a web link. Links containing "null.cc" go to the app's WebActivity, with the URL in the
 * "u" extra. All other links open in a Custom Tab styled with the primary color, a share item, the
 * page title and a back-arrow close icon. Failures are swallowed; only the Custom Tab failure is
 * logged.
 */
package app.domain;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.pellato.global.widgets.WebActivity;

import ru.dalsanix.khd.app.R;

import app.settings.LongLog;

public class TrailerOpener {
    public static void openLink(Context context, String link) {
        if (link.contains("null.cc")) {
            try {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("u", link);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
                builder.setToolbarColor(colorPrimary);
                builder.addDefaultShareMenuItem();
                builder.setShowTitle(true);
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.back));
                CustomTabsIntent customTabsActivitiesHelper = builder.build();
                // FLAG_ACTIVITY_NEW_TASK lets launchUrl start the tab from a Context that is not
                // an Activity. setFlags replaces the intent's existing flags rather than adding to
                // them.
                customTabsActivitiesHelper.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsActivitiesHelper.launchUrl(context, Uri.parse(link));
            } catch (Exception ex) {

                LongLog.logLong("EXXX", ex.getMessage() + " / ");
            }
        }
    }
}
