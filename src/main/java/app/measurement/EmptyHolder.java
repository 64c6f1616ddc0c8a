/*
 * Final class with no fields, methods or constructors of its own.
 */
package app.measurement;

public final class EmptyHolder {
}
