package app.connection;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;
import java.util.Set;

import app.api.AvailabilityException;
import storage.ArrayMap;

/**
 * Collects the connection results of several apis. Once {@link #pendingCount} reaches zero,
 * {@link #resultSource} is completed: with an {@link AvailabilityException} if any result
 * was not a success, otherwise with the collected strings.
 */
public final class ConnectionResultTracker {

    public int pendingCount;
    public ArrayMap<ApiKey<?>, String> infoMap;
    public ArrayMap<ApiKey<?>, ConnectionResult> resultMap;
    public c3.OO0O_2<Map<ApiKey<?>, String>> resultSource;
    public boolean hasError;

    /**
     * @return the keys of the apis that reported a result.
     */
    public final Set<ApiKey<?>> getKeys() {
        return this.resultMap.keySet();
    }

    /**
     * Records the result of one api and completes {@link #resultSource} once all have reported.
     */
    public final void setResult(ApiKey<?> key, ConnectionResult result, String accountName) {
        // A second report for the same key overwrites its entries but still decrements
        // pendingCount.
        this.resultMap.put(key, result);
        this.infoMap.put(key, accountName);
        // pendingCount must start at the number of apis expected. resultSource completes only when
        // it hits exactly zero, so extra reports after that complete nothing.
        this.pendingCount--;
        // hasError never resets, so one failure makes the whole set fail.
        if (!result.isSuccess())
            hasError = true;
        if (this.pendingCount == 0) {
            if (this.hasError) {
                AvailabilityException availabilityException = new AvailabilityException(resultMap);
                this.resultSource.o(availabilityException);
            } else {
                this.resultSource.OO(this.infoMap);
            }
        }
    }
}
