/*
 * Tracks a set of ids in a single-column table of an SQLite file on external storage, with add,
 * membership test and removal. Each method opens the file itself, creating its folder, file and
 * table as needed, and closes it before returning, so no setup or call order is required. Errors
 * are swallowed: add and remove give no sign of failure, and the membership test answers false.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Records ids in a one-column table of the shared pellato.db.
 */
public class TrutrackerHistory {

    /**
     * Adding an id that already exists deletes and re-inserts it, so repeated adds leave exactly
     * one row for it.
     */
    public static void addTrutracker(String id) {
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            // IF NOT EXISTS lets every call run this statement without failing on an existing
            // table.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS trutracker_history(id VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM trutracker_history WHERE id=?", new String[]{String.valueOf(id)});
            // The count check only picks the branch, and both branches end with one insert.
            if (cursor.getCount() > 0) {
                sqLiteDatabase.execSQL("DELETE FROM trutracker_history WHERE id=?;", new Object[]{String.valueOf(id)});
                sqLiteDatabase.execSQL("INSERT INTO trutracker_history VALUES(?);", new Object[]{String.valueOf(id)});
            } else {
                sqLiteDatabase.execSQL("INSERT INTO trutracker_history VALUES(?);", new Object[]{String.valueOf(id)});
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when at least one row has this id; a null id is looked up as the text "null".
     */
    public static boolean isInTrutrackerHistory(String id) {
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS trutracker_history(id VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM trutracker_history WHERE id=?", new String[]{String.valueOf(id)});
            // Counting the matches is enough, and the row contents are never read.
            boolean in = cursor.getCount() > 0;
            cursor.close();
            sqLiteDatabase.close();
            return in;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes every row with the id; an absent id leaves the table unchanged.
     */
    public static void removeTrutracker(String id) {
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS trutracker_history(id VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM trutracker_history WHERE id=?", new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                sqLiteDatabase.execSQL("DELETE FROM trutracker_history WHERE id=?;", new Object[]{String.valueOf(id)});
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception ignored) {
        }
    }
}
