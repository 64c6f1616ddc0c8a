/*
 * Keeps a list of title entries in table nextlist of an SQLite file on external storage, shared
 * with other stores. Every method creates the directory if needed, opens the file, creates the
 * table if it is absent, does one job and closes cursor and connection. Rows are keyed by id text:
 * saving an existing id deletes and re-inserts rather than updating. getNextList turns rows into
 * JSON strings, skipping ids that BlacklistDatabase contains. Errors are swallowed, so writers
 * silently do nothing, getNextList gives null and hasNextListItem gives false.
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
 * Persists a "next list" of titles in the shared pellato.db on external storage; every method
 * opens, uses and closes its own connection.
 */
public class NextListStore {
    /**
     * Empties the list; the preceding count only decides whether DELETE runs, so an empty table is
     * left untouched.
     */
    public static void clearNextList(){
        try {
            // The directory must exist first, since openOrCreateDatabase creates the file but not
            // its missing parent directories.
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if(!home.exists()){
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"),null);
            // Creating the table here lets clearing work on a file that never held the list.
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS nextlist(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT * FROM nextlist;",null);
            if(whd.getCount() > 0){
                mydatabase.execSQL("DELETE FROM nextlist;");
            }
            whd.close();
            mydatabase.close();
        }catch (Exception ignored){

        }
    }
    /**
     * Parameters arrive in a different order from the columns; values are bound as id, title,
     * link, descr, poster, genres to match id, name, link, descr, poster, genres, and a null
     * argument is stored as the text "null" through String.valueOf.
     */
    public static void saveNextListItem(String id, String link, String poster, String genres,String descr,String title) {
        try{
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if(!home.exists()){
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"),null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS nextlist(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT id FROM nextlist WHERE id=?",new String[]{String.valueOf(id)});
            // For a known id every old row with that id is deleted before the insert, so one row
            // per id remains; a new id is simply inserted.
            if(whd.getCount() > 0){
                mydatabase.execSQL("DELETE FROM nextlist WHERE id=?;",new Object[]{String.valueOf(id)});
                mydatabase.execSQL("INSERT INTO nextlist VALUES(?,?,?,?,?,?);",new Object[]{String.valueOf(id),String.valueOf(title),String.valueOf(link),String.valueOf(descr),String.valueOf(poster),String.valueOf(genres)});
            }else{
                mydatabase.execSQL("INSERT INTO nextlist VALUES(?,?,?,?,?,?);",new Object[]{String.valueOf(id),String.valueOf(title),String.valueOf(link),String.valueOf(descr),String.valueOf(poster),String.valueOf(genres)});
            }
            whd.close();
            mydatabase.close();
        }catch (Exception ignored){

        }
    }
    /**
     * Returns one JSON string per non-blacklisted row with keys id, name, link, poster, desc and
     * genres, or null, not an empty array, when no row survives or any failure occurs.
     */
    public static String[] getNextList(){
        try{
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if(!home.exists()){
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"),null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS nextlist(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT * FROM nextlist",null);
            // Starting at the last row reverses the query's order; on an empty table moveToLast
            // leaves the cursor before the first row, so the loop body never runs.
            whd.moveToLast();
            List<String> favoriteData = new ArrayList<>();
            while (!whd.isBeforeFirst()) {
                JSONObject object = new JSONObject();
                try {
                    // A blacklisted id produces no entry, but the cursor still steps back below so
                    // the loop advances.
                    if(!BlacklistDatabase.contains(whd.getString(whd.getColumnIndex("id")))) {
                        object.put("id", whd.getString(whd.getColumnIndex("id")));
                        object.put("name", whd.getString(whd.getColumnIndex("name")));
                        object.put("link", whd.getString(whd.getColumnIndex("link")));
                        object.put("poster", whd.getString(whd.getColumnIndex("poster")));
                        // The descr column is stored as key desc with line breaks removed and ends
                        // trimmed, e.g. " Part one\nPart two " becomes "Part onePart two".
                        object.put("desc", whd.getString(whd.getColumnIndex("descr")).replace("\n", "").trim());
                        object.put("genres", whd.getString(whd.getColumnIndex("genres")));
                        favoriteData.add(object.toString());
                    }
                    // Stepping back from the first row puts the cursor before the first row, which
                    // ends the loop.
                    whd.moveToPrevious();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String[] array = null;
            // An empty result list leaves array null, so callers must check for null before
            // reading it.
            if(favoriteData.size() > 0){
                array = new String[favoriteData.size()];
                array = favoriteData.toArray(array);
            }
            whd.close();
            mydatabase.close();
            return array;
        }catch (Exception ex){
            // Log.e is given the exception message, "null" when there is none.
            Log.e("ex",String.valueOf(ex.getMessage()));
        }
        return null;
    }
    /**
     * Deletes every row with the given id; an unknown id leaves the table unchanged.
     */
    public static void removeNextListItem(String id){
        try {
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if(!home.exists()){
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"),null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS nextlist(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT id FROM nextlist WHERE id=?",new String[]{String.valueOf(id)});
            if(whd.getCount() > 0){
                mydatabase.execSQL("DELETE FROM nextlist WHERE id=?;",new Object[]{String.valueOf(id)});
            }
            whd.close();
            mydatabase.close();
        }catch (Exception ignored){

        }
    }
    /**
     * True when at least one row carries the id; a missing table or file is created empty, giving
     * false, and any exception also leaves false.
     */
    public static boolean hasNextListItem(String id){
        boolean nexto = false;
        try{
            File home = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/DataBase/");
            if(!home.exists()){
                home.mkdirs();
            }
            SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory().
                    getPath() + "/PellaTo/DataBase/pellato.db"),null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS nextlist(id VARCHAR,name VARCHAR,link VARCHAR,descr VARCHAR,poster VARCHAR,genres VARCHAR);");
            Cursor whd = mydatabase.rawQuery("SELECT id FROM nextlist WHERE id=?",new String[]{String.valueOf(id)});
            if(whd.getCount() > 0){
                nexto = true;
            }
            whd.close();
            mydatabase.close();
        }catch (Exception ignored){

        }
        return nexto;
    }
}
