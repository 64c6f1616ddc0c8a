/*
 * Pages through a list of images, each shown in a ZoomImageView whose holder loads its item
 * through the supplied ImageLoader. The adapter records every holder it creates. That lets it find
 * the holder currently bound to a position and query or reset its zoom. Each view is enabled from
 * zoomEnabled when created, and a ViewDragListener on it decides when the parent may intercept
 * drags.
 */
package ui.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.pellato.ui.ZoomKt;

import imageloader.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import pager.RecyclerPagerAdapter;

import photo.ZoomImageView;

import kotlin.Unit;

public final class ImagePagerAdapter<T> extends RecyclerPagerAdapter<ImagePagerAdapter<T>.PhotoViewHolder> {

    public final Context context;

    /**
     * Grows by one for each created holder and isn't pruned here. Lookups scan every entry and use
     * the first whose position matches.
     */
    public final List<PhotoViewHolder> holders;

    public final ImageLoader<T> imageLoader;
    public final boolean zoomEnabled;
    /**
     * Read on each bind and item count, so replacing it changes what later binds load.
     */
    public List<? extends T> _images;

    public final class PhotoViewHolder extends RecyclerPagerAdapter.ViewHolder {

        public final ZoomImageView photoView;

        public PhotoViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.photoView = (ZoomImageView) view;
        }

        public final boolean isZoomed() {
            // Any scale above 1 counts as zoomed; exactly 1 does not.
            return this.photoView.getScale() > 1.0f;
        }

        public final void bind(int position) {
            // The position is set before loading so that isZoomedAt and resetZoomAt find this
            // holder under its new item.
            setPosition(position);
            imageLoader.loadImage(this.photoView, _images.get(position));
        }

        public final void resetZoom() {
            ZoomKt.applyMinimumScale(this.photoView, true);
        }
    }

    public ImagePagerAdapter(Context context, List<? extends T> list, ImageLoader<T> imageLoader, boolean zoomEnabled) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "_images");
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.context = context;
        this.imageLoader = imageLoader;
        this.zoomEnabled = zoomEnabled;
        this._images = list;
        this.holders = new ArrayList<>();
    }

    public final boolean isZoomedAt(int position) {
        for (PhotoViewHolder holder : this.holders) {
            if (holder.getPosition() == position) {
                return holder.isZoomed();
            }
        }
        // A position with no bound holder counts as not zoomed.
        return false;
    }

    public final Unit resetZoomAt(int position) {
        for (PhotoViewHolder holder : this.holders) {
            if (holder.getPosition() == position) {
                holder.resetZoom();
                return Unit.INSTANCE;
            }
        }
        // Null tells the caller that no holder was bound to that position.
        return null;
    }

    @Override
    public void onBindViewHolder(ImagePagerAdapter<T>.PhotoViewHolder PhotoViewHolder, int position) {
        Intrinsics.checkNotNullParameter(PhotoViewHolder, "holder");
        PhotoViewHolder.bind(position);
    }

    @Override
    public ImagePagerAdapter<T>.PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ZoomImageView ninePhotoView = new ZoomImageView(this.context);
        ninePhotoView.setEnabled(this.zoomEnabled);
        ninePhotoView.setOnViewDragListener(new ViewDragListener(ninePhotoView));
        PhotoViewHolder PhotoViewHolder = new PhotoViewHolder(ninePhotoView);
        // Recorded so that position lookups can reach this holder later.
        this.holders.add(PhotoViewHolder);
        return PhotoViewHolder;
    }

    @Override
    public int getItemCount() {
        return this._images.size();
    }
}
