/*
 * Empty class with no fields or methods and no behavior.
 */
package common.placeholder;

public final class PlaceholderHolder {}
