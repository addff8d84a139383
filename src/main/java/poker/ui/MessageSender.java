/*
 * Sends each message as one writeUTF frame, a two-byte length followed by modified UTF-8, which
 * the peer reads back with readUTF.
 */
package poker.ui;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes one message to the server.
 */
final class MessageSender {
   private final DataOutputStream output;

   MessageSender(DataOutputStream output) {
      this.output = output;
   }

   final void sendMessage(String message) throws IOException {
      this.output.writeUTF(message);
      this.output.flush();
   }
}
