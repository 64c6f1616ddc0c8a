/*
 * Writes protobuf wire-format values into a fixed byte array: 32- and 64-bit varints,
 * little-endian fixed 32- and 64-bit values, and single bytes. cursor is the next index in the
 * buffer and position counts all bytes written, and every write advances both by the same amount.
 * No write method checks limit, so callers must leave room first: up to 5 bytes for a 32-bit
 * varint and up to 10 for a 64-bit one.
 */
package app.ads4;

public abstract class ProtoByteWriter extends ProtoOutputStream {
    /**
     * Index of the next byte to write in buffer.
     */
    public int cursor;
    /**
     * Equals buffer.length and is fixed at construction.
     */
    public final int limit;
    public final byte[] buffer;
    /**
     * Running count of bytes written, advanced in step with cursor.
     */
    public int position;

    public ProtoByteWriter(int i) {
        super(null);
        // Negative sizes are rejected before any allocation.
        if (i < 0) {
            throw new IllegalArgumentException("bufferSize must be >= 0");
        }
        // The buffer is at least 20 bytes; for example, a size of 0 or 8 gives 20, while 64 gives
        // 64.
        this.buffer = new byte[Math.max(i, 20)];
        this.limit = this.buffer.length;
    }

    /**
     * Emits 7 bits per byte, lowest group first, with the high bit set on every byte but the last;
     * for example, 300 becomes 0xAC then 0x02.
     */
    public final void writeVarInt32(int value) {
        // Both branches write the same bytes; the unsafe path counts them from the cursor
        // difference instead of one at a time.
        if (!ProtoOutputStream.hasUnsafeArrayOps()) {
            // A negative int has its top bit set, so the unsigned shift makes it take all 5 bytes.
            while ((value & 0xFFFFFF80) != 0) {
                byte[] buf = this.buffer;
                int cursor = this.cursor;
                this.cursor = cursor + 1;
                buf[cursor] = (byte) (value & 0x7F | 0x80);
                ++this.position;
                value >>>= 7;
            }
            byte[] buf1 = this.buffer;
            int cursor1 = this.cursor;
            this.cursor = cursor1 + 1;
            buf1[cursor1] = (byte) value;
            ++this.position;
            return;
        }
        long start = (long) this.cursor;
        while ((value & 0xFFFFFF80) != 0) {
            UnsafeBytes.putByte(this.buffer, ((long) (this.cursor++)), (byte) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        UnsafeBytes.putByte(this.buffer, ((long) (this.cursor++)), (byte) value);
        int written = (int) (((long) this.cursor) - start);
        this.position += written;
    }

    /**
     * Same scheme as writeVarInt32 for 64 bits; a negative long always takes 10 bytes, since ten
     * 7-bit groups are needed to clear 64 bits.
     */
    public final void writeVarInt64(long value) {
        if (!ProtoOutputStream.hasUnsafeArrayOps()) {
            while (true) {
                if ((-128L & value) != 0L) {
                    byte[] buf = this.buffer;
                    int cursor = this.cursor;
                    this.cursor = cursor + 1;
                    buf[cursor] = (byte) (((int) (value & 0x7FL)) | 0x80);
                    value >>>= 7;
                } else {
                    break;
                }
                // position counts only continuation bytes inside the loop, because break leaves
                // before this line; the final byte is counted below.
                ++this.position;
            }
            byte[] buf1 = this.buffer;
            int cursor1 = this.cursor;
            this.cursor = cursor1 + 1;
            buf1[cursor1] = (byte) (((int) value));
            ++this.position;
            return;
        }
        long start = (long) this.cursor;
        while (true) {
            if ((-128L & value) != 0L) {
                UnsafeBytes.putByte(this.buffer, ((long) (this.cursor++)), (byte) (((int) (value & 0x7FL)) | 0x80));
                value >>>= 7;
            } else {
                break;
            }
        }
        UnsafeBytes.putByte(this.buffer, ((long) (this.cursor++)), (byte) (((int) value)));
        // The unsafe path adds the whole byte count at once, from the cursor difference.
        int written = (int) (((long) this.cursor) - start);
        this.position += written;
    }

    /**
     * Writes the lowest byte first; for example, 0x0102 becomes 02 01 followed by six zero bytes.
     */
    public final void writeFixed64(long value) {
        byte[] buf = this.buffer;
        int cursor = this.cursor;
        this.cursor = cursor + 1;
        buf[cursor] = (byte) (value & 0xFFL);
        byte[] buf1 = this.buffer;
        int cursor1 = this.cursor;
        this.cursor = cursor1 + 1;
        buf1[cursor1] = (byte) (value >> 8 & 0xFFL);
        byte[] buf2 = this.buffer;
        int cursor2 = this.cursor;
        this.cursor = cursor2 + 1;
        buf2[cursor2] = (byte) (value >> 16 & 0xFFL);
        byte[] buf3 = this.buffer;
        int cursor3 = this.cursor;
        this.cursor = cursor3 + 1;
        buf3[cursor3] = (byte) (value >> 24 & 0xFFL);
        byte[] buf4 = this.buffer;
        int cursor4 = this.cursor;
        this.cursor = cursor4 + 1;
        buf4[cursor4] = (byte) (((int) (value >> 32 & 0xFFL)));
        byte[] buf5 = this.buffer;
        int cursor5 = this.cursor;
        this.cursor = cursor5 + 1;
        buf5[cursor5] = (byte) (((int) (value >> 40 & 0xFFL)));
        byte[] buf6 = this.buffer;
        int cursor6 = this.cursor;
        this.cursor = cursor6 + 1;
        buf6[cursor6] = (byte) (((int) (value >> 48 & 0xFFL)));
        byte[] buf7 = this.buffer;
        int cursor7 = this.cursor;
        this.cursor = cursor7 + 1;
        buf7[cursor7] = (byte) (((int) (value >> 56 & 0xFFL)));
        this.position += 8;
    }

    /**
     * Writes one byte and advances cursor and position by one.
     */
    public final void writeByte(byte value) {
        byte[] buf = this.buffer;
        int cursor = this.cursor;
        this.cursor = cursor + 1;
        buf[cursor] = value;
        ++this.position;
    }

    /**
     * Lowest byte first; for example, 1 becomes 01 00 00 00.
     */
    public final void writeFixed32(int value) {
        byte[] buf = this.buffer;
        int cursor = this.cursor;
        this.cursor = cursor + 1;
        buf[cursor] = (byte) (value & 0xFF);
        byte[] buf1 = this.buffer;
        int cursor1 = this.cursor;
        this.cursor = cursor1 + 1;
        buf1[cursor1] = (byte) (value >> 8 & 0xFF);
        byte[] buf2 = this.buffer;
        int cursor2 = this.cursor;
        this.cursor = cursor2 + 1;
        buf2[cursor2] = (byte) (value >> 16 & 0xFF);
        byte[] buf3 = this.buffer;
        int cursor3 = this.cursor;
        this.cursor = cursor3 + 1;
        buf3[cursor3] = (byte) (value >> 24 & 0xFF);
        this.position += 4;
    }

    /**
     * Always throws, because this writer does not report remaining space through this method.
     */
    @Override
    public final int spaceLeft2() {
        throw new UnsupportedOperationException("spaceLeft() can only be called on CodedOutputStreams that are writing to a flat array or ByteBuffer.");
    }
}
