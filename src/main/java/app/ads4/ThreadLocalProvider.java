/*
 * Gives each thread its own random generator from SecureRandomFactory, created the first time that
 * thread reads it.
 */
package app.ads4;

public final class ThreadLocalProvider extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return SecureRandomFactory.create();
    }
}
