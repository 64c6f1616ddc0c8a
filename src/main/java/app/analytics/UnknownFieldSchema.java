/*
 * Adapts UnknownFieldSet to the Schema hooks. It reads and replaces a message's unknownFields,
 * sizes and writes a set, merges two sets and adds varint entries. Despite the shared Object
 * parameter, some methods expect a GeneratedMessage and others the set itself.
 * getMutableUnknownFields swaps the shared empty set for a fresh mutable one before fields are
 * added.
 */
package app.analytics;

import java.io.IOException;

public final class UnknownFieldSchema extends Schema {

  @Override
  public final int sizeOfUnknownFields(Object message) {
    UnknownFieldSet unknownFields = (UnknownFieldSet) message;
    return unknownFields.getSerializedSize();
  }

  @Override
  public final Object mergeUnknownFields(Object message, Object other) {
    // Any set with count zero equals EMPTY. An empty other returns message unchanged. An empty
    // message is not mutated, because concat builds a new set. Otherwise message is mutated in
    // place and must be mutable.
    if (!UnknownFieldSet.getEmpty().equals(other)) {
      if (UnknownFieldSet.getEmpty().equals(message)) {
        message = UnknownFieldSet.concat((UnknownFieldSet) message, (UnknownFieldSet) other);
      } else {
        ((UnknownFieldSet) message).mergeFrom((UnknownFieldSet) other);
      }
    }
    return message;
  }

  @Override
  public final Object getMutableUnknownFields(Object message) {
    GeneratedMessage typedMessage = (GeneratedMessage) message;
    UnknownFieldSet unknownFields = typedMessage.unknownFields;
    // This compares by reference, so only the shared EMPTY instance is replaced.
    if (unknownFields == UnknownFieldSet.getEmpty()) {
      unknownFields = UnknownFieldSet.newInstance();
      typedMessage.unknownFields = unknownFields;
    }
    return unknownFields;
  }

  @Override
  public final void writeUnknownFields(Object message, FieldWriter writer) throws IOException {
    ((UnknownFieldSet) message).writeTo(writer);
  }

  @Override
  public final Object getUnknownFields(Object message) {
    return ((GeneratedMessage) message).unknownFields;
  }

  @Override
  public final int getSerializedSizeAsMessageSet(Object message) {
    UnknownFieldSet unknownFields = (UnknownFieldSet) message;
    return unknownFields.getSerializedSizeAsMessageSet();
  }

  @Override
  public final void setUnknownFields(Object message, Object unknownFields) {
    ((GeneratedMessage) message).unknownFields = (UnknownFieldSet) unknownFields;
  }

  @Override
  public final void addVarint(Object unknownFields, int fieldNumber, long value) {
    // the varint wire type is 0, so the tag is the field number shifted left
    ((UnknownFieldSet) unknownFields).addField(fieldNumber << 3, value);
  }

  @Override
  public final void makeImmutable(Object message) {
    ((GeneratedMessage) message).unknownFields.makeImmutable();
  }
}
