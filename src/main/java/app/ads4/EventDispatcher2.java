/*
 * Posts video decoder and rendering events to a listener on the thread of a given Handler. Each
 * dispatch method captures its arguments in a lambda and posts it, so the listener gets them
 * later, in posting order, on the handler's looper. When no listener is given, every dispatch
 * returns without posting anything.
 */
package app.ads4;

import android.os.Handler;
import android.os.SystemClock;

public final class EventDispatcher2 {
    public final EventListener2 listener;
    public final Handler handler;

    public EventDispatcher2(Handler handler, EventListener2 listener) {
        // The handler is nulled when the listener is null, so each dispatch's single handler check
        // also covers a missing listener.
        this.handler = listener == null ? null : handler;
        this.listener = listener;
    }

    public final void dispatchDisabled(DecoderCounters counters) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onDisabled(counters);
                    });
        }
    }

    public final void dispatchFirstFrame(Object surface) {
        if (this.handler != null) {
            // The timestamp is taken on the calling thread before posting. onFirstFrame therefore
            // gets the time the frame was reported, not the time the handler ran the message.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onFirstFrame(surface, elapsedRealtime);
                    });
        }
    }

    public final void dispatchEnabled(DecoderCounters counters) {
        // ensureUpdated runs on the caller's thread and again inside the posted task. This brings
        // the counters up to date before the handler delay and again right before onEnabled reads
        // them.
        counters.ensureUpdated();
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        counters.ensureUpdated();
                        int sdkInt = Util.SDK_INT;
                        listener.onEnabled(counters);
                    });
        }
    }

    /**
     * Both time values go to the listener unchanged; this class does not compute or check them.
     */
    public final void dispatchDecoderInit(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onDecoderInit(decoderName, initializedTimestampMs, initializationDurationMs);
                    });
        }
    }

    public final void dispatchDroppedFrames(int droppedFrameCount, long elapsedMs) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onDroppedFrames(droppedFrameCount, elapsedMs);
                    });
        }
    }

    public final void dispatchRelease(String decoderName) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onDecoderRelease(decoderName);
                    });
        }
    }

    public final void dispatchVideoSize(final VideoFormat size) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onVideoSize(size);
                    });
        }
    }

    public final void dispatchInputFormat(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onInputFormat(format, decoderReuseEvaluation);
                    });
        }
    }

    public final void dispatchError(final Exception error) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onError(error);
                    });
        }
    }

    public final void dispatchVideoFrameProcessed(final long frameNumber, final int frameCount) {
        if (this.handler != null) {
            this.handler.post(
                    () -> {
                        int sdkInt = Util.SDK_INT;
                        listener.onVideoFrameProcessed(frameNumber, frameCount);
                    });
        }
    }
}
