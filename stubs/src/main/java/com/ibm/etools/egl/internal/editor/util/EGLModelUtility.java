// Stand-in for the EGL tools (outside code, not on any registry): EGLModelUtility, only the members this program calls.
// The EGL parser is not rebuilt here: this reads the outline of a file (imports, parts with their
// name and subtype, the functions of parts and their statements, one per line) into the syntax
// tree classes.
package com.ibm.etools.egl.internal.editor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.etools.edt.core.ast.File;
import com.ibm.etools.edt.core.ast.Name;
import com.ibm.etools.edt.core.ast.NestedFunction;
import com.ibm.etools.edt.core.ast.Node;
import com.ibm.etools.edt.core.ast.Part;
import com.ibm.etools.edt.core.ast.Program;
import com.ibm.etools.edt.core.ast.ReturnStatement;
import com.ibm.etools.edt.core.ast.SimpleName;
import com.ibm.etools.edt.core.ast.Statement;
import com.ibm.etools.edt.core.ast.TopLevelFunction;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.internal.core.EGLFile;

public class EGLModelUtility {
	private static final String[] PART_KEYWORDS = { "program", "record", "function", "datatable", "form", "formgroup", "interface", "delegate", "handler", "library", "service", "externaltype", "enumeration", "dataitem" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
	private static final Pattern IMPORT = Pattern.compile("^\\s*import\\s+([\\w.*]+)\\s*;", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern PART = Pattern.compile("^(\\s*)(?:private\\s+)?(\\w+)\\s+(\\w+)(?:\\s*\\([^)]*\\))?(?:\\s+type\\s+(\\w+))?", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern BLOCK = Pattern.compile("^\\s*(if|while|for|foreach|case|try|openui|onevent)\\b", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern END = Pattern.compile("^\\s*end\\b", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern CLAUSE = Pattern.compile("^\\s*(else|when|otherwise|onexception)\\b", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern RETURN = Pattern.compile("^\\s*return\\b", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	/** The outline syntax tree of the file's current contents. */
	public static File getEGLFileAST(IEGLFile file, Object bufferFactory) throws EGLModelException {
		return parse(((EGLFile) file).getBuffer().getContents());
	}

	/** The keyword of a part type: 0 gives "program". */
	public static String partKeyword(int partType) {
		return PART_KEYWORDS[partType];
	}

	private static int partType(String keyword) {
		for (int i = 0; i < PART_KEYWORDS.length; i++)
			if (PART_KEYWORDS[i].equalsIgnoreCase(keyword))
				return i;
		return -1;
	}

	/** Reads the outline of EGL source text. */
	public static File parse(String source) {
		String text = EGLFile.stripComments(source);
		File file = new File(source.length());
		// open[d] is the node whose "end" closes depth d, or null for a statement block
		Node[] open = new Node[64];
		int[] start = new int[64];
		String[] kind = new String[64];
		Name[] names = new Name[64];
		Name[] subTypes = new Name[64];
		Node[] built = new Node[64];
		int depth = 0;
		int lineStart = 0;
		while (lineStart <= text.length()) {
			int nl = text.indexOf('\n', lineStart);
			int lineEnd = nl < 0 ? text.length() : nl;
			String line = text.substring(lineStart, lineEnd);
			String trimmed = line.trim();
			int first = lineStart + (line.length() - line.replaceFirst("^\\s+", "").length()); //$NON-NLS-1$ //$NON-NLS-2$
			Matcher m;
			Node container = depth == 0 ? file : built[depth - 1];
			if (trimmed.length() == 0) {
				// nothing
			} else if (depth == 0 && (m = IMPORT.matcher(line)).find()) {
				file.getImportDeclarations().add(m.group(1));
			} else if (END.matcher(line).find()) {
				if (depth > 0) {
					depth--;
					int end = first + 3;
					if (kind[depth] != null) {
						Node n = create(kind[depth], start[depth], end - start[depth], names[depth], subTypes[depth]);
						moveChildren(built[depth], n);
						(depth == 0 ? file : built[depth - 1]).add(n);
					}
				}
			} else if ((m = PART.matcher(line)).find() && partType(m.group(2)) >= 0 && depth < open.length - 1
				&& (depth == 0 || "function".equalsIgnoreCase(m.group(2)) && isPart(kind, depth) || !isFunction(kind, depth) && partType(m.group(2)) >= 0)) { //$NON-NLS-1$
				String k = m.group(2).toLowerCase();
				boolean isFunctionInFunction = "function".equals(k) && isFunction(kind, depth); //$NON-NLS-1$
				if (!isFunctionInFunction) {
					int nameOffset = lineStart + m.start(3);
					kind[depth] = depth == 0 ? k : ("function".equals(k) ? "nested" : null); //$NON-NLS-1$ //$NON-NLS-2$
					start[depth] = first;
					names[depth] = new SimpleName(nameOffset, m.group(3));
					subTypes[depth] = m.group(4) == null ? null : new SimpleName(lineStart + m.start(4), m.group(4));
					built[depth] = new Statement(first, 0);
					depth++;
				}
			} else if (isFunction(kind, depth)) {
				if (!CLAUSE.matcher(line).find()) {
					Statement s = RETURN.matcher(line).find() ? new ReturnStatement(first, lineEnd - first) : new Statement(first, lineEnd - first);
					container.add(s);
				}
				if (BLOCK.matcher(line).find() && depth < open.length - 1) {
					kind[depth] = null;
					built[depth] = container;
					depth++;
				}
			}
			if (nl < 0)
				break;
			lineStart = nl + 1;
		}
		return file;
	}

	/** Whether the innermost named block is a function. */
	private static boolean isFunction(String[] kind, int depth) {
		for (int d = depth - 1; d >= 0; d--) {
			if (kind[d] != null)
				return "function".equals(kind[d]) || "nested".equals(kind[d]); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return false;
	}

	private static boolean isPart(String[] kind, int depth) {
		return depth > 0 && kind[depth - 1] != null && !isFunction(kind, depth);
	}

	private static Node create(String kind, int offset, int length, Name name, Name subType) {
		if ("program".equals(kind)) //$NON-NLS-1$
			return new Program(offset, length, name, subType);
		if ("function".equals(kind)) //$NON-NLS-1$
			return new TopLevelFunction(offset, length, name);
		if ("nested".equals(kind)) //$NON-NLS-1$
			return new NestedFunction(offset, length, name);
		return new Part(offset, length, partType(kind), name, subType);
	}

	/** Moves the nodes collected under a placeholder to the finished node. */
	private static void moveChildren(Node from, Node to) {
		for (Node child : from.getChildren())
			to.add(child);
	}
}
