/*
 * Demultiplexes an MPEG program stream. Each read call handles one unit and returns 0 to be called
 * again or -1 at the end of input. When the input length is known, psHeaderReader scans for timing
 * first; then a seek map is emitted once, and TsSeeker drives reads while it is active. After
 * that, a 4-byte start code decides whether to skip a pack or system header, resync by one byte,
 * or route a PES packet to the PesReader for its stream id, which is created the first time that
 * id is seen.
 */
package app.ads4;

import android.util.SparseArray;

import java.io.IOException;

public final class MpegPsExtractor implements Extractor {
  public static final ExtractorFactory3 FACTORY = ExtractorFactories.FACTORY;
  public final TimestampAdjuster timestampAdjuster;
  public final ParsableByteArray scratch;
  public final SparseArray payloadReaders;
  public final PsHeaderReader psHeaderReader;
  public ExtractorOutput output;
  public boolean seenAudio;
  public boolean seenVideo;
  public TsSeeker seekHelper;
  public long startTimeOffset;
  public boolean reachedLimit;
  public boolean outputInitialized;

  public MpegPsExtractor() {
    TimestampAdjuster adjuster = new TimestampAdjuster(0L);
    timestampAdjuster = adjuster;
    scratch = new ParsableByteArray(4096);
    payloadReaders = new SparseArray();
    psHeaderReader = new PsHeaderReader();
  }

  @Override
  public void init(ExtractorOutput extractorOutput) {
    output = extractorOutput;
  }

  @Override
  public int read(ExtractorInput d, TimestampHolder timestampHolder) throws IOException {
    ExtractorOutput extractorOutput = output;
    Assertions.checkNotNull(extractorOutput);
    long length = d.getLength();
    // With a known length, the header reader must finish before anything else runs, and its result
    // is returned directly.
    if (length != -1 && !psHeaderReader.isParsed()) {
      return psHeaderReader.read(d, timestampHolder);
    }
    // Runs once. A known SCR time yields a TsSeeker-backed seek map over the input length;
    // otherwise a ConstantSeekMap is built with the unset time (Long.MIN_VALUE + 1) as its first
    // argument.
    if (!outputInitialized) {
      outputInitialized = true;
      if (psHeaderReader.getScrTime() != -9223372036854775807L) {
        PsHeaderReader hr = psHeaderReader;
        long startTime = hr.getStartTime();
        PsHeaderReader hr2 = psHeaderReader;
        long scrTime = hr2.getScrTime();
        TsSeeker helper = new TsSeeker(startTime, scrTime, length);
        seekHelper = helper;
        SeekMap seekMap = helper.getSeekMap();
        output.seekMap(seekMap);
      } else {
        SeekMap seekMap = new ConstantSeekMap(psHeaderReader.getScrTime(), 0L);
        output.seekMap(seekMap);
      }
    }
    TsSeeker helper = seekHelper;
    // While a seek is in progress, the seeker handles every read until it is no longer active.
    if (helper != null && helper.isActive()) {
      return seekHelper.seek(d, timestampHolder);
    }
    // Peeking restarts at the read position, so each call begins with the bytes not yet consumed.
    d.resetPeekPosition();
    // Example: a length of 1000 with peek position 998 leaves 2 bytes, fewer than a start code
    // needs, so reading ends.
    long remainingLength = length != -1 ? length - d.getPeekPosition() : (long) -1;
    if (remainingLength != -1 && remainingLength < 4) {
      return -1;
    }
    if (!d.peekFullyAllowingEnd(scratch.getData(), 0, 4, true)) {
      return -1;
    }
    scratch.setPosition(0);
    int startCode = scratch.readInt();
    if (startCode == 441) {
      // program end code
      return -1;
    } else if (startCode == 442) {
      // pack header
      int headerLength = 10;
      // Pack header: the 10 bytes after the start code are peeked, and the low 3 bits of the last
      // one give the stuffing length. The code skips 14 plus that length; for example, 0xFA gives
      // 2 and a 16-byte skip.
      d.peekFullyAllowingEnd(scratch.getData(), 0, headerLength, false);
      scratch.setPosition(9);
      int skip = (scratch.readUnsignedByte() & 7) + 14;
      ((PeekableExtractorInput) d).skipFullyInternal(skip, false);
      return 0;
    } else if (startCode == 443) {
      // system header
      int headerLength2 = 2;
      // System header: the 2-byte length follows the start code, and 6 is added for the start code
      // and the length field, so a length of 12 means an 18-byte skip.
      d.peekFullyAllowingEnd(scratch.getData(), 0, headerLength2, false);
      scratch.setPosition(0);
      int skip2 = scratch.readUnsignedShort() + 6;
      ((PeekableExtractorInput) d).skipFullyInternal(skip2, false);
      return 0;
    } else if (startCode >> 8 != 1) {
      ((PeekableExtractorInput) d).skipFullyInternal(1, false);
      return 0;
    } else {
      // The low byte is the stream id. 189 goes to Ac3Reader, ids 192 to 223 match mask 224 for
      // MPEG audio, and ids 224 to 239 match mask 240 for video. Other ids get no reader, and
      // their packets are skipped.
      int payloadReaderId = startCode & 0xFF;
      PesReader payloadReader = (PesReader) payloadReaders.get(payloadReaderId);
      if (!reachedLimit) {
        if (payloadReader == null) {
          ElementaryStreamReader elementaryStreamReader;
          if (payloadReaderId == 189) {
            elementaryStreamReader = new Ac3Reader(null);
            seenAudio = true;
            // startTimeOffset records the position where the newest track was found.
            startTimeOffset = d.getPosition();
          } else if ((payloadReaderId & 224) == 192) {
            elementaryStreamReader = new MpegAudioReader(null);
            seenAudio = true;
            startTimeOffset = d.getPosition();
          } else if ((payloadReaderId & 240) == 224) {
            elementaryStreamReader = new VideoReader(null);
            seenVideo = true;
            startTimeOffset = d.getPosition();
          } else {
            elementaryStreamReader = null;
          }
          if (elementaryStreamReader != null) {
            TrackIdGenerator idGenerator = new TrackIdGenerator(Integer.MIN_VALUE, payloadReaderId, 256);
            elementaryStreamReader.createTracks(output, idGenerator);
            PesReader payloadReader2 = new PesReader(elementaryStreamReader, timestampAdjuster);
            payloadReader = payloadReader2;
            payloadReaders.put(payloadReaderId, payloadReader);
          }
        }
        // Track discovery stops once the position passes 8192 bytes beyond the last new track when
        // both audio and video exist, or 1048576 bytes otherwise. endTracks is then called once,
        // and ids seen later get no reader.
        long readingLimit2 = (seenAudio && seenVideo) ? startTimeOffset + 8192L : 1048576L;
        if (d.getPosition() > readingLimit2) {
          reachedLimit = true;
          output.endTracks();
        }
      }
      int dataLength = 2;
      d.peekFullyAllowingEnd(scratch.getData(), 0, dataLength, false);
      scratch.setPosition(0);
      // The PES packet length plus 6 for the start code and length field; for example, 2000 gives
      // a 2006-byte packet.
      int headerAndDataLength = scratch.readUnsignedShort() + 6;
      if (payloadReader == null) {
        ((PeekableExtractorInput) d).skipFullyInternal(headerAndDataLength, false);
      } else {
        // The whole packet is read into scratch, and consumption starts at offset 6, after the
        // start code and the length field.
        scratch.reset(headerAndDataLength);
        ((PeekableExtractorInput) d).readFullyAllowingEnd(scratch.getData(), 0, headerAndDataLength, false);
        scratch.setPosition(6);
        payloadReader.consume(scratch);
        scratch.discardTo(scratch.getPosition());
      }
      return 0;
    }
  }

  @Override
  public void seek(long position, long timeUs) {
    // The adjuster is reset when no sample time exists yet, or when its last adjusted time is
    // known, non-zero and differs from timeUs. Otherwise its current mapping is kept.
    long firstSampleTimestampUs = timestampAdjuster.getFirstSampleUs();
    if (firstSampleTimestampUs != -9223372036854775807L) {
      long mappingAdjustedTimeOffset = timestampAdjuster.getLastAdjustedUs();
      if (mappingAdjustedTimeOffset != -9223372036854775807L && mappingAdjustedTimeOffset != 0 && mappingAdjustedTimeOffset != timeUs) {
        timestampAdjuster.reset(timeUs);
      }
    } else {
      timestampAdjuster.reset(timeUs);
    }
    TsSeeker helper = seekHelper;
    if (helper != null) {
      helper.startAt(timeUs);
    }
    // Each PesReader is reset so that partial packet state from before the seek is dropped.
    for (int i = 0; i < payloadReaders.size(); ++i) {
      Object entry = payloadReaders.valueAt(i);
      PesReader reader = (PesReader) entry;
      reader.reset();
    }
  }

  /**
   * Accepts input only when its first 14 bytes form a pack header with the expected marker bits
   * and a 00 00 01 start-code prefix follows right after the stuffing bytes.
   */
  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    int bufferSize = 14;
    byte[] buffer = new byte[bufferSize];
    int bufferOffset = 0;
    input.peekFullyAllowingEnd(buffer, bufferOffset, bufferSize, false);
    int beginIndicator = ((0xFF & buffer[0]) << 24) | ((0xFF & buffer[1]) << 16) | ((0xFF & buffer[2]) << 8) | (0xFF & buffer[3]);
    if (beginIndicator != 442) {
      return false;
    }
    // Byte 4 must have 01 in its top two bits with bit 2 set, and bytes 6, 8, 9 and 12 must have
    // their marker bits set.
    boolean fixedByteCheck = (buffer[4] & 196) != 68;
    if (fixedByteCheck) return false;
    boolean startCodePrefix = (buffer[6] & 4) != 4;
    if (startCodePrefix) return false;
    boolean reservedBits = (buffer[8] & 4) != 4;
    if (reservedBits) return false;
    boolean controlBits = (buffer[9] & 1) != 1;
    if (controlBits) return false;
    boolean bitRate = (buffer[12] & 3) != 3;
    if (bitRate) return false;
    int stuffingLength = 13;
    // The low 3 bits of byte 13 give the stuffing length, which is passed over before the next 3
    // bytes are peeked.
    int stuffingBytes = buffer[stuffingLength] & 7;
    ((PeekableExtractorInput) input).readExactly(stuffingBytes, false);
    int lengthOffset = 0;
    int lengthSize = 3;
    input.peekFullyAllowingEnd(buffer, lengthOffset, lengthSize, false);
    int indicatorBits = buffer[0] & 0xFF;
    int indicatorBits2 = buffer[1] & 0xFF;
    int indicatorBits3 = (indicatorBits << 16) | (indicatorBits2 << 8);
    int indicatorBits4 = indicatorBits3 | (buffer[2] & 0xFF);
    int value = 1;
    boolean lengthExactly1 = (indicatorBits4 == value);
    return lengthExactly1;
  }
}
