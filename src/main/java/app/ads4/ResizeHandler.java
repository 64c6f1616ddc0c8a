/*
 * Carries out an ad web view's "resize" command by moving the view into a popup window of the
 * requested size and position. Parameters from the command map are kept in fields, so later calls
 * reuse earlier values for absent keys. On the first resize a bitmap snapshot of the view takes
 * its place in the original parent, and collapse puts the view back and clears the popup state. A
 * 50x50 close button is placed at one of seven positions. Every public method except
 * setResizePosition runs under one lock.
 */
package app.ads4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ads.loader.Settings2;
import client.ClientServices;
import common.CollectionUtils;
import util.ScreenUtils;

import java.util.Map;
import java.util.Set;

public final class ResizeHandler extends AdCommandHandler {
    /**
     * The close button position name. Any value other than the six names matched in resize falls
     * back to top-right placement.
     */
    public String customClosePosition;
    public LinearLayout closeButton;
    /**
     * When true, the popup is not clipped and the close button must fit on screen; when false, the
     * position is clamped into the screen and content area.
     */
    public boolean allowOffscreen;
    /**
     * Width and height start at -1, so resize refuses to run until both have been given values of
     * at least zero.
     */
    public int width;
    public int height;
    /**
     * Offsets from the command, added to the base position set by setResizePosition or
     * applyPosition.
     */
    public int offsetX;
    public int offsetY;
    public int resizeX;
    public int resizeY;
    /**
     * Snapshot of the web view, shown in the original parent while the view is in the popup.
     */
    public ImageView placeholderImage;
    /**
     * A non-null popup means the view is currently resized; isResized and collapse rely on this.
     */
    public PopupWindow resizePopup;
    public RelativeLayout resizeContainer;
    /**
     * The original parent and size are recorded on the first resize only and used to restore the
     * view.
     */
    public ViewGroup originalParent;
    public WebViewSize originalSize;
    /**
     * The seven allowed close-button position names.
     */
    public static final Set ALLOWED_POSITIONS = CollectionUtils.setOf(new String[]{"top-left", "top-right", "top-center", "center", "bottom-left", "bottom-right", "bottom-center"});
    public final AdWebView adWebView;
    public final Activity activity;
    public final FrameListener listener;
    /**
     * Guards resize, applyPosition, isResized and collapse against one another.
     */
    public final Object lock;

    /**
     * The activity is taken once from the web view; if it is null, every resize is rejected.
     */
    public ResizeHandler(AdWebView webView, FrameListener listener) {
        super(webView, "resize");
        this.customClosePosition = "top-right";
        this.allowOffscreen = true;
        this.resizeX = 0;
        this.resizeY = 0;
        this.height = -1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.width = -1;
        this.lock = new Object();
        this.adWebView = webView;
        this.activity = webView.getActivity();
        this.listener = listener;
    }

    /**
     * Stores the base position that resize adds to the offsets.
     */
    public final void setResizePosition(int x, int y) {
        this.resizeX = x;
        this.resizeY = y;
    }

    /**
     * Checks that a resize is possible, reads the command map, computes the popup's top-left
     * corner, then moves the view into a new popup. Each rejection reports an error and leaves the
     * view where it was.
     */
    public final void resize(Map map) {
        int intValue;
        int intValue2;
        int intValue3;
        int intValue4;
        synchronized (this.lock) {
            int i;
            // The checks run in this order: no activity, no size yet, an interstitial ad, an
            // expanded banner. Each returns before any field is updated.
            if (this.activity == null) {
                reportError("Not an activity context. Cannot resize.");
                return;
            }
            int i2 = 1;
            if (this.adWebView.getSize() == null) {
                reportError("Webview is not yet available, size is not set.");
                return;
            }
            if (this.adWebView.getSize().isInterstitial()) {
                reportError("Is interstitial. Cannot resize an interstitial.");
                return;
            }
            if (this.adWebView.isExpanded()) {
                reportError("Cannot resize an expanded banner.");
                return;
            }
            // Each dimension is parsed only when its key is present and non-empty; otherwise the
            // earlier field value stays.
            if (!TextUtils.isEmpty((CharSequence) map.get("width"))) {
                Settings2.getResizeService();
                this.width = ScreenUtils.parseDimension((String) map.get("width"));
            }
            if (!TextUtils.isEmpty((CharSequence) map.get("height"))) {
                Settings2.getResizeService();
                this.height = ScreenUtils.parseDimension((String) map.get("height"));
            }
            if (!TextUtils.isEmpty((CharSequence) map.get("offsetX"))) {
                Settings2.getResizeService();
                this.offsetX = ScreenUtils.parseDimension((String) map.get("offsetX"));
            }
            if (!TextUtils.isEmpty((CharSequence) map.get("offsetY"))) {
                Settings2.getResizeService();
                this.offsetY = ScreenUtils.parseDimension((String) map.get("offsetY"));
            }
            if (!TextUtils.isEmpty((CharSequence) map.get("allowOffscreen"))) {
                // Boolean.parseBoolean yields true only for "true" in any case, so any other
                // non-empty string turns off-screen placement off.
                this.allowOffscreen = Boolean.parseBoolean((String) map.get("allowOffscreen"));
            }
            String str = (String) map.get("customClosePosition");
            if (!TextUtils.isEmpty(str)) {
                this.customClosePosition = str;
            }
            // If width or height is still -1 from the constructor, or parsed as negative, the
            // resize stops here.
            if (this.width < 0 || this.height < 0) {
                reportError("Invalid width and height options. Cannot resize.");
                return;
            }
            Window window = this.activity.getWindow();
            if (window != null && window.getDecorView() != null) {
                Settings2.getResizeService();
                // Screen size gives width at index 0 and height at index 1; content bounds give
                // the top and bottom edges of the usable area.
                int[] screenSize = ScreenUtils.getScreenSize(this.activity);
                Settings2.getResizeService();
                int[] contentBounds = ScreenUtils.getContentBounds(this.activity);
                int i3 = screenSize[0];
                int i4 = screenSize[1];
                int i5 = this.width;
                int i6 = this.height;
                int[] iArr = null;
                // The size must be 50 to screen size in each direction and not exactly full
                // screen; each failure only logs a warning and leaves iArr null, which ends in the
                // error below.
                if (i5 < 50 || i5 > i3) {
                    AdLog.warn("Width is too small or too large.");
                } else if (i6 < 50 || i6 > i4) {
                    AdLog.warn("Height is too small or too large.");
                } else if (i6 == i4 && i5 == i3) {
                    AdLog.warn("Cannot resize to a full-screen ad.");
                } else if (this.allowOffscreen) {
                    String str2 = this.customClosePosition;
                    int hash = str2.hashCode();
                    // The name is matched by hash, then confirmed with equals, and mapped to an
                    // index: top-left 0, top-center 1 (i2 was already 1), center 2, bottom-left 3,
                    // bottom-center 4, bottom-right 5. Any other name gives -1.
                    switch (hash) {
                        case -1364013995:
                            if (!str2.equals("center")) {
                                i2 = -1;
                                break;
                            } else {
                                i2 = 2;
                                break;
                            }
                        case -1012429441:
                            if (!str2.equals("top-left")) {
                                i2 = -1;
                                break;
                            } else {
                                i2 = 0;
                                break;
                            }
                        case -655373719:
                            if (!str2.equals("bottom-left")) {
                                i2 = -1;
                                break;
                            } else {
                                i2 = 3;
                                break;
                            }
                        case 1163912186:
                            if (!str2.equals("bottom-right")) {
                                i2 = -1;
                                break;
                            } else {
                                i2 = 5;
                                break;
                            }
                        case 1288627767:
                            if (!str2.equals("bottom-center")) {
                                i2 = -1;
                                break;
                            } else {
                                i2 = 4;
                                break;
                            }
                        case 1755462605:
                            if (!str2.equals("top-center")) {
                                i2 = -1;
                                break;
                            }
                            break;
                        default:
                            i2 = -1;
                            break;
                    }
                    // position of the 50x50 close button for the chosen corner
                    switch (i2) {
                        // The button's top-left corner inside the frame: left or right edges
                        // subtract 0 or 50, centers add half the size minus 25. For example,
                        // top-right with offsetX 10 and width 300 gives x = 260.
                        case 0:
                            intValue3 = this.resizeX + this.offsetX;
                            intValue4 = this.resizeY + this.offsetY;
                            break;
                        case 1:
                            intValue3 = this.resizeX + this.offsetX + (this.width >> 1) + (-25);
                            intValue4 = this.resizeY + this.offsetY;
                            break;
                        case 2:
                            intValue3 = this.resizeX + this.offsetX + (this.width >> 1) + (-25);
                            intValue4 = this.resizeY + this.offsetY + (this.height >> 1) + (-25);
                            break;
                        case 3:
                            intValue3 = this.resizeX + this.offsetX;
                            intValue4 = this.resizeY + this.offsetY + this.height + (-50);
                            break;
                        case 4:
                            intValue3 = this.resizeX + this.offsetX + (this.width >> 1) + (-25);
                            intValue4 = this.resizeY + this.offsetY + this.height + (-50);
                            break;
                        case 5:
                            intValue3 = this.resizeX + this.offsetX + this.width + (-50);
                            intValue4 = this.resizeY + this.offsetY + this.height + (-50);
                            break;
                        default:
                            intValue3 = this.resizeX + this.offsetX + this.width + (-50);
                            intValue4 = this.resizeY + this.offsetY;
                            break;
                    }
                    // The popup keeps its unclamped corner only if the whole 50x50 button lies
                    // within the screen width and between the content top and bottom. With a
                    // 360-wide screen, x = 260 passes because 310 <= 360.
                    if (intValue3 >= 0 && intValue3 + 50 <= i3 && intValue4 >= contentBounds[0] && intValue4 + 50 <= contentBounds[1]) {
                        iArr = new int[]{this.resizeX + this.offsetX, this.resizeY + this.offsetY};
                    }
                } else {
                    // Without off-screen placement the corner is clamped. For example, on a
                    // 360-wide screen with width 300, x = 100 becomes 60, and y is kept between
                    // the content top and the content bottom minus the height.
                    Settings2.getResizeService();
                    int[] screenSize2 = ScreenUtils.getScreenSize(this.activity);
                    Settings2.getResizeService();
                    int[] contentBounds2 = ScreenUtils.getContentBounds(this.activity);
                    int i7 = screenSize2[0];
                    int i9 = this.resizeX + this.offsetX;
                    int i10 = this.resizeY + this.offsetY;
                    if (i9 < 0) {
                        intValue = 0;
                    } else {
                        int i11 = this.width;
                        intValue = i9 + i11 > i7 ? i7 - i11 : i9;
                    }
                    if (i10 < contentBounds2[0]) {
                        intValue2 = contentBounds2[0];
                    } else {
                        int i8 = contentBounds2[1];
                        int i12 = this.height;
                        intValue2 = i10 + i12 > i8 ? i8 - i12 : i10;
                    }
                    iArr = new int[]{intValue, intValue2};
                }
                // Also reached when a size check failed above.
                if (iArr == null) {
                    reportError("Resize location out of screen or close button is not visible.");
                    return;
                }
                ClientServices.sizeUtils();
                // The frame size is converted with dpToPx for the views and popup, while the
                // listener and size report below receive the unconverted values.
                int widthPx = PixelConverter.dpToPx(this.activity, this.width);
                ClientServices.sizeUtils();
                int heightPx = PixelConverter.dpToPx(this.activity, this.height);
                // A view without a ViewGroup parent cannot be moved, so the resize stops before
                // anything is changed.
                ViewParent parent = ((View) this.adWebView).getParent();
                if (parent == null || !(parent instanceof ViewGroup)) {
                    reportError("Webview is detached, probably in the middle of a resize or expand.");
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView((View) this.adWebView);
                // On the first resize the original parent, a snapshot and the original size are
                // saved. On a later resize the old popup is just dismissed, and the state from the
                // first resize is kept.
                if (this.resizePopup == null) {
                    this.originalParent = viewGroup;
                    Settings2.getResizeService();
                    AdWebView adWebView = this.adWebView;
                    ((View) adWebView).setDrawingCacheEnabled(true);
                    // The cache bitmap is copied before the cache is turned off, because turning
                    // it off discards the cached bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(((View) adWebView).getDrawingCache());
                    ((View) adWebView).setDrawingCacheEnabled(false);
                    ImageView imageView = new ImageView(this.activity);
                    this.placeholderImage = imageView;
                    imageView.setImageBitmap(bitmap);
                    this.originalSize = this.adWebView.getSize();
                    // The snapshot stands in the original parent so the layout there keeps showing
                    // the ad.
                    this.originalParent.addView(this.placeholderImage);
                } else {
                    this.resizePopup.dismiss();
                }
                RelativeLayout relativeLayout = new RelativeLayout(this.activity);
                this.resizeContainer = relativeLayout;
                // The container is transparent, so only the web view and the close button are
                // drawn.
                relativeLayout.setBackgroundColor(0);
                this.resizeContainer.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
                Settings2.getResizeService();
                // The popup is not focusable; it still takes touches inside it but not outside.
                PopupWindow popupWindow = new PopupWindow(this.resizeContainer, widthPx, heightPx, false);
                this.resizePopup = popupWindow;
                popupWindow.setOutsideTouchable(false);
                this.resizePopup.setTouchable(true);
                // Clipping is on only when off-screen placement is not allowed.
                this.resizePopup.setClippingEnabled(!this.allowOffscreen);
                // The web view fills the whole container.
                this.resizeContainer.addView((View) this.adWebView, -1, -1);
                this.closeButton = new LinearLayout(this.activity);
                ClientServices.sizeUtils();
                int buttonWidth = PixelConverter.dpToPx(this.activity, 50);
                ClientServices.sizeUtils();
                int buttonHeight = PixelConverter.dpToPx(this.activity, 50);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                String str3 = this.customClosePosition;
                // The same name-to-index mapping as above, this time to choose the button's layout
                // rules.
                switch (str3.hashCode()) {
                    case -1364013995:
                        if (str3.equals("center")) {
                            i = 2;
                            break;
                        } else {
                            i = -1;
                            break;
                        }
                    case -1012429441:
                        if (str3.equals("top-left")) {
                            i = 0;
                            break;
                        } else {
                            i = -1;
                            break;
                        }
                    case -655373719:
                        if (str3.equals("bottom-left")) {
                            i = 3;
                            break;
                        } else {
                            i = -1;
                            break;
                        }
                    case 1163912186:
                        if (str3.equals("bottom-right")) {
                            i = 5;
                            break;
                        } else {
                            i = -1;
                            break;
                        }
                    case 1288627767:
                        if (str3.equals("bottom-center")) {
                            i = 4;
                            break;
                        } else {
                            i = -1;
                            break;
                        }
                    case 1755462605:
                        if (str3.equals("top-center")) {
                            i = 1;
                            break;
                        } else {
                            i = -1;
                            break;
                        }
                    default:
                        i = -1;
                        break;
                }
                // The rules pin the button to the edges or center matching the index; the default
                // pins it top-right, as in the placement check.
                switch (i) {
                    case 0:
                        layoutParams.addRule(10);
                        layoutParams.addRule(9);
                        break;
                    case 1:
                        layoutParams.addRule(10);
                        layoutParams.addRule(14);
                        break;
                    case 2:
                        layoutParams.addRule(13);
                        break;
                    case 3:
                        layoutParams.addRule(12);
                        layoutParams.addRule(9);
                        break;
                    case 4:
                        layoutParams.addRule(12);
                        layoutParams.addRule(14);
                        break;
                    case 5:
                        layoutParams.addRule(12);
                        layoutParams.addRule(11);
                        break;
                    default:
                        layoutParams.addRule(10);
                        layoutParams.addRule(11);
                        break;
                }
                // The click listener gets this handler, which holds what is needed to collapse
                // back.
                this.closeButton.setOnClickListener(new CloseClickListener(this));
                this.closeButton.setContentDescription("Close button");
                this.resizeContainer.addView(this.closeButton, layoutParams);
                try {
                    View decorView = window.getDecorView();
                    ClientServices.sizeUtils();
                    // The corner is converted to pixels and the popup is shown relative to the
                    // decor view.
                    int popupX = PixelConverter.dpToPx(this.activity, iArr[0]);
                    ClientServices.sizeUtils();
                    this.resizePopup.showAtLocation(decorView, 0, popupX, PixelConverter.dpToPx(this.activity, iArr[1]));
                } catch (RuntimeException e) {
                    reportError("Cannot show popup window: " + e.getMessage());
                    this.resizeContainer.removeView((View) this.adWebView);
                    ViewGroup viewGroup2 = this.originalParent;
                    if (viewGroup2 != null) {
                        viewGroup2.removeView(this.placeholderImage);
                        this.originalParent.addView((View) this.adWebView);
                        this.adWebView.setSize(this.originalSize);
                        return;
                    }
                    return;
                }
                int i13 = iArr[0];
                int i14 = iArr[1];
                FrameListener frameListener = this.listener;
                if (frameListener != null) {
                    // The listener receives the corner and the unconverted width and height.
                    frameListener.onFrame(i13, i14, this.width, this.height);
                }
                this.adWebView.setSize(WebViewSize.of(widthPx, heightPx));
                int i16 = iArr[0];
                int i17 = iArr[1];
                Settings2.getResizeService();
                // The reported y is measured from the content area's top, not the screen's top.
                reportSizeChange(i16, i17 - ScreenUtils.getContentBounds(this.activity)[0], this.width, this.height);
                reportStateChange("resized");
                return;
            }
            // Reached only when the activity's window or its decor view is null.
            reportError("Activity context is not ready, cannot get window or decor view.");
        }
    }

    /**
     * Updates the base position under the lock; it is used the next time resize runs.
     */
    public final void applyPosition(int x, int y, boolean z) {
        synchronized (this.lock) {
            this.resizeX = x;
            this.resizeY = y;
        }
    }

    public final boolean isResized() {
        boolean z;
        synchronized (this.lock) {
            z = this.resizePopup != null;
        }
        return z;
    }

    /**
     * Does nothing unless the view is resized. Otherwise it dismisses the popup, swaps the
     * snapshot back for the web view with its original size, and clears the popup state.
     */
    public final void collapse(boolean z) {
        synchronized (this.lock) {
            PopupWindow popupWindow = this.resizePopup;
            if (popupWindow != null) {
                popupWindow.dismiss();
                this.resizeContainer.removeView((View) this.adWebView);
                ViewGroup viewGroup = this.originalParent;
                if (viewGroup != null) {
                    viewGroup.removeView(this.placeholderImage);
                    this.originalParent.addView((View) this.adWebView);
                    this.adWebView.setSize(this.originalSize);
                }
                // The "default" state and the listener's onStop are reported only when the flag is
                // true.
                if (z) {
                    reportStateChange("default");
                    FrameListener frameListener = this.listener;
                    if (frameListener != null) {
                        frameListener.onStop();
                    }
                }
                // With these cleared, the next resize again counts as a first resize and takes a
                // new snapshot.
                this.resizePopup = null;
                this.resizeContainer = null;
                this.originalParent = null;
                this.closeButton = null;
            }
        }
    }
}
