package gallery;

import android.widget.ImageView;

/**
 * Stand-in for the image-gallery library that ImageViewer.showImages calls (not served here): loads
 * one image of the gallery (ImageGallery) into the view that shows it.
 */
public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}
