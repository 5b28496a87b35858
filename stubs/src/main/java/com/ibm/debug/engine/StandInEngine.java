// Stand-in for the remote debug engine (outside program, no registry serves it): the engine that
// connects to the debugger's daemon and answers its engine protocol (EPDC), on a text file whose
// lines are the statements of the program.
package com.ibm.debug.engine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * A debug engine for a plain text program: each non-blank line of the source file is a statement,
 * a statement {@code NAME = VALUE} sets the local NAME when it runs (VALUE is a number, text, or
 * the name of a local, or {@code &NAME}, its address, or {@code [VALUE, ...]}, an array), a statement {@code throw NAME}
 * throws the exception NAME (the program stops there if the debugger asked it to stop on NAME), and the program ends after its last line. Once the debugger asks for the
 * locals, they are sent as local monitors at each stop; a local's name evaluates to its value. It connects to the daemon as an
 * engine of the old daemon protocol does (int 1, the number of strings, then "-title=NAME", the
 * startup key if given, and the program name, each string an int length and UTF-8 bytes) and then
 * answers the requests of the debugger on that connection.
 * <p>
 * Start: {@code java -cp stubs.jar com.ibm.debug.engine.StandInEngine PORT SOURCE_FILE}; the
 * options of an engine that the debugger or the code coverage collector starts ({@code -qhost=HOST},
 * {@code -qhost=HOST:PORT}, {@code -quiport=PORT}, {@code -startupKey=KEY}) are understood too, and
 * {@code -qzos} has it report itself as the z/OS engine (a job's program on z/OS), as does
 * {@code -qzport=PORT}, on which it takes the z/OS probe's connection that the zPICL launcher forwards; {@code -qteamuser=USER@REPOSITORY}
 * passes the team debug user to the debugger as the IBM i engines do, and the engine then reports itself as one; other options are ignored. Without a source file, the program the debugger prepares is read.
 * <p>
 * The locals also live in a byte area of the engine (16 bytes each, from address 10000000), which
 * the storage requests read and write; statement n has the address 1000 + 16 * (n - 1).
 */
public class StandInEngine
{
	private static final int STORAGE_BASE = 0x10000000;
	private static final int CODE_BASE = 0x1000;
	private static final int SLOT = 16;
	private static final int LEVEL = 311;
	private static final int THREAD = 1, MODULE = 1, PART = 1, ENTRY = 1;

	// change bits of a reply and the ids of their change packets
	private static final int CHG_PART = 0x80000000, CHG_BKP = 0x40000000, CHG_THREAD = 0x20000000, CHG_MONITOR = 0x10000000,
			CHG_STACK = 0x400000, CHG_MODULE = 0x100000, CHG_FCT = 0x8000, CHG_LOG = 0x4000, CHG_CC = 0x2000;

	private DataInputStream fIn;
	private OutputStream fOut;
	private String fSourceName;
	private List<String> fLines = new ArrayList<String>();
	private int fLevel = 0;
	/** Whether the engine reports itself as the z/OS debug engine (-qzos: a job's program on z/OS) */
	private boolean fZos;
	/** Whether the engine sends its monitors in the newer format (-qnewmonitors): nodes that name their parents, an array's elements sent when asked for */
	private boolean fNewMonitors;
	/** Whether the engine reports itself as an IBM i engine (-qteamuser: a team debug session, as those engines start) */
	private boolean fTeam;
	/** A team session's connection to its user's workbench, and whether the team debug service had the engine leave it */
	private Socket fSocket;
	private volatile boolean fDetached;
	/** The line a team session goes on at with the next user, after it left the last one */
	private int fResumeLine;

	// the program
	private boolean fLoaded, fEnded, fAtEntry, fFresh, fThreadReported;
	/** Whether the debugger froze (disabled) the thread: it does not run until thawed */
	private boolean fFrozen;
	private int fLine;
	private final Map<String, String> fLocals = new LinkedHashMap<String, String>();
	private final byte[] fStorage = new byte[4096];
	private final TreeSet<Integer> fHits = new TreeSet<Integer>();
	private boolean fCoverage;
	/** Whether the debugger asked for the locals (a local monitor request without expression) */
	private boolean fMonitorLocals;
	/** The local filters the debugger chose (their ids are the locals request's expression): 1 temporaries, 2 text */
	private String fFilters = ""; //$NON-NLS-1$
	/** The representation a number is shown in unless its monitor has one: 2 decimal, 3 hexadecimal (1 is text's) */
	private int fNumberRep = 2;
	/** The exceptions the program throws (its {@code throw NAME} lines), those the debugger has it stop on, and the one it stopped at */
	private final List<String> fExceptions = new ArrayList<String>();
	private final java.util.Set<String> fStopOn = new java.util.HashSet<String>();
	private String fThrown;
	private int fThrownLine;
	private static final java.util.regex.Pattern THROW = java.util.regex.Pattern.compile("throw\\s+(\\w+)"); //$NON-NLS-1$

	/** Playback: the states (line and locals) recorded since recording started, and the one shown */
	private final List<Step> fRecord = new ArrayList<Step>();
	private int fPlay;
	/** Whether the recording keeps the locals' values too (the playback option), or only the lines */
	private boolean fRecordLocals;

	private static class Step
	{
		int line;
		Map<String, String> locals;
	}

	// breakpoints and monitors, by id
	private final Map<Integer, Bkp> fBkps = new LinkedHashMap<Integer, Bkp>();
	private final Map<Integer, Monitor> fMonitors = new LinkedHashMap<Integer, Monitor>();
	private int fNextBkp = 1, fNextMonitor = 1;

	/** The change items of the reply being built, by change bit. */
	private final Map<Integer, List<Consumer<Out>>> fChanges = new LinkedHashMap<Integer, List<Consumer<Out>>>();

	private static class Bkp
	{
		int id, type, line, byteCount;
		String entry, address, watch, module, part, file, lastValue;
		boolean enabled;
	}

	private static class Monitor
	{
		int id;
		short type;
		String expr, value;
		boolean enabled = true;
		/** Whether the debugger dereferenced the pointer: the local it points to is its child */
		boolean deref;
		/** The representation the debugger chose for its value, 0 for its type's default */
		int rep;
	}

	StandInEngine(Socket socket, String sourceFile) throws IOException
	{
		fIn = new DataInputStream(socket.getInputStream());
		fOut = socket.getOutputStream();
		if (sourceFile != null && new File(sourceFile).isFile())
			readSource(sourceFile);
	}

	public static void main(String[] args) throws Exception
	{
		String host = "localhost", key = null, source = null, teamUser = null; //$NON-NLS-1$
		boolean zos = false, newMonitors = false;
		int port = -1, zport = -1;
		for (String arg : args)
		{
			if (arg.startsWith("-qhost=")) //$NON-NLS-1$
			{
				// -qhost=HOST or -qhost=HOST:PORT
				String[] hostPort = arg.substring(7).split(":"); //$NON-NLS-1$
				host = hostPort[0];
				if (hostPort.length > 1)
					port = Integer.parseInt(hostPort[1]);
			}
			else if (arg.startsWith("-quiport=")) //$NON-NLS-1$
				port = Integer.parseInt(arg.substring(9));
			else if (arg.equals("-qzos")) //$NON-NLS-1$
				zos = true;
			else if (arg.equals("-qnewmonitors")) //$NON-NLS-1$
				newMonitors = true;
			else if (arg.startsWith("-qzport=")) //$NON-NLS-1$
				zport = Integer.parseInt(arg.substring(8));
			else if (arg.startsWith("-startupKey=")) //$NON-NLS-1$
				key = arg.substring(12);
			else if (arg.startsWith("-qteamuser=")) //$NON-NLS-1$
				teamUser = arg;
			else if (port < 0 && arg.matches("\\d+")) //$NON-NLS-1$
				port = Integer.parseInt(arg);
			else if (!arg.startsWith("-")) //$NON-NLS-1$
				source = new File(arg).getAbsolutePath();
		}
		if (port < 0)
		{
			System.err.println("usage: StandInEngine PORT [SOURCE_FILE]  (or -qhost=HOST -quiport=PORT -startupKey=KEY)"); //$NON-NLS-1$
			System.exit(2);
		}
		if (zport > 0)
		{
			// The z/OS probe's connection, which the debugger's zPICL launcher forwards to this
			// port: the program is the probe's, on z/OS; the connection is held while it runs.
			zos = true;
			ServerSocket probePort = new ServerSocket(zport);
			Thread probe = new Thread(() -> {
				try (Socket s = probePort.accept())
				{
					s.getInputStream().transferTo(OutputStream.nullOutputStream());
				}
				catch (IOException e)
				{
					// the engine has ended
				}
			}, "z/OS probe"); //$NON-NLS-1$
			probe.setDaemon(true);
			probe.start();
		}
		ServerSocket team = teamUser == null ? null : new ServerSocket(0);
		try (Socket socket = new Socket(host, port))
		{
			socket.setTcpNoDelay(true);
			List<String> hello = new ArrayList<String>();
			hello.add("-title=" + (source == null ? "StandInEngine" : new File(source).getName())); //$NON-NLS-1$ //$NON-NLS-2$
			if (key != null)
				hello.add("-startupKey=" + key); //$NON-NLS-1$
			if (teamUser != null)
			{
				hello.add(teamUser);
				// where the team debug service reaches the engine
				hello.add("-qteamaddr=" + socket.getLocalAddress().getHostAddress() + ":" + team.getLocalPort()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (source != null)
				hello.add(source);
			hello(socket, hello);
			StandInEngine engine = new StandInEngine(socket, source);
			engine.fZos = zos;
			engine.fNewMonitors = newMonitors;
			engine.fTeam = teamUser != null;
			engine.fSocket = socket;
			java.util.concurrent.BlockingQueue<String> next = new java.util.concurrent.LinkedBlockingQueue<String>();
			if (team != null)
				engine.listenToTeam(team, next);
			engine.serve();
			// A team session that the team debug service had leave its user (parked or transferred)
			// waits to be told the daemon of the next user ("HOST PORT SESSIONID REPOSITORY"), and
			// goes on there at its line, as a session of that team session.
			while (engine.fDetached)
			{
				String[] user = next.take().split(" "); //$NON-NLS-1$
				engine.fDetached = false;
				Socket s = new Socket(user[0], Integer.parseInt(user[1]));
				s.setTcpNoDelay(true);
				List<String> again = new ArrayList<String>(hello);
				again.add(again.size() - (source == null ? 0 : 1), "-com.ibm.debug.team.client.ui.debugSessionId=" + user[2]); //$NON-NLS-1$
				again.add(again.size() - (source == null ? 0 : 1), "-com.ibm.debug.team.client.ui.repositoryURI=" + user[3]); //$NON-NLS-1$
				hello(s, again);
				engine.fSocket = s;
				engine.fIn = new DataInputStream(s.getInputStream());
				engine.fOut = s.getOutputStream();
				engine.fResumeLine = engine.fLine;
				engine.fThreadReported = engine.fStackReported = false;
				engine.serve();
			}
		}
	}

	/** Sends the engine's parameters to the daemon, as the engines do when they connect */
	private static void hello(Socket socket, List<String> hello) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeInt(1);
		out.writeInt(hello.size());
		for (String s : hello)
		{
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			out.writeInt(b.length);
			out.write(b);
		}
		socket.getOutputStream().write(bytes.toByteArray());
		socket.getOutputStream().flush();
	}

	/**
	 * Takes the team debug service's calls, one line each: any line has the engine leave the user
	 * that debugs it; a line that names a daemon is where it goes next.
	 */
	private void listenToTeam(ServerSocket team, java.util.concurrent.BlockingQueue<String> next)
	{
		Thread control = new Thread(() -> {
			while (true)
			{
				try (Socket c = team.accept())
				{
					String line = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).readLine();
					if (line == null)
						continue;
					fDetached = true;
					fSocket.close();
					if (!line.isEmpty())
						next.put(line);
				}
				catch (IOException | InterruptedException e)
				{
					return;
				}
			}
		}, "team debug service"); //$NON-NLS-1$
		control.setDaemon(true);
		control.start();
	}

	private void readSource(String file) throws IOException
	{
		fSourceName = new File(file).getAbsolutePath();
		fLines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
		for (String line : fLines)
		{
			java.util.regex.Matcher thrown = THROW.matcher(line.trim());
			if (thrown.matches() && !fExceptions.contains(thrown.group(1)))
				fExceptions.add(thrown.group(1));
		}
	}

	/** Answers requests until the debugger closes the connection or ends the session. */
	void serve() throws IOException
	{
		while (true)
		{
			int code, length;
			try
			{
				code = fIn.readInt();
				length = fIn.readInt();
			}
			catch (IOException e)
			{
				return; // the debugger has gone
			}
			byte[] packet = new byte[length];
			ByteBuffer.wrap(packet).putInt(code).putInt(length);
			fIn.readFully(packet, 8, length - 8);
			fChanges.clear();
			Out reply = answer(packet);
			if (reply == null)
				continue;
			send(reply);
			if (code == 42)
				return;
		}
	}

	// ------------------------------------------------------------------ requests

	/** The reply to one request packet; change items go to fChanges. */
	private Out answer(byte[] p) throws IOException
	{
		ByteBuffer b = ByteBuffer.wrap(p);
		int code = b.getInt(0);
		int body = fLevel > 310 ? 12 : 8;
		switch (code)
		{
			case 66: // version
			{
				int wanted = p.length >= body + 4 ? b.getInt(body) : LEVEL;
				Out r = reply(66, 0, null);
				r.i32(wanted > 0 ? Math.min(wanted, LEVEL) : LEVEL);
				r.str("stand-in engine 1.0"); //$NON-NLS-1$
				fLevel = wanted > 0 ? Math.min(wanted, LEVEL) : LEVEL;
				return r;
			}
			case 29:
				return initialize();
			case 30: // prepare the program (its name, when no source file was given)
				return loaded(30, str(p, b.getInt(body + 8)), (b.getInt(body) & 0x80000000) != 0);
			case 46: // attach: the engine's own process runs the program
			case 49:
				return loaded(code, str(p, b.getInt(body)), false);
			case 219: // the columns of the process list
			{
				Out r = reply(219, 0, null);
				r.i32(2);
				r.ref(o -> { o.i16(1); o.i16(10); o.str("Process ID"); o.i16(2); o.i16(40); o.str("Name"); }); //$NON-NLS-1$ //$NON-NLS-2$
				return r;
			}
			case 48: // the process list: this engine's process
			{
				Out r = reply(48, 0, null);
				r.i32(1);
				r.i32(2);
				r.estr(String.valueOf(ProcessHandle.current().pid()));
				r.estr(baseName());
				return r;
			}
			case 17: // part open: the file is verified where the engine still finds it
			{
				partChange(false, fSourceName == null || new File(fSourceName).exists());
				Out r = reply(17, 0, null);
				r.i16(1);
				r.i16(PART);
				return r;
			}
			case 8:
				return partGet(b.getInt(body + 8), b.getInt(body + 12));
			case 240:
				return getFile(p, body);
			case 2:
				return execute(p[body + 4], b.getInt(body + 8 + 8));
			case 1:
			case 35:
				return setBreakpoint(p, body, code);
			case 32:
			case 33:
			case 34:
				return changeBreakpoint(code, b.getInt(body));
			case 3:
				return monitor(p, body);
			case 4:
			case 5:
			case 6:
				return changeMonitor(code, fLevel < 310 ? b.getShort(body) & 0xFFFF : b.getInt(body));
			case 10: // entry search: the program's one function (entryName) if the name pattern takes it
			{
				String pattern = str(p, b.getInt(body + 8));
				StringBuilder regex = new StringBuilder();
				for (String piece : (pattern == null ? "*" : pattern).split("\\*", -1)) //$NON-NLS-1$ //$NON-NLS-2$
					regex.append(regex.length() == 0 ? "" : ".*").append(java.util.regex.Pattern.quote(piece)); //$NON-NLS-1$ //$NON-NLS-2$
				boolean found = entryName().matches(regex.toString());
				Out r = reply(10, 0, null);
				r.i32(found ? 1 : 0);
				if (found)
					r.ref(o -> { o.i32(ENTRY); o.i32(PART); o.str(entryName()); });
				else
					r.i32(0);
				return r;
			}
			case 43: // where an entry is: main starts at the first statement
			{
				if (b.getInt(body) != ENTRY)
					return reply(43, 1, "No function " + b.getInt(body)); //$NON-NLS-1$
				Out r = reply(43, 0, null);
				r.i32(ENTRY);
				r.i32(1);
				r.ref(o -> view(o, nextStatement(0)));
				return r;
			}
			case 71:
				return storageGet(str(p, b.getInt(body)), b.getInt(body + 4));
			case 72:
				return storagePut(str(p, b.getInt(body)), Arrays.copyOfRange(p, b.getInt(body + 8), b.getInt(body + 8) + b.getInt(body + 4)));
			case 73:
			{
				String expr = str(p, b.getInt(b.getInt(body) + 12));
				String address = addressOf(expr);
				Out r = reply(73, address == null ? 1 : 0, address == null ? "Cannot convert " + expr + " to an address" : null); //$NON-NLS-1$ //$NON-NLS-2$
				r.str(address);
				return r;
			}
			case 44:
			case 77:
				return command(code, str(p, b.getInt(body)));
			case 237: // start code coverage: the executable lines go with the loaded program
			{
				fCoverage = true;
				if (fLoaded)
					coverageLines();
				Out r = reply(237, 0, null);
				r.i32(0);
				return r;
			}
			case 238:
			{
				reportHits();
				fCoverage = false;
				return reply(238, 0, null);
			}
			case 241:
				return multi(p, body);
			case 36: // freeze (disable) and thaw (enable) the thread
			case 37:
			{
				fFrozen = code == 36;
				threadChange(4, 0);
				return reply(code, 0, null);
			}
			case 16: // dereference a pointer local: the local it points to becomes its child
			{
				Monitor m = fMonitors.get(b.getInt(body));
				if (m == null || pointee(m.value) == null)
					return reply(16, 1, "Not a pointer"); //$NON-NLS-1$
				m.deref = true;
				monitorChange(m, 0x0400);
				return reply(16, 0, null);
			}
			case 68: // the local filters: temporaries (_NAME) and text locals
			{
				Out r = reply(68, 0, null);
				r.i32(2);
				r.ref(o -> {
					o.i16(1); o.i8(0); o.i8(0); o.str("Temporaries (_NAME)"); o.zero(4); //$NON-NLS-1$
					o.i16(2); o.i8(0); o.i8(0); o.str("Text locals"); o.zero(4); //$NON-NLS-1$
				});
				r.zero(4);
				return r;
			}
			case 235: // playback: start (1) records the states from here on, stop (2) ends the recording
			{
				int type = b.getInt(body + 4);
				if (type == 1 || type == 2)
					fRecord.clear();
				fRecordLocals = b.getInt(body + 8) == 0 || b.getInt(b.getInt(body + 16) + 4) != 0;
				if (type == 1 && fLoaded && !fEnded)
					record();
				Out r = reply(235, 0, null);
				r.zero(4);
				r.i32(b.getInt(body + 12)); // the memory asked for
				r.zero(32);
				return r;
			}
			case 236:
				return playback(b.getInt(body + 4));
			case 209: // the types of a language: text (0) and number (1), with their representations
			{
				Out r = reply(209, 0, null);
				r.i32(2);
				r.ref(o -> {
					o.i32(0); o.i16(1); o.i16(1); o.ref(reps -> reps.i16(1)); o.str("string"); //$NON-NLS-1$
					o.i32(1); o.i16(fNumberRep); o.i16(2); o.ref(reps -> { reps.i16(2); reps.i16(3); }); o.str("int"); //$NON-NLS-1$
				});
				return r;
			}
			case 9: // a monitor's value shown in another representation
			{
				Monitor m = fMonitors.get(b.getInt(body));
				if (m == null)
					return reply(9, 1, "No monitor " + b.getInt(body)); //$NON-NLS-1$
				m.rep = b.getShort(body + 8) & 0xFFFF;
				monitorChange(m, 0x0800);
				return reply(9, 0, null);
			}
			case 210: // a type's default representation: a number's is shown in it where its monitor has none
			{
				if (b.getInt(body + 4) == 1)
				{
					fNumberRep = b.getShort(body + 8) & 0xFFFF;
					for (Monitor m : fMonitors.values())
						if (m.rep == 0 && m.value.matches("-?\\d+")) //$NON-NLS-1$
							monitorChange(m, 0x0800);
				}
				return reply(210, 0, null);
			}
			case 212: // the exceptions to stop on: a state (1 stop, 0 not) for each exception of the initialize reply
			{
				fStopOn.clear();
				for (int i = 0; i < Math.min(b.getInt(body), fExceptions.size()); i++)
					if (b.getInt(b.getInt(body + 4) + 4 * i) != 0)
						fStopOn.add(fExceptions.get(i));
				return reply(212, 0, null);
			}
			case 11: // the elements start to end (from 1) of an array monitor, in the newer format
			{
				Monitor m = fMonitors.get(b.getInt(body));
				List<String> items = m == null ? null : items(m.value);
				if (items == null)
					return reply(11, 1, "No elements"); //$NON-NLS-1$
				int start = Math.max(1, b.getInt(body + 8)), end = Math.min(items.size(), b.getInt(body + 12));
				newFormatMonitorChange(m, 0x0400, Math.max(0, end - start + 1), t -> {
					for (int i = start; i <= end; i++)
						newFormatNode(t, 1 + i, 0x04, 1, i, "[" + (i - 1) + "]", items.get(i - 1), 0); //$NON-NLS-1$ //$NON-NLS-2$
				});
				return reply(11, 0, null);
			}
			case 25: // the program is terminated: its thread ends
			{
				fEnded = true;
				threadChange(3, 2);
				return reply(25, 0, null);
			}
			default:
			{
				// requests this engine has nothing for: an empty answer (counts and offsets 0)
				Out r = reply(code, 0, null);
				r.zero(64);
				return r;
			}
		}
	}

	private Out initialize()
	{
		Out r = reply(29, 0, null);
		r.str("Stand-in engine"); //$NON-NLS-1$
		r.i16(fZos ? 4 : fTeam ? 6 : 1); // engine id
		if (fLevel > 308)
		{
			r.i8(2); r.i8(fZos ? 13 : 1); // hardware, OS
		}
		else
			r.i16(fZos ? 13 : 1);
		r.i32(0);
		r.i32(0);
		r.str("1.0"); //$NON-NLS-1$
		r.str(System.getProperty("os.name")); //$NON-NLS-1$
		r.zero(4);
		r.i16(1); // views
		r.i16(3); // representations
		r.i32(4); // languages
		r.i32(fExceptions.size()); // exceptions
		r.zero(4);
		r.i8(1); r.zero(3); // playback options
		r.ref(o -> { o.i8(2); o.i8(0x20 | 0x40); o.i16(0); o.str("Source"); }); //$NON-NLS-1$
		r.ref(o -> { o.estr("Text"); o.estr("Decimal"); o.estr("Hexadecimal"); }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		r.ref(o -> { o.i16(1); o.i16(0); o.str("Text"); o.i16(6); o.i16(0); o.str("COBOL"); o.i16(4); o.i16(0); o.str("PL/I"); o.i16(7); o.i16(0); o.str("Assembler"); }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (fExceptions.isEmpty())
			r.i32(0);
		else
			r.ref(o -> { for (String name : fExceptions) { o.i32(0); o.str(name); } }); // none stopped on until the debugger asks
		r.i32(0); // macros
		r.ref(o -> { o.i32(1); o.i16(0); o.i16(0); o.i32(1); o.str("Record the values of locals"); o.i32(0); }); //$NON-NLS-1$
		r.zero(8);
		change(CHG_FCT, o -> {
			o.i32(0x00004000 | 0x00000010); // restart, multiple requests
			o.i32(0);
			o.i32(0x80000000 | 0x20000000 | 0x10000000 | 0x08000000 | 0x04000000 | 0x02000000 | 0x01000000 | 0x00800000
					| 0x00100000 | 0x00080000 | 0x00040000 | 0x00020000 | 0x00000008);
			o.i32(0x80000000 | 0x20000000 | 0x04000000 | (fNewMonitors ? 0x02000000 : 0) | 0x01000000 | 0x00200000); // local filters among them
			o.i32(0x80000000 | 0x20000000 | 0x10000000 | 0x08000000); // command log, program I/O, modules, code coverage
			o.i32(0x80000000 | 0x40000000 | 0x20000000 | 0x08000000 | 0x04000000 | 0x02000000 | 0x01000000); // freeze/thaw, step, run/jump, halt
			o.i32(0x80000000); // exception filter
			o.i32(0);
		});
		return r;
	}

	/**
	 * Loads (or loads again) the program: it stands at its first statement. The debugger makes a
	 * new process for it and sets its breakpoints and monitors again.
	 */
	private void load(boolean runToMain)
	{
		fBkps.clear();
		fMonitors.clear();
		fMonitorLocals = false;
		if (fResumeLine == 0)
		{
			fLocals.clear();
			Arrays.fill(fStorage, (byte) 0);
		}
		fHits.clear();
		fRecord.clear();
		fLoaded = true;
		fEnded = fFrozen = false;
		fThrownLine = 0;
		fFresh = true;
		fAtEntry = runToMain;
		fLine = fResumeLine > 0 ? fResumeLine : nextStatement(0);
		fResumeLine = 0;
		// each prepare makes a new process of the debugger: its module and part are new
		change(CHG_MODULE, o -> {
			o.i8(0x40 | 0x08);
			o.i32(MODULE);
			o.str(baseName());
			o.str(fSourceName);
			o.i32(0);
		});
		partChange(true, false);
		threadChange(4, 0);
		stackChange();
		if (fCoverage)
			coverageLines();
	}

	private Out loaded(int code, String program, boolean runToMain) throws IOException
	{
		if (fSourceName == null && program != null && new File(program).isFile())
			readSource(program);
		if (fSourceName == null && code == 30)
		{
			// no such program: an error reply, with no thread, process or program
			Out r = reply(30, 1, "Cannot load the program " + program); //$NON-NLS-1$
			r.zero(36);
			return r;
		}
		load(runToMain);
		Out r = reply(code, 0, null);
		r.i32(THREAD);
		r.i16(0); r.i16(0);
		r.i32(0);
		r.str(String.valueOf(ProcessHandle.current().pid()));
		r.str(fSourceName);
		r.str(baseName());
		r.zero(12); // time and date
		return r;
	}

	private Out partGet(int first, int count)
	{
		int from = Math.max(1, first);
		int to = Math.min(fLines.size(), from + Math.max(0, count) - 1);
		Out r = reply(8, 0, null);
		int n = Math.max(0, to - from + 1);
		r.i32(n);
		for (int i = from; i <= to; i++)
		{
			final int line = i;
			Consumer<Out> text = o -> { o.i8(isStatement(line) ? 0x80 : 0); o.i8(0); o.estr(fLines.get(line - 1)); };
			if (n == 1)
				text.accept(r);
			else
				r.ref(text);
		}
		return r;
	}

	private Out getFile(byte[] p, int body)
	{
		ByteBuffer b = ByteBuffer.wrap(p);
		int sepLength = b.getInt(body + 16);
		String separator = new String(p, body + 20, Math.min(2, Math.max(1, sepLength)), StandardCharsets.ISO_8859_1);
		byte[] text = (String.join(separator, fLines) + separator).getBytes(StandardCharsets.UTF_8);
		Out r = reply(240, 0, null);
		r.i8(0x80); r.zero(3);
		r.i32(0);
		r.i32(text.length);
		r.ref(o -> o.bytes(text));
		return r;
	}

	// ------------------------------------------------------------------ running

	/**
	 * Execute: 2 step over, 3 step into and 4 step return run one statement; 5 runs to the next
	 * breakpoint; 7 jumps to and 8 runs to the given line.
	 */
	private Out execute(byte type, int targetLine)
	{
		int why = 4;
		List<Integer> hit = new ArrayList<Integer>();
		if (!fLoaded || fEnded)
			why = 2;
		else if (fFrozen && type != 7)
		{
			// the one thread is disabled: nothing runs, the program stays where it is
			threadChange(4, 5);
			Out r = reply(2, 0, "Thread 1 (main) is disabled and does not run"); //$NON-NLS-1$
			stopInfo(r, 5, hit);
			return r;
		}
		else if (type == 7)
			fLine = isStatement(targetLine) ? targetLine : fLine;
		else if (type == 6)
			why = 4; // the exception is examined: the program stays at it
		else if (type == 5 && fAtEntry)
			fAtEntry = false;
		else if (type == 5 && fFresh && (hit = entryBreakpoints()).size() > 0)
			why = 1;
		else if (type == 5 || type == 8)
		{
			while (true)
			{
				why = step(hit);
				if (why != 4)
					break;
				if (type == 8 && fLine == targetLine)
					break;
				if ((hit = lineBreakpoints()).size() > 0)
				{
					why = 1;
					break;
				}
			}
		}
		else
			why = step(hit);
		fFresh = false;
		fAtEntry = false;
		if (why == 2)
			threadChange(3, 2);
		else
		{
			threadChange(4, why);
			stackChange();
		}
		localsChange();
		monitorsChange();
		reportHits();
		Out r = reply(2, 0, why == 2 ? "The program " + baseName() + " has ended." : null); //$NON-NLS-1$ //$NON-NLS-2$
		stopInfo(r, why, hit);
		return r;
	}

	/** Runs the current statement; 2 when the program ended, 9 when a watch breakpoint fired. */
	private int step(List<Integer> hit)
	{
		if (fEnded)
			return 2;
		String text = fLines.get(fLine - 1).trim();
		fHits.add(fLine);
		java.util.regex.Matcher thrown = THROW.matcher(text);
		if (thrown.matches() && fThrownLine != fLine && fStopOn.contains(thrown.group(1)))
		{
			// the program stops at the throw; going on runs past it
			fThrown = thrown.group(1);
			fThrownLine = fLine;
			return 3;
		}
		fThrownLine = 0;
		int equals = text.indexOf('=');
		if (equals > 0 && text.substring(0, equals).trim().matches("[A-Za-z_]\\w*")) //$NON-NLS-1$
			setLocal(text.substring(0, equals).trim(), text.substring(equals + 1).trim());
		int next = nextStatement(fLine);
		if (next == 0)
		{
			fEnded = true;
			return 2;
		}
		fLine = next;
		if (!fRecord.isEmpty())
			record();
		for (Bkp bkp : fBkps.values())
		{
			if (bkp.enabled && bkp.type == 6)
			{
				String value = watchedValue(bkp.watch, bkp.byteCount);
				if (value != null && !value.equals(bkp.lastValue))
					hit.add(bkp.id);
				bkp.lastValue = value;
			}
		}
		return hit.isEmpty() ? 4 : 9;
	}

	private void setLocal(String name, String value)
	{
		String v = value;
		if (fLocals.containsKey(v))
			v = fLocals.get(v);
		else if (v.startsWith("&") && fLocals.containsKey(v.substring(1))) //$NON-NLS-1$
			v = "0x" + addressOf(v.substring(1)); //$NON-NLS-1$
		else if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
			v = v.substring(1, v.length() - 1);
		if (!fLocals.containsKey(name) && fLocals.size() >= fStorage.length / SLOT)
			return;
		store(name, v);
	}

	/** Sets the local and its bytes in the storage area */
	private void store(String name, String v)
	{
		fLocals.put(name, v);
		int slot = slotOf(name);
		byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
		Arrays.fill(fStorage, slot, slot + SLOT, (byte) 0);
		System.arraycopy(bytes, 0, fStorage, slot, Math.min(SLOT, bytes.length));
	}

	// ------------------------------------------------------------------ playback

	/** Records the state the program stands in; a state shown in playback goes on from here */
	private void record()
	{
		fRecord.subList(Math.min(fPlay + 1, fRecord.size()), fRecord.size()).clear();
		Step step = new Step();
		step.line = fLine;
		step.locals = fRecordLocals ? new LinkedHashMap<String, String>(fLocals) : null;
		fRecord.add(step);
		fPlay = fRecord.size() - 1;
	}

	/**
	 * Playback control: 1 moves back and 2 forward over the recorded states, 3 has the program go
	 * on from the state shown; the program stands at the state shown.
	 */
	private Out playback(int control)
	{
		if (fRecord.isEmpty())
			return reply(236, 1, "Playback is not recording"); //$NON-NLS-1$
		if (control == 1 && fPlay > 0)
			fPlay--;
		else if (control == 2 && fPlay < fRecord.size() - 1)
			fPlay++;
		else if (control == 3)
			fRecord.subList(fPlay + 1, fRecord.size()).clear();
		Step step = fRecord.get(fPlay);
		fLine = step.line;
		if (step.locals != null)
		{
			fLocals.clear();
			Arrays.fill(fStorage, (byte) 0);
			step.locals.forEach(this::store);
		}
		threadChange(4, 4);
		stackChange();
		localsChange();
		monitorsChange();
		Out r = reply(236, 0, null);
		r.zero(4);
		r.i32(fPlay == fRecord.size() - 1 ? 1 : fPlay == 0 ? 3 : 0); // at the last state nothing is ahead; at the first nothing behind
		r.i32(fRecord.size());
		r.i32(fPlay + 1);
		r.zero(32);
		r.i32(THREAD);
		r.i16(4);
		return r;
	}

	private String evaluate(String expr)
	{
		String e = expr == null ? "" : expr.trim(); //$NON-NLS-1$
		if (fLocals.containsKey(e))
			return fLocals.get(e);
		if (e.matches("-?\\d+")) //$NON-NLS-1$
			return e;
		return null;
	}

	private int slotOf(String name)
	{
		return new ArrayList<String>(fLocals.keySet()).indexOf(name) * SLOT;
	}

	private String addressOf(String expr)
	{
		String e = expr == null ? "" : expr.trim(); //$NON-NLS-1$
		if (fLocals.containsKey(e))
			return Integer.toHexString(STORAGE_BASE + slotOf(e)).toUpperCase();
		if (e.matches("(0[xX])?[0-9a-fA-F]+")) //$NON-NLS-1$
			return e.replaceFirst("^0[xX]", "").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}

	private String watchedValue(String watch, int byteCount)
	{
		if (watch == null)
			return null;
		// a local's name watches the local, anything else is an address in the storage area
		if (fLocals.containsKey(watch.trim()))
			return evaluate(watch);
		String address = addressOf(watch);
		if (address == null)
			return null;
		long at = Long.parseLong(address, 16) - STORAGE_BASE;
		if (at < 0 || at >= fStorage.length)
			return null;
		int end = (int) Math.min(fStorage.length, at + Math.max(1, byteCount));
		return Arrays.toString(Arrays.copyOfRange(fStorage, (int) at, end));
	}

	/** The message of the exception the program stopped at */
	private String thrown()
	{
		return "Exception " + fThrown + " thrown at line " + fThrownLine; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private boolean isStatement(int line)
	{
		return line >= 1 && line <= fLines.size() && !fLines.get(line - 1).trim().isEmpty();
	}

	private int nextStatement(int after)
	{
		for (int i = after + 1; i <= fLines.size(); i++)
			if (isStatement(i))
				return i;
		return 0;
	}

	private List<Integer> lineBreakpoints()
	{
		List<Integer> hit = new ArrayList<Integer>();
		for (Bkp bkp : fBkps.values())
			if (bkp.enabled && (bkp.type == 0 || bkp.type == 1) && bkp.line == fLine)
				hit.add(bkp.id);
		return hit;
	}

	private List<Integer> entryBreakpoints()
	{
		List<Integer> hit = new ArrayList<Integer>();
		for (Bkp bkp : fBkps.values())
			if (bkp.enabled && bkp.type == 2 && bkp.line == fLine)
				hit.add(bkp.id);
		return hit;
	}

	private void stopInfo(Out r, int why, List<Integer> hit)
	{
		r.i32(THREAD);
		r.i16(why); r.i16(0);
		r.str(why == 3 ? thrown() : null);
		r.i32(hit.size());
		if (hit.isEmpty())
			r.i32(0);
		else
			r.ref(o -> { for (int id : hit) { o.i32(id); o.i32(0); } });
	}

	private Out command(int code, String text) throws IOException
	{
		String command = text == null ? "" : text.trim(); //$NON-NLS-1$
		List<String> lines = new ArrayList<String>();
		int equals = command.indexOf('=');
		if (equals > 0 && fLoaded && !fEnded)
		{
			String name = command.substring(0, equals).trim();
			setLocal(name, command.substring(equals + 1).trim());
			lines.add(name + " = " + fLocals.get(name)); //$NON-NLS-1$
			localsChange();
			monitorsChange();
		}
		else if (!command.isEmpty())
		{
			String value = evaluate(command);
			lines.add(value == null ? command + ": not a local of " + baseName() : command + " = " + value); //$NON-NLS-1$ //$NON-NLS-2$
		}
		change(CHG_LOG, o -> {
			o.zero(4);
			o.i32(lines.size());
			o.ref(l -> { for (String line : lines) { l.i8(1); l.i8(0); l.i16(0); l.estr(line); } });
		});
		Out r = reply(code, 0, null);
		stopInfo(r, fEnded ? 2 : 4, new ArrayList<Integer>());
		return r;
	}

	// ------------------------------------------------------------------ breakpoints

	/**
	 * Location (1: line 0, address 1, entry 2) and event (35: module load 5, watch 6) breakpoints;
	 * action 3 replaces the breakpoint of the given id.
	 */
	private Out setBreakpoint(byte[] p, int body, int code)
	{
		ByteBuffer b = ByteBuffer.wrap(p);
		int action = b.getShort(body);
		Bkp bkp = new Bkp();
		bkp.type = b.getShort(body + 2);
		bkp.enabled = (b.getShort(body + 4) & 0x8000) != 0;
		int at = body + 6 + 12;
		int replaced;
		if (code == 1)
		{
			String varInfo = str(p, b.getInt(at));
			bkp.module = str(p, b.getInt(at + 4));
			bkp.part = str(p, b.getInt(at + 8));
			bkp.file = str(p, b.getInt(at + 12));
			replaced = b.getInt(at + 24);
			int viewLine = b.getInt(at + 36 + 8);
			if (bkp.type == 0)
				bkp.line = viewLine != 0 ? viewLine : varInfo != null && varInfo.matches("\\d+") ? Integer.parseInt(varInfo) : 0; //$NON-NLS-1$
			else if (bkp.type == 1)
			{
				bkp.address = varInfo;
				String address = addressOf(varInfo);
				long line = address == null ? -1 : (Long.parseLong(address, 16) - CODE_BASE) / SLOT + 1;
				bkp.line = line >= 1 && line <= fLines.size() ? (int) line : 0;
			}
			else
			{
				// an entry named by its id is reported by its name, as a deferred set names it
				bkp.entry = varInfo == null && b.getInt(at + 28) == ENTRY ? entryName() : varInfo;
				bkp.line = entryName().equals(varInfo) || b.getInt(at + 28) == ENTRY ? nextStatement(0) : 0;
			}
			if (bkp.type != 2 && !isStatement(bkp.line))
				return reply(code, 1, "No statement at " + (bkp.type == 1 ? "address " + varInfo : "line " + bkp.line)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (bkp.type == 2 && bkp.line == 0)
				return reply(code, 1, "No function " + varInfo + " in " + baseName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			String data = str(p, b.getInt(at));
			bkp.module = str(p, b.getInt(at + 4));
			bkp.part = str(p, b.getInt(at + 8));
			bkp.file = str(p, b.getInt(at + 12));
			bkp.byteCount = b.getInt(at + 20);
			replaced = b.getInt(at + 24 + 12 + 4);
			if (bkp.type == 6 || bkp.type == 7)
			{
				bkp.watch = data;
				bkp.lastValue = watchedValue(data, bkp.byteCount);
			}
			else
				bkp.module = data;
		}
		boolean replace = action == 3 && fBkps.containsKey(replaced);
		bkp.id = replace ? replaced : fNextBkp++;
		fBkps.put(bkp.id, bkp);
		bkpChange(bkp, replace ? 0x2000 : 0x4000);
		Out r = reply(code, 0, null);
		r.zero(16);
		return r;
	}

	private Out changeBreakpoint(int code, int id)
	{
		Bkp bkp = fBkps.get(id);
		if (bkp == null)
			return reply(code, 1, "No breakpoint " + id); //$NON-NLS-1$
		if (code == 32)
		{
			fBkps.remove(id);
			bkpChange(bkp, 0x8000);
		}
		else
		{
			bkp.enabled = code == 34;
			bkpChange(bkp, 0x2000);
		}
		return reply(code, 0, null);
	}

	private void bkpChange(Bkp bkp, int flags)
	{
		change(CHG_BKP, o -> {
			o.i32(bkp.id);
			o.i16(flags | (bkp.enabled ? 0x1000 : 0));
			o.i16(bkp.type);
			o.i32(0);
			o.i32(0); o.i32(0); o.i32(0); // every clause
			o.i32(0); // action
			o.i32(0); // original location
			o.str(bkp.line > 0 ? String.valueOf(bkp.line) : null);
			o.str(bkp.line > 0 ? Integer.toHexString(CODE_BASE + (bkp.line - 1) * SLOT).toUpperCase() : bkp.address);
			o.str(bkp.type == 6 || bkp.type == 7 ? bkp.watch : bkp.entry); // a watch's expression stands in the entry's place
			o.str(bkp.module != null ? bkp.module : baseName());
			o.str(bkp.part != null ? bkp.part : baseName());
			o.str(bkp.file != null ? bkp.file : fSourceName);
			o.i32(0); // condition
			o.i32(bkp.byteCount);
			o.i32(bkp.line > 0 ? 1 : 0);
			if (bkp.line > 0)
				o.ref(v -> view(v, bkp.line));
			else
				o.i32(0);
			if (bkp.type == 5 || bkp.type == 6 || bkp.type == 7)
				o.str(bkp.type == 5 ? bkp.module : bkp.watch);
			else
				o.i32(0);
			o.i32(0); // engine data
		});
	}

	// ------------------------------------------------------------------ monitors and locals

	private Out monitor(byte[] p, int body)
	{
		ByteBuffer b = ByteBuffer.wrap(p);
		int exprAt = b.getInt(body);
		Monitor m = new Monitor();
		m.expr = exprAt == 0 ? null : str(p, b.getInt(exprAt + 12));
		m.type = b.getShort(body + 4);
		if (m.type == 3 && (m.expr == null || m.expr.matches("[\\d ]*"))) //$NON-NLS-1$
		{
			// the locals of the thread: monitored from now on, updated at each stop
			fMonitorLocals = true;
			fFilters = " " + (m.expr == null ? "" : m.expr) + " "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			localsChange();
			return reply(3, 0, null);
		}
		m.value = evaluate(m.expr);
		if (m.value == null)
			return reply(3, 1, m.expr + " is not a local of " + baseName()); //$NON-NLS-1$
		m.id = fNextMonitor++;
		fMonitors.put(m.id, m);
		monitorChange(m, 0x4000);
		return reply(3, 0, null);
	}

	private Out changeMonitor(int code, int id)
	{
		Monitor m = fMonitors.get(id);
		if (m == null)
			return reply(code, 1, "No monitor " + id); //$NON-NLS-1$
		if (code == 6)
		{
			fMonitorLocals &= m.type != 3;
			fMonitors.remove(id);
			monitorChange(m, 0x8000);
		}
		else
		{
			m.enabled = code == 5;
			monitorChange(m, 0x0200);
		}
		return reply(code, 0, null);
	}

	/** New locals and locals whose value changed, as monitors of type 3 (local). */
	private void localsChange()
	{
		if (!fMonitorLocals)
			return;
		for (Monitor m : new ArrayList<Monitor>(fMonitors.values()))
		{
			if (m.type == 3 && !fLocals.containsKey(m.expr))
			{
				// a local that the state shown in playback does not have yet
				fMonitors.remove(m.id);
				monitorChange(m, 0x8000);
			}
		}
		for (Map.Entry<String, String> local : fLocals.entrySet())
		{
			Monitor m = localMonitor(local.getKey());
			if (m == null && (fFilters.contains(" 1 ") && local.getKey().startsWith("_") //$NON-NLS-1$ //$NON-NLS-2$
					|| fFilters.contains(" 2 ") && !local.getValue().matches("-?\\d+") && pointee(local.getValue()) == null && items(local.getValue()) == null)) //$NON-NLS-1$ //$NON-NLS-2$
				continue; // a local the chosen filters hide
			if (m == null)
			{
				m = new Monitor();
				m.id = fNextMonitor++;
				m.type = 3;
				m.expr = local.getKey();
				m.value = local.getValue();
				fMonitors.put(m.id, m);
				monitorChange(m, 0x4000);
			}
			else if (!local.getValue().equals(m.value) || m.deref)
			{
				m.value = local.getValue();
				monitorChange(m, 0x0800);
			}
		}
	}

	private void monitorsChange()
	{
		for (Monitor m : fMonitors.values())
		{
			if (m.type == 3)
				continue;
			String value = evaluate(m.expr);
			if (value != null && !value.equals(m.value))
			{
				m.value = value;
				monitorChange(m, 0x0800);
			}
		}
	}

	/**
	 * A node of a monitor's tree: a pointer node (a local that holds another local's address, as
	 * {@code NAME = &OTHER} sets it), an array node (a local set to {@code [VALUE, ...]}, its
	 * elements its children) or a scalar one, with the node its pointer points to once
	 * dereferenced.
	 */
	private void node(Out t, int level, String name, String value, int rep, Consumer<Out> child)
	{
		node(t, level, level, 1, name, value, rep, child, null);
	}

	/** A node with its id, its position among its parent's children (from 1) and the node that follows it there */
	private void node(Out t, int id, int level, int index, String name, String value, int rep, Consumer<Out> child, Consumer<Out> next)
	{
		List<String> items = items(value);
		boolean number = value.matches("-?\\d+"); //$NON-NLS-1$
		int shown = number ? (rep > 1 ? rep : fNumberRep) : 1;
		String text = text(value, shown);
		if (items != null && !items.isEmpty())
			child = c -> element(c, id + 1, level + 1, items, 0);
		t.i32(id); t.i16(level); t.i16(index); t.i16(items != null ? items.size() : child == null ? 0 : 1); t.i8(1); t.i8(number ? 1 : 0); t.zero(4);
		if (child == null)
			t.i32(0);
		else
			t.ref(child);
		t.zero(8);
		if (next == null)
			t.i32(0);
		else
			t.ref(next);
		t.zero(4);
		if (items != null)
		{
			t.ref(d -> { d.i8(2); d.zero(3); d.str(name); d.str("array"); d.i16(1); d.i16(1); d.ref(reps -> reps.i16(1)); d.i32(items.size()); }); //$NON-NLS-1$
			return;
		}
		boolean pointer = pointee(value) != null;
		t.ref(d -> {
			d.i8(pointer ? 4 : 1); d.zero(3);
			d.str(name);
			d.str(pointer ? "pointer" : number ? "int" : "string"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// a number in decimal or hexadecimal (the one shown is counted in that list), other values as text
			d.i16(number ? 2 : 1); d.i16(number ? shown - 1 : 1);
			d.ref(reps -> { if (number) { reps.i16(2); reps.i16(3); } else reps.i16(1); });
			d.ref(v -> { byte[] bytes = text.getBytes(StandardCharsets.UTF_8); v.i32(bytes.length); v.bytes(bytes); });
		});
	}

	/** The element i of an array and, after it, the elements that follow */
	private void element(Out t, int id, int level, List<String> items, int i)
	{
		node(t, id + i, level, i + 1, "[" + i + "]", items.get(i), 0, null, i + 1 < items.size() ? n -> element(n, id, level, items, i + 1) : null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A value as shown in a representation: a number in hexadecimal (3), else as it is */
	private static String text(String value, int shown)
	{
		java.math.BigInteger n = shown == 3 ? new java.math.BigInteger(value) : null;
		return shown == 3 ? (n.signum() < 0 ? "-0x" : "0x") + n.abs().toString(16).toUpperCase() : value; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The elements of an array value ({@code [3, 9, 27]}), null for another value */
	private static List<String> items(String value)
	{
		if (!value.startsWith("[") || !value.endsWith("]")) //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		String inside = value.substring(1, value.length() - 1).trim();
		return inside.isEmpty() ? new ArrayList<String>() : Arrays.asList(inside.split("\\s*,\\s*")); //$NON-NLS-1$
	}

	/** The local whose address the value is, if any */
	private String pointee(String value)
	{
		for (String name : fLocals.keySet())
			if (("0x" + addressOf(name)).equalsIgnoreCase(value)) //$NON-NLS-1$
				return name;
		return null;
	}

	private Monitor localMonitor(String name)
	{
		for (Monitor m : fMonitors.values())
			if (m.type == 3 && m.expr.equals(name))
				return m;
		return null;
	}

	private void monitorChange(Monitor m, int flags)
	{
		String value = m.value;
		if (fNewMonitors)
		{
			// a changed array is sent as a new node, its elements asked for again
			int changed = (flags & 0x0800) == 0 ? 0 : items(value) != null ? 0x04 : 0x08 | 0x10;
			newFormatMonitorChange(m, flags, (flags & 0x8000) != 0 ? 0 : 1, t -> newFormatNode(t, 1, changed, 0, 1, m.expr, value, m.rep));
			return;
		}
		change(CHG_MONITOR, o -> {
			o.i16(m.id);
			if ((flags & 0x8000) != 0)
				o.i32(0);
			else
				o.ref(t -> {
					String target = m.deref ? pointee(value) : null;
					node(t, 1, m.expr, value, m.rep, target == null ? null : c -> node(c, 2, target, fLocals.get(target), 0, null));
				});
			o.ref(v -> view(v, fLine));
			o.i32(0);
			o.str(m.expr);
			o.i32(THREAD);
			o.i16(0);
			o.i16(flags | (m.enabled ? 0x1000 : 0));
			o.i16(0);
			o.i16(m.type);
			o.i32(ENTRY);
			o.str(baseName());
			o.str(baseName());
			o.str(fSourceName);
		});
	}

	/** A monitor change item in the newer format: its nodes one after another, each naming its parent (0 for the root) */
	private void newFormatMonitorChange(Monitor m, int flags, int count, Consumer<Out> nodes)
	{
		change(CHG_MONITOR, o -> {
			o.i32(m.id);
			o.i16(flags | (m.enabled ? 0x1000 : 0));
			o.i16(m.type);
			o.str(m.expr);
			o.i32(count);
			if (count == 0)
				o.i32(0);
			else
				o.ref(nodes);
			o.i32(0);
			o.ref(v -> view(v, fLine));
			o.i32(THREAD);
			o.i16(0);
			o.i32(ENTRY);
			o.str(baseName());
			o.str(baseName());
			o.str(fSourceName);
			o.zero(16); // no action or property labels, no engine data
		});
	}

	/** A node in the newer format, its flags (4 replaces the node, 8 and 0x10 mark its value changed) and its position (from 1) */
	private void newFormatNode(Out t, int id, int flags, int parent, int index, String name, String value, int rep)
	{
		List<String> items = items(value);
		boolean number = value.matches("-?\\d+"); //$NON-NLS-1$
		int shown = number ? (rep > 1 ? rep : fNumberRep) : 1;
		String text = text(value, shown);
		t.i32(id); t.i8(flags); t.i8((flags & 0x10) != 0 ? 1 : 0); t.zero(2);
		t.i32(parent); t.i32(index); t.i32(items == null ? 0 : items.size()); t.i32(0);
		t.str(name);
		t.ref(v -> { byte[] bytes = text.getBytes(StandardCharsets.UTF_8); v.i32(bytes.length); v.bytes(bytes); });
		t.i32(0);
		t.str(items != null ? "array" : pointee(value) != null ? "pointer" : number ? "int" : "string"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		t.i32(1); t.i16(number ? 1 : 0);
		t.i16(number ? 2 : 1); t.i16(shown);
		t.ref(reps -> { if (number) { reps.i16(2); reps.i16(3); } else reps.i16(1); });
		t.zero(44); // no actions or attributes
	}

	// ------------------------------------------------------------------ storage and coverage

	private Out storageGet(String address, int length)
	{
		long start = parseAddress(address);
		long at = start - STORAGE_BASE;
		if (start < 0 || at + length <= 0 || at >= fStorage.length)
			return reply(71, 1, "Storage at " + address + " is not available"); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] block = new byte[Math.max(0, length)];
		for (int i = 0; i < block.length; i++)
			if (at + i >= 0 && at + i < fStorage.length)
				block[i] = fStorage[(int) (at + i)];
		Out r = reply(71, 0, null);
		r.str(Long.toHexString(start).toUpperCase());
		r.i32(block.length);
		r.ref(o -> o.bytes(block));
		return r;
	}

	private Out storagePut(String address, byte[] bytes)
	{
		long at = parseAddress(address) - STORAGE_BASE;
		if (at < 0 || at + bytes.length > fStorage.length)
			return reply(72, 1, "Storage at " + address + " is not available"); //$NON-NLS-1$ //$NON-NLS-2$
		System.arraycopy(bytes, 0, fStorage, (int) at, bytes.length);
		List<String> names = new ArrayList<String>(fLocals.keySet());
		for (int i = 0; i < names.size(); i++)
		{
			String text = new String(fStorage, i * SLOT, SLOT, StandardCharsets.UTF_8);
			fLocals.put(names.get(i), text.indexOf(0) >= 0 ? text.substring(0, text.indexOf(0)) : text);
		}
		localsChange();
		monitorsChange();
		return reply(72, 0, null);
	}

	private static long parseAddress(String address)
	{
		if (address == null)
			return -1;
		String a = address.substring(address.lastIndexOf(':') + 1).trim().replaceFirst("^0[xX]", ""); //$NON-NLS-1$ //$NON-NLS-2$
		try
		{
			return Long.parseLong(a, 16);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private List<Integer> executableLines()
	{
		List<Integer> lines = new ArrayList<Integer>();
		for (int i = 1; i <= fLines.size(); i++)
			if (isStatement(i))
				lines.add(i);
		return lines;
	}

	/** The executable lines of the file and its one function, main, as a flow point (entry, 1). */
	private void coverageLines()
	{
		coverage(0x01, executableLines());
		int first = nextStatement(0), last = executableLines().isEmpty() ? 0 : executableLines().get(executableLines().size() - 1);
		change(CHG_CC, o -> {
			o.i8(0x03); o.zero(3);
			o.i32(1);
			o.ref(f -> {
				f.i32(PART); f.i32(1); f.i32(1);
				f.i32(1);
				f.ref(e -> { e.i8(1); e.zero(3); e.i32(ENTRY); e.i32(first); e.i32(last); e.str("main()"); e.i32(0); }); //$NON-NLS-1$
			});
		});
	}

	private void reportHits()
	{
		if (fCoverage && !fHits.isEmpty())
		{
			if (fHits.contains(nextStatement(0)))
			{
				// main was entered: its flow point is hit
				change(CHG_CC, o -> { o.i8(0x04); o.zero(3); o.i32(1); o.ref(h -> { h.zero(4); h.i32(1); h.i32(ENTRY); }); });
			}
			coverage(0x02, new ArrayList<Integer>(fHits));
			fHits.clear();
		}
	}

	/** A code coverage change item: executable lines (1) or lines hit (2) of the file. */
	private void coverage(int kind, List<Integer> lines)
	{
		StringBuilder text = new StringBuilder();
		for (int line : lines)
			text.append('#').append(line); // an absolute line number of the debugger's line list
		change(CHG_CC, o -> {
			o.i8(kind); o.zero(3);
			o.i32(1);
			o.ref(l -> {
				l.i32(PART); l.i32(1); l.i32(1);
				l.ref(s -> { byte[] b = text.toString().getBytes(StandardCharsets.UTF_8); s.i32(b.length); s.bytes(b); });
			});
		});
	}

	// ------------------------------------------------------------------ multiple requests

	private Out multi(byte[] p, int body) throws IOException
	{
		ByteBuffer b = ByteBuffer.wrap(p);
		int count = b.getInt(body);
		int at = body + 20;
		List<Out> replies = new ArrayList<Out>();
		for (int i = 0; i < count; i++)
		{
			int length = b.getInt(at + 4);
			Out sub = answer(Arrays.copyOfRange(p, at, at + length));
			sub.flush();
			sub.patch(20, sub.size());
			replies.add(sub);
			at += length;
		}
		Out r = reply(241, 0, null);
		r.i32(replies.size());
		r.zero(16);
		for (Out sub : replies)
			r.bytes(sub.toByteArray());
		return r;
	}

	// ------------------------------------------------------------------ model changes

	private void threadChange(int state, int why)
	{
		boolean isNew = !fThreadReported;
		fThreadReported = state != 3;
		fStackReported &= state != 3; // an ended thread's stack goes with it
		int line = fLine;
		String thrown = why == 3 ? thrown() : null;
		change(CHG_THREAD, o -> {
			o.i32(THREAD);
			o.i16((isNew ? 0x8000 : 0) | (state == 3 ? 0x4000 : 0) | 0x2000 | (fFrozen ? 0x1000 : 0) | 0x0800 | (state == 4 ? 0x0400 : 0));
			o.i16(state);
			o.i32(0);
			o.str("1"); //$NON-NLS-1$
			o.str("main"); //$NON-NLS-1$
			o.str(state == 3 ? "Terminated" : "Stopped"); //$NON-NLS-1$ //$NON-NLS-2$
			o.str(thrown);
			o.i16(why); o.i16(0);
			o.i32(1);
			o.ref(v -> view(v, line));
		});
	}

	private boolean fStackReported;

	private void stackChange()
	{
		boolean isNew = !fStackReported;
		fStackReported = true;
		int line = fLine;
		change(CHG_STACK, o -> {
			o.i32(THREAD);
			o.i16(isNew ? 0x4000 : 0); o.i16(0);
			o.i32(1);
			o.i32(1);
			o.ref(e -> {
				e.i32(1); e.i32(ENTRY); e.i32(1);
				e.str(entryName());
				e.i32(0); e.i32(0);
				e.i32(1);
				e.ref(v -> view(v, line));
			});
		});
	}

	private void partChange(boolean isNew, boolean verified)
	{
		change(CHG_PART, o -> {
			o.i16(PART);
			o.i8((isNew ? 0x20 : 0) | (verified ? 0x40 : 0) | 0x02);
			o.i8(isCobol() ? 6 : baseName().toLowerCase().endsWith(".pli") ? 4 : baseName().toLowerCase().endsWith(".asm") ? 7 : 1); // language: COBOL for a source with a PROGRAM-ID paragraph, PL/I for a .pli source, assembler for a .asm one
			o.zero(4);
			o.str(baseName());
			o.str(fSourceName);
			o.str(fSourceName == null ? null : new File(fSourceName).getParent());
			o.i32(MODULE);
			o.i16(1); o.i8(0); o.i8(0); o.i8(verified ? 0x80 : 0); o.i8(0); // one view file
			o.i32(1); o.i32(fLines.size()); o.i8(verified ? 0x80 : 0); o.zero(3);
			o.str(fSourceName);
			o.str(baseName());
		});
	}

	private static void view(Out o, int line)
	{
		o.i16(PART); o.i16(1); o.i32(1); o.i32(line);
	}

	private boolean isCobol()
	{
		return !entryName().equals("main"); //$NON-NLS-1$
	}

	/** The program's one function: a COBOL source's (first) PROGRAM-ID, else main */
	private String entryName()
	{
		for (String line : fLines)
		{
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)PROGRAM-ID\\.?\\s*([\\w-]+)").matcher(line); //$NON-NLS-1$
			if (m.find())
				return m.group(1).toUpperCase();
		}
		return "main"; //$NON-NLS-1$
	}

	private String baseName()
	{
		return fSourceName == null ? "program" : new File(fSourceName).getName(); //$NON-NLS-1$
	}

	private void change(int bit, Consumer<Out> item)
	{
		fChanges.computeIfAbsent(bit, k -> new ArrayList<Consumer<Out>>()).add(item);
	}

	private static int packetId(int bit)
	{
		switch (bit)
		{
			case CHG_PART: return 1;
			case CHG_BKP: return 2;
			case CHG_THREAD: return 3;
			case CHG_MONITOR: return 4;
			case CHG_STACK: return 10;
			case CHG_MODULE: return 12;
			case CHG_LOG: return 13;
			case CHG_FCT: return 17;
			default: return 18;
		}
	}

	// ------------------------------------------------------------------ the wire

	/** A reply: its header (the change bits and length are set when it is sent), then its body. */
	private static Out reply(int code, int rc, String message)
	{
		Out r = new Out();
		r.i32(code);
		r.i32(rc);
		r.i32(0);
		r.str(message);
		r.i32(0);
		r.i32(0);
		return r;
	}

	/** Sends the reply and the change packets of its change items. */
	private void send(Out reply) throws IOException
	{
		reply.flush();
		int bits = 0;
		for (int bit : fChanges.keySet())
			bits |= bit;
		reply.patch(8, bits);
		reply.patch(20, reply.size());
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(reply.toByteArray());
		for (Map.Entry<Integer, List<Consumer<Out>>> change : fChanges.entrySet())
		{
			Out packet = new Out();
			packet.i32(0);
			packet.i32(change.getValue().size());
			packet.i32(change.getValue().size());
			packet.zero(4);
			for (Consumer<Out> item : change.getValue())
				item.accept(packet);
			packet.flush();
			packet.patch(0, packet.size());
			all.write(ByteBuffer.allocate(4).putInt(packetId(change.getKey())).array());
			all.write(packet.toByteArray());
		}
		fOut.write(all.toByteArray());
		fOut.flush();
	}

	/** The string (2-byte length, UTF-8) at an offset of a packet; null for offset 0. */
	private static String str(byte[] p, int offset)
	{
		if (offset <= 0 || offset + 2 > p.length)
			return null;
		int length = ((p[offset] & 0xFF) << 8) | (p[offset + 1] & 0xFF);
		return new String(p, offset + 2, Math.min(length, p.length - offset - 2), StandardCharsets.UTF_8);
	}

	/**
	 * A packet being written: fixed fields in order; the data a field points to (ref) is written
	 * after the fixed fields, when flushed, and the field gets its offset from the packet start.
	 */
	static class Out
	{
		private byte[] fBuf = new byte[256];
		private int fSize;
		private final ArrayDeque<Runnable> fLater = new ArrayDeque<Runnable>();

		void i8(int v)
		{
			ensure(1);
			fBuf[fSize++] = (byte) v;
		}

		void i16(int v)
		{
			i8(v >> 8);
			i8(v);
		}

		void i32(int v)
		{
			i16(v >> 16);
			i16(v);
		}

		void zero(int n)
		{
			for (int i = 0; i < n; i++)
				i8(0);
		}

		void bytes(byte[] b)
		{
			ensure(b.length);
			System.arraycopy(b, 0, fBuf, fSize, b.length);
			fSize += b.length;
		}

		void estr(String s)
		{
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			i16(b.length);
			bytes(b);
		}

		/** An offset to a string, 0 for null. */
		void str(String s)
		{
			if (s == null)
				i32(0);
			else
				ref(o -> o.estr(s));
		}

		void ref(Consumer<Out> data)
		{
			int slot = fSize;
			i32(0);
			fLater.add(() -> {
				patch(slot, fSize);
				data.accept(this);
			});
		}

		void flush()
		{
			while (!fLater.isEmpty())
				fLater.poll().run();
		}

		void patch(int at, int v)
		{
			ByteBuffer.wrap(fBuf).putInt(at, v);
		}

		int size()
		{
			return fSize;
		}

		byte[] toByteArray()
		{
			return Arrays.copyOf(fBuf, fSize);
		}

		private void ensure(int n)
		{
			if (fSize + n > fBuf.length)
				fBuf = Arrays.copyOf(fBuf, Math.max(fBuf.length * 2, fSize + n));
		}
	}
}
