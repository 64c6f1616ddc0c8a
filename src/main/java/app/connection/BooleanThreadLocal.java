/*
 * Thread-local flag whose value starts as Boolean false on every thread.
 */
package app.connection;

public final class BooleanThreadLocal extends ThreadLocal
{
    @Override
    public final Object initialValue() {
        return false;
    }
}
