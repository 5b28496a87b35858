// Stand-in for the database tooling's PL/SQL parser utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.db.parsers.util.plsql;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the header and declarative part of PL/SQL units: packages, package bodies, procedures and
 * functions. Only what a debugger shows is read: parameters, declared variables (not types,
 * cursors, exceptions or pragmas), the header line and a function's return type. Statements are
 * not parsed. A unit that is not found gives null.
 */
public class ParserManagerForPLSQL {

	private static final class Token {
		final String text;
		final String upper;
		final int line;

		Token(String text, int line) {
			this.text = text;
			this.upper = text.toUpperCase(Locale.ENGLISH);
			this.line = line;
		}
	}

	/** The package specification in the source. */
	public PLSQLStatementInfo getPackage(String source) {
		List<Token> t = tokenize(source);
		for (int i = 0; i < t.size(); i++) {
			if (is(t, i, "PACKAGE") && !is(t, i + 1, "BODY") && isStartOfUnit(t, i))
				return readPackage(t, i, i + 1, false);
		}
		return null;
	}

	/** The package body in the source. */
	public PLSQLStatementInfo getPackageBody(String source) {
		List<Token> t = tokenize(source);
		for (int i = 0; i < t.size(); i++) {
			if (is(t, i, "PACKAGE") && is(t, i + 1, "BODY") && isStartOfUnit(t, i))
				return readPackage(t, i, i + 2, true);
		}
		return null;
	}

	/** The first procedure or function defined in the source (a stand-alone routine). */
	public PLSQLStatementInfo getProcedure(String source) {
		List<Token> t = tokenize(source);
		for (int i = 0; i < t.size(); i++) {
			if (is(t, i, "PROCEDURE") || is(t, i, "FUNCTION")) {
				PLSQLStatementInfo info = readRoutine(t, i);
				if (info != null)
					return info;
			}
		}
		return null;
	}

	/** The procedure of that name defined (not only declared) in the source. */
	public PLSQLStatementInfo getProcedureByName(String source, String name) {
		return getRoutineByName(source, "PROCEDURE", name);
	}

	/** The function of that name defined (not only declared) in the source. */
	public PLSQLStatementInfo getFunctionByName(String source, String name) {
		return getRoutineByName(source, "FUNCTION", name);
	}

	private PLSQLStatementInfo getRoutineByName(String source, String kind, String name) {
		List<Token> t = tokenize(source);
		for (int i = 0; i < t.size(); i++) {
			if (is(t, i, kind) && i + 1 < t.size() && sameName(t.get(i + 1).text, name)) {
				PLSQLStatementInfo info = readRoutine(t, i);
				if (info != null)
					return info;
			}
		}
		return null;
	}

	// "PACKAGE" as a unit keyword, not as part of e.g. "AUTHID" clauses or names
	private static boolean isStartOfUnit(List<Token> t, int i) {
		return i == 0 || is(t, i - 1, "REPLACE") || is(t, i - 1, "CREATE") || is(t, i - 1, ";") || is(t, i - 1, "/")
				|| is(t, i - 1, "EDITIONABLE") || is(t, i - 1, "NONEDITIONABLE");
	}

	private PLSQLStatementInfo readPackage(List<Token> t, int start, int nameAt, boolean body) {
		if (nameAt >= t.size())
			return null;
		int i = nameAt;
		String name = t.get(i).text;
		i++;
		while (i + 1 < t.size() && is(t, i, ".")) { // schema.name
			name = t.get(i + 1).text;
			i += 2;
		}
		while (i < t.size() && !is(t, i, "IS") && !is(t, i, "AS"))
			i++;
		PLSQLStatementInfo info = new PLSQLStatementInfo(unquote(name), t.get(start).line, null);
		readDeclarations(t, i + 1, info.getDeclaredVariables());
		return info;
	}

	/** Reads a routine header at i; null when it is only a declaration (ends with ';'). */
	private PLSQLStatementInfo readRoutine(List<Token> t, int start) {
		boolean function = is(t, start, "FUNCTION");
		int i = start + 1;
		if (i >= t.size())
			return null;
		String name = t.get(i).text;
		i++;
		while (i + 1 < t.size() && is(t, i, ".")) {
			name = t.get(i + 1).text;
			i += 2;
		}
		List<PLSQLParsedVariables> params = new ArrayList<PLSQLParsedVariables>();
		if (is(t, i, "(")) {
			int close = matching(t, i);
			for (List<Token> p : split(t, i + 1, close, ","))
				addParameter(p, params);
			i = close + 1;
		}
		String returnType = null;
		if (function && is(t, i, "RETURN")) {
			int j = i + 1;
			while (j < t.size() && !is(t, j, "IS") && !is(t, j, "AS") && !is(t, j, ";") && !isRoutineOption(t.get(j)))
				j++;
			returnType = join(t, i + 1, j);
			i = j;
		}
		while (i < t.size() && !is(t, i, "IS") && !is(t, i, "AS") && !is(t, i, ";"))
			i++;
		if (i >= t.size() || is(t, i, ";"))
			return null;
		PLSQLStatementInfo info = new PLSQLStatementInfo(unquote(name), t.get(start).line, returnType);
		info.getParams().addAll(params);
		if (!is(t, i + 1, "LANGUAGE") && !is(t, i + 1, "EXTERNAL"))
			readDeclarations(t, i + 1, info.getDeclaredVariables());
		return info;
	}

	private static boolean isRoutineOption(Token tk) {
		String u = tk.upper;
		return u.equals("DETERMINISTIC") || u.equals("PIPELINED") || u.equals("PARALLEL_ENABLE") || u.equals("AUTHID")
				|| u.equals("RESULT_CACHE");
	}

	private void addParameter(List<Token> p, List<PLSQLParsedVariables> params) {
		if (p.isEmpty())
			return;
		String name = unquote(p.get(0).text);
		int i = 1;
		String mode = "IN"; //$NON-NLS-1$
		if (i < p.size() && p.get(i).upper.equals("IN")) {
			i++;
			if (i < p.size() && p.get(i).upper.equals("OUT")) {
				mode = "IN OUT"; //$NON-NLS-1$
				i++;
			}
		} else if (i < p.size() && p.get(i).upper.equals("OUT")) {
			mode = "OUT"; //$NON-NLS-1$
			i++;
		}
		if (i < p.size() && p.get(i).upper.equals("NOCOPY"))
			i++;
		int end = i;
		while (end < p.size() && !p.get(end).text.equals(":=") && !p.get(end).upper.equals("DEFAULT"))
			end++;
		params.add(new PLSQLParsedVariables(name, join(p, i, end), mode));
	}

	/** Reads variable declarations from i up to the first BEGIN, END or subprogram. */
	private void readDeclarations(List<Token> t, int i, List<PLSQLParsedVariables> vars) {
		while (i < t.size()) {
			String first = t.get(i).upper;
			if (first.equals("BEGIN") || first.equals("END") || first.equals("PROCEDURE") || first.equals("FUNCTION"))
				return;
			int end = i;
			int depth = 0;
			while (end < t.size()) {
				String s = t.get(end).text;
				if (s.equals("("))
					depth++;
				else if (s.equals(")"))
					depth--;
				else if (s.equals(";") && depth <= 0)
					break;
				end++;
			}
			boolean skip = first.equals("TYPE") || first.equals("SUBTYPE") || first.equals("CURSOR") || first.equals("PRAGMA");
			if (!skip && end - i >= 2) {
				int j = i + 1;
				if (t.get(j).upper.equals("CONSTANT"))
					j++;
				int k = j;
				while (k < end && !t.get(k).text.equals(":=") && !t.get(k).upper.equals("DEFAULT")
						&& !(t.get(k).upper.equals("NOT") && k + 1 < end && t.get(k + 1).upper.equals("NULL")))
					k++;
				String type = join(t, j, k);
				if (!type.equalsIgnoreCase("EXCEPTION"))
					vars.add(new PLSQLParsedVariables(unquote(t.get(i).text), type, "")); //$NON-NLS-1$
			}
			i = end + 1;
		}
	}

	private static int matching(List<Token> t, int open) {
		int depth = 0;
		for (int i = open; i < t.size(); i++) {
			if (is(t, i, "("))
				depth++;
			else if (is(t, i, ")") && --depth == 0)
				return i;
		}
		return t.size();
	}

	private static List<List<Token>> split(List<Token> t, int from, int to, String sep) {
		List<List<Token>> parts = new ArrayList<List<Token>>();
		List<Token> cur = new ArrayList<Token>();
		int depth = 0;
		for (int i = from; i < to && i < t.size(); i++) {
			String s = t.get(i).text;
			if (s.equals("("))
				depth++;
			else if (s.equals(")"))
				depth--;
			if (s.equals(sep) && depth == 0) {
				parts.add(cur);
				cur = new ArrayList<Token>();
			} else
				cur.add(t.get(i));
		}
		parts.add(cur);
		return parts;
	}

	/** Type text as written, e.g. "NUMBER(10,2)" or "EMP.SAL%TYPE". */
	private static String join(List<Token> t, int from, int to) {
		StringBuilder b = new StringBuilder();
		String prev = null;
		for (int i = from; i < to && i < t.size(); i++) {
			String s = t.get(i).text;
			boolean glue = prev == null || s.equals("(") || s.equals(")") || s.equals(",") || s.equals(".") || s.equals("%")
					|| prev.equals("(") || prev.equals(".") || prev.equals("%") || prev.equals(",");
			if (!glue)
				b.append(' ');
			b.append(s);
			prev = s;
		}
		return b.toString();
	}

	private static boolean is(List<Token> t, int i, String upper) {
		return i >= 0 && i < t.size() && t.get(i).upper.equals(upper);
	}

	private static boolean sameName(String token, String name) {
		if (name == null)
			return false;
		String a = unquote(token);
		return a.equals(name) || (!token.startsWith("\"") && a.equalsIgnoreCase(name));
	}

	private static String unquote(String s) {
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			return s.substring(1, s.length() - 1);
		return s;
	}

	/** Splits PL/SQL text into tokens, dropping comments and string literal contents' structure. */
	private static List<Token> tokenize(String src) {
		List<Token> out = new ArrayList<Token>();
		if (src == null)
			return out;
		int line = 1;
		int n = src.length();
		int i = 0;
		while (i < n) {
			char c = src.charAt(i);
			if (c == '\n') {
				line++;
				i++;
			} else if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && i + 1 < n && src.charAt(i + 1) == '-') {
				while (i < n && src.charAt(i) != '\n')
					i++;
			} else if (c == '/' && i + 1 < n && src.charAt(i + 1) == '*') {
				i += 2;
				while (i < n && !(src.charAt(i) == '*' && i + 1 < n && src.charAt(i + 1) == '/')) {
					if (src.charAt(i) == '\n')
						line++;
					i++;
				}
				i += 2;
			} else if (c == '\'' || c == '"') {
				int start = i;
				int startLine = line;
				i++;
				while (i < n) {
					char d = src.charAt(i);
					if (d == '\n')
						line++;
					if (d == c) {
						if (c == '\'' && i + 1 < n && src.charAt(i + 1) == '\'') {
							i += 2;
							continue;
						}
						break;
					}
					i++;
				}
				i = Math.min(i + 1, n);
				out.add(new Token(src.substring(start, i), startLine));
			} else if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#') {
				int start = i;
				while (i < n && (Character.isLetterOrDigit(src.charAt(i)) || src.charAt(i) == '_' || src.charAt(i) == '$'
						|| src.charAt(i) == '#'))
					i++;
				out.add(new Token(src.substring(start, i), line));
			} else if (c == ':' && i + 1 < n && src.charAt(i + 1) == '=') {
				out.add(new Token(":=", line));
				i += 2;
			} else {
				out.add(new Token(String.valueOf(c), line));
				i++;
			}
		}
		return out;
	}
}
