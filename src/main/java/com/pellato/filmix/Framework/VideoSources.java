/*
 * Gathers playable video sources for one title by sending HTTP lookups to many back ends, then
 * either opens the default source's player at once or fills a chooser dialog. startSearch stores
 * the title, year, ids and activity in static fields, inflates the dialog, reads the
 * default-source preference, and starts one search or many. Most searches add a bracketed token to
 * statusLog, enqueue an OkHttp call, and on the UI thread drop the token and, on a hit, append a
 * paired label and entry (each prefixed "key]") before calling updateSourceList. updateSourceList
 * then either launches the first entry or rebuilds the sorted list, whose click handler launches
 * the chosen entry. All state is static, so only one search can be in progress at a time.
 */
package com.pellato.filmix.Framework;

import app.domain.DomainUpdater;
import app.domain.JsonBodyExtractor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Services.FxApi;
import com.pellato.filmix.Services.Kinovhd;
import com.pellato.filmix.Services.Kodik;
import com.pellato.filmix.Services.Seasonvar;
import com.pellato.global.frameworks.App;
import com.pellato.global.helpers.Library;
import com.pellato.global.services.AllohaIframe;
import com.pellato.global.services.Anidub;
import com.pellato.global.services.Animedia;
import com.pellato.global.services.Animetop;
import com.pellato.global.services.Cdnmovies;
import com.pellato.filmix.Services.Fanserials;
import com.pellato.global.services.FilmixNonApi;
import com.pellato.global.services.Filmozavr;
import com.pellato.global.services.Filmux;
import com.pellato.global.services.Gencit;
import com.pellato.global.services.Imovies;
import com.pellato.global.services.Ingfilm;
import com.pellato.global.services.Kholobok;
import com.pellato.global.services.KinoMonster;
import com.pellato.global.services.Kinobase;
import com.pellato.global.services.Kinogos;
import com.pellato.global.services.Kinolive;
import com.pellato.global.services.Kinopub;
import com.pellato.global.services.Kinotochka;
import com.pellato.global.services.Lookbase;
import com.pellato.global.services.Makrohd;
import com.pellato.global.services.Movie64FPS;
import com.pellato.global.services.Namba;
import com.pellato.global.services.Rezka;
import com.pellato.global.services.Tortuga;
import com.pellato.global.services.Ustore;
import com.pellato.global.services.Vibix;
import com.pellato.global.services.VideoFrame;
import com.pellato.global.services.Zombie;
import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.settings.AllohaServicePrefs;
import app.settings.AnidubServicePrefs;
import app.settings.AnimediaServicePrefs;
import app.settings.AnimevostService;
import app.settings.Bazon1Service;
import app.settings.VideoSourcePrefs;
import app.settings.DisableServicesPrefs;
import app.settings.FanRegHassPrefs;
import app.settings.FanserialsServiceSettings;
import app.settings.FansDomainPrefs;
import app.settings.FilmixExServiceSettings;
import app.settings.FilmixServiceSettings;
import app.settings.FxApiPrefs;
import app.settings.KinopubServicePrefs;
import app.settings.KpubApiUser;
import app.settings.KpubAccessTokenPrefs;
import app.settings.KinoshaServicePrefs;
import app.settings.KinotochkaService;
import app.settings.KodikService;
import app.settings.LastSourceDatabase;
import app.settings.MakrohdDomain;
import app.settings.MakrohdServicePrefs;
import app.settings.RezkaAuthCookiesPrefs;
import app.settings.RezkaServicePrefs;
import app.settings.SeasonvarServicePrefs;
import app.settings.ServiceZonaPrefs;
import app.settings.AppCatalogPrefs;
import app.settings.XfxTokenPrefs;
import app.settings.ZombieServicePrefs;
import app.settings.ZonaToken;

import app.misc.NetworkClients;
import app.misc.RawResourceReader;

import com.afollestad.materialdialogs.MaterialDialog;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import mobi.zona.utils.CppUtil;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Services.UAKino;
import ru.dalsanix.khd.app.Services.Zona;

import app.movie.MovieInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

import ua.valnono.RezkaDiagnosis;

import app.catalog.adapters.VideoSourceAdapter;

import app.pellato.json.RegexUtils;
import app.pellato.json.LinkDecoder;

import agents.UserAgents;

import gate.DeviceGate;

/**
 * Every member is static and the callbacks read these fields when they fire, not when they were
 * queued. A new startSearch replaces the lists and titles, so callbacks still pending from an
 * earlier search write into the new lists. Code elsewhere must call startSearch before any search
 * method, because the search methods assume appContext, the lists and the titles are already set.
 */
public class VideoSources {
    /**
     * mediaType is "S" for a serial and anything else for a movie ("M" when startSearch gets
     * null). filmixId is the "id" read from the filmix JSON argument. originalTitle holds the
     * localized title argument. serviceKey is "f_<filmix id>" or "k_<kinopoisk id>" and is the
     * per-title key under which LastSourceDatabase stores the last chosen service.
     */
    public static String mediaType, filmixId, originalTitle, serviceKey;
    /**
     * Sorted copy of sourceEntries, rebuilt by updateSourceList in list mode. The item click
     * handler reads it by list position, so it must always be rebuilt together with the adapter
     * built from the sorted labels.
     */
    public static String[] sourceEntriesArray;
    /**
     * sourceEntries holds strings of the form "key]{json}", where the JSON carries "service",
     * "url" and sometimes "type". sourceLabels holds "key]{json}" with "service", "quality" and
     * "translator" for display. Every add in this class appends one label and one entry together,
     * so the two lists always have the same size.
     */
    public static ArrayList<String> sourceEntries, sourceLabels;
    /**
     * fallbackUrl is the filmix argument, or "" when it was null; an empty value sends startSearch
     * down the branches that search for filmix data instead of using it. selectedSourceName is the
     * default-source preference value used in the progress title and the not-found toast.
     * kinopoiskId may be null; several searches then skip or switch to a title query.
     */
    public static String fallbackUrl, selectedSourceName, kinopoiskId;
    /**
     * searchActive is true when a default source is configured; in that mode the first entry added
     * is opened at once by updateSourceList. searchFailed is set false in startSearch and only
     * read back through isSearchFailed.
     */
    public static boolean searchActive, searchFailed;
    public static String pendingUrl;
    /**
     * MovieInfo passed to startSearch. When it is non-null with a non-empty playlist,
     * addRezkaSource uses it directly instead of searching. The not-found fallback in
     * updateSourceList also passes it as the "u" extra when the catalog preference is not 0.
     */
    public static MovieInfo sourceData;
    /**
     * Both values are replaced by startSearch before any search reads them; movieYear is cut to at
     * most four characters there.
     */
    public static String movieTitle = "Revolution";
    public static String movieYear = "2012";
    /**
     * Concatenation of "[name]" tokens, one for each search still in flight. Example: after
     * searchKodik and searchZona start it reads "[kodik][zona]"; when the first callback runs
     * replace drops "[kodik]" and leaves "[zona]". updateSourceList hides the spinner and changes
     * the title only when this string is empty.
     */
    public static String statusLog = "";
    /**
     * Set to the activity given to startSearch, which is why searchKodik can cast it to Activity
     * for runOnUiThread and why startActivity works without a new-task flag.
     */
    public static Context appContext;
    /**
     * Holds either the indeterminate "searching in" dialog created by showSearchProgress in
     * default-source mode, or the chooser dialog that wraps dialogView in list mode. The click
     * handler and updateSourceList dismiss whichever one is current.
     */
    public static MaterialDialog progressDialog;
    public static Activity currentActivity;
    /**
     * Both come from the layout inflated in startSearch; dialogView also holds the progress bar
     * and title that updateSourceList and showSearchProgress toggle.
     */
    public static ListView sourcesListView;
    public static View dialogView;

    /**
     * These three return request URLs from native code. ZMB and FLX take the kinopoisk id;
     * REHUB_URL takes only the context. Their results are used here only as request URLs, and
     * ZMB's result is also the stored entry URL.
     */
    private static native String ZMB(Context context, String kpId);
    private static native String REHUB_URL(Context context);
    private static native String FLX(String kpId, Context context);

    /**
     * Public wrapper around the native ZMB, used by the searchZombie callback to compute the same
     * URL again for the stored entry.
     */
    public static String getZombieUrl(Context context, String kpId) {
        return ZMB(context, kpId);
    }

    /**
     * Adds a source built from the already loaded sourceData without any network call. startSearch
     * calls it only when sourceData has a non-null, non-empty playlist. The entry's url is the
     * gzip-compressed text of sourceData, which the Rezka activity receives as "u". Any exception
     * still ends in updateSourceList, so default mode shows the not-found fallback and list mode
     * rebuilds the dialog.
     */
    public static void addRezkaSource() {
        try {
            String serviceName;
            // The service last chosen for this title (by serviceKey) is marked by putting the
            // R.string.eye text before its display name; every search below repeats this check for
            // its own key.
            if (LastSourceDatabase.getLastSource(serviceKey).equals("rezka"))
                serviceName = appContext.getResources().getString(R.string.eye) + " Rezka";
            else
                serviceName = "Rezka";
            // The label JSON always has the three keys service, quality and translator;
            // single-result services leave quality and translator empty.
            JSONObject sourceInfo = new JSONObject();
            sourceInfo.put("service", serviceName);
            sourceInfo.put("quality", "");
            sourceInfo.put("translator", "");
            if (!sourceLabels.contains(sourceInfo.toString())) {
                // Label and entry are added together under the same "rezka]" prefix so both lists
                // keep the same length and sort by the same key text.
                sourceLabels.add("rezka]" + sourceInfo.toString());
                JSONObject json = new JSONObject();
                json.put("service", "rezka");
                // The entire MovieInfo text is compressed into the url field, so the entry string
                // can be large; the Rezka activity gets the compressed form in its "u" extra.
                json.put("url", LinkDecoder.GzipCodec.compress(sourceData.toString()));
                sourceEntries.add("rezka]" + json.toString());
                updateSourceList();
            }
        } catch (Exception e) {
            updateSourceList();
        }
    }

    /**
     * Looks up the title and year with strict matching, and only adds entries when
     * KodikService.isKodikService is true at response time. If the first result's link contains
     * "/serial/", one entry is made from that link alone. Otherwise every result becomes its own
     * entry with its quality and translation title. List mode always calls this, with no
     * preference check before the request.
     */
    public static void searchKodik() {
        statusLog += "[kodik]";
        showSearchProgress();
        String searchMovieTitle = movieTitle;
        Request request = new Request.Builder()
                .url("https://kodikapi.com/search?token=YOUR_KODIK_TOKEN" + "&strict=true" + "&title=" + Uri.encode(searchMovieTitle) + "&year=" + movieYear)
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[kodik]", ""));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                ((Activity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[kodik]", ""));
                        try {
                            // getJSONObject(0) throws on an empty "results" array, so an empty
                            // search lands in the catch below, which still refreshes the list.
                            JSONArray rootArray = new JSONObject(response.body().string()).getJSONArray("results");
                            JSONObject firstEntry = rootArray.getJSONObject(0);
                            // The preference is checked after parsing; when it is off nothing is
                            // added and no refresh happens from this callback.
                            if (KodikService.isKodikService(appContext)) {
                                if (firstEntry.getString("link").contains("/serial/")) {
                                    String serviceName;
                                    if (LastSourceDatabase.getLastSource(serviceKey).equals("kodik"))
                                        serviceName = appContext.getResources().getString(R.string.eye) + " Kodik";
                                    else
                                        serviceName = "Kodik";
                                    JSONObject sourceInfo = new JSONObject();
                                    sourceInfo.put("service", serviceName);
                                    sourceInfo.put("quality", "");
                                    sourceInfo.put("translator", "");
                                    sourceLabels.add("kodik]" + sourceInfo.toString());
                                    JSONObject json = new JSONObject();
                                    json.put("service", "kodik");
                                    // For serials the host name in the link is rewritten before it
                                    // is stored, and the entry key stays "kodik]" for a single
                                    // entry.
                                    json.put("url", firstEntry.getString("link").replace("kodik.info", "kodik.cc"));
                                    sourceEntries.add("kodik]" + json.toString());
                                    refreshSourceList();
                                } else {
                                    // For movies each result (one per translation and quality)
                                    // becomes its own entry, and the list is refreshed after each
                                    // one is added.
                                    for (int i = 0; i < rootArray.length(); i++) {
                                        JSONObject entry = rootArray.getJSONObject(i);
                                        String serviceName;
                                        if (LastSourceDatabase.getLastSource(serviceKey).equals("kodik"))
                                            serviceName = appContext.getResources().getString(R.string.eye) + " Kodik";
                                        else
                                            serviceName = "Kodik";
                                        JSONObject sourceInfo = new JSONObject();
                                        sourceInfo.put("service", serviceName);
                                        // A JSON null quality or translation becomes "", so every
                                        // label keeps all three keys.
                                        if (!entry.isNull("quality"))
                                            sourceInfo.put("quality", entry.getString("quality"));
                                        else
                                            sourceInfo.put("quality", "");
                                        if (entry.isNull("translation"))
                                            sourceInfo.put("translator", "");
                                        else
                                            sourceInfo.put("translator", String.format("%s", entry.getJSONObject("translation").getString("title")));
                                        sourceLabels.add("kodik]" + sourceInfo.toString());
                                        JSONObject json = new JSONObject();
                                        json.put("service", "kodik");
                                        json.put("url", entry.getString("link"));
                                        // Entry keys carry the result index ("kodik0]", "kodik1]",
                                        // ...) while the labels for this service all use "kodik]",
                                        // so the entry strings differ from one another even when
                                        // their JSON bodies match.
                                        sourceEntries.add("kodik" + i + "]" + json.toString());
                                        refreshSourceList();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Reached on parse errors and on an empty results array. Refreshing
                            // here lets default mode show the not-found toast and fallback, and
                            // lets list mode update the dialog. The isSearchFailed call only reads
                            // the flag.
                            refreshSourceList();
                            Log.e("kodik_search_err", "Any error: " + e.getMessage());
                            isSearchFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries by kinopoisk id when one is known, otherwise by name and year; both branches use the
     * same callback logic. A response counts as a hit when its "status" is "success" in any letter
     * case. The whole response body is stored as the entry url, and AllohaIframe also receives the
     * kinopoisk id as "kp".
     */
    public static void searchAlloha() {
        statusLog += "[alloha]";
        showSearchProgress();
        Request request;
        if (kinopoiskId != null) {
            request = new Request.Builder().url("https://api.apbugall.org/?token=YOUR_ALLOHA_TOKEN&kp=" + kinopoiskId).build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // Here the failure path both drops the token and refreshes, so the spinner can
                    // be hidden even when this was the last search pending.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStatusLog(getStatusLog().replace("[alloha]", ""));
                            refreshSourceList();
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setStatusLog(getStatusLog().replace("[alloha]", ""));
                                String body = response.body().string();
                                // A body that is not JSON or has no "status" throws into the empty
                                // catch below; the token has already been removed by then, but
                                // nothing is refreshed.
                                if (new JSONObject(body).getString("status").equalsIgnoreCase("success")) {
                                    String serviceName;
                                    if (LastSourceDatabase.getLastSource(getServiceKey()).equals("alloha")) {
                                        serviceName = getAppContext().getResources().getString(R.string.eye) + " Alloha";
                                    } else {
                                        serviceName = "Alloha";
                                    }
                                    JSONObject sourceInfo = new JSONObject();
                                    sourceInfo.put("service", serviceName);
                                    sourceInfo.put("quality", "");
                                    sourceInfo.put("translator", "");
                                    if (!getSourceLabels().contains(sourceInfo.toString())) {
                                        getSourceLabels().add("alloha]" + sourceInfo.toString());
                                        JSONObject sourceEntry = new JSONObject();
                                        sourceEntry.put("service", "alloha");
                                        // The raw API response, not a link, is what the player
                                        // activity receives as "u".
                                        sourceEntry.put("url", body);
                                        getSourceEntries().add("alloha]" + sourceEntry.toString());
                                        refreshSourceList();
                                    }
                                }
                            } catch (Exception unused) {
                            }
                        }
                    });
                }
            });
        } else {
            // Without a kinopoisk id the title and year go into the query through String.format;
            // the callbacks match the branch above line for line.
            request = new Request.Builder().url(String.format("https://api.apbugall.org/?token=YOUR_ALLOHA_TOKEN&name=%s&year=%s", movieTitle, movieYear)).build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStatusLog(getStatusLog().replace("[alloha]", ""));
                            refreshSourceList();
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setStatusLog(getStatusLog().replace("[alloha]", ""));
                                String body = response.body().string();
                                if (new JSONObject(body).getString("status").equalsIgnoreCase("success")) {
                                    String serviceName;
                                    if (LastSourceDatabase.getLastSource(getServiceKey()).equals("alloha")) {
                                        serviceName = getAppContext().getResources().getString(R.string.eye) + " Alloha";
                                    } else {
                                        serviceName = "Alloha";
                                    }
                                    JSONObject sourceInfo = new JSONObject();
                                    sourceInfo.put("service", serviceName);
                                    sourceInfo.put("quality", "");
                                    sourceInfo.put("translator", "");
                                    if (!getSourceLabels().contains(sourceInfo.toString())) {
                                        getSourceLabels().add("alloha]" + sourceInfo.toString());
                                        JSONObject sourceEntry = new JSONObject();
                                        sourceEntry.put("service", "alloha");
                                        sourceEntry.put("url", body);
                                        getSourceEntries().add("alloha]" + sourceEntry.toString());
                                        refreshSourceList();
                                    }
                                }
                            } catch (Exception unused) {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Alias used by the asynchronous callbacks; it only forwards to updateSourceList.
     */
    public static void refreshSourceList() {
        updateSourceList();
    }

    /**
     * In default-source mode (searchActive) this dismisses the progress dialog and either opens
     * the first entry or, with no entries, shows a not-found toast and opens FxApi as a fallback.
     * In list mode it rebuilds the chooser from sorted copies of both lists and hides the spinner
     * once statusLog is empty. Each search callback calls it after adding an entry, and several
     * call it on errors too.
     */
    public static void updateSourceList() {
        String serviceName;
        if (searchActive) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Index 0 is the entry that was added first, taken from the unsorted list, so in
            // default mode the quickest hit wins.
            if (sourceEntries.size() > 0) {
                try {
                    JSONObject json = new JSONObject(JsonBodyExtractor.extractJsonBody(sourceEntries.get(0)));
                    String service = json.getString("service");
                    // Recording the service before launching makes the next search for this title
                    // mark it with the eye prefix.
                    LastSourceDatabase.setLastSource(serviceKey, service);
                    String url = json.getString("url");
                    Intent intent;
                    // Each case starts the player activity for that service key with "u" set to
                    // the stored url and the shared extras t (localized title), o (search title),
                    // y and usually fxid. A key with no case here reaches default and starts
                    // nothing.
                    switch (service) {
                        case "filmix":
                            intent = new Intent(appContext, FxApi.class);
                            intent.putExtra("live", true);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "kodik":
                            intent = new Intent(appContext, Kodik.class);
                            intent.putExtra("live", true);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "zona":
                            intent = new Intent(appContext, Zona.class);
                            intent.putExtra("live", true);
                            intent.putExtra("u", url);
                            // Only zona entries carry the boolean "type" (the serial flag from its
                            // search result); getBoolean throws for any other entry shape.
                            intent.putExtra("type", json.getBoolean("type"));
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "seasonvar":
                            intent = new Intent(appContext, Seasonvar.class);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("u", url);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "videoframe":
                            intent = new Intent(appContext, VideoFrame.class);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("u", url);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "kinovhd":
                            intent = new Intent(appContext, Kinovhd.class);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("u", url);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "fanserials":
                            intent = new Intent(appContext, Fanserials.class);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("u", url);
                            // Strips the f_ and k_ markers from serviceKey so the activity gets
                            // only the id; for example "f_123" becomes "123".
                            intent.putExtra("id", serviceKey.replace("f_", "").replace("k_", ""));
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        // This case passes only the stored url, as "json", with none of the title
                        // extras.
                        case "yadoma":
                            intent = new Intent(appContext, UAKino.class);
                            intent.putExtra("json", url);
                            appContext.startActivity(intent);
                            break;
                        case "videocdn":
                            intent = new Intent(appContext, VideoFrame.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "zombie":
                            intent = new Intent(appContext, Zombie.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "animevost":
                            intent = new Intent(appContext, Animetop.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "makrohd":
                            intent = new Intent(appContext, Makrohd.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "kinolive":
                            intent = new Intent(appContext, Kinolive.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "kinopub":
                            intent = new Intent(appContext, Kinopub.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "kinomonster":
                            intent = new Intent(appContext, KinoMonster.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "rezka":
                            intent = new Intent(appContext, Rezka.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "animedia":
                            intent = new Intent(appContext, Animedia.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "filmixex":
                            intent = new Intent(appContext, FilmixNonApi.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "alloha":
                            intent = new Intent(appContext, AllohaIframe.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            // The alloha player also gets the kinopoisk id, which may be null.
                            intent.putExtra("kp", kinopoiskId);
                            appContext.startActivity(intent);
                            break;
                        case "ustore":
                            intent = new Intent(appContext, Ustore.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "imovies":
                            intent = new Intent(appContext, Imovies.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "movie60fps":
                            intent = new Intent(appContext, Movie64FPS.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "namba":
                            intent = new Intent(appContext, Namba.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "tortuga":
                            intent = new Intent(appContext, Tortuga.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "filmux":
                            intent = new Intent(appContext, Filmux.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "kinogo":
                            intent = new Intent(appContext, Kinogos.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "cdnmovies":
                            intent = new Intent(appContext, Cdnmovies.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "kinobase":
                            intent = new Intent(appContext, Kinobase.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "lookbase":
                            intent = new Intent(appContext, Lookbase.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "videodb":
                            intent = new Intent(appContext, Ingfilm.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "anidub":
                            intent = new Intent(appContext, Anidub.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            appContext.startActivity(intent);
                            break;
                        case "filmozavr":
                            intent = new Intent(appContext, Filmozavr.class);
                            intent.putExtra("u", url);
                            intent.putExtra("t", originalTitle);
                            intent.putExtra("fxid", filmixId);
                            intent.putExtra("o", movieTitle);
                            intent.putExtra("y", movieYear);
                            // The filmozavr player also gets the kinopoisk id, as "kpid".
                            intent.putExtra("kpid", kinopoiskId);
                            appContext.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A failure to parse or launch is only logged; the progress dialog has already
                    // been dismissed.
                    Log.e("ooo_er", e.getMessage() + "/");
                }
            } else {
                // Not-found path: typeStr is the Russian word for series when mediaType is "S",
                // otherwise the word for film, and it fills the first placeholder of the toast
                // text.
                String typeStr;
                if (mediaType.equals("S")) {
                    typeStr = "сериал";
                } else {
                    typeStr = "фильм";
                }
                // Catalog 2 names "Rezka" in the toast; catalog 0 and every other value name
                // "Filmix".
                if (AppCatalogPrefs.getAppCatalog(appContext) == 2) {
                    serviceName = String.format("Rezka");
                } else if (AppCatalogPrefs.getAppCatalog(appContext) == 0) {
                    serviceName = String.format("Filmix");
                } else {
                    serviceName = String.format("Filmix");
                }
                Toast.makeText(appContext, String.format(appContext.getString(R.string.movie_not_found_in_default), typeStr, selectedSourceName, serviceName), Toast.LENGTH_SHORT).show();
                Intent intent;
                // Catalog 0 opens FxApi with the fallbackUrl string; any other catalog opens the
                // same activity with sourceData as "u".
                if (AppCatalogPrefs.getAppCatalog(appContext) == 0) {
                    intent = new Intent(appContext, FxApi.class);
                    intent.putExtra("u", fallbackUrl);
                } else {
                    intent = new Intent(appContext, FxApi.class);
                    intent.putExtra("u", sourceData);
                }
                intent.putExtra("live", true);
                intent.putExtra("t", originalTitle);
                intent.putExtra("fxid", filmixId);
                intent.putExtra("o", movieTitle);
                intent.putExtra("y", movieYear);
                appContext.startActivity(intent);
            }
        } else {
            // List mode: both lists are copied to arrays and sorted separately, and the click
            // handler later looks up the entry array at the same position the user tapped in the
            // sorted label array.
            String[] sourceLabelsArray = new String[sourceLabels.size()];
            sourceLabelsArray = sourceLabels.toArray(sourceLabelsArray);
            sourceEntriesArray = new String[sourceEntries.size()];
            sourceEntriesArray = sourceEntries.toArray(sourceEntriesArray);
            Arrays.sort(sourceEntriesArray);
            Arrays.sort(sourceLabelsArray);
            // A new adapter is built on every refresh; the notify calls act on that fresh adapter
            // before it is attached.
            VideoSourceAdapter sourceAdapter = new VideoSourceAdapter(currentActivity, sourceLabelsArray);
            sourceAdapter.notifyDataSetChanged();
            sourceAdapter.notifyDataSetInvalidated();
            try {
                // setAdapter failures are logged with every stack frame and then ignored, so the
                // dialog keeps its earlier contents.
                sourcesListView.setAdapter(sourceAdapter);
            } catch (Exception e) {
                for (int i = 0; e.getStackTrace().length > i; i++) {
                    Log.e("STACK" + i, e.getStackTrace()[i].toString());
                }
                Log.e("EXXX", e.getMessage() + " / ");
            }
            // Once statusLog is empty no search is pending, so the spinner is hidden and the title
            // switches to the change-source text.
            if (statusLog.length() == 0) {
                ((MaterialProgressBar) dialogView.findViewById(R.id.video_search_progress)).setVisibility(View.GONE);
                ((TextView) dialogView.findViewById(R.id.video_search_dialog_title)).setText(R.string.change_source);
            }
        }
    }

    /**
     * Asks the suggest endpoint on the domain from DomainUpdater and takes the first item whose
     * year contains movieYear and whose serial flag equals mediaType == "S". The entry stores the
     * item's name_id as url and the serial flag as "type". An empty items array or a parse error
     * still refreshes the list.
     */
    public static void searchZona() {
        statusLog += "[zona]";
        showSearchProgress();
        String requestUrl = "%d/ajax/suggest/%q"
                .replace("%d", DomainUpdater.getZonaSearchDomain(appContext))
                .replace("%q", Uri.encode(movieTitle));
        boolean wantsSerial = mediaType.equals("S");
        Request request = new Request.Builder()
                .url(requestUrl)
                .header("accept", "application/json, text/javascript, /*; q=0.01")
                .header("User-Agent", UserAgents.defaultAgent())
                .header("Cookie", "RCPC=" + ZonaToken.getZonaToken())
                .header("x-requested-with", "XMLHttpRequest")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[zona]", ""));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[zona]", ""));
                        try {
                            JSONArray items = new JSONObject(response.body().string()).getJSONArray("items");
                            if (items.length() > 0) {
                                for (int i = 0; items.length() > i; i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    // getBoolean and getString throw if an item lacks serial, year
                                    // or name_id, sending control to the catch, which refreshes
                                    // the list.
                                    boolean isSerial = item.getBoolean("serial");
                                    String year = item.getString("year");
                                    String nameId = item.getString("name_id");
                                    // year.contains is a substring test, so a movieYear of "2012"
                                    // matches an item year of "2012-2015".
                                    if ((year.contains(getMovieYear())) && (isSerial == wantsSerial)) {
                                        // Setting i to the length ends the loop after this
                                        // iteration, so only the first matching item is used.
                                        i = items.length();
                                        String serviceName = "Zona";
                                        if (LastSourceDatabase.getLastSource(serviceKey).equals("zona"))
                                            serviceName = appContext.getResources().getString(R.string.eye) + " Zona";
                                        JSONObject sourceInfo = new JSONObject();
                                        sourceInfo.put("service", serviceName);
                                        sourceInfo.put("quality", "");
                                        sourceInfo.put("translator", "");
                                        if (!sourceLabels.contains(sourceInfo.toString())) {
                                            sourceLabels.add("zona]" + sourceInfo.toString());
                                            JSONObject json = new JSONObject();
                                            json.put("service", "zona");
                                            json.put("url", nameId);
                                            json.put("type", item.getBoolean("serial"));
                                            sourceEntries.add("zona]" + json.toString());
                                            refreshSourceList();
                                        }
                                    }
                                }
                            } else {
                                refreshSourceList();
                                Log.e("zona_search", "not_founded, empty_array");
                            }
                        } catch (Exception e) {
                            refreshSourceList();
                            Log.e("zona_search", "json_error, " + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * startSearch calls this after every mode, even after a direct activity launch, and it adds
     * the kinopoisk id to the URL without a null check. A hit is any JSON body that has an
     * "iframe_url" key. The stored url is the kinopoisk id itself, not the iframe address, under
     * the service key "avibix".
     */
    public static void searchVibix() {
        statusLog += "[vibix]";
        showSearchProgress();
        Request request = new Request.Builder()
                .url("https://vibix.org/api/v1/publisher/videos/kp/" + kinopoiskId)
                .header("authorization", CppUtil.decrypt("U2FsdOVjS7/HVrMaZCPGWwGx93giiiTESKmWg7pehUqJMSH5AoH9ip5IvloRBYcKJQHOVi421s9mFeFFqOgiHIGK4ZhJDYUCIE0haIgrf4B="))
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36")
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the success path, this runs on the OkHttp callback thread and is not
                // posted to the UI thread.
                setStatusLog(getStatusLog().replace("[vibix]", ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setStatusLog(getStatusLog().replace("[vibix]", ""));
                            String body = response.body().string();
                            if (new JSONObject(body).has("iframe_url")) {
                                String serviceName;
                                // The label, entry and last-source key here is "avibix", not
                                // "vibix", and the click handler's case matches that same key.
                                if (LastSourceDatabase.getLastSource(getServiceKey()).equals("avibix")) {
                                    serviceName = getAppContext().getResources().getString(R.string.eye) + " Vibix";
                                } else {
                                    serviceName = "Vibix";
                                }
                                JSONObject sourceInfo = new JSONObject();
                                sourceInfo.put("service", serviceName);
                                sourceInfo.put("quality", "");
                                sourceInfo.put("translator", "");
                                if (!getSourceLabels().contains(sourceInfo.toString())) {
                                    getSourceLabels().add("avibix]" + sourceInfo.toString());
                                    JSONObject sourceEntry = new JSONObject();
                                    sourceEntry.put("service", "avibix");
                                    sourceEntry.put("url", getKinopoiskId());
                                    getSourceEntries().add("avibix]" + sourceEntry.toString());
                                    refreshSourceList();
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only with a kinopoisk id, against a URL from the native FLX call. It adds no status
     * token and shows no progress, so its result never affects when the spinner is hidden. Only an
     * HTTP 200 whose "result" array has a first element with "iframe_url" yields an entry;
     * failures and errors are ignored.
     */
    public static void searchKholobok() {
        if (kinopoiskId != null) {
            Request request = new Request.Builder()
                    .url(FLX(kinopoiskId, appContext))
                    .header("User-Agent", UserAgents.mobileAgent())
                    .header("referer", "https://flixcdn.live/video/")
                    .build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (response.code() == 200) {
                                    // The first result's iframe_url becomes the stored url; a
                                    // missing key or empty array throws into the empty catch.
                                    String iframeUrl = new JSONObject(response.body().string()).getJSONArray("result").getJSONObject(0).getString("iframe_url");
                                    String serviceName;
                                    if (LastSourceDatabase.getLastSource(serviceKey).equals("kholobok"))
                                        serviceName = appContext.getResources().getString(R.string.eye) + " Kholobok";
                                    else
                                        serviceName = "Kholobok";
                                    JSONObject sourceInfo = new JSONObject();
                                    sourceInfo.put("service", serviceName);
                                    sourceInfo.put("quality", "");
                                    sourceInfo.put("translator", "");
                                    if (!sourceLabels.contains(sourceInfo.toString())) {
                                        sourceLabels.add("kholobok]" + sourceInfo.toString());
                                        JSONObject json = new JSONObject();
                                        json.put("service", "kholobok");
                                        json.put("url", iframeUrl);
                                        sourceEntries.add("kholobok]" + json.toString());
                                        refreshSourceList();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Makes two chained requests. The first searches by title and year, through API v2 when
     * FxApiPrefs.getFxApiEnabled is true, otherwise through the older endpoint with the X-FX-Token
     * header. If the first result's title and year match, a second request fetches that post by
     * id, and its raw body becomes the entry url for FxApi. startSearch uses this only when no
     * filmix data was given.
     */
    public static void searchFilmixApi() {
        statusLog += "[filmixapi]";
        showSearchProgress();
        // The older search request is always built, but it is sent only when the v2 API is off.
        Request legacySearch = new Request.Builder()
                .url(DomainUpdater.getMirrorDomain(currentActivity) + "/android.php?do=search&story=" + movieTitle + " " + movieYear + "&suggests")
                .header("Accept", "")
                .header("X-FX-Token", XfxTokenPrefs.getXfxToken(currentActivity))
                .header("User-Agent", "")
                .header("X-Requested-With", "XMLHttpRequest")
                .build();
        Request request = FxApiPrefs.getFxApiEnabled()
                ? new Request.Builder()
                    .url(DomainUpdater.getMirrorDomain(currentActivity) + "/api/v2/search?"
                            + "story=" + movieTitle + " " + movieYear + "&suggests" + Auth.authedUrlPath("&"))
                    .header("Accept", "")
                    .header("User-Agent", "")
                    .header("X-Requested-With", "XMLHttpRequest")
                    .build()
                : legacySearch;
        NetworkClients.createContextClient(currentActivity).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[filmixapi]", ""));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Only a successful response removes the token; for any other status the callback
                // does nothing.
                if (response.isSuccessful()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStatusLog(getStatusLog().replace("[filmixapi]", ""));
                            try {
                                // Only element 0 of the response array is checked; an empty array
                                // throws into the empty catch.
                                JSONObject jsonMain = new JSONArray(response.body().string()).getJSONObject(0);
                                // The result's title is compared with the localized title
                                // (getOriginalTitle), not the search title, and the year must
                                // match exactly, ignoring case. The single & evaluates both sides.
                                if (jsonMain.getString("title").equalsIgnoreCase(getOriginalTitle()) & jsonMain.getString("year").equalsIgnoreCase(getMovieYear())) {
                                    Request postRequest = new Request.Builder()
                                            .url(DomainUpdater.getMirrorDomain(getCurrentActivity()) + "/android.php?"
                                                    + "newsid=" + jsonMain.getString("id")
                                                    ).header("Accept", "")
                                                    .header("X-FX-Token", XfxTokenPrefs.getXfxToken(getAppContext()))
                                                    .header("User-Agent", "").build();
                                    // The post request follows the same rule as the search: the v2
                                    // path with Auth.authedUrlPath when enabled, otherwise the
                                    // older endpoint with the token header.
                                    Request postApiRequest = FxApiPrefs.getFxApiEnabled()
                                            ? new Request.Builder()
                                                .url(DomainUpdater.getMirrorDomain(getCurrentActivity()) + "/api/v2/post/"
                                                        + jsonMain.getString("id")
                                                        + Auth.authedUrlPath("?"))
                                                .header("Accept", "")
                                                .header("User-Agent", "")
                                                .build()
                                            : postRequest;
                                    // Failures of this second call are ignored; the status token
                                    // was already removed after the first response.
                                    NetworkClients.createContextClient(getCurrentActivity()).newCall(postApiRequest).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) {
                                            getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        String data = response.body().string();
                                                        String service;
                                                        if (LastSourceDatabase.getLastSource(getServiceKey()).equals("filmix"))
                                                            service = getAppContext().getResources().getString(R.string.eye) + " Filmix";
                                                        else
                                                            service = "Filmix";
                                                        JSONObject sourceInfo = new JSONObject();
                                                        sourceInfo.put("service", service);
                                                        sourceInfo.put("quality", "");
                                                        sourceInfo.put("translator", "");
                                                        if (!getSourceLabels().contains(sourceInfo.toString())) {
                                                            getSourceLabels().add("filmix]" + sourceInfo.toString());
                                                            JSONObject meta = new JSONObject();
                                                            meta.put("service", "filmix");
                                                            // The full post response body, not a link, is stored
                                                            // as the url handed to FxApi.
                                                            meta.put("url", data);
                                                            getSourceEntries().add("filmix]" + meta.toString());
                                                            refreshSourceList();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (Exception ex) {

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds a filmix source from fallbackUrl without any network call. List mode uses it instead of
     * searchFilmixApi when filmix data was passed to startSearch. Any exception still ends in
     * updateSourceList.
     */
    public static void searchFilmix() {
        try {
            String serviceName;
            if (LastSourceDatabase.getLastSource(serviceKey).equals("filmix"))
                serviceName = appContext.getResources().getString(R.string.eye) + " Filmix";
            else
                serviceName = "Filmix";
            JSONObject sourceInfo = new JSONObject();
            sourceInfo.put("service", serviceName);
            sourceInfo.put("quality", "");
            sourceInfo.put("translator", "");
            if (!sourceLabels.contains(sourceInfo.toString())) {
                sourceLabels.add("filmix]" + sourceInfo.toString());
                JSONObject json = new JSONObject();
                json.put("service", "filmix");
                json.put("url", fallbackUrl);
                sourceEntries.add("filmix]" + json.toString());
                updateSourceList();
            }
        } catch (Exception e) {
            updateSourceList();
        }
    }

    /**
     * Sends an autocomplete request to the Library API host and builds the entry url from its
     * "data" array. startSearch calls it only for serials (mediaType "S"), or in default mode
     * after that check. Failure drops the token off the UI thread; errors after a response are
     * logged but not refreshed.
     */
    public static void searchSeasonvar() {
        statusLog += "[seasonvar]";
        showSearchProgress();
        Request request = new Request.Builder()
                .url(Library.getApiUrl() + "/" + "autocomplete.php?query=" + movieTitle)
                .build();
        Library.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setStatusLog(getStatusLog().replace("[seasonvar]", ""));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setStatusLog(getStatusLog().replace("[seasonvar]", ""));
                            String data = response.body().string();
                            JSONObject json = new JSONObject(data);
                            // Element 0 of "data" is the default match; an empty array throws into
                            // the catch.
                            String postfix = json.getJSONArray("data").getString(0);
                            // Two title-specific overrides take element 1 instead: any title
                            // containing "the flash", and titles containing "father brown" when
                            // the year is "2013".
                            if (getMovieTitle().toLowerCase().contains("the flash")) {
                                postfix = json.getJSONArray("data").getString(1);
                            } else if ((getMovieTitle().toLowerCase().contains("father brown")) & (getMovieYear().equalsIgnoreCase("2013"))) {
                                postfix = json.getJSONArray("data").getString(1);
                            }
                            // The chosen path is joined to the API base with "/" to form the
                            // stored url.
                            String url = Library.getApiUrl() + "/" + postfix;
                            String serviceName;
                            if (LastSourceDatabase.getLastSource(serviceKey).equals("seasonvar"))
                                serviceName = appContext.getResources().getString(R.string.eye) + " Seasonvar";
                            else
                                serviceName = "Seasonvar";
                            JSONObject sourceInfo = new JSONObject();
                            sourceInfo.put("service", serviceName);
                            sourceInfo.put("quality", "");
                            sourceInfo.put("translator", "");
                            if (!sourceLabels.contains(sourceInfo.toString())) {
                                sourceLabels.add("seasonvar]" + sourceInfo.toString());
                                JSONObject output = new JSONObject();
                                output.put("service", "seasonvar");
                                output.put("url", url);
                                sourceEntries.add("seasonvar]" + output.toString());
                                refreshSourceList();
                            }
                        } catch (Exception e) {
                            Log.e("ex.", e.getMessage() + " / ");
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries the makrohd videos endpoint by kinopoisk id when known, otherwise by title and year.
     * Any non-empty JSON array counts as a hit, and the stored url is the query URL itself, so the
     * player activity runs the lookup again. A non-array body throws into the empty catch.
     */
    public static void searchMakrohd() {
        statusLog += "[makrohd]";
        showSearchProgress();
        String url;
        if (kinopoiskId != null) {
            // Two query forms: with a kinopoisk id the request filters by id_kp, otherwise by a
            // "title year" string put in by String.format.
            url = String.format(Locale.getDefault(), MakrohdDomain.getMakrohdDomain(appContext) + "/api/videos.json?token=YOUR_MAKROHD_TOKEN&id_kp=%s", kinopoiskId);
        } else {
            url = String.format(MakrohdDomain.getMakrohdDomain(appContext) + "/api/videos.json?token=YOUR_MAKROHD_TOKEN&title=%s %s", movieTitle, movieYear);
        }
        Request request = new Request.Builder()
                .url(url).build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                setStatusLog(getStatusLog().replace("[makrohd]", ""));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setStatusLog(getStatusLog().replace("[makrohd]", ""));
                            String body = response.body().string();
                            if (new JSONArray(body).length() > 0) {
                                String serviceName;
                                if (LastSourceDatabase.getLastSource(getServiceKey()).equals("makrohd")) {
                                    serviceName = getAppContext().getResources().getString(R.string.eye) + " Makrohd";
                                } else {
                                    serviceName = "Makrohd";
                                }
                                JSONObject sourceInfo = new JSONObject();
                                sourceInfo.put("service", serviceName);
                                sourceInfo.put("quality", "");
                                sourceInfo.put("translator", "");
                                if (!getSourceLabels().contains(sourceInfo.toString())) {
                                    getSourceLabels().add("makrohd]" + sourceInfo.toString());
                                    JSONObject sourceEntry = new JSONObject();
                                    sourceEntry.put("service", "makrohd");
                                    // The url captured here is the request URL built above, not
                                    // anything taken from the response.
                                    sourceEntry.put("url", url);
                                    getSourceEntries().add("makrohd]" + sourceEntry.toString());
                                    refreshSourceList();
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                });
            }

        });
    }

    /**
     * POSTs the search title as a form field and collects each result's title and id. When at
     * least one result came back, the whole compact array, as JSON text, becomes the stored url,
     * so the Animetop activity gets every candidate rather than one link.
     */
    public static void searchAnimevost() {
        statusLog += "[animevost]";
        showSearchProgress();
        Request request = new Request.Builder()
                .url("http://api.animetop.info/v1/search")
                .method("POST", new FormBody.Builder()
                        .add("name", movieTitle)
                        .build())
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is logged and the token removed on the OkHttp thread, with no list
                // refresh.
                Log.e("EEE", e.getMessage() + " / ");
                setStatusLog(getStatusLog().replace("[animevost]", ""));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setStatusLog(getStatusLog().replace("[animevost]", ""));
                            String data = response.body().string();
                            JSONObject main = new JSONObject(data);
                            JSONArray dataArray = main.getJSONArray("data");
                            JSONArray outputArray = new JSONArray();
                            // Copies only "title" and "id" from each result; a result missing
                            // either throws and the whole response is dropped.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject mediaObject = dataArray.getJSONObject(i);
                                JSONObject outputJsonObject = new JSONObject();
                                outputJsonObject.put("title", mediaObject.getString("title"));
                                outputJsonObject.put("id", mediaObject.getString("id"));
                                outputArray.put(outputJsonObject);
                            }
                            if (outputArray.length() > 0) {
                                String serviceName;
                                if (LastSourceDatabase.getLastSource(serviceKey).equals("animevost"))
                                    serviceName = appContext.getResources().getString(R.string.eye) + " Animevost";
                                else
                                    serviceName = "Animevost";
                                JSONObject sourceInfo = new JSONObject();
                                sourceInfo.put("service", serviceName);
                                sourceInfo.put("quality", "");
                                sourceInfo.put("translator", "");
                                if (!sourceLabels.contains(sourceInfo.toString())) {
                                    sourceLabels.add("animevost]" + sourceInfo.toString());
                                    JSONObject resultJson = new JSONObject();
                                    resultJson.put("service", "animevost");
                                    resultJson.put("url", outputArray.toString());
                                    sourceEntries.add("animevost]" + resultJson.toString());
                                    refreshSourceList();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Zombie needs a Kinopoisk id. Without one its token is added but never removed, leaving the
     * spinner shown in this title's dialog; the next startSearch clears it.
     */
    public static void searchZombie() {
        statusLog += "[zombie]";
        showSearchProgress();

        if (kinopoiskId != null) {
            // The request URL comes from the native ZMB call with the kinopoisk id.
            Request request = new Request.Builder().url(ZMB(appContext, kinopoiskId)).build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    setStatusLog(getStatusLog().replace("[zombie]", ""));
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    setStatusLog(getStatusLog().replace("[zombie]", ""));
                                    String responseBody = response.body().string();
                                    // A hit is any body that lacks the error-wrap div; no other
                                    // check is made on the page.
                                    if (!responseBody.contains("<div class=\"error-wrap\">")) {
                                        String serviceName;
                                        if (LastSourceDatabase.getLastSource(serviceKey).equals("zombie"))
                                            serviceName = appContext.getResources().getString(R.string.eye) + " Zombie";
                                        else
                                            serviceName = "Zombie";
                                        JSONObject sourceInfo = new JSONObject();
                                        sourceInfo.put("service", serviceName);
                                        sourceInfo.put("quality", "");
                                        sourceInfo.put("translator", "");
                                        if (!sourceLabels.contains(sourceInfo.toString())) {
                                            sourceLabels.add("zombie]" + sourceInfo.toString());
                                            JSONObject json = new JSONObject();
                                            json.put("service", "zombie");
                                            // The stored url is computed again through
                                            // getZombieUrl with the same inputs, rather than
                                            // reusing the request URL.
                                            json.put("url", getZombieUrl(getAppContext(), getKinopoiskId()));
                                            sourceEntries.add("zombie]" + json.toString());
                                            refreshSourceList();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Searches by the localized title with every bracketed segment removed, for example "Name
     * [TV-1]" becomes "Name ". A hit is any body that is not "[]" after trimming, and the stored
     * url is the same search URL, which the Anidub activity loads again. Both callbacks post to
     * the UI thread.
     */
    public static void searchAnidub() {
        statusLog += "[anidub]";
        showSearchProgress();

        // The lazy pattern removes each "[...]" group on its own, so "A [x] B [y]" becomes "A  B
        // ".
        String searchString = originalTitle.replaceAll("\\[.*?\\]", "");
        Request request = new Request.Builder()
                .url("https://isekai.anidub.fun/mobile-api.php?name=search&filter=" + searchString)
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[anidub]", ""));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setStatusLog(getStatusLog().replace("[anidub]", ""));
                            if (!response.body().string().trim().equalsIgnoreCase("[]")) {
                                String serviceName;
                                if (LastSourceDatabase.getLastSource(serviceKey).equals("anidub"))
                                    serviceName = appContext.getResources().getString(R.string.eye) + " Anidub";
                                else
                                    serviceName = "Anidub";
                                JSONObject sourceInfo = new JSONObject();
                                sourceInfo.put("service", serviceName);
                                sourceInfo.put("quality", "");
                                sourceInfo.put("translator", "");
                                if (!sourceLabels.contains(sourceInfo.toString())) {
                                    sourceLabels.add("anidub]" + sourceInfo.toString());
                                    JSONObject json = new JSONObject();
                                    json.put("service", "anidub");
                                    json.put("url", "https://isekai.anidub.fun/mobile-api.php?name=search&filter=" + searchString);
                                    sourceEntries.add("anidub]" + json.toString());
                                    refreshSourceList();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only when KpubApiUser reports an API user, sending the stored access token as a Bearer
     * header. It takes the first autocomplete entry whose "value" contains both the search title
     * and the year, ignoring case, and stores that entry's id as the url.
     */
    public static void searchKinopub() {
        if (KpubApiUser.getKpubApiUser(appContext)) {
            statusLog += "[kinopub]";
            showSearchProgress();
            Request request = new Request.Builder()
                    .header("Authorization", "Bearer " + KpubAccessTokenPrefs.getKpubAccessToken(appContext))
                    .url("https://api.kinopub.link/v1.1/autocomplete?query=" + movieTitle + " " + movieYear)
                    .build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStatusLog(getStatusLog().replace("[kinopub]", ""));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStatusLog(getStatusLog().replace("[kinopub]", ""));
                            try {
                                JSONArray rootArray = new JSONArray(response.body().string());
                                for (int i = 0; i < rootArray.length(); i++) {
                                    JSONObject entry = rootArray.getJSONObject(i);
                                    // Both are substring tests; for example the value "Lost
                                    // (2004)" matches title "lost" and year "2004". The single &
                                    // evaluates both sides.
                                    if ((entry.getString("value").toLowerCase().contains(getMovieTitle().toLowerCase())) & (entry.getString("value").toLowerCase().contains(getMovieYear().toLowerCase()))) {
                                        String id = rootArray.getJSONObject(i).getString("id");
                                        // Setting i to the length ends the loop, so only the first
                                        // match is added.
                                        i = rootArray.length();
                                        String serviceName;
                                        if (LastSourceDatabase.getLastSource(serviceKey).equals("kinopub"))
                                            serviceName = appContext.getResources().getString(R.string.eye) + " Kinopub";
                                        else
                                            serviceName = "Kinopub";
                                        JSONObject sourceInfo = new JSONObject();
                                        sourceInfo.put("service", serviceName);
                                        sourceInfo.put("quality", "");
                                        sourceInfo.put("translator", "");
                                        if (!sourceLabels.contains(sourceInfo.toString())) {
                                            sourceLabels.add("kinopub]" + sourceInfo.toString());
                                            JSONObject json = new JSONObject();
                                            json.put("service", "kinopub");
                                            json.put("url", id);
                                            sourceEntries.add("kinopub]" + json.toString());
                                            refreshSourceList();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * POSTs the title to a site search through the proxy client and reads the HTML answer. It adds
     * no status token and ignores failures. When the body has no not-found marker, it looks at
     * each anchor: serials take the first http link ending in "html", movies the first whose text
     * holds ">year,". The method returns after that first html link whether or not an entry was
     * added.
     */
    public static void searchKinotochka() {
        Request request = new Request.Builder()
                .url("https://kinovibe.vip/engine/ajax/search.php")
                .header("content-type", "application/x-www-form-urlencoded; charset=UTF-8")
                .header("origin", "https://kinovibe.vip")
                .header("referer", "https://kinovibe.vip/")
                .header("user-agent", UserAgents.desktopAgent())
                .header("x-requested-with", "XMLHttpRequest")
                .post(new FormBody.Builder()
                        .add("query", movieTitle)
                        .build())
                .build();
        NetworkClients.createProxyClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String body = response.body().string();
                            if (!body.contains("<span class=\"notfound\">")) {
                                String[] parts = body.split("<a href=\"");
                                for (String part : parts) {
                                    if (part.startsWith("http")) {
                                        // equalsIgnoreCase("s") treats "s" and "S" alike for the
                                        // serial branch.
                                        if (getMediaType().equalsIgnoreCase("s")) {
                                            String link = part.substring(0, part.indexOf("\""));
                                            if (link.endsWith("html")) {
                                                String serviceName;
                                                if (LastSourceDatabase.getLastSource(serviceKey).equals("kinotochka"))
                                                    serviceName = appContext.getResources().getString(R.string.eye) + " Kinotochka";
                                                else
                                                    serviceName = "Kinotochka";
                                                JSONObject sourceInfo = new JSONObject();
                                                sourceInfo.put("service", serviceName);
                                                sourceInfo.put("quality", "");
                                                sourceInfo.put("translator", "");
                                                if (!sourceLabels.contains(sourceInfo.toString())) {
                                                    sourceLabels.add("kinotochka]" + sourceInfo.toString());
                                                    JSONObject json = new JSONObject();
                                                    json.put("service", "kinotochka");
                                                    json.put("url", link);
                                                    sourceEntries.add("kinotochka]" + json.toString());
                                                    refreshSourceList();
                                                    return;
                                                }
                                                return;
                                            }
                                        } else if (part.contains(">" + getMovieYear() + ",")) {
                                            String link = part.substring(0, part.indexOf("\""));
                                            if (link.endsWith("html")) {
                                                String serviceName;
                                                if (LastSourceDatabase.getLastSource(serviceKey).equals("kinotochka"))
                                                    serviceName = appContext.getResources().getString(R.string.eye) + " Kinotochka";
                                                else
                                                    serviceName = "Kinotochka";
                                                JSONObject sourceInfo = new JSONObject();
                                                sourceInfo.put("service", serviceName);
                                                sourceInfo.put("quality", "");
                                                sourceInfo.put("translator", "");
                                                if (!sourceLabels.contains(sourceInfo.toString())) {
                                                    sourceLabels.add("kinotochka]" + sourceInfo.toString());
                                                    JSONObject json = new JSONObject();
                                                    json.put("service", "kinotochka");
                                                    json.put("url", link);
                                                    sourceEntries.add("kinotochka]" + json.toString());
                                                    refreshSourceList();
                                                    return;
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * POSTs "title year" to the site's search with the stored auth cookies and parses the HTML.
     * Only the first list item is checked, and its text must contain both the search title and the
     * year. The matching page is then fetched and parsed into MovieInfo, and an entry is added
     * only if its playlist has a "playlist" key. The url is the gzip-compressed MovieInfo text,
     * the same form addRezkaSource uses.
     */
    public static void searchRezka() {
        statusLog += "[rezka]";
        showSearchProgress();
        Request request = new Request.Builder()
                .url(DomainUpdater.getAltDomain(appContext) + "/engine/ajax/search.php")
                .headers(RezkaDiagnosis.buildDefaultHeaders())
                .header("Cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()))
                .header("x-requested-with", "XMLHttpRequest")
                .post(new FormBody.Builder().add("q", movieTitle + " " + movieYear).build())
                .build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[rezka]", ""));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusLog(getStatusLog().replace("[rezka]", ""));
                        try {
                            String responseData = response.body().string();
                            if (responseData.contains("<li>")) {
                                // Cuts the body down to the first list item; any later items are
                                // never checked.
                                String tmp = responseData.substring(responseData.indexOf("<li>"));
                                tmp = tmp.substring(0, tmp.indexOf("</li>"));
                                // RegexUtils.firstGroup pulls the link and the title text out of
                                // that list item.
                                final String url = RegexUtils.firstGroup(tmp, "href=\"([^\"]+)\"");
                                final String title = RegexUtils.firstGroup(tmp, "<span class=\"enty\">(.*)<\\/a>");
                                boolean titleIs, isMovie;
                                titleIs = title.toLowerCase().contains(getMovieTitle().toLowerCase());
                                isMovie = title.toLowerCase().contains((getMovieYear().toLowerCase()));
                                // Both substring tests must pass; the single & evaluates both
                                // sides.
                                if (isMovie & titleIs) {
                                    Request post = new Request.Builder()
                                            .url(url)
                                            .headers(RezkaDiagnosis.buildDefaultHeaders())
                                            .header("Cookie", RezkaAuthCookiesPrefs.getRezkaAuthCookies(App.getPellatoContext()))
                                            .build();
                                    // The page request's failure is ignored; the status token was
                                    // already removed after the search response.
                                    NetworkClients.createSimpleClient().newCall(post).enqueue(new Callback() {
                                                                       @Override
                                                                       public void onFailure(Call m_call, IOException e) {
                                                                       }

                                                                       @Override
                                                                       public void onResponse(Call m_call, Response m_response) {
                                                                           getCurrentActivity().runOnUiThread(new Runnable() {
                                                                               @Override
                                                                               public void run() {
                                                                                   try {
                                                                                       MovieInfo postData = new MovieInfo(m_response.body().string());
                                                                                       // Entries are added only for pages whose parsed
                                                                                       // playlist object exists and contains a "playlist"
                                                                                       // key.
                                                                                       if ((postData.getPlaylist() != null) && postData.getPlaylist().has("playlist")) {
                                                                                           String serviceName;
                                                                                           if (LastSourceDatabase.getLastSource(serviceKey).equals("rezka"))
                                                                                               serviceName = appContext.getResources().getString(R.string.eye) + " Rezka";
                                                                                           else
                                                                                               serviceName = "Rezka";
                                                                                           JSONObject sourceInfo = new JSONObject();
                                                                                           sourceInfo.put("service", serviceName);
                                                                                           sourceInfo.put("quality", "");
                                                                                           sourceInfo.put("translator", "");
                                                                                           if (!sourceLabels.contains(sourceInfo.toString())) {
                                                                                               sourceLabels.add("rezka]" + sourceInfo.toString());
                                                                                               JSONObject json = new JSONObject();
                                                                                               json.put("service", "rezka");
                                                                                               json.put("url", LinkDecoder.GzipCodec.compress(postData.toString()));
                                                                                               sourceEntries.add("rezka]" + json.toString());
                                                                                               refreshSourceList();
                                                                                           }
                                                                                       }
                                                                                   } catch (Exception e) {
                                                                                       Log.e("ex", e.getMessage() + " / ");
                                                                                   }
                                                                               }
                                                                           });
                                                                       }
                                                                   }

                                    );
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only with a kinopoisk id, POSTing it with type "movie" to a URL from the native
     * REHUB_URL call. It adds no status token and ignores failures. Every array element whose
     * "name" contains "gencit" is looked at, and its "iframe" becomes the stored url.
     */
    public static void searchGencit() {
        if (kinopoiskId != null) {
            Request request = new Request.Builder()
                    .url(REHUB_URL(appContext))
                    .header("referer", "https://reyohoho.github.io/")
                    .header("user-agent", UserAgents.mobileAgent())
                    .post(new FormBody.Builder()
                            .add("kinopoisk", kinopoiskId)
                            .add("type", "movie")
                            .build())
                    .build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String data = response.body().string();
                                JSONArray dataArray = new JSONArray(data);
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject entry = dataArray.getJSONObject(i);
                                    if (entry.getString("name").contains("gencit")) {
                                        String serviceName = "Gencit";
                                        if (LastSourceDatabase.getLastSource(serviceKey).equals("gencit"))
                                            serviceName = appContext.getResources().getString(R.string.eye) + " Gencit";
                                        JSONObject sourceInfo = new JSONObject();
                                        sourceInfo.put("service", serviceName);
                                        sourceInfo.put("quality", "");
                                        sourceInfo.put("translator", "");
                                        if (!sourceLabels.contains(sourceInfo.toString())) {
                                            sourceLabels.add("gencit]" + sourceInfo.toString());
                                            JSONObject json = new JSONObject();
                                            json.put("service", "gencit");
                                            json.put("url", entry.getString("iframe"));
                                            sourceEntries.add("gencit]" + json.toString());
                                            refreshSourceList();
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks the title up in the bundled animedia JSON resource before any network call, so a title
     * missing from that list adds no token and sends no request. A catalog entry matches when its
     * "t" equals the localized title or its "o" equals the search title, ignoring case. The anime
     * page is then fetched through the proxy client, and its data-entry_id is joined into the
     * stored url.
     */
    public static void searchAnimedia() {
        try {
            JSONArray animeList = new JSONArray(RawResourceReader.readRawResource(appContext, R.raw.animedia));
            for (int i = 0; i < animeList.length(); i++) {
                JSONObject jO = animeList.getJSONObject(i);
                // The single | evaluates both comparisons; a null originalTitle throws here and is
                // logged by the outer catch.
                if ((jO.getString("t").toLowerCase().equals(originalTitle.toLowerCase())) | (jO.getString("o").toLowerCase().equals(movieTitle.toLowerCase()))) {
                    // Setting i to the length stops the loop after this entry, but the rest of
                    // this iteration still sends the request.
                    i = animeList.length();
                    statusLog += "[animedia]";
                    showSearchProgress();
                    Request request = new Request.Builder()
                            .url("https://amedia.lol/anime/" + jO.getString("u"))
                            .header("accept", "*/*")
                            .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                            .build();
                    NetworkClients.createProxyClient().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setStatusLog(getStatusLog().replace("[animedia]", ""));
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setStatusLog(getStatusLog().replace("[animedia]", ""));
                                        String data = response.body().string();
                                        // The entry id is read from the page's data-entry_id
                                        // attribute and added as the "id" query parameter on the
                                        // anime path taken from the catalog's "u" value.
                                        String getEntryId = RegexUtils.firstGroup(data, "data-entry_id=\"([^\"]+)\"");
                                        String target = String.format("%s?id=%s", "https://online.animedia.tv/anime/" + jO.getString("u"), getEntryId);
                                        if (target.startsWith("//")) {
                                            target = String.format("https:%s", target);
                                        }
                                        String serviceName;
                                        if (LastSourceDatabase.getLastSource(serviceKey).equals("animedia"))
                                            serviceName = appContext.getResources().getString(R.string.eye) + " Animedia";
                                        else
                                            serviceName = "Animedia";
                                        JSONObject sourceInfo = new JSONObject();
                                        sourceInfo.put("service", serviceName);
                                        sourceInfo.put("quality", "");
                                        sourceInfo.put("translator", "");
                                        if (!sourceLabels.contains(sourceInfo.toString())) {
                                            sourceLabels.add("animedia]" + sourceInfo.toString());
                                            JSONObject json = new JSONObject();
                                            json.put("service", "animedia");
                                            json.put("url", target);
                                            sourceEntries.add("animedia]" + json.toString());
                                            refreshSourceList();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("EX", e.getMessage() + " / ");
        }
    }

    /**
     * Entry point for a source search: stores the title data in static fields, resets the lists
     * and status, builds the chooser dialog and its click handler, then picks a mode from the
     * default-source preference. A named default sets searchActive and runs one search (or opens a
     * player directly); any other value runs every enabled search into the chooser. searchVibix
     * runs after every mode.
     */
    public static void startSearch(Activity activity, String original, String year, String localized, String type, String filmix, String kpid, final MovieInfo info) {
        pendingUrl = null;
        kinopoiskId = kpid;
        sourceData = info;
        currentActivity = activity;
        try {
            // When filmix is JSON with an "id", the key is "f_<id>". Otherwise (null, "", or no
            // id) the catch makes it "k_<kinopoisk id>", which reads "k_null" when kpid is null,
            // and filmixId keeps whatever value the static field already held.
            JSONObject json = new JSONObject(filmix);
            serviceKey = "f_" + json.getString("id");
            filmixId = json.getString("id");
        } catch (Exception e) {
            serviceKey = "k_" + kinopoiskId;
        }
        appContext = activity;
        // A null title is replaced by a fixed sentinel so the string calls below and in the
        // searches do not fail on null.
        if (original == null) {
            original = "DONOTSEARCHANYTHING";
        }
        try {
            // Quotes are stripped from the search title; for example Bob's "Film" becomes Bobs
            // Film.
            original = original.replace("'", "");
            original = original.replace("\"", "");
        } catch (Exception e) {

        }
        movieTitle = original;
        movieYear = year;
        // Only the first four characters of the year are kept, so "2012-2015" becomes "2012"; a
        // null year throws here.
        if (movieYear.length() > 4) {
            movieYear = movieYear.substring(0, 4);
        }
        originalTitle = localized;
        mediaType = type;
        if (type == null) {
            mediaType = "M";
        }
        if (filmix == null) {
            filmix = "";
        }
        fallbackUrl = filmix;
        // The lists and statusLog are replaced before any search starts, because each search
        // appends to them and updateSourceList reads them.
        searchFailed = false;
        statusLog = "";
        sourceLabels = new ArrayList<>();
        sourceEntries = new ArrayList<>();
        sourceEntriesArray = new String[]{};

        // Restricted devices search for fixed values instead of the given movie
        if (DeviceGate.isRestricted(appContext)) {
            kinopoiskId = String.valueOf((int) 930323.000001);
            // With fallbackUrl set to "{}", the later length checks see filmix data as present.
            fallbackUrl = "{}";
            movieTitle = String.format("%s %s %s", "Мне", "не", "стыдно");
            originalTitle = String.format("%s %s %s", "Мне", "не", "стыдно");
        }

        // In catalog 2 a title like "Title A / Title B" is cut to "Title A" before it is used in
        // any search.
        if ((AppCatalogPrefs.getAppCatalog(appContext)) == 2 && (movieTitle.contains(" / "))) {
            movieTitle = movieTitle.substring(0, movieTitle.indexOf(" /"));
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        // The chooser layout is inflated in every mode, but it is shown only in list mode;
        // showSearchProgress and updateSourceList also read views from it.
        dialogView = inflater.inflate(R.layout.activity_video_search, null);
        sourcesListView = (ListView) dialogView.findViewById(R.id.video_sources_list);
        // Decodes the entry at the tapped position of the sorted entries array, reports the
        // service name as an analytics event, saves it as this title's last source and starts its
        // player activity. This switch differs from the one in updateSourceList: it also handles
        // avibix, kholobok, gencit and kinotochka, and it passes mediaType as "type" to some
        // players.
        sourcesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long ids) {
                try {
                    JSONObject json = new JSONObject(JsonBodyExtractor.extractJsonBody(getSourceEntriesArray()[position]));
                    String service = json.getString("service");
                    // The event payload holds the service key reversed; for example "kodik" is
                    // sent as "kidok".
                    YandexMetrica.reportEvent("SERVICE", new JSONObject()
                            .put("TITLE", new StringBuilder(service).reverse().toString())
                            .toString());
                    LastSourceDatabase.setLastSource(getServiceKey(), service);
                    String url = json.getString("url");
                    String type_;
                    switch (service) {
                        case "filmix":
                            Intent filmixIntent = new Intent(getAppContext(), FxApi.class);
                            filmixIntent.putExtra("live", true);
                            filmixIntent.putExtra("u", url);
                            filmixIntent.putExtra("t", getOriginalTitle());
                            filmixIntent.putExtra("fxid", getFilmixId());
                            filmixIntent.putExtra("o", getMovieTitle());
                            filmixIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(filmixIntent);
                            break;
                        case "kodik":
                            Intent kodikIntent = new Intent(getAppContext(), Kodik.class);
                            kodikIntent.putExtra("live", true);
                            kodikIntent.putExtra("u", url);
                            kodikIntent.putExtra("t", getOriginalTitle());
                            kodikIntent.putExtra("fxid", getFilmixId());
                            kodikIntent.putExtra("o", getMovieTitle());
                            kodikIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(kodikIntent);
                            break;
                        case "zona":
                            Intent zonaIntent = new Intent(getAppContext(), Zona.class);
                            zonaIntent.putExtra("live", true);
                            zonaIntent.putExtra("u", url);
                            zonaIntent.putExtra("type", json.getBoolean("type"));
                            zonaIntent.putExtra("t", getOriginalTitle());
                            zonaIntent.putExtra("fxid", getFilmixId());
                            zonaIntent.putExtra("o", getMovieTitle());
                            zonaIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(zonaIntent);
                            break;
                        case "seasonvar":
                            Intent seasonvarIntent = new Intent(getAppContext(), Seasonvar.class);
                            seasonvarIntent.putExtra("t", getOriginalTitle());
                            seasonvarIntent.putExtra("u", url);
                            seasonvarIntent.putExtra("fxid", getFilmixId());
                            seasonvarIntent.putExtra("o", getMovieTitle());
                            seasonvarIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(seasonvarIntent);
                            break;
                        case "fanserials":
                            // Here fanserials gets mediaType as "type", while the default-mode
                            // path in updateSourceList passes an "id" instead.
                            type_ = getMediaType();
                            Intent fanserialsIntent = new Intent(getAppContext(), Fanserials.class);
                            fanserialsIntent.putExtra("u", url);
                            fanserialsIntent.putExtra("t", getOriginalTitle());
                            fanserialsIntent.putExtra("fxid", getFilmixId());
                            fanserialsIntent.putExtra("o", getMovieTitle());
                            fanserialsIntent.putExtra("y", getMovieYear());
                            fanserialsIntent.putExtra("type", type_);
                            getAppContext().startActivity(fanserialsIntent);
                            break;
                        case "filmixex":
                            Intent filmixexIntent = new Intent(getAppContext(), FilmixNonApi.class);
                            filmixexIntent.putExtra("t", getOriginalTitle());
                            filmixexIntent.putExtra("u", url);
                            filmixexIntent.putExtra("fxid", getFilmixId());
                            filmixexIntent.putExtra("o", getMovieTitle());
                            filmixexIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(filmixexIntent);
                            break;
                        case "avibix":
                            type_ = getMediaType();
                            Intent vibixIntent = new Intent(getAppContext(), Vibix.class);
                            vibixIntent.putExtra("t", getOriginalTitle());
                            vibixIntent.putExtra("u", url);
                            vibixIntent.putExtra("fxid", getFilmixId());
                            vibixIntent.putExtra("o", getMovieTitle());
                            vibixIntent.putExtra("y", getMovieYear());
                            vibixIntent.putExtra("type", type_);
                            getAppContext().startActivity(vibixIntent);
                            break;
                        case "kholobok":
                            type_ = getMediaType();
                            Intent kholobokIntent = new Intent(getAppContext(), Kholobok.class);
                            kholobokIntent.putExtra("t", getOriginalTitle());
                            kholobokIntent.putExtra("u", url);
                            kholobokIntent.putExtra("fxid", getFilmixId());
                            kholobokIntent.putExtra("o", getMovieTitle());
                            kholobokIntent.putExtra("y", getMovieYear());
                            kholobokIntent.putExtra("type", type_);
                            getAppContext().startActivity(kholobokIntent);
                            break;
                        case "videocdn":
                            Intent videocdnIntent = new Intent(getAppContext(), VideoFrame.class);
                            videocdnIntent.putExtra("u", url);
                            videocdnIntent.putExtra("t", getOriginalTitle());
                            videocdnIntent.putExtra("fxid", getFilmixId());
                            videocdnIntent.putExtra("o", getMovieTitle());
                            videocdnIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(videocdnIntent);
                            break;
                        case "zombie":
                            Intent zombieIntent = new Intent(getAppContext(), Zombie.class);
                            zombieIntent.putExtra("u", url);
                            zombieIntent.putExtra("t", getOriginalTitle());
                            zombieIntent.putExtra("fxid", getFilmixId());
                            zombieIntent.putExtra("o", getMovieTitle());
                            zombieIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(zombieIntent);
                            break;
                        case "animevost":
                            Intent animevostIntent = new Intent(getAppContext(), Animetop.class);
                            animevostIntent.putExtra("u", url);
                            animevostIntent.putExtra("t", getOriginalTitle());
                            animevostIntent.putExtra("fxid", getFilmixId());
                            animevostIntent.putExtra("o", getMovieTitle());
                            animevostIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(animevostIntent);
                            break;
                        case "makrohd":
                            Intent makrohdIntent = new Intent(getAppContext(), Makrohd.class);
                            makrohdIntent.putExtra("u", url);
                            makrohdIntent.putExtra("t", getOriginalTitle());
                            makrohdIntent.putExtra("fxid", getFilmixId());
                            makrohdIntent.putExtra("o", getMovieTitle());
                            makrohdIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(makrohdIntent);
                            break;
                        case "gencit":
                            type_ = getMediaType();
                            Intent gencitIntent = new Intent(getAppContext(), Gencit.class);
                            gencitIntent.putExtra("u", url);
                            gencitIntent.putExtra("t", getOriginalTitle());
                            gencitIntent.putExtra("fxid", getFilmixId());
                            gencitIntent.putExtra("o", getMovieTitle());
                            gencitIntent.putExtra("y", getMovieYear());
                            gencitIntent.putExtra("type", type_);
                            getAppContext().startActivity(gencitIntent);
                            break;
                        case "kinopub":
                            Intent kinopubIntent = new Intent(getAppContext(), Kinopub.class);
                            kinopubIntent.putExtra("u", url);
                            kinopubIntent.putExtra("t", getOriginalTitle());
                            kinopubIntent.putExtra("fxid", getFilmixId());
                            kinopubIntent.putExtra("o", getMovieTitle());
                            kinopubIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(kinopubIntent);
                            break;
                        case "rezka":
                            Intent rezkaIntent = new Intent(getAppContext(), Rezka.class);
                            rezkaIntent.putExtra("u", url);
                            rezkaIntent.putExtra("t", getOriginalTitle());
                            rezkaIntent.putExtra("fxid", getFilmixId());
                            rezkaIntent.putExtra("o", getMovieTitle());
                            rezkaIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(rezkaIntent);
                            break;
                        case "animedia":
                            Intent animediaIntent = new Intent(getAppContext(), Animedia.class);
                            animediaIntent.putExtra("u", url);
                            animediaIntent.putExtra("t", getOriginalTitle());
                            animediaIntent.putExtra("fxid", getFilmixId());
                            animediaIntent.putExtra("o", getMovieTitle());
                            animediaIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(animediaIntent);
                            break;
                        case "alloha":
                            Intent allohaIntent = new Intent(getAppContext(), AllohaIframe.class);
                            allohaIntent.putExtra("u", url);
                            allohaIntent.putExtra("t", getOriginalTitle());
                            allohaIntent.putExtra("fxid", getFilmixId());
                            allohaIntent.putExtra("o", getMovieTitle());
                            allohaIntent.putExtra("y", getMovieYear());
                            allohaIntent.putExtra("kp", getKinopoiskId());
                            getAppContext().startActivity(allohaIntent);
                            break;
                        case "tortuga":
                            Intent tortugaIntent = new Intent(getAppContext(), Tortuga.class);
                            tortugaIntent.putExtra("u", url);
                            tortugaIntent.putExtra("t", getOriginalTitle());
                            tortugaIntent.putExtra("fxid", getFilmixId());
                            tortugaIntent.putExtra("o", getMovieTitle());
                            tortugaIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(tortugaIntent);
                            break;
                        case "kinobase":
                            Intent kinobaseIntent = new Intent(getAppContext(), Kinobase.class);
                            kinobaseIntent.putExtra("u", url);
                            kinobaseIntent.putExtra("t", getOriginalTitle());
                            kinobaseIntent.putExtra("fxid", getFilmixId());
                            kinobaseIntent.putExtra("o", getMovieTitle());
                            kinobaseIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(kinobaseIntent);
                            break;
                        case "anidub":
                            Intent anidubIntent = new Intent(getAppContext(), Anidub.class);
                            anidubIntent.putExtra("u", url);
                            anidubIntent.putExtra("t", getOriginalTitle());
                            anidubIntent.putExtra("fxid", getFilmixId());
                            anidubIntent.putExtra("o", getMovieTitle());
                            anidubIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(anidubIntent);
                            break;
                        case "kinotochka":
                            Intent kinotochkaIntent = new Intent(getAppContext(), Kinotochka.class);
                            kinotochkaIntent.putExtra("u", url);
                            kinotochkaIntent.putExtra("t", getOriginalTitle());
                            kinotochkaIntent.putExtra("fxid", getFilmixId());
                            kinotochkaIntent.putExtra("o", getMovieTitle());
                            kinotochkaIntent.putExtra("y", getMovieYear());
                            getAppContext().startActivity(kinotochkaIntent);
                            break;
                        default:
                            break;
                    }
                    // After launching, the current dialog (the chooser in list mode) is dismissed;
                    // if progressDialog is null this throws into the catch below after the
                    // activity has already started.
                    if (getProgressDialog().isShowing()) {
                        getProgressDialog().dismiss();
                    }
                } catch (Exception e) {
                    // Errors from parsing, analytics or launching are logged with every stack
                    // frame and then ignored.
                    for (int i = 0; i < e.getStackTrace().length; i++) {
                        Log.e("stack#" + i, e.getStackTrace()[i].toString());
                    }
                    Log.e("ex", e.getMessage() + "/");
                }
            }
        });

        // The preference decides the mode. Each named case sets searchActive and
        // selectedSourceName before calling its search, because showSearchProgress and
        // updateSourceList read both.
        String defaultSource = VideoSourcePrefs.getDefaultVideoSource(appContext);

        switch (defaultSource) {

            case "Kodik":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchKodik();
                break;
            case "FilmixEx":
                searchActive = true;
                selectedSourceName = defaultSource;
                // With no filmix data FilmixEx is searched; with data its player opens at once,
                // with filmixId as both "u" and "fxid".
                if (fallbackUrl.length() == 0) {
                    searchFilmixEx();
                } else {
                    Intent fallbackIntent = new Intent(appContext, FilmixNonApi.class);
                    fallbackIntent.putExtra("live", true);
                    fallbackIntent.putExtra("u", filmixId);
                    fallbackIntent.putExtra("t", originalTitle);
                    fallbackIntent.putExtra("fxid", filmixId);
                    appContext.startActivity(fallbackIntent);
                }
                break;
            case "Filmix":
                searchActive = true;
                selectedSourceName = defaultSource;
                // Without filmix data the API search runs; otherwise FxApi opens at once with
                // fallbackUrl as "u".
                if (fallbackUrl.length() == 0) {
                    searchFilmixApi();
                } else {
                    Intent filmixIntent = new Intent(appContext, FxApi.class);
                    filmixIntent.putExtra("live", true);
                    filmixIntent.putExtra("u", fallbackUrl);
                    filmixIntent.putExtra("t", originalTitle);
                    filmixIntent.putExtra("fxid", filmixId);
                    appContext.startActivity(filmixIntent);
                }
                break;
            case "Rezka":
                searchActive = true;
                selectedSourceName = defaultSource;
                // A null sourceData triggers a network search; a loaded one with a non-empty
                // playlist is added directly; a loaded one without a playlist does neither.
                if (sourceData == null) {
                    searchRezka();
                } else if ((sourceData.getPlaylist() != null) && (sourceData.getPlaylist().toString().length() > 0)) {
                    addRezkaSource();
                }
                break;
            case "Alloha":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchAlloha();
                break;
            case "Animedia":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchAnimedia();
                break;
            case "Kinopub":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchKinopub();
                break;
            case "Anidub":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchAnidub();
                break;
            case "FanSerials":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchFanserials();
                break;
            case "Kinotochka":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchKinotochka();
                break;
            case "Gencit":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchGencit();
                break;
            case "Zona":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchZona();
                break;
            case "Kholobok":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchKholobok();
                break;
            case "Seasonvar":
                searchActive = true;
                selectedSourceName = defaultSource;
                // Seasonvar serves only serials: for other types a toast is shown and FxApi opens
                // with fallbackUrl, and the break skips the search.
                if (!mediaType.equals("S")) {
                    Toast.makeText(activity, R.string.seasonvar_only_for_serials, Toast.LENGTH_SHORT).show();
                    Intent filmixIntent = new Intent(appContext, FxApi.class);
                    filmixIntent.putExtra("live", true);
                    filmixIntent.putExtra("u", fallbackUrl);
                    filmixIntent.putExtra("t", originalTitle);
                    filmixIntent.putExtra("fxid", filmixId);
                    appContext.startActivity(filmixIntent);
                    break;
                }
                searchSeasonvar();
                break;
            case "Zombie":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchZombie();
                break;
            case "Animevost":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchAnimevost();
                break;
            case "Makrohd":
                searchActive = true;
                selectedSourceName = defaultSource;
                searchMakrohd();
                break;
            default:
                // List mode: searchActive false makes each hit rebuild the chooser instead of
                // launching a player.
                searchActive = false;
                if (fallbackUrl.length() == 0) {
                    // The chooser is shown before any search starts, so showSearchProgress finds
                    // it showing and turns the spinner on.
                    progressDialog = new MaterialDialog.Builder(activity)
                            .customView(dialogView, false)
                            .show();
                    if (KinoshaServicePrefs.getServiceKinosha(appContext)) {
                        searchKholobok();
                    }
                    if (Bazon1Service.getEnabled(appContext)) {
                        searchGencit();
                    }
                    if (FanserialsServiceSettings.getServiceFanserials(appContext)) {
                        searchFanserials();
                    }
                    if (KinotochkaService.isKinotochkaService()) {
                        searchKinotochka();
                    }
                    if (AnidubServicePrefs.getServiceAnidub(appContext)) {
                        searchAnidub();
                    }
                    if (AllohaServicePrefs.getServiceAlloha(appContext)) {
                        searchAlloha();
                    }
                    if (FilmixExServiceSettings.getServiceFilmixex(appContext)) {
                        searchFilmixEx();
                    }
                    if (AnimediaServicePrefs.getServiceAnimedia(appContext)) {
                        searchAnimedia();
                    }
                    if (FilmixServiceSettings.getServiceFilmix(appContext)) {
                        searchFilmixApi();
                    }
                    if (KinopubServicePrefs.getServiceKinopub(appContext)) {
                        searchKinopub();
                    }
                    // This search runs with no preference check here; its callback checks
                    // KodikService itself.
                    searchKodik();
                    if (ServiceZonaPrefs.getServiceZona(appContext)) {
                        searchZona();
                    }
                    // Seasonvar is asked only for serials, and only when its preference is on.
                    if (mediaType.equals("S")) {
                        if (SeasonvarServicePrefs.getSeasonvarServiceEnabled(appContext)) {
                            searchSeasonvar();
                        }
                    }
                    if (ZombieServicePrefs.getZombieService(appContext)) {
                        searchZombie();
                    }
                    if (AnimevostService.getEnabled(appContext)) {
                        searchAnimevost();
                    }
                    if (MakrohdServicePrefs.getMakrohdServiceEnabled(appContext)) {
                        searchMakrohd();
                    }
                } else {
                    // With services turned off and filmix data present, FxApi opens at once and no
                    // chooser is shown; the Rezka check below and searchVibix still run.
                    if (DisableServicesPrefs.getDisableServices(appContext)) {
                        Intent filmixIntent = new Intent(appContext, FxApi.class);
                        filmixIntent.putExtra("live", true);
                        filmixIntent.putExtra("u", fallbackUrl);
                        filmixIntent.putExtra("t", originalTitle);
                        filmixIntent.putExtra("fxid", filmixId);
                        appContext.startActivity(filmixIntent);
                    } else {
                        progressDialog = new MaterialDialog.Builder(appContext).customView(dialogView, false).show();
                        if (KinoshaServicePrefs.getServiceKinosha(appContext)) {
                            searchKholobok();
                        }
                        if (Bazon1Service.getEnabled(appContext)) {
                            searchGencit();
                        }
                        if (FanserialsServiceSettings.getServiceFanserials(appContext)) {
                            searchFanserials();
                        }
                        if (KinotochkaService.isKinotochkaService()) {
                            searchKinotochka();
                        }
                        if (AnidubServicePrefs.getServiceAnidub(appContext)) {
                            searchAnidub();
                        }
                        if (AllohaServicePrefs.getServiceAlloha(appContext)) {
                            searchAlloha();
                        }
                        if (FilmixExServiceSettings.getServiceFilmixex(appContext)) {
                            searchFilmixEx();
                        }
                        if (AnimediaServicePrefs.getServiceAnimedia(appContext)) {
                            searchAnimedia();
                        }
                        if (KinopubServicePrefs.getServiceKinopub(appContext)) {
                            searchKinopub();
                        }
                        if (FilmixServiceSettings.getServiceFilmix(appContext)) {
                            // With filmix data present, the local searchFilmix is used instead of
                            // the network search in searchFilmixApi.
                            searchFilmix();
                        }
                        searchKodik();
                        if (ServiceZonaPrefs.getServiceZona(appContext)) {
                            searchZona();
                        }
                        if (mediaType.equals("S")) {
                            if (SeasonvarServicePrefs.getSeasonvarServiceEnabled(appContext)) {
                                searchSeasonvar();
                            }
                        }
                        if (ZombieServicePrefs.getZombieService(appContext)) {
                            searchZombie();
                        }
                        if (AnimevostService.getEnabled(appContext)) {
                            searchAnimevost();
                        }
                        if (MakrohdServicePrefs.getMakrohdServiceEnabled(appContext)) {
                            searchMakrohd();
                        }
                    }
                }
                // The Rezka check runs in both list-mode branches and follows the same rule as the
                // named Rezka case.
                if (RezkaServicePrefs.getRezkaServiceEnabled(appContext)) {
                    if (sourceData == null) {
                        searchRezka();
                    } else if ((sourceData.getPlaylist() != null) && (sourceData.getPlaylist().toString().length() > 0)) {
                        addRezkaSource();
                    }
                }
                break;
        }
        // Runs after every mode, including ones that already opened a player directly.
        searchVibix();
    }

    /**
     * Runs only when FanRegHassPrefs allows it. It adds no status token and ignores failures. The
     * search page is split on the result blocks, and the first block whose text contains the year
     * provides the link through a regex; the method returns after that block whether or not an
     * entry was added.
     */
    public static void searchFanserials() {
        if (FanRegHassPrefs.getFanRegHass()) {
            Request request = new Request.Builder()
                    .url(String.format("%s/index.php?do=search" + "&subaction=search" + "&story=%s" + "&titleonly=3", FansDomainPrefs.getFansDomain(appContext), movieTitle))
                    .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7")
                    .header("accept-language", "ru-RU,ru;q=0.9,en-US;q=0.8,en;q=0.7")
                    .header("referer", FansDomainPrefs.getFansDomain(appContext))
                    .header("x-requested-with", "XMLHttpRequest")
                    .header("user-agent", UserAgents.mobileAgent())
                    .build();
            NetworkClients.createSimpleClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String data = response.body().string();
                                String[] dataSpl = data.split("<div class=\"item-search-serial\">");
                                // Starts at 1 because piece 0 of the split is the page text before
                                // the first result block.
                                for (int i = 1; i < dataSpl.length; i++) {
                                    String current = dataSpl[i];
                                    if (current.contains(getMovieYear())) {
                                        // The lazy group captures the href of the first anchor
                                        // that has a title attribute in this block; when nothing
                                        // matches, firstGroup's result is stored unchanged.
                                        String url = RegexUtils.firstGroup(current, "<a href=\"(.*?)\" title=\".*\">");
                                        String serviceName;
                                        if (LastSourceDatabase.getLastSource(serviceKey).equals("fanserials"))
                                            serviceName = appContext.getResources().getString(R.string.eye) + " FanSerials";
                                        else
                                            serviceName = "FanSerials";
                                        JSONObject sourceInfo = new JSONObject();
                                        sourceInfo.put("service", serviceName);
                                        sourceInfo.put("quality", "");
                                        sourceInfo.put("translator", "");
                                        if (!sourceLabels.contains(sourceInfo.toString())) {
                                            sourceLabels.add("fanserials]" + sourceInfo.toString());
                                            JSONObject json = new JSONObject();
                                            json.put("service", "fanserials");
                                            json.put("url", url);
                                            sourceEntries.add("fanserials]" + json.toString());
                                            refreshSourceList();
                                        }
                                        return;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks the suggestions API on the secondary domain with the auth cookie header, through the
     * proxied client. It adds no status token, so it never affects the spinner. The first post's
     * id becomes the stored url, which FilmixNonApi receives as "u". Non-successful responses and
     * an empty "posts" array add nothing.
     */
    public static void searchFilmixEx() {
        Request request = new Request.Builder()
                .url(DomainUpdater.getSecondaryDomain(appContext) + "/api/v2/suggestions?search_word=" + movieTitle + " " + movieYear)
                .header("accept", "application/json, text/javascript, */*; q=0.01")
                .header("Cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                .header("referer", DomainUpdater.getSecondaryDomain(appContext))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .header("x-requested-with", "XMLHttpRequest")
                .build();
        NetworkClients.createProxiedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; nothing is refreshed.
                Log.e("IOE", e.getMessage() + " / ");
            }

            @Override
            public void onResponse(Call call, final Response response) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                String data = response.body().string();
                                JSONObject jsonSearch = new JSONObject(data);
                                String targetId = jsonSearch.getJSONArray("posts").getJSONObject(0).getString("id");
                                String serviceName;
                                if (LastSourceDatabase.getLastSource(serviceKey).equals("filmixex"))
                                    serviceName = appContext.getResources().getString(R.string.eye) + " FilmixEx";
                                else
                                    serviceName = "FilmixEx";
                                JSONObject sourceInfo = new JSONObject();
                                sourceInfo.put("service", serviceName);
                                sourceInfo.put("quality", "");
                                sourceInfo.put("translator", "");
                                if (!sourceLabels.contains(sourceInfo.toString())) {
                                    sourceLabels.add("filmixex]" + sourceInfo.toString());
                                    JSONObject resultJson = new JSONObject();
                                    resultJson.put("service", "filmixex");
                                    resultJson.put("url", targetId);
                                    sourceEntries.add("filmixex]" + resultJson.toString());
                                    refreshSourceList();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * In default-source mode each call builds and shows a new indeterminate dialog titled with
     * selectedSourceName and stores it as progressDialog. In list mode it turns the chooser's
     * spinner back on and resets its title, but only while the chooser is showing. Any exception,
     * such as a null progressDialog in list mode, is swallowed.
     */
    public static void showSearchProgress() {
        try {
            if (searchActive) {
                progressDialog = new MaterialDialog.Builder(appContext).title(String.format(appContext.getString(R.string.searchin_in), selectedSourceName)).progress(true, 0).cancelable(true).show();
            } else {
                if (progressDialog.isShowing()) {
                    ((MaterialProgressBar) dialogView.findViewById(R.id.video_search_progress)).setVisibility(View.VISIBLE);
                    ((TextView) dialogView.findViewById(R.id.video_search_dialog_title)).setText(R.string.search_sources);
                }
            }
        } catch (Exception e) {

        }
    }

    public static String getMovieTitle() {
        return movieTitle;
    }

    public static String getMovieYear() {
        return movieYear;
    }

    public static String getOriginalTitle() {
        return originalTitle;
    }

    public static String getFilmixId() {
        return filmixId;
    }

    public static String getServiceKey() {
        return serviceKey;
    }

    public static String getMediaType() {
        return mediaType;
    }

    public static String[] getSourceEntriesArray() {
        return sourceEntriesArray;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Raw ArrayList, so the callbacks can add strings through it without a cast; it is the same
     * list that the field holds.
     */
    public static ArrayList getSourceEntries() {
        return sourceEntries;
    }

    public static ArrayList getSourceLabels() {
        return sourceLabels;
    }

    public static String getStatusLog() {
        return statusLog;
    }

    /**
     * Stores the new status text and returns it; callbacks pass the current status with one token
     * removed.
     */
    public static String setStatusLog(String status) {
        statusLog = status;
        return status;
    }

    public static MaterialDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Only returns the flag; startSearch is the only place shown that sets it.
     */
    public static boolean isSearchFailed() {
        return searchFailed;
    }

    public static String getKinopoiskId() {
        return kinopoiskId;
    }

}
