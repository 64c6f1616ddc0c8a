/*
 * Fluent builder for AdOptions that starts from the default instance. Before each setter writes
 * into the held instance it calls copyOnWrite from GeneratedBuilder, and each setter returns this
 * so calls can be chained.
 */
package app.ads4;

public final class AdOptionsBuilder extends GeneratedBuilder implements Holder {

    public AdOptionsBuilder() {
        super(AdOptions.getDefaultInstance());
    }

    /**
     * The marker argument is ignored; this constructor starts from the same default instance as
     * the no-argument one.
     */
    public AdOptionsBuilder(BuilderMarker marker) {
        super(AdOptions.getDefaultInstance());
    }

    public final AdOptionsBuilder setEnabled(boolean enabled) {
        // copyOnWrite runs before the static setter touches this.instance, and the other two
        // setters keep the same order.
        copyOnWrite();

        AdOptions.setEnabled((AdOptions) this.instance, enabled);
        return this;
    }

    public final AdOptionsBuilder setVerbose(boolean verbose) {
        copyOnWrite();

        AdOptions.setVerbose((AdOptions) this.instance, verbose);
        return this;
    }

    public final AdOptionsBuilder setMaxAttempts(int maxAttempts) {
        copyOnWrite();
        AdOptions.setMaxAttempts((AdOptions) this.instance, maxAttempts);
        return this;
    }
}
