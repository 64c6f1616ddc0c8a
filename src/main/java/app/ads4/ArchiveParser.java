/*
 * Reads metadata from media input, and parses a seek table block into parallel arrays of sample
 * numbers and byte offsets.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzcb;

import java.io.IOException;
import java.util.Arrays;

public final class ArchiveParser {
    public static zzcb parseMetadata(MediaInput input, boolean unfiltered) throws IOException {
        // With unfiltered true, no predicate is passed to the reader; otherwise
        // FrameFilters.DEFAULT is used.
        FramePredicate predicate = unfiltered ? null : FrameFilters.DEFAULT;
        zzcb metadata = new MetadataReader().read(input, predicate);
        // A null result, or one whose O() is zero, is returned as null.
        return metadata == null || metadata.O() == 0 ? null : metadata;
    }

    public static SeekTable parseSeekTable(ByteReader reader) {
        reader.skip(1);
        // One byte is skipped, then a 24-bit length gives the block size in bytes, counted from
        // the current position.
        int length = reader.readUnsignedInt24();
        long start = (long) reader.getPosition();
        long lengthLong = (long) length;
        // each seek point takes 18 bytes
        int count = length / 18;
        long[] sampleNumbers = new long[count];
        long[] offsets = new long[count];
        for (int index = 0; index < count; ++index) {
            long sampleNumber = reader.readLong();
            // A sample number of -1 ends the table early, and both arrays are trimmed to the
            // entries already read.
            if (sampleNumber == -1L) {
                sampleNumbers = Arrays.copyOf(sampleNumbers, index);
                offsets = Arrays.copyOf(offsets, index);
                break;
            }
            sampleNumbers[index] = sampleNumber;
            offsets[index] = reader.readLong();
            // Each entry is an 8-byte sample number, an 8-byte offset and 2 skipped bytes.
            reader.skip(2);
        }
        // Skips whatever remains of the block, such as a partial trailing entry or the entries
        // after an early stop, so the reader ends just past the block.
        reader.skip(((int) (start + lengthLong - ((long) reader.getPosition()))));
        return new SeekTable(sampleNumbers, offsets);
    }
}
