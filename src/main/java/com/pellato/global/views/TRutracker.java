/*
 * Searches a tracker's forum for torrents and lets the user open, save, view or share each hit.
 * onCreate reads the query and title from the launching intent into static fields, wires the list
 * click handlers, then calls fetchSearchPage. That method requests tracker.php asynchronously with
 * the stored cookie and hands the HTML to parseResults on the UI thread. parseResults fills the
 * static topicIds list and the adapter in the same order, so list position i maps to
 * topicIds.get(i). Taps and menu choices build dl.php or viewtopic.php URLs from that id and pass
 * them through startDownload to downloadTorrent.
 */
package com.pellato.global.views;

import app.ads5.AdManager;
import app.domain.TrailerOpener;
import app.misc.DateFormatter;
import app.misc.DialogHelper;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.RutrackerDomainPrefs;
import app.settings.RutrackerHash;
import app.settings.TrutrackerHistory;
import app.ui.adapters.TruTrackerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import okio.Okio;
import okio.BufferedSink;

import com.pellato.global.frameworks.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import torrent.TorrentIntents;
import torrent.TorrentPaths;

import ru.dalsanix.khd.app.R;
import ru.veldetra.lib.torrents.gui.Search;

public class TRutracker extends AppCompatActivity {
    /**
     * Raw query string appended after "tracker.php?". It is static, so every instance shares it,
     * and each onCreate replaces it.
     */
    public static String forumQuery = "";
    /**
     * Topic ids in the same order as the rows given to the adapter, because the click handlers
     * index it by list position. It is reset to a new empty list in onCreate and again at the
     * start of parseResults.
     */
    public static ArrayList<String> topicIds;
    /**
     * Used as the action-bar subtitle and inside saved torrent file names.
     */
    public static String searchTitle = "";
    public ListView resultList;
    /**
     * Flips between 0 and 1 on each onActivityResult call, so only every other result is checked
     * for an ad.
     */
    public int resultToggle=0;
    /**
     * Fetches a .torrent file with the stored cookie. When isClick is true, the bytes go to the
     * shared temp file, which is then handed to a torrent app. Otherwise they are kept under the
     * download directory and a toast shows the path. A non-2xx status throws, and that and any I/O
     * error end in the same error toast.
     */
    public final void downloadTorrent(String url,boolean isClick){
        Random random= new Random();
        // The file name embeds searchTitle with spaces and slashes turned into underscores plus a
        // random int, so repeated downloads of the same title get distinct names; the random part may be
        // negative, giving a name like "Title_[-42]_pellato.torrent".
        final String filename = String.format("%s%s_[%d]_kinohd.torrent", TorrentPaths.downloadDirectory ,searchTitle.replace(" ", "_").replace("/", "_"),random.nextInt());
        try {
            if(isClick){

                // The same temp file is used for every tap, so each tap overwrites the previous
                // download.
                File torrentFile = TorrentPaths.tempTorrentFile;

                Request request = new Request.Builder().url(url).header("Cookie", RutrackerHash.getRutrackerHash(TRutracker.this)).build();
                Response response = NetworkClients.createSimpleClient().newCall(request).execute();
                // The body is never read on this path, so closing here releases the connection
                // before the throw.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IllegalStateException("HTTP " + response.code());
                }
                // writeAll drains the whole response body into the file, and flush then close
                // complete the write before the file is handed on.
                BufferedSink  sink = Okio.buffer(Okio.sink(torrentFile));
                sink.writeAll(response.body().source());
                sink.flush();
                sink.close();
                TorrentIntents.openTorrentFile(TRutracker.this, torrentFile);
                //вызвать функцию передачи файла торренту
            }else {

                // this is download case
                File torrentFile =  new File(filename);
                Request request = new Request.Builder().url(url).header("Cookie", RutrackerHash.getRutrackerHash(TRutracker.this)).build();
                Response response = NetworkClients.createSimpleClient().newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IllegalStateException("HTTP " + response.code());
                }
                BufferedSink  sink = Okio.buffer(Okio.sink(torrentFile));
                sink.writeAll(response.body().source());
                sink.flush();
                sink.close();
                Toast.makeText(TRutracker.this, String.format("Торрент файл загружено по пути %s",filename), Toast.LENGTH_SHORT).show();

            }



        }catch (Exception ex){
           Toast.makeText(TRutracker.this,getString(R.string.torrent_download_error), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Shows the progress dialog, then enqueues the search so the request runs off the UI thread.
     * Every callback path hides the dialog on the UI thread. A network failure or a non-2xx status
     * also shows an error toast and closes the activity, while success parses the page.
     */
    public final void fetchSearchPage() {
        DialogHelper.toggleDialog(TRutracker.this, true);
        Request request = new Request.Builder()
                .header("Cookie", RutrackerHash.getRutrackerHash(TRutracker.this))
                .url(RutrackerDomainPrefs.getRutrackerDomain(App.getPellatoContext())+"/forum/tracker.php?" + forumQuery).build();
        NetworkClients.createSimpleClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        DialogHelper.toggleDialog(TRutracker.this, false);
                        Toast.makeText(TRutracker.this, getString(R.string.truetracker_net_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            DialogHelper.toggleDialog(TRutracker.this, false);
                            try {
                                // The body is read inside the Runnable, and a failure there is
                                // only logged, leaving the list without an adapter.
                                String html = response.body().string();
                                parseResults(html);
                            } catch (Exception e) {
                                Log.e("ex ",e.getMessage() +" / ");
                            }
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            DialogHelper.toggleDialog(TRutracker.this, false);
                            Toast.makeText(TRutracker.this, getString(R.string.truetracker_net_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (resultToggle==0) {
           boolean ok =  requestCode==127;
           boolean ok0 =  requestCode==128;
           boolean ok1 =  requestCode==129;
           ok = ok | ok0 | ok1;
            if (ok)
            AdManager.showInterstitialOrFinish(TRutracker.this, false);
            resultToggle = 1;
        } else {
            resultToggle = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inflated views use it. "White" and "Dark"
        // match anywhere in the stored name, while "Black" must be the whole name, ignoring case.
        // Any other value keeps the manifest theme.
        String theme = AppThemePrefs.getTheme(this);
        if (theme.contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (theme.contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (theme.equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trutracker);
        resultToggle = 0;
        // The launching intent must carry extras under keys "0x1" (query) and "0x2" (title),
        // because getExtras() is dereferenced directly.
        forumQuery = getIntent().getExtras().getString("0x1");
        searchTitle = getIntent().getExtras().getString("0x2");

        TRutracker.this.setTitle("Поиск торрента");
        getSupportActionBar().setSubtitle(searchTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resultList = (ListView)findViewById(R.id.trutracker_list);
        // A tap records the topic in history, marks its row icon as visited and opens the torrent
        // through the temp file.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes topicIds because parseResults adds ids and adapter rows in
                // the same order.
                String topic_id = (String) TRutracker.getTopicIds().get(i);
                TrutrackerHistory.addTrutracker(topic_id);
                ImageView image = view.findViewById(R.id.trutracker_icon);
                image.setImageResource(R.drawable.ic_play_state_checked);
                startDownload(String.format("%s/forum/dl.php?t=%s",RutrackerDomainPrefs.getRutrackerDomain(App.getPellatoContext()),topic_id),true);
            }
        });

        // A long press shows an action menu whose item array depends on whether the topic is
        // already in history. Choice 0 saves the file, 1 opens the topic page, 2 shares its link,
        // and 3 removes it from history and restores the plain icon.
        resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final String topic_id = (String) TRutracker.getTopicIds().get(i);
                TextView textView = view.findViewById(R.id.trutracker_title);
                String title = textView.getText().toString();
                final ImageView image = view.findViewById(R.id.trutracker_icon);

                String[] listContextItems;
                if (TrutrackerHistory.isInTrutrackerHistory(topic_id)) {
                    listContextItems = getResources().getStringArray(R.array.torrent_items_context);
                } else {
                    listContextItems = getResources().getStringArray(R.array.torrent_items_context_0);
                }


                new com.afollestad.materialdialogs.MaterialDialog.Builder(TRutracker.this).
                        title("Выберите действие").items(listContextItems).
                        itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
                                switch (which) {
                                    case 0:
                                        startDownload(String.format("%s/forum/dl.php?t=%s",RutrackerDomainPrefs.getRutrackerDomain(App.getPellatoContext()),topic_id),false);
                                        break;
                                    case 1:
                                        TrailerOpener.openLink(TRutracker.this,String.format("%s/forum/viewtopic.php?t=%s",RutrackerDomainPrefs.getRutrackerDomain(App.getPellatoContext()),topic_id));
                                        break;
                                    case 2:
                                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                                        intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format("Ссылка на торрент: %s/forum/viewtopic.php?t=%s",
                                                RutrackerDomainPrefs.getRutrackerDomain(App.getPellatoContext()),
                                                topic_id));
                                        // Request code 130 falls outside the 127 to 129 range for
                                        // which onActivityResult shows an ad.
                                        startActivityForResult(Intent.createChooser(intent, "Поделится торрентом"), 130);
                                        break;
                                    case 3:
                                        TrutrackerHistory.removeTrutracker(topic_id);
                                        image.setImageResource(R.drawable.ic_play_state);
                                        break;
                                }
                            }
                        }).show();






                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });

        // Clears the shared static list before the fetch, so ids from an earlier search do not
        // remain.
        topicIds= new ArrayList<>();
        fetchSearchPage();
    }

    @Override
    public void onStart() {
        // The banner is loaded before super.onStart on every start, including when the user
        // returns from another activity.
        AdManager.loadBannerAd(this);
        super.onStart();
    }
    public static ArrayList getTopicIds() {
        return topicIds;
    }
    private  void startDownload(String url,boolean isClick) {

        downloadTorrent(url,isClick);
    }
    /**
     * Walks the page string forward marker by marker. For each marker it skips that marker's
     * length (18, 24, 22, 19 and 20 characters, each exactly the searched text) and reads up to
     * the next quote or tag. Fields must appear in the order topic id, title, author, size, seeds,
     * leechers, date. Any exception, such as a non-numeric size, is swallowed before the adapter
     * is set, so the list stays empty.
     */
    public final void parseResults(String response) {

        try {
            String searchResultPage = response;
            ArrayList<String> resultsList = new ArrayList<>();
            topicIds = new ArrayList<>();
            // Each pass consumes text up to the row's date, and the loop ends when no further
            // topic anchor remains.
            while (searchResultPage.contains("<a data-topic_id=\"")) {
                int index = searchResultPage.indexOf("<a data-topic_id=\"") + 18;
                String title ="";
                String size = "";
                String seeds = "";
                String leechs = "";
                String date = "";
                String author = "";


                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("\"");
                String topic_id = searchResultPage.substring(0,index);
                searchResultPage = searchResultPage.substring(index);
                topicIds.add(topic_id);
                // Skips past the anchor's closing quote and ">" onto the title. For example, the
                // text '" class="t">Film</a>' yields the title "Film".
                index = searchResultPage.indexOf("\">") + 2;

                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("</");
                title = searchResultPage.substring(0,index);
                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("<a class=\"med ts-text\"");
                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("\">") + 2;

                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("</");

                author = searchResultPage.substring(0,index);
                searchResultPage = searchResultPage.substring(index);
                // An author beginning with "@" is shown as blank.
                if (author.startsWith("@")) author = "";
                index = searchResultPage.indexOf("tor-size\" data-ts_text=\"") + 24;
                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("\">");
                size = searchResultPage.substring(0,index);
                searchResultPage = searchResultPage.substring(index);
                // size holds a byte count taken from data-ts_text, and Search.formatSize turns it
                // into display text.
                size = Search.formatSize(Long.parseLong(size));

                index = searchResultPage.indexOf("nowrap\" data-ts_text=\"") + 22;
                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("\">");
                seeds = searchResultPage.substring(0,index).trim();
                searchResultPage = searchResultPage.substring(index);

                // A seed value beginning with "-" is shown as 0.
                if (seeds.startsWith("-")) seeds = "0";


                index = searchResultPage.indexOf("bold\" title=\"Личи\">") + 19;
                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("<");
                leechs = searchResultPage.substring(0,index);
                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("2px;\" data-ts_text=\"") + 20;
                searchResultPage = searchResultPage.substring(index);
                index = searchResultPage.indexOf("\">");
                date = searchResultPage.substring(0,index);
                searchResultPage = searchResultPage.substring(index);


                // The raw data-ts_text value is passed to DateFormatter.formatTimestamp to produce
                // the displayed date.
                date = DateFormatter.formatTimestamp(date);
                JSONObject object = new JSONObject();
                object.put("title",title);
                object.put("author",author);
                object.put("size",size);
                object.put("seeds",seeds);
                object.put("leechs",leechs);
                object.put("date",date);
                object.put("id",topic_id);
                // Each row becomes one JSON string with the keys title, author, size, seeds,
                // leechs, date and id, which the adapter reads.
                resultsList.add(object.toString());


            }
            String[] itemNames = resultsList.toArray(new String[resultsList.size()]);
            TruTrackerAdapter adapter = new TruTrackerAdapter(TRutracker.this, itemNames);
            resultList.setAdapter(adapter);



        } catch (Exception e) {

        }
    }
}
