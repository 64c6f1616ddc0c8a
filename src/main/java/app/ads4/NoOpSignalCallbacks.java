/*
 * Keeps no state and serves wherever a SignalCallbacks is required but status codes, sizes,
 * payloads and bytes should be discarded.
 */
package app.ads4;

import wrapper.AdSurface;

/** No-op {@link SignalCallbacks} where every method is a no-op. */
public final class NoOpSignalCallbacks extends SignalCallbacks {
  @Override
  public void onInitialized() {}

  @Override
  public void onErrorCode(int errorCode) {}

  @Override
  public void onDataReceived(AdSurface webView, String methodName, String payload) {}

  @Override
  public void onStatusChanged(int statusCode) {}

  @Override
  public void onSizes(int[] sizes) {}

  @Override
  public void onBytesReceived(byte[] bytes) {}
}
