/*
 * Abstract page-based stream reader run as a four-state machine by read. State 0 reads pages and
 * passes each to parseChunk until it returns false, then sends the format and picks a seeker.
 * State 1 skips to the stored data start. State 2 lets the seeker act, publishes the seek map
 * once, and outputs one sample per page. State 3 means the input has ended. init must run before
 * read, because read requires a non-null output. Subclasses supply parseChunk and parseTimeUs.
 */
package app.ads4;

import java.io.IOException;

public abstract class SeekingReader2 {
   public SampleOutput output;
   public ExtractorOutput extractorOutput;
   public StreamSeeker reader;
   /**
    * 0 parsing headers, 1 skipping to chunkStartPosition, 2 reading data, 3 ended.
    */
   public int state;
   /**
    * Seek target in timescale units, or -1 when no seek is pending.
    */
   public long seekTimeUs;
   public long outputPositionUs;
   public long elapsedUs;
   /**
    * Units per second, taken from the format's sample rate; timestampToUs divides by it, so it
    * must be nonzero before any conversion.
    */
   public int timescale;
   public long chunkStartPosition;
   public boolean formatSent;
   public boolean outputInitialized;
   public SetupData parseResult = new SetupData();
   public final PageReader chunkBuffer = new PageReader();

   public abstract long parseTimeUs(ParsableByteArray buffer);

   public final long timestampToUs(long value) {
      // The multiplication happens before the division, so value must stay below Long.MAX_VALUE /
      // 1000000 to avoid overflow; value 96000 at timescale 48000 gives 2000000.
      return value * 1000000L / (long)this.timescale;
   }

   public final long microsToTimestamp(long l) {
      // 2000000 at timescale 48000 gives 96000.
      return (long)this.timescale * l / 1000000L;
   }

   public abstract boolean parseChunk(ParsableByteArray buffer, long position, SetupData setupData) throws IOException;

   public void setOutputPosition(long l) {
      this.outputPositionUs = l;
   }

   /**
    * Position 0 restarts reading. It does a full reset if no seek map has been output yet;
    * otherwise it only returns to state 1 to skip past the headers again.
    */
   public final void seek(long position, long timeUs) {
      this.chunkBuffer.reset();
      if (position == 0L) {
         this.reset(!this.outputInitialized);
      } else if (this.state != 0) {
         this.seekTimeUs = this.microsToTimestamp(timeUs);
         int sdkInt = Constants.SDK_INT;
         this.reader.startSeek(this.seekTimeUs);
         this.state = 2;
      }
   }

   public final int read(ExtractorInput input, TimestampHolder holder) throws IOException {
      Assertions.checkNotNull(this.output);
      int sdkInt = Constants.SDK_INT;
      switch (this.state) {
         case 0:
            // Each page goes to parseChunk; a true result means more header pages are expected, so
            // the data start moves past this page.
            while(this.chunkBuffer.readPage(input)) {
               // After the loop exits, a nonzero value means the first data page is still in the
               // buffer, and state 2 uses it instead of reading a new page.
               this.elapsedUs = input.getPosition() - this.chunkStartPosition;
               if (this.parseChunk(this.chunkBuffer.getBuffer(), this.chunkStartPosition, this.parseResult)) {
                  this.chunkStartPosition = input.getPosition();
               } else {
                  MediaFormat format = this.parseResult.format;
                  this.timescale = format.sampleRate;
                  // The format is sent only once, even if headers are parsed again after a reset.
                  if (!this.formatSent) {
                     this.output.format(format);
                     this.formatSent = true;
                  }

                  // Seeker choice: the one produced by parsing if there is one; an unseekable
                  // seeker when the input length is unknown (-1); otherwise a TimeRange over the
                  // data area built from the current page's header.
                  StreamSeeker seeker = this.parseResult.seeker;
                  if (seeker != null) {
                     this.reader = seeker;
                  } else if (input.getLength() == -1L) {
                     this.reader = new UnseekableSeeker(null);
                  } else {
                     PageHeader header = this.chunkBuffer.getHeader();
                     // Bit value 4 in typeFlags marks the last page.
                     boolean lastPage = (header.typeFlags & 4) != 0;
                     this.reader = new TimeRange(this, this.chunkStartPosition, input.getLength(), header.headerSize + header.bodySize, header.granulePosition, lastPage);
                  }

                  this.state = 2;
                  this.chunkBuffer.ensureCapacity();
                  return 0;
               }
            }

            // Input ended while headers were still being read.
            this.state = 3;
            return -1;
         case 1:
            ((BufferedExtractorInput)input).skipFullyInternal((int)this.chunkStartPosition, false);
            this.state = 2;
            return 0;
         case 2:
            // A result of 0 or more is stored in the holder and read returns 1. -1 moves on to
            // data reading, and a result below -1 also carries an output position.
            long readResult = this.reader.read(input);
            if (readResult >= 0L) {
               holder.timestampMs = readResult;
               return 1;
            } else {
               if (readResult < -1L) {
                  // A result of -7 sets the output position to 5.
                  this.setOutputPosition(-(readResult + 2L));
               }

               // The seek map is created and sent only the first time this point is reached.
               if (!this.outputInitialized) {
                  SeekMap seekMap = this.reader.createSeekMap();
                  Assertions.checkNotNull(seekMap);
                  this.extractorOutput.seekMap(seekMap);
                  this.outputInitialized = true;
               }

               if (this.elapsedUs > 0L || this.chunkBuffer.readPage(input)) {
                  this.elapsedUs = 0L;
                  ParsableByteArray buffer = this.chunkBuffer.getBuffer();
                  long duration = this.parseTimeUs(buffer);
                  // A page is output only if its duration is nonnegative and it reaches the seek
                  // target. With outputPositionUs 900, duration 200 and target 1000, 1100 >= 1000,
                  // so the page is output.
                  if (duration >= 0L && this.outputPositionUs + duration >= this.seekTimeUs) {
                     long sampleTimeUs = this.timestampToUs(this.outputPositionUs);
                     StreamUtil.appendFrom(this.output, buffer, buffer.limit());
                     // The whole page becomes one sample with flag 1, timed at the page's start
                     // position.
                     this.output.sampleMetadata(sampleTimeUs, 1, buffer.limit(), 0, null);
                     // Clears the target so that every later page with a nonnegative duration is
                     // output.
                     this.seekTimeUs = -1L;
                  }

                  // The position advances by the duration even when the page was not output.
                  this.outputPositionUs += duration;
                  return 0;
               } else {
                  this.state = 3;
                  return -1;
               }
            }
         case 3:
            return -1;
         default:
            return -1;
      }
   }

   public void reset(boolean flag) {
      // true restarts from scratch in state 0 and parses the headers again; false keeps the parsed
      // headers and uses state 1 to skip to the data start.
      if (flag) {
         this.parseResult = new SetupData();
         this.chunkStartPosition = 0L;
         this.state = 0;
      } else {
         this.state = 1;
      }

      this.seekTimeUs = -1L;
      this.outputPositionUs = 0L;
   }

   public final void init(ExtractorOutput extractorOutput, SampleOutput output) {
      this.extractorOutput = extractorOutput;
      this.output = output;
      // Every init starts fresh in state 0 with new parse results.
      this.reset(true);
   }
}
