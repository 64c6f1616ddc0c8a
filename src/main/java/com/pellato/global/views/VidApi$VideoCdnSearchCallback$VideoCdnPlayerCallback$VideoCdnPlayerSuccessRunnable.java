/*
 * Turns a fetched player page into playable entries, on the UI thread. After clearing the
 * "[videocdn]" tag it lowercases the page, cuts out the value of the hidden files input, and
 * parses it as a JSON object keyed by playlist id. For each playlist it picks a display name from
 * a bundled table and decodes the value with HelpUs.ShiftDecoder. It then derives a base URL from
 * the last link entry and builds one MP4 URL per quality found. Each playlist adds a StreamSource
 * and a JSON list item to VidApi and rebuilds the adapter; an exception silently stops the
 * remaining playlists.
 */
package com.pellato.global.views;

import ua.valnono.HelpUs;

import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;

import app.ui.adapters.VidApiAdapter;

import java.util.ArrayList;
import java.util.List;

import app.misc.RawResourceReader;

import app.model.StreamSource;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback$VideoCdnPlayerSuccessRunnable implements Runnable {

    public final VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback callback;
    public final Response response;

    public VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback$VideoCdnPlayerSuccessRunnable(VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                this.callback.callback.api,
                VidApi.getStatusText(this.callback.callback.api)
                        .replace("[videocdn]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.callback.api);
        try {
            // The whole page, URLs included, is lowercased, so the marker and not-found checks
            // below match whatever case the page uses.
            String videoCdnPlaylist = this.response.body()
                    .string().toLowerCase();
            // A not-found page adds nothing. In the substring below, 39 is the length of the
            // marker string, so the cut starts at the value's first character.
            if (!videoCdnPlaylist.contains("<title>not found</title>")) {
                // skip past the opening of the hidden "files" input up to its value
                videoCdnPlaylist = videoCdnPlaylist.substring(
                        videoCdnPlaylist.indexOf("<input type=\"hidden\" id=\"files\" value=\"") + 39
                );
                // The value ends before the first "\">" after that point, which closes the input
                // tag as long as the value itself holds no such pair.
                videoCdnPlaylist = videoCdnPlaylist.substring(
                        0,
                        videoCdnPlaylist.indexOf("\">")
                );
                // Unescapes HTML entities such as &quot;, so the attribute text parses as JSON.
                videoCdnPlaylist = Html.fromHtml(videoCdnPlaylist).toString();
                JSONObject playlistHelper = new JSONObject(videoCdnPlaylist);
                JSONArray playlistNames = playlistHelper.names();
                for (int m = 0; m < playlistNames.length(); m++) {
                    String playlistName = playlistNames.getString(m);
                    // This default name is the key plus a fixed suffix. It is used when no table
                    // entry's id equals the key.
                    playlistName = playlistName + " (Стандартный)";
                    // The bundled table is read and parsed again for every playlist. It is a JSON
                    // array of objects, each with an id and a title.
                    JSONArray translations = new JSONArray(
                            RawResourceReader.readRawResource(
                                    this.callback.callback.api,
                                    R.raw.videocdn_translations
                            )
                    );
                    for (int t = 0; t < translations.length(); t++) {
                        JSONObject item = translations.getJSONObject(t);
                        // The match is against the raw key, not the suffixed name, and if several
                        // entries share an id the last one wins.
                        if (item.getString("id").equals(playlistNames.getString(m))) {
                            playlistName = item.getString("title");
                        }
                    }
                    String playlistValue = playlistHelper.getString(
                            playlistNames.getString(m)
                    );
                    String decryptedLinks = HelpUs.ShiftDecoder.decode(playlistValue);
                    // Only the last comma-separated entry is used, e.g. "[360]a,[720]b or c" gives
                    // "[720]b or c". Its " or " parts are alternatives.
                    String videoCdnLinksItem = decryptedLinks.split(",")[decryptedLinks.split(",").length - 1];
                    String[] videoCdnLinks = videoCdnLinksItem.split(" or ");
                    // The first alternative, with brackets stripped, supplies the base URL for
                    // every quality.
                    String videoLinkAll = videoCdnLinks[0].replaceAll("\\[.*?\\]", "");
                    if (videoLinkAll.startsWith("//")){
                        videoLinkAll = "http:" + videoLinkAll;
                    }
                    Uri parsed = Uri.parse(videoLinkAll);
                    videoLinkAll = videoLinkAll.replace(parsed.getLastPathSegment(), "");
                    JSONObject qualityItem = new JSONObject();
                    // A quality counts when any alternative contains its file name. Each one maps
                    // to the base plus that name in a JSONObject, so repeats collapse to one key.
                    for (String videoCdnLink : videoCdnLinks) {
                        if (videoCdnLink.contains("240.mp4")) {
                            qualityItem.put("240", videoLinkAll + "240.mp4");
                        }
                        if (videoCdnLink.contains("360.mp4")) {
                            qualityItem.put("360", videoLinkAll + "360.mp4");
                        }
                        if (videoCdnLink.contains("480.mp4")) {
                            qualityItem.put("480", videoLinkAll + "480.mp4");
                        }
                        if (videoCdnLink.contains("720.mp4")) {
                            qualityItem.put("720", videoLinkAll + "720.mp4");
                        }
                        if (videoCdnLink.contains("1080.mp4")) {
                            qualityItem.put("1080", videoLinkAll + "1080.mp4");
                        }
                    }
                    List<String> qualityValues = new ArrayList<>();
                    List<String> qualityTitle = new ArrayList<>();
                    // 240p is appended and the higher qualities are prepended. URLs are therefore
                    // listed ascending but the summary descending: 240, 360, 720 give "720p, 360p,
                    // 240p".
                    String qualities = "";
                    if (qualityItem.has("240")) {
                        qualityValues.add(qualityItem.getString("240"));
                        qualityTitle.add(this.callback.callback.api.getString(R.string._240));
                        qualities += "240p";
                    }
                    if (qualityItem.has("360")) {
                        qualityValues.add(qualityItem.getString("360"));
                        qualityTitle.add(this.callback.callback.api.getString(R.string._360p));
                        qualities = "360p, " + qualities;
                    }
                    if (qualityItem.has("480")) {
                        qualityValues.add(qualityItem.getString("480"));
                        qualityTitle.add(this.callback.callback.api.getString(R.string._480p));
                        qualities = "480p, " + qualities;
                    }
                    if (qualityItem.has("720")) {
                        qualityValues.add(qualityItem.getString("720"));
                        qualityTitle.add(this.callback.callback.api.getString(R.string._720p));
                        qualities = "720p, " + qualities;
                    }
                    if (qualityItem.has("1080")) {
                        qualityValues.add(qualityItem.getString("1080"));
                        qualityTitle.add(this.callback.callback.api.getString(R.string._1080p));
                        qualities = "1080p, " + qualities;
                    }
                    // Without 240 the summary ends in ", ", e.g. "480p, 360p, ". trim and the
                    // comma removal turn that into "480p, 360p". With no qualities the summary
                    // stays empty.
                    String vCdSubtitle = qualities.trim();
                    if (vCdSubtitle.endsWith(",")) {
                        vCdSubtitle = vCdSubtitle.substring(0, vCdSubtitle.length() - 1);
                    }
                    // Every playlist on this page shares callback.id, the search item's id. Titles
                    // pair VidApi's local title with the playlist name.
                    VidApi.getItems(this.callback.callback.api).add(
                            new StreamSource(
                                    this.callback.id,
                                    true,
                                    null,
                                    String.format(
                                            "%s / %s",
                                            VidApi.getLocalTitle(this.callback.callback.api),
                                            playlistName
                                    ),
                                    qualityValues,
                                    qualityTitle,
                                    null,
                                    null
                            )
                    );
                    // This item is appended in step with its StreamSource, so items and jsonItems
                    // keep the same order for entries made here.
                    VidApi.getJsonItems(this.callback.callback.api).add(
                            new JSONObject()
                                    .put("title", playlistName)
                                    .put("subtitle", vCdSubtitle)
                                    .put("source", "Videocdn")
                                    .put("id", this.callback.id)
                                    .put("add", "MP4")
                                    .toString()
                    );
                    // Saving and restoring the list state around setAdapter keeps the scroll
                    // position while the adapter is rebuilt for each playlist.
                    Parcelable redrawBuffer = VidApi.getListView(this.callback.callback.api).onSaveInstanceState();
                    VidApiAdapter redrawAdapter = new VidApiAdapter(
                            this.callback.callback.api, VidApi.getJsonItems(
                            this.callback.callback.api)
                    );
                    VidApi.getListView(this.callback.callback.api).setAdapter(redrawAdapter);
                    VidApi.getListView(this.callback.callback.api).onRestoreInstanceState(redrawBuffer);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
