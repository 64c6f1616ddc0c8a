package app.ads4;

import com.google.android.gms.internal.ads.zzcb;

import java.io.EOFException;
import java.io.IOException;

public final class Id3MetadataReader {

  public final ParsableByteArray scratch = new ParsableByteArray(10);

  /**
   * Peeks and reads ID3 data from the provided input, returning a {@link zzcb} object. Does not
   * restore the read position to what it was before the method was called.
   *
   * @param input The {@link ExtractorInput} from which data should be peeked.
   * @param id3FramePredicate Determines which ID3 frames are decoded. May be null.
   * @return The first ID3 tag decoded into a {@link zzcb} object. May be null if no ID3
   *     tag is found.
   * @throws IOException If an error occurred peeking from the input.
   */
  public final zzcb readMetadata(ExtractorInput input, Sniffer id3FramePredicate)
      throws IOException {
    com.google.android.gms.internal.ads.zzcb metadata = null;
    int totalFramesLength = 0;
    while (true) {
      try {
        ((DefaultExtractorInput) input).peekFully(scratch.getData(), /* offset= */ 0, /* length= */ 10, false);
      } catch (EOFException e) {
        break;
      }
      scratch.setPosition(0);
      // ID3 header should begin with the file identifier.
      int fileIdentifier = scratch.readUnsignedInt24();
      if (fileIdentifier != 4801587) {
        break;
      }
      // Skip version, revision and flags.
      scratch.skipBytes(3);
      // The size field should consist of four bytes, 7 bits for each, avoiding sync frame.
      int framesLength = scratch.readSynchSafeInt();
      int tagLength = 10 + framesLength;

      if (metadata == null) {
        long inputLength = input.getLength();
        if (inputLength != -1L && input.getPeekPosition() + framesLength > inputLength) {
          throw new EOFException();
        }
        byte[] id3Data = new byte[tagLength];
        System.arraycopy(scratch.getData(), 0, id3Data, 0, 10);
        ((DefaultExtractorInput) input).peekFully(id3Data, 10, framesLength, false);

        metadata =
            Id3Decoder.decode(id3Data, id3Data.length, id3FramePredicate, new MetadataOptions());
      } else {
        ((DefaultExtractorInput) input).advancePeekPosition(framesLength, false);
      }
      totalFramesLength += tagLength;
    }

    input.resetPeekPosition();
    ((DefaultExtractorInput) input).advancePeekPosition(totalFramesLength, false);
    return metadata;
  }
}
