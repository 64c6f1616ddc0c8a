/*
 * Keeps a watch history in an SQLite file on external storage, with one logical row per id in the
 * history table. Each method on its own creates the folder if needed, opens or creates the
 * database, creates the table if missing, runs its statements and closes the database. Because no
 * connection is held between calls, the methods can run in any order. saveHistoryItem replaces any
 * row with the same id, and getHistory returns rows as JSON strings in reverse cursor order,
 * skipping ids that BlacklistDatabase.contains reports. Failures are swallowed: the writers do
 * nothing, getHistory returns null and hasHistoryItem returns false.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDatabase {

    // Deletes every entry of the history table, not a single one.
    public static void clearHistory() {
        try {
            // The folder has to exist before openOrCreateDatabase runs, because that call creates
            // the file but cannot create it inside a missing directory.
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            // Every method in this class creates the table on demand, so whichever runs first on a
            // fresh install still works. All columns are declared as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS history(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR,timestamp VARCHAR,season VARCHAR,episode VARCAHR,service VARCHAR);");
            Cursor c = db.rawQuery("SELECT * FROM history;", null);
            // The count check only skips a DELETE on an already empty table; the end state is the
            // same either way.
            if (c.getCount() > 0) {
                db.execSQL("DELETE FROM history;");
            }
            c.close();
            db.close();
        } catch (Exception ignored){}
    }

    /**
     * Upserts one row keyed by id. Any existing row with that id is deleted and a new row is
     * inserted with the current time, so old column values are never merged. The INSERT stores
     * values in the order id, name (title), link, descr (description), poster, genres, timestamp,
     * season, episode, service, which is not the parameter order.
     */
    public static void saveHistoryItem(String id, String link, String poster, String genres, String description, String title, String season, String episode, String service) {
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS history(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR,timestamp VARCHAR,season VARCHAR,episode VARCAHR,service VARCHAR);");
            // values are bound as text; a null value is stored as "null"
            Cursor c = db.rawQuery("SELECT id FROM history WHERE id=?", new String[]{String.valueOf(id)});
            // The timestamp is whole seconds since the epoch, so 1700000123456 ms becomes
            // 1700000123. It is stored as text and never read back in this class.
            long unix = System.currentTimeMillis() / 1000L;
            if (c.getCount() > 0) {
                // The DELETE removes every row with this id, so any duplicates collapse into the
                // single new row.
                db.execSQL("DELETE FROM history WHERE id=?;", new Object[]{String.valueOf(id)});
                db.execSQL("INSERT INTO history VALUES(?,?,?,?,?,?,?,?,?,?);", new Object[]{String.valueOf(id), String.valueOf(title), String.valueOf(link), String.valueOf(description), String.valueOf(poster), String.valueOf(genres), String.valueOf(unix), String.valueOf(season), String.valueOf(episode), String.valueOf(service)});
            } else {
                db.execSQL("INSERT INTO history VALUES(?,?,?,?,?,?,?,?,?,?);", new Object[]{String.valueOf(id), String.valueOf(title), String.valueOf(link), String.valueOf(description), String.valueOf(poster), String.valueOf(genres), String.valueOf(unix), String.valueOf(season), String.valueOf(episode), String.valueOf(service)});
            }
            c.close();
            db.close();
        } catch (Exception ignored){}
    }

    /**
     * Returns each non-blacklisted row as a JSON object string with the keys id, name, link,
     * poster, desc and genres; timestamp, season, episode and service are left out. It yields null
     * rather than an empty array when the table is empty, when every row is blacklisted, or on any
     * error.
     */
    public static String[] getHistory() {
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS history(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR,timestamp VARCHAR,season VARCHAR,episode VARCAHR,service VARCHAR);");
            // The query has no ORDER BY, so rows come in whatever order SQLite returns, and the
            // loop below walks them backwards.
            Cursor c = db.rawQuery("SELECT * FROM history", null);
            // On an empty cursor moveToLast fails and leaves the position before the first row, so
            // the loop body never runs.
            c.moveToLast();
            List<String> list = new ArrayList<>();
            while (!c.isBeforeFirst()) {
                JSONObject item=new JSONObject();
                try {
                    // Each row's id is checked against BlacklistDatabase.contains. A blacklisted
                    // row is skipped, but the cursor still steps back.
                    if (!BlacklistDatabase.contains(c.getString(c.getColumnIndex("id")))) {
                        item.put("id", c.getString(c.getColumnIndex("id")));
                        item.put("name", c.getString(c.getColumnIndex("name")));
                        item.put("link", c.getString(c.getColumnIndex("link")));
                        item.put("poster", c.getString(c.getColumnIndex("poster")));
                        // Line breaks in the description are removed and then surrounding
                        // whitespace is trimmed, so " a\nb " becomes "ab".
                        item.put("desc", c.getString(c.getColumnIndex("descr")).replace("\n", "").trim());
                        item.put("genres", c.getString(c.getColumnIndex("genres")));
                        list.add(item.toString());
                    }
                    // Stepping back from the first row makes isBeforeFirst true, which ends the
                    // loop.
                    c.moveToPrevious();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String[] history_array=null;
            // An empty list turns into null, so callers have to null-check instead of testing the
            // length.
            if (list.size()>0) {
                history_array = list.toArray(new String[list.size()]);
            }
            c.close();
            db.close();
            return history_array;
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the log.
            Log.e("ex",String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * Deletes every row with the given id. An unknown id or a failure leaves the table unchanged,
     * and nothing is reported.
     */
    public static void removeHistoryItem(String id) {
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS history(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR,timestamp VARCHAR,season VARCHAR,episode VARCAHR,service VARCHAR);");
            // String.valueOf makes a null id match rows that saveHistoryItem stored with the text
            // "null".
            Cursor c = db.rawQuery("SELECT id FROM history WHERE id=?", new String[]{String.valueOf(id)});
            if (c.getCount() > 0) {
                db.execSQL("DELETE FROM history WHERE id=?;", new Object[]{String.valueOf(id)});
            }
            c.close();
            db.close();
        } catch (Exception ignored) {}
    }

    /**
     * Reports whether at least one row has this id. Any exception, such as unreadable storage,
     * yields false, so an error looks the same as an absent item.
     */
    public static boolean hasHistoryItem(String id) {
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS history(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR,timestamp VARCHAR,season VARCHAR,episode VARCAHR,service VARCHAR);");
            Cursor c = db.rawQuery("SELECT id FROM history WHERE id=?", new String[]{String.valueOf(id)});
            boolean exist = c.getCount() > 0;
            c.close();
            db.close();
            return exist;
        } catch (Exception e) {
            return false;
        }
    }

}
