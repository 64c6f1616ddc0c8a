/*
 * Holds the fixed data of one native ad image: drawable, URI, scale, width and height, all set
 * once in the constructor and returned unchanged by the getters.
 */
package app.ads4;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import surface.AdSurface;
import surface.AdSurfaceWrapper;

public final class NativeImage extends NativeImageBase {

    public final Drawable drawable;
    public final Uri uri;
    public final double scale;
    public final int width;
    public final int height;

    public NativeImage(Drawable drawable, Uri uri, double scale, int width, int height) {
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    @Override
    public final AdSurface getDrawable() throws RemoteException {
        return AdSurfaceWrapper.wrap(drawable);
    }

    @Override
    public final double getScale() {
        return scale;
    }

    @Override
    public final Uri getUri() throws RemoteException {
        return uri;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }
}
