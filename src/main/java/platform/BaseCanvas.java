package platform;

import javax.microedition.lcdui.Canvas;

/**
 * Hands the Canvas key events to the subclass's key hooks.
 */
public abstract class BaseCanvas extends Canvas {
   protected void keyPressed(int keyCode) {
      this.onKeyPressed(keyCode);
   }

   protected void keyReleased(int keyCode) {
      this.onKeyReleased(keyCode);
   }

   public abstract void onKeyPressed(int keyCode);

   public abstract void onKeyReleased(int keyCode);
}
