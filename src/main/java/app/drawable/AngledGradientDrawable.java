/*
 * Fills its bounds with a linear gradient whose direction comes from an angle in degrees. Each
 * bounds change rebuilds the paint's shader from the bounds size and copies the bounds into the
 * drawn rect, so draw paints an empty rect until bounds are first set.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import util.Checks;
import util.GmsCallbacks;

public final class AngledGradientDrawable extends Drawable {

    public static final Companion Companion = new Companion(null);

    public final float angle;
    public final int[] colors;
    public final Paint paint;
    public RectF rect;

    public AngledGradientDrawable(float angle, int[] colors) {
        Checks.checkNotNullParameter(colors, "colors");
        this.angle = angle;
        this.colors = colors;
        this.paint = new Paint();
        this.rect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        Checks.checkNotNullParameter(canvas, "canvas");
        canvas.drawRect(this.rect, this.paint);
    }

    @Override
    public int getOpacity() {
        return this.paint.getAlpha();
    }

    @Override
    public void onBoundsChange(Rect rect) {
        Checks.checkNotNullParameter(rect, "bounds");
        super.onBoundsChange(rect);
        this.paint.setShader(Companion.createGradient(this.angle, this.colors, rect.width(), rect.height()));
        this.rect.set(rect);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        // Asks the host to redraw so the new paint alpha shows.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(GmsCallbacks marker) {
            this();
        }

        // Builds a gradient through the center of the bounds, tilted by the angle in degrees.
        public final LinearGradient createGradient(float angle, int[] colors, int width, int height) {
            Checks.checkNotNullParameter(colors, "colors");
            // Integer halving truncates, so a width of 101 gives a center x of 50.
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // At 0 degrees dx equals halfWidth and dy is 0, so the gradient runs left to right
            // across the full width. At 90 degrees it runs from the bottom edge up to the top,
            // because screen y grows downward.
            float dx = ((float) halfWidth) * ((float) Math.cos(toRadians(angle)));
            float dy = ((float) halfHeight) * ((float) Math.sin(toRadians(angle)));
            // Null positions spread the colors evenly, and CLAMP extends the end colors past both
            // endpoints.
            return new LinearGradient(((float) halfWidth) - dx, ((float) halfHeight) + dy, ((float) halfWidth) + dx, ((float) halfHeight) - dy, colors, null, Shader.TileMode.CLAMP);
        }

        public final float toRadians(float degrees) {
            // Converts degrees to radians, so 180 becomes pi.
            return (float) ((degrees * 3.141592653589793d) / 180.0d);
        }
    }
}
