/*
 * Draws a count badge. setCount stores the text and decides whether anything is drawn. draw paints
 * a red circle in the top-right of the bounds with the count centred in white bold 10dp text.
 * Alpha and colour filters are ignored.
 */
package app.badges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The unread-count badge drawn over the notification icon of the main screen's toolbar: a red dot
 * with the count in it, hidden for an empty count or "0".
 */
public class GroupCountDrawable extends Drawable {
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect textRect = new Rect();
    public String count = "";
    /**
     * This is set only by setCount, so a new drawable draws nothing until the first call.
     */
    public boolean willDraw;

    public GroupCountDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The size is 10 scaled by density, i.e. 10dp. At density 2.0 that is 20 pixels.
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) return;
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        // The radius is a quarter of the width, with the centre one radius from the right and the
        // top. A 48-pixel-wide bounds gives radius 12 centred at (36, 12).
        float radius = width / 4;
        float centerX = width - radius;
        float centerY = radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // Adding half the measured text height to the baseline moves the text down to about the
        // middle of the circle.
        canvas.drawText(count, centerX, centerY + (textRect.bottom - textRect.top) / 2f, textPaint);
    }

    public void setCount(String count) {
        this.count = count == null ? "" : count;
        // Null becomes "". Both "" and "0" hide the badge, while "3" shows it.
        willDraw = !this.count.isEmpty() && !this.count.equals("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
