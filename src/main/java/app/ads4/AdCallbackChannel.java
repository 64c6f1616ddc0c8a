/*
 * Opens a search result over media input at a position, and closes the channel.
 */
package app.ads4;

import java.io.IOException;

public interface AdCallbackChannel {
    SearchResult open(MediaInput input, long position) throws IOException;

    void close();
}
