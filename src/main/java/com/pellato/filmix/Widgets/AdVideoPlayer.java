package com.pellato.filmix.Widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Content player under the IMA ad container of the pre-roll screens (IMA3, IMA3Ad): a VideoView
 * that tells its listeners when the content has played to the end.
 */
public class AdVideoPlayer extends VideoView {

    /** Told when the content video has completed. */
    public interface VideoCompletedListener {
        void onVideoCompleted();
    }

    private final List<VideoCompletedListener> videoCompletedListeners = new ArrayList<>(1);

    public AdVideoPlayer(Context context) {
        super(context);
        init();
    }

    public AdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A VideoView holds one completion listener, so calling setOnCompletionListener from
        // outside would replace this one and silence the listeners below.
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The loop runs over a copy, so a listener may add listeners while being told
                // without a ConcurrentModificationException.
                for (VideoCompletedListener listener : new ArrayList<>(videoCompletedListeners)) {
                    listener.onVideoCompleted();
                }
            }
        });
    }

    public void play() {
        start();
    }

    public void addVideoCompletedListener(VideoCompletedListener listener) {
        // Listeners are never removed, and a listener added twice is told twice.
        videoCompletedListeners.add(listener);
    }
}
