package app.ads2;

import android.view.MotionEvent;
import android.view.View;

// Touch forwarder that passes touch events to the search ad view's click handler.
public final class TouchForwarder implements View.OnTouchListener {
    public final SearchAdView searchAdView;

    /**
     * Stores the view whose click handler receives every touch.
     */
    public TouchForwarder(SearchAdView searchAdView) {
        this.searchAdView = searchAdView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SearchAdView adView = searchAdView;
        // The click handler may still be null until the load future completes, so touches before
        // then are dropped.
        if (SearchAdView.getClickHandler(adView) != null) {
            SearchAdView.getClickHandler(adView).recordTouch(motionEvent);
        }

        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
