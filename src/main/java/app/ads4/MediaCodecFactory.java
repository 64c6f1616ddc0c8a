/*
 * Creates asynchronous MediaCodec adapters. The constructor records the track type in two thread
 * suppliers. createAdapter builds the codec by name inside a trace section and wraps it with a new
 * callback HandlerThread and a new queueing HandlerThread, both named from that track type. It
 * then configures the adapter with the format and surface from the CodecConfiguration. On failure,
 * the partly built codec or adapter is released before the exception propagates.
 */
package app.ads4;

import android.media.MediaCodec;
import android.os.HandlerThread;
import android.os.Trace;

import java.io.IOException;

public final class MediaCodecFactory implements CodecAdapterFactory {
    public final ValueSource callbackThreadSupplier;
    public final ValueSource queueingThreadSupplier;

    public MediaCodecFactory(int trackType, boolean option) {
        CallbackThreadSupplier callbackSupplier = new CallbackThreadSupplier(trackType);
        QueueingThreadSupplier queueingSupplier = new QueueingThreadSupplier(trackType);
        this.callbackThreadSupplier = callbackSupplier;
        this.queueingThreadSupplier = queueingSupplier;
    }

    /**
     * The thread is only constructed here, not started; the adapter receives it unstarted.
     */
    public static HandlerThread createCallbackThread(int trackType) {
        return new HandlerThread(AsyncCodecAdapter.callbackThreadName(trackType));
    }

    public static HandlerThread createQueueingThread(int trackType) {
        return new HandlerThread(AsyncCodecAdapter.queueingThreadName(trackType));
    }

    @Override
    public final AsyncCodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
        String name = configuration.codecInfo.name;
        AsyncCodecAdapter adapter = null;
        MediaCodec codec = null;
        try {
            String section = "createCodec:" + name;
            int sdkInt = Util.sdkInt;
            Trace.beginSection(section);
            codec = MediaCodec.createByCodecName(name);
            // Each adapter gets two new HandlerThreads, so no threads are shared between codecs.
            adapter = new AsyncCodecAdapter(codec,
                    createCallbackThread(((CallbackThreadSupplier) this.callbackThreadSupplier).trackType),
                    createQueueingThread(((QueueingThreadSupplier) this.queueingThreadSupplier).trackType), false, null);
            Trace.endSection();
            // Configuration happens after the trace section ends, so time spent configuring is not
            // part of the createCodec section.
            AsyncCodecAdapter.configure(adapter, configuration.mediaFormat, configuration.surface, null, 0);
            return adapter;
        } catch (Exception e) {
            // Releases whichever object owns the codec: the adapter once it exists, otherwise the
            // bare codec. Nothing is released if creating the codec itself failed.
            if (adapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                adapter.release();
            }
            throw e;
        }
    }
}
