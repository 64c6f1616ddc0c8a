/*
 * Groups the NAL units of a video stream into frames and emits one sample-metadata call per frame.
 * Callers pass each unit's position, type and time to startNalUnit, then call endNalUnit. A type 9
 * unit closes the pending frame and opens a new one. Type 5 units, or type 1 units seen with the
 * random-access indicator, mark the current frame as a key frame. flush emits the last frame. SPS
 * and PPS sets are stored by id.
 */
package app.ads4;

import android.util.SparseArray;

public final class NalUnitReader {
   public final SampleOutput output;
   public final SparseArray spsArray;
   public final SparseArray ppsArray;
   public final ResponseHeader sliceHeader;
   public final ResponseHeader ppsReader;
   public long timeUs;
   /**
    * 128-byte buffer read through nalBitReader, which starts with a length of zero.
    */
   public final byte[] nalBuffer;
   public final UnescapedBitReader nalBitReader;
   public boolean isKeyFrame;
   /**
    * Value of timeUs when the current frame began; the frame size is measured from here.
    */
   public long frameStartUs;
   public long sampleTimeUs;
   public long frameDurationUs;
   public int sliceType;
   public boolean hasPendingSlice;

   public NalUnitReader(SampleOutput output, boolean allowSps, boolean allowPps) {
      this.output = output;
      this.spsArray = new SparseArray();
      this.ppsArray = new SparseArray();
      this.sliceHeader = new ResponseHeader(null);
      this.ppsReader = new ResponseHeader(null);
      this.nalBuffer = new byte[128];
      this.nalBitReader = new UnescapedBitReader(this.nalBuffer, 0, 0);
      this.hasPendingSlice = false;
   }

   public final void flush(long position) {
      this.timeUs = position;
      // timeUs is set first so the final frame's size runs up to the flush position, then the
      // pending flag is cleared.
      this.outputFrame(0);
      this.hasPendingSlice = false;
   }

   public final void startNalUnit(long position, int type, long nalTimeUs) {
      this.sliceType = type;
      this.frameDurationUs = nalTimeUs;
      this.timeUs = position;
   }

   public final void putSps(SequenceParameterSet sps) {
      // SparseArray.append falls back to put when the id is not above the last key, so a repeated
      // id replaces the earlier set.
      this.spsArray.append(sps.id, sps);
   }

   public final void reset() {
      this.hasPendingSlice = false;
   }

   public final void putPps(PictureParameterSet pps) {
      this.ppsArray.append(pps.id, pps);
   }

   public final boolean endNalUnit(long position, int offset, boolean hasOutputFormat, boolean randomAccessIndicator) {
      // A type 9 unit starts a new frame. The previous frame is emitted only when an output format
      // exists and a frame is pending.
      if (this.sliceType == 9) {
         if (hasOutputFormat && this.hasPendingSlice) {
            // The offset passed on is the given offset plus the bytes since this unit started;
            // position 1000, timeUs 900 and offset 4 give 104.
            this.outputFrame(offset + (int)(position - this.timeUs));
         }

         this.frameStartUs = this.timeUs;
         this.sampleTimeUs = this.frameDurationUs;
         this.isKeyFrame = false;
         this.hasPendingSlice = true;
      }

      // The key-frame flag is sticky: once a sync slice sets it, it stays set until the next type
      // 9 unit clears it.
      boolean syncSlice = this.sliceType == 5 || randomAccessIndicator && this.sliceType == 1;
      this.isKeyFrame |= syncSlice;
      return this.isKeyFrame;
   }

   public final void outputFrame(int offset) {
      // Nothing is emitted while sampleTimeUs equals -9223372036854775807.
      if (this.sampleTimeUs != -9223372036854775807L) {
         boolean isKeyframe = this.isKeyFrame;
         // With timeUs 5000 and frameStartUs 3000, the sample size is 2000.
         long frameSize = this.timeUs - this.frameStartUs;
         this.output.sampleMetadata(this.sampleTimeUs, isKeyframe ? 1 : 0, (int)frameSize, offset, null);
      }
   }
}
