package bootstrap;

import android.app.Application;

/**
 * Set-up that App runs from attachBaseContext, before any of its own code. Nothing in the app
 * needs to run that early, so it only takes the application.
 */
public class AppSetup {
    /**
     * Anything added here runs before the application has set itself up.
     */
    public static void attach(Application app) {
    }
}
