/*
 * Builds a keyset summary from a primitive entry set. Each entry's status, key id, shortened type
 * URL and output prefix name become one builder entry, and the primary's key id is recorded when a
 * primary exists. Security errors from the build are rethrown as IllegalStateException.
 */
package app.ads4;

import java.security.GeneralSecurityException;
import java.util.List;

public final class KeysetConverter {
  public static final MonitoringSink EMPTY_PROVIDER = new NoOpMonitoringSink(null);

  public static PrimaryKeyedEntries convertKeyset(final PrimitiveEntrySet keyset) {
    KeysetInfoBuilder builder = new KeysetInfoBuilder();
    builder.setAnnotations(keyset.getAnnotations());
    for (Object key : keyset.getAllEntries()) {
      // Each element of getAllEntries is treated as a list of entries through an unchecked cast.
      for (PrimitiveEntry entry : (List<PrimitiveEntry>) key) {
        KeyState outputPrefixType;
        // Status codes are offset by 2: code 3 maps to ENABLED, 4 to DISABLED and 5 to DESTROYED.
        // Code 2 and any other code throw.
        switch (entry.getStatusCode() - 2) {
          case 0:
            throw new IllegalStateException("Unknown key status");
          case 1:
            outputPrefixType = KeyState.ENABLED;
            break;
          case 2:
            outputPrefixType = KeyState.DISABLED;
            break;
          case 3:
            outputPrefixType = KeyState.DESTROYED;
            break;
          default:
            throw new IllegalStateException("Unknown key status");
        }
        int keyId = entry.getKeyId();
        String typeUrl = entry.getKeyType();
        String prefix = "type.googleapis.com/google.crypto.";
        // Strips the shared prefix, so type.googleapis.com/google.crypto.tink.AesGcmKey becomes
        // tink.AesGcmKey; other URLs pass through unchanged.
        if (typeUrl.startsWith(prefix)) {
          typeUrl = typeUrl.substring(prefix.length());
        }
        builder.addEntry(outputPrefixType, keyId, typeUrl, entry.getOutputPrefix().name());
      }
    }
    // Without a primary, the builder gets no primary key id.
    if (keyset.getPrimary() != null) {
      builder.setPrimaryKeyId(keyset.getPrimary().getKeyId());
    }
    try {
      return builder.build();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

}
