/*
 * Callback that ignores success and, on failure, optionally reports initialization through the
 * event bus using the stored context, settings, request id and signals, then continues through the
 * listener.
 */
package app.ads4;

import android.content.Context;

import app.ads3.DebugSettings;
import ads.loader.AdHelpers;
import services.AdServices;

import com.google.android.gms.internal.ads.zzbwa;
import com.google.android.gms.internal.ads.zzcbt;

public final class AdShieldInitializer implements AdLoadCallback {
    public final Context context;
    public final RequestConfig config;
    public final zzcbt settings;
    public final DebugSettings appSettings;
    public final AdapterInitializer listener;
    public final RuntimeConfig signals;

    public AdShieldInitializer(Context context,
                        RequestConfig config,
                        zzcbt settings,
                        DebugSettings appSettings,
                        AdapterInitializer listener,
                        RuntimeConfig signals) {

        this.context = context;
        this.config = config;
        this.settings = settings;
        this.appSettings = appSettings;
        this.listener = listener;
        this.signals = signals;
    }

    /**
     * Success needs no action here.
     */
    @Override
    public final void onSuccess(AdapterStatusPair statusPair) {

    }

    @Override
    public final void onFailure(final zzbwa result) {
        // Initialization is only reported while the flag is enabled.
        if (((Boolean) AdHelpers.getAdEventHelper().getValue(ConfigKeys.initReportingEnabled))) {
            // Reads the fields into locals once before passing them on.
            final DebugSettings appSettings = this.appSettings;
            final Context context = this.context;
            final zzcbt initInfo = this.settings;
            final RequestConfig config = this.config;
            final RuntimeConfig signals = this.signals;
            final String requestId = config.requestId;
            final SignalsConfig signalsConfig = appSettings.getSignalsConfig();
            AdServices.getEventBus().initialize(
                    context,
                    initInfo,
                    requestId,
                    signalsConfig,
                    signals);
        }
        // Runs whether or not the flag is set, so the listener continues after every failure that
        // reaches this point.
        listener.initialize2();
    }
}
