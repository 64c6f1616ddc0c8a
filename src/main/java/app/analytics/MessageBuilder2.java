/*
 * Generic copy-on-write builder. It keeps a working message made from an immutable default
 * instance. build() freezes that message in place and returns it, and any later change first
 * copies it into a fresh mutable instance through mergeIntoMessage. Parsing and merging go through
 * the schema registry for the message class.
 */
package app.analytics;

import java.io.IOException;

public class MessageBuilder2<MessageType extends BaseMessage<MessageType, BuilderType>, BuilderType extends MessageBuilder2<MessageType, BuilderType>> extends AbstractBuilder<MessageType, BuilderType>
{
  public final BaseMessage defaultInstance;
  public BaseMessage message;

  public MessageBuilder2(MessageType defaultInstance)
  {
    this.defaultInstance = defaultInstance;
    // The working message always comes from newMutableInstance and is never the default itself.
    if (defaultInstance.isMutable())
      throw new IllegalArgumentException("Default instance must be immutable.");
    this.message = defaultInstance.newMutableInstance();
  }

  public static void mergeObjects(Object target, Object source)
  {
    SchemaRegistry.getInstance().schemaFor(target.getClass()).mergeFrom(target, source);
  }

  public final MessageBuilder2 parseFrom(byte[] data, int offset, int length, ExtensionTable registry)
    throws MessageException
  {
    if (!this.message.isMutable())
      mergeIntoMessage();
    try
    {
      SchemaRegistry.getInstance().schemaFor(this.message.getClass()).parse(this.message, data, offset, offset + length, new ParserState(registry));
      return this;
    }
    catch (MessageException e)
    {
      throw e;
    }
    catch (IndexOutOfBoundsException e)
    {
      // Reading past the array end means the input stopped early, so it is reported as a truncated
      // message instead of an index error.
      throw MessageException.truncatedMessage();
    }
    catch (IOException e)
    {
      throw new RuntimeException("Reading from byte array should not throw IOException.", e);
    }
  }

  @Override
  public final MessageBuilder2 clone()
  {
    // Code 5 reaches case 4 of dynamicMethod, which returns a new builder; the copy then shares
    // the frozen message, and whichever builder changes next copies it first.
    MessageBuilder2 copy = (MessageBuilder2)this.defaultInstance.dynamicMethod(5, null, null);
    copy.message = build();
    return copy;
  }

  public void mergeIntoMessage()
  {
    BaseMessage copy = this.defaultInstance.newMutableInstance();
    mergeObjects(copy, this.message);
    this.message = copy;
  }

  public final void ensureMutable()
  {
    if (!this.message.isMutable())
      mergeIntoMessage();
  }

  @Override
  public MessageType build()
  {
    if (!this.message.isMutable())
      return (MessageType)this.message;
    // Freezing in place leaves this builder's message immutable, so the next setter goes through
    // ensureMutable and copies it.
    this.message.makeImmutable();
    return (MessageType)this.message;
  }

  public final MessageType buildPartial()
  {
    MessageType result = build();
    // Code 1 reaches case 0, which returns 1 in the messages shown, so the result is returned
    // without a schema check.
    byte state = (Byte)result.dynamicMethod(1, null, null);
    if (state != 1)
    {
      if (state != 0)
      {
        // For states other than 0 and 1 the schema decides, and the outcome is passed back through
        // code 2 before the method returns or throws.
        boolean initialized = SchemaRegistry.getInstance().schemaFor(result.getClass()).isInitialized(result);
        result.dynamicMethod(2, initialized ? result : null, null);
        if (initialized)
          return result;
      }
      throw new UninitializedMessageException(result);
    }
    return result;
  }

  public final MessageBuilder2 mergeFrom(BaseMessage other)
  {
    // A message equal to the default instance is skipped, so merging it does not force a copy.
    if (!this.defaultInstance.equals(other))
    {
      if (!this.message.isMutable())
        mergeIntoMessage();
      mergeObjects(this.message, other);
    }
    return this;
  }

  @Override
  public final AbstractBuilder mergeFromBytes(byte[] data, int offset, int length)
    throws MessageException
  {
    parseFrom(data, offset, length, ExtensionTable.EMPTY_REGISTRY);
    return this;
  }

  @Override
  public final AbstractBuilder mergeFromBytesWithRegistry(byte[] data, int offset, int length, ExtensionTable registry)
    throws MessageException
  {
    parseFrom(data, offset, length, registry);
    return this;
  }
}
