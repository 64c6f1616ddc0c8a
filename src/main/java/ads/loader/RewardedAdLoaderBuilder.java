/*
 * Supplies the three ways AdCreator's build can obtain a rewarded ad service for one ad unit.
 * Locally, it goes through RewardedAdCreator. Remotely, it goes through the ConnectionRequest,
 * with the context wrapped as an AdSurface. As a fallback, it reports a "rewarded" no-ads event
 * and returns a LightweightAdService.
 */
package ads.loader;

import android.content.Context;
import android.os.RemoteException;

import app.ads4.AdapterCreator;
import app.ads4.RewardedAdCreator;
import surface.AdSurfaceWrapper;

/**
 * Creates the rewarded ad service for an ad unit, locally, remotely or as a fallback.
 */
public final class RewardedAdLoaderBuilder extends AdCreator {
  public final AdClientFactory clientFactory;
  public final Context context;
  public final String adUnitId;
  public final AdapterCreator requestParams;

  public RewardedAdLoaderBuilder(
      AdClientFactory clientFactory,
      Context context,
      String adUnitId,
      AdapterCreator requestParams) {
    this.clientFactory = clientFactory;
    this.context = context;
    this.adUnitId = adUnitId;
    this.requestParams = requestParams;
  }

  @Override
  public final Object createLocal() throws RemoteException {
    return RewardedAdCreator.create(context, adUnitId, requestParams);
  }

  @Override
  public final Object createFallback() {
    // The event is reported before the placeholder is returned, so every fallback is recorded even
    // though the caller still receives a usable object.
    AdClientFactory.reportNoAdsFallback(context, "rewarded");
    return new LightweightAdService();
  }

  @Override
  public final Object createRemote(ConnectionRequest connectionRequest) throws RemoteException {
    // The context must be wrapped so it can be passed over the binder; the trailing integer is the
    // same fixed constant used by AdManagerCreatorProxy.
    return connectionRequest.createRewardedAd(
        AdSurfaceWrapper.wrap(context), adUnitId, requestParams, 234310000);
  }
}
