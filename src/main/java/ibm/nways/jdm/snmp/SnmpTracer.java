package ibm.nways.jdm.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/*
 *   Description: This is a service that listens for messages
 *                on a predetermined port to start and stop tracing.
*/

class SnmpTracer extends Thread {
  private static DatagramSocket sock;
  private SnmpTracer () {}


/**
 * @throws java.net.SocketException if a socket with a port could not be opened
*/
static public synchronized void initialize (int udpPort) throws java.net.SocketException {
  // Repeated calls do nothing once the listener thread has started.
  if (started) return;
  // Binding to loopback only means only local processes can toggle tracing.
  sock = new DatagramSocket (udpPort, InetAddress.getLoopbackAddress());
  inst = new SnmpTracer();
  inst.start();
  Thread.yield ();
}

static protected boolean isReady() {
  return started;
}


public void run() {
  if (sock == null) return;
  setName ("SnmpTracer");
  byte[] data = new byte[10];

  started = true;
  running = true;
  synchronized (getClass()) {
    System.out.println ("SNMP tracer service is ready.");
  }
  while (running) {
    DatagramPacket p = new DatagramPacket (data, data.length);
    try {
      sock.receive (p);
      data = p.getData();
      // A datagram whose first byte is 0 is the stop signal sent by terminate.
      if (0 == data[0]) {
        synchronized (this) {
          running = false;
          sock.close();
        }
        continue;
      }
      byte[] realData = new byte[p.getLength()];
      // Only the received length is copied; the rest of the 10-byte buffer may hold older data.
      for (int i=0; i<realData.length; i++) realData[i] = data[i];
      String msg = new String (realData, 0, realData.length);
      if (msg.equals("start")) {
        SnmpV1API.startTrace (System.out);
      } else if (msg.equals("stop")) {
        SnmpV1API.stopTrace();
      } else {
        System.err.println ("Do what? - <" + msg + ">, length = " + msg.length());
      }
    }
    catch (IOException e) {
      System.err.println ("SnmpTracer::run - error on receive - " + e.toString());
    }
  }
}

static protected void terminate() {
  byte[] data = new byte[1];
  data[0] = 0;
  try {
    // Sends the stop byte to the tracer's own socket to wake the blocked receive.
    DatagramPacket p = new java.net.DatagramPacket (data, data.length, sock.getLocalAddress(), sock.getLocalPort());
    DatagramSocket s = new DatagramSocket();
    s.send (p);
    s.close();
  }
  catch (Exception e) {
    System.err.println ("Error trying to stop tracing: " + e.toString());
  }
  started = false;
  // running is left to the thread, which clears it on the stop byte: cleared here, a thread not
  // yet in its loop would never read the byte and would keep the socket.
}

private static volatile boolean started = false;
private static boolean running = false;
private static SnmpTracer inst = null;

}
