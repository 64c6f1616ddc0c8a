/*
 * Immutable ordered list of TrackGroup objects with value equality and a lazily cached hash. The
 * constructor copies the varargs into an ImmutableList and records its length. Duplicate groups
 * are reported through LogUtil but kept, so indexOf returns the first match. EMPTY holds no
 * groups, and FIELD_GROUPS is the base-36 text of 0, which is "0".
 */
package app.ads4;

public final class TrackGroupArray {
  public static final String FIELD_GROUPS = Integer.toString(0, 36);
  public static final TrackGroupArray EMPTY = new TrackGroupArray();
  public static final OptionalMarker BUNDLER = TrackGroupArrayCreator.INSTANCE;
  public int hashCodeCache;
  public final int length;
  public final ImmutableList trackGroups;

  public TrackGroupArray(TrackGroup... trackGroupList) {
    this.trackGroups = ImmutableList.copyOf(trackGroupList);
    this.length = trackGroupList.length;
    // Duplicate groups are only logged, not rejected.
    for (int i = 0; i < this.trackGroups.size(); i = i + 1) {
      // Compares each group with every later one, so the check grows quadratically with the number
      // of groups.
      for (int j = i + 1; j < this.trackGroups.size(); j = j + 1) {
        if (((TrackGroup) this.trackGroups.get(i)).equals(this.trackGroups.get(j))) {
          LogUtil.error(
              "TrackGroupArray",
              "",
              new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
        }
      }
    }
  }

  public int indexOf(TrackGroup group) {
    // ImmutableList.indexOf already returns -1 when the group is absent; this branch keeps the
    // same result.
    int index = this.trackGroups.indexOf(group);
    if (index >= 0) {
      return index;
    }
    return -1;
  }

  @Override
  public boolean equals(Object groupObject) {
    if (this == groupObject) {
      return true;
    }
    if (groupObject == null || TrackGroupArray.class != groupObject.getClass()) {
      return false;
    }
    TrackGroupArray other = (TrackGroupArray) groupObject;
    // length always equals trackGroups.size(), so the list comparison decides the result.
    if (this.length != other.length || !this.trackGroups.equals(other.trackGroups)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Zero marks the hash as not yet computed, so a list whose hash really is 0 is rehashed on
    // every call; racing threads compute the same value from the immutable list.
    if (this.hashCodeCache == 0) {
      this.hashCodeCache = this.trackGroups.hashCode();
    }
    return this.hashCodeCache;
  }

  public TrackGroup get(int index) {
    return (TrackGroup) this.trackGroups.get(index);
  }
}
