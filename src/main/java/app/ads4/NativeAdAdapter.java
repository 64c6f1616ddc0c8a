/*
 * Adapts a remote native ad to the local NativeAdContent type. The constructor copies images,
 * icons, the main image and media info from the backend into local adapters. Each copy is in its
 * own try block, so a RemoteException in one step is logged and the later steps still run. Text
 * getters and the star rating query the backend on each call and return null when the remote call
 * fails. A single local VideoController wrapper is refreshed from the backend whenever it is
 * requested.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ads.loader.AdInfoProvider;
import ads.loader.MuteThisAdReasonStub;
import ads.loader.ResponseInfo;
import app.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdAdapter extends formats.NativeAdContent {
    public final RemoteNativeAd backend;
    /**
     * Filled only in the constructor; it stays empty if the backend returns no list or the call
     * fails.
     */
    public final List images;
    /**
     * Null when the backend has no main image or the remote call failed.
     */
    public final NativeImageAdapter mainImage;
    /**
     * Created once and returned by every getVideoController() call; its inner controller is set
     * only when the backend supplies one.
     */
    public final VideoController videoController;
    public final List icons;
    /**
     * Null when the backend reports no media info or the remote call failed.
     */
    public final formats.MediaInfo mediaContent;

    public NativeAdAdapter(RemoteNativeAd remoteNativeAd) {
        this.images = new ArrayList();
        this.videoController = new VideoController();
        this.icons = new ArrayList();
        // Both locals start null and are copied into the final fields after their try blocks, so
        // each final field is set exactly once whichever step fails.
        MediaInfoAdapter mediaInfo = null;
        this.backend = remoteNativeAd;
        NativeImageAdapter mainImageAdapter = null;
        try {
            List imageList = remoteNativeAd.getImages();
            if (imageList != null) {
                for (Object item : imageList) {
                    RemoteNativeImage image;
                    // Non-binder items are skipped rather than failing the whole list.
                    if (!(item instanceof IBinder)) {
                        image = null;
                    } else {
                        IBinder binder = (IBinder) item;
                        if (binder == null) {
                            image = null;
                        } else {
                            // An interface from the same process is used directly; otherwise a
                            // proxy is built over the binder to make the remote calls.
                            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                            image = local instanceof RemoteNativeImage ? ((RemoteNativeImage) local) : new RemoteNativeImageProxy(binder);
                        }
                    }
                    if (image != null) {
                        this.images.add(new NativeImageAdapter(image));
                    }
                }
            }
        } catch (RemoteException remoteException0) {
            // A RemoteException here is logged, and the constructor moves on to the icons.
            AdLogger2.error("", remoteException0);
        }
        try {
            List iconList = this.backend.getIcons();
            if (iconList != null) {
                for (Object item : iconList) {
                    // Icons are resolved through MuteThisAdReasonStub.asInterface and wrapped as
                    // ResponseInfo, unlike images, which use NativeImageAdapter.
                    AdInfoProvider adInfoProvider = item instanceof IBinder ? MuteThisAdReasonStub.asInterface(((IBinder) item)) : null;
                    if (adInfoProvider != null) {
                        this.icons.add(new ResponseInfo(adInfoProvider));
                    }
                }
            }
        } catch (RemoteException remoteException1) {
            AdLogger2.error("", remoteException1);
        }
        try {
            RemoteNativeImage remoteImage = this.backend.getMainImage();
            if (remoteImage != null) {
                mainImageAdapter = new NativeImageAdapter(remoteImage);
            }
        } catch (RemoteException remoteException2) {
            AdLogger2.error("", remoteException2);
        }
        this.mainImage = mainImageAdapter;
        try {
            // Media info is wrapped only when the backend reports one; otherwise mediaContent
            // stays null.
            if (this.backend.getMediaInfo() != null) {
                mediaInfo = new MediaInfoAdapter(this.backend.getMediaInfo());
            }
        } catch (RemoteException remoteException3) {
            AdLogger2.error("", remoteException3);
        }
        this.mediaContent = mediaInfo;
    }

    @Override
    public final String getHeadline() {
        try {
            return this.backend.getHeadline();
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return null;
        }
    }

    @Override
    public final formats.NativeImage getMainImage() {
        return this.mainImage;
    }

    @Override
    public final String getBody() {
        try {
            return this.backend.getBody();
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return null;
        }
    }

    @Override
    public final Object getNativeObject() {
        try {
            // A non-null surface is unwrapped to its underlying object, and a null surface gives
            // null.
            wrapper.AdSurface adSurface = this.backend.getNativeObject();
            if (adSurface != null) {
                return wrapper.AdSurfaceWrapper.unwrap(adSurface);
            }
            return null;
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return null;
        }
    }

    @Override
    public final String getCallToAction() {
        try {
            return this.backend.getCallToAction();
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return null;
        }
    }

    @Override
    public final VideoController getVideoController() {
        // The wrapper is returned even when the backend has no controller or the call fails, so
        // this never returns null. In those cases it keeps any controller set by an earlier call.
        try {
            if (this.backend.getVideoController() != null) {
                this.videoController.setController(this.backend.getVideoController());
            }
        } catch (RemoteException remoteException0) {
            AdLogger2.error("Exception occurred while getting video controller", remoteException0);
        }
        return this.videoController;
    }

    @Override
    public final String getAdvertiser() {
        try {
            return this.backend.getAdvertiser();
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return null;
        }
    }

    @Override
    public final String getPrice() {
        try {
            return this.backend.getPrice();
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return null;
        }
    }

    @Override
    public final Double getStarRating() {
        // result stays null, so both a -1.0 rating and a remote failure return null.
        Double result = null;
        try {
            double rating = this.backend.getStarRating();
            // -1.0 means no rating
            if (rating != -1.0) {
                // Any other value, including 0.0, is boxed and returned; for example, 4.5 gives
                // 4.5.
                return rating;
            }
            return result;
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return result;
        }
    }

    @Override
    public final List<formats.NativeImage> getImages() {
        // Returns the list built in the constructor itself, so changes to it are visible to this
        // adapter.
        return this.images;
    }

    @Override
    public final String getStore() {
        try {
            return this.backend.getStore();
        } catch (RemoteException remoteException0) {
            AdLogger2.error("", remoteException0);
            return null;
        }
    }
}
