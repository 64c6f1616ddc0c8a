package app.ads4;

import java.io.File;

/**
 * Filter used to decide which files are accepted.
 */
public interface FileCheck {
  /**
   * Checks whether this {@link FileCheck} accepts the file represented by the {@code file}
   * argument.
   *
   * @param file The {@link File} object of a file.
   * @return True if {@code file} is accepted. False otherwise.
   */
  boolean accept(final File file);
}
