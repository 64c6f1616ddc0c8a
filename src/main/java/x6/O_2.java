package x6;

import android.widget.ImageView;

/**
 * Loads one image of a gallery viewer (q6.OO0_2) into the view that shows it.
 */
public interface O_2<T> {
    void O(ImageView imageView, T image);
}
