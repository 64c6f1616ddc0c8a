/*
 * Paints soft shadow pieces onto a Canvas from one base color, each under a matrix supplied by the
 * caller. drawEdge fills a rectangle with a linear gradient, and drawCorner fills an arc with a
 * radial gradient. setBaseColor derives three shades with alpha 68, 20 and 0, which both draw
 * methods arrange into their gradients. The color and stop arrays are static, so every instance
 * rewrites the same arrays on each draw. Both draw methods modify the RectF they receive.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
    public static final int[] linearColors = new int[3];
    public static final float[] linearStops = {0.0f, 0.5f, 1.0f};
    public static final int[] radialColors = new int[4];
    public static final float[] radialStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Path cornerPath = new Path();
    public int darkColor;
    public final Paint edgePaint;
    public final Paint cornerPaint;
    public final Paint fillPaint = new Paint();
    public int lightColor;
    public int mediumColor;
    public Paint pathPaint = new Paint();

    public ShadowRenderer() {
        this(-16777216);
    }

    public ShadowRenderer(int shadowColor) {
        // setBaseColor can run first because fillPaint is created at its declaration, before this
        // body.
        setBaseColor(shadowColor);
        this.pathPaint.setColor(0);
        Paint paint = new Paint(4);
        this.cornerPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        // Copied after FILL is set, so the edge paint shares the corner paint's flags and style.
        this.edgePaint = new Paint(this.cornerPaint);
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF bounds, int cornerRadius, float startAngle, float sweepAngle) {
        // A positive sweep grows the bounds and shades a ring outside the arc, dark nearest the
        // shape; a negative sweep keeps the bounds and reverses the ring so it darkens toward the
        // outer edge.
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = this.cornerPath;
        if (negativeSweep) {
            int[] gradientColors = radialColors;
            gradientColors[0] = 0;
            gradientColors[1] = this.lightColor;
            gradientColors[2] = this.mediumColor;
            gradientColors[3] = this.darkColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            bounds.inset((float) (-cornerRadius), (float) (-cornerRadius));
            int[] gradientColors = radialColors;
            gradientColors[0] = 0;
            gradientColors[1] = this.darkColor;
            gradientColors[2] = this.mediumColor;
            gradientColors[3] = this.lightColor;
        }
        float gradientRadius = bounds.width() / 2.0f;
        // RadialGradient rejects a non-positive radius, so empty bounds draw nothing; returning
        // before canvas.save keeps save and restore balanced.
        if (gradientRadius <= 0.0f) {
            return;
        }
        // Bounds 20 wide, radius 10, positive sweep: inset width 40, radius 20, innerStop 0.5,
        // next stop 0.75.
        float innerStop = 1.0f - (((float) cornerRadius) / gradientRadius);
        float[] gradientStops = radialStops;
        gradientStops[1] = innerStop;
        gradientStops[2] = ((1.0f - innerStop) / 2.0f) + innerStop;
        this.cornerPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), gradientRadius, radialColors, radialStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!negativeSweep) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.pathPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, this.cornerPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public void setBaseColor(int shadowColor) {
        this.darkColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        this.mediumColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        this.lightColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        this.fillPaint.setColor(this.darkColor);
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int cornerRadius) {
        // The top moves up by cornerRadius and the bottom stays put: top 100, bottom 110, radius
        // 10 gives top 90, bottom 110.
        bounds.bottom += (float) cornerRadius;
        bounds.offset(0.0f, (float) (-cornerRadius));
        int[] edgeColors = linearColors;
        edgeColors[0] = this.lightColor;
        edgeColors[1] = this.mediumColor;
        edgeColors[2] = this.darkColor;
        this.edgePaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, linearColors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, this.edgePaint);
        canvas.restore();
    }
}
