/*
 * A single mutable static MeasurementBinder slot, null until assigned and shared by all callers.
 */
package app.measurement;

public final class ServiceHolder {

    public static MeasurementBinder service;
}
