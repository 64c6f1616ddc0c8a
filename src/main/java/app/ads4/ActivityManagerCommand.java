/*
 * Packages a command name and an extras bundle so that execute forwards both to the remote
 * service's sendCommand under the fixed "am" prefix. A RemoteException from the service propagates
 * to the caller.
 */
package app.ads4;

import android.os.Bundle;
import android.os.RemoteException;

public final class ActivityManagerCommand implements Command {

    public final Bundle extras;
    public final String name;

    public ActivityManagerCommand(String name, Bundle extras) {
        this.name = name;
        this.extras = extras;
    }

    @Override
    public final void execute(RemoteService service) throws RemoteException {
        service.sendCommand(
                "am",
                this.name,
                this.extras
        );
    }
}
