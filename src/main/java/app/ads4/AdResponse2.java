/*
 * Declares serialization, format, size and header access for a holder-based message.
 */
package app.ads4;

import java.io.IOException;

public interface AdResponse2 extends Holder {

  void writeTo(CodedOutput out) throws IOException;

  ByteString getFormat();

  int getSize();

  MessageBuilder getHeader();
}
