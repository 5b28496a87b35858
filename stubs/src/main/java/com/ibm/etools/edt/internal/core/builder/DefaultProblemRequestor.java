// Stand-in for the EGL development tools (outside code, not on any registry): DefaultProblemRequestor, only the members this program calls.
package com.ibm.etools.edt.internal.core.builder;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

/** Base of the problem requestors: keeps the error flag and formats problem messages. */
public abstract class DefaultProblemRequestor implements IProblemRequestor {
	/** Problem kinds whose last two inserts are a line number and a file. */
	public static final Set<Integer> messagesWithLineNumberInserts = new HashSet<Integer>();

	private boolean hasError;

	public boolean hasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	/**
	 * The message of a problem kind, " - " then the kind and its inserts; the compiler's message
	 * texts are not part of this stand-in.
	 */
	public static String getMessageFromBundle(int problemKind, String[] inserts) {
		StringBuilder pattern = new StringBuilder(" - EGL").append(problemKind).append('E'); //$NON-NLS-1$
		for (int i = 0; inserts != null && i < inserts.length; i++)
			pattern.append(i == 0 ? ": " : ", ").append('{').append(i).append('}'); //$NON-NLS-1$ //$NON-NLS-2$
		return MessageFormat.format(pattern.toString(), (Object[]) inserts);
	}

	/** Inserts are passed on unchanged. */
	public String[] shiftInsertsIfNeccesary(int problemKind, String[] inserts) {
		return inserts;
	}
}
