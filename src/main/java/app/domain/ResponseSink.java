package app.domain;

import android.content.Context;

import com.pellato.global.frameworks.App;

import app.pellato.json.RegexUtils;
import app.settings.FilmixCookiePrefs;

import okhttp3.Response;

/**
 * Takes in what a site response carries besides its body: the FILMIXNET session cookie from the
 * headers, stored as "FILMIXNET<value>;" for later requests, as the screens do inline.
 */
public class ResponseSink {
    public static void handleResponse(Response response, Context context) {
        // Written to the app-wide context, not the one passed, on every response, whether or not
        // it carries a FILMIXNET cookie.
        FilmixCookiePrefs.setFilmixCookie(App.getPellatoContext(),
                String.format("FILMIXNET%s;", RegexUtils.findGroup(response.headers().toString(), "FILMIXNET(.*?);")));
    }
}
