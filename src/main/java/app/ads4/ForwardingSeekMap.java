package app.ads4;

/** A {@link SeekMap} that forwards all methods to another {@link SeekMap}. */
public class ForwardingSeekMap implements SeekMap {

  public final SeekMap seekMap;

  /**
   * Creates an instance that forwards all {@link SeekMap} methods to the passed {@code seekMap}.
   *
   * @param seekMap The {@link SeekMap} to forward all methods to.
   */
  public ForwardingSeekMap(SeekMap seekMap) {
    this.seekMap = seekMap;
  }

  @Override
  public final boolean isSeekable() {
    return seekMap.isSeekable();
  }

  @Override
  public long getDurationUs() {
    return seekMap.getDurationUs();
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    return seekMap.getSeekPoints(timeUs);
  }
}
