/*
 * Finds sync points around a target position for seeking. open scans for a first sync position,
 * moves ahead at least six bytes, scans for the next one, and compares both with the target to
 * choose its SeekResult. findSyncPosition writes each confirmed match into the shared scratch
 * SyncResult and returns its position, or the configured default near the end of input.
 */
package app.ads4;

import java.io.IOException;

/** A {@link AdCallbackChannel} that seeks by scanning the input for a two-byte sync pattern. */
public final class SyncSeeker implements AdCallbackChannel {

  public final SyncConfig config;
  public final SyncResult scratch;
  public final int syncPattern;

  public SyncSeeker(
      SyncConfig config,
      int syncPattern,
      SyncSeekerToken token) {
    this.config = config;
    this.syncPattern = syncPattern;
    scratch = new SyncResult();
  }

  @Override
  public SeekResult open(ExtractorInput input, long targetPosition)
      throws IOException {
    int packetAlignedPosition = config.minimumSize;
    long inputPositionOffset = input.getPosition();
    long firstSyncBytePosition = findSyncPosition(input);
    long originalSeekPosition = input.getPeekPosition();
    // Skips at least 6 bytes before the second scan; a minimumSize of 4 gives 6, and a minimumSize
    // of 10 gives 10.
    int seekDataSize = Math.max(6, packetAlignedPosition);

    ((DefaultExtractorInput) input).readExactly(seekDataSize, false);
    long nextSyncPosition = findSyncPosition(input);
    long nextSeekPosition = input.getPeekPosition();

    // A target from the first sync up to just before the second gives the peek position left after
    // the first scan. A target at or past the second gives a range from the second sync. A target
    // before the first gives a fallback from the first sync and the starting input position.
    if (firstSyncBytePosition <= targetPosition && nextSyncPosition > targetPosition) {
      return SeekResult.at(originalSeekPosition);
    } else if (nextSyncPosition <= targetPosition) {
      return SeekResult.between(nextSyncPosition, nextSeekPosition);
    } else {
      return SeekResult.fallback(firstSyncBytePosition, inputPositionOffset);
    }
  }

  @Override
  public void close() {
    //No Op
  }

  public long findSyncPosition(ExtractorInput input)
      throws IOException {
    // Scanning stops 6 bytes before the end; for a 100-byte input the loop runs only while the
    // peek position is below 94.
    while (input.getPeekPosition() < input.getLength() + -6L) {
      SyncConfig config = this.config;
      int pattern = syncPattern;
      SyncResult result = this.scratch;
      long startPos = input.getPeekPosition();
      byte[] patternBuffer = new byte[2];
      DefaultExtractorInput extractorInput = (DefaultExtractorInput) input;

      extractorInput.peekFullyAllowingEnd(patternBuffer, 0, 2, false);
      // Joins the two peeked bytes big-endian with each masked to 0 to 255, so bytes 0x01 and 0x02
      // give 0x0102, which is 258.
      int actualPattern = (patternBuffer[0] & 0xFF) << 8 | (patternBuffer[1] & 0xFF);
      if (actualPattern != pattern) {
        // On a mismatch the peek is rewound and the read position advanced to where this attempt
        // started; the one-byte read after the branch then moves past it.
        input.resetPeekPosition();
        int realign = (int) (startPos - input.getPosition());
        extractorInput.readExactly(realign, false);
      } else {
        // On a pattern match, up to 16 bytes from the candidate are assembled: the two already
        // peeked plus up to 14 more. The limit comes from readFully's return, so SyncMatcher may
        // see a short buffer near the end.
        final int headerPeekLimit = 16;
        ParsableByteArray assemblyBuffer = new ParsableByteArray(headerPeekLimit);
        System.arraycopy(patternBuffer, 0, assemblyBuffer.getData(), 0, 2);
        assemblyBuffer.setLimit(
            ExtractorUtil.readFully(input, assemblyBuffer.getData(), 2, headerPeekLimit - 2));
        input.resetPeekPosition();
        // realignment
        int realign = (int) (startPos - input.getPosition());
        extractorInput.readExactly(realign, false);
        // A confirmed match leaves the read position at the candidate's start, with the match
        // details in scratch for the return below.
        if (SyncMatcher.tryMatch(assemblyBuffer, config, pattern, result)) {
          break;
        }
      }
      ((DefaultExtractorInput) input).readExactly(1, false);
    }

    // Near the end, the remaining bytes are consumed and config.defaultPosition is returned
    // instead of a match; for length 100 and peek position 96, 4 bytes are skipped.
    if (input.getPeekPosition() >= input.getLength() + -6L) {
      long bytesToSkip = input.getLength() - input.getPeekPosition();
      ((DefaultExtractorInput) input).readExactly((int) bytesToSkip, false);
      return config.defaultPosition;
    } else {
      return scratch.position;
    }
  }
}
