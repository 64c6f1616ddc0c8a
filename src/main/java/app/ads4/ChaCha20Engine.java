/*
 * ChaCha20 variant with a 96-bit nonce. The 16-word state holds the words filled by
 * ChaChaState.initialize from the key, the block counter in word 12, and the three nonce words in
 * words 13 to 15.
 */
package app.ads4;

import java.security.InvalidKeyException;

public final class ChaCha20Engine extends ChaChaCipherBase {
    public ChaCha20Engine(byte[] key, int initialCounter) throws InvalidKeyException {
        super(key, initialCounter);
    }

    @Override
    public final int getNonceSize() {
        return 12;
    }

    @Override
    public final int[] createState(int[] nonce, int counter) {
        int length = nonce.length;
        // Nonce length is counted in 32-bit words, so 3 words make 96 bits; a 2-word nonce would
        // be reported as 64-bit.
        if (length != 3) {
            throw new IllegalArgumentException(String.format("ChaCha20 uses 96-bit nonces, but got a %d-bit nonce", Integer.valueOf(length * 32)));
        }
        int[] state = new int[16];
        ChaChaState.initialize(state, this.key);
        state[12] = counter;
        System.arraycopy(nonce, 0, state, 13, 3);
        return state;
    }
}
