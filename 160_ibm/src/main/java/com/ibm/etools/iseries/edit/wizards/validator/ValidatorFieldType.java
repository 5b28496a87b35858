package com.ibm.etools.iseries.edit.wizards.validator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ValidatorSpecialChar;

/**
 * Validates an RPG name: it starts with a letter or one of the special characters of the host's
 * code page (such as #, @ and $), goes on with letters, digits, underscores or those characters,
 * and is no reserved word unless reserved words are allowed. Subclasses add their own syntax
 * checks in isSyntaxOk.
 */
public class ValidatorFieldType extends ValidatorSpecialChar
{
	/** Names the RPG compiler keeps for itself. */
	private static final String[] RESERVED_WORDS = {
		"UDATE", "UDAY", "UMONTH", "UYEAR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"PAGE", "PAGE1", "PAGE2", "PAGE3", "PAGE4", "PAGE5", "PAGE6", "PAGE7" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	};

	/** The special characters allowed in names. */
	protected String _specialChars;
	private boolean _reservedAllowed = false;

	public ValidatorFieldType(boolean isAllowEmpty, SystemMessage emptyMessage, SystemMessage invalidMessage, String specialchars)
	{
		super("", isAllowEmpty, invalidMessage, emptyMessage); //$NON-NLS-1$
		_specialChars = (specialchars == null) ? "" : specialchars; //$NON-NLS-1$
	}

	public String isValid(String newText)
	{
		currentMessage = null;
		if ((newText == null) || (newText.length() == 0)) {
			if (!isEmptyAllowed())
				currentMessage = msg_Empty;
		} else {
			currentMessage = isSyntaxOk(newText);
			// A quoted value is a literal, which the syntax check alone judges.
			if (currentMessage == null && newText.charAt(0) != '\'' && !followNamingRule(newText))
				currentMessage = msg_Invalid;
		}
		return (currentMessage == null) ? null : doMessageSubstitution(currentMessage, newText);
	}

	/**
	 * Whether the (non-empty) text is a name: a letter or special character first, then letters,
	 * digits, underscores and special characters, and no reserved word unless those are allowed.
	 */
	protected boolean followNamingRule(String text)
	{
		char first = text.charAt(0);
		if (!Character.isLetter(first) && !isValidChar(first))
			return false;
		for (int i = 1; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && !isValidChar(c))
				return false;
		}
		return isReservedAllowed() || !isReserved(text);
	}

	/** Whether the character is one of the special characters allowed in names. */
	protected boolean isValidChar(char c)
	{
		return _specialChars.indexOf(c) >= 0;
	}

	/** Whether the name is a reserved word, in any case. */
	protected boolean isReserved(String name)
	{
		for (int i = 0; i < RESERVED_WORDS.length; i++) {
			if (RESERVED_WORDS[i].equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	public boolean isReservedAllowed()
	{
		return _reservedAllowed;
	}

	public void setReservedAllowed(boolean allowed)
	{
		_reservedAllowed = allowed;
	}

	public int getMaximumNameLength()
	{
		return 4096;
	}
}
