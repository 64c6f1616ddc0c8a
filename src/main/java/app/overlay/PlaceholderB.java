package app.overlay;

/**
 * Empty class with no members.
 */
public final class PlaceholderB {}
