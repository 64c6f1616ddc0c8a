/*
 * Wraps one step of a task chain that prepares and pauses an AdOverlayMessage before producing the
 * stored AdResult.
 */
package app.ads4;

public final class TaskChainFunction implements ThrowingFunction {
   public final WebViewAdLoader host;
   public final AdOverlayMessage pauser;
   public final AdSlot item;
   public final AdResult result;

   public TaskChainFunction(WebViewAdLoader host, AdOverlayMessage pauser, AdSlot item, AdResult result) {
      this.host = host;
      this.pauser = pauser;
      this.item = item;
      this.result = result;
   }

   @Override
   public final Object apply(Object obj) {
      AdOverlayMessage pauser = this.pauser;
      if (this.item.needsPrepare) {
         pauser.prepare();
      }
      AdResult result = this.result;
      pauser.clear();
      pauser.onPause();
      return result.build();
   }
}
