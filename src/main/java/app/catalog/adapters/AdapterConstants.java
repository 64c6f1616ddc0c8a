/*
 * Declares an empty final class; it holds no fields or methods.
 */
package app.catalog.adapters;

public final class AdapterConstants {
}
