/*
 * Checked exception that pairs a wrapped cause with a media format, exposed as a public field.
 */
package app.ads4;

public final class DecoderFormatException extends Exception {
   public final MediaFormat format;

   public DecoderFormatException(Throwable cause, MediaFormat format) {
      super(cause);
      this.format = format;
   }
}
