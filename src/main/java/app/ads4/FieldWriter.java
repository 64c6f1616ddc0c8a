/*
 * Serializes typed fields onto a ByteWriter using protobuf-style encoding. Each method picks the
 * wire form for its type (varint, zigzag varint, fixed 32 or 64 bits, or length-delimited) and
 * forwards to the matching ByteWriter primitive. The constructor registers itself on the
 * ByteWriter, so getInstance returns that writer and nested group bodies written through a schema
 * reuse it. List methods either repeat a tagged field per element or, when packed, write one tag,
 * then a byte length computed in a first pass, then the untagged values in a second pass.
 */
package app.ads4;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class FieldWriter {
    public final ByteWriter output;

    public FieldWriter(ByteWriter output) {
        Charset charset = ProtoInternal.CHARSET;
        this.output = output;
        // Registering here lets getInstance and writeGroup find this writer on the ByteWriter; a
        // later constructor call on the same ByteWriter replaces it.
        output.fieldWriter = this;
    }

    public static FieldWriter getInstance(ByteWriter output) {
        // Reuses the writer already attached to output, so repeated calls return the same instance
        // instead of building new ones.
        return output.fieldWriter != null ? output.fieldWriter : new FieldWriter(output);
    }

    public final void writeInt32(int fieldNumber, int value) throws IOException {
        output.writeInt32Field(fieldNumber, value);
    }

    public final void writeSInt32(int fieldNumber, int zigZag) throws IOException {
        // Zigzag maps signed values onto small non-negative ones. The arithmetic shift by 31
        // yields all ones for negatives and zero otherwise, so -1 becomes (-2)^(-1)=1, 1 becomes
        // 2^0=2, and -2 becomes 3.
        output.writeInt32Field(fieldNumber, (zigZag << 1) ^ (zigZag >> 31));
    }

    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        output.writeUInt32Field(fieldNumber, value);
    }

    public final void writeFixed32(int fieldNumber, int value) throws IOException {
        output.writeFixed32Field(fieldNumber, value);
    }

    public final void writeSFixed32(int fieldNumber, int value) throws IOException {
        // Signed and unsigned fixed 32-bit values share the same four-byte bit pattern, so both
        // forward to writeFixed32Field.
        output.writeFixed32Field(fieldNumber, value);
    }

    public final void writeInt64(int fieldNumber, long value) throws IOException {
        output.writeVarint64Field(fieldNumber, value);
    }

    /**
     * Int64 and uint64 share the same varint encoding of the 64-bit pattern.
     */
    public final void writeUInt64(int fieldNumber, long value) throws IOException {
        output.writeVarint64Field(fieldNumber, value);
    }

    public final void writeSInt64(int fieldNumber, long zigZag) throws IOException {
        // Same zigzag as writeSInt32, widened to 64 bits: the shift by 63 spreads the sign bit, so
        // -3 becomes 5 and 3 becomes 6.
        output.writeVarint64Field(fieldNumber, (zigZag << 1) ^ (zigZag >> 63));
    }

    public final void writeFixed64(int fieldNumber, long value) throws IOException {
        output.writeFixed64Field(fieldNumber, value);
    }

    public final void writeSFixed64(int fieldNumber, long value) throws IOException {
        output.writeFixed64Field(fieldNumber, value);
    }

    public final void writeFloat(int fieldNumber, float value) throws IOException {
        // Raw bits keep the exact pattern, including NaN payloads, in the four fixed bytes.
        output.writeFixed32Field(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeDouble(int fieldNumber, double value) throws IOException {
        output.writeFixed64Field(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        output.writeBoolField(fieldNumber, value);
    }

    public final void writeString(int fieldNumber, String value) throws IOException {
        output.writeStringField(fieldNumber, value);
    }

    public final void writeBytes(int fieldNumber, ByteString value) throws IOException {
        output.writeBytesField(fieldNumber, value);
    }

    public final void writeMessage(int fieldNumber, Object message, MessageSchema schema) throws IOException {
        // The cast requires message to be an AdResponse2; anything else throws ClassCastException
        // before any byte is written.
        AdResponse2 messageLite  = (AdResponse2) message;
        output.writeMessageField(fieldNumber, messageLite,  schema);
    }

    /**
     * Enum numbers are written as uint32 varints.
     */
    public final void writeEnum(int fieldNumber, int value) throws IOException {
        output.writeUInt32Field(fieldNumber, value);
    }

    public final void writeGroup(int fieldNumber, Object message, MessageSchema schema)
            throws IOException {
        AdResponse2 messageLite = (AdResponse2) message;
        ByteWriter myUnknownFieldsAdapter = output;
        // Wire type 3 opens the group and wire type 4 closes it, both with the same field number.
        // The body is written in between through the fieldWriter registered on output, with no
        // length prefix.
        myUnknownFieldsAdapter.writeTag(fieldNumber, 3);
        schema.writeTo(messageLite, myUnknownFieldsAdapter.fieldWriter);
        myUnknownFieldsAdapter.writeTag(fieldNumber, 4);
    }

    @Deprecated
    public final void writeStartGroup(int fieldNumber) throws IOException {
        // Callers of these two methods must pair them around the group body themselves; writeGroup
        // does the same in one call.
        output.writeTag(fieldNumber, 3);
    }

    @Deprecated
    public final void writeEndGroup(int fieldNumber) throws IOException {
        output.writeTag(fieldNumber, 4);
    }

    public final void writeInt32List(int fieldNumber, List<Integer> value, boolean packed)
            throws IOException {
        if (packed) {
            // Packed form is one tag with wire type 2, then the byte length of all values, then
            // the values without tags. The length must be known first, which is why there is a
            // sizing pass.
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                dataSize += ByteWriter.computeInt32SizeNoTag(value.get(i));
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                // Each int is widened to long for writeVarint64, so a negative value goes out as
                // its sign-extended 64-bit pattern, and the size pass has to count it the same
                // way.
                output.writeVarint64(value.get(i));
            }
        } else {
            // Unpacked form repeats a full tagged field per element. An empty list writes nothing
            // here, whereas the packed branch still writes a tag and a zero length.
            for (int i = 0; i < value.size(); i++) {
                output.writeInt32Field(fieldNumber, value.get(i));
            }
        }
    }

    public final void writeSInt32List(int fieldNumber, List<Integer> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                int n = value.get(i);
                // The size pass and the write pass apply the same zigzag mapping, so the prefix
                // matches the bytes that follow. For [-1, 64] the mapped values 1 and 128 take 1
                // and 2 bytes, giving 3.
                dataSize += ByteWriter.computeUInt32SizeNoTag((n << 1) ^ (n >> 31));
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                int n = value.get(i);
                output.writeVarint32((n << 1) ^ (n >> 31));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                int n = value.get(i);
                output.writeInt32Field(fieldNumber, (n << 1) ^ (n >> 31));
            }
        }
    }

    public final void writeFixed32List(int fieldNumber, List<Integer> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                // Every fixed32 element takes four bytes, so the loop only unboxes each value,
                // which throws on a null element; three elements give a length of 12.
                value.get(i).intValue();
                dataSize += 4;
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed32(value.get(i));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed32Field(fieldNumber, value.get(i));
            }
        }
    }

    public final void writeUInt32List(int fieldNumber, List<Integer> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                // Varint length grows with magnitude: for [1, 300] the sizes are 1 and 2 bytes,
                // giving a prefix of 3.
                dataSize += ByteWriter.computeUInt32SizeNoTag(value.get(i));
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                output.writeUInt32NoTag(value.get(i));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeUInt32Field(fieldNumber, value.get(i));
            }
        }
    }

    public final void writeSFixed32List(int fieldNumber, List<Integer> value, boolean packed)
            throws IOException {
        // Shares the fixed 32-bit layout, so it delegates.
        writeFixed32List(fieldNumber, value, packed);
    }

    public final void writeInt64List(int fieldNumber, List<Long> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                dataSize += ByteWriter.computeInt64SizeNoTag(value.get(i));
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                output.writeVarint64(value.get(i));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeVarint64Field(fieldNumber, value.get(i));
            }
        }
    }

    public final void writeUInt64List(int fieldNumber, List<Long> value, boolean packed)
            throws IOException {
        // Unsigned 64-bit lists encode the same way as int64 lists.
        writeInt64List(fieldNumber, value, packed);
    }

    public final void writeSInt64List(int fieldNumber, List<Long> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                long n = value.get(i);
                // Zigzag with shift 63 is applied in both passes, so the length prefix agrees with
                // the varints written after it.
                dataSize += ByteWriter.computeInt64SizeNoTag((n << 1) ^ (n >> 63));
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                long n = value.get(i);
                output.writeVarint64((n << 1) ^ (n >> 63));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                long n = value.get(i);
                output.writeVarint64Field(fieldNumber, (n << 1) ^ (n >> 63));
            }
        }
    }

    public final void writeFixed64List(int fieldNumber, List<Long> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                // Eight bytes per element, so four values give a length of 32.
                value.get(i).longValue();
                dataSize += 8;
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed64(value.get(i));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed64Field(fieldNumber, value.get(i));
            }
        }
    }

    public final void writeSFixed64List(int fieldNumber, List<Long> value, boolean packed)
            throws IOException {
        writeFixed64List(fieldNumber, value, packed);
    }

    public final void writeFloatList(int fieldNumber, List<Float> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                value.get(i).floatValue();
                // Floats take four raw bytes each, so the length is four times the count.
                dataSize += 4;
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed32(Float.floatToRawIntBits(value.get(i)));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed32Field(fieldNumber, Float.floatToRawIntBits(value.get(i)));
            }
        }
    }

    public final void writeDoubleList(int fieldNumber, List<Double> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                value.get(i).doubleValue();
                // Doubles take eight raw bytes each.
                dataSize += 8;
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed64(Double.doubleToRawLongBits(value.get(i)));
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeFixed64Field(fieldNumber, Double.doubleToRawLongBits(value.get(i)));
            }
        }
    }

    public final void writeBoolList(int fieldNumber, List<Boolean> value, boolean packed)
            throws IOException {
        if (packed) {
            output.writeTag(fieldNumber, 2);

            int dataSize = 0;
            for (int i = 0; i < value.size(); i++) {
                value.get(i).booleanValue();
                // Each bool is a single byte, 1 or 0, so the byte length equals the element count.
                dataSize++;
            }
            output.writeVarint32(dataSize);
            for (int i = 0; i < value.size(); i++) {
                output.writeBoolNoTag(value.get(i) ? (byte) 1 : 0);
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeBoolField(fieldNumber, value.get(i));
            }
        }
    }

    public final void writeStringList(int fieldNumber, List<String> value) throws IOException {
        // A LazyStringList may hold each entry as a String or a ByteString. Reading the raw entry
        // lets ByteString entries go out as bytes fields without first being converted to String;
        // both are length-delimited on the wire.
        if (value instanceof LazyStringList) {
            LazyStringList lazyList = (LazyStringList) value;
            for (int i = 0; i < value.size(); i++) {
                Object o = lazyList.getRaw(i);
                if (o instanceof String) {
                    output.writeStringField(fieldNumber, (String) o);
                } else {
                    output.writeBytesField(fieldNumber, (ByteString) o);
                }
            }
        } else {
            for (int i = 0; i < value.size(); i++) {
                output.writeStringField(fieldNumber, value.get(i));
            }
        }
    }

    public final void writeBytesList(int fieldNumber, List<ByteString> value) throws IOException {
        // Bytes fields are never packed, so each element gets its own tag.
        for (int i = 0; i < value.size(); i++) {
            output.writeBytesField(fieldNumber, value.get(i));
        }
    }

    public final void writeEnumList(int fieldNumber, List<Integer> value, boolean packed)
            throws IOException {
        // Enum lists reuse the uint32 encoding, packed or not.
        writeUInt32List(fieldNumber, value, packed);
    }
}
