/*
 * Opens the link stored in TgLinkPrefs in an installed Telegram client. openTelegram probes a
 * fixed list of package names in order, takes the first one that is installed and hands it to
 * openInApp. openInApp sends an ACTION_VIEW intent restricted to that package. A toast is shown
 * when no client is found or when starting the intent fails.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pellato.global.frameworks.App;

import app.settings.TgLinkPrefs;

public class TelegramLauncher {
  /**
   * getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
   */
  public static boolean isPackageInstalled(String packageName) {
    android.content.pm.PackageManager pm = App.getPellatoContext().getPackageManager();
    try {
      pm.getPackageInfo(packageName, android.content.pm.PackageManager.GET_ACTIVITIES);
      return true;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static void openInApp(String packageName, Activity context) {
    try {
      Intent telegram = new Intent(Intent.ACTION_VIEW);
      telegram.setPackage(packageName);
      // The link is read from preferences on each call; a failed start, such as no matching
      // activity, is caught and reported by a toast.
      telegram.setData(Uri.parse(TgLinkPrefs.getTgLink(App.getPellatoContext())));
      context.startActivity(telegram);
    } catch (Exception e) {
      Toast.makeText(context, "Нет приложений телеграм", Toast.LENGTH_SHORT).show();
    }
  }

  public static void openTelegram(Activity context) {
    // Checked in priority order with the first installed package winning; for example, with only
    // Telegram X present the second check succeeds and no later package is probed.
    String telegram = "org.telegram.messenger"; //Telegram
    if (!isPackageInstalled(telegram)) {
      telegram = "org.thunderdog.challegram"; //Telegram X
      if (!isPackageInstalled(telegram)) {
        telegram = "com.rugram.android"; //Rugram
        if (!isPackageInstalled(telegram)) {
          telegram = "org.telegram.BifToGram"; //BifToGram
          if (!isPackageInstalled(telegram)) {
            telegram = "com.iMe.android"; //iMe
            if (!isPackageInstalled(telegram)) {
              Toast.makeText(context, "Telegram app was not detected!", Toast.LENGTH_SHORT).show();
              return;
            }
          }
        }
      }
    }
    openInApp(telegram, context);
  }
}
