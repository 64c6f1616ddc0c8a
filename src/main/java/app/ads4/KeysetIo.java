/*
 * Moves keysets between raw storage and KeysetData: reading wraps what the source returns, writing
 * unwraps before handing the data to the sink, and I/O and security errors propagate to the
 * caller.
 */
package app.ads4;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class KeysetIo {
    public static KeysetData readKeyset(KeysetSource source) throws GeneralSecurityException, IOException {
        return KeysetData.wrap(source.read());
    }

    public static void writeKeyset(KeysetData keyset, KeysetSink sink) throws IOException {
        sink.write(keyset.unwrap());
    }
}
