/*
 * Empty class with no fields or methods and no behavior.
 */
package ads.mediation;

public final class PlaceholderHolder2 {}
