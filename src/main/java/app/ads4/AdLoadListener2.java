/*
 * Turns ad load callbacks into entries on one signal collector's map and pushes that map to a
 * sink. The request success and failure callbacks only update the collector and send nothing.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzbwa;

public final class AdLoadListener2
    implements AdLoadHandler, AdEventListener, AdStatusListener {
  public final SignalCollector adResponse;
  public final SignalSink signalSink;

  public AdLoadListener2(
      final SignalCollector adResponse,
      final SignalSink signalSink) {
    this.adResponse = adResponse;
    this.signalSink = signalSink;
  }

  @Override
  public final void onAdFailed(final zze error) {
    adResponse.getSignals().put("action", "");
    adResponse.getSignals().put("", String.valueOf(error.O));
    adResponse.getSignals().put("", error.o);
    // The error's fields are written before the send, so the sink gets them together with the
    // action entry.
    signalSink.send(adResponse.getSignals());
  }

  @Override
  public final void onAdLoaded() {
    adResponse.getSignals().put("action", "loaded");
    signalSink.send(adResponse.getSignals());
  }

  @Override
  public final void onSuccess(AdRequest2 ad) {
    adResponse.applyAdRequest(ad);
  }

  @Override
  public final void onFailure(zzbwa error) {
    adResponse.applyRequestInfo(error.O);
  }
}
