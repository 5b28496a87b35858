/*
 * Validates a constant name by delegating entirely to ValidatorFieldType with only an invalid
 * message; the empty message is passed as null. The one-argument constructor allows empty input.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;

/**
 * Validates the name of a constant.
 */
public class ValidatorConstantName extends ValidatorFieldType
{
	public ValidatorConstantName(String specialchars)
	{
		this(true, specialchars);
	}

	public ValidatorConstantName(boolean isAllowEmpty, String specialchars)
	{
		super(isAllowEmpty,
			  null,
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0018", 4,
			  							IBMiEditWidzardResources.MSG_RPGWIZARD_CONSTANT_NAME_INVALID,
			  							IBMiEditWidzardResources.MSG_RPGWIZARD_CONSTANT_NAME_INVALID_DETAILS),
			 specialchars);
	}

}
