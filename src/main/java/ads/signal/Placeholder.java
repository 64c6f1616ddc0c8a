package ads.signal;

// Marker type for the AdFormatHolder constructor called by FormatBuilder.
public final class Placeholder {
}
