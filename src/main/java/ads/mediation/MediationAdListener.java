/*
 * Holds the objects needed to react to adapter callbacks: the shared loader, the container holder,
 * a weakly held owner and an event notifier built over the loader. It declares no methods.
 */
package ads.mediation;

import com.yandex.mobile.ads.impl.e60;
import com.yandex.mobile.ads.impl.zg0;

import java.lang.ref.WeakReference;

import adview.ServiceBroker;

public final class MediationAdListener
  implements AdDisplayer.AdEventCallback
{
  public final e60 eventNotifier;
  public final ContainerHolder containerHolder;
  public final zg0<AdDisplayer, AdDisplayer.AdEventCallback> loader;
  public final WeakReference<ServiceBroker> ownerRef;
  
  public MediationAdListener(ServiceBroker paramServiceBroker, zg0<AdDisplayer, AdDisplayer.AdEventCallback> loader, ContainerHolder paramContainerHolder)
  {
    this.loader = loader;
    this.containerHolder = paramContainerHolder;
    // The owner is held weakly, so this listener does not keep it from being garbage collected.
    this.ownerRef = new WeakReference<>(paramServiceBroker);
    this.eventNotifier = new e60(loader);
  }
}
