/*
 * Encodes a zzafd message into a compact byte layout, reusing one 512-byte buffer and its
 * DataOutputStream across calls.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzafd;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MessageSerializer {
   public final ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
   public final DataOutputStream output;

   public MessageSerializer() {
      this.output = new DataOutputStream(this.buffer);
   }

   /**
    * DataOutputStream.writeBytes keeps only the low eight bits of each char, and the trailing zero
    * byte marks where the string ends.
    */
   public static void writeNullTerminated(DataOutputStream outputStream, String string) throws IOException {
      outputStream.writeBytes(string);
      outputStream.writeByte(0);
   }

   public final byte[] serialize(zzafd message) {
      // Resetting drops the previous message's bytes. Because the buffer is shared, two serialize
      // calls on one instance must not run at the same time.
      this.buffer.reset();

      try {
         // The layout is O_8 with a terminator, o_3 or an empty string with a terminator, two
         // big-endian longs, then the raw O_10 bytes.
         writeNullTerminated(this.output, message.O_8);
         String str = message.o_3;
         if (str == null) {
            str = "";
         }

         writeNullTerminated(this.output, str);
         this.output.writeLong(message.O_9);
         this.output.writeLong(message.o_4);
         this.output.write(message.O_10);
         this.output.flush();
         // toByteArray returns a copy, so the result stays valid after the next reset.
         return this.buffer.toByteArray();
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }
}
