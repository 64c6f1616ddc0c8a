/*
 * A comparable type that reports a version, laziness and an ImageTemplate.
 */
package app.analytics;

public interface Encodable extends Comparable {
    int getVersion();

    boolean isLazy();

    ImageTemplate getTemplate();
}
