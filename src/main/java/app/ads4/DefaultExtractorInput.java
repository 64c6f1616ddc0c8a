/*
 * Puts a growable look-ahead buffer in front of a DataSource so extractors can peek bytes, rewind
 * and then consume them. peekBuffer[0] sits at stream position basePosition. readPosition is the
 * peek cursor and writePosition the end of the buffered bytes, keeping 0 <= readPosition <=
 * writePosition <= peekBuffer.length. Peeking fills the buffer and moves only readPosition.
 * readFully, readAvailable and skipFully drain the front of the buffer through compactPeekBuffer,
 * then read the source directly and add the count to basePosition. Every source read first checks
 * for a thread interrupt.
 */
package app.ads4;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * Buffered ExtractorInput for reading data from a {@link DataSource}.
 */
public final class DefaultExtractorInput implements ExtractorInput {
  static {
    // Runs once at class initialisation and records the media3.extractor library name.
    LibraryRegistry.registerLibrary("media3.extractor");
  }

  public final DataSource dataSource;
  public final long streamLength;
  public final byte[] scratchBuffer;

  /**
   * Only advancePosition changes this, so it stays behind the peek cursor until bytes are
   * consumed.
   */
  public long basePosition;

  // Read-ahead buffer state
  public byte[] peekBuffer;
  public int readPosition;  // position within peekBuffer
  public int writePosition; // valid data end within peekBuffer

  public DefaultExtractorInput(DataSource dataSource, long startPosition, long length) {
    this.dataSource = dataSource;
    this.basePosition = startPosition;
    this.streamLength = length;
    this.peekBuffer = new byte[PEEK_INITIAL_SIZE];
    this.scratchBuffer = new byte[SCRATCH_SIZE];
  }

  // --- Read-ahead buffer management ---

  public int consumePeekBuffer(int length) {
    // Discards up to length buffered bytes from the front and returns how many were discarded;
    // returns 0 when the buffer is empty.
    int consumed = Math.min(writePosition, length);
    compactPeekBuffer(consumed);
    return consumed;
  }

  public void compactPeekBuffer(int bytesRead) {
    // Removes bytesRead bytes from the front and moves the rest to index 0, which also resets the
    // peek cursor.
    writePosition -= bytesRead;
    readPosition = 0;
    byte[] target = peekBuffer;
    // The buffer shrinks only when more than 524,288 bytes would be free: a 1,048,576-byte buffer
    // left holding 100,000 bytes is replaced by a 165,536-byte one.
    if (writePosition < target.length - PEEK_MAX_FREE_SPACE) {
      target = new byte[writePosition + PEEK_ALLOCATION_INCREMENT];
    }
    System.arraycopy(peekBuffer, bytesRead, target, 0, writePosition);
    peekBuffer = target;
  }

  public void ensureBufferCapacity(int length) {
    // Grows the buffer so readPosition + length fits: at readPosition 60,000 with length 10,000, a
    // 65,536-byte buffer becomes max(135,536, min(131,072, 594,288)) = 135,536 bytes.
    int requiredLength = readPosition + length;
    int currentLength = peekBuffer.length;
    if (requiredLength > currentLength) {
      int newLength = Math.max(
          requiredLength + PEEK_ALLOCATION_INCREMENT,
          Math.min(currentLength * 2, requiredLength + PEEK_MAX_FREE_SPACE));
      peekBuffer = Arrays.copyOf(peekBuffer, newLength);
    }
  }

  public int readFromPeekBuffer(byte[] target, int offset, int length) {
    if (writePosition == 0) {
      return 0;
    }
    // Copies from index 0, the oldest unconsumed bytes, then drops them; returns 0 when nothing is
    // buffered.
    int peekLength = Math.min(writePosition, length);
    System.arraycopy(peekBuffer, 0, target, offset, peekLength);
    compactPeekBuffer(peekLength);
    return peekLength;
  }

  public int readFromSource(
      byte[] target, int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput)
      throws IOException {
    if (Thread.interrupted()) {
      throw new InterruptedIOException();
    }
    // Writes after the bytes already read and returns the running total, not just this call's
    // count.
    int bytesRead =
        dataSource.read(target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
    if (bytesRead == -1) {
      // End of input becomes -1 only on the first read of a request and only when the caller
      // allows it; any other end throws EOFException.
      if (bytesAlreadyRead == 0 && allowEndOfInput) {
        return -1;
      }
      throw new EOFException();
    }
    return bytesAlreadyRead + bytesRead;
  }

  public boolean readExactly(int length, boolean allowEndOfInput) throws IOException {
    ensureBufferCapacity(length);
    // Bytes already buffered past the peek cursor count toward length, so the source is read only
    // for the shortfall.
    int bytesRead = writePosition - readPosition;
    while (bytesRead < length) {
      bytesRead = readFromSource(peekBuffer, readPosition, length, bytesRead, allowEndOfInput);
      if (bytesRead == -1) {
        return false;
      }
      writePosition = readPosition + bytesRead;
    }
    readPosition += length;
    return true;
  }

  public void advancePosition(int bytesRead) {
    if (bytesRead != -1) {
      basePosition += bytesRead;
    }
  }

  // --- ExtractorInput interface ---

  @Override
  public int read(byte[] target, int offset, int length) throws IOException {
    // Serves buffered bytes at the peek cursor first and reads the source into the buffer only
    // when none remain; moves the peek cursor but not basePosition.
    ensureBufferCapacity(length);
    int available = writePosition - readPosition;
    int bytesRead;
    if (available == 0) {
      bytesRead = readFromSource(peekBuffer, readPosition, length, 0, /* allowEndOfInput= */ true);
      if (bytesRead == -1) {
        return -1;
      }
      writePosition += bytesRead;
    } else {
      bytesRead = Math.min(length, available);
    }
    System.arraycopy(peekBuffer, readPosition, target, offset, bytesRead);
    readPosition += bytesRead;
    return bytesRead;
  }

  @Override
  public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException {
    int bytesRead = readFromPeekBuffer(target, offset, length);
    while (bytesRead < length && bytesRead != -1) {
      bytesRead = readFromSource(target, offset, length, bytesRead, allowEndOfInput);
    }
    advancePosition(bytesRead);
    return bytesRead != -1;
  }

  private static final int PEEK_INITIAL_SIZE = 65536;
  private static final int PEEK_ALLOCATION_INCREMENT = 65536;
  private static final int PEEK_MAX_FREE_SPACE = 524288;
  private static final int SCRATCH_SIZE = 4096;

  public boolean skipFullyInternal(int length, boolean allowEndOfInput) throws IOException {
    int bytesSkipped = consumePeekBuffer(length);
    while (bytesSkipped < length && bytesSkipped != -1) {
      // Passing -bytesSkipped as the offset makes each source read land at scratch index 0, and
      // remaining caps each chunk at 4,096 bytes. With full reads, skipping 10,000 bytes reads
      // 4,096, then 4,096, then 1,808. End of input is not allowed here, so running out throws
      // EOFException.
      int remaining = Math.min(length, bytesSkipped + scratchBuffer.length);
      bytesSkipped =
          readFromSource(scratchBuffer, -bytesSkipped, remaining, bytesSkipped, false);
    }
    advancePosition(bytesSkipped);
    return bytesSkipped != -1;
  }

  @Override
  public void readFully(byte[] target, int offset, int length) throws IOException {
    readFully(target, offset, length, false);
  }

  @Override
  public void advancePeekPosition(int length) throws IOException {
    readExactly(length, false);
  }

  @Override
  public int skip(int length) throws IOException {
    int skipped = consumePeekBuffer(1);
    if (skipped == 0) {
      skipped = readFromSource(
          scratchBuffer, 0, Math.min(1, scratchBuffer.length), 0, true);
    }
    advancePosition(skipped);
    return skipped;
  }

  @Override
  public boolean peekFullyAllowingEnd(
      byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
    if (!readExactly(length, allowEndOfInput)) {
      return false;
    }
    // readExactly has just moved the cursor past these bytes, so they start length bytes before
    // it.
    System.arraycopy(peekBuffer, readPosition - length, target, offset, length);
    return true;
  }

  @Override
  public void peekFully(byte[] target, int offset, int length) throws IOException {
    peekFullyAllowingEnd(target, offset, length, false);
  }

  @Override
  public void skipFully(int length) throws IOException {
    skipFullyInternal(length, false);
  }

  @Override
  public long getLength() {
    return streamLength;
  }

  @Override
  public void resetPeekPosition() {
    readPosition = 0;
  }

  @Override
  public long getPeekPosition() {
    return basePosition + (long) readPosition;
  }

  @Override
  public long getPosition() {
    return basePosition;
  }

  @Override
  public int readAvailable(byte[] target, int offset, int length) throws IOException {
    // Returns buffered bytes if there are any; otherwise makes one source read, which may return
    // -1 at end of input, and advancePosition ignores that -1.
    int bytesRead = readFromPeekBuffer(target, offset, length);
    if (bytesRead == 0) {
      bytesRead = readFromSource(
          target, offset, length, 0, true);
    }
    advancePosition(bytesRead);
    return bytesRead;
  }
}
