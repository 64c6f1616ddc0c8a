/*
 * Wraps an input stream with a one-byte pushback buffer and, when closed, also closes the owner
 * held by the connection callbacks.
 */
package app.ads4;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public final class ClosingPushbackStream extends PushbackInputStream {
    public final ConnectCallbacks source;

    public ClosingPushbackStream(ConnectCallbacks source, InputStream in, int size) {
        super(in, 1);
        this.source = source;
    }

    @Override
    public final synchronized void close() throws IOException {
        // The owner is closed before the wrapped stream.
        Closeables.closeSafely(this.source.owner);
        super.close();
    }
}
