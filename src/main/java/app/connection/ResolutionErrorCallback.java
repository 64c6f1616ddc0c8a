/*
 * Lifecycle callback that tracks at most one pending connection failure and drives its resolution
 * through a main-looper handler. postFailure stores a failure only when none is pending and posts
 * a ResolutionTask, which launches a resolution activity with request code 1 or shows an error
 * dialog with request code 2. O0 receives those results and either clears the failure or reports
 * it through displayError. The pending failure is saved to and restored from a Bundle. The started
 * flag, set in OOo and cleared in OO0, gates whether a posted task acts; subclasses supply
 * displayError and notifyCleared.
 */
package app.connection;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

import app.availability.GoogleApiAvailability;

public abstract class ResolutionErrorCallback extends LifecycleCallback implements DialogInterface.OnCancelListener
{
    public final GoogleApiAvailability availability;
    /**
     * Read by ResolutionTask; a task that runs while this is false does nothing.
     */
    public volatile boolean started;
    /**
     * Holds the failure being resolved, or null when none is pending.
     */
    public final AtomicReference<ConnectionFailure> pendingFailure;
    public final Handler handler;
    
    public ResolutionErrorCallback(final ActivityHost activityHost, final GoogleApiAvailability availability) {
        super(activityHost);
        this.pendingFailure = new AtomicReference<>(null);
        this.handler = new handlers.MainThreadHandler(Looper.getMainLooper());
        this.availability = availability;
    }
    
    public static void reportError(final ResolutionErrorCallback callback, final ConnectionResult result, final int clientId) {
        callback.onResolutionFailed(result, clientId);
    }
    
    /**
     * Maps a missing failure to client id -1.
     */
    public static final int clientIdOf(final ConnectionFailure connectionFailure) {
        int clientId;
        if (connectionFailure == null) {
            clientId = -1;
        }
        else {
            clientId = connectionFailure.getClientId();
        }
        return clientId;
    }
    
    public static void clearResolution(final ResolutionErrorCallback callback) {
        callback.clearFailure();
    }
    
    /**
     * Emptying the reference lets postFailure accept the next failure; the subclass is then told
     * through notifyCleared.
     */
    public final void clearFailure() {
        this.pendingFailure.set(null);
        this.notifyCleared();
    }
    
    public abstract void displayError(final ConnectionResult result, final int clientId);
    
    @Override
    public final void O0(final int requestCode, final int resultCode, final Intent intent) {
        final ConnectionFailure connectionFailure = this.pendingFailure.get();
        if (requestCode != 1) {
            if (requestCode == 2) {
                final int availabilityStatus = this.availability.isGooglePlayServicesAvailable(this.o());
                // A status of 0 counts as resolved and clears the failure.
                if (availabilityStatus == 0) {
                    this.clearFailure();
                    return;
                }
                if (connectionFailure == null) {
                    return;
                }
                // When both the pending failure and the fresh status are 18, the failure stays
                // pending and nothing is reported.
                if (connectionFailure.getResult().i() == 18 && availabilityStatus == 18) {
                    return;
                }
            }
        }
        else {
            // -1 is Activity.RESULT_OK, so the resolution succeeded.
            if (resultCode == -1) {
                this.clearFailure();
                return;
            }
            // On RESULT_CANCELED, a new result is reported instead of the original. Its code is
            // the intent's detail extra, or 13 when the intent or extra is missing, and the
            // original result's text becomes its message.
            if (resultCode == 0) {
                if (connectionFailure == null) {
                    return;
                }
                int errorDetail;
                if (intent != null) {
                    errorDetail = intent.getIntExtra("<<ResolutionFailureErrorDetail>>", 13);
                }
                else {
                    errorDetail = 13;
                }
                this.onResolutionFailed(new ConnectionResult(errorDetail, null, connectionFailure.getResult().toString()), clientIdOf(connectionFailure));
                return;
            }
        }
        if (connectionFailure != null) {
            this.onResolutionFailed(connectionFailure.getResult(), connectionFailure.getClientId());
        }
    }
    
    @Override
    public void OO0() {
        super.OO0();
        this.started = false;
    }
    
    @Override
    public final void OOO(final Bundle bundle) {
        super.OOO(bundle);
        final ConnectionFailure connectionFailure = this.pendingFailure.get();
        if (connectionFailure == null) {
            return;
        }
        // Only a pending failure is saved, and oO reads these same keys back, so the names must
        // stay in step.
        bundle.putBoolean("resolving_error", true);
        bundle.putInt("failed_client_id", connectionFailure.getClientId());
        bundle.putInt("failed_status", connectionFailure.getResult().i());
        bundle.putParcelable("failed_resolution", connectionFailure.getResult().k());
    }
    
    @Override
    public void OOo() {
        super.OOo();
        this.started = true;
    }
    
    public abstract void notifyCleared();
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Cancelling reports code 13 for the pending failure's client id, or for -1 when none is
        // pending.
        this.onResolutionFailed(new ConnectionResult(13, null), clientIdOf(this.pendingFailure.get()));
    }
    
    public final void onResolutionFailed(final ConnectionResult connectionResult, final int n) {
        // Clearing first means postFailure accepts a new failure as soon as this one is handed to
        // displayError.
        this.pendingFailure.set(null);
        this.displayError(connectionResult, n);
    }
    
    @Override
    public final void oO(Bundle bundle) {
        super.oO(bundle);
        // A null bundle keeps the current state. A bundle without resolving_error clears it, and a
        // restored failure whose client id is absent gets -1.
        if (bundle != null) {
            final AtomicReference<ConnectionFailure> pendingFailure = this.pendingFailure;
            ConnectionFailure failure;
            if (bundle.getBoolean("resolving_error", false)) {
                final ConnectionResult connectionResult = new ConnectionResult(bundle.getInt("failed_status"), (PendingIntent)bundle.getParcelable("failed_resolution"));
                final int clientId = bundle.getInt("failed_client_id", -1);
                failure = new ConnectionFailure(connectionResult, clientId);
            }
            else {
                failure = null;
            }
            pendingFailure.set(failure);
        }
    }
    
    public final void postFailure(final ConnectionResult connectionResult, final int n) {
        final ConnectionFailure connectionFailure = new ConnectionFailure(connectionResult, n);
        // compareAndSet ignores any further failure posted before clearFailure or
        // onResolutionFailed empties the reference, so only one ResolutionTask is queued per
        // pending failure.
        if (this.pendingFailure.compareAndSet(null, connectionFailure)) {
            this.handler.post(new ResolutionTask(this, connectionFailure));
        }
    }
}
