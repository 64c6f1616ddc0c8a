/*
 * Launches an intent built by the owning SettingsPrompt when a dialog button is pressed.
 */
package app.ads4;

import android.content.DialogInterface;
import android.content.Intent;

import services.AdServices;
import util.BundleUtils;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
   public final SettingsPrompt owner;

   public SettingsDialogClickListener(SettingsPrompt owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int requestCode) {
      SettingsPrompt owner = this.owner;
      Intent intent = owner.buildIntent();
      AdServices.getInstance();
      BundleUtils.launchIntent(SettingsPrompt.getContext(owner), intent);
   }
}
