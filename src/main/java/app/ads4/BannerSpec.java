/*
 * Immutable holder of banner layout and text values: sizes and vertical margins in dp, gravity,
 * weight, scale, text size and colour, a font resource, minimum height and maximum line count.
 */
package app.ads4;

public final class BannerSpec {

    public final int widthDp;

    public final int heightDp;

    public final int marginTopDp;

    public final int marginBottomDp;

    public final int gravity;

    public final int weight;

    public final float scale;

    public final int textSize;

    public final int textColor;

    public final int fontRes;

    public final int minHeight;

    public final int maxLines;

    /**
     * There are nineteen positional arguments, most of them int, so swapping two of them still
     * compiles. Call sites must follow this exact order, from widthDp through maxLines.
     */
    public BannerSpec(int widthDp, int heightDp, int marginTopDp, int marginBottomDp,
               int marginStartDp, int gravity, int weight, float scale, int textSize,
               int textColor, boolean centered, boolean underline, int paddingTopDp,
               int paddingBottomDp, int paddingStartDp, boolean clickable, int fontRes,
               int minHeight, int maxLines) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.marginTopDp = marginTopDp;
        this.marginBottomDp = marginBottomDp;
        this.gravity = gravity;
        this.weight = weight;
        this.scale = scale;
        this.textSize = textSize;
        this.textColor = textColor;
        this.fontRes = fontRes;
        this.minHeight = minHeight;
        this.maxLines = maxLines;
    }
}
