/*
 * Shows the app's about screen: it applies the saved theme, labels the build as premium or
 * ad-supported from the activation check, and prints the version taken from the static version
 * string. Button handlers wired from the layout start the update check, a share chooser, a
 * Telegram link and the terms-of-use dialog. on_tg picks the first installed Telegram client from
 * a fixed list and hands it to openTelegram, which opens the stored link in that package only.
 */
package com.pellato.filmix.Views;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;

import app.settings.ActivationCheck;
import app.settings.AppThemePrefs;
import app.settings.StorageHelper;
import app.settings.TermOfUsePrefs;
import app.settings.TgLinkPrefs;
import app.settings.UpdateChecker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import okhttp3.OkHttpClient;

import ru.dalsanix.khd.app.R;

public class About extends AppCompatActivity {

    public OkHttpClient client = new OkHttpClient();
    /**
     * Inserted into the R.string.version format in onCreate; it is the only source of the version
     * shown on this screen.
     */
    public static String version = "3.1.1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up. "White" and "Dark" match anywhere in the stored name, "Black" only as the
        // whole name in any case; any other value keeps the manifest theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        /**
         * Устанавливаем тип приложения
         */
        TextView v_type = (TextView) findViewById(R.id.ads_version);
        // Green premium label for activated installs, red ad-version label otherwise.
        if (ActivationCheck.isActivated(this)) {
            v_type.setText(getString(R.string.premium));
            v_type.setTextColor(Color.rgb(70, 255, 70));

        } else {
            v_type.setText(getString(R.string.ads_versions));
            v_type.setTextColor(Color.rgb(255, 0, 0));

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /**
         * Устанавливаем версию приложения
         */
        try {
            // Any failure finding the view or formatting the version is swallowed so the rest of
            // the screen still loads.
            TextView textView = (TextView) findViewById(R.id.app_version);
            textView.setText(String.format(getString(R.string.version), version));
        } catch (Exception e) {
        }
        setTitle(R.string.about);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow simply closes this screen, returning to whatever activity started it.
        finish();
        return super.onSupportNavigateUp();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying request code 2296 are handled. On Android 11 and later, folders
        // are created if all-files access was granted; otherwise a toast asks for storage
        // permission.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    StorageHelper.createAppFolders();

                } else {
                    Toast.makeText(this, "Чтобы сохранить офлайн закладки, историю и всякие данные нужно дать разрешения на память!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void on_donate_click(View v){}
    public void on_web_click(View v){}
    public void on_4pda_click(View v){}
    public void on_history_click(View v){}

    public void on_plans_click(View v){
        openPlans();
    }

    public final void openPlans(){}

    public void on_update_click(View v) {
        UpdateChecker.checkForUpdates(this);
    }

    /**
     * Plain-text share whose subject and body come from string resources, shown through a chooser
     * so the user picks the target app.
     */
    public void on_share_click(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String text = getString(R.string.share_app_text);
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_subject));
        share.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(share, getString(R.string.share_with)));
    }

    public void on_tg(View v) {
        String app = "org.telegram.messenger";
        // Packages are probed in a fixed order and the first installed one wins; e.g. if only the
        // third and fifth are installed, the third is used. If none is found, a toast is shown and
        // nothing is opened.
        if (!isPackageInstalled(app)) {
            app = "org.thunderdog.challegram";
            if (!isPackageInstalled(app)) {
                app = "com.rugram.android";
                if (!isPackageInstalled(app)) {
                    app = "org.telegram.BifToGram";
                    if (!isPackageInstalled(app)) {
                        app = "com.iMe.android";
                        if (!isPackageInstalled(app)) {
                            Toast.makeText(this, "Telegram app was not detected!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        }
        openTelegram(app);
    }

    public void openTelegram(String type) {
        try {
            // setPackage limits the view intent to the chosen client; if that app cannot handle
            // the stored link, the exception becomes a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(type);
            intent.setData(Uri.parse(TgLinkPrefs.getTgLink(App.getPellatoContext())));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(About.this, "Нет приложений телеграм", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isPackageInstalled(String packagename) {
        // Uses the application context from App, so it works as a static call. A
        // NameNotFoundException means the package is absent and maps to false.
        PackageManager pm = App.getPellatoContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void on_term_of_use_click(View v) {
        new MaterialDialog.Builder(this)
                .content(getString(R.string.main_app_start_text))
                .title(getString(R.string.main_app_start_title))
                .positiveText(R.string.ok_button)
                .negativeText(R.string.btn_exit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Accepting records the terms as agreed; declining ends the whole process
                        // with System.exit rather than just closing the dialog.
                        TermOfUsePrefs.setTermOfUse(About.this, true);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        System.exit(0);
                    }
                })
                .show();
    }

}
