/*
 * Adapts the stub's onClick callback into an onAdClicked call on the wrapped AdClickListener.
 */
package ads.loader;

public final class AdClickForwarder extends AdClickListenerStub {
   public final AdClickListener clickListener;

   public AdClickForwarder(AdClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onClick() {
      this.clickListener.onAdClicked();
   }
}
