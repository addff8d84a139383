/*
 * Background thread, started as soon as it is built, that waits four seconds, disconnects the
 * canvas midlet's connection manager and quits the application, ignoring any error.
 */
package poker.ui;

public final class ExitThread extends Thread {
   private final PokerCanvas canvas;

   protected ExitThread(PokerCanvas canvas) {
      this.canvas = canvas;
      this.start();
   }

   public final void run() {
      try {
         PokerCanvas.pause(4000L);
         this.canvas.midlet.conMan.disconnect();
         this.canvas.midlet.quitApp();
      } catch (Exception e) {
         ;
      }

   }
}
