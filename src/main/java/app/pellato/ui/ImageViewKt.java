/*
 * Copies the bitmap shown by one ImageView into another, and does nothing if the source view is
 * null, empty or shows a drawable that is not a bitmap.
 */
package app.pellato.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageViewKt {
    public static final void copyBitmapFrom(ImageView receiver, ImageView imageView) {
        Drawable drawable;
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        if (imageView != null && (drawable = imageView.getDrawable()) != null && (drawable instanceof BitmapDrawable)) {
            // The Bitmap object is shared rather than duplicated, so both views display the same
            // instance.
            receiver.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }
}
