/*
 * Declares the long flag for device-info cache expiry, with a default of 300000 ms, which is five
 * minutes.
 */
package app.ads4;

public final class DeviceInfoCacheFlags
{
    public static final ConfigFlag DEVICE_INFO_CACHE_EXPIRY_MS;
    
    static {
        DEVICE_INFO_CACHE_EXPIRY_MS = ConfigFlag.createLongFlag(1, "gads:device_info_caching_expiry_ms:expiry", 300000L);
    }
}
