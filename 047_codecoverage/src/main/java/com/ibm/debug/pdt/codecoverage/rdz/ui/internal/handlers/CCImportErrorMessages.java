/*
 * Turns message IDs from the coverage converter into localized text, filling placeholders from the
 * given substitutions.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers;

import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertErrorMessages;

import org.eclipse.osgi.util.NLS;

public class CCImportErrorMessages implements ICCConvertErrorMessages {

	@Override
	public String getMessage(String messageID, Object[] substitutions) {
		String message = null;

		// IDs are matched ignoring case, so "crrdg7118" selects the same template as "CRRDG7118".
		// Any other ID leaves message null, and a null messageID fails at this first
		// equalsIgnoreCase call.
		if (messageID.equalsIgnoreCase("CRRDG7118")) //$NON-NLS-1$
			message = Messages.CRRDG7118;
		else if (messageID.equalsIgnoreCase("CRRDG7119")) //$NON-NLS-1$
			message = Messages.CRRDG7119;
		else if (messageID.equalsIgnoreCase("CRRDG7120")) //$NON-NLS-1$
			message = Messages.CRRDG7120;
		else if (messageID.equalsIgnoreCase("CRRDG7122")) //$NON-NLS-1$
			message = Messages.CRRDG7122;

		// An unknown ID comes back unchanged rather than as null, so the caller still gets text to
		// show.
		if (message == null)
			// No message could be found, return the ID
			return messageID;

		// NLS.bind replaces {0}, {1} and so on with the substitutions in order.
		return NLS.bind(message, substitutions);
	}

	@Override
	public String getMessage(String messageID) {
		return getMessage(messageID, new String[0]);
	}
}
