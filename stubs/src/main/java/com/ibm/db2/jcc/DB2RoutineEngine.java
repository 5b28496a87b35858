// Stand-in for a DB2 database server's routine engine and its routine debugger (outside product, not on
// any registry): runs the body of an SQL PL or PL/SQL routine statement by statement and, when the
// connection carries debug information, reports each step to the debug session manager named there.
package com.ibm.db2.jcc;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one routine. The body is the text after BEGIN (SQL PL) or after IS/AS (PL/SQL), split into
 * statements at top-level semicolons; each statement keeps the line of the CREATE text it starts
 * on. Variables are declared by DECLARE name type [DEFAULT expr] (PL/SQL: name type [:= expr] in
 * the declaration section) and set by SET name = expr (PL/SQL: name := expr); expressions take
 * numbers, strings, NULL, variables, + - * / || and parentheses. Other statements act on tables
 * the stand-in does not keep and have no effect; RETURN ends the routine.
 * <p>
 * Debugging speaks the session manager's version 4 server protocol: a main connection for the
 * client and connection of the debug information (messages 1210 and 1214), reports (1041: a
 * CallStack, the Routine with its AtLine, AtBreakPt, VarDefine and VarValue nodes) and the
 * commands read back (1050: line and variable breakpoints, SetLen, SetVar, StepInto, StepOver, StepOut, StepReturn, Run, RunToLine,
 * GetVar, Terminate). A session manager of the older server protocol (version 3.1), which closes
 * a main connection it does not know, gets that protocol instead: entry and exit of the routine
 * (1000, 1010, 1020), a connection of the routine (1030), the execution mode asked before each
 * statement (1080, with the breakpoints and options), reports and commands at a stop (1040, 1050).
 */
public class DB2RoutineEngine {

	private static final Pattern BODY = Pattern.compile("\\b(BEGIN|IS|AS)\\b", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern ELEMENT = Pattern.compile("<(\\w+)((?:\\s+[\\w:]+=\"[^\"]*\")*)\\s*/?>"); //$NON-NLS-1$
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:]+)=\"([^\"]*)\""); //$NON-NLS-1$
	private static final String VERSION = "4.0"; //$NON-NLS-1$

	/** A statement of the body and the line it starts on. */
	static class Statement {
		final int line;
		final String text;
		final boolean declaration;

		Statement(int line, String text, boolean declaration) {
			this.line = line;
			this.text = text;
			this.declaration = declaration;
		}
	}

	/** A parameter or variable of the routine. */
	static class Variable {
		final String vid;
		final String name;
		final String type;
		final int line;
		String value;
		String scope = "0"; // a variable of the routine's body //$NON-NLS-1$
		int shown = -1; // the characters of its value to report (SetLen), -1 for all

		Variable(String vid, String name, String type, int line) {
			this.vid = vid;
			this.name = name;
			this.type = type;
			this.line = line;
		}
	}

	private final DB2Database.Routine routine;
	private final List<Statement> statements = new ArrayList<Statement>();
	private final Map<String, Variable> variables = new LinkedHashMap<String, Variable>();

	// debug state
	private DataInputStream in;
	private OutputStream out;
	private String connectionId;
	private String rid;
	private final Map<String, Integer> breakpoints = new HashMap<String, Integer>(); // bid -> line
	private final Map<String, Boolean> enabled = new HashMap<String, Boolean>();
	private final Map<String, String> watches = new HashMap<String, String>(); // bid -> variable name
	private String mode = "StepInto"; //$NON-NLS-1$
	private int runToLine;
	private String timestamp;
	private String entry;
	private String version = VERSION;
	private byte[] received = new byte[0]; // the XML data of the last reply
	private byte[] receivedBin = new byte[0]; // its binary data (the values of SetVar commands)

	public DB2RoutineEngine(DB2Database.Routine routine) {
		this.routine = routine;
		String text = routine.text;
		int start = bodyStart(text);
		if (start < 0)
			return;
		boolean plsql = isPLSQL(text);
		boolean declarations = plsql && !text.substring(start).toUpperCase(Locale.ROOT).startsWith("BEGIN"); //$NON-NLS-1$
		int from = start + (text.substring(start).toUpperCase(Locale.ROOT).startsWith("BEGIN") ? 5 : 2); //$NON-NLS-1$
		Matcher atomic = Pattern.compile("(?i)\\s+ATOMIC\\b").matcher(text).region(from, text.length()); //$NON-NLS-1$
		if (atomic.lookingAt()) // BEGIN ATOMIC
			from = atomic.end();
		boolean quoted = false;
		for (int i = from; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : ';';
			if (c == '\'')
				quoted = !quoted;
			if (quoted || c != ';')
				continue;
			String piece = text.substring(from, Math.min(i, text.length()));
			int offset = from;
			from = i + 1;
			Matcher begin = Pattern.compile("^\\s*(?:\\w+\\s*:\\s*)?BEGIN\\b", Pattern.CASE_INSENSITIVE).matcher(piece); //$NON-NLS-1$
			if (begin.find()) { // the declaration section of a PL/SQL routine ends here
				declarations = false;
				offset += begin.end();
				piece = piece.substring(begin.end());
			}
			String trimmed = piece.trim();
			if (trimmed.length() == 0)
				continue;
			if (trimmed.matches("(?is)END(\\s+\\w+)?\\s*[@/]?\\s*")) //$NON-NLS-1$
				break;
			int at = offset + piece.indexOf(trimmed.charAt(0));
			statements.add(new Statement(lineOf(text, at), trimmed.replaceAll("\\s+", " "), declarations)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (String[] p : routine.parameters)
			declare(p[1], p[2], 1).scope = "-1"; // the client's scope code of a parameter //$NON-NLS-1$
	}

	/** @return the index of the keyword that opens the body (BEGIN, or IS/AS of PL/SQL), or -1 */
	static int bodyStart(String text) {
		int from = 0;
		int paren = text.indexOf('(');
		Matcher m = BODY.matcher(text);
		if (paren >= 0 && m.find() && m.start() > paren) { // parameters come first: skip past them
			int depth = 0;
			for (int i = paren; i < text.length(); i++) {
				if (text.charAt(i) == '(')
					depth++;
				else if (text.charAt(i) == ')' && --depth == 0) {
					from = i + 1;
					break;
				}
			}
		}
		return m.find(from) ? m.start() : -1;
	}

	static boolean isPLSQL(String text) {
		int start = bodyStart(text);
		return start >= 0 && !text.substring(start).toUpperCase(Locale.ROOT).startsWith("BEGIN"); //$NON-NLS-1$
	}

	private static int lineOf(String text, int index) {
		int line = 1;
		for (int i = 0; i < index && i < text.length(); i++) {
			if (text.charAt(i) == '\n')
				line++;
		}
		return line;
	}

	List<Statement> getStatements() {
		return statements;
	}

	/** @return the value of the parameter or variable (null for SQL NULL) */
	public String getValue(String name) {
		Variable v = variables.get(name.toUpperCase(Locale.ROOT));
		return v == null ? null : v.value;
	}

	private Variable declare(String name, String type, int line) {
		String key = name.toUpperCase(Locale.ROOT);
		Variable v = new Variable(String.valueOf(variables.size() + 1), key, type, line);
		variables.put(key, v);
		return v;
	}

	/** Sets the IN and INOUT parameters from the CALL's arguments, in parameter order. */
	public void bind(List<Object> args) {
		for (int i = 0; i < routine.parameters.size() && i < args.size(); i++) {
			if (!"OUT".equals(routine.parameters.get(i)[0]) && args.get(i) != null) //$NON-NLS-1$
				variables.get(routine.parameters.get(i)[1]).value = String.valueOf(args.get(i));
		}
	}

	/** @return false when the statement ended the routine (RETURN) */
	boolean execute(Statement s) throws SQLException {
		String t = s.text;
		Matcher m;
		if ((m = Pattern.compile("(?is)DECLARE\\s+(\\w+)\\s+(.+?)(?:\\s+DEFAULT\\s+(.+))?").matcher(t)).matches()) { //$NON-NLS-1$
			if (m.group(2).matches("(?is)(CONDITION|CURSOR|CONTINUE|EXIT|UNDO)\\b.*")) //$NON-NLS-1$
				return true;
			declare(m.group(1), m.group(2).trim(), s.line).value = m.group(3) == null ? null : eval(m.group(3));
		} else if (s.declaration && (m = Pattern.compile("(?is)(\\w+)\\s+(.+?)(?:\\s*(?::=|\\bDEFAULT\\b)\\s*(.+))?").matcher(t)).matches()) { //$NON-NLS-1$
			declare(m.group(1), m.group(2).trim(), s.line).value = m.group(3) == null ? null : eval(m.group(3));
		} else if ((m = Pattern.compile("(?is)(?:SET\\s+(\\w+)\\s*=|(\\w+)\\s*:=)\\s*(.+)").matcher(t)).matches()) { //$NON-NLS-1$
			String name = (m.group(1) != null ? m.group(1) : m.group(2)).toUpperCase(Locale.ROOT);
			Variable v = variables.get(name);
			if (v == null)
				throw new SQLException("\"" + name + "\" is not valid in the context where it is used.", "42703", -206); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			v.value = eval(m.group(3));
		} else if (t.toUpperCase(Locale.ROOT).startsWith("RETURN")) { //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/** Runs the whole routine without a debugger. */
	public void run() throws SQLException {
		for (Statement s : statements) {
			if (!execute(s))
				break;
		}
	}

	// ---- expressions

	private List<String> tokens;
	private int pos;

	String eval(String expr) throws SQLException {
		tokens = new ArrayList<String>();
		Matcher m = Pattern.compile("\\s*('(?:[^']|'')*'|\\d+(?:\\.\\d+)?|\\w+|\\|\\||.)").matcher(expr); //$NON-NLS-1$
		while (m.find()) {
			if (m.group(1).trim().length() > 0)
				tokens.add(m.group(1));
		}
		pos = 0;
		String v = concat();
		if (pos < tokens.size())
			throw new SQLException("Unexpected token \"" + tokens.get(pos) + "\" in " + expr, "42601", -104); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return v;
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : ""; //$NON-NLS-1$
	}

	private String concat() throws SQLException {
		String v = sum();
		while (peek().equals("||")) { //$NON-NLS-1$
			pos++;
			String r = sum();
			v = v == null || r == null ? null : v + r;
		}
		return v;
	}

	private String sum() throws SQLException {
		String v = product();
		while (peek().equals("+") || peek().equals("-")) { //$NON-NLS-1$ //$NON-NLS-2$
			String op = tokens.get(pos++);
			v = arithmetic(v, op, product());
		}
		return v;
	}

	private String product() throws SQLException {
		String v = factor();
		while (peek().equals("*") || peek().equals("/")) { //$NON-NLS-1$ //$NON-NLS-2$
			String op = tokens.get(pos++);
			v = arithmetic(v, op, factor());
		}
		return v;
	}

	private String factor() throws SQLException {
		String t = peek();
		pos++;
		if (t.equals("(")) { //$NON-NLS-1$
			String v = concat();
			pos++; // )
			return v;
		}
		if (t.equals("-")) //$NON-NLS-1$
			return arithmetic("0", "-", factor()); //$NON-NLS-1$ //$NON-NLS-2$
		if (t.startsWith("'")) //$NON-NLS-1$
			return t.substring(1, t.length() - 1).replace("''", "'"); //$NON-NLS-1$ //$NON-NLS-2$
		if (Character.isDigit(t.charAt(0)))
			return t;
		String name = t.toUpperCase(Locale.ROOT);
		if (name.equals("NULL")) //$NON-NLS-1$
			return null;
		if (peek().equals("(")) { // a function of one or two arguments //$NON-NLS-1$
			pos++;
			List<String> args = new ArrayList<String>();
			while (!peek().equals(")") && pos < tokens.size()) { //$NON-NLS-1$
				args.add(concat());
				if (peek().equals(",")) //$NON-NLS-1$
					pos++;
			}
			pos++;
			String a = args.isEmpty() ? null : args.get(0);
			if (name.equals("CONCAT") && args.size() == 2) //$NON-NLS-1$
				return a == null || args.get(1) == null ? null : a + args.get(1);
			if (name.equals("UPPER") || name.equals("UCASE")) //$NON-NLS-1$ //$NON-NLS-2$
				return a == null ? null : a.toUpperCase(Locale.ROOT);
			if (name.equals("LOWER") || name.equals("LCASE")) //$NON-NLS-1$ //$NON-NLS-2$
				return a == null ? null : a.toLowerCase(Locale.ROOT);
			if (name.equals("LENGTH")) //$NON-NLS-1$
				return a == null ? null : String.valueOf(a.length());
			if (name.equals("COALESCE") || name.equals("NVL")) { //$NON-NLS-1$ //$NON-NLS-2$
				for (String arg : args)
					if (arg != null)
						return arg;
				return null;
			}
			throw new SQLException("No function " + name + " is known to the stand-in database", "42884", -440); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Variable v = variables.get(name);
		if (v == null)
			throw new SQLException("\"" + name + "\" is not valid in the context where it is used.", "42703", -206); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return v.value;
	}

	private static String arithmetic(String a, String op, String b) throws SQLException {
		if (a == null || b == null)
			return null;
		try {
			BigDecimal x = new BigDecimal(a.trim()), y = new BigDecimal(b.trim());
			boolean integral = x.scale() <= 0 && y.scale() <= 0;
			BigDecimal r;
			if (op.equals("+")) //$NON-NLS-1$
				r = x.add(y);
			else if (op.equals("-")) //$NON-NLS-1$
				r = x.subtract(y);
			else if (op.equals("*")) //$NON-NLS-1$
				r = x.multiply(y);
			else if (y.signum() == 0)
				throw new SQLException("Division by zero was attempted.", "22012", -801); //$NON-NLS-1$ //$NON-NLS-2$
			else
				r = integral ? x.divideToIntegralValue(y) : x.divide(y, MathContext.DECIMAL64);
			return r.toPlainString();
		} catch (NumberFormatException e) {
			throw new SQLException("Not a number: " + a + " " + op + " " + b, "22018", -420); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	// ---- debugging

	/**
	 * Runs the routine in debug mode against the session manager named in the debug information
	 * (M{@literal <host>:<port>}, I{@literal <client ip>}, P{@literal <client pid>},
	 * C{@literal <connection>}).
	 */
	public void debug(String debugInfo) throws SQLException {
		Map<String, String> info = new HashMap<String, String>();
		for (String part : debugInfo.split(",")) { //$NON-NLS-1$
			if (part.length() > 1)
				info.put(part.substring(0, 1), part.substring(1));
		}
		String manager = info.get("M"); //$NON-NLS-1$
		if (manager == null || manager.lastIndexOf(':') < 0)
			throw new SQLException("The debug information names no session manager: " + debugInfo, "08001", -30081); //$NON-NLS-1$ //$NON-NLS-2$
		connectionId = info.get("C"); //$NON-NLS-1$
		String clientId = info.get("I") + ":" + info.get("P"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int type = "TRIGGER".equals(routine.kind) ? 2 : "FUNCTION".equals(routine.kind) ? 1 : 0; //$NON-NLS-1$ //$NON-NLS-2$
		rid = type + "." + routine.schema + "." + routine.specificName + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		timestamp = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSS000").format(new Date()); //$NON-NLS-1$
		String host = manager.substring(0, manager.lastIndexOf(':'));
		int port = Integer.parseInt(manager.substring(manager.lastIndexOf(':') + 1));
		try (Socket socket = new Socket(host, port)) {
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = socket.getOutputStream();
			int rc;
			try {
				rc = send(1210, "<InitializeConnection clientID=\"" + clientId + "\" connectionID=\"" + connectionId + "\" />", null, null, 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} catch (EOFException e) { // a session manager of the older protocol closed the connection
				debugOlder(host, port, clientId, type);
				return;
			}
			if (rc != 0)
				throw new SQLException("The session manager refused the debug connection: rc " + rc, "08001", -30081); //$NON-NLS-1$ //$NON-NLS-2$
			commands(false); // the breakpoints the client set before the call
			StringBuilder enter = new StringBuilder();
			enter.append("<AddRoutine connectionID=\"").append(connectionId).append("\" rid=\"").append(rid) //$NON-NLS-1$ //$NON-NLS-2$
					.append("\" schema=\"").append(routine.schema).append("\" name=\"").append(routine.name) //$NON-NLS-1$ //$NON-NLS-2$
					.append("\" specificSchema=\"").append(routine.schema).append("\" specificName=\"").append(routine.specificName) //$NON-NLS-1$ //$NON-NLS-2$
					.append("\" type=\"").append(type).append("\" language=\"0\" version=\"\" />"); //$NON-NLS-1$ //$NON-NLS-2$
			entry = enter.toString();
			try {
				for (Statement s : statements) {
					String bid = breakpointAt(s);
					if (mode.startsWith("Step") || bid != null || (mode.equals("RunToLine") && runToLine == s.line)) { //$NON-NLS-1$ //$NON-NLS-2$
						stop(s, bid);
						if (mode.equals("Terminate")) //$NON-NLS-1$
							throw new SQLException("The routine was terminated by the debugger.", "57014", -952); //$NON-NLS-1$ //$NON-NLS-2$
					}
					if (!execute(s))
						break;
				}
			} finally {
				report("", -1, "exit"); //$NON-NLS-1$ //$NON-NLS-2$
				send(1214, "<TerminateConnection clientID=\"" + clientId + "\" connectionID=\"" + connectionId + "\" />", null, null, 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		} catch (IOException e) {
			throw new SQLException("Lost the session manager: " + e.getMessage(), "08001", -30081, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Runs the routine in debug mode over the session manager's older server protocol. */
	private void debugOlder(String host, int port, String clientId, int type) throws IOException, SQLException {
		version = "3.1"; //$NON-NLS-1$
		int language = isPLSQL(routine.text) ? 3 : 0;
		String ids = "clientID=\"" + clientId + "\" connectionID=\"" + connectionId + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (request(host, port, 1000, "<PreEnterRoutine " + ids + " type=\"" + type + "\" language=\"" + language + "\" />") != 0) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			run(); // the client debugs no routine of this kind
			return;
		}
		request(host, port, 1010, "<EnterRoutine " + ids + "><Routine rid=\"" + rid + "\" schema=\"" + routine.schema + "\" name=\"" + routine.name //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ "\" specificSchema=\"" + routine.schema + "\" specificName=\"" + routine.specificName + "\" type=\"" + type + "\" language=\"" + language //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ "\" version=\"\" timestamp=\"" + timestamp + "\" JVMDebugIP=\"\" /></EnterRoutine>"); //$NON-NLS-1$ //$NON-NLS-2$
		try (Socket socket = new Socket(host, port)) {
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = socket.getOutputStream();
			if (send(1030, "<InitializeRoutine " + ids + " />", null, null, 0) != 0) //$NON-NLS-1$ //$NON-NLS-2$
				throw new SQLException("The session manager refused the routine " + rid, "08001", -30081); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				for (Statement s : statements) {
					if (!"End".equals(mode)) { // the client still debugs the routine //$NON-NLS-1$
						int code = send(1080, "", null, null, s.line); //$NON-NLS-1$
						apply(new String(received, StandardCharsets.UTF_8));
						mode = exeMode(code);
						String bid = breakpointAt(s);
						if ("StepInto".equals(mode) || (bid != null && !"End".equals(mode))) //$NON-NLS-1$ //$NON-NLS-2$
							stop(s, bid);
						if ("Terminate".equals(mode)) //$NON-NLS-1$
							throw new SQLException("The routine was terminated by the debugger.", "57014", -952); //$NON-NLS-1$ //$NON-NLS-2$
					}
					if (!execute(s))
						break;
				}
			} finally {
				send(1060, "<TerminateRoutine " + ids + " />", null, null, 0); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} finally {
			request(host, port, 1020, "<ExitRoutine " + ids + " rid=\"" + rid + "\" />"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** Sends one request of the older protocol on a connection of its own. @return its rc */
	private int request(String host, int port, int type, String request) throws IOException {
		try (Socket socket = new Socket(host, port)) {
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = socket.getOutputStream();
			return send(type, request, null, null, 0);
		}
	}

	/** @return the stand-in's mode for an execution mode of the older protocol */
	private static String exeMode(int code) {
		switch (code) {
		case 2: // report
		case 4: // pause
			return "StepInto"; //$NON-NLS-1$
		case 6: // run
		case 8: // run to a line, which the session manager turns into a report at that line
			return "Run"; //$NON-NLS-1$
		case 10:
			return "End"; //$NON-NLS-1$
		case 12:
			return "Terminate"; //$NON-NLS-1$
		default:
			return null;
		}
	}

	/** @return the enabled breakpoint on the statement's line, or on a variable that the statement sets */
	private String breakpointAt(Statement s) {
		for (Map.Entry<String, Integer> b : breakpoints.entrySet()) {
			if (b.getValue().intValue() == s.line && !Boolean.FALSE.equals(enabled.get(b.getKey())))
				return b.getKey();
		}
		Matcher m = Pattern.compile("(?is)(?:SET\\s+(\\w+)\\s*=|(\\w+)\\s*:=).*").matcher(s.text); //$NON-NLS-1$
		String set = m.matches() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
		for (Map.Entry<String, String> b : watches.entrySet()) {
			if (b.getValue().equalsIgnoreCase(set) && !Boolean.FALSE.equals(enabled.get(b.getKey())))
				return b.getKey();
		}
		return null;
	}

	/** Reports the routine stopped before the statement and waits for a command that resumes it. */
	private void stop(Statement s, String bid) throws IOException, SQLException {
		StringBuilder r = new StringBuilder();
		r.append("<AtLine line=\"").append(s.line).append("\" statement=\"").append(escape(s.text)).append("\"><Diagnostics /></AtLine>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (bid != null)
			r.append("<AtBreakPt bid=\"").append(bid).append("\" />"); //$NON-NLS-1$ //$NON-NLS-2$
		int code = report(r.toString(), s.line, "none"); //$NON-NLS-1$
		mode = null;
		if (version.equals(VERSION)) {
			while (mode == null)
				commands(true);
			return;
		}
		while (true) { // the older protocol: the reply holds the client's first commands, 1 when more wait
			if (code < 0) { // the client timed out (-121) or has gone
				mode = code == -121 ? "End" : "Terminate"; //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			apply(new String(received, StandardCharsets.UTF_8));
			if (code != 1 && mode != null)
				return;
			code = send(1050, "", null, null, code == 1 ? 1 : 2); //$NON-NLS-1$
		}
	}

	/** Sends a report: the call stack and the routine's frame holding the given nodes and every variable. */
	private int report(String nodes, int line, String event) throws IOException {
		boolean older = !version.equals(VERSION); // older reports hold the frame's nodes alone
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PSMDReport version=\"" + version + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
		java.io.ByteArrayOutputStream bin = new java.io.ByteArrayOutputStream();
		if (entry != null) { // the first report tells of the routine and its entry
			xml.append(entry);
			event = event.equals("exit") ? event : "enter"; //$NON-NLS-1$ //$NON-NLS-2$
			entry = null;
		}
		if (!older)
			xml.append("<CallStack connectionID=\"").append(connectionId).append("\" threadID=\"1\" event=\"").append(event).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (line >= 0 && !older)
			xml.append("<Routine rid=\"").append(rid).append("\" stackFrame=\"0\" line=\"").append(Math.max(line, 1)) //$NON-NLS-1$ //$NON-NLS-2$
					.append("\" itimestamp=\"").append(timestamp).append("\" />"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!older)
			xml.append("</CallStack>"); //$NON-NLS-1$
		if (line > 0) {
			if (!older)
				xml.append("<Routine connectionID=\"").append(connectionId).append("\" rid=\"").append(rid) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\" stackFrame=\"0\" line=\"").append(line).append("\">"); //$NON-NLS-1$ //$NON-NLS-2$
			xml.append(nodes);
			for (Variable v : variables.values()) {
				String text = v.value != null && v.shown >= 0 && v.shown < v.value.length() ? v.value.substring(0, v.shown) : v.value;
				byte[] value = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
				xml.append("<VarDefine vid=\"").append(v.vid).append("\" updatable=\"1\" name=\"").append(v.name) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\" scope=\"").append(v.scope).append("\" line=\"").append(v.line) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\" type=\"").append(typeCode(v.type)).append("\" size=\"").append(v.shown >= 0 ? v.shown : Math.max(value.length, size(v.type))) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\" scale=\"0\" nameext=\"\" />"); //$NON-NLS-1$
				xml.append("<VarValue vid=\"").append(v.vid).append("\" row=\"-1\" null=\"").append(v.value == null ? 1 : 0) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\" offset=\"0\" size=\"").append(value.length).append("\" dsize=\"").append(value.length) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\" boffset=\"").append(bin.size()).append("\" bsize=\"").append(value.length) //$NON-NLS-1$ //$NON-NLS-2$
						.append("\" ename=\"\" etype=\"0\" esize=\"0\" escale=\"0\" eupdatable=\"0\" index=\"-1\" />"); //$NON-NLS-1$
				bin.write(value);
			}
			if (!older)
				xml.append("</Routine>"); //$NON-NLS-1$
		}
		xml.append("</PSMDReport>"); //$NON-NLS-1$
		return send(older ? 1040 : 1041, "", xml.toString().getBytes(StandardCharsets.UTF_8), bin.toByteArray(), older ? 2 : 0); //$NON-NLS-1$
	}

	/** Reads the client's commands; with wait, until one arrives (or the client ends the session). */
	private void commands(boolean wait) throws IOException, SQLException {
		writeHeader(1050, 0, 0, 0, wait ? 2 : 0);
		out.flush();
		int[] h = readHeader();
		byte[] xml = new byte[Math.max(h[2], 0)];
		in.readFully(xml);
		receivedBin = new byte[Math.max(h[3], 0)];
		in.readFully(receivedBin);
		if (h[2] == 0) {
			if (h[4] < 0 && h[4] != -121) // the client has gone
				mode = "Terminate"; //$NON-NLS-1$
			return;
		}
		apply(new String(xml, StandardCharsets.UTF_8));
	}

	/** Takes the breakpoints, variable lengths and execution commands of a command message. */
	private void apply(String xml) {
		Matcher m = ELEMENT.matcher(xml);
		String currentRid = null;
		while (m.find()) {
			String name = m.group(1);
			Map<String, String> a = new HashMap<String, String>();
			Matcher am = ATTRIBUTE.matcher(m.group(2));
			while (am.find())
				a.put(am.group(1), am.group(2));
			if (name.equals("RoutineRequests")) //$NON-NLS-1$
				currentRid = a.get("rid"); //$NON-NLS-1$
			String target = a.containsKey("rid") ? a.get("rid") : currentRid; //$NON-NLS-1$ //$NON-NLS-2$
			if (name.equals("AddLineBreakPt") && (target == null || rid.equalsIgnoreCase(target))) { // older commands name no routine //$NON-NLS-1$
				breakpoints.put(a.get("bid"), Integer.valueOf(a.get("line"))); //$NON-NLS-1$ //$NON-NLS-2$
				enabled.put(a.get("bid"), Boolean.valueOf(!"0".equals(a.get("state")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (name.equals("AddVarBreakPt") && (target == null || rid.equalsIgnoreCase(target))) { //$NON-NLS-1$
				watches.put(a.get("bid"), a.get("name")); //$NON-NLS-1$ //$NON-NLS-2$
				enabled.put(a.get("bid"), Boolean.valueOf(!"0".equals(a.get("state")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (name.equals("SetLen")) { // the characters of the variable to show //$NON-NLS-1$
				for (Variable v : variables.values())
					if (v.vid.equals(a.get("vid"))) //$NON-NLS-1$
						v.shown = Integer.parseInt(a.get("len")); //$NON-NLS-1$
			} else if (name.equals("SetVar")) { // a value the client set: its bytes in the binary data, or NULL //$NON-NLS-1$
				for (Variable v : variables.values())
					if (v.vid.equals(a.get("vid"))) //$NON-NLS-1$
						v.value = "1".equals(a.get("null")) ? null : new String(receivedBin, Integer.parseInt(a.get("boffset")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								Integer.parseInt(a.get("bsize")), StandardCharsets.UTF_8); //$NON-NLS-1$
			} else if (name.equals("RemoveBreakPt")) { //$NON-NLS-1$
				breakpoints.remove(a.get("bid")); //$NON-NLS-1$
				watches.remove(a.get("bid")); //$NON-NLS-1$
			} else if (name.equals("RemoveAllBreakPts")) { //$NON-NLS-1$
				breakpoints.clear();
				watches.clear();
			} else if (name.equals("EnableBreakPt") || name.equals("DisableBreakPt")) { //$NON-NLS-1$ //$NON-NLS-2$
				enabled.put(a.get("bid"), Boolean.valueOf(name.startsWith("Enable"))); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (name.matches("StepInto|StepOver|Run|Terminate|End")) { //$NON-NLS-1$
				mode = name.equals("End") ? "Terminate" : name; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (name.equals("StepOut") || name.equals("StepReturn")) { // one frame only: out of it runs to the end //$NON-NLS-1$ //$NON-NLS-2$
				mode = "Run"; //$NON-NLS-1$
			} else if (name.equals("RunToLine")) { //$NON-NLS-1$
				mode = name;
				runToLine = Integer.parseInt(a.get("line")); //$NON-NLS-1$
			} else if (name.equals("ExeMode")) { //$NON-NLS-1$
				mode = exeMode(Integer.parseInt(a.get("mode"))); //$NON-NLS-1$
			}
		}
	}

	private int send(int type, String request, byte[] xmlData, byte[] binData, int f0) throws IOException {
		byte[] req = request.length() == 0 ? new byte[0]
				: ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PSMDRequest version=\"" + version + "\">" + request + "</PSMDRequest>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						.getBytes(StandardCharsets.UTF_8);
		xmlData = xmlData == null ? new byte[0] : xmlData;
		binData = binData == null ? new byte[0] : binData;
		writeHeader(type, req.length, xmlData.length, binData.length, f0);
		out.write(req);
		out.write(xmlData);
		out.write(binData);
		out.flush();
		int[] h = readHeader();
		byte[] reply = new byte[Math.max(h[1], 0)];
		in.readFully(reply);
		received = new byte[Math.max(h[2], 0)];
		in.readFully(received);
		receivedBin = new byte[Math.max(h[3], 0)];
		in.readFully(receivedBin);
		Matcher rc = Pattern.compile("rc=\"(-?\\d+)\"").matcher(new String(reply, StandardCharsets.UTF_8)); //$NON-NLS-1$
		return rc.find() ? Integer.parseInt(rc.group(1)) : h[4];
	}

	/** The session manager's 20-byte header: byte order mark 0xDB2D, type, XML message, XML data and binary data sizes, F0. */
	private void writeHeader(int type, int xmlMsg, int xmlData, int binData, int f0) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeShort(0xDB2D);
		d.writeShort(type);
		d.writeInt(xmlMsg);
		d.writeInt(xmlData);
		d.writeInt(binData);
		d.writeInt(f0);
	}

	/** @return type, XML message size, XML data size, binary data size and F0 of the next header */
	private int[] readHeader() throws IOException {
		byte[] b = new byte[20];
		in.readFully(b);
		java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b);
		if (b[0] == (byte) 0x2d)
			buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
		return new int[] { buf.getShort(2), buf.getInt(4), buf.getInt(8), buf.getInt(12), buf.getInt(16) };
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	/** The session manager's type code of a declared type (see the client's type names). */
	static int typeCode(String type) {
		String t = type.toUpperCase(Locale.ROOT).replaceAll("\\s*\\(.*", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String[] names = { "SMALLINT", "INTEGER", "BIGINT", "REAL", "DOUBLE", "CHAR", "", "VARCHAR", "", "CLOB", "BLOB", "DATE", "TIME", "TIMESTAMP" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
		for (int i = 0; i < names.length; i++) {
			if (names[i].length() > 0 && names[i].equals(t))
				return i;
		}
		if (t.equals("INT") || t.equals("PLS_INTEGER")) //$NON-NLS-1$ //$NON-NLS-2$
			return 1;
		if (t.equals("DECIMAL") || t.equals("DEC") || t.equals("NUMERIC") || t.equals("NUMBER")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return 17;
		if (t.equals("FLOAT")) //$NON-NLS-1$
			return 4;
		return 7; // VARCHAR, VARCHAR2 and the rest are shown as text
	}

	private static int size(String type) {
		Matcher m = Pattern.compile("\\((\\d+)").matcher(type); //$NON-NLS-1$
		return m.find() ? Integer.parseInt(m.group(1)) : 4;
	}
}
