package app.ads3;

import android.app.AlertDialog;
import android.content.Context;

import app.ads2.AdServices;

/** Runnable that displays an error or info dialog. */
public final class ErrorDialogRunnable implements Runnable {
  
  public final boolean isError;
  
  public final Context context;
  
  public final String message;
  
  public final boolean showNeutralButton;

  /**
   * @param message a {@link String} message to display.
   * @param isError indicates whether the message might be for an error.
   * @param showNeutralButton indicates that only a dismiss button is shown.
   */
  public ErrorDialogRunnable(
      DebugSignalsManager info,
      Context context,
      String message,
      boolean isError,
      boolean showNeutralButton) {
    this.context = context;
    this.message = message;
    this.isError = isError;
    this.showNeutralButton = showNeutralButton;
  }

  @Override
  public void run() {
    AdServices.getInstance();
    AlertDialog.Builder builder = AdUtils.createAlertDialogBuilder(context);
    builder.setMessage(message);
    // The title depends only on isError; the button layout depends only on showNeutralButton.
    builder.setTitle(isError ? "Error" : "Info");
    // With showNeutralButton a lone Dismiss button is shown; otherwise "Learn More" opens the help
    // page and Dismiss sits beside it.
    if (showNeutralButton) {
      builder.setNeutralButton("Dismiss", null);
    } else {
      builder.setPositiveButton("Learn More", new LearnMoreListener(this));
      builder.setNegativeButton("Dismiss", null);
    }
    // Must run on the UI thread with an Activity context; showErrorDialog posts it to the main
    // handler for that reason.
    builder.create().show();
  }
}
