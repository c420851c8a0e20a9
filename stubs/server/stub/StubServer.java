/*
 * Stand-in for the publisher's library server and direct entitlement server, which cannot be had
 * here. It serves, from a folder on this machine:
 *   GET /library                the folio list: a JSON array of the folder's *.json folio files,
 *                               with a Last-Modified value; 304 when If-Modified-Since still matches
 *   /ws/SignInWithCredentials   sign-in, contract 1 (GET with emailAddress and password in the
 *                               query) and 2 (POST of <credentials><emailAddress/><password/>
 *                               </credentials>), checked against the folder's accounts.properties
 *                               (emailAddress=password): a new token for a known account, an
 *                               error result for any other
 *   GET /NAME                   any other file of the folder, such as a cover
 * Run: java stubs/server/stub/StubServer.java PORT FOLDER
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public final class StubServer {
	private final HttpServer _server;
	private final File _folder;
	private String _listing;
	private long _listingModified;

	private StubServer(int port, File folder) throws IOException {
		_folder = folder;
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/library", exchange -> answer(exchange, library(exchange)));
		_server.createContext("/ws/SignInWithCredentials", exchange -> answer(exchange, signIn(exchange)));
		_server.createContext("/", exchange -> answer(exchange, file(exchange)));
		_server.start();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Stub server listening on 127.0.0.1:" + args[0]);
	}

	public static StubServer start(int port, File folder) throws IOException {
		return new StubServer(port, folder);
	}

	public void stop() {
		_server.stop(0);
	}

	private synchronized byte[] library(HttpExchange exchange) throws IOException {
		final File[] files = _folder.listFiles((dir, name) -> name.endsWith(".json"));
		Arrays.sort(files);
		final List<String> folios = new ArrayList<>();
		for (final File file : files) {
			folios.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		final String listing = "[" + String.join(",", folios) + "]";
		// The feed's time moves on whenever what it lists changes; file times are too coarse to
		// tell two quick changes apart.
		if (!listing.equals(_listing)) {
			_listing = listing;
			_listingModified = Math.max(System.currentTimeMillis(), _listingModified + 1);
		}
		final String date = Instant.ofEpochMilli(_listingModified).toString();
		exchange.getResponseHeaders().set("Last-Modified", date);
		if (date.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
			return null;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		return listing.getBytes(StandardCharsets.UTF_8);
	}

	private byte[] signIn(HttpExchange exchange) throws IOException {
		final Map<String, String> query = new HashMap<>();
		final String rawQuery = exchange.getRequestURI().getRawQuery();
		for (final String pair : (rawQuery == null) ? new String[0] : rawQuery.split("&")) {
			final String[] parts = pair.split("=", 2);
			query.put(URLDecoder.decode(parts[0], "UTF-8"), (parts.length < 2) ? "" : URLDecoder.decode(parts[1], "UTF-8"));
		}
		String emailAddress = query.get("emailAddress");
		String password = query.get("password");
		if ("POST".equals(exchange.getRequestMethod())) {
			try (InputStream body = exchange.getRequestBody()) {
				final Document credentials = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body);
				emailAddress = credentials.getElementsByTagName("emailAddress").item(0).getTextContent();
				password = credentials.getElementsByTagName("password").item(0).getTextContent();
			} catch (Exception e) {
				throw new IOException("Unreadable credentials", e);
			}
		}
		final Properties accounts = new Properties();
		try (InputStream stream = new FileInputStream(new File(_folder, "accounts.properties"))) {
			accounts.load(stream);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		final String result;
		if (emailAddress != null && password != null && password.equals(accounts.getProperty(emailAddress))) {
			result = "<result httpResponseCode=\"200\" errorCode=\"\"><authToken>" + UUID.randomUUID() + "</authToken></result>";
		} else {
			result = "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>";
		}
		return result.getBytes(StandardCharsets.UTF_8);
	}

	private byte[] file(HttpExchange exchange) throws IOException {
		final File file = new File(_folder, new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return null;
		}
		final String type = Files.probeContentType(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", (type == null) ? "application/octet-stream" : type);
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Sends the body with 200, or 304 for none unless an answer was already sent.
	 */
	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		try {
			if (body != null) {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream stream = exchange.getResponseBody()) {
					stream.write(body);
				}
			} else if (exchange.getResponseCode() == -1) {
				exchange.sendResponseHeaders(304, -1);
			}
		} finally {
			exchange.close();
		}
	}
}
