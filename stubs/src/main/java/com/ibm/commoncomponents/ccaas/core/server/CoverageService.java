// Stand-in for the coverage service (a host this machine lacks): a plain HTTP service on a loopback port that answers
// the requests of the coverage service client (HttpClient) from the result files in a local folder.
package com.ibm.commoncomponents.ccaas.core.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the {@code .cczip} results of a folder under /api/v1: {@code ping}, {@code update} (the time the folder
 * last changed), {@code results} (the list; POST uploads a file), {@code results/ID} (one result; PUT renames it,
 * DELETE deletes it) and {@code results/ID/file} (the file). A result's id is its file name.
 * <p>
 * Start: {@code java -cp stubs.jar com.ibm.commoncomponents.ccaas.core.server.CoverageService PORT FOLDER}
 */
public class CoverageService {

	private static final String RESULTS = "/api/v1/results"; //$NON-NLS-1$
	private static final String EXT = ".cczip"; //$NON-NLS-1$

	private final File fFolder;

	public CoverageService(File folder) {
		fFolder = folder;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: CoverageService PORT FOLDER"); //$NON-NLS-1$
			System.exit(2);
		}
		File folder = new File(args[1]);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create " + folder); //$NON-NLS-1$
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		CoverageService service = new CoverageService(folder);
		server.createContext("/api/v1/", service::handle); //$NON-NLS-1$
		server.start();
		System.out.println("Coverage service on port " + args[0] + " serving " + folder.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			String method = exchange.getRequestMethod();
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			if (path.equals("/api/v1/ping")) { //$NON-NLS-1$
				send(exchange, 200, "{}"); //$NON-NLS-1$
			} else if (path.equals("/api/v1/update")) { //$NON-NLS-1$
				send(exchange, 200, "{\"updateTimeStamp\":" + lastChange() + "}"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (path.equals(RESULTS) && method.equals("GET")) { //$NON-NLS-1$
				StringBuilder list = new StringBuilder("["); //$NON-NLS-1$
				for (File file : results()) {
					list.append(list.length() > 1 ? "," : "").append(entry(file)); //$NON-NLS-1$ //$NON-NLS-2$
				}
				send(exchange, 200, list.append(']').toString());
			} else if (path.equals(RESULTS) && method.equals("POST")) { //$NON-NLS-1$
				File file = result(query.get("fileName")); //$NON-NLS-1$
				if (file.exists() && "false".equals(query.get("replace"))) { //$NON-NLS-1$ //$NON-NLS-2$
					send(exchange, 409, "{}"); //$NON-NLS-1$
					return;
				}
				try (InputStream in = exchange.getRequestBody()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				send(exchange, 200, entry(file));
			} else if (path.startsWith(RESULTS + "/")) { //$NON-NLS-1$
				String rest = path.substring(RESULTS.length() + 1);
				boolean download = rest.endsWith("/file"); //$NON-NLS-1$
				File file = result(decode(download ? rest.substring(0, rest.length() - 5) : rest));
				if (!file.isFile()) {
					send(exchange, 404, "{}"); //$NON-NLS-1$
				} else if (download) {
					exchange.sendResponseHeaders(200, file.length());
					try (OutputStream out = exchange.getResponseBody()) {
						Files.copy(file.toPath(), out);
					}
				} else if (method.equals("DELETE")) { //$NON-NLS-1$
					Files.delete(file.toPath());
					send(exchange, 200, "{}"); //$NON-NLS-1$
				} else if (method.equals("PUT")) { //$NON-NLS-1$
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					String name = form(body).get("name"); //$NON-NLS-1$
					if (name != null) {
						File renamed = result(name + EXT);
						Files.move(file.toPath(), renamed.toPath());
						file = renamed;
					}
					send(exchange, 200, entry(file));
				} else {
					send(exchange, 200, entry(file));
				}
			} else {
				send(exchange, 404, "{}"); //$NON-NLS-1$
			}
		} catch (IOException | RuntimeException e) {
			send(exchange, 500, "{\"error\":" + quote(String.valueOf(e.getMessage())) + "}"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private File[] results() {
		File[] files = fFolder.listFiles((dir, name) -> name.endsWith(EXT));
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/** The folder's file of the given name; a name with a path is refused. */
	private File result(String fileName) throws IOException {
		if (fileName == null || fileName.isEmpty() || fileName.contains("/") || fileName.contains("\\") || fileName.startsWith(".")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			throw new IOException("Invalid result name: " + fileName); //$NON-NLS-1$
		}
		return new File(fFolder, fileName);
	}

	private long lastChange() {
		long last = fFolder.lastModified();
		for (File file : results()) {
			last = Math.max(last, file.lastModified());
		}
		return last;
	}

	private static String entry(File file) {
		String name = file.getName().substring(0, file.getName().length() - EXT.length());
		return "{\"id\":" + quote(file.getName()) + ",\"name\":" + quote(name) + ",\"fileName\":" + quote(file.getName()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ",\"analyzedDate\":" + file.lastModified() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\""); //$NON-NLS-1$
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < 0x20) {
				quoted.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) { //$NON-NLS-1$
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
				}
			}
		}
		return values;
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
