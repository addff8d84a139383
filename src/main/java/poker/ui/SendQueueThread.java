/*
 * Sends queued traffic while the connection runs, checking every 50 ms: when connected it
 * processes the pending queue, sends at most one outgoing message per pass and drops it if sending
 * throws, and runs a garbage collection when free memory is under 10 percent.
 */
package poker.ui;

import java.util.Date;

final class SendQueueThread extends Thread {
   private final ServerConnection connection;

   public SendQueueThread(ServerConnection connection) {
      this.connection = connection;
      this.start();
   }

   public final void run() {
      long lastActivity = (new Date()).getTime();

      while(ServerConnection.isRunning(this.connection)) {
         if(this.connection.connected) {
            if(this.connection.pending.size() > 0) {
               ServerConnection.processPending(this.connection, null);
               // Only pending processing and the keep-alive reset the idle timer; outgoing sends
               // do not.
               lastActivity = (new Date()).getTime();
            }

            if(this.connection.outgoing.size() > 0) {
               String message = (String)this.connection.outgoing.firstElement();
               this.connection.outgoing.removeElementAt(0);

               try {
                  ServerConnection.getSender(this.connection).sendMessage(message);
               } catch (Exception e) {
                  ;
               }
            }

            // keep-alive after 15 seconds without activity
            if((new Date()).getTime() - lastActivity > 15000L) {
               lastActivity = (new Date()).getTime();
               this.connection.send("|", true);
            }

            // Integer percentage: 500 KB free of 6000 KB gives 8, which triggers a collection.
            if(100L * Runtime.getRuntime().freeMemory() / Runtime.getRuntime().totalMemory() < 10L) {
               Runtime.getRuntime().gc();
            }
         }

         ServerConnection.pause(this.connection, 50L);
      }

   }
}
