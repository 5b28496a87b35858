// Stand-in for the z/OS Debug Profile Service (a host this machine lacks; no registry serves it): the
// REST service that keeps the users' active debug profiles, which 116's REST client calls.
package com.ibm.debug.dps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.TreeSet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Keeps the debug profiles of a z/OS system's users in a folder: the active non-CICS profile of a
 * user in {@code dtsp/USER.json}, and the CICS profiles of a region in {@code dtcn/REGION/USER.json}
 * (each sub-folder of {@code dtcn} is a CICS region; its optional {@code port} file holds the
 * region's debug port and {@code settings.json} its force settings). It answers the paths
 * {@code .../profile/dtsp/users/USER} and {@code .../profile/dtcn/regions[/REGION/users/USER |
 * /REGION/settings]} with GET, POST (create: 201), PUT (update: 200, 404 when none) and DELETE
 * (200, 404 when none). A request must carry the basic credentials of the user it names.
 * <p>
 * Start: {@code java -cp stubs.jar com.ibm.debug.dps.DebugProfileService PORT FOLDER}; it listens on
 * the loopback address.
 */
public class DebugProfileService
{
	static final String API_VERSION = "1.5"; //$NON-NLS-1$
	private static final String DTSP = "/profile/dtsp/users/"; //$NON-NLS-1$
	private static final String DTCN = "/profile/dtcn/regions"; //$NON-NLS-1$

	private final File fRoot;

	public DebugProfileService(File root)
	{
		fRoot = root;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2)
		{
			System.err.println("usage: DebugProfileService PORT FOLDER"); //$NON-NLS-1$
			System.exit(2);
		}
		File root = new File(args[1]).getAbsoluteFile();
		new File(root, "dtsp").mkdirs(); //$NON-NLS-1$
		new File(root, "dtcn").mkdirs(); //$NON-NLS-1$
		HttpServer server = start(Integer.parseInt(args[0]), root);
		System.out.println("Debug profile service on port " + server.getAddress().getPort() + ", profiles in " + root); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Starts the service on the loopback port (0: any free port). */
	public static HttpServer start(int port, File root) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final DebugProfileService service = new DebugProfileService(root);
		server.createContext("/", exchange -> { //$NON-NLS-1$
			try
			{
				service.handle(exchange);
			}
			catch (RuntimeException e)
			{
				reply(exchange, 500, message(String.valueOf(e)));
			}
		});
		server.start();
		return server;
	}

	void handle(HttpExchange exchange) throws IOException
	{
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
		String method = exchange.getRequestMethod();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		int dtsp = path.indexOf(DTSP);
		int dtcn = path.indexOf(DTCN);
		if (dtsp >= 0)
		{
			String user = path.substring(dtsp + DTSP.length());
			if (!authorized(exchange, user))
				return;
			String dataSet = user.toUpperCase() + ".DLAYDBG.EQAUOPTS"; //$NON-NLS-1$
			File file = new File(new File(fRoot, "dtsp"), user.toUpperCase() + ".json"); //$NON-NLS-1$ //$NON-NLS-2$
			if ("GET".equals(method)) //$NON-NLS-1$
			{
				String common = "\"datasetname\":" + quote(dataSet) + ",\"apiversion\":" + quote(API_VERSION); //$NON-NLS-1$ //$NON-NLS-2$
				if (file.isFile())
					reply(exchange, 200, "{\"profile\":" + read(file) + "," + common + ",\"dlaydbg\":true}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				else
					reply(exchange, 404, "{" + common + ",\"message\":\"No active profile\"}"); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			store(exchange, method, file, body);
			return;
		}
		if (dtcn >= 0)
		{
			String[] parts = path.substring(dtcn + DTCN.length()).split("/"); //$NON-NLS-1$
			// parts: "", REGION, "users", USER  or  "", REGION, "settings"
			if (parts.length <= 1)
			{
				if (!authorized(exchange, null))
					return;
				StringBuilder regions = new StringBuilder();
				for (String region : regions())
				{
					File port = new File(new File(new File(fRoot, "dtcn"), region), "port"); //$NON-NLS-1$ //$NON-NLS-2$
					regions.append(regions.length() == 0 ? "" : ",").append("{\"regionname\":").append(quote(region)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.append(",\"port\":").append(quote(port.isFile() ? read(port).trim() : "")).append('}'); //$NON-NLS-1$ //$NON-NLS-2$
				}
				reply(exchange, 200, "{\"apiversion\":" + quote(API_VERSION) + ",\"regions\":[" + regions + "]}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return;
			}
			File region = new File(new File(fRoot, "dtcn"), parts[1].toUpperCase()); //$NON-NLS-1$
			if (!region.isDirectory())
			{
				reply(exchange, 404, message("No CICS region " + parts[1])); //$NON-NLS-1$
				return;
			}
			if (parts.length == 3 && "settings".equals(parts[2])) //$NON-NLS-1$
			{
				if (!authorized(exchange, null))
					return;
				File settings = new File(region, "settings.json"); //$NON-NLS-1$
				reply(exchange, 200, settings.isFile() ? read(settings)
						: "{\"netname\":false,\"cuid\":false,\"progid\":false,\"ip\":false,\"loadmodid\":false,\"termid\":false,\"tranid\":false,\"userid\":false}"); //$NON-NLS-1$
				return;
			}
			if (parts.length == 4 && "users".equals(parts[2])) //$NON-NLS-1$
			{
				String user = parts[3];
				if (!authorized(exchange, user))
					return;
				File file = new File(region, user.toUpperCase() + ".json"); //$NON-NLS-1$
				if ("GET".equals(method)) //$NON-NLS-1$
				{
					if (file.isFile())
						reply(exchange, 200, "{\"clientversion\":" + quote(API_VERSION) + ",\"cicsregionname\":" + quote(region.getName()) //$NON-NLS-1$ //$NON-NLS-2$
								+ ",\"cicstslevel\":\"\",\"profilerecord\":[" + read(file) + "],\"message\":\"\"}"); //$NON-NLS-1$ //$NON-NLS-2$
					else
						reply(exchange, 404, message("No profile of " + user + " in " + region.getName())); //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}
				store(exchange, method, file, body);
				return;
			}
		}
		reply(exchange, 404, message("No such resource: " + path)); //$NON-NLS-1$
	}

	/** POST creates (or replaces) the profile, PUT updates it, DELETE removes it. */
	private void store(HttpExchange exchange, String method, File file, String body) throws IOException
	{
		switch (method)
		{
			case "POST": //$NON-NLS-1$
				Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
				reply(exchange, 201, body);
				break;
			case "PUT": //$NON-NLS-1$
				if (!file.isFile())
				{
					reply(exchange, 404, message("No active profile")); //$NON-NLS-1$
					break;
				}
				Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
				reply(exchange, 200, body);
				break;
			case "DELETE": //$NON-NLS-1$
				reply(exchange, file.delete() ? 200 : 404, message(file.getName()));
				break;
			default:
				reply(exchange, 405, message(method));
		}
	}

	/** @return whether the request carries basic credentials of the user (of any user when null); else answers 401 */
	private static boolean authorized(HttpExchange exchange, String user) throws IOException
	{
		String header = exchange.getRequestHeaders().getFirst("Authorization"); //$NON-NLS-1$
		String caller = null;
		if (header != null && header.startsWith("Basic ")) //$NON-NLS-1$
		{
			String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = credentials.indexOf(':');
			if (colon > 0 && colon < credentials.length() - 1)
				caller = credentials.substring(0, colon);
		}
		if (caller == null || (user != null && !caller.equalsIgnoreCase(user)))
		{
			reply(exchange, 401, message("Not authorized")); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	private TreeSet<String> regions()
	{
		TreeSet<String> names = new TreeSet<String>();
		File[] files = new File(fRoot, "dtcn").listFiles(File::isDirectory); //$NON-NLS-1$
		if (files != null)
			for (File f : files)
				names.add(f.getName());
		return names;
	}

	private static String message(String text)
	{
		return "{\"message\":" + quote(text) + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String quote(String text)
	{
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		return in.readAllBytes();
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException
	{
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
