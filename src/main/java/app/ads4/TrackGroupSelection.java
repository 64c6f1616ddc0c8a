/*
 * Holds per-group flags for one TrackGroupArray: supported is kept as passed in, while enabled and
 * overridden start all false, with one slot per group.
 */
package app.ads4;

public final class TrackGroupSelection {
  public final TrackGroupArray trackGroups;
  public final boolean[] supported;
  public final boolean[] enabled;
  public final boolean[] overridden;

  public TrackGroupSelection(TrackGroupArray groups, boolean[] supported) {
    this.trackGroups = groups;
    this.supported = supported;
    this.enabled = new boolean[groups.length];
    this.overridden = new boolean[groups.length];
  }
}
