package app.ads4;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns an InputStream into a readable ParcelFileDescriptor by starting a PipeWriter thread on the
 * write end of a new pipe and returning the read end without waiting.
 */
public final class StreamPipes {
    public static ParcelFileDescriptor toParcelFileDescriptor(InputStream stream) throws IOException {
        ParcelFileDescriptor[] descriptors = ParcelFileDescriptor.createPipe();
        // createPipe returns the read end first and the write end second.
        ParcelFileDescriptor readSide = descriptors[0];
        ParcelFileDescriptor writeSide = descriptors[1];
        new Thread(new PipeWriter(stream, writeSide)).start();
        return readSide;
    }
}
