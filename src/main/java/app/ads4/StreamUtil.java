package app.ads4;

import java.io.IOException;

/**
 * Thin wrappers that always pass 0 as the last sample queue argument.
 */
public final class StreamUtil {

  /**
   * Reads data from the data source into the sample queue.
   *
   * @param stream The sample queue receiving the data.
   * @param target The source to read from.
   * @param length The length in bytes to read.
   * @param readFlags Flag passed on to the sample queue.
   * @return The value returned by the sample queue.
   * @throws IOException If an error occurs reading from the data source.
   */
  public static int readFrom(SampleQueue stream, DataSource target, int length, boolean readFlags)
      throws IOException {
    // The trailing 0 is the fixed value for the queue's final parameter.
    return stream.sampleFrom(/* input= */ target, length, readFlags,  0);
  }

  /**
   * Appends data into the sample queue.
   *
   * @param stream The sample queue receiving the data.
   * @param input The input data to be appended.
   * @param length The length in bytes to append.
   */
  public static void appendFrom(SampleQueue stream, ParsableByteArray input, int length) {
    // The trailing 0 is the fixed value for the queue's final parameter here too.
    stream.appendSample(input, length,  0);
  }
}
