/*
 * Status listener that removes its pending result from the manager's map as soon as any status
 * arrives, so the manager stops tracking it.
 */
package app.connection;

import app.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultRemovalCallback implements PendingResult.StatusCallback {

    public final PendingRequestManager manager;

    public final BasePendingResult result;

    public ResultRemovalCallback(PendingRequestManager pendingRequestManager, BasePendingResult basePendingResult) {
        this.manager = pendingRequestManager;
        this.result = basePendingResult;
    }

    @Override
    public final void onStatus(Status status) {
        // The status value is ignored, so success and failure both remove the entry.
        PendingRequestManager.getPendingResults(this.manager).remove(this.result);
    }
}
