package app.ads4;

import java.io.IOException;
import java.util.List;

/**
 * Reads protobuf wire values from a stream, one field at a time.
 */
public interface ProtoReader {
  /** Reads the next tag. */
  int readTag() throws IOException;

  /** Reads a {@code double} field value from the stream. */
  double readDouble() throws IOException;

  /** Reads a {@code float} field value from the stream. */
  float readFloat() throws IOException;

  /** Reads a {@code uint64} field value from the stream. */
  long readUInt64() throws IOException;

  /** Reads an {@code int64} field value from the stream. */
  long readInt64() throws IOException;

  /** Reads an {@code int32} field value from the stream. */
  int readInt32() throws IOException;

  /** Reads a {@code fixed64} field value from the stream. */
  long readFixed64() throws IOException;

  /** Reads a {@code fixed32} field value from the stream. */
  int readFixed32() throws IOException;

  /** Reads a {@code bool} field value from the stream. */
  boolean readBool() throws IOException;

  /**
   * Reads a boolean field value.
   */
  boolean readBoolField() throws IOException;

  /** Reads a {@code string} field value from the stream. */
  String readString() throws IOException;

  /** Reads a {@code string} field value from the stream, requiring valid UTF-8. */
  String readStringRequireUtf8() throws IOException;

  /** Reads an embedded message field value from the stream. */
  void readMessage(Object target, MessageSchema schema, ExtensionRegistry extensionRegistry)
      throws IOException;

  /** Reads a {@code group} field value from the stream. */
  void readGroup(Object target, MessageSchema schema, ExtensionRegistry extensionRegistry)
      throws IOException;

  /** Reads a {@code uint32} field value from the stream. */
  int readUInt32() throws IOException;

  /** Reads an enum field value from the stream. */
  int readEnum() throws IOException;

  /** Reads an {@code sfixed32} field value from the stream. */
  int readSFixed32() throws IOException;

  /** Reads an {@code sfixed64} field value from the stream. */
  long readSFixed64() throws IOException;

  /** Reads an {@code sint32} field value from the stream. */
  int readSInt32() throws IOException;

  /** Reads an {@code sint64} field value from the stream. */
  long readSInt64() throws IOException;

  /** Reads a repeated int32 field value from the stream. */
  void readInt32List(List target) throws IOException;

  /** Reads a repeated int64 field value from the stream. */
  void readInt64List(List target) throws IOException;

  /** Reads a repeated uint64 field value from the stream. */
  void readUInt64List(List target) throws IOException;

  /** Reads a repeated uint32 field value from the stream. */
  void readUInt32List(List target) throws IOException;

  /** Reads a repeated sfixed32 field value from the stream. */
  void readSFixed32List(List target) throws IOException;

  /** Reads a repeated sfixed64 field value from the stream. */
  void readSFixed64List(List target) throws IOException;

  /** Reads a repeated float field value from the stream. */
  void readFloatList(List target) throws IOException;

  /** Reads a repeated double field value from the stream. */
  void readDoubleList(List target) throws IOException;

  /** Reads a repeated bool field value from the stream. */
  void readBoolList(List target) throws IOException;

  /** Reads a repeated fixed32 field value from the stream. */
  void readFixed32List(List target) throws IOException;

  /** Reads a repeated fixed64 field value from the stream. */
  void readFixed64List(List target) throws IOException;

  /** Reads a repeated enum field value from the stream. */
  void readEnumList(List target) throws IOException;

  /** Reads a repeated {@code sint32} field value from the stream. */
  void readSInt32List(List target) throws IOException;

  /** Reads a repeated {@code sint64} field value from the stream. */
  void readSInt64List(List target) throws IOException;

  /** Reads a repeated embedded message field value from the stream. */
  void readMessageList(
      List target, MessageSchema schema, ExtensionRegistry extensionRegistry)
      throws IOException;

  /** Reads a repeated embedded group field from the stream. */
  @Deprecated
  void readGroupList(List target, MessageSchema schema, ExtensionRegistry extensionRegistry)
      throws IOException;

  /** Reads a {@code bytes} field value from the stream. */
  ByteChecks readBytes() throws IOException;

  /** Reads a repeated string field value from the stream. */
  void readStringList(List target) throws IOException;

  /**
   * Running count of bytes consumed, for checking length limits.
   */
  int getTotalBytesRead();
}
