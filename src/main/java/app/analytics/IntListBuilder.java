/*
 * Builder for TimestampList that makes its message writable before each change, so messages it
 * built earlier stay unchanged.
 */
package app.analytics;

public final class IntListBuilder extends MessageBuilder2
  implements LazyValueSource
{
  public IntListBuilder()
  {
    super(TimestampList.getDefaultInstance());
  }

  public IntListBuilder(TimestampListAccess access)
  {
    super(TimestampList.getDefaultInstance());
  }

  public final IntListBuilder addAllValues(Iterable items)
  {
    ensureMutable();
    TimestampList.addAllTimestamps((TimestampList)this.message, items);
    return this;
  }

  /**
   * Sets the count field and its presence bit instead of appending; addValue(2) and then
   * addValue(7) leaves the count at 7 and the list untouched.
   */
  public final IntListBuilder addValue(int count)
  {
    ensureMutable();
    TimestampList.setCount((TimestampList)this.message, count);
    return this;
  }
}
