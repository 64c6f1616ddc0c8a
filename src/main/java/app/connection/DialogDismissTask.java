/*
 * Runs when the package listener set up by ResolutionTask fires. It first clears the callback's
 * pending failure, which also calls notifyCleared, and then dismisses the progress dialog if it is
 * still showing.
 */
package app.connection;

import android.app.Dialog;

public final class DialogDismissTask extends UiTask
{
    public final Dialog dialog;
    public final ResolutionTask handler;
    
    public DialogDismissTask(final ResolutionTask handler, final Dialog dialog) {
        super();
        this.handler = handler;
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        ResolutionErrorCallback.clearResolution(this.handler.fragment);
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
