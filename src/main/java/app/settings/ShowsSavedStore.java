/*
 * Remembers a translation and a season per show id in table shows_saved_data, in the same SQLite
 * file the list store uses. Each method ensures the directory, opens the file, creates the table
 * if missing, runs its query and closes cursor and connection. saveShowData replaces any row for
 * the id, so getShowTranslationSeason finds at most one, returned as a map with keys "t" and "s".
 * A missing id or any failure yields false, no change, or an empty map; only saving logs its
 * error.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps per-show translation and season choices in table shows_saved_data of the shared pellato.db.
 */
public class ShowsSavedStore {
    /**
     * Returns true when a row exists for the id; any exception, such as unreachable storage,
     * returns false instead of propagating.
     */
    public static boolean hasShowSaved(String id){
        try {
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!home.exists()) {
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"), null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS shows_saved_data(id VARCHAR,translation VARCHAR,season VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT id FROM shows_saved_data WHERE id=?", new String[]{String.valueOf(id)});
            boolean act = false;
            if (whd.getCount() > 0) {
                act = true;
            }
            whd.close();
            mydatabase.close();
            return act;
        }catch (Exception ex){
            return false;
        }
    }
    /**
     * Removes all rows for the id; an unknown id or a failure leaves the table as it was, without
     * logging.
     */
    public static void removeShowSaved(String id){
        try {
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!home.exists()) {
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"), null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS shows_saved_data(id VARCHAR,translation VARCHAR,season VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT id FROM shows_saved_data WHERE id=?", new String[]{String.valueOf(id)});
            if (whd.getCount() > 0) {
                mydatabase.execSQL("DELETE FROM shows_saved_data WHERE id=?;", new Object[]{String.valueOf(id)});
            }
            whd.close();
            mydatabase.close();
        }catch (Exception ex){

        }
    }
    /**
     * Replaces any stored choice for the id with the given translation and season; null arguments
     * become the text "null" through String.valueOf.
     */
    public static void saveShowData(String id,String translator, String season){
        try {
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!home.exists()) {
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"), null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS shows_saved_data(id VARCHAR,translation VARCHAR,season VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT id FROM shows_saved_data WHERE id=?", new String[]{String.valueOf(id)});
            // Deleting before inserting keeps one row per id even if this runs repeatedly for the
            // same show.
            if (whd.getCount() > 0) {
                mydatabase.execSQL("DELETE FROM shows_saved_data WHERE id=?;", new Object[]{String.valueOf(id)});
                mydatabase.execSQL("INSERT INTO shows_saved_data VALUES(?,?,?);", new Object[]{String.valueOf(id), String.valueOf(translator), String.valueOf(season)});
            } else {
                mydatabase.execSQL("INSERT INTO shows_saved_data VALUES(?,?,?);", new Object[]{String.valueOf(id), String.valueOf(translator), String.valueOf(season)});
            }
            whd.close();
            mydatabase.close();
        }catch (Exception ex){
            // The log line is the exception message followed by " / ", with "null" in its place
            // when the message is absent.
            Log.e("Exxx",ex.getMessage()+" / ");
        }
    }
    /**
     * Example: after saveShowData("42", "dub", "2") this returns {t=dub, s=2}. With no row for the
     * id, moveToFirst fails and getString throws, so the catch returns a new empty map; callers
     * can test isEmpty before reading "t" or "s".
     */
    public static Map<String,String> getShowTranslationSeason(String id){
        Map<String,String> hitmat = new HashMap<>();
        try {
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!home.exists()) {
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"), null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS shows_saved_data(id VARCHAR,translation VARCHAR,season VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT * FROM shows_saved_data WHERE id=?;", new String[]{String.valueOf(id)});
            whd.moveToFirst();
            String trsopt = whd.getString(whd.getColumnIndex("translation"));
            String seaopt = whd.getString(whd.getColumnIndex("season"));
            hitmat.put("t",trsopt);
            hitmat.put("s",seaopt);
            whd.close();
            mydatabase.close();
            return hitmat;
        }catch (Exception ex){
            return new HashMap<>();
        }
    }
}
