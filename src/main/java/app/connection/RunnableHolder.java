/*
 * Mutable holder with a single public Runnable field, which stays null until assigned.
 */
package app.connection;

public final class RunnableHolder {

    public Runnable runnable;
}
