/*
 * Validates member names with the object-name rules of ValidatorIBMiObject, changing only the
 * empty-name and invalid-name messages that its validate returns.
 */
package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates a member name.
 */
public class ValidatorIBMiMember extends ValidatorIBMiObject {

	/**
	 * Quotes stay allowed and special names stay off, as the base sets them, so "*ABC" fails,
	 * while "ABC*" passes only when isGenericAllowed is true.
	 */
	public ValidatorIBMiMember(boolean isEmptyAllowed, boolean isGenericAllowed) {
		super(isEmptyAllowed, isGenericAllowed);
	}

	@Override
	public SystemMessage getEmptyMessage() {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1007", IStatus.ERROR, "A member name must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public SystemMessage getInvalidMessage(String substitutionString) {
		return new SimpleSystemMessage(PLUGIN_ID, "EVFF1008", IStatus.ERROR, //$NON-NLS-1$
				NLS.bind("Member name {0} is not valid.", substitutionString)); //$NON-NLS-1$
	}
}
