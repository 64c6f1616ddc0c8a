/*
 * Lazily created singleton that remembers the last WebView default user agent. When that value
 * changes, it saves it under the user_agent key of a dedicated preferences file. It applies the
 * edit locally when there is no remote context and publishes it through SharedPrefsPublisher when
 * there is one.
 */
package app.ads3;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import app.availability.ServiceBroker;
import app.platform.PlatformCheck;
import app.platform.SharedPrefsPublisher;

public final class UserAgentCache {

    public static UserAgentCache instance;

    public String userAgent;

    public static UserAgentCache getInstance() {
        if (instance == null) {
            instance = new UserAgentCache();
        }
        return instance;
    }

    public final void updateUserAgent(Context context) {
        DebugLog.verbose("Updating user agent.");
        String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        if (!defaultUserAgent.equals(this.userAgent)) {
            Context remoteContext = ServiceBroker.getRemoteContext(context);
            // Saving happens only when the platform check passes or no remote context exists.
            // Otherwise only the in-memory value is updated.
            if (PlatformCheck.isSupported() || remoteContext == null) {
                String defaultUserAgent2 = WebSettings.getDefaultUserAgent(context);
                SharedPreferences.Editor editor = context.getSharedPreferences("admob_user_agent", 0).edit().putString("user_agent", defaultUserAgent2);
                if (remoteContext == null) {
                    editor.apply();
                } else {
                    SharedPrefsPublisher.publish(context, editor, "admob_user_agent");
                }
            }
            // The cached value is updated even when nothing was saved, so a later call with the
            // same agent skips all of this work.
            this.userAgent = defaultUserAgent;
        }
        DebugLog.verbose("User agent is updated.");
    }
}
