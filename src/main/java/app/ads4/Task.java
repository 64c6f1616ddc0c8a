/*
 * Declares one operation, run, taking no arguments and returning nothing.
 */
package app.ads4;

public interface Task {
  void run();
}
