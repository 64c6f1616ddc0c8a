/*
 * Converts bytes to lowercase hex, two characters per byte; an empty array gives an empty string.
 */
package app.ads4;

public final class HexUtil {
    private static final String DIGITS = "0123456789abcdef";

    public static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder((bytes.length + bytes.length));
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes negative bytes unsigned, so -1 becomes 255 and prints as ff.
            int value = bytes[i] & 255;
            stringBuilder.append(DIGITS.charAt(value >> 4));
            stringBuilder.append(DIGITS.charAt(value & 15));
        }
        return stringBuilder.toString();
    }
}
