/*
 * Final class with no members and only the implicit constructor.
 */
package app.availability;

public final class PlayServicesConstants {
}
