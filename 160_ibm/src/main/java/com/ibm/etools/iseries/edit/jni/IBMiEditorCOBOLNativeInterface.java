// Stand-in for the native ILE COBOL program verifier (a host program this machine lacks): it checks that the
// statements of the procedure division that open a scope (IF, EVALUATE, SEARCH, an inline PERFORM) are ended by
// their own END- phrase, or, but for an inline PERFORM, by the period that ends their sentence; it writes the events
// file that the verifier is given (one ERROR record a problem) and a listing of the source with the messages into
// the verifier listings folder, as the ILE RPG stand-in beside it does, and answers OK or compile errors. Names are
// not checked against their declarations, and the options are not applied.
package com.ibm.etools.iseries.edit.jni;

import com.ibm.etools.iseries.edit.verifiers.Verifier;
import com.ibm.etools.iseries.edit.verifiers.VerifierCobolILE;
import com.ibm.etools.iseries.edit.verifiers.VerifierCobolILEOptions;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class IBMiEditorCOBOLNativeInterface {

	/** Status of a verifier whose native program is not installed. */
	public static final int VERIFIER_NOT_AVAILABLE = -2;
	/** The verifier's return code for a failure to start (no semaphore). */
	public static final int ERR_NOT_STARTED = -1;

	private static final int OK = 0;
	private static final int COMPILE_ERRORS = 3;

	/** The verbs whose statements open a scope, which END- and the verb end. */
	private static final List<String> SCOPES = Arrays.asList("IF", "EVALUATE", "SEARCH", "PERFORM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** The message file the verifier's messages come from; none, as the stand-in writes its messages itself. */
	public static String getMessageFile() {
		return ""; //$NON-NLS-1$
	}

	/** 0: the verifier can run. */
	public static int getProgramVerifierStatusCOBOL() {
		return OK;
	}

	public static int verifyProgramCOBOL(VerifierCobolILE verifier, VerifierCobolILEOptions options, byte[] hostAlias, byte[] memberName, byte[] eventsFileName,
			boolean dbcs, int hostCommunicationsPort, byte[] specialCharacters) {
		LpexView view = verifier.getLpexView();
		if (view == null)
			return ERR_NOT_STARTED;
		List<String> lines = new ArrayList<String>();
		for (int i = 1; i <= view.elements(); i++)
			lines.add(view.elementText(i));
		List<Object[]> errors = check(lines);
		String name = new String(memberName);
		try {
			File events = new File(new String(eventsFileName));
			IBMiEditorRPGILENativeInterface.writeEventsFile(events, name, lines, errors);
			IBMiEditorRPGILENativeInterface.writeListing(new File(Verifier.getListingDirectoryPath(), events.getName().replaceFirst("\\.[^.]*$", "") + ".lst"), name, lines, errors); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (IOException e) {
			return ERR_NOT_STARTED;
		}
		return errors.isEmpty() ? OK : COMPILE_ERRORS;
	}

	/**
	 * The problems of the source, in fixed form (program text in columns 8 to 72, a * or / in column 7 for a comment):
	 * { line (1-based), message id, severity, text } each.
	 */
	public static List<Object[]> check(List<String> lines) {
		// the words of the procedure division, each with its line, and the paragraph and section names (in area A)
		List<Object[]> words = new ArrayList<Object[]>();
		Set<String> procedures = new HashSet<String>();
		boolean procedure = false;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.length() < 8 || "*/".indexOf(line.charAt(6)) >= 0) //$NON-NLS-1$
				continue;
			String text = line.substring(7, Math.min(72, line.length())).toUpperCase(Locale.ROOT).replaceAll("\"[^\"]*\"?|'[^']*'?", " LITERAL "); //$NON-NLS-1$ //$NON-NLS-2$
			if (!procedure) {
				procedure = text.matches("\\s*PROCEDURE\\s+DIVISION\\b.*"); //$NON-NLS-1$
				continue;
			}
			String[] split = text.replaceAll("\\.(\\s|$)", " . ").trim().split("\\s+"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (!text.substring(0, Math.min(4, text.length())).trim().isEmpty())
				procedures.add(split[0]);
			for (String word : split)
				if (!word.isEmpty())
					words.add(new Object[] { word, Integer.valueOf(i + 1) });
		}
		List<Object[]> errors = new ArrayList<Object[]>();
		Deque<Object[]> open = new ArrayDeque<Object[]>(); // { verb, line }
		for (int w = 0; w < words.size(); w++) {
			String word = (String) words.get(w)[0];
			Object line = words.get(w)[1];
			if (word.equals(".")) { //$NON-NLS-1$
				// the period ends the sentence and every scope in it, which an inline PERFORM may not be
				while (!open.isEmpty())
					if (open.peek()[0].equals("PERFORM")) //$NON-NLS-1$
						errors.add(notEnded(open.pop()));
					else
						open.pop();
			} else if (SCOPES.contains(word) && (!word.equals("PERFORM") || w + 1 < words.size() && !procedures.contains(words.get(w + 1)[0]))) { //$NON-NLS-1$
				open.push(new Object[] { word, line });
			} else if (word.startsWith("END-") && SCOPES.contains(word.substring(4))) { //$NON-NLS-1$
				if (!open.isEmpty() && open.peek()[0].equals(word.substring(4)))
					open.pop();
				else
					errors.add(new Object[] { line, "CBL0002", Integer.valueOf(30), //$NON-NLS-1$
							"The " + word + " phrase ends no open " + (open.isEmpty() ? "statement" : open.peek()[0] + " statement") + "." }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
		}
		while (!open.isEmpty())
			errors.add(notEnded(open.pop()));
		errors.sort((a, b) -> ((Integer) a[0]).compareTo((Integer) b[0]));
		return errors;
	}

	private static Object[] notEnded(Object[] scope) {
		return new Object[] { scope[1], "CBL0001", Integer.valueOf(30), "The " + scope[0] + " statement is not ended by END-" + scope[0] + "." }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
