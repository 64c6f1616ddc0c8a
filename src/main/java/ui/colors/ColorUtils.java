/*
 * Static helpers that combine ARGB colors and read colors from theme attributes. withAlpha and
 * blend scale an alpha channel before overlay composites one color over another, and blendAttrs
 * first resolves two attributes through MaterialAttributes and then blends them.
 */
package ui.colors;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

public class ColorUtils {

    /**
     * Scales the alpha of a color by {@code alpha / 255}.
     */
    public static int withAlpha(int color, int alpha) {
        // Integer math truncates: color alpha 200 with alpha 128 gives 200 * 128 / 255 = 100, and
        // alpha 255 keeps the color's own alpha.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }

    /**
     * Composites the foreground color over the background color.
     */
    public static int overlay(int background, int foreground) {
        // compositeColors takes the foreground first, so the arguments are in reverse of this
        // method's order.
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }

    /**
     * Blends the foreground color, at the given alpha, over the background color.
     *
     */
    public static int blend(int background, int foreground, float alpha) {
        // Rounds rather than truncates: foreground alpha 255 at 0.5 gives 127.5, which becomes 128
        // before it is composited over the background.
        return overlay(background, androidx.core.graphics.ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alpha)));
    }

    public static int blendAttrs(View view, int backgroundAttr, int foregroundAttr,
                                 float alpha) {
        int backgroundColor = resolveAttr(view, backgroundAttr);
        int foregroundColor = resolveAttr(view, foregroundAttr);
        return blend(backgroundColor, foregroundColor, alpha);
    }

    public static int resolveAttr(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    public static int resolveNamedColor(Context context, int colorAttr,
                                        String defaultColorString) {
        return MaterialAttributes.resolveOrThrow(context, colorAttr, defaultColorString);
    }

    public static int resolveColor(View view, int attr, int fallback) {
        return resolveColor(view.getContext(), attr, fallback);
    }

    public static int resolveColor(Context context, int attr,
                                   int fallback) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        // value.data is returned without checking the value's type; an attribute that does not
        // resolve gives the fallback.
        return (value != null) ? value.data : fallback;
    }
}
