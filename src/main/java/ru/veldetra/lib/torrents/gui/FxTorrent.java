/*
 * Shows a list of torrents passed in as JSON and lets the user open or save the chosen one.
 * onCreate reads the extras into static fields, then loadTorrents flattens the JSON into two
 * parallel static lists. links holds each row's torrent and magnet links, and details holds the
 * JSON text the list adapter shows. A tap reads the link at the same position and, depending on
 * which links are non-empty, either opens a magnet directly or offers a choice dialog.
 */
package ru.veldetra.lib.torrents.gui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;

import java.util.ArrayList;
import java.util.Random;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.TorrentListAdapter;
import torrents.TorrentDownloader;
import torrent.TorrentIntents;
import torrents.TorrentLinks;

import ru.dalsanix.khd.app.R;

/**
 * Экран списка торрентов
 */
public class FxTorrent extends AppCompatActivity {
    /**
     * Parallel to details: entry i holds the links JSON for list row i, so both lists must be
     * appended together.
     */
    public static ArrayList<String> links;
    public static ArrayList<String> details;
    /**
     * Filled from the o extra; it starts each row title after the subtitle and forms the start of
     * downloaded file names.
     */
    public static String prefix;
    public static String subtitle;
    public static String jsonData;
    public ListView torrentList;

    public static ArrayList getLinks() {
        return links;
    }

    public static String getPrefix() {
        return prefix;
    }

    /**
     * Walks the items, then each item's translations, then each translation's episodes, adding one
     * row per episode. Each level needs its title and its nested array, and each episode needs
     * dl_link, magnet_link, size, title, quality and files. A missing key stops the walk and logs
     * the error, while the rows already added stay on screen.
     */
    public final void loadTorrents() {
        try {
            links = new ArrayList<>();
            details = new ArrayList<>();
            JSONArray data = new JSONArray(jsonData);
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                String title = object.getString("title");
                JSONArray translations_array = object.getJSONArray("translations");
                for (int j = 0; j < translations_array.length(); j++) {
                    JSONObject current_translation = translations_array.getJSONObject(j);
                    String ct = current_translation.getString("title");
                    JSONArray current_torrents = current_translation.getJSONArray("episodes");
                    for (int k = 0; k < current_torrents.length(); k++) {
                        JSONObject current_torrent = current_torrents.getJSONObject(k);
                        // The row title is the subtitle and prefix run together, then the item and
                        // translation titles in bold. For example, q "S", o "X", item "A" and
                        // translation "B" give SX / <b>A</b> / <b>B</b>.
                        String title_full = String.format("%s%s / <b>%s</b> / <b>%s</b>", subtitle, prefix, title, ct);
                        String t = current_torrent.getString("dl_link");
                        String u = current_torrent.getString("magnet_link");
                        String torrent_url = TorrentLinks.toJson(t, u);

                        JSONObject dd = new JSONObject();
                        dd.put("title", title_full);
                        dd.put("size", current_torrent.getString("size"));
                        dd.put("episodes", current_torrent.getString("title"));
                        dd.put("quality", current_torrent.getString("quality"));
                        dd.put("files", current_torrent.getString("files"));

                        String detail = dd.toString();
                        links.add(torrent_url);
                        details.add(detail);

                        // The adapter is rebuilt after every row, so the list shows all rows added
                        // so far even if a later entry fails.
                        String[] arrayFromList = new String[details.size()];
                        arrayFromList = details.toArray(arrayFromList);
                        TorrentListAdapter adapter = new TorrentListAdapter(this, arrayFromList);
                        torrentList.setAdapter(adapter);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Ex", ex.getMessage() + " / ");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so the inflated views use
        // it. Theme names containing neither White nor Dark keep the default theme.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx_torrent);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The lists are reset before loading so rows from an earlier screen are not reused.
        links = new ArrayList<>();
        details = new ArrayList<>();
        torrentList = (ListView) findViewById(R.id.fx_torrent_list);
        torrentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes links directly, which relies on the list rows and links
                // staying in the same order.
                String torrent = (String) getLinks().get(position);
                try {
                    JSONObject json = new JSONObject(torrent);
                    String t = json.getString("torrent");
                    String u = json.getString("magnet");

                    MaterialDialog.Builder dialogBuilder;
                    // With no magnet, the dialog offers opening the torrent link or downloading
                    // the file. With only a magnet, it is opened at once with no dialog. With both
                    // links, all three actions are offered.
                    if (u.length() == 0) {
                        dialogBuilder = new MaterialDialog.Builder(FxTorrent.this)
                                .items(R.array.type_selection_1)
                                .title(R.string.change_variant)
                                .cancelable(true)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                TorrentIntents.openTorrentLink(FxTorrent.this, t);
                                                break;
                                            case 1:
                                                Random generator = new Random();
                                                // File name example: prefix "Show / S1" and host h
                                                // give Show__S1_h_[n].torrent, because the slash is
                                                // dropped and each space and & becomes an
                                                // underscore. n is a random int, possibly negative,
                                                // which makes repeated saves unlikely to collide.
                                                String file_name = getPrefix().replace("/", "").replace(" ", "_").replace("&", "_") + "_" + Uri.parse(t).getHost() +"_[" + generator.nextInt() + "].torrent";
                                                TorrentDownloader.download(t, FxTorrent.this, file_name.trim());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        if (t.length() == 0) {
                            TorrentIntents.openMagnet(FxTorrent.this, u);
                            // Returns before dialogBuilder.show(), since no dialog was built on
                            // this path.
                            return;
                        } else {
                            dialogBuilder = new MaterialDialog.Builder(FxTorrent.this)
                                    .items(R.array.type_selection)
                                    .title(R.string.change_variant)
                                    .cancelable(true)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            switch (which) {
                                                case 0:
                                                    TorrentIntents.openTorrentLink(FxTorrent.this, t);
                                                    break;
                                                case 1:
                                                    Random generator = new Random();
                                                    String file_name = getPrefix().replace("/", "").replace(" ", "_").replace("&", "_") + "_" + Uri.parse(t).getHost() + "_[" + generator.nextInt() + "].torrent";
                                                    TorrentDownloader.download(t, FxTorrent.this, file_name.trim());
                                                    break;
                                                case 2:
                                                    TorrentIntents.openMagnet(FxTorrent.this, u);
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                    dialogBuilder.show();
                } catch (Exception ignored) {
                }
            }
        });
        // Without the json extra there is nothing to list, so the screen closes.
        if (getIntent().hasExtra("json")) {
            prefix = getIntent().getExtras().getString("o");
            subtitle = getIntent().getExtras().getString("q");
            setTitle(R.string.torrents_list);
            getSupportActionBar().setSubtitle(subtitle);
            jsonData = getIntent().getExtras().getString("json");
            loadTorrents();
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A banner ad is requested on every start, including returns to this screen.
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
