/*
 * Releases the result held by a pending result when this object is finalized.
 */
package app.connection;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultReleaser {
    public final BasePendingResult pendingResult;

    public PendingResultReleaser(BasePendingResult pendingResult, ReleaserHelper helper) {
        this.pendingResult = pendingResult;
    }

    /**
     * Finalization runs whenever the collector decides, so the moment of release cannot be
     * predicted.
     */
    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.releaseResult(BasePendingResult.accessResult(pendingResult));
        super.finalize();
    }
}
