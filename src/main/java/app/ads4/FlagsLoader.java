/*
 * Registers a listener for flags read before initialization. It does this by loading a remote
 * flag-retriever class through RemoteLoader with the stored context. Both load failures and remote
 * call failures are caught and logged as warnings. The listener is then not set, and no exception
 * reaches the caller.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;

public final class FlagsLoader {
    public final Context context;

    public FlagsLoader(Context context) {
        this.context = context;
    }

    public final void setFlagsListener(FlagsAccessListener listener) {
        try {
            ((FlagRetriever) RemoteLoader.load(this.context,
                    "com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy",
                    FlagRetrieverConverter.instance)).setFlagsAccessedBeforeInitializedListener(listener);
        } catch (RemoteLoadException e) {
            // String.valueOf turns a null message into the text "null", so the log message is
            // always built.
            String valueOf = String.valueOf(e.getMessage());
            AdLog.warn("Could not load com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy:".concat(valueOf));
        } catch (RemoteException e2) {
            String valueOf2 = String.valueOf(e2.getMessage());
            AdLog.warn("Error calling setFlagsAccessedBeforeInitializedListener: ".concat(valueOf2));
        }
    }
}
