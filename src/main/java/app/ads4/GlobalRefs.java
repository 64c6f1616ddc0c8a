/*
 * Process-wide holders for one PrimaryRef, one SecondaryRef and a monitoring-initialized flag. The
 * atomic holders make reads and writes visible across threads without locks, and each getter
 * returns null until a value has been stored.
 */
package app.ads4;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class GlobalRefs {
    public static final AtomicReference<PrimaryRef> globalVdc = new AtomicReference<>();
    public static final AtomicReference<SecondaryRef> globalVrc = new AtomicReference<>();
    public static final AtomicBoolean isMonitoringInitialized = new AtomicBoolean();

    public static PrimaryRef getPrimary() {
        return globalVdc.get();
    }

    public static void setPrimary(PrimaryRef val) {
        globalVdc.set(val);
    }

    public static SecondaryRef getSecondary() {
        return globalVrc.get();
    }
}
