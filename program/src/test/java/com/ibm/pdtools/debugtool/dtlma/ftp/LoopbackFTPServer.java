package com.ibm.pdtools.debugtool.dtlma.ftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small FTP server on 127.0.0.1 port 21 (the port the clients use) in place of the host's FTP
 * service: one user, passive mode, and the files of a folder, where a data set is a file named
 * like it and a partitioned data set a folder of member files. It answers USER, PASS, SYST, TYPE,
 * PASV, CWD, NLST, RETR and QUIT.
 */
public class LoopbackFTPServer implements AutoCloseable {

	private final ServerSocket server;
	private final File root;
	private final String user;
	private final String password;

	/** Null when port 21 cannot be had here. */
	public static LoopbackFTPServer start(File root, String user, String password) {
		try {
			return new LoopbackFTPServer(root, user, password);
		} catch (IOException e) {
			return null;
		}
	}

	private LoopbackFTPServer(File root, String user, String password) throws IOException {
		this.root = root;
		this.user = user;
		this.password = password;
		server = new ServerSocket(21, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						session(s);
					} catch (IOException e) {
						// closed, or the client went away
					}
				}
			}
		}, "loopback-ftp");
		t.setDaemon(true);
		t.start();
	}

	private static String name(String arg) {
		return arg.replace("'", "").trim();
	}

	private void session(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		out.print("220 loopback FTP ready\r\n");
		out.flush();
		boolean named = false;
		boolean loggedIn = false;
		File cwd = root;
		ServerSocket pasv = null;
		String line;
		while ((line = in.readLine()) != null) {
			String cmd = line.split(" ", 2)[0].toUpperCase();
			String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
			String reply;
			if (cmd.equals("USER")) {
				named = arg.equals(user);
				reply = "331 Send password";
			} else if (cmd.equals("PASS")) {
				loggedIn = named && arg.equals(password);
				reply = loggedIn ? "230 Logged in" : "530 Login incorrect";
			} else if (cmd.equals("QUIT")) {
				out.print("221 Bye\r\n");
				out.flush();
				return;
			} else if (!loggedIn) {
				reply = "530 Not logged in";
			} else if (cmd.equals("SYST")) {
				reply = "215 MVS is the operating system of this server";
			} else if (cmd.equals("TYPE")) {
				reply = "200 Representation type is " + arg;
			} else if (cmd.equals("PASV")) {
				if (pasv != null)
					pasv.close();
				pasv = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				int p = pasv.getLocalPort();
				reply = "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 0xff) + ")";
			} else if (cmd.equals("CWD")) {
				File dir = new File(root, name(arg));
				if (dir.isDirectory()) {
					cwd = dir;
					reply = "250 \"" + name(arg) + "\" is the working directory";
				} else {
					reply = "550 " + name(arg) + " not found";
				}
			} else if (cmd.equals("NLST") || cmd.equals("RETR")) {
				File file = cmd.equals("RETR") ? file(cwd, name(arg)) : cwd;
				if (pasv == null) {
					reply = "425 Use PASV first";
				} else if (cmd.equals("RETR") && !file.isFile()) {
					reply = "550 " + name(arg) + " not found";
				} else {
					out.print("150 Sending\r\n");
					out.flush();
					try (Socket data = pasv.accept(); OutputStream d = data.getOutputStream()) {
						if (cmd.equals("RETR")) {
							d.write(Files.readAllBytes(file.toPath()));
						} else {
							String[] names = file.list();
							java.util.Arrays.sort(names);
							for (String n : names) {
								d.write((n + "\r\n").getBytes(StandardCharsets.US_ASCII));
							}
						}
					}
					pasv.close();
					pasv = null;
					reply = cmd.equals("RETR") ? "226 Transfer complete" : "250 List completed successfully.";
				}
			} else {
				reply = "502 " + cmd + " not implemented";
			}
			out.print(reply + "\r\n");
			out.flush();
		}
	}

	/** DS(MEMBER) is the member file in the data set's folder. */
	private static File file(File cwd, String n) {
		int open = n.indexOf('(');
		if (open > 0 && n.endsWith(")")) {
			return new File(new File(cwd, n.substring(0, open)), n.substring(open + 1, n.length() - 1));
		}
		return new File(cwd, n);
	}

	/**
	 * Makes this server the host of the current connection, logging in as user with password.
	 * The connection details need the analyzer's plug-in, which is set up here as the workbench
	 * would have started it.
	 */
	public static void connectAs(String user, String password) throws Exception {
		if (com.ibm.pdtools.debugtool.dtlma.Activator.getDefault() == null) {
			java.lang.reflect.Field f = com.ibm.pdtools.debugtool.dtlma.Activator.class.getDeclaredField("plugin");
			f.setAccessible(true);
			f.set(null, new com.ibm.pdtools.debugtool.dtlma.Activator() {
				private final org.eclipse.jface.preference.IPreferenceStore store = new org.eclipse.jface.preference.PreferenceStore();

				@Override
				public org.eclipse.jface.preference.IPreferenceStore getPreferenceStore() {
					return store;
				}
			});
		}
		com.ibm.pdtools.debugtool.dtlma.conn.ConnectionDetails conn = com.ibm.pdtools.debugtool.dtlma.conn.ConnectionDetails.getInstance();
		conn.setHostname("127.0.0.1");
		conn.setUserId(user);
		conn.setPassword(password);
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
