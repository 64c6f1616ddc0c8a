/*
 * On report, forwards to the session manager's logInfo the context, the config's O field, the ad
 * slot's request data as a string and the settings' config value.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

import app.ads2.AdServices;

public final class InfoReporter implements Reporter {

    public final Context context;
    public final zzcbt adConfig;
    public final AdSlot adRequest;
    public final RequestConfig settings;

    public InfoReporter(Context context, zzcbt adConfig, AdSlot adRequest, RequestConfig settings) {
        this.context = context;
        this.adConfig = adConfig;
        this.adRequest = adRequest;
        this.settings = settings;
    }

    @Override
    public final void report() {
        // A null requestData would throw NullPointerException at toString before logInfo runs.
        AdServices.getSessionManager().logInfo(this.context, this.adConfig.O, this.adRequest.requestData.toString(), this.settings.configValue);
    }
}
