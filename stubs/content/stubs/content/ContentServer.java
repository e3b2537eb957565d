// Stand-in for the content server of http://cdn.contenthost.example/... (PageLayer.book_URL), which cannot be
// reached here; test code only. An HTTP server on loopback (ephemeral port) answers GET of any path ending in
// <name>.zip with a zip built for that name: <name>.bundle/pages/p1/2VIDEO/<name>.mp4 (some bytes) and the
// directory <name>.bundle/pages/p1/0BUTTON/, with a Content-Length. A refused name and any other path answer
// 404; cutAt(n) makes a body end after n bytes, short of its Content-Length. useAsProxy() points the JVM's HTTP
// proxy at it, so the app's URLs reach it unchanged.
package stubs.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private volatile long delayMs;
	private volatile int cutAt = Integer.MAX_VALUE;
	private final java.util.Set<String> refused = java.util.concurrent.ConcurrentHashMap.newKeySet();

	private ContentServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts a server on a free loopback port. */
	public static ContentServer start() throws IOException {
		return new ContentServer();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Makes the body slow: a pause of ms before each 4 KB piece (0, the default, sends at once). */
	public void setDelay(long ms) {
		delayMs = ms;
	}

	/** Makes the body end after this many bytes, as a connection that drops does. */
	public void cutAt(int bytes) {
		cutAt = bytes;
	}

	/** Makes this server answer 404 for <name>.zip. */
	public void refuse(String name) {
		refused.add(name);
	}

	/** Sets http.proxyHost / http.proxyPort so that every plain-HTTP URL of this JVM goes to this server. */
	public ContentServer useAsProxy() {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	/** Stops the server and clears the proxy properties set by useAsProxy. */
	public void stop() {
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		server.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		boolean ok = "GET".equals(ex.getRequestMethod()) && name.endsWith(".zip") && name.length() > 4
				&& !refused.contains(name.substring(0, name.length() - 4));
		if (!ok) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = zip(name.substring(0, name.length() - 4));
		ex.getResponseHeaders().set("Content-Type", "application/zip");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = 0; i < Math.min(body.length, cutAt); i += 4096) {
				if (delayMs > 0) Thread.sleep(delayMs);
				out.write(body, i, Math.min(4096, Math.min(body.length, cutAt) - i));
				out.flush();
			}
			if (cutAt < body.length) throw new IllegalStateException("body cut"); // the server drops the connection
		} catch (IOException | InterruptedException e) {
			// the client went away (a cancelled download) or the server is stopping
		} finally {
			ex.close();
		}
	}

	private static byte[] zip(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.setLevel(java.util.zip.Deflater.NO_COMPRESSION);
			String pages = name + ".bundle/pages/p1/";
			zip.putNextEntry(new ZipEntry(pages + "0BUTTON/"));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry(pages + "2VIDEO/" + name + ".mp4"));
			// 3 MB standing in for the movie: varied bytes made from the name
			java.util.Random r = new java.util.Random(name.hashCode());
			byte[] movie = new byte[3 << 20];
			r.nextBytes(movie);
			zip.write(movie);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
