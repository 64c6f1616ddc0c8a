package app.suggest;

import android.net.Uri;

import app.misc.NetworkClients;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Kinopoisk title suggestions for the search box: the film search of the Kinopoisk mobile API,
 * whose answer is {"data": {"searchFilms": [{"id", "nameRU", "nameEN", "year", "rating",
 * "description"}, ...]}}.
 */
public class SuggestApi {
    public static final String SEARCH_URL = "https://ma.kinopoisk.ru/ios/5.0.0/getKPSearchInFilms?keyword=";

    public static Request buildRequest(String query) {
        // Uri.encode keeps spaces, ampersands and Cyrillic inside the keyword value.
        return new Request.Builder().url(SEARCH_URL + Uri.encode(query)).build();
    }

    public static Call newCall(Request request) {
        // A new client per call.
        return NetworkClients.createSimpleClient().newCall(request);
    }
}
