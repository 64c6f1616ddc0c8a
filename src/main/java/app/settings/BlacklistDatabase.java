/*
 * Persists id/title pairs in a blacklist table of an SQLite file on shared external storage, the
 * same file FavouritesDatabase uses for its own table. Each method is self-contained: it creates
 * the folder and table if absent, opens its own connection, does one job and closes it, so no call
 * order is needed and no state lives between calls. Any exception is swallowed and becomes no
 * change, false or null for the caller. FavouritesDatabase.getAll calls contains once per row to
 * filter its results.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistDatabase {
    /**
     * Removes every blacklist row and leaves other tables in the file alone.
     */
    public static void clear() {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/";
            File dbloc = new File(dirPath);
            // The mkdirs result is ignored; if the folder is still missing, opening the database
            // throws and the catch turns the call into a no-op.
            if (!dbloc.exists()) {
                dbloc.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"),
                    null);
            // Repeated in every method so that any of them can be the first call against a fresh
            // file.
            db.execSQL("CREATE TABLE IF NOT EXISTS blacklist(id VARCHAR,title VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT * FROM blacklist", null);
            // The DELETE runs only when the count shows rows exist.
            if (allRows.getCount() > 0) {
                db.execSQL("DELETE FROM blacklist;");
            }
            allRows.close();
            db.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Leaves exactly one row for id holding the new title: any existing rows for that id, even
     * several, are deleted before the insert, so repeated calls never pile up duplicates.
     */
    public static void addOrReplace(String id, String title) {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/";
            File dbloc = new File(dirPath);
            if (!dbloc.exists()) {
                dbloc.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"),
                    null);
            db.execSQL("CREATE TABLE IF NOT EXISTS blacklist(id VARCHAR,title VARCHAR);");
            // String.valueOf turns a null id into the text "null", which is then matched and
            // stored like any other id.
            Cursor allRows = db.rawQuery("SELECT id FROM blacklist WHERE id=?", new String[]{String.valueOf(id)});
            if (allRows.getCount() > 0) {
                db.execSQL("DELETE FROM blacklist WHERE id=?;", new Object[]{String.valueOf(id)});
                db.execSQL("INSERT INTO blacklist VALUES(?,?);", new Object[]{String.valueOf(id), String.valueOf(title)});
            } else {
                db.execSQL("INSERT INTO blacklist VALUES(?,?);", new Object[]{String.valueOf(id), String.valueOf(title)});
            }
            allRows.close();
            db.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns each row as a JSON string with id and title, in reverse cursor order. Returns null,
     * never an empty array, when the table is empty or anything throws.
     */
    public static String[] getAll() {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/";
            File dbloc = new File(dirPath);
            if (!dbloc.exists()) {
                dbloc.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"),
                    null);
            db.execSQL("CREATE TABLE IF NOT EXISTS blacklist(id VARCHAR,title VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT * FROM blacklist", null);
            // On an empty result moveToLast leaves the cursor before the first row, so the loop
            // below is skipped.
            allRows.moveToLast();
            ArrayList<String> outlist = new ArrayList<>();
            while (!allRows.isBeforeFirst()) {
                JSONObject item = new JSONObject();
                try {
                    item.put("id", allRows.getString(allRows.getColumnIndex("id")));
                    item.put("title", allRows.getString(allRows.getColumnIndex("title")));
                    outlist.add(item.toString());
                    // Stepping back past the first row makes isBeforeFirst true, which ends the
                    // loop.
                    allRows.moveToPrevious();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String[] itm = null;
            // The array is built only for a non-empty list, so an empty table yields null.
            if (outlist.size() > 0) {
                itm = outlist.toArray(new String[outlist.size()]);
            }
            allRows.close();
            db.close();
            return itm;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes every row whose id matches; an unknown id changes nothing.
     */
    public static void remove(String id) {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/";
            File dbloc = new File(dirPath);
            if (!dbloc.exists()) {
                dbloc.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"),
                    null);
            db.execSQL("CREATE TABLE IF NOT EXISTS blacklist(id VARCHAR,title VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT id FROM blacklist WHERE id=?", new String[]{String.valueOf(id)});
            if (allRows.getCount() > 0) {
                db.execSQL("DELETE FROM blacklist WHERE id=?;", new Object[]{String.valueOf(id)});
            }
            allRows.close();
            db.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens a fresh connection per call, so checking many ids in a loop reopens the file each
     * time. Any exception reads as false.
     */
    public static boolean contains(String id) {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/";
            File dbloc = new File(dirPath);
            if (!dbloc.exists()) {
                dbloc.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"),
                    null);
            db.execSQL("CREATE TABLE IF NOT EXISTS blacklist(id VARCHAR,title VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT id FROM blacklist WHERE id=?", new String[]{String.valueOf(id)});
            boolean IS = allRows.getCount() > 0;
            allRows.close();
            db.close();
            return IS;
        } catch (Exception e) {
            return false;
        }
    }
}
