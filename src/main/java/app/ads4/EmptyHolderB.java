/*
 * Declares no fields or methods, so instances carry no state at all.
 */
package app.ads4;

public final class EmptyHolderB {
}
