/*
 * Immutable value describing a playback position: window and period identity, the media item,
 * positions in milliseconds, and ad group and ad indices. equals and hashCode both use all nine
 * fields.
 */
package app.ads4;

import java.util.Arrays;

public final class PositionInfo {
    public static final String FIELD_WINDOW_INDEX;
    public static final String FIELD_PERIOD_INDEX;
    public static final String FIELD_POSITION_MS;
    public static final String FIELD_CONTENT_POSITION_MS;
    public static final String FIELD_AD_GROUP_INDEX;
    public static final String FIELD_AD_INDEX_IN_AD_GROUP;
    public static final String FIELD_MEDIA_ITEM_INDEX;
    public static final OptionalMarker BUNDLER;

    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long contentPositionMs;
    public final MediaItem mediaItem;
    public final int periodIndex;
    public final Object periodUid;
    public final long positionMs;
    public final int windowIndex;
    public final Object windowUid;

    static {
        // Bundle keys are the field numbers 0 to 6 written in base 36, which for these values are
        // just the strings "0" to "6"; the two uid fields have no key.
        FIELD_WINDOW_INDEX = Integer.toString(0, 36);
        FIELD_PERIOD_INDEX = Integer.toString(1, 36);
        FIELD_POSITION_MS = Integer.toString(2, 36);
        FIELD_CONTENT_POSITION_MS = Integer.toString(3, 36);
        FIELD_AD_GROUP_INDEX = Integer.toString(4, 36);
        FIELD_AD_INDEX_IN_AD_GROUP = Integer.toString(5, 36);
        FIELD_MEDIA_ITEM_INDEX = Integer.toString(6, 36);
        BUNDLER = PositionBundlerFactory.INSTANCE;
    }

    public PositionInfo(final Object windowUid, final int windowIndex, final MediaItem mediaItem, final Object periodUid, final int periodIndex, final long positionMs, final long contentPositionMs, final int adGroupIndex, final int adIndexInAdGroup) {
        this.windowUid = windowUid;
        this.windowIndex = windowIndex;
        this.mediaItem = mediaItem;
        this.periodUid = periodUid;
        this.periodIndex = periodIndex;
        this.positionMs = positionMs;
        this.contentPositionMs = contentPositionMs;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (PositionInfo.class == o.getClass()) {
                final PositionInfo positionInfo = (PositionInfo)o;
                return this.windowIndex == positionInfo.windowIndex && this.periodIndex == positionInfo.periodIndex && this.positionMs == positionInfo.positionMs && this.contentPositionMs == positionInfo.contentPositionMs && this.adGroupIndex == positionInfo.adGroupIndex && this.adIndexInAdGroup == positionInfo.adIndexInAdGroup && ObjectUtil.equal(this.mediaItem, positionInfo.mediaItem) && ObjectUtil.equal(this.windowUid, positionInfo.windowUid) && ObjectUtil.equal(this.periodUid, positionInfo.periodUid);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Boxes every field into one array so Arrays.hashCode mixes them all; a null uid or media
        // item contributes 0.
        return Arrays.hashCode(new Object[] { this.windowUid, this.windowIndex, this.mediaItem, this.periodUid, this.periodIndex, this.positionMs, this.contentPositionMs, this.adGroupIndex, this.adIndexInAdGroup });
    }
}
