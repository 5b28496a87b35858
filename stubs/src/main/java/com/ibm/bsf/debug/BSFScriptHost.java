// Stand-in for a server that runs BSF scripts under its debug manager (outside product, not on any registry).
// A host a user starts with one command: java -cp stubs.jar com.ibm.bsf.debug.BSFScriptHost PORT FILE.js
// It listens on the loopback port and, for each debugger that connects, reports one Javascript engine that runs
// the file's statements line by line: "var NAME = VALUE" and "NAME = VALUE" set a variable (a number, a quoted
// string, or the value of another variable); every other line is a statement that does nothing. The engine
// stops at breakpoints (0-based lines), at the script's entry when entry/exit is on, and after each step.
// Line protocol (one command or event a line), from BSFConnect: register, entry on|off, break ID LINE,
// clear ID, start, run, stepIn, stepOver, stepOut; to it: engine LINE URI, stopped KIND LINE, var NAME n|s VALUE,
// end, ended.
package com.ibm.bsf.debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BSFScriptHost {
	private static final Pattern ASSIGNMENT = Pattern.compile("^(?:var\\s+)?([A-Za-z_$][\\w$]*)\\s*=(?!=)\\s*(.+?)\\s*;?$"); //$NON-NLS-1$

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: BSFScriptHost PORT FILE.js"); //$NON-NLS-1$
			System.exit(2);
		}
		File script = new File(args[1]).getAbsoluteFile();
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
		System.out.println("BSF script host on port " + server.getLocalPort() + " runs " + script); //$NON-NLS-1$ //$NON-NLS-2$
		while (true) {
			try (Socket socket = server.accept()) {
				new BSFScriptHost(socket, script).serve();
			} catch (IOException e) {
				System.out.println("debugger gone: " + e.getMessage()); //$NON-NLS-1$
			}
		}
	}

	private final BufferedReader in;
	private final PrintWriter out;
	private final File script;
	private List<String> lines;
	private final Map<Integer, Integer> breakpoints = new HashMap<>(); // id -> 0-based line
	private final Map<String, Object> variables = new LinkedHashMap<>();
	private boolean entry;
	private int pc = -1;

	BSFScriptHost(Socket socket, File script) throws IOException {
		this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		this.out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
		this.script = script;
	}

	void serve() throws IOException {
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.split(" "); //$NON-NLS-1$
			switch (words[0]) {
			case "register": //$NON-NLS-1$
				lines = Files.readAllLines(script.toPath(), StandardCharsets.UTF_8);
				variables.clear();
				pc = next(0);
				out.println("engine " + pc + " " + script.getPath()); //$NON-NLS-1$
				break;
			case "entry": //$NON-NLS-1$
				entry = words[1].equals("on"); //$NON-NLS-1$
				break;
			case "break": //$NON-NLS-1$
				breakpoints.put(Integer.valueOf(words[1]), Integer.valueOf(words[2]));
				break;
			case "clear": //$NON-NLS-1$
				breakpoints.remove(Integer.valueOf(words[1]));
				break;
			case "start": //$NON-NLS-1$
				if (entry && pc >= 0)
					stop("step"); //$NON-NLS-1$
				else
					run(false);
				break;
			case "run": //$NON-NLS-1$
			case "stepOut": //$NON-NLS-1$
				run(true);
				break;
			case "stepIn": //$NON-NLS-1$
			case "stepOver": //$NON-NLS-1$
				execute(pc);
				pc = next(pc + 1);
				if (pc < 0)
					out.println("ended"); //$NON-NLS-1$
				else
					stop("step"); //$NON-NLS-1$
				break;
			}
		}
	}

	/** Runs from the current statement to a breakpoint (not the one it stands on when resumed) or the end. */
	private void run(boolean resumed) {
		while (pc >= 0) {
			if (!resumed && breakpoints.containsValue(Integer.valueOf(pc))) {
				stop("breakpoint"); //$NON-NLS-1$
				return;
			}
			resumed = false;
			execute(pc);
			pc = next(pc + 1);
		}
		out.println("ended"); //$NON-NLS-1$
	}

	private void stop(String kind) {
		out.println("stopped " + kind + " " + pc); //$NON-NLS-1$ //$NON-NLS-2$
		for (Map.Entry<String, Object> v : variables.entrySet())
			out.println("var " + v.getKey() + (v.getValue() instanceof String ? " s " : " n ") + v.getValue()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		out.println("end"); //$NON-NLS-1$
	}

	/** The first statement line at or after the index, or -1 at the end of the script. */
	private int next(int index) {
		for (int i = index; i < lines.size(); i++) {
			String text = lines.get(i).trim();
			if (text.length() > 0 && !text.startsWith("//")) //$NON-NLS-1$
				return i;
		}
		return -1;
	}

	private void execute(int index) {
		Matcher m = ASSIGNMENT.matcher(lines.get(index).trim());
		if (!m.matches())
			return;
		String value = m.group(2);
		if (variables.containsKey(value))
			variables.put(m.group(1), variables.get(value));
		else if (value.length() > 1 && (value.startsWith("\"") && value.endsWith("\"") || value.startsWith("'") && value.endsWith("'"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			variables.put(m.group(1), value.substring(1, value.length() - 1));
		else
			variables.put(m.group(1), number(value));
	}

	/** A number literal as Integer or Double; any other text is kept as it stands. */
	static Object number(String text) {
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(text);
			} catch (NumberFormatException e1) {
				return text;
			}
		}
	}
}
