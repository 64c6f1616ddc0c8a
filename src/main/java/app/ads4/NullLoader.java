/*
 * Shared transform that discards its InputStream input and returns an already completed future of
 * null.
 */
package app.ads4;

import java.io.InputStream;

import futures.ExecutableFuture;

public final class NullLoader
    implements AsyncTransform {
  public static final NullLoader INSTANCE = new NullLoader();

  @Override
  public final ExecutableFuture apply(Object obj) {
    // The cast rejects non-stream input with ClassCastException.
    InputStream unused = (InputStream) obj;
    return FutureUtils.immediateFuture(null);
  }
}
