/*
 * Implements the RC4 stream cipher. The constructor runs the key schedule over a 256-entry
 * permutation, and process XORs keystream into data, saving x and y so that consecutive calls
 * continue one stream.
 */
package app.ads4;

public final class Rc4Cipher {
    public final byte[] s = new byte[256];
    public int x;
    public int y;

    public Rc4Cipher(byte[] password) {

        for (int i = 0; i < 256; i++) {
            s[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Signed byte values still give the right index because & 0xFF reduces the sum mod
            // 256; an empty password throws ArithmeticException from % 0.
            j = (j + s[i] + password[i % password.length]) & 0xFF;

            byte temp = s[i];
            s[i] = s[j];
            s[j] = temp;
        }

        x = 0;
        y = 0;
    }

    // Transforms exactly the first 256 bytes of the buffer in place.
    public final void process(byte[] data) {
        int i = x;
        int j = y;

        for (int pos = 0; pos < 256; pos++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;

            byte temp = s[i];
            s[i] = s[j];
            s[j] = temp;

            int index = (s[i] + temp) & 0xFF;

            data[pos] ^= s[index];
        }

        x = i;
        y = j;
    }
}
