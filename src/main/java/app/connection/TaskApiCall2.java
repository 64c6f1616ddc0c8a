package app.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import app.api.Api;

/**
 * An API call whose result is delivered through a
 * {@link c3.OO0O_2} instance, which is passed
 * as the result delegate to the wrapped {@link TaskApiCall}.
 *
 * @param <ResultT> The eventual result type.
 */
public final class TaskApiCall2<ResultT> extends ApiFeatureFilter {
    public final TaskApiCall<Api.AnyClient, ResultT> apiMethod;
    public final c3.OO0O_2<ResultT> taskSource;
    public final StatusExceptionConverter statusConverter;

    /**
     *
     * @param callType the call type; 2 marks a best-effort write call
     * @param apiMethod see {@link #apiMethod}
     * @param resultSource see {@link #taskSource}
     * @param statusExceptionConverter see {@link #statusConverter}
     */
    public TaskApiCall2(
            int callType,
            TaskApiCall<Api.AnyClient, ResultT> apiMethod,
            c3.OO0O_2<ResultT> resultSource,
            StatusExceptionConverter statusExceptionConverter) {
        super(callType);
        this.taskSource = resultSource;
        this.apiMethod = apiMethod;
        this.statusConverter = statusExceptionConverter;
        // Best-effort write calls (type 2) may not ask for missing features to be resolved.
        // tryExecute then fails such a call with UnsupportedFeatureException at once instead of
        // queuing it behind a feature check.
        if (callType == 2 && apiMethod.isFeatureRequired()) {
            throw new IllegalArgumentException(
                    "Best-effort write calls cannot pass methods that should auto-resolve missing" +
                            " features.");
        }

    }

    /**
     * Fails {@link #taskSource} with the exception
     * obtained from {@link #statusConverter} applied to the
     * {@code status}.
     *
     * @param status A failure status.
     */
    @Override
    public final void failWithStatus(Status status) {
        taskSource.Oo(statusConverter.toException(status));
    }

    /**
     * Executes {@link #apiMethod}, failing {@link #taskSource}
     * in case of failure.
     *
     * @param apiManager the {@link ApiClientManager}
     * @throws DeadObjectException when thrown while executing {@link #apiMethod}
     */
    @Override
    public final void execute(ApiClientManager<?> apiManager) throws DeadObjectException {
        try {
            apiMethod.execute(apiManager.getClientInstance(), taskSource);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e) {
            // Other remote failures complete the task with status 19, which names the exception
            // class and its message.
            failWithStatus(ApiCall.statusFromRemoteException(e));
        } catch (RuntimeException e) {
            // Runtime exceptions fail the task rather than reaching the handler thread.
            taskSource.Oo(e);
        }
    }

    /**
     * Registers {@link #taskSource} with the given {@link PendingRequestManager}.
     *
     * @param transformedResults The instance that tracks pending requests.
     * @param allowCancelOnDisconnect Flag passed along with the task.
     */
    @Override
    public final void bindResults(PendingRequestManager transformedResults, boolean allowCancelOnDisconnect) {
        transformedResults.addPendingTask(taskSource, allowCancelOnDisconnect);
    }

    /**
     * Fails {@link #taskSource} with the given exception.
     * @param e the exception that occurred.
     */
    @Override
    public final void failWithException(Exception e) {
        taskSource.Oo(e);
    }

    /**
     * @param apiClientManager the {@link ApiClientManager}
     * @return {@code true} iff {@link #apiMethod} should auto-resolve missing features.
     */
    @Override
    public final boolean isSupported(ApiClientManager<?> apiClientManager) {
        // Returning false makes tryExecute fail the call at once when a feature is missing.
        return apiMethod.isFeatureRequired();
    }

    /**
     * @return the features of {@link #apiMethod}.
     */
    @Override
    public final Feature[] getRequiredFeatures(ApiClientManager<?> apiClientManager) {
        return apiMethod.getFeatures();
    }
}
