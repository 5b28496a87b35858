/*
 * Validates file names with the object-name rules of ValidatorIBMiObject, changing only the two
 * messages its validate returns: the error for an empty name and the error naming a rejected one.
 */
package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates a file name.
 */
public class ValidatorIBMiFile extends ValidatorIBMiObject {

	public ValidatorIBMiFile(boolean isEmptyAllowed, boolean isGenericAllowed) {
		super(isEmptyAllowed, isGenericAllowed);
	}

	@Override
	public SystemMessage getEmptyMessage() {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1013", IStatus.ERROR, "A file name must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public SystemMessage getInvalidMessage(String substitutionString) {
		// validate passes the text as the user typed it, before upper-casing, so the message
		// repeats their own spelling.
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1014", IStatus.ERROR, //$NON-NLS-1$
				NLS.bind("File name {0} is not valid.", substitutionString)); //$NON-NLS-1$
	}
}
