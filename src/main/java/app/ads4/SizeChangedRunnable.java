/*
 * Runnable that passes a stored width and height to the host's size listener, and does nothing
 * when the host has none.
 */
package app.ads4;

public final class SizeChangedRunnable implements Runnable {
  public final ResizableView host;
  public final int width;
  public final int height;

  public SizeChangedRunnable(ResizableView host, int width, int height) {
    this.host = host;
    this.width = width;
    this.height = height;
  }

  @Override
  public final void run() {
    // For example, an instance built with 320 and 50 calls onSizeChanged(320, 50) when it runs.
    if(ResizableView.getSizeListener(this.host) != null) {
      int newWidth = this.width;
      int newHeight = this.height;
      ResizableView.getSizeListener(this.host).onSizeChanged(newWidth, newHeight);
    }
  }
}
