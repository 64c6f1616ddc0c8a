/*
 * Tracking hook whose track method accepts four strings and does nothing with them.
 */
package app.util2;

public class EventStub {
  public static void track(String category, String action, String name, String value) {
    // no-op
  }
}
