/*
 * startApp builds the canvas and then the server link, which takes the canvas, only on its first
 * call, so a resume after pauseApp reuses both before showing the canvas again. destroyApp stops
 * the canvas loop and closes the link, and quitApp does this and then tells the system the MIDlet
 * has ended.
 */
package poker.ui;

import javax.microedition.midlet.MIDlet;

import platform.DeviceAccess;

/**
 * The MIDlet: shows the canvas and links to the game server at the JAD's Server-Address.
 */
public class Poker extends MIDlet {
   protected PokerCanvas canvas;
   protected ServerConnection conMan;

   protected void startApp() {
      if(this.canvas == null) {
         this.canvas = new PokerCanvas(this);
         this.conMan = new ServerConnection(this.canvas, this.getAppProperty("Server-Address"));
      }

      DeviceAccess.getDisplay(this).setCurrent(this.canvas);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean ignored) {
      this.canvas.running = false;
      this.conMan.disconnect();
   }

   protected void quitApp() {
      this.destroyApp(true);
      this.notifyDestroyed();
   }
}
