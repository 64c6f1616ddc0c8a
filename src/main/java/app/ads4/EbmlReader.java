/*
 * Checks whether the start of an input looks like an EBML header. It scans forward for a 4-byte
 * element ID, reads the header's size, then steps through the child elements and succeeds only if
 * they fill that size exactly. position counts the bytes covered so far and is shared with
 * readVarInt, which advances it.
 */
package app.ads4;

import java.io.IOException;

public final class EbmlReader {
    public final ParsableByteArray buffer = new ParsableByteArray(8);
    public int position;

    public final boolean findElementId(ExtractorInput input) throws IOException {
        long streamLength = input.getLength();
        long maxLength = 1024;
        // The ID search covers at most 1024 bytes, or the whole stream when its known length is
        // shorter; a length of -1 means unknown.
        if (streamLength != -1 && streamLength <= 1024) {
            maxLength = streamLength;
        }
        byte[] data = this.buffer.getData();
        DefaultExtractorInput peekInput = (DefaultExtractorInput) input;
        peekInput.peekFullyAllowingEnd(data, 0, 4, false);
        long id = this.buffer.readUnsignedInt();
        // The first four bytes are already taken by the initial ID, so counting starts at 4.
        this.position = 4;
        // Slide forward one byte at a time until the EBML header ID is found.
        while (id != 440786851) {
            int i = this.position + 1;
            this.position = i;
            // Reaching the limit without a match ends the search with false.
            if (i == (int) maxLength) {
                return false;
            }
            peekInput.peekFullyAllowingEnd(this.buffer.getData(), 0, 1, false);
            id = ((id << 8) & -256) | ((long) (this.buffer.getData()[0] & 255));
        }
        long size = readVarInt(input);
        long start = (long) this.position;
        // A size whose first byte is zero, or a header that would reach or pass the end of a
        // known-length stream, is rejected.
        if (size == Long.MIN_VALUE || (streamLength != -1 && start + size >= streamLength)) {
            return false;
        }
        while (((long) this.position) < start + size) {
            if (readVarInt(input) == Long.MIN_VALUE) {
                return false;
            }
            long childSize = readVarInt(input);
            // Long.MIN_VALUE, the zero-first-byte result of readVarInt, is negative and so is
            // caught by this check.
            if (childSize < 0) {
                return false;
            }
            if (childSize != 0) {
                int childSize2 = (int) childSize;
                peekInput.readExactly(childSize2, false);
                this.position += childSize2;
            }
        }
        // Children that overshoot the header's size leave position past the end, which also yields
        // false.
        return ((long) this.position) == start + size;
    }

    public final long readVarInt(ExtractorInput input) throws IOException {
        DefaultExtractorInput peekInput = (DefaultExtractorInput) input;
        peekInput.peekFullyAllowingEnd(this.buffer.getData(), 0, 1, false);
        int b = this.buffer.getData()[0] & 255;
        if (b == 0) {
            return Long.MIN_VALUE;
        }
        // The number of leading zero bits in the first byte gives how many more bytes follow; the
        // marker bit is then cleared and those bytes are appended big-endian. Example: 0x40 0x05
        // has one leading zero, so length is 1, b becomes 0 and then 5, and position grows by 2.
        int mask = 128;
        int length = 0;
        while (true) {
            int length2 = length + 1;
            if ((b & mask) != 0) {
                break;
            }
            mask >>= 1;
            length = length2;
        }
        b &= ~mask;
        peekInput.peekFullyAllowingEnd(this.buffer.getData(), 1, length, false);
        for (int i = 0; i < length; i++) {
            b = (b << 8) + (this.buffer.getData()[i + 1] & 255);
        }
        this.position += length + 1;
        return (long) b;
    }
}
