package app.ads4;

import java.io.EOFException;
import java.io.IOException;

/**
 * Static helpers for reading from an ExtractorInput.
 */
public final class ExtractorUtil {

  /**
   * Stops early at end of input; the result may be less than length, and 0 means nothing was read.
   */
  public static int readFully(final ExtractorInput extractorInput, final byte[] targetBuffer,
      final int dstOffset, final int length) throws IOException {
    int bytesRead = 0;
    while (bytesRead < length) {
      int read = extractorInput.read(targetBuffer, dstOffset + bytesRead, length - bytesRead);
      if (read == -1) {
        break;
      }
      bytesRead += read;
    }
    return bytesRead;
  }

  /**
   * Returns false instead of throwing when input ends before all bytes are skipped.
   */
  public static boolean skipFully(ExtractorInput extractorInput, int bytes) throws IOException {
    try {
      ((DefaultExtractorInput) extractorInput).skipFullyInternal(bytes, false);
    } catch (EOFException e) {
      return false;
    }
    return true;
  }

  /**
   * The offset argument is ignored; data always goes to index 0 of the target.
   */
  public static boolean readOptional(ExtractorInput input, byte[] target, int offset, int read,
      boolean allowEndOfInput) throws IOException {
    try {
      return input.peekFullyAllowingEnd(target, 0, read, allowEndOfInput);
    } catch (EOFException e) {
      // End of input gives false only when allowed; otherwise the EOFException is rethrown.
      if (allowEndOfInput) {
        return false;
      }
      throw e;
    }
  }

  /**
   * Despite the name this reads and advances the input; it returns false at end of input.
   */
  public static boolean peekFully(ExtractorInput extractorInput, byte[] target, int offset,
      int length) throws IOException {
    try {
      ((DefaultExtractorInput) extractorInput)
          .readFullyAllowingEnd(target, offset, length, false);
    } catch (EOFException e) {
      return false;
    }
    return true;
  }

  /**
   * Throws a ParserException with no cause when the expression is false.
   */
  public static void checkState(boolean expression, String message) throws ParserException {
    if (!expression) {
      throw ParserException.create(message, null);
    }
  }
}
