/*
 * Implements m84: each O() call obtains the po1 and ry1 values from its first two providers, a
 * Boolean flag lookup picks one of them, and the pick is returned inside a new xa1 together with
 * uf0.O.
 */
package q2;

public final class so1 implements m84 {
    public final a94 configProvider;
    public final a94 sessionProvider;
    public final a94 fallbackProvider;

    public so1(a94 configProvider, a94 sessionProvider, a94 fallbackProvider) {
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.fallbackProvider = fallbackProvider;
    }

    @Override
    public final Object O() {
        // Both values are obtained before the flag is checked, so both providers are called
        // whichever one is picked.
        Object fallback = (po1) configProvider.O();
        if3 executor = uf0.O;
        u84.o(executor);
        ry1 session = (ry1) sessionProvider.O();
        pr flag = yr.V6;
        // The flag selects which of the two sources is wrapped.
        Object target = true == ((Boolean) j1.j_2.OO().O(flag)).booleanValue() ? session : fallback;
        return new xa1(target, executor);
    }
}
