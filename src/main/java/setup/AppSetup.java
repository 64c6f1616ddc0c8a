package setup;

import android.app.Activity;

import app.settings.AppThemePrefs;
import ru.dalsanix.khd.app.R;

/**
 * Set-up that SplashScreen runs before super.onCreate: the stored theme, chosen by the same rule as
 * the other screens ("White" and "Dark" match as substrings, "Black" must match exactly).
 */
public class AppSetup {
    public static void init(Activity activity) {
        String theme = AppThemePrefs.getTheme(activity);
        // Order matters: a name holding both "White" and "Dark" gets the light theme. Any
        // unmatched name keeps the activity's current theme.
        if (theme.contains("White")) activity.setTheme(R.style.AppTheme);
        else if (theme.contains("Dark")) activity.setTheme(R.style.AppDarkTheme_actionBar);
        else if (theme.equalsIgnoreCase("Black")) activity.setTheme(R.style.AppBlackTheme_actionBar);
    }
}
