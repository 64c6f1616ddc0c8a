/*
 * An interface that reports three boolean states about a flag source.
 */
package app.analytics;

public interface FlagSource {
    boolean isDefault();

    boolean isOverride();

    boolean isEnabled();
}
