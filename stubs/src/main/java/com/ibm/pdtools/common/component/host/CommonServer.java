// Stand-in for the common server of a z/OS host with its load module analyzer and code coverage services (outside system, not on this machine): a main class a user starts.
package com.ibm.pdtools.common.component.host;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's common server over a local folder laid out as {@link ZosFtpServer}'s (a data set is a
 * file named like it, a partitioned data set a folder of members). Requests and replies are the
 * framed messages of {@code NonBlockingSocketIOUtilsJhost} (type, version, last, length, data in
 * the host code page); a reply of type 1 is a success, type 2 carries an error text. A connection
 * that starts with the line {@code EXTENSIONS} is answered with the services offered, "LM,CC".
 * <ul>
 * <li>113, load module report: {@code <LMAINFO>} names a load library and members; each member file
 * lists the module's CSECTs, one a line: name, length in hex, description. The reply is the report
 * as {@code <LMAOUT>} lines, with each CSECT's offset in the module and the module's length.</li>
 * <li>108, contents of a data set ({@code <ccdsname>}): the file's text.</li>
 * <li>112, query a data set ({@code <CCDSNAME>}): "exists" or "not found".</li>
 * <li>110 create and 111 update an options file ({@code <DSINFO>}): its elements but the data set
 * name are written to the data set, which 108 then returns.</li>
 * <li>109, annotated program source: the text of {@code <ANNOTATIONINFO>} names the source member
 * (DS(MEMBER)) and the statement numbers that ran (n or n-m); the reply holds a {@code <STMT>} per
 * source line, marked ">" when it ran and "<" when not, and the statement totals.</li>
 * <li>152, stop: the server answers and closes the connection.</li>
 * </ul>
 * Start: {@code java -cp stubs/target/stubs-1.0.0-SNAPSHOT.jar com.ibm.pdtools.common.component.host.CommonServer PORT FOLDER [CODEPAGE]}
 */
public class CommonServer {

	private final ServerSocket server;
	private final File root;
	private final Charset codePage;

	public CommonServer(int port, File root, String codePage) throws IOException {
		this.root = root;
		this.codePage = Charset.forName(codePage);
		server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: CommonServer PORT FOLDER [CODEPAGE]"); //$NON-NLS-1$
			System.exit(2);
		}
		CommonServer s = new CommonServer(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? args[2] : "cp037"); //$NON-NLS-1$
		System.out.println("common server stand-in on port " + s.server.getLocalPort() + " over " + s.root.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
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
			}, "common-server-session").start(); //$NON-NLS-1$
		}
	}

	private void session(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		while (true) {
			byte[] head = new byte[4];
			try {
				in.readFully(head);
			} catch (EOFException e) {
				return;
			}
			if (new String(head, codePage).equals("EXTE")) { //$NON-NLS-1$
				byte newLine = "\n".getBytes(codePage)[0]; //$NON-NLS-1$
				int b;
				while ((b = in.read()) >= 0 && (byte)b != newLine) {
					// the rest of the line
				}
				out.write("LM,CC\n".getBytes(codePage)); //$NON-NLS-1$
				out.flush();
				return;
			}
			int type = ((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
			int version = in.readInt();
			in.readInt();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			String request = new String(data, codePage);
			String reply;
			int replyType = 1;
			try {
				reply = answer(type, request);
			} catch (IOException e) {
				reply = e.getMessage();
				replyType = 2;
			}
			byte[] b = reply.getBytes(codePage);
			DataOutputStream d = new DataOutputStream(out);
			d.writeInt(replyType);
			d.writeInt(version);
			d.writeInt(1);
			d.writeInt(b.length);
			d.write(b);
			d.flush();
			if (type == 152) {
				return;
			}
		}
	}

	/** The answer to one request; an IOException's message is the error reply. */
	String answer(int type, String request) throws IOException {
		switch (type) {
		case 113:
			return loadModuleReport(request);
		case 108:
			return read(dataSet(text(request, "ccdsname"))); //$NON-NLS-1$
		case 112: {
			String name = text(request, "CCDSNAME"); //$NON-NLS-1$
			return dataSet(name).exists() ? "Data set " + name + " exists" : "Data set " + name + " not found"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		case 110:
		case 111: {
			String name = text(request, "CODSNAME"); //$NON-NLS-1$
			File file = dataSet(name);
			if (type == 110 && file.exists()) {
				throw new IOException("Data set " + name + " already exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (type == 111 && !file.isFile()) {
				throw new IOException("Data set " + name + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			String body = text(request, "DSINFO").replaceAll("<CODSNAME>.*?</CODSNAME>", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
			return "Data set " + name + (type == 110 ? " created successfully" : " updated successfully"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		case 109:
			return annotatedSource(text(request, "ANNOTATIONINFO").replaceAll("<[^>]*>", " ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case 152:
			return "Service stopped"; //$NON-NLS-1$
		default:
			throw new IOException("Request type " + type + " is not supported"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** What the element holds (markup kept), or "" when the request has none. */
	private static String text(String request, String element) {
		Matcher m = Pattern.compile("<" + element + ">(.*?)</" + element + ">", Pattern.DOTALL).matcher(request); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return m.find() ? m.group(1).trim() : ""; //$NON-NLS-1$
	}

	/** The file of a data set, DS(MEMBER) the member file in the data set's folder. */
	private File dataSet(String name) throws IOException {
		String n = name.replace("'", "").trim().toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
		if (n.isEmpty() || n.contains("/") || n.contains("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
			throw new IOException("Invalid data set name " + name); //$NON-NLS-1$
		}
		int open = n.indexOf('(');
		if (open > 0 && n.endsWith(")")) { //$NON-NLS-1$
			return new File(new File(root, n.substring(0, open)), n.substring(open + 1, n.length() - 1));
		}
		return new File(root, n);
	}

	private static String read(File file) throws IOException {
		if (!file.isFile()) {
			throw new IOException("Data set " + file.getName() + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	private String loadModuleReport(String request) throws IOException {
		String library = text(request, "LMADSNAME").toUpperCase(); //$NON-NLS-1$
		List<String> out = new ArrayList<String>();
		out.add(" Parm:"); //$NON-NLS-1$
		out.add(" NATLANG=" + text(request, "LMANATLANG")); //$NON-NLS-1$ //$NON-NLS-2$
		out.add(" "); //$NON-NLS-1$
		out.add(" EQAIN:"); //$NON-NLS-1$
		Matcher m = Pattern.compile("<LMAMEMBERNAME>(.*?)</LMAMEMBERNAME>").matcher(request); //$NON-NLS-1$
		List<String> members = new ArrayList<String>();
		while (m.find()) {
			members.add(m.group(1).trim().toUpperCase());
			out.add(" SELECT MEMBER=" + m.group(1).trim().toUpperCase()); //$NON-NLS-1$
		}
		for (String member : members) {
			File module = new File(new File(root, library), member);
			if (!module.isFile()) {
				throw new IOException("Member " + member + " not found in " + library); //$NON-NLS-1$ //$NON-NLS-2$
			}
			out.add(" "); //$NON-NLS-1$
			out.add("           Load Module  " + library + "(" + member + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			out.add(" "); //$NON-NLS-1$
			out.add(" CSECT        Offset  Len/Ent  Program-Description"); //$NON-NLS-1$
			int offset = 0;
			for (String line : Files.readAllLines(module.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+", 3); //$NON-NLS-1$
				if (f.length < 2) {
					continue;
				}
				int length = Integer.parseInt(f[1], 16);
				out.add(String.format(" %-8s %10X %8X  %s", f[0].toUpperCase(), offset, length, f.length > 2 ? f[2] : "")); //$NON-NLS-1$ //$NON-NLS-2$
				offset += length;
			}
			out.add(String.format(" Module length %X", offset)); //$NON-NLS-1$
		}
		StringBuilder sb = new StringBuilder();
		for (String line : out) {
			sb.append("<LMAOUT>").append(escape(line)).append("</LMAOUT>"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString();
	}

	private String annotatedSource(String info) throws IOException {
		String[] tokens = info.trim().split("\\s+"); //$NON-NLS-1$
		List<String> source = Files.readAllLines(dataSet(tokens[0]).toPath(), StandardCharsets.UTF_8);
		boolean[] ran = new boolean[source.size() + 1];
		for (int i = 1; i < tokens.length; i++) {
			if (tokens[i].matches("\\d+(-\\d+)?")) { //$NON-NLS-1$
				String[] r = tokens[i].split("-"); //$NON-NLS-1$
				int from = Integer.parseInt(r[0]);
				int to = Integer.parseInt(r[r.length - 1]);
				for (int n = from; n <= to && n < ran.length; n++) {
					ran[n] = true;
				}
			}
		}
		StringBuilder sb = new StringBuilder("<SOURCE>"); //$NON-NLS-1$
		int executed = 0;
		for (int n = 1; n <= source.size(); n++) {
			executed += ran[n] ? 1 : 0;
			sb.append("<STMT>").append(escape(String.format("%6d %s %s", n, ran[n] ? ">" : "<", source.get(n - 1)))).append("</STMT>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		int total = source.size();
		sb.append("<TOTSTMTS>").append(total).append("</TOTSTMTS><TOTEXECD>").append(executed).append("</TOTEXECD>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append("<INCSTMTS>").append(total).append("</INCSTMTS><INCEXECD>").append(executed).append("</INCEXECD>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append("<EXCSTMTS>0</EXCSTMTS><EXCEXECD>0</EXCEXECD><IECSTMTS>0</IECSTMTS><IECEXECD>0</IECEXECD></SOURCE>"); //$NON-NLS-1$
		return sb.toString();
	}

	public void close() throws IOException {
		server.close();
	}

	public int getPort() {
		return server.getLocalPort();
	}
}
