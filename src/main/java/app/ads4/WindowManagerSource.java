/*
 * Fallback display source that reads the refresh rate from WindowManager once when started; it
 * does not listen for display changes, so stop has nothing to undo.
 */
package app.ads4;

import android.content.Context;
import android.view.WindowManager;

/** A {@link DisplaySource} implementation that obtains display information via {@link WindowManager}. */
public final class WindowManagerSource implements DisplaySource {

  public final WindowManager windowManager;

  @SuppressWarnings("deprecation")
  @Override
  public void start(HelperHolder listener) {
    FrameReleaseHelper.updateRefreshRate(listener.helper, windowManager.getDefaultDisplay());
  }

  @Override
  public void stop() {
    // Do nothing.
  }

  public static DisplaySource create(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // Null when the window service is unavailable, leaving FrameReleaseHelper without a display
    // source.
    return windowManager != null ? new WindowManagerSource(windowManager) : null;
  }

  public WindowManagerSource(WindowManager windowManager) {
    this.windowManager = windowManager;
  }
}
