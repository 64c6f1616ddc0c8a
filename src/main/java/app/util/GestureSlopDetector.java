/*
 * Watches touch events on a view and starts a drag once a move travels at least the touch slop
 * horizontally and further horizontally than vertically. A down event records the start point, and
 * a move checks the distance from it. An up or a cancel clears the flag and ends the drag through
 * ViewHelper. Touch blocking is switched on for the view as soon as a detector is built.
 */
package app.util;

import app.view.ViewHelper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class GestureSlopDetector {
    public float lastX;
    public float lastY;
    public boolean isDragging;
    public final View view;
    public final float touchSlop;

    public GestureSlopDetector(View view, float f) {
        this.view = view;
        ViewHelper.setTouchBlocking(view, true);
        this.touchSlop = f;
    }

    public GestureSlopDetector(View view) {
        this(view, getTouchSlop(view));
    }

    public GestureSlopDetector(ViewPager pager) {
        this(pager, getTouchSlop(pager));
    }

    /**
     * Returns the platform's density-scaled slop for the view's context; the constructors widen it
     * to float.
     */
    public static int getTouchSlop(View view) {
        return ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * Action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel. Any other value
     * falls through with no effect.
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    float abs = Math.abs(motionEvent.getX() - this.lastX);
                    float abs2 = Math.abs(motionEvent.getY() - this.lastY);
                    // Distances are measured from the down point, not from the previous move. With
                    // slop 8, dx 10 and dy 4 start a drag, but dx 10 and dy 12 do not. Once
                    // dragging, later moves change nothing until an up or a cancel arrives.
                    if (!this.isDragging && abs >= this.touchSlop && abs > abs2) {
                        this.isDragging = true;
                        ViewHelper.beginDrag(this.view, 1);
                        return;
                    }
                    return;
                } else if (action != 3) {
                    return;
                }
            }
            // Both up and cancel reach here, clearing the drag state and ending the drag on the
            // view.
            this.isDragging = false;
            ViewHelper.endDrag(this.view);
            return;
        }
        // The down event sets the anchor point that every later move is measured against.
        this.lastX = motionEvent.getX();
        this.lastY = motionEvent.getY();
    }

    public void reset() {
        this.isDragging = false;
    }

    /**
     * A cancel is sent only while a drag is active and the caller passes true. The drag flag
     * itself stays set.
     */
    public void cancelIfDragging(boolean z) {
        if (this.isDragging && z) {
            ViewHelper.sendCancelEvent(this.view, 0, 0, 1, 0, null);
        }
    }
}
