/*
 * Abstracts the two advertising-ID queries so that a local service object or AdvertisingIdProxy
 * can answer them.
 */
package ads.identifier;

public interface AdvertisingIdInterface {
    String getAdvertisingId();

    Boolean isLimitAdTrackingEnabled();
}
