/*
 * Lists four kinds of action: video controls, closing an ad, not visible, and other.
 */
package app.ads4;

public enum ActionType {
  VIDEO_CONTROLS,
  CLOSE_AD,
  NOT_VISIBLE,
  OTHER
}
