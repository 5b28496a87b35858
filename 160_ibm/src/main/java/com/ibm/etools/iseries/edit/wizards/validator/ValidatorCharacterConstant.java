/*
 * Configures the library special-character validator for character constants, passing an empty
 * string as its set of special characters. The first two constructors supply the invalid and empty
 * messages here. The third lets subclasses pass their own messages.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ValidatorSpecialChar;

/**
 * Validates a character constant; no special characters are allowed.
 */
public class ValidatorCharacterConstant extends ValidatorSpecialChar
{
	public ValidatorCharacterConstant()
	{
		// Defaults to rejecting empty input.
		this(false);
	}

	public ValidatorCharacterConstant(boolean isEmptyAllowed)
	{
		// The invalid message comes first and the empty message second, in the same order as the
		// third constructor's parameters.
		super("",//no special chars allowed
			  isEmptyAllowed,
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0058", 4,
				    					IBMiEditWidzardResources.MSG_DSPEC_CONST_INVALID,
				    					IBMiEditWidzardResources.MSG_DSPEC_CONST_INVALID_DETAILS),
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0023", 4,
										IBMiEditWidzardResources.MSG_DSPEC_CONST_EMPTY,
										IBMiEditWidzardResources.MSG_DSPEC_CONST_EMPTY_DETAILS));
	}



	/**
	 * Constructor for subclasses to set msg_Invalid & msg_Empty of their own
	 */
	public ValidatorCharacterConstant(boolean isEmptyAllowed, SystemMessage invalidMessage, SystemMessage emptyMessage)
	{
		super("",
			  isEmptyAllowed,
			  invalidMessage,
			  emptyMessage);
	}

}
