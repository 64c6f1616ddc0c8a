/*
 * Mutable holder for an image's drawable, caption, width and height. It has no constructor or
 * setters, so callers assign the public fields, and the getters return them unchanged.
 */
package app.mediation;

import android.graphics.drawable.Drawable;

/**
 * An image with its drawable, caption and size.
 */
public final class NativeAdImage {

    public int width;
    public Drawable drawable;
    public String caption;
    public int height;



    public Drawable getDrawable() {
        return drawable;
    }


    public String getCaption() {
        return caption;
    }


    public int getWidth() {
        return width;
    }


    public int getHeight() {
        return height;
    }

}
