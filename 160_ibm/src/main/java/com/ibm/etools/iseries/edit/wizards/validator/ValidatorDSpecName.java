/*
 * Validates a definition item name through ValidatorFieldType with its own empty and invalid
 * messages. A separate emptyAllowed flag, false until setEmptyAllowed is called, lets isValid
 * accept null or empty text without consulting the superclass. All other checks belong to
 * super.isValid.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;

/**
 * Validates the name of a definition specification item.
 */
public class ValidatorDSpecName extends ValidatorFieldType {

	/**
	 * Independent of the isAllowEmpty value given to the constructor.
	 */
	private boolean emptyAllowed;

	public ValidatorDSpecName(String specialchars)
	{
		this(false, specialchars);
	}

	public ValidatorDSpecName(boolean isAllowEmpty, String specialchars)
	{
		super(isAllowEmpty,
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0055", 4,
					  		IBMiEditWidzardResources.MSG_DSPEC_ITEMNAME_EMPTY,
					  		IBMiEditWidzardResources.MSG_DSPEC_ITEMNAME_EMPTY_DETAILS),
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0056", 4,
					  		IBMiEditWidzardResources.MSG_DSPEC_ITEMNAME_INVALID,
					  		IBMiEditWidzardResources.MSG_DSPEC_ITEMNAME_INVALID_DETAILS),
			  specialchars);
	}

	public void setEmptyAllowed(boolean emptyAllowed) {
		this.emptyAllowed=emptyAllowed;
	}

	public String isValid(String newText) {
		// When the flag is false, every input, empty or not, goes to super.isValid. When it is
		// true, only non-empty text does.
		if(!emptyAllowed || (newText!=null && newText.length()!=0)) {
			return super.isValid(newText);
		}
		return null;
	}
}
