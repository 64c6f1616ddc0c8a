package app.connection;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

public final class RegistrationRemovalCall extends TaskBasedApiCall<Boolean> {
    public final ListenerHolder.ListenerKey<?> listenerKey;

    /**
     * @param key key of the listener registration to remove
     * @param taskSource source of the task that will be resolved
     */
    public RegistrationRemovalCall(ListenerHolder.ListenerKey<?> key, c3.OO0O_2<Boolean> taskSource) {
        // Removal calls use call type 4, so best-effort-only failure passes never fail them.
        super(4, taskSource);
        listenerKey = key;
    }

    /**
     * Nothing is tracked: the result is set directly in doExecute.
     */
    @Override
    public final void bindResults(PendingRequestManager transformedResults, boolean allowCancelOnDisconnect) {
        // no-op
    }

    @Override
    public final void doExecute(ApiClientManager<?> apiManager) throws RemoteException {
        if (apiManager.getRegistrations().remove(listenerKey) != null) {
            // an existing registration is not supported here
            apiManager.getClientInstance();
            throw null;
        } else {
            // no listener was registered: complete without indicating a removal.
            super.taskSource.O0(Boolean.FALSE);
        }
    }

    @Override
    public final boolean isSupported(ApiClientManager<?> apiClientManager) {
        if (apiClientManager.getRegistrations().get(listenerKey) != null) {
            throw null;
        } else {
            // With no registration for the key, a missing feature is never waited for.
            return false;
        }
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiClientManager<?> apiClientManager) {
        if (apiClientManager.getRegistrations().get(listenerKey) != null) {
            throw null;
        } else {
            // A null feature list makes findMissingFeature return null, so the call runs without a
            // feature check.
            return null;
        }
    }
}
