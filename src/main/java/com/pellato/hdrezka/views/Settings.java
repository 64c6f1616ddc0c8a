/*
 * Shows a list of settings sub-screens and opens the one tapped, and offers menu actions to
 * export, import or wipe the "Global" shared preferences. Export writes the whole preference map,
 * minus two hash keys, to a single file on external storage using Java object serialization.
 * Import reads that map back, clears the current preferences and writes each value by its type.
 * After a successful import or a reset, the app relaunches its launch activity in a fresh task and
 * ends the process, so every screen starts again from the stored preferences.
 */
package com.pellato.hdrezka.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.filmix.Views.Others.AccountSettings;
import com.pellato.filmix.Views.Others.KidsControlSettings;
import com.pellato.hdrezka.views.settings.Content;
import com.pellato.hdrezka.views.settings.Videos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import app.settings.AppThemePrefs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.pellato.Views.Settings.settings_1;
import net.pellato.Views.Settings.settings_4;
import net.pellato.Views.Settings.settings_5;

import ru.dalsanix.khd.app.R;

import ua.valnono.FxDiagnosis;
import ua.valnono.RezkaDiagnosis;

import app.ads5.AdManager;

public class Settings extends AppCompatActivity {

    /**
     * Returns true only when the backup file exists and its map was read and committed. A missing
     * file shows a toast and returns false. Any exception returns false with no message, for
     * example an unreadable stream, an object that is not a Map, or a non-String key.
     */
    public final boolean restoreSettings(){
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PellaTo/Backup");
        File file = new File(path, "PellaTo_Backup.khd");
        boolean result = false;
        if(file.exists()){
            ObjectInputStream inputStream = null;
            try {
                inputStream = new ObjectInputStream(new FileInputStream(file));
                boolean result2 = true;
                SharedPreferences.Editor prefEdit = getSharedPreferences("Global", MODE_PRIVATE).edit();
                prefEdit.clear();
                Map<String, ?> entries = (Map<String, ?>) inputStream.readObject();
                for (Map.Entry<String, ?> entry : entries.entrySet()) {
                    Object v = entry.getValue();
                    String key = entry.getKey();
                    // hash keys are not restored
                    if(!(key.equals("filmix_hash") | key.equals("system_hash"))){
                        // Only these five value types are written back; a value of any other type,
                        // such as a string set, is skipped. Because the clear already ran, skipped
                        // keys and the two hash keys are all absent after the import, not kept
                        // from before.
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
                // The write is synchronous, which matters because a true result leads the caller
                // straight to System.exit.
                prefEdit.commit();
                result = result2;
            } catch (Exception e) {
                result = false;
            } finally {
                if ( inputStream != null) {
                    try { inputStream.close(); } catch (IOException ignored) {}
                }
            }
        }else{
            // The toast appears only when the file is missing; read errors fall through to the
            // catch silently.
            Toast.makeText(this,getString(R.string.backup_files_not_found_error),Toast.LENGTH_LONG).show();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that views inflate
        // with it. "White" and "Dark" match anywhere in the stored value, while "Black" must match
        // the whole value ignoring case. Any other value keeps the theme the manifest gives the
        // activity.
        if (AppThemePrefs.getTheme(Settings.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(Settings.this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(Settings.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView settings = (ListView)findViewById(R.id.new_settings_list);
        settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions follow the order of entries in R.array.settings_list, so reordering
                // that array means updating these cases to match. A position beyond 8 opens
                // nothing.
                switch (position){
                    case 0:
                        intent = new Intent(Settings.this, settings_1.class);
                        break;
                    case 1:
                        intent = new Intent(Settings.this, Content.class);
                        break;
                    case 2:
                        intent = new Intent(Settings.this, Videos.class);
                        break;
                    case 3:
                        intent = new Intent(Settings.this, settings_4.class);
                        break;
                    case 4:
                        intent = new Intent(Settings.this, AccountSettings.class);
                        break;
                    case 5:
                        intent = new Intent(Settings.this, settings_5.class);
                        break;
                    case 6:
                        intent = new Intent(Settings.this, KidsControlSettings.class);
                        break;
                    case 7:
                        intent = new Intent(Settings.this, RezkaDiagnosis.class);
                        break;
                    case 8:
                        intent = new Intent(Settings.this, FxDiagnosis.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
        settings.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.settings_list)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // These three checks are independent, and the boolean from createBackup is ignored. The
        // user learns of success only through its toast; a failure shows nothing.
        if(id == R.id.export_settings){
            createBackup();
        }
        if(id == R.id.import_settings){
            new MaterialDialog.Builder(Settings.this).content(R.string.settings_import_text)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // The app restarts only on a successful restore; on failure the dialog
                            // simply closes and the app keeps running as before.
                            if(restoreSettings()){
                                Intent i = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                // Together these flags discard the existing task so the launch
                                // activity starts on its own. System.exit then ends the process,
                                // so no in-memory state from before the import survives.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                                System.exit(0);
                            }
                        }
                    })
                    .show();
        }
        if(id == R.id.reset_settings){
            new MaterialDialog.Builder(Settings.this).content(R.string.new_settings_clear_all_settings)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // Unlike export and import, a reset also removes both hash keys, since
                            // it clears every key in "Global".
                            getSharedPreferences("Global", MODE_PRIVATE).edit().clear().commit();
                            Intent i = getBaseContext().getPackageManager()
                                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            System.exit(0);
                        }
                    })
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner loads in onStart, so it is requested again each time the screen becomes
        // visible, not only on creation.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Writes to the same fixed path every time, overwriting any earlier backup. The result of
     * mkdirs is not checked; if the folder cannot be made, opening the stream throws and the
     * method returns false. Any exception is swallowed with no toast.
     */
    public final boolean createBackup(){
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PellaTo/Backup");
        path.mkdirs();
        File file = new File(path, "PellaTo_Backup.khd");
        boolean result = false;
        {
            ObjectOutputStream outputStream = null;
            try {
                outputStream = new ObjectOutputStream(new FileOutputStream(file));
                SharedPreferences pref = getSharedPreferences("Global", MODE_PRIVATE);
                Map<String, ?> keys = pref.getAll();
                // Removing the hash keys here, together with the key filter in restoreSettings,
                // keeps them out of both the backup file and any import.
                if (keys.containsKey("filmix_hash")) {
                    keys.remove("filmix_hash");
                    Log.e("filmix_hash", "founded_removed");
                }
                if (keys.containsKey("system_hash")) {
                    keys.remove("system_hash");
                    Log.e("system_hash", "founded_removed");
                }
                // The file holds exactly this one serialized map, which restoreSettings reads back
                // with a single readObject. Any change to what is written here must be matched
                // there.
                outputStream.writeObject(keys);
                Toast.makeText(this,getString(R.string.backup_file_created),Toast.LENGTH_SHORT).show();
                result = true;
            } catch (Exception e) {
            } finally {
                if ( outputStream != null) {
                    try {
                        // The stream is flushed before closing so that the buffered serialized
                        // data reaches the file. Errors at this point are ignored, so result may
                        // already be true even if the close fails.
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception ex) { }
                }
            }
        }
        return result;
    }
}
