/*
 * Runnable that captures a connector and a sign-in response and, when run, passes both to
 * ClientConnector.handleSignInResponse, so the handling can be posted and run later.
 */
package app.connection;

import com.google.android.gms.signin.internal.zak;

public final class SignInResultDispatcher implements Runnable {

    public final ClientConnector clientConnector;

    public final zak response;

    public SignInResultDispatcher(ClientConnector clientConnector, zak response) {
        this.clientConnector = clientConnector;
        this.response = response;
    }

    @Override
    public final void run() {
        ClientConnector.handleSignInResponse(this.clientConnector, this.response);
    }
}
