package app.ads4;

import android.content.Context;
import android.os.RemoteException;

import app.wrapper.AdSurfaces;

/** Sends the wrapped context, a stored string and the package name to a {@link ReporterService}. */
public final class PackageNameReporter implements ReporterCallback {

  public final Context context;
  public final String adUnitId;

  public PackageNameReporter(Context context, String adUnitId) {
    this.context = context;
    this.adUnitId = adUnitId;
  }

  @Override
  public void execute(ReporterService reporterService) throws RemoteException {
    reporterService.sendPackageName(AdSurfaces.wrap(context), adUnitId, context.getPackageName());
  }
}
