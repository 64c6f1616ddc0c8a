/*
 * Immutable track selection settings built from a TrackSelectionBuilder. On top of the base
 * parameters, they add seven boolean switches, per-renderer disabled flags and per-renderer
 * override maps keyed by TrackGroupArray. New variants come from buildUpon, which passes this
 * instance to a new builder. equals compares the switches, then the set of disabled renderer
 * indices, then each renderer's override map entry by entry. hashCode uses only the base hash and
 * the switches. DEFAULT is built without a Context, and DEFAULT_WITHOUT_CONTEXT is the same
 * object.
 */
package app.ads4;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;
import java.util.Set;

public final class TrackSelectionParameters extends BaseTrackSelectionParameters {
  @Deprecated
  public static final TrackSelectionParameters DEFAULT_WITHOUT_CONTEXT;
  public static final String FIELD_1000;
  public static final String FIELD_1001;
  public static final String FIELD_1002;
  public static final String FIELD_1003;
  public static final String FIELD_1004;
  public static final String FIELD_1005;
  public static final String FIELD_1006;
  public static final String FIELD_1007;
  public static final String FIELD_1008;
  public static final String FIELD_1009;
  public static final String FIELD_1010;
  public static final String FIELD_1011;
  public static final String FIELD_1012;
  public static final String FIELD_1013;
  public static final String FIELD_1014;
  public static final String FIELD_1015;
  public static final String FIELD_1016;
  public static final String FIELD_1017;
  public static final String FIELD_1018;
  /**
   * Runs before the static block below because it appears earlier in the text, so the block can
   * alias it; this construction must not read the FIELD_ constants or BUNDLER, which are still
   * null at that point.
   */
  public static final TrackSelectionParameters DEFAULT = new TrackSelectionParameters(new TrackSelectionBuilder());
  public static final OptionalMarker BUNDLER;
  public final boolean audioMixedMimeTypes;
  public final boolean audioOffload;
  /**
   * reserved0 through reserved6 are set to false by every constructor and take no part in equals
   * or hashCode.
   */
  public final boolean reserved0;
  public final boolean reserved1;
  public final boolean reserved2;
  public final boolean reserved3;
  public final boolean reserved4;
  public final boolean reserved5;
  public final boolean reserved6;
  /**
   * Maps a renderer index to a disabled flag read by getRendererDisabled; SparseBooleanArray.get
   * returns false for an index that was never stored.
   */
  public final SparseBooleanArray rendererDisabledFlags;
  public final boolean spatialAudio;
  public final boolean textSelectionAllowed;
  public final boolean videoMixedMimeTypes;
  public final boolean videoNonSeamless;
  public final boolean videoTunneling;
  /**
   * Maps a renderer index to a Map from TrackGroupArray to SelectionOverride, as getOverride and
   * equals cast it; a renderer with no entry has no overrides.
   */
  public final SparseArray overrides;

  static {
    DEFAULT_WITHOUT_CONTEXT = DEFAULT;
    // Each constant is the base-36 text of its number; for example, 1000 = 27*36 + 28 gives "rs",
    // and 1018 = 28*36 + 10 gives "sa".
    FIELD_1000 = Integer.toString(1000, 36);
    FIELD_1001 = Integer.toString(1001, 36);
    FIELD_1002 = Integer.toString(1002, 36);
    FIELD_1003 = Integer.toString(1003, 36);
    FIELD_1004 = Integer.toString(1004, 36);
    FIELD_1005 = Integer.toString(1005, 36);
    FIELD_1006 = Integer.toString(1006, 36);
    FIELD_1007 = Integer.toString(1007, 36);
    FIELD_1008 = Integer.toString(1008, 36);
    FIELD_1009 = Integer.toString(1009, 36);
    FIELD_1010 = Integer.toString(1010, 36);
    FIELD_1011 = Integer.toString(1011, 36);
    FIELD_1012 = Integer.toString(1012, 36);
    FIELD_1013 = Integer.toString(1013, 36);
    FIELD_1014 = Integer.toString(1014, 36);
    FIELD_1015 = Integer.toString(1015, 36);
    FIELD_1016 = Integer.toString(1016, 36);
    FIELD_1017 = Integer.toString(1017, 36);
    FIELD_1018 = Integer.toString(1018, 36);
    BUNDLER = TrackSelectionParametersCreator.INSTANCE;
  }

  /**
   * super reads the base part of the builder first; the boolean switches are then copied once as
   * primitives, so later builder edits cannot change them.
   */
  public TrackSelectionParameters(TrackSelectionBuilder builder) {
    super(builder);
    this.videoMixedMimeTypes = TrackSelectionBuilder.getVideoMixedMimeTypes(builder);
    this.reserved0 = false;
    this.audioMixedMimeTypes = TrackSelectionBuilder.getAudioMixedMimeTypes(builder);
    this.reserved1 = false;
    this.videoNonSeamless = TrackSelectionBuilder.getVideoNonSeamless(builder);
    this.reserved2 = false;
    this.reserved3 = false;
    this.reserved4 = false;
    this.reserved5 = false;
    this.textSelectionAllowed = TrackSelectionBuilder.getTextSelectionAllowed(builder);
    this.videoTunneling = TrackSelectionBuilder.getVideoTunneling(builder);
    this.audioOffload = TrackSelectionBuilder.getAudioOffload(builder);
    this.reserved6 = false;
    this.spatialAudio = TrackSelectionBuilder.getSpatialAudio(builder);
    this.overrides = TrackSelectionBuilder.getSelectionOverrides(builder);
    this.rendererDisabledFlags = TrackSelectionBuilder.getRendererDisabledFlags(builder);
  }

  public TrackSelectionParameters(TrackSelectionBuilder builder, ParametersAccess access) {
    this(builder);
  }

  /**
   * Returns the field itself, so a caller that modifies the returned array changes this instance's
   * overrides.
   */
  public static SparseArray overridesOf(TrackSelectionParameters parameters) {
    return parameters.overrides;
  }

  public static TrackSelectionParameters getDefaults(Context context) {
    // Unlike DEFAULT, this gives the builder a Context and builds a new instance on every call.
    return new TrackSelectionParameters(new TrackSelectionBuilder(context));
  }

  public static SparseBooleanArray rendererDisabledFlagsOf(TrackSelectionParameters parameters) {
    return parameters.rendererDisabledFlags;
  }

  public final TrackSelectionBuilder buildUpon() {
    // Returns a new builder on every call; this instance's final fields stay as they are.
    return new TrackSelectionBuilder(this, null);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || TrackSelectionParameters.class != obj.getClass()) {
      return false;
    }
    TrackSelectionParameters other = (TrackSelectionParameters) obj;
    // The cheap checks run first, on the base fields and the seven switches, before the sparse
    // arrays are walked.
    if (super.equals(other) && this.videoMixedMimeTypes == other.videoMixedMimeTypes && this.audioMixedMimeTypes == other.audioMixedMimeTypes && this.videoNonSeamless == other.videoNonSeamless && this.textSelectionAllowed == other.textSelectionAllowed && this.videoTunneling == other.videoTunneling && this.audioOffload == other.audioOffload && this.spatialAudio == other.spatialAudio) {
      // Disabled renderers are compared by index only.
      SparseBooleanArray flags = this.rendererDisabledFlags;
      SparseBooleanArray otherFlags = other.rendererDisabledFlags;
      int size = flags.size();
      // Equal sizes, plus every key of this array being found in the other, mean both hold the
      // same key set, since SparseBooleanArray keys are unique; for example, {0,2} against {0,3}
      // match in size, but 2 is missing, so the result is false.
      if (otherFlags.size() != size) {
        return false;
      }
      for (int i = 0; i < size; i++) {
        if (otherFlags.indexOfKey(flags.keyAt(i)) < 0) {
          return false;
        }
      }
      SparseArray overrideMaps = this.overrides;
      SparseArray otherOverrideMaps = other.overrides;
      int overridesSize = overrideMaps.size();
      if (otherOverrideMaps.size() != overridesSize) {
        return false;
      }
      for (int i = 0; i < overridesSize; i++) {
        // Renderers are matched by key, not by position; index is the other array's position for
        // that key and is used for valueAt below.
        int index = otherOverrideMaps.indexOfKey(overrideMaps.keyAt(i));
        if (index < 0) {
          return false;
        }
        Map map = (Map) overrideMaps.valueAt(i);
        Map otherMap = (Map) otherOverrideMaps.valueAt(index);
        // Equal sizes, plus every entry of this map being present in the other with an equal
        // value, mean the two maps hold the same entries.
        if (otherMap.size() != map.size()) {
          return false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
          TrackGroupArray key = (TrackGroupArray) entry.getKey();
          if (!otherMap.containsKey(key) || !Util.areEqual(entry.getValue(), otherMap.get(key))) {
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Multipliers are 31, 961 (31 squared) and 28629151 (31 to the fifth), and int overflow wraps.
    // Overrides and disabled flags are left out; this still agrees with equals, because equal
    // objects share every input used here.
    return ((((((((result + 31) * 31 + (this.videoMixedMimeTypes ? 1 : 0)) * 961 + (this.audioMixedMimeTypes ? 1 : 0)) * 961 + (this.videoNonSeamless ? 1 : 0)) * 28629151 + (this.textSelectionAllowed ? 1 : 0)) * 31 + (this.videoTunneling ? 1 : 0)) * 31 + (this.audioOffload ? 1 : 0)) * 961 + (this.spatialAudio ? 1 : 0)) * 31;
  }

  @Deprecated
  public SelectionOverride getOverride(int rendererIndex, TrackGroupArray trackGroups) {
    // Returns null both when the renderer has no override map and when its map lacks these track
    // groups; hasOverride is what tells a null-valued entry apart from no entry.
    Map map = (Map) this.overrides.get(rendererIndex);
    if (map != null) {
      return (SelectionOverride) map.get(trackGroups);
    }
    return null;
  }

  public boolean getRendererDisabled(int rendererIndex) {
    return this.rendererDisabledFlags.get(rendererIndex);
  }

  @Deprecated
  public boolean hasOverride(int rendererIndex, TrackGroupArray trackGroups) {
    Map map = (Map) this.overrides.get(rendererIndex);
    // Uses containsKey, so an entry stored with a null override still counts as present.
    if (map == null || !map.containsKey(trackGroups)) {
      return false;
    }
    return true;
  }
}
