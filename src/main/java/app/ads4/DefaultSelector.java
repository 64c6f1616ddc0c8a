/*
 * Exposes the shared StandardSelector instance as the default selector.
 */
package app.ads4;

public interface DefaultSelector {
    DefaultSelector DEFAULT = StandardSelector.INSTANCE;
}
