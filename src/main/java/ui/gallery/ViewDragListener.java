package ui.gallery;

import photo.OnViewDragListener;
import photo.ZoomImageView;

public final class ViewDragListener implements OnViewDragListener {

    public final ZoomImageView view;

    public ViewDragListener(ZoomImageView ninePhotoView) {
        this.view = ninePhotoView;
    }

    // The parent may take over edge drags only while the image is not zoomed.
    @Override
    public final void onDrag(float dx, float dy) {
        // Exact float compare: any scale other than 1, even a tiny drift, keeps the parent from
        // taking the drag.
        this.view.setAllowParentInterceptOnEdge(this.view.getScale() == 1.0f);
    }
}
