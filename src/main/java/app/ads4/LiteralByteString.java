/*
 * Byte string over a whole byte array, where getOffset returns 0 and size is the array length.
 * Hashing, slicing, UTF-8 checks, coded input, writing and conversion all add getOffset to their
 * positions. equals and equalsRange share a fast path that compares the arrays directly when both
 * sides are LiteralByteString.
 */
package app.ads4;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class LiteralByteString extends ByteStringLeaf {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        // Calling getClass on a null array throws a NullPointerException, so the stored array can
        // never be null.
        bytes.getClass();
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public final int partialHash(int h, int offset, int length) {
        return BytesUtil.hashBytes(h, this.bytes, getOffset() + offset, length);
    }

    @Override
    public final CodedReader newCodedInput() {
        return CodedReader.newInstance(this.bytes, getOffset(), size(), true);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteChecks)) {
            return false;
        }
        if (size() != ((ByteChecks) other).size()) {
            return false;
        }
        // Sizes already match at this point, so two empty strings are equal without further
        // checks.
        if (size() == 0) {
            return true;
        }
        if (other instanceof LiteralByteString) {
            LiteralByteString literal = (LiteralByteString) other;
            // A zero cached hash is treated as unknown. Only two nonzero, different hashes reject
            // early: for example, hashes 5 and 7 return false without scanning any bytes.
            int thisHash = cachedHash(), otherHash = literal.cachedHash();
            if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
                return false;
            }
            return equalsRange(literal, 0, size());
        }
        // For other ByteChecks kinds, the other side's equals decides.
        return other.equals(this);
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public byte unsafeByteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public final int partialIsValidUtf8(int state, int offset, int length) {
        offset += getOffset();
        return Utf8Validator.partialIsValid(state, this.bytes, offset, offset + length);
    }

    @Override
    public final ByteChecks substring(int beginIndex, int endIndex) {
        // A zero-length range returns the shared EMPTY instance instead of a new slice.
        int length = ByteChecks.checkRange(beginIndex, endIndex, size());
        if (length == 0) {
            return ByteChecks.EMPTY;
        }
        // The slice is built over the same array reference, shifted by this string's own offset.
        return new ByteStringSlice(this.bytes, getOffset() + beginIndex, length);
    }

    @Override
    public final boolean equalsRange(ByteChecks byteString, int offset, int length) {
        // Compares this string's first length bytes with byteString's bytes starting at offset.
        // For example, another string of size 5 with offset 3 and length 3 gives end 6 and throws.
        if (length > byteString.size()) {
            throw new IllegalArgumentException("Length too large: " + length + size());
        }
        int end = offset + length;
        if (end > byteString.size()) {
            throw new IllegalArgumentException("Ran off end of other: " + offset + ", " + length + ", " + byteString.size());
        } else if (byteString instanceof LiteralByteString) {
            LiteralByteString literal = (LiteralByteString) byteString;
            byte[] thisBytes = this.bytes;
            byte[] otherBytes = literal.bytes;
            // Both indices start at their own array offset and advance together, stopping at the
            // first differing byte.
            int limit = getOffset() + length;
            int index = getOffset();
            offset += literal.getOffset();
            while (index < limit) {
                if (thisBytes[index] != otherBytes[offset]) {
                    return false;
                }
                index++;
                offset++;
            }
            return true;
        } else {
            // Strings that are not literal are compared by slicing both sides to the same range
            // and calling equals.
            return byteString.substring(offset, end).equals(substring(0, length));
        }
    }

    public int getOffset() {
        return 0;
    }

    @Override
    public void copyTo(byte[] destination, int srcOffset, int dstOffset, int bytesToCopy) {
        System.arraycopy(this.bytes, srcOffset, destination, dstOffset, bytesToCopy);
    }

    @Override
    public final boolean isValidUtf8() {
        int offset = getOffset();
        return Utf8Validator.isValid(this.bytes, offset, size() + offset);
    }

    @Override
    public final void writeTo(ByteSink output) throws IOException {
        output.write(this.bytes, getOffset(), size());
    }

    @Override
    public final String toString(Charset charset) {
        return new String(this.bytes, getOffset(), size(), charset);
    }

    @Override
    public final ByteBuffer asReadOnlyByteBuffer() {
        return ByteBuffer.wrap(this.bytes, getOffset(), size()).asReadOnlyBuffer();
    }
}
