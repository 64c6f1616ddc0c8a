/*
 * The README's start command: runs the app under Robolectric from SplashScreen, with the local web
 * stand-in running, then opens the screen that SplashScreen starts and prints what it shows (the
 * activity, its visible texts) and writes a PNG of it to target/start-screen.png.
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.catalog=N] [-Dstart.page=TEXT]
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.settings.FxDomainPrefs;
import app.settings.FxDomainPrefs2;
import app.settings.RezkaDomainSettings;
import stubs.web.SiteServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SiteServer server = SiteServer.start();
        System.out.println("web stand-in: " + server.base());
        Context c = RuntimeEnvironment.getApplication();
        // The catalogs' domain settings point at the stand-in; catalog 1's host is written into the
        // code, so plain-HTTP requests go through the stand-in as their proxy.
        FxDomainPrefs.setFxDomain(c, server.base());
        FxDomainPrefs2.setFxDomain(c, server.base());
        RezkaDomainSettings.setRezkaDomain6(c, server.base());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        if (System.getProperty("start.catalog") != null) {
            c.getSharedPreferences("Global", 0).edit().putInt("app_catalog", Integer.getInteger("start.catalog")).commit();
        }
        if (System.getProperty("start.page") != null) {
            c.getSharedPreferences("Global", 0).edit().putString("on_app_start", System.getProperty("start.page")).commit();
        }
        // The launcher's way in: the manifest's MAIN/LAUNCHER activity (SplashScreen).
        Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        Activity shown = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        report(shown);
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Follows the screens that hand on and close (SplashScreen, RezkaUpdater) to the one that stays.
        for (int hop = 0; next != null && hop < 3; hop++) {
            shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            report(shown);
            next = shown.isFinishing() ? shadowOf(shown).getNextStartedActivity() : null;
        }
        View root = shown.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void report(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  title: " + activity.getTitle());
        for (String t : texts) System.out.println("  text: " + t);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
