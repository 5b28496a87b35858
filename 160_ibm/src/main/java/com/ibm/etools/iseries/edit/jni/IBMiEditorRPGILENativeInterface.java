// Stand-in for the native ILE RPG program verifier (a host program this machine lacks): it checks that the
// calculation blocks of the source (IF, DO, FOR, SELECT, CASxx groups, MONITOR, subroutines, procedures) are ended by their own
// END operation, writes the events file that the verifier is given (one ERROR record a problem) and a listing of the
// source with the messages into the verifier listings folder, and answers OK or compile errors. Names are not
// checked against their declarations.
package com.ibm.etools.iseries.edit.jni;

import com.ibm.etools.iseries.edit.verifiers.Verifier;
import com.ibm.etools.iseries.edit.verifiers.VerifierRPGILE;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class IBMiEditorRPGILENativeInterface {

	/** Status of a verifier whose native program is not installed. */
	public static final int VERIFIER_NOT_AVAILABLE = -2;
	/** The verifier's return code for a failure to start (no semaphore). */
	public static final int ERR_NOT_STARTED = -1;

	private static final int OK = 0;
	private static final int COMPILE_ERRORS = 3;

	/** The operations that open a block, each with the operations that end it. */
	private static final String[][] BLOCKS = {
		{ "IF", "ENDIF", "END" }, { "DOW", "ENDDO", "END" }, { "DOU", "ENDDO", "END" }, { "DO", "ENDDO", "END" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		{ "FOR", "ENDFOR", "END" }, { "SELECT", "ENDSL", "END" }, { "MONITOR", "ENDMON" }, { "BEGSR", "ENDSR" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		{ "CAS", "ENDCS", "END" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "DCL-PROC", "END-PROC" } }; //$NON-NLS-1$ //$NON-NLS-2$

	/** 0: the verifier can run. */
	public static int getProgramVerifierStatusRPGILE() {
		return OK;
	}

	public static int verifyProgramRPGILE(VerifierRPGILE verifier, byte[] hostAlias, byte[] memberName, byte[] eventsFileName,
			boolean dbcs, int hostCommunicationsPort, byte[] specialCharacters, boolean refreshCache) {
		LpexView view = verifier.getLpexView();
		if (view == null)
			return ERR_NOT_STARTED;
		List<String> lines = new ArrayList<String>();
		for (int i = 1; i <= view.elements(); i++)
			lines.add(view.elementText(i));
		List<Object[]> errors = check(lines);
		String name = new String(memberName);
		try {
			writeEventsFile(new File(new String(eventsFileName)), name, lines, errors);
			File events = new File(new String(eventsFileName));
			writeListing(new File(Verifier.getListingDirectoryPath(), events.getName().replaceFirst("\\.[^.]*$", "") + ".lst"), name, lines, errors); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (IOException e) {
			return ERR_NOT_STARTED;
		}
		return errors.isEmpty() ? OK : COMPILE_ERRORS;
	}

	/** The problems of the source: { line (1-based), message id, severity, text } each. */
	public static List<Object[]> check(List<String> lines) {
		List<Object[]> errors = new ArrayList<Object[]>();
		Deque<Object[]> open = new ArrayDeque<Object[]>(); // { block, line }
		boolean free = !lines.isEmpty() && lines.get(0).trim().toUpperCase(Locale.ROOT).startsWith("**FREE"); //$NON-NLS-1$
		boolean inFree = false;
		boolean inSql = false;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			String upper = line.toUpperCase(Locale.ROOT);
			String op;
			if (!free && upper.trim().startsWith("/FREE")) { inFree = true; continue; } //$NON-NLS-1$
			if (!free && upper.trim().startsWith("/END-FREE")) { inFree = false; continue; } //$NON-NLS-1$
			if (free || inFree || (upper.length() > 7 && upper.substring(0, Math.min(7, upper.length())).trim().isEmpty())) {
				String text = upper.trim();
				if (text.startsWith("//") || text.isEmpty()) continue; //$NON-NLS-1$
				op = text.split("[\\s;(]", 2)[0]; //$NON-NLS-1$
				if (inSql || op.equals("EXEC")) { inSql = text.indexOf(';') < 0; continue; } //$NON-NLS-1$
			} else if (upper.length() > 25 && upper.charAt(5) == 'C' && upper.charAt(6) != '*') {
				op = upper.substring(25, Math.min(35, upper.length())).trim().split("[\\s(]", 2)[0]; //$NON-NLS-1$
				if (op.length() > 2 && (op.startsWith("IF") || op.startsWith("DOW") || op.startsWith("DOU") || op.startsWith("CAS")) && !op.startsWith("IFS")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					op = op.startsWith("IF") ? "IF" : op.substring(0, 3); // IFxx, DOWxx, DOUxx, CASxx //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				continue;
			}
			String[] opened = block(op, 0);
			if (opened != null) {
				if (!op.equals("CAS") || open.isEmpty() || open.peek()[0] != opened) // the CASxx lines of a group share one END //$NON-NLS-1$
					open.push(new Object[] { opened, Integer.valueOf(i + 1) });
				continue;
			}
			if (block(op, 1) == null)
				continue;
			String[] top = open.isEmpty() ? null : (String[]) open.peek()[0];
			if (top != null && ends(top, op)) {
				open.pop();
			} else {
				errors.add(new Object[] { Integer.valueOf(i + 1), "RPG0002", Integer.valueOf(30), //$NON-NLS-1$
						"The operation " + op + " ends no open " + (top == null ? "block" : top[0] + " block") + "." }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
		}
		while (!open.isEmpty()) {
			Object[] o = open.pop();
			errors.add(new Object[] { o[1], "RPG0001", Integer.valueOf(30), //$NON-NLS-1$
					"The " + ((String[]) o[0])[0] + " operation is not ended by " + ((String[]) o[0])[1] + "." }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		errors.sort((a, b) -> ((Integer) a[0]).compareTo((Integer) b[0]));
		return errors;
	}

	/** The block that the operation opens (which 0) or one that it ends (which 1), or null. */
	private static String[] block(String op, int which) {
		for (String[] b : BLOCKS) {
			if (which == 0 && b[0].equals(op)) return b;
			if (which == 1 && ends(b, op)) return b;
		}
		return null;
	}

	private static boolean ends(String[] block, String op) {
		for (int i = 1; i < block.length; i++)
			if (block[i].equals(op)) return true;
		return false;
	}

	/**
	 * The events file: the source's FILEID and FILEEND records around one ERROR record a problem, which covers the
	 * columns of its line's statement.
	 */
	static void writeEventsFile(File file, String name, List<String> lines, List<Object[]> errors) throws IOException {
		StringBuilder b = new StringBuilder();
		b.append("FILEID 0 001 0 ").append(name.length()).append(' ').append(name).append('\n'); //$NON-NLS-1$
		for (Object[] e : errors) {
			String text = (String) e[3];
			String line = lines.get((Integer) e[0] - 1);
			int first = line.length() - line.replaceFirst("^\\s+", "").length() + 1; //$NON-NLS-1$ //$NON-NLS-2$
			int last = line.replaceFirst("\\s+$", "").length(); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("ERROR 0 001 1 ").append(e[0]).append(' ').append(e[0]).append(' ').append(first).append(' ').append(e[0]).append(' ').append(last).append(' ') //$NON-NLS-1$
					.append(e[1]).append(' ').append("E ").append(e[2]).append(' ').append(text.length()).append(' ').append(text).append('\n'); //$NON-NLS-1$
		}
		b.append("FILEEND 0 001 ").append(lines.size()).append('\n'); //$NON-NLS-1$
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The listing: the numbered source lines, each problem under its line, and the count of problems. */
	static void writeListing(File file, String name, List<String> lines, List<Object[]> errors) throws IOException {
		StringBuilder b = new StringBuilder("Verification of ").append(name).append('\n').append('\n'); //$NON-NLS-1$
		for (int i = 0; i < lines.size(); i++) {
			b.append(String.format("%6d  %s%n", Integer.valueOf(i + 1), lines.get(i))); //$NON-NLS-1$
			for (Object[] e : errors)
				if (((Integer) e[0]).intValue() == i + 1)
					b.append("======> ").append(e[1]).append(" (").append(e[2]).append(") ").append(e[3]).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		b.append('\n').append(errors.size()).append(" problem(s) found.\n"); //$NON-NLS-1$
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
	}
}
