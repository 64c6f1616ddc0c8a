/*
 * Keeps sample bytes in a linked chain of BufferNode regions. Each region covers 65536 absolute
 * positions and gets a block from the allocator on its first write. The write side appends through
 * preAppend and advance, moving writeHead and totalRead. The read side keeps tail and uses
 * readSample to copy a sample, with its optional encryption header and supplemental data, into a
 * DecoderInput. discardTo frees nodes from head. Positions are absolute byte offsets since the
 * last clear2, so nodes are found by comparing offsets against node ends.
 */
package app.ads4;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ByteBufferReader {
    /**
     * Scratch array reused for header fields; readSample resets it to the needed length before
     * each use.
     */
    public final ParsableByteArray scratch;
    public final DataAllocator allocator;
    public BufferNode writeHead;
    public BufferNode tail;
    public long totalRead;
    /**
     * head is the oldest retained node, tail the node where reading resumes, and writeHead the
     * node being filled. All three start on the same node and move forward along next links.
     */
    public BufferNode head;

    public ByteBufferReader(DataAllocator allocator) {
        this.allocator = allocator;
        this.scratch = new ParsableByteArray(32);
        BufferNode firstNode = new BufferNode(0L, 65536);
        this.head = firstNode;
        this.tail = firstNode;
        this.writeHead = firstNode;
    }

    public final void rewind() {
        // Returns reading to the oldest retained node; readSample then skips forward to the
        // sample's offset through findNode.
        this.tail = this.head;
    }

    public final void discardTo(long mediaTimeMs) {
        // A position of -1 means there is nothing to discard.
        if (mediaTimeMs != -1) {
            BufferNode bufferNode;
            while (true) {
                bufferNode = this.head;
                // Frees every node that ends at or before the position. For example, at position
                // 70000 the node covering 0 to 65536 is released and head moves to the node
                // starting at 65536.
                if (mediaTimeMs < bufferNode.end) {
                    break;
                }
                this.allocator.release(bufferNode.allocation);
                this.head = this.head.clear();
            }
            // If the reader was behind the new head it is moved up, so tail never points at a
            // released node.
            if (this.tail.start < bufferNode.start) {
                this.tail = bufferNode;
            }
        }
    }

    public final void clear2() {
        if (this.head.allocation != null) {
            // Releases the whole chain from head, then reuses the head node reset to start 0, so
            // all three pointers share it again.
            this.allocator.releaseNodes(this.head);
            this.head.clear();
        }
        this.head.reset(0L, 65536);
        this.writeHead = this.head;
        this.tail = this.head;
        this.totalRead = 0L;
        this.allocator.trim();
    }

    public final int preAppend(int length) {
        // Allocates lazily and links the next node at this node's end, so advance can step onto it
        // once this one fills.
        if (this.writeHead.allocation == null) {
            DataBlock dataBlock = this.allocator.allocate();
            BufferNode bufferNode = new BufferNode(this.writeHead.end, 65536);
            this.writeHead.allocation = dataBlock;
            this.writeHead.next = bufferNode;
        }
        // Returns how much fits in the current node. For example, end 65536, totalRead 65000 and
        // length 1000 give 536; callers loop for the rest.
        return Math.min(length, (int) (this.writeHead.end - this.totalRead));
    }

    public final void advance(int toAdvance) {
        long current = this.totalRead + toAdvance;
        this.totalRead = current;
        BufferNode bufferNode = this.writeHead;
        // Stepping on exactly at the node end keeps writeHead on a node with room, which is why
        // advance must never be given more than preAppend allowed.
        if (current == bufferNode.end) {
            this.writeHead = bufferNode.next;
        }
    }

    public final long getTotalBytesRead() {
        return this.totalRead;
    }

    public final void readData(DecoderInput output, SampleInfo extrasHolder) {
        BufferNode previousReadPosition = this.tail;
        // tail moves to the node where the copy stopped, so the search for the next sample starts
        // there.
        this.tail = ByteBufferReader.readSample(previousReadPosition, output, extrasHolder, this.scratch);
    }

    // Reads the encryption header (if any), the supplemental data size (if any) and the sample data.
    public static BufferNode readSample(BufferNode previous, DecoderInput input, SampleInfo sampleInfo, ParsableByteArray encryptionListBuf) {
        int sampleSize;
        if (input.isEncrypted()) {
            long offset = sampleInfo.offset;
            encryptionListBuf.reset(1);
            previous = ByteBufferReader.copyToArray(previous, offset, encryptionListBuf.getData(), 1);
            offset += (long) 1;
            // The first header byte packs a subsample flag in its top bit and the IV length in its
            // low seven bits. For example, 0x88 means subsamples with an 8-byte IV, and 0x08 means
            // no subsamples with an 8-byte IV.
            byte signalByte = encryptionListBuf.getData()[0];
            boolean subsampleEncryption = (signalByte & 128) != 0;
            byte ivSize = (byte) (0x7f & signalByte);

            CryptoInfo cryptoInfo = input.cryptoInfo;
            byte[] iv = cryptoInfo.iv;
            if (iv == null) {
                // The IV lives in a 16-byte array, zero-filled when reused, so a shorter IV ends
                // up padded with trailing zeros.
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(iv, (byte) 0);
            }
            previous = ByteBufferReader.copyToArray(previous, offset, cryptoInfo.iv, ivSize);
            offset += (long) ivSize;

            int subsampleCount;
            if (subsampleEncryption) {
                encryptionListBuf.reset(2);
                previous = ByteBufferReader.copyToArray(previous, offset, encryptionListBuf.getData(), 2);
                offset += (long) 2;
                // The subsample count is a 2-byte unsigned field that follows the IV.
                subsampleCount = encryptionListBuf.readUnsignedShort();
            } else {
                subsampleCount = 1;
            }

            int[] clearDataSizes = cryptoInfo.numBytesOfClearData;
            // Existing arrays are reused when they are long enough, so their length may exceed
            // subsampleCount.
            if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
                clearDataSizes = new int[subsampleCount];
            }
            int[] encryptedDataSizes = cryptoInfo.numBytesOfEncryptedData;
            if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
                encryptedDataSizes = new int[subsampleCount];
            }

            if (subsampleEncryption) {
                // Each subsample entry is 6 bytes: a 2-byte clear length followed by a 4-byte
                // encrypted length.
                int subsampleDataLength = 6 * subsampleCount;
                encryptionListBuf.reset(subsampleDataLength);
                previous = ByteBufferReader.copyToArray(previous, offset, encryptionListBuf.getData(), subsampleDataLength);
                offset += (long) subsampleDataLength;
                encryptionListBuf.setPosition(0);
                for (int i = 0; i < subsampleCount; i++) {
                    clearDataSizes[i] = encryptionListBuf.readUnsignedShort();
                    encryptedDataSizes[i] = encryptionListBuf.readUnsignedIntToInt();
                }
            } else {
                clearDataSizes[0] = 0;
                // Without subsamples, everything after the header is encrypted. For example,
                // offset 1000, size 500 and an 8-byte IV give 500 - 9 = 491 encrypted bytes.
                encryptedDataSizes[0] = sampleInfo.size - ((int) (offset - sampleInfo.offset));
            }

            CryptoData cryptoData = sampleInfo.cryptoData;
            int apiLevel = Util.apiLevel;
            cryptoInfo.set(subsampleCount, clearDataSizes, encryptedDataSizes, cryptoData.keyId, cryptoInfo.iv, cryptoData.mode, cryptoData.encryptedBlocks, cryptoData.clearBlocks);

            // Trace with subsamples: offset 1000, flag byte 0x88 and count 2 consume 1 + 8 + 2 +
            // 12 = 23 header bytes, so the sample now starts at 1023 with size 477.
            int bytesConsumed = (int) (offset - sampleInfo.offset);
            sampleInfo.offset += (long) bytesConsumed;
            sampleInfo.size -= bytesConsumed;
        }

        if (input.hasSupplementalData()) {
            encryptionListBuf.reset(4);
            BufferNode bufferNode = ByteBufferReader.copyToArray(previous, sampleInfo.offset, encryptionListBuf.getData(), 4);
            // A 4-byte length splits the remaining bytes: that many go into data, and whatever is
            // left goes into supplementalData.
            sampleSize = encryptionListBuf.readUnsignedIntToInt();
            sampleInfo.offset += (long) 4;
            sampleInfo.size -= 4;
            input.ensureSpaceForWrite(sampleSize);
            bufferNode = ByteBufferReader.copyToBuffer(bufferNode, sampleInfo.offset, input.data, sampleSize);
            sampleInfo.offset += (long) sampleSize;
            sampleInfo.size -= sampleSize;
            Buffer supplementalData = input.supplementalData;
            // supplementalData is reallocated only when it is missing or too small; otherwise it
            // is cleared and reused.
            if (supplementalData == null || supplementalData.capacity() < sampleInfo.size) {
                input.supplementalData = ByteBuffer.allocate(sampleInfo.size);
            } else {
                ((Buffer) input.supplementalData).clear();
            }
            return ByteBufferReader.copyToBuffer(bufferNode, sampleInfo.offset, input.supplementalData, sampleInfo.size);
        } else {
            input.ensureSpaceForWrite(sampleInfo.size);
            // In the plain case the full remaining size is copied into data.
            return ByteBufferReader.copyToBuffer(previous, sampleInfo.offset, input.data, sampleInfo.size);
        }
    }

    public static BufferNode copyToArray(BufferNode previous, long justReadOffset, byte[] target, int size) {
        // Copies may span nodes: each pass takes at most what is left in the current node, then
        // steps to the next node at its end.
        BufferNode current = ByteBufferReader.findNode(previous, justReadOffset);
        int bytesRemaining = size;
        while (bytesRemaining > 0) {
            int copyLength = Math.min(bytesRemaining, (int)(current.end - justReadOffset));
            System.arraycopy(current.allocation.data, current.translateOffset(justReadOffset), target, size - bytesRemaining, copyLength);
            bytesRemaining -= copyLength;
            justReadOffset += (long)copyLength;
            if (justReadOffset == current.end) {
                current = current.next;
            }
        }
        // Returns the node where copying stopped, which callers pass back in as the start for the
        // next field.
        return current;
    }

    public static BufferNode copyToBuffer(BufferNode previous, long justReadOffset, ByteBuffer buffer, int size) {
        // Same node-walking copy as copyToArray, but writing into the ByteBuffer at its current
        // position.
        BufferNode current = ByteBufferReader.findNode(previous, justReadOffset);
        int bytesRemaining = size;
        while (bytesRemaining > 0) {
            int copyLength = Math.min(bytesRemaining, (int)(current.end - justReadOffset));
            buffer.put(current.allocation.data, current.translateOffset(justReadOffset), copyLength);
            bytesRemaining -= copyLength;
            justReadOffset += (long)copyLength;
            if (justReadOffset == current.end) {
                current = current.next;
            }
        }
        return current;
    }

    public static BufferNode findNode(BufferNode node, long offset) {
        // Walks forward only, so the offset must not lie before the starting node.
        while(offset >= node.end) {
            node = node.next;
        }
        return node;
    }

    public final void readToBuffer(ParsableByteArray buffer, int remaining) {
        int length;
        while (remaining > 0) {
            length = preAppend(remaining);
            // Fills from the source array in chunks no larger than the space left in the current
            // node, allocating new nodes as needed.
            buffer.readBytes(this.writeHead.allocation.data, this.writeHead.translateOffset(this.totalRead), length);
            remaining -= length;
            advance(length);
        }
    }

    public final void readDataNoTail(DecoderInput buffer, SampleInfo sampleInfo) {
        BufferNode bufferNode = this.tail;
        // Unlike readData, tail is left unchanged, so the same sample can be read again.
        readSample(bufferNode, buffer, sampleInfo, this.scratch);
    }

    public final int read(DataSource dataReader, int length, boolean allowEndOfInput) throws IOException {
        int readLength = preAppend(length);
        int bytesRead = dataReader.read(this.writeHead.allocation.data, this.writeHead.translateOffset(this.totalRead), readLength);
        // A result of -1 from the source means end of input. It is returned when allowed and
        // otherwise raises EOFException; nothing is advanced in either case.
        if (bytesRead != -1) {
            advance(bytesRead);
            return bytesRead;
        } else if (allowEndOfInput) {
            return -1;
        } else {
            throw new EOFException();
        }
    }
}
