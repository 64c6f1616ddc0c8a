/*
 * Connection and sign-in callbacks for one ApiKey, linking a client builder to the
 * ConnectionManager. The remote service is requested through clientBuilder.getRemoteService only
 * when sign-in is allowed and a sign-in client with scopes has arrived. So either setCanSignIn
 * followed by startRemoteService, or onAuthorized after sign-in was allowed, triggers the request.
 * Failures go to the ApiClientManager registered under the key, either directly or by posting a
 * ConnectionFailedTask to the manager's handler.
 */
package app.connection;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import app.api.ApiDefinition;
import api.client.BaseClient;

public final class ApiClientCallbacks implements BaseClient.ConnectionReportCallbacks, AuthCallbacks
{
    public final ApiKey<?> apiKey;
    public boolean canSignIn;
    public final ConnectionManager manager;
    public final ApiDefinition.Client clientBuilder;
    /**
     * Null until onAuthorized stores them together with signInClient.
     */
    public Set<Scope> scopes;
    public com.google.android.gms.common.internal.OO_2 signInClient;
    
    public ApiClientCallbacks(final ConnectionManager manager, final ApiDefinition.Client clientBuilder, final ApiKey<?> apiKey) {
        super();
        this.signInClient = null;
        this.scopes = null;
        this.canSignIn = false;
        this.manager = manager;
        this.clientBuilder = clientBuilder;
        this.apiKey = apiKey;
    }
    
    public static ApiKey<?> getApiKey(final ApiClientCallbacks callbacks) {
        return callbacks.apiKey;
    }
    
    public static ApiDefinition.Client getClientBuilder(final ApiClientCallbacks callbacks) {
        return callbacks.clientBuilder;
    }
    
    // Always enables sign-in; the flag argument is not used.
    public static void setCanSignIn(final ApiClientCallbacks callbacks, final boolean canSignIn) {
        callbacks.canSignIn = true;
    }
    
    public static void startRemoteService(final ApiClientCallbacks callbacks) {
        callbacks.requestRemoteService();
    }
    
    public final void requestRemoteService() {
        if (this.canSignIn && this.signInClient != null) {
            this.clientBuilder.getRemoteService(this.signInClient, this.scopes);
        }
    }
    
    @Override
    public final void onAuthorized(final com.google.android.gms.common.internal.OO_2 signInClient, final Set<Scope> scopes) {
        // A null client or scope set is not stored; it is logged and turned into a failure with
        // code 4.
        if (signInClient == null || scopes == null) {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            this.onConnectionFailed(new ConnectionResult(4));
            return;
        }
        this.signInClient = signInClient;
        this.scopes = scopes;
        this.requestRemoteService();
    }
    
    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        // The failure is dropped when no client manager is registered for this key.
        final ApiClientManager client = ConnectionManager.getClientsByKey(this.manager).get(this.apiKey);
        if (client != null) {
            client.handleSignInFailure(connectionResult);
        }
    }
    
    @Override
    public final void onConnectionFailed2(final ConnectionResult connectionResult) {
        // Unlike onConnectionFailed, the handling is deferred to the manager's handler through a
        // ConnectionFailedTask rather than run on the caller's thread.
        ConnectionManager.getHandler(this.manager).post(new ConnectionFailedTask(this, connectionResult));
    }
}
