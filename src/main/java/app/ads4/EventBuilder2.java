/*
 * Collects an id, stored in name, and a label, stored in timestamp, for a session component.
 * build() type-checks both values and passes them, together with the stored registry and module,
 * to a new SessionComponentImpl. The setters return this so calls can chain.
 */
package app.ads4;

public final class EventBuilder2 implements SessionComponentBuilder {
    public final AdModule config;
    public Long name;
    public final AppComponent4 registry;
    public String timestamp;

    public EventBuilder2(AppComponent4 appComponent4, AdModule adModule, ComponentTag tag) {
        this.registry = appComponent4;
        this.config = adModule;
    }

    @Override
    public final SessionComponentBuilder setId(long j) {
        this.name = Long.valueOf(j);
        return this;
    }

    @Override
    public final SessionComponentBuilder setLabel(String str) {
        if (str != null) {
            this.timestamp = str;
            return this;
        }
        // A null label is rejected here at once rather than surfacing later in build().
        throw new NullPointerException();
    }

    @Override
    public final SessionComponent build() {
        Checks.checkType(this.name, Long.class);
        Checks.checkType(this.timestamp, String.class);
        return new SessionComponentImpl(this.registry, this.config, this.name, this.timestamp, null);
    }
}
