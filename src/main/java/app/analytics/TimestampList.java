/*
 * Message with a presence-tracked int count and a repeated timestamp list. IntListBuilder calls
 * the static mutators only after making the message writable, and the list is replaced by a
 * mutable copy when it cannot be modified.
 */
package app.analytics;

import java.util.List;

public final class TimestampList extends BaseMessage
  implements LazyValueSource
{
  private static final TimestampList DEFAULT_INSTANCE = new TimestampList();
  private int bitField0_;
  private int count_;
  private ExtendedBuilder timestamps_ = BaseMessage.emptyIntList();

  static
  {
    BaseMessage.registerDefaultInstance(TimestampList.class, DEFAULT_INSTANCE);
  }

  public static void addAllTimestamps(TimestampList message, Iterable items)
  {
    ExtendedBuilder list = message.timestamps_;
    if (!list.isModifiable())
      message.timestamps_ = BaseMessage.mutableCopy(list);
    MessageLists.addAll(items, message.timestamps_);
  }

  public static TimestampList getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public static IntListBuilder newBuilder()
  {
    return (IntListBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public static void setCount(TimestampList message, int count)
  {
    // Example: setCount(m, 5) turns bitField0_ from 0 to 1, so hasCount becomes true and getCount
    // returns 5.
    message.bitField0_ |= 1;
    message.count_ = count;
  }

  // 0: initialization state, 2: field layout, 3: new message, 4: new builder, 5: default instance
  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1)
  {
    // Shifted by one, so code 1 gives state 1 and code 5 gives a new IntListBuilder.
    switch (method - 1)
    {
    case 0:
      return (byte)1;
    case 2:
      Object[] objects = new Object[3];
      objects[0] = "";
      objects[1] = "";
      objects[2] = "";
      return BaseMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
    case 3:
      return new TimestampList();
    case 4:
      return new IntListBuilder(null);
    case 5:
      return DEFAULT_INSTANCE;
    default:
      return null;
    }
  }

  public final int getCount()
  {
    return this.count_;
  }

  public final long getTimestamp(int index)
  {
    return this.timestamps_.getLong(index);
  }

  public final int getTimestampsCount()
  {
    return this.timestamps_.size();
  }

  public final List getTimestampsList()
  {
    // Returns the live list, which addAllTimestamps may later replace with a copy.
    return this.timestamps_;
  }

  public final boolean hasCount()
  {
    return (0x1 & this.bitField0_) != 0;
  }
}
