/*
 * Event coordinator built from ten event sources plus a broadcaster. It passes all of these to the
 * superclass and also keeps the broadcaster so it can forward notifications.
 */
package app.ads4;

public final class LifecycleAdapter extends AdEventCoordinator {
   public final ObserverBroadcaster callback;

   public LifecycleAdapter(ClickSource clickSource, ImpressionSource impressionSource, LoadSource loadSource, OpenSource openSource, CloseSource closeSource, FailureSource failureSource, MetadataSource metadataSource, RewardSource rewardSource, VideoSource videoSource, PolicySource policySource, ObserverBroadcaster observerBroadcaster) {
      super(clickSource, impressionSource, loadSource, openSource, closeSource, failureSource, metadataSource, rewardSource, videoSource, policySource, observerBroadcaster);
      this.callback = observerBroadcaster;
   }

   /**
    * Each dispatched notification becomes a notifySecond call on the same broadcaster that was
    * passed to the superclass constructor.
    */
   @Override
   public final void dispatchNotification() {
      this.callback.notifySecond();
   }
}
