/*
 * Configures a SeekingReader over the given data source and position range with a TsSeekTable, and
 * offers a helper that reads four bytes as a big-endian int.
 */
package app.ads4;

public final class TsSeeker extends SeekingReader {
    public TsSeeker(DataSource dataSource, long firstPosition, long lastPosition) {
        super(
            new TsSeekTable(),
            new IntList(dataSource, null),
            firstPosition,
            0,
            firstPosition + 1,
            0,
            lastPosition,
            188,
            1000);
    }

    /**
     * Masking with 255 stops sign extension; bytes 01 02 03 04 give 0x01020304.
     */
    public static int readBigEndianInt(byte[] array, int offset) {
        int b1 = (array[offset] & 255) << 24;
        int b2 = (array[offset + 1] & 255) << 16;
        int b3 = (array[offset + 2] & 255) << 8;
        int b4 = array[offset + 3] & 255;
        return b1 | b2 | b3 | b4;
    }
}
