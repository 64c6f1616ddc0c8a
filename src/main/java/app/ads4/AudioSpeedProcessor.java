/*
 * Changes the playback speed and pitch of audio, and optionally its sample rate, by routing
 * buffers through a SpeedChanger. process records a pending input and output format, and release
 * turns the pending formats into active ones and builds or flushes the SpeedChanger. setInput,
 * getOutput, drain and isFinished then move samples through it. Changing speed or pitch only marks
 * a reconfigure, which takes effect at the next release, and the running input and output counts
 * feed scaleDuration.
 */
package app.ads4;

import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class AudioSpeedProcessor implements BufferProcessor {
  /**
   * Speed and pitch default to 1, which needsInput treats as no change.
   */
  public float speed = 1.0f;
  public float pitch = 1.0f;
  public AudioFormatInfo inputFormat;
  public AudioFormatInfo outputFormat;
  public AudioFormatInfo pendingInputFormat;
  public AudioFormatInfo pendingOutputFormat;
  public ByteBuffer outputBuffer;
  public ByteBuffer inputBuffer;
  public ShortBuffer inputBufferShort;
  /**
   * A value of -1 means no output rate was requested, so the input rate is kept.
   */
  public int pendingOutputSampleRate;
  public boolean pendingReconfigure;
  public SpeedChanger sonic;
  /**
   * Despite their names, these totals count bytes, because setInput and getOutput add byte counts.
   */
  public long totalInputFrames;
  public long totalOutputFrames;
  public boolean endOfStream;

  public AudioSpeedProcessor() {
    AudioFormatInfo format = AudioFormatInfo.NOT_SET;
    inputFormat = format;
    outputFormat = format;
    pendingInputFormat = format;
    pendingOutputFormat = format;
    ByteBuffer buffer = BufferProcessor.emptyBuffer;
    inputBuffer = buffer;
    ShortBuffer shortBuffer = buffer.asShortBuffer();
    inputBufferShort = shortBuffer;
    outputBuffer = buffer;
    pendingOutputSampleRate = -1;
  }

  @Override
  public final AudioFormatInfo process(AudioFormatInfo format) throws UnhandledFormatException {
    // Only encoding 2 is accepted, and any other encoding throws before any pending state changes.
    if (format.encoding != 2) {
      throw new UnhandledFormatException("Unhandled input format:", format);
    }
    int sampleRate = pendingOutputSampleRate;
    int outputSampleRate = sampleRate != -1 ? sampleRate : format.sampleRate;
    this.pendingInputFormat = format;
    AudioFormatInfo output = new AudioFormatInfo(outputSampleRate, format.channelCount, 2);
    this.pendingOutputFormat = output;
    // The new format is applied only at the next release, which rebuilds the SpeedChanger.
    this.pendingReconfigure = true;
    return output;
  }

  @Override
  public final void flush() {
    // Every field returns to its constructed state, including speed, pitch and the SpeedChanger,
    // so process and release must run again before use.
    this.speed = 1.0f;
    this.pitch = 1.0f;
    AudioFormatInfo format = AudioFormatInfo.NOT_SET;
    this.inputFormat = format;
    this.outputFormat = format;
    this.pendingInputFormat = format;
    this.pendingOutputFormat = format;
    ByteBuffer buffer = BufferProcessor.emptyBuffer;
    this.inputBuffer = buffer;
    ShortBuffer shortBuffer = buffer.asShortBuffer();
    this.inputBufferShort = shortBuffer;
    this.outputBuffer = buffer;
    this.pendingOutputSampleRate = -1;
    this.pendingReconfigure = false;
    this.sonic = null;
    this.totalInputFrames = 0L;
    this.totalOutputFrames = 0L;
    this.endOfStream = false;
  }

  @Override
  public final void release() {
    // When needsInput is false, the pending formats are not applied and the SpeedChanger is left
    // as it is.
    if (this.needsInput()) {
      AudioFormatInfo format = this.pendingInputFormat;
      this.inputFormat = format;
      AudioFormatInfo output = this.outputFormat = this.pendingOutputFormat;
      if (this.pendingReconfigure) {
        // A new SpeedChanger picks up the current speed, pitch and output rate; otherwise the
        // existing one only drops its buffered samples.
        this.sonic =
            new SpeedChanger(format.sampleRate, format.channelCount, speed, pitch, output.sampleRate);
      } else {
        SpeedChanger current = this.sonic;
        if (current != null) {
          current.flush();
        }
      }
    }
    // Counters and end-of-stream are cleared on every call, so scaleDuration restarts from the
    // plain speed ratio.
    this.outputBuffer = BufferProcessor.emptyBuffer;
    this.totalInputFrames = 0L;
    this.totalOutputFrames = 0L;
    this.endOfStream = false;
  }

  public final void setSpeed(float speed) {
    if (this.speed != speed) {
      this.speed = speed;
      this.pendingReconfigure = true;
    }
  }

  // Uses the processed byte counts once enough output exists, else the plain speed ratio.
  public final long scaleDuration(long duration) {
    // Example: a duration of 1000 with 4096 processed input bytes and 2048 output bytes at equal
    // rates gives 1000 * 4096 / 2048 = 2000; below 1024 output bytes with speed 1.5 the result is
    // 1500.
    long outputBytes = this.totalOutputFrames;
    if (outputBytes >= 1024L) {
      long inputBytes = this.totalInputFrames;
      SpeedChanger current = this.sonic;
      // Input still buffered inside the SpeedChanger has produced no output yet, so it is left out
      // of the ratio; this step needs sonic to exist.
      long processedBytes = inputBytes - current.getPendingInputBytes();
      int outputRate = outputFormat.sampleRate;
      int inputRate = inputFormat.sampleRate;
      return outputRate == inputRate
          ? MathUtils.scaleLargeValue(duration, processedBytes, outputBytes, RoundingMode.FLOOR)
          : MathUtils.scaleLargeValue(
              duration, processedBytes * outputRate, outputBytes * inputRate, RoundingMode.FLOOR);
    }
    double ratio = speed;
    double value = duration;
    return (long) (ratio * value);
  }

  public final void setPitch(float pitch) {
    if (this.pitch != pitch) {
      this.pitch = pitch;
      this.pendingReconfigure = true;
    }
  }

  @Override
  public final void setInput(ByteBuffer byteBuffer) {
    // An empty buffer returns early, before sonic is touched.
    if (!byteBuffer.hasRemaining()) {
      return;
    }
    // sonic is used without a null check, so release must have created it first.
    SpeedChanger current = this.sonic;
    ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
    int remaining = byteBuffer.remaining();
    this.totalInputFrames += (long) remaining;
    current.queueInput(shortBuffer);
    // The whole remaining input is queued, so the position moves to the limit to mark the buffer
    // as consumed.
    byteBuffer.position(byteBuffer.position() + remaining);
  }

  @Override
  public final boolean isFinished() {
    if (this.endOfStream) {
      SpeedChanger current = this.sonic;
      if (current == null) {
        return true;
      }
      if (current.getPendingOutputBytes() == 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final ByteBuffer getOutput() {
    SpeedChanger current = this.sonic;
    if (current != null) {
      int size = current.getPendingOutputBytes();
      if (size > 0) {
        // The staging buffer grows to the pending size as a direct buffer in native order, and one
        // that is already large enough is cleared and reused.
        if (this.inputBuffer.capacity() < size) {
          this.inputBufferShort =
              (this.inputBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()))
                  .asShortBuffer();
        } else {
          this.inputBuffer.clear();
          this.inputBufferShort.clear();
        }
        current.readOutput(this.inputBufferShort);
        this.totalOutputFrames += (long) size;
        // The byte view is limited to the bytes written through the short view, since reading
        // through the short view does not move the byte buffer's position.
        this.inputBuffer.limit(size);
        this.outputBuffer = this.inputBuffer;
      }
    }
    ByteBuffer output = this.outputBuffer;
    // Each output is handed out once, and a later call without new samples returns the empty
    // buffer.
    this.outputBuffer = BufferProcessor.emptyBuffer;
    return output;
  }

  @Override
  public final boolean needsInput() {
    // A pending output rate of -1 always yields false.
    int sampleRate = this.pendingOutputFormat.sampleRate;
    boolean active = false;
    if (sampleRate != -1) {
      // Speed or pitch counts as changed when it differs from 1 by at least 0.0001; for example,
      // speed 1.00005 with pitch 1 is active only when the output and input rates differ.
      if (!(Math.abs(this.speed + -1.0f) >= 0.0001f) && !(Math.abs(this.pitch + -1.0f) >= 0.0001f)) {
        if (this.pendingOutputFormat.sampleRate != this.pendingInputFormat.sampleRate) {
          return true;
        }
      } else {
        active = true;
      }
    }
    return active;
  }

  @Override
  public final void drain() {
    SpeedChanger current = this.sonic;
    if (current != null) {
      // Without a SpeedChanger only the flag is set, and isFinished then reports true at once.
      current.queueEndOfStream();
    }
    this.endOfStream = true;
  }
}
