/*
 * Keeps favourites and viewing history as hand-built JSON text in the app's internal files
 * directory, alongside an "episodes" file that Start seeds. GetAsJson builds each entry, WriteFav
 * and WriteHistory put it at the front of the list, and DeleteFav and ReAddHistory remove one by
 * string search, with ReAddHistory then adding it back so a revisited item moves to the front.
 * Reads go through ReadFile, which returns the literal "err" instead of throwing. A separate
 * helper checks the signing certificate and then makes sure the external-storage folders exist
 * once write permission is granted.
 */
package ru.dalsanix.khd.app.Helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import ru.dalsanix.khd.app.R;

public class Storage {
    /**
     * A plain substring test over the whole favourites text, so a Url that appears anywhere in it,
     * inside another entry's name, uri or date, also gives true.
     */
    public static Boolean CheckFav(Context c, String Url){
        File path = c.getFilesDir();
        File file = new File(path, "favourites");
        String msg = ReadFile(c, file);
        if(msg.contains(Url)){
            return  true;
        } else {
            return false;
        }
    }

    /**
     * The same substring test as CheckFav, run against the history file.
     */
    public static Boolean CheckHistory(Context c, String Url){
        File path = c.getFilesDir();
        File file = new File(path, "history");
        String msg = ReadFile(c, file);
        if(msg.contains(Url)){
            return  true;
        } else {
            return false;
        }
    }

    /**
     * The entry is found by its "name" field, not its uri, and only as far as the first '}' after
     * it. One of two blocks matches, depending on whether the entry follows a comma or opens the
     * list.
     */
    public static void DeleteFav(Context c, String Url){
        File path = c.getFilesDir();
        File file = new File(path, "favourites");
        String data = ReadFile(c, file);
        String r = "";
        // Removes the entry together with its leading comma, for example [{A},{"name":"X",…}]
        // becomes [{A}]; replace drops every copy of that exact text.
        if(data.contains(",{\"name\":\"" + Url + "\",")) {
            String q = data.substring(data.indexOf(",{\"name\":\"" + Url + "\","));
            r = q.substring(0, q.indexOf("}") + 1);
            data = data.replace(r, "");
        }
        if(data.contains("[{\"name\":\"" + Url + "\",")) {
            // Dropping the first character keeps the '[' in place. If another entry follows, its
            // separating comma is removed too, so [{"name":"X",…},{B}] becomes [{B}].
            String q = data.substring(data.indexOf("[{\"name\":\"" + Url + "\",")).substring(1);
            r = q.substring(0, q.indexOf("}") + 1);
            if(q.startsWith(r + ",")) r = r + ",";
            data = data.replace(r, "");
        }
        WriteFile(c, "favourites", data);
        Toast.makeText(
                c,
                R.string.fav_is_deleted,
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Double quotes in the name become spaces, so the name cannot close its own JSON string. The
     * url goes in unchanged. The date uses the device's default time zone, for example 05.03.2021
     * / 14:07:09.
     */
    public static String GetAsJson(String name, String url){
        String date;
        SimpleDateFormat format_date = new SimpleDateFormat("dd.MM.yyyy / HH:mm:ss");
        format_date.setTimeZone(TimeZone.getDefault());
        date = format_date.format(new Date());
        return  "{\"name\":\"" + name.replace("\"", " ") +
                "\",\"uri\":\"" + url +
                "\",\"date\":\"" + date + "\"}";
    }

    /**
     * Removes the history entry whose name matches, using the same two cases as DeleteFav, then
     * calls WriteHistory to put a fresh entry with the current time at the front, so the item
     * moves to the top of the list. No toast is shown.
     */
    public static void ReAddHistory(Context c, String name, String url){
        File path = c.getFilesDir();
        File file = new File(path, "history");
        String data = ReadFile(c, file);
        String r = "";
        if(data.contains(",{\"name\":\"" + name + "\",")) {
            String q = data.substring(data.indexOf(",{\"name\":\"" + name + "\","));
            r = q.substring(0, q.indexOf("}") + 1);
            data = data.replace(r, "");
        }
        if(data.contains("[{\"name\":\"" + name + "\",")) {
            String q = data.substring(data.indexOf("[{\"name\":\"" + name + "\",")).substring(1);
            r = q.substring(0, q.indexOf("}") + 1);
            if(q.startsWith(r + ",")) r = r + ",";
            data = data.replace(r, "");
        }
        WriteFile(c, "history", data);
        WriteHistory(c, name, url);
    }

    /**
     * Sizes the buffer from file.length() and fills it with a single read. A missing file has
     * length 0 and FileInputStream then throws, so the caller gets "err". The bytes are decoded
     * with the platform default charset, while writes use UTF-8.
     */
    public static String ReadFile(Context ctx, File file){
        int length = (int) file.length();
        byte[] bytes_json = new byte[length];
        String contents_json;
        try{
            FileInputStream in_json = new FileInputStream(file);
            try { in_json.read(bytes_json); } finally { in_json.close(); }
            contents_json = new String(bytes_json);
            return contents_json;
        } catch (Exception e){
            return "err";
        }
    }

    /**
     * Works like ReadFile, but takes a file name inside the internal files directory.
     */
    public static String ReadString(Context ctx, String fname){
        File path = ctx.getFilesDir();
        File file = new File(path, fname);
        int length = (int) file.length();
        byte[] bytes_json = new byte[length];
        String contents_json;
        try{
            FileInputStream in_json = new FileInputStream(file);
            try { in_json.read(bytes_json); } finally { in_json.close(); }
            contents_json = new String(bytes_json);
            return contents_json;
        } catch (Exception e){
            return "err";
        }
    }

    /**
     * Overwrites all three files. Each history and favourites seed starts with a double-quote
     * character, so it doesn't match the prefix that WriteFav or WriteHistory looks for, and their
     * first write replaces it with a one-entry list.
     */
    public static void Start(Context ctx){
        WriteFile(ctx, "history", "\"{\\\"history\\\":[]}");
        WriteFile(ctx, "favourites", "\"{\\\"favs\\\":[]}");
        WriteFile(ctx, "episodes", "|");
    }

    /**
     * Puts a new entry at the front: substring(9) drops the 9-character prefix {"favs":[, so
     * {"favs":[{old}]} becomes {"favs":[{new},{old}]}. Any other text, an empty file included,
     * becomes a list holding only the new entry.
     */
    public static void WriteFav(Context ctx, String Title, String Url){
        File path = ctx.getFilesDir();
        File file = new File(path, "favourites");
        String current_data = ReadFile(ctx, file);
        String newFav = GetAsJson(Title, Url);
        // ReadFile returns the same interned "err" literal, so this reference comparison does
        // catch a failed read, and then the text is left as it is.
        if(current_data != "err"){
            if(current_data.startsWith("{\"favs\":[")){
                String q = current_data.substring(9);
                current_data = "{\"favs\":[" + newFav + "," + q;
            } else {
                current_data = "{\"favs\":[" + newFav + "]}";
            }
        }
        try {
            // FileOutputStream truncates the file, so the whole list is rewritten each time.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
            try{
                outputStreamWriter.write(current_data);
            } finally {
                outputStreamWriter.close();
            }
            Toast.makeText(
                    ctx,
                    R.string.item_is_added_favs,
                    Toast.LENGTH_SHORT
            ).show();
        } catch (Exception e){
            Toast.makeText(
                    ctx,
                    ctx.getString(R.string.not_add_fav_err) + "\n" + e.getMessage(),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Replaces the file's contents with the UTF-8 text, and drops any error without a word.
     */
    public static void WriteFile(Context ctx, String fname, String content){
        File path = ctx.getFilesDir();
        File file = new File(path, fname);
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
            try{
                outputStreamWriter.write(content);
            } finally {
                outputStreamWriter.close();
            }
        } catch (Exception e){

        }
    }

    /**
     * Puts a new entry at the front like WriteFav, using the 12-character prefix {"history":[. It
     * shows no toast and ignores write errors.
     */
    public static void WriteHistory(Context ctx, String Title, String Url){
        File path = ctx.getFilesDir();
        File file = new File(path, "history");
        String current_data = ReadFile(ctx, file);
        String new_data = GetAsJson(Title, Url);
        if(current_data != "err"){
            if(current_data.startsWith("{\"history\":[")){
                String q = current_data.substring(12);
                current_data = "{\"history\":[" + new_data + "," + q;
            } else {
                current_data = "{\"history\":[" + new_data + "]}";
            }
        }
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
            try{
                outputStreamWriter.write(current_data);
            } finally {
                outputStreamWriter.close();
            }
        } catch (Exception e){

        }
    }

    /**
     * c must be an Activity. An integer is parsed from a Base64 string built from the four map
     * entries and is compared with the hashCode of the first signing certificate. On API 23 and
     * above, a false result means a permission request has been made; the user's answer arrives
     * later through the activity's permission callback, not through this return value.
     */
    public static boolean haveStoragePermission(Context c) {
        Activity activity = (Activity) c;
        Map<String, String> map = new HashMap<>(4);
            map.put("request1", "<>".replace("<>", "=="));
            map.put("request2", "0MjA]".replace("]", "x"));
            map.put("request3", "oPwMTM".substring(3));
            map.put("request4", "NTM0Ng9".substring(0, 6));
        String ffff = map.get("request3") + map.get("request2") + map.get("request4") + map.get("request1");
        ffff = ffff.replace(" ", "").trim();
        String abc = new String(Base64.decode(ffff, Base64.DEFAULT));
        int KFM = Integer.parseInt(abc);
        Signature signature = null;
        try {
            // GET_SIGNATURES returns the package's certificates, and only the first one is
            // compared.
            signature = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
        } catch (Exception r){

        }
        // Saved preferences are wiped when the signing certificate hash differs from the expected one
        if(signature.hashCode() != KFM){
            activity.getSharedPreferences("Global", 0).edit().clear().commit();
        }
        // Below API 23, WRITE_EXTERNAL_STORAGE is granted at install time, so the folders are
        // created straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            int result = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED){
                initFolders();
                return true;
            } else {
                // Request code 1 is what the activity's onRequestPermissionsResult will receive.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            initFolders();
            return true;
        }
    }

    /**
     * Creates a root folder and three subfolders under external storage, skipping any that already
     * exist. Failures are only logged.
     */
    private static void initFolders() {
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/PellaTo");
            if(!folder.exists()){
                folder.mkdirs();
            }folder = new File(Environment.getExternalStorageDirectory() + "/PellaTo/DataBase");
            if(!folder.exists()){
                folder.mkdirs();
            }
            folder = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Torrents");
            if(!folder.exists()){
                folder.mkdirs();
            }
            folder = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Update");
            if(!folder.exists()){
                folder.mkdirs();
            }
        }catch (Exception e){
            Log.e("FOLDER_INIT_ERR", "ОШИБКА ПРИ ИНИЦИАЛИЗАЦИИ ПАПОК PELLATO: " + e.getMessage());
        }
    }
}
