/*
 * Recognises a container by two four-byte signatures and hands all output setup, reading and
 * seeking to an ImageExtractor.
 */
package app.ads4;

import java.io.IOException;

/** Extracts data from WebP container. */
public final class WebpSniffer implements Extractor {

  public final ParsableByteArray headerBuffer;
  public final ImageExtractor delegate;

  public WebpSniffer() {
    headerBuffer = new ParsableByteArray(4);
    delegate = new ImageExtractor(-1, -1, "");
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    headerBuffer.reset(4);
    byte[] data = headerBuffer.getData();
    ExtractorInputImpl peekInput = (ExtractorInputImpl) input;
    peekInput.peekFully(data, 0, 4, false);
    // Bytes 0 to 3 must match the first fixed value; bytes 4 to 7 are skipped by advancing the
    // peek position, and bytes 8 to 11 must match the second.
    if (headerBuffer.readUnsignedInt() != 1380533830L) {
      return false;
    }

    peekInput.advancePeekPosition(4, false);

    headerBuffer.reset(4);
    data = headerBuffer.getData();
    peekInput.peekFully(data, 0, 4, false);
    return headerBuffer.readUnsignedInt() == 1464156752L;
  }

  @Override
  public void init(ExtractorOutput output) {
    delegate.init(output);
  }

  @Override
  public int read(ExtractorInput input, TimestampHolder seekPosition) throws IOException {
    return delegate.read(input, seekPosition);
  }

  @Override
  public void seek(long position, long timeUs) {
    delegate.seek(position, timeUs);
  }
}
