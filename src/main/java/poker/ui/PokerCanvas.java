/*
 * Base game canvas that draws everything into a full-screen offscreen image, taking coordinates in
 * a design space (designWidth by designHeight, 100 by 100 unless changed) and scaling them to
 * screen pixels. Key presses are turned into navigation codes or multi-tap letters and passed to
 * the onCharKey hook. Text is drawn from a glyph sheet of 22 columns by 2 rows, and list, button
 * and popup helpers build on it. The constructor starts TransitionThread and RepaintThread on this
 * canvas; queueAction hands a phase change to TransitionThread through the transition fields.
 * Helpers also cover sound, vibration, resource loading and record storage.
 */
package poker.ui;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import platform.BaseCanvas;
import platform.DeviceAccess;
import platform.ResourceLoader;

public class PokerCanvas extends BaseCanvas {
   private boolean painted = true;
   /**
    * The buffer that every drawing helper renders into through graphics; paint copies it to the
    * screen.
    */
   private Image offscreenImage = null;
   /**
    * Position inside the current digit key's letter string while the same key is tapped again and
    * again.
    */
   private int keyRepeatIndex = 0;
   private boolean keyEnabled = true;
   /**
    * Indexed by keyCode minus KEY_NUM0; each string lists that key's letters in tap order and ends
    * with the digit itself, so key 2 gives A, B, C, 2, then A again.
    */
   private String[] keyLetters = new String[]{" -_0", ".:?@1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
   /**
    * Glyph order in the sheet: the 44 characters fill 22 columns by 2 rows, so index i sits at
    * column i % 22 and row i / 22.
    */
   private String charSet = ".:/-_*?@0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
   /**
    * Time and mapped code of the previous key press, used to decide whether a digit press
    * continues a multi-tap cycle.
    */
   protected long lastKeyTime = 0L;
   protected int lastKeyCode = 0;
   protected boolean soundDisabled = false;
   protected boolean vibrateEnabled = true;
   /**
    * Target of all drawing helpers; it belongs to offscreenImage once the constructor has run.
    */
   protected Graphics graphics = null;
   protected boolean running = true;
   /**
    * Real pixel size; every helper multiplies design coordinates by screenWidth / designWidth and
    * screenHeight / designHeight.
    */
   protected int screenWidth;
   protected int screenHeight;
   protected int designWidth = 100;
   protected int designHeight = 100;
   /**
    * True when the screen is at least 176 pixels wide; recomputed whenever the size changes.
    */
   protected boolean largeScreen = true;
   protected Poker midlet;
   /**
    * phase and subPhase receive pendingCode and pendingArg from TransitionThread when a queued
    * change takes effect.
    */
   protected int phase;
   protected int subPhase;
   protected boolean needsLayout;
   /**
    * Runs from 1 to 151; TransitionThread raises it while transitionState is 1 and lowers it while
    * transitionState is -1, and 0 means no transition.
    */
   protected int transitionDelay;
   protected int transitionState;
   /**
    * The phase change stored by queueAction and carried out by TransitionThread; a code of 0 quits
    * the application.
    */
   protected int pendingCode;
   protected int pendingArg;

   protected PokerCanvas(Poker midlet) {
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
      // These fields are set before the two threads start below, because both threads read them
      // straight away.
      this.phase = 1;
      this.subPhase = 1;
      this.needsLayout = false;
      this.transitionDelay = 1;
      this.transitionState = 0;
      this.pendingCode = 0;
      this.pendingArg = 0;
      this.midlet = midlet;
      if(this.graphics == null) {
         this.screenWidth = this.getWidth();
         this.screenHeight = this.getHeight();
         // Allocates a buffer the size of the screen and draws through its Graphics, so drawing
         // never touches the screen until paint.
         this.offscreenImage = Image.createImage(this.screenWidth, this.screenHeight);
         this.graphics = this.offscreenImage.getGraphics();
      } else {
         this.screenWidth = this.offscreenImage.getWidth();
         this.screenHeight = this.offscreenImage.getHeight();
      }

      if(this.screenWidth < 176) {
         this.largeScreen = false;
      } else {
         this.largeScreen = true;
      }

      this.needsLayout = true;
      // Each thread starts itself in its constructor and keeps a reference to this canvas.
      new TransitionThread(this);
      new RepaintThread(this);
   }

   public void pointerPressed(int x, int y) {
   }

   public void onKeyReleased(int keyCode) {
   }

   protected void onCharKey(int code, boolean startNew) {
   }

   /**
    * A positive keyCode is a character: with handleBackspace it replaces the last character, as a
    * repeated multi-tap press does, and otherwise it is appended while the text is shorter than
    * maxLength; -8 deletes the last character. For example "AB" with 'C' gives "AC" when
    * replacing, and stays "AB" when appending with maxLength 2. An empty input is not changed by a
    * replace.
    */
   protected static String editText(String input, boolean handleBackspace, int keyCode, int maxLength) {
      String result = input;
      if(keyCode > 0) {
         if(handleBackspace) {
            // replace the last character (multi-tap cycling)
            if(result.length() > 0 && result.length() <= maxLength) {
               result = result.substring(0, result.length() - 1) + String.valueOf((char)keyCode);
            }
         } else if(result.length() < maxLength) {
            result = result + String.valueOf((char)keyCode);
         }
      } else if(keyCode == -8 && result.length() > 0) {
         result = result.substring(0, result.length() - 1);
      }

      return result;
   }

   /**
    * Maps a raw key to a navigation code through its key name, applies the softkey rules, turns
    * digit keys into multi-tap letters, and passes the result to onCharKey. Pressing 2 twice
    * within a second sends 'A' and then 'B' with startNew true; a third press after a pause sends
    * 'A' again with startNew false.
    */
   public void onKeyPressed(int keyCode) {
      int mappedKey = 0;
      // Names are matched by prefix, and every test can overwrite mappedKey, so a later match
      // wins.
      if(this.getKeyName(keyCode).startsWith("UP") || this.getKeyName(keyCode).startsWith("NAVI-UP")) {
         mappedKey = -1;
      }

      if(this.getKeyName(keyCode).startsWith("DOWN") || this.getKeyName(keyCode).startsWith("NAVI-DOWN")) {
         mappedKey = -2;
      }

      if(this.getKeyName(keyCode).startsWith("LEFT") || this.getKeyName(keyCode).startsWith("NAVI-LEFT")) {
         mappedKey = -3;
      }

      if(this.getKeyName(keyCode).startsWith("RIGHT") || this.getKeyName(keyCode).startsWith("NAVI-RIGHT")) {
         mappedKey = -4;
      }

      if(this.getKeyName(keyCode).startsWith("SELECT") || this.getKeyName(keyCode).startsWith("NAVI-CENTER")) {
         mappedKey = -5;
      }

      if(this.getKeyName(keyCode).startsWith("CLEAR")) {
         mappedKey = -8;
      }

      if(this.getKeyName(keyCode).startsWith("SOFT1") || this.getKeyName(keyCode).startsWith("Softkey 1")) {
         mappedKey = -6;
      }

      if(this.getKeyName(keyCode).startsWith("SOFT2") || this.getKeyName(keyCode).startsWith("Softkey 4")) {
         mappedKey = -7;
      }

      // Keys whose names match none of the tests keep their raw code.
      if(mappedKey != 0) {
         keyCode = mappedKey;
      }

      // The left softkey acts the same as select.
      if(keyCode == -6) {
         keyCode = -5;
      }

      // The right softkey and code 8 both become -8, the code editText treats as delete.
      if(keyCode == -7 || keyCode == 8) {
         keyCode = -8;
      }

      int keyToSend = keyCode;
      boolean startNew = false;
      // digit keys cycle through their letters when pressed again within a second
      if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
         // A repeat counts only when it is the same key within 1000 ms; the index wraps to 0 after
         // the last letter.
         if(System.currentTimeMillis() - this.lastKeyTime < 1000L && this.lastKeyCode == keyCode) {
            ++this.keyRepeatIndex;
            if(this.keyRepeatIndex >= this.keyLetters[keyCode - KEY_NUM0].length()) {
               this.keyRepeatIndex = 0;
            }

            startNew = true;
         } else {
            this.keyRepeatIndex = 0;
         }

         // Sends the character code of the chosen letter in place of the digit key code.
         keyToSend = this.keyLetters[keyCode - KEY_NUM0].charAt(this.keyRepeatIndex);
      }

      // Stored for every key, so any other key in between ends a multi-tap cycle.
      this.lastKeyTime = System.currentTimeMillis();
      this.lastKeyCode = keyCode;
      // When keys are disabled the timing state is still updated, but nothing is delivered.
      if(this.keyEnabled) {
         this.onCharKey(keyToSend, startNew);
      }

   }

   /**
    * Replaces the buffer only when the size really changes; the old buffer's picture is dropped,
    * so needsLayout is raised to get it redrawn.
    */
   protected void sizeChanged(int newWidth, int newHeight) {
      if(this.screenWidth != newWidth || this.screenHeight != newHeight) {
         this.screenWidth = newWidth;
         this.screenHeight = newHeight;
         this.offscreenImage = Image.createImage(this.screenWidth, this.screenHeight);
         this.graphics = this.offscreenImage.getGraphics();
         if(this.screenWidth < 176) {
            this.largeScreen = false;
         } else {
            this.largeScreen = true;
         }

         this.needsLayout = true;
      }

   }

   /**
    * The buffer covers the screen from the origin; painted is read and cleared through isPainted
    * and clearPainted.
    */
   protected void paint(Graphics g) {
      if(this.offscreenImage != null) {
         g.drawImage(this.offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      } else if(this.graphics == null) {
         this.graphics = g;
      }

      this.painted = true;
   }

   protected synchronized void onTick() {
   }

   /**
    * Only text starting with "instant_" is shown: the 8-character prefix is removed and the rest
    * becomes both title and body of an error alert, so "instant_Timeout" shows "Timeout". Any
    * other text is ignored.
    */
   public void showInstantAlert(String text) {
      if(text.startsWith("instant_")) {
         text = text.substring(8);
         DeviceAccess.getDisplay(this.midlet).setCurrent(new Alert(text, text, null, AlertType.ERROR));
      }

   }

   protected void onVisibility(boolean visible) {
   }

   /**
    * Sleeps the calling thread; an interruption just ends the wait early.
    */
   protected static void pause(long millis) {
      try {
         Thread.sleep(millis);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Draws rows firstRow through firstRow + pageSize (inclusive, 1-based, capped at the row count)
    * of column colIndex, with the selected row on a red pill, plus a yellow scroll marker. Nothing
    * is drawn for a null table or a width of 20 or less. pageSize is written back into the table
    * as a side effect.
    */
   protected final void drawScrollList(int x, int y, int width, int height, ScrollTable table, Image glyphSheet) {
      if(table != null) {
         int glyphHeight = glyphSheet.getHeight() / 2;
         int rowHeight = glyphHeight + 3;
         // Worked in pixels: a sheet 20 pixels high gives rows of 13, and a height of 80 on a
         // 200-pixel screen is 160 pixels, so pageSize is (160 - 13 - 2) / 13 = 11.
         table.pageSize = (height * this.screenHeight / this.designHeight - rowHeight - 2) / rowHeight;
         if(width > 20) {
            this.setColor(255, 255, 0);
            // Marker position is proportional to firstRow - 1 over the scrollable range; Math.max
            // avoids dividing by zero when all rows fit.
            this.fillRoundRect(x + width - 4, y + 3 + (height - rowHeight) * (table.firstRow - 1) / Math.max(1, table.rows.length - table.pageSize), 3, 10, 2);
            int row = table.firstRow;

            while(true) {
               if(row > Math.min(table.rows.length, table.firstRow + table.pageSize)) {
                  break;
               }

               if(row == table.selectedRow) {
                  this.setColor(200, 40, 40);
                  // Row offsets are worked out in pixels and divided back into design units,
                  // because fillRoundRect scales them up again.
                  this.fillRoundRect(x + 2, y + (6 + (row - table.firstRow) * rowHeight) * this.designHeight / this.screenHeight, width - 8, rowHeight * this.designHeight / this.screenHeight, 4);
                  this.setColor(0, 0, 0);
                  this.drawRoundRect(x + 2, y + (6 + (row - table.firstRow) * rowHeight) * this.designHeight / this.screenHeight, width - 8, rowHeight * this.designHeight / this.screenHeight, 4);
               }

               this.drawText(x + 2, y + (6 + (row - table.firstRow) * rowHeight) * this.designHeight / this.screenHeight, width - 12, table.rows[row - 1][table.colIndex], glyphSheet, 0);
               ++row;
            }
         }
      }

   }

   /**
    * Word-wraps block.text once into block.lines and keeps the result, then draws the visible
    * lines from block.firstLine with a scroll marker when they do not all fit. The glyph advance
    * is the sheet width over 22, narrowed for 8, 10 and 15 pixel glyphs. For a 220-pixel sheet the
    * advance is 10 - 2 = 8, and a width of 80 on a 200-pixel screen fits (160 - 10) / 8 = 18
    * characters per line.
    */
   protected final void drawTextList(int x, int y, int width, int height, TextBlock block, Image glyphSheet) {
      int glyphWidth = glyphSheet.getWidth() / 22;
      int glyphHeight = glyphSheet.getHeight() / 2;
      switch(glyphWidth) {
      case 8:
         glyphWidth -= 2;
         break;
      case 10:
         glyphWidth -= 2;
         break;
      case 15:
         glyphWidth -= 4;
         break;
      default:
         break;
      }

      int lineHeight = glyphHeight + 2;
      int charsPerLine = (width * this.screenWidth / this.designWidth - 10) / glyphWidth;
      int visibleLines = (height * this.screenHeight / this.designHeight - 14) / lineHeight;
      if(block.lines == null) {
         // word-wrap the text, breaking at spaces or '|'
         StringBuffer wrapped = new StringBuffer();
         int lastBreakIndex = 0;

         // Each line is cut at the last space or '|' within charsPerLine characters, and a '|'
         // wins over a space; with no break past position 0 the cut is made at charsPerLine and the
         // next line starts at the cut.
         for(int lineStart = 0; lineStart < block.text.length(); lineStart += lastBreakIndex + 1) {
            // Indices are relative to lineStart, and lastIndexOf looks back from position
            // charsPerLine, so a break exactly at the limit still counts.
            lastBreakIndex = block.text.substring(lineStart).lastIndexOf(' ', charsPerLine);
            int lastPipeIndex = block.text.substring(lineStart).lastIndexOf('|', charsPerLine);
            if(lastPipeIndex != -1) {
               lastBreakIndex = lastPipeIndex;
            }

            if(lastBreakIndex == -1 || lastBreakIndex == 0) {
               lastBreakIndex = Math.min(charsPerLine, block.text.length() - lineStart);
               wrapped.append(block.text.substring(lineStart, lineStart + lastBreakIndex).trim() + "|");
               --lineStart;
               continue;
            }

            String chunk = block.text.substring(lineStart, lineStart + lastBreakIndex).trim();
            wrapped.append(chunk + "|");
         }

         // The wrapped text ends in '|', so the split leaves one empty last element; lines.length
         // - 1 is the real line count.
         block.lines = splitString(wrapped.toString(), "|");
      }

      // Keeps the first line between 1 and lines.length - visibleLines - 1; with 30 elements and
      // 10 visible lines the highest start is 19.
      int firstVisible = Math.max(1, Math.min(block.firstLine, block.lines.length - visibleLines - 1));
      block.firstLine = firstVisible;
      if(block.lines.length - 1 > visibleLines) {
         this.setColor(255, 255, 0);
         this.fillRoundRect(x + width - 4, y + 3 + (height - 10) * firstVisible / (block.lines.length - height / lineHeight), 3, 10, 2);
      }

      for(int i = firstVisible; i <= Math.min(block.lines.length - 1, firstVisible + visibleLines); ++i) {
         // Lines are drawn from index i - 1, because firstLine and i count from 1.
         this.drawText(x + 5 * this.designWidth / this.screenWidth, y + (9 + (i - firstVisible) * lineHeight) * this.designHeight / this.screenHeight, width - 10 * this.designWidth / this.screenWidth, block.lines[i - 1], glyphSheet, 0);
      }

   }

   /**
    * Draws a rectangle as tall as half the glyph sheet plus 5 pixels, white when selected and
    * light grey otherwise, with a black border, and puts the label 4 pixels in and a fifth of the
    * height down. Pixel sizes are converted to design units before drawing.
    */
   protected final void drawButton(int x, int y, int width, String label, boolean selected, Image glyphSheet) {
      this.setColor(200, 200, 200);
      if(selected) {
         this.setColor(255, 255, 255);
      }

      int buttonHeight = glyphSheet.getHeight() / 2 + 5;
      this.fillRect(x, y, width, buttonHeight * this.designHeight / this.screenHeight);
      this.setColor(0, 0, 0);
      this.drawRect(x, y, width, buttonHeight * this.designHeight / this.screenHeight);
      this.drawText(x + 4 * this.designWidth / this.screenWidth, y + buttonHeight * this.designHeight / 5 / this.screenHeight, width - 10, label, glyphSheet, 0);
   }

   /**
    * Anchor Graphics.HCENTER centres the label on x and Graphics.RIGHT right-aligns it; any other
    * value aligns left. The pill is drawn only when selected or not filled.
    */
   protected final void drawLabel(int x, int y, String label, boolean selected, Image glyphSheet, int anchor, boolean filled) {
      this.setColor(120, 20, 20);
      if(selected) {
         this.setColor(200, 40, 40);
      }

      // The narrowing here differs from drawText for 8-pixel glyphs (7 instead of 6), so a label's
      // pill is sized a little wider than its drawn text.
      int charWidth = glyphSheet.getWidth() / 22;
      int labelHeight = glyphSheet.getHeight() / 2 + 5;
      switch(charWidth) {
      case 8:
         charWidth -= 1;
         break;
      case 10:
         charWidth -= 2;
         break;
      case 15:
         charWidth -= 4;
         break;
      default:
         break;
      }

      // Pixel width converted to design units: "BET" with a 220-pixel sheet is 3 * 8 + 8 = 32
      // pixels, which is 16 units on a 200-pixel screen, so centring on x 50 puts the pill at 42.
      int pillWidth = (label.length() * charWidth + 8) * this.designWidth / this.screenWidth;
      int pillX;
      switch(anchor) {
      case Graphics.HCENTER:
         pillX = x - pillWidth / 2;
         break;
      case Graphics.RIGHT:
         pillX = x - pillWidth;
         break;
      default:
         pillX = x;
      }

      if(selected || !filled) {
         this.fillRoundRect(pillX, y, pillWidth, labelHeight * this.designHeight / this.screenHeight, 4);
         this.setColor(0, 0, 0);
         this.drawRoundRect(pillX, y, pillWidth, labelHeight * this.designHeight / this.screenHeight, 4);
      }

      this.drawText(pillX + 3 * this.designWidth / this.screenWidth, y + labelHeight * this.designHeight / 5 / this.screenHeight, label.length() * charWidth, label, glyphSheet, 0);
   }

   /**
    * x and y are in design units; glyphs are cut from the sheet with drawRegion at pixel
    * positions. When the text is longer than the width, leading characters are skipped so the end
    * stays visible: a width of 50 on a 200-pixel screen with an advance of 8 fits 12 characters,
    * so a 20-character text starts at character 9. An exception ends the drawing quietly.
    */
   protected final void drawText(int x, int y, int width, String text, Image glyphSheet, int anchor) {
      try {
         if(text.length() <= 0 || width <= 0) {
            return;
         }

         int glyphWidth = glyphSheet.getWidth() / 22;
         int glyphHeight = glyphSheet.getHeight() / 2;
         int glyphNarrowing = 0;
         switch(glyphWidth) {
         case 8:
            glyphNarrowing = 2;
            break;
         case 10:
            glyphNarrowing = 2;
            break;
         case 15:
            glyphNarrowing = 4;
            break;
         default:
            break;
         }

         int renderWidth = Math.min(width * this.screenWidth / this.designWidth, text.length() * (glyphWidth - glyphNarrowing));
         // Character index counting from 1, as charAt is given charIndex - 1.
         int cursorStart = Math.max(1, text.length() - width * this.screenWidth / this.designWidth / (glyphWidth - glyphNarrowing) + 1);
         int startX = 0;
         switch(anchor) {
         case Graphics.HCENTER:
            startX = x * this.screenWidth / this.designWidth - renderWidth / 2;
            break;
         case Graphics.RIGHT:
            startX = x * this.screenWidth / this.designWidth - renderWidth;
            break;
         default:
            startX = x * this.screenWidth / this.designWidth;
         }

         // glyph sheet is laid out as 22 columns by 2 rows
         for(int charIndex = cursorStart; charIndex <= text.length(); ++charIndex) {
            char ch = text.toUpperCase().toCharArray()[charIndex - 1];
            int glyphIndex = this.charSet.indexOf(String.valueOf(ch));
            // Characters missing from charSet use glyph 6, the '?'; a space is not in charSet, so
            // it draws nothing but still takes its advance.
            if(ch != ' ' && glyphIndex == -1) {
               glyphIndex = 6;
            }

            if(glyphIndex != -1) {
               int glyphX = startX + (charIndex - cursorStart) * (glyphWidth - glyphNarrowing);
               int glyphY = y * this.screenHeight / this.designHeight;
               // Glyphs lying fully off the screen are skipped.
               if(glyphX > -glyphWidth && glyphX < this.screenWidth + glyphWidth && glyphY > -glyphHeight && glyphY < this.screenHeight + glyphHeight) {
                  this.graphics.drawRegion(glyphSheet, glyphIndex % 22 * glyphWidth, glyphIndex / 22 * glyphHeight, glyphWidth, glyphHeight, Sprite.TRANS_NONE, glyphX, glyphY, Graphics.TOP | Graphics.LEFT);
               }
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Every drawing helper below swallows exceptions, so a call made while graphics is null just
    * draws nothing.
    */
   protected final void setColor(int red, int green, int blue) {
      try {
         this.graphics.setColor(red, green, blue);
      } catch (Exception e) {
         ;
      }

   }

   protected final void fillRect(int x, int y, int width, int height) {
      try {
         // Scales each value separately: x 50 on a 240-pixel screen with design width 100 becomes
         // pixel 120.
         this.graphics.fillRect(x * this.screenWidth / this.designWidth, y * this.screenHeight / this.designHeight, width * this.screenWidth / this.designWidth, height * this.screenHeight / this.designHeight);
      } catch (Exception e) {
         ;
      }

   }

   protected final void fillRoundRect(int x, int y, int width, int height, int arc) {
      try {
         // The corner arc takes the larger of the two axis scales so corners stay round on screens
         // that are not square.
         this.graphics.fillRoundRect(x * this.screenWidth / this.designWidth, y * this.screenHeight / this.designHeight, width * this.screenWidth / this.designWidth, height * this.screenHeight / this.designHeight, Math.max(arc * this.screenWidth / this.designWidth, arc * this.screenHeight / this.designHeight), Math.max(arc * this.screenWidth / this.designWidth, arc * this.screenHeight / this.designHeight));
      } catch (Exception e) {
         ;
      }

   }

   protected final void drawRoundRect(int x, int y, int width, int height, int arc) {
      try {
         this.graphics.drawRoundRect(x * this.screenWidth / this.designWidth, y * this.screenHeight / this.designHeight, width * this.screenWidth / this.designWidth, height * this.screenHeight / this.designHeight, Math.max(arc * this.screenWidth / this.designWidth, arc * this.screenHeight / this.designHeight), Math.max(arc * this.screenWidth / this.designWidth, arc * this.screenHeight / this.designHeight));
      } catch (Exception e) {
         ;
      }

   }

   protected final void drawRect(int x, int y, int width, int height) {
      try {
         this.graphics.drawRect(x * this.screenWidth / this.designWidth, y * this.screenHeight / this.designHeight, width * this.screenWidth / this.designWidth, height * this.screenHeight / this.designHeight);
      } catch (Exception e) {
         ;
      }

   }

   protected final void drawLine(int x1, int y1, int x2, int y2) {
      try {
         this.graphics.drawLine(x1 * this.screenWidth / this.designWidth, y1 * this.screenHeight / this.designHeight, x2 * this.screenWidth / this.designWidth, y2 * this.screenHeight / this.designHeight);
      } catch (Exception e) {
         ;
      }

   }

   protected final void drawImage(Image image, int x, int y, int flags) {
      try {
         // Only the position is scaled; the image is drawn at its own pixel size.
         this.graphics.drawImage(image, x * this.screenWidth / this.designWidth, y * this.screenHeight / this.designHeight, flags);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Calls the onBack hook first, then draws the message wrapped in an 80 by 40 box at design
    * point 10, 30, forces an immediate repaint, and blocks the calling thread for durationMs. A
    * new TextBlock is used each time, so the message is wrapped again on every call.
    */
   protected final void showPopup(String message, int durationMs, Image glyphSheet) {
      this.onBack(0);
      this.setColor(20, 20, 20);
      this.fillRoundRect(10, 30, 80, 40, 4);
      this.setColor(255, 0, 0);
      this.drawRoundRect(10, 30, 80, 40, 4);
      this.drawTextList(10, 30, 80, 40, new TextBlock(this, message, null, 1), glyphSheet);
      this.repaint();
      this.serviceRepaints();
      pause(durationMs);
   }

   /**
    * The argument is not used: vibration always lasts 400 ms and happens only when vibrateEnabled
    * is set.
    */
   protected final void vibrate(int ignored) {
      if(this.vibrateEnabled) {
         DeviceAccess.getDisplay(this.midlet).vibrate(400);
      }

   }

   /**
    * Reads a resource under "/bbs/res/" into an array sized from available() with one read call;
    * returns null if anything throws.
    */
   protected final byte[] loadResourceBytes(String resourcePath) {
      byte[] resourceBytes = null;

      try {
         InputStream inputStream = ResourceLoader.openResource(this.getClass(), "/bbs/res/" + resourcePath, 15, 0);
         resourceBytes = new byte[inputStream.available()];
         inputStream.read(resourceBytes);
         inputStream.close();
      } catch (Exception e) {
         ;
      }

      return resourceBytes;
   }

   /**
    * Starts from a 1 by 1 image, so a failed load returns that image in place of null.
    */
   protected static Image loadResourceImage(String resourcePath) {
      Image loadedImage = Image.createImage(1, 1);

      try {
         loadedImage = ResourceLoader.loadImage("/bbs/res/" + resourcePath, 15, 0);
      } catch (Exception e) {
         ;
      }

      return loadedImage;
   }

   /**
    * Hands the URL to the platform and starts an ExitThread, which quits the application four
    * seconds later; returns false, without quitting, if the request throws.
    */
   protected final boolean openUrl(String url) {
      try {
         this.midlet.platformRequest(url);
         new ExitThread(this);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Splits on every occurrence of the delimiter and keeps empty pieces, so "a|b|" gives "a", "b"
    * and "", and text without the delimiter gives a single element holding the whole text.
    */
   public static String[] splitString(String text, String delimiter) {
      Vector tokens = new Vector();

      String remaining;
      for(int delimiterIndex = text.indexOf(delimiter); delimiterIndex >= 0; delimiterIndex = remaining.indexOf(delimiter)) {
         remaining = text.substring(delimiterIndex + delimiter.length());
         tokens.addElement(text.substring(0, delimiterIndex));
         text = remaining;
      }

      tokens.addElement(text);
      String[] result = new String[tokens.size()];
      if(tokens.size() > 0) {
         for(int segmentIndex = 0; segmentIndex < tokens.size(); ++segmentIndex) {
            result[segmentIndex] = (String)tokens.elementAt(segmentIndex);
         }
      }

      tokens.removeAllElements();
      tokens.setSize(0);
      return result;
   }

   /**
    * Each call starts its own thread, which waits delay ms before playback.
    */
   protected final void playSound(String source, byte[] data, int delay) {
      if(!this.soundDisabled) {
         new SoundThread(this, source, data, delay);
      }

   }

   protected void onStart(int code) {
   }

   protected void onBack(int code) {
   }

   /**
    * Accepted only while no transition is running; a second request before the first finishes
    * returns false and is dropped.
    */
   protected final boolean queueAction(int code, int arg) {
      if(this.transitionState == 0) {
         this.pendingCode = code;
         this.pendingArg = arg;
         this.transitionState = 1;
         return true;
      } else {
         return false;
      }
   }

   /**
    * With no drawing target yet, this repaints, calls onStart and sets the transition to its top
    * delay with state -1, so TransitionThread counts back down to idle.
    */
   protected void showNotify() {
      if(this.graphics == null) {
         this.repaint();
         this.onStart(0);
         this.transitionDelay = 151;
         this.transitionState = -1;
      }

   }

   /**
    * Opens the "Poker" store for each call, writes the value as UTF-8 and closes the store again.
    */
   protected static void saveRecord(String recordName, String value, boolean ignored) {
      RecordStore recordStore = RecordStoreUtil.openStore("Poker", true);
      RecordStoreUtil.writeRecord(recordName, value, recordStore, true);
      RecordStoreUtil.closeStore(recordStore);
   }

   /**
    * Returns null when the key is absent or reading fails.
    */
   protected static String loadRecord(String recordName, boolean ignored) {
      RecordStore recordStore = RecordStoreUtil.openStore("Poker", true);
      String recordValue = RecordStoreUtil.readRecord(recordName, recordStore, true);
      RecordStoreUtil.closeStore(recordStore);
      return recordValue;
   }

   static boolean isPainted(PokerCanvas canvas) {
      return canvas.painted;
   }

   static boolean clearPainted(PokerCanvas canvas, boolean ignored) {
      // The assignment's value is returned, so this always returns false.
      return canvas.painted = false;
   }
}
