// Stand-in for the time server kr.pool.ntp.org (NDKActivity.SntpConnect), which cannot be reached here; test
// code only. A UDP NTP responder on loopback port 123 that answers each client request (mode 3) with the
// current time in server mode (mode 4, the client's version): receive and transmit timestamps are now,
// originate is the client's transmit timestamp. The name reaches it through -Djdk.net.hosts.file=<file>
// (src/test/resources/hosts, set in surefire's argLine).
package stubs.ntp;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NtpServer {
	public static final String HOST = "kr.pool.ntp.org";
	private static final long EPOCH_OFFSET_S = 2208988800L; // 1900-01-01 to 1970-01-01

	private final DatagramSocket socket;
	private final Thread thread;

	private NtpServer() throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
		thread = new Thread(this::serve, "ntp-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts answering on loopback port 123 (binding it needs root). */
	public static NtpServer start() throws IOException {
		return new NtpServer();
	}

	public void stop() {
		socket.close();
		try {
			thread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void serve() {
		byte[] buf = new byte[512];
		while (!socket.isClosed()) {
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(in);
				long received = System.currentTimeMillis();
				if (in.getLength() < 48 || (buf[0] & 7) != 3) continue; // only client requests
				byte[] out = new byte[48];
				int version = (buf[0] >> 3) & 7;
				out[0] = (byte) (version << 3 | 4); // leap 0, client's version, mode 4 (server)
				out[1] = 1; // stratum 1: a primary clock
				out[2] = buf[2]; // poll interval, as asked
				out[3] = -20; // precision about 1 microsecond
				System.arraycopy("LOCL".getBytes(StandardCharsets.US_ASCII), 0, out, 12, 4); // reference id
				timestamp(out, 16, received); // reference
				System.arraycopy(buf, 40, out, 24, 8); // originate = the client's transmit
				timestamp(out, 32, received); // receive
				timestamp(out, 40, System.currentTimeMillis()); // transmit
				socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
			} catch (IOException e) {
				// closed by stop(), or one bad packet: go on while the socket is open
			}
		}
	}

	/** An NTP timestamp (seconds since 1900 and a binary fraction) of the Java time ms at out[at..at+8). */
	private static void timestamp(byte[] out, int at, long ms) {
		long seconds = ms / 1000 + EPOCH_OFFSET_S;
		long fraction = (ms % 1000) * 0x100000000L / 1000;
		for (int i = 0; i < 4; i++) {
			out[at + i] = (byte) (seconds >>> (24 - 8 * i));
			out[at + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
		}
	}
}
