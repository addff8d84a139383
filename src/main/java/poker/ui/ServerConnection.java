/*
 * Traffic runs through two Vectors. The reader loop in run appends each received string to
 * pending, and processPending drains pending oldest first into showInstantAlert. send only appends
 * to outgoing, whose messages leave through the thread started in run. connected turns true only
 * after the streams and the MessageSender exist, so getSender returns null before that. Any
 * exception in run, including end of stream from readUTF, ends the thread without a report.
 */
package poker.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Connects on its own thread to socket://address, starts SendQueueThread and reads the server's
 * messages into pending until disconnected. Messages are framed by writeUTF/readUTF.
 */
public final class ServerConnection extends Thread {
   private final PokerCanvas canvas;
   private final String address;
   private boolean running = true;
   private StreamConnection connection;
   private DataInputStream input;
   private DataOutputStream output;
   private MessageSender sender;
   protected boolean connected = false;
   protected final Vector pending = new Vector();
   protected final Vector outgoing = new Vector();

   protected ServerConnection(PokerCanvas canvas, String address) {
      this.canvas = canvas;
      this.address = address;
      this.start();
   }

   public final void run() {
      try {
         // Opening the socket on this thread keeps startApp from blocking on the network.
         this.connection = (StreamConnection)Connector.open("socket://" + this.address);
         this.input = this.connection.openDataInputStream();
         this.output = this.connection.openDataOutputStream();
         this.sender = new MessageSender(this.output);
         this.connected = true;
         new SendQueueThread(this);

         while(this.running) {
            // readUTF blocks until a whole frame has arrived, so pending only ever holds complete
            // messages.
            this.pending.addElement(this.input.readUTF());
         }
      } catch (Exception e) {
         ;
      }

   }

   public final void send(String message, boolean ignored) {
      this.outgoing.addElement(message);
   }

   public final void disconnect() {
      this.running = false;
      this.connected = false;

      try {
         this.input.close();
         this.output.close();
         this.connection.close();
      } catch (Exception e) {
         ;
      }

   }

   static boolean isRunning(ServerConnection connection) {
      return connection.running;
   }

   /**
    * Hands the pending messages in order to the canvas's showInstantAlert.
    */
   static void processPending(ServerConnection connection, String ignored) {
      // Taking from the front each time hands messages on in arrival order.
      while(connection.pending.size() > 0) {
         String message = (String)connection.pending.firstElement();
         connection.pending.removeElementAt(0);
         connection.canvas.showInstantAlert(message);
      }

   }

   static MessageSender getSender(ServerConnection connection) {
      return connection.sender;
   }

   static void pause(ServerConnection ignored, long millis) {
      PokerCanvas.pause(millis);
   }
}
