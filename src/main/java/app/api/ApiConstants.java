/*
 * Empty final class with no members.
 */
package app.api;

public final class ApiConstants {
}
