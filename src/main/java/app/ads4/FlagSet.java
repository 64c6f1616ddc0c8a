/*
 * Mutable set of five boolean flags, all false until set. Each setter assigns one flag and returns
 * the same instance, so calls chain, for example new FlagSet().setMuted(true).setVisible(false).
 * The static readers take the set as an argument and return one field; a null argument throws
 * NullPointerException.
 */
package app.ads4;

public final class FlagSet {
  public boolean audible;
  public boolean locked;
  public boolean muted;
  public boolean pinned;
  public boolean visible;

  public final FlagSet setLocked(boolean locked) {
    this.locked = locked;
    return this;
  }

  public final FlagSet setMuted(boolean muted) {
    this.muted = muted;
    return this;
  }

  public final FlagSet setAudible(boolean audible) {
    this.audible = audible;
    return this;
  }

  public final FlagSet setPinned(boolean pinned) {
    this.pinned = pinned;
    return this;
  }

  public final FlagSet setVisible(boolean visible) {
    this.visible = visible;
    return this;
  }

  public static boolean isPinned(FlagSet flagset) {
    return flagset.pinned;
  }

  public static boolean isMuted(FlagSet flagset) {
    return flagset.muted;
  }

  public static boolean isAudible(FlagSet flagset) {
    return flagset.audible;
  }

  public static boolean isLocked(FlagSet flagset) {
    return flagset.locked;
  }

  public static boolean isVisible(FlagSet flagset) {
    return flagset.visible;
  }
}
