/*
 * Serializes protobuf-style fields straight into a caller-supplied byte array, advancing position
 * after each write. Tagged writers encode the key as (fieldNumber << 3) | wireType through
 * writeUInt32NoTag and then delegate to the matching NoTag writer, so output funnels through a few
 * primitive writers. Running past the array surfaces as OutOfSpaceException wrapping the
 * IndexOutOfBoundsException. Strings reserve or precompute their length prefix before the UTF-8
 * bytes.
 */
package app.ads4;

import java.io.IOException;

// Writes tag/varint/fixed-width encodings directly into a fixed byte array.
public final class ByteArrayEncoder extends ProtoWriter {
  public final byte[] buffer;
  /**
   * Next index to write, starting at 0.
   */
  public int position;
  public final int limit;

  public ByteArrayEncoder(byte[] buffer, int offset, int length) {
    super(null);
    // The OR is negative when length is negative or exceeds buffer.length; e.g. length 12 on a
    // 10-byte buffer gives -2 and throws.
    if ((buffer.length - length | length) < 0) {
      throw new IllegalArgumentException(
          String.format("Array range is invalid. Buffer.length=%d, offset=%d, length=%d",
              buffer.length, 0, length));
    }

    this.buffer = buffer;
    this.position = 0;
    this.limit = length;
  }

  /**
   * Nothing to flush: bytes land in the array as they are written.
   */
  @Override
  public final void flush() {
  }

  @Override
  public final int spaceLeft() {
    return limit - position;
  }

  @Override
  public final void writeStringField(int fieldNumber, String value) throws IOException {
    // Wire type 2 marks a length-delimited field; field 3 yields key (3 << 3) | 2 = 26.
    writeUInt32NoTag((fieldNumber << 3) | 2);
    writeString(value);
  }

  @Override
  public final void writeTag(int fieldNumber, int wireType) throws IOException {
    writeUInt32NoTag((fieldNumber << 3) | wireType);
  }

  @Override
  public final void writeInt32(int fieldNumber, int value) throws IOException {
    // Wire type 0 (varint) needs no OR since its bits are zero.
    writeUInt32NoTag(fieldNumber << 3);
    writeInt32NoTag(value);
  }

  @Override
  public final void writeUInt32(int fieldNumber, int value) throws IOException {
    writeUInt32NoTag(fieldNumber << 3);
    writeUInt32NoTag(value);
  }

  @Override
  public final void writeFixed32(int fieldNumber, int value) throws IOException {
    // Wire type 5 marks a 4-byte fixed field.
    writeUInt32NoTag((fieldNumber << 3) | 5);
    writeFixed32NoTag(value);
  }

  @Override
  public final void writeUInt64(int fieldNumber, long value) throws IOException {
    writeUInt32NoTag(fieldNumber << 3);
    writeUInt64NoTag(value);
  }

  @Override
  public final void writeFixed64(int fieldNumber, long value) throws IOException {
    // Wire type 1 marks an 8-byte fixed field.
    writeUInt32NoTag((fieldNumber << 3) | 1);
    writeFixed64NoTag(value);
  }

  @Override
  public final void writeBool(int fieldNumber, boolean value) throws IOException {
    writeUInt32NoTag(fieldNumber << 3);
    writeRawByte(value ? (byte) 1 : 0);
  }

  @Override
  public final void writeBytes(int fieldNumber, ByteSequence value) throws IOException {
    writeUInt32NoTag((fieldNumber << 3) | 2);
    // The length prefix comes first; the sequence then copies its bytes back through this encoder.
    writeUInt32NoTag(value.size());
    value.writeTo(this);
  }

  @Override
  public final void writeMessage(int fieldNumber, ProtoMessage value, MessageSchema schema) throws IOException {
    writeUInt32NoTag((fieldNumber << 3) | 2);
    // The body size must be known before the body is written, so it is computed from the schema
    // first.
    writeUInt32NoTag(((AbstractProtoMessage) value).getSerializedSize(schema));
    schema.writeTo(value, writer);
  }

  @Override
  public final void writeInt32NoTag(int value) throws IOException {
    // Negative values are sign-extended to 64 bits, so they always take the full 10 bytes.
    if (value >= 0) {
      writeUInt32NoTag(value);
    } else {
      writeUInt64NoTag(value);
    }
  }

  @Override
  public final void writeUInt64NoTag(long value) throws IOException {
    // A 64-bit varint is at most 10 bytes, so with that much room the loop can store without
    // bounds checks.
    if (hasUnsafeArrayOperations() && spaceLeft() >= 10) {
      while (true) {
        // Each byte carries 7 bits, with the high bit set when more follow; 300 becomes 0xAC then
        // 0x02.
        if ((value & ~0x7FL) == 0) {
          UnsafeUtil.putToByteArray(buffer, position++, (byte) value);
          return;
        }
        else {
          UnsafeUtil.putToByteArray(buffer, position++, (byte) ((value & 0x7F) | 0x80));
          value >>>= 7;
        }
      }
    }
    // Checked path: an overrun throws from the array store and is rethrown as OutOfSpaceException.
    while (true) {
      try {
        if ((value & ~0x7FL) == 0) {
          buffer[position++] = (byte) value;
          return;
        }
        else {
          buffer[position++] = (byte) ((value & 0x7F) | 0x80);
          value >>>= 7;
        }
      } catch (IndexOutOfBoundsException e) {
        throw new OutOfSpaceException(String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
      }
    }
  }

  @Override
  public final void writeUInt32NoTag(int value) throws IOException {
    while (true) {
      try {
        if ((value & ~0x7F) == 0) {
          buffer[position++] = (byte) value;
          return;
        }
        else {
          buffer[position++] = (byte) ((value & 0x7F) | 0x80);
          // The unsigned shift lets negative ints terminate after five bytes instead of looping on
          // the sign bit.
          value >>>= 7;
        }
      } catch (IndexOutOfBoundsException e) {
        throw new OutOfSpaceException(String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
      }
    }
  }

  @Override
  public final void writeFixed32NoTag(int value) throws IOException {
    try {
      // Little-endian; the position is committed before the last byte is stored.
      int pos = position;
      buffer[pos++] = (byte) (value & 0xFF);
      buffer[pos++] = (byte) ((value >> 8) & 0xFF);
      buffer[pos++] = (byte) ((value >> 16) & 0xFF);
      position = pos + 1;
      buffer[pos] = (byte) ((value >> 24) & 0xFF);
    } catch (IndexOutOfBoundsException e) {
      throw new OutOfSpaceException(String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
    }
  }

  @Override
  public final void writeFixed64NoTag(long value) throws IOException {
    try {
      // Little-endian; the position is committed before the last byte is stored.
      int pos = position;
      buffer[pos++] = (byte) ((int) (value) & 0xFF);
      buffer[pos++] = (byte) ((int) (value >> 8) & 0xFF);
      buffer[pos++] = (byte) ((int) (value >> 16) & 0xFF);
      buffer[pos++] = (byte) ((int) (value >> 24) & 0xFF);
      buffer[pos++] = (byte) ((int) (value >> 32) & 0xFF);
      buffer[pos++] = (byte) ((int) (value >> 40) & 0xFF);
      buffer[pos++] = (byte) ((int) (value >> 48) & 0xFF);
      position = pos + 1;
      buffer[pos] = (byte) ((int) (value >> 56) & 0xFF);
    } catch (IndexOutOfBoundsException e) {
      throw new OutOfSpaceException(String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
    }
  }

  @Override
  public final void writeRawByte(byte value) throws IOException {
    try {
      buffer[position++] = value;
    } catch (IndexOutOfBoundsException e) {
      throw new OutOfSpaceException(String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
    }
  }

  @Override
  public final void write(byte[] value, int offset, int length) throws IOException {
    writeByteArray(value, offset, length);
  }

  public final void writeByteArray(byte[] value, int offset, int length) throws IOException {
    try {
      // arraycopy checks ranges before copying, so on failure position is left unchanged.
      System.arraycopy(value, offset, buffer, position, length);
      position += length;
    } catch (IndexOutOfBoundsException e) {
      throw new OutOfSpaceException(String.format("Pos: %d, limit: %d, len: %d", position, limit, length), e);
    }
  }

  public final void writeString(String value) throws IOException {
    // UTF-8 byte length of the string is at least its UTF-16 code unit length (value.length()),
    // and at most 3 times of it. We take advantage of this in both branches below.
    final int oldPosition = position;

    try {
      // If length() and 3 * length() need the same varint size, the prefix width is known up
      // front; 40 chars give 1 byte for both 40 and 120.
      final int maxEncodedSize = ProtoWriter.computeUInt32SizeNoTag(value.length() * 3);
      final int lengthOffset = ProtoWriter.computeUInt32SizeNoTag(value.length());
      if (lengthOffset == maxEncodedSize) {
        // Reserve the prefix, encode after it, then rewind to backfill the real byte count.
        int position2 = oldPosition + lengthOffset;
        position = position2;
        int length = Utf8.encode(value, buffer, position2, limit - position2);
        position = oldPosition;
        // Utf8.encode returned the end index, so subtracting the start of the text gives its byte
        // length.
        writeUInt32NoTag(length - oldPosition - lengthOffset);
        // Move back to the end of the encoded text.
        position = length;
        return;
      }
      // Otherwise the widths can differ (50 chars: 1 byte for 50, 2 for 150), so the exact UTF-8
      // length is computed first.
      writeUInt32NoTag(Utf8.encodedLength(value));
      int start = position;
      position = Utf8.encode(value, buffer, start, limit - start);
    } catch (UnpairedSurrogateException e) {
      // Drop any partial output before the fallback rewrites the string from the same start.
      position = oldPosition;
      writeStringFallback(value, e);
      return;
    } catch (IndexOutOfBoundsException e) {
      throw new OutOfSpaceException(e);
    }
  }
}
