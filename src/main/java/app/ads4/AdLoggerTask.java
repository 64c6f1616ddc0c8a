/*
 * Runnable that acts only when the clearcut-dynamite setting is on. It loads a clearcut logger
 * through the dynamite loader into a shared LoggerHolder, initializes it with a wrapped context,
 * and then sets the holder's loaded flag.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;

import app.ads4.AdServices;
import wrapping.AdSurface;
import wrapping.SurfaceWrapper;

public final class AdLoggerTask implements Runnable {
    public final LoggerHolder logger;
    public final Context context;

    public AdLoggerTask(LoggerHolder loggerHolder, Context context) {
        this.logger = loggerHolder;
        this.context = context;
    }

    @Override
    public final void run() {
        ConfigFlag configOption = ConfigKeys.clearcutDynamiteEnabled;
        if (((Boolean) AdServices.settings().get(configOption)).booleanValue()) {
            LoggerHolder holder = this.logger;
            Context context = this.context;
            // Loads the clearcut logger through dynamite and marks the holder as ready.
            try {
                holder.clearcutLogger = (ClearcutLogger) DynamiteLoader.load(context, "com.google.android.gms.ads.clearcut.DynamiteClearcutLogger", ClearcutLoggerStub::asInterface);
                AdSurface surface = SurfaceWrapper.wrap(context);
                holder.clearcutLogger.initialize(surface, "");
                // loaded is set only after initialize returns, so a failure in any earlier step
                // leaves the flag as it was. Dynamite, remote and null-pointer failures are logged
                // and swallowed rather than thrown to the thread running the task.
                holder.loaded = true;
            } catch (DynamiteException | RemoteException | NullPointerException e) {
                AdLogger2.log("Cannot dynamite load clearcut");
            }
        }
    }
}
