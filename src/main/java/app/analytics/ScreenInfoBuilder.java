/*
 * Builder for ScreenInfo, starting from its default instance; setScreenName makes the message
 * writable first, so messages built earlier stay unchanged.
 */
package app.analytics;

public final class ScreenInfoBuilder extends MessageBuilder2
  implements LazyValueSource
{
  public ScreenInfoBuilder()
  {
    super(ScreenInfo.defaultInstance());
  }

  public ScreenInfoBuilder(ScreenInfoAccess access)
  {
    super(ScreenInfo.defaultInstance());
  }

  public final ScreenInfoBuilder setScreenName(String screenName)
  {
    ensureMutable();
    ScreenInfo.setScreenName((ScreenInfo)this.message, screenName);
    return this;
  }
}
