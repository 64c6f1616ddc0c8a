/*
 * Tracks outstanding pending results and tasks, each with a Boolean flag, and fails them in bulk.
 * addPendingResult and addPendingTask also attach listeners that remove each entry once it
 * completes. notifyConnectionLost fails every entry with a lost-connection status. cancelAll fails
 * only the flagged entries, using the not-signed-in status.
 */
package app.connection;

import app.api.ApiException;
import app.api.Result;
import tasks.Task;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class PendingRequestManager {

    /**
     * Weak keys let an entry drop out once nothing else holds it. The synchronized wrappers guard
     * single operations, but iterating a map requires locking the map itself.
     */
    public final Map<BasePendingResult<?>, Boolean> pendingResults =
            Collections.synchronizedMap(new WeakHashMap<>());

    public final Map<Task<?>, Boolean> pendingTasks =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static Map getPendingResults(PendingRequestManager pendingRequestManager) {
        return pendingRequestManager.pendingResults;
    }

    public static Map getPendingTasks(PendingRequestManager pendingRequestManager) {
        return pendingRequestManager.pendingTasks;
    }

    /**
     * Example: i = 3 and str "timeout" give "The connection to Google Play services was lost due
     * to dead object exception. Last reason for disconnect: timeout". Any i other than 1 or 3 adds
     * no cause.
     */
    public final void notifyConnectionLost(int i, String str) {
        String str2;
        StringBuilder sb = new StringBuilder("The connection to Google Play services was lost");
        if (i == 1) {
            str2 = " due to service disconnection.";
        } else if (i == 3) {
            str2 = " due to dead object exception.";
        } else {
            str2 = null;
        }
        if (str2 != null) {
            sb.append(str2);
        }
        if (str != null) {
            sb.append(" Last reason for disconnect: ").append(str);
        }
        // Passing true fails every entry, whatever its flag.
        failPending(true, new Status(20, sb.toString()));
    }

    public final void addPendingResult(BasePendingResult<? extends Result> basePendingResult, boolean z) {
        this.pendingResults.put(basePendingResult, z);
        basePendingResult.addStatusListener(new ResultRemovalCallback(this, basePendingResult));
    }

    public final <TResult> void addPendingTask(Task<TResult> task, boolean z) {
        this.pendingTasks.put(task, z);
        task.getDispatcher().addOnCompleteListener(new TaskRemovalCallback(this, task));
    }

    // When z is false, only entries registered with a true flag are failed.
    public final void failPending(boolean z, Status status) {
        Map<BasePendingResult<?>, Boolean> map;
        Map<Task<?>, Boolean> map2;
        // Snapshots are taken under each map's lock, so the loops below run unlocked while
        // completion listeners remove entries from the live maps.
        synchronized (this.pendingResults) {
            map = new HashMap<>(this.pendingResults);
        }
        synchronized (this.pendingTasks) {
            map2 = new HashMap<>(this.pendingTasks);
        }
        for (Map.Entry<BasePendingResult<?>, Boolean> entry : map.entrySet()) {
            if (z || entry.getValue()) {
                entry.getKey().forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry<Task<?>, Boolean> entry2 : map2.entrySet()) {
            if (z || entry2.getValue()) {
                entry2.getKey().setException(new ApiException(status));
            }
        }
    }

    /**
     * Passing false limits the failure to entries that were registered with a true flag.
     */
    public final void cancelAll() {
        failPending(false, ConnectionManager.notSignedInStatus);
    }

    /**
     * True while either map still holds an entry that its listener has not removed and that has
     * not been collected.
     */
    public final boolean hasPending() {
        return !this.pendingResults.isEmpty() || !this.pendingTasks.isEmpty();
    }
}
