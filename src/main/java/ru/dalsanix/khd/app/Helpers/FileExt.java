/*
 * Keeps two lists of film names, under the keys "Seeing" and "FilmHistory". Each list is one
 * string of "|name|" entries, newest first; Get checks for a name and Set prepends one, and
 * Profile repeats the pair for the second key.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;

public class FileExt {
    public static Boolean Get(Context c, String url)
    {
        String seen = Storage.ReadString(c, "Seeing");
        // The name is the part after the last "/" with one trailing comma dropped, e.g.
        // ".../film," gives "film". The test is plain substring containment, so a stored name that
        // contains this one also counts as seen.
        String film_name = url.substring(url.lastIndexOf("/"));
        film_name = film_name.substring(1);
        if (film_name.endsWith(",")) {
            film_name = film_name.substring(0, film_name.length() - 1);
        }
        if (seen.contains(film_name)) {
            return (true);
        } else {
            return (false);
        }
    }
    public static void Set(Context c, String url)
    {
        String seen = Storage.ReadString(c, "Seeing");
        String film_name = url.substring(url.lastIndexOf("/"));
        film_name = film_name.substring(1);
        // A stored value that is empty or starts with "err" is treated as no list. Otherwise the
        // entry is prepended without a duplicate check, e.g. "|b|" becomes "|a||b|".
        if(seen.startsWith("err") || seen.length() == 0)
        {
            Storage.WriteFile(c, "Seeing", "|" + film_name + "|");
        }
        else
        {
            Storage.WriteFile(c, "Seeing", "|" + film_name + "|" + seen);
        }
    }
    public static class Profile{
        public static Boolean Get(Context c, String url)
        {
            String seen = Storage.ReadString(c, "FilmHistory");
            String film_name = url.substring(url.lastIndexOf("/"));
            film_name = film_name.substring(1);
            if (film_name.endsWith(",")) {
                film_name = film_name.substring(0, film_name.length() - 1);
            }
            if (seen.contains(film_name)) {
                return (true);
            } else {
                return (false);
            }
        }
        public static void Set(Context c, String url)
        {
            String seen = Storage.ReadString(c, "FilmHistory");
            String film_name = url.substring(url.lastIndexOf("/"));
            film_name = film_name.substring(1);
            if(seen.startsWith("err") || seen.length() == 0)
            {
                Storage.WriteFile(c, "FilmHistory", "|" + film_name + "|");
            }
            else
            {
                Storage.WriteFile(c, "FilmHistory", "|" + film_name + "|" + seen);
            }
        }
    }
}
