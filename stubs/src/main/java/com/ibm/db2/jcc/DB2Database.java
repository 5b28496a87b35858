// Stand-in for a DB2 database server's catalog (outside product, not on any registry): the routines
// and triggers of a database kept as files in a local folder, and the catalog queries over them.
package com.ibm.db2.jcc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A database is a folder: each routine or trigger is a file {@code *.sql} holding its CREATE text.
 * The folder is {@code <root>/<database name>}, the root being the system property
 * {@value #ROOT_PROPERTY} (default {@code ~/.db2-standin}). The catalog views the program reads
 * (routines, routine parameters, triggers) are built from those files; a SELECT over one of them
 * with equality conditions on columns (literals or parameter markers) is answered; CREATE and DROP
 * of a routine or trigger write and delete its file.
 */
public class DB2Database {

	public static final String ROOT_PROPERTY = "com.ibm.db2.jcc.standin.root"; //$NON-NLS-1$

	private static final Pattern CREATE = Pattern.compile(
			"CREATE\\s+(?:OR\\s+REPLACE\\s+)?(PROCEDURE|FUNCTION|TRIGGER)\\s+(?:\"?(\\w+)\"?\\.)?\"?(\\w+)\"?", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE);
	private static final Pattern SPECIFIC = Pattern.compile("\\bSPECIFIC\\s+\"?(\\w+)\"?", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern TRIGGER_TABLE = Pattern.compile("\\bON\\s+(?:\"?(\\w+)\"?\\.)?\"?(\\w+)\"?", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern SELECT = Pattern.compile(
			"\\s*SELECT\\s+(.+?)\\s+FROM\\s+([\\w.]+)(?:\\s+WHERE\\s+(.+?))?\\s*(?:ORDER\\s+BY.*)?", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final String name;
	private final File folder;

	public DB2Database(String name) {
		this.name = name.toUpperCase(Locale.ROOT);
		String root = System.getProperty(ROOT_PROPERTY, System.getProperty("user.home") + File.separator + ".db2-standin"); //$NON-NLS-1$ //$NON-NLS-2$
		this.folder = new File(root, this.name);
	}

	public String getName() {
		return name;
	}

	public File getFolder() {
		return folder;
	}

	/** One routine or trigger of the folder, read from its CREATE text. */
	public static class Routine {
		public String kind; // PROCEDURE, FUNCTION or TRIGGER
		public String schema;
		public String name;
		public String specificName;
		public String text;
		public String language;
		public String table;
		public Timestamp created;
		public File file;
		public List<String[]> parameters = new ArrayList<String[]>(); // mode, name, type
	}

	/** @return the routines and triggers of the database, in file name order */
	public List<Routine> getRoutines() throws SQLException {
		List<Routine> result = new ArrayList<Routine>();
		File[] files = folder.listFiles((d, n) -> n.toLowerCase(Locale.ROOT).endsWith(".sql")); //$NON-NLS-1$
		if (files == null)
			return result;
		java.util.Arrays.sort(files);
		for (File f : files) {
			try {
				Routine r = parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				if (r != null) {
					r.created = new Timestamp(f.lastModified());
					r.file = f;
					result.add(r);
				}
			} catch (IOException e) {
				throw new SQLException("Cannot read " + f + ": " + e.getMessage(), "58030", -902); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return result;
	}

	/** @return the routine of that schema (any when null) and name or specific name, or null */
	public Routine findRoutine(String schema, String routineName) throws SQLException {
		for (Routine r : getRoutines()) {
			if ((schema == null || r.schema.equalsIgnoreCase(schema))
					&& (r.name.equalsIgnoreCase(routineName) || r.specificName.equalsIgnoreCase(routineName)))
				return r;
		}
		return null;
	}

	/**
	 * Deploys a routine or trigger: its CREATE text becomes its file ({@code <NAME>.sql}, replacing
	 * the routine's file when CREATE OR REPLACE names one that exists).
	 */
	public void create(String text) throws SQLException {
		Routine r = parse(text);
		if (r == null)
			throw new SQLException("Not a CREATE PROCEDURE, FUNCTION or TRIGGER statement", "42601", -104); //$NON-NLS-1$ //$NON-NLS-2$
		Routine old = findRoutine(r.schema, r.name);
		if (old != null && !text.matches("(?is)\\s*CREATE\\s+OR\\s+REPLACE\\b.*")) //$NON-NLS-1$
			throw new SQLException(r.kind + " " + r.schema + "." + r.name + " already exists.", "42710", -601); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		File file = old != null ? old.file : new File(folder, r.name + ".sql"); //$NON-NLS-1$
		try {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new SQLException("Cannot write " + file + ": " + e.getMessage(), "58030", -902); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** Drops the routine or trigger of that schema (any when null) and name: its file is deleted. */
	public void drop(String schema, String routineName) throws SQLException {
		Routine r = findRoutine(schema, routineName);
		if (r == null)
			throw new SQLException("\"" + routineName + "\" is an undefined name.", "42704", -204); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (!r.file.delete())
			throw new SQLException("Cannot delete " + r.file, "58030", -902); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Reads a routine's name, kind, language and parameters from its CREATE text. */
	public static Routine parse(String text) {
		Matcher m = CREATE.matcher(text);
		if (!m.find())
			return null;
		Routine r = new Routine();
		r.kind = m.group(1).toUpperCase(Locale.ROOT);
		r.schema = m.group(2) == null ? "DB2ADMIN" : m.group(2).toUpperCase(Locale.ROOT); //$NON-NLS-1$
		r.name = m.group(3).toUpperCase(Locale.ROOT);
		r.text = text;
		int bodyStart = DB2RoutineEngine.bodyStart(text);
		String header = text.substring(m.end(), bodyStart < 0 ? text.length() : bodyStart);
		Matcher s = SPECIFIC.matcher(header);
		r.specificName = s.find() ? s.group(1).toUpperCase(Locale.ROOT) : r.name;
		r.language = DB2RoutineEngine.isPLSQL(text) ? "PLSQL" : "SQL"; //$NON-NLS-1$ //$NON-NLS-2$
		if ("TRIGGER".equals(r.kind)) { //$NON-NLS-1$
			Matcher t = TRIGGER_TABLE.matcher(header);
			r.table = t.find() ? t.group(2).toUpperCase(Locale.ROOT) : ""; //$NON-NLS-1$
			return r;
		}
		String rest = header.trim();
		if (rest.startsWith("(")) { //$NON-NLS-1$
			int depth = 0, end = 0;
			for (int i = 0; i < rest.length(); i++) {
				char c = rest.charAt(i);
				if (c == '(')
					depth++;
				else if (c == ')' && --depth == 0) {
					end = i;
					break;
				}
			}
			for (String p : splitTopLevel(rest.substring(1, end), ',')) {
				String[] w = p.trim().split("\\s+"); //$NON-NLS-1$
				if (w.length < 2)
					continue;
				String mode = "IN", pname = w[0]; //$NON-NLS-1$
				int typeAt = 1;
				if (w[0].matches("(?i)IN|OUT|INOUT")) { //$NON-NLS-1$
					mode = w[0];
					pname = w[1];
					typeAt = 2;
				} else if (w.length > 2 && w[1].matches("(?i)IN|OUT|INOUT")) { // PL/SQL: name IN type //$NON-NLS-1$
					mode = w[1];
					typeAt = 2;
				}
				StringBuilder type = new StringBuilder();
				for (int i = typeAt; i < w.length; i++)
					type.append(i > typeAt ? " " : "").append(w[i]); //$NON-NLS-1$ //$NON-NLS-2$
				r.parameters.add(new String[] { mode.toUpperCase(Locale.ROOT), pname.toUpperCase(Locale.ROOT), type.toString() });
			}
		}
		return r;
	}

	static List<String> splitTopLevel(String s, char sep) {
		List<String> parts = new ArrayList<String>();
		int depth = 0, start = 0;
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			else if (!quoted && c == '(')
				depth++;
			else if (!quoted && c == ')')
				depth--;
			else if (!quoted && depth == 0 && c == sep) {
				parts.add(s.substring(start, i));
				start = i + 1;
			}
		}
		if (start < s.length())
			parts.add(s.substring(start));
		return parts;
	}

	/** The rows of a catalog view, each a map of column name to value (several names per column where the views differ). */
	List<Map<String, Object>> rows(String view) throws SQLException {
		String v = view.toUpperCase(Locale.ROOT);
		v = v.substring(v.lastIndexOf('.') + 1);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Routine r : getRoutines()) {
			boolean trigger = "TRIGGER".equals(r.kind); //$NON-NLS-1$
			if (v.equals("ROUTINES") || v.equals("SYSROUTINES")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (trigger)
					continue;
				Map<String, Object> row = common(r);
				row.put("ROUTINENAME", r.name); //$NON-NLS-1$
				row.put("ROUTINESCHEMA", r.schema); //$NON-NLS-1$
				row.put("ROUTINETYPE", "PROCEDURE".equals(r.kind) ? "P" : "F"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				row.put("PARM_COUNT", Integer.valueOf(r.parameters.size())); //$NON-NLS-1$
				row.put("LANGUAGE", r.language); //$NON-NLS-1$
				rows.add(row);
			} else if (v.equals("ROUTINEPARMS") || v.equals("SYSPARMS")) { //$NON-NLS-1$ //$NON-NLS-2$
				for (int i = 0; i < r.parameters.size(); i++) {
					String[] p = r.parameters.get(i);
					Map<String, Object> row = common(r);
					row.put("ROUTINENAME", r.name); //$NON-NLS-1$
					row.put("ROUTINESCHEMA", r.schema); //$NON-NLS-1$
					row.put("PARMNAME", p[1]); //$NON-NLS-1$
					row.put("ORDINAL", Integer.valueOf(i + 1)); //$NON-NLS-1$
					row.put("ROWTYPE", "IN".equals(p[0]) ? "P" : "OUT".equals(p[0]) ? "O" : "B"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					row.put("TYPENAME", p[2].replaceAll("\\(.*", "").toUpperCase(Locale.ROOT)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					rows.add(row);
				}
			} else if (v.equals("TRIGGERS") || v.equals("SYSTRIGGERS")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (!trigger)
					continue;
				Map<String, Object> row = common(r);
				row.put("TRIGNAME", r.name); //$NON-NLS-1$
				row.put("TRIGSCHEMA", r.schema); //$NON-NLS-1$
				row.put("TABNAME", r.table); //$NON-NLS-1$
				row.put("TBNAME", r.table); //$NON-NLS-1$
				row.put("TABSCHEMA", r.schema); //$NON-NLS-1$
				row.put("STATEMENT", r.text); //$NON-NLS-1$
				row.put("LAST_REGEN_TIME", r.created); //$NON-NLS-1$
				rows.add(row);
			} else {
				throw new SQLException("Catalog view " + view + " is not known", "42704", -204); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return rows;
	}

	private static Map<String, Object> common(Routine r) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("SCHEMA", r.schema); //$NON-NLS-1$
		row.put("NAME", r.name); //$NON-NLS-1$
		row.put("SPECIFICSCHEMA", r.schema); //$NON-NLS-1$
		row.put("SPECIFICNAME", r.specificName); //$NON-NLS-1$
		row.put("TEXT", r.text); //$NON-NLS-1$
		row.put("DEBUG_MODE", "ALLOW"); //$NON-NLS-1$ //$NON-NLS-2$
		row.put("ACTIVE", "Y"); //$NON-NLS-1$ //$NON-NLS-2$
		row.put("CREATEDTS", r.created); //$NON-NLS-1$
		row.put("ALTEREDTS", r.created); //$NON-NLS-1$
		row.put("CREATE_TIME", r.created); //$NON-NLS-1$
		return row;
	}

	/**
	 * Answers {@code SELECT col, ... FROM view [WHERE col = ?|'literal' [AND ...]]} over a catalog
	 * view.
	 *
	 * @param params the values of the parameter markers, in order
	 * @return the column names (index 0) and the rows
	 */
	List<Object[]> select(String sql, List<Object> params) throws SQLException {
		Matcher m = SELECT.matcher(sql.trim());
		if (!m.matches())
			throw new SQLException("Statement not supported by the stand-in database: " + sql, "42601", -104); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String[] columns = m.group(1).split(","); //$NON-NLS-1$
		for (int i = 0; i < columns.length; i++) {
			String c = columns[i].trim().toUpperCase(Locale.ROOT);
			columns[i] = c.substring(c.lastIndexOf('.') + 1);
		}
		List<String[]> conditions = new ArrayList<String[]>();
		int marker = 0;
		if (m.group(3) != null) {
			for (String cond : m.group(3).split("(?i)\\s+AND\\s+")) { //$NON-NLS-1$
				String[] lr = cond.split("="); //$NON-NLS-1$
				if (lr.length != 2)
					throw new SQLException("Condition not supported by the stand-in database: " + cond, "42601", -104); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				String col = lr[0].trim().toUpperCase(Locale.ROOT);
				String value = lr[1].trim();
				if (value.equals("?")) //$NON-NLS-1$
					value = String.valueOf(params.get(marker++));
				else if (value.startsWith("'")) //$NON-NLS-1$
					value = value.substring(1, value.length() - 1);
				conditions.add(new String[] { col.substring(col.lastIndexOf('.') + 1), value });
			}
		}
		List<Object[]> result = new ArrayList<Object[]>();
		result.add(columns);
		for (Map<String, Object> row : rows(m.group(2))) {
			boolean match = true;
			for (String[] c : conditions) {
				Object v = row.get(c[0]);
				if (v == null || !String.valueOf(v).trim().equalsIgnoreCase(c[1].trim()))
					match = false;
			}
			if (!match)
				continue;
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				if (!row.containsKey(columns[i]))
					throw new SQLException("Column " + columns[i] + " is not known", "42703", -206); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				values[i] = row.get(columns[i]);
			}
			result.add(values);
		}
		return result;
	}
}
