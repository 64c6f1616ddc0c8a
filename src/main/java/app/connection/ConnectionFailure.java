/*
 * Immutable pairing of a ConnectionResult with the client id it failed for.
 * Preconditions.checkNotNull rejects a null result, while the id is stored unchecked; callers use
 * -1 for no client.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.Preconditions;

public final class ConnectionFailure
{
    public final int clientId;
    public final ConnectionResult result;
    
    public ConnectionFailure(final ConnectionResult result, final int i) {
        super();
        Preconditions.checkNotNull(result);
        this.result = result;
        this.clientId = i;
    }
    
    public final int getClientId() {
        return this.clientId;
    }
    
    public final ConnectionResult getResult() {
        return this.result;
    }
}
