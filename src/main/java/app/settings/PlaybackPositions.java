/*
 * Keeps playback progress in an SQLite file on external storage. One table maps an id to a
 * position string, and the nested SeasonHistory keeps, for each id, a string of tokens built from
 * season and series. Every method opens the database itself, creating its folder, file and table
 * when they are missing, runs its queries and closes it again, so calls need no setup and no fixed
 * order. The season methods and savePosition swallow failures silently, while loadPosition logs
 * them; on failure hasSeason returns false and loadPosition returns 0.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class PlaybackPositions {

    /**
     * Stores one row per id whose data column joins tokens of the form "s" + season + "e" + series
     * + ";".
     */
    public static class SeasonHistory {

        /**
         * Deletes every row for the id; an id with no row leaves the table unchanged.
         */
        public static void removeSeasons(String id) {
            try {
                // The folder must exist before openOrCreateDatabase can create the file inside it.
                File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
                if (!db.exists()) db.mkdirs();
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS seasons(id VARCHAR,data VARCHAR);");
                // String.valueOf turns a null id into the key "null".
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM seasons WHERE id=?", new String[]{String.valueOf(id)});
                if (cursor.getCount() > 0) {
                    sqLiteDatabase.execSQL("DELETE FROM seasons WHERE id=?;", new Object[]{String.valueOf(id)});
                }
                cursor.close();
                sqLiteDatabase.close();
            } catch (Exception ignored) {
            }
        }

        public static void saveSeason(String id, String season, String series) {
            // The trailing ';' separates tokens, so in hasSeason "s1e3;" cannot match inside
            // "s1e31;".
            season = "s" + season + "e" + series + ";";
            try {
                File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
                if (!db.exists()) db.mkdirs();
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS seasons(id VARCHAR,data VARCHAR);");
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM seasons WHERE id=?;", new String[]{String.valueOf(id)});
                // For an existing row, its data is read, the token is appended, and the row is
                // replaced by a delete plus an insert. For example, data "s1e2;" with season "1"
                // and series "3" becomes "s1e2;s1e3;". A token that is already present is appended
                // again.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String data = cursor.getString(cursor.getColumnIndex("data")) + season;
                    sqLiteDatabase.execSQL("DELETE FROM seasons WHERE id=?;", new Object[]{String.valueOf(id)});
                    sqLiteDatabase.execSQL("INSERT INTO seasons VALUES(?,?);", new Object[]{String.valueOf(id), data});
                } else {
                    // The first token for this id starts a new row.
                    sqLiteDatabase.execSQL("INSERT INTO seasons VALUES(?,?);", new Object[]{String.valueOf(id), season});
                }
                cursor.close();
                sqLiteDatabase.close();
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns true only if the id has a row and its data contains the token; any failure gives
         * false.
         */
        public static boolean hasSeason(String id, String season, String series) {
            season = "s" + season + "e" + series + ";";
            boolean has = false;
            try {
                File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
                if (!db.exists()) db.mkdirs();
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS seasons(id VARCHAR,data VARCHAR);");
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM seasons WHERE id=?;", new String[]{String.valueOf(id)});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    has = cursor.getString(cursor.getColumnIndex("data")).contains(season);
                }
                cursor.close();
                sqLiteDatabase.close();
            } catch (Exception ignored) {
            }
            return has;
        }
    }

    /**
     * Replaces the row for the id; String.valueOf stores a null position as the text "null".
     */
    public static void savePosition(String id, String position) {
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS positions(id VARCHAR,position VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM positions WHERE id=?", new String[]{String.valueOf(id)});
            // The old row is deleted first so that the id is not duplicated.
            if (cursor.getCount() > 0) {
                sqLiteDatabase.execSQL("DELETE FROM positions WHERE id=?;", new Object[]{String.valueOf(id)});
                sqLiteDatabase.execSQL("INSERT INTO positions VALUES(?,?);", new Object[]{String.valueOf(id), String.valueOf(position)});
            } else {
                sqLiteDatabase.execSQL("INSERT INTO positions VALUES(?,?);", new Object[]{String.valueOf(id), String.valueOf(position)});
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the stored position parsed as an int, or 0 when the id is missing or its text is not
     * a whole number. For example, after savePosition("42", "1500"), loadPosition("42") gives
     * 1500.
     */
    public static Integer loadPosition(String id) {
        int position = 0;
        try {
            File db = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!db.exists()) db.mkdirs();
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS positions(id VARCHAR,position VARCHAR);");
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT position FROM positions WHERE id=?", new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                position = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            // getMessage may be null, which Log.e rejects, so it is logged as "null".
            Log.e("err", String.valueOf(e.getMessage()));
        }
        return position;
    }
}
