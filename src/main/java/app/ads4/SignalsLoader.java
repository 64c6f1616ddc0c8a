/*
 * On an ad event, and only when OM is enabled in the settings, starts an OM session task for one
 * of the ad's web views. If there is no session yet and the wait-for-web-view flag is on, it
 * combines the web view future with the pending future and continues through OmSessionCallback on
 * uiExecutor. If a session exists, it runs a WebViewSessionTask on executor for the chosen view.
 */
package app.ads4;

import ads.loader.AdHelpers;
import futures.ExecutableFuture;
import java.util.concurrent.Executor;

public final class SignalsLoader implements AdEventListener {
   public final NativeAd adParams;
   public final NativeAdSettings adConfig;
   public final Executor executor;
   public final Executor uiExecutor;

   public SignalsLoader(NativeAd adParams, NativeAdSettings adConfig, Executor executor, Executor uiExecutor) {
      this.adParams = adParams;
      this.adConfig = adConfig;
      this.executor = executor;
      this.uiExecutor = uiExecutor;
   }

   @Override
   public final void onAdEvent() {
      if (this.adConfig.isOmEnabled()) {
         OmAdSession session = this.adParams.getOmSession();
         ExecutableFuture future;
         AdFuture pending;
         // With no session and either no web view future or the flag off, the event is ignored.
         if (session == null && this.adParams.getWebViewFuture() != null && (Boolean) AdHelpers.getAdEventHelper().getValue(Flags.waitForWebView)) {
            future = this.adParams.getWebViewFuture();
            pending = this.adParams.getPendingFuture();
            if (future != null && pending != null) {
               FutureUtils.addCallback(FutureUtils.combine(future, pending), new OmSessionCallback(this), this.uiExecutor);
            }
         } else if (session != null) {
            AdWebView webView = this.adParams.getMainWebView();
            AdWebView fallback = this.adParams.getMediaWebView();
            // The main web view is preferred and the media web view is the fallback. When neither
            // exists, the event is dropped.
            if (webView == null) {
               if (fallback == null) {
                  return;
               }

               webView = fallback;
            }

            this.dispatchResult(webView);
         }

      }
   }

   public final void dispatchResult(AdWebView webView) {
      WebViewSessionTask task = new WebViewSessionTask(webView);
      this.executor.execute(task);
   }

   /**
    * Static entry that lets other classes reach dispatchResult on a given loader.
    */
   public static void deliver(SignalsLoader loader, AdWebView webView) {
      loader.dispatchResult(webView);
   }
}
