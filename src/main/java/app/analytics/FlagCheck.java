/*
 * Declares a single-method interface that reports whether something is enabled.
 */
package app.analytics;

public interface FlagCheck {
  boolean isEnabled();
}
