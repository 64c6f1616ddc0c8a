/*
 * Records integer versions as text rows in a SQLite table so that later calls can ask whether a
 * version was already stored. Each method creates the folder if it does not exist, opens or
 * creates the database file, creates the table if needed, queries by value and then closes.
 * Failures are swallowed, so a failed save does nothing and a failed check returns false.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Keeps seen update versions in an update_version table of pellato.db on external storage.
 */
public class UpdateVersionStore {
    public static void saveUpdateVersion(Integer version){
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!folder.exists()){
                folder.mkdirs();
            }
            SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            d.execSQL("CREATE TABLE IF NOT EXISTS update_version(id VARCHAR);");
            // The Integer is written into the SQL as decimal text, so version 310 is matched as
            // '310', and null becomes 'null'.
            Cursor q = d.rawQuery("SELECT id FROM update_version WHERE id='" + version + "'",null);
            // Deleting before re-inserting leaves exactly one row per version and also collapses
            // any duplicates.
            if(q.getCount() > 0) {
                d.execSQL("DELETE FROM update_version WHERE id='" + version + "';");
                d.execSQL("INSERT INTO update_version VALUES('" + version + "');");
            } else {
                d.execSQL("INSERT INTO update_version VALUES('" + version + "');");
            }
            q.close();
            d.close();
        } catch (Exception ignored){}
    }

    public static boolean hasUpdateVersion(Integer id){
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!folder.exists()){
                folder.mkdirs();
            }
            SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            d.execSQL("CREATE TABLE IF NOT EXISTS update_version(id VARCHAR);");
            Cursor q = d.rawQuery("SELECT id FROM update_version WHERE id='" + id + "'",null);
            boolean state = q.getCount() > 0;
            q.close();
            d.close();
            return state;
        } catch (Exception e){
            return false;
        }
    }

}
