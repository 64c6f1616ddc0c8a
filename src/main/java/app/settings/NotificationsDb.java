/*
 * Keeps notification records in a seven-column SQLite table and offers an existence check,
 * deletion by id and a full listing as JSON strings. Each method creates the folder if needed,
 * opens the database file, creates the table if it does not exist, runs its statements with the id
 * bound as a parameter, then closes both the cursor and the database, so no connection is held
 * between calls.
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

/**
 * Stores notification rows in a notifications table of pellato.db on external storage; all ids and
 * fields are kept as text.
 */
public class NotificationsDb {
    public static boolean hasNotification(String id){
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!folder.exists()){
                folder.mkdirs();
            }
            SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            d.execSQL("CREATE TABLE IF NOT EXISTS notifications(id VARCHAR,name VARCHAR,link VARCHAR,season VARCHAR,episode VARCHAR,datetime VARCHAR,sid VARCHAR);");
            // String.valueOf on a null id gives "null", which is then matched as that text.
            Cursor q = d.rawQuery("SELECT id FROM notifications WHERE id=?", new String[]{String.valueOf(id)});
            boolean state = q.getCount() > 0;
            q.close();
            d.close();
            return state;
        } catch (Exception e){
            return false;
        }
    }

    public static void removeNotification(String id){
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!folder.exists()){
                folder.mkdirs();
            }
            SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            d.execSQL("CREATE TABLE IF NOT EXISTS notifications(id VARCHAR,name VARCHAR,link VARCHAR,season VARCHAR,episode VARCHAR,datetime VARCHAR,sid VARCHAR);");
            Cursor q = d.rawQuery("SELECT id FROM notifications WHERE id=?", new String[]{String.valueOf(id)});
            // The existence check only guards the DELETE, which removes every row sharing the id,
            // so duplicates all go in one call.
            if(q.getCount() > 0) {
                d.execSQL("DELETE FROM notifications WHERE id=?;", new Object[]{String.valueOf(id)});
            }
            q.close();
            d.close();
        } catch (Exception ignored){}
    }

    public static String[] getNotifications(){
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!folder.exists()){
                folder.mkdirs();
            }
            SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            d.execSQL("CREATE TABLE IF NOT EXISTS notifications(id VARCHAR,name VARCHAR,link VARCHAR,season VARCHAR,episode VARCHAR,datetime VARCHAR,sid VARCHAR);");
            Cursor q = d.rawQuery("SELECT * FROM notifications", null);
            // Walking from the last row back to the first returns rows in the reverse of the
            // cursor's order; on an empty table, isBeforeFirst is already true and the loop is
            // skipped.
            q.moveToLast();
            List<String> s = new ArrayList<>();
            while (!q.isBeforeFirst()){
                JSONObject rs = new JSONObject();
                try {
                    rs.put("id",q.getString(q.getColumnIndex("id")));
                    rs.put("name",q.getString(q.getColumnIndex("name")));
                    rs.put("link",q.getString(q.getColumnIndex("link")));
                    rs.put("season",q.getString(q.getColumnIndex("season")));
                    // Only episode is trimmed; a null episode throws NullPointerException, which
                    // escapes the inner catch and makes the whole method return null.
                    rs.put("episode",q.getString(q.getColumnIndex("episode")).trim());
                    rs.put("datetime",q.getString(q.getColumnIndex("datetime")));
                    rs.put("sid",q.getString(q.getColumnIndex("sid")));
                    // Each row is turned into a JSON object whose keys are the seven column names.
                    s.add(rs.toString());
                    q.moveToPrevious();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String[] r = null;
            // An empty list leaves r null, so callers get null both for no rows and for a failure,
            // never an empty array.
            if(s.size() > 0)
                r = s.toArray(new String[s.size()]);
            q.close();
            d.close();
            return r;
        } catch (Exception ex){
            // Log.e is given the message, which can be null for some exceptions and is then "null".
            Log.e("ex", String.valueOf(ex.getMessage()));
            return null;
        }
    }

}
