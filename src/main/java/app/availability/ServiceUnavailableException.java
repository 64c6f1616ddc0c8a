/*
 * Subtype of ServiceException that adds no fields or behavior.
 */
package app.availability;

public class ServiceUnavailableException extends ServiceException {
}
