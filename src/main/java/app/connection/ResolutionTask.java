/*
 * Main-thread step that picks how to resolve one ConnectionFailure for its
 * ResolutionErrorCallback. Nothing happens unless the callback is started. Otherwise, in order, it
 * launches a resolution activity when the result's l() holds, or shows an error dialog when
 * availability offers a resolution intent for the code. For any other code but 18 it reports the
 * failure directly. For 18 it shows a progress dialog that a DialogDismissTask closes. Request
 * codes 1 and 2 used here are the ones ResolutionErrorCallback.O0 handles.
 */
package app.connection;

import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import api.client.Preconditions;

public final class ResolutionTask implements Runnable
{
    public final ResolutionErrorCallback fragment;
    public final ConnectionFailure failure;
    
    public ResolutionTask(final ResolutionErrorCallback fragment, final ConnectionFailure failure) {
        super();
        this.fragment = fragment;
        this.failure = failure;
    }
    
    @Override
    public final void run() {
        if (!((ResolutionErrorCallback)this.fragment).started) {
            return;
        }
        final ConnectionResult result = this.failure.getResult();
        if (result.l()) {
            // checkNotNull rejects a null k() before it is passed to GoogleApiActivity.
            final LifecycleCallback fragment = this.fragment;
            ((ResolutionErrorCallback)fragment).O.startActivityForResult(GoogleApiActivity.O(((ResolutionErrorCallback)fragment).o(), Preconditions.checkNotNull(result.k()), this.failure.getClientId(), false), 1);
            return;
        }
        final ResolutionErrorCallback fragment2 = this.fragment;
        if (fragment2.availability.getErrorResolutionIntent(fragment2.o(), result.i(), null) != null) {
            final ResolutionErrorCallback fragment3 = this.fragment;
            // The callback itself is passed in; it implements DialogInterface.OnCancelListener.
            fragment3.availability.showErrorDialogForApi(fragment3.o(), ((LifecycleCallback)fragment2).O, result.i(), 2, this.fragment);
            return;
        }
        if (result.i() != 18) {
            ResolutionErrorCallback.reportError(this.fragment, result, this.failure.getClientId());
            return;
        }
        // Error 18: show a progress dialog that is dismissed once the package listener fires.
        final ResolutionErrorCallback fragment4 = this.fragment;
        final Dialog dialog = fragment4.availability.createProgressDialog(fragment4.o(), this.fragment);
        final ResolutionErrorCallback fragment5 = this.fragment;
        fragment5.availability.registerPackageListener(fragment5.o().getApplicationContext(), new DialogDismissTask(this, dialog));
    }
}
