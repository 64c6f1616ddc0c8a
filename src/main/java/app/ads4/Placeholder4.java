/*
 * Final class implementing AdFormatMapper with an empty body, adding nothing of its own.
 */
package app.ads4;

public final class Placeholder4 implements AdFormatMapper {}
