/*
 * The tests share one started MIDlet. Most read pixels back through pixel, which has paint copy
 * the off-screen buffer into a fresh image. The first test instead reads the emulator's display
 * after RepaintThread has repainted. 50 design units come out as 88 px, which the worked numbers
 * below rely on.
 */
package poker.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;

/**
 * Drawing into the canvas's off-screen buffer on MicroEmulator's 176 x 176 canvas. The glyph
 * sheet has 8 x 12 px glyphs (6 px apart): 'A' is red, 'B' green, the rest black.
 */
public class DrawingTest {
   private static final int RED = 0xff0000;
   private static final int GREEN = 0x00ff00;
   private static final int BLACK = 0x000000;
   private static PokerCanvas canvas;
   private static Image glyphs;

   @BeforeClass
   public static void start() throws Exception {
      canvas = Emulator.start().canvas;
      // The sheet is 22 glyph columns in two rows. It is filled black, then columns 18 and 19 of
      // the first row are painted red and green.
      glyphs = Image.createImage(22 * 8, 2 * 12);
      Graphics g = glyphs.getGraphics();
      g.setColor(BLACK);
      g.fillRect(0, 0, 22 * 8, 2 * 12);
      g.setColor(RED);
      g.fillRect(18 * 8, 0, 8, 12);
      g.setColor(GREEN);
      g.fillRect(19 * 8, 0, 8, 12);
   }

   @Before
   public void clear() {
      // Blacks out design area 0 to 100 before every test so leftovers of the previous test do not
      // show.
      canvas.setColor(0, 0, 0);
      canvas.fillRect(0, 0, 100, 100);
   }

   /** A pixel of the off-screen buffer, as paint copies it. */
   private static int pixel(int x, int y) {
      Image copy = Image.createImage(canvas.screenWidth, canvas.screenHeight);
      canvas.paint(copy.getGraphics());
      int[] rgb = new int[1];
      copy.getRGB(rgb, 0, 1, x, y, 1, 1);
      // getRGB gives ARGB; masking off alpha lets the result compare with the RGB constants.
      return rgb[0] & 0xffffff;
   }

   @Test
   public void theBufferReachesTheScreenThroughRepaintThread() throws Exception {
      canvas.setColor(255, 0, 0);
      canvas.fillRoundRect(25, 25, 50, 50, 4);
      canvas.needsLayout = true;
      // Polls up to 100 times 25 ms until RepaintThread has cleared needsLayout and the repaint
      // has been painted.
      for(int i = 0; i < 100 && (canvas.needsLayout || !PokerCanvas.isPainted(canvas)); ++i) {
         Thread.sleep(25L);
      }

      Image screen = ((DeviceDisplayImpl)DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
      int[] rgb = new int[2];
      // (10, 88) lies left of the rectangle, which spans 44 to 132 px, and (88, 88) is its centre.
      screen.getRGB(rgb, 0, 1, 10, 88, 1, 1);
      screen.getRGB(rgb, 1, 1, 88, 88, 1, 1);
      assertEquals(BLACK, rgb[0] & 0xffffff);
      assertEquals(RED, rgb[1] & 0xffffff);
   }

   @Test
   public void sizeChangedRebuildsTheBufferOnlyOnARealChange() {
      canvas.setColor(255, 0, 0);
      canvas.fillRect(0, 0, 100, 100);
      // At the size it already has, the buffer and its red fill must survive.
      canvas.sizeChanged(176, 176);
      assertEquals(RED, pixel(10, 10));
      canvas.sizeChanged(120, 90);
      assertEquals(120, canvas.screenWidth);
      assertTrue(canvas.needsLayout);
      // A new size gets a new buffer, which starts white as a fresh mutable Image does.
      assertEquals(0xffffff, pixel(10, 10));
      // Restores the emulator's size for the other tests sharing the canvas.
      canvas.sizeChanged(176, 176);
   }

   @Test
   public void drawTextOfATooLongTextDrawsItsTailInItsRoom() {
      // room for 50 design units = 88 px is 14 glyphs, so 24 characters start at character 11
      canvas.drawText(0, 0, 50, "AAAAAAAAAABAAAAAAAAAAAAA", glyphs, 0);
      assertEquals(GREEN, pixel(1, 1));
      // Glyph 13 spans 78 to 86 px at 6 px steps, so 80 is inside it and 89 is past the last
      // glyph.
      assertEquals(RED, pixel(80, 1));
      assertEquals(BLACK, pixel(89, 1));
   }

   @Test
   public void drawLineEndsAtX2() {
      canvas.setColor(255, 0, 0);
      canvas.drawLine(10, 50, 30, 50);
      // y 50 is 88 px and x2 30 is about 53 px, so 40 is on the line and 60 is past its end.
      assertEquals(RED, pixel(40, 88));
      assertEquals(BLACK, pixel(60, 88));
   }

   @Test
   public void drawTextListWrapsAtSpacesAndBarsAndClampsFirstLine() {
      // 40 design units = 70 px hold 10 characters; 30 units show 2 lines
      TextBlock block = new TextBlock(canvas, "ONE TWO THREE|FOUR FIVE SIX SEVEN", null, 9);
      canvas.drawTextList(0, 0, 40, 30, block, glyphs);
      assertArrayEquals(new String[]{"ONE TWO", "THREE", "FOUR FIVE", "SIX", "SEVEN", ""}, block.lines);
      // firstLine is 1-based, so below, 0 is raised to 1.
      assertEquals(3, block.firstLine);
      block.firstLine = 0;
      canvas.drawTextList(0, 0, 40, 30, block, glyphs);
      assertEquals(1, block.firstLine);
   }

   @Test
   public void drawScrollListSetsPageSizeAndDrawsItsRows() {
      String[][] rows = new String[6][];
      for(int i = 0; i < rows.length; ++i) {
         rows[i] = new String[]{"", i == 0 ? "B" : "A"};
      }

      ScrollTable table = new ScrollTable(canvas, rows, 0, 0, 0);
      canvas.drawScrollList(0, 0, 60, 50, table, glyphs);
      // (88 - 15 - 2) / 15 rows; rows 1 to 5 are drawn, row 6 is not
      assertEquals(4, table.pageSize);
      assertEquals(GREEN, pixel(6, 10));
      assertEquals(RED, pixel(6, 70));
      assertEquals(BLACK, pixel(6, 85));
      // as many rows as the page holds
      canvas.drawScrollList(0, 0, 60, 50, new ScrollTable(canvas, new String[][]{rows[1], rows[2], rows[3], rows[0]}, 0, 0, 0), glyphs);
      // With exactly four rows, the fourth one, the green one, is still drawn, around 55 px.
      assertEquals(GREEN, pixel(6, 55));
   }

   @Test
   public void showPopupDrawsItsMessageInABox() {
      canvas.showPopup("B", 0, glyphs);
      // The box fill is expected at its middle and the green glyph of B inside it.
      assertEquals(0x141414, pixel(100, 100));
      assertEquals(GREEN, pixel(24, 66));
   }
}
