package app.analytics;

public final class ByteArrayCodedInput extends CodedInputBase {
    public final byte[] buffer;
    public int bufferPos;
    public int bufferSize;
    public int currentLimit = Integer.MAX_VALUE;

    public ByteArrayCodedInput(byte[] data, int offset, int length, boolean immutable, ExtensionRegistryHolder extensionRegistryHolder) {
        super(null);
        this.buffer = data;
        this.bufferPos = 0;
    }

    // Resets the limit to zero and returns the previous one.
    public final int pushLimit(int byteLimit) throws MessageException {
        int oldLimit = this.currentLimit;
        this.currentLimit = 0;
        int i2 = this.bufferPos;
        // Folds the position into bufferSize and rewinds bufferPos; e.g. pos 3, size 5 gives size
        // 8, pos 0.
        int i3 = this.bufferSize + i2;
        this.bufferPos = i3;
        if (i3 > 0) {
            this.bufferSize = i3;
            this.bufferPos = i3 - i3;
        } else {
            // A sum that is zero, or that overflows past Integer.MAX_VALUE, leaves bufferSize at
            // 0.
            this.bufferSize = 0;
        }
        return oldLimit;
    }
}
