/*
 * Click handler for the Learn More button: it opens a fixed help page using the context of the
 * ErrorDialogRunnable it was built with, ignoring the dialog and the button index.
 */
package app.ads3;

import android.content.DialogInterface;
import android.net.Uri;

import app.ads2.AdServices;

/** Opens the help page when "Learn More" is clicked. */
public final class LearnMoreListener implements DialogInterface.OnClickListener {
  public final ErrorDialogRunnable dialogInfo;

  public LearnMoreListener(ErrorDialogRunnable dialogInfo) {
    this.dialogInfo = dialogInfo;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    AdServices.getInstance();
    AdUtils.openUri(
        dialogInfo.context,
        Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
  }
}
