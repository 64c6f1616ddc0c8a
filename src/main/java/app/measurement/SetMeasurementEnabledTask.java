/*
 * Runnable that hands the held Boolean to ConsentManager.applyEnabled, always passing true as the
 * third argument.
 */
package app.measurement;

public final class SetMeasurementEnabledTask implements Runnable {
    public final ConsentManager service;
    public final Boolean enabled;

    public SetMeasurementEnabledTask(ConsentManager consentManager, Boolean bool) {
        this.service = consentManager;
        this.enabled = bool;
    }

    @Override
    public final void run() {
        ConsentManager.applyEnabled(this.service, this.enabled, true);
    }
}
