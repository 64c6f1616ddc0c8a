/*
 * Adds the stored memory-info bundle under android_mem_info inside the target's device sub-bundle,
 * which BundleUtils reuses or creates.
 */
package app.ads4;

import android.os.Bundle;

public final class DeviceInfoWriter implements BundleWriter {

    public final Bundle memInfo;

    public DeviceInfoWriter(Bundle bundle) {
        this.memInfo = bundle;
    }

    @Override
    public final void populate(Object obj) {
        Bundle bundle = (Bundle) obj;
        Bundle deviceBundle = BundleUtils.getOrCreateBundle(bundle, "device");
        deviceBundle.putBundle("android_mem_info", this.memInfo);
        // Storing it back keeps the device bundle under the target whether or not
        // getOrCreateBundle attached it.
        bundle.putBundle("device", deviceBundle);
    }
}
