/*
 * Feeds raw input to a single PesReader in chunks of up to 2048 bytes, and sniffs whether the
 * stream, after any ID3 headers, begins with a run of frames. init must come before read: it
 * stores the output, sets up the one track and ends track setup. read sends one seek map, then
 * starts the reader lazily with the offset that seek last stored.
 */
package app.ads4;

import java.io.IOException;

public final class TsExtractor implements Extractor {
    public static final ExtractorFactory3 factory = ExtractorFactories.factory;
    public long timestampOffset;
    public ExtractorOutput output;
    public boolean started;
    public boolean seekMapSent;
    public final PesReader payloadReader = new PesReader(true, null);
    public final ParsableByteArray packetBuffer = new ParsableByteArray(2048);
    public long firstSyncPosition = -1;
    public final ParsableByteArray scratchBuffer = new ParsableByteArray(10);
    public final BitReader scratchBitArray;

    public TsExtractor(int mode) {
        // The bit reader wraps the same array as scratchBuffer, so bytes peeked into scratchBuffer
        // can be read bit by bit without copying; the mode argument is not read.
        scratchBitArray = new BitReader(scratchBuffer.getData(), scratchBuffer.getData().length);
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.output = output;
        SeekRange trackId = new SeekRange(Integer.MIN_VALUE, 0, 1);
        payloadReader.init(output, trackId);
        output.endTracks();
    }

    @Override
    public final int read(ExtractorInput input, TimestampHolder timestampHolder) throws IOException {
        Assertions.checkNotNull(output);
        int bytesRead = input.readAvailable(packetBuffer.getData(), 0, 2048);
        if (!seekMapSent) {
            // The seek map is sent before the end-of-input check, so it is reported exactly once,
            // even for empty input.
            output.seekMap(new SeekPointMap(-9223372036854775807L, 0L));
            seekMapSent = true;
        }
        if (bytesRead == -1) {
            return -1;
        }
        packetBuffer.setPosition(0);
        packetBuffer.setLimit(bytesRead);
        // start runs on the first read after construction or seek, picking up the timeUs that seek
        // stored.
        if (!started) {
            payloadReader.start(timestampOffset, 4);
            started = true;
        }
        payloadReader.consume(packetBuffer);
        return 0;
    }

    @Override
    public final void seek(long position, long timeUs) {
        started = false;
        payloadReader.reset();
        timestampOffset = timeUs;
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        // Counts bytes taken by ID3 headers: each pass adds size plus 10, so a header with
        // synchsafe size 1000 moves it to 1010.
        int headerEndPosition = 0;

        while (true) {
            byte[] data = scratchBuffer.getData();
            DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) input;
            defaultExtractorInput.peekFullyAllowingEnd(data, 0, 10, false);
            scratchBuffer.setPosition(0);
            // 4801587 is the "ID3" tag marker; such headers are skipped before looking for frames.
            int readUnsignedInt24 = scratchBuffer.readUnsignedInt24();
            if (readUnsignedInt24 != 4801587) {
                input.resetPeekPosition();
                DefaultExtractorInput defaultExtractorInput2 = (DefaultExtractorInput) input;
                defaultExtractorInput2.readExactly(headerEndPosition, false);
                if (firstSyncPosition == -1) {
                    firstSyncPosition = headerEndPosition;
                }
                int i = headerEndPosition;
                int validFrames = 0;
                int totalFrameSize = 0;
                do {
                    defaultExtractorInput2.peekFullyAllowingEnd(scratchBuffer.getData(), 0, 2, false);
                    scratchBuffer.setPosition(0);
                    if (PesReader.isStartCode(scratchBuffer.readUnsignedShort())) {
                        // The size check runs before this frame's length is added, so three frames
                        // totalling over 188 bytes plus a fourth start code suffice; lengths 100,
                        // 50 and 50 give 200, and the fourth start code returns true.
                        if (++validFrames >= 4 && totalFrameSize > 188) {
                            return true;
                        }
                        defaultExtractorInput2.peekFullyAllowingEnd(scratchBuffer.getData(), 0, 4, false);
                        // The 13-bit frame length starts at bit 14 of the peeked 4 bytes. A length
                        // of 200 skips 194 further bytes and adds 200 to the total, while 6 or
                        // less counts as a mismatch.
                        scratchBitArray.seekToBit(14);
                        int readBits = scratchBitArray.readBits(13);
                        if (readBits > 6) {
                            defaultExtractorInput2.readExactly(readBits - 6, false);
                            totalFrameSize += readBits;
                            continue;
                        }
                    }
                    // On a mismatch the scan restarts one byte later with its counts reset, and
                    // gives up once 8192 bytes past the headers have been tried.
                    i++;
                    input.resetPeekPosition();
                    defaultExtractorInput2.readExactly(i, false);
                    validFrames = 0;
                    totalFrameSize = 0;
                } while (i - headerEndPosition < 8192);
                return false;
            }
            scratchBuffer.skipBytes(3);
            int readSynchSafeInt2 = scratchBuffer.readSynchSafeInt();
            headerEndPosition += readSynchSafeInt2 + 10;
            defaultExtractorInput.readExactly(readSynchSafeInt2, false);
        }
    }
}
