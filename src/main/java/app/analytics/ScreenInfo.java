/*
 * Message describing a screen: a title string, an active flag and two nested messages, with
 * presence tracked in bitField0_. Getters for the nested messages return the type's default
 * instance when the field is unset, so they never return null. Each has method tests one bit.
 */
package app.analytics;

public final class ScreenInfo extends BaseMessage
  implements LazyValueSource
{
  private static final ScreenInfo DEFAULT_INSTANCE = new ScreenInfo();
  private boolean active_;
  private int bitField0_;
  private ScreenExtras extras_;
  private ScreenMetrics metrics_;
  private String title_ = "";

  static
  {
    BaseMessage.registerDefaultInstance(ScreenInfo.class, DEFAULT_INSTANCE);
  }

  public static ScreenInfo getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public static ScreenInfo defaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Sets bit 8, which hasScreenName tests; a zero bitField0_ becomes 8, leaving the extras,
   * metrics and active bits (1, 2, 4) clear.
   */
  public static void setScreenName(ScreenInfo info, String screenName)
  {
    info.bitField0_ |= 8;
    info.title_ = screenName;
  }

  // 0: initialization state, 2: field layout, 3: new message, 4: new builder, 5: default instance
  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1)
  {
    // method is reduced by one, so dynamicMethod(1) returns state 1 and dynamicMethod(5) returns a
    // new ScreenInfoBuilder.
    switch (method - 1)
    {
    case 0:
      return (byte)1;
    case 2:
      Object[] objects = new Object[5];
      objects[0] = "";
      objects[1] = "";
      objects[2] = "";
      objects[3] = "";
      objects[4] = "";
      return BaseMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
    case 3:
      return new ScreenInfo();
    case 4:
      return new ScreenInfoBuilder(null);
    case 5:
      return DEFAULT_INSTANCE;
    default:
      return null;
    }
  }

  public final ScreenExtras getExtras()
  {
    if (this.extras_ == null)
      return ScreenExtras.getDefaultInstance();
    return this.extras_;
  }

  public final ScreenMetrics getMetrics()
  {
    if (this.metrics_ == null)
      return ScreenMetrics.getDefaultInstance();
    return this.metrics_;
  }

  public final String getScreenName()
  {
    // Returns the field's initial value when unset; hasScreenName tells an unset name from a set
    // one.
    return this.title_;
  }

  public final boolean getActive()
  {
    return this.active_;
  }

  public final boolean hasExtras()
  {
    return (0x1 & this.bitField0_) != 0;
  }

  public final boolean hasMetrics()
  {
    return (0x2 & this.bitField0_) != 0;
  }

  public final boolean hasActive()
  {
    return (0x4 & this.bitField0_) != 0;
  }

  public final boolean hasScreenName()
  {
    return (0x8 & this.bitField0_) != 0;
  }
}
