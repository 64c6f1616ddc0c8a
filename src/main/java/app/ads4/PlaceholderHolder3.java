/*
 * Empty final class with no fields, methods or behavior.
 */
package app.ads4;

public final class PlaceholderHolder3 {}
