/*
 * Reuses the character-constant validator with an external-name invalid message and a null empty
 * message. The no-argument constructor allows empty input.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;

/**
 * Validates an external name.
 */
public class ValidatorExternalName extends ValidatorCharacterConstant{

	public ValidatorExternalName()
	{
		this(true);
	}

	public ValidatorExternalName(boolean isEmptyAllowed)
	{
		super(isEmptyAllowed, new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0023", 4, IBMiEditWidzardResources.MSG_RPGWIZARD_EXTNAME_INVALID, IBMiEditWidzardResources.MSG_RPGWIZARD_EXTNAME_INVALID_DETAILS), null);
	}



}
