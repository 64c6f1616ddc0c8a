/*
 * Reads audio samples from a format chunk's payload, taking the sample width and block alignment
 * from the chunk header. Samples of 8 or 16 bits are read directly from the buffer; any other
 * width is read as 4-bit nibbles.
 */
package app.ads4;

public final class PcmSampleReader implements SampleReader {
    public final int blockAlign;
    public final ParsableByteArray buffer;
    public final int bitsPerSample;
    public int lastByte;
    public int sampleCount;

    public PcmSampleReader(FormatChunk atom) {
        this.buffer = atom.payload;
        // The first 12 payload bytes are skipped so that the next two little-endian shorts are the
        // width field and the block alignment.
        this.buffer.skipBytes(12);
        int resetHolder = this.buffer.readUnsignedShortLe();
        // Only the low 8 bits of the first short are kept as the sample width.
        this.bitsPerSample = resetHolder & 255;
        this.blockAlign = this.buffer.readUnsignedShortLe();
    }

    @Override // app.ads4.SampleReader
    public final int getBlockAlign() {
        return this.blockAlign;
    }

    @Override // app.ads4.SampleReader
    public final int getPosition() {
        // The position is never tracked and always reports -1.
        return -1;
    }

    @Override // app.ads4.SampleReader
    public final int readSample() {
        int resetHolder = this.bitsPerSample;
        if (resetHolder == 8) {
            return this.buffer.readUnsignedByte();
        }
        if (resetHolder == 16) {
            return this.buffer.readShortLe();
        }
        // 4-bit samples: high nibble of a freshly read byte, then its low nibble
        int resetHolder2 = this.sampleCount;
        this.sampleCount = resetHolder2 + 1;
        // For example, with byte 0xA7 the first call reads it and returns 10, and the next returns
        // 7 from the saved byte without reading.
        return resetHolder2 % 2 == 0 ? ((this.lastByte = this.buffer.readUnsignedByte()) & 240) >> 4 : this.lastByte & 15;
    }
}
