/*
 * A single-method interface whose get returns a boolean value.
 */
package app.analytics;

public interface Flag {
    boolean get();
}
