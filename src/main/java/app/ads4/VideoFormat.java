/*
 * Immutable value of width, height, channels and a float scale, with equality over all four
 * fields. DEFAULT holds 0, 0, 0 and 1.0. The bundle field keys are the base-36 strings of 0 to 3,
 * which are "0" through "3".
 */
package app.ads4;

public final class VideoFormat {
  public static final VideoFormat DEFAULT = new VideoFormat(0, 0, 0, 1.0F);
  public static final String FIELD_WIDTH = Integer.toString(0, 36);
  public static final String FIELD_HEIGHT = Integer.toString(1, 36);
  public static final String FIELD_CHANNELS = Integer.toString(2, 36);
  public static final String FIELD_RATE = Integer.toString(3, 36);
  public static final BundleCreator CREATOR = VideoFormatCreator.INSTANCE;
  public final int channels;
  public final int height;
  public final float scale;
  public final int width;

  public VideoFormat(final int width, final int height, final int channels, final float scale) {
    this.width = width;
    this.height = height;
    this.channels = channels;
    this.scale = scale;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof VideoFormat)) {
      return false;
    }
    VideoFormat other = (VideoFormat) obj;
    return width == other.width && height == other.height && channels == other.channels && scale == other.scale;
  }

  @Override
  public final int hashCode() {
    // Folds the three ints by 31 from a seed of 217, then adds the scale's raw bits. For DEFAULT,
    // ((217*31+0)*31+0)*31 is 6464647, and adding 1065353216, the raw bits of 1.0F, gives
    // 1071817863.
    return Float.floatToRawIntBits(scale) + ((((((width + 217) * 31) + height) * 31) + channels) * 31);
  }

}
