package com.pellato.global.views;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.model.StreamSource;

/**
 * Screen that gathers the streams of one title from several sites (Bazon, Kinolive, FilmixEx,
 * VideoCDN) into one list. Each site's callbacks add a StreamSource to items and its row JSON to
 * jsonItems in step, and tag statusText with "[site]" while their requests run; the loading view
 * shows while any tag is left.
 */
public class VidApi extends AppCompatActivity {
    public String localTitle;
    public String year;
    /**
     * This starts empty, not null, so the first appendStatus gives just the tag and the length
     * check reads 0 before any request.
     */
    public String statusText = "";
    /**
     * Kept in step with jsonItems: index i of both lists describes the same row.
     */
    public ArrayList<StreamSource> items = new ArrayList<>();
    public ArrayList<String> jsonItems = new ArrayList<>();
    public ListView listView;
    public View loadingView;

    public static String getLocalTitle(VidApi vidApi) {
        return vidApi.localTitle;
    }

    public static String getYear(VidApi vidApi) {
        return vidApi.year;
    }

    public static String getStatusText(VidApi vidApi) {
        return vidApi.statusText;
    }

    public static void setStatusText(VidApi vidApi, String statusText) {
        vidApi.statusText = statusText;
    }

    /**
     * Tags are concatenated, e.g. "" + "[bazon]" + "[videocdn]" gives "[bazon][videocdn]".
     */
    public static void appendStatus(VidApi vidApi, String tag) {
        vidApi.statusText += tag;
    }

    public static ArrayList<StreamSource> getItems(VidApi vidApi) {
        return vidApi.items;
    }

    public static ArrayList<String> getJsonItems(VidApi vidApi) {
        return vidApi.jsonItems;
    }

    public static ListView getListView(VidApi vidApi) {
        return vidApi.listView;
    }

    /**
     * Any non-empty status text keeps the loading view, whatever tags it holds; only an empty
     * string hides it.
     */
    public static void refreshLoadingVisibility(VidApi vidApi) {
        vidApi.loadingView.setVisibility(vidApi.statusText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
