/*
 * Declares an empty final class with no fields or methods; each AdvertisingIdFetcher creates one
 * instance.
 */
package ads.identifier;

public final class ServiceLock {
}
