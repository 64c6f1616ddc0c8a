/*
 * Draws a count badge as a filled circle near the top-right of its bounds, with the count centred
 * in white. setText stores the text, hides the badge for "0" and asks for a redraw; draw reads
 * that state and paints nothing while hidden. Since visible starts false, nothing appears until
 * setText is called.
 */
package ui.badge;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import ru.dalsanix.khd.app.R;

public class BadgeDrawable extends Drawable {

    public String text = "";

    public Paint textPaint;
    public Rect textBounds = new Rect();

    public boolean visible;

    public Paint backgroundPaint;

    public BadgeDrawable(Context context) {

        float textSize = context.getResources().getDimension(R.dimen.badge_count_textsize);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.background_color));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String value) {
        text = value;
        // Only a case-insensitive match of "0" hides the badge, so "00" or an empty string still
        // shows; a null value throws NullPointerException here.
        visible = !text.equalsIgnoreCase("0");
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        Rect oldBounds = getBounds();
        float width = oldBounds.right - oldBounds.left;
        float height = oldBounds.bottom - oldBounds.top;

        // Position the badge in the top-right quadrant of the icon.
        float radius = Math.max(width, height) / 2f / 2f;
        float centerX = width - radius - 1 + 5;
        float centerY = radius - 5;
        // Draw badge circle, slightly larger for longer counts.
        if (text.length() <= 2) {
            canvas.drawCircle(centerX, centerY, (int)(radius+5.5), backgroundPaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int)(radius+6.5), backgroundPaint);
        }
        // Draw badge count text inside the circle.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // The baseline moves down by half the measured text height so the glyphs sit roughly
        // centred on centerY.
        float textY = centerY + (textHeight / 2f);
        // Counts of three or more characters show "99+", while the circle size and text height
        // above are still measured from the real text.
        if (text.length() > 2) {
            canvas.drawText("99+", centerX, textY, textPaint);
        } else {
            canvas.drawText(text, centerX, textY, textPaint);
        }
    }

    /**
     * Alpha and colour filter requests are ignored; the paints keep their own settings.
     */
    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
