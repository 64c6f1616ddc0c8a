/*
 * Maps an id to a source string in the last_sources table of the shared external-storage SQLite
 * file, opening it, creating the table and closing it on every call. setLastSource replaces any
 * row for the id by deleting and then inserting, and getLastSource returns the source of the first
 * match. Read errors are logged under the tag "err" and give an empty string; write errors are
 * dropped silently.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LastSourceDatabase {

    public static String getLastSource(String id) {
        // An empty string is returned both for an unknown id and after an error.
        String result = "";
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath()+"/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath()+"/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS last_sources(id VARCHAR,source VARCHAR);");
            // Both methods bind the id as text through String.valueOf, so a null id becomes "null"
            // on both paths and still matches.
            Cursor c = db.rawQuery("SELECT source FROM last_sources WHERE id=?", new String[]{String.valueOf(id)});
            if (c.getCount()>0) {
                c.moveToFirst();
                // Column 0 is source, the only selected column.
                result = c.getString(0);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("err", String.valueOf(e.getMessage()));
        }
        return result;
    }

    public static void setLastSource(String id, String source) {
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath()+"/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath()+"/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS last_sources(id VARCHAR,source VARCHAR);");
            Cursor c = db.rawQuery("SELECT id FROM last_sources WHERE id=?", new String[]{String.valueOf(id)});
            if (c.getCount()>0) {
                // Deleting every row with this id first keeps at most one row per id.
                db.execSQL("DELETE FROM last_sources WHERE id=?;", new Object[]{String.valueOf(id)});
                db.execSQL("INSERT INTO last_sources VALUES(?,?);", new Object[]{String.valueOf(id), String.valueOf(source)});
            } else {
                db.execSQL("INSERT INTO last_sources VALUES(?,?);", new Object[]{String.valueOf(id), String.valueOf(source)});
            }
            c.close();
            db.close();
        } catch (Exception ignored) {}
    }
}
