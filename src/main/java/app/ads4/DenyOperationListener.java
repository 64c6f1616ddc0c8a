/*
 * Dialog click handler that reports a denial to the presenter with a fixed message, whichever
 * button was pressed.
 */
package app.ads4;

import android.content.DialogInterface;

public final class DenyOperationListener implements DialogInterface.OnClickListener {
    public final DenialPresenter denialPresenter;

    public DenyOperationListener(DenialPresenter denialPresenter) {
        this.denialPresenter = denialPresenter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.denialPresenter.onDenied("Operation denied by user.");
    }
}
