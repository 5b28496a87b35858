// Stand-in for the FTP server of a z/OS host (outside system, not on this machine): a main class a user starts.
package com.ibm.pdtools.common.component.host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A z/OS FTP server over a local folder, in the MVS dialect: a data set is a file of the folder
 * named like it (USER.JCL.CNTL), a partitioned data set a folder of member files; submitted jobs
 * are kept under JES/. One user with one password; passive mode. It answers USER, PASS, SYST,
 * TYPE, MODE, STRU, PWD, CWD, CDUP, PASV, NLST, LIST, RETR, STOR, DELE, SITE FILETYPE=SEQ|JES,
 * NOOP and QUIT. CWD 'A.B' makes "A.B." the name prefix, or the partitioned data set A.B the
 * working directory; a quoted name is fully qualified, any other is taken under the prefix. In
 * JES mode STOR submits a job (JOBnnnnn), NLST lists the jobs and RETR returns a job's output.
 * <p>
 * Start: {@code java -cp stubs/target/stubs-1.0.0-SNAPSHOT.jar com.ibm.pdtools.common.component.host.ZosFtpServer PORT FOLDER USER PASSWORD}
 */
public class ZosFtpServer {

	private final ServerSocket server;
	private final File root;
	private final String user;
	private final String password;

	public ZosFtpServer(int port, File root, String user, String password) throws IOException {
		this.root = root;
		this.user = user.toUpperCase();
		this.password = password;
		server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 4) {
			System.err.println("usage: ZosFtpServer PORT FOLDER USER PASSWORD"); //$NON-NLS-1$
			System.exit(2);
		}
		ZosFtpServer s = new ZosFtpServer(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
		System.out.println("z/OS FTP stand-in on port " + s.server.getLocalPort() + " over " + s.root.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		s.serve();
	}

	public void serve() throws IOException {
		while (!server.isClosed()) {
			final Socket s = server.accept();
			new Thread(new Runnable() {
				public void run() {
					try {
						session(s);
					} catch (IOException e) {
						// the client went away
					} finally {
						try {
							s.close();
						} catch (IOException e) {
							// closed already
						}
					}
				}
			}, "ftp-session").start(); //$NON-NLS-1$
		}
	}

	/** A name as the client gave it, quotes removed and in upper case. */
	private static String unquote(String arg) {
		return arg.replace("'", "").trim().toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void session(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		reply(out, "220-z/OS FTP stand-in over " + root.getName()); //$NON-NLS-1$
		reply(out, "220 Connection will close if idle for more than 5 minutes."); //$NON-NLS-1$
		String named = null;
		boolean loggedIn = false;
		boolean jes = false;
		boolean ascii = true;
		String prefix = null; // "A.B." when no partitioned data set is the working directory
		String pds = null;
		ServerSocket pasv = null;
		String line;
		while ((line = in.readLine()) != null) {
			String cmd = line.split(" ", 2)[0].toUpperCase(); //$NON-NLS-1$
			String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1).trim() : ""; //$NON-NLS-1$
			if (cmd.equals("USER")) { //$NON-NLS-1$
				named = arg.toUpperCase();
				reply(out, "331 Send password please."); //$NON-NLS-1$
			} else if (cmd.equals("PASS")) { //$NON-NLS-1$
				loggedIn = user.equals(named) && password.equals(arg);
				prefix = loggedIn ? user + "." : null; //$NON-NLS-1$
				reply(out, loggedIn ? "230 " + user + " is logged on.  Working directory is \"" + prefix + "\"." //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						: "530 PASS command failed"); //$NON-NLS-1$
			} else if (cmd.equals("QUIT")) { //$NON-NLS-1$
				reply(out, "221 Quit command received. Goodbye."); //$NON-NLS-1$
				return;
			} else if (!loggedIn) {
				reply(out, "530 Not logged in."); //$NON-NLS-1$
			} else if (cmd.equals("SYST")) { //$NON-NLS-1$
				reply(out, "215 MVS is the operating system of this server. FTP Server is running on z/OS."); //$NON-NLS-1$
			} else if (cmd.equals("TYPE")) { //$NON-NLS-1$
				ascii = !arg.toUpperCase().startsWith("I"); //$NON-NLS-1$
				reply(out, "200 Representation type is " + (ascii ? "Ascii NonPrint" : "Image")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (cmd.equals("MODE") || cmd.equals("STRU") || cmd.equals("NOOP")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				reply(out, "200 " + cmd + " accepted"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (cmd.equals("SITE")) { //$NON-NLS-1$
				String a = arg.toUpperCase();
				if (a.startsWith("FILETYPE=")) { //$NON-NLS-1$
					jes = a.equals("FILETYPE=JES"); //$NON-NLS-1$
				}
				reply(out, "200 SITE command was accepted"); //$NON-NLS-1$
			} else if (cmd.equals("PWD")) { //$NON-NLS-1$
				reply(out, pds != null ? "257 \"'" + pds + "'\" partitioned data set is working directory." //$NON-NLS-1$ //$NON-NLS-2$
						: "257 \"'" + prefix + "'\" is working directory."); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (cmd.equals("CWD") || cmd.equals("CDUP")) { //$NON-NLS-1$ //$NON-NLS-2$
				String name;
				if (cmd.equals("CDUP") || arg.equals("..")) { //$NON-NLS-1$ //$NON-NLS-2$
					String cur = pds != null ? pds : prefix.substring(0, prefix.length() - 1);
					name = cur.contains(".") ? cur.substring(0, cur.lastIndexOf('.')) : cur; //$NON-NLS-1$
				} else {
					name = arg.startsWith("'") ? unquote(arg) : (pds == null ? prefix : pds + ".") + unquote(arg); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (name.endsWith(".")) { //$NON-NLS-1$
					name = name.substring(0, name.length() - 1);
				}
				if (new File(root, name).isDirectory()) {
					pds = name;
					reply(out, "250 The working directory \"" + name + "\" is a partitioned data set"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					pds = null;
					prefix = name + "."; //$NON-NLS-1$
					reply(out, "250 \"" + prefix + "\" is the working directory name prefix."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else if (cmd.equals("PASV")) { //$NON-NLS-1$
				if (pasv != null) {
					pasv.close();
				}
				pasv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				byte[] a = InetAddress.getLoopbackAddress().getAddress();
				int p = pasv.getLocalPort();
				reply(out, "227 Entering Passive Mode (" + (a[0] & 0xff) + "," + (a[1] & 0xff) + "," + (a[2] & 0xff) + "," //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						+ (a[3] & 0xff) + "," + (p >> 8) + "," + (p & 0xff) + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (cmd.equals("NLST") || cmd.equals("LIST") || cmd.equals("RETR") || cmd.equals("STOR")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				if (pasv == null) {
					reply(out, "425 Use PASV first."); //$NON-NLS-1$
					continue;
				}
				byte[] send = null;
				String done = cmd.equals("NLST") || cmd.equals("LIST") ? "250 List completed successfully." : "250 Transfer completed successfully."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				File file = null;
				if (cmd.equals("NLST") || cmd.equals("LIST")) { //$NON-NLS-1$ //$NON-NLS-2$
					send = lines(jes ? jobs() : names(prefix, pds), ascii);
				} else if (jes && cmd.equals("RETR")) { //$NON-NLS-1$
					file = new File(new File(root, "JES"), unquote(arg)); //$NON-NLS-1$
				} else if (!jes) {
					file = dataSet(arg, prefix, pds);
				}
				if (cmd.equals("RETR")) { //$NON-NLS-1$
					if (file == null || !file.isFile()) {
						pasv.close();
						pasv = null;
						reply(out, "550 Data set " + unquote(arg) + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
						continue;
					}
					send = lines(Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1), ascii);
				}
				reply(out, "125 " + (send == null ? "Storing data set " + unquote(arg) : cmd.equals("RETR") ? "Sending data set " + unquote(arg) : "List started OK")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				try (Socket data = pasv.accept()) {
					if (send != null) {
						data.getOutputStream().write(send);
					} else {
						byte[] got = readAll(data.getInputStream());
						if (ascii) {
							got = new String(got, StandardCharsets.ISO_8859_1).replace("\r\n", "\n").getBytes(StandardCharsets.ISO_8859_1); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (jes) {
							String job = submit(got);
							reply(out, "250-It is known to JES as " + job); //$NON-NLS-1$
						} else {
							file = dataSet(arg, prefix, pds);
							file.getParentFile().mkdirs();
							Files.write(file.toPath(), got);
						}
					}
				}
				pasv.close();
				pasv = null;
				reply(out, done);
			} else if (cmd.equals("DELE")) { //$NON-NLS-1$
				File file = dataSet(arg, prefix, pds);
				reply(out, file.isFile() && file.delete() ? "250 " + unquote(arg) + " deleted." : "550 Data set " + unquote(arg) + " not found"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			} else {
				reply(out, "502 " + cmd + " command is not implemented."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private static void reply(PrintWriter out, String text) {
		out.print(text + "\r\n"); //$NON-NLS-1$
		out.flush();
	}

	/** The data set or member that a RETR, STOR or DELE argument names. */
	private File dataSet(String arg, String prefix, String pds) {
		String n = unquote(arg);
		if (!arg.startsWith("'")) { //$NON-NLS-1$
			if (pds != null && !n.contains("(")) { //$NON-NLS-1$
				return new File(new File(root, pds), n);
			}
			n = (pds != null ? pds + "." : prefix) + n; //$NON-NLS-1$
		}
		int open = n.indexOf('(');
		if (open > 0 && n.endsWith(")")) { //$NON-NLS-1$
			return new File(new File(root, n.substring(0, open)), n.substring(open + 1, n.length() - 1));
		}
		return new File(root, n);
	}

	/** Members of the working partitioned data set, else the data set names under the prefix without it. */
	private List<String> names(String prefix, String pds) {
		List<String> names = new ArrayList<String>();
		if (pds != null) {
			names.addAll(Arrays.asList(new File(root, pds).list()));
		} else {
			for (String n : root.list()) {
				if (n.toUpperCase().startsWith(prefix) && n.length() > prefix.length()) {
					names.add(n.substring(prefix.length()));
				}
			}
		}
		java.util.Collections.sort(names);
		return names;
	}

	private List<String> jobs() {
		String[] ids = new File(root, "JES").list(); //$NON-NLS-1$
		List<String> jobs = new ArrayList<String>(ids == null ? new ArrayList<String>() : Arrays.asList(ids));
		java.util.Collections.sort(jobs);
		return jobs;
	}

	/** Keeps the job under JES/ with the next free number; its output is the job's JCL as JES read it. */
	private synchronized String submit(byte[] jcl) throws IOException {
		File jes = new File(root, "JES"); //$NON-NLS-1$
		jes.mkdirs();
		int n = 1;
		while (new File(jes, String.format("JOB%05d", n)).exists()) { //$NON-NLS-1$
			n++;
		}
		String id = String.format("JOB%05d", n); //$NON-NLS-1$
		Files.write(new File(jes, id).toPath(), jcl);
		return id;
	}

	private static byte[] lines(List<String> lines, boolean ascii) {
		StringBuilder sb = new StringBuilder();
		for (String l : lines) {
			sb.append(l).append(ascii ? "\r\n" : "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	public void close() throws IOException {
		server.close();
	}

	public int getPort() {
		return server.getLocalPort();
	}
}
