/*
 * Validates an editor column entry that may be one of the given field names or an integer. Exact
 * name matches are accepted. Anything else goes to the library integer validator, and a parsed
 * number outside 1 to 100 yields the RSEG1031 message's first-level text.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.validators.ValidatorIntegerInput;

public class ValidatorEditorColumnInput extends ValidatorIntegerInput
{
	public static final String copyright = "(c) Copyright Example Corp 2002, 2003.";

	/**
	 * May be null, in which case only numbers are accepted.
	 */
	private String[] straFieldNames;

	public ValidatorEditorColumnInput(String[] fieldNames)
	{
		super(RSEUIPlugin.getPluginMessage("RSEG1029"),RSEUIPlugin.getPluginMessage("RSEG1031"));
		straFieldNames = fieldNames;
	}

	/**
	 * Accepts one of the field names, or a column number from 1 to 100.
	 */
	public String isValid(String input)
	{
		String msg = null;
		boolean bFound = false;

		if (straFieldNames != null)
		{
			for (int i = 0; (i < straFieldNames.length) && !bFound; i++)
			{
				bFound = straFieldNames[i].equals(input);
			}
		}
		if (!bFound)
		{
			msg = super.isValid(input);
			// number holds the value parsed by super.isValid. For example, 150 parses but fails
			// this range.
			if (msg == null && (number < 1 || number > 100))
			{
				currentMessage = RSEUIPlugin.getPluginMessage("RSEG1031");
				msg = currentMessage.getLevelOneText();
			}
		}
		return msg;
	}
}
