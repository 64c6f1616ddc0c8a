package futures;

import java.util.concurrent.locks.LockSupport;

public final class Parking {
    public static void parkNanos(Object blocker, long nanos) {
        // Caps the wait at a fixed maximum before parking.
        LockSupport.parkNanos(blocker, Math.min(nanos, 2147483647999999999L));
    }
}
