/*
 * Runnable that persists new consent settings, applies them through ConsentManager with the given
 * timestamp and first-run flag, then calls ConfigFlags.resetFlag and, only when the
 * CONSENT_CHANGE_NOTIFY config flag is enabled, reports the change from previousConsent to
 * consent.
 */
package app.measurement;

import app.analytics.ConfigFlags;

public final class ConsentUpdateTask implements Runnable {
   public final ConsentSettings consent;
   public final long timestamp;
   public final ConsentManager owner;
   public final ConsentSettings previousConsent;
   public final boolean isFirstRun;

   public ConsentUpdateTask(ConsentManager owner, ConsentSettings consent, long timestamp, boolean isFirstRun, ConsentSettings previousConsent) {
      this.owner = owner;
      this.consent = consent;
      this.timestamp = timestamp;
      this.isFirstRun = isFirstRun;
      this.previousConsent = previousConsent;
   }

   @Override
   public final void run() {
      this.owner.storeConsent(this.consent);
      // Runs after storeConsent, so the stored settings already equal consent when the update is
      // applied.
      ConsentManager.applyConsentUpdate(this.owner, this.consent, this.timestamp, false, this.isFirstRun);
      ConfigFlags.resetFlag();
      if (((MeasurementComponent) this.owner).app.getConfig().isEnabled((String)null, MeasurementConstants.CONSENT_CHANGE_NOTIFY)) {
         ConsentManager.notifyConsentChange(this.owner, this.consent, this.previousConsent);
      }

   }
}
