package app.connection;

import app.api.Api;

/**
 * A Runnable holding a reference to a {@link SignOutCallback}. When run, it
 * disconnects the client of the callback's {@link ApiClientManager}.
 */
public final class SignOutDisconnector implements Runnable {
    public final SignOutCallback callback;
    public SignOutDisconnector(SignOutCallback signOutCallback) {
        this.callback = signOutCallback;
    }

    /**
     * Disconnects the client of {@code callback.apiManager}
     */
    @Override
    public void run() {
        Api.Client apiClient = ApiClientManager.getClient(callback.apiManager);
        // The text is built from the client's class name, e.g. "a.B disconnecting because it was
        // signed out."
        String message = "" + ApiClientManager.getClient(callback.apiManager).getClass().getName() + " disconnecting because it was signed out.";
        apiClient.disconnect(message);
    }
}
