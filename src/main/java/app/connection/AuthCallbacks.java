/*
 * Callback contract for authorization: one method receives an account accessor together with a set
 * of scopes, and the other receives a connection failure.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface AuthCallbacks {

    void onAuthorized(
            com.google.android.gms.common.internal.IAccountAccessor accountAccessor,
            Set<Scope> scopes);

    void onConnectionFailed(ConnectionResult connectionResult);
}
