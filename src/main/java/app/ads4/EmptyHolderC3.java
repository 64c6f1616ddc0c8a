/*
 * Empty final class that declares no fields or methods.
 */
package app.ads4;

public final class EmptyHolderC3 {}
