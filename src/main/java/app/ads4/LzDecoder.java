package app.ads4;

/** Outer decoder of data blocks from block boundaries. */
public final class LzDecoder implements app.ads4.Decoder {

  public final BlockDecoder output;
  public final ParsableByteArray window;

  public boolean lastBlock;
  public boolean finished;
  public int blockLength;
  public int state;

  public LzDecoder(BlockDecoder output) {
    this.output = output;
    window = new ParsableByteArray(32);
  }

  @Override
  public void initialize(DecoderConfig context, ExtractorOutput output, DecoderCallback callback) {
    this.output.initialize(context, output, callback);
    finished = true;
  }

  @Override
  public void finish() {
    finished = true;
  }

  @Override
  public void decode(ParsableByteArray inBuffer, int flags) {
    int decEnd = -1;
    if ((flags & 1) != 0) {
      int size = inBuffer.readUnsignedByte();
      decEnd = inBuffer.getPosition() + size;
    }

    if (finished) {
      if ((flags & 1) == 0) {
        // Wait for a buffer flagged as a block start.
        return;
      }
      finished = false;
      // Skip ahead by the offset given in the first byte.
      inBuffer.setPosition(decEnd);
      state = 0;
    }

    while (inBuffer.bytesLeft() > 0) {
      if (state < 3) {
        if (state == 0) {
          int firstByte = inBuffer.readUnsignedByte();
          // Peek at the first header byte; 0xFF means there is no further block.
          inBuffer.setPosition(inBuffer.getPosition() - 1);
          if (firstByte == 0xFF) {
            finished = true;
            return;
          }
        }
        int hbLen = Math.min(inBuffer.bytesLeft(), 3 - state);
        inBuffer.readBytes(window.getData(), state, hbLen);
        state += hbLen;

        if (state == 3) {
          // Three-byte header: one skipped byte, then a flag bit and a 12-bit length.
          window.setPosition(0);
          window.setLimit(3);
          window.skipBytes(1);

          int bhv = window.readUnsignedByte();
          lastBlock = (bhv & 0x80) != 0;
          blockLength = ((bhv & 0x0F) << 8);
          blockLength |= window.readUnsignedByte();
          blockLength += 3;

          if (window.capacity() < blockLength) {
            // Grow the buffer to hold the whole block, up to 4098 bytes.
            int capacity = window.capacity();
            capacity = Math.max(blockLength, capacity + capacity);
            capacity = Math.min(4098, capacity);
            window.ensureCapacity(capacity);
          }
        }
        continue;
      }

      int brLen = Math.min(inBuffer.bytesLeft(), blockLength - state);
      inBuffer.readBytes(window.getData(), state, brLen);
      state += brLen;

      if (state == blockLength) {
        if (!lastBlock) {
          window.setLimit(blockLength);
          window.setPosition(0);
          output.decodeBlock(window);
          state = 0;
          continue;
        }
        // Flagged blocks are verified over their full length first.
        byte[] data = window.getData();
        if (Constants.findMismatch(data, 0, blockLength, -1) != 0) {
          // Verification failed: drop the block and wait for the next block start.
          finished = true;
          return;
        }
        // Pass the block on without its last four bytes.
        window.setLimit(blockLength - 4);
        window.setPosition(0);
        output.decodeBlock(window);
        state = 0;
        continue;
      }
    }
  }
}
