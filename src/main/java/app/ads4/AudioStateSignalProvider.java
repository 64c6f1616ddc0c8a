/*
 * Produces signal type 13 by reading the device's audio state on the given executor and packing it
 * into an AudioSignal. getSignal returns a future at once. The AudioManager reads happen later on
 * the executor's thread, so the snapshot reflects the moment the task runs, not the moment of the
 * call.
 */
package app.ads4;

import android.content.Context;
import android.media.AudioManager;

import ads.loader.AdHelpers;

import app.ads2.AdServices;

import futures.ExecutableFuture;

public final class AudioStateSignalProvider implements SignalSource {
    public final ExecutorHandle executor;
    public final Context appContext;

    public AudioStateSignalProvider(ExecutorHandle executor, Context appContext) {
        this.executor = executor;
        this.appContext = appContext;
    }

    @Override
    public final int getSignalType() {
        return 13;
    }

    @Override
    public final ExecutableFuture getSignal() {
        return executor.submit(() -> {
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            int audioMode = am.getMode();
            boolean musicActive = am.isMusicActive();
            boolean speakerphoneOn = am.isSpeakerphoneOn();
            int mediaVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // -1 marks both values as not collected, and they keep it unless the volume-details
            // flag is true.
            int safeEdgeMusic = -1;
            int maxMusic = -1;
            if ((Boolean) AdServices.getAdEventHelper().getValue(Flags.AUDIO_VOLUME_DETAILS)) {
                safeEdgeMusic = AdHelpers.getBuildInfo().getMusicVolumeIndex(am);
                maxMusic = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            int ringerMode = am.getRingerMode();
            int ringVolume = am.getStreamVolume(AudioManager.STREAM_RING);
            float rate = AdHelpers.getTimeProvider().getRate();
            boolean isLoging = AdHelpers.getTimeProvider().isLogging();
            // The ten arguments are positional and several are ints, so swapping two of them would
            // still compile but would mislabel the values.
            return new AudioSignal(audioMode, musicActive, speakerphoneOn, mediaVolume, safeEdgeMusic, maxMusic, ringerMode, ringVolume, rate, isLoging);
        });
    }
}
