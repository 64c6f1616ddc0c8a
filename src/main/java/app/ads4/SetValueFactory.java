package app.ads4;

import java.util.Set;

public final class SetValueFactory implements Supplier {
    public final Provider2 provider;

    public SetValueFactory(Provider2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The provider must supply a Set, or the cast throws ClassCastException.
        Set set = (Set) this.provider.get();
        // A new dispatcher is built on every get call.
        return new AdEventDispatcher2(set);
    }
}
