/*
 * Declares an empty final class with no members or behaviour.
 */
package app.callbacks2;

public final class NoOpHolder {}
