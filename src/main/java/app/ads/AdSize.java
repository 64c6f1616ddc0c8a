/*
 * Describes an ad's width and height in dp, with named standard sizes and negative marker values
 * for full width, auto height and fluid layouts. The constructor rejects any other negative value.
 * The pixel methods turn markers into screen-based or -1 results before converting ordinary dp
 * values. Equality uses width, height and the description label, while the mutable layout settings
 * such as maxHeight and orientation play no part in equals or hashCode.
 */
package app.ads;

import android.content.Context;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.internal.client.zzq;

import client.ClientHolder;
import core.AdSizeUtil;

public final class AdSize {
    public static final AdSize BANNER               = new AdSize(320, 50, "320x50_mb");
    public static final AdSize FULL_BANNER          = new AdSize(468, 60, "468x60_as");
    public static final AdSize LARGE_BANNER         = new AdSize(320, 100, "320x100_as");
    public static final AdSize LEADERBOARD          = new AdSize(728, 90, "728x90_as");
    public static final AdSize MEDIUM_RECTANGLE     = new AdSize(300, 250, "300x250_as");
    public static final AdSize WIDE_SKYSCRAPER      = new AdSize(160, 600, "160x600_as");
    public static final AdSize BANNER_50X50         = new AdSize(50, 50, "50x50_mb");

    @Deprecated
    public static final AdSize SMART_BANNER         = new AdSize(-1, -2, "smart_banner");
    public static final AdSize FLUID                = new AdSize(-3, -4, "fluid");
    public static final AdSize INVALID              = new AdSize(0, 0, "invalid");

    public final int width;
    public final int height;
    /**
     * Label returned by toString and used alone for hashCode; equal sizes always share it, so
     * hashing stays consistent with equals.
     */
    public final String sizeDescription;
    public int maxHeight;
    public boolean autoHeight;
    public int orientation;
    public boolean fixedHeight;
    public boolean fullWidth;
    /**
     * Width marks fluid but height 0 is not the fluid marker, so isFluid returns false for this
     * size.
     */
    public static final AdSize SEARCH_V2 = new AdSize(-3, 0, "search_v2");

    /**
     * Builds the label from the numbers, writing FULL for width -1 and AUTO for height -2: (300,
     * 250) gives 300x250_as and (-1, -2) gives FULLxAUTO_as.
     */
    public AdSize(int adWidth, int adHeight) {
        this(adWidth, adHeight,
                (adWidth == -1 ? "FULL" : String.valueOf(adWidth)) + "x" +
                (adHeight == -2 ? "AUTO" : String.valueOf(adHeight)) + "_as");
    }

    // Negative sizes are markers: width -1 full width, -3 fluid; height -2 auto, -4 fluid.
    public AdSize(int width, int height, final String ad) {
        // Zero passes both checks, which INVALID relies on, while a width of -5 throws.
        if (width < 0 && width != -1 && width != -3) {
            throw new IllegalArgumentException("Invalid width for AdSize: " + width);
        } else if (height < 0 && height != -2 && height != -4) {
            throw new IllegalArgumentException("Invalid height for AdSize: " + height);
        } else {
            this.width = width;
            this.height = height;
            this.sizeDescription = ad;
        }
    }

    public final boolean isAutoHeight() {
        return this.autoHeight;
    }

    public final boolean isFixedHeight() {
        return this.fixedHeight;
    }

    public final boolean isFullWidth() {
        return this.fullWidth;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else {
            if (other instanceof AdSize) {
                AdSize size = (AdSize)other;
                return this.width == size.width && this.height == size.height && this.sizeDescription.equals(size.sizeDescription);
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return this.sizeDescription.hashCode();
    }

    @Override
    public String toString() {
        return this.sizeDescription;
    }

    public final void setAutoHeight(boolean autoHeight) {
        this.autoHeight = true;
    }

    public final void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = true;
    }

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public final int getMaxHeight() {
        return this.maxHeight;
    }

    /**
     * Returns -1 for the fluid marker, a value computed from the display metrics for auto height,
     * and otherwise the dp height converted to pixels.
     */
    public int getHeightInPixels(Context context) {
        int i = this.height;
        int pixels;
        if (i == -4 || i == -3) {
            pixels = -1;
        } else {
            if (i == -2) {
                return zzq.i(context.getResources().getDisplayMetrics());
            }

            ClientHolder.get();
            pixels = AdSizeUtil.dpToPixels(context, this.height);
        }

        return pixels;
    }

    /**
     * Width -3 gives -1 and width -1 gives the full screen width in pixels, e.g. 1080 on a
     * 1080-pixel-wide display; other widths are converted from dp.
     */
    public int getWidthInPixels(Context context) {
        int i = this.width;
        int pixels;
        if (i == -3) {
            pixels = -1;
        } else {
            if (i == -1) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                Parcelable.Creator<zzq> creator = zzq.CREATOR;
                return metrics.widthPixels;
            }

            ClientHolder.get();
            pixels = AdSizeUtil.dpToPixels(context, this.width);
        }

        return pixels;
    }

    /**
     * Builds an adaptive size from the padding and fixed arguments, then flags it full width so
     * isFullWidth reports true.
     */
    public static AdSize getInlineAdaptiveSize(Context context, int paddingInDp) {
        AdSize size = AdSizeUtil.createAdaptiveSize(context, paddingInDp, 50, 0);
        size.fullWidth = true;
        return size;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    /**
     * Both markers must match; a size with only a fluid width, such as SEARCH_V2, is not fluid.
     */
    public boolean isFluid() {
        return this.width == -3 && this.height == -4;
    }
}
