/*
 * Applies synchronized updates to a CountedSetState: decrement lowers its count by one and returns
 * the new value, while update installs a set only when none is stored yet.
 */
package app.ads4;

import java.util.Set;

public final class CounterState extends StateUpdater {

    public CounterState(CounterAccessTag tag) {
        super(null);
    }

    @Override
    public final int decrement(CountedSetState state) {
        int intValue;
        synchronized (state) {
            intValue = CountedSetState.getCount(state) - 1;
            CountedSetState.setCount(state, intValue);
        }
        return intValue;
    }

    @Override
    public final void update(CountedSetState state, Set set, Set set2) {
        synchronized (state) {
            // The first set installed wins, and later calls leave it unchanged.
            if (CountedSetState.getItems(state) == null) {
                CountedSetState.setItems(state, set2);
            }
        }
    }
}
