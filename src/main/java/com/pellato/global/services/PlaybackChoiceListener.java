package com.pellato.global.services;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.settings.AppThemePrefs;
import app.settings.PlaybackPositions;
import com.pellato.global.widgets.IMA3;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

/**
 * Launches the chosen stream for an episode. It then records the episode as watched and swaps the
 * row's icon in place, without rebuilding the list.
 */
public class PlaybackChoiceListener implements MaterialDialog.ListCallback {
    public final VoiceChoiceListener voiceListener;
    public final List urls;

    public PlaybackChoiceListener(VoiceChoiceListener voiceListener, List urls) {
        this.voiceListener = voiceListener;
        this.urls = urls;
    }
    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Uses the same activation split and IMA3 request code 255 as VideoFrame.onQualityChosen.
        if(VideoFrame.isActivatedOf(voiceListener.listener.videoFrame)) {
            VideoLauncher.launch(voiceListener.listener.videoFrame, (String) urls.get(position), voiceListener.title, null, voiceListener.id, null, null, null);
        } else {
            voiceListener.listener.videoFrame.startActivityForResult(new Intent(voiceListener.listener.videoFrame, IMA3.class)
                    .putExtra("service", "Videoframe")
                    .putExtra("t", voiceListener.title)
                    .putExtra("u", (String)urls.get(position))
                    .putExtra("id", voiceListener.id), 255);
        }
        // The history key is (videoId, selected season, episode position). This matches the lookup
        // in VideoFrame.showEpisodes, so the eye marker appears on the next rebuild. position is the
        // stream's row in this dialog; the episode position is the number after the last "e" of the
        // episode id ("VDFRM_42s1e4" gives "4").
        String episode = voiceListener.id.substring(voiceListener.id.lastIndexOf('e') + 1);
        if (!PlaybackPositions.SeasonHistory.hasSeason(VideoFrame.getVideoId(voiceListener.listener.videoFrame), String.valueOf(VideoFrame.getSelectedIndex(voiceListener.listener.videoFrame)), episode)) {
            PlaybackPositions.SeasonHistory.saveSeason(VideoFrame.getVideoId(voiceListener.listener.videoFrame), String.valueOf(VideoFrame.getSelectedIndex(voiceListener.listener.videoFrame)), episode);
        }

        ImageView viewById = voiceListener.view.findViewById(R.id.seasons_pointer_icon);
        // The icon is chosen to contrast with the theme: the dark icon on white, the white icon
        // otherwise.
        boolean isWhiteTheme = AppThemePrefs.getTheme(voiceListener.listener.videoFrame.getApplicationContext()).contains("White");
        viewById.setImageResource(isWhiteTheme ? R.drawable.episode_played : R.drawable.episode_played_white);
    }
}
