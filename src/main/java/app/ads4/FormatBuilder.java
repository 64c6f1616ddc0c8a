package app.ads4;

import com.google.android.gms.internal.ads.zzad;
import com.google.android.gms.internal.ads.zzcb;

import java.util.List;

/**
 * Mutable builder for {@link Format} instances. Use {@link #FormatBuilder()} for default values or
 * {@link #FormatBuilder(Format, FormatExtras)} to start from an existing {@link Format}, then call
 * {@link #build()}.
 */
public final class FormatBuilder {

  /**
   * @see Format#id
   */
  public String id;

  /**
   * @see Format#label
   */
  public String label;

  /**
   * @see Format#language
   */
  public String language;

  /**
   * @see Format#codecs
   */
  public String codecs;

  /**
   * @see Format#bitrate
   */
  public int bitrate;

  /**
   * @see Format#maxInputSize
   */
  public int maxInputSize;

  /**
   * @see Format#initializationData
   */
  public List initializationData;

  /**
   * @see Format#drmInitData
   */
  public zzcb drmInitData;

  /**
   * @see Format#metadata
   */
  public zzad metadata;

  /**
   * @see Format#subsampleOffsetUs
   */
  public long subsampleOffsetUs;

  /**
   * @see Format#accessibilityFlags
   */
  public int accessibilityFlags;

  /**
   * @see Format#width
   */
  public int width;

  /**
   * @see Format#height
   */
  public int height;

  /**
   * @see Format#maxFrameRate
   */
  public float maxFrameRate;

  /**
   * @see Format#rotation
   */
  public int rotation;

  /**
   * @see Format#pixelAspectRatio
   */
  public float pixelAspectRatio;

  /**
   * @see Format#projectionData
   */
  public byte[] projectionData;

  /**
   * @see Format#stereoMode
   */
  public int stereoMode;

  /**
   * @see Format#colorInfo
   */
  public ColorInfo colorInfo;

  /**
   * @see Format#channelCount
   */
  public int channelCount;

  /**
   * @see Format#sampleRate
   */
  public int sampleRate;

  /**
   * @see Format#averageBitrate
   */
  public int averageBitrate;

  /**
   * @see Format#attributes
   */
  public int attributes;

  /**
   * @see Format#encoderDelay
   */
  public int encoderDelay;

  /**
   * @see Format#encoderPadding
   */
  public int encoderPadding;

  /**
   * @see Format#colorSpace
   */
  public int colorSpace;

  /**
   * @see Format#decodeOffset
   */
  public int decodeOffset;

  /**
   * @see Format#containerMimeType
   */
  public String containerMimeType;

  /**
   * @see Format#sampleMimeType
   */
  public String sampleMimeType;

  /**
   * @see Format#selectionFlags
   */
  public int selectionFlags;

  /**
   * @see Format#roleFlags
   */
  public int roleFlags;

  /** Creates a new instance with default values. */
  public FormatBuilder() {
    // Defaults use -1 as the "not set" marker for numeric fields; subsampleOffsetUs uses
    // Long.MAX_VALUE instead, and pixelAspectRatio starts at 1 so an unset ratio still means
    // square pixels.
    averageBitrate = -1;
    width = -1;
    height = -1;
    bitrate = -1;
    // Long.MAX_VALUE rather than -1 marks an unset offset, because -1 could be a real microsecond
    // offset.
    subsampleOffsetUs = Long.MAX_VALUE;
    maxFrameRate = -1.0F;
    pixelAspectRatio = 1.0F;
    maxInputSize = -1;
    stereoMode = -1;
    colorSpace = -1;
    channelCount = -1;
    sampleRate = -1;
    accessibilityFlags = -1;
    decodeOffset = -1;
    attributes = -1;
    // encoderDelay, encoderPadding, rotation and selectionFlags are not assigned here, so they
    // keep the Java default of 0, unlike the -1 fields.
    roleFlags = 0;
  }

  /**
   * Copies every builder field from format; extras is not read. References such as
   * initializationData, projectionData and drmInitData are shared with format, not copied.
   */
  public FormatBuilder(Format format, FormatExtras extras) {
    this.id = format.id;
    this.label = format.label;
    this.language = format.language;
    this.accessibilityFlags = format.accessibilityFlags;
    this.width = format.width;
    this.height = format.height;
    this.bitrate = format.bitrate;
    this.codecs = format.codecs;
    this.drmInitData = format.drmInitData;
    this.containerMimeType = format.containerMimeType;
    this.sampleMimeType = format.sampleMimeType;
    // The list is shared, so changing it through the builder also changes what format holds.
    this.initializationData = format.initializationData;
    this.metadata = format.metadata;
    this.subsampleOffsetUs = format.subsampleOffsetUs;
    this.encoderDelay = format.encoderDelay;
    this.encoderPadding = format.encoderPadding;
    this.maxFrameRate = format.maxFrameRate;
    this.averageBitrate = format.averageBitrate;
    this.pixelAspectRatio = format.pixelAspectRatio;
    // The array is shared with format; writing into it changes both.
    this.projectionData = format.projectionData;
    this.maxInputSize = format.maxInputSize;
    this.colorInfo = format.colorInfo;
    this.stereoMode = format.stereoMode;
    this.colorSpace = format.colorSpace;
    this.channelCount = format.channelCount;
    this.decodeOffset = format.decodeOffset;
    this.attributes = format.attributes;
    this.sampleRate = format.sampleRate;
    this.rotation = format.rotation;
    this.selectionFlags = format.selectionFlags;
    this.roleFlags = format.roleFlags;
  }

  /** Sets {@link Format#id}. The default value is {@code null}. */
  public final FormatBuilder setId(String id) {
    this.id = id;
    return this;
  }

  /** Sets {@link Format#id} to the decimal string of {@code id}. */
  public final FormatBuilder setId(int id) {
    // Stores the decimal form, so setId(7) gives the id "7".
    this.id = Integer.toString(id);
    return this;
  }

  /** Sets {@link Format#label}. The default value is {@code null}. */
  public final FormatBuilder setLabel(String label) {
    this.label = label;
    return this;
  }

  /** Sets {@link Format#language}. The default value is {@code null}. */
  public final FormatBuilder setLanguage(String language) {
    this.language = language;
    return this;
  }

  /** Sets {@link Format#codecs}. The default value is {@code null}. */
  public final FormatBuilder setCodecs(String codecs) {
    this.codecs = codecs;
    return this;
  }

  /** Sets {@link Format#averageBitrate}. The default value is {@code -1}. */
  public final FormatBuilder setAverageBitrate(int averageBitrate) {
    this.averageBitrate = averageBitrate;
    return this;
  }

  /** Sets {@link Format#bitrate}. The default value is {@code -1}. */
  public final FormatBuilder setBitrate(int bitrate) {
    this.bitrate = bitrate;
    return this;
  }

  /** Sets {@link Format#maxInputSize}. The default value is {@code -1}. */
  public final FormatBuilder setMaxInputSize(int maxInputSize) {
    this.maxInputSize = maxInputSize;
    return this;
  }

  /** Sets {@link Format#initializationData}. The default value is {@code null}. */
  public final FormatBuilder setInitializationData(List initializationData) {
    this.initializationData = initializationData;
    return this;
  }

  /** Sets {@link Format#drmInitData}. The default value is {@code null}. */
  public final FormatBuilder setDrmInitData(zzcb drmInitData) {
    this.drmInitData = drmInitData;
    return this;
  }

  /** Sets {@link Format#metadata}. The default value is {@code null}. */
  public final FormatBuilder setMetadata(zzad metadata) {
    this.metadata = metadata;
    return this;
  }

  /** Sets {@link Format#subsampleOffsetUs}. The default value is {@link Long#MAX_VALUE}. */
  public final FormatBuilder setSubsampleOffsetUs(long subsampleOffsetUs) {
    this.subsampleOffsetUs = subsampleOffsetUs;
    return this;
  }

  /** Sets {@link Format#encoderDelay}. The default value is {@code 0}. */
  public final FormatBuilder setEncoderDelay(int encoderDelay) {
    this.encoderDelay = encoderDelay;
    return this;
  }

  /** Sets {@link Format#encoderPadding}. The default value is {@code 0}. */
  public final FormatBuilder setEncoderPadding(int encoderPadding) {
    this.encoderPadding = encoderPadding;
    return this;
  }

  /** Sets {@link Format#accessibilityFlags}. The default value is {@code -1}. */
  public final FormatBuilder setAccessibilityFlags(int flags) {
    this.accessibilityFlags = flags;
    return this;
  }

  /** Sets {@link Format#width}. The default value is {@code -1}. */
  public final FormatBuilder setWidth(int width) {
    this.width = width;
    return this;
  }

  /** Sets {@link Format#height}. The default value is {@code -1}. */
  public final FormatBuilder setHeight(int height) {
    this.height = height;
    return this;
  }

  /** Sets {@link Format#maxFrameRate}. The default value is {@code -1}. */
  public final FormatBuilder setMaxFrameRate(float maxFrameRate) {
    this.maxFrameRate = maxFrameRate;
    return this;
  }

  /** Sets {@link Format#rotation}. The default value is {@code 0}. */
  public final FormatBuilder setRotation(int rotation) {
    this.rotation = rotation;
    return this;
  }

  /** Sets {@link Format#pixelAspectRatio}. The default value is {@code 1}. */
  public final FormatBuilder setPixelAspectRatio(float pixelAspectRatio) {
    this.pixelAspectRatio = pixelAspectRatio;
    return this;
  }

  /** Sets {@link Format#projectionData}. The default value is {@code null}. */
  public final FormatBuilder setProjectionData(byte[] projectionData) {
    this.projectionData = projectionData;
    return this;
  }

  /** Sets {@link Format#stereoMode}. The default value is {@code -1}. */
  public final FormatBuilder setStereoMode(int stereoMode) {
    this.stereoMode = stereoMode;
    return this;
  }

  /** Sets {@link Format#colorInfo}. The default value is {@code null}. */
  public final FormatBuilder setColorInfo(ColorInfo colorInfo) {
    this.colorInfo = colorInfo;
    return this;
  }

  /** Sets {@link Format#colorSpace}. The default value is {@code -1}. */
  public final FormatBuilder setColorSpace(int colorSpace) {
    this.colorSpace = colorSpace;
    return this;
  }

  /** Sets {@link Format#channelCount}. The default value is {@code -1}. */
  public final FormatBuilder setChannelCount(int channelCount) {
    this.channelCount = channelCount;
    return this;
  }

  /** Sets {@link Format#sampleRate}. The default value is {@code -1}. */
  public final FormatBuilder setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
    return this;
  }

  /** Sets {@link Format#attributes} to 1; the argument is ignored. The default value is {@code -1}. */
  public final FormatBuilder setAttributes(int attributes) {
    // Any argument, including -1 or 0, leaves attributes at 1, so this cannot restore the unset
    // default.
    this.attributes = 1;
    return this;
  }

  /** Sets {@link Format#decodeOffset} to 1; the argument is ignored. The default value is {@code -1}. */
  public final FormatBuilder setDecodeOffset(int decodeOffset) {
    // As with setAttributes, the argument never reaches the field; every call leaves decodeOffset
    // at 1.
    this.decodeOffset = 1;
    return this;
  }

  /** Sets {@link Format#containerMimeType}. The default value is {@code null}. */
  public final FormatBuilder setContainerMimeType(String containerMimeType) {
    this.containerMimeType = containerMimeType;
    return this;
  }

  /** Sets {@link Format#sampleMimeType}. The default value is {@code null}. */
  public final FormatBuilder setSampleMimeType(String sampleMimeType) {
    this.sampleMimeType = sampleMimeType;
    return this;
  }

  /** Sets {@link Format#selectionFlags}. The default value is {@code 0}. */
  public final FormatBuilder setSelectionFlags(int selectionFlags) {
    this.selectionFlags = selectionFlags;
    return this;
  }

  /** Sets {@link Format#roleFlags}. The default value is {@code 0}. */
  public final FormatBuilder setRoleFlags(int roleFlags) {
    this.roleFlags = roleFlags;
    return this;
  }

  /**
   * Builds from the current field values; the builder stays usable and can build again.
   */
  public final Format build() {
    return new Format(this, null);
  }

  /**
   * The static getters read the builder's fields directly, one per field, for use while a Format
   * is built.
   */
  public static long getSubsampleOffsetUs(FormatBuilder builder) {
    return builder.subsampleOffsetUs;
  }

  public static String getCodecs(FormatBuilder builder) {
    return builder.codecs;
  }

  public static zzcb getDrmInitData(FormatBuilder builder) {
    return builder.drmInitData;
  }

  public static int getWidth(FormatBuilder builder) {
    return builder.width;
  }

  public static List getInitializationData(FormatBuilder builder) {
    return builder.initializationData;
  }

  public static float getMaxFrameRate(FormatBuilder builder) {
    return builder.maxFrameRate;
  }

  public static int getMaxInputSize(FormatBuilder builder) {
    return builder.maxInputSize;
  }

  public static int getChannelCount(FormatBuilder builder) {
    return builder.channelCount;
  }

  public static int getRoleFlags(FormatBuilder builder) {
    return builder.roleFlags;
  }

  public static ColorInfo getColorInfo(FormatBuilder builder) {
    return builder.colorInfo;
  }

  public static String getLanguage(FormatBuilder builder) {
    return builder.language;
  }

  public static int getEncoderPadding(FormatBuilder builder) {
    return builder.encoderPadding;
  }

  public static int getDecodeOffset(FormatBuilder builder) {
    return builder.decodeOffset;
  }

  public static byte[] getProjectionData(FormatBuilder builder) {
    return builder.projectionData;
  }

  public static int getEncoderDelay(FormatBuilder builder) {
    return builder.encoderDelay;
  }

  public static String getId(FormatBuilder builder) {
    return builder.id;
  }

  public static int getStereoMode(FormatBuilder builder) {
    return builder.stereoMode;
  }

  public static int getAverageBitrate(FormatBuilder builder) {
    return builder.averageBitrate;
  }

  public static int getColorSpace(FormatBuilder builder) {
    return builder.colorSpace;
  }

  public static String getLabel(FormatBuilder builder) {
    return builder.label;
  }

  public static int getHeight(FormatBuilder builder) {
    return builder.height;
  }

  public static String getSampleMimeType(FormatBuilder builder) {
    return builder.sampleMimeType;
  }

  public static int getBitrate(FormatBuilder builder) {
    return builder.bitrate;
  }

  public static int getAccessibilityFlags(FormatBuilder builder) {
    return builder.accessibilityFlags;
  }

  public static int getRotation(FormatBuilder builder) {
    return builder.rotation;
  }

  public static int getSampleRate(FormatBuilder builder) {
    return builder.sampleRate;
  }

  public static int getAttributes(FormatBuilder builder) {
    return builder.attributes;
  }

  public static float getPixelAspectRatio(FormatBuilder builder) {
    return builder.pixelAspectRatio;
  }

  public static zzad getMetadata(FormatBuilder builder) {
    return builder.metadata;
  }

  public static int getSelectionFlags(FormatBuilder builder) {
    return builder.selectionFlags;
  }

  public static String getContainerMimeType(FormatBuilder builder) {
    return builder.containerMimeType;
  }
}
