package app.overlay;

/**
 * Empty class with no members; BlurBackgroundTask accepts one in its constructor and ignores it.
 */
public final class PlaceholderA {}
