/*
 * Stores favourite entries (id, name, link, description, poster, genres) in a favourites table
 * inside the same external-storage SQLite file that BlacklistDatabase uses. As there, each method
 * creates the folder and table if needed, opens and closes its own connection, and swallows
 * exceptions. getAll is where the two tables meet: it skips any favourite whose id
 * BlacklistDatabase.contains reports and turns each kept row into a JSON string.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouritesDatabase {
    /**
     * Empties only the favourites table; the blacklist table in the same file is untouched.
     */
    public static void clear() {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/";
            File dbloc = new File(dirPath);
            if (!dbloc.exists()) {
                dbloc.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"),
                    null);
            // The schema is repeated in every method, so a column change means editing all five
            // statements. A file that already has the table keeps its old layout, because IF NOT
            // EXISTS skips creation.
            db.execSQL("CREATE TABLE IF NOT EXISTS favourites(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT * FROM favourites", null);
            if (allRows.getCount() > 0) {
                db.execSQL("DELETE FROM favourites;");
            }
            allRows.close();
            db.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * The parameter order differs from the column order; the value arrays below reorder the
     * arguments to id, name, link, descr, poster, genres to match CREATE TABLE.
     */
    public static void addOrReplace(String id, String link, String poster, String genres, String descr, String name) {
        try {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/";
            File dbloc = new File(dirPath);
            if (!dbloc.exists()) {
                dbloc.mkdirs();
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"),
                    null);
            db.execSQL("CREATE TABLE IF NOT EXISTS favourites(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT id FROM favourites WHERE id=?", new String[]{String.valueOf(id)});
            // Any existing rows for id are deleted first, so after a successful call exactly one
            // row holds the new values.
            if (allRows.getCount() > 0) {
                db.execSQL("DELETE FROM favourites WHERE id=?;", new Object[]{String.valueOf(id)});
                // Both branches insert the same full row; only the preceding delete differs.
                // String.valueOf stores a null argument as the text "null", never as SQL NULL.
                db.execSQL("INSERT INTO favourites VALUES(?,?,?,?,?,?);", new Object[]{String.valueOf(id), String.valueOf(name), String.valueOf(link), String.valueOf(descr), String.valueOf(poster), String.valueOf(genres)});
            } else {
                db.execSQL("INSERT INTO favourites VALUES(?,?,?,?,?,?);", new Object[]{String.valueOf(id), String.valueOf(name), String.valueOf(link), String.valueOf(descr), String.valueOf(poster), String.valueOf(genres)});
            }
            allRows.close();
            db.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Produces JSON strings with keys id, name, link, poster, desc and genres, in reverse cursor
     * order, leaving out blacklisted ids. Returns null, not an empty array, when nothing is kept
     * or an exception occurs.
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
            db.execSQL("CREATE TABLE IF NOT EXISTS favourites(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT * FROM favourites", null);
            // An empty table leaves the cursor before the first row, so the loop is skipped.
            allRows.moveToLast();
            ArrayList<String> outlist = new ArrayList<>();
            while (!allRows.isBeforeFirst()) {
                JSONObject item = new JSONObject();
                try {
                    // BlacklistDatabase.contains opens a second connection to the same file for
                    // every row while this one is still open. An exception inside it counts as not
                    // blacklisted, so the row is kept.
                    if (!BlacklistDatabase.contains(allRows.getString(allRows.getColumnIndex("id")))) {
                        item.put("id", allRows.getString(allRows.getColumnIndex("id")));
                        item.put("name", allRows.getString(allRows.getColumnIndex("name")));
                        item.put("link", allRows.getString(allRows.getColumnIndex("link")));
                        item.put("poster", allRows.getString(allRows.getColumnIndex("poster")));
                        // The JSON key is desc although the column is descr. Line breaks are
                        // removed outright and the ends are trimmed, so "Line one\nLine two "
                        // becomes "Line oneLine two".
                        item.put("desc", allRows.getString(allRows.getColumnIndex("descr")).replace("\n", "").trim());
                        item.put("genres", allRows.getString(allRows.getColumnIndex("genres")));
                        outlist.add(item.toString());
                    }
                    // The step back comes after the blacklist check, so skipped rows still advance
                    // the cursor.
                    allRows.moveToPrevious();
                } catch (JSONException ignored) {

                }
            }
            String[] itm = null;
            // A list emptied by filtering also yields null.
            if (outlist.size() > 0) {
                itm = outlist.toArray(new String[outlist.size()]);
            }
            allRows.close();
            db.close();
            return itm;
        } catch (Exception e) {
            // Log.e rejects a null message, so a missing one is logged as "null".
            Log.e("ex", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * Deletes every favourites row with this id; blacklist entries are left as they are.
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
            db.execSQL("CREATE TABLE IF NOT EXISTS favourites(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT id FROM favourites WHERE id=?", new String[]{String.valueOf(id)});
            if (allRows.getCount() > 0) {
                db.execSQL("DELETE FROM favourites WHERE id=?;", new Object[]{String.valueOf(id)});
            }
            allRows.close();
            db.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Reports whether id is stored, without looking at the blacklist; any exception reads as
     * false.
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
            db.execSQL("CREATE TABLE IF NOT EXISTS favourites(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor allRows = db.rawQuery("SELECT id FROM favourites WHERE id=?", new String[]{String.valueOf(id)});
            boolean IS = allRows.getCount() > 0;
            allRows.close();
            db.close();
            return IS;
        } catch (Exception e) {
            return false;
        }
    }
}
