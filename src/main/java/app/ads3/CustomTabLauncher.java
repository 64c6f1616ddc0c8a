/*
 * Task that opens a URI in a custom browser tab tied to the connection's session, restricted to
 * the browser package BrowserPackageFinder picks, and then releases the connection.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.ads4.BrowserPackageFinder;
import app.ads4.TabsConnection;
import app.ads4.Task;

import browser.CustomTabsLauncher;

public final class CustomTabLauncher implements Task {
    public final TabsConnection action;
    public final Context context;
    public final Uri uri;

    public CustomTabLauncher(SystemUtils owner, TabsConnection connection, Context context2, Uri uri2) {
        this.action = connection;
        this.context = context2;
        this.uri = uri2;
    }

    @Override
    public final void run() {
        CustomTabsLauncher launcher = new CustomTabsLauncher.Builder(this.action.getSession()).build();
        launcher.intent.setPackage(BrowserPackageFinder.find(this.context));
        launcher.launch(this.context, this.uri);
        // The context is cast to Activity, so this task needs an Activity context or it throws
        // ClassCastException.
        this.action.release((Activity) this.context);
    }
}
