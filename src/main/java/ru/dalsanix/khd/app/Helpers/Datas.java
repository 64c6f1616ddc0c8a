/*
 * Keeps favourites, history and orders as flat text files under /PellaTo/Data on external storage,
 * plus one playlist.m3u file. Each entry is one <item> tag string built by JSON.Get. set prepends
 * a new entry to what read returns, remove deletes exact matches of an entry string, and check
 * looks for an id tag. set adds no line breaks, so each file stays a single line, which read
 * relies on when it keeps only the last line. Favs, History and Orders differ only in file name.
 */
package ru.dalsanix.khd.app.Helpers;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Datas{
  private static class JSON{
    /**
     * Produces <item><i>id</i><n>name</n><l>link</l><s>src</s></item>. For example,
     * ("7","A","l","s") gives <item><i>7</i><n>A</n><l>l</l><s>s</s></item>. Values must not
     * contain these tags or line breaks, since nothing escapes them and check and read match raw
     * text.
     */
    private static String Get(String id, String name, String link, String src){
      String data = "<item><i>" + id + "</i><n>" + name + "</n><l>" + link + "</l><s>" + src + "</s></item>";
      return data;
    }
  }

  public static class Favs{

    private static final String FILENAME = Environment.getExternalStorageDirectory() + "/PellaTo/Data/favs.khd";

    /**
     * Newest entry first: the new entry is written before the existing content, and the whole file
     * is rewritten. Calling set twice with the same values stores the entry twice.
     */
    public static void set(String id, String name, String link, String src){
      String data = JSON.Get(id, name, link, src);
      try {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if(!dir.exists()){dir.mkdirs();}
        File file = new File(dir, "favs.khd");
        String newtext;
        // The exists check skips reading a file that has not been created yet; in that case read
        // would return "" anyway.
        if(file.exists()){newtext = data + read();}else{newtext = data;}
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(newtext);
        writer.close();
      }
      catch (Exception e){Log.e("exsxs", e.getMessage());}
    }

    /**
     * Removes every occurrence of the exact entry string, so all four values must match what was
     * stored; an entry differing in any field stays. The file is rewritten even when nothing
     * matched.
     */
    public static void remove(String id, String name, String link, String src){
      String data = JSON.Get(id, name, link, src);
      String oldtext = read();
      String newtext = oldtext.replace(data, "");
      try {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File file = new File(dir, "favs.khd");
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(newtext);
        writer.close();
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    /**
     * Matches on the id alone by searching for <i>id</i>, so an entry is found whatever its name,
     * link or source.
     */
    public static boolean check(String data){
      String her = "<i>" + data + "</i>";
      boolean isThere = false;
      if(read().contains(her)){isThere = true;}
      return isThere;
    }

    /**
     * Returns the file's last line, which holds all entries written by set. A missing file raises
     * FileNotFoundException, which is caught, and the method then returns an empty string.
     */
    public static String read(){

      try{
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if(!dir.exists()){dir.mkdirs();}
        File file = new File(dir, "favs.khd");
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        String line1 = "";

        // Each line read overwrites line1, so only the final line survives the loop.
        while ((line = br.readLine()) != null){
          line1 = line;
        }
        return line1;

      }
      catch (FileNotFoundException e) {e.printStackTrace();}
      catch (IOException e) {e.printStackTrace();}

      return "";
    }
  }

  /**
   * Same logic as Favs, applied to history.khd.
   */
  public static class History{

    private static final String FILENAME = Environment.getExternalStorageDirectory() + "/PellaTo/Data/history.khd";

    public static void set(String id, String name, String link, String src){
      String data = JSON.Get(id, name, link, src);
      try {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if(!dir.exists()){dir.mkdirs();}
        File file = new File(dir, "history.khd");
        String newtext;
        if(file.exists()){newtext = data + read();}else{newtext = data;}
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(newtext);
        writer.close();
      }
      catch (Exception e){Log.e("exsxs", e.getMessage());}
    }

    public static void remove(String id, String name, String link, String src){
      String data = JSON.Get(id, name, link, src);
      String oldtext = read();
      String newtext = oldtext.replace(data, "");
      try {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File file = new File(dir, "history.khd");
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(newtext);
        writer.close();
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    public static boolean check(String data){
      String her = "<i>" + data + "</i>";
      boolean isThere = false;
      if(read().contains(her)){isThere = true;}
      return isThere;
    }

    public static String read(){

      try{
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if(!dir.exists()){dir.mkdirs();}
        File file = new File(dir, "history.khd");
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        String line1 = "";

        while ((line = br.readLine()) != null){
          line1 = line;
        }
        return line1;

      }
      catch (FileNotFoundException e) {e.printStackTrace();}
      catch (IOException e) {e.printStackTrace();}

      return "";
    }

  }

  /**
   * Same logic as Favs, applied to orders.khd.
   */
  public static class Orders{

    private static final String FILENAME = Environment.getExternalStorageDirectory() + "/PellaTo/Data/orders.khd";

    public static void set(String id, String name, String link, String src){
      String data = JSON.Get(id, name, link, src);
      try {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if(!dir.exists()){dir.mkdirs();}
        File file = new File(dir, "orders.khd");
        String newtext;
        if(file.exists()){newtext = data + read();}else{newtext = data;}
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(newtext);
        writer.close();
      }
      catch (Exception e){Log.e("exsxs", e.getMessage());}
    }

    public static void remove(String id, String name, String link, String src){
      String data = JSON.Get(id, name, link, src);
      String oldtext = read();
      String newtext = oldtext.replace(data, "");
      try {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File file = new File(dir, "orders.khd");
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(newtext);
        writer.close();
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    public static boolean check(String data){
      String her = "<i>" + data + "</i>";
      boolean isThere = false;
      if(read().contains(her)){isThere = true;}
      return isThere;
    }

    public static String read(){

      try{
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if(!dir.exists()){dir.mkdirs();}
        File file = new File(dir, "orders.khd");
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        String line1 = "";

        while ((line = br.readLine()) != null){
          line1 = line;
        }
        return line1;

      }
      catch (FileNotFoundException e) {e.printStackTrace();}
      catch (IOException e) {e.printStackTrace();}

      return "";
    }

  }

  /**
   * Holds one playlist.m3u file, which set overwrites and Path locates.
   */
  public static class Playlist{

    private static final String FILENAME = Environment.getExternalStorageDirectory() + "/PellaTo/Data/playlist.m3u";

    /**
     * Replaces the whole file with data; nothing of the previous playlist is kept.
     */
    public static void set(String data){
      try {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
        if(!dir.exists()){dir.mkdirs();}
        File file = new File(dir, "playlist.m3u");
        if(file.exists()){file.delete();}
        String newtext = data;
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));writer.write(newtext);writer.close();}catch (Exception e){Log.e("exsxs", e.getMessage());}
    }


    /**
     * Returns the file's path string and creates the directory but not the file, so callers may
     * get a path that set has not yet written.
     */
    public static String Path(){
      File root = Environment.getExternalStorageDirectory();
      File dir = new File(root.getAbsolutePath() + "/PellaTo/Data/");
      if(!dir.exists()){dir.mkdirs();}
      File file = new File(dir, "playlist.m3u");
      return file.toString();
    }

  }

}
