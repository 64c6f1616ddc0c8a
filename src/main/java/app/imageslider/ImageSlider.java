/*
 * Holds the settings for an image slider that shows items of type T. The image list and the loader
 * that renders them are fixed at construction. Display and behaviour options start with defaults,
 * such as looping and auto-play on and a black indicator. Those options are read through getters
 * and written directly on the public fields.
 */
package app.imageslider;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import app.loader.ImageLoader;
import app.slider.SliderListener;
import app.slider.SliderTransformer;

public final class ImageSlider<T> {

    public final List<T> images;
    public final ImageLoader<T> imageLoader;
    public boolean loop = true;
    public boolean autoPlay = true;

    /**
     * Four padding values, all zero until a caller fills the array.
     */
    public int[] padding = new int[4];

    public View rootView;
    public SliderListener listener;

    public ImageSlider(List<? extends T> images, ImageLoader<T> imageLoader) {
        // The unchecked cast keeps the caller's list by reference, so later changes to it show
        // through getImages.
        this.images = (List<T>) images;
        this.imageLoader = imageLoader;
    }

    public int indicatorColor = Color.BLACK;
    public boolean showIndicator = true;
    public int currentIndex = 0;
    /**
     * imageCount starts at zero and is not derived from images anywhere in this class.
     */
    public int imageCount = 0;
    public SliderTransformer transformer;
    public ImageView imageView;

    public final int getIndicatorColor() {
        return indicatorColor;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final SliderTransformer getTransformer() {
        return transformer;
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final boolean isLoop() {
        return loop;
    }

    public final int getImageCount() {
        return imageCount;
    }

    public final ImageLoader<T> getImageLoader() {
        return imageLoader;
    }

    public final boolean isShowIndicator() {
        return showIndicator;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    public final int[] getPadding() {
        return padding;
    }

    public final View getRootView() {
        return rootView;
    }

    public final List<T> getImages() {
        return images;
    }

    public final SliderListener getListener() {
        return listener;
    }
}
