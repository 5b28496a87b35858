// Part of the stand-in for the coverage service library (outside product, not on any registry): reads the
// service's JSON answers into maps, lists, strings, numbers and booleans for the serializable classes.
package com.ibm.commoncomponents.ccaas.core.json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text by recursive descent with one cursor over the whole string: objects become
 * insertion-ordered maps, arrays become lists, whole numbers become Long and other numbers Double,
 * and any text left after the value throws. It accepts some input that the JSON standard rejects:
 * a backslash before any other character keeps that character, and numbers such as +5 or 1. are
 * read, as 5 and 1.0.
 */
public final class JsonText {

	private final String fText;
	private int fPos;

	private JsonText(String text) {
		fText = text;
	}

	/** Parses a result entry object. */
	public static CCResultEntrySerializable toEntry(String json) throws IOException {
		return CCResultEntrySerializable.fromJson(asObject(parse(json)));
	}

	/** Parses an array of result entry objects. */
	public static List<CCResultEntrySerializable> toEntries(String json) throws IOException {
		Object value = parse(json);
		if (!(value instanceof List)) {
			throw new IOException("JSON array expected: " + json); //$NON-NLS-1$
		}
		List<CCResultEntrySerializable> entries = new ArrayList<>();
		for (Object item : (List<?>) value) {
			entries.add(CCResultEntrySerializable.fromJson(asObject(item)));
		}
		return entries;
	}

	/** Parses an update object. */
	public static UpdateSerializable toUpdate(String json) throws IOException {
		return UpdateSerializable.fromJson(asObject(parse(json)));
	}

	private static Map<?, ?> asObject(Object value) throws IOException {
		if (!(value instanceof Map)) {
			throw new IOException("JSON object expected"); //$NON-NLS-1$
		}
		return (Map<?, ?>) value;
	}

	static String string(Object value) {
		return value == null ? null : value.toString();
	}

	static long number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value instanceof String) {
			try {
				return Long.parseLong((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	static Object parse(String json) throws IOException {
		JsonText reader = new JsonText(json == null ? "" : json); //$NON-NLS-1$
		Object value = reader.value();
		reader.skipSpace();
		if (reader.fPos != reader.fText.length()) {
			throw reader.error("end of text expected"); //$NON-NLS-1$
		}
		return value;
	}

	private Object value() throws IOException {
		skipSpace();
		if (fPos >= fText.length()) {
			throw error("value expected"); //$NON-NLS-1$
		}
		char c = fText.charAt(fPos);
		switch (c) {
		case '{':
			return object();
		case '[':
			return array();
		case '"':
			return string();
		default:
			if (fText.startsWith("true", fPos)) { //$NON-NLS-1$
				fPos += 4;
				return Boolean.TRUE;
			}
			if (fText.startsWith("false", fPos)) { //$NON-NLS-1$
				fPos += 5;
				return Boolean.FALSE;
			}
			if (fText.startsWith("null", fPos)) { //$NON-NLS-1$
				fPos += 4;
				return null;
			}
			return number();
		}
	}

	private Map<String, Object> object() throws IOException {
		Map<String, Object> map = new LinkedHashMap<>();
		fPos++;
		skipSpace();
		if (peek() == '}') {
			fPos++;
			return map;
		}
		while (true) {
			skipSpace();
			if (peek() != '"') {
				throw error("name expected"); //$NON-NLS-1$
			}
			String name = string();
			skipSpace();
			expect(':');
			map.put(name, value());
			skipSpace();
			if (peek() == ',') {
				fPos++;
			} else {
				expect('}');
				return map;
			}
		}
	}

	private List<Object> array() throws IOException {
		List<Object> list = new ArrayList<>();
		fPos++;
		skipSpace();
		if (peek() == ']') {
			fPos++;
			return list;
		}
		while (true) {
			list.add(value());
			skipSpace();
			if (peek() == ',') {
				fPos++;
			} else {
				expect(']');
				return list;
			}
		}
	}

	private String string() throws IOException {
		StringBuilder sb = new StringBuilder();
		fPos++;
		while (fPos < fText.length()) {
			char c = fText.charAt(fPos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			if (fPos >= fText.length()) {
				break;
			}
			char e = fText.charAt(fPos++);
			switch (e) {
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'u':
				if (fPos + 4 > fText.length()) {
					throw error("bad escape"); //$NON-NLS-1$
				}
				try {
					sb.append((char) Integer.parseInt(fText.substring(fPos, fPos + 4), 16));
				} catch (NumberFormatException ex) {
					throw error("bad escape"); //$NON-NLS-1$
				}
				fPos += 4;
				break;
			default: sb.append(e);
			}
		}
		throw error("unterminated string"); //$NON-NLS-1$
	}

	private Number number() throws IOException {
		int start = fPos;
		while (fPos < fText.length() && "+-0123456789.eE".indexOf(fText.charAt(fPos)) >= 0) { //$NON-NLS-1$
			fPos++;
		}
		String n = fText.substring(start, fPos);
		try {
			if (n.indexOf('.') < 0 && n.indexOf('e') < 0 && n.indexOf('E') < 0) {
				return Long.valueOf(n);
			}
			return Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw error("value expected"); //$NON-NLS-1$
		}
	}

	private char peek() {
		return fPos < fText.length() ? fText.charAt(fPos) : 0;
	}

	private void expect(char c) throws IOException {
		if (peek() != c) {
			throw error("'" + c + "' expected"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		fPos++;
	}

	private void skipSpace() {
		while (fPos < fText.length() && Character.isWhitespace(fText.charAt(fPos))) {
			fPos++;
		}
	}

	private IOException error(String message) {
		return new IOException("Bad JSON at " + fPos + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
