/*
 * Message with four repeated fields: two int lists (events, values) and two object lists (names,
 * tags). The static add and clear helpers change a given instance in place. Each add helper first
 * replaces an unmodifiable list with a mutable copy, so such a list is never written to directly.
 * dynamicMethod gives the runtime the default instance, new instances, builders and the field
 * layout.
 */
package app.analytics;

import java.util.List;

public final class BatchMessage extends BaseMessage
  implements LazyValueSource
{
  /**
   * Shared prototype registered in the static block; getDefaultInstance, defaultInstance and
   * dynamicMethod case 5 all return this same object.
   */
  private static final BatchMessage DEFAULT_INSTANCE = new BatchMessage();
  private ExtendedBuilder events = BaseMessage.emptyIntList();
  private ExtendedBuilder values = BaseMessage.emptyIntList();
  private MessageLiteBase names = BaseMessage.emptyObjectList();
  private MessageLiteBase tags = BaseMessage.emptyObjectList();

  static
  {
    BaseMessage.registerDefaultInstance(BatchMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Copy-on-write: when the current list cannot be modified, it is replaced by mutableCopy(list)
   * before the items are appended, e.g. an empty list plus [3, 5] leaves a count of 2.
   */
  public static void addAllEvents(BatchMessage message, Iterable items)
  {
    ExtendedBuilder list = message.events;
    if (!list.isModifiable())
      message.events = BaseMessage.mutableCopy(list);
    MessageLists.addAll(items, message.events);
  }

  public static void addAllNames(BatchMessage message, Iterable items)
  {
    MessageLiteBase list = message.names;
    if (!list.isModifiable())
      message.names = BaseMessage.mutableObjectCopy(list);
    MessageLists.addAll(items, message.names);
  }

  public static void addAllTags(BatchMessage message, Iterable items)
  {
    MessageLiteBase list = message.tags;
    if (!list.isModifiable())
      message.tags = BaseMessage.mutableObjectCopy(list);
    MessageLists.addAll(items, message.tags);
  }

  public static void addAllValues(BatchMessage message, Iterable items)
  {
    ExtendedBuilder list = message.values;
    if (!list.isModifiable())
      message.values = BaseMessage.mutableCopy(list);
    MessageLists.addAll(items, message.values);
  }

  /**
   * Replaces the reference instead of clearing in place, so a list returned earlier by
   * getEventsList keeps its elements.
   */
  public static void clearEvents(BatchMessage message)
  {
    message.events = BaseMessage.emptyIntList();
  }

  public static void clearNames(BatchMessage message)
  {
    message.names = BaseMessage.emptyObjectList();
  }

  public static void clearTags(BatchMessage message)
  {
    message.tags = BaseMessage.emptyObjectList();
  }

  public static void clearValues(BatchMessage message)
  {
    message.values = BaseMessage.emptyIntList();
  }

  public static BatchMessage getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public static BatchMessage defaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public static BatchMessageBuilder newBuilder()
  {
    return (BatchMessageBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  // 0: initialization state, 2: field layout, 3: new message, 4: new builder, 5: default instance
  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1)
  {
    // method is shifted down by one, so a caller passing 1 reaches case 0 and gets state 1, and
    // passing 5 reaches case 4 and gets a new builder; unknown codes return null.
    switch (method - 1)
    {
    case 0:
      return (byte)1;
    case 2:
      Object[] objects = new Object[6];
      objects[0] = "";
      objects[1] = "";
      objects[2] = "";
      objects[3] = FieldMarker.class;
      objects[4] = "";
      objects[5] = TimestampList.class;
      return BaseMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
    case 3:
      return new BatchMessage();
    case 4:
      return new BatchMessageBuilder(null);
    case 5:
      return DEFAULT_INSTANCE;
    default:
      return null;
    }
  }

  public final int getEventsCount()
  {
    return this.events.size();
  }

  /**
   * Returns the internal list object, not a copy; add and clear may replace that object, after
   * which a list returned earlier no longer tracks the field.
   */
  public final List getEventsList()
  {
    return this.events;
  }

  public final int getNamesCount()
  {
    return this.names.size();
  }

  public final List getNamesList()
  {
    return this.names;
  }

  public final int getTagsCount()
  {
    return this.tags.size();
  }

  public final List getTagsList()
  {
    return this.tags;
  }

  public final int getValuesCount()
  {
    return this.values.size();
  }

  public final List getValuesList()
  {
    return this.values;
  }
}
