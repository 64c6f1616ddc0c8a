/*
 * Shared charsets, empty byte constants and small hashing and null-check helpers.
 */
package app.ads4;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class BytesUtil {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);

    /**
     * Reader over a zero-length range, shared as the empty input.
     */
    public static final CodedInput EMPTY_READER = CodedInput.newInstance(EMPTY_BYTES, 0, 0, false);

    /**
     * Same values as Boolean.hashCode.
     */
    public static int hashBoolean(boolean b) {
        return b ? 1231 : 1237;
    }

    // The exception message is always "messageType", whatever name is passed.
    public static Object checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException("messageType");
        } else return obj;
    }

    public static String toStringUtf8(byte[] bArr) {
        return new String(bArr, UTF_8);
    }

    /**
     * Folds bytes i2 to i2+i3-1 into seed i with multiplier 31, using signed byte values; for
     * example, seed 1 with bytes {2, 3} gives 33 and then 1026.
     */
    public static int hashBytes(int i, byte[] bArr, int i2, int i3) {
        for (int i4 = i2; i4 < i2 + i3; i4++) {
            i = (i * 31) + bArr[i4];
        }
        return i;
    }
}
