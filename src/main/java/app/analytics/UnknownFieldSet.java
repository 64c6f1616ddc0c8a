/*
 * Stores unknown protobuf-style fields as parallel tag and value arrays, where each tag packs a
 * field number above a three-bit wire type. addField and mergeFrom append to mutable sets, while
 * concat copies two sets into a new one. getSerializedSize and writeTo switch on the wire type,
 * and group values are nested sets handled recursively. Sizes are cached in memoizedSize, and
 * checkMutable guards the immutable EMPTY set.
 */
package app.analytics;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holds unknown fields of a message as parallel arrays of tags and values.
 */
public final class UnknownFieldSet {

  /** Empty unknown field set */
  public static final UnknownFieldSet EMPTY =
      new UnknownFieldSet(0, new int[0], new Object[0], false);

  /** Number of tags */
  public int count;

  /** Tags of the stored fields */
  public int[] tags;

  /** Values of the stored fields, parallel to the tags */
  public Object[] values;

  /** Whether field set is mutable */
  public boolean mutable;

  /** Serialized size. For memoization */
  public int memoizedSize = -1;

  /**
   * The arrays are stored as given. count must not exceed their length, and entries past count are
   * ignored everywhere.
   */
  public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
    this.count = count;
    this.tags = tags;
    this.values = values;
    this.mutable = mutable;
  }

  public UnknownFieldSet() {
    this(0, new int[8], new Object[8], true);
  }

  /**
   * For example, counts 2 and 3 give new arrays of length 5, with first's entries at 0–1 and
   * second's at 2–4; neither input is modified.
   */
  public static UnknownFieldSet concat(UnknownFieldSet first, UnknownFieldSet second) {
    int count = first.count + second.count;
    int[] tags = Arrays.copyOf(first.tags, count);
    System.arraycopy(second.tags, 0, tags, first.count, second.count);
    Object[] values = Arrays.copyOf(first.values, count);
    System.arraycopy(second.values, 0, values, first.count, second.count);
    return new UnknownFieldSet(count, tags, values, true);
  }

  public static UnknownFieldSet getEmpty() {
    return EMPTY;
  }

  public static UnknownFieldSet newInstance() {
    return new UnknownFieldSet(0, new int[8], new Object[8], true);
  }

  public final int getSerializedSize() {
    int result = memoizedSize;
    if (result != -1) {
      return result;
    }

    result = 0;
    for (int i = 0; i < count; i++) {
      int tag = tags[i];
      // The unsigned shift drops the three wire-type bits; for example, tag 26 gives field 3 with
      // wire type 2.
      int fieldNumber = tag >>> 3;
      // the low three bits of a tag hold the wire type
      switch (tag & 0x7) {
        case 0: // varint
          result += CodedOutputStream.computeUInt32SizeNoTag(fieldNumber << 3)
              + CodedOutputStream.computeUInt64SizeNoTag((Long) values[i]);
          break;
        case 5: // fixed32
          result += CodedOutputStream.computeUInt32SizeNoTag(fieldNumber << 3) + 4;
          break;
        case 1: // fixed64
          result += CodedOutputStream.computeUInt32SizeNoTag(fieldNumber << 3) + 8;
          break;
        case 2: // length-delimited
          {
            // This counts the tag, the length prefix and the payload. If both varints take one
            // byte, 10 payload bytes cost 1 + 1 + 10 = 12.
            int size = ((ByteString) values[i]).size();
            result += CodedOutputStream.computeUInt32SizeNoTag(fieldNumber << 3)
                + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
          }
          break;
        case 3: // group: start and end tag around the nested fields
          {
            int groupSize = ((UnknownFieldSet) values[i]).getSerializedSize();
            int tagSize = CodedOutputStream.computeUInt32SizeNoTag(fieldNumber << 3);
            // The nested set's getSerializedSize caches its own size separately.
            result += tagSize + tagSize + groupSize;
          }
          break;
        default:
          // Wire types 4, 6 and 7 are not handled here and end in this exception.
          throw new IllegalStateException(MessageException.invalidWireType());
      }
    }
    memoizedSize = result;
    return result;
  }

  public final void writeTo(FieldWriter writer) throws IOException {
    if (count == 0) {
      return;
    }
    for (int i = 0; i < count; i++) {
      int tag = tags[i];
      Object value = values[i];
      // the low three bits of a tag hold the wire type
      switch (tag & 0x7) {
        case 0: // varint
          // Values are cast by wire type: Long for varint and fixed64, Integer for fixed32,
          // ByteString for length-delimited, and UnknownFieldSet for groups. A mismatched value
          // throws ClassCastException.
          writer.writeUInt64(tag >>> 3, (Long) value);
          break;
        case 5: // fixed32
          writer.writeFixed32(tag >>> 3, (Integer) value);
          break;
        case 1: // fixed64
          writer.writeFixed64(tag >>> 3, (Long) value);
          break;
        case 2: // length-delimited
          writer.writeBytes(tag >>> 3, (ByteString) value);
          break;
        case 3: // group
          writer.writeStartGroup(tag >>> 3);
          ((UnknownFieldSet) value).writeTo(writer);
          writer.writeEndGroup(tag >>> 3);
          break;
        default:
          throw new RuntimeException(MessageException.invalidWireType());
      }
    }
  }

  public final void printFields(StringBuilder buf, int indent) {
    for (int i = 0; i < count; i++) {
      int tag = tags[i];
      Bundler.appendField(buf, indent, String.valueOf(tag >>> 3), values[i]);
    }
  }

  public final void addField(int tag, Object value) {
    // Rejects immutable sets, including EMPTY, with UnsupportedOperationException before touching
    // the arrays.
    checkMutable();
    ensureCapacity(count + 1);

    tags[count] = tag;
    values[count] = value;
    count += 1;
  }

  public final UnknownFieldSet mergeFrom(UnknownFieldSet other) {
    // An other with count zero equals EMPTY, so merging it returns before the mutability check.
    if (other.equals(EMPTY)) return this;
    checkMutable();
    final int newCount = count + other.count;
    ensureCapacity(newCount);
    System.arraycopy(other.tags, 0, tags, count, other.count);
    System.arraycopy(other.values, 0, values, count, other.count);
    count = newCount;
    return this;
  }

  public final void ensureCapacity(int minCapacity) {
    if (minCapacity > tags.length) {
      // Growth is count plus half, raised to minCapacity and to at least 8. For example, count 8
      // with min 9 gives 12, and count 2 with min 20 gives 20.
      int newCapacity = count + (count / 2);
      if (newCapacity < minCapacity) newCapacity = minCapacity;
      if (newCapacity < 8) newCapacity = 8;
      tags = Arrays.copyOf(tags, newCapacity);
      values = Arrays.copyOf(values, newCapacity);
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (!(obj instanceof UnknownFieldSet)) return false;
    UnknownFieldSet thatSet = (UnknownFieldSet) obj;
    // Only the first count entries are compared, so spare capacity never affects equality.
    if (count != thatSet.count) return false;
    int[] thatTags = thatSet.tags;
    for (int i = 0, len = count; i < len; i++) {
      if (tags[i] != thatTags[i]) return false;
    }
    Object[] thatValues = thatSet.values;
    for (int i = 0, len = count; i < len; i++) {
      if (!values[i].equals(thatValues[i])) return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int hash = 17;
    hash = 31 * hash + count;
    int[] tags = this.tags;
    {
      int hs = 17;
      for (int i = 0, len = count; i < len; i++) {
        hs = 31 * hs + tags[i];
      }
      hash = 31 * hash + hs;
    }
    Object[] values = this.values;
    {
      int hs = 17;
      for (int i = 0, len = count; i < len; i++) {
        hs = 31 * hs + values[i].hashCode();
      }
      hash = 31 * hash + hs;
    }
    return hash;
  }

  public final int getSerializedSizeAsMessageSet() {
    int result = memoizedSize;
    if (result != -1) {
      return result;
    }

    result = 0;
    for (int i = 0; i < count; i++) {
      // Every value must be a ByteString here; a varint, fixed or group value throws
      // ClassCastException.
      int fieldNumber = tags[i] >>> 3;
      int size = ((ByteString) values[i]).size();
      int bytesSize = CodedOutputStream.computeUInt32SizeNoTag(size) + size;
      // item start and end tags, the type id field (tag 16) and the message field (tag 24)
      int itemTagSize = CodedOutputStream.computeUInt32SizeNoTag(8);
      // If every varint takes one byte, field 3 with 10 bytes totals 1 + 1 + (1 + 1) + (1 + 1 +
      // 10) = 16.
      result += itemTagSize + itemTagSize
          + (CodedOutputStream.computeUInt32SizeNoTag(16)
              + CodedOutputStream.computeUInt32SizeNoTag(fieldNumber))
          + (CodedOutputStream.computeUInt32SizeNoTag(24) + bytesSize);
    }
    memoizedSize = result;
    return result;
  }

  public final void makeImmutable() {
    // Nothing in this class sets mutable back to true, so after this, addField and mergeFrom
    // throw.
    if (mutable) {
      mutable = false;
    }
  }

  public final void checkMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }
}
