/*
 * Returns the re-read string only when it contains no U+FFFD replacement character; otherwise, or
 * on any exception such as a null input, it returns the input unchanged.
 */
package app.util2;

import java.nio.charset.Charset;

/** Helper для исправления кодировки строки (windows-1251 → utf-8) */
public class CommentFormatter {
  public static String fixEncoding(String format) {
    try {
      byte[] bytes = format.getBytes(Charset.forName("windows-1251"));
      String result = new String(bytes, Charset.forName("utf-8"));
      return !result.contains("\uFFFD") ? result : format;
    } catch (Exception ignored) {
    }
    return format;
  }
}
