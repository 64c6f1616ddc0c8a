/*
 * Settings hub: a list whose rows open separate settings, account, child-control and diagnosis
 * screens, plus an options menu to export, import or reset the preferences stored in the Global
 * file. Export writes that preferences map with Java object serialization to a fixed file under
 * external storage, leaving out two session-hash keys. Import reads the same file back through
 * openBackupStream, which resolves only the class names in BACKUP_CLASSES, and rewrites the
 * preferences in one commit. A successful import and a reset both relaunch the app's launcher
 * activity in a new task and end the current process.
 */
package net.pellato.Views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Views.Others.AccountSettings;
import com.pellato.filmix.Views.Others.KidsControlSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ua.valnono.FxDiagnosis;
import ua.valnono.RezkaDiagnosis;
import app.ads5.AdManager;
import app.settings.AppThemePrefs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import net.pellato.Views.Settings.settings_1;
import net.pellato.Views.Settings.settings_2;
import net.pellato.Views.Settings.settings_3;
import net.pellato.Views.Settings.settings_4;
import net.pellato.Views.Settings.settings_5;

import ru.dalsanix.khd.app.R;

public class new_settings extends AppCompatActivity {

    /**
     * The only class names accepted while reading a backup: the map and set containers, and the
     * boxed value types a preferences map can hold. Number is listed because deserializing
     * Integer, Long or Float also resolves their superclass descriptor.
     */
    private static final Set<String> BACKUP_CLASSES = new HashSet<>(Arrays.asList(
            "java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Boolean",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Number"));

    /**
     * resolveClass runs for every class descriptor in the stream, so any class not on the list
     * aborts reading with InvalidClassException before an object of that class is built. The
     * caller owns the returned stream and must close it.
     */
    private static ObjectInputStream openBackupStream(File file) throws IOException {
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!BACKUP_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in backup");
                }
                return super.resolveClass(desc);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the layout inflates with the chosen theme; here Black
        // gets its own black action-bar theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.new_settings_list);
        // Row positions map to screens in the order of the settings_list string array, so
        // reordering that array changes which screen each row opens. Positions above 8 do nothing.
        listView.setOnItemClickListener((parent, view, i, id) -> {
            Intent intent;
            switch (i) {
                case 0:
                    intent = new Intent(this, settings_1.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(this, settings_2.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(this, settings_3.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(this, settings_4.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(this, AccountSettings.class);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(this, settings_5.class);
                    startActivity(intent);
                    break;
                case 6:
                    // Контроль Для детей
                    intent = new Intent(this, KidsControlSettings.class);
                    startActivity(intent);
                    break;
                case 7:
                    // Диагностика HDrezka
                    intent = new Intent(this, RezkaDiagnosis.class);
                    startActivity(intent);
                    break;
                case 8:
                    // Диагностика Filmix
                    intent = new Intent(this, FxDiagnosis.class);
                    startActivity(intent);
                    break;
            }
        });
        // Rows are plain text items taken from the settings_list string array.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.settings_list));
        listView.setAdapter(listAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three checks are independent, and every selection still goes to super, whose result
        // is returned.
        int id = item.getItemId();
        if (id == R.id.export_settings) {
            exportSettings();
        }
        if (id == R.id.import_settings) {
            new MaterialDialog.Builder(this)
                    .content(R.string.settings_import_text)
                    .positiveText(R.string.yes).negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // If the import fails, the dialog just closes, with no message and no
                            // restart.
                            boolean importSuccess = importSettings();
                            if (importSuccess) {
                                // Relaunch the app from its launcher activity
                                Intent launchIntent = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                // The clear-task flags start the launcher activity as the root of
                                // a fresh task; finish and System.exit then end this process, so
                                // the app comes back up with the new preferences.
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(launchIntent);
                                finish();
                                System.exit(0);
                            }
                        }
                    })
                    .show();
        }
        if (id == R.id.reset_settings) {
            new MaterialDialog.Builder(this)
                    .content(R.string.new_settings_clear_all_settings)
                    .positiveText(R.string.yes).negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // commit writes synchronously, so the cleared file is on disk before
                            // System.exit ends the process; an asynchronous apply could be cut
                            // off.
                            SharedPreferences settings = getSharedPreferences("Global", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.clear().commit();
                            Intent launchIntent = getBaseContext().getPackageManager()
                                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(launchIntent);
                            finish();
                            System.exit(0);
                        }
                    })
                    .show();

        }
        return super.onOptionsItemSelected(item);
    }

    public final boolean exportSettings() {
        // Fixed location under external storage, shared with importSettings; each export
        // overwrites the same file.
        File outdir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/PellaTo/Backup");
        outdir.mkdirs();
        File file = new File(outdir, "PellaTo_Backup.khd");
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(file));
            SharedPreferences pref = getSharedPreferences("Global", Context.MODE_PRIVATE);
            Map<String, ?> map = pref.getAll();
            // The two session-hash keys are dropped from the map before writing, so a backup never
            // carries them.
            if (map.containsKey("filmix_hash")) {
                map.remove("filmix_hash");
                Log.e("filmix_hash", "founded_removed");
            }
            if (map.containsKey("system_hash")) {
                map.remove("system_hash");
                Log.e("system_hash", "founded_removed");
            }
            // The whole map is written as one object; importSettings expects to read exactly one
            // map back.
            output.writeObject(map);
            Toast.makeText(this, getString(R.string.backup_file_created), Toast.LENGTH_SHORT).show();
            // The success toast appears only after writeObject returns without an exception; any
            // failure returns false with no message.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Flush and close errors are ignored, so they cannot change the value already
            // returned.
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public final boolean importSettings() {
        boolean res = false;
        File sd = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/PellaTo/Backup");
        File dst = new File(sd, "PellaTo_Backup.khd");
        // A missing backup file shows an error toast and returns false without touching the
        // preferences.
        if (dst.exists()) {
            ObjectInputStream input = null;
            try {
                input = openBackupStream(dst);
                SharedPreferences.Editor prefEdit = getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
                // The clear is only staged here and takes effect with the final commit, so a read
                // or cast failure leaves the existing preferences untouched.
                prefEdit.clear();
                // The object read first must be a map with String keys; a stream holding anything
                // else fails here or in the loop and ends in the catch.
                Map<String, ?> entries = (Map<String, ?>) input.readObject();
                for (Map.Entry<String, ?> entry : entries.entrySet()) {
                    Object v = entry.getValue();
                    String key = entry.getKey();
                    // Session hashes are never restored from a backup
                    if (!(key.equals("filmix_hash") | key.equals("system_hash"))) {
                        // Only Boolean, Float, Integer, Long and String values are restored; other
                        // value types, such as string sets, are skipped, and those keys end up
                        // removed by the staged clear.
                        if (v instanceof Boolean)
                            prefEdit.putBoolean(key, (Boolean) v);
                        else if (v instanceof Float)
                            prefEdit.putFloat(key, (Float) v);
                        else if (v instanceof Integer)
                            prefEdit.putInt(key, (Integer) v);
                        else if (v instanceof Long)
                            prefEdit.putLong(key, (Long) v);
                        else if (v instanceof String)
                            prefEdit.putString(key, ((String) v));
                    }
                }
                // The single commit applies the clear and all puts together; res becomes true only
                // after this call returns.
                prefEdit.commit();
                res = true;
            } catch (Exception ex) {
                // Rejected classes, read errors and cast failures all end here before the commit,
                // so the existing preferences stay as they were.
                res = false;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ex) {
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.backup_files_not_found_error), Toast.LENGTH_LONG).show();
        }
        return res;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen and returns to the previous one.
        finish();
        return true;
    }
}
