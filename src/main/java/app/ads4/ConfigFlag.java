/*
 * Base for typed configuration flags. Each flag carries an index, a key and a default value, and
 * registers itself with the shared ad request helper when it is built. Subclasses define how a
 * value is read from shared preferences, JSON or a Bundle, and how it is written to a preferences
 * editor. getValue asks the ad event helper for the current value. Static factories build the
 * typed subclasses; the experiment id factory also registers the flag as an experiment.
 */
package app.ads4;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

import ads.loader.AdHelpers;

public abstract class ConfigFlag {
  public final int index;
  public final String key;
  public final Object defaultValue;

  public ConfigFlag(
          final int index,
          final String key,
          final Object defaultValue, FlagMarker marker) {
    this.index = index;
    this.key = key;
    this.defaultValue = defaultValue;
    // Registration runs in this constructor, so every subclass instance is registered before its
    // own constructor body runs.
    AdHelpers.getAdRequestHelper().register(this);
  }

  public static ConfigFlag createExperimentIdFlag(int index, String key) {
    // Built as a string flag with a null default, so it is registered twice: as a flag by the
    // constructor and then as an experiment.
    ConfigFlag flag = createStringFlag(index, key, null);
    AdHelpers.getAdRequestHelper().registerExperiment(flag);
    return flag;
  }

  /**
   * Unlike the other factories, this one takes the default as a boxed Boolean, which may be null.
   */
  public static ConfigFlag createBooleanFlag(int index, String key, Boolean value) {
    return new BooleanFlag(index, key, value);
  }

  public static ConfigFlag createStringFlag(int index, String key,
                                            String value) {
    StringFlag flag = new StringFlag(
            1,
            key,
            value);
    return flag;
  }

  public static ConfigFlag createLongFlag(int index, String key,
                                          long value) {
    LongFlag flag = new LongFlag(
            1, key,
            value);
    return flag;
  }

  public static ConfigFlag createFloatFlag(int index, String key,
                                           float value) {
    FloatFlag flag = new FloatFlag(
            1, key,
            value);
    return flag;
  }

  public static ConfigFlag createIntFlag(int index, String key,
                                         int value) {
    IntFlag flag = new IntFlag(
            1, key,
            value);
    return flag;
  }

  public abstract Object readFromPrefs(SharedPreferences prefs);

  public abstract Object readFromJson(JSONObject json);

  public abstract Object readFromBundle(Bundle bundle);

  public abstract void writeToEditor(SharedPreferences.Editor editor, Object value);

  public final int getIndex() {
    return index;
  }

  public final String getKey() {
    return key;
  }

  public final Object getValue() {
    // Each call asks the ad event helper rather than reading a stored field.
    return AdHelpers.getAdEventHelper().getValue(this);
  }

  public final Object getDefaultValue() {
    return defaultValue;
  }
}
