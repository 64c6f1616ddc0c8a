/*
 * Handles taps on VideoFrame's list at two levels, chosen by VideoFrame's atRoot flag. On the
 * season list a tap stores the season row and asks VideoFrame to list that season's episodes. On
 * an episode list it splits the episode's comma-separated "file" string, shows one quality label
 * per piece and passes the raw pieces to VoiceChoiceListener for the voice step.
 */
package com.pellato.global.services;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    public final VideoFrame videoFrame;

    public EpisodeItemClickListener(VideoFrame videoFrame) {
        this.videoFrame = videoFrame;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean atRoot = VideoFrame.isAtRoot(videoFrame);
        try {
            if(atRoot) {
                // The index must be stored before showEpisodesOf, because showEpisodes reads
                // selectedIndex to mark watched episodes.
                VideoFrame.setSelectedIndex(videoFrame, position);
                JSONObject folder = VideoFrame.getFolders(videoFrame).getJSONObject(position);
                VideoFrame.showEpisodesOf(videoFrame, folder.getJSONArray("folder"));
            } else {
                // Both counters are shown 1-based: season index 1 and row 3 give "Name (2x4)".
                final String title = String.format(Locale.getDefault(), "%s (%dx%d)", videoFrame.title, VideoFrame.getSelectedIndex(videoFrame) + 1, position + 1);
                // All parts are 0-based: videoId "VDFRM_42" with season 1 and row 3 gives
                // "VDFRM_42s1e3", and PlaybackChoiceListener reads the episode back from after the
                // last "e".
                final String episodeKey = String.format(Locale.getDefault(), "%ss%de%d", VideoFrame.getVideoId(videoFrame), VideoFrame.getSelectedIndex(videoFrame), position);
                String file = VideoFrame.getEpisodes(videoFrame).getJSONObject(position).getString("file");
                final String[] res = file.split(",");
                final List options = new ArrayList();
                final List qualities = new ArrayList();

                for(String re : res) {
                    options.add(re);
                    // A piece with none of the four prefixes gets an empty label, so both lists
                    // keep one entry per piece and a dialog row maps to the same index in options.
                    String q = "";
                    if(re.startsWith("[480p]")) q = videoFrame.getString(R.string._480p);
                    if(re.startsWith("[720p]")) q = videoFrame.getString(R.string._720p);
                    if(re.startsWith("[1080p]")) q = videoFrame.getString(R.string._1080p);
                    if(re.startsWith("[2160p]")) q = videoFrame.getString(R.string._2160p);
                    qualities.add(q);
                }

                MaterialDialog.Builder builder = new MaterialDialog.Builder(videoFrame);
                builder.title(R.string.mw_choose_quality)
                        .items(qualities)
                        .itemsCallback(new VoiceChoiceListener(this, options, title, episodeKey, view)).show();
            }
        } catch (Exception e) {
            // Any failed JSON lookup in either branch ends here with one short toast.
            Toast.makeText(videoFrame, videoFrame.getString(R.string.season_parse_error), Toast.LENGTH_SHORT).show();
        }
    }
}
