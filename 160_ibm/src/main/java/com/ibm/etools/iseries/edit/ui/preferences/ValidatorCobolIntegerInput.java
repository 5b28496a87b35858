package com.ibm.etools.iseries.edit.ui.preferences;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ISystemValidator;

/**
 * Validates a COBOL option value typed as a whole number from 0 to a maximum. An entry starting
 * with '*' is a special value (such as *NOMAX) and is left to the field's list of values.
 */
public class ValidatorCobolIntegerInput implements ISystemValidator
{
	protected SystemMessage _msgEmpty;
	protected SystemMessage _msgInvalid;
	protected SystemMessage _currentMessage = null;
	protected int _iMaximum;

	public ValidatorCobolIntegerInput(SystemMessage msgEmpty, SystemMessage msgInvalid, int iMaximum)
	{
		_msgEmpty = msgEmpty;
		_msgInvalid = msgInvalid;
		_iMaximum = iMaximum;
	}

	public String isValid(String input)
	{
		_currentMessage = null;
		if (input == null || input.trim().length() == 0)
		{
			_currentMessage = _msgEmpty;
		}
		else if (!input.trim().startsWith("*")) //$NON-NLS-1$
		{
			try
			{
				int iValue = Integer.parseInt(input.trim());
				if (iValue < 0 || iValue > _iMaximum)
				{
					_currentMessage = _msgInvalid;
				}
			}
			catch (NumberFormatException e)
			{
				_currentMessage = _msgInvalid;
			}
		}
		return _currentMessage == null ? null : _currentMessage.getLevelOneText();
	}

	public String isValid(Object input)
	{
		return isValid(input == null ? null : input.toString());
	}

	public int getMaximumNameLength()
	{
		return String.valueOf(_iMaximum).length();
	}

	public SystemMessage getSystemMessage()
	{
		return _currentMessage;
	}
}
