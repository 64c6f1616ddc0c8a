/*
 * Fluent front end for an AdListenerBroadcaster. Each add method stores one kind of listener on
 * the wrapped broadcaster through that class's static setter, then returns this same wrapper so
 * the calls can be chained.
 */
package app.ads4;

public final class ConfigWrapper {
   public final AdListenerBroadcaster builder;

   /**
    * The key argument is accepted but not kept.
    */
   public ConfigWrapper(AdListenerBroadcaster adListenerBroadcaster, BroadcasterKey key) {
      this.builder = adListenerBroadcaster;
   }

   public final ConfigWrapper addItem(AdEventListener listener) {
      AdListenerBroadcaster.setAdListener(this.builder, listener);
      return this;
   }

   public final ConfigWrapper addOption(AppEventListener listener) {
      AdListenerBroadcaster.setAppListener(this.builder, listener);
      return this;
   }

   public final ConfigWrapper addTag(VideoEventListener listener) {
      AdListenerBroadcaster.setVideoListener(this.builder, listener);
      return this;
   }

   public final ConfigWrapper addValue(RewardedEventListener listener) {
      AdListenerBroadcaster.setRewardedListener(this.builder, listener);
      return this;
   }
}
