/*
 * Detects HEIF images by peeking at the start of the input, then hands init, read and seek
 * straight to an ImageExtractor configured for image/heif. sniff peeks past the first four bytes
 * and checks the next four against the box type. Only if that matches does it check the four after
 * against the brand; each peek moves the cursor forward.
 */
package app.ads4;

import java.io.IOException;

/** Extractor that recognizes an ftyp box with the heic brand and delegates to an image/heif extractor. */
public final class HeifSniffingExtractor implements Extractor {

  private static final int FTYP_BOX_TYPE = 0x66747970;
  private static final int HEIC_BRAND = 0x68656963;

  public final ParsableByteArray scratch = new ParsableByteArray(4);
  public final ImageExtractor heifExtractor = new ImageExtractor(-1, -1, "image/heif");

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    ((DefaultExtractorInput) input).readExactly(4, false);
    return matchesBrand(input, FTYP_BOX_TYPE) && matchesBrand(input, HEIC_BRAND);
  }

  public boolean matchesBrand(ExtractorInput input, int brand) throws IOException {
    // The 4-byte scratch is reset before each peek so readInt starts at its first byte.
    scratch.reset(4);
    byte[] buf = scratch.getData();
    ((DefaultExtractorInput) input).peekFullyAllowingEnd(buf, 0, 4, false);
    return scratch.readInt() == brand;
  }

  @Override
  public void init(ExtractorOutput output) {
    heifExtractor.init(output);
  }

  @Override
  public int read(ExtractorInput input, TimestampHolder positionHolder) throws IOException {
    return heifExtractor.read(input, positionHolder);
  }

  @Override
  public void seek(long position, long seekTime) {
    heifExtractor.seek(position, seekTime);
  }
}
