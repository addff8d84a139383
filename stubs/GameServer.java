// Stand-in for the game server, which is not part of this project: it listens on loopback at
// PORT, prints each message that the client sends, one a line, and sends each line typed on its
// standard input to the client. Messages are framed by writeUTF/readUTF, as the client frames them.
// Start: java stubs/GameServer.java PORT

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {
   public static void main(String[] args) throws Exception {
      ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
      System.out.println("listening on " + server.getLocalSocketAddress());
      Socket client = server.accept();
      System.out.println("client connected");
      DataOutputStream output = new DataOutputStream(client.getOutputStream());
      Thread reader = new Thread(() -> {
         try {
            DataInputStream input = new DataInputStream(client.getInputStream());
            while(true) {
               System.out.println(input.readUTF());
            }
         } catch (Exception e) {
            System.out.println("client gone");
            System.exit(0);
         }
      });
      reader.start();
      BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
      for(String line = console.readLine(); line != null; line = console.readLine()) {
         output.writeUTF(line);
         output.flush();
      }
   }
}
