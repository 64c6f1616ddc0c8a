/*
 * Records integer ids as text rows in a SQLite table so that later checks can tell whether an id
 * was already handled. Both methods repeat the same steps: create the folder if it does not exist,
 * open or create the database file, create the table if needed, query by id, then close. No
 * connection is kept between calls, and failures are swallowed, so a failed save does nothing and
 * a failed check returns false, the same answer as for an unseen id.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Keeps seen notification ids in a notification_ids table of pellato.db on external storage.
 */
public class NotificationIdStore {
    public static void saveNotificationId(Integer id){
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!folder.exists()){
                folder.mkdirs();
            }
            SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            d.execSQL("CREATE TABLE IF NOT EXISTS notification_ids(id VARCHAR);");
            // The Integer is formatted as decimal text, so id 42 is matched as '42'; a null id
            // becomes the text 'null'.
            Cursor q = d.rawQuery("SELECT id FROM notification_ids WHERE id='" + id + "'",null);
            // An existing id is deleted and then inserted again, so after a save exactly one row
            // holds it, even if duplicates were present.
            if(q.getCount() > 0) {
                d.execSQL("DELETE FROM notification_ids WHERE id='" + id + "';");
                d.execSQL("INSERT INTO notification_ids VALUES('" + id + "');");
            } else {
                d.execSQL("INSERT INTO notification_ids VALUES('" + id + "');");
            }
            q.close();
            d.close();
        } catch (Exception ignored){}
    }

    public static boolean hasNotificationId(Integer id){
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!folder.exists()){
                folder.mkdirs();
            }
            SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            d.execSQL("CREATE TABLE IF NOT EXISTS notification_ids(id VARCHAR);");
            Cursor q = d.rawQuery("SELECT id FROM notification_ids WHERE id='" + id + "'",null);
            boolean state = q.getCount() > 0;
            q.close();
            d.close();
            return state;
        } catch (Exception e){
            return false;
        }
    }

}
