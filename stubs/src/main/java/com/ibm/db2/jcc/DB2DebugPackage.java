// Stand-in for an Oracle database's DBMS_DEBUG package and the PL/SQL blocks that call it (outside
// product, not on any registry): the calls the Oracle routine debugger (139) makes, answered by the
// stand-in database, whose target session runs its routine statement by statement as a CALL does.
package com.ibm.db2.jcc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs PL/SQL blocks (DECLARE ... BEGIN ... END;), CREATE [OR REPLACE] FUNCTION texts that call
 * DBMS_DEBUG (kept by the database by name) and {@code {? = call f(...)}} calls of such functions or
 * of DBMS_DEBUG's functions. The blocks take declarations, {@code :=} on variables and record
 * fields, IF/ELSIF/ELSE, WHILE loops, RETURN and procedure calls; expressions take numbers,
 * strings, NULL, parameter markers, = != &lt;&gt; &lt; &gt;, IS [NOT] NULL, + - ||, DBMS_DEBUG's constants and
 * functions, index-by tables (FIRST, NEXT, t(i)) and records.
 * <p>
 * DBMS_DEBUG: INITIALIZE gives the connection a target session id, DEBUG_ON makes the CALLs of
 * that connection run under the debugger (each pauses before its first statement), ATTACH_SESSION
 * joins a debug connection to it, SYNCHRONIZE waits for the routine to start, CONTINUE runs it to
 * the next breakpoint (or the next line with BREAK_NEXT_LINE or BREAK_ANY_CALL, or aborts it with
 * ABORT_EXECUTION), SET/DELETE/ENABLE/DISABLE_BREAKPOINT keep line breakpoints (a line breakpoint
 * binds to the routine's first statement at or after its line), GET_VALUE and SET_VALUE read and
 * assign the routine's variables, PRINT_BACKTRACE lists the calling block and the routine's line.
 */
class DB2DebugPackage {

	private static final Map<String, Integer> CONSTANTS = new HashMap<String, Integer>();
	static {
		Object[] c = { "SUCCESS", 0, "ERROR_BOGUS_FRAME", 1, "ERROR_NO_SUCH_OBJECT", 3, "ERROR_ILLEGAL_LINE", 12, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"ERROR_NO_SUCH_BREAKPT", 13, "ERROR_ILLEGAL_VALUE", 27, "ERROR_TIMEOUT", 31, "BREAK_EXCEPTION", 2, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"BREAK_ANY_CALL", 12, "BREAK_RETURN", 16, "BREAK_NEXT_LINE", 32, "BREAK_ANY_RETURN", 512, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"ABORT_EXECUTION", 8192, "INFO_GETSTACKDEPTH", 2, "INFO_GETBREAKPOINT", 4, "INFO_GETLINEINFO", 8, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"INFO_GETOERINFO", 32, "REASON_BREAKPOINT", 3, "REASON_FINISH", 8, "REASON_LINE", 9, "REASON_EXIT", 15, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"REASON_ABORT", 21, "REASON_KNL_EXIT", 25, "NAMESPACE_CURSOR", 0, "NAMESPACE_PKGSPEC_OR_TOPLEVEL", 1, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"NAMESPACE_PKG_BODY", 2, "NAMESPACE_TRIGGER", 3 }; //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < c.length; i += 2)
			CONSTANTS.put((String) c[i], (Integer) c[i + 1]);
	}
	private static final Pattern FUNCTION = Pattern.compile("(?is)\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?FUNCTION\\s+(?:\\w+\\.)?(\\w+).*"); //$NON-NLS-1$
	private static final Pattern CALL = Pattern.compile("(?is)\\s*\\{\\s*\\?\\s*=\\s*CALL\\s+(.*)\\}\\s*"); //$NON-NLS-1$
	private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^']|'')*'|\\d+(?:\\.\\d+)?|[A-Za-z_][\\w#$]*|:=|!=|<>|<=|>=|\\|\\||\\S)"); //$NON-NLS-1$

	/** The functions created in each database, by database and function name. */
	private static final Map<String, String> functions = new HashMap<String, String>();
	/** The target sessions, by id. */
	private static final Map<String, Target> targets = new HashMap<String, Target>();
	private static int nextId = 1;

	/** A target session: the connection whose CALLs run under the debugger. */
	static class Target {
		final String id;
		boolean on;
		private DB2RoutineEngine engine;
		private String name;
		private int line;
		private int breakpoint;
		private boolean started, paused, finished, stepping, abort;
		private final Map<Integer, Object[]> breakpoints = new TreeMap<Integer, Object[]>(); // number -> name, line, enabled
		private int nextBreakpoint = 1;

		Target(String id) {
			this.id = id;
		}

		/** Runs the routine in this session, pausing as the debug session asks. */
		synchronized void run(DB2RoutineEngine e, String routineName) throws SQLException {
			engine = e;
			name = routineName;
			started = true;
			finished = stepping = abort = false;
			try {
				pause(0, 0);
				for (DB2RoutineEngine.Statement s : e.getStatements()) {
					int bp = breakpointAt(s.line);
					if (stepping || bp > 0)
						pause(s.line, bp);
					if (!e.execute(s))
						break;
				}
			} finally {
				finished = true;
				paused = false;
				notifyAll();
			}
		}

		private void pause(int at, int bp) throws SQLException {
			line = at;
			breakpoint = bp;
			paused = true;
			notifyAll();
			while (paused) {
				try {
					wait();
				} catch (InterruptedException ex) {
					abort = true;
					paused = false;
				}
			}
			if (abort)
				throw new SQLException("ORA-01013: user requested cancel of current operation", "72000", 1013); //$NON-NLS-1$ //$NON-NLS-2$
		}

		private int breakpointAt(int at) {
			for (Map.Entry<Integer, Object[]> b : breakpoints.entrySet()) {
				Object[] v = b.getValue();
				if (Boolean.TRUE.equals(v[2]) && ((String) v[0]).equalsIgnoreCase(name) && ((Integer) v[1]).intValue() == at)
					return b.getKey().intValue();
			}
			return 0;
		}

		/** Waits (up to ten minutes) until a routine runs in the session and pauses. */
		synchronized int synchronize(Map<String, Object> info) throws SQLException {
			long end = System.currentTimeMillis() + 600000;
			while (!(started && (paused || finished)) && System.currentTimeMillis() < end)
				await(end - System.currentTimeMillis());
			if (!started)
				return CONSTANTS.get("ERROR_TIMEOUT").intValue(); //$NON-NLS-1$
			fill(info);
			return 0;
		}

		/** Lets the routine go on and waits for its next pause or its end. */
		synchronized int resume(int flags, Map<String, Object> info) throws SQLException {
			if (started && !finished && paused) {
				stepping = (flags & (CONSTANTS.get("BREAK_NEXT_LINE").intValue() | CONSTANTS.get("BREAK_ANY_CALL").intValue())) != 0; //$NON-NLS-1$ //$NON-NLS-2$
				abort = (flags & CONSTANTS.get("ABORT_EXECUTION").intValue()) != 0; //$NON-NLS-1$
				paused = false;
				notifyAll();
				while (!paused && !finished)
					await(0);
			}
			fill(info);
			return 0;
		}

		private void await(long millis) throws SQLException {
			try {
				wait(Math.max(millis, 0));
			} catch (InterruptedException e) {
				throw new SQLException("ORA-01013: user requested cancel of current operation", "72000", 1013); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		private void fill(Map<String, Object> info) {
			if (info == null)
				return;
			info.put("LINE#", num(finished ? 0 : line)); //$NON-NLS-1$
			info.put("BREAKPOINT", num(finished ? 0 : breakpoint)); //$NON-NLS-1$
			info.put("STACKDEPTH", num(finished ? 0 : 2)); //$NON-NLS-1$
			info.put("REASON", num(CONSTANTS.get(finished ? "REASON_KNL_EXIT" : breakpoint > 0 ? "REASON_BREAKPOINT" : "REASON_LINE").intValue())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Map<String, Object> program = new LinkedHashMap<String, Object>();
			program.put("NAME", finished ? null : name); //$NON-NLS-1$
			program.put("NAMESPACE", num(1)); //$NON-NLS-1$
			info.put("PROGRAM", program); //$NON-NLS-1$
		}

		synchronized int setBreakpoint(String unit, int at, List<Object> out) {
			if (unit == null)
				return CONSTANTS.get("ERROR_NO_SUCH_OBJECT").intValue(); //$NON-NLS-1$
			if (engine != null && unit.equalsIgnoreCase(name)) { // binds to the first statement at or after the line
				int bound = -1;
				for (DB2RoutineEngine.Statement s : engine.getStatements()) {
					if (s.line >= at && (bound < 0 || s.line < bound))
						bound = s.line;
				}
				if (bound < 0)
					return CONSTANTS.get("ERROR_ILLEGAL_LINE").intValue(); //$NON-NLS-1$
				at = bound;
			}
			int n = nextBreakpoint++;
			breakpoints.put(Integer.valueOf(n), new Object[] { unit, Integer.valueOf(at), Boolean.TRUE });
			out.add(num(n));
			return 0;
		}

		synchronized int breakpoint(int n, Boolean enable) {
			Object[] b = breakpoints.get(Integer.valueOf(n));
			if (b == null)
				return CONSTANTS.get("ERROR_NO_SUCH_BREAKPT").intValue(); //$NON-NLS-1$
			if (enable == null)
				breakpoints.remove(Integer.valueOf(n));
			else
				b[2] = enable;
			return 0;
		}

		synchronized String value(String variable) throws SQLException {
			if (engine == null || finished || engine.getStatements() == null)
				throw new SQLException("no frame"); //$NON-NLS-1$
			return engine.getValue(variable);
		}

		synchronized int assign(String assignment) {
			if (engine == null || finished)
				return CONSTANTS.get("ERROR_BOGUS_FRAME").intValue(); //$NON-NLS-1$
			String text = assignment.trim();
			if (text.endsWith(";")) //$NON-NLS-1$
				text = text.substring(0, text.length() - 1);
			try {
				engine.execute(new DB2RoutineEngine.Statement(line, text, false));
				return 0;
			} catch (SQLException e) {
				return CONSTANTS.get("ERROR_ILLEGAL_VALUE").intValue(); //$NON-NLS-1$
			}
		}

		synchronized Map<Integer, Object> backtrace() {
			Map<Integer, Object> table = new TreeMap<Integer, Object>();
			if (engine == null || finished)
				return table;
			Map<String, Object> caller = new LinkedHashMap<String, Object>(); // the block that called the routine
			caller.put("LINE#", num(1)); //$NON-NLS-1$
			table.put(Integer.valueOf(1), caller);
			Map<String, Object> top = new LinkedHashMap<String, Object>();
			top.put("LINE#", num(line)); //$NON-NLS-1$
			top.put("NAME", name); //$NON-NLS-1$
			top.put("ENTRYPOINTNAME", null); //$NON-NLS-1$
			table.put(Integer.valueOf(2), top);
			return table;
		}
	}

	/** Thrown by RETURN. */
	private static class Return extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final Object value;

		Return(Object value) {
			this.value = value;
		}
	}

	private final DB2Connection connection;
	private final String database;
	private final Map<Integer, Object> params;
	private int marker = 1;
	private List<String> tokens;
	private int pos;
	private Map<String, Object> vars = new HashMap<String, Object>();

	private DB2DebugPackage(DB2Connection connection, String database, Map<Integer, Object> params) {
		this.connection = connection;
		this.database = database;
		this.params = params;
	}

	/** @return whether this package answers the statement */
	static boolean handles(String database, String sql) {
		String upper = sql.toUpperCase(Locale.ROOT);
		if (upper.contains("DBMS_DEBUG")) //$NON-NLS-1$
			return true;
		Matcher call = CALL.matcher(sql);
		if (!call.matches())
			return false;
		Matcher name = Pattern.compile("(?:\\w+\\.)?(\\w+)").matcher(call.group(1).trim()); //$NON-NLS-1$
		synchronized (functions) {
			return name.lookingAt() && functions.containsKey(database + "." + name.group(1).toUpperCase(Locale.ROOT)); //$NON-NLS-1$
		}
	}

	/** Runs the statement; the value of a {? = call ...} goes to out parameter 1. */
	static void execute(DB2Connection connection, String database, String sql, Map<Integer, Object> params, Map<Integer, Object> outs)
			throws SQLException {
		Matcher function = FUNCTION.matcher(sql);
		if (function.matches()) {
			synchronized (functions) {
				functions.put(database + "." + function.group(1).toUpperCase(Locale.ROOT), sql); //$NON-NLS-1$
			}
			return;
		}
		DB2DebugPackage p = new DB2DebugPackage(connection, database, params);
		Matcher call = CALL.matcher(sql);
		if (call.matches()) {
			p.marker = 2; // marker 1 is the value returned
			p.tokenize(call.group(1));
			Object v = p.expr(true);
			outs.put(Integer.valueOf(1), v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v);
			return;
		}
		p.tokenize(sql);
		p.block(true);
	}

	private void tokenize(String text) {
		tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(text);
		while (m.find())
			tokens.add(m.group(1));
		pos = 0;
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : ""; //$NON-NLS-1$
	}

	private boolean accept(String t) {
		if (peek().equalsIgnoreCase(t)) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String t) throws SQLException {
		if (!accept(t))
			throw new SQLException("PLS-00103: Encountered the symbol \"" + peek() + "\" when expecting \"" + t + "\"", "65000", -6550); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private String ident() throws SQLException {
		String t = peek();
		if (t.length() == 0 || !(Character.isLetter(t.charAt(0)) || t.charAt(0) == '_'))
			throw new SQLException("PLS-00103: Encountered the symbol \"" + t + "\"", "65000", -6550); //$NON-NLS-1$ //$NON-NLS-2$
		pos++;
		return t.toUpperCase(Locale.ROOT);
	}

	/** [DECLARE declarations] BEGIN statements [EXCEPTION handlers] END [name]; */
	private void block(boolean run) throws SQLException {
		if (accept("DECLARE")) //$NON-NLS-1$
			declarations(run);
		expect("BEGIN"); //$NON-NLS-1$
		statements(run);
		if (accept("EXCEPTION")) { //$NON-NLS-1$
			while (accept("WHEN")) { //$NON-NLS-1$
				while (!accept("THEN")) //$NON-NLS-1$
					pos++;
				statements(false);
			}
		}
		expect("END"); //$NON-NLS-1$
		if (!peek().equals(";")) //$NON-NLS-1$
			ident();
		accept(";"); //$NON-NLS-1$
	}

	private void declarations(boolean run) throws SQLException {
		while (!peek().equalsIgnoreCase("BEGIN") && pos < tokens.size()) { //$NON-NLS-1$
			String name = ident();
			StringBuilder type = new StringBuilder();
			while (!peek().equals(";") && !peek().equals(":=")) //$NON-NLS-1$ //$NON-NLS-2$
				type.append(tokens.get(pos++).toUpperCase(Locale.ROOT));
			Object value = null;
			if (accept(":=")) //$NON-NLS-1$
				value = expr(run);
			expect(";"); //$NON-NLS-1$
			String t = type.toString();
			if (t.endsWith("_INFO")) //$NON-NLS-1$
				value = new LinkedHashMap<String, Object>();
			else if (t.endsWith("_TABLE")) //$NON-NLS-1$
				value = new TreeMap<Integer, Object>();
			vars.put(name, value);
		}
	}

	private boolean ends() {
		String t = peek().toUpperCase(Locale.ROOT);
		return t.length() == 0 || t.equals("END") || t.equals("ELSE") || t.equals("ELSIF") || t.equals("EXCEPTION") || t.equals("WHEN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	private void statements(boolean run) throws SQLException {
		while (!ends())
			statement(run);
	}

	@SuppressWarnings("unchecked")
	private void statement(boolean run) throws SQLException {
		if (accept("IF")) { //$NON-NLS-1$
			boolean done = false;
			boolean c = truth(expr(run && !done));
			expect("THEN"); //$NON-NLS-1$
			statements(run && c);
			done = c;
			while (accept("ELSIF")) { //$NON-NLS-1$
				c = truth(expr(run && !done));
				expect("THEN"); //$NON-NLS-1$
				statements(run && !done && c);
				done |= c;
			}
			if (accept("ELSE")) //$NON-NLS-1$
				statements(run && !done);
			expect("END"); //$NON-NLS-1$
			expect("IF"); //$NON-NLS-1$
		} else if (accept("WHILE")) { //$NON-NLS-1$
			int start = pos;
			boolean c;
			do {
				pos = start;
				c = truth(expr(run));
				expect("LOOP"); //$NON-NLS-1$
				statements(run && c);
				expect("END"); //$NON-NLS-1$
				expect("LOOP"); //$NON-NLS-1$
			} while (run && c);
		} else if (accept("RETURN")) { //$NON-NLS-1$
			Object v = expr(run);
			expect(";"); //$NON-NLS-1$
			if (run)
				throw new Return(v);
			return;
		} else if (peek().equalsIgnoreCase("BEGIN") || peek().equalsIgnoreCase("DECLARE")) { //$NON-NLS-1$ //$NON-NLS-2$
			block(run);
			return;
		} else if (!accept("NULL")) { //$NON-NLS-1$
			int start = pos;
			List<String> path = new ArrayList<String>();
			path.add(ident());
			while (accept(".")) //$NON-NLS-1$
				path.add(ident());
			if (accept(":=")) { //$NON-NLS-1$
				Object v = expr(run);
				if (run) {
					Map<String, Object> target = vars;
					for (int i = 0; i < path.size() - 1; i++) {
						Object o = target.get(path.get(i));
						if (!(o instanceof Map)) {
							o = new LinkedHashMap<String, Object>();
							target.put(path.get(i), o);
						}
						target = (Map<String, Object>) o;
					}
					target.put(path.get(path.size() - 1), v);
				}
			} else {
				pos = start;
				expr(run);
			}
		}
		expect(";"); //$NON-NLS-1$
	}

	private static boolean truth(Object o) {
		return Boolean.TRUE.equals(o);
	}

	private static BigDecimal num(int n) {
		return BigDecimal.valueOf(n);
	}

	private static BigDecimal number(Object o) throws SQLException {
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		try {
			return new BigDecimal(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			throw new SQLException("ORA-06502: PL/SQL: numeric or value error: " + o, "65000", -6502); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static String text(Object o) {
		return o == null ? "" : o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o); //$NON-NLS-1$
	}

	private Object expr(boolean run) throws SQLException {
		Object a = sum(run);
		if (accept("IS")) { //$NON-NLS-1$
			boolean not = accept("NOT"); //$NON-NLS-1$
			expect("NULL"); //$NON-NLS-1$
			return run ? Boolean.valueOf((a == null) != not) : null;
		}
		String op = peek();
		if (!(op.equals("=") || op.equals("!=") || op.equals("<>") || op.equals("<") || op.equals(">") || op.equals("<=") || op.equals(">="))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			return a;
		pos++;
		Object b = sum(run);
		if (!run || a == null || b == null)
			return run ? Boolean.FALSE : null;
		int c = a instanceof BigDecimal || b instanceof BigDecimal ? number(a).compareTo(number(b)) : text(a).compareTo(text(b));
		boolean r = op.equals("=") ? c == 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : op.equals(">=") ? c >= 0 : c != 0; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return Boolean.valueOf(r);
	}

	private Object sum(boolean run) throws SQLException {
		Object v = primary(run);
		while (peek().equals("+") || peek().equals("-") || peek().equals("||")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String op = tokens.get(pos++);
			Object r = primary(run);
			if (!run)
				continue;
			if (op.equals("||")) //$NON-NLS-1$
				v = text(v) + text(r);
			else if (v == null || r == null)
				v = null;
			else
				v = op.equals("+") ? number(v).add(number(r)) : number(v).subtract(number(r)); //$NON-NLS-1$
		}
		return v;
	}

	@SuppressWarnings("unchecked")
	private Object primary(boolean run) throws SQLException {
		String t = peek();
		if (t.equals("(")) { //$NON-NLS-1$
			pos++;
			Object v = expr(run);
			expect(")"); //$NON-NLS-1$
			return v;
		}
		if (t.equals("-")) { //$NON-NLS-1$
			pos++;
			Object v = primary(run);
			return run && v != null ? number(v).negate() : null;
		}
		if (t.equals("?")) { //$NON-NLS-1$
			pos++;
			return params.get(Integer.valueOf(marker++));
		}
		if (t.startsWith("'")) { //$NON-NLS-1$
			pos++;
			return t.substring(1, t.length() - 1).replace("''", "'"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (t.length() > 0 && Character.isDigit(t.charAt(0))) {
			pos++;
			return new BigDecimal(t);
		}
		if (accept("NULL")) //$NON-NLS-1$
			return null;
		List<String> path = new ArrayList<String>();
		path.add(ident());
		while (accept(".")) //$NON-NLS-1$
			path.add(ident());
		List<Object> args = null;
		List<String> refs = new ArrayList<String>(); // the variable each argument names, for OUT arguments
		if (accept("(")) { //$NON-NLS-1$
			args = new ArrayList<Object>();
			while (!accept(")")) { //$NON-NLS-1$
				String ref = peek().toUpperCase(Locale.ROOT);
				int before = pos;
				args.add(expr(run));
				refs.add(pos == before + 1 ? ref : null);
				accept(","); //$NON-NLS-1$
			}
		}
		List<String> fields = new ArrayList<String>();
		while (accept(".")) //$NON-NLS-1$
			fields.add(ident());
		if (!run)
			return null;
		Object v = resolve(path, args, refs);
		for (String f : fields)
			v = v instanceof Map ? ((Map<String, Object>) v).get(f) : null;
		return v;
	}

	@SuppressWarnings("unchecked")
	private Object resolve(List<String> path, List<Object> args, List<String> refs) throws SQLException {
		String head = path.get(0);
		if (head.equals("DBMS_DEBUG") && path.size() == 2) { //$NON-NLS-1$
			if (args == null) {
				Integer c = CONSTANTS.get(path.get(1));
				if (c == null)
					throw new SQLException("PLS-00302: component '" + path.get(1) + "' must be declared", "65000", -6550); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return num(c.intValue());
			}
			return dbmsDebug(path.get(1), args, refs);
		}
		if (head.equals("DBMS_OUTPUT")) //$NON-NLS-1$
			return null;
		if (vars.containsKey(head)) {
			Object v = vars.get(head);
			if (v instanceof TreeMap && path.size() == 2) { // FIRST, NEXT, LAST, COUNT of a table
				TreeMap<Integer, Object> table = (TreeMap<Integer, Object>) v;
				String m = path.get(1);
				Integer k = null;
				if (m.equals("FIRST")) //$NON-NLS-1$
					k = table.isEmpty() ? null : table.firstKey();
				else if (m.equals("LAST")) //$NON-NLS-1$
					k = table.isEmpty() ? null : table.lastKey();
				else if (m.equals("NEXT") && args != null && args.get(0) != null) //$NON-NLS-1$
					k = table.higherKey(Integer.valueOf(number(args.get(0)).intValue()));
				else if (m.equals("COUNT")) //$NON-NLS-1$
					return num(table.size());
				return k == null ? null : num(k.intValue());
			}
			if (v instanceof TreeMap && args != null)
				return ((TreeMap<Integer, Object>) v).get(Integer.valueOf(number(args.get(0)).intValue()));
			for (int i = 1; i < path.size(); i++)
				v = v instanceof Map ? ((Map<String, Object>) v).get(path.get(i)) : null;
			return v;
		}
		if (head.equals("SQLCODE")) //$NON-NLS-1$
			return num(0);
		if (head.equals("SQLERRM")) //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		String name = path.get(path.size() - 1);
		String text;
		synchronized (functions) {
			text = functions.get(database + "." + name); //$NON-NLS-1$
		}
		if (text == null)
			throw new SQLException("PLS-00201: identifier '" + String.join(".", path) + "' must be declared", "65000", -6550); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return call(text, args == null ? new ArrayList<Object>() : args);
	}

	/** Runs a function created earlier with the given arguments. */
	private Object call(String text, List<Object> args) throws SQLException {
		DB2DebugPackage f = new DB2DebugPackage(connection, database, params);
		f.tokenize(text);
		while (!f.accept("FUNCTION")) //$NON-NLS-1$
			f.pos++;
		f.ident();
		if (f.accept(".")) //$NON-NLS-1$
			f.ident();
		int i = 0;
		if (f.accept("(")) { //$NON-NLS-1$
			while (!f.accept(")")) { //$NON-NLS-1$
				String p = f.ident();
				f.vars.put(p, i < args.size() ? args.get(i) : null);
				i++;
				while (!f.peek().equals(",") && !f.peek().equals(")")) //$NON-NLS-1$ //$NON-NLS-2$
					f.pos++;
				f.accept(","); //$NON-NLS-1$
			}
		}
		while (!f.accept("IS") && !f.accept("AS")) //$NON-NLS-1$ //$NON-NLS-2$
			f.pos++;
		f.declarations(true);
		try {
			f.block(true);
		} catch (Return r) {
			return r.value;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Object dbmsDebug(String name, List<Object> args, List<String> refs) throws SQLException {
		Target t = connection.oracleTarget;
		if (name.equals("INITIALIZE")) { //$NON-NLS-1$
			synchronized (targets) {
				t = new Target(database + "-" + nextId++); //$NON-NLS-1$
				targets.put(t.id, t);
			}
			connection.oracleTarget = t;
			return t.id;
		}
		if (name.equals("ATTACH_SESSION")) { //$NON-NLS-1$
			synchronized (targets) {
				t = targets.get(text(args.get(0)));
			}
			if (t == null)
				throw new SQLException("ORA-20000: no target session " + args.get(0), "72000", -20000); //$NON-NLS-1$ //$NON-NLS-2$
			connection.oracleTarget = t;
			return null;
		}
		if (t == null)
			throw new SQLException("ORA-01403: no debug session: call dbms_debug.initialize or attach_session first", "72000", -1403); //$NON-NLS-1$ //$NON-NLS-2$
		if (name.equals("DEBUG_ON")) { //$NON-NLS-1$
			t.on = true;
			return null;
		}
		if (name.equals("DEBUG_OFF")) { //$NON-NLS-1$
			t.on = false;
			return null;
		}
		if (name.equals("SYNCHRONIZE")) //$NON-NLS-1$
			return num(t.synchronize((Map<String, Object>) record(args, refs, 0)));
		if (name.equals("CONTINUE")) //$NON-NLS-1$
			return num(t.resume(number(args.get(1)).intValue(), (Map<String, Object>) record(args, refs, 0)));
		if (name.equals("SET_BREAKPOINT")) { //$NON-NLS-1$
			Object program = args.get(0);
			String unit = program instanceof Map ? (String) ((Map<String, Object>) program).get("NAME") : null; //$NON-NLS-1$
			List<Object> out = new ArrayList<Object>();
			int rc = t.setBreakpoint(unit, number(args.get(1)).intValue(), out);
			if (!out.isEmpty() && refs.size() > 2 && refs.get(2) != null)
				vars.put(refs.get(2), out.get(0));
			return num(rc);
		}
		if (name.equals("DELETE_BREAKPOINT")) //$NON-NLS-1$
			return num(t.breakpoint(number(args.get(0)).intValue(), null));
		if (name.equals("ENABLE_BREAKPOINT") || name.equals("DISABLE_BREAKPOINT")) //$NON-NLS-1$ //$NON-NLS-2$
			return num(t.breakpoint(number(args.get(0)).intValue(), Boolean.valueOf(name.startsWith("E")))); //$NON-NLS-1$
		if (name.equals("GET_VALUE")) { //$NON-NLS-1$
			if (args.get(1) instanceof Map) // a package's variables: no package runs in the stand-in
				return num(CONSTANTS.get("ERROR_NO_SUCH_OBJECT").intValue()); //$NON-NLS-1$
			try {
				String v = t.value(text(args.get(0)));
				if (refs.get(2) != null)
					vars.put(refs.get(2), v);
				return num(0);
			} catch (SQLException e) {
				return num(CONSTANTS.get("ERROR_BOGUS_FRAME").intValue()); //$NON-NLS-1$
			}
		}
		if (name.equals("SET_VALUE")) { //$NON-NLS-1$
			if (args.get(0) instanceof Map)
				return num(CONSTANTS.get("ERROR_NO_SUCH_OBJECT").intValue()); //$NON-NLS-1$
			return num(t.assign(text(args.get(1))));
		}
		if (name.equals("PRINT_BACKTRACE")) { //$NON-NLS-1$
			if (refs.get(0) != null)
				vars.put(refs.get(0), t.backtrace());
			return null;
		}
		throw new SQLException("PLS-00302: component '" + name + "' must be declared", "65000", -6550); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The record variable that argument i names, made anew. */
	private Object record(List<Object> args, List<String> refs, int i) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		if (refs.size() > i && refs.get(i) != null)
			vars.put(refs.get(i), r);
		return r;
	}
}
