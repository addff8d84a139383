/*
 * Starts the MIDlet in MicroEmulator and polls for up to 200 times 50 ms, ten seconds. It waits
 * until the current MIDlet is a Poker whose startApp has set conMan, which also means the canvas
 * exists. Otherwise the test fails.
 */
package poker.ui;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the Poker MIDlet in MicroEmulator's Headless runner, with the attributes of a JAD.
 */
final class Emulator {
   static Poker start(String jad) throws Exception {
      Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad", jad, "poker.ui.Poker"});
      for(int i = 0; i < 200; ++i) {
         MIDlet midlet = MIDletBridge.getCurrentMIDlet();
         if(midlet instanceof Poker && ((Poker)midlet).conMan != null) {
            return (Poker)midlet;
         }

         Thread.sleep(50L);
      }

      throw new AssertionError("Poker did not start");
   }

   static Poker start() throws Exception {
      return start("target/poker.jad");
   }
}
