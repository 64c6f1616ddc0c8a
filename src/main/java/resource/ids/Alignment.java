package resource.ids;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;

/**
 * Horizontal alignment, which can be mapped to gravity and text alignment values.
 */
public enum Alignment {

    /**
     * Aligns to the start.
     */
    START,

    /**
     * Centers horizontally.
     */
    CENTER,

    /**
     * Aligns to the end.
     */
    END;

    /**
     * Whether the relative (start/end) gravity constants are used instead of left/right.
     */
    public static final boolean rtlEnabled = true;

    /**
     * Returns the gravity value according to this alignment.
     *
     * @return The gravity value as an {@link Integer} value
     * @throws IllegalStateException Thrown, if this alignment is not supported
     */
    @SuppressLint("RtlHardcoded")
    public int getGravity() {
        // rtlEnabled is a compile-time true constant, so only the START and END branches are ever
        // taken.
        switch (this) {
            case START:
                return rtlEnabled ? Gravity.START : Gravity.LEFT;
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return rtlEnabled ? Gravity.END : Gravity.RIGHT;
            // All current constants are handled, so this branch is reached only if a new constant
            // is added without a case.
            default:
                throw new IllegalStateException("Invalid gravity constant");
        }
    }

    /**
     * Returns the view text alignment value according to this alignment (center 4, view start 5, view end 6).
     *
     * @return The text alignment value as an {@link Integer} value
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getCompatValue() {
        // START has no case of its own and falls to the default value 5, as does any constant
        // added later.
        switch (this) {
            case CENTER:
                return 4;
            case END:
                return 6;
            default:
                return 5;
        }
    }

}
