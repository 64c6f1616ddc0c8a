/*
 * Checked exception base type declaring no fields or constructors of its own.
 */
package app.availability;

public class ServiceException extends Exception {
}
