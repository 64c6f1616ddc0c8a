/*
 * Supplies a new Delegate each time get is called, built from the Clock that delegateProvider
 * returns at that moment; create and provide are static forms of the constructor and of that
 * construction.
 */
package app.animation;

public final class DelegateFactory implements ja.O0_2<Delegate> {
    public final ka.O_2<Clock> delegateProvider;

    public DelegateFactory(ka.O_2<Clock> delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    public static DelegateFactory create(ka.O_2<Clock> delegateProvider) {
        return new DelegateFactory(delegateProvider);
    }

    public static Delegate provide(Clock clock) {
        return new Delegate(clock);
    }

    @Override
    public Delegate get() {
        return provide(this.delegateProvider.get());
    }
}
