/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks through a
 * GestureDetector. Taps are recognised while intercepting and reported right away. Long presses
 * arrive through the detector's own callback, which looks up the child under the press again. The
 * position passed on is the adapter position of the touched child view.
 */
package app.domain;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public OnItemClickListener listener;
    public GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true here makes gestureDetector.onTouchEvent report true on the lifting
            // event of a single tap. That result is what onInterceptTouchEvent uses to fire
            // onItemClick.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override public void onLongPress(MotionEvent e) {
                // The press location is mapped back to a child. Presses over empty space give null
                // and are dropped.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child != null && RecyclerItemClickListener.this.listener != null)
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Events reach the detector only while a child is under the finger and a listener is set,
        // because of short-circuit evaluation. Returning true consumes the tap so the RecyclerView
        // does not also handle it. The position can be RecyclerView.NO_POSITION if the child is
        // not bound to an adapter item.
        if(childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
