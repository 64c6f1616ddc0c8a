/*
 * Support-library counterpart of ErrorDialogFragment, chosen by
 * GoogleApiAvailability.showDialogFragment for FragmentActivity hosts and added with s0.
 * newInstance strips the dialog's own listeners and stores it with an optional cancel listener.
 * onCreateDialog returns that dialog, and onCancel forwards cancellation to the stored listener.
 */
package app.availability;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import internal.Preconditions;

public class SupportErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog defaultDialog;

    public static SupportErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        SupportErrorDialogFragment supportErrorDialogFragment = new SupportErrorDialogFragment();
        Dialog dialog2 = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Clearing these leaves the fragment's onCancel as the only route by which cancellation
        // reaches the caller.
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        supportErrorDialogFragment.dialog = dialog2;
        if (onCancelListener != null) {
            supportErrorDialogFragment.cancelListener = onCancelListener;
        }
        return supportErrorDialogFragment;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        }
        // Reached only when dialog is null, as after the framework recreates the fragment. It
        // calls q0 with false and returns an empty AlertDialog, built from O00() once and then
        // cached.
        q0(false);
        if (this.defaultDialog == null) {
            this.defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(O00())).create();
        }
        return this.defaultDialog;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void s0(FragmentManager fragmentManager, String str) {
        super.s0(fragmentManager, str);
    }
}
