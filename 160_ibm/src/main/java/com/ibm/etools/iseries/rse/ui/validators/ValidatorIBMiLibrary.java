package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates a library name (special names such as *LIBL where allowed).
 */
public class ValidatorIBMiLibrary extends ValidatorIBMiObject {

	public ValidatorIBMiLibrary(boolean isEmptyAllowed, boolean isGenericAllowed) {
		super(isEmptyAllowed, isGenericAllowed);
		setSpecialNamesAllowed(true);
	}

	/**
	 * Sets whether every special name (*LIBL, *CURLIB, *ALL, *ALLUSR, *USRLIBL ...) is a valid library name.
	 */
	public void setAllSpecialNamesAllowed(boolean allowed) {
		setSpecialNamesAllowed(allowed);
	}

	@Override
	public SystemMessage getEmptyMessage() {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1003", IStatus.ERROR, "A library name must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public SystemMessage getInvalidMessage(String substitutionString) {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1004", IStatus.ERROR, //$NON-NLS-1$
				NLS.bind("Library name {0} is not valid.", substitutionString)); //$NON-NLS-1$
	}
}
