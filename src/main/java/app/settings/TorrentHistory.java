/*
 * Stores records with six text fields for each id in a torrent_history table of an SQLite file on
 * external storage, and returns all of them as JSON strings. Each method opens the file itself,
 * creating the folder, file and table when they are missing, and closes it afterwards, so calls
 * can come in any order. saveTorrent and removeTorrent discard failures, while getTorrentHistory
 * reports a failure and an empty table alike as null.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Keeps torrent history rows in the shared pellato.db file, one row per id.
 */
public class TorrentHistory {

    /**
     * Deletes the id's row if one exists; a missing id changes nothing.
     */
    public static void removeTorrent(String id) {
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS torrent_history(id VARCHAR,q VARCHAR,f VARCHAR,o VARCHAR,oop VARCHAR,s VARCHAR,pn VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM torrent_history WHERE id=?", new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                sqLiteDatabase.execSQL("DELETE FROM torrent_history WHERE id=?;", new Object[]{String.valueOf(id)});
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The arguments map to columns in order: quality to q, files to f, origin to o, oop to oop,
     * sub to s and pname to pn. String.valueOf stores any null argument as the text "null".
     */
    public static void saveTorrent(String id, String quality, String files, String origin, String oop, String sub, String pname) {
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS torrent_history(id VARCHAR,q VARCHAR,f VARCHAR,o VARCHAR,oop VARCHAR,s VARCHAR,pn VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM torrent_history WHERE id=?", new String[]{String.valueOf(id)});
            // Deleting and then inserting replaces the old row with a fresh one rather than
            // updating it in place.
            if (cursor.getCount() > 0) {
                sqLiteDatabase.execSQL("DELETE FROM torrent_history WHERE id=?;", new Object[]{String.valueOf(id)});
                sqLiteDatabase.execSQL("INSERT INTO torrent_history VALUES(?,?,?,?,?,?,?);", new Object[]{String.valueOf(id), String.valueOf(quality), String.valueOf(files), String.valueOf(origin), String.valueOf(oop), String.valueOf(sub), String.valueOf(pname)});
            } else {
                sqLiteDatabase.execSQL("INSERT INTO torrent_history VALUES(?,?,?,?,?,?,?);", new Object[]{String.valueOf(id), String.valueOf(quality), String.valueOf(files), String.valueOf(origin), String.valueOf(oop), String.valueOf(sub), String.valueOf(pname)});
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one JSON object per row from the seven columns plus ws, a shortened copy of q, and
     * returns them as strings. It returns null instead of an empty array when there are no rows or
     * anything fails.
     */
    public static String[] getTorrentHistory() {
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS torrent_history(id VARCHAR,q VARCHAR,f VARCHAR,o VARCHAR,oop VARCHAR,s VARCHAR,pn VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM torrent_history", null);
            // Walks from the last row back to the first, so rows come out in reverse of the
            // query's order. On an empty cursor, moveToLast leaves it before the first row, so the
            // loop is skipped.
            cursor.moveToLast();
            ArrayList<String> hp = new ArrayList<>();
            while (!cursor.isBeforeFirst()) {
                JSONObject row = new JSONObject();
                try {
                    // put with a null value drops the key, so a NULL column is left out of the
                    // JSON.
                    row.put("id", cursor.getString(cursor.getColumnIndex("id")));
                    row.put("q", cursor.getString(cursor.getColumnIndex("q")));
                    row.put("f", cursor.getString(cursor.getColumnIndex("f")));
                    row.put("o", cursor.getString(cursor.getColumnIndex("o")));
                    row.put("oop", cursor.getString(cursor.getColumnIndex("oop")));
                    row.put("s", cursor.getString(cursor.getColumnIndex("s")));
                    row.put("pn", cursor.getString(cursor.getColumnIndex("pn")));
                    String ws = cursor.getString(cursor.getColumnIndex("q"));
                    // A q longer than 70 characters is cut to its first 69 plus "...", so a
                    // 100-character q becomes 72 characters; a q of 70 or fewer is kept whole.
                    if (ws.length() > 70) {
                        ws = ws.substring(0, 69) + "...";
                    }
                    row.put("ws", ws);
                    hp.add(row.toString());
                    cursor.moveToPrevious();
                } catch (Exception ignored) {
                }
            }
            String[] out = hp.size() > 0 ? hp.toArray(new String[hp.size()]) : null;
            cursor.close();
            sqLiteDatabase.close();
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
