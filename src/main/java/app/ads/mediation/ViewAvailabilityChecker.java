/*
 * View provider that can also report whether its view is available.
 */
package app.ads.mediation;

public interface ViewAvailabilityChecker extends ViewProvider {

  boolean isViewAvailable();
}
