/*
 * Gives callers the LCDUI Display of a MIDlet through Display.getDisplay.
 */
package platform;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class DeviceAccess {
   public static Display getDisplay(MIDlet midlet) {
      return Display.getDisplay(midlet);
   }
}
