/*
 * Handles "/nativeAdCustomClick" messages by reporting the clicked asset name, together with the
 * current native ad from the supplier, to a service looked up by name at construction.
 */
package app.ads4;

import android.os.RemoteException;

import java.util.Map;

public final class NativeAdClickListener implements GmsgHandler {
    public final HandlerRegistry orderManager;
    public final ObjectSupplier objectSupplier;
    public final ReportCallback ADClient;

    public NativeAdClickListener(
            AdConfig adClientBuilder,
            NativeAdClientBuilder nativeAdClientBuilder,
            HandlerRegistry orderManager,
            ObjectSupplier objectSupplier) {
        this.ADClient = adClientBuilder.getService(nativeAdClientBuilder.getName());
        this.orderManager = orderManager;
        this.objectSupplier = objectSupplier;
    }

    @Override
    public final void onCustomClick(Object target, Map map) {
        // A missing "asset" entry yields null, which is passed on and appears as "null" in the log
        // message.
        String str = (String) map.get("asset");
        try {
            this.ADClient.reportEvent((NativeCustomAd) this.objectSupplier.get(), str);
        } catch (RemoteException e) {
            String msg = "Failed to call onCustomClick for asset " + str + ".";
            AdLogger2.error(msg, e);
        }
    }

    public final void registerClickListener() {
        // Registration is skipped when the name lookup found no service.
        if(ADClient != null) {
            this.orderManager.registerHandler("/nativeAdCustomClick", this);
        }
    }
}
