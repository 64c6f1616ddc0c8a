package app.ads4;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** A {@link SchemaRegistry} that provides data from a {@link ByteBuffer}. */
public final class ByteBufferSource implements SchemaRegistry {

  public final ByteBuffer buffer;

  public ByteBufferSource(ByteBuffer buffer) {
    // The slice starts at the caller's current position and is indexed from 0, so size() and the
    // offsets below count from there.
    this.buffer = buffer.slice();
  }

  @Override
  public final long size() {
    // Capacity of the slice, which is the number of bytes left in the source buffer when it was
    // wrapped.
    return buffer.capacity();
  }

  @Override
  public final void updateDigests(MessageDigest[] digests, long position, int length)
      throws IOException {
    ByteBuffer data;

    // The buffer's position and limit are shared state, so concurrent callers must not interleave.
    synchronized (buffer) {
      // Reset the position and update the limit first so that the new position always falls
      // within range, whatever limit a previous call left behind.
      buffer.position(0);
      // The casts wrap past Integer.MAX_VALUE, and an end beyond capacity makes limit() throw, so
      // position + length must lie within size().
      buffer.limit((int) position + length);
      buffer.position((int) position);

      // Slice out the requested region.
      data = buffer.slice();
    }

    // Every digest gets the same region; an empty digests array leaves all state but the buffer's
    // limit unchanged.
    for (MessageDigest digest : digests) {
      // Rewind data so that the entire region is read by each digest.
      data.position(0);
      digest.update(data);
    }
  }
}
