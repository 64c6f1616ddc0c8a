/*
 * Ad service that never serves ads. loadAd and preloadAd both log a warning and report a failed
 * load to the caller's callback. Every other operation either does nothing or returns a new
 * Bundle, null, false or a fixed string. The failure travels through a RemoteCallbackRunnable
 * posted on AdUtil.mainHandler, so it reaches the callback after the load call has returned.
 */
package ads.loader;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.zzbxx;

import app.ads4.AdLog;
import app.ads4.AdServiceCallback;
import app.ads4.AdServiceListener;
import app.ads4.AdServiceStub;
import app.ads4.AdUtil;
import app.ads4.ClientInfoService;
import app.ads4.LoadCallback;

import surface.AdSurface;

public final class LightweightAdService extends AdServiceStub {
   @Override
   public final void loadAd(zzl request, LoadCallback callback) throws RemoteException {
	   warnAndNotify(callback);
   }

   @Override
   public final void preloadAd(zzl request, LoadCallback callback) throws RemoteException {
	   warnAndNotify(callback);
   }

   @Override
   public final void setAdEventCallback(AdEventCallback eventCallback) throws RemoteException {
   }

   @Override
   public final Bundle getAdMetadata() throws RemoteException {
      // Returns a new Bundle on each call, so callers can fill it without affecting later calls.
      return new Bundle();
   }

   @Override
   public final String getAdapterClassName() throws RemoteException {
      return "";
   }

   @Override
   public final void setImmersiveMode(boolean enabled) {
   }

   @Override
   public final void setServiceCallback(AdServiceCallback serviceCallback) throws RemoteException {
   }

   @Override
   public final void show(AdSurface surface) throws RemoteException {
   }

   @Override
   public final ClientInfoService getClientInfoService() {
      return null;
   }

   @Override
   public final void setOptions(zzbxx options) {
   }

   @Override
   public final void setClickListener(AdClickListener2 clickListener) {
   }

   @Override
   public final void showImmersive(AdSurface surface, boolean b) {
   }

   @Override
   public final boolean isLoaded() throws RemoteException {
      return false;
   }

   @Override
   public final void setServiceListener(AdServiceListener serviceListener) throws RemoteException {
   }

   @Override
   public final AdInfoResult getAdInfoResult() {
      return null;
   }

   /**
    * Shared by loadAd and preloadAd. It logs the warning synchronously, then posts the failure
    * report so the callback runs on the handler's thread rather than inside the incoming call.
    */
   public static void warnAndNotify(LoadCallback callback) {
      AdLog.logWarning("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
      AdUtil.mainHandler.post(new RemoteCallbackRunnable(callback));
   }
}
