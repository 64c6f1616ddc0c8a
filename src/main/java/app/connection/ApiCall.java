package app.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * A call queued at an {@link ApiClientManager} and run against its client.
 */
public abstract class ApiCall {
    /**
     * The kind of call; 2 marks a best-effort write call.
     */
    public final int callType;
    /**
     * callType 2 marks best-effort writes, which failCalls can fail on their own.
     */
    public ApiCall(int i) {
        callType = i;
    }

    /**
     * Fails the underlying task with the given {@code status}.
     * @param status A failure status.
     */
    public abstract void failWithStatus(Status status);

    /**
     * Fails the underlying task with the given exception.
     * @param ex the reason of the failure.
     */
    public abstract void failWithException(Exception ex);

    /**
     * Executes the call against the client of the given manager.
     * @param apiManager the {@link ApiClientManager}
     * @throws DeadObjectException if the remote side died.
     */
    public abstract void execute(ApiClientManager<?> apiManager) throws DeadObjectException;
    /**
     * Lets the call register its results with the given manager.
     * @param transformedResults The instance that tracks pending requests.
     * @param allowCancelOnDisconnect Flag passed along with the results.
     */
    public abstract void bindResults(PendingRequestManager transformedResults, boolean allowCancelOnDisconnect);
    /**
     * Builds a failure status (code 19) from a remote exception.
     * @return a status naming the exception class and its message.
     */
    public static Status statusFromRemoteException(RemoteException e) {
        String name = e.getClass().getSimpleName();
        String localizedMessage = e.getLocalizedMessage();
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(": ").append(localizedMessage);
        // For a RemoteException with message "x" the text is "RemoteException: x"; a null message
        // gives "RemoteException: null".
        return new Status(19, sb.toString());
    }

}
