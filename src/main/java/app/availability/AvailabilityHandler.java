/*
 * Rechecks availability after a delay. GoogleApiAvailability.scheduleErrorCheck sends message 1
 * with a 120-second delay. handleMessage then asks the stored GoogleApiAvailability for the
 * current error code and posts an error notification only if that code is user-resolvable. Any
 * other message code is logged and ignored.
 */
package app.availability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import platform.LooperHandler;

@SuppressLint({"HandlerLeak"})
public final class AvailabilityHandler extends LooperHandler {
    public final GoogleApiAvailability availability;
    public final Context context;

    public AvailabilityHandler(GoogleApiAvailability googleApiAvailability, Context context) {
        // Falls back to the main looper when the constructing thread has no looper of its own.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = googleApiAvailability;
        this.context = context.getApplicationContext();
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("Don't know how to handle this message: ");
            sb.append(i);
            Log.w("GoogleApiAvailability", sb.toString());
            return;
        }
        GoogleApiAvailability googleApiAvailability = this.availability;
        int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(this.context);
        if (googleApiAvailability.isUserResolvable(errorCode)) {
            googleApiAvailability.showErrorNotification(this.context, errorCode);
        }
    }
}
