package app.ads4;

import java.io.File;

/** Supplies a {@link File}. */
public interface FileProvider {
  /** Returns the file. */
  File getFile();
}
