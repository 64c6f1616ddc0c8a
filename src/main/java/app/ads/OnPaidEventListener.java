package app.ads;

import revenue.AdValue;

/**
 * Receives the revenue value reported for a paid ad event.
 */
public interface OnPaidEventListener {

    void onPaidEvent(AdValue value);
    
}
