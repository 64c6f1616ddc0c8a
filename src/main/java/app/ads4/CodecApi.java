/*
 * Abstracts the codec operations a player needs: dequeuing input and output buffer indices,
 * queuing plain or secure input, releasing or rendering output buffers, flushing, and setting
 * parameters, presentation time and output surface. It also covers releasing the codec itself.
 */
package app.ads4;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface CodecApi {
    ByteBuffer getInputBuffer(int i10);

    ByteBuffer getOutputBuffer(int i10);

    MediaFormat getOutputFormat();

    void queueInputBuffer(int i10, int i11, int i12, long j10, int i13);

    void queueSecureInputBuffer(int i10, int i11, SecureBufferInfo secureBufferInfo, long j10, int i12);

    void release();

    void releaseOutputBuffer(int i10);

    void setOutputBufferRendered(int i10, boolean z10);

    void flush();

    void setParameters(Bundle bundle);

    int dequeueInputIndex();

    int dequeueOutputIndex(MediaCodec.BufferInfo bufferInfo);

    void setPresentationTime(int i10, long j10);

    void setOutputSurface(Surface surface);
}
