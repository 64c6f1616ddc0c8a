/*
 * Reads MPEG audio frames from an input and writes them as samples to a single track. synchronize
 * locks onto a frame header after passing any leading ID3 tag. The first readFrame then picks a
 * seeker from a Xing, Info or VBRI header, from ID3 frames or from a constant-bitrate fallback,
 * and emits the format and the seek map. Later calls copy one frame at a time into the track
 * output, resuming partial frames through frameBytesRemaining. The scratch buffer and the header
 * object are shared, so reachedEnd must fill scratch before the code reads from it.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzagb;
import com.google.android.gms.internal.ads.zzagf;
import com.google.android.gms.internal.ads.zzagj;
import com.google.android.gms.internal.ads.zzca;
import com.google.android.gms.internal.ads.zzcb;

import java.io.EOFException;
import java.io.IOException;

/**
 * Extracts data from MP3 (MPEG audio layer 1/2/3).
 */
public final class Mp3Extractor implements Extractor {

  /**
   * Factory for {@link Mp3Extractor} instances.
   */
  public static final ExtractorsFactory FACTORY = Mp3ExtractorFactory.INSTANCE;
  public static final Sniffer SNIFFER = Mp3Sniffer.INSTANCE;

  /**
   * Sniffing gives up after 32768 skipped bytes; a full synchronize allows 131072 before failing.
   */
  private static final int MAX_SNIFF_BYTES = 32 * 1024;
  private static final int MAX_SYNC_BYTES = 128 * 1024;

  /**
   * The header word the stream is locked to; 0 means unsynchronized, which makes readFrame call
   * synchronize first.
   */
  public int synchronizedHeader;
  public zzcb metadata;
  /**
   * Null until the first readFrame picks a seeker; once it is non-null, the format and the seek
   * map have already been emitted.
   */
  public TimeRangeOffset seeker;

  // Extractor outputs.
  public ExtractorOutput output;
  /**
   * When true, readFrame installs a DisabledSeeker in place of any header-derived seeker.
   */
  public boolean seekDisabled;
  /**
   * Input position after the header frame; readFrame skips forward to it when a later read starts
   * before it.
   */
  public long firstFrameOffset;

  // Values used to synchronize sample durations.
  public int frameBytesRemaining;

  /**
   * Grows by samplesPerFrame for each completed frame, so it counts samples, and it is the value
   * passed to getTimeUs.
   */
  public long totalFrameBytes;
  public TrackOutput outputTrack;

  public final ParsableByteArray scratch = new ParsableByteArray(10);
  public final MpegAudioHeader header = new MpegAudioHeader();
  public final GaplessInfoHolder gaplessInfo = new GaplessInfoHolder();
  /**
   * Unset sentinel; readFrame fills it from the seeker at the first synced frame, and seek resets
   * it.
   */
  public long firstSampleTimeUs = -9223372036854775807L;
  public final Id3MetadataReader id3Reader = new Id3MetadataReader();

  public final TrackOutput defaultTrack = new DiscardingTrackOutput();
  /**
   * Starts as defaultTrack until init replaces it with the real track.
   */
  public TrackOutput trackOutput = defaultTrack;

  /**
   * Constructs a new {@link Mp3Extractor}.
   */
  public Mp3Extractor() {
    this(0);
  }

  public Mp3Extractor(int flags) {}

  /**
   * Disables seeking.
   */
  public void disableSeeking() {
    seekDisabled = true;
  }

  // Extractor implementation.

  @Override
  public void init(ExtractorOutput output) {
    this.output = output;
    // Declares a single track with id 0 and type 1, then endTracks closes the track list at once.
    trackOutput = outputTrack = output.track(0, 1);
    this.output.endTracks();
  }

  @Override
  public void seek(long position, long timeUs) {
    // Clearing the header forces a resynchronize on the next read, and clearing the sample time
    // makes it be read again from the seeker.
    synchronizedHeader = 0;
    firstSampleTimeUs = -9223372036854775807L;
    totalFrameBytes = 0;
    frameBytesRemaining = 0;
    if (seeker instanceof NullMetricsImpl) {
      NullMetricsImpl nullSeeker = (NullMetricsImpl) seeker;
      throw null;
    }
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return synchronize(input, true);
  }

  /**
   * Returns true once synchronized. On hitting the limit it returns false when sniffing and throws
   * ParserException otherwise, and it throws EOFException if the input ends before any frame is
   * found.
   */
  public boolean synchronize(ExtractorInput input, boolean sniffing) throws IOException {
    int validFrameCount = 0;
    int candidateSynchronizedHeader = 0;
    int peekedId3Bytes = 0;
    int searchedBytes = 0;
    int searchLimitBytes = sniffing
        ? MAX_SNIFF_BYTES
        : MAX_SYNC_BYTES;

    input.resetPeekPosition();
    // An ID3 tag is only looked for at the start of the input. Its peeked length is skipped for
    // real only when not sniffing, because sniffing leaves the read position alone until it
    // succeeds.
    if (input.getPosition() == 0L) {
      metadata = id3Reader.readMetadata(input, null);
      if (metadata != null) {
        gaplessInfo.setFromMetadata(metadata);
      }
      peekedId3Bytes = (int) input.getPeekPosition();
      if (!sniffing) {
        ((DefaultExtractorInput) input).skipFully(peekedId3Bytes, false);
      }
    }
    while (true) {
      if (!reachedEnd(input)) {
        scratch.setPosition(0);
        int headerData = scratch.readInt();
        // A frame counts when it is the first candidate, or when it matches the first candidate
        // under the mask.
        if (candidateSynchronizedHeader == 0 || headersMatch(headerData, candidateSynchronizedHeader)) {
          int frameSize = MpegAudioUtil.getFrameSize(headerData);
          if (frameSize != -1) {
            // Four frames in a row lock on. reachedEnd has already advanced the peek past the 4
            // header bytes, so the jump to the next header is frameSize - 4.
            validFrameCount++;
            if (validFrameCount == 1) {
              header.setForHeaderData(headerData);
              candidateSynchronizedHeader = headerData;
            }
            else if (validFrameCount == 4) {
              // We have lots of candidate frames. Assume we're synchronized.
              break;
            }
            ((DefaultExtractorInput) input).advancePeekPosition(frameSize - 4, false);
            continue;
          }
        }
        // We have a candidate frame, but it's not what we expect. Assume we're out of sync.
        // Continue parsing from the next byte.
        int nextSearchedBytes = searchedBytes + 1;
        // The limit is tested before the new byte is counted, so limit + 1 start positions are
        // tried in all.
        if (searchedBytes == searchLimitBytes) {
          if (sniffing) {
            return false;
          }
          else {
            throw ParserException.create(
              "Searched too many bytes.", null);
          }
        }
        // Sniffing restarts the peek just after the ID3 tag, one byte further on each time; a full
        // sync discards the byte for real.
        if (sniffing) {
          input.resetPeekPosition();
          ((DefaultExtractorInput) input).advancePeekPosition(peekedId3Bytes + nextSearchedBytes, false);
        }
        else {
          ((DefaultExtractorInput) input).skipFully(1, false);
        }
        searchedBytes = nextSearchedBytes;
        // Any mismatch drops the candidate and the frame count, so the four matches must be
        // consecutive.
        candidateSynchronizedHeader = 0;
        validFrameCount = 0;
        continue;
      }
      else if (validFrameCount > 0) {
        // We reached the end of the input but could have found a frame before that. Assume we're
        // synchronized.
        break;
      }
      else {
        // End of input with no candidate frame at all.
        throw new EOFException();
      }
    }
    // On success, sniffing now consumes the ID3 and skipped bytes. A full sync has already
    // consumed them and only rewinds the peeked frames.
    if (sniffing) {
      ((DefaultExtractorInput) input).skipFully(peekedId3Bytes + searchedBytes, false);
    }
    else {
      input.resetPeekPosition();
    }
    synchronizedHeader = candidateSynchronizedHeader;
    return true;
  }

  /**
   * Only bits under the mask are compared; bits outside it may differ between frames.
   */
  public static boolean headersMatch(int headerA, long headerB) {
    return (headerA & 0xFFFE0C00) == (headerB & 0xFFFE0C00);
  }

  /**
   * When it returns false, scratch holds the next 4 bytes and the peek position has moved by 4,
   * and callers then read the header from scratch. It also returns true when the peek would pass
   * the seeker's data end less 4 bytes.
   */
  public boolean reachedEnd(ExtractorInput input) throws IOException {
    if (seeker != null) {
      long dataEndPosition = seeker.getDataEndPosition();
      if (dataEndPosition != -1L
          && input.getPeekPosition() > dataEndPosition - 4) {
        return true;
      }
    }
    try {
      return !input.peekFully(scratch.getData(), 0, 4, true);
    } catch (EOFException e) {
      return true;
    }
  }

  /**
   * Converts a sample count to microseconds after the first sample. For example, 1152 samples at
   * 44100 Hz add 1152 * 1000000 / 44100 = 26122 us by integer division.
   */
  public long getTimeUs(long position) {
    return firstSampleTimeUs + position * 1000000L / header.sampleRate;
  }

  @Override
  public int read(ExtractorInput input, TimestampHolder timestampHolder) throws IOException {
    // init must have run first.
    Assertions.checkNotNull(outputTrack);
    int sdkInt = Constants.SDK_INT;
    int result = readFrame(input);
    if (result == -1 && seeker instanceof NullMetricsImpl) {
      long totalDurationUs = getTimeUs(totalFrameBytes);
      if (seeker.getDurationUs() != totalDurationUs) {
        NullMetricsImpl nullSeeker = (NullMetricsImpl) seeker;
        throw null;
      }
    }
    return result;
  }

  /**
   * Returns -1 at end of input and 0 when it should be called again; each call handles at most one
   * frame, or part of one.
   */
  public int readFrame(ExtractorInput input) throws IOException {
    if (synchronizedHeader == 0) {
      try {
        synchronize(input, false);
      } catch (EOFException e) {
        // Running out of input while synchronizing ends the stream.
        return -1;
      }
    }
    // Runs once, for the first frame after synchronizing; later calls keep the seeker chosen here.
    if (seeker == null) {

      // Read the first frame which may contain a Xing, Info or VBRI header.
      ParsableByteArray frame = new ParsableByteArray(header.frameSize);

      ((DefaultExtractorInput) input).peekFully(frame.getData(), 0, header.frameSize, false);
      // Offset of a possible Xing or Info tag. With version bit 0 set it is 36 when channels is
      // not 1 and 21 when it is 1; with the bit clear it is 13 for one channel and 21 otherwise.
      int header1 = (this.header.version & 1) != 0 ? (this.header.channels != 1 ? 36 : 21) : (this.header.channels == 1 ? 13 : 21);
      int tag = 0;

      // The tag is read only when the frame holds 4 bytes past that offset; otherwise tag stays 0.
      if (frame.bytesLeft() >= header1 + 4) {
        frame.setPosition(header1);
        tag = frame.readInt();
      }
      // 1483304551 is "Xing", 1231971951 is "Info", 1447187017 is "VBRI".
      if (tag != 1483304551 && tag != 1231971951) {
        tag = 0;
        // The VBRI tag sits at the fixed offset 36 and needs at least 40 bytes in the frame.
        if (frame.bytesLeft() >= 40) {
          frame.setPosition(36);
          if (frame.readInt() == 1447187017) {
            tag = 1447187017;
          }
        }
      }
      if (tag == 1483304551 || tag == 1231971951) {
        XingSeeker xingHeader = XingSeeker.create(input.getLength(), input.getPosition(), this.header, frame);
        // Delay and padding are taken from the Xing data only when the ID3 metadata gave no
        // gapless values.
        if (xingHeader != null && !gaplessInfo.hasGaplessInfo()) {
          // Read encoder delay and padding from the Xing header.
          input.resetPeekPosition();
          DefaultExtractorInput defaultInput = (DefaultExtractorInput) input;
          defaultInput.advancePeekPosition(header1 + 141, false);
          defaultInput.peekFully(scratch.getData(), 0, 3, false);
          scratch.setPosition(0);
          // The 3 bytes split into two 12-bit values. For example, 0x240201 gives a delay of 0x240
          // = 576 and a padding of 0x201 = 513.
          int delayAndPadding = scratch.readUnsignedInt24();
          int encoderDelay = delayAndPadding >> 12;
          int encoderPadding = delayAndPadding & 0xfff;
          // If both are zero, gaplessInfo is left untouched.
          if (encoderDelay > 0 || encoderPadding > 0) {
            gaplessInfo.encoderDelay = encoderDelay;
            gaplessInfo.encoderPadding = encoderPadding;
          }
        }
        ((DefaultExtractorInput) input).skipFully(this.header.frameSize, false);
        // The header frame itself is skipped. An Info header that is not seekable falls back to a
        // constant-bitrate seeker built from the next frame.
        if (xingHeader != null && !xingHeader.isSeekable() && tag == 1231971951) {
          seeker = getConstantBitrateSeeker(input, /* flag= */ false);
        } else {
          seeker = xingHeader;
        }
      }
      else if (tag == 1447187017) {
        seeker = ManagedService.create(input.getLength(), input.getPosition(), this.header, frame);
        ((DefaultExtractorInput) input).skipFully(this.header.frameSize, false);
      }
      else {
        // With no tag, the first frame is audio, so the peek is rewound and nothing is skipped.
        input.resetPeekPosition();
        seeker = null;
      }

      TimeRangeOffset id3Seeker = null;
      // The first zzagf frame in the metadata yields an ID3 seeker. Its duration comes from a
      // zzagj frame whose O equals "TLEN", read as milliseconds, and stays the unset sentinel if
      // there is no such frame. A non-numeric value makes Long.parseLong throw
      // NumberFormatException.
      if (metadata != null) {
        for (int i = 0; i < metadata.O(); i++) {
          zzca id3Frame = metadata.o(i);
          if (id3Frame instanceof zzagf) {
            zzagf txxxFrame = (zzagf) id3Frame;
            long totalDurationUs = -9223372036854775807L;
            for (int j = 0; j < metadata.O(); j++) {
              zzca id3Frame1 = metadata.o(j);
              if (id3Frame1 instanceof zzagj) {
                zzagj textInformationFrame = (zzagj) id3Frame1;
                if (((zzagb) textInformationFrame).O.equals("TLEN")) {
                  totalDurationUs =
                      Constants.msToUs(Long.parseLong((String) textInformationFrame.O.get(0)));
                  break;
                }
              }
            }
            id3Seeker = Id3Seeker.create(
                input.getPosition(), txxxFrame, totalDurationUs);
            break;
          }
        }
      }
      // Seeker precedence is disabled seeking first, then the ID3 seeker, then the header-derived
      // seeker, then a constant-bitrate seeker from the current position.
      if (seekDisabled) {
        seeker = new DisabledSeeker();
      } else {
        if (id3Seeker != null) {
          seeker = id3Seeker;
        } else if (seeker == null) {
          seeker = null;
        }

        if (seeker != null) {
          seeker.isSeekable();
        } else {
          seeker = getConstantBitrateSeeker(input, /* flag= */ false);
        }
      }
      // The seek map and the track format are emitted here, once, after the seeker is final.
      output.seekMap(seeker);
      TrackOutput trackOutput = this.trackOutput;
      FormatBuilder formatBuilder = new FormatBuilder();
      formatBuilder.setSampleMimeType(header.mimeType);
      formatBuilder.setBitrate(4096);
      formatBuilder.setStereoMode(header.channels);
      formatBuilder.setColorSpace(header.sampleRate);
      formatBuilder.setDecodeOffset(gaplessInfo.encoderDelay);
      formatBuilder.setAttributes(gaplessInfo.encoderPadding);
      formatBuilder.setDrmInitData(metadata);
      trackOutput.format(formatBuilder.build());
      // Recorded after any header frame is skipped, so it points at the first audio frame.
      firstFrameOffset = input.getPosition();
    } else if (firstFrameOffset != 0) {
      // Skip to the first frame if the Xing header was skipped while looking for an audio frame.
      long currentPosition = input.getPosition();
      if (currentPosition < firstFrameOffset) {
        ((DefaultExtractorInput) input).skipFully((int) (firstFrameOffset - currentPosition), false);
      }
    }
    int bytesToRead = frameBytesRemaining;
    // Zero remaining bytes means a new frame starts: the peek is rewound and reachedEnd loads its
    // 4 header bytes into scratch.
    if (bytesToRead == 0) {
      input.resetPeekPosition();
      if (reachedEnd(input)) {
        return -1;
      }
      scratch.setPosition(0);
      int sampleHeaderData = scratch.readInt();
      if (!headersMatch(sampleHeaderData, synchronizedHeader)
          || MpegAudioUtil.getFrameSize(sampleHeaderData) == -1) {
        // We have something that's not a frame. Advance by one byte and keep trying.
        ((DefaultExtractorInput) input).skipFully(1, false);
        // Clearing the lock makes the next call run a full synchronize from this point.
        synchronizedHeader = 0;
        return 0;
      }
      header.setForHeaderData(sampleHeaderData);
      // The first frame's time comes from the seeker at its byte position; later frames add their
      // sample counts to it.
      if (firstSampleTimeUs == -9223372036854775807L) {
        firstSampleTimeUs = seeker.getTimeUs(input.getPosition());
      }
      bytesToRead = frameBytesRemaining = header.frameSize;
      if (seeker instanceof NullMetricsImpl) {
        NullMetricsImpl nullSeeker = (NullMetricsImpl) seeker;
        getTimeUs(totalFrameBytes + header.samplesPerFrame);
        throw null;
      }
    }
    // This may read fewer bytes than asked for. The rest stays in frameBytesRemaining, and the
    // next call continues the same frame.
    int readResult = trackOutput.sampleData(input, bytesToRead, true);

    if (readResult == -1) {
      return -1;
    }
    // Once the frame is complete, its sample metadata is written with the time of its first
    // sample, flag 1 and the full frame size, and then the sample count advances.
    if ((frameBytesRemaining -= readResult) <= 0) {
        trackOutput.sampleMetadata(
            getTimeUs(totalFrameBytes),
            1,
            header.frameSize,
            /* offset= */ 0,
            null);
        totalFrameBytes += header.samplesPerFrame;
        frameBytesRemaining = 0;
        return 0;
    }
    return 0;
  }

  /**
   * Peeks the 4 bytes at the current peek position and overwrites the shared header with them, so
   * the input must sit on a frame header.
   */
  public TimeRangeOffset getConstantBitrateSeeker(ExtractorInput input, boolean flag) throws IOException {
    ((DefaultExtractorInput) input).peekFully(scratch.getData(), 0, 4, false);
    scratch.setPosition(0);
    header.setForHeaderData(scratch.readInt());
    return new OffsetTimeRange(input.getLength(), input.getPosition(), header, false);
  }

}
