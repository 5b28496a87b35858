/*
 * Validates member types with the object-name rules, without quoted names or generic names, but
 * handles *ALL on its own: it passes unless setStarAllAllowed(false) was called.
 */
package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates a member type (source type) such as RPGLE or CLLE; *ALL where allowed.
 */
public class ValidatorIBMiMemberType extends ValidatorIBMiObject {

	private boolean starAllAllowed = true;

	public ValidatorIBMiMemberType(boolean isEmptyAllowed) {
		// With generics off, a trailing * fails the character check, so "RPG*" is rejected unless
		// setGenericAllowed(true) is called later.
		super(isEmptyAllowed, false);
		setQuotesAllowed(false);
	}

	public void setStarAllAllowed(boolean allowed) {
		starAllAllowed = allowed;
	}

	@Override
	public SystemMessage validate(String text) {
		// This runs before the base rules because special names are off, so any other starred
		// value such as "*RPG" still fails there.
		if (text != null && text.equalsIgnoreCase("*ALL")) { //$NON-NLS-1$
			return starAllAllowed ? null : getInvalidMessage(text);
		}
		return super.validate(text);
	}

	@Override
	public SystemMessage getEmptyMessage() {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1009", IStatus.ERROR, "A member type must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public SystemMessage getInvalidMessage(String substitutionString) {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1010", IStatus.ERROR, //$NON-NLS-1$
				NLS.bind("Member type {0} is not valid.", substitutionString)); //$NON-NLS-1$
	}
}
