/*
 * Empty final class with no fields, methods or state.
 */
package app.ads4;

public final class Holder2 {}
