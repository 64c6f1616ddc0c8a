/*
 * Immutable rectangle holding left, top, right and bottom edges as integer coordinates set once.
 */
package app.ads4;

public final class Bounds {
  public final int bottom;
  public final int left;
  public final int right;
  public final int top;

  public Bounds(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
