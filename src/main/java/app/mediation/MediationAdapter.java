/*
 * Abstract AdRequestFactory whose subclasses load a mediated ad from a context, extras, server
 * parameters and custom targeting.
 */
package app.mediation;

import android.content.Context;

import java.util.Map;

import app.ads6.AdRequestFactory;

public abstract class MediationAdapter extends AdRequestFactory {
    public abstract void loadAd(Context context,
                                MediationExtras extras,
                                Map<String, Object> serverParameters,
                                Map<String, String> customTargeting);
}
