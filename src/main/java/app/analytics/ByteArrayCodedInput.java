package app.analytics;

public final class ByteArrayCodedInput extends CodedInputBase {
    public final byte[] buffer;
    public int bufferPos;
    public int bufferSize;
    public int currentLimit = Integer.MAX_VALUE;
    private final int startPos;
    private int bufferSizeAfterLimit;

    public ByteArrayCodedInput(byte[] data, int offset, int length, boolean immutable, ExtensionRegistryHolder extensionRegistryHolder) {
        super(null);
        this.buffer = data;
        this.bufferPos = offset;
        this.bufferSize = offset + length;
        this.startPos = offset;
    }

    // Sets the limit byteLimit bytes past the current position and returns the previous one.
    public final int pushLimit(int byteLimit) throws MessageException {
        int oldLimit = this.currentLimit;
        int i2 = byteLimit + (this.bufferPos - this.startPos);
        this.currentLimit = i2;
        // Restores the bytes hidden by the previous limit into bufferSize, then hides those past
        // the new limit.
        int i3 = this.bufferSize + this.bufferSizeAfterLimit;
        this.bufferSize = i3;
        int bufferEnd = i3 - this.startPos;
        if (bufferEnd > i2) {
            this.bufferSizeAfterLimit = bufferEnd - i2;
            this.bufferSize = i3 - this.bufferSizeAfterLimit;
        } else {
            // The whole remaining buffer lies within the limit, so nothing is hidden.
            this.bufferSizeAfterLimit = 0;
        }
        return oldLimit;
    }
}
