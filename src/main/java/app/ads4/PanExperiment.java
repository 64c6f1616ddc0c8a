/*
 * Declares one string parameter, built by Parameter.of from the key and default shown.
 */
package app.ads4;

public final class PanExperiment {
    public static final Parameter EXPERIMENT_ID = Parameter.of("gads:pan:experiment_id", "");
}
