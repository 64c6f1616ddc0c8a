/*
 * Factory that returns the shared system clock from SystemClockProvider, throwing if it is null.
 */
package app.ads4;

import timeutil.AppClock;
import timeutil.SystemClockProvider;

public final class ServiceProvider implements ValueFactory {
    public final ClockModule module;

    public ServiceProvider(ClockModule clockModule) {
        this.module = clockModule;
    }

    @Override
    public final Object get() {
        AppClock clock = SystemClockProvider.getInstance();
        Checks.checkNotNull(clock);
        return clock;
    }
}
