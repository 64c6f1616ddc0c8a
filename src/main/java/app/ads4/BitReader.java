/*
 * Reads and overwrites bits in a byte array, most significant bit first, tracking a byte index and
 * a bit offset from 0 to 7 within it, up to a byte limit. checkInvariant requires the position to
 * lie before the limit, or exactly at it with no partial byte. skipBytes and bytePosition require
 * a bit offset of 0, so callers run byteAlign first.
 */
package app.ads4;

public final class BitReader {
	public byte[] buffer;
	public int limit;
	public int bytePos;
	public int bitPos;
	
	public BitReader() {
		buffer = BufferUtil.EMPTY_BYTES;
	}
	
	public BitReader(byte[] buffer, int limit) {
		this.buffer = buffer;
		this.limit = limit;
	}
	
	public final int remainingBits() {
		// Example: limit 4, bytePos 1, bitPos 3 gives (4 - 1) * 8 - 3 = 21 bits left.
		return (this.limit - this.bytePos) * 8 - this.bitPos;
	}
	
	public final void byteAlign() {
		if (this.bitPos != 0) {
			this.bitPos = 0;
			this.bytePos++;
			this.checkInvariant();
		}
	}
	
	public final void checkInvariant() {
		boolean flag = this.bytePos >= 0 && (this.bytePos < this.limit || (this.bytePos == this.limit && this.bitPos == 0));
		StateChecks.check(flag);
	}
	
	public final int bitPosition() {
		return this.bytePos * 8 + this.bitPos;
	}
	
	public final void advanceBit() {
		this.bitPos++;
		if (this.bitPos == 8) {
			this.bitPos = 0;
			this.bytePos++;
		}
		this.checkInvariant();
	}
	
	public final void reset(byte[] buffer, int limit) {
		this.buffer = buffer;
		this.bytePos = 0;
		this.bitPos = 0;
		this.limit = limit;
	}
	
	public final void seekToBit(int bit) {
		// Example: bit 19 gives bytePos 2 and bitPos 3.
		this.bytePos = bit / 8;
		this.bitPos = bit - this.bytePos * 8;
		this.checkInvariant();
	}
	
	/**
	 * The offset moves first. Each byte crossed is shifted left by the bits still owed, the last
	 * byte is shifted right, and the mask keeps the low length bits. Example: bitPos 6, length 5
	 * takes the 2 low bits of one byte and the 3 high bits of the next, ending at bitPos 3.
	 */
	public final int readBits(int length) {
		if (length == 0) {
			return 0;
		}
		int tmp = 0;
		this.bitPos += length;
		while (this.bitPos > 8) {
			this.bitPos -= 8;
			tmp |= (this.buffer[this.bytePos++] & 0xFF) << this.bitPos;
		}
		tmp |= (this.buffer[this.bytePos] & 0xFF) >> 8 - this.bitPos;
		int operand = 32 - length;
		if (this.bitPos == 8) {
			this.bitPos = 0;
			this.bytePos++;
		}
		tmp = tmp &= -1 >>> operand;
		this.checkInvariant();
		return tmp;
	}
	
	public final boolean readBoolean() {
		int tmp = 128 >> this.bitPos & this.buffer[this.bytePos];
		this.advanceBit();
		return tmp != 0;
	}
	
	public final void skipBits(int length) {
		this.bytePos += length / 8;
		// Example: bitPos 5 plus 12 bits is 17, which moves two bytes on and leaves bitPos 1.
		this.bitPos += length - (length / 8) * 8;
		if (this.bitPos > 7) {
			this.bytePos++;
			this.bitPos -= 8;
		}
		this.checkInvariant();
	}
	
	public final void skipBytes(int length) {
		StateChecks.check(this.bitPos == 0);
		this.bytePos += length;
		this.checkInvariant();
	}
	
	public final int bytePosition() {
		StateChecks.check(this.bitPos == 0);
		return this.bytePos;
	}
	
	public final void resetFrom(ByteCursor cursor) {
		this.reset(cursor.getData(), cursor.getLimit());
		this.seekToBit(cursor.getPosition() * 8);
	}
	
	// Writes the low 14 bits of value at the current position; length is not used.
	public final void writeBits(int value, int length) {
		// Example at bitPos 3: the 5 high bits fill the rest of the first byte, the next 8
		// overwrite one whole byte, and the last bit goes to the top of the following byte, whose
		// low 7 bits are kept.
		int n2 = Math.min(8 - this.bitPos, 14);
		int n3 = 8 - this.bitPos - n2;
		int tmp = 65280 >> this.bitPos | (1 << n3) - 1;
		this.buffer[this.bytePos] = (byte) (this.buffer[this.bytePos] & tmp);
		int n5 = 14 - n2;
		value &= 16383;
		this.buffer[this.bytePos] = (byte) (this.buffer[this.bytePos] | value >>> n5 << n3);
		int n6 = this.bytePos + 1;
		while (n5 > 8) {
			this.buffer[n6++] = (byte) (value >>> (n5 -= 8));
		}
		int n7 = 8 - n5;
		this.buffer[n6] = (byte) (this.buffer[n6] & (1 << n7) - 1);
		this.buffer[n6] = (byte) (this.buffer[n6] | (value & (1 << n5) - 1) << n7);
		this.skipBits(14);
		this.checkInvariant();
	}
	
	// Copies length bits into buffer starting at index 0; offset is not used.
	public final void readBytes(byte[] buffer, int offset, int length) {
		int bytesToProcess = length >> 3;
		for (int i2 = 0; i2 < bytesToProcess; ++i2) {
			buffer[i2] = (byte) (this.buffer[this.bytePos] << this.bitPos);
			buffer[i2] = (byte) (buffer[i2] | (this.buffer[this.bytePos + 1] & 0xFF) >> 8 - this.bitPos);
			this.bytePos++;
		}
		if ((length = (byte) (length & 7)) == 0) {
			return;
		}
		// Leftover bits fill the top of the next output byte, whose low bits are kept. Example:
		// length 12 at bitPos 2 copies one whole byte, then bits 2 to 5 of the next source byte,
		// ending at bitPos 6.
		buffer[bytesToProcess] = (byte) (buffer[bytesToProcess] & (255 >> (byte) length));
		if (this.bitPos + (byte) length > 8) {
			buffer[bytesToProcess] = (byte) (buffer[bytesToProcess] | (this.buffer[this.bytePos++] & 0xFF) << this.bitPos);
			this.bitPos -= 8;
		}
		this.bitPos += (byte) length;
		buffer[bytesToProcess] = (byte) (buffer[bytesToProcess] | (byte) ((this.buffer[this.bytePos] & 0xFF) >> 8 - this.bitPos << 8 - (byte) length));
		if (this.bitPos == 8) {
			this.bitPos = 0;
			this.bytePos++;
		}
		this.checkInvariant();
	}
}
