/*
 * Plays a sound from bytes after a delay on its own thread. The content type comes from the file
 * name suffix, "wav" or "mid"; any other suffix gives no player and nothing plays. The thread
 * polls every 20 ms until the player leaves the started state.
 */
package poker.ui;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundThread extends Thread {
   private String fileName = "";
   private byte[] data;
   private int delay = 0;
   private final PokerCanvas canvas;

   protected SoundThread(PokerCanvas canvas, String fileName, byte[] data, int delay) {
      this.canvas = canvas;
      this.fileName = fileName;
      this.data = data;
      this.delay = delay;
      this.start();
   }

   public final void run() {
      Player player = null;

      try {
         PokerCanvas.pause(this.delay);
         ByteArrayInputStream stream = new ByteArrayInputStream(this.data);
         if(this.fileName.endsWith("wav")) {
            player = Manager.createPlayer(stream, "audio/x-wav");
         }

         if(this.fileName.endsWith("mid")) {
            player = Manager.createPlayer(stream, "audio/midi");
         }

         // The name is only needed to choose the type, so it is cleared once the player exists.
         this.fileName = null;
         if(player != null) {
            player.prefetch();
            player.start();

            while(player.getState() == Player.STARTED) {
               PokerCanvas.pause(20L);
            }

            // The player is released once it leaves the started state, or on any error.
            player.stop();
            player.close();
            player.deallocate();
         }
      } catch (Exception e) {
         if(player != null) {
            player.close();
         }
      }

   }
}
