package app.ads6;

/** Builds requests with no fields set. */
public class AdRequestFactory {

  /**
   * Always true.
   */
  public boolean isEnabled() {
    return true;
  }

  /**
   * Every field of the result is null.
   */
  public AdRequest buildRequest() {
    return new AdRequest.Builder().build();
  }
}
