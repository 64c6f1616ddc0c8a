/*
 * A thin pass-through to an AnalyticsService. Each method makes a single call on the delegate and
 * returns its result unchanged. The wrapper name and the delegate method it calls do not always
 * match, so trace behaviour by the delegate call. create does not build a wrapper from its
 * arguments: it returns the event interceptor of the service instance.
 */
package analytics.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsService;

public class AnalyticsWrapper {

    public final AnalyticsService delegate;

    public AnalyticsWrapper(AnalyticsService service) {
        this.delegate = service;
    }

    /**
     * All five arguments go to getInstance, and the result is whatever that instance's
     * getEventInterceptor returns.
     */
    public static AnalyticsWrapper create(Context context, String str, String debugDuration, String currentScreenName, Bundle bundle) {
        return AnalyticsService.getInstance(context, str, debugDuration, currentScreenName, bundle).getEventInterceptor();
    }

    /**
     * The string goes to the service's session timeout duration setter.
     */
    public void setUserId(String sessionTimeoutDuration) {
        this.delegate.setSessionTimeoutDuration(sessionTimeoutDuration);
    }

    public String getAppInstanceId() {
        return this.delegate.getOrigin();
    }

    /**
     * The bundle is applied as the service's consent settings, and no event is logged.
     */
    public void logEvent(Bundle defaultConsentBundle) {
        this.delegate.setConsentSettings(defaultConsentBundle);
    }

    /**
     * Both this method and getUserProperties call retrieveBundle with the same bundle. Here the
     * flag is false and the result is dropped; getUserProperties passes true and returns the
     * result.
     */
    public void setConsent(Bundle now) {
        this.delegate.retrieveBundle(now, false);
    }

    public Bundle getUserProperties(Bundle now) {
        return this.delegate.retrieveBundle(now, true);
    }

    /**
     * The string is passed to the service's setUserId.
     */
    public void setSessionTimeout(String userId) {
        this.delegate.setUserId(userId);
    }

    /**
     * Returns the service's current screen class.
     */
    public String getGmpAppId() {
        return this.delegate.getCurrentScreenClass();
    }

    public String getAppName() {
        return this.delegate.getAppInstanceId();
    }

    /**
     * The value comes from the service's event id generator.
     */
    public long getTimestamp() {
        return this.delegate.generateEventId();
    }

    public void trackEvent(String origin, String name, Bundle bundle) {
        this.delegate.logEvent(origin, name, bundle);
    }

    public int getMaxUserPropertiesCount(String origin) {
        return this.delegate.getMaxUserProperties(origin);
    }

    public Map<String, Object> getUserPropertiesMap(String origin, String name, boolean includeInternalProperties) {
        return this.delegate.getUserProperties(origin, name, includeInternalProperties);
    }

    /**
     * Stores a conditional user property built from the bundle instead of logging an event.
     */
    public void onEvent(String origin, String name, Bundle conditionalBundle) {
        this.delegate.setConditionalUserProperty(origin, name, conditionalBundle);
    }

    public String getAppIdentifier() {
        return this.delegate.getGmpAppId();
    }

    /**
     * Returns the cached app instance id held by the service.
     */
    public String getAppVersion(){
        return this.delegate.getCachedAppInstanceId();
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The trailing true is fixed for every call made through this wrapper.
        this.delegate.setUserProperty(origin, name, value, true);
    }

    public final void setDataCollectionEnabled(boolean enabled) {
        this.delegate.setMeasurementEnabled(enabled);
    }

    public void setDefaultEventParameters(Bundle params) {
        this.delegate.setDefaultEventParameters(params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.delegate.setCurrentScreen(activity, screenName, screenClass);
    }

    public List<Bundle> getConditionalUserProperties(String origin, String prefix){
        return this.delegate.getConditionalUserProperties(origin, prefix);
    }

}
