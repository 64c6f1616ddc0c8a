/*
 * Wraps AlertDialog.Builder so a caller can chain a title, a message and a single button, then
 * show the dialog.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with a title and one button that only closes it (the update notice).
 */
public class MessageDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(int textId) {
            // With no listener, the button does nothing itself; the AlertDialog dismisses itself
            // when the button is clicked, so the button only closes it.
            builder.setPositiveButton(textId, null);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
