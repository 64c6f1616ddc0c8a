/*
 * Resets a ZoomImageView to its own minimum scale, with or without animation.
 */
package app.pellato.ui;

import photo.ZoomImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomKt {
    public static final void applyMinimumScale(ZoomImageView receiver, boolean animate) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        receiver.setScale(receiver.getMinimumScale(), animate);
    }
}
