/*
 * Decides which screen the app opens at launch and, when the kids-control lock is on, asks for a
 * PIN first. onCreate runs setup and startup tasks and applies defaults. On Android TV it
 * refreshes and schedules channel work, it schedules update checks, and it sets the shared proxy
 * flag. It then either calls start() directly or shows a PIN dialog whose correct entry calls
 * start(). start() picks the target activity from the stored catalog number and start-page label,
 * launches it and closes the splash. Cancelling the PIN dialog closes the splash without opening
 * anything.
 */
package ru.dalsanix.khd.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.pellato.filmix.Views.Others.Kinopoisk;
import com.pellato.fx.FilmixMain;
import com.pellato.global.helpers.AppRun;
import com.pellato.global.views.Torrents;
import com.pellato.hdrezka.views.Profile;
import com.pellato.hdrezka.views.RezkaMain;

import app.settings.StoreInstallCheck;
import app.settings.FxApiPrefs;
import app.settings.OnAppStartPrefs;
import app.settings.LastItemDatabase;
import app.settings.AppCatalogPrefs;
import app.settings.ProxySettings;
import app.settings.RezkaAutoUpdateDomainPrefs;
import app.settings.KidsApplockSettings;
import app.settings.KidsPinPrefs;
import app.settings.KidsControlStatePrefs;
import app.misc.AppDefaultsInitializer;
import app.domain.DeviceType;
import app.notifications.UpdateAlarm;
import app.channel.ChannelSyncScheduler;
import app.channel.TvChannelManager;

import net.pellato.Views.new_favs;

import setup.AppSetup;

import org.pellato.api.views.MainApp;

import checks.ExitCheck;

import ua.valnono.RezkaUpdater;

public class SplashScreen extends AppCompatActivity {

    /**
     * Static, so it outlives this activity for the whole process. onCreate sets it to true when
     * the current and saved proxy choices differ, and nothing here sets it back. Some targets
     * receive it as the extra "use_proxy".
     */
    public static boolean useProxy = false;

    /**
     * Builds at most one intent. The outer switch is on the catalog number, and only 0 to 3 are
     * handled. The inner switch compares the stored start-page label by exact string content.
     */
    public void start() {
        Intent t = null;
        switch (AppCatalogPrefs.getAppCatalog(SplashScreen.this)) {
            case 0:
                // The five labels below map, in order, to Torrents, this catalog's main screen,
                // new_favs on tab 0, new_favs on tab 2, and the last opened item. A label matching
                // none of them leaves t null.
                switch (OnAppStartPrefs.getOnAppStart(SplashScreen.this)) {
                    case "\u0422\u043e\u0440\u0440\u0435\u043d\u0442\u044b":
                        t = new Intent(SplashScreen.this, Torrents.class);
                        t.putExtra("from", "left");
                        break;
                    case "\u0413\u043b\u0430\u0432\u043d\u0443\u044e \u0441\u0442\u0440\u0430\u043d\u0438\u0446\u0443":
                        t = new Intent(SplashScreen.this, FxApiPrefs.getFxApiEnabled() ? FilmixMain.class : FilmixMain.class);
                        t.putExtra("use_proxy", useProxy);
                        break;
                    case "\u041c\u043e\u0438\u0445 \u0437\u0430\u043a\u043b\u0430\u0434\u043e\u043a":
                        t = new Intent(SplashScreen.this, new_favs.class);
                        // new_favs takes a tab index in "i" and a title in "t". Index 0 goes with
                        // the f_my_favs title and index 2 with the viewed title.
                        t.putExtra("i", 0);
                        t.putExtra("t", getResources().getString(R.string.f_my_favs));
                        t.putExtra("from", "left");
                        break;
                    case "\u0418\u0441\u0442\u043e\u0440\u0438\u044e \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u043e\u0432":
                        t = new Intent(SplashScreen.this, new_favs.class);
                        t.putExtra("i", 2);
                        t.putExtra("t", getResources().getString(R.string.viewed));
                        t.putExtra("from", "left");
                        break;
                    case "\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0439 \u0444\u0438\u043b\u044c\u043c":
                        // The last item is read from LastItemDatabase on every check. A value of
                        // three characters or fewer counts as no item and falls back to the
                        // catalog's main screen.
                        if (LastItemDatabase.getLastItem().length() > 3) {
                            if (LastItemDatabase.getLastItem().startsWith("kp_")) {
                                // A "kp_" prefix sends the rest to Kinopoisk as "id". For example,
                                // "kp_123" has length 6, passes the check above and yields id
                                // "123".
                                String kp_id = LastItemDatabase.getLastItem().substring(3);
                                t = new Intent(SplashScreen.this, Kinopoisk.class);
                                t.putExtra("id", kp_id);
                                t.putExtra("from", "splash");
                            } else if (LastItemDatabase.getLastItem().startsWith("r_")) {
                                // An "r_" prefix sends the rest to the imported Profile as "u".
                                // For example, "r_45" has length 4 and yields "45", while "r_4"
                                // has length 3 and takes the fallback instead.
                                String kp_id = LastItemDatabase.getLastItem().substring(2);
                                t = new Intent(SplashScreen.this, Profile.class);
                                t.putExtra("from", "splash");
                                t.putExtra("u", kp_id);
                            } else {
                                // This Profile is fully qualified because the imported name
                                // Profile already refers to another class. It receives the stored
                                // value whole, with no prefix removed.
                                t = new Intent(SplashScreen.this, com.pellato.fx.API.Profile.class);
                                t.putExtra("u", LastItemDatabase.getLastItem());
                                t.putExtra("from", "splash");
                            }
                        } else {
                            // This is the fallback when no last item is stored. It opens the main
                            // screen with the proxy flag, the same as the main-page label.
                            t = new Intent(SplashScreen.this, FxApiPrefs.getFxApiEnabled() ? FilmixMain.class : FilmixMain.class);
                            t.putExtra("use_proxy", useProxy);
                        }
                        break;
                }
                break;
            case 1:
                // Catalog 1 ignores the start-page label and always opens MainApp with the proxy
                // flag.
                t = new Intent(SplashScreen.this, MainApp.class);
                t.putExtra("use_proxy", useProxy);
                break;
            case 2:
                // Catalog 2 uses the same five labels, but its main screen and fallback are
                // RezkaMain rather than FilmixMain.
                switch (OnAppStartPrefs.getOnAppStart(SplashScreen.this)) {
                    case "\u0422\u043e\u0440\u0440\u0435\u043d\u0442\u044b":
                        t = new Intent(SplashScreen.this, Torrents.class);
                        t.putExtra("from", "left");
                        break;
                    case "\u0413\u043b\u0430\u0432\u043d\u0443\u044e \u0441\u0442\u0440\u0430\u043d\u0438\u0446\u0443":
                        // When domain auto-update is on, RezkaUpdater opens instead of RezkaMain.
                        // Neither intent in this case carries the proxy flag.
                        if (RezkaAutoUpdateDomainPrefs.getRezkaAutoUpdateDomain()) {
                            t = new Intent(SplashScreen.this, RezkaUpdater.class);
                        } else {
                            t = new Intent(SplashScreen.this, RezkaMain.class);
                        }
                        break;
                    case "\u041c\u043e\u0438\u0445 \u0437\u0430\u043a\u043b\u0430\u0434\u043e\u043a":
                        t = new Intent(SplashScreen.this, new_favs.class);
                        t.putExtra("i", 0);
                        t.putExtra("t", getResources().getString(R.string.f_my_favs));
                        t.putExtra("from", "left");
                        break;
                    case "\u0418\u0441\u0442\u043e\u0440\u0438\u044e \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u043e\u0432":
                        t = new Intent(SplashScreen.this, new_favs.class);
                        t.putExtra("i", 2);
                        t.putExtra("t", getResources().getString(R.string.viewed));
                        t.putExtra("from", "left");
                        break;
                    case "\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0439 \u0444\u0438\u043b\u044c\u043c":
                        if (LastItemDatabase.getLastItem().length() > 3) {
                            if (LastItemDatabase.getLastItem().startsWith("kp_")) {
                                String kp_id = LastItemDatabase.getLastItem().substring(3);
                                t = new Intent(SplashScreen.this, Kinopoisk.class);
                                t.putExtra("id", kp_id);
                                t.putExtra("from", "splash");
                            } else if (LastItemDatabase.getLastItem().startsWith("r_")) {
                                String kp_id = LastItemDatabase.getLastItem().substring(2);
                                t = new Intent(SplashScreen.this, Profile.class);
                                t.putExtra("from", "splash");
                                t.putExtra("u", kp_id);
                            } else {
                                t = new Intent(SplashScreen.this, com.pellato.fx.API.Profile.class);
                                t.putExtra("u", LastItemDatabase.getLastItem());
                                t.putExtra("from", "splash");
                            }
                        } else {
                            // Unlike the main-page label above, this fallback does pass the proxy
                            // flag to RezkaMain.
                            t = new Intent(SplashScreen.this, RezkaMain.class);
                            t.putExtra("use_proxy", useProxy);
                        }
                        break;
                }
                break;
            case 3:
                // Catalog 3 routes like catalog 0, except that FilmixMain is named directly with
                // no FxApiPrefs check.
                switch (OnAppStartPrefs.getOnAppStart(SplashScreen.this)) {
                    case "\u0422\u043e\u0440\u0440\u0435\u043d\u0442\u044b":
                        t = new Intent(SplashScreen.this, Torrents.class);
                        t.putExtra("from", "left");
                        break;
                    case "\u0413\u043b\u0430\u0432\u043d\u0443\u044e \u0441\u0442\u0440\u0430\u043d\u0438\u0446\u0443":
                        t = new Intent(SplashScreen.this, com.pellato.fx.FilmixMain.class);
                        t.putExtra("use_proxy", useProxy);
                        break;
                    case "\u041c\u043e\u0438\u0445 \u0437\u0430\u043a\u043b\u0430\u0434\u043e\u043a":
                        t = new Intent(SplashScreen.this, new_favs.class);
                        t.putExtra("i", 0);
                        t.putExtra("t", getResources().getString(R.string.f_my_favs));
                        t.putExtra("from", "left");
                        break;
                    case "\u0418\u0441\u0442\u043e\u0440\u0438\u044e \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u043e\u0432":
                        t = new Intent(SplashScreen.this, new_favs.class);
                        t.putExtra("i", 2);
                        t.putExtra("t", getResources().getString(R.string.viewed));
                        t.putExtra("from", "left");
                        break;
                    case "\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0439 \u0444\u0438\u043b\u044c\u043c":
                        if (LastItemDatabase.getLastItem().length() > 3) {
                            if (LastItemDatabase.getLastItem().startsWith("kp_")) {
                                String kp_id = LastItemDatabase.getLastItem().substring(3);
                                t = new Intent(SplashScreen.this, Kinopoisk.class);
                                t.putExtra("id", kp_id);
                                t.putExtra("from", "splash");
                            } else if (LastItemDatabase.getLastItem().startsWith("r_")) {
                                String kp_id = LastItemDatabase.getLastItem().substring(2);
                                t = new Intent(SplashScreen.this, Profile.class);
                                t.putExtra("from", "splash");
                                t.putExtra("u", kp_id);
                            } else {
                                t = new Intent(SplashScreen.this, com.pellato.fx.API.Profile.class);
                                t.putExtra("u", LastItemDatabase.getLastItem());
                                t.putExtra("from", "splash");
                            }
                        } else {
                            t = new Intent(SplashScreen.this, com.pellato.fx.FilmixMain.class);
                            t.putExtra("use_proxy", useProxy);
                        }
                        break;
                }
                break;

        }

        // An unknown catalog or start page opens nothing and only closes the splash
        if (t != null) {
            startActivity(t);
        }
        // The splash closes even when nothing was started, so it never stays on screen after
        // start(), and Back from the opened screen does not return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AppSetup.init runs before super.onCreate. Keep this order when moving startup code.
        AppSetup.init(this);
        super.onCreate(savedInstanceState);
        // When ExitCheck says to exit, the activity closes before any layout, settings, scheduling
        // or lock work runs.
        if (ExitCheck.shouldExit()) {
            finish();
            return;
        }
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        AppRun.runStartupTasks(this);
        // The layout is set before defaults are applied and before any dialog is built on top of
        // it.
        setContentView(R.layout.activity_splash_screen);
        AppDefaultsInitializer.applyDefaults(this);

        // Channel work runs only on Android TV at API level 26 (O) or higher. The same check
        // guards the sync scheduling below, so both happen together or neither does.
        if (DeviceType.isAndroidTv(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TvChannelManager.refreshChannels(this);
        }

        // Any exception from the installer-store check is swallowed, so it cannot stop the launch.
        try {
            StoreInstallCheck.checkInstallerStore(this);
        } catch (Exception ignored) {
        }
        // When the current and saved proxy settings differ, the static flag becomes true. Equal
        // settings leave it at whatever value it already holds in this process.
        if (ProxySettings.getUseProxy(this) != ProxySettings.getSavedProxy(this)) {
            useProxy = true;
        }

        // Update checks are scheduled on every launch that gets this far, whether or not the lock
        // dialog follows.
        UpdateAlarm.scheduleUpdateChecks(this);

        if (DeviceType.isAndroidTv(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelSyncScheduler.scheduleSync(this);
        }

        // Show Applock
        boolean kids_control_applock_state = KidsControlStatePrefs.getKidsControlState(this);
        // The PIN dialog appears only when both the kids-control state and the applock setting are
        // true. The single & evaluates both values, with the same result as && for booleans.
        boolean kids_control_applock_set = KidsApplockSettings.getKidsControlApplock();
        if (kids_control_applock_state & kids_control_applock_set) {
            View V = getLayoutInflater().inflate(R.layout.activity_kids_control, null, false);
            // The dialog is inflated with no parent. Cancelling it, for example with Back, closes
            // the splash without calling start(), so no screen opens.
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(V)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    }).show();
            // Asks for the soft keyboard to appear with the dialog, so the PIN can be typed
            // straight into the focused field.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            TextInputEditText textView = V.findViewById(R.id.kids_control_pinview);
            textView.requestFocus();

            // On the Done action, the text is compared with the stored PIN ignoring case. A match
            // dismisses the dialog if it is still showing and calls start(). A miss shows a toast
            // and leaves the dialog open for another try. Returning false leaves the event
            // unconsumed, so the editor's default Done handling still runs.
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (v.getText().toString().equalsIgnoreCase(KidsPinPrefs.getKidsControlPin(SplashScreen.this))) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            start();
                        } else {
                            Toast.makeText(SplashScreen.this, getString(R.string.wrong_pin_code), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            });

            // Only onTextChanged acts. The other two callbacks are required by TextWatcher and are
            // left empty.
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The stored PIN is read again on every edit. This unlocks as soon as the full
                    // PIN is typed, without Done. For example, with PIN "1234", typing "123" does
                    // nothing and the fourth digit triggers start().
                    if (s.toString().equalsIgnoreCase(KidsPinPrefs.getKidsControlPin(SplashScreen.this))) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        start();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Without the lock, the next screen opens straight away from onCreate.
            start();
        }
    }
}
