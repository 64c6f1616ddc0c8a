/*
 * Callable that reports, as a Boolean, whether the external storage state string is exactly
 * mounted; other states, such as read-only, give false.
 */
package app.ads4;

import android.os.Environment;

import java.util.concurrent.Callable;

public final class StorageMountedCheck implements Callable {
    public static final StorageMountedCheck INSTANCE = new StorageMountedCheck();

    @Override
    public final Object call() {
        return "mounted".equals(Environment.getExternalStorageState());
    }
}
