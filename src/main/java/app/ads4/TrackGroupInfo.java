/*
 * Holds per-group track data: ids, flags, track group lists, limits, and levels indexed by group,
 * track and format. selectTrack reduces one track to a single value. It keeps the formats whose
 * level has low three bits equal to 4, then takes the minimum of their levels masked by 24. When
 * those formats have differing ids, the result is also capped by the group's limit. The getters
 * return the stored arrays' entries without copying.
 */
package app.ads4;

import java.util.Arrays;

public final class TrackGroupInfo {
  public final TrackGroupList parent;
  public final int[] flags;
  public final TrackGroupList[] formats;
  public final int[] limits;
  public final int[][][] levels;
  public final String[] ids;

  public TrackGroupInfo(
          final String[] ids,
          final int[] flags,
          final TrackGroupList[] formats,
          final int[] limits,
          final int[][][] levels,
          final TrackGroupList parent) {
    this.ids = ids;
    this.flags = flags;
    this.formats = formats;
    this.levels = levels;
    this.limits = limits;
    this.parent = parent;
  }

  public final int selectTrack(int group, int track, boolean checkFormatType) {
    // The length of the track's entry sets how many formats are scanned and sizes the scratch
    // array.
    int trackCount = formats[group].get(track).length;
    int[] types = new int[trackCount];
    int typeCount = 0;
    for (int i = 0; i < trackCount; i++) {
      // Keeps formats whose low three bits equal 4; for example, levels {4, 12, 3} keep indices 0
      // and 1.
      if ((levels[group][track][i] & 7) == 4) {
        types[typeCount] = i;
        typeCount++;
      }
    }
    int[] selectedTypes = Arrays.copyOf(types, typeCount);
    String selectedId = null;
    boolean hasMixedIds = false;
    int selectedCount = 0;
    // Starts at 16, so a track with no matching format returns 16.
    int trackType = 16;

    for (int index = 0; index < selectedTypes.length; index++) {
      int type = selectedTypes[index];
      String id = formats[group].get(track).getFormat(type).id;
      if (selectedCount == 0) {
        selectedId = id;
      } else {
        // Each id is compared with the first matching format's id, and a single difference sets
        // the flag for the rest of the loop.
        hasMixedIds |= !CommonUtils.areEqual(selectedId, id);
      }
      selectedCount++;
      int level = levels[group][track][index];
      // Masking with 24 keeps bits 3 and 4, giving 0, 8, 16 or 24. For example, a level of 12
      // gives 8, and min(16, 8) is 8.
      trackType = Math.min(trackType, level & 24);
    }

    // Differing ids cap the result by the group's limit.
    if (hasMixedIds) {
      trackType = Math.min(trackType, limits[group]);
    }
    return trackType;
  }

  public final TrackGroupList getParent() {
    return parent;
  }

  public final int getFlag(int track) {
    return flags[track];
  }

  public final TrackGroupList getFormat(int track) {
    return formats[track];
  }

  public final int getLevel(int track, int group, int trackType) {
    return levels[track][group][trackType];
  }
}
