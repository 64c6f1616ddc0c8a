/*
 * Picks an executor handle from flags in priority order, read again on every call.
 * flaggedExecutorEnabled wins, then sharedExecutorEnabled, and defaultExecutor is returned when
 * both are false.
 */
package app.ads4;

import ads.loader.AdHelpers;

public final class AdVersionSelector {
    public static ExecutorHandle selectVersion() {
        return
            ((Boolean) AdHelpers.getAdEventHelper().readFlag(ConfigKeys.flaggedExecutorEnabled)).booleanValue() ? UiThreadExecutor.flaggedExecutor :
            ((Boolean) AdHelpers.getAdEventHelper().readFlag(ConfigKeys.sharedExecutorEnabled)).booleanValue() ? UiThreadExecutor.sharedExecutor
                : UiThreadExecutor.defaultExecutor;
    }
}
