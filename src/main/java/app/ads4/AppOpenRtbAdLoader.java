/*
 * Loads app open ads through an RTB adapter taken from the request context. render applies the
 * slot's adapter config and then starts the load with the slot's bid response and server
 * parameters. load wires an engine-built AppOpenAdComponent to a wrapped adapter and hands back
 * the component's ad.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;

import app.ads.AdFormat;
import app.ads3.SdkLog;
import o2.RemoteWrapper;

public final class AppOpenRtbAdLoader implements AdRenderer {
    public final Context context;
    public final Engine engine;

    public AppOpenRtbAdLoader(Context context, Engine engine) {
        this.context = context;
        this.engine = engine;
    }

    @Override
    public final void render(AdRequest2 adRequest2, AdSlot adSlot, RequestContext requestContext) throws RequestException {
        // configure must run before loadRtbAppOpenAd so the load sees the slot's config.
        // requestContext.adapter must be an RtbAdapter and requestContext.callback an
        // AdapterListener, or the casts throw.
        try {
            ((RtbAdapter) requestContext.adapter).configure(adSlot.adapterConfig);
            ((RtbAdapter) requestContext.adapter).loadRtbAppOpenAd(adSlot.bidResponse, adSlot.serverParameters.toString(), adRequest2.requestInfo.params.request, RemoteWrapper.wrap(this.context), new RtbLoadCallback(requestContext, null), (AdapterListener) requestContext.callback);
        } catch (RemoteException e) {
            SdkLog.error("Remote exception loading an app open RTB ad", e);
            throw new RequestException(e);
        }
    }

    @Override
    public final Object load(AdRequest2 adRequest2, AdSlot adSlot, RequestContext requestContext) throws RequestException, ErrorWithCode {
        RtbAdapterWrapper adapterWrapper = new RtbAdapterWrapper(adSlot, (RtbAdapter) requestContext.adapter, AdFormat.APP_OPEN_AD);
        RequestInfo requestInfo = new RequestInfo(adRequest2, adSlot, requestContext.metadata);
        ResponseHandler responseHandler = new ResponseHandler(adapterWrapper, null);
        RendererSettings rendererSettings = new RendererSettings(adSlot.rendererConfig);
        AppOpenAdComponent component = this.engine.build(requestInfo, responseHandler, rendererSettings);
        // The listener comes from the built component, so it can only be attached after build. The
        // ready callback then goes to requestContext.callback, which must be a ResultSink here.
        adapterWrapper.setListener(component.getEventListener());
        ((ResultSink) requestContext.callback).deliver(component.getReadyCallback());
        return component.getAd();
    }
}
