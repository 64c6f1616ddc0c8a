/*
 * Wires one mediation pipeline for an ad response. The constructor builds size parameters,
 * response parameters, an adapter factory and a loader, then a listener that shares that loader.
 * Both a methods forward to the loader; the second passes the listener built in the constructor.
 */
package ads.mediation;

import android.content.Context;

import com.monetization.ads.base.AdResponse;
import com.monetization.ads.base.model.MediationData;
import com.yandex.mobile.ads.impl.d4_2;
import com.yandex.mobile.ads.impl.de;
import com.yandex.mobile.ads.impl.dw0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.mh0;
import com.yandex.mobile.ads.impl.q2_2;
import com.yandex.mobile.ads.impl.zg0;

import adview.ServiceBroker;

public final class MediationAdController
  implements de
{
  public final AdDisplayer.AdEventCallback adListener;
  public final zg0<AdDisplayer, AdDisplayer.AdEventCallback> loader;
  
  public MediationAdController(ServiceBroker paramServiceBroker, AdResponse<String> paramAdResponse, MediationData paramMediationData)
  {
    // The same configuration object feeds the size provider, the response parameters and the
    // loader, so they all read one shared state.
    q2_2 configuration = paramServiceBroker.c();
    SizeParamsProvider sizeParamsProvider = new SizeParamsProvider(configuration);
    mh0 responseParams = new mh0(configuration, paramAdResponse);
    // The adapter factory draws its adapter list from the mediation data and gets its extra
    // parameters from the size provider and the response parameters.
    fh0 adapterFactory = new fh0<>(paramMediationData.O(), sizeParamsProvider, responseParams);
    LoaderFactoryAdapter loaderFactory = new LoaderFactoryAdapter(adapterFactory);
    d4_2 loadingInfo = paramServiceBroker.d();
    dw0 mediationHelper = new dw0(paramServiceBroker, paramMediationData, loadingInfo);
    // AdEventBridge is how the loader calls showAd and release on the chosen AdDisplayer.
    this.loader = new zg0<>(configuration, loadingInfo, new AdEventBridge(), responseParams, loaderFactory, mediationHelper);
    ContainerHolder containerHolder = new ContainerHolder(paramServiceBroker.getContainer());
    // The listener receives this same loader instance, so its events act on the loader that
    // performed the load.
    this.adListener = new MediationAdListener(paramServiceBroker, this.loader, containerHolder);
  }
  
  @Override
  public final void a(Context paramContext)
  {
    this.loader.a(paramContext);
  }
  
  @Override
  public final void a(Context paramContext, AdResponse<String> paramAdResponse)
  {
    // The response argument is ignored; only the context and the stored listener reach the loader.
    this.loader.a(paramContext, this.adListener);
  }
}
