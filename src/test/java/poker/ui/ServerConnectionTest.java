/*
 * The test listens on a free loopback port, points the MIDlet there through a JAD copy and accepts
 * its connection. It checks that a seat_3 message leaves the canvas shown and that instant_Lost
 * brings up an Alert reading Lost. It also checks that two sends arrive in order, followed by a |
 * frame more than 14 s later, and that disconnect closes the socket.
 */
package poker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import platform.DeviceAccess;

/**
 * The link to a game server played by this test on a loopback socket, set in a copy of the JAD.
 */
public class ServerConnectionTest {
   @Test
   public void serverLinkShowsInstantAlertsSendsQueuedMessagesAndKeepsAlive() throws Exception {
      ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
      File jad = new File("target/test.jad");
      FileWriter writer = new FileWriter(jad);
      // Rewrites the Server-Address attribute line to localhost and the bound port, keeping the
      // rest of the JAD.
      writer.write(new String(Files.readAllBytes(new File("target/poker.jad").toPath()), "UTF-8").replaceAll("Server-Address: .*", "Server-Address: localhost:" + server.getLocalPort()));
      writer.close();
      Poker midlet = Emulator.start(jad.getPath());
      server.setSoTimeout(10000);
      Socket client = server.accept();
      // Reads may wait 20 s, which leaves room for the | frame that comes after more than 14 s.
      client.setSoTimeout(20000);
      DataInputStream input = new DataInputStream(client.getInputStream());
      DataOutputStream output = new DataOutputStream(client.getOutputStream());
      Display display = DeviceAccess.getDisplay(midlet);

      output.writeUTF("seat_3");
      Thread.sleep(500L);
      assertSame(midlet.canvas, display.getCurrent());
      output.writeUTF("instant_Lost");
      for(int i = 0; i < 100 && !(display.getCurrent() instanceof Alert); ++i) {
         Thread.sleep(20L);
      }

      assertEquals("Lost", ((Alert)display.getCurrent()).getString());
      long sent = System.currentTimeMillis();
      midlet.conMan.send("bet_10", false);
      midlet.conMan.send("fold", false);
      assertEquals("bet_10", input.readUTF());
      assertEquals("fold", input.readUTF());
      assertEquals("|", input.readUTF());
      assertTrue(System.currentTimeMillis() - sent > 14000L);

      midlet.conMan.disconnect();
      // -1 is end of stream: the MIDlet has closed its side.
      assertEquals(-1, input.read());
      assertFalse(ServerConnection.isRunning(midlet.conMan));
   }
}
