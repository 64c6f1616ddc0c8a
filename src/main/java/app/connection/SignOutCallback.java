package app.connection;

import api.client.Callbacks;

/**
 * Dispatches the disconnection of the {@link #apiManager}'s client
 * to the handler of the manager's owner.
  */
public final class SignOutCallback implements Callbacks.SignOutListener {
    public final ApiClientManager apiManager;
    public SignOutCallback(ApiClientManager apiClientManager) {apiManager = apiClientManager;}
    /**
     * Posts a {@link SignOutDisconnector} to the handler.
     */
    @Override
    public void onSignOut() {
        // Sign-out may be reported on any thread, so the disconnect is posted to run on the
        // owner's handler thread, after work already queued there.
        ConnectionManager.getHandler(apiManager.owner)
                .post(new SignOutDisconnector(this));
    }
}
