/*
 * Starts its own run, since quitting ends it. queueAction(0, 0) must be accepted, and within 200
 * times 25 ms the canvas and the server link must both have stopped.
 */
package poker.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitTest {
   @Test
   public void queueActionWithCodeZeroQuits() throws Exception {
      Poker midlet = Emulator.start();
      assertTrue(midlet.canvas.queueAction(0, 0));
      for(int i = 0; i < 200 && midlet.canvas.running; ++i) {
         Thread.sleep(25L);
      }

      assertFalse(midlet.canvas.running);
      assertFalse(ServerConnection.isRunning(midlet.conMan));
   }
}
