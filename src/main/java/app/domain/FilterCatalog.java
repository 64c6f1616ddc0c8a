package app.domain;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import ru.dalsanix.khd.app.R;

/**
 * The site's catalog filter values as JSON objects of id -> name: countries (ids "f<n>", sent as
 * "-c<n>") and genres (ids "f<n>", sent as "-g<n>"), read from the raw resources.
 */
public class FilterCatalog {

    public static String getCountriesJson(Context context) {
        return read(context, R.raw.filter_countries);
    }

    public static String getGenresJson(Context context) {
        return read(context, R.raw.filter_genres);
    }

    public static String read(Context context, int id) {
        // With "\\A" as the delimiter, next() returns the whole stream as a single token.
        try (InputStream in = context.getResources().openRawResource(id);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty file or any read error gives "{}", so callers parse an empty object instead
            // of failing.
            return scanner.hasNext() ? scanner.next() : "{}";
        } catch (Exception e) {
            return "{}";
        }
    }
}
