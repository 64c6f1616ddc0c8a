/*
 * Records long metric values keyed by an int, optionally with a string label.
 */
package app.ads4;

public interface EventRecorder {
    void recordValue(int metricsKey, long value);

    void recordValueWithLabel(int metricsKey, long value, String label);
}
