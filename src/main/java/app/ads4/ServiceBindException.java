/*
 * Unchecked exception that always carries the same bind-failure message.
 */
package app.ads4;

public final class ServiceBindException extends RuntimeException {
    public ServiceBindException() {
        super("Failed to bind to the service.");
    }
}
