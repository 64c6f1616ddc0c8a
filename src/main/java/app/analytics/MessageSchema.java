package app.analytics;

import java.io.IOException;

/**
 * Schema of a message type: creation, merging, comparison and serialization.
 */
public interface MessageSchema<T> {

  /** Makes the message immutable. */
  void makeImmutable(Object message);

  /** Returns whether the message is initialized. */
  boolean isInitialized(Object message);

  /** Returns {@code int} hashcode for this message. */
  int computeHashCode(Object message);

  /** Compares two messages for equality. */
  boolean valuesEqual(Object first, Object second);

  /** Creates a new instance of the message object which this schema describes. */
  Object newInstance();

  /** Merges {@code from} into {@code target}. */
  void mergeFrom(Object target, Object from);

  /** Merges serialized {@code data} into the instance. */
  void mergeFrom(
      Object message,
      byte[] data,
      int position,
      int limit,
      ParserState parserState)
      throws IOException;

  /** Writes instance of this schema to the given {@code writer}. */
  void writeTo(Object message, FieldWriter writer) throws IOException;

  /** Returns the number of bytes of this instance when writing it out to a wire format. */
  int getSerializedSize(Object message);
}
