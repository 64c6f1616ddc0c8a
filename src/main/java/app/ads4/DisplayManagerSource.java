/*
 * Supplies default-display refresh information to a FrameReleaseHelper through DisplayManager
 * callbacks. start stores the holder, registers for display events and pushes the current refresh
 * rate at once; later changes to the default display push it again, and stop unregisters and drops
 * the holder.
 */
package app.ads4;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * A {@link DisplaySource} that obtains display-related information via the {@link DisplayManager}
 * APIs.
 */
public final class DisplayManagerSource implements DisplayManager.DisplayListener, DisplaySource {

  public final DisplayManager displayManager;
  public HelperHolder listener;

  /**
   * Returns null when the display service is unavailable, letting FrameReleaseHelper fall back to
   * WindowManagerSource.
   */
  public static DisplaySource create(Context context) {
    DisplayManager displayManager =
        (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    return displayManager != null ? new DisplayManagerSource(displayManager) : null;
  }

  @Override
  public void stop() {
    displayManager.unregisterDisplayListener(this);
    // Cleared so a callback still in flight after unregistering finds no holder and returns early.
    listener = null;
  }

  @Override
  public void start(HelperHolder listener) {
    this.listener = listener;
    displayManager.registerDisplayListener(
        this,
        Constants.createHandler(null));
    FrameReleaseHelper.updateRefreshRate(listener.helper, getDefaultDisplay());
  }

  @Override
  public void onDisplayAdded(int displayId) {
    // Do nothing.
  }

  @Override
  public void onDisplayRemoved(int displayId) {
    // Do nothing.
  }

  @Override
  public void onDisplayChanged(int displayId) {
    // Read once so the null check and the use see the same holder if stop runs meanwhile.
    HelperHolder listener = this.listener;
    if (listener == null || displayId != Display.DEFAULT_DISPLAY) {
      return;
    }
    Display display = getDefaultDisplay();
    FrameReleaseHelper.updateRefreshRate(listener.helper, display);
  }

  public DisplayManagerSource(DisplayManager displayManager) {
    this.displayManager = displayManager;
  }

  public Display getDefaultDisplay() {
    return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
  }
}
