/*
 * Checks that openUrl returns true and that within 3 s some emulator message contains the URL
 * while the canvas still runs. By 5 s both the canvas and the server link must have stopped, so
 * the quit falls between 3 and 5 s.
 */
package poker.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class OpenUrlTest {
   @Test
   public void openUrlHandsTheUrlOnThenQuitsAfterFourSeconds() throws Exception {
      final StringBuffer shown = new StringBuffer();
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable ignored) {
            shown.append(text);
         }
      });
      Poker midlet = Emulator.start();
      assertTrue(midlet.canvas.openUrl("http://localhost/poker"));
      Thread.sleep(3000L);
      assertTrue(shown.toString().indexOf("http://localhost/poker") >= 0);
      assertTrue(midlet.canvas.running);
      Thread.sleep(2000L);
      assertFalse(midlet.canvas.running);
      assertFalse(ServerConnection.isRunning(midlet.conMan));
   }
}
