/*
 * Runs on the UI thread with the player page response. It takes the first src attribute from the
 * HTML, makes it absolute with the site base URL, and opens the movie or season screen depending
 * on its path. Any other outcome shows a toast and closes the activity.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

import okhttp3.Response;

public class OnPlayerPageLoaded implements Runnable {

    public final PlayerPageCallback callback;
    public final Response response;

    public OnPlayerPageLoaded(PlayerPageCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(this.callback.monster, false);

        try {
            // The body can be read only once, and a read error goes to the catch below, which also
            // closes the activity.
            String html = this.response.body().string();

            if (!html.contains("\" src=\"")) {
                Toast.makeText(this.callback.monster, "Плеер не найден", Toast.LENGTH_SHORT).show();
            } else {
                // Skips the 7-character marker. For a" src="/movies/5" x, the text becomes
                // /movies/5" x, and the next line cuts it at the quote to /movies/5.
                html = html.substring(html.indexOf("\" src=\"") + 7);
                html = KinoMonster.getBaseUrl(this.callback.monster) + html.substring(0, html.indexOf("\""));

                if (html.contains("/movies/")) {
                    // Returns early so this path skips the finish call below.
                    KinoMonster.startMovie(this.callback.monster, html);
                    return;
                }
                  
                if (html.contains("/tv-series/")) {
                    KinoMonster.startSeasons(this.callback.monster, html);
                    return;
                }

                Toast.makeText(this.callback.monster, "Плеер не поддерживается", Toast.LENGTH_SHORT).show();
            }
            
            this.callback.monster.finish();
        } catch (Exception e) {
            Toast.makeText(this.callback.monster, "Ошибка при парсинге страницы", Toast.LENGTH_SHORT).show();
            this.callback.monster.finish();
        }
    }
}
