/*
 * Runnable that applies consent settings in a fixed order. It applies the settings, sets the
 * session time from startTime, persists the consent with endTime and the enabled flag, and resets
 * a config flag. Only when the SETUP_EVENT_ENABLED setting is true does it then apply the params
 * settings.
 */
package app.measurement;

import app.analytics.ConfigFlags;

public final class SetupEventTask implements Runnable {
    public final ConsentManager service;
    public final ConsentSettings event;
    public final long startTime;
    public final long endTime;
    public final boolean enabled;
    public final ConsentSettings params;

    public SetupEventTask(ConsentManager consentManager, ConsentSettings settings, long startTime, long endTime, boolean enabled, ConsentSettings params) {
        this.service = consentManager;
        this.event = settings;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.params = params;
    }

    @Override
    public final void run() {
        // Settings are applied before they are persisted, so the stored consent matches what is in
        // effect.
        this.service.applyConsentSettings(this.event);
        this.service.setSessionTime(this.startTime, false);
        ConsentManager.persistConsent(this.service, this.event, this.endTime, true, this.enabled);
        ConfigFlags.resetFlag();
        // The null first argument to getBoolean is passed as given, and the params step runs only
        // when this returns true.
        if (((AppComponent) this.service).app.getSettings().getBoolean(null, MeasurementConstants.SETUP_EVENT_ENABLED)) {
            ConsentManager.applyConsentParams(this.service, this.event, this.params);
        }
    }
}
