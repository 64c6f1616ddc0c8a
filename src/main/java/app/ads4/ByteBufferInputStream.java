/*
 * Reads bytes in sequence across a series of ByteBuffers, from each buffer's position to its
 * limit, without moving the buffers' own positions. Array-backed buffers are read through their
 * backing array plus its offset, and other buffers through UnsafeUtil at their native address.
 * advancePosition calls advanceBuffer when the current buffer is used up, and currentIndex
 * reaching bufferCount marks the end of the stream.
 */
package app.ads4;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class ByteBufferInputStream extends InputStream {
    public int arrayOffset;
    public byte[] array;
    public Iterator bufferIterator;
    public ByteBuffer currentBuffer;
    public long currentAddress;
    public boolean hasArray;
    public int bufferCount;
    /**
     * Starts at -1 so the first advanceBuffer makes it 0, and equals bufferCount once every buffer
     * is consumed.
     */
    public int currentIndex;
    public int currentPosition;

    public ByteBufferInputStream(Iterable iterable) {
        this.bufferIterator = iterable.iterator();
        int i = 0;
        // Counts the buffers in a second pass, so the iterable must be iterable twice and yield
        // the same buffers each time.
        for (ByteBuffer byteBuffer : (Iterable<ByteBuffer>) iterable) {
            i++;
        }
        this.bufferCount = i;
        this.currentIndex = -1;
        // With no buffers, reads start at EMPTY_BUFFER with index 0, which equals bufferCount 0,
        // so read returns -1 at once.
        if (!advanceBuffer()) {
            this.currentBuffer = BytesUtil.EMPTY_BUFFER;
            this.currentIndex = 0;
            this.currentPosition = 0;
            this.currentAddress = 0L;
        }
    }

    public final boolean advanceBuffer() {
        this.currentIndex++;
        if (!this.bufferIterator.hasNext()) {
            return false;
        }
        ByteBuffer byteBuffer = (ByteBuffer) this.bufferIterator.next();
        this.currentBuffer = byteBuffer;
        this.currentPosition = byteBuffer.position();
        if (this.currentBuffer.hasArray()) {
            this.hasArray = true;
            this.array = this.currentBuffer.array();
            this.arrayOffset = this.currentBuffer.arrayOffset();
        } else {
            this.hasArray = false;
            this.currentAddress = UnsafeUtil.getBufferAddress(this.currentBuffer);
            this.array = null;
        }
        return true;
    }

    public final void advancePosition(int i) {
        int iPosition = this.currentPosition + i;
        this.currentPosition = iPosition;
        // Moves to the next buffer only when the position lands exactly on the limit.
        if (iPosition == this.currentBuffer.limit()) {
            advanceBuffer();
        }
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        if (this.currentIndex == this.bufferCount) {
            return -1;
        }
        byte value = this.hasArray ? this.array[this.currentPosition + this.arrayOffset] : UnsafeUtil.getByte(this.currentPosition + this.currentAddress);
        advancePosition(1);
        // Masks the byte to 0 to 255 so a negative byte is not mistaken for the -1 end marker.
        return value & 255;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        if (this.currentIndex == this.bufferCount) {
            return -1;
        }
        int limit = this.currentBuffer.limit();
        int iPosition = this.currentPosition;
        // Caps the copy at what is left in the current buffer, so one call never spans two
        // buffers. Example: with position 7 and limit 10, a request for 5 copies 3 bytes and moves
        // to the next buffer.
        if (i2 > limit - iPosition) {
            i2 = this.currentBuffer.limit() - this.currentPosition;
        }
        if (this.hasArray) {
            System.arraycopy(this.array, this.currentPosition + this.arrayOffset, bArr, i, i2);
        } else {
            int iPosition2 = this.currentBuffer.position();
            // A bulk get reads from the buffer's own position, so that position is set temporarily
            // and restored afterwards.
            this.currentBuffer.position(this.currentPosition);
            this.currentBuffer.get(bArr, i, i2);
            this.currentBuffer.position(iPosition2);
        }
        advancePosition(i2);
        return i2;
    }
}
