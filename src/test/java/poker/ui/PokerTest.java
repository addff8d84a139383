/*
 * All tests share one MIDlet started once, so state such as the shown Displayable or stored
 * records carries from one test to the next. For that reason the key test puts the main canvas
 * back when done. Waiting loops bound each asynchronous check rather than sleeping a fixed time.
 */
package poker.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import platform.DeviceAccess;

/**
 * The MIDlet as MicroEmulator starts it: start, keys, screen changes, records, resources.
 */
public class PokerTest {
   private static Poker midlet;

   @BeforeClass
   public static void start() throws Exception {
      midlet = Emulator.start();
   }

   @Test
   public void startShowsThePokerCanvas() throws Exception {
      Display display = DeviceAccess.getDisplay(midlet);
      // Polls up to 100 times 50 ms for setCurrent to take effect.
      for(int i = 0; i < 100 && display.getCurrent() != midlet.canvas; ++i) {
         Thread.sleep(50L);
      }

      assertSame(midlet.canvas, display.getCurrent());
      assertTrue(midlet.canvas.running);
   }

   @Test
   public void keyEventsReachOnCharKeyMappedAndMultiTapped() throws Exception {
      final Vector keys = new Vector();
      // An extra canvas whose onCharKey records each code and its startNew flag as a pair.
      PokerCanvas canvas = new PokerCanvas(midlet) {
         protected void onCharKey(int code, boolean startNew) {
            keys.addElement(new int[]{code, startNew ? 1 : 0});
         }
      };
      DeviceAccess.getDisplay(midlet).setCurrent(canvas);
      Thread.sleep(300L);
      int[] pressed = new int[]{-1, -6, '2', '2', '3', -7};
      for(int i = 0; i < pressed.length; ++i) {
         MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(pressed[i]);
      }

      for(int i = 0; i < 100 && keys.size() < pressed.length; ++i) {
         Thread.sleep(20L);
      }

      canvas.running = false;
      // Expected mapping: -1 passes through, -6 arrives as -5, the first 2 as A, a second 2 at
      // once as B with the flag set, 3 as D and -7 as -8.
      int[][] expected = new int[][]{{-1, 0}, {-5, 0}, {'A', 0}, {'B', 1}, {'D', 0}, {-8, 0}};
      String text = "";
      for(int i = 0; i < expected.length; ++i) {
         int[] key = (int[])keys.elementAt(i);
         assertArrayEquals(expected[i], key);
         // Replaying through editText: A is appended, B with the flag replaces it, D is appended
         // and -8 removes the last character, leaving B.
         text = PokerCanvas.editText(text, key[1] == 1, key[0], 5);
      }

      assertEquals("B", text);
      DeviceAccess.getDisplay(midlet).setCurrent(midlet.canvas);
   }

   @Test
   public void editTextKeepsToMaxLength() {
      // At maxLength a new character is dropped, while a flagged one still replaces the last; -8
      // on empty text gives empty text.
      assertEquals("ABC", PokerCanvas.editText("ABC", false, 'D', 3));
      assertEquals("ABD", PokerCanvas.editText("ABC", true, 'D', 3));
      assertEquals("", PokerCanvas.editText("", false, -8, 3));
   }

   @Test
   public void queueActionChangesPhaseAndRefusesWhileBusy() throws Exception {
      PokerCanvas canvas = midlet.canvas;
      assertTrue(canvas.queueAction(3, 2));
      assertFalse(canvas.queueAction(4, 1));
      // Waits up to 200 times 25 ms for the transition to finish before checking the new phase.
      for(int i = 0; i < 200 && canvas.transitionState != 0; ++i) {
         Thread.sleep(25L);
      }

      assertEquals(0, canvas.transitionState);
      assertEquals(3, canvas.phase);
      assertEquals(2, canvas.subPhase);
      assertTrue(canvas.running);
   }

   @Test
   public void recordsRoundTripInThePokerStore() {
      PokerCanvas.saveRecord("scoreMax", "900", true);
      PokerCanvas.saveRecord("score", "120", true);
      // A second save under the same key must overwrite the first, as the load of 130 shows.
      PokerCanvas.saveRecord("score", "130", true);
      // A non-ASCII name checks that the text survives the store's encoding.
      PokerCanvas.saveRecord("name", "\u00c9lise", true);
      assertEquals("130", PokerCanvas.loadRecord("score", true));
      assertEquals("900", PokerCanvas.loadRecord("scoreMax", true));
      assertEquals("\u00c9lise", PokerCanvas.loadRecord("name", true));
      assertNull(PokerCanvas.loadRecord("missing", true));
   }

   @Test
   public void resourcesLoadFromBbsResWithFallbacks() {
      assertEquals("ace king", new String(midlet.canvas.loadResourceBytes("deck.txt")));
      assertNull(midlet.canvas.loadResourceBytes("missing.txt"));
      Image chip = PokerCanvas.loadResourceImage("chip.png");
      assertEquals(3, chip.getWidth());
      assertEquals(2, chip.getHeight());
      // A missing image comes back as a 1 by 1 image rather than null, unlike missing bytes.
      Image missing = PokerCanvas.loadResourceImage("missing.png");
      assertEquals(1, missing.getWidth());
      assertEquals(1, missing.getHeight());
   }
}
