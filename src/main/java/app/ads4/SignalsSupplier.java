/*
 * Supplier that, on each get, pulls the context, ad unit id, version info, response holder and
 * request id from its providers and assembles a new AdRequestSpec. The spec gets a fresh
 * LoggerHolder for the context. It also gets a RequestInfo combining the response, the ad unit id,
 * a ClientInfo built from the version info, and the request id.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

public final class SignalsSupplier implements Supplier {
    public final Provider2 context;
    public final Provider2 adUnitIdSource;
    public final Provider2 settingsSource;
    public final Provider2 responseSource;
    public final Provider2 requestIdSource;

    public SignalsSupplier(Provider2 contextSource,
                           Provider2 adUnitIdSource,
                           Provider2 settingsSource,
                           Provider2 responseSource,
                           Provider2 requestIdSource) {
        this.context = contextSource;
        this.adUnitIdSource = adUnitIdSource;
        this.settingsSource = settingsSource;
        this.responseSource = responseSource;
        this.requestIdSource = requestIdSource;
    }

    @Override
    public final Object get() {
        // Providers are cast to concrete source types, so each must be of that type or get fails
        // with ClassCastException.
        Context context = ((ContextHolder) this.context).getContext();
        String adUnitId = ((AdUnitIdSource) this.adUnitIdSource).get();
        zzcbt versionInfo = ((AdSettingsSource) this.settingsSource).getVersionInfo();
        ResponseHolder responseHolder =
                (ResponseHolder) this.responseSource.get();
        String requestId = (String) this.requestIdSource.get();

        final AdRequestSpec spec = new AdRequestSpec(new LoggerHolder(context));

        ClientInfoBuilder clientInfoBuilder = ClientInfo.newBuilder();
        clientInfoBuilder.setMajorVersion(versionInfo.O_7);
        clientInfoBuilder.setMinorVersion(versionInfo.o);
        // The boolean O_8 picks the build type: true gives 0 and false gives 2.
        clientInfoBuilder.setBuildType(true != versionInfo.O_8 ? 2 : 0);
        ClientInfo clientInfo = (ClientInfo) clientInfoBuilder.build();

        spec.setRequestInfo(new RequestInfo(
                responseHolder,
                adUnitId,
                clientInfo,
                requestId));
        return spec;
    }
}
