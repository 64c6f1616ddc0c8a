package app.movies;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One title of the catalog-1 API (hdkinoteatr videos), read from its JSON object. It travels as
 * the Serializable "movie" extra, so the JSON is kept as text; toString() gives it back, which is
 * what launcher shortcuts carry and ShortcutLoader turns into a Movie again.
 * Text fields the API leaves out or empty read as null (the title page hides their panels),
 * numbers as 0.
 */
public class Movie implements Serializable {

    /**
     * Kept as text because it is what survives serialisation; toString() returns exactly this.
     */
    private final String json;
    /**
     * Null after deserialisation; data() rebuilds it from json on first use.
     */
    private transient JSONObject object;

    public Movie(JSONObject object) {
        this.object = object;
        // Captured once, so changes made to the passed object later reach neither toString() nor a
        // serialised copy.
        this.json = object.toString();
    }

    /**
     * Text that no longer parses gives an empty object, so every getter falls back to its default
     * instead of throwing.
     */
    private JSONObject data() {
        if (object == null) {
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                object = new JSONObject();
            }
        }
        return object;
    }

    private String text(String key) {
        String value = data().optString(key, "");
        // Missing, empty and JSON null (read back as the text "null") all count as absent.
        return value.length() == 0 || value.equals("null") ? null : value;
    }

    public int getId() {
        return data().optInt("id");
    }

    public String getName() {
        return text("name");
    }

    /**
     * Same key as getName, but "" instead of null when missing.
     */
    public String getTitle() {
        return data().optString("name");
    }

    public String getNameEnglish() {
        return text("name_eng");
    }

    /** The original title, "" when the API gives none. */
    public String getOriginalTitle() {
        return data().optString("name_eng");
    }

    public String getPosterUrl() {
        return text("poster");
    }

    /**
     * Same key as getPosterUrl, but "" instead of null when missing.
     */
    public String getPoster() {
        return data().optString("poster");
    }

    public String getCategory() {
        return data().optString("category");
    }

    /**
     * A missing or non-numeric rating reads as 0.0, the same as a real zero.
     */
    public double getKinopoiskRating() {
        return data().optDouble("rating_kp", 0.0d);
    }

    public int getKinopoiskVotes() {
        return data().optInt("votes_kp");
    }

    public double getImdbRating() {
        return data().optDouble("rating_imdb", 0.0d);
    }

    public int getImdbVotes() {
        return data().optInt("votes_imdb");
    }

    public int getKinopoiskId() {
        return data().optInt("kinopoisk_id");
    }

    public String getCountries() {
        return text("countries");
    }

    public int getYear() {
        return data().optInt("year");
    }

    public String getDirector() {
        return text("director");
    }

    public String getActors() {
        return text("actors");
    }

    public String getGenres() {
        return text("genres");
    }

    /** Running time in minutes. */
    public int getTime() {
        return data().optInt("time");
    }

    public String getTranslation() {
        return text("translation");
    }

    /** Date added, "yyyy-MM-dd HH:mm:ss" as the API sends it. */
    public String getReleaseDate() {
        return text("date");
    }

    public String getDescription() {
        return text("description");
    }

    public String getTrailerUrl() {
        return text("trailer");
    }

    /** 1 for a series, 0 for a film. */
    public int getIsSerial() {
        return data().optInt("serial");
    }

    public String getPage() {
        return text("page");
    }

    @Override
    public String toString() {
        return json;
    }
}
