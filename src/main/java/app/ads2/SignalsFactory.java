/*
 * Holds a SignalsProducer and a TimingSource as final fields. createDefault builds a fresh pair
 * from their no-argument constructors, while the constructor accepts any pair.
 */
package app.ads2;

import app.ads4.DefaultTimingSource;
import app.ads4.SignalsProducer;
import app.ads4.TimingSource;

/**
 * Pairs a {@link SignalsProducer} with a {@link TimingSource}.
 */
public final class SignalsFactory {

    public final SignalsProducer signalsSource;
    public final TimingSource timing;

    public SignalsFactory(SignalsProducer signalsSource, TimingSource timing) {
        this.signalsSource = signalsSource;
        this.timing = timing;
    }

    public static SignalsFactory createDefault() {
        return new SignalsFactory(new SignalsProducer(), new DefaultTimingSource());
    }
}
