/*
 * Remembers a single link in the last_item table of the same external-storage SQLite file the
 * history uses, opening and closing the database on each call. setLastItem keeps the table at one
 * row by clearing it before inserting, and getLastItem reads that row back. Both methods swallow
 * every exception.
 */
package app.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class LastItemDatabase {

    public static String getLastItem() {
        // Stays empty when the table has no row or anything fails, so "" stands for no saved link.
        String lastItem = "";
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath()+"/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath()+"/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS last_item(link VARCHAR);");
            Cursor c = db.rawQuery("SELECT * FROM last_item",null);
            if (c.getCount()>0) {
                // Only the first row is read, since the setter keeps at most one.
                c.moveToFirst();
                lastItem = c.getString(c.getColumnIndex("link"));
            }
            c.close();
            db.close();
        } catch (Exception ignored) {}
        return lastItem;
    }

    public static void setLastItem(String link) {
        try {
            File dbFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if (!dbFolder.exists()) dbFolder.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/pellato.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS last_item(link VARCHAR);");
            Cursor c = db.rawQuery("SELECT * FROM last_item",null);
            if (c.getCount() > 0) {
                // Clearing first keeps the table at a single row. A null link is stored as the
                // text "null".
                db.execSQL("DELETE FROM last_item;");
                db.execSQL("INSERT INTO last_item VALUES(?);", new Object[]{String.valueOf(link)});
            } else {
                db.execSQL("INSERT INTO last_item VALUES(?);", new Object[]{String.valueOf(link)});
            }
            c.close();
            db.close();
        } catch (Exception ignored) {}
    }
}
